/*
 * Orders members owner first, then members of the owner's org, then other orgs by org-name pinyin,
 * with org-less members (orgId 0) after them, and finally by display-name pinyin. The owner's org
 * id is taken once at construction.
 */
package unnamed;

import android.text.TextUtils;

import java.util.Comparator;

/**
 * 单位 排序规则
 * 按照单位和汉语拼音排序
 *
 */
public class UserOrgComparator implements Comparator {

    @SuppressWarnings("rawtypes")
    @Override
    public int compare(Object o1, Object o2) {
        return compareUsers((ConversationUserProfile)o1, (ConversationUserProfile)o2);
    }

    private ConversationUserProfile conversationOwner;
    /**
     * Stays 0 without an owner, which turns off the own-org tier.
     */
    private long ownerOrgId;

    public UserOrgComparator(ConversationUserProfile ownerProfile) {
        this.conversationOwner = ownerProfile;
        if (conversationOwner != null) {
            ownerOrgId = conversationOwner.orgId;
        }
    }

    public int compareUsers(ConversationUserProfile a, ConversationUserProfile b) {
        if (a == null || b == null) {
            // Either member null counts as equal.
            return 0;
        }

        // owner置顶
        if (conversationOwner != null && conversationOwner.profile != null) {
            if (a.profile != null && a.profile.uid == conversationOwner.profile.uid) {
                return -1;
            } else if (b.profile != null && b.profile.uid == conversationOwner.profile.uid) {
                return 1;
            }
        }

        // 本单位最顶 接着外部单位
        long orgId1 = a.orgId;
        long orgId2 = b.orgId;
        // Example: owner org 7, a in 7, b in 9: a comes first.
        if (ownerOrgId > 0 && orgId1 != orgId2) {
            if (ownerOrgId == orgId1) {
                return -1;
            } else if (ownerOrgId == orgId2) {
                return 1;
            }
        }

        // 外部单位
        if (orgId1 != orgId2) {
            // Members with orgId 0 follow any member who has an org.
            if (orgId1 == 0) {
                return 1;
            } else if (orgId2 == 0) {
                return -1;
            }
            // b falls back to its org name when it has no pinyin, and a without pinyin goes after
            // b. When neither has org pinyin, display-name pinyin decides, with two empty names
            // treated as equal and a null pinyin after a non-null one.
            if ( !TextUtils.isEmpty(a.orgNamePinyin) || !TextUtils.isEmpty(b.orgNamePinyin)) {
                String tempOrgName = b.orgNamePinyin == null ? b.orgName : b.orgNamePinyin;
                return a.orgNamePinyin != null ? a.orgNamePinyin.compareTo(tempOrgName == null ? "" : tempOrgName) : 1;
            }
        }

        // 单位部门以拼音排序
        return TextUtils.isEmpty(a.displayNamePinyin) && TextUtils.isEmpty(b.displayNamePinyin) ? 0 :
                a.displayNamePinyin != null ? (b.displayNamePinyin != null
                        ? a.displayNamePinyin.compareTo(b.displayNamePinyin) : -1) : 1;
    }
}
