package com.alibaba.taurus.avmeeting.impl.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.alibaba.alimeeting.uisdk.AliMeetingJoinConfig;
import com.alibaba.alimeeting.uisdk.MeetingSessionActivity;
import com.alibaba.dinggov.bundle.foundation.account.mozi.session.UserInfo;
import com.alibaba.taurus.TaurusApplication;
import com.alibaba.taurus.avmeeting.api.model.VideoPayload;
import com.obravex.meeting.api.AMSDKMeetingStatus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import standin.meeting.MeetingServer;

import unnamed.AvMeetingResources;
import unnamed.MeetingSdkProvider;
import unnamed.SessionManager;
import unnamed.VideoMeetingLauncher;

/**
 * Joining an incoming meeting: accepting on the confirm screen asks the gateway (answered by the
 * meeting server's stand-in) for the meeting by its code, and the meeting screen joins it over the
 * secure channel (wss).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TaurusApplication.class)
public class VideoMeetingJoinTest {

    @Test
    public void acceptingJoinsTheMeetingThroughTheGateway() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        MeetingServer.Meeting meeting = MeetingServer.getInstance().open("9510", "9511", "member-9511");
        UserInfo user = new UserInfo();
        user.userId = "9512";
        SessionManager.getInstance().setUserInfo(user);
        VideoPayload payload = new VideoPayload();
        payload.meetingId = "9510";
        payload.inviteName = "Han Meimei";

        VideoMeetingLauncher.startConfirmActivity(app, payload);
        VideoMeetingConfirmActivity screen = Robolectric.buildActivity(VideoMeetingConfirmActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        screen.findViewById(AvMeetingResources.id.avmeeting_accept_btn).performClick();
        Intent started = null;
        for (int i = 0; i < 1500 && started == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            started = shadowOf(app).getNextStartedActivity();
        }
        assertNotNull(started);
        AliMeetingJoinConfig join = (AliMeetingJoinConfig) started.getSerializableExtra("JOIN_MEETING_CONFIG");
        assertEquals(meeting.uuid, join.getMeetingDetailConfig().getMeetingUUID());
        assertTrue(join.getSecurityTransport());
        assertTrue(screen.isFinishing());

        Robolectric.buildActivity(MeetingSessionActivity.class, started).setup();
        for (int i = 0; i < 1500 && MeetingSdkProvider.INSTANCE.getMeetingManager().getStatus() != AMSDKMeetingStatus.STATUS_JOINED; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(AMSDKMeetingStatus.STATUS_JOINED, MeetingSdkProvider.INSTANCE.getMeetingManager().getStatus());
        assertEquals(1, meeting.members.size());
        assertEquals(join.getMeetingDetailConfig().getMemberUUID(), meeting.members.get(0));
    }
}
