package com.obvivex.emmsdk.cosu.locktask;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.UserManager;
import android.widget.GridView;

import com.nq.mdm.receiver.DeviceManagerReceiver;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;

import unnamed.ResourceIds13;

@RunWith(RobolectricTestRunner.class)
public class KioskModeActivityTest {

    private Application app;
    private DevicePolicyManager dpm;
    private ComponentName admin;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        dpm = (DevicePolicyManager) app.getSystemService(Context.DEVICE_POLICY_SERVICE);
        admin = DeviceManagerReceiver.getAdminComponent(app);
        shadowOf(dpm).setActiveAdmin(admin);
        shadowOf(dpm).setDeviceOwner(admin);
        PackageInfo mail = new PackageInfo();
        mail.packageName = "com.example.mail";
        mail.applicationInfo = new ApplicationInfo();
        mail.applicationInfo.packageName = mail.packageName;
        shadowOf(app.getPackageManager()).installPackage(mail);
        shadowOf(app.getPackageManager()).setApplicationIcon(mail.packageName, new ColorDrawable(Color.BLUE));
        shadowOf(app.getPackageManager()).setApplicationIcon(app.getPackageName(), new ColorDrawable(Color.RED));
    }

    private UserManager userManager() {
        return (UserManager) app.getSystemService(Context.USER_SERVICE);
    }

    @Test
    public void kioskShowsThePushedAppsLocksTheDeviceAndExitRestoresIt() {
        app.getSharedPreferences("kiosk_preference_file", Context.MODE_PRIVATE).edit()
                .putStringSet("kiosk_apps", new HashSet<>(Arrays.asList("com.example.mail", "com.example.absent")))
                .commit();

        ActivityController<KioskModeActivity> controller = Robolectric.buildActivity(KioskModeActivity.class).setup();
        KioskModeActivity activity = controller.get();

        GridView grid = activity.findViewById(ResourceIds13.id.gridview);
        assertEquals(2, grid.getAdapter().getCount());
        String[] locked = dpm.getLockTaskPackages(admin);
        Arrays.sort(locked);
        assertArrayEquals(new String[]{app.getPackageName(), "com.example.absent", "com.example.mail"}, locked);
        assertTrue(userManager().hasUserRestriction(UserManager.DISALLOW_FACTORY_RESET));

        activity.sendBroadcast(new Intent("com.nq.mdm.kiosk.exit"));
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(activity.isFinishing());
        assertEquals(0, dpm.getLockTaskPackages(admin).length);
        assertFalse(userManager().hasUserRestriction(UserManager.DISALLOW_FACTORY_RESET));
    }

    @Test
    public void kioskWithNoPushedAppLeavesAtOnce() {
        app.getSharedPreferences("kiosk_preference_file", Context.MODE_PRIVATE).edit()
                .putStringSet("kiosk_apps", Collections.<String>emptySet()).commit();

        KioskModeActivity activity = Robolectric.buildActivity(KioskModeActivity.class).setup().get();

        assertTrue(activity.isFinishing());
        assertEquals(0, dpm.getLockTaskPackages(admin).length);
    }

    @Test
    public void tappingAnAppWithoutALauncherScreenKeepsTheKioskOpen() {
        app.getSharedPreferences("kiosk_preference_file", Context.MODE_PRIVATE).edit()
                .putStringSet("kiosk_apps", new HashSet<>(Arrays.asList("com.example.mail")))
                .commit();

        KioskModeActivity activity = Robolectric.buildActivity(KioskModeActivity.class).setup().get();
        GridView grid = activity.findViewById(ResourceIds13.id.gridview);
        grid.performItemClick(null, 0, 0);

        assertFalse(activity.isFinishing());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
