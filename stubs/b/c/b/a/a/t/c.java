package b.c.b.a.a.t;

import b.c.b.a.f.a.ye;

/**
 * Stand-in for the ads SDK's rewarded video listener: B loaded, j opened, u started, v completed,
 * a(ye) rewarded, E closed, k left the app, a(int) failed to load.
 */
public interface c {
    void B();

    void j();

    void u();

    void v();

    void a(ye reward);

    void E();

    void k();

    void a(int errorCode);
}
