package unnamed;

import com.alibaba.doraemon.Doraemon;
import com.alibaba.wukong.CallbackUtils;

import java.io.PrintWriter;
import java.io.StringWriter;

public class DebugUtils {

    /**
     * In debug mode only, crashes the app on the UI thread with the given message. Otherwise it
     * does nothing.
     */
    public static void throwInDebug(final String... msg) {
        if (Doraemon.getRunningMode() == Doraemon.MODE_DEBUG) {
            // Created here, on the calling thread, so the reported trace shows who called, not the
            // UI runnable.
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
                    // Thrown inside the UI-thread runnable, so the caller itself never sees the
                    // exception.
                    throw new RuntimeException(builder.toString() + stackTraceToString(trace));
                }
            });
        }
    }

    public static String stackTraceToString(Throwable throwable) {
        StringWriter stringWriter = new StringWriter();
        PrintWriter printWriter = new PrintWriter(stringWriter);
        throwable.printStackTrace(printWriter);
        return stringWriter.toString();
    }
}
