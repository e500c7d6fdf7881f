package emo.text.font;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;

import com.android.java.awt.Color;
import com.android.java.awt.Font;
import com.android.java.awt.FontMetrics;
import com.android.java.awt.Rectangle;
import com.android.java.awt.geom.AffineTransform;

import java.text.AttributedCharacterIterator;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import unnamed.AndroidPaths;
import unnamed.BaseImage;
import unnamed.BitmapCanvas;
import unnamed.BitmapPaint;
import unnamed.Bounds;
import unnamed.ColorModel;
import unnamed.Composite;
import unnamed.CompositeContext;
import unnamed.CompositeFactory;
import unnamed.DrawListener;
import unnamed.BitmapConverter;
import unnamed.DeviceConfiguration;
import unnamed.GlyphSource;
import unnamed.GlyphVector;
import unnamed.Graphics;
import unnamed.GraphicsEngine;
import unnamed.RenderableSource;
import unnamed.RenderedSource;
import unnamed.ScreenEnvironment;
import unnamed.Graphics2D;
import unnamed.Paint2;
import unnamed.PathBuilder;
import unnamed.PixelRaster;
import unnamed.Raster;
import unnamed.RenderingHints;
import unnamed.Shape2;
import unnamed.ShapePathIterator;
import unnamed.Stroke;
import unnamed.StrokeStyle;

/**
 * The Graphics2D the office views and images draw through: every call is drawn on an
 * android.graphics.Canvas, with the user transform concatenated and the clip (kept in device
 * space) applied. Porter-Duff composites go to the paint; other composites are applied pixel by
 * pixel on the bitmap behind the canvas.
 */
public class AndroidTextTarget extends Graphics2D {

    /** A matrix callers may fill and set as the canvas' base matrix. */
    public Matrix mM = new Matrix();


    private final Canvas canvas;
    private final Bitmap bitmap;
    /**
     * The canvas' matrix when this graphics was made: the user transform is kept on the canvas
     * after it (DecoratedGraphics draws text, lines and fills on the canvas itself).
     */
    private final Matrix base;
    /** The canvas' matrix when this graphics was made, which dispose puts back. */
    private final Matrix made;
    private AffineTransform transform = new AffineTransform();
    private List<Shape2> clips = new ArrayList<>();
    private Color color = Color.BLACK;
    private Paint2 paint = Color.BLACK;
    private Color background = Color.WHITE;
    private Stroke stroke = new StrokeStyle();
    private Font font = new Font("Dialog", Font.PLAIN, 12);
    private Composite composite = CompositeFactory.createComposite(CompositeFactory.SRC_OVER);
    private RenderingHints hints = new RenderingHints(null);
    private Color xorColor;

    public AndroidTextTarget(Bitmap bitmap) {
        this(new Canvas(bitmap), bitmap);
    }

    public AndroidTextTarget(Canvas canvas) {
        this(canvas, null);
    }

    private AndroidTextTarget(Canvas canvas, Bitmap bitmap) {
        this(canvas, bitmap, canvas.getMatrix());
    }

    private AndroidTextTarget(Canvas canvas, Bitmap bitmap, Matrix base) {
        this.canvas = canvas;
        this.bitmap = bitmap;
        this.base = base;
        this.made = canvas.getMatrix();
    }

    /** The canvas' matrix: its base matrix, then the user transform. */
    private void applyTransform() {
        Matrix m = new Matrix(base);
        m.preConcat(matrixOf(transform));
        canvas.setMatrix(m);
    }

    public Canvas getAndroidCanvas() {
        return canvas;
    }

    /** A paint with the current colour, pen and antialiasing, for drawing on the canvas directly. */
    public Paint getAndroidPaint() {
        return makePaint(Paint.Style.FILL_AND_STROKE, paint);
    }

    @Override
    public Graphics create() {
        AndroidTextTarget g = new AndroidTextTarget(canvas, bitmap, base);
        g.transform = new AffineTransform(transform);
        g.clips = new ArrayList<>(clips);
        g.color = color;
        g.paint = paint;
        g.background = background;
        g.stroke = stroke;
        g.font = font;
        g.composite = composite;
        g.hints = new RenderingHints(hints);
        g.xorColor = xorColor;
        return g;
    }

    @Override
    public void dispose() {
        canvas.setMatrix(made);
    }

    private static Matrix matrixOf(AffineTransform at) {
        Matrix m = new Matrix();
        m.setValues(new float[] {
            (float) at.getScaleX(), (float) at.getShearX(), (float) at.getTranslateX(),
            (float) at.getShearY(), (float) at.getScaleY(), (float) at.getTranslateY(),
            0f, 0f, 1f});
        return m;
    }

    private boolean antialias() {
        return hints.get(RenderingHints.KEY_ANTIALIASING) != RenderingHints.VALUE_ANTIALIAS_OFF;
    }

    private Paint makePaint(Paint.Style style, Paint2 fill) {
        Paint p = new Paint();
        p.setAntiAlias(antialias());
        p.setStyle(style);
        if (fill instanceof Color) {
            p.setColor(((Color) fill).getRGB());
        } else if (fill instanceof BitmapPaint) {
            BitmapPaint bp = (BitmapPaint) fill;
            Bitmap tile = bp.getCanvas().getBitmap();
            BitmapShader shader = new BitmapShader(tile, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
            Bounds anchor = bp.getAnchorRect();
            Matrix local = new Matrix();
            local.setScale((float) (anchor.getWidth() / tile.getWidth()), (float) (anchor.getHeight() / tile.getHeight()));
            local.postTranslate((float) anchor.getX(), (float) anchor.getY());
            shader.setLocalMatrix(local);
            p.setShader(shader);
            p.setAlpha(bp.getAlpha());
        } else {
            p.setColor(color.getRGB());
        }
        if (style == Paint.Style.STROKE && stroke instanceof StrokeStyle) {
            ((StrokeStyle) stroke).applyTo(p);
        }
        if (composite instanceof CompositeFactory) {
            CompositeFactory cf = (CompositeFactory) composite;
            if (cf.getRule() != CompositeFactory.SRC_OVER) {
                p.setXfermode(new PorterDuffXfermode(cf.getMode()));
            }
            if (cf.getAlpha() < 1f) {
                p.setAlpha(Math.round(p.getAlpha() * cf.getAlpha()));
            }
        }
        return p;
    }

    /** One drawing step on a canvas already set to user space. */
    private interface Op {
        void draw(Canvas c);
    }

    private void run(Op op) {
        if (composite instanceof CompositeFactory || composite == null || bitmap == null) {
            drawOn(canvas, op);
            return;
        }
        // a pixel composite: draw on a clear layer, then combine layer and bitmap pixel by pixel
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        Bitmap layer = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        drawOn(new Canvas(layer), op);
        int[] src = new int[w * h];
        int[] dst = new int[w * h];
        layer.getPixels(src, 0, w, 0, 0, w, h);
        bitmap.getPixels(dst, 0, w, 0, 0, w, h);
        PixelRaster out = new PixelRaster(0, 0, w, h, null);
        ColorModel cm = new ColorModel(true);
        CompositeContext ctx = composite.createContext(cm, cm, hints);
        ctx.compose(new Raster(0, 0, w, h, src), new Raster(0, 0, w, h, dst), out);
        ctx.dispose();
        int[] res = out.getDataElements();
        for (int i = 0; i < res.length; i++) {
            if ((src[i] >>> 24) != 0) {
                dst[i] = res[i];
            }
        }
        bitmap.setPixels(dst, 0, w, 0, 0, w, h);
        layer.recycle();
    }

    private void drawOn(Canvas c, Op op) {
        int save = c.save();
        if (c == canvas) {
            c.setMatrix(base);
        }
        for (Shape2 clip : clips) {
            c.clipPath(AndroidPaths.toPath(clip));
        }
        c.concat(matrixOf(transform));
        op.draw(c);
        c.restoreToCount(save);
    }

    @Override
    public void draw(Shape2 s) {
        if (s == null) {
            return;
        }
        Paint p = makePaint(Paint.Style.STROKE, paint);
        if (!(stroke instanceof StrokeStyle) && stroke != null) {
            Shape2 outline = stroke.createStrokedShape(s);
            Paint f = makePaint(Paint.Style.FILL, paint);
            run(c -> c.drawPath(AndroidPaths.toPath(outline), f));
            return;
        }
        run(c -> c.drawPath(AndroidPaths.toPath(s), p));
    }

    @Override
    public void fill(Shape2 s) {
        if (s == null) {
            return;
        }
        Paint p = makePaint(Paint.Style.FILL, paint);
        run(c -> c.drawPath(AndroidPaths.toPath(s), p));
    }

    @Override
    public void drawLine(int x1, int y1, int x2, int y2) {
        Paint p = makePaint(Paint.Style.STROKE, paint);
        run(c -> c.drawLine(x1, y1, x2, y2, p));
    }

    @Override
    public void fillRect(int x, int y, int width, int height) {
        if (width <= 0 || height <= 0) {
            return;
        }
        Paint p = makePaint(Paint.Style.FILL, paint);
        run(c -> c.drawRect(x, y, x + width, y + height, p));
    }

    @Override
    public void drawRect(int x, int y, int width, int height) {
        if (width < 0 || height < 0) {
            return;
        }
        Paint p = makePaint(Paint.Style.STROKE, paint);
        run(c -> c.drawRect(x, y, x + width, y + height, p));
    }

    @Override
    public void clearRect(int x, int y, int width, int height) {
        Paint p = makePaint(Paint.Style.FILL, background);
        p.setXfermode(new PorterDuffXfermode(android.graphics.PorterDuff.Mode.SRC));
        drawOn(canvas, c -> c.drawRect(x, y, x + width, y + height, p));
    }

    @Override
    public void drawRoundRect(int x, int y, int width, int height, int arcWidth, int arcHeight) {
        Paint p = makePaint(Paint.Style.STROKE, paint);
        run(c -> c.drawRoundRect(new RectF(x, y, x + width, y + height), arcWidth / 2f, arcHeight / 2f, p));
    }

    @Override
    public void fillRoundRect(int x, int y, int width, int height, int arcWidth, int arcHeight) {
        Paint p = makePaint(Paint.Style.FILL, paint);
        run(c -> c.drawRoundRect(new RectF(x, y, x + width, y + height), arcWidth / 2f, arcHeight / 2f, p));
    }

    @Override
    public void drawOval(int x, int y, int width, int height) {
        Paint p = makePaint(Paint.Style.STROKE, paint);
        run(c -> c.drawOval(new RectF(x, y, x + width, y + height), p));
    }

    @Override
    public void fillOval(int x, int y, int width, int height) {
        Paint p = makePaint(Paint.Style.FILL, paint);
        run(c -> c.drawOval(new RectF(x, y, x + width, y + height), p));
    }

    // angles run counter-clockwise from 3 o'clock here and clockwise on the canvas
    @Override
    public void drawArc(int x, int y, int width, int height, int startAngle, int arcAngle) {
        Paint p = makePaint(Paint.Style.STROKE, paint);
        run(c -> c.drawArc(new RectF(x, y, x + width, y + height), -startAngle, -arcAngle, false, p));
    }

    @Override
    public void fillArc(int x, int y, int width, int height, int startAngle, int arcAngle) {
        Paint p = makePaint(Paint.Style.FILL, paint);
        run(c -> c.drawArc(new RectF(x, y, x + width, y + height), -startAngle, -arcAngle, true, p));
    }

    private static PathBuilder poly(int[] xs, int[] ys, int n, boolean close) {
        PathBuilder path = new PathBuilder(ShapePathIterator.WIND_EVEN_ODD);
        if (n > 0) {
            path.moveTo(xs[0], ys[0]);
            for (int i = 1; i < n; i++) {
                path.lineTo(xs[i], ys[i]);
            }
            if (close) {
                path.closePath();
            }
        }
        return path;
    }

    @Override
    public void drawPolyline(int[] xPoints, int[] yPoints, int nPoints) {
        draw(poly(xPoints, yPoints, nPoints, false));
    }

    @Override
    public void drawPolygon(int[] xPoints, int[] yPoints, int nPoints) {
        draw(poly(xPoints, yPoints, nPoints, true));
    }

    @Override
    public void fillPolygon(int[] xPoints, int[] yPoints, int nPoints) {
        fill(poly(xPoints, yPoints, nPoints, true));
    }

    @Override
    public void drawString(String str, int x, int y) {
        drawString(str, (float) x, (float) y);
    }

    @Override
    public void drawString(String str, float x, float y) {
        if (str == null) {
            return;
        }
        Paint p = makePaint(Paint.Style.FILL, paint);
        p.setTypeface(FontMetrics.typefaceOf(font));
        p.setTextSize(font.getSize2D());
        AffineTransform ft = font.getTransform();
        run(c -> {
            if (!ft.isIdentity()) {
                c.translate(x, y);
                c.concat(matrixOf(ft));
                c.drawText(str, 0, 0, p);
            } else {
                c.drawText(str, x, y, p);
            }
        });
    }

    @Override
    public void drawString(AttributedCharacterIterator iterator, int x, int y) {
        drawString(iterator, (float) x, (float) y);
    }

    @Override
    public void drawString(AttributedCharacterIterator iterator, float x, float y) {
        StringBuilder sb = new StringBuilder();
        for (char ch = iterator.first(); ch != AttributedCharacterIterator.DONE; ch = iterator.next()) {
            sb.append(ch);
        }
        drawString(sb.toString(), x, y);
    }

    private static Bitmap bitmapOf(BaseImage img) {
        return img instanceof BitmapCanvas ? ((BitmapCanvas) img).getBitmap() : null;
    }

    @Override
    public boolean drawImage(BaseImage img, int dx1, int dy1, int dx2, int dy2, int sx1, int sy1, int sx2,
            int sy2, Color bgcolor, DrawListener observer) {
        Bitmap b = bitmapOf(img);
        if (b == null) {
            return false;
        }
        if (bgcolor != null) {
            Paint bg = makePaint(Paint.Style.FILL, bgcolor);
            run(c -> c.drawRect(Math.min(dx1, dx2), Math.min(dy1, dy2), Math.max(dx1, dx2), Math.max(dy1, dy2), bg));
        }
        Paint p = makePaint(Paint.Style.FILL, Color.BLACK);
        p.setFilterBitmap(true);
        run(c -> {
            // a reversed range on one side only mirrors the image
            float sx = (dx2 - dx1) / (float) (sx2 - sx1);
            float sy = (dy2 - dy1) / (float) (sy2 - sy1);
            c.translate(dx1, dy1);
            c.scale(sx, sy);
            c.translate(-sx1, -sy1);
            c.drawBitmap(b, new Rect(Math.min(sx1, sx2), Math.min(sy1, sy2), Math.max(sx1, sx2), Math.max(sy1, sy2)),
                    new RectF(Math.min(sx1, sx2), Math.min(sy1, sy2), Math.max(sx1, sx2), Math.max(sy1, sy2)), p);
        });
        return true;
    }

    @Override
    public boolean drawImage(BaseImage img, int dx1, int dy1, int dx2, int dy2, int sx1, int sy1, int sx2,
            int sy2, DrawListener observer) {
        return drawImage(img, dx1, dy1, dx2, dy2, sx1, sy1, sx2, sy2, null, observer);
    }

    @Override
    public boolean drawImage(BaseImage img, int x, int y, int width, int height, Color bgcolor,
            DrawListener observer) {
        if (img == null) {
            return false;
        }
        return drawImage(img, x, y, x + width, y + height, 0, 0, img.getWidth(observer), img.getHeight(observer),
                bgcolor, observer);
    }

    @Override
    public boolean drawImage(BaseImage img, int x, int y, int width, int height, DrawListener observer) {
        return drawImage(img, x, y, width, height, null, observer);
    }

    @Override
    public boolean drawImage(BaseImage img, int x, int y, Color bgcolor, DrawListener observer) {
        if (img == null) {
            return false;
        }
        return drawImage(img, x, y, img.getWidth(observer), img.getHeight(observer), bgcolor, observer);
    }

    @Override
    public boolean drawImage(BaseImage img, int x, int y, DrawListener observer) {
        return drawImage(img, x, y, null, observer);
    }

    @Override
    public boolean drawImage(BaseImage img, AffineTransform xform, DrawListener obs) {
        Bitmap b = bitmapOf(img);
        if (b == null) {
            return false;
        }
        Paint p = makePaint(Paint.Style.FILL, Color.BLACK);
        p.setFilterBitmap(true);
        run(c -> c.drawBitmap(b, xform != null ? matrixOf(xform) : new Matrix(), p));
        return true;
    }

    @Override
    public void copyArea(int x, int y, int width, int height, int dx, int dy) {
        if (bitmap == null || width <= 0 || height <= 0) {
            return;
        }
        Rectangle dev = transform.createTransformedShape(new Rectangle(x, y, width, height)).getBounds();
        Rectangle all = new Rectangle(0, 0, bitmap.getWidth(), bitmap.getHeight());
        Rectangle src = dev.intersection(all);
        if (src.isEmpty()) {
            return;
        }
        Bitmap part = Bitmap.createBitmap(bitmap, src.x, src.y, src.width, src.height);
        com.android.java.awt.geom.AffineTransform d = new AffineTransform(transform);
        double ddx = d.getScaleX() * dx + d.getShearX() * dy;
        double ddy = d.getShearY() * dx + d.getScaleY() * dy;
        int save = canvas.save();
        canvas.setMatrix(base);
        for (Shape2 clip : clips) {
            canvas.clipPath(AndroidPaths.toPath(clip));
        }
        canvas.drawBitmap(part, (float) (src.x + ddx), (float) (src.y + ddy), null);
        canvas.restoreToCount(save);
    }

    @Override
    public boolean hit(Rectangle rect, Shape2 s, boolean onStroke) {
        if (onStroke && stroke != null) {
            s = stroke.createStrokedShape(s);
        }
        Shape2 dev = transform.createTransformedShape(s);
        for (Shape2 clip : clips) {
            if (!clip.intersects(rect)) {
                return false;
            }
        }
        return dev.intersects(rect);
    }

    @Override
    public Color getColor() {
        return color;
    }

    @Override
    public void setColor(Color c) {
        if (c != null) {
            color = c;
            paint = c;
        }
    }

    @Override
    public void setPaint(Paint2 p) {
        if (p instanceof Color) {
            setColor((Color) p);
        } else if (p != null) {
            paint = p;
        }
    }

    @Override
    public Paint2 getPaint() {
        return paint;
    }

    @Override
    public void setPaintMode() {
        xorColor = null;
        composite = CompositeFactory.createComposite(CompositeFactory.SRC_OVER);
    }

    @Override
    public void setXORMode(Color c1) {
        xorColor = c1;
        composite = CompositeFactory.createComposite(12);
    }

    @Override
    public Font getFont() {
        return font;
    }

    @Override
    public void setFont(Font f) {
        if (f != null) {
            font = f;
        }
    }

    @Override
    public FontMetrics getFontMetrics(Font f) {
        return GraphicsEngine.getInstance().getFontMetrics(f);
    }

    @Override
    public void setComposite(Composite comp) {
        if (comp == null) {
            throw new IllegalArgumentException("null Composite");
        }
        composite = comp;
    }

    @Override
    public Composite getComposite() {
        return composite;
    }

    @Override
    public void setStroke(Stroke s) {
        if (s != null) {
            stroke = s;
        }
    }

    @Override
    public Stroke getStroke() {
        return stroke;
    }

    @Override
    public void setRenderingHint(RenderingHints.Key hintKey, Object hintValue) {
        if (hintKey.isCompatibleValue(hintValue)) {
            hints.put(hintKey, hintValue);
        }
    }

    @Override
    public Object getRenderingHint(RenderingHints.Key hintKey) {
        return hints.get(hintKey);
    }

    @Override
    public void setRenderingHints(Map<?, ?> h) {
        hints.clear();
        hints.putAll(h);
    }

    @Override
    public void addRenderingHints(Map<?, ?> h) {
        hints.putAll(h);
    }

    @Override
    public RenderingHints getRenderingHints() {
        return new RenderingHints(hints);
    }

    @Override
    public void translate(int x, int y) {
        transform.translate(x, y);
        applyTransform();
    }

    @Override
    public void translate(double tx, double ty) {
        transform.translate(tx, ty);
        applyTransform();
    }

    @Override
    public void rotate(double theta) {
        transform.rotate(theta);
        applyTransform();
    }

    @Override
    public void rotate(double theta, double x, double y) {
        transform.rotate(theta, x, y);
        applyTransform();
    }

    @Override
    public void scale(double sx, double sy) {
        transform.scale(sx, sy);
        applyTransform();
    }

    @Override
    public void shear(double shx, double shy) {
        transform.shear(shx, shy);
        applyTransform();
    }

    @Override
    public void transform(AffineTransform tx) {
        transform.concatenate(tx);
        applyTransform();
    }

    @Override
    public void setTransform(AffineTransform tx) {
        transform = new AffineTransform(tx);
        applyTransform();
    }

    @Override
    public AffineTransform getTransform() {
        return new AffineTransform(transform);
    }

    @Override
    public void setBackground(Color c) {
        background = c;
    }

    @Override
    public Color getBackground() {
        return background;
    }

    @Override
    public void clip(Shape2 s) {
        if (s == null) {
            clips = new ArrayList<>();
            return;
        }
        clips.add(transform.createTransformedShape(s));
    }

    @Override
    public void clipRect(int x, int y, int width, int height) {
        clip(new Rectangle(x, y, width, height));
    }

    @Override
    public void setClip(int x, int y, int width, int height) {
        setClip(new Rectangle(x, y, width, height));
    }

    @Override
    public void setClip(Shape2 s) {
        clips = new ArrayList<>();
        if (s != null) {
            clips.add(transform.createTransformedShape(s));
        }
    }

    /** The clip in user space; with several clip shapes, the box they share. */
    @Override
    public Shape2 getClip() {
        if (clips.isEmpty()) {
            return null;
        }
        Shape2 dev = clips.get(0);
        if (clips.size() > 1) {
            Bounds b = dev.getBounds2D();
            for (int i = 1; i < clips.size(); i++) {
                b = b.createIntersection(clips.get(i).getBounds2D());
            }
            dev = b;
        }
        try {
            return transform.createInverse().createTransformedShape(dev);
        } catch (IllegalStateException e) {
            return null;
        }
    }

    @Override
    public Rectangle getClipBounds() {
        Shape2 c = getClip();
        return c == null ? null : c.getBounds();
    }

    @Override
    public void drawGlyphVector(GlyphVector g, float x, float y) {
        fill(g.getOutline(x, y));
    }

    @Override
    public void drawImage(BitmapCanvas img, BitmapConverter op, int x, int y) {
        drawImage(op != null ? op.convert(img, null) : img, x, y, null);
    }

    @Override
    public void drawRenderedImage(RenderedSource img, AffineTransform xform) {
        if (img instanceof BaseImage) {
            drawImage((BaseImage) img, xform, null);
        }
    }

    /** A resolution-free image has no pixels here to draw. */
    @Override
    public void drawRenderableImage(RenderableSource img, AffineTransform xform) {
    }

    @Override
    public DeviceConfiguration getDeviceConfiguration() {
        return ScreenEnvironment.getLocalGraphicsEnvironment().getDefaultScreenDevice().getDefaultConfiguration();
    }

    @Override
    public GlyphSource getFontRenderContext() {
        return new GlyphSource(transform, antialias(), true);
    }
}
