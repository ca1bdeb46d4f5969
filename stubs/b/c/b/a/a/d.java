package b.c.b.a.a;

/**
 * Stand-in for the ads SDK's ad request, built with d.a_2; a is the request data handed to a load.
 */
public class d {

    public final a_2 a;

    public d(a_2 builder) {
        this.a = builder;
    }

    public static class a_2 {
        public d a() {
            return new d(this);
        }
    }
}
