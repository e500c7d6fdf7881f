/*
 * Maps one member of a conversation to a database row through the DBTable and DBColumn
 * annotations, with column names kept as constants in the companion object. Rows are not all
 * stored in one table. tableNameFor derives the table from the conversation id, so reads and
 * writes for the same cid must use the name it returns.
 */
package com.alibaba.android.dingtalkim.chat.member.datasource

import android.text.TextUtils

import com.alibaba.bee.impl.table.BaseTableEntry
import com.alibaba.bee.impl.table.DBColumn
import com.alibaba.bee.impl.table.DBTable

@DBTable
class MemberEntry : BaseTableEntry() {
    /**
     * cid and uid are the two entries of the conv_member_id unique index, with cid first and uid
     * second.
     */
    @DBColumn(name = COLUMN_NAME_CID, sort = 1, uniqueIndexName = "conv_member_id:1")
    var cid: String? = null

    @DBColumn(name = COLUMN_NAME_UID, sort = 2, uniqueIndexName = "conv_member_id:2")
    var uid: Long = 0

    @DBColumn(name = COLUMN_MEMBER_ROLE, sort = 3)
    var memberRole: Long = 0

    @DBColumn(name = COLUMN_GROUP_NICK, sort = 4)
    var groupNick: String? = null

    @DBColumn(name = COLUMN_DISPLAY_NAME, sort = 5)
    var displayName: String? = null

    @DBColumn(name = COLUMN_SORT_KEY, sort = 6)
    var sortKey: String? = null

    @DBColumn(name = COLUMN_USER_ICON, sort = 7)
    var userIcon: String? = null

    @DBColumn(name = COLUMN_USER_VERSION, sort = 8)
    var userVersion: Long = 0

    @DBColumn(name = COLUMN_ORG_ID, sort = 9)
    var orgId: Long = 0

    @DBColumn(name = COLUMN_ORG_NAME, sort = 10)
    var orgName: String? = null

    @DBColumn(name = COLUMN_IS_ROBOT, sort = 11)
    var isRobot: Boolean = false

    @DBColumn(name = COLUMN_ALIAS, sort = 12)
    var alias: String? = null

    @DBColumn(name = COLUMN_ALIAS_PINYIN, sort = 13)
    var aliasPinyin: String? = null

    @DBColumn(name = COLUMN_NICK, sort = 14)
    var nick: String? = null

    @DBColumn(name = COLUMN_NICK_PINYIN, sort = 15)
    var nickPinyin: String? = null

    @DBColumn(name = COLUMN_MOBILE, sort = 16)
    var mobile: String? = null

    companion object {
        const val VALUE_ROBOT: Long = 1
        const val COLUMN_MEMBER_ROLE = "member_role"
        const val COLUMN_GROUP_NICK = "group_nick"
        const val COLUMN_SORT_KEY = "sort_key"
        const val COLUMN_DISPLAY_NAME = "display_name"
        const val COLUMN_USER_ICON = "user_icon"
        const val COLUMN_USER_VERSION = "user_version"
        const val COLUMN_ORG_ID = "org_id"
        const val COLUMN_ORG_NAME = "org_name"
        const val COLUMN_IS_ROBOT = "is_robot"
        const val COLUMN_ALIAS = "alias"
        const val COLUMN_ALIAS_PINYIN = "alias_pinyin"
        const val COLUMN_MOBILE = "mobile"
        const val COLUMN_NICK = "nick"
        const val COLUMN_NICK_PINYIN = "nick_pinyin"
        const val COLUMN_NAME_UID = "uid"
        const val COLUMN_NAME_CID = "cid"
        private const val TABLE_NAME = "tb_group_member"
        private const val HASH_SIZE = 64

        // Members are spread over HASH_SIZE tables chosen by the conversation id's hash.
        fun tableNameFor(cid: String): String {
            // TextUtils.isEmpty is true for the empty string, which selects the unsuffixed base
            // table rather than one of the hashed ones.
            return if (TextUtils.isEmpty(cid)) {
                TABLE_NAME
            } else {
                // The remainder comes first and falls in -63..63, then abs maps it to 0..63. For
                // example, a hashCode of -130 gives -130 % 64 = -2, abs gives 2, and the table is
                // tb_group_member_2. Applying abs after the remainder keeps it away from
                // Int.MIN_VALUE, which abs cannot negate.
                val hash: Int = Math.abs(cid.hashCode() % HASH_SIZE)
                "${TABLE_NAME}_$hash"
            }
        }
    }
}
