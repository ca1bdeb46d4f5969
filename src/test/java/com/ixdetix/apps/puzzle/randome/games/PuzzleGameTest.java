/*
 * End-to-end Robolectric tests that drive the app through AppRunner, from launch to the puzzle
 * screen, the way a player would. They check shuffling, drag and key moves, pausing the timer,
 * undo, confirmation for new game and restart, hints, back, the win screen with rate, share and
 * wallpaper, replay and next photo, recreation, and refused edge moves. The helpers turn boards
 * into id lists with -1 for the blank, find tiles in line with the blank, synthesise touches and
 * build an almost solved board. Settings pass through the same "setting_puzzle_pref" file that the
 * app reads.
 */
package com.ixdetix.apps.puzzle.randome.games;

import static com.ixdetix.apps.puzzle.randome.games.AppRunner.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import app.base.Tile;

import com.ixdetix.apps.puzzle.randome.games.activity.*;
import com.ixdetix.apps.puzzle.randome.games.app.PuzzleApplication;

import java.util.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
public class PuzzleGameTest {

    /**
     * The same file TileUtils reads, so a test can set the difficulty before the puzzle opens and
     * read photo_position afterwards.
     */
    static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("setting_puzzle_pref", 0);
    }

    static List<Integer> ids(Tile[] ts) {
        List<Integer> l = new ArrayList<>();
        // The blank cell holds null and maps to -1, so the sorted ids of an n-cell board run from
        // -1 to n-2.
        for (Tile t : ts) l.add(t == null ? -1 : t.id);
        return l;
    }

    static List<Integer> ids(PuzzleActivity p) {
        return ids(p.tileView.tiles);
    }

    /**
     * Recomputes from scratch the count that TileView keeps incrementally; each move test compares
     * the two.
     */
    static int misplaced(TileView t) {
        int n = 0;
        for (int i = 0; i < t.tiles.length; i++) if (t.tiles[i] != null && t.tiles[i].id != i) n++;
        return n;
    }

    // a tile s cells from the blank: in its row if s < gridSize, else in its column
    static int inLine(TileView t, int s) {
        int b = t.blankIndex, g = t.gridSize;
        // With gridSize 4: blank 5 and s 2 gives 5%4+2=3<4, so cell 7; blank 7 gives 3+2=5, so
        // cell 5. For a column, s 4: blank 5 gives 9, and blank 13 gives 17≥16, so 9.
        return (s < g ? b % g + s < g : b + s < g * g) ? b + s : b - s;
    }

    static void touch(PuzzleActivity p, int action, float x, float y) {
        // Sent through the activity, so the event reaches the TileView by normal view dispatch and
        // its screen location matters.
        p.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    // drags tile i f tiles toward the blank and releases it
    static void drag(PuzzleActivity p, int i, float f) {
        TileView t = p.tileView;
        // w and h are one cell's size in pixels; x and y are the centre of tile i's cell on
        // screen.
        int g = t.gridSize, b = t.blankIndex, w = t.getWidth() / g, h = t.getHeight() / g;
        int[] l = new int[2];
        t.getLocationOnScreen(l);
        float x = l[0] + (i % g + .5f) * w, y = l[1] + (i / g + .5f) * h;
        // signum gives -1, 0 or 1 per axis toward the blank, so the drag moves f cells along the
        // shared row or column only.
        float x2 = x + Integer.signum(b % g - i % g) * f * w, y2 = y + Integer.signum(b / g - i / g) * f * h;
        touch(p, MotionEvent.ACTION_DOWN, x, y);
        touch(p, MotionEvent.ACTION_MOVE, x2, y2);
        touch(p, MotionEvent.ACTION_UP, x2, y2);
    }

    static void key(TileView t, int code) {
        t.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
    }

    // the solved board with the blank one step left of its place
    static void nearSolved(PuzzleActivity p) {
        // n cells: tiles 0..n-3 are in place, cell n-2 is empty and the last cell holds tile n-2.
        // On 3×3 the ids read 0..6, -1, 7.
        int n = p.tileView.tiles.length;
        Tile[] s = new Tile[n];
        for (int i = 0; i < n - 2; i++) s[i] = new Tile(i, 0);
        s[n - 1] = new Tile(n - 2, 0);
        p.tileView.startGame(s, 1, p.chronometer);
    }

    static void win(PuzzleActivity p) {
        nearSolved(p);
        // Dragging the last tile 0.6 cells left fills cell n-2 and solves the board; the idle lets
        // the delayed win handling run.
        drag(p, p.tileView.tiles.length - 1, .6f);
        idle(1100);
    }

    static Dialog confirm() {
        // The latest dialog must already be showing, and its ok button must close it.
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        d.findViewById(R.id.ok_button).performClick();
        assertFalse(d.isShowing());
        return d;
    }

    static int dialogs() {
        return ShadowDialog.getShownDialogs().size();
    }

    static int vis(PuzzleActivity p, int id) {
        return p.findViewById(id).getVisibility();
    }

    static int bg(View v) {
        return shadowOf(v.getBackground()).getCreatedFromResId();
    }

    static String timer(PuzzleActivity p) {
        return p.chronometer.getText().toString();
    }

    static String nextToast() throws InterruptedException {
        int c = ShadowToast.shownToastCount();
        // Up to 100 rounds of 50 ms real sleep plus 10 ms of looper time, about five seconds, so
        // work on other threads can finish while idle runs what they post back.
        for (int i = 0; i < 100 && ShadowToast.shownToastCount() == c; i++) {
            Thread.sleep(50);
            idle(10);
        }
        // null when no new toast arrived in time.
        return ShadowToast.shownToastCount() > c ? ShadowToast.getTextOfLatestToast() : null;
    }

    @Test
    public void gridOpensTappedPhotoIgnoresDoubleTapsAndRates() throws Exception {
        HomeActivity home = startHome();
        click(home, R.id.icons_view);
        PhotosGridActivity grid = open(home, PhotosGridActivity.class);
        GridView gv = grid.findViewById(R.id.grid_view);
        assertEquals(4, gv.getAdapter().getCount());
        assertEquals(R.drawable.photo_4, gv.getAdapter().getItem(3));
        gv.performItemClick(null, 2, 2);
        // The tap stores the position in preferences before the puzzle opens, and the puzzle picks
        // its photo from it.
        assertEquals(2, prefs().getInt("photo_position", -1));
        PuzzleActivity p = open(grid, PuzzleActivity.class);
        assertEquals(R.drawable.photo_3, p.tileView.photoId);
        Dialog tip = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shadowOf(tip).getTitle().toString().contains("TIP"));
        // A second tap straight after the first starts nothing; after one second of looper time a
        // tap opens the puzzle again.
        gv.performItemClick(null, 1, 1);
        assertNull(shadowOf(grid).getNextStartedActivity());
        idle(1000);
        gv.performItemClick(null, 1, 1);
        p = open(grid, PuzzleActivity.class);
        assertEquals(R.drawable.photo_2, p.tileView.photoId);
        // The TIP alert appears only on the first puzzle opening.
        assertSame(tip, ShadowAlertDialog.getLatestAlertDialog());
        ((ViewGroup) grid.findViewById(R.id.bottom_container_view)).getChildAt(0).performClick();
        // The first child of the bottom bar opens the rate dialog.
        assertEquals("❤ Rate Game ★★★★★", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
    }

    @Test
    public void boardIsShuffledAndDragsAndKeysSlideTiles() throws Exception {
        prefs().edit().putInt("difficulty_level", 4).commit();
        PuzzleActivity p = startPuzzle(0);
        TileView t = p.tileView;
        assertEquals(4, t.gridSize);
        List<Integer> start = ids(p), sorted = new ArrayList<>(start);
        Collections.sort(sorted);
        // The sorted ids must be -1..14, every tile once plus the blank.
        for (int i = 0; i < 16; i++) assertEquals(i - 1, (int) sorted.get(i));
        assertTrue(t.misplacedCount > 0);
        assertEquals(misplaced(t), t.misplacedCount);
        assertTrue(t.getCurrentImage().getWidth() >= t.getWidth() && t.getCurrentImage().getHeight() >= t.getHeight());

        // i is two cells from the blank in its row, and s is the step from the blank toward i.
        int b = t.blankIndex, i = inLine(t, 2), s = Integer.signum(i - b);
        // Less than half a cell: the tile snaps back, with no move counted and no click played.
        drag(p, i, .4f);
        assertEquals(start, ids(p));
        assertEquals(0, p.moveCount);
        assertFalse(shadowOf(p.soundPool).wasResourcePlayed(R.raw.click));
        drag(p, i, .6f);
        List<Integer> moved = new ArrayList<>(start);
        // Every tile from i back to the blank shifts one step toward the blank. With b=5, i=7,
        // s=1: cell 5 takes cell 6's tile, cell 6 takes tile 7's, and cell 7 becomes -1.
        for (int k = b; k != i; k += s) moved.set(k, start.get(k + s));
        moved.set(i, -1);
        assertEquals(moved, ids(p));
        // loadState(1) must already hold the board after this move.
        assertEquals(moved, ids(t.loadState(1).tiles));
        assertEquals("1", p.movesTextView.getText().toString());
        assertEquals(misplaced(t), t.misplacedCount);
        assertTrue(shadowOf(p.soundPool).wasResourcePlayed(R.raw.click));

        b = t.blankIndex;
        boolean up = b < 12;
        // Up moves the blank down one row, b+4, since the tile below slides up into it; Up is used
        // only while a row exists below, b<12.
        key(t, up ? KeyEvent.KEYCODE_DPAD_UP : KeyEvent.KEYCODE_DPAD_DOWN);
        assertEquals(up ? b + 4 : b - 4, t.blankIndex);
        assertEquals(moved.get(t.blankIndex), ids(p).get(b));
    }

    @Test
    public void timerRunsAndPauseFreezesTimerAndBoard() throws Exception {
        PuzzleActivity p = startPuzzle(0);
        // Robolectric leaves the window GONE, so the chronometer would never tick
        p.chronometer.dispatchWindowVisibilityChanged(View.VISIBLE);
        idle(3000);
        // Three seconds of looper time shows as 00:03.
        assertEquals("00:03", timer(p));
        // The first click pauses: drags are ignored and the timer stays frozen; the second click
        // resumes, so two more seconds give 00:05 and moves count again.
        click(p, R.id.tabs_bar2_view1);
        List<Integer> board = ids(p);
        drag(p, inLine(p.tileView, 1), .6f);
        assertEquals(board, ids(p));
        idle(5000);
        assertEquals("00:03", timer(p));
        click(p, R.id.tabs_bar2_view1);
        idle(2000);
        assertEquals("00:05", timer(p));
        drag(p, inLine(p.tileView, 1), .6f);
        assertEquals(1, p.moveCount);
    }

    @Test
    public void undoGoesBackOneMoveAndIsDisabledAtZero() throws Exception {
        PuzzleActivity p = startPuzzle(0);
        TileView t = p.tileView;
        View undo = p.findViewById(R.id.tabs_bar2_view2);
        // Undo is not clickable before the first move.
        assertFalse(undo.isClickable());
        List<Integer> b0 = ids(p);
        drag(p, inLine(t, 1), .6f);
        List<Integer> b1 = ids(p);
        assertTrue(undo.isClickable());
        // The second move slides a tile in the blank's column; each undo restores the previous
        // board, lowers the move count and recomputes the misplaced count.
        drag(p, inLine(t, t.gridSize), .6f);
        click(p, R.id.tabs_bar2_view2);
        assertEquals(b1, ids(p));
        assertEquals("1", p.movesTextView.getText().toString());
        assertEquals(misplaced(t), t.misplacedCount);
        click(p, R.id.tabs_bar2_view2);
        assertEquals(b0, ids(p));
        assertEquals(b0.indexOf(-1), t.blankIndex);
        assertEquals(misplaced(t), t.misplacedCount);
        assertFalse(undo.isClickable());
        assertEquals(R.drawable.butt_undo_disabled, bg(p.undoImageView));
    }

    @Test
    public void newGameAndRestartAskOnlyAfterMoves() throws Exception {
        PuzzleActivity p = startPuzzle(0);
        List<Integer> first = ids(p);
        int shown = dialogs();
        // With no moves made, new game reshuffles without a dialog.
        click(p, R.id.tabs_bar_view2);
        assertEquals(shown, dialogs());
        List<Integer> second = ids(p);
        assertNotEquals(first, second);
        drag(p, inLine(p.tileView, 1), .6f);
        // After a move, restart asks first; confirming returns to the same shuffle with the count
        // back at 0.
        click(p, R.id.tabs_bar_view3);
        confirm();
        assertEquals(second, ids(p));
        assertEquals(0, p.moveCount);
        assertEquals(misplaced(p.tileView), p.tileView.misplacedCount);
        drag(p, inLine(p.tileView, 1), .6f);
        // After a move, new game also asks, then deals a different board, making two dialogs in
        // all.
        click(p, R.id.tabs_bar_view2);
        confirm();
        assertEquals(shown + 2, dialogs());
        assertNotEquals(second, ids(p));
        assertEquals("0", p.movesTextView.getText().toString());
    }

    @Test
    public void hintToggleShowsNumbersAndMarksHintTaken() throws Exception {
        PuzzleActivity p = startPuzzle(0);
        assertFalse(p.tileView.showNumbers);
        // The toggle writes show_hint, so a newly built TileView picks it up through
        // refreshShowNumbers; hintTaken stays true after hints are turned off, and only a new game
        // clears it.
        click(p, R.id.tabs_bar_view5);
        assertTrue(p.tileView.showNumbers);
        assertTrue(prefs().getBoolean("show_hint", false));
        TileView built = new TileView(p);
        built.refreshShowNumbers();
        assertTrue(built.showNumbers);
        assertTrue(p.hintTaken);
        click(p, R.id.tabs_bar_view5);
        assertFalse(p.tileView.showNumbers);
        assertTrue(p.hintTaken);
        click(p, R.id.tabs_bar_view2);
        assertFalse(p.hintTaken);
    }

    @Test
    public void backAsksOnlyWhenMovesWereMade() throws Exception {
        PuzzleActivity p = startPuzzle(0);
        p.onBackPressed();
        assertTrue(p.isFinishing());
        idle(500);
        p = startPuzzle(0);
        idle(4000);
        drag(p, inLine(p.tileView, 1), .6f);
        // After a move, back asks first and finishes only once the player confirms.
        p.onBackPressed();
        assertFalse(p.isFinishing());
        confirm();
        assertTrue(p.isFinishing());
        idle(500);
    }

    @Test
    public void winShowsPhotoAndOffersRateAndShare() throws Exception {
        PuzzleActivity p = startPuzzle(3);
        idle(4000);
        // A win shows the full photo in place of the board, hides the play tabs, shows replay,
        // share and next, and swaps the two icons to wallpaper and rate.
        win(p);
        assertTrue(p.solved);
        assertFalse(ids(p).contains(-1));
        assertEquals(View.VISIBLE, p.completeImageView.getVisibility());
        assertNotNull(p.completeImageView.getDrawable());
        assertEquals(View.GONE, p.tileView.getVisibility());
        for (int id : new int[] {R.id.button_replay, R.id.button_share, R.id.button_play_next})
            assertEquals(View.VISIBLE, vis(p, id));
        for (int id : new int[] {R.id.tabs_bar_view2, R.id.tabs_bar_view3, R.id.tabs_bar_view4, R.id.tabs_bar_view5})
            assertEquals(View.GONE, vis(p, id));
        assertEquals(R.drawable.butt_wallpaper, bg(p.playPauseImageView));
        assertEquals(R.drawable.butt_rate, bg(p.undoImageView));

        // After a win, the undo slot opens the rate dialog.
        click(p, R.id.tabs_bar2_view2);
        assertEquals("❤ Rate Game ★★★★★", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
        click(p, R.id.button_share);
        Intent chooser = shadowOf(p).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // Share wraps an ACTION_SEND intent in a chooser, and its text carries the store link.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("play.google.com"));
    }

    @Test
    public void wallpaperAfterWinAsksOnceThenIsSet() throws Exception {
        PuzzleActivity p = startPuzzle(1);
        win(p);
        // After a win, the pause slot sets the photo as wallpaper, asking first.
        click(p, R.id.tabs_bar2_view1);
        confirm();
        assertEquals(p.getString(R.string.toast_wallpaper_set), nextToast());
        Bitmap wall = shadowOf(WallpaperManager.getInstance(p)).getBitmap(WallpaperManager.FLAG_SYSTEM);
        Bitmap photo = BitmapFactory.decodeResource(p.getResources(), R.drawable.photo_2);
        // The centre and top-left pixels of the wallpaper must match the photo's.
        assertEquals(photo.getPixel(photo.getWidth() / 2, photo.getHeight() / 2), wall.getPixel(wall.getWidth() / 2, wall.getHeight() / 2));
        assertEquals(photo.getPixel(0, 0), wall.getPixel(0, 0));
        int shown = dialogs();
        // In landscape the second request sets the wallpaper with no new dialog, and the centre
        // still matches.
        RuntimeEnvironment.setQualifiers("+land");
        click(p, R.id.tabs_bar2_view1);
        assertEquals(p.getString(R.string.toast_wallpaper_set), nextToast());
        assertEquals(shown, dialogs());
        wall = shadowOf(WallpaperManager.getInstance(p)).getBitmap(WallpaperManager.FLAG_SYSTEM);
        assertEquals(photo.getPixel(photo.getWidth() / 2, photo.getHeight() / 2), wall.getPixel(wall.getWidth() / 2, wall.getHeight() / 2));
    }

    @Test
    public void replayAndNextPhotoAfterWin() throws Exception {
        PuzzleActivity p = startPuzzle(2);
        TileView t = p.tileView;
        idle(4000);
        win(p);
        // Replay keeps the same photo, reshuffles it and brings back the play controls.
        click(p, R.id.button_replay);
        assertFalse(p.solved);
        assertEquals(View.VISIBLE, t.getVisibility());
        assertEquals(View.GONE, p.completeImageView.getVisibility());
        assertEquals(View.VISIBLE, vis(p, R.id.tabs_bar_view2));
        assertEquals(View.GONE, vis(p, R.id.button_replay));
        assertEquals(R.drawable.butt_pause, bg(p.playPauseImageView));
        assertEquals(R.drawable.photo_3, t.photoId);
        assertTrue(t.misplacedCount > 0);
        win(p);
        // Next moves photo_position from 2 to 3 and, with four photos, wraps from 3 back to 0.
        click(p, R.id.button_play_next);
        assertEquals(3, prefs().getInt("photo_position", -1));
        assertEquals(R.drawable.photo_4, t.photoId);
        assertTrue(t.misplacedCount > 0);
        win(p);
        click(p, R.id.button_play_next);
        assertEquals(0, prefs().getInt("photo_position", -1));
        assertEquals(R.drawable.photo_1, t.photoId);
        idle(1000);
    }

    @Test
    public void boardSurvivesRecreation() throws Exception {
        PuzzleActivity p = startPuzzle(0);
        drag(p, inLine(p.tileView, 1), .6f);
        List<Integer> board = ids(p);
        // recreate builds a new instance, reachable through PuzzleApplication.puzzleActivity; the
        // board, blank and misplaced count carry over, while the move count shows 0 and undo
        // starts disabled.
        p.recreate();
        idle(100);
        PuzzleActivity q = PuzzleApplication.puzzleActivity;
        assertNotSame(p, q);
        assertEquals(board, ids(q));
        assertEquals(board.indexOf(-1), q.tileView.blankIndex);
        assertEquals(misplaced(q.tileView), q.tileView.misplacedCount);
        for (int id : new int[] {R.id.tabs_bar_view2, R.id.tabs_bar_view3, R.id.tabs_bar_view4, R.id.tabs_bar_view5, R.id.tabs_bar_view999})
            assertEquals(View.VISIBLE, vis(q, id));
        assertEquals(View.GONE, vis(q, R.id.button_replay));
        assertEquals(R.drawable.butt_pause, bg(q.playPauseImageView));
        assertEquals(R.drawable.butt_undo_disabled, bg(q.undoImageView));
        assertEquals("0", q.movesTextView.getText().toString());
        drag(q, inLine(q.tileView, 1), .6f);
        assertEquals("1", q.movesTextView.getText().toString());
        // The one undo returns to the board saved before recreation.
        click(q, R.id.tabs_bar2_view2);
        assertEquals(board, ids(q));
        win(q);
        assertTrue(q.solved);
    }

    @Test
    public void movesKeepCountRefuseEdgesAndReversingSolves() throws Exception {
        PuzzleActivity p = startPuzzle(0);
        TileView t = p.tileView;
        int g = t.gridSize, n = g * g;
        // The blank's index change per moveBlank direction: 0 goes down a row, 1 up a row, 2
        // right, 3 left.
        int[] step = {g, -g, 1, -1};
        nearSolved(p);
        Deque<Integer> done = new ArrayDeque<>();
        // the blank visits every edge and never the bottom-right cell
        for (int d : new int[] {0, 1, 1, 1, 3, 3, 0, 0, 2, 1, 2, 2, 3}) {
            int b = t.blankIndex;
            List<Integer> before = ids(t.tiles);
            // Each direction is refused on its own edge (last row, first row, last column, first
            // column); a refused move returns false and leaves the board unchanged.
            boolean edge = d == 0 ? b + g >= n : d == 1 ? b < g : d == 2 ? b % g == g - 1 : b % g == 0;
            assertEquals(!edge, t.moveBlank(d));
            assertEquals(edge ? b : b + step[d], t.blankIndex);
            if (edge) assertEquals(before, ids(t.tiles));
            else done.push(d);
            assertEquals(misplaced(t), t.misplacedCount);
        }
        // DPAD_UP..RIGHT (19..22) map to moveBlank 0..3; d ^ 1 undoes d
        while (!done.isEmpty()) {
            key(t, 19 + (done.pop() ^ 1));
            // Replaying the moves in reverse never passes through a solved board.
            assertFalse(p.solved);
        }
        // Once every move is undone, the blank is back at n-2 with only tile n-2 misplaced; LEFT
        // moves the blank right into the last cell and solves.
        assertEquals(n - 2, t.blankIndex);
        assertEquals(1, t.misplacedCount);
        key(t, KeyEvent.KEYCODE_DPAD_LEFT);
        assertTrue(p.solved);
        assertFalse(ids(p).contains(-1));
        assertEquals(View.VISIBLE, p.completeImageView.getVisibility());
    }
}
