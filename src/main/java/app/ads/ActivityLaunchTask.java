package app.ads;

import android.app.Activity;

import b.c.b.a.f.a.bf;

import com.ixdetix.apps.puzzle.randome.games.app.PuzzleApplication;

/**
 * Last of the home screen's delayed ad tasks: loads the interstitial, and the rewarded video with
 * the application as its listener.
 */
public class ActivityLaunchTask implements Runnable {

    public final Activity activity;

    public ActivityLaunchTask(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        PuzzleApplication.loadInterstitialAd(activity);
        bf rewardedAd = new bf();
        rewardedAd.a(PuzzleApplication.getInstance());
        PuzzleApplication.rewardedAd = rewardedAd;
        PuzzleApplication.loadRewardedAd();
    }
}
