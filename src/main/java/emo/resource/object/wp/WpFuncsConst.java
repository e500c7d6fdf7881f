package emo.resource.object.wp;

/**
 * Name tables of the text document's functions (captions) that the caption field and the shape
 * mediator read at fixed indexes. Their texts are given nowhere in the code (no string resource
 * holds them): the entries are empty until they are supplied; each table has the size its
 * callers' indexes need. CaptionField matches them against its caption label names
 * (containsName/lookupName), so an empty entry finds no label and inserts no caption.
 */
public final class WpFuncsConst {
    private WpFuncsConst() {
    }

    private static String[] empty(int size) {
        String[] table = new String[size];
        java.util.Arrays.fill(table, "");
        return table;
    }

    /**
     * 8 entries (the indexes its callers use): the caption labels by what they caption. [1] an
     * object at an offset (CaptionField), [2] a shape or shape group (WPShapeMediator), [3] a table
     * or a pasted table range (CaptionField, WpTablePasteOp, RangePaster), [4] the label after
     * which the captioned shape stays selected, [6] and [7] the two kinds of anchored shapes
     * WPShapeMediator captions.
     */
    public static final String[] CHECK = empty(8);

    /**
     * 4 entries: the font style names of a sheet header/footer's &"font,style" code by
     * AttrStyleManager.getBoldItalicType ([0] regular, [1] bold, [2] italic, [3] bold italic):
     * HeaderFooterFormatter writes arr[type], HeaderFooterComposer reads them back (and takes the
     * English "Bold"/"Italic" beside [1]/[2], so these are the other language's names). Their texts
     * stand nowhere in the code: empty until supplied.
     */
    public static final String[] STYLE_ARRAY = empty(4);

    /**
     * The font size names and their sizes in points, by pairs of the same index, from the
     * smallest size up (UnitUtil.getSizeName shows a size by the name of its entry, searching the
     * sizes in order): SIZE_ARRAY/SIZE_VALUE the named sizes alone, MIX_SIZE/MIX_VALUE the names
     * mixed with plain sizes. Neither the names nor the sizes stand anywhere in the code: each
     * table holds the one empty entry its callers' indexes need ([0] and [length - 1]), with size
     * 0, so that every size above it is shown as its number.
     */
    public static final String[] SIZE_ARRAY = empty(1);
    public static final float[] SIZE_VALUE = new float[1];
    public static final String[] MIX_SIZE = empty(1);
    public static final float[] MIX_VALUE = new float[1];
}
