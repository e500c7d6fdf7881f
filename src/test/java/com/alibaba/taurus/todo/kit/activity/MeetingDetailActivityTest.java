package com.alibaba.taurus.todo.kit.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.alibaba.taurus.todo.model.Schedule;
import com.alibaba.taurus.todo.model.ScheduleEvent;
import com.alibaba.taurus.todo.model.ScheduleTime;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Proxy;
import java.util.Calendar;
import java.util.GregorianCalendar;

import unnamed.ApiCallback;
import unnamed.AppResourceIds2;
import unnamed.ScheduleService;
import unnamed.ServiceLocator;

/** A meeting of the calendar: its detail, opened from a screen as the calendar list opens it, shows the meeting. */
@RunWith(RobolectricTestRunner.class)
public class MeetingDetailActivityTest {

    private ScheduleTime start;
    private ScheduleTime end;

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
                schedule.start = start;
                schedule.end = end;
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

    @Test
    public void aMeetingIntoTheNextMonthShowsItsEndDate() {
        start = ScheduleTime.newInstance(new GregorianCalendar(2026, Calendar.MARCH, 5, 9, 0));
        end = ScheduleTime.newInstance(new GregorianCalendar(2026, Calendar.APRIL, 5, 10, 30));
        ServiceLocator.registerService(ScheduleService.class, service());

        Activity calendar = Robolectric.buildActivity(Activity.class).setup().get();
        MeetingDetailActivity.startDetail(calendar, 43L, "meeting_attendence");
        Intent opened = shadowOf(calendar).getNextStartedActivity();
        MeetingDetailActivity detail = Robolectric.buildActivity(MeetingDetailActivity.class, opened).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        String time = ((TextView) detail.findViewById(AppResourceIds2.ViewIds.tv_schedule_last_time)).getText().toString();
        assertTrue(time, time.startsWith("开始：03月05日") && time.contains("结束：04月05日"));
    }
}
