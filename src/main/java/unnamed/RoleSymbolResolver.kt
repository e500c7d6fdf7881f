package unnamed

/**
 * Resolves the sort symbol for members with a special case for rank 2.
 */
internal class RoleSymbolResolver : NameSortComparator() {

    override fun getAlpha(memberItem: MemberItem?): Char {
        val rank = memberItem?.rank
        return if (rank == 2L) '\u0002' else super.getAlpha(memberItem)
    }
}
