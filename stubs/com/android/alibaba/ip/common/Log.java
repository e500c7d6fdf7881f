// Stand-in for the instant-patch runtime's log hook (not published): the runtime writes through
// Log.logging when one is set.
package com.android.alibaba.ip.common;

import java.util.logging.Level;

public class Log {
    public static Logging logging;

    public interface Logging {
        void log(Level level, String msg);

        boolean isLoggable(Level level);

        void log(Level level, String msg, Throwable throwable);
    }
}
