package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.os.Handler;

import com.obvivex.emmsdk.component.net.AccountRequestProcessor;
import com.obvivex.emmsdk.component.net.response.info.ReplyInfo;

public final class InoutFenceTask implements Runnable {

    private Context context;
    private RequestParams2 request;
    private int cmd;

    public InoutFenceTask(Context context, int cmd, RequestParams2 request) {
        this.context = context;
        this.request = request;
        this.cmd = cmd;
    }

    @Override
    public final void run() {

        AccountRequestProcessor sp = new AccountRequestProcessor(
                context);
        String clientUID = ServiceLocator4.getValueProvider().getValue();
        ContentValues values1 = request.values;
        values1.put("ClientUID", clientUID);
        request.values = values1;

        new Handler();
        ReplyInfo replyInfo = sp.sendRequest(cmd, request);
        if (replyInfo != null) {
            if (replyInfo.operInfo != null) {
                if (replyInfo.operInfo.result == 1) {
                    return;
                }
            }

        } else {
            Logger8.info("TaskInoutFence", "TaskInoutFence response=null");
        }
    }

}
