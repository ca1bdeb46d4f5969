package com.ixdetix.apps.puzzle.randome.games;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.GridView;

import app.base.PuzzleBaseActivity;
import app.slide.puzzle.game.lib.core.util.TileUtils;

import com.ixdetix.apps.puzzle.randome.games.activity.HomeActivity;
import com.ixdetix.apps.puzzle.randome.games.activity.PhotosGridActivity;
import com.ixdetix.apps.puzzle.randome.games.activity.PuzzleActivity;
import com.ixdetix.apps.puzzle.randome.games.app.PuzzleApplication;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/**
 * Drives the app as a player would: from the launcher activity, through the screens it opens.
 */
public final class AppRunner {

    /** The app's static state outlives one test in Robolectric's class loader: start each test fresh. */
    public static void reset() {
        PuzzleApplication.adsInitialized = false;
        PuzzleApplication.bannerAdView = null;
        PuzzleApplication.interstitialCounter = 0;
        PuzzleApplication.gameOverCount = 0;
        PuzzleApplication.bannerReenableCounter = 1;
        PuzzleApplication.adLoadCount = 0;
        PuzzleApplication.soundPool = null;
        PuzzleApplication.wallpaperConfirmed = false;
        PuzzleApplication.puzzleActivity = null;
        PuzzleBaseActivity.activeActivities = null;
        HomeActivity.instance = null;
        PhotosGridActivity.instance = null;
        TileUtils.mediaPlayer = null;
        TileUtils.applauseDescriptor = null;
    }

    public static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Launches the manifest's launcher activity and lets the splash hand over to the home screen. */
    public static HomeActivity startHome() throws Exception {
        reset();
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity splash = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        idle(2000);
        return open(splash, HomeActivity.class);
    }

    /** Opens the activity that {@code from} started last, checking that it is the expected one. */
    public static <T extends Activity> T open(Activity from, Class<T> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    public static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    /** Home, play, tap the photo at position: the puzzle screen with its board laid out and shuffled. */
    public static PuzzleActivity startPuzzle(int position) throws Exception {
        HomeActivity home = startHome();
        click(home, R.id.icons_view);
        PhotosGridActivity grid = open(home, PhotosGridActivity.class);
        GridView gridView = grid.findViewById(R.id.grid_view);
        gridView.performItemClick(null, position, position);
        PuzzleActivity puzzle = open(grid, PuzzleActivity.class);
        idle(100);
        return puzzle;
    }
}
