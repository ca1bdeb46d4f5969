package b.c.b.a.a;

/**
 * Stand-in for the ads SDK's ad listener (no network, no real ads): every callback does nothing
 * unless overridden. d loaded, a(int) failed to load, e opened, a closed, c left the app.
 */
public abstract class b_2 {

    public void a() {
    }

    public void a(int errorCode) {
    }

    public void c() {
    }

    public void d() {
    }

    public void e() {
    }
}
