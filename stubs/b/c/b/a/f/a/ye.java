package b.c.b.a.f.a;

/**
 * Stand-in for the ads SDK's reward item, handed to the rewarded listener.
 */
public class ye {
}
