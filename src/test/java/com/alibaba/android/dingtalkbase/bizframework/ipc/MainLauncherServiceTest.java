package com.alibaba.android.dingtalkbase.bizframework.ipc;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

import java.time.Duration;

/**
 * The service that wakes the main process starts, takes its command and stops itself five seconds
 * after it was created.
 */
@RunWith(RobolectricTestRunner.class)
public class MainLauncherServiceTest {

    @Test
    public void startsAndStopsItselfAfterFiveSeconds() {
        Intent wakeup = new Intent("intent_action_wakeup_main").putExtra("intent_key_start_service_source", 1);
        ServiceController<MainLauncherService> controller =
                Robolectric.buildService(MainLauncherService.class, wakeup).create().startCommand(0, 1);
        MainLauncherService service = controller.get();

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4000));
        assertFalse(shadowOf(service).isStoppedBySelf());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertTrue(shadowOf(service).isStoppedBySelf());
    }
}
