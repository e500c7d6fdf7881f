package com.alibaba.taurus.todo.kit.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.alibaba.taurus.todo.model.Schedule;
import com.alibaba.taurus.todo.model.ScheduleEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Proxy;

import unnamed.ApiCallback;
import unnamed.AppResourceIds2;
import unnamed.ScheduleService;
import unnamed.ServiceLocator;

/** A meeting of the calendar: its detail, opened from a screen as the calendar list opens it, shows the meeting. */
@RunWith(RobolectricTestRunner.class)
public class MeetingDetailActivityTest {

    @SuppressWarnings("unchecked")
    private ScheduleService service() {
        return (ScheduleService) Proxy.newProxyInstance(ScheduleService.class.getClassLoader(), new Class<?>[]{ScheduleService.class}, (proxy, m, args) -> {
            if (m.getDeclaringClass() == Object.class) {
                return m.getName().equals("equals") ? proxy == args[0] : m.getName().equals("hashCode") ? 1 : "schedules";
            }
            if (m.getName().equals("getScheduleWithoutAttendees")) {
                Schedule schedule = new Schedule();
                schedule.calendarId = (Long) args[0];
                schedule.confirmStatus = "unconfirmed";
                schedule.event = new ScheduleEvent();
                schedule.event.subject = "Budget review";
                schedule.event.location = "Room 2";
                schedule.event.meetingStatus = "notStarted";
                ((ApiCallback<Schedule>) args[1]).onSuccess(schedule);
            }
            return null;
        });
    }

    @Test
    public void theMeetingIsShown() {
        ServiceLocator.registerService(ScheduleService.class, service());

        Activity calendar = Robolectric.buildActivity(Activity.class).setup().get();
        MeetingDetailActivity.startDetail(calendar, 42L, "meeting_attendence");
        Intent opened = shadowOf(calendar).getNextStartedActivity();
        MeetingDetailActivity detail = Robolectric.buildActivity(MeetingDetailActivity.class, opened).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Budget review", ((TextView) detail.findViewById(AppResourceIds2.ViewIds.tv_schedule_name)).getText().toString());
    }
}
