package emo.text.font;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;

import com.android.java.awt.Color;
import com.android.java.awt.Font;
import com.android.java.awt.FontMetrics;
import com.android.java.awt.geom.AffineTransform;
import emo.core.config.font.FontNames;
import emo.draw.shape.ShapeFillPainter;
import emo.text.layout.CharFormat;
import emo.wp.factory.pool.CacheContainer;
import unnamed.BaseGraphics;
import unnamed.BitmapCanvas;
import unnamed.BitmapPaint;
import unnamed.LineStroke;
import unnamed.Paint2;
import unnamed.StrokeStyle;

/**
 * 装饰图形绘制器
 * <p>
 * 在图形对象上逐字绘制文本，并绘制强调线、格式标记等文本装饰。
 */
public class DecoratedGraphics extends BaseGraphics implements LayoutRefresher, CacheContainer {
    BaseGraphics graphics;
    protected boolean antialias;
    /** 当前绘制使用的字号 */
    private int fontSize;
    /** 当前绘制中使用的字体对象 */
    protected Font currentFont;
    /** 当前绘制中使用的字体度量对象 */
    protected FontMetrics fontMetrics;
    /** 复合字体，按字符类别提供不同的字体 */
    private ScreenState screenState;
    protected int drawFlags;
    protected int drawMode;
    protected int baselineOffset;
    private boolean cached;

    /** 单个字符缓冲数组 */
    private char[] charBuffer = {0x20};
    /** 当前字符格式 */
    private CharFormat style = CharFormat.DEFAULT;
    /** 恒等变换矩阵 */
    private AffineTransform identityTransform = new AffineTransform();
    /** 画线用画笔 */
    private Paint strokePaint = new Paint();
    /** 矩形填充用画笔 */
    private Paint fillPaint = new Paint();

    private Canvas canvas;
    private Paint2 bufferHolder;
    private byte writingMode;
    private int alpha = 255;
    private boolean hasFlagF;
    private boolean underlined;
    protected boolean enabled;


    private void drawDecoration(float x, float y, short decorationType, float splitFactor) {
        int xInt = (int) (x * splitFactor);
        int yInt = (int) (y * splitFactor);
        if(this.cached) {
            int adjustedX = this.adjustBaselineSigned(xInt);
            Color oldColor = this.graphics.getColor();
            this.graphics.setColor(Color.gray);
            if(decorationType == 2) {
                this.drawArrowLeft(adjustedX, yInt, splitFactor);
            } else if(decorationType == 3) {
                this.drawSpacerLeft(adjustedX, yInt, splitFactor);
            }

            this.graphics.setColor(oldColor);
        }

    }

    private void drawMark(float x, float y, short markType, boolean isDecoration, float scaleFactor) {
        int xInt = (int) (x * scaleFactor);
        int yInt = (int) (y * scaleFactor);
        if (this.cached) {
            if(isDecoration) {
                xInt = adjustBaselineSigned(xInt);
            } else {
                yInt = adjustBaseline(yInt);
            }

            Color oldColor = graphics.getColor();
            graphics.setColor(Color.gray);
            if (markType == 0) {
                drawSmallMarker(xInt, yInt, scaleFactor);
            } else if (markType == 1) {
                drawShiftedMarker(xInt, yInt, scaleFactor);
            } else if (markType == 2) {
                drawArrowRight(xInt, yInt, scaleFactor);
            } else if (markType == 3) {
                drawSpacerRight(xInt, yInt, scaleFactor);
            }

            graphics.setColor(oldColor);
        }
    }

    private void setSpacing2(int color) {
    }

    private void drawDotMarker(int color, int coordinate, float value) {
        Color oldColor = this.graphics.getColor();
        this.graphics.setColor(Color.gray);
        this.graphics.translate(color, coordinate);
        if(value >= 0.4D && value < 0.6D) {
            this.graphics.drawLine(-2, -4, -2, -4);
            this.graphics.drawLine(-4, -4, -4, -6);
        } else if(value >= 0.6D && value < 1.0F) {
            this.graphics.drawLine(-1, -4, -1, -4);
            this.graphics.drawLine(-2, -3, -2, -5);
            this.graphics.drawLine(-3, -4, -3, -4);
            this.graphics.drawLine(-4, -5, -4, -8);
        } else if(value >= 1.0F) {
            this.graphics.drawLine(-1, -4, -1, -4);
            this.graphics.drawLine(-2, -3, -2, -5);
            this.graphics.drawLine(-3, -2, -3, -6);
            this.graphics.drawLine(-4, -4, -6, -4);
            this.graphics.drawLine(-7, -5, -7, -8);
        }

        this.graphics.translate(-color, -coordinate);
        this.graphics.setColor(oldColor);
    }

    private void drawLineWithAlpha(int x, int y, int x2, int y2) {
        int oldStrokeAlpha = this.strokePaint.getAlpha();
        this.strokePaint.setAlpha(alpha);
        this.canvas.drawLine(x, y, x2, y2, this.strokePaint);
        this.strokePaint.setAlpha(oldStrokeAlpha);
    }

    private void fillArc2(int x, int y, int width, int height, int startAngle, int arcAngle) {
        this.graphics.fillArc(x, y, width, height, startAngle, arcAngle);
    }

    private void drawDecorationLines(int x, int y, int length, short decorationType, float splitFactor) {
        if(length > 0) {
            boolean changeColor = false;
            Color colorBackup = null;
            if(this.style.bold || this.style.italic == 3 || this.style.italic == 2) {
                colorBackup = this.graphics.getColor();
                changeColor = true;
            }

            float sizeFloat = this.scaleSize(this.fontSize);
            LineStroke oldStroke = null;
            StrokeStyle strokeStyle;
            if(sizeFloat > 1.0F) {
                oldStroke = this.graphics.getStroke();
                strokeStyle = TextFontCache.getStroke(0, sizeFloat, null);
                this.graphics.setStroke(strokeStyle);
            }

            if(changeColor && colorBackup.equals(Color.WHITE)) {
                this.graphics.setColor(Color.BLACK);
            }

            if(decorationType == 1) {
                int ascent = this.getAscent();
                if(sizeFloat < 1.0F) {
                    sizeFloat = 1.0F;
                }

                int leftX = (int) ((float) x + (float) ascent / 4.0F + sizeFloat);
                int rightX = (int) ((float) ascent / 4.0F + (float) x - sizeFloat);
                float addition;
                if(this.writingMode == 3) {
                    addition = (float) this.fontSize * 0.5F;
                    if(this.style.rightIndent != 0) {
                        addition = (float) this.fontSize * 0.4F;
                    }

                    int newLeftX = (int) ((float) leftX - addition);
                    int newRightX = (int) ((float) rightX - addition);
                    this.graphics.drawLine(newLeftX, y - length, newLeftX, y);
                    this.graphics.drawLine(newRightX, y - length, newRightX, y);
                } else {
                    this.graphics.drawLine(leftX, y, leftX, y + length);
                    this.graphics.drawLine(rightX, y, rightX, y + length);
                }
            } else {
                int middleY = this.getAscent();
                if(sizeFloat < 1.0F) {
                    sizeFloat = 1.0F;
                }

                int topY = (int) ((float) y - (float) middleY / 4.0F - sizeFloat);
                int bottomY = (int) ((float) y - (float) middleY / 4.0F + sizeFloat);
                this.graphics.drawLine(x, topY, x + length, topY);
                this.graphics.drawLine(x, bottomY, x + length, bottomY);
            }

            if(changeColor) {
                this.graphics.setColor(colorBackup);
            }

            if(sizeFloat > 1.0F) {
                this.graphics.setStroke(oldStroke);
            }

        }
    }

    private void drawTextRunHorizontal(char[] ch, int charOffset, int length,
                                       float x, float y, float emphasisDotWidth,
                                       float baseResult, short decorationType,
                                       int specialFlags, float oppositeSplitFactor) {
        Font specialFont = null;
        boolean needUpCaseSpecial = false;
        float position = x;
        for (int i = charOffset; i < charOffset + length; i++) {
            boolean needUpperCase = (specialFlags & 0x16) != 0; //00000000 00000000 00000000 00010110
            if(ch[i] != '\u0000') {//不打印 Null 字符
                if(FontFallback.isTabChar(ch[i])) {
                    this.drawTabGlyph(ch[i], x, y, emphasisDotWidth, decorationType, oppositeSplitFactor);
                } else {
                    if ((this.style.script == 2 || this.style.script == 1) && Character.isLowerCase(ch[i])) {
                        needUpCaseSpecial = true;
                        charBuffer[0] = Character.toUpperCase(ch[i]);
                    } else {
                        charBuffer[0] = ch[i];
                    }

                    charBuffer[0] = FontFallback.convertChar(charBuffer[0], needUpperCase);
                    if(specialFont == null) {
                        if(antialias) {
                            specialFont = !needUpperCase ? this.screenState.latinFont : ((specialFlags & 16) != 0 ? ((specialFlags & 512) != 0 ? (!FontFallback.isHiddenChar(charBuffer[0]) && (charBuffer[0] <= 32 || charBuffer[0] > 255) ? TextFontCache.getFont("Droid Sans", this.screenState.getStyle(), this.fontSize) : this.screenState.highAnsiFont) : (!FontFallback.needsHighAnsiFont(charBuffer[0], specialFlags) ? this.screenState.latinFont : this.screenState.highAnsiFont)) : ((specialFlags & 8) != 0 ? this.screenState.symbolFont : this.screenState.latinFont));
                        } else {
                            specialFont = this.currentFont;
                        }

                        specialFont = this.deriveFont(specialFont, this.writingMode, false, needUpCaseSpecial);
                    }

                    if(this.needsFontUpdate(specialFont)) {
                        this.graphics.setFont(specialFont);
                    }

                    if(this.writingMode == 3) {
                        position += (float) this.scaleSize2((float) this.fontSize * 0.9F);
                        y += (float) (this.fontSize / 5);
                    }

                    float newY = this.applyItalicOffset(this.fontSize, y);
                    if(this.style.index > 0 && (specialFlags & 128) == 0) {
                        int charWith = this.fontMetrics.charWidth(charBuffer[0]);
                        this.drawGlyph(position, newY, this.fontSize, charWith, false, specialFlags, baseResult, false);
                    }

                    float emphasisDotY = (float) this.fontSize;
                    if((specialFlags & 4096) != 0) {
                        AffineTransform emphasisDotX = this.graphics.getTransform();
                        if(emphasisDotX != null) {
                            emphasisDotY = (float) ((double) emphasisDotY * emphasisDotX.getScaleX());
                        }
                    }

                    this.beginState(false, emphasisDotY, specialFlags);
                    this.beginRotatedDraw(this.writingMode, position, newY, false, false);
                    this.drawCharsWithEffects(charBuffer, 0, 1, position, newY, emphasisDotWidth, specialFont, true, specialFlags);
                    this.restoreState();
                    this.reservedHook(false, emphasisDotY, specialFlags);
                    this.drawCharEmphasis(ch, charOffset, length, x, newY, decorationType, emphasisDotWidth, specialFlags, oppositeSplitFactor);
                }
            }
        }
    }

    private void drawTextRunVertical(char[] ch, int charOffset, int length,
                                     float x, float y, float emphasisDotWidth,
                                     short decorationType, int specialFlags, float oppositeSplitFactor) {
        if(decorationType == 2) {
            y = this.applyItalicOffset(this.fontSize, y);
        } else {
            x = this.applyBaselineOffset(this.fontSize, x);
        }

        Font chineseFont = null;
        for (int i = charOffset; i < charOffset + length; i++) {
            float[] position = this.computePositions(x, y, this.fontSize, decorationType, true);
            float adjustPositionX = position[0];
            float adjustPositionY = position[1];
            charBuffer[0] = ch[i];
            if(chineseFont == null) {
                if(this.antialias) {
                    chineseFont = this.deriveFont(this.screenState.complexScriptFont, this.writingMode, true, false);
                } else {
                    chineseFont = this.deriveFont(this.currentFont, this.writingMode, true, false);
                }
            }

            if(chineseFont != this.graphics.getFont()) {
                this.graphics.setFont(chineseFont);
            }

            if(this.style.index > 0 && (specialFlags & 128) == 0) {
                int charWith = this.fontMetrics.charWidth(charBuffer[0]);
                this.drawGlyph(adjustPositionX, adjustPositionY, this.fontSize, charWith, true, specialFlags, 0.0F, false);
            }

            this.beginState(false, this.fontSize, specialFlags);
            this.beginRotatedDraw(this.writingMode, adjustPositionX, adjustPositionY, true, false);
            this.drawCharsWithEffects(charBuffer, 0, 1, adjustPositionX, adjustPositionY, emphasisDotWidth, chineseFont, false, 0);
            this.restoreState();
            this.reservedHook(false, this.fontSize, specialFlags);
            this.drawCharEmphasis(charBuffer, 0, 1, adjustPositionX, adjustPositionY, decorationType, emphasisDotWidth, specialFlags, oppositeSplitFactor);
        }
    }

    private int adjustBaseline(int y) {
        if(this.style.rightIndent == 2) {
            y = (int) ((float) y + (float) this.fontMetrics.getDescent() * FontFileParseKit.offsetRatios[1]);
        } else if(this.style.rightIndent == 1) {
            y = (int) ((float) y - (float) this.fontMetrics.getAscent() * FontFileParseKit.offsetRatios[3]);
        }

        return y;
    }

    private void drawHalfMarker(int color, int coordinate, float value) {
        int x = color + 4;
        Color oldColor = this.graphics.getColor();
        this.graphics.setColor(Color.gray);
        this.graphics.translate(x, coordinate);
        if(value >= 0.4D && value < 0.6D) {
            this.graphics.drawLine(-4, 1, -4, 1);
            this.graphics.drawLine(-3, 3, -1, 3);
        } else if(value >= 0.6D && value < 1.0F) {
            this.graphics.drawLine(-4, 1, -4, 1);
            this.graphics.drawLine(-5, 2, -3, 2);
            this.graphics.drawLine(-4, 3, -4, 3);
            this.graphics.drawLine(-3, 4, 0, 4);
        } else if(value >= 1.0F) {
            this.graphics.drawLine(-4, 1, -4, 1);
            this.graphics.drawLine(-5, 2, -3, 2);
            this.graphics.drawLine(-6, 3, -2, 3);
            this.graphics.drawLine(-4, 4, -4, 6);
            this.graphics.drawLine(-3, 7, 0, 7);
        }

        this.graphics.translate(-x, -coordinate);
        this.graphics.setColor(oldColor);
    }

    private void fillRectOrPattern(int left, int top, int width, int height) {
        if(this.canvas != null && !(this.bufferHolder instanceof Color)) {
            int oldFillAlpha = this.fillPaint.getAlpha();
            this.fillPaint.setAlpha(this.alpha);
            ShapeFillPainter.fillRectWithPaint(left, top, width, height, this.canvas, this.fillPaint, this.bufferHolder);
            this.fillPaint.setAlpha(oldFillAlpha);
        } else {
            this.graphics.fillRect(left, top, width, height);
        }

    }

    private void drawTextRunFallback(char[] ch, int charOffset, int length, float x, float y,
                                     float emphasisDotWidth, float baseResult,
                                     short decorationType, int specialFlags, float oppositeSplitFactor) {
        float checkedX;
        float checkedY;
        if(decorationType == 2) {
            checkedY = this.applyItalicOffset(this.fontSize, y);
            checkedX = x;
        } else {
            checkedX = this.applyBaselineOffset(this.fontSize, x);
            checkedY = y;
        }

        Font specialFont = null;
        boolean needUpCaseSpecial = false;
        for (int i = charOffset; i < charOffset + length; i++){
            boolean checkFontFor8p1 = (specialFlags & 22) != 0;
            if(ch[i] != '\u0000') {//不打印 Null 字符
                if(FontFallback.isTabChar(ch[i])) {
                    this.drawTabGlyph(ch[i], x, y, emphasisDotWidth, decorationType, oppositeSplitFactor);
                } else {
                    float[] position = this.computePositions(checkedX, checkedY, this.fontSize, decorationType, false);
                    float emphasisDotStartX = position[0];
                    float emphasisDotStartY = position[1];
                    if ((this.style.script == 2 || this.style.script == 1) && Character.isLowerCase(ch[i])) {
                        needUpCaseSpecial = true;
                        charBuffer[0] = Character.toUpperCase(ch[i]);
                    } else {
                        charBuffer[0] = ch[i];
                    }

                    charBuffer[0] = FontFallback.convertChar(charBuffer[0], checkFontFor8p1);
                    if(!checkFontFor8p1 && FontFallback.isHiddenChar(charBuffer[0])) {
                        continue;
                    }

                    if(specialFont == null) {
                        if(this.antialias) {
                            // 当前字体缺少字形时改用后备字体
                            specialFont = !checkFontFor8p1
                                    ? (FontFallback.isEudcChar(charBuffer[0]) && !FontFileParseKit.hasGlyph(this.screenState.latinFont, ch[i])
                                    ? TextFontCache.getFont("EUDC", this.screenState.getStyle(), this.fontSize)
                                    : FontFallback.needsLucidaSans(charBuffer[0])
                                    ? TextFontCache.getFont("Lucida Sans", this.screenState.getStyle(), this.fontSize)
                                    : charBuffer[0] == 8353
                                    ? TextFontCache.getFont("Dialog", this.screenState.getStyle(), this.fontSize)
                                    : FontFallback.isDroidSansRange(charBuffer[0])
                                    ? (FontFallback.alwaysDroidSans(charBuffer[0]) || !FontFileParseKit.hasGlyph(this.screenState.latinFont, charBuffer[0])
                                    ? TextFontCache.getFont("Droid Sans", this.screenState.getStyle(), this.fontSize)
                                    : this.screenState.latinFont)
                                    : this.screenState.latinFont.d == 480737223 && FontFallback.needsPlainDroidSans(charBuffer[0])
                                    && !FontFileParseKit.hasGlyph(this.screenState.latinFont, charBuffer[0])
                                    ? TextFontCache.getFont("Droid Sans", 0, this.fontSize)
                                    : (specialFlags & 8) != 0 ? this.screenState.symbolFont
                                    : (specialFlags & 1) == 0
                                    ? (FontFallback.needsDroidSans(charBuffer[0]) && !FontFileParseKit.hasGlyph(this.screenState.latinFont, charBuffer[0])
                                    ? TextFontCache.getFont("Droid Sans", this.screenState.getStyle(), this.fontSize)
                                    : (specialFlags & 256) != 0 ? this.screenState.eastAsianFont : this.screenState.latinFont)
                                    : FontFallback.needsFallbackFont(charBuffer[0]) && !FontFileParseKit.hasGlyph(this.screenState.latinFont, charBuffer[0])
                                    ? TextFontCache.getFont("Droid Sans Fallback", this.screenState.getStyle(), this.fontSize)
                                    : FontFallback.needsComplexScriptFont(charBuffer[0], specialFlags) ? this.screenState.complexScriptFont : this.screenState.latinFont)
                                    : (specialFlags & 16) != 0
                                    ? (!FontFallback.needsHighAnsiFont(charBuffer[0], specialFlags) ? this.screenState.latinFont : this.screenState.highAnsiFont)
                                    : (specialFlags & 8) != 0 ? this.screenState.symbolFont : this.screenState.latinFont;
                        } else {
                            specialFont = this.currentFont;
                        }

                        specialFont = this.deriveFont(specialFont, this.writingMode, true, needUpCaseSpecial);
                    }

                    if(this.needsFontUpdate(specialFont)) {
                        this.graphics.setFont(specialFont);
                    }

                    if(this.style.index > 0 && (specialFlags & 128) == 0) {
                        int charWith = this.fontMetrics.charWidth(charBuffer[0]);
                        this.drawGlyph(emphasisDotStartX - this.fontSize / 4, emphasisDotStartY, this.fontSize, charWith, true, specialFlags, baseResult, false);
                    }

                    this.beginState(false, this.fontSize, specialFlags);
                    this.beginRotatedDraw(this.writingMode, emphasisDotStartX, emphasisDotStartY, true, false);
                    this.drawCharsWithEffects(charBuffer, 0, 1, emphasisDotStartX, emphasisDotStartY, emphasisDotWidth, specialFont, true, specialFlags);
                    this.restoreState();
                    this.reservedHook(false, (float) this.fontSize, specialFlags);
                    this.drawCharEmphasis(charBuffer, 0, 1, emphasisDotStartX, emphasisDotStartY, decorationType, emphasisDotWidth, specialFlags, oppositeSplitFactor);
                }
            }
        }
    }

    private int adjustBaselineSigned(int y) {
        int rotation;
        if(this.writingMode == 3) {
            rotation = -1;
        } else {
            rotation = 1;
        }

        if(this.style.rightIndent == 2) {
            float descent = (float) this.fontMetrics.getDescent();
            y = (int) ((float) y - (float) rotation * (FontFileParseKit.offsetRatios[1] * descent));
        } else if(this.style.rightIndent == 1) {
            y = (int) ((float) rotation * ((float) this.fontMetrics.getAscent() * FontFileParseKit.offsetRatios[3]) + (float) y);
        }

        return y;
    }

    private void drawFoldMarker(int color, int coordinate, float value) {
        Color oldColor = this.graphics.getColor();
        this.graphics.setColor(Color.gray);
        this.graphics.translate(color, coordinate);
        if(value >= 0.4D && value < 0.6D) {
            this.graphics.drawLine(2, -1, 2, -1);
            this.graphics.drawLine(3, -3, 5, -3);
        } else if(value >= 0.6D && value < 1.0F) {
            this.graphics.drawLine(2, -1, 2, -1);
            this.graphics.drawLine(1, -2, 3, -2);
            this.graphics.drawLine(2, -3, 2, -3);
            this.graphics.drawLine(3, -4, 7, -4);
        } else if(value >= 1.0F) {
            this.graphics.drawLine(2, -1, 2, -1);
            this.graphics.drawLine(1, -2, 3, -2);
            this.graphics.drawLine(1, -3, 4, -3);
            this.graphics.drawLine(2, -4, 2, -5);
            this.graphics.drawLine(3, -6, 7, -6);
        }

        this.graphics.translate(-color, -coordinate);
        this.graphics.setColor(oldColor);
    }

    private void fillRectWithBitmap(int left, int top, int width, int height) {
        if(!(this.bufferHolder instanceof BitmapPaint)) {
            this.fillRect(left, top, width, height);
        } else {
            Rect rect = new Rect(left, top, left + width, top + height);
            BitmapCanvas bc = ((BitmapPaint) this.bufferHolder).getBitmapCanvas();
            if(bc != null) {
                Bitmap bitmap = bc.getBitmap();
                if(bitmap == null) {
                    this.graphics.drawImage(bc, left, top, null);
                } else {
                    int oldAlpha = this.fillPaint.getAlpha();
                    this.fillPaint.setAlpha(this.alpha);
                    BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
                    this.fillPaint.setShader(shader);
                    this.canvas.drawRect(rect, this.fillPaint);
                    this.fillPaint.setAlpha(oldAlpha);
                    this.fillPaint.reset();
                }
            }
        }
    }

    private void drawTextRunScaled(char[] ch, int charOffset, int length, float x, float y, float emphasisDotWidth, float baseResult,
                                   short decorationType, int specialFlags, float oppositeSplitFactor) {
        float adjustX = x * oppositeSplitFactor;
        float adjustY = y * oppositeSplitFactor;
        emphasisDotWidth = emphasisDotWidth * oppositeSplitFactor;
        if(decorationType == 0) {
            this.drawVerticalChars(ch, charOffset, length, adjustX, adjustY, emphasisDotWidth, baseResult, decorationType,
                    specialFlags, oppositeSplitFactor);
        } else {
            this.drawHorizontalChars(ch, charOffset, length, adjustX, adjustY, emphasisDotWidth, baseResult, decorationType, specialFlags, oppositeSplitFactor);
        }

    }

    private int normalizeKey(int displayCode) {
        return displayCode == 104531780 ? -1803656776 : displayCode;
    }

    private void drawSmallMarker(int x, int y, float value) {
        this.graphics.drawLine(x + 5, y, x + 5, y - 8);
        this.graphics.drawLine(x + 3, y - 2, x + 7, y - 2);
        this.graphics.drawLine(x + 4, y - 1, x + 6, y - 1);
    }

    private void drawOval2(int x, int y, int width, int height) {
        this.graphics.drawOval(x, y, width, height);
    }

    private void drawVerticalChars(char[] ch,
                                   int charOffset,
                                   int length,
                                   float x,
                                   float y,
                                   float emphasisDotWidth,
                                   float baseResult,
                                   short decorationType,
                                   int specialFlags, float oppositeSplitFactor) {
        Font specialFont = null;
        float position = x;
        for (int i = charOffset; i < charOffset + length; i++) {
            this.charBuffer[0] = ch[i];
            if(FontFallback.hasVerticalForm(ch[i]) && (byte) (this.writingMode >> 4) == 3) {
                this.charBuffer[0] = FontFallback.toVerticalForm(ch[i]);
            }

            if(specialFont == null) {
                if(this.antialias) {
                    specialFont = this.screenState.eastAsianFont;
                } else if(FontFallback.isEudcChar(ch[i])) {
                    specialFont = TextFontCache.getFont("EUDC", this.currentFont.getStyle(), this.currentFont.getSize());
                } else if((specialFlags & 2048) != 0) {
                    specialFont = TextFontCache.getFont("Droid Sans Fallback", 0, this.fontSize);
                } else {
                    specialFont = this.currentFont;
                }

                specialFont = this.deriveFont(specialFont, this.writingMode, false, false);
            }

            if(this.needsFontUpdate(specialFont)) {
                this.graphics.setFont(specialFont);
            }

            if(this.writingMode == 3) {
                position += (float) this.scaleSize2((float) this.fontSize * 0.9F);
                y += (float) (this.fontSize / 8);
            }

            float checkedY = this.applyItalicOffset(this.fontSize, y);
            float drawY;
            if(FontFallback.isPunctuation(ch[i])) {
                float[] adjusted = this.adjustPunctuation(position, checkedY, ch[i], this.writingMode, this.fontSize);
                position = adjusted[0];
                drawY = adjusted[1];
            } else {
                drawY = checkedY;
            }

            if(this.style.index > 0 && (specialFlags & 128) == 0 && this.charBuffer[0] != 10) {
                int charWith = this.fontMetrics.charWidth(this.charBuffer[0]);
                this.drawGlyph(x, checkedY, this.fontSize, charWith, false, specialFlags, baseResult, true);
            }

            float emphasisDotY = (float) this.fontSize;
            if((specialFlags & 4096) != 0) {
                AffineTransform emphasisDotX = this.graphics.getTransform();
                if(emphasisDotX != null) {
                    emphasisDotY = (float) (emphasisDotX.getScaleX() * (double) emphasisDotY);
                }
            }

            this.beginState(true, emphasisDotY, specialFlags);
            this.beginRotatedDraw(this.writingMode, position, drawY, false, true);
            this.drawCharsWithEffects(this.charBuffer, 0, 1, position, drawY, emphasisDotWidth, specialFont, false, 0);
            this.restoreState();
            this.reservedHook(true, emphasisDotY, specialFlags);
            this.drawCharsAt(ch, charOffset, length, x, checkedY, decorationType, emphasisDotWidth, specialFlags, oppositeSplitFactor);
        }

    }

    private void drawShiftedMarker(int x, int y, float value) {
        x = x - (int) (8.0F * value);
        this.graphics.drawLine(x + 5, y, x + 5, y - 8);
        this.graphics.drawLine(x + 3, y - 2, x + 7, y - 2);
        this.graphics.drawLine(x + 4, y - 1, x + 6, y - 1);
    }

    private void fillOval2(int x, int y, int width, int height) {
        this.graphics.fillOval(x, y, width, height);
    }

    private void drawHorizontalChars(char[] ch,
                                     int charOffset,
                                     int length,
                                     float x,
                                     float y,
                                     float emphasisDotWidth,
                                     float baseResult,
                                     short decorationType,
                                     int specialFlags,
                                     float oppositeSplitFactor) {
        if(decorationType == 2) {
            y = this.applyItalicOffset(this.fontSize, y);
        } else {
            x = this.applyBaselineOffset(this.fontSize, x);
        }

        Font specialFont = null;
        boolean needUpCaseSpecial = false;
        for (int i = charOffset; i < charOffset + length; i++) {
            float[] emphasisDotWidth2 = this.computePositions(x, y, this.fontSize, decorationType, false);
            float checkedX = emphasisDotWidth2[0];
            float checkedY = emphasisDotWidth2[1];
            this.charBuffer[0] = ch[i];
            if(FontFallback.hasVerticalForm(ch[i]) && (byte) (this.writingMode >> 4) != 1 && (byte) (this.writingMode & 15) != 3 && decorationType != 2) {
                this.charBuffer[0] = FontFallback.toVerticalForm(ch[i]);
            }

            if(specialFont == null) {
                Font chosenFont;
                if(this.antialias) {
                    if(FontFallback.isEudcChar(this.charBuffer[0]) && !FontFileParseKit.hasGlyph(this.screenState.eastAsianFont, ch[i])) {
                        chosenFont = TextFontCache.getFont("EUDC", this.screenState.getStyle(), this.fontSize);
                    } else if((specialFlags & 32) != 0) {
                        chosenFont = this.screenState.alternateFont;
                    } else if(FontFallback.needsMonospaced(this.charBuffer[0]) && !FontFileParseKit.hasGlyph(this.screenState.eastAsianFont, this.charBuffer[0])) {
                        chosenFont = TextFontCache.getFont("Monospaced", this.screenState.getStyle(), this.fontSize);
                    } else if(FontFileParseKit.isVerticalFont(this.screenState.eastAsianFont.d)) {
                        if(this.charBuffer[0] == 8594) {
                            this.charBuffer[0] = 8595;
                        } else if(this.charBuffer[0] == 12540) {
                            if(this.fontSize < 16) {
                                checkedX -= 2.0F;
                            } else {
                                checkedX -= (float) (this.fontSize / 8);
                            }
                        }

                        chosenFont = this.screenState.eastAsianFont;
                    } else if(FontFallback.isFallbackRange(this.charBuffer[0])) {
                        chosenFont = this.screenState.eastAsianFont;
                        if(!FontFileParseKit.hasGlyph(this.screenState.eastAsianFont, this.charBuffer[0])) {
                            chosenFont = TextFontCache.getFont("Droid Sans Fallback", this.screenState.getStyle(), this.fontSize);
                        }
                    } else if((specialFlags & 1) == 0) {
                        chosenFont = this.screenState.eastAsianFont;
                        if(!FontFileParseKit.hasGlyph(this.screenState.eastAsianFont, this.charBuffer[0])) {
                            if(FontFallback.isSymbolChar(this.charBuffer[0])) {
                                chosenFont = TextFontCache.getFont(FontNames.SYMBOL_FONT, this.screenState.getStyle(), this.fontSize);
                            } else {
                                chosenFont = TextFontCache.getFont("Droid Sans Fallback", this.screenState.getStyle(), this.fontSize);
                            }
                        }
                    } else {
                        chosenFont = this.screenState.eastAsianFont;
                        if(!FontFileParseKit.hasGlyph(this.screenState.eastAsianFont, this.charBuffer[0])) {
                            if(FontFallback.isSymbolChar(this.charBuffer[0])) {
                                chosenFont = TextFontCache.getFont(FontNames.SYMBOL_FONT, this.screenState.getStyle(), this.fontSize);
                            } else {
                                chosenFont = TextFontCache.getFont("Droid Sans Fallback", this.screenState.getStyle(), this.fontSize);
                            }
                        }
                    }

                    needUpCaseSpecial = this.screenState.eastAsianFont.d == 1216112;
                } else {
                    chosenFont = this.currentFont;
                }

                specialFont = this.deriveFont(chosenFont, this.writingMode, true, false);
            }

            if(this.needsFontUpdate(specialFont)) {
                this.graphics.setFont(specialFont);
            }

            float emphasisDotX = checkedX;
            float emphasisDotY = checkedY;
            if(decorationType != 2 && FontFallback.isPunctuation(ch[i])) {
                float[] adjusted = this.adjustPunctuationForFont(checkedX, checkedY, ch[i], this.writingMode, this.fontSize, needUpCaseSpecial);
                checkedX = adjusted[0];
                checkedY = adjusted[1];
            }

            if(this.style.index > 0 && (specialFlags & 128) == 0 && this.charBuffer[0] != 10) {
                int charWith = this.fontMetrics.charWidth(this.charBuffer[0]);
                this.drawGlyph(emphasisDotX, emphasisDotY, this.fontSize, charWith, true, specialFlags, baseResult, true);
            }

            this.beginState(true, (float) this.fontSize, specialFlags);
            this.beginRotatedDraw(this.writingMode, checkedX, checkedY, true, true);
            this.drawCharsWithEffects(this.charBuffer, 0, 1, checkedX, checkedY, emphasisDotWidth, specialFont, false, 0);
            this.restoreState();
            this.reservedHook(true, (float) this.fontSize, specialFlags);
            this.drawCharsAt(this.charBuffer, 0, 1, emphasisDotX, emphasisDotY, decorationType, emphasisDotWidth, specialFlags, oppositeSplitFactor);
        }

    }

}
