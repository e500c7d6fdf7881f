package emo.resource.chart;

/**
 * Name tables the attribute descriptions read by index. Their texts are given nowhere in the code
 * (no string resource holds them): the entries are empty until they are supplied; each table has
 * the size of the index space its callers read.
 */
public final class Strings {
    private Strings() {
    }

    private static String[] empty(int size) {
        String[] table = new String[size];
        java.util.Arrays.fill(table, "");
        return table;
    }

    /**
     * The shading patterns' names by AttrStyleManager.getShadingIndex (AttrStyleHelper's shading
     * descriptions): 58 entries, the pattern indexes 0 to 57 WordmlStyleParser.parsePattern gives
     * (0 clear, 1 solid, the percentages up to 24, the stripes and crosses 25 to 57).
     */
    public static final String[] SHADING_PATTERNS = empty(58);

    /**
     * The shape types' names by type (HandleFactory.getHandleName): types 0 to 207, the 5xx types
     * (500 upwards) at 203 onwards. Texts given nowhere: empty until supplied.
     */
    public static final String[] SHAPE_TYPE_NAMES = empty(208);

    /**
     * Node indexes CurvePath reads: ids[0] is the node selected when a kind-3 path is turned into a
     * node path (insertPointAt, applyEditAction). The value is given nowhere: 0 (the first node)
     * until supplied; sized by the callers' one index.
     */
    public static final int[] ids = new int[1];

    /**
     * The prompt label TreeLayout.drawCenteredLabel centres in an empty text frame (its comment
     * speaks of 11 characters). The text is given nowhere: empty until supplied.
     */
    public static final String PROMPT_TEXT = "";
}
