/*
 * Measures text for layout, scaling everything from a reference size of 50. The constructor reads
 * ascent, descent, leading and line gap from a GlyphMetrics font file when one exists for the
 * family or its alternate, otherwise from a PaintFontMetrics fallback, and scales them by size /
 * 50. Each char is classified with FontFallback, the class's top four bits pick a width routine,
 * and raw size-50 widths are cached in shared TextFontCache tables. scaleWidth then applies size,
 * script factors, the format's alpha and spacing, and the AWT overrides call all this with the
 * default format and flag 0, truncating to int.
 */
package emo.text.font;

import emo.wp.layout.LayoutStateUpdater;
import com.android.java.awt.Font;
import com.android.java.awt.FontMetrics;

import emo.text.layout.CharFormat;
import emo.text.layout.CharSpacing;

import unnamed.GlyphSource;

public class TextFontMetrics extends FontMetrics
{
	private transient PaintFontMetrics fallbackMetrics;
	private GlyphMetrics fontFile;
	private float ascent, descent, leading, maxAdvance;
	public FamilyFont fontSpec;
	protected Font font;
	public String fontFamily;
	public int style;
	public float size;
	/**
	 * Replaced by the shared FontFileParseKit.scriptFactors array whenever a format with a nonzero
	 * rightIndent is scaled.
	 */
	public float[] scales = new float[4];
	private transient float defaultWidth;
	/**
	 * Negative until getHeightFor first computes ascent + descent + leading.
	 */
	private transient float cachedHeight = -1;

	public TextFontMetrics(FamilyFont fnt)
	{
		this(fnt, null);
	}

	public TextFontMetrics(FamilyFont fnt, GlyphSource glyphSource)
	{
		super(fnt);

		this.fontSpec = fnt;
		this.fontFamily = fontSpec.getFamily();
		this.style = fontSpec.getStyle();
		this.size = fontSpec.getExactSize();
		
		// The reference font is loaded at size 50, the size at which every raw width and metric
		// here is measured.
		if (font == null)
			this.font = TextFontCache.getFontByName(fontFamily, style, 50f);

		if (fallbackMetrics == null)
			this.fallbackMetrics = new PaintFontMetrics(font);
		
		// The alternate family's font file is used only when it is set and differs from the main
		// family.
		if (fnt.altFamily != null && !fnt.altFamily.equals(fnt.family))
			this.fontFile = GlyphMetrics.forFontName(fnt.altFamily);
		else
			this.fontFile = GlyphMetrics.forFontName(fontFamily);
		
		if (fontFile != null)
		{
			// get ascent, descent, leading and max advance from font metrics
			this.ascent = fontFile.getAscent() * fontSpec.size / 50f;
			this.descent = fontFile.getDescent() * fontSpec.size  / 50f;
			this.leading = fontFile.getLeading() * fontSpec.size  / 50f;
			this.maxAdvance = fontFile.getLineGap() * fontSpec.size  / 50f;
			
			this.defaultWidth = fontFile.getStyleWidth(style);
		}
		else
		{
			this.ascent = fallbackMetrics.getAscent() * fontSpec.size  / 50f;
			this.descent = fallbackMetrics.getDescent() * fontSpec.size  / 50f;
			this.leading = fallbackMetrics.getLeading() * fontSpec.size  / 50f;
			this.maxAdvance = fallbackMetrics.getMaxAdvance() * fontSpec.size  / 50f;
		}

		// Marks defaultWidth as not yet computed, so cachedCharWidth measures it on first use.
		resetCache();
	}

	
	// calc glyph width at text size 50 (unscaleWidth) 
	private float rawCharWidth(char ch)
	{
		// Width at size 50. A positive font-file glyph width wins; next comes the font file's
		// default-font width when the alternate family is CJK; last is the Paint fallback, clamped
		// to 0 if negative.
		float width = -1;
		
		// find in font file
		if (fontFile != null)
		{
			width = (fontFile != null) ? fontFile.getCharWidth(ch, style) : -1;
			if (width > 0)
				return width;
		}
		
		// find in default font
		if (fontFile != null && fontSpec.altFamily != null && fontSpec.isAltCjk)
		{ 
			width = fontFile.getDefaultCharWidth(ch, style);
			if (width > 0)
				return width;
		}
		
		// calc width by android paint
		width = fallbackMetrics.charWidth(ch);
		return (width < 0) ? 0 : width;
	}
	
	private float computeCharWidth(char bch, CharFormat ge, int charClass, int flags, int reserved)
	{
		final int ch = bch;
		int realStyle = style;
		// Spaces in bold or bold-italic for the two listed family hashes are cached and measured
		// as regular style.
		if ((ch == ' ' || ch == '\u00a0')
			&& (style == 1 || style == 3) 
			&& (fontSpec.familyHash == 499763907 || fontSpec.familyHash == 63529059))
		{
			realStyle = 0;

		}

		// Rows are picked by bits 16-23 of charClass and cells by bits 0-7. Rows are allocated on
		// demand with the length from charWidthTable and filled with -1, meaning not yet measured.
		float[][] stepWidths = TextFontCache.getCachedArray(fontSpec.familyHash, realStyle);
		int hi = charClass >> 16 & 0xFF;
		if (stepWidths[hi] == null)
		{
			int arrayLen = FontFallback.charWidthTable[hi];
			stepWidths[hi] = new float[arrayLen];
			for (int i = 0; i < arrayLen; i++)
				stepWidths[hi][i] = -1;
		}

		int low = charClass & 0xFF;

		if (stepWidths[hi][low] == -1)
		{
			// Remapping changes only the char measured, not the cache cell. With flag 4, 0x1F
			// becomes 0xF0AC and chars with no bits in 0xF000 move into the 0xF000 block;
			// otherwise 0x1E is measured as a hyphen.
			if (((flags & 4) != 0))
			{
				if (bch == '\u001F')

					bch = '\uF0AC';
				else if ((bch & 0xF000) == 0)

					bch = (char) (0xf000 + bch);
			}
			else if (bch == '\u001E') 

				bch = '-';

			stepWidths[hi][low] = rawCharWidth(bch);

			// An ellipsis is stored 5% narrower, so the reduction is cached and applied once.
			if (bch == '\u2026') 

				stepWidths[hi][low] *= 0.95f;
		}

		float width = stepWidths[hi][low];

		// Bold and bold-italic widths shrink by a factor chosen from the char class, the CJK flag,
		// spaces, the family hash and size, unless the font file reports equal widths.
		if ((style == 1 || style == 3)
			&& (fontFile == null || !fontFile.hasEqualWidths()))
		{
			int classDiff = charClass & 0xF0000000;

			// This is a signed comparison, so classes with the top bit set are negative and go on
			// to the later branches.
			if (classDiff >= 0x50000000)
			{

				if (bch != 12288)
				{

					// Example: a 40-point bold char here, other than 12288, gets 0.948 or 0.975
					// depending on the family's first char; at 12 points it gets 0.968.
					if (size > 30f)
					{
						if (fontFamily.charAt(0) == 21326)

							width *= 0.948f;
						else

							width *= 0.975f;
					}

					else if (size < 15f)

						width *= 0.968f;
					
					else

						width *= 0.975f;  
					
				}
				else
					width *= 0.96f;

			} else if (fontSpec.isCjk) { // Asian

				if (bch == ' ')
				{
					char name0 = fontFamily.charAt(0);
					if (name0 == 21326 || name0 == '\u65B9')
					{ 
						if (size > 30f)
							width *= 0.83f;
						else
							width *= 0.951f;
					}

					else if (fontSpec.familyHash == 746792)

						width *= 0.91f;
					else if (fontSpec.familyHash == 1280674)

						width *= 0.9f;
					else if (fontSpec.familyHash == 845419633) 

						width *= 0.84f;
					else

						width *= 0.93f;
				} 
				
				else if ((fontSpec.familyHash == 1280674 || fontSpec.familyHash == 746792 || fontSpec.familyHash == 661346948))
				{ 
					width *= 0.915f;

				} else {
					width *= 0.951f;
				}

			} else if (bch == ' ' && ((flags & 1) != 0)) {

				if(fontSpec.familyHash == 63529059)
					width *= 0.89f;
				else if(fontSpec.familyHash == -2100942490)
					width *= 0.8f;
				else
					width *= 0.943f;

			}
			else if(fontSpec.familyHash == 63529059)
			{
				if(size < 21f)
					width *= 0.99f;
				
				if(size > 35f && size < 50f)
					width *= 0.94f;
			}
			else if (fontSpec.familyHash == 499763907 || fontSpec.familyHash == 2128322382) 
			{

				if (size < 50f && size > 28f) {
					width *= 0.93f;
				}

			}
			else if (fontSpec.familyHash == -2100942490) 
			{
					width *= 0.925f;
			} 
			else {

				width *= 0.943f;
			}
		}

		// Punctuation then gets spacingBefore again, on top of what scaleWidth adds for
		// non-default formats; the result is clamped at 0.
		width = scaleWidth(width, ge);

		if (ge.spacingBefore != 0) 
		{
			if (LayoutStateUpdater.isClosingPunctuation(bch) || LayoutStateUpdater.isOpeningPunctuationChar(bch))
				width += ge.spacingBefore;
		}
		return width >= 0 ? width : 0;
	}
	
	private float scaleWidth(float width, CharFormat ge)
	{
		// scale width
		width = width * fontSpec.size / 50f;
		
		// apply font extras format
		if (ge != CharFormat.DEFAULT)
		{
			// rightIndent 2 multiplies by scriptFactors[0] and rightIndent 1 by scriptFactors[2].
			// Then width becomes width * alpha + spacingBefore, clamped at 0. Example: raw 25 at
			// size 12 is 6, and with alpha 1 and spacing 0.5 it becomes 6.5.
			int r = ge.rightIndent;
			if (r != 0)
			{
				scales = FontFileParseKit.scriptFactors;
				if (r == 2) width *= scales[0];
				else if (r == 1) width *= scales[2];
			}

			width = width * ge.alpha + ge.spacingBefore;
			
			if (width < 0)
				width = 0;
		}
		return width;
	}
	
	private void resetCache()
	{
		// -2 is the not-computed sentinel that cachedCharWidth checks.
		defaultWidth = -2;
	}

	protected float cachedCharWidth(char ch, CharFormat ge, int flags)
	{
		// check default width by font spec
		if (defaultWidth == -2)
		{
			// One width serves every char routed here, and the first char measured decides it. A
			// char with no glyph in fontSpec fixes it at 1000 size-50 units.
			if (!FontFileParseKit.hasGlyph(fontSpec, ch))
				defaultWidth = 1000;
			else
				defaultWidth = rawCharWidth(ch);
		}
		
		// scale width
		float width = scaleWidth(defaultWidth, ge);
		
		if (ch == '\u3000' && ge.script == 1)
			width *= 0.8f;
		
		// Bold and bold-italic use fixed factors per family hash, with flag bit 1 or size choosing
		// between two; an equal-width font file keeps the full width.
		if (style == 1 || style == 3)
		{
			if (fontSpec.familyHash == 746792)
			{
				if ((flags & 1) != 0)

					width *= 0.948f;
				else

					width *= 0.954f;
			}
			else if (fontSpec.familyHash == 1280674)
			{

				if (size < 22f)
					width *= 0.956;
				else
					width *= 0.95f;
			}
			else if (fontSpec.familyHash == 845309149)
			{

				if (size > 30.0f)
					width *= 0.956;
				else
					width *= 0.970;
			}
			else if (fontFile == null || !fontFile.hasEqualWidths())
			{
				width *= 0.949;
			}				
			else
				width *= 1.000f;
		}
		
		// Added after scaleWidth has already added spacingBefore for non-default formats.
		if (ge.spacingBefore != 0)
			width += ge.spacingBefore;
		
		return width >= 0 ? width : 0;
	}
	
	protected float charWidthAt(char ch, CharFormat ge, int charClass, int flags)
	{
		return computeCharWidth(ch, ge, charClass, flags, -1);
	}

	public float measureChar(char ch, CharFormat ge, boolean compact)
	{
		// A char with any bit in 0xF000 is cut to its low byte before classification, e.g. 0xF041
		// becomes 0x41.
		if ((ch & 0xF000) != 0)
			ch &= 0xFF;
		
		return  glyphWidthIndexed(ch, ge, FontFallback.getCharClass(ch, compact));
	}

	public float measureCharFlags(char ch, CharFormat ge, boolean compact, int flags)
	{
		char c1 = ch;
		// Flag 4 maps two punctuation chars to single-byte codes and other chars with 0xF000 bits
		// to their low byte. Flag 0x200 does the low-byte cut only for 0xF020-0xF0FF.
		if ((flags & 4) != 0)
		{
			if (ch == '\u201A')
				c1 = '\202';
			else if (ch == '\u2013')
				c1 = '\226';
			else if ((ch & 0xF000) != 0)
				c1 = (char) (ch & 0x00FF);
		}
		else if ((flags & 0x200) != 0 && ch >= 0xF020 && ch <= 0xF0FF)
			c1 = (char)(ch & 0x00FF);
		// Scripts 1 and 2 measure the uppercase form.
		if (ge.script == 1 || ge.script == 2)
			c1 = Character.toUpperCase(c1);
		float width;
		int charClass = FontFallback.computeCharClass(c1, compact, flags);

		switch (charClass & 0xf0000000)
		{
  		case 0x00000000:
		case 0x10000000: 

			// Under script 1, a char that was remapped, or a space, is measured at 80%; other
			// chars are measured unchanged.
			if (ch != c1 || c1 == ' ')
			{ 
				if (ge.script == 1)
					width = charWidthAt(c1, ge, charClass, flags) * 0.8f;
				else
					width = charWidthAt(c1, ge, charClass, flags);
			} 
			else			        
				width = charWidthAt(c1, ge, charClass, flags);


			break;

		case 0x30000000:
		case 0x50000000: 

			// Classes 3 and 5 use the cache keyed by family name.
			width = glyphWidthCached(c1, ge, charClass, flags);
			break;

		default:
			width = charWidthAt(c1, ge, charClass, flags);
			break;
		}

		return width;
	}

	public float getSpaceWidth(CharFormat ge)
	{
		// Example: exact size 12 gives 6, or 6.04 in bold. spacingBefore counts twice below, so
		// 0.5 adds 1.0 when alpha is 1.
		float width = fontSpec.getExactSize() / 2;
		if (fontSpec.isBold())
			width += 0.04f;
		
		if (ge != CharFormat.DEFAULT)
		{
			// extras
			int r = ge.rightIndent;
			if (r != 0)
			{
				scales = FontFileParseKit.scriptFactors;
				if (r == 2) width *= scales[0];
				else if (r == 1) width *= scales[2];
			}
			
			// vertical alignment
			if (ge.script == 1)
				width *= 0.8f;
			
			// blank and spacing before
			width = width * ge.alpha + ge.spacingBefore * 2;
			if (width < 0)
				width = 0;
		}
		
		return width;
	}

	public float measureString(String s, CharFormat ge, boolean compact, int flags)
	{
		int length = s.length();
		float tempWidth = 0;
		for (int i = 0; i < length; i++)
			tempWidth += measureCharScaled(s.charAt(i), ge, compact, flags);
		
		return tempWidth;
	}

	public float measureChars(char[] chs, int offset, int count, CharFormat ge, boolean compact, int flags)
	{
		float tempWidth = 0;
		// Reads chs[offset] through chs[offset + count - 1].
		for (int i = offset, end = offset + count; i < end; i++)
			tempWidth += measureCharScaled(chs[i], ge, compact, flags);
		
		return tempWidth;
	}

	public float[] getScales()
	{
		return scales;
	}

    // basic method to return a glyph width by char class
    protected float glyphWidthIndexed(char ch, CharFormat ge, int charClass)
    {
        // Shares the familyHash-keyed cache with computeCharWidth, so either method may fill a
        // cell the other reads.
        float[][] stepWidths = TextFontCache.getCachedArray(fontSpec.familyHash, style);
        int hi = charClass >> 16 & 0xFF;
        if (stepWidths[hi] == null)
        {
        	int arrayLen = FontFallback.charWidthTable[hi];
            stepWidths[hi] = new float[arrayLen];
            for (int i = 0; i < arrayLen; i++)
                stepWidths[hi][i] = -1;
        }
        
        int low = charClass & 0xFF;
        
        // calc width for ch
        if (stepWidths[hi][low] == -1)
        {
        	// make sure <ch> is private area code
            if ((ch & 0xF000) == 0)
            	ch += 0xF000;

            // Chars with no 0xF000 bits were moved into that block first. Only plain bold (style
            // 1) is narrowed, by 0.98 for class 5 and above or 0.943 otherwise, and the cached
            // value includes that factor.
            stepWidths[hi][low] = rawCharWidth(ch);
            // adjust width for bold style
            if (style == 1) 
            {
            	if ((charClass & 0xF0000000) >= 0x50000000)
            		stepWidths[hi][low] *= 0.98f;
                else
                    stepWidths[hi][low] *= 0.943f;
            }
        }
        
        // scale width
        float width =  scaleWidth(stepWidths[hi][low], ge);
        // Punctuation gets spacingBefore again after scaleWidth; here the result is not clamped.
        if (ge.spacingBefore != 0 && (LayoutStateUpdater.isClosingPunctuation(ch) || LayoutStateUpdater.isOpeningPunctuationChar(ch)))
            width += ge.spacingBefore;

        return width;
    }
    
    protected float glyphWidthCached(char ch, CharFormat ge, int charClass, int flags)
    {
        // Keyed by family name and style, with 256-cell rows. Only class-5 chars in plain bold are
        // cached 0.943 narrower.
        float[][] arr = TextFontCache.getCachedArrayByName(fontFamily, style);
        int tableIdx = charClass >> 16 & 0xFF;
        if (arr[tableIdx] == null)
        {
            arr[tableIdx] = new float[0x100];
            for (int i = 0; i < 256; i++) arr[tableIdx][i] = -1;
        }
        
        int arrayIdx = charClass & 0xFF;
        if (arr[tableIdx][arrayIdx] == -1)
        {
            arr[tableIdx][arrayIdx] = rawCharWidth(ch);
            if ((charClass & 0xF0000000) == 0x50000000)
            {
                if (style == 1)
                    arr[tableIdx][arrayIdx] *= 0.943f;
            }
        }
        
        return scaleWidth(arr[tableIdx][arrayIdx], ge);
    }

	public float measureCharStyled(char ch, CharFormat ge, boolean compact, int flags)
	{
		int charClass = FontFallback.computeCharClass(ch, compact, flags);
		float width;
		switch (charClass & 0xf0000000)
		{

		case 0x30000000:
		case 0x50000000: 

			width = glyphWidthCached(ch, ge, charClass, flags);
			break;

		case 0x60000000:

			width = cachedCharWidth(ch, ge, flags);
			// Class 6 in the family named in the check is widened by 1.67.
			if (fontFamily.equals("Droid Sans Mono"))
				width *= 1.67f;

			break;

		case 0x70000000:

			width = computeCharWidth(ch, ge, charClass, flags, 0x70000000);
			break;

		default:

			width = charWidthAt(ch, ge, charClass, flags);
			break;
		}

		return width;
	}

	public float getMaxAdvanceFor(CharFormat ge)
	{
		return maxAdvance;
	}

	public float measureCharAt(char ch, CharFormat ge, boolean compact, int flags)
	{
		return charWidthAt(ch, ge, FontFallback.computeCharClass(ch, compact, flags), flags);
	}

	public float getAscentFor(CharFormat ge)
	{
		// Returns 1 when ascent is not positive, so callers get a positive ascent.
		return ascent > 0 ? ascent : 1;
	}

	public float measureCharScaled(char ch, CharFormat ge, boolean compact, int flags)
	{
		// With flag 4 only the low byte is classified and measured; otherwise scripts 1 and 2 use
		// the uppercase form.
		boolean assumeCorrectWidth = (flags & 4) != 0;
		char c1 = assumeCorrectWidth ? (char)(ch & 0x00FF) : 
							(ge.script != 1 && ge.script != 2) ? ch : Character.toUpperCase(ch);
		float width;
		
		int charClass = FontFallback.computeCharClass(c1, compact, flags);
		switch (charClass & 0xf0000000)
		{
		case 0x00000000:
		case 0x10000000:
		case 0x40000000:
		case 0x70000000:
			// Flag 4 sends classes 0, 1, 4 and 7 through glyphWidthIndexed, skipping the script-1
			// reduction.
			if (assumeCorrectWidth)
			{
				width = glyphWidthIndexed(c1, ge, charClass);
				break;
			}
			if (ge.script == 1)
			{
				// Example under script 1: 'a' becomes 'A' and is measured at 80%, 'A' itself is
				// full width, and a space is always 80%.
				if (c1 == ch && c1 != ' ')
					width = charWidthAt(c1, ge, charClass, flags);
				else
					width = charWidthAt(c1, ge, charClass, flags) * 0.8f;
			}
			else
				width = charWidthAt(c1, ge, charClass, flags);
			
			break;
		
		case 0x20000000:
		case 0x60000000:
			width = cachedCharWidth(c1, ge, flags);
			break;
		
		default:
			// Any other class, including 3 and 5, uses the cache keyed by name.
			width = glyphWidthCached(c1, ge, charClass, flags);
			break;
		}

		return width;
	}

	public float getDescentFor(CharFormat ge)
	{
		return descent > 0 ? descent : 1;
	}

	public float getLeadingFor(CharFormat ge)
	{
		return leading;
	}

	public float getHeightFor(CharFormat ge)
	{
		if (cachedHeight < 0)
			cachedHeight = ascent + descent + leading;
		
		return cachedHeight;
	}

	/** The font's size (the em the ascent, descent and widths above are scaled to). */
	public float getFontSize(CharFormat ge)
	{
		return size;
	}

	public float getGlyphBounds(CharFormat ge)
	{
		// Bounds come from the alternate family, with its CJK flag and hash, when one is set;
		// otherwise from the main family.
		return (fontSpec != null && fontSpec.altFamily != null) ?
				FontFileParseKit.getGlyphBounds(fontSpec.altFamily, fontSpec.isAltCjk, fontSpec.altFamilyHash, size, this, ge)
				: FontFileParseKit.getGlyphBounds(fontFamily, fontSpec.isCjk, fontSpec.familyHash, size, this, ge);
	}

	@Override
	public int charWidth(char ch)
	{
		// The AWT overrides use the default format, FontFallback's compact mode and flag 0,
		// truncating the float result.
		return (int)measureCharScaled(ch, CharFormat.DEFAULT, FontFallback.isCompactMode(), 0);
	}
	
	@Override
	public int charsWidth(char[] res, int start, int len)
	{
		return (int)measureChars(res, start, len, CharFormat.DEFAULT, FontFallback.isCompactMode(), 0);
	}
	
	@Override
	public int getAscent()
	{
		return (int)getAscentFor(CharFormat.DEFAULT);
	}

	@Override
	public int getDescent()
	{
		return (int)getDescentFor(CharFormat.DEFAULT);
	}

	@Override
	public Font getFont()
	{
		return fontSpec;
	}

	@Override
	public int getHeight()
	{
		return (int)getHeightFor(CharFormat.DEFAULT);
	}

	@Override
	public int getLeading()
	{
		return (int)getLeadingFor(CharFormat.DEFAULT);
	}

	@Override
	public int getMaxAdvance()
	{
		// Rounds half up for non-negative values, unlike the truncating getters.
		return (int)(0.5 + maxAdvance);
	}

	@Override
	public int getMaxAscent()
	{
		return getAscent();
	}

	@Override
	public int getMaxDescent()
	{
		return getDescent();
	}

	@Override
	public int stringWidth(String s)
	{
		return (int)measureString(s, CharFormat.DEFAULT, FontFallback.isCompactMode(), 0);
	}

	@Override
	public String toString()
	{
		return getClass().getName() + "[font=" + getFont() + "ascent=" + getAscent() + ", " + "descent=" + getDescent() + ", height=" + getHeight() + "]";
	}
}
