package com.alibaba.dinggov.bundle.encrypt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.alibaba.taurus.TaurusApplication;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import unnamed.EmmSdkManager;

/**
 * The program's start runs device management (the encrypt bundle's activator, the guard SDK and
 * the EMM SDK under it) up to the integration-key checks, which a build without the keys fails.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TaurusApplication.class)
public class EncryptUtilActivatorTest {

    @Test
    public void theStartSetsUpTheEmmSdkUpToItsKeyCheck() {
        // The application's bundles have started: the guard's init set up the EMM SDK for the app.
        RuntimeEnvironment.getApplication();
        assertNotNull(EmmSdkManager.appContext);
        try {
            // A second later the EMM SDK checks its key (EMM_CLIENT_SDK_KEY), which this build does not carry.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            fail("the SDK key check passed");
        } catch (IllegalStateException refused) {
            assertEquals("SDK Key is not correct!", refused.getMessage());
        }
    }
}
