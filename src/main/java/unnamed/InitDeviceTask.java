package unnamed;

import android.content.Context;
import android.os.Handler;

import com.obvivex.emmsdk.component.net.AccountRequestProcessor;
import com.obvivex.emmsdk.component.net.response.info.ReplyInfo;

public final class InitDeviceTask implements Runnable {

    private Context context;
    private RequestParams2 request;
    private int cmd;
    private Handler handler;

    public InitDeviceTask(Context context, int cmd, RequestParams2 request,
                          Handler handler) {
        this.context = context;
        this.request = request;
        this.cmd = cmd;
        this.handler = handler;
    }

    @Override
    public final void run() {
        Logger8.info("TaskInitDevice", "run " + cmd);
        try {
            Thread.sleep(3000);
        } catch (InterruptedException e) {
            Logger8.error("TaskInitDevice", "exception:" + e);
        }

        AccountRequestProcessor sp = new AccountRequestProcessor(
                context);
        ReplyInfo replyInfo = sp.sendRequest(cmd, request);
        if (replyInfo != null && replyInfo.operInfo != null) {
            switch (replyInfo.operInfo.result) {
                case 1:
                    switch (cmd) {
                        case 3101:
                            Logger8.warn("TaskInitDevice", "设备初始化成功");
                            RegisterFlag.markRegistered();
                            AppPrefs.setUploadInitDevice(true);
                            ConfigHistoryHelper.init();
                            break;
                        default:
                            break;
                    }

                    if (replyInfo.nextActionInfo != null) {
                        Logger8.info("TaskInitDevice", "nextAction ="
                                + replyInfo.nextActionInfo.excuteFlag);
                        ExecOperatorOrder.execute(context,
                                replyInfo.nextActionInfo);
                    }
                    if (handler != null) {
                        handler.sendMessage(handler.obtainMessage(0));
                    }
                    break;
                default:
                    if (handler != null) {
                        handler.sendMessage(handler
                                .obtainMessage(replyInfo.operInfo.result));
                    }
                    break;
            }
            if (replyInfo.operInfo.result != 1
                    && replyInfo.nextActionInfo != null) {
                Logger8.info("TaskInitDevice", "nextAction ="
                        + replyInfo.nextActionInfo.excuteFlag);
                ExecOperatorOrder.execute(context,
                        replyInfo.nextActionInfo);
            }
        } else {
            if (handler != null) {
                handler.sendMessage(handler
                        .obtainMessage(61));
            }
        }
    }

}
