/*
 * Persists chat-conversation members in SQLite through DBManager and maps them to and from
 * MemberItem objects. Each public operation opens a trace span, returns an empty list or 0 when
 * cid is empty or no database name is available, runs its SQL, logs the outcome and ends the span
 * in a finally block. Writes go through a transaction on the named database. replaceMembers reads
 * the stored rows, lets MemberDiffer split the incoming list, then calls insertMembers,
 * deleteMembers and updateMembers inside its own transaction. WhereClauses builds every where
 * string, always starting with "cid=?" so that the single bound argument is the cid.
 */
package unnamed

import android.content.ContentValues
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import com.alibaba.android.dingtalkbase.db.AbsDataSource
import com.alibaba.android.dingtalkim.chat.member.datasource.MemberEntry
import com.alibaba.bee.DBManager
import com.alibaba.bee.DatabaseUtils

/**
 * Rows live in a table named per conversation by MemberEntry.tableNameFor(cid), and every
 * statement also binds cid to "cid=?".
 */
class MemberDatabaseSource : AbsDataSource(), MemberDataSource {

    /**
     * Uses no uid filter and includes robots, so every stored row for cid is returned.
     */
    override fun queryMembers(cid: String): List<MemberItem> {
        return queryMembers(cid, null)
    }

    override fun queryMembers(cid: String, uids: List<Long>?): List<MemberItem> {
        return queryMembersBySql(cid, WhereClauses.buildWhereClause(uids, true))
    }

    /**
     * The sql passed in must hold exactly one placeholder, because only cid is bound.
     * replaceMembers calls this directly to choose whether robot rows are read.
     */
    fun queryMembersBySql(cid: String, sql: String): List<MemberItem> {
        var span: TraceHandle? = null
        try {
            span = TraceUtils2.startTrace(TAG, "im")
            val list = ArrayList<MemberItem>()
            if (cid.isEmpty()) {
                span!!.info("[MemberDatabase DB] query failed, cid=$cid")
                return list
            }
            // databaseName is inherited. A null value makes every operation in this class return
            // its empty result without touching DBManager.
            val dbName = databaseName
            if (dbName == null) {
                span!!.info("[MemberDatabase DB] query failed, dbName is null")
                return list
            }
            val tableName = MemberEntry.tableNameFor(cid)
            val cursor = DBManager.getInstance().query(
                    databaseName, MemberEntry::class.java,
                    tableName, null, sql, arrayOf(cid), null, null)
            // A null cursor gives an empty list that is still logged as a successful query of size
            // 0. cursor.use closes the cursor even if readMember throws.
            if (cursor != null) {
                cursor.use {
                    while (cursor.moveToNext()) {
                        val member = readMember(cursor)
                        list.add(member)
                    }
                }
            }
            span!!.info("[MemberDatabase DB] query, cid=$cid, size=${list.size}")
            return list
        } finally {
            TraceUtils2.endTrace(span)
        }
    }

    /**
     * Returns the number of rows for which executeInsert gave a positive row id. An empty cid or
     * an empty members list returns 0 before any database work.
     */
    override fun insertMembers(cid: String, members: List<MemberItem>): Int {
        var span: TraceHandle? = null
        var num = 0
        try {
            span = TraceUtils2.startTrace(TAG, "im")
            if (cid.isEmpty() || members.isEmpty()) {
                span!!.info("[MemberDatabase DB] insert failed, cid=$cid, size=${members.size}")
                return num
            }
            val dbName = databaseName
            if (dbName == null) {
                span!!.info("[MemberDatabase DB] insert failed, dbName is null")
                return num
            }
            val dbManager = DBManager.getInstance()
            // With CONFLICT_REPLACE, a row that clashes on a unique key replaces the stored row
            // instead of failing. That makes this method usable both for new members and for
            // overwriting existing ones.
            val sql = DatabaseUtils.getInsertWithOnConflict(MemberEntry::class.java, MemberEntry.tableNameFor(cid), SQLiteDatabase.CONFLICT_REPLACE)
            val statement = dbManager.compileStatement(dbName, MemberEntry::class.java, sql)
            // One compiled statement and one MemberEntry are reused for every member, so
            // copyToEntry must overwrite every field on each pass.
            val entry = MemberEntry()
            try {
                dbManager.beginTransaction(dbName)
                for (member in members) {
                    copyToEntry(member, entry)
                    entry.bindArgs(statement)
                    if (statement.executeInsert() > 0) {
                        num++
                    }
                    // Clearing the bindings after each row stops a value bound for one member from
                    // carrying over to the next.
                    statement.clearBindings()
                }
                dbManager.setTransactionSuccessful(dbName)
            } finally {
                // Both calls are in finally, so the statement is closed and the transaction ended
                // even when an insert throws. setTransactionSuccessful is then skipped.
                statement.close()
                dbManager.endTransaction(dbName)
            }
            span!!.info("[MemberDatabase DB] insert, cid=$cid, size=${members.size}, result=$num")
        } finally {
            TraceUtils2.endTrace(span)
        }

        return num
    }

    /**
     * Makes the stored rows for cid match members and returns the sum of the inserted, deleted and
     * updated counts. For example, 2 inserts, 1 delete and 3 updates return 6.
     */
    override fun replaceMembers(cid: String, members: List<MemberItem>, includeRobot: Boolean): Int {
        var span: TraceHandle? = null
        var result = 0
        try {
            span = TraceUtils2.startTrace(TAG, "im")
            if (cid.isEmpty()) {
                span!!.info("[MemberDatabase DB] replace failed, cid=$cid")
                return result
            }
            val dbName = databaseName
            if (dbName == null) {
                span!!.info("[MemberDatabase DB] replace failed, dbName is null")
                return result
            }
            val dbManager = DBManager.getInstance()
            // The snapshot is read before the transaction opens. With includeRobot false, the
            // "is_robot =0" filter leaves stored robot rows out of what the differ sees.
            val dbMembers = queryMembersBySql(cid, WhereClauses.buildWhereClause(null, includeRobot))
            val group = MemberDiffer.diffMembers(members, dbMembers)
            // The differ's result is read by position: 0 is new rows, 1 is rows to remove, 2 is
            // rows to rewrite. Any of them may be null, hence the null-or-empty checks.
            val toInsert = group[0]
            val toDelete = group[1]
            val toUpdate = group[2]
            try {
                // insertMembers, deleteMembers and updateMembers each begin and end their own
                // transaction on the same dbName, nested inside this one, and each records its own
                // trace span.
                dbManager.beginTransaction(dbName)
                if (!toInsert.isNullOrEmpty()) {
                    result += insertMembers(cid, toInsert)
                }
                if (!toDelete.isNullOrEmpty()) {
                    val uidsToDelete = toDelete.map { it.uid }
                    result += deleteMembers(cid, uidsToDelete)
                }
                if (!toUpdate.isNullOrEmpty()) {
                    result += updateMembers(cid, toUpdate)
                }
                dbManager.setTransactionSuccessful(dbName)
                span!!.info("[MemberDatabase DB] replace, cid=$cid, result=$result, toInsert.size=${toInsert?.size}, toDelete.size=${toDelete?.size}, toUpdate.size=${toUpdate?.size}")
            } finally {
                dbManager.endTransaction(dbName)
            }
        } finally {
            TraceUtils2.endTrace(span)
        }

        return result
    }

    /**
     * Rewrites the non-key columns of each member's row, matched by cid and uid, and returns the
     * total number of rows changed.
     */
    override fun updateMembers(cid: String, members: List<MemberItem>): Int {
        var span: TraceHandle? = null
        var result = 0
        try {
            span = TraceUtils2.startTrace(TAG, "im")
            if (cid.isEmpty() || members.isEmpty()) {
                span!!.info("[MemberDatabase DB] update failed, cid=$cid, size=${members.size}")
                return result
            }
            val dbName = databaseName
            if (dbName == null) {
                span!!.info("[MemberDatabase DB] update failed, dbName is null")
                return result
            }
            val dbManager = DBManager.getInstance()
            try {
                // A single ContentValues is filled per member and cleared after each update, so no
                // column from one member leaks into the next.
                val values = ContentValues(16)
                dbManager.beginTransaction(dbName)
                for (member in members) {
                    fillContentValues(member, values)
                    val tableName = MemberEntry.tableNameFor(cid)
                    val whereClause = WhereClauses.buildWhereCidAndUid()
                    // The table comes from the cid parameter, but the cid placeholder is bound to
                    // the member's own memberId. A null memberId throws through the !! operator.
                    val whereArgs = arrayOf(member.memberId!!, member.uid.toString())
                    val res = dbManager.update(dbName, MemberEntry::class.java,
                            tableName, values, whereClause, whereArgs)
                    values.clear()
                    if (res > 0) {
                        result += res
                    }
                }
                dbManager.setTransactionSuccessful(dbName)
            } finally {
                dbManager.endTransaction(dbName)
            }
            span!!.info("[MemberDatabase DB] insert, cid=$cid, size=${members.size}, result=$result")
        } finally {
            TraceUtils2.endTrace(span)
        }

        return result
    }

    override fun deleteAllMembers(cid: String): Int {
        return deleteMembers(cid, null)
    }

    /**
     * A null or empty uids list adds no uid filter and deletes every row for cid. deleteAllMembers
     * relies on this.
     */
    override fun deleteMembers(cid: String, uids: List<Long>?): Int {
        return deleteMembersBySql(cid, WhereClauses.buildWhereClause(uids, true))
    }

    /**
     * Deletes inside a transaction and returns the number of rows removed. Like queryMembersBySql,
     * sql must contain only the one cid placeholder.
     */
    fun deleteMembersBySql(cid: String, sql: String): Int {
        var span: TraceHandle? = null
        var result = 0
        try {
            span = TraceUtils2.startTrace(TAG, "im")
            if (cid.isEmpty()) {
                span!!.info("[MemberDatabase DB] delete failed, cid=$cid")
                return result
            }
            val dbName = databaseName
            if (dbName == null) {
                span!!.info("[MemberDatabase DB] delete failed, dbName is null")
                return result
            }
            val tableName = MemberEntry.tableNameFor(cid)
            val dbManager = DBManager.getInstance()
            try {
                dbManager.beginTransaction(dbName)
                result = DBManager.getInstance().delete(dbName,
                        MemberEntry::class.java, tableName, sql, arrayOf(cid))
                dbManager.setTransactionSuccessful(dbName)
                span!!.info("[MemberDatabase DB] delete, cid=$cid, result=$result")
            } finally {
                dbManager.endTransaction(dbName)
            }
        } finally {
            TraceUtils2.endTrace(span)
        }

        return result
    }

    /**
     * Returns 0 when the count query yields no cursor or no first row.
     */
    override fun countMembers(cid: String): Int {
        var span: TraceHandle? = null
        var result = 0
        try {
            span = TraceUtils2.startTrace(TAG, "im")
            if (cid.isEmpty()) {
                span!!.info("[MemberDatabase DB] getCount failed, cid=$cid")
                return result
            }
            val dbName = databaseName
            if (dbName == null) {
                span!!.info("[MemberDatabase DB] getCount failed, dbName is null")
                return result
            }
            // buildCountQuery names the per-conversation table and keeps "cid=?", so cid is both
            // the table selector and the single bound argument.
            val cursor = DBManager.getInstance().queryRaw(dbName,
                    MemberEntry::class.java, WhereClauses.buildCountQuery(cid), arrayOf(cid))
            if (cursor != null) {
                cursor.use {
                    if (cursor.moveToFirst()) {
                        result = cursor.getInt(0)
                    }
                }
            }
            span!!.info("[MemberDatabase DB] getCount, cid=$cid, result=$result")
        } finally {
            TraceUtils2.endTrace(span)
        }

        return result
    }

    /**
     * Reads columns by name. The column-to-field pairing here matches fillContentValues and
     * copyToEntry, so a member written by insert or update reads back into the same fields.
     */
    private fun readMember(cursor: Cursor): MemberItem {
        val member = MemberItem()
        member.memberId = cursor.getString(cursor.getColumnIndex("cid"))
        member.uid = cursor.getLong(cursor.getColumnIndex("uid"))
        member.rank = cursor.getLong(cursor.getColumnIndex("member_role"))
        member.nickname = cursor.getString(cursor.getColumnIndex("group_nick"))
        member.avatarUrl = cursor.getString(cursor.getColumnIndex("display_name"))
        member.mobile = cursor.getString(cursor.getColumnIndex("sort_key"))
        member.orgName = cursor.getString(cursor.getColumnIndex("user_icon"))
        member.joinTime = cursor.getLong(cursor.getColumnIndex("user_version"))
        member.updateTime = cursor.getLong(cursor.getColumnIndex("org_id"))
        member.pinyin = cursor.getString(cursor.getColumnIndex("org_name"))
        // Only a stored 1 yields true. Any other value, including 0, yields false.
        member.selected = cursor.getLong(cursor.getColumnIndex("is_robot")) == 1L
        member.title = cursor.getString(cursor.getColumnIndex("alias"))
        member.department = cursor.getString(cursor.getColumnIndex("alias_pinyin"))
        member.jobTitle = cursor.getString(cursor.getColumnIndex("nick"))
        member.avatar = cursor.getString(cursor.getColumnIndex("nick_pinyin"))
        member.remark = cursor.getString(cursor.getColumnIndex("mobile"))

        return member
    }

    private fun copyToEntry(member: MemberItem, entry: MemberEntry) {
        entry.cid = member.memberId
        entry.uid = member.uid
        entry.memberRole = member.rank
        entry.groupNick = member.nickname
        entry.displayName = member.avatarUrl
        entry.sortKey = member.mobile
        entry.userIcon = member.orgName
        entry.userVersion = member.joinTime
        entry.orgName = member.pinyin
        entry.orgId = member.updateTime
        entry.isRobot = member.selected
        entry.alias = member.title
        entry.aliasPinyin = member.department
        entry.nick = member.jobTitle
        entry.nickPinyin = member.avatar
        entry.mobile = member.remark
    }

    /**
     * cid and uid are left out because updateMembers uses them in the where clause to locate the
     * row rather than to change it.
     */
    private fun fillContentValues(member: MemberItem, values: ContentValues) {
        values.put("member_role", member.rank)
        values.put("group_nick", member.nickname)
        values.put("display_name", member.avatarUrl)
        values.put("sort_key", member.mobile)
        values.put("user_icon", member.orgName)
        values.put("user_version", member.joinTime)
        values.put("org_id", member.updateTime)
        values.put("org_name", member.pinyin)
        values.put("is_robot", member.selected)
        values.put("alias", member.title)
        values.put("alias_pinyin", member.department)
        values.put("nick", member.jobTitle)
        values.put("nick_pinyin", member.avatar)
        values.put("mobile", member.remark)
    }

    /**
     * Holds the where-clause / SQL-string helper methods used by this data source.
     */
    private object WhereClauses {

        /**
         * Example: the table chosen for cid, followed by " WHERE cid=?". The caller binds the same
         * cid as the only argument.
         */
        fun buildCountQuery(cid: String): String {
            val table = MemberEntry.tableNameFor(cid)
            return "SELECT count(*) FROM " + table + " WHERE cid=?"
        }

        /**
         * The placeholders are ordered cid then uid, and the whereArgs in updateMembers follow
         * that order.
         */
        fun buildWhereCidAndUid(): String {
            return StringBuilder("cid=?")
                    .append(" AND ")
                    .append("uid=?").toString()
        }

        /**
         * Example: uids [7, 9] with includeRobot false gives "cid=? AND is_robot =0 AND uid IN
         * (7,9)". A null or empty list with includeRobot true gives just "cid=?".
         */
        fun buildWhereClause(uids: List<Long>?, includeRobot: Boolean): String {
            val builder = StringBuilder("cid=?")
            if (!includeRobot) {
                builder.append(" AND ")
                builder.append("is_robot =0")
            }
            if (!uids.isNullOrEmpty()) {
                builder.append(" AND ")
                builder.append("uid IN ")
                val size = uids.size
                builder.append("(")
                for (i in 0 until size) {
                    // Uids are written into the SQL as numeric literals, so only cid needs a bound
                    // argument.
                    builder.append(uids[i])
                    if (i == size - 1) {
                        builder.append(")")
                    } else {
                        builder.append(",")
                    }
                }
            }
            return builder.toString()
        }
    }

    companion object {

        /**
         * Tag passed to every trace span opened by this class.
         */
        private const val TAG = "[TAG] ConvMember"
    }
}
