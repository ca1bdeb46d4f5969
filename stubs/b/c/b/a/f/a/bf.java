package b.c.b.a.f.a;

import android.os.Handler;
import android.os.Looper;

import b.c.b.a.a.d;
import b.c.b.a.a.t.b_2;
import b.c.b.a.a.t.c;

/**
 * Stand-in for the ads SDK's rewarded video ad (no network, no real video). A load succeeds on the
 * next main-loop turn; showing a loaded video plays it through, grants the reward, then closes.
 */
public class bf implements b_2 {

    public c listener;
    public boolean loaded;

    public void a(c listener) {
        this.listener = listener;
    }

    public void a(String adUnitId, d request) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                loaded = true;
                listener.B();
            }
        });
    }

    public boolean a() {
        return loaded;
    }

    public void b() {
        if (loaded) {
            loaded = false;
            listener.j();
            listener.u();
            listener.v();
            listener.a(new ye());
            listener.E();
        }
    }
}
