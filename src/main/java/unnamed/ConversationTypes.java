/*
 * Classifies IM conversations and builds two conversation ids for the current user. The two key
 * builders pass the current uid and the same fixed peer ids that isCampusGroupConversation and
 * isCampusAnnouncementConversation compare against. Several checks only delegate to methods on
 * ConversationUtils2.instance. The campus checks combine those delegates with the conversation's
 * im_campus_is_authed extension.
 */
package unnamed;

import com.alibaba.wukong.im.Conversation;

public class ConversationTypes {
    public static String getCampusGroupKey() {
        // Uses the same constant that isCampusGroupConversation tests for, so the built id and
        // that peer check refer to one peer.
        String key = ConversationUtils.buildCid(DingtalkBase.getInstance().getDDContext().getCurrentUid(), 463775002L);
        return key;
    }

    public static String getCampusAnnouncementKey() {
        String key = ConversationUtils.buildCid(DingtalkBase.getInstance().getDDContext().getCurrentUid(), 463775003L);
        return key;
    }

    public static boolean isCampusGroupConversation(Conversation conversation){
        return conversation != null && conversation.getPeerId() == 463775002L;
    }

    public static boolean isCampusAnnouncementConversation(Conversation conversation) {
        return conversation != null && conversation.getPeerId() == 463775003L;
    }

    public static boolean isTeamGroupConversation(Conversation conversation) {
        return ConversationUtils2.instance.isStranger(conversation);
    }

    public static boolean isOrgGroupConversation(Conversation conversation){
        return ConversationUtils2.instance.isValid(conversation);
    }

    public static boolean isProjectConversation(Conversation conversation) {
        return ConversationUtils2.instance.isDeleted(conversation);
    }

    public static boolean isTagTwentyConversation(Conversation conversation) {
        return conversation != null && conversation.tag() == 20L;
    }

    public static boolean isTagTwentyOneConversation(Conversation conversation) {
        // Needs both the tag value 21 and a single chat, so a group conversation with tag 21
        // returns false.
        return conversation != null && conversation.tag() == 21L && ChatUtil.isSingleChat(conversation);
    }

    public static boolean isExternalConversation(Conversation conversation) {
        return ConversationUtils2.instance.isCollapsed(conversation);
    }

    public static boolean isRobotConversation(Conversation conversation) {
        return ConversationUtils2.instance.isHidden(conversation);
    }

    public static boolean isUnauthedCampusConversation(Conversation conversation) {
        // "1".equals tolerates a null extension, so an external conversation with no
        // im_campus_is_authed value counts as unauthed.
        return conversation != null && isExternalConversation(conversation) && !"1".equals(conversation.extension("im_campus_is_authed"));
    }

    public static boolean isCampusConversation(Conversation conversation) {
        // True for any robot conversation, or for an external one whose authed flag is exactly
        // "1". An external one failing that flag is what isUnauthedCampusConversation reports
        // instead.
        return conversation != null && (isRobotConversation(conversation) || (isExternalConversation(conversation) && "1".equals(conversation.extension("im_campus_is_authed"))));
    }
}
