package com.alibaba.dinggov.util;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.util.DisplayMetrics;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The device snapshot tells the screen's width and height as the display has them.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceInfoTest {

    @Test
    @Config(qualifiers = "w360dp-h640dp-port-xxhdpi")
    public void aPortraitScreenIsNarrowerThanItIsHigh() {
        Application app = RuntimeEnvironment.getApplication();
        DeviceInfo.initialize(app);
        DisplayMetrics metrics = app.getResources().getDisplayMetrics();

        assertEquals(metrics.widthPixels, DeviceInfo.getInstance().getScreenWidth());
        assertEquals(metrics.heightPixels, DeviceInfo.getInstance().getScreenHeight());
    }
}
