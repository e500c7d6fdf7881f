/*
 * Styles @-mention ranges in a message's text with spans, choosing one of two paths by sender. For
 * the current user's own messages, each mention becomes a clickable profile span plus, unless
 * hidden, a read or unread icon on its last character. For other senders' messages, mentions of
 * the current user get a highlight and inset, and all other mentions get a clickable profile span.
 * Existing spans of the same type are checked first, so reapplying to the same text does not stack
 * them. sendReadGuideMessage separately places a one-time guide message into a conversation.
 */
package unnamed;

import android.graphics.Rect;
import android.support.v4.util.LongSparseArray;
import android.text.Spannable;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import com.alibaba.android.dingtalk.userbase.ContactInterface;
import com.alibaba.android.dingtalk.userbase.UserEngineInterface;
import com.alibaba.android.dingtalk.userbase.model.UserProfileObject;
import com.alibaba.android.dingtalkim.base.IMInterface;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wukong.im.AtMeStatusObject;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.IMEngine;
import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.im.MessageBuilder;

import java.util.List;

public class AtMeSpanUtils {
    /**
     * Left inset of 3 dp placed before highlighted mentions; dp2px is given a null context.
     */
    private static final int startPadding = ToastUtils5.dp2px(null, 3.0F);

    /**
     * 应用@span
     *
     * @param message      消息
     * @param text         支持编辑的字符串
     * @param atNickSpecs  span范围数组(用于应用@span)
     */
    public static void applyAtSpans(Message message, Spannable text, List<IdRange> atNickSpecs) {
        // Forwarded messages and null inputs get no spans at all.
        if (message == null || MessageUtils.isForwardMessage(message)) {
            return;
        }
        if (text == null || atNickSpecs == null) {
            return;
        }

        long currentUid = UserEngineInterface.getInterfaceImpl().getCurrentUid();
        // When the sender is the current user, unReadCount() equal to 0 is passed as allRead, and
        // one-to-one auto-reply messages hide the icon.
        if (currentUid == message.senderId()) {
            // 自己发送的消息才显示已读/未读
            List<AtMeStatusObject> atStatusList = message.atStatusObjects();
            applyAtSpansWithReadStatus(message.conversation(), text, atNickSpecs, atStatusList, message.unReadCount() == 0, MessageUtils.isOneToOneAutoReply(message));
        } else {
            // 非自己发送的消息才显示被@高亮
            applyAtSpansWithSelfHighlight(message.conversation(), text, atNickSpecs);
        }
    }

    /**
     * Handles only ranges inside the text, with start at least 0 and end at most the length. A
     * mention of the current uid gets an AtMentionSpan background, a white ForegroundColorSpan and
     * an InsetSpan; any other uid gets a UserProfileSpan.
     */
    private static void applyAtSpansWithSelfHighlight(Conversation conversation, Spannable text, List<IdRange> atNickSpecs) {
        if (text == null || CollectionUtils4.isEmpty(atNickSpecs)) {
            return;
        }

        for (IdRange atNickSpec : atNickSpecs) {
            if (atNickSpec != null && atNickSpec.start >= 0 && atNickSpec.end <= text.length()) {
                boolean highlighted = atNickSpec.uid == UserEngineInterface.getInterfaceImpl().getCurrentUid();
                if (highlighted) {
                    // 应用@span高亮显示，由背景色和前景色两部分组成
                    AtMentionSpan[] backgroundSpans =
                            text.getSpans(atNickSpec.start, atNickSpec.end, AtMentionSpan.class);
                    // Background and foreground are added together, and only when no AtMentionSpan
                    // overlaps, so a second pass adds neither.
                    if (backgroundSpans == null || backgroundSpans.length == 0) {
                        int backgroundColor = AppContext2.getColor2(AppResources11.ColorIds.ui_common_blue1_color);
                        AtMentionSpan backgroundSpan =
                                new AtMentionSpan(backgroundColor, Dimens.dimen20, 0, Dimens.dimen1);
                        backgroundSpan.resetTextHeight();
                        int foregroundColor = AppContext2.getColor2(AppResources11.ColorIds.pure_white);
                        ForegroundColorSpan foregroundSpan =
                                new ForegroundColorSpan(foregroundColor);
                        backgroundSpan.setUid(atNickSpec.uid);
                        text.setSpan(backgroundSpan, atNickSpec.start, atNickSpec.end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        text.setSpan(foregroundSpan, atNickSpec.start, atNickSpec.end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                    // 高亮span起始处插入边距
                    InsetSpan[] insetSpans =
                            text.getSpans(atNickSpec.start, atNickSpec.start + 1, InsetSpan.class);
                    // The inset covers just the first character, from start to start plus 1, and
                    // is checked separately from the highlight.
                    if (insetSpans == null || insetSpans.length == 0) {
                        InsetSpan insetSpan =
                                new InsetSpan(new Rect(startPadding, 0, 0, 0), AppContext2.getColor2(AppResources11.ColorIds.pure_white));
                        text.setSpan(insetSpan, atNickSpec.start, atNickSpec.start + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                } else {
                    // 应用@span
                    UserProfileSpan[] clickableSpans =
                            text.getSpans(atNickSpec.start, atNickSpec.end, UserProfileSpan.class);
                    if (clickableSpans == null || clickableSpans.length == 0) {
                        UserProfileSpan clickableSpan = null;
                        // With this gray feature on, restriction is judged per mentioned uid
                        // through isAddFriendRestricted; otherwise one isAddFriendForbidden value
                        // for the conversation applies to every mention.
                        if (ImGrayFeatures.isForbidGroupPrivateChatEnabled()) {
                            clickableSpan = new UserProfileSpan(
                                    AppContext2.getColor2(AppResources11.ColorIds.ui_common_blue1_color),
                                    atNickSpec.uid,
                                    ConversationUtils.isAddFriendRestricted(conversation, atNickSpec.uid));
                        } else {
                            clickableSpan = new UserProfileSpan(
                                    AppContext2.getColor2(AppResources11.ColorIds.ui_common_blue1_color),
                                    atNickSpec.uid,
                                    ConversationUtils.isAddFriendForbidden(conversation));
                        }
                        text.setSpan(clickableSpan, atNickSpec.start, atNickSpec.end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }
            }
        }
    }

    private static void applyAtSpansWithReadStatus(
        Conversation conversation, Spannable text, List<IdRange> atNickSpecs,
        List<AtMeStatusObject> atStatusList, boolean allRead, boolean hideIcon) {
        if (text == null || atNickSpecs == null) {
            return;
        }

        LongSparseArray<Boolean> readStates = null;
        // readStates maps openId to whether readStatus equals READ's typeValue. It is built only
        // when not allRead and a status list exists, so with allRead it stays null and is never
        // consulted.
        if (!allRead && atStatusList != null) {
            readStates = new LongSparseArray<>(atStatusList.size());
            for (AtMeStatusObject atStatusObject : atStatusList) {
                if (atStatusObject != null) {
                    boolean isRead = atStatusObject.readStatus == Message.ReadStatus.READ.typeValue();
                    readStates.put(atStatusObject.openId, isRead);
                }
            }
        }

        for (IdRange spec : atNickSpecs) {
            if (spec != null && spec.start >= 0 && spec.end <= text.length()) {
                long uid = spec.uid;
                // The icon is hidden for auto-replies, for uid 10, or when the config's
                // showAtReadStatus is off; the clickable span is applied in every case.
                boolean hidden = hideIcon || uid == 10L || !IMInterface.getInterfaceImpl().getConfigModel().showAtReadStatus;
                // 应用@span
                UserProfileSpan[] clickableSpans =
                        text.getSpans(spec.start, spec.end, UserProfileSpan.class);
                if (clickableSpans == null || clickableSpans.length == 0) {
                    UserProfileSpan clickableSpan = null;
                    if (ImGrayFeatures.isForbidGroupPrivateChatEnabled()) {
                        clickableSpan = new UserProfileSpan(
                                AppContext2.getColor2(AppResources11.ColorIds.ui_common_blue1_color),
                                uid,
                                ConversationUtils.isAddFriendRestricted(conversation, uid));
                    } else {
                        clickableSpan = new UserProfileSpan(
                                AppContext2.getColor2(AppResources11.ColorIds.ui_common_blue1_color),
                                uid,
                                ConversationUtils.isAddFriendForbidden(conversation));
                    }
                    text.setSpan(clickableSpan, spec.start, spec.end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                // 为AT加上已读未读
                if (!hidden) {
                    // IconFontScriptSpans already on the last character are removed first, so an
                    // updated read state replaces the old icon instead of adding a second one.
                    IconFontScriptSpan[] scriptSpans = text.getSpans(spec.end - 1, spec.end, IconFontScriptSpan.class);
                    if (scriptSpans != null && scriptSpans.length > 0) {// 可能还是存在多个IconFontScriptSpan
                        for (IconFontScriptSpan scriptSpan : scriptSpans) {
                            text.removeSpan(scriptSpan);
                        }
                    }
                    boolean read;
                    // Read when everyone has read or the uid's stored state is true. Otherwise a
                    // user whose cached profile ChatUtil treats as a robot still shows as read,
                    // e.g. an unread status for a robot yields the read icon.
                    if (allRead || (readStates != null && NumberParser.toBoolean(readStates.get(uid)))) {
                        read = true;
                    } else {
                        read = false;
                        UserProfileObject clickUser = ContactInterface.getInterfaceImpl().getUserProfileFromCache(uid);
                        if (ChatUtil.isRobotProfile(clickUser)) {
                            read = true;
                        }
                    }
                    IconFontScriptSpan scriptSpan = createScriptSpan(read);
                    text.setSpan(scriptSpan, spec.end - 1, spec.end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        }
    }

    /**
     * Read selects the read icon string and green script color, unread the unread icon string and
     * level4 base color. Both use size dimen14, a right margin of dimen4 and blue text color.
     */
    private static IconFontScriptSpan createScriptSpan(boolean read) {
        IconFontScriptSpan.Builder<IconFontScriptSpan> scriptBuilder =
            new IconFontScriptSpan.Builder<>(IconFontScriptSpan.class);
        int scriptSize = Dimens.dimen14;
        String scriptText = read ?
                AppContext2.getString(AppResources11.StringIds.icon_message_read) :
                AppContext2.getString(AppResources11.StringIds.icon_message_unread);
        scriptBuilder.setScriptSize(scriptSize)
                .setScriptText(scriptText)
                .setScriptMode(0)
                .setMargin(new Rect(0, 0, Dimens.dimen4, 0))
                .setTextSize(0)
                .setTextColor(AppContext2.getColor2(AppResources11.ColorIds.ui_common_blue1_color))
                .setScriptColor(read ?
                        AppContext2.getColor2(AppResources11.ColorIds.ui_common_green1_color) :
                        AppContext2.getColor2(AppResources11.ColorIds.ui_common_level4_base_color));
        return scriptBuilder.build();
    }

    public static void sendReadGuideMessage(Conversation conversation) {
        if (conversation == null) {
            return;
        }

        // Does nothing when the gray feature is off.
        if (!ImGrayFeatures.isAndMessageAtStatusOptimizeEnabled()) {
            return;
        }

        // The preference defaults to true and is set false after sending, so the guide goes out at
        // most once.
        boolean isEnabled =
                PreferenceUtils2.getBoolean("at_msg_guide_read_tip", true);
        if (isEnabled){
            long localTime;
            // One past the latest message's createdAt, or the current time plus one when there is
            // none, so the guide follows every existing message.
            if (conversation.latestMessage() != null) {
                localTime = conversation.latestMessage().createdAt() + 1;
            } else {
                localTime = ToastUtils5.getCurrentTime() + 1;
            }

            JSONObject params = new JSONObject();
            params.put("type", "1");
            String jsonStr = params.toJSONString();
            String message = AppContext2.getString(AppResources11.StringIds.dt_im_at_status_optimize_tips_v2);
            String unreadMediaId = "@lALPDgQ9q4qe3GnMyMzI";
            String readMediaId = "@lALPDgQ9q5pG1UXMyMzI";

            // Each placeholder of the localized template is filled with a markdown image token.
            // Its alt text is the JSON {"type":"1"} and its target one of two media ids, the
            // unread one first and the read one second.
            message = String.format(message,
                    TextHelper.concat("![",jsonStr,"](",unreadMediaId,")"),
                    TextHelper.concat("![",jsonStr,"](",readMediaId,")"));
            // Built as a robot markdown message tagged with the SYSTEM creator type and placed
            // into the conversation with sendToLocalAtTime at localTime.
            MessageBuilder messageBuilder = IMEngine.getIMService(MessageBuilder.class);
            Message robotExMessage = messageBuilder.buildRobotMarkdownIconExMessage(
                    message, null, null, null, null);
            messageBuilder.appendAttributes(robotExMessage, Message.CreatorType.SYSTEM);
            robotExMessage.sendToLocalAtTime(
                    conversation, localTime, false, null);

            PreferenceUtils2.putBoolean("at_msg_guide_read_tip", false);
        }
    }
}
