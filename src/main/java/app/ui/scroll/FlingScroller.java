/*
 * Adapts an OverScroller to the BaseScroller interface: a fling is started with fling, advanced
 * with computeOffset and read back through getCurrentX and getCurrentY, and every method forwards
 * straight to the wrapped scroller.
 */
package app.ui.scroll;

import android.annotation.TargetApi;
import android.content.Context;
import android.widget.OverScroller;

@TargetApi(9)
public class FlingScroller extends BaseScroller {

    /**
     * Public and final so the subclass reuses this same instance for all its calls.
     */
    public final OverScroller scroller;

    public FlingScroller(Context context) {
        scroller = new OverScroller(context);
    }

    @Override
    public void fling(int startX, int startY, int velocityX, int velocityY, int minX, int maxX, int minY, int maxY, int overX, int overY) {
        scroller.fling(startX, startY, velocityX, velocityY, minX, maxX, minY, maxY, overX, overY);
    }

    @Override
    public void forceFinish(boolean finished) {
        scroller.forceFinished(finished);
    }

    @Override
    public int getCurrentX() {
        return scroller.getCurrX();
    }

    @Override
    public int getCurrentY() {
        return scroller.getCurrY();
    }

    @Override
    public boolean isScrollFinished() {
        return scroller.isFinished();
    }

    @Override
    public boolean computeOffset() {
        return scroller.computeScrollOffset();
    }
}
