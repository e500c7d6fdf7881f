package unnamed;

import android.content.Context;

import com.obvivex.emmsdk.base.model.ReplayInfoModel;
import com.obvivex.emmsdk.component.net.AccountRequestProcessor;
import com.obvivex.emmsdk.component.net.response.info.ReplyInfo;

import java.util.ArrayList;

public class CallWhiteListTask implements Runnable {

    private static final String TAG = CallWhiteListTask.class.getSimpleName();

    private Context context;
    private RequestParams2 request;
    private int cmd;

    public CallWhiteListTask(Context context, int cmd, RequestParams2 request) {
        this.context = context;
        this.request = request;
        this.cmd = cmd;
    }

    @Override
    public void run() {
        ReplyInfo replyInfo = null;

        AccountRequestProcessor sp = new AccountRequestProcessor(context);

        replyInfo = sp.sendRequest(cmd, request);

        if (replyInfo == null) {
            return;
        }

        try {
            ReplayInfoModel replayInfoModel = replyInfo.replayInfoModel;
            if (replayInfoModel != null && replayInfoModel.result == 1) {
                ArrayList<String> callWhiteList = (ArrayList<String>) replayInfoModel.data;
                if (callWhiteList != null) callWhiteList.remove("");
                Logger8.info(TAG, "get call white list success");
                ConfigHistoryHelper.deleteAllHistoryContactWhiteList(context);
                ConfigHistoryHelper.deleteContactWhiteListHistory(context);
                if (callWhiteList != null && callWhiteList.size() > 0) {
                    ConfigHistoryHelper.addContactWhiteListHistory(context, replayInfoModel.flowNum, "", callWhiteList.toString());
                    Logger8.info(TAG, "call white list: " + callWhiteList.toString());
                }
                AppPrefs.isStateInJail();
            } else {
                Logger8.info(TAG, "get call white list fail");
            }
        } catch (Exception e) {
            Logger8.info(TAG, "error msg " + e.getMessage());
        }
    }
}
