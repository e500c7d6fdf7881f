package com.alibaba.taurus.user.kit.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;

import com.alibaba.taurus.TaurusApplication;
import com.alibaba.taurus.fragment.ContactSearchFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import unnamed.AppResources7;
import unnamed.Router;

/**
 * The cross-organisation search result screen (route /contact/cross_org_search_result.html, from
 * the contact search): it shows the organisation search for the keywords it was handed.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TaurusApplication.class)
public class CrossOrgSearchResultActivityTest {

    @Test
    public void showsTheOrganisationSearchForTheKeywords() {
        Application app = RuntimeEnvironment.getApplication();
        Router.getInstance().build("/contact/cross_org_search_result.html")
                .withInt("type", 1)
                .withLong("tenantId", 57L)
                .withString("nameKeywords", "finance")
                .navigation(app);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(CrossOrgSearchResultActivity.class.getName(), started.getComponent().getClassName());

        CrossOrgSearchResultActivity screen = Robolectric.buildActivity(CrossOrgSearchResultActivity.class, started).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        Fragment shown = screen.getSupportFragmentManager().findFragmentById(AppResources7.id.fragment_container);
        assertTrue(shown instanceof ContactSearchFragment);
        assertTrue(shown.isAdded());
        assertEquals("organizations", shown.getArguments().getString("searchType"));
        assertEquals("finance", shown.getArguments().getString("nameKeywords"));
        assertEquals(57L, shown.getArguments().getLong("tenantId"));
    }
}
