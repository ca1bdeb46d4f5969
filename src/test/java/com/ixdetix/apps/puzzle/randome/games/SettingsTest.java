/*
 * Drives the settings screen under Robolectric. Each option is checked to update its label or
 * checkbox and to write the shared preferences that TileUtils.preferences returns, which later
 * games read. Settings screens are built from the intent that the home or puzzle screen started.
 * Dialog choices are made by clicking views inside the latest dialog, and the result code differs
 * by whether the difficulty changed. Further tests cover the rate, share and store links, an open
 * dialog surviving recreation, the screen's interstitialAd, and the confirm-then-restart path when
 * the level changes mid-game.
 */
package com.ixdetix.apps.puzzle.randome.games;

import static com.ixdetix.apps.puzzle.randome.games.AppRunner.click;
import static com.ixdetix.apps.puzzle.randome.games.AppRunner.idle;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.widget.CheckBox;
import android.widget.TextView;

import app.slide.puzzle.game.lib.core.util.TileUtils;
import b.c.b.a.a.b_2;
import b.c.b.a.a.i;

import com.ixdetix.apps.puzzle.randome.games.activity.*;
import com.ixdetix.apps.puzzle.randome.games.app.PuzzleApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSoundPool;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    static SharedPreferences prefs() {
        return TileUtils.preferences(RuntimeEnvironment.getApplication());
    }

    /**
     * Returns the controller rather than the activity so a test can recreate the screen. setup()
     * takes it through create, start and resume.
     */
    static ActivityController<SettingsActivity> settings(Activity from, int id) {
        click(from, id);
        return Robolectric.buildActivity(SettingsActivity.class, shadowOf(from).getNextStartedActivity()).setup();
    }

    /**
     * Clicks a view inside whichever dialog opened last and returns that dialog, so the caller can
     * check whether the click closed it.
     */
    static Dialog choose(int id) {
        Dialog d = ShadowDialog.getLatestDialog();
        d.findViewById(id).performClick();
        return d;
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void togglesAndChoicesAreStoredAndApplyToNextGame() throws Exception {
        HomeActivity home = AppRunner.startHome();
        SettingsActivity s = settings(home, R.id.setting_layout).get();
        ShadowSoundPool pool = shadowOf(PuzzleApplication.soundPool);
        pool.clearPlayed();
        CheckBox sound = s.findViewById(R.id.sound_checkbox);
        assertTrue(sound.isChecked());
        click(s, R.id.sound_layout);
        // Each getBoolean default is the opposite of the expected value, so the check proves the
        // key was written: default true here, default false once sound is turned back on.
        assertFalse(sound.isChecked() || prefs().getBoolean("sound_enable_disable", true));
        click(s, R.id.difficulty_layout);
        // Picking hard closes the dialog, stores 5 and relabels the row.
        assertFalse(choose(R.id.hard).isShowing());
        assertEquals(5, prefs().getInt("difficulty_level", 0));
        assertEquals(s.getString(R.string.hard_level), text(s, R.id.difficulty_selected_textview));
        // No button sound plays while sound is off. Once the checkbox itself turns sound back on,
        // the next click (show hint) plays it.
        assertFalse(pool.wasResourcePlayed(R.raw.button));
        click(s, R.id.sound_checkbox);
        assertTrue(sound.isChecked() && prefs().getBoolean("sound_enable_disable", false));
        click(s, R.id.show_hint_layout);
        assertTrue(pool.wasResourcePlayed(R.raw.button));
        assertTrue(((CheckBox) s.findViewById(R.id.show_hint_checkbox)).isChecked());
        click(s, R.id.empty_location_layout);
        assertFalse(choose(R.id.first).isShowing());
        // The first location is stored as 0, and the default of 1 makes the check meaningful.
        assertEquals(0, prefs().getInt("empty_location", 1));
        assertEquals(s.getString(R.string.first_location), text(s, R.id.choose_location_textview));
        // Reopening the dialog pre-checks the stored choice. Cancelling it changes neither the
        // stored value nor the label.
        click(s, R.id.empty_location_layout);
        assertTrue(s.firstRadioButton.isChecked());
        ShadowDialog.getLatestDialog().cancel();
        assertEquals(0, prefs().getInt("empty_location", 1));
        assertEquals(s.getString(R.string.first_location), text(s, R.id.choose_location_textview));
        click(s, R.id.empty_location_layout);
        choose(R.id.random);
        assertEquals(s.getString(R.string.random_location), text(s, R.id.choose_location_textview));

        // A new game picks the settings up: with the hint on it shows tile numbers, and difficulty
        // 5 gives a 5 by 5 grid of 25 tiles.
        PuzzleActivity p = AppRunner.startPuzzle(0);
        assertTrue(p.tileView.showNumbers);
        assertEquals(5, p.tileView.gridSize);
        assertEquals(25, p.tileView.tiles.length);
    }

    @Test
    public void rateShareAndMoreApps() throws Exception {
        SettingsActivity s = settings(AppRunner.startHome(), R.id.setting_layout).get();
        // Help opens the rate prompt as an alert dialog.
        click(s, R.id.help_layout);
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString().contains("Rate Game"));
        // Share goes through a chooser that wraps an ACTION_SEND whose text names the app.
        click(s, R.id.share_layout);
        Intent chooser = shadowOf(s).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains(s.getString(R.string.app_name)));
        // More apps opens a view intent aimed at the store host.
        click(s, R.id.moreapp_layout);
        Intent store = shadowOf(s).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("play.google.com", store.getData().getHost());
        // With no app for the link, the system's chooser opens it instead.
        shadowOf(s.getApplication()).checkActivities(true);
        // With checkActivities on, Robolectric throws from startActivity for any intent that no
        // activity resolves. A chooser activity with ACTION_CHOOSER and CATEGORY_DEFAULT is
        // therefore registered so the fallback can start, because startActivity matches implicit
        // intents against the default category.
        ComponentName system = new ComponentName("android", "Chooser");
        IntentFilter choosers = new IntentFilter(Intent.ACTION_CHOOSER);
        choosers.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(s.getPackageManager()).addActivityIfNotPresent(system);
        shadowOf(s.getPackageManager()).addIntentFilterForActivity(system, choosers);
        click(s, R.id.moreapp_layout);
        chooser = shadowOf(s).getNextStartedActivity();
        // The fallback chooser wraps the same store URI as the direct link.
        assertEquals(store.getData(), ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getData());
    }

    @Test
    public void difficultyDialogSurvivesRecreationAndBackReportsChange() throws Exception {
        HomeActivity home = AppRunner.startHome();
        SettingsActivity s = settings(home, R.id.setting_layout).get();
        click(s, R.id.difficulty_layout);
        // Choosing easy on fresh settings and going back gives RESULT_CANCELED, while the change
        // to medium below gives RESULT_OK.
        choose(R.id.easy);
        s.onBackPressed();
        assertTrue(s.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(s).getResultCode());

        ActivityController<SettingsActivity> c = settings(home, R.id.setting_layout);
        click(c.get(), R.id.difficulty_layout);
        // The difficulty dialog is still showing after recreate. The activity must be fetched from
        // the controller again because recreation replaces the instance.
        c.recreate();
        s = c.get();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        choose(R.id.medium);
        // Medium is stored as 4.
        assertEquals(4, prefs().getInt("difficulty_level", 0));
        s.onBackPressed();
        assertTrue(s.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(s).getResultCode());
    }

    @Test
    public void interstitialLoadsAndShowsUnlessAdsRemoved() throws Exception {
        HomeActivity home = AppRunner.startHome();
        click(home, R.id.setting_layout);
        ActivityController<SettingsActivity> c =
                Robolectric.buildActivity(SettingsActivity.class, shadowOf(home).getNextStartedActivity()).create();
        // The screen is only created, not started, so its listener can be wrapped before start and
        // resume run. The wrapper records what ad.a.b() returns when its d() is called, then
        // forwards to the original listener so the screen's own handling still runs.
        i ad = c.get().interstitialAd;
        b_2 app = ad.a.listener;
        boolean[] loaded = {false};
        ad.a.listener = new b_2() {
            @Override public void d() { loaded[0] = ad.a.b(); app.d(); }
        };
        c.start().resume().visible();
        // The test expects ad.a.b() to read true inside that call and false once the screen is
        // visible.
        assertTrue(loaded[0]);
        assertFalse(ad.a.b());
        // commit() writes ads_removed before the next screen is built, and that screen then has no
        // interstitialAd at all.
        prefs().edit().putBoolean("ads_removed", true).commit();
        assertNull(settings(home, R.id.setting_layout).get().interstitialAd);
    }

    @Test
    public void otherLevelDuringGameAsksThenRestartsGame() throws Exception {
        // Settings opened from a running game come as a for-result launch carrying game_running
        // true. The board array is kept to check by identity whether the game restarted.
        PuzzleActivity p = AppRunner.startPuzzle(0);
        click(p, R.id.tabs_bar_view4);
        Intent in = shadowOf(p).getNextStartedActivityForResult().intent;
        assertTrue(in.getBooleanExtra("game_running", false));
        SettingsActivity s = Robolectric.buildActivity(SettingsActivity.class, in).setup().get();
        Object board = p.tileView.tiles;
        click(s, R.id.difficulty_layout);
        // Picking easy, the current level, leaves the level dialog open and asks nothing.
        Dialog levels = choose(R.id.easy);
        assertSame(levels, ShadowDialog.getLatestDialog());
        assertTrue(levels.isShowing());
        // Picking another level opens a separate confirmation dialog. Cancelling it keeps level 3
        // and the very same board.
        choose(R.id.medium);
        Dialog ask = choose(R.id.cancel_button);
        assertNotSame(levels, ask);
        assertEquals(s.getString(R.string.difficulty_level_confirmation),
                ((TextView) ask.findViewById(R.id.message_textview)).getText().toString());
        assertFalse(ask.isShowing());
        idle(100);
        assertEquals(3, prefs().getInt("difficulty_level", 3));
        assertSame(board, p.tileView.tiles);
        // Confirming hard with OK rebuilds the running game as a 5 by 5 board and relabels the
        // row.
        click(s, R.id.difficulty_layout);
        choose(R.id.hard);
        choose(R.id.ok_button);
        idle(100);
        assertEquals(5, p.tileView.gridSize);
        assertEquals(25, p.tileView.tiles.length);
        assertEquals(s.getString(R.string.hard_level), text(s, R.id.difficulty_selected_textview));
    }
}
