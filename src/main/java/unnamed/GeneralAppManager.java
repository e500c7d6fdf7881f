/*
 * Keeps per-app install state in step with downloads and with install or uninstall results, and
 * forwards each change to the registered listeners as AppStatus values. One shared instance binds
 * to AppDownloadService for progress and status callbacks. It also registers a receiver for
 * install, uninstall, enable, disable and refresh broadcasts. Status callbacks and broadcasts look
 * up the affected AppInfo by id in cachedAppInfo or appInfoCache and rewrite its localStatus.
 * Download status work runs on a new thread and reaches listeners through messageHandler on the
 * main looper, which also delivers template, portal and app list results to their callbacks.
 */
package unnamed;

import unnamed.ResourceIds13.StringRes2;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.icu.impl.IllegalIcuArgumentException;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.SparseArray;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obvivex.emmsdk.api.AppManager;
import com.obvivex.emmsdk.base.model.PersonalSettingsModel;
import com.obvivex.emmsdk.component.net.response.info.AppInfo;
import com.obvivex.emmsdk.service.AppDownloadService;

import java.lang.reflect.Type;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class GeneralAppManager implements AppManager, AppDownloadService.AppDownloadListener {

    public static final String TAG = GeneralAppManager.class.getSimpleName();
    /**
     * volatile so the double-checked creation in getInstance publishes a fully built instance to
     * other threads.
     */
    private static volatile GeneralAppManager instance = null;
    /**
     * Application context taken in the constructor; used to bind the service, register the
     * receiver and load label strings.
     */
    private Context context = null;
    private final int mode;

    /**
     * Keyed by appId; findAppInfoById falls back to it when cachedAppInfo does not match, and
     * records found here are changed in place on status updates.
     */
    private SparseArray<AppInfo> appInfoCache = new SparseArray<>();
    /**
     * Checked before appInfoCache in findAppInfoById, as a single-entry shortcut.
     */
    private AppInfo cachedAppInfo = null;
    /**
     * List that fillTemplateJson searches by appUUID when a what 999 template arrives.
     */
    private List<AppInfo> allAppList;
    /**
     * Receives AppInfo4-based status updates, download progress, enable or disable changes and
     * refresh notifications.
     */
    private AppOperationListener statusListener = null;
    /**
     * Receives AppDetail-based status and detailed progress, plus onStart or onProgress(307) after
     * uninstall results.
     */
    private AppOperationCallback progressListener = null;

    private AppDownloadService downloadService = null;
    private ServiceConnection downloadConnection = null;
    private BroadcastReceiver appReceiver = null;

    private int counter = 0;

    private AppListQueryTask firstHelper = null;
    private AppListQueryTask secondHelper = null;
    private AppListQueryTask thirdHelper = null;
    private AppListQueryTask fourthHelper = null;
    private AppListQueryTask fifthHelper = null;
    private AppListQueryTask sixthHelper = null;

    private EventMarker moduleListener = null;
    private Handler uiHandler = null;
    private FilterClassListTask filterClassTask = null;

    /**
     * Notified from message 100 only for apps whose appId is -1.
     */
    private InstallStatusListener appStatusListener;

    /**
     * Holds the what 999 payload only while it is being filled; reset to null once the callback
     * has the result.
     */
    private String templateJson;
    private AppListCallback recommendCallback;
    /**
     * One-shot: cleared after each what 998 delivery, so it must be set again before the next
     * result.
     */
    private ErrorCallback portalCallback;
    private AppListCallback appListCallback;

    String lastPackageName = null;
    String lastAppUUID = null;
    int lastAppId = 0;

    /**
     * Posts the AppInfo to messageHandler as what 100, so listener calls happen on the main thread
     * even when this runs on the worker thread started in onStatusChanged.
     */
    private static void sendAppInfoMessage(GeneralAppManager generalAppManager, AppInfo appInfo){
        Message msg = Message.obtain();
        msg.obj = appInfo;
        msg.what = 100;
        generalAppManager.messageHandler.sendMessage(msg);
    }
    /**
     * Notifies both listeners for one app. statusListener gets values from an AppInfo4 and is
     * skipped if buildAppEntity returns null; progressListener gets values from an AppDetail.
     */
    private static void notifyAppStatusChanged(GeneralAppManager generalAppManager, AppInfo appInfo) {

        Logger8.d(TAG, "notifyAppStatusChanged --   info title : " + appInfo.title);
        AppInfo4 appEntity = null;
        if (generalAppManager.statusListener != null) {
            appEntity = generalAppManager.buildAppEntity(appInfo);
            if (appEntity != null) {
                generalAppManager.statusListener.onAppStatusUpdate(appEntity.appId, appEntity.getStatus());
            }
        }

        if (generalAppManager.progressListener != null) {
            AppDetail appDetail = generalAppManager.buildAppDetail(appInfo);
            generalAppManager.progressListener.onAppStatus(appDetail.appId, appDetail.getStatus());
        }
    }
    /**
     * Bound to the main looper, so every branch runs listener and callback code on the UI thread;
     * what selects the branch, and other codes are ignored.
     */
    private Handler messageHandler = new Handler(Looper.getMainLooper()){
        @Override
        public final void handleMessage(Message message) {
            super.handleMessage(message);
            if(message.what == 100){
                AppInfo appInfo = (AppInfo)message.obj;
                notifyAppStatusChanged(GeneralAppManager.this, appInfo);
                // The raw server status is used as an index into AppStatus.values(), so it must be
                // a valid ordinal (0 selects the first constant); this is not the statusFromCode
                // mapping used for localStatus.
                if (appStatusListener != null && appInfo.appId == -1) {
                    appStatusListener.onStatusChanged(appInfo.appId, AppStatus.values()[appInfo.status]);
                }
            }else if(message.what == 101){
                // what 101 carries its data in the Bundle under appInfoId and newStatus; a missing
                // key reads as 0, which statusFromCode maps to Uninstalled.
                int appInfoId = message.getData().getInt("appInfoId");
                int newStatus = message.getData().getInt("newStatus");
                if(statusListener != null){
                    statusListener.onAppStatusUpdate(appInfoId, statusFromCode(newStatus));
                }
            }
            else if(message.what == 999){
                // message.obj=template     message.arg1==errorCode
                if(recommendCallback != null){
                    // arg1 is the error code and 0 means success. With arg1 0 and a null obj,
                    // onResultCode(0) is reported, while an obj whose text is empty produces no
                    // callback at all.
                    if(message.arg1 == 0){
                        if(message.obj != null){
                            templateJson = String.valueOf(message.obj);
                            if(!TextUtils.isEmpty(templateJson)){
                                Logger8.d(TAG,"=====allAppList========："+allAppList);
                                // Template UUIDs are resolved against allAppList at delivery time,
                                // so the list's contents at that moment decide which apps appear.
                                String ret = fillTemplateJson(allAppList, templateJson);
                                Logger8.d(TAG,"最后返回的template的数据："+ret);
                                recommendCallback.onResultMessage(ret);
                                templateJson = null;
                            }
                        }else{
                            Logger8.d(TAG,"GemeralAppManager   -----> appRecommend  onFailure");
                            recommendCallback.onResultCode(message.arg1);
                        }
                    }else{
                        recommendCallback.onResultCode(message.arg1);
                    }
                }
            }
            else if(message.what == 998){
                if (portalCallback != null){
                    // On success with a payload, obj is serialized to JSON by Gson and passed to
                    // onErrorMessage; otherwise onErrorCode gets arg1, which is 0 when obj was
                    // null.
                    if(message.arg1 == 0){
                        if(message.obj != null){
                            portalCallback.onErrorMessage(new Gson().toJson(message.obj));
                        }else{
                            Logger8.d(TAG,"GemeralAppManager   -----> onPortal  onFailure");
                            portalCallback.onErrorCode(message.arg1);
                        }
                    }else{
                        portalCallback.onErrorCode(message.arg1);
                    }
                    portalCallback = null;
                }
            }else if(message.what == MsgWhat.GET_APP_LIST_REQUEST_USERBANNER){
                // message.obj = json,    message.arg1 = errorcode
                if(appListCallback!=null){
                    // Code 0 delivers obj as a String, possibly null; any other code goes to
                    // onResultCode.
                    int code = message.arg1;
                    if(code==0){
                        String json = message.obj!=null ?(String) message.obj : null;
                        appListCallback.onResultMessage(json);
                    }else{
                        appListCallback.onResultCode(code);
                    }
                }
            }
        }
    };
    /**
     * Checks run in order, so inKnox wins: inKnox 1 with domainType 2 still gives InKnox.
     * inUemContainer 1 counts only while DeviceOwnerManager reports the device unlocked; otherwise
     * the check falls through to domainType.
     */
    private AppType resolveAppType(AppInfo appInfo) {
        if (1 == appInfo.inKnox) {
            return AppType.InKnox;
        } else if (1 == appInfo.inUemContainer
                && !DeviceOwnerManager.getInstance().isLocked(context)) {
            return AppType.UemContainer;
        } else if (2 == appInfo.domainType) {
            return AppType.SandBox;
        } else {
            return AppType.General;
        }
    }

    /**
     * Builds the detail model for progressListener; the category label is the enterprise string
     * for type 1, the common string for type 2 and empty for any other type.
     */
    private AppDetail buildAppDetail(AppInfo appInfo) {
        String category = "";
        if (appInfo.type == 1) {
            category = context.getString(ResourceIds.StringRes2.obvivex_enterprise_app);
        } else if (appInfo.type == 2) {
            category = context.getString(ResourceIds.StringRes2.obvivex_common_app);
        }
        boolean must = false;
        // must is inverted from the server code: 0 means required, so must 0 yields true and any
        // other value yields false.
        if (appInfo.must == 0) {
            must = true;
        }
        AppType appType = resolveAppType(appInfo);
        AppDetail item = new AppDetail(appInfo.appId, appInfo.title, category, appInfo.version,
                appInfo.packageName, appInfo.size, appInfo.category, appInfo.developer,
                appInfo.icon, must, appInfo.description, appInfo.requiredOS, appType,
                appInfo.showSandboxMark == 1, appInfo.inUemContainer,
                appInfo.showIconOnSysDesktop, appInfo.allowDemotion, appInfo.newFeature,
                appInfo.updateDate, appInfo.appVersionList, appInfo.screenShots);

        // Status comes from localStatus, not the server status, through statusFromCode.
        item.setStatus(statusFromCode(appInfo.localStatus));
        return item;
    }

    /**
     * Builds the list entity for statusListener; null input gives null, which callers check. The
     * attribute text uses the filter class strings for types 1 and 2 and stays empty, with a log
     * line, for any other type.
     */
    private AppInfo4 buildAppEntity(AppInfo appInfo) {
        if (appInfo == null) {
            return null;
        }

        AppType appType = resolveAppType(appInfo);
        int appId = appInfo.appId;
        String title = appInfo.title;
        String packageName = appInfo.packageName;

        String attributeDesc = "";
        switch (appInfo.type) {
            case 1:
                attributeDesc = context.getString(ResourceIds.StringRes2.obvivex_app_filter_class_enterprise);
                break;
            case 2:
                attributeDesc = context.getString(ResourceIds.StringRes2.obvivex_app_filter_class_common);
                break;
            default:
                Logger8.d(TAG, "unkown app type = " + appInfo.type + " !");
                break;
        }

        String category = appInfo.category;
        String version = appInfo.version;
        long versionTime = appInfo.size;
        String iconUrl = appInfo.icon;
        boolean sandboxTag = 1 == appInfo.showSandboxMark;
        boolean isUemContainerApp = 1 == appInfo.inUemContainer;
        AppInfo4 item = new AppInfo4(appId, title, packageName, attributeDesc, category,
                version, versionTime, iconUrl, appType, sandboxTag, isUemContainerApp);

        item.setStatus(statusFromCode(appInfo.localStatus));
        // selected follows the same inversion as buildAppDetail, true when must is 0; checked is
        // true only when allowDemotion is 1.
        item.selected = appInfo.must == 0;
        item.checked = appInfo.allowDemotion == 1;
        return item;
    }
    /**
     * Maps local status codes 0, 1, 2, 3 and 5 to Uninstalled, Installed, Updatable, Downloading
     * and Pause; any other code, such as 4, yields Unknown and is logged.
     */
    private static AppStatus statusFromCode(int statusCode) {
        Logger8.d(TAG, "getAppStatusFromCode --  code = " + statusCode + " !");
        AppStatus status = AppStatus.Unknown;

        if (statusCode == 0) {
            status = AppStatus.Uninstalled;
        } else if (1 == statusCode) {
            status = AppStatus.Installed;
        } else if (2 == statusCode) {
            status = AppStatus.Updatable;
        } else if (3 == statusCode) {
            status = AppStatus.Downloading;
        } else if (5 == statusCode) {
            status = AppStatus.Pause;
        } else {
            Logger8.d(TAG, "getAppStatusFromCode -- unkown status code = " + statusCode + " !");
        }

        return status;
    }
    /**
     * Returns cachedAppInfo when its id matches, else the appInfoCache entry for id, or null when
     * neither has it. The object returned is the cached one, so a caller's change to localStatus
     * changes the stored record.
     */
    private AppInfo findAppInfoById(int id) {
        AppInfo appInfo = null;
        if (cachedAppInfo != null && id == cachedAppInfo.appId) {
            appInfo = cachedAppInfo;
        } else {
            Logger8.d(TAG, "====findAppInfoById===mAppInfoCache size:" + (appInfoCache == null ? "0" : appInfoCache.size()) +"  id: "+ id);
            if (appInfoCache.size() > 0) {
                Logger8.d(TAG, "====findAppInfoById===appInfo: " + appInfoCache.get(id));
                appInfo = appInfoCache.get(id);
            }
        }
        return appInfo;
    }
    /**
     * Runs once through getInstance. Binds AppDownloadService with BIND_AUTO_CREATE so the service
     * is created if needed, then registers the app receiver on the application context.
     */
    private GeneralAppManager(Context context) {
        mode = 0;
        this.context = context.getApplicationContext();
        downloadConnection = new ServiceConnection() {

            @Override
            public final void onServiceConnected(ComponentName name, IBinder service) {
                // The cast works only for the in-process LocalBinder that AppDownloadService
                // returns.
                downloadService = ((AppDownloadService.LocalBinder) service).getService();
                Logger8.d(TAG, "bindDownloadService --onServiceConnected");
                // Registers this object as the download listener, which is what drives onProgress
                // and onStatusChanged.
                downloadService.setOnAppDownloadListener(GeneralAppManager.this);
            }

            @Override
            public final void onServiceDisconnected(ComponentName name) {
                Logger8.d(TAG, "bindDownloadService --onServiceDisconnected");
                if (downloadService != null) {
                    // Detaches this object from the service held in downloadService.
                    downloadService.setOnAppDownloadListener(null);
                }
            }
        };
        this.context.bindService(new Intent(this.context, AppDownloadService.class),
                downloadConnection, Context.BIND_AUTO_CREATE);

        appReceiver = new BroadcastReceiver() {

            @Override
            public final void onReceive(Context context, Intent intent) {
                String action = null;
                // Intents with no action or an empty one are ignored; action is assigned inside
                // the condition.
                if (intent != null && !TextUtils.isEmpty((action = intent.getAction()))) {
                    if (action.equals("com.nq.mam.broadcast.appinstallstatus")) {

                        String idString = intent.getStringExtra("id");
                        if (!TextUtils.isEmpty(idString)) {
                            // The id extra is parsed as a decimal integer; an id that no cached
                            // AppInfo matches leaves the broadcast without effect.
                            int appId = Integer.valueOf(idString);
                            AppInfo appInfo = findAppInfoById(appId);
                            if (appInfo != null) {
                                Logger8.d(TAG, "====receive install broadcast=====app pkg: " + appInfo.packageName
                                        + "   status: " + appInfo.status);
                                // Install result: success sets localStatus 1 (Installed); failure
                                // sets 2 (Updatable) when the server status is 2, else 0
                                // (Uninstalled).
                                boolean success = intent.getBooleanExtra("success", false);
                                if (success) {
                                    appInfo.localStatus = 1;
                                } else {
                                    if (appInfo.status == 2) {
                                        appInfo.localStatus = 2;
                                    } else {
                                        appInfo.localStatus = 0;
                                    }
                                }
                                AppInfo4 appEntity = buildAppEntity(appInfo);
                                if (appEntity != null) {
                                    if (statusListener != null) {
                                        statusListener.onAppStatusUpdate(appEntity.appId,
                                                appEntity.getStatus());
                                    }
                                    if (progressListener != null) {
                                        progressListener.onAppStatus(appEntity.appId,
                                                appEntity.getStatus());
                                    }
                                }
                            }
                        }
                    } else if (action.equals("com.nq.mdm.broadcast.disablemam")) {
                        // The stored disabled flag and the value passed to onEnabledChanged are
                        // the same: true on disable, false on enable.
                        AppPrefs.setMamDisabled(true);
                        if (statusListener != null) {
                            statusListener.onEnabledChanged(true);
                        }
                    } else if (action.equals("com.nq.mdm.broadcast.enablemam")) {
                        AppPrefs.setMamDisabled(false);
                        if (statusListener != null) {
                            statusListener.onEnabledChanged(false);
                        }

                    } else if (action.equals("com.nq.mam.broadcast.refresh")) {
                        if (statusListener != null) {
                            // Refresh only tells statusListener it has finished; no cached data is
                            // touched.
                            statusListener.onFinish();
                        }
                    } else if (intent.getAction().equals("com.nq.mam.broadcast.appuninstallstatus")) {
                        String idString = intent.getStringExtra("id");
                        if (!TextUtils.isEmpty(idString)) {
                            int appId = Integer.valueOf(idString);
                            AppInfo appInfo = findAppInfoById(appId);
                            if (appInfo != null) {
                                Logger8.d(TAG, "====receive uninstall broadcast=====app pkg: " + appInfo.packageName
                                        + "   status: " + appInfo.status);
                                // Uninstall result: success sets 0 (Uninstalled); failure sets 2
                                // when the server status is 2, else 1 (Installed).
                                boolean success = intent.getBooleanExtra("success", false);
                                if (success) {
                                    appInfo.localStatus = 0;
                                } else {
                                    if (appInfo.status == 2) {
                                        appInfo.localStatus = 2;
                                    } else {
                                        appInfo.localStatus = 1;
                                    }
                                }
                                AppInfo4 appEntity = buildAppEntity(appInfo);
                                if (appEntity != null) {
                                    if (statusListener != null) {
                                        statusListener.onAppStatusUpdate(appEntity.appId, appEntity.getStatus());
                                    }

                                    if (progressListener != null) {
                                        progressListener.onAppStatus(appEntity.appId, appEntity.getStatus());
                                        // After a successful uninstall progressListener also gets
                                        // onStart; after a failed one it gets onProgress(307).
                                        if (success) {
                                            progressListener.onStart();
                                        } else {
                                            progressListener.onProgress(307);
                                        }
                                    }
                                }
                            }
                        }
                    } else {
                        Logger8.d(TAG, "mAppManageReceiver -- unknown action = " + action + " !");
                    }
                }
            }
        };

        // Lists exactly the five actions handled in onReceive; a new action there must also be
        // added here to be delivered.
        IntentFilter appFilter = new IntentFilter();
        appFilter.addAction("com.nq.mam.broadcast.appinstallstatus");
        appFilter.addAction("com.nq.mam.broadcast.appuninstallstatus");
        appFilter.addAction("com.nq.mdm.broadcast.disablemam");
        appFilter.addAction("com.nq.mdm.broadcast.enablemam");
        appFilter.addAction("com.nq.mam.broadcast.refresh");
        // From API 33 a runtime receiver must declare whether it is exported; NOT_EXPORTED keeps
        // other apps' broadcasts out.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            this.context.registerReceiver(appReceiver, appFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            this.context.registerReceiver(appReceiver, appFilter);
        }
    }

    /**
     * A null context is rejected with an exception; only the first caller's context builds the
     * instance, and later contexts are ignored.
     */
    public static GeneralAppManager getInstance(Context context) {
        if (context == null) {
            throw new IllegalIcuArgumentException("context is null!");
        }
        if (instance == null) {
            synchronized (GeneralAppManager.class) {
                if (instance == null) {
                    instance = new GeneralAppManager(context);
                }
            }
        }
        return instance;
    }

    /**
     * AppManager 接口内部处理
     */
    @Override
    public String queryAppField(String packageName, String appUUID, int appId) {
        // Delegates the path lookup to AppUtil.getApkFilePath with all three keys.
        return AppUtil.getApkFilePath(packageName, appUUID, appId);
    }

    /**
     * Routes install results to AppUtil's success or failure handler; the success call passes
     * false as its last argument.
     */
    @Override
    public void setAppState(boolean success, String packageName, String appUUID) {
        if (success) {
            AppUtil.onInstallSuccess(context, packageName, appUUID, false);
        } else {
            AppUtil.onInstallFailed(context, packageName, appUUID);
        }
    }

    /**
     * Routes results to AppUtil's uninstall success and failure handlers; success passes 0 and
     * false as the extra arguments.
     */
    @Override
    public void setAppVisible(boolean isSuccess, String packageName, String appUUID) {
        if(isSuccess){
            AppUtil.dealAppUninstallSuccess(context, packageName,appUUID,0,false);
        }else{
            AppUtil.dealAppUninstallFailed(context, packageName,appUUID);
        }
    }
    /**
     * AppDownloadListener
     */
    @Override
    public final void onProgress(final int progress, final String idString) {
        // Progress for an id goes to both listeners on the calling thread; a non-numeric id or an
        // exception thrown by a listener is caught and logged.
        if (!TextUtils.isEmpty(idString)) {
           try {
               int appId = Integer.valueOf(idString);
               if (statusListener != null) {
                   statusListener.onUpdate(appId, progress);
               }
               if (progressListener != null) {
                   progressListener.onProgressDetail(appId, progress);
               }
           } catch (Exception e) {
               Logger8.e(TAG, "===onProgress===exception: "+e);
           }
        }
    }

    /**
     * Each status event starts a new thread that finds the AppInfo, rewrites its localStatus and
     * posts it through sendAppInfoMessage, so listeners are then called on the main thread.
     */
    @Override
    public final void onStatusChanged(final int status, final String idString) {
        Logger8.d(TAG, "DownloadCallback download status:: " + status + "  thread id:" + Thread.currentThread().getName());
        if (!TextUtils.isEmpty(idString)) {
            new Thread() {
                @Override
                public final void run() {
                    super.run();
                    int appId = Integer.valueOf(idString);
                    AppInfo appInfo = findAppInfoById(appId);
                    Logger8.d(TAG, "DownloadCallback onStatus  AppInfo : "
                            + (appInfo == null ? "null" : appInfo.fileName));
                    if (appInfo != null) {
                        Logger8.d(TAG, "DownloadCallback app info original local status: " + appInfo.localStatus + "  server status: " + appInfo.status);
                        // 101 sets Downloading (3) and 106 sets Pause (5); 105, 107 and 108
                        // recompute the status from the device with AppUtil.getAppStatus. Other
                        // codes leave localStatus unchanged, but the message is still sent.
                        switch (status) {
                            case 101:
                                appInfo.localStatus = 3;
                                break;
                            case 105:
                                appInfo.localStatus = AppUtil.getAppStatus(context, appInfo);
                                break;
                            case 106:
                                appInfo.localStatus = 5;
                                break;
                            case 107:
                                appInfo.localStatus = AppUtil.getAppStatus(context, appInfo);
                                break;
                            case 108:
                                appInfo.localStatus = AppUtil.getAppStatus(context, appInfo);
                                break;
                            default:
                                Logger8.d(TAG, "mAppStatusChangeHandler -- unknown status = " + status + " !");
                                break;
                        }
                        Logger8.d(TAG, "DownloadCallback app info cur local status: " + appInfo.localStatus);
                        sendAppInfoMessage(GeneralAppManager.this, appInfo);
                    }
                }
            }.start();
        }
    }

    /**
     * 查找 appUUID 对应的应用，并返回其 json 数据
     *
     * @param jsonData  应用对象列表
     * @param appUUID   要查找的应用的appUUID
     */
    private static String findAppJsonByUuid(@NonNull List<AppInfo> jsonData, @NonNull String appUUID){
        // Scans the list in order and returns Gson JSON for the first entry whose appUUID matches;
        // it returns null when the list is null or nothing matches. appUUID must be non-null,
        // since equals is called on it.
        if (jsonData != null) {
            Iterator<AppInfo> iterator = jsonData.iterator();
            AppInfo appInfo;
            do {
                if (!iterator.hasNext()) {
                    return null;
                }
                appInfo = iterator.next();
            } while (!appUUID.equals(appInfo.appUUID));

            return new Gson().toJson(appInfo);
        }
        return null;
    }

    /**
     * Parses templateJson as template items and replaces each app UUID with that app's full JSON
     * from templDataSource, dropping UUIDs with no match and items left with no apps. Returns the
     * rebuilt JSON, an empty string when nothing remains, or templateJson unchanged when it is
     * null or empty.
     */
    @SuppressWarnings("unchecked")
    private static String fillTemplateJson(List templDataSource, String templateJson) {
        String fixJson = "";
        if(!TextUtils.isEmpty(templateJson)){
            Type type = new TypeToken<List<PersonalSettingsModel.TemplateItem>>() {}.getType();
            List<PersonalSettingsModel.TemplateItem> templateList = new Gson().fromJson(templateJson, type);
            // An empty parsed list returns an empty string at once.
            if (templateList.isEmpty()) {
                return fixJson;
            }

            // Items whose data fits neither handled shape, such as a non-carousel item with List
            // data, are kept as they are.
            for(int i=0;i<templateList.size();i++){
                PersonalSettingsModel.TemplateItem item=templateList.get(i);
                // Only carousel items whose data is a List are walked entry by entry; each entry's
                // data map holds carouselClass and apps.
                if ("carousel".equals(item.cmpt_class) && item.data instanceof List) {
                    for(int j=0;j<((List<?>)item.data).size();j++){
                        Map dataMap=(Map<?,?>)(((List<?>)item.data).get(j));
                        Map appListMap=(Map<?,?>)(((Map<?,?>)dataMap).get("data"));
                        if( ((Map<?,?>)dataMap).get("data")!=null){
                            String carouselClass=(String)(appListMap.get("carouselClass"));
                            // Entries whose carouselClass is url keep their data untouched; every
                            // other class has its apps resolved.
                            if(!carouselClass.equals("url")){
                                List<String> appUrlList=(List<String>)(appListMap.get("apps"));
                                if(appUrlList!=null) {
                                    for (int k = 0; k < appUrlList.size(); k++) {
                                        String appUrl = appUrlList.get(k);
                                        // Each UUID is replaced in place by the JSON string of the
                                        // matching app.
                                        String newAppUrl = findAppJsonByUuid(templDataSource,
                                                appUrl);
                                        if (newAppUrl!=null)
                                            appUrlList.set(k, newAppUrl);
                                        else {
                                            // Removing at k shifts the next UUID into slot k, so k
                                            // steps back to check it. Example: [a, b, c] with only
                                            // c known becomes [json(c)].
                                            appUrlList.remove(k);
                                            k--;
                                        }
                                    }
                                }
                                // 如果轮播数据为空，则删除改轮播数据
                                if((carouselClass.equalsIgnoreCase("apps")) && (appUrlList == null || appUrlList.isEmpty())){
                                    ((List<?>)item.data).remove(j);
                                    // Steps j back after an apps-class entry with no apps left is
                                    // removed, so the entry shifted into its place is still
                                    // visited.
                                    j--;
                                }
                                // 如果轮播数组总长度为0时，或者data=null时，删除此轮播对象
                                if(((List<?>)item.data).size()==0 || item.data==null){
                                    // Once the carousel list is empty the whole item is dropped,
                                    // and i steps back so the following item is not skipped.
                                    templateList.remove(i);
                                    i--;
                                }
                            }
                        }
                    }
                }else if(item.data instanceof Map){
                    Map dataMap=(Map<?,?>)item.data;
                    List<String> appUrlList=(List<String>)(((Map<?,?>)dataMap).get("apps"));
                    if(appUrlList!=null){
                        for(int k=0;k<appUrlList.size();k++){
                            String appUrl=appUrlList.get(k);
                            String newAppUrl=findAppJsonByUuid(templDataSource,appUrl);
                            if(newAppUrl!=null)
                                appUrlList.set(k,newAppUrl);
                            else{
                                appUrlList.remove(k);
                                k--;
                            }
                        }
                    }
                    // 如果data中apps数据为空，则删除改data数据
                    if(appUrlList == null || appUrlList.isEmpty()){
                        // A Map item with no apps key is dropped as well, since appUrlList is then
                        // null.
                        templateList.remove(i);
                        i--;
                    }
                }
            }

            // An empty result gives an empty string; otherwise the edited items are serialized
            // again with Gson.
            if (templateList.isEmpty()) {
                return fixJson;
            } else {
                fixJson = new Gson().toJson(templateList);
                return fixJson;
            }
        }

        // Null or empty input is returned as it came.
        return templateJson;
    }

    /**
     * The signature digest depends only on packageName; containerPackage and signFlag take no
     * part.
     */
    @Override
    public String getSignInfo(String containerPackage, String packageName, int signFlag) {
        return SignatureUtil.getAppKeystoreSha(context, packageName);
    }
}
