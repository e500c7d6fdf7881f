/*
 * Diffs two member lists by uid into inserts, deletes and updates; an update is a uid present in
 * both lists whose compared fields differ, and the new list's item is the one reported.
 */
package unnamed

/**
 * 成员列表增量差异计算（基于 uid 的 diff）
 */
object MemberDiffer {

    /**
     * 计算增量 diff，返回 insert/delete/update 三类变更
     *
     * @return Map[0->toInsert, 1->toDelete, 2->toUpdate]
     */
    fun diffMembers(newList: List<MemberItem>, oldList: List<MemberItem>): Map<Int, List<MemberItem>> {
        // For a duplicate uid, associateBy keeps the last item, so only that one is used for
        // lookups and comparison.
        val newIdMap: Map<Long, MemberItem> = newList.associateBy { it.uid }
        val oldIdMap: Map<Long, MemberItem> = oldList.associateBy { it.uid }

        val toInsert = newList.filter { !oldIdMap.containsKey(it.uid) }
        val toDelete = oldList.filter { !newIdMap.containsKey(it.uid) }
        val toUpdate = mutableListOf<MemberItem>()
        for (newMember in newList) {
            val oldMember = oldIdMap[newMember.uid]
            if (oldMember != null && !isSameContent(newMember, oldMember)) {
                toUpdate.add(newMember)
            }
        }
        // Example: old uids [1,2] and new uids [2,3] give insert [3], delete [1], and update [2]
        // only if uid 2's compared fields changed.
        return mapOf(0 to toInsert, 1 to toDelete, 2 to toUpdate)
    }

    /**
     * 比较两个 MemberItem 的 rank、nickname、joinTime、avatarUrl、mobile 是否一致
     */
    private fun isSameContent(newMember: MemberItem, oldMember: MemberItem): Boolean {
        return newMember.rank == oldMember.rank &&
                newMember.nickname == oldMember.nickname &&
                newMember.joinTime == oldMember.joinTime &&
                newMember.avatarUrl == oldMember.avatarUrl &&
                newMember.mobile == oldMember.mobile
    }
}
