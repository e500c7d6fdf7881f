package unnamed;

import android.content.Context;
import android.os.Handler;

import com.obvivex.emmsdk.component.mam.worker.ViolationCheckThread;
import com.obvivex.emmsdk.component.net.response.info.ReplyInfo;

/**
 * Logs the user out on the server (command 3022) and reports the server's result code to the handler
 * (-1 when there is no answer).
 */
public class LogoutTask extends ViolationCheckThread {
    private final Handler resultHandler;
    private final String userName;

    public LogoutTask(Context context, Handler handler, String userName) {
        super(context);
        this.resultHandler = handler;
        this.userName = userName;
    }

    @Override
    public void run() {
        RequestParams2 params = new RequestParams2();
        params.values.put("user_id", userName);
        ReplyInfo reply = handler.sendRequest(3022, params);
        if (cancelled) {
            return;
        }
        int result = (reply == null || reply.operInfo == null) ? -1 : reply.operInfo.result;
        resultHandler.sendMessage(resultHandler.obtainMessage(result));
    }
}
