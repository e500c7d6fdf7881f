package com.android.java.awt;

import android.graphics.Paint;
import android.graphics.Typeface;

/**
 * Sizes of a font's text: ascent, descent, leading and advance widths, measured with an Android
 * Paint set to the font's typeface and point size.
 */
public class FontMetrics {

    protected Font font;

    private Paint paint;

    protected FontMetrics(Font font) {
        this.font = font;
    }

    public Font getFont() {
        return font;
    }

    /** The typeface matching a font's family and style. */
    public static Typeface typefaceOf(Font font) {
        int style = (font.isBold() ? Typeface.BOLD : 0) | (font.isItalic() ? Typeface.ITALIC : 0);
        return Typeface.create(font.getFamily(), style);
    }

    private Paint paint() {
        if (paint == null) {
            paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setTypeface(typefaceOf(font));
            paint.setTextSize(font.getSize2D());
        }
        return paint;
    }

    public int getAscent() {
        return Math.round(-paint().getFontMetrics().ascent);
    }

    public int getDescent() {
        return Math.round(paint().getFontMetrics().descent);
    }

    public int getLeading() {
        return Math.round(paint().getFontMetrics().leading);
    }

    public int getHeight() {
        return getLeading() + getAscent() + getDescent();
    }

    public int getMaxAscent() {
        return Math.round(-paint().getFontMetrics().top);
    }

    public int getMaxDescent() {
        return Math.round(paint().getFontMetrics().bottom);
    }

    public int getMaxAdvance() {
        return -1;
    }

    public int charWidth(int codePoint) {
        return stringWidth(new String(Character.toChars(codePoint)));
    }

    public int charWidth(char ch) {
        return stringWidth(String.valueOf(ch));
    }

    public int stringWidth(String str) {
        return Math.round(paint().measureText(str));
    }

    public int charsWidth(char[] data, int off, int len) {
        return stringWidth(new String(data, off, len));
    }

    /** Advance widths of the first 256 characters. */
    public int[] getWidths() {
        int[] widths = new int[256];
        for (char ch = 0; ch < 256; ch++) {
            widths[ch] = charWidth(ch);
        }
        return widths;
    }

    @Override
    public String toString() {
        return getClass().getName() + "[font=" + getFont() + "ascent=" + getAscent() + ", descent="
                + getDescent() + ", height=" + getHeight() + "]";
    }
}
