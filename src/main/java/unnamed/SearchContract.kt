/*
 * Query text, possibly null, goes to the presenter; the view shows the matching members.
 */
package unnamed

/**
 * @brief 搜索
 */
class SearchContract {

    interface View : MvpView<BasePresenter3> {
        fun showSearchResult(members: MutableList<MemberItem>)
    }

    interface Presenter : BasePresenter3 {
        fun onQueryChanged(text: String?)
    }
}
