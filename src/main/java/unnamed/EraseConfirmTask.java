package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.os.Handler;

import com.obvivex.emmsdk.component.net.AccountRequestProcessor;
import com.obvivex.emmsdk.component.net.response.info.ReplyInfo;

public final class EraseConfirmTask implements Runnable {

    private Context context;
    private RequestParams2 request;
    private int cmd;

    public EraseConfirmTask(Context context, int cmd, RequestParams2 request) {
        this.context = context;
        this.request = request;
        this.cmd = cmd;
    }

    @Override
    public final void run() {
        try {
            Thread.sleep(1000);
        } catch (InterruptedException e) {
            Logger8.error("TaskEraseConfirm", "exception:" + e);
        }

        AccountRequestProcessor sp = new AccountRequestProcessor(
                context);
        String clientUID = ServiceLocator4.getValueProvider().getValue();
        ContentValues values1 = request.values;
        values1.put("ClientUID", clientUID);
        request.values = values1;

        new Handler();
        ReplyInfo replyInfo = sp.sendRequest(cmd, request);
        Logger8.info("TaskEraseConfirm", "replyInfo :" + replyInfo);
        if (replyInfo != null) {
            if (replyInfo.operInfo != null
                    && replyInfo.operInfo.result == 1) {
                if (replyInfo.eraseConfirm != null) {
                    if (replyInfo.eraseConfirm.deviceRemoved.equals("1")) {
                        DeviceEraser.erase(context);
                    }
                } else {
                    Logger8.info("TaskEraseConfirm",
                            "确认擦除cmd3119返回报文没有deviceStatus节点也执行擦除操作,开始擦除设备");
                    DeviceEraser.erase(context);
                }
            } else if (replyInfo.operInfo != null
                    && replyInfo.operInfo.result == 61) {
                Logger8.info("TaskEraseConfirm",
                        "确认擦除cmd3119因网络连接问题无法获取服务器response,开始擦除设备");
                DeviceEraser.erase(context);
            }
        } else {
            Logger8.info("TaskEraseConfirm",
                    "确认擦除cmd3119因response=null,开始擦除设备");
            DeviceEraser.erase(context);
        }
    }

}
