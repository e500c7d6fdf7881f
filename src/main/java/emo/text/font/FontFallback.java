package emo.text.font;

import emo.i18n.RuleBasedBreakIterator;
import emo.sheet.SheetContext;
import emo.sheet.SheetData2;

import java.text.Bidi;
import java.util.HashMap;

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

    /**
     * Whether a font entry's extra data (FontFamily.getExtraData: byte 0 the font's charset, as the
     * readers store it ahead of the signature) names an East Asian charset: Shift-JIS 128, Hangul
     * 129, Johab 130, GB2312 134, Big5 136 (BiffStyleWriter.buildFontRecord writes 128/134/136 for
     * CJK fonts). DocReader takes such a font as the document's own East Asian font. Reading to
     * review: the name says PANOSE, but the caller passes the extra data, not FontFamily.getFontData.
     */
    public static boolean isCjkPanose(byte[] extraData) {
        if (extraData == null || extraData.length == 0) {
            return false;
        }
        int charset = extraData[0] & 0xFF;
        return charset == 128 || charset == 129 || charset == 130 || charset == 134 || charset == 136;
    }

    /**
     * The family class and charset a font known by its name alone gets, as the BIFF FONT record
     * stores them (BiffStyleWriter.buildFontRecord writes these) and FontFamily(String) keeps
     * them: {class, charset}, class 1 roman, 2 swiss, 3 modern, 4 script, 0 none; charset 0
     * ANSI, 2 symbol, 128 Shift-JIS, 134 GB2312, 136 Big5. East Asian names
     * (FontFileParseKit.isCjkFont) and Arial Unicode MS keep charset 134.
     */
    public static int[] classifyFontName(String fontName) {
        int charset = 134;
        int style = 0;
        if (FontFileParseKit.isCjkFont(fontName)) {
            if (("".equalsIgnoreCase(fontName)) || ("".equalsIgnoreCase(fontName)) || ("".equalsIgnoreCase(fontName)) || ("".equalsIgnoreCase(fontName))) {
                style = 3;
            } else if ("ＭＳ Ｐゴシック".equalsIgnoreCase(fontName)) {
                charset = 128;
            } else if ("".equalsIgnoreCase(fontName)) {
                charset = 136;
            }
        } else {
            if (("Arial".equalsIgnoreCase(fontName)) || ("Arial Black".equalsIgnoreCase(fontName)) ||
                    ("Arial Narrow".equalsIgnoreCase(fontName)) || ("Century Gothic".equalsIgnoreCase(fontName)) ||
                    ("Haettenschweiler".equalsIgnoreCase(fontName)) || ("Impact".equalsIgnoreCase(fontName)) ||
                    ("Lucida Sans Unicode".equalsIgnoreCase(fontName)) ||
                    ("Microsoft Sans Serif".equalsIgnoreCase(fontName)) ||
                    ("Tahoma".equalsIgnoreCase(fontName)) || ("Trebuchet MS".equalsIgnoreCase(fontName)) ||
                    ("Verdana".equalsIgnoreCase(fontName)) || ("Default".equalsIgnoreCase(fontName)) ||
                    ("Dialog".equalsIgnoreCase(fontName)) || ("Lucida Sans".equalsIgnoreCase(fontName)) ||
                    ("Sans Serif".equalsIgnoreCase(fontName))) {
                charset = 0;
                style = 2;
            } else if (("Courier New".equalsIgnoreCase(fontName)) || ("Lucida Console".equalsIgnoreCase(fontName)) ||
                    ("Dialog Input".equalsIgnoreCase(fontName))) {
                charset = 0;
                style = 3;
            } else if (("Comic Sans MS".equalsIgnoreCase(fontName)) || ("Monotype Corsiva".equalsIgnoreCase(fontName))) {
                charset = 0;
                style = 4;
            } else if ("MS Outlook".equalsIgnoreCase(fontName)) {
                charset = 2;
            } else if (!"Arial Unicode MS".equalsIgnoreCase(fontName)) {
                charset = 0;
                style = 1;
            }
        }
        return new int[]{style, charset};
    }

    /** The family class of a font known by its name alone (FontFamily(String): classifyFontName). */
    public static byte getPanoseFlag(String family) {
        return (byte) classifyFontName(family)[0];
    }

    /**
     * The extra data of a font known by its name alone (FontFamily(String)), as the readers store
     * a font entry's ({charset, pitch}, the PPT font list; isCjkPanose reads the charset): the
     * charset classifyFontName gives and pitch 0, the default the readers give a font they know
     * nothing more of (SheetFormatHelper's MingLiU entry).
     */
    public static byte[] encodePanose(String family) {
        return new byte[]{(byte) classifyFontName(family)[1], 0};
    }

    /**
     * Whether the text holds a complex-script character (isComplexChar) at or after index start
     * (TextPathBuilder.applyFontFallback: such text also takes the complex-script font). Reading
     * to review: "prefix" may mean a bounded head of the text; its one caller passes 0.
     */
    public static boolean containsCharInPrefix(String s, int start) {
        if (s == null) {
            return false;
        }
        for (int i = Math.max(start, 0); i < s.length(); i++) {
            if (isComplexChar(s.charAt(i))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Whether c is set in the high-ANSI font of a run (its hAnsi font): a character beyond ASCII that
     * is neither East Asian nor of a complex script (those have fonts of their own). The flags are
     * the caller's drawing flags; the script alone decides.
     */
    public static boolean needsHighAnsiFont(char c, int flags) {
        return c > 0x7F && !isFarEastChar(c) && !isComplexChar(c);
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

    /**
     * Where a line that overflows at offset breaks (offsets relative to the text's start, the
     * characters before offset fit). Blanks at the overflow point hang at the line end, and a line,
     * paragraph, column or section end right after them goes with the line (a page break '\f' only
     * without noPageBreak, the caller's bit 5 under which it does not take a following page break
     * either); else the line breaks at the last break opportunity of the shared line-break iterator
     * at or before the overflow point, or at the overflow point itself where the paragraph lets
     * words break (attrs.breakWithinWord) or no opportunity is found. 0 (nothing on the line) is
     * answered only for a span beside floats with more spans after it (spans: the text goes on in
     * the next span); a full line takes at least one character. Breaks are looked for in logical
     * order, which the run's bidi level and the paragraph direction do not change.
     */
    public static int findBreakOffset(emo.text.style2.CharSegment text, int offset, boolean spans, byte bidiLevel,
            short direction, boolean noPageBreak, emo.text.layout.RunAttributes attrs) {
        int length = text.getLength();
        if (offset >= length) {
            return length;
        }
        if (offset < 0) {
            offset = 0;
        }
        int start = text.start;
        int end = offset;
        while (end < length && isBlankAtBreak(text.charAt(start + end))) {
            end++;
        }
        if (end < length && isLineEndMark(text.charAt(start + end), noPageBreak)) {
            return end + 1;
        }
        if (end > offset) {
            return end;
        }
        int least = spans ? 0 : 1;
        if (attrs != null && attrs.breakWithinWord) {
            return Math.max(offset, Math.min(least, length));
        }
        int found = 0;
        RuleBasedBreakIterator iterator = getLineBreakIterator();
        iterator.lock();
        try {
            iterator.beginIterator(attrs != null && attrs.rightToLeft, attrs != null && attrs.breakWithinWord);
            iterator.setText(text, start);
            int b = iterator.preceding(start + offset + 1);
            if (b > start) {
                found = b - start;
            }
        } finally {
            iterator.endIterator();
            iterator.cleanText();
            iterator.unlock();
        }
        if (found > 0) {
            return found;
        }
        return spans ? 0 : Math.max(offset, Math.min(least, length));
    }

    /** Blanks that hang past the line end (spaces, ideographic space; tabs are laid out by the tab rules). */
    private static boolean isBlankAtBreak(char c) {
        return c == ' ' || c == '\u3000';
    }

    /** The marks that end a line: line break, paragraph end, column/section breaks and (where taken) a page break. */
    private static boolean isLineEndMark(char c, boolean noPageBreak) {
        return c == '\u000b' || c == '\n' || c == '\r' || c == '\u000e' || c == '\u000f' || c == '\f' && !noPageBreak;
    }

    /**
     * The break of a right-to-left line at breakAt (index in chars; breakPos the overflow point)
     * where it cuts an Arabic word: the break is moved past the marks (harakat) of the letter before
     * it, and where that letter joins the letter after it the word is cut inside a join, which the
     * line shows with a kashida at its end: {break, 1}; {break, 0} where only the marks moved it,
     * null where the break cuts no joined word (it stands between words, or past the overflow point
     * among the hanging blanks).
     */
    public static int[] findKashidaBreak(char[] chars, int breakAt, int breakPos) {
        if (chars == null || breakAt <= 0 || breakAt >= chars.length || breakAt > breakPos) {
            return null;
        }
        int b = breakAt;
        while (b < chars.length && Character.getType(chars[b]) == Character.NON_SPACING_MARK) {
            b++;
        }
        int before = b - 1;
        while (before >= 0 && Character.getType(chars[before]) == Character.NON_SPACING_MARK) {
            before--;
        }
        if (before >= 0 && b < chars.length && joinsFollowing(chars[before]) && isArabicLetter(chars[b])) {
            return new int[] {b, 1};
        }
        return b != breakAt ? new int[] {b, 0} : null;
    }

    /** An Arabic letter (or the tatweel) of the base and supplement blocks. */
    private static boolean isArabicLetter(char c) {
        return isArabicChar(c) && (Character.getType(c) == Character.OTHER_LETTER
                || Character.getType(c) == Character.MODIFIER_LETTER);
    }

    /**
     * Whether an Arabic letter joins the letter after it (dual-joining letters and the tatweel);
     * hamza and the right-joining letters (alef, dal, thal, ra, zain, waw, teh marbuta and their
     * variants) do not.
     */
    private static boolean joinsFollowing(char c) {
        if (!isArabicLetter(c) || c >= 0xFB50) {
            return false;
        }
        if (c == 0x0621 || c >= 0x0622 && c <= 0x0625 || c == 0x0627 || c == 0x0629 || c >= 0x062F && c <= 0x0632
                || c == 0x0648 || c >= 0x0671 && c <= 0x0673 || c >= 0x0675 && c <= 0x0677
                || c >= 0x0688 && c <= 0x0699 || c == 0x06C0 || c >= 0x06C3 && c <= 0x06CB || c == 0x06CD
                || c == 0x06CF || c == 0x06D2 || c == 0x06D3 || c == 0x06D5 || c == 0x06EE || c == 0x06EF) {
            return false;
        }
        return true;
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

    // ---- the document's font table

    /**
     * The font table of the document last read or pasted into (SheetData2's font entries, code
     * 536870978): family name to the similar family its entry names. A family the device cannot
     * draw is drawn in its similar family.
     */
    private static final HashMap<String, String> similarFamilies = new HashMap<String, String>();

    /**
     * Writes the font entries a reader collected into the document's font table (replacing it, as
     * SheetData2.addFonts does) and takes their similar families for drawing. Null entries (names
     * the reader found no entry for) are kept in place, so the table's rows follow the reader's order.
     */
    public static void setFontEntries(SheetContext context, FontFamily[] fonts) {
        SheetData2 data = context == null ? null : context.getEditor();
        if (data == null || fonts == null) {
            return;
        }
        data.addFonts(fonts);
        refreshFontsFor(context);
    }

    /** Takes the similar families of the document's font table (after it was read). */
    public static synchronized void refreshFontsFor(SheetContext context) {
        SheetData2 data = context == null ? null : context.getEditor();
        similarFamilies.clear();
        if (data != null) {
            for (FontFamily font : data.fontValues()) {
                addSimilarFamily(font);
            }
        }
        initFontCache();
    }

    /** As refreshFontsFor: fonts were copied into the document (paste), its table changed. */
    public static void update(SheetContext context) {
        refreshFontsFor(context);
    }

    private static void addSimilarFamily(FontFamily font) {
        if (font == null) {
            return;
        }
        String name = font.getFamilyName();
        String similar = font.getSimilarFamily();
        if (name != null && similar != null && similar.length() > 0 && !similar.equals(name)) {
            similarFamilies.put(name, similar);
        }
    }

    /** The entry of the document's font table with the family name, or null. */
    public static FontFamily findFontByName(SheetContext context, String name) {
        SheetData2 data = context == null ? null : context.getEditor();
        if (data == null || name == null) {
            return null;
        }
        for (FontFamily font : data.fontValues()) {
            if (font != null && name.equals(font.getFamilyName())) {
                return font;
            }
        }
        return null;
    }

    /**
     * The similar family the font table names for the family, or the family itself when it names
     * none.
     */
    public static synchronized String getFontAlias(String family) {
        String similar = family == null ? null : similarFamilies.get(family);
        return similar != null ? similar : family;
    }

    /** Whether the family draws from a font file or has the built-in metrics (GlyphMetrics). */
    public static boolean isAvailable(String family) {
        return family != null && (FontFileParseKit.isFileFont(family) || GlyphMetrics.isAvailable(family));
    }

    /**
     * The family a font name is drawn in, or null to draw it under its own name: a family that is
     * not available and whose similar family (font table) is, is drawn in the similar family.
     * Answers are kept in FontFileParseKit.fontNameCache (TextFontCache.clearCaches empties it); a
     * name kept as itself answers null.
     */
    public static synchronized String resolveFontFamily(String family) {
        if (family == null) {
            return null;
        }
        String resolved = FontFileParseKit.fontNameCache.get(family);
        if (resolved == null) {
            resolved = family;
            if (!isAvailable(family)) {
                String similar = similarFamilies.get(family);
                if (similar != null && isAvailable(similar)) {
                    resolved = similar;
                }
            }
            FontFileParseKit.fontNameCache.put(family, resolved);
        }
        return resolved.equals(family) ? null : resolved;
    }

    /**
     * resolveFontFamily for the Latin font of a run. Every caller passes farEast false; Latin and
     * Asian names resolve through the same font table.
     */
    public static String resolveFontName(String family, boolean farEast) {
        return resolveFontFamily(family);
    }

    /** The resolved names are looked up again (the caches were cleared or the font table changed). */
    public static synchronized void initFontCache() {
        FontFileParseKit.fontNameCache.clear();
    }

    // ---- character classes of the width caches

    /*
     * The class of a character (computeCharClass), as TextFontMetrics and CompositeFontMetrics
     * read it: the top four bits pick the metrics and the width cache, bits 16-23 the row of the
     * cache and the low byte the slot in the row. The rows are 256-character blocks of the
     * character's high byte. Classes 0 and 1 (ASCII and the rest of the Latin font's characters),
     * 4 (complex scripts, the Arabic metrics) and 7 (East Asian characters of their own widths in
     * the Asian metrics) take the rows of TextFontCache.getCachedArray (charWidthTable gives each
     * row's length); classes 3 (symbol glyphs at U+F000-F0FF, the Latin or reserved font) and 5
     * (the other private-use, user-defined characters, the Asian font) take the 25 rows
     * TextFontCache.getCachedArrayByName keeps by font name: one per block of the private-use area
     * U+E000-F8FF, whose glyphs belong to one font. Classes 6 and 2 are the characters of one
     * width, measured once (cachedCharWidth, and the ones justification may compress,
     * TextJustifier): the ideographs, hangul syllables, kana and full-width forms (and the
     * surrogate halves, mostly of supplementary ideographs), in the Asian font (6)
     * or, with fallbackEnabled off, in the Latin font (2). East Asian punctuation is of class 6,
     * or in compact mode (compressed punctuation) of class 7, measured glyph by glyph.
     */

    /** The blocks (high bytes) of one width: CJK extension A, unified and compatibility ideographs, hangul syllables. */
    private static boolean isUniformBlock(int hi) {
        return (hi >= 0x34 && hi <= 0x9F) || (hi >= 0xAC && hi <= 0xD7) || hi == 0xF9 || hi == 0xFA;
    }

    /** The row of each block in TextFontCache.getCachedArray: the blocks of neither one width nor the private-use area, in order. */
    private static final byte[] BLOCK_ROWS = new byte[256];

    /** The length of each row of TextFontCache.getCachedArray (a block of 256 characters). */
    public static final int[] charWidthTable;

    static {
        int rows = 0;
        for (int hi = 0; hi < 256; hi++) {
            if (isUniformBlock(hi) || (hi >= 0xD8 && hi <= 0xF8)) {
                continue;
            }
            BLOCK_ROWS[hi] = (byte) rows++;
        }
        charWidthTable = new int[rows];
        java.util.Arrays.fill(charWidthTable, 256);
    }

    /**
     * The East Asian characters of their own widths: the half-width forms (U+FF61-FFDC,
     * U+FFE8-FFEE) and the conjoining hangul vowels and final consonants (U+1160-11FF).
     */
    private static boolean isOwnWidthFarEast(char c) {
        return (c >= 0xFF61 && c <= 0xFFDC) || (c >= 0xFFE8 && c <= 0xFFEE) || (c >= 0x1160 && c <= 0x11FF);
    }

    /** The class of c in the Latin font with no measuring flags (TextFontMetrics.measureChar). */
    public static int getCharClass(char c, boolean compact) {
        return computeCharClass(c, compact, 0);
    }

    /**
     * The class of c (see above): compact is the compressed measuring of East Asian punctuation;
     * the flags are the caller's measuring flags (the script alone decides).
     */
    public static int computeCharClass(char c, boolean compact, int flags) {
        int hi = c >> 8;
        int low = c & 0xFF;
        if (hi >= 0xE0 && hi <= 0xF8) {
            return (isPuaGlyph(c) ? 0x30000000 : 0x50000000) | ((hi - 0xE0) << 16) | low;
        }
        if (hi >= 0xD8 && hi <= 0xDF || isUniformBlock(hi)
                || (isFarEastChar(c) && !isOwnWidthFarEast(c) && !(compact && isIdeographicPunct(c)))) {
            return fallbackEnabled ? 0x60000000 : 0x20000000;
        }
        int row = (BLOCK_ROWS[hi] & 0xFF) << 16;
        if (isFarEastChar(c)) {
            return 0x70000000 | row | low;
        }
        if (isComplexChar(c)) {
            return 0x40000000 | row | low;
        }
        return (c < 0x80 ? 0 : 0x10000000) | row | low;
    }

    // ---- the fallback fonts DecoratedGraphics draws a character in

    /**
     * The IPA and spacing modifier letters (U+0250-02FF), which DecoratedGraphics draws in
     * Lucida Sans. Reading to review: the range is read from the font's name alone.
     */
    public static boolean needsLucidaSans(char c) {
        return c >= 0x0250 && c <= 0x02FF;
    }

    /**
     * The alphabets Droid Sans carries beyond Latin-1 (Latin extended, Greek, Cyrillic,
     * U+0100-052F): drawn in Droid Sans where the run's font lacks them.
     */
    public static boolean isDroidSansRange(char c) {
        return c >= 0x0100 && c <= 0x052F;
    }

    /**
     * Of isDroidSansRange, the combining diacritical marks (U+0300-036F), drawn in Droid Sans
     * even where the run's font has them, so they compose with the letter before. Reading to review.
     */
    public static boolean alwaysDroidSans(char c) {
        return c >= 0x0300 && c <= 0x036F;
    }

    /**
     * The general punctuation (U+2000-206F) the one font DecoratedGraphics names by hash lacks
     * in its styled faces: drawn in plain Droid Sans. Reading to review.
     */
    public static boolean needsPlainDroidSans(char c) {
        return c >= 0x2000 && c <= 0x206F;
    }

    /** A Latin-font character beyond Latin-1 (needsHighAnsiFont) drawn in Droid Sans where the run's font lacks it. */
    public static boolean needsDroidSans(char c) {
        return c > 0xFF && needsHighAnsiFont(c, 0);
    }

    /** Box drawing and block elements (U+2500-259F), drawn in the monospaced font where the Asian font lacks them. */
    public static boolean needsMonospaced(char c) {
        return c >= 0x2500 && c <= 0x259F;
    }

    /** East Asian characters (isFarEastChar), drawn in Droid Sans Fallback where the Asian font lacks them. */
    public static boolean isFallbackRange(char c) {
        return isFarEastChar(c);
    }

    // ---- the line layout's character tests

    /** Whether the class of c (computeCharClass, its top four bits) is cls: 0 ASCII, 1 other Latin-font, 4 complex, 6 uniform East Asian. */
    public static boolean matchesCharClass(char c, int cls) {
        return (computeCharClass(c, false, 0) >>> 28) == cls;
    }

    /**
     * Whether the font carries both the Latin and the East Asian characters (an East Asian font,
     * FontFileParseKit.isCjkFont): a script boundary inside its text is no break point of its own
     * (TextFragment and ParagraphBlock.isSpecialPair).
     */
    public static boolean isPreferredFontName(String fontName) {
        return FontFileParseKit.isCjkFont(fontName);
    }

    /**
     * A bullet's text (TextFragment): the symbol glyphs it was stored with in the private-use range
     * (U+F020..U+F0FF, as the symbol fonts' bullets are) are taken back to their single bytes, in
     * place, the codes the run's symbol font draws.
     */
    public static void normalizeBullets(char[] chars) {
        for (int i = 0; i < chars.length; i++) {
            if (chars[i] >= 0xF020 && chars[i] <= 0xF0FF) {
                chars[i] = (char) (chars[i] & 0xFF);
            }
        }
    }

    /**
     * Which characters of a line take extra space when it is spread to fill its width
     * (ParagraphBlock.distributeExtraSpace): per character the priority in bits 2-3 and a non-zero
     * low pair for one that takes space - spaces first (3), then East Asian punctuation (2), then
     * the other East Asian characters (1); null when none takes any. Reading to review: the order
     * is read from the priorities the caller walks, 3 down to 1.
     */
    public static byte[] isSpecialFlags(char[] chars) {
        byte[] flags = new byte[chars.length];
        boolean any = false;
        for (int i = 0; i < chars.length; i++) {
            char c = chars[i];
            int level = isSpaceChar(c) ? 3 : isIdeographicPunct(c) ? 2 : isFarEastChar(c) ? 1 : 0;
            if (level != 0) {
                flags[i] = (byte) (level << 2 | 1);
                any = true;
            }
        }
        return any ? flags : null;
    }
}
