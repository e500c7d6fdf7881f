/*
 * Empty marker typed on TaskEvent; ModuleEventHub registers it under ModuleType.TASK.
 */
package unnamed;

import com.alibaba.android.dingtalkim.base.chat.event.TaskEvent;

public class TaskEventHandler implements TypedMarker<TaskEvent> {

}
