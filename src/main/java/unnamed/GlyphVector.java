package unnamed;

import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;

import com.android.java.awt.Font;
import com.android.java.awt.FontMetrics;
import com.android.java.awt.geom.AffineTransform;

/** The glyphs of a string in a font, as outlines placed from a baseline origin. */
public class GlyphVector {

    private final Font font;
    private final String text;
    /** The transforms set on single glyphs, about each glyph's own origin (null: none). */
    private AffineTransform[] glyphTransforms;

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

    /**
     * Transforms the glyph at glyphIndex about its own origin on the baseline (a shear for a
     * slanted copy, for example); null takes the transform away.
     */
    public void setGlyphTransform(int glyphIndex, AffineTransform transform) {
        if (glyphTransforms == null) {
            glyphTransforms = new AffineTransform[text.length()];
        }
        glyphTransforms[glyphIndex] = transform == null ? null : new AffineTransform(transform);
    }

    /** The outline of the text with its baseline starting at (x, y). */
    public Shape2 getOutline(float x, float y) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTypeface(FontMetrics.typefaceOf(font));
        paint.setTextSize(font.getSize2D());
        Path path = new Path();
        if (glyphTransforms == null) {
            paint.getTextPath(text, 0, text.length(), x, y, path);
        } else {
            // each glyph at its advance, its own transform applied about its origin
            double[] m = new double[6];
            Matrix matrix = new Matrix();
            for (int i = 0; i < text.length(); i++) {
                Path glyph = new Path();
                paint.getTextPath(text, i, i + 1, 0, 0, glyph);
                matrix.reset();
                if (glyphTransforms[i] != null) {
                    glyphTransforms[i].getMatrix(m);
                    matrix.setValues(new float[]{(float) m[0], (float) m[2], (float) m[4],
                            (float) m[1], (float) m[3], (float) m[5], 0, 0, 1});
                }
                matrix.postTranslate(x + paint.measureText(text, 0, i), y);
                glyph.transform(matrix);
                path.addPath(glyph);
            }
        }
        return AndroidPaths.fromPath(path);
    }
}
