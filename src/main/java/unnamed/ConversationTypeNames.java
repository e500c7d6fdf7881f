/*
 * Maps a conversation to a name. Type 1 gives "chatsingle"; type 2 gives "chatorg" when its tag is
 * 2 and "chatgroup" otherwise; a null conversation or any other type gives null.
 */
package unnamed;

import com.alibaba.wukong.im.Conversation;

public class ConversationTypeNames {
    public static String getTypeName(Conversation conversation) {
        String name = null;
        if (conversation != null) {
            if (conversation.type() == 1) {
                name = "chatsingle";
            } else if (conversation.type() == 2) {
                if (conversation.tag() == 2L) {
                    name = "chatorg";
                } else {
                    name = "chatgroup";
                }
            }
        }
        return name;
    }
}
