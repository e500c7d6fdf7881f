package emo.main;

/**
 * Resource constants of the spreadsheet screens. MDEFAULT_FAMILY: the font families every font list
 * starts with (SystemConfig.getSystemFonts and WPTextAttributeCtl.getSystemFonts take exactly four of
 * them, then the user fonts); the four families the glyph metrics (GlyphMetrics) know.
 */
public class MainSSResourceObjectCons {
	public static final String[] MDEFAULT_FAMILY = {"宋体", "黑体", "楷体", "仿宋"};
	/**
	 * Built-in paragraph style names of text documents, as the style table stores them
	 * (WpObjectConst.ALL_STYLES_NAMES_ENG[0], [21], [22], [23]: AttrStyleHelper adds them as the
	 * normal style and the headings of levels 1 to 3); the text panel selects and sends them.
	 */
	public static final String ALL_STYLES_NAMES_ENG_0 = "Normal";
	public static final String ALL_STYLES_NAMES_ENG_21 = "heading 1";
	public static final String ALL_STYLES_NAMES_ENG_22 = "heading 2";
	public static final String ALL_STYLES_NAMES_ENG_23 = "heading 3";
}
