package emo.resource.object.wp;

import emo.main.MainSSResourceObjectCons;

/**
 * Name tables of the text document's attributes (attribute keys, built-in style names, border,
 * font and paragraph setting names) that the attribute descriptions and the style table read by
 * index. Their texts are given nowhere in the code (no string resource holds them): the entries
 * are empty until they are supplied; each table has the size its callers' indexes need.
 */
public final class WpObjectConst {
    private WpObjectConst() {
    }

    private static String[] empty(int size) {
        String[] table = new String[size];
        java.util.Arrays.fill(table, "");
        return table;
    }

    /**
     * 50 entries (the indexes its callers use). AttrStyleHelper adds [0] as style 0 and [21], [22],
     * [23] as styles 1, 2, 3, whose names AttributeValues.styleNameById gives (Normal, heading 1 to
     * 3; MainSSResourceObjectCons holds them); the other texts stand nowhere in the code.
     */
    public static final String[] ALL_STYLES_NAMES_ENG = styleNames();

    private static String[] styleNames() {
        String[] names = empty(50);
        names[0] = MainSSResourceObjectCons.ALL_STYLES_NAMES_ENG_0;
        names[21] = MainSSResourceObjectCons.ALL_STYLES_NAMES_ENG_21;
        names[22] = MainSSResourceObjectCons.ALL_STYLES_NAMES_ENG_22;
        names[23] = MainSSResourceObjectCons.ALL_STYLES_NAMES_ENG_23;
        return names;
    }

    /** 5 entries (the indexes its callers use). */
    public static final String[] ATTRIBUTE_EXT_KEY_NAMES = empty(5);

    /**
     * The heading styles' names by chapter level (0 to 8, PageNumberSetting's level), which
     * PageNumberFormatter compares with a paragraph's style: headings 1 to 3 are the built-in
     * names ALL_STYLES_NAMES_ENG holds at 21 to 23; the others stand nowhere in the code.
     */
    public static final String[] HEADINGSTYLEDATA = headingNames();

    private static String[] headingNames() {
        String[] names = empty(9);
        names[0] = MainSSResourceObjectCons.ALL_STYLES_NAMES_ENG_21;
        names[1] = MainSSResourceObjectCons.ALL_STYLES_NAMES_ENG_22;
        names[2] = MainSSResourceObjectCons.ALL_STYLES_NAMES_ENG_23;
        return names;
    }

    /**
     * The marks drawn at a section break (ParaLayout): by the next section's start type 0 to 4,
     * 5 for a protected section.
     */
    public static final String[] SECTIONBREAK_STR = empty(6);

    /** 221 entries (the indexes its callers use). */
    public static final String[] ATTRIBUTE_KEY_NAMES = empty(221);

    /** 7 entries (the indexes its callers use). */
    public static final String[] ATTRIBUTE_PARA_CHINESESETTING = empty(7);

    /** 6 entries (the indexes its callers use). */
    public static final String[] ATTRIBUTE_PARA_CHINESESETTING_NON = empty(6);

    /** 5 entries (the indexes its callers use). */
    public static final String[] BORDERSIDE = empty(5);

    /** 2 entries (the indexes its callers use). */
    public static final String[] NAME_BORDER_SETTING = empty(2);

    /** 3 entries (the indexes its callers use). */
    public static final String[] NAME_FONT_POSITION = empty(3);

    /** 3 entries (the indexes its callers use). */
    public static final String[] NAME_FONT_SPACING = empty(3);

    /**
     * The border line types' names by AttrStyleManager.getBorderLineType (AttrStyleHelper's border
     * descriptions): 24 entries, the styles 0 to 23 BorderShadingUtil.toggleAlternate names (its
     * highest pair is 22 and 23). Texts stand nowhere in the code.
     */
    public static final String[] NAME_BORDER_STYLE = empty(24);

    /**
     * The paragraph alignments' names by AttrStyleManager.getParaAlignType, 0 to 4 (as
     * ConstTables.PARA_ALIGNS). Texts stand nowhere in the code.
     */
    public static final String[] NAME_ALIGNMENT = empty(5);

    /**
     * The line spacing rules' names by AttrStyleManager.getParaLineSpaceType: 0 single, 1 one and a
     * half, 2 double, then multiple, at least, exactly (6). Texts stand nowhere in the code.
     */
    public static final String[] LINE_SPACE = empty(6);

    /**
     * The font (character) alignments' names, the 5 kinds of ConstTables.FONT_ALIGNS (auto, top,
     * center, baseline, bottom). Texts stand nowhere in the code.
     */
    public static final String[] WORDALIGNMENT = empty(5);

    /**
     * The underline types' names by AttrStyleManager.getUnderlineType, whose values are the indexes
     * of ConstTables.UNDERLINES (TextBodyReader): 18 entries, [0] none. Texts stand nowhere in the code.
     */
    public static final String[] NAME_UNDERLINE_TYPE = empty(18);
}
