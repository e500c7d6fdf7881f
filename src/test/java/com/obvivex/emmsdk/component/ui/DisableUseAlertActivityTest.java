package com.obvivex.emmsdk.component.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A blocked app that is not installed: the alert has nothing to offer and sends the user home. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class DisableUseAlertActivityTest {

    @Test
    public void blockedAppNotInstalledSendsTheUserHome() {
        Intent intent = new Intent().putExtra("packagename", "com.example.notinstalled");
        DisableUseAlertActivity activity = Robolectric.buildActivity(DisableUseAlertActivity.class, intent).setup().get();

        Intent home = shadowOf(activity).getNextStartedActivity();
        assertNotNull(home);
        assertEquals(Intent.ACTION_MAIN, home.getAction());
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
        assertTrue(activity.isFinishing());
    }
}
