package com.obvivex.emmsdk.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.obvivex.emmsdk.component.ui.alert.NotificationAlertActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import unnamed.AppContextHolder;
import unnamed.DevicePrefs;

/** On an enrolled device whose notification listener is off, the repeated check asks the user to switch it on. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class RepeatAlarmServiceTest {

    @Test
    public void enrolledDeviceWithoutNotificationAccessIsPrompted() {
        Application app = RuntimeEnvironment.getApplication();
        AppContextHolder.setContext(app);
        DevicePrefs.setRegisterDiviceComplete(true);
        try {
            Robolectric.buildService(RepeatAlarmService.class, new Intent(app, RepeatAlarmService.class)).create().startCommand(0, 1);

            Intent prompt = shadowOf(app).getNextStartedActivity();
            assertNotNull(prompt);
            assertEquals(NotificationAlertActivity.class.getName(), prompt.getComponent().getClassName());
        } finally {
            DevicePrefs.setRegisterDiviceComplete(false);
        }
    }
}
