/*
 * Every method ignores its arguments; the four int-returning ones always return 0, and logDebug
 * has an empty body.
 */
package unnamed;

/**
 * 日志工具
 */
public class LogUtils {

    public static int logError(String logger, String context) {
        return 0;
    }

    public static int logWarn(String logger, String context) {
        return 0;
    }

    public static int logInfo(String logger, String context) {
        return 0;
    }

    public static int logException(String logger, Throwable e) {
        return 0;
    }

    public static void logDebug(String logger, String context) {

    }
}
