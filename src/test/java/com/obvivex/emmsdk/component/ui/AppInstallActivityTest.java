package com.obvivex.emmsdk.component.ui;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import unnamed.AppContextHolder;
import unnamed.EmmSdkManager;

/** One install screen an app: a second screen for an app already being installed closes and leaves the queue as it is. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class AppInstallActivityTest {

    @Test
    public void secondInstallOfTheSameAppClosesAtOnce() {
        Application app = RuntimeEnvironment.getApplication();
        AppContextHolder.setContext(app);
        EmmSdkManager.getInstallQueue().add("77");
        try {
            Intent intent = new Intent().putExtra("id", "77").putExtra("packageName", "com.example.crm").putExtra("versionCode", 2);
            AppInstallActivity activity = Robolectric.buildActivity(AppInstallActivity.class, intent).setup().get();

            assertTrue(activity.isFinishing());
            assertNull(shadowOf(activity).getNextStartedActivity());
            Robolectric.buildActivity(AppInstallActivity.class, intent).setup().destroy();
            assertTrue(EmmSdkManager.getInstallQueue().contains("77"));
        } finally {
            EmmSdkManager.getInstallQueue().remove("77");
        }
    }
}
