/*
 * Implements the manager interface as one process-wide object that forwards each call to
 * SandboxSDK, ServiceLocator4 or DgLogger. init needs a non-null context: it hands the context to
 * ServiceLocator4, purges old logs, then initializes the sandbox. activate keeps the caller's
 * callback in a field and registers this object as the activation service's callback, so onSuccess
 * and onFailure pass results on to the callback stored last. The version name and app id are fixed
 * strings, used in the init log and in getSDKInfo.
 */
package com.obvivex.dingguard.guard;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.obvivex.dingguard.NativeHelper;
import com.obvivex.dingguard.bean.SDKInfo;
import com.obvivex.dingguard.callback.ActivateCallBack;
import com.obvivex.dingguard.manager.EmmGuardManager;
import com.nq.sandbox.api.SandboxSDK;

import java.util.List;

import unnamed.ActivationService;
import unnamed.BaseLogger;
import unnamed.DgLogger;
import unnamed.SensitiveWordChecker;
import unnamed.ServiceLocator4;

public class EmmGuardManagerImp implements EmmGuardManager, ActivationService.ActivationCallback {
    private static EmmGuardManagerImp instance = null;

    private EmmGuardManagerImp() {
    }

    /**
     * Lazy creation. The outer check skips the lock once the instance exists. The inner check,
     * made under the class lock, stops two threads that both saw null from each building an
     * instance.
     */
    public static EmmGuardManagerImp getInstance() {
        if (instance == null) {
            synchronized (EmmGuardManagerImp.class) {
                if (instance == null) {
                    instance = new EmmGuardManagerImp();
                }
            }
        }
        return instance;
    }

    @Override
    public void init(Context mApplication) {
        // A null context returns without any setup, so the sandbox stays uninitialized.
        if (mApplication == null) {
            return;
        }
        // ServiceLocator4 gets the context before any logging or sandbox call, and its return
        // value is ignored.
        ServiceLocator4.isInitialized(mApplication);
        DgLogger.purgeLogs();
        DgLogger.logDebug("EmmGuardManagerImp", "===DingGuardSDK===VERSIONNAME===" + getVersionName() + "===VERSIONCODE===" + getAppId());
        // The init result is only logged, not returned, so a failed sandbox init shows up only in
        // the log.
        boolean init = SandboxSDK.init(mApplication);
        DgLogger.logDebug("EmmGuardManagerImp", "===SandboxSDK init result===" + init);

    }

    @Override
    public void initEnv(Context mApplication) {
        if (mApplication == null) {
            return;
        }
        // Unlike init, this sets up only the sandbox's global environment and does not touch
        // ServiceLocator4 or purge logs.
        SandboxSDK.initGlobal(mApplication);
        DgLogger.logDebug("EmmGuardManagerImp", "init env");
    }

    /**
     * Holds the id from the last getUmid call. It is written there but never read back as a cache.
     */
    private String umid;

    /**
     * 获取设备唯一设备id
     */
    @Override
    public String getUmid(Context context) {
        // A null context yields an empty string rather than null, so callers can test the result
        // with isEmpty.
        if (context == null) {
            DgLogger.logDebug("EmmGuardManagerImp", "context is null");
            return "";
        }
        // Every call goes back through the native library and the encoder.
        umid = NativeHelper.getEncodedUmid(context);
        DgLogger.logDebug("EmmGuardManagerImp", "===getUmid===" + umid);
        return umid;
    }

    /**
     * Callback from the most recent activate. If activate is called twice before a result arrives,
     * the second callback replaces the first, and only the second is notified.
     */
    private ActivateCallBack callBack;

    /**
     * 激活设备
     *
     * @param host     必传
     * @param port     必传
     * @param account  可传空
     * @param regValue 必传
     * @param umid     必传
     * @param encode   必传
     * @param callBack 激活结果回调
     */
    @Override
    public void activate(String host, String port, String account, String regValue, String umid, String encode, ActivateCallBack callBack) {
        // regValue is masked as *** in the log, while host, port, account, umid and encode are
        // logged as given.
        DgLogger.logDebug("EmmGuardManagerImp", "start activate" + host + " port==" + port + "  userId==" + account + " token===" + "***" + " umid==" + umid + " teid==" + encode);
        // This check only logs. The activation request below is still sent when a required value
        // is empty.
        if (TextUtils.isEmpty(host) || TextUtils.isEmpty(port) || TextUtils.isEmpty(regValue) || TextUtils.isEmpty(umid) || TextUtils.isEmpty(encode)) {
            DgLogger.logDebug("EmmGuardManagerImp", "some active param is null");
        }
        // The callback is stored before the service is called, so a result delivered during the
        // activate call still finds it.
        this.callBack = callBack;
        ServiceLocator4.getActivationService().activate(host, port, account, regValue, umid, encode, this);
    }

    @Override
    public boolean queryActivationStatus() {
        boolean isActivate = false;
        // With no activation service available the answer is false, which callers cannot tell
        // apart from "not activated".
        if (ServiceLocator4.getActivationService() != null) {
            isActivate = ServiceLocator4.getActivationService().isActivated();
        } else {
            DgLogger.logDebug("EmmGuardManagerImp", "EmmSDK.getActivationManager() is null");
        }
        return isActivate;
    }

    @Override
    public void drawNativeWaterMark(Activity mActivity, View contentView, int xml, int watermarkColor, String fontText) {
        // Only the activity, view and text are checked. xml and watermarkColor are passed through
        // as given.
        if (mActivity == null || contentView == null || TextUtils.isEmpty(fontText)) {
            DgLogger.logDebug("EmmGuardManagerImp", "drawNativeWaterMark some params is null");
            return;
        }
        SandboxSDK.addWatermark(contentView, xml, watermarkColor, fontText);
    }

    @Override
    public void drawImageViewWaterMark(ImageView image, int xml, int watermarkColor) {
        if (image == null) {
            DgLogger.logDebug("EmmGuardManagerImp", "drawImageViewWaterMark some params is null");
            return;
        }
        SandboxSDK.addImageViewWatermark(image, xml, watermarkColor);
    }

    @Override
    public String getH5WaterMarkConfig(String xml) {
        return SandboxSDK.getH5WatermarkConfig(xml);
    }

    @Override
    public void setLogFilter(LogFilter logFilter) {
        // A null filter clears DgLogger's filter. Otherwise an adapter forwards each shouldLog
        // query to the caller's filter, where true lets the line be printed.
        if (logFilter == null) {
            DgLogger.setFilter(null);
        } else {
            DgLogger.setFilter(new BaseLogger.LogFilter() {
                @Override
                public boolean shouldLog(int priority, String tag, String msg) {
                    return logFilter.filter(priority, tag, msg);
                }
            });
        }
    }

    @Override
    public void processPushJson(String json) {
        // Null or empty JSON is ignored. Any other text is handed whole to setServerAddress,
        // without parsing here.
        if (!TextUtils.isEmpty(json)) {
            ServiceLocator4.getSettingsWriter().setServerAddress(json);
        }
    }

    @Override
    public SDKInfo getSDKInfo() {
        // A new SDKInfo is built on every call from the two fixed strings below.
        SDKInfo sdkInfo = new SDKInfo(getAppId(), getVersionName());
        return sdkInfo;
    }

    @Override
    public boolean matchKeywords(String url) {
        SensitiveWordChecker sensitiveWordChecker = ServiceLocator4.getSensitiveWordPolicy();
        // With no sensitive-word policy, every URL is reported as not matching.
        return sensitiveWordChecker != null ? sensitiveWordChecker.containsSensitiveWord(url) : false;
    }

    @Override
    public void acquireContent(Context mApplication) {
        // This clears data through the settings writer and passes the context along.
        ServiceLocator4.getSettingsWriter().clearData(mApplication);
    }

    @Override
    public boolean addInnerLinkSchemeWhiteList(List<String> whiteList) {
        boolean restult = false;
        // Any exception from the sandbox becomes a false result plus an error log with the stack
        // trace.
        try {
            restult = SandboxSDK.addInnerLinkSchemeWhiteList(whiteList);
        } catch (Exception e) {
            DgLogger.logError("EmmGuardManagerImp", "addInnerLinkSchemeWhiteList exception:" + Log.getStackTraceString(e));
        }
        return restult;
    }

    @Override
    public boolean removeInnerLinkSchemeWhiteList(List<String> whiteList) {
        boolean restult = false;
        try {
            restult = SandboxSDK.removeInnerLinkSchemeWhiteList(whiteList);
        } catch (Exception e) {
            DgLogger.logError("EmmGuardManagerImp", "removeInnerLinkSchemeWhiteList exception:" + Log.getStackTraceString(e));
        }
        return restult;
    }

    @Override
    public List<String> getInnerLinkSchemeWhiteList() {
        // Returns null if the sandbox throws, so callers must handle null as well as a list.
        List<String> restult = null;
        try {
            restult = SandboxSDK.getInnerLinkSchemeWhiteList();
        } catch (Exception e) {
            DgLogger.logError("EmmGuardManagerImp", "removeInnerLinkSchemeWhiteList exception:" + Log.getStackTraceString(e));
        }
        return restult;
    }


    /**
     * 激活回调
     */
    @Override
    public void onSuccess(String s) {
        // Success always reports code 1 with a fixed message, and the string argument is ignored.
        // Nothing is reported if no callback was stored.
        if (callBack != null) {
            callBack.onActivateCompleted(1, "激活成功");
        }
    }

    @Override
    public void onFailure(int i) {
        // The service's failure code is passed on unchanged. For example, onFailure(5) becomes
        // onActivateCompleted(5, "激活失败").
        if (callBack != null) {
            callBack.onActivateCompleted(i, "激活失败");
        }
    }

    @Override
    public void onClear() {
        // A clear request from the activation service wipes sandbox data. The stored callback is
        // left in place.
        SandboxSDK.clearData();
    }

    /**
     * Fixed values. Changing them changes both the init log line and what getSDKInfo reports.
     */
    private static String getVersionName() {
        return "1.0.8";
    }

    private static String getAppId() {
        return "10000008";
    }
}
