package unnamed

internal class LetterContract {

    interface View : MvpView<BasePresenter3> {
        fun clearLetters()
        fun letterCount() : Int
    }

    interface Presenter : BasePresenter3 {
        fun onLettersLoaded(members: List<MemberItem>, position: Int)
        /**
         * The returned map is mutable, keyed by letter string.
         */
        fun getLetterIndexes(): MutableMap<String, Int>
    }
}
