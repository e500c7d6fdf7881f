package unnamed

/**
 * @brief 搜索
 */
internal class SearchContract {

    interface View : MvpView<BasePresenter3> {
        fun showSearchResult(members: MutableList<MemberItem>)
    }

    interface Presenter : BasePresenter3 {
        /**
         * text may be null.
         */
        fun search(text: String?)
    }
}
