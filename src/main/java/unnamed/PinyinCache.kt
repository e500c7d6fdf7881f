/*
 * Singleton that memoizes name-to-pinyin conversions from the search interface in a 500-entry LRU
 * cache.
 */
package unnamed

import android.util.LruCache
import com.alibaba.android.dingtalk.search.base.SearchInterface

class PinyinCache private constructor() {

    private val pinyinCache = LruCache<String, String>(500)

    companion object {
        val instance: PinyinCache by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { PinyinCache() }
    }

    fun convertToPinyin(name: String?): String? {
        var pinyin: String?
        if (name.isNullOrEmpty()) {
            pinyin = null
        } else {
            pinyin = pinyinCache[name]
            if (pinyin.isNullOrEmpty()) {
                pinyin = SearchInterface.getInterfaceImpl().convert2Pinyin(name)
                // Only non-empty results are cached, so a name that converts to nothing is
                // converted again on every call.
                if (!pinyin.isNullOrEmpty()) {
                    pinyinCache.put(name, pinyin)
                }
            }
        }
        return pinyin
    }
}
