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
import unnamed.Graphics2D;
import unnamed.BitmapConverter;
import unnamed.DeviceConfiguration;
import unnamed.RenderableSource;
import unnamed.RenderedSource;
import unnamed.Paint2;
import unnamed.RenderingHints;
import unnamed.StrokeStyle;
import unnamed.Stroke;
import unnamed.PathBuilder;
import emo.i.effects.LineAttr;
import app.text.warp.PathUtils;
import emo.draw.shape.ShapeFillPainter;
import java.text.AttributedCharacterIterator;
import unnamed.GlyphVector;
import android.graphics.Path;
import emo.wp.layout.ObjectFactory;
import unnamed.Shape2;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Rect;
import android.graphics.Shader;
import emo.common.font.FontNames;
import unnamed.BitmapPaint;
import android.graphics.Typeface;
import emo.ebeans.Theme;
import emo.glyph.GlyphSupport;
import java.util.Map;
import android.graphics.Region;
import com.android.java.awt.Rectangle;
import unnamed.ClipArea;
import unnamed.Composite;
import unnamed.CompositeFactory;
import unnamed.DrawListener;
import unnamed.GlyphSource;
import unnamed.Graphics;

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
    /** Whether clip/clipRect narrow the clip (RevisionLayout.drawRevisions turns it off in text boxes). */
    private boolean clipEnabled = true;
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
    private ClipArea clipShape;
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

    public int getAscent() {
        return ascent;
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
            adjustedFont = TextFontCache.deriveDirFont(adjustedFont, script, this.rotateTransform(transform, script));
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
                                graphics.setColor(Theme.shadowColor);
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
                            graphics.setColor(Theme.shadowColor);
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
                            graphics.setColor(Theme.shadowColor);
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
                        graphics.setColor(Theme.shadowColor);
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

    /**
     * Draws the underline decoration of the current style along a run of the given length,
     * horizontally or, for vertical text, top to bottom.
     */
    private void drawDecorationLine(float xBase, float yBase, int hypotenuse, boolean vertical, float vertLineWidth, float lineWidth) {
        // Both start coordinates are scaled and then truncated toward zero, so fractional
        // positions lose up to one pixel.
        int x0 = (int) (xBase * vertLineWidth);
        int y0 = (int) (yBase * lineWidth);
        // Integer division sets the unit every decoration size is built from. An ascent of 42
        // gives normal 3, and any ascent under 14 gives 0.
        int normal = getAscent() / 14;
        hypotenuse = (int) (hypotenuse * vertLineWidth);
        // This runs before normal is clamped, so an ascent under 14 leaves semiPrime at 0 until
        // the clamp below lifts it to 1.
        float semiPrime = 7 * normal;
        if (semiPrime < 1)
            semiPrime = 1;
        float partition = 2.0f * normal;
        if (partition < 1)
            partition = 1;
        // The clamp comes after semiPrime and partition on purpose, since each of those has its
        // own floor. Everything from here on sees normal of at least 1.
        if (normal < 1)
            normal = 1;
        // With normal at least 1, the thin line width is never below 0.76. For normal 3, line is
        // 2.28 and semiThick is 2.7.
        float line = 0.76f * normal;
        float semiThick = 0.9f * normal;
        if (semiThick < 1.5f)
            semiThick = 1.5f;
        // Only the cross-axis coordinate is shifted: x for vertical text, y for horizontal. The
        // position along the run is left as it is.
        if (vertical)
            x0 = (int) adjustBaseline(fontSize, x0);
        else
            y0 = (int) applyItalicOffset(fontSize, y0);
        // This local shadows the style field and holds just its lineStyle code, which selects the
        // case below.
        byte style = this.style.lineStyle;
        if (!vertical) {
            switch (style) {
                case 2: {
                    Stroke orghold = null;
                    // Below a width of 1 the current stroke is kept, so orghold stays null. The
                    // restore after drawing tests the same condition, and the two tests must stay
                    // identical or a null stroke would be set.
                    if (line > 1.0F) {
                        orghold = graphics.getStroke();
                        StrokeStyle st = StrokeFactory.createStroke(style, line, null);
                        graphics.setStroke(st);
                    }
                    int sdLen = (int) (line + 0.5D);
                    int halfLen = sdLen / 2;
                    drawDecoratedLine(x0 + halfLen, y0, x0 + hypotenuse - (sdLen % 2 != 0 ? halfLen + 1 : halfLen), y0, line, false);
                    if (line > 1.0F)
                        graphics.setStroke(orghold);
                    break;
                }
                case 3: {
                    Stroke orghold = null;
                    if (line > 1.0F) {
                        orghold = graphics.getStroke();
                        StrokeStyle st = StrokeFactory.createStroke(style, line, null);
                        graphics.setStroke(st);
                    }
                    int sdLen = (int) (line + 0.5D);
                    int halfLen = sdLen / 2;
                    // The first of the two lines moves up one pixel. The second sits normal + 1
                    // below it, so for normal 3 the lines are at y0 - 1 and y0 + 3.
                    y0--;
                    drawDecoratedLine(x0 + halfLen, y0, x0 + hypotenuse - (sdLen % 2 == 0 ? halfLen : halfLen + 1), y0, line, false);
                    int y1 = y0 + (normal + 1);
                    drawDecoratedLine(x0 + halfLen, y1, x0 + hypotenuse - (sdLen % 2 != 0 ? halfLen + 1 : halfLen), y1, line, false);
                    if (line > 1.0F)
                        graphics.setStroke(orghold);
                    break;
                }
                // A solid line at semiThick, whose floor is 1.5, so it is always heavier than the
                // thin style drawn at line width.
                case 4: {
                    Stroke orghold = graphics.getStroke();
                    StrokeStyle thickSt = StrokeFactory.createStroke(style, semiThick, null);
                    graphics.setStroke(thickSt);
                    int sdLen = (int) (semiThick + 0.5D);
                    int halfLen = sdLen / 2;
                    drawDecoratedLine(x0 + halfLen, y0, x0 + hypotenuse - (sdLen % 2 != 0 ? halfLen + 1 : halfLen), y0, semiThick, false);
                    graphics.setStroke(orghold);
                    break;
                }
                case 5: {
                    Stroke orghold = graphics.getStroke();
                    // Equal dash and gap of partition pixels (2 * normal, at least 1). For normal
                    // 3 the pattern is 6 on, 6 off.
                    StrokeStyle stroke = StrokeFactory.createStroke(style, line, new float[]{partition, partition});
                    graphics.setStroke(stroke);
                    int sdLen = (int) (line + 0.5D);
                    int halfLen = sdLen / 2;
                    // Every dashed case passes 0 as the width here, because the stroke set just
                    // above carries the width.
                    drawDecoratedLine(x0 + halfLen, y0, x0 + hypotenuse - (sdLen % 2 != 0 ? halfLen + 1 : halfLen), y0, 0.0f, false);
                    graphics.setStroke(orghold);
                    break;
                }
                case 6: {
                    Stroke orghold = graphics.getStroke();
                    // Dashes for the heavy dotted style are longer than partition. For normal 3,
                    // seg is 8.1 on and 8.1 off.
                    float seg = 2.7f * normal;
                    if (seg < 1)
                        seg = 1;
                    StrokeStyle stroke = StrokeFactory.createStroke(style, semiThick, new float[]{seg, seg});
                    graphics.setStroke(stroke);
                    int sdLen = (int) (semiThick + 0.5D);
                    int halfLen = sdLen / 2;
                    drawDecoratedLine(x0 + halfLen, y0, x0 + hypotenuse - (sdLen % 2 != 0 ? halfLen + 1 : halfLen), y0, 0.0f, false);
                    graphics.setStroke(orghold);
                    break;
                }
                case 7: {
                    Stroke orghold = graphics.getStroke();
                    StrokeStyle stroke = StrokeFactory.createStroke(style, line, new float[]{4.0f * partition, partition * 2.0f});
                    graphics.setStroke(stroke);
                    int sdLen = (int) (line + 0.5D);
                    int halfLen = sdLen / 2;
                    drawDecoratedLine(x0 + halfLen, y0, x0 + hypotenuse - (sdLen % 2 != 0 ? halfLen + 1 : halfLen), y0, 0.0f, false);
                    graphics.setStroke(orghold);
                    break;
                }
                case 8: {
                    Stroke orghold = graphics.getStroke();
                    StrokeStyle stroke = StrokeFactory.createStroke(style, semiThick, new float[]{4.0f * partition, partition * 2.0f});
                    graphics.setStroke(stroke);
                    int sdLen = (int) (semiThick + 0.5D);
                    int halfLen = sdLen / 2;
                    drawDecoratedLine(x0 + halfLen, y0, x0 + hypotenuse - (sdLen % 2 != 0 ? halfLen + 1 : halfLen), y0, 0.0f, false);
                    graphics.setStroke(orghold);
                    break;
                }
                case 9: {
                    Stroke orghold = graphics.getStroke();
                    // Long dashes of 15 * normal with gaps of 4 * partition. For normal 3 that is
                    // 45 on, 24 off.
                    StrokeStyle stroke = StrokeFactory.createStroke(style, line, new float[]{normal * 15.0f, partition * 4.0f});
                    graphics.setStroke(stroke);
                    int sdLen = (int) (line + 0.5D);
                    int halfLen = sdLen / 2;
                    drawDecoratedLine(x0 + halfLen, y0, x0 + hypotenuse - (sdLen % 2 != 0 ? halfLen + 1 : halfLen), y0, 0.0f, false);
                    graphics.setStroke(orghold);
                    break;
                }
                case 10: {
                    Stroke orghold = graphics.getStroke();
                    StrokeStyle stroke = StrokeFactory.createStroke(style, semiThick, new float[]{normal * 15.0f, partition * 4.0f});
                    graphics.setStroke(stroke);
                    int sdLen = (int) (semiThick + 0.5D);
                    int halfLen = sdLen / 2;
                    drawDecoratedLine(x0 + halfLen, y0, x0 + hypotenuse - (sdLen % 2 != 0 ? halfLen + 1 : halfLen), y0, 0.0f, false);
                    graphics.setStroke(orghold);
                    break;
                }
                case 11: {
                    Stroke orghold = graphics.getStroke();
                    // The pattern repeats short dash, gap, long dash (4 * partition), gap.
                    StrokeStyle stroke = StrokeFactory.createStroke(style, line, new float[]{partition, partition, 4.0f * partition, partition});
                    graphics.setStroke(stroke);
                    int sdLen = (int) (line + 0.5D);
                    int halfLen = sdLen / 2;
                    drawDecoratedLine(x0 + halfLen, y0, x0 + hypotenuse - (sdLen % 2 != 0 ? halfLen + 1 : halfLen), y0, 0.0f, false);
                    graphics.setStroke(orghold);
                    break;
                }
                case 12: {
                    Stroke orghold = graphics.getStroke();
                    StrokeStyle stroke = StrokeFactory.createStroke(style, semiThick, new float[]{partition, partition, 4.0f * partition, partition});
                    graphics.setStroke(stroke);
                    int sdLen = (int) (semiThick + 0.5D);
                    int halfLen = sdLen / 2;
                    drawDecoratedLine(x0 + halfLen, y0, x0 + hypotenuse - (sdLen % 2 != 0 ? halfLen + 1 : halfLen), y0, 0.0f, false);
                    graphics.setStroke(orghold);
                    break;
                }
                case 13: {
                    Stroke orghold = graphics.getStroke();
                    // Two short dashes, then a dash of semiPrime (7 * normal, at least 1), each
                    // followed by a partition gap.
                    StrokeStyle stroke = StrokeFactory.createStroke(style, line, new float[]{partition, partition, partition, partition, semiPrime, partition});
                    graphics.setStroke(stroke);
                    int sdLen = (int) (line + 0.5D);
                    int halfLen = sdLen / 2;
                    drawDecoratedLine(x0 + halfLen, y0, x0 + hypotenuse - (sdLen % 2 != 0 ? halfLen + 1 : halfLen), y0, 0.0f, false);
                    graphics.setStroke(orghold);
                    break;
                }
                case 14: {
                    Stroke orghold = graphics.getStroke();
                    StrokeStyle stroke = StrokeFactory.createStroke(style, semiThick, new float[]{partition, partition, partition, partition, semiPrime, partition});
                    graphics.setStroke(stroke);
                    int sdLen = (int) (semiThick + 0.5D);
                    int halfLen = sdLen / 2;
                    drawDecoratedLine(x0 + halfLen, y0, x0 + hypotenuse - (sdLen % 2 != 0 ? halfLen + 1 : halfLen), y0, 0.0f, false);
                    graphics.setStroke(orghold);
                    break;
                }
                case 15: {
                    // A zigzag wave with a period of 6 pixels and an amplitude of normal. It runs
                    // down 3 pixels to y0 + normal, then back up. x0 advances in the loop, so it
                    // no longer holds the run start afterwards.
                    int end = x0 + hypotenuse;
                    for (; x0 < end; x0 += 6) {
                        // With 3 pixels or fewer left, one partial segment finishes the run at
                        // end. The integer division truncates its height.
                        if (x0 + 3 >= end) {
                            graphics.drawLine(x0, y0, end, (x0 + 3 - end) * normal / 3 + y0);
                        } else if (x0 + 6 >= end && x0 + 3 < end) {
                            drawDecoratedLine(x0, y0, x0 + 3, y0 + normal, 0.0f, false);
                            drawDecoratedLine(x0 + 3, y0 + normal, end, y0 + (x0 + 6 - end) * normal / 3, 0.0f, false);
                        } else {
                            drawDecoratedLine(x0, y0, x0 + 3, y0 + normal, 0.0f, false);
                            drawDecoratedLine(x0 + 3, y0 + normal, x0 + 6, y0, 0.0f, false);
                        }
                    }
                    break;
                }
                case 16: {
                    Stroke orghold = graphics.getStroke();
                    // Same wave as the previous case, drawn with a fixed 2-pixel stroke that is
                    // restored after the loop.
                    StrokeStyle doublest = StrokeFactory.createStroke(style, 2.0f, null);
                    graphics.setStroke(doublest);
                    int end = x0 + hypotenuse;
                    for (; x0 < end; x0 += 6) {
                        if (x0 + 3 >= end) {
                            drawDecoratedLine(x0, y0, end, y0 + (x0 + 3 - end) * normal / 3, 0.0f, false);
                        } else if (x0 + 6 >= end && x0 + 3 < end) {
                            drawDecoratedLine(x0, y0, x0 + 3, y0 + normal, 0.0f, false);
                            drawDecoratedLine(x0 + 3, y0 + normal, end, y0 + (x0 + 6 - end) * normal / 3, 0.0f, false);
                        } else {
                            drawDecoratedLine(x0, y0, x0 + 3, y0 + normal, 0.0f, false);
                            drawDecoratedLine(x0 + 3, y0 + normal, x0 + 6, y0, 0.0f, false);
                        }
                    }
                    graphics.setStroke(orghold);
                    break;
                }
                case 17: {
                    PathBuilder p = new PathBuilder();
                    int sdx = (int) ((0.5F + line) / 2.0f);
                    if (sdx < 1)
                        sdx = 1;
                    // Thin lines step by 2 * sdx and others by 3 * sdx, in both axes, so every
                    // wave segment is a 45-degree diagonal.
                    int xStep = line < 1.0F ? sdx * 2 : sdx * 3;
                    int yStep = line < 1.0F ? sdx * 2 : sdx * 3;
                    // The lower wave starts normal - 1 - sdx below y0. For normal 3 and sdx 1 that
                    // is y0 + 1, and the wave swings down to y0 + 4.
                    int yStart = y0 + (normal - 1 - sdx);
                    int end = x0 + hypotenuse;
                    p.moveTo(x0, yStart);
                    // The first wave walks a copy of x0 so the second wave can still start at the
                    // run start.
                    int x = x0;
                    while (x < end) {
                        int next = x + xStep;
                        if (next > end) {
                            // rest is hypotenuse modulo xStep. It sets how far the last partial
                            // segment rises or falls when it stops at end.
                            int rest = hypotenuse - hypotenuse / xStep * xStep;
                            p.lineTo(end, (line < 1.0F ? rest / 2 : rest * 2) + yStart);
                            break;
                        }
                        p.lineTo(next, yStart + yStep);
                        x = next + xStep;
                        if (x > end) {
                            int rest = hypotenuse - hypotenuse / xStep * xStep;
                            p.lineTo(end, sdx * 2 + yStart - (line < 1.0F ? rest / 2 : rest * 2));
                            break;
                        }
                        p.lineTo(x, yStart);
                    }
                    int xStep2 = line < 1.0F ? sdx * 2 : sdx * 3;
                    int yStep2 = line < 1.0F ? sdx * 2 : sdx * 3;
                    int yStart2 = yStart - (line < 1.0F ? sdx * 3 : sdx * 3 + 1);
                    p.moveTo(x0, yStart2);
                    // This loop consumes x0 itself, so x0 is not the run start after it.
                    while (x0 < end) {
                        int next = x0 + xStep2;
                        if (next > end) {
                            int rest = hypotenuse - hypotenuse / xStep2 * xStep2;
                            p.lineTo(end, (line < 1.0F ? rest / 2 : rest * 2) + yStart2);
                            break;
                        }
                        p.lineTo(next, yStart2 + yStep2);
                        x0 = next + xStep2;
                        if (x0 > end) {
                            int rest = hypotenuse - hypotenuse / xStep2 * xStep2;
                            p.lineTo(end, sdx * 2 + yStart2 - (line < 1.0F ? rest / 2 : rest * 2));
                            break;
                        }
                        p.lineTo(x0, yStart2);
                    }
                    // Both waves are separate subpaths of one path, joined by moveTo, and are
                    // stroked with a single draw using the current stroke.
                    graphics.draw(p);
                    break;
                }
                // Line styles outside 2 to 17 draw nothing.
                default:
                    break;
            }
        } else {
            // For vertical text the run goes from top to bottom along y, and offsets that pushed
            // down in the horizontal branch push sideways here.
            switch (style) {
                case 2: {
                    Stroke orghold = null;
                    if (line > 1.0F) {
                        orghold = graphics.getStroke();
                        StrokeStyle st = StrokeFactory.createStroke(style, line, null);
                        graphics.setStroke(st);
                    }
                    int sdLen = (int) (line + 0.5D);
                    int halfLen = sdLen / 2;
                    drawDecoratedLine(x0, y0 + halfLen, x0, y0 + hypotenuse - (sdLen % 2 != 0 ? halfLen + 1 : halfLen), line, true);
                    if (line > 1.0F)
                        graphics.setStroke(orghold);
                    break;
                }
                case 3: {
                    Stroke orghold = null;
                    if (line > 1.0F) {
                        orghold = graphics.getStroke();
                        StrokeStyle st = StrokeFactory.createStroke(style, line, null);
                        graphics.setStroke(st);
                    }
                    int sdLen = (int) (line + 0.5D);
                    int halfLen = sdLen / 2;
                    drawDecoratedLine(x0, y0 + halfLen, x0, y0 + hypotenuse - (sdLen % 2 == 0 ? halfLen : halfLen + 1), line, true);
                    // The second line of the pair goes normal + 1 to the left of the first. Unlike
                    // the horizontal case, the first line is not shifted.
                    int x1 = x0 - (normal + 1);
                    drawDecoratedLine(x1, y0 + halfLen, x1, y0 + hypotenuse - (sdLen % 2 != 0 ? halfLen + 1 : halfLen), line, true);
                    if (line > 1.0F)
                        graphics.setStroke(orghold);
                    break;
                }
                case 4: {
                    Stroke orghold = graphics.getStroke();
                    StrokeStyle thickSt = StrokeFactory.createStroke(style, semiThick, null);
                    graphics.setStroke(thickSt);
                    int sdLen = (int) (semiThick + 0.5D);
                    int halfLen = sdLen / 2;
                    drawDecoratedLine(x0, y0 + halfLen, x0, y0 + hypotenuse - (sdLen % 2 != 0 ? halfLen + 1 : halfLen), semiThick, true);
                    graphics.setStroke(orghold);
                    break;
                }
                case 5: {
                    Stroke orghold = graphics.getStroke();
                    // Vertical dots use 0.7 * normal, at least 1, instead of partition. For normal
                    // 3 that is 2.1 on, 2.1 off.
                    float seg = 0.7f * normal;
                    if (seg < 1)
                        seg = 1;
                    StrokeStyle stroke = StrokeFactory.createStroke(style, line, new float[]{seg, seg});
                    graphics.setStroke(stroke);
                    int sdLen = (int) (line + 0.5D);
                    int halfLen = sdLen / 2;
                    drawDecoratedLine(x0, y0 + halfLen, x0, y0 + hypotenuse - (sdLen % 2 != 0 ? halfLen + 1 : halfLen), 0.0f, true);
                    graphics.setStroke(orghold);
                    break;
                }
                case 6: {
                    Stroke orghold = graphics.getStroke();
                    float seg;
                    // Vertical heavy dots use normal itself as the dash and the gap, not 2.7 *
                    // normal.
                    if (normal < 1)
                        seg = 1;
                    else
                        seg = normal;
                    StrokeStyle stroke = StrokeFactory.createStroke(style, semiThick, new float[]{seg, seg});
                    graphics.setStroke(stroke);
                    int sdLen = (int) (semiThick + 0.5D);
                    int halfLen = sdLen / 2;
                    drawDecoratedLine(x0, y0 + halfLen, x0, y0 + hypotenuse - (sdLen % 2 != 0 ? halfLen + 1 : halfLen), 0.0f, true);
                    graphics.setStroke(orghold);
                    break;
                }
                case 7: {
                    Stroke orghold = graphics.getStroke();
                    StrokeStyle stroke = StrokeFactory.createStroke(style, line, new float[]{4.0f * partition, partition * 2.0f});
                    graphics.setStroke(stroke);
                    int sdLen = (int) (line + 0.5D);
                    int halfLen = sdLen / 2;
                    drawDecoratedLine(x0, y0 + halfLen, x0, y0 + hypotenuse - (sdLen % 2 != 0 ? halfLen + 1 : halfLen), 0.0f, true);
                    graphics.setStroke(orghold);
                    break;
                }
                case 8: {
                    Stroke orghold = graphics.getStroke();
                    StrokeStyle stroke = StrokeFactory.createStroke(style, semiThick, new float[]{4.0f * partition, partition * 2.0f});
                    graphics.setStroke(stroke);
                    int sdLen = (int) (semiThick + 0.5D);
                    int halfLen = sdLen / 2;
                    drawDecoratedLine(x0, y0 + halfLen, x0, y0 + hypotenuse - (sdLen % 2 != 0 ? halfLen + 1 : halfLen), 0.0f, true);
                    graphics.setStroke(orghold);
                    break;
                }
                case 9: {
                    Stroke orghold = graphics.getStroke();
                    StrokeStyle stroke = StrokeFactory.createStroke(style, line, new float[]{normal * 15.0f, partition * 4.0f});
                    graphics.setStroke(stroke);
                    int sdLen = (int) (line + 0.5D);
                    int halfLen = sdLen / 2;
                    drawDecoratedLine(x0, y0 + halfLen, x0, y0 + hypotenuse - (sdLen % 2 != 0 ? halfLen + 1 : halfLen), 0.0f, true);
                    graphics.setStroke(orghold);
                    break;
                }
                case 10: {
                    Stroke orghold = graphics.getStroke();
                    StrokeStyle stroke = StrokeFactory.createStroke(style, semiThick, new float[]{normal * 15.0f, partition * 4.0f});
                    graphics.setStroke(stroke);
                    int sdLen = (int) (semiThick + 0.5D);
                    int halfLen = sdLen / 2;
                    drawDecoratedLine(x0, y0 + halfLen, x0, y0 + hypotenuse - (sdLen % 2 != 0 ? halfLen + 1 : halfLen), 0.0f, true);
                    graphics.setStroke(orghold);
                    break;
                }
                case 11: {
                    Stroke orghold = graphics.getStroke();
                    StrokeStyle stroke = StrokeFactory.createStroke(style, line, new float[]{partition, partition, 4.0f * partition, partition});
                    graphics.setStroke(stroke);
                    int sdLen = (int) (line + 0.5D);
                    int halfLen = sdLen / 2;
                    drawDecoratedLine(x0, y0 + halfLen, x0, y0 + hypotenuse - (sdLen % 2 != 0 ? halfLen + 1 : halfLen), 0.0f, true);
                    graphics.setStroke(orghold);
                    break;
                }
                case 12: {
                    Stroke orghold = graphics.getStroke();
                    StrokeStyle stroke = StrokeFactory.createStroke(style, semiThick, new float[]{partition, partition, 4.0f * partition, partition});
                    graphics.setStroke(stroke);
                    int sdLen = (int) (semiThick + 0.5D);
                    int halfLen = sdLen / 2;
                    drawDecoratedLine(x0, y0 + halfLen, x0, y0 + hypotenuse - (sdLen % 2 != 0 ? halfLen + 1 : halfLen), 0.0f, true);
                    graphics.setStroke(orghold);
                    break;
                }
                case 13: {
                    Stroke orghold = graphics.getStroke();
                    StrokeStyle stroke = StrokeFactory.createStroke(style, line, new float[]{partition, partition, partition, partition, semiPrime, partition});
                    graphics.setStroke(stroke);
                    int sdLen = (int) (line + 0.5D);
                    int halfLen = sdLen / 2;
                    drawDecoratedLine(x0, y0 + halfLen, x0, y0 + hypotenuse - (sdLen % 2 != 0 ? halfLen + 1 : halfLen), 0.0f, true);
                    graphics.setStroke(orghold);
                    break;
                }
                case 14: {
                    Stroke orghold = graphics.getStroke();
                    StrokeStyle stroke = StrokeFactory.createStroke(style, semiThick, new float[]{partition, partition, partition, partition, semiPrime, partition});
                    graphics.setStroke(stroke);
                    int sdLen = (int) (semiThick + 0.5D);
                    int halfLen = sdLen / 2;
                    drawDecoratedLine(x0, y0 + halfLen, x0, y0 + hypotenuse - (sdLen % 2 != 0 ? halfLen + 1 : halfLen), 0.0f, true);
                    graphics.setStroke(orghold);
                    break;
                }
                case 15: {
                    int end = y0 + hypotenuse;
                    // The vertical wave swings right by normal every 3 pixels down, with the same
                    // 6-pixel period and tail rules as the horizontal one.
                    for (; y0 < end; y0 += 6) {
                        if (y0 + 3 >= end) {
                            graphics.drawLine(x0, y0, (y0 + 3 - end) * normal / 3 + x0, end);
                        } else if (y0 + 6 >= end && y0 + 3 < end) {
                            drawDecoratedLine(x0, y0, x0 + normal, y0 + 3, 0.0F, true);
                            drawDecoratedLine(x0 + normal, y0 + 3, x0 + (y0 + 6 - end) * normal / 3, end, 0.0F, true);
                        } else {
                            drawDecoratedLine(x0, y0, x0 + normal, y0 + 3, 0.0F, true);
                            drawDecoratedLine(x0 + normal, y0 + 3, x0, y0 + 6, 0.0F, true);
                        }
                    }
                    break;
                }
                case 16: {
                    Stroke orghold = graphics.getStroke();
                    StrokeStyle doublest = StrokeFactory.createStroke(style, 2.0f, null);
                    graphics.setStroke(doublest);
                    int end = y0 + hypotenuse;
                    for (; y0 < end; y0 += 6) {
                        if (y0 + 3 >= end) {
                            graphics.drawLine(x0, y0, (y0 + 3 - end) * normal / 3 + x0, end);
                        } else if (y0 + 6 >= end && y0 + 3 < end) {
                            drawDecoratedLine(x0, y0, x0 + normal, y0 + 3, 0.0F, true);
                            drawDecoratedLine(x0 + normal, y0 + 3, x0 + (y0 + 6 - end) * normal / 3, end, 0.0F, true);
                        } else {
                            drawDecoratedLine(x0, y0, x0 + normal, y0 + 3, 0.0F, true);
                            drawDecoratedLine(x0 + normal, y0 + 3, x0, y0 + 6, 0.0F, true);
                        }
                    }
                    graphics.setStroke(orghold);
                    break;
                }
                case 17: {
                    PathBuilder p = new PathBuilder();
                    int sdx = (int) ((0.5F + line) / 2.0f);
                    if (sdx < 1)
                        sdx = 1;
                    int xStep = line < 1.0F ? sdx * 2 : sdx * 3;
                    int yStep = line < 1.0F ? sdx * 2 : sdx * 3;
                    int end = y0 + hypotenuse;
                    p.moveTo(x0, y0);
                    // The first vertical wave walks a copy of y0, so y0 still marks the run start
                    // for the second wave.
                    int y = y0;
                    while (y < end) {
                        int next = y + yStep;
                        if (next > end) {
                            int rest = hypotenuse - yStep * (hypotenuse / yStep);
                            p.lineTo((line < 1.0F ? rest / 2 : rest * 2) + x0, end);
                            break;
                        }
                        p.lineTo(x0 + xStep, next);
                        y = next + yStep;
                        if (y <= end) {
                            p.lineTo(x0, y);
                            continue;
                        }
                        int rest = hypotenuse - yStep * (hypotenuse / yStep);
                        int offset = line < 1.0F ? rest / 2 : rest * 2;
                        p.lineTo(sdx * 2 + x0 - offset, end);
                        break;
                    }
                    int xStep2 = line < 1.0F ? sdx * 2 : sdx * 3;
                    int yStep2 = line < 1.0F ? sdx * 2 : sdx * 3;
                    // The second vertical wave starts left of x0 by 3 * sdx, plus one for widths
                    // of 1 or more, and this loop consumes y0.
                    int xStart = x0 - (line < 1.0F ? sdx * 3 : sdx * 3 + 1);
                    p.moveTo(xStart, y0);
                    while (y0 < end) {
                        int next = y0 + yStep2;
                        if (next > end) {
                            int rest = hypotenuse - hypotenuse / yStep2 * yStep2;
                            p.lineTo((line < 1.0F ? rest / 2 : rest * 2) + xStart, end);
                            break;
                        }
                        p.lineTo(xStart + xStep2, next);
                        y0 = next + yStep2;
                        if (y0 > end) {
                            int rest = hypotenuse - hypotenuse / yStep2 * yStep2;
                            p.lineTo(sdx * 2 + xStart - (line < 1.0F ? rest / 2 : rest * 2), end);
                            break;
                        }
                        p.lineTo(xStart, y0);
                    }
                    graphics.draw(p);
                    break;
                }
                default:
                    break;
            }
        }
    }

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
                graphics.setRenderingHint(RenderingHints.KEY_STROKE_CONTROL, RenderingHints.VALUE_STROKE_NORMALIZE);
            }
        } else if (fontSize > 10.0F) {
            graphics.setRenderingHint(RenderingHints.KEY_STROKE_CONTROL, RenderingHints.VALUE_STROKE_NORMALIZE);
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
                        text[0] = (char) (text[0] & 4095);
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
                    graphics.setColor(Theme.shadowColor);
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
            if (FontFallback.isHiddenChar(text[i])) {
                // 只累计宽度，不单独绘制
                endX = fontMetrics.charWidth(text[i]) + endX;
            } else {
                // East Asian characters fall back to the CJK font Droid Sans Fallback; complex-script
                // ones are drawn one by one (drawCharsScaled -> drawCharSequence, in the arab family).
                if (FontFallback.isHighPriorityChar(text[i], false)) {
                    if (!FontFileParseKit.hasGlyph(currentFont, text[i])) {
                        // Once set, 0x800 stays set for the rest of the run. Later symbol
                        // characters are also drawn with the fallback flag.
                        flags |= 0x800;
                        endX = TextFontCache.getFontInfoByName("Droid Sans Fallback", 0, currentFont.getSize()).charWidth(text[i]) + endX;
                    } else {
                        endX = fontMetrics.charWidth(text[i]) + endX;
                    }
                    drawTextRunScaled(text, i, 1, startX, y, 0.0F, 0.0F, (short) 0, flags, 1.0F);
                } else {
                    if (FontFallback.isComplexChar(text[i])) {
                        drawCharsScaled(text, i, 1, startX, y, 0.0F, (short) 0, 0, 1.0F);
                    } else {
                        // Flag 128 suppresses per-character lines and marks. The run-level calls
                        // after the loop draw them once over runWidth.
                        drawCharDecorations(text, i, 1, startX, y, 0.0F, 0.0F, (short) 0, 128, 1.0F);
                    }
                    endX = fontMetrics.charWidth(text[i]) + endX;
                }
                startX = endX;
            }
        }
        // runWidth includes the widths of hidden characters.
        int runWidth = endX - x;
        if (style.leftIndent == 1) {
            drawLineSegment(x, y, runWidth, (short) 0, 1.0F);
        } else if (style.leftIndent == 2) {
            drawDecorationLines(x, y, runWidth, (short) 0, 1.0F);
        }
        if (style.style >= 1) {
            drawDecorationLine(x, y, runWidth, false, 1.0F, 1.0F);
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
            font = deriveFont(antialias ? isBold ? fontDescriptor.boldFont : fontDescriptor.regularFont : currentFont,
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

    private boolean drawImageRegionWithBackground(BaseImage img, int dx1, int dy1, int dx2, int dy2,
                               int sx1, int sy1, int sx2, int sy2, Color color, DrawListener observer) {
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

    private void drawPolylinePath(int[] xPoints, int[] yPoints, int length) {
        graphics.drawPolyline(xPoints, yPoints, length);
    }

    private boolean drawImageRegion(BaseImage img, int dx1, int dy1, int dx2, int dy2,
                               int sx1, int sy1, int sx2, int sy2, DrawListener observer) {
        return graphics.drawImage(img, dx1, dy1, dx2, dy2, sx1, sy1, sx2, sy2, observer);
    }

    private boolean drawImageScaledWithBackground(BaseImage img, int x, int y, int width, int height,
                               Color color, DrawListener observer) {
        if (isRotated()) {
            BitmapCanvas image = rasterize(img, color);
            return graphics.drawImage(image, x, y, width, height, null);
        } else {
            return graphics.drawImage(img, x, y, width, height, color, observer);
        }
    }

    private boolean drawImageScaled(BaseImage img, int x, int y, int width, int height,
                               DrawListener observer) {
        return graphics.drawImage(img, x, y, width, height, observer);
    }

    private boolean drawImageWithBackground(BaseImage img, int x, int y, Color color,
                               DrawListener observer) {
        if (isRotated()) {
            BitmapCanvas image = rasterize(img, color);
            return graphics.drawImage(image, x, y, null);
        } else {
            return graphics.drawImage(img, x, y, color, observer);
        }
    }

    private boolean drawImageAt(BaseImage img, int x, int y, DrawListener observer) {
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

    private void drawRoundedRect(int x, int y, int width, int height, int arcWidth, int arcHeight) {
        graphics.drawRoundRect(x, y, width, height, arcWidth, arcHeight);
    }

    private void fillDotShape(int x, int y, int width, int height, Color color, int type, boolean isVertical) {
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
                int shift = Math.round(fontSize / 20.0F * 0.9F);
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

    private void draw3DBorder(int x, int y, int width, int height, boolean raised) {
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
            graphics.setColor(Theme.shadowColor);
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
            graphics.drawChars(text, offset, length, x, y);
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
            if (isRenderMode() && currentFont.isItalic()) {
                // 斜体时用错切后的字形轮廓绘制阴影
                GlyphVector glyphs = graphics.getFont().createGlyphVector(graphics.getFontRenderContext(), text);
                // The -0.15 shear is created once and reused. It is applied to glyph 0 only.
                if (savedTransform == null) {
                    savedTransform = new AffineTransform();
                    savedTransform.shear(-0.15, 0);
                }
                glyphs.setGlyphTransform(0, savedTransform);
                Shape2 outline = glyphs.getOutline(x0, y0);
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

    private void drawShape(Shape2 shape) {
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
                FontMetrics set = TextFontCache.getFontSetInfo(fontDescriptor);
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
     * Moves a baseline by offset times an entry of FontFileParseKit.scriptFactors. The entry used
     * depends on rightIndent; other rightIndent values return the baseline unchanged.
     */
    private float adjustBaseline(float offset, float baseline) {
        // Writing mode 3 flips the direction, so both shifts are mirrored there.
        int direction = writingMode == 3 ? -1 : 1;

        if (style.rightIndent == 2) {
            baseline -= direction * (FontFileParseKit.scriptFactors[1] * offset);
        } else if (style.rightIndent == 1) {
            baseline += direction * (FontFileParseKit.scriptFactors[3] * offset);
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
                    strokeOuter = graphics.getStroke();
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
                    graphics.setStroke(strokeOuter);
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
                            graphics.drawLine(halfStroke, baseline, (baseline + 3 + audio - col) * segmentLength / (audio + 3) + halfStroke, col);
                            graphics.drawLine(gap, baseline, (baseline + 3 + audio - col) * segmentLength / (audio + 3) + gap, col);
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
    protected int currentX;
    protected int currentH;
    /** A composite font assigned and read nowhere (the glyph-run code reads fontDescriptor). */
    private CompositeFont fontFamily;
    private char[] chars = {' '}; // text alpha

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
            x = adjustBaseline(this.fontSize, scaledX) + fy / 3.0F;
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
                drawDecorationLines(_x, _y, (int) width, position, scale);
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
            ascent -= fontMetrics.getAscent() * FontFileParseKit.scriptFactors[1];
        } else if (style.rightIndent == 1) {
            ascent -= fontMetrics.getAscent() * FontFileParseKit.scriptFactors[3];
        }
        // The format's scale adds (alpha - 1) ascents: with alpha 1.5 and a metric ascent of 20,
        // the ascent grows by 10.
        return style.alpha != 1.0F ? ascent + (style.alpha - 1.0F) * fontMetrics.getAscent() : ascent;
    }

    private static Graphics2D createPainter(Context page, Canvas canvas,
                                            Paint paint) {
        Graphics2D g2d;
        g2d = ObjectFactory.getFontWithPaint(page, canvas, paint);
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
                    font = deriveFont(fontDescriptor.arabFamily, writingMode, false,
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
            setRenderingHints(false, fontSize, flags);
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
    /** 复合字体，按字符类别提供不同的字体 */
    // The glyph-run code below reads the composite font from fontDescriptor (set by setTypeface):
    // normalFamily, asianFamily, arabFamily and reservedFamily for Latin, East Asian, complex-script
    // and high-ANSI text (CompositeFontMetrics measures flags 0x10/0x200 with the reserved font as
    // this code does), familyHash; fallbackFont and latinFont are the two fallbacks (reading to
    // review).
    protected int drawFlags;
    protected int drawMode;
    protected int baselineOffset;
    private boolean hasFlagF;


    private void paintDecoration(float x, float y, short decorationType, float splitFactor) {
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

    private void fillArcShape(int x, int y, int width, int height, int startAngle, int arcAngle) {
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
            Stroke oldStroke = null;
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
                            specialFont = !needUpperCase ? this.fontDescriptor.normalFamily : ((specialFlags & 16) != 0 ? ((specialFlags & 512) != 0 ? (!FontFallback.isHiddenChar(charBuffer[0]) && (charBuffer[0] <= 32 || charBuffer[0] > 255) ? TextFontCache.getFontByName("Droid Sans", this.fontDescriptor.getStyle(), this.fontSize) : this.fontDescriptor.reservedFamily) : (!FontFallback.needsHighAnsiFont(charBuffer[0], specialFlags) ? this.fontDescriptor.normalFamily : this.fontDescriptor.reservedFamily)) : ((specialFlags & 8) != 0 ? this.fontDescriptor.fallbackFont : this.fontDescriptor.normalFamily));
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

                    this.setRenderingHints(false, emphasisDotY, specialFlags);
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
            x = this.adjustBaseline(this.fontSize, x);
        }

        Font chineseFont = null;
        for (int i = charOffset; i < charOffset + length; i++) {
            float[] position = this.offsetPoint(x, y, this.fontSize, decorationType, true);
            float adjustPositionX = position[0];
            float adjustPositionY = position[1];
            charBuffer[0] = ch[i];
            if(chineseFont == null) {
                if(this.antialias) {
                    chineseFont = this.deriveFont(this.fontDescriptor.arabFamily, this.writingMode, true, false);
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

            this.setRenderingHints(false, this.fontSize, specialFlags);
            this.beginRotatedDraw(this.writingMode, adjustPositionX, adjustPositionY, true, false);
            this.drawCharsWithEffects(charBuffer, 0, 1, adjustPositionX, adjustPositionY, emphasisDotWidth, chineseFont, false, 0);
            this.restoreState();
            this.reservedHook(false, this.fontSize, specialFlags);
            this.drawCharEmphasis(charBuffer, 0, 1, adjustPositionX, adjustPositionY, decorationType, emphasisDotWidth, specialFlags, oppositeSplitFactor);
        }
    }

    private int adjustBaseline(int y) {
        if(this.style.rightIndent == 2) {
            y = (int) ((float) y + (float) this.fontMetrics.getDescent() * FontFileParseKit.scriptFactors[1]);
        } else if(this.style.rightIndent == 1) {
            y = (int) ((float) y - (float) this.fontMetrics.getAscent() * FontFileParseKit.scriptFactors[3]);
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
            checkedX = this.adjustBaseline(this.fontSize, x);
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
                    float[] position = this.offsetPoint(checkedX, checkedY, this.fontSize, decorationType, false);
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
                                    ? (FontFallback.isEudcChar(charBuffer[0]) && !FontFileParseKit.hasGlyph(this.fontDescriptor.normalFamily, ch[i])
                                    ? TextFontCache.getFontByName("EUDC", this.fontDescriptor.getStyle(), this.fontSize)
                                    : FontFallback.needsLucidaSans(charBuffer[0])
                                    ? TextFontCache.getFontByName("Lucida Sans", this.fontDescriptor.getStyle(), this.fontSize)
                                    : charBuffer[0] == 8353
                                    ? TextFontCache.getFontByName("Dialog", this.fontDescriptor.getStyle(), this.fontSize)
                                    : FontFallback.isDroidSansRange(charBuffer[0])
                                    ? (FontFallback.alwaysDroidSans(charBuffer[0]) || !FontFileParseKit.hasGlyph(this.fontDescriptor.normalFamily, charBuffer[0])
                                    ? TextFontCache.getFontByName("Droid Sans", this.fontDescriptor.getStyle(), this.fontSize)
                                    : this.fontDescriptor.normalFamily)
                                    : this.fontDescriptor.normalFamily.familyHash == 480737223 && FontFallback.needsPlainDroidSans(charBuffer[0])
                                    && !FontFileParseKit.hasGlyph(this.fontDescriptor.normalFamily, charBuffer[0])
                                    ? TextFontCache.getFontByName("Droid Sans", 0, this.fontSize)
                                    : (specialFlags & 8) != 0 ? this.fontDescriptor.fallbackFont
                                    : (specialFlags & 1) == 0
                                    ? (FontFallback.needsDroidSans(charBuffer[0]) && !FontFileParseKit.hasGlyph(this.fontDescriptor.normalFamily, charBuffer[0])
                                    ? TextFontCache.getFontByName("Droid Sans", this.fontDescriptor.getStyle(), this.fontSize)
                                    : (specialFlags & 256) != 0 ? this.fontDescriptor.asianFamily : this.fontDescriptor.normalFamily)
                                    : FontFallback.needsFallbackFont(charBuffer[0]) && !FontFileParseKit.hasGlyph(this.fontDescriptor.normalFamily, charBuffer[0])
                                    ? TextFontCache.getFontByName("Droid Sans Fallback", this.fontDescriptor.getStyle(), this.fontSize)
                                    : FontFallback.isComplexChar(charBuffer[0]) ? this.fontDescriptor.arabFamily : this.fontDescriptor.normalFamily)
                                    : (specialFlags & 16) != 0
                                    ? (!FontFallback.needsHighAnsiFont(charBuffer[0], specialFlags) ? this.fontDescriptor.normalFamily : this.fontDescriptor.reservedFamily)
                                    : (specialFlags & 8) != 0 ? this.fontDescriptor.fallbackFont : this.fontDescriptor.normalFamily;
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

                    this.setRenderingHints(false, this.fontSize, specialFlags);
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
            y = (int) ((float) y - (float) rotation * (FontFileParseKit.scriptFactors[1] * descent));
        } else if(this.style.rightIndent == 1) {
            y = (int) ((float) rotation * ((float) this.fontMetrics.getAscent() * FontFileParseKit.scriptFactors[3]) + (float) y);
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
            BitmapCanvas bc = ((BitmapPaint) this.bufferHolder).getCanvas();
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

    private void drawOvalShape(int x, int y, int width, int height) {
        this.graphics.drawOval(x, y, width, height);
    }

    // Single passes of the public draws below (drawLine, drawBorderRect, fillPolygon, drawString):
    // each draws once on the wrapped graphics; the public method repeats it in the overlay colour.

    private void drawLineOnce(int x1, int y1, int x2, int y2) {
        this.graphics.drawLine(x1, y1, x2, y2);
    }

    private void paintBorderRect(int x, int y, int width, int height) {
        this.graphics.drawRect(x, y, width, height);
    }

    private void fillPolygonPath(int[] xPoints, int[] yPoints, int nPoints) {
        this.graphics.fillPolygon(xPoints, yPoints, nPoints);
    }

    private void drawStringAtPixel(String str, int x, int y) {
        this.graphics.drawString(str, x, y);
    }

    private void drawAttributedTextAtPixel(AttributedCharacterIterator iterator, int x, int y) {
        this.graphics.drawString(iterator, x, y);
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
                    specialFont = this.fontDescriptor.asianFamily;
                } else if(FontFallback.isEudcChar(ch[i])) {
                    specialFont = TextFontCache.getFontByName("EUDC", this.currentFont.getStyle(), this.currentFont.getSize());
                } else if((specialFlags & 2048) != 0) {
                    specialFont = TextFontCache.getFontByName("Droid Sans Fallback", 0, this.fontSize);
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

            this.setRenderingHints(true, emphasisDotY, specialFlags);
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

    private void fillOvalShape(int x, int y, int width, int height) {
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
            x = this.adjustBaseline(this.fontSize, x);
        }

        Font specialFont = null;
        boolean needUpCaseSpecial = false;
        for (int i = charOffset; i < charOffset + length; i++) {
            float[] emphasisDotWidth2 = this.offsetPoint(x, y, this.fontSize, decorationType, false);
            float checkedX = emphasisDotWidth2[0];
            float checkedY = emphasisDotWidth2[1];
            this.charBuffer[0] = ch[i];
            if(FontFallback.hasVerticalForm(ch[i]) && (byte) (this.writingMode >> 4) != 1 && (byte) (this.writingMode & 15) != 3 && decorationType != 2) {
                this.charBuffer[0] = FontFallback.toVerticalForm(ch[i]);
            }

            if(specialFont == null) {
                Font chosenFont;
                if(this.antialias) {
                    if(FontFallback.isEudcChar(this.charBuffer[0]) && !FontFileParseKit.hasGlyph(this.fontDescriptor.asianFamily, ch[i])) {
                        chosenFont = TextFontCache.getFontByName("EUDC", this.fontDescriptor.getStyle(), this.fontSize);
                    } else if((specialFlags & 32) != 0) {
                        chosenFont = this.fontDescriptor.latinFont;
                    } else if(FontFallback.needsMonospaced(this.charBuffer[0]) && !FontFileParseKit.hasGlyph(this.fontDescriptor.asianFamily, this.charBuffer[0])) {
                        chosenFont = TextFontCache.getFontByName("Monospaced", this.fontDescriptor.getStyle(), this.fontSize);
                    } else if(FontFileParseKit.isVerticalFont(this.fontDescriptor.asianFamily.familyHash)) {
                        if(this.charBuffer[0] == 8594) {
                            this.charBuffer[0] = 8595;
                        } else if(this.charBuffer[0] == 12540) {
                            if(this.fontSize < 16) {
                                checkedX -= 2.0F;
                            } else {
                                checkedX -= (float) (this.fontSize / 8);
                            }
                        }

                        chosenFont = this.fontDescriptor.asianFamily;
                    } else if(FontFallback.isFallbackRange(this.charBuffer[0])) {
                        chosenFont = this.fontDescriptor.asianFamily;
                        if(!FontFileParseKit.hasGlyph(this.fontDescriptor.asianFamily, this.charBuffer[0])) {
                            chosenFont = TextFontCache.getFontByName("Droid Sans Fallback", this.fontDescriptor.getStyle(), this.fontSize);
                        }
                    } else if((specialFlags & 1) == 0) {
                        chosenFont = this.fontDescriptor.asianFamily;
                        if(!FontFileParseKit.hasGlyph(this.fontDescriptor.asianFamily, this.charBuffer[0])) {
                            if(FontFallback.isSymbolChar(this.charBuffer[0])) {
                                chosenFont = TextFontCache.getFontByName(FontNames.SYMBOL_FONT, this.fontDescriptor.getStyle(), this.fontSize);
                            } else {
                                chosenFont = TextFontCache.getFontByName("Droid Sans Fallback", this.fontDescriptor.getStyle(), this.fontSize);
                            }
                        }
                    } else {
                        chosenFont = this.fontDescriptor.asianFamily;
                        if(!FontFileParseKit.hasGlyph(this.fontDescriptor.asianFamily, this.charBuffer[0])) {
                            if(FontFallback.isSymbolChar(this.charBuffer[0])) {
                                chosenFont = TextFontCache.getFontByName(FontNames.SYMBOL_FONT, this.fontDescriptor.getStyle(), this.fontSize);
                            } else {
                                chosenFont = TextFontCache.getFontByName("Droid Sans Fallback", this.fontDescriptor.getStyle(), this.fontSize);
                            }
                        }
                    }

                    needUpCaseSpecial = this.fontDescriptor.asianFamily.familyHash == 1216112;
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
                float[] adjusted = this.adjustPunctuation(checkedX, checkedY, ch[i], this.writingMode, this.fontSize, needUpCaseSpecial);
                checkedX = adjusted[0];
                checkedY = adjusted[1];
            }

            if(this.style.index > 0 && (specialFlags & 128) == 0 && this.charBuffer[0] != 10) {
                int charWith = this.fontMetrics.charWidth(this.charBuffer[0]);
                this.drawGlyph(emphasisDotX, emphasisDotY, this.fontSize, charWith, true, specialFlags, baseResult, true);
            }

            this.setRenderingHints(true, (float) this.fontSize, specialFlags);
            this.beginRotatedDraw(this.writingMode, checkedX, checkedY, true, true);
            this.drawCharsWithEffects(this.charBuffer, 0, 1, checkedX, checkedY, emphasisDotWidth, specialFont, false, 0);
            this.restoreState();
            this.reservedHook(true, (float) this.fontSize, specialFlags);
            this.drawCharsAt(this.charBuffer, 0, 1, emphasisDotX, emphasisDotY, decorationType, emphasisDotWidth, specialFlags, oppositeSplitFactor);
        }

    }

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
            cellWidth *= FontFileParseKit.scriptFactors[0];
        } else if (this.style.rightIndent == 1) {
            cellWidth *= FontFileParseKit.scriptFactors[2];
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
                    this.setColor(Theme.overlayColor);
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
            this.setColor(Theme.overlayColor);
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
        this.drawEmphasis(x, y, h1, kind, wWritingMode, scale);
        if (this.flipped) {
            Color cor = this.getColor();
            this.setColor(Theme.overlayColor);
            this.drawEmphasis(x, y, h1, kind, wWritingMode, scale);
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

    // The float form of drawTextLineSpaced: the decoration line of the current style along count
    // units (drawDecorationLine, the one drawing of that shape).
    public void drawEmphasisMark(float x, float y, int count, boolean vertical, float scale) {
        this.drawDecorationLine(x, y, count, vertical, scale, scale);
        if (this.flipped) {
            Color cor = this.graphics.getColor();
            this.setColor(Theme.overlayColor);
            this.drawDecorationLine(x, y, count, vertical, scale, scale);
            this.graphics.setColor(cor);
        }

    }

    public void drawEmphasisMarkSized(float x, float y, int count, boolean vertical, int type, float scale, float ospace) {
        this.drawDots(x, y, count, vertical, type, scale, ospace);
        if (this.flipped) {
            Color cor = this.getColor();
            this.setColor(Theme.overlayColor);
            this.drawDots(x, y, count, vertical, type, scale, ospace);
            this.setColor(cor);
        }

    }

    public void drawEmphasisMarkFull(float x, float y, int count, boolean vertical, int type, float scale, int style, short left, float space) {
        this.drawSpacedMarks(x, y, count, vertical, type, scale, style, left, space);
        if (this.flipped) {
            Color cor = this.getColor();
            this.setColor(Theme.overlayColor);
            this.drawSpacedMarks(x, y, count, vertical, type, scale, style, left, space);
            this.setColor(cor);
        }

    }

    public void drawDotLineOffset(float x, float y, short left, boolean vertical, float scale) {
        this.drawSideStyle(x, y, left, vertical, scale);
        if (this.flipped) {
            Color cor = this.getColor();
            this.setColor(Theme.overlayColor);
            this.drawSideStyle(x, y, left, vertical, scale);
            this.setColor(cor);
        }

    }

    public void drawDotLine(float x, float y, short style, float scale) {
        this.drawSideMark(x, y, style, scale);
        if (this.flipped) {
            Color cor = this.getColor();
            this.setColor(Theme.overlayColor);
            this.drawSideMark(x, y, style, scale);
            this.setColor(cor);
        }

    }

    public void drawBoxLine(int x, int y, int width, int k) {
        this.fillRectWithBitmap(x, y, width, k);
        if (this.flipped) {
            Color cor = this.getColor();
            this.setColor(Theme.overlayColor);
            this.fillRectWithBitmap(x, y, width, k);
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
        this.drawDecorationLine(x, y, width, vertical, scale, scale);
        if (this.flipped) {
            Color cor = this.graphics.getColor();
            this.setColor(Theme.overlayColor);
            this.drawDecorationLine(x, y, width, vertical, scale, scale);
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
            this.setFontAttrib2((FamilyFont) font);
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
            this.resetRenderMode();
        }

    }

    public void drawDecoratedRun(CharFormat charAttr, float x, float y, float width, float strokeWidth, short px, float scaleFactor) {
        this.drawDecorationSet(charAttr, x, y, width, strokeWidth, px, scaleFactor);
        if (this.flipped) {
            Color cor = this.getColor();
            this.setColor(Theme.overlayColor);
            this.drawDecorationSet(charAttr, x, y, width, strokeWidth, px, scaleFactor);
            this.setColor(cor);
        }

    }

    @Override
    public void setBlock(PoolBlock key) {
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
                this.setColor(Theme.overlayColor);
            } else {
                this.setColor(DirNode.altMarkColor);
            }

            this.drawCharDecorations(chars, limit, baseSize, px, py, height, scale, direction, flags, scaleFactor);
            this.setColor(cor);
        }

    }

    public void drawCharsShadowed(char[] chars, int limit, int baseSize, float x, float y, float width, short height, int scale, float scaleFactor) {
        this.drawCharsScaled(chars, limit, baseSize, x, y, width, height, scale, scaleFactor);
        if (this.flipped) {
            Color cor = this.getColor();
            this.setColor(Theme.overlayColor);
            this.drawCharsScaled(chars, limit, baseSize, x, y, width, height, scale, scaleFactor);
            this.setColor(cor);
        }

    }

    public void drawCharsPositioned(char[] chars, int limit, int stride, float[] xList, float[] yList, float[] widthList, float[] scaleList, short x, int y, boolean z) {
        if (this.flipped) {
            Color cor = this.getColor();
            if (!this.style.bold) {
                this.setColor(Theme.overlayColor);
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
                if (this.graphics instanceof AndroidTextTarget) {
                    Paint p = ((AndroidTextTarget) this.graphics).getAndroidPaint();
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
    public void setIndex(int spacing) {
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
    private boolean highlighted;
    private boolean hollow;
    /**
     * The state of what is drawn now: content of a cell (run type 14), content outside a cell, in the
     * selected region. ParagraphView sets these around drawing a table and puts the previous values
     * back afterwards.
     */
    private boolean cellContent;
    private boolean outsideCell;
    private boolean selectedRegion;

    public boolean isCellContent() {
        return cellContent;
    }

    public void setCellContent(boolean cellContent) {
        this.cellContent = cellContent;
    }

    public boolean isOutsideCell() {
        return outsideCell;
    }

    public void setOutsideCell(boolean outsideCell) {
        this.outsideCell = outsideCell;
    }

    public boolean isSelectedRegion() {
        return selectedRegion;
    }

    public void setSelectedRegion(boolean selectedRegion) {
        this.selectedRegion = selectedRegion;
    }

    /**
     * 绘制装饰线
     */
    public void drawDecoration(float x, float y, short width, float doubleThickness) {
        // Each public draw in this class follows the same pattern. It draws once with the current
        // colour. When the shadow flag is set, it draws the same thing again in
        // Theme.overlayColor and then puts the previous colour back, so callers never see the
        // colour change.
        paintDecoration(x, y, width, doubleThickness);
        if (flipped) {
            Color oldColor = getColor();
            setColor(Theme.overlayColor);
            paintDecoration(x, y, width, doubleThickness);
            setColor(oldColor);
        }
    }

    public void drawDecorationMarked(float x, float y, short width, boolean mark, float doubleThickness) {
        drawMark(x, y, width, mark, doubleThickness);
        if (flipped) {
            Color oldColor = getColor();
            setColor(Theme.overlayColor);
            drawMark(x, y, width, mark, doubleThickness);
            setColor(oldColor);
        }
    }

    public void setAscent(int ascent) {
        this.ascent = ascent;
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
            float lineWidth = scaleSize(fontSize);
            Stroke oldStroke;
            // A custom stroke is installed only for widths above 1. The same condition at the end
            // restores the old stroke, and the later clamp to 1 never lifts a value above 1, so
            // the two checks always agree.
            if (lineWidth > 1.0F) {
                oldStroke = graphics.getStroke();
                StrokeStyle stroke = TextFontCache.getStroke(0, lineWidth, null);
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
        drawCharDecorations(data, offset, length, x, y, width, height, type, index, scale);
        if (flipped) {
            Color oldColor = getColor();
            setColor(Theme.overlayColor);
            drawCharDecorations(data, offset, length, x, y, width, height, type, index, scale);
            setColor(oldColor);
        }
    }

    public Graphics2D getDelegate() {
        return graphics;
    }

    public int getRenderMode() {
        return renderMode;
    }

    public void setRenderMode(int renderMode) {
        this.renderMode = renderMode;
    }

    public void drawBorderRect(int x, int y, int width, int height) {
        paintBorderRect(x, y, width, height);
        if (flipped) {
            Color oldColor = getColor();
            setColor(Theme.overlayColor);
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

    // With a canvas attached the clip is the canvas' (getClipBounds reads it there), so a canvas
    // restore after the caller's save takes it back.
    @Override
    public void clip(Shape2 s) {
        if (!clipEnabled)
            return;
        if (canvas != null && s != null) {
            canvas.clipPath(PathUtils.toAndroidPath(s));
            return;
        }
        graphics.clip(s);
    }

    @Override
    public void clipRect(int x, int y, int width, int height) {
        if (!clipEnabled)
            return;
        if (canvas != null) {
            canvas.clipRect(x, y, x + width, y + height);
            return;
        }
        graphics.clipRect(x, y, width, height);
    }

    /**
     * Whether clip and clipRect narrow the clip. Off while RevisionLayout draws the revisions of
     * shapes anchored in a text box, restored after.
     */
    public boolean isClipEnabled() {
        return this.clipEnabled;
    }

    public void setClipEnabled(boolean enabled) {
        this.clipEnabled = enabled;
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
        DecoratedGraphics drawer = ObjectFactory.getFontFor(g);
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
            setColor(Theme.overlayColor);
            drawShape(s);
            setColor(oldColor);
        }
    }

    @Override
    public void draw3DRect(int x, int y, int width, int height, boolean raised) {
        draw3DBorder(x, y, width, height, raised);
        if (flipped) {
            Color oldColor = getColor();
            setColor(Theme.overlayColor);
            draw3DBorder(x, y, width, height, raised);
            setColor(oldColor);
        }
    }

    @Override
    public void drawArc(int x, int y, int width, int height, int startAngle, int arcAngle) {
        drawArcShape(x, y, width, height, startAngle, arcAngle);
        if (flipped) {
            Color oldColor = getColor();
            setColor(Theme.overlayColor);
            drawArcShape(x, y, width, height, startAngle, arcAngle);
            setColor(oldColor);
        }
    }

    @Override
    public void drawChars(char[] data, int offset, int length, int x, int y) {
        drawTextRun(data, offset, length, x, y);
        if (flipped) {
            Color oldColor = getColor();
            setColor(Theme.overlayColor);
            drawTextRun(data, offset, length, x, y);
            setColor(oldColor);
        }
    }

    @Override
    public void drawGlyphVector(GlyphVector v, float x, float y) {
        drawGlyphs(v, x, y);
        if (flipped) {
            Color oldColor = getColor();
            setColor(Theme.overlayColor);
            drawGlyphs(v, x, y);
            setColor(oldColor);
        }
    }

    @Override
    public void drawImage(BitmapCanvas img, BitmapConverter xform, int obs, int bg) {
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
            setColor(Theme.overlayColor);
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
            setColor(Theme.overlayColor);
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
            setColor(Theme.overlayColor);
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
                    setColor(Theme.overlayColor);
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
            setColor(Theme.overlayColor);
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
                    setColor(Theme.overlayColor);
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
            setColor(Theme.overlayColor);
            drawLineOnce(x1, y1, x2, y2);
            setColor(oldColor);
        }
    }

    @Override
    public void drawOval(int x, int y, int width, int height) {
        drawOvalShape(x, y, width, height);
        if (flipped) {
            Color oldColor = getColor();
            setColor(Theme.overlayColor);
            drawOvalShape(x, y, width, height);
            setColor(oldColor);
        }
    }

    @Override
    public void drawPolygon(int[] xPoints, int[] yPoints, int nPoints) {
        drawPolygonOutline(xPoints, yPoints, nPoints);
        if (flipped) {
            Color oldColor = getColor();
            setColor(Theme.overlayColor);
            drawPolygonOutline(xPoints, yPoints, nPoints);
            setColor(oldColor);
        }
    }

    @Override
    public void drawPolyline(int[] xPoints, int[] yPoints, int nPoints) {
        drawPolylinePath(xPoints, yPoints, nPoints);
        if (flipped) {
            Color oldColor = getColor();
            setColor(Theme.overlayColor);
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
    public void drawRenderableImage(RenderableSource img, AffineTransform xform) {
        graphics.drawRenderableImage(img, xform);
    }

    @Override
    public void drawRenderedImage(RenderedSource img, AffineTransform xform) {
        graphics.drawRenderedImage(img, xform);
    }

    @Override
    public void drawRoundRect(int x, int y, int width, int height, int arcWidth, int arcHeight) {
        drawRoundedRect(x, y, width, height, arcWidth, arcHeight);
        if (flipped) {
            Color oldColor = getColor();
            setColor(Theme.overlayColor);
            drawRoundedRect(x, y, width, height, arcWidth, arcHeight);
            setColor(oldColor);
        }
    }


    @Override
    public void drawString(String str, float x, float y) {
        drawStringAt(str, x, y);
        if (flipped) {
            Color oldColor = getColor();
            setColor(Theme.overlayColor);
            drawStringAt(str, x, y);
            setColor(oldColor);
        }
    }

    @Override
    public void drawString(String str, int x, int y) {
        drawStringAtPixel(str, x, y);
        if (flipped) {
            Color oldColor = getColor();
            setColor(Theme.overlayColor);
            drawStringAtPixel(str, x, y);
            setColor(oldColor);
        }
    }

    @Override
    public void drawString(AttributedCharacterIterator iterator, float x, float y) {
        drawAttributedText(iterator, x, y);
        if (flipped) {
            Color oldColor = getColor();
            setColor(Theme.overlayColor);
            drawAttributedText(iterator, x, y);
            setColor(oldColor);
        }
    }

    @Override
    public void drawString(AttributedCharacterIterator iterator, int x, int y) {
        drawAttributedTextAtPixel(iterator, x, y);
        if (flipped) {
            Color oldColor = getColor();
            setColor(Theme.overlayColor);
            drawAttributedTextAtPixel(iterator, x, y);
            setColor(oldColor);
        }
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

    /**
     * Whether the cells drawn now show their marks (ParagraphView.paint sets it for a top-level
     * table from TableOptions.isMarkEnabled).
     */
    private boolean markEnabled;

    public void setMarkEnabled(boolean enabled) {
        markEnabled = enabled;
    }

    @Override
    public void fill(Shape2 s) {
        fillShape(s);
        if (flipped) {
            Color oldColor = getColor();
            setColor(Theme.overlayColor);
            fillShape(s);
            setColor(oldColor);
        }
    }

    @Override
    public void fill3DRect(int x, int y, int width, int height, boolean raised) {
        fill3DRectangle(x, y, width, height, raised);
        if (flipped) {
            Color oldColor = getColor();
            setColor(Theme.overlayColor);
            fill3DRectangle(x, y, width, height, raised);
            setColor(oldColor);
        }
    }


    @Override
    public void fillArc(int x, int y, int width, int height, int startAngle, int arcAngle) {
        fillArcShape(x, y, width, height, startAngle, arcAngle);
        if (flipped) {
            Color oldColor = getColor();
            setColor(Theme.overlayColor);
            fillArcShape(x, y, width, height, startAngle, arcAngle);
            setColor(oldColor);
        }
    }

    @Override
    public void fillOval(int x, int y, int width, int height) {
        fillOvalShape(x, y, width, height);
        if (flipped) {
            Color oldColor = getColor();
            setColor(Theme.overlayColor);
            fillOvalShape(x, y, width, height);
            setColor(oldColor);
        }
    }

    @Override
    public void fillPolygon(int[] xPoints, int[] yPoints, int nPoints) {
        fillPolygonPath(xPoints, yPoints, nPoints);
        if (flipped) {
            Color oldColor = getColor();
            setColor(Theme.overlayColor);
            fillPolygonPath(xPoints, yPoints, nPoints);
            setColor(oldColor);
        }
    }

    @Override
    public void fillRect(int x, int y, int width, int height) {
        fillRectOrPattern(x, y, width, height);
        if (flipped) {
            Color oldColor = getColor();
            setColor(Theme.overlayColor);
            fillRectOrPattern(x, y, width, height);
            setColor(oldColor);
        }
    }

    @Override
    public void fillRoundRect(int x, int y, int width, int height, int arcWidth, int arcHeight) {
        fillRoundRectangle(x, y, width, height, arcWidth, arcHeight);
        if (flipped) {
            Color oldColor = getColor();
            setColor(Theme.overlayColor);
            fillRoundRectangle(x, y, width, height, arcWidth, arcHeight);
            setColor(oldColor);
        }
    }

    @Override
    public void setFree(boolean b) {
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
    public DeviceConfiguration getDeviceConfiguration() {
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
    public GlyphSource getFontRenderContext() {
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
            ObjectFactory.fontPool.release(this);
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
            drawStrokedPath(0, (StrokeStyle) s);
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
    public Object newInstance() {
        // A blank instance for the pool; no state is copied.
        return new DecoratedGraphics();
    }

    @Override
    public PoolBlock getBlock() {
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

	/** The height of the current font (its metrics' line height). */
	public int getFontHeight() {
		return fontMetrics.getHeight();
	}
}
