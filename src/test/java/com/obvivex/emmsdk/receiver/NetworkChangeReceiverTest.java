package com.obvivex.emmsdk.receiver;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.obvivex.emmsdk.service.AppDownloadService;
import com.obvivex.emmsdk.service.ReplayService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import unnamed.AppContextHolder;
import unnamed.DevicePrefs;

/**
 * On an enrolled device a connectivity change, once the network has settled, replays the failed requests and
 * resumes the app downloads.
 */
@RunWith(RobolectricTestRunner.class)
public class NetworkChangeReceiverTest {

    @Test
    public void connectivityChangeOnAnEnrolledDeviceReplaysAndResumesDownloads() {
        Application app = RuntimeEnvironment.getApplication();
        AppContextHolder.setContext(app);
        DevicePrefs.setRegisterDiviceComplete(true);
        try {
            // registered once a process: drop what an earlier test's application kept
            ReflectionHelpers.setStaticField(NetworkChangeReceiver.class, "instance", null);
            NetworkChangeReceiver.register();
            app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(8));

            List<String> started = new ArrayList<>();
            for (Intent s = shadowOf(app).getNextStartedService(); s != null; s = shadowOf(app).getNextStartedService()) {
                started.add(s.getComponent().getClassName());
            }
            assertTrue(started.toString(), started.contains(ReplayService.class.getName()));
            assertTrue(started.toString(), started.contains(AppDownloadService.class.getName()));
        } finally {
            DevicePrefs.setRegisterDiviceComplete(false);
        }
    }
}
