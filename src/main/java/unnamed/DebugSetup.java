package unnamed;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * The debug tools' setup: records each uncaught crash as DingDebug/crash/crash_&lt;millis&gt;.json
 * on external storage, where the crash list (ErrorTraceActivity) reads them, then hands the crash
 * on to the handler that was installed before.
 */
public class DebugSetup {

    private static volatile DebugSetup instance;

    private boolean initialized;

    public static DebugSetup getInstance() {
        if (instance == null) {
            synchronized (DebugSetup.class) {
                if (instance == null) {
                    instance = new DebugSetup();
                }
            }
        }
        return instance;
    }

    public synchronized void init(Context context) {
        if (initialized) {
            return;
        }
        initialized = true;
        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread thread, Throwable throwable) {
                recordCrash(thread, throwable);
                if (previous != null) {
                    previous.uncaughtException(thread, throwable);
                }
            }
        });
    }

    private void recordCrash(Thread thread, Throwable throwable) {
        try {
            File dir = new File(Environment.getExternalStorageDirectory() + "/DingDebug/crash/");
            if (!dir.exists() && !dir.mkdirs()) {
                return;
            }
            StringWriter trace = new StringWriter();
            throwable.printStackTrace(new PrintWriter(trace));
            String body = "{\"thread\":" + org.json.JSONObject.quote(thread.getName())
                    + ",\"trace\":" + org.json.JSONObject.quote(trace.toString()) + "}";
            File file = new File(dir, "crash_" + System.currentTimeMillis() + ".json");
            try (FileOutputStream out = new FileOutputStream(file)) {
                out.write(body.getBytes("UTF-8"));
            }
        } catch (Throwable t) {
            Log.e("DebugSetup", "crash not recorded", t);
        }
    }
}
