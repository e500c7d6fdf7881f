package com.alibaba.taurus.todo.kit.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;

import com.alibaba.dinggov.bundle.foundation.account.mozi.session.UserInfo;
import com.alibaba.taurus.todo.model.Attendee;
import com.alibaba.taurus.todo.model.AttendeeUpdateCondition;
import com.alibaba.taurus.todo.model.Schedule;
import com.alibaba.taurus.todo.model.ScheduleEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import unnamed.ApiCallback;
import unnamed.AppResourceIds;
import unnamed.CursorPage;
import unnamed.R;
import unnamed.ResultDetail;
import unnamed.ScheduleService;
import unnamed.ServiceLocator;
import unnamed.SessionAdapter;
import unnamed.SessionManager;

/**
 * The organizer changes a meeting's attendees: the detail's menu opens the attendee list, a person
 * unticked there and confirmed is sent to the schedule service as removed.
 */
@RunWith(RobolectricTestRunner.class)
public class ChangeAttendsActivityTest {

    private static Attendee attendee(String id, String name) {
        Attendee a = new Attendee();
        a.accountId = id;
        a.name = name;
        return a;
    }

    @SuppressWarnings("unchecked")
    private ScheduleService service(List<AttendeeUpdateCondition> updates) {
        return (ScheduleService) Proxy.newProxyInstance(ScheduleService.class.getClassLoader(), new Class<?>[]{ScheduleService.class}, (proxy, m, args) -> {
            if (m.getDeclaringClass() == Object.class) {
                return m.getName().equals("equals") ? proxy == args[0] : m.getName().equals("hashCode") ? 1 : "schedules";
            }
            if (m.getName().equals("getScheduleWithoutAttendees")) {
                Schedule schedule = new Schedule();
                schedule.calendarId = (Long) args[0];
                schedule.sourceType = "zwdd_system";
                schedule.creator = attendee("9051", "Me");
                schedule.event = new ScheduleEvent();
                schedule.event.subject = "Budget review";
                schedule.event.meetingStatus = "notStarted";
                ((ApiCallback<Schedule>) args[1]).onSuccess(schedule);
            } else if (m.getName().equals("queryAttendeePage")) {
                CursorPage<Attendee> page = new CursorPage<>();
                page.setList(Arrays.asList(attendee("9051", "Me"), attendee("2", "Han Meimei"), attendee("3", "Lin Tao")));
                ((ApiCallback<CursorPage<Attendee>>) args[1]).onSuccess(page);
            } else if (m.getName().equals("updateAttendee")) {
                updates.add((AttendeeUpdateCondition) args[0]);
                ((ApiCallback<Long>) args[1]).onSuccess(((AttendeeUpdateCondition) args[0]).calendarId);
            }
            return null;
        });
    }

    @Test
    public void anUntickedAttendeeIsRemoved() {
        UserInfo me = new UserInfo();
        me.userId = "9051";
        SessionManager.getInstance().setUserInfo(me);
        ServiceLocator.registerService(ResultDetail.class, new SessionAdapter());
        List<AttendeeUpdateCondition> updates = new ArrayList<>();
        ServiceLocator.registerService(ScheduleService.class, service(updates));

        Activity calendar = Robolectric.buildActivity(Activity.class).setup().get();
        MeetingDetailActivity.startDetail(calendar, 42L, "meeting_attendence");
        MeetingDetailActivity detail = Robolectric.buildActivity(MeetingDetailActivity.class, shadowOf(calendar).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        detail.findViewById(R.id.right_item).performClick();
        ListView menu = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        menu.performItemClick(null, 0, 0);
        Intent opened = shadowOf(detail).getNextStartedActivity();
        assertEquals(ChangeAttendsActivity.class.getName(), opened.getComponent().getClassName());

        ChangeAttendsActivity change = Robolectric.buildActivity(ChangeAttendsActivity.class, opened).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = change.findViewById(R.id.rv_attends);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        assertEquals(4, list.getAdapter().getItemCount());
        list.findViewHolderForAdapterPosition(3).itemView.findViewById(AppResourceIds.ViewIds.rl_attend_root).performClick();
        change.findViewById(R.id.right_item).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, updates.size());
        assertEquals(42L, (long) updates.get(0).calendarId);
        assertEquals(0, updates.get(0).attendeesAdd.size());
        assertEquals(1, updates.get(0).attendeesDel.size());
        assertEquals("3", updates.get(0).attendeesDel.get(0).accountId);
        assertTrue(change.isFinishing());
    }

    @Test
    public void theOrganizerShowsTickedAmongTheAttendees() {
        UserInfo me = new UserInfo();
        me.userId = "9051";
        SessionManager.getInstance().setUserInfo(me);
        ServiceLocator.registerService(ResultDetail.class, new SessionAdapter());
        ServiceLocator.registerService(ScheduleService.class, service(new ArrayList<>()));

        Activity calendar = Robolectric.buildActivity(Activity.class).setup().get();
        MeetingDetailActivity.startDetail(calendar, 42L, "meeting_attendence");
        MeetingDetailActivity detail = Robolectric.buildActivity(MeetingDetailActivity.class, shadowOf(calendar).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        detail.findViewById(R.id.right_item).performClick();
        ((ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()).performItemClick(null, 0, 0);
        ChangeAttendsActivity change = Robolectric.buildActivity(ChangeAttendsActivity.class, shadowOf(detail).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = change.findViewById(R.id.rv_attends);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);

        // "Me", the organizer, cannot be unticked: his box is disabled and ticked
        View box = list.findViewHolderForAdapterPosition(1).itemView.findViewById(AppResourceIds.ViewIds.iv_todo_choose);
        assertFalse(box.isEnabled());
        assertTrue(box.isSelected());
    }
}
