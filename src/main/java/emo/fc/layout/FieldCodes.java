package emo.fc.layout;

import com.android.java.awt.Color;

/**
 * Code tables of the word (.doc) reader and writer: the colour index of the format, the field
 * marks the reader puts in the text, the units, and the sprm codes the writer needs.
 */
public final class FieldCodes {

    private FieldCodes() {
    }

    /**
     * The format's colour index (an ico): entry 0 is "auto" (no colour), 1..16 the sixteen fixed
     * colours of the word format. Read by the shading, border, colour and highlight records and
     * searched by SheetFormatUtils.paletteIndexOf (16 down to 1) when written.
     */
    public static final Color[] palette = {
        null,
        new Color(0x00, 0x00, 0x00), new Color(0x00, 0x00, 0xFF), new Color(0x00, 0xFF, 0xFF),
        new Color(0x00, 0xFF, 0x00), new Color(0xFF, 0x00, 0xFF), new Color(0xFF, 0x00, 0x00),
        new Color(0xFF, 0xFF, 0x00), new Color(0xFF, 0xFF, 0xFF), new Color(0x00, 0x00, 0x80),
        new Color(0x00, 0x80, 0x80), new Color(0x00, 0x80, 0x00), new Color(0x80, 0x00, 0x80),
        new Color(0x80, 0x00, 0x00), new Color(0x80, 0x80, 0x00), new Color(0x80, 0x80, 0x80),
        new Color(0xC0, 0xC0, 0xC0)
    };

    /** Points a twip (the files count lengths in twips, the model in points: value / 20). */
    public static final float twipsPerUnit = 1.0F / 20.0F;
    /** The same factor as the writer divides by it (model points back to twips). */
    public static final float lengthUnit = twipsPerUnit;
    /** The same factor as the docx reader uses it (frame spacing in twips to points). */
    public static final float TWIP_SCALE = twipsPerUnit;

    /**
     * The marks a field stands under in the model's text (CharRun turns the file's 0x13, 0x14 and
     * 0x15 into them; FieldHandler inserts the same three).
     */
    public static final char[] beginMark = {'{'};
    public static final char[] separatorMark = {'|'};
    public static final char[] endMark = {'}'};
    /**
     * The visible character put after the separator of an empty field of types 55 and 98. The code
     * gives no value for it.
     */
    public static final char[] placeholderMark = {' '};

    /**
     * The vowels with the four pinyin tone marks, four a vowel in tone order: the readers take
     * (index % 4 + 1) as the tone of a ruby text.
     */
    public static final char[] pinyinChars = {
        '\u0101', '\u00E1', '\u01CE', '\u00E0',
        '\u0113', '\u00E9', '\u011B', '\u00E8',
        '\u012B', '\u00ED', '\u01D0', '\u00EC',
        '\u014D', '\u00F3', '\u01D2', '\u00F2',
        '\u016B', '\u00FA', '\u01D4', '\u00F9',
        '\u01D6', '\u01D8', '\u01DA', '\u01DC'
    };
    /** The same vowels as the xml reader searches them. */
    public static final char[] markedChars = pinyinChars;

    /**
     * The page number format strings of the model, by the index the readers give (the .doc
     * reader's number format 0..4 as they are, 14 -> 5, 30 -> 6, 31 -> 7, 0x22/0x26 -> 8,
     * 0x23/0x27 -> 9, 0x39 -> 10, 11 -> 11, 0x10 -> 12, 0x12 -> 13). The texts stand nowhere in the
     * code: empty.
     */
    public static final String[] NAMES = new String[14];
    static {
        java.util.Arrays.fill(NAMES, "");
    }
    /** The .doc number format of each of NAMES (the reader's mapping the other way; 0 is not written). */
    public static final int[] FORMAT_CODES = {0, 1, 2, 3, 4, 14, 30, 31, 0x22, 0x23, 0x39, 11, 0x10, 0x12};

    /**
     * The page border sprms of the writer by side (0 left, 1 top, 2 right, 3 bottom), as the reader
     * decodes them: the 8-byte borders (sprmSBrc*) and the 4-byte ones with a colour index
     * (sprmSBrc*80).
     */
    public static final int[] BORDER_CODES = {0xD235, 0xD234, 0xD237, 0xD236};
    public static final int[] BORDER_PALETTE_CODES = {0x702C, 0x702B, 0x702E, 0x702D};

    /** The writer's fixed header blocks (34, 30 and 46 bytes) and tab record head (14 bytes): the code gives no bytes. */
    public static final byte[] HEADER_BYTES_1 = new byte[34];
    public static final byte[] HEADER_BYTES_2 = new byte[30];
    public static final byte[] HEADER_BYTES_3 = new byte[46];
    public static final byte[] TAB_TEMPLATE = new byte[14];

    /**
     * The .doc writer's fixed blocks that RecordBuilder copies into the file head (186, 38, 11 and
     * 14 bytes): the code gives no bytes.
     */
    public static final byte[] DEFAULT_HEADER = new byte[186];
    public static final byte[] DEFAULT_TITLE_BLOCK = new byte[38];
    public static final byte[] DEFAULT_PAGE_BLOCK = new byte[11];
    public static final byte[] DEFAULT_OPTION_BLOCK = new byte[14];
    /**
     * The fixed bytes RecordBuilder.writeIntsWithCodes writes after each value: the code gives neither
     * the bytes nor their length (nothing calls the writer yet), so none.
     */
    public static final byte[] RECORD_SUFFIX = {};
    /**
     * Head of a font table entry after its size byte: the family byte, the weight (two bytes, 0 =
     * any weight) and the character set, which RecordBuilder fills in for each font.
     */
    public static final byte[] FONT_HEADER = new byte[4];
    /** A font's signature (four 4-byte and two 4-byte code page fields), filled in for each font. */
    public static final byte[] FONT_SIGNATURE = new byte[24];
    /** The classification of a font without its own (all zero: any). */
    public static final byte[] DEFAULT_PANOSE = new byte[10];
    /** The name of a style that has none (the code gives no text). */
    public static final char[] DEFAULT_STYLE_NAME = {};

    /** Model underline type to the .doc underline code (the code gives no mapping: nothing is written). */
    public static final byte[] UNDERLINE_TYPES = {};
    /** Style and property index mappings of the reader (the code gives none; both are checked against the length). */
    public static final short[] codes = {};
    public static final int[] formulaCodes = {};
    /** The revision marks a run starts from before the tracker adds one. */
    public static final int[] defaultRevisions = {};

    /** Searched tables whose texts stand nowhere in the code. */
    public static final String[] cryptoProviderNames = {};
    public static final String[] localeKeys = {};
    public static final String[] localeFormats = {};
    public static final String[] formatKeys = {};
    public static final String[] formatNames = {};
    public static final char[] specialChars = {};
}
