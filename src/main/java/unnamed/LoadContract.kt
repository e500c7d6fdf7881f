package unnamed

internal class LoadContract {

    interface View : MvpView<BasePresenter3> {
        fun showMembers(members: List<MemberItem>)
        /**
         * showMembers delivers data; onLoadFinished signals the end separately.
         */
        fun onLoadFinished()
    }

    interface Presenter : BasePresenter3 {
        fun loadMembers(args: MemberArgs)
    }
}
