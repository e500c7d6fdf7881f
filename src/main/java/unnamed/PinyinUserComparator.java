/*
 * Orders members with the conversation owner first, then by upper-cased first pinyin letter, with
 * names whose first letter falls back to '#' after 'Z' and equal letters ordered by full pinyin.
 * Null members go last.
 */
package unnamed;

import android.text.TextUtils;

import com.alibaba.android.dingtalk.userbase.ContactInterface;

import java.util.Comparator;

/**
 * Sort by pinyin
 */

@SuppressWarnings("deprecation")
public class PinyinUserComparator implements Comparator {

    @SuppressWarnings("rawtypes")
    @Override
    public int compare(Object o1, Object o2) {
        return compareUsers((ConversationUserProfile)o1, (ConversationUserProfile)o2);
    }

    protected ConversationUserProfile conversationOwner;
    public PinyinUserComparator(ConversationUserProfile ownerProfile) {
        conversationOwner = ownerProfile;
    }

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

        // Display-name pinyin first, contact-service alias pinyin when it is empty; the same rule
        // is applied to b below.
        String s1 = TextUtils.isEmpty(a.displayNamePinyin) ? ContactInterface.getInterfaceImpl().getAliasPinyin(a.profile) : a.displayNamePinyin;
        alpha1 =  TextHelper.firstLetterUpper(s1, '#');

        if (conversationOwner != null && conversationOwner.profile != null && a.profile != null  && a.profile.uid == conversationOwner.profile.uid) {
            // Key 0 sorts before every letter, putting the owner first.
            alpha1 = 0;
        } else if (alpha1 == '#') {
            // '{' follows 'Z' in char order.
            alpha1 = '{';
        }

        String s2;
        s2 = TextUtils.isEmpty(b.displayNamePinyin) ? ContactInterface.getInterfaceImpl().getAliasPinyin(b.profile) : b.displayNamePinyin;
        alpha2 =  TextHelper.firstLetterUpper(s2, '#');

        if (conversationOwner != null && conversationOwner.profile != null && b.profile != null  && b.profile.uid == conversationOwner.profile.uid) {
            alpha2 = 0;
        } else if (alpha2 == '#') {
            alpha2 = '{';
        }

        if (alpha1 == alpha2) {
            // Same first letter: full pinyin decides, e.g. LI before LIU.
            return s1.compareTo(s2);
        }

        return alpha1 <= alpha2 ? -1 : 1;
    }

}
