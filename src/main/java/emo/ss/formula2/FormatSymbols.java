/*
 * Holds the locale's number, currency, date and time symbols as static settings, plus the
 * character helpers that number parsing and formatting build on. Currency lookups go through
 * indexOfCurrency, which finds a symbol's row in FormatResources.currencyCodes. That row index
 * then selects the flag word and the pattern column used by formatWithCurrency, getCurrencyPattern
 * and getCurrencyFormatFlags. decodeDbcs and encodeChar convert between characters and one- or
 * two-byte codes of the default charset; they share charBuffer and encodedBuffer, so each resets
 * the buffer positions before use. getCurrencySymbols returns null until initCurrencySymbols has
 * run.
 */
package emo.ss.formula2;

import emo.resource.format.FormatResources;
import emo.ss.formula.FormulaEvaluator;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.Charset;
import java.nio.charset.CharsetDecoder;
import java.nio.charset.CharsetEncoder;
import java.nio.charset.CoderResult;

public final class FormatSymbols {

    private static String defaultCharsetName = Charset.defaultCharset().name();
    /**
     * Reused by encodeChar and reset after each encode, so the next call starts with a clean
     * encoder.
     */
    private static CharsetEncoder charEncoder = Charset.defaultCharset().newEncoder();
    /**
     * Holds a two-byte code: decodeDbcs writes the high byte then the low byte into it, and
     * encodeChar receives at most two encoded bytes here.
     */
    private static ByteBuffer encodedBuffer = ByteBuffer.allocateDirect(2);
    private static ByteBuffer singleByteBuffer = ByteBuffer.allocateDirect(1);
    /**
     * Shared by both conversions; four chars is more than either one char to encode or the output
     * of decoding two bytes needs.
     */
    private static CharBuffer charBuffer = CharBuffer.allocate(4);
    /**
     * Reused by decodeDbcs and reset after each decode.
     */
    private static CharsetDecoder byteDecoder = Charset.defaultCharset().newDecoder();

    private static char decimalSeparator = '.';
    private static char groupSeparator = ',';
    private static char listSeparator = ',';
    private static String currencySymbol = "￥";
    private static String[] currencyCodes = FormatResources.currencyCodes;
    private static int[] currencyFormatFlags = FormatResources.currencyFormatFlagsTable;
    /**
     * Row of FormatResources.signs consulted to decide how negative currency amounts are written.
     */
    private static int signIndex = 3;
    private static int currencyDecimals = 2;

    private static char timeSeparator = ':';
    private static String timeFormat = "h:mm";
    private static char dateSeparator = FormatResources.dateSeparator;
    private static String dateFormat = FormatResources.dateFormat;
    /**
     * Stays null until initCurrencySymbols fills it.
     */
    private static String[] currencySymbolsUpper;

    // Decodes a one- or two-byte code in the default charset; NaN if it cannot be decoded.
    public static double decodeDbcs(final int code) {
        double decoded = Double.NaN;
        try {
            // Codes above 255 are taken as two bytes, high then low; smaller ones are taken as a
            // single byte.
            final boolean doubleByte = code > 255;
            final int highByte = code >> 8;
            ByteBuffer byteBuffer;
            if (doubleByte) {
                byteBuffer = FormatSymbols.encodedBuffer;
                ((Buffer) byteBuffer).position(0);
                FormatSymbols.encodedBuffer.put((byte) highByte);
            } else {
                byteBuffer = FormatSymbols.singleByteBuffer;
                ((Buffer) byteBuffer).position(0);
            }
            final byte lowByte = (byte) code;
            byteBuffer.put(lowByte);
            ((Buffer) byteBuffer).flip();
            ((Buffer) FormatSymbols.charBuffer).position(0);
            // With endOfInput true, input that ends mid-character is reported as malformed instead
            // of waiting for more bytes; the decoder is reset right after so the shared instance
            // is ready for the next call.
            final CoderResult result = FormatSymbols.byteDecoder.decode(byteBuffer, FormatSymbols.charBuffer, true);
            FormatSymbols.byteDecoder.reset();
            // A single byte that cannot be decoded maps to itself for 0x80 and 0xFF and to 32 (a
            // space) otherwise; an undecodable two-byte code stays NaN.
            if (result.isError() && result.isMalformed()) {
                if (!doubleByte) {
                    decoded = ((((lowByte & 0xFF) == 0x80 || (lowByte & 0xFF) == 0xFF) ? (lowByte & 0xFF) : 32));
                }
            } else if (!result.isOverflow()) {
                // A code that decodes but has no character gives 255 for a 0xFF lead byte and NaN
                // for a 0x80 lead byte. Otherwise it gives 0 when the low byte is zero and 63
                // ('?') when it is not.
                if (result.isError() && result.isUnmappable()) {
                    if (highByte == 255) {
                        decoded = 255.0;
                    } else if (highByte == 128) {
                        decoded = Double.NaN;
                    } else {
                        decoded = ((lowByte == 0) ? 0 : 63);
                    }
                } else if (FormatSymbols.charBuffer.position() > 0) {
                    // Otherwise the first decoded char is the result; for example, code 0x41 in an
                    // ASCII-compatible charset gives 65. Any exception leaves NaN.
                    decoded = FormatSymbols.charBuffer.get(0);
                }
            }
        } catch (Exception ex) {
        }
        return decoded;
    }

    // Encodes a character in the default charset and returns its one- or two-byte code.
    public static int encodeChar(char c) {
        // U+0080 is returned as is, without touching the encoder.
        if (c != '\u0080') {
            try {
                // Characters the charset cannot encode come back as 0xFF.
                if (!FormatSymbols.charEncoder.canEncode(c)) {
                    c = '\u00ff';
                } else {
                    ((Buffer) FormatSymbols.charBuffer).position(0);
                    FormatSymbols.charBuffer.put(c);
                    ((Buffer) FormatSymbols.charBuffer).flip();
                    ((Buffer) FormatSymbols.encodedBuffer).position(0);
                    // The target holds at most two bytes of output; endOfInput true flushes the
                    // encoder, and reset readies it for the next call.
                    FormatSymbols.charEncoder.encode(FormatSymbols.charBuffer, FormatSymbols.encodedBuffer, true);
                    FormatSymbols.charEncoder.reset();
                    final int position = FormatSymbols.encodedBuffer.position();
                    // Zero bytes written gives 0, one byte gives that byte, and two bytes give the
                    // high byte shifted left 8 and or-ed with the low byte, so 0x82 0xA0 gives
                    // 0x82A0. An exception leaves the character as passed in.
                    if (position == 0) {
                        c = '\0';
                    } else if (position == 1) {
                        c = (char) (FormatSymbols.encodedBuffer.get(0) & 0xFF);
                    } else {
                        c = (char) ((FormatSymbols.encodedBuffer.get(0) << 8 & 0xFF00) | (FormatSymbols.encodedBuffer.get(1) & 0xFF));
                    }
                }
            } catch (Exception ex) {
            }
        }
        return c;
    }

    /** The currency symbol of the locale, the one a plain currency format carries. */
    public static String getCurrencySymbol() {
        return FormatSymbols.currencySymbol;
    }

    /**
     * Formats an amount with the locale's own currency symbol.
     */
    public static String formatNumber(final double amount, final int decimals) {
        return formatWithCurrency(amount, decimals, FormatSymbols.currencySymbol);
    }

    private static String formatWithCurrency(final double amount, final int decimals, final String symbol) {
        boolean negativeInParens = false;
        // A symbol not in the currency table is not formatted: the result is the symbol, a space
        // and Double.toString of the amount, e.g. "XYZ 1.5".
        final int index = indexOfCurrency(symbol);
        String result;
        if (index == -1) {
            result = symbol + ' ' + amount;
        } else {
            final int flags = FormatSymbols.currencyFormatFlags[index];
            // Flag bit 0x1 puts the symbol before the digits, and bit 0x4 puts a space between
            // symbol and digits.
            final boolean symbolFirst = (flags & 0x1) == 0x1;
            final boolean spaced = (flags & 0x4) == 0x4;
            final StringBuffer sb = new StringBuffer();
            NumberFormatter.appendNumber(sb, amount, 0, decimals, 3, 0, true);
            String digits = sb.toString();
            if (amount < 0.0) {
                // testFlag with 8 on the selected signs entry decides between parentheses around
                // the whole result and a leading minus on the digits.
                negativeInParens = FormulaEvaluator.testFlag(FormatResources.signs[FormatSymbols.signIndex], 8);
                if (!negativeInParens) {
                    digits = "-" + digits;
                }
            }
            String symbolPart;
            if (spaced) {
                if (symbolFirst) {
                    symbolPart = symbol + ' ';
                } else {
                    symbolPart = ' ' + symbol;
                }
            } else {
                symbolPart = symbol;
            }
            // With flags 0x5 and symbol S the result is "S " + digits; with flags 0x4 it is digits
            // + " S".
            if (symbolFirst) {
                result = symbolPart + digits;
            } else {
                result = digits + symbolPart;
            }
            if (negativeInParens) {
                result = "(" + result + ")";
            }
        }
        return result;
    }

    /**
     * Returns null when the symbol is unknown; the flags come from the caller and are not looked
     * up here.
     */
    public static String getCurrencyPattern(final String symbol, final int flags, final boolean withDecimals) {
        String pattern = null;
        final int index = indexOfCurrency(symbol);
        if (index == -1) {
            return pattern;
        }
        int symbolFirst;
        if ((flags & 0x1) == 0x1) {
            symbolFirst = 1;
        } else {
            symbolFirst = 0;
        }
        int column;
        // Columns 0 and 1 of a currency's row hold the symbol-first patterns and columns 2 and 3
        // the symbol-after ones, with the odd column being the variant with decimals; flags 0 with
        // decimals pick column 3.
        if (symbolFirst == 0) {
            column = 2;
        } else {
            column = 0;
        }
        int decimalOffset;
        if (withDecimals) {
            decimalOffset = 1;
        } else {
            decimalOffset = 0;
        }
        pattern = FormatResources.currencyPatterns[index][column + decimalOffset];
        return pattern;
    }

    /**
     * Must run before getCurrencySymbols returns anything; each call replaces the array with
     * upper-case copies of FormatResources.symbolNames.
     */
    static void initCurrencySymbols() {
        final int length = FormatResources.symbolNames.length;
        FormatSymbols.currencySymbolsUpper = new String[length];
        for (int i = 0; i < length; ++i) {
            FormatSymbols.currencySymbolsUpper[i] = FormatResources.symbolNames[i].toUpperCase();
        }
    }

    public static boolean isCurrencyCode(final String symbol) {
        return indexOfCurrency(symbol) != -1;
    }

    /**
     * Two nulls are equal and one null is not. Since toHalfWidth keeps the length, strings of
     * different length cannot match and are rejected before converting.
     */
    public static boolean equalsIgnoreWidth(final String first, final String second) {
        boolean equalsIgnoreCase = false;
        if (first == null && second == null) {
            equalsIgnoreCase = true;
        } else if (first != null && second != null && first.length() == second.length()) {
            // The comparison ignores case as well as width, so full-width "ＡＢ" equals "ab".
            equalsIgnoreCase = toHalfWidth(first).equalsIgnoreCase(toHalfWidth(second));
        }
        return equalsIgnoreCase;
    }

    public static int getCurrencyDecimals() {
        return FormatSymbols.currencyDecimals;
    }

    /**
     * -1 marks an unknown symbol; callers that test bits must check for it first, since -1 has
     * every bit set.
     */
    public static int getCurrencyFormatFlags(final String symbol) {
        final int index = indexOfCurrency(symbol);
        int flags;
        if (index != -1) {
            flags = FormatSymbols.currencyFormatFlags[index];
        } else {
            flags = -1;
        }
        return flags;
    }

    /**
     * Accepts ASCII digits and full-width digits U+FF10 to U+FF19.
     */
    public static boolean isDigit(final char c) {
        return ('0' <= c && c <= '9') || ('\uff10' <= c && c <= '\uff19');
    }

    public static char getDecimalSeparator() {
        return FormatSymbols.decimalSeparator;
    }

    // The text of a parsed number in the form Double.parseDouble reads: the group separators are
    // already dropped when the digit groups are joined, so only the decimal separator is turned
    // into '.'.
    public static String normalizeNumber(String text) {
        if (text == null || FormatSymbols.decimalSeparator == '.') {
            return text;
        }
        return text.replace(FormatSymbols.decimalSeparator, '.');
    }

    // Replaces full-width digits, letters and symbols with their ASCII forms.
    public static String toHalfWidth(String s) {
        // Null comes back unchanged.
        if (s != null) {
            final int length = s.length();
            char[] charArray = null;
            for (int i = 0; i < length; ++i) {
                char character;
                // The copy is made only at the first full-width char, so a string without one is
                // returned as the same object; later reads come from the copy, which holds the
                // original chars at indexes not yet visited.
                if (charArray == null) {
                    character = s.charAt(i);
                } else {
                    character = charArray[i];
                }
                // The test against U+00FF skips the symbol lookup for Latin-1 text.
                if (character > '\u00ff' && isFullWidthSymbol(character)) {
                    if (charArray == null) {
                        charArray = s.toCharArray();
                    }
                    if (character == '\u3000') {
                        charArray[i] = '\u0020';
                    } else {
                        // 65248 is 0xFEE0, the distance from the full-width forms U+FF01..U+FF5E
                        // to ASCII 0x21..0x7E, so U+FF11 becomes '1'. The ideographic space has no
                        // such offset and is mapped separately.
                        charArray[i] = (char) (character - 65248);
                    }
                }
            }
            if (charArray != null) {
                s = String.valueOf(charArray);
            }
        }
        return s;
    }

    static boolean isLatinLetter(final char c) {
        return ('a' <= c && c <= 'z') || ('A' <= c && c <= 'Z') || ('\uff41' <= c && c <= '\uff5a') || ('\uff21' <= c && c <= '\uff3a');
    }

    public static char getListSeparator() {
        return FormatSymbols.listSeparator;
    }

    /**
     * Opposite of toHalfWidth: a space becomes U+3000, and chars 0x21 to 0xFF gain 0xFEE0, so 'A'
     * becomes U+FF21. Control chars and chars from U+0100 up are unchanged.
     */
    public static char toFullWidth(char c) {
        if (c == '\u0020') {
            c = '\u3000';
        } else if ('\u0020' < c && c < '\u0100') {
            c += '\ufee0';
        }
        return c;
    }

    /**
     * Only "US$" is matched regardless of case; any other symbol must equal a currencyCodes entry
     * exactly, and the first equal entry wins. A null symbol throws NullPointerException from
     * toUpperCase.
     */
    private static int indexOfCurrency(String s) {
        int index = -1;
        if (s.toUpperCase().equals("US$")) {
            s = s.toUpperCase();
        }
        for (int i = 0; i < FormatSymbols.currencyCodes.length; ++i) {
            if (FormatSymbols.currencyCodes[i].equals(s)) {
                index = i;
                break;
            }
        }
        return index;
    }

    public static char getFormatSeparator() {
        return ';';
    }

    /**
     * Together these cover every char from U+FF01 to U+FF5E, plus the ideographic space U+3000,
     * which is exactly the set toHalfWidth can shift by 0xFEE0 or map to a space.
     */
    private static boolean isFullWidthSymbol(final char c) {
        return ('\uff10' <= c && c <= '\uff19') || ('\uff41' <= c && c <= '\uff5a') || ('\uff21' <= c && c <= '\uff3a') || c == '\u3000' || c == '\uff01' || c == '\uff02' || c == '\uff03' || c == '\uff04' || c == '\uff05' || c == '\uff06' || c == '\uff07' || c == '\uff08' || c == '\uff09' || c == '\uff0a' || c == '\uff0b' || c == '\uff0c' || c == '\uff0d' || c == '\uff0e' || c == '\uff0f' || c == '\uff1a' || c == '\uff1b' || c == '\uff1c' || c == '\uff1d' || c == '\uff1e' || c == '\uff1f' || c == '\uff20' || c == '\uff3b' || c == '\uff3c' || c == '\uff3d' || c == '\uff3e' || c == '\uff3f' || c == '\uff40' || c == '\uff5b' || c == '\uff5c' || c == '\uff5d' || c == '\uff5e';
    }

    /**
     * Derived from the list separator, not from groupSeparator: a list separator other than ','
     * gives '.'.
     */
    public static char getThousandsSeparator() {
        char c;
        if (FormatSymbols.listSeparator != ',') {
            c = '.';
        } else {
            c = ',';
        }
        return c;
    }

    public static char getGroupSeparator() {
        return FormatSymbols.groupSeparator;
    }

    /**
     * Returns the shared array itself, which is null before initCurrencySymbols has run.
     */
    public static String[] getCurrencySymbols() {
        return FormatSymbols.currencySymbolsUpper;
    }

    public static char getDateSeparator() {
        return FormatSymbols.dateSeparator;
    }

    public static String getDefaultDatePattern() {
        return FormatSymbols.dateFormat;
    }

    /**
     * With the default time format this gives "h:mm AM/PM".
     */
    public static String getTimeAmPmFormat() {
        return FormatSymbols.timeFormat + " AM/PM";
    }

    /**
     * Joins the date pattern and the time pattern with one space.
     */
    public static String getDateTimeFormat() {
        return FormatSymbols.dateFormat + ' ' + FormatSymbols.timeFormat;
    }

    public static char getTimeSeparator() {
        return FormatSymbols.timeSeparator;
    }

}
