/*
 * Notified by MemberPreload with a conversation id and its stored preloaded members.
 */
package unnamed

interface MemberPreloadListener {
    fun onMembersPreloaded(cid: String, list: MutableList<MemberItem>)
}
