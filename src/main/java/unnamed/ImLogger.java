/*
 * Sends IM log text to the tracing helpers under the "im" category, with bracketed markers added
 * to the text. Most methods end in TraceLogger2.logError, directly or through logWithTag. logInfo
 * goes to TraceUtils2.info, and logDebug goes to TraceUtils2.error. log, error and logConcat are
 * plain aliases of the tagged methods.
 */
package unnamed;

import android.text.TextUtils;

import com.alibaba.doraemon.utils.CommonUtils;

public class ImLogger {

    public static void logWithTag(final String tag, final String content) {
        // With tag "net" and content "x", the logged text is "[net] x". An empty or null tag
        // leaves the content without a prefix.
        TraceLogger2.logError("im", tag, !TextUtils.isEmpty(tag) ? TextHelper.concat("[", tag, "] ", content) : content);
    }

    public static void logStrings(final String tag, String... content) {
        logWithTag(tag, TextHelper.concat(content));
    }

    public static void logObjects(final String tag, Object... content) {
        logWithTag(tag, CommonUtils.getAppendString(content));
    }

    public static void logAnchor(Object... content) {
        // The marker is passed both as the tag argument and as the prefix of the text itself.
        TraceLogger2.logError("im", "[ANCHOR]", TextHelper.concat("[ANCHOR]", CommonUtils.getAppendString(content)));
    }

    public static void logDuplicateMessage(String... content) {
        TraceLogger2.logError("im", "[DUPLICATE MESSAGE]", TextHelper.concat("[DUPLICATE MESSAGE]", TextHelper.concat(content)));
    }

    public static void logStatus(String... content) {
        TraceLogger2.logError("im", "[STATUS]", TextHelper.concat("[STATUS]", TextHelper.concat(content)));
    }

    public static void logInfo(String tag, String content) {
        TraceUtils2.info(tag, content, "im");
    }

    public static void logDebug(String tag, String content) {
        // Debug text is written at the error level of TraceUtils2.
        TraceUtils2.error(tag, content, "im");
    }

    public static void log(String tag, String content) {
        logWithTag(tag, content);
    }

    public static void error(String tag, String content) {
        logWithTag(tag, content);
    }

    public static void logConcat(String tag, String... content) {
        logStrings(tag, content);
    }
}
