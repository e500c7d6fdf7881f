/*
 * Drives an AIM engine for one app user. init validates the config, applies app, device, storage,
 * sync-protocol and token settings to a new engine, and starts it. login or createIMManager then
 * makes sure the engine has an IM manager for a user id, waiting up to a minute for a new one; the
 * id is recorded in openId, and sync handlers and an auth listener are attached before the
 * manager's auth service is asked to log in. Auth events come back through that listener:
 * connection status updates loggedIn and is fanned out to registered AuthStateListeners and to
 * WKManager's connection listeners, and login, kickout and logout also go out as local broadcasts.
 * getIMManager looks up the manager by openId, and a successful logout resets openId to 0.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.android.ark.AIMAuthListener;
import com.alibaba.android.ark.AIMAuthService;
import com.alibaba.android.ark.AIMAuthToken;
import com.alibaba.android.ark.AIMAuthTokenCallback;
import com.alibaba.android.ark.AIMAuthTokenGotCallback;
import com.alibaba.android.ark.AIMConnectionStatus;
import com.alibaba.android.ark.AIMEngine;
import com.alibaba.android.ark.AIMEngineStartListener;
import com.alibaba.android.ark.AIMError;
import com.alibaba.android.ark.AIMLogHandler;
import com.alibaba.android.ark.AIMLogoutListener;
import com.alibaba.android.ark.AIMManager;
import com.alibaba.android.ark.AIMManagerCreateListener;
import com.alibaba.android.ark.AIMSettingService;
import com.alibaba.android.ark.AIMSyncProtocolInfo;
import com.alibaba.android.ark.AIMSyncService;
import com.alibaba.android.ark.AIMUserId;
import com.alibaba.android.dingtalk.auth.AuthServiceConfig;
import com.alibaba.wukong.Callback;
import com.alibaba.wukong.CallbackUtils;
import com.alibaba.wukong.ConnectionListener;
import com.alibaba.wukong.WKManager;
import com.alibaba.wukong.auth.DefaultAuthServiceAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public final class DingAuthService extends DefaultAuthServiceAdapter {

    /**
     * This is the application context taken in init. It is used for the database path and for
     * LocalBroadcastManager.
     */
    private Context context;
    private String domain;

    /**
     * Holds the current user's id, which selects the manager that getIMManager returns. A value of
     * 0 means no user; the constructor and a successful logout set it to 0.
     */
    private long openId;

    /**
     * This value is only stored and returned through the setter and getter; nothing else in this
     * class reads it.
     */
    private long mainOrgId;

    /**
     * Kept from initEngine for two readers: the token callback, which reads the token proxy at
     * each request, and addSyncListeners, which reads the sync proxy.
     */
    private AuthServiceConfig config;

    private AIMEngine engine;

    /**
     * This is a copy-on-write list, so each notify loop walks a snapshot. Listeners added or
     * removed during a callback do not affect the pass in progress and raise no
     * ConcurrentModificationException.
     */
    private CopyOnWriteArrayList<AuthStateListener> listeners = new CopyOnWriteArrayList<>();

    private boolean engineStarted = false;
    /**
     * Set to true only on CS_AUTHED and back to false only when logout succeeds, so it stays true
     * across later disconnects.
     */
    private boolean loggedIn = false;

    public DingAuthService(long openId, AuthServiceConfig config) {
        // Zeroed first; init then overwrites it after validation. If init throws, the exception
        // leaves the constructor and no instance is returned.
        this.openId = 0;
        init(openId, config);
    }

    public void init(long openId, AuthServiceConfig config) {
        if (config == null || config.getContext() == null || TextUtils.isEmpty(config.getDomain())) {
            throw new RuntimeException("init AuthService. config or config.getContext or domain is invalid.");
        }
        // Stores the application context rather than the caller's context, so the stored value is
        // not tied to the lifetime of the object that passed the config.
        this.context = config.getContext().getApplicationContext();
        this.domain = config.getDomain();
        this.openId = openId;
        AuthTraceUtil.recordTrace("[AuthService] init userId=" + openId);
        if (TextUtils.isEmpty(domain)) {
            throw new RuntimeException("init AuthService. domain is null.");
        }

        // Engine setup runs only after context and domain are assigned, because getDataPath reads
        // context.
        initEngine(config);
        AuthTraceUtil.recordTrace("[AuthService] init success.");
    }

    private void initEngine(final AuthServiceConfig config) {
        this.config = config;

        // enable aim log
        AIMEngine.SetLogHandler(0, new AIMLogHandler() {
            @Override
            public void OnLog(int level, String msg) {
                AuthTraceUtil.recordTrace("[AIM-SDK] ", msg);
            }
        });

        engine = AIMEngine.CreateAIMEngine();

        AIMSettingService setting = engine.GetSettingService();
        setting.SetAppKey(config.getAppKey());
        setting.SetMediaHost(config.getMediaHosts());
        setting.SetFileUploadServerAddress(config.getFileUploadServerAddress());
        setting.SetLonglinkServerAddress(config.getLonglinkServerAddress());

        setting.SetAppName(config.getAppName());
        setting.SetAppVersion(config.getAppVersion());
        setting.SetOSName("Android");
        setting.SetOSVersion(Build.VERSION.RELEASE);
        setting.SetDeviceId(config.getDeviceId());
        setting.SetDeviceType(Build.BRAND);
        setting.SetDeviceName(Build.MODEL);

        // The path comes from a fixed name, so every openId served by this instance gets the same
        // data directory.
        String dbPath = getDataPath();
        setting.SetDataPath(dbPath);

        // Only the protocol infos go into the settings here; each entry's data handler and event
        // listener are attached to a manager later, in addSyncListeners.
        registerSyncListeners(config, setting);

        // The engine calls this when it needs credentials. The userId argument is not consulted:
        // tokens always come from the configured proxy. The proxy is read at request time, so a
        // missing proxy throws only when a request arrives, not during init.
        setting.SetAuthTokenCallback(new AIMAuthTokenCallback() {
            @Override
            public void OnCallback(AIMUserId userId, final AIMAuthTokenGotCallback callback) {
                if (config.getAuthTokenGotProxy() == null) {
                    AuthTraceUtil.recordTrace("auth token proxy is null.");
                    throw new RuntimeException("SettingServiceConfig getAuthTokenGotProxy is null.");
                }

                Log.d("Auth", "getAuthToken begin...");
                config.getAuthTokenGotProxy().fetchAuthToken(new Callback<AuthToken>() {
                    @Override
                    public void onProgress(AuthToken authToken, int progress) {

                    }

                    @Override
                    public void onSuccess(AuthToken authToken) {
                        // Each token is traced only as empty or ***, so its value never reaches
                        // the log.
                        AuthTraceUtil.recordTrace("getAuthToken onSuccess getAccessToken=" +
                                (TextUtils.isEmpty(authToken.getAccessToken()) ? "empty" : "***"));
                        AuthTraceUtil.recordTrace("getAuthToken onSuccess getRefreshToken=" +
                                (TextUtils.isEmpty(authToken.getRefreshToken()) ? "empty" : "***"));
                        // Both strings are passed through unchanged, and the access token goes
                        // first, as the AIMAuthToken constructor takes them.
                        callback.OnSuccess(new AIMAuthToken(authToken.getAccessToken(),
                                authToken.getRefreshToken()));
                    }

                    @Override
                    public void onException(String code, String reason) {
                        AuthTraceUtil.recordTrace("getAuthToken onException code=" + code
                                + ", reason=" + reason);
                    }
                });
            }
        });

        setting.SetLongLinkConnectionType(config.getConnectionType());
        setting.SetFileUploadConnectionType(config.getSecondaryConnectionType());

        // Every setting, including the token callback, is applied before Start is called.
        engine.Start(new AIMEngineStartListener() {
            @Override
            public void onSuccess() {
                Log.i("Auth", "onSuccess: ");

            }

            @Override
            public void onFailure(AIMError error) {
                AuthTraceUtil.recordTrace("mEngine.Start onFailure: " + error.toString());
            }
        });
        // This flag marks that Start was called. It is set whether the start listener later
        // reports onSuccess or onFailure.
        engineStarted = true;
    }

    /**
     * Returns the absolute path of a uid entry under the app's database directory, creating it as
     * a directory when absent. The result of mkdir is not checked, so the path is returned either
     * way.
     */
    private String getDataPath() {
        File file = context.getDatabasePath("uid");
        if (!file.exists()) {
            file.mkdir();
        }

        return file.getAbsolutePath();
    }

    /**
     * Hands the non-null entries' protocol infos to the settings in list order. A null proxy, a
     * null list or an empty list leaves the setting untouched. Example: the entries [e1, null, e2]
     * produce two infos, and the trace shows count=2.
     */
    private void registerSyncListeners(AuthServiceConfig config, AIMSettingService setting) {
        // register sync listeners
        if (config.getProxy() == null || config.getProxy().getSyncProtocolInfos() == null
                || config.getProxy().getSyncProtocolInfos().isEmpty()) {
            AuthTraceUtil.recordTrace("No register sync listener");
        } else {
            ArrayList<AIMSyncProtocolInfo> infos = new ArrayList<>();
            List<SyncProtocolEntry> syncProtocolEntries = config.getProxy().getSyncProtocolInfos();
            for (SyncProtocolEntry protocolEntry : syncProtocolEntries) {
                if (protocolEntry != null) {
                    infos.add(protocolEntry.getSyncProtocolInfo());
                }
            }
            AuthTraceUtil.recordTrace("Register sync listener count=" + infos.size());
            setting.SetSyncProtocolSetting(infos);
        }
    }

    @Override
    public Context getContext() {
        return this.context;
    }

    @Override
    public long getOpenId() {
        return openId;
    }

    @Override
    public String getDomain() {
        return domain;
    }

    @Override
    public boolean isInitialized() {
        AIMManager mManager = getIMManager();
        // Returns true when a manager exists for the current openId, or when Start has been called
        // and no user is set. Example: right after construction with openId 0 it returns true;
        // with openId 7 it stays false until the engine holds a manager for user "7".
        return mManager != null || (engineStarted && openId == 0);
    }

    @Override
    public boolean isLogin() {
        return loggedIn;
    }

    @Override
    public long getMainOrgId() {
        return mainOrgId;
    }

    @Override
    public void setMainOrgId(long orgId) {
        mainOrgId = orgId;
    }

    /**
     * Builds the lookup key from the current openId each time, so the result changes whenever
     * openId changes. It may return null, and callers check for that.
     */
    private AIMManager getIMManager() {
        return engine.GetIMManager(getAIMUserId());
    }

    public AIMUserId getAIMUserId() {
        // The id is sent as decimal text, so openId 42 becomes "42", paired with the configured
        // domain.
        return new AIMUserId(String.valueOf(openId), domain);
    }

    /**
     * Skips the login when already logged in. Otherwise it passes the stored openId to login,
     * which throws if that id is 0, as it is after a successful logout.
     */
    public void autoLogin() {
        AuthTraceUtil.recordTrace("autoLogin openId=" + openId);
        if (isLogin()) {
            AuthTraceUtil.recordTrace("autoLogin login success.");
        } else {
            login(openId);
        }
    }

    /**
     * This method may block for up to a minute inside createIMManager. The field openId is set
     * there, and loginImp reads the field rather than this parameter.
     */
    public void login(long openId) {
        if (openId <= 0) {
            AuthTraceUtil.recordTrace("login login userId<0");
            throw new RuntimeException("login login userId<0");
        }
        if (createIMManager(openId)) {
            loginImp();
        }
    }

    private void loginImp() {
        AuthTraceUtil.recordTrace("loginImp auth service login openId=" + openId);
        // A successful call does not set loggedIn. That flag changes only when the engine reports
        // CS_AUTHED.
        AIMManager imManager = getIMManager();
        if (imManager != null) {
            AIMAuthService auth = getIMManager().GetAuthService();
            auth.Login();
        }
    }

    @Override
    public void logout() {
        // With no manager for the current openId, the method returns silently and no broadcast is
        // sent.
        final AIMManager mManager = getIMManager();
        if (mManager == null) {
            AuthTraceUtil.recordTrace("logout getAIMManager=null ");
            return;
        }

        AuthTraceUtil.recordTrace("logout ");

        AIMAuthService auth = mManager.GetAuthService();
        auth.Logout(new AIMLogoutListener() {
            @Override
            public void OnSuccess() {
                AuthTraceUtil.recordTrace("logout ");
                loggedIn = false;
                // After this reset, getIMManager looks up user "0", so isInitialized and autoLogin
                // behave as if no user had been set.
                openId = 0;
                sendBroadcast(ACTION_LOGOUT, null);
            }

            @Override
            public void OnFailure(AIMError error) {
                // A failed logout leaves loggedIn and openId unchanged and is only traced when an
                // error object is present.
                if (error != null) {
                    AuthTraceUtil.recordTrace("logout OnFailure:" + error.getCode()
                            + ", reason=" + error.toString());
                }
            }
        });
    }

    /**
     * Uses the stored openId, so it returns false while no user is set.
     */
    public boolean createIMManagerForCurrentUser() {
        return createIMManager(openId);
    }

    /**
     * Returns false for ids of 0 or below without touching any state. Otherwise it returns true
     * unless the wait is interrupted.
     */
    public boolean createIMManager(long openId) {
        boolean result = false;
        if (openId <= 0) {
            AuthTraceUtil.recordTrace("createIMManager onFailure: userId<0");
            return result;
        }
        AuthTraceUtil.recordTrace("createIMManager openId=" + openId);
        AIMUserId userId = new AIMUserId(String.valueOf(openId), this.domain);
        AIMManager imManager = engine.GetIMManager(userId);
        // If the engine already has a manager for this user, only openId is switched. Sync and
        // auth listeners are not added again on this path.
        if (imManager != null) {
            this.openId = openId;
            AuthTraceUtil.recordTrace("createIMManager onSuccess: exist manager ");
            result = true;
        } else {
            // The latch lets this thread block until the asynchronous create reports back. Both
            // onSuccess and onFailure count it down, so either outcome releases the wait.
            final CountDownLatch managerLatch = new CountDownLatch(1);
            engine.CreateIMManager(userId, new HashMap<>(), new AIMManagerCreateListener() {
                @Override
                public void onSuccess(AIMManager manager) {
                    AuthTraceUtil.recordTrace("createIMManager onSuccess: ");
                    managerLatch.countDown();
                }

                @Override
                public void onFailure(AIMError error) {
                    AuthTraceUtil.recordTrace("createIMManager onFailure: ", error == null ? "" :
                            error.toString());
                    managerLatch.countDown();
                }
            });

            // wait up to one minute; continues on timeout as well
            try {
                managerLatch.await(1, TimeUnit.MINUTES);
            } catch (InterruptedException e) {
                e.printStackTrace();
                AuthTraceUtil.recordTrace("createIMManager onFailure await exception: ",
                        e.getMessage());
                // On interrupt, openId keeps its previous value and no listeners are attached.
                return result;
            }
            // Reached after success, failure or timeout alike. openId must be set before the two
            // calls below because they find the manager through getIMManager, which reads it; if
            // no manager exists they trace and return.
            this.openId = openId;
            addSyncListeners();
            addAuthListener();
            result = true;
        }

        return result;
    }

    /**
     * Attaches each entry's handlers to the current manager's sync service. It returns early if
     * there is no manager, no sync service, no proxy, or a null or empty list.
     */
    private void addSyncListeners() {
        AIMManager mManager = getIMManager();
        if (mManager == null) {
            AuthTraceUtil.recordTrace("addSyncListener mManager==null.");
            return;
        }

        AIMSyncService syncService = mManager.GetSyncService();
        if (syncService == null) {
            AuthTraceUtil.recordTrace("addSyncListener syncService==null.");
            return;
        }

        if (config.getProxy() == null) {
            return;
        }
        if (config.getProxy() == null || config.getProxy().getSyncProtocolInfos() == null
                || config.getProxy().getSyncProtocolInfos().isEmpty()) {
            AuthTraceUtil.recordTrace("addSyncListener syncProtocolInfoProxy()==null. " +
                    "or getSyncProtocolInfos() is empty.");
            return;
        }

        List<SyncProtocolEntry> syncProtocolInfos = config.getProxy().getSyncProtocolInfos();
        AuthTraceUtil.recordTrace("addSyncListener size=" + syncProtocolInfos.size());

        int bizType;
        for (SyncProtocolEntry info : syncProtocolInfos) {
            if (info != null) {
                // The protocol's biz type, cast to int, keys both registrations for this entry.
                bizType = (int) info.getSyncProtocolInfo().getBizType();

                // The event listener is optional and is skipped when null, but the data handler is
                // always registered.
                if (info.getBizEventListener() != null) {
                    syncService.AddSyncBizEventListener(bizType, info.getBizEventListener());
                }

                syncService.AddSyncDataHandler(bizType, info.getDataHandler());
            }
        }
    }

    /**
     * Each call adds a new listener to the current manager's auth service. createIMManager calls
     * this only when it creates a manager.
     */
    private void addAuthListener() {
        AIMManager mManager = getIMManager();
        if (mManager == null) {
            AuthTraceUtil.recordTrace("addAuthListener getAIMManager=null ");
            return;
        }

        AIMAuthService authService = mManager.GetAuthService();
        AIMAuthListener listener = new AIMAuthListener() {
            @Override
            public void OnDeviceStatus(int status, int deviceType, int sameTypeDeviceMaxNum,
                                       long deviceVersion) {
                AuthTraceUtil.recordTrace("OnDeviceStatus "
                        + status + " "
                        + deviceType + " "
                        + sameTypeDeviceMaxNum + " "
                        + deviceVersion);
                notifyDeviceStatus(status, deviceType, sameTypeDeviceMaxNum, deviceVersion);
            }

            @Override
            public void OnKickout(String msg) {
                AuthTraceUtil.recordTrace("OnKickout " + msg);
                // In-process listeners are told first; the broadcast is then queued through
                // sendBroadcast.
                notifyKickout(msg);
                broadcastKickout(msg);
            }

            @Override
            public void OnGetAuthCodeFailed(int code, String msg) {
                Log.d("Auth", "OnGetAuthCodeFailed " + code + " " + msg);
                notifyAuthCodeFailed(code, msg);
            }

            @Override
            public void OnConnectionStatusChanged(AIMConnectionStatus aimConnectionStatus) {
                AuthTraceUtil.recordTrace("OnConnectionStatusChanged " + aimConnectionStatus);
                DingAuthService.this.onConnectionStatusChanged(aimConnectionStatus);
            }

            // This event is ignored.
            @Override
            public void OnMainServerCookieRefresh(String s) {

            }
        };
        authService.AddListener(listener);
    }

    /**
     * The notify methods below share one shape: walk a snapshot of the listeners, skip nulls, and
     * call one method on each, on the thread that delivered the SDK event.
     */
    private void notifyDeviceStatus(int status, int deviceType, int sameTypeDeviceMaxNum,
                                    long deviceVersion) {
        Iterator<AuthStateListener> iterator = listeners.iterator();
        while (iterator.hasNext()) {
            AuthStateListener listener = iterator.next();
            if (listener != null) {
                listener.onDeviceStatus(status, deviceType, sameTypeDeviceMaxNum, deviceVersion);
            }
        }
    }

    private void notifyKickout(String msg) {
        Iterator<AuthStateListener> iterator = listeners.iterator();
        while (iterator.hasNext()) {
            AuthStateListener listener = iterator.next();
            if (listener != null) {
                listener.onKickout(msg);
            }
        }
    }

    private void notifyAuthCodeFailed(int code, String msg) {
        Iterator<AuthStateListener> iterator = listeners.iterator();
        while (iterator.hasNext()) {
            AuthStateListener listener = iterator.next();
            if (listener != null) {
                listener.onAuthCodeFailed(code, msg);
            }
        }
    }

    /**
     * A null status is ignored. The four named statuses map to their own notifications, and any
     * other value counts as disconnected.
     */
    private void onConnectionStatusChanged(AIMConnectionStatus aimConnectionStatus) {
        if (aimConnectionStatus != null) {
            switch (aimConnectionStatus) {
                case CS_AUTHED:
                    AuthTraceUtil.recordTrace("OnConnectionStatusChanged Success. ");
                    // loggedIn is set before listeners run, so a listener that calls isLogin
                    // already sees true.
                    loggedIn = true;
                    notifyAuthed();
                    broadcastLogin();
                    break;
                case CS_AUTHING:
                    notifyAuthing();
                    break;
                case CS_CONNECTED:
                    notifyConnected();
                    break;
                case CS_CONNECTING:
                    notifyConnecting();
                    break;
                default:
                    notifyDisconnected();
                    break;
            }
        }
    }

    /**
     * Besides the AuthStateListeners, WKManager's connection listeners get onConnected here. For
     * them, connected means authenticated; CS_CONNECTED reaches only AuthStateListeners.
     */
    private void notifyAuthed() {
        Iterator<AuthStateListener> iterator = listeners.iterator();
        while (iterator.hasNext()) {
            AuthStateListener listener = iterator.next();
            if (listener != null) {
                listener.onAuthed();
            }
        }

        // From here on, the name listeners refers to the WKManager list and shadows the field.
        List<ConnectionListener> listeners = WKManager.getConnectionListeners();
        if (listeners != null) {
            AuthTraceUtil.recordTrace("notifyConnectionStatusAuthed WKManager " +
                    "connectionListeners.size=", String.valueOf(listeners.size()));
            Iterator<ConnectionListener> iterator2 = listeners.iterator();
            while (iterator2.hasNext()) {
                ConnectionListener listener = iterator2.next();
                if (listener != null) {
                    listener.onConnected();
                }
            }
        }
    }

    private void notifyAuthing() {
        Iterator<AuthStateListener> iterator = listeners.iterator();
        while (iterator.hasNext()) {
            AuthStateListener listener = iterator.next();
            if (listener != null) {
                listener.onAuthing();
            }
        }
    }

    private void notifyConnected() {
        Iterator<AuthStateListener> iterator = listeners.iterator();
        while (iterator.hasNext()) {
            AuthStateListener listener = iterator.next();
            if (listener != null) {
                listener.onConnected();
            }
        }
    }

    private void notifyConnecting() {
        Iterator<AuthStateListener> iterator = listeners.iterator();
        while (iterator.hasNext()) {
            AuthStateListener listener = iterator.next();
            if (listener != null) {
                listener.onConnecting();
            }
        }
    }

    private void notifyDisconnected() {
        Iterator<AuthStateListener> iterator = listeners.iterator();
        while (iterator.hasNext()) {
            AuthStateListener listener = iterator.next();
            if (listener != null) {
                listener.onDisconnected();
            }
        }

        List<ConnectionListener> listeners = WKManager.getConnectionListeners();
        if (listeners != null) {
            AuthTraceUtil.recordTrace("notifyConnectionStatusUnConnected WKManager " +
                    "connectionListeners.size=", String.valueOf(listeners.size()));
            Iterator<ConnectionListener> iterator2 = listeners.iterator();
            while (iterator2.hasNext()) {
                ConnectionListener listener = iterator2.next();
                if (listener != null) {
                    // WKManager listeners are given an empty reason string on every disconnect.
                    listener.onDisconnected("");
                }
            }
        }
    }

    /**
     * Ignores null, and ignores a listener already present, as judged by equals.
     */
    public void addOnAuthListener(AuthStateListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /**
     * Removes only the first matching entry. A listener appended twice is notified twice per event
     * and needs two removals.
     */
    public void removeOnAuthListener(AuthStateListener listener) {
        listeners.remove(listener);
    }

    /**
     * Unlike addOnAuthListener, this allows duplicates.
     */
    public void appendOnAuthListener(AuthStateListener listener) {
        if (listener != null) {
            listeners.add(listener);
        }
    }

    /**
     * These are intent actions sent through LocalBroadcastManager, which delivers them only within
     * this app's process.
     */
    public static final String ACTION_LOGIN = "com.alibaba.wukong.auth.LOGIN";
    public static final String ACTION_KICKOUT = "com.alibaba.wukong.auth.KICKOUT";
    public static final String ACTION_LOGOUT = "com.alibaba.wukong.auth.LOGOUT";

    private void broadcastLogin() {
        Bundle bundle = new Bundle();
        // The openId read here is captured in the bundle at call time, before the send is posted.
        bundle.putLong("openId", getOpenId());
        bundle.putString("domain", getDomain());
        sendBroadcast(ACTION_LOGIN, bundle);
    }

    private void broadcastKickout(String msg) {
        // The msg extra is added only for a non-empty message, so receivers see no extras when the
        // message is null or "".
        if (!TextUtils.isEmpty(msg)) {
            Bundle bundle = new Bundle();
            bundle.putString("msg", msg);
            sendBroadcast(ACTION_KICKOUT, bundle);
        } else {
            sendBroadcast(ACTION_KICKOUT, null);
        }
    }

    /**
     * The send is passed to CallbackUtils.runOnUiThread. The action and bundle are captured as
     * final values, and the intent is built inside the runnable.
     */
    private void sendBroadcast(final String action, final Bundle bundle) {
        AuthTraceUtil.recordTrace("[AuthService] sendBroadcast  action=", action);
        CallbackUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LocalBroadcastManager manager = LocalBroadcastManager.getInstance(context);
                Intent intent = new Intent(action);
                if (bundle != null) {
                    intent.putExtras(bundle);
                }
                manager.sendBroadcast(intent);
            }
        });
    }
}
