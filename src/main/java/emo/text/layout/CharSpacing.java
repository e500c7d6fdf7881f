package emo.text.layout;

import android.graphics.Canvas;

import emo.text.font.DecoratedGraphics;
import emo.text.font.TextFontMetrics;
import emo.text.style2.DocumentModel;

/**
 * A laid-out piece of a paragraph (a ParagraphBlock line, a TextFragment) as the character
 * measurer asks it about the spacing of its characters: the width of a character with its kerning
 * against the next, the spacing adjustment at an offset, the pairs that must not be split, and the
 * line's alignment and leading width.
 */
public interface CharSpacing {

    /**
     * The width of the character at index with its kerning against next (CharFormat.kerningEnabled).
     */
    float measureChar(int index, char c, char next, CharFormat format, TextFontMetrics metrics, boolean last);

    /**
     * The width to take off a character of the given width at offset (compressed punctuation,
     * fit-text regions).
     */
    float measureOffset(long offset, float width, LayoutContext context, RunAttributes attributes, DocumentModel doc);

    /**
     * Whether the pair previous/next at offset stays together in the font.
     */
    boolean isSpecialPair(char previous, char next, int offset, String fontName);

    float getExtraWidth(int offset);

    boolean allowsPunctuationOverflow();

    byte getAlignment();

    int getMappedIndex(int index);

    float getLeadingWidth();

    /**
     * The spacing flags of the character at index (the measurer reads them as flags).
     */
    int getSpacingEntry(int index);

    void draw(Canvas canvas, DecoratedGraphics graphics, float x, float y, int state, byte shift, short level,
            byte flip, float angle);
}
