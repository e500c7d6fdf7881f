/*
 * Builds click-tracking properties for a conversation and reports them to the statistics service.
 * buildConversationProps is the shared core: it gathers the conversation id, tag, sub tag, chat
 * type, org, department, sort category and a derived oto_tag into a fresh map. The tracking
 * methods call it, optionally merge caller properties, and then upload. They report either a
 * control name with a "Button-" prefix under Chat_Detail or a spm-based click. An empty or null
 * button name makes every tracking method do nothing.
 */
package unnamed;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.Message;

import java.util.HashMap;
import java.util.Map;

public class ChatTrackingUtils {
    /**
     * 适用于Button点击事件，获取cid、group_tag、chat_type、org_id、dept_id等属性
     *
     * @param message    当前消息
     * @param buttonName 按钮名称
     */
    public static void trackButtonClick(Message message, String buttonName) {
        // Unlike trackConversationClick, a missing message or conversation reports nothing at all.
        if (message == null || message.conversation() == null) {
            return;
        }
        if (!TextUtils.isEmpty(buttonName)) {
            Map<String, String> trackProperties = buildConversationProps(message.conversation());
            // Example: buttonName share gives the spm-url a2o5v.12290095.1.share and the control
            // name Button-share.
            trackProperties.put("spm-url", ChatTrackingUtils.buildSpmId("a2o5v.12290095", buttonName));
            ArtifactLocator.getStatistics().ctrlClicked("Chat_Detail", TextHelper.concat(
                    "Button-", buttonName), trackProperties);
        }
    }

    @NonNull
    public static String buildSpmId(String cnt, String buttonName) {
        return TextHelper.concat(cnt, ".", "1", ".", buttonName);
    }

    /**
     * 用于会话基本信息
     */
    @NonNull
    public static Map<String, String> buildConversationProps(Conversation conversation) {
        // A null conversation yields this empty but still mutable map, so callers can add keys
        // either way.
        Map<String, String> props = new HashMap<String, String>(16);
        if (conversation != null) {
            props.put("chat_cid", conversation.conversationId());
            props.put("group_tag", String.valueOf(conversation.tag()));

            // 自定义会话类型
            String bizType = conversation.extension("bizType");
            // bizType is stored even when it is null, since HashMap accepts null values.
            props.put("group_sub_tag", bizType);

            String chatType = ConversationHelper.isSingleChatConversation(conversation) ? "oto" : "mtm";
            props.put("chat_type", chatType);

            String orgId = String.valueOf(ConversationUtils.getOrgIdOfConversation(conversation));
            props.put("org_id", orgId);

            String deptId = ConversationUtils.getDeptId(conversation);
            // A missing department becomes an empty string, so dept_id is always present for a
            // non-null conversation.
            if (deptId == null) {
                deptId = "";
            }
            props.put("dept_id", deptId);

            props.put("function_type", String.valueOf(ConversationHelper.getDefaultSortCategory(conversation)));

            String otoTag = getOtoTag(conversation);
            if (otoTag == null) {
                otoTag = "";
            }
            props.put("oto_tag", otoTag);
        }
        return props;
    }

    /**
     * Returns null only for a null conversation, which buildConversationProps never passes. The
     * ban-words check wins over the others: a banned conversation of category 4 still gets 1, not
     * the peer uid.
     */
    private static String getOtoTag(Conversation conversation) {
        String otoTag = null;
        if (conversation == null) {
        } else if (conversation.isUserBanWords()) {
            // 被限制发言
            otoTag = "1";
        } else {
            // 分类为4或5时使用会话对方的uid
            long sortCategory = ConversationHelper.getDefaultSortCategory(conversation);
            if (sortCategory == 4L || sortCategory == 5L) {
                // For categories 4 and 5 the tag is the peer uid parsed from the conversation id,
                // so it is a number string rather than one of the small codes.
                long uid = ConversationUtils.getUidFromCid(conversation.conversationId());
                otoTag = String.valueOf(uid);
            }
            else if (ChatUtil.isSpecialTagChat(conversation)) {
                otoTag = "6";
            }
            else {
                // 0 其他
                otoTag = "0";
            }
        }
        return otoTag;
    }

    /**
     * 会话级别点击埋点
     */
    public static void trackClick(Conversation conversation, String buttonName) {
        // The button name doubles as the spm value.
        trackClickWithSpm(conversation, buttonName, buttonName, null);
    }

    /**
     * 会话级别点击埋点
     */
    public static void trackClickWithProps(Conversation conversation, String buttonName, Map<String, String> properties) {
        trackClickWithSpm(conversation, buttonName, buttonName, properties);
    }

    public static void trackClickWithSpm(Conversation conversation, String buttonName, String spm, Map<String, String> properties) {
        if (!TextUtils.isEmpty(buttonName)) {
            Map<String, String> trackProperties = buildConversationProps(conversation);
            if (properties != null) {
                // Caller properties are merged last, so a caller key such as chat_type replaces
                // the built value.
                trackProperties.putAll(properties);
            }
            ArtifactLocator.getStatistics().uploadClickPropsWithSpmD(null, buttonName, trackProperties, spm);
        }

    }


    /**
     * 去掉按钮名称的"Button-"前缀，名称为空时返回null
     *
     * @param buttonName 按钮名称
     */
    public static String extractButtonName(String buttonName) {
        // Examples: Button-share returns share, a bare Button- returns an empty string, share
        // returns share, and null or empty returns null.
        if (TextHelper.isNullOrEmpty(buttonName)) {
            return null;
        } else if (buttonName.startsWith("Button-")) {
            return buttonName.substring("Button-".length(), buttonName.length());
        } else {
            return buttonName;
        }
    }

    /**
     * 会话点击事件，properties包含cid、group_tag、chat_type、org_id、dept_id等
     *
     * @param bean       当前会话
     * @param buttonName 按钮名称
     */
    public static void trackConversationClick(Conversation bean, String buttonName) {
        if (TextUtils.isEmpty(buttonName)) {
            return;
        }
        // A null conversation still reports, with an empty property map.
        Map<String, String> trackProperties = buildConversationProps(bean);
        ArtifactLocator.getStatistics().uploadClickPropsWithSpmD(null, buttonName, trackProperties, buttonName);
    }
}
