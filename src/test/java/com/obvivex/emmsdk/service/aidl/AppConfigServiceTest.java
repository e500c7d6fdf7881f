package com.obvivex.emmsdk.service.aidl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;

import com.obvivex.emmsdk.service.AppDownloadService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import unnamed.AppConfigUtil;
import unnamed.AppContextHolder;
import unnamed.DevicePrefs;
import unnamed.ServiceLocator4;

/**
 * Managed apps ask the EMM through its binders: the configuration pushed for the app (AppConfigService) and its
 * single-sign-on address (AppBridge); an app with no configuration gets code 1006.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class AppConfigServiceTest {

    @Test
    public void managedAppGetsItsPushedConfigurationAndSsoAddress() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppContextHolder.setContext(app);
        // The app manager binds the download service at the EMM's start (the system hands its binder on).
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, AppDownloadService.class),
                Robolectric.buildService(AppDownloadService.class).create().get().onBind(new Intent(app, AppDownloadService.class)));
        // The EMM starts as the guard SDK starts it (its delayed key check is not reached: the clock stays).
        ServiceLocator4.isInitialized(app);
        AppConfigUtil.saveAppConfig(app, "51", "com.example.crm",
                "{\"enableConfig\":1,\"enableSso\":true,\"ssoUrl\":\"https://sso.example.com/crm\","
                        + "\"extParams\":[{\"key\":\"server\",\"value\":\"crm.example.com\"}]}");
        DevicePrefs.setRegisterDiviceComplete(true);
        try {
            com.nq.enterprise.sdk.aidl.AppConfigService config = com.nq.enterprise.sdk.aidl.AppConfigService.AppConfigServiceStub
                    .asInterface(Robolectric.buildService(AppConfigService.class).create().get()
                            .onBind(new Intent(app, AppConfigService.class)));
            String json = config.getConfig("com.example.crm");
            assertTrue(json, json.startsWith("{\"config\":") && json.contains("crm.example.com"));
            assertEquals("1006", config.getConfig("com.example.unmanaged"));

            com.nq.enterprise.sdk.aidl.IAppBridge bridge = com.nq.enterprise.sdk.aidl.IAppBridge.AppBridgeStub
                    .asInterface(Robolectric.buildService(AppBridge.class).create().get()
                            .onBind(new Intent(app, AppBridge.class)));
            assertEquals("https://sso.example.com/crm", bridge.readValue("com.example.crm"));
        } finally {
            DevicePrefs.setRegisterDiviceComplete(false);
        }
    }
}
