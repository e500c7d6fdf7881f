package emo.main;

/**
 * Resource constants of the spreadsheet screens. MDEFAULT_FAMILY: the font families every font list
 * starts with (SystemConfig.getSystemFonts and WPTextAttributeCtl.getSystemFonts take exactly four of
 * them, then the user fonts); the four families the glyph metrics (GlyphMetrics) know.
 */
public class MainSSResourceObjectCons {
	public static final String[] MDEFAULT_FAMILY = {"宋体", "黑体", "楷体", "仿宋"};
}
