package unnamed;

import android.content.Context;
import android.os.Handler;

import com.obvivex.emmsdk.component.net.AccountRequestProcessor;
import com.obvivex.emmsdk.component.net.response.info.ReplyInfo;

public class AppConfigTask implements Runnable {

    private static final String TAG = AppConfigTask.class.getSimpleName();

    private Context context;
    private RequestParams2 request;
    private int cmd;
    private Handler handler;

    public AppConfigTask(Context context, int cmd, RequestParams2 request,
                         Handler handler) {
        this.context = context;
        this.request = request;
        this.handler = handler;
        this.cmd = cmd;
    }

    @Override
    public void run() {
        Logger8.info(TAG, "run");
        ReplyInfo replyInfo = null;

        AccountRequestProcessor sp = new AccountRequestProcessor(
                context
        );

        replyInfo = sp.sendRequest(cmd, request);

        if (replyInfo == null) {
            return;
        }

        try {
            if (replyInfo.operInfo != null) {
                if (replyInfo.operInfo.result == 1) {
                    String configInfo = replyInfo.appConfInfo;
                    Logger8.info(TAG, "cofig info :" + configInfo);
                    handler.sendMessage(handler.obtainMessage(
                            102, configInfo));
                } else {
                    handler.sendMessage(handler.obtainMessage(replyInfo.operInfo.result));
                }
            }
        } catch (Exception e) {
            Logger8.debug(TAG, "error msg " + e.getMessage());
        }
    }
}
