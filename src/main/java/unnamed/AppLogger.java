package unnamed;

/** The record screen's log. */
public final class AppLogger {

    private static final String TAG = "TaoRecorder";

    private AppLogger() {
    }

    public static void log(String message) {
        android.util.Log.i(TAG, message);
    }
}
