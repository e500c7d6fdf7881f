package emo.common.constant.text;

import java.util.Arrays;

/**
 * The separators put between a chapter (heading) number and the page number, by a page number
 * setting's separator index (PageNumberSetting.getSeparatorIndex; the readers keep it within
 * 0..4: AttributeParser drops values over 4, WordXmlLoader takes indexes under 5).
 */
public final class NumberSeparators {

    /**
     * 5 entries, by separator index. Their texts stand nowhere in the code (ConstTables'
     * CHAPTER_SEPARATORS and KeywordTables' PAGE_NUMBER_SEPARATORS, the readers' names of them,
     * are empty too): empty until supplied.
     */
    public static final String[] VALUES = new String[5];

    static {
        Arrays.fill(VALUES, "");
    }

    private NumberSeparators() {
    }
}
