package unnamed

import android.app.Activity
import android.support.annotation.StringRes
import com.alibaba.android.dingtalkim.chat.member.adapter.MemberHeader
import com.alibaba.wukong.im.Conversation

internal class OperateContract {

    interface View : MvpView<BasePresenter3> {
        fun showMessage(@StringRes res: Int)
        fun onOperateFinished()
    }

    interface Presenter : BasePresenter3 {
        fun onMemberClicked(activity: Activity, item: MemberItem, args: MemberArgs, holder: MemberViewHolder)
        fun onHeaderClicked(activity: Activity, item: MemberHeader, args: MemberArgs)
        /**
         * Both activity and conversation may be null; finish is passed along with the action.
         */
        fun onConversationAction(activity: Activity?, conversation: Conversation?, finish: Boolean)
        fun onUidAction(uid: Long, args: MemberArgs)
        /**
         * Batch form of onUidAction for several uids sharing one args.
         */
        fun onUidsAction(uids: List<Long>, args: MemberArgs)
    }
}
