/*
 * Defines member storage keyed by conversation id cid: queries of all members or of a nullable uid
 * list, counting, and bulk writes that each return an Int.
 */
package unnamed

interface MemberDataSource {

    fun queryMembers(cid: String): List<MemberItem>

    fun queryMembers(cid: String, uids: List<Long>?): List<MemberItem>

    fun replaceMembers(cid: String, members: List<MemberItem>, includeRobot: Boolean): Int

    fun insertMembers(cid: String, members: List<MemberItem>): Int

    fun updateMembers(cid: String, members: List<MemberItem>): Int

    fun deleteAllMembers(cid: String): Int

    fun deleteMembers(cid: String, uids: List<Long>?): Int

    fun countMembers(cid: String): Int
}
