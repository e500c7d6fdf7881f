package com.alibaba.taurus.todo.kit.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alibaba.taurus.TaurusApplication;
import com.alibaba.taurus.todo.model.Schedule;
import com.alibaba.taurus.todo.model.ScheduleEvent;
import com.alibaba.taurus.todo.model.ScheduleTime;
import com.alibaba.taurus.todo.model.WorkflowTask;
import com.alibaba.taurus.todo.model.WorkflowTaskUser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import unnamed.ApiCallback;
import unnamed.BaseViewHolder2;
import unnamed.IMService;
import unnamed.PagedResult;
import unnamed.ScheduleService;
import unnamed.ServiceLocator;
import unnamed.WorkflowTaskAdapter;
import unnamed.WorkflowTaskService;

/**
 * The todo tab: shown to the user it lists today's meetings from the schedule service and the
 * workflow tasks to do, and it stops listening to the IM notifications when it is destroyed.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TaurusApplication.class)
public class TodoFragmentTest {

    private final List<String> imCalls = new ArrayList<>();

    @SuppressWarnings("unchecked")
    private <T> T service(Class<T> type, String method, Object answer) {
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, m, args) -> {
            if (m.getDeclaringClass() == Object.class) {
                return m.getName().equals("equals") ? proxy == args[0] : m.getName().equals("hashCode") ? 1 : type.getName();
            }
            if (m.getName().equals(method)) {
                ((ApiCallback<Object>) args[1]).onSuccess(answer);
            } else if (type == IMService.class) {
                imCalls.add(m.getName());
            }
            return null;
        });
    }

    private static TextView findText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void listsTodaysMeetingsAndTheTasksToDo() {
        Schedule meeting = new Schedule();
        meeting.event = new ScheduleEvent();
        meeting.event.subject = "Budget review";
        meeting.event.meetingStatus = "inProgress";
        WorkflowTask task = new WorkflowTask();
        task.title = "Approve the leave";
        PagedResult<WorkflowTask> tasks = new PagedResult<>();
        tasks.setList(new ArrayList<>(Collections.singletonList(task)));
        ServiceLocator.registerService(ScheduleService.class,
                service(ScheduleService.class, "querySchedules", new ArrayList<>(Collections.singletonList(meeting))));
        ServiceLocator.registerService(WorkflowTaskService.class, service(WorkflowTaskService.class, "queryWorkflowTasks", tasks));
        ServiceLocator.registerService(IMService.class, service(IMService.class, "", null));

        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        TodoFragment tab = new TodoFragment();
        tab.setUserVisibleHint(true);
        controller.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        View root = tab.getView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 4000);

        assertNotNull(findText(root, "Budget review"));
        assertNotNull(findText(root, "Approve the leave"));
        assertEquals(Collections.singletonList("addNotificationListener"), imCalls);

        controller.pause().stop().destroy();
        assertEquals("removeNotificationListener", imCalls.get(imCalls.size() - 1));
    }

    private View showTab(Schedule meeting) {
        PagedResult<WorkflowTask> tasks = new PagedResult<>();
        tasks.setList(new ArrayList<>());
        ServiceLocator.registerService(ScheduleService.class,
                service(ScheduleService.class, "querySchedules", new ArrayList<>(Collections.singletonList(meeting))));
        ServiceLocator.registerService(WorkflowTaskService.class, service(WorkflowTaskService.class, "queryWorkflowTasks", tasks));
        ServiceLocator.registerService(IMService.class, service(IMService.class, "", null));
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        TodoFragment tab = new TodoFragment();
        tab.setUserVisibleHint(true);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        View root = tab.getView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 4000);
        return root;
    }

    @Test
    public void listsAMeetingThatHasNoStatus() {
        Schedule meeting = new Schedule();
        meeting.event = new ScheduleEvent();
        meeting.event.subject = "Budget review";

        assertNotNull(findText(showTab(meeting), "Budget review"));
    }

    @Test
    public void aMeetingAtHalfPastTwelveIsInTheAfternoon() {
        Calendar start = Calendar.getInstance();
        start.set(Calendar.HOUR_OF_DAY, 12);
        start.set(Calendar.MINUTE, 30);
        Calendar end = (Calendar) start.clone();
        end.set(Calendar.HOUR_OF_DAY, 13);
        Schedule meeting = new Schedule();
        meeting.event = new ScheduleEvent();
        meeting.event.subject = "Budget review";
        meeting.event.meetingStatus = "notStarted";
        meeting.start = ScheduleTime.newInstance(start);
        meeting.end = ScheduleTime.newInstance(end);

        assertNotNull(findText(showTab(meeting), "下午"));
    }

    /** A task row reused for a task that has no creator no longer shows the previous task's creator. */
    @Test
    public void aRowReusedForATaskWithoutCreatorShowsNoCreator() {
        WorkflowTask withCreator = new WorkflowTask();
        withCreator.title = "Approve the leave";
        withCreator.creator = new WorkflowTaskUser();
        withCreator.creator.name = "Alice";
        WorkflowTask withoutCreator = new WorkflowTask();
        withoutCreator.title = "Sign the contract";
        WorkflowTaskAdapter adapter = new WorkflowTaskAdapter(new ArrayList<>(Arrays.asList(withCreator, withoutCreator)));
        FrameLayout list = new FrameLayout(Robolectric.buildActivity(FragmentActivity.class).setup().get());

        BaseViewHolder2 row = adapter.createViewHolder(list, adapter.getItemViewType(0));
        adapter.bindViewHolder(row, 0);
        assertNotNull(findText(row.itemView, "Alice"));
        adapter.bindViewHolder(row, 1);

        assertNotNull(findText(row.itemView, "Sign the contract"));
        assertNull(findText(row.itemView, "Alice"));
    }
}
