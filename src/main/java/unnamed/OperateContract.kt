package unnamed

import android.app.Activity
import android.support.annotation.StringRes
import com.alibaba.android.dingtalkim.chat.member.adapter.MemberHeader
import com.alibaba.wukong.im.Conversation

class OperateContract {

    interface View : MvpView<BasePresenter3> {
        fun showProgress(@StringRes res: Int)
        fun hideProgress()
        fun refreshView()
        fun showError(code: String?, reason: String?)
        fun showSelectLimitTip()
    }

    interface Presenter : BasePresenter3 {
        fun onMemberClick(activity: Activity, item: MemberItem, args: MemberArgs, viewHolder: MemberViewHolder)
        fun onHeaderClick(activity: Activity, header: MemberHeader, args: MemberArgs)
        /**
         * Both activity and conversation may be null; isOwner is passed along with the action.
         */
        fun onAddMemberClick(activity: Activity?, conversation: Conversation?, isOwner: Boolean)
        fun removeMember(uid: Long, args: MemberArgs)
        /**
         * Adds the members of several uids sharing one args.
         */
        fun addMembers(uids: List<Long>, args: MemberArgs)
    }
}
