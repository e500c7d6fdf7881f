package emo.text.font;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Region;

import com.android.java.awt.Color;
import com.android.java.awt.Font;
import com.android.java.awt.FontMetrics;
import com.android.java.awt.Rectangle;
import com.android.java.awt.geom.AffineTransform;

import emo.core.color.ColorConstants;
import app.text.warp.PathUtils;
import emo.draw.shape.ShapeFillPainter;
import emo.text.layout.CharFormat;
import emo.wp.layout.TextElementFactory;
import emo.wp.factory.pool.Container;
import emo.wp.factory.pool.PoolBlock;

import java.text.AttributedCharacterIterator;
import java.util.Map;
import unnamed.BaseImage;
import unnamed.BitmapCanvas;
import unnamed.ClipArea;
import unnamed.Composite;
import unnamed.CompositeFactory;
import unnamed.DrawListener;
import unnamed.FontRenderInfo;
import unnamed.GlyphSource;
import unnamed.Graphics;
import unnamed.Graphics2D;
import unnamed.GraphicsConfig;
import unnamed.ImageOp;
import unnamed.Paint2;
import unnamed.RenderableImageSource;
import unnamed.RenderedImageSource;
import unnamed.RenderingHints;
import unnamed.Shape2;
import unnamed.Stroke;
import unnamed.StrokeStyle;

/**
 * 增加文字 每个字符的装饰者
 */
public class DecoratedGraphics extends Graphics2D implements FontKeyed, Container {

    /**
     * True once the instance counts as returned to the pool; see register.
     */
    protected boolean enabled;

    protected PoolBlock effectStyle;
    protected int currentY;

    // 为 true 时，每次绘制后再用覆盖色重绘一次
    private boolean flipped;

    private boolean clipped;
    private boolean cached;
    private CompositeFont fontDescriptor;
    private AffineTransform savedTransform;
    private boolean dirty;
    private boolean locked = false;
    private int fontSize;
    private AffineTransform identityTransform = new AffineTransform();
    private byte writingMode;

    protected int ascent;
    protected int renderMode;

    protected Font currentFont;
    protected FontMetrics fontMetrics;

    private boolean underlined;
    private boolean bolded;
    private boolean boxed;
    private boolean highlighted;
    private boolean hollow;

    private Paint strokePaint = new Paint();
    private Paint fillPaint = new Paint();
    private Canvas canvas;
    private Paint textPaint;
    private int alpha = 255;

    Graphics2D graphics;

    private Paint2 bufferHolder;     // androidGraphics未实现getPaint(),借此成员存储画笔
    private static char[] fallbackChars;
    private ClipArea clipShape;
    private char[] charBuffer = {' '};
    private int[] advances = new int[1];

    private CharFormat style = CharFormat.DEFAULT;

    /**
     * 绘制装饰线
     */
    public void drawDecoration(float x, float y, short width, float doubleThickness) {
        // Each public draw in this class follows the same pattern. It draws once with the current
        // colour. When the shadow flag is set, it draws the same thing again in
        // ColorConstants.OVERLAY and then puts the previous colour back, so callers never see the
        // colour change.
        paintDecoration(x, y, width, doubleThickness);
        if (flipped) {
            Color oldColor = getColor();
            setColor(ColorConstants.OVERLAY);
            paintDecoration(x, y, width, doubleThickness);
            setColor(oldColor);
        }
    }

    public void drawDecorationMarked(float x, float y, short width, boolean mark, float doubleThickness) {
        paintDecorationMarked(x, y, width, mark, doubleThickness);
        if (flipped) {
            Color oldColor = getColor();
            setColor(ColorConstants.OVERLAY);
            paintDecorationMarked(x, y, width, mark, doubleThickness);
            setColor(oldColor);
        }
    }

    public void setAscent(int ascent) {
        this.ascent = ascent;
    }

    /**
     * 用 strokePaint 按当前透明度画线
     */
    public void drawLineWithAlpha(int x1, int y1, int x2, int y2) {
        // strokePaint is shared by several draw paths, so its own alpha is saved, replaced by the
        // composite alpha only for this line, and then restored.
        int heldAlpha = strokePaint.getAlpha();
        strokePaint.setAlpha(alpha);
        canvas.drawLine(x1, y1, x2, y2, strokePaint);
        strokePaint.setAlpha(heldAlpha);
    }

    /**
     * 画两条平行线，direction 为 1 时竖向，否则横向
     */
    public void drawDoubleLine(int x, int y, int length, short direction, float size) {
        // A length of zero or less draws nothing and leaves the colour and stroke untouched.
        if (length > 0) {
            Color oldColor;
            boolean restoreColor;
            // Only auto colour or colour types 2 and 3 save the delegate's colour. Only those can
            // have white replaced by black below, so only those need it put back.
            if (!style.autoColor && style.colorType != 3 && style.colorType != 2) {
                restoreColor = false;
                oldColor = null;
            } else {
                oldColor = graphics.getColor();
                restoreColor = true;
            }
            float lineWidth = lineWidthFor(fontSize);
            Stroke oldStroke;
            // A custom stroke is installed only for widths above 1. The same condition at the end
            // restores the old stroke, and the later clamp to 1 never lifts a value above 1, so
            // the two checks always agree.
            if (lineWidth > 1.0F) {
                oldStroke = graphics.getStroke();
                StrokeStyle stroke = TextFontCache.createStroke(0, lineWidth, null);
                graphics.setStroke(stroke);
            } else {
                oldStroke = null;
            }
            if (restoreColor && oldColor.equals(Color.WHITE)) {
                graphics.setColor(Color.BLACK);
            }
            if (direction == 1) {
                // Outside writing mode 1 the start point is moved to the glyph. With fontSize 20
                // and position 0, x gains 5 and y loses 16. With any other position only y moves,
                // by 8.
                if (writingMode != 1) {
                    if (style.position == 0) {
                        x = (int) (x + fontSize * 0.25F);
                        y = (int) (y - fontSize * 0.8F);
                    } else {
                        y = (int) (y - fontSize * 0.4F);
                    }
                }
                int unit = getFontHeight();
                if (lineWidth < 1.0F) {
                    lineWidth = 1.0F;
                }
                // The two lines sit a quarter of the font height past x, offset by plus and minus
                // lineWidth. For a height of 24 and width 1, x1 = x + 7 and x2 = x + 5.
                int x1 = (int) (x + unit / 4.0F + lineWidth);
                int x2 = (int) (unit / 4.0F + x - lineWidth);
                // In writing mode 3 both lines move left by the shift and end at y + shift,
                // running length pixels upward. The shift is 0.8 × fontSize, or 0.4 × fontSize
                // when position is not 0.
                if (writingMode == 3) {
                    float shift = fontSize * 0.8F;
                    if (style.position != 0) {
                        shift = fontSize * 0.4F;
                    }
                    int left1 = (int) (x1 - shift);
                    int left2 = (int) (x2 - shift);
                    int bottom = (int) (shift + y);
                    graphics.drawLine(left1, bottom - length, left1, bottom);
                    graphics.drawLine(left2, bottom - length, left2, bottom);
                } else {
                    graphics.drawLine(x1, y, x1, y + length);
                    graphics.drawLine(x2, y, x2, y + length);
                }
            } else {
                int unit = getFontHeight();
                if (lineWidth < 1.0F) {
                    lineWidth = 1.0F;
                }
                // Horizontal pair: the lines sit a quarter of the font height above the baseline,
                // 2 × lineWidth apart. For a height of 24 and width 1.5, y1 = (int)(y - 7.5) and
                // y2 = (int)(y - 4.5).
                int y1 = (int) (y - unit / 4.0F - lineWidth);
                int y2 = (int) (y - unit / 4.0F + lineWidth);
                graphics.drawLine(x, y1, x + length, y1);
                graphics.drawLine(x, y2, x + length, y2);
            }
            if (restoreColor) {
                graphics.setColor(oldColor);
            }
            if (lineWidth > 1.0F) {
                graphics.setStroke(oldStroke);
            }
        }
    }

    /**
     * Most drawing, clip and alpha methods dereference canvas and textPaint, so this must run
     * before them.
     */
    public void attach(Context context, Canvas canvas, Paint paint) {
        this.canvas = canvas;
        this.textPaint = paint;
    }

    /**
     * @param flag
     */
    public void setShadowed(boolean flag) {
        flipped = flag;
    }

    public void drawTextSegment(char[] data, int offset, int length, float x, float y, float width, float height,
            short type, int index, float scale) {
        paintTextSegment(data, offset, length, x, y, width, height, type, index, scale);
        if (flipped) {
            Color oldColor = getColor();
            setColor(ColorConstants.OVERLAY);
            paintTextSegment(data, offset, length, x, y, width, height, type, index, scale);
            setColor(oldColor);
        }
    }

    public Graphics2D getDelegate() {
        return graphics;
    }

    public void setRenderMode(int renderMode) {
        this.renderMode = renderMode;
    }

    public void drawBorderRect(int x, int y, int width, int height) {
        paintBorderRect(x, y, width, height);
        if (flipped) {
            Color oldColor = getColor();
            setColor(ColorConstants.OVERLAY);
            paintBorderRect(x, y, width, height);
            setColor(oldColor);
        }
    }

    public void setBoxed(boolean flag) {
        boxed = flag;
    }

    @Override
    public void clearRect(int x, int y, int width, int height) {
        graphics.clearRect(x, y, width, height);
    }

    @Override
    public void clip(Shape2 s) {
        graphics.clip(s);
    }

    @Override
    public void clipRect(int x, int y, int width, int height) {
        graphics.clipRect(x, y, width, height);
    }

    @Override
    public void copyArea(int x, int y, int width, int height, int dx, int dy) {
        graphics.copyArea(x, y, width, height, dx, dy);
    }

    @Override
    public Graphics create() {
        // The copy is a pooled decorator around a copy of the delegate. Only the shadow flag is
        // carried over; fonts, style and the other text flags are not.
        Graphics2D g = (Graphics2D) this.graphics.create();
        DecoratedGraphics drawer = TextElementFactory.getFontFor(g);
        drawer.setShadowed(flipped);
        return drawer;
    }

    public void setStrikethrough(boolean flag) {
        bolded = flag;
    }

    public boolean isHollow() {
        return hollow;
    }

    @Override
    public void dispose() {
        // The delegate is only dropped here, not disposed; releaseDelegate is the call that
        // disposes it. The instance then goes back to the pool through register.
        currentFont = null;
        fontDescriptor = null;
        fontMetrics = null;
        graphics = null;
        clipped = false;
        cached = false;
        dirty = false;
        this.canvas = null;
        this.textPaint = null;
        register();
    }

    @Override
    public void draw(Shape2 s) {
        drawShape(s);
        if (flipped) {
            Color oldColor = getColor();
            setColor(ColorConstants.OVERLAY);
            drawShape(s);
            setColor(oldColor);
        }
    }

    @Override
    public void draw3DRect(int x, int y, int width, int height, boolean raised) {
        draw3DBorder(x, y, width, height, raised);
        if (flipped) {
            Color oldColor = getColor();
            setColor(ColorConstants.OVERLAY);
            draw3DBorder(x, y, width, height, raised);
            setColor(oldColor);
        }
    }

    @Override
    public void drawArc(int x, int y, int width, int height, int startAngle, int arcAngle) {
        drawArcShape(x, y, width, height, startAngle, arcAngle);
        if (flipped) {
            Color oldColor = getColor();
            setColor(ColorConstants.OVERLAY);
            drawArcShape(x, y, width, height, startAngle, arcAngle);
            setColor(oldColor);
        }
    }

    @Override
    public void drawChars(char[] data, int offset, int length, int x, int y) {
        drawTextRun(data, offset, length, x, y);
        if (flipped) {
            Color oldColor = getColor();
            setColor(ColorConstants.OVERLAY);
            drawTextRun(data, offset, length, x, y);
            setColor(oldColor);
        }
    }

    @Override
    public void drawGlyphVector(GlyphSource v, float x, float y) {
        drawGlyphs(v, x, y);
        if (flipped) {
            Color oldColor = getColor();
            setColor(ColorConstants.OVERLAY);
            drawGlyphs(v, x, y);
            setColor(oldColor);
        }
    }

    @Override
    public void drawImage(BitmapCanvas img, ImageOp xform, int obs, int bg) {
        graphics.drawImage(img, xform, obs, bg);
    }

    @Override
    public boolean drawImage(BaseImage img, int dx1, int dy1, int dx2, int dy2, int sx1, int sy1, int sx2, int sy2, Color bgcolor, DrawListener observer) {
        // After a successful image draw, the shadow pass fills the destination rectangle in the
        // overlay colour instead of drawing the image a second time. A failed draw adds no
        // overlay.
        boolean ok = drawImageRegionWithBackground(img, dx1, dy1, dx2, dy2, sx1, sy1, sx2, sy2, bgcolor, observer);
        if (flipped && ok) {
            Color oldColor = getColor();
            setColor(ColorConstants.OVERLAY);
            fillRectOrPattern(dx1, dy1, dx2 - dx1, dy2 - dy1);
            setColor(oldColor);
        }
        return ok;
    }

    @Override
    public boolean drawImage(BaseImage img, int dx1, int dy1, int dx2, int dy2, int sx1, int sy1, int sx2, int sy2, DrawListener observer) {
        boolean ok = drawImageRegion(img, dx1, dy1, dx2, dy2, sx1, sy1, sx2, sy2, observer);
        if (flipped && ok) {
            Color oldColor = getColor();
            setColor(ColorConstants.OVERLAY);
            fillRectOrPattern(dx1, dy1, dx2 - dx1, dy2 - dy1);
            setColor(oldColor);
        }
        return ok;
    }

    @Override
    public boolean drawImage(BaseImage img, int x, int y, int width, int height, Color bgcolor, DrawListener observer) {
        boolean ok = drawImageScaledWithBackground(img, x, y, width, height, bgcolor, observer);
        if (flipped && ok) {
            Color oldColor = getColor();
            setColor(ColorConstants.OVERLAY);
            fillRectOrPattern(x, y, width, height);
            setColor(oldColor);
        }
        return ok;
    }

    @Override
    public boolean drawImage(BaseImage img, int x, int y, int width, int height, DrawListener observer) {
        boolean ok;
        // A null image draws nothing and returns false.
        if (img == null) {
            ok = false;
        } else {
            // 获取 Bitmap
            BitmapCanvas ayBufferImg = ((BitmapCanvas) img);
            Bitmap bitmap = ayBufferImg.getBitmap();
            // When a Bitmap is present it is drawn directly with the composite alpha. This path
            // always returns true and adds no shadow pass.
            if (bitmap != null) {
                Paint paint = ayBufferImg.getBitmapPaint();
                if (paint == null) {
                    paint = new Paint();
                }
                // 设置透明度
                int heldAlpha = paint.getAlpha();
                // The bitmap's own paint is borrowed, so its alpha is put back after the draw.
                paint.setAlpha(alpha);
                drawBitmapScaled(bitmap, x, y, width, height, paint);
                paint.setAlpha(heldAlpha);
                ok = true;
            } else {
                // Without a Bitmap the generic scaled draw is used, and only that result decides
                // the overlay.
                ok = drawImageScaled(img, x, y, width, height, observer);

                if (flipped && ok) {
                    Color oldColor = getColor();
                    setColor(ColorConstants.OVERLAY);
                    fillRectOrPattern(x, y, width, height);
                    setColor(oldColor);
                }
            }
        }
        return ok;
    }

    @Override
    public boolean drawImage(BaseImage img, int x, int y, Color bgColor, DrawListener observer) {
        boolean ok = drawImageWithBackground(img, x, y, bgColor, observer);

        if (flipped && ok) {
            Color oldColor = getColor();
            setColor(ColorConstants.OVERLAY);
            fillRectOrPattern(x, y, img.getWidth(observer), img.getHeight(observer));
            setColor(oldColor);
        }
        return ok;
    }

    @Override
    public boolean drawImage(BaseImage img, int x, int y, DrawListener observer) {
        boolean ok;
        if (img == null) {
            ok = false;
        } else {
            // 获取 Bitmap
            BitmapCanvas ayBufferImg = ((BitmapCanvas) img);
            Bitmap bitmap = ayBufferImg.getBitmap();
            if (bitmap != null) {
                Paint paint = ayBufferImg.getBitmapPaint();
                if (paint == null) {
                    paint = new Paint();
                }
                int heldAlpha = paint.getAlpha();
                paint.setAlpha(alpha);
                drawBitmap(bitmap, x, y, paint);
                // 完成后复原透明度
                paint.setAlpha(heldAlpha);
                ok = true;
            } else {
                ok = drawImageAt(img, x, y, observer);

                if (flipped && ok) {
                    Color oldColor = getColor();
                    setColor(ColorConstants.OVERLAY);
                    fillRectOrPattern(x, y, img.getWidth(observer), img.getHeight(observer));
                    setColor(oldColor);
                }
            }
        }
        return ok;
    }

    @Override
    public boolean drawImage(BaseImage img, AffineTransform xform, DrawListener obs) {
        return graphics.drawImage(img, xform, obs);
    }

    @Override
    public void drawLine(int x1, int y1, int x2, int y2) {
        drawLineOnce(x1, y1, x2, y2);
        if (flipped) {
            Color oldColor = getColor();
            setColor(ColorConstants.OVERLAY);
            drawLineOnce(x1, y1, x2, y2);
            setColor(oldColor);
        }
    }

    @Override
    public void drawOval(int x, int y, int width, int height) {
        drawOvalShape(x, y, width, height);
        if (flipped) {
            Color oldColor = getColor();
            setColor(ColorConstants.OVERLAY);
            drawOvalShape(x, y, width, height);
            setColor(oldColor);
        }
    }

    @Override
    public void drawPolygon(int[] xPoints, int[] yPoints, int nPoints) {
        drawPolygonOutline(xPoints, yPoints, nPoints);
        if (flipped) {
            Color oldColor = getColor();
            setColor(ColorConstants.OVERLAY);
            drawPolygonOutline(xPoints, yPoints, nPoints);
            setColor(oldColor);
        }
    }

    @Override
    public void drawPolyline(int[] xPoints, int[] yPoints, int nPoints) {
        drawPolylinePath(xPoints, yPoints, nPoints);
        if (flipped) {
            Color oldColor = getColor();
            setColor(ColorConstants.OVERLAY);
            drawPolylinePath(xPoints, yPoints, nPoints);
            setColor(oldColor);
        }
    }

    @Override
    public void drawRect(int x, int y, int width, int height) {
        // 非纯色画笔时交给 ShapeFillPainter 绘制
        if (!(this.bufferHolder instanceof Color)) {
            int heldAlpha = strokePaint.getAlpha();
            strokePaint.setAlpha(alpha);
            ShapeFillPainter.paintRect(x, y, width, height, this.canvas, strokePaint, this.bufferHolder);
            strokePaint.setAlpha(heldAlpha);
        } else {
            super.drawRect(x, y, width, height);
        }
    }

    @Override
    public void drawRenderableImage(RenderableImageSource img, AffineTransform xform) {
        graphics.drawRenderableImage(img, xform);
    }

    @Override
    public void drawRenderedImage(RenderedImageSource img, AffineTransform xform) {
        graphics.drawRenderedImage(img, xform);
    }

    @Override
    public void drawRoundRect(int x, int y, int width, int height, int arcWidth, int arcHeight) {
        drawRoundedRect(x, y, width, height, arcWidth, arcHeight);
        if (flipped) {
            Color oldColor = getColor();
            setColor(ColorConstants.OVERLAY);
            drawRoundedRect(x, y, width, height, arcWidth, arcHeight);
            setColor(oldColor);
        }
    }


    @Override
    public void drawString(String str, float x, float y) {
        drawStringAt(str, x, y);
        if (flipped) {
            Color oldColor = getColor();
            setColor(ColorConstants.OVERLAY);
            drawStringAt(str, x, y);
            setColor(oldColor);
        }
    }

    @Override
    public void drawString(String str, int x, int y) {
        drawStringAtPixel(str, x, y);
        if (flipped) {
            Color oldColor = getColor();
            setColor(ColorConstants.OVERLAY);
            drawStringAtPixel(str, x, y);
            setColor(oldColor);
        }
    }

    @Override
    public void drawString(AttributedCharacterIterator iterator, float x, float y) {
        drawAttributedText(iterator, x, y);
        if (flipped) {
            Color oldColor = getColor();
            setColor(ColorConstants.OVERLAY);
            drawAttributedText(iterator, x, y);
            setColor(oldColor);
        }
    }

    @Override
    public void drawString(AttributedCharacterIterator iterator, int x, int y) {
        drawAttributedTextAtPixel(iterator, x, y);
        if (flipped) {
            Color oldColor = getColor();
            setColor(ColorConstants.OVERLAY);
            drawAttributedTextAtPixel(iterator, x, y);
            setColor(oldColor);
        }
    }

    public int getAscent() {
        return ascent;
    }

    public void setUnderlined(boolean flag) {
        underlined = flag;
    }

    protected void resetRenderMode() {
        renderMode = 0;
    }

    public void setHighlighted(boolean flag) {
        highlighted = flag;
    }

    @Override
    public void fill(Shape2 s) {
        fillShape(s);
        if (flipped) {
            Color oldColor = getColor();
            setColor(ColorConstants.OVERLAY);
            fillShape(s);
            setColor(oldColor);
        }
    }

    @Override
    public void fill3DRect(int x, int y, int width, int height, boolean raised) {
        fill3DRectangle(x, y, width, height, raised);
        if (flipped) {
            Color oldColor = getColor();
            setColor(ColorConstants.OVERLAY);
            fill3DRectangle(x, y, width, height, raised);
            setColor(oldColor);
        }
    }


    @Override
    public void fillArc(int x, int y, int width, int height, int startAngle, int arcAngle) {
        fillArcShape(x, y, width, height, startAngle, arcAngle);
        if (flipped) {
            Color oldColor = getColor();
            setColor(ColorConstants.OVERLAY);
            fillArcShape(x, y, width, height, startAngle, arcAngle);
            setColor(oldColor);
        }
    }

    @Override
    public void fillOval(int x, int y, int width, int height) {
        fillOvalShape(x, y, width, height);
        if (flipped) {
            Color oldColor = getColor();
            setColor(ColorConstants.OVERLAY);
            fillOvalShape(x, y, width, height);
            setColor(oldColor);
        }
    }

    @Override
    public void fillPolygon(int[] xPoints, int[] yPoints, int nPoints) {
        fillPolygonPath(xPoints, yPoints, nPoints);
        if (flipped) {
            Color oldColor = getColor();
            setColor(ColorConstants.OVERLAY);
            fillPolygonPath(xPoints, yPoints, nPoints);
            setColor(oldColor);
        }
    }

    @Override
    public void fillRect(int x, int y, int width, int height) {
        fillRectOrPattern(x, y, width, height);
        if (flipped) {
            Color oldColor = getColor();
            setColor(ColorConstants.OVERLAY);
            fillRectOrPattern(x, y, width, height);
            setColor(oldColor);
        }
    }

    @Override
    public void fillRoundRect(int x, int y, int width, int height, int arcWidth, int arcHeight) {
        fillRoundRectangle(x, y, width, height, arcWidth, arcHeight);
        if (flipped) {
            Color oldColor = getColor();
            setColor(ColorConstants.OVERLAY);
            fillRoundRectangle(x, y, width, height, arcWidth, arcHeight);
            setColor(oldColor);
        }
    }

    @Override
    public void setRegistered(boolean b) {
        this.enabled = b;
    }

    public boolean isRenderMode() {
        return renderMode == 1;
    }

    @Override
    public Color getBackground() {
        return this.graphics.getBackground();
    }

    // 返回 当前可绘制区域
    @Override
    public Shape2 getClip() {
        // This returns the delegate's clip bounds, a rectangle, not the exact clip shape.
        return this.graphics.getClipBounds();
    }

    @Override
    public Rectangle getClipBounds() {
        Rectangle rs;
        // When a canvas is attached its clip wins. Android's left/top/right/bottom are turned into
        // x, y, width and height.
        if (this.canvas != null) {
            Rect rect = this.canvas.getClipBounds();
            rs = new Rectangle(rect.left, rect.top, rect.width(), rect.height());
        } else {
            rs = this.graphics.getClipBounds();
        }
        return rs;
    }

    @Override
    public Color getColor() {
        return this.graphics.getColor();
    }

    @Override
    public Composite getComposite() {
        return this.graphics.getComposite();
    }

    @Override
    public GraphicsConfig getDeviceConfiguration() {
        return this.graphics.getDeviceConfiguration();
    }

    /**
     * 返回 装饰者维护内部字体
     */
    @Override
    public Font getFont() {
        Font font;
        // The decorator's own font, set through applyFont, takes precedence over the delegate's
        // font.
        if (this.currentFont != null) {
            font = this.currentFont;
        } else {
            font = this.graphics.getFont();
        }
        return font;
    }

    @Override
    public FontMetrics getFontMetrics(Font font) {
        FontMetrics metrics;
        // The cached metrics are reused only when the requested font equals the current font.
        // Otherwise they are built fresh and not cached here.
        if (this.fontMetrics == null || !currentFont.equals(font)) {
            if (font instanceof FamilyFont) {
                metrics = TextFontCache.getFontInfo((FamilyFont) font);
            } else if (font instanceof CompositeFont) {
                metrics = TextFontCache.getFontSetInfo((CompositeFont) font);
            } else {
                metrics = this.graphics.getFontMetrics(font);
            }
        } else {
            metrics = this.fontMetrics;
        }
        return metrics;
    }

    @Override
    public FontRenderInfo getFontRenderContext() {
        return this.graphics.getFontRenderContext();
    }

    @Override
    public Paint2 getPaint() {
        // Always null; the paint last set is kept in bufferHolder instead.
        return null;
    }

    @Override
    public Object getRenderingHint(RenderingHints.Key hintKey) {
        return this.graphics.getRenderingHint(hintKey);
    }

    @Override
    public RenderingHints getRenderingHints() {
        return this.graphics.getRenderingHints();
    }

    @Override
    public Stroke getStroke() {
        return this.graphics.getStroke();
    }

    @Override
    public AffineTransform getTransform() {
        return this.graphics.getTransform();
    }

    public void setLocked(boolean b) {
        this.locked = b;
    }

    public boolean isFlagged() {
        return this.dirty;
    }

    @Override
    public boolean hit(Rectangle rect, Shape2 s, boolean onStroke) {
        return this.graphics.hit(rect, s, onStroke);
    }

    public boolean isClipped() {
        return this.clipped;
    }

    public boolean isTransformed() {
        return this.cached;
    }

    /**
     * @return 返回样式
     */
    public CharFormat getTextStyle() {
        return this.style;
    }

    /**
     * 释放图形
     */
    public void releaseDelegate() {
        // Unlike dispose, this also disposes the delegate. Clearing the metrics forces
        // getFontMetrics to rebuild them later.
        if (this.graphics != null) {
            this.graphics.dispose();
        }
        this.graphics = null;
        fontMetrics = null;
    }

    /**
     * 返回操作画布对象
     */
    public Canvas getCanvas() {
        return canvas;
    }

    /**
     * 向池注册自身
     */
    public void register() {
        // enabled guards against recycling the same instance twice. Once set, later calls do
        // nothing until setRegistered(false) clears it.
        if (!enabled) {
            TextElementFactory.graphicsPool.recycle(this);
            enabled = true;
        }
    }

    public boolean isShadowed() {
        return this.flipped;
    }

    public boolean isBoxed() {
        return boxed;
    }

    public boolean isStrikethrough() {
        return bolded;
    }

    public boolean isUnderlined() {
        return underlined;
    }

    @Override
    public void rotate(double theta) {
        this.graphics.rotate(theta);
    }

    @Override
    public void rotate(double theta, double x, double y) {
        this.graphics.rotate(theta, x, y);
    }

    public boolean isHighlighted() {
        return highlighted;
    }

    @Override
    public void scale(double sx, double sy) {
        this.graphics.scale(sx, sy);
    }

    @Override
    public void setBackground(Color color) {
        this.graphics.setBackground(color);
    }

    @Override
    public void setClip(int x, int y, int width, int height) {
        this.graphics.setClip(x, y, width, height);
    }

    /**
     * 设置裁剪区域
     */
    @Override
    public void setClip(Shape2 clip) {
        // A null clip resets the clip to the full canvas, or to 800 × 600 when no canvas is
        // attached.
        if (clip == null) {
            if (this.canvas != null) {
                setClip(0, 0, this.canvas.getWidth(), this.canvas.getHeight());
            } else {
                setClip(0, 0, 800, 600);
            }
        } else {
            // A non-null clip is kept as a ClipArea and replaces the canvas clip outright. This
            // path needs an attached canvas.
            clipShape = new ClipArea(clip);
            canvas.clipPath(PathUtils.toAndroidPath(clip), Region.Op.REPLACE);
        }
    }

    @Override
    public void setColor(Color color) {
        // The colour is written to three places: the delegate, bufferHolder (so drawRect takes the
        // Color route) and strokePaint (for canvas line drawing). The colour must not be null.
        this.graphics.setColor(color);
        this.bufferHolder = color;
        this.strokePaint.setColor(color.getRGB());
    }

    @Override
    public void setComposite(Composite comp) {
        // 透明度设置
        if (comp == null) {
            // A null composite means fully opaque on all three paints.
            alpha = 255;
            textPaint.setAlpha(255);
            strokePaint.setAlpha(255);
            fillPaint.setAlpha(255);
        } else {
            // Non-null composites must be CompositeFactory instances. The fractional alpha is
            // scaled and truncated, so 0.5 gives 127. The value is copied to every paint so canvas
            // draws match the delegate.
            alpha = (int) (((CompositeFactory) comp).getAlpha() * 255.0F);
            textPaint.setAlpha(alpha);
            strokePaint.setAlpha(alpha);
            fillPaint.setAlpha(alpha);
        }
        this.graphics.setComposite(comp);
    }

    @Override
    public void setFont(Font font) {
        // Setting a font this way also resets the character style to CharFormat.DEFAULT.
        applyFont(font, CharFormat.DEFAULT);
    }

    @Override
    public void setPaint(Paint2 paint) {
        this.bufferHolder = paint;
        this.graphics.setPaint(paint);
    }

    @Override
    public void setPaintMode() {
        this.graphics.setPaintMode();
    }

    // 忽略渲染提示
    @Override
    public void setRenderingHint(RenderingHints.Key hintKey, Object hintValue) {
    }

    // 忽略渲染提示
    @Override
    public void setRenderingHints(Map hints) {
    }

    @Override
    public void setStroke(Stroke s) {
        this.graphics.setStroke(s);

        if (s == null) {
            // Paint.reset restores every default on strokePaint, including colour and alpha, not
            // only the stroke settings.
            strokePaint.reset();
        } else if (s instanceof StrokeStyle) {
            applyStroke(0, (StrokeStyle) s);
        }
    }

    @Override
    public void setTransform(AffineTransform Tx) {
        this.graphics.setTransform(Tx);
    }

    @Override
    public void setXORMode(Color c1) {
        this.graphics.setXORMode(c1);
    }

    @Override
    public void shear(double shx, double shy) {
        this.graphics.shear(shx, shy);
    }

    public Paint getStrokePaint() {
        return strokePaint;
    }

    @Override
    public void transform(AffineTransform t) {
        this.graphics.transform(t);
    }

    @Override
    public void translate(double tx, double ty) {
        this.graphics.translate(tx, ty);
    }

    @Override
    public void translate(int x, int y) {
        this.graphics.translate(x, y);
    }

    @Override
    public Object copy() {
        // A blank instance for the pool; no state is copied.
        return new DecoratedGraphics();
    }

    @Override
    public PoolBlock getRunStyle() {
        return effectStyle;
    }

    @Override
    public int getIndex() {
        return currentY;
    }

    public Paint getFillPaint() {
        return fillPaint;
    }

    public void restoreState() {
        // A horizontal text scale set for the style is undone before the canvas state is popped.
        if (style.scaleX != 1.0F) {
            textPaint.setTextScaleX(1.0F);
        }
        // Must pair with an earlier saveState, since an unmatched Canvas.restore throws.
        canvas.restore();
    }

    public void saveState() {
        canvas.save();
    }

}
