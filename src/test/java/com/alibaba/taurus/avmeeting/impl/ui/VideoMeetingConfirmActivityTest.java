package com.alibaba.taurus.avmeeting.impl.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.alibaba.taurus.TaurusApplication;
import com.alibaba.taurus.avmeeting.api.model.VideoPayload;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import unnamed.AvMeetingResources;
import unnamed.MeetingApi;
import unnamed.ServiceLocator;
import unnamed.StringTuple;
import unnamed.VideoMeetingLauncher;

/**
 * An incoming video call: the confirm screen shows who calls into which meeting, accepting asks to
 * join that meeting and rejecting closes the screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TaurusApplication.class)
public class VideoMeetingConfirmActivityTest {

    @Test
    public void showsTheCallerAndJoinsTheMeetingOnAccept() {
        List<String> joined = new ArrayList<>();
        ServiceLocator.registerService(MeetingApi.class, (MeetingApi) Proxy.newProxyInstance(MeetingApi.class.getClassLoader(),
                new Class<?>[]{MeetingApi.class}, (proxy, m, args) -> {
                    if (m.getDeclaringClass() == Object.class) {
                        return m.getName().equals("equals") ? proxy == args[0] : m.getName().equals("hashCode") ? 1 : "meetings";
                    }
                    if (m.getName().equals("joinMeeting")) {
                        joined.add(((StringTuple) args[0]).second);
                    }
                    return null;
                }));
        VideoPayload payload = new VideoPayload();
        payload.meetingId = "8812";
        payload.inviteName = "Li Lei";
        payload.remindMsg = "Weekly review";
        Application app = RuntimeEnvironment.getApplication();

        VideoMeetingLauncher.startConfirmActivity(app, payload);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertNotNull(started);
        VideoMeetingConfirmActivity screen = Robolectric.buildActivity(VideoMeetingConfirmActivity.class, started).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("Li Lei", ((TextView) screen.findViewById(AvMeetingResources.id.invite_name)).getText().toString());
        assertEquals("Weekly review", ((TextView) screen.findViewById(AvMeetingResources.id.meeting_name)).getText().toString());
        screen.findViewById(AvMeetingResources.id.avmeeting_accept_btn).performClick();
        assertEquals(1, joined.size());
        assertEquals("8812", joined.get(0));

        screen.findViewById(AvMeetingResources.id.avmeeting_reject_btn).performClick();
        assertTrue(screen.isFinishing());
    }
}
