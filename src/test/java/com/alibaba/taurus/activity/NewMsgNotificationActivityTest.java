package com.alibaba.taurus.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ToggleButton;

import com.alibaba.taurus.TaurusApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import unnamed.R;

/**
 * The new-message switch: on until the user turns it off, and the choice is there on the next open.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TaurusApplication.class)
public class NewMsgNotificationActivityTest {

    @Test
    public void switchOffIsKept() {
        NewMsgNotificationActivity first = Robolectric.buildActivity(NewMsgNotificationActivity.class).setup().get();
        ToggleButton push = first.findViewById(R.id.item_accept_new_msg_switch);
        assertTrue(push.isChecked());
        push.setChecked(false);

        NewMsgNotificationActivity again = Robolectric.buildActivity(NewMsgNotificationActivity.class).setup().get();
        assertFalse(((ToggleButton) again.findViewById(R.id.item_accept_new_msg_switch)).isChecked());
        // The switch is kept in the preferences of the application the runtime first started with, which the
        // test classes after this one share: it is turned back on for them (ImMessageNotificationTest).
        ((ToggleButton) again.findViewById(R.id.item_accept_new_msg_switch)).setChecked(true);
    }

    /** The common-messages row opens the alert choices; a tapped choice shows its tick in its own row. */
    @Test
    public void aChosenAlertIsTickedInItsRow() {
        NewMsgNotificationActivity settings = Robolectric.buildActivity(NewMsgNotificationActivity.class).setup().get();
        settings.findViewById(R.id.item_common_message).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        CommonMsgNotificationActivity alerts = Robolectric.buildActivity(CommonMsgNotificationActivity.class, next).setup().get();

        View vibrate = alerts.findViewById(R.id.item_message_type_vibrate);
        vibrate.performClick();
        assertEquals(vibrate, alerts.findViewById(R.id.check_vibrate).getParent());
        assertEquals(View.VISIBLE, alerts.findViewById(R.id.check_vibrate).getVisibility());
        assertEquals(View.GONE, alerts.findViewById(R.id.check_no).getVisibility());
    }
}
