package app.ads;

import android.app.Activity;

import com.ixdetix.apps.puzzle.randome.games.app.PuzzleApplication;

/**
 * Last of the home screen's delayed ad tasks: loads the interstitial and the rewarded video that
 * the application created.
 */
public class ActivityLaunchTask implements Runnable {

    public final Activity activity;

    public ActivityLaunchTask(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        PuzzleApplication.loadInterstitialAd(activity);
        PuzzleApplication.loadRewardedAd();
    }
}
