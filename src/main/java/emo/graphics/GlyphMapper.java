package emo.graphics;

import emo.glyph.GlyphSupport;

/**
 * The characters of the symbol fonts DecoratedGraphics has no typeface for (Wingdings 2 and
 * Monotype Sorts, by their names' hash codes as LayoutRefresher lists them): their text is drawn
 * in the run's own font, as that of a symbol font whose typeface is missing
 * (GlyphSupport.applyFallback).
 */
public final class GlyphMapper {

    private GlyphMapper() {
    }

    /** Maps the characters in place (the caller draws the array afterwards). */
    public static void mapChars(char[] text, int fontId, boolean alreadyShifted) {
        GlyphSupport.applyFallback(text, fontId, alreadyShifted);
    }
}
