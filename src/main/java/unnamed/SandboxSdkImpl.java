/*
 * Implements the sandbox SDK entry points as a lazily created singleton that keeps the application
 * context in a static field shared with helper tasks. init checks the meta-data authorization code
 * against a digest derived from the package name. On success it sets up the native side, loads
 * config on a background thread and registers two broadcast receivers. On failure it schedules
 * onAppExit on the main looper. onAppExit undoes the registrations and then either clears app data
 * or stops the app's other services and processes and exits. The other methods forward watermark,
 * config and scheme whitelist work to manager classes, and several of them read appContext, so
 * they depend on init having set it.
 */
package unnamed;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.nq.model.DeviceInfo;
import com.nq.model.WatermarkConfig;
import com.nq.sandbox.api.ISandboxSdk;
import com.nq.sandboxImpl.jni.H;
import com.nq.sandboxImpl.receiver.NetworkChangedReceiver;
import com.nq.sandboxImpl.receiver.SandboxConfigReceiver;

import java.security.NoSuchAlgorithmException;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SandboxSdkImpl
implements ISandboxSdk {

    /**
     * Set by init and read by ConfigLoadTask and by several methods here, it stays null until init
     * receives a non-null context.
     */
    static Context appContext = null;
    private static ISandboxSdk instance = null;
    /**
     * Each receiver field is non-null exactly while its receiver is registered, so init registers
     * it once however often it runs, and onAppExit nulls it after unregistering.
     */
    private SandboxConfigReceiver configReceiver;
    private NetworkChangedReceiver connectivityReceiver;

    public static Context getContext() {
        return appContext;
    }

    public static ISandboxSdk getInstance() {
        // The outer test skips the lock once the instance exists, and the inner test stops two
        // threads that both saw null from each creating an instance.
        if (instance == null) {
            synchronized (SandboxSdkImpl.class) {
                if (instance == null) {
                    instance = new SandboxSdkImpl();
                }
            }
        }
        return instance;
    }

    private SandboxSdkImpl() {
    }

    @Override
    public int init(Context context) {
        // -3 is returned when context is null or the auth code fails the check, and 0 only after
        // the full success path; missing meta-data or a missing code throws instead.
        int result = -3;
        SandboxLog.logDebug("SandboxSdkImpl", " SandboxSDK init ...sdk version:1.3.10.14");
        if (context != null) {
            // This must be assigned before isIllegalAuthCode runs, because that method builds the
            // expected code from appContext's package name.
            appContext = context;
            Bundle bundle = AppUtil2.getAppMetaData(context);
            if (bundle == null) {
                throw new IllegalArgumentException("Please configure your meta_data correctly");
            }
            String authCode = bundle.getString("SANDBOX_SDK_AUTHORIZATION_CODE");
            if (TextUtils.isEmpty(authCode)) {
                throw new IllegalArgumentException("Please configure your SANDBOX_SDK_AUTHORIZATION_CODE meta_data");
            }
            // isIllegalAuthCode returns true on a mismatch, so this branch is the valid-code path.
            if (!isIllegalAuthCode(authCode)) {
                SandboxLog.flush();
                H.initNative(context);
                SandboxLog.logDebug("SandboxSdkImpl", "===loadPolicyAndExecute==");
                // Config loading runs on a new thread so init returns without waiting, which means
                // the config may be applied after init has returned.
                new Thread(new ConfigLoadTask()).start();
                SandboxLog.logDebug("SandboxSdkImpl", "===registerSandboxReceiver==");
                // Without this null check a second init would register another receiver instance
                // for the same actions.
                if (configReceiver == null) {
                    configReceiver = new SandboxConfigReceiver();
                    IntentFilter filter = new IntentFilter();
                    filter.addAction("com.nq.sandbox.clear.local.config");
                    filter.addAction("com.nq.sandbox.config");
                    filter.addAction("com.nq.sandbox.share_urls");
                    appContext.registerReceiver(configReceiver, filter);
                }
                if (connectivityReceiver == null) {
                    connectivityReceiver = new NetworkChangedReceiver();
                    IntentFilter filter = new IntentFilter();
                    filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
                    appContext.registerReceiver(connectivityReceiver, filter);
                }
                result = 0;
            } else {
                SandboxLog.logDebug("SandboxSdkImpl", "sandbox sdk auth code is illegal, app will exit");
                // On a bad code the app is torn down: message 10024 goes to the main-looper
                // handler at once, and ExitTask runs onAppExit 3000 ms later.
                MessageHandler2 messageHandler = new MessageHandler2(Looper.getMainLooper());
                messageHandler.postDelayed(new ExitTask(this), 3000L);
                messageHandler.sendEmptyMessage(10024);
            }
        }
        return result;
    }

    // The auth code must equal the MD5 of a string derived from the package name.
    private static boolean isIllegalAuthCode(String authCode) {
        // Defaults to illegal, so an empty code or a missing MD5 algorithm both count as illegal.
        boolean result = true;
        if (!TextUtils.isEmpty(authCode)) {
            // Because the expected value depends on the package name, a code that passes in one
            // app fails in an app with a different package name.
            String rightSandboxAuthCode = "NQ_EMM_Sandbox_SDK_" + appContext.getPackageName() + "^Sky";
            try {
                SandboxLog.logDebug("SandboxSdkImpl", "===isIllegalAuthCode==checking meta sandbox authCode");
                // equals is case-sensitive, so the meta-data value must match md5Hex's output
                // character for character.
                if (Md5Util3.md5Hex(rightSandboxAuthCode).equals(authCode)) {
                    result = false;
                }
            } catch (NoSuchAlgorithmException exception) {
                SandboxLog.logDebug("SandboxSdkImpl", "===isIllegalAuthCode exception==" + exception);
            }
        }
        return result;
    }

    @Override
    public int initGlobal(Context context) {
        // Preferences are initialised before the Java-side native setup, and the method returns 0
        // whenever both calls return normally.
        SandboxPrefs.getInstance().init(context);
        H.initJava(context);
        return 0;
    }

    @Override
    public void onAppExit() {
        SandboxLog.logDebug("SandboxSdkImpl", "===onAppExit==");
        SandboxLog.logDebug("SandboxSdkImpl", "===unregisterSandboxReceiver==");
        // Each receiver is unregistered only if init registered it, and is nulled so that a second
        // onAppExit does not unregister it again.
        if (configReceiver != null) {
            appContext.unregisterReceiver(configReceiver);
            configReceiver = null;
        }
        if (connectivityReceiver != null) {
            appContext.unregisterReceiver(connectivityReceiver);
            connectivityReceiver = null;
        }
        // The flag is reset before clearing, so it applies to one exit only, and this branch
        // neither kills processes nor calls System.exit.
        if (NetworkConfig.isClearOnExit()) {
            NetworkConfig.setClearOnExit(false);
            AppUtil2.clearAllData(appContext);
        } else {
            // Stop this app's other services and processes, then exit.
            Context context = appContext;
            // Prefers the application context when one is available, for the package name and the
            // system service lookup.
            Context applicationContext = context.getApplicationContext();
            if (applicationContext != null) {
                context = applicationContext;
            }
            String packageName = context.getPackageName();
            SandboxLog.logDebug("AppUtil", "stopApp(), " + packageName);
            ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            for (ActivityManager.RunningServiceInfo serviceInfo : activityManager.getRunningServices(Integer.MAX_VALUE)) {
                // Matches services in the main process or its ':'-suffixed sub-processes: for
                // package a.b, both 'a.b' and 'a.b:remote' match but 'a.bc' does not. Services in
                // the current process are skipped because System.exit ends them.
                if ((!serviceInfo.process.equals(packageName) && !serviceInfo.process.startsWith(packageName + ":"))
                        || serviceInfo.pid == android.os.Process.myPid()) {
                    continue;
                }
                try {
                    SandboxLog.logDebug("AppUtil", "found service: " + serviceInfo.process + ", pid: " + serviceInfo.pid);
                    Intent intent = new Intent();
                    intent.setComponent(serviceInfo.service);
                    // A failure to stop one service is logged and the loop moves on to the next.
                    context.stopService(intent);
                } catch (Exception e) {
                    SandboxLog.logDebug("AppUtil", "Stop service exception: " + e.getMessage());
                    e.printStackTrace();
                }
            }
            SandboxLog.logDebug("AppUtil", "self uid: " + android.os.Process.myUid());
            for (ActivityManager.RunningAppProcessInfo processInfo : activityManager.getRunningAppProcesses()) {
                // Kills every other process running under this app's uid, leaving the current
                // process for System.exit at the end.
                if (processInfo.uid == android.os.Process.myUid() && processInfo.pid != android.os.Process.myPid()) {
                    SandboxLog.logDebug("AppUtil", "found same uid Process: " + processInfo.processName + ", pid: " + processInfo.pid);
                    try {
                        android.os.Process.killProcess(processInfo.pid);
                    } catch (Exception e) {
                        SandboxLog.logDebug("AppUtil", "killProcess Exception: " + e.getMessage());
                    }
                }
            }
            // Runs after the explicit kills, and then System.exit ends the current process, so
            // nothing after it runs.
            activityManager.killBackgroundProcesses(packageName);
            System.exit(0);
        }
    }

    @Override
    public boolean addWatermark(View view, int xSpacing, int ySpacing, String watermark) {
        return WatermarkManager.getInstance().addWatermark(view, xSpacing, ySpacing, watermark);
    }

    @Override
    public boolean addImageViewWatermark(ImageView imageView, int xSpacing, int ySpacing) {
        return WatermarkManager.getInstance().addImageViewWatermark(imageView, xSpacing, ySpacing);
    }

    @Override
    public boolean clearData() {
        // Clears the in-memory watermark configs and sets three cleared flags. The stored config
        // and share URLs are deleted only when init has set appContext. It returns true in every
        // case.
        SandboxLog.logDebug("SandboxSdkImpl", "===clearData==");
        WatermarkManager.getInstance().clearConfigs();
        NetworkConfig.setWatermarkCleared(true);
        NetworkConfig.setLocalConfigCleared(true);
        NetworkConfig.setShareUrlsCleared(true);
        if (appContext != null) {
            SandboxConfigManager.clearLocalConfig(appContext);
            SandboxConfigManager.clearLocalShareUrls(appContext);
        }
        return true;
    }

    @Override
    public void sendResetCipherBroadCast(Context context) {
        // Sends an action-only broadcast through the context passed in rather than appContext, so
        // it does not depend on init.
        Intent mIntent = new Intent();
        mIntent.setAction("com.obvivex.dguard.consultCipher");
        context.sendBroadcast(mIntent);
    }

    @Override
    public void setWatermarkConfigAndDeviceInfo(int watermarkStatus, int contentType, int[] contentChoice, String userCustom, int watermarkDensity, int textSize, int textColor, int textOpaque, int status, String watermarkMargin, boolean syncConfig, List<String> supportList, String account, String username, String email, String mobile) {
        // Copies the style parameters into a new WatermarkConfig, which is handed to
        // WatermarkManager together with the account and the fixed string "default".
        WatermarkConfig watermarkConfig = new WatermarkConfig();
        watermarkConfig.watermarkStatus = watermarkStatus;
        watermarkConfig.contentType = contentChoice;
        watermarkConfig.contentCustom = userCustom;
        watermarkConfig.watermarkShowDensity = watermarkDensity;
        watermarkConfig.fontSize = textSize;
        watermarkConfig.fontColor = textColor;
        watermarkConfig.fontDiaphaneity = textOpaque;
        watermarkConfig.fontStyle = status;
        watermarkConfig.watermarkStyle = watermarkMargin;
        DeviceInfo deviceInfo = new DeviceInfo();
        deviceInfo.loginId = account;
        deviceInfo.name = username;
        deviceInfo.email = email;
        deviceInfo.mobile = mobile;
        WatermarkManager.getInstance().setWatermarkConfig(watermarkConfig, account, "default");
    }

    @Override
    public boolean addInnerLinkSchemeWhiteList(List<String> schemeList) {
        // Returns false for a null list or when the manager throws, and the exception is logged
        // rather than rethrown.
        boolean result = false;
        if (schemeList != null) {
            try {
                SandboxLog.logDebug("SandboxSdkImpl", "addInnerLinkSchemeWhiteList:" + TextUtils.join(",", schemeList));
                result = SandboxConfigManager.addInnerSchemeWhiteList(appContext, schemeList);
            } catch (Exception e) {
                SandboxLog.logWarning("SandboxSdkImpl", "addInnerLinkSchemeWhiteList exception:" + Log.getStackTraceString(e));
            }
        }
        return result;
    }

    @Override
    public boolean removeInnerLinkSchemeWhiteList(List<String> schemeList) {
        // Same contract as the add method: a null list or a thrown exception gives false.
        boolean result = false;
        if (schemeList != null) {
            try {
                SandboxLog.logDebug("SandboxSdkImpl", "removeInnerLinkSchemeWhiteList:" + TextUtils.join(",", schemeList));
                result = SandboxConfigManager.removeInnerSchemeWhiteList(appContext, schemeList);
            } catch (Exception e) {
                SandboxLog.logWarning("SandboxSdkImpl", "removeInnerLinkSchemeWhiteList exception:" + Log.getStackTraceString(e));
            }
        }
        return result;
    }

    @Override
    public List<String> getInnerLinkSchemeWhiteList() {
        // Returns null if the manager throws, after logging the exception.
        List<String> schemeList = null;
        try {
            schemeList = SandboxConfigManager.getInnerSchemeWhiteList(appContext);
        } catch (Exception e) {
            SandboxLog.logWarning("SandboxSdkImpl", "removeInnerLinkSchemeWhiteList exception:" + Log.getStackTraceString(e));
        }
        return schemeList;
    }

    @Override
    public String getH5WatermarkConfig(String pages) {
        // Repeats ConfigLoadTask's lookup synchronously on the caller's thread: provider first and
        // saved locally when found, otherwise the local copy.
        String configJson = SandboxConfigManager.loadConfigFromProvider(appContext);
        SandboxLog.logDebug("SandboxSdkImpl", "===loadConfigFromProvider==" + configJson);
        if (TextUtils.isEmpty(configJson)) {
            configJson = SandboxConfigManager.loadConfigFromLocal(appContext);
            SandboxLog.logDebug("SandboxSdkImpl", "===loadConfigFromLocal==" + configJson);
        } else {
            SandboxConfigManager.saveConfig2Local(appContext, configJson);
        }
        String config = null;
        // Null is returned when no config is found, when parseWatermarkJson gives null, or when
        // JSON handling throws.
        if (!TextUtils.isEmpty(configJson)) {
            try {
                JSONObject configObject = SandboxConfigManager.parseWatermarkJson(configJson);
                if (configObject != null) {
                    String accoun = SandboxPrefs.getInstance().getString("login_id");
                    String useName = SandboxPrefs.getInstance().getString("common_name");
                    // Account and user name are added only when both stored values are non-empty,
                    // so if only one is stored, neither field is added to the JSON.
                    if (!TextUtils.isEmpty(accoun) && !TextUtils.isEmpty(useName)) {
                        configObject.put("account", accoun);
                        configObject.put("userName", useName);
                    }
                    config = configObject.toString();
                }
            } catch (JSONException e) {
                SandboxLog.logError("SandboxSdkImpl", "getH5WatermarkConfig e " + e.getMessage());
            }
        }
        return config;
    }
}
