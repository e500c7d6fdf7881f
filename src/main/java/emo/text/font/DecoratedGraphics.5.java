package emo.text.font;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import com.android.java.awt.Color;
import com.android.java.awt.Font;
import com.android.java.awt.FontMetrics;
import app.text.warp.PathUtils;
import emo.draw.shape.ShapeFillPainter;
import emo.text.layout.CharFormat;
import emo.wp.layout.TextElementFactory;
import emo.wp.factory.pool.Container;
import unnamed.Graphics2D;
import unnamed.Paint2;
import unnamed.Shape2;
import unnamed.Stroke;
import unnamed.StrokeStyle;

public class DecoratedGraphics extends Graphics2D
        implements FontKeyed, Container {

    protected int renderMode;
    protected int currentX;
    protected int currentH;
    protected FontMetrics fontMetrics;
    protected Font currentFont;
    Graphics2D graphics;
    protected boolean antialias;
    /**
     * The low four bits give the writing mode; value 3 reverses the direction of vertical lines
     * and boxes.
     */
    private byte writingMode;

    private boolean dirty, clipped, cached;
    // attributes of the characters being drawn
    private CharFormat style = CharFormat.DEFAULT;
    private int fontSize;
    private CompositeFont fontFamily;
    private Canvas canvas;
    private Paint textPaint;
    private Paint2 bufferHolder;
    private char[] chars = {' '};
    private Paint strokePaint = new Paint();
    private Paint fillPaint = new Paint();
    /**
     * The text alpha, lent to strokePaint and fillPaint while drawing and put back afterwards.
     */
    private int alpha = 255; // text alpha

    /**
     * Draws the decoration lines and the emphasis marks of a run, followed by
     * the gray marker when {@code dirty} is set.
     */
    private void drawEmphasis(float startX, float baseline, float length,
                              short position, int markType, float scale) {
        // The text alpha is lent to strokePaint for the whole method and put back at the end;
        // every exit path must reach that restore.
        int oldAlpha = strokePaint.getAlpha();
        strokePaint.setAlpha(this.alpha);
        // Position 1 moves the start left and position 3 moves it up by the unscaled length;
        // positions 2 and 3 draw vertically.
        int x = (int) ((int) (startX * scale)
                - (position == 1 ? length : 0.0F));
        int y = (int) ((int) (baseline * scale)
                - (position == 3 ? length : 0.0F));
        int s = (int) (length * scale);
        boolean v = false;
        if (position == 2 || position == 3) {
            v = true;
        }
        if (style.leftIndent == 1) {
            drawLineSegment(x, y, s, v ? (short) 1 : (short) 0,
                    scale);
        } else if (style.leftIndent == 2) {
            drawDecorationLines(x, y, s, v ? (short) 1 : (short) 0,
                    scale);
        }
        if (markType != 0 && s > 1) {
            int fy = this.getAscent();
            // Integer division before the float conversion: an ascent of 30 gives unit 2.0, so
            // width 1.6, dash 6.4, gaps about 2.13 and 4.27, and sp 2.
            float unit = fy / 12;
            // The clamp comes after the lines above have used the caller's scale; from here, case
            // 3 offsets its line by at least one pixel.
            if (scale < 1) {
                scale = 1;
            }
            int baseY = adjustBaseline(y);
            int baseX = adjustBaselineSigned(x);
            float width = 1.0F + 0.3F * unit;
            float line = width * 4.0F;
            float gap1 = 4.0F * width / 3.0F;
            float gap2 = 8.0F * width / 3.0F;
            int sp = (int) unit;
            switch (markType) {
                case 1: {
                    Stroke tempStroke = graphics.getStroke();
                    Font tempFont = graphics.getFont();
                    int fontStyle = 0;
                    if (tempFont != null) {
                        fontStyle = tempFont.getStyle();
                    }
                    // bold and bold italic get a thicker dash
                    float strokeWidth = fontStyle == 1 || fontStyle == 3 ? width * 1.3F : width;
                    setStroke(new StrokeStyle(strokeWidth, 0, 0, 10.0F,
                            new float[]{gap1, gap2}, 0.0F));
                    if (v) {
                        int lineX = baseX + sp;
                        canvas.drawLine(lineX, y + sp, lineX,
                                y + s - sp * 3, strokePaint);
                    } else {
                        int lineY = baseY - sp;
                        canvas.drawLine(x + sp, lineY, x + s - sp * 3,
                                lineY, strokePaint);
                    }
                    setStroke(tempStroke);
                    break;
                }
                case 2: {
                    Stroke tempStroke = graphics.getStroke();
                    setStroke(new StrokeStyle(width, 0, 0, 10.0F,
                            new float[]{line, width}, 0.0F));
                    if (v) {
                        int lineX = fy / 4 + baseX - sp;
                        canvas.drawLine(lineX, y + sp,
                                lineX, y + s - sp * 3, strokePaint);
                    } else {
                        int lineY = baseY - fy / 4 + sp;
                        canvas.drawLine(x + sp, lineY,
                                x + s - sp * 3, lineY, strokePaint);
                    }
                    setStroke(tempStroke);
                    break;
                }
                case 3: {
                    Stroke tempStroke = graphics.getStroke();
                    setStroke(new StrokeStyle(width));
                    if (v) {
                        int lineX = baseX - sp;
                        canvas.drawLine(lineX, y + sp, lineX,
                                y + s - sp * 3, strokePaint);
                    } else {
                        int lineY = baseY + sp;
                        canvas.drawLine(x + sp, (int) (lineY + scale),
                                x + s - sp * 3, (int) (lineY + scale), strokePaint);
                    }
                    setStroke(tempStroke);
                    break;
                }
                case 4: {
                    // a row of small dots
                    int descent = getDescent();
                    int dotY;
                    int dotX;
                    if (v) {
                        dotX = fy / 3 + baseX - sp;
                        dotY = y;
                    } else {
                        dotY = baseY - fy / 3 + sp;
                        dotX = x;
                    }
                    // Dot size is two thirds of the descent, at least 2; at least one dot is drawn
                    // even when the run is shorter than one step.
                    int dotSize = descent * 2 / 3;
                    if (dotSize < 2) {
                        dotSize = 2;
                    }
                    int len = (s - dotSize) / (dotSize * 3);
                    len = len == 0 ? 1 : len;
                    // Each step advances before it fills, so the first dot sits 3 * dotSize in:
                    // descent 6 and s 50 give dotSize 4 and 46 / 12 = 3 dots, at offsets 12, 24
                    // and 36.
                    while (len-- > 0) {
                        if (v) {
                            dotY += dotSize * 3;
                        } else {
                            dotX += dotSize * 3;
                        }
                        fillDotShape(dotX, dotY, dotSize, dotSize, Color.black, 0, v);
                    }
                    break;
                }
                default:
                    break;
            }
        }

        // gray marker line with a small triangle
        if (dirty && s > 1) {
            int[] px = new int[3];
            int[] py = new int[3];
            int fy = this.getAscent();
            int sp = this.getDescent();
            Color tempcolor = graphics.getColor();
            graphics.setColor(Color.gray);
            // The marker spans at most 10 pixels centred on the run: for s = 40, d = 20 and it
            // runs from s/2 - 5 to s/2 + 5.
            int d = Math.max(s / 2, 2);
            if (v) {
                px[2] = adjustBaselineSigned(x);
                py[0] = y;
                py[1] = y + s;
                px[0] = px[2] + fy;
                px[1] = px[2] - sp;
                py[0] = s / 2 + y - Math.min(d, 5);
                py[1] = s / 2 + y + Math.min(d, 5);
                int base = px[2];
                px[0] = px[1] = fy / 3 + base;
                graphics.drawLine(px[0], py[0], px[1], py[1]);
                // For position 3 the tip moves to the top end, so the triangle points up;
                // otherwise it points down.
                if (position == 3) {
                    py[1] = s / 2 + y - Math.min(d, 5);
                }
                py[0] = y + s / 2;
                px[0] = px[1] - 3;
                py[2] = py[0];
                px[2] = px[1] + 3;
                graphics.fillPolygon(px, py, 3);
            } else {
                py[2] = adjustBaseline(y);
                px[0] = x;
                px[1] = x + s;
                py[0] = py[2] - fy;
                py[1] = sp + py[2];
                px[0] = s / 2 + x - Math.min(d, 5);
                px[1] = s / 2 + x + Math.min(d, 5);
                py[0] = py[1] = py[2] - fy / 3;
                graphics.drawLine(px[0], py[0], px[1], py[1]);
                // For position 1 the tip moves to the left end of the line, so the triangle built
                // below points left; otherwise it points right.
                if (position == 1) {
                    px[1] = s / 2 + x - Math.min(d, 5);
                }
                px[0] = x + s / 2;
                py[0] = py[1] - 3;
                px[2] = px[0];
                py[2] = py[1] + 3;
                graphics.fillPolygon(px, py, 3);
            }
            graphics.setColor(tempcolor);
        }
        strokePaint.setAlpha(oldAlpha);
    }

    /**
     * Draws the decoration lines of a run clipped to {@code limit}, and, when
     * {@code clipped} is set, one gray box per character.
     */
    private void drawDots(float startX, float baseline, int count, boolean vertical,
                          int limit, float length, float scale) {
        int x = (int) (startX * scale);
        int y = (int) (baseline * scale);
        int full = (int) (length * scale);
        int s;
        // The decoration lines stop at limit; a run that starts beyond limit gets length 0, so no
        // line is drawn.
        if (x + full > limit) {
            s = limit - x;
            if (s < 0) {
                s = 0;
            }
        } else {
            s = full;
        }

        if (this.style.leftIndent == 1) {
            drawLineSegment(x, y, s, vertical ? (short) 1 : (short) 0,
                    scale);
        } else if (this.style.leftIndent == 2) {
            drawDecorationLines(x, y, s, vertical ? (short) 1 : (short) 0,
                    scale);
        }

        if (clipped) {
            Color color = getColor();
            setColor(Color.gray);

            int fy = this.getAscent();
            int height = fontMetrics.getHeight();
            // Boxes are spaced over the unclipped length, not the clipped s, and count must be
            // non-zero here or the division throws ArithmeticException. A full length of 60 with
            // count 3 gives d = 20 and boxes 17 wide, leaving a 3-pixel gap.
            int d = full / count;
            if (vertical) {
                y = y + 1;
                int boxX = adjustBaseline(x) - height + fy / 2;
                for (int i = 0; i < count; i++) {
                    // With writing mode 3 in the low four bits, each box is drawn upward from y
                    // instead of downward.
                    if ((writingMode & 0xf) == 3) {
                        drawRect(boxX, y - d, height - fy / 2, d - 3);
                    } else {
                        drawRect(boxX, y, height - fy / 2, d - 3);
                    }
                    y += d;
                }
            } else {
                x = x + 1;
                int top = adjustBaseline(y) - height;
                int boxY = fy / 2 + top;
                for (int i = 0; i < count; i++) {
                    drawRect(x, boxY, d - 3, height - fy / 2);
                    x += d;
                }
            }
            setColor(color);
        }
    }

    /**
     * Draws the decoration lines of a run, and, when {@code clipped} is set,
     * one dot per character.
     */
    private void drawSpacedMarks(float startX, float baseline, int count,
                                 boolean vertical, int limit, float length, int markStyle,
                                 short position, float scale) {
        float scaledX = startX * scale;
        float scaledY = baseline * scale;
        float scaledLength = length * scale;
        int s = (int) scaledLength;
        if (vertical) {
            if (scaledY + scaledLength > limit && s < 0) {
                s = 0;
            }
        } else if (scaledX + scaledLength > limit && s < 0) {
            s = 0;
        }
        int fy = this.getAscent();
        float x, y;
        if (vertical) {
            x = applyVerticalOffset(this.fontSize, scaledX) + fy / 3.0F;
            y = scaledY;
        } else {
            y = applyItalicOffset(this.fontSize, scaledY);
            x = scaledX;
        }

        if (this.style.leftIndent == 1) {
            // The offset coordinates are rounded to the nearest pixel before the line is drawn.
            drawLineSegment((int) (x + 0.5F), (int) (y + 0.5F), s,
                    vertical ? (short) 1 : (short) 0, scale);
        } else if (this.style.leftIndent == 2) {
            drawDecorationLines((int) (x + 0.5F), (int) (y + 0.5F), s,
                    vertical ? (short) 1 : (short) 0, scale);
        }

        if (!clipped) {
            return;
        }

        int sp = this.getDescent();
        // The dot radius is half the descent, rounded: a descent of 5 gives 3.
        int r = (int) (sp / 2.0F + 0.5F);
        // Float division: the dots sit in the middle of equal slots, shifted back by a quarter of
        // the descent. A length of 60 with count 3 puts them at 10, 30 and 50. A count of 0 draws
        // no dots.
        float t = scaledLength / count;
        if (vertical) {
            float dotX = adjustBaselineSigned((int) scaledX) + fy / 2;
            float dotY = t / 2.0F + scaledY - sp / 4;
            for (int i = 0; i < count; i++) {
                fillDotShape((int) dotX, (int) dotY, r, r, null, markStyle, true);
                dotY += t;
            }
        } else {
            float dotX = t / 2.0F + scaledX - sp / 4;
            float dotY = adjustBaseline((int) scaledY) - fy / 3;
            for (int i = 0; i < count; i++) {
                fillDotShape((int) dotX, (int) dotY, r, r, null, markStyle, false);
                dotX += t;
            }
        }
    }

    /** Draws the small gray mark to the left of the given point, sized by scale. */
    private void drawWave(int x, int y, float scale) {
        Color tempcolor = graphics.getColor();
        graphics.setColor(Color.gray);
        graphics.translate(x, y);
        // Below scale 0.4 nothing is drawn. The translate is undone below because graphics is
        // shared with the caller.
        if ((scale >= 0.4) && (scale < 0.6)) {
            graphics.drawLine(-4, -2, -4, -2);
            graphics.drawLine(-7, -3, -5, -3);
        } else if ((scale >= 0.6) && (scale < 1.0f)) {
            graphics.drawLine(-4, -1, -4, -1);
            graphics.drawLine(-5, -2, -3, -2);
            graphics.drawLine(-4, -3, -4, -4);
            graphics.drawLine(-8, -4, -5, -4);
        } else if (scale >= 1.0f) {
            graphics.drawLine(-4, -1, -4, -1);
            graphics.drawLine(-5, -2, -3, -2);
            graphics.drawLine(-6, -3, -2, -3);
            graphics.drawLine(-4, -4, -4, -6);
            graphics.drawLine(-8, -7, -5, -7);
        }
        graphics.translate(-x, -y);
        graphics.setColor(tempcolor);
    }

    private void fillRoundRectangle(int x, int y, int width, int height,
                                    int rx, int ry) {
        graphics.fillRoundRect(x, y, width, height, rx, ry);
    }

    private void fill3DRectangle(int x, int y, int width, int height,
                                 boolean raised) {
        graphics.fill3DRect(x, y, width, height, raised);
    }

    /** Draws the underline of a run of the given length. */
    private void drawUnderline(int x, int y, int length, boolean vertical,
                               short position, int flags, float scale) {
        if (length > 0) {
            float ascent = fontMetrics.getAscent();
            int size = fontSize;
            // Flag 0x10000 shrinks the size used for offsets by 1.8: a size of 18 becomes 10.
            if ((0x10000 & flags) != 0) {
                size = (int) (size / 1.8f);
            }
            float lineWidth = scaleSize(ascent / 14.25F * 20.0F);
            if (lineWidth < 1) {
                lineWidth = 1;
            }
            // The stroke is swapped only when bold > 1, and the restore below uses the same test;
            // the two must stay in step, or the previous stroke is lost or null is set.
            float bold = lineWidth * 0.66f;
            // The line sits two line widths from the given position.
            int sp = (int) (lineWidth * 2.0F);
            Stroke tempstroke;
            if (bold > 1) {
                tempstroke = graphics.getStroke();
                StrokeStyle comTypeStroked =
                        TextFontCache.getStroke(1, bold, null);
                graphics.setStroke(comTypeStroked);
            } else {
                tempstroke = null;
            }

            if (vertical) {
                // In writing mode 3 the line runs up from y - length to y; the other vertical
                // modes run downward.
                if (writingMode == 3) {
                    int lineX = (int) (size * 0.24f + x) - sp;
                    drawDecoratedLine(lineX, y - length, lineX, y, bold, true);
                } else if (writingMode == 0) {
                    if (position != 2) {
                        int top;
                        if (this.style.rightIndent == 0) {
                            x = (int) (x + size * 0.13F);
                            top = (int) (y - size * 0.78F);
                        } else {
                            top = (int) (y - size * 0.4F);
                        }
                        int lineX = x - sp;
                        drawDecoratedLine(lineX, top, lineX, top + length, bold, true);
                    } else {
                        int lineY = y + sp;
                        drawDecoratedLine(x, lineY, x + length, lineY, bold,
                                false);
                    }
                } else {
                    int lineX = (this.style.rightIndent != 0 ? (int) (x
                            - size * 0.1F) : x) - sp;
                    drawDecoratedLine(lineX, y, lineX, y + length, bold, true);
                }
            } else {
                int lineY = y + sp;
                drawDecoratedLine(x, lineY, x + length, lineY, bold, false);
            }
            if (bold > 1) {
                graphics.setStroke(tempstroke);
            }
        }
    }

    private void fillShape(Shape2 shape) {
        if (canvas == null) {
            graphics.fill(shape);
        } else {
            // The text alpha is lent to fillPaint only for this fill and then put back.
            int a = fillPaint.getAlpha();
            fillPaint.setAlpha(alpha);
            ShapeFillPainter
                    .fillPath(PathUtils.toAndroidPath(shape), shape.getBounds2D(),
                            canvas, fillPaint, bufferHolder);
            fillPaint.setAlpha(a);
        }
    }

    /** Draws the lines and marks of the given format in its own color. */
    private void drawDecorationSet(CharFormat globalAttr, float startX, float baseline,
                                   float length, float size, short position, float scale) {
        int x = (int) (startX * scale);
        int y = (int) (baseline * scale);
        int s = (int) (length * scale);
        int c = (int) (size * scale);
        // Each branch sets the format's own color and puts the previous one back, so the text
        // color is unchanged afterwards.
        if (globalAttr.leftIndent == 1) {
            Color color = graphics.getColor();
            graphics.setColor(globalAttr.color);
            // Lines for this format are raised by half the scaled size.
            drawLineSegment(x, y - c / 2, s, position, scale);
            graphics.setColor(color);
        } else if (globalAttr.leftIndent == 2) {
            Color color = graphics.getColor();
            graphics.setColor(globalAttr.color);
            drawDecorationLines(x, y - c / 2, s, position, scale);
            graphics.setColor(color);
        }
        if (globalAttr.style == 1) {
            Color color = graphics.getColor();
            graphics.setColor(globalAttr.color);
            drawEmphasisMarkSized(x, y, s, position != 0, position, 0, scale);
            graphics.setColor(color);
        }
    }

    private void reservedHook(boolean enabled, float size, int flags) {
    }

    private void drawCharsScaled(char[] buffer, int offset, int length,
                                 float x, float y, float width, short position, int flags, float scale) {
        x = x * scale;
        y = y * scale;
        width = width * scale;
        if (position == 0) {
            drawCharSequence(buffer, offset, length, x, y, width, position, flags,
                    scale);
        } else {
            drawTextRunVertical(buffer, offset, length, x, y, width, position,
                    flags, scale);
        }
    }

    /**
     * Draws the lines and the underline of a run unless bit 0x80 of the flags
     * is set.
     */
    private void drawCharsAt(char[] text, int offset, int count,
                             float x, float y, short position, float width, int flags, float scale) {
        int _x = (int) (0.5f + x);
        int _y = (int) (0.5f + y);
        // Bit 0x80 of the flags suppresses both the lines and the underline.
        if ((flags & 0x80) == 0) {
            if (this.style.leftIndent == 1) {
                drawTextLine(_x, _y, (int) width, position, scale);
            } else if (this.style.leftIndent == 2) {
                drawDecorations(_x, _y, (int) width, position, scale);
            }
            // Mask 0xdf ignores bit 0x20, so style values 1 and 0x21 both underline.
            if ((this.style.style & 0xdf) == 1) {
                drawUnderline(_x, _y, (int) width, position != 0, position,
                        flags, scale);
            }
        }
    }

    private void drawCharRuns(char[] list, int offset, int count,
                              float[] xs, float[] ys, float[] widths, float[] heights,
                              short position, int flags, boolean scale) {
        // Only horizontal runs (position 0) are drawn; other positions draw nothing.
        if (position == 0) {
            drawGlyphRun(list, offset, count, xs, ys, widths, heights, position,
                    flags, 1.0F, scale);
        }
    }

    private void drawPolygonOutline(int[] x, int[] y, int length) {
        graphics.drawPolygon(x, y, length);
    }

    /**
     * Returns whether the font needs to be updated.
     */
    private boolean needsFontUpdate(Font font) {
        // The paint size is a float and fontSize an int, so a difference of up to 0.05 still
        // counts as the same size.
        return graphics.getFont() != font || textPaint != null &&
                Math.abs(textPaint.getTextSize() - fontSize) > 0.05F;
    }

    /**
     * Adjusts an ascent value for superscript/subscript positioning and the
     * format's scale.
     */
    private float adjustAscent(float ascent) {
        if (style.rightIndent == 2) {
            ascent -= fontMetrics.getAscent() * FontFileParseKit.scriptOffsets[1];
        } else if (style.rightIndent == 1) {
            ascent -= fontMetrics.getAscent() * FontFileParseKit.scriptOffsets[3];
        }
        // The format's scale adds (alpha - 1) ascents: with alpha 1.5 and a metric ascent of 20,
        // the ascent grows by 10.
        return style.alpha != 1.0F ? ascent + (style.alpha - 1.0F) * fontMetrics.getAscent() : ascent;
    }

    private static Graphics2D createPainter(Context page, Canvas canvas,
                                            Paint paint) {
        Graphics2D g2d;
        g2d = TextElementFactory.getFontWithPaint(page, canvas, paint);
        return g2d;
    }

    private void drawSideMark(float startX, float baseline, short position,
                              float scale) {
        int x = (int) (startX * scale);
        int y = (int) (baseline * scale);

        // Marks are drawn only when cached is set. Only positions 2 and 3 have a mark; other
        // positions draw nothing.
        if (cached) {
            int markX = adjustBaselineSigned(x);
            if (position == 2) {
                drawEmphasisDot(markX, y, scale);
            } else if (position == 3) {
                drawWave(markX, y, scale);
            }
        }
    }

    private void drawSideStyle(float startX, float baseline, short position, boolean vertical,
                               float scale) {
        int x = (int) (startX * scale);
        int y = (int) (baseline * scale);

        if (cached) {
            // Only the coordinate across the line direction is moved to the baseline.
            if (vertical) {
                x = adjustBaselineSigned(x);
            } else {
                y = adjustBaseline(y);
            }
            switch (position) {
                case 0:
                    drawDotPattern(x, y, scale);
                    break;
                case 1:
                    drawDotMarker(x, y, scale);
                    break;
                case 2:
                    drawHalfMarker(x, y, scale);
                    break;
                case 3:
                    drawFoldMarker(x, y, scale);
                    break;
                default:
                    break;
            }
        }
    }

    /** Draws the small gray mark to the right of the given point, sized by scale. */
    private void drawDotPattern(final int offsetX, final int offsetY, final float scale) {
        final Color old = graphics.getColor();
        graphics.setColor(Color.gray);

        graphics.translate(offsetX, offsetY);

        // Below scale 0.4 nothing is drawn. The origin and color of the shared graphics are put
        // back afterwards.
        if ((scale >= 0.4) && (scale < 0.6)) {
            graphics.drawLine(1, -4, 1, -4);
            graphics.drawLine(3, -4, 3, -6);
        } else if ((scale >= 0.6) && (scale < 1.0f)) {
            graphics.drawLine(1, -4, 1, -4);
            graphics.drawLine(2, -3, 2, -5);
            graphics.drawLine(2, -4, 3, -4);
            graphics.drawLine(4, -5, 4, -8);
        } else if (scale >= 1.0f) {
            graphics.drawLine(1, -4, 1, -4);
            graphics.drawLine(2, -3, 2, -5);
            graphics.drawLine(3, -2, 3, -6);
            graphics.drawLine(4, -4, 6, -4);
            graphics.drawLine(7, -5, 7, -8);
        }
        graphics.translate(-offsetX, -offsetY);
        graphics.setColor(old);
    }

    private void drawArcShape(int x, int y, int width, int height, int startAngle, int arcAngle) {
        graphics.drawArc(x, y, width, height, startAngle, arcAngle);
    }

    /**
     * Draws a single decoration line of the given length, vertical when
     * direction is 1.
     */
    private void drawLineSegment(int x, int y, int length, short direction, float scale) {
        if (length > 0) {
            boolean hasFontStyle;
            Color fontColor;

            // Only bold text or italic values 2 and 3 read the current color; the others leave it
            // unread and unchanged.
            if (!style.bold && style.italic != 3 && style.italic != 2) {
                fontColor = null;
                hasFontStyle = false;
            } else {
                fontColor = graphics.getColor();
                hasFontStyle = true;
            }

            float decoSize = scaleSize(fontSize);

            Stroke tempStroke;
            if (decoSize > 1) {
                tempStroke = graphics.getStroke();
                StrokeStyle basicStroked = TextFontCache.getStroke(0,
                        decoSize, null);
                graphics.setStroke(basicStroked);
            } else {
                tempStroke = null;
            }

            // white text gets a black line
            if (hasFontStyle && fontColor.equals(Color.WHITE)) {
                graphics.setColor(Color.BLACK);
            }
            if (direction == 1) {
                int fy = getAscent();
                // In writing mode 3 the line is drawn up to y, moved left by 0.2 or 0.3 of the
                // font size (4 or 6 pixels at size 20) depending on rightIndent.
                if (writingMode == 3) {
                    int lineX;
                    if (this.style.rightIndent != 0) {
                        lineX = (int) (x - fontSize * 0.2F);
                    } else {
                        lineX = (int) (x - fontSize * 0.3F);
                    }
                    graphics.drawLine(lineX, y - length, lineX, y);
                } else {
                    int lineX = (int) (fy / 4.0F + x);
                    graphics.drawLine(lineX, y, lineX, y + length);
                }
            } else {
                // A horizontal line sits a quarter of the ascent above the baseline.
                int lineY = (int) (y - getAscent() / 4.0F);
                graphics.drawLine(x, lineY, x + length, lineY);
            }

            if (hasFontStyle) {
                graphics.setColor(fontColor);
            }

            if (decoSize > 1) {
                graphics.setStroke(tempStroke);
            }
        }
    }

    private void drawCharDecorations(char[] buffer, int offset, int length,
                                     float x, float y, float width, float height, short position, int flags,
                                     float scale) {
        x = x * scale;
        y = y * scale;
        width = width * scale;
        if (position == 0) {
            drawTextRunHorizontal(buffer, offset, length, x, y, width, height, position, flags,
                    scale);
        } else {
            drawTextRunFallback(buffer, offset, length, x, y, width, height, position, flags, scale);
        }
    }

    /** Draws the characters one at a time, each with its lines and marks. */
    private void drawCharSequence(char[] text, int offset, int length,
                                  float x, float baseline, float width, short direction,
                                  int flags, float scale) {
        Font font = null;
        float curOffX = x;
        for (int pt = offset; pt < offset + length; pt++) {
            // The one-element chars field is reused for every character, so this method cannot be
            // re-entered while it draws.
            chars[0] = text[pt];
            // The font is derived once, for the first character, and reused for the rest of the
            // run; setFont is called only when the graphics holds another font.
            if (font == null) {
                if (antialias) {
                    font = deriveFont(fontFamily.arabFamily, writingMode, false,
                            false);
                } else {
                    font = deriveFont(this.currentFont, writingMode,
                            false,
                            false);
                }
            }
            if (graphics.getFont() != font) {
                graphics.setFont(font);
            }
            // In writing mode 3 both the x offset and the baseline grow with every character, so
            // each character is placed further on than the one before.
            if (writingMode == 3) {
                curOffX += (float) scaleSize2(fontSize * 0.9F);
                baseline += (float) (fontSize / 5);
            }
            float y = applyItalicOffset(fontSize, baseline);

            if (style.index > 0 && (flags & 0x80) == 0) {
                int charWidth = fontMetrics.charWidth(chars[0]);
                drawGlyph(curOffX, y, fontSize, charWidth, false, flags, 0.0F, false);
            }
            applyRenderingHints(false, fontSize, flags);
            beginRotatedDraw(writingMode, curOffX, y, false, false);
            drawCharsWithEffects(chars, 0, 1, curOffX, y, width,
                    font, false, 0);
            restoreState();
            reservedHook(false, fontSize, flags);
            drawCharEmphasis(text, offset, length, x, y, direction,
                    width, flags, scale);
        }
    }

    private void fillPath(int[] x, int[] y, int length) {
        // A Color buffer, or no canvas, fills through the graphics. Otherwise an even-odd path is
        // built, which needs at least one point in x.
        if (canvas == null || bufferHolder instanceof Color) {
            graphics.fillPolygon(x, y, length);
        } else {
            Path path = new Path();
            path.setFillType(Path.FillType.EVEN_ODD);
            path.moveTo(x[0], y[0]);
            for (int i = 1; i < x.length; i++) {
                path.lineTo(x[i], y[i]);
            }
            path.close();

            // The text alpha is lent to fillPaint only for this fill and then put back.
            final int a = fillPaint.getAlpha();
            fillPaint.setAlpha(alpha);
            ShapeFillPainter.fillPath(path, null, canvas, fillPaint, bufferHolder);
            fillPaint.setAlpha(a);
        }
    }

    /** Reduces a size for superscript/subscript and applies the format's scale. */
    private int scaleSize2(float value) {
        int scaledSize = (int) value;
        if (style.rightIndent == 2) {
            // Superscript and subscript both remove 0.4 of the value: 18 becomes (int) 10.8 = 10,
            // and a format scale of 1.5 then gives 15.
            scaledSize = (int) (scaledSize - value * 0.4);
        } else if (style.rightIndent == 1) {
            scaledSize = (int) (scaledSize - value * 0.4);
        }
        return style.alpha != 1.0F ? (int) (scaledSize * style.alpha) : scaledSize;
    }
}
