package com.obvivex.emmsdk.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Binder;
import android.os.Looper;

import com.obvivex.emmsdk.service.PluginStatusUploadService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;

import java.time.Duration;

import unnamed.AppContextHolder;

/** On a Xiaomi phone the MIUI plugin's status broadcast binds the plugin and its status goes up to the server. */
@RunWith(RobolectricTestRunner.class)
public class MiUiPluginReceiverTest {

    @Test
    public void pluginStatusBindsThePluginAndIsUploaded() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        AppContextHolder.setContext(app);
        ShadowBuild.setBrand("Xiaomi");
        PackageInfo plugin = new PackageInfo();
        plugin.packageName = "com.obvivex.emm.miuiplugin";
        shadowOf(app.getPackageManager()).installPackage(plugin);
        // the plugin app's service, in its own process
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                new Intent("com.obvivex.emm.miuiplugin.MiUiAidlService").setPackage(plugin.packageName),
                new ComponentName(plugin.packageName, "MiUiAidlService"), new Binder());

        new MiUiPluginReceiver().onReceive(app, new Intent("com.obvivex.miuiplugin.status"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));

        // the bind comes first, then the upload from the receiver's thread
        assertEquals(plugin.packageName, shadowOf(app).getNextStartedService().getPackage());
        Intent upload = null;
        for (int i = 0; i < 1500 && upload == null; i++) {
            Thread.sleep(20);
            upload = shadowOf(app).getNextStartedService();
        }
        assertEquals(PluginStatusUploadService.class.getName(), upload.getComponent().getClassName());
        assertEquals("MIUI", upload.getStringExtra("upload_plugin"));
        assertTrue(upload.getBooleanExtra("miui_status", false));
    }
}
