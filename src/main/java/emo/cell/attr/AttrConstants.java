package emo.cell.attr;

/**
 * Constants of the cell and object attributes. The default texts CellAttrUtil falls back on for
 * the name (key 125), caption (126) and text (128) of an object without its own are given nowhere
 * in the code (no string resource holds them): each is empty until they are supplied.
 */
public final class AttrConstants {

	private AttrConstants() {
	}

	public static final String DEFAULT_NAME = "";
	public static final String DEFAULT_CAPTION = "";
	public static final String DEFAULT_TEXT = "";

	/**
	 * The pattern styles (PatternIcons.createIcon) of the 19 series fills a chart cycles through
	 * in black-and-white preview, by index % 19. Two orders stand in the callers: patterns, where
	 * entry 0 is black and entry 1 white (the chart and series renderers, ColorUtil.getDefaultFill;
	 * the preview fills of bubbles, points and data labels), and reversedPatterns, where entry 0 is
	 * white and entry 18 black (light fills, lines and reversed series). The styles are given
	 * nowhere in the code: both tables hold the 19 entries their callers index, all 0, until they
	 * are supplied.
	 */
	public static final int[] patterns = new int[19];
	public static final int[] reversedPatterns = new int[19];
}
