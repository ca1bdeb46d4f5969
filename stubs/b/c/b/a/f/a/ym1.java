package b.c.b.a.f.a;

/**
 * Stand-in for a Play-services internal value type that app.strings.TextUtils checks and stores.
 */
public class ym1 {
}
