/*
 * Keeps a name-to-binder registry in an Android service so separate processes can publish and look
 * up each other's binders. onBind hands every client the same ServiceManagerNative instance, whose
 * methods run on binder threads. addService stores a binder and links to its death so the entry is
 * removed when it dies. getService polls for up to about 20 seconds and, for three names, first
 * starts MainLauncherService. onCreate registers a login/logout receiver and sends a boot
 * broadcast, and onDestroy unregisters that receiver.
 */
package com.alibaba.android.dingtalkbase.bizframework.ipc;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;

import com.alibaba.mtl.appmonitor.model.MeasureValueSet;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import unnamed.DingtalkBase;
import unnamed.ServiceConnectionManager;
import unnamed.IpcLogger;
import unnamed.ArtifactLocator;
import unnamed.PreferenceUtils2;
import unnamed.TextHelper;
import unnamed.TraceLogger2;

public class DDServiceManageImpl extends Service {

    /**
     * Non-null exactly while the receiver is registered; registerLogoutReceiver and
     * unregisterLogoutReceiver both test it, so a repeated call to either does nothing.
     */
    private BroadcastReceiver logoutReceiver;

    /**
     * Written from binder threads and death callbacks while lookups read it, hence the concurrent
     * map; it rejects null keys and values, so a null name passed to getService or checkService
     * throws NullPointerException.
     */
    private Map<String, IBinder> serviceMap = new ConcurrentHashMap();

    private IBinder serviceManager = new ServiceManagerNative() {
        public IBinder getService(String name) throws RemoteException {
            // Counts only sleeps that finished; an interrupted sleep adds nothing, so interrupts
            // make the real wait longer.
            int awaitTime = 0;
            IpcLogger.logDebug(TextHelper.concat("DDServiceManageImpl#getService:", name));
            IBinder binder = (IBinder) DDServiceManageImpl.this.serviceMap.get(name);
            if (binder == null) {
                // On a miss, starts the launcher for the names launchProcessIfNeeded knows, then
                // records one service_not_found failure even if the binder shows up while polling.
                launchProcessIfNeeded(name);
                ArtifactLocator.getStatistics().commitRateFail("ipc", "ipc_get_service_success_rate", "service_not_found", "service_not_found");
                // Polls every 200 ms while the name is missing; awaitTime is checked after it
                // grows, so with no interrupts the loop stops at 20200, after 101 sleeps.
                do {
                    IpcLogger.log(TextHelper.concat("service not found, waiting..", name), false);
                    try {
                        Thread.sleep(200);
                        awaitTime += 200;
                    } catch (InterruptedException e) {
                        IpcLogger.log(TextHelper.concat("getService interrupt:", name), true);
                    }
                    binder = (IBinder) DDServiceManageImpl.this.serviceMap.get(name);
                } while (binder == null && awaitTime <= 20000);
            } else {
                ArtifactLocator.getStatistics().commitRateSuccess("ipc", "ipc_get_service_success_rate");
            }
            // A binder that is missing or already dead is logged and counted as a timeout, and is
            // still returned as is to the caller.
            if (binder == null || !binder.isBinderAlive()) {
                IpcLogger.log("service not found, wait timeout:" + name, true);
                ArtifactLocator.getStatistics().commitRateFail("ipc", "getService", "timeout", "timeout");
            } else {
                // Await time is reported only when the caller actually waited, e.g. 600 after
                // three sleeps.
                if (awaitTime > 0) {
                    IpcLogger.logDebug("DDServiceManageImpl#getService: total await time:" + awaitTime);
                    MeasureValueSet measureValueSet = MeasureValueSet.create();
                    measureValueSet.setValue("meas_await_time", (double) awaitTime);
                    ArtifactLocator.getStatistics().commit("ipc", "ipc_get_service_await_time", null, measureValueSet);
                }
                ArtifactLocator.getStatistics().commitRateSuccess("ipc", "getService");
            }
            return binder;
        }

        public IBinder checkService(String name) throws RemoteException {
            return (IBinder) DDServiceManageImpl.this.serviceMap.get(name);
        }

        public void addService(final String name, final IBinder service, boolean allowIsolated) throws RemoteException {
            IpcLogger.log("DDServiceManageImpl#addService: " + name, false);
            // An empty name or a null binder is dropped without error; a repeated name replaces
            // the earlier binder.
            if (!TextUtils.isEmpty(name) && service != null) {
                DDServiceManageImpl.this.serviceMap.put(name, service);
                service.linkToDeath(new DeathRecipient() {
                    // The two-argument remove deletes the entry only while it still maps to this
                    // binder, so a replacement registered under the same name after the death is
                    // kept.
                    public void binderDied() {
                        IpcLogger.log(TextHelper.concat("biz service died:", name), false);
                        ArtifactLocator.getStatistics().commitCountEvent("ipc", "bizServiceDied" + name, 1.0d);
                        ((ConcurrentHashMap<String, IBinder>) DDServiceManageImpl.this.serviceMap).remove(name, service);
                    }
                }, 0);
            }
        }

        public String[] listServices() throws RemoteException {
            List<String> nameList = new ArrayList(DDServiceManageImpl.this.serviceMap.keySet());
            String[] parcel = new String[nameList.size()];
            nameList.toArray(parcel);
            return parcel;
        }
    };

    private void startLauncherService() {
        try {
            Intent starter = new Intent(this, MainLauncherService.class);
            startService(starter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only faceboxrpc, main and user trigger the launch and the process-category preference write;
     * any other missing name is just waited for.
     */
    private void launchProcessIfNeeded(String name) {
        if ("faceboxrpc".equals(name) || "main".equals(name) || "user".equals(name)) {
            startLauncherService();
            PreferenceUtils2.put(DingtalkBase.getInstance().getApplication(), "pref_key_process_category", "com.alibaba.android.rimet.CATEGORY_MAIN_PROCESS");
            IpcLogger.log(TextHelper.concat("Process not found, launching ", name), false);
        }
    }

    private void unregisterLogoutReceiver() {
        if (this.logoutReceiver != null) {
            unregisterReceiver(this.logoutReceiver);
            this.logoutReceiver = null;
        }
    }

    private void registerLogoutReceiver() {
        if (this.logoutReceiver == null) {
            this.logoutReceiver = new BroadcastReceiver() {
                // Acts only when a listener is set and the action is one of the two registered
                // ones, so both a new login and a logout lead to onLogout, after logging the
                // process name.
                public void onReceive(Context context, Intent intent) {
                    if (ServiceConnectionManager.getListener() != null && ("com.workapp.user.newlogin".equals(intent.getAction()) || "com.workapp.user.logout".equals(intent.getAction()))) {
                        TraceLogger2.logError("user_logout", "DDServiceManageImpl", DingtalkBase.getInstance().getDDContext().getProcessName() + " logout:" + intent.getAction());
                        ServiceConnectionManager.getListener().onLogout();
                    }
                }
            };
            IntentFilter logoutFilter = new IntentFilter();
            logoutFilter.addAction("com.workapp.user.newlogin");
            logoutFilter.addAction("com.workapp.user.logout");
            registerReceiver(this.logoutReceiver, logoutFilter);
        }
    }

    private void sendBootBroadcast() {
        Intent bootIntent = new Intent("com.alibaba.android.rimet.ACTION_SERVICE_BOOT");
        sendBroadcast(bootIntent);
    }

    public void onCreate() {
        IpcLogger.logDebug("DDServiceManageImpl onCreate");
        registerLogoutReceiver();
        sendBootBroadcast();
        super.onCreate();
    }

    public int onStartCommand(Intent intent, int flags, int startId) {
        // After the process is killed the system recreates the service and may pass a null
        // intent, which this ignores.
        return START_STICKY;
    }

    public void onDestroy() {
        IpcLogger.log("DDServiceManageImpl onDestroy", false);
        // Releases the receiver that onCreate registered before the service goes away.
        unregisterLogoutReceiver();
        super.onDestroy();
    }

    public IBinder onBind(Intent intent) {
        return this.serviceManager;
    }
}
