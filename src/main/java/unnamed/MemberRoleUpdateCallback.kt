/*
 * Applies per-member roles from a member change event to the members fetched for it, then writes
 * them back. Each item looks up its uid in the map, and a match sets rank from that entry's mRole.
 * Items without an entry keep their current rank but are still passed to updateMembers.
 */
package unnamed

import com.alibaba.wukong.Callback
import com.alibaba.wukong.im.conversation.MemberRole

internal class MemberRoleUpdateCallback(private val map: Map<Long, MemberRole>, private val cid: String) : Callback<List<MemberItem>> {

    override fun onSuccess(data: List<MemberItem>?) {
        applyRolesAndUpdate(data)
    }

    override fun onException(code: String, reason: String) {
        ImLogger.logWithTag("MemberHelper", "handleMemberRoleChange failed, cid=$cid, code=$code, reason=$reason")
    }

    override fun onProgress(data: List<MemberItem>?, progress: Int) {
        onUpdateProgress(data, progress)
    }

    private fun applyRolesAndUpdate(list: List<MemberItem>?) {
        // A null or empty fetch result does nothing.
        if (!list.isNullOrEmpty()) {
            list.forEach { item ->
                map[item.uid]?.let { role ->
                    item.rank = role.mRole.toLong()
                }
            }
            MemberRepository.instance.updateMembers(cid, list, object : Callback<Int> {
                override fun onSuccess(data: Int?) {
                    // The conversation id is set only after the update succeeds; a failure is just
                    // logged.
                    MemberRepository.instance.setConversationId(cid)
                }

                override fun onException(code: String?, reason: String?) {
                    ImLogger.logWithTag("MemberHelper", "handleMemberChange update failed, code=$code, reason=$reason")
                }

                override fun onProgress(data: Int?, progress: Int) {}
            })
        }
    }

    fun onUpdateProgress(list: List<MemberItem>?, progress: Int) {}
}
