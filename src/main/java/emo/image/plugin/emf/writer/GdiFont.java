/*
 * Turns a Font into the values of an EMF logical font record and caches them. needCreateFont
 * compares a new font with the cached one by name, italic flag, size, and the WIDTH, WEIGHT and
 * TRANSFORM attributes. Only when they differ does it re-parse the font and take a new object
 * index from the shared EMFTag.gdiIndex counter. Sizes, widths and weights pass through the owning
 * EMFGraphics2D's toUnit. A transform that is neither a plain half-scale nor a quarter-turn sets
 * the flag exposed by needTranslate().
 */
package emo.image.plugin.emf.writer;

import com.android.java.awt.Font;
import com.android.java.awt.font.TransformAttribute;
import com.android.java.awt.geom.AffineTransform;

import emo.text.font.FamilyFont;
import emo.text.font.FontFileParseKit;

import java.awt.font.TextAttribute;
import java.util.Map;

/**
 * EMF字体数据结构
 */
public class GdiFont {
    private String fontName;
    private int height;
    private int width;
    /**
     * Both angles are in tenths of a degree, and parserFontStyle sets them to 0, 900 or 2700.
     */
    private int lfOrientation;
    private int lfEscapement;
    private int lfWeight;
    private byte lfQuality;
    private byte lfOutPrecision;
    private byte lfClipPrecision;
    private byte lfPitchAndFamily;
    private boolean isItalic;
    private boolean hasUnderLine;
    private boolean hasStrikeThrough;
    private int charSet;
    private int index;
    private Font font;
    private EMFGraphics2D g2d;

    /**
     * True when the font transform has a translation or goes beyond the recognized half-scale and
     * rotation cases. Such fonts are given no rotation.
     */
    private boolean needTranslate;

    public GdiFont(EMFGraphics2D emfg2d) {
        this.g2d = emfg2d;
    }

    /**
     * 通过字体样式提取并设置字体对象信息
     */
    private void parserFontStyle() {
        if (font == null) {
            // Falls back to a default plain 12-point family font when none was given.
            font = new FamilyFont("永中宋体", 0, 12.0F, null);
        }
        EMFTag.gdiIndex++;
        index = EMFTag.gdiIndex;
        Map attrMap = font.getAttributes();
        Object object = attrMap.get(TextAttribute.TRANSFORM);
        AffineTransform transform = object != null ? ((TransformAttribute) object).getTransform() : null;
        double scale = 1.0, shearX = 0, shearY = 0, tx = 0, ty = 0, scaleX = 1, scaleY = 1;
        needTranslate = false;
        int rotation = 0;
        if (transform != null && !transform.isIdentity()) {
            scaleX = transform.getScaleX();
            scaleY = transform.getScaleY();
            shearX = transform.getShearX();
            shearY = transform.getShearY();
            tx = transform.getTranslateX();
            ty = transform.getTranslateY();
            // Any translation rules out the simpler cases below.
            if (tx != 0 || ty != 0) {
                needTranslate = true;
            } else {
                if (shearX == 0 && shearY == 0 && scaleX == 0.5 && scaleY == 0.5) {
                    scale = 0.5;
                } else if (scaleX == 0.0 && scaleY == 0.0 && shearX == -shearY) { //顺时针旋转
                    rotation = shearX > 0 ? 900 : 2700;
                    scale = Math.abs(shearX);
                } else {
                    needTranslate = true;
                }
            }
        }
        fontName = font.getFontName(); //字体名
        height = g2d.toUnit(scale * font.getSize2D());
        object = attrMap.get(TextAttribute.WIDTH);
        if (object == null) {
            // A missing WIDTH attribute counts as 1.0, so the width is toUnit(scale).
            width = g2d.toUnit(scale);
        } else {
            width = g2d.toUnit(scale * ((Float) object).floatValue());
        }
        lfEscapement = needTranslate ? 0 : rotation;  //字符转义角度（角度 * 10）
        lfOrientation = lfEscapement;  //字符基线旋转角度（角度 * 10）
        object = attrMap.get(TextAttribute.WEIGHT);
        if (object == null) {
            // A missing WEIGHT counts as 1.0. A WEIGHT of 2.0 at scale 1 gives toUnit(40).
            lfWeight = g2d.toUnit(scale * 20.0);
        } else {
            lfWeight = g2d.toUnit(scale * ((Float) object).floatValue() * 20.0);//0-999,EMF格式规范上说，0标识默认粗细
        }
        isItalic = font.isItalic();
        hasUnderLine = false;
        hasStrikeThrough = false;
        // Font names that FontFileParseKit reports as CJK get character set 134; all others get 0.
        charSet = FontFileParseKit.isCjkFont(fontName) ? 134 : 0;
        lfOutPrecision = 0;
        lfClipPrecision = 0;
        lfQuality = 4;
        lfPitchAndFamily = 0;
    }

    protected int getCharSet() {
        return charSet;
    }

    protected String getFontName() {
        return fontName;
    }

    protected int getHeight() {
        return height;
    }

    protected int getIndex() {
        return index;
    }

    protected byte getLfClipPrecision() {
        return lfClipPrecision;
    }

    protected int getLfEscapement() {
        return lfEscapement;
    }

    protected int getLfOrientation() {
        return lfOrientation;
    }

    protected byte getLfOutPrecision() {
        return lfOutPrecision;
    }

    protected byte getLfPitchAndFamily() {
        return lfPitchAndFamily;
    }

    protected byte getLfQuality() {
        return lfQuality;
    }

    protected int getLfWeight() {
        return lfWeight;
    }

    protected int getWidth() {
        return width;
    }

    protected boolean hasStrikeThrough() {
        return hasStrikeThrough;
    }

    protected boolean hasUnderLine() {
        return hasUnderLine;
    }

    protected boolean isItalic() {
        return isItalic;
    }

    protected boolean needCreateFont(Font font) {
        boolean need = true;
        // A null argument or no cached font makes the fonts count as different. A null argument
        // then makes parserFontStyle use the default font.
        boolean same = this.font != null && font != null && this.font.getFontName().equals(font.getFontName()) && this.font.isItalic() == font.isItalic() && this.font.getSize2D() == font.getSize2D();
        if (same) {
            Map attrMap1 = this.font.getAttributes();
            Map attrMap2 = font.getAttributes();
            Object object1 = attrMap1.get(TextAttribute.WIDTH);
            Object object2 = attrMap2.get(TextAttribute.WIDTH);
            // A font without a WIDTH attribute never matches, so such a font is re-parsed, and
            // takes a new index, on every call.
            same = object1 != null && object2 != null && ((Float) object1).floatValue() == ((Float) object2).floatValue();
            if (same) {
                object1 = attrMap1.get(TextAttribute.WEIGHT);
                object2 = attrMap2.get(TextAttribute.WEIGHT);
                same = object1 != null && object2 != null && ((Float) object1).floatValue() == ((Float) object2).floatValue();
                if (same) {
                    // Reached only when both fonts carry WIDTH and WEIGHT; a missing TRANSFORM on
                    // either font also counts as different.
                    object1 = attrMap1.get(TextAttribute.TRANSFORM);
                    object2 = attrMap2.get(TextAttribute.TRANSFORM);
                    AffineTransform transform1 = object1 != null ? ((TransformAttribute) object1).getTransform() : null;
                    AffineTransform transform2 = object2 != null ? ((TransformAttribute) object2).getTransform() : null;
                    same = transform1 != null && transform2 != null
                            && transform1.getScaleX() == transform2.getScaleX()
                            && transform1.getScaleY() == transform2.getScaleY()
                            && transform1.getShearX() == transform2.getShearX()
                            && transform1.getShearY() == transform2.getShearY()
                            && transform1.getTranslateX() == transform2.getTranslateX()
                            && transform1.getTranslateY() == transform2.getTranslateY();
                    if (same) {
                        need = false;
                    }
                }
            }
        }


        if (need) {
            // The new font replaces the cached one before parsing because parserFontStyle reads
            // the field.
            this.font = font;
            parserFontStyle();
        }
        return need;
    }

    protected boolean needTranslate() {
        return needTranslate;
    }
}
