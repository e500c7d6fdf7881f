package com.alibaba.taurus.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.alibaba.taurus.TaurusApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import unnamed.AppResources7;
import unnamed.UpgradeResourceIds;

/**
 * The About screen's update check, through the app config provider and the update manager the
 * Application sets up. With no update server the check finds no new version and says so.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TaurusApplication.class)
public class AboutActivityTest {

    @Test
    public void updateCheckTellsThereIsNoNewVersion() {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();

        about.findViewById(AppResources7.IdRes2.item_versions_update).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(about.getString(UpgradeResourceIds.string.has_no_new_version), ShadowToast.getTextOfLatestToast());
    }
}
