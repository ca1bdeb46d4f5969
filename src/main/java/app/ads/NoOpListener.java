package app.ads;

import b.c.b.a.f.a.w32;

/**
 * The ads initialiser's listener: nothing waits for initialisation to finish.
 */
public class NoOpListener implements w32.Listener {

    @Override
    public void a() {
    }
}
