package unnamed;

import android.content.Context;
import android.os.Looper;

import com.obvivex.emmsdk.component.net.response.info.NextActionInfo;

/**
 * Runs the command the server asks for next, on a worker thread: DefaultRequestTask (LocationReportTask
 * for the location report) sends the
 * request of that command (with the common values), handles the reply and, when the server's
 * reply names a further command, hands that one back here. Nothing is sent for a missing action
 * or a command of 0.
 */
public final class ExecOperatorOrder {
    private ExecOperatorOrder() {
    }

    public static void execute(Context context, NextActionInfo nextActionInfo) {
        execute(context, nextActionInfo, null);
    }

    public static void execute(final Context context, final NextActionInfo nextActionInfo, final RequestParams2 params) {
        if (context == null || nextActionInfo == null || nextActionInfo.excuteFlag <= 0) {
            return;
        }
        RequestParams2 request = ApkInfoCollector.addCommonParams(nextActionInfo, params);
        Logger8.debug("ExecOperatorOrder", "run next command " + nextActionInfo.excuteFlag);
        Context appContext = context.getApplicationContext();
        int command = nextActionInfo.excuteFlag;
        // The location report (3005, the device-location push within the interval) sends the last fix.
        final Runnable task = command == 3005 ? new LocationReportTask(appContext, command, request)
                : new DefaultRequestTask(appContext, command, request);
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The tasks create Handlers on the thread they run on.
                Looper.prepare();
                task.run();
            }
        }, "ExecOperatorOrder").start();
    }
}
