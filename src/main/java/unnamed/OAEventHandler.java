/*
 * Empty marker typed on OAEvent; ModuleEventHub registers it under ModuleType.OA.
 */
package unnamed;

import com.alibaba.android.dingtalkim.base.chat.event.OAEvent;

public class OAEventHandler implements TypedMarker<OAEvent> {

}
