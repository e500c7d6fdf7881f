/*
 * Lazily created singleton that forwards LogAdapter calls to LogUtil under the "HOME" category. It
 * also reports user activity through a TraceService looked up once in the constructor. The
 * adapter's debug, info and warn calls are each logged one level lower. Both error entry points
 * log at error level.
 */
package unnamed;

public class LoggerHelper implements LogAdapter {

    private TraceService traceService;

    /**
     * volatile lets the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    private static volatile LoggerHelper instance = null;
    /**
     * Starts at 0, so until setLevel is called, isLoggable accepts every non-negative level.
     */
    private int level;

    private LoggerHelper() {
        traceService = ServiceLocator.getService(TraceService.class);
    }

    public static LoggerHelper getInstance() {
        if (instance == null) {
            synchronized (LoggerHelper.class) {
                if (instance == null) {
                    instance = new LoggerHelper();
                }
            }
        }
        return instance;
    }

    /**
     * 记录用户活跃
     */
    public void logUserActive(String userId) {
        if (traceService != null) {
            // If the service lookup in the constructor returned null, this branch never runs and
            // every call takes the error log below instead.
            traceService.trackEvent("", userId);
        } else {
            LogUtil.logError("HOME", "LoggerHelper", "logUserActive: traceService is null!");
        }
        // Always written at error level, whether or not the event was sent to the trace service.
        LogUtil.logError("HOME", "LoggerHelper", "logUserActive: " + userId);
    }

    @Override
    public boolean isLoggable(int level) {
        // Only this method reads the threshold; the log methods below do not check it. For
        // example, after setLevel(3), isLoggable(2) is false and isLoggable(3) is true.
        return level >= this.level;
    }

    @Override
    public void setLevel(int level) {
        this.level = level;
    }

    @Override
    public void logDebug(String tag, String message, Object... ext) {
        // The extra arguments are ignored in all four level methods; only tag and message are
        // joined as "tag, message".
        LogUtil.logVerbose("HOME", "LoggerHelper", tag + ", " + message);
    }

    @Override
    public void logInfo(String tag, String message, Object... ext) {
        LogUtil.logDebug("HOME", "LoggerHelper", tag + ", " + message);
    }

    @Override
    public void logWarn(String tag, String message, Object... ext) {
        LogUtil.logInfo("HOME", "LoggerHelper", tag + ", " + message);
    }

    @Override
    public void logError(String tag, String message, Object... ext) {
        LogUtil.logError("HOME", "LoggerHelper", tag + ", " + message);
    }

    @Override
    public void logWithLevel(int level, String tag, String message) {
        // The level argument is ignored, and output always goes to the error log.
        LogUtil.logError("HOME", "LoggerHelper", tag + ", " + message);
    }
}
