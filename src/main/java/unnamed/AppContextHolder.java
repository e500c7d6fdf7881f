/*
 * Holds the process-wide application Context and the static state of a device-management core.
 * init starts the setup work on a background Looper thread. The bind methods connect to plugin
 * AIDL services (MDM admin, Huawei, Samsung, Yuanxin, MIUI) and keep their proxies in static
 * fields. A proxy field is never filled by the bind call itself: the matching
 * ServiceConnection.onServiceConnected fills it later and links a DeathRecipient, which clears it
 * and, for every service but SMS, binds again. The class also keeps in-memory lists for call
 * whitelists, dedicated (kiosk) apps, NFC info and jail duty-mode apps. context must be set
 * through init, setAppContext or setContext before any method that dereferences it runs, or that
 * method throws NullPointerException.
 */
package unnamed;

import android.Manifest;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Build;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;
import android.util.Log;

import com.obvivex.emm.aidl.MiuiAidlService;
import com.obvivex.emm.sms.SmsAidlService;
import com.obvivex.emm.aidl2.YuanXinService;
import com.obvivex.emm.huaweiplugin.aidl.HuaWeiAidlService;
import com.obvivex.emmsdk.component.knox.aidl.KnoxService2;
import com.obvivex.emmsdk.component.net.response.info.AppInfo;
import com.obvivex.emmsdk.component.policy.PolicyTypeEnums;
import com.obvivex.emmsdk.component.ui.MdmHuaWeiEmptyActivity;
import com.obvivex.emmsdk.cosu.locktask.KioskModeActivity;
import com.obvivex.emmsdk.receiver.ClearCipherReceiver;
import com.obvivex.emmsdk.receiver.NetworkChangeReceiver;
import com.obvivex.emmsdk.receiver.SimCardStateReceive;
import com.nq.mdm.aidl.IAidlService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public final class AppContextHolder {

    private static final String TAG = "EmmCore";

    /**
     * Shared by every method in the class; the three setters overwrite this one field, so the last
     * call wins.
     */
    private static Context context;

    /** Returns null until setAppContext (or init) has run. */
    public static Context getAppContext() {
        return context;
    }

    public static void setAppContext(Context appContext) {
        context = appContext;
    }

    /** The same Context as getAppContext. */
    public static Context getContext() {
        return context;
    }

    /** The same as setAppContext. */
    public static void setContext(Context appContext) {
        context = appContext;
    }

    /**
     * Proxy to the MDM admin AIDL service. It is null until mdmConnection.onServiceConnected runs,
     * and it goes back to null on disconnect or binder death.
     */
    private static IAidlService mdmService;

    /**
     * One lock shared by the MDM, Huawei, Samsung and Yuanxin bind methods, so only one of them
     * can check its field and call bindService at a time. The connection callbacks that set the
     * fields do not take it, and bindMiuiService does not use it.
     */
    private static final Object serviceLock = new Object();

    public static void dismissUpdateUiIfRegistered() {
        if (DevicePrefs.isRegisterDiviceComplete()) {
            UpdateUiBridge.dismiss();
        }
    }

    /**
     * Stores the context, then runs the slow setup on a new thread named EmmCoreInit while the
     * calling thread goes on to start the MDM job service and register receivers. Looper.prepare
     * lets code on that thread create Handlers. Looper.loop at the end serves them and does not
     * return until that Looper is quit.
     */
    static void init(Context applicationContext) {
        context = applicationContext;
        Thread initThread = new Thread(){
            @Override
            public void run() {
                super.run();
                Looper.prepare();
                SharedPreferenceManager.getInstance().init(context.getApplicationContext());
                // Runs here, off the caller's thread, because it queries a ContentProvider and
                // parses JSON for each matching row.
                AppContextHolder.initJailAppInfoList();

                if (PermissionUtil2.hasPermissions(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    Logger8.info(TAG, "EmmCore init .....");
                } else {
                    Log.i(TAG, "EmmCore init .....");
                }


                DeviceAdminHelper.initSdPath();
                SimCardStateReceive.registerStateReceiver();
                HuaWeiPolicyHelper.startHuaWeiEmptyActivity(context);

                DownloadManager2Task task = new DownloadManager2Task();
                task.prepare();
                task.configure();

                DownloadManager2.getInstance().start(context, task);

                FileUtil3.saveDeviceInfo(context);

                AppPrefs.setLastAlertContent("");
                Looper.loop();
            }
        };
        initThread.setName("EmmCoreInit");
        // 5 is Thread.NORM_PRIORITY.
        initThread.setPriority(5);
        initThread.start();
        //start mdm service
        try {
            MdmServiceUtil.startMdmJobService();
        } catch (Exception e) {
            Logger8.error(TAG, "exception start mdm service:" + Log.getStackTraceString(e));
        }
        InitializationManager.getInstance();
        // Other processes of the same app skip both registrations, because their process name
        // differs from the package name.
        if (context.getPackageName().equals(ProcessUtil.getCurrentProcessName(context))) {
            //主进程 注册 NetworkChangeReceiver
            NetworkChangeReceiver.register();
            ClearCipherReceiver.register();
        }
        if (Build.MANUFACTURER.equalsIgnoreCase("OPPO")) {
            FileCopyUtils.copy();
        }
    }


    public static void noOp() {


    }

    /**
     * Runs when the bind completes, after bindMdmService has returned. If linkToDeath throws
     * because the binder has already died, the exception is logged and mdmService keeps the proxy
     * it was just given.
     */
    private static ServiceConnection mdmConnection = new ServiceConnection() {
        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Only clears the proxy; unlike binderDied, this does not bind again.
            mdmService = null;
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            Logger8.debug(TAG, "MDM管理组件绑定成功");
            try {
                // 直接访问服务端的AIDL接口对象实例;
                // 通过持有服务端的AIDL接口对象的代理，建立连接
                mdmService = IAidlService.AidlServiceStub.asInterface(service);
                service.linkToDeath(mdmDeathRecipient, 0);
            } catch (RemoteException e) {
                Logger8.error(TAG, "conn remote exception" + Log.getStackTraceString(e));
            }
        }
    };

    /**
     * Runs on a binder thread when the service process dies. It unlinks itself, clears the proxy
     * and calls bindMdmService to start a new bind. If onServiceDisconnected has already cleared
     * the field, the null check skips all of this, including the rebind.
     */
    private static IBinder.DeathRecipient mdmDeathRecipient = new IBinder.DeathRecipient() {
        @Override
        public void binderDied() {
            if (mdmService != null) {
                mdmService.asBinder().unlinkToDeath(mdmDeathRecipient, 0);
                mdmService = null;
                bindMdmService();
            }
        }
    };

    /**
     * Returns the current proxy without binding, so it is null until some bind has completed.
     */
    public static IAidlService getMdmService() {
        return mdmService;
    }

    /**
     * Returns true at once if a proxy is already held. Otherwise it returns true only if
     * bindService accepted the request and mdmService is already non-null. A first bind called on
     * the main thread therefore returns false, because onServiceConnected is delivered on the main
     * thread and cannot run before this method returns.
     */
    public static boolean bindMdmService() {
        boolean flag = true;
        synchronized (serviceLock) {
            if (mdmService == null) {
                try {
                    // stays false if binding throws
                    flag = false;
                    Intent intent = new Intent("com.nq.mdm.admin.aidlservice").setPackage("com.nq.mdm.admin");
                    flag = context.bindService(intent, mdmConnection, Context.BIND_AUTO_CREATE);
                    Logger8.debug(TAG, "bind signature plugin service result:" + flag);
                    if (flag) {
                        flag = mdmService != null;
                    }
                } catch (SecurityException e) {
                    e.printStackTrace();
                    Logger8.error(TAG, "bind signature plugin service :" + e.getMessage());
                }
            }
        }
        return flag;

    }

    /* ===================HUAWEI START======================= */
    public static HuaWeiAidlService getHuaWeiService() {
        if (huaWeiService == null) {
            try {
                Thread.sleep(500);
            } catch (InterruptedException e) {
                Logger8.error(TAG, "exception:" + e);
            }
        }
        return huaWeiService;
    }

    /**
     * Returns false without binding if the Huawei plugin is not active, and true without binding
     * if a proxy is already held. Otherwise it opens the two empty Huawei activities first and
     * then returns bindService's result. That result only says the request was accepted, not that
     * huaWeiService is set.
     */
    public static boolean bindHuaWeiService() {
        boolean flag = true;
        if (HuaWeiPolicyManager.getInstance(context).isHuaWeiPluginActive()) {
            synchronized (serviceLock) {
                if (huaWeiService == null) {
                    try {
                        // stays false if binding throws
                        flag = false;
                        HuaWeiPolicyHelper.startHuaWeiEmptyActivity(context);
                        MdmHuaWeiEmptyActivity.start();
                        Logger8.debug(TAG, "start bind hua wei plugin service mdm huawei activity open ");
                        Intent intent = new Intent("com.obvivex.emm.huaweiplugin.aidlservice").setPackage("com.obvivex.emm.huaweiplugin");
                        flag = context.bindService(intent, huaWeiConnection, Context.BIND_AUTO_CREATE);
                        Logger8.debug(TAG, "bind hua wei plugin service result:" + flag);

                    } catch (SecurityException e) {
                        e.printStackTrace();
                        Logger8.error(TAG, "bind hua wei plugin service :" + e.getMessage());
                    }
                }
            }
        } else {
            Logger8.debug(TAG, "hua wei plugin is not installed or not activated");
            flag = false;
        }
        return flag;
    }

    /**
     * Set only by huaWeiConnection; cleared on disconnect and on binder death.
     */
    private static HuaWeiAidlService huaWeiService;
    private static ServiceConnection huaWeiConnection = new ServiceConnection() {
        @Override
        public void onServiceDisconnected(ComponentName name) {
            huaWeiService = null;
            HuaWeiPolicyManager.resetBindRetries();
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            Logger8.debug(TAG, "Hua wei组件绑定成功");
            try {
                // 直接访问服务端的AIDL接口对象实例;
                // 通过持有服务端的AIDL接口对象的代理，建立连接
                huaWeiService = HuaWeiAidlService.Stub.asInterface(service);
                service.linkToDeath(huaWeiDeathRecipient, 0);
            } catch (RemoteException e) {
                Logger8.error(TAG, "huaWeiConn remote exception" + Log.getStackTraceString(e));
            }
        }
    };
    /**
     * Works like the MDM recipient, but rebinds through bindHuaWeiService, so the plugin-active
     * check and the empty activities run again.
     */
    private static IBinder.DeathRecipient huaWeiDeathRecipient = new IBinder.DeathRecipient() {
        @Override
        public void binderDied() {
            if (huaWeiService != null) {
                huaWeiService.asBinder().unlinkToDeath(huaWeiDeathRecipient, 0);
                huaWeiService = null;
                bindHuaWeiService();
            }
        }
    };

    /* ===================HUAWEI END======================= */

    /*===================SAMSUNG START=======================*/
    private static KnoxService2 samsungService;

    /**
     * Unlike the Huawei getter, this starts a bind when no proxy is held. It still returns the
     * field straight after bindService, before the connection callback has normally run, so the
     * result can be null.
     */
    public static KnoxService2 getSamsungService() {
        if (samsungService == null) {
            bindSamsungService();
        }

        return samsungService;
    }

    /**
     * Same pattern as bindHuaWeiService, without opening any activity: false when the plugin is
     * inactive, true when a proxy is held, otherwise bindService's result.
     */
    public static boolean bindSamsungService() {
        boolean flag = true;
        if (SamsungPluginHelper.isSamsungPluginActive(context)) {
            synchronized (serviceLock) {
                if (samsungService == null) {
                    try {
                        // stays false if binding throws
                        flag = false;
                        Intent intent = new Intent("com.obvivex.emm.samsungplugin.admin.aidlservice").setPackage("com.obvivex.emm.samsungplugin");
                        flag = context.bindService(intent, samsungConnection, Context.BIND_AUTO_CREATE);
                        Logger8.debug(TAG, "bind samsung plugin service result:" + flag);
                    } catch (SecurityException e) {
                        e.printStackTrace();
                        Logger8.error(TAG, "bind samsung plugin service :" + e.getMessage());
                    }
                }
            }
        } else {
            Logger8.debug(TAG, "samsung plugin is not installed or not activated");
            flag = false;
        }
        return flag;

    }

    private static ServiceConnection samsungConnection = new ServiceConnection() {
        @Override
        public void onServiceDisconnected(ComponentName name) {
            samsungService = null;
            Logger8.debug(TAG, "onServiceDisconnected, samsungAidlService = null");
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            Logger8.debug(TAG, "samsung plugin组件绑定成功");
            try {
                samsungService = KnoxService2.Stub.asInterface(service);
                service.linkToDeath(samsungDeathRecipient, 0);
            } catch (RemoteException e) {
                Logger8.error(TAG, "samSungConn remote exception" + Log.getStackTraceString(e));
            }
        }
    };

    /**
     * Clears the proxy and rebinds through bindSamsungService, which checks again that the plugin
     * is active.
     */
    private static IBinder.DeathRecipient samsungDeathRecipient = new IBinder.DeathRecipient() {
        @Override
        public void binderDied() {
            if (samsungService != null) {
                samsungService.asBinder().unlinkToDeath(samsungDeathRecipient, 0);
                samsungService = null;
                bindSamsungService();
            }

        }
    };

    /*===================SAMSUNG END=======================*/

    /*===================YUANXIN START=======================*/

    private static YuanXinService yuanXinService;
    /**
     * Clears the proxy and rebinds through bindYuanXinService, which also repeats the installed
     * and running-process checks.
     */
    private static IBinder.DeathRecipient yuanXinDeathRecipient = new IBinder.DeathRecipient() {
        @Override
        public void binderDied() {
            if (yuanXinService != null) {
                yuanXinService.asBinder().unlinkToDeath(yuanXinDeathRecipient, 0);
                yuanXinService = null;
                bindYuanXinService();
            }

        }
    };

    /**
     * Calls YuanxinPluginHelper.init before isInstalled on every call. It returns true at once if
     * a proxy is held. Otherwise, if the plugin package has a version code above 0 and no running
     * process carries its package name, it starts the plugin's activity by action before binding.
     * The return value is bindService's result.
     */
    public static boolean bindYuanXinService() {
        boolean flag = false;
        YuanxinPluginHelper.init(context);
        if (YuanxinPluginHelper.isInstalled()) {
            synchronized (serviceLock) {
                if (yuanXinService != null) {
                    return true;
                } else {
                    try {
                        Context appContext = context;
                        Logger8.debug("PluginUtil", "wakeUpApp");
                        // wake the plugin up when its process is not running
                        if (AppUtil.getInstalledVersionCode(appContext, "com.obvivex.emm.yuanxinplugin") > 0) {
                            List<ActivityManager.RunningAppProcessInfo> processes = ((ActivityManager) appContext.getSystemService(Context.ACTIVITY_SERVICE))
                                    .getRunningAppProcesses();
                            boolean running = false;
                            if (processes != null) {
                                for (ActivityManager.RunningAppProcessInfo process : processes) {
                                    if ("com.obvivex.emm.yuanxinplugin".equals(process.processName)) {
                                        running = true;
                                        break;
                                    }
                                }
                            }
                            if (!running) {
                                Intent wakeIntent = new Intent("com.obvivex.emm.yuanxinplugin.MainAactivity");
                                wakeIntent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
                                // FLAG_ACTIVITY_NEW_TASK is required when an activity is started
                                // from a Context that is not an Activity, such as an application
                                // context.
                                wakeIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                try {
                                    // A failure to start the activity is only logged; the bind is
                                    // still attempted.
                                    appContext.startActivity(wakeIntent);
                                } catch (Exception e) {
                                    Logger8.debug("PluginUtil", "start  empty activity error" + e);
                                }
                            }
                        }


                        Intent intent = new Intent("com.obvivex.emm.yuanxin.aidlservice").setPackage("com.obvivex.emm.yuanxinplugin");
                        flag = context.bindService(intent, yuanXinConnection, Context.BIND_AUTO_CREATE);
                        Logger8.debug(TAG, "bind yuanxin plugin service result:" + flag);

                    } catch (SecurityException e) {
                        e.printStackTrace();
                        Logger8.error(TAG, "bind yuanxin plugin service :" + e.getMessage());
                    }
                    // flag is false here when bindService refused the request or threw
                    // SecurityException.
                    if (flag) {
                        return true;
                    } else {
                        return false;
                    }
                }
            }
        } else {
            Logger8.debug(TAG, "yuanxin plugin is not installed");
            return false;
        }
    }

    public static YuanXinService getYuanXinService() {
        return yuanXinService;
    }

    private static ServiceConnection yuanXinConnection = new ServiceConnection() {
        @Override
        public void onServiceDisconnected(ComponentName name) {
            Logger8.debug(TAG, "元心组件解绑onServiceDisconnected");
            yuanXinService = null;
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            Logger8.debug(TAG, "元心组件绑定成功onServiceConnected");
            try {
                yuanXinService = YuanXinService.YuanXinServiceStub.asInterface(service);
                service.linkToDeath(yuanXinDeathRecipient, 0);
            } catch (RemoteException e) {
                Logger8.error(TAG, "yuanXinConn remote exception" + Log.getStackTraceString(e));
            }
        }
    };

    /*===================YUANXIN END=======================*/

    private static Listener listener;

    public static void setListener(Listener listener) {
        AppContextHolder.listener = listener;
    }

    public interface Listener {

    }


    /**
     * Plain mutable record stored as a value in installedAppRuleMap; it has no logic and no
     * validation.
     */
    public static final class AppRule {
        public String ruleValue;
        public long endTime;
        public long startTime;
        // the resume point of an interrupted download (FileDownloader keys the rule by URL)
        public long downloadedLength;
        public long totalLength;
        public String lastModified;
    }

    private static Map<String, AppRule> installedAppRuleMap = new HashMap<>();

    /**
     * Returns the live HashMap, not a copy, so changes made by any caller are seen by all others.
     * HashMap is not synchronized.
     */
    public static Map<String, AppRule> getInstalledAppRuleMap() {
        return installedAppRuleMap;
    }

    /*===================sms start =======================*/

    private static SmsAidlService smsService;

    /**
     * Unlike the plugin recipients, it only clears smsService and does not bind again.
     */
    private static IBinder.DeathRecipient smsDeathRecipient = new IBinder.DeathRecipient() {
        @Override
        public void binderDied() {
            if (smsService != null) {
                smsService.asBinder().unlinkToDeath(smsDeathRecipient, 0);
                smsService = null;
            }
        }
    };

    private static List<Map<String, String>> callLogMaps = new ArrayList<>();
    private static List<Map<String, String>> smsLogMaps = new ArrayList<>();

    /*===================sms end =======================*/

    private static List<AppInfo> installedAppInfos = new ArrayList<>();
    private static List<AppInfo> systemAppInfos = new ArrayList<>();

    /**
     * Returns the live map; the same sharing rules as getInstalledAppRuleMap apply.
     */
    public static Map<String, AppInfo> getInstalledAppMap() {
        return installedAppMap;
    }

    private static Map<String, AppInfo> installedAppMap = new HashMap<>();

    public static Map<String, AppInfo> getSystemAppMap() {
        return systemAppMap;
    }


    private static Map<String, AppInfo> systemAppMap = new HashMap<>();

    /*
    * =================start呼叫黑白名单================
    * */

    private static List<String> geoCallWhiteList = new ArrayList<>();

    /**
     * Appends every entry, so the same number can end up in the list more than once. A null array
     * makes Collections.addAll throw NullPointerException, while the remove method checks for
     * null.
     */
    public static void addIntoGeoCallWhiteList(String[] callPhoneWhiteList) {
        Collections.addAll(geoCallWhiteList, callPhoneWhiteList);
        Logger8.debug("callWhiteList", "addIntoGeoCallWhiteList, " + "current geo list:"
                + Arrays.toString(geoCallWhiteList.toArray()));
    }

    /**
     * removeAll drops every occurrence of each given number. For example, a number added twice
     * disappears after one removal.
     */
    public static void removeFromGeoCallWhiteList(String[] mCallPhoneWhiteList) {
        if (mCallPhoneWhiteList != null) {
            geoCallWhiteList.removeAll(Arrays.asList(mCallPhoneWhiteList));
            Logger8.debug("callWhiteList", "removeFromGeoCallWhiteList, " + "current geo list:"
                    + Arrays.toString(geoCallWhiteList.toArray()));
        }
    }

    private static List<String> timeCallWhiteList = new ArrayList<>();

    /**
     * Same rules as the geo list: it keeps duplicates on add and throws on a null array.
     */
    public static void addIntoTimeCallWhiteList(String[] timeCallPhoneWhiteList) {
        Collections.addAll(timeCallWhiteList, timeCallPhoneWhiteList);
        Logger8.debug("callWhiteList", "addIntoTimeCallWhiteList, " + "current time list:"
                + Arrays.toString(timeCallWhiteList.toArray()));
    }

    /**
     * Removes every occurrence of each number and ignores a null array.
     */
    public static void removeFromTimeCallWhiteList(String[] mTimeCallPhoneWhiteList) {
        if (mTimeCallPhoneWhiteList != null) {
            timeCallWhiteList.removeAll(Arrays.asList(mTimeCallPhoneWhiteList));
            Logger8.debug("callWhiteList", "removeFromTimeCallWhiteList, " + "current time list:"
                    + Arrays.toString(timeCallWhiteList.toArray()));
        }
    }

    private static List<String> restrictCallWhiteList = new ArrayList<>();

    /**
     * Appends with duplicates kept; a null array throws NullPointerException.
     */
    public static void addRestrictCallWhiteList(String[] phone) {
        Collections.addAll(restrictCallWhiteList, phone);
        Logger8.debug("callWhiteList", "addRestrictCallWhiteList, " + "current restrict list:"
                + Arrays.toString(restrictCallWhiteList.toArray()));
    }

    /**
     * There is no null check here, unlike the other remove methods, so a null list makes removeAll
     * throw NullPointerException.
     */
    public static void removeFromRestrictCallWhiteList(List<String> phone) {
        restrictCallWhiteList.removeAll(phone);
        Logger8.debug("callWhiteList", "removeFromRestrictCallWhiteList, " + "restrict time list:"
                + Arrays.toString(restrictCallWhiteList.toArray()));
    }



    /*
    * =================start专用设备应用集合================
    * */

    private static ArrayList<String> dedicateAppList = new ArrayList<>();

    /**
     * Appends the apps. If the list is non-empty afterwards, it enables KioskModeActivity, starts
     * it and saves the whole list; that also happens when an empty array is added to a list that
     * was already non-empty. The component is enabled before startActivity because a disabled
     * activity cannot be started. With nothing in the list, nothing is started or saved.
     */
    public static void addDedicateAppList(String[] dedicateApps) {
        Collections.addAll(dedicateAppList, dedicateApps);
        Logger8.debug("dedicateAppList", "addDedicateAppList,current dedicate app lists:" + Arrays.toString(dedicateAppList.toArray()));
        if (dedicateAppList.size() > 0) {
            Logger8.debug("dedicateAppList", " +++ open  Kiosk mode +++");
            Intent maintenanceKioskIntent = new Intent(context, KioskModeActivity.class);
            maintenanceKioskIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            PackageManager pm = context.getPackageManager();
            pm.setComponentEnabledSetting(new ComponentName(context.getPackageName(),KioskModeActivity.class.getName()),
                    PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
            context.startActivity(maintenanceKioskIntent);
            saveKioskApps();
        }
    }

    /**
     * Stores the list as a string set, so order and duplicates are lost. commit writes
     * synchronously and blocks the caller until the write finishes.
     */
    private static void saveKioskApps() {
        SharedPreferences pref = context.getSharedPreferences("kiosk_preference_file", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = pref.edit();
        edit.putStringSet("kiosk_apps", new HashSet<>(dedicateAppList));
        edit.commit();
    }

    /**
     * Removes the given apps and saves the reduced list, which may be empty. It then sends a
     * broadcast that setPackage limits to this app's own package. It neither starts nor disables
     * KioskModeActivity.
     */
    public static void removeDedicateAppList(List<String> dedicateApps) {
        Logger8.debug("dedicateAppList", "removeDedicateAppList start dedicateAppList :" + Arrays.toString(dedicateAppList.toArray()));
        dedicateAppList.removeAll(dedicateApps);
        Logger8.debug("dedicateAppList", "removeDedicateAppList list :" + dedicateApps.toString());
        Logger8.debug("dedicateAppList", "removeDedicateAppList,current dedicate app lists:" + Arrays.toString(dedicateAppList.toArray()));
        saveKioskApps();
        Intent intent = new Intent();
        intent.setAction("action.app.config.change.for.dedicate");
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
        Logger8.debug(TAG, "专用设备应用集合发生变化，通知更新");
    }

    private static List<PolicyEntry> policyEntries = new ArrayList<>();

    public static final class PolicyEntry {
        public int policyType;
        public String policyName;
        public String policyValue;
        // a custom-desktop app: package, the policy flow that added it, how many policies hold it
        public String packageName;
        public String flowNum;
        public int count;

    }

    /**
     * Returns the live ArrayList, so entries added or removed by callers are shared; it is not
     * synchronized.
     */
    public static List<PolicyEntry> getPolicyEntries() {
        return policyEntries;
    }

    /*===================Miui START=======================*/

    private static MiuiAidlService miuiService;

    public static MiuiAidlService getMiuiService() {
        return miuiService;
    }

    private static IBinder.DeathRecipient miuiDeathRecipient = new IBinder.DeathRecipient() {
        @Override
        public void binderDied() {
            if (miuiService != null) {
                miuiService.asBinder().unlinkToDeath(miuiDeathRecipient, 0);
                miuiService = null;
                bindMiuiService();
            }
        }
    };

    /**
     * Unlike the other bind methods, it takes no lock and does not check miuiService first, so
     * every call goes to bindService with the same connection. It returns false when the plugin is
     * not available or bindService throws SecurityException.
     */
    public static boolean bindMiuiService() {
        boolean bindSuccess = false;
        if (MiuiPluginManager.getInstance(context).isPluginAvailable()) {
            try {
                Intent bindIntent = new Intent("com.obvivex.emm.miuiplugin.MiUiAidlService").setPackage("com.obvivex.emm.miuiplugin");
                bindSuccess =  context.bindService(bindIntent, miuiConnection, Context.BIND_AUTO_CREATE);
                Logger8.debug("EmmCore", "bind miui plugin aidl service result: " + bindSuccess);
            } catch (SecurityException e) {
                e.printStackTrace();
                Logger8.debug("EmmCore", "bind miui plugin aidl service result: " + e.getMessage());
            }
        }
        return bindSuccess;
    }

    /**
     * Fills miuiService once the bind completes. On disconnect it clears the proxy and resets
     * MiuiPluginManager's retry count; it binds again only from binderDied.
     */
    private static ServiceConnection miuiConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            Logger8.debug(TAG, "miui aidl service connected");
            try {
                miuiService = MiuiAidlService.Stub.asInterface(service);
                service.linkToDeath(miuiDeathRecipient, 0);
            } catch (RemoteException e) {
                e.printStackTrace();
                Logger8.error(TAG, "miui connection remote exception" + Log.getStackTraceString(e));
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            Logger8.debug(TAG, "---miui aidl service disconnected");
            miuiService = null;
            MiuiPluginManager.resetRetryCount();
        }
    };
    /*===================Miui END=======================*/

    private static List<String> nfcInfoList = new ArrayList<>();

    /**
     * Appends without removing duplicates, and clearNFCInfoList is the only method here that drops
     * entries. A null list throws NullPointerException.
     */
    public static void addNFCInfoList(List<String> list) {
        nfcInfoList.addAll(list);
        Logger8.debug(TAG, "addNFCInfoList, " + "current list:" + Arrays.toString(nfcInfoList.toArray()));
    }

    public static void clearNFCInfoList() {
        nfcInfoList.clear();
    }

    /**
     * Filled only by initJailAppInfoList, which clears the list first. isJailed depends solely on
     * whether it is empty.
     */
    private static List<NameCount> jailAppInfoList = new ArrayList<>();

    /** True while a jail custom-desktop policy lists duty-mode apps. */
    public static boolean isJailed() {
        return !jailAppInfoList.isEmpty();
    }

    /**
     * Returns the live list, so changes made by a caller change what isJailed reports.
     */
    public static List<NameCount> getJailAppInfoList() {
        return jailAppInfoList;
    }

    /**
     * The first batch added to an empty list goes in as is, duplicates included; later batches
     * skip names that are already present. For example, [a, a] followed by [a, b] gives [a, a, b].
     */
    private static void addJailAppInfos(List<NameCount> appInfoList) {
        if (AppContextHolder.jailAppInfoList.size() == 0) {
            for (NameCount jailAppInfo : appInfoList) {
                Logger8.debug(TAG, "1jailAppInfo.pkgName :" + jailAppInfo.name);
            }
            AppContextHolder.jailAppInfoList.addAll(appInfoList);
        } else {
            for (NameCount jailAppInfo : appInfoList) {
                Logger8.debug(TAG, "jailAppInfo.pkgName :" + jailAppInfo.name);
                if (!containsJailApp(jailAppInfo)) {
                    Logger8.debug(TAG, "2jailAppInfo.pkgName :" + jailAppInfo.name);
                    AppContextHolder.jailAppInfoList.add(jailAppInfo);
                }
            }
        }
    }

    /**
     * Linear scan that compares names with equals; an entry whose name is null makes it throw
     * NullPointerException.
     */
    private static boolean containsJailApp(NameCount jailAppInfo) {
        for (NameCount item : AppContextHolder.jailAppInfoList) {
            if (item.name.equals(jailAppInfo.name)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Rebuilds the list from scratch. It clears the list, queries the policy rows whose TYPE
     * equals the jail custom-desktop code, and merges in the parsed dutyModeApps of each row. A
     * row whose DATA is not valid JSON, or whose parse fails, only prints a stack trace, and the
     * loop moves on to the next row. A null cursor leaves the list empty, so isJailed returns
     * false.
     */
    public static void initJailAppInfoList() {
        Logger8.debug(TAG, "初始化监狱版执勤模式应用信息");
        jailAppInfoList.clear();
        ContentResolver resolver = context.getContentResolver();
        Cursor query = resolver.query(ProviderUris.POLICY_URI, new String[]{"DATA"}, "TYPE= ?", new String[]{
                        PolicyTypeEnums.POLICY_JAIL_CUSTOM_DESKTOP_CONFIG.getCode() + ""}, null);
        if (query != null) {
            while (query.moveToNext()) {
                String jailDesktopJson = query.getString(0);
                try {
                    JSONObject jsonObject = new JSONObject(jailDesktopJson);
                    // org.json's isNull is true both for a missing key and for an explicit JSON
                    // null, and such rows are skipped.
                    if (!jsonObject.isNull("dutyModeApps")) {
                        String orderedNames = jsonObject.getString("dutyModeApps");
                        Logger8.debug(TAG, "appInfoList :" + orderedNames);
                        List<NameCount> appInfoList = AppCleanupUtil.parseAppInfoList(orderedNames);
                        AppContextHolder.addJailAppInfos(appInfoList);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            query.close();
        }
    }
}
