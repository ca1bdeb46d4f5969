/*
 * Abstract base whose subclasses must implement four methods: a(), the a overload taking a
 * ViewGroup and position, the one taking a ViewGroup, position and Object, and a(View, Object).
 * The remaining methods have defaults that subclasses override as needed: empty bodies, b()
 * returning -1, c() returning 1.0f and e() returning null.
 */
package a.u.a;

import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;

public abstract class a_2 {

    public abstract void a(ViewGroup viewGroup, int position, Object obj);

    public void a(ViewGroup viewGroup) {
    }

    public abstract int a();

    public int b() {
        return -1;
    }

    public float c() {
        return 1.0f;
    }

    public abstract Object a(ViewGroup viewGroup, int position);

    public abstract boolean a(View view, Object obj);

    public void d() {
    }

    public void b(ViewGroup viewGroup, int position, Object obj) {
    }

    public void b(ViewGroup viewGroup) {
    }

    public a_2() {
        new DataSetObservable();
    }

    public Parcelable e() {
        return null;
    }

    public void a(DataSetObserver dataSetObserver) {
        synchronized (this) {
        }
    }
}
