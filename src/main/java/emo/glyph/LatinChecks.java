package emo.glyph;

import emo.layout.LayoutRefresher;

/**
 * Tests of a paragraph style's latin font name (TextFragment), by the name's hash code.
 */
public final class LatinChecks {

    /** The hash DecoratedGraphics.normalizeKey reads as Symbol's (its private key mapping). */
    private static final int SYMBOL_ALIAS_HASH = 104531780;
    private static final int SYMBOL_HASH = -1803656776;

    private LatinChecks() {
    }

    /**
     * Whether the latin name with this hash code is one of the symbol fonts DecoratedGraphics
     * draws through its own glyph handling (LayoutRefresher.isAvailable), keyed as its
     * normalizeKey keys the fallback family. TextFragment sets such a name as the fallback family
     * before painting, so findFontId finds it there.
     */
    public static boolean isLatinHash(int hash) {
        return LayoutRefresher.isAvailable(hash == SYMBOL_ALIAS_HASH ? SYMBOL_HASH : hash);
    }
}
