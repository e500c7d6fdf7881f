package com.alibaba.taurus.contactselect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.alibaba.dinggov.bundle.contact.model.Job;
import com.alibaba.dinggov.bundle.contact.model.Organization;
import com.alibaba.dinggov.bundle.contact.model.Staff;
import com.alibaba.dinggov.bundle.foundation.account.mozi.session.UserInfo;
import com.alibaba.taurus.contactselect.models.ContactSelectExternalParams;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.concurrent.Executors;

import unnamed.ApiCallback;
import unnamed.OrganizationService;
import unnamed.OrganizationStaffApi;
import unnamed.R;
import unnamed.Router;
import unnamed.ServiceLocator;
import unnamed.SessionManager;

/**
 * Picking contacts starts on the organisation screen: the launcher opens it by its route, and it
 * shows the user's own unit and organisation as the staff service answers for "me".
 */
@RunWith(RobolectricTestRunner.class)
public class ContactOrganizationSelectActivityTest {

    private static Organization org(String code, String name, String parentCode) {
        Organization org = new Organization();
        org.code = code;
        org.name = name;
        org.parentCode = parentCode;
        return org;
    }

    @SuppressWarnings("unchecked")
    private static <T> T answering(Class<T> api, String method, Object result) {
        return (T) Proxy.newProxyInstance(api.getClassLoader(), new Class<?>[]{api}, (proxy, m, args) -> {
            if (m.getDeclaringClass() == Object.class) {
                return m.getName().equals("equals") ? proxy == args[0]
                        : m.getName().equals("hashCode") ? System.identityHashCode(proxy) : api.getName();
            }
            if (m.getName().equals(method)) {
                ((ApiCallback<Object>) args[args.length - 1]).onSuccess(result);
            }
            return null;
        });
    }

    @Test
    public void launcherOpensTheOrganisationScreenWithMyOrganisation() {
        ServiceLocator.initialize(RuntimeEnvironment.getApplication(), Executors.newSingleThreadExecutor());
        Router.init(RuntimeEnvironment.getApplication());
        UserInfo user = new UserInfo();
        user.userId = "7";
        user.realmId = "5";
        SessionManager.getInstance().setUserInfo(user);
        Job job = new Job();
        job.organizationLine = new Job.OrganizationLine();
        job.organizationLine.organizations = Arrays.asList(org("org-1", "City Hall", null), org("org-9", "Records Office", "org-1"));
        job.setUnitOrg(org("org-1", "City Hall", null));
        Staff me = new Staff();
        me.setJobs(Arrays.asList(job));
        ServiceLocator.registerService(OrganizationStaffApi.class, answering(OrganizationStaffApi.class, "requestStaff", me));
        ServiceLocator.registerService(OrganizationService.class, answering(OrganizationService.class, "none", null));

        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        new ContactSelectLauncher.Builder().setSelectType(ContactSelectLauncher.SelectType.TYPE_STAFF).build().launch(from);
        Intent started = shadowOf(from).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(ContactOrganizationSelectActivity.class.getName(), started.getComponent().getClassName());

        Activity screen = Robolectric.buildActivity(ContactOrganizationSelectActivity.class, started).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("City Hall", ((TextView) screen.findViewById(R.id.tv_root_organization_name)).getText().toString());
        assertEquals("Records Office", ((TextView) screen.findViewById(R.id.tv_my_organization_name)).getText().toString());
    }

    @Test
    public void launchingTwiceKeepsTheSelectionLimit() {
        Router.init(RuntimeEnvironment.getApplication());
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        ContactSelectLauncher launcher = new ContactSelectLauncher.Builder().setSelectType(ContactSelectLauncher.SelectType.TYPE_STAFF)
                .setMaxSelectCount(10).setRequiredStaffIds(Arrays.asList("1", "2")).build();
        launcher.launch(from);
        launcher.launch(from);
        for (int i = 0; i < 2; i++) {
            Intent started = shadowOf(from).getNextStartedActivity();
            assertEquals(8, ((ContactSelectExternalParams) started.getSerializableExtra("contactSelectExternalParams")).maxSelectCount);
        }
    }
}
