/*
 * Empty marker typed on LiveEvent; ModuleEventHub registers it under ModuleType.LIVE.
 */
package unnamed;

import com.alibaba.android.dingtalkim.base.chat.event.LiveEvent;

public class LiveEventHandler implements TypedMarker<LiveEvent> {

}
