/*
 * Static helpers for the service-group chat features. Flags and URLs are read from a message's
 * private extensions through getExtensionValue, which returns null while the entry switch is
 * closed; in that state every flag reads false and every URL is null. bindServiceGroupViews turns
 * the bitmask from ServiceGroupPresenter.getMessageState into view visibility. jumpToMessage and
 * replyToMessage decode encoded ids through ServiceGroupRemote and then act on the plain cid and
 * message id.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.android.dingtalk.userbase.FeatureSwitchInterface;
import com.alibaba.android.dingtalkim.activities.ChatMsgBaseActivity;
import com.alibaba.android.dingtalkim.base.model.DingtalkMessage;
import com.alibaba.android.dingtalkim.base.model.MsgDisplayType;
import com.alibaba.android.dingtalkim.chat.chatinput.CustomMessageManager;
import com.alibaba.android.dingtalkim.chat.svcgrp.object.DecodeMsgInfoObject;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.IMEngine;
import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.im.MessageBuilder;

public class ServiceGroupUtils {

    static boolean isServiceGroupEntryOpen() {
        return FeatureSwitchInterface.getInterfaceImpl().isFeatureOpen("f_im_svc_grp_entry", true);
    }

    static boolean isDeptUpgradeOpen() {
        return FeatureSwitchInterface.getInterfaceImpl().isFeatureOpen("f_inner_department_upgrade_service_group_enable", true);
    }

    /**
     * 构造会话提示消息
     */
    @Nullable
    public static Message createSystemMessage(Conversation conversation, String text, long createdAt) {
        // Returns null when the text is empty, the conversation is null or the entry switch is
        // closed.
        Message message = null;
        if (!TextUtils.isEmpty(text) && conversation != null && isServiceGroupEntryOpen()) {

            // Built with the given creation time, marked as created by the system, and bound to
            // the conversation; only instances of the extended message model also get the System
            // display type.
            message = IMEngine.getIMService(MessageBuilder.class).buildTextMessage(TextHelper.concat(text), createdAt);
            IMEngine.getIMService(MessageBuilder.class).appendAttributes(message, Message.CreatorType.SYSTEM);
            message.setConversation(conversation);
            //Dingtalk扩展字段
            if (message instanceof DingtalkMessage) {
                ((DingtalkMessage) message).msgDisplayType = MsgDisplayType.System;
            }
        }
        return message;
    }

    static boolean hasAnswer(Message message) {
        // The V2 gray feature changes both the key and the expected value: the recommend-answer
        // key must equal "1", while the older has-answer key must equal "true".
        return ImGrayFeatures.isImServiceGroupV2Enabled()
                ? matchesExtension(message, true, "svcGrpRecommendAnswerBtn", "1")
                : matchesExtension(message, true, "svc_grp_has_answer", "true");
    }

    static boolean hasProblemFeedback(Message message) {
        return matchesExtension(message, true, "svc_grp_problem_feedback", "1");
    }

    /**
     * Only the exact string "true" disables feedback.
     */
    public static boolean isFeedbackDisabled(Message message) {
        return matchesExtension(message, true, "svc_grp_problem_feedback_disable", "true");
    }

    public static boolean shouldShowTicket(Message message) {
        return matchesExtension(message, true, "svcGrpShowTicketBtn", "1");
    }

    public static String getAnswerUrl(Message message) {
        // Null unless the message belongs to a conversation with a non-empty cid and a positive
        // main org id.
        return message == null || !isServiceGroupConversation(message.conversation()) ? null : getExtensionValue(message, true, "svcGrpRecommendAnswerUrl");
    }

    public static String getTicketUrl(Message message) {
        return message == null || !isServiceGroupConversation(message.conversation()) ? null : getExtensionValue(message, true, "svcGrpTicketUrl");
    }

    public static void bindServiceGroupViews(View itemView
            , Message message, int status
            , View container
            , View answerLayout
            , View feedbackLayout
            , View ticketLayout) {
        // Nothing happens when itemView, message or container is null; each of the other layouts
        // is optional and is skipped when null.
        if (itemView == null || message == null || container == null) {
            return;
        }

        // The message is stored on itemView under the item_message_data tag, even when status is
        // 0.
        itemView.setTag(AppResources11.ViewIds.item_message_data, message);

        // Status 0 hides the whole container; otherwise each bit controls one layout, e.g. status
        // 3 (0x01 | 0x02) shows the answer and feedback layouts and hides the ticket layout.
        if (status == 0) {
            container.setVisibility(View.GONE);
        } else {
            container.setVisibility(View.VISIBLE);

            if ((status & 0x01) != 0) {
                if (answerLayout != null) {
                    answerLayout.setVisibility(View.VISIBLE);
                }
            } else {
                if (answerLayout != null) {
                    answerLayout.setVisibility(View.GONE);
                }
            }
            if ((status & 0x02) != 0) {
                if (feedbackLayout != null) {
                    feedbackLayout.setVisibility(View.VISIBLE);
                    // Feedback stays visible but is disabled when the message's disable extension
                    // is "true".
                    feedbackLayout.setEnabled(!ServiceGroupUtils.isFeedbackDisabled(message));
                }
            } else {
                if (feedbackLayout != null) {
                    feedbackLayout.setVisibility(View.GONE);
                }
            }
            if ((status & 0x04) != 0) {
                if (ticketLayout != null) {
                    ticketLayout.setVisibility(View.VISIBLE);
                }
            } else {
                if (ticketLayout != null) {
                    ticketLayout.setVisibility(View.GONE);
                }
            }
        }
    }

    private static boolean matchesExtension(Message message, boolean isPrivate, String key, String value) {
        // Exact, case-sensitive comparison; a missing or empty extension comes back as null and
        // never matches.
        return value != null && value.equals(getExtensionValue(message, isPrivate, key));
    }

    private static String getExtensionValue(Message message, boolean isPrivate, String key) {
        String result = null;
        if (!isServiceGroupEntryOpen() || TextUtils.isEmpty(key) || message == null) {
            return result;
        }

        // isPrivate selects the private extension map, and every caller in this class passes true.
        result = isPrivate ? message.privateExtension(key) : message.extension(key);
        // Empty values become null, so callers only need a null test.
        result = TextUtils.isEmpty(result) ? null : result;
        return result;
    }

    static boolean isServiceGroupConversation(Conversation conversation) {
        boolean result = false;
        if (conversation != null) {
            String cid = conversation.conversationId();
            long orgId = ConversationUtils.getMainOrgId(conversation);
            // A non-empty cid and a positive main org id are both required; a null conversation
            // gives false.
            if (!TextUtils.isEmpty(cid) && orgId > 0) {
                result = true;
            }
        }
        return result;
    }

    public static void jumpToMessage(final Context context, String cidEnc, String msgIdEnc, String dingTalkId) {
        ImLogger.logInfo("SvcGrpUtils", TextHelper.concat("[jump2Msg]cid=", cidEnc, " msgIdEnc", msgIdEnc, " dingTalkId", dingTalkId));

        // The decoded cid and message id are used only when the result is non-null, msgId is
        // positive and cid is non-empty; failures are only logged at debug level.
        DataListener2<DecodeMsgInfoObject> listener = new DataListener2<DecodeMsgInfoObject>() {
            @Override
            public void onDataReceived(DecodeMsgInfoObject decodeMsgInfoObject) {
                if (decodeMsgInfoObject == null) {
                    ImLogger.logDebug("SvcGrpUtils", TextHelper.concat("[jump2Msg]decCidAndMsgId fail"));
                    return;
                }
                String cid = decodeMsgInfoObject.cid;
                long msgId = decodeMsgInfoObject.msgId;
                if (msgId <= 0 || TextUtils.isEmpty(cid)) {
                    ImLogger.logDebug("SvcGrpUtils", TextHelper.concat("[jump2Msg]decCidAndMsgId fail, msgId=", String.valueOf(msgId), " cid=", cid));
                    return;
                }
                // Only a chat message activity can jump; any other context ignores a valid result.
                if (!(context instanceof ChatMsgBaseActivity)) {
                    return;
                }
                ChatMsgBaseActivity chatMsgBaseActivity = (ChatMsgBaseActivity) context;
                chatMsgBaseActivity.jumpToOriginalMessage(cid, msgId, false);
            }

            @Override
            public void onProgress(Object decMsgInfoRes, int i) {

            }

            @Override
            public void onException(String errorCode, String errorMessage) {
                ImLogger.logDebug("SvcGrpUtils", TextHelper.concat("[jump2Msg]decCidAndMsgId fail. errCode=", errorCode, "errMsg=", errorMessage));
            }
        };
        // Activity contexts get the listener wrapped through CallbackProxy with that activity,
        // while other contexts pass it unwrapped.
        if (context instanceof Activity) {
            listener = CallbackProxy.wrap(listener, DataListener2.class, (Activity) context);
        }
        // Decoding is asynchronous, so the jump happens later in onDataReceived.
        ServiceGroupRemote.getInstance().decodeMsgInfo(cidEnc, msgIdEnc, dingTalkId, listener);
    }

    public static void replyToMessage(final Context context, String cidEnc, String msgIdEnc, String dingTalkId) {
        ImLogger.logInfo("SvcGrpUtils", TextHelper.concat("[replyMsg]cid=", cidEnc, " msgIdEnc", msgIdEnc, " dingTalkId", dingTalkId));

        // Same decoding and validation as jumpToMessage, but a valid cid and message id go to
        // CustomMessageManager.replyToMessage, which needs no activity context.
        DataListener2<DecodeMsgInfoObject> listener = new DataListener2<DecodeMsgInfoObject>() {
            @Override
            public void onDataReceived(DecodeMsgInfoObject decodeMsgInfoObject) {
                if (decodeMsgInfoObject == null) {
                    ImLogger.logDebug("SvcGrpUtils", TextHelper.concat("[replyMsg]decCidAndMsgId fail"));
                    return;
                }
                String cid = decodeMsgInfoObject.cid;
                long msgId = decodeMsgInfoObject.msgId;
                if (msgId <= 0 || TextUtils.isEmpty(cid)) {
                    ImLogger.logDebug("SvcGrpUtils", TextHelper.concat("[replyMsg]decCidAndMsgId fail, msgId=", String.valueOf(msgId), " cid=", cid));
                    return;
                }

                CustomMessageManager.getInstance().replyToMessage(cid, msgId, true, null, null);
            }

            @Override
            public void onProgress(Object decMsgInfoRes, int i) {

            }

            @Override
            public void onException(String errorCode, String errorMessage) {
                ImLogger.logDebug("SvcGrpUtils", TextHelper.concat("[replyMsg]decCidAndMsgId fail. errCode=", errorCode, "errMsg=", errorMessage));
            }
        };
        // Wrapped with CallbackProxy only for Activity contexts, as in jumpToMessage.
        if (context instanceof Activity) {
            listener = CallbackProxy.wrap(listener, DataListener2.class, (Activity) context);
        }
        ServiceGroupRemote.getInstance().decodeMsgInfo(cidEnc, msgIdEnc, dingTalkId, listener);
    }
}
