package unnamed;

/**
 * The state of the app black/white list strategies: which strategy kinds are in force (flags by kind).
 */
public final class StrategyManager {
    private static int flags;

    private StrategyManager() {
    }

    /** Forgets every strategy kind. */
    public static synchronized void reset() {
        flags = 0;
    }

    /** Marks the strategy kind as no longer in force. */
    public static synchronized void clearFlag(int kind) {
        flags &= ~(1 << kind);
    }
}
