package b.c.b.a.a;

/**
 * Stand-in for the ads SDK's ad size in dp; g is the standard banner.
 */
public class e {

    public static final e g = new e(320, 50);

    public final int width;
    public final int height;

    public e(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
