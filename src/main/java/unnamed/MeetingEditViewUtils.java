/*
 * Static entry points that take a MeetingEditView along with a Schedule or an attendee result
 * Intent.
 */
package unnamed;

import android.content.Intent;

import com.alibaba.taurus.todo.model.Schedule;

public abstract class MeetingEditViewUtils {
    public static void applySchedule(MeetingEditView view, Schedule schedule) {
    }

    public static void applyAttendsResult(MeetingEditView view, Intent data) {
    }
}
