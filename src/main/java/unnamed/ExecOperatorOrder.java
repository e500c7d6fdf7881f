package unnamed;

import android.content.Context;

import com.obvivex.emmsdk.component.net.AccountRequestProcessor;
import com.obvivex.emmsdk.component.net.response.info.NextActionInfo;
import com.obvivex.emmsdk.component.net.response.info.ReplyInfo;

/**
 * Runs the command the server asks for next, on a worker thread: the request of that command
 * (with the common values) is sent, and if the server's reply names a further command, that one
 * follows. Nothing is sent for a missing action or a command of 0.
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
        new Thread(new Runnable() {
            @Override
            public void run() {
                NextActionInfo action = nextActionInfo;
                RequestParams2 values = params;
                AccountRequestProcessor processor = new AccountRequestProcessor(context.getApplicationContext());
                while (action != null && action.excuteFlag > 0) {
                    RequestParams2 request = ApkInfoCollector.addCommonParams(action, values);
                    Logger8.debug("ExecOperatorOrder", "run next command " + action.excuteFlag);
                    ReplyInfo reply = processor.sendRequest(action.excuteFlag, request);
                    action = reply == null ? null : reply.nextActionInfo;
                    values = null;
                }
            }
        }, "ExecOperatorOrder").start();
    }
}
