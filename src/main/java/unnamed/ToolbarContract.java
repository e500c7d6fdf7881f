/*
 * MVP contract between the conversation toolbar view, which shows a toolbar for a conversation and
 * exposes its activity, and a presenter that is handed the conversation.
 */
package unnamed;

import android.app.Activity;

import com.alibaba.android.dingtalkim.base.shortcut.object.ToolbarObject;
import com.alibaba.wukong.im.Conversation;

public class ToolbarContract {

    /**
     * A view typed on ConversationCallback, the presenter type it is bound to.
     */
    public interface ToolbarView extends MvpView<ConversationCallback> {

        void showToolbar(Conversation conversation, ToolbarObject toolbar);

        void onReady();

        Activity getActivity();
    }

    public interface ConversationCallback extends BasePresenter3 {

        /**
         * Hands the presenter the conversation whose toolbar should be loaded.
         */
        void onConversation(Conversation conversation);
    }
}
