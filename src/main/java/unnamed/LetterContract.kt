package unnamed

class LetterContract {

    interface View : MvpView<BasePresenter3> {
        /**
         * The letter index changed.
         */
        fun updateLetterList()

        /**
         * Members before this index (pinned at the top) take no letter.
         */
        fun getHeaderCount() : Int
    }

    interface Presenter : BasePresenter3 {
        fun updateLetters(members: MutableList<MemberItem>, sortType: Int)
        /**
         * The returned map is keyed by letter string.
         */
        val letterIndex: Map<String, Int>
    }
}
