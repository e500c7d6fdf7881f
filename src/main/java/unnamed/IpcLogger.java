package unnamed;

import android.util.Log;

/**
 * Log of the cross-process service manager (module "ipc"): errors go to the trace log, the rest to
 * the platform log.
 */
public final class IpcLogger {

    private static final String TAG = "ipc";

    private IpcLogger() {
    }

    public static void log(String msg, boolean isError) {
        if (isError) {
            TraceLogger2.logError(TAG, "DDServiceManager", msg);
        } else {
            Log.i(TAG, msg);
        }
    }

    public static void logDebug(String msg) {
        Log.d(TAG, msg);
    }
}
