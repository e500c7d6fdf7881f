/*
 * Starts a remote-control session for a managed app by launching the activity that answers the
 * RemoteConfirm action. Server ip and port come from the app's pushed configuration when there is
 * one. Otherwise they come from defaults built from the stored server address, and the device id
 * and license fill the rest. Failures outside the launch report status "8" through uploadStatus,
 * and the resolve helpers tell whether any app answers that action.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.text.TextUtils;

import com.obvivex.emmsdk.base.model.AppConfigModel;
import com.obvivex.emmsdk.base.model.rc.RemoteControlConfigModel;
import com.obvivex.emmsdk.component.net.response.info.NextActionInfo;

import org.json.JSONArray;
import org.json.JSONObject;

public class RemoteControlLauncher {

    private static final String TAG = RemoteControlLauncher.class.getSimpleName();

    public static void startRemoteControl(Context context, String flowNum, String packageName) {
        try {
            RemoteControlConfigModel rcConfigModel = getRemoteControlConfig(context, packageName);

            Logger8.info(TAG, "startRemoteControl rcConfig = " + rcConfigModel);
            // A config flagged with errorCode "8" is still non-null, so these defaults are skipped
            // and the launch goes ahead with its unset fields.
            if(rcConfigModel == null){
                rcConfigModel = new RemoteControlConfigModel();
                rcConfigModel.udid = getUdid();
                rcConfigModel.license = getLicense();
                rcConfigModel.serverPort = "8844";
                if(!TextUtils.isEmpty(ServerPrefs.getServerIp())) {
                    // Keeps the text before the first colon, so a stored value of host:8443 yields
                    // host.
                    rcConfigModel.serverIp = ServerPrefs.getServerIp().split(":")[0];
                    Logger8.info(TAG, "startRemoteControl def rcConfig.serverIp = " + rcConfigModel.serverIp);
                }
            }

            rcConfigModel.packageName = packageName;
            rcConfigModel.flowNum = flowNum;
            try {
                Intent intent = new Intent("com.obvivex.rc.RemoteConfirm");
                // Needed because the given context may not be an Activity; starting an activity
                // from any other context without a new task throws.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("flowNum", rcConfigModel.flowNum);
                intent.putExtra("extServerIp", rcConfigModel.serverIp);
                intent.putExtra("proxyIp", ServerPrefs.getProxyIp());
                intent.putExtra("extServerPort", rcConfigModel.serverPort);
                intent.putExtra("extUdId", rcConfigModel.udid);
                intent.putExtra("extLicense", rcConfigModel.license);
                intent.putExtra("rcIsUseSag", false);
                context.startActivity(intent);
            } catch (Exception e) {
                Logger8.info(TAG, "launchRemoteControl function error:" + e);
            }
        } catch (Exception e){
            Logger8.info(TAG, "startRemoteControl function error:" + e);

            // Only failures outside the launch block, such as while building the default config,
            // reach this catch and report code 8.
            uploadStatus(context, "8", flowNum);
        }
    }

    public static String getLicense() {
        // Falls back to an empty string when the license cannot be read.
        String license = "";
        try {
            license = KnoxSafePrefs.getSafeLicense();
            Logger8.info(TAG, "getLicense success");
        } catch (Exception e) {
            Logger8.info(TAG, "getLicense function error," + e);
        }
        return license;
    }

    private static String getUdid() {
        return ServiceLocator4.getValueProvider().getValue();
    }

    public static String getRemoteControlPackage(Context context) {
        ResolveInfo rcActivity = resolveRemoteControlActivity(context);
        if (rcActivity == null) {
            // An empty string means no activity resolves for the action.
            return "";
        } else {
            return rcActivity.activityInfo.packageName;
        }
    }

    public static void uploadStatus(Context context, String errorCode, String flowNum) {
        try {
            RequestParams2 params = new RequestParams2();
            params.values.put("remote_control_status_key", errorCode);
            params.values.put("flow_num_key", flowNum);
            // The status and flow number go out as parameters of next action 3030; any exception
            // is logged and swallowed.
            ExecOperatorOrder.execute(context, new NextActionInfo(3030), params);
        } catch (Exception e){
            Logger8.info(TAG, "uploadStatus function exception," + e);
        }
    }

    private static RemoteControlConfigModel getRemoteControlConfig(Context context, String packageName){
        RemoteControlConfigModel rcConfigModel = null;
        try {
            AppConfigModel appConfig = AppConfigUtil.getAppConfig(context,
                    packageName);
            if (appConfig != null) {
                // only handed out once fully built, so a parse error yields null
                RemoteControlConfigModel configModel = new RemoteControlConfigModel();
                String extJson = appConfig.getExtParams();
                // A disabled config or empty ext params give a model with only errorCode "8" set;
                // ip, port, udid and license stay unset.
                if (!appConfig.isEnableConfig() || TextUtils.isEmpty(extJson)) {
                    configModel.errorCode = "8";
                } else {
                    // Wrapping the params as the value of "config" lets a top-level JSON array be
                    // read with optJSONArray. If the params are not an array, optJSONArray returns
                    // null, length() throws, and the catch makes the result null.
                    String json = "{\"config\":" + extJson + "}";
                    JSONObject obj = new JSONObject(json);
                    JSONArray jsonArray = obj.optJSONArray("config");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObj = jsonArray.optJSONObject(i);
                        if (jsonObj != null) {
                            String jsonName = jsonObj.optString("name");
                            if (jsonName != null
                                    && jsonName.equals("mrcConfig")) {
                                String jsonValue = jsonObj.optString("value");
                                JSONObject jsonValueObj = new JSONObject(
                                        jsonValue);
                                if(!jsonValueObj.isNull("ip")){
                                    configModel.serverIp = jsonValueObj.getString("ip");
                                }

                                if(!jsonValueObj.isNull("port")){
                                    configModel.serverPort = jsonValueObj.getString("port");
                                }
                            }
                        } else {
                            continue;
                        }
                    }

                    configModel.udid = getUdid();
                    configModel.license = getLicense();
                }
                rcConfigModel = configModel;
            }
        } catch (Exception e){
            Logger8.info(TAG, "getRemoteControlServerConfig function exception," + e);
        }
        return rcConfigModel;
    }

    private static ResolveInfo resolveRemoteControlActivity(Context context) {
        Intent intent = new Intent("com.obvivex.rc.RemoteConfirm");
        // MATCH_DEFAULT_ONLY keeps only activities in CATEGORY_DEFAULT, which are the ones an
        // implicit startActivity with this intent can launch.
        ResolveInfo resolveInfo = context.getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
        return resolveInfo;
    }

    /**
     * True exactly when some activity resolves for the RemoteConfirm action.
     */
    public static boolean isRemoteControlAvailable(Context context) {
        ResolveInfo rcActivity = resolveRemoteControlActivity(context);
        if (rcActivity != null) {
            return true;
        } else {
            return false;
        }
    }
}
