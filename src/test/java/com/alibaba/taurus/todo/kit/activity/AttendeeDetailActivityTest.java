package com.alibaba.taurus.todo.kit.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.taurus.todo.model.Attendee;
import com.alibaba.taurus.todo.model.AttendeeQueryCondition;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import unnamed.ApiCallback;
import unnamed.CursorPage;
import unnamed.ErrorResult;
import unnamed.R;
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

    /** The next page fails once (no network): scrolled to the end again, the same page is asked for and its people listed. */
    @Test
    @SuppressWarnings("unchecked")
    public void aPageThatFailedIsAskedForAgain() {
        List<Integer> asked = new ArrayList<>();
        ServiceLocator.registerService(ScheduleService.class, (ScheduleService) Proxy.newProxyInstance(
                ScheduleService.class.getClassLoader(), new Class<?>[]{ScheduleService.class}, (proxy, m, args) -> {
                    if (m.getDeclaringClass() == Object.class) {
                        return m.getName().equals("equals") ? proxy == args[0] : m.getName().equals("hashCode") ? 1 : "schedules";
                    }
                    if (m.getName().equals("queryAttendeePage")) {
                        AttendeeQueryCondition condition = (AttendeeQueryCondition) args[0];
                        ApiCallback<CursorPage<Attendee>> callback = (ApiCallback<CursorPage<Attendee>>) args[1];
                        CursorPage<Attendee> page = new CursorPage<>();
                        page.setList(new ArrayList<>());
                        if ("unconfirmed".equals(condition.confirmStatus)) {
                            asked.add(condition.startCursor);
                            if (condition.startCursor == 1 && asked.size() == 2) {
                                new Handler(Looper.getMainLooper()).post(() -> callback.onFailure(new ErrorResult("NETWORK", "No network")));
                                return null;
                            }
                            if (condition.startCursor < 2) {
                                Attendee attendee = new Attendee();
                                attendee.name = condition.startCursor == 0 ? "Li Lei" : "Han Meimei";
                                attendee.confirmStatus = "unconfirmed";
                                page.getList().add(attendee);
                                page.setHasMore(condition.startCursor == 0);
                            }
                        }
                        new Handler(Looper.getMainLooper()).post(() -> callback.onSuccess(page));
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
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList(0, 1), asked);

        // The list is scrolled to its end again.
        RecyclerView list = attendees.fragments[0].getView().findViewById(R.id.recyclerView);
        list.getAdapter().notifyDataSetChanged();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList(0, 1, 1), asked);
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(texts(root).contains("Han Meimei"));
    }
}
