package com.alibaba.laiwang.xpn.xiaomi;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import com.alibaba.laiwang.alive.BasePushChannel;
import com.alibaba.laiwang.alive.PushPreferences;
import com.alibaba.laiwang.alive.XiaomiPushChannel;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.util.ReflectionHelpers;

import java.util.Collections;

import unnamed.ImLogin;
import unnamed.ImSdkInitializer;

/**
 * The result of a successful "register" command of the Xiaomi push service carries the device's reg id: the
 * receiver hands it to the channel, which registers it with the IM server for the signed-in user and keeps it.
 */
@RunWith(RobolectricTestRunner.class)
public class XiaomiPushReceiverTest {

    @Test
    public void regIdOfTheRegisterResultIsRegisteredWithTheServer() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ShadowBuild.setManufacturer("Xiaomi");
        PackageInfo pushService = new PackageInfo();
        pushService.packageName = "com.xiaomi.xmsf";
        pushService.applicationInfo = new ApplicationInfo();
        pushService.applicationInfo.packageName = pushService.packageName;
        shadowOf(app.getPackageManager()).installPackage(pushService);
        ImSdkInitializer.registerServices(app);
        ImSdkInitializer.destroy();
        ImLogin.signIn(9901L, "token-9901");
        ImSdkInitializer.init();
        XiaomiPushChannel.getInstance().init(app);

        MiPushCommandMessage result = new MiPushCommandMessage();
        result.setCommand("register");
        result.setResultCode(0L);
        result.setCommandArguments(Collections.singletonList("mi-device-1"));
        new XiaomiPushReceiver().onCommandResult(app, result);

        String token = XiaomiPushChannel.getInstance().getToken();
        for (int i = 0; i < 1500 && !"mi-device-1".equals(token); i++) {
            Thread.sleep(20);
            token = XiaomiPushChannel.getInstance().getToken();
        }
        // the vendor channels share one token entry in one process-wide store: leave it empty for the tests after
        ((PushPreferences) ReflectionHelpers.getStaticField(BasePushChannel.class, "prefs")).remove("xpn_key_regid");
        assertEquals("mi-device-1", token);
    }
}
