package com.alibaba.alimeeting.uisdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.taurus.TaurusApplication;
import com.obravex.meeting.api.AMSDKMeetingStatus;
import com.obravex.meeting.impl.entity.AMSDKMeetingInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import okhttp3.OkHttpClient;

import standin.meeting.MeetingServer;

import unnamed.DeviceMessage;
import unnamed.EcologyWsMessage;
import unnamed.MeetingManager2;
import unnamed.MeetingSdk;
import unnamed.MeetingSdkProvider;
import unnamed.MeetingUserMsg;
import unnamed.MsgObserver;
import unnamed.R;
import unnamed.TypeCallback;
import unnamed.WebSocketMessageChannel;

/**
 * Joining a meeting: the meeting screen opens on the meeting's code and joins the meeting opened on
 * the meeting server (its stand-in) with the meeting's details.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TaurusApplication.class)
public class MeetingSessionActivityTest {

    @Test
    public void theMeetingScreenJoinsTheMeetingAndSaysWhatItsControlsDo() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        MeetingServer.Meeting meeting = MeetingServer.getInstance().open("8812", "41", "member-41");
        AliMeetingDetailConfig detail = new AliMeetingDetailConfig("app-1", meeting.token, meeting.domain, "8812", meeting.uuid, "member-42");
        AliMeetingJoinConfig join = AliMeetingJoinConfig.builder().userId("42").meetingCode("8812").openCameraDefault(true).meetingDetailConfig(detail).build();

        MeetingSdk.joinMeeting(app, join);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertNotNull(started);
        ActivityController<MeetingSessionActivity> controller = Robolectric.buildActivity(MeetingSessionActivity.class, started).setup();
        MeetingSessionActivity screen = controller.get();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("8812", ((TextView) screen.findViewById(R.id.tvMeetingCode)).getText().toString());
        for (int i = 0; i < 1500 && MeetingSdkProvider.INSTANCE.getMeetingManager().getStatus() != AMSDKMeetingStatus.STATUS_JOINED; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(AMSDKMeetingStatus.STATUS_JOINED, MeetingSdkProvider.INSTANCE.getMeetingManager().getStatus());
        assertTrue(meeting.members.contains("member-42"));
        TextView audio = screen.findViewById(R.id.tvAudio);
        for (int i = 0; i < 1500 && audio.getText().toString().equals("Audio"); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("Mute", audio.getText().toString());
        assertEquals("Stop video", ((TextView) screen.findViewById(R.id.tvVideo)).getText().toString());
        assertEquals("Me", ((TextView) screen.findViewById(R.id.txtMainSpeakerName)).getText().toString());
        screen.findViewById(R.id.tvMore).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(find(screen.getWindow().getDecorView(), "Switch camera"));

        // The phone turned on its side: the screen stays in the meeting.
        Configuration turned = new Configuration(screen.getResources().getConfiguration());
        turned.orientation = Configuration.ORIENTATION_LANDSCAPE;
        controller.configurationChange(turned);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(AMSDKMeetingStatus.STATUS_JOINED, MeetingSdkProvider.INSTANCE.getMeetingManager().getStatus());
        assertTrue(meeting.members.contains("member-42"));
    }

    /**
     * The host's controls on the meeting screen: Mute mutes him, Stop video stops his video, and his
     * hang-up offers End meeting for all, which ends the meeting on the other member's phone too.
     */
    @Test
    public void theHostMutesStopsHisVideoAndEndsTheMeetingForAll() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        MeetingServer.Meeting meeting = MeetingServer.getInstance().open("8813", "51", "member-51");
        AliMeetingDetailConfig detail = new AliMeetingDetailConfig("app-1", meeting.token, meeting.domain, "8813", meeting.uuid, "member-51");
        MeetingSdk.joinMeeting(app, AliMeetingJoinConfig.builder().userId("51").meetingCode("8813").openCameraDefault(true).meetingDetailConfig(detail).build());
        MeetingSessionActivity screen = Robolectric.buildActivity(MeetingSessionActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        TextView audio = screen.findViewById(R.id.tvAudio);
        for (int i = 0; i < 1500 && !audio.getText().toString().equals("Mute"); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        MeetingManager2 manager = MeetingSdkProvider.INSTANCE.getMeetingManager();
        assertEquals(AMSDKMeetingStatus.STATUS_JOINED, manager.getStatus());
        assertEquals("member-51", manager.getSelf().getMemberId());

        // The other member joins on his phone, which is told the host's sound and video state and the end.
        boolean[] told = {false, false, false};
        EcologyWsMessage phone = new EcologyWsMessage(new WebSocketMessageChannel(new OkHttpClient(), "http://" + meeting.domain
                + "/aliyunmeeting/websocket/channelwithauth", "member-52", meeting.token), 0, new MsgObserver() {
            @Override
            public void onOpen() {
                told[2] = true;
            }

            @Override
            public void onMessage(String msg) {
            }

            @Override
            public void onStatusChanged(DeviceMessage status, boolean audioOn) {
                if ("member-51".equals(status.getUuid()) && status.getType() == 2) {
                    told[0] = status.isMute();
                } else if ("member-51".equals(status.getUuid()) && status.getType() == 3) {
                    told[1] = status.isVmute();
                }
            }

            @Override
            public void onMembersChanged(int eventType, List<MeetingUserMsg> users) {
            }

            @Override
            public void onClose() {
            }
        }, meeting.token);
        phone.connect();
        for (int i = 0; i < 300 && !meeting.members.contains("member-52"); i++) {   // asked again until the channel has registered
            phone.getMeetingInfo(meeting.uuid, "member-52", null, new TypeCallback<AMSDKMeetingInfo>() {
                @Override
                public void onSuccess(AMSDKMeetingInfo info) {
                }

                @Override
                public void onError(String code, String message) {
                }
            });
            Thread.sleep(100);
        }
        phone.sendMemberStatus();

        audio.performClick();
        TextView video = screen.findViewById(R.id.tvVideo);
        for (int i = 0; i < 1500 && !audio.getText().toString().equals("Unmute"); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("Unmute", audio.getText().toString());
        assertFalse(manager.getSelf().isAudioOn());
        assertFalse(screen.findViewById(R.id.imgMainSpeakerAudioState).isActivated());
        video.performClick();
        for (int i = 0; i < 1500 && !video.getText().toString().equals("Start video"); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("Start video", video.getText().toString());
        assertEquals("Unmute", audio.getText().toString());
        assertFalse(manager.getSelf().isVideoOn());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.videoOffPlaceholder).getVisibility());

        screen.findViewById(R.id.imgHangUp).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View endForAll = find(screen.getWindow().getDecorView(), "End meeting for all");
        assertNotNull(endForAll);
        endForAll.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < 1500 && !told[2]; i++) {
            Thread.sleep(20);
        }
        assertTrue(told[0] && told[1] && told[2]);
        assertEquals(AMSDKMeetingStatus.STATUS_FINISHED, manager.getStatus());
        assertTrue(screen.isFinishing());
        phone.disconnect();
    }

    private static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
