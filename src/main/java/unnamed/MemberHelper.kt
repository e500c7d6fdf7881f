/*
 * Singleton that keeps the stored member list in step with conversation change events, but only
 * after register is called while the large-group optimization flag is on. A role change event with
 * ids fetches those members, and MemberRoleChangeCallback applies the new role to them. A member
 * change event is handled by its type code. Code 2 adds members, but only when the conversation
 * already has a stored count above zero. Codes 3 and 4 remove members, and code 7 updates roles
 * from the event entries. Any other code is ignored.
 */
package unnamed

import com.alibaba.android.dingtalk.userbase.UserEngineInterface
import com.alibaba.wukong.Callback
import com.alibaba.wukong.im.Conversation
import com.alibaba.wukong.im.ConversationChangeListener
import com.alibaba.wukong.im.ConversationService
import com.alibaba.wukong.im.IMEngine
import com.alibaba.wukong.im.conversation.MemberRole

class MemberHelper private constructor() {

    companion object {
        /**
         * Created on first access; the synchronized lazy yields one shared instance across
         * threads.
         */
        val instance by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { MemberHelper() }
    }

    /**
     * Each call builds and adds a new listener, so a second call adds a second one. When the flag
     * is off, or no ConversationService is returned, nothing is registered.
     */
    fun register() {
        if (ImGrayFeatures.isLargeGroupMemberOptimizeEnabled()) {
            val listener: ConversationChangeListener = object : ConversationChangeListener() {
                override fun onMemberRoleChange(conversation: Conversation, role: Int, openIds: List<Long>) {
                    // An event with no ids triggers no repository query and no log line.
                    if (openIds.isNotEmpty()) {
                        handleMemberRoleChange(conversation, role, openIds.toMutableList())
                    }
                }

                override fun onMemberChange(conversation: Conversation, changeType: Int, list: List<MemberRole>) {
                    handleMemberChange(conversation, changeType, list)
                }
            }
            (IMEngine.getIMService(ConversationService::class.java) as ConversationService?)?.addConversationChangeListener(listener)
        }
    }

    private fun handleMemberRoleChange(conversation: Conversation, role: Int, ids: MutableList<Long>) {
        val cid = conversation.conversationId()
        ImLogger.logWithTag("MemberHelper", "handleMemberRoleChange, cid=$cid, role=$role, uids=$ids")
        MemberRepository.instance.fetchMembersByIds(cid, ids, MemberRoleChangeCallback(role, cid))
    }

    private fun handleMemberChange(conversation: Conversation, changeType: Int, list: List<MemberRole>) {
        val cid = conversation.conversationId()
        ImLogger.logWithTag("MemberHelper", "handleMemberChange, cid=$cid, changeType=$changeType, list=$list")
        when (changeType) {
            2 -> {
                // Code 2 first asks for the stored member count. A null or zero count skips the
                // add, while a count of 15 goes on to handleMemberAdd.
                MemberServiceImpl.instance.getMemberCount(cid, object : Callback<Int> {
                    override fun onSuccess(count: Int?) {
                        if ((count ?: 0) > 0) {
                            handleMemberAdd(conversation, list)
                        }
                    }

                    override fun onException(code: String?, reason: String?) {
                        ImLogger.logWithTag("MemberHelper", "getCount failed, code=$code, reason=$reason")
                    }

                    override fun onProgress(count: Int?, progress: Int) {}
                })
            }
            3,
            4 -> {
                handleMemberRemove(conversation, list)
            }
            7 -> {
                // uids keeps the event's order and any repeats, but associateBy keeps the last
                // entry per id. So if an id appears twice, the role of the later entry is the one
                // applied.
                val uids = list.map { it.mOpenId }
                val map = list.associateBy { it.mOpenId }
                updateMemberRoles(conversation, uids, map)
            }
        }
    }

    private fun handleMemberAdd(conversation: Conversation, list: List<MemberRole>) {
        val cid = conversation.conversationId()
        MemberRoleConverter.convertRolesToMembers(list, true, MemberConvertCallback(cid, conversation))
    }

    private fun handleMemberRemove(conversation: Conversation, list: List<MemberRole>) {
        val cid = conversation.conversationId()
        val uids = list.map { it.mOpenId }
        val callback = MemberRemoveCallback(cid)
        // If the current user is among the removed ids, the whole conversation is cleared rather
        // than only those ids. For example, removing [current user, 42] clears every stored
        // member.
        if (uids.contains(UserEngineInterface.getInterfaceImpl().currentUid)) {
            MemberRepository.instance.clearMembers(cid, callback)
        } else {
            MemberRepository.instance.removeMembersByIds(cid, uids, callback)
        }
    }

    private fun updateMemberRoles(conversation: Conversation, uids: List<Long>, map: Map<Long, MemberRole>) {
        val cid = conversation.conversationId()
        MemberRepository.instance.fetchMembersByIds(cid, uids, MemberRoleUpdateCallback(map, cid))
    }
}
