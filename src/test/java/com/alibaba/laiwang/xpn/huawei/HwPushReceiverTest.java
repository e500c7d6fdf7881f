package com.alibaba.laiwang.xpn.huawei;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.app.Application;

import com.alibaba.laiwang.alive.BasePushChannel;
import com.alibaba.laiwang.alive.HwPushChannel;
import com.alibaba.laiwang.alive.PushPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.util.ReflectionHelpers;

import unnamed.ImLogin;
import unnamed.ImSdkInitializer;

/**
 * A token the Huawei push service hands its receiver is registered for the signed-in user with
 * the IM server (the device RPC over the engine's channel); the channel keeps it once the server
 * took it.
 */
@RunWith(RobolectricTestRunner.class)
public class HwPushReceiverTest {

    private static String tokenAfter(long timeoutMs) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMs;
        String token = HwPushChannel.getInstance().getToken();
        while (token == null && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            token = HwPushChannel.getInstance().getToken();
        }
        return token;
    }

    private static void startOnAHuaweiPhone(long openId, String accessToken) {
        Application app = RuntimeEnvironment.getApplication();
        ShadowBuild.setManufacturer("HUAWEI");
        ImSdkInitializer.registerServices(app);
        ImSdkInitializer.destroy();
        ImLogin.signIn(openId, accessToken);
        ImSdkInitializer.init();
        HwPushChannel.getInstance().init(app);
        // the vendor channels share one token entry in one process-wide store: a token kept by an earlier test goes
        ((PushPreferences) ReflectionHelpers.getStaticField(BasePushChannel.class, "prefs")).remove("xpn_key_regid");
    }

    @Test
    public void tokenIsRegisteredWithTheServer() throws Exception {
        startOnAHuaweiPhone(7001L, "token-7001");

        new HwPushReceiver().onToken(RuntimeEnvironment.getApplication(), "hw-device-1");

        assertEquals("hw-device-1", tokenAfter(30000));
    }

    /** A user the engine did not authenticate is not signed in, so no token is sent or kept. */
    @Test
    public void tokenOfAUserNotSignedInIsNotKept() throws Exception {
        startOnAHuaweiPhone(7002L, null);

        new HwPushReceiver().onToken(RuntimeEnvironment.getApplication(), "hw-device-2");

        assertNotEquals("hw-device-2", tokenAfter(300));
    }
}
