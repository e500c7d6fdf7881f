/*
 * A Font that keeps its exact float point size, while the superclass gets it rounded to an int. It
 * also records a family name, a CJK flag and a family hash, which switch to a fallback family when
 * one is available. The public constructor resolves the fallback. A fallbackName that differs from
 * name is used if GlyphMetrics reports it available; otherwise its FontFallback alias is tried.
 * Each deriveFont overload builds a new instance from an edited attribute map via the private
 * constructor, then copies the extra fields over, because that constructor leaves them at their
 * defaults. equals and hashCode include the extra fields.
 */
package emo.text.font;

import com.android.java.awt.Font;
import com.android.java.awt.font.TransformAttribute;
import com.android.java.awt.geom.AffineTransform;

import java.awt.font.TextAttribute;
import java.text.AttributedCharacterIterator;
import java.util.Hashtable;
import java.util.Map;

public class FamilyFont extends Font{

	/**
	 * The exact requested size. The superclass gets (int)(size + 0.5), so 10.5 becomes 11 and 10.4
	 * becomes 10.
	 */
	public float size;
	public boolean isCjk;
	public String family;
	/**
	 * Hash of family, or of the fallback family once one is adopted; 0 when the name is null.
	 */
	public int familyHash;
	public boolean isAltCjk;
	public String altFamily;
	public int altFamilyHash;
	/** Whether the pair kerning of the font's file is left out of its widths (ParagraphBlock.measureChar). */
	public boolean fallbackDisabled;

	public FamilyFont(String name, int style, float size, String fallbackName){
		super(name, style, (int)(size + 0.5f));
		// The family field is still null here, so the getFamily override fills it from the
		// superclass name, or else from its default family name.
		family = getFamily();

		if(family == null){
			family = getName();
		}
		this.size = size;
		isCjk =  FontFileParseKit.isCjkFont(family);
		familyHash = family == null ? 0 : family.hashCode();
		// A fallback is considered only when it is non-null and differs from the requested name.
		if(fallbackName != null && !fallbackName.equals(name)){
			if(GlyphMetrics.isAvailable(fallbackName)){
				altFamily = fallbackName;
				isAltCjk = FontFileParseKit.isCjkFont(fallbackName);
				altFamilyHash = fallbackName == null ? 0 : fallbackName.hashCode();
				// Adopting the fallback also replaces familyHash and isCjk, so equality and
				// hashing then follow the fallback's identity.
				familyHash = altFamilyHash;
				isCjk = isAltCjk;

			}else{
				// The alias is tried only after the given name is unavailable. If the alias is
				// also unavailable, the font keeps its own family values.
				fallbackName = FontFallback.getFontAlias(fallbackName);
				if(GlyphMetrics.isAvailable(fallbackName)){
					altFamily = fallbackName;
					isAltCjk = FontFileParseKit.isCjkFont(fallbackName);
					altFamilyHash = fallbackName == null ? 0 : fallbackName.hashCode();
					familyHash = altFamilyHash;
					isCjk = isAltCjk;
				}
			}
		}
	}

	/**
	 * Leaves size, family, the CJK flags and hashes at their defaults, so every caller must copy
	 * them in afterwards.
	 */
	private FamilyFont( Map<? extends AttributedCharacterIterator.Attribute, ?> attributes){
		super(attributes);
	}

	public float getExactSize() {
		return size;
	}

	/**
	 * Builds a new Hashtable from the current map, so the font's own attributes are not changed.
	 */
	private static Hashtable attributesWithSize(float size, Map current) {
        // Create temporary hashtable and add the size to it.
        Hashtable tmp = new Hashtable(current);
        tmp.put(TextAttribute.SIZE, new Float(size));
        return tmp;
    }

    private static Hashtable attributesWithStyle(int style, Map current) {
        // Create temporary hashtable and add the style to it.
        Hashtable tmp = new Hashtable(current);
        // Style bits map to attributes: BOLD sets WEIGHT_BOLD and ITALIC sets POSTURE_OBLIQUE.
        // Absent bits remove them, so style 0 clears both and style 3 sets both.
        if ((style & Font.BOLD) != 0) {
            tmp.put(TextAttribute.WEIGHT, TextAttribute.WEIGHT_BOLD);
        } else {
            tmp.remove(TextAttribute.WEIGHT);
        }
        if ((style & Font.ITALIC) != 0) {
            tmp.put(TextAttribute.POSTURE, TextAttribute.POSTURE_OBLIQUE);
        } else {
            tmp.remove(TextAttribute.POSTURE);
        }
        return tmp;
    }

    private static Hashtable attributesWithTransform(AffineTransform trans, Map current) {
        // Create temporary hashtable and add the transform to it.
        Hashtable tmp = new Hashtable(current);
        tmp.put(TextAttribute.TRANSFORM, new TransformAttribute(trans));
        return tmp;
    }

    @Override
    public Font deriveFont(float size) {
        FamilyFont newFont = new FamilyFont(attributesWithSize(size,  this.getAttributes()));
        // Only the size overloads store the new exact size; the other overloads keep this font's
        // size.
        newFont.size = size;
        newFont.family = family;
        newFont.isCjk = isCjk;
        newFont.familyHash = familyHash;
        newFont.isAltCjk = isAltCjk;
        newFont.altFamilyHash = altFamilyHash;
        newFont.altFamily = altFamily;
        return newFont;
    }

    @Override
    public Font deriveFont(int style) {
        FamilyFont newFont = new FamilyFont(attributesWithStyle(style,  this.getAttributes()));
        newFont.size = size;
        newFont.family = family;
        newFont.isCjk = isCjk;
        newFont.familyHash = familyHash;
        newFont.isAltCjk = isAltCjk;
        newFont.altFamilyHash = altFamilyHash;
        newFont.altFamily = altFamily;
        return newFont;
    }

    @Override
    public Font deriveFont(int style, float size) {
        // Size is applied before style; they touch different keys, so the order does not change
        // the result.
        FamilyFont newFont = new FamilyFont(
                    attributesWithStyle(style,
                                        attributesWithSize(size, this.getAttributes())));
        newFont.size = size;
        newFont.family = family;
        newFont.isCjk = isCjk;
        newFont.familyHash = familyHash;
        newFont.isAltCjk = isAltCjk;
        newFont.altFamilyHash = altFamilyHash;
        newFont.altFamily = altFamily;
        return newFont;
    }

    @Override
    public Font deriveFont(int style, AffineTransform trans) {
        // The transform goes in first and the style is applied on top; the exact size is carried
        // over unchanged.
        FamilyFont newFont = new FamilyFont(attributesWithStyle(style,
                                                    attributesWithTransform(trans,  this.getAttributes())));
        newFont.size = size;
        newFont.family = family;
        newFont.isCjk = isCjk;
        newFont.familyHash = familyHash;
        newFont.isAltCjk = isAltCjk;
        newFont.altFamilyHash = altFamilyHash;
        newFont.altFamily = altFamily;
        return newFont;
    }

    @Override
    public Font deriveFont(AffineTransform trans) {
        FamilyFont newFont = new FamilyFont(attributesWithTransform(trans,  this.getAttributes()));
        newFont.size = size;
        newFont.family = family;
        newFont.isCjk = isCjk;
        newFont.familyHash = familyHash;
        newFont.isAltCjk = isAltCjk;
        newFont.altFamilyHash = altFamilyHash;
        newFont.altFamily = altFamily;
        return newFont;
    }

    @Override
    public Font deriveFont(Map attributes) {
        // Only attributes this font recognizes are taken from the map, and null values are
        // skipped, so the map can add or replace but not remove.
        Hashtable tmp = new Hashtable(getAttributes());
         // Add all recognized attributes to the new set.
         AttributedCharacterIterator.Attribute[] recognized = getAvailableAttributes();
         for (int i=0; i < recognized.length; i++) {
             Object val = attributes.get(recognized[i]);
             if (val != null) {
                 tmp.put(recognized[i], val);
             }
         }
         FamilyFont newFont = new FamilyFont(tmp);
         // The exact size field is copied from this font even when the map carries a SIZE
         // attribute.
         newFont.size = size;
         newFont.family = family;
         newFont.isCjk = isCjk;
         newFont.familyHash = familyHash;
         newFont.isAltCjk = isAltCjk;
         newFont.altFamilyHash = altFamilyHash;
         newFont.altFamily = altFamily;
         return newFont;
    }

    @Override
    public boolean equals(Object rhs) {
    	if (rhs == this) {
    		return true;
    	}
    	if (!(rhs instanceof FamilyFont)) {
    		// A non-FamilyFont falls back to Font's own equality rules.
    		return super.equals(rhs);
    	}
    	FamilyFont fafm = (FamilyFont) rhs;
    	// The fallback family must match, or be absent on both fonts. size must match exactly as
    	// a float.
    	return ((altFamily != null ? altFamily.equals(fafm.altFamily) && isAltCjk == fafm.isAltCjk : fafm.altFamily == null)
    				&& size == fafm.size && isCjk == fafm.isCjk
    			&& familyHash == fafm.familyHash && super.equals(rhs));
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
    }

    @Override
    public Map getAttributes(){
    	return super.getAttributes();
    }

	@Override
	public String getFamily() {
		if (family == null) {
			family = super.getName();
		}
		if (family == null) {
			family = super.getName();
		}
		if (family == null) {
			family = "Droid Sans";
		}
		return family;
	}

	@Override
	public String getName() {
		// Returns Font's protected name field directly, bypassing any name resolution in the
		// superclass getter.
		return name;
	}

	@Override
	public int hashCode() {
		// Mixes in the float bits of the exact size, the CJK flag and familyHash, all of which
		// equals also compares. The name's hash is added only when a fallback family is set.
		int ret = Float.floatToIntBits(size) + 17 * 37;
		ret = ret * 37 + (isCjk ? 1 : 0);
		ret = ret * 37 + familyHash;
        if (altFamily != null) {
			ret = ret * 37 + name.hashCode();
		}
        return ret;
	}

	@Override
	public String toString(){
        // Prints super.size, the rounded integer size, not the exact float size field.
        return "[ family : "
                + family
                + ", style : "
                + style
                + ", size : "
                + super.size
                + " ]";
	}
}
