package unnamed

import java.util.Comparator

internal open class NameSortComparator : Comparator<MemberItem> {


    /**
     * Compare the first letters of the two sort keys.
     *
     * <ul>
     * <li>Different letter: sort alphabetically, rank 1 first.
     * <li>Same letter: sort by the whole key.
     * </ul>
     *
     * @return negative if first < second; positive if first > second
     */
    override fun compare(first: MemberItem?, second: MemberItem?): Int {
        val fao = getAlpha(first)
        val sao = getAlpha(second)

        val res: Int
        if (fao == sao) {
            // Within one letter, order is by the whole mobile string; a null member or mobile
            // compares as an empty string.
            val fu = first?.mobile ?: ""
            val su = second?.mobile ?: ""
            res = fu.compareTo(su)
        } else {
            res = if (fao > sao) 1 else -1
        }

        return res
    }

    /**
     * Rank 1 maps to char 0, below any letter, so it sorts first; otherwise the first letter of
     * mobile is used, with '#' mapped to '{' so it sorts after 'Z'.
     */
    open fun getAlpha(member: MemberItem?): Char {
        val rank = member?.rank
        return if (rank != null && rank == 1L) {
            0.toChar()
        } else {
            val company = member?.mobile
            var firstLetter = TextHelper.firstLetterUpper(company, '#')
            if (firstLetter == '#') {
                // '#' 排在所有字母之后
                firstLetter = '{'
            }
            firstLetter
        }
    }

}
