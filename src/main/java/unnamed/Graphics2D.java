package unnamed;

import com.android.java.awt.Color;
import com.android.java.awt.Rectangle;
import com.android.java.awt.geom.AffineTransform;

import java.text.AttributedCharacterIterator;
import java.util.Map;

/**
 * Graphics with shapes, paints, strokes, compositing, rendering hints and a user-space
 * transform applied to everything drawn.
 */
public abstract class Graphics2D extends Graphics {

    protected Graphics2D() {
    }

    public abstract void draw(Shape2 s);

    public abstract void fill(Shape2 s);

    public abstract boolean drawImage(BaseImage img, AffineTransform xform, DrawListener obs);

    public abstract void drawString(String str, float x, float y);

    public abstract void drawString(AttributedCharacterIterator iterator, float x, float y);

    /** Whether s (its outline when onStroke) touches rect, both in device space after the clip. */
    public abstract boolean hit(Rectangle rect, Shape2 s, boolean onStroke);

    public abstract void setComposite(Composite comp);

    public abstract Composite getComposite();

    public abstract void setPaint(Paint2 paint);

    public abstract Paint2 getPaint();

    public abstract void setStroke(Stroke s);

    public abstract Stroke getStroke();

    public abstract void setRenderingHint(RenderingHints.Key hintKey, Object hintValue);

    public abstract Object getRenderingHint(RenderingHints.Key hintKey);

    public abstract void setRenderingHints(Map<?, ?> hints);

    public abstract void addRenderingHints(Map<?, ?> hints);

    public abstract RenderingHints getRenderingHints();

    public abstract void translate(double tx, double ty);

    public abstract void rotate(double theta);

    public abstract void rotate(double theta, double x, double y);

    public abstract void scale(double sx, double sy);

    public abstract void shear(double shx, double shy);

    public abstract void transform(AffineTransform tx);

    public abstract void setTransform(AffineTransform tx);

    public abstract AffineTransform getTransform();

    public abstract void setBackground(Color color);

    public abstract Color getBackground();

    public abstract void clip(Shape2 s);

    public abstract void drawGlyphVector(GlyphVector g, float x, float y);

    public abstract void drawImage(BitmapCanvas img, BitmapConverter op, int x, int y);

    public abstract void drawRenderedImage(RenderedSource img, AffineTransform xform);

    public abstract void drawRenderableImage(RenderableSource img, AffineTransform xform);

    public abstract DeviceConfiguration getDeviceConfiguration();

    public abstract GlyphSource getFontRenderContext();
}
