/*
 * Shows the chat member list for one mode. The fragment sits in the shared memberState observer
 * list from onActivityCreated until onDestroy, sorts memberState.members in place with a
 * comparator picked by sortType, and reports how many leading rows are headers. When sortType is
 * 1, it also hides the letter header on rank-2 rows and shows the divider above them.
 */
package com.alibaba.android.dingtalkim.chat.member.fragment

import android.os.Bundle
import android.view.View
import android.widget.TextView
import java.util.Collections
import unnamed.ItemViewListener
import unnamed.ImLogger
import unnamed.RoleSymbolResolver
import unnamed.SelectedFirstComparator
import unnamed.TextHelper

class MembersAdminTopFragment : MemberFragment(), ItemViewListener {

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Removed again in onDestroy, so the fragment stays registered only for that span.
        memberState.observers.add(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        memberState.observers.remove(this)
    }

    override fun onTextViewBound(letterTextView: TextView, position: Int) {
        // Out-of-range positions leave the view untouched; in range, the view is only ever set to
        // GONE here.
        if (position >= 0 && position < memberAdapter.itemCount) {
            val currentModel = memberAdapter.getMemberAt(position)
            if (memberState.sortType == 1) {
                // In list type 1, members of rank 2 show no letter header
                if (currentModel != null && currentModel.rank == 2L) {
                    letterTextView.visibility = View.GONE
                }
            }
        }
    }

    override fun onItemViewBound(dividerView: View, position: Int) {
        // Stops one short of the end because the next row is read: with 5 items, position 4 is
        // skipped.
        if (position >= 0 && position < memberAdapter.itemCount - 1) {
            val nextModel = memberAdapter.getMemberAt(position + 1)
            if (memberState.sortType == 1) {
                // Show the divider before a member of rank 2
                if (nextModel != null && nextModel.rank == 2L) {
                    dividerView.visibility = View.VISIBLE
                }
            }
        }
    }

    override fun sortMembers() {
        try {
            // A sortType of 1 orders with RoleSymbolResolver; any other value uses a
            // SelectedFirstComparator built from currentMember.
            Collections.sort(memberState.members, if (memberState.sortType == 1) RoleSymbolResolver() else SelectedFirstComparator(memberState.currentMember))
        } catch (sortError: Throwable) {
            // Any throwable from sorting is logged and swallowed, so the caller goes on with the
            // list as it stands.
            ImLogger.logWithTag("MembersAdminTopFragment", TextHelper.concat("sort failed, error=${sortError.message}"))
        }
    }

    override fun getHeaderCount(): Int {
        var headerRankCount = 1
        // Multi-choice or sortType 2 gives 0; sortType 1 gives memberUids.size + 1, so 3 uids give
        // 4; any other type keeps 1.
        if (!memberState.isMultiChoice && memberState.sortType != 2) {
            if (memberState.sortType == 1) {
                headerRankCount = memberState.memberUids.size + 1
            }
        } else {
            headerRankCount = 0
        }
        return headerRankCount
    }

    companion object
}
