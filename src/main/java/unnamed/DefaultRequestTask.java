package unnamed;

import android.content.ContentValues;
import android.content.Context;

import com.obvivex.emmsdk.component.net.AccountRequestProcessor;
import com.obvivex.emmsdk.component.net.response.info.AppInfo;
import com.obvivex.emmsdk.component.net.response.info.ReplyInfo;
import com.obvivex.emmsdk.component.net.response.info.UserInfo;

import java.util.List;

/**
 * Sends a request and handles the reply by its result code.
 */
public final class DefaultRequestTask implements Runnable {

    private Context context;
    private ChangeChecker store;
    private RequestParams2 request;
    private int cmd;

    public DefaultRequestTask(Context context, int cmd, RequestParams2 request) {
        this.context = context;
        this.request = request;
        this.cmd = cmd;
        store = ChangeChecker.getInstance(context);
    }

    @Override
    public final void run() {
        Logger8.info("TaskDefault", "mRequestInfo=" + request);
        AccountRequestProcessor sp = new AccountRequestProcessor(
                context);
        switch (cmd) {
            case 3010:
                ContentValues values1 = request.values;
                values1.put("Token", ChangeChecker
                        .getStoredValue());
                request.values = values1;
                break;
            case 3111:
                ContentValues values = request.values;
                values.put("circle_opero_key",
                        ChangeChecker.getOnnetCode());
                values.put("appli_stra_key", ChangeChecker
                        .getDeviceCode());
                request.values = values;
                break;
            default:
                break;
        }

        ReplyInfo replyInfo = sp.sendRequest(cmd, request);
        if (replyInfo == null || replyInfo.operInfo == null) {
            return;
        }
        Logger8.info("TaskDefault", "replyInfo.operInfo.result="
                + replyInfo.operInfo.result);

        DeviceAdminHelper dah = DeviceAdminHelper.getInstance(context);
        switch (replyInfo.operInfo.result) {
            case 1:
                replyInfo = processReply(cmd, replyInfo);
                handleReply(replyInfo);
                //此处如果服务器回复的result=1的时候再来保存uploaded token
                if (cmd == 3010) {
                    String hpnsToken = HpnsPrefs.getHpnsToken();
                    HpnsPrefs.setHpnsUploadedToken(hpnsToken);
                    Logger8.warn("TaskDefault", "uploaded token:" + hpnsToken);
                }
                break;
            case 91:
                Logger8.warn("TaskDefault", "网络请求返还91，代表设备已被擦除。");
                dah.removeDevice(false);
                MdmServiceUtil.stopMdmJobService();
                break;
            case 92:
                Logger8.warn("TaskDefault", "网络请求返回92，代表设备已淘汰。");
                dah.removeDevice(false);
                MdmServiceUtil.stopMdmJobService();
                break;
            case 93:
                Logger8.warn("TaskDefault", "网络请求返回93，代表设备被重置。");
                dah.wipeData();
                break;
            default:
                break;
        }
    }

    private void handleReply(ReplyInfo replyInfo) {
        if (replyInfo.nextActionInfo != null) {
            Logger8.info("TaskDefault", "nextAction ="
                    + replyInfo.nextActionInfo.excuteFlag);
            ExecOperatorOrder.execute(context, replyInfo.nextActionInfo);
        }
        if (replyInfo.appListInfo != null) {
            for (AppInfo appInfo : replyInfo.appListInfo.appInfoList) {
                Logger8.debug("TaskDefault", appInfo.toString());
            }
        }
        if (replyInfo.appCategorieList != null) {
            for (ResultInfo categorieInfo : replyInfo.appCategorieList) {
                Logger8.debug("TaskDefault", categorieInfo.code + ","
                        + categorieInfo.message);
            }
        }
        if (replyInfo.deviceConfig != null) {
            Logger8.info("TaskDefault", "deviceConfig ="
                    + replyInfo.deviceConfig.toString());
        }
    }

    private ReplyInfo processReply(int cmd, ReplyInfo replyInfo) {
        switch (cmd) {
            case 3010:
                ChangeChecker.resetStoredValue();
                break;
            case 3102:
                store.saveChanges();
                break;
            case 3111:
                UserInfo userInfo = replyInfo.userInfo;
                if (userInfo != null) {
                    if (userInfo.locationTime <= LocationConfig.MIN_LOCATION_TIME || userInfo.mapViewType <= 0) {
                        Logger8.info("TaskDefault", "MapTypeError,value can not below 0," +
                                "curMapType = " + userInfo.mapViewType + "** OR location time error,value can not below 1," +
                                "curlocInterval =" + userInfo.locationTime);
                    } else {
                        SharedPreferenceManager prefCache = SharedPreferenceManager.getInstance();
                        prefCache.init(context);
                        LocationUtil.applyUserInfo(context, prefCache, userInfo);
                    }
                }
                if (replyInfo.userInfo != null) {
                    FenceUtils.scheduleGeoFenceDetect(context, replyInfo.userInfo.fenceInterval);
                }
                break;
            case 3333:

                List<String> pushContentList = replyInfo.pushContentList;
                if (pushContentList != null && pushContentList.size() > 0) {
                    for (String content : pushContentList) {
                        Logger8.info("TaskDefault", "处理push："
                                + content);
                        PushCommandManager.getInstance(context).analyzeJson(content);
                    }
                }
                break;
            default:
                break;
        }

        return replyInfo;
    }

}
