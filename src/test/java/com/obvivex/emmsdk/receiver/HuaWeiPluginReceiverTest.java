package com.obvivex.emmsdk.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.obvivex.emmsdk.service.PluginStatusUploadService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.AppContextHolder;
import unnamed.SharedPreferenceManager;

/** The Huawei plugin's status broadcast is kept and its status goes up to the server. */
@RunWith(RobolectricTestRunner.class)
public class HuaWeiPluginReceiverTest {

    @Test
    public void pluginStatusIsKeptAndUploaded() {
        Application app = RuntimeEnvironment.getApplication();
        AppContextHolder.setContext(app);

        new HuaWeiPluginReceiver().onReceive(app,
                new Intent("com.obvivex.emm.huaweiplugin.status").putExtra("huawei_plugin_status", true));

        assertTrue(SharedPreferenceManager.getInstance().getBoolean("huawei_plugin_active_status", false));
        Intent upload = shadowOf(app).getNextStartedService();
        assertEquals(PluginStatusUploadService.class.getName(), upload.getComponent().getClassName());
        assertEquals("huawei", upload.getStringExtra("upload_plugin"));
        assertTrue(upload.getBooleanExtra("hua_wei_status", false));
    }
}
