/*
 * Orders letter-index keys by their uppercased first character, mapping '#' to '{' so it sorts
 * after every ASCII letter.
 */
package unnamed

import java.util.Comparator

/**
 * @brief 按首字母排序，'#' 排在所有字母之后
 */
internal class LetterKeyComparator : Comparator<String> {

    override fun compare(o1: String?, o2: String?): Int {
        var letter1 = TextHelper.firstLetterUpper(o1, '#')
        var letter2 = TextHelper.firstLetterUpper(o2, '#')
        if (letter1 == '#') letter1 = '{'
        if (letter2 == '#') letter2 = '{'
        return letter1 - letter2
    }

}
