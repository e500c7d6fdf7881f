package com.obvivex.emmsdk.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import com.obvivex.emmsdk.base.db.MDMProvider;
import com.obvivex.emmsdk.base.model.fence.FenceInfoModel;

import unnamed.AppContextHolder;
import unnamed.FenceUtils;
import unnamed.LocationReceiverManager;
import unnamed.MdmServiceUtil;
import unnamed.ProviderUris;

/**
 * The device-management service, once started, listens for the device's broadcasts: the screen coming on
 * (unlocked) starts the fence check, the removal of the MIUI plugin reports its status.
 */
@RunWith(RobolectricTestRunner.class)
public class MDMServiceTest {

    @Test
    public void startedServiceReactsToScreenOnAndPluginRemoval() {
        Application app = RuntimeEnvironment.getApplication();
        AppContextHolder.setContext(app);
        MdmServiceUtil.setContext(app);
        // one receiver set a process: drop what an earlier test's application kept
        ReflectionHelpers.setStaticField(LocationReceiverManager.class, "instance", null);
        Robolectric.buildService(MDMService.class).create().startCommand(0, 1);

        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        shadowOf(Looper.getMainLooper()).idle();
        Intent fence = shadowOf(app).getNextStartedService();
        assertEquals(FenceListenService.class.getName(), fence.getComponent().getClassName());
        assertEquals(4, fence.getIntExtra("processType", 0));

        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.obvivex.emm.miuiplugin")));
        shadowOf(Looper.getMainLooper()).idle();
        Intent upload = null;
        for (Intent started = shadowOf(app).getNextStartedService(); started != null; started = shadowOf(app).getNextStartedService()) {
            if (PluginStatusUploadService.class.getName().equals(started.getComponent().getClassName())) {
                upload = started;
            }
        }
        assertEquals("MIUI", upload.getStringExtra("upload_plugin"));
        assertFalse(upload.getBooleanExtra("miui_status", true));
    }

    @Test
    public void activeMixedFenceStoredInAPolicyBodyIsFound() {
        Application app = RuntimeEnvironment.getApplication();
        ProviderUris.setPackageName(app.getPackageName());
        MDMProvider.registerUris();
        Robolectric.setupContentProvider(MDMProvider.class, ProviderUris.AUTHORITY);
        ContentValues row = new ContentValues();
        row.put("FLOW_NUM", "f1");
        row.put("DATA", "{\"body\":{\"mixFencePolicy\":{\"deviceRestriction\":{\"allowLockScreen\":\"1\"}}}}");
        row.put("ACTIVED", 1);
        app.getContentResolver().insert(ProviderUris.FENCE_POLICY_URI, row);

        FenceInfoModel fence = FenceUtils.queryActiveFence(app, null);

        assertNotNull(fence);
        assertEquals("1", fence.deviceRestriction.allowLockScreen);
    }
}
