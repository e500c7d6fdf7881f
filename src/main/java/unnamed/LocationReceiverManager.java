/*
 * Registers and unregisters a fixed set of broadcast receivers through one lazily created
 * singleton that holds the application context. The receivers cover screen, package, Bluetooth,
 * location, Wi-Fi hotspot and Wi-Fi events, plus a custom location-config broadcast.
 * registerReceivers creates fresh receiver objects and stores them in fields. unregisterReceivers
 * unregisters each non-null field on the same context it was registered with, then clears it.
 */
package unnamed;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.LocationManager;

import com.obvivex.emmsdk.receiver.BluetoothReceiver;
import com.obvivex.emmsdk.receiver.GpsLocationReceiver;
import com.obvivex.emmsdk.receiver.PackageInstallReceiver;
import com.obvivex.emmsdk.receiver.PackageReceiver;
import com.obvivex.emmsdk.receiver.PackageUnInstallReceiver;
import com.obvivex.emmsdk.receiver.ScreenReceiver;
import com.obvivex.emmsdk.receiver.WifiApReceiver;
import com.obvivex.emmsdk.receiver.WifiReceiver;

public class LocationReceiverManager {
    private static final String logTag = LocationReceiverManager.class.getSimpleName();
    /**
     * The application context passed in by getInstance, so the singleton does not keep a
     * shorter-lived context alive.
     */
    private Context context;
    /**
     * Built together with the instance and never set to null; each custom location-config
     * broadcast calls onLocationConfigChanged.
     */
    private BroadcastReceiver locConfigChangedReceiver = new BroadcastReceiver() {
        @Override
        public final void onReceive(Context context, Intent intent) {
            onLocationConfigChanged();
        }
    };

    static void onLocationConfigChanged() {
    }

    private static volatile LocationReceiverManager instance;
    private static final Object lock = new Object();

    private LocationReceiverManager(Context context) {
        this.context = context;
    }

    /**
     * 对外提供的调用方法
     */
    public static final LocationReceiverManager getInstance(Context context) {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    // Only the first caller's context is used, and it must be non-null; later
                    // arguments are ignored.
                    instance = new LocationReceiverManager(context.getApplicationContext());
                }
            }
        }

        return instance;
    }

    /**
     * These fields stay null until registerReceivers runs; unregisterReceivers uses the null
     * checks to skip receivers that were never registered or were already removed.
     */
    private PackageReceiver packageReceiver = null;
    private ScreenReceiver screenReceiver = null;
    private BroadcastReceiver bluetoothReceiver;
    private BroadcastReceiver gpsReceiver;
    private BroadcastReceiver wifiApReceiver;
    private BroadcastReceiver packageInstallReceiver;
    private BroadcastReceiver packageUninstallReceiver;
    private WifiReceiver wifiReceiver;

    /**
     * 注册锁屏/解锁、应用安装卸载、蓝牙、GPS、WIFI 等广播监听
     */
    public final void registerReceivers() {
        IntentFilter filter1 = new IntentFilter();
        filter1.addAction("com.nq.mdm.broadcast.locconfigchanged");

        try {
            // Only this registration is wrapped in try; an exception from any later one reaches
            // the caller and leaves the earlier receivers registered.
            context.registerReceiver(this.locConfigChangedReceiver, filter1);
        } catch (Exception e) {
            Logger8.error(logTag, "exception:" + e);
        }

        Logger8.info(logTag, "startScreenReceiver");
        this.screenReceiver = new ScreenReceiver();

        IntentFilter screenIntent = new IntentFilter();
        screenIntent.addAction(Intent.ACTION_SCREEN_ON);
        screenIntent.addAction(Intent.ACTION_SCREEN_OFF);
        screenIntent.addAction(Intent.ACTION_USER_PRESENT);

        context.registerReceiver(this.screenReceiver, screenIntent);

        Logger8.info(logTag, "startPackageReceiver");
        this.packageReceiver = new PackageReceiver();

        IntentFilter packageIntent = new IntentFilter();
        packageIntent.addAction(Intent.ACTION_PACKAGE_ADDED);
        packageIntent.addAction(Intent.ACTION_PACKAGE_INSTALL);
        packageIntent.addAction(Intent.ACTION_PACKAGE_REMOVED);
        // Package broadcasts carry a package: data URI, so without this scheme the filter would
        // not match them.
        packageIntent.addDataScheme("package");

        context.registerReceiver(this.packageReceiver, packageIntent);


        IntentFilter blueToothFilter = new IntentFilter();
        blueToothFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        blueToothFilter.addAction(BluetoothAdapter.ACTION_DISCOVERY_STARTED);
        blueToothFilter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
        blueToothFilter.addAction(BluetoothDevice.ACTION_ACL_CONNECTED);

        bluetoothReceiver = new BluetoothReceiver();

        // This receiver and the next three are registered on AppContextHolder's context, and
        // unregisterReceivers removes them through the same holder; unregistering on a context
        // that did not register a receiver throws IllegalArgumentException.
        AppContextHolder.getContext().registerReceiver(bluetoothReceiver, blueToothFilter);


        IntentFilter gpsFilter = new IntentFilter();
        gpsFilter.addAction(LocationManager.PROVIDERS_CHANGED_ACTION);
        gpsFilter.addAction(LocationManager.MODE_CHANGED_ACTION);

        gpsReceiver = new GpsLocationReceiver();

        AppContextHolder.getContext().registerReceiver(gpsReceiver, gpsFilter);

        IntentFilter wifiApFilter = new IntentFilter();
        wifiApFilter.addAction("android.net.wifi.WIFI_AP_STATE_CHANGED");

        wifiApReceiver = new WifiApReceiver();

        AppContextHolder.getContext().registerReceiver(wifiApReceiver, wifiApFilter);

        //应用安装
        IntentFilter appFilter = new IntentFilter();
        // ACTION_PACKAGE_ADDED and ACTION_PACKAGE_REMOVED are also in packageReceiver's filter,
        // and REMOVED is in the uninstall filter, so one removal reaches three receivers.
        appFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
        appFilter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        appFilter.addAction(Intent.ACTION_PACKAGE_REPLACED);
        appFilter.addAction("com.huawei.android.action.GET_INSTALLER_PACKAGE_INFO");
        appFilter.addDataScheme("package");
        packageInstallReceiver = new PackageInstallReceiver();
        AppContextHolder.getContext().registerReceiver(packageInstallReceiver, appFilter);

        //应用卸载
        IntentFilter packageUninstallreceiver = new IntentFilter();
        packageUninstallreceiver.addAction(Intent.ACTION_PACKAGE_REMOVED);
        packageUninstallreceiver.addDataScheme("package");
        packageUninstallReceiver = new PackageUnInstallReceiver();
        AppContextHolder.getContext().registerReceiver(packageUninstallReceiver, packageUninstallreceiver);

        //WIFI管理
        IntentFilter wifiPolicyIntent = new IntentFilter();
        wifiReceiver = new WifiReceiver();
        wifiPolicyIntent.addAction("android.net.wifi.STATE_CHANGE");
        wifiPolicyIntent.addAction("android.net.wifi.WIFI_STATE_CHANGED");

        // Registered on this.context, like the first two receivers, and removed the same way.
        context.registerReceiver(wifiReceiver, wifiPolicyIntent);
    }

    public final void unregisterReceivers() {
        // This receiver is never cleared, so every call tries to unregister it; a repeat call
        // throws, and the exception is caught and logged.
        if (locConfigChangedReceiver != null) {
            try {
                context.unregisterReceiver(locConfigChangedReceiver);
            } catch (Exception e) {
                Logger8.error(logTag, "exception:" + e);
            }
        }
        if (screenReceiver != null) {
            try {
                context.unregisterReceiver(screenReceiver);
                // Cleared only after a successful unregister, so a failed attempt is retried on
                // the next call.
                screenReceiver = null;
            } catch (Exception e) {
                Logger8.error(logTag, "exception:" + e);
            }
        }
        if (packageReceiver != null) {
            // From here on exceptions are not caught. Each field is cleared right after its own
            // unregister, so after a throw the earlier fields are null and the later ones are
            // still set.
            context.unregisterReceiver(packageReceiver);
            packageReceiver = null;
        }
        if (bluetoothReceiver != null) {
            AppContextHolder.getContext().unregisterReceiver(bluetoothReceiver);
            bluetoothReceiver = null;
        }

        if (gpsReceiver != null) {
            AppContextHolder.getContext().unregisterReceiver(gpsReceiver);
            gpsReceiver = null;
        }

        if (wifiApReceiver != null) {
            AppContextHolder.getContext().unregisterReceiver(wifiApReceiver);
            wifiApReceiver = null;
        }

        if (packageInstallReceiver != null) {
            AppContextHolder.getContext().unregisterReceiver(packageInstallReceiver);
            packageInstallReceiver = null;
        }

        if (packageUninstallReceiver != null) {
            AppContextHolder.getContext().unregisterReceiver(packageUninstallReceiver);
            packageUninstallReceiver = null;
        }

        if (wifiReceiver != null) {
            context.unregisterReceiver(wifiReceiver);
            wifiReceiver = null;
        }
    }
}
