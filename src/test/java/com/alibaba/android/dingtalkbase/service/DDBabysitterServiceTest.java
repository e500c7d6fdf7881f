package com.alibaba.android.dingtalkbase.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/**
 * The two keep-alive services hand the resume command to each other: the babysitter, told to
 * resume, starts the guardian service a second later; told to stop, it stops.
 */
@RunWith(RobolectricTestRunner.class)
public class DDBabysitterServiceTest {

    @Test
    public void resumeStartsTheGuardianAfterASecondAndStopEndsIt() {
        Application app = RuntimeEnvironment.getApplication();
        DDBabysitterService sitter = Robolectric.buildService(DDBabysitterService.class,
                new Intent().putExtra("resume_service_command", 2)).create().startCommand(0, 1).get();

        assertNull(shadowOf(app).getNextStartedService());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(DDEudemonService.class.getName(), started.getComponent().getClassName());
        assertEquals(2, started.getIntExtra("resume_service_command", 0));

        sitter.onStartCommand(new Intent().putExtra("resume_service_command", 3), 0, 2);
        assertTrue(shadowOf(sitter).isStoppedBySelf());
    }
}
