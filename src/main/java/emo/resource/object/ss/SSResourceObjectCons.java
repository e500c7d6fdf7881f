package emo.resource.object.ss;

/**
 * The name tables of the spreadsheet's number formats: month and weekday names in the languages
 * the formatter writes, Chinese and Japanese numerals and eras, the colour names of format codes,
 * currency symbols and the Chinese date, time and fraction formats. Their texts are given nowhere
 * in the code (no string resource holds them): the entries are empty until they are supplied;
 * each table has the size its callers' indexes imply, the searched ones are empty.
 */
public final class SSResourceObjectCons {
    private SSResourceObjectCons() {
    }

    private static String[] empty(int size) {
        String[] table = new String[size];
        java.util.Arrays.fill(table, "");
        return table;
    }

    /**
     * The accounting format's layout per currency symbol (parallel to formatSym; NumberFormatBuilder
     * takes an int from it). 0 entries: its caller checks its index against its length.
     */
    public static final int[] ACCOUNT_TYPE = new int[0];

    /** 12 entries: indexed by month - 1. */
    public static final String[] ALL_WORD_MONTH = empty(12);

    /** 7 entries: indexed by the day of the week (0..6). */
    public static final String[] ALL_WORD_WEEK = empty(7);

    /** 0 entries: its callers search it or check their index against its length. */
    public static final String[] BLACK_ARRAY = empty(0);

    /** 0 entries: its callers search it or check their index against its length. */
    public static final String[] BLUE_ARRAY = empty(0);

    /** 7 entries: indexed by the day of the week (0..6). */
    public static final String[] CHINESE_ALL_WORD_WEEK = empty(7);

    /** 10 entries: indexed by a digit. */
    public static final String[] CHINESE_BIGCASE_NUMBER = empty(10);

    /** 10 entries: indexed by a digit. */
    public static final String[] CHINESE_SMALLCASE_NUMBER = empty(10);

    /** 7 entries: indexed by the day of the week (0..6). */
    public static final String[] CHINESE_WORD_WEEK = empty(7);

    /** 9 entries: read at indexes up to 8; larger types fall back to 0. */
    public static final String[] CHN_DATE_FORMAT = empty(9);

    /** 0 entries: its callers search it or check their index against its length. */
    public static final String[] CHN_TIME_FORMAT = empty(0);

    /** 0 entries: its callers search it or check their index against its length. */
    public static final String[] CYAN_ARRAY = empty(0);

    /** 0 entries: its callers search it or check their index against its length. */
    public static final String[] formatSym = empty(0);

    /** 12 entries: indexed by month - 1. */
    public static final String[] FRENCH_ALL_WORD_MONTH = empty(12);

    /** 7 entries: indexed by the day of the week (0..6). */
    public static final String[] FRENCH_ALL_WORD_WEEK = empty(7);

    /** 12 entries: indexed by month - 1. */
    public static final String[] FRENCH_THREE_WORD_MONTH = empty(12);

    /** 7 entries: indexed by the day of the week (0..6). */
    public static final String[] FRENCH_THREE_WORD_WEEK = empty(7);

    /** 0 entries: its callers search it or check their index against its length. */
    public static final String[] GREEN_ARRAY = empty(0);

    /** 8 entries: the eras read at indexes 0..7. */
    public static final String[] JAPAN_YEAR_STRING = empty(8);

    /** 7 entries: indexed by the day of the week (0..6). */
    public static final String[] JAPANESE_ALL_WORD_WEEK = empty(7);

    /** 7 entries: indexed by the day of the week (0..6). */
    public static final String[] JAPANESE_WORD_WEEK = empty(7);

    /** 0 entries: its callers search it or check their index against its length. */
    public static final String[] MAGENTA_ARRAY = empty(0);

    /** 12 entries: indexed by month - 1. */
    public static final String[] ONE_WORD_MONTH = empty(12);

    /** 0 entries: its callers search it or check their index against its length. */
    public static final String[] RED_ARRAY = empty(0);

    /** 60 entries: indexed by month, day, hour, minute or second (0..59). */
    public static final String[] SIMPLE_NUMBER = empty(60);

    /** 1 entries: entry 0 is read. */
    public static final String[] stringCustom = empty(1);

    /** 0 entries: its callers search it or check their index against its length. */
    public static final String[] stringFractionFormat = empty(0);

    /** 0 entries: its callers search it or check their index against its length. */
    public static final String[] TEMP_CHN_DATE_FORMAT = empty(0);

    /** 12 entries: indexed by month - 1. */
    public static final String[] THREE_WORD_MONTH = empty(12);

    /** 7 entries: indexed by the day of the week (0..6). */
    public static final String[] THREE_WORD_WEEK = empty(7);

    /** 60 entries: indexed by month, day, hour, minute or second (0..59). */
    public static final String[] TRADITION_NUMBER = empty(60);

    /** 0 entries: its callers search it or check their index against its length. */
    public static final String[] type = empty(0);

    /** 0 entries: its callers search it or check their index against its length. */
    public static final String[] WHITE_ARRAY = empty(0);

    /** 0 entries: its callers search it or check their index against its length. */
    public static final String[] YELLOW_ARRAY = empty(0);

    /**
     * The display texts of the Chinese time formats, one per CHN_TIME_FORMAT entry (the number
     * format dialog's time list, whose positions are those of CHN_TIME_FORMAT). Texts nowhere in
     * the code: as long as CHN_TIME_FORMAT.
     */
    public static final String[] CHN_TIME = empty(CHN_TIME_FORMAT.length);
}
