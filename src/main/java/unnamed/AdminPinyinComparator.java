/*
 * Orders conversation members with the conversation owner first, then admins, then everyone else
 * by the upper-cased first letter of their pinyin name. compareUsers takes each member's
 * display-name pinyin, or the contact service's alias pinyin when that is empty, turns it into a
 * one-character key in getSortChar, and compares the keys, falling back to the full pinyin string
 * when keys match. Null members sort after non-null ones.
 */
package unnamed;

import android.text.TextUtils;

import com.alibaba.android.dingtalk.userbase.ContactInterface;

import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class AdminPinyinComparator implements Comparator {

    /**
     * Null when the constructor gets a null list; getSortChar then ranks nobody as admin.
     */
    protected Set<Long> adminIds;

    @SuppressWarnings("rawtypes")
    @Override
    public int compare(Object o1, Object o2) {
        return compareUsers((ConversationUserProfile)o1, (ConversationUserProfile)o2);
    }

    protected ConversationUserProfile conversationOwner;
    public AdminPinyinComparator(ConversationUserProfile ownerProfile, List<Long> adminIdList) {
        conversationOwner = ownerProfile;
        if (adminIdList != null) {
            adminIds = new HashSet<Long>(adminIdList);
        }
    }

    @SuppressWarnings("deprecation")
    public int compareUsers(ConversationUserProfile a, ConversationUserProfile b) {
        if (a == null && b == null) {
            return 0;
        }
        if (a == null) {
            return 1;
        }
        if (b == null) {
            return -1;
        }

        char alpha1;
        char alpha2;
        String s1 = getPinyin(a);
        String s2 = getPinyin(b);

        alpha1 = getSortChar(a, s1);
        alpha2 = getSortChar(b, s2);

        if (alpha1 == alpha2) {
            // Equal keys fall back to the full pinyin string. A null pinyin sorts after a
            // non-null one.
            if (null == s1 || null == s2) {
                return s1 == s2 ? 0 : (null == s1 ? 1 : -1);
            }
            // Two admins both get key 1, so their order comes from here.
            return s1.compareTo(s2);
        }

        // Lower key first: the owner's 0 and an admin's 1 come before every letter.
        return alpha1 <= alpha2 ? -1 : 1;
    }

    private String getPinyin(ConversationUserProfile a) {
        String s1 = null;
        if (null == a) {
            return s1;
        }
        s1 = !TextUtils.isEmpty(a.displayNamePinyin) ? a.displayNamePinyin : ContactInterface.getInterfaceImpl().getAliasPinyin(a.profile);
        return s1;
    }

    private char getSortChar(ConversationUserProfile a, String pinyin) {
        char alpha =  TextHelper.firstLetterUpper(pinyin, '#');
        if (conversationOwner != null && conversationOwner.profile != null && a.profile != null && a.profile.uid == conversationOwner.profile.uid) {
            return 0;
        } else if (a.profile != null && adminIds != null && adminIds.contains(a.profile.uid)) {
            return 1;
        } else if (alpha == '#') {
            // '#' is the fallback when there is no leading letter; '{' comes right after 'Z' in
            // char order, so such names land after every letter.
            return '{';
        }
        return alpha;
    }
}
