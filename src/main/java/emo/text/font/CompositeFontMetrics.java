/*
 * Measures text for a CompositeFont using one TextFontMetrics per family (normal, Asian, Arab,
 * reserved), fetched from TextFontCache once in the constructor. Ascent, descent, height, leading
 * and max advance come from the normal family, and Asian and Arab variants are exposed separately.
 * A character's width comes from measureCharResolved. It maps the character first, then asks
 * FontFallback for a class whose top four bits choose the family metrics that measure it.
 * measureString and measureChars sum those widths. The int FontMetrics overrides call the float
 * versions with CharFormat.DEFAULT and FontFallback's compact mode, then truncate.
 */
package emo.text.font;

import com.android.java.awt.Font;
import com.android.java.awt.FontMetrics;
import emo.text.layout.CharFormat;

public class CompositeFontMetrics extends FontMetrics{

	public TextFontMetrics normalMetrics;
	public TextFontMetrics asianMetrics;
	public TextFontMetrics arabMetrics;
	public TextFontMetrics reservedMetrics;

	public CompositeFontMetrics(CompositeFont font){
		 super(font);

		 // Each family's metrics are looked up once here and reused by every measuring call.
		 normalMetrics = TextFontCache.getFontInfo(font.normalFamily);
		 asianMetrics = TextFontCache.getFontInfo(font.asianFamily);
		 arabMetrics = TextFontCache.getFontInfo(font.arabFamily);
		 reservedMetrics = TextFontCache.getFontInfo(font.reservedFamily);
	}

	public float getLeadingFor(CharFormat gaphicsAttr){
		return normalMetrics.getLeadingFor(gaphicsAttr);
	}

	public float getAscentFor(CharFormat gaphicsAttr){
		return normalMetrics.getAscentFor(gaphicsAttr);
	}

	public float getDescentFor(CharFormat gaphicsAttr){
		return normalMetrics.getDescentFor(gaphicsAttr);
	}

	public float getHeightFor(CharFormat gaphicsAttr){
		return normalMetrics.getHeightFor(gaphicsAttr);
	}

	public float getMaxAdvanceFor(CharFormat gaphicsAttr){
		return normalMetrics.getMaxAdvanceFor(gaphicsAttr);
	}

	public Font getNormalFont(){
		return normalMetrics.getFont();
	}

	public Font getAsianFont(){
		return asianMetrics.getFont();
	}

	public Font getArabFont(){
		return arabMetrics.getFont();
	}

	public Font getReservedFont(){
		return reservedMetrics.getFont();
	}

	@Override
	public int charWidth( char c ) {
		// Truncates the float width, so 7.9 gives 7. Flag word 0 takes the script-based path, not
		// symbol folding.
		return (int)measureCharResolved(c, CharFormat.DEFAULT, FontFallback.isCompactMode(), 0);
	}

	public float measureCharResolved(char c, CharFormat format,
			boolean compact, int f) {
		char resolved;
		// With flag bit 0x10 or 0x4, characters whose top four bits are 15 (U+F000 to U+FFFF) fold
		// to their low byte, e.g. U+F041 becomes U+0041.
		if (((f & 0x10) != 0) || ((f & 0x4) != 0)) {
			if ((c >> 12) == 15)
				resolved = (char) (c & 0xFF);
			else
				resolved = c;
		} else {
			// Scripts 1 and 2 measure the upper-case form, so 'a' becomes 'A' and resolved then
			// differs from c.
			if ((format.script == 1) || (format.script == 2))
				resolved = Character.toUpperCase(c);
			else
				resolved = c;
		}
		// The class is computed from the mapped character, so folded or upper-cased characters are
		// classed as their mapped form.
		int catClass = FontFallback.computeCharClass(resolved, compact, f);
		float width = 0.0F;

		// The top four bits of the character class select the metrics to use.
		switch (catClass & 0xF0000000) {
			case 0:
			case 0x10000000:
				// Bit 0x10 overrides the character test and sends classes 0 and 0x1 to the
				// reserved metrics.
				if ((f & 0x10) != 0) {
					width = reservedMetrics.glyphWidthIndexed(resolved,
							format, catClass);
				} else if ((c != resolved) || (resolved == ' ')) {
					// Under script 1, an upper-cased character or a space is measured at 80
					// percent, e.g. 10.0 becomes 8.0. Other scripts measure it at full width.
					if (format.script == 1) {
						width = normalMetrics.charWidthAt(resolved,
								format, catClass, f) * 0.8F;
					} else {
						width = normalMetrics.charWidthAt(resolved,
								format, catClass, f);
					}
				} else {
					width = normalMetrics.charWidthAt(resolved, format,
							catClass, f);
				}
				break;
			// Class 0x3 uses cached glyph widths, from the reserved metrics when bit 0x10 is set
			// and from the normal metrics otherwise.
			case 0x30000000:
				if ((f & 0x10) != 0) {
					width = reservedMetrics.glyphWidthCached(resolved, format, catClass, f);
				} else {
					width = normalMetrics.glyphWidthCached(resolved, format, catClass, f);
				}
				break;
			// Class 0x4 is the only one measured by the Arab metrics.
			case 0x40000000:
				width = arabMetrics.charWidthAt(resolved, format, catClass, f);
				break;
			// Classes 0x5, 0x6 and 0x7 all go to the Asian metrics, each through a different width
			// lookup.
			case 0x50000000:
				width = asianMetrics.glyphWidthCached(resolved, format, catClass, f);
				break;
			case 0x60000000:
				width = asianMetrics.cachedCharWidth(resolved, format, f);
				break;
			case 0x70000000:
				width = asianMetrics.charWidthAt(resolved, format, catClass, f);
				break;
			// Any other top nibble, including 0x2 and 0x8 through 0xF (negative ints), falls back
			// to the normal metrics' cached width.
			default:
				width = normalMetrics.cachedCharWidth(resolved, format, f);
				break;
		}
		return width;
	}

	public float measureChar(char c, CharFormat attr, boolean compact){
		// Delegates entirely to the reserved metrics, whatever the character.
		return reservedMetrics.measureChar(c, attr, compact);
	}

	public float measureCharFlags(char c, CharFormat attr,
			boolean compact, int flags) {
		// Bit 0x100 is tested first, so it wins when both 0x100 and 0x200 are set.
		if ((flags & 0x100) != 0) {
			return asianMetrics.measureCharFlags(c, attr, compact, flags);
		} else if ((flags & 0x200) != 0) {
			// Under 0x200, U+0100 to U+01FF go to the reserved metrics. U+F020 to U+F0FF are
			// folded to their low byte on the normal metrics, e.g. U+F0A7 is measured as U+00A7.
			if ((c > '\u00FF') && (c <= '\u01FF')) {
				return reservedMetrics.measureCharFlags(c, attr, compact, flags);
			} else if ((c < '\uF020') || (c > '\uF0FF')) {
				return normalMetrics.measureCharFlags(c, attr, compact, flags);
			} else {
				return normalMetrics.measureCharFlags(
						(char) (c & 0xFF), attr, compact, flags);
			}
		} else {
			return normalMetrics.measureCharFlags(c, attr, compact, flags);
		}
	}

    public float measureCharFallback(char c, CharFormat attr,
            boolean compact, int flags) {
    	// Only with bit 0x200, and only when the Asian font file lacks a glyph for c, does the
    	// width come from the cached metrics of the named fallback font at the Asian style and
    	// size.
    	if ((flags & 0x200) != 0
    			&& !FontFileParseKit.hasGlyph(asianMetrics.fontFamily, asianMetrics.style, c)) {
    		TextFontMetrics tfm = TextFontCache.getFontInfoByName("Droid Sans Fallback", asianMetrics.style, asianMetrics.size);
    		return tfm.measureCharStyled(c, attr, compact, flags);
    	}
    	return asianMetrics.measureCharStyled(c, attr, compact, flags);
    }

    public float measureCharAt(char c, CharFormat attr, boolean compact, int flags) {
    	return arabMetrics.measureCharAt(c, attr, compact, flags);
    }

	/**
	 * Sums per-character widths without rounding; an empty string gives 0.
	 */
	public float measureString(String str, CharFormat attr, boolean compact, int flags) {
		int length = str.length();
		float width = 0.0F;

		for (int i = 0; i < length; i++) {
			char c = str.charAt(i);
			width += measureCharResolved(c, attr, compact, flags);
		}
		return width;
	}

	public float measureChars(char[] ca, int off, int len,
			CharFormat attr, boolean compact, int flags) {
		int length = off + len;
		int l = ca.length;
		float width = 0.0F;
		// The end is clamped to the array, so off 3 and len 10 on an 8-char array measure indices
		// 3 to 7. An off at or past the end gives 0, but a negative off is not clamped.
		length = length <= l ? length : l;
		for (int i = off; i < length; i++) {
			char c = ca[i];
			width += measureCharResolved(c, attr, compact, flags);
		}
		return width;
	}

	@Override
	public int charsWidth( char str[], int off, int len ) {

		// Truncates once on the total, not per character, so fractional widths accumulate before
		// the cut.
		return (int)measureChars(str, off, len, CharFormat.DEFAULT, FontFallback.isCompactMode(), 0);
	}

	public float getAsianHeightFor(CharFormat gaphicsAttr){
		return asianMetrics.getHeightFor(gaphicsAttr);
	}

	public float getAsianAscentFor(CharFormat gaphicsAttr){
		return asianMetrics.getAscentFor(gaphicsAttr);
	}

	public float getArabHeightFor(CharFormat gaphicsAttr){
		return arabMetrics.getHeightFor(gaphicsAttr);
	}

	public float getArabAscentFor(CharFormat gaphicsAttr){
		return arabMetrics.getAscentFor(gaphicsAttr);
	}
	public float getNormalExtraLeadingFor(CharFormat gaphicsAttr){
		float normalExtraLeading;
		// Extra leading is glyph bounds minus line height, clamped at zero: bounds 14.5 and height
		// 12 give 2.5, while bounds 11 gives 0.
		normalExtraLeading = normalMetrics.getGlyphBounds(gaphicsAttr) - normalMetrics.getHeightFor(gaphicsAttr)
		;
		return normalExtraLeading >= 0.0F ? normalExtraLeading : 0.0F;
	}

	public float getAsianExtraLeadingFor(CharFormat gaphicsAttr){
		float asianExtraleading;
		// Same computation as the normal family, using the Asian metrics.
		asianExtraleading =asianMetrics.getGlyphBounds(gaphicsAttr) - asianMetrics.getHeightFor(gaphicsAttr)
		;
		return asianExtraleading >= 0.0F ? asianExtraleading : 0.0F;
	}

	@Override
	public int getAscent() {
		// The int overrides here use CharFormat.DEFAULT and drop the fraction.
		return (int)getAscentFor(CharFormat.DEFAULT);
	}

	@Override
	public int getDescent() {
		return (int)getDescentFor(CharFormat.DEFAULT);
	}

	@Override
	public int getHeight() {
		return (int)getHeightFor(CharFormat.DEFAULT);
	}

	@Override
	public int getLeading() {
		return (int)getLeadingFor(CharFormat.DEFAULT);
	}

	@Override
	public int getMaxAdvance() {
		return (int)getMaxAdvanceFor(CharFormat.DEFAULT);
	}

	@Override
	public int[] getWidths() {
		// Only the normal family's width table is returned, so Asian, Arab or reserved glyph
		// widths are not reflected.
		return normalMetrics.getWidths();
	}

	@Override
	public int stringWidth( String str ) {
		return (int)measureString(str, CharFormat.DEFAULT, FontFallback.isCompactMode(), 0);
	}

	@Override
	public String toString() {
		  // getFont is the CompositeFont passed to the constructor, printed beside the Asian
		  // family font.
		  return getClass().getName() + "[font1=" + getFont() + "font2=" + getAsianFont() + "ascent="
          + getAscent() + ", descent=" + getDescent() + ", height="
          + getHeight() + "]";
	}

}
