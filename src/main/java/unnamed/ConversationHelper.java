package unnamed;

import android.text.TextUtils;

import com.alibaba.android.dingtalk.userbase.model.UserProfileObject;
import com.alibaba.android.dingtalkim.base.model.DingtalkConversation;
import com.alibaba.android.dingtalk.userbase.model.UserIconObject;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.Message;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

/**
 * Checks on a conversation that the conversation list, the navigators and the trackers share.
 */
public class ConversationHelper {

    /** Sort category of the conversations whose notifications are off (MuteFilter reads it). */
    private static final long CATEGORY_MUTED = 6L;
    private static final long CATEGORY_TOP = 1L;
    private static final long CATEGORY_SINGLE = 2L;
    private static final long CATEGORY_GROUP = 3L;
    private static final long CATEGORY_SPECIAL = 4L;
    private static final long CATEGORY_OTHER = 5L;

    public static boolean isSingleChatConversation(Conversation conversation) {
        return ChatUtil.isSingleChatConversation(conversation);
    }

    public static boolean isGroupConversation(Conversation conversation) {
        return ChatUtil.isGroupChat(conversation);
    }

    /**
     * The unread messages of the conversations together, counted as countUnreadDingtalk counts the
     * shown ones: category rows and conversations whose notifications are off count nothing.
     */
    public static int countUnread(List<Conversation> conversations) {
        int count = 0;
        if (conversations != null) {
            for (Conversation conversation : new ArrayList<>(conversations)) {
                count += unreadOf(conversation);
            }
        }
        return count;
    }

    /** The unread messages a conversation adds to a count: none for a category row or a muted one. */
    private static int unreadOf(Conversation conversation) {
        if (conversation == null || isCategoryId(conversation.conversationId())
                || !conversation.isNotificationEnabled()) {
            return 0;
        }
        return conversation.unreadMessageCount();
    }

    /**
     * The system category the conversation sorts into by itself (when the user moved it into none).
     */
    public static long getDefaultSortCategory(Conversation conversation) {
        // The order of ConversationCategoryFilter.isInCategory: top 1, muted 6, single 2, group 3,
        // special tag 4, the rest 5.
        ConversationCategoryFilter filter = ConversationCategoryFilter.instance;
        if (conversation == null) {
            return CATEGORY_OTHER;
        }
        if (filter.isTopped(conversation)) {
            return CATEGORY_TOP;
        }
        if (filter.isMuted(conversation)) {
            return CATEGORY_MUTED;
        }
        if (filter.isSingleConversation(conversation)) {
            return CATEGORY_SINGLE;
        }
        if (filter.isGroupConversation(conversation)) {
            return CATEGORY_GROUP;
        }
        return filter.isSpecialTag(conversation) ? CATEGORY_SPECIAL : CATEGORY_OTHER;
    }


    /**
     * With userCategory true, a category the user moved the conversation into wins over the
     * default one.
     */
    public static long getSortCategory(Conversation conversation, boolean userCategory) {
        if (userCategory && conversation != null && conversation.getCategoryId() > 0) {
            return conversation.getCategoryId();
        }
        return getDefaultSortCategory(conversation);
    }

    /** Ids of the category rows of the efficient list start with this (SessionPresenter). */
    private static final String CATEGORY_CID_PREFIX = "category_";

    public static boolean isCategoryId(String cid) {
        return cid != null && cid.startsWith(CATEGORY_CID_PREFIX);
    }

    /** Burn-after-reading chats (tag 4). */
    public static boolean isSpecialTagConversation(Conversation conversation) {
        return ChatUtil.isSpecialTagChat(conversation);
    }

    /**
     * Whether the conversation belongs to the list of parent: with no parent (the home list), the
     * conversations that have none.
     */
    public static boolean isChildOf(Conversation parent, Conversation conversation) {
        if (conversation == null) {
            return false;
        }
        if (parent == null) {
            return TextUtils.isEmpty(conversation.getParentId());
        }
        return TextUtils.equals(conversation.getParentId(), parent.conversationId());
    }

    /** Pinned conversations first, the one pinned last on top. */
    public static int compareByTop(Conversation lhs, Conversation rhs) {
        return Long.compare(rhs.getTop(), lhs.getTop());
    }

    /** The conversation changed last (its latest message, else its creation) first. */
    public static int compareByLastModify(Conversation lhs, Conversation rhs) {
        return Long.compare(lastModify(rhs), lastModify(lhs));
    }

    static long lastModify(Conversation conversation) {
        Message latest = conversation.latestMessage();
        return latest != null ? latest.createdAt() : conversation.createdAt();
    }

    /**
     * The unread count of the message tab: the unread messages of the conversations whose
     * notifications are on.
     */
    public static int countUnreadDingtalk(List<DingtalkConversation> conversations) {
        int count = 0;
        if (conversations != null) {
            for (DingtalkConversation conversation : new ArrayList<>(conversations)) {
                if (conversation != null) {
                    count += unreadOf(conversation.mConversation);
                }
            }
        }
        return count;
    }

    /**
     * Drops the conversations of changed that are no longer shown (hidden, quit, dissolved...)
     * from the displayed list and from changed.
     */
    public static void removeInvisible(List<DingtalkConversation> displayed, List<Conversation> changed) {
        if (changed == null) {
            return;
        }
        Iterator<Conversation> it = changed.iterator();
        while (it.hasNext()) {
            Conversation conversation = it.next();
            if (conversation != null && conversation.status() != Conversation.ConversationStatus.NORMAL) {
                it.remove();
                if (displayed != null) {
                    DingtalkConversation shown = new DingtalkConversation();
                    shown.mConversation = conversation;
                    displayed.remove(shown);
                }
            }
        }
    }

    /** A single chat shows the peer's avatar and nick. */
    public static void fillUserIcons(DingtalkConversation conversation, UserProfileObject user) {
        if (conversation == null || user == null) {
            return;
        }
        UserIconObject icon = new UserIconObject();
        icon.mediaId = user.avatarMediaId;
        icon.nick = user.nick;
        ArrayList<UserIconObject> icons = new ArrayList<>();
        icons.add(icon);
        conversation.mediaIdList = icons;
        if (!TextUtils.isEmpty(user.nick)) {
            conversation.title = user.nick;
        }
    }

    /**
     * Decrypts the latest message of the listed conversations of the org (by org id, or by corp id
     * when no org id is given) that is still encrypted; answers how many were decrypted.
     */
    public static int decryptLatestMessages(List<DingtalkConversation> conversations, long orgId, String corpId) {
        int count = 0;
        if (conversations == null) {
            return count;
        }
        for (DingtalkConversation conversation : new ArrayList<>(conversations)) {
            if (conversation == null || conversation.mConversation == null) {
                continue;
            }
            Message latest = conversation.mConversation.latestMessage();
            if (latest == null || !MessageUtils.isCryptoMessage(latest)) {
                continue;
            }
            long messageOrgId = MessageUtils.getOrgId(latest);
            boolean sameOrg = orgId > 0 ? messageOrgId == orgId
                    : TextUtils.equals(corpId, ConversationUtils.getCorpIdFromOrgId(messageOrgId));
            if (!sameOrg) {
                continue;
            }
            try {
                String text = CryptoHelper.getInstance().decryptMessage(latest);
                if (text != null) {
                    conversation.content = text;
                    count++;
                }
            } catch (Exception e) {
                logInfo(TextHelper.concat("decrypt latest message failed: ", conversation.mConversation.conversationId()));
            }
        }
        return count;
    }

    /**
     * The delay after which read conversations fold, as the pull-down tip shows it: minutes under
     * an hour, else hours ("30 min", "2 h", "1.5 h").
     */
    public static String getFoldDelayText(float hours) {
        if (hours < 1f) {
            return Math.round(hours * 60f) + " min";
        }
        if (hours == (long) hours) {
            return (long) hours + " h";
        }
        return String.format(Locale.ROOT, "%.1f h", hours);
    }

    /** The conversation list's log line (changes of the conversations). */
    public static void logInfo(String message) {
        TraceLogger2.log("im", "SessionList", message);
    }
}
