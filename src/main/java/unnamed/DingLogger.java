package unnamed;

import android.util.Log;

/**
 * Log of the IM SDK: a tag, an optional event and the text.
 */
public final class DingLogger {

    private DingLogger() {
    }

    public static void log(String tag, String event, String content) {
        Log.i(tag, event == null ? String.valueOf(content) : event + " " + content);
    }
}
