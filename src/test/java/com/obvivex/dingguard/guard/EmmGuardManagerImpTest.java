package com.obvivex.dingguard.guard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.obvivex.dingguard.api.EmmGuardSDK;
import com.obvivex.emmsdk.server.EmmServer;

import org.apache.http.client.HttpClient;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppContextHolder;
import unnamed.DevicePrefs;
import unnamed.EmmSdkManager;
import unnamed.HttpClientProvider;
import unnamed.ServiceLocator4;
import unnamed.UserPrefs;

/**
 * Activating the device through the guard SDK signs it in with the device-management server (command 3021, with the
 * device as the login and the account token as its credential), keeps the account the server answers with and reports the device activated.
 */
@RunWith(RobolectricTestRunner.class)
public class EmmGuardManagerImpTest {

    @Test
    public void activationEnrolsTheDeviceWithTheServer() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppContextHolder.setContext(app);
        // no vendor plugin is installed on this device: binding one fails, as on a phone without it
        for (String plugin : new String[]{"com.nq.mdm.admin.aidlservice", "com.obvivex.emm.huaweiplugin.aidlservice",
                "com.obvivex.emm.samsungplugin.admin.aidlservice", "com.obvivex.emm.yuanxin.aidlservice",
                "com.obvivex.emm.miuiplugin.MiUiAidlService"}) {
            shadowOf(app).declareActionUnbindable(plugin);
        }
        ServiceLocator4.isInitialized(app);
        final EmmServer server = new EmmServer();
        server.putReply(3021, "<Response><Result>1</Result><Uid>dev-9902</Uid>"
                + "<UserInfo><userName>alice</userName><deviceId>d-9902</deviceId></UserInfo></Response>");
        // the device-management server of the test: the SDK's http client reaches it
        ReflectionHelpers.setStaticField(EmmSdkManager.class, "httpClientFactory", new HttpClientProvider() {
            @Override
            public HttpClient getHttpClient() {
                return server;
            }
        });
        final List<Integer> results = new ArrayList<>();
        try {
            EmmGuardSDK.emmGuardManager.activate("emm.invalid", "8443", "tenant-1", "token-9902", "umid-9902", "user-9902",
                    (result, msg) -> results.add(result));
            for (int i = 0; i < 500 && results.isEmpty(); i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }

            assertEquals(Integer.valueOf(1), results.get(0));
            assertTrue(EmmGuardSDK.emmGuardManager.queryActivationStatus());
            assertEquals("dev-9902", UserPrefs.getUserId());
            EmmServer.Report signIn = server.getReports().get(0);
            assertEquals(3021, signIn.command);
            assertTrue(signIn.text, signIn.text.contains("<LoginId>umid-9902</LoginId>"));
        } finally {
            DevicePrefs.setRegisterDiviceComplete(false);
        }
    }
}
