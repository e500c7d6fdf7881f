package com.alibaba.alimeeting.uisdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.taurus.TaurusApplication;
import com.obravex.meeting.api.AMSDKMeetingStatus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import standin.meeting.MeetingServer;

import unnamed.MeetingSdk;
import unnamed.MeetingSdkProvider;
import unnamed.R;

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
        AliMeetingJoinConfig join = AliMeetingJoinConfig.a_2().a("42").b("8812").a(detail).m();

        MeetingSdk.joinMeeting(app, join);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertNotNull(started);
        MeetingSessionActivity screen = Robolectric.buildActivity(MeetingSessionActivity.class, started).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("8812", ((TextView) screen.findViewById(R.id.tvMeetingCode)).getText().toString());
        for (int i = 0; i < 250 && MeetingSdkProvider.INSTANCE.getMeetingManager().getStatus() != AMSDKMeetingStatus.STATUS_JOINED; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(AMSDKMeetingStatus.STATUS_JOINED, MeetingSdkProvider.INSTANCE.getMeetingManager().getStatus());
        assertTrue(meeting.members.contains("member-42"));
        TextView audio = screen.findViewById(R.id.tvAudio);
        for (int i = 0; i < 50 && audio.getText().toString().equals("Audio"); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("Mute", audio.getText().toString());
        assertEquals("Stop video", ((TextView) screen.findViewById(R.id.tvVideo)).getText().toString());
        assertEquals("Me", ((TextView) screen.findViewById(R.id.txtMainSpeakerName)).getText().toString());
        screen.findViewById(R.id.tvMore).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shows(screen.getWindow().getDecorView(), "Switch camera"));
    }

    private static boolean shows(View view, String text) {
        boolean found = view instanceof TextView && text.contentEquals(((TextView) view).getText());
        for (int i = 0; !found && view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            found = shows(((ViewGroup) view).getChildAt(i), text);
        }
        return found;
    }
}
