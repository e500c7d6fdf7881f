/*
 * Empty marker typed on CmailEvent; ModuleEventHub registers it under ModuleType.CMAIL.
 */
package unnamed;

import com.alibaba.android.dingtalkim.base.chat.event.CmailEvent;

public class CmailEventHandler implements TypedMarker<CmailEvent> {

}
