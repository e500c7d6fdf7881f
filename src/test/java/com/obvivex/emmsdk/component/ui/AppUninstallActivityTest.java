package com.obvivex.emmsdk.component.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.AppContextHolder;
import unnamed.AppUtil;
import unnamed.EmmSdkManager;
import unnamed.SharedPreferenceManager;

/**
 * An app the policy removes opens the uninstall screen, which hands the app to the system's uninstaller and
 * closes once the app is gone.
 */
@RunWith(RobolectricTestRunner.class)
public class AppUninstallActivityTest {

    @Test
    public void uninstallScreenHandsTheAppToTheSystemAndClosesWhenItIsGone() {
        Application app = RuntimeEnvironment.getApplication();
        AppContextHolder.setContext(app);
        SharedPreferenceManager.getInstance().init(app);
        PackageInfo info = new PackageInfo();
        info.packageName = "com.example.banned";
        info.versionCode = 3;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = info.packageName;
        shadowOf(app.getPackageManager()).installPackage(info);

        AppUtil.notifyAppEvent(app, "12", "com.example.banned", null);
        Intent screen = shadowOf(app).getNextStartedActivity();
        AppUninstallActivity activity = Robolectric.buildActivity(AppUninstallActivity.class, screen).setup().get();

        Intent delete = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_DELETE, delete.getAction());
        assertEquals("package:com.example.banned", delete.getDataString());
        assertTrue(EmmSdkManager.getUninstallQueue().contains("com.example.banned"));

        shadowOf(app.getPackageManager()).removePackage("com.example.banned");
        shadowOf(activity).receiveResult(delete, Activity.RESULT_OK, null);
        assertTrue(activity.isFinishing());
        assertFalse(EmmSdkManager.getUninstallQueue().contains("com.example.banned"));
    }
}
