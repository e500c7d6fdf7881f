/*
 * Empty marker typed on ActivityEvent; ModuleEventHub registers it under ModuleType.ACTIVITY.
 */
package unnamed;

import com.alibaba.android.dingtalkim.base.chat.event.ActivityEvent;

public class ActivityEventHandler implements TypedMarker<ActivityEvent> {

}
