/*
 * Logging for the patch library. initLogging() routes the library's Log output into log2(). log2()
 * joins its arguments and writes them to TraceLogger2, and also to logcat outside release mode.
 */
package unnamed;

import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.performance.DDStringBuilder;
import com.alibaba.doraemon.performance.DDStringBuilderProxy;
import com.android.alibaba.ip.common.Log;

import java.util.logging.Level;

/**
 * 日志处理输出类
 */
public class InstantPatchLogger {

    public static void initLogging() {
        // Replaces the library's global logging hook; later calls install a new adapter each time.
        Log.logging = new Log.Logging() {
            @Override
            public void log(Level level, String msg) {
                log2(msg);
            }

            @Override
            public boolean isLoggable(Level level) {
                if (level == null) {
                    return false;
                }
                // A null level is never loggable. In release mode only WARNING and above pass; in
                // any other mode every level passes.
                return Doraemon.getRunningMode() != Doraemon.MODE_RELEASE || level.intValue() >= Level.WARNING.intValue();
            }

            @Override
            public void log(Level level, String msg, Throwable throwable) {
                log2(msg, android.util.Log.getStackTraceString(throwable));
            }
        };
    }

    public static void log2(String... msg) {
        if(msg == null) {
            return;
        }

        final DDStringBuilder stringBuilder = DDStringBuilderProxy.getDDStringBuilder();
        final int paramNum = msg.length;
        // The parts are joined with no separator, so log2("a=", "1") gives "a=1".
        for (int i = 0; i < paramNum; ++i) {
            stringBuilder.append(msg[i]);
        }
        String desc = stringBuilder.toString();

        // Errors from the trace logger are swallowed so logging never throws to the caller.
        try {
            TraceLogger2.logError("InstantPatcher", "InstantPatcher", desc);
        } catch (Exception e) {
        }

        // Logcat output is written at error level whenever the mode is not release.
        if (Doraemon.getRunningMode() != Doraemon.MODE_RELEASE) {
            android.util.Log.e("InstantPatcher", desc);
        }
    }

}
