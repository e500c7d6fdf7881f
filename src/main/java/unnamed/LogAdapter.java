package unnamed;

/**
 * A logging sink with a level threshold: LoggerHelper hands each level on to LogUtil.
 */
public interface LogAdapter {

    boolean isLoggable(int level);

    void setLevel(int level);

    void logDebug(String tag, String message, Object... ext);

    void logInfo(String tag, String message, Object... ext);

    void logWarn(String tag, String message, Object... ext);

    void logError(String tag, String message, Object... ext);

    void logWithLevel(int level, String tag, String message);
}
