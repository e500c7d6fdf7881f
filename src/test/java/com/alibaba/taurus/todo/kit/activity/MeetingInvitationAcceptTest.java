package com.alibaba.taurus.todo.kit.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.TextView;

import com.alibaba.taurus.todo.model.Schedule;
import com.alibaba.taurus.todo.model.ScheduleEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import unnamed.ApiCallback;
import unnamed.AppResourceIds2;
import unnamed.ScheduleService;
import unnamed.ServiceLocator;

/** An invited attendee accepts the meeting on its detail: the answer goes to the schedule service and the detail shows it accepted. */
@RunWith(RobolectricTestRunner.class)
public class MeetingInvitationAcceptTest {

    @Test
    @SuppressWarnings("unchecked")
    public void acceptingIsSentAndShown() {
        final List<String> answers = new ArrayList<>();
        final String[] status = {"unconfirmed"};
        ServiceLocator.registerService(ScheduleService.class, (ScheduleService) Proxy.newProxyInstance(ScheduleService.class.getClassLoader(), new Class<?>[]{ScheduleService.class}, (proxy, m, args) -> {
            if (m.getDeclaringClass() == Object.class) {
                return m.getName().equals("equals") ? proxy == args[0] : m.getName().equals("hashCode") ? 1 : "schedules";
            }
            if (m.getName().equals("getScheduleWithoutAttendees")) {
                Schedule schedule = new Schedule();
                schedule.calendarId = (Long) args[0];
                schedule.confirmStatus = status[0];
                schedule.event = new ScheduleEvent();
                schedule.event.subject = "Budget review";
                schedule.event.meetingStatus = "notStarted";
                ((ApiCallback<Schedule>) args[1]).onSuccess(schedule);
            } else if (m.getName().equals("confirmConference")) {
                answers.add(args[0] + " " + args[1]);
                status[0] = (String) args[1];
                ((ApiCallback<Boolean>) args[2]).onSuccess(true);
            }
            return null;
        }));

        Activity calendar = Robolectric.buildActivity(Activity.class).setup().get();
        MeetingDetailActivity.startDetail(calendar, 42L, "meeting_attendence");
        MeetingDetailActivity detail = Robolectric.buildActivity(MeetingDetailActivity.class, shadowOf(calendar).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        TextView accept = detail.findViewById(AppResourceIds2.ViewIds.tv_accept);
        accept.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("[42 accepted]", answers.toString());
        accept = detail.findViewById(AppResourceIds2.ViewIds.tv_accept);
        assertEquals("已接受", accept.getText().toString());
        assertFalse(accept.isEnabled());
    }
}
