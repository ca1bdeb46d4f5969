package b.c.b.a.c;

import android.os.IBinder;
import android.os.IInterface;

/**
 * Stand-in for a Play-services binder interface: a_3.a turns a binder into it.
 */
public interface a_2 extends IInterface {

    class a_3 {
        public static final String DESCRIPTOR = "b.c.b.a.c.a_2";

        // Null for a null binder; the local object when the binder lives in this process.
        public static a_2 a(final IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            if (local instanceof a_2) {
                return (a_2) local;
            }
            return new a_2() {
                @Override
                public IBinder asBinder() {
                    return binder;
                }
            };
        }
    }
}
