/*
 * Declares the member store keyed by conversation id, with the shared instance coming from
 * MemberServiceImpl. Adding, removing, updating, clearing and counting report an Int through an
 * optional Callback, and fetches return MemberItem lists by conversation or by uids. ValueListener
 * objects can be registered and unregistered.
 */
package unnamed

import com.alibaba.wukong.Callback

interface MemberRepository {
    companion object {
        val instance: MemberRepository
            get() = MemberServiceImpl.instance
    }

    fun registerListener(listener: ValueListener)

    fun unregisterListener(listener: ValueListener)

    fun setConversationId(conversationId: String)

    fun clearMembers(conversationId: String, callback: com.alibaba.wukong.Callback<Int>?)

    fun addMembers(conversationId: String, members: List<MemberItem>, override: Boolean, callback: com.alibaba.wukong.Callback<Int>?)

    fun removeMembers(conversationId: String, members: List<MemberItem>, callback: com.alibaba.wukong.Callback<Int>?)

    fun updateMembers(conversationId: String, members: List<MemberItem>, callback: com.alibaba.wukong.Callback<Int>?)

    fun removeMembersByIds(conversationId: String, uids: List<Long>, callback: com.alibaba.wukong.Callback<Int>?)

    fun getMemberCount(conversationId: String, callback: com.alibaba.wukong.Callback<Int>)

    fun fetchMembers(conversationId: String, callback: com.alibaba.wukong.Callback<List<MemberItem>>)

    fun fetchMembersByIds(conversationId: String, uids: List<Long>, callback: Callback<List<MemberItem>>)
}
