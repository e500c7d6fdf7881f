/*
 * Decides, as a chat screen opens, whether to ask the server for a chat guide card, and inserts
 * the card into the conversation when the reply arrives. The constructor registers the presenter
 * with its view and runs the whole check at once, so the view must already return its
 * conversation, activity and message listener at that point. The guide type chosen from the
 * conversation tags is kept in a field and later stamped on the message. guideShown turns true
 * only after a card has been pushed to the view's message listener.
 */
package unnamed;

import android.support.annotation.NonNull;

import com.alibaba.android.dingtalkbase.models.dos.DoUtils;
import com.alibaba.android.dingtalkim.base.model.DingtalkMessage;
import com.alibaba.android.dingtalkim.base.model.GuideChatEmotionObject;
import com.alibaba.android.dingtalkim.base.model.MsgDisplayType;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.IMEngine;
import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.im.MessageBuilder;
import com.alibaba.wukong.im.MessageContent;
import com.alibaba.wukong.im.MessageListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 处理聊天引导
 * 
 */
public class ChatGuidePresenter implements ChatGuideContract.ChatGuidePresenterContract {
    private ChatGuideContract.ChatGuideViewContract view;
    /**
     * 0 for a hi-tagged conversation and 1 for a welcome-colleague one; stays 0 when initGuide
     * returns early.
     */
    private int guideType;
    /**
     * Set only in sendGuideMessage; stays false if the request fails, the feature check is off or
     * the built message is not a DingtalkMessage.
     */
    private boolean guideShown;

    public ChatGuidePresenter(@NonNull ChatGuideContract.ChatGuideViewContract view) {
        this.view = view;
        this.view.setPresenter(this);
        initGuide();
    }


    @Override
    public void start() {
        // 不处理
    }

    @Override
    public boolean isGuideShown() {
        return guideShown;
    }

    private void initGuide() {
        Conversation conversation = view.getConversation2();
        if (conversation != null) {
            // When this check is false, nothing is requested and no tag is reset.
            if(!SessionNotifyHelper.isChatGuideShown(conversation)){
                ImLogger.logWithTag("ChatGuidePresenter", "chatGuide disabled when handleGuide");
                return;
            }
            if (ConversationUtils.isHiTagged(conversation)) {
                guideType = 0;
            } else if (ConversationUtils.isWelcomeColleagueTagged(conversation)) {
                guideType = 1;
            } else {
                ImLogger.logWithTag("ChatGuidePresenter", "chatGuide not support temporally, return");
                return;
            }
            ImLogger.logObjects("ChatGuidePresenter", "chatGuideType = ", guideType, " when handleGuide");
            String conversationId = conversation.conversationId();
            // Receives the server's guide payload; a card is inserted only if the chat guide V2
            // feature check passes at the moment the data arrives.
            DataListener2<GuideChatEmotionObject> dataListener2 = new DataListener2<GuideChatEmotionObject>() {

                @Override
                public void onDataReceived(GuideChatEmotionObject guideChatEmotionObject) {
                    if (ImGrayFeatures.isChatGuideV2Enabled()) {
                        sendGuideMessage(guideChatEmotionObject);
                    }
                }

                @Override
                public void onProgress(Object guideChatEmotionObject, int i) {

                }

                @Override
                public void onException(String code, String reason) {
                    ImLogger.logWithTag("ChatGuidePresenter", TextHelper.concat("handleGuide failed, code=", code, ", reason=", reason));
                }
            };
            // Without an activity the listener is used unwrapped.
            if (view.getActivity() != null) {
                dataListener2 = ArtifactLocator.newCallback(dataListener2, DataListener2.class, view.getActivity());
            }

            // Single chats ask for the new-friend scene payload, and every other conversation asks
            // for the new-member scene.
            if (ConversationHelper.isSingleChatConversation(conversation)) {
                ServiceHub.getInstance().getDraftService().attractInNewFriendScene2(conversationId, dataListener2);
            } else {
                ServiceHub.getInstance().getDraftService().attractInNewMemberScene2(conversationId, dataListener2);
            }

            // clear hiTag welColleagueTag
            conversation.updatePrivateExtension("hiTag", String.valueOf(0));
            // Both tags are reset to "0" right after the request is issued and before its reply,
            // so they are cleared even when the request later fails.
            conversation.updatePrivateExtension("welColleagueTag", String.valueOf(0));
        }
    }

    private void sendGuideMessage(GuideChatEmotionObject object) {
        if (object != null) {
            Conversation conversation = view.getConversation2();
            if (conversation != null) {
                Map<String, String> content = DoUtils.Do2StringMap(object);
                MessageBuilder builder = IMEngine.getIMService(MessageBuilder.class);
                // Custom content type 2601 carries the guide object flattened into a string map.
                MessageContent messageContent = builder.buildCustomMessageContent(2601, 2601, null, 0, content);
                Message message = builder.buildMessage(messageContent);
                HashMap<String, String> localExtra = new HashMap<>();
                // Records the guide type chosen in initGuide, e.g. "1" for a welcome-colleague
                // conversation.
                localExtra.put("msgChatGuideType", String.valueOf(guideType));
                builder.appendLocalExtra(message, localExtra);
                message.setConversation(conversation);

                if (message instanceof DingtalkMessage) {
                    ((DingtalkMessage) message).msgDisplayType = MsgDisplayType.AdsChatStyle;
                    ((DingtalkMessage) message).mThirdPartyDo = object;

                    // Hands the message to sendToLocal, then pushes it to the view's listener as a
                    // single-item NORMAL batch so the open chat refreshes.
                    message.sendToLocal(conversation, false, null);
                    //refresh conversation UI
                    List<Message> messages = new ArrayList<>();
                    messages.add(message);
                    view.getMessageListener().onAdded(messages, MessageListener.DataType.NORMAL);
                    guideShown = true;

                    // Exposure statistics are logged only for cards that were actually pushed to
                    // the view.
                    Map<String, String> arg = ChatTrackingUtils.buildConversationProps(conversation);
                    arg.put("spm-url", ChatTrackingUtils.buildSpmId("a2o5v.12290095", "welcome_card"));
                    ArtifactLocator.getStatistics().exposureManual("Chat_Detail", "Expose-welcome_card", arg);
                }
            }
        }
    }
}
