/*
 * Member list variant that turns on isIncludeSelf and sorts with PinnedSortComparator when
 * sortType is 1, otherwise with SelectedFirstComparator. It counts header rows from the members
 * themselves.
 */
package com.alibaba.android.dingtalkim.chat.member.fragment

import android.os.Bundle
import java.util.Collections
import unnamed.ImLogger
import unnamed.PinnedSortComparator
import unnamed.SelectedFirstComparator
import unnamed.TextHelper

class MembersWithRobotFragment : MemberFragment() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Always turned on for this variant when the fragment is created.
        memberState.isIncludeSelf = true
    }

    override fun sortMembers() {
        try {
            Collections.sort(memberState.members, if (memberState.sortType == 1) PinnedSortComparator() else SelectedFirstComparator(memberState.currentMember))
        } catch (sortError: Throwable) {
            ImLogger.logWithTag("MembersWithRobotFragment", TextHelper.concat("sort failed, error=${sortError.message}"))
        }
    }

    override fun getHeaderCount(): Int {
        var robotCount = 0
        // Multi-choice or sortType 2 leaves the count at 0.
        if (!memberState.isMultiChoice && memberState.sortType != 2) {
            // Members of rank 1 and selected members count as header items
            for (member in memberState.members) {
                // A rank-1 member counts once even if also selected, so rank 1 selected, rank 0
                // selected and rank 0 unselected give 2.
                if (member.rank == 1L) {
                    robotCount++
                } else {
                    if (member.selected) {
                        robotCount++
                    }
                }
            }
        }
        return robotCount
    }

    companion object
}
