package com.alibaba.taurus.user.kit.widget;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.alibaba.taurus.TaurusApplication;
import com.alibaba.taurus.activity.ContactOrgSearchActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import unnamed.R;

/** The search entry of the contact pages: its fields open the search pages for the staff it was given. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TaurusApplication.class)
public class SearchBoxViewTest {

    @Test
    public void theOrganisationFieldOpensTheOrganisationSearchOfTheStaff() {
        Application app = RuntimeEnvironment.getApplication();
        SearchBoxView box = new SearchBoxView(app);
        box.setSearchParams(0, 57L, "staff-7", null, false);

        box.findViewById(R.id.tv_org).performClick();

        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(ContactOrgSearchActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(57L, started.getLongExtra("tenantId", 0));
        assertEquals("staff-7", started.getStringExtra("staffCode"));
    }
}
