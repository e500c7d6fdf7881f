/*
 * Static helpers for member data: converting a member to a UserIdentityObject, picking the share
 * page address by a gray feature switch, and building a hash key over unselected members that does
 * not depend on list order for distinct uids.
 */
package unnamed

import com.alibaba.android.dingtalk.userbase.model.UserIdentityObject

/**
 * 成员业务工具方法
 */
object MemberHelper2 {

    /**
     * 成员对象转 UserIdentityObject
     */
    fun toIdentityObject(memberObject: MemberItem): UserIdentityObject {
        val identityObject = UserIdentityObject()
        identityObject.uid = memberObject.uid
        identityObject.mediaId = memberObject.orgName
        identityObject.nick = memberObject.avatarUrl
        identityObject.displayName = memberObject.avatarUrl
        return identityObject
    }

    /**
     * 获取分享链接（按开关选择 v2 版本）
     */
    fun getShareUrl(): String {
        return if (ImGrayFeatures.isLargeGroupMemberOptimizeEnabled()) {
            "https://qr.chat.example/group_chat_member_v2.html"
        } else {
            "https://qr.chat.example/group_chat_member.html"
        }
    }

    /**
     * 按 uid 升序比较成员
     */
    class UidComparator<T> : Comparator<T> {
        override fun compare(a1: T, b: T): Int {
            // Both arguments must be MemberItem at runtime; any other type throws
            // ClassCastException.
            val first = a1 as MemberItem
            return compareValues(first.uid, (b as MemberItem).uid)
        }
    }

    /**
     * 生成成员列表的字符串 key
     *
     * 只取未选中的成员，按 uid 排序后拼接 uid、rank、nickname 再做 hash
     */
    fun buildMemberKey(list: List<MemberItem>): String {
        val result = StringBuilder()
        val filtered = list.filter { !it.selected }
        val sortedUids = filtered.sortedWith(UidComparator())
        sortedUids.forEach { result.append(it.uid).append(it.rank).append(it.nickname) }
        // Example: unselected uids 7 and 3 in either list order append uid 3's fields before uid
        // 7's, so the same members give the same key; a null hash yields an empty string.
        return HashUtils3.md5OfString(result.toString()) ?: ""
    }
}
