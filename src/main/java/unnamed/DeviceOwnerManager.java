/*
 * Applies enterprise device policies for this app through the platform DevicePolicyManager, always
 * acting as the admin component built from DeviceManagerReceiver. Most public operations first
 * call isDeviceOrProfileOwner, which needs an active admin plus device-owner or profile-owner
 * status, then issue one or more policy calls and log failures instead of throwing. Boolean
 * restriction toggles share setUserRestriction, which adds or clears one UserManager key.
 * applyPresetConfig takes a model, which getPresetConfig can load from the app's external files
 * directory, and passes each flag to the matching restriction method. setEnabled moves between
 * users, or between device-owner and profile-owner states, and records flags through
 * AppConfigUtil.
 */
package unnamed;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.PendingIntent;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInstaller;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.UserHandle;
import android.os.UserManager;
import android.telephony.data.ApnSetting;
import android.text.TextUtils;
import android.util.Log;

import com.obvivex.emmsdk.base.model.PresetDeviceOwnerConfigModel;
import com.nq.mdm.receiver.DeviceManagerReceiver;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * One shared instance serves the whole process; isEnabled, setEnabled and isLocked carry the
 * ModeController overrides, where isEnabled reports device ownership and isLocked reports profile
 * ownership.
 */
public class DeviceOwnerManager implements ModeController {

    /**
     * Used as the log tag for every message this class writes.
     */
    private static String TAG = DeviceOwnerManager.class.getSimpleName();
    /**
     * Null until the first getInstance call, then holds the one instance that every caller shares.
     */
    private static DeviceOwnerManager sInstance = null;
    /**
     * Filled once by the static block below; hideSystemUpdateApps walks this list to hide or show
     * each package in turn.
     */
    private static ArrayList<String> updaterPackages = new ArrayList<>();

    /**
     * Private so the only way to get an instance is through getInstance.
     */
    private DeviceOwnerManager() {
    }

    /**
     * The outer null check skips the lock once the instance exists; the inner check stops a second
     * instance when two threads both pass the outer check before either takes the lock.
     */
    public static DeviceOwnerManager getInstance() {
        if (sInstance == null) {
            synchronized (DeviceOwnerManager.class) {
                if (sInstance == null) {
                    sInstance = new DeviceOwnerManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * Maps to DISALLOW_USB_FILE_TRANSFER; the owner check happens inside setUserRestriction, and
     * any exception is logged and swallowed, so the caller gets no signal of failure.
     */
    @TargetApi(21)
    public final void disallowMtp(Context context, boolean disallow) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Logger8.debug(TAG, "disAllowMtp=====disAllow====" + disallow);
                setUserRestriction(context, disallow, UserManager.DISALLOW_USB_FILE_TRANSFER);
            }
        } catch (Exception e) {
            Logger8.error(TAG, "exception while disallow mtp:" + Log.getStackTraceString(e));
        }
    }

    /**
     * Works in two steps: it sets or clears DISALLOW_SHARE_LOCATION, and only when disallow is
     * true it also writes "0" to the secure setting location_mode. Passing false clears the
     * restriction but leaves location_mode as it is.
     */
    @TargetApi(21)
    public final void disallowGps(Context context, boolean disallow) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Logger8.debug(TAG, "disAllowGps=====disAllow====" + disallow);
                setUserRestriction(context, disallow, UserManager.DISALLOW_SHARE_LOCATION);
                // A separate catch keeps a failure of the secure-setting write apart in the log
                // from a failure of the restriction step above.
                try {
                    if (!isDeviceOrProfileOwner(context)) {
                        Logger8.debug(TAG, "we are not device or profile owner app~");
                        return;
                    }

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && disallow) {
                        DevicePolicyManager dpm = getDevicePolicyManager(context);
                        ComponentName who = getAdminComponent(context);
                        // setSecureSetting needs the owner status checked just above; without that
                        // check the platform call would throw.
                        dpm.setSecureSetting(who, "location_mode", "0");
                    }
                } catch (Exception e) {
                    Logger8.error(TAG, "exception while setSystemUpdatePolicy:" + Log.getStackTraceString(e));
                }
            }
        } catch (Exception e) {
            Logger8.error(TAG, "exception while disAllowGps:" + Log.getStackTraceString(e));
        }
    }

    /**
     * Maps to DISALLOW_MOUNT_PHYSICAL_MEDIA, which blocks mounting removable storage; passing
     * false clears it.
     */
    @TargetApi(21)
    public final void disallowSdCard(Context context, boolean disallow) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Logger8.debug(TAG, "disAllowSdCard=====disAllow====" + disallow);
                setUserRestriction(context, disallow, UserManager.DISALLOW_MOUNT_PHYSICAL_MEDIA);
            }
        } catch (Exception e) {
            Logger8.error(TAG, "exception while disAllowSdCard:" + Log.getStackTraceString(e));
        }
    }


    /**
     * Uses DISALLOW_UNMUTE_MICROPHONE, so the microphone is blocked by keeping it muted, not by
     * revoking a permission.
     */
    public final void disallowRecordAudio(Context context, boolean disallow) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Logger8.debug(TAG, "disAllowRecordAudio=====disAllow====" + disallow);
                setUserRestriction(context, disallow, UserManager.DISALLOW_UNMUTE_MICROPHONE);
            }
        } catch (Exception e) {
            Logger8.error(TAG, "exception while disAllowRecordAudio:" + Log.getStackTraceString(e));
        }
    }

    /**
     * Maps to DISALLOW_INSTALL_UNKNOWN_SOURCES; passing false clears it again for the current
     * user.
     */
    public final void disallowUnknownSources(Context context, boolean disallow) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Logger8.debug(TAG, "disAllowInstallUnknownSource=====disAllow====" + disallow);
                setUserRestriction(context, disallow, UserManager.DISALLOW_INSTALL_UNKNOWN_SOURCES);
            }
        } catch (Exception e) {
            Logger8.error(TAG, "exception while disAllowInstallUnknownSource:" + Log.getStackTraceString(e));
        }
    }

    /**
     * Uses setAutoTimeRequired instead of a user restriction: true forces automatic time so the
     * user cannot set the clock, and false lifts that rule.
     */
    public final void disallowModifyTime(Context context, boolean disallow) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                if (!isDeviceOrProfileOwner(context)) {
                    Logger8.debug(TAG, "we are not device or profile owner app~");
                    return;
                }
                Logger8.debug(TAG, "disAllowModifyTime=====disAllow====" + disallow);
                DevicePolicyManager devicePolicyManager = getDevicePolicyManager(context);
                devicePolicyManager.setAutoTimeRequired(getAdminComponent(context), disallow);
            }
        } catch (Exception e) {
            Logger8.error(TAG, "exception while disAllowModifyTime:" + Log.getStackTraceString(e));
        }
    }

    /**
     * Blocks factory reset through DISALLOW_FACTORY_RESET once the owner check passes; false
     * clears it again.
     */
    @TargetApi(21)
    public final void disallowFactoryReset(Context context, boolean disallow) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                if (!isDeviceOrProfileOwner(context)) {
                    Logger8.debug(TAG, "we are not device or profile owner app~");
                    return;
                }
                Logger8.debug(TAG, "disAllowFactoryReset=====disAllow====" + disallow);
                setUserRestriction(context, disallow, UserManager.DISALLOW_FACTORY_RESET);
            }
        } catch (Exception e) {
            Logger8.error(TAG, "exception while disAllowFactoryReset:" + Log.getStackTraceString(e));
        }
    }

    /**
     * Needs API 23 because DISALLOW_SAFE_BOOT exists only from that level; on older releases the
     * call does nothing.
     */
    @TargetApi(23)
    public final void disallowSafeMode(Context context, boolean disallow) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (!isDeviceOrProfileOwner(context)) {
                    Logger8.debug(TAG, "we are not device owner app~");
                    return;
                }
                Logger8.debug(TAG, "disAllowSafeMode=====disAllow====" + disallow);
                setUserRestriction(context, disallow, UserManager.DISALLOW_SAFE_BOOT);
            }
        } catch (Exception e) {
            Logger8.error(TAG, "exception while disAllowSafeMode:" + Log.getStackTraceString(e));
        }
    }

    /**
     * Maps to DISALLOW_DEBUGGING_FEATURES, which covers USB debugging; false clears it.
     */
    @TargetApi(21)
    public final void disallowDebugMode(Context context, boolean disallow) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Logger8.debug(TAG, "disAllowDebugMode=====disAllow====" + disallow);
                setUserRestriction(context, disallow, UserManager.DISALLOW_DEBUGGING_FEATURES);
            }
        } catch (Exception e) {
            Logger8.error(TAG, "exception while disAllowDebugMode:" + Log.getStackTraceString(e));
        }
    }

    /**
     * 禁用热点
     */
    public final void disallowHotSpot(Context context, boolean disallow) {
        // Uses DISALLOW_CONFIG_TETHERING, which blocks setting up tethering as well as the
        // hotspot.
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Logger8.debug(TAG, "disAllowHotSpot=====disAllow====" + disallow);
                setUserRestriction(context, disallow, UserManager.DISALLOW_CONFIG_TETHERING);
            }
        } catch (Exception e) {
            Logger8.error(TAG, "exception while disAllowHotSpot:" + Log.getStackTraceString(e));
        }
    }

    /**
     * Returns false below API 21, when not an owner, or on any exception, so false cannot tell
     * "visible" apart from "could not check".
     */
    public final boolean isAppHidden(Context context, String packageName) {
        boolean isHidden = false;
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                if (!isDeviceOrProfileOwner(context)) {
                    Logger8.debug(TAG, "we are not device or profile owner app~");
                    return isHidden;
                }
                Logger8.debug(TAG, "isDisAllowUseApp======packageName===" + packageName);
                DevicePolicyManager mDPM = getDevicePolicyManager(context);
                ComponentName mDeviceAdmin = getAdminComponent(context);
                isHidden = mDPM.isApplicationHidden(mDeviceAdmin, packageName);
            }
        } catch (Exception e) {
            Logger8.error(TAG, "exception while disAllowUseApp:" + Log.getStackTraceString(e));
        }
        return isHidden;
    }


    /**
     * True hides the package, which stays installed but cannot be launched or seen by the user;
     * false shows it again.
     */
    public void setAppHidden(Context context, String packageName, boolean disallow) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                if (!isDeviceOrProfileOwner(context)) {
                    Logger8.debug(TAG, "we are not device or profile owner app~");
                    return;
                }

                Logger8.debug(TAG, "disAllowUseApp=====disAllow====" + disallow + "===packageName===" + packageName);
                DevicePolicyManager dpm = getDevicePolicyManager(context);
                ComponentName who = getAdminComponent(context);
                dpm.setApplicationHidden(who, packageName, disallow);
            }
        } catch (Exception e) {
            Logger8.error(TAG, "exception while disAllowUseApp:" + Log.getStackTraceString(e));
        }
    }

    /**
     * True blocks screenshots and screen recording for the managed user through
     * setScreenCaptureDisabled; false allows them again.
     */
    public final void disallowScreenCapture(Context context, boolean disallow) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                if (!isDeviceOrProfileOwner(context)) {
                    Logger8.debug(TAG, "we are not device or profile owner app~");
                    return;
                }
                Logger8.debug(TAG, "disAllowScreenCapture=====disAllow====" + disallow);
                DevicePolicyManager dpm = getDevicePolicyManager(context);
                ComponentName who = getAdminComponent(context);
                dpm.setScreenCaptureDisabled(who, disallow);
            }
        } catch (Exception e) {
            Logger8.error(TAG, "exception while disAllowScreenCapture:" + Log.getStackTraceString(e));
        }
    }

    /**
     * Blocks Bluetooth by hiding the system Bluetooth package, not by a user restriction;
     * applyAppHidden has no catch of its own, so its exceptions end in this catch.
     */
    public final void disallowBluetooth(Context context, boolean disallow) {
        Logger8.debug(TAG, "disAllowBluetooth=====disAllow====" + disallow);
        try {
            if (!isDeviceOrProfileOwner(context)) {
                Logger8.debug(TAG, "we are not device or profile owner app~");
                return;
            }

            // disallow goes straight through as the hidden flag: true hides the package, false
            // shows it.
            applyAppHidden(context, "com.android.bluetooth", disallow);
        } catch (Exception e) {
            Logger8.error(TAG, "exception while disAllowBluetooth:" + Log.getStackTraceString(e));
        }
    }

    /**
     * Streams an APK into a PackageInstaller session and commits it. True only means the commit
     * was handed to the platform; the install itself finishes later and reports to the
     * PendingIntent. It returns false when not an owner, for an empty package name, below API 23,
     * or on any exception.
     */
    @TargetApi(Build.VERSION_CODES.M)
    public final boolean installAppSilently(Context context, InputStream apkInputStream, String pkgName) {
        if (!isDeviceOrProfileOwner(context)) {
            Logger8.debug(TAG, "installAppSilent return false,is not owner now");
            return false;
        }
        if (TextUtils.isEmpty(pkgName)) {
            return false;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            PackageInstaller packageInstaller = context.getPackageManager().getPackageInstaller();
            // MODE_FULL_INSTALL means the session carries the whole APK, not a partial update.
            PackageInstaller.SessionParams params = new PackageInstaller.SessionParams(
                    PackageInstaller.SessionParams.MODE_FULL_INSTALL);
            params.setAppPackageName(pkgName);
            /* Set installation location */
            params.setInstallLocation(0);
            int sessionId = -1;
            PackageInstaller.Session session = null;
            OutputStream out = null;
            try {
                sessionId = packageInstaller.createSession(params);
                session = packageInstaller.openSession(sessionId);
                Logger8.debug(TAG, "installAppSilent=====packageName====" + pkgName);
                // Offset 0 and length -1 open the session file as a stream of unknown length,
                // named after the package.
                out = session.openWrite(pkgName, 0, -1);
                // A 64 KiB buffer: a 200000-byte APK takes three full reads of 65536 (196608
                // bytes), then one of 3392, and the next read returns -1 to end the loop.
                byte[] buffer = new byte[65536];
                int c;
                while ((c = apkInputStream.read(buffer)) != -1) {
                    out.write(buffer, 0, c);
                }
                // fsync writes the copied bytes to storage before commit, so the installer does
                // not read a half-written file.
                session.fsync(out);
                apkInputStream.close();
                out.close();

                Intent mIntent = new Intent("");
                // Using sessionId as the request code keeps each session's PendingIntent separate
                // from the others.
                PendingIntent pi = PendingIntent.getBroadcast(context, sessionId, mIntent, 0);
                // commit passes the session to the installer; from here the install runs in the
                // background.
                session.commit(pi.getIntentSender());
                session.close();
                return true;
            } catch (IOException e) {
                Logger8.error(TAG, "exception while installAppSilent:" + Log.getStackTraceString(e));
            } catch (Exception e1) {
                Logger8.error(TAG, "exception while installAppSilent:" + Log.getStackTraceString(e1));
            } finally {
                if (out != null) {
                    try {
                        out.close();
                    } catch (IOException ignored) {
                    }
                }
                if (session != null) {
                    session.close();
                }
            }

            // Reached only after one of the catches above has logged an exception.
            return false;
        } else {
            return false;
        }
    }

    /**
     * Requests removal of a package without a user prompt. For one device model reported by
     * DeviceUtil2.getModel() it does nothing and returns false. Otherwise it first lifts any
     * uninstall block on the package, and on API 23 and above lifts DISALLOW_UNINSTALL_APPS if
     * set, requests the uninstall, and then sets the restriction again.
     */
    @TargetApi(21)
    public final boolean uninstallAppSilently(Context context, final String pkgName) {
        boolean flag = false;
        if (!isDeviceOrProfileOwner(context)) {
            return false;
        }
        if (TextUtils.isEmpty(pkgName)) {
            return false;
        }
        if (!"vivo X7Plus".equalsIgnoreCase(DeviceUtil2.getModel())) {
            try {
                // Clears the per-package uninstall block; this runs on every API level past the
                // owner check, even where the uninstall below is skipped.
                disableUninstallBlockedApp(context, false, pkgName);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // isUninstallAppDisallowed needs API 24, so on API 23 it returns false and the
                    // restriction is neither lifted nor set again.
                    boolean disallowUninstallApp = isUninstallAppDisallowed(context);
                    if (disallowUninstallApp) {
                        disallowUninstallApps(context, false);
                    }
                    Logger8.debug(TAG, "uninstallAppSilent=====packageName====" + pkgName + "  disallowUninstallApp=" + disallowUninstallApp);
                    // The PendingIntent only serves as the target for the uninstall status; it
                    // points at the calling context's own class.
                    Intent mIntent = new Intent(context, context.getClass());
                    PendingIntent pi = PendingIntent.getActivity(context, 0, mIntent, 0);
                    PackageManager pm = context.getPackageManager();
                    PackageInstaller packageInstaller = pm.getPackageInstaller();
                    packageInstaller.uninstall(pkgName, pi.getIntentSender());
                    if (disallowUninstallApp) {
                        disallowUninstallApps(context, true);
                    }
                    // True means the uninstall request was sent; below API 23 flag stays false
                    // even though the block was already cleared.
                    flag = true;
                }
            } catch (Exception e) {
                Logger8.error(TAG, "exception while uninstallAppSilent:" + Log.getStackTraceString(e));
            }
        }
        return flag;

    }

    /**
     * Shared by every restriction method: true adds the key for this admin, false clears it. It
     * checks owner status itself and logs the key with any exception, so a caller never sees a
     * failure.
     */
    @TargetApi(21)
    private void setUserRestriction(Context context, boolean disAllow, String key) {
        try {
            Logger8.debug(TAG, "setUserRestriction," + "disAllow:" + disAllow + ",key:" + key);
            if (!isDeviceOrProfileOwner(context)) {
                Logger8.debug(TAG, "we are not device or profile owner app~");
                return;
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                DevicePolicyManager dpm = getDevicePolicyManager(context);
                ComponentName mDeviceAdmin = getAdminComponent(context);

                if (disAllow) {
                    dpm.addUserRestriction(mDeviceAdmin, key);
                } else {
                    dpm.clearUserRestriction(mDeviceAdmin, key);
                }
            }
        } catch (Exception e) {
            Logger8.error(TAG, "setUserRestriction ERROR" + ",disAllow:" + disAllow + ",key:" + key + ",exception info:" + Log.getStackTraceString(e));
        }
    }

    /**
     * Reads this admin's own restriction bundle and returns the DISALLOW_UNINSTALL_APPS value.
     * False comes back below API 24, when not an owner, when the key is absent, or on an
     * exception.
     */
    @TargetApi(24)
    private boolean isUninstallAppDisallowed(Context context) {
        try {
            Logger8.debug(TAG, "======isUninstallApp=========");
            if (!isDeviceOrProfileOwner(context)) {
                Logger8.debug(TAG, "we are not device or profile owner app~");
                return false;
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                DevicePolicyManager dpm = getDevicePolicyManager(context);
                ComponentName mDeviceAdmin = getAdminComponent(context);
                // getUserRestrictions with an admin argument exists only from API 24, which is why
                // the guard above uses N.
                Bundle mBundle = dpm.getUserRestrictions(mDeviceAdmin);
                Object obj = mBundle.get(UserManager.DISALLOW_UNINSTALL_APPS);
                if (obj != null) {
                    // The bundle stores the value as a boxed Boolean, so this cast unboxes it.
                    return (boolean) obj;
                }
            }

        } catch (Exception e) {
            Logger8.error(TAG, "======isUninstallApp======exception info:" + Log.getStackTraceString(e));
        }

        return false;
    }


    /**
     * Both parts must hold: the admin must be active, and this package must be either device owner
     * (isEnabled) or profile owner (isLocked). If the admin is inactive, the ownership checks are
     * skipped.
     */
    public boolean isDeviceOrProfileOwner(Context context) {
        return isDeviceAdminActive(context) && (isEnabled(context) || isLocked(context));
    }

    /**
     * Returns false when the policy service call throws, so a failure reads as "not active".
     */
    private static boolean isDeviceAdminActive(Context context) {
        boolean isDeviceAdminActive = false;
        try {
            DevicePolicyManager mDPM = getDevicePolicyManager(context);
            ComponentName mDeviceAdmin = getAdminComponent(context);
            isDeviceAdminActive = mDPM.isAdminActive(mDeviceAdmin);
        } catch (Exception e) {
            Logger8.error(TAG, "======isDeviceAdminActive======exception info:" + Log.getStackTraceString(e));
        }
        return isDeviceAdminActive;
    }

    /**
     * Reports whether this package is the device owner; always false below API 18, where
     * isDeviceOwnerApp does not exist.
     */
    @TargetApi(18)
    @Override
    public boolean isEnabled(Context context) {
        boolean isDeviceOwner = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            DevicePolicyManager mDPM = getDevicePolicyManager(context);
            isDeviceOwner = mDPM.isDeviceOwnerApp(context.getPackageName());
        }
        return isDeviceOwner;
    }


    /**
     * Loads the preset from "uem-config.config" in the app's external files directory. It returns
     * null when that directory is unavailable or missing, when the file is empty, or when JSON
     * parsing fails, so callers must check for null before passing the result to
     * applyPresetConfig.
     */
    public PresetDeviceOwnerConfigModel getPresetConfig(Context context) {
        PresetDeviceOwnerConfigModel presetConfig = null;
        File sdFile = context.getExternalFilesDir(null);
        if (sdFile != null) {
            Logger8.debug(TAG, "===isAutoActivation===sdCardPath===" + sdFile.getAbsolutePath());
            if (sdFile.exists()) {
                String jsonStr = FileUtil.readFile(sdFile, "uem-config.config");
                if (!TextUtils.isEmpty(jsonStr)) {
                    try {
                        presetConfig = GsonUtil.fromJson2(jsonStr, PresetDeviceOwnerConfigModel.class);
                    } catch (Exception e) {
                        Logger8.debug(TAG, "===isAutoActivation===jsonToBean===Exception" + e.getMessage());
                        e.printStackTrace();

                    }
                }
            }
        }

        return presetConfig;
    }

    /**
     * Each restrict-config field counts as on only when it equals 1; any other value, such as 0 or
     * 2, actively clears that restriction. For example, getDisableSD() returning 1 calls
     * disallowSdCard(true), which adds DISALLOW_MOUNT_PHYSICAL_MEDIA, and 0 clears it.
     */
    public final void applyPresetConfig(Context context, PresetDeviceOwnerConfigModel configModel) {
        boolean disableCamera = configModel.getRestrictConfig().getDisableCamera() == 1;
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // The camera is set here directly through setCameraDisabled, without the owner
                // check the other steps use.
                getDevicePolicyManager(context).setCameraDisabled(getAdminComponent(context), disableCamera);
            }
        } catch (Exception e) {
            Logger8.error(TAG, "exception while disAllowCamera:" + Log.getStackTraceString(e));
        }

        // Every delegate below catches its own exceptions, so a failure in one step does not stop
        // the later ones.
        boolean isSdDisable = configModel.getRestrictConfig().getDisableSD() == 1;
        disallowSdCard(context, isSdDisable);

        boolean isBtDisable = configModel.getRestrictConfig().getDisableBluetooth() == 1;
        disallowBluetooth(context, isBtDisable);

        boolean isGPSDisable = configModel.getRestrictConfig().getDisableGPS() == 1;
        disallowGps(context, isGPSDisable);

        boolean isTimerUpdate = configModel.getRestrictConfig().getDisableDateAndTime() == 1;
        disallowModifyTime(context, isTimerUpdate);

        boolean disableUnknowApk = configModel.getRestrictConfig().getDisableUnknowApp() == 1;
        disallowUnknownSources(context, disableUnknowApk);

        boolean isSafeModel = configModel.getRestrictConfig().getDisableSafeMode() == 1;
        disallowSafeMode(context, isSafeModel);

        boolean isDebugMode = configModel.getRestrictConfig().getDisableUsbDebug() == 1;
        disallowDebugMode(context, isDebugMode);

        boolean isDisablemtp = configModel.getRestrictConfig().getDisableUsbMTP() == 1;
        disallowMtp(context, isDisablemtp);

        boolean isDisableReset = configModel.getRestrictConfig().getDisableResetFactory() == 1;
        disallowFactoryReset(context, isDisableReset);
    }

    /**
     * Does nothing unless on API 21 or above and an owner. It starts the removal service first,
     * then after 6000 ms on the main thread drops this package's device-owner status.
     */
    @TargetApi(21)
    public void removeDeviceOwner(final Context context) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && isDeviceOrProfileOwner(context)) {
                Logger8.debug(TAG, "========removeDeviceOwner=========");
                DeviceManagerReceiver.startRemoveDeviceService(context);
                Handler handler = new Handler(Looper.getMainLooper());
                // The Runnable runs on the main looper after the 6-second delay; its exceptions go
                // to its own catch, because the outer catch has already returned by then.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            getDevicePolicyManager(context).clearDeviceOwnerApp(context.getPackageName());
                        } catch (Exception e) {
                            Logger8.error(TAG, "exception while clearDeviceOwnerApp:" + Log.getStackTraceString(e));
                        }
                    }
                }, 6000);
            }
        } catch (Exception e) {
            Logger8.error(TAG, "exception while removeDeviceOwner:" +
                    Log.getStackTraceString(e));
        }
    }

    /**
     * Returns null for a null context; callers do not check the result, so a null context fails at
     * the first policy call.
     */
    public static DevicePolicyManager getDevicePolicyManager(Context context) {
        if (context == null) {
            return null;
        }
        return (DevicePolicyManager) context.getSystemService(Context.DEVICE_POLICY_SERVICE);
    }

    /**
     * Every policy call in this class names this component, DeviceManagerReceiver in this app's
     * package, as the acting admin.
     */
    public static ComponentName getAdminComponent(Context context) {
        if (context == null) {
            return null;
        }
        return new ComponentName(context, DeviceManagerReceiver.class);
    }


    /**
     * Pre-grants a fixed set of runtime permissions to this app's own package so the user is never
     * prompted. Only on API 23 and above and only as an owner.
     */
    @TargetApi(23)
    public void autoGrantPermissions(Context context) {
        if (!isDeviceOrProfileOwner(context)) {
            Logger8.debug(TAG, "we are not device or profile owner app~");
            return;
        }
        Logger8.debug(TAG, "========autoGrantPermissions=========" + Build.VERSION.SDK_INT);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            try {
                // All grants share one try block, so if an early grant such as CAMERA throws, none
                // of the later grants run.
                DevicePolicyManager dm = getDevicePolicyManager(context);
                ComponentName admin = getAdminComponent(context);
                String packageName = context.getPackageName();
                dm.setPermissionGrantState(admin, packageName, Manifest.permission.
                        CAMERA, DevicePolicyManager.PERMISSION_GRANT_STATE_GRANTED);

                dm.setPermissionGrantState(admin, packageName, Manifest.permission.
                        ACCESS_FINE_LOCATION, DevicePolicyManager.PERMISSION_GRANT_STATE_GRANTED);

                dm.setPermissionGrantState(admin, packageName, Manifest.permission.
                        ACCESS_COARSE_LOCATION, DevicePolicyManager.PERMISSION_GRANT_STATE_GRANTED);

                dm.setPermissionGrantState(admin, packageName, Manifest.permission.
                        READ_PHONE_STATE, DevicePolicyManager.PERMISSION_GRANT_STATE_GRANTED);

                dm.setPermissionGrantState(admin, packageName, Manifest.permission.
                        CALL_PHONE, DevicePolicyManager.PERMISSION_GRANT_STATE_GRANTED);

                dm.setPermissionGrantState(admin, packageName, Manifest.permission.
                        WRITE_CALL_LOG, DevicePolicyManager.PERMISSION_GRANT_STATE_GRANTED);

                dm.setPermissionGrantState(admin, packageName, Manifest.permission.
                        READ_CALL_LOG, DevicePolicyManager.PERMISSION_GRANT_STATE_GRANTED);

                dm.setPermissionGrantState(admin, packageName, Manifest.permission.
                        PROCESS_OUTGOING_CALLS, DevicePolicyManager.PERMISSION_GRANT_STATE_GRANTED);

                dm.setPermissionGrantState(admin, packageName, Manifest.permission.
                        SEND_SMS, DevicePolicyManager.PERMISSION_GRANT_STATE_GRANTED);

                dm.setPermissionGrantState(admin, packageName, Manifest.permission.
                        RECEIVE_SMS, DevicePolicyManager.PERMISSION_GRANT_STATE_GRANTED);

                dm.setPermissionGrantState(admin, packageName, Manifest.permission.
                        READ_SMS, DevicePolicyManager.PERMISSION_GRANT_STATE_GRANTED);

                dm.setPermissionGrantState(admin, packageName, Manifest.permission.
                        RECEIVE_WAP_PUSH, DevicePolicyManager.PERMISSION_GRANT_STATE_GRANTED);

                dm.setPermissionGrantState(admin, packageName, Manifest.permission.
                        RECEIVE_MMS, DevicePolicyManager.PERMISSION_GRANT_STATE_GRANTED);

                dm.setPermissionGrantState(admin, packageName, Manifest.permission.
                        READ_EXTERNAL_STORAGE, DevicePolicyManager.PERMISSION_GRANT_STATE_GRANTED);

                dm.setPermissionGrantState(admin, packageName, Manifest.permission.
                        WRITE_EXTERNAL_STORAGE, DevicePolicyManager.PERMISSION_GRANT_STATE_GRANTED);

                dm.setPermissionGrantState(admin, packageName, Manifest.permission.
                        SYSTEM_ALERT_WINDOW, DevicePolicyManager.PERMISSION_GRANT_STATE_GRANTED);

                /* 联系人读写权限 */
                dm.setPermissionGrantState(admin, packageName, Manifest.permission.
                        READ_CONTACTS, DevicePolicyManager.PERMISSION_GRANT_STATE_GRANTED);
                dm.setPermissionGrantState(admin, packageName, Manifest.permission.
                        WRITE_CONTACTS, DevicePolicyManager.PERMISSION_GRANT_STATE_GRANTED);

                /*日历读写权限*/
                dm.setPermissionGrantState(admin, packageName, Manifest.permission.
                        WRITE_CALENDAR, DevicePolicyManager.PERMISSION_GRANT_STATE_GRANTED);
                dm.setPermissionGrantState(admin, packageName, Manifest.permission.
                        READ_CALENDAR, DevicePolicyManager.PERMISSION_GRANT_STATE_GRANTED);

                /*录音权限*/
                dm.setPermissionGrantState(admin, packageName, Manifest.permission.
                        RECORD_AUDIO, DevicePolicyManager.PERMISSION_GRANT_STATE_GRANTED);

                /*生成快捷方式*/
                dm.setPermissionGrantState(admin, packageName, "com.android.launcher.permission.INSTALL_SHORTCUT",
                        DevicePolicyManager.PERMISSION_GRANT_STATE_GRANTED);

                dm.setPermissionGrantState(admin, packageName, Manifest.permission.
                        SYSTEM_ALERT_WINDOW, DevicePolicyManager.PERMISSION_GRANT_STATE_GRANTED);
            } catch (Exception e) {
                Logger8.error(TAG, "exception while autoGrantPermissions:" + Log.getStackTraceString(e));
            }
        }
    }

    /**
     * Maps to DISALLOW_INSTALL_APPS; false lets the user install apps again.
     */
    public final void disallowInstallApps(Context context, boolean disallow) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Logger8.debug(TAG, "disAllowInstallApps=====disAllow====" + disallow);
                setUserRestriction(context, disallow, UserManager.DISALLOW_INSTALL_APPS);
            }
        } catch (Exception e) {
            Logger8.error(TAG, "exception while disAllowInstallApps:" + Log.getStackTraceString(e));
        }
    }

    /**
     * Also used by uninstallAppSilently to lift this restriction for a moment and then set it
     * again.
     */
    public final void disallowUninstallApps(Context context, boolean disallow) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Logger8.debug(TAG, "disAllowUnInstallApps=====disAllow====" + disallow);
                setUserRestriction(context, disallow, UserManager.DISALLOW_UNINSTALL_APPS);
            }
        } catch (Exception e) {
            Logger8.error(TAG, "exception while disAllowUnInstallApps:" + Log.getStackTraceString(e));
        }
    }

    /**
     * Maps to DISALLOW_OUTGOING_CALLS; false allows calls again.
     */
    public final void disallowOutgoingCalls(Context context, boolean disallow) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Logger8.debug(TAG, "disAllowOutGoingCalls=====disAllow====" + disallow);
                setUserRestriction(context, disallow, UserManager.DISALLOW_OUTGOING_CALLS);
            }
        } catch (Exception e) {
            Logger8.error(TAG, "exception while disAllowOutGoingCalls:" + Log.getStackTraceString(e));
        }
    }

    /**
     * Maps to DISALLOW_SMS, which covers sending and receiving; false clears it.
     */
    public final void disallowSms(Context context, boolean disallow) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Logger8.debug(TAG, "disAllowSMS=====disAllow====" + disallow);
                setUserRestriction(context, disallow, UserManager.DISALLOW_SMS);
            }
        } catch (Exception e) {
            Logger8.error(TAG, "exception while disAllowSMS:" + Log.getStackTraceString(e));
        }
    }

    /**
     * Needs API 22 because DISALLOW_OUTGOING_BEAM exists only from that level; the NFC restriction
     * covers beaming only.
     */
    public final void disallowNfc(Context context, boolean disallow) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                Logger8.debug(TAG, "disAllowNFC=====disAllow====" + disallow);
                setUserRestriction(context, disallow, UserManager.DISALLOW_OUTGOING_BEAM);
            }
        } catch (Exception e) {
            Logger8.error(TAG, "exception while disAllowNFC:" + Log.getStackTraceString(e));
        }
    }

    /**
     * Works in two steps on API 24 and above: it sets or clears DISALLOW_DATA_ROAMING, then writes
     * the global data_roaming setting. For example, disallow true writes "0" and false writes "1",
     * so re-allowing actively turns roaming on, not just unblocks it.
     */
    public final void disallowDataRoaming(Context context, boolean disallow) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                Logger8.debug(TAG, "disAllowDataRoaming=====disAllow====" + disallow);
                setUserRestriction(context, disallow, UserManager.DISALLOW_DATA_ROAMING);

                String dataRoaming = disallow ? "0" : "1";
                try {
                    if (!isDeviceOrProfileOwner(context)) {
                        return;
                    }

                    // Always true inside the API 24 branch; setGlobalSetting itself only needs API
                    // 21.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        DevicePolicyManager dpm = getDevicePolicyManager(context);
                        ComponentName who = getAdminComponent(context);
                        dpm.setGlobalSetting(who, "data_roaming", dataRoaming);
                    }
                } catch (Exception e) {
                    Logger8.error(TAG, "exception while setGlobalSettings: "
                            + Log.getStackTraceString(e));
                }
            }
        } catch (Exception e) {
            Logger8.error(TAG, "exception while disAllowDataRoaming:" + Log.getStackTraceString(e));
        }
    }

    /**
     * Needs API 24 for DISALLOW_SET_USER_ICON; false clears it.
     */
    public final void disallowSetUserIcon(Context context, boolean disallow) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                Logger8.debug(TAG, "disAllowSetUserIcon=====disAllow====" + disallow);
                setUserRestriction(context, disallow, UserManager.DISALLOW_SET_USER_ICON);
            }
        } catch (Exception e) {
            Logger8.error(TAG, "exception while disAllowSetUserIcon:" + Log.getStackTraceString(e));
        }
    }

    /**
     * Needs API 24 for DISALLOW_SET_WALLPAPER; false clears it.
     */
    public final void disallowSetWallpaper(Context context, boolean disallow) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                Logger8.debug(TAG, "disAllowSetWallpaper=====disAllow====" + disallow);
                setUserRestriction(context, disallow, UserManager.DISALLOW_SET_WALLPAPER);
            }
        } catch (Exception e) {
            Logger8.error(TAG, "exception while disAllowSetWallpaper:" + Log.getStackTraceString(e));
        }
    }

    /**
     * True disables the status bar, including pulling down notifications and quick settings,
     * through setStatusBarDisabled on API 23 and above; false enables it again.
     */
    public final void disableStatusBar(Context context, boolean disblePullStatusBar) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                Logger8.debug(TAG, "disableStatusBar=====disAllow====" + disblePullStatusBar);
                if (!isDeviceOrProfileOwner(context)) {
                    return;
                }

                DevicePolicyManager dpm = getDevicePolicyManager(context);
                ComponentName who = getAdminComponent(context);
                dpm.setStatusBarDisabled(who, disblePullStatusBar);
            }
        } catch (Exception e) {
            Logger8.error(TAG, "exception while disableStatusBar:"
                    + Log.getStackTraceString(e));
        }
    }

    /**
     * disable true blocks the user from uninstalling pkgName, and false lifts that block; it
     * applies to one package only, unlike DISALLOW_UNINSTALL_APPS.
     */
    public final void disableUninstallBlockedApp(Context context, boolean disable, String pkgName) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Logger8.debug(TAG, "disableUnInstallBlockedApp=====disAllow====" + disable + "  pkgName: " + pkgName);
                if (!isDeviceOrProfileOwner(context)) {
                    Logger8.debug(TAG, "we are not device or profile owner app~");
                    return;
                }
                DevicePolicyManager devicePolicyManager = getDevicePolicyManager(context);
                ComponentName componentName = getAdminComponent(context);
                devicePolicyManager.setUninstallBlocked(componentName, pkgName, disable);
            }
        } catch (Exception e) {
            Logger8.error(TAG, "exception while disableUnInstallBlockedApp:" + Log.getStackTraceString(e));
        }
    }

    static {
        // Fixed when the class loads; each entry is a system updater package name that
        // hideSystemUpdateApps hides or shows.
        updaterPackages.add("com.huawei.android.hwouc");
        updaterPackages.add("com.android.updater");
        updaterPackages.add("com.oppo.ota");
        updaterPackages.add("com.wssyncmldm");
        updaterPackages.add("com.bbk.updater");
        updaterPackages.add("com.zte.zdm");
        updaterPackages.add("com.meizu.flyme.update");
    }

    /**
     * Hides or shows every package in updaterPackages in list order; one exception stops the rest
     * of the loop, because the catch sits outside it.
     */
    @TargetApi(21)
    public final void hideSystemUpdateApps(Context context, boolean disallow) {
        try {
            if (!isDeviceOrProfileOwner(context)) {
                Logger8.debug(TAG, "we are not device or profile owner app~");
                return;
            }

            Logger8.debug(TAG, "setSystemUpdatePolicy,disallow:" + disallow);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                DevicePolicyManager dpm = getDevicePolicyManager(context);
                ComponentName who = getAdminComponent(context);
                for (String packageName : updaterPackages) {
                    dpm.setApplicationHidden(who, packageName, disallow);
                }
            }
        } catch (Exception e) {
            Logger8.error(TAG, "exception while setSystemUpdatePolicy:" + Log.getStackTraceString(e));
        }
    }

    /**
     * Has no SDK check and no catch, so any exception reaches the caller; despite its name, the
     * third parameter is the hidden flag passed to setApplicationHidden.
     */
    @TargetApi(21)
    public final void applyAppHidden(Context context, String pkgName, boolean disblePullStatusBar) {
        if (!isDeviceOrProfileOwner(context)) {
            Logger8.debug(TAG, "we are not device or profile owner app~");
            return;
        }
        DevicePolicyManager devicePolicyManager = getDevicePolicyManager(context);
        ComponentName componentName = getAdminComponent(context);
        devicePolicyManager.setApplicationHidden(componentName, pkgName, disblePullStatusBar);
    }

    /**
     * On API 26 and above, removes any reset-password token this admin has set; below that it does
     * nothing.
     */
    public final void clearResetPasswordToken2(Context context) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                if (!isDeviceOrProfileOwner(context)) {
                    Logger8.debug(TAG, "we are not device or profile owner app~");
                    return;
                }
                DevicePolicyManager devicePolicyManager = getDevicePolicyManager(context);
                ComponentName componentName = getAdminComponent(context);
                devicePolicyManager.clearResetPasswordToken(componentName);
                Logger8.info(TAG, "clearResetPasswordToken ");
            }
        } catch (Exception e) {
            Logger8.error(TAG, "exception while setPermittedInputMethods:" + Log.getStackTraceString(e));
        }
    }

    /**
     * Only the device owner may wipe here; a profile owner falls through without action. flags
     * goes unchanged to wipeData as the DevicePolicyManager wipe flags, and 0 means no extra
     * options.
     */
    public final void wipeDevice(Context context, int flags) {
        try {
            if (isEnabled(context)) {
                Logger8.debug(TAG, "wipeData,flag = " + flags);
                getDevicePolicyManager(context).wipeData(flags);
            }
        } catch (Exception e) {
            Logger8.error(TAG, "exception while setPermittedInputMethods:" + Log.getStackTraceString(e));
        }
    }


    /**
     * Only ever adds DISALLOW_USER_SWITCH; this class has no call that clears it again.
     */
    public final void disallowSwitchUser(Context context) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                Logger8.debug(TAG, "disAllowSwitchUser=====disAllow====true");
                setUserRestriction(context, true, UserManager.DISALLOW_USER_SWITCH);
            }
        } catch (Exception e) {
            Logger8.error(TAG, "exception while disAllowSetUserIcon:" + Log.getStackTraceString(e));
        }
    }

    /**
     * Replaces every override APN with the single given one and turns overrides on. It returns -1
     * below API 28 or when not device owner; otherwise it returns the id from addOverrideApn,
     * which the platform sets to -1 when adding fails.
     */
    @TargetApi(28)
    public final int addOverrideApn(Context context, ApnSetting apn) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P || !isEnabled(context)) {
            return -1;
        }
        DevicePolicyManager devicePolicyManager = getDevicePolicyManager(context);
        ComponentName componentName = getAdminComponent(context);
        List<ApnSetting> overrideApns = devicePolicyManager.getOverrideApns(componentName);

        Logger8.debug(TAG, "addOverrideApn getOverrideApns = " + (overrideApns == null ? "null" : overrideApns.toString()));
        // Removing every existing override first leaves the new APN as the only override once
        // overrides are enabled.
        for (ApnSetting apnSetting : overrideApns) {
            devicePolicyManager.removeOverrideApn(componentName, apnSetting.getId());
        }

        int addOverrideApn = devicePolicyManager.addOverrideApn(componentName, apn);
        // Enabled after the add, so the device switches to the new override set in a single step.
        devicePolicyManager.setOverrideApnsEnabled(componentName, true);
        return addOverrideApn;
    }

    /**
     * Sets the affiliation id set to the single value "0" on API 26 and above; the device owner
     * and a profile owner must share an id to count as affiliated. setEnabled calls this just
     * before logging a user out.
     */
    public final void setAffiliationId(Context context) {
        if (!isDeviceOrProfileOwner(context)) {
            Logger8.debug(TAG, "we are not device or profile owner app~");
            return;
        }
        DevicePolicyManager devicePolicyManager = getDevicePolicyManager(context);
        ComponentName componentName = getAdminComponent(context);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            HashSet<String> hashSet = new HashSet<>();
            hashSet.add("0");
            devicePolicyManager.setAffiliationIds(componentName, hashSet);
        }
    }

    /**
     * Empty hook; setEnabled calls it when no stored added user can be switched to.
     */
    @TargetApi(Build.VERSION_CODES.N)
    public void onUserSwitchFailed(Context context) {

    }

    /**
     * Moves between the primary user and an added user. Below API 24 it does nothing. It first
     * reports a region state to RegionStateManager, then, as device owner, switches to the stored
     * added user or back to the primary user. As profile owner it hands off to DeviceOwnerManager2
     * or logs the user out. All outcomes are recorded through AppConfigUtil flags.
     */
    @Override
    public void setEnabled(Context context, boolean enable) {
        try {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                return;
            }
            Logger8.debug(TAG, "switchToUser=====toProfileOwner====" + enable + "  isDeviceOwnerApp(context)=" + isEnabled(context));

            // Inside a work profile the reported value equals enable; outside it is the opposite.
            // For example, outside a profile enable true reports false, and enable false reports
            // true.
            boolean isSafePart = true;
            if (AppUtil.isWorkInProfile(context)) {
                isSafePart = enable;
            } else if (enable) {
                isSafePart = false;
            }
            // The state is reported before any switch, so the report goes out even if the switch
            // below fails.
            RegionStateManager.getInstance().uploadRegionState(context, null, isSafePart);

            if (isEnabled(context)) {
                DevicePolicyManager mDPM = getDevicePolicyManager(context);
                ComponentName mDeviceAdmin = getAdminComponent(context);
                if (enable) {
                    UserManager mUserManager = (UserManager) context.getSystemService(Context.USER_SERVICE);
                    // The added user is found by its stored serial number; getUserForSerialNumber
                    // returns null for an unknown serial, so both the stored number and the handle
                    // must be valid to switch.
                    long userNum = AppConfigUtil.getAddUserNum(context);
                    UserHandle addUserInfo = mUserManager.getUserForSerialNumber(userNum);
                    Logger8.debug(TAG, "switchToUser userNumber=" + userNum + "  addUserInfo=" + addUserInfo);
                    if (userNum > 0 && addUserInfo != null) {
                        if (!AppUtil.isWorkInProfile(context)) {
                            // The out-of-region flag is saved before switching, and only when not
                            // running in a work profile.
                            AppConfigUtil.saveBoolean(context, "isOutSafeRegion", true);
                        }
                        mDPM.switchUser(mDeviceAdmin, addUserInfo);
                    } else {
                        // reset the stored serial number of the added user
                        Logger8.debug("AppConfigUtil", "saveAddUserNum  userNum=0");
                        // The prefs file is this package name plus "_systemUser", and commit
                        // writes the zero synchronously, so the reset is saved before the failure
                        // hook runs.
                        SharedPreferences.Editor editor = context.getSharedPreferences(context.getPackageName()
                                + "_systemUser", 0).edit();
                        editor.putLong("userNumber", 0L);
                        editor.commit();
                        onUserSwitchFailed(context);
                    }
                } else {
                    AppConfigUtil.saveBoolean(context, "isOutSafeRegion", false);
                    // A null user handle makes switchUser return to the primary user.
                    mDPM.switchUser(mDeviceAdmin, null);
                }
            } else if (isLocked(context)) {
                if (enable) {
                    AppConfigUtil.saveBoolean(context, "isOutSafeRegion", false);
                    AppConfigUtil.saveBoolean(context, "outProfileOwner", false);
                    DeviceOwnerManager2.getInstance(context).switchToProfileOwner();
                } else {
                    Logger8.debug(TAG, "switchToUser=====isProfileOwnerApp====");
                    AppConfigUtil.saveBoolean(context, "isOutSafeRegion", true);
                    AppConfigUtil.saveBoolean(context, "outProfileOwner", true);
                    // Affiliation is set first because logoutUser works only for an affiliated
                    // user.
                    setAffiliationId(context);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                        getDevicePolicyManager(context).logoutUser(getAdminComponent(context));
                    } else {
                        DeviceOwnerManager2.getInstance(context).switchToDeviceOwner();
                    }

                }
            }
        } catch (Exception e) {
            Logger8.error(TAG, "exception while switchToUser:" + Log.getStackTraceString(e));
        }
    }

    /**
     * Reports whether this package is the profile owner; always false below API 21.
     */
    @Override
    @TargetApi(21)
    public boolean isLocked(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            DevicePolicyManager mDPM = getDevicePolicyManager(context);
            return mDPM.isProfileOwnerApp(context.getPackageName());
        }
        return false;

    }

    /**
     * Empty; calling it has no effect.
     */
    public static void noOp() {

    }

    /**
     * enable is fixed to false, so every call disables this app's own package with
     * COMPONENT_ENABLED_STATE_DISABLED. DONT_KILL_APP keeps the running process alive while the
     * state changes.
     */
    public static void disablePersonalUem(Context context) {
        boolean enable = false;
        Logger8.debug(TAG, "=======enablePersonalUem=======enable:" + enable);
        try {
            PackageManager pm = context.getPackageManager();
            String packageName = context.getPackageName();
            int componentEnabledState = enable ? PackageManager.COMPONENT_ENABLED_STATE_ENABLED : PackageManager.COMPONENT_ENABLED_STATE_DISABLED;
            pm.setApplicationEnabledSetting(packageName, componentEnabledState, PackageManager.DONT_KILL_APP);
        } catch (Exception e) {
            Logger8.error(TAG, "======enablePersonalUem exception: " + e);
        }
    }

    /**
     * Only acts as device owner. It records the first-start flag once, then adds DISALLOW_ADD_USER
     * and DISALLOW_REMOVE_USER in separate try blocks, so a failure of one does not stop the
     * other.
     */
    public final void disableOtherUsers(Context context) {
        Logger8.debug(TAG, "deviceOwnerDisableOtherUser");
        if (isEnabled(context)) {
            Logger8.debug(TAG, "deviceOwnerDisableOtherUser + isDeviceOwnerApp");
            SharedPreferenceManager mSharedPreferenceManager = SharedPreferenceManager.getInstance();
            // The flag is written only on the first run, and nothing else in this method reads it,
            // so the restrictions below are applied on every call.
            boolean isFirstStart = mSharedPreferenceManager.getBoolean("is_device_owner_first_start", Boolean.valueOf(false));
            if (!isFirstStart) {
                Logger8.debug(TAG, "deviceOwnerDisableOtherUser + isDeviceOwnerApp + firstStart");
                mSharedPreferenceManager.putBoolean("is_device_owner_first_start", Boolean.valueOf(true));
            }
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    Logger8.debug(TAG, "disallowAddUser=====disAllow====true");
                    if (!isDeviceOrProfileOwner(context)) {
                        Logger8.debug(TAG, "we are not device or profile owner app~");
                    } else {
                        setUserRestriction(context, true, UserManager.DISALLOW_ADD_USER);
                    }
                }
            } catch (Exception e) {
                Logger8.error(TAG, "exception while disallowAddUser:" + Log.getStackTraceString(e));
            }
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    Logger8.debug(TAG, "disallowRemoveUser=====disAllow====true");
                    setUserRestriction(context, true, UserManager.DISALLOW_REMOVE_USER);
                }
            } catch (Exception e2) {
                Logger8.error(TAG, "exception while disallowRemoveUser:" + Log.getStackTraceString(e2));
            }
        }
    }

    /** The platform's device-owner API has no control over a second SIM slot, so the vendor plugin must do it. */
    public boolean hasSlot2Control(Context context) {
        // Returns false whatever the context, so callers always see no control over the second
        // slot.
        return false;
    }
}
