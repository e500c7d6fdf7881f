package unnamed;

/** Log of the Knox SDK side of the EMM; written through the EMM's log. */
public final class SdkLogger {
    private SdkLogger() {
    }

    public static void error(String tag, Object message) {
        Logger8.error(tag, message);
    }

    public static void info(String tag, Object message) {
        Logger8.info(tag, message);
    }
}
