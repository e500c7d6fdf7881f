package unnamed;

import android.content.Context;
import android.os.Handler;

import com.obvivex.emmsdk.base.model.ReplayInfoModel;
import com.obvivex.emmsdk.component.net.AccountRequestProcessor;
import com.obvivex.emmsdk.component.net.response.info.ReplyInfo;

import java.util.Map;

public class AppDemotionTask2 implements Runnable {

    private static final String TAG = AppDemotionTask2.class.getSimpleName();

    private Context context;
    private RequestParams2 request;
    private int cmd;
    private Handler handler;

    public AppDemotionTask2(Context context, int cmd, RequestParams2 request, Handler handler) {
        this.context = context;
        this.request = request;
        this.cmd = cmd;
        this.handler = handler;
    }

    @Override
    public void run() {
        ReplyInfo replyInfo = null;
        AccountRequestProcessor sp = new AccountRequestProcessor(context);
        replyInfo = sp.sendRequest(cmd, request);
        if (replyInfo != null) {
            try {
                ReplayInfoModel replayInfoModel = replyInfo.replayInfoModel;
                if (replayInfoModel != null && replayInfoModel.result == 1 && replayInfoModel.data != null) {
                    Map<String, String> dataMap = (Map<String, String>) replayInfoModel.data;
                    if (dataMap.get("UnableStartCount") != null) {
                        CrashStats.setUnableStartCount(Integer.valueOf(dataMap.get("UnableStartCount")));
                    }
                    if (dataMap.get("Cycle") != null) {
                        CrashStats.setCrashCycle(Integer.valueOf(dataMap.get("Cycle")));
                    }
                    if (dataMap.get("CycleCount") != null) {
                        CrashStats.setCrashCycleCount(Integer.valueOf(dataMap.get("CycleCount")));
                    }
                    if (handler != null) {
                        handler.sendMessage(handler.obtainMessage(replayInfoModel.result));
                        return;
                    }
                } else {
                    Logger8.error(TAG, "get app demotion config failed");
                }
            } catch (Exception e) {
                Logger8.error(TAG, "error msg " + e.getMessage());
            }
        }
        if (handler != null) {
            handler.sendMessage(handler.obtainMessage(2));
        }
    }
}
