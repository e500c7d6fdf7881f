package emo.common.constants.tables;

/**
 * Name tables of the file formats: the values that the OOXML readers and writers look up or
 * write by index (transitions, views, underline/strike/caps kinds, alignments, number format
 * codes, date formats of the fields ...).
 *
 * The sizes come from the callers (the indexes they use or the ranges they check). Where the
 * callers fix both the size and the schema type of the values (the DrawingML text attributes
 * u, strike, cap, fontAlgn, the tab algn and the level paragraph properties), the entries are
 * that type's values in schema order. The texts of the other tables are given nowhere in the
 * code: their entries are empty (lookups find nothing, writers write an empty value) until the
 * texts are supplied; the lookup-only tables are empty.
 */
public final class ConstTables {

	private ConstTables() {
	}

	private static String[] empty(int size) {
		String[] a = new String[size];
		java.util.Arrays.fill(a, "");
		return a;
	}

	/** Hex digits, for writing a byte as two characters. */
	public static final char[] hexDigits = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D',
			'E', 'F'};

	// DrawingML run and paragraph attributes (sizes checked by PresentationWriter)

	/** ST_TextUnderlineType, 18 kinds. */
	public static final String[] UNDERLINES = {"none", "words", "sng", "dbl", "heavy", "dotted", "dottedHeavy", "dash",
			"dashHeavy", "dashLong", "dashLongHeavy", "dotDash", "dotDashHeavy", "dotDotDash", "dotDotDashHeavy",
			"wavy", "wavyHeavy", "wavyDbl"};

	/** ST_TextStrikeType, 3 kinds. */
	public static final String[] STRIKES = {"noStrike", "sngStrike", "dblStrike"};

	/** ST_TextCapsType, 3 kinds. */
	public static final String[] CAPS = {"none", "small", "all"};

	/** ST_TextFontAlignType, 5 kinds. */
	public static final String[] FONT_ALIGNS = {"auto", "t", "ctr", "base", "b"};

	/** ST_TextTabAlignType, 4 kinds. */
	public static final String[] TAB_ALIGNS = {"l", "ctr", "r", "dec"};

	/** The level paragraph properties of a list style, levels 1 to 9. */
	public static final String[] LEVEL_PPR = {"lvl1pPr", "lvl2pPr", "lvl3pPr", "lvl4pPr", "lvl5pPr", "lvl6pPr",
			"lvl7pPr", "lvl8pPr", "lvl9pPr"};

	/** Paragraph alignments 0..4. Texts not given in the code. */
	public static final String[] PARA_ALIGNS = empty(5);

	// presentation

	/** The transition elements by index 0..20. Texts not given in the code. */
	public static final String[] TRANSITIONS = empty(21);

	/** The transition directions by index 0..8. Texts not given in the code. */
	public static final String[] TRANSITION_DIRS = empty(9);

	/** The last views 0..4 of the view properties. Texts not given in the code. */
	public static final String[] VIEW_NAMES = empty(5);

	// diagrams

	/** The layout node types 0..5. Texts not given in the code. */
	public static final String[] TYPES = empty(6);

	/** The connection types 0..2. Texts not given in the code. */
	public static final String[] CONNECTION_TYPES = empty(3);

	/** Node, shape and text names of the diagram layouts and their codes (lookups). */
	public static final String[] nodeNames = {};
	public static final int[] nodeCodes = {};
	public static final String[] shapeNames = {};
	public static final int[] shapeCodes = {};
	public static final String[] textNames = {};
	public static final int[] textCodes = {};

	// word processing

	/** Border styles (lookup). */
	public static final String[] BORDER_STYLES = {};

	/** Underline types of the word processing runs (lookup). */
	public static final String[] UNDERLINE_TYPES = {};

	/** Page number formats and chapter separators (lookups). */
	public static final String[] PAGE_NUMBER_FORMATS = {};
	public static final String[] CHAPTER_SEPARATORS = {};

	/** The text of an empty leaf element. */
	public static final char[] EMPTY_LEAF = {};

	/** Date and time field formats by type: Chinese (PRC 0..11, Taiwan 0..8), Japanese and others 0..12. Texts not given in the code. */
	public static final String[] zhCnDateTimeFormats = empty(12);
	public static final String[] zhTwDateTimeFormats = empty(9);
	public static final String[] jaDateTimeFormats = empty(13);
	public static final String[] defaultDateTimeFormats = empty(13);

	// spreadsheet formats

	/** Number format codes 0..40. Texts not given in the code. */
	public static final String[] formatCodes = empty(41);

	/** The built-in number formats 0..59. Texts not given in the code. */
	public static final String[] builtInFormats = empty(60);

	/** Format keywords (lookup). */
	public static final String[] formatKeys = {};

	/** Fill pattern names by pattern 0..24. Texts not given in the code. */
	public static final String[] patternNames = empty(25);

	/** Colour names and their values, paired by index (lookup). */
	public static final String[] colorNameKeys = {};
	public static final String[] colorNameValues = {};
}
