package com.alibaba.taurus.im.ding;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.AppResources5;

/**
 * The ding notification sample: opened for a ding type (as the ding being created opens it), the
 * screen explains how that type reaches the receiver.
 */
@RunWith(RobolectricTestRunner.class)
public class DingAppDemoActivityTest {

    @Test
    public void explainsTheSmsDing() {
        Application app = RuntimeEnvironment.getApplication();
        DingAppDemoActivity screen = Robolectric.buildActivity(DingAppDemoActivity.class,
                DingAppDemoActivity.newIntent(app, "sms")).setup().get();

        TextView tip = screen.findViewById(AppResources5.id.tv_notice_tip);
        TextView sendType = screen.findViewById(AppResources5.id.tv_send_type_tip);
        assertEquals(app.getString(AppResources5.string.sms_ding_notification_tip), tip.getText().toString());
        assertEquals(app.getString(AppResources5.string.sms_ding_notification_desc), sendType.getText().toString());
    }
}
