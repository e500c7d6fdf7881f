package com.alibaba.taurus.xuexixingshui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import com.alibaba.taurus.TaurusApplication;
import com.alibaba.taurus.activity.ChangePasswordActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import unnamed.R;

/**
 * Account security: the password row opens the change-password screen; the phone row first asks
 * for the password (the lock bundle's password verification).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TaurusApplication.class)
public class AccountSecurityActivityTest {

    @Test
    public void rowsOpenTheirSteps() {
        AccountSecurityActivity screen = Robolectric.buildActivity(AccountSecurityActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The gesture row shows this screen's switch alone (the layout holds the other account screen's too).
        assertTrue(screen.findViewById(R.id.gesture_toggle).isShown() && !screen.findViewById(R.id.item_finger_lock_switch).isShown());

        screen.findViewById(R.id.password_row).performClick();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(ChangePasswordActivity.class.getName(), started.getComponent().getClassName());

        screen.findViewById(R.id.phone_row).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog passwordDialog = ShadowDialog.getLatestDialog();
        assertNotNull(passwordDialog);
        assertTrue(passwordDialog.isShowing());
    }
}
