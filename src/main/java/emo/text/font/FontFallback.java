package emo.text.font;

import emo.i18n.RuleBasedBreakIterator;

import java.text.Bidi;

/**
 * Which script a character belongs to when the text picks its font: East Asian characters take the
 * Asian font of a run, Arabic, Hebrew and the other complex scripts the complex-script font, the
 * rest the Latin font. Also the character tests of the layout (spaces, punctuation, brackets,
 * private-use and user-defined characters, vertical forms) and the reordering of right-to-left text
 * into display order. The character ranges are those of the Unicode blocks the names refer to.
 */
public final class FontFallback {

    /** Whether runs are switched to the Asian font where their first character is East Asian. */
    public static boolean fallbackEnabled = true;

    /** Compact (compressed punctuation) measuring of East Asian text. */
    private static boolean compactMode;

    private FontFallback() {
    }

    public static boolean isCompactMode() {
        return compactMode;
    }

    public static void setCompactMode(boolean compact) {
        compactMode = compact;
    }

    // ---- scripts

    /** CJK ideographs, kana, hangul, bopomofo, CJK symbols and the full-width forms. */
    public static boolean isFarEastChar(char c) {
        return (c >= 0x1100 && c <= 0x11FF) // hangul jamo
                || (c >= 0x2E80 && c <= 0x2FDF) // CJK radicals, kangxi
                || (c >= 0x2FF0 && c <= 0x303F) // ideographic description, CJK symbols and punctuation
                || (c >= 0x3040 && c <= 0x31FF) // kana, bopomofo, hangul compatibility, kanbun
                || (c >= 0x3200 && c <= 0x4DBF) // enclosed CJK, compatibility, extension A
                || (c >= 0x4E00 && c <= 0x9FFF) // unified ideographs
                || (c >= 0xA960 && c <= 0xA97F) || (c >= 0xAC00 && c <= 0xD7FF) // hangul
                || (c >= 0xF900 && c <= 0xFAFF) // compatibility ideographs
                || (c >= 0xFE30 && c <= 0xFE4F) // CJK compatibility forms
                || (c >= 0xFF00 && c <= 0xFFEF); // half- and full-width forms
    }

    /**
     * Whether c is set in the Asian font of a run. In far-east text (farEast) the punctuation the
     * East Asian fonts also carry (curly quotes, dashes, ellipsis, middle dot) counts too.
     */
    public static boolean isHighPriorityChar(char c, boolean farEast) {
        if (isFarEastChar(c) || isPrivateUse(c)) {
            return true;
        }
        return farEast && isAmbiguousPunct(c);
    }

    /** Punctuation the East Asian fonts carry beside the Latin ones. */
    private static boolean isAmbiguousPunct(char c) {
        switch (c) {
            case '\u2018': case '\u2019': case '\u201C': case '\u201D':
            case '\u2014': case '\u2015': case '\u2026': case '\u2025':
            case '\u00B7': case '\u2022': case '\u00A7': case '\u00B0':
            case '\u203B': case '\u2116':
                return true;
            default:
                return false;
        }
    }

    /** A letter with an accent or another script's letter: not plain ASCII, but a letter. */
    public static boolean isHighPriorityLetter(char c) {
        return c > 0x7F && Character.isLetter(c) && !isFarEastChar(c);
    }

    /** Whether c is set in the Asian font (flags are the caller's measuring flags; the script alone decides). */
    public static boolean isAsianChar(char c, boolean farEast, int flags) {
        return isHighPriorityChar(c, farEast);
    }

    public static boolean isArabicChar(char c) {
        return (c >= 0x0600 && c <= 0x06FF) || (c >= 0x0750 && c <= 0x077F) || (c >= 0x08A0 && c <= 0x08FF)
                || (c >= 0xFB50 && c <= 0xFDFF) || (c >= 0xFE70 && c <= 0xFEFF);
    }

    /** The Arabic letter alef in its forms (with madda, hamza above and below, wasla). */
    public static boolean isAlef(char c) {
        return c == 0x0622 || c == 0x0623 || c == 0x0625 || c == 0x0627 || c == 0x0671;
    }

    /** Complex (right-to-left and shaping) scripts: Hebrew, Arabic, Syriac, Thaana, Thai, Lao. */
    public static boolean isComplexChar(char c) {
        return (c >= 0x0590 && c <= 0x08FF) || (c >= 0x0E00 && c <= 0x0EFF) || (c >= 0xFB1D && c <= 0xFDFF)
                || (c >= 0xFE70 && c <= 0xFEFF);
    }

    public static boolean isPrivateUse(char c) {
        return c >= 0xE000 && c <= 0xF8FF;
    }

    /** End-user-defined characters (the EUDC part of the private-use area). */
    public static boolean isEudcChar(char c) {
        return c >= 0xE000 && c <= 0xF8FF;
    }

    /** Symbol-font glyphs mapped into the private-use area (U+F000-F0FF). */
    public static boolean isPuaGlyph(char c) {
        return c >= 0xF000 && c <= 0xF0FF;
    }

    // ---- spaces and control characters

    public static boolean isSpaceChar(char c) {
        return c == ' ' || c == '\u00A0' || c == '\u3000' || (c >= 0x2000 && c <= 0x200A);
    }

    public static boolean isTabChar(char c) {
        return c == '\t';
    }

    public static boolean isNoBreakSpace(char c) {
        return c == '\u00A0' || c == '\u202F' || c == '\u2007';
    }

    /** En and em spaces (U+2002, U+2003); in Arabic text also the thin and hair spaces. */
    public static boolean isEnOrEmSpace(char c, boolean arabic) {
        return c == '\u2002' || c == '\u2003' || (arabic && (c == '\u2009' || c == '\u200A'));
    }

    /** Characters that take no room: zero-width spaces and joiners, marks and soft hyphen. */
    public static boolean isHiddenChar(char c) {
        return c == '\u00AD' || (c >= 0x200B && c <= 0x200F) || (c >= 0x202A && c <= 0x202E)
                || c == '\u2060' || c == '\uFEFF';
    }

    // ---- punctuation and symbols

    public static boolean isPunctuation(char c) {
        switch (Character.getType(c)) {
            case Character.CONNECTOR_PUNCTUATION:
            case Character.DASH_PUNCTUATION:
            case Character.START_PUNCTUATION:
            case Character.END_PUNCTUATION:
            case Character.INITIAL_QUOTE_PUNCTUATION:
            case Character.FINAL_QUOTE_PUNCTUATION:
            case Character.OTHER_PUNCTUATION:
                return true;
            default:
                return false;
        }
    }

    /** CJK symbols and punctuation, and the full-width punctuation. */
    public static boolean isIdeographicPunct(char c) {
        return (c >= 0x3000 && c <= 0x303F) || ((c >= 0xFF00 && c <= 0xFF65) && isPunctuation(c));
    }

    /** Opening and closing brackets and quotes. */
    public static boolean isBracketLike(char c) {
        int t = Character.getType(c);
        return t == Character.START_PUNCTUATION || t == Character.END_PUNCTUATION
                || t == Character.INITIAL_QUOTE_PUNCTUATION || t == Character.FINAL_QUOTE_PUNCTUATION;
    }

    public static boolean isSymbolChar(char c) {
        int t = Character.getType(c);
        return t == Character.MATH_SYMBOL || t == Character.CURRENCY_SYMBOL || t == Character.MODIFIER_SYMBOL
                || t == Character.OTHER_SYMBOL;
    }

    /** Symbols set in every font: ASCII symbols and the Latin-1 ones. */
    public static boolean isCommonSymbol(char c) {
        return c < 0x100 && (isSymbolChar(c) || isPunctuation(c));
    }

    /** The emphasis marks of East Asian text (dots and circles set over characters). */
    public static boolean isEmphasisMark(char c) {
        return c == '\u2022' || c == '\u25CF' || c == '\u25CB' || c == '\u3001' || c == '\uFE45' || c == '\uFE46'
                || c == '\u02D9';
    }

    /** Characters whose width is not stretched in justified lines (punctuation and spaces). */
    public static boolean isNoAdjustChar(char c) {
        return isPunctuation(c) || isSpaceChar(c) || isHiddenChar(c);
    }

    /** Two neighbours of which one is ASCII and the other not (a script boundary). */
    public static boolean isNonAsciiPair(char a, char b) {
        return (a < 0x80) != (b < 0x80);
    }

    /** Characters no Latin font carries: the far-east and complex scripts. */
    public static boolean needsFallbackFont(char c) {
        return isFarEastChar(c) || isComplexChar(c);
    }

    // ---- line breaking

    /** The line-break iterator the layout shares (LineBreaker locks it around each use). */
    private static RuleBasedBreakIterator lineBreakIterator;

    /** The shared line-break iterator, made on first use. */
    public static synchronized RuleBasedBreakIterator getLineBreakIterator() {
        if (lineBreakIterator == null)
            lineBreakIterator = RuleBasedBreakIterator.createLineBreakInstance();
        return lineBreakIterator;
    }

    /**
     * Makes the line-break iterator anew once the break rules changed (LayoutStateUpdater renews
     * its word iterator at the same time).
     */
    public static synchronized void initLineBreak() {
        lineBreakIterator = RuleBasedBreakIterator.createLineBreakInstance();
    }

    // ---- forms

    /** Upper case of a letter where upper is asked (caps text), else the character itself. */
    public static char convertChar(char c, boolean upper) {
        return upper ? Character.toUpperCase(c) : c;
    }

    private static final char[][] VERTICAL_FORMS = {
        {'\uFF0C', '\uFE10'}, {'\u3001', '\uFE11'}, {'\u3002', '\uFE12'}, {'\uFF1A', '\uFE13'},
        {'\uFF1B', '\uFE14'}, {'\uFF01', '\uFE15'}, {'\uFF1F', '\uFE16'}, {'\u3016', '\uFE17'},
        {'\u3017', '\uFE18'}, {'\u2026', '\uFE19'}, {'\u2025', '\uFE30'}, {'\u2014', '\uFE31'},
        {'\u2013', '\uFE32'}, {'\uFF08', '\uFE35'}, {'\uFF09', '\uFE36'}, {'\uFF5B', '\uFE37'},
        {'\uFF5D', '\uFE38'}, {'\u3014', '\uFE39'}, {'\u3015', '\uFE3A'}, {'\u3010', '\uFE3B'},
        {'\u3011', '\uFE3C'}, {'\u300A', '\uFE3D'}, {'\u300B', '\uFE3E'}, {'\u3008', '\uFE3F'},
        {'\u3009', '\uFE40'}, {'\u300C', '\uFE41'}, {'\u300D', '\uFE42'}, {'\u300E', '\uFE43'},
        {'\u300F', '\uFE44'}, {'\uFF3B', '\uFE47'}, {'\uFF3D', '\uFE48'},
    };

    /** Whether a punctuation mark has a form of its own in vertical text (Unicode's vertical forms). */
    public static boolean hasVerticalForm(char c) {
        return toVerticalForm(c) != c;
    }

    public static char toVerticalForm(char c) {
        for (char[] p : VERTICAL_FORMS) {
            if (p[0] == c) {
                return p[1];
            }
        }
        return c;
    }

    /** The full-width form of a straight quote (the form set in East Asian text). */
    public static char toFullWidthQuote(char c) {
        switch (c) {
            case '"':
                return '\uFF02';
            case '\'':
                return '\uFF07';
            default:
                return c;
        }
    }

    // ---- reordering

    /**
     * Puts len characters from start into display order: right-to-left runs (Unicode bidirectional
     * algorithm) are reversed in place; flags bit 0 makes the base direction right to left.
     */
    public static void reorderChars(char[] chars, int start, int len, int flags) {
        reorderCharsEx(chars, start, len, flags, false);
    }

    /** As reorderChars (join: the run's Arabic letters join; their shapes come from the font). */
    public static void reorderCharsEx(char[] chars, int start, int len, int flags, boolean join) {
        if (chars == null || len <= 1 || !Bidi.requiresBidi(chars, start, start + len)) {
            return;
        }
        Bidi bidi = new Bidi(chars, start, null, 0, len,
                (flags & 1) != 0 ? Bidi.DIRECTION_RIGHT_TO_LEFT : Bidi.DIRECTION_LEFT_TO_RIGHT);
        int runs = bidi.getRunCount();
        byte[] levels = new byte[runs];
        Object[] objects = new Object[runs];
        for (int i = 0; i < runs; i++) {
            levels[i] = (byte) bidi.getRunLevel(i);
            int s = bidi.getRunStart(i);
            int e = bidi.getRunLimit(i);
            char[] run = new char[e - s];
            System.arraycopy(chars, start + s, run, 0, run.length);
            if ((levels[i] & 1) != 0) {
                for (int a = 0, b = run.length - 1; a < b; a++, b--) {
                    char t = run[a];
                    run[a] = run[b];
                    run[b] = t;
                }
            }
            objects[i] = run;
        }
        Bidi.reorderVisually(levels, 0, objects, 0, runs);
        int pos = start;
        for (Object o : objects) {
            char[] run = (char[]) o;
            System.arraycopy(run, 0, chars, pos, run.length);
            pos += run.length;
        }
    }

    /**
     * Registers a document's font table (the readers' fonts, in the order their font indexes name
     * them; a missing font is a null entry) in the document's data, as SheetData2.addFonts keeps it.
     */
    public static void setFontEntries(emo.sheet.SheetContext context, FontFamily[] fonts) {
        if (context != null && fonts != null && context.getEditor() != null) {
            context.getEditor().addFonts(fonts);
        }
    }

    /**
     * The entry of a document's font table (setFontEntries) whose family name is name; null when the
     * table has none.
     */
    public static FontFamily findFontByName(emo.sheet.SheetContext context, String name) {
        if (context == null || name == null || context.getEditor() == null) {
            return null;
        }
        for (FontFamily font : context.getEditor().fontValues()) {
            if (font != null && name.equals(font.getFamilyName())) {
                return font;
            }
        }
        return null;
    }
}
