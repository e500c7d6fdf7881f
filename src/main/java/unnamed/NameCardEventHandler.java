/*
 * Empty marker typed on NameCardEvent; ModuleEventHub registers it under ModuleType.NAMECARD.
 */
package unnamed;

import com.alibaba.android.dingtalkim.base.chat.event.NameCardEvent;

public class NameCardEventHandler implements TypedMarker<NameCardEvent> {

}
