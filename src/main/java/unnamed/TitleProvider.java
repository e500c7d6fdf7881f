/*
 * Plugin contract fetching a title through a callback; its builder gets a context exposing the
 * conversation.
 */
package unnamed;

import com.alibaba.wukong.Callback;
import com.alibaba.wukong.im.Conversation;

public interface TitleProvider {

    interface TitleContext {

        Conversation getConversation();

    }

    interface TitleBuilder extends PluginFactory<TitleContext, TitleProvider> {
    }

    void fetchTitle(Callback<String> callback);

}
