package unnamed;

import android.graphics.Paint;
import android.graphics.Path;

import com.android.java.awt.Font;
import com.android.java.awt.FontMetrics;

/** The glyphs of a string in a font, as outlines placed from a baseline origin. */
public class GlyphVector {

    private final Font font;
    private final String text;

    public GlyphVector(Font font, String text) {
        this.font = font;
        this.text = text;
    }

    public Font getFont() {
        return font;
    }

    public int getNumGlyphs() {
        return text.length();
    }

    /** The outline of the text with its baseline starting at (x, y). */
    public Shape2 getOutline(float x, float y) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTypeface(FontMetrics.typefaceOf(font));
        paint.setTextSize(font.getSize2D());
        Path path = new Path();
        paint.getTextPath(text, 0, text.length(), x, y, path);
        return AndroidPaths.fromPath(path);
    }
}
