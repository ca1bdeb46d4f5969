/*
 * Keeps all FlingScroller behavior for API 14, overriding computeOffset to call the same inherited
 * scroller.
 */
package app.ui.scroll;

import android.annotation.TargetApi;
import android.content.Context;

@TargetApi(14)
public class FlingScrollerApi14 extends FlingScroller {

    public FlingScrollerApi14(Context context) {
        super(context);
    }

    @Override
    public boolean computeOffset() {
        return scroller.computeScrollOffset();
    }
}
