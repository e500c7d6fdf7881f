/*
 * Adds two tiers ahead of the pinyin order: the conversation owner first, then members whose
 * userType is 5; members in the same tier fall through to PinyinUserComparator.
 */
package unnamed;

@SuppressWarnings("deprecation")
public class PriorityPinyinComparator extends PinyinUserComparator {

    @SuppressWarnings("rawtypes")
    @Override
    public int compare(Object o1, Object o2) {
        return compareUsers((ConversationUserProfile)o1, (ConversationUserProfile)o2);
    }

    public PriorityPinyinComparator(ConversationUserProfile ownerProfile) {
        super(ownerProfile);
    }

    @SuppressWarnings("WeakerAccess")
    @Override
    public int compareUsers(ConversationUserProfile a, ConversationUserProfile b) {
        // 创建者排第一个
        if (isOwner(a) && !isOwner(b)) {
            return -1;
        } else if (!isOwner(a) && isOwner(b)) {
            return 1;
        }

        // userType为5的用户排在前面
        if (isExternal(a) && !isExternal(b)) {
            return -1;
        } else if (!isExternal(a) && isExternal(b)) {
            return 1;
        }
        // Null members are neither owner nor userType 5, so they reach the parent, which puts them
        // last.
        return super.compareUsers(a, b);
    }

    private boolean isExternal(ConversationUserProfile profile) {
        return profile != null && profile.profile != null && profile.profile.userType == 5;
    }

    private boolean isOwner(ConversationUserProfile profile) {
        // False when either profile or the owner is missing.
        return profile != null && profile.profile != null && conversationOwner != null && conversationOwner.profile != null && profile.profile.uid == conversationOwner.profile.uid;
    }
}
