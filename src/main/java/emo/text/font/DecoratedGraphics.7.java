package emo.text.font;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;

import com.android.java.awt.Color;
import com.android.java.awt.Font;
import com.android.java.awt.FontMetrics;

import emo.core.color.DirNode;
import emo.ebeans.Theme;
import emo.glyph.GlyphSupport;
import emo.text.layout.CharFormat;
import emo.wp.factory.pool.Container;
import emo.wp.factory.pool.PoolBlock;
import java.util.Map;

import unnamed.GraphicsFactory;
import unnamed.Graphics2D;
import unnamed.Stroke;
import unnamed.StrokeStyle;

public class DecoratedGraphics extends Graphics2D implements FontKeyed, Container {
    protected FontMetrics fontMetrics;
    protected int ascent;
    protected int currentY;
    protected boolean enabled;
    protected int renderMode;
    protected PoolBlock effectStyle;
    private CompositeFont fontDescriptor;
    /**
     * The Graphics2D rendering target.
     */
    Graphics2D graphics;
    private int fontSize;
    private char[] charBuffer = new char[]{' '};
    private CharFormat style = CharFormat.DEFAULT;
    private Paint fillPaint = new Paint();
    private int alpha = 255;
    private String fallbackFamily = null;
    private boolean clipped;
    private boolean cached;
    private boolean dirty;
    private byte writingMode;
    private boolean drawingEnabled;
    /**
     * When set, every decoration is painted a second time in the mark color.
     */
    private boolean flipped;
    private Canvas canvas;
    private Paint textPaint;

    private void drawArrowRight(int x, int y, float scale) {
        int left = x - (int) (8.0F * scale);
        this.graphics.drawLine(left, y + 4, left + 8, y + 4);
        this.graphics.drawLine(left + 1, y + 3, left + 1, y + 5);
        this.graphics.drawLine(left + 2, y + 2, left + 2, y + 6);
    }

    private void drawSpacerRight(int x, int y, float scale) {
    }

    private void drawArrowLeft(int x, int y, float scale) {
        int left = x - (int) (8.0F * scale);
        int top = y - (int) (8.0F * scale);
        this.graphics.drawLine(left, top + 4, left + 8, top + 4);
        this.graphics.drawLine(left + 6, top + 2, left + 6, top + 6);
        this.graphics.drawLine(left + 7, top + 3, left + 7, top + 5);
    }

    private void drawSpacerLeft(int x, int y, float scale) {
    }

    protected float scaleSize(float size) {
        float cellWidth = size / 20.0F;
        if (this.style.rightIndent == 2) {
            cellWidth *= FontFileParseKit.sizeScales[0];
        } else if (this.style.rightIndent == 1) {
            cellWidth *= FontFileParseKit.sizeScales[2];
        }

        return cellWidth;
    }

    @Override
    public int getKey() {
        return this.ascent;
    }

    public void setAlignment(byte mode) {
        this.writingMode = mode;
    }

    public void drawSpecialGlyph(char c, float x, float y, float k, float w, short swapWH, int count, float scaleFactor) {
        if (this.style.leftIndent == 1) {
            this.drawLineSegment((int) x, (int) y, (int) k, swapWH, scaleFactor);
        } else if (this.style.leftIndent == 2) {
            this.drawDecorationLines((int) x, (int) y, (int) k, swapWH, scaleFactor);
        }

        if (swapWH != 0) {
            x -= 0.4F * w;
        } else {
            y -= 2.8F * w;
        }

        if (w <= 2.0F) {
            this.graphics.fillRect((int) x, (int) y, (int) w, (int) w);
        } else {
            this.graphics.drawOval((int) x, (int) y, (int) w, (int) w);
        }

    }

    public void drawControlGlyph(char c, float x, float y, float k, short count, float scaleFactor) {
        x *= scaleFactor;
        y *= scaleFactor;
        k *= scaleFactor;
        if (c == 160) {
            if (this.clipped) {
                float gap = 1.0F;
                if (this.fontSize > 20) {
                    gap = (float) (this.fontSize / 20);
                }

                float h = 0.25F * this.fontMetrics.getAscent();
                int style = 0;
                if (this.fontDescriptor != null) {
                    style = this.fontDescriptor.normalFamily.getStyle();
                }

                if (style == 1 || style == 3) {
                    gap *= 2.0F;
                }

                Stroke pen = this.graphics.getStroke();
                if (gap > 1.0F) {
                    StrokeStyle ns = new StrokeStyle(gap);
                    this.graphics.setStroke(ns);
                }

                this.drawSpecialGlyph(c, x, y, k, h, count, style, scaleFactor);
                if (this.flipped) {
                    Color cor = this.getColor();
                    this.setColor(DirNode.markColor);
                    this.drawSpecialGlyph(c, x, y, k, h, count, style, scaleFactor);
                    this.setColor(cor);
                }

                this.graphics.setStroke(pen);
            }
        } else if (c == '\u001a') {
            float s = k - 8.0F * scaleFactor;
            float x0;
            float y0;
            if (count == 0) {
                y0 = y - s;
                x0 = x + 4.0F * scaleFactor;
            } else {
                y0 = y + 4.0F * scaleFactor;
                x0 = x - s;
            }

            this.graphics.drawRect((int) x0, (int) y0, (int) s, (int) s);
        } else if (c == '\u2011') {
            if (count == 0) {
                float ye = y - (float) (this.fontMetrics.getHeight() / 3);
                this.graphics.drawLine((int) x, (int) ye, (int) (x + k), (int) ye);
            } else {
                this.graphics.drawLine((int) x, (int) y, (int) x, (int) (y + k));
            }
        } else if (c == 7) {
            if (count == 0) {
                y -= k / 1.5F;
                x += k / 3.0F;
            }

            this.graphics.fillOval((int) x, (int) y, (int) (k / 2.5F), (int) (k / 2.5F));
        }

    }

    public void drawPlaceholder(char c, float x, float y, boolean r1, boolean r2, float scale) {
    }

    public void drawUnderline(float x, float y, float w, float thickness, int flags, boolean bln1, boolean bln2, float scaleFactor) {
        int ds = flags & 0xdf;
        this.drawDecoration(x, y, w, thickness, ds, bln1, bln2, scaleFactor);
        if (this.flipped) {
            Color cor = this.getColor();
            this.setColor(DirNode.markColor);
            this.drawDecoration(x, y, w, thickness, ds, bln1, bln2, scaleFactor);
            this.setColor(cor);
        }

    }

    public void drawUnderlineWithStroke(float x, float y, float width, float k, int flags, boolean bold, boolean vertical, float scaleFactor, boolean dash) {
        int ix = (int) (x * scaleFactor);
        int iy = (int) (y * scaleFactor);
        int iw = (int) (width * scaleFactor);
        int i = (int) (k * scaleFactor + 0.5F);
        if (i < 1) {
            i = 1;
        }

        float subLine = (float) i * 0.76F;
        float curLine = (float) i * 0.9F;
        if (bold) {
            subLine = (float) ((double) subLine * 2.5);
            curLine = (float) ((double) curLine * 2.5);
            if (subLine < 2.0F) {
                subLine = 2.0F;
            }

            if (curLine < 2.0F) {
                curLine = 2.0F;
            }
        }

        Stroke pen = null;
        if (!vertical) {
            int x1 = ix - 2;
            ++iy;
            if (dash) {
                pen = this.graphics.getStroke();
                this.graphics.setStroke(TextFontCache.getStroke(flags, subLine, new float[]{2.0F, 1.0F}));
                int size = (int) (0.5F + subLine);
                int right = size / 2;
                int left = right + size % 2;
                this.graphics.drawLine(x1 + right, iy, x1 + iw - left, iy);
                this.graphics.setStroke(pen);
            } else {
                Color cor = this.graphics.getColor();
                this.graphics.setColor(Theme.shadowColor);
                int size = (int) (0.5F + subLine);
                int right = size / 2;
                int left = right + size % 2;
                if (subLine >= 3.0F && this.style.italic == 1) {
                    this.graphics.drawRect(x1 + right, iy, x1 + iw - left - (x1 + right), (int) (subLine - 1.0F));
                } else {
                    if (subLine > 1.0F) {
                        pen = this.graphics.getStroke();
                        this.graphics.setStroke(TextFontCache.getStroke(flags, subLine, null));
                    }

                    this.graphics.drawLine(x1 + right, iy, x1 + iw - left, iy);
                    if (subLine > 1.0F) {
                        this.graphics.setStroke(pen);
                    }
                }

                this.graphics.setColor(cor);
            }
        } else if (dash) {
            pen = this.graphics.getStroke();
            this.graphics.setStroke(TextFontCache.getStroke(flags, subLine, new float[]{2.0F, 1.0F}));
            int size = (int) (0.5F + subLine);
            int right = size / 2;
            int left = right + size % 2;
            this.graphics.drawLine(ix, iy + right, ix, iy + iw - left);
            this.graphics.setStroke(pen);
        } else {
            Color cor = this.graphics.getColor();
            this.graphics.setColor(Theme.shadowColor);
            int size = (int) (0.5F + subLine);
            int offset = size / 2;
            int down = offset + size % 2;
            if (subLine >= 3.0F && this.style.italic == 1) {
                this.graphics.drawRect(ix, iy, (int) (subLine - 1.0F), iy + iw - down - (iy + offset));
            } else {
                if (subLine > 1.0F) {
                    pen = this.graphics.getStroke();
                    this.graphics.setStroke(TextFontCache.getStroke(flags, subLine, null));
                }

                this.graphics.drawLine(ix, iy + offset, ix, iy + iw - down);
                if (subLine > 1.0F) {
                    this.graphics.setStroke(pen);
                }
            }

            this.graphics.setColor(cor);
        }

    }

    public void drawBarLine(float x, float y, float h1, short kind, int wWritingMode, float scale) {
        this.paintBarLine(x, y, h1, kind, wWritingMode, scale);
        if (this.flipped) {
            Color cor = this.getColor();
            this.setColor(DirNode.markColor);
            this.paintBarLine(x, y, h1, kind, wWritingMode, scale);
            this.setColor(cor);
        }

    }

    public void drawStrikeLine(float x, float y, float width, short strong, boolean vertical, float scale) {
        if (!(width <= 0.0F)) {
            boolean over = false;
            Color cc = null;
            int ix = (int) (x * scale);
            int iy = (int) (y * scale);
            int iw = (int) (width * scale);
            if (this.style.bold || this.style.italic == 3 || this.style.italic == 2) {
                over = true;
                cc = this.graphics.getColor();
            }

            float size = this.scaleSize((float) this.fontSize);
            Stroke pen = null;
            if (size > 1.0F) {
                pen = this.graphics.getStroke();
                StrokeStyle ns = TextFontCache.getStroke(0, size, null);
                this.graphics.setStroke(ns);
            }

            if (over && cc.equals(Color.WHITE)) {
                this.graphics.setColor(Color.BLACK);
            }

            int offset;
            if (vertical) {
                offset = this.getAscent();
                int x1 = (int) this.adjustBaseline(this.fontSize * 0.8F, ix);
                if (strong == 1) {
                    x1 = (int) ((float) x1 - (float) offset / 2.5F);
                } else {
                    x1 = (int) ((float) x1 - (float) offset / 4.0F);
                }

                this.graphics.drawLine(x1, iy, x1, iw + iy);
            } else {
                offset = (int) this.applyItalicOffset(this.fontSize * 0.8F, iy);
                offset = (int) ((float) offset - (float) this.getAscent() / 4.0F);
                this.graphics.drawLine(ix, offset, iw + ix, offset);
            }

            if (over) {
                this.graphics.setColor(cc);
            }

            if (size > 1.0F) {
                this.graphics.setStroke(pen);
            }
        }

    }

    public void drawEmphasisMark(float x, float y, int count, boolean vertical, float scale) {
        this.paintEmphasisMark(x, y, count, vertical, scale, scale);
        if (this.flipped) {
            Color cor = this.graphics.getColor();
            this.setColor(DirNode.markColor);
            this.paintEmphasisMark(x, y, count, vertical, scale, scale);
            this.graphics.setColor(cor);
        }

    }

    public void drawEmphasisMarkSized(float x, float y, int count, boolean vertical, int type, float scale, float ospace) {
        this.paintEmphasisMarkSized(x, y, count, vertical, type, scale, ospace);
        if (this.flipped) {
            Color cor = this.getColor();
            this.setColor(DirNode.markColor);
            this.paintEmphasisMarkSized(x, y, count, vertical, type, scale, ospace);
            this.setColor(cor);
        }

    }

    public void drawEmphasisMarkFull(float x, float y, int count, boolean vertical, int type, float scale, int style, short left, float space) {
        this.paintEmphasisMarkFull(x, y, count, vertical, type, scale, style, left, space);
        if (this.flipped) {
            Color cor = this.getColor();
            this.setColor(DirNode.markColor);
            this.paintEmphasisMarkFull(x, y, count, vertical, type, scale, style, left, space);
            this.setColor(cor);
        }

    }

    public void drawDotLineOffset(float x, float y, short left, boolean vertical, float scale) {
        this.drawSideStyle(x, y, left, vertical, scale);
        if (this.flipped) {
            Color cor = this.getColor();
            this.setColor(DirNode.markColor);
            this.drawSideStyle(x, y, left, vertical, scale);
            this.setColor(cor);
        }

    }

    public void drawDotLine(float x, float y, short style, float scale) {
        this.drawSideMark(x, y, style, scale);
        if (this.flipped) {
            Color cor = this.getColor();
            this.setColor(DirNode.markColor);
            this.drawSideMark(x, y, style, scale);
            this.setColor(cor);
        }

    }

    public void drawBoxLine(int x, int y, int width, int k) {
        this.drawAlphaLine(x, y, width, k);
        if (this.flipped) {
            Color cor = this.getColor();
            this.setColor(DirNode.markColor);
            this.drawAlphaLine(x, y, width, k);
            this.setColor(cor);
        }

    }

    public void drawTextLine(int x, int y, int width, short left, float scale) {
        if (width > 0) {
            boolean over = false;
            Color cc = null;
            if (this.style.bold || this.style.italic == 3 || this.style.italic == 2) {
                over = true;
                cc = this.graphics.getColor();
            }

            float size = this.scaleSize((float) this.fontSize);
            Stroke pen = null;
            if (size > 1.0F) {
                pen = this.graphics.getStroke();
                StrokeStyle ns = TextFontCache.getStroke(0, size, null);
                this.graphics.setStroke(ns);
            }

            if (over && cc.equals(Color.WHITE)) {
                this.graphics.setColor(Color.BLACK);
            }

            if (left == 1) {
                int k = this.getAscent();
                if (this.writingMode != 1) {
                    if (this.style.rightIndent == 0) {
                        x = (int) ((float) x + this.fontSize * 0.25F);
                        y = (int) (y - this.fontSize * 0.8F);
                    } else {
                        y = (int) (y - this.fontSize * 0.4F);
                    }
                }

                if (this.writingMode == 3) {
                    if (this.style.rightIndent != 0) {
                        x = (int) ((float) x - this.fontSize * 0.2F);
                        y = (int) ((float) y + this.fontSize * 0.4F);
                    } else {
                        x = (int) ((float) x - this.fontSize * 0.5F);
                        y = (int) ((float) y + this.fontSize * 0.85F);
                    }

                    this.graphics.drawLine(x, y - width, x, y);
                } else {
                    int lineX = (int) (k / 4.0F + x);
                    this.graphics.drawLine(lineX, y, lineX, y + width);
                }
            } else {
                y = (int) (y - this.getAscent() / 4.0F);
                this.graphics.drawLine(x, y, x + width, y);
            }

            if (over) {
                this.graphics.setColor(cc);
            }

            if (size > 1.0F) {
                this.graphics.setStroke(pen);
            }
        }

    }

    public void drawTextLineSpaced(int x, int y, int width, boolean vertical, float scale) {
        this.drawTextLineSpacedWide(x, y, width, vertical, scale, scale);
        if (this.flipped) {
            Color cor = this.graphics.getColor();
            this.setColor(DirNode.markColor);
            this.drawTextLineSpacedWide(x, y, width, vertical, scale, scale);
            this.graphics.setColor(cor);
        }

    }

    public void drawBitmapScaled(Bitmap bm, int x, int y, int x2, int y2, Paint paint) {
        int oa = paint.getAlpha();
        paint.setAlpha(this.alpha);
        paint.setAntiAlias(true);
        int width = bm.getWidth();
        int height = bm.getHeight();
        Rect src = new Rect(0, 0, width, height);
        Rect dh = new Rect(x, y, x + width, y + height);
        if (width != x2 || height != y2) {
            dh = new Rect(x, y, x + x2, y + y2);
        }

        this.canvas.drawBitmap(bm, src, dh, paint);
        paint.setAlpha(oa);
        paint.setAntiAlias(true);
    }

    public void drawBitmap(Bitmap bm, int x, int y, Paint paint) {
        this.canvas.drawBitmap(bm, (float) x, (float) y, paint);
    }

    public void setCanvas(Canvas c, Paint p) {
        this.canvas = c;
        this.textPaint = p;
    }

    public Paint getPaint2() {
        return this.textPaint;
    }

    public void applyFont(Font font, CharFormat attributes) {
        if (font instanceof FamilyFont) {
            this.setFontSpec((FamilyFont) font);
        } else if (font instanceof CompositeFont) {
            this.setTypeface((CompositeFont) font);
        } else if (font != null) {
            this.setFont2(font);
        }

        this.style = attributes;
    }

    public void setTarget(Graphics2D target) {
        if (target instanceof DecoratedGraphics) {
            this.graphics = ((DecoratedGraphics) target).getDelegate();
            this.flipped = ((DecoratedGraphics) target).flipped;
        } else {
            this.graphics = target;
            this.flipped = false;
        }

        if (target != null) {
            this.resetMode();
        }

    }

    public void drawDecoratedRun(CharFormat charAttr, float x, float y, float width, float strokeWidth, short px, float scaleFactor) {
        this.drawDecorated(charAttr, x, y, width, strokeWidth, px, scaleFactor);
        if (this.flipped) {
            Color cor = this.getColor();
            this.setColor(DirNode.markColor);
            this.drawDecorated(charAttr, x, y, width, strokeWidth, px, scaleFactor);
            this.setColor(cor);
        }

    }

    @Override
    public void setEffectStyle(PoolBlock key) {
        this.effectStyle = key;
    }

    public void setFallbackFamily(String family) {
        this.fallbackFamily = family;
    }

    public void setDrawingEnabled(boolean enabled) {
        this.drawingEnabled = enabled;
    }

    public void resetState(boolean hasStyle, boolean wrapped, boolean disabled) {
        this.dirty = false;
        this.clipped = false;
        this.cached = false;
    }

    public void drawCharsStyled(char[] chars, int limit, int baseSize, float px, float py, float height, float scale, short direction, int flags, float scaleFactor) {
        this.drawCharDecorations(chars, limit, baseSize, px, py, height, scale, direction, flags, scaleFactor);
        if (this.flipped) {
            Color cor = this.getColor();
            if (!this.style.bold) {
                this.setColor(DirNode.markColor);
            } else {
                this.setColor(DirNode.altMarkColor);
            }

            this.drawCharDecorations(chars, limit, baseSize, px, py, height, scale, direction, flags, scaleFactor);
            this.setColor(cor);
        }

    }

    public void drawCharsShadowed(char[] chars, int limit, int baseSize, float x, float y, float width, short height, int scale, float scaleFactor) {
        this.drawCharRun(chars, limit, baseSize, x, y, width, height, scale, scaleFactor);
        if (this.flipped) {
            Color cor = this.getColor();
            this.setColor(DirNode.markColor);
            this.drawCharRun(chars, limit, baseSize, x, y, width, height, scale, scaleFactor);
            this.setColor(cor);
        }

    }

    public void drawCharsPositioned(char[] chars, int limit, int stride, float[] xList, float[] yList, float[] widthList, float[] scaleList, short x, int y, boolean z) {
        if (this.flipped) {
            Color cor = this.getColor();
            if (!this.style.bold) {
                this.setColor(DirNode.markColor);
            } else {
                this.setColor(DirNode.altMarkColor);
            }

            this.drawCharRuns(chars, limit, stride, xList, yList, widthList, scaleList, x, y, z);
            this.setColor(cor);
        } else {
            this.drawCharRuns(chars, limit, stride, xList, yList, widthList, scaleList, x, y, z);
        }

    }

    public void applyTypeface(char[] chars, int fontIndex, boolean bold) {
        boolean bad = false;
        Typeface tf = null;
        switch (fontIndex) {
            case -1803656776:
                tf = GlyphSupport.primaryTypeface();
                break;
            case -723146697:
                tf = GlyphSupport.secondaryTypeface();
                break;
            case 1862291946:
                tf = GlyphSupport.tertiaryTypeface();
        }

        if (tf != null) {
            if (!bold) {
                if (GlyphSupport.canShiftToPrivateArea(chars)) {
                    // Move the characters into the U+F000 private-use range.
                    for (int i = 0; i < chars.length; ++i) {
                        chars[i] = (char) (chars[i] | '\uf000');
                    }
                } else {
                    bad = true;
                }
            } else if (!GlyphSupport.isPrivateAreaText(chars)) {
                bad = true;
            }

            if (!bad) {
                if (this.graphics instanceof GraphicsFactory) {
                    Paint p = ((GraphicsFactory) this.graphics).getAndroidPaint();
                    p.setTypeface(tf);
                    switch (this.graphics.getFont().getStyle()) {
                        case 1:
                            p.setFakeBoldText(true);
                            break;
                        case 2:
                            p.setTextSkewX(-0.2F);
                            break;
                        case 3:
                            p.setFakeBoldText(true);
                            p.setTextSkewX(-0.2F);
                    }
                } else {
                    bad = true;
                }
            }
        } else {
            bad = true;
        }

        if (bad) {
            GlyphSupport.applyFallback(chars, fontIndex, bold);
        }

    }

    @Override
    public void setSpacing(int spacing) {
        this.currentY = spacing;
    }

    @Override
    public void addRenderingHints(Map hints) {
        this.graphics.addRenderingHints(hints);
    }

    public void drawTabGlyph(char c, float x, float y, float k, short count, float scaleFactor) {
        int ascent = this.fontMetrics.getAscent();
        switch (c) {
            case '\u0001':
                y -= (float) (ascent / 2);
                x += k / 2.0F;
                this.graphics.drawLine((int) x, (int) y, (int) x, (int) (y + k / 2.0F));
                this.graphics.drawLine((int) x, (int) y, (int) (x + k / 4.0F), (int) y);
                break;
            case '\u0003':
                x += k / 4.0F;
                y -= (float) (ascent / 2);
                this.graphics.drawLine((int) x, (int) (y - k / 2.0F), (int) x, (int) y);
                this.graphics.drawLine((int) x, (int) y, (int) (x + k / 4.0F), (int) y);
                break;
            case '\u0004':
                x += k / 2.0F;
                y -= (float) (ascent / 2);
                this.graphics.drawLine((int) x, (int) y, (int) x, (int) (y - k / 1.5F));
                this.graphics.drawLine((int) x, (int) y, (int) (x - k / 4.0F), (int) y);
                break;
            default:
                break;
        }

    }

    public void drawCenteredLine(float x, float y, float width, short strong, boolean vertical, float scale) {
        if (!(width <= 0.0F)) {
            int alp = this.textPaint.getAlpha();
            this.textPaint.setAlpha(this.alpha);
            int ix = (int) (x * scale);
            int iy = (int) (y * scale);
            int iw = (int) (width * scale);
            boolean over = false;
            Color cc = null;
            if (!this.style.bold && this.style.italic != 3 && this.style.italic != 2) {
                over = false;
            } else {
                over = true;
                cc = this.graphics.getColor();
            }

            float size = this.scaleSize((float) this.fontSize);
            Stroke pen = null;
            if (size > 1.2F) {
                pen = this.graphics.getStroke();
                StrokeStyle ns = TextFontCache.getStroke(0, size, null);
                this.graphics.setStroke(ns);
            }

            if (over && cc.equals(Color.WHITE)) {
                this.graphics.setColor(Color.BLACK);
            }

            int offset;
            int start;
            int end;
            if (vertical) {
                start = (int) this.adjustBaseline((float) this.fontSize, ix);
                end = this.getAscent();
                if (size < 1.0F) {
                    size = 1.0F;
                }

                offset = (int) ((float) start - (float) end / 2.5F + size);
                start = (int) ((float) start - (float) end / 2.5F - size);
                this.graphics.drawLine(offset, iy, offset, iy + iw);
                this.graphics.drawLine(start, iy, start, iy + iw);
            } else {
                offset = this.getAscent();
                end = (int) this.applyItalicOffset((int) (this.fontSize * 0.8F), iy);
                if (size < 1.0F) {
                    size = 1.0F;
                }

                start = (int) ((float) end - (float) offset / 4.0F - size);
                end = (int) ((float) end - (float) offset / 4.0F + size);
                if (end - start < 3) {
                    ++end;
                }

                this.canvas.drawLine(ix, start, ix + iw, start, this.textPaint);
                this.canvas.drawLine(ix, end, ix + iw, end, this.textPaint);
            }

            if (over) {
                this.graphics.setColor(cc);
            }

            if (size > 1.2F) {
                this.graphics.setStroke(pen);
            }

            this.textPaint.setAlpha(alp);
        }

    }
}
