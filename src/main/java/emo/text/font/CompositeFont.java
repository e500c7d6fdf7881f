/*
 * Bundles six fonts into one: a normal, an Asian, an Arab and a reserved family, plus a Latin and
 * a fallback font. It reports itself to the Font superclass with the normal family's name, style
 * and integer size. Every deriveFont overload applies the same change to all six parts and builds
 * a new CompositeFont from the results, so the parts stay in step. equals and hashCode look only
 * at the four families, and equals also checks styleId. CompositeFontMetrics reads the four
 * families to measure text.
 */
package emo.text.font;

import com.android.java.awt.Font;
import com.android.java.awt.geom.AffineTransform;

import java.util.Map;

public class CompositeFont extends Font{

	public FamilyFont normalFamily;
	public FamilyFont asianFamily;
	public FamilyFont arabFamily;
	public FamilyFont reservedFamily;
	public Font latinFont;
	public Font fallbackFont;
	/**
	 * Compared by equals but not mixed into hashCode, so fonts that differ only here share a hash
	 * code. A font built by any deriveFont starts with 0.
	 */
	public int styleId;
	/**
	 * The faces DecoratedGraphics.drawGlyphRun draws a glyph run in while it draws with this font
	 * set: the normal family, and the normal family made bold.
	 */
	public Font regularFont;
	public Font boldFont;
	/**
	 * Family name cache, set from the normal family's name. getFamily falls back to the superclass
	 * name when it is null.
	 */
	String family;

	public CompositeFont(FamilyFont normalFamily, FamilyFont asianFamily,
			FamilyFont arabFamily, FamilyFont reservedFamily, Font latinFont, Font fallbackFont) {

		// Must come first in the constructor. It dereferences normalFamily, so a null normal
		// family throws here. getSize is Font's rounded integer size, not FamilyFont's exact float
		// size.
		super( normalFamily.getName(), normalFamily.getStyle(), normalFamily.getSize());
		family = normalFamily.getName();
		this.normalFamily = normalFamily;
		this.asianFamily = asianFamily;
		this.arabFamily = arabFamily;
		this.reservedFamily = reservedFamily;
		this.latinFont = latinFont;
		this.fallbackFont = fallbackFont;
		this.regularFont = normalFamily;
		// A normal family that is already bold is reused as is. Otherwise BOLD is OR-ed into its
		// style so italic survives: ITALIC (2) | BOLD (1) gives 3.
		this.boldFont = normalFamily.isBold() ? normalFamily : normalFamily.deriveFont(normalFamily.getStyle() | Font.BOLD);
	}

	public Font getAsianFamily() {
		return asianFamily;
	}

	@Override
	public Font deriveFont(float size) {

		// All six parts must be non-null. The casts hold because FamilyFont's deriveFont overloads
		// return FamilyFont instances.
		FamilyFont tempNormal = (FamilyFont) normalFamily.deriveFont(size);
		FamilyFont tempAsian = (FamilyFont) asianFamily.deriveFont(size);
		FamilyFont tempArab = (FamilyFont) arabFamily.deriveFont(size);
		FamilyFont tempReserved = (FamilyFont) reservedFamily.deriveFont(size);
		Font tempLatin = (Font) latinFont.deriveFont(size);
		Font tempFallback = (Font) fallbackFont.deriveFont(size);

		// The new composite recomputes family, regularFont and boldFont from the derived normal
		// family.
		return new CompositeFont(tempNormal, tempAsian, tempArab, tempReserved, tempLatin, tempFallback);
	}

	@Override
	public Font deriveFont(int style) {
		// Same pattern as the size overload, with the style replaced in all six parts.
		FamilyFont tempNormal = (FamilyFont) normalFamily.deriveFont(style);
		FamilyFont tempAsian = (FamilyFont) asianFamily.deriveFont(style);
		FamilyFont tempArab = (FamilyFont) arabFamily.deriveFont(style);
		FamilyFont tempReserved = (FamilyFont) reservedFamily.deriveFont(style);
		Font tempLatin = (Font) latinFont.deriveFont(style);
		Font tempFallback = (Font) fallbackFont.deriveFont(style);

		return new CompositeFont(tempNormal, tempAsian, tempArab, tempReserved, tempLatin, tempFallback);
	}

	@Override
	public Font deriveFont(int style, float size) {
		FamilyFont tempNormal = (FamilyFont) normalFamily.deriveFont(style, size);
		FamilyFont tempAsian = (FamilyFont) asianFamily.deriveFont(style, size);
		FamilyFont tempArab = (FamilyFont) arabFamily.deriveFont(style, size);
		FamilyFont tempReserved = (FamilyFont) reservedFamily.deriveFont(style, size);
		Font tempLatin = (Font) latinFont.deriveFont(style, size);
		Font tempFallback = (Font) fallbackFont.deriveFont(style, size);

		return new CompositeFont(tempNormal, tempAsian, tempArab, tempReserved, tempLatin, tempFallback);
	}

	@Override
	public Font deriveFont(int style, AffineTransform trans) {
		// The transform and the style both go to every part, so mixed-script runs are skewed or
		// scaled alike.
		FamilyFont tempNormal = (FamilyFont) normalFamily.deriveFont(style, trans);
		FamilyFont tempAsian = (FamilyFont) asianFamily.deriveFont(style, trans);
		FamilyFont tempArab = (FamilyFont) arabFamily.deriveFont(style, trans);
		FamilyFont tempReserved = (FamilyFont) reservedFamily.deriveFont(style, trans);
		Font tempLatin = (Font) latinFont.deriveFont(style, trans);
		Font tempFallback = (Font) fallbackFont.deriveFont(style, trans);

		return new CompositeFont(tempNormal, tempAsian, tempArab, tempReserved, tempLatin, tempFallback);
	}

	@Override
	public Font deriveFont(AffineTransform trans) {
		FamilyFont tempNormal = (FamilyFont) normalFamily.deriveFont(trans);
		FamilyFont tempAsian = (FamilyFont) asianFamily.deriveFont(trans);
		FamilyFont tempArab = (FamilyFont) arabFamily.deriveFont(trans);
		FamilyFont tempReserved = (FamilyFont) reservedFamily.deriveFont(trans);
		Font tempLatin = (Font) latinFont.deriveFont(trans);
		Font tempFallback = (Font) fallbackFont.deriveFont(trans);

		return new CompositeFont(tempNormal, tempAsian, tempArab, tempReserved, tempLatin, tempFallback);
	}

	@Override
	public Font deriveFont(Map attributes) {
		// Each part applies the map by its own rules. FamilyFont keeps only attributes it
		// recognizes.
		FamilyFont tempNormal = (FamilyFont) normalFamily.deriveFont(attributes);
		FamilyFont tempAsian = (FamilyFont) asianFamily.deriveFont(attributes);
		FamilyFont tempArab = (FamilyFont) arabFamily.deriveFont(attributes);
		FamilyFont tempReserved = (FamilyFont) reservedFamily.deriveFont(attributes);
		Font tempLatin = (Font) latinFont.deriveFont(attributes);
		Font tempFallback = (Font) fallbackFont.deriveFont(attributes);

		return new CompositeFont(tempNormal, tempAsian, tempArab, tempReserved, tempLatin, tempFallback);
	}

	@Override
	public boolean equals(Object rhs) {
		if (rhs == this) {
            return true;
       }
        // Any non-composite, including a plain FamilyFont, is unequal, even one equal to
        // normalFamily.
        if (!(rhs instanceof CompositeFont)) {
            return false;
        }
		CompositeFont comfont = (CompositeFont) rhs;
		// latinFont and fallbackFont take no part, so composites that differ only in those compare
		// equal.
		return ((comfont.normalFamily.equals(normalFamily)
				&& comfont.asianFamily.equals(asianFamily)
				&& comfont.arabFamily.equals(arabFamily)
				&& comfont.reservedFamily.equals(reservedFamily)) && comfont.styleId == styleId);
	}

	@Override
	public String getFamily() {
		if (family == null) {
			family = super.getName();
		}
		return family;
	}

	@Override
	public int hashCode() {
		// Chains the four family hashes with multiplier 37 from a seed of 17 * 37, in the same
		// order equals compares them. This keeps equal composites on equal hash codes.
		return (((normalFamily.hashCode() + 17 * 37) * 37 + asianFamily.hashCode()) * 37 + arabFamily.hashCode()) * 37 + reservedFamily.hashCode();
	}

	@Override
	public String toString() {
		// The capacity of 10 is only an initial size; the buffer grows as the four family strings
		// are appended.
		return (new StringBuffer(10).append("normalFaimly: ")
				.append(normalFamily.toString()).append("      asianFamily: ")
				.append(asianFamily.toString()).append("      arabFamily: ")
				.append(arabFamily.toString()).append("      reservedFamily: ")
				.append(reservedFamily.toString())).toString();

	}
}
