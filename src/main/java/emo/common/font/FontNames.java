package emo.common.font;

import emo.ebeans.Theme;

/**
 * Font names FontMatcher resolves a requested font to. MAIN_FONT and SECOND_FONT are paired with
 * an alias each (the same font under its other name): a requested name whose pair is installed
 * is replaced by the pair. The four names are given nowhere in the code: empty until supplied
 * (an empty pair matches no requested font). The fallbacks are the theme's fonts.
 */
public final class FontNames {
	public static final String MAIN_FONT = "";
	public static final String MAIN_FONT_ALIAS = "";
	public static final String SECOND_FONT = "";
	public static final String SECOND_FONT_ALIAS = "";

	/** The font a name outside the CJK range falls back to. */
	public static final String DEFAULT_FONT = Theme.defaultFontName;

	/** The font a CJK name falls back to when no unicode font is installed. */
	public static final String CJK_FALLBACK_FONT = Theme.primaryFontName;

	/**
	 * The font DecoratedGraphics draws a symbol character in (FontFallback.isSymbolChar) when the
	 * East Asian font has no glyph for it. Its name is given nowhere in the code: empty until
	 * supplied (an empty family draws in the system's default typeface).
	 */
	public static final String SYMBOL_FONT = "";

	private FontNames() {
	}
}
