/*
 * Applies one role value to every member fetched for a role change event, then writes the members
 * back. Each item's rank becomes the role as a Long, so role 2 gives rank 2. The list then goes to
 * MemberRepository.updateMembers, and on success the repository's conversation id is set to the
 * cid.
 */
package unnamed

import com.alibaba.wukong.Callback

internal class MemberRoleChangeCallback(private val role: Int, private val cid: String) : Callback<List<MemberItem>> {

    override fun onSuccess(data: List<MemberItem>?) {
        applyRoleAndUpdate(data)
    }

    override fun onException(code: String, reason: String) {
        ImLogger.logWithTag("MemberHelper", "handleMemberRoleChange failed, cid=$cid, code=$code, reason=$reason")
    }

    override fun onProgress(data: List<MemberItem>?, progress: Int) {
        onRoleProgress(data, progress)
    }

    private fun applyRoleAndUpdate(list: List<MemberItem>?) {
        // A null or empty fetch result ends here with no update and no log line.
        if (!list.isNullOrEmpty()) {
            list.forEach { it.rank = role.toLong() }
            MemberRepository.instance.updateMembers(cid, list, object : Callback<Int> {
                override fun onSuccess(data: Int?) {
                    MemberRepository.instance.setConversationId(cid)
                }

                override fun onException(code: String?, reason: String?) {
                    ImLogger.logWithTag("MemberHelper", "handleMemberRoleChange query failed, code=$code, reason=$reason")
                }

                override fun onProgress(data: Int?, progress: Int) {}
            })
        }
    }

    fun onRoleProgress(list: List<MemberItem>?, progress: Int) {}
}
