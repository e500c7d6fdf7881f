/*
 * Empty marker typed on MicroAppEvent; ModuleEventHub registers it under ModuleType.MICRO_APP.
 */
package unnamed;

import com.alibaba.android.dingtalkim.base.chat.event.MicroAppEvent;

public class MicroAppEventHandler implements TypedMarker<MicroAppEvent> {

}
