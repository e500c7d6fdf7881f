/*
 * Declares the view callbacks and presenter calls for loading a member list; onEmpty and
 * onLoadError default to doing nothing, so a view overrides only the outcomes it handles.
 */
package unnamed

import com.alibaba.wukong.im.Member

class LoadContract {

    interface View : MvpView<BasePresenter3> {
        /**
         * Delivers the loaded members; an empty member listing calls onEmpty instead.
         */
        fun onMembersLoaded(members: MutableList<MemberItem>)

        fun onEmpty() {}

        fun onLoadError() {}

        fun refreshView()

        fun showError(code: String?, reason: String?)

        fun isViewActive(): Boolean

        fun hideProgress()
    }

    interface Presenter : BasePresenter3 {
        fun loadMembers(args: MemberArgs)

        fun handleMembers(members: List<Member>?, args: MemberArgs)
    }
}
