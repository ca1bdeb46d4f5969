/*
 * Checks score keeping end to end under Robolectric. Solving a game writes a record through
 * ScoreDao. The scores screen shows one best time per level, and a detail screen lists one level's
 * records and can wipe them. ScoreDao ranks and deletes records by level key. Records come either
 * from play through the AppRunner helpers or straight from save, and each screen is built from the
 * intent that the previous screen started. The screens show a progress dialog while loading, so
 * the tests wait with await before reading their views.
 */
package com.ixdetix.apps.puzzle.randome.games;

import static com.ixdetix.apps.puzzle.randome.games.AppRunner.click;
import static com.ixdetix.apps.puzzle.randome.games.AppRunner.idle;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import app.db.ScoreDao;
import app.model.ScoreRecord;

import com.ixdetix.apps.puzzle.randome.games.activity.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class ScoresTest {

    /**
     * Checks done up to 400 times, sleeping 5 ms of real time and calling idle(10) between checks.
     * A condition that never holds fails the final assertion after about 2 s of sleeping instead
     * of hanging the test.
     */
    static void await(BooleanSupplier done) throws Exception {
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            Thread.sleep(5);
            idle(10);
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * Writes a record directly, without playing. The seconds field carries milliseconds as text,
     * for example "25000" for a time of "00:25", and ScoreDao ranks by that value.
     */
    static void save(String level, String time, String ms, String moves, String hint) {
        ScoreRecord r = new ScoreRecord();
        r.level = level; r.time = time; r.seconds = ms; r.moves = moves; r.hintTaken = hint;
        ScoreDao.saveScore(RuntimeEnvironment.getApplication(), r);
    }

    /**
     * Lets ms pass on the running game, clicks the control these tests use to finish the board,
     * and returns the newest easy_level record. The toast record is cleared first so the toast
     * checks that follow see only this solve. An empty score list would make the last line throw.
     */
    static ScoreRecord solveAfter(PuzzleActivity p, long ms) {
        ShadowToast.reset();
        idle(ms);
        click(p, R.id.tabs_bar_view999);
        ArrayList<ScoreRecord> s = ScoreDao.getScores(p, "easy_level");
        return s.get(s.size() - 1);
    }

    @Test
    public void solvingSavesScoreAndToastsOnlyNewBest() throws Exception {
        // First solve after 4900 ms of idling: the stored elapsed time lands in [5000, 5100) and
        // formats as 00:05, with no moves and no hint. As the only record, it counts as a best.
        PuzzleActivity p = AppRunner.startPuzzle(0);
        ScoreRecord r = solveAfter(p, 4900);
        assertEquals("easy_level 00:05 " + p.elapsedTime + " 0 false", r.level + " " + r.time + " " + r.seconds + " " + r.moves + " " + r.hintTaken);
        assertTrue(p.elapsedTime >= 5000 && p.elapsedTime < 5100);
        assertEquals("High Score", ShadowToast.getTextOfLatestToast());
        // Replay and take the hint before a slower 6000 ms solve: the record is flagged, and
        // because it is slower than the 5 s best, no toast appears.
        click(p, R.id.button_replay);
        click(p, R.id.tabs_bar_view5);
        assertEquals("true", solveAfter(p, 6000).hintTaken);
        assertEquals(0, ShadowToast.shownToastCount());
        // A 3000 ms solve beats the 5 s best and gets a toast. A second 3000 ms solve stores the
        // same elapsed value and gets no toast, so a tie does not count as a new best.
        click(p, R.id.button_replay);
        String best = solveAfter(p, 3000).seconds;
        assertEquals("High Score", ShadowToast.getTextOfLatestToast());
        click(p, R.id.button_replay);
        assertEquals(best, solveAfter(p, 3000).seconds);
        assertEquals(0, ShadowToast.shownToastCount());
        // All four solves were stored, including the slower and tied ones.
        assertEquals(4, ScoreDao.getScores(p, "easy_level").size());
    }

    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /**
     * Opens the detail screen for one level row. The level extra is the difficulty number, which
     * these tests pair as 3 for easy, 4 for medium and 5 for hard. After the progress dialog
     * hides, idle(100) runs before the rows are read.
     */
    static PuzzleScoreDetailActivity detail(PuzzleScoreActivity s, int row, int level) throws Exception {
        click(s, row);
        ShadowActivity.IntentForResult r = shadowOf(s).getNextStartedActivityForResult();
        assertEquals(level, r.intent.getIntExtra("extra_level", 0));
        PuzzleScoreDetailActivity d = Robolectric.buildActivity(PuzzleScoreDetailActivity.class, r.intent).setup().get();
        await(() -> !d.progressDialog.isShowing());
        idle(100);
        return d;
    }

    @Test
    public void scoresScreenShowsBestsListsAndResetsLevel() throws Exception {
        // Two easy records and one hard record; medium stays empty.
        save("easy_level", "00:30", "30000", "12", "false");
        save("easy_level", "00:25", "25000", "9", "true");
        save("hard_level", "01:40", "100000", "40", "false");
        HomeActivity home = AppRunner.startHome();
        click(home, R.id.slidepuzzle_scores_layout);
        PuzzleScoreActivity s = AppRunner.open(home, PuzzleScoreActivity.class);
        await(() -> !s.progressDialog.isShowing());
        // Each summary line is the high_score string, a space and the best time. For easy, the
        // 25000 ms record beats the 30000 ms one, and a level with no records hides its line.
        String best = s.getString(R.string.high_score) + " ";
        assertEquals(best + "00:25", s.easyScoreText.getText().toString());
        assertEquals(View.GONE, s.mediumScoreText.getVisibility());
        assertEquals(best + "01:40", s.hardScoreText.getText().toString());

        PuzzleScoreDetailActivity d = detail(s, R.id.easy_level_layout, 3);
        ListView list = d.listView;
        // Rows keep insertion order, not time order, so the best record (00:25) is the second row,
        // and only that row gets the blue-border background. The hint flag shows as Yes or No.
        assertEquals(2, list.getChildCount());
        View r0 = list.getChildAt(0), r1 = list.getChildAt(1);
        assertEquals("1 00:30 12 No", text(r0, R.id.no_textview) + " " + text(r0, R.id.time_textview) + " " + text(r0, R.id.moves_textview) + " " + text(r0, R.id.helptaken_textview));
        assertEquals("2 00:25 9 Yes", text(r1, R.id.no_textview) + " " + text(r1, R.id.time_textview) + " " + text(r1, R.id.moves_textview) + " " + text(r1, R.id.helptaken_textview));
        assertEquals(R.drawable.rounded_rectangle_blue_border, shadowOf(r1.getBackground()).getCreatedFromResId());
        assertNotEquals(R.drawable.rounded_rectangle_blue_border, shadowOf(r0.getBackground()).getCreatedFromResId());
        // Reset finishes with RESULT_OK and leaves getScores returning null rather than an empty
        // list.
        click(d, R.id.reset_button);
        assertTrue(d.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(d).getResultCode());
        assertNull(ScoreDao.getScores(d, "easy_level"));
        // The detail result is fed back to the scores screen by hand. The screen then reloads,
        // hides the easy line and keeps the hard best.
        shadowOf(s).receiveResult(d.getIntent(), Activity.RESULT_OK, null);
        await(() -> s.easyScoreText.getVisibility() == View.GONE);
        assertEquals(best + "01:40", s.hardScoreText.getText().toString());

        // A level with no records shows only the empty text, with the list and both buttons
        // hidden.
        d = detail(s, R.id.medium_level_layout, 4);
        assertEquals(View.VISIBLE, d.emptyText.getVisibility());
        for (int id : new int[] {R.id.list_view, R.id.reset_button, R.id.ok_button})
            assertEquals(View.GONE, d.findViewById(id).getVisibility());
        d = detail(s, R.id.hard_level_layout, 5);
        assertEquals(1, d.listView.getChildCount());
        // OK closes with RESULT_CANCELED and leaves the records in place.
        click(d, R.id.ok_button);
        assertTrue(d.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(d).getResultCode());
        assertNotNull(ScoreDao.getScores(d, "hard_level"));
    }

    @Test
    public void scoreDaoRanksByMillisecondsWithinOneLevel() {
        Context c = RuntimeEnvironment.getApplication();
        save("easy_level", "00:10", "10000", "1", "false");
        save("easy_level", "00:09", "9000", "1", "false");
        save("easy_level", "00:11", "11000", "1", "false");
        save("medium_levelD", "00:05", "5000", "1", "false");
        // The best is the lowest millisecond value, 9000, and getBestIndex gives its position in
        // insertion order: 1 out of 0..2.
        assertEquals("9000", ScoreDao.getBestScore(c, "easy_level").seconds);
        assertEquals(1, ScoreDao.getBestIndex(ScoreDao.getScores(c, "easy_level")));
        // Deleting one level key nulls both its list and its best, while the record under another
        // key, medium_levelD, is untouched.
        ScoreDao.deleteScores(c, "easy_level");
        assertNull(ScoreDao.getScores(c, "easy_level"));
        assertNull(ScoreDao.getBestScore(c, "easy_level"));
        assertEquals("5000", ScoreDao.getBestScore(c, "medium_levelD").seconds);
    }
}
