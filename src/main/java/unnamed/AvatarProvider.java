/*
 * Plugin contract that loads a user's avatar string through a callback; its builder gets a context
 * exposing the conversation.
 */
package unnamed;

import com.alibaba.wukong.Callback;
import com.alibaba.wukong.im.Conversation;

public interface AvatarProvider {

    interface AvatarContext {

        Conversation getConversation();

    }

    interface AvatarBuilder extends PluginFactory<AvatarContext, AvatarProvider> {
    }

    void loadAvatar(long userId, Callback<String> callback);

}
