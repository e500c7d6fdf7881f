/*
 * Loads the messages shown when a conversation is first entered and turns them into IM Message
 * objects for the caller's listener. queryMessages converts the ConversationEntry into a
 * FirstEnterConversationModel, rejects input that yields no conversation id, and asks the
 * ConversationSafeIService found through ServiceLocator3 for the messages. A
 * MappedListenerCallback wraps the listener so the returned BaseMessageModel list is mapped to
 * Message instances.
 */
package unnamed;

import android.text.TextUtils;

import com.alibaba.android.dingtalkim.models.idl.FirstEnterConversationModel;
import com.alibaba.android.dingtalkim.models.idl.service.ConversationSafeIService;
import com.alibaba.wukong.idl.im.models.BaseMessageModel;
import com.alibaba.wukong.idl.im.models.MessageModel;
import com.alibaba.wukong.im.Message;

import java.util.ArrayList;
import java.util.List;

/**
 * {@link MessageQueryApi}
 */
public class ConversationMessageFetcher implements MessageQueryApi {

    @Override
    public void queryMessages(final ConversationEntry conversation,
                              final DataListener2<List<Message>> apiEventListener) {
        // A null entry is reported as code "0" with the localized unknown-error text instead of
        // being thrown; notifyError drops the report if the listener is null too.
        if (conversation == null) {
            String message = DingtalkBase.getInstance().getApplication().getString(ResourceIds.StringIds.unknown_error);
            String code = "0";
            notifyError(apiEventListener, code, message);
            return;
        }
        FirstEnterConversationModel firstEnterModel = ConversationEntry.toModel(conversation);
        // The conversion can give null or an empty cid; both are reported like a null entry, so
        // the service is only asked with a usable conversation id.
        if (firstEnterModel == null || TextUtils.isEmpty(firstEnterModel.cid)) {
            String message = DingtalkBase.getInstance().getApplication().getString(ResourceIds.StringIds.unknown_error);
            String code = "0";
            notifyError(apiEventListener, code, message);
            return;
        }
        MappedListenerCallback<List<BaseMessageModel>, List<Message>> callbackWrapper = new MappedListenerCallback<List<BaseMessageModel>, List<Message>>(apiEventListener) {
            @Override
            public List<Message> transform(List<BaseMessageModel> resultModel) {
                List<Message> transformed = null;
                // A null service result stays null instead of becoming an empty list.
                if (null == resultModel) {
                    return transformed;
                }

                transformed = new ArrayList<Message>(resultModel.size());
                for (BaseMessageModel baseMessage : resultModel) {
                    if (baseMessage != null) {
                        // Each message gets a new id from ImMessageHelper before wrapping,
                        // replacing whatever id the service sent.
                        baseMessage.setMessageId(ImMessageHelper.instance.getId());
                        MessageModel messageModel = new MessageModel();
                        messageModel.setBaseMessage(baseMessage);
                        Message message = MessageModelMapper.INSTANCE.toMessage(
                                messageModel, 0L, conversation.conversation);
                        if (message != null) {
                            transformed.add(message);
                        }
                    }
                }
                return transformed;
            }
        };

        ConversationSafeIService conversationSafeIService = ServiceLocator3.getService(ConversationSafeIService.class);
        if (conversationSafeIService != null) {
            conversationSafeIService.getFirstEnterConversationMsgs(firstEnterModel, callbackWrapper);
        }
    }

    private void notifyError(DataListener2 apiEventListener, String code, String message) {
        if (apiEventListener == null) {
            return;
        }
        apiEventListener.onException(code, message);
    }
}
