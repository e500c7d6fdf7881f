/*
 * Asks the update server whether a newer build of the installed client exists and reports the
 * outcome to the caller's Handler as a message code. run() checks connectivity, builds the URL
 * from the stored proxy IP and tenant id, posts the body from ClientUpdateRequest, and parses the
 * XML reply into a ClientUpdateInfo. Codes 100, 101, 102 and 103 mark the different exits, and
 * only 102 carries the ClientUpdateInfo in Message.obj so the receiver can read the offered
 * version.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Xml;

import com.obvivex.emmsdk.component.mam.worker.ViolationCheckThread;
import com.obvivex.emmsdk.component.net.request.ClientUpdateRequest;
import com.obvivex.emmsdk.component.net.response.info.ClientUpdateInfo;

/**
 * 检测是否需要更新MDM客户端线程任务类
 */
public final class AppVersionCheckTask extends ViolationCheckThread {
    private static final String TAG = "CheckAppVersionTask";
    /**
     * Target of every result message; it must be non-null once the server answers, because those
     * paths call sendEmptyMessage and obtainMessage on it directly instead of going through
     * sendResult.
     */
    private Handler handler5;
    private Context context;


    public AppVersionCheckTask(Context context, Handler handler5) {
        super(context);
        this.context = context;
        this.handler5 = handler5;
    }


    @Override
    public final void run() {
        if(!NetworkUtil3.isNetworkAvailable(context)) {
            sendResult(100);
            return;
        }
        String s = ServerPrefs.getProxyIp();
        // With no stored proxy IP the task ends here without sending any message, so the handler
        // receives nothing for this run.
        if (TextUtils.isEmpty(s)) {
            return;
        }
        String serverUrl = context.getString(ResourceIds13.string.obvivex_setting_update_server_url, s);
        if (!TextUtils.isEmpty(serverUrl)) {
            // The tenant id is appended as the only query parameter, giving a URL of the form
            // server?tenantId=id.
            serverUrl = serverUrl + "?tenantId=" + ServerPrefs.getTenantId();
        }
        Logger8.debug(TAG, "检测mdm版本server url:" + serverUrl);
        HttpPostRequest request = new HttpPostRequest();
        request.setUrl(serverUrl);
        try {
            ClientUpdateRequest checkMdmUpdateRequest = new ClientUpdateRequest(context);
            String body = checkMdmUpdateRequest.buildBody();
            Logger8.debug(TAG, body);
            request.setBody(body.getBytes("utf-8"));
            request.setContext(context);
            byte[] bytes = request.execute();
            if (bytes != null) {
                ClientUpdateInfoParser serverCmdParser = new ClientUpdateInfoParser();
                String s1 = new String(bytes, "utf-8");
                Xml.parse(s1, serverCmdParser);
                Logger8.debug(TAG, "检测mdm版本server返回数据:" + s1);

                final ClientUpdateInfo checkMdmUpdateRespone = serverCmdParser.getClientUpdateInfo();
                // Connectivity is checked again after the exchange; if it dropped meanwhile, 100
                // is sent instead of any parse result.
                if(!NetworkUtil3.isNetworkAvailable(context))
                {
                    Logger8.debug(TAG,"当前server返回结果解析为null,退出检测mdm更新");
                    handler5.sendEmptyMessage(100);// 网络未打开
                    return;
                }
                if (checkMdmUpdateRespone == null) {
                    handler5.sendEmptyMessage(101);// 检测版本异常
                } else {
                    int current_version_code = AppUtil.getInstalledVersionCode(context, context.getPackageName());
                    Logger8.debug(TAG, "设备上已安装mdm版本号:" + current_version_code + "--server版本号:"
                            + checkMdmUpdateRespone.lastedBuild);
                    // No update is offered when the reply lacks a version name, reports build -1,
                    // or the installed version code is at or above the server build. For example,
                    // installed 41 against server 42 with a version name sends 102; installed 42
                    // sends 101.
                    if (TextUtils.isEmpty(checkMdmUpdateRespone.lastedVersion)
                            || checkMdmUpdateRespone.lastedBuild == -1
                            || current_version_code >= checkMdmUpdateRespone.lastedBuild) {
                        handler5.sendEmptyMessage(101); //不需要更新
                    } else {
                        Message message = handler5.obtainMessage(102);
                        message.obj = checkMdmUpdateRespone;
                        handler5.sendMessage(message);// 更新 mdm版本
                    }
                }
            } else {
                // A null response body is reported with the same code 100 as missing network.
                sendResult(100);
            }
        } catch (Exception e) {
            // Any failure while building, sending or parsing, including the UTF-8 conversions,
            // ends here with code 103.
            sendResult(103);
            Logger8.debug(TAG, "检测mdm版本出现异常,url:" + serverUrl + "--异常信息:" + e);
            Logger8.error(TAG, "exception:" + e);
        }

    }

    /**
     * Posts an empty message with the given code, and does nothing when no handler was supplied.
     */
    private void sendResult(int type) {
        if (handler5 != null) {
            Message message = handler5.obtainMessage(type, null);
            message.sendToTarget();
        }
    }


}
