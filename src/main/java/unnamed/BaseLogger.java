package unnamed;

/** What the loggers of the guard SDK share: a filter the host app may set on what is logged. */
public class BaseLogger {
    /** Decides whether a line (priority as in android.util.Log) is written. */
    public interface LogFilter {
        boolean shouldLog(int priority, String tag, String msg);
    }
}
