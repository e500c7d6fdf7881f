/*
 * Selected members get alpha char 1, after unselected rank-1 members and before every letter.
 */
package unnamed

/**
 * @brief 群内人员排序
 */
internal class PinnedSortComparator : NameSortComparator() {

    override fun getAlpha(member: MemberItem?): Char {
        return if (member != null && member.selected)
            1.toChar()
        else
            super.getAlpha(member)
    }
}
