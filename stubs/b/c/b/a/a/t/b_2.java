package b.c.b.a.a.t;

/**
 * Stand-in for the ads SDK's rewarded video ad type; b.c.b.a.f.a.bf is the one implementation.
 */
public interface b_2 {
}
