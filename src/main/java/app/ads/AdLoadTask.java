package app.ads;

import android.app.Activity;

import com.ixdetix.apps.puzzle.randome.games.app.PuzzleApplication;

/**
 * Second of the home screen's delayed ad tasks: puts the banner into the given ad layout.
 */
public class AdLoadTask implements Runnable {

    public final Activity activity;
    public final int layoutId;

    public AdLoadTask(Activity activity, int layoutId) {
        this.activity = activity;
        this.layoutId = layoutId;
    }

    @Override
    public void run() {
        PuzzleApplication.addBannerToLayout(activity, layoutId);
    }
}
