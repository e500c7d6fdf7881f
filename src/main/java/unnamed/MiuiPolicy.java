/*
 * Static policy helpers for the plugin: a brand check, a status upload through
 * AccountRequestProcessor, and a recovery routine that lifts every restriction through
 * MiuiPluginManager. The public static maps start empty and the flags start false; they are
 * shared, mutable, process-wide state.
 */
package unnamed;

import android.content.Context;

import com.obvivex.emmsdk.component.net.AccountRequestProcessor;
import com.obvivex.emmsdk.component.net.response.info.NextActionInfo;
import com.obvivex.emmsdk.component.net.response.info.ReplyInfo;

import java.util.HashMap;
import java.util.Map;

public class MiuiPolicy {
    private static final String tag = MiuiPolicy.class.getSimpleName();
    public static Map<String, Integer> firstPolicyMap = new HashMap<>();
    public static Map<String, Integer> secondPolicyMap = new HashMap<>();
    public static Map<String, Integer> thirdPolicyMap = new HashMap<>();
    public static Map<String, Integer> fourthPolicyMap = new HashMap<>();
    public static Map<String, Integer> fifthPolicyMap = new HashMap<>();
    public static Map<String, Integer> sixthPolicyMap = new HashMap<>();
    public static Map<String, Integer> seventhPolicyMap = new HashMap<>();
    public static Map<String, Integer> eighthPolicyMap = new HashMap<>();
    public static boolean firstPolicyFlag = false;
    public static boolean secondPolicyFlag = false;
    public static boolean thirdPolicyFlag = false;
    public static boolean fourthPolicyFlag = false;

    /**
     * 检测是否小米设备
     */
    public static boolean isXiaomiDevice() {
        // Case-insensitive comparison against the hard-coded brand, so any capitalisation of the
        // reported brand matches.
        if ("xiaomi".equalsIgnoreCase(DeviceUtil2.getBrand())) {
            return true;
        }
        Logger8.a(tag, "current device is illegal!");
        return false;
    }

    /**
     * 上传插件状态
     */
    public static void uploadPluginStatus(Context c, int statusFlag) {
        Logger8.a(tag, "上传小米插件状态:" + statusFlag);
        AccountRequestProcessor request = new AccountRequestProcessor(c);
        RequestParams2 mIntegrateRequest = new RequestParams2();
        NextActionInfo nextActionInfo = new NextActionInfo();
        // addCommonParams returns the request object that is used from here on, so the value put
        // next goes into that returned object's values.
        mIntegrateRequest = ApkInfoCollector.addCommonParams(nextActionInfo, mIntegrateRequest);
        mIntegrateRequest.values.put("HuaWeiPluginStatus", statusFlag);
        // Request code 4602 carries statusFlag. The reply only feeds the following log call, which
        // falls back to false when the reply or its operInfo is null.
        ReplyInfo replyInfo = request.sendRequest(4602, mIntegrateRequest);
        Logger8.a(tag, "上传小米插件状态返回  值:"
                + (replyInfo != null && replyInfo.operInfo != null ? replyInfo.operInfo.result : false));
    }

    /**
     * 恢复小米策略
     */
    public static void recoverXiaomiPolicy(Context c) {
        Logger8.a(tag, "recovery xiaomi EMUI Policy");
        MiuiPluginManager manager = MiuiPluginManager.getInstance(c);
        manager.showPluginAppIcon();
        manager.restrictGps(false);
        manager.restrictNfc(false);
        manager.restrictPhoneCallIn(false);
        manager.restrictPhoneCallOut(false);
        manager.restrictSmsIn(false);
        manager.restrictSmsOut(false);
        manager.restrictUsbDebug(false);
        manager.restrictSafeMode(false);
        manager.restrictOtg(false);
        manager.restrictMtp(false);
        manager.restrictSdCard(false);
        manager.restrictWifi();
        manager.restrictBluetooth(false);
    }
}
