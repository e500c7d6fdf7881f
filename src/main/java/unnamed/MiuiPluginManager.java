/*
 * Wraps a bound plugin AIDL service behind boolean device-policy calls. Every action method first
 * calls bindPluginService. That method requires the brand check and the plugin package to be
 * installed, binds through AppContextHolder, and retries failed binds from a static budget shared
 * by all callers. Each action method returns false when no service is obtained or the remote call
 * throws RemoteException. Otherwise it returns the service call's own boolean result. The
 * singleton keeps the Context from the first getInstance call; contexts passed later are ignored.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.RemoteException;

import com.obvivex.emm.aidl.MiuiAidlService;

public class MiuiPluginManager {
    private static final String tag = MiuiPluginManager.class.getSimpleName();
    private Context context;
    private static volatile MiuiPluginManager instance;

    private MiuiPluginManager(Context context) {
        this.context = context;
    }

    /**
     * Double-checked locking; the volatile field makes the constructed instance visible to threads
     * that skip the synchronized block.
     */
    public static MiuiPluginManager getInstance(Context context) {
        if (null == instance) {
            synchronized (MiuiPluginManager.class) {
                if (null == instance) {
                    instance = new MiuiPluginManager(context);
                }
            }
        }
        return instance;
    }

    /**
     * Static and shared by every caller and every action method. A successful bind does not refill
     * it; only resetRetryCount does.
     */
    private static int retryCount = 2;

    public static synchronized void resetRetryCount() {
        retryCount = 2;
    }

    private static synchronized int takeRetry() {
        // Returns the count before decrementing and never goes below zero. Starting from 2,
        // successive failed calls return 2, 1, 0, 0.
        return retryCount > 0 ? retryCount-- : 0;
    }

    /**
     * 绑定小米插件服务
     */
    public final MiuiAidlService bindPluginService() {
        if (!MiuiPolicy.isXiaomiDevice() || !isPluginAvailable()) {
            Logger8.a(tag, "device or miui plugin error");
            return null;
        }
        boolean bindRet = AppContextHolder.bindMiuiService();
        // takeRetry is consulted only on failure, so successful binds leave the shared budget
        // untouched.
        int remaining = bindRet ? 0 : takeRetry();
        if (bindRet) {
            MiuiAidlService mService = AppContextHolder
                    .getMiuiService();
            return mService;
        } else if (remaining > 0) {
            Logger8.a(
                    tag,
                    "bind miui plugin service failure! remaining  try binding again nub:"
                            + remaining);
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
                // Restores the interrupt flag and gives up without another attempt.
                Thread.currentThread().interrupt();
                return null;
            }
            // Recursion depth is bounded by the retry budget, since each level consumed one unit.
            return bindPluginService();
        }
        return null;
    }

    /**
     * 检查小米插件是否可用
     *
     * @return true: 小米插件可用
     * false: 小米插件不可用
     */
    public final boolean isPluginAvailable() {
        boolean ret = false;
        try {
            PackageInfo pkgInfo = context.getPackageManager().getPackageInfo(
                    "com.obvivex.emm.miuiplugin", 0);
            if ("xiaomi".equalsIgnoreCase(DeviceUtil2.getBrand())
                    && pkgInfo != null) {
                ret = true;
            }

        } catch (PackageManager.NameNotFoundException e) {
            Logger8.a(tag, "miui plugin is not installed");
        }
        return ret;
    }

    /**
     * 限制/恢复 定位功能
     *
     * @param restrict
     * @return true: 成功
     * false: 失败
     */
    public final boolean restrictGps(boolean restrict) {
        boolean success = false;
        MiuiAidlService mService = bindPluginService();
        if (mService == null) {
            Logger8.a(tag, "restrictGps MIUI PLUGIN SERVICE IS NULL");
        } else {
            Logger8.a(tag, "restrictGps:" + restrict);
            try {
                success = mService.setAutoUpdate(restrict);
                Logger8.a(tag, "restrictGps result:" + success);

            } catch (RemoteException e) {
                e.printStackTrace();
                Logger8.a(tag, "restrictGps exception:" + e);
            }
        }
        return success;
    }

    /**
     * Returns the service's isConnected result, or false when unbound or on RemoteException.
     */
    public final boolean forceOpenGps() {
        MiuiAidlService mService = bindPluginService();
        boolean result = false;
        if (mService == null) {
            Logger8.a(tag, "restrictGps MIUI PLUGIN SERVICE IS NULL");
        } else {
            Logger8.a(tag, "force open gps");
            try {
                result = mService.isConnected();
                Logger8.a(tag, "force open gps:" + result);

            } catch (RemoteException e) {
                e.printStackTrace();
                Logger8.a(tag, "force open gps exception:" + e);
            }
        }
        return result;
    }

    /**
     * 限制/恢复 蓝牙
     *
     * @param restrict
     * @return true: 成功
     * false: 失败
     */
    public final boolean restrictBluetooth(boolean restrict) {
        boolean success = false;
        MiuiAidlService mService = bindPluginService();
        if (mService == null) {
            Logger8.a(tag, "restrictGps MIUI PLUGIN SERVICE IS NULL");
        } else {
            Logger8.a(tag, "restrictBlueTooth:" + restrict);
            try {
                success = mService.setEnforced(restrict);
                Logger8.a(tag, "restrictBluetooth result:" + success);

            } catch (RemoteException e) {
                e.printStackTrace();
                Logger8.a(tag, "restrictBluetooth exception:" + e);
            }
        }
        return success;
    }

    /**
     * 限制/恢复 MTP
     *
     * @param restrict
     * @return true: 成功
     * false: 失败
     */
    public final boolean restrictMtp(boolean restrict) {
        boolean success = false;
        MiuiAidlService mService = bindPluginService();
        if (mService == null) {
            Logger8.a(tag, "restrictMTP MIUI PLUGIN SERVICE IS NULL");
        } else {
            Logger8.a(tag, "restrictMTP:" + restrict);
            try {
                success = mService.setSilent(restrict);
                Logger8.a(tag, "restrictMTP result:" + success);

            } catch (RemoteException e) {
                e.printStackTrace();
                Logger8.a(tag, "restrictMTP exception:" + e);
            }
        }
        return success;
    }

    /**
     * 限制/恢复 OTG 连接
     *
     * @param restrict
     * @return true: 成功
     * false: 失败
     */
    public final boolean restrictOtg(boolean restrict) {
        boolean success = false;
        MiuiAidlService mService = bindPluginService();
        if (mService == null) {
            Logger8.a(tag, "restrictOTG MIUI PLUGIN SERVICE IS NULL");
        } else {
            Logger8.a(tag, "restrictOTG:" + restrict);
            try {
                success = mService.setRestricted(restrict);
                Logger8.a(tag, "restrictOTG result:" + success);

            } catch (RemoteException e) {
                e.printStackTrace();
                Logger8.a(tag, "restrictOTG exception:" + e);
            }
        }
        return success;
    }

    /**
     * 限制/恢复 安全模式
     *
     * @param restrict
     * @return true: 成功
     * false: 失败
     */
    public final boolean restrictSafeMode(boolean restrict) {
        boolean success = false;
        MiuiAidlService mService = bindPluginService();
        if (mService == null) {
            Logger8.a(tag, "restrictSafeMode MIUI PLUGIN SERVICE IS NULL");
        } else {
            Logger8.a(tag, "restrictSafeMode:" + restrict);
            try {
                success = mService.setTracking(restrict);
                Logger8.a(tag, "restrictSafeMode result:" + success);

            } catch (RemoteException e) {
                e.printStackTrace();
                Logger8.a(tag, "restrictSafeMode exception:" + e);
            }
        }
        return success;
    }

    /**
     * 限制/恢复 SD 卡
     *
     * @param restrict
     * @return true: 成功
     * false: 失败
     */
    public final boolean restrictSdCard(boolean restrict) {
        boolean success = false;
        MiuiAidlService mService = bindPluginService();
        if (mService == null) {
            Logger8.a(tag, "restrictSDCard MIUI PLUGIN SERVICE IS NULL");
        } else {
            Logger8.a(tag, "restrictSDCard:" + restrict);
            try {
                success = mService.setMonitoring(restrict);
                Logger8.a(tag, "restrictSDCard result:" + success);

            } catch (RemoteException e) {
                e.printStackTrace();
                Logger8.a(tag, "restrictSDCard exception:" + e);
            }
        }
        return success;
    }

    /**
     * 限制/恢复 USB Debug
     *
     * @param restrict
     * @return true: 成功
     * false: 失败
     */
    public final boolean restrictUsbDebug(boolean restrict) {
        boolean success = false;
        MiuiAidlService mService = bindPluginService();
        if (mService == null) {
            Logger8.a(tag, "restrictUSBDebug MIUI PLUGIN SERVICE IS NULL");
        } else {
            Logger8.a(tag, "restrictUSBDebug:" + restrict);
            try {
                success = mService.setNotifications(restrict);
                Logger8.a(tag, "restrictUSBDebug result:" + success);

            } catch (RemoteException e) {
                e.printStackTrace();
                Logger8.a(tag, "restrictUSBDebug exception:" + e);
            }
        }
        return success;
    }

    /**
     * 解除 WIFI 限制
     *
     * @return true: 成功
     * false: 失败
     */
    public final boolean restrictWifi() {
        boolean success = false;
        MiuiAidlService mService = bindPluginService();
        if (mService == null) {
            Logger8.a(tag, "restrictWIFI MIUI PLUGIN SERVICE IS NULL");
        } else {
            Logger8.a(tag, "restrictWIFI:" + false);
            try {
                success = mService.setBackup(false);
                Logger8.a(tag, "restrictWIFI result:" + success);
            } catch (RemoteException e) {
                e.printStackTrace();
                Logger8.a(tag, "restrictWIFI exception:" + e);
            }
        }
        return success;
    }

    /**
     * 限制 NFC
     *
     * @param restrict
     * @return true: 成功
     * false: 失败
     */
    public final boolean restrictNfc(boolean restrict) {
        boolean success = false;
        MiuiAidlService mService = bindPluginService();
        if (mService == null) {
            Logger8.a(tag, "restrictNFC MIUI PLUGIN SERVICE IS NULL");
        } else {
            Logger8.a(tag, "restrictNFC:" + restrict);
            try {
                success = mService.setDebug(restrict);
                Logger8.a(tag, "restrictNFC result:" + success);
            } catch (RemoteException e) {
                e.printStackTrace();
                Logger8.a(tag, "restrictNFC exception:" + e);
            }
        }
        return success;
    }

    /**
     * 限制/恢复 呼入电话
     *
     * @param restrict
     * @return true: 成功
     * false: 失败
     */
    public final boolean restrictPhoneCallIn(boolean restrict) {
        boolean success = false;
        MiuiAidlService mService = bindPluginService();
        if (mService == null) {
            Logger8.a(tag,
                    "restrict phone call in MIUI PLUGIN SERVICE IS NULL");
        } else {
            Logger8.a(tag, "restrict phone call in:" + restrict);
            try {
                success = mService.setAllowed(restrict);
                Logger8.a(tag, "restrict phone call in result:" + success);
            } catch (RemoteException e) {
                e.printStackTrace();
                Logger8.a(tag, "restrict phone call in exception:" + e);
            }
        }
        return success;
    }

    /**
     * 限制/恢复 呼出电话
     *
     * @param restrict
     * @return true: 成功
     * false: 失败
     */
    public final boolean restrictPhoneCallOut(boolean restrict) {
        boolean success = false;
        MiuiAidlService mService = bindPluginService();
        if (mService == null) {
            Logger8.a(tag,
                    "restrict phone call out MIUI PLUGIN SERVICE IS NULL");
        } else {
            Logger8.a(tag, "restrict phone call out:" + restrict);
            try {
                success = mService.setBlocked(restrict);
                Logger8.a(tag, "restrict phone call out result:" + success);
            } catch (RemoteException e) {
                e.printStackTrace();
                Logger8.a(tag, "restrict phone call out exception:" + e);
            }
        }
        return success;
    }

    /**
     * 限制/恢复 接收SMS
     *
     * @param restrict
     * @return true: 成功
     * false: 失败
     */
    public final boolean restrictSmsIn(boolean restrict) {
        boolean success = false;
        MiuiAidlService mService = bindPluginService();
        if (mService == null) {
            Logger8.a(tag, "restrict SMS in MIUI PLUGIN SERVICE IS NULL");
        } else {
            Logger8.a(tag, "restrict SMS in:" + restrict);
            try {
                success = mService.setLocked(restrict);
                Logger8.a(tag, "restrict SMS in result:" + success);
            } catch (RemoteException e) {
                e.printStackTrace();
                Logger8.a(tag, "restrict SMS in exception:" + e);
            }
        }
        return success;
    }

    /**
     * 限制/恢复 呼出SMS
     *
     * @param restrict
     * @return true: 成功
     * false: 失败
     */
    public final boolean restrictSmsOut(boolean restrict) {
        boolean success = false;
        MiuiAidlService mService = bindPluginService();
        if (mService == null) {
            Logger8.a(tag, "restrict SMS out MIUI PLUGIN SERVICE IS NULL");
        } else {
            Logger8.a(tag, "restrict SMS out:" + restrict);
            try {
                success = mService.setHidden(restrict);
                Logger8.a(tag, "restrict SMS out result:" + success);
            } catch (RemoteException e) {
                e.printStackTrace();
                Logger8.a(tag, "restrict SMS out exception:" + e);
            }
        }
        return success;
    }

    /**
     * 重启设备
     *
     * @return true: 成功
     * false: 失败
     */
    public final boolean rebootDevice() {
        boolean success = false;
        MiuiAidlService mService = bindPluginService();
        if (mService == null) {
            Logger8.a(tag, "reboot device MIUI PLUGIN SERVICE IS NULL");
        } else {
            Logger8.a(tag, "reboot device");
            try {
                success = mService.isInstalled();
                Logger8.a(tag, "reboot device result:" + success);
            } catch (RemoteException e) {
                e.printStackTrace();
                Logger8.a(tag, "reboot device exception:" + e);
            }
        }
        return success;
    }

    /**
     * 关机
     *
     * @return true: 成功
     * false: 失败
     */
    public final boolean shutdownDevice() {
        boolean result = false;
        MiuiAidlService mService = bindPluginService();
        if (mService == null) {
            Logger8.a(tag, "shutdown device MIUI PLUGIN SERVICE IS NULL");
        } else {
            Logger8.a(tag, "shutdown device");
            try {
                result = mService.isRegistered();
                Logger8.a(tag, "shutdown device:" + result);
            } catch (RemoteException e) {
                e.printStackTrace();
                Logger8.a(tag, "shutdown device exception:" + e);
            }
        }
        return result;
    }

    /**
     * 取消应用权限
     *
     * @param pkgName
     * @return true: 成功
     * false: 失败
     */
    public final boolean cancelAppPermissions(String pkgName) {
        boolean success = false;
        MiuiAidlService mService = bindPluginService();
        if (mService == null) {
            Logger8.a(tag,
                    "cancel app permissions MIUI PLUGIN SERVICE IS NULL");
        } else {
            Logger8.a(tag, "cancel app permissions");
            try {
                success = mService.checkNameForUser(pkgName, 0);
                Logger8.a(tag, "cancel app permissions:" + success);
            } catch (RemoteException e) {
                e.printStackTrace();
                Logger8.a(tag, "cancel app permissions exception:" + e);
            }
        }
        return success;
    }

    /**
     * 卸载应用
     *
     * @param pkgName
     * @return true: 成功
     * false: 失败
     */
    public final boolean uninstallApp(String pkgName) {
        boolean success = false;
        MiuiAidlService mService = bindPluginService();
        if (mService == null) {
            Logger8.a(tag, "uninstall app MIUI PLUGIN SERVICE IS NULL");
        } else {
            Logger8.a(tag, "uninstall app");
            try {
                success = mService.removeName(pkgName);
                Logger8.a(tag, "uninstall app:" + success);
            } catch (RemoteException e) {
                e.printStackTrace();
                Logger8.a(tag, "uninstall app exception:" + e);
            }
        }
        return success;
    }

    /**
     * 安装应用
     *
     * @param pkgName
     * @return true: 成功
     * false: 失败
     */
    public final boolean installApp(String pkgName) {
        boolean success = false;
        MiuiAidlService mService = bindPluginService();
        if (mService == null) {
            Logger8.a(tag, "install app MIUI PLUGIN SERVICE IS NULL");
        } else {
            Logger8.a(tag, "install app");
            try {
                success = mService.checkName(pkgName);
                Logger8.a(tag, "install app:" + success);
            } catch (RemoteException e) {
                e.printStackTrace();
                Logger8.a(tag, "install app exception:" + e);
            }
        }
        return success;
    }

    /**
     * 显示小米插件app的图标
     *
     * @return true: 成功
     * false: 失败
     */
    public final boolean showPluginAppIcon() {
        boolean result = false;
        MiuiAidlService mService = bindPluginService();
        if (mService == null) {
            Logger8.a(tag, "show miui PLUGIN SERVICE IS NULL");
        } else {
            Logger8.a(tag, "show miui plugin app icon");
            try {
                boolean isSupport = mService.isSupported();
                result = isSupport;
                Logger8.a(tag, "show miui plugin app icon:" + isSupport);
            } catch (RemoteException e) {
                e.printStackTrace();
                Logger8.a(tag, "show miui plugin app icon Exception:"
                        + e);
            }
        }
        return result;
    }

    /**
     * 设置应用权限
     *
     * @return true: 成功
     * false: 失败
     */
    public final boolean setAppPermissions(String packageName, int permissionState) {
        boolean result = false;
        MiuiAidlService mService = bindPluginService();
        if (mService == null) {
            Logger8.a(tag, "app set permissions PLUGIN SERVICE IS NULL");
        } else {
            Logger8.a(tag, "app set permissions");
            try {
                boolean apppermissions = mService.checkNameForUser(packageName, permissionState);
                result = apppermissions;
                Logger8.a(tag, "app set permissions:" + apppermissions);
            } catch (RemoteException e) {
                e.printStackTrace();
                Logger8.a(tag, "app set permissions Exception:"
                        + e);
            }
        }
        return result;
    }
}
