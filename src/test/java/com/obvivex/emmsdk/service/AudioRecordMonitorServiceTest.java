package com.obvivex.emmsdk.service;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

@RunWith(RobolectricTestRunner.class)
public class AudioRecordMonitorServiceTest {

    @Test
    public void microphoneStaysMutedWhileTheMonitorRunsAndIsFreedWhenStopped() throws InterruptedException {
        Context app = RuntimeEnvironment.getApplication();
        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        ServiceController<AudioRecordMonitorService> controller = Robolectric.buildService(AudioRecordMonitorService.class).create();

        controller.withIntent(new Intent().putExtra("command", 1)).startCommand(0, 1);
        long deadline = System.currentTimeMillis() + 30000;
        while (!audio.isMicrophoneMute() && System.currentTimeMillis() < deadline) {
            Thread.sleep(50);
        }
        assertTrue(audio.isMicrophoneMute());

        controller.withIntent(new Intent().putExtra("command", 0)).startCommand(0, 2);
        assertFalse(audio.isMicrophoneMute());
        controller.destroy();
    }
}
