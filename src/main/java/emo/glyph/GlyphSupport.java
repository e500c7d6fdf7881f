package emo.glyph;

import android.graphics.Typeface;

import emo.text.font.FontFileParseKit;

import java.io.File;

/**
 * The typefaces of the symbol fonts DecoratedGraphics.applyTypeface draws symbol text with (its
 * font indexes are the names' hash codes: Symbol, MT Extra, Wingdings), and the tests of the text
 * it hands them. A symbol font draws its glyphs at U+F020..U+F0FF, so text typed as single bytes is
 * moved there first. The typefaces come from the fonts' files (FontFileParseKit.getFontFile); a
 * font with no file gives none, and the caller then takes its fallback.
 */
public final class GlyphSupport {

    private static Typeface symbol, mtExtra, wingdings;

    private GlyphSupport() {
    }

    /** The typeface of Symbol, or null when the font has no file. */
    public static synchronized Typeface primaryTypeface() {
        if (symbol == null)
            symbol = load("Symbol");
        return symbol;
    }

    /** The typeface of MT Extra, or null when the font has no file. */
    public static synchronized Typeface secondaryTypeface() {
        if (mtExtra == null)
            mtExtra = load("MT Extra");
        return mtExtra;
    }

    /** The typeface of Wingdings, or null when the font has no file. */
    public static synchronized Typeface tertiaryTypeface() {
        if (wingdings == null)
            wingdings = load("Wingdings");
        return wingdings;
    }

    private static Typeface load(String family) {
        File file = FontFileParseKit.getFontFile(family);
        if (file == null)
            return null;
        try {
            return Typeface.createFromFile(file);
        } catch (RuntimeException e) {
            return null;
        }
    }

    /**
     * Whether every character can be moved into the symbol range by setting its high bits
     * (c | U+F000): single-byte characters from the space on.
     */
    public static boolean canShiftToPrivateArea(char[] chars) {
        for (char c : chars) {
            if (c < 0x20 || c > 0xFF)
                return false;
        }
        return true;
    }

    /** Whether every character already lies in the symbol range U+F020..U+F0FF. */
    public static boolean isPrivateAreaText(char[] chars) {
        for (char c : chars) {
            if (c < 0xF020 || c > 0xF0FF)
                return false;
        }
        return true;
    }

    /**
     * The symbol font of the index (DecoratedGraphics.applyTypeface) has no typeface here, or the
     * text does not fit its range: the characters standing in the symbol range U+F020..U+F0FF are
     * taken back to their single bytes, so the run's own font draws them. The font index and
     * whether the text was already in the range (alreadyShifted) change nothing.
     */
    public static void applyFallback(char[] chars, int fontIndex, boolean alreadyShifted) {
        for (int i = 0; i < chars.length; i++) {
            if (chars[i] >= 0xF020 && chars[i] <= 0xF0FF)
                chars[i] = (char) (chars[i] & 0xFF);
        }
    }
}
