package com.alibaba.taurus.todo.kit.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.taurus.todo.model.Attendee;
import com.alibaba.taurus.todo.model.AttendeeQueryCondition;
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
import unnamed.CursorPage;
import unnamed.ScheduleService;
import unnamed.ServiceLocator;

/** A meeting's attendees: the attendee row of the meeting detail opens the attendee screen, whose tabs list them by answer. */
@RunWith(RobolectricTestRunner.class)
public class AttendeeDetailActivityTest {

    private static Attendee attendee(String id, String name, String status) {
        Attendee a = new Attendee();
        a.accountId = id;
        a.name = name;
        a.confirmStatus = status;
        a.attendeeType = "employee";
        return a;
    }

    @SuppressWarnings("unchecked")
    private ScheduleService service() {
        return (ScheduleService) Proxy.newProxyInstance(ScheduleService.class.getClassLoader(), new Class<?>[]{ScheduleService.class}, (proxy, m, args) -> {
            if (m.getDeclaringClass() == Object.class) {
                return m.getName().equals("equals") ? proxy == args[0] : m.getName().equals("hashCode") ? 1 : "schedules";
            }
            if (m.getName().equals("getScheduleWithoutAttendees")) {
                Schedule schedule = new Schedule();
                schedule.calendarId = (Long) args[0];
                schedule.confirmStatus = "accepted";
                schedule.attendeeNum = 3;
                schedule.acceptedNum = 2;
                schedule.event = new ScheduleEvent();
                schedule.event.subject = "Budget review";
                schedule.event.meetingStatus = "notStarted";
                ((ApiCallback<Schedule>) args[1]).onSuccess(schedule);
            } else if (m.getName().equals("queryAttendeePage")) {
                AttendeeQueryCondition condition = (AttendeeQueryCondition) args[0];
                List<Attendee> list = new ArrayList<>();
                if (condition.calendarId == 42L && "accepted".equals(condition.confirmStatus)) {
                    list.add(attendee("1", "Li Lei", "accepted"));
                    list.add(attendee("2", "Han Meimei", "accepted"));
                } else if (condition.calendarId == 42L && "unconfirmed".equals(condition.confirmStatus)) {
                    list.add(attendee("3", "Lin Tao", "unconfirmed"));
                }
                CursorPage<Attendee> page = new CursorPage<>();
                page.setList(list);
                ((ApiCallback<CursorPage<Attendee>>) args[1]).onSuccess(page);
            }
            return null;
        });
    }

    private static View rowTitled(ViewGroup rows, String title) {
        for (int i = 0; i < rows.getChildCount(); i++) {
            TextView main = rows.getChildAt(i).findViewById(AppResourceIds2.ViewIds.tv_main_title);
            if (main != null && title.contentEquals(main.getText())) {
                return rows.getChildAt(i);
            }
        }
        return null;
    }

    @Test
    public void attendeesAreListedByTheirAnswer() {
        ServiceLocator.registerService(ScheduleService.class, service());
        Activity calendar = Robolectric.buildActivity(Activity.class).setup().get();
        MeetingDetailActivity.startDetail(calendar, 42L, "meeting_attendence");
        MeetingDetailActivity detail = Robolectric.buildActivity(MeetingDetailActivity.class, shadowOf(calendar).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        View row = rowTitled(detail.findViewById(AppResourceIds2.ViewIds.ll_conversation_detail), "参会人");
        assertNotNull(row);
        row.performClick();
        Intent opened = shadowOf(detail).getNextStartedActivity();
        assertEquals(AttendeeDetailActivity.class.getName(), opened.getComponent().getClassName());

        AttendeeDetailActivity attendees = Robolectric.buildActivity(AttendeeDetailActivity.class, opened).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        TabLayout tabs = attendees.findViewById(AppResourceIds2.ViewIds.tab_layout);
        assertEquals("未响应 1", tabs.getTabAt(0).getText().toString());
        assertEquals("已接受 2", tabs.getTabAt(1).getText().toString());
        Fragment accepted = attendees.fragments[1];
        RecyclerView list = accepted.getView().findViewById(AppResourceIds2.ViewIds.recyclerView);
        assertEquals(2, list.getAdapter().getItemCount());
    }
}
