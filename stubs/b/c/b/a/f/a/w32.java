package b.c.b.a.f.a;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the ads SDK's initialiser (no network): initialising tells the listener it is done
 * on the next main-loop turn.
 */
public class w32 {

    public static final w32 instance = new w32();

    public static w32 a() {
        return instance;
    }

    public void a(Context context, String appId, final Listener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.a();
            }
        });
    }

    public interface Listener {
        void a();
    }
}
