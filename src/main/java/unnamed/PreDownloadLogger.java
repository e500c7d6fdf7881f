/*
 * Static helpers that write pre-download log lines through TraceLogger2 at error level under the
 * PreDownload tag, dropping null or empty text.
 */
package unnamed;

import android.text.TextUtils;
import android.util.Log;

/**
 * 预下载日志上报
 */
public class PreDownloadLogger {

    private PreDownloadLogger() {}

    // PreDownload 为log的name
    public static final String PRE_DOWNLOAD = "PreDownload";

    public static void log(String text) {
        if (!TextUtils.isEmpty(text)) {
            TraceLogger2.logError(PRE_DOWNLOAD, null, text);
        }
    }

    public static void logMessage(String text) {
        if (!TextUtils.isEmpty(text)) {
            TraceLogger2.logError(PRE_DOWNLOAD, null, text);
        }
    }

    /**
     * The stack trace is appended straight onto the text. A null error logs the text alone, and
     * empty text drops even the error.
     */
    public static void logError(String text, Throwable error) {
        if (!TextUtils.isEmpty(text)) {
            if (error != null) {
                String trace = Log.getStackTraceString(error);
                text = TextHelper.concat(text, trace);
                TraceLogger2.logError(PRE_DOWNLOAD, null, text);
            } else {
                TraceLogger2.logError(PRE_DOWNLOAD, null, text);
            }
        }
    }

}
