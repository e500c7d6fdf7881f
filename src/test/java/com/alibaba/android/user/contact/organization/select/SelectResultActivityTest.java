package com.alibaba.android.user.contact.organization.select;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.AudioManager;
import android.widget.ListView;

import com.alibaba.android.dingtalk.userbase.model.OrgDeptObject;
import com.alibaba.android.dingtalk.userbase.model.UserIdentityObject;
import com.alibaba.taurus.dingtalkadapter.user.ContactImpl;
import com.google.gson.Gson;

import org.junit.Before;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Locale;

import unnamed.AppResources5;
import unnamed.BaseAppContext;
import unnamed.DingtalkBase;

@RunWith(RobolectricTestRunner.class)
public class SelectResultActivityTest {

    /** The app context the Application would hand to DingtalkBase. */
    static class TestAppContext extends BaseAppContext {
        @Override public void setAppFront() { }
        @Override public void setAppBack() { }
        @Override public Gson getGson() { return new Gson(); }
        @Override public void setLocale() { }
        @Override public void clearLocalCache() { }
        @Override public void loginSuccess() { }
        @Override public void registerAccountReceiver() { }
        @Override public void unRegisterAccountReceiver() { }
        @Override public void logout(Activity activity) { }
        @Override public String getWKUserAgent() { return ""; }
        @Override public Locale getLocale() { return Locale.US; }
        @Override public Locale getSystemLocale() { return Locale.US; }
        @Override public AudioManager genAudioManager() { return null; }
        @Override public boolean isLogin() { return true; }
        @Override public long getCurrentUid() { return 1L; }
        @Override public void updateQuotaCenter(long cpSpace) { }
    }

    @Before
    public void setUp() {
        TestAppContext context = new TestAppContext();
        context.setApplication(RuntimeEnvironment.getApplication());
        DingtalkBase.getInstance().init(context);
    }

    @Test
    public void opensWithTheSelectionContactImplHandsOn() {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        UserIdentityObject user = new UserIdentityObject();
        user.uid = 7;
        user.nick = "nick";
        ArrayList<UserIdentityObject> users = new ArrayList<>();
        users.add(user);
        new ContactImpl().nav2SelectDeptAndUserResultActivity(caller, 0, 1, users, null, "flag");

        Intent intent = shadowOf(caller).getNextStartedActivity();
        assertEquals(SelectResultActivity.class.getName(), intent.getComponent().getClassName());

        ActivityController<SelectResultActivity> controller =
                Robolectric.buildActivity(SelectResultActivity.class, intent);
        SelectResultActivity activity = controller.setup().get();
        assertFalse(activity.isFinishing());
        ListView list = (ListView) activity.findViewById(AppResources5.IdRes2.list_view);
        assertNotNull(list);
        assertNotNull(list.getAdapter());
        assertNotNull(activity.getTitle());
    }

    @Test
    public void opensWithANullDepartmentInTheList() {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        OrgDeptObject dept = new OrgDeptObject();
        dept.deptId = 3;
        dept.deptName = "Sales";
        ArrayList<OrgDeptObject> depts = new ArrayList<>();
        depts.add(null);
        depts.add(dept);
        new ContactImpl().nav2SelectDeptAndUserResultActivity(caller, 0, 1, null, depts, "flag");

        Intent intent = shadowOf(caller).getNextStartedActivity();
        SelectResultActivity activity =
                Robolectric.buildActivity(SelectResultActivity.class, intent).setup().get();
        ListView list = (ListView) activity.findViewById(AppResources5.IdRes2.list_view);
        assertEquals(1, list.getAdapter().getCount());
    }
}
