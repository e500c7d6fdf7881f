/*
 * Sets up the IM module when it is started with a parameter map. It registers the IM service,
 * initialises the main module, and takes the user id and domain from the current session when
 * there is one. It then builds an IMConfig from the params and the env config, and adds session
 * listeners that set up or reset the notification manager and the read-info cache. The order
 * matters: every later getService(IMService.class) call depends on the registration at the top of
 * start, and the listeners are added only after init has run.
 */
package com.alibaba.taurus.im;

import android.app.Application;
import android.text.TextUtils;

import com.alibaba.dinggov.util.DeviceInfo;
import com.alibaba.dingtalk.launcherbase.MainModuleInterface;
import com.alibaba.taurus.dingtalkadapter.main.MainImpl;
import com.alibaba.taurus.im.base.model.IMConfig;

import java.util.Map;

import unnamed.AnalyticsTracker;
import unnamed.ConfigProvider;
import unnamed.DingNotificationManager;
import unnamed.DingReadInfoCacheManager;
import unnamed.IMService;
import unnamed.IMServiceImpl;
import unnamed.LogUtil;
import unnamed.ModuleActivator;
import unnamed.NumberParser;
import unnamed.ServiceLocator;
import unnamed.SessionListener;
import unnamed.SessionManager;

/**
 * start reads the keys "Application", "AppKey", "AppName", "AppVersion" and "Domain" from params
 * and casts each one, so a value of the wrong type fails here.
 */
public class ImActivator extends ModuleActivator {
  @Override
  public void start(Map<String, Object> params) {
    //Register IM Service
    ServiceLocator.registerService(IMService.class, new IMServiceImpl());

    //Init Im module
    ((MainImpl) MainModuleInterface.getInterfaceImpl()).init();

    //Use the logged-in user's account and the server's dd domain when available
    long userId = 0;
    // The "Domain" param is only the default. It is replaced only when a user is logged in and the
    // token carries a non-empty dd_domain.
    String dd_domain = (String) params.get("Domain");
    // When there is no session user, userId stays 0 and the analytics user is not set.
    if (SessionManager.getInstance().getUserInfo() != null) {
      // The string accountId is converted to the numeric id that IMConfig expects; the resulting
      // value depends on how NumberParser handles the input.
      userId = NumberParser.parseLong(SessionManager.getInstance().getUserInfo().accountId);
      AnalyticsTracker.getInstance().setUserInfo(SessionManager.getInstance().getUserInfo().account, SessionManager.getInstance().getUserInfo().accountId);
      // The token check sits inside the user-info check, so a token domain is ignored when there
      // is no user info.
      if (SessionManager.getInstance().getTokenInfo() != null && !TextUtils.isEmpty(SessionManager.getInstance().getTokenInfo().dd_domain)) {
        dd_domain = SessionManager.getInstance().getTokenInfo().dd_domain;
        LogUtil.logError("IM", "ImActivator", "Use the dd domain from server:" + dd_domain);
      }
    }

    // Env config values 3, 5 and 4 go into the builder. Value 4 fills the media host, the
    // authenticated media host and the media CDN host, and also the media url with "/ddmedia/" appended.
    ConfigProvider configProvider = ServiceLocator.getService(ConfigProvider.class);
    // The service fetched here is the IMServiceImpl registered at the top of start, so that
    // registration must come first.
    ServiceLocator.getService(IMService.class).
        init(
            new IMConfig.Builder((Application) params.get("Application"))
        .setAppKey((String) params.get("AppKey"))
        .setAppName((String) params.get("AppName"))
        .setDeviceId(DeviceInfo.getInstance().getDeviceId())
        .setDomain(dd_domain)
        .setFileUploadServerAddress(configProvider.getEnvConfig().getUrl(3))
        .setLonglinkServerAddress(configProvider.getEnvConfig().getUrl(5))
        .setMediaHost(configProvider.getEnvConfig().getUrl(4))
        .setMediaUrl(configProvider.getEnvConfig().getUrl(4) + "/ddmedia/")
        .setAuthMediaHost(configProvider.getEnvConfig().getUrl(4))
        .setMediaCdnHost(configProvider.getEnvConfig().getUrl(4))
        .setAppVersion((String) params.get("AppVersion"))
        .setUserId(userId)
        .build());

    // Runs after init so that getUserId() in setupImCallbacks sees the configured service.
    setupImCallbacks();
  }

  /**
   * When the service already reports a user id above zero, both managers are set up right away.
   * After that, the listener keeps them in step with login, logout and kickout.
   */
  private void setupImCallbacks() {
    if (ServiceLocator.getService(IMService.class).getUserId() > 0) {
      DingNotificationManager.getInstance().init();
      DingReadInfoCacheManager.getInstance().initialize();
    }

    ServiceLocator.getService(IMService.class)
      .addListener(new SessionListener() {
                    @Override
                    public void onLogin() {
                      DingNotificationManager.getInstance().init();
                      DingReadInfoCacheManager.getInstance().initialize();
                    }

                    @Override
                    public void onLogout() {
                      // Logout and kickout are handled the same way: notifications are reset and
                      // the read-info cache is cleared.
                      DingNotificationManager.getInstance().reset();
                      DingReadInfoCacheManager.getInstance().clear();
                    }

                    @Override
                    public void onKickout(String msg) {
                      DingNotificationManager.getInstance().reset();
                      DingReadInfoCacheManager.getInstance().clear();
                    }
                  }
      );
  }
}
