/*
 * Wraps a remote device-management plugin service in one process-wide object, so the rest of the
 * app can apply hardware and feature restrictions, app and network whitelists, APN changes and app
 * controls with one call each. Nearly every operation first calls getPluginService, which checks
 * that the plugin package is installed, that it is an active device admin, and that
 * AppContextHolder can bind to it. While a static counter allows, it retries a failed bind after a
 * pause. When no service is obtained, an operation logs and returns false, null or nothing, and
 * remote failures are caught and logged the same way. Some operations also edit the caller's list
 * or read app preferences before forwarding to the service.
 */
package unnamed;

import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.os.RemoteException;
import android.text.TextUtils;

import com.obvivex.emm.huaweiplugin.aidl.HuaWeiAidlService;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Holds a single shared instance. All of its methods share one bind-retry counter, so one caller's
 * failed binds use up retries that other callers would otherwise get.
 */
public class HuaWeiPolicyManager {
    private static final String TAG = "HuaWeiPolicyManager";
    /**
     * Created lazily by getInstance and never cleared, so it keeps the Context from the first call
     * for the life of the process.
     */
    private static HuaWeiPolicyManager instance = null;
    /**
     * Used for the device policy service, this app's own package name, the always-allowed app list
     * and the server IP lists. Because the instance is created only once, this is always the first
     * Context passed to getInstance.
     */
    private Context context;
    /**
     * Static, so every call to getPluginService in the process shares it. Each failed bind spends
     * one retry, and only resetBindRetries puts it back to 3. Once it reaches 0, a failed bind
     * returns null at once, without pausing.
     */
    private static int bindRetriesLeft = 3;

    private HuaWeiPolicyManager(Context context) {
        this.context = context;
    }

    /**
     * Double-checked creation: the outer check skips the lock once the instance exists. The
     * Context argument matters only on the very first call; later calls get the existing instance
     * whatever Context they pass.
     */
    public static HuaWeiPolicyManager getInstance(Context context) {
        if (instance == null) {
            synchronized(HuaWeiPolicyManager.class) {
                // Checked again inside the lock, so two threads that both saw null before locking
                // do not each create an instance.
                if (instance == null)
                    instance = new HuaWeiPolicyManager(context);
            }
        }
        return instance;
    }

    // Returns the bound plugin service, retrying the bind after a short sleep while retries remain
    public final HuaWeiAidlService getPluginService() {
        // Stays null, and is returned as null, when the package is missing, when the plugin is not
        // an active admin, or when the bind fails with no retries left.
        HuaWeiAidlService service = null;
        // The checks run in order: the bind is attempted only after the package is found installed
        // and found among the active device admins.
        if (AppUtil.getInstalledPackageInfo("com.obvivex.emm.huaweiplugin") == null) {
            Logger8.d(TAG, " PluginConsts.HUAWEI_PLUGIN_PKGNAME is  not  install ");
        } else if (!getInstance(context).isHuaWeiPluginActive()) {
            Logger8.d(TAG, "bind huawei plugin service failure, because huawei plugin is not installed or not activated");
        } else if (AppContextHolder.bindHuaWeiService() && AppContextHolder.getHuaWeiService() != null) {
            service = AppContextHolder.getHuaWeiService();
        } else {
            Logger8.d(TAG, "bind huawei plugin service failure! remaining " + bindRetriesLeft + " times try binding ...");

            // Trace with 3 retries left and every bind failing: the counter falls 3, 2, 1, 0
            // across four bind attempts and three one-second pauses, and the last call returns
            // null. Later calls get no pause until resetBindRetries is called.
            if (bindRetriesLeft > 0) {
                bindRetriesLeft--;
                try {
                    // Blocks the calling thread for one second per retry, so a run of failing
                    // binds can hold a caller for about three seconds. An interrupt only cuts the
                    // pause short; the retry still runs.
                    Thread.sleep(1000L);
                } catch (InterruptedException ex) {
                    ex.printStackTrace();
                }
                // The recursive call repeats all three checks, so a plugin that is removed or
                // deactivated during the pause ends the retries with null.
                service = getPluginService();
            }
        }
        return service;
    }

    /**
     * Restores the shared counter. Without this call, a process that has spent its retries never
     * pauses and rebinds again after a failure.
     */
    public static void resetBindRetries() {
        bindRetriesLeft = 3;
    }

    public final List<String> getInstallPackageWhiteList() {
        // Null here means no service was obtained.
        List<String> whiteList = null;
        HuaWeiAidlService service = getPluginService();
        if (service == null) {
            Logger8.d(TAG, "getInstallPackageWhiteList HUA WEI PLUGIN SERVICE IS NULL");
        } else {
            // This empty list is what gets returned if the remote call throws. A caller can tell
            // the cases apart: null means no service, and an empty list with a logged exception
            // means the call failed.
            whiteList = new ArrayList<>();
            try {
                whiteList = service.getInstallPackageWhiteList();
            } catch (RemoteException e) {
                Logger8.e(TAG, "exception:" + e);
            }
            Logger8.d(TAG, "getInstallPackageWhiteList -- return whitelist = " + whiteList.toString());
        }
        return whiteList;
    }

    public final List<String> getDisallowedRunningApps() {
        // Null when no service is obtained. Otherwise it holds either the service's list or, after
        // a RemoteException, the empty placeholder below.
        List<String> disallowedApps = null;
        HuaWeiAidlService service = getPluginService();
        if (service == null)
            Logger8.d(TAG, "getDisallowedRunningApp HUA WEI PLUGIN SERVICE IS NULL");
        else {
            // Kept as the return value only if the remote call throws, as in
            // getInstallPackageWhiteList.
            disallowedApps = new ArrayList<>();
            try {
                disallowedApps = service.getDisallowedRunningApps();
            } catch (RemoteException ex) {
                Logger8.d(TAG, "removeDisallowUninstallApps Exception:" + ex.getMessage() + "***" + ex.toString());
            }
        }
        return disallowedApps;
    }

    public final boolean addInstallPackageWhiteList(List<String> pkgList) {
        // Stays false when no service is obtained or the remote call throws. Otherwise it is the
        // plugin's own answer.
        boolean result = false;
        HuaWeiAidlService service = getPluginService();
        if (service == null) {
            Logger8.d(TAG, "addInstallPackageWhiteList HUA WEI PLUGIN SERVICE IS NULL");
        } else {
            // pkgList is logged with toString before the call, so it must not be null here.
            Logger8.d(TAG, "addInstallPackageWhiteList -- para pkgList = " + pkgList.toString());
            try {
                result = service.addInstallPackageWhiteList(pkgList);
                Logger8.d(TAG, "addInstallPackageWhiteList huawei plugin return " + result);
            } catch (RemoteException ex) {
                Logger8.e(TAG, "exception:" + ex);
            }
        }
        return result;
    }

    public final boolean removeInstallPackageWhiteList(List<String> pkgList) {
        // False unless the plugin is reached and answers true.
        boolean bool = false;
        HuaWeiAidlService service = getPluginService();
        if (service == null) {
            Logger8.d(TAG, "removeInstallPackageWhiteList HUA WEI PLUGIN SERVICE IS NULL");
        } else {
            StringBuilder logBuilder = new StringBuilder().append("removeInstallPackageWhiteList -- para pkgList = ");
            String str;
            // A null list is logged as empty text but is still forwarded to the service as null.
            if (pkgList != null)
                str = pkgList.toString();
            else
                str = "";
            Logger8.d(TAG, logBuilder.append(str).toString());
            try {
                bool = service.removeInstallPackageWhiteList(pkgList);
                Logger8.d(TAG, "removeInstallPackageWhiteList huawei plugin return " + bool);
            } catch (RemoteException ex) {
                Logger8.e(TAG, "exception:" + ex);
            }
        }
        return bool;
    }

    public final boolean isHuaWeiPluginActive() {
        // Asks the platform for the currently active device admins and looks for the plugin's
        // package among them. This does not need the bound service, which is why getPluginService
        // can call it before binding.
        List admins = ((DevicePolicyManager)this.context.getSystemService(Context.DEVICE_POLICY_SERVICE)).getActiveAdmins();
        boolean isActive = false;
        // getActiveAdmins returns null when no admin is active, which leaves the result false.
        if (admins != null)
            for (int i=0;i<admins.size();i++)
                if ("com.obvivex.emm.huaweiplugin".equals(((ComponentName)admins.get(i)).getPackageName())){
                    // The loop does not stop at the first match. Extra matches only repeat the log
                    // line and leave the result true.
                    isActive = true;
                     Logger8.d(TAG, "HUA WEI plugin status is active");
                }
        return isActive;
    }

    public final boolean restrictWifi() {
        // Takes no argument and always sends false to the service. The return value is the
        // plugin's answer, or false when no service is obtained or the call throws.
        boolean isSuccess = false;
        HuaWeiAidlService service = getPluginService();
        if (service == null) {
            Logger8.d(TAG, "restrictWifi HUA WEI PLUGIN SERVICE IS NULL");
        } else {
            Logger8.d(TAG, "start restrict wifi for hua wei plugin");
            try {
                Logger8.d(TAG, "HUA WEI SERVICE is not null,start set wifi status: false");
                isSuccess = service.restrictWifi(false);
                Logger8.d(TAG, "restrict wifi result:" + isSuccess);
            } catch (RemoteException ex) {
                Logger8.e(TAG, "exception:" + ex);
            }
        }
        return isSuccess;
    }

    public final boolean restrictCellular(boolean isEnable) {
        // isEnable is forwarded unchanged. False comes back when no service is obtained or the
        // call throws.
        boolean result = false;
        HuaWeiAidlService service = getPluginService();
        if (service == null) {
            Logger8.d(TAG, "restrictCellular HUA WEI PLUGIN SERVICE IS NULL");
        } else {
            Logger8.d(TAG, "start restrict Cellular for hua wei plugin");
            try {
                Logger8.d(TAG, "HUA WEI SERVICE is not null,start set Cellular status: " + isEnable);
                result = service.restrictCellular(isEnable);
                Logger8.d(TAG, "restrict Cellular result:" + result);
            } catch (RemoteException e) {
                Logger8.e(TAG, "exception:" + e);
            }
        }
        return result;
    }

    /**
     * Takes an int rather than a boolean and turns it into the flag the service expects.
     */
    public final boolean restrictHotspot(int enable) {
        boolean result = false;
        HuaWeiAidlService service = getPluginService();
        if (service == null) {
            Logger8.d(TAG, "restrictHotspot HUA WEI PLUGIN SERVICE IS NULL");
        } else {
            Logger8.d(TAG, "start restrict Hotspot for hua wei plugin");
            boolean restricted = false;
            // Only exactly 0 sends true. For example, 0 becomes restrictHotspot(true), while 1, 2
            // and -1 all become restrictHotspot(false).
            if (enable == 0)
                restricted = true;
            try {
                Logger8.d(TAG, "HUA WEI SERVICE is not null,start set Hotspot status: " + enable);
                result = service.restrictHotspot(restricted);
                Logger8.d(TAG, "restrict Hotspot result:" + result);
            } catch (RemoteException ex) {
                Logger8.e(TAG, "exception:" + ex);
            }
        }
        return result;
    }

    public final boolean restrictSdCard(boolean isEnable) {
        // isEnable is passed through unchanged. A RemoteException leaves this false.
        boolean result = false;
        HuaWeiAidlService service = getPluginService();
        if (service == null) {
            Logger8.d(TAG, "restrictSDcard HUA WEI PLUGIN SERVICE IS NULL");
        } else {
            Logger8.d(TAG, "start restrict SDCard for hua wei plugin");
            try {
                Logger8.d(TAG, "HUA WEI SERVICE is not null,start set SDCard status: " + isEnable);
                result = service.restrictSdCard(isEnable);
                Logger8.d(TAG, "restrict SDCard result:" + result);
            } catch (RemoteException e) {
                Logger8.e(TAG, "exception:" + e);
            }
        }
        return result;
    }

    /**
     * Edits the caller's list in place: the always-allowed apps are removed from it before
     * anything is sent, and the caller sees that change.
     */
    public final void setAppDisable(List<String> pkgList) {
        HuaWeiAidlService service = getPluginService();
        if (service == null) {
            Logger8.d(TAG, "setAppDisable HUA WEI PLUGIN SERVICE IS NULL");
        } else {
            Logger8.d(TAG, "start restrict AppDisable for hua wei plugin");
            if (pkgList != null) {
                // These apps must never be sent for disabling, so they are stripped from the
                // request first.
                List appStoreNames = PolicyUtil.getAlwaysAllowApps(this.context);
                Logger8.d(TAG, "setAppDisable -- before remove appStoreNames from packageNameList ...");
                Logger8.d(TAG, String.format("setAppDisable -- appStoreNames = %s", new Object[]{appStoreNames.toString()}));
                Logger8.d(TAG, String.format("setAppDisable -- packageNameList = %s", new Object[]{pkgList.toString()}));
                // removeAll drops every occurrence. For example, a list ["a", "b", "b"] with
                // always-allowed ["b"] becomes ["a"].
                pkgList.removeAll(appStoreNames);
                Logger8.d(TAG, String.format("setAppDisable -- removed appStoreNames from packageNameList, packageNameList = %s", new Object[]{pkgList.toString()}));
                // If every requested app was always-allowed, nothing is left to disable and the
                // service is not called.
                if (pkgList.isEmpty()) {
                    Logger8.d(TAG, "setAppDisable -- return when packageNameList is empty.");
                    return;
                }
            }
            // A null list skips the filtering above and reaches the service as null.
            try {
                Logger8.d(TAG, "HUA WEI SERVICE is not null,start set AppDisable status: " + pkgList);
                service.setAppDisable(pkgList);
            } catch (RemoteException ex) {
                Logger8.e(TAG, "exception:" + ex);
            }
        }
    }

    /**
     * A null list does nothing beyond the service lookup. Otherwise a fixed package name is
     * appended to the caller's own list before it is forwarded.
     */
    public final void setAppEnable(List<String> pkgList) {
        HuaWeiAidlService service = getPluginService();
        if (service == null)
            Logger8.d(TAG, "setAppEnable HUA WEI PLUGIN SERVICE IS NULL");
        else if (pkgList != null) {
            // Appended on every call without a duplicate check, so passing the same list twice
            // puts the name in it twice.
            pkgList.add("com.obvivex.emmshell");
            try {
                Logger8.d(TAG, "HUA WEI SERVICE is not null,start setAppEnable status: " + pkgList);
                service.setAppEnable(pkgList);
            } catch (RemoteException ex) {
                Logger8.e(TAG, "exception:" + ex);
            }
        }
    }

    public final void addDisallowUninstallApp(String appPkgName) {
        // Wraps one package name in a new list and delegates. The name is not checked, so null
        // becomes a list holding one null element.
        Logger8.d(TAG, "addDisallowUninstallApps pkgName:" + appPkgName);
        ArrayList pkgList = new ArrayList();
        pkgList.add(appPkgName);
        setDisallowUninstallApps(pkgList);
    }

    public final void setDisallowUninstallApps(List<String> appPkgList) {
        // A null list gets past the service lookup and the start log but is never sent.
        HuaWeiAidlService service = getPluginService();
        if (service == null) {
            Logger8.d(TAG, "setDisallowUninstallApps HUA WEI PLUGIN SERVICE IS NULL");
        } else {
            Logger8.d(TAG, "bindHuaWeiService,start add disallowed uninstall app");
            if (appPkgList != null) {
                try {
                    Logger8.d(TAG, "setDisallowUninstallApps pkgList:" + appPkgList.toString());
                    service.setDisallowUninstallApps(appPkgList);
                } catch (RemoteException ex) {
                    Logger8.d(TAG, "setDisallowUninstallApps Exception:" + ex.getMessage() + "***" + ex.toString());
                }
            }
        }
    }

    public final void removeDisallowUninstallApp(String appPkgName) {
        // Single-name form of removeDisallowUninstallApps, built the same way as
        // addDisallowUninstallApp.
        Logger8.d(TAG, "removeDisallowUninstallApps pkgName:" + appPkgName);
        ArrayList pkgList = new ArrayList();
        pkgList.add(appPkgName);
        removeDisallowUninstallApps(pkgList);
    }

    public final void removeDisallowUninstallApps(List<String> appPkgList) {
        // Null lists are ignored after the service lookup. The remote call returns nothing, so
        // failures show only in the log.
        HuaWeiAidlService service = getPluginService();
        if (service == null) {
            Logger8.d(TAG, "removeDisallowUninstallApps HUA WEI PLUGIN SERVICE IS NULL");
        } else if (appPkgList != null) {
            try {
                Logger8.d(TAG, "removeDisallowUninstallApps pkgList:" + appPkgList.toString());
                service.removeDisallowUninstallApps(appPkgList);
            } catch (RemoteException ex) {
                Logger8.d(TAG, "removeDisallowUninstallApps Exception:" + ex.getMessage() + "***" + ex.toString());
            }
        }
    }

    public final boolean restrictNfc(boolean disable) {
        // disable is forwarded unchanged. The result is the plugin's answer, or false when no
        // service is obtained or the call throws.
        boolean bool = false;
        HuaWeiAidlService service = getPluginService();
        if (service == null) {
            Logger8.d(TAG, "restrictNfc HUA WEI PLUGIN SERVICE IS NULL");
        } else {
            Logger8.d(TAG, "running to restrictNfc -- disable = " + disable);
            try {
                bool = service.restrictNfc(disable);
                Logger8.d(TAG, "huawei plugin return " + bool);
            } catch (RemoteException ex) {
                Logger8.e(TAG, "exception:" + ex);
            }
        }
        return bool;
    }

    public final boolean restrictVoice(boolean disable) {
        // Same pattern as restrictNfc: forward the flag, and fall back to false on a missing
        // service or a RemoteException.
        boolean bool = false;
        HuaWeiAidlService service = getPluginService();
        if (service == null) {
            Logger8.d(TAG, "restrictVoice HUA WEI PLUGIN SERVICE IS NULL");
        } else {
            Logger8.d(TAG, "running to restrictVoice -- disable = " + disable);
            try {
                bool = service.restrictVoice(disable);
                Logger8.d(TAG, "huawei plugin return " + bool);
            } catch (RemoteException ex) {
                Logger8.e(TAG, "exception:" + ex);
            }
        }
        return bool;
    }

    public final boolean restrictSbep(boolean disable) {
        // Forwards disable unchanged and returns the plugin's answer, or false on any failure.
        boolean bool = false;
        HuaWeiAidlService service = getPluginService();
        if (service == null) {
            Logger8.d(TAG, "restrictSbep HUA WEI PLUGIN SERVICE IS NULL");
        } else {
            Logger8.d(TAG, "running to restrictSbep -- disable = " + disable);
            try {
                bool = service.restrictSbep(disable);
                Logger8.d(TAG, "huawei plugin return " + bool);
            } catch (RemoteException ex) {
                Logger8.e(TAG, "exception:" + ex);
            }
        }
        return bool;
    }

    public final boolean restrictSms(boolean disable) {
        // The service is looked up before the result is set up, but the outcome matches the
        // methods around it: false unless the plugin answers true.
        HuaWeiAidlService service = getPluginService();
        boolean bool = false;
        if (service == null) {
            Logger8.d(TAG, "restrictSms HUA WEI PLUGIN SERVICE IS NULL");
        } else {
            Logger8.d(TAG, "running to restrictSms -- disable = " + disable );
            try {
                bool = service.restrictSms(disable);
                Logger8.d(TAG, "huawei plugin return " + bool);
            } catch (RemoteException ex) {
                Logger8.e(TAG, "exception:" + ex);
            }
        }
        return bool;
    }

    public final boolean restrictUsbData(boolean disable) {
        // Forwards disable unchanged and returns false when the plugin cannot be reached.
        boolean bool = false;
        HuaWeiAidlService service = getPluginService();
        if (service == null) {
            Logger8.d(TAG, "restrictUsbData HUA WEI PLUGIN SERVICE IS NULL");
        } else {
            Logger8.d(TAG, "running to restrictUsbData -- disable = " + disable);
            try {
                bool = service.restrictUsbData(disable);
                Logger8.d(TAG, "huawei plugin return " + bool);
            } catch (RemoteException ex) {
                Logger8.e(TAG, "exception:" + ex);
            }
        }
        return bool;
    }

    public final boolean restrictBluetooth(boolean isEnable) {
        // Unlike the methods above, this one and the methods after it catch Exception. A runtime
        // exception thrown through the service proxy also ends in a logged false instead of
        // reaching the caller.
        boolean result = false;
        HuaWeiAidlService service = getPluginService();
        if (service == null) {
            Logger8.d(TAG, "restrictBlueTooth HUA WEI PLUGIN SERVICE IS NULL");
        } else {
            Logger8.d(TAG, "restrictBlueTooth:" + isEnable);

            try {
                result = service.restrictBluetooth(isEnable);
                Logger8.d(TAG, "restrictBlueTooth result:" + result);
            } catch (Exception e) {
                e.printStackTrace();
                Logger8.d(TAG, "restrictBlueTooth exception:" + e);
            }
        }

        return result;
    }

    public final boolean restrictGps(boolean isEnable) {
        // Forwards isEnable unchanged. Any exception from the call leaves the result false.
        boolean result = false;
        HuaWeiAidlService service = getPluginService();
        if (service == null) {
            Logger8.d(TAG, "restrictGps HUA WEI PLUGIN SERVICE IS NULL");
        } else {
            Logger8.d(TAG, "restrictGps:" + isEnable);
            try {
                result = service.restrictGps(isEnable);
                Logger8.d(TAG, "restrictGps result:" + result);
            } catch (Exception e) {
                e.printStackTrace();
                Logger8.d(TAG, "restrictGps exception:" + e);
            }
        }

        return result;
    }

    public final boolean forceOpenGps() {
        // Takes no argument and always sends true to the service.
        boolean result = false;
        HuaWeiAidlService service = getPluginService();
        if (service == null) {
            Logger8.d(TAG, "forceOpenGps HUA WEI PLUGIN SERVICE IS NULL");
        } else {
            try {
                result = service.forceOpenGps(true);
                Logger8.d(TAG, "forceOpenGps result:" + result);
            } catch (Exception e) {
                e.printStackTrace();
                Logger8.d(TAG, "forceOpenGps exception:" + e);
            }
        }
        return result;
    }

    public final boolean restrictBackButton(boolean isEnable) {
        // The missing-service log line uses a different operation name from this method; the logs
        // after it name the method correctly.
        boolean result = false;
        HuaWeiAidlService service = getPluginService();
        if (service == null) {
            Logger8.d(TAG, "restrictTaskButton HUA WEI PLUGIN SERVICE IS NULL");
        } else {
            Logger8.d(TAG, "restrictBackButton:" + isEnable);
            try {
                result = service.restrictBackButton(isEnable);
                Logger8.d(TAG, "restrictBackButton result:" + result);
            } catch (Exception e) {
                e.printStackTrace();
                Logger8.d(TAG, "restrictBackButton exception:" + e);
            }
        }

        return result;
    }

    public final boolean restrictAdbPort(boolean isEnable) {
        // Forwards isEnable unchanged. False comes back on a missing service or any exception.
        boolean result = false;
        HuaWeiAidlService service = getPluginService();
        if (service == null) {
            Logger8.d(TAG, "restrictAdbPort HUA WEI PLUGIN SERVICE IS NULL");
        } else {
            Logger8.d(TAG, "restrictAdbPort:" + isEnable);
            try {
                result = service.restrictAdbPort(isEnable);
                Logger8.d(TAG, "restrictAdbPort result:" + result);
            } catch (Exception e) {
                e.printStackTrace();
                Logger8.d(TAG, "restrictAdbPort exception:" + e);
            }
        }

        return result;
    }

    public final boolean restrictUsbOtg(boolean isEnable) {
        // Same pattern: forward the flag, return the plugin's answer, or false on failure.
        boolean result = false;
        HuaWeiAidlService service = getPluginService();
        if (service == null) {
            Logger8.d(TAG, "restrictUsbOtg HUA WEI PLUGIN SERVICE IS NULL");
        } else {
            Logger8.d(TAG, "restrictUsbOtg:" + isEnable);
            try {
                result = service.restrictUsbOtg(isEnable);
                Logger8.d(TAG, "restrictUsbOtg result:" + result);
            } catch (Exception e) {
                e.printStackTrace();
                Logger8.d(TAG, "restrictUsbOtg exception:" + e);
            }
        }

        return result;
    }

    public final boolean restrictSafeMode(boolean disable) {
        // Forwards disable unchanged and returns false when the plugin cannot be reached or
        // throws.
        boolean result = false;
        HuaWeiAidlService service = getPluginService();
        if (service == null) {
            Logger8.d(TAG, "restrictSafeMode HUA WEI PLUGIN SERVICE IS NULL");
        } else {
            Logger8.d(TAG, "restrictSafeMode:" + disable);
            try {
                result = service.restrictSafeMode(disable);
                Logger8.d(TAG, "restrictSafeMode result:" + result);
            } catch (Exception e) {
                e.printStackTrace();
                Logger8.d(TAG, "restrictSafeMode exception:" + e);
            }

        }

        return result;
    }

    public final boolean addApn(Map<String, String> apnConfigs) {
        // A null map returns false without calling the service. Otherwise the map is forwarded as
        // given.
        boolean result = false;
        HuaWeiAidlService service = getPluginService();
        if (service == null) {
            Logger8.d(TAG, "addAPN HUA WEI PLUGIN SERVICE IS NULL");
        } else if (apnConfigs != null) {
            try {
                result = service.addApn(apnConfigs);
                Logger8.d(TAG, "addAPN result:" + result);
            } catch (Exception e) {
                e.printStackTrace();
                Logger8.d(TAG, "addAPN exception:" + e);
            }
        }
        return result;
    }

    public final boolean deleteApn(String id) {
        // TextUtils.isEmpty is true for both null and "", so either id returns false without a
        // remote call.
        boolean result = false;
        HuaWeiAidlService service = getPluginService();
        if (service == null) {
            Logger8.d(TAG, "deleteAPN HUA WEI PLUGIN SERVICE IS NULL");
        } else if (!TextUtils.isEmpty(id)) {
            try {
                result = service.deleteApn(id);
                Logger8.d(TAG, "deleteAPN result:" + result);
            } catch (Exception e) {
                e.printStackTrace();
                Logger8.d(TAG, "deleteAPN exception:" + e);
            }
        }
        return result;
    }

    public final boolean updateApn(Map<String, String> apnConfigs, String id) {
        // Needs both a non-empty id and a non-null map. If either is missing, the call is skipped
        // and false is returned.
        boolean result = false;
        HuaWeiAidlService service = getPluginService();
        if (service == null) {
            Logger8.d(TAG, "updateApn HUA WEI PLUGIN SERVICE IS NULL");
        } else if (!TextUtils.isEmpty(id) && apnConfigs != null) {
            try {
                result = service.updateApn(apnConfigs, id);
                Logger8.d(TAG, "updateApn result:" + result);
            } catch (Exception e) {
                e.printStackTrace();
                Logger8.d(TAG, "updateApn exception:" + e);
            }
        }
        return result;
    }

    public final List<String> queryApn(Map<String, String> where) {
        HuaWeiAidlService service = getPluginService();
        // Stays null when no service is obtained, when where is null, or when the call throws. A
        // successful call may also return null itself.
        List<String> result = null;
        if (service == null) {
            Logger8.d(TAG, "queryApn HUA WEI PLUGIN SERVICE IS NULL");
        } else if (where != null) {
            try {
                result = service.queryApn(where);
                // Logs only the number of entries, counting a null result as 0, so the APN
                // contents never reach the log.
                int size = result != null ? result.size() : 0;
                Logger8.d(TAG, "queryApn result:" + size);
            } catch (Exception e) {
                e.printStackTrace();
                Logger8.d(TAG, "queryApn exception:" + e);
            }
        }

        return result;
    }

    public final boolean setPreferApn(String id) {
        // An empty or null id skips the call and returns false.
        boolean result = false;
        HuaWeiAidlService service = getPluginService();
        if (service == null) {
            Logger8.d(TAG, "setPreferApn HUA WEI PLUGIN SERVICE IS NULL");
        } else if (!TextUtils.isEmpty(id)) {
            try {
                result = service.setPreferApn(id);
                Logger8.d(TAG, "setPreferApn result:" + result);
            } catch (Exception e) {
                e.printStackTrace();
                Logger8.d(TAG, "setPreferApn exception:" + e);
            }
        }
        return result;
    }

    /**
     * Edits the caller's list: the server IPs and the proxy IP are appended before sending, so
     * those addresses are whitelisted with every request.
     */
    public final boolean addNetworkAccessWhiteList(List<String> whiteList) {
        boolean result = false;
        HuaWeiAidlService service = getPluginService();
        if (service == null) {
            Logger8.d(TAG, "addNetworkAccessWhiteList HUA WEI PLUGIN SERVICE IS NULL");
        } else if (whiteList != null && whiteList.size() > 0) {
            // Added on every call with no duplicate check, so a list reused by the caller grows
            // each time.
            whiteList.addAll(IpResolver.getPnServerIpList(context));
            whiteList.add(IpResolver.getProxyIp());
            try {
                result = service.addNetworkAccessWhiteList(whiteList);
                Logger8.d(TAG, "addNetworkAccessWhiteList result:" + result);
            } catch (Exception e) {
                e.printStackTrace();
                Logger8.d(TAG, "addNetworkAccessWhiteList exception:" + e);
            }
        }

        return result;
    }

    public final boolean removeNetworkAccessWhiteList(List<String> appWhiteList) {
        // The server and proxy addresses must stay reachable, so the two branches below handle
        // them differently depending on whether a stored IP whitelist exists.
        boolean result = false;
        HuaWeiAidlService service = getPluginService();
        if (service == null) {
            Logger8.d(TAG, "removeNetworkAccessWhiteList HUA WEI PLUGIN SERVICE IS NULL");
        } else if (appWhiteList != null && appWhiteList.size() > 0) {
            try {
                // Builds the addresses that must stay whitelisted: the server IPs plus the proxy
                // IP.
                List<String> newWhiteList = new ArrayList<>();
                newWhiteList.addAll(IpResolver.getPnServerIpList(context));
                newWhiteList.add(IpResolver.getProxyIp());
                // Read from PolicyUtil. Whether it is empty decides which branch runs.
                List<String> whiteIpList = PolicyUtil.getAllEmuiWhiteIPList(context);

                if (whiteIpList.size() > 0) {
                    Logger8.d(TAG, "removeNetworkAccessWhiteList localWhiteIPList is not NULL");
                    // The result of the removal is not kept. The returned value comes from
                    // re-adding the server and proxy addresses on the next line, so they remain
                    // reachable even if the caller's list named them.
                    service.removeNetworkAccessWhiteList(appWhiteList);
                    result = service.addNetworkAccessWhiteList(newWhiteList);
                } else {
                    Logger8.d(TAG, "removeNetworkAccessWhiteList localWhiteIPList is NULL");
                    // No stored whitelist remains, so the server and proxy addresses are removed
                    // together with the caller's entries. This edits the caller's list in place.
                    appWhiteList.addAll(newWhiteList);
                    result = service.removeNetworkAccessWhiteList(appWhiteList);
                }

                Logger8.d(TAG, "removeNetworkAccessWhiteList result:" + result);
            } catch (Exception e) {
                e.printStackTrace();
                Logger8.d(TAG, "removeNetworkAccessWhiteList exception:" + e);
            }
        }

        return result;
    }

    public final List<String> getNetworkAccessWhiteList() {
        HuaWeiAidlService service = getPluginService();
        // Null when no service is obtained. An empty placeholder replaces it before the call and
        // is returned if the call throws.
        List<String> result = null;
        if (service == null) {
            Logger8.d(TAG, "getNetworkAccessWhiteList HUA WEI PLUGIN SERVICE IS NULL");
        } else {
            result = new ArrayList<>();
            try {
                result = service.getNetworkAccessWhiteList();
                StringBuilder sb = new StringBuilder();
                sb.append("getNetworkAccessWhiteList result:");
                String resultReturn = result == null ? "false" : result.size() == 0 ? "false" : "true";
                sb.append(resultReturn);
                Logger8.d(TAG, sb.toString());
            } catch (Exception e) {
                e.printStackTrace();
                Logger8.d(TAG, "getNetworkAccessWhiteList exception:" + e);
            }
        }
        return result;
    }

    public final boolean restrictSystemSettingsApp(boolean isEnable) {
        boolean result = false;
        // The stored setting from the previous call decides whether an unrestrict request needs to
        // reach the service at all.
        boolean isDisableSettingBefore = AppPrefs.isDisableSetting();
        // Cases: isEnable true always proceeds. isEnable false proceeds only if the setting was
        // stored as disabled before. false with nothing stored before goes to the else branch and
        // returns true without contacting the plugin.
        if (isEnable || isDisableSettingBefore) {
            // The preference is written before the service is looked up, so it records the request
            // even when the plugin cannot be reached and this method returns false.
            AppPrefs.setDisableSetting(isEnable);
            HuaWeiAidlService service = getPluginService();

            if (service == null) {
                Logger8.d(TAG, "restrictSystemSettingsApp HUA WEI PLUGIN SERVICE IS NULL");
            } else {
                Logger8.d(TAG, "restrictSystemSettingsApp:" + isEnable);
                try {
                    result = service.restrictSystemSettingsApp(isEnable);
                    Logger8.d(TAG, "restrictSystemSettingsApp result:" + result);
                } catch (Exception e) {
                    e.printStackTrace();
                    Logger8.d(TAG, "restrictSystemSettingsApp exception:" + e);
                }
            }
        } else {
            // Nothing was restricted before, so there is nothing to undo, and the request counts
            // as done.
            result = true;
        }
        return result;
    }

    public final boolean restrictClipboard(boolean isEnable) {
        // Forwards isEnable unchanged. False comes back on a missing service or any exception.
        boolean result = false;
        HuaWeiAidlService service = getPluginService();
        if (service == null) {
            Logger8.d(TAG, "restrictClipboard HUA WEI PLUGIN SERVICE IS NULL");
        } else {
            Logger8.d(TAG, "restrictClipboard:" + isEnable);
            try {
                result = service.restrictClipboard(isEnable);
                Logger8.d(TAG, "restrictClipboard result:" + result);
            } catch (Exception e) {
                e.printStackTrace();
                Logger8.d(TAG, "restrictClipboard exception:" + e);
            }
        }
        return result;
    }

    public final boolean restrictSystemBrowser(boolean isEnable) {
        // Same pattern: forward the flag and return the plugin's answer, or false on failure.
        boolean result = false;
        HuaWeiAidlService service = getPluginService();
        if (service == null) {
            Logger8.d(TAG, "restrictSystemBrowser HUA WEI PLUGIN SERVICE IS NULL");
        } else {
            Logger8.d(TAG, "restrictSystemBrowser:" + isEnable);
            try {
                result = service.restrictSystemBrowser(isEnable);
                Logger8.d(TAG, "restrictSystemBrowser result:" + result);
            } catch (Exception e) {
                e.printStackTrace();
                Logger8.d(TAG, "restrictSystemBrowser exception:" + e);
            }
        }
        return result;
    }

    public final boolean restrictSystemUpdate(boolean isEnable) {
        // Returns false if the plugin cannot be reached or the call throws. Otherwise it returns
        // whatever the plugin reports.
        boolean result = false;
        HuaWeiAidlService service = getPluginService();
        if (service == null) {
            Logger8.d(TAG, "restrictSystemUpdate HUA WEI PLUGIN SERVICE IS NULL");
        } else {
            Logger8.d(TAG, "restrictSystemUpdate:" + isEnable);
            try {
                result = service.restrictSystemUpdate(isEnable);
                Logger8.d(TAG, "restrictSystemUpdate result:" + result);
            } catch (Exception e) {
                e.printStackTrace();
                Logger8.d(TAG, "restrictSystemUpdate exception:" + e);
            }
        }
        return result;
    }

    public final boolean restrictScreenCapture(boolean isEnable) {
        // Forwards isEnable unchanged. Any exception is logged and leaves the result false.
        boolean result = false;
        HuaWeiAidlService service = getPluginService();
        if (service == null) {
            Logger8.d(TAG, "restrictScreenCapture HUA WEI PLUGIN SERVICE IS NULL");
        } else {
            Logger8.d(TAG, "restrictScreenCapture:" + isEnable);
            try {
                result = service.restrictScreenCapture(isEnable);
                Logger8.d(TAG, "restrictScreenCapture result:" + result);
            } catch (Exception e) {
                e.printStackTrace();
                Logger8.d(TAG, "restrictScreenCapture exception:" + e);
            }
        }
        return result;
    }

    public final boolean restrictNetworkLocation(boolean isEnable) {
        // Same pattern as the other restrict calls: the flag goes through unchanged, and false
        // covers every failure.
        boolean result = false;
        HuaWeiAidlService service = getPluginService();
        if (service == null) {
            Logger8.d(TAG, "restrictNetworkLocation HUA WEI PLUGIN SERVICE IS NULL");
        } else {
            Logger8.d(TAG, "restrictNetworkLocation:" + isEnable);
            try {
                result = service.restrictNetworkLocation(isEnable);
                Logger8.d(TAG, "restrictNetworkLocation result:" + result);
            } catch (Exception e) {
                e.printStackTrace();
                Logger8.d(TAG, "restrictNetworkLocation exception:" + e);
            }
        }
        return result;
    }

    public final boolean restrictRestoreFactory(boolean isEnable) {
        // Forwards isEnable unchanged and returns false when the plugin cannot be reached.
        boolean result = false;
        HuaWeiAidlService service = getPluginService();
        if (service == null) {
            Logger8.d(TAG, "restrictRestoreFactory HUA WEI PLUGIN SERVICE IS NULL");
        } else {
            Logger8.d(TAG, "restrictRestoreFactory:" + isEnable);
            try {
                result = service.restrictRestoreFactory(isEnable);
                Logger8.d(TAG, "restrictRestoreFactory result:" + result);
            } catch (Exception e) {
                e.printStackTrace();
                Logger8.d(TAG, "restrictRestoreFactory exception:" + e);
            }
        }
        return result;
    }

    public final boolean restrictTimeAndDate(boolean isEnable) {
        // Returns the plugin's answer, or false on a missing service or an exception.
        boolean result = false;
        HuaWeiAidlService service = getPluginService();
        if (service == null) {
            Logger8.d(TAG, "restrictTimeAndDate HUA WEI PLUGIN SERVICE IS NULL");
        } else {
            Logger8.d(TAG, "restrictTimeAndDate:" + isEnable);
            try {
                result = service.restrictTimeAndDate(isEnable);
                Logger8.d(TAG, "restrictTimeAndDate result:" + result);
            } catch (Exception e) {
                e.printStackTrace();
                Logger8.d(TAG, "restrictTimeAndDate exception:" + e);
            }
        }
        return result;
    }

    public final boolean restrictUnknownSourceAppInstall(boolean isEnable) {
        // Forwards isEnable unchanged. False comes back on a missing service or any exception.
        boolean result = false;
        HuaWeiAidlService service = getPluginService();
        if (service == null) {
            Logger8.d(TAG, "restrictUnknownSourceAppInstall HUA WEI PLUGIN SERVICE IS NULL");
        } else {
            Logger8.d(TAG, "restrictUnknownSourceAppInstall:" + isEnable);
            try {
                result = service.restrictUnknownSourceAppInstall(isEnable);
                Logger8.d(TAG, "restrictUnknownSourceAppInstall result:" + result);
            } catch (Exception e) {
                e.printStackTrace();
                Logger8.d(TAG, "restrictUnknownSourceAppInstall exception:" + e);
            }
        }
        return result;
    }

    public final boolean restrictSlot2(boolean isEnable) {
        // Same pattern: forward the flag, return the plugin's answer, or false on failure.
        boolean result = false;
        HuaWeiAidlService service = getPluginService();
        if (service == null) {
            Logger8.d(TAG, "restrictSlot2 HUA WEI PLUGIN SERVICE IS NULL");
        } else {
            Logger8.d(TAG, "restrictSlot2:" + isEnable);
            try {
                result = service.restrictSlot2(isEnable);
                Logger8.d(TAG, "restrictSlot2 result:" + result);
            } catch (Exception e) {
                e.printStackTrace();
                Logger8.d(TAG, "restrictSlot2 exception:" + e);
            }
        }
        return result;
    }

    public final boolean restrictSlot2Data(boolean isEnable) {
        // Forwards isEnable unchanged and returns false when the plugin cannot be reached or
        // throws.
        boolean result = false;
        HuaWeiAidlService service = getPluginService();
        if (service == null) {
            Logger8.d(TAG, "restrictSlot2Data HUA WEI PLUGIN SERVICE IS NULL");
        } else {
            Logger8.d(TAG, "restrictSlot2Data:" + isEnable);
            try {
                result = service.restrictSlot2Data(isEnable);
                Logger8.d(TAG, "restrictSlot2Data result:" + result);
            } catch (Exception e) {
                e.printStackTrace();
                Logger8.d(TAG, "restrictSlot2Data exception:" + e);
            }
        }
        return result;
    }

    public final boolean addBluetoothDevicesToWhiteList(List<String> addresses) {
        // Unlike the APN methods, addresses is forwarded without a null or empty check. Whatever
        // the service does with null decides the result.
        boolean result = false;
        HuaWeiAidlService service = getPluginService();
        if (service == null) {
            Logger8.d(TAG, "addBluetoothDevicesToWhiteList HUA WEI PLUGIN SERVICE IS NULL");
        } else {
            try {
                result = service.addBluetoothDevicesToWhiteList(addresses);
                Logger8.d(TAG, "addBluetoothDevicesToWhiteList result:" + result);
            } catch (Exception e) {
                e.printStackTrace();
                Logger8.d(TAG, "addBluetoothDevicesToWhiteList exception:" + e);
            }
        }
        return result;
    }

    public final boolean removeBluetoothDevicesFromWhiteList(List<String> addresses) {
        // Forwards addresses as given, with no null check, and returns false on a missing service
        // or any exception.
        boolean result = false;
        HuaWeiAidlService service = getPluginService();
        if (service == null) {
            Logger8.d(TAG, "removeBluetoothDevicesFromWhiteList HUA WEI PLUGIN SERVICE IS NULL");
        } else {
            try {
                result = service.removeBluetoothDevicesFromWhiteList(addresses);
                Logger8.d(TAG, "removeBluetoothDevicesFromWhiteList result:" + result);
            } catch (Exception e) {
                e.printStackTrace();
                Logger8.d(TAG, "removeBluetoothDevicesFromWhiteList exception:" + e);
            }
        }
        return result;
    }

    public final boolean setAppPermissionMode() {
        // True only when every permission call below returns without throwing. The values those
        // calls return are not checked.
        boolean result = false;
        HuaWeiAidlService service = getPluginService();
        if (service == null) {
            Logger8.d(TAG, "setAppPermissionMode HUA WEI PLUGIN SERVICE IS NULL");
        } else {
            try {
                // Every call targets this app's own package, with the same mode value of 1.
                String packageName = context.getPackageName();
                // Set mode 1 for each permission flag on this app's package
                service.setPermissionMode(2097152, packageName, 1);
                service.setPermissionMode(4194304, packageName, 1);
                service.setPermissionMode(8388608, packageName, 1);
                service.setPermissionMode(64, packageName, 1);
                service.setPermissionMode(32, packageName, 1);
                service.setPermissionMode(8192, packageName, 1);
                service.setPermissionMode(1, packageName, 1);
                service.setPermissionMode(16384, packageName, 1);
                service.setPermissionMode(131072, packageName, 1);
                service.setPermissionMode(4, packageName, 1);
                service.setPermissionMode(2, packageName, 1);
                service.setPermissionMode(32768, packageName, 1);
                service.setPermissionMode(262144, packageName, 1);
                service.setPermissionMode(2048, packageName, 1);
                service.setPermissionMode(8, packageName, 1);
                service.setPermissionMode(16, packageName, 1);
                service.setPermissionMode(1024, packageName, 1);
                service.setPermissionMode(128, packageName, 1);
                service.setPermissionMode(Integer.MIN_VALUE, packageName, 1);

                Logger8.d(TAG, " ===========setAppPermissionMode============");
                // Reached only after all nineteen calls finish.
                result = true;
            } catch (Exception e) {
                e.printStackTrace();
                Logger8.d(TAG, "setAppPermissionMode exception:" + e);
            }
        }
        return result;
    }

    public final void removePersistentApp(List<String> pkgNameList) {
        // Logs the list size, or "null". The list is forwarded even when null, since there is no
        // null check here.
        Logger8.d(TAG, "removePersistentApp : " + (pkgNameList == null ? "null" : pkgNameList.size()));
        HuaWeiAidlService service = getPluginService();
        if (service == null)
            Logger8.d(TAG, "removePersistentApp HUA WEI PLUGIN SERVICE IS NULL");
        else
            try {
                Logger8.d(TAG, "removePersistentApp pkgList: " + (pkgNameList == null ? "null" : pkgNameList.toString()));
                // The method returns nothing, so the service's answer is visible only in this log
                // line.
                Logger8.d(TAG, "removePersistentApp  result= " + service.removePersistentApp(pkgNameList));
            } catch (RemoteException exception) {
                Logger8.e(TAG, "removePersistentApp exception:" + exception);
            }
    }

    public final void removeSuperWhiteListForHwSystemManager(List<String> pkgList) {
        // Same shape as removePersistentApp: the list is logged, forwarded without a null check,
        // and its result only logged.
        Logger8.d(TAG, "removeSuperWhiteListForHwSystemManger : " + (pkgList == null ? "null" : pkgList.size()));
        HuaWeiAidlService service = getPluginService();
        if (service == null)
            Logger8.d(TAG, "removeSuperWhiteListForHwSystemManger HUA WEI PLUGIN SERVICE IS NULL");
        else
            try {
                Logger8.d(TAG, "removeSuperWhiteListForHwSystemManger pkgList: " + (pkgList == null ? "null" : pkgList.toString()));
                // The remote result is only logged. Callers cannot tell whether it succeeded.
                Logger8.d(TAG, "removeSuperWhiteListForHwSystemManger  result= " + service.removeSuperWhiteListForHwSystemManager(pkgList));
            } catch (RemoteException exception) {
                Logger8.e(TAG, "removeSuperWhiteListForHwSystemManger exception:" + exception);
            }
    }

    public final boolean addSingleApp(String appPkgName) {
        // appPkgName is forwarded without a check. The result is the plugin's answer, or false on
        // a missing service or any exception.
        boolean result = false;
        HuaWeiAidlService service = getPluginService();
        if (service == null) {
            Logger8.d(TAG, "addSingleApp HUA WEI PLUGIN SERVICE IS NULL");
        } else {
            try {
                result = service.addSingleApp(appPkgName);
                Logger8.d(TAG, "addSingleApp result:" + result);
            } catch (Exception e) {
                e.printStackTrace();
                Logger8.d(TAG, "addSingleApp exception:" + e);
            }
        }

        return result;
    }

    public final boolean clearSingleApp(String appPkgName) {
        // The counterpart of addSingleApp, with the same result rules: false unless the plugin is
        // reached and answers true.
        boolean result = false;
        HuaWeiAidlService service = getPluginService();
        if (service == null) {
            Logger8.d(TAG, "clearSingleApp HUA WEI PLUGIN SERVICE IS NULL");
        } else {
            try {
                result = service.clearSingleApp(appPkgName);
                Logger8.d(TAG, "clearSingleApp result:" + result);
            } catch (Exception e) {
                e.printStackTrace();
                Logger8.d(TAG, "clearSingleApp exception:" + e);
            }
        }
        return result;
    }
}
