package unnamed

import com.alibaba.android.dingtalkim.chat.member.datasource.MemberEntry

/**
 * The where clauses of a conversation's member table (MemberDatabaseSource). Each one's only
 * placeholder, or first, is the conversation id; uids are numbers and go into the clause as such.
 */
object WhereClauses {

    /** The conversation's members, only the uids given when they are given, robots only when asked. */
    @JvmStatic
    fun buildWhereClause(uids: List<Long>?, includeRobot: Boolean): String {
        val clause = StringBuilder(MemberEntry.COLUMN_NAME_CID).append("=?")
        if (uids != null) {
            clause.append(" AND ").append(MemberEntry.COLUMN_NAME_UID).append(" IN (")
                    .append(uids.joinToString(",")).append(")")
        }
        if (!includeRobot) {
            clause.append(" AND ").append(MemberEntry.COLUMN_IS_ROBOT).append("<>").append(MemberEntry.VALUE_ROBOT)
        }
        return clause.toString()
    }

    /** One member: the conversation id, then the uid. */
    @JvmStatic
    fun buildWhereCidAndUid(): String {
        return "${MemberEntry.COLUMN_NAME_CID}=? AND ${MemberEntry.COLUMN_NAME_UID}=?"
    }

    /** The number of the conversation's members, from the table it is kept in. */
    @JvmStatic
    fun buildCountQuery(cid: String): String {
        return "SELECT COUNT(*) FROM ${MemberEntry.tableNameFor(cid)} WHERE ${MemberEntry.COLUMN_NAME_CID}=?"
    }
}
