/*
 * Holds the fixed tables the toolbar uses for alignments, list types, heading levels, border types
 * and special codes.
 */
package unnamed;

/**
 * LIST_TYPES holds the very values the unordered and ordered list tools write, at index 0 and 1.
 * The array elements can still be reassigned even though the fields are final.
 */
public class ToolbarConstants {

    //按顺序
    public static final String[] ALIGNMENTS = new String[]{"left", "center", "right", "justify"};

    //顺序很重要
    public static final String[] LIST_TYPES = new String[]{"ulist-0", "olist-0"};

    //按顺序
    public static final String[] HEADING_LEVELS = new String[]{"heading-1", "heading-2", "heading-3", "heading-4", "paragraph"};


    //顶部对齐，垂直居中，底部对齐
    public static final String[] VERTICAL_ALIGNMENTS = new String[]{"top", "center", "bottom"};

    //左对齐，水平居中，右对齐
    public static final String[] HORIZONTAL_ALIGNMENTS = new String[]{"left", "center", "right"};

    public static final Object[] SPECIAL_CODES = new Object[]{7, 4, 11, 9, 3, 1, 12, 13, 10, 8, 2, 5, 6};

    //按index顺序
    public static final String[] BORDER_TYPES = new String[]{"none", "top", "bottom", "left", "right", "outline", "inside", "all"};
}
