/*
 * Home screen that, on its first creation while the ad flag is unset, starts the ad setup and
 * posts three delayed tasks, then routes taps on its menu tiles to the photo grid, scores, rating
 * and settings screens. Shared state lives in static fields of PuzzleApplication, which this
 * activity reads and sets, and the static instance field lets other code reach the most recent
 * home screen.
 */
package com.ixdetix.apps.puzzle.randome.games.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import app.ads.ActivityLaunchTask;
import app.ads.AdLoadTask;
import app.ads.LaunchTask;
import app.ads.NoOpListener;
import app.base.PuzzleBaseActivity;
import b.c.b.a.f.a.w32;

import com.ixdetix.apps.puzzle.randome.games.R;
import com.ixdetix.apps.puzzle.randome.games.app.PuzzleApplication;

public class HomeActivity extends PuzzleBaseActivity {

    public Context context;
    public static HomeActivity instance;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home_activity_layout);
        this.context = this;
        System.out.println("INIT HOME");
        HomeActivity.instance = this;
        PuzzleApplication.initGridSize();
        // First launch only: initialize ads and schedule the delayed ad tasks.
        if (!PuzzleApplication.adsInitialized) {
            // Set before anything is scheduled, so a recreated HomeActivity skips this block and
            // the tasks are posted only once.
            PuzzleApplication.adsInitialized = true;
            w32.a().a(this, null, new NoOpListener());
            // Staggered delays of 1, 2 and 4 seconds make the three tasks run in this order after
            // creation.
            new Handler().postDelayed(new LaunchTask(), 1000);
            new Handler().postDelayed(new AdLoadTask(this, R.id.layout_ads_home), 2000);
            new Handler().postDelayed(new ActivityLaunchTask(this), 4000);
        }
        PuzzleApplication.interstitialShown = true;
        PuzzleApplication.initGridSize();
    }

    @Override
    public void onBackPressed() {
        PuzzleApplication.noOp();
        super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        PuzzleApplication.getInstance().onAdReady();
        if (context != null) {
            context = null;
        }
        super.onDestroy();
    }

    @Override
    public void onResume() {
        System.out.println("RESUME HOME");
        super.onResume();
        // interstitialShown is set true in onCreate, so the first resume re-enables the home
        // banner unless other code clears the flag first.
        if (PuzzleApplication.interstitialShown) {
            PuzzleApplication.reenableBanner(this, R.id.layout_ads_home);
        }
    }

    public void viewClickHandler(View v) {
        Intent activityIntent;
        // Ids not listed here fall through without any action.
        switch (v.getId()) {
            case R.id.icons_view:
                PuzzleApplication.playButtonSound(this);
                // The flag is set before the photo grid starts, so it is already true when that
                // screen is created.
                PuzzleApplication.rewardGranted = true;
                activityIntent = new Intent(context, PhotosGridActivity.class);
                startActivity(activityIntent);
                break;
            case R.id.slidepuzzle_scores_layout:
                PuzzleApplication.playButtonSound(this);
                activityIntent = new Intent(context, PuzzleScoreActivity.class);
                startActivity(activityIntent);
                break;
            case R.id.rate_layout:
                PuzzleApplication.showRateDialog(this);
                break;
            case R.id.setting_layout:
                PuzzleApplication.playButtonSound(this);
                activityIntent = new Intent(context, SettingsActivity.class);
                startActivity(activityIntent);
                break;
        }
    }
}
