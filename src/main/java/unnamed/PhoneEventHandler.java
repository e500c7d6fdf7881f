/*
 * Empty marker typed on PhoneEvent; ModuleEventHub registers it under ModuleType.PHONE.
 */
package unnamed;

import com.alibaba.android.dingtalkim.base.chat.event.PhoneEvent;

public class PhoneEventHandler implements TypedMarker<PhoneEvent> {

}
