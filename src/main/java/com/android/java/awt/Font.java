package com.android.java.awt;

import com.android.java.awt.font.TransformAttribute;
import com.android.java.awt.geom.AffineTransform;

import java.awt.font.TextAttribute;
import java.text.AttributedCharacterIterator;
import java.util.Hashtable;
import java.util.Map;

/**
 * A font by name, style (PLAIN, BOLD, ITALIC bits) and point size, with its text attributes
 * (family, weight, posture, size, transform). Drawing maps it to an Android Typeface.
 */
public class Font {

    public static final int PLAIN = 0;
    public static final int BOLD = 1;
    public static final int ITALIC = 2;

    private static final AttributedCharacterIterator.Attribute[] RECOGNIZED = {
        TextAttribute.FAMILY, TextAttribute.WEIGHT, TextAttribute.POSTURE, TextAttribute.SIZE,
        TextAttribute.TRANSFORM, TextAttribute.WIDTH,
    };

    protected String name;
    protected int style;
    protected int size;
    protected float pointSize;
    private Hashtable<Object, Object> attributes;

    public Font(String name, int style, int size) {
        this.name = name != null ? name : "Default";
        this.style = (style & ~0x03) == 0 ? style : 0;
        this.size = size;
        this.pointSize = size;
    }

    public Font(Map<? extends AttributedCharacterIterator.Attribute, ?> attributes) {
        this.name = "Default";
        this.pointSize = 12f;
        Hashtable<Object, Object> a = new Hashtable<>();
        if (attributes != null) {
            for (Map.Entry<? extends AttributedCharacterIterator.Attribute, ?> e : attributes.entrySet()) {
                if (e.getValue() != null) {
                    a.put(e.getKey(), e.getValue());
                }
            }
        }
        Object family = a.get(TextAttribute.FAMILY);
        if (family instanceof String) {
            name = (String) family;
        }
        Object weight = a.get(TextAttribute.WEIGHT);
        if (weight instanceof Float && ((Float) weight) >= TextAttribute.WEIGHT_BOLD) {
            style |= BOLD;
        }
        Object posture = a.get(TextAttribute.POSTURE);
        if (posture instanceof Float && ((Float) posture) >= TextAttribute.POSTURE_OBLIQUE) {
            style |= ITALIC;
        }
        Object sz = a.get(TextAttribute.SIZE);
        if (sz instanceof Number) {
            pointSize = ((Number) sz).floatValue();
        }
        size = (int) (pointSize + 0.5);
        this.attributes = a;
    }

    /** All attributes of this font: family, weight, posture, size, plus any given ones. */
    public Map<Object, Object> getAttributes() {
        Hashtable<Object, Object> a = attributes != null ? new Hashtable<>(attributes) : new Hashtable<>();
        a.put(TextAttribute.FAMILY, name);
        a.put(TextAttribute.WEIGHT, isBold() ? TextAttribute.WEIGHT_BOLD : TextAttribute.WEIGHT_REGULAR);
        a.put(TextAttribute.POSTURE, isItalic() ? TextAttribute.POSTURE_OBLIQUE : TextAttribute.POSTURE_REGULAR);
        a.put(TextAttribute.SIZE, Float.valueOf(pointSize));
        return a;
    }

    public AttributedCharacterIterator.Attribute[] getAvailableAttributes() {
        return RECOGNIZED.clone();
    }

    public AffineTransform getTransform() {
        Object t = attributes != null ? attributes.get(TextAttribute.TRANSFORM) : null;
        return t instanceof TransformAttribute ? ((TransformAttribute) t).getTransform() : new AffineTransform();
    }

    public boolean isTransformed() {
        return !getTransform().isIdentity();
    }

    public String getName() {
        return name;
    }

    public String getFontName() {
        return name;
    }

    public String getFamily() {
        return name;
    }

    public int getStyle() {
        return style;
    }

    public int getSize() {
        return size;
    }

    public float getSize2D() {
        return pointSize;
    }

    public boolean isPlain() {
        return style == 0;
    }

    public boolean isBold() {
        return (style & BOLD) != 0;
    }

    public boolean isItalic() {
        return (style & ITALIC) != 0;
    }

    private Hashtable<AttributedCharacterIterator.Attribute, Object> copyAttributes() {
        Hashtable<AttributedCharacterIterator.Attribute, Object> t = new Hashtable<>();
        for (Map.Entry<Object, Object> e : getAttributes().entrySet()) {
            if (e.getKey() instanceof AttributedCharacterIterator.Attribute) {
                t.put((AttributedCharacterIterator.Attribute) e.getKey(), e.getValue());
            }
        }
        return t;
    }

    public Font deriveFont(float size) {
        Hashtable<AttributedCharacterIterator.Attribute, Object> t = copyAttributes();
        t.put(TextAttribute.SIZE, Float.valueOf(size));
        return new Font(t);
    }

    public Font deriveFont(int style) {
        Hashtable<AttributedCharacterIterator.Attribute, Object> t = copyAttributes();
        t.put(TextAttribute.WEIGHT, (style & BOLD) != 0 ? TextAttribute.WEIGHT_BOLD : TextAttribute.WEIGHT_REGULAR);
        t.put(TextAttribute.POSTURE, (style & ITALIC) != 0 ? TextAttribute.POSTURE_OBLIQUE : TextAttribute.POSTURE_REGULAR);
        return new Font(t);
    }

    public Font deriveFont(int style, float size) {
        return deriveFont(style).deriveFont(size);
    }

    public Font deriveFont(AffineTransform trans) {
        Hashtable<AttributedCharacterIterator.Attribute, Object> t = copyAttributes();
        t.put(TextAttribute.TRANSFORM, new TransformAttribute(trans));
        return new Font(t);
    }

    public Font deriveFont(int style, AffineTransform trans) {
        return deriveFont(style).deriveFont(trans);
    }

    public Font deriveFont(Map<? extends AttributedCharacterIterator.Attribute, ?> attributes) {
        Hashtable<AttributedCharacterIterator.Attribute, Object> t = copyAttributes();
        for (AttributedCharacterIterator.Attribute key : RECOGNIZED) {
            Object v = attributes.get(key);
            if (v != null) {
                t.put(key, v);
            }
        }
        return new Font(t);
    }

    /**
     * The logical bounds of the string in this font: from the baseline origin, its advance width
     * and the font's ascent (above, so y is negative) plus descent, as FontMetrics measures them.
     */
    public unnamed.Bounds getStringBounds(String str, unnamed.GlyphSource frc) {
        FontMetrics metrics = new FontMetrics(this);
        int ascent = metrics.getAscent();
        return new unnamed.Bounds.Insets2(0, -ascent, metrics.stringWidth(str), ascent + metrics.getDescent());
    }

    public unnamed.GlyphVector createGlyphVector(unnamed.GlyphSource frc, String str) {
        return new unnamed.GlyphVector(this, str);
    }

    public unnamed.GlyphVector createGlyphVector(unnamed.GlyphSource frc, char[] chars) {
        return new unnamed.GlyphVector(this, new String(chars));
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof Font)) {
            return false;
        }
        Font f = (Font) obj;
        return pointSize == f.pointSize && style == f.style && name.equals(f.name)
                && getTransform().equals(f.getTransform());
    }

    @Override
    public int hashCode() {
        return name.hashCode() ^ style ^ Float.floatToIntBits(pointSize);
    }

    @Override
    public String toString() {
        return getClass().getName() + "[family=" + getFamily() + ",name=" + name + ",style=" + style
                + ",size=" + size + "]";
    }
}
