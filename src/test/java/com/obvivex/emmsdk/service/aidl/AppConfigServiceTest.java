package com.obvivex.emmsdk.service.aidl;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import unnamed.AppContextHolder;

/** A managed app asks its configuration through the binder; an app the EMM has no configuration for gets code 1006. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class AppConfigServiceTest {

    @Test
    public void appWithoutConfigurationGetsTheNotFoundCode() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppContextHolder.setContext(app);
        AppConfigService service = Robolectric.buildService(AppConfigService.class).create().get();

        com.nq.enterprise.sdk.aidl.AppConfigService binder = com.nq.enterprise.sdk.aidl.AppConfigService.AppConfigServiceStub
                .asInterface(service.onBind(new Intent(app, AppConfigService.class)));

        assertEquals("1006", binder.getConfig("com.example.unmanaged"));
    }
}
