package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.obvivex.emmsdk.component.net.AccountRequestProcessor;
import com.obvivex.emmsdk.component.net.response.info.ReplyInfo;

public final class EraseExceptionTask implements Runnable {

    private Context context;
    private RequestParams2 request;
    private int cmd;

    public EraseExceptionTask(Context context, int cmd, RequestParams2 request) {
        this.context = context;
        this.request = request;
        this.cmd = cmd;
    }

    @Override
    public final void run() {
        try {
            Thread.sleep(1000);
        } catch (InterruptedException e) {
            Logger8.error("TaskEraseException", "exception:" + e);
        }

        AccountRequestProcessor sp = new AccountRequestProcessor(
                context);
        String clientUID = ServiceLocator4.getValueProvider().getValue();
        ContentValues values1 = request.values;
        values1.put("ClientUID", clientUID);
        request.values = values1;

        new Handler(Looper.getMainLooper());
        ReplyInfo replyInfo = sp.sendRequest(cmd, request);
        if (replyInfo != null) {
            if (replyInfo.operInfo != null
                    && replyInfo.operInfo.result == 1) {
                Logger8.info("TaskEraseException",
                        "上报擦除异常cmd3120成功");
            } else {
                Logger8.info("TaskEraseException",
                        "报擦除异常cmd3120失败,获取到的result为:"
                                + (replyInfo.operInfo != null ? replyInfo.operInfo.result : null));
            }
        } else {
            Logger8.info("TaskEraseException",
                    "报擦除异常cmd3120失败reply=null");

        }
    }

}
