package com.obvivex.emmsdk.component.ui;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import unnamed.AppContextHolder;
import unnamed.SharedPreferenceManager;

/** The lock screen stays while the app is locked and closes on the exit broadcast. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class LockActivityTest {

    @Test
    public void lockedScreenStaysUntilTheExitBroadcast() {
        Application app = RuntimeEnvironment.getApplication();
        AppContextHolder.setContext(app);
        SharedPreferenceManager.getInstance().init(app);
        SharedPreferenceManager.getInstance().putBoolean("lock_app_for_slot2", true);

        ActivityController<LockActivity> controller = Robolectric.buildActivity(LockActivity.class).setup();
        LockActivity activity = controller.get();
        activity.onBackPressed();
        assertFalse(activity.isFinishing());

        LocalBroadcastManager.getInstance(app).sendBroadcast(new Intent("com.nq.mdm.intent.action.LOCK_VIEW_EXIT"));
        ShadowLooper.idleMainLooper();
        assertTrue(activity.isFinishing());
        SharedPreferenceManager.getInstance().putBoolean("lock_app_for_slot2", false);
    }
}
