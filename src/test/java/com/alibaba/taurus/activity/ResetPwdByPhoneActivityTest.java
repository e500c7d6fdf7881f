package com.alibaba.taurus.activity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.alibaba.taurus.TaurusApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.time.Duration;

import standin.signin.SignInServer;
import unnamed.ResourceIds7;

/** Reset of a password by a code sent to the phone: once the wait is over the code can be sent again. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TaurusApplication.class)
public class ResetPwdByPhoneActivityTest {

    @Test
    public void resendOpensAfterTheWaitThoughTheUserLeftToReadTheCode() throws InterruptedException {
        SignInServer.getInstance().addUser("wu", "x", 7401L).name("Wu").phone("86", "13800007401");
        Intent intent = new Intent().putExtra("account", "wu").putExtra("name", "Wu").putExtra("route_type", 2);
        ActivityController<ResetPwdByPhoneActivity> controller = Robolectric.buildActivity(ResetPwdByPhoneActivity.class, intent).setup();
        TextView resend = controller.get().findViewById(ResourceIds7.Id.request_verify_code);
        for (int i = 0; i < 600 && resend.isEnabled(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertFalse("the code was sent and the wait began", resend.isEnabled());

        controller.pause().resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertTrue(resend.isEnabled());
    }
}
