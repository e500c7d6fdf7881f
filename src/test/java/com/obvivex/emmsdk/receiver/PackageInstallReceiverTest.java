package com.obvivex.emmsdk.receiver;

import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.UserManager;

import com.nq.mdm.receiver.DeviceManagerReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.AppContextHolder;

/** An app installed on a managed device leaves installing open while no policy restricts it. */
@RunWith(RobolectricTestRunner.class)
public class PackageInstallReceiverTest {

    @Test
    public void anInstalledAppLeavesInstallingOpenWhenNoPolicyRestrictsIt() {
        Application app = RuntimeEnvironment.getApplication();
        AppContextHolder.setContext(app);
        DevicePolicyManager dpm = (DevicePolicyManager) app.getSystemService(Context.DEVICE_POLICY_SERVICE);
        ComponentName admin = DeviceManagerReceiver.getAdminComponent(app);
        shadowOf(dpm).setActiveAdmin(admin);
        shadowOf(dpm).setDeviceOwner(admin);

        new PackageInstallReceiver().onReceive(app,
                new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.mail")));

        UserManager userManager = (UserManager) app.getSystemService(Context.USER_SERVICE);
        assertFalse(userManager.hasUserRestriction(UserManager.DISALLOW_INSTALL_APPS));
    }
}
