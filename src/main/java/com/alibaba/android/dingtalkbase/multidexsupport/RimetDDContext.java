/*
 * Sets up the application context in two phases: attachBaseContext registers service
 * implementations, IM services, the message factory, the encrypted database and the home
 * navigation target, and runMethodOnCreate then wires push keys, media and image settings,
 * logging, statistics, plugins and a conversation listener. Both phases do their main work only
 * when Doraemon reports the main process. The create phase uses the IM engine that the attach
 * phase launches, so it is meant to run after attach in the same process. Gson and AudioManager
 * are created lazily and cached in fields, and login state comes from the auth service open id.
 */
package com.alibaba.android.dingtalkbase.multidexsupport;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.text.TextUtils;

import com.alibaba.android.dingtalk.navigator.NavigatorInterface;
import com.alibaba.android.dingtalk.search.base.SearchInterface;
import com.alibaba.android.dingtalk.userbase.AccountInterface;
import com.alibaba.android.dingtalk.userbase.ContactInterface;
import com.alibaba.android.dingtalk.userbase.NameInterface;
import com.alibaba.android.dingtalk.userbase.UserEngineInterface;
import com.alibaba.android.dingtalk.userbase.model.UserProfileObject;
import com.alibaba.android.dingtalkim.base.IMInterface;
import com.alibaba.android.dingtalkim.base.model.DingtalkMessage;
import com.alibaba.android.dingtalkim.base.plugins.ChatLocalFilePreviewPlugin;
import com.alibaba.bee.DBManager;
import com.alibaba.dingtalk.cspacebase.space.SpaceInterface;
import com.alibaba.dingtalk.launcherbase.MainModuleInterface;
import com.alibaba.dingtalk.telebase.TelConfInterface;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.DoraemonLog;
import com.alibaba.doraemon.IDoraemonSwitchProvider;
import com.alibaba.doraemon.UserAgentFetcher;
import com.alibaba.doraemon.image.ImageMagician;
import com.alibaba.doraemon.navigator.Authenticator;
import com.alibaba.doraemon.statistics.Statistics;
import com.alibaba.laiwang.alive.AliveManager;
import com.alibaba.laiwang.xpn.XpnUtils;
import com.alibaba.taurus.dingtalkadapter.main.MainImpl;
import com.alibaba.taurus.dingtalkadapter.search.SearchImpl;
import com.alibaba.taurus.dingtalkadapter.space.SpaceInterfaceImpl;
import com.alibaba.taurus.dingtalkadapter.tele.TeleImpl;
import com.alibaba.taurus.dingtalkadapter.user.AccountImpl;
import com.alibaba.taurus.dingtalkadapter.user.ContactImpl;
import com.alibaba.taurus.dingtalkadapter.user.NameImpl;
import com.alibaba.taurus.dingtalkadapter.user.UserEngineImpl;
import com.alibaba.wukong.Callback;
import com.alibaba.wukong.WKManager;
import com.alibaba.wukong.auth.AuthService;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.ConversationListener;
import com.alibaba.wukong.im.ConversationService;
import com.alibaba.wukong.im.ExtendedMessage;
import com.alibaba.wukong.im.IMEngine;
import com.alibaba.wukong.im.MessageProxy;
import com.alibaba.wukong.settings.CloudSettingService;
import com.alibaba.wukong.sync.SyncService;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.mpaas.nebula.adapter.api.MPNebula;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import me.leolin.shortcutbadger.ShortcutBadger;

import org.jetbrains.annotations.NotNull;

import unnamed.AppContextHolder;
import unnamed.AppResources;
import unnamed.AppRuntime;
import unnamed.AnalyticsServiceManager;
import unnamed.BaseAppContext;
import unnamed.BundleLogUtil;
import unnamed.ChatBackground;
import unnamed.ChatDocumentPreviewPlugin;
import unnamed.CloudSettingManager;
import unnamed.ComponentManager;
import unnamed.ConfigModel2;
import unnamed.ConfigProvider;
import unnamed.CurrentNickProvider;
import unnamed.DataListener2;
import unnamed.DecryptMessageFilter;
import unnamed.DingGuardManager;
import unnamed.DingMessagePlugin;
import unnamed.DingSecretManager;
import unnamed.DingtalkBase;
import unnamed.EmojiSpanBuilder;
import unnamed.EncryptManager;
import unnamed.FeatureConfig;
import unnamed.FeatureConfigManager;
import unnamed.FilterWordsCheckPlugin;
import unnamed.FooterPlugin;
import unnamed.HomeSessionListHeaderPlugin;
import unnamed.ImErrorConverter;
import unnamed.ImSdkInitializer;
import unnamed.InterfaceFactory;
import unnamed.LinkClickListener;
import unnamed.MessageDecryptPlugin;
import unnamed.MessageMenuPlugin;
import unnamed.MessagePlugin;
import unnamed.MessageSendPlugin;
import unnamed.MessageType1Plugin;
import unnamed.MessageType2Plugin;
import unnamed.MessageType3Plugin;
import unnamed.MessageType4Plugin;
import unnamed.MessageType6000Plugin;
import unnamed.MessagingBootstrap;
import unnamed.NoOpCloudSettingService;
import unnamed.OrganizationPathPlugin;
import unnamed.PhotoPreviewCoverPlugin;
import unnamed.PluginManager;
import unnamed.ResourceUtil;
import unnamed.ResponseCallback3;
import unnamed.SecretChatHelper;
import unnamed.StringUtils2;
import unnamed.SuperiorOrganizationPlugin;
import unnamed.TenantExtensionProvider;
import unnamed.TfsImageStrategyConfig;
import unnamed.TraceHelper;
import unnamed.TraceLogger2;
import unnamed.UserNickSource;
import unnamed.ArtifactLocator;
import unnamed.ServiceLocator;
import unnamed.WkAlarmListenerAdapter;

public class RimetDDContext extends BaseAppContext {

    /**
     * The same value becomes the plain, authenticated and CDN media host of the image strategy
     * built in initDoraemon.
     */
    private String MEDIA_HOST = "media-host.example:7001";// 默认值，会在initDoraemon中被环境配置覆盖

    /**
     * Passed only as the authenticated media path of the image strategy and never reassigned.
     */
    private String MEDIA_PATH = "ddmedia";

    /**
     * Filled on the first genAudioManager call and reused afterwards.
     */
    private AudioManager mAudioManager;

    /**
     * Filled on the first getGson call and reused afterwards.
     */
    private Gson mGson;

    @Override
    public long getCurrentUid() {
        // The auth service open id serves as the current uid, and isLogin uses the same value.
        return AuthService.getInstance().getOpenId();
    }

    @Override
    public Gson getGson() {
        // Built on first use: only fields carrying Gson's @Expose annotation are serialized, null
        // fields are written out, and characters such as < and > are not HTML-escaped.
        if (mGson == null) {
            mGson = new GsonBuilder().serializeNulls().disableHtmlEscaping().excludeFieldsWithoutExposeAnnotation().create();
        }
        return mGson;
    }

    @Override
    public String getWKUserAgent() {
        return "";
    }

    @Override
    public AudioManager genAudioManager() {
        if (mAudioManager == null) {
            // Looked up from the application context once, then the cached instance is returned on
            // every later call.
            mAudioManager = (AudioManager)getApplication().getSystemService(Context.AUDIO_SERVICE);
        }
        return mAudioManager;
    }

    @Override
    public boolean isLogin() {
        // A positive open id means logged in, so zero or a negative id counts as logged out.
        return AuthService.getInstance().getOpenId() > 0;
    }

    @Override
    public Locale getLocale() {
        return Locale.getDefault();
    }

    @Override
    public void setLocale() {
        // 不需要实现
    }

    @Override
    public Locale getSystemLocale() {
        return Locale.getDefault();
    }

    @Override
    public void setAppFront() {
        // 不需要实现
    }

    @Override
    public void setAppBack() {
        // 不需要实现
    }

    @Override
    public void logout(Activity activity) {
        // Signs out of the auth service first, then destroys the IM SDK, then notifies the IM
        // interface, which is the same teardown clearLocalCache runs without the sign-out.
        AuthService.getInstance().logout();
        ImSdkInitializer.destroy();
        IMInterface.getInterfaceImpl().onUserLogout();
    }

    @Override
    public void clearLocalCache() {
        // Tears down the IM SDK and notifies the IM interface as logout does, but leaves the auth
        // session in place.
        ImSdkInitializer.destroy();
        IMInterface.getInterfaceImpl().onUserLogout();
    }

    @Override
    public void updateQuotaCenter(long freedSize) {
        // 不需要实现
    }

    @Override
    public void registerAccountReceiver() {
        // 不需要实现
    }

    @Override
    public void unRegisterAccountReceiver() {
        // 不需要实现
    }

    @Override
    public void loginSuccess() {
    }

    @Override
    public void attachBaseContext() {
        // The superclass runs first, then initAppContext registers the service adapters that the
        // main-process setup below looks up through the interface getters.
        super.attachBaseContext();
        initAppContext();
        Doraemon.init(getApplication());
        // Other processes stop here, with only the service registry and Doraemon initialized.
        if (Doraemon.isMainProcess()) {
            // Both feature switches are reported as off.
            FeatureConfigManager.getInstance().setConfig(new FeatureConfig() {
                @Override
                public boolean isSystemUiFlagOpen() {
                    return false;
                }

                @Override
                public boolean isForbidLocationMock() {
                    return false;
                }
            });
            // One instance is shared: it is registered with IMEngine here and handed to
            // CloudSettingManager further down, so both hold the same object.
            CloudSettingService settingService = new NoOpCloudSettingService();
            // 同步模块可插拔实现
            IMEngine.registerIMService(SyncService.class, SyncService.getInstance());
            // Sync and cloud-setting services are registered before
            // ImSdkInitializer.registerServices runs.
            IMEngine.registerIMService(CloudSettingService.class, settingService);
            ImSdkInitializer.registerServices(getApplication());

            // Supplies nicknames to the IM SDK: the current user's nick comes from the user
            // engine, and batches are resolved through contact profiles.
            ImSdkInitializer.setUserEngine(new UserNickSource() {
                @Override
                public String getCurrentUserNick() {
                    return UserEngineInterface.getInterfaceImpl().getCurrentNick();
                }

                @Override
                public void getUserNicks(List<Long> list, final Callback<Map<Long, String>> callback) {
                    if (callback == null) {
                        // Without a callback there is nowhere to deliver results, so the profile
                        // lookup is skipped.
                        return;
                    }

                    ContactInterface.getInterfaceImpl().getUserProfileList(list, new DataListener2<List<UserProfileObject>>() {
                        @Override
                        public void onDataReceived(List<UserProfileObject> object) {
                            // Builds a uid-to-nick map, skipping null profiles; a null list yields
                            // an empty map, and a repeated uid keeps the last nick, so profiles
                            // (1,"a"), null, (2,"b") give {1=a, 2=b}.
                            Map<Long, String> map = new HashMap<Long, String>();
                            if (object != null) {
                                for (UserProfileObject obj : object) {
                                    if (obj != null) {
                                        map.put(obj.uid, obj.nick);
                                    }
                                }
                            }
                            callback.onSuccess(map);
                        }

                        @Override
                        public void onProgress(Object data, int progress) {
                        }

                        @Override
                        public void onException(String reason, String errorCode) {
                            // Contact lookup failures reach the caller with reason and code
                            // unchanged.
                            callback.onException(reason, errorCode);
                        }
                    });
                }
            });

            CloudSettingManager.getInstance().setCloudSettingService(settingService);
            AnalyticsServiceManager.getInstance().setListener(new WkAlarmListenerAdapter());

            // 自定义消息实现替换
            IMEngine.INSTANCE.setMessageProxy(new MessageProxy() {
                @Override
                public ExtendedMessage newInstance() {
                    return new DingtalkMessage();
                }
            });

            // The database is initialized and encryption switched on before the IM engine is
            // launched further down this block.
            DBManager.getInstance().init(getApplication());
            DBManager.getInstance().setCryptEnabled(true);

            try {
                // A keep-alive init failure is printed and swallowed so the rest of startup still
                // runs.
                AliveManager.getInstance().init(getApplication());
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Tells the navigator which activity and scheme URI stand for the home screen.
            NavigatorInterface.getInterfaceImpl().setHomeActivityName("com.alibaba.taurus.activity.HomeActivity");
            NavigatorInterface.getInterfaceImpl().setHomeActivitySchemeUri("https://portal.example/common/home.html");

            // The IM interface gets its attach callback before IMEngine.launch starts the engine.
            IMInterface.getInterfaceImpl().attachOnCreate();
            IMEngine.INSTANCE.launch(getApplication());
            // Emoji spans take the application from DingtalkBase, which initAppContext initialized
            // with this context.
            EmojiSpanBuilder.getInstance().setApplication(DingtalkBase.getInstance().getApplication());
            // for Extension情景开启
            IMEngine.INSTANCE.setExtensionInfoProvider(new CurrentNickProvider());
        }
    }

    private void initAppContext() {
        // The component manager is initialized first, then DingtalkBase is bound to this context
        // before any service implementation is stored in it.
        ComponentManager.ComponentManagerImpl.getInstance().init(getApplication());
        DingtalkBase.getInstance().init(this);
        // Each adapter is stored under its interface's class name, so a later lookup by that
        // interface resolves to the adapter registered here.
        DingtalkBase.getInstance().putServiceImpl(NameInterface.class.getName(), new NameImpl());
        DingtalkBase.getInstance().putServiceImpl(com.alibaba.android.dingtalk.userbase.AccountInterface.class.getName(), new AccountImpl());
        DingtalkBase.getInstance().putServiceImpl(ContactInterface.class.getName(), new ContactImpl());
        DingtalkBase.getInstance().putServiceImpl(UserEngineInterface.class.getName(), new UserEngineImpl());
        DingtalkBase.getInstance().putServiceImpl(TelConfInterface.class.getName(), new TeleImpl());
        DingtalkBase.getInstance().putServiceImpl(SearchInterface.class.getName(), new SearchImpl());
        DingtalkBase.getInstance().putServiceImpl(MainModuleInterface.class.getName(), new MainImpl());
        DingtalkBase.getInstance().putServiceImpl(SpaceInterface.class.getName(), new SpaceInterfaceImpl());
        // IM errors are converted by ImErrorConverter, and link clicks go to the listener below.
        DingtalkBase.getInstance().setErrorConverter(new ImErrorConverter());
        DingtalkBase.getInstance().setEventListener(new LinkClickListener() {
            @Override
            public void onClick(Context context, String url) {
                // A click opens the URL in MPNebula only when the URL is non-empty and a context
                // is present; any other click is ignored.
                if (!TextUtils.isEmpty(url) && context != null) {
                    MPNebula.startUrl(url);
                }
            }
        });

        // 首页
        ShortcutBadger.with(getApplication()).setLauncherClassName("com.alibaba.taurus.activity.HomeActivity");
    }

    @Override
    public void runMethodOnCreate() {
        // Runs in the main process only, in a fixed order: push config, media and logging, IM
        // engine and statistics, locale, secret chat, plugin config, then the conversation
        // listener.
        if (Doraemon.isMainProcess()) {
            Doraemon.setDoraemonSwitchProvider(new IDoraemonSwitchProvider() {
                @Override
                public boolean isTraceInfoForceUseWorkThread() {
                    // Forces Doraemon trace info onto a worker thread.
                    return true;
                }
            });

            // The global context holder is set before any init step that may read it.
            AppContextHolder.setContext(getApplication());
            initXPN();
            initDoraemon();
            initWukongIM();
            setLocale();
            initEncrypt();
            initPlugins();
            initConversationListener();
        }
    }

    private void initXPN() {
        // Copies the vendor push IDs, keys and secret from string resources into the shared IM
        // config model.
        ConfigModel2 model = IMInterface.getInterfaceImpl().getConfigModel();
        model.xiaomiAppId = ResourceUtil.getString(AppResources.string.xiaomi_app_id);
        model.xiaomiAppKey = ResourceUtil.getString(AppResources.string.xiaomi_app_key);

        model.huaweiAppId = ResourceUtil.getString(AppResources.string.huawei_app_id);
        model.huaweiAppKey = ResourceUtil.getString(AppResources.string.huawei_app_key);

        model.oppoAppKey = ResourceUtil.getString(AppResources.string.oppo_app_key);
        model.oppoAppSecret = ResourceUtil.getString(AppResources.string.oppo_app_secret);

        // Push debug output follows the app runtime's debug mode.
        XpnUtils.setDebug(AppRuntime.isDebugMode());
    }

    private void initDoraemon() {
        // The media host comes from the environment config provider and overwrites the field
        // before the image strategy reads it.
        ConfigProvider configProvider = ServiceLocator.getService(ConfigProvider.class);
        // 从环境配置读取媒体服务地址
        MEDIA_HOST = configProvider.getEnvConfig().getUrl(4);

        // The messaging layer is initialized before it receives the image strategy built from the
        // media host and path.
        MessagingBootstrap.initialize(getApplication());
        TfsImageStrategyConfig.Builder imageStrategyConfigBuilder = new TfsImageStrategyConfig.Builder();
        imageStrategyConfigBuilder.setMediaHost(MEDIA_HOST)
                .setAuthMediaHost(MEDIA_HOST)
                .setAuthMediaCdnHost(MEDIA_HOST)
                .setAuthMediaPath(MEDIA_PATH);
        MessagingBootstrap.setImageStrategy(imageStrategyConfigBuilder.build());

        DoraemonLog.setOutLogger(new DoraemonLog.OutLogger() {
            @Override
            public void d(String scope, String content) {
                // Debug messages are forwarded only when Doraemon is not in release mode, and both
                // levels are written through TraceLogger2.logError under the doraemon tag.
                if (Doraemon.MODE_RELEASE != Doraemon.getRunningMode()){
                    TraceLogger2.logError("doraemon", scope, content);
                }
            }

            @Override
            public void e(String scope, String content) {
                // Error messages are always forwarded, whatever the running mode.
                TraceLogger2.logError("doraemon",scope,content);
            }
        });
        // Has the interface factory create the IM interface instance once the media setup is done.
        InterfaceFactory.getInstance().createInstance(IMInterface.class);
        // 渲染图片自定义解码器
        ImageMagician magician = (ImageMagician) Doraemon.getArtifact("IMAGE");
        // Images rendered through the IMAGE artifact use GovApplicationImageDecoder.
        magician.setDecoder(new GovApplicationImageDecoder());
        // The navigator's login processor does nothing on login and reports every check as logged
        // in.
        ArtifactLocator.getNavigator(getApplication()).setLoginProcesser(new Authenticator() {
            @Override
            public void login(Context context) {
            }

            @Override
            public boolean isLogin() {
                return true;
            }
        });
    }

    public void initWukongIM() {
        // Configures the engine, then fires the IM interface's application-create hook, then
        // starts statistics.
        initWuKongEngine();

        IMInterface.getInterfaceImpl().onApplicationCreate();

        initMotu();
    }

    private void initWuKongEngine() {

        Doraemon.setUserAgentFetcher(new UserAgentFetcher() {
            @Override
            public String getUserAgent() {
                // The user agent is fetched from WKManager on each request instead of being
                // cached.
                return WKManager.getUserAgent(getApplication());
            }
        });

        // 自定义排序方式，以拓展排序逻辑
        IMEngine.INSTANCE.setConversationComparator(IMInterface.getInterfaceImpl().getConversationComparator());
    }

    private void initMotu() {

        // The statistics user id is the open id as text, or empty when not logged in: uid 123
        // gives "123", uid 0 gives "".
        long uid = AuthService.getInstance().getOpenId();
        String appKey = "0";
        String appSecurity = "0";
        String ttid = "0";
        Statistics motu = (Statistics) Doraemon.getArtifact("STATISTICS");
        String userId = uid > 0 ? String.valueOf(uid) : "";
        // TBS is always started in debug mode, while Motu takes the current running mode.
        motu.initTBS(getApplication(), ttid, Doraemon.MODE_DEBUG, appKey, appSecurity);
        motu.initMotu(userId, ttid, Doraemon.getRunningMode(), appKey, appSecurity, false);
    }

    private void initEncrypt() {
        // Secret chat is prepared before plugins are configured, and the encryption feature is
        // checked in initPlugins.
        SecretChatHelper.setupSecretChat();
    }

    private void initPlugins() {
        // Each builder slot of the shared plugin config receives one factory; the list slots hold
        // fixed-size lists from Arrays.asList.
        IMInterface.getInterfaceImpl().getConfigModel().pluginConfig.lookupBuilder = new FilterWordsCheckPlugin.FilterWordsCheckPluginFactory();
        IMInterface.getInterfaceImpl().getConfigModel().pluginConfig.headerBuilder = new ChatBackground.Factory2();
        IMInterface.getInterfaceImpl().getConfigModel().pluginConfig.avatarBuilder = new PhotoPreviewCoverPlugin.PhotoPreviewCoverPluginFactory();
        IMInterface.getInterfaceImpl().getConfigModel().pluginConfig.titleBuilder = new OrganizationPathPlugin.OrganizationPathPluginFactory();
        IMInterface.getInterfaceImpl().getConfigModel().pluginConfig.avatarLoaderBuilder = new SuperiorOrganizationPlugin.SuperiorOrganizationPluginFactory();
        IMInterface.getInterfaceImpl().getConfigModel().pluginConfig.filePreviewBuilders = Arrays.asList((ChatLocalFilePreviewPlugin.Factory)new ChatDocumentPreviewPlugin.PreviewPluginFactory());
        IMInterface.getInterfaceImpl().getConfigModel().pluginConfig.footerViewBuilders = Arrays.asList((FooterPlugin.FooterBuilder)new HomeSessionListHeaderPlugin.HomeSessionListHeaderPluginFactory());
        IMInterface.getInterfaceImpl().getConfigModel().pluginConfig.messageMenuBuilders = Arrays.asList((MessageMenuPlugin.MenuBuilder)new DingMessagePlugin.DingMessagePluginFactory());
        // Five renderer factories are registered in the order listed.
        IMInterface.getInterfaceImpl().getConfigModel().pluginConfig.customMessagePlugins = Arrays.asList(new MessagePlugin.RendererBuilder[]{new MessageType1Plugin.MessageType1PluginFactory(), new MessageType3Plugin.MessageType3PluginFactory(), new MessageType4Plugin.MessageType4PluginFactory(),  new MessageType2Plugin.MessageType2PluginFactory(), new MessageType6000Plugin.MessageType6000PluginFactory()});
        // Decryption filter and plugin are added only when the encryption feature is enabled; the
        // send and tenant-extension plugins are always added as single plugins.
        if (EncryptManager.getInstance().getFeatureProvider().isEncryptEnabled()) {
            PluginManager.getInstance().registerPlugin(DecryptMessageFilter.class);
            PluginManager.getInstance().registerPlugin(MessageDecryptPlugin.class);
        }
        PluginManager.getInstance().registerSinglePlugin(MessageSendPlugin.class);
        PluginManager.getInstance().registerSinglePlugin(TenantExtensionProvider.class);
    }

    private void initConversationListener() {
        // Requests a group key for each newly added conversation; the results are only logged or
        // traced and change no state here.
        IMEngine.getIMService(ConversationService.class).addConversationListener(new ConversationListener() {
            @Override
            public void onAdded(@NotNull List<Conversation> list) {
                BundleLogUtil.logInfo(ConversationService.class.getName(), "list");
                if (list != null) {
                    for (Conversation conversation : list) {
                        // Conversations that are null or whose id is empty are logged and skipped,
                        // while the rest of the list is still processed.
                        if (conversation != null && !StringUtils2.isEmpty(conversation.conversationId())) {
                            DingSecretManager.getInstance().requestGroupKey(conversation.conversationId(), new ResponseCallback3() {
                                @Override
                                public void onError(int code, String reason) {
                                    BundleLogUtil.logInfo(DingGuardManager.class.getName(), "requestGroupKey error = " + code + "," + reason);
                                    // Failures are also traced with the numeric code turned into
                                    // text.
                                    TraceHelper.traceError("conversation_service", "request_group_key", String.valueOf(code), reason);
                                }

                                @Override
                                public void onResponse(int i, Object o) {
                                    // A successful request only logs the response code.
                                    BundleLogUtil.logInfo(DingGuardManager.class.getName(), "requestGroupKey success = " + i);
                                }
                            });
                        } else {
                            BundleLogUtil.logMessage(RimetDDContext.class.getName(),"initConversationListener conversation or id is null");
                            continue;
                        }
                    }
                }
            }

            @Override
            public void onRemoved(@NotNull List<Conversation> list) {
            }

            @Override
            public void onRefreshed(@NotNull List<Conversation> list) {
            }
        });
    }
}
