/*
 * Fluent logging configuration; each setter returns the config so calls chain.
 */
package unnamed;

public interface LogConfig {

    LogConfig setAllowLog(boolean allow);

    LogConfig setShowBorder(boolean show);

    LogConfig setLogLevel(int logLevel);

    LogConfig setFormatTag(String formatTag);

    LogConfig setTag(String tag);
}
