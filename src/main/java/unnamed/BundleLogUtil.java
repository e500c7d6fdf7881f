/*
 * Forwards logs to LogUtil under the fixed tag in tagName, passing the caller's tag as LogUtil's
 * method name. Every method returns 0, and logMessage logs at error level with no throwable.
 */
package unnamed;

@Deprecated
public class BundleLogUtil
{
    private static String tagName = "DINGGOV_BUNDLE";
    private static boolean enabled = false;

    public static int logInfo(String tag, String msg) {
        LogUtil.logDebug(tagName, tag, msg);
        return 0;
    }

    public static int logMessage(String tag, String msg) {
        return logError(tag, msg, null);
    }

    public static int logError(String tag, String msg, Throwable tr) {
        LogUtil.logException(tagName, tag, msg, tr);
        return 0;
    }
}
