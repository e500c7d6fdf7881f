package emo.fc.convert;

/**
 * The keywords of the Word 2003 XML and UOF formats that the readers compare attribute values with
 * (alignments, line, border, shadow and picture kinds, number formats, field marks ...). Their
 * texts are given nowhere in the code: the tables read at fixed indexes have the size those
 * indexes need and empty entries, the tables that are only searched are empty, until the
 * keywords are supplied.
 */
public final class KeywordTables {
    private KeywordTables() {
    }

    private static String[] empty(int size) {
        String[] table = new String[size];
        java.util.Arrays.fill(table, "");
        return table;
    }

    /** Searched by its callers; no entry is given in the code. */
    public static final String[] alignKeywords = empty(0);

    /** Searched by its callers; no entry is given in the code. */
    public static final String[] ARROW_HEADS = empty(0);

    /** Searched by its callers; no entry is given in the code. */
    public static final String[] BEVEL_TYPES = empty(0);

    /** 2 entries (the indexes its callers use). */
    public static final String[] booleanValues = empty(2);

    /** Searched by its callers; no entry is given in the code. */
    public static final String[] CAPS_TYPES = empty(0);

    /** Searched by its callers; no entry is given in the code. */
    public static final String[] DRAFT_LINE_TYPES = empty(0);

    /** Searched by its callers; no entry is given in the code. */
    public static final String[] DRAFT_PAPER_FORMATS = empty(0);

    /** Searched by its callers; no entry is given in the code. */
    public static final String[] DRAFT_PAPER_TYPES = empty(0);

    /** Searched by its callers; no entry is given in the code. */
    public static final String[] EMPHASIS_TYPES = empty(0);

    /** 1 entries (the indexes its callers use). */
    public static final String[] ENDNOTE_POSITIONS = empty(1);

    /** Searched by its callers; no entry is given in the code. */
    public static final String[] FILL_TYPES = empty(0);

    /** Searched by its callers; no entry is given in the code. */
    public static final String[] fillTypes = empty(0);

    /** Searched by its callers; no entry is given in the code. */
    public static final String[] flipTypes = empty(0);

    /** Searched by its callers; no entry is given in the code. */
    public static final String[] FONT_SCALES = empty(0);

    /** Searched by its callers; no entry is given in the code. */
    public static final String[] FOOTNOTE_POSITIONS = empty(0);

    /** Searched by its callers; no entry is given in the code. */
    public static final String[] GRADIENT_STYLES = empty(0);

    /** Searched by its callers; no entry is given in the code. */
    public static final String[] GRID_TYPES = empty(0);

    /** Searched by its callers; no entry is given in the code. */
    public static final String[] hRefPointKeywords = empty(0);

    /** Searched by its callers; no entry is given in the code. */
    public static final String[] hRelativeToKeywords = empty(0);

    /** 7 entries (the indexes its callers use). */
    public static final String[] KEYWORD_GROUPS = empty(7);

    /** 9 entries (the indexes its callers use). */
    public static final String[] KEYWORD_VALUES = empty(9);

    /** Searched by its callers; no entry is given in the code. */
    public static final String[] KUO_HAO_TYPES = empty(0);

    /** 3 entries (the indexes its callers use). */
    public static final String[] LAYOUT_MODES = empty(3);

    /** Searched by its callers; no entry is given in the code. */
    public static final String[] LINE_CAPS = empty(0);

    /** Searched by its callers; no entry is given in the code. */
    public static final String[] LINE_JOINS = empty(0);

    /** Searched by its callers; no entry is given in the code. */
    public static final String[] LINE_NUMBER_TYPES = empty(0);

    /** Searched by its callers; no entry is given in the code. */
    public static final String[] LINE_STYLES = empty(0);

    /** 4 entries (the indexes its callers use). */
    public static final String[] lineTypes = empty(4);

    /** 4 entries (the indexes its callers use). */
    public static final String[] markTypes = empty(4);

    /** Searched by its callers; no entry is given in the code. */
    public static final String[] MATERIAL_CODES = empty(0);

    /** 1 entries (the indexes its callers use). */
    public static final String[] mimeTypes = empty(1);

    /** Searched by its callers; no entry is given in the code. */
    public static final String[] NOTE_NUMBERING_TYPES = empty(0);

    /** Searched by its callers; no entry is given in the code. */
    public static final String[] NUMBER_ALIGNMENTS = empty(0);

    /** 20 entries (the indexes its callers use). */
    public static final String[] NUMBER_FORMATS = empty(20);

    /** Searched by its callers; no entry is given in the code. */
    public static final String[] PAGE_NUMBER_SEPARATORS = empty(0);

    /** Searched by its callers; no entry is given in the code. */
    public static final String[] PARA_ALIGNS = empty(0);

    /** 5 entries (the indexes its callers use). */
    public static final String[] PATTERN_KEYS = empty(5);

    /** Searched by its callers; no entry is given in the code. */
    public static final String[] PICTURE_KINDS = empty(0);

    /** 4 entries (the indexes its callers use). */
    public static final String[] PICTURE_MODES = empty(4);

    /** Searched by its callers; no entry is given in the code. */
    public static final String[] PROTECT_TYPES = empty(0);

    /** 3 entries (the indexes its callers use). */
    public static final String[] RELIEF_TYPES = empty(3);

    /** Searched by its callers; no entry is given in the code. */
    public static final String[] SCRIPT_TYPES = empty(0);

    /** Searched by its callers; no entry is given in the code. */
    public static final String[] SECTION_TYPES = empty(0);

    /**
     * The type names of a custom metadata property (DocumentXmlReader: an index 0..3, anything else
     * taken as 0). Searched by its callers; no entry is given in the code.
     */
    public static final String[] PROPERTY_TYPES = empty(0);

    /**
     * The type a custom property is stored with for each of those 4 indexes (SheetUtils.addCustomProperty's
     * type). 4 entries (the indexes its callers use); no entry is given in the code.
     */
    public static final String[] PROPERTY_TYPE_VALUES = empty(4);

    /** Searched by its callers; no entry is given in the code. */
    public static final String[] SHADE_PRESETS = empty(0);

    /** Searched by its callers; no entry is given in the code. */
    public static final String[] SHADE_TYPES = empty(0);

    /** 2 entries (the indexes its callers use). */
    public static final String[] SHADOW_KIND_A = empty(2);

    /** 4 entries (the indexes its callers use). */
    public static final String[] SHADOW_KIND_B = empty(4);

    /** Searched by its callers; no entry is given in the code. */
    public static final String[] shadowTypes = empty(0);

    /** Searched by its callers; no entry is given in the code. */
    public static final String[] STRIKE_TYPES = empty(0);

    /** Searched by its callers; no entry is given in the code. */
    public static final String[] strokeTypes = empty(0);

    /** 1 entries (the indexes its callers use). */
    public static final String[] STYLE_TYPES = empty(1);

    /** Searched by its callers; no entry is given in the code. */
    public static final String[] SUFFIX_TYPES = empty(0);

    /** Searched by its callers; no entry is given in the code. */
    public static final String[] tabTypeKeywords = empty(0);

    /** Searched by its callers; no entry is given in the code. */
    public static final String[] TEXT_ALIGNS = empty(0);

    /** Searched by its callers; no entry is given in the code. */
    public static final String[] TEXT_DIRECTIONS = empty(0);

    /** Searched by its callers; no entry is given in the code. */
    public static final String[] VERTICAL_ALIGN_TYPES = empty(0);

    /** Searched by its callers; no entry is given in the code. */
    public static final String[] VERTICAL_ALIGNMENTS = empty(0);

    /** Searched by its callers; no entry is given in the code. */
    public static final String[] vRefPointKeywords = empty(0);

    /** Searched by its callers; no entry is given in the code. */
    public static final String[] vRelativeToKeywords = empty(0);
}
