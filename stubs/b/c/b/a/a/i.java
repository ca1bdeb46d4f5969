package b.c.b.a.a;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the ads SDK's interstitial (no network, no real ads). a.a(request) loads on the
 * next main-loop turn and tells the listener; a.b() is loaded; a.c() shows it, which opens and
 * closes at once.
 */
public class i {

    public final Loader a = new Loader();

    public i(Context context) {
    }

    public void a(String adUnitId) {
        a.adUnitId = adUnitId;
    }

    public void a(b_2 listener) {
        a.listener = listener;
    }

    public boolean a() {
        return a.b();
    }

    public static class Loader {
        public String adUnitId;
        public b_2 listener;
        public boolean loaded;

        public void a(d.a_2 request) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    loaded = true;
                    if (listener != null) {
                        listener.d();
                    }
                }
            });
        }

        public boolean b() {
            return loaded;
        }

        public void c() {
            if (loaded) {
                loaded = false;
                if (listener != null) {
                    listener.e();
                    listener.a();
                }
            }
        }
    }
}
