package com.alibaba.taurus.todo.kit.activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.taurus.todo.model.Attendee;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import unnamed.ApiCallback;
import unnamed.CursorPage;
import unnamed.ScheduleService;
import unnamed.ServiceLocator;

/** A meeting's attendees: the attendee screen (as the meeting detail opens it) lists the people invited. */
@RunWith(RobolectricTestRunner.class)
public class AttendeeDetailActivityTest {

    private static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        if (view instanceof TextView && view.isShown()) {
            out.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }

    @Test
    @SuppressWarnings("unchecked")
    public void theInvitedPeopleAreListed() {
        ServiceLocator.registerService(ScheduleService.class, (ScheduleService) Proxy.newProxyInstance(
                ScheduleService.class.getClassLoader(), new Class<?>[]{ScheduleService.class}, (proxy, m, args) -> {
                    if (m.getDeclaringClass() == Object.class) {
                        return m.getName().equals("equals") ? proxy == args[0] : m.getName().equals("hashCode") ? 1 : "schedules";
                    }
                    if (m.getName().equals("queryAttendeePage")) {
                        Attendee attendee = new Attendee();
                        attendee.name = "Li Lei";
                        attendee.confirmStatus = "accepted";
                        CursorPage<Attendee> page = new CursorPage<>();
                        page.setList(new ArrayList<>(Collections.singletonList(attendee)));
                        ((ApiCallback<CursorPage<Attendee>>) args[1]).onSuccess(page);
                    }
                    return null;
                }));

        Activity detail = Robolectric.buildActivity(Activity.class).setup().get();
        AttendeeDetailActivity.start(detail, 42L);
        AttendeeDetailActivity attendees = Robolectric.buildActivity(AttendeeDetailActivity.class,
                shadowOf(detail).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        View root = attendees.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        assertTrue(texts(root).contains("Li Lei"));
    }
}
