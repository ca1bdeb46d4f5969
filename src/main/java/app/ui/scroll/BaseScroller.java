package app.ui.scroll;

/**
 * A fling that can be started, stopped and read; computeOffset advances it.
 */
public abstract class BaseScroller {

    public abstract void fling(int startX, int startY, int velocityX, int velocityY, int minX, int maxX, int minY, int maxY, int overX, int overY);

    public abstract void forceFinish(boolean finished);

    public abstract int getCurrentX();

    public abstract int getCurrentY();

    public abstract boolean isScrollFinished();

    // Advances the fling and reports whether it is still running.
    public abstract boolean computeOffset();
}
