/*
 * Robolectric tests for helper classes, each built directly against the application context rather
 * than reached through screens. They cover the fonts set by a dialog layout, both fling scrollers,
 * the TextUtils string, parcel and logging helpers, the null checks in putVerified, MediaScanQueue
 * sending one scan at a time through a fake media provider, and an adapter base class's default
 * answers.
 */
package com.ixdetix.apps.puzzle.randome.games;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.res.XmlResourceParser;
import android.database.Cursor;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Binder;
import android.os.Bundle;
import android.os.Looper;
import android.os.Parcel;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.media.MediaScanQueue;
import app.strings.TextUtils;
import app.ui.scroll.FlingScroller;
import app.ui.scroll.FlingScrollerApi14;
import b.c.b.a.f.a.ym1;

import java.util.LinkedHashMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class LibraryTest {
    /**
     * One application context serves as the context for inflating layouts, building scrollers and
     * building the scan queue.
     */
    Application app = RuntimeEnvironment.getApplication();

    @Test
    public void customFontsLoad() {
        // Inflated without a parent; Robolectric's shadow typeface records the asset path each
        // TextView's font came from, and that path is what the assertions compare.
        View v = LayoutInflater.from(app).inflate(R.layout.confirmation_dialog_view, null);
        TextView title = v.findViewById(R.id.title_textview), desc = v.findViewById(R.id.message_textview);
        assertEquals("fonts/simplyrounded.ttf", shadowOf(title.getTypeface()).getFontDescription().getFamilyName());
        assertEquals("fonts/description.ttf", shadowOf(desc.getTypeface()).getFontDescription().getFamilyName());
    }

    @Test
    public void flingRunsAndStops() {
        // Both scroller classes go through the same scenario, so the subclass has to keep the base
        // behaviour.
        for (FlingScroller s : new FlingScroller[] {new FlingScroller(app), new FlingScrollerApi14(app)}) flingRunsAndStops(s);
    }

    private static void flingRunsAndStops(FlingScroller s) {
        // The fling starts at 0 going right at 3000 px/s, with x bounded to 0..5000, y fixed at 0
        // and no overscroll.
        s.fling(0, 0, 3000, 0, 0, 5000, 0, 0, 0, 0);
        // The scroller reads the main looper's clock, so idling the looper is what moves simulated
        // time between computeOffset calls.
        AppRunner.idle(100);
        assertTrue(s.computeOffset());
        int x = s.getCurrentX();
        AppRunner.idle(100);
        s.computeOffset();
        assertTrue(x > 0 && s.getCurrentX() > x);
        // Nine seconds outlasts the fling; the first call may still return true for the last step,
        // so only the second call is required to report false.
        AppRunner.idle(9000);
        s.computeOffset();
        assertFalse(s.computeOffset());
        // A new fling has to clear the finished state, and forceFinish must end it at once so that
        // computeOffset reports false.
        s.fling(0, 0, 3000, 0, 0, 5000, 0, 0, 0, 0);
        assertFalse(s.isScrollFinished());
        s.forceFinish(true);
        assertTrue(s.isScrollFinished());
        assertFalse(s.computeOffset());
    }

    @Test
    public void textUtilsHelpers() throws Exception {
        assertEquals(7, TextUtils.lengthWithOffset(null, 3));
        // The leading int is not part of the text: 1 with "x" and 42 gives "x42", and 9 with "a",
        // "b", "c" gives "abc".
        assertEquals("x42", TextUtils.concat(1, "x", 42));
        assertEquals("abc", TextUtils.concat(9, "a", "b", "c"));
        assertEquals("ab", TextUtils.concat("a", "b"));
        Fragment f = new Fragment();
        // The Fragment is appended through its toString, a class name with a hex id in braces and
        // a parenthesised id; the regex accepts any such values.
        assertTrue(TextUtils.concat("f:", f, "!").matches("f:Fragment\\{\\w+\\} \\(.+\\)!"));
        assertEquals("abcd", TextUtils.newBuilder(2, "a", "b", "c", "d").toString());
        assertEquals("fonts/x", TextUtils.newBuilder("fonts/").append("x").toString());
        // One next() call gives the parser a position, and the helper must put exactly its
        // position description between the builder's text and the suffix.
        XmlResourceParser p = app.getResources().getXml(R.layout.confirmation_dialog_view);
        p.next();
        assertEquals("at " + p.getPositionDescription() + "!", TextUtils.appendPositionDescription(p, new StringBuilder("at "), "!"));
        RecyclerView rv = new RecyclerView(app);
        rv.addView(new View(app));
        // The state text must name the RecyclerView, count its one child and end with its context.
        assertTrue(TextUtils.appendLayoutState(rv, new StringBuilder("s")).matches("s .*RecyclerView.*, children:1, context:.*"));
        Binder b = new Binder();
        // The helper must return an interface whose binder is the very one written, and null when
        // a null binder was written.
        assertSame(b, TextUtils.readBinderInterface(parcel(b)).asBinder());
        assertNull(TextUtils.readBinderInterface(parcel(null)));
        Exception cause = new Exception();
        // The helper logs through app.utils.TileUtils, whose tag is "TileUtils", passing the
        // message and the same Throwable through.
        assertNotNull(TextUtils.logAndCreateRemoteException("boom", cause));
        ShadowLog.LogItem log = ShadowLog.getLogsForTag("TileUtils").get(0);
        assertEquals("boom", log.msg);
        assertSame(cause, log.throwable);
    }

    /**
     * The position is rewound to 0 so the reader starts at the binder just written.
     */
    private static Parcel parcel(Binder b) {
        Parcel p = Parcel.obtain();
        p.writeStrongBinder(b);
        p.setDataPosition(0);
        return p;
    }

    @Test
    public void putVerifiedChecksFirst() {
        LinkedHashMap<String, ym1> map = new LinkedHashMap<>();
        ym1 v = new ym1();
        // The value is stored only when both the first and third arguments are non-null; a failed
        // check throws an NPE whose message names it, m1 for the first and m2 for the third.
        TextUtils.putVerified("s", "m1", new ym1(), "m2", map, "k", v);
        assertSame(v, map.get("k"));
        map.clear();
        assertEquals("m1", assertThrows(NullPointerException.class,
                () -> TextUtils.putVerified(null, "m1", new ym1(), "m2", map, "k", v)).getMessage());
        assertEquals("m2", assertThrows(NullPointerException.class,
                () -> TextUtils.putVerified("s", "m1", null, "m2", map, "k", v)).getMessage());
        // Neither failing call may leave an entry, so both checks have to run before the put.
        assertTrue(map.isEmpty());
    }

    /**
     * Registered under the "media" authority, this provider receives each scan request through
     * call, with the path as arg.
     */
    public static class Media extends ContentProvider {
        /**
         * scanned records paths in arrival order; gate holds each call until the test releases a
         * permit, so one scan stays in progress while the test inspects the queue.
         */
        static final LinkedBlockingQueue<String> scanned = new LinkedBlockingQueue<>();
        static final Semaphore gate = new Semaphore(0);
        /**
         * call runs off the test thread, since it blocks on the gate while the test polls, so the
         * looper it ran on is saved volatile for the test to drain later.
         */
        static volatile Looper looper;

        public Bundle call(String m, String arg, Bundle e) {
            looper = Looper.myLooper();
            scanned.add(arg);
            gate.acquireUninterruptibly();
            return new Bundle();
        }

        public boolean onCreate() { return true; }
        public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
        public String getType(Uri u) { return null; }
        public Uri insert(Uri u, ContentValues v) { return null; }
        public int delete(Uri u, String s, String[] a) { return 0; }
        public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }

    @Test
    public void mediaScanQueueOneAtATime() throws Exception {
        Robolectric.setupContentProvider(Media.class, "media");
        MediaScanQueue q = new MediaScanQueue(app);
        q.enqueue("/a.jpg");
        q.enqueue("/b.png");
        // The first path is scanned while the second waits in pending, with the connection still
        // open.
        assertEquals("/a.jpg", Media.scanned.poll(5, TimeUnit.SECONDS));
        assertTrue(q.connection.isConnected() && q.pending.size() == 1);
        assertEquals("/a.jpg", q.currentPaths[0]);
        // Releasing the first scan lets the queue move on to the next path from pending rather
        // than disconnecting.
        Media.gate.release();
        assertEquals("/b.png", Media.scanned.poll(5, TimeUnit.SECONDS));
        assertTrue(q.connection.isConnected() && q.pending.isEmpty() && q.scannedCount == 0);
        assertEquals("/b.png", q.currentPaths[0]);
        Media.gate.release();
        // Draining the provider thread's looper runs the completion posted there; after that the
        // queue has disconnected, reset its count and cleared currentPaths.
        shadowOf(Media.looper).idle();
        assertFalse(q.connection.isConnected() || q.scannedCount != 0);
        assertNull(q.currentPaths);
        assertNull(Media.scanned.poll());

        // While a connection is still being set up, a second path waits for the first batch.
        int[] connects = {0};
        // The replacement's connect only counts, so the connection never finishes and the queue
        // stays in its connecting state.
        q.connection = new MediaScannerConnection(app, q) {
            @Override public void connect() { connects[0]++; }
        };
        q.enqueue("/c.jpg");
        q.enqueue("/d.png");
        // Two enqueues during connecting cause a single connect: the first path is the current
        // batch and the second waits in pending.
        assertEquals(1, connects[0]);
        assertEquals("/c.jpg", q.currentPaths[0]);
        assertEquals("/d.png", q.pending.get(0)[0]);
    }

    @Test
    public void adapterBaseDefaults() {
        // The four abstract methods are stubbed; the assertions check what the base class returns
        // from its other methods: -1, 1.0f and null.
        a.u.a.a_2 a = new a.u.a.a_2() {
            public void a(ViewGroup g, int i, Object o) {}
            public int a() { return 0; }
            public Object a(ViewGroup g, int i) { return null; }
            public boolean a(View v, Object o) { return false; }
        };
        assertEquals(-1, a.b());
        assertEquals(1.0f, a.c(), 0f);
        assertNull(a.e());
    }
}
