package com.alibaba.taurus.todo.kit.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.taurus.todo.kit.widget.Calendar;
import com.alibaba.taurus.todo.model.Schedule;
import com.alibaba.taurus.todo.model.ScheduleEvent;
import com.alibaba.taurus.todo.model.ScheduleSearchCondition;
import com.alibaba.taurus.todo.model.ScheduleTime;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.concurrent.Executors;

import unnamed.ApiCallback;
import unnamed.R;
import unnamed.ScheduleService;
import unnamed.ServiceLocator;

/**
 * A todo's calendar: the screen opens on today with today's meetings, and a tap on another day
 * shows that day's meetings, each asked of the schedule service for the span of the day; a day
 * without meetings shows the one calendar, a month or, folded, a week.
 */
@RunWith(RobolectricTestRunner.class)
public class CalenderActivityTest {

    private final List<Long> asked = new ArrayList<>();
    private boolean meetings = true;

    private static Schedule meeting(String subject) {
        Schedule schedule = new Schedule();
        schedule.event = new ScheduleEvent();
        schedule.event.subject = subject;
        schedule.event.location = "Room 2";
        schedule.event.meetingStatus = "notStarted";
        schedule.sourceName = "OA";
        return schedule;
    }

    @SuppressWarnings("unchecked")
    private ScheduleService service(long todayStart) {
        return (ScheduleService) Proxy.newProxyInstance(ScheduleService.class.getClassLoader(), new Class<?>[]{ScheduleService.class}, (proxy, m, args) -> {
            if (m.getDeclaringClass() == Object.class) {
                return m.getName().equals("equals") ? proxy == args[0] : m.getName().equals("hashCode") ? 1 : "schedules";
            }
            if (m.getName().equals("querySchedules")) {
                ScheduleSearchCondition condition = (ScheduleSearchCondition) args[0];
                long start = condition.getStartTimeStamp();
                asked.add(start);
                ((ApiCallback<List<Schedule>>) args[1]).onSuccess(!meetings ? new ArrayList<>() : new ArrayList<>(
                        Collections.singletonList(meeting(start == todayStart ? "Budget review" : "Site visit"))));
            } else if (m.getName().equals("queryScheduleTimes")) {
                ((ApiCallback<List<ScheduleTime>>) args[1]).onSuccess(new ArrayList<>());
            }
            return null;
        });
    }

    private static String firstMeeting(CalenderActivity screen) {
        RecyclerView list = screen.findViewById(R.id.rv_conversation_list);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return ((TextView) list.getChildAt(0).findViewById(R.id.tv_schedule_name)).getText().toString();
    }

    private static View dayCell(ViewGroup view, Calendar day) {
        for (int i = 0; i < view.getChildCount(); i++) {
            View child = view.getChildAt(i);
            if (day.equals(child.getTag())) {
                return child;
            }
            if (child instanceof ViewGroup) {
                View found = dayCell((ViewGroup) child, day);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static int dayCells(View view) {
        int days = view.getTag() instanceof Calendar && view.isShown() ? 1 : 0;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            days += dayCells(((ViewGroup) view).getChildAt(i));
        }
        return days;
    }

    @Test
    public void aDayWithoutMeetingsShowsOneCalendarTheMonthThenTheWeek() {
        ServiceLocator.initialize(RuntimeEnvironment.getApplication(), Executors.newSingleThreadExecutor());
        meetings = false;
        ServiceLocator.registerService(ScheduleService.class, service(0));
        CalenderActivity screen = Robolectric.buildActivity(CalenderActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        View window = screen.getWindow().getDecorView();
        window.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        window.layout(0, 0, 1080, 1920);
        assertEquals(java.util.Calendar.getInstance().getActualMaximum(java.util.Calendar.DAY_OF_MONTH), dayCells(window));

        screen.findViewById(R.id.calendar_type_switch).performClick();
        window.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        window.layout(0, 0, 1080, 1920);
        assertEquals(7, dayCells(window));
    }

    @Test
    public void showsTheMeetingsOfTodayThenOfTheTappedDay() {
        ServiceLocator.initialize(RuntimeEnvironment.getApplication(), Executors.newSingleThreadExecutor());
        java.util.Calendar now = java.util.Calendar.getInstance();
        long todayStart = new GregorianCalendar(now.get(java.util.Calendar.YEAR), now.get(java.util.Calendar.MONTH),
                now.get(java.util.Calendar.DAY_OF_MONTH)).getTimeInMillis();
        ServiceLocator.registerService(ScheduleService.class, service(todayStart));

        CalenderActivity screen = Robolectric.buildActivity(CalenderActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Long.valueOf(todayStart), asked.get(0));
        assertEquals("Budget review", firstMeeting(screen));

        // Another day of the month shown: the first if today is not the first, else the second.
        Calendar other = new Calendar();
        other.setYear(now.get(java.util.Calendar.YEAR));
        other.setMonth(now.get(java.util.Calendar.MONTH) + 1);
        other.setDay(now.get(java.util.Calendar.DAY_OF_MONTH) == 1 ? 2 : 1);
        View cell = dayCell(screen.findViewById(R.id.calendarView), other);
        assertNotNull(cell);
        cell.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(Long.valueOf(other.getStartTimestamp()), asked.get(asked.size() - 1));
        assertEquals("Site visit", firstMeeting(screen));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void showsAMeetingThatHasAStartButNoEnd() {
        ServiceLocator.initialize(RuntimeEnvironment.getApplication(), Executors.newSingleThreadExecutor());
        Schedule open = meeting("Open day");
        open.start = ScheduleTime.newInstance(new Date());
        ScheduleService days = service(0);
        ServiceLocator.registerService(ScheduleService.class, (ScheduleService) Proxy.newProxyInstance(ScheduleService.class.getClassLoader(),
                new Class<?>[]{ScheduleService.class}, (proxy, m, args) -> {
                    if (m.getName().equals("querySchedules")) {
                        ((ApiCallback<List<Schedule>>) args[1]).onSuccess(new ArrayList<>(Collections.singletonList(open)));
                        return null;
                    }
                    return m.invoke(days, args);
                }));

        CalenderActivity screen = Robolectric.buildActivity(CalenderActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Open day", firstMeeting(screen));
    }
}
