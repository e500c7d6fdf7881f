package app.strings;

/**
 * Attribute values of DrawingML shape properties that the package writers give by the model's
 * codes.
 */
public final class OoxTables {

    private OoxTables() {
    }

    /** Compound line kinds by the line's compound code 0..4 (ST_CompoundLine). */
    public static final String[] COMPOUND_TYPES = {"sng", "dbl", "thickThin", "thinThick", "tri"};

    /**
     * Preset dashes by the line's dash code 0..7 as the VML reader gives the codes (parseDashType: 0
     * solid, 1 round dot, 2 square dot, 3 dash, 4 dash-dot, 5 long dash, 6 long dash-dot, 7 long
     * dash-dot-dot); the pptx reader looks a prstDash up here for its code.
     */
    public static final String[] DASH_PRESETS = {"solid", "sysDot", "sysDash", "dash", "dashDot", "lgDash",
            "lgDashDot", "lgDashDotDot"};

    /**
     * Text anchors of a body (ST_TextAnchoringType) in name order: the writer takes 4 for the text
     * box alignment 0 (top), 1 for 1 (middle), 0 for 2 (bottom).
     */
    public static final String[] TEXT_ANCHORS = {"b", "ctr", "dist", "just", "t"};

    /** Text directions of a body by the shape's text direction 0..4 (ST_TextVerticalType; 4 east Asian). */
    public static final String[] TEXT_VERTICALS = {"horz", "vert", "vert270", "wordArtVert", "eaVert",
            "mongolianVert", "wordArtVertRtl"};

    /**
     * Line ends (ST_LineEndType) by the line's arrow code 1..5, index code - 1: the codes are the
     * VML reader's (VmlShapeParser.parseArrowType: 1 block, 2 open, 3 classic, 4 diamond, 5 oval),
     * each given as its DrawingML counterpart.
     */
    public static final String[] ARROW_TYPES = {"triangle", "arrow", "stealth", "diamond", "oval"};

    /** Wrapping of a body: 0 none, 1 square (word wrap on). */
    public static final String[] TEXT_WRAPS = {"none", "square"};

    /**
     * Preset patterns (pattFill prst) by the fill's pattern code 0..47 (the codes TableCellUtils.toBorderCode
     * takes); the pptx reader looks a prst up here for its code (ShapeFill.getPatternIndex), the writers
     * index it directly. The names by code appear nowhere in the code: written empty until supplied (an
     * empty entry writes no pattFill).
     */
    public static final String[] PATTERN_PRESETS = new String[48];

    /**
     * Preset geometries (prstGeom prst) of the shape types 0..23; the names by type appear nowhere in the
     * code: written empty until supplied (an empty entry writes "rect").
     */
    public static final String[] BASIC_PRESETS = new String[24];

    /** Preset geometries of the shape types 32..135, index type - 32; empty as BASIC_PRESETS. */
    public static final String[] EXTENDED_PRESETS = new String[104];

    /** Preset geometries of the shape types 176..188, index type - 176; empty as BASIC_PRESETS. */
    public static final String[] EXTRA_PRESETS = new String[13];
}
