/*
 * Applies and lifts a device-owner lockdown that hides launchable apps.
 * executeComplianceEnforcement checks the industry flag and the lock state, then
 * hideOrDisableProfile does one of two things. It either hides each launchable package except this
 * app and saves their names under "key_disabled_app" in shared preferences, or it reads that list
 * back, clears it and unhides those packages. A non-empty stored string is the only state carried
 * between calls. activateWorkProfile separately names and enables the managed profile.
 */
package unnamed;

import android.annotation.TargetApi;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import com.obvivex.emmsdk.api.EmmInternal;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 监管模式管理.
 */

public class ComplianceManager {
    private final static String TAG = "InternationalManager";

    /**
     * Taken from AppContextHolder when the singleton is built, so that holder must be filled
     * before the first getInstance call.
     */
    private Context context = AppContextHolder.getContext();
    private final DeviceOwnerManager policy = DeviceOwnerManager.getInstance();

    /**
     * volatile lets the double-checked locking in getInstance hand other threads a fully built
     * instance.
     */
    private static volatile ComplianceManager instance;

    private ComplianceManager() {
    }

    public static ComplianceManager getInstance() {
        if (instance == null) {
            synchronized (ComplianceManager.class) {
                if (instance == null) {
                    instance = new ComplianceManager();
                }
            }
        }
        return instance;
    }

    /**
     * 监管模式
     *
     * @param disable 强制模式 true 解除 false
     */
    public final void executeComplianceEnforcement(boolean disable) {

        Logger8.info(TAG, "====executeComplianceEnforcement=====disable: " + disable);

        // Both checks must pass; otherwise the call only logs. Passing true hides apps, false
        // releases them.
        if (EmmInternal.isInternationalIndustry()) {
            if (DeviceOwnerManager.getInstance().isLocked(context)) {
                ComplianceManager.getInstance().hideOrDisableProfile(disable);
            }
        }
    }


    /**
     * 隐藏或取消隐藏应用；
     * 隐藏时把应用列表保存到sp里，释放时读取sp里的应用列表并取消隐藏。
     *
     * @param disabled 隐藏 true 释放 false
     */
    private void hideOrDisableProfile(boolean disabled) {

        Logger8.info(TAG, "====hideOrDisableProfile===disable: " + disabled);

        DevicePolicyManager dpm = DeviceOwnerManager.getDevicePolicyManager(context);

        if (dpm == null) {
            return;
        }

        List<String> disabledAppList = new ArrayList<String>();
        ComponentName cn = DeviceOwnerManager.getAdminComponent(context);

        // Comma-joined package names saved by an earlier hide; an empty or absent value means
        // nothing is hidden now.
        String disabledApp = SharedPreferenceManager.getInstance().getString("key_disabled_app");

        Logger8.info(TAG, "====hideOrDisableProfile===disabledApp: " + disabledApp);

        if (!TextUtils.isEmpty(disabledApp)) {
            //有要释放的
            if (disabled) { //隐藏的不能释放
                // A second hide is ignored while a list is stored, because a new scan would skip
                // the hidden apps and overwrite the list with a smaller one.
                return;
            }

            // Cleared before unhiding, so a list is released once; a repeated release then finds
            // no value and returns below.
            SharedPreferenceManager.getInstance().putString("key_disabled_app", "");
            //解析成应用
            String[] apps = disabledApp.split(",");
            disabledAppList = Arrays.asList(apps);
        } else { //没有已隐藏或者禁用的应用
            //要释放的话，要所有应用都释放
            if (!disabled) {
                // A release with no stored list has nothing to undo.
                return;
            }


            List<String> installedApps = SystemAppsUtils.getInstalledPackageNames(context);

            if (installedApps.size() == 0) {
                return;
            }

            PackageManager pm = context.getPackageManager();

            //要设置为禁用和隐藏的应用列表
            for (String app : installedApps) {
                // Keeps a package only if it is not this app (compared ignoring case), is not
                // already hidden (checked on API 21 and up) and has a launcher intent.
                if (!context.getPackageName().equalsIgnoreCase(app) && !(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && dpm.isApplicationHidden(cn, app)) && pm.getLaunchIntentForPackage(app) != null) {
                    disabledAppList.add(app);
                    Logger8.info(TAG, "====hideOrDisableProfile===add app: " + app);
                }
            }

            // Joins with commas and no trailing comma: [a, b] gives "a,b", and an empty list gives
            // "", which later reads as nothing hidden.
            StringBuilder builder = new StringBuilder();
            for (int i = 0; i < disabledAppList.size(); i++) {
                if (i == disabledAppList.size() - 1) {// 集合末尾
                    builder.append(disabledAppList.get(i));
                } else {// 集合中间
                    builder.append(disabledAppList.get(i) + ",");
                }
            }

            Logger8.info(TAG, "====hideOrDisableProfile===save sp:  " + builder.toString());

            SharedPreferenceManager.getInstance().putString("key_disabled_app", builder.toString());
        }

        Logger8.info(TAG, "====hideOrDisableProfile===disabledAppList size: " + disabledAppList.size());

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            for (String app : disabledAppList) {
                // disabled true hides the package, false unhides it.
                dpm.setApplicationHidden(cn, app, disabled);
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            dpm.setPackagesSuspended(cn, disabledAppList.toArray(new String[disabledAppList.size()]), disabled);
        }
    }

    /**
     * 启用工作资料
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public final void activateWorkProfile() {

        // Any exception from the DevicePolicyManager calls is logged and swallowed; the closing
        // log runs either way.
        try {

            DevicePolicyManager devicePolicyManager = DeviceOwnerManager.getDevicePolicyManager(context);
            if (devicePolicyManager == null) {
                return;
            }

            ComponentName mDeviceAdmin = DeviceOwnerManager.getAdminComponent(context);

            devicePolicyManager.setProfileName(mDeviceAdmin, context.getString(R.string.nq_app_name));

            devicePolicyManager.setProfileEnabled(mDeviceAdmin);
        } catch (Exception e) {
            Logger8.error(TAG, "====activateWorkProfile exception: " + e);
        }

        Logger8.info(TAG, "====activateWorkProfile over====");
    }

}
