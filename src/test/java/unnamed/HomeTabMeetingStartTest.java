package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.alibaba.alimeeting.uisdk.AliMeetingJoinConfig;
import com.alibaba.alimeeting.uisdk.MeetingSessionActivity;
import com.alibaba.dinggov.bundle.contact.model.Staff;
import com.alibaba.dinggov.bundle.foundation.account.mozi.session.UserInfo;
import com.alibaba.taurus.TaurusApplication;
import com.alibaba.taurus.contactselect.models.ContactSelectModel;
import com.obravex.meeting.api.AMSDKMeetingStatus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Collections;

/**
 * Starting a meeting from home: the message tab's "+" menu, "video meeting", the picked colleague;
 * the meeting is created through the gateway (answered by the meeting server's stand-in) and the
 * meeting screen joins it over the secure channel (wss).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TaurusApplication.class)
public class HomeTabMeetingStartTest {

    static ListView findList(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            ListView found = findList(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void theMenuCreatesAMeetingAndTheMeetingScreenJoinsIt() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        UserInfo user = new UserInfo();
        user.userId = "9501";
        SessionManager.getInstance().setUserInfo(user);
        ImSdkInitializer.destroy();
        assertTrue(ImLogin.signIn(9501L, "token-9501").isLogin());
        ImSdkInitializer.init();
        FragmentActivity home = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        home.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, new HomeTabProvider().getHomeTabs(home).get(0).getFragment()).commitNow();

        home.findViewById(R.id.right_item).performClick();
        ListView menu = findList(shadowOf(app).getLatestPopupWindow().getContentView());
        menu.performItemClick(menu.getAdapter().getView(1, null, menu), 1, 1);
        Intent picker = shadowOf(home).getNextStartedActivity();
        assertNotNull(picker);
        // The picker hands the picked colleague back to the menu's handler.
        Staff colleague = new Staff();
        colleague.account = new Staff.Account();
        colleague.setAccountId(9502L);
        ValueHolder2<Object> finish = new ValueHolder2<>("EVENT_SELECT_FINISH");
        finish.value = Collections.singletonList(new ContactSelectModel(colleague));
        ContactSelectRegistry.getInstance().getEventHandler(picker.getStringExtra("eventHandler")).handleEvent(finish);

        Intent meeting = null;
        for (int i = 0; i < 250 && meeting == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            meeting = shadowOf(home).getNextStartedActivity();
        }
        assertNotNull(meeting);
        AliMeetingJoinConfig join = (AliMeetingJoinConfig) meeting.getSerializableExtra("JOIN_MEETING_CONFIG");
        assertEquals("9501", join.getUserId());
        assertTrue(join.getSecurityTransport());
        assertTrue(join.getMeetingDetailConfig().getMeetingDomain().startsWith("localhost:"));
        Robolectric.buildActivity(MeetingSessionActivity.class, meeting).setup();
        for (int i = 0; i < 250 && MeetingSdkProvider.INSTANCE.getMeetingManager().getStatus() != AMSDKMeetingStatus.STATUS_JOINED; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(AMSDKMeetingStatus.STATUS_JOINED, MeetingSdkProvider.INSTANCE.getMeetingManager().getStatus());
    }
}
