/*
 * Supplies a two-page pager of member lists whose page 0 is the fragment passed in and whose page
 * 1 is created on first request. The new fragment is built reflectively from the first fragment's
 * class and gets the same arguments. Each time a page is handed out its memberState.sortType is
 * set from its position, and page 1 carries the organization-sorted title. Tabs have no icons.
 */
package unnamed

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter
import com.alibaba.android.dingtalkbase.widgets.indicator.PagerSlidingTabStrip
import com.alibaba.android.dingtalkim.chat.member.fragment.MemberFragment

class MemberPagerAdapter(fragment: MemberFragment, fm: FragmentManager) : FragmentPagerAdapter(fm), PagerSlidingTabStrip.TabIconProvider {
    private val fragment: MemberFragment
    private val fragments: ArrayList<MemberFragment>
    override fun getItem(position: Int): Fragment {
        return getFragment(position)
    }

    override fun getPageTitle(position: Int): CharSequence {
        val res: Int
        when (position) {
            1 -> res = ResourceIds.StringIds.dt_im_group_members_sort_org
            else -> res = ResourceIds.StringIds.dt_im_group_members_sort_default
        }
        return AppContext2.getString(res)
    }

    override fun getTabIcon(position: Int): Int {
        return 0
    }

    fun getFragment(sortType: Int): MemberFragment {
        val picker = getOrCreateFragment(sortType)
        // Position 1 gets sortType 2 and every other position gets 1.
        val modeType = if (sortType == 1) 2 else 1
        picker.memberState.sortType = modeType
        return picker
    }

    override fun getCount(): Int {
        return 2
    }

    fun getFragments(): List<MemberFragment> {
        return this.fragments
    }

    private fun getOrCreateFragment(position: Int): MemberFragment {
        val result: MemberFragment
        // A page that already exists is reused; otherwise a new one is appended, which needs the
        // fragment class to have a public no-argument constructor for newInstance.
        if (position < this.fragments.size) {
            result = this.fragments[position]
        } else {
            result = this.fragment.javaClass.newInstance()
            result.setArguments(fragment.getArguments())
            this.fragments.add(result)
        }

        return result
    }

    init {
        this.fragment = fragment
        this.fragments = ArrayList(2)
        // Index 0 must hold the passed fragment, since getOrCreateFragment reads pages by list
        // index.
        this.fragments.add(this.fragment)
    }

    companion object
}
