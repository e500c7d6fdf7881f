/*
 * Decides, for a single chat message, which menu actions it allows (ding, reply, copy, favorite,
 * forward, print, edit, save to space, voice translate) and what kind of content it carries. It
 * also builds display text for ding cards, calendar cards, mini-app markdown and interactive
 * cards. Nearly every check reads the same few inputs: the content type number, the content class,
 * the message status, the message and conversation extension maps, and the object attached as
 * mThirdPartyDo on DingtalkMessage. Many checks build on others; canForward, for example, consults
 * isCombineForwardable, isReadonlyBlocked, canForwardInteractiveCard and canForwardReply in a
 * fixed order. Feature switches and gray flags are read from other interfaces on every call, so
 * the same message can get different answers over time. The static LRU cache of parsed
 * interactive-card texts is the class's only mutable state, and no method here needs to be called
 * before another.
 */
package unnamed;

import android.net.UrlQuerySanitizer;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.text.TextUtils;
import android.util.LruCache;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.almeto.android.dingtalk.redpackets.base.models.RedPacketsMessageBodyDo;
import com.alibaba.android.calendar.base.interfaces.CalendarInterface;
import com.alibaba.android.ding.base.interfaces.DingInterface;
import com.alibaba.android.dingtalk.userbase.ContactInterface;
import com.alibaba.android.dingtalk.userbase.FeatureSwitchInterface;
import com.alibaba.android.dingtalk.userbase.UserEngineInterface;
import com.alibaba.android.dingtalk.userbase.model.OrgEmployeeExtensionObject;
import com.alibaba.android.dingtalk.userbase.model.UserProfileExtensionObject;
import com.alibaba.android.dingtalk.userbase.model.UserProfileObject;
import com.alibaba.android.dingtalkbase.models.dos.DoUtils;
import com.alibaba.android.dingtalkbase.models.dos.mail.MailDo;
import com.alibaba.android.dingtalkbase.models.dos.space.SpaceDo;
import com.alibaba.android.dingtalkbase.utils.DingtalkBaseConsts;
import com.alibaba.android.dingtalkim.IMConstant;
import com.alibaba.android.dingtalkim.base.IMInterface;
import com.alibaba.android.dingtalkim.base.model.DingtalkMessage;
import com.alibaba.android.dingtalkim.base.model.MarkdownExtendDo;
import com.alibaba.android.dingtalkim.base.model.MiniAppDo;
import com.alibaba.android.dingtalkim.base.model.MsgDisplayType;
import com.alibaba.android.dingtalkim.mdrender.format.DtImageFormat;
import com.alibaba.android.dingtalkim.models.VoiceTranslateManager;
import com.alibaba.dingtalk.cspacebase.space.SpaceInterface;
import com.alibaba.dingtalk.oabase.OAInterface;
import com.alibaba.dingtalk.oabase.models.MicroAPPObject;
import com.alibaba.dingtalk.oabase.models.MicroAppType;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.impl.statistics.blank.IBlankStatistician;
import com.alibaba.doraemon.performance.DDStringBuilder;
import com.alibaba.doraemon.performance.DDStringBuilderProxy;
import com.alibaba.laiwang.photokit.browser.PhotoObject;
import com.alibaba.wukong.idl.im.models.AuthMediaParam;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.IMEngine;
import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.im.MessageBuilder;
import com.alibaba.wukong.im.MessageContent;
import com.selrovel.protocol.media.MediaId;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageUtils {
    /**
     * Log tag passed to every TraceLogger2.log call below that does not use a literal class name.
     */
    private static final String            TAG               = MessageUtils.class.getSimpleName();
    /**
     * This resource and the next two are string ids for the bracketed prefix that getDingCardText
     * and getDingDrawText put before the ding text. Id 68 is used when the biz type is 2, id 67
     * when DingInterface reports a task type, and this one otherwise.
     */
    private static final int               dingNotifyRes     = R.string.dt_ding_notify_ding;
    private static final int               deadlineFilterRes = R.string.ding_filter_deadline;
    private static final int               newCalendarFilterRes = R.string.dt_ding_filter_new_calendar;
    /**
     * Maps an interactive-card message to its locale-to-text map parsed from the LastMessageI18n
     * JSON, so re-rendering a recent card skips parsing. It holds at most 8 entries and evicts the
     * least recently used one. Lookups rely on Message's equals and hashCode.
     */
    private static final LruCache<Message, Map<String, String>> messageExtCache = new LruCache<>(8);

    /**
     * Returns the content type as a decimal string, for example "2" for type 2. Returns null when
     * the message or its content is missing, so the statistician receives a null sub type in that
     * case.
     */
    private static String getMessageContentType(Message message) {
        String contentType = null;
        if (null != message) {
            MessageContent content = message.messageContent();
            if (null != content) {
                contentType = String.valueOf(content.type());
            }
        }
        return contentType;
    }

    /**
     * Binds blank-screen statistics for an image bubble. The biz type is "encrypt_image" or
     * "non_encrypt_image", depending on whether the message's conversation is an encrypt
     * conversation, and the sub type is the content type string. Nothing is bound when the
     * context, the message or statPoints is null.
     */
    public static void bindImageBlankStatistics(Object contextObj, Message message, int statDisappearDelayInMillis, String... statPoints) {
        if (null == contextObj || null == message) {
            return;
        }
        if (statPoints == null) {
            return;
        }
        boolean isEncryptImage = ConversationUtils.isEncryptConversation(message.conversation());
        String bizType = isEncryptImage ? "encrypt_image" : "non_encrypt_image";
        String subBiztype = getMessageContentType(message);
        bindBlankStatistics(contextObj, bizType, subBiztype, statDisappearDelayInMillis, statPoints);
    }

    /**
     * Binds only when contextObj implements IBlankStatistician.IFactory and that factory returns a
     * statistician. Any other context object, an empty bizType or null statPoints is silently
     * ignored, so callers get no signal that nothing was bound.
     */
    public static void bindBlankStatistics(Object contextObj, String bizType, String subBizType, int statDisappearDelayInMillis, String... statPoints) {
        if (TextUtils.isEmpty(bizType)) {
            return;
        }
        if (statPoints == null) {
            return;
        }
        if (contextObj instanceof IBlankStatistician.IFactory) {
            IBlankStatistician blankStatistician = ((IBlankStatistician.IFactory) contextObj).makeBlankStatistician();
            if (null != blankStatistician) {
                blankStatistician.bind(bizType, subBizType, statDisappearDelayInMillis, statPoints);
            }
        }
    }

    /**
     * Same as bindImageBlankStatistics with a disappear delay of 0 ms.
     */
    public static void bindImageBlankStatisticsWithoutDelay(Object contextObj, Message message, String... statPoints) {
        bindImageBlankStatistics(contextObj, message, 0, statPoints);
    }

    /**
     * Each check below returns false as soon as it fails, so later checks may assume a non-null
     * conversation, a DingtalkMessage and non-null content. Only the first four failures are
     * logged; the tag, creator, status and type rejections are silent.
     */
    public static boolean canMessageDing(Message message) {
        // The global ding switch is read first, before the null checks, so when ding is disabled
        // even a null message returns false without logging.
        if (!IMInterface.getInterfaceImpl().getConfigModel().dingEnabled) {
            return false;
        }

        if (message == null) {
            TraceLogger2.log("im", TAG, "[canMessageDing] message is null");
            return false;
        }

        Conversation conversation = message.conversation();
        if (conversation == null) {
            TraceLogger2.log("im", TAG, "[canMessageDing] conversation is null");
            return false;
        }

        if (!(message instanceof DingtalkMessage)) {
            TraceLogger2.log("im", TAG, "[canMessageDing] is not DingTalk message");
            return false;
        }

        if (message.messageContent() == null) {
            TraceLogger2.log("im", TAG, "[canMessageDing] message content is null");
            return false;
        }

        // Only conversation tags 0, 2 and 9 pass, plus the conversation whose id matches the
        // file-helper cid whatever its tag. For example, tag 5 is rejected unless the conversation
        // is the file helper.
        long tag = conversation.tag();
        if (tag != 0L
            && tag != 2L
            && tag != 9L
            && !TextUtils.equals(ConversationUtils.getFileHelperCid(), conversation.conversationId())) {
            return false;
        }

        // Only the current user's own messages that have reached SENT can be dinged.
        if (message.creatorType() != Message.CreatorType.SELF) {
            return false;
        }

        if (message.status() != Message.MessageStatus.SENT) {
            return false;
        }

        // SILENT messages pass only when a MailDo is attached, ENCRYPT messages only once
        // decrypted, and UNKNOWN never. Every other message type falls through to the content-type
        // switch.
        Message.MessageType messageType = message.messageType();
        if (messageType == Message.MessageType.SILENT) {
            if (!(((DingtalkMessage) message).mThirdPartyDo instanceof MailDo)) {
                return false;
            }
        } else if (messageType == Message.MessageType.ENCRYPT) {
            if (!message.isDecrypted()) {
                return false;
            }
        } else if (messageType == Message.MessageType.UNKNOWN) {
            return false;
        }

        int msgContentType = message.messageContent().type();
        boolean needBlock;

        // The listed content types form an allowlist, each further narrowed by the needBlock rules
        // below. Any type not listed returns false at the default branch.
        switch (msgContentType) {
            case 1:
            case 2:
            case 251:
            case 3:
            case 252:
            case -2:
            case 102:
            case 300:
            case 301:
            case 400:
            case 500:
            case 501:
            case 700:
            case 1200:
            case 1205:
            case 1500:

                // images blocked by a read-only group space cannot be dinged
                needBlock = (msgContentType == 2 || msgContentType == 251)
                            && SpaceFileBubbleHelper.isGroupSpaceOptimizeEnabled() && isReadonlyBlocked(message);

                // For types 500 and 501, ding is blocked whenever canOperateFile rejects the file
                // in this conversation.
                needBlock |= (msgContentType == 500 || msgContentType == 501)
                           && !canOperateFile(conversation, message);
                // Type 1200 can be dinged only when it is a reply markdown. Type 1500 is gated by
                // the gray flag on the next rule.
                needBlock |= (msgContentType == 1200) && !isReplyMarkdown(message);

                needBlock |= msgContentType == 1500 && !ImGrayFeatures.isForwardCombineMessageToDingEnabled();

                // The custom-emotion check applies to every whitelisted type, but isCustomEmotion
                // can only be true for image types 2 and 251.
                return !(needBlock || isCustomEmotion(message));
            default:
                // some custom contents are not suitable to be dinged or forwarded
                return false;
        }
    }

    /**
     * if this message is a group upgrade notice
     */
    public static boolean isGroupUpgradeNotice(Message msg) {
        // Needs content type 1200 and a groupUpgradeType extension of exactly "1" or "2". A
        // missing extension or any other value returns false.
        if (msg == null || msg.messageContent() == null || msg.messageContent().type() != 1200) {
            return false;
        }
        String groupUpgreated = msg.extension("groupUpgradeType");
        return "1".equals(groupUpgreated)
               || "2".equals(groupUpgreated);
    }

    /**
     * if a msg is in audio format
     */
    public static boolean isAudioMessage(Message message) {
        if (message == null) {
            TraceLogger2.log("im", TAG, "[isAudioMessage] message is null");
            return false;
        }
        if (message.messageContent() == null) {
            TraceLogger2.log("im", TAG, "[isAudioMessage] message.messageContent is null");
            return false;
        }
        int type = message.messageContent().type();
        // Three content types count as audio: 3, 252 and 204. isEncryptedVoiceMessage matches only
        // 204, and every positive result here is logged.
        if (type == 3 || type == 252 || type == 204) {
            TraceLogger2.log("im", TAG, "[isAudioMessage] is audio message. type=" + String.valueOf(type));
            return true;
        }
        return false;
    }

    public static boolean canDingWithoutRemind(Message message) {
        // This and canDingWithRemind share every precondition and differ only in the negated
        // canMessage2Remind flag, so at most one of them is true for a message at any moment.
        // Forward-combine messages are excluded from both, even though canMessageDing itself may
        // allow type 1500.
        return canMessageDing(message) && !isForwardCombine(message) && !CalendarInterface.getInterfaceImpl().canMessage2Remind();
    }

    /**
     * The checks run in order: content and conversation present, conversation not read-only,
     * status SENT, creator not SYSTEM, type not SILENT, tag not equal to the red-envelope limit
     * constant, and finally not a custom emotion.
     */
    public static boolean canReply(Message message) {
        if (message == null) {
            return false;
        }
        Conversation conversation = message.conversation();
        if (message.messageContent() == null || conversation == null) {
            return false;
        }
        if (ConversationUtils.isReadOnlyConversation(conversation)) {
            return false;
        }

        if (message.status() != Message.MessageStatus.SENT) {
            return false;
        }

        if (message.creatorType() == Message.CreatorType.SYSTEM
            || message.messageType() == Message.MessageType.SILENT || message.tag() == IMConstant.defaultRedEnvelopeLimit.longValue()) {
            return false;
        }

        // some custom contents are not suitable to be dinged or forwarded
        if (isCustomEmotion(message)) {
            return false;
        }

        return true;
    }

    /**
     * Copy is allowed for encrypted messages only when they are decrypted TextContent. Otherwise
     * it is allowed for note-sent markdown, type 1, or images 2 and 251 that are neither custom
     * emotions nor read-only blocked under the group-space gray flag. Finally, sending, offline
     * and deleted statuses are rejected.
     */
    public static boolean canCopy(Message message) {
        if (message == null) {
            return false;
        }
        Conversation conversation = message.conversation();
        if (message.messageContent() == null || conversation == null) {
            return false;
        }
        if (ConversationUtils.isReadOnlyConversation(conversation)) {
            return false;
        }

        boolean accept = false;
        int msgContentType = message.messageContent().type();
        if (message.messageType() == Message.MessageType.ENCRYPT) {
            if ((message.messageContent() instanceof MessageContent.TextContent) && message.isDecrypted()) {
                accept = true;
            }
        } else {
            // Note-sent markdown is checked before the switch, which makes type 1200 copyable even
            // though the switch has no case for it.
            if (isSentFromNote(message)) {
                accept = true;
            } else {
                switch (msgContentType) {
                    case 1:
                        accept = true;
                        break;
                    case 2:
                    case 251: {
                        // some custom contents are not suitable to be dinged or forwarded
                        accept = !(isCustomEmotion(message) || (SpaceFileBubbleHelper.isGroupSpaceOptimizeEnabled() && isReadonlyBlocked(message)));
                    }
                    break;
                    default:
                        break;
                }
            }
        }

        // Statuses are compared by typeValue, so any status other than SENDING, OFFLINE and
        // DELETED keeps an accepted message copyable.
        return accept && message.status().typeValue() != Message.MessageStatus.SENDING.typeValue() &&
               message.status().typeValue() != Message.MessageStatus.OFFLINE.typeValue() &&
               message.status().typeValue() != Message.MessageStatus.DELETED.typeValue();
    }

    /**
     * True only for RobotMarkdownContent of type 1200 whose message extension biz_send_from_note
     * is exactly "1".
     */
    public static boolean isSentFromNote(Message message) {
        if (message == null || !(message.messageContent() instanceof MessageContent.RobotMarkdownContent)) {
            return false;
        }
        MessageContent.RobotMarkdownContent robotMarkdownContent = (MessageContent.RobotMarkdownContent) message.messageContent();
        if (robotMarkdownContent.type() == 1200) {
            Map<String, String> extension = message.extension();
            if (extension == null) {
                return false;
            }
            if (TextUtils.equals(extension.get("biz_send_from_note"), "1")) {
                return true;
            }
        }
        return false;
    }

    public static boolean canDingWithRemind(Message message) {
        return canMessageDing(message) && !isForwardCombine(message) && CalendarInterface.getInterfaceImpl().canMessage2Remind();
    }

    /**
     * Undecrypted messages are rejected first; after that the answer depends only on the type
     * allowlist below, with no status or conversation read-only check. Space-encrypt types (203 to
     * 206 and 502) and custom type-6000 documents are added through isSpaceEncryptMessage and
     * isDocumentMessage.
     */
    public static boolean canFavorite(Message message) {
        if (message == null) {
            return false;
        }
        Conversation conversation = message.conversation();
        if (message.messageContent() == null || conversation == null) {
            return false;
        }
        int msgContentType = message.messageContent().type();
        if (isUndecryptedMessage(message)) {
            return false;
        }
        if (1 == msgContentType
            || 3 == msgContentType
            || 252 == msgContentType
            || 2 == msgContentType
            || 251 == msgContentType
            || -2 == msgContentType
            || 102 == msgContentType
            || 4 == msgContentType
            || 253 == msgContentType
            || 202 == msgContentType
            || 254 == msgContentType
            || 1200 == msgContentType
            || 1201 == msgContentType
            || 1205 == msgContentType
            || 1203 == msgContentType
            || 1600 == msgContentType
            || 600 == msgContentType
            || 1801 == msgContentType
            || 500 == msgContentType
            || 501 == msgContentType
            || 503 == msgContentType
            || 504 == msgContentType
            || 700 == msgContentType
            || 301 == msgContentType
            || 300 == msgContentType
            || 5 == msgContentType
            || isSpaceEncryptMessage(message)
            || 1400 == msgContentType
            || 1500 == msgContentType
            || 2400 == msgContentType
            || 3100 == msgContentType
            || 2701 == msgContentType
            || 2703 == msgContentType
            || isDocumentMessage(message)
            ) {
            return true;
        }

        return false;
    }

    /**
     * Multi-select forward uses a blocklist rather than an allowlist. The final status filter is
     * the same one canCopy uses.
     */
    public static boolean canMultiSelectForward(Message message) {
        if (message == null) {
            return false;
        }
        Conversation conversation = message.conversation();
        if ((message.messageContent() == null) || conversation == null) {
            return false;
        }

        boolean flag = false;
        int messageContentType = message.messageContent().type();

        // When the feature switch is open, type 502 is accepted here directly. That bypasses the
        // blocklist, including the isUndecryptedMessage and isSpaceEncryptMessage checks that
        // would otherwise reject it.
        if (FeatureSwitchInterface.getInterfaceImpl().isFeatureOpen("f_space_file_decrypt_before_forward") && messageContentType == 502) {
            flag = true;
        } else if (!isUndecryptedMessage(message)
                   && -1 != messageContentType
                   && 600 != messageContentType
                   && 1801 != messageContentType
                   && 1200 != messageContentType
                   && 1201 != messageContentType
                   && 1205 != messageContentType
                   && 1203 != messageContentType
                   && 1600 != messageContentType
                   && 1602 != messageContentType
                   && 1500 != messageContentType
                   && 902 != messageContentType
                   && 901 != messageContentType
                   && 900 != messageContentType
                   && 908 != messageContentType
                   && 904 != messageContentType
                   && 905 != messageContentType
                   && 1101 != messageContentType
                   && 1300 != messageContentType
                   && 1400 != messageContentType
                   && 503 != messageContentType
                   && 504 != messageContentType
                   && 2400 != messageContentType
                   && !isCustomEmotion(message)
                   && !isSpaceEncryptMessage(message)
                   && 1900 != messageContentType
                   && 3100 != messageContentType
                   && 2700 != messageContentType
                   && 2702 != messageContentType
                   && 2701 != messageContentType
                   && 2703 != messageContentType
            ) {
            flag = true;
        }

        return flag && message.status().typeValue() != Message.MessageStatus.SENDING.typeValue() &&
               message.status().typeValue() != Message.MessageStatus.OFFLINE.typeValue() &&
               message.status().typeValue() != Message.MessageStatus.DELETED.typeValue();
    }

    /**
     * System messages and the listed content types are never forwardable. Everything else must be
     * past SENDING, OFFLINE and DELETED, and is then decided by the first matching branch below.
     */
    public static boolean canForward(Message message) {
        if (message == null || message.messageContent() == null) {
            return false;
        }

        if (isUndecryptedMessage(message)) {
            return false;
        }

        int messageContentType = message.messageContent().type();

        if (message.creatorType() != Message.CreatorType.SYSTEM &&
            3 != messageContentType &&
            252 != messageContentType &&
            204 != messageContentType &&
            1600 != messageContentType &&
            1602 != messageContentType &&
            1300 != messageContentType &&
            400 != messageContentType &&
            301 != messageContentType &&
            902 != messageContentType &&
            901 != messageContentType &&
            900 != messageContentType &&
            908 != messageContentType &&
            905 != messageContentType &&
            1101 != messageContentType &&
            904 != messageContentType &&
            1400 != messageContentType &&
            2400 != messageContentType &&
            1900 != messageContentType
            ) {
            if (message.status().typeValue() == Message.MessageStatus.SENDING.typeValue() ||
                message.status().typeValue() == Message.MessageStatus.OFFLINE.typeValue() ||
                message.status().typeValue() == Message.MessageStatus.DELETED.typeValue()) {
                return false;
            }

            // The branch order matters. Type 1201 is decided only by its markdown extension,
            // receipt cards only by their gray flag, and read-only-blocked files are then
            // rejected. Interactive cards and replies come next; anything left is forwardable. For
            // example, a 1205 reply quoting a type-203 message returns false through
            // canForwardReply.
            if (1201 == messageContentType) {
                return isCombineForwardable(message);
            } else if (isReceiptCardMessage(message)) {
                return ImGrayFeatures.isReceiptCardForwardEnabled();
            } else if (SpaceFileBubbleHelper.isGroupSpaceOptimizeEnabled() && isReadonlyBlocked(message)) {
                return false;
            } else if (isInteractiveCard(message)) {
                return canForwardInteractiveCard(message);
            } else if (isReplyMessage(message)) {
                return canForwardReply(message);
            } else {
                return true;
            }
        }
        return false;
    }

    /**
     * Requires a current user profile and a conversation. The user must be the conversation owner
     * by uid, or an admin or owner according to GroupAdminUtils, and the content type must not be
     * one of the excluded ones.
     */
    public static boolean canOwnerOperate(Message message) {
        if (message == null || message.messageContent() == null) {
            return false;
        }
        UserProfileExtensionObject currentUser = ContactInterface.getInterfaceImpl().getCurrentUserProfileExtentionObject();
        if (currentUser == null || message.conversation() == null) {
            return false;
        }
        // only the group owner or an admin may operate
        if (currentUser.uid != message.conversation().getOwnerId()
            && !GroupAdminUtils.isCurrentUserAdminOrOwner(message.conversation())) {
            return false;
        }
        int messageContentType = message.messageContent().type();
        return messageContentType != 904
               && messageContentType != 903
               && messageContentType != 900
               && messageContentType != 908
               && messageContentType != 905
               && messageContentType != 906
               && messageContentType != 902
               && messageContentType != 901
               && messageContentType != 1900;
    }

    /**
     * The content extension map is converted to a MarkdownExtendDo with DoUtils.StringMap2Do. A
     * failed conversion returns false, and otherwise checkForwardable decides.
     */
    private static boolean isCombineForwardable(Message message) {
        if (message == null) {
            return false;
        }
        if (message.messageContent() == null) {
            return false;
        }
        if (!(message.messageContent() instanceof MessageContent.RobotMarkdownExContent)) {
            return false;
        }
        if (1201 != message.messageContent().type()) {
            return false;
        }

        MessageContent.RobotMarkdownExContent periscopeV2Content = (MessageContent.RobotMarkdownExContent) message.messageContent();
        MarkdownExtendDo markdownExtendDo = DoUtils.StringMap2Do(periscopeV2Content.extension(), MarkdownExtendDo.class);

        return markdownExtendDo != null && markdownExtendDo.checkForwardable();
    }

    /**
     * Saving needs a SENT, non-custom-emotion message of a listed type, and OA must offer at least
     * one micro app for scene (0L, 4) whose type is MicroAppTypeYunPan. The loop stops at the
     * first such app, and a null list returns false.
     */
    public static boolean canSaveToSpace(Message message) {
        if (message == null || message.messageContent() == null) {
            return false;
        }

        if (message.status() != Message.MessageStatus.SENT) {
            return false;
        }

        // some custom contents are not suitable to be dinged or forwarded
        if (isCustomEmotion(message)) {
            return false;
        }

        int messageContentType = message.messageContent().type();
        if (-2 == messageContentType ||
            2 == messageContentType ||
            251 == messageContentType ||
            4 == messageContentType ||
            253 == messageContentType ||
            202 == messageContentType ||
            254 == messageContentType ||
            500 == messageContentType ||
            501 == messageContentType ||
            503 == messageContentType) {

            List<MicroAPPObject> tmpList = OAInterface.getInterfaceImpl().getMicroAppByScene(0L, 4);
            if (tmpList != null) {
                for (MicroAPPObject microAppItem : tmpList) {
                    if (OAInterface.getInterfaceImpl().getMicroAppType(microAppItem) == MicroAppType.MicroAppTypeYunPan) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    public static boolean canResend(Message message) {
        if (message == null || message.messageContent() == null) {
            return false;
        }

        if ((message.status()) != Message.MessageStatus.SENT) {
            return false;
        }

        return false;
    }

    /**
     * True only for SENT messages of content type 500 or 501. isSpaceFileMessage also accepts 502
     * and ignores status.
     */
    public static boolean isSentSpaceFileMessage(Message message) {
        boolean result = false;
        if (message != null && message.messageContent() != null) {
            if (message.status() == Message.MessageStatus.SENT) {
                int contentType = message.messageContent().type();
                if (500 == contentType
                    || 501 == contentType) {
                    result = true;
                }
            }
        }
        return result;
    }

    /** A link message (a linked content: a web page with its title and picture). */
    public static boolean isLinkedMessage(Message message) {
        return message != null && message.messageContent() instanceof MessageContent.LinkedContent;
    }

    /**
     * Returns null unless the message is forwardable, type 1201 RobotMarkdownExContent, and has a
     * non-empty single-button title, single-button url and title. The button title is required but
     * not copied into the result.
     */
    public static LinkInfo getLinkInfo(Message message) {
        LinkInfo linkInfo = null;
        if (!canForward(message) || (message == null || message.messageContent() == null)) {
            return linkInfo;
        }
        if (!(message.messageContent() instanceof MessageContent.RobotMarkdownExContent)) {
            return linkInfo;
        }
        if (1201 != message.messageContent().type()) {
            return linkInfo;
        }

        MessageContent.RobotMarkdownExContent periscopeV2Content = (MessageContent.RobotMarkdownExContent) message.messageContent();

        if (!TextUtils.isEmpty(periscopeV2Content.singleBtTitle()) && !TextUtils.isEmpty(periscopeV2Content.singleBtUrl()) &&
            !TextUtils.isEmpty(periscopeV2Content.title())) {
            if (linkInfo == null) {
                linkInfo = new LinkInfo();
            }

            linkInfo.url = periscopeV2Content.singleBtUrl();
            linkInfo.title = periscopeV2Content.title();
            // The text field receives the first image url extracted from the markdown text,
            // converted to an http url when present, rather than the text itself.
            linkInfo.text = MdUtils.extractImageUrl(periscopeV2Content.text());
            if (!TextUtils.isEmpty(linkInfo.text)) {
                linkInfo.text = MediaIdUtils.toHttpUrl(linkInfo.text);
            }
            linkInfo.subtitle = "";
        }
        return linkInfo;
    }

    /**
     * Filled only by getLinkInfo. toLinkedMessage passes the fields to buildLinkedMessage in the
     * order url, title, subtitle, text.
     */
    public static class LinkInfo {
        public String url;
        public String title;
        public String subtitle;
        public String text;
    }

    /**
     * Printing needs a SENT message that is neither recalled nor shielded and is not an emotion.
     * Here only a status value of exactly 1 blocks, whereas isRecalledMsg treats any nonzero value
     * as recalled.
     */
    public static boolean canPrint(Message message) {
        if (message == null || message.messageContent() == null) {
            return false;
        }
        if (message.status() != Message.MessageStatus.SENT) {
            return false;
        }
        if (message.recallStatus() == 1) {
            return false;
        }
        if (message.shieldStatus() == 1) {
            return false;
        }

        if (isEmotionMessage(message)) {
            return false;
        }

        int messageContentType = message.messageContent().type();
        if (messageContentType == 2
            || messageContentType == 251) {
            // Images are always checked as "png" against the org of their conversation. Space
            // files are checked with the org id and file type from their SpaceDo, and a missing
            // SpaceDo returns false.
            long orgId = ConversationUtils.getOrgIdOfConversation(message.conversation());
            return SpaceInterface.getInterfaceImpl().isSupportPrint(String.valueOf(orgId), "png");
        }

        if (messageContentType == 500
            || messageContentType == 501
            || messageContentType == 502
            || messageContentType == 203) {
            SpaceDo spaceDo = getSpaceDo(message);
            return !(spaceDo == null || !SpaceInterface.getInterfaceImpl().isSupportPrint(spaceDo.orgId, spaceDo.fileType));
        }

        return false;
    }

    @NonNull
    public static String getAtDisplayText(Message message, String messageDescription) {
        if (message == null) {
            return "";
        }
        Map<Long, String> atOpenIds = message.atOpenIds();
        String filteredText = TextHelper.replaceAtUids(messageDescription, atOpenIds);
        return TextUtils.isEmpty(filteredText) ? "" : filteredText;
    }

    /**
     * The conversation must be both a project group and the default project group. The message
     * must not be undecrypted, and its content type must be 1 or 2.
     */
    public static boolean canAddToProject(Message message) {
        if (message == null) {
            return false;
        }
        Conversation conversation = message.conversation();
        if ((message.messageContent() == null) || conversation == null) {
            return false;
        }
        return !(!isProjectGroup(conversation) || !isDefaultProjectGroup(conversation)) && !isUndecryptedMessage(message) && (1 == message.messageContent().type() || 2 == message.messageContent().type());
    }

    /**
     * Needs a group conversation (type 2) whose extension has a non-empty projectId.
     */
    public static boolean isProjectGroup(Conversation conversation) {
        if (null == conversation) {
            return false;
        }
        if (conversation.type() == 2) {
            Map<String, String> extension = conversation.extension();
            if (extension != null && !TextUtils.isEmpty(extension.get("projectId"))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Compares projectGroupUsage to "DEFAULT" exactly, so case differences fail.
     */
    public static boolean isDefaultProjectGroup(Conversation conversation) {
        if (null == conversation) {
            return false;
        }
        if (conversation.type() == 2) {
            Map<String, String> extension = conversation.extension();
            if (extension != null && "DEFAULT".equals(extension.get("projectGroupUsage"))) {
                return true;
            }
        }
        return false;
    }

    public static boolean isRobotMarkdownExMessage(Message message) {
        return message != null && message.messageContent() != null &&
               message.messageContent() instanceof MessageContent.RobotMarkdownExContent &&
               1201 == message.messageContent().type();
    }

    /**
     * Only type-1201 RobotMarkdownExContent can hide the avatar, and only when hideAvatar is
     * exactly "1".
     */
    public static boolean shouldHideAvatar(Message message) {
        if (isRobotMarkdownExMessage(message)) {
            MessageContent.RobotMarkdownExContent markdownContent = (MessageContent.RobotMarkdownExContent) message.messageContent();
            return "1".equals(markdownContent.hideAvatar());
        }
        return false;
    }

    /**
     * Returns the same message object unless getLinkInfo succeeds. In that case a new linked
     * message is built through the MessageBuilder service and the input message is left unchanged.
     */
    public static Message toLinkedMessage(Message message) {
        Message resultMessage = message;
        LinkInfo linkInfo = MessageUtils.getLinkInfo(message);
        if (linkInfo != null) {
            resultMessage = IMEngine.getIMService(MessageBuilder.class).buildLinkedMessage(linkInfo.url, linkInfo.title, linkInfo.subtitle, linkInfo.text, null);
        }
        return resultMessage;
    }

    /**
     * This and canCancelVoiceTranslate give opposite answers for the same inputs. With a
     * translateExt, translate is offered in state NONE or FAILED and cancel in any other state;
     * without one, isVoiceTranslateOn decides. Type 204 qualifies only when the encrypted-voice
     * gray flag is on.
     */
    public static boolean canVoiceTranslate(Message message, @Nullable VoiceTranslateManager.TranslateExt translateExt) {
        if (message == null || message.messageContent() == null) {
            return false;
        }
        if (message.status() != Message.MessageStatus.SENT) {
            return false;
        }

        int contentType = message.messageContent().type();
        if (3 == contentType
            || 252 == contentType
            || (204 == contentType && ImGrayFeatures.isEncryptVoiceTranslateEnabled())) {

            if (translateExt != null) {
                return translateExt.state == VoiceTranslateManager.TranslateExt.STATE_NONE
                       || translateExt.state == VoiceTranslateManager.TranslateExt.STATE_FAILED;
            }

            return !VoiceTranslateUtils.isVoiceTranslateOn(message);
        }

        return false;
    }

    public static boolean canCancelVoiceTranslate(Message message, @Nullable VoiceTranslateManager.TranslateExt translateExt) {
        if (message == null || message.messageContent() == null) {
            return false;
        }
        if (message.status() != Message.MessageStatus.SENT) {
            return false;
        }

        int contentType = message.messageContent().type();
        if (3 == contentType
            || 252 == contentType
            || (204 == contentType && ImGrayFeatures.isEncryptVoiceTranslateEnabled())) {
            if (translateExt != null) {
                return translateExt.state != VoiceTranslateManager.TranslateExt.STATE_NONE
                       && translateExt.state != VoiceTranslateManager.TranslateExt.STATE_FAILED;
            }

            return VoiceTranslateUtils.isVoiceTranslateOn(message);
        }

        return false;
    }

    public static boolean isTextMessage(Message message) {
        if (message == null || message.messageContent() == null) {
            TraceLogger2.log("im", TAG, "[isTextMessage] message or messageContent is null");
            return false;
        }
        MessageContent content = message.messageContent();

        // Accepts types 1 and 1205 whatever the content class; isPlainTextMessage narrows this to
        // type 1 TextContent.
        return 1 == content.type()
               || 1205 == content.type();
    }

    public static boolean isPlainTextMessage(Message message) {
        if (message == null || message.messageContent() == null) {
            TraceLogger2.log("im", TAG, "[isTextMessage] message or messageContent is null");
            return false;
        }
        MessageContent content = message.messageContent();

        return (1 == ((content).type())) && (content instanceof MessageContent.TextContent);
    }

    public static boolean isImageMessage(Message message) {
        if (message == null || message.messageContent() == null) {
            return false;
        }

        int contentType = message.messageContent().type();
        // Includes type 203 as well as 2 and 251, unlike getImageContent and the emotion checks,
        // which take only 2 and 251.
        return 2 == contentType
               || 251 == contentType
               || 203 == contentType;
    }

    public static boolean isFileMessage(Message message) {
        if (message == null || message.messageContent() == null) {
            return false;
        }

        int contentType = message.messageContent().type();
        // Accepts 205 and 206 besides the four types isVideoMessage uses.
        return 4 == contentType
               || 253 == contentType
               || 202 == contentType
               || 254 == contentType
               || 205 == contentType
               || 206 == contentType;
    }

    public static boolean isDocumentMessage(Message message) {
        if (message == null || message.messageContent() == null) {
            return false;
        }
        MessageContent content = message.messageContent();
        // Matches on the content's customType 6000, whereas isCustomMessage matches on type()
        // equal to 6000.
        return (content instanceof MessageContent.CustomMessageContent && ((MessageContent.CustomMessageContent) content).customType() == 6000);
    }

    public static boolean isReplyMessage(Message message) {
        if (message == null || message.messageContent() == null) {
            TraceLogger2.log("im", TAG, "[isReplyMessage] message or messageContent is null");
            return false;
        }
        MessageContent content = message.messageContent();
        // Because && binds tighter than ||, this is two alternatives: a 1205 ReplyMessageContent,
        // or a 1200 RobotMarkdownContent that isReplyMarkdown accepts.
        return (1205 == ((content).type())) && (content instanceof MessageContent.ReplyMessageContent)
               || (1200 == ((content).type())) && (content instanceof MessageContent.RobotMarkdownContent) && isReplyMarkdown(message);
    }

    /**
     * True for an image of type 2 or 251 whose photo built by MessageExtraUtils has a non-null
     * e_id. Unlike isCustomEmotion, it has no size limit and no media-id fallback.
     */
    public static boolean isEmotionMessage(Message message) {
        if (message == null || message.messageContent() == null) {
            return false;
        }
        MessageContent content = message.messageContent();

        if (content instanceof MessageContent.ImageContent) {
            int contentType = message.messageContent().type();
            if (2 == contentType ||
                251 == contentType) {
                PhotoObject photo = MessageExtraUtils.buildImagePhoto(message);
                if (photo != null && photo.extension != null && photo.extension.get("e_id") != null) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * The size check comes first, so a picture over 1,048,576 bytes is never a custom emotion even
     * with an e_id. Next, any e_id makes it one. Otherwise a url that converts to a MediaId counts
     * when both sides are at most 500, so a 400x600 picture without an e_id returns false.
     */
    public static boolean isCustomEmotion(Message message) {
        if (message == null || message.messageContent() == null) {
            return false;
        }

        MessageContent content = message.messageContent();
        if (content instanceof MessageContent.ImageContent) {
            MessageContent.ImageContent imageContent = (MessageContent.ImageContent) content;
            int contentType = message.messageContent().type();
            if (2 == contentType || 251 == contentType) {

                // filter by size: no more than 1 MB, width and height no more than 500
                PhotoObject photo = MessageExtraUtils.buildImagePhoto(message);
                if (photo == null || photo.picSize > 1024 * 1024) {
                    return false;
                }

                String eid = (photo.extension != null) ? photo.extension.get("e_id") : null;
                if (null != eid) {
                    return true;
                }

                if (!TextUtils.isEmpty(photo.url)) {
                    String mediaUrl = MediaIdUtils.toMediaIdUrl(photo.url);
                    MediaId mediaId = MediaIdUtils.toMediaIdObj(mediaUrl);
                    if (mediaId != null) {
                        return imageContent.getWidth() <= 500 && imageContent.getHeight() <= 500;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Both p_t_id and p_id must be non-empty in the image content's extension.
     */
    public static boolean isPackageEmotion(Message message) {
        if (message == null || message.messageContent() == null) {
            return false;
        }

        MessageContent content = message.messageContent();
        if (content instanceof MessageContent.ImageContent) {
            int contentType = message.messageContent().type();
            if (2 == contentType || 251 == contentType) {

                MessageContent.ImageContent imageContent = (MessageContent.ImageContent) content;
                Map<String, String> ext = imageContent.getExtension();
                if (ext != null) {
                    String topicId = ext.get("p_t_id");
                    String pId = ext.get("p_id");

                    if (!TextUtils.isEmpty(topicId) && !TextUtils.isEmpty(pId)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Returns the parsed p_t_id for image types 2 and 251, and 0 when the message, the content
     * type or the extension is missing. isTopicEmotionMessage treats only values above 0 as topic
     * emotions.
     */
    public static long getEmotionTopicId(Message message) {
        if (message == null || message.messageContent() == null) {
            return 0L;
        }

        MessageContent content = message.messageContent();
        if (content instanceof MessageContent.ImageContent) {
            int contentType = message.messageContent().type();
            if (2 == contentType || 251 == contentType) {

                MessageContent.ImageContent imageContent = (MessageContent.ImageContent) content;
                Map<String, String> ext = imageContent.getExtension();
                if (ext != null) {
                    String topicId = ext.get("p_t_id");
                    return NumberParser.parseLong(topicId);
                }
            }
        }
        return 0L;
    }

    /** A package emotion picked from a topic: an emotion image whose extension names its topic (p_t_id). */
    public static boolean isTopicEmotionMessage(Message message) {
        return getEmotionTopicId(message) > 0L;
    }

    /** A topic emotion sent more than a day ago no longer counts as a fresh use of the topic. */
    public static boolean isTopicEmotionExpired(Message message) {
        // 24 x 60 x 60 x 1000 = 86,400,000 ms. The device clock is compared with createdAt, and a
        // null message counts as expired.
        return message == null || System.currentTimeMillis() - message.createdAt() > 24L * 60 * 60 * 1000;
    }

    /**
     * Checks the media id of the plain url in CustomEmotionManager. It also checks the auth url's
     * media id, but only when the auth url differs from the plain url; otherwise that id stays
     * empty.
     */
    public static boolean isFavoriteEmotion(Message message) {
        if (message == null || message.messageContent() == null) {
            return false;
        }

        MessageContent content = message.messageContent();
        if (content instanceof MessageContent.ImageContent) {
            int contentType = message.messageContent().type();
            if (2 == contentType || 251 == contentType) {

                MessageContent.ImageContent imageContent = (MessageContent.ImageContent) content;

                String authUrl = MediaUrlUtils.getMediaUrl(imageContent, message);
                String comMediaId = MediaIdUtils.toMediaIdUrl(imageContent.url());
                String authCommMediaId = "";
                if (!TextUtils.equals(imageContent.url(), authUrl)) {
                    authCommMediaId = MediaIdUtils.toMediaIdUrl(authUrl);
                }

                if (CustomEmotionManager.getInstance().containsMediaId(comMediaId) ||
                    CustomEmotionManager.getInstance().containsAuthMediaId(authCommMediaId)) {
                    return true;
                }
            }
        }
        return false;
    }

    public static boolean isWelcomeNewMembers(Message message) {
        if (message == null || message.messageContent() == null) {
            return false;
        }

        // Type 1201 with the message extension welcomeNewMembers exactly "1".
        return message.messageContent().type() == 1201
               && "1".equals(message.extension("welcomeNewMembers"));
    }

    public static boolean isDingCardV2(Message message) {
        if (!(message instanceof DingtalkMessage)) {
            return false;
        }

        MsgDisplayType displayType = ((DingtalkMessage) message).msgDisplayType;
        return displayType == MsgDisplayType.FromDingCardV2 || displayType == MsgDisplayType.ToDingCardV2;
    }

    /**
     * Returns the cached translation only when localExtras has translate_status "1". Any other
     * status, or a missing or empty map, gives null.
     */
    public static String getTranslatedText(Message message) {
        if (message == null) {
            return null;
        }
        Map<String, String> localExt = message.localExtras();
        if (localExt == null || localExt.isEmpty()) {
            return null;
        }

        String status = localExt.get("translate_status");
        if ("1".equals(status)) {
            return localExt.get("translate");
        }

        return null;
    }

    /**
     * userMe: only return the original text for messages sent by the current user
     */
    public static String getAutoOriginalText(Message message, boolean userMe) {
        if (message == null) {
            return null;
        }
        if (message.senderId() != UserEngineInterface.getInterfaceImpl().getCurrentUid() && userMe) {
            return null;
        }
        if (!TextUtils.isEmpty(getTranslatedText(message))) {
            return null;
        }
        String originalText = message.extension("msg_trans_original");
        return TextUtils.isEmpty(originalText) ? null : originalText;
    }

    public static boolean isSentByCurrentUser(Message message) {
        if (message == null) {
            return false;
        }

        UserEngineInterface userEngineInterface = UserEngineInterface.getInterfaceImpl();
        // Guards against a null user engine, unlike isSelfSent and isFromCurrentUser, which call
        // it directly.
        if (null != userEngineInterface && message.senderId() == userEngineInterface.getCurrentUid()) {
            return true;
        }

        return false;
    }

    public static boolean isSystemMessage(Message message) {
        if (message == null || message.messageContent() == null) {
            return false;
        }

        // A message counts as system when it has a SYSTEM creator or content type 1202 or 1204.
        return (message.creatorType() == Message.CreatorType.SYSTEM)
               || (message.messageContent().type() == 1202)
               || (message.messageContent().type() == 1204);
    }

    public static boolean isDingTransferMessage(Message message) {
        if (message == null || message.messageContent() == null) {
            return false;
        }
        return message.messageContent().type() == 1101;
    }

    /**
     * True only for ENCRYPT messages not yet decrypted; isDecryptAttempted is its decrypted
     * counterpart.
     */
    public static boolean isUndecryptedMessage(Message message) {
        return message != null && message.messageType() == Message.MessageType.ENCRYPT && !message.isDecrypted();
    }

    public static boolean isEncryptedVoiceMessage(Message message) {
        return !(message == null || message.messageContent() == null) && 204 == message.messageContent().type();
    }

    /**
     * Copies the encrypt content fields into a new SpaceDo. orgId becomes a decimal string and the
     * isEncrypt flag becomes 1 or 0. creatorId and type are left unset.
     */
    public static SpaceDo toSpaceDo(MessageContent.EncryptContent encryptContent) {
        if (encryptContent == null) {
            TraceLogger2.log("im", "MessageUtils", "encryptContent is null");
            return null;
        }
        SpaceDo spaceDo = new SpaceDo();

        spaceDo.spaceId = encryptContent.spaceId();
        spaceDo.fileId = encryptContent.fileId();
        spaceDo.fileName = encryptContent.fileName();
        spaceDo.fileSize = encryptContent.size();
        spaceDo.fileType = encryptContent.fileType();
        spaceDo.appId = encryptContent.appId();
        spaceDo.orgId = Long.toString(encryptContent.orgId());
        spaceDo.priority = encryptContent.priority();
        spaceDo.isEncrypt = encryptContent.isEncrypt() ? 1 : 0;
        // An empty fileId falls back to the content url, so fileId may hold a url rather than a
        // numeric id. isValidSpaceFile then rejects it because it does not parse to a positive
        // number.
        if (TextUtils.isEmpty(spaceDo.fileId)) {
            spaceDo.fileId = encryptContent.url();
        }

        return spaceDo;
    }

    /**
     * 拿到encryptContent中的信息
     */
    public static SpaceDo getSpaceDo(Message message) {
        // An attached SpaceDo is returned as the same instance, so callers that change it change
        // the message's object. Otherwise a fresh SpaceDo is built from EncryptContent on every
        // call. The message must be non-null, because the second path calls messageContent() on
        // it.
        if (message instanceof DingtalkMessage) {
            Object obj = ((DingtalkMessage) message).mThirdPartyDo;
            if (obj instanceof SpaceDo) {
                return (SpaceDo) obj;
            }
        }

        if (message.messageContent() instanceof MessageContent.EncryptContent) {
            MessageContent.EncryptContent content = (MessageContent.EncryptContent) message.messageContent();
            return toSpaceDo(content);
        }
        return null;
    }

    /**
     * if message is a space file, return the file creator id,
     * falling back to the sender uid.
     */
    public static long getSpaceFileCreatorId(Message message) {
        // Returns 0 when no SpaceDo exists. A non-positive creatorId falls back to the sender id;
        // since toSpaceDo never sets creatorId, encrypt-content files always take the sender.
        SpaceDo spaceDo = getSpaceDo(message);
        if (spaceDo == null) {
            return 0;
        }
        long creatorId = NumberParser.parseLong(spaceDo.creatorId);
        if (creatorId <= 0 && message != null) {
            return message.senderId();
        }
        return creatorId;
    }

    public static boolean isSpaceEncryptMessage(Message message) {
        if (message == null || message.messageContent() == null) {
            return false;
        }
        int messageContentType = message.messageContent().type();
        // The space-encrypt types are 203, 204, 205, 206 and 502.
        return 203 == messageContentType
               || 204 == messageContentType
               || 205 == messageContentType
               || 206 == messageContentType
               || 502 == messageContentType;
    }

    public static boolean isSpaceFileMessage(Message message) {
        if (message == null || message.messageContent() == null) {
            return false;
        }
        int messageContentType = message.messageContent().type();
        return 500 == messageContentType
               || 501 == messageContentType
               || 502 == messageContentType;
    }

    /**
     * Writes the SpaceDo under short keys, with numbers as decimal strings. spaceDo must be
     * non-null. creatorId and type are not written.
     */
    public static Map<String, String> toEncryptMap(SpaceDo spaceDo) {
        Map<String, String> media = new HashMap<>();
        media.put("isEncrypt", Integer.toString(spaceDo.isEncrypt));
        media.put("oid", spaceDo.orgId);
        media.put("appId", spaceDo.appId);
        media.put("priority", Integer.toString(spaceDo.priority));
        media.put("f_size", Long.toString(spaceDo.fileSize));

        media.put("s_id", spaceDo.spaceId);
        media.put("f_id", spaceDo.fileId);
        media.put("f_type", spaceDo.fileType);
        media.put("f_name", spaceDo.fileName);

        return media;
    }

    /**
     * 获取消息对应的orgId
     * 1 获取extension中的"oid"字段
     * 2 获取extension中的"orgId"字段
     * 3 获取msg中的conversation字段
     */
    public static long getOrgId(Message message) {
        // A null message yields 0.
        if (message == null) {
            return 0;
        }

        if (message.extension() != null) {
            // The orgId key is tried only when oid is absent. An oid that fails to parse logs a
            // stack trace and falls through to the conversation's org id, even if orgId holds a
            // valid number; for example, oid "12x" ends at the conversation's org.
            String orgId = message.extension("oid");
            if (orgId == null) {
                orgId = message.extension("orgId");
            }

            if (orgId != null) {
                try {
                    return Long.parseLong(orgId);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        }

        return ConversationUtils.getOrgIdOfConversation(message.conversation());
    }

    /**
     * get pkCode
     */
    public static String getPkCode(Message message) {
        // Logs the resolved org id, with msgId -1 for a null message. A corp id is returned only
        // for a positive org id, otherwise null.
        long orgId = getOrgId(message);

        TraceLogger2.log("crypto", CryptoHelper.TAG, TextHelper.concat(
            "getOrgIdFromMessage msgId=", String.valueOf(message != null ? message.messageId() : -1L),
            ", orgId=", String.valueOf(orgId)));

        if (orgId > 0) {
            return ConversationUtils.getCorpIdFromOrgId(orgId);
        }

        return null;
    }

    /**
     * morning(0--11)  afternoon(12--23)
     */
    public static String formatAmPmTime(int hour, int min) {
        String segment;
        if (hour >= 0 && hour <= 11) {
            segment = DingtalkBase.getInstance().getContext().getString(R.string.calendar_morning);
        } else if (hour >= 12 && hour <= 23) {
            segment = DingtalkBase.getInstance().getContext().getString(R.string.calendar_afternoon);
        } else {
            return null;
        }

        String hourStr = (hour >= 10 ? String.valueOf(hour) : TextHelper.concat("0", String.valueOf(hour)));
        String minStr = (min >= 10 ? String.valueOf(min) : TextHelper.concat("0", String.valueOf(min)));
        String timeFormat = DingtalkBase.getInstance().getContext().getString(R.string.date_format_am_pm_hh_mm);
        return String.format(timeFormat, segment, TextHelper.concat(hourStr, ":", minStr));
    }

    /**
     * @param content
     * @return 是否是自定义表情消息
     */
    public static boolean isCustomEmotionContent(MessageContent content) {
        // Only checks that the key e_id exists, even with a null value. It does not check content
        // type or size as isCustomEmotion does.
        if (content != null && content instanceof MessageContent.ImageContent) {
            Map<String, String> extension = ((MessageContent.ImageContent) content).getExtension();
            if (extension != null && extension.containsKey("e_id")) {
                return true;
            }
        }
        return false;
    }

    /**
     * Requires the emotion-package gray flag and a p_id that parses to a value above 0 and not
     * equal to 1.
     */
    public static boolean isPackageEmotionContent(MessageContent content) {
        if (ImGrayFeatures.isEmotionPackageEnabled() && content != null && content instanceof MessageContent.ImageContent) {
            Map<String, String> extension = ((MessageContent.ImageContent) content).getExtension();
            if (extension != null) {
                long packageId = NumberParser.parseLong(extension.get("p_id"));
                return packageId > 0 && packageId != 1;
            }
        }
        return false;
    }

    /**
     * @param content 获取动态表情包名字
     * @return
     */
    public static String getEmotionPackageName(MessageContent content) {
        // A p_id of -10 replaces p_name with the praise string. Any other image content returns
        // p_name, which may be null.
        if (content != null && content instanceof MessageContent.ImageContent) {
            Map<String, String> extension = ((MessageContent.ImageContent) content).getExtension();
            if (extension != null) {
                String result = extension.get("p_name");
                if (NumberParser.parseInt(extension.get("p_id")) == -10L) {
                    return DingtalkBase.getInstance().getContext().getString(R.string.dt_chat_last_msg_praise);
                }
                return result;
            }
        }
        return null;
    }

    public static int getEmotionPackageId(Message message) {
        if (message != null && message.messageContent() instanceof MessageContent.ImageContent) {
            Map<String, String> extension = ((MessageContent.ImageContent) message.messageContent()).getExtension();
            if (extension != null) {
                return NumberParser.parseInt(extension.get("p_id"));
            }
        }

        return 0;
    }

    /**
     * 是否是钉钉点赞图片
     */
    public static boolean isPraiseImage(Message message) {
        if (message != null && message.messageContent() != null && message.messageContent() instanceof MessageContent.ImageContent) {
            Map<String, String> extension = ((MessageContent.ImageContent) message.messageContent()).getExtension();
            if (extension != null) {
                String pId = extension.get("p_id");
                boolean isPraise = NumberParser.parseInt(pId) == -10L;
                if (!isPraise) {
                    isPraise = "1".equals(extension.get("isPraise")) || "1".equals(extension.get("praise"));
                }
                if (!isPraise) {
                    isPraise = TextUtils.isEmpty(pId) && "1".equals(extension.get("e_id"));
                }
                return isPraise;
            }
        }
        return false;
    }

    /**
     * When the options have no params, the message params are copied into a new map, so later
     * changes to the options do not touch the caller's map. Otherwise putAll overwrites keys the
     * two share with the message values.
     */
    public static void mergeRequestParams(ChatImageLoader.ImageLoadOptions options, Map<String, String> messageRequestParams) {
        if (options == null) {
            return;
        }
        if (options.requestParams == null) {
            if (messageRequestParams == null) {
                options.requestParams = null;
            } else {
                options.requestParams = new HashMap<>(messageRequestParams);
            }
        } else {
            if (messageRequestParams != null) {
                options.requestParams.putAll(messageRequestParams);
            }
        }
    }

    /**
     * Scans from the end and returns the match closest to the end of the list. A null or empty
     * list, or an empty cid, gives null.
     */
    public static Message findLastMessage(List<Message> messages, String cid) {
        if (messages == null || messages.isEmpty()) {
            return null;
        }
        if (TextUtils.isEmpty(cid)) {
            return null;
        }

        int len = messages.size();
        for (int pos = len - 1; pos >= 0; pos--) {
            Message curMsg = messages.get(pos);
            if (curMsg == null || curMsg.conversation() == null || !cid.equals(curMsg.conversation().conversationId())) {
                continue;
            }
            return curMsg;
        }
        return null;
    }

    /**
     * Filters a copy, so the input list is not modified. Bad input gives null rather than an empty
     * list, while a valid input with no matches gives an empty list.
     */
    public static List<Message> filterByConversation(List<Message> messages, String cid) {
        if (messages == null || messages.isEmpty()) {
            return null;
        }
        if (TextUtils.isEmpty(cid)) {
            return null;
        }

        List<Message> resultMsgList = new ArrayList<>(messages);
        Iterator<Message> iterator = resultMsgList.iterator();
        while (iterator.hasNext()) {
            Message curMsg = iterator.next();
            if (curMsg == null || curMsg.conversation() == null || !cid.equals(curMsg.conversation().conversationId())) {
                iterator.remove();
            }
        }
        return resultMsgList;
    }

    /**
     * A dingMsgType in the message extension overrides the content's value, and type "2" shows the
     * audio string. Otherwise a dingContent extension overrides the content text. The prefix then
     * follows the biz type, so biz type "2" with text "hi" gives "[" plus the new-calendar string
     * plus "]hi".
     */
    public static String getDingCardText(Message msg, MessageContent.DingCardContent content) {
        String dingContent = "";
        if (msg != null && content != null) {
            String dingMsgType = content.msgType();
            if (!TextUtils.isEmpty(msg.extension("dingMsgType"))) {
                dingMsgType = msg.extension("dingMsgType");
            }
            if (TextUtils.equals("2", dingMsgType)) {
                dingContent = DingtalkBase.getInstance().getContext().getResources().getString(R.string.dt_im_chat_ding_content_audio);
            } else {
                dingContent = content.content();
                if (!TextUtils.isEmpty(msg.extension("dingContent"))) {
                    dingContent = msg.extension("dingContent");
                }
            }

            DDStringBuilder sb = DDStringBuilderProxy.getDDStringBuilder();
            int bizType = NumberParser.parseInt(content.bizType());
            if (bizType == 2) {
                sb.append(getBracketTip(newCalendarFilterRes));
            } else if (DingInterface.getInterfaceImpl().isTask(bizType)) {
                sb.append(getBracketTip(deadlineFilterRes));
            } else {
                sb.append(getBracketTip(dingNotifyRes));
            }
            sb.append(dingContent);
            dingContent = sb.toString();
        }

        return dingContent;
    }

    /**
     * A null content gives "" with no prefix. Otherwise the new-calendar prefix is always present,
     * and the subject of the first sub-content is appended only when that sub-content is custom
     * and its subject is non-empty.
     */
    public static String getCalendarCardText(MessageContent.MultiMessageContent content) {
        String newCalendarContent = "";
        if (content == null) {
            return newCalendarContent;
        }
        DDStringBuilder sb = DDStringBuilderProxy.getDDStringBuilder();
        sb.append(getBracketTip(newCalendarFilterRes));
        if (content.contents() != null && !content.contents().isEmpty()) {
            MessageContent messageContent = content.contents().get(0);
            if (messageContent instanceof MessageContent.CustomMessageContent) {
                MessageContent.CustomMessageContent customMessageContent = (MessageContent.CustomMessageContent) messageContent;
                if (customMessageContent.extension() != null && customMessageContent.extension().containsKey("subject")) {
                    String subject = customMessageContent.extension().get("subject");
                    if (!TextUtils.isEmpty(subject)) {
                        sb.append(subject);
                    }
                }
            }
        }
        return sb.toString();
    }

    public static boolean isDingDrawTextCard(Message msg) {
        // Needs both a non-empty ding_draw_text_msg_card private extension and the ding private
        // tag.
        return msg != null && !TextUtils.isEmpty(msg.privateExtension("ding_draw_text_msg_card")) && isDingPrivateTag(msg);
    }

    public static boolean isDingPrivateTag(Message message) {
        return message != null && message.privateTag() == DingtalkBaseConsts.PRIVATE_TAG_DING.longValue();
    }

    /**
     * Follows the same prefix and audio rules as getDingCardText, but reads them from the JSON
     * stored in the ding_draw_text_msg_card private extension. A missing dingBizType reads as 0
     * through optInt. A null message or JSON that fails to parse gives "".
     */
    public static String getDingDrawText(Message msg, CharSequence text) {
        JSONException ex;
        label0:
        {
            if (msg == null) {
                break label0;
            }
            String str = msg.privateExtension("ding_draw_text_msg_card");
            JSONObject localJSONObject;
            try {
                localJSONObject = new JSONObject(str);
                String ext_msgType = localJSONObject.optString("dingMsgType");
                CharSequence ext_text;
                if (TextUtils.equals("2", ext_msgType)) {
                    ext_text = DingtalkBase.getInstance().getContext().getResources().getString(R.string.dt_im_chat_ding_content_audio);
                } else {
                    ext_text = text;
                    if (!TextUtils.isEmpty(localJSONObject.optString("dingContent"))) {
                        ext_text = localJSONObject.optString("dingContent");
                    }
                }

                int bizType = localJSONObject.optInt("dingBizType");
                DDStringBuilder sb = DDStringBuilderProxy.getDDStringBuilder();
                if (bizType == 2) {
                    sb.append(getBracketTip(newCalendarFilterRes));
                } else if (DingInterface.getInterfaceImpl().isTask(bizType)) {
                    sb.append(getBracketTip(deadlineFilterRes));
                } else {
                    sb.append(getBracketTip(dingNotifyRes));
                }
                sb.append(ext_text);
                return sb.toString();
            } catch (JSONException localJSONException) {
                ex = localJSONException;
            }
            ex.printStackTrace();
        }
        return "";
    }

    public static boolean isAtDing(Message message) {
        if (message == null || null == message.atOpenIds()) {
            return false;
        }
        return message.atOpenIds().containsKey(10L);
    }

    public static boolean isForwardMessage(Message message) {
        if (null != message) {
            // True only for an isForwardMsg extension of exactly "1".
            return TextUtils.equals("1", message.extension("isForwardMsg"));
        }
        return false;
    }

    public static boolean isLocalVideo(Message message) {
        if ((message == null) || (message.messageContent() == null)) {
            return false;
        }
        MessageContent content = message.messageContent();
        if (content.type() == 202 || content.type() == 254) {
            // Types 202 and 254 are cast to MediaContent, and the result depends on whether the
            // resolved media url is a local file.
            return VideoUtils.isLocalFile(MediaUrlUtils.getResolvedMediaUrl((MessageContent.MediaContent) content, message));
        }
        return false;
    }

    public static String getImageTip(MessageContent messageContent) {

        // Returns null for anything other than types 2 and 251. Otherwise it returns the emotion
        // tip when the content has an e_id key, and the picture tip when it does not.
        return ((messageContent == null) || ((2 != messageContent.type()) && (251 != messageContent.type()))) ? null : isCustomEmotionContent(messageContent) ? DingtalkBase.getInstance().getContext().getResources().getString(R.string.dt_lst_msg_tip_emotion) : DingtalkBase.getInstance().getContext().getResources().getString(R.string.lst_msg_tip_pic);
    }

    public static boolean isRecalledMsg(Message message) {
        // Any nonzero recall or shield status counts. isOrdinaryMessage builds on this, so every
        // public check that uses it excludes such messages.
        return message != null && (message.recallStatus() != 0 || message.shieldStatus() != 0);
    }

    /**
     * 聊天界面收藏表情点击埋点
     */
    public static void statFavoriteEmotionClick(Message msg) {
        // Only custom emotions are reported. Missing extension keys are put into attrs as null
        // values.
        if (!isCustomEmotion(msg)) {
            return;
        }

        MessageContent content = msg.messageContent();
        if (content instanceof MessageContent.ImageContent) {
            Map<String, String> extension = ((MessageContent.ImageContent) content).getExtension();
            if (extension == null) {
                return;
            }

            String eId = extension.get("e_id");
            String pId = extension.get("p_id");
            String topicId = extension.get("p_t_id");
            String customEmotionId = extension.get("3rd_emotion_id");

            HashMap<String, String> attrs = new HashMap<>();
            attrs.put("emotion_id", eId);
            attrs.put("p_id", pId);
            attrs.put("topic_id", topicId);
            attrs.put("dynamic_emotion_id", customEmotionId);
            ArtifactLocator.getStatistics().ctrlClicked("dt_im_gif_favorite_emotion", attrs);
        }
    }

    public static boolean hasOaReportCard(Message msg) {
        return getOaReportExtendDo(msg) != null;
    }

    /**
     * Needs a type-1400 DingtalkMessage with an attached MarkdownExtendDo that has a non-empty
     * oaContentTitle. It also needs either a report extension and id, or, under the object-card
     * gray flag, an object id, an object extension and an object type that parses to 0 or more; a
     * missing type defaults to -1 and fails.
     */
    public static MarkdownExtendDo getOaReportExtendDo(Message message) {
        if (message != null && message.messageContent() != null && message.messageContent().type() == 1400
            && message instanceof DingtalkMessage) {
            DingtalkMessage dingtalkMessage = (DingtalkMessage) message;

            if (dingtalkMessage.mThirdPartyDo instanceof MarkdownExtendDo) {
                MarkdownExtendDo drawExtendDo = (MarkdownExtendDo) dingtalkMessage.mThirdPartyDo;

                if (TextUtils.isEmpty(drawExtendDo.oaContentTitle)) {
                    return null;
                }
                if ((!TextUtils.isEmpty(drawExtendDo.oaReportExtension) && !TextUtils.isEmpty(drawExtendDo.oaReportId))
                    || (ImGrayFeatures.isOaObjectCardEnabled() && !TextUtils.isEmpty(drawExtendDo.oaObjId)
                        && !TextUtils.isEmpty(drawExtendDo.oaObjExtension)
                        && NumberParser.parseIntOrDefault(drawExtendDo.oaObjType, -1) > -1)) {
                    return drawExtendDo;
                }
            }
        }

        return null;
    }

    public static boolean canOnlineEdit(Message msg) {
        SpaceDo spaceDo = getSpaceDo(msg);
        // Online edit ignores the read-only block, unlike canLocalEdit. Both refuse when isEncrypt
        // is 1 and ask SpaceInterface about the file type.
        return spaceDo != null && spaceDo.isEncrypt != 1 && SpaceInterface.getInterfaceImpl().isSupportOnlineEdit(spaceDo.fileType);
    }

    public static boolean canLocalEdit(Message msg) {
        if (isReadonlyBlocked(msg)) {
            return false;
        }

        SpaceDo spaceDo = getSpaceDo(msg);
        return spaceDo != null && spaceDo.isEncrypt != 1 && SpaceInterface.getInterfaceImpl().isSupportLocalEdit(spaceDo.fileType);
    }

    /**
     * 是否是点赞图片，添加对应的点踩点赞操作
     */
    public static boolean isQuickPraise(Message message) {

        if (message == null || message.messageContent() == null) {
            return false;
        }

        MessageContent content = message.messageContent();
        if (((null == content) || (((2 != content.type()) && (251 != content.type()))
                                   || !(content instanceof MessageContent.ImageContent))
            )
            ) {
            return false;
        }

        Map<String, String> extension = ((MessageContent.ImageContent) content).getExtension();
        if (extension == null) {
            return false;
        }

        long pId = NumberParser.parseLong(extension.get("p_id"));
        String prUuid = extension.get("pr_uuid");
        int prType = NumberParser.parseInt(extension.get("pr_type"));
        String prUuidUrl = extension.get("pr_url");

        if (pId != -10L || prType != 1 || TextUtils.isEmpty(prUuid)) {
            return false;
        }
        String praiseUrl = QuickPraiseController.buildPraiseUrl(prUuidUrl, prUuid);
        return !TextUtils.isEmpty(praiseUrl);
    }

    /**
     * 合并转发消息
     */
    public static boolean isForwardCombine(Message msg) {
        // Requires both content type 1500 and ForwardCombineContent.
        boolean isCombineMsg = false;

        if (null != msg) {
            MessageContent msgContent = msg.messageContent();
            if (null != msgContent) {
                isCombineMsg = ((msgContent.type() == 1500) && (msgContent instanceof MessageContent.ForwardCombineContent));
            }
        }

        return isCombineMsg;
    }

    /**
     * 小程序消息
     */
    public static MiniAppDo getMiniAppDo(Message message) {

        if (message instanceof DingtalkMessage) {
            DingtalkMessage dingtalkMessage = (DingtalkMessage) message;
            MessageContent messageContent = dingtalkMessage.messageContent();

            if ((messageContent instanceof MessageContent.MultiMessageContent) && 1203 == messageContent.type()) {
                Object mThirdPartyDo = dingtalkMessage.mThirdPartyDo;
                if (mThirdPartyDo != null && mThirdPartyDo instanceof MiniAppDo) {
                    return (MiniAppDo) mThirdPartyDo;
                }
            }
        }

        return null;
    }

    /**
     * 获取对应mediaId的 auth 信息
     */
    public static Map<String, AuthMediaParam> getAuthMediaParams(Message message, int contentType) {

        if (message instanceof DingtalkMessage) {
            DingtalkMessage dingtalkMessage = (DingtalkMessage) message;
            MessageContent messageContent = dingtalkMessage.messageContent();
            if ((messageContent instanceof MessageContent.MultiMessageContent) && (messageContent.type() == contentType) ) {
                MessageContent.MultiMessageContent multiContent = (MessageContent.MultiMessageContent) messageContent;
                if (multiContent.contents() != null && multiContent.contents().size() > 0) {
                    MessageContent realContent = multiContent.contents().get(0);
                    if (realContent instanceof MessageContent.CustomMessageContent) {
                        return ((MessageContent.CustomMessageContent) realContent).authMediaParamMap();
                    }
                }
            }
        }

        return null;
    }

    /**
     * merge image, icon, name and content into one markdown string
     */
    public static void buildMiniAppMarkdown(MiniAppDo miniAppDo) {
        if (miniAppDo != null && TextUtils.isEmpty(miniAppDo.markdown)) {
            DDStringBuilder stringBuilder = DDStringBuilderProxy.getDDStringBuilder();
            if (!TextUtils.isEmpty(miniAppDo.miniAppImg)) {
                // ![](url)
                stringBuilder.append("![](").append(miniAppDo.miniAppImg).append(")").append("\n");
            }
            if (!TextUtils.isEmpty(miniAppDo.miniAppIcon) || !TextUtils.isEmpty(miniAppDo.miniAppTitle)) {
                if (!TextUtils.isEmpty(miniAppDo.miniAppIcon)) {
                    // ![{"type":"1"}](url)
                    String imageFormat;
                    DtImageFormat dtImageFormat = new DtImageFormat();
                    dtImageFormat.setType(DtImageFormat.TYPE_INLINE_IMG);
                    String str = JsonUtils.toJsonString(dtImageFormat);
                    try {
                        // The icon's alt text is the URL-encoded JSON of an inline-image
                        // DtImageFormat. If encoding throws, a fixed pre-encoded literal is used.
                        imageFormat = TextHelper.concat("![", URLEncoder.encode(str, "utf-8"), "]");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                        imageFormat = "![%7b%22type%22%3a%221%22%7d]"; // utf-8 format
                    }

                    stringBuilder.append(imageFormat).append("(").append(miniAppDo.miniAppIcon).append(")  ");
                }
                if (!TextUtils.isEmpty(miniAppDo.miniAppName)) {
                    stringBuilder.append(miniAppDo.miniAppName);
                }
                stringBuilder.append("\n");
            }

            if (!TextUtils.isEmpty(miniAppDo.miniAppContent)) {
                // #### text
                stringBuilder.append("#### ");
                stringBuilder.append(miniAppDo.miniAppContent);
            }

            miniAppDo.markdown = stringBuilder.toString();
        }
    }

    /**
     * 拿出卡片的View内容
     */
    public static final String getCardText(View viewParent) {
        String result = null;
        if (viewParent != null) {
            View viewCard = viewParent.findViewById(R.id.ll_markdown_parent);
            DDStringBuilder stringBuilder = DDStringBuilderProxy.getDDStringBuilder();
            if (viewCard != null) {
                if (viewCard instanceof ViewGroup) {
                    ViewGroup view = (ViewGroup) viewCard;
                    appendChildTexts(view, stringBuilder);
                }
            }
            result = stringBuilder.toString();
        }
        return result;
    }

    /**
     * Nested groups are searched recursively before the following siblings. A newline separates
     * each text from any text already in the builder, so there is no leading or trailing newline.
     */
    private static void appendChildTexts(ViewGroup viewParent, DDStringBuilder stringBuilder) {
        if (viewParent == null || stringBuilder == null || viewParent.getChildCount() <= 0) {
            return;
        }
        for (int i = 0; i < viewParent.getChildCount(); i++) {
            if (viewParent.getChildAt(i) instanceof ViewGroup) {
                appendChildTexts((ViewGroup) viewParent.getChildAt(i), stringBuilder);
            } else {
                if (viewParent.getChildAt(i) instanceof TextView) {
                    TextView childTextView = (TextView) viewParent.getChildAt(i);
                    if (!TextUtils.isEmpty(childTextView.getText())) {
                        if (stringBuilder.length() > 0) {
                            stringBuilder.append("\n");
                        }
                        stringBuilder.append(childTextView.getText().toString());
                    }
                }
            }
        }
    }

    /**
     * A missing message or conversation is treated as allowed.
     */
    public static boolean canOperateFileInConversation(Message message) {
        if (null == message) {
            return true;
        }
        Conversation conversation = message.conversation();
        if (null == conversation) {
            return true;
        }
        return canOperateFile(conversation, message);
    }

    /**
     * A true result means the file may be operated on. With the gray flag off, a read-only block
     * is overridden when the conversation owner's uid appears in the current user's org employees;
     * with it on, only the read-only block decides. The conversation must be non-null on the
     * flag-off path.
     */
    public static boolean canOperateFile(Conversation conversation, Message message) {
        boolean isBlockFile = false;

        if (!SpaceFileBubbleHelper.isGroupSpaceOptimizeEnabled()) {
            isBlockFile = !isReadonlyBlocked(message) || isOwnerInMyOrgs(conversation.getOwnerId());
        } else {
            isBlockFile = !isReadonlyBlocked(message);
        }

        return isBlockFile;
    }

    /**
     * Requires the conversation extension doc_readonly to be "1". With the gray flag off, space
     * types 500, 501, 502 and 503 are always blocked. With it on, they are blocked only for
     * folders or types SpaceInterface can preview online, and media types 2, 251, 202, 254, 4 and
     * 253 are blocked as well.
     */
    public static boolean isReadonlyBlocked(Message msg) {
        boolean isBlockFile = false;
        if (msg != null && msg.conversation() != null && msg.messageContent() != null) {
            int contentType = msg.messageContent().type();

            boolean enbleFeature = SpaceFileBubbleHelper.isGroupSpaceOptimizeEnabled();

            if (((500 == contentType) || (503 == contentType) || (501 == contentType) || (502 == contentType)) &&
                TextUtils.equals(msg.conversation().extension("doc_readonly"), "1")) {

                if (!enbleFeature) {
                    isBlockFile = true;
                } else {
                    SpaceDo spaceDo = getSpaceDo(msg);
                    if (spaceDo != null && (isFolder(spaceDo) || SpaceInterface.getInterfaceImpl().isSupportPreviewOnlineIncludeAudioAndVideo(spaceDo.fileType))) {
                        isBlockFile = true;
                    }
                }
            } else if (enbleFeature && TextUtils.equals(msg.conversation().extension("doc_readonly"), "1") && (2 == contentType
                    || 251 == contentType
                    || 202 == contentType
                    || 254 == contentType
                    || 4 == contentType
                    || 253 == contentType)) {
                isBlockFile = true;
            }

        }
        return isBlockFile;
    }

    /**
     * Compares the owner id with the uid of each of the current user's org employee entries. A
     * null or non-positive owner, no profile, or no entries gives false, and a null entry ends the
     * scan with false.
     */
    private static boolean isOwnerInMyOrgs(Long conversationOwnerId) {
        boolean result = false;
        if (null != conversationOwnerId && conversationOwnerId > 0) {

            UserProfileExtensionObject userModel = UserEngineInterface.getInterfaceImpl().getCurrentUserProfileExtentionObject();
            if (null != userModel) {
                if (userModel.orgEmployees == null || userModel.orgEmployees.size() == 0) {
                    return false;
                } else {
                    for (OrgEmployeeExtensionObject orgModel : userModel.orgEmployees) {
                        if (null == orgModel) {
                            return false;
                        }
                        if (orgModel.uid == conversationOwnerId) {
                            return true;
                        }
                    }
                }
            }
        }

        return result;
    }

    /**
     * Reads the key's value with UrlQuerySanitizer and compares it case-sensitively. Empty url,
     * key or value inputs return false.
     */
    public static boolean hasQueryValue(String url, String key, String value) {
        boolean result = false;
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(key) || TextUtils.isEmpty(value)) {
            return false;
        }

        UrlQuerySanitizer urlQuerySanitizer = new UrlQuerySanitizer(url);
        String isMarkdown = urlQuerySanitizer.getValue(key);
        if (!TextUtils.isEmpty(isMarkdown) && isMarkdown.equals(value)) {
            result = true;
        }
        return result;
    }

    public static boolean isMsgMenuDisabled(String content) {
        // 判断URL是否有参数 dd_disable_msg_menu = 1
        return hasQueryValue(content, "dd_disable_msg_menu", "1");
    }

    /**
     * Needs a non-empty spaceId and a fileId that parses to a positive number.
     */
    public static boolean isValidSpaceFile(SpaceDo spaceDo) {
        return spaceDo != null && !TextUtils.isEmpty(spaceDo.spaceId) && NumberParser.parseLong(spaceDo.fileId) > 0;
    }

    public static boolean isFolder(SpaceDo spaceDo) {
        return spaceDo != null && TextUtils.equals(spaceDo.type, "folder");
    }

    public static boolean isFile(SpaceDo spaceDo) {
        return spaceDo != null && TextUtils.equals(spaceDo.type, "file");
    }

    public static boolean isFavoriteMessage(Message mes) {
        return mes != null && mes.messageContent() != null && mes.messageContent().type() == 102;
    }

    /**
     * Requires the upload-progress feature switch and one of the three outgoing space display
     * types.
     */
    public static boolean showUploadProgress(Message message) {
        if (!(message instanceof DingtalkMessage)) {
            return false;
        }
        boolean fileUploadingProgressEnable =
            FeatureSwitchInterface.getInterfaceImpl().isFeatureOpen("f_space_message_upload_progress_enable");
        DingtalkMessage dingtalkMessage = (DingtalkMessage) message;
        return fileUploadingProgressEnable
               && (dingtalkMessage.msgDisplayType == MsgDisplayType.ToSpace
                   || dingtalkMessage.msgDisplayType == MsgDisplayType.ToSpaceVideo
                   || dingtalkMessage.msgDisplayType == MsgDisplayType.ToEncryptedFile);
    }

    /**
     * Wraps the resource text in square brackets, so text "X" becomes "[X]".
     */
    public static String getBracketTip(@StringRes int res) {
        return TextHelper.concat("[", DingtalkBase.getInstance().getContext().getString(res), "]");
    }

    /**
     * replaces "@name " in a reply markdown with "@uid "
     */
    public static String getOriginalAtString(Message message, String text) {
        if (null == message) {
            return null;
        }
        if (TextUtils.isEmpty(text)) {
            return text;
        }

        MessageContent content = message.messageContent();
        if (content == null || content.type() != 1200 || !isReplyMarkdown(message)) {
            return text;
        }

        Map<Long, String> mapAtUserName = message.atOpenIds();
        if (mapAtUserName == null || mapAtUserName.isEmpty()) {
            return text;
        }
        HashMap<Long, String> tempAtTransformMap = new HashMap<>(mapAtUserName);
        HashMap<String, Long> noDuplicateAtUserNameMap = new HashMap<>(mapAtUserName.size());
        HashSet<String> duplJudgeSet = new HashSet<>(mapAtUserName.size());
        for (Long uid : tempAtTransformMap.keySet()) {
            String name = tempAtTransformMap.get(uid);
            //放入的name不重复才放入
            if (!noDuplicateAtUserNameMap.containsKey(name) && !duplJudgeSet.contains(name)) {
                noDuplicateAtUserNameMap.put(name, uid);
            } else {
                duplJudgeSet.add(name);
                noDuplicateAtUserNameMap.remove(name);
            }
        }
        if (noDuplicateAtUserNameMap.isEmpty()) {
            return text;
        }

        String result = text;
        try {
            String replacedStr;
            String replaceAfter;
            for (String name : noDuplicateAtUserNameMap.keySet()) {
                if (TextUtils.isEmpty(name)) {
                    continue;
                }
                Long uid = noDuplicateAtUserNameMap.get(name);
                if (uid == null) {
                    continue;
                }
                long valid_uid = NumberParser.unboxLong(uid);
                StringBuilder replacedBuilder = new StringBuilder();
                replacedBuilder.append("@").append(name).append(" ");
                replacedStr = replacedBuilder.toString();
                StringBuilder replaceAfterBuilder = new StringBuilder();
                replaceAfterBuilder.append("@").append(String.valueOf(valid_uid)).append(" ");
                replaceAfter = replaceAfterBuilder.toString();
                result = result.replace(replacedStr, replaceAfter);

            }
            text = result;
        } catch (Throwable e) {
            // In debug mode the error is rethrown. Otherwise it is logged and the text comes back
            // as it was before the loop, since text is reassigned only after every replacement
            // succeeds.
            e.toString();
            if (Doraemon.getRunningMode() == Doraemon.MODE_DEBUG) {
                throw e;
            }
            TraceLogger2.log("im", null, TextHelper.concat("MarkdownReplyUtils[getOriginalAtString] exception", e.toString()));
        }
        return text;
    }

    /**
     * True when the first sub-content of a DingtalkMessage's MultiMessageContent is custom and has
     * a non-empty reportid extension.
     */
    public static boolean isReportMessage(Message message) {
        if (message instanceof DingtalkMessage) {
            DingtalkMessage dingtalkMessage = (DingtalkMessage) message;
            if ((dingtalkMessage.messageContent() instanceof MessageContent.MultiMessageContent) && ((MessageContent.MultiMessageContent) dingtalkMessage.messageContent()).contents() != null
                && !((MessageContent.MultiMessageContent) dingtalkMessage.messageContent()).contents().isEmpty()) {
                com.alibaba.wukong.im.MessageContent realContent = ((MessageContent.MultiMessageContent) dingtalkMessage.messageContent()).contents().get(0);

                if (realContent instanceof MessageContent.CustomMessageContent) {
                    MessageContent.CustomMessageContent customContent = (MessageContent.CustomMessageContent) realContent;
                    Map<String, String> contentExtension = customContent.extension();
                    if (contentExtension != null && !contentExtension.isEmpty()) {
                        String value = contentExtension.get("reportid");
                        if (!TextUtils.isEmpty(value)) {
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * @param message
     * @return content types 2700 to 2703 return true
     */
    public static boolean isReceiptCardMessage(Message message) {
        if ((null == message) || (message.messageContent() == null)) {
            return false;
        }

        int contentType = message.messageContent().type();

        return (2700 == contentType
                || 2701 == contentType
                || 2702 == contentType
                || 2703 == contentType);
    }

    /**
     * The cast assumes that content of type 2 or 251 is always ImageContent.
     */
    public static MessageContent.ImageContent getImageContent(Message entity) {
        MessageContent.ImageContent imageContent = null;
        if (entity != null && entity.messageContent() != null) {
            if (entity.messageContent().type() == 2
                || entity.messageContent().type() == 251) {
                imageContent = (MessageContent.ImageContent) entity.messageContent();
            }
        }
        return imageContent;
    }

    public static String getImageUrl(Message entity) {
        String url = null;
        MessageContent.ImageContent imageContent = getImageContent(entity);
        if (imageContent != null) {
            url = imageContent.url();
        }
        return url;
    }

    public static boolean isReplyMarkdown(Message message) {
        return isReplyMarkdown(message);
    }

    /**
     * A red-packet message: the content types DingtalkMessage parses into a red-packet body
     * (900-902, 904-908).
     */
    public static boolean isRedPacketMessage(Message message) {
        if (null == message || null == message.messageContent()) {
            return false;
        }
        int type = message.messageContent().type();
        // The range 900 to 908 without 903 covers 8 types.
        return type >= 900 && type <= 908 && type != 903;
    }

    /**
     * 红包回复消息
     */
    public static boolean isRedPacketReply(Message message) {
        if (null == message) {
            return false;
        }
        com.alibaba.wukong.im.MessageContent localMsgContent = message.messageContent();
        if (null == localMsgContent) {
            return false;
        }

        boolean hasSuccedFetchRedPacket = false;
        if (localMsgContent.type() == 900 || localMsgContent.type() == 908) {
            //判断 抢到了
            if (message instanceof DingtalkMessage && ((DingtalkMessage) message).mThirdPartyDo instanceof RedPacketsMessageBodyDo) {
                RedPacketsMessageBodyDo redPacketsMessageBodyDo = (RedPacketsMessageBodyDo) (((DingtalkMessage) message).mThirdPartyDo);
                if (null != redPacketsMessageBodyDo && null != redPacketsMessageBodyDo.receivers) {
                    long uid = DingtalkBase.getInstance().getUserEngine().getCurrentUid();
                    for (Long receiver : redPacketsMessageBodyDo.receivers) {
                        if (null != receiver && receiver.longValue() == uid) {
                            hasSuccedFetchRedPacket = true;
                            break;
                        }
                    }
                }
            }
        }
        boolean isRedRobotReply = (localMsgContent.type() == 901) || (localMsgContent.type() == 902)
                                  || (localMsgContent.type() == 905) || (localMsgContent.type() == 906);
        return (isRedRobotReply || (hasSuccedFetchRedPacket));
    }

    public static boolean isAt(Message message) {
        if (message == null) {
            return false;
        }
        return message.isAt();
    }

    public static boolean isFromConcern(Message msg) {
        if (msg == null) {
            return false;
        }
        return msg.creatorType() != Message.CreatorType.SYSTEM && ContactInterface.getInterfaceImpl().isConcern(msg.senderId());
    }

    /**
     * Returns null for a null conversation or when the builder does not produce a DingtalkMessage.
     * Otherwise the new text message is bound to the conversation, given SYSTEM creator attributes
     * and shown with the System display type.
     */
    public static Message buildSystemTextMessage(Conversation conversation, String content) {
        if (conversation == null) {
            return null;
        }
        com.alibaba.wukong.im.Message message = IMEngine.getIMService(MessageBuilder.class).buildTextMessage(content);
        if (!(message instanceof DingtalkMessage)) {
            return null;
        }
        message.setConversation(conversation);
        IMEngine.getIMService(MessageBuilder.class).appendAttributes(message, Message.CreatorType.SYSTEM);
        ((DingtalkMessage) message).msgDisplayType = MsgDisplayType.System;
        return message;
    }

    /**
     * 是否是自己发的消息
     */
    public static boolean isFromCurrentUser(Message msg) {
        // Compares the sender with the current uid; this is the same test isSelfSent makes.
        return !(msg == null || UserEngineInterface.getInterfaceImpl().getCurrentUid() != msg.senderId());
    }

    /**
     * 是否是卡片
     */
    public static boolean isInteractiveCard(Message msg) {
        if (msg == null) {
            return false;
        }

        return (msg.messageContent() instanceof MessageContent.InteractiveCardContent);
    }

    public static boolean canForwardInteractiveCard(Message msg) {
        boolean isSupported = false;
        if (isInteractiveCard(msg)) {
            // Only interactive cards whose supportForward extension is exactly "1" can be
            // forwarded.
            isSupported = TextUtils.equals(msg.extension("supportForward"), "1");
        }

        return isSupported;
    }

    /**
     * 引用消息是否可以转发，引用的是加密空间消息时不可转发
     */
    private static boolean canForwardReply(Message message) {

        if (isReplyMessage(message)) {
            MessageContent content = message.messageContent();
            if (null != content) {
                if (1205 == content.type()) {
                    if ((content instanceof MessageContent.ReplyMessageContent)) {
                        MessageContent.ReplyMessageContent reply = (MessageContent.ReplyMessageContent) content;
                        Message sM = reply.getSourceMessage();
                        if (isSpaceEncryptMessage(sM)) {
                            return false;
                        } else {
                            return true;
                        }
                    }
                }
            }
            return true;
        }
        return false;
    }

    /**
     * getInteractiveCardLastMessage
     */
    public static String getInteractiveCardLastMessage(Message msg) {
        String lastMsg = "";
        if (isInteractiveCard(msg)) {
            lastMsg = null;
            Map<String, String> map = messageExtCache.get(msg);
            if (map == null && msg != null) {
                MessageContent.InteractiveCardContent content = (MessageContent.InteractiveCardContent) msg.messageContent();
                Map<String, String> ext = content.extension();
                if (ext != null) {
                    String lastMsgI18n = ext.get("LastMessageI18n");
                    if (!TextUtils.isEmpty(lastMsgI18n)) {
                        // Keys or values that are empty are skipped. The map is cached only after
                        // the whole JSON parses, so a parse failure is swallowed, nothing is
                        // cached, and the next call parses again.
                        try {
                            JSONObject jo = new JSONObject(lastMsgI18n);
                            Iterator<String> keys = jo.keys();
                            map = new HashMap<>(8);
                            while (keys.hasNext()) {
                                String key = keys.next();
                                String value = jo.optString(key);
                                if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                                    map.put(key, value);
                                }
                            }
                            messageExtCache.put(msg, map);
                        } catch (Exception ignore) {

                        }
                    }
                }
            }
            if (null != map) {
                lastMsg = map.get(ToastUtils5.getCurrentLocale());
            }
            if (TextUtils.isEmpty(lastMsg)) {
                lastMsg = msg.extension("interactiveCardLastMessage");
            }
        }
        return lastMsg;
    }

    /**
     * get conversation id from this message
     */
    public static String getConversationId(Message msg) {
        return (msg != null && msg.conversation() != null) ? msg.conversation().conversationId() : null;
    }

    /**
     * Requires both RichTextMessageContent and type 3100.
     */
    public static boolean isRichTextMessage(Message message) {
        if (null == message || !(message.messageContent() instanceof MessageContent.RichTextMessageContent)) {
            return false;
        }
        return message.messageContent().type() == 3100;
    }

    /**
     * 获取媒体消息的 content md5
     */
    public static String getContentMd5(Message msg) {
        // Reads content_md5 from the media content's extension, with null for non-media content or
        // a missing map.
        if (msg != null && msg.messageContent() instanceof MessageContent.MediaContent) {
            MessageContent.MediaContent mediaContent = (MessageContent.MediaContent) msg.messageContent();
            if (mediaContent.getExtension() != null) {
                return mediaContent.getExtension().get("content_md5");
            }
        }
        return null;
    }

    /**
     * 获取回复的文本
     */
    public static String getReplyText(Message message) {
        if (message != null) {
            MessageContent content = message.messageContent();
            if (content != null && content.type() == 1205
                && (content instanceof MessageContent.ReplyMessageContent)) {
                return ((MessageContent.ReplyMessageContent) content).getReplyText();
            }
        }
        return null;
    }

    public static boolean supportsAtAll(int contentType) {
        boolean support = false;
        if (ImGrayFeatures.isReplyAtAllEnabled()) {
            support = 1 == contentType || 700 == contentType || 1205 == contentType;
        } else {
            support = 1 == contentType || 700 == contentType;
        }

        return support;
    }

    /**
     * The SpaceDo is completed with picture info by SpaceFileBubbleHelper and then marked as type
     * "file".
     */
    public static SpaceDo getSpaceFileDo(@NonNull Message message) {
        SpaceDo spaceDo = MessageUtils.getSpaceDo(message);
        spaceDo = SpaceFileBubbleHelper.fillPicInfo(spaceDo, message);
        if (null != spaceDo) {
            spaceDo.type = "file";
        }
        return spaceDo;
    }

    public static boolean isSelfSent(Message message) {
        return message != null && (message.senderId() == UserEngineInterface.getInterfaceImpl().getCurrentUid());
    }

    /**
     * 是否是机器人发来的消息
     */
    public static boolean isFromRobot(Message message) {
        if (message == null) {
            return false;
        }

        // Only the cached profile is consulted.
        UserProfileObject senderProfile = ContactInterface.getInterfaceImpl().getUserProfileFromCache(message.senderId());
        return ChatUtil.isRobotProfile(senderProfile);
    }

    /**
     * 是否是markdown气泡样式的消息
     */
    public static boolean isMessageBubble(Message message) {
        boolean result = false;
        if (null != message && message.messageContent() instanceof MessageContent.RobotMarkdownExContent) {
            MessageContent.RobotMarkdownExContent markdownExContent = (MessageContent.RobotMarkdownExContent) message.messageContent();
            Map<String, String> ext = markdownExContent.extension();
            // The content extension message_bubble must be exactly "1". hasReplyButton then reads
            // reply_button from the message-level extension.
            if (null != ext && "1".equals(ext.get("message_bubble"))) {
                result = true;
            }
        }
        return result;
    }

    /**
     * 是否有回复按钮
     */
    public static boolean hasReplyButton(Message message) {
        if (!isMessageBubble(message)) {
            return false;
        }

        return "1".equals(message.extension("reply_button"));
    }

    /**
     * Non-DingtalkMessage messages and other display types give -1. An AdsChatStyle message gives
     * 0 when localExtras or msgChatGuideType is missing or unparsable.
     */
    public static int getChatGuideType(Message message) {
        if (null == message) {
            return -1;
        }

        if (!(message instanceof DingtalkMessage)) {
            return -1;
        }

        MsgDisplayType viewType = ((DingtalkMessage) message).msgDisplayType;
        if (viewType != MsgDisplayType.AdsChatStyle) {
            return -1;
        }

        Map<String, String> ext = message.localExtras();
        if (ext == null) {
            return 0;
        }
        return NumberParser.parseIntOrDefault(ext.get("msgChatGuideType"), 0);
    }

    /**
     * 单聊中的自动回复
     */
    public static boolean isOneToOneAutoReply(Message message) {
        boolean flag = false;

        // workingStatus开关开启，单聊，纯文本消息，且bizType为userOwnnessOTOAutoReply
        if (null != message && ContactInterface.getInterfaceImpl().isWorkingStatusV2Enable()) {
            // Needs the working-status V2 switch, a null conversation or one whose id passes
            // isMultiUserCid, a type-1 TextContent, and the exact bizType value.
            if (null == message.conversation() || ConversationUtils.isMultiUserCid(message.conversation().conversationId())) {
                if (isPlainTextMessage(message)) {
                    Map<String, String> ext = message.extension();
                    if (null != ext && ext.containsKey("bizType")) {
                        flag = TextUtils.equals(ext.get("bizType"), "userOwnnessOTOAutoReply");
                    }
                }
            }

        }
        return flag;
    }

    /**
     * is auto reply in group chat conversation.
     */
    public static boolean isGroupAutoReply(Message message) {
        boolean flag = false;

        // workingStatus开关开启，群聊，系统消息，且bizType为userOwnnessGroupAutoReply
        if (null != message && ContactInterface.getInterfaceImpl().isWorkingStatusV2Enable()) {
            // Needs the same switch, a null or type-2 conversation, a system message, and the
            // exact group bizType value.
            if (null == message.conversation() || message.conversation().type() == 2) {
                if (isSystemMessage(message)) {
                    Map<String, String> ext = message.extension();
                    if (null != ext && ext.containsKey("bizType")) {
                        flag = TextUtils.equals(ext.get("bizType"), "userOwnnessGroupAutoReply");
                    }
                }
            }

        }
        return flag;
    }

    /**
     * SILENT messages are always silent. Others count only when the current user sent them and
     * senderSilent is "1".
     */
    public static boolean isSilentMessage(Message message) {
        boolean isSilent = false;
        if (message != null) {
            if (message.messageType() == Message.MessageType.SILENT) {
                isSilent = true;
            } else {
                if (message.senderId() == DingtalkBase.getInstance().getUserEngine().getCurrentUid()) {
                    if ("1".equals(message.extension("senderSilent"))) {
                        isSilent = true;
                    }
                }
            }
        }
        return isSilent;
    }

    public static boolean isCryptoFailedMessage(Message message) {
        return MessageCryptoUtils.isCryptoFailed(message);
    }

    public static boolean isCryptoMessage(Message message) {
        return MessageCryptoUtils.isCryptoMessage(message);
    }

    /** Text (1) and its rich form (1205): the types whose text can be copied. */
    public static boolean isTextLikeType(int contentType) {
        return 1 == contentType || 1205 == contentType;
    }

    public static boolean isVideoMessage(Message message) {
        if (message == null || message.messageContent() == null) {
            return false;
        }
        int type = message.messageContent().type();
        // Uses four of the six types isFileMessage accepts, leaving out 205 and 206.
        return 4 == type || 253 == type || 202 == type || 254 == type;
    }

    /** A custom file message (type 6000). */
    public static boolean isCustomMessage(Message message) {
        return message != null && message.messageContent() != null && message.messageContent().type() == 6000;
    }

    /** Space files of the other space type (502) besides 500, 501, 503 and 504. */
    public static boolean isSpaceExtType(Message message) {
        return message != null && message.messageContent() != null && message.messageContent().type() == 502;
    }

    /** A message others can see as an ordinary one: not a system message and not recalled. */
    private static boolean isOrdinaryMessage(Message message) {
        // Shared by the eight public checks below, so a change here changes all of them. It
        // excludes missing content, system messages, and any nonzero recall or shield status.
        return message != null && message.messageContent() != null && !isSystemMessage(message) && !isRecalledMsg(message);
    }

    public static boolean isNotifiableAsNormal(Message message) {
        return isOrdinaryMessage(message);
    }

    public static boolean isVisibleMessage(Message message) {
        return isOrdinaryMessage(message);
    }

    public static boolean isReadReportable(Message message) {
        // This check and canShield give the same answer: an ordinary message from someone else.
        return isOrdinaryMessage(message) && !isSentByCurrentUser(message);
    }

    /** Text can be turned into a calendar reminder. */
    public static boolean canRemindAsCalendar(Message message) {
        return isOrdinaryMessage(message) && isTextMessage(message);
    }

    public static boolean canEdit(Message message) {
        // Online edit is tried first; local edit additionally rejects read-only-blocked files.
        return canOnlineEdit(message) || canLocalEdit(message);
    }

    public static boolean canShareFile(Message message) {
        return isOrdinaryMessage(message) && isSpaceFileMessage(message);
    }

    public static boolean canFavoriteEmotion(Message message) {
        return isOrdinaryMessage(message) && isEmotionMessage(message);
    }

    /** Emotions of a package lead to the package's album. */
    public static boolean canShowEmotionAlbum(MessageContent content) {
        return isPackageEmotionContent(content);
    }

    public static boolean canShowMoreEmotion(Message message) {
        return isOrdinaryMessage(message) && isPackageEmotion(message);
    }

    /** Tips can be shielded for messages others sent. */
    public static boolean canShield(Message message) {
        return isOrdinaryMessage(message) && !isSentByCurrentUser(message);
    }

    /** The message menu's forward gate (ChatMenuBuilder): the message can be forwarded. */
    public static boolean hasTranslation(Message message) {
        // Returns exactly canForward's answer.
        return canForward(message);
    }

    /** The markdown extension a DingtalkMessage carries, or null. */
    public static MarkdownExtendDo getMarkdownExtendDo(Message message) {
        // Only an attached MarkdownExtendDo is returned, without parsing the content extension as
        // isCombineForwardable does.
        if (message instanceof DingtalkMessage && ((DingtalkMessage) message).mThirdPartyDo instanceof MarkdownExtendDo) {
            return (MarkdownExtendDo) ((DingtalkMessage) message).mThirdPartyDo;
        }
        return null;
    }

    public static MarkdownExtendDo getMarkdownExtend(Message message) {
        return getMarkdownExtendDo(message);
    }

    public static boolean hasMarkdownExtend(Message message) {
        return getMarkdownExtendDo(message) != null;
    }

    public static boolean isAtAll(Message message) {
        return message != null && message.isAtAll();
    }

    /** Text and pictures count down once read in a burn-after-reading chat. */
    public static boolean isCountDownContent(Message message) {
        if (message == null || message.messageContent() == null) {
            return false;
        }
        int type = message.messageContent().type();
        // Types 1, 2, 251 and 203 count; shouldRecordReadTime returns the same answer.
        return 1 == type || 2 == type || 251 == type || 203 == type;
    }

    public static boolean shouldRecordReadTime(Message message) {
        return isCountDownContent(message);
    }

    /** The id of the message's organisation as text, null when it has none. */
    public static String getOrgIdString(Message message) {
        long orgId = getOrgId(message);
        // Non-positive org ids, including the 0 for a null message, give null.
        return orgId > 0 ? String.valueOf(orgId) : null;
    }

    public static boolean isDecryptAttempted(Message message) {
        // True for ENCRYPT messages that are already decrypted, the complement of
        // isUndecryptedMessage within encrypted messages.
        return message != null && message.messageType() == Message.MessageType.ENCRYPT && message.isDecrypted();
    }

    public static boolean isMediaSupported(Message message) {
        return message != null && message.messageContent() instanceof MessageContent.MediaContent;
    }

    /** A robot markdown message that links a shared note. */
    public static boolean isRobotNoteMessage(Message message) {
        // Matches when the content extension single_url contains the substring sharedNoteId
        // anywhere.
        if (message == null || !(message.messageContent() instanceof MessageContent.RobotMarkdownContent)) {
            return false;
        }
        Map<String, String> extension = ((MessageContent.RobotMarkdownContent) message.messageContent()).extension();
        String singleUrl = extension == null ? null : extension.get("single_url");
        return singleUrl != null && singleUrl.contains("sharedNoteId");
    }

    /** A robot card whose first sub-content parses into task card data. */
    public static boolean isTaskCardMessage(Message message) {
        // Only the first sub-content is parsed, and it must be CustomMessageContent whose
        // extension RobotMsgCardUtils can parse.
        if (message == null || !(message.messageContent() instanceof MessageContent.MultiMessageContent)) {
            return false;
        }
        List<MessageContent> contents = ((MessageContent.MultiMessageContent) message.messageContent()).contents();
        if (contents == null || contents.isEmpty() || !(contents.get(0) instanceof MessageContent.CustomMessageContent)) {
            return false;
        }
        return RobotMsgCardUtils.parseRobotCardExtension(((MessageContent.CustomMessageContent) contents.get(0)).extension()) != null;
    }

    /** A reply @-mentions the sender of a message people sent, never a system message or one's own. */
    public static boolean shouldAtSender(Message message) {
        return message != null && message.creatorType() != Message.CreatorType.SYSTEM && !isSelfSent(message);
    }

    /** The picture type a sent picture carries in its extension ("gifPicType"), 0 when absent. */
    public static long getGifPicType(DingtalkMessage message) {
        // The value is read from the message-level extension, not the image content's extension. A
        // missing map gives 0.
        if (message == null || !(message.messageContent() instanceof MessageContent.ImageContent)) {
            return 0;
        }
        Map<String, String> extension = message.extension();
        return extension == null ? 0 : NumberParser.parseLong(extension.get("gifPicType"));
    }

    /** An end-to-end encrypted file message: a space file (501) or a custom file (6000). */
    public static boolean isCahFileMessage(Message message) {
        // The crypto check comes first, then only content types 501 and 6000 qualify.
        if (!isCryptoMessage(message)) {
            return false;
        }
        int type = message.messageContent().type();
        return 501 == type || 6000 == type;
    }
}
