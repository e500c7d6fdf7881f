/*
 * Holds one member row's data, where two items are equal when both uid and memberId match;
 * hashCode mixes the same two fields so equal items hash alike. For example, uid 5 with a null
 * memberId hashes to 5 * 31 = 155. rank and joinTime start at 3 and -1 rather than zero.
 */
package unnamed

import android.text.TextUtils

class MemberItem {
    var memberId: String? = null
    var uid: Long = 0
    var rank: Long = 3
    var nickname: String? = null
    var avatarUrl: String? = null
    var mobile: String? = null
    var orgName: String? = null
    var joinTime: Long = -1
    var updateTime: Long = 0
    var pinyin: String? = null
    var selected: Boolean = false
    var title: String? = null
    var department: String? = null
    var jobTitle: String? = null
    var avatar: String? = null
    var remark: String? = null

    override fun hashCode(): Int {
        return uid.hashCode() * 31 + (memberId?.hashCode() ?: 0)
    }

    override fun equals(other: Any?): Boolean {
        if (other is MemberItem) {
            return this.uid == other.uid && TextUtils.equals(this.memberId, other.memberId)
        }
        return false
    }

}
