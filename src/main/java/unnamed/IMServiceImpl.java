/*
 * Runs the IM module on the Wukong/AIM SDK. init builds the auth configuration and creates the
 * DingAuthService manager. For a stored user id above 0, it also binds per-user services and
 * reconnects. login creates the manager for an id, notifies SessionListeners, reports to its
 * callback and then starts the SDK sign-in. logout detaches the auth listener, clears the cache
 * and notifies listeners. Shared state is imManager, userId, loginStatus and the listener list.
 * init must run first: while imManager is null, login fails with code -1. The conversation methods
 * look up staff or sessions and open the chat page through the Navigator.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.alibaba.android.ark.AIMConnectionType;
import com.alibaba.android.ark.AIMMediaHost;
import com.alibaba.android.ark.AIMMediaHostType;
import com.alibaba.android.dingtalk.auth.AuthServiceConfig;
import com.alibaba.android.dingtalk.userbase.model.UserProfileObject;
import com.alibaba.android.dingtalkim.base.IMInterface;
import com.alibaba.dinggov.bundle.account.AccountService;
import com.alibaba.dinggov.bundle.account.model.LoginResponse;
import com.alibaba.dinggov.bundle.contact.model.Staff;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.navigator.IntentRewriter;
import com.alibaba.doraemon.navigator.Navigator;
import com.alibaba.taurus.im.base.idl.NotificationModel;
import com.alibaba.taurus.im.base.model.IMConfig;
import com.alibaba.taurus.im.ding.repository.DingService;
import com.alibaba.wukong.Callback;
import com.alibaba.wukong.auth.AuthService;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.ConversationService;
import com.alibaba.wukong.im.IMEngine;
import com.selrovel.protocol.media.MediaIdManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.leolin.shortcutbadger.ShortcutBadger;

/**
 * IM模块对外统一监护管理类
 */
public class IMServiceImpl implements IMService {
    static {
        // Loaded in a static block so the native libraries are present before any instance reaches
        // the SDK; a library that cannot be found makes class initialization fail with
        // UnsatisfiedLinkError.
        System.loadLibrary("c++_shared");
        System.loadLibrary("openssl");
        System.loadLibrary("sqlite3");
        System.loadLibrary("GaeaLwp");
        System.loadLibrary("GaeaLwpOverBifrost");
        System.loadLibrary("aim");
    }
    /**
     * Maps a user id, as a string (42 becomes "42"), to whether the IM manager was created for it.
     * Each single get, put or remove is synchronized on the map.
     */
    private Map<String, Boolean> loginStatus = Collections.synchronizedMap(new HashMap<String, Boolean>(2));
    /**
     * Id last bound by initServices. logout and kickout use it to drop that user's loginStatus
     * entry, and getUserId returns it.
     */
    private long userId;
    private boolean loggedIn; // createIMManager是否成功
    /**
     * Created once in initAuthService; it stays null until init runs, which login and connectIM
     * check.
     */
    private DingAuthService imManager;
    /**
     * Connection and auth callbacks from the SDK. Most only log; onKickout also clears the current
     * user's login state and the local cache, then passes the description to every
     * SessionListener.
     */
    private AuthStateListener connectionListener = new AuthStateListener() {
        @Override
        public void onDisconnected() {
            LogUtil.logDebug("IM", "IMServiceImpl", "onConnectionStatusUnConnected");
        }

        @Override
        public void onConnecting() {
            LogUtil.logDebug("IM", "IMServiceImpl", "onConnectionStatusConnecting");
        }

        @Override
        public void onConnected() {
            LogUtil.logDebug("IM", "IMServiceImpl", "onConnectionStatusConnected");
        }

        @Override
        public void onAuthing() {
            LogUtil.logDebug("IM", "IMServiceImpl", "onConnectionStatusAuthing");
        }

        @Override
        public void onAuthed() {
            LogUtil.logDebug("IM", "IMServiceImpl", "onConnectionStatusAuthed");
        }

        @Override
        public void onAuthCodeFailed(int errorCode, String errorMessage) {
            LogUtil.logError("IM", "IMServiceImpl", "onGetAuthCodeFailed errorCode=" + errorCode + ", errorMessage=" + errorMessage);

        }

        @Override
        public void onKickout(String desc) {
            LogUtil.logError("IM", "IMServiceImpl", "onKickout:" + desc);

            loginStatus.remove(String.valueOf(userId));/* 账号被踢下线,清空登录状态 */

            DingtalkBase.getInstance().getDDContext().clearLocalCache();

            if (!ListUtils.isNullOrEmpty(listeners)) {
                for (SessionListener listener : listeners) {
                    listener.onKickout(desc);
                }
            }
        }

        @Override
        public void onDeviceStatus(int type, int deviceType, int status, long time) {
            LogUtil.logDebug("IM", "IMServiceImpl", "onDeviceStatus type=" + type + ",deviceType=" + deviceType
                + ", status=" + status + ", time=" + time);
        }
    };

    /**
     * IM鉴权service配置项
     */
    private AuthServiceConfig.Builder authConfigBuilder;
    private IMConfig imConfig;
    /**
     * Supplies tokens whenever the SDK asks. Each fetch runs an account login and hands the
     * DingTalk access and refresh tokens to the SDK's callback.
     */
    private AuthTokenProvider authTokenProvider = new AuthTokenProvider() {

        // Failed fetches since the last good one, kept across calls. A non-null success resets it.
        // The third failure in a row sends an extra trace and restarts the count: failures 1, 2
        // and 3 trigger one extra trace, and failures 4, 5 and 6 trigger another.
        private int errorCount = 0;

        @Override
        public void fetchAuthToken(final Callback<AuthToken> callback) {
            AccountService accountService = ServiceLocator.getService(AccountService.class);
            accountService.login(new ApiCallback<LoginResponse>() {

                @Override
                public void onSuccess(LoginResponse loginResponse) {
                    //获取token成功,设置到IMSDK中
                    if (loginResponse == null) {
                        // A null response neither resets the error count nor answers the SDK
                        // callback.
                        LogUtil.logError("IM", "IMServiceImpl", "getAuthToken Success loginResponse=null.");
                    } else {
                        errorCount = 0;
                        LogUtil.logDebug("IM", "IMServiceImpl", "getAuthToken Success");
                        if (callback != null) {
                            callback.onSuccess(new AuthToken(loginResponse.dd_access_token, loginResponse.dd_refresh_token));
                        }
                    }
                }

                @Override
                public void onFailure(ErrorResult errorResult) {
                    handleFailure(errorResult);
                }

                public void handleFailure(ErrorResult errorMessage) {
                    if (errorMessage == null) {
                        // With a null error, the SDK callback is not notified and the count does
                        // not change.
                        LogUtil.logError("IM", "IMServiceImpl", "getAuthToken Error errorMessage=null.");
                    } else {
                        if (callback != null) {
                            callback.onException(errorMessage.getErrorCode(), errorMessage.getErrorMsg());
                        }

                        LogUtil.logError("IM", "IMServiceImpl", "getAuthToken Error errorCode=" + errorMessage.getErrorCode()
                            + ", errorMsg=" + errorMessage.getErrorMsg());

                        TraceHelper.traceError("IM", "refresh_token", errorMessage.errorCode, errorMessage.errorMsg);

                        errorCount++;
                        if (errorCount == 3) {// 累计3次错误时额外上报并重新计数
                            errorCount = 0;
                            TraceHelper.traceError("IM", "refresh_token_three", errorMessage.errorCode, errorMessage.errorMsg);
                        }
                    }
                }
            });
        }
    };
    /**
     * Session listeners added through addListener, each once; they are notified on login, logout
     * and kickout.
     */
    private List<SessionListener> listeners = new ArrayList<>();

    @Override
    public void init(@NonNull IMConfig imConfig) {
        this.imConfig = imConfig;
        // Auth setup comes first because it creates imManager. Without it, connectIM below would
        // skip autoLogin, since the manager would still be null.
        initAuthService(imConfig);
        MediaIdManager.setDefaultDomain(imConfig.getMediaUrl(),
            imConfig.getMediaCdnHost(),
            imConfig.getAuthMediaHost(),
            imConfig.getAuthMediaHost());

        //登录过
        if (imConfig.getUserId() > 0) {
            // A stored user id above 0 marks an earlier sign-in, so per-user services are bound
            // and the SDK reconnects without a fresh login. Otherwise the caller has to call
            // login.
            initServices(imConfig.getUserId());
            connectIM();
        }
        // Registered on every init, whether or not a user is stored, so a later status event of 3
        // still logs out.
        registerBadgeListener();
    }

    private void initAuthService(IMConfig imConfig) {
        // A single CDN media host from the config; the list is sized 1 for it.
        AIMMediaHost aimMediaHost = new AIMMediaHost(AIMMediaHostType.MEDIA_HOST_TYPE_CDN, imConfig.getMediaHost());
        ArrayList<AIMMediaHost> list = new ArrayList<>(1);
        list.add(aimMediaHost);

        // The token proxy ties the SDK to authTokenProvider, so each token request from the SDK
        // triggers an account login.
        authConfigBuilder = new AuthServiceConfig.Builder(imConfig.getApplication())
            .setDomain(imConfig.getDomain())
                .setAuthTokenGotProxy(authTokenProvider) // 设置getAuthToken的业务方代理
                .setProxy(SyncManager.getInstance().getProtocolProvider())
            .setAppKey(imConfig.getAppKey())
            .setMediaHosts(list) // 资源类型的地址
            .setFileUploadServerAddress(imConfig.getFileUploadServerAddress())
            .setConnectionType(AIMConnectionType.CONNECTION_TYPE_BIFROST) // 长链接使用Bifrost链接
            .setSecondaryConnectionType(AIMConnectionType.CONNECTION_TYPE_BIFROST)
            .setLonglinkServerAddress(imConfig.getLonglinkServerAddress())
            .setAppName(imConfig.getAppName())
            .setAppVersion(imConfig.getAppVersion())
            .setDeviceId(imConfig.getDeviceId());

        imManager = new DingAuthService(imConfig.getUserId(), authConfigBuilder.build());
        // AuthService has to be given the manager here, because logout and isLogin go through
        // AuthService.getInstance().
        AuthService.getInstance().init(imManager);
        // The listener is attached here and again on each login. logout detaches it, so kickout
        // handling returns after the next login or init.
        imManager.addOnAuthListener(connectionListener);
        // On success, the SDK services start, the login hook runs and
        // ACTION_CREATE_IM_MANAGER_SUCCESS is broadcast locally. These are the same steps login
        // takes for an id without an earlier success.
        loggedIn = imManager.createIMManagerForCurrentUser();
        if (loggedIn) {
            ImSdkInitializer.init();
            IMInterface.getInterfaceImpl().loginSuccess(AppRuntime.getApplication());

            Intent mIntent = new Intent("ACTION_CREATE_IM_MANAGER_SUCCESS");
            LocalBroadcastManager.getInstance(AppRuntime.getApplication()).sendBroadcast(mIntent);

        } else {
            LogUtil.logError("IM", "IMServiceImpl", "createIMManager failed!");
        }

        // Status is recorded only for a stored id above 0. An init without a user therefore leaves
        // loginStatus empty, and the first login for any id still runs ImSdkInitializer and
        // broadcasts.
        if (imConfig.getUserId() > 0) {
            loginStatus.put(String.valueOf(imConfig.getUserId()), loggedIn);
        }
    }

    /**
     * Called from both init and login; each call sets userId and registers new message-window and
     * Ding service instances under the same interface types.
     */
    private void initServices(long userId) {
        this.userId = userId;
        ServiceLocator.registerService(MessageWindowService.class, new MessageWindowServiceImp());
        ServiceLocator.registerService(DingService.class, new DingServiceImpl());
    }

    private void registerBadgeListener() {
        // 账号状态变为3时退出IM并清除桌面角标
        ServiceLocator.registerReceiver(StatusEvent.class, eventData -> {
            // A null event, or any status other than 3, is ignored.
            if (eventData != null && eventData.getStatus() == 3) {
                this.logout();
                ShortcutBadger.with(AppRuntime.getApplication()).remove();
            }
        });
    }

    /**
     * 登录OpenIM，统一管理登录状态
     *
     * @param id       客户User ID
     * @param callback 登录结果回调
     */
    @Override
    public void login(final long id, final LoginCallback callback) {
        // Before init there is no manager, so login fails at once with code -1 and no listener is
        // notified.
        if (imManager == null) {
            if (callback != null) {
                callback.onFailure("-1", "AuthService is null!");
            }
        } else {
            imManager.addOnAuthListener(connectionListener);
            // userId switches to the new id before the manager is created, so even a failed
            // attempt changes what getUserId and logout see.
            initServices(id);
            // Listeners hear onLogin before the outcome of the manager creation is known.
            if (!ListUtils.isNullOrEmpty(listeners)) {
                for (SessionListener listener : listeners) {
                    listener.onLogin();
                }
            }
            loggedIn = imManager.createIMManager(id);
            if (loggedIn) {
                IMInterface.getInterfaceImpl().loginSuccess(AppRuntime.getApplication());
                // Example: log in as 7, log out (which removes "7"), then log in as 7 again. The
                // lookup finds nothing, so the SDK services are restarted and the broadcast is
                // sent once more.
                Boolean loginStatus = this.loginStatus.get(String.valueOf(id));
                /*
                 * 该账号尚未成功创建过IM管理器时才初始化并发送广播
                 */
                if ((loginStatus == null) || !loginStatus) {
                    // The services still bound to a user signed in before are let go first, so
                    // that init binds them to this user's manager.
                    ImSdkInitializer.destroy();
                    ImSdkInitializer.init();

                    Intent mIntent = new Intent("ACTION_CREATE_IM_MANAGER_SUCCESS");
                    LocalBroadcastManager.getInstance(AppRuntime.getApplication()).sendBroadcast(mIntent);
                }
                // Only a success is written; a failed creation leaves this id's earlier entry as
                // it was.
                this.loginStatus.put(String.valueOf(id), loggedIn);
            } else {
                LogUtil.logError("IM", "IMServiceImpl", "login#createIMManager failed!");
            }

            // The callback hears the result before the SDK sign-in starts. On failure with a
            // callback present, the method returns here.
            if (callback != null) {
                if (!loggedIn) {
                    callback.onFailure("-1", "createIMManager openId=" + id + " failed!");
                    return;
                } else {
                    callback.onSuccess();
                }
            }

            // Starts the SDK sign-in for this id. A success reported above only means the manager
            // was created, not that sign-in finished.
            imManager.login(id);
        }
    }

    /**
     * 重连IM
     */
    @Override
    public void connectIM() {
        if (imManager != null) {
            // Does nothing before init has created the manager.
            imManager.autoLogin();
        }
    }

    @Override
    public void logout() {
        if (imManager != null) {
            imManager.removeOnAuthListener(connectionListener);
        }
        // 清除本地缓存
        DingtalkBase.getInstance().getDDContext().clearLocalCache();

        AuthService.getInstance().logout();
        if (!ListUtils.isNullOrEmpty(listeners)) {
            for (SessionListener listener : listeners) {
                listener.onLogout();
            }
        }

        // Removes the entry for the last id bound by initServices, so the next login of that id
        // restarts the SDK services and broadcasts again.
        loginStatus.remove(String.valueOf(userId));
    }

    @Override
    public boolean isLogin() {
        // Reads the SDK's AuthService state rather than loggedIn or loginStatus, so the result can
        // differ from whether the manager was created.
        return AuthService.getInstance().isLogin();
    }

    @Override
    public synchronized void addNotificationListener(ModelListener<NotificationModel> listener) {
        if (listener != null) {
            this.registerListener(NotificationModel.class, listener);
        }
    }

    @Override
    public synchronized void removeNotificationListener(ModelListener<NotificationModel> listener) {
        if (listener != null) {
            this.unregisterListener(NotificationModel.class, listener);
        }
    }

    @Override
    public synchronized void addListener(SessionListener listener) {
        // Null listeners, and listeners already present by equals, are ignored, so each one is
        // added once.
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    @Override
    public <T> void registerListener(Class<T> type, ModelListener<T> listener) {
        // SyncManager keeps the listeners per model class, so NotificationModel listeners added
        // through the deprecated methods end up in the same registry.
        SyncManager.getInstance().registerListener(type, listener);
    }

    @Override
    public <T> void unregisterListener(Class<T> type, ModelListener<T> listener) {
        SyncManager.getInstance().unregisterListener(type, listener);
    }

    /**
     * 获取登陆者的ID
     *
     * @return 用户ID
     */
    @Override
    public long getUserId() {
        // Stays 0 until init with a stored user, or login, sets it; logout does not reset it.
        return userId;
    }

    @Override
    public void createConversation(final Activity context, final List<String> userIdList,
                                       final ApiCallback<Boolean> callBack) {
        // A null or empty id list fails with code -1 before any lookup.
        if (ListUtils.isNullOrEmpty(userIdList)) {
            if (callBack != null) {
                callBack.onFailure(new ErrorResult("-1", "userIdList is empty!"));
            }
            return;
        }

        // Staff are fetched for the ids. The success handler builds the profiles and the uid
        // array, then asks the ConversationService to create the conversation.
        ContactRepository.fetchStaffsByIds(userIdList)
            .subscribe(staffList -> {
                    // Both sizes start from the requested ids, not from staffList. staffList must
                    // not hold more entries than userIdList, and if fewer come back usersArr is
                    // cut to the staff actually returned.
                    List<UserProfileObject> userProfileObjects = new ArrayList<>(userIdList.size());
                    long[] usersArr = new long[userIdList.size()];
                    int i = 0;

                    for (Staff staff : staffList) {
                        UserProfileObject obj = new UserProfileObject();
                        obj.uid = staff.getAccountId();
                        obj.nick = staff.getName();
                        obj.avatarMediaId = staff.getAvatar();
                        userProfileObjects.add(obj);

                        usersArr[i++] = obj.uid;
                    }
                    // Example: 3 ids requested and 2 staff returned, so i is 2 and usersArr keeps
                    // only its first 2 uids.
                    usersArr = Arrays.copyOf(usersArr, i);

                    String conversationIcon;
                    // Every conversation created here gets the first default group icon.
                    conversationIcon = DefaultGroupIcons.getFirstMediaId();

                    // onSuccess opens the chat page and reports true. onException shows the SDK
                    // message, or a generic error text when it is empty, then forwards the code
                    // and message.
                    Callback<Conversation> createcallBack = new Callback<Conversation>() {
                        @Override
                        public void onProgress(Conversation conversation, int i) {
                            this.onConversationProgress(conversation, i);
                        }

                        @Override
                        public void onSuccess(Conversation conversation) {
                            this.onConversation(conversation);
                        }

                        @Override
                        public void onException(String errorCode, String errMsg) {
                            if (!TextUtils.isEmpty(errMsg)) {
                                ToastUtils5.show(errMsg);
                            } else {
                                ToastUtils5.show(context.getString(R.string.create_conversation_error));
                            }

                            if (callBack != null) {
                                callBack.onFailure(new ErrorResult(errorCode, errMsg));
                            }

                        }

                        public void onConversation(Conversation conversation) {
                            openConversationPage(context, conversation);
                            if (callBack != null) {
                                callBack.onSuccess(true);
                            }
                        }

                        public void onConversationProgress(Conversation conversation, int progress) {

                        }
                    };

                    // The title comes from the fetched profiles, not from the requested ids.
                    String title = IMInterface.getInterfaceImpl().getConversationTitleFromUserList(userProfileObjects, false);
                    Map<String, String> attachments = new HashMap<>(1);
                    // The realm id of the current session is attached under tenantId as a string.
                    attachments.put("tenantId", String.valueOf(SessionManager.getInstance().getRealmId()));

                    // The callback is wrapped through ArtifactLocator together with the activity
                    // before it is handed to the SDK.
                    IMEngine.getIMService(ConversationService.class)
                        .createConversation(ArtifactLocator.newCallback(createcallBack, Callback.class, context),
                            title, conversationIcon, null, 1, 0L,
                            attachments, usersArr);
            }, throwable -> {
                    // A failed staff lookup fails with code -1 and the throwable's message, which
                    // may be null.
                    if (callBack != null) {
                        callBack.onFailure(new ErrorResult("-1", throwable.getMessage()));
                    }
            });
    }

    @Override
    public void openConversation(final Activity context, final String sessionId,
                                    final ApiCallback<Boolean> callBack) {
        // A null or empty session id fails with code -1 before any SDK call.
        if (TextUtils.isEmpty(sessionId)) {
            if (callBack != null) {
                callBack.onFailure(new ErrorResult("-1", "sessionId is emtpy!"));
            }
            return;
        }

        // Handled the same way as in createConversation: success opens the page and reports true,
        // and errors show a toast and forward the code and message.
        Callback<Conversation> callback = new Callback<Conversation>() {
            @Override
            public void onProgress(Conversation conversation, int i) {
                this.onConversationProgress(conversation, i);
            }

            @Override
            public void onSuccess(Conversation conversation) {
                this.onConversation(conversation);
            }

            @Override
            public void onException(String errorCode, String errMsg) {
                if (!TextUtils.isEmpty(errMsg)) {
                    ToastUtils5.show(errMsg);
                } else {
                    ToastUtils5.show(context.getString(R.string.create_conversation_error));
                }

                if (callBack != null) {
                    callBack.onFailure(new ErrorResult(errorCode, errMsg));
                }

            }

            public void onConversation(Conversation conversation) {
                openConversationPage(context, conversation);
                if (callBack != null) {
                    callBack.onSuccess(true);
                }
            }

            public void onConversationProgress(Conversation conversation, int progress) {

            }
        };

        // Unlike createConversation, here the callback goes to the SDK unwrapped.
        IMEngine.getIMService(ConversationService.class)
            .getConversation(callback, sessionId);
    }

    /**
     * Does nothing for a null context; a null conversation only shows an error toast.
     */
    private void openConversationPage(Context context, final Conversation conversation) {
        if (context != null) {
            if (conversation != null) {
                Navigator navigator = (Navigator) Doraemon.getArtifact("NAVIGATOR");
                // The page is opened by URL, and the rewriter adds the conversation id to the
                // intent.
                navigator.from(context)
                    .to("https://qr.dingtalk.com/page/conversation", new IntentRewriter() {
                        @Override
                        public Intent onIntentRewrite(Intent intent) {

                            intent.putExtra("conversation_id", conversation.conversationId());

                            return intent;
                        }
                    });

                // Opening the page clears the unread count when there is one and cancels the
                // conversation's notification.
                if (conversation.unreadMessageCount() > 0) {
                    conversation.resetUnreadCount();
                }

                MessageNotifier.getInstance().cancelNotification(conversation.conversationId());
            } else {
                ToastUtils5.show(context.getString(R.string.create_conversation_error));
            }
        }
    }

    @Override
    public void openMineGroupConversations(Activity activity) {
        // Navigation is delegated to the IM interface implementation.
        IMInterface.getInterfaceImpl().navToMineGroupConversationPage(activity);
    }
}
