package unnamed;

import android.content.Context;
import android.util.Log;

import java.io.File;

/**
 * Log of the guard SDK, written through the EMM's log; the host app may filter it. purgeLogs
 * deletes log files older than seven days.
 */
public final class DgLogger {
    private static final long KEEP_MS = 7L * 24 * 3600 * 1000;
    private static volatile BaseLogger.LogFilter filter;

    private DgLogger() {
    }

    public static void setFilter(BaseLogger.LogFilter logFilter) {
        filter = logFilter;
    }

    private static boolean allowed(int priority, String tag, String msg) {
        BaseLogger.LogFilter f = filter;
        return f == null || f.shouldLog(priority, tag, msg);
    }

    public static void logDebug(String tag, String msg) {
        if (allowed(Log.DEBUG, tag, msg)) {
            Logger8.debug(tag, msg);
        }
    }

    public static void logError(String tag, String msg) {
        if (allowed(Log.ERROR, tag, msg)) {
            Logger8.error(tag, msg);
        }
    }

    public static void purgeLogs() {
        Context context = AppContextHolder.getAppContext();
        if (context == null) {
            return;
        }
        File[] files = new File(context.getFilesDir(), "logs").listFiles();
        if (files == null) {
            return;
        }
        long oldest = System.currentTimeMillis() - KEEP_MS;
        for (File file : files) {
            if (file.isFile() && file.lastModified() < oldest) {
                file.delete();
            }
        }
    }
}
