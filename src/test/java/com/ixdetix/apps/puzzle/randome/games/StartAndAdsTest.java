/*
 * Covers app start and the ad and rating flows under Robolectric. It leans on PuzzleApplication
 * statics (the sound pool, banner, rewarded and interstitial objects) that all screens share. Time
 * is driven with idle, so each test reads state at fixed points of simulated time after a screen
 * starts. gameOvers calls showGameOverAds repeatedly and encodes each call's outcome as one
 * letter. It relies on the counting listener that adsReady installs, so the two are used together.
 */
package com.ixdetix.apps.puzzle.randome.games;

import static com.ixdetix.apps.puzzle.randome.games.AppRunner.click;
import static com.ixdetix.apps.puzzle.randome.games.AppRunner.idle;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import b.c.b.a.a.b_2;
import b.c.b.a.a.f;
import b.c.b.a.f.a.bf;

import com.ixdetix.apps.puzzle.randome.games.activity.*;
import com.ixdetix.apps.puzzle.randome.games.app.PuzzleApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class StartAndAdsTest {

    /**
     * Counts calls to the e() of the wrapper listener that adsReady installs. The field is static,
     * so adsReady zeroes it before each sequence.
     */
    static int opens;

    @Test
    public void splashShowsLayoutThenOpensHome() throws Exception {
        AppRunner.reset();
        Application app = RuntimeEnvironment.getApplication();
        // The running Application is the one stored in PuzzleApplication.instance, and its handler
        // and preferences are already set.
        assertSame(app, PuzzleApplication.instance);
        assertNotNull(PuzzleApplication.handler);
        assertNotNull(PuzzleApplication.preferences);
        Intent l = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity sp = Robolectric.buildActivity(SplashActivity.class, l).setup().get();
        // The splash content's first child is a text view showing the app name.
        TextView t = (TextView) ((ViewGroup) sp.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(sp.getString(R.string.app_name), t.getText().toString());
        // Nothing has started at 1800 ms. By 2000 ms the splash is finishing and the home screen
        // opens from it.
        idle(1800);
        assertNull(shadowOf(sp).peekNextStartedActivity());
        idle(200);
        assertTrue(sp.isFinishing());
        AppRunner.open(sp, HomeActivity.class);
    }

    @Test
    public void homeSchedulesAdsAndBannerFollowsScreens() throws Exception {
        HomeActivity h = AppRunner.startHome();
        // The banner object does not exist at 900 ms, exists but is detached at 1000 ms, and sits
        // in the home ads container at 2000 ms.
        idle(900);
        assertNull(PuzzleApplication.bannerAdView);
        idle(100);
        f b = PuzzleApplication.bannerAdView;
        assertNull(b.getParent());
        idle(1000);
        assertSame(h.findViewById(R.id.layout_ads_home), b.getParent());
        // The rewarded object reports to the application instance. At 2000 ms neither its a() nor
        // the interstitial's a() is true; both are true by 4000 ms.
        bf r = (bf) PuzzleApplication.rewardedAd;
        assertSame(PuzzleApplication.instance, r.listener);
        assertFalse(r.a() || PuzzleApplication.interstitialAd.a());
        idle(2000);
        assertTrue(PuzzleApplication.interstitialAd.a());
        assertTrue(r.a());
        click(h, R.id.slidepuzzle_scores_layout);
        // Opening scores moves the same banner into that screen's container.
        Activity s = AppRunner.open(h, PuzzleScoreActivity.class);
        assertSame(s.findViewById(R.id.layout_ads_scores), b.getParent());
        // Fifteen clicks leave the banner attached and the sixteenth removes it. It stays detached
        // when Settings opens.
        for (int k = 0; k < 15; k++) b.performClick();
        assertNotNull(b.getParent());
        b.performClick();
        assertNull(b.getParent());
        click(h, R.id.setting_layout);
        AppRunner.open(h, SettingsActivity.class);
        assertNull(b.getParent());
    }

    @Test
    public void homeMenuOpensScreensWithClickSound() throws Exception {
        HomeActivity h = AppRunner.startHome();
        // Each tap yields the started class name with the sound flag appended, for example
        // PhotosGridActivity's name followed by true.
        assertEquals(PhotosGridActivity.class.getName() + true, tap(h, R.id.icons_view));
        assertEquals(PuzzleScoreActivity.class.getName() + true, tap(h, R.id.slidepuzzle_scores_layout));
        assertEquals(SettingsActivity.class.getName() + true, tap(h, R.id.setting_layout));
        // Writing false to sound_enable_disable in setting_puzzle_pref silences the next tap.
        h.getSharedPreferences("setting_puzzle_pref", Context.MODE_PRIVATE).edit()
                .putBoolean("sound_enable_disable", false).commit();
        assertEquals(PhotosGridActivity.class.getName() + false, tap(h, R.id.icons_view));
        click(h, R.id.rate_layout);
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }

    @Test
    public void rewardedVideoSolvesPuzzleElseNotReadyToast() throws Exception {
        PuzzleActivity p = AppRunner.startPuzzle(0);
        // Before the rewarded video is ready, the solve control only shows a "not ready" toast and
        // leaves the tile order unchanged.
        java.util.List<Integer> board = PuzzleGameTest.ids(p);
        click(p, R.id.tabs_bar_view999);
        assertTrue(ShadowToast.getTextOfLatestToast().contains("not ready"));
        assertEquals(board, PuzzleGameTest.ids(p));
        // Waiting 4000 ms does not solve the board by itself. The click after it does, and marks
        // the game solved.
        idle(4000);
        assertFalse(p.tileView.isSolved());
        click(p, R.id.tabs_bar_view999);
        assertTrue(p.tileView.isSolved());
        assertTrue(p.solved);
    }

    @Test
    public void rateDialogButtonsAndNeverStopsPrompt() throws Exception {
        HomeActivity h = adsReady();
        AlertDialog d = rate(h);
        assertEquals("❤ Rate Game ★★★★★", shadowOf(d).getTitle().toString());
        assertTrue(shadowOf(d).getMessage().toString().startsWith("How was your experience"));
        // Positive opens a view intent whose URI contains the package name.
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(10);
        Intent i = shadowOf(h).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, i.getAction());
        assertTrue(i.getDataString().contains(h.getPackageName()));
        d = rate(h);
        // Neutral only closes the dialog. The prompt still comes back, as R on the fourth game
        // over shows.
        d.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        idle(10);
        assertFalse(d.isShowing());
        assertNull(shadowOf(h).getNextStartedActivity());
        assertEquals("I-IR", gameOvers(h, 4));
        // Negative stores not_show_again in rate_dialog. The next two game overs then read -I,
        // where the full sequence has -R at calls five and six.
        rate(h).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle(10);
        assertTrue(h.getSharedPreferences("rate_dialog", 0).getBoolean("not_show_again", false));
        assertEquals("-I", gameOvers(h, 2));
    }

    @Test
    public void gameOverInterstitialEveryOtherCallRateOn4thAnd6th() throws Exception {
        // Reading the eight calls: an interstitial on 1, 3 and 7, the rate prompt on 4 and 6, and
        // nothing on 2, 5 and 8.
        assertEquals("I-IR-RI-", gameOvers(adsReady(), 8));
    }

    static String tap(HomeActivity h, int id) {
        // The sound pool's record is cleared first so the appended flag reflects only this click.
        shadowOf(PuzzleApplication.soundPool).clearPlayed();
        click(h, id);
        return shadowOf(h).getNextStartedActivity().getComponent().getClassName()
                + shadowOf(PuzzleApplication.soundPool).wasResourcePlayed(R.raw.button);
    }

    static AlertDialog rate(HomeActivity h) {
        click(h, R.id.rate_layout);
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    static HomeActivity adsReady() throws Exception {
        HomeActivity h = AppRunner.startHome();
        // 4000 ms lets both a() checks turn true, as in the banner test. The original listener is
        // kept so the wrapper's a() can forward to it, while e() counts into opens.
        idle(4000);
        final b_2 l = PuzzleApplication.interstitialAd.a.listener;
        opens = 0;
        PuzzleApplication.interstitialAd.a(new b_2() {
            public void e() { opens++; }
            public void a() { l.a(); }
        });
        return h;
    }

    static String gameOvers(Activity a, int n) {
        StringBuilder s = new StringBuilder();
        for (int k = 0; k < n; k++) {
            // A new latest alert dialog means the rate prompt (R) and takes precedence over a rise
            // in opens (I); neither gives -. So a call that does both is recorded as R, and the
            // 300 ms idle runs before the check.
            AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
            int o = opens;
            PuzzleApplication.showGameOverAds(a);
            idle(300);
            s.append(ShadowAlertDialog.getLatestAlertDialog() != d ? "R" : opens > o ? "I" : "-");
        }
        return s.toString();
    }
}
