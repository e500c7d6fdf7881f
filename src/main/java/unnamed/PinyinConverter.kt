/*
 * Converts text to pinyin through one shared, lazily created instance and a pluggable Converter.
 */
package unnamed

import android.text.TextUtils

class PinyinConverter private constructor() {

    private var converter: Converter? = null

    /**
     * Returns an empty string when the input is null or empty, or when no converter has been set.
     */
    fun convertToPinyin(value: String?): String {
        var result = ""
        if (!TextUtils.isEmpty(value) && converter != null) {
            result = converter!!.convert(value!!)
        }
        return result
    }

    fun setConverter(converter: Converter) {
        this.converter = converter
    }

    interface Converter {
        fun convert(text: String): String
    }

    companion object {
        private val lazyInstance: Lazy<PinyinConverter> = lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            PinyinConverter()
        }

        val instance: PinyinConverter
            get() = lazyInstance.value
    }
}
