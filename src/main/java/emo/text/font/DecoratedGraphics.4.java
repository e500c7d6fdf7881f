package emo.text.font;

import android.graphics.Canvas;
import android.graphics.Paint;
import com.android.java.awt.FontMetrics;
import emo.text.layout.CharFormat;
import emo.wp.factory.pool.Container;
import unnamed.Graphics2D;
import unnamed.Stroke;
import unnamed.StrokeStyle;

/**
 * Draws text decorations onto both the wrapped graphics object and the Android canvas. It keeps
 * per-instance scratch state (pointBuffer, strokePaint), so one instance must not draw from two
 * threads at once.
 */
public class DecoratedGraphics extends Graphics2D implements FontKeyed, Container {

    protected int ascent;
    protected boolean antialias;
    protected FontMetrics fontMetrics;
    Graphics2D graphics;
    protected int renderMode;
    protected int currentY;
    private CompositeFont fontDescriptor;
    private Canvas canvas;
    private CharFormat style = CharFormat.DEFAULT;
    private Paint strokePaint = new Paint();
    private int alpha = 255;
    private int fontSize;
    private byte writingMode;
    /**
     * Two-slot scratch array that offsetPoint fills and returns: x at index 0, y at index 1.
     */
    private float[] pointBuffer = new float[2];

    // Adjusts the drawing origin for the writing mode and for raised or lowered text.
    private float[] offsetPoint(float x, float y, float fontSize, short currentGlyphWidth, boolean alone) {
        // The returned array is always pointBuffer itself, so each call overwrites the last
        // result. Callers must read or copy both values before calling again.
        pointBuffer[0] = x;
        pointBuffer[1] = y;

        // Takes the vertical branch when writingMode is 1 or when its high nibble is 1. Example:
        // 0x10 shifted right by 4 gives 1.
        if (writingMode == 1 || (byte)(writingMode >> 4) == 1) {
            float rate = fontSize / 4.0f;

            // Only a lone glyph with antialiasing uses the cached font-set metrics for the key.
            // All other glyphs use the current fontMetrics.
            if (alone && antialias) {
                TextFontMetrics set = TextFontCache.getFontSetInfo(fontDescriptor.fontKey);
                pointBuffer[0] += set.getDescent() - set.getAscent();
            } else {
                pointBuffer[0] += fontMetrics.getDescent() - fontMetrics.getAscent();
            }

            // A width code of 2 skips the extra shift. Otherwise x moves by fontSize / 12; for
            // example, 24 becomes 6 / 3 = 2.
            if (currentGlyphWidth != 2)
                pointBuffer[0] += rate / 3.0f;

            return pointBuffer;
        }

        // Writing modes other than 0 that did not match the check above return the point
        // unchanged.
        if (writingMode != 0) {
            return pointBuffer;
        }

        // In horizontal mode, a width code of 2 also returns the point unchanged. It skips every
        // adjustment below, including adjustAscent.
        if (currentGlyphWidth == 2)
            return pointBuffer;

        int fontHeight = fontMetrics.getHeight();
        float scaledHeight = fontHeight;
        float divisor;

        // For rightIndent 2 the y shift is scaledHeight / 3. With alpha below 1 it is scaledHeight
        // / 4.5. Example: height 20 and alpha 1 lift y by about 6.67.
        if (style.rightIndent == 2) {
            divisor = 0.3F;
            if (style.alpha > 1F)
                scaledHeight *= style.alpha;
            else if (style.alpha < 1F) {
                divisor = 0.3F * 1.5F;
            }
            pointBuffer[0] += 0.1F * scaledHeight;
        } else if (style.rightIndent == 1) {
            pointBuffer[0] += scaledHeight * 0.1f;

            // With alpha above 1 the height is scaled by 3 × alpha and divided by 10. Example:
            // height 20 and alpha 1.5 lift y by 9.
            if (style.alpha > 1F) {
                scaledHeight *= style.alpha * 3.0F;
                divisor = 1.0f;
            } else if (style.alpha < 1F) {
                // With alpha below 1, y moves by height / 30; for example, height 30 gives 1.
                divisor = 3.0F * 1.0F;
            } else {
                divisor = 1.0f;
            }
        } else {
            // Any other rightIndent value shifts x by height / 10 and lifts y by height / 10.
            pointBuffer[0] += scaledHeight * 0.1f;
            divisor = 1.0f;
        }

        pointBuffer[1] -= scaledHeight / (divisor * 10.0F);
        float descent = fontMetrics.getDescent();
        // An extra lift for fonts whose descent is more than 15% of their height. Example: descent
        // 5 and height 20 give a ratio of 0.25, so y drops by a further 1.
        if (1.0F * descent / fontHeight > 0.15F) {
            pointBuffer[1] -= descent * 0.2F;
        }

        // This cancels the 0.1 × scaledHeight added in the rightIndent 2 branch, so for that case
        // x ends where it started.
        if (style.rightIndent == 2)
            pointBuffer[0] -= scaledHeight / 10.0F;

        pointBuffer[1] = adjustAscent(pointBuffer[1]);
        return pointBuffer;
    }

    /**
     * Moves a baseline by offset times an entry of FontFileParseKit.baselineShifts. The entry used
     * depends on rightIndent; other rightIndent values return the baseline unchanged.
     */
    private float adjustBaseline(float offset, float baseline) {
        // Writing mode 3 flips the direction, so both shifts are mirrored there.
        int direction = writingMode == 3 ? -1 : 1;

        if (style.rightIndent == 2) {
            baseline -= direction * (FontFileParseKit.baselineShifts[1] * offset);
        } else if (style.rightIndent == 1) {
            baseline += direction * (FontFileParseKit.baselineShifts[3] * offset);
        }

        return baseline;
    }

    /**
     * Rounds up only when the fraction is at least 0.6. Examples: 3.6 becomes 4 and 3.59 becomes
     * 3. Negative values are truncated toward zero, because their fraction is never positive.
     */
    private int roundToPixel(float value) {

        int result = (int) value;

        return value - (float) result >= 0.6F ? result + 1 : result;
    }

    /**
     * offset, y, width and thickness are multiplied by the fontSize parameter to get pixels. That
     * float parameter is separate from the int field this.fontSize, which some cases test against
     * fixed point sizes.
     */
    private void drawDecoration(float offset, float y, float width, float thickness, int style, boolean shifted, boolean vertical, float fontSize) {
        int Offset = (int) (offset * fontSize);
        int baseline = roundToPixel(y * fontSize);
        int lineWidth = (int) (width * fontSize);
        // Thickness is rounded to the nearest pixel and then clamped to at least 1. Example: 0.4
        // at scale 2 gives (int)1.3 = 1.
        int lineThickness = (int) (thickness * fontSize + 0.5F);
        // Each zigzag period is 6 + 2 × audio pixels, so larger scales give wider waves. Example:
        // fontSize 4.7 gives audio 4 and a period of 14. A scale of 1 or less gives 0 and the
        // tightest 6-pixel period.
        int audio = fontSize > 1.0F ? (int) fontSize : 0;

        if (lineThickness < 1) {
            lineThickness = 1;
        }

        // Example: lineThickness 2 gives factor 1.52 and outlineWidth 1.8. With shifted set these
        // become 3.8 and 4.5.
        float factor = 0.76F * (float) lineThickness;//0.76
        float outlineWidth = 0.9F * (float) lineThickness;

        // Shifted decorations are drawn 2.5 times heavier and never thinner than 2 pixels.
        if (shifted) {
            factor = (float) ((double) factor * 2.5D);
            outlineWidth = (float) ((double) outlineWidth * 2.5D);
            if (factor < 2.0F) {
                factor = 2.0F;
            }

            if (outlineWidth < 2.0F) {
                outlineWidth = 2.0F;
            }
        }

        // Every path gets at least a 1.5-pixel outline width, shifted or not.
        if (outlineWidth < 1.5f)
            outlineWidth = 1.5f;

        Stroke strokeOuter;
        int col;
        int segmentLength;
        int gap;
        int halfStroke;
        int leftEdge;
        int rightEdge;
        int topAdjust;
        int bottomAdjust;
        int pairGap;

        // The caller's alpha is saved and restored at the end, so this.alpha applies only to this
        // decoration. Only alpha is restored; cases that call strokePaint.reset() have already
        // cleared the paint's other settings.
        int paintAlpha = strokePaint.getAlpha();
        strokePaint.setAlpha(alpha);

        if (!vertical) {
            // The style parameter hides the style field here. Switch cases read the parameter, and
            // only this.style reaches the character format.
            switch (style) {
                case 2:
                    halfStroke = (int) (factor + 0.5F);
                    pairGap = halfStroke / 2;
                    leftEdge = Offset + pairGap;
                    // The line shrinks by exactly halfStroke in total: pairGap on the left, and
                    // pairGap (or pairGap + 1 when halfStroke is odd) on the right. Example:
                    // factor 2.6 gives halfStroke 3 and pairGap 1, so the line loses 1 pixel on
                    // the left and 2 on the right.
                    rightEdge = Offset + lineWidth - (halfStroke % 2 != 0 ? pairGap + 1 : pairGap);
                    // In italic formats a solid line of 2 pixels or more is drawn as a rectangle.
                    // At 3 or more, the rectangle's height is one less than factor.
                    if (factor >= 2.0F && this.style.italic == 1) {
                        if (factor >= 3.0F) {
                            graphics.drawRect(leftEdge, baseline, rightEdge - leftEdge, (int) (factor - 1.0F));
                        } else {
                            graphics.drawRect(leftEdge, baseline, rightEdge - leftEdge, (int) factor);
                        }
                    } else {

                        if (factor > 1.0F) {
                            graphics.getStroke();
                            drawStrokedPath(style, TextFontCache.getStroke(style, factor, null));
                        }
                        canvas.drawLine(leftEdge, baseline, rightEdge, baseline, strokePaint);
                        // Reset runs after every canvas line so the next decoration starts from a
                        // default paint. This is needed because drawStrokedPath may have changed
                        // the paint.
                        strokePaint.reset();
                    }
                    break;

                case 3:
                    halfStroke = (int) (factor + 0.5F);
                    pairGap = halfStroke / 2;
                    leftEdge = Offset + pairGap;
                    rightEdge = Offset + lineWidth - (halfStroke % 2 != 0 ? pairGap + 1 : pairGap) + 1;
                    // The upper line sits one font size above the baseline, rounded to the nearest
                    // pixel. The lower line is drawn at baseline + 2 × lineThickness + 1.
                    topAdjust = (int) ((float) baseline - fontSize + 0.5F);
                    bottomAdjust = baseline + lineThickness;
                    if (factor >= 3.0F && this.style.italic == 1) {
                        graphics.drawRect(leftEdge, topAdjust, rightEdge - leftEdge, (int) (factor - 1.0F));
                        graphics.drawRect(leftEdge, bottomAdjust, rightEdge - leftEdge, (int) (factor - 1.0F));
                    } else {
                        if (factor > 1.0F) {
                            graphics.getStroke();
                            drawStrokedPath(style, TextFontCache.getStroke(style, factor, null));
                        }

                        canvas.drawLine(leftEdge, topAdjust, rightEdge, topAdjust, strokePaint);
                        canvas.drawLine(leftEdge, bottomAdjust + (lineThickness + 1), rightEdge, bottomAdjust + (lineThickness + 1), strokePaint);
                        strokePaint.reset();
                    }
                    break;

                case 4:
                    halfStroke = (int) (outlineWidth + 0.5F);
                    // The thick line is 1.5 times the outline width. For scales above 3 it gains 3
                    // more pixels, but only while the int field this.fontSize is at most 24.
                    float thickWidth = outlineWidth * 1.5F;
                    leftEdge = Offset + halfStroke / 2;
                    rightEdge = Offset + lineWidth - (halfStroke % 2 != 0 ? halfStroke / 2 + 1 : halfStroke / 2);
                    if (thickWidth < 3.0F || this.style.italic != 1) {
                        graphics.getStroke();
                        StrokeStyle calcStroke1 = TextFontCache.getStroke(style, fontSize > 3.0F && this.fontSize <= 24 ? thickWidth + 3.0F : thickWidth, null);
                        drawStrokedPath(style, calcStroke1);
                        canvas.drawLine(leftEdge, baseline, rightEdge, baseline, strokePaint);
                        strokePaint.reset();
                    } else {
                        graphics.drawRect(leftEdge, baseline, rightEdge - leftEdge, (int) thickWidth);
                    }
                    break;

                case 5:
                    graphics.getStroke();
                    // Dash and gap lengths grow with the scale and are never below 2. Example:
                    // scale 1.6 gives (int)3.2 = 3, so the pattern is 3 on, 3 off.
                    col = (int) (2.0F * fontSize);
                    if (col <= 2) {
                        col = 2;
                    }

                    StrokeStyle dash1Stroke = TextFontCache.getStroke(style, factor, new float[]{col, col});
                    halfStroke = (int) (factor + 0.5F);
                    pairGap = halfStroke / 2;
                    leftEdge = Offset + pairGap;
                    rightEdge = Offset + lineWidth - (halfStroke % 2 != 0 ? pairGap + 1 : pairGap);
                    drawStrokedPath(style, dash1Stroke);
                    canvas.drawLine(leftEdge, baseline, rightEdge, baseline, strokePaint);
                    strokePaint.reset();
                    break;

                case 6:
                    graphics.getStroke();
                    // Even-numbered dash cases draw at 1.8 × outlineWidth. Their odd partners use
                    // factor.
                    float newFactor = 1.8F * outlineWidth;
                    col = (int) (2.0F * fontSize);
                    if (col <= 2) {
                        col = 2;
                    }

                    StrokeStyle dash2Stroke = TextFontCache.getStroke(style, newFactor, new float[]{col, col});
                    graphics.setStroke(dash2Stroke);
                    halfStroke = (int) (newFactor + 0.5F);
                    pairGap = halfStroke / 2;
                    leftEdge = Offset + pairGap;
                    rightEdge = Offset + lineWidth - (halfStroke % 2 != 0 ? pairGap + 1 : pairGap);
                    drawStrokedPath(style, dash2Stroke);
                    canvas.drawLine(leftEdge, baseline, rightEdge, baseline, strokePaint);
                    strokePaint.reset();
                    break;

                case 7:
                    graphics.getStroke();
                    col = (int) (4.0F * fontSize);
                    if (col <= 2) {
                        col = 2;
                    }

                    // Long dashes: twice col on, col off, with col = 4 × scale. Cases 9 and 10 use
                    // 8 × scale.
                    StrokeStyle dash3Stroke = TextFontCache.getStroke(style, factor, new float[]{col * 2, col});
                    halfStroke = (int) (factor + 0.5F);
                    pairGap = halfStroke / 2;
                    leftEdge = Offset + pairGap;
                    rightEdge = Offset + lineWidth - (halfStroke % 2 != 0 ? pairGap + 1 : pairGap);
                    drawStrokedPath(style, dash3Stroke);
                    canvas.drawLine(leftEdge, baseline, rightEdge, baseline, strokePaint);
                    strokePaint.reset();
                    break;

                case 8:
                    graphics.getStroke();
                    newFactor = 1.8F * outlineWidth;
                    col = (int) (4.0F * fontSize);
                    if (col <= 2) {
                        col = 2;
                    }

                    StrokeStyle dash4Stroke = TextFontCache.getStroke(style, newFactor, new float[]{col * 2, col});
                    halfStroke = (int) (newFactor + 0.5F);
                    pairGap = halfStroke / 2;
                    leftEdge = Offset + pairGap;
                    rightEdge = Offset + lineWidth - (halfStroke % 2 != 0 ? pairGap + 1 : pairGap);
                    drawStrokedPath(style, dash4Stroke);
                    canvas.drawLine(leftEdge, baseline, rightEdge, baseline, strokePaint);
                    strokePaint.reset();
                    break;

                case 9:
                    graphics.getStroke();
                    col = (int) (8.0F * fontSize);
                    if (col <= 2) {
                        col = 2;
                    }

                    StrokeStyle dash5Stroke = TextFontCache.getStroke(style, factor, new float[]{col * 2, col});
                    halfStroke = (int) (factor + 0.5F);
                    pairGap = halfStroke / 2;
                    leftEdge = Offset + pairGap;
                    rightEdge = Offset + lineWidth - (halfStroke % 2 != 0 ? pairGap + 1 : pairGap);
                    drawStrokedPath(style, dash5Stroke);
                    canvas.drawLine(leftEdge, baseline, rightEdge, baseline, strokePaint);
                    strokePaint.reset();
                    break;

                case 10:
                    graphics.getStroke();
                    newFactor = 1.8F * outlineWidth;
                    col = (int) (8.0F * fontSize);
                    if (col <= 2) {
                        col = 2;
                    }

                    StrokeStyle dash6Stroke = TextFontCache.getStroke(style, newFactor, new float[]{col * 2, col});
                    halfStroke = (int) (newFactor + 0.5F);
                    pairGap = halfStroke / 2;
                    leftEdge = Offset + pairGap;
                    rightEdge = Offset + lineWidth - (halfStroke % 2 != 0 ? pairGap + 1 : pairGap);
                    drawStrokedPath(style, dash6Stroke);
                    canvas.drawLine(leftEdge, baseline, rightEdge, baseline, strokePaint);
                    strokePaint.reset();
                    break;

                case 11:
                    graphics.getStroke();
                    // Cases 11–14 allow a dash unit of 1, so their patterns can be finer than the
                    // simple dashes.
                    col = (int) (2.0F * fontSize);
                    if (col <= 1) {
                        col = 1;
                    }

                    // Pattern: a short dash, a gap, a dash four units long, and a gap.
                    StrokeStyle dash7Stroke = TextFontCache.getStroke(style, factor, new float[]{col, col, col * 4.0F, col});
                    halfStroke = (int) (factor + 0.5F);
                    pairGap = halfStroke / 2;
                    leftEdge = Offset + pairGap;
                    rightEdge = Offset + lineWidth - (halfStroke % 2 != 0 ? pairGap + 1 : pairGap);
                    drawStrokedPath(style, dash7Stroke);
                    canvas.drawLine(leftEdge, baseline, rightEdge, baseline, strokePaint);
                    strokePaint.reset();
                    break;

                case 12:
                    graphics.getStroke();
                    newFactor = 1.8F * outlineWidth;
                    col = (int) (2.0F * fontSize);
                    if (col <= 1) {
                        col = 1;
                    }

                    StrokeStyle dash8Stroke = TextFontCache.getStroke(style, newFactor, new float[]{col, col, col * 4.0F, col});
                    halfStroke = (int) (newFactor + 0.5F);
                    pairGap = halfStroke / 2;
                    leftEdge = Offset + pairGap;
                    rightEdge = Offset + lineWidth - (halfStroke % 2 != 0 ? pairGap + 1 : pairGap);
                    drawStrokedPath(style, dash8Stroke);
                    canvas.drawLine(leftEdge, baseline, rightEdge, baseline, strokePaint);
                    strokePaint.reset();
                    break;

                case 13:
                    graphics.getStroke();
                    col = (int) (2.0F * fontSize);
                    if (col <= 1) {
                        col = 1;
                    }

                    // Pattern: two short dashes, then one three units long, each followed by a
                    // gap.
                    StrokeStyle dash9Stroke = TextFontCache.getStroke(style, factor, new float[]{col, col, col * 3, col, col, col});
                    halfStroke = (int) (factor + 0.5F);
                    pairGap = halfStroke / 2;
                    leftEdge = Offset + pairGap;
                    rightEdge = Offset + lineWidth - (halfStroke % 2 != 0 ? pairGap + 1 : pairGap);
                    drawStrokedPath(style, dash9Stroke);
                    canvas.drawLine(leftEdge, baseline, rightEdge, baseline, strokePaint);
                    strokePaint.reset();
                    break;

                case 14:
                    graphics.getStroke();
                    newFactor = 1.8F * outlineWidth;
                    col = (int) (2.0F * fontSize);
                    if (col <= 1) {
                        col = 1;
                    }

                    // The same units as case 13 in a different order: the long dash comes last.
                    StrokeStyle dash10Stroke = TextFontCache.getStroke(style, newFactor, new float[]{col, col, col, col, col * 3, col});
                    halfStroke = (int) (newFactor + 0.5F);
                    pairGap = halfStroke / 2;
                    leftEdge = Offset + pairGap;
                    rightEdge = Offset + lineWidth - (halfStroke % 2 != 0 ? pairGap + 1 : pairGap);
                    drawStrokedPath(style, dash10Stroke);
                    canvas.drawLine(leftEdge, baseline, rightEdge, baseline, strokePaint);
                    strokePaint.reset();
                    break;

                case 15:
                    // col is reused here as the right end of the zigzag. Offset advances one
                    // period per pass until it reaches col.
                    col = Offset + lineWidth;
                    // The zigzag amplitude is twice the line thickness, starting one pixel above
                    // the baseline.
                    segmentLength = lineThickness * 2;
                    gap = baseline - 1;

                    while (Offset < col) {
                        // When less than half a period is left, a single line ends at col. Its end
                        // height is computed with integer division from the pixels remaining.
                        if (Offset + 3 + audio >= col) {
                            graphics.drawLine(Offset, gap, col, (audio + 3 - col + Offset) * segmentLength / (audio + 3) + gap);
                        } else if (Offset + 6 + audio * 2 >= col && Offset + 3 + audio < col) {
                            graphics.drawLine(Offset, gap, Offset + 3 + audio, gap + segmentLength);
                            graphics.drawLine(Offset + 3 + audio, gap + segmentLength, col, (Offset + 6 + audio * 2 - col) * segmentLength / (audio + 3) + gap);
                        } else {
                            graphics.drawLine(Offset, gap, Offset + 3 + audio, gap + segmentLength);
                            graphics.drawLine(Offset + 3 + audio, gap + segmentLength, Offset + 6 + audio * 2, gap);
                        }

                        Offset += 6 + audio * 2;
                    }
                    break;

                case 16:
                    strokeOuter = graphics.getStroke();
                    // The wave pen is 2 pixels wide, plus the whole part of scale − 2 from scale 3
                    // up. Example: scale 5.5 gives 2 + 3 = 5.
                    col = 2;
                    if (fontSize >= 3.0F) {
                        col += (int) (fontSize - 2.0F);
                    }

                    StrokeStyle calcStroke = TextFontCache.getStroke(style, (float) col, null);
                    graphics.setStroke(calcStroke);
                    col = Offset + lineWidth;
                    segmentLength = (int) (lineThickness * 1.4F);
                    // At point sizes of 20 and above the wave is a zigzag raised by 0.8 of its
                    // amplitude. Below 20 it is drawn as flat pieces alternating between the
                    // baseline and baseline + segmentLength.
                    if (this.fontSize >= 20) {
                        gap = (int) (baseline - (float) segmentLength * 0.8F);

                        while (Offset < col) {
                            if (Offset + 3 + audio >= col) {
                                graphics.drawLine(Offset, gap, col, (Offset + 3 - col + audio) * segmentLength / (audio + 3) + gap);
                            } else if (Offset + 6 + audio * 2 >= col && Offset + 3 + audio < col) {
                                graphics.drawLine(Offset, gap, Offset + 3 + audio, gap + segmentLength);
                                graphics.drawLine(Offset + 3 + audio, gap + segmentLength, col, (Offset + 6 + audio * 2 - col) * segmentLength / (audio + 3) + gap);
                            } else {
                                graphics.drawLine(Offset, gap, Offset + 3 + audio, gap + segmentLength);
                                graphics.drawLine(Offset + 3 + audio, gap + segmentLength, Offset + 6 + audio * 2, gap);
                            }

                            Offset += 6 + audio * 2;
                        }
                    } else {
                        while (Offset < col) {
                            if (Offset + 3 + audio >= col) {
                                graphics.drawLine(Offset, baseline, col, (Offset + 3 - col + audio) * segmentLength / (audio + 3) + baseline);
                            } else {
                                graphics.drawLine(Offset, baseline, Offset + 3 + audio, baseline);
                                graphics.drawLine(Offset + 3 + audio, baseline + segmentLength, Offset + 6 + audio + audio, baseline + segmentLength);
                            }

                            Offset += 6 + audio * 2;
                        }
                    }

                    // The caller's stroke is restored so later drawing on graphics is not affected
                    // by the wave pen.
                    graphics.setStroke(strokeOuter);
                    break;

                case 17:
                    strokeOuter = graphics.getStroke();
                    StrokeStyle underLineStroke = TextFontCache.getStroke(style, 1.0F, null);
                    graphics.setStroke(underLineStroke);
                    col = Offset + lineWidth - 1;
                    // Smaller point sizes get a taller wave relative to the thickness: 1.4 below
                    // size 22, 0.8 from 22 up. Either way the wave is at least 2 pixels tall.
                    if (this.fontSize < 22) {
                        segmentLength = (int) (lineThickness * 1.4F);
                    } else {
                        segmentLength = (int) (lineThickness * 0.8F);
                    }

                    if (segmentLength < 2) {
                        segmentLength = 2;
                    }

                    // Two parallel zigzags: the upper one starts 2 pixels above the baseline, the
                    // lower one segmentLength − 1 below it. halfStroke is reused here as the upper
                    // row's y.
                    gap = baseline + segmentLength - 1;
                    halfStroke = baseline - 2;

                    while (Offset < col) {
                        if (Offset + 3 + audio >= col) {
                            graphics.drawLine(Offset, halfStroke, col, (Offset + 3 - col + audio) * segmentLength / (audio + 3) + halfStroke);
                            graphics.drawLine(Offset, gap, col, (Offset + 3 - col + audio) * segmentLength / (audio + 3) + gap);
                        } else if (Offset + 6 + audio * 2 >= col && Offset + 3 + audio < col) {
                            graphics.drawLine(Offset, halfStroke, Offset + 3 + audio, halfStroke + segmentLength);
                            graphics.drawLine(Offset + 3 + audio, halfStroke + segmentLength, col, (Offset + 6 + audio * 2 - col) * segmentLength / (audio + 3) + halfStroke);
                            graphics.drawLine(Offset, gap, Offset + 3 + audio, gap + segmentLength);
                            graphics.drawLine(Offset + 3 + audio, gap + segmentLength, col, (Offset + 6 + audio * 2 - col) * segmentLength / (audio + 3) + gap);
                        } else {
                            graphics.drawLine(Offset, halfStroke, Offset + 3 + audio, halfStroke + segmentLength);
                            graphics.drawLine(Offset + 3 + audio, halfStroke + segmentLength, Offset + 6 + audio * 2, halfStroke);
                            graphics.drawLine(Offset, gap, Offset + 3 + audio, gap + segmentLength);
                            graphics.drawLine(Offset + 3 + audio, gap + segmentLength, Offset + 6 + audio * 2, gap);
                        }

                        Offset += 6 + audio * 2;
                    }

                    graphics.setStroke(strokeOuter);
                    break;

                case 18:
                    strokeOuter = graphics.getStroke();
                    // A 1-pixel pen with a 1-on, 1-off dash gives a dotted line. Its ends are
                    // trimmed as for the solid line.
                    StrokeStyle dotStroke = TextFontCache.getStroke(style, 1.0F, new float[]{1.0F, 1.0F});
                    graphics.setStroke(dotStroke);
                    halfStroke = (int) (factor + 0.5F);
                    pairGap = halfStroke / 2;
                    leftEdge = Offset + pairGap;
                    rightEdge = Offset + lineWidth - (halfStroke % 2 != 0 ? pairGap + 1 : pairGap);
                    graphics.drawLine(leftEdge, baseline, rightEdge, baseline);
                    graphics.setStroke(strokeOuter);
                    break;
            }
        } else {
            // Vertical text: Offset becomes the x of the line and baseline its start along y.
            // Trimming and dash rules match the horizontal cases with the axes swapped.
            switch (style) {
                case 2:
                    halfStroke = (int) (factor + 0.5F);
                    pairGap = halfStroke / 2;
                    leftEdge = baseline + pairGap;
                    rightEdge = baseline + lineWidth - (halfStroke % 2 != 0 ? pairGap + 1 : pairGap);
                    if (factor >= 3.0F && this.style.italic == 1) {
                        graphics.drawRect(Offset, baseline, (int) (factor - 1.0F), rightEdge - leftEdge);
                    } else {
                        if (factor > 1.0F) {
                            graphics.getStroke();
                            drawStrokedPath(style, TextFontCache.getStroke(style, factor, null));
                        }

                        canvas.drawLine((float) Offset, (float) leftEdge, (float) Offset, (float) rightEdge, strokePaint);
                        strokePaint.reset();
                    }
                    break;

                case 3:
                    halfStroke = (int) (factor + 0.5F);
                    pairGap = halfStroke / 2;
                    leftEdge = baseline + pairGap;
                    rightEdge = baseline + lineWidth - (halfStroke % 2 != 0 ? pairGap + 1 : pairGap);

                    // The second line of the pair sits lineThickness plus one font size to the
                    // left of Offset.
                    topAdjust = (int) (Offset - lineThickness - fontSize + 0.5F);
                    if (factor >= 3.0F && this.style.italic == 1) {
                        graphics.drawRect(Offset, leftEdge, (int) (factor - 1.0F), rightEdge - leftEdge);
                        graphics.drawRect(topAdjust, leftEdge, (int) (factor - 1.0F), rightEdge - leftEdge);
                    } else {
                        if (factor > 1.0F) {
                            graphics.getStroke();
                            drawStrokedPath(style, TextFontCache.getStroke(style, factor, null));
                        }

                        canvas.drawLine((float) Offset, (float) leftEdge, (float) Offset, (float) rightEdge, strokePaint);
                        canvas.drawLine((float) topAdjust, (float) leftEdge, (float) topAdjust, (float) rightEdge, strokePaint);
                        strokePaint.reset();
                    }
                    break;

                case 4:
                    halfStroke = (int) (outlineWidth + 0.5F);
                    float thickWidth = outlineWidth * 1.5F;
                    leftEdge = baseline + halfStroke / 2;
                    rightEdge = baseline + lineWidth - (halfStroke % 2 != 0 ? halfStroke / 2 + 1 : halfStroke / 2);
                    // In vertical mode the rectangle form is chosen by factor. The horizontal case
                    // tests thickWidth instead.
                    if (factor < 3.0F || this.style.italic != 1) {
                        strokeOuter = graphics.getStroke();
                        StrokeStyle boldStroke = TextFontCache.getStroke(style, fontSize > 3.0F && this.fontSize <= 24 ? thickWidth + 3.0F : thickWidth, null);
                        graphics.setStroke(boldStroke);
                        graphics.drawLine(Offset, leftEdge, Offset, rightEdge);
                        graphics.setStroke(strokeOuter);
                    } else {
                        graphics.drawRect(Offset, baseline, (int) thickWidth, rightEdge - leftEdge);
                    }
                    break;

                case 5:
                    strokeOuter = graphics.getStroke();
                    col = (int) (2.0F * fontSize);
                    if (col <= 2) {
                        col = 2;
                    }

                    StrokeStyle dash1Stroke = TextFontCache.getStroke(style, factor, new float[]{col, col});
                    graphics.setStroke(dash1Stroke);
                    halfStroke = (int) (factor + 0.5F);
                    pairGap = halfStroke / 2;
                    leftEdge = baseline + pairGap;
                    rightEdge = baseline + lineWidth - (halfStroke % 2 != 0 ? pairGap + 1 : pairGap);
                    graphics.drawLine(Offset, leftEdge, Offset, rightEdge);
                    graphics.setStroke(strokeOuter);
                    break;

                case 6:
                    strokeOuter = graphics.getStroke();
                    float newFactor = 1.8F * outlineWidth;
                    col = (int) (2.0F * fontSize);
                    if (col <= 2) {
                        col = 2;
                    }

                    StrokeStyle dash2Stroke = TextFontCache.getStroke(style, newFactor, new float[]{col, col});
                    graphics.setStroke(dash2Stroke);
                    halfStroke = (int) (newFactor + 0.5F);
                    pairGap = halfStroke / 2;
                    leftEdge = baseline + pairGap;
                    rightEdge = baseline + lineWidth - (halfStroke % 2 != 0 ? pairGap + 1 : pairGap);
                    graphics.drawLine(Offset, leftEdge, Offset, rightEdge);
                    graphics.setStroke(strokeOuter);
                    break;

                case 7:
                    strokeOuter = graphics.getStroke();
                    col = (int) (4.0F * fontSize);
                    if (col <= 2) {
                        col = 2;
                    }

                    StrokeStyle dash3Stroke = TextFontCache.getStroke(style, factor, new float[]{col * 2, col});
                    graphics.setStroke(dash3Stroke);
                    halfStroke = (int) (factor + 0.5F);
                    pairGap = halfStroke / 2;
                    leftEdge = baseline + pairGap;
                    rightEdge = baseline + lineWidth - (halfStroke % 2 != 0 ? pairGap + 1 : pairGap);
                    graphics.drawLine(Offset, leftEdge, Offset, rightEdge);
                    graphics.setStroke(strokeOuter);
                    break;

                case 8:
                    strokeOuter = graphics.getStroke();
                    newFactor = 1.8F * outlineWidth;
                    col = (int) (4.0F * fontSize);
                    if (col <= 2) {
                        col = 2;
                    }

                    StrokeStyle dash4Stroke = TextFontCache.getStroke(style, newFactor, new float[]{col * 2.0F, col});
                    graphics.setStroke(dash4Stroke);
                    halfStroke = (int) (newFactor + 0.5F);
                    pairGap = halfStroke / 2;
                    leftEdge = baseline + pairGap;
                    rightEdge = baseline + lineWidth - (halfStroke % 2 != 0 ? pairGap + 1 : pairGap);
                    graphics.drawLine(Offset, leftEdge, Offset, rightEdge);
                    graphics.setStroke(strokeOuter);
                    break;

                case 9:
                    strokeOuter = graphics.getStroke();
                    col = (int) (8.0F * fontSize);
                    if (col <= 2) {
                        col = 2;
                    }

                    StrokeStyle dash5Stroke = TextFontCache.getStroke(style, outlineWidth, new float[]{col * 2, col});
                    graphics.setStroke(dash5Stroke);
                    halfStroke = (int) (factor + 0.5F);
                    pairGap = halfStroke / 2;
                    leftEdge = baseline + pairGap;
                    rightEdge = baseline + lineWidth - (halfStroke % 2 != 0 ? pairGap + 1 : pairGap);
                    graphics.drawLine(Offset, leftEdge, Offset, rightEdge);
                    graphics.setStroke(strokeOuter);
                    break;

                case 10:
                    strokeOuter = graphics.getStroke();
                    newFactor = 1.8F * outlineWidth;
                    col = (int) (8.0F * fontSize);
                    if (col <= 2) {
                        col = 2;
                    }

                    StrokeStyle dash6Stroke = TextFontCache.getStroke(style, newFactor, new float[]{col * 2, col});
                    graphics.setStroke(dash6Stroke);
                    halfStroke = (int) (newFactor + 0.5F);
                    pairGap = halfStroke / 2;
                    leftEdge = baseline + pairGap;
                    rightEdge = baseline + lineWidth - (halfStroke % 2 != 0 ? pairGap + 1 : pairGap);
                    graphics.drawLine(Offset, leftEdge, Offset, rightEdge);
                    graphics.setStroke(strokeOuter);
                    break;

                case 11:
                    strokeOuter = graphics.getStroke();
                    col = (int) (2.0F * fontSize);
                    if (col <= 1) {
                        col = 1;
                    }

                    StrokeStyle dash7Stroke = TextFontCache.getStroke(style, factor, new float[]{col, col, col * 4, col});
                    graphics.setStroke(dash7Stroke);
                    halfStroke = (int) (factor + 0.5F);
                    pairGap = halfStroke / 2;
                    leftEdge = baseline + pairGap;
                    rightEdge = baseline + lineWidth - (halfStroke % 2 != 0 ? pairGap + 1 : pairGap);
                    graphics.drawLine(Offset, leftEdge, Offset, rightEdge);
                    graphics.setStroke(strokeOuter);
                    break;

                case 12:
                    strokeOuter = graphics.getStroke();
                    newFactor = 1.8F * outlineWidth;
                    col = (int) (2.0F * fontSize);
                    if (col <= 1) {
                        col = 1;
                    }

                    StrokeStyle dash8Stroke = TextFontCache.getStroke(style, newFactor, new float[]{col, col, col * 4.0F, col});
                    graphics.setStroke(dash8Stroke);
                    halfStroke = (int) (newFactor + 0.5F);
                    pairGap = halfStroke / 2;
                    leftEdge = baseline + pairGap;
                    rightEdge = baseline + lineWidth - (halfStroke % 2 != 0 ? pairGap + 1 : pairGap);
                    graphics.drawLine(Offset, leftEdge, Offset, rightEdge);
                    graphics.setStroke(strokeOuter);
                    break;

                case 13:
                    strokeOuter = graphics.getStroke();
                    col = (int) (2.0F * fontSize);
                    if (col <= 1) {
                        col = 1;
                    }

                    StrokeStyle dash9Stroke = TextFontCache.getStroke(style, factor, new float[]{col, col, col * 3, col, col, col});
                    graphics.setStroke(dash9Stroke);
                    halfStroke = (int) (factor + 0.5F);
                    pairGap = halfStroke / 2;
                    leftEdge = baseline + pairGap;
                    rightEdge = baseline + lineWidth - (halfStroke % 2 != 0 ? pairGap + 1 : pairGap);
                    graphics.drawLine(Offset, leftEdge, Offset, rightEdge);
                    graphics.setStroke(strokeOuter);
                    break;

                case 14:
                    strokeOuter = graphics.getStroke();
                    newFactor = 1.8F * outlineWidth;
                    col = (int) (2.0F * fontSize);
                    if (col <= 1) {
                        col = 1;
                    }

                    StrokeStyle dash10Stroke = TextFontCache.getStroke(style, newFactor, new float[]{col, col, col, col, col * 3, col});
                    graphics.setStroke(dash10Stroke);
                    halfStroke = (int) (newFactor + 0.5F);
                    pairGap = halfStroke / 2;
                    leftEdge = baseline + pairGap;
                    rightEdge = baseline + lineWidth - (halfStroke % 2 != 0 ? pairGap + 1 : pairGap);
                    graphics.drawLine(Offset, leftEdge, Offset, rightEdge);
                    graphics.setStroke(strokeOuter);
                    break;

                case 15:
                    col = baseline + lineWidth - 1;
                    // A vertical zigzag swings 1.4 × lineThickness sideways from Offset and stops
                    // one pixel short of the end.
                    segmentLength = (int) (lineThickness * 1.4F);
                    gap = Offset;

                    while (baseline < col) {
                        if (baseline + 3 + audio >= col) {
                            graphics.drawLine(gap, baseline, (baseline + 3 + audio - col) * segmentLength / (audio + 3) + gap, col);
                        } else if (baseline + 6 + audio >= col && baseline + 3 + audio < col) {
                            graphics.drawLine(gap, baseline, gap + segmentLength, baseline + 3 + audio);
                            graphics.drawLine(gap + segmentLength, baseline + 3 + audio, (baseline + 6 + audio * 2 - col) * segmentLength / (audio + 3) + gap, col);
                        } else {
                            graphics.drawLine(gap, baseline, gap + segmentLength, baseline + 3 + audio);
                            graphics.drawLine(gap + segmentLength, baseline + 3 + audio, gap, baseline + 6 + audio * 2);
                        }

                        baseline += 6 + audio * 2;
                    }
                    break;

                case 16:
                    strokeOuter = graphics.getStroke();
                    col = 2;
                    if (fontSize >= 3.0F) {
                        col += (int) (fontSize - 2.0F);
                    }

                    StrokeStyle calcStroke = TextFontCache.getStroke(style, (float) col, null);
                    graphics.setStroke(calcStroke);
                    col = baseline + lineWidth;
                    segmentLength = (int) (lineThickness * 1.4F);
                    // Below point size 20 the vertical wave has no separate branch for a partial
                    // last period; the else branch draws full zigzags.
                    if (this.fontSize < 20) {
                        while (baseline < col) {
                            if (baseline + 3 >= col) {
                                graphics.drawLine(Offset, baseline, (baseline + 3 + audio - col) * segmentLength / (audio + 3) + Offset, col);
                            } else {
                                graphics.drawLine(Offset, baseline, Offset + segmentLength, baseline + 3 + audio);
                                graphics.drawLine(Offset + segmentLength, baseline + 3 + audio, Offset, baseline + 6 + audio * 2);
                            }

                            baseline += 6 + audio * 2;
                        }
                    } else {
                        while (baseline < col) {
                            if (baseline + 3 >= col) {
                                graphics.drawLine(Offset, baseline, (baseline + 3 + audio - col) * segmentLength / (audio + 3) + Offset, col);
                            } else if (baseline + 6 >= col && baseline + 3 < col) {
                                graphics.drawLine(Offset, baseline, Offset + segmentLength, baseline + 3 + audio);
                                graphics.drawLine(Offset + segmentLength, baseline + 3 + audio, (baseline + 6 + audio * 2 - col) * segmentLength / (audio + 3) + Offset, col);
                            } else {
                                graphics.drawLine(Offset, baseline, Offset + segmentLength, baseline + 3 + audio);
                                graphics.drawLine(Offset + segmentLength, baseline + 3 + audio, Offset, baseline + 6 + audio * 2);
                            }

                            baseline += 6 + audio * 2;
                        }
                    }

                    graphics.setStroke(strokeOuter);
                    break;

                case 17:
                    col = baseline + lineWidth;
                    if (this.fontSize < 22) {
                        segmentLength = (int) (lineThickness * 1.4F);
                    } else {
                        segmentLength = (int) (lineThickness * 0.8F);
                    }

                    // The vertical double wave allows an amplitude of 1 pixel, where the
                    // horizontal one keeps at least 2.
                    if (segmentLength < 1) {
                        segmentLength = 1;
                    }

                    // The two vertical rows sit one pixel right of Offset and segmentLength to its
                    // left. halfStroke holds the right row's x.
                    gap = Offset - segmentLength;
                    halfStroke = Offset + 1;

                    while (baseline < col) {
                        if (baseline + 3 + audio >= col) {
                            graphics.drawLine(halfStroke, baseline, (baseline + 3 + audio - baseline) * segmentLength / (audio + 3) + halfStroke, col);
                            graphics.drawLine(gap, baseline, (baseline + 3 + audio - baseline) * segmentLength / (audio + 3) + gap, col);
                        } else if (baseline + 6 + audio >= col && baseline + 3 + audio < col) {
                            graphics.drawLine(halfStroke, baseline, halfStroke + segmentLength, baseline + 3 + audio);
                            graphics.drawLine(halfStroke + segmentLength, baseline + 3 + audio, (baseline + 6 + audio * 2 - col) * segmentLength / (audio + 3) + halfStroke, col);
                            graphics.drawLine(gap, baseline, gap + segmentLength, baseline + 3 + audio);
                            graphics.drawLine(gap + segmentLength, baseline + 3 + audio, (baseline + 6 + audio * 2 - col) * segmentLength / (audio + 3) + gap, col);
                        } else {
                            graphics.drawLine(halfStroke, baseline, halfStroke + segmentLength, baseline + 3 + audio);
                            graphics.drawLine(halfStroke + segmentLength, baseline + 3 + audio, halfStroke, baseline + 6 + audio * 2);
                            graphics.drawLine(gap, baseline, gap + segmentLength, baseline + 3 + audio);
                            graphics.drawLine(gap + segmentLength, baseline + 3 + audio, gap, baseline + 6 + audio * 2);
                        }

                        baseline += 6 + audio * 2;
                    }
                    break;

                case 18:
                    strokeOuter = graphics.getStroke();
                    StrokeStyle dashThinStroke = TextFontCache.getStroke(style, 1.0F, new float[]{1.0F, 1.0F});
                    graphics.setStroke(dashThinStroke);
                    halfStroke = (int) (factor + 0.5F);
                    pairGap = halfStroke / 2;
                    leftEdge = baseline + pairGap;
                    rightEdge = baseline + lineWidth - (halfStroke % 2 != 0 ? pairGap + 1 : pairGap);
                    graphics.drawLine(Offset, leftEdge, Offset, rightEdge);
                    graphics.setStroke(strokeOuter);
            }
        }

        // Restores the alpha saved before drawing, on every path through the switch, including
        // unknown style values that draw nothing.
        strokePaint.setAlpha(paintAlpha);
    }

}
