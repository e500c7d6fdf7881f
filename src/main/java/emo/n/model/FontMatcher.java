/*
 * Picks a replacement FontSpec when a requested font is not installed. resolve tries, in order, a
 * two-way pairing of four known names, then a _GBK suffix swap for names with a fixed Chinese
 * prefix, then a fallback chosen by whether the first character is a CJK ideograph. firstAvailable
 * takes the first family in TextRun.availableFamilies. Neither method changes its input; results
 * carry charset unicode and the original style.
 */
package emo.n.model;

import emo.common.font.FontNames;
import emo.text.font.FontFileParseKit;

/**字体名称与字体家族名称匹配类*/
public class FontMatcher {

	private static FontMatcher instance;

	/**
	 * Lazily created single instance.
	 */
	public static FontMatcher getInstance() {
		if (instance == null) {
			instance = new FontMatcher();
		}
		return instance;
	}
	
	/** @return the paired name of the given font if that one is available, else null */
	private String resolveAlias(String fontName) {
		// Pairs work both ways: MAIN_FONT maps to its alias and the alias maps back, each only
		// when the partner is in availableFamilies.
		if (FontNames.MAIN_FONT.equals(fontName)) {
			if (TextRun.availableFamilies.contains(FontNames.MAIN_FONT_ALIAS))
				return FontNames.MAIN_FONT_ALIAS;
		} else if (FontNames.SECOND_FONT.equals(fontName)) {
			if (TextRun.availableFamilies.contains(FontNames.SECOND_FONT_ALIAS))
				return FontNames.SECOND_FONT_ALIAS;
		} else if (FontNames.MAIN_FONT_ALIAS.equals(fontName)) {
			if (TextRun.availableFamilies.contains(FontNames.MAIN_FONT))
				return FontNames.MAIN_FONT;
		} else if (FontNames.SECOND_FONT_ALIAS.equals(fontName)) {
			if (TextRun.availableFamilies.contains(FontNames.SECOND_FONT))
				return FontNames.SECOND_FONT;
		}
		return null;
	}

	public FontSpec resolve(FontSpec fontSpec) {
		// fontName must be non-null; when no pairing applies it must also be non-empty, since its
		// first character is read below.
		String fontName = fontSpec.getFontName();
		FontSpec newFontSpec = new FontSpec();
		String resolvedName = resolveAlias(fontName);
		if (resolvedName == null) {
			if (fontName.startsWith("方正")) {
				// A name ending in _GBK tries the name without that suffix, and a name without it
				// tries name + _GBK; only names listed in userFontNames are accepted.
				int gbk = fontName.indexOf("_GBK");
				if(gbk > -1) {
					String temp = fontName.substring(0, gbk);
					resolvedName = FontFileParseKit.userFontNames.contains(temp)?temp:resolvedName;
				} else {
					String gbkDefine = fontName + "_GBK";
					if (FontFileParseKit.userFontNames.contains(gbkDefine)) {
						resolvedName = gbkDefine;
					}
				}
			}
		}
		if (resolvedName != null) {
			newFontSpec.setFontName(resolvedName);
			newFontSpec.setFamilyName(resolvedName);
			newFontSpec.setCharset(FontSpec.CHARSET_UNICODE);
			newFontSpec.setStyle(fontSpec.getStyle());
		} else if (fontName.substring(0, 1).matches("[\u4E00-\u9FA5]")) {
			if(TextRun.availableFamilies.contains("Arial Unicode MS")) {
				newFontSpec.setFontName("Arial Unicode MS");
				newFontSpec.setFamilyName("Arial Unicode MS");
				newFontSpec.setCharset(FontSpec.CHARSET_UNICODE);
				newFontSpec.setStyle(fontSpec.getStyle());
			} else {
				newFontSpec.setFontName(FontNames.CJK_FALLBACK_FONT);
				newFontSpec.setFamilyName(FontNames.CJK_FALLBACK_FONT);
				newFontSpec.setCharset(FontSpec.CHARSET_UNICODE);
				newFontSpec.setStyle(fontSpec.getStyle());
			}
		} else {
			// Every other name falls back to DEFAULT_FONT without checking whether it is
			// available.
			newFontSpec.setFontName(FontNames.DEFAULT_FONT);
			newFontSpec.setFamilyName(FontNames.DEFAULT_FONT);
			newFontSpec.setCharset(FontSpec.CHARSET_UNICODE);
			newFontSpec.setStyle(fontSpec.getStyle());
		}
		return newFontSpec;
	}

	public FontSpec firstAvailable(FontSpec fontSpec) {
		FontSpec newFontSpec = new FontSpec();
		// The first element in the set's sorted order; if it is null, the input spec is returned
		// unchanged.
		Object fontname = TextRun.availableFamilies.first();
		if (fontname != null) {
			newFontSpec.setFontName(fontname.toString());
			newFontSpec.setFamilyName(fontname.toString());
			newFontSpec.setCharset(FontSpec.CHARSET_UNICODE);
			newFontSpec.setStyle(fontSpec.getStyle());
			return newFontSpec;
		}
		return fontSpec;
	}
}
