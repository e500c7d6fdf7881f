/*
 * Empty marker typed on DingEvent; ModuleEventHub registers it under ModuleType.DING.
 */
package unnamed;

import com.alibaba.android.dingtalkim.base.chat.event.DingEvent;

public class DingEventHandler implements TypedMarker<DingEvent> {

}
