package emo.resource.format;

/**
 * The locale tables of the spreadsheet's number entry and formatting (FormatSymbols reads them):
 * the currency symbols a typed number may carry, with their placement flags and formats, the
 * negative-sign styles, the month names and the default date pattern. The values are those of
 * the Chinese (PRC) locale the product ships with: its currency format is
 * "￥#,##0.00;￥-#,##0.00" (NumberFormatBuilder, format 174), its short date "yyyy/m/d".
 */
public final class FormatResources {

    private FormatResources() {
    }

    /** The currency symbols accepted in a typed number, matched exactly ("US$" in any case). */
    public static final String[] currencyCodes = {"\uffe5", "\u00a5", "$", "US$", "\u20ac", "\u00a3"};

    /**
     * Per currency code, in parallel: 0x1 the symbol may stand before the number, 0x2 after it,
     * 0x4 a space separates symbol and number.
     */
    public static final int[] currencyFormatFlagsTable = {0x1, 0x1, 0x1, 0x1, 0x3, 0x1};

    /**
     * The negative currency styles, by the Windows negative currency mode (0 "($1.1)", 1 "-$1.1",
     * 2 "$-1.1", 3 "$1.1-", 4 "(1.1$)", ... 14 "($ 1.1)", 15 "(1.1 $)"); flag 8 = the negative
     * amount is put in parentheses.
     */
    public static final int[] signs = {8, 0, 0, 0, 8, 0, 0, 0, 0, 0, 0, 0, 0, 0, 8, 8};

    /**
     * Per currency code, the number formats given to a typed amount: 0 symbol first, 1 symbol
     * first with two decimals, 2 symbol after, 3 symbol after with two decimals.
     */
    public static final String[][] currencyPatterns = {
            patterns("\uffe5"), patterns("\u00a5"), patterns("$"), patterns("US$"), patterns("\u20ac"),
            patterns("\u00a3")};

    /**
     * The month names, January first: DateTimeParser.parseMonthName matches a typed name (three
     * letters at least, any case) against their starts through FormatSymbols.getCurrencySymbols.
     */
    public static final String[] symbolNames = {"January", "February", "March", "April", "May", "June", "July",
            "August", "September", "October", "November", "December"};

    /**
     * The currency number format: the first symbol's, symbol first with two decimals
     * ("￥#,##0.00;￥-#,##0.00", NumberFormatBuilder's format 174, number index 2).
     */
    public static final String currencyFormat = currencyPatterns[0][1];

    /** The separator of a typed or shown date. */
    public static final char dateSeparator = '/';

    /** The sheet's default date pattern (dates typed in, TrackOperate's time stamps). */
    public static final String dateFormat = "yyyy/m/d";

    private static String[] patterns(String symbol) {
        return new String[] {symbol + "#,##0;" + symbol + "-#,##0", symbol + "#,##0.00;" + symbol + "-#,##0.00",
                "#,##0" + symbol + ";-#,##0" + symbol, "#,##0.00" + symbol + ";-#,##0.00" + symbol};
    }
}
