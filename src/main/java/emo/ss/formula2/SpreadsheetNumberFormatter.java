/*
 * Turns a double and a spreadsheet-style format string into display text, appending into one
 * reusable result buffer. format() first resets the per-call state. selectSection() and
 * chooseSection() then pick one ';'-separated section by sign or by bracketed condition.
 * formatPattern() tokenises that section through NumberFormatParser and sends it down the plain,
 * fraction, scientific or date path. The fraction and scientific paths preload digits and
 * fractionDigits and call formatPattern() again on sub-patterns, so every piece lands in the same
 * result in order; integer parts are built back to front from reversed digits and reversed once,
 * while decimal, denominator and date parts are built front to back.
 */
package emo.ss.formula2;

import com.android.java.awt.Color;

import emo.resource.object.ss.SSResourceObjectCons;
import emo.ss.model.format.EDate;
import emo.ss.model.format.EFraction;
import emo.ss.model.format.ESpecial;
import emo.ss.model.format.EText;
import emo.text.font.CompositeFont;
import emo.text.font.CompositeFontMetrics;
import emo.text.font.TextFontCache;
import emo.text.layout.CharFormat;

import java.util.Calendar;

public class SpreadsheetNumberFormatter {

    /**
     * Parser that splits a section into token stacks and answers the pattern queries (digit-token
     * counts, grouping, fraction, exponent, date and numeral flags) read throughout this class.
     */
    private NumberFormatParser formatInfo = new NumberFormatParser();
    /**
     * Output of the current format() call. Recursive formatPattern() calls for fraction and
     * scientific pieces all append here, and decimal rounding can rewrite digits already written.
     * getResult() hands out this same buffer, so the next call replaces its contents.
     */
    private StringBuffer result = new StringBuffer();
    /**
     * Scratch buffer used to reverse token text before it goes into a back-to-front integer
     * buffer.
     */
    private StringBuffer temp = new StringBuffer();
    /**
     * Integer digits stored least significant first after reverse(), so index 0 is the ones digit;
     * 1234 is held as "4321". Rounding may append a '1' when a carry runs past the top digit.
     */
    private StringBuffer digits = new StringBuffer();
    /**
     * Decimal digits in reading order, consumed from index 0 by decimal tokens; during the
     * denominator pass it holds the denominator's digits instead.
     */
    private StringBuffer fractionDigits = new StringBuffer();

    /**
     * Number being formatted; conditions, sign tests and every General fallback read this field
     * rather than the parameters of the same name.
     */
    private double value;

    private CompositeFont font;

    private CompositeFontMetrics secondaryFont;

    private CharFormat textStyle;

    private int precision;

    private int minDigits;

    private boolean useGrouping;

    private int formatFlags;

    private boolean hasError;

    private boolean hasNumberOutput;

    private boolean isScientific;

    private boolean isFraction;

    /**
     * Cursor into digits for integer tokens; it advances for each placeholder (and each '&') that
     * consumes a digit, and also for '0' padding once digits run out.
     */
    private int digitIndex;

    /**
     * Cursor into fractionDigits for decimal and denominator tokens.
     */
    private int fractionIndex;

    /**
     * Counts down the integer digit tokens from getSection1Count(). It equals that count only for
     * the first token processed, which is the rightmost one because tokens are popped, and is 1
     * for the last, which writes the overflow digits.
     */
    private int displayMode;

    /**
     * Counts down decimal digit tokens from getSection2Count(); a value of 1 marks the last
     * decimal token, where rounding on the next hidden digit happens.
     */
    private int fractionCount;

    private boolean use1904;

    /**
     * True while decimal or date tokens are rendered front to back without reversal; false for the
     * back-to-front integer pass.
     */
    private boolean isSecondSection;

    /**
     * Token stacks from the parser as formatPattern() uses them: index 0 integer part, 1 decimal
     * part, 2 date and time part.
     */
    private TokenStack[] tokens;

    /**
     * Year text, 1-based month, day of month and a weekday key from THREE_WORD_WEEK, filled by
     * setDateFromSerial() and read by the date appenders.
     */
    private String[] dateParts = new String[4];

    private boolean isPm;

    /**
     * Calendar taken from EDate.calendar; its fields are only meaningful after setDateFromSerial()
     * has run for this call.
     */
    private Calendar calendar;

    private boolean use12HourClock;

    /**
     * Set by condition tokens inside the token stream. When hasCondition is true and conditionMet
     * is false, every appender writes the General rendering instead, at most once per pass because
     * of generalWritten.
     */
    private boolean hasCondition;

    private boolean conditionMet;

    private int exponent;

    /**
     * Time-of-day part of the serial in milliseconds, rounded to the pattern's sub-second
     * precision; it feeds the calendar and the elapsed-time appenders.
     */
    private long timeOffsetMillis;

    /**
     * Group size from getCommaSpacing(); 0 turns separators off even when hasGrouping is set.
     */
    private int groupInterval;

    private boolean hasGrouping;

    /**
     * Keeps the General fallback to one write per rendering pass. formatPattern() sets it true for
     * the integer pass, which suppresses the fallback there, and false for the decimal and date
     * passes.
     */
    private boolean generalWritten;

    /**
     * True while formatFraction() renders a placeholder denominator. It makes renderTokens() read
     * tokens in order and appendDigitPattern() take its decimal branch.
     */
    private boolean isDenominator;

    private boolean useJapanese;

    private boolean useFrench;

    /**
     * Colour picked by a colour token; format() resets it to null.
     */
    private Color color;

    private boolean useChineseSimplified;

    private boolean useChineseTraditional;

    /**
     * Returns the section of format to use for value. An odd number of quotes in the whole string
     * sets hasError and yields "General". Otherwise the string is split on ';' characters outside
     * quotes into at most four sections. Example: "0.00;(0.00);-" with value -2 selects "(0.00)".
     */
    private String selectSection(String format) {
        if (!isUnquotedAt(format, format.length())) {
            // The assignment expression is true, so this branch returns "General" after setting
            // hasError.
            return (hasError = true) ? "General" : null;
        }
        String[] sections = new String[] {
                null, null, null, null
        };
        int start = 0;
        int section = 0;
        int length = format.length();
        // isUnquotedAt(format, i) counts quotes in the characters before i, so a ';' inside a
        // quoted literal does not split the string.
        for (int i = 0; i < length; i++) {
            if (format.charAt(i) == ';' && isUnquotedAt(format, i)) {
                // A separator after the fourth section has no slot left in the four-element array,
                // so it aborts to General with hasError set.
                if (section > 3) {
                    hasError = true;
                    return "General";
                }
                sections[section++] = format.substring(start, i);
                start = i + 1;
            }
        }
        if (section > 3) {
            hasError = true;
            return "General";
        }
        // The text after the last separator is always stored, so a pattern with no ';' lands in
        // sections[0].
        sections[section] = format.substring(start);
        if ((section + 1) == 0) {
            hasError = true;
            return "General";
        }
        // A first section equal to SSResourceObjectCons.stringCustom[0], ignoring case, is copied
        // into all four slots so every sign gets the same text.
        if ((sections[0].equalsIgnoreCase(SSResourceObjectCons.stringCustom[0]))) {
            sections[1] = sections[0];
            sections[2] = sections[0];
            sections[3] = sections[0];
        }
        // Tries conditional or sign-based choice first; null leaves the decision to the sign
        // fallback below.
        String result = chooseSection(sections, value);
        if (result == null) {
            if (value > 0) {
                result = sections[0];
            } else if (value < 0) {
                // With no negative section the first section is reused with a '-' prepended, so a
                // single-section pattern still shows a minus sign as literal text.
                if ((result = sections[1]) == null) {
                    result = "-" + sections[0];
                }
            } else {
                // Zero falls back to the first section when no third section exists.
                if ((result = sections[2]) == null) {
                    result = sections[0];
                }
            }
        }
        return result;
    }

    /**
     * Picks a section using bracketed conditions in the first two sections, or by sign when
     * neither has one. Each of parts[0] and parts[1] is searched for "[=", "[>=", "[>", "[<=" or
     * "[<" in that order, with a closing ']'. A match is recorded as type 1 to 5, and the text
     * between the operator and ']' is parsed as the threshold. May return null, which
     * selectSection() resolves by sign.
     */
    private static String chooseSection(String[] parts, double value) {
        String result = null;
        if (parts != null) {
            boolean match = false;
            byte[] types = new byte[2];
            double[] values = new double[2];
            // Only the first two sections can carry a condition; the third is the fallback for
            // values that match neither.
            for (int i = 0; i < 2; ++i) {
                if (parts[i] == null) {
                    continue;
                }
                String temp = null;
                int indexOf = parts[i].indexOf("[=");
                if (indexOf != -1) {
                    if (parts[i].indexOf(']', indexOf + 2) != -1) {
                        types[i] = 1;
                        temp = parts[i].substring(indexOf + 2, parts[i].indexOf(']', indexOf + 2));
                    }
                } else {
                    indexOf = parts[i].indexOf("[>=");
                    if (indexOf != -1) {
                        if (parts[i].indexOf(']', indexOf + 3) != -1) {
                            types[i] = 2;
                            temp = parts[i].substring(indexOf + 3, parts[i].indexOf(']', indexOf + 3));
                        }
                    } else if (parts[i].indexOf("[>=") == -1 && (indexOf = parts[i].indexOf("[>")) != -1) {
                        if (parts[i].indexOf(']', indexOf + 2) != -1) {
                            types[i] = 3;
                            temp = parts[i].substring(indexOf + 2, parts[i].indexOf(']', indexOf + 2));
                        }
                    } else {
                        indexOf = parts[i].indexOf("[<=");
                        if (indexOf != -1) {
                            if (parts[i].indexOf(']', indexOf + 3) != -1) {
                                types[i] = 4;
                                temp = parts[i].substring(indexOf + 3, parts[i].indexOf(']', indexOf + 3));
                            }
                        } else if (parts[i].indexOf("[<=") == -1 && (indexOf = parts[i].indexOf("[<")) != -1 &&
                                parts[i].indexOf(']', indexOf + 2) != -1) {
                            types[i] = 5;
                            temp = parts[i].substring(indexOf + 2, parts[i].indexOf(']', indexOf + 2));
                        }
                    }
                }
                if (types[i] > 0) {
                    try {
                        values[i] = Double.parseDouble(temp);
                    } catch (NumberFormatException e) {
                        continue;
                    }
                }
            }
            // No conditions: positive values use part 0, negative values part 1 (possibly null),
            // and zero part 2 or else part 0.
            if (types[0] == 0) {
                if (types[1] == 0) {
                    if (value > 0) {
                        result = parts[0];
                    } else if (value < 0) {
                        result = parts[1];
                    } else {
                        if ((result = parts[2]) == null) {
                            result = parts[0];
                        }
                    }
                } else {
                    // Only the second section has a condition. Positive values always take the
                    // first section; other values take the second on a match and the third
                    // otherwise. Example: "0;[<-5]0.0;#" with -7 yields "0.0".
                    if (value > 0) {
                        return parts[0];
                    }
                    if (types[1] == 1) {
                        match = (value == values[1]);
                    } else if (types[1] == 2) {
                        match = (value >= values[1]);
                    } else if (types[1] == 3) {
                        match = (value > values[1]);
                    } else if (types[1] == 4) {
                        match = (value <= values[1]);
                    } else {
                        match = (value < values[1]);
                    }
                    result = (match ? parts[1] : parts[2]);
                }
            } else {
                // Only the first section has a condition. A matching negative value gets the first
                // section with '-' prepended; a non-matching negative value takes the second
                // section when a third exists, else the second (or first) with '-'. A non-negative
                // value takes the first on a match, else the third, or the second when there is no
                // third. Example: "[>=100]0;0.0" with 5 yields "0.0".
                if (types[1] == 0) {
                    match = false;
                    if (types[0] == 1) {
                        match = (value == values[0]);
                    } else if (types[0] == 2) {
                        match = (value >= values[0]);
                    } else if (types[0] == 3) {
                        match = (value > values[0]);
                    } else if (types[0] == 4) {
                        match = (value <= values[0]);
                    } else {
                        match = (value < values[0]);
                    }
                    if (value < 0) {
                        if (match) {
                            return "-" + parts[0];
                        }
                        if (parts[2] == null) {
                            return "-" + (parts[1] == null ? parts[0] : parts[1]);
                        }
                        return parts[1];
                    } else {
                        if (match) {
                            return parts[0];
                        }
                        if ((result = parts[2]) == null) {
                            return parts[1];
                        }
                    }
                } else {
                    // Both sections have conditions, and the first is tested before the second, so
                    // a value matching both takes the first. Negative values get '-' prepended for
                    // the first and third sections but not the second. With no third section and
                    // no match this returns null.
                    match = false;
                    if (types[0] == 1) {
                        match = (value == values[0]);
                    } else if (types[0] == 2) {
                        match = (value >= values[0]);
                    } else if (types[0] == 3) {
                        match = (value > values[0]);
                    } else if (types[0] == 4) {
                        match = (value <= values[0]);
                    } else {
                        match = (value < values[0]);
                    }
                    if (match) {
                        if (value < 0) {
                            return "-" + parts[0];
                        }
                        return parts[0];
                    } else {
                        if (types[1] == 1) {
                            match = (value == values[1]);
                        } else if (types[1] == 2) {
                            match = (value >= values[1]);
                        } else if (types[1] == 3) {
                            match = (value > values[1]);
                        } else if (types[1] == 4) {
                            match = (value <= values[1]);
                        } else {
                            match = (value < values[1]);
                        }
                        if (match) {
                            return parts[1];
                        }
                        if (value < 0 && parts[2] != null) {
                            return "-" + parts[2];
                        }
                        return parts[2];
                    }
                }
            }
        }
        return result;
    }

    // True when the characters before the given index contain an even number of quotes.
    public static boolean isUnquotedAt(String format, int length) {
        boolean flag = true;
        while (length-- > 0) {
            if (format.charAt(length) == '"') {
                if (!flag) {
                    flag = true;
                } else {
                    flag = false;
                }
            }
        }
        return flag;
    }

    /**
     * Renders one section into result. Numeric patterns (tokens[0] present) go to the fraction
     * path, the scientific path or the plain path below; otherwise the date and time tokens in
     * tokens[2] are rendered from the calendar. formatFraction() and formatScientific() call this
     * again with sub-patterns, which reparses them and overwrites tokens, the counters and the
     * grouping fields, so callers load digits and cursors first.
     */
    private StringBuffer formatPattern(String pattern) {
        if (pattern == null || pattern.length() == 0) {
            return result;
        }
        // A section the parser cannot split sets hasError and leaves result unchanged.
        if ((tokens = formatInfo.splitSections(pattern)) == null) {
            hasError = true;
            return result;
        }
        // The counters are reloaded for each pattern or sub-pattern because appendDigitPattern()
        // decrements them token by token.
        displayMode = formatInfo.getSection1Count();
        fractionCount = formatInfo.getSection2Count();
        hasGrouping = formatInfo.hasThousandsSeparator();
        groupInterval = formatInfo.getCommaSpacing();
        if (tokens[0] != null) {
            if (formatInfo.hasFraction()) {
                if (!formatFraction(pattern)) {
                    return result;
                }
            } else if (!formatInfo.hasExponent()) {
                // Fills digits and fractionDigits from value unless a fraction or scientific
                // caller has already loaded them.
                prepareDigits();
                isSecondSection = false;
                // generalWritten starts true for the integer pass, so an unmet condition writes no
                // General text there; the decimal pass below clears it and writes the fallback at
                // most once.
                generalWritten = true;
                result.append(renderTokens(tokens[0]));
                // one is the integer digit count; it is 0 for value 0 because prepareDigits()
                // leaves digits empty for zero.
                int one = digits.length();
                // When the pattern has decimal placeholders but no integer placeholders and the
                // top digit is above '0', the integer digits are written directly;
                // digits.reverse() flips the buffer in place into reading order. Example: 12.5
                // writes "12" here, while 0.5 writes nothing because its only digit is '0'.
                if (one != 0 && digits.charAt(one - 1) > '0' && fractionCount != 0) {
                    if (formatInfo.getSection1Count() == 0) {
                        result.append(digits.reverse());
                    }
                }
                // Decimal tokens are read in order and their buffer is not reversed.
                isSecondSection = true;
                generalWritten = false;
                result.append(renderTokens(tokens[1]));
                // Scans back to the last '%'. If the value is negative and its integer part is the
                // single digit 0, a leading '-' is removed and result returned at once. When
                // fractionDigits holds more than two digits, this also requires the character just
                // before that '%' to be a 0 digit. The scan stops at the first '%' found.
                int two = result.length();
                while (two-- > 0) {
                    if (result.charAt(two) == '%') {
                        if (fractionDigits.length() > 2) {
                            if (one == 1 &&
                                    digits.charAt(0) == '0' &&
                                    Character.digit(result.charAt(--two), 10) == 0) {
                                if (value < 0 && result.charAt(0) == '-') {
                                    result.deleteCharAt(0);
                                    return result;
                                }
                            }
                        } else {
                            if (value < 0 && one == 1 && digits.charAt(0) == '0' && result.charAt(0) == '-') {
                                result.deleteCharAt(0);
                                return result;
                            }
                        }
                        break;
                    }
                }
                // Drops the '-' from negative values that render as zero, except in fraction or
                // scientific output. With no decimal tokens it is always dropped; with one decimal
                // token only if every character after the '.' is '0'; with more it is kept.
                // Example: -0.04 with "0.0" renders "-0.0", the scan finds only zeros back to '.',
                // and result becomes "0.0".
                if (one == 1 && !isScientific && !isFraction && digits.charAt(0) == '0' && value < 0 &&
                        result.charAt(0) == '-') {
                    boolean flag = true;
                    if (formatInfo.getSection2Count() != 0) {
                        if (formatInfo.getSection2Count() == 1) {
                            two = result.length() - 1;
                            while (two >= 0) {
                                if (result.charAt(two) == '.') {
                                    break;
                                }
                                if (result.charAt(two) != '0') {
                                    flag = false;
                                    break;
                                }
                                two--;
                            }
                        } else {
                            flag = false;
                        }
                    }
                    if (flag) {
                        result.deleteCharAt(0);
                    }
                }
            } else {
                formatScientific(pattern);
            }
        } else {
            // With the 1904 flag the magnitude of the serial is shifted by 1462 before conversion;
            // otherwise the serial is used as given.
            if (use1904) {
                setDateFromSerial(Math.abs(value) + 1462);
            } else {
                setDateFromSerial(value);
            }
            // Date and time tokens are rendered in reading order, and generalWritten is cleared so
            // an unmet condition writes General once.
            isSecondSection = true;
            generalWritten = false;
            result.append(renderTokens(tokens[2]));
        }
        return result;
    }

    /**
     * Renders one token stack into a new buffer. In the integer pass, tokens are popped from the
     * end and every appender writes reversed text, so the buffer holds the output back to front
     * and is reversed once before returning. Decimal, date and denominator passes take tokens in
     * order with next(). Example: 1234 with group size 3 appends 4, 3, 2, a separator, then 1, and
     * the reverse gives "1,234".
     */
    private StringBuffer renderTokens(TokenStack stack) {
        StringBuffer buf = new StringBuffer();
        Token token;
        while (!stack.isEmpty()) {
            if (isSecondSection || isDenominator) {
                token = stack.next();
            } else {
                token = stack.pop();
            }
            // Type codes as dispatched here: 0 and 4 literal text, 1 digit placeholders, 3
            // currency, 5 a space, 14 to 21 colours, 44 to 46 conditions and 36 a locale tag. Most
            // of the remaining codes are date and time parts; 13, 26 to 28 and 43 write the number
            // itself.
            switch (token.type) {
                case 0:
                    appendLiteral(buf, token);
                    break;
                case 1:
                    appendDigitPattern(buf, token);
                    break;
                case 3:
                    appendCurrencySymbol(buf, token);
                    break;
                case 4:
                    appendLiteral(buf, token);
                    break;
                case 5:
                    appendSpace(buf);
                    break;
                case 6:
                    appendYear(buf, token);
                    break;
                case 7:
                    appendMonthName(buf, token);
                    break;
                case 8:
                    appendWeekdayName(buf, token);
                    break;
                case 9:
                    appendHour(buf, token);
                    break;
                case 10:
                    appendMinute(buf, token);
                    break;
                case 11:
                    appendSecond(buf, token);
                    break;
                case 12:
                    appendWeekdayShort(buf, token);
                    break;
                case 13:
                    // Zero goes through appendPlainNumber() so the condition fallback applies. Any
                    // other value discards what this pass has built so far, writes an optional '-'
                    // and the digits, marks the stack consumed and records that a number was
                    // written.
                    if (value == 0) {
                        appendPlainNumber(buf, value);
                        break;
                    }
                    buf.setLength(0);
                    if (value < 0) {
                        buf.append("-");
                    }
                    NumberFormatter.appendDigits(buf, value, false);
                    hasNumberOutput = true;
                    stack.markConsumed();
                    break;
                case 14:
                    color = Color.black;
                    break;
                case 15:
                    color = Color.blue;
                    break;
                case 16:
                    color = Color.cyan;
                    break;
                case 17:
                    color = Color.green;
                    break;
                case 18:
                    color = Color.magenta;
                    break;
                case 19:
                    color = Color.red;
                    break;
                case 20:
                    color = Color.white;
                    break;
                case 21:
                    color = Color.yellow;
                    break;
                case 26:
                case 27:
                case 43:
                    // These types write the General number only when no tokens remain on the stack
                    // after them.
                    if (stack.toArray().length == 0) {
                        appendNumber(buf, value);
                    }
                    break;
                case 28:
                    appendNumber(buf, value);
                    break;
                case 29:
                    appendAmPm(buf, token);
                    break;
                case 30:
                    appendElapsedHours(buf, token, value);
                    break;
                case 31:
                    appendElapsedMinutes(buf, token, value);
                    break;
                case 32:
                    appendElapsedSeconds(buf, token, value);
                    break;
                case 33:
                    appendEraYearShort(buf);
                    // Era tokens also switch on the Japanese weekday and AM/PM wording for tokens
                    // rendered after them in this call.
                    useJapanese = true;
                    break;
                case 34:
                    appendEraYear(buf);
                    useJapanese = true;
                    break;
                case 35:
                    appendMillisecond(buf, token);
                    break;
                case 36:
                    applyLocaleToken(token);
                    break;
                case 38:
                    appendYearDigits(buf, token);
                    break;
                case 39:
                    appendMonth(buf);
                    break;
                case 40:
                    appendDay(buf);
                    break;
                case 41:
                    appendWeekday(buf);
                    break;
                case 42:
                    appendEraWithNumber(buf);
                    useJapanese = true;
                    break;
                case 44:
                    setEqualsCondition(token);
                    break;
                case 45:
                    setGreaterCondition(token);
                    break;
                case 46:
                    setLessCondition(token);
                    break;
                case 47:
                    appendEraName(buf);
                    useJapanese = true;
                    break;
                case 48:
                    appendJapaneseYear(buf, false);
                    useJapanese = true;
                    break;
                case 49:
                    appendJapaneseYear(buf, true);
                    useJapanese = true;
                    break;
                default:
                    break;
            }
        }
        // Only the integer pass builds its buffer back to front.
        if (isSecondSection || isDenominator) {
            return buf;
        }
        return buf.reverse();
    }

    /**
     * Writes literal token text, or the General fallback when a condition failed. In the integer
     * pass the text is reversed so that the final reverse in renderTokens() restores it. In other
     * passes a lone "." becomes the locale decimal separator from FormatSymbols.
     */
    private void appendLiteral(StringBuffer buf, Token token) {
        if (hasCondition && !conditionMet) {
            if (!generalWritten) {
                buf.append(formatGeneral(value));
                generalWritten = true;
            }
        } else {
            if (!isSecondSection && !isDenominator) {
                temp.setLength(0);
                temp.append(token.text);
                temp.reverse();
                buf.append(temp);
            } else {
                if (token.text.equals(".")) {
                    buf.append(FormatSymbols.getDecimalSeparator());
                } else {
                    buf.append(token.text);
                }
            }
        }
    }

    /**
     * Writes the number as General text, or through ESpecial with a DBNum General format when a
     * Chinese numeral mode or the parser's DBNum3/DBNum5 flag is set. The DBNum paths format the
     * magnitude of the parameter, while the plain path formats the field this.value.
     */
    private void appendNumber(StringBuffer buf, double value) {
        if (hasCondition && !conditionMet) {
            if (!generalWritten) {
                buf.append(formatGeneral(this.value));
                generalWritten = true;
            }
        } else {
            if (useChineseSimplified) {
                ESpecial sp = new ESpecial();
                // getFontSetInfo(font) is the same lookup that format() stores in secondaryFont.
                sp.formatResult(Math.abs(value), "[DBNum1]General", font, TextFontCache.getFontSetInfo(font), textStyle, precision, minDigits, useGrouping, formatFlags);
                String s = sp.getNumberResult().getCellString();
                buf.append(s);

            } else if (useChineseTraditional) {
                ESpecial sp = new ESpecial();
                sp.formatResult(Math.abs(value), "[DBNum2]General", font, secondaryFont, textStyle, precision, minDigits, useGrouping, formatFlags);
                String s = sp.getNumberResult().getCellString();
                buf.append(s);

            } else if (formatInfo.hasDbNum3()) {
                ESpecial sp = new ESpecial();
                sp.formatResult(Math.abs(value), "[DBNum3]General", font, secondaryFont, textStyle, precision, minDigits, useGrouping, formatFlags);
                String s = sp.getNumberResult().getCellString();
                buf.append(s);

            } else if (formatInfo.hasDbNum5()) {
                ESpecial sp = new ESpecial();
                sp.formatResult(Math.abs(value), "[DBNum5]General", font, secondaryFont, textStyle, precision, minDigits, useGrouping, formatFlags);
                String s = sp.getNumberResult().getCellString();
                buf.append(s);

            } else {
                buf.append(formatGeneral(this.value));
            }
        }
    }

    /**
     * Writes the value's digits with no pattern applied and records that a number was written,
     * subject to the same condition fallback as the other appenders.
     */
    private void appendPlainNumber(StringBuffer buf, double value) {
        if (hasCondition && !conditionMet) {
            if (!generalWritten) {
                buf.append(formatGeneral(this.value));
                generalWritten = true;
            }
        } else {
            NumberFormatter.appendDigits(buf, value, false);
            hasNumberOutput = true;
        }
    }

    /**
     * Consumes one digit-placeholder token. In the integer pass it walks the reversed token text,
     * writing digits[digitIndex] per placeholder while digits remain and a group separator every
     * groupInterval digits. Once digits run out, '0' pads with zeros, '?' adds two spaces, and
     * other placeholders add nothing. The decimal and denominator passes write fractionDigits in
     * order with the same padding and round on the last decimal token.
     */
    private void appendDigitPattern(StringBuffer buf, Token token) {
        if (hasCondition && !conditionMet) {
            if (!generalWritten) {
                buf.append(formatGeneral(value));
                generalWritten = true;
            }
        } else {
            if (!isSecondSection && !isDenominator) {
                temp.setLength(0);
                temp.append(token.text);
                temp.reverse();
                for (int i = 0; i < temp.length(); ++i) {
                    // While digits remain, every placeholder character consumes one digit; a '&'
                    // consumes one without writing it.
                    if (digitIndex < digits.length()) {
                        if (temp.charAt(i) != '&') {
                            // The separator is written before the digit at each multiple of
                            // groupInterval. After the final reverse this puts it to the left of
                            // each full group counted from the right.
                            if (hasGrouping && groupInterval != 0 && digitIndex != 0 && digitIndex % groupInterval == 0 &&
                                    digitIndex < digits.length() && i > 0 && temp.charAt(i - 1) != '&') {
                                buf.append(FormatSymbols.getGroupSeparator());
                            }
                            // Rounding happens only for the first integer token processed (the
                            // rightmost), before any integer digit has been written.
                            if (displayMode == formatInfo.getSection1Count()) {
                                char ch = 0;
                                // With no decimal placeholders, the first hidden decimal digit
                                // decides whether the ones digit rounds up; after a '&' the digit
                                // just skipped decides instead. Example: 2.6 with "0" gives ch
                                // '6', and digits "2" becomes "3".
                                if (digitIndex == 0 && fractionDigits.length() != 0 && formatInfo.getSection2Count() == 0) {
                                    ch = fractionDigits.charAt(0);
                                } else if (i > 2 && temp.charAt(i - 1) == '&') {
                                    ch = digits.charAt(digitIndex - 1);
                                }
                                if (ch >= '5') {
                                    int pos = digitIndex;
                                    boolean flag = false;
                                    // Carries through the reversed digits: each 9 becomes 0 and
                                    // the first other digit is incremented; if every digit was 9,
                                    // a '1' is appended as a new top digit. Example: 9.7 with "0"
                                    // turns digits "9" into "01", which prints as 10.
                                    while (pos < digits.length()) {
                                        ch = digits.charAt(pos);
                                        if (ch == '9') {
                                            digits.deleteCharAt(pos);
                                            digits.insert(pos, '0');
                                            ++pos;
                                        } else {
                                            digits.deleteCharAt(pos);
                                            digits.insert(pos, (char) ((ch) + 1));
                                            flag = true;
                                            break;
                                        }
                                    }
                                    if (!flag) {
                                        digits.append('1');
                                    }
                                }
                                buf.append(digits.charAt(digitIndex));
                            } else {
                                buf.append(digits.charAt(digitIndex));
                            }
                        }
                        ++digitIndex;
                    } else if (temp.charAt(i) == '0') {
                        // Digits are exhausted here: a '0' placeholder writes a padding zero,
                        // grouped like real digits.
                        if (hasGrouping && groupInterval != 0 && digitIndex != 0 && digitIndex % groupInterval == 0) {
                            buf.append(FormatSymbols.getGroupSeparator());
                        }
                        buf.append('0');
                        ++digitIndex;
                    } else if (temp.charAt(i) == '?') {
                        buf.append(' ');
                        buf.append(' ');
                    }
                }
                // The last integer token processed (the leftmost in the pattern) writes every
                // remaining digit, so numbers longer than the pattern are not cut off. Example:
                // 12345 with "00" prints all five digits.
                if (displayMode == 1) {
                    for (int i = digitIndex; i < digits.length(); ++i) {
                        if (hasGrouping && groupInterval != 0 && i % groupInterval == 0) {
                            buf.append(FormatSymbols.getGroupSeparator());
                        }
                        buf.append(digits.charAt(i));
                    }
                }
                // Marks this integer token done; the rounding test above compares against the
                // starting count, so it fires only once.
                --displayMode;
            } else {
                temp.setLength(0);
                temp.append(token.text);

                for (int i = 0; i < temp.length(); ++i) {
                    if (fractionIndex < fractionDigits.length()) {
                        // On the last character of the last decimal token, the next hidden decimal
                        // digit decides whether to round up.
                        if (fractionCount == 1 && i == temp.length() - 1) {
                            if (fractionIndex + 1 < fractionDigits.length()) {
                                char ch1 = fractionDigits.charAt(fractionIndex + 1);
                                buf.append(fractionDigits.charAt(fractionIndex));
                                // The carry runs back over the digits already in buf, skipping
                                // non-digits. If it passes the start of buf, it continues into
                                // result, which already holds the integer part, and finally
                                // inserts a '1' at index 1 for negative values and index 0
                                // otherwise. Example: 0.96 with "0.0" writes "9", carries it to
                                // "0", and turns result "0." into "1." for "1.0".
                                if (ch1 >= '5') {
                                    int pos = buf.length() - 1;
                                    boolean flag = false;
                                    while (pos >= 0) {
                                        int ch = (int) buf.charAt(pos);
                                        if (ch >= '0' && ch <= '9') {
                                            if (ch == '9') {
                                                buf.deleteCharAt(pos);
                                                buf.insert(pos, '0');
                                            } else {
                                                buf.deleteCharAt(pos);
                                                buf.insert(pos, (char) (ch + 1));
                                                flag = true;
                                                break;
                                            }
                                        }
                                        --pos;
                                    }
                                    if (!flag) {
                                        pos = result.length() - 1;
                                        flag = false;
                                        while (pos >= 0) {
                                            int ch = (int) result.charAt(pos);
                                            if (ch >= '0' && ch <= '9') {
                                                if (ch == '9') {
                                                    result.deleteCharAt(pos);
                                                    result.insert(pos, '0');
                                                } else {
                                                    result.deleteCharAt(pos);
                                                    result.insert(pos, (char) (ch + 1));
                                                    flag = true;
                                                    break;
                                                }
                                            }
                                            --pos;
                                        }
                                        if (!flag) {
                                            if (value < 0) {
                                                result.insert(1, '1');
                                            } else {
                                                result.insert(0, '1');
                                            }
                                        }
                                    }
                                }
                            } else {
                                buf.append(fractionDigits.charAt(fractionIndex));
                            }
                        } else {
                            buf.append(fractionDigits.charAt(fractionIndex));
                        }
                        ++fractionIndex;
                    } else if (temp.charAt(i) == '0') {
                        // Decimal digits are exhausted: '0' pads with '0', '?' with two spaces,
                        // and other placeholders add nothing.
                        buf.append('0');
                    } else if (temp.charAt(i) == '?') {
                        buf.append(' ');
                        buf.append(' ');
                    }
                }

                // Moves the rounding point to the next decimal token.
                --fractionCount;
            }
        }
    }

    /**
     * Renders a fraction pattern into result and returns false, with hasError set, for patterns it
     * rejects. The text before the first '/' is split at its last space into a whole-number
     * pattern and a numerator pattern. The denominator is either fixed digits or placeholders. The
     * value is converted to a whole part, numerator and denominator, and each piece is rendered by
     * calling formatPattern() with digits preloaded.
     */
    private boolean formatFraction(String pattern) {
        isFraction = true;
        int slash = pattern.indexOf('/');
        // A '/' as the last character leaves no denominator to render.
        if (pattern.length() == slash + 1) {
            hasError = true;
            return false;
        }
        String numerator = pattern.substring(0, slash);
        String denominator = pattern.substring(slash + 1);
        slash = numerator.lastIndexOf(' ');
        String wholeNumberPattern = null;
        if (slash != -1) {
            // The whole-number pattern keeps its trailing space, so that space is rendered between
            // the whole part and the numerator.
            wholeNumberPattern = numerator.substring(0, slash + 1);
            numerator = numerator.substring(slash + 1);
        }
        boolean withDigits = false;
        boolean withQuestionMarks = false;
        int count = 0;
        // Classifies the denominator. withDigits covers '0', '#' and '?' placeholders, counted in
        // count; withQuestionMarks covers characters FormatSymbols.isDigit() accepts, which are
        // then parsed as a fixed denominator. Mixing the two kinds, or containing '/', 'E', ',' or
        // '.', is rejected.
        for (int i = 0, len = denominator.length(); i < len; ++i) {
            char ch = denominator.charAt(i);
            if (ch == '/' || ch == 'E' || ch == ',' || ch == '.') {
                hasError = true;
                return false;
            }
            if (!withDigits) {
                withDigits = ((ch == '0' && withQuestionMarks == false) ||
                        (ch == '#') || (ch == '?'));
            }
            if (!withQuestionMarks) {
                withQuestionMarks = FormatSymbols.isDigit(ch);
            }
            if (withDigits && withQuestionMarks) {
                hasError = true;
                return false;
            }
            if (withDigits) {
                if (ch == '0' || ch == '#' || ch == '?') {
                    ++count;
                }
            } else if (withQuestionMarks) {
                if (!FormatSymbols.isDigit(ch)) {
                    hasError = true;
                    return false;
                }
            }
        }
        if (!withQuestionMarks && !withDigits) {
            hasError = true;
            return false;
        }
        double whols = 0;
        int nums = 0, denoms = 0;
        // Fixed denominator: the truncated magnitude is the whole part, and the remainder is
        // rounded to the nearest multiple of 1/denoms. A numerator that rounds up to denoms
        // carries into the whole part. Example: 2.97 over 4 gives round(3.88) = 4, so the whole
        // part is 3 and the numerator 0.
        if (withQuestionMarks) {
            try {
                denoms = Integer.parseInt(denominator);
            } catch (NumberFormatException e) {
                hasError = true;
                return false;
            }
            double v = value > 0 ? Math.floor(value) : Math.ceil(value);
            double f = Math.abs(value - v);
            whols = Math.abs(v);
            nums = (int) Math.round(f * denoms);
            if (nums == denoms) {
                whols += 1;
                nums = 0;
            }
        } else if (withDigits) {
            // Placeholder denominator: the largest allowed denominator has as many 9s as there are
            // placeholders, capped at six 9s. Example: two placeholders give 99, and seven give
            // 999999.
            int max = 9;
            if (count > 5) {
                count = 5;
            } else {
                --count;
            }
            for (int i = 0; i < count; ++i) {
                max = max * 10 + 9;
            }
            // EFraction supplies the whole part, numerator and denominator for value within that
            // bound; only the magnitude of the whole part is kept.
            EFraction fr = new EFraction();
            fr.processFraction(value, max);
            whols = Math.abs(fr.getIntegerPart());
            nums = fr.getNumerator();
            denoms = fr.getDemominator();
        }
        // Without a whole-number pattern, the whole part is folded into an improper fraction and
        // passed through EFraction.reduceFraction(). Example: 2 and 1/4 becomes 9 over 4 before
        // reduction.
        if (wholeNumberPattern == null) {
            int result[] = EFraction.reduceFraction(nums + (int) whols * denoms, denoms);
            nums = result[0];
            denoms = result[1];
        } else if (wholeNumberPattern.indexOf('0') == -1 && wholeNumberPattern.indexOf('#') == -1 &&
                wholeNumberPattern.indexOf('?') == -1) {
            // A whole-number pattern with no '0', '#' or '?' cannot show the whole part, so it is
            // folded into the numerator without reduction.
            nums += (int) whols * denoms;
        }
        if (wholeNumberPattern != null) {
            if (wholeNumberPattern.length() != 0) {
                digits.setLength(0);
                fractionDigits.setLength(0);
                // The whole part is written when it is nonzero or when the numerator is zero, so a
                // value with no fraction still shows its whole number. A zero whole part beside a
                // fraction leaves digits empty, and a '#' then prints nothing.
                if (whols != 0 || nums == 0) {
                    NumberFormatter.appendFormatted(digits, whols, 0, 0, -1, 0, false);
                }
                // Reversed into the least-significant-first order the integer pass expects;
                // isFraction stops prepareDigits() from overwriting it.
                digits.reverse();
                digitIndex = 0;
                fractionIndex = 0;
                formatPattern(wholeNumberPattern);
            }
        }
        // A nonzero numerator is rendered through the numerator pattern and followed by '/'. A
        // zero numerator is replaced by two spaces per numerator pattern character plus one for
        // the slash, which keeps the width.
        if (nums != 0) {
            digits.setLength(0);
            fractionDigits.setLength(0);
            NumberFormatter.appendFormatted(digits, nums, 0, 0, -1, 0, false);
            digits.reverse();
            digitIndex = 0;
            fractionIndex = 0;
            formatPattern(numerator);
            result.append('/');
        } else {
            for (int i = 0, len = numerator.length(); i < len; ++i) {
                result.append(' ');
                result.append(' ');
            }
            result.append(' ');
        }
        // A fixed denominator is written as plain digits. A placeholder denominator is rendered
        // with isDenominator set, so its tokens are read in order from fractionDigits.
        if (nums != 0) {
            digits.setLength(0);
            fractionDigits.setLength(0);
            fractionDigits.append(denoms);
            digitIndex = 0;
            fractionIndex = 0;
            if (withQuestionMarks) {
                result.append(fractionDigits);
            } else {
                isDenominator = true;
                formatPattern(denominator);
                isDenominator = false;
            }
        } else if (withQuestionMarks) {
            // With a zero numerator the denominator is also blanked: two spaces per character
            // currently in fractionDigits for a fixed denominator, or per denominator pattern
            // character otherwise.
            for (int i = 0, len = fractionDigits.length(); i < len; ++i) {
                result.append(' ');
                result.append(' ');
            }
        } else {
            for (int i = 0, len = denominator.length(); i < len; ++i) {
                result.append(' ');
                result.append(' ');
            }
        }
        return true;
    }

    /**
     * Renders a pattern containing "E+" or "E-". The mantissa pattern before the marker gets one
     * integer digit from NumberFormatter.appendMantissa(), with the remaining digits as decimals.
     * Then 'E', a sign and the exponent are written, the exponent through the pattern after the
     * marker. The sign written depends only on the exponent, so "E-" in the pattern still prints
     * "E+" for exponents of zero or more.
     */
    private void formatScientific(String pattern) {
        isScientific = true;
        // When only one marker is present, its indexOf call returns the larger value, so max()
        // picks that marker.
        int index = Math.max(pattern.indexOf("E+"), pattern.indexOf("E-"));
        String mantiss = pattern.substring(0, index);
        String exponentPattern = pattern.substring(index + 2);
        digits.setLength(0);
        fractionDigits.setLength(0);
        NumberFormatter.appendMantissa(digits, value);
        // The first mantissa character is the integer digit; a single digit needs no reversing.
        if (digits.length() > 1) {
            fractionDigits.append(digits.substring(1));
            digits.delete(1, digits.length());
        }
        digitIndex = 0;
        fractionIndex = 0;
        formatPattern(mantiss);
        // Rounding the mantissa can carry it to 10. The first '0' in result is then removed and
        // the exponent raised by one. Example: 9.96 with "0.0E+00" renders "10.0", which becomes
        // "1.0", and the exponent goes from 0 to 1, giving "1.0E+01".
        boolean isRound = result.indexOf("10.0") != -1 || (formatInfo.getSection2Count() == 0 && result.indexOf("10") != -1);
        if (isRound) {
            result.deleteCharAt(result.indexOf("0"));
        }
        exponent = NumberFormatter.getExponent(value);

        exponent = isRound ? exponent + 1 : exponent;

        if (exponent >= 0) {
            result.append("E+");
        } else {
            result.append("E-");
        }
        // The exponent's digits are loaded reversed and rendered by the integer pass of the
        // exponent pattern, so "00" pads 1 to "01".
        digits.setLength(0);
        fractionDigits.setLength(0);
        digits.append(Math.abs(exponent));
        digits.reverse();
        digitIndex = 0;
        fractionIndex = 0;
        formatPattern(exponentPattern);
    }

    /**
     * Loads value's digits for a plain numeric pattern: text after '.' goes to fractionDigits, and
     * the integer digits are reversed. Zero leaves both buffers empty. It is skipped for fraction
     * and scientific rendering, whose callers preload the buffers and cursors themselves.
     */
    private void prepareDigits() {
        if (!isScientific && !isFraction) {
            digits.setLength(0);
            fractionDigits.setLength(0);
            if (value != 0) {
                // Passes the parser's percent flag to NumberFormatter along with the value.
                NumberFormatter.appendDigits(digits, value, formatInfo.isPercent());
                int decimalIndex = digits.indexOf(".");
                if (decimalIndex != -1) {
                    if (decimalIndex + 1 < digits.length()) {
                        fractionDigits.append(digits.substring(decimalIndex + 1));
                        digits.delete(decimalIndex, digits.length());
                    }
                }
                digits.reverse();
            }
            digitIndex = 0;
            fractionIndex = 0;
        }
    }

    private void appendSpace(StringBuffer buf) {
        buf.append(' ');
    }

    /**
     * Writes the day of month through SSResourceObjectCons.SIMPLE_NUMBER indexed by the day
     * number. Like every date appender, it writes nothing when isOutOfDateRange() holds and writes
     * the General fallback when a condition failed.
     */
    private void appendDay(StringBuffer buf) {
        if (isOutOfDateRange()) {
            return;
        }
        if (hasCondition && !conditionMet) {
            if (!generalWritten) {
                buf.append(formatGeneral(value));
                generalWritten = true;
            }
        } else {
            int day;
            try {
                day = Integer.parseInt(dateParts[2]);
            } catch (NumberFormatException e) {
                hasError = true;
                return;
            }
            buf.append(SSResourceObjectCons.SIMPLE_NUMBER[day]);
        }
    }

    /**
     * Writes the 1-based month from dateParts[1] through SIMPLE_NUMBER, with the same range and
     * condition guards.
     */
    private void appendMonth(StringBuffer buf) {
        if (isOutOfDateRange()) {
            return;
        }
        if (hasCondition && !conditionMet) {
            if (!generalWritten) {
                buf.append(formatGeneral(value));
                generalWritten = true;
            }
        } else {
            int month;
            try {
                month = Integer.parseInt(dateParts[1]);
            } catch (NumberFormatException e) {
                hasError = true;
                return;
            }
            buf.append(SSResourceObjectCons.SIMPLE_NUMBER[month]);
        }
    }

    /**
     * Finds the weekday index by matching dateParts[3] against THREE_WORD_WEEK and writes the
     * matching CHINESE_ALL_WORD_WEEK entry; nothing is written if no entry matches.
     */
    private void appendWeekday(StringBuffer buf) {
        if (isOutOfDateRange()) {
            return;
        }
        if (hasCondition && !conditionMet) {
            if (!generalWritten) {
                buf.append(formatGeneral(value));
                generalWritten = true;
            }
        } else {
            for (int i = 0; i < 7; ++i) {
                if (dateParts[3].equals(SSResourceObjectCons.THREE_WORD_WEEK[i])) {
                    buf.append(SSResourceObjectCons.CHINESE_ALL_WORD_WEEK[i]);
                    break;
                }
            }
        }
    }

    /**
     * Writes the year. A token of two characters or fewer keeps only the year text after its first
     * two characters, so a four-digit year gives its last two digits. In a Chinese numeral mode,
     * each digit is mapped through the small-case or big-case digit array.
     */
    private void appendYear(StringBuffer buf, Token token) {
        if (isOutOfDateRange()) {
            return;
        }
        if (hasCondition && !conditionMet) {
            if (!generalWritten) {
                buf.append(formatGeneral(value));
                generalWritten = true;
            }
        } else {
            String value;
            if (token.text.length() <= 2) {
                value = dateParts[0].substring(2);
            } else {
                value = dateParts[0];
            }
            if (useChineseSimplified) {
                int ivalue;
                int len = value.length();
                for (int i = 0; i < len; ++i) {
                    ivalue = value.charAt(i) - '0';
                    buf.append(SSResourceObjectCons.CHINESE_SMALLCASE_NUMBER[ivalue]);
                }
            } else if (useChineseTraditional) {
                int ivalue;
                int len = value.length();
                for (int i = 0; i < len; ++i) {
                    ivalue = value.charAt(i) - '0';
                    buf.append(SSResourceObjectCons.CHINESE_BIGCASE_NUMBER[ivalue]);
                }
            } else {
                buf.append(value);
            }
        }
    }

    /**
     * Uses the same year selection as appendYear() but always maps each digit through
     * CHINESE_SMALLCASE_NUMBER.
     */
    private void appendYearDigits(StringBuffer buf, Token token) {
        if (isOutOfDateRange()) {
            return;
        }
        if (hasCondition && !conditionMet) {
            if (!generalWritten) {
                buf.append(formatGeneral(value));
                generalWritten = true;
            }
        } else {
            String value;
            int ivalue;
            if (token.text.length() <= 2) {
                value = dateParts[0].substring(2);
            } else {
                value = dateParts[0];
            }
            int len = value.length();
            for (int i = 0; i < len; ++i) {
                ivalue = value.charAt(i) - '0';
                buf.append(SSResourceObjectCons.CHINESE_SMALLCASE_NUMBER[ivalue]);
            }
        }
    }

    /**
     * Writes an era name from JAPAN_YEAR_STRING[4..7] followed by the year within that era. The
     * year is rebased to year minus 1900 and compared with cut-offs at 12/7/30, 26/12/25 and
     * 89/1/8 (rebased year/month/day). Each band applies an offset so that its cut-off year counts
     * as 1; for example, rebased 26 on or after the second cut-off gives 26 - 25 = 1.
     */
    private void appendEraYear(StringBuffer buf) {
        if (isOutOfDateRange()) {
            return;
        }
        if (hasCondition && !conditionMet) {
            if (!generalWritten) {
                buf.append(formatGeneral(value));
                generalWritten = true;
            }
        } else {
            int year, month, day;
            try {
                year = Integer.parseInt(dateParts[0]);
                month = Integer.parseInt(dateParts[1]);
                day = Integer.parseInt(dateParts[2]);
            } catch (NumberFormatException e) {
                hasError = true;
                return;
            }
            String japanYear;
            year = year - 1900;
            // Example: rebased year 12 with month 7 and day 29 stays in the first band and gets 12
            // + 33; day 30 moves to the second band, giving 12 - 11 = 1.
            if (year < 12 || (year == 12 && month < 7) || (year == 12 && month == 7 && day < 30)) {
                year += 33;
                japanYear = SSResourceObjectCons.JAPAN_YEAR_STRING[4];
            } else if (year < 26 || (year == 26 && month < 12) || (year == 26 && month == 12 && day < 25)) {
                year -= 11;
                japanYear = SSResourceObjectCons.JAPAN_YEAR_STRING[5];
            } else if (year < 89 || (year == 89 && month < 1) || (year == 89 && month == 1 && day < 8)) {
                year -= 25;
                japanYear = SSResourceObjectCons.JAPAN_YEAR_STRING[6];
            } else {
                year -= 88;
                japanYear = SSResourceObjectCons.JAPAN_YEAR_STRING[7];
            }
            buf.append(japanYear);
            buf.append(year);
        }
    }

    /**
     * Uses the same era arithmetic as appendEraYear(), but takes its names from
     * JAPAN_YEAR_STRING[0..3].
     */
    private void appendEraYearShort(StringBuffer buf) {
        if (isOutOfDateRange()) {
            return;
        }
        if (hasCondition && !conditionMet) {
            if (!generalWritten) {
                buf.append(formatGeneral(value));
                generalWritten = true;
            }
        } else {
            int year, month, day;
            try {
                year = Integer.parseInt(dateParts[0]);
                month = Integer.parseInt(dateParts[1]);
                day = Integer.parseInt(dateParts[2]);
            } catch (NumberFormatException e) {
                hasError = true;
                return;
            }
            String japanYear;
            year = year - 1900;
            if (year < 12 || (year == 12 && month < 7) || (year == 12 && month == 7 && day < 30)) {
                year += 33;
                japanYear = SSResourceObjectCons.JAPAN_YEAR_STRING[0];
            } else if (year < 26 || (year == 26 && month < 12) || (year == 26 && month == 12 && day < 25)) {
                year -= 11;
                japanYear = SSResourceObjectCons.JAPAN_YEAR_STRING[1];
            } else if (year < 89 || (year == 89 && month < 1) || (year == 89 && month == 1 && day < 8)) {
                year -= 25;
                japanYear = SSResourceObjectCons.JAPAN_YEAR_STRING[2];
            } else {
                year -= 88;
                japanYear = SSResourceObjectCons.JAPAN_YEAR_STRING[3];
            }
            buf.append(japanYear);
            buf.append(year);
        }
    }

    /**
     * Writes only the era name chosen by the same cut-offs from JAPAN_YEAR_STRING[4..7]: the whole
     * string when fullName is true, otherwise its first character.
     */
    private void appendJapaneseYear(StringBuffer buf, boolean fullName) {
        if (isOutOfDateRange()) {
            return;
        }
        if (hasCondition && !conditionMet) {
            if (!generalWritten) {
                buf.append(formatGeneral(value));
                generalWritten = true;
            }
        } else {
            int year, month, day;
            try {
                year = Integer.parseInt(dateParts[0]);
                month = Integer.parseInt(dateParts[1]);
                day = Integer.parseInt(dateParts[2]);
            } catch (NumberFormatException e) {
                hasError = true;
                return;
            }
            String japanYear;
            year = year - 1900;
            if (year < 12 || (year == 12 && month < 7) || (year == 12 && month == 7 && day < 30)) {
                japanYear = SSResourceObjectCons.JAPAN_YEAR_STRING[4];
            } else if (year < 26 || (year == 26 && month < 12) || (year == 26 && month == 12 && day < 25)) {
                japanYear = SSResourceObjectCons.JAPAN_YEAR_STRING[5];
            } else if (year < 89 || (year == 89 && month < 1) || (year == 89 && month == 1 && day < 8)) {
                japanYear = SSResourceObjectCons.JAPAN_YEAR_STRING[6];
            } else {
                japanYear = SSResourceObjectCons.JAPAN_YEAR_STRING[7];
            }
            if (fullName) {
                buf.append(japanYear);
            } else {
                buf.append(japanYear.charAt(0));
            }
        }
    }

    /**
     * Writes the era name from JAPAN_YEAR_STRING[4..7] followed by the era year, formatted through
     * ESpecial with "[DBNum1]General".
     */
    private void appendEraWithNumber(StringBuffer buf) {
        if (isOutOfDateRange()) {
            return;
        }
        if (hasCondition && !conditionMet) {
            if (!generalWritten) {
                buf.append(formatGeneral(value));
                generalWritten = true;
            }
        } else {
            int year, month, day;
            try {
                year = Integer.parseInt(dateParts[0]);
                month = Integer.parseInt(dateParts[1]);
                day = Integer.parseInt(dateParts[2]);
            } catch (NumberFormatException e) {
                hasError = true;
                return;
            }
            String japanYear;
            year = year - 1900;
            if (year < 12 || (year == 12 && month < 7) || (year == 12 && month == 7 && day < 30)) {
                year += 33;
                japanYear = SSResourceObjectCons.JAPAN_YEAR_STRING[4];
            } else if (year < 26 || (year == 26 && month < 12) || (year == 26 && month == 12 && day < 25)) {
                year -= 11;
                japanYear = SSResourceObjectCons.JAPAN_YEAR_STRING[5];
            } else if (year < 89 || (year == 89 && month < 1) || (year == 89 && month == 1 && day < 8)) {
                year -= 25;
                japanYear = SSResourceObjectCons.JAPAN_YEAR_STRING[6];
            } else {
                year -= 88;
                japanYear = SSResourceObjectCons.JAPAN_YEAR_STRING[7];
            }
            buf.append(japanYear);

            ESpecial sp = new ESpecial();
            sp.formatResult(Math.abs(year), "[DBNum1]General", font, TextFontCache.getFontSetInfo(font), textStyle, precision, minDigits, useGrouping, formatFlags);
            String s = sp.getNumberResult().getCellString();
            buf.append(s);
        }
    }

    /**
     * Writes only the era name from JAPAN_YEAR_STRING[0..3], using the same cut-offs as the other
     * era appenders.
     */
    private void appendEraName(StringBuffer buf) {
        if (isOutOfDateRange()) {
            return;
        }
        if (hasCondition && !conditionMet) {
            if (!generalWritten) {
                buf.append(formatGeneral(value));
                generalWritten = true;
            }
        } else {
            int year, month, day;
            try {
                year = Integer.parseInt(dateParts[0]);
                month = Integer.parseInt(dateParts[1]);
                day = Integer.parseInt(dateParts[2]);
            } catch (NumberFormatException e) {
                hasError = true;
                return;
            }
            String japanYear;
            year = year - 1900;
            if (year < 12 || (year == 12 && month < 7) || (year == 12 && month == 7 && day < 30)) {
                japanYear = SSResourceObjectCons.JAPAN_YEAR_STRING[0];
            } else if (year < 26 || (year == 26 && month < 12) || (year == 26 && month == 12 && day < 25)) {
                japanYear = SSResourceObjectCons.JAPAN_YEAR_STRING[1];
            } else if (year < 89 || (year == 89 && month < 1) || (year == 89 && month == 1 && day < 8)) {
                japanYear = SSResourceObjectCons.JAPAN_YEAR_STRING[2];
            } else {
                japanYear = SSResourceObjectCons.JAPAN_YEAR_STRING[3];
            }
            buf.append(japanYear);
        }
    }

    /**
     * Chooses the month form by token length: 1 gives the plain number, 2 a number padded to two
     * places, 3 the three-letter arrays, 4 the full-name arrays, 5 ONE_WORD_MONTH, and longer
     * ALL_WORD_MONTH. Chinese numeral modes swap in SIMPLE_NUMBER or TRADITION_NUMBER with '○' or
     * '零' as padding. Name arrays are indexed month - 1 because dateParts[1] is 1-based.
     */
    private void appendMonthName(StringBuffer buf, Token token) {
        if (isOutOfDateRange()) {
            return;
        }
        if (hasCondition && !conditionMet) {
            if (!generalWritten) {
                buf.append(formatGeneral(value));
                generalWritten = true;
            }
        } else {
            int max = token.text.length();
            int month;
            try {
                month = Integer.parseInt(dateParts[1]);
            } catch (NumberFormatException e) {
                hasError = true;
                return;
            }
            switch (max) {
                case 1:
                    if (useChineseSimplified) {
                        buf.append(SSResourceObjectCons.SIMPLE_NUMBER[month]);
                    } else if (useChineseTraditional) {
                        buf.append(SSResourceObjectCons.TRADITION_NUMBER[month]);
                    } else {
                        buf.append(month);
                    }
                    break;
                case 2:
                    if (useChineseSimplified) {
                        if (month <= 9) {
                            buf.append('○');
                        }
                        buf.append(SSResourceObjectCons.SIMPLE_NUMBER[month]);
                    } else if (useChineseTraditional) {
                        if (month <= 9) {
                            buf.append('零');
                        }
                        buf.append(SSResourceObjectCons.TRADITION_NUMBER[month]);
                    } else {
                        if (month <= 9) {
                            buf.append('0');
                        }
                        buf.append(month);
                    }
                    break;
                case 3:
                    if (useFrench) {
                        buf.append(SSResourceObjectCons.FRENCH_THREE_WORD_MONTH[month - 1]);
                    } else {
                        buf.append(SSResourceObjectCons.THREE_WORD_MONTH[month - 1]);
                    }
                    break;
                case 4:
                    if (useFrench) {
                        buf.append(SSResourceObjectCons.FRENCH_ALL_WORD_MONTH[month - 1]);
                    } else {
                        buf.append(SSResourceObjectCons.ALL_WORD_MONTH[month - 1]);
                    }
                    break;
                case 5:
                    buf.append(SSResourceObjectCons.ONE_WORD_MONTH[month - 1]);
                    break;
                default:
                    buf.append(SSResourceObjectCons.ALL_WORD_MONTH[month - 1]);
                    break;
            }
        }
    }

    /**
     * Token lengths 1 and 2 write the day of month from dateParts[2], padded for length 2. Length
     * 3 writes a short weekday name and longer tokens a full one, found by matching dateParts[3]
     * in THREE_WORD_WEEK. French is checked before Japanese, and Japanese before simplified
     * Chinese.
     */
    private void appendWeekdayName(StringBuffer buf, Token token) {
        if (isOutOfDateRange()) {
            return;
        }
        if (hasCondition && !conditionMet) {
            if (!generalWritten) {
                buf.append(formatGeneral(value));
                generalWritten = true;
            }
        } else {
            int max = token.text.length();
            int day;
            try {
                day = Integer.parseInt(dateParts[2]);
            } catch (NumberFormatException e) {
                hasError = true;
                return;
            }
            switch (max) {
                case 1:
                    if (useChineseSimplified) {
                        buf.append(SSResourceObjectCons.SIMPLE_NUMBER[day]);
                    } else if (useChineseTraditional) {
                        buf.append(SSResourceObjectCons.TRADITION_NUMBER[day]);
                    } else {
                        buf.append(day);
                    }
                    break;
                case 2:
                    if (useChineseSimplified) {
                        if (day <= 9) {
                            buf.append('○');
                        }
                        buf.append(SSResourceObjectCons.SIMPLE_NUMBER[day]);
                    } else if (useChineseTraditional) {
                        if (day <= 9) {
                            buf.append('零');
                        }
                        buf.append(SSResourceObjectCons.TRADITION_NUMBER[day]);
                    } else {
                        if (day <= 9) {
                            buf.append('0');
                        }
                        buf.append(day);
                    }
                    break;
                case 3:
                    for (int i = 0; i < 7; ++i) {
                        if (dateParts[3].equals(SSResourceObjectCons.THREE_WORD_WEEK[i])) {
                            if (useFrench) {
                                buf.append(SSResourceObjectCons.FRENCH_THREE_WORD_WEEK[i]);
                            } else if (useJapanese) {
                                buf.append(SSResourceObjectCons.JAPANESE_WORD_WEEK[i]);
                            } else if (useChineseSimplified) {
                                buf.append(SSResourceObjectCons.CHINESE_WORD_WEEK[i]);
                            } else {
                                buf.append(SSResourceObjectCons.THREE_WORD_WEEK[i]);
                            }
                            break;
                        }
                    }
                    break;
                case 4:
                    for (int i = 0; i < 7; ++i) {
                        if (dateParts[3].equals(SSResourceObjectCons.THREE_WORD_WEEK[i])) {
                            if (useFrench) {
                                buf.append(SSResourceObjectCons.FRENCH_ALL_WORD_WEEK[i]);
                            } else if (useJapanese) {
                                buf.append(SSResourceObjectCons.JAPANESE_ALL_WORD_WEEK[i]);
                            } else if (useChineseSimplified) {
                                buf.append(SSResourceObjectCons.CHINESE_ALL_WORD_WEEK[i]);
                            } else {
                                buf.append(SSResourceObjectCons.ALL_WORD_WEEK[i]);
                            }
                            break;
                        }
                    }
                    break;
                default:
                    for (int i = 0; i < 7; ++i) {
                        if (dateParts[3].equals(SSResourceObjectCons.THREE_WORD_WEEK[i])) {
                            if (useFrench) {
                                buf.append(SSResourceObjectCons.FRENCH_ALL_WORD_WEEK[i]);
                            } else if (useJapanese) {
                                buf.append(SSResourceObjectCons.JAPANESE_ALL_WORD_WEEK[i]);
                            } else if (useChineseSimplified) {
                                buf.append(SSResourceObjectCons.CHINESE_ALL_WORD_WEEK[i]);
                            } else {
                                buf.append(SSResourceObjectCons.ALL_WORD_WEEK[i]);
                            }
                            break;
                        }
                    }
                    break;
            }
        }
    }

    /**
     * Writes HOUR_OF_DAY from the calendar, mapped to 1..12 when the pattern has an AM/PM marker:
     * 0 becomes 12 and 15 becomes 3. A one-character token is unpadded; longer tokens put one
     * padding character before values up to 9.
     */
    private void appendHour(StringBuffer buf, Token token) {
        if (isOutOfDateRange()) {
            return;
        }
        if (hasCondition && !conditionMet) {
            if (!generalWritten) {
                buf.append(formatGeneral(value));
                generalWritten = true;
            }
        } else {
            int max = token.text.length();
            int hour;
            try {
                hour = calendar.get(Calendar.HOUR_OF_DAY);
            } catch (NumberFormatException e) {
                hasError = true;
                return;
            }
            if (use12HourClock) {
                hour %= 12;
                if (hour == 0) {
                    hour = 12;
                }
            }
            switch (max) {
                case 1:
                    if (useChineseSimplified) {
                        buf.append(SSResourceObjectCons.SIMPLE_NUMBER[hour]);
                    } else if (useChineseTraditional) {
                        buf.append(SSResourceObjectCons.TRADITION_NUMBER[hour]);
                    } else {
                        buf.append(hour);
                    }
                    break;
                case 2:
                    if (useChineseSimplified) {
                        if (hour <= 9) {
                            buf.append('○');
                        }
                        buf.append(SSResourceObjectCons.SIMPLE_NUMBER[hour]);
                    } else if (useChineseTraditional) {
                        if (hour <= 9) {
                            buf.append('零');
                        }
                        buf.append(SSResourceObjectCons.TRADITION_NUMBER[hour]);
                    } else {
                        if (hour <= 9) {
                            buf.append('0');
                        }
                        buf.append(hour);
                    }
                    break;
                default:
                    if (useChineseSimplified) {
                        if (hour <= 9) {
                            buf.append('○');
                        }
                        buf.append(SSResourceObjectCons.SIMPLE_NUMBER[hour]);
                    } else if (useChineseTraditional) {
                        if (hour <= 9) {
                            buf.append('零');
                        }
                        buf.append(SSResourceObjectCons.TRADITION_NUMBER[hour]);
                    } else {
                        if (hour <= 9) {
                            buf.append('0');
                        }
                        buf.append(hour);
                    }
                    break;
            }
        }
    }

    /**
     * Applies the same padding and numeral rules as appendHour() to the calendar's MINUTE field.
     */
    private void appendMinute(StringBuffer buf, Token token) {
        if (isOutOfDateRange()) {
            return;
        }
        if (hasCondition && !conditionMet) {
            if (!generalWritten) {
                buf.append(formatGeneral(value));
                generalWritten = true;
            }
        } else {
            int max = token.text.length();
            int minute;
            try {
                minute = calendar.get(Calendar.MINUTE);
            } catch (NumberFormatException e) {
                hasError = true;
                return;
            }
            switch (max) {
                case 1:
                    if (useChineseSimplified) {
                        buf.append(SSResourceObjectCons.SIMPLE_NUMBER[minute]);
                    } else if (useChineseTraditional) {
                        buf.append(SSResourceObjectCons.TRADITION_NUMBER[minute]);
                    } else {
                        buf.append(minute);
                    }
                    break;
                case 2:
                    if (useChineseSimplified) {
                        if (minute <= 9) {
                            buf.append('○');
                        }
                        buf.append(SSResourceObjectCons.SIMPLE_NUMBER[minute]);
                    } else if (useChineseTraditional) {
                        if (minute <= 9) {
                            buf.append('零');
                        }
                        buf.append(SSResourceObjectCons.TRADITION_NUMBER[minute]);
                    } else {
                        if (minute <= 9) {
                            buf.append('0');
                        }
                        buf.append(minute);
                    }
                    break;
                default:
                    if (useChineseSimplified) {
                        if (minute <= 9) {
                            buf.append('○');
                        }
                        buf.append(SSResourceObjectCons.SIMPLE_NUMBER[minute]);
                    } else if (useChineseTraditional) {
                        if (minute <= 9) {
                            buf.append('零');
                        }
                        buf.append(SSResourceObjectCons.TRADITION_NUMBER[minute]);
                    } else {
                        if (minute <= 9) {
                            buf.append('0');
                        }
                        buf.append(minute);
                    }
                    break;
            }
        }
    }

    /**
     * Applies the same padding and numeral rules as appendHour() to the calendar's SECOND field.
     */
    private void appendSecond(StringBuffer buf, Token token) {
        if (isOutOfDateRange()) {
            return;
        }
        if (hasCondition && !conditionMet) {
            if (!generalWritten) {
                buf.append(formatGeneral(value));
                generalWritten = true;
            }
        } else {
            int max = token.text.length();
            int second;
            try {
                second = calendar.get(Calendar.SECOND);
            } catch (NumberFormatException e) {
                hasError = true;
                return;
            }
            switch (max) {
                case 1:
                    if (useChineseSimplified) {
                        buf.append(SSResourceObjectCons.SIMPLE_NUMBER[second]);
                    } else if (useChineseTraditional) {
                        buf.append(SSResourceObjectCons.TRADITION_NUMBER[second]);
                    } else {
                        buf.append(second);
                    }
                    break;
                case 2:
                    if (useChineseSimplified) {
                        if (second <= 9) {
                            buf.append('○');
                        }
                        buf.append(SSResourceObjectCons.SIMPLE_NUMBER[second]);
                    } else if (useChineseTraditional) {
                        if (second <= 9) {
                            buf.append('零');
                        }
                        buf.append(SSResourceObjectCons.TRADITION_NUMBER[second]);
                    } else {
                        if (second <= 9) {
                            buf.append('0');
                        }
                        buf.append(second);
                    }
                    break;
                default:
                    if (useChineseSimplified) {
                        if (second <= 9) {
                            buf.append('○');
                        }
                        buf.append(SSResourceObjectCons.SIMPLE_NUMBER[second]);
                    } else if (useChineseTraditional) {
                        if (second <= 9) {
                            buf.append('零');
                        }
                        buf.append(SSResourceObjectCons.TRADITION_NUMBER[second]);
                    } else {
                        if (second <= 9) {
                            buf.append('0');
                        }
                        buf.append(second);
                    }
                    break;
            }
        }
    }

    /**
     * Writes the sub-second part. MILLISECOND is scaled to the pattern precision: divided by 10
     * when getDecimalDigits() is 5 and by 100 when it is 4, so 345 becomes 3 at precision 4.
     * Chinese modes write through the numeral arrays and return early; the other paths pad by
     * token length and finish with NumberFormatter.appendFormatted().
     */
    private void appendMillisecond(StringBuffer buf, Token token) {
        if (isOutOfDateRange()) {
            return;
        }
        if (hasCondition && !conditionMet) {
            if (!generalWritten) {
                buf.append(formatGeneral(value));
                generalWritten = true;
            }
        } else {
            int max = token.text.length();
            int millis;
            try {
                millis = calendar.get(Calendar.MILLISECOND);
                if (formatInfo.getDecimalDigits() == 5) {
                    millis /= 10;
                } else if (formatInfo.getDecimalDigits() == 4) {
                    millis /= 100;
                }
            } catch (NumberFormatException e) {
                hasError = true;
                return;
            }
            switch (max) {
                case 1:
                    if (useChineseSimplified) {
                        buf.append(SSResourceObjectCons.SIMPLE_NUMBER[millis]);
                        return;
                    } else if (useChineseTraditional) {
                        buf.append(SSResourceObjectCons.TRADITION_NUMBER[millis]);
                        return;
                    }
                    break;
                case 2:
                    if (useChineseSimplified) {
                        if (millis <= 9) {
                            buf.append('○');
                        }
                        buf.append(SSResourceObjectCons.SIMPLE_NUMBER[millis]);
                        return;
                    } else if (useChineseTraditional) {
                        if (millis <= 9) {
                            buf.append('零');
                        }
                        buf.append(SSResourceObjectCons.TRADITION_NUMBER[millis]);
                        return;
                    } else {
                        if (millis <= 9) {
                            buf.append('0');
                        }
                    }
                    break;
                case 3:
                    if (useChineseSimplified) {
                        if (millis <= 9) {
                            buf.append('○');
                            buf.append('○');
                            buf.append(SSResourceObjectCons.SIMPLE_NUMBER[millis]);
                            return;
                        } else if (millis <= 99) {
                            buf.append('0');
                        }
                    } else if (useChineseTraditional) {
                        if (millis <= 9) {
                            buf.append('零');
                            buf.append('零');
                            buf.append(SSResourceObjectCons.TRADITION_NUMBER[millis]);
                            return;
                        } else if (millis <= 99) {
                            buf.append('0');
                        }
                    } else {
                        // Pads to three characters before the number is appended: 5 becomes "005"
                        // and 45 becomes "045".
                        if (millis <= 9) {
                            buf.append('0');
                            buf.append('0');
                        } else if (millis <= 99) {
                            buf.append('0');
                        }
                    }
                    break;
            }
            NumberFormatter.appendFormatted(buf, millis, 0, 0, -1, 0, false);
        }
    }

    /**
     * An "AM/PM" token writes a marker chosen by isPm, in Japanese or Chinese wording when the
     * parser reports a CJK date. Other tokens are split at '/': the left text is used for morning
     * and the right text for afternoon, so "A/P" gives "P" after noon. A token without '/' sets
     * hasError.
     */
    private void appendAmPm(StringBuffer buf, Token token) {
        if (isOutOfDateRange()) {
            return;
        }
        if (hasCondition && !conditionMet) {
            if (!generalWritten) {
                buf.append(formatGeneral(value));
                generalWritten = true;
            }
        } else {
            String temp = token.text;
            if (temp.equals("AM/PM")) {
                if (formatInfo.hasCjkDate()) {
                    if (isPm) {
                        buf.append(useJapanese ? "午後" : "下午");
                    } else {
                        buf.append(useJapanese ? "午前" : "上午");
                    }
                } else {
                    if (isPm) {
                        buf.append("PM");
                    } else {
                        buf.append("AM");
                    }
                }
            } else {
                int slash = temp.indexOf('/');
                if (slash == -1) {
                    hasError = true;
                } else {
                    if (isPm) {
                        buf.append(temp.substring(slash + 1));
                    } else {
                        buf.append(temp.substring(0, slash));
                    }
                }
            }
        }
    }

    /**
     * Writes a weekday name looked up through dateParts[3]: three-character tokens use the short
     * arrays and other lengths the full ones. Japanese is tried before French, and the CHINESE
     * arrays are the default.
     */
    private void appendWeekdayShort(StringBuffer buf, Token token) {
        if (isOutOfDateRange()) {
            return;
        }
        if (hasCondition && !conditionMet) {
            if (!generalWritten) {
                buf.append(formatGeneral(value));
                generalWritten = true;
            }
        } else {
            int max = token.text.length();
            if (max == 3) {
                for (int i = 0; i < 7; ++i) {
                    if (dateParts[3].equals(SSResourceObjectCons.THREE_WORD_WEEK[i])) {
                        if (useJapanese) {
                            buf.append(SSResourceObjectCons.JAPANESE_WORD_WEEK[i]);
                        } else if (useFrench) {
                            buf.append(SSResourceObjectCons.FRENCH_THREE_WORD_WEEK[i]);
                        } else {
                            buf.append(SSResourceObjectCons.CHINESE_WORD_WEEK[i]);
                        }
                        break;
                    }
                }
            } else {
                for (int i = 0; i < 7; ++i) {
                    if (dateParts[3].equals(SSResourceObjectCons.THREE_WORD_WEEK[i])) {
                        if (useJapanese) {
                            buf.append(SSResourceObjectCons.JAPANESE_ALL_WORD_WEEK[i]);
                        } else if (useFrench) {
                            buf.append(SSResourceObjectCons.FRENCH_ALL_WORD_WEEK[i]);
                        } else {
                            buf.append(SSResourceObjectCons.CHINESE_ALL_WORD_WEEK[i]);
                        }
                        break;
                    }
                }
            }
        }
    }

    /**
     * Elapsed hours are whole days times 24 plus the hours held in timeOffsetMillis; the cast
     * truncates value to whole days first. Example: 1.5 at millisecond precision has an offset of
     * 43,200,000 ms, giving 24 + 12 = 36. The token length is passed on to
     * NumberFormatter.appendFormatted().
     */
    private void appendElapsedHours(StringBuffer buf, Token token, double value) {
        if (isOutOfDateRange()) {
            return;
        }
        if (hasCondition && !conditionMet) {
            if (!generalWritten) {
                buf.append(formatGeneral(this.value));
                generalWritten = true;
            }
        } else {
            long hours = (long) value * 24 + timeOffsetMillis / 1000 / 60 / 60;
            NumberFormatter.appendFormatted(buf, hours, 3, 0, -1, token.text.length(), false);
        }
    }

    /**
     * Elapsed minutes are whole days times 1440 plus the offset in minutes; for example 0.25 gives
     * 0 + 21,600,000 / 60,000 = 360.
     */
    private void appendElapsedMinutes(StringBuffer buf, Token token, double value) {
        if (isOutOfDateRange()) {
            return;
        }
        if (hasCondition && !conditionMet) {
            if (!generalWritten) {
                buf.append(formatGeneral(this.value));
                generalWritten = true;
            }
        } else {
            long minutes = (long) value * 24 * 60 + timeOffsetMillis / 1000 / 60;
            NumberFormatter.appendFormatted(buf, minutes, 3, 0, -1, token.text.length(), false);
        }
    }

    /**
     * Elapsed seconds are whole days times 86,400 plus the offset in seconds, with any remaining
     * milliseconds dropped by integer division.
     */
    private void appendElapsedSeconds(StringBuffer buf, Token token, double value) {
        if (isOutOfDateRange()) {
            return;
        }
        if (hasCondition && !conditionMet) {
            if (!generalWritten) {
                buf.append(formatGeneral(this.value));
                generalWritten = true;
            }
        } else {
            long seconds = (long) value * 24 * 60 * 60 + timeOffsetMillis / 1000;
            NumberFormatter.appendFormatted(buf, seconds, 3, 0, -1, token.text.length(), false);
        }
    }

    /**
     * Writes the text after '$' up to the first '-', or to the end when there is no '-'; "$ab-12"
     * gives "ab". A token without '$' sets hasError. Outside the decimal and date passes the
     * symbol is reversed so it survives the final reverse.
     */
    private void appendCurrencySymbol(StringBuffer buf, Token token) {
        if (hasCondition && !conditionMet) {
            if (!generalWritten) {
                buf.append(formatGeneral(value));
                generalWritten = true;
            }
        } else {
            String temp = token.text;
            int one = temp.indexOf('$');
            int two = temp.indexOf('-');
            String sym = null;
            if (one == -1) {
                hasError = true;
            } else {
                if (two != -1) {
                    sym = temp.substring(one + 1, two);
                } else {
                    sym = temp.substring(one + 1);
                }
                if (isSecondSection) {
                    buf.append(sym);
                } else {
                    this.temp.setLength(0);
                    this.temp.append(sym);
                    this.temp.reverse();
                    buf.append(this.temp);
                }
            }
        }
    }

    /**
     * Loads the calendar and dateParts from a date serial. The integer part is the day count, and
     * the fractional part becomes timeOffsetMillis, rounded to whole seconds, tenths or hundredths
     * when getDecimalDigits() is 3, 4 or 5, and to milliseconds otherwise. Example: fraction 0.5
     * gives 43,200,000 at every precision. It also sets the DBNum1/DBNum2 numeral modes and the
     * 12-hour flag from the parser.
     */
    private void setDateFromSerial(double serial) {
        useChineseTraditional = formatInfo.hasDbNum2();
        useChineseSimplified = formatInfo.hasDbNum1();
        use12HourClock = formatInfo.hasAmPmMarker();
        int day = (int) serial;
        double fraction = serial - day;
        switch (formatInfo.getDecimalDigits() - 3) {
            case 0:
                timeOffsetMillis = Math.round(fraction * 24 * 60 * 60) * 1000;
                break;
            case 1:
                timeOffsetMillis = Math.round(fraction * 24 * 60 * 60 * 10) * 100;
                break;
            case 2:
                timeOffsetMillis = Math.round(fraction * 24 * 60 * 60 * 100) * 10;
                break;
            default:
                timeOffsetMillis = Math.round(fraction * 24 * 60 * 60 * 1000);
                break;
        }
        // EDate.calendar is a static field of EDate. The fields set below are read back at once
        // and again later by the hour, minute, second and millisecond appenders.
        calendar = EDate.calendar;
        calendar.set(Calendar.DAY_OF_YEAR, day - 1);
        calendar.set(Calendar.MILLISECOND, (int) timeOffsetMillis);
        calendar.set(Calendar.YEAR, 1900);
        calendar.set(Calendar.MONTH, Calendar.JANUARY);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        // dateParts keeps the year as text, the month 1-based, the day of month, and the weekday
        // key the name lookups match against.
        dateParts[0] = String.valueOf(calendar.get(Calendar.YEAR));
        dateParts[1] = String.valueOf(calendar.get(Calendar.MONTH) + 1);
        dateParts[2] = String.valueOf(calendar.get(Calendar.DAY_OF_MONTH));
        dateParts[3] = SSResourceObjectCons.THREE_WORD_WEEK[calendar.get(Calendar.DAY_OF_WEEK) - 1];
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        // isPm follows HOUR_OF_DAY, so hour 12 and later counts as afternoon.
        isPm = (hour >= 12);
    }

    /**
     * Formats v with the "General" format through EText, using this call's fonts and settings;
     * used by every condition fallback and by the plain number path of appendNumber().
     */
    private String formatGeneral(double v) {
        EText temp = new EText(font);
        temp.formatResult(v, "General", font, secondaryFont, textStyle, precision, minDigits, useGrouping,
                formatFlags);
        return temp.getNumberResult().getFormattedString();
    }

    /**
     * Marks the section as conditional and compares value with the number after the first '=',
     * with spaces removed. Empty or unparsable text leaves conditionMet unchanged, which is false
     * after format() unless an earlier condition token set it.
     */
    private void setEqualsCondition(Token token) {
        hasCondition = true;
        String valueStr = token.text.substring(token.text.indexOf('=') + 1).replaceAll(" ", "");
        if (valueStr == null || valueStr.equals("")) {
            return;
        }
        try {
            conditionMet = (value == Double.parseDouble(valueStr));
        } catch (NumberFormatException e) {
        }
    }

    /**
     * Uses >= when the token contains '=' and > otherwise, reading the number after that
     * character; ">= 10" compares against 10, so value 12 meets it.
     */
    private void setGreaterCondition(Token token) {
        hasCondition = true;
        boolean equalCondition = false;
        int index = token.text.indexOf('=');
        if (index == -1) {
            index = token.text.indexOf('>');
        } else {
            equalCondition = true;
        }
        String valueStr = token.text.substring(index + 1).replaceAll(" ", "");
        if (valueStr != null && !valueStr.equals("")) {
            try {
                if (equalCondition) {
                    conditionMet = (value >= Double.parseDouble(valueStr));
                } else {
                    conditionMet = (value > Double.parseDouble(valueStr));
                }
            } catch (NumberFormatException e) {
            }
        }
    }

    /**
     * Mirrors setGreaterCondition() with <= and <, reading the number after '=' or '<'.
     */
    private void setLessCondition(Token token) {
        hasCondition = true;
        boolean equalCondition = false;
        int index = token.text.indexOf('=');
        if (index == -1) {
            index = token.text.indexOf('<');
        } else {
            equalCondition = true;
        }
        String valueStr = token.text.substring(index + 1).replaceAll(" ", "");
        if (valueStr != null && !valueStr.equals("")) {
            try {
                if (equalCondition) {
                    conditionMet = (value <= Double.parseDouble(valueStr));
                } else {
                    conditionMet = (value < Double.parseDouble(valueStr));
                }
            } catch (NumberFormatException e) {
            }
        }
    }

    /**
     * The tags "$-411" and "$-40C" switch on the Japanese and French name tables for tokens
     * rendered later; the tag is ignored while a condition is unmet.
     */
    private void applyLocaleToken(Token token) {
        if (hasCondition && !conditionMet) {
            return;
        }
        String lcid = token.text;
        if (lcid.equalsIgnoreCase("$-411")) {
            useJapanese = true;
        } else if (lcid.equalsIgnoreCase("$-40C")) {
            useFrench = true;
        }
    }

    /**
     * Returns the live result buffer, which the next format() call clears and refills.
     */
    public StringBuffer getResult() {
        return result;
    }

    /**
     * Formats value with formatPattern into the result buffer. It stores the inputs, clears the
     * result and the per-call flags, then picks a section and renders it. It is synchronized
     * because every call reuses this object's buffers and fields; read getResult(), getColor(),
     * hasError(), isNumberRendered() and isFractionFormat() after it returns and before another
     * call.
     */
    public synchronized void format(String formatPattern, double value, CompositeFont font,
                                    CharFormat textStyle, int precision, boolean use1904, int minDigits, boolean useGrouping, int formatFlags) {
        this.value = value;
        this.font = font;
        this.textStyle = textStyle;
        // secondaryFont is derived from font here and reused by the General and DBNum formatters.
        this.secondaryFont = TextFontCache.getFontSetInfo(font);
        this.precision = precision;
        this.use1904 = use1904;
        this.minDigits = minDigits;
        this.useGrouping = useGrouping;
        this.formatFlags = formatFlags;
        color = null;

        result.setLength(0);
        isScientific = false;
        isFraction = false;
        hasError = false;
        hasNumberOutput = false;
        useJapanese = false;
        useFrench = false;
        hasCondition = false;
        conditionMet = false;
        formatPattern(selectSection(formatPattern));
    }

    /**
     * Colour from the last colour token rendered in the latest call, or null if there was none.
     */
    public Color getColor() {
        return color;
    }

    /**
     * True when any part of the latest call rejected its pattern or input.
     */
    public boolean hasError() {
        return hasError;
    }

    /**
     * True for date patterns other than elapsed-time ones when value is negative or above
     * 2958465.999999; the date appenders then write nothing.
     */
    public boolean isOutOfDateRange() {
        return formatInfo.hasDateTime() && !formatInfo.hasElapsedTime() && (value < 0 || value > 2958465.999999);
    }

    /**
     * True once a number has been written through appendPlainNumber() or a type-13 token in the
     * latest call.
     */
    public boolean isNumberRendered() {
        return hasNumberOutput;
    }

    /**
     * True when the latest call went through formatFraction().
     */
    public boolean isFractionFormat() {
        return isFraction;
    }
}
