/*
 * Orders members with nulls last and rank-1 members first, comparing rank-1 pairs and
 * equal-updateTime pairs by NameSortComparator. Otherwise a member matching the owner's updateTime
 * comes first, members with updateTime 0 go last when the owner has none, and converted pinyin
 * decides the rest.
 */
package unnamed

import java.util.Comparator

/**
 * @brief rank 为 1 的排最前；updateTime 相同时按名称排序，不同时优先与 owner 相同的，其次按拼音排序
 */
internal class SelectedFirstComparator(private val owner: MemberItem?) : Comparator<MemberItem> {
    private val nameComparator = NameSortComparator()

    /**
     * @return negative if first < second; positive if first > second
     */
    override fun compare(first: MemberItem?, second: MemberItem?): Int {

        var res: Int = 1

        if (first == null && second == null) {
            res = 0
        } else if (first == null) {
            res = 1
        } else if (second == null) {
            return -1
        } else if (first.rank == 1L) {
            res = if (second.rank == 1L) nameComparator.compare(first, second) else -1
        } else if (second.rank == 1L) {
            res = 1
        } else {
            if (first.updateTime == second.updateTime) {
                res = nameComparator.compare(first, second)
            } else {
                // With owner.updateTime 500, a member at 500 beats one at 300 (returns -1); if
                // neither matches, the zero-updateTime checks below are skipped and pinyin
                // decides.
                if (owner != null && owner.updateTime > 0) {
                    if (owner.updateTime == first.updateTime) {
                        return -1
                    } else if (owner.updateTime == second.updateTime) {
                        return 1
                    }
                } else if (first.updateTime == 0L) {
                    return 1
                } else if (second.updateTime == 0L) {
                    return -1
                }
                val firstPinyin = PinyinCache.instance.convertToPinyin(first.pinyin)
                val secondPinyin = PinyinCache.instance.convertToPinyin(second.pinyin)
                // Members whose converted pinyin is null or empty sort after those with pinyin;
                // two empty ones compare equal.
                res = when {
                    firstPinyin.isNullOrEmpty() && secondPinyin.isNullOrEmpty() -> 0
                    firstPinyin.isNullOrEmpty() -> 1
                    secondPinyin.isNullOrEmpty() -> -1
                    else -> firstPinyin.compareTo(secondPinyin)
                }
            }
        }

        return res
    }
}
