/*
 * Marker typed on ConversationEvent and registered under ModuleType.CONVERSATION. It holds a
 * static intent key string, a counter starting at 0 and an initially null receiver.
 */
package unnamed;

import android.content.BroadcastReceiver;

import com.alibaba.android.dingtalkim.base.chat.event.ConversationEvent;

public class ConversationEventHandler implements TypedMarker<ConversationEvent> {

    private static String intentKeySetAvatarAction = "intent_key_set_avatar_action";
    private int count = 0;
    private BroadcastReceiver receiver = null;


}
