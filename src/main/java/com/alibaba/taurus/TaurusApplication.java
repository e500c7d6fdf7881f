package com.alibaba.taurus;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.res.Configuration;
import android.util.Log;

import com.alibaba.android.dingtalkbase.multidexsupport.DDContext;
import com.alibaba.dinggov.debug.DebugContext;
import com.alibaba.dinggov.foundation.lifecycle.AppStateTracker;
import com.alibaba.dinggov.bundle.framework.bundle.BundleBean;
import com.alibaba.wukong.WKConstants;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;

import unnamed.AppConfig;
import unnamed.AppConfigProvider;
import unnamed.AppContext2;
import unnamed.AppContextHolder;
import unnamed.AppEnvironment;
import unnamed.AppInfo3;
import unnamed.AppRuntime;
import unnamed.DeepLinkHandler;
import unnamed.DefaultAppConfigProvider;
import unnamed.DefaultServiceProvider;
import unnamed.HomeTabInitializer;
import unnamed.ProcessNameHelper;
import unnamed.ReflectiveBundleLauncher;
import unnamed.Router;
import unnamed.ScreenRotateHandler;
import unnamed.ServiceLocator;
import unnamed.UpgradeManager;
import unnamed.UriRouteHandler;

/**
 * The app. In the main process it drives the app context (RimetDDContext) and the debug tools'
 * context (DebugContext: environments, debug log), sets the context holders, the runtime, the
 * bundles and their services, the router and the home tabs. The
 * processes that host services (":name") start none of it.
 */
public class TaurusApplication extends Application {

    /**
     * The app context the Application drives. It is created by name, as the bundles' activators
     * are, so that the start does not wait for every class it reaches (IM, office, device
     * management) to build.
     */
    private static final String DD_CONTEXT_CLASS =
            "com.alibaba.android.dingtalkbase.multidexsupport.RimetDDContext";

    private DDContext ddContext;
    private DebugContext debugContext;
    private boolean mainProcess;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        mainProcess = ProcessNameHelper.isMainProcess(this);
        if (mainProcess) {
            ddContext = createDDContext();
            if (ddContext != null) {
                ddContext.setApplication(this);
                ddContext.attachBaseContext();
            }
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        if (!mainProcess) {
            return;
        }
        AppContext2.setContext(this);
        AppContextHolder.setAppContext(this);
        AppEnvironment.getInstance().setAppContext(this);
        // The current activity and the foreground/background state, from here on.
        AppStateTracker.getInstance().init(this);

        AppConfig appConfig = new AppConfig();
        appConfig.runningMode = (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0 ? "debug" : "release";
        appConfig.appKey = AppInfo3.getMetaData(this, "wk.appKey");
        appConfig.sdkId = getPackageName();
        AppRuntime.init(this, appConfig);

        ServiceLocator.initialize(this, Executors.newCachedThreadPool());
        startBundles(appConfig);
        ServiceLocator.registerService(DeepLinkHandler.class, new UriRouteHandler());
        ServiceLocator.registerService(AppConfigProvider.class, new DefaultAppConfigProvider());
        // The update check the About screen offers (AppConfigProvider.applySilence) needs it.
        UpgradeManager.getInstance().init(this);

        if (ddContext != null) {
            ddContext.onCreate();
        }
        debugContext = new DebugContext();
        debugContext.setApplication(this);
        debugContext.onCreate();
        Router.init(this);
        new HomeTabInitializer().initHomeTabs();
    }

    /** The app context, or null (logged) when its class is not in this build. */
    private DDContext createDDContext() {
        try {
            return (DDContext) Class.forName(DD_CONTEXT_CLASS).newInstance();
        } catch (Exception | LinkageError e) {
            Log.e("TaurusApplication", "app context " + DD_CONTEXT_CLASS + " not started", e);
            return null;
        }
    }

    /**
     * Starts the bundles in the order their services are needed: storage, security, trace,
     * network, config (the account's OAuth client reads the env config), the session, the account,
     * user, IM, encryption, pattern lock, the H5 container, web, todo and meetings.
     */
    private void startBundles(AppConfig appConfig) {
        Map<String, Object> imParams = new HashMap<>();
        imParams.put("Application", this);
        imParams.put("AppKey", appConfig.appKey);
        imParams.put("AppName", appConfig.appName);
        imParams.put("AppVersion", AppRuntime.getVersionName());
        // The IM domain until a sign-in hands one (the token's dd_domain): the IM SDK's own.
        imParams.put("Domain", WKConstants.DOMAIN);

        // No device guard, router or secret servers are configured.
        Map<String, Object> encryptParams = new HashMap<>();
        encryptParams.put("dingGuardServerIp", null);
        encryptParams.put("port", null);
        encryptParams.put("dingRouterServerUrl", null);
        encryptParams.put("dingSecretServerUrl", null);

        Map<String, Object> webParams = new HashMap<>();
        webParams.put("application", this);
        webParams.put("serviceProvider", new DefaultServiceProvider());
        webParams.put("screenRotateHandler", new ScreenRotateHandler());

        BundleBean[] bundles = {
                new BundleBean("storage", "com.alibaba.dinggov.bundle.foundation.storage.StorageActivator", new HashMap<>()),
                new BundleBean("security", "com.alibaba.dinggov.bundle.foundation.security.SecurityActivator", new HashMap<>()),
                new BundleBean("trace", "com.alibaba.taurus.service.AppTraceActivator", new HashMap<>()),
                new BundleBean("network", "com.alibaba.dinggov.bundle.foundation.network.NetworkActivator", new HashMap<>()),
                new BundleBean("config", "com.alibaba.taurus.config.core.ConfigActivator", new HashMap<>()),
                new BundleBean("session", "com.alibaba.dinggov.bundle.foundation.account.mozi.AccountMzActivator", new HashMap<>()),
                new BundleBean("account", "com.alibaba.dinggov.bundle.account.AccountMoziBizActivator", new HashMap<>()),
                new BundleBean("user", "com.alibaba.taurus.user.kit.activator.UserActivator", new HashMap<>()),
                new BundleBean("im", "com.alibaba.taurus.im.ImActivator", imParams),
                new BundleBean("encrypt", "com.alibaba.dinggov.bundle.encrypt.EncryptUtilActivator", encryptParams),
                new BundleBean("lock", "com.alibaba.dinggov.bundle.lock.PatternLockActivator", new HashMap<>()),
                new BundleBean("h5container", "com.alibaba.taurus.h5container.H5ContainerActivator", new HashMap<>()),
                new BundleBean("web", "com.alibaba.taurus.web.core.WebActivator", webParams),
                new BundleBean("todo", "com.alibaba.taurus.todo.core.TodoActivator", new HashMap<>()),
                new BundleBean("avmeeting", "com.alibaba.taurus.avmeeting.impl.AVMeetingActivator", new HashMap<>()),
        };
        for (BundleBean bundle : bundles) {
            new ReflectiveBundleLauncher().load(bundle);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (ddContext != null) {
            ddContext.onConfigurationChanged(newConfig);
        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        if (ddContext != null) {
            ddContext.onLowMemory();
        }
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        if (ddContext != null) {
            ddContext.onTrimMemory(level);
        }
    }

    @Override
    public void onTerminate() {
        if (ddContext != null) {
            ddContext.onTerminate();
        }
        super.onTerminate();
    }
}
