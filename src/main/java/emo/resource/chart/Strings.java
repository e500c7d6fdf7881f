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
}
