/*
 * Formats a message with String.format and logs it as an error under the custom_theme module; null
 * or empty text logs nothing.
 */
package unnamed;

import android.text.TextUtils;

public class ThemeLogger {

    public static void logTheme(final String msg, final Object... params) {
        printLog("custom_theme", msg, params);
    }

    private static void printLog(final String module, final String text, final Object... params) {
        if (!TextUtils.isEmpty(text)) {
            String msg = String.format(text, params);
            TraceLogger2.logError(module, "dingtalkbase", msg);
        }
    }
}
