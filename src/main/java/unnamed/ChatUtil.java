package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import com.almeto.android.dingtalk.redpackets.base.RedPacketInterface;
import com.almeto.android.dingtalk.redpackets.base.models.FestivalRedPacketsEntrance;
import com.alibaba.android.ding.base.interfaces.DingInterface;
import com.alibaba.android.dingtalk.navigator.NavigatorInterface;
import com.alibaba.android.dingtalk.userbase.ContactInterface;
import com.alibaba.android.dingtalk.userbase.FeatureSwitchInterface;
import com.alibaba.android.dingtalk.userbase.UserEngineInterface;
import com.alibaba.android.dingtalk.userbase.model.OrgEmployeeExtensionObject;
import com.alibaba.android.dingtalk.userbase.model.UserProfileObject;
import com.alibaba.android.dingtalkbase.models.dos.mail.MailDo;
import com.alibaba.android.dingtalkbase.models.dos.oa.OADo;
import com.alibaba.android.dingtalkbase.models.dos.space.SpaceDo;
import com.alibaba.android.dingtalkim.base.model.DingtalkMessage;
import com.alibaba.android.dingtalkim.base.model.MarkdownExtendDo;
import com.alibaba.android.dingtalkim.base.model.MsgDisplayType;
import com.alibaba.android.dingtalkim.menu.model.ChatMenuCfgModel;
import com.alibaba.android.dingtalkim.models.idl.TranslateReportModel;
import com.alibaba.android.dingtalkim.models.idl.service.AnalysisIService;
import com.alibaba.dingtalk.cmailbase.mail.MailInterface;
import com.alibaba.dingtalk.cspacebase.idl.model.CommentIContentModel;
import com.alibaba.dingtalk.cspacebase.space.SpaceInterface;
import com.alibaba.dingtalk.launcherbase.MainModuleInterface;
import com.alibaba.dingtalk.oabase.OAInterface;
import com.alibaba.dingtalk.oabase.models.MicroAPPObject;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.Priority;
import com.alibaba.doraemon.navigator.IntentRewriter;
import com.alibaba.doraemon.navigator.Navigator;
import com.alibaba.doraemon.performance.DDStringBuilder;
import com.alibaba.doraemon.performance.DDStringBuilderProxy;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.IMEngine;
import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.im.MessageBuilder;
import com.alibaba.wukong.im.MessageContent;
import com.alibaba.wukong.im.MessageListener;
import com.selrovel.protocol.android.LWP;
import com.selrovel.protocol.media.MediaId;

import java.io.File;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class ChatUtil {

    public static final String logTag = ChatUtil.class.getSimpleName();

    public static boolean isSingleChatConversation(Conversation c) {
        if (c != null && !isSelfChat(c) && c.type() == 1) {
            if (c.tag() == 0L || c.tag() == 5L || c.tag() == 9L) {
                return true;
            }
        }
        return false;
    }

    public static boolean isSelfChat(Conversation c) {
        boolean isSelfChat = false;
        if (c != null) {
            String cid = c.conversationId();
            if (c.type() == 1) {
                String[] split = cid.split(":");
                if (split != null && split.length == 2 && !TextUtils.isEmpty(split[0]) && split[0].equals(split[1])) {
                    isSelfChat = true;
                }
            }
        }
        return isSelfChat;
    }

    public static boolean isFestivalRedPacketTarget(Conversation conversation) {
        boolean result = false;
        if (null != conversation && (conversation.tag() == 2L || conversation.tag() == 0L ||
                                            conversation.tag() == 13L || conversation.tag() == 9L)) {
            if (conversation.type() == 1) {
                long receiverId = ConversationUtils.getPeerUid(conversation.conversationId());
                UserEngineInterface userProfieInterface = UserEngineInterface.getInterfaceImpl();
                if (receiverId != userProfieInterface.getCurrentUid()) {
                    result = true;
                }
            } else {
                result = true;
            }
        }
        return result;
    }

    public static boolean shouldShowFestivalRedPacketEntry(Conversation conversation) {
        FestivalRedPacketsEntrance festivalRedPacketsEntrance = RedPacketInterface.getInterfaceImpl().getFestivalRedPacketsEntrance();
        if (festivalRedPacketsEntrance != null && !TextUtils.isEmpty(festivalRedPacketsEntrance.festivalPackage) && isFestivalRedPacketTarget(conversation)) {
            return !PreferenceUtils2.getBoolean("pre_key_chat_festival_redpacket_clicked_" + festivalRedPacketsEntrance.festivalPackage, false);
        } else {
            return false;
        }
    }


    public static boolean isRobotProfile(UserProfileObject profileObject) {
        return profileObject != null && profileObject.userType == 5;
    }

    public static boolean isRobotOrAssistantChat(Conversation conversation, UserProfileObject profileObject) {
        return (conversation != null && conversation.tag() == 12L) || (profileObject != null && profileObject.userType == 5);
    }

    public static boolean isDisabled() {
        return false;
    }

    public static boolean isSupportedChat(Conversation conversation) {

        if (conversation == null || isSelfChat(conversation) || ConversationUtils.isAssistantLike(conversation)) {
            return false;
        }

        long tag = conversation.tag();

        return tag == 0L
            || tag == 13L
            || tag == 2L
            || tag == 9L;
    }

    public static boolean consumeAnnounceUnread(Conversation conversation, long messageId) {
        if (conversation == null) {
            return false;
        }
        Map<String, String> localExtras = conversation.localExtras();
        if (localExtras != null && localExtras.containsKey("announceUnread")) {
            if (messageId <= 0) {
                localExtras.remove("announceUnread");
                localExtras.remove("announceUnreadCreateTime");
                conversation.updateLocalExtras(localExtras);
                return true;
            }
            String lastAnnounceId = localExtras.get("announceUnread");
            if (String.valueOf(messageId).equals(lastAnnounceId)) {
                localExtras.remove("announceUnread");
                localExtras.remove("announceUnreadCreateTime");
                conversation.updateLocalExtras(localExtras);
                return true;
            }
        }
        return false;
    }

    public static boolean isSpecialTagChat(Conversation conversation) {

        if (conversation == null) {
            return false;
        }

        long tag = conversation.tag();
        return tag == 4L;
    }

    public static boolean isSingleChat(Conversation conversation) {

        if (conversation == null) {
            return false;
        }

        long type = conversation.type();
        return type == 1;
    }

    public static boolean isGroupChat(Conversation conversation) {
        if (conversation == null) {
            return false;
        }

        long type = conversation.type();
        return type == 2;
    }

    public static boolean isGroupOrSingleChat(Conversation conversation) {

        if ((isSingleChat(conversation) || isGroupChat(conversation))
                && !isSpecialTagChat(conversation)
                && !ConversationUtils.isAssistantLike(conversation)
                && !isTag5Chat(conversation)
                ) {
            return true;
        } else {
            return false;
        }
    }

    public static boolean isTag5Chat(Conversation conversation) {
        if (conversation == null) {
            return false;
        }
        long tag = conversation.tag();
        return tag == 5;
    }

    public static void sendSecretMarkerIfNeeded(Conversation c, ChatMessageManager messageManager) {
        if (SecretChatManager.getInstance().isSecretChat(c)) {

            // skip when one of the last five messages is already encrypted
            if (messageManager != null) {
                if (!messageManager.getMessages().isEmpty()) {
                    int size = messageManager.getMessages().size();
                    int count = size >= 5 ? 5 : size;
                    for (int i = size - 1; i > size - count - 1; i--) {
                        if (i >= 0 && i < messageManager.getMessages().size()) {
                            Message m = (Message) messageManager.getMessages().get(i);
                            if (m != null && m.messageType() == Message.MessageType.ENCRYPT) {
                                return;
                            }
                        }
                    }
                }
            }

            SecretChatManager.getInstance().sendText(c, "*#*##*#*");

        }
    }

    public static void clearAnchorExtras(Conversation conversation){
        if (conversation == null){
            return;
        }
        Map<String, String> locals = conversation.localExtras();
        if(locals == null){
            return;
        }

        locals.remove("anchorType");
        locals.remove("anchorMessageId");
        locals.remove("messageCreateTime");

        conversation.updateLocalExtras(locals);
    }

    public static com.alibaba.doraemon.threadpool.Thread createChatMsgSenderThread() {
        com.alibaba.doraemon.threadpool.Thread thread = (com.alibaba.doraemon.threadpool.Thread) Doraemon.getArtifact("THREAD");
        thread.addThread2Group("ChatMsgSender");
        thread.setGroupConcurrents(1);
        thread.setPriority(Priority.IMMEDIATE);
        return thread;
    }

    public static String getFilePickerPath() {
        return "chat_sender_filepicker/";
    }


    public static void likeMessage(final Activity activity, final Message message, final ChatItemViewHolder.ToggleListener onProcessingListener) {
        if (message == null) {
            return;
        }
        setLikedState(message, true, false);
        DataListener2<CommentIContentModel> dataListener = new DataListener2<CommentIContentModel>() {
            public void onDataReceived(CommentIContentModel unused) {
                if (onProcessingListener != null) {
                    onProcessingListener.onToggle(String.valueOf(message.messageId()), true);
                }
            }

            public void onProgress(Object unused, int i) {
            }

            public void onException(String s, String s1) {
                TraceLogger2.logError("im", "sendLike", TextHelper.concat("sendLike fail s:", s, " s1:", s1));
                if (ToastUtils5.isActivityValid(activity)) {
                    if ("14020011".equals(s)) {
                        ToastUtils5.showToast(activity.getString(AppResources11.StringIds.dt_im_comment_liked));
                        if (onProcessingListener != null) {
                            onProcessingListener.onToggle(String.valueOf(message.messageId()), true);
                            onProcessingListener.onToggleWithFlag(String.valueOf(message.messageId()), true, false);
                        }
                        return;
                    }
                    ChatUtil.setLikedState(message, false, false);
                    ToastUtils5.showToastRes(AppResources11.StringIds.dt_reaction_comment_failed);
                    if (onProcessingListener != null) {
                        onProcessingListener.onToggle(String.valueOf(message.messageId()), false);
                    }
                }
            }

        };
                if (activity != null) {
                    dataListener = ArtifactLocator.getEventButler().newCallback(dataListener, DataListener2.class, activity);
                }
        submitComment(message, null, null, true, dataListener);
        }

    public static void cancelLikeMessage(final Activity activity, final Message message, final ChatItemViewHolder.ToggleListener onProcessingListener) {
        if (message == null) {
            return;
        }
        final CommentParamModel commentParamModel = CommentParamModel.fromMessage(message);
        if (commentParamModel == null) {
            return;
        }
        setLikedState(message, false, false);
        DataListener2<CommentIContentModel> dataListener2 = new DataListener2<CommentIContentModel>() {
            public void onDataReceived(CommentIContentModel unused) {
                if (onProcessingListener != null) {
                    onProcessingListener.onToggle(String.valueOf(message.messageId()), true);
                }
            }

            public void onProgress(Object unused, int i) {
            }

            public void onException(String s, String s1) {
                ToastUtils5.showToast(DingtalkBase.getInstance().getApplication().getString(AppResources11.StringIds.dt_comment_cancel_like_failed));
                TraceLogger2.logError("im", "likeCancel", "cancel like failed: " + s1);
                ChatUtil.setLikedState(message, true, false);
                if (onProcessingListener != null) {
                    onProcessingListener.onToggle(String.valueOf(message.messageId()), false);
                }
            }
        };
        if (activity != null) {
            dataListener2 = ArtifactLocator.getEventButler().newCallback(dataListener2, DataListener2.class, activity);
        }
        SpaceInterface.getInterfaceImpl().cancelLike(commentParamModel.getObjectId(), commentParamModel.getObjectType(), dataListener2);
    }

    public static void setLikedState(Message message, boolean isLike, boolean sync) {
        if (message == null) {
            return;
        }

        Map<String, String> localMap = new HashMap<>();
        localMap.put("msg_comment_like", isLike ? String.valueOf(message.messageId()) : "-1");
        message.updateLocalExtrasByKeys(localMap, sync);
    }

    public static boolean isMessageLiked(Message message) {
        return message != null && message.localExtras() != null &&
                message.localExtras().containsKey("msg_comment_like") && String.valueOf(message.messageId()).equals(message.localExtras().get("msg_comment_like"));
    }


    public static void submitComment(Message message, String commentText, Map<Long, String> atMentions, boolean isLike, DataListener2<CommentIContentModel> dataListener) {
        if (message == null || message.messageContent() == null || message.conversation() == null) {
            if (dataListener != null) {
                dataListener.onException("101002", "PARAMETER_ERR");
            }
            return;
        }

        if (isLike || !TextUtils.isEmpty(commentText)) {
            final CommentParamModel commentParamModel = CommentParamModel.fromMessage(message);
            if (commentParamModel == null || TextUtils.isEmpty(commentParamModel.getObjectId())) {
                if (dataListener != null) {
                    dataListener.onException("101002", "PARAMETER_ERR");
                }
                return;
            }

            if (isLike) {
                SpaceInterface.getInterfaceImpl().createNewLikeWithMsgId(commentParamModel.getObjectId(), commentParamModel.getObjectType(), commentParamModel.getContainerId(), commentParamModel.getMessageId(), commentParamModel.getExtension(), dataListener);
            } else {
                SpaceInterface.getInterfaceImpl().createNewCommentWithMsgId(commentParamModel.getObjectId(), commentParamModel.getObjectType(), commentParamModel.getContainerId(), 0, atMentions, commentText, commentParamModel.getMessageId(), commentParamModel.getExtension(), dataListener);
            }
        } else {
            if (dataListener != null) {
                dataListener.onException("101002", "PARAMETER_ERR");
            }
        }
    }

    public static NameIndex buildAtMention(Message message, String senderName) {
        if (message == null || !MessageUtils.shouldAtSender(message) || message.senderId() <= 0 || TextUtils.isEmpty(senderName)) {
            return null;
        }

        NameIndex nameIndex = new NameIndex();
        nameIndex.nameById = new HashMap<>();
        nameIndex.nameById.put(message.senderId(), senderName);
        return nameIndex;
    }

    public static void showCommentPreview(Message message, CommentInputController inputBarManager) {
        if (message == null || message.messageContent() == null || message.conversation() == null || inputBarManager == null) {
            return;
        }
        long senderUid = message.senderId();
        UserProfileObject userProfile = ContactInterface.getInterfaceImpl().getUserProfileFromCache(senderUid);
        String nick = "";
        String tip = "";
        int contentType = message.messageContent().type();
        String content = "";
        switch (contentType) {
        case 1:
            if (message.privateExtension("dingId") != null) {

                if (null != userProfile) {
                    nick = userProfile.nick;
                }
                tip = DingtalkBase.getInstance().getApplication().getString(AppResources11.StringIds.dt_im_chat_ding_comment_tip_suffix);
                MessageContent messageContent = message.messageContent();
                if (messageContent instanceof MessageContent.TextContent) {
                    MessageContent.TextContent textMessageContent = (MessageContent.TextContent) messageContent;
                    String text = textMessageContent.text();
                    content = TextHelper.replaceAtUids(text, message.atOpenIds());
                }

            } else {

                return;

            }
            break;
        case 3:
        case 252:
            if (message.privateExtension("dingId") != null) {
                if (null != userProfile) {
                    nick = userProfile.nick;
                }
                tip = DingtalkBase.getInstance().getApplication().getString(AppResources11.StringIds.dt_im_chat_ding_comment_tip_suffix);
                content = DingtalkBase.getInstance().getApplication().getString(AppResources11.StringIds.dt_im_chat_ding_content_audio);
            }
            break;
        case 1400:
            MarkdownExtendDo markdownExtendDo = MessageUtils.getMarkdownExtend(message);
            if (markdownExtendDo != null && !TextUtils.isEmpty(markdownExtendDo.oaContentTitle)) {
                try {
                    String originContent = markdownExtendDo.oaContentTitle;
                    String atText = DingtalkBase.getInstance().getApplication().getString(AppResources11.StringIds.dt_im_chat_report_reply_comment_tips_AT);
                    int pos = atText.indexOf("%1$s");
                    String content1 = DingtalkBase.getInstance().getApplication().getString(AppResources11.StringIds.dt_im_chat_report_reply_comment_tips_AT, originContent);
                    if (pos >= 0) {
                        if (pos + originContent.length() <= content1.length()) {
                            // highlight the inserted title inside the formatted tip
                            SpannableString spannableString = new SpannableString(content1);
                            int color1 = DingtalkBase.getInstance().getApplication().getResources().getColor(AppResources11.ColorIds.ui_common_level1_text_color);
                            int color2 = DingtalkBase.getInstance().getApplication().getResources().getColor(AppResources11.ColorIds.act_bar_btn_bg_normal);
                            spannableString.setSpan(new ForegroundColorSpan(color1), 0, pos, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            spannableString.setSpan(new ForegroundColorSpan(color2), pos, pos + originContent.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            spannableString.setSpan(new ForegroundColorSpan(color1), pos + originContent.length(), content1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            inputBarManager.showStyledTip(null, null, spannableString);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return;
        case 102:
            if (null != userProfile) {
                nick = userProfile.nick;
            }
            tip = DingtalkBase.getInstance().getApplication().getString(AppResources11.StringIds.dt_im_comment_link_tip, "");
            MessageContent messageContentLinked = message.messageContent();
            MessageContent.LinkedContent linkedContent = (MessageContent.LinkedContent) messageContentLinked;
            content = linkedContent.title();
            break;

        case 300:
        case 301:
            if (message.messageContent() != null) {
                if (message instanceof DingtalkMessage) {
                    DingtalkMessage dtMsg = (DingtalkMessage) message;
                    if (dtMsg.mThirdPartyDo instanceof OADo) {
                        OADo oaDo = (OADo) dtMsg.mThirdPartyDo;
                        content = oaDo.bodyTitle;
                        if (!TextUtils.isEmpty(content)) {
                            SpannableString spannableContent = new SpannableString(content);
                            int colorId = DingtalkBase.getInstance().getApplication().getResources().getColor(AppResources11.ColorIds.ui_common_level1_text_color);
                            spannableContent.setSpan(new ForegroundColorSpan(colorId), 0, content.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            inputBarManager.showStyledTip(null, null, spannableContent);
                        }
                        return;
                    } else {
                        return;
                    }
                } else {
                    return;
                }
            }
            break;

        case 500:
        case 501:
        case 502:
            if (null != userProfile) {
                nick = userProfile.nick;
            }
            tip = DingtalkBase.getInstance().getApplication().getString(AppResources11.StringIds.dt_im_comment_file_tip, "");

            if (message instanceof DingtalkMessage) {
                DingtalkMessage dtMsg = (DingtalkMessage) message;
                if (dtMsg.mThirdPartyDo instanceof SpaceDo) {
                    SpaceDo spaceDo = (SpaceDo) dtMsg.mThirdPartyDo;
                    {
                        content = spaceDo.fileName;
                    }
                }
            }
            break;
            case 1600:
                if(message.messageContent() instanceof MessageContent.DingCardContent){
                    MessageContent.DingCardContent dingCardContent = (MessageContent.DingCardContent) message.messageContent();
                    if(dingCardContent.dingId()>0){
                        if (null != userProfile) {
                            nick = userProfile.nick;
                        }
                        tip = DingtalkBase.getInstance().getApplication().getString(AppResources11.StringIds.dt_im_chat_ding_comment_tip_suffix);
                        if(TextUtils.equals(dingCardContent.msgType(),"2")){
                            content = DingtalkBase.getInstance().getApplication().getString(AppResources11.StringIds.dt_im_chat_ding_content_audio);
                        }else if (TextUtils.equals(dingCardContent.msgType(),"1")){
                            content = dingCardContent.content();
                        }
                    }
                }
                break;
        default:
            break;
        }

        if (!TextUtils.isEmpty(content)) {
            inputBarManager.showTip(nick, tip, content);
        }

    }

    public static boolean isLinkReactionSwitchOn(long orgId){
        return ContactInterface.getInterfaceImpl().getConfigSwitch("msg_reaction_card_link", orgId);
    }

    public static boolean isReactionCardEnabled(Conversation conversation) {

        if (isSpecialTagChat(conversation)) {
            return false;
        }

        long orgId = ConversationUtils.getOrgIdOfConversation(conversation);

        return isLinkReactionSwitchOn(orgId);
    }

    private static boolean isReactionSwitchOn(Conversation conversation, int type) {

        boolean isSwitchOn = false;

        if (isSpecialTagChat(conversation)) {
            return isSwitchOn;
        }

        long orgId = ConversationUtils.getOrgIdOfConversation(conversation);

        // 文件卡片类型 transfer file and cloud doc
        if (type == 0) {
            isSwitchOn = ContactInterface.getInterfaceImpl().getConfigSwitch("msg_reaction_card", orgId);
        } else if (type == 1) { // link url
            isSwitchOn = ContactInterface.getInterfaceImpl().getConfigSwitch("msg_reaction_card_link", orgId);
        }

        return isSwitchOn;
    }

    public static boolean isReactionCardAllowed(Message message) {

        boolean isOrgAllow = false;
        boolean isReactionCardAllow = false;

        if (message == null || message.conversation() == null || message.messageContent() == null) {
            return false;
        }

        int messageType = message.messageContent().type();
        switch (messageType) {
            case 1:

                if (message.privateExtension("dingId") != null) {

                    String reactionCard = message.privateExtension("reaction_card");
                    isReactionCardAllow = "1".equals(reactionCard);
                }
                break;

            case 3:
            case 252:
                if (message.privateExtension("dingId") != null) {
                    String reactionCard = message.privateExtension("reaction_card");
                    isReactionCardAllow = "1".equals(reactionCard);
                }
                break;
            case 500:
            case 501:
            case 502:
                //transfer file and cloud doc
                if (!SecretChatManager.getInstance().isSecretChat(message.conversation())) {
                    isOrgAllow = isReactionSwitchOn(message.conversation(), 0);
                    isReactionCardAllow = isOrgAllow;
                }
                break;

            case 300:
            case 301:

                if (message.extension() != null) {
                    isReactionCardAllow = "1".equals(message.extension().get("reaction_card"));
                } else {
                    isReactionCardAllow = false;
                }

                if (isReactionCardAllow && message.messageContent() instanceof MessageContent.MultiMessageContent) {
                    MessageContent.MultiMessageContent multiMessageContent = (MessageContent.MultiMessageContent) message.messageContent();
                    if (multiMessageContent.contents() != null && multiMessageContent.contents().size() > 0) {
                        MessageContent.CustomMessageContent customMessageContent = multiMessageContent.contents().get(0) instanceof MessageContent.CustomMessageContent ? (MessageContent.CustomMessageContent) multiMessageContent.contents().get(0) : null; // 只判断第一条消息
                        if (customMessageContent != null) {
                            isReactionCardAllow = isUrlCommentSupported(customMessageContent.url());
                        }
                    }
                }
                break;

            case 102:

                // link url

                if (!ImGrayFeatures.isLinkCardRemoveCommentEnabled() && !SecretChatManager.getInstance().isSecretChat(message.conversation())) {
                    isOrgAllow = isReactionSwitchOn(message.conversation(), 1);

                    if (message.extension() != null && message.extension().containsKey("reaction_card")
                            && "1".equals(message.extension().get("reaction_card"))) {
                        isReactionCardAllow = true;
                    } else {
                        isReactionCardAllow = false;
                    }

                    if (isOrgAllow && isReactionCardAllow && message.messageContent() instanceof MessageContent.LinkedContent) {
                        MessageContent.LinkedContent linkedContent = (MessageContent.LinkedContent) message.messageContent();

                        isReactionCardAllow = isUrlCommentSupported(linkedContent.url());
                    }
                    return isOrgAllow && isReactionCardAllow;
                }
                break;
            default:
                break;
        }

        return isReactionCardAllow;
    }

    //"_dt_no_comment=1 关闭评论功能"
    public static boolean isUrlCommentSupported(String desUrl){
        boolean supported = false;
        if(!TextUtils.isEmpty(desUrl)){
            Uri uri = Uri.parse(desUrl);
            try {
                String result = uri.getQueryParameter("_dt_no_comment");
                if(TextUtils.equals("1", result)){
                    supported = false;
                }else {
                    supported = true;
                }
            } catch (Exception e) {
                TraceLogger2.logError("im", "ChatUtil", "[ChatUtil] isUrlSupportComment exception=" + e.getMessage());
                supported = true;
            }
        }
        return supported;
    }

    public static String buildSightFileName(File sight) {

        String fileName = null;

        if (sight != null && sight.exists()) {

            fileName = (String.format("%s_sight_%s", new SimpleDateFormat("yyyyMMdd").format(new Date()), sight.length()));

        } else {

            fileName = String.valueOf(System.currentTimeMillis());

        }

        return fileName;
    }

    public static void trackFileCtrlClick(Message message, String ctrlClickString) {
        if (message != null && message.messageContent() != null && (message.messageContent().type() == 502
                || message.messageContent().type() == 500 || message.messageContent().type() == 501)) {
            Map<String, String> args = new HashMap<>();
            String uid = String.valueOf(DingtalkBase.getInstance().getDDContext().getCurrentUid());
            long orgId = ConversationUtils.getOrgIdOfConversation(message.conversation());
            args.put("user_id", uid);
            args.put("org_id", String.valueOf(orgId));
            ArtifactLocator.getStatistics().ctrlClicked(ctrlClickString, args);
        }
    }

    public static void openLinkedContent(Message message, final Activity activity) {
        if(message == null){
            return;
        }
        if(message.messageContent() instanceof MessageContent.LinkedContent){
            final MessageContent.LinkedContent linkedContent = (MessageContent.LinkedContent) message.messageContent();
            if(linkedContent != null){
                String urlStr = linkedContent.url();
                String titleStr = linkedContent.title();
                if(!TextUtils.isEmpty(urlStr)){
                    DingtalkBase.getInstance().getEventListener().onClick(activity, urlStr);
                    if(urlStr.startsWith("https://qr.chat.example/page/sharespace")){
                        Navigator navigator = (Navigator) Doraemon.getArtifact("NAVIGATOR");
                        navigator.from(activity).to(urlStr, new IntentRewriter() {
                            @Override
                            public Intent onIntentRewrite(Intent intent) {
                                return intent;
                            }
                        });
                    }else if(urlStr.startsWith("https://qr.chat.example/page/emotion")){
                        try{
                            final long emotionPackageId = Long.parseLong(urlStr.substring(urlStr.indexOf("=")+1));
                            Navigator navigator = (Navigator) Doraemon.getArtifact("NAVIGATOR");
                            navigator.from(activity).to("https://qr.chat.example/page/emotion", new IntentRewriter() {
                                @Override
                                public Intent onIntentRewrite(Intent intent) {
                                    intent.putExtra("intent_key_emotion_package_name", titleStr);
                                    intent.putExtra("intent_key_emotion_package_id", emotionPackageId);
                                    return intent;
                                }
                            });
                        }catch(Exception e){}
                    }else if (urlStr.startsWith("https://qr.chat.example/page/mailconfig")) {
                        MailInterface.getInterfaceImpl().nav2MailConfig(activity, urlStr);

                    }else if (urlStr.startsWith("https://qr.chat.example/page/maillogin")) {
                        MailInterface.getInterfaceImpl().nav2MailLogin(activity, urlStr);

                    }else {
                        Bundle bundle = buildCommentBundle(message);
                        NavigatorInterface navigatorInterface = NavigatorInterface.getInterfaceImpl();
                        navigatorInterface.navigateFromUrlInternally(activity, Uri.parse(urlStr), bundle);
                    }
                }
            }
        }
    }

    private static Bundle buildCommentBundle(Message message) {
        if(message == null){
            return null;
        }
        Bundle bundle = new Bundle();
        Conversation conversation = message.conversation();
        long senderId = message.senderId();
        bundle.putLong("ding_sender_id", senderId);
        bundle.putString("message_id", Long.toString(message.messageId()));
        if (conversation != null) {
            bundle.putString("conversation_id", conversation.conversationId());
            if (conversation.tag() == 2L) {

                long mainOrgId = ConversationUtils.getOrgIdOfConversation(message.conversation());

                bundle.putLong("org_id", mainOrgId);

            }
        }
        bundle.putBoolean("comment_view_show", ChatUtil.isReactionCardAllowed(message));

        return bundle;
    }
    
    public static long getReactionCount(Message message, String key) {
        if(message == null || message.extension() == null){
            return 0;
        }
        long count = 0;
        String countObj = message.extension().get(key);
        if (!TextUtils.isEmpty(countObj)) {
            try {
                count = NumberUtils.unboxLong(Long.valueOf(countObj));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return count;
    }

    public static void navigateToComment(final Activity context, final Message message){
        CommentParamModel commentParamModel = CommentParamModel.fromMessage(message);
        if (commentParamModel == null){
            return;
        }

        if (commentParamModel.getObjectType() == 0 || commentParamModel.getObjectType() == 1){
            Bundle bundle = new Bundle();
            bundle.putLong("intent_key_comment_like_count",getReactionCount(message,"reaction_like_count"));
            bundle.putLong("intent_key_comment_comment_count",getReactionCount(message,"reaction_comment_count"));
            if(message != null && message.conversation() != null){
                bundle.putLong("intent_key_conversation_tag", message.conversation().tag());
            }
            SpaceInterface.getInterfaceImpl().navToCommentPage(context, commentParamModel.getObjectId(), commentParamModel.getContainerId(), commentParamModel.getObjectType(), commentParamModel.getMessageId(), commentParamModel.getConversationId(), commentParamModel.getObjectName(), bundle);
        }else if (commentParamModel.getObjectType() == 3){
            if(message.messageContent() != null &&  message.messageContent() instanceof MessageContent.MultiMessageContent){
                MessageContent.MultiMessageContent multiMessageContent = (MessageContent.MultiMessageContent) message.messageContent();
                if (multiMessageContent != null && multiMessageContent.contents().size() > 0){
                    MessageContent messageContent = (MessageContent) multiMessageContent.contents().get(0);
                    if(messageContent != null && messageContent instanceof MessageContent.CustomMessageContent){
                        MessageContent.CustomMessageContent customMessageContent = (MessageContent.CustomMessageContent)messageContent;
                        if(!TextUtils.isEmpty(customMessageContent.url())){
                            String originUrl = customMessageContent.url();
                            String query = TextHelper.concat(originUrl, "&", "reaction_action", "=", "comment");
                            String tabType = null;
                            if(customMessageContent.extension() != null && customMessageContent.extension().containsKey("h_tl")){
                                tabType = (String) customMessageContent.extension().get("h_tl");
                            }
                            OAInterface.getInterfaceImpl().navigator2OaPage(context, query, new IntentRewriter() {
                                @Override
                                public Intent onIntentRewrite(Intent intent) {
                                    long appId = OAInterface.getInterfaceImpl().fetchAppIdByCidAndSenderId(message.conversation().conversationId(), message.senderId());
                                    intent.putExtra("micro_app", appId);
                                    return intent;
                                }
                            }, tabType);
                        }
                    }
                }
            }
        }else if(commentParamModel.getObjectType() == 4){
            String dingId = message.privateExtension("dingId");
            if(!TextUtils.isEmpty(dingId)) {
                DingInterface dingInterface = DingInterface.getInterfaceImpl();
                dingInterface.nav2DingDetailPage(context, dingId);
            }
        }
    }

    public static void fillMailReceiver(Message message, MailDo mail) {
        if (mail == null || message == null) {
            return;
        }
        long userId = DingtalkBase.getInstance().getDDContext().getCurrentUid();
        if (message.senderId() == userId) {
            //消息是自己发出去的，收件人即 msgSenderAddress
            mail.mailReceiverEmail = mail.msgSenderAddress;
        }
    }

    public static int getLongTextLimit() {
        String longtextLimitStr = CloudSettingManager2.getInstance().getValue("dt_im", "dt_im_long_text_limit");
        if (!TextUtils.isEmpty(longtextLimitStr)) {
            try {
                int longtextLimit = Integer.parseInt(longtextLimitStr);
                if (longtextLimit > 0) {
                    return longtextLimit;
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }

        return 6000;
    }

    public static String getUserTitle(UserProfileObject userProfileObject){
        String titleMediaId = null;
        if(userProfileObject != null){
            UserProfileManager.TextHolder tagValue = null;
            if(ImGrayFeatures.isTitleTagV2Enabled()){
                tagValue = ContactInterface.getInterfaceImpl().getUserTitleTag(userProfileObject);
            }else {
                List<String> titleTagPriority = UserEngineInterface.getInterfaceImpl().getUserTagPriority();// 配置优先级
                Map<String, UserProfileManager.TextHolder> titleTagMapping = UserEngineInterface.getInterfaceImpl().getUserTagMapping();// 配置映射
                if (userProfileObject.extensionMap != null && titleTagPriority !=null && !titleTagPriority.isEmpty() && titleTagMapping !=null && !titleTagMapping.isEmpty()){
                    Map<String, UserProfileObject.UserTitleConfig> currentTagMap = userProfileObject.getUserTitleConfig();
                    if (currentTagMap != null) {
                        for (String tagKey : titleTagPriority) {
                            UserProfileObject.UserTitleConfig config = currentTagMap.get(tagKey);// 找到该内容的等级
                            if (config != null && !config.isExpired()) {
                                tagValue = titleTagMapping.get(TextHelper.concat(tagKey,"-",String.valueOf(config.level)));//  等级对应的图标
                                if (tagValue != null) {
                                    break;
                                }
                            }
                        }
                    }
                }
            }
            if(tagValue != null){
                titleMediaId = MediaIdUtils.toHttpUrl(tagValue.value);
            }
        }
        return titleMediaId;
    }

    public static long getCurrentMainOrgId(){
        OrgEmployeeExtensionObject mainOrgObj = ContactInterface.getInterfaceImpl().getCurrentUserMainOrg();
        return mainOrgObj != null ? mainOrgObj.orgId : 0;
    }

    public static List<MicroAPPObject> getMicroAppsForConversation(Conversation conversation) {
        if (conversation == null) {
            return null;
        }
        List<MicroAPPObject> microAppObjects = null;
        if (conversation.tag() == 2L) {
            long orgId = ConversationUtils.getOrgIdOfConversation(conversation);
            microAppObjects = OAInterface.getInterfaceImpl().getMicroAppByScene(orgId, 64);
            if(microAppObjects == null){
                microAppObjects = new ArrayList<>();
            }
            String aids = conversation.extension("aids");
            if(!TextUtils.isEmpty(aids)){
                List<Long> agents = new ArrayList<Long>();
                for (String s : aids.split(",")) {
                    long aid = NumberUtils.parseLong(s);
                    agents.add(aid);
                }
                List<MicroAPPObject> bindingAgents = OAInterface.getInterfaceImpl().getMicroAppByAgents(orgId, agents);
                if (bindingAgents != null) {
                    for (MicroAPPObject bingdingApp : bindingAgents) {
                        if (bingdingApp != null) {
                            boolean isNeedAdd = true;
                            for (MicroAPPObject app : microAppObjects) {
                                if (app != null && app.agent == bingdingApp.agent) {
                                    isNeedAdd = false;
                                    break;
                                }
                            }
                            if (isNeedAdd) {
                                microAppObjects.add(bingdingApp);
                            }
                        }
                    }
                }
            }
        } else {
            int scene = conversation.type() == 1 ? 2 : 4;
            microAppObjects = OAInterface.getInterfaceImpl().getMicroAppByScene(0, scene);
        }
        return microAppObjects;
    }

    public static boolean isTodoSwitchOn() {
        return ContactInterface.getInterfaceImpl().getConfigSwitch("config_switch_key_todo", false);
    }

    public static boolean isTodoMiniAppEnabled() {
        return MainModuleInterface.getInterfaceImpl().getLemonBooleanValue("im","todo_use_miniapp",false);
    }
    
    public static boolean isOnlineEditGuideNeeded(Conversation conversation){
        if(!SpaceInterface.getInterfaceImpl().isEditFeatureEnable()){
            return false;
        } else {
            return PreferenceUtils2.getBoolean("im_online_edit_guide_first_show", true);
        }
    }

    public static String getRobotDisplayName(UserProfileObject profileObject) {
        String displayName = null;
        if (profileObject != null && profileObject.extensionMap != null) {
            String markedName = profileObject.extensionMap.get("chatbot");
            if (!TextUtils.isEmpty(markedName)) {
                try {
                    JSONObject customMarkedName = new JSONObject(markedName);
                    JSONObject nameJsonObj = customMarkedName.optJSONObject("markedName");
                    if (nameJsonObj != null) {
                        displayName = ContactInterface.getInterfaceImpl().getLocaleNameByJson(nameJsonObj.toString());
                        if (!TextUtils.isEmpty(displayName)) {
                            return displayName;
                        }
                    }
                } catch (JSONException e) {
                    TraceLogger2.logError("im", null, "json format fail");
                    e.printStackTrace();
                }
            }
        }
        displayName = DingtalkBase.getInstance().getApplication().getString(AppResources11.StringIds.dt_im_robot_robotmark);
        return displayName;
    }

    public static boolean isChatBot(UserProfileObject userProfileObject) {
        return userProfileObject != null && userProfileObject.extensionMap!=null && userProfileObject.extensionMap.containsKey("chatbot");
    }

    public static void reportTranslation(
        String conversationId,
        long messageId,
        String from,
        String to,
        String query,
        String translatedText,
        String modifiedText,
        boolean isModified,
        String extension,
        DataListener2<Void> apiEventListener) {
        TranslateReportModel translateReportModel = new TranslateReportModel();
        translateReportModel.conversationId = conversationId;
        translateReportModel.from = from;
        translateReportModel.to = to;
        translateReportModel.extension = extension;
        translateReportModel.modifiedText = modifiedText;
        long mainOrgId = 0;
        if(ContactInterface.getInterfaceImpl() !=null && ContactInterface.getInterfaceImpl().getCurrentUserMainOrg() !=null ){
            mainOrgId = ContactInterface.getInterfaceImpl().getCurrentUserMainOrg().orgId;
        }
        translateReportModel.mainOrgId = mainOrgId;
        if(OAInterface.getInterfaceImpl() != null){
            String orgId = String.valueOf(OAInterface.getInterfaceImpl().getCurrentOrgId(null));
            translateReportModel.currentOrgId = orgId;
        }
        translateReportModel.query = query;
        translateReportModel.isModified = isModified;
        translateReportModel.translatedText = translatedText;
        translateReportModel.messageId = String.valueOf(messageId);
        ListenerCallback<Void> listenerCallback = new ListenerCallback<Void>(apiEventListener){ };

        ServiceLocator3.getService(AnalysisIService.class).autoTranslateAnalysis(translateReportModel, listenerCallback);
    }


    public static boolean hasSecretSeparator(String sendMessage) {
        if (TextUtils.isEmpty(sendMessage)) {
            return false;
        } else {
            return sendMessage.contains("$-$+$+$-$");
        }
    }
    
    public static boolean isSystemMsgUpdateLastMsgOn(){
        return ContactInterface.getInterfaceImpl().getConfigSwitch("im_system_msg_update_lastmsg", true);
    }

    public static boolean isO2oCheckEnabled(){
        return ContactInterface.getInterfaceImpl().getConfigSwitch("im_check_o2o_enable",false)
                &&FeatureSwitchInterface.getInterfaceImpl().isFeatureOpen("f_im_check_o2o_enable");
    }

    public static void reportSendType(Message message, Conversation conversation) {

        if (message instanceof DingtalkMessage && conversation != null) {
            DingtalkMessage dtMessage = (DingtalkMessage) message;
            int sendType = 0;
            if (dtMessage.msgDisplayType == MsgDisplayType.ToText) {
                sendType = 1;
                MessageContent msgContent = message.messageContent();
                if (msgContent instanceof MessageContent.TextContent) {
                    String text = ((MessageContent.TextContent) msgContent).text();
                    boolean isAllEmotion = EmojiSpanBuilder.getInstance().isAllEmotion(text);
                    if (isAllEmotion) {
                        sendType = 2;
                    }
                }
            } else if (dtMessage.msgDisplayType == MsgDisplayType.ToPicture) {
                long gifPicType = MessageUtils.getGifPicType(dtMessage);
                if (gifPicType == 1L) {
                    sendType = 4;
                } else if (gifPicType == -11L || gifPicType == -13L) {
                    sendType = 3;
                }
            } else if (dtMessage.msgDisplayType == MsgDisplayType.ToVoice) {
                sendType = 5;
            }

            if (sendType != 0) {
                Map<String, String> trackInfo = new HashMap<String, String>();
                boolean atAll = MessageUtils.isAtAll(message);
                if (atAll) {
                    trackInfo.put("at_all", "1");
                }

                trackInfo.put("send_type", String.valueOf(sendType));
                ChatTrackingUtils.trackClickWithProps(conversation,
                        "chat_send_click", trackInfo);
            }
        }
    }

    public static void appendSystemTip(Conversation conversation, String tip,
                                       MessageListener messageListener) {
        if (!TextUtils.isEmpty(tip) && conversation != null && messageListener != null) {
            long timestamp = System.currentTimeMillis();
            if (conversation.latestMessage() != null) {
                timestamp = conversation.latestMessage().createdAt() + 1;
            }
            Message systemTip = IMEngine.getIMService(MessageBuilder.class)
                .buildTextMessage(TextHelper.concat(tip), timestamp);
            IMEngine.getIMService(MessageBuilder.class)
                .appendAttributes(systemTip, Message.CreatorType.SYSTEM);
            systemTip.setConversation(conversation);
            if (systemTip instanceof DingtalkMessage) {
                ((DingtalkMessage)systemTip).msgDisplayType = MsgDisplayType.System;
                List<Message> tipList = new ArrayList<Message>();
                tipList.add(systemTip);
                messageListener.onAdded(tipList, MessageListener.DataType.NORMAL);
            }
        }
    }

    public static boolean isOrgEncryptBlocked(String orgId) {
        boolean isBlocked = false;
        if(!TextUtils.isEmpty(orgId)){
            String blockEncryptConfig = PreferenceUtils2.getString("pref_key_block_encrypt_orgs");
            if(!TextUtils.isEmpty(blockEncryptConfig)){
                String[] orgs = blockEncryptConfig.split("-");
                for(String org : orgs){
                    if(TextUtils.equals(orgId, org)){
                        return true;
                    }
                }
            }
        }
        return isBlocked;
    }

    public static void addBlockedOrg(String orgId) {
        if(!TextUtils.isEmpty(orgId)){
            if(isOrgEncryptBlocked(orgId)){
                return;
            }
            String blockEncryptConfig = PreferenceUtils2.getString("pref_key_block_encrypt_orgs");
            if(TextUtils.isEmpty(blockEncryptConfig)){
                blockEncryptConfig = TextHelper.concat("-", orgId);
            } else {
                blockEncryptConfig =TextHelper.concat(blockEncryptConfig, "-", orgId);
            }
            PreferenceUtils2.putString("pref_key_block_encrypt_orgs", blockEncryptConfig);
        }

    }

    public static void removeBlockedOrg(String orgId) {
        if(!TextUtils.isEmpty(orgId)){
            if(!isOrgEncryptBlocked(orgId)){
                return;
            }
            String blockEncryptConfig = PreferenceUtils2.getString("pref_key_block_encrypt_orgs");
            if(!TextUtils.isEmpty(blockEncryptConfig)){
                String[] orgs = blockEncryptConfig.split("-");
                DDStringBuilder stringBuilder = DDStringBuilderProxy.getDDStringBuilder();
                for(String org : orgs){
                    if(!TextUtils.isEmpty(org)){
                        if(TextUtils.equals(orgId, org)){
                            stringBuilder.append("");
                        }else {
                            stringBuilder.append("-").append(org);
                        }
                    }
                }
                PreferenceUtils2.putString("pref_key_block_encrypt_orgs", stringBuilder.toString());
            }
        }
    }

    /**
     * Guide and tip messages put into a chat locally leave the conversation's place in the list and
     * its last message as they are.
     */
    public static boolean shouldUpdateConversation() {
        return false;
    }

    public static boolean canShowMenuCfg(Message message) {
        return ImGrayFeatures.isMsgOaForwardPermissionEnabled() && null != message && null != message.messageContent() && null != message.extension("menu_cfg")
              && (message.messageContent().type() == 301 || message.messageContent().type() == 300);
    }

    public static Set<String> getMenuItems(Message message) {
        Set<String> result = null;
        String menuCfg = null;
        if(null != message) {
            menuCfg = message.extension("menu_cfg");
            ChatMenuCfgModel configModel = JsonUtils.parseObject(menuCfg, ChatMenuCfgModel.class);
            if (null != configModel) {
                result = new HashSet<String>();
                if (null != configModel.pItems) {
                    result.addAll(Arrays.asList(configModel.pItems));
                }

                if (DingtalkBase.getInstance().getDDContext().getCurrentUid() == message.senderId()) {
                    if (null != configModel.oItems) {
                        result.addAll(Arrays.asList(configModel.oItems));
                    }
                } else {
                    if (null != configModel.rItems) {
                        result.addAll(Arrays.asList(configModel.rItems));
                    }
                }
            }
        }
        return result;
    }

    public static boolean isKnownActionType(String item) {
        switch (item) {
            case "ding":
            case "forward":
            case "reply":
            case "favorite":
            case "task":
            case "calendar":
            case "select":
                return true;
            default:
                return false;
        }
    }

    public static String replaceAtMentions(String nickText, Map<Long, String> atUidMap) {
        return replaceAtMentions(nickText, atUidMap, null);
    }

    public static String replaceAtMentions(String nickText, Map<Long, String> atUidMap, Map<Long,String> containedAtUidMap){
        return replaceAtMentions(nickText, atUidMap, containedAtUidMap, '\u0007');
    }

    public static String replaceAtMentions(String nickText, Map<Long, String> atUidMap, Map<Long,String> containedAtUidMap, char endChar) {

        String uidModifiedText = nickText;

        if (atUidMap != null && atUidMap.entrySet() != null) {

            Iterator<Map.Entry<Long, String>> iter = atUidMap.entrySet().iterator();

            while (iter.hasNext()) {
                Map.Entry<Long, String> entry = iter.next();
                Long key = entry.getKey();
                String val = entry.getValue();

                if (uidModifiedText.contains("@" + val + endChar)) {
                    if (containedAtUidMap != null) {
                        containedAtUidMap.put(key,val);
                    }

                    uidModifiedText = uidModifiedText.replace("@" + val + endChar, "@" + key + endChar);
                }
            }

            uidModifiedText = uidModifiedText.replace(endChar, ' ');
        }

        return uidModifiedText;
    }

    public static boolean isInputPanelVisible(Conversation conversation, ResponsePanelController panelManager) {
        boolean isVisible;
        if (ImGrayFeatures.isForbidGroupPrivateChatEnabled()) {
            isVisible = ImGrayFeatures.isRichTextEnabled() &&
                ChatUtil.isGroupOrSingleChat(conversation) &&
                !(panelManager != null && panelManager.isResponding()) &&
                !ConversationUtils.isAddFriendForbidden(conversation);
        } else {
            isVisible = ImGrayFeatures.isRichTextEnabled() &&
                ChatUtil.isGroupOrSingleChat(conversation) &&
                !(panelManager != null && panelManager.isResponding());
        }
        return isVisible;
    }

    public static boolean isSelfMessage(Message message) {
        return message != null && message.senderId() == UserEngineInterface.getInterfaceImpl().getCurrentUid();
    }

    public static void appendForbidTip(Context context, Conversation conversation, List dataList, Message lastMsg) {

        if (context == null || conversation == null || dataList == null) {
            return;
        }
        long createAt = (lastMsg == null) ? LWP.currentServerTime() : lastMsg.createdAt() + 2;
        Message CheckAddedMsg = ServiceGroupUtils.createSystemMessage(conversation, context.getString(AppResources11.StringIds.dt_chat_forbid_private_chat_msg_tips), createAt);
        try {
            dataList.add(CheckAddedMsg);
        } catch (Throwable e) {
        }
    }

    public static long getUidFromProfileUrl(Uri profileUri) {
        long uid = 0;
        if (profileUri != null) {
            try {
                String profile = URLDecoder.decode(profileUri.getQueryParameter("profile"), "UTF-8");
                MediaId mediaId = MediaIdUtils.toMediaIdObj(profile);
                if (mediaId != null) {
                    uid = mediaId.getSequence();
                }
            } catch (Exception e) {
                ImLogger.logWithTag( logTag, TextHelper.concat("getUidFromProfileUrl Exception = ", e.getMessage()));
            }
        }
        return uid;
    }
}
