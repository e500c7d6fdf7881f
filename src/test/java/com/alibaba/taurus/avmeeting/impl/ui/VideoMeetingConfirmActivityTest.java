package com.alibaba.taurus.avmeeting.impl.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.alibaba.alimeeting.uisdk.AliMeetingJoinConfig;
import com.alibaba.alimeeting.uisdk.MeetingSessionActivity;
import com.alibaba.dinggov.bundle.foundation.account.mozi.session.UserInfo;
import com.alibaba.taurus.TaurusApplication;
import com.alibaba.taurus.avmeeting.api.CreateMeetingResp;
import com.alibaba.taurus.avmeeting.api.model.VideoPayload;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import unnamed.ApiCallback;
import unnamed.AvMeetingResources;
import unnamed.MeetingApi;
import unnamed.ServiceLocator;
import unnamed.SessionManager;
import unnamed.StringTuple;
import unnamed.VideoMeetingLauncher;

/**
 * An incoming video call: the confirm screen shows who calls into which meeting; accepting joins
 * that meeting on the meeting screen (as the signed-in user), and rejecting closes the screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TaurusApplication.class)
public class VideoMeetingConfirmActivityTest {

    @Test
    @SuppressWarnings("unchecked")
    public void showsTheCallerAndJoinsTheMeetingOnAccept() {
        List<String> joined = new ArrayList<>();
        ServiceLocator.registerService(MeetingApi.class, (MeetingApi) Proxy.newProxyInstance(MeetingApi.class.getClassLoader(),
                new Class<?>[]{MeetingApi.class}, (proxy, m, args) -> {
                    if (m.getDeclaringClass() == Object.class) {
                        return m.getName().equals("equals") ? proxy == args[0] : m.getName().equals("hashCode") ? 1 : "meetings";
                    }
                    if (m.getName().equals("joinMeeting")) {
                        joined.add(((StringTuple) args[0]).second);
                        CreateMeetingResp meeting = new CreateMeetingResp();
                        meeting.meetingCode = ((StringTuple) args[0]).second;
                        meeting.meetingUuid = "uuid-8812";
                        meeting.memberUuid = "member-1";
                        ((ApiCallback<CreateMeetingResp>) args[1]).onSuccess(meeting);
                    }
                    return null;
                }));
        VideoPayload payload = new VideoPayload();
        payload.meetingId = "8812";
        payload.inviteName = "Li Lei";
        payload.remindMsg = "Weekly review";
        Application app = RuntimeEnvironment.getApplication();
        UserInfo user = new UserInfo();
        user.userId = "42";
        SessionManager.getInstance().setUserInfo(user);

        VideoMeetingLauncher.startConfirmActivity(app, payload);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertNotNull(started);
        VideoMeetingConfirmActivity screen = Robolectric.buildActivity(VideoMeetingConfirmActivity.class, started).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("Li Lei", ((TextView) screen.findViewById(AvMeetingResources.id.invite_name)).getText().toString());
        assertEquals("Weekly review", ((TextView) screen.findViewById(AvMeetingResources.id.meeting_name)).getText().toString());
        screen.findViewById(AvMeetingResources.id.avmeeting_reject_btn).performClick();
        assertTrue(screen.isFinishing());

        screen = Robolectric.buildActivity(VideoMeetingConfirmActivity.class, started).setup().get();
        screen.findViewById(AvMeetingResources.id.avmeeting_accept_btn).performClick();
        assertEquals(Collections.singletonList("8812"), joined);
        Intent meeting = shadowOf(app).getNextStartedActivity();
        assertNotNull(meeting);
        assertEquals(MeetingSessionActivity.class.getName(), meeting.getComponent().getClassName());
        AliMeetingJoinConfig join = (AliMeetingJoinConfig) meeting.getSerializableExtra("JOIN_MEETING_CONFIG");
        assertEquals("8812", join.getMeetingCode());
        assertEquals("uuid-8812", join.getMeetingDetailConfig().getMeetingUUID());
        assertTrue(screen.isFinishing());
    }
}
