package emo.format.numbering;

/**
 * Writes numbers in the number styles of fields (FieldParser.formatNumber: the \* switches) and of
 * list labels (BulletUtils: the kind of a level's CharFormat, the numbering codes of the word file
 * formats, where 22 is the zero-padded decimal and 23 the bullet).
 */
public final class NumberFormatter {

    private static final String[] ROMAN_SYMBOLS = {"M", "CM", "D", "CD", "C", "XC", "L", "XL", "X", "IX", "V", "IV", "I"};
    private static final int[] ROMAN_VALUES = {1000, 900, 500, 400, 100, 90, 50, 40, 10, 9, 5, 4, 1};

    private static final String[] ONES = {"zero", "one", "two", "three", "four", "five", "six", "seven", "eight", "nine",
            "ten", "eleven", "twelve", "thirteen", "fourteen", "fifteen", "sixteen", "seventeen", "eighteen", "nineteen"};
    private static final String[] TENS = {"", "", "twenty", "thirty", "forty", "fifty", "sixty", "seventy", "eighty", "ninety"};
    private static final String[] ORDINAL_ONES = {"zeroth", "first", "second", "third", "fourth", "fifth", "sixth", "seventh",
            "eighth", "ninth", "tenth", "eleventh", "twelfth", "thirteenth", "fourteenth", "fifteenth", "sixteenth",
            "seventeenth", "eighteenth", "nineteenth"};
    private static final String[] ORDINAL_TENS = {"", "", "twentieth", "thirtieth", "fortieth", "fiftieth", "sixtieth",
            "seventieth", "eightieth", "ninetieth"};

    /** The Chinese digits written one by one (chinesenum3). */
    private static final String CHINESE_DIGITS = "\u3007\u4e00\u4e8c\u4e09\u56db\u4e94\u516d\u4e03\u516b\u4e5d";
    /** The Chinese financial digits (chinesenum2), zero first. */
    private static final String CHINESE_UPPER_DIGITS = "\u96f6\u58f9\u8d30\u53c1\u8086\u4f0d\u9646\u67d2\u634c\u7396";
    /** Tens, hundreds and thousands of the financial style. */
    private static final String CHINESE_UPPER_UNITS = "\u62fe\u4f70\u4edf";
    /** Ten thousand and hundred million. */
    private static final String CHINESE_WAN = "\u4e07";
    private static final String CHINESE_YI = "\u4ebf";
    /** The ten heavenly stems (zodiac1). */
    private static final String STEMS = "\u7532\u4e59\u4e19\u4e01\u620a\u5df1\u5e9a\u8f9b\u58ec\u7678";
    /** The twelve earthly branches (zodiac2). */
    private static final String BRANCHES = "\u5b50\u4e11\u5bc5\u536f\u8fb0\u5df3\u5348\u672a\u7533\u9149\u620c\u4ea5";
    /** The iroha order of the kana (half-width where a half-width form exists). */
    private static final String IROHA = "\uff72\uff9b\uff8a\uff86\uff8e\uff8d\uff84\uff81\uff98\uff87\uff99\uff66\uff9c\uff76"
            + "\uff96\uff80\uff9a\uff7f\uff82\uff88\uff85\uff97\uff91\uff73\u30f0\uff89\uff75\uff78\uff94\uff8f\uff79\uff8c"
            + "\uff7a\uff74\uff83\uff71\uff7b\uff77\uff95\uff92\uff90\uff7c\u30f1\uff8b\uff93\uff7e\uff7d";

    private NumberFormatter() {
    }

    /**
     * Appends the number in the list numbering style of the kind; a kind without a style of its
     * own here is written as a decimal.
     */
    public static void appendNumber(int num, int kind, StringBuffer buffer) {
        switch (kind) {
            case 1:
                buffer.append(toRoman(num, true));
                break;
            case 2:
                buffer.append(toRoman(num, false));
                break;
            case 3:
                buffer.append(toAlphabetic(num, true));
                break;
            case 4:
                buffer.append(toAlphabetic(num, false));
                break;
            case 5:
                buffer.append(toOrdinal(num));
                break;
            case 6:
                buffer.append(toCardText(num));
                break;
            case 7:
                buffer.append(toOrdText(num));
                break;
            case 13:
                buffer.append(toIroha(num));
                break;
            case 14:
                buffer.append(toDbChar(num));
                break;
            case 22:
                if (num >= 0 && num < 10) {
                    buffer.append('0');
                }
                buffer.append(num);
                break;
            case 23:
                break;
            case 30:
                buffer.append(toZodiac1(num));
                break;
            case 31:
                buffer.append(toZodiac2(num));
                break;
            default:
                buffer.append(num);
                break;
        }
    }

    public static String toArabic(int num) {
        return String.valueOf(num);
    }

    /**
     * a..z, then aa..zz, aaa.. (the letter repeated once more each round of 26).
     */
    public static String toAlphabetic(int num, boolean upper) {
        if (num <= 0) {
            return String.valueOf(num);
        }
        char letter = (char) ((upper ? 'A' : 'a') + (num - 1) % 26);
        int count = (num - 1) / 26 + 1;
        StringBuilder sb = new StringBuilder(count);
        for (int i = 0; i < count; i++) {
            sb.append(letter);
        }
        return sb.toString();
    }

    public static String toRoman(int num, boolean upper) {
        if (num <= 0) {
            return String.valueOf(num);
        }
        StringBuilder sb = new StringBuilder();
        int rest = num;
        for (int i = 0; i < ROMAN_VALUES.length; i++) {
            while (rest >= ROMAN_VALUES[i]) {
                sb.append(ROMAN_SYMBOLS[i]);
                rest -= ROMAN_VALUES[i];
            }
        }
        return upper ? sb.toString() : sb.toString().toLowerCase();
    }

    /**
     * 1st, 2nd, 3rd, 4th ... (11th to 13th take th).
     */
    public static String toOrdinal(int num) {
        int lastTwo = num % 100;
        String suffix;
        if (lastTwo >= 11 && lastTwo <= 13) {
            suffix = "th";
        } else {
            switch (num % 10) {
                case 1:
                    suffix = "st";
                    break;
                case 2:
                    suffix = "nd";
                    break;
                case 3:
                    suffix = "rd";
                    break;
                default:
                    suffix = "th";
                    break;
            }
        }
        return num + suffix;
    }

    /**
     * The number in words (one hundred twenty-three).
     */
    public static String toCardText(int num) {
        if (num < 0) {
            return String.valueOf(num);
        }
        if (num < 20) {
            return ONES[num];
        }
        if (num < 100) {
            return TENS[num / 10] + (num % 10 == 0 ? "" : "-" + ONES[num % 10]);
        }
        if (num < 1000) {
            return ONES[num / 100] + " hundred" + (num % 100 == 0 ? "" : " " + toCardText(num % 100));
        }
        if (num < 1000000) {
            return toCardText(num / 1000) + " thousand" + (num % 1000 == 0 ? "" : " " + toCardText(num % 1000));
        }
        return toCardText(num / 1000000) + " million" + (num % 1000000 == 0 ? "" : " " + toCardText(num % 1000000));
    }

    /**
     * The number as an ordinal in words (one hundred twenty-third).
     */
    public static String toOrdText(int num) {
        if (num < 0) {
            return String.valueOf(num);
        }
        if (num < 20) {
            return ORDINAL_ONES[num];
        }
        if (num < 100) {
            return num % 10 == 0 ? ORDINAL_TENS[num / 10] : TENS[num / 10] + "-" + ORDINAL_ONES[num % 10];
        }
        int rest;
        int unit;
        String unitName;
        if (num < 1000) {
            unit = 100;
            unitName = " hundred";
        } else if (num < 1000000) {
            unit = 1000;
            unitName = " thousand";
        } else {
            unit = 1000000;
            unitName = " million";
        }
        rest = num % unit;
        String head = toCardText(num / unit) + unitName;
        return rest == 0 ? head + "th" : head + " " + toOrdText(rest);
    }

    /**
     * The digits as Chinese digits one by one (2011 gives the digits two, zero, one, one).
     */
    public static String toChineseNum3(int num) {
        String digits = String.valueOf(Math.abs(num));
        StringBuilder sb = new StringBuilder(digits.length() + 1);
        if (num < 0) {
            sb.append('-');
        }
        for (int i = 0; i < digits.length(); i++) {
            sb.append(CHINESE_DIGITS.charAt(digits.charAt(i) - '0'));
        }
        return sb.toString();
    }

    /**
     * The number in the Chinese financial style, with its units (tens, hundreds, thousands, ten
     * thousands, hundred millions) and one zero for a run of zeros inside.
     */
    public static String toChineseNum2(int num) {
        if (num == 0) {
            return String.valueOf(CHINESE_UPPER_DIGITS.charAt(0));
        }
        if (num < 0) {
            return "-" + toChineseNum2(-num);
        }
        StringBuilder sb = new StringBuilder();
        int yi = num / 100000000;
        int wan = num / 10000 % 10000;
        int ones = num % 10000;
        boolean zero = false;
        if (yi > 0) {
            sb.append(fourDigits(yi, false)).append(CHINESE_YI);
        }
        if (wan > 0) {
            sb.append(fourDigits(wan, sb.length() > 0 && wan < 1000)).append(CHINESE_WAN);
        } else if (sb.length() > 0 && ones > 0) {
            zero = true;
        }
        if (ones > 0) {
            if (zero) {
                sb.append(CHINESE_UPPER_DIGITS.charAt(0));
            }
            sb.append(fourDigits(ones, sb.length() > 0 && !zero && ones < 1000));
        }
        return sb.toString();
    }

    /**
     * One group of four digits (1 to 9999) in the financial style; leadingZero writes the zero of
     * a group that follows a higher one and has no thousands.
     */
    private static String fourDigits(int group, boolean leadingZero) {
        StringBuilder sb = new StringBuilder();
        if (leadingZero) {
            sb.append(CHINESE_UPPER_DIGITS.charAt(0));
        }
        boolean pendingZero = false;
        boolean started = false;
        for (int unit = 3; unit >= 0; unit--) {
            int d = group / (int) Math.pow(10, unit) % 10;
            if (d == 0) {
                pendingZero = started;
                continue;
            }
            if (pendingZero) {
                sb.append(CHINESE_UPPER_DIGITS.charAt(0));
                pendingZero = false;
            }
            sb.append(CHINESE_UPPER_DIGITS.charAt(d));
            if (unit > 0) {
                sb.append(CHINESE_UPPER_UNITS.charAt(unit - 1));
            }
            started = true;
        }
        return sb.toString();
    }

    /**
     * The heavenly stem of the number (the ten in turn, again from the first after the tenth).
     */
    public static String toZodiac1(int num) {
        return num <= 0 ? String.valueOf(num) : String.valueOf(STEMS.charAt((num - 1) % STEMS.length()));
    }

    /**
     * The earthly branch of the number (the twelve in turn).
     */
    public static String toZodiac2(int num) {
        return num <= 0 ? String.valueOf(num) : String.valueOf(BRANCHES.charAt((num - 1) % BRANCHES.length()));
    }

    /**
     * The number between dashes (- 5 -).
     */
    public static String toArabicDash(int num) {
        return "- " + num + " -";
    }

    /**
     * The kana of the number in the iroha order (in turn again after the last).
     */
    public static String toIroha(int num) {
        return num <= 0 ? String.valueOf(num) : String.valueOf(IROHA.charAt((num - 1) % IROHA.length()));
    }

    /**
     * The number in full-width (double-byte) digits.
     */
    public static String toDbChar(int num) {
        String digits = String.valueOf(num);
        StringBuilder sb = new StringBuilder(digits.length());
        for (int i = 0; i < digits.length(); i++) {
            char c = digits.charAt(i);
            sb.append(c >= '0' && c <= '9' ? (char) (c - '0' + '\uff10') : c == '-' ? '\uff0d' : c);
        }
        return sb.toString();
    }

    /**
     * The number followed by a full stop in one enclosed character (1. to 20.), the field style
     * of slot 12: the first of the four enclosed styles the converter writes as the \* GB1 to
     * GB4 switches (AttributeValues.numberFormatToString; list kinds 26 to 29 in
     * parseNumberFormat). Beyond the enclosed characters the number is written as it is.
     */
    public static String formatStyle12(int num) {
        return enclosed(num, '\u2488', 20);
    }

    /** The number in parentheses in one enclosed character (1 to 20): GB2, slot 13. */
    public static String formatStyle13(int num) {
        return enclosed(num, '\u2474', 20);
    }

    /** The number in a circle (1 to 20): GB3, slot 14. */
    public static String formatStyle14(int num) {
        return enclosed(num, '\u2460', 20);
    }

    /** The ideographic number in a circle (1 to 10): GB4, slot 15. */
    public static String formatStyle15(int num) {
        return enclosed(num, '\u3280', 10);
    }

    /**
     * The field style of slots 17 and 20 (FieldParser formats both with it). The code names no
     * form for it: the number as it is written.
     */
    public static String formatStyle17(int num) {
        return toArabic(num);
    }

    /** The field style of slot 18; the code names no form for it: the number as it is written. */
    public static String formatStyle18(int num) {
        return toArabic(num);
    }

    /** The field style of slot 19; the code names no form for it: the number as it is written. */
    public static String formatStyle19(int num) {
        return toArabic(num);
    }

    /** The field style of slot 21; the code names no form for it: the number as it is written. */
    public static String formatStyle21(int num) {
        return toArabic(num);
    }

    /** The enclosed character of num counted from first (for 1), up to max; else the number. */
    private static String enclosed(int num, char first, int max) {
        return num >= 1 && num <= max ? String.valueOf((char) (first + num - 1)) : toArabic(num);
    }
}
