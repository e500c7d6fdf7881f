package unnamed;

import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The EMM log. Messages go to the system log under "EMM-" + tag; a message may be a throwable,
 * which is logged with its stack trace. fileLog lines are also kept for the log file, written by
 * flush into the app's files/logs (nothing is written before the app context is set).
 */
public final class Logger8 {
    private static final String PREFIX = "EMM-";
    private static final List<String> pending = new ArrayList<>();

    private Logger8() {
    }

    private static void write(int priority, String tag, Object message) {
        String text = message instanceof Throwable
                ? Log.getStackTraceString((Throwable) message)
                : String.valueOf(message);
        Log.println(priority, PREFIX + tag, text);
    }

    public static void d(String tag, Object message) {
        write(Log.DEBUG, tag, message);
    }

    public static void i(String tag, Object message) {
        write(Log.INFO, tag, message);
    }

    public static void e(String tag, Object message) {
        write(Log.ERROR, tag, message);
    }

    /** Plugin log (vendor plugins): info. */
    public static void a(String tag, Object message) {
        write(Log.INFO, tag, message);
    }

    /** Input-method monitor log: debug. */
    public static void b(String tag, Object message) {
        write(Log.DEBUG, tag, message);
    }

    /** Input-method monitor errors. */
    public static void c(String tag, Object message) {
        write(Log.ERROR, tag, message);
    }

    public static void debug(String tag, Object message) {
        write(Log.DEBUG, tag, message);
    }

    /** A debug line without a tag of its own (written under the EMM's tag). */
    public static void debug(Object message) {
        write(Log.DEBUG, "EMM", message);
    }

    public static void info(String tag, Object message) {
        write(Log.INFO, tag, message);
    }

    public static void log(String tag, Object message) {
        write(Log.INFO, tag, message);
    }

    public static void warn(String tag, Object message) {
        write(Log.WARN, tag, message);
    }

    public static void logWarn(String tag, Object message) {
        write(Log.WARN, tag, message);
    }

    public static void error(String tag, Object message) {
        write(Log.ERROR, tag, message);
    }

    public static void exception(String tag, Throwable t) {
        write(Log.ERROR, tag, t);
    }

    public static void logException(String tag, Throwable t) {
        write(Log.ERROR, tag, t);
    }

    public static void logThrowable(String tag, Throwable t) {
        write(Log.ERROR, tag, t);
    }

    public static void infoException(String tag, Throwable t) {
        write(Log.INFO, tag, t);
    }

    /** Logs the message and keeps it for the log file. */
    public static void fileLog(String tag, String message) {
        write(Log.INFO, tag, message);
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
        synchronized (pending) {
            pending.add(time + " " + tag + ": " + message);
        }
    }

    /** Appends the kept lines to emm.log in the log directory. */
    public static void flush() {
        List<String> lines;
        android.content.Context context = AppContextHolder.getAppContext();
        synchronized (pending) {
            if (context == null || pending.isEmpty()) {
                return;
            }
            lines = new ArrayList<>(pending);
            pending.clear();
        }
        File logDir = new File(context.getFilesDir(), "logs");
        if (!logDir.exists() && !logDir.mkdirs()) {
            return;
        }
        try (FileWriter writer = new FileWriter(new File(logDir, "emm.log"), true)) {
            for (String line : lines) {
                writer.write(line);
                writer.write('\n');
            }
        } catch (IOException e) {
            Log.w(PREFIX + "Logger", "flush failed", e);
        }
    }
}
