package com.alibaba.taurus.activity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.ToggleButton;

import com.alibaba.taurus.TaurusApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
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
}
