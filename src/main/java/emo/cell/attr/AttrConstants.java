package emo.cell.attr;

/**
 * Chart pattern tables for black-and-white output: a series or point index modulo 19 picks the
 * pattern style PatternIcons.createIcon draws (ChartRenderer, the series renderers, ColorUtil and
 * the chart labels read them). Callers draw one or two of the indexes (0 and 1 for fills, 0 and 18
 * for lines) as plain black/white and the others as these patterns.
 * <p>
 * The code gives the styles nowhere: the tables are written empty, sized by their callers' index
 * (modulo 19), so every entry reads pattern style 0 until the values are supplied.
 */
public final class AttrConstants {

    /** Callers index the tables with a series or point index modulo 19. */
    private static final int PATTERN_COUNT = 19;

    /** Series/point fill patterns (ChartSeriesRenderer, ColorUtil.fillShape). */
    public static final int[] patterns = new int[PATTERN_COUNT];
    /** The fill patterns of the reversed (inverted) fills beside {@link #patterns}. */
    public static final int[] reversedPatterns = new int[PATTERN_COUNT];
    /** Point patterns of bubble and point (scatter) series. */
    public static final int[] patternStyles = new int[PATTERN_COUNT];
    /** Line patterns in print preview (ChartRenderer, line series). */
    public static final int[] lightPatterns = new int[PATTERN_COUNT];
    /** Area patterns in print preview (ChartRenderer). */
    public static final int[] darkPatterns = new int[PATTERN_COUNT];
    /** Legend key patterns (ChartLabelLayer). */
    public static final int[] colorPalette = new int[PATTERN_COUNT];
    /** Data label patterns (DataLabelLayer). */
    public static final int[] colorCodes = new int[PATTERN_COUNT];

    private AttrConstants() {
    }
}
