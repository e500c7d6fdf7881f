/*
 * Empty marker typed on MessageActionEvent; ModuleEventHub registers it under
 * ModuleType.MESSAGE_ACTION.
 */
package unnamed;

import com.alibaba.android.dingtalkim.base.chat.event.MessageActionEvent;

public class MessageActionEventHandler implements TypedMarker<MessageActionEvent> {
}
