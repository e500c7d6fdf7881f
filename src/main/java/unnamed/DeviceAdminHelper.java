package unnamed;

import android.annotation.SuppressLint;
import android.app.admin.DevicePolicyManager;
import android.bluetooth.BluetoothAdapter;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.RemoteException;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.obvivex.emm.huaweiplugin.aidl.HuaWeiAidlService;
import com.obvivex.emmsdk.api.EmmInternal;
import com.obvivex.emmsdk.base.model.AppConfigModel;
import com.obvivex.emmsdk.base.model.PresetDeviceOwnerConfigModel;
import com.obvivex.emmsdk.base.model.PushModel;
import com.obvivex.emmsdk.base.model.fence.FenceModel;
import com.obvivex.emmsdk.component.knox.EdmTypeEnums;
import com.obvivex.emmsdk.component.knox.aidl.KnoxService2;
import com.obvivex.emmsdk.component.net.AccountRequestProcessor;
import com.obvivex.emmsdk.component.net.response.info.DeviceConfig;
import com.obvivex.emmsdk.service.PromptService;
import com.nq.mdm.aidl.IAidlService;
import com.nq.mdm.receiver.DeviceManagerReceiver;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.List;

import unnamed.AppCleanupUtil.RestrictionPolicy;

/**
 * For the device control via DevicePolicyManager
 */
public final class DeviceAdminHelper {
    /**
     * Set to true by deactivateAdmin on its manufacturer-specific branch just before
     * removeActiveAdmin is called, so a later call on that branch only logs instead of asking the
     * platform to remove the admin a second time.
     */
    public static boolean removingAdmin;
    /**
     * The singleton built by getInstance; volatile so that the unsynchronized first null check in
     * getInstance sees a fully constructed object when another thread published it.
     */
    private static volatile DeviceAdminHelper instance = null;
    /**
     * Monitor for the synchronized block inside getInstance, kept separate from the class object.
     */
    private static final Object lock = new Object();
    /**
     * Written by setCellularDataEnabled: 0 when cellular data is being enabled and none of the
     * pushed, compliance or fence snapshots disables it, 1 in every other recomputed case, and -1
     * until that method first recomputes it.
     */
    public static int Batteryflag = -1;
    /**
     * Reset to 0 by setCellularDataEnabled each time it recomputes Batteryflag.
     */
    public static int Batteryflag1 = 0;
    /**
     * Read by setCellularDataEnabled to decide whether a disable request also recomputes
     * Batteryflag; that method sets it back to true whenever it recomputes the flags.
     */
    public static boolean isFirst = true;
    private static boolean UninRestort = false;
    /**
     * Filled in by initPolicyManager and left null if the service lookup or component creation
     * throws, which is why every admin call in this class checks both fields for null before use.
     */
    private DevicePolicyManager devicePolicyManager;
    private ComponentName adminComponent;
    /**
     * The application context taken from the constructor argument, so the long-lived singleton
     * keeps the application context rather than whatever component first called getInstance.
     */
    private Context context;

    /**
     * Private so instances come only from getInstance; the manager and component are resolved
     * immediately, and later methods call initPolicyManager again in case this first attempt left
     * a field null.
     */
    private DeviceAdminHelper(Context context) {
        this.context = context.getApplicationContext();
        initPolicyManager();
    }

    /**
     * 初始化SD卡路径
     */
    public static void initSdPath() {
        try {
            // Only fills the stored path when it exists but is empty: a null stored value and a
            // non-empty one are both left as they are. The external SD card path is preferred, and
            // the general external storage path is used when that first lookup returns an empty
            // string or null.
            if (DevicePrefs.getSdcardPath() != null && DevicePrefs.getSdcardPath().isEmpty()) {
                String externalPath = DeviceUtil2.getSdcardPath();
                DevicePrefs.setSdcardPath(TextUtils.isEmpty(externalPath) ? DeviceUtil2.getExternalStoragePath() : externalPath);
            }
        } catch (Exception e) {
            Logger8.error("DeviceAdminHelper", "initSDPath ex:" + Log.getStackTraceString(e));
        }
    }

    /**
     * @fn applyExternalSdPath
     * @brief 同步外置sd卡路径
     */
    public static void applyExternalSdPath() {
        // Unlike initSdPath, this overwrites any stored path, but only when a non-empty external
        // SD path is found; when the lookup comes back empty the stored value is kept.
        String externalSdPath = DeviceUtil2.getSdcardPath();
        if (!TextUtils.isEmpty(externalSdPath)) {
            DevicePrefs.setSdcardPath(externalSdPath);
        }
    }

    /**
     * Restricts the SD card through the first available channel: HuaWei plugin, MIUI plugin,
     * device owner, or the standard plugin with the configured SD card path.
     *
     * @param context
     * @param flag true to disable the SD card
     */
    public static boolean restrictSdCard(final Context context, boolean flag) {
        boolean result = false;
        sysSafeCheck();
        // While logged out, a request to restrict (flag true) returns true without touching
        // anything; a release request with flag false still goes through, so the card is never
        // left locked by a restriction that arrives after logout.
        if ((ServiceLocator4.getLogoutManager() != null) && ServiceLocator4.getLogoutManager().isLoggedOut() && flag) {
            return true;
        }

        Logger8.debug("DeviceAdminHelper", "禁用SD卡：" + flag);
        // The first available channel wins, in this order: the HuaWeiPolicyManager plugin, a bound
        // MiuiPluginManager service, device or profile owner, and only then the stored-path route
        // through the standard plugin. Only that last branch records the flag with
        // DevicePrefs.setDisableSdcard.
        if (HuaWeiPolicyManager.getInstance(context).isHuaWeiPluginActive()) {
            result = HuaWeiPolicyManager.getInstance(context).restrictSdCard(flag);
        } else if (MiuiPluginManager.getInstance(context).bindPluginService() != null) {
            result = MiuiPluginManager.getInstance(context).restrictSdCard(flag);
        } else if (DeviceOwnerManager.getInstance().isDeviceOrProfileOwner(context)) {
            // disallowSdCard returns nothing to check, so this branch always reports success.
            DeviceOwnerManager.getInstance().disallowSdCard(context, flag);
            result = true;
        } else {
            DevicePrefs.setDisableSdcard(flag);
            String sdcardPath = DevicePrefs.getSdcardPath();
            Logger8.debug("DeviceAdminHelper", "配置文件中SD卡路径为：" + sdcardPath);
            // Path fallback chain: the stored path, then the external SD path, then the external
            // storage path. When all three are empty the method reports success without applying
            // anything, so callers cannot tell that nothing happened from the result alone.
            if (TextUtils.isEmpty(sdcardPath)) {
                sdcardPath = DeviceUtil2.getSdcardPath();
                Logger8.debug("DeviceAdminHelper", "该路径为空，尝试读取外置SD卡路径，结果为：" + sdcardPath);
            }
            if (TextUtils.isEmpty(sdcardPath)) {
                sdcardPath = DeviceUtil2.getExternalStoragePath();
                Logger8.debug("DeviceAdminHelper", "该路径为空，尝试读取内置SD卡路径，结果为：" + sdcardPath);
            }
            Logger8.debug("DeviceAdminHelper", "最终使用SD卡路径为：" + sdcardPath);
            if (TextUtils.isEmpty(sdcardPath)) {
                result = true;
            } else if (flag) {
                result = enableSdCardPath(sdcardPath);
            } else {
                result = disableSdCardPath(sdcardPath);
            }
        }
        return result;
    }

    /**
     * @fn ensureSdCardState
     * @brief 对外置sdcard路径执行管控（登出状态下不处理）
     */
    public static final boolean ensureSdCardState() {
        sysSafeCheck();

        if ((ServiceLocator4.getLogoutManager() != null) && ServiceLocator4.getLogoutManager().isLoggedOut()) {
            return true;
        }

        // Re-applies the restricted state through the same plugin call restrictSdCard(true) makes
        // on its plugin route, but uses a freshly looked-up external SD path rather than the
        // stored one; applySdCardPath returns false when the plugin cannot be bound.
        return enableSdCardPath(DeviceUtil2.getSdcardPath());
    }

    /**
     * @param path sdcard路径
     * @fn enableSdCardPath
     */
    private static final boolean enableSdCardPath(String path) {
        boolean result = false;
        sysSafeCheck();
        final DeviceAdminHelper admin = getInstance(AppContextHolder.getContext());
        // Passes false as applySdCardPath's flag, which is the restricting value on that route;
        // restrictSdCard and ensureSdCardState call this when restricting the card.
        result = applySdCardPath(path, false);
        return result;
    }

    /**
     * @param path sdcard路径
     * @fn disableSdCardPath
     */
    private static final boolean disableSdCardPath(String path) {
        boolean result = false;
        sysSafeCheck();
        final DeviceAdminHelper admin = getInstance(AppContextHolder.getContext());
        // Passes true as applySdCardPath's flag, which is the releasing value on that route;
        // restrictSdCard calls this when releasing and restoreDefaults calls it during teardown.
        result = applySdCardPath(path, true);
        return result;
    }

    /**
     * 对于蜂窝数据状态的管控
     *
     * @param context
     * @param flag
     * @return
     */
    public static boolean setCellularDataEnabled(Context context, boolean flag) {
        boolean result = true;
        sysSafeCheck();

        // 手机处于锁屏登出状态，不允许禁用手机蜂窝数据
        if ((ServiceLocator4.getLogoutManager() != null) && ServiceLocator4.getLogoutManager().isLoggedOut() && !flag) {
            return true;
        }

        // Because && binds tighter than ||, this reads (isFirst && !flag) || flag: an enable
        // request always recomputes Batteryflag, and a disable request recomputes it while isFirst
        // is true.
        if (isFirst && !flag || flag) {
            RestrictionPolicy restrictionPolicy = PushPolicyUtil.queryRestrictionPolicy(AppContextHolder.getContext());
            Logger8.debug("DeviceAdminHelper", "设备禁用情况：" + restrictionPolicy);
            RestrictionPolicy restrictions = AppCleanupUtil.queryStatus(AppContextHolder.getContext());
            Logger8.debug("DeviceAdminHelper", "合规禁用情况：" + restrictions);
            List<FenceModel> fenceList = new FencePolicyDao().getActiveFences(AppContextHolder.getContext());
            new FenceStatusParser();
            RestrictionPolicy fencePolicy = FenceStatusParser.getFenceDisableStatus(fenceList);
            Logger8.debug("DeviceAdminHelper", "围栏禁用情况：" + fencePolicy);
            // Batteryflag becomes 0 only when enabling and none of the three snapshots marks
            // cellular as disabled. For example, enabling while an active fence disables cellular
            // gives 1, and any disable request gives 1.
            if (!restrictionPolicy.cellularDisabled && !restrictions.cellularDisabled && !fencePolicy.cellularDisabled && flag) {
                Batteryflag = 0;
            } else {
                Batteryflag = 1;
            }

            isFirst = true;
            Batteryflag1 = 0;
        }

        // Reads as (Wi-Fi enabled && !flag) || flag: enabling always proceeds, while disabling
        // proceeds only when Wi-Fi is on. For example, flag false with Wi-Fi off skips straight to
        // result = false and leaves cellular data as it was.
        if (NetworkUtil3.isWifiEnabled(context) && flag == false || flag) {
            if (HuaWeiPolicyManager.getInstance(context).isHuaWeiPluginActive()) {
                // The plugin call takes the restrict sense, so an enable request sends false and a
                // disable request sends true.
                result = HuaWeiPolicyManager.getInstance(context).restrictCellular(!flag);
            } else {
                try {
                    Logger8.debug("DeviceAdminHelper", "start enableCellularData,enable:" + flag);
                    result = toggleMobileData(context, flag);

                } catch (Exception ex) {

                    Logger8.debug("DeviceAdminHelper", "enableCellularData error,exception:" + ex.toString());
                    result = false;
                }

                // A false result, whether returned by toggleMobileData or set by the catch block,
                // triggers exactly one more attempt; an exception from this second call is not
                // caught here and propagates to the caller.
                if (!result) {
                    result = toggleMobileData(context, flag);
                }

                Logger8.debug("DeviceAdminHelper", "end enableCellularData,result" + result);
            }
        } else {
            result = false;
        }
        return result;
    }

    /**
     * From Lollipop on, switching goes through the static setMobileDataEnabled, which asks the
     * bound plugins and returns their answer. Below Lollipop, a disable request invokes
     * ConnectivityManager's setMobileDataEnabled by reflection and returns false if the lookup or
     * the invocation throws.
     */
    private static boolean toggleMobileData(Context context, boolean enabled) {
        boolean mobileDataEnabled;
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            getInstance(context);
            mobileDataEnabled = setMobileDataEnabled(enabled);
        } else {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (!enabled) {
                try {
                    cm.getClass().getDeclaredMethod("setMobileDataEnabled", boolean.class).invoke(cm, enabled);
                } catch (Exception ex) {

                    Logger8.debug("DeviceAdminHelper", "toggleMobileData error,exception:" + ex.toString());
                    Logger8.error("DeviceAdminHelper", "exception:" + ex);
                    return false;
                }
            }
            mobileDataEnabled = true;
        }
        return mobileDataEnabled;
    }

    /**
     * Synchronized so concurrent callers do not race on the lazy field setup. Each field is only
     * filled while it is null, so repeated calls from every admin method are cheap and a value
     * obtained once is kept; an exception is logged and leaves the missing field null for the
     * caller's null checks.
     */
    private synchronized void initPolicyManager() {
        try {
            if (this.devicePolicyManager == null) {
                this.devicePolicyManager = (DevicePolicyManager) this.context.getSystemService(Context.DEVICE_POLICY_SERVICE);
            }

            if (this.adminComponent == null) {
                this.adminComponent = new ComponentName(this.context, DeviceManagerReceiver.class);
            }
        } catch (Exception ex) {
            Logger8.error("DeviceAdminHelper", "exception:" + ex);
        }
    }

    /**
     * Double-checked locking: the outer check avoids taking the lock after creation, and the inner
     * check stops two threads that both saw null from building two instances. The context is used
     * only on the first call; later arguments are ignored.
     */
    public static final DeviceAdminHelper getInstance(Context context) {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new DeviceAdminHelper(context);
                }
            }
        }
        return instance;
    }

    public final boolean lockScreen() {
        // Returns true only when both fields exist, the admin component is active and lockNow was
        // called; a missing manager, an inactive admin or any exception gives false.
        boolean result = false;
        try {
            initPolicyManager();
            if (this.devicePolicyManager != null && this.adminComponent != null) {	//判断设备管理器是否为空，设备管理组件是否为空
                if (this.devicePolicyManager.isAdminActive(adminComponent)) {		//判断设备管理器是否已被激活
                    this.devicePolicyManager.lockNow();
                    result = true;
                }
            }
        } catch (Exception ex) {

            Logger8.error("DeviceAdminHelper", "exception:" + ex);
        }
        return result;
    }


    /**
     * 从EMUI安装白名单中移除不在推送策略中的包名
     *
     * @param whiteList
     */
    public final void updateAppWhitelist(List<String> whiteList) {
        // Nothing happens for a null or empty list, and nothing happens either when no stored
        // config history exists, since all the work sits inside the history check below.
        if (whiteList != null && whiteList.size() > 0) {
            // Every package name carried in the description of each stored config history record
            // is collected through splitFlowDesc into originList.
            List<PushModel> pushModelList = PolicyUtil.getAllEMUIConfigAppHistory(context);
            List<String> originList = new ArrayList<String>();

            List<String> matchList = new ArrayList<String>();
            if (pushModelList != null && pushModelList.size() > 0) {
                for (PushModel pushModel : pushModelList) {
                    List<String> appList = PolicyUtil.splitFlowDesc(pushModel.getDesc());
                    if (appList != null && appList.size() > 0) {
                        originList.addAll(appList);
                    }

                }

                List<String> resultList = new ArrayList<String>();
                // Each whitelist entry may hold several package names separated by single spaces,
                // so they are flattened into resultList before comparison.
                for (String msg : whiteList) {
                    String[] strs = msg.split(" ");
                    if (strs.length > 0) {
                        Collections.addAll(resultList, strs);
                    }
                }


                // Only names absent from the stored history are removed; if the history yielded no
                // names, every whitelist name is removed. Example: entries "a b" and "c" with
                // history [b] give resultList [a, b, c] and matchList [a, c].
                if (resultList.size() > 0) {
                    if (originList.size() > 0) {
                        for (int i = 0; i < resultList.size(); i++) {
                            if (!originList.contains(resultList.get(i))) {
                                matchList.add(resultList.get(i));
                            }
                        }
                    } else {
                        matchList = resultList;
                    }

                }

                if (matchList.size() > 0) {
                    HuaWeiPolicyManager.getInstance(context).removeInstallPackageWhiteList(matchList);
                }
            }

        }
    }

    /**
     * @param password : reset password
     * @return true if a password was reset successfully through the legacy API
     * @brief reset password
     */
    public final boolean resetPassword(String password) {

        boolean result = false;
        try {
            initPolicyManager();
            if (this.devicePolicyManager != null && this.adminComponent != null) {	//判断设备管理器是否为空，设备管理组件是否为空
                if (this.devicePolicyManager.isAdminActive(adminComponent)) {		//判断设备管理器是否已被激活
                    // A null policy first clears quality, length, wipe, lock-timeout and expiry
                    // limits, so the new password is not measured against the stricter policy an
                    // earlier applyPasswordPolicy call may have set.
                    applyPasswordPolicy(null);

                    // On the one brand checked here, an empty password also locks the screen
                    // immediately.
                    if (TextUtils.isEmpty(password)) {
                        if ("oppo".equalsIgnoreCase(DeviceUtil2.getBrand())) {
                            this.devicePolicyManager.lockNow();
                        }
                    }

                    // Device or profile owners on Android O and later use the token-based reset
                    // the platform added in O; other admins, and older releases, fall through to
                    // the legacy resetPassword call.
                    if (DeviceOwnerManager.getInstance().isDeviceOrProfileOwner(context) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        String token = DevicePrefs.getToken();

                        Logger8.debug("DeviceAdminHelper", "===getToken===" + (TextUtils.isEmpty(token) ? "empty" : "present"));

                        byte[] tokens;
                        // A stored token is reused after Base64 decoding from its UTF-8 bytes;
                        // with no stored token a fresh 32-byte token comes from
                        // generateResetToken.
                        if (!TextUtils.isEmpty(token)) {
                            tokens = Base64.getDecoder().decode(token.getBytes(StandardCharsets.UTF_8));
                        } else {
                            tokens = generateResetToken();
                        }
                        // 令牌未激活时先设置重置密码令牌
                        if (!devicePolicyManager.isResetPasswordTokenActive(adminComponent)) {
                            boolean resetPassword = devicePolicyManager.setResetPasswordToken(adminComponent, tokens);
                            // The encoded token is saved only when the platform accepted it, so a
                            // token the platform rejected is not decoded and reused on the next
                            // call.
                            if (resetPassword) {
                                DevicePrefs.setToken(Base64.getEncoder().encodeToString(tokens));
                            }
                        }
                        // RESET_PASSWORD_REQUIRE_ENTRY keeps other admins from changing the
                        // password again until the user has entered the new one.
                        devicePolicyManager.resetPasswordWithToken(adminComponent, password, tokens, DevicePolicyManager.RESET_PASSWORD_REQUIRE_ENTRY);

                    } else {
                        // The legacy call's result becomes the method's result on this branch.
                        result = this.devicePolicyManager.resetPassword(password, DevicePolicyManager.RESET_PASSWORD_REQUIRE_ENTRY);
                    }

                    // After either reset path, packages in the always-allowed app list that the
                    // stored config history does not name are removed from the plugin install
                    // whitelist through updateAppWhitelist.
                    updateAppWhitelist(PolicyUtil.getAlwaysAllowApps(context));
                }
            }
        } catch (Exception ex) {

            Logger8.error("DeviceAdminHelper", "====reset password  exception===" + ex);
        }
        return result;
    }

    /**
     * @param complexity
     * @return true if a password policy was applied
     * @brief apply password policy
     */
    @SuppressLint("NewApi")
    public final boolean applyPasswordPolicy(DeviceConfig.Password complexity) {
        boolean result = false;
        if (complexity == null) {
            Logger8.debug("DeviceAdminHelper", "密码策略为：null");
        } else {
            Logger8.debug("DeviceAdminHelper", "密码策略为：" + complexity.toString());
        }

        initPolicyManager();
        // Returns false when the manager or component is missing or the admin is not active; every
        // path past this check returns true.
        if (this.devicePolicyManager != null && this.adminComponent != null) {	//判断设备管理器是否为空，设备管理组件是否为空
            if (!this.devicePolicyManager.isAdminActive(adminComponent)) {		//判断设备管理器是否已被激活
                return false;
            }

            // The SDK level is parsed from the Build.VERSION.SDK string and compared against
            // HONEYCOMB before the expiration and history calls, which older releases do not
            // offer.
            int currVersion = Integer.parseInt(android.os.Build.VERSION.SDK);

            // A null policy resets everything to no requirement: unspecified quality, zero minimum
            // length, no wipe after failed attempts, no forced lock timeout and, from HONEYCOMB
            // on, no expiration and no history.
            if (complexity == null) {
                this.devicePolicyManager.setPasswordQuality(this.adminComponent, DevicePolicyManager.PASSWORD_QUALITY_UNSPECIFIED);
                this.devicePolicyManager.setPasswordMinimumLength(this.adminComponent, 0);
                this.devicePolicyManager.setMaximumFailedPasswordsForWipe(this.adminComponent, 0);
                this.devicePolicyManager.setMaximumTimeToLock(this.adminComponent, 0);

                if (currVersion >= Build.VERSION_CODES.HONEYCOMB) {
                    this.devicePolicyManager.setPasswordExpirationTimeout(this.adminComponent, 0);
                    this.devicePolicyManager.setPasswordHistoryLength(this.adminComponent, 0);
                }
                result = true;
            } else {
                // Two code tables: the international mapping uses pwComplexity 0 to 6 and only
                // value 6 also sets length, wipe, expiry and history, while the other mapping uses
                // 0 to 2 and always sets those limits afterwards, plus the lock timeout.
                if (EmmInternal.isInternationalIndustry()) {
                    switch (complexity.pwComplexity) {
                        case 0: /* unspecified */
                            this.devicePolicyManager.setPasswordQuality(this.adminComponent, DevicePolicyManager.PASSWORD_QUALITY_UNSPECIFIED);
                            break;
                        case 1: /* something */
                            this.devicePolicyManager.setPasswordQuality(this.adminComponent, DevicePolicyManager.PASSWORD_QUALITY_SOMETHING);
                            break;
                        case 2: /* numeric */
                            this.devicePolicyManager.setPasswordQuality(this.adminComponent, DevicePolicyManager.PASSWORD_QUALITY_NUMERIC);
                            break;
                        case 3: /* numeric complex */
                            this.devicePolicyManager.setPasswordQuality(this.adminComponent, DevicePolicyManager.PASSWORD_QUALITY_NUMERIC_COMPLEX);
                            break;
                        case 4:
                            this.devicePolicyManager.setPasswordQuality(this.adminComponent, DevicePolicyManager.PASSWORD_QUALITY_ALPHABETIC);
                            break;
                        case 5:
                            this.devicePolicyManager.setPasswordQuality(this.adminComponent, DevicePolicyManager.PASSWORD_QUALITY_ALPHANUMERIC);
                            break;
                        // Value 6 selects the COMPLEX quality with the configured per-class
                        // minimums from HONEYCOMB on, and ALPHANUMERIC on older releases where
                        // those minimums cannot be set.
                        case 6:
                            if (currVersion >= Build.VERSION_CODES.HONEYCOMB) {
                                this.devicePolicyManager.setPasswordQuality(this.adminComponent, DevicePolicyManager.PASSWORD_QUALITY_COMPLEX);
                                this.devicePolicyManager.setPasswordMinimumLetters(this.adminComponent, complexity.minLetters);
                                this.devicePolicyManager.setPasswordMinimumLowerCase(this.adminComponent, complexity.minLowerCase);
                                this.devicePolicyManager.setPasswordMinimumUpperCase(this.adminComponent, complexity.minUpperCase);
                                this.devicePolicyManager.setPasswordMinimumNonLetter(this.adminComponent, complexity.minNonLetter);
                                this.devicePolicyManager.setPasswordMinimumNumeric(this.adminComponent, complexity.minNumeric);
                                this.devicePolicyManager.setPasswordMinimumSymbols(this.adminComponent, complexity.minSymbols);

                            } else {
                                this.devicePolicyManager.setPasswordQuality(this.adminComponent, DevicePolicyManager.PASSWORD_QUALITY_ALPHANUMERIC);
                            }
                            this.devicePolicyManager.setPasswordMinimumLength(this.adminComponent, complexity.minLen);
                            this.devicePolicyManager.setMaximumFailedPasswordsForWipe(this.adminComponent, complexity.failed);

                            if (currVersion >= Build.VERSION_CODES.HONEYCOMB) {
                                // complexity.valid counts days: 86400000 ms per day, computed in
                                // long arithmetic because of the L suffix, so valid = 30 gives a
                                // timeout of 2,592,000,000 ms.
                                this.devicePolicyManager.setPasswordExpirationTimeout(this.adminComponent, complexity.valid * 86400000L);
                                this.devicePolicyManager.setPasswordHistoryLength(this.adminComponent, complexity.history);
                            }
                            break;
                        // Values outside 0 to 6 change nothing in this table, but the sufficiency
                        // check below still runs and the method still returns true.
                        default:
                            break;
                    }
                } else {
                    // In the other mapping, 0 selects numeric, 1 alphanumeric and 2 COMPLEX with
                    // the configured per-class minimums; other values change only the shared
                    // limits applied after the switch.
                    switch (complexity.pwComplexity) {
                        case 0: /* numeric */
                            this.devicePolicyManager.setPasswordQuality(this.adminComponent, DevicePolicyManager.PASSWORD_QUALITY_NUMERIC);
                            break;
                        case 1:
                            // On three listed model strings, value 1 is expressed as COMPLEX with
                            // at least one letter and one digit instead of the ALPHANUMERIC
                            // quality the other devices get.
                            if ("MI 5".equalsIgnoreCase(DeviceUtil2.getModel())
                                    || "C107-9".equalsIgnoreCase(DeviceUtil2.getModel())
                                    || "MIX 3".equalsIgnoreCase(DeviceUtil2.getModel())) {
                                this.devicePolicyManager.setPasswordQuality(this.adminComponent, DevicePolicyManager.PASSWORD_QUALITY_COMPLEX);

                                this.devicePolicyManager.setPasswordMinimumLetters(this.adminComponent, 1);
                                this.devicePolicyManager.setPasswordMinimumLowerCase(this.adminComponent, 0);
                                this.devicePolicyManager.setPasswordMinimumUpperCase(this.adminComponent, 0);
                                this.devicePolicyManager.setPasswordMinimumNonLetter(this.adminComponent, 0);
                                this.devicePolicyManager.setPasswordMinimumNumeric(this.adminComponent, 1);
                                this.devicePolicyManager.setPasswordMinimumSymbols(this.adminComponent, 0);


                            } else {
                                this.devicePolicyManager.setPasswordQuality(this.adminComponent, DevicePolicyManager.PASSWORD_QUALITY_ALPHANUMERIC);
                            }
                            break;

                        case 2:
                            if (currVersion >= Build.VERSION_CODES.HONEYCOMB) {
                                this.devicePolicyManager.setPasswordQuality(this.adminComponent, DevicePolicyManager.PASSWORD_QUALITY_COMPLEX);
                                this.devicePolicyManager.setPasswordMinimumLetters(this.adminComponent, complexity.minLetters);
                                this.devicePolicyManager.setPasswordMinimumLowerCase(this.adminComponent, complexity.minLowerCase);
                                this.devicePolicyManager.setPasswordMinimumUpperCase(this.adminComponent, complexity.minUpperCase);
                                this.devicePolicyManager.setPasswordMinimumNonLetter(this.adminComponent, complexity.minNonLetter);
                                this.devicePolicyManager.setPasswordMinimumNumeric(this.adminComponent, complexity.minNumeric);
                                this.devicePolicyManager.setPasswordMinimumSymbols(this.adminComponent, complexity.minSymbols);
                            } else {
                                this.devicePolicyManager.setPasswordQuality(this.adminComponent, DevicePolicyManager.PASSWORD_QUALITY_ALPHANUMERIC);
                            }
                            break;
                        default:
                            break;
                    }

                    // Applied for every pwComplexity value in this mapping, including values the
                    // switch ignores.
                    this.devicePolicyManager.setPasswordMinimumLength(this.adminComponent, complexity.minLen);
                    this.devicePolicyManager.setMaximumFailedPasswordsForWipe(this.adminComponent, complexity.failed);
                    // autoLock counts minutes: for example 5 gives 5 * 60 * 1000 = 300000 ms
                    // before the device locks, and 0 sets no limit.
                    this.devicePolicyManager.setMaximumTimeToLock(this.adminComponent, complexity.autoLock * 60 * 1000);

                    if (currVersion >= Build.VERSION_CODES.HONEYCOMB) {
                        this.devicePolicyManager.setPasswordExpirationTimeout(this.adminComponent, complexity.valid * 86400000L);
                        this.devicePolicyManager.setPasswordHistoryLength(this.adminComponent, complexity.history);
                    }
                }

                // If the current password no longer meets the new policy, the system set-password
                // screen is opened; FLAG_ACTIVITY_NEW_TASK is required because the stored context
                // is the application context, not an activity.
                boolean activePwd = this.devicePolicyManager.isActivePasswordSufficient();

                if (!activePwd) {
                    Intent intent = new Intent(DevicePolicyManager.ACTION_SET_NEW_PASSWORD);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    this.context.startActivity(intent);
                }
                result = true;
            }
        }
        return result;
    }

    /**
     * @brief open set the password screen
     */
    public final void openSetPasswordScreen() {
        // The same launch applyPasswordPolicy performs when the current password is insufficient,
        // here unconditional; the new-task flag is required for the same application-context
        // reason.
        Intent intent = new Intent(DevicePolicyManager.ACTION_SET_NEW_PASSWORD);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * 撤销设备注册时的清理工作
     *
     * @param ctx
     */
    public final void completeRegistration(final Context ctx) {

        // Foreground steps run in order on the calling thread: report the uninstall status, reset
        // the default launcher, mark the device unregistered, and undo the vendor plugin policies
        // before any background work starts.
        SafeLauncherNotifier.sendUninstallStatus(ctx, true, "true");
        AppUtil.setDefaultLauncher();
        AppUtil.cancelDefaultLauncher();
        RegisterFlag.markUnregistered();
        HuaWeiPolicyManager.getInstance(ctx).removeDisallowUninstallApp(ctx.getPackageName());
        HuaWeiPolicyHelper.recoveryHuaweiEMUIPolicy(ctx);
        HuaWeiPolicyHelper.deleteHuaWeiPolicies(ctx);
        MiuiPolicy.recoverXiaomiPolicy(ctx);
        HuaWeiPolicyHelper.sendEmmStatusToPlugin(ctx, false);
        // An extra vendor plugin reset runs only when DeviceUtil2.isLenovoDevice() and
        // AppContextHolder.isJailed() both hold.
        if (DeviceUtil2.isLenovoDevice() && AppContextHolder.isJailed()) {
            VendorPluginHelper.prepare(ctx);
            VendorPluginHelper.resetPolicies();
        }
        // When the package named here is installed (version code above 0), restoreDefaults
        // releases the restrictions held through the standard plugin.
        if (AppUtil.getInstalledVersionCode(ctx, "com.nq.mdm.admin") > 0) {
            DeviceAdminHelper admin = DeviceAdminHelper.getInstance(ctx);
            admin.restoreDefaults();
        }

        SamsungPluginHelper.sendCancelAdminBroadcast(ctx);

        final ChangeChecker checker = ChangeChecker.getInstance(ctx);
        // The heavier cleanup runs only when this flag is set, on a separate thread because it
        // sends a request, stops services and sleeps.
        boolean result = ChangeChecker.isPolicyEnabled();
        Logger8.debug("DeviceAdminHelper", "REGISTER_DEVICE_COMPLETE_KEY：" + result);
        InputMethodMonitor.getInstance().startMonitoring(ctx);
        if (result) {
            Thread removeThread = new Thread(new Runnable() {
                @Override
                public final void run() {
                    Logger8.debug("DeviceAdminHelper", "更新设备状态");
                    // Request code 3108 is sent with a request body built by ApkInfoCollector for
                    // the same code.
                    new AccountRequestProcessor(ctx).sendRequest(3108, ApkInfoCollector.createRequest(3108));

                    String type = AppPrefs.getClearCmdFormatSd();
                    // The format choice comes from preferences: only the exact string "1" asks
                    // removeDevice to format the SD card.
                    removeDevice("1".equals(type));
                    PresetDeviceOwnerConfigModel model = DeviceOwnerManager.getInstance().getPresetConfig(context);
                    if (DeviceOwnerManager.getInstance().isDeviceOrProfileOwner(context)) {
                        // The preset device-owner config is re-applied when it exists and its
                        // removeDeviceOwner value is 0; the record-audio restriction is lifted for
                        // any device or profile owner either way.
                        if (model != null && model.getAppConfig().getRemoveDeviceOwner() == 0){
                            DeviceOwnerManager.getInstance().applyPresetConfig(context, model);
                        }
                        DeviceOwnerManager.getInstance().disallowRecordAudio(context, false);
                    }
                    MdmServiceUtil.stopMdmJobService();
                    ctx.stopService(new Intent(ctx, PromptService.class));
                    HotspotUtil.releaseHotspot();
                    try {
                        // Waits 3000 ms after the services are stopped and the hotspot released
                        // before the storage directory is deleted; an interrupt only prints the
                        // trace and the deletion still follows.
                        Thread.sleep(3000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    File tmpFolder = new File(StoragePaths.storageDir);
                    deleteDirectory(tmpFolder);
                    deleteDirectory(tmpFolder);
                }
            });
            removeThread.start();
        }

    }

    /**
     * Depth-first delete: files are removed, subdirectories recursed into, and the directory
     * itself deleted last, since File.delete only removes empty directories. A null, missing or
     * plain-file argument is left untouched, and failed deletes are not reported.
     */
    public static void deleteDirectory(File directory) {

        if (directory != null && directory.exists()) {

            if (directory.isDirectory()) {

                File[] files = directory.listFiles();

                for (File f : files) {

                    if (f.isFile()) {

                        f.delete();

                    } else if (f.isDirectory()) {

                        deleteDirectory(f);

                    }

                }

                directory.delete();

            }

        }

    }

    /**
     * @return true for success
     * @brief remove device data and configuration
     */
    public final boolean removeDevice(boolean formatSd) {
        boolean result = true;
        try {
            // Steps run in order inside one try: an exception from any of them skips the rest,
            // including the broadcast, and makes the method return false. removeInstalledApps
            // catches its own errors, so it never stops the sequence.
            AppUtil.setAppIconEnable(AppContextHolder.getContext(), true);

            SafeUtil.getInstance(this.context);
            Logger8.debug("DeviceAdminHelper", "removeAllBlackUrlList result:" + SafeUtil.clearBrowserBlacklist());

            // 对已安装的应用做删除
            this.removeInstalledApps();

            // The formatSd argument is passed through to clearAllConfig together with three fixed
            // flags.
            PushPolicyUtil.clearAllConfig(context, formatSd, true, false);

            // Announces the removal with an implicit broadcast for this action string once the
            // cleanup above succeeded.
            Intent intent = new Intent("com.nq.mdm.broadcast.removedevice");
            this.context.sendBroadcast(intent);
        } catch (Exception ex) {

            Logger8.error("DeviceAdminHelper", "exception:" + ex);
            result = false;
        }

        return result;
    }

    private void removeInstalledApps() {
        try {
            for (AppConfigModel app : AppConfigUtil.getAllAppConfigs(AppContextHolder.getContext())) {
                // Uninstalls each configured app that is installed (version code other than -1)
                // and is not a sandbox app; the first exception ends the loop, leaving the later
                // apps installed.
                if (!AppUtil.isSandboxApp(AppContextHolder.getContext(), app.getPkgName())
                        && AppUtil.getInstalledVersionCode(AppContextHolder.getContext(), app.getPkgName()) != -1) {
                    AppUtil.uninstallApp(context, app.getAppId(), app.getPkgName());
                    Logger8.debug("DeviceAdminHelper", "delete app config");
                }
            }
        } catch (Exception e) {
            Logger8.info("DeviceAdminHelper", "[removeInstalledApps] exception:" + e);
        }
    }

    public final void deactivateAdmin() {
        // On the manufacturer matched here, removingAdmin blocks a second removal request once the
        // first was made; on other devices the admin is removed whenever it is active.
        if (Build.MANUFACTURER.equalsIgnoreCase("huawei")) {
            if (DeviceAdminHelper.removingAdmin) {
                Logger8.debug("DeviceAdminHelper", "device manager is removing...");
            } else {
                initPolicyManager();
                if (this.devicePolicyManager != null && this.adminComponent != null) {
                    if (this.devicePolicyManager.isAdminActive(this.adminComponent)) {
                        // Set before removeActiveAdmin so that a call arriving while the removal
                        // is under way only logs.
                        DeviceAdminHelper.removingAdmin = true;
                        this.devicePolicyManager.removeActiveAdmin(this.adminComponent);
                    }
                }
            }
        } else {
            initPolicyManager();
            if (this.devicePolicyManager != null && this.adminComponent != null) {	//判断设备管理器是否为空，设备管理组件是否为空
                if (this.devicePolicyManager.isAdminActive(this.adminComponent)) {		//判断设备管理器是否已被激活
                    this.devicePolicyManager.removeActiveAdmin(this.adminComponent);
                }
            }
        }
    }

    /**
     * 禁用华为设备
     *
     * @param configDataList
     * @param settingDataMap
     * @return
     */
    public final boolean restrictHuaweiDevice(String configDataList, String settingDataMap) {
        sysSafeCheck();
        Logger8.debug("DeviceAdminHelper", "restrictionHuaWeiDevice isOutSafeRegionfalse");
        // 手机处于锁屏登出状态，不允许更改手机管控配置
        if ((ServiceLocator4.getLogoutManager() != null) && ServiceLocator4.getLogoutManager().isLoggedOut()) {
            return true;
        }

        Logger8.debug("DeviceAdminHelper", "===========restrictionHuaWeiDevice==============" + settingDataMap);
        if (!HuaWeiPolicyManager.getInstance(context).isHuaWeiPluginActive()) {
            // Returns false, not true, when the HuaWeiPolicyManager plugin is not active, and
            // nothing is applied.
            return false;
        }

        if (null == settingDataMap) {
            // A null settings string means no policy, so every restriction is released through
            // cancelAllRestrictions and true is returned.
            cancelAllRestrictions(null);
        } else {
            // Each value is read by tag from the settings JSON; disableSDCard uses 1 to restrict,
            // while the other switches here use 1 to allow and 0 to restrict.
            int disableSDCard = PushJsonUtil.getIntByTag(settingDataMap, "disableSDCard");
            int allowWifi = PushJsonUtil.getIntByTag(settingDataMap, "allowWifi");
            int allowCellular = PushJsonUtil.getIntByTag(settingDataMap, "allowCellular");
            int allowMobileHotspot = PushJsonUtil.getIntByTag(settingDataMap, "allowMobileHotspot");
            int allowNFC = PushJsonUtil.getIntByTag(settingDataMap, "allowNFC");
            int allowConversation = PushJsonUtil.getIntByTag(settingDataMap, "allowConversation");
            int allowPulldownMenu = PushJsonUtil.getIntByTag(settingDataMap, "allowPulldownMenu");
            int allowMessage = PushJsonUtil.getIntByTag(settingDataMap, "allowMessage");
            int allowUsbFileTransfer = PushJsonUtil.getIntByTag(settingDataMap, "allowUsbFileTransfer");
            int allowBluetooth = PushJsonUtil.getIntByTag(settingDataMap, "allowBluetooth");
            int allowGps = PushJsonUtil.getIntByTag(settingDataMap, "allowGps");
            int forceOpenGps = PushJsonUtil.getIntByTag(settingDataMap, "forceOpenGps");
            int allowADB = PushJsonUtil.getIntByTag(settingDataMap, "allowAdb");
            int allowSafeMode = PushJsonUtil.getIntByTag(settingDataMap, "allowSafeMode");
            int allowUsbOtg = PushJsonUtil.getIntByTag(settingDataMap, "allowUSBOtg");
            int allowSettings = PushJsonUtil.getIntByTag(settingDataMap, "allowSettings");
            int allowBuildInBrowser = PushJsonUtil.getIntByTag(settingDataMap, "allowBuiltInBrowser");
            int allowUpgrade = PushJsonUtil.getIntByTag(settingDataMap, "allowUpgrade");
            int allowScreenShot = PushJsonUtil.getIntByTag(settingDataMap, "allowScreenShot");
            final int allowClipboard = PushJsonUtil.getIntByTag(settingDataMap, "allowClipboard");
            final int allowSlot2 = PushJsonUtil.getIntByTag(settingDataMap, "allowSlot2");
            final int allowSlot2Data = PushJsonUtil.getIntByTag(settingDataMap, "allowSlot2Data");
            final int allowUnknonwSource = PushJsonUtil.getIntByTag(settingDataMap, "allowInstallUnknowSource");
            final int allowGpsNetworkLocation = PushJsonUtil.getIntByTag(settingDataMap, "allowWlanLoc");
            final int allowFactoryReset = PushJsonUtil.getIntByTag(settingDataMap, "allowFactoryReset");
            final int allowSetDateTime = PushJsonUtil.getIntByTag(settingDataMap, "allowSetDateTime");
            final int allowAPN = PushJsonUtil.getIntByTag(settingDataMap, "allowAPN");

            // Three snapshots gate releases: the pushed restriction policy, the compliance status
            // and the combined status of active fences; a feature stays restricted while any
            // passed snapshot still restricts it.
            RestrictionPolicy restrictionPolicy = PushPolicyUtil.queryRestrictionPolicy(context);
            Logger8.debug("DeviceAdminHelper", "设备禁用情况：" + restrictionPolicy);
            RestrictionPolicy restrictions = AppCleanupUtil.queryStatus(context);
            Logger8.debug("DeviceAdminHelper", "合规禁用情况：" + restrictions);
            List<FenceModel> fenceList = new FencePolicyDao().getActiveFences(context);
            new FenceStatusParser();
            RestrictionPolicy fencePolicy = FenceStatusParser.getFenceDisableStatus(fenceList);
            Logger8.debug("DeviceAdminHelper", "围栏禁用情况：" + fencePolicy);

            // With Wi-Fi forbidden and no mobile connection up, the cellular switch is applied
            // here, and when allowCellular is 0 it is applied again just below.
            if (allowWifi == 0)//禁用wifi
            {
                RestrictionPolicy[] restrictionPolcies = new RestrictionPolicy[]{restrictionPolicy, restrictions, fencePolicy};

                if (!NetworkUtil3.isMobileConnected(context)) {
                    restrictCellular(allowCellular, restrictionPolicy, restrictions, fencePolicy);
                }
            }
            if (allowCellular == 0)//禁用流量
            {
                restrictCellular(allowCellular, restrictionPolicy, restrictions, fencePolicy);
            }
            restrictSdCardPolicy(disableSDCard, restrictionPolicy, restrictions, fencePolicy);

            // Only the pushed policy snapshot gates the hotspot release here, not the compliance
            // or fence snapshots.
            restrictHotspot(allowMobileHotspot, new RestrictionPolicy[]{restrictionPolicy});
            // App enabling, voice, SMS and GPS are skipped while any of the three
            // HuaWeiPolicyHelper pending flags is set.
            if (!HuaWeiPolicyHelper.pendingFlagP && !HuaWeiPolicyHelper.pendingFlagQ && !HuaWeiPolicyHelper.pendingFlagR) {
                ArrayList<String> list = PushJsonUtil.parseDisabledApps(settingDataMap);
                // Listed apps are disabled first, then the apps getEnableApps derives from the
                // config list and that disabled list are re-enabled.
                setAppEnable(list, false);
                setAppEnable(PushJsonUtil.getEnableApps(configDataList, list), true);
                restrictVoice(allowConversation, restrictionPolicy, restrictions, fencePolicy);
                restrictSms(allowMessage, restrictionPolicy, restrictions, fencePolicy);
                int version = EmuiVersion.getEmuiVersion();
                Log.i("DeviceAdminHelper", "HuaWei Plugin is installed restrictGps: EMUIVer == " + version + "; allowWlanLoc = " + allowGpsNetworkLocation + "; allowgps:" + allowGps);
                // When network location is allowed and EmuiVersion reports 9 or more, GPS is both
                // allowed and forced open whatever allowGps says; otherwise allowGps and
                // forceOpenGps apply as sent.
                if (allowGpsNetworkLocation == 1 && version >= 9) {
                    restrictGps(1, 1, new RestrictionPolicy[]{restrictionPolicy, restrictions, fencePolicy});
                } else {
                    restrictGps(allowGps, forceOpenGps, new RestrictionPolicy[]{restrictionPolicy, restrictions, fencePolicy});
                }
            }
            restrictSbep(allowPulldownMenu, restrictionPolicy, restrictions, fencePolicy);
            restrictNfc(allowNFC, restrictionPolicy, restrictions, fencePolicy);
            restrictUsbData(allowUsbFileTransfer, restrictionPolicy, restrictions, fencePolicy);
            restrictBluetooth(allowBluetooth, restrictionPolicy, restrictions, fencePolicy);
            restrictADB(allowADB, restrictionPolicy, restrictions, fencePolicy);
            restrictSafeMode(allowSafeMode, restrictionPolicy, restrictions, fencePolicy);
            restrictUsbOtg(allowUsbOtg, restrictionPolicy, restrictions, fencePolicy);

            Logger8.debug("DeviceAdminHelper", "===========restrictionHuaWeiDevice========START RUN EMUI5.1======");
            restrictSettings(allowSettings, restrictionPolicy, restrictions, fencePolicy);
            restrictBrowser(allowBuildInBrowser, restrictionPolicy, restrictions, fencePolicy);
            restrictScreenCapture(allowScreenShot, restrictionPolicy, restrictions, fencePolicy);//截屏
            restrictSystemUpdate(allowUpgrade, restrictionPolicy, restrictions, fencePolicy);//系统更新
            restrictClipboard(allowClipboard, restrictionPolicy, restrictions, fencePolicy);//剪贴板
            restrictSlot2(allowSlot2, restrictionPolicy, restrictions, fencePolicy);
            restrictSlot2Data(allowSlot2Data, restrictionPolicy, restrictions, fencePolicy);
            restrictNetworkLocation(allowGpsNetworkLocation, restrictionPolicy, restrictions, fencePolicy);//网络定位设置允许或者禁止
            restrictFactoryReset(allowFactoryReset, restrictionPolicy, restrictions, fencePolicy);//恢复出厂
            restrictDateTime(allowSetDateTime, restrictionPolicy, restrictions, fencePolicy);//允许修改时间
            restrictUnknownSource(allowUnknonwSource, restrictionPolicy, restrictions, fencePolicy);//允许安装来自未知来源外部程序
            restrictAPN(allowAPN, restrictionPolicy, restrictions, fencePolicy);
            Logger8.debug("DeviceAdminHelper", "===========restrictionHuaWeiDevice========EMUI5.1 RUN OVER======");

            // A non-empty single-app package is stored in AppPrefs and handed to
            // AppUtil.addSingleApp.
            String app = PushJsonUtil.parseSingleApp(settingDataMap);
            if (!TextUtils.isEmpty(app)) {
                AppPrefs.setSingleAppPkgName(app);
                AppUtil.addSingleApp(context, app);
            }
        }

        // Returns true once the settings are processed, whatever the individual restrict calls
        // returned.
        return true;
    }

    private boolean restrictAPN(int allowAPN, RestrictionPolicy... restrictionPolicy) {
        boolean disable = false;
        Logger8.debug("DeviceAdminHelper", "running to restrictApn -- allowApn = " + allowAPN);

        // Skips when logged out and allowAPN is 0; values other than 0 and 1 are logged and return
        // true.
        if (ServiceLocator4.getLogoutManager() == null || !ServiceLocator4.getLogoutManager().isLoggedOut() || allowAPN != 0) {
            if (allowAPN == 1 || allowAPN == 0) {
                // This check keys on apnState == 0 in any passed snapshot, and then refuses only a
                // release (allowAPN 1).
                for (RestrictionPolicy status : restrictionPolicy) {
                    if (status.apnState == 0 && allowAPN == 1) {
                        Logger8.debug("DeviceAdminHelper", "当前策略或合规对禁用Apn进行了限制，不允许恢复！");
                        return true;
                    }
                }
                // Only the HuaWeiPolicyManager plugin can apply this; without it a valid value
                // returns false. Past the plugin check the method reports true even when the
                // service is missing or the remote call throws.
                if (HuaWeiPolicyManager.getInstance(context).isHuaWeiPluginActive()) {
                    HuaWeiPolicyManager manager = HuaWeiPolicyManager.getInstance(context);
                    if (allowAPN != 1) {
                        disable = true;
                    }
                    Logger8.debug("HuaWeiPolicyManager", "restrictEMUIApn : " + disable);
                    HuaWeiAidlService service = manager.getPluginService();
                    if (service == null) {
                        Logger8.debug("HuaWeiPolicyManager", "restrictEMUIApn HUA WEI PLUGIN SERVICE IS NULL");
                        return true;
                    }
                    try {
                        Logger8.debug("HuaWeiPolicyManager", "restrictEMUIApn  result=" + service.setApnDisabled(disable));
                        return true;
                    } catch (RemoteException e) {
                        Logger8.error("HuaWeiPolicyManager", "restrictEMUIApn exception:" + e);
                        return true;
                    }
                }
                return false;
            }
            Logger8.debug("DeviceAdminHelper", "禁用APN配置值不正确，不处理!");
        }
        return true;
    }

    /**
     * 禁用小米设备
     *
     * @param settingDataMap
     * @return
     */
    public final boolean restrictXiaomiDevice(String settingDataMap) {
        Logger8.debug("DeviceAdminHelper", "restrict xiao mi Device, config info:" + settingDataMap);
        // A null settings string releases everything through cancelAllRestrictions and returns
        // true.
        if (null == settingDataMap) {
            cancelAllRestrictions(null);
            return true;
        }

        // Tags differ from the other entry points: MTP and separate call-in, call-out, SMS-in and
        // SMS-out switches, all with 1 allowing and 0 restricting; disableSDCard still uses 1 to
        // restrict.
        int allowGps = PushJsonUtil.getIntByTag(settingDataMap, "allowGps");
        int forceOpenGps = PushJsonUtil.getIntByTag(settingDataMap, "forceOpenGps");
        int allowBluetooth = PushJsonUtil.getIntByTag(settingDataMap, "allowBluetooth");
        int allowMtp = PushJsonUtil.getIntByTag(settingDataMap, "allowMTP");
        int allowUsbOtg = PushJsonUtil.getIntByTag(settingDataMap, "allowUSBOtg");
        int disableSDCard = PushJsonUtil.getIntByTag(settingDataMap, "disableSDCard");
        int allowUsbFileTransfer = PushJsonUtil.getIntByTag(settingDataMap, "allowUsbFileTransfer");
        PushJsonUtil.getIntByTag(settingDataMap, "allowWifi");
        int allowNFC = PushJsonUtil.getIntByTag(settingDataMap, "allowNFC");
        int allowIn = PushJsonUtil.getIntByTag(settingDataMap, "allowCallIn");
        int allowOut = PushJsonUtil.getIntByTag(settingDataMap, "allowCallOut");
        int allowSmsIn = PushJsonUtil.getIntByTag(settingDataMap, "allowMsmIn");
        int allowSmsOut = PushJsonUtil.getIntByTag(settingDataMap, "allowMsmOut");

        RestrictionPolicy restrictionPolicy = PushPolicyUtil.queryRestrictionPolicy(context);
        Logger8.debug("DeviceAdminHelper", "设备禁用情况：" + restrictionPolicy);
        RestrictionPolicy restrictions = AppCleanupUtil.queryStatus(context);
        Logger8.debug("DeviceAdminHelper", "合规禁用情况：" + restrictions);
        List<FenceModel> fenceList = new FencePolicyDao().getActiveFences(context);
        new FenceStatusParser();
        RestrictionPolicy fencePolicy = FenceStatusParser.getFenceDisableStatus(fenceList);
        Logger8.debug("DeviceAdminHelper", "围栏禁用情况：" + fencePolicy);
        // Every switch here is gated by all three snapshots; each restrict method then tries its
        // own channel order.
        restrictGps(allowGps, forceOpenGps, new RestrictionPolicy[]{restrictionPolicy, restrictions, fencePolicy});
        restrictBluetooth(allowBluetooth, restrictionPolicy, restrictions, fencePolicy);
        restrictUsbOtg(allowUsbOtg, restrictionPolicy, restrictions, fencePolicy);
        restrictSdCardPolicy(disableSDCard, restrictionPolicy, restrictions, fencePolicy);
        restrictUsbData(allowUsbFileTransfer, restrictionPolicy, restrictions, fencePolicy);

        RestrictionPolicy[] restrictionPolicies = new RestrictionPolicy[]{restrictionPolicy, restrictions, fencePolicy};
        restrictNfc(allowNFC, restrictionPolicy, restrictions, fencePolicy);
        restrictMtp(allowMtp, restrictionPolicy, restrictions, fencePolicy);

        restrictPhoneCallIn(allowIn, restrictionPolicy, restrictions, fencePolicy);
        restrictPhoneCallOut(allowOut, restrictionPolicy, restrictions, fencePolicy);
        restrictSmsIn(allowSmsIn, restrictionPolicy, restrictions, fencePolicy);
        restrictSmsOut(allowSmsOut, restrictionPolicy, restrictions, fencePolicy);

        return true;
    }

    private boolean restrictMtp(int allowMtp,
                                RestrictionPolicy... restrictionPolicy) {
        // result starts true and stays true when the logout guard or an invalid value skips the
        // work, and when no MiuiPluginManager service can be bound.
        boolean result = true;
        if (ServiceLocator4.getLogoutManager() == null || !ServiceLocator4.getLogoutManager().isLoggedOut() || allowMtp != 0) {
            if (allowMtp == 1 || allowMtp == 0) {
                boolean restricted = false;
                for (RestrictionPolicy status : restrictionPolicy) {
                    if (status.mtpDisabled) {
                        restricted = true;
                        break;
                    }
                }

                if (restricted
                        && allowMtp == 1) {//合规应用禁用，则不处理
                    Logger8.debug("DeviceAdminHelper", "当前策略或合规对USB MTP进行了限制，不允许恢复！");
                    return true; //合规应用保护中直接返回成功
                }
                // MiuiPluginManager is the only channel for MTP; it receives the restrict sense
                // (allowMtp == 0) and its result is returned.
                if (MiuiPluginManager.getInstance(context).bindPluginService() != null) {
                    result = MiuiPluginManager.getInstance(context).restrictMtp(allowMtp == 0);
                }
                return result;
            }
            Logger8.debug("DeviceAdminHelper",
                    "禁用USB MTP 配置值不正确，不处理");
        }
        return result;
    }

    private boolean restrictPhoneCallIn(int allowIn,
                                        RestrictionPolicy... restrictionPolicy) {
        boolean result = false;
        Logger8.debug("DeviceAdminHelper", "running to restrict phone call in -- enable = " + allowIn);
        // Same gating as restrictMtp: the logout guard skips a restriction (0), callInDisabled in
        // any snapshot refuses a release (1), and the MiuiPluginManager service receives the
        // restrict sense allowIn != 1.
        if (ServiceLocator4.getLogoutManager() == null || !ServiceLocator4.getLogoutManager().isLoggedOut() || allowIn != 0) {
            if (allowIn == 1 || allowIn == 0) {
                boolean restricted = false;
                for (RestrictionPolicy status : restrictionPolicy) {
                    if (status.callInDisabled) {
                        restricted = true;
                        break;
                    }
                }

                if (restricted
                        && allowIn == 1) {//合规应用禁用，则不处理
                    Logger8.debug("DeviceAdminHelper", "当前策略或合规对电话拨入进行了限制，不允许恢复！");
                    return true; //合规应用保护中直接返回成功
                }
                if (MiuiPluginManager.getInstance(context).bindPluginService() != null) {
                    MiuiPluginManager.getInstance(context).restrictPhoneCallIn(allowIn != 1);
                }
            } else {
                Logger8.debug("DeviceAdminHelper", "配置值不正确，不处理!");
                result = true;
            }
        } else {
            result = true;
        }
        return result;
    }

    private boolean restrictPhoneCallOut(int allowOut,
                                         RestrictionPolicy... restrictionPolicy) {
        boolean result = false;
        Logger8.debug("DeviceAdminHelper", "running to restrict Phone call out -- enable = " + allowOut);
        // Mirrors restrictPhoneCallIn, gated on callOutDisabled and sent to restrictPhoneCallOut.
        if (ServiceLocator4.getLogoutManager() == null || !ServiceLocator4.getLogoutManager().isLoggedOut() || allowOut != 0) {
            if (allowOut == 1 || allowOut == 0) {
                boolean restricted = false;
                for (RestrictionPolicy status : restrictionPolicy) {
                    if (status.callOutDisabled) {
                        restricted = true;
                        break;
                    }
                }

                if (restricted
                        && allowOut == 1) {//合规应用禁用，则不处理
                    Logger8.debug("DeviceAdminHelper", "当前策略或合规对电话拨出进行了限制，不允许恢复！");
                    return true; //合规应用保护中直接返回成功
                }
                if (MiuiPluginManager.getInstance(context).bindPluginService() != null) {
                    MiuiPluginManager.getInstance(context).restrictPhoneCallOut(allowOut != 1);
                }
            } else {
                Logger8.debug("DeviceAdminHelper", "配置值不正确，不处理!");
                result = true;
            }
        } else {
            result = true;
        }
        return result;
    }

    private boolean restrictSmsIn(int allowSmsIn,
                                  RestrictionPolicy... restrictionPolicy) {
        boolean result = false;
        Logger8.debug("DeviceAdminHelper", "running to restrictSms in-- enable = " + allowSmsIn);
        // Mirrors restrictPhoneCallIn, gated on smsInDisabled and sent to restrictSmsIn.
        if (ServiceLocator4.getLogoutManager() == null || !ServiceLocator4.getLogoutManager().isLoggedOut() || allowSmsIn != 0) {
            if (allowSmsIn == 1 || allowSmsIn == 0) {
                boolean restricted = false;
                for (RestrictionPolicy status : restrictionPolicy) {
                    if (status.smsInDisabled) {
                        restricted = true;
                        break;
                    }
                }

                if (restricted
                        && allowSmsIn == 1) {//合规应用禁用，则不处理
                    Logger8.debug("DeviceAdminHelper", "当前策略或合规对接收短信进行了限制，不允许恢复！");
                    return true;  //合规应用保护中直接返回成功
                }
                if (MiuiPluginManager.getInstance(context).bindPluginService() != null) {
                    MiuiPluginManager.getInstance(context).restrictSmsIn(allowSmsIn != 1);
                }
            } else {
                Logger8.debug("DeviceAdminHelper", "配置值不正确，不处理!");
                result = true;
            }
        } else {
            result = true;
        }
        return result;
    }

    private boolean restrictSmsOut(int allowSmsOut,
                                   RestrictionPolicy... restrictionPolicy) {
        boolean result = false;
        Logger8.debug("DeviceAdminHelper", "running to restrictSms out-- enable = " + allowSmsOut);
        // Mirrors restrictPhoneCallIn, gated on smsOutDisabled and sent to restrictSmsOut.
        if (ServiceLocator4.getLogoutManager() == null || !ServiceLocator4.getLogoutManager().isLoggedOut() || allowSmsOut != 0) {
            if (allowSmsOut == 1 || allowSmsOut == 0) {
                boolean restricted = false;
                for (RestrictionPolicy status : restrictionPolicy) {
                    if (status.smsOutDisabled) {
                        restricted = true;
                        break;
                    }
                }

                if (restricted
                        && allowSmsOut == 1) {//合规应用禁用，则不处理
                    Logger8.debug("DeviceAdminHelper", "当前策略或合规对发送短信进行了限制，不允许恢复！");
                    return true;  //合规应用保护中直接返回成功
                }
                if (MiuiPluginManager.getInstance(context).bindPluginService() != null) {
                    MiuiPluginManager.getInstance(context).restrictSmsOut(allowSmsOut != 1);
                }
            } else {
                Logger8.debug("DeviceAdminHelper", "配置值不正确，不处理!");
                result = true;
            }
        } else {
            result = true;
        }
        return result;
    }

    /**
     * 双模设备管控
     *
     * @param settingDataMap
     * @return
     */
    public final boolean restrictTdDualDevice(String settingDataMap) {
        Logger8.debug("DeviceAdminHelper", "restrictTdDualDevice,config info:" + settingDataMap);
        // A null settings string releases everything through cancelAllRestrictions and returns
        // true.
        if (null == settingDataMap) {
            cancelAllRestrictions(null);
            return true;
        }

        int allowWifi = PushJsonUtil.getIntByTag(settingDataMap, "allowWifi");
        final int allowAudioRecord = PushJsonUtil.getIntByTag(settingDataMap, "allowAudioRecord");
        final int allowBluetooth = PushJsonUtil.getIntByTag(settingDataMap, "allowBluetooth");
        int allowGps = PushJsonUtil.getIntByTag(settingDataMap, "allowGps");
        int allowUsbFileTransfer = PushJsonUtil.getIntByTag(settingDataMap, "allowUsbFileTransfer");
        int allowCamera = PushJsonUtil.getIntByTag(settingDataMap, "allowCamera");

        // 相机配置与禁用标志相反
        boolean disableCamera = 1 != allowCamera;

        RestrictionPolicy restrictionPolicy = PushPolicyUtil.queryRestrictionPolicy(context);
        Logger8.debug("DeviceAdminHelper", "设备禁用情况：" + restrictionPolicy);
        RestrictionPolicy restrictions = AppCleanupUtil.queryStatus(context);
        Logger8.debug("DeviceAdminHelper", "合规禁用情况：" + restrictions);
        List<FenceModel> fenceList = new FencePolicyDao().getActiveFences(context);
        new FenceStatusParser();
        RestrictionPolicy fencePolicy = FenceStatusParser.getFenceDisableStatus(fenceList);
        Logger8.debug("DeviceAdminHelper", "围栏禁用情况：" + fencePolicy);

        // allowCamera 1 becomes restrictCamera(0), a release; any other value becomes 1 and
        // disables the camera, including values restrictCamera would otherwise reject as invalid.
        restrictCamera(disableCamera ? 1 : 0, restrictionPolicy, restrictions, fencePolicy);
        // Recording is allowed only when the config allows it and the pushed policy's
        // audioRecordAllowed is true; the compliance and fence snapshots are not consulted.
        setEnableAudioRecord(allowAudioRecord == 1 && restrictionPolicy.audioRecordAllowed);

        restrictBluetooth(allowBluetooth, restrictionPolicy, restrictions, fencePolicy);
        // GPS is never forced open here, and only the pushed policy gates its release.
        restrictGps(allowGps, 0, new RestrictionPolicy[]{restrictionPolicy});

        if (allowWifi == 0)//禁用wifi
        {
            RestrictionPolicy[] restrictionPolicies = new RestrictionPolicy[]{restrictionPolicy, restrictions, fencePolicy};
        }

        restrictUsbData(allowUsbFileTransfer, restrictionPolicy, restrictions, fencePolicy);

        return true;
    }

    /**
     * 对设备接口的控制
     *
     * @param configDataList
     * @param settingDataMap
     * @return
     */
    public final boolean restrictDevice(String configDataList, String settingDataMap) {
        sysSafeCheck();
        Logger8.debug("DeviceAdminHelper", "restrictionDevice isOutSafeRegionfalse");
        Logger8.debug("DeviceAdminHelper", "restrictionDevice:" + settingDataMap);
        if (null == settingDataMap) {
            cancelAllRestrictions(null);
            return true;
        }

        // When PushJsonUtil.isSdCardAllowed accepts the settings, the enterprise-device path
        // handles everything and returns, and other devices report success with nothing applied;
        // none of the per-feature calls below run in that case.
        if (PushJsonUtil.isSdCardAllowed(settingDataMap)) {
            boolean isTorq = DeviceUtil2.isEnterpriseDevice(context);
            boolean result;
            if (isTorq) {
                result = PushPolicyUtil.applyRestrictionSwitches(context, settingDataMap, true);
                if (result) {
                    // The GPS limit is set unless the tag read here equals 1, and only after the
                    // restriction switches were applied successfully.
                    setGpsLimit(PushJsonUtil.getIntByTag(settingDataMap, "pinganGps") != 1);
                }
            } else {
                Logger8.debug("DeviceAdminHelper", "非三星设备，忽略，同时认为执行成功");
                result = true;
            }
            return result;
        }

        final int screenShot = PushJsonUtil.getIntByTag(settingDataMap, "allowScreenShot");
        Logger8.debug("DeviceAdminHelper", "设备允许截屏情况（1 允许）：" + screenShot);
        int disableCamera = PushJsonUtil.getIntByTag(settingDataMap, "disableCamera");
        int disableSD = PushJsonUtil.getIntByTag(settingDataMap, "disableSDCard");
        int allowWifi = PushJsonUtil.getIntByTag(settingDataMap, "allowWifi");
        final int allowCellular = PushJsonUtil.getIntByTag(settingDataMap, "allowCellular");
        final int allowBluetooth = PushJsonUtil.getIntByTag(settingDataMap, "allowBluetooth");
        PushJsonUtil.getIntByTag(settingDataMap, "allowSlot2");

        // The call whitelist and the dedicated app list are added to AppContextHolder;
        // cancelAllRestrictions removes the same tags' lists.
        final List<String> cwlist = PushJsonUtil.getStringListByTag(settingDataMap, "callWhiteList");
        if (cwlist != null) {
            AppContextHolder.addRestrictCallWhiteList(cwlist.toArray(new String[cwlist.size()]));
        }

        List<String> dedicateAppPolicyList = PushJsonUtil.getStringListByTag(settingDataMap, "dedicateDeviceAppList");
        if (dedicateAppPolicyList != null) {
            AppContextHolder.addDedicateAppList(dedicateAppPolicyList.toArray(new String[dedicateAppPolicyList.size()]));
        }

        final int allowFR = PushJsonUtil.getIntByTag(settingDataMap, "allowFactoryReset");
        final int allowRecord = PushJsonUtil.getIntByTag(settingDataMap, "allowAudioRecord");
        final int allowUsbFileTransfer = PushJsonUtil.getIntByTag(settingDataMap, "allowUsbFileTransfer");
        final int allowSetDateTime = PushJsonUtil.getIntByTag(settingDataMap, "allowModifyDateAndTime");
        final int allowInstallUnknowSource = PushJsonUtil.getIntByTag(settingDataMap, "allowInstallUnknowSource");
        int allowMobileSafeMode = PushJsonUtil.getIntByTag(settingDataMap, "allowMobileSafeMode");
        int allowSecurity = PushJsonUtil.getIntByTag(settingDataMap, "allowUsbDebugMode");
        int allowMobileHotspot = PushJsonUtil.getIntByTag(settingDataMap, "allowMobileHotspot");
        Logger8.debug("DeviceAdminHelper", "设备禁用个人热点情况（ 0 禁用  1 允许）：" + allowMobileHotspot);
        int allowGps = PushJsonUtil.getIntByTag(settingDataMap, "allowGps");
        Logger8.debug("DeviceAdminHelper", "设备禁用gps（1 禁用）：" + allowGps);
        int allowInstApp = PushJsonUtil.getIntByTag(settingDataMap, "allowInstApp");
        int allowUninstApp = PushJsonUtil.getIntByTag(settingDataMap, "allowUninstApp");
        int allowCall = PushJsonUtil.getIntByTag(settingDataMap, "allowCall");
        int allowMessage = PushJsonUtil.getIntByTag(settingDataMap, "allowMessage");
        int allowNFC = PushJsonUtil.getIntByTag(settingDataMap, "allowNFC");
        final int allowAvatar = PushJsonUtil.getIntByTag(settingDataMap, "allowChgAvatar");
        final int allowWallPaper = PushJsonUtil.getIntByTag(settingDataMap, "allowChgWallpaper");
        final int allowRoaming = PushJsonUtil.getIntByTag(settingDataMap, "allowRoaming");
        final int allowSbep = PushJsonUtil.getIntByTag(settingDataMap, "allowPulldownMenu");
        List<String> forbidUninstList = PushJsonUtil.getStringListByTag(settingDataMap, "forbidUninstApp");
        final int allowSystemUpdate = PushJsonUtil.getIntByTag(settingDataMap, "allowSystemUpdate");
        final int allowAppBehaviorLog = PushJsonUtil.getIntByTag(settingDataMap, "allowAppBehaviorLog");
        final int allowFingerPrint = PushJsonUtil.getIntByTag(settingDataMap, "allowFingerprintForUnlock");
        RestrictionPolicy restrictionPolicy = PushPolicyUtil.queryRestrictionPolicy(context);
        Logger8.debug("DeviceAdminHelper", "设备禁用情况：" + restrictionPolicy);
        RestrictionPolicy restrictions = AppCleanupUtil.queryStatus(context);
        Logger8.debug("DeviceAdminHelper", "合规禁用情况：" + restrictions);
        List<FenceModel> fenceList = new FencePolicyDao().getActiveFences(context);
        new FenceStatusParser();
        RestrictionPolicy fencePolicy = FenceStatusParser.getFenceDisableStatus(fenceList);
        Logger8.debug("DeviceAdminHelper", "围栏禁用情况：" + fencePolicy);
        // The safe snapshot comes from querySafePolicy only on enterprise devices; elsewhere a
        // newly constructed RestrictionPolicy takes its place in the gates below.
        RestrictionPolicy safePolicy = new RestrictionPolicy();
        if (DeviceUtil2.isEnterpriseDevice(context)) {
            safePolicy = PushPolicyUtil.querySafePolicy(context);
        }

        Logger8.debug("DeviceAdminHelper", "三星safe策略禁用情况" + safePolicy);

        // disableCamera and disableSDCard use 1 to restrict; the other int switches in this method
        // use 1 to allow.
        restrictCamera(disableCamera, restrictionPolicy, restrictions, fencePolicy, safePolicy);
        restrictSdCardPolicy(disableSD, restrictionPolicy, restrictions, fencePolicy, safePolicy);
        restrictBluetooth(allowBluetooth, restrictionPolicy, restrictions, fencePolicy, safePolicy);

        if (allowWifi == 0) {
            RestrictionPolicy[] restrictionPolicies = new RestrictionPolicy[]{restrictionPolicy, restrictions, fencePolicy, safePolicy};
            if (!NetworkUtil3.isMobileConnected(context)) {
                restrictCellular(allowCellular, restrictionPolicy, restrictions, fencePolicy, safePolicy);
            }
        }

        if (allowCellular == 0) {
            restrictCellular(allowCellular, restrictionPolicy, restrictions, fencePolicy, safePolicy);
        }

        restrictHotspot(allowMobileHotspot, new RestrictionPolicy[]{restrictionPolicy});
        // forceOpen receives the same value as allowGps, so allowing GPS here also forces it open,
        // and with no snapshots passed nothing can block that release.
        restrictGps(allowGps, allowGps, new RestrictionPolicy[0]);

        // These calls are gated only by the pushed policy snapshot; the audio, USB data and USB
        // debug setters are combined with its allow flags instead.
        restrictScreenCapture(screenShot, restrictionPolicy);
        restrictFactoryReset(allowFR, restrictionPolicy);
        setEnableAudioRecord(allowRecord == 1 && restrictionPolicy.audioRecordAllowed);
        setUsbDataEnabled(allowUsbFileTransfer == 1 && restrictionPolicy.usbFileTransferAllowed);
        restrictDateTime(allowSetDateTime, restrictionPolicy);
        restrictUnknownSource(allowInstallUnknowSource, restrictionPolicy);
        restrictSafeMode(allowMobileSafeMode, restrictionPolicy);
        setUsbDebugFeatures(allowSecurity == 1 && restrictionPolicy.usbDebugAllowed);

        ArrayList<String> disabledList = PushJsonUtil.parseDisabledApps(settingDataMap);
        setAppEnable(disabledList, false);
        setAppEnable(PushJsonUtil.getEnableApps(configDataList, disabledList), true);
        // Install and uninstall changes reach only device or profile owner APIs; without that role
        // those methods return false.
        restrictInstall(allowInstApp, restrictionPolicy, restrictions, fencePolicy, safePolicy);
        restrictUninstall(allowUninstApp, restrictionPolicy, restrictions, fencePolicy, safePolicy);
        restrictCall(allowCall, restrictionPolicy, restrictions, fencePolicy, safePolicy);
        restrictSms(allowMessage, restrictionPolicy, restrictions, fencePolicy, safePolicy);
        restrictNfc(allowNFC, restrictionPolicy, restrictions, fencePolicy, safePolicy);
        restrictFingerprint(allowFingerPrint, restrictionPolicy, restrictions, fencePolicy);
        restrictAvatar(allowAvatar, restrictionPolicy, restrictions, fencePolicy, safePolicy);
        restrictWallpaper(allowWallPaper, restrictionPolicy, restrictions, fencePolicy, safePolicy);
        restrictMobileRoaming(allowRoaming, restrictionPolicy, restrictions, fencePolicy, safePolicy);
        restrictSbep(allowSbep, restrictionPolicy, restrictions, fencePolicy, safePolicy);
        // Every package on the forbid-uninstall list is passed to disableUninstallBlockedApp with
        // true; cancelAllRestrictions passes false for the same tag.
        setAppListEnabled(forbidUninstList, true);

        //允许系统更新
        restrictSystemUpdate(allowSystemUpdate, restrictionPolicy);
        //允许用户行为采集
        restrictUploadBehavior(allowAppBehaviorLog, restrictionPolicy);

        return true;
    }

    public final void restrictHotspot(int enable,
                                      RestrictionPolicy... restrictionPolicy) {

        // Skips everything when the stored flag says the device is outside the safe region and the
        // app runs in a work profile.
        boolean isOutSafeRegion = AppConfigUtil.getBoolean2(EmmSdkManager.appContext, "isOutSafeRegion");
        boolean inProfileOwner = AppUtil.isWorkInProfile(EmmSdkManager.appContext);
        Logger8.debug("DeviceAdminHelper", "restrictHotspot  allow :" + enable + "  isOutRegion = " + isOutSafeRegion + "  isWorkInProfile = " + inProfileOwner);
        // 在安全区域外且处于工作区时不处理
        if (isOutSafeRegion && inProfileOwner) {
            return;
        }

        if ((ServiceLocator4.getLogoutManager() != null) && ServiceLocator4.getLogoutManager().isLoggedOut() && (enable == 0)) {
            return;
        } else if (enable == 1 || enable == 0) {
            // do nothing
        } else {
            Logger8.debug("DeviceAdminHelper", "禁用移动热点配置值不正确，不处理");
            return;
        }

        boolean tag = false;
        for (RestrictionPolicy status : restrictionPolicy) {
            if (status.hotspotDisabled) {
                tag = true;
                break;
            }
        }

        if (tag
                && enable == 1) {//应用禁用，则不处理
            Logger8.debug("DeviceAdminHelper", "当前策略或合规对移动热点进行了限制，不允许恢复！");
            return;
        }
        // A restriction turns the hotspot off at once and records true with
        // AppPrefs.setWifiHotspot; a release records false and does not turn the hotspot on.
        if (enable == 0) {
            Logger8.info("DeviceAdminHelper", "禁用个人热点");
            Logger8.info("DeviceAdminHelper", "当前个人热点状态  :" + HotspotUtil.isHotspotEnabled(context));
            HotspotUtil.disableHotspot(context);
            AppPrefs.setWifiHotspot(true);
        } else {
            AppPrefs.setWifiHotspot(false);
        }

        // Device or profile owners use DeviceOwnerManager when isEnabled reports true and
        // DeviceOwnerManager2 otherwise; the first takes the disallow sense (enable != 1) and the
        // second the allow sense (enable == 1). Without that role the HuaWeiPolicyManager plugin
        // is used.
        if (DeviceOwnerManager.getInstance().isDeviceOrProfileOwner(context)) {
            if (DeviceOwnerManager.getInstance().isEnabled(context)) {
                DeviceOwnerManager.getInstance().disallowHotSpot(context, enable != 1);
            } else {
                DeviceOwnerManager2.getInstance(context).restrictHotSpot(enable == 1);
            }
        } else if (HuaWeiPolicyManager.getInstance(context).isHuaWeiPluginActive()) {
            HuaWeiPolicyManager.getInstance(context).restrictHotspot(enable);
        }
    }

    public final boolean restrictBluetooth(int enable,
                                           RestrictionPolicy... restrictionPolicy) {
        sysSafeCheck();
        if ((ServiceLocator4.getLogoutManager() != null) && ServiceLocator4.getLogoutManager().isLoggedOut() && (enable == 0)) {
            return true;
        }

        Logger8.debug("DeviceAdminHelper", "restrictBluetooth  allow :" + enable);

        if (enable == 1 || enable == 0) {
            // do nothing
        } else {
            Logger8.debug("DeviceAdminHelper", "禁用蓝牙卡配置值不正确，不处理");
            return true;
        }

        boolean tag = false;
        for (RestrictionPolicy status : restrictionPolicy) {
            if (status.bluetoothDisabled) {
                tag = true;
                break;
            }
        }

        // gogTag is true when the request allows Bluetooth; each channel below takes its negation
        // as the restrict flag.
        boolean gogTag = enable == 1;
        if (tag
                && gogTag) {//合规应用禁用，则不处理
            Logger8.debug("DeviceAdminHelper", "当前策略或合规对蓝牙进行了限制，不允许恢复！");
            return true; //合规应用保护中直接返回成功
        }
        // Channel order: the HuaWeiPolicyManager plugin, a bound MiuiPluginManager service, device
        // or profile owner, then the adapter directly; the first available channel decides the
        // result.
        if (HuaWeiPolicyManager.getInstance(context).isHuaWeiPluginActive()) {
            return HuaWeiPolicyManager.getInstance(context).restrictBluetooth(!gogTag);
        }
        if (MiuiPluginManager.getInstance(context).bindPluginService() != null) {
            return MiuiPluginManager.getInstance(context).restrictBluetooth(!gogTag);
        }
        if (DeviceOwnerManager.getInstance().isDeviceOrProfileOwner(context)) {
            DeviceOwnerManager.getInstance().disallowBluetooth(context, !gogTag);
            return true;
        }
        // The direct route needs both Bluetooth permissions; allowing turns the adapter on and
        // restricting turns it off. A SecurityException is logged and reported as success, and a
        // device without an adapter, or without the permissions, also returns true.
        if (PermissionUtil2.hasPermissions(context, "android.permission.BLUETOOTH") && PermissionUtil2.hasPermissions(context, "android.permission.BLUETOOTH_ADMIN")) {
            BluetoothAdapter btAdapter = BluetoothAdapter.getDefaultAdapter();
            if (btAdapter != null) {
                try {
                    if (gogTag) {
                        return btAdapter.enable();
                    }
                    return btAdapter.disable();
                } catch (SecurityException ex) {
                    Logger8.error("DeviceAdminHelper", "Permission Denial:" + ex.toString());
                    return true;
                }
            }
            Logger8.debug("DeviceAdminHelper", "不支持蓝牙");
        }
        return true;
    }

    private boolean restrictSafeMode(int allow,
                                     RestrictionPolicy... restrictionPolicy) {
        Logger8.debug("DeviceAdminHelper", "restrictSafeMode  allow : " + allow);
        if ((ServiceLocator4.getLogoutManager() != null) && ServiceLocator4.getLogoutManager().isLoggedOut() && (allow == 0)) {
            return true;
        } else if (allow == 1 || allow == 0) {
            // do nothing
        } else {
            Logger8.debug("DeviceAdminHelper", "禁用安全模式配置值不正确，不处理");
            return true;
        }

        boolean tag = false;
        for (RestrictionPolicy status : restrictionPolicy) {
            if (status.safeModeDisabled) {
                tag = true;
                break;
            }
        }

        boolean gogTag = allow == 1;
        if (tag
                && gogTag) {//合规应用禁用，则不处理
            Logger8.debug("DeviceAdminHelper", "当前策略或合规对安全模式进行了限制，不允许恢复！");
            return true; //合规应用保护中直接返回成功
        } else if (DeviceOwnerManager.getInstance().isDeviceOrProfileOwner(context)) {
            if (DeviceOwnerManager.getInstance().isEnabled(context)) {
                DeviceOwnerManager.getInstance().disallowSafeMode(context, allow != 1);
            } else {
                DeviceOwnerManager2.getInstance(context).restrictSafeMode(allow == 1);
            }
            return true;
        } else if (HuaWeiPolicyManager.getInstance(context).isHuaWeiPluginActive()) {
            Logger8.debug("DeviceAdminHelper", "restrictSafeMode  restrictSafeMode  run");
            return HuaWeiPolicyManager.getInstance(context).restrictSafeMode(allow != 1);
        } else if (MiuiPluginManager.getInstance(context).bindPluginService() != null) {
            return MiuiPluginManager.getInstance(context).restrictSafeMode(allow != 1);
        } else if (!AppContextHolder.bindMdmService() || "Lenovo TB3-X70N".equals(Build.MODEL) || "Lenovo TB-8703N".equals(Build.MODEL)) {
            return true;
        } else {
            IAidlService mdmService = AppContextHolder.getMdmService();
            try {
                // A failure of the plugin call is logged and still reported as success.
                mdmService.setRestriction("no_safe_boot", allow != 1);
            } catch (Exception ex) {
                Logger8.error("DeviceAdminHelper", "exception:" + ex);
            }
            return true;
        }
    }

    private boolean restrictADB(int allow,
                                RestrictionPolicy... restrictionPolicy) {
        boolean result = true;
        sysSafeCheck();

        if ((ServiceLocator4.getLogoutManager() != null) && ServiceLocator4.getLogoutManager().isLoggedOut() && (allow == 0)) {
            return true;
        } else if (allow == 1 || allow == 0) {
            // do nothing
        } else {
            Logger8.debug("DeviceAdminHelper", "禁用ADB端口配置值不正确，不处理");
            return true;
        }

        boolean tag = false;
        for (RestrictionPolicy status : restrictionPolicy) {
            if (status.adbDisabled) {
                tag = true;
                break;
            }
        }

        boolean blockTag = allow == 1;
        if (tag
                && blockTag) {//合规应用禁用，则不处理
            Logger8.debug("DeviceAdminHelper", "当前策略或合规对ADB端口进行了限制，不允许恢复！");
            return true; //合规应用保护中直接返回成功
        } else if ("huawei".equalsIgnoreCase(DeviceUtil2.getManufacturer()) && HuaWeiPolicyManager.getInstance(context).isHuaWeiPluginActive()) {
            result = HuaWeiPolicyManager.getInstance(context).restrictAdbPort(allow != 1);
        }
        return result;
    }

    private boolean restrictUsbOtg(int enable,
                                   RestrictionPolicy... restrictionPolicy) {
        boolean result = true;
        sysSafeCheck();

        if ((ServiceLocator4.getLogoutManager() != null) && ServiceLocator4.getLogoutManager().isLoggedOut() && (enable == 0)) {
            return true;
        } else if (enable == 1 || enable == 0) {
            // do nothing
        } else {
            Logger8.debug("DeviceAdminHelper", "禁用USBOtg配置值不正确，不处理");
            return true;
        }

        boolean tag = false;
        for (RestrictionPolicy status : restrictionPolicy) {
            if (status.usbOtgDisabled) {
                tag = true;
                break;
            }
        }

        boolean blockTag = enable == 1;
        if (tag
                && blockTag) {//合规应用禁用，则不处理
            Logger8.debug("DeviceAdminHelper", "当前策略或合规对USBOtg进行了限制，不允许恢复！");
            return true; //合规应用保护中直接返回成功
        } else if ("huawei".equalsIgnoreCase(DeviceUtil2.getManufacturer()) && HuaWeiPolicyManager.getInstance(context).isHuaWeiPluginActive()) {
            return HuaWeiPolicyManager.getInstance(context).restrictUsbOtg(enable != 1);
        } else if (MiuiPluginManager.getInstance(context).bindPluginService() != null) {
            result = MiuiPluginManager.getInstance(context).restrictOtg(enable != 1);
        }
        return result;
    }

    // 配置值 1 表示禁用SD卡
    private boolean restrictSdCardPolicy(int enable, RestrictionPolicy... restrictionPolicy) {
        sysSafeCheck();

        // Here 1 restricts, so the logout guard checks for 1 and the release gate below checks for
        // 0.
        if ((ServiceLocator4.getLogoutManager() != null) && ServiceLocator4.getLogoutManager().isLoggedOut() && (enable == 1)) {
            return true;
        } else if (enable == 1 || enable == 0) {
            // do nothing
        } else {
            Logger8.debug("DeviceAdminHelper", "禁用SD卡配置值不正确，不处理");
            return true;
        }

        for (RestrictionPolicy status : restrictionPolicy) {
            if (status.sdCardDisabled && enable == 0) {//合规应用禁用，则不处理
                Logger8.debug("DeviceAdminHelper", "当前策略或合规对SD卡进行了限制，不允许恢复！");
                return true; //合规应用保护中直接返回成功
            }
        }

        // The restrictSdCard result is dropped; this method reports true for every value it
        // accepts.
        restrictSdCard(context, enable == 1);
        return true;
    }

    public static boolean isDeviceSupported() {
        // Reports every device as supported.
        return true;
    }

    /**
     * 配置值 1 表示允许蜂窝数据
     *
     * @param enable
     * @return
     */
    public final boolean restrictCellular(int enable,
                                          RestrictionPolicy... restrictionPolicy) {

        sysSafeCheck();

        if ((ServiceLocator4.getLogoutManager() != null) && ServiceLocator4.getLogoutManager().isLoggedOut() && (enable == 0)) {
            return true;
        } else if (enable == 1 || enable == 0) {
            // do nothing
        } else {
            Logger8.debug("DeviceAdminHelper", "禁用Cellular配置值不正确，不处理");
            return true;
        }

        // A release (1) is refused when any snapshot marks cellular disabled; otherwise
        // setCellularDataEnabled decides, including its rule that disabling proceeds only while
        // Wi-Fi is on.
        for (RestrictionPolicy status : restrictionPolicy) {
            if (status.cellularDisabled && enable == 1) {//合规应用禁用，则不处理
                Logger8.debug("DeviceAdminHelper", "当前策略或合规对CellularDisable进行了限制，不允许恢复！");
                return true; //合规应用保护中直接返回成功
            }
        }

        return setCellularDataEnabled(context, enable == 1);
    }

    /**
     * @param disable 1 to disable camera
     * @return
     * @brief disable camera
     */
    private boolean restrictCamera(final int disable,
                                   RestrictionPolicy... restrictionPolicy) {
        sysSafeCheck();

        if ((ServiceLocator4.getLogoutManager() != null) && ServiceLocator4.getLogoutManager().isLoggedOut() && (disable == 1)) {
            return true;
        } else if (disable == 1 || disable == 0) {
            // do nothing
        } else {
            Logger8.debug("DeviceAdminHelper", "禁用相机配置值不正确，不处理");
            return true;
        }

        // 1 disables the camera here, so 0 is the release that the snapshots can block.
        for (RestrictionPolicy status : restrictionPolicy) {
            if (status.cameraDisabled && disable == 0) {//合规应用禁用，则不处理
                Logger8.debug("DeviceAdminHelper", "当前策略或合规对相机进行了限制，不允许恢复！");
                return true; //合规应用保护中直接返回成功
            }
        }

        return setCameraDisabled(disable == 1);
    }

    private boolean restrictFingerprint(final int disable,
                                        RestrictionPolicy... restrictionPolicy) {
        sysSafeCheck();

        if ((ServiceLocator4.getLogoutManager() != null) && ServiceLocator4.getLogoutManager().isLoggedOut() && (disable == 0)) {
            return true;
        } else if (disable == 1 || disable == 0) {
            // do nothing
        } else {
            Logger8.debug("DeviceAdminHelper", "禁用安装卸载配置值不正确，不处理");
            return true;
        }

        boolean tag = false;
        for (RestrictionPolicy status : restrictionPolicy) {
            // Any snapshot that disallows fingerprint unlock blocks a release (1).
            if (!status.fingerprintUnlockAllowed) {
                tag = true;
                break;
            }
        }

        boolean blockTag = disable == 1;
        if (tag
                && blockTag) {//合规应用禁用，则不处理
            Logger8.debug("DeviceAdminHelper", "当前策略或合规对指纹解锁限制，不允许恢复！");
            return true; //合规应用保护中直接返回成功
        } else {
            boolean disAllow = disable == 0;
            // Uses the fields directly without calling initPolicyManager and acts only when the
            // admin is active. On M and later, 0 disables fingerprint on the keyguard, while 1
            // writes 0, which clears every keyguard feature this admin had disabled, not only
            // fingerprint.
            if (devicePolicyManager != null && adminComponent != null && devicePolicyManager.isAdminActive(adminComponent)) {
                try {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        Logger8.debug("DeviceAdminHelper", "disAllowFingerPrint=====disAllow====" + disAllow);
                        if (disAllow) {
                            devicePolicyManager.setKeyguardDisabledFeatures(adminComponent, DevicePolicyManager.KEYGUARD_DISABLE_FINGERPRINT);
                        } else {
                            devicePolicyManager.setKeyguardDisabledFeatures(adminComponent, 0);
                        }
                    }
                } catch (Exception fex) {
                    Logger8.error("DeviceAdminHelper", "exception while disAllowFingerPrint:" + Log.getStackTraceString(fex));
                }
            }
        }
        return true;
    }

    private boolean restrictInstall(int disable,
                                    RestrictionPolicy... restrictionPolicy) {

        boolean result = true;

        // No logout guard here; only device or profile owners can apply this, and without that
        // role false is returned.
        if (disable == 1 || disable == 0) {
            // do nothing
        } else {
            Logger8.debug("DeviceAdminHelper", "禁用安装配置值不正确，不处理");
            return result;
        }

        boolean tag = false;
        for (RestrictionPolicy status : restrictionPolicy) {
            if (!status.installAppAllowed) {
                tag = true;
                break;
            }
        }

        boolean gogTag = disable == 1;
        if (tag
                && gogTag) {//合规应用禁用，则不处理
            Logger8.debug("DeviceAdminHelper", "当前策略或合规对安装进行了限制，不允许恢复！");
            return result; //合规应用保护中直接返回成功
        } else if (DeviceOwnerManager.getInstance().isDeviceOrProfileOwner(context)) {
            // disallowInstallApps receives true for 0, the restricting value.
            DeviceOwnerManager.getInstance().disallowInstallApps(context, disable == 0);
            return true;
        } else {
            return false;
        }
    }

    // 0 禁用
    // 1 允许
    private boolean restrictUninstall(int disable,
                                      RestrictionPolicy... restrictionPolicy) {

        boolean result = true;

        if (disable == 1 || disable == 0) {
            // do nothing
        } else {
            Logger8.debug("DeviceAdminHelper", "禁用应用卸载配置值不正确，不处理");
            return result;
        }

        boolean tag = false;
        for (RestrictionPolicy status : restrictionPolicy) {
            if (!status.uninstallAppAllowed) {
                tag = true;
                break;
            }
        }

        boolean gogTag = disable == 1;
        if (tag
                && gogTag) {//合规应用禁用，则不处理
            Logger8.debug("DeviceAdminHelper", "当前策略或合规对应用卸载进行了限制，不允许恢复！");
            return result; //合规应用保护中直接返回成功
        } else if (DeviceOwnerManager.getInstance().isDeviceOrProfileOwner(context)) {
            // Same pattern as restrictInstall, gated on uninstallAppAllowed and applied through
            // disallowUninstallApps.
            DeviceOwnerManager.getInstance().disallowUninstallApps(context, disable == 0);
            return true;
        } else {
            return false;
        }
    }

    /**
     * call 1 表示允许 0 表示不允许
     */
    private boolean restrictCall(int disable,
                                 RestrictionPolicy... restrictionPolicy) {
        sysSafeCheck();
        if ((ServiceLocator4.getLogoutManager() != null) && ServiceLocator4.getLogoutManager().isLoggedOut() && (disable == 0)) {
            return true;
        } else if (disable == 1 || disable == 0) {
            // do nothing
        } else {
            Logger8.debug("DeviceAdminHelper", "限制打电话配置值不正确，不处理");
            return true;
        }

        boolean tag = false;
        for (RestrictionPolicy status : restrictionPolicy) {
            if (!status.callAllowed) {
                tag = true;
                break;
            }
        }

        boolean blockTag = disable == 1;
        if (tag
                && blockTag) {//合规应用禁用，则不处理
            Logger8.debug("DeviceAdminHelper", "当前策略或合规对打电话进行了限制，不允许恢复！");
            return true; //合规应用保护中直接返回成功
        } else if (DeviceOwnerManager.getInstance().isDeviceOrProfileOwner(context)) {
            // On the brand checked here, calls are blocked by hiding the system dialer package
            // instead of setting the outgoing-call restriction.
            if ("vivo".equalsIgnoreCase(DeviceUtil2.getBrand())) {
                DeviceOwnerManager.getInstance().setAppHidden(context,
                        "com.android.dialer",
                        disable == 0);
            } else {
                DeviceOwnerManager.getInstance().disallowOutgoingCalls(context, disable == 0);
            }
            return true;
        }
        return false;
    }

    /**
     * avatar 1 表示允许 0 表示不允许
     */
    private boolean restrictAvatar(int disable,
                                   RestrictionPolicy... restrictionPolicy) {
        sysSafeCheck();
        // Only device or profile owners apply the avatar restriction; result stays false without
        // that role. restrictWallpaper and restrictMobileRoaming follow the same shape.
        boolean result = false;
        if ((ServiceLocator4.getLogoutManager() != null) && ServiceLocator4.getLogoutManager().isLoggedOut() && (disable == 0)) {
            return true;
        } else if (disable == 1 || disable == 0) {
            // do nothing
        } else {
            Logger8.debug("DeviceAdminHelper", "修改头像配置值不正确，不处理");
            return true;
        }

        boolean tag = false;
        for (RestrictionPolicy status : restrictionPolicy) {
            if (!status.changeAvatarAllowed) {
                tag = true;
                break;
            }
        }

        boolean blockTag = disable == 1;
        if (tag
                && blockTag) {//合规应用禁用，则不处理
            Logger8.debug("DeviceAdminHelper", "当前策略或合规对修改头像配置进行了限制，不允许恢复！");
            return true; //合规应用保护中直接返回成功
        } else if (DeviceOwnerManager.getInstance().isDeviceOrProfileOwner(context)) {
            DeviceOwnerManager.getInstance().disallowSetUserIcon(context, disable == 0);
            return true;
        }
        return result;
    }

    /**
     * wallpaper 1 表示允许 0 表示不允许
     */
    private boolean restrictWallpaper(int disable,
                                      RestrictionPolicy... restrictionPolicy) {
        sysSafeCheck();
        boolean result = false;
        if ((ServiceLocator4.getLogoutManager() != null) && ServiceLocator4.getLogoutManager().isLoggedOut() && (disable == 0)) {
            return true;
        } else if (disable == 1 || disable == 0) {
            // do nothing
        } else {
            Logger8.debug("DeviceAdminHelper", "修改墙纸配置值不正确，不处理");
            return true;
        }

        boolean tag = false;
        for (RestrictionPolicy status : restrictionPolicy) {
            if (!status.changeWallpaperAllowed) {
                tag = true;
                break;
            }
        }

        boolean blockTag = disable == 1;
        if (tag
                && blockTag) {//合规应用禁用，则不处理
            Logger8.debug("DeviceAdminHelper", "当前策略或合规对修改墙纸配置进行了限制，不允许恢复！");
            return true; //合规应用保护中直接返回成功
        } else if (DeviceOwnerManager.getInstance().isDeviceOrProfileOwner(context)) {
            DeviceOwnerManager.getInstance().disallowSetWallpaper(context, disable == 0);
            return true;
        }
        return result;
    }

    /**
     * 移动数据漫游
     */
    private boolean restrictMobileRoaming(int disable, RestrictionPolicy... restrictionPolicy) {
        sysSafeCheck();
        boolean result = false;
        if ((ServiceLocator4.getLogoutManager() != null) && ServiceLocator4.getLogoutManager().isLoggedOut() && (disable == 0)) {
            return true;
        } else if (disable == 1 || disable == 0) {
            // do nothing
        } else {
            Logger8.debug("DeviceAdminHelper", "限制移动数据漫游配置值不正确，不处理");
            return true;
        }

        boolean tag = false;
        for (RestrictionPolicy status : restrictionPolicy) {
            if (!status.roamingAllowed) {
                tag = true;
                break;
            }
        }

        boolean blockTag = (disable == 1);
        if (tag
                && blockTag) {//合规应用禁用，则不处理
            Logger8.debug("DeviceAdminHelper", "当前策略或合规对数据漫游配置进行了限制，不允许恢复！");
            return true; //合规应用保护中直接返回成功
        } else if (DeviceOwnerManager.getInstance().isDeviceOrProfileOwner(context)) {
            // disallowDataRoaming receives true for 0, the restricting value.
            DeviceOwnerManager.getInstance().disallowDataRoaming(context, disable == 0);
            return true;
        }
        return result;
    }

    private boolean setAppListEnabled(List<String> packageNameList,
                                      boolean enable) {
        boolean result = false;
        // Acts only for device or profile owners with a non-empty list; returns false otherwise
        // and true once every package was passed on.
        if (DeviceOwnerManager.getInstance().isDeviceOrProfileOwner(context)
                && packageNameList != null && packageNameList.size() > 0) {
            for (String pn : packageNameList) {
                DeviceOwnerManager.getInstance().disableUninstallBlockedApp(context, enable, pn);
            }
            result = true;
        }
        return result;
    }

    private static void restrictUploadBehavior(int allow,
                                               RestrictionPolicy restrictionPolicy) {
        // Takes a single snapshot and has no logout guard. A release is refused while
        // appBehaviorLogState is 0; a restriction triggers uploadUserActionsNow and a release
        // uploadUserActions, and the allow state is then stored in AppPrefs.
        if (allow != 1 && allow != 0) {
            Logger8.debug("DeviceAdminHelper", "禁用上传用户行为配置值不正确，不处理");
            return;
        }

        if (restrictionPolicy.appBehaviorLogState == 0
                && allow == 1) {
            Logger8.debug("DeviceAdminHelper", "当前策略上传用户行为进行了限制，不允许恢复！");
            return;
        }
        if (allow == 0) {
            UsageStatsCollector.getInstance().uploadUserActionsNow();
        } else {
            UsageStatsCollector.getInstance().uploadUserActions();
        }
        AppPrefs.setAllowUserActionUpload(allow == 1);
    }

    public final boolean cancelAllRestrictions(String settingDataMap) {
        Logger8.debug("DeviceAdminHelper", "取消所有限制策略,config:" + settingDataMap);
        RestrictionPolicy restrictionPolicy = PushPolicyUtil.queryRestrictionPolicy(this.context);
        Logger8.debug("DeviceAdminHelper", "设备禁用情况：" + restrictionPolicy);
        RestrictionPolicy restrictions = AppCleanupUtil.queryStatus(this.context);
        Logger8.debug("DeviceAdminHelper", "当前合规禁用状态：" + restrictions);
        List<FenceModel> fenceList = new FencePolicyDao().getActiveFences(this.context);
        new FenceStatusParser();
        RestrictionPolicy fencePolicy = FenceStatusParser.getFenceDisableStatus(fenceList);
        Logger8.debug("DeviceAdminHelper", "围栏禁用情况：" + fencePolicy);
        // On enterprise devices the safe snapshot is loaded and the GPS limit cleared before any
        // release.
        RestrictionPolicy safePolicy = new RestrictionPolicy();
        if (DeviceUtil2.isEnterpriseDevice(this.context)) {
            safePolicy = PushPolicyUtil.querySafePolicy(this.context);
            setGpsLimit(false);
        }
        Logger8.debug("DeviceAdminHelper", "三星safe策略禁用情况" + safePolicy);
        // Each call asks for a release; calls handed snapshots still keep any feature that one of
        // them restricts, while calls with no snapshot release unconditionally.
        restrictCamera(0, restrictionPolicy, restrictions, fencePolicy, safePolicy);
        restrictSdCardPolicy(0, restrictionPolicy, restrictions, fencePolicy, safePolicy);
        restrictBluetooth(1, restrictionPolicy, restrictions, fencePolicy, safePolicy);
        RestrictionPolicy[] restrictionPolicies = {restrictionPolicy, restrictions, fencePolicy, safePolicy};
        restrictCellular(1, restrictionPolicy, restrictions, fencePolicy, safePolicy);
        restrictScreenCapture(1, restrictionPolicy);
        restrictFactoryReset(1, restrictionPolicy);
        setEnableAudioRecord(restrictionPolicy.audioRecordAllowed);
        setUsbDataEnabled(restrictionPolicy.usbFileTransferAllowed);
        restrictDateTime(1, restrictionPolicy);
        restrictUnknownSource(1, restrictionPolicy);
        setUsbDebugFeatures(restrictionPolicy.usbDebugAllowed);
        restrictSafeMode(1, restrictionPolicy);
        restrictNfc(1, restrictionPolicy, restrictions, fencePolicy);
        restrictFingerprint(1, restrictionPolicy, restrictions, fencePolicy);
        // Voice, SMS and GPS are left alone while any HuaWeiPolicyHelper pending flag is set,
        // matching restrictHuaweiDevice.
        if (!HuaWeiPolicyHelper.pendingFlagP && !HuaWeiPolicyHelper.pendingFlagQ && !HuaWeiPolicyHelper.pendingFlagR) {
            restrictVoice(1, restrictionPolicy, restrictions, fencePolicy);
            restrictSms(1, restrictionPolicy, restrictions, fencePolicy);
            restrictGps(1, 0, new RestrictionPolicy[]{restrictionPolicy});
        }
        restrictSbep(1, restrictionPolicy, restrictions, fencePolicy);
        restrictUsbData(1, restrictionPolicy, restrictions, fencePolicy);
        restrictHotspot(1, new RestrictionPolicy[]{restrictionPolicy, restrictions, fencePolicy});
        // Apps listed as disabled in the settings are re-enabled, with no config list supplied.
        setAppEnable(PushJsonUtil.getEnableApps(null, PushJsonUtil.parseDisabledApps(settingDataMap)), true);
        List<String> callWhiteList = PushJsonUtil.getStringListByTag(settingDataMap, "callWhiteList");
        if (callWhiteList != null) {
            AppContextHolder.removeFromRestrictCallWhiteList(callWhiteList);
        }
        List<String> dedicateAppList = PushJsonUtil.getStringListByTag(settingDataMap, "dedicateDeviceAppList");
        if (dedicateAppList != null) {
            AppContextHolder.removeDedicateAppList(dedicateAppList);
        }
        // This second group mostly passes only the pushed snapshot or none, so the compliance and
        // fence status do not block these releases.
        restrictUsbOtg(1);
        restrictSafeMode(1);
        restrictADB(1);
        restrictSettings(1, restrictionPolicy);
        restrictBrowser(1, restrictionPolicy);
        restrictScreenCapture(1, restrictionPolicy);
        restrictSystemUpdate(1, restrictionPolicy);
        restrictClipboard(1, restrictionPolicy);
        restrictSlot2(1, restrictionPolicy);
        restrictSlot2Data(1, restrictionPolicy);
        restrictNetworkLocation(1, restrictionPolicy);
        restrictFactoryReset(1, restrictionPolicy);
        restrictDateTime(1, restrictionPolicy);
        restrictUnknownSource(1, restrictionPolicy);
        restrictAPN(1, restrictionPolicy);
        restrictUninstall(1, restrictionPolicy, restrictions, fencePolicy);
        restrictInstall(1, restrictionPolicy, restrictions, fencePolicy);
        restrictCall(1, restrictionPolicy, restrictions, fencePolicy);
        restrictSms(1, restrictionPolicy, restrictions, fencePolicy);
        restrictAvatar(1, restrictionPolicy, restrictions, fencePolicy);
        restrictWallpaper(1, restrictionPolicy, restrictions, fencePolicy);
        restrictMobileRoaming(1, restrictionPolicy, restrictions, fencePolicy);
        setAppListEnabled(PushJsonUtil.getStringListByTag(settingDataMap, "forbidUninstApp"), false);
        restrictUploadBehavior(1, restrictionPolicy);
        restrictMtp(1, restrictionPolicy, restrictions, fencePolicy);
        restrictPhoneCallIn(1, restrictionPolicy, restrictions, fencePolicy);
        restrictPhoneCallOut(1, restrictionPolicy, restrictions, fencePolicy);
        restrictSmsIn(1, restrictionPolicy, restrictions, fencePolicy);
        restrictSmsOut(1, restrictionPolicy, restrictions, fencePolicy);
        // If the settings name a single app, the stored name is cleared to an empty string and
        // AppUtil.clearSingleApp is called for that package.
        String app = PushJsonUtil.parseSingleApp(settingDataMap);
        if (!TextUtils.isEmpty(app)) {
            AppPrefs.setSingleAppPkgName("");
            AppUtil.clearSingleApp(this.context, app);
        }
        return true;
    }

    public final boolean resetDeviceRestrictions() {
        // Releases settings without consulting the stored snapshots; only the hotspot gets a
        // freshly constructed RestrictionPolicy. The stored restriction policy is cleared at the
        // end.
        setCameraDisabled(false);
        restrictSdCard(context, false);
        if (DeviceUtil2.isEnterpriseDevice(context)) {
            // Enterprise devices also have their restriction switches reset with a null settings
            // string and the GPS limit cleared.
            PushPolicyUtil.applyRestrictionSwitches(context, null, false);
            setGpsLimit(false);
        }
        clearNearbySpKeys();
        restrictFactoryReset(1);
        setEnableAudioRecord(true);
        setUsbDataEnabled(true);
        restrictDateTime(1);
        restrictScreenCapture(1);
        restrictUnknownSource(1);
        setUsbDebugFeatures(true);
        restrictSafeMode(1);
        restrictHotspot(1, new RestrictionPolicy[]{new RestrictionPolicy()});
        restrictNfc(1);
        restrictFingerprint(1);
        restrictGps(1, 0, new RestrictionPolicy[0]);
        restrictAPN(1, new RestrictionPolicy[0]);
        PushPolicyUtil.clearRestrictionPolicy(context);
        return true;
    }

    public final boolean resetAllRestrictions() {
        // Releases every feature through its restrict method with no snapshots, so no policy gate
        // applies; only logout guards and channel availability limit the calls. restrictCamera(0)
        // and restrictSdCardPolicy(0) are releases because those two use 1 to restrict.
        setCameraDisabled(false);
        restrictCamera(0);
        clearNearbySpKeys();
        restrictFactoryReset(1);
        setEnableAudioRecord(true);
        restrictScreenCapture(1);
        restrictFingerprint(1);
        restrictBluetooth(1, new RestrictionPolicy[0]);
        restrictNfc(1);
        restrictClipboard(1);
        restrictCellular(1, new RestrictionPolicy[0]);
        restrictDateTime(1);
        restrictDateTime(1);
        restrictUnknownSource(1);
        restrictUnknownSource(1);
        restrictSafeMode(1);
        restrictVoice(1);
        restrictSms(1, new RestrictionPolicy[0]);
        restrictSlot2(1);
        restrictSlot2Data(1);
        restrictGps(1, 0, new RestrictionPolicy[0]);
        restrictNetworkLocation(1);
        restrictADB(1);
        restrictSdCardPolicy(0);
        restrictUsbOtg(1);
        setUsbDataEnabled(true);
        restrictUsbData(1);
        setUsbDebugFeatures(true);
        restrictHotspot(1, new RestrictionPolicy[0]);
        restrictMtp(1, new RestrictionPolicy[0]);
        restrictPhoneCallIn(1);
        restrictPhoneCallOut(1);
        restrictSmsIn(1);
        restrictSmsOut(1);
        restrictAPN(1, new RestrictionPolicy[0]);
        return true;
    }

    public final void restoreDefaults() {
        // For unknown sources, debugging and audio recording, the standard plugin is tried first
        // when the admin package is installed and the service binds; the device-owner API is used
        // only if that plugin call did not succeed.
        boolean unknownSourcesReleased = false;
        if (AppUtil.getInstalledVersionCode(context, "com.nq.mdm.admin") > 0 && AppContextHolder.bindMdmService()) {
            IAidlService mdmService = AppContextHolder.getMdmService();
            try {
                mdmService.setRestriction("no_install_unknown_sources", false);
                unknownSourcesReleased = true;
            } catch (Exception ex) {
                Logger8.error("DeviceAdminHelper", "exception:" + ex);
            }
        }
        if (!unknownSourcesReleased && DeviceOwnerManager.getInstance().isDeviceOrProfileOwner(context)) {
            DeviceOwnerManager.getInstance().disallowUnknownSources(context, false);
        }

        boolean debuggingReleased = false;
        if (AppUtil.getInstalledVersionCode(context, "com.nq.mdm.admin") > 0 && AppContextHolder.bindMdmService()) {
            IAidlService mdmService = AppContextHolder.getMdmService();
            try {
                mdmService.setRestriction("no_debugging_features", false);
                debuggingReleased = true;
            } catch (Exception ex) {
                Logger8.error("DeviceAdminHelper", "exception:" + ex);
            }
        }
        if (!debuggingReleased && DeviceOwnerManager.getInstance().isDeviceOrProfileOwner(context)) {
            DeviceOwnerManager.getInstance().disallowDebugMode(context, false);
        }

        setUsbDataEnabled(true);
        // SD release: the stored flag is cleared and the path found by the same fallback chain as
        // restrictSdCard is released through disableSdCardPath.
        DevicePrefs.setDisableSdcard(false);
        String sdcardPath = DevicePrefs.getSdcardPath();
        Logger8.debug("DeviceAdminHelper", "配置文件中SD卡路径为：" + sdcardPath);
        if (TextUtils.isEmpty(sdcardPath)) {
            sdcardPath = DeviceUtil2.getSdcardPath();
            Logger8.debug("DeviceAdminHelper", "该路径为空，尝试读取外置SD卡路径，结果为：" + sdcardPath);
        }
        if (TextUtils.isEmpty(sdcardPath)) {
            sdcardPath = DeviceUtil2.getExternalStoragePath();
            Logger8.debug("DeviceAdminHelper", "该路径为空，尝试读取内置SD卡路径，结果为：" + sdcardPath);
        }
        Logger8.debug("DeviceAdminHelper", "最终使用SD卡路径为：" + sdcardPath);
        if (!TextUtils.isEmpty(sdcardPath)) {
            disableSdCardPath(sdcardPath);
        }
        restrictSafeMode(1);
        // Factory reset is released only above KITKAT_WATCH, and the microphone only above
        // LOLLIPOP_MR1.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT_WATCH) {
            restrictFactoryReset(1);
        }
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
            Logger8.info("DeviceAdminHelper", "[MICMute] setMdmPluginEnableAudioRecord enable = true");
            MicMuteState.setMuted(false);
            if (AppUtil.getInstalledVersionCode(context, "com.nq.mdm.admin") > 0 && AppContextHolder.bindMdmService()) {
                IAidlService mdmService = AppContextHolder.getMdmService();
                try {
                    mdmService.setRestriction("no_record_audio", false);
                    // A successful plugin call ends the method, skipping the device-owner call
                    // below.
                    return;
                } catch (Exception ex) {
                    Logger8.error("DeviceAdminHelper", "exception:" + ex);
                }
            }
            if (DeviceOwnerManager.getInstance().isDeviceOrProfileOwner(context)) {
                DeviceOwnerManager.getInstance().disallowRecordAudio(context, false);
            }
        }
    }

    @SuppressLint("NewApi")
    public final boolean setCameraDisabled(boolean disable) {
        boolean result = true;
        Logger8.debug("DeviceAdminHelper", "禁用相机：" + disable);
        // Skipped with true when logged out and disabling, or below ICE_CREAM_SANDWICH; otherwise
        // false is returned only when the manager or component is missing or the admin is not
        // active.
        if ((ServiceLocator4.getLogoutManager() == null || !ServiceLocator4.getLogoutManager().isLoggedOut() || !disable)
                && Integer.parseInt(Build.VERSION.SDK) >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            initPolicyManager();
            if (devicePolicyManager != null && adminComponent != null && devicePolicyManager.isAdminActive(adminComponent)) {
                Logger8.debug("DeviceAdminHelper", "setCameraDisabled：" + disable);
                devicePolicyManager.setCameraDisabled(adminComponent, disable);
            } else {
                result = false;
            }
        }
        return result;
    }

    public final boolean restrictGps(int allowGps, int forceOpen, RestrictionPolicy... restrictionPolicy) {
        sysSafeCheck();
        if (ServiceLocator4.getLogoutManager() == null || !ServiceLocator4.getLogoutManager().isLoggedOut() || allowGps != 0) {
            Logger8.debug("DeviceAdminHelper", "restrictGps  allowGps = " + allowGps + "   gpsForceOpen = " + forceOpen);
            if (allowGps == 1 || allowGps == 0) {
                // For a release, the first snapshot with gpsDisabled refuses it, and a snapshot
                // with gpsForcedOpen turns an unforced release into a forced one. Example:
                // allowGps 1, forceOpen 0 and a snapshot with gpsForcedOpen set give forceOpen 1.
                for (RestrictionPolicy status : restrictionPolicy) {
                    if (status.gpsDisabled && allowGps == 1) {
                        Logger8.debug("DeviceAdminHelper", "当前策略或合规对GPS进行了限制，不允许恢复！");
                        return true;
                    }
                    if (allowGps == 1 && forceOpen == 0 && status.gpsForcedOpen) {
                        Logger8.debug("DeviceAdminHelper", "其他策略强制开启GPS");
                        forceOpen = 1;
                    }
                }
                // Channel order: the standard plugin when the admin package is installed,
                // MiuiPluginManager, the HuaWeiPolicyManager plugin on a matching manufacturer,
                // then device or profile owner; with none, false is returned.
                if (AppUtil.getInstalledVersionCode(context, "com.nq.mdm.admin") > 0 && AppContextHolder.bindMdmService()) {
                    // The GPS command is recorded before the plugin call, which sets
                    // no_share_location for 0 and clears it for 1; an exception returns false
                    // after the command was stored.
                    setGpsStatus(allowGps, forceOpen);
                    try {
                        if (allowGps == 0) {
                            AppContextHolder.getMdmService().setRestriction("no_share_location", true);
                            Log.i("DeviceAdminHelper", "close  gps");
                        } else if (allowGps == 1) {
                            AppContextHolder.getMdmService().setRestriction("no_share_location", false);
                            Log.i("DeviceAdminHelper", "open  gps");
                        }
                        return true;
                    } catch (Exception e) {
                        Logger8.debug("DeviceAdminHelper", "enable/disable gps exception:" + e);
                        return false;
                    }
                } else {
                    if (MiuiPluginManager.getInstance(context).bindPluginService() != null) {
                        MiuiPluginManager.getInstance(context).restrictGps(allowGps == 0);
                        if (forceOpen == 1) {
                            MiuiPluginManager.getInstance(context).forceOpenGps();
                        }
                        return true;
                    }
                    if ("huawei".equalsIgnoreCase(DeviceUtil2.getManufacturer()) && HuaWeiPolicyManager.getInstance(context).isHuaWeiPluginActive()) {
                        Logger8.debug("DeviceAdminHelper", "HuaWei Plugin is installed == restrict gps");
                        setGpsStatus(allowGps, forceOpen);
                        HuaWeiPolicyManager.getInstance(context).restrictGps(allowGps == 0);
                        if (forceOpen == 1) {
                            HuaWeiPolicyManager.getInstance(context).forceOpenGps();
                        }
                        return true;
                    }
                    if (DeviceOwnerManager.getInstance().isDeviceOrProfileOwner(context)) {
                        setGpsStatus(allowGps, forceOpen);
                        DeviceOwnerManager.getInstance().disallowGps(context, allowGps == 0);
                        return true;
                    }
                    Log.i("GpsLocationReceiver", "没有安装 插件 所以禁用 gps 执行不成功 ");
                }
                return false;
            }
            Logger8.debug("DeviceAdminHelper", "禁用GPS配置值不正确，不处理");
        }
        return true;
    }

    // 0: GPS禁用  1: 强制开启  2: 允许
    private static void setGpsStatus(int allowGps, int forceOpen) {
        // Example: allowGps 1 with forceOpen 0 stores 2; allowGps 0 stores 0 whatever forceOpen
        // is.
        if (allowGps == 0) {
            LocationPrefs.setGpsCmd(0);
        } else if (allowGps == 1 && forceOpen == 1) {
            Logger8.debug("DeviceAdminHelper", "setGpsStatus 开启了强制开启GPS模式");
            LocationPrefs.setGpsCmd(1);
        } else {
            LocationPrefs.setGpsCmd(2);
        }
    }

    @SuppressLint("NewApi")
    public final boolean isCameraDisabled() {
        initPolicyManager();
        // Reads the camera state for this admin component without checking that the admin is
        // active; false when the manager or component is missing.
        return devicePolicyManager != null && adminComponent != null ? devicePolicyManager.getCameraDisabled(adminComponent) : false;
    }

    @SuppressLint("NewApi")
    public final boolean startStorageEncryption(boolean start) {
        boolean result = true;
        // Returns true below HONEYCOMB without doing anything, and false when the admin is
        // inactive or encryption is unsupported. Encryption is started only when requested and
        // currently inactive; any other supported status returns true.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            initPolicyManager();
            if (devicePolicyManager != null && adminComponent != null && devicePolicyManager.isAdminActive(adminComponent)) {
                int storageEncryptionStatus = devicePolicyManager.getStorageEncryptionStatus();
                if (storageEncryptionStatus == DevicePolicyManager.ENCRYPTION_STATUS_UNSUPPORTED) {
                    Logger8.debug("DeviceAdminHelper", "unsupported encrypt device");
                    result = false;
                } else {
                    Logger8.debug("DeviceAdminHelper", "encryptionStatus=" + storageEncryptionStatus);
                    if (start && storageEncryptionStatus == DevicePolicyManager.ENCRYPTION_STATUS_INACTIVE) {
                        Intent intent = new Intent(DevicePolicyManager.ACTION_START_ENCRYPTION);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                    }
                }
            } else {
                result = false;
            }
        }
        return result;
    }

    private static boolean setGpsLimit(boolean limit) {
        // Sets the LIMIT_GPS state through the bound KnoxService2; failures are logged, and true
        // is returned in every case.
        if (AppContextHolder.bindSamsungService()) {
            KnoxService2 knoxService = AppContextHolder.getSamsungService();
            try {
                knoxService.setEnabledState(EdmTypeEnums.LIMIT_GPS.getCode(), limit);
            } catch (Exception ex) {
                Logger8.error("DeviceAdminHelper", "exception:" + ex);
            }
        }
        return true;
    }

    public final void setAppEnable(List<String> packageNames, boolean enable) {
        // While logged out only enabling proceeds.
        if (ServiceLocator4.getLogoutManager() == null || !ServiceLocator4.getLogoutManager().isLoggedOut() || enable) {
            Logger8.error("DeviceAdminHelper", "======setAppEnable======");
            // The HuaWeiPolicyManager call is independent of the branch below, so on a device
            // owner with that plugin active both apply.
            if (HuaWeiPolicyManager.getInstance(context).isHuaWeiPluginActive()) {
                if (enable) {
                    HuaWeiPolicyManager.getInstance(context).setAppEnable(packageNames);
                } else {
                    HuaWeiPolicyManager.getInstance(context).setAppDisable(packageNames);
                }
            }
            // Device or profile owners hide packages to disable them and unhide them to enable
            // them; otherwise the standard plugin receives the whole list and the flag.
            if (DeviceOwnerManager.getInstance().isDeviceOrProfileOwner(context) && packageNames != null) {
                for (String pkg : packageNames) {
                    DeviceOwnerManager.getInstance().setAppHidden(context, pkg, !enable);
                }
            } else if (AppContextHolder.bindMdmService()) {
                IAidlService mdmService = AppContextHolder.getMdmService();
                try {
                    mdmService.exchangeStringList(packageNames, enable);
                } catch (Exception ex) {
                    Logger8.error("DeviceAdminHelper", "exception:" + ex);
                }
            }
        }
    }

    public static boolean setMobileDataEnabled(boolean enable) {
        // 通用插件优先
        boolean result = false;
        // The standard plugin's answer is returned directly when its call succeeds; only a failed
        // bind or an exception falls through to the HuaWei service, which takes the disable sense.
        // With neither, false.
        if (AppContextHolder.bindMdmService()) {
            IAidlService service = AppContextHolder.getMdmService();

            try {
                return service.setPolicy("mobile_data", enable);
            } catch (Exception ex) {
                Logger8.error("DeviceAdminHelper", "standard plugin setMobileDataEnabled error:" + ex);
            }
        }

        if (AppContextHolder.bindHuaWeiService()) {
            HuaWeiAidlService hwService = AppContextHolder.getHuaWeiService();
            boolean disAllow = !enable;
            try {
                result = hwService.setMobileDataDisabled(disAllow);
            } catch (Exception ex) {
                Logger8.error("DeviceAdminHelper", "huawei setMobileDataEnabled error:" + ex);
            }
        }
        return result;
    }

    public final boolean wipeData() {
        Logger8.debug("DeviceAdminHelper", "wipeData.... Factory reset starts.");
        try {
            // Enrollment cleanup runs first, including its background thread when the policy flag
            // is set, before the wipe is requested.
            completeRegistration(context);
            initPolicyManager();
            if (DeviceOwnerManager.getInstance().isDeviceOrProfileOwner(context)) {
                Logger8.debug("DeviceAdminHelper", " do factory reset...formatSDCard:true....wipe flag:1");
                // The factory reset restriction is released before the device-owner wipe is
                // requested.
                restrictFactoryReset(1);
                if (DeviceOwnerManager.getInstance().isEnabled(context)) {
                    DeviceOwnerManager.getInstance().wipeDevice(context, 1);
                    return true;
                }
                DeviceOwnerManager2.getInstance(context).wipeData();
                return true;
            }
            if (devicePolicyManager != null && adminComponent != null && devicePolicyManager.isAdminActive(adminComponent)) {
                Logger8.debug("DeviceAdminHelper", " do factory reset...formatSDCard:true....wipe flag:1");
                DeviceOwnerManager.getInstance().disallowFactoryReset(context, false);
                // Flag 1 is DevicePolicyManager.WIPE_EXTERNAL_STORAGE, so external storage is
                // wiped as well.
                devicePolicyManager.wipeData(1);
                return true;
            }
        } catch (Exception ex) {
            Logger8.error("DeviceAdminHelper", "exception:" + ex);
        }
        // Reached when no route applied or an exception occurred.
        Logger8.error("DeviceAdminHelper", " Factory reset is failed!");
        return false;
    }

    private void setEnableAudioRecord(boolean enable) {
        Logger8.info("DeviceAdminHelper", "[MICMute] setEnableAudioRecord enable = " + enable);
        sysSafeCheck();
        // While logged out only enabling proceeds.
        if (ServiceLocator4.getLogoutManager() == null || !ServiceLocator4.getLogoutManager().isLoggedOut() || enable) {
            MicMuteState.setMuted(!enable);
            // The stored mute state follows the request, but the value applied is read back from
            // it and then forced to true during a ringing or off-hook call.
            boolean recordEnabled = !MicMuteState.isMuted();
            Logger8.info("DeviceAdminHelper", "[MICMute] updateEnableAudioRecord enable = " + recordEnabled);
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // 通话中（振铃或摘机）不静音麦克风
            if (TelephonyManager.CALL_STATE_OFFHOOK == telephonyManager.getCallState() || TelephonyManager.CALL_STATE_RINGING == telephonyManager.getCallState()) {
                Logger8.info("DeviceAdminHelper", "[MICMute] updateEnableAudioRecord isTelephonyCalling set enable true");
                recordEnabled = true;
            }
            // A successful plugin call returns early, skipping the device-owner call and
            // MicController; otherwise both run.
            if (AppUtil.getInstalledVersionCode(context, "com.nq.mdm.admin") > 0 && AppContextHolder.bindMdmService()) {
                IAidlService mdmService = AppContextHolder.getMdmService();
                try {
                    mdmService.setRestriction("no_record_audio", !recordEnabled);
                    return;
                } catch (Exception ex) {
                    Logger8.error("DeviceAdminHelper", "[MICMute] exception:" + ex);
                }
            }
            if (DeviceOwnerManager.getInstance().isDeviceOrProfileOwner(context)) {
                DeviceOwnerManager.getInstance().disallowRecordAudio(context, !recordEnabled);
            }
            MicController.setAudioRecordEnabled(recordEnabled);
        }
    }

    public final void setUsbDataEnabled(boolean enable) {
        sysSafeCheck();
        // Does nothing when the outProfileOwner flag is set, or while logged out for a disable
        // request. The standard plugin is tried first and a success returns; otherwise device or
        // profile owner APIs apply it.
        if (!AppConfigUtil.getBoolean2(EmmSdkManager.appContext, "outProfileOwner")
                && (ServiceLocator4.getLogoutManager() == null || !ServiceLocator4.getLogoutManager().isLoggedOut() || enable)) {
            if (AppContextHolder.bindMdmService()) {
                IAidlService mdmService = AppContextHolder.getMdmService();
                try {
                    mdmService.setRestriction("no_usb_file_transfer", !enable);
                    return;
                } catch (Exception ex) {
                    Logger8.error("DeviceAdminHelper", "exception:" + ex);
                }
            }
            if (DeviceOwnerManager.getInstance().isDeviceOrProfileOwner(context)) {
                if (DeviceOwnerManager.getInstance().isEnabled(context)) {
                    DeviceOwnerManager.getInstance().disallowMtp(context, !enable);
                } else {
                    DeviceOwnerManager2.getInstance(context).restrictUsbTransfer(enable);
                }
            }
        }
    }

    private void setUsbDebugFeatures(boolean enable) {
        if (ServiceLocator4.getLogoutManager() == null || !ServiceLocator4.getLogoutManager().isLoggedOut() || enable) {
            if (!"Lenovo TB3-X70N".equals(Build.MODEL)) {
                "Lenovo TB-8703N".equals(Build.MODEL);
            }
            // The standard plugin sets no_debugging_features when disabling; a success returns,
            // otherwise device or profile owner APIs apply it.
            if (AppContextHolder.bindMdmService()) {
                IAidlService mdmService = AppContextHolder.getMdmService();
                try {
                    mdmService.setRestriction("no_debugging_features", !enable);
                    return;
                } catch (Exception ex) {
                    Logger8.error("DeviceAdminHelper", "exception:" + ex);
                }
            }
            if (DeviceOwnerManager.getInstance().isDeviceOrProfileOwner(context)) {
                DeviceOwnerManager.getInstance().disallowDebugMode(context, !enable);
            }
        }
    }

    private static boolean applySdCardPath(String path, boolean flag) {
        // Here false is the restricting value (it comes from enableSdCardPath), so while logged
        // out that request returns true unapplied. The plugin's result is returned; without a
        // bound plugin or on an exception, false.
        if (ServiceLocator4.getLogoutManager() != null && ServiceLocator4.getLogoutManager().isLoggedOut() && !flag) {
            return true;
        }
        if (AppContextHolder.bindMdmService()) {
            IAidlService mdmService = AppContextHolder.getMdmService();
            try {
                return mdmService.setPolicy(path, flag);
            } catch (Exception ex) {
                Logger8.error("DeviceAdminHelper", "exception:" + ex);
            }
        }
        return false;
    }

    public static Uri insertViaPlugin(Uri uri, ContentValues values) {
        // Forwards an insert to the bound plugin as a URI string; returns null when the plugin
        // cannot be bound or the call throws.
        if (AppContextHolder.bindMdmService()) {
            IAidlService mdmService = AppContextHolder.getMdmService();
            try {
                return mdmService.insert(uri.toString(), values);
            } catch (Exception ex) {
                Logger8.error("DeviceAdminHelper", "exception:" + ex);
            }
        }
        return null;
    }

    public static int deleteViaPlugin(Uri uri, String where) {
        // Forwards to the plugin's update call with null values and the given where clause,
        // returning its count, or 0 when unbound or on an exception.
        if (AppContextHolder.bindMdmService()) {
            IAidlService mdmService = AppContextHolder.getMdmService();
            try {
                return mdmService.update(uri.toString(), null, where);
            } catch (Exception ex) {
                Logger8.error("DeviceAdminHelper", "exception:" + ex);
            }
        }
        return 0;
    }

    private boolean restrictNfc(int disable,
                                RestrictionPolicy... restrictionPolicy) {
        sysSafeCheck();
        if ((ServiceLocator4.getLogoutManager() != null) && ServiceLocator4.getLogoutManager().isLoggedOut() && (disable == 0)) {
            return true;
        }
        Logger8.debug("DeviceAdminHelper", "running to restrictNfc -- enable = " + disable);
        if (disable == 1 || disable == 0) {
            // do nothing
        } else {
            Logger8.debug("DeviceAdminHelper", "配置值不正确，不处理!");
            return true;
        }

        boolean tag = false;
        for (RestrictionPolicy status : restrictionPolicy) {
            if (!status.nfcAllowed) {
                tag = true;
                break;
            }
        }

        // Order: the HuaWeiPolicyManager plugin, device or profile owner, then MiuiPluginManager;
        // without any, false.
        boolean blockTag = disable == 1;
        if (tag
                && blockTag) {//合规应用禁用，则不处理
            Logger8.debug("DeviceAdminHelper", "当前策略或合规对NFC进行了限制，不允许恢复！");
            return true; //合规应用保护中直接返回成功
        } else if (HuaWeiPolicyManager.getInstance(context).isHuaWeiPluginActive()) {
            return HuaWeiPolicyManager.getInstance(context).restrictNfc(disable != 1);
        } else if (DeviceOwnerManager.getInstance().isDeviceOrProfileOwner(context)) {
            DeviceOwnerManager.getInstance().disallowNfc(context, disable != 1);
            return true;
        } else if (MiuiPluginManager.getInstance(context).bindPluginService() != null) {
            return MiuiPluginManager.getInstance(context).restrictNfc(disable != 1);
        }
        return false;
    }

    private boolean restrictVoice(int disAllow,
                                  RestrictionPolicy... restrictionPolicy) {
        sysSafeCheck();
        if ((ServiceLocator4.getLogoutManager() != null) && ServiceLocator4.getLogoutManager().isLoggedOut() && (disAllow == 0)) {
            return true;
        }
        // enabled is true for 0 and false for 1, so it carries the restrict sense; that value is
        // stored under "phone" and passed to the HuaWeiPolicyManager plugin.
        boolean enabled = disAllow != 1;
        Logger8.debug("DeviceAdminHelper", "running to restrictVoice -- enable = " + disAllow);

        // Accepts only 0 and 1: !enabled covers 1.
        if (!enabled || disAllow == 0) {
            // do nothing
        } else {
            Logger8.debug("DeviceAdminHelper", "配置值不正确，不处理!");
            return true;
        }

        for (RestrictionPolicy status : restrictionPolicy) {
            if (!status.callAllowed && disAllow == 1) {//合规应用禁用，则不处理
                Logger8.debug("DeviceAdminHelper", "当前策略或合规对通话进行了限制，不允许恢复！");
                return true; //合规应用保护中直接返回成功
            }
        }

        Logger8.debug("DeviceAdminHelper", "running to restrictVoice 禁用通话  = " + enabled);
        SharedPreferenceManager.getInstance().putBoolean("phone", Boolean.valueOf(enabled));
        // Without the HuaWeiPolicyManager plugin the stored flag is still written and false is
        // returned.
        return HuaWeiPolicyManager.getInstance(context).isHuaWeiPluginActive() ? HuaWeiPolicyManager.getInstance(context).restrictVoice(enabled) : false;
    }

    /**
     * do restrict status bar pulldown menu
     *
     * @param restrictionPolicy: 标记策略项配置值
     */
    private boolean restrictSbep(int disable,
                                 RestrictionPolicy... restrictionPolicy) {
        sysSafeCheck();

        if ((ServiceLocator4.getLogoutManager() != null) && ServiceLocator4.getLogoutManager().isLoggedOut() && (disable == 0)) {
            return true;
        }
        Logger8.debug("DeviceAdminHelper", "running to restrictSbep -- enable = " + disable);
        if (disable == 1 || disable == 0) {
            // do nothing
        } else {
            Logger8.debug("DeviceAdminHelper", "配置值不正确，不处理!");
            return true;
        }

        boolean tag = false;
        for (RestrictionPolicy status : restrictionPolicy) {
            if (!status.pulldownMenuAllowed) {
                tag = true;
                break;
            }
        }

        // Order: the HuaWeiPolicyManager plugin, then device or profile owner disabling the status
        // bar; false without either.
        if (tag
                && disable == 1) {//合规应用禁用，则不处理
            Logger8.debug("DeviceAdminHelper", "当前策略或合规对状态栏下拉菜单进行了限制，不允许恢复！");
            return true; //合规应用保护中直接返回成功
        } else if (HuaWeiPolicyManager.getInstance(context).isHuaWeiPluginActive()) {
            return HuaWeiPolicyManager.getInstance(context).restrictSbep(disable != 1);
        } else if (DeviceOwnerManager.getInstance().isDeviceOrProfileOwner(context)) {
            DeviceOwnerManager.getInstance().disableStatusBar(context, disable != 1);
            return true;
        }
        return false;
    }

    public final boolean restrictSms(int disAllow, RestrictionPolicy... restrictionPolicy) {
        boolean result = false;
        sysSafeCheck();

        // Nothing is done when the outProfileOwner flag is set.
        if (AppConfigUtil.getBoolean2(EmmSdkManager.appContext, "outProfileOwner")) {
            return true;
        }

        if ((ServiceLocator4.getLogoutManager() != null) && ServiceLocator4.getLogoutManager().isLoggedOut() && (disAllow == 0)) {
            return true;
        }

        Logger8.debug("DeviceAdminHelper", "running to restrictSms -- enable = " + disAllow);
        // As in restrictVoice, enabled is true for 0 and is stored under "sms".
        boolean enabled = disAllow != 1;
        if (!enabled || disAllow == 0) {
            // do nothing
        } else {
            Logger8.debug("DeviceAdminHelper", "配置值不正确，不处理!");
            return true;
        }

        boolean tag = false;
        for (RestrictionPolicy status : restrictionPolicy) {
            if (!status.messageAllowed) {
                tag = true;
                break;
            }
        }

        if (tag
                && disAllow == 1) {//合规应用禁用，则不处理
            Logger8.debug("DeviceAdminHelper", "当前策略或合规对短信进行了限制，不允许恢复！");
            return true; //合规应用保护中直接返回成功
        } else {
            Logger8.debug("DeviceAdminHelper", "running to restrictVoice 禁用通话  = " + enabled);
            SharedPreferenceManager.getInstance().putBoolean("sms", Boolean.valueOf(enabled));
            if (HuaWeiPolicyManager.getInstance(context).isHuaWeiPluginActive()) {
                result = HuaWeiPolicyManager.getInstance(context).restrictSms(enabled);
            } else if (DeviceOwnerManager.getInstance().isDeviceOrProfileOwner(context)) {
                // DeviceOwnerManager.disallowSms takes that restrict sense, while
                // DeviceOwnerManager2.restrictSms takes the allow sense (disAllow == 1).
                if (DeviceOwnerManager.getInstance().isEnabled(context)) {
                    DeviceOwnerManager.getInstance().disallowSms(context, enabled);
                } else {
                    DeviceOwnerManager2.getInstance(context).restrictSms(disAllow == 1);
                }
                result = true;
            }
        }
        return result;
    }

    private boolean restrictUsbData(int disAllow, RestrictionPolicy... restrictionPolicy) {
        boolean result;
        sysSafeCheck();

        if ((ServiceLocator4.getLogoutManager() != null) && ServiceLocator4.getLogoutManager().isLoggedOut() && (disAllow == 0)) {
            return true;
        }

        Logger8.debug("DeviceAdminHelper", "running to restrictUsbData -- enable = " + disAllow);

        if (disAllow == 1 || disAllow == 0) {
            for (RestrictionPolicy status : restrictionPolicy) {
                if (!status.usbFileTransferAllowed && disAllow == 1) {//合规应用禁用，则不处理
                    Logger8.debug("DeviceAdminHelper", "当前策略或合规对USB调试模式、数据传输进行了限制，不允许恢复！");
                    return true; //合规应用保护中直接返回成功
                }
            }
            // The HuaWeiPolicyManager result is returned; MiuiPluginManager, when bound, also gets
            // the USB debug restriction, but its result is ignored.
            result = HuaWeiPolicyManager.getInstance(context).isHuaWeiPluginActive() ? HuaWeiPolicyManager.getInstance(context).restrictUsbData(disAllow != 1) : false;
            if (MiuiPluginManager.getInstance(context).bindPluginService() != null) {
                MiuiPluginManager.getInstance(context).restrictUsbDebug(disAllow != 1);
            }
        } else {
            Logger8.debug("DeviceAdminHelper", "配置值不正确，不处理!");
            result = true;
        }
        return result;
    }

    public static void clearSpKeys() {
        clearNearbySpKeys();
    }

    /**
     * Removes four fixed SharedPreferenceManager keys; resetDeviceRestrictions,
     * resetAllRestrictions and clearSpKeys call it.
     */
    private static void clearNearbySpKeys() {
        SharedPreferenceManager sp = SharedPreferenceManager.getInstance();
        sp.remove("sp_wechat_shake_key");
        sp.remove("sp_wechat_bottle_key");
        sp.remove("sp_wechat_nearby_key");
        sp.remove("sp_qq_nearby_key");
    }

    public static boolean isRestricted() {
        // Always reports false.
        return false;
    }

    private boolean restrictSettings(int disAllow, RestrictionPolicy... restrictionPolicy) {
        boolean result = false;
        sysSafeCheck();
        // Skipped while logged out for 0; any passed snapshot with settings disallowed blocks a
        // release, and invalid values return true.
        if (ServiceLocator4.getLogoutManager() == null || !ServiceLocator4.getLogoutManager().isLoggedOut() || disAllow != 0) {
            Logger8.debug("DeviceAdminHelper", "running to restrictSystemSettingsApp -- enable = " + disAllow);
            if (disAllow == 1 || disAllow == 0) {
                for (RestrictionPolicy status : restrictionPolicy) {
                    if (!status.settingsAllowed && disAllow == 1) {
                        Logger8.debug("DeviceAdminHelper", "当前策略或合规对系统设置应用进行了限制，不允许恢复！");
                        return true;
                    }
                }
                if ("huawei".equalsIgnoreCase(DeviceUtil2.getManufacturer()) && HuaWeiPolicyManager.getInstance(context).isHuaWeiPluginActive()) {
                    result = HuaWeiPolicyManager.getInstance(context).restrictSystemSettingsApp(disAllow != 1);
                }
            } else {
                Logger8.debug("DeviceAdminHelper", "禁用系统设置应用配置值不正确，不处理");
                result = true;
            }
            return result;
        }
        return true;
    }

    private boolean restrictBrowser(int disAllow, RestrictionPolicy... restrictionPolicy) {
        Logger8.debug("DeviceAdminHelper", "running to restrictSystemBrowser -- enable = " + disAllow);
        // No logout guard here; only the HuaWeiPolicyManager plugin applies it, and without it
        // false is returned.
        if (disAllow == 1 || disAllow == 0) {
            for (RestrictionPolicy status : restrictionPolicy) {
                if (!status.browserAllowed && disAllow == 1) {
                    Logger8.debug("DeviceAdminHelper", "当前策略或合规对系统浏览器进行了限制，不允许恢复！");
                    return true;
                }
            }
            if (HuaWeiPolicyManager.getInstance(context).isHuaWeiPluginActive()) {
                return HuaWeiPolicyManager.getInstance(context).restrictSystemBrowser(disAllow != 1);
            }
            return false;
        }
        Logger8.debug("DeviceAdminHelper", "禁用系统浏览器配置值不正确，不处理!");
        return true;
    }

    /**
     * do restrict captureScreen
     */
    private boolean restrictScreenCapture(int disAllow, RestrictionPolicy... restrictionPolicy) {
        sysSafeCheck();
        if (ServiceLocator4.getLogoutManager() == null || !ServiceLocator4.getLogoutManager().isLoggedOut() || disAllow != 0) {
            Logger8.debug("DeviceAdminHelper", "running to restrictScreenCapture -- enable = " + disAllow);
            if (disAllow == 1 || disAllow == 0) {
                for (RestrictionPolicy status : restrictionPolicy) {
                    if (!status.screenShotAllowed && disAllow == 1) {
                        Logger8.debug("DeviceAdminHelper", "当前策略或合规对系统截屏进行了限制，不允许恢复！");
                        return true;
                    }
                }
                if (DeviceOwnerManager.getInstance().isDeviceOrProfileOwner(context)) {
                    DeviceOwnerManager.getInstance().disallowScreenCapture(context, disAllow != 1);
                    return true;
                }
                if (HuaWeiPolicyManager.getInstance(context).isHuaWeiPluginActive()) {
                    return HuaWeiPolicyManager.getInstance(context).restrictScreenCapture(disAllow != 1);
                }
                // Without device-owner or plugin channels, the fallback records the setting in
                // AppPrefs and starts ScreenshotMonitor for a restriction or stops it for a
                // release; the stored string is "1" when allowed.
                if (disAllow == 1) {
                    AppPrefs.setAllowScreenShot("1");
                    ScreenshotMonitor.stop();
                    return true;
                }
                AppPrefs.setAllowScreenShot("0");
                ScreenshotMonitor.start(context);
                return true;
            }
            Logger8.debug("DeviceAdminHelper", "禁用系统截屏配置值不正确，不处理!");
        }
        return true;
    }

    private boolean restrictSystemUpdate(int disAllow, RestrictionPolicy... restrictionPolicy) {
        Logger8.debug("DeviceAdminHelper", "running to restrictSystemUpdate -- enable = " + disAllow);
        if (disAllow == 1 || disAllow == 0) {
            // Two flags are checked, upgradeAllowed and systemUpdateAllowed; either disallowed in
            // any snapshot blocks a release.
            for (RestrictionPolicy status : restrictionPolicy) {
                if (!status.upgradeAllowed && disAllow == 1) {
                    Logger8.debug("DeviceAdminHelper", "当前策略或合规对系统升级进行了限制，不允许恢复！(EMUI)");
                    return true;
                }
            }
            for (RestrictionPolicy status : restrictionPolicy) {
                if (!status.systemUpdateAllowed && disAllow == 1) {
                    Logger8.debug("DeviceAdminHelper", "当前策略或合规对系统升级进行了限制，不允许恢复！");
                    return true;
                }
            }
            // Device owners hide the system update apps when isEnabled holds, else use
            // DeviceOwnerManager2; then the HuaWeiPolicyManager plugin.
            if (DeviceOwnerManager.getInstance().isDeviceOrProfileOwner(context)) {
                if (DeviceOwnerManager.getInstance().isEnabled(context)) {
                    DeviceOwnerManager.getInstance().hideSystemUpdateApps(context, disAllow != 1);
                    return true;
                }
                DeviceOwnerManager2.getInstance(context).restrictSystemUpdate(disAllow == 1);
                return true;
            }
            if (HuaWeiPolicyManager.getInstance(context).isHuaWeiPluginActive()) {
                return HuaWeiPolicyManager.getInstance(context).restrictSystemUpdate(disAllow != 1);
            }
            return false;
        }
        Logger8.debug("DeviceAdminHelper", "禁用系统升级配置值不正确，不处理!");
        return true;
    }

    private boolean restrictClipboard(int disAllow, RestrictionPolicy... restrictionPolicy) {
        boolean result = false;
        sysSafeCheck();
        if (ServiceLocator4.getLogoutManager() == null || !ServiceLocator4.getLogoutManager().isLoggedOut() || disAllow != 0) {
            Logger8.debug("DeviceAdminHelper", "running to restrictClipboard -- enable = " + disAllow);
            if (disAllow == 1 || disAllow == 0) {
                for (RestrictionPolicy status : restrictionPolicy) {
                    if (!status.clipboardAllowed && disAllow == 1) {
                        Logger8.debug("DeviceAdminHelper", "当前策略或合规对系统剪切板进行了限制，不允许恢复！");
                        return true;
                    }
                }
                if ("huawei".equalsIgnoreCase(DeviceUtil2.getManufacturer()) && HuaWeiPolicyManager.getInstance(context).isHuaWeiPluginActive()) {
                    result = HuaWeiPolicyManager.getInstance(context).restrictClipboard(disAllow != 1);
                }
            } else {
                Logger8.debug("DeviceAdminHelper", "禁用系统剪切板配置值不正确，不处理");
                result = true;
            }
            return result;
        }
        return true;
    }

    private boolean restrictSlot2(int disAllow, RestrictionPolicy... restrictionPolicy) {
        boolean result = false;
        sysSafeCheck();
        if (ServiceLocator4.getLogoutManager() == null || !ServiceLocator4.getLogoutManager().isLoggedOut() || disAllow != 0) {
            Logger8.debug("DeviceAdminHelper", "running to restrictSlot2 -- enable = " + disAllow);
            if (disAllow == 1 || disAllow == 0) {
                for (RestrictionPolicy status : restrictionPolicy) {
                    if (!status.slot2Allowed && disAllow == 1) {
                        Logger8.debug("DeviceAdminHelper", "当前策略或合规对卡槽2进行了限制，不允许恢复！");
                        return true;
                    }
                }
                // The HuaWeiPolicyManager plugin applies slot 2 only when DeviceOwnerManager
                // reports no slot-2 control of its own.
                if (HuaWeiPolicyManager.getInstance(context).isHuaWeiPluginActive() && !DeviceOwnerManager.getInstance().hasSlot2Control(context)) {
                    result = HuaWeiPolicyManager.getInstance(context).restrictSlot2(disAllow != 1);
                }
            } else {
                Logger8.debug("DeviceAdminHelper", "禁用卡槽2配置值不正确，不处理!");
                result = true;
            }
            return result;
        }
        return true;
    }

    private boolean restrictSlot2Data(int disAllow, RestrictionPolicy... restrictionPolicy) {
        boolean result = false;
        sysSafeCheck();
        if (ServiceLocator4.getLogoutManager() == null || !ServiceLocator4.getLogoutManager().isLoggedOut() || disAllow != 0) {
            Logger8.debug("DeviceAdminHelper", "running to restrictSlot2Data -- enable = " + disAllow);
            if (disAllow == 1 || disAllow == 0) {
                for (RestrictionPolicy status : restrictionPolicy) {
                    if (!status.slot2DataAllowed && disAllow == 1) {
                        Logger8.debug("DeviceAdminHelper", "当前策略或合规对卡槽2数据进行了限制，不允许恢复！");
                        return true;
                    }
                }
                if ("huawei".equalsIgnoreCase(DeviceUtil2.getManufacturer()) && HuaWeiPolicyManager.getInstance(context).isHuaWeiPluginActive()) {
                    result = HuaWeiPolicyManager.getInstance(context).restrictSlot2Data(disAllow != 1);
                }
            } else {
                Logger8.debug("DeviceAdminHelper", "禁用卡槽2数据配置值不正确，不处理!");
                result = true;
            }
            return result;
        }
        return true;
    }

    private boolean restrictNetworkLocation(int disAllow, RestrictionPolicy... restrictionPolicy) {
        Logger8.debug("DeviceAdminHelper", "running to restrictNetworkLocation -- enable = " + disAllow);
        if (ServiceLocator4.getLogoutManager() == null || !ServiceLocator4.getLogoutManager().isLoggedOut() || disAllow != 0) {
            if (disAllow == 1 || disAllow == 0) {
                for (RestrictionPolicy status : restrictionPolicy) {
                    if (!status.wlanLocationAllowed && disAllow == 1) {
                        Logger8.debug("DeviceAdminHelper", "当前策略或合规对网络定位进行了限制，不允许恢复！");
                        return true;
                    }
                }
                if (HuaWeiPolicyManager.getInstance(context).isHuaWeiPluginActive()) {
                    return HuaWeiPolicyManager.getInstance(context).restrictNetworkLocation(disAllow != 1);
                }
                return false;
            }
            Logger8.debug("DeviceAdminHelper", "禁用网络定位配置值不正确，不处理!");
        }
        return true;
    }

    private boolean restrictFactoryReset(int disAllow, RestrictionPolicy... restrictionPolicy) {
        Logger8.debug("DeviceAdminHelper", "running to restrictRestoreFactory -- enable = " + disAllow);
        if (ServiceLocator4.getLogoutManager() == null || !ServiceLocator4.getLogoutManager().isLoggedOut() || disAllow != 0) {
            if (disAllow == 1 || disAllow == 0) {
                for (RestrictionPolicy status : restrictionPolicy) {
                    if (!status.factoryResetAllowed && disAllow == 1) {
                        Logger8.debug("DeviceAdminHelper", "当前策略或合规对恢复出厂设置进行了限制，不允许恢复！");
                        return true;
                    }
                }
                // Order: device or profile owner, the HuaWeiPolicyManager plugin, then the
                // plugin's no_factory_reset restriction, whose result is returned.
                if (DeviceOwnerManager.getInstance().isDeviceOrProfileOwner(context)) {
                    if (DeviceOwnerManager.getInstance().isEnabled(context)) {
                        DeviceOwnerManager.getInstance().disallowFactoryReset(context, disAllow != 1);
                        return true;
                    }
                    DeviceOwnerManager2.getInstance(context).restrictFactoryReset(disAllow == 1);
                    return true;
                }
                if (HuaWeiPolicyManager.getInstance(context).isHuaWeiPluginActive()) {
                    return HuaWeiPolicyManager.getInstance(context).restrictRestoreFactory(disAllow != 1);
                }
                if (AppContextHolder.bindMdmService()) {
                    IAidlService mdmService = AppContextHolder.getMdmService();
                    try {
                        return mdmService.setRestriction("no_factory_reset", disAllow != 1);
                    } catch (Exception ex) {
                        Logger8.error("DeviceAdminHelper", "exception:" + ex);
                    }
                }
                return false;
            }
            Logger8.debug("DeviceAdminHelper", "禁用恢复出厂设置配置值不正确，不处理");
        }
        return true;
    }

    private boolean restrictDateTime(int disAllow, RestrictionPolicy... restrictionPolicy) {
        Logger8.debug("DeviceAdminHelper", "running to restrictTimeAndDate -- enable = " + disAllow);
        if (ServiceLocator4.getLogoutManager() == null || !ServiceLocator4.getLogoutManager().isLoggedOut() || disAllow != 0) {
            if (disAllow == 1 || disAllow == 0) {
                for (RestrictionPolicy status : restrictionPolicy) {
                    if (!status.modifyDateTimeAllowed && disAllow == 1) {
                        Logger8.debug("DeviceAdminHelper", "当前策略或合规对修改系统日期和时间进行了限制，不允许恢复！");
                        return true;
                    }
                }
                // Order: device or profile owner, the HuaWeiPolicyManager plugin, then the
                // plugin's no_config_date_time restriction.
                if (DeviceOwnerManager.getInstance().isDeviceOrProfileOwner(context)) {
                    DeviceOwnerManager.getInstance().disallowModifyTime(context, disAllow != 1);
                    return true;
                }
                if (HuaWeiPolicyManager.getInstance(context).isHuaWeiPluginActive()) {
                    return HuaWeiPolicyManager.getInstance(context).restrictTimeAndDate(disAllow != 1);
                }
                if (AppContextHolder.bindMdmService()) {
                    IAidlService mdmService = AppContextHolder.getMdmService();
                    try {
                        mdmService.setRestriction("no_config_date_time", disAllow != 1);
                        return true;
                    } catch (Exception ex) {
                        Logger8.error("DeviceAdminHelper", "exception:" + ex);
                    }
                }
                return false;
            }
            Logger8.debug("DeviceAdminHelper", "禁用修改系统日期和时间配置值不正确，不处理!");
        }
        return true;
    }

    private boolean restrictUnknownSource(int disAllow, RestrictionPolicy... restrictionPolicy) {
        Logger8.debug("DeviceAdminHelper", "running to restrictUnknownSourceAppInstall -- enable = " + disAllow);
        if (ServiceLocator4.getLogoutManager() == null || !ServiceLocator4.getLogoutManager().isLoggedOut() || disAllow != 0) {
            if (disAllow == 1 || disAllow == 0) {
                for (RestrictionPolicy status : restrictionPolicy) {
                    if (!status.installUnknownSourceAllowed && disAllow == 1) {
                        Logger8.debug("DeviceAdminHelper", "当前策略或合规对安装未知来源进行了限制，不允许恢复！");
                        return true;
                    }
                }
                // Order: device or profile owner, the HuaWeiPolicyManager plugin, then the
                // plugin's no_install_unknown_sources restriction; an exception there returns
                // false.
                if (DeviceOwnerManager.getInstance().isDeviceOrProfileOwner(context)) {
                    DeviceOwnerManager.getInstance().disallowUnknownSources(context, disAllow != 1);
                    return true;
                }
                if (HuaWeiPolicyManager.getInstance(context).isHuaWeiPluginActive()) {
                    return HuaWeiPolicyManager.getInstance(context).restrictUnknownSourceAppInstall(disAllow != 1);
                }
                if (AppContextHolder.bindMdmService()) {
                    IAidlService mdmService = AppContextHolder.getMdmService();
                    try {
                        mdmService.setRestriction("no_install_unknown_sources", disAllow != 1);
                        return true;
                    } catch (Exception ex) {
                        Logger8.error("DeviceAdminHelper", "exception:" + ex);
                        return false;
                    }
                }
                if (!"Lenovo TB3-X70N".equals(Build.MODEL)) {
                    "Lenovo TB-8703N".equals(Build.MODEL);
                }
                return false;
            }
            Logger8.debug("DeviceAdminHelper", "禁用安装未知来源配置值不正确，不处理!");
        }
        return true;
    }

    private static byte[] generateResetToken() {
        // Returns 32 bytes from SHA1PRNG's generateSeed, or null when that algorithm is
        // unavailable.
        byte[] generateToken = null;
        try {
            SecureRandom sr = SecureRandom.getInstance("SHA1PRNG");
            generateToken = sr.generateSeed(32);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return generateToken;
    }

    private static boolean sysSafeCheck() {
        AppConfigUtil.getBoolean2(EmmSdkManager.appContext, "isOutSafeRegion");
        return false;
    }

    public static void forwardPluginCommand(String type, Context aContext) {
        PluginCommandDispatcher.dispatch(type, aContext);
    }
}
