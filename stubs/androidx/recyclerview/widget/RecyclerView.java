package androidx.recyclerview.widget;

import android.content.Context;
import android.view.ViewGroup;

/**
 * Stand-in for AndroidX's RecyclerView, which has no public l(): only the description of the view
 * that app.strings.TextUtils appends to its messages.
 */
public class RecyclerView extends ViewGroup {

    public RecyclerView(Context context) {
        super(context);
    }

    public String l() {
        return " " + super.toString() + ", children:" + getChildCount() + ", context:" + getContext();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
    }
}
