package emo.text.font;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.android.java.awt.Color;
import com.android.java.awt.Font;
import com.android.java.awt.FontMetrics;
import com.android.java.awt.geom.AffineTransform;

import emo.core.common.DirNode;
import emo.i.effects.LineAttr;
import app.text.warp.PathUtils;
import emo.draw.shape.ShapeFillPainter;
import emo.text.layout.CharFormat;
import emo.wp.factory.pool.Container;

import java.text.AttributedCharacterIterator;
import unnamed.BitmapCanvas;
import unnamed.GlyphVector;
import unnamed.Graphics2D;
import unnamed.Image;
import unnamed.ImageObserver;
import unnamed.Paint2;
import unnamed.RenderingHints;
import unnamed.Shape;
import unnamed.Stroke;
import unnamed.StrokeStyle;

/**
 *             定制的Graphics类，它将包装后台的Graphics或Graphics2D对象，在其基础上实现设置样式相关的文本绘制。在此类中，有特别增加需要加以注意的，与文字、样式、字符属性相关的任何方法，对于其它的与原始Graphics相同的方法，则交予后台Graphics处理。
 */
public class DecoratedGraphics extends Graphics2D implements FontKeyed, Container {

    protected boolean antialias;

    /**
     * 用于保存当前绘制使用的字体。
     */
    protected Font currentFont;

    /**
     * 当前字体相应的FontMetrics对象，除非当前字体有变，否则尽量复用该对象。
     */
    protected FontMetrics fontMetrics;

    Graphics2D graphics;

    protected int renderMode;

    protected int currentY;

    private Paint strokePaint = new Paint();

    private Paint fillPaint = new Paint();

    private int alpha = 255;

    /**
     * Shared result holder for both adjustPunctuation overloads.
     */
    private float[] pointBuffer = new float[2];

    private boolean locked = false;

    private Paint2 bufferHolder;

    private byte writingMode;

    private boolean underlined;

    private boolean bolded;

    private CompositeFont fontDescriptor;

    private int fontSize;

    protected int ascent;

    /**
     * Shear transform built on first italic shadow and reused.
     */
    private AffineTransform savedTransform;

    private Canvas canvas;

    private CharFormat style = CharFormat.DEFAULT;

    private Paint textPaint;

    /**
     * Single space drawn by drawSpaceCharShadow.
     */
    private char[] charBuffer = {' '};

    private void drawSpaceCharShadow(char[] text, int x, int y, float alpha, Font font, boolean isBold, int flags) {
        if (fontSize > 16) {
            alpha = 1.4F / alpha;
        }

        // Draws charBuffer, a single space, one pixel down-right for style 3 and one pixel up-left
        // for style 2.
        if (this.style.italic == 3) {
            graphics.drawChars(charBuffer, 0, 1, x + 1, y + 1);
        } else if (this.style.italic == 2) {
            graphics.drawChars(charBuffer, 0, 1, x - 1, y - 1);
        }
    }

    private void setRenderingHints(boolean highDPI, float fontSize, int flags) {
        // The size is halved before the 10 threshold is tested. Size 18 with a non-zero
        // rightIndent becomes 9, and no hint is set.
        if (this.style.rightIndent != 0) {
            fontSize /= 2.0F;
        }
        if (highDPI) {
            if (fontSize > 10.0F) {
                graphics.setRenderingHint(RenderingHints.G, RenderingHints.I);
            }
        } else if (fontSize > 10.0F) {
            graphics.setRenderingHint(RenderingHints.G, RenderingHints.I);
        }
    }

    private void drawCharsWithEffects(char[] text, int offset, int length, float x, float y, float width, Font font, boolean isBold, int flags) {
        // Truncates the end and the width separately, so the fraction of x is not simply dropped.
        // With x=10.6 and width=5.3, (int)15.9 - 5 gives 10; with x=10.8 and width=5.3, (int)16.1
        // - 5 gives 11. The y line below rounds half up for non-negative y.
        int xPos = (int) (x + width) - (int) width;
        int yPos = (int) (0.5F + y);
        if (isBold) {
            // 符号字体的字符在 0xF000 私有区与原码位之间切换
            if ((flags & 16) != 0 && (flags & 1) == 0 || (flags & 4) != 0) {
                if (text[0] < '\u2000' || text[0] > '\u2500') {
                    if ((text[0] & '\uf000') == 0) {
                        text[0] = (char) (text[0] + '\uf000');
                    } else {
                        text[0] = (char) (text[0] & 61695);
                    }
                }
            } else if ((flags & 2) != 0 && (text[0] & '\uf000') == 0) {
                text[0] = (char) (text[0] + '\uf000');
            }
        }

        // The shadow is drawn before the outline so the outline sits on top. renderMode 2 never
        // draws shadows.
        if (this.style.italic == 1 && this.style.bold) {
            if (renderMode != 2) {
                drawShadowedText(text, offset, length, xPos, yPos, isBold, flags);
            }
            drawStrokedText(text, offset, length, xPos, yPos, font, isBold, flags);
        } else if (this.style.italic == 1) {
            drawStrokedText(text, offset, length, xPos, yPos, font, isBold, flags);
        } else if (this.style.bold) {
            if (renderMode != 2) {
                drawShadowedText(text, offset, length, xPos, yPos, isBold, flags);
            }
            graphics.drawChars(text, offset, length, xPos, yPos);
        } else {
            // A null oldColor means the color was never changed, so no restore happens.
            Color oldColor = null;
            if (renderMode != 2) {
                if (this.style.italic == 3 || this.style.italic == 2) {
                    oldColor = graphics.getColor();
                    graphics.setColor(DirNode.shadowColor);
                }
            } else if (renderMode == 2) {
                oldColor = graphics.getColor();
                graphics.setColor(Color.BLACK);
            }

            // A non-zero id remaps the characters in text in place before drawing, so the caller's
            // array holds the mapped characters afterwards. Zero leaves text unchanged.
            int fallbackFont = findFontId();
            if (fallbackFont != 0) {
                switch (fallbackFont) {
                    case -1338801284:
                        emo.graphics.GlyphMapper.mapChars(text, -1338801284, locked);
                        break;
                    case -1973574318:
                        emo.graphics.GlyphMapper.mapChars(text, -1973574318, locked);
                        break;
                    case -1803656776:
                        applyTypeface(text, -1803656776, locked);
                        break;
                    case -723146697:
                        applyTypeface(text, -723146697, locked);
                        break;
                    case 1862291946:
                        applyTypeface(text, 1862291946, locked);
                        break;
                }
            }

            graphics.drawChars(text, offset, length, xPos, yPos);

            if (renderMode != 2) {
                if (this.style.italic == 3 || this.style.italic == 2) {
                    // The color is restored before drawSpaceCharShadow, so that pass uses the
                    // original color, not the shadow color.
                    if (oldColor != null) {
                        graphics.setColor(oldColor);
                    }
                    drawSpaceCharShadow(text, xPos, yPos, 1.0F, font, isBold, flags);
                }
            }

            if (oldColor != null) {
                graphics.setColor(oldColor);
            }
        }
    }

    private void drawCharEmphasis(char[] text, int offset, int length, float startX, float y, short yAlignment, float measuredY, int flags, float leading) {
        int xPos = (int) (0.5F + startX);
        int yPos = (int) (0.5F + y);

        // Bit 128 in flags skips all line and emphasis decoration for this call.
        if ((flags & 128) == 0) {
            if (this.style.leftIndent == 1) {
                drawLineSegment(xPos, yPos, (int) measuredY, yAlignment, leading);
            } else if (this.style.leftIndent == 2) {
                drawDecorationLines(xPos, yPos, (int) measuredY, yAlignment, leading);
            }

            // The mask 223 clears bit 0x20, so that bit does not stop mark style 1 from matching.
            if ((this.style.style & 223) == 1) {
                drawEmphasisMarks(xPos, yPos, (int) measuredY, yAlignment != 0, yAlignment, flags, leading);
            }
        }
    }

    private void drawTextRun(char[] text, int offset, int length, int x, int y) {
        int flags = 0;
        int endX = x;
        int startX = x;
        for (int i = offset; i < offset + length; i++) {
            // Hidden characters add their width to endX but are not drawn. startX catches up only
            // after the next visible character is drawn.
            if (CharClassifier.isHidden(text[i])) {
                // 只累计宽度，不单独绘制
                endX = fontMetrics.charWidth(text[i]) + endX;
            } else {
                if (CharClassifier.isSymbol(text[i], false)) {
                    if (!FontFileParseKit.hasGlyph(currentFont, text[i])) {
                        // Once set, 0x800 stays set for the rest of the run. Later symbol
                        // characters are also drawn with the fallback flag.
                        flags |= 0x800;
                        endX = TextFontCache.getFontMetricsByName("Droid Sans Fallback", 0, currentFont.getSize()).charWidth(text[i]) + endX;
                    } else {
                        endX = fontMetrics.charWidth(text[i]) + endX;
                    }
                    drawSymbolChars(text, i, 1, startX, y, 0.0F, 0.0F, (short) 0, flags, 1.0F);
                } else {
                    if (CharClassifier.isSpecial(text[i])) {
                        drawSpecialChars(text, i, 1, startX, y, 0.0F, (short) 0, 0, 1.0F);
                    } else {
                        // Flag 128 suppresses per-character lines and marks. The run-level calls
                        // after the loop draw them once over runWidth.
                        drawPlainChars(text, i, 1, startX, y, 0.0F, 0.0F, (short) 0, 128, 1.0F);
                    }
                    endX = fontMetrics.charWidth(text[i]) + endX;
                }
                startX = endX;
            }
        }
        // runWidth includes the widths of hidden characters.
        int runWidth = endX - x;
        if (style.leftIndent == 1) {
            drawLineSegment(startX, y, runWidth, (short) 0, 1.0F);
        } else if (style.leftIndent == 2) {
            drawDecorationLines(startX, y, runWidth, (short) 0, 1.0F);
        }
        if (style.style >= 1) {
            drawEmphasisRun(startX, y, runWidth, false, 1.0F, 1.0F);
        }
    }

    private void drawGlyphRun(char[] text, int offset, int length, float[] positions, float[] yPositions,
                              float[] charWidths, float[] yOffsets, short yScale, int flags, float rotation, boolean isBold) {
        float adjustedFontSize = this.fontSize;

        setRenderingHints(false, adjustedFontSize, flags);
        boolean scriptTransform = false;
        Font font = null;

        // Only text[0] decides the case transform. When it applies, every character of the run is
        // uppercased in place in the caller's array.
        if ((this.style.script == 2 ||
                this.style.script == 1) && Character.isLowerCase(text[0])) {
            scriptTransform = true;
        }

        if (font == null) {
            // antialias is true only after setTypeface. Then the bold or regular face comes from
            // fontDescriptor; otherwise currentFont is used.
            font = resolveFont(antialias ? isBold ? fontDescriptor.boldFont : fontDescriptor.regularFont : currentFont,
                    writingMode, false, scriptTransform);
        }
        if (needsFontUpdate(font)) {
            this.graphics.setFont(font);
        }

        // Must stay paired with restoreState() after the loop, or the rotation state leaks into
        // later drawing.
        beginRotatedDraw(writingMode, positions[0], yPositions[0], false, false);

        for (int i = offset; i < offset + length; i++) {
            if (style.charEffect > 0 &&
                    (flags & 0x80) == 0) {
                drawGlyph(positions[i], yPositions[i],
                        fontSize, (int) charWidths[i], false, flags, yOffsets[i], false);
            }

            if (scriptTransform) {
                text[i] = Character.toUpperCase(text[i]);
            }

            drawCharsWithEffects(text, i, 1, positions[i], yPositions[i],
                    charWidths[i], font, true, flags);
            // Passes the whole run's offset and length, but the position and width of character i.
            drawCharEmphasis(text, offset, length, positions[i], yPositions[i],
                    yScale, charWidths[i], flags, rotation);
        }
        restoreState();
        reservedHook(false, adjustedFontSize, flags);
    }

    private boolean drawImage3(Image img, int dx1, int dy1, int dx2, int dy2,
                               int sx1, int sy1, int sx2, int sy2, Color color, ImageObserver observer) {
        if (isRotated()) {
            // When rotated, the image is rasterized with the color first and the observer is not
            // passed on.
            BitmapCanvas image = rasterize(img, color);
            return graphics.drawImage(image, dx1, dy1, dx2, dy2, sx1, sy1, sx2, sy2, null);
        } else {
            return graphics.drawImage(img, dx1, dy1, dx2, dy2, sx1, sy1, sx2, sy2, color,
                    observer);
        }
    }

    private void drawPolyline2(int[] xPoints, int[] yPoints, int length) {
        graphics.drawPolyline(xPoints, yPoints, length);
    }

    private boolean drawImage2(Image img, int dx1, int dy1, int dx2, int dy2,
                               int sx1, int sy1, int sx2, int sy2, ImageObserver observer) {
        return graphics.drawImage(img, dx1, dy1, dx2, dy2, sx1, sy1, sx2, sy2, observer);
    }

    private boolean drawImage5(Image img, int x, int y, int width, int height,
                               Color color, ImageObserver observer) {
        if (isRotated()) {
            BitmapCanvas image = rasterize(img, color);
            return graphics.drawImage(image, x, y, width, height, null);
        } else {
            return graphics.drawImage(img, x, y, width, height, color, observer);
        }
    }

    private boolean drawImage4(Image img, int x, int y, int width, int height,
                               ImageObserver observer) {
        return graphics.drawImage(img, x, y, width, height, observer);
    }

    private boolean drawImage7(Image img, int x, int y, Color color,
                               ImageObserver observer) {
        if (isRotated()) {
            BitmapCanvas image = rasterize(img, color);
            return graphics.drawImage(image, x, y, null);
        } else {
            return graphics.drawImage(img, x, y, color, observer);
        }
    }

    private boolean drawImage6(Image img, int x, int y, ImageObserver observer) {
        return graphics.drawImage(img, x, y, observer);
    }

    private void drawEmphasisDot(int x, int y, float leading) {
        Color oldColor = graphics.getColor();
        graphics.setColor(Color.gray);
        graphics.translate(x, y);
        // Leading picks the glyph size: [0.4, 0.6) small, [0.6, 1.0) medium, 1.0 and above large.
        // Below 0.4 nothing is drawn.
        if (leading >= 0.4 && leading < 0.6) {
            graphics.drawLine(-4, 2, -4, 2);
            graphics.drawLine(-7, 3, -5, 3);
        } else if (leading >= 0.6 && leading < 1.0f) {
            graphics.drawLine(-4, 1, -4, 1);
            graphics.drawLine(-5, 2, -3, 2);
            graphics.drawLine(-4, 3, -4, 4);
            graphics.drawLine(-8, 4, -5, 4);
        } else if (leading >= 1.0f) {
            graphics.drawLine(-4, 1, -4, 1);
            graphics.drawLine(-5, 2, -3, 2);
            graphics.drawLine(-6, 3, -2, 3);
            graphics.drawLine(-4, 4, -4, 6);
            graphics.drawLine(-8, 7, -5, 7);
        }

        // Undoes the translate from above so later drawing uses the caller's origin.
        graphics.translate(-x, -y);
        graphics.setColor(oldColor);
    }

    private void drawRoundRect2(int x, int y, int width, int height, int arcWidth, int arcHeight) {
        graphics.drawRoundRect(x, y, width, height, arcWidth, arcHeight);
    }

    private void drawBullet(int x, int y, int width, int height, Color color, int type, boolean isVertical) {
        Color oldColor = null;
        boolean restoreColor = false;
        if (style.script == 1) {
            // Script style 1 shrinks the bullet to 80%. A width of 10 becomes 8.
            width = (int) (width * 0.8F);
            height = (int) (height * 0.8F);
        }
        if (type == 0) {
            // Very small bullets are forced to 2x2 when the font is at least size 6.
            if (width < 3 && fontSize >= 6) {
                width = 2;
                height = 2;
            }
            if (style.bold) {
                oldColor = graphics.getColor();
                // Display size 40 gives round(1.8) = 2. Size 10 gives 0, which the zoom test below
                // raises to 1.
                int shift = Math.round(getDisplayFontSize() / 20.0F * 0.9F);
                float zoom = 1.0F;
                if ((int) (shift * zoom) < 1 && zoom > 0.0F) {
                    if (zoom < 1.0F) {
                        shift = (int) (1.0F / zoom + 0.5);
                    } else {
                        shift = 1;
                    }
                }
                graphics.setColor(Color.lightGray);
                graphics.fillOval(x + shift, y + shift, width, height);
                graphics.setColor(oldColor);
                restoreColor = true;
            } else if (style.italic == 2) {
                oldColor = graphics.getColor();
                restoreColor = true;
                graphics.setColor(Color.LIGHT_GRAY);
                graphics.fillOval(x + 1, y + 1, width, height);
                graphics.setColor(oldColor);
            } else if (style.italic == 3) {
                oldColor = graphics.getColor();
                restoreColor = true;
                graphics.setColor(Color.LIGHT_GRAY);
                graphics.fillOval(x - 1, y - 1, width, height);
                graphics.setColor(oldColor);
            }
            if (style.italic == 1) {
                if (style.bold) {
                    oldColor = graphics.getColor();
                    restoreColor = true;
                    graphics.setColor(Color.white);
                    graphics.fillOval(x, y, width, height);
                    graphics.setColor(oldColor);
                    graphics.drawOval(x, y, width, height);
                } else {
                    graphics.drawOval(x, y, width, height);
                }
            } else {
                oldColor = graphics.getColor();
                restoreColor = true;
                // A null color uses gray. Otherwise the current graphics color is kept.
                if (color == null) {
                    graphics.setColor(Color.GRAY);
                }
                // Bullets of width 2 or less are filled as rectangles instead of ovals.
                if (width > 2) {
                    graphics.fillOval(x, y, width, height);
                } else {
                    graphics.fillRect(x, y, width, height);
                }
            }
        } else {
            // 空心小圆圈，大小随字体上升高度变化
            float lineWidth = fontSize / 20;
            Stroke oldStroke = graphics.getStroke();
            StrokeStyle circleStroke = new StrokeStyle(lineWidth);
            graphics.setStroke(circleStroke);
            // The circle is a quarter of the ascent. It is raised by 2.8 sizes horizontally, or
            // moved left by 0.4 sizes vertically.
            float size = fontMetrics.getAscent() * 0.25F;
            if (isVertical) {
                x = (int) (x - 0.4F * size);
            } else {
                y = (int) (y - 2.8F * size);
            }
            graphics.drawOval(x, y, (int) size, (int) size);
            graphics.setStroke(oldStroke);
        }
        if (restoreColor) {
            graphics.setColor(oldColor);
        }
    }

    private void draw3DRect2(int x, int y, int width, int height, boolean raised) {
        graphics.draw3DRect(x, y, width, height, raised);
    }

    private float[] adjustPunctuation(float x, float y, char punctuation, byte writingMode, int fontSize) {

        pointBuffer[0] = x;
        pointBuffer[1] = y;

        if (writingMode == 3) {
            // Fonts whose leading is more than 15% of their height are not shifted. The marks are
            // returned at the given x and y.
            boolean isAscentSpace = fontMetrics.getLeading() * 1f / (fontMetrics.getHeight() * 1f) > 0.15;
            if (isAscentSpace) {
                return pointBuffer;
            }

            // fontSize / 2 is integer division before widening to double. Size 15 gives a shift of
            // 7, and a non-zero rightIndent halves it to 3.
            double mark = fontSize / 2;
            int shift = (int) (mark * (this.style.rightIndent != 0 ? 0.5 : 1));

            switch (punctuation) {
                case '：':
                case '，':
                case '。':
                case '、':
                case '；':
                    pointBuffer[0] -= shift;
                    pointBuffer[1] -= shift;
                    break;
                case '？':
                case '！':
                    pointBuffer[1] -= shift;
                    break;
            }

        }

        // Returns the shared pointBuffer, so the next call to either overload overwrites it. Copy
        // both values before calling again.
        return pointBuffer;
    }

    private float[] adjustPunctuation(float x, float y, char punctuation, byte writingMode, int fontSize, boolean underlined) {
        pointBuffer[0] = x;
        pointBuffer[1] = y;

        if (writingMode == 0) {
            float fontHeight = fontMetrics.getHeight() * 1f;
            int ascent = fontMetrics.getLeading();
            // No shift happens when leading is zero, leading is over 15% of height, or the run is
            // underlined.
            boolean isAscentSpace = ascent == 0 || ascent / fontHeight > 0.15f || underlined;
            if (isAscentSpace) {
                return pointBuffer;
            }

            double mark = fontSize / 2;
            int shift = (int) (mark * (this.style.rightIndent != 0 ? 0.5 : 1));

            switch (punctuation) {
                case '，':
                case '。':
                case '、':
                case '；':
                case '：':
                    pointBuffer[0] += shift;
                    pointBuffer[1] -= shift;
                    break;
                case '？':
                case '！':
                    pointBuffer[0] += shift;
                    break;
            }
        }

        return pointBuffer;
    }


    private void drawEmphasisMarks(int x, int y, int width, boolean isVertical, short rotation, int drawFlags, float verticalPos) {
        // A zero or negative width draws nothing and leaves the stroke untouched.
        if (width <= 0) return;
        // An ascent of 57 gives 80 before scaling. The result is then clamped to at least 1.
        float cheight = fontMetrics.getAscent() / 14.25f * 20;
        cheight = scaleSize(cheight);
        if (cheight < 1.0f) cheight = 1.0f;
        float lineWidth = cheight * 0.66f;
        // Offset of the line from the text, rounded: cheight 3.2 gives 6.
        int prevStroke = (int) (cheight * 2.0f + 0.5f);
        Stroke nowStroke = null;

        // The stroke is swapped and restored only when lineWidth > 1. Both checks must stay
        // identical.
        if (lineWidth > 1) {
            nowStroke = graphics.getStroke();
            graphics.setStroke(TextFontCache.getStroke(1, lineWidth, null));
        }

        if (isVertical) {
            if (writingMode == 3) {
                // In writing mode 3 the line runs upward and ends at y. Other vertical modes run
                // downward from y.
                x = (int) (x + fontSize * 0.24f) - prevStroke;
                drawDecoratedLine(x, y - width, x, y, lineWidth, true);
            } else if (writingMode == 0) {
                y += prevStroke;
                drawDecoratedLine(x, y, x + width, y, lineWidth, false);
            } else {
                x = x - (int) (prevStroke * 1.35f);
                drawDecoratedLine(x, y, x, y + width, lineWidth, true);
            }
        } else {
            y += prevStroke;
            drawDecoratedLine(x, y, x + width, y, lineWidth, false);
        }

        if (lineWidth > 1) graphics.setStroke(nowStroke);
    }

    private void drawDecoratedLine(int x, int y, int x1, int y1, float lineWidth, boolean isVertical) {
        Color color = graphics.getColor();

        // Styles 2 and 3 draw lines in the shadow color, except in renderMode 1.
        if (style.italic != 2 && style.italic != 3 || renderMode == 1) {
            if (renderMode == 2) {
                graphics.setColor(Color.BLACK);
            } else if (style.color != null) {
                graphics.setColor(style.color);
            }
        } else {
            graphics.setColor(DirNode.shadowColor);
        }


        if (style.italic == 1 && this.style.style <= 4) {
            if (lineWidth >= 3) {
                StrokeStyle s = TextFontCache.getStroke(1, 1f, null);
                // The 1px stroke set here is not restored in this method. drawEmphasisMarks
                // restores it, because lineWidth >= 3 also passes its > 1 check.
                graphics.setStroke(s);
                if (this.style.bold && renderMode != 2) {
                    graphics.setColor(Color.lightGray);
                    // fontSize / 20 is integer division. Size 25 gives round(0.9) = 1, and sizes
                    // below 20 give no offset.
                    int shift = Math.round(fontSize / 20 * 0.9f);
                    if (isVertical) {
                        graphics.drawRect(x + shift, y + shift, (int) (lineWidth - 1), y1 - y);
                    } else {
                        graphics.drawRect(x + shift, y + shift, x1 - x, (int) (lineWidth - 1));
                    }
                    graphics.setColor(color);
                }
                if (isVertical) {
                    graphics.drawRect(x, y, (int) (lineWidth - 1), y1 - y);
                } else {
                    graphics.drawRect(x, y, x1 - x, (int) (lineWidth - 1));
                }
            } else {
                if (this.style.bold && renderMode != 2) {
                    int shift = Math.round(fontSize / 20 * 0.9f);
                    graphics.setColor(Color.lightGray);
                    graphics.drawLine(x + shift, y + shift, x1 + shift, y1 + shift);
                    graphics.setColor(color);
                }
                graphics.drawLine(x, y, x1, y1);
            }
        } else {
            if (this.style.bold && renderMode != 2) {
                int shift = Math.round(fontSize / 20 * 0.9f);
                graphics.setColor(Color.lightGray);
                graphics.drawLine(x + shift, y + shift, x1 + shift, y1 + shift);
                graphics.setColor(color);
            }
            graphics.drawLine(x, y, x1, y1);

            if (style.color != null) {
                graphics.setColor(style.color);
            } else {
                graphics.setColor(color);
            }
            // Styles 2 and 3 add a second line offset by one pixel up-left or down-right.
            if (renderMode != 2) {
                if (style.italic == 2) {
                    graphics.drawLine(x - 1, y - 1, x1 - 1, y1 - 1);
                } else if (style.italic == 3) {
                    graphics.drawLine(x + 1, y + 1, x1 + 1, y1 + 1);
                }
            }
        }

        // Always restores the color that was current on entry.
        graphics.setColor(color);
    }


    private void setTypeface(CompositeFont theTypeface) {
        // Marks composite mode. drawGlyphRun then picks bold or regular faces from fontDescriptor.
        this.antialias = true;
        // An equal font keeps the cached fontMetrics and replaces only the descriptor.
        if (this.currentFont != null && this.currentFont.equals(theTypeface)) {
            this.fontDescriptor = theTypeface;

        } else {
            this.currentFont = theTypeface;
            this.fontMetrics = TextFontCache.getFontSetInfo(theTypeface);
            this.fontDescriptor = theTypeface;
        }
        fontSize = this.fontDescriptor.getSize();
        setSpacing2(fontDescriptor.getStyle());
    }

    private void setFontAttrib2(FamilyFont theTypeface) {
        this.antialias = false;

        if (this.currentFont == null || !this.currentFont.equals(theTypeface)) {
            this.currentFont = theTypeface;
            this.fontMetrics = TextFontCache.getFontInfo(theTypeface);
        }

        this.fontSize = theTypeface.getSize();
        setSpacing2(theTypeface.getStyle());

    }

    private void drawStrokedText(char[] text, int offset, int length, int x, int y, Font font, boolean isBold, int flags) {
        // The paint's alpha and style are temporarily replaced and restored on exit. The stroke
        // goes straight to canvas, bypassing graphics.
        int alpha = textPaint.getAlpha();
        textPaint.setAlpha(this.alpha);
        Paint.Style oldStyle = textPaint.getStyle();
        Color oldColor = graphics.getColor();
        boolean obsolete = false;

        if (style.bold) {
            graphics.setColor(Color.white);
            graphics.drawChars(text, 0, 1, x, y);
            graphics.setColor(oldColor);
            obsolete = true;
        }

        textPaint.setStyle(Paint.Style.STROKE);
        canvas.drawText(text, offset, length, x, y, textPaint);

        if (obsolete) {
            graphics.setColor(oldColor);
        }

        textPaint.setStyle(oldStyle);
        textPaint.setAlpha(alpha);
    }

    private void drawShadowedText(char[] text, int offset, int length, int x, int y, boolean isBold, int flags) {
        Color oldColor = graphics.getColor();
        float mark = fontSize / 20f;
        graphics.setColor(Color.lightGray);

        // Shift is at least 1. Size 12 gives round(0.54) → 1, and size 40 gives round(1.8) = 2.
        int shift = Math.round(mark * 0.9f);
        if (shift < 1) shift = 1;
        int x0 = x + shift, y0 = y + shift;

        if (style.italic == 1) {
            if (isSpecialMode() && currentFont.isItalic()) {
                // 斜体时用错切后的字形轮廓绘制阴影
                GlyphVector glyphs = graphics.getFont().createGlyphVector(graphics.getFontRenderContext(), text);
                // The -0.15 shear is created once and reused. It is applied to glyph 0 only.
                if (savedTransform == null) {
                    savedTransform = new AffineTransform();
                    savedTransform.shear(-0.15, 0);
                }
                glyphs.setGlyphTransform(0, savedTransform);
                Shape outline = glyphs.getOutline(x0, y0);
                graphics.fill(outline);
            } else {
                graphics.drawChars(text, offset, length, x0, y0);
            }
        } else {
            graphics.drawChars(text, offset, length, x0, y0);
        }
        graphics.setColor(oldColor);
    }

    private void setFont2(Font font) {
        this.antialias = false;

        if (this.currentFont == null || !this.currentFont.equals(font)) {
            this.currentFont = font;
            this.fontMetrics = TextFontCache.getFontMetrics(currentFont);
            // Falls back to the wrapped graphics when the cache has no metrics for this font.
            if (this.fontMetrics == null) {
                this.fontMetrics = this.graphics.getFontMetrics(currentFont);
            }
        }

        this.fontSize = font.getSize();
        setSpacing2(font.getStyle());
    }

    private void drawStringAt(String textContent, float approximateFontSize, float offset) {
        char[] text = textContent.toCharArray();
        drawTextRun(text, 0, text.length, (int) approximateFontSize, (int) offset);
    }

    private void drawStringAt(String textContent, int approximateFontSize, int offset) {
        char[] text = textContent.toCharArray();
        drawTextRun(text, 0, text.length, approximateFontSize, offset);
    }

    private void drawGlyphs(GlyphVector g, float x, float y) {
        graphics.drawGlyphVector(g, x, y);
    }

    private void drawStrokedPath(int color, StrokeStyle stroke) {
        strokePaint.setStyle(Paint.Style.STROKE);
        // Antialiasing is off. The style color overrides the paint color only when set, and the
        // alpha always comes from this.alpha.
        strokePaint.setAntiAlias(false);

        if (this.style.color != null) {
            strokePaint.setColor(this.style.color.getRGB());
        }
        strokePaint.setAlpha(this.alpha);
        LineAttr.applyStroke(color, stroke, this);
    }

    private void drawShape(Shape shape) {
        // Without a canvas the shape goes through graphics. Otherwise strokePaint's alpha is
        // swapped in and restored.
        if (canvas == null) {
            graphics.draw(shape);
        } else {
            int alpha = strokePaint.getAlpha();
            strokePaint.setAlpha(this.alpha);
            ShapeFillPainter.strokePath(PathUtils.toAndroidPath(shape), canvas, strokePaint, bufferHolder);
            strokePaint.setAlpha(alpha);
        }
    }

    private void drawAttributedText(AttributedCharacterIterator text, float x, float y) {

        graphics.drawString(text, x, y);
    }

    private void drawAttributedText(AttributedCharacterIterator text, int x, int y) {
        graphics.drawString(text, x, y);
    }

}
