/*
 * Empty marker typed on SpaceEvent; ModuleEventHub registers it under ModuleType.SPACE.
 */
package unnamed;

import com.alibaba.android.dingtalkim.base.chat.event.SpaceEvent;

public class SpaceEventHandler implements TypedMarker<SpaceEvent> {

}
