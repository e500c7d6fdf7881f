/*
 * Debug-only helpers. In debug running mode, throwInDebug crashes the app on the UI thread with
 * the given messages and the caller's stack. The other methods format a stack trace, read the
 * installed version code and look for an su binary.
 */
package unnamed;

import com.alibaba.doraemon.Doraemon;
import com.alibaba.wukong.CallbackUtils;

import android.content.Context;
import android.content.pm.PackageInfo;

import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;

public class DebugUtils {

    /**
     * The Throwable is made on the calling thread, so the crash report shows where throwInDebug
     * was called, not the UI-thread Runnable. Outside MODE_DEBUG nothing happens. Null or empty
     * msg leaves only the newline before the trace.
     */
    public static void throwInDebug(final String... msg) {
        if (Doraemon.getRunningMode() == Doraemon.MODE_DEBUG) {
            final Throwable trace = new Throwable();
            CallbackUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    StringBuilder builder = new StringBuilder();
                    if (msg != null) {
                        for (String m : msg) {
                            builder.append(m);
                        }
                    }
                    builder.append("\n");
                    throw new RuntimeException(builder.toString() + stackTraceToString(trace));
                }
            });
        }
    }

    /**
     * Prints the full trace, causes included, into a string instead of to standard error.
     */
    public static String stackTraceToString(Throwable throwable) {
        StringWriter stringWriter = new StringWriter();
        PrintWriter printWriter = new PrintWriter(stringWriter);
        throwable.printStackTrace(printWriter);
        return stringWriter.toString();
    }

    /** The build of the installed app: its version code, "" when the package is not found. */
    public static String getBuildId(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return String.valueOf(info.versionCode);
        } catch (Exception e) {
            return "";
        }
    }

    /** True when an su binary is found in one of the usual places. */
    public static boolean isRoot() {
        String[] paths = {"/system/bin/su", "/system/xbin/su", "/sbin/su", "/system/sbin/su", "/vendor/bin/su"};
        for (String path : paths) {
            if (new File(path).exists()) {
                return true;
            }
        }
        return false;
    }
}
