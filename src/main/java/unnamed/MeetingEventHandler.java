/*
 * Empty marker typed on MeetingEvent; ModuleEventHub registers it under ModuleType.MEETING.
 */
package unnamed;

import com.alibaba.android.dingtalkim.base.chat.event.MeetingEvent;

public class MeetingEventHandler implements TypedMarker<MeetingEvent> {

}
