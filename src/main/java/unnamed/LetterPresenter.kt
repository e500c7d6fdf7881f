package unnamed

class LetterPresenter constructor(private val view: LetterContract.View) : LetterContract.Presenter {

    val cache = HashMap<String, Int>()

    init {
        view.setPresenter(this)
    }

    override val letterIndex: Map<String, Int>
        get() = cache

    override fun detach() {
    }

    override fun updateLetters(datas: MutableList<MemberItem>, sortType: Int) {
        // The cache is cleared on every call, so letterIndex never holds indices from an earlier list.
        // An empty list or an unknown sortType leaves it empty.
        cache.clear()
        if (datas.isEmpty()) {
            view.updateLetterList()
        } else {
            when (sortType) {
                1 -> sortByPinyin(datas)
                2 -> refreshView()
                else -> {
                }
            }
        }
    }

    // Records the first index of every initial letter group
    private fun sortByPinyin(datas: MutableList<MemberItem>) {
        val size = datas.size
        val startIndex = view.getHeaderCount()
        for (i in startIndex until size) {
            val data = datas[i]
            val curPinyin = data.pinyin
            var prePinyin: String? = null
            if (i > startIndex) {
                val preObject = datas[i - 1]
                prePinyin = preObject.pinyin
            }
            val currentStr = TextHelper.firstLetterUpper(curPinyin, '#')
            val preStr = if (prePinyin != null) TextHelper.firstLetterUpper(prePinyin, '#') else ' '
            // The first item at startIndex is compared with ' ', so it always starts a group. For
            // pinyin "an", "ao", "bei" from index 0, the cache holds A=0 and B=2.
            if (preStr != currentStr) {
                cache[currentStr.toString()] = i
            }
        }
        view.updateLetterList()
    }

    private fun refreshView() {
        view.updateLetterList()
    }

}
