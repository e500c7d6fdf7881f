/*
 * Contract for a meeting edit form: bind a Schedule, apply attendee results.
 */
package unnamed;

import android.content.Intent;

import com.alibaba.taurus.todo.model.Schedule;

public interface MeetingEditView {
     void bindSchedule(Schedule conversationInfo);
     void onAttendsResult(Intent data);
}
