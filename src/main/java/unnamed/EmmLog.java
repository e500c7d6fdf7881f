package unnamed;

/** Short-named log of the push execution code, written through the EMM's log. */
public final class EmmLog {
    private EmmLog() {
    }

    public static void d(String tag, Object msg) {
        Logger8.debug(tag, msg);
    }

    public static void e(String tag, Object msg) {
        Logger8.error(tag, msg);
    }
}
