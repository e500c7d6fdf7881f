/*
 * Supplies the sender name for a conversation by asking NameInterface for the name to show,
 * passing the conversation id, its org id, the current user id and the conversation's name scheme.
 * The asynchronous result goes to the caller's callback: the name when the wrapper has one,
 * otherwise null. Errors pass through with their code and reason unchanged.
 */
package unnamed;

import com.alibaba.android.dingtalk.userbase.NameInterface;
import com.alibaba.android.dingtalk.userbase.UserEngineInterface;
import com.alibaba.android.dingtalkbase.utils.DingtalkBaseConsts;
import com.alibaba.wukong.Callback;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.SendNameAppender;

public class SendNameAppenderImpl implements SendNameAppender {
    @Override
    public void getSendName(Conversation conversation, final Callback<String> callback) {
        // With no callback there is nowhere to deliver a result, so no lookup is started.
        if (callback == null) {
            return;
        }
        if (conversation == null) {
            // A null conversation still completes the callback, with a null name.
            callback.onSuccess(null);
        } else {
            DingtalkBaseConsts.NAME_SCHEME nameScheme = ConversationUtils.getNameScheme(conversation);
            NameInterface.getInterfaceImpl().getNameToShow(conversation.conversationId(), ConversationUtils.getOrgIdOfConversation(conversation),
                    UserEngineInterface.getInterfaceImpl().getCurrentUid(), nameScheme, new Callback<CorpUser>() {
                        @Override
                        public void onProgress(CorpUser nameWrapper, int i) {
                            handleNameProgress(nameWrapper, i);
                        }

                        @Override
                        public void onSuccess(CorpUser nameWrapper) {
                            handleNameWrapper(nameWrapper);
                        }

                        // Progress updates are ignored; only the final result reaches the caller.
                        void handleNameProgress(CorpUser nameWrapper, int i) {
                        }

                        void handleNameWrapper(CorpUser nameWrapper) {
                            if (nameWrapper != null && nameWrapper.hasName()) {
                                callback.onSuccess(nameWrapper.getName());
                            } else {
                                callback.onSuccess(null);
                            }
                        }

                        @Override
                        public void onException(String code, String reason) {
                            callback.onException(code, reason);
                        }
                    });
        }
    }
}
