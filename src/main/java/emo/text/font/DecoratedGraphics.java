package emo.text.font;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.android.java.awt.Color;
import com.android.java.awt.Font;
import com.android.java.awt.FontMetrics;
import com.android.java.awt.geom.AffineTransform;

import emo.core.shared.DirNode;
import emo.layout.LayoutRefresher;
import emo.text.layout.CharFormat;
import emo.wp.factory.pool.Container;
import emo.wp.factory.pool.PoolBlock;
import unnamed.BaseImage;
import unnamed.BitmapCanvas;
import unnamed.ClipShape;
import unnamed.Graphics2D;
import unnamed.Paint2;
import unnamed.RenderingHints;

/**
 * A Graphics2D wrapper that derives fonts for the current CharFormat (script size, horizontal or
 * vertical stretch, quarter-turn rotation) and draws emphasis marks.
 */
public class DecoratedGraphics extends Graphics2D implements FontKeyed, Container {

    public static AffineTransform defaultTransform;
    private static char[] fallbackChars;
    private static int UNSET_VALUE = -1000;
    private boolean flipped;
    private boolean clipped;
    private boolean boxed;
    private boolean underlined;
    private boolean cached;
    private boolean drawingEnabled;
    private byte writingMode;
    protected int ascent;
    protected boolean antialias;
    protected Font currentFont;
    protected FontMetrics fontMetrics;
    Graphics2D graphics;
    protected int renderMode;
    protected PoolBlock effectStyle;
    protected int currentY;
    protected boolean enabled;
    private CompositeFont fontDescriptor;
    private boolean bolded;
    private boolean dirty;
    private boolean prepared;
    private AffineTransform savedTransform;
    private int fontSize;
    private ClipShape clipShape;
    private Canvas canvas;
    private Paint textPaint;
    private Paint2 bufferHolder;
    private char[] charBuffer = {' '};
    private int[] advances = new int[1];
    private CharFormat style = CharFormat.DEFAULT;
    private AffineTransform identityTransform = new AffineTransform();
    private Paint strokePaint = new Paint();
    private Paint fillPaint = new Paint();
    private int alpha = 255;
    private float[] pointBuffer = new float[2];
    private String fallbackFamily = null;
    private boolean locked = false;

    private int getAscent() {
        return this.fontMetrics.getAscent();
    }

    private int getDescent() {
        return this.fontMetrics.getDescent();
    }

    private boolean isRotated() {
        // The mask 48 tests the general-rotation and general-transform type bits. A transform that
        // is only a quarter-turn, a scale or a translation is not reported as rotated.
        return (getTransform().getType() & 48) != 0;
    }

    /**
     * Availability is tried in order: the font's family, then fallbackFamily, then a FamilyFont's
     * altFamily. The result is 0 when none is available.
     */
    private int findFontId() {
        Font font = graphics.getFont();
        String family = font.getFamily();
        int id;
        if (family != null) {
            id = normalizeKey(family.hashCode());
            if (LayoutRefresher.isAvailable(id)) {
                return id;
            }
        }

        if (fallbackFamily != null) {
            id = normalizeKey(fallbackFamily.hashCode());
            if (LayoutRefresher.isAvailable(id)) {
                return id;
            }
        }

        if (font != null && font instanceof FamilyFont) {
            String altName = ((FamilyFont) font).altFamily;
            if (altName != null) {
                id = normalizeKey(altName.hashCode());
                if (LayoutRefresher.isAvailable(id)) {
                    return id;
                }
            }
        }

        return 0;
    }

    /**
     * rightIndent 2 moves y down (larger y is lower) by scriptFactors[1] times the size.
     * rightIndent 1 moves it up by scriptFactors[3] times the size. Other values return y as
     * given.
     */
    private float applyItalicOffset(float size, float y) {
        if (style.rightIndent == 2) {
            y += FontFileParseKit.scriptFactors[1] * size;
        } else if (style.rightIndent == 1) {
            y -= FontFileParseKit.scriptFactors[3] * size;
        }

        return y;
    }

    /**
     * A size change for rightIndent 1 or 2 goes through a fresh font lookup. The transform path
     * runs only when alpha is not 1 or script is 1, and it starts from baseFont's own transform,
     * so both changes can apply to one font.
     */
    private Font deriveFont(Font baseFont, byte script, boolean flag, boolean hasTransform) {
        boolean needsScaling = style.alpha != 1.0F || style.script == 1;
        AffineTransform transform = null;
        if (needsScaling) {
            transform = buildTransform(baseFont.getTransform(), flag, hasTransform);
        }

        boolean scaleAdjust = style.rightIndent != 0;
        Font adjustedFont;
        if (scaleAdjust) {
            float size = baseFont.getSize2D();
            if (style.rightIndent == 2) {
                size *= FontFileParseKit.scriptFactors[0];
            } else if (style.rightIndent == 1) {
                size *= FontFileParseKit.scriptFactors[2];
            }

            adjustedFont = TextFontCache.getFontByName(baseFont.getFamily(), baseFont.getStyle(), size);
        } else {
            adjustedFont = baseFont;
        }

        if (needsScaling) {
            adjustedFont = TextFontCache.deriveTransformedFont(adjustedFont, script, this.rotateTransform(transform, script));
        }

        return adjustedFont;
    }

    private AffineTransform rotateTransform(AffineTransform base, byte script) {
        AffineTransform result;
        // A null base returns the scratch transform unchanged, in whatever state an earlier call
        // left it.
        if (base == null) {
            result = this.identityTransform;
        } else {
            // identityTransform is a shared scratch object. buildTransform fills it, and here it
            // is both input and output, so setTransform copies it onto itself before rotating. The
            // result is that same field, so the caller must use it before the next call to
            // buildTransform or rotateTransform.
            this.identityTransform.setTransform(base);
            // Script 1, and any value whose high nibble is 1, turns a quarter clockwise; 0x12 >> 4
            // = 1, for example. Only exactly 3 turns the other way, so a value such as 0x31 gets
            // no rotation here.
            if (script != 1 && (byte) (script >> 4) != 1) {
                if (script == 3) {
                    this.identityTransform.rotate(-1.5707963267948966);
                }
            } else {
                this.identityTransform.rotate(1.5707963267948966);
            }

            result = this.identityTransform;
        }

        return result;
    }

    private AffineTransform buildTransform(AffineTransform base, boolean flag, boolean hasTransform) {
        identityTransform.setTransform(base);
        // The 0.8 shrink applies only when script is 1 and hasTransform is set together.
        if (style.script == 1 && hasTransform) {
            identityTransform.scale(0.800000011920929, 0.800000011920929);
        }

        if (style.rightIndent == 2) {
            identityTransform.scale(FontFileParseKit.scriptFactors[0], FontFileParseKit.scriptFactors[0]);
        } else if (style.rightIndent == 1) {
            identityTransform.scale(FontFileParseKit.scriptFactors[2], FontFileParseKit.scriptFactors[2]);
        }

        // flag picks the stretched axis: true stretches y and false stretches x. For example,
        // alpha 1.5 with flag false makes glyphs 1.5 times wider at the same height.
        if (style.alpha != 1.0F) {
            if (flag) {
                identityTransform.scale(1.0, (double) style.alpha);
            } else {
                identityTransform.scale((double) style.alpha, 1.0);
            }
        }

        return identityTransform;
    }

    /**
     * This is create2 with a fresh Paint.
     */
    public static Graphics2D create3(Context cont, Canvas context) {
        return createPainter(cont, context, new Paint());
    }

    public static Graphics2D create2(Context cont, Canvas context, Paint paint) {
        return createPainter(cont, context, paint);
    }

    private BitmapCanvas rasterize(BaseImage image, Color color) {
        BitmapCanvas result = null;
        int width = image.getWidth(null);
        int height = image.getHeight(null);
        // An image with zero or negative width or height yields null, so callers must check the
        // result. The temporary graphics object is disposed before returning.
        if (width > 0 && height > 0) {
            int pixelType = image instanceof BitmapCanvas ? ((BitmapCanvas) image).getImageType() : 2;
            result = new BitmapCanvas(width, height, pixelType);
            Graphics2D graphics2D = result.createGraphics();
            graphics2D.drawImage(image, 0, 0, color, null);
            graphics2D.dispose();
        }

        return result;
    }

    private void beginRotatedDraw(byte mode, float posX, float posY, boolean flag, boolean hasTransform) {
        canvas.save();
        if (this.style.alpha != 1.0F) {
            textPaint.setTextScaleX(style.alpha);
        }

        // This follows the same rule as rotateTransform: 1 or a high nibble of 1 rotates +90
        // degrees about the pen point, 3 rotates -90, and any other value gets only the stretch.
        // The caller has to restore the canvas saved above and reset the text scale left on
        // textPaint.
        if (mode == 1) {
            canvas.rotate(90.0F, posX, posY);
        } else if ((byte) (mode >> 4) == 1) {
            canvas.rotate(90.0F, posX, posY);
        } else if (mode == 3) {
            canvas.rotate(-90.0F, posX, posY);
        }

    }

    // Draws the emphasis mark of a character: a dot or circle, or an ideographic comma.
    private void drawGlyph(float posX, float posY, float fontSize, int stroke, boolean hasRotation, int flags, float charWidth, boolean hasTransform) {
        // The descent is rescaled to a 28-point font so that the single window tested below works
        // at any size. For example, descent 4 at fontSize 14 gives 4 * 28 / 14 = 8.
        float descent = this.fontMetrics.getDescent() * 28.0F / fontSize;
        int baseX = (int) posX;
        int baseY = (int) posY;
        Color savedColor = graphics.getColor();
        float rotateScale = 0.2F;
        float adjustXScale = 0.5F;
        // The dot size is a fraction of the font size: 0.2 up to 13, 0.145 above 13, and 0.16
        // above 20. At fontSize 16, strokeWidth is 16 * 0.145 = 2.32 and dashWidth is 16 * 0.5 =
        // 8, before script scaling.
        if (fontSize > 20.0F) {
            rotateScale = 0.16F;
            adjustXScale = 0.4F;
        } else if (fontSize > 13.0F) {
            rotateScale = 0.145F;
        }

        // With flag bit 0x40 and a size over 11, horizontal text pulls the mark closer, and size
        // 35 exactly is its own case. Rotated text in writingMode 0 instead shifts right by 0.9 of
        // the dot size.
        if (fontSize > 11.0F && (flags & 0x40) != 0) {
            if (!hasRotation) {
                if (fontSize < 16.0F) {
                    adjustXScale = 0.35F;
                } else if (fontSize < 21.5) {
                    adjustXScale = 0.32F;
                } else if (fontSize == 35.0F) {
                    adjustXScale = 0.22F;
                } else {
                    adjustXScale = 0.25F;
                }
            } else if (this.writingMode == 0) {
                baseX = (int) (baseX + fontSize * rotateScale * 0.9F);
            }
        }

        float strokeWidth = fontSize * rotateScale;
        if (style.alpha > 1.0F) {
            strokeWidth += style.alpha / 2.0F;
        }

        // The shadow offset grows one pixel per 25 points and never drops below 1. For example,
        // size 60 gives 2.
        int outlineWidth = (int) (fontSize / 25.0F);
        if (outlineWidth < 1) {
            outlineWidth = 1;
        }

        float dashWidth = fontSize * adjustXScale;
        float subScale;
        float superScale;
        if (style.rightIndent == 2) {
            superScale = FontFileParseKit.scriptFactors[0];
            float scaled = strokeWidth * superScale;
            subScale = 1.0F;
            // Above 28 points with a transform, the script-scaled dot shrinks by a further 0.8.
            // For example, 3.0 becomes 2.4.
            strokeWidth = hasTransform && fontSize > 28.0F ? (float) (scaled * 0.8) : scaled;
            dashWidth *= superScale;
            stroke = (int) (stroke * superScale);
        } else if (style.rightIndent == 1) {
            subScale = FontFileParseKit.scriptFactors[2];
            float scaled = strokeWidth * subScale;
            superScale = 1.0F;
            strokeWidth = hasTransform && fontSize > 28.0F ? (float) (scaled * 0.8) : scaled;
            dashWidth *= subScale;
            stroke = (int) (stroke * subScale);
        } else {
            subScale = 1.0F;
            superScale = 1.0F;
        }

        // These clamps keep every oval size and offset at least one pixel, because the int casts
        // below would otherwise produce a zero-size mark.
        if (strokeWidth < 1.0F) {
            strokeWidth = 1.0F;
        }

        if (dashWidth < 1.0F) {
            dashWidth = 1.0F;
        }

        if (stroke < 1) {
            stroke = 1;
        }

        float italicOffset = 0.0F;
        float radiusOffset = dashWidth - strokeWidth / 2.0F;
        if (style.index != 3) {
            if (style.rightIndent != 0) {
                // stroke is an int, so stroke / 2 truncates: stroke 5 gives 2. Negative results
                // are clamped to 0. Index 3 keeps 0 because the comma uses its own vertical
                // offset.
                italicOffset = stroke / 2;
            } else {
                italicOffset = stroke / 1.8F - strokeWidth / 2.0F;
            }

            if (italicOffset < 0.0F) {
                italicOffset = 0.0F;
            }
        }

        float stretchOffset;
        if (style.alpha != 1.0F) {
            stretchOffset = style.alpha * stroke / 4.0F;
        } else {
            stretchOffset = 0.0F;
        }

        // direction becomes -1 only for writingMode 3, or a high nibble of 3, under rotation. It
        // flips the sign of the cross-axis offset used when drawing the mark.
        int direction = 1;
        float weightOffset;
        // Indexes other than 2 and 3 keep the mark close to the glyph, with weightOffset 0.
        // Indexes 2 and 3 lift it by a whole font size, or 0.7 of it under a script shift.
        if (style.index != 2 && style.index != 3) {
            if (hasRotation) {
                if (writingMode != 1 && (byte) (writingMode >> 4) != 1) {
                    if (writingMode != 3 && (byte) (writingMode >> 4) != 3) {
                        if (writingMode == 0) {
                            if (fontSize > 20.0F) {
                                baseX = (int) (baseX - 0.55F * fontSize);
                            } else {
                                baseX = (int) (baseX - 0.6F * fontSize);
                            }

                            baseY = (int) (baseY - 0.8F * fontSize);
                            if (superScale != 1.0F) {
                                baseY = (int) (baseY + 0.6F * fontSize * superScale);
                                baseX = (int) (baseX + 0.4F * fontSize * superScale);
                            } else if (subScale != 1.0F) {
                                baseY = (int) (baseY + 0.6F * fontSize * subScale);
                                baseX = (int) (baseX + 0.2F * fontSize * subScale);
                            }
                        }
                    } else {
                        direction = -1;
                        if (hasTransform) {
                            baseX = (int) (baseX - 0.05F * fontSize);
                            if (superScale != 1.0F) {
                                baseY = (int) (baseY - fontSize * superScale);
                            } else if (subScale != 1.0F) {
                                baseY = (int) (baseY - fontSize * subScale);
                            } else {
                                baseY = (int) (baseY - fontSize);
                            }
                        } else {
                            baseX = (int) (baseX + 0.2F * fontSize);
                            baseY -= stroke;
                        }

                        if (superScale != 1.0F) {
                            if (fontSize > 29.0F) {
                                baseX = (int) (baseX + 0.06F * fontSize * superScale);
                            } else {
                                baseX = (int) (baseX + 0.1F * fontSize * superScale);
                            }
                        } else if (subScale != 1.0F) {
                            if (fontSize > 29.0F) {
                                baseX = (int) (baseX + 0.05F * fontSize * subScale);
                            } else {
                                baseX = (int) (baseX + 0.2F * fontSize * subScale);
                            }
                        }
                    }
                } else {
                    if (hasTransform) {
                        if (fontSize > 15.0F) {
                            baseX = (int) (baseX - 0.65F * fontSize);
                        } else {
                            baseX = (int) (baseX - 0.8F * fontSize);
                        }
                    } else if (fontSize > 15.0F) {
                        baseX = (int) (baseX - 0.4F * fontSize);
                    } else {
                        baseX = (int) (baseX - 0.55F * fontSize);
                    }

                    if (superScale != 1.0F) {
                        baseX = (int) (baseX + 0.3F * fontSize * superScale);
                    } else if (subScale != 1.0F) {
                        baseX = (int) (baseX + 0.3F * fontSize * subScale);
                    }
                }
            } else if (this.style.alpha > 1.0F) {
                baseX = (int) (baseX + stretchOffset);
            } else {
                if (hasTransform) {
                    if (writingMode == 3) {
                        baseY = (int) (baseY - fontSize / 8.0F);
                    }

                    baseX = (int) (baseX - stretchOffset / 3.0F);
                } else {
                    baseX = (int) (baseX - stretchOffset / 2.0F);
                }

                // One font family, matched by its hash, has the mark raised by 8% of the size, but
                // only for sizes strictly between 11 and 15.
                if (fontDescriptor != null && fontDescriptor.normalFamily.familyHash == 499763907 && fontSize > 11.0F && fontSize < 15.0F) {
                    baseY = (int) (baseY - 0.08F * fontSize);
                }

                if (style.rightIndent == 1) {
                    baseY = (int) (baseY + 0.27F * fontSize * subScale);
                } else if (style.rightIndent == 2) {
                    // The normalized descent from the top of the method picks the drop for
                    // rightIndent 2: 0.18 of the scaled size when it lies in (2.3, 4], and 0.1
                    // otherwise.
                    if (descent > 2.3F && descent <= 4.0F) {
                        baseY = (int) (baseY + 0.18F * fontSize * superScale);
                    } else {
                        baseY = (int) (baseY + 0.1F * fontSize * superScale);
                    }
                }
            }

            weightOffset = 0.0F;
            if (hasTransform) {
                if (style.rightIndent != 0) {
                    strokeWidth = 1.5F * strokeWidth;
                }
            } else if (style.rightIndent != 0) {
                strokeWidth = 1.2F * strokeWidth;
            }
        } else if (!hasRotation) {
            // Without rotation, the whole lift comes from weightOffset, so radiusOffset is zeroed.
            weightOffset = style.rightIndent != 0 ? 0.7F * fontSize : fontSize;
            radiusOffset = 0.0F;
        } else if (writingMode != 1 && (byte) (writingMode >> 4) != 1) {
            if (writingMode != 3 && (byte) (writingMode >> 4) != 3) {
                if (writingMode != 0 && (byte) (writingMode >> 4) != 3) {
                    weightOffset = fontSize;
                } else {
                    baseY = (int) (baseY - 0.8F * fontSize);
                    baseX = (int) (baseX - 0.2F * fontSize);
                    weightOffset = fontSize;
                }
            } else {
                direction = -1;
                baseY = (int) (baseY - 0.4F * fontSize);
                weightOffset = fontSize;
            }
        } else {
            baseX = (int) (baseX - 0.3F * fontSize);
            weightOffset = fontSize;
        }

        // Indexes 1 and 2 draw a dot and index 3 draws U+3001 from the fallback font. Any other
        // index draws nothing.
        if (style.index != 1 && style.index != 2) {
            if (style.index == 3) {
                // The array is created once and shared by all instances, and it is never written
                // after creation.
                if (fallbackChars == null) {
                    fallbackChars = new char[]{'\u3001'};
                }

                // The current font is saved here and put back at the end of this branch. Every
                // path in between draws with the fallback font.
                Font oldFont = this.graphics.getFont();
                FamilyFont fallbackFont = TextFontCache.getFontByName("Droid Sans Fallback", 0, fontSize);
                float circleInversionYOffset = stroke * 0.6F;
                graphics.setFont(this.deriveFont(fallbackFont, (byte) 0, hasRotation, false));
                if (!hasRotation) {
                    if (this.style.italic == 1 && this.style.bold) {
                        // Light-gray shadow copies are skipped when renderMode is 2. That mode
                        // also forces plain marks to black.
                        if (this.style.bold && this.renderMode != 2) {
                            this.graphics.setColor(Color.LIGHT_GRAY);
                            this.graphics.drawChars(fallbackChars, 0, 1, baseX + outlineWidth, outlineWidth + ((int) radiusOffset + baseY) - (int) weightOffset);
                            this.graphics.setColor(Color.WHITE);
                            this.graphics.drawChars(fallbackChars, 0, 1, baseX, baseY + (int) radiusOffset);
                            this.graphics.setColor(savedColor);
                        }

                        this.graphics.drawChars(fallbackChars, 0, 1, baseX, (int) radiusOffset + baseY - (int) weightOffset);
                    } else if (this.style.italic == 1) {
                        this.drawStrokedText(fallbackChars, 0, 1, baseX, (int) radiusOffset + baseY - (int) weightOffset, fallbackFont, true, 0);
                    } else if (this.style.bold) {
                        if (this.renderMode != 2) {
                            this.graphics.setColor(Color.LIGHT_GRAY);
                            this.graphics.drawChars(fallbackChars, 0, 1, baseX + outlineWidth, outlineWidth + ((int) radiusOffset + baseY) - (int) weightOffset);
                            graphics.setColor(savedColor);
                        }

                        this.graphics.drawChars(fallbackChars, 0, 1, baseX, (int) radiusOffset + baseY - (int) weightOffset);
                    } else {
                        // For italic 2 or 3, the mark is first drawn in the shadow color. It is
                        // then drawn in the saved color one pixel down-right (3) or up-left (2),
                        // so the later copy covers most of the shadow.
                        if (this.renderMode != 2) {
                            if (this.style.italic == 3 || this.style.italic == 2) {
                                graphics.setColor(DirNode.shadowColor);
                            }
                        } else {
                            graphics.setColor(Color.BLACK);
                        }

                        this.graphics.drawChars(fallbackChars, 0, 1, baseX, (int) radiusOffset + baseY - (int) weightOffset);
                        graphics.setColor(savedColor);
                        if (this.renderMode != 2) {
                            if (this.style.italic == 3) {
                                this.graphics.drawChars(fallbackChars, 0, 1, baseX + 1, (int) (1.0F + radiusOffset) + baseY - (int) weightOffset);
                            } else if (this.style.italic == 2) {
                                this.graphics.drawChars(fallbackChars, 0, 1, baseX - 1, (int) (radiusOffset - 1.0F) + baseY - (int) weightOffset);
                            }
                        }
                    }
                } else if (this.style.italic == 1 && this.style.bold) {
                    if (this.style.bold && this.renderMode != 2) {
                        this.graphics.setColor(Color.LIGHT_GRAY);
                        this.graphics.drawChars(fallbackChars, 0, 1, (int) (radiusOffset + weightOffset) * 1 + baseX + outlineWidth, outlineWidth + ((int) circleInversionYOffset * direction + baseY));
                        this.graphics.setColor(Color.WHITE);
                        this.graphics.drawChars(fallbackChars, 0, 1, (int) (radiusOffset + weightOffset) * 1 + baseX, (int) circleInversionYOffset * direction + baseY);
                        graphics.setColor(savedColor);
                    }

                    this.graphics.drawChars(fallbackChars, 0, 1, (int) (radiusOffset + weightOffset) * 1 + baseX, (int) circleInversionYOffset * direction + baseY);
                } else if (this.style.italic == 1) {
                    this.drawStrokedText(fallbackChars, 0, 1, baseX + (int) (radiusOffset + weightOffset) * 1, baseY + (int) circleInversionYOffset * direction, fallbackFont, true, 0);
                } else if (this.style.bold) {
                    if (this.renderMode != 2) {
                        this.graphics.setColor(Color.LIGHT_GRAY);
                        this.graphics.drawChars(fallbackChars, 0, 1, (int) (radiusOffset + weightOffset) * 1 + baseX + outlineWidth, outlineWidth + ((int) circleInversionYOffset * direction + baseY));
                        graphics.setColor(savedColor);
                    }

                    this.graphics.drawChars(fallbackChars, 0, 1, (int) radiusOffset * 1 + baseX, (int) circleInversionYOffset * direction + baseY);
                } else {
                    if (this.renderMode != 2) {
                        if (this.style.italic == 3 || this.style.italic == 2) {
                            graphics.setColor(DirNode.shadowColor);
                        }
                    } else {
                        graphics.setColor(Color.BLACK);
                    }

                    this.graphics.drawChars(fallbackChars, 0, 1, (int) (radiusOffset + weightOffset) * 1 + baseX, (int) (direction * circleInversionYOffset) * direction + baseY);
                    // In rotated text the offset copy is drawn white instead of in the saved
                    // color.
                    if (this.renderMode != 2 && (this.style.italic == 3 || this.style.italic == 2)) {
                        graphics.setColor(Color.WHITE);
                        if (this.style.italic == 3) {
                            this.graphics.drawChars(fallbackChars, 0, 1, (int) (radiusOffset + weightOffset + 1) * 1 + baseX, (int) (direction * circleInversionYOffset + direction) * direction + baseY);
                        } else if (this.style.italic == 2) {
                            this.graphics.drawChars(fallbackChars, 0, 1, (int) (radiusOffset + weightOffset - 1) * 1 + baseX, (int) (direction * circleInversionYOffset - direction) * direction + baseY);
                        }
                    }
                }

                graphics.setFont(oldFont);
            }
        } else {
            // Antialiasing is turned on only at 12 points and up. Afterwards it is switched off
            // rather than set back to its earlier value, and smaller sizes leave the hint
            // untouched.
            if (fontSize >= 12.0F) {
                graphics.setRenderingHint(RenderingHints.KEY_ANTIALIAS, RenderingHints.ANTIALIAS_ON);
            }

            if (!hasRotation) {
                if (this.style.italic == 1 && this.style.bold) {
                    if (this.style.bold && this.renderMode != 2) {
                        this.graphics.setColor(Color.LIGHT_GRAY);
                        this.graphics.fillOval((int) italicOffset + baseX + outlineWidth, (int) radiusOffset + baseY + outlineWidth - (int) weightOffset, (int) strokeWidth, (int) strokeWidth);
                        this.graphics.setColor(Color.WHITE);
                        this.graphics.fillOval((int) italicOffset + baseX, (int) radiusOffset + baseY, (int) strokeWidth, (int) strokeWidth);
                        graphics.setColor(savedColor);
                    }

                    this.graphics.drawOval((int) italicOffset + baseX, (int) radiusOffset + baseY - (int) weightOffset, (int) strokeWidth, (int) strokeWidth);
                } else if (this.style.italic == 1) {
                    this.graphics.drawOval((int) italicOffset + baseX, (int) radiusOffset + baseY - (int) weightOffset, (int) strokeWidth, (int) strokeWidth);
                } else if (this.style.bold) {
                    if (this.renderMode != 2) {
                        this.graphics.setColor(Color.LIGHT_GRAY);
                        this.graphics.fillOval((int) italicOffset + baseX + outlineWidth, (int) radiusOffset + baseY + outlineWidth - (int) weightOffset, (int) strokeWidth, (int) strokeWidth);
                        graphics.setColor(savedColor);
                    }

                    this.graphics.fillOval((int) italicOffset + baseX, (int) radiusOffset + baseY - (int) weightOffset, (int) strokeWidth, (int) strokeWidth);
                } else {
                    if (this.renderMode != 2) {
                        if (this.style.italic == 3 || this.style.italic == 2) {
                            graphics.setColor(DirNode.shadowColor);
                        }
                    } else {
                        graphics.setColor(Color.BLACK);
                    }

                    this.graphics.fillOval((int) italicOffset + baseX, (int) radiusOffset + baseY - (int) weightOffset, (int) strokeWidth, (int) strokeWidth);
                    graphics.setColor(savedColor);
                    if (this.renderMode != 2) {
                        if (this.style.italic == 3) {
                            this.graphics.fillOval((int) (italicOffset + 1.0F) + baseX, (int) (1.0F + radiusOffset) + baseY - (int) weightOffset, (int) strokeWidth, (int) strokeWidth);
                        } else if (this.style.italic == 2) {
                            this.graphics.fillOval((int) (italicOffset - 1.0F) + baseX, (int) (radiusOffset - 1.0F) + baseY - (int) weightOffset, (int) strokeWidth, (int) strokeWidth);
                        }
                    }
                }
            } else if (this.style.italic == 1 && this.style.bold) {
                if (this.style.bold && this.renderMode != 2) {
                    this.graphics.setColor(Color.LIGHT_GRAY);
                    this.graphics.fillOval((int) (radiusOffset + weightOffset) * 1 + baseX + outlineWidth, (int) italicOffset * direction + baseY + outlineWidth, (int) strokeWidth, (int) strokeWidth);
                    this.graphics.setColor(Color.WHITE);
                    this.graphics.fillOval((int) (radiusOffset + weightOffset) * 1 + baseX, (int) italicOffset * direction + baseY, (int) strokeWidth, (int) strokeWidth);
                    this.graphics.setColor(savedColor);
                }

                this.graphics.drawOval((int) (radiusOffset + weightOffset) * 1 + baseX, (int) italicOffset * direction + baseY, (int) strokeWidth, (int) strokeWidth);
            } else if (this.style.italic == 1) {
                this.graphics.drawOval((int) (radiusOffset + weightOffset) * 1 + baseX, (int) italicOffset * direction + baseY, (int) strokeWidth, (int) strokeWidth);
            } else if (this.style.bold) {
                if (this.renderMode != 2) {
                    this.graphics.setColor(Color.LIGHT_GRAY);
                    this.graphics.fillOval((int) (radiusOffset + weightOffset) * 1 + baseX + outlineWidth, (int) italicOffset * direction + baseY + outlineWidth, (int) strokeWidth, (int) strokeWidth);
                    graphics.setColor(savedColor);
                }

                this.graphics.fillOval((int) radiusOffset * 1 + baseX, (int) italicOffset * direction + baseY, (int) strokeWidth, (int) strokeWidth);
            } else {
                if (this.renderMode != 2) {
                    if (this.style.italic == 3 || this.style.italic == 2) {
                        graphics.setColor(DirNode.shadowColor);
                    }
                } else {
                    graphics.setColor(Color.BLACK);
                }

                this.graphics.fillOval((int) (radiusOffset + weightOffset) * 1 + baseX, (int) (direction * italicOffset) * direction + baseY, (int) strokeWidth, (int) strokeWidth);
                if (this.renderMode != 2 && (this.style.italic == 3 || this.style.italic == 2)) {
                    graphics.setColor(Color.WHITE);
                    if (this.style.italic == 3) {
                        this.graphics.fillOval((int) (radiusOffset + weightOffset + 1) * 1 + baseX, (int) (italicOffset * direction + direction) * direction + baseY, (int) strokeWidth, (int) strokeWidth);
                    } else if (this.style.italic == 2) {
                        this.graphics.fillOval((int) (radiusOffset + weightOffset - 1) * 1 + baseX, (int) (italicOffset * direction - direction) * direction + baseY, (int) strokeWidth, (int) strokeWidth);
                    }
                }
            }

            if (fontSize >= 12.0F) {
                graphics.setRenderingHint(RenderingHints.KEY_ANTIALIAS, RenderingHints.ANTIALIAS_OFF);
            }
        }

        // The color is restored on every path, including those that end on white, black or the
        // shadow color.
        graphics.setColor(savedColor);
    }
}
