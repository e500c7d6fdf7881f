package emo.layout;

/**
 * The symbol fonts whose text DecoratedGraphics draws through its own glyph handling, by the
 * family name's hash code as DecoratedGraphics keys them (its normalizeKey, its drawing switch):
 * Symbol, MT Extra and Wingdings are drawn with their own typefaces (applyTypeface), Wingdings 2
 * and Monotype Sorts have their characters mapped (GlyphMapper).
 */
public final class LayoutRefresher {

    private LayoutRefresher() {
    }

    /** Whether DecoratedGraphics handles text of the font with this id (a family hash code). */
    public static boolean isAvailable(int fontId) {
        switch (fontId) {
            case -1803656776: // Symbol
            case -723146697: // MT Extra
            case 1862291946: // Wingdings
            case -1338801284: // Wingdings 2
            case -1973574318: // Monotype Sorts
                return true;
            default:
                return false;
        }
    }
}
