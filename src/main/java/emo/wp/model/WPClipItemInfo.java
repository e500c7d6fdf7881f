package emo.wp.model;

import emo.clipboard.ClipItem;
import emo.sheet.AuxSheet;
import emo.sheet.SheetContext;
import emo.text.style2.DocElement;
import emo.text.style2.DocumentModel;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Vector;

/**
 * What a copy of text keeps for the paste: the clip binder the copied rows were moved into, the
 * roots of what was copied beside the text (shapes, fields, bookmarks, comments, hyperlinks, lists,
 * sections...), one child a copied range (with the header/footer/note areas under it by their area
 * type 102-105), the styles the text used and the flags the paste reads.
 * <p>
 * A root is five ints {kind, tag, sheet id, row, column}, as in the grids of ClipItem: kind 0 a
 * doors unit, 1 a cell object, 2 a row object (ClipItem.getRangeObject); the tag, row and column
 * come in threes from the copiers' lists (convertCliptoData), the sheet is the clip binder's sheet
 * they were moved to; getRootObject reads the object back from that sheet.
 */
public class WPClipItemInfo implements Cloneable {

    /** The image file of a copied picture (one copy at a time). */
    public static String imagefile;
    private static boolean onlyOneParaOrBlankDoc;

    /** Field ranges of the copy that hold no field (offset pairs). */
    public long[] noFieldRanges;
    /** The layers of the copied shapes before the copy. */
    public int[] oldLayers;
    /** The ids of the lists the copied paragraphs belong to (null: none). */
    public int[] listIndex;

    private short area;
    private SheetContext clipBinder;
    private String sourceBinderName;
    private DocumentModel source;
    private int apptype;
    private int contentType;
    private int ausSheetID;
    private int srcDocHashCode;
    private long copyLength;
    private String text;
    private final ArrayList<WPClipItemInfo> children = new ArrayList<WPClipItemInfo>();
    private final boolean[] flags = new boolean[32];
    private final boolean[] copyFuncFlags = new boolean[16];

    private int[][] normalRoots;
    private int[][] textRoots;
    private int[][] sectionRoots;
    private int[][] autoshapeRoots;
    private int[][] bookMarkRoots;
    private int[][] commentRoots;
    private int[][] fieldRoots;
    private int[][] hyperlinkRoots;
    private int[][] listRoots;
    private int[][] pgWorkTableRoots;
    private Object normalNode;
    private WPClipItemInfo[] textObjectNodes;
    private WPClipItemInfo[] commentTextObjectNodes;
    private ArrayList<Object> listObjs;

    private final ArrayList<Integer> basedStyleList = new ArrayList<Integer>();
    private final ArrayList<Integer> stylecolList = new ArrayList<Integer>();
    private final ArrayList<Integer> styleListIndex = new ArrayList<Integer>();
    private final ArrayList<Integer> styleListNewIndex = new ArrayList<Integer>();
    private int lastParaBaseStyle = -1;
    private int colorSchemeSheetID = -1;
    private int colorSchemeCol = -1;

    private String[] commentAuthor;
    private String[] commentAbbAuthor;
    private long[][] commentPositionOffs;
    private ArrayList<long[]> bookmarkedList;
    private ArrayList fieldsmedList;
    private Vector fieldVec;
    private Hashtable trackTable;
    private long[] selectionArray;
    private int[] copyOffsetIDs;
    private boolean lastCopyDataIsPara;

    // paste state (WPDocument.paste)
    private boolean onlyOnePara;
    private boolean blankSection;
    private boolean hasEdge;
    private boolean lastSection;

    public WPClipItemInfo() {
    }

    /**
     * The copy held by a clip binder with no source document at hand (ClipboardPaster builds one
     * for the shapes and tables of a clip item from the item's binder).
     */
    public WPClipItemInfo(SheetContext clipBinder) {
        this.clipBinder = clipBinder;
    }

    /** The copy of one area (111 body, 102 header, 103 footer, 104 foot notes, 105 end notes). */
    public WPClipItemInfo(short area, SheetContext clipBinder, DocumentModel source) {
        this.area = area;
        this.clipBinder = clipBinder;
        this.source = source;
        if (source != null) {
            this.contentType = source.getContentType();
            this.ausSheetID = source.getAuxSheet() == null ? -1 : source.getAuxSheet().getID();
            this.srcDocHashCode = source.hashCode();
        }
    }

    /**
     * Groups the copiers' entries (tag, row, column in threes) into roots of the given kind in the
     * clip binder's sheet sheetId; null when there are none.
     */
    public static int[][] convertCliptoData(ArrayList<Integer> list, int sheetId, int kind) {
        if (list == null || list.size() < 3) {
            return null;
        }
        int[][] roots = new int[list.size() / 3][];
        for (int i = 0; i < roots.length; i++) {
            roots[i] = new int[] {kind, list.get(i * 3), sheetId, list.get(i * 3 + 1), list.get(i * 3 + 2)};
        }
        return roots;
    }

    /**
     * The object a root names in sheet sheetId of the clip binder: kind 0 the doors unit at (row,
     * column), 1 the cell object, 2 the row object.
     */
    public Object getRootObject(int sheetId, int kind, int row, int column) {
        AuxSheet sheet = clipBinder == null ? null : clipBinder.getSheet(sheetId);
        if (sheet == null) {
            return null;
        }
        switch (kind) {
            case 0:
                return sheet.getDoorsUnit(row, column);
            case 1:
                return sheet.getCellObject(row, column);
            case 2:
                return sheet.getRowObject(row);
            default:
                return null;
        }
    }

    /**
     * The elements the roots name ({kind, tag, sheet id, row, column} each, read back through
     * getRootObject), in order; a root whose object is no element gives null there. Null for no
     * roots.
     */
    public DocElement[] getRootElements(DocumentModel doc, int[][] roots) {
        if (roots == null) {
            return null;
        }
        DocElement[] elements = new DocElement[roots.length];
        for (int i = 0; i < roots.length; i++) {
            Object o = getRootObject(roots[i][2], roots[i][0], roots[i][3], roots[i][4]);
            elements[i] = o instanceof DocElement ? (DocElement) o : null;
        }
        return elements;
    }

    /** The text of a clip item (its children's texts one after another). */
    public static String toString1(ClipItem item) {
        return toString1(item, -1);
    }

    /** The text of a clip item, at most max characters (all where max < 0). */
    public static String toString1(ClipItem item, int max) {
        Object info = item == null ? null : item.getData();
        if (!(info instanceof WPClipItemInfo)) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        ((WPClipItemInfo) info).appendText(sb);
        return max >= 0 && sb.length() > max ? sb.substring(0, max) : sb.toString();
    }

    private void appendText(StringBuilder sb) {
        if (text != null) {
            sb.append(text);
        }
        for (WPClipItemInfo child : children) {
            child.appendText(sb);
        }
    }

    /** The plain text of the copied range (kept by the copier). */
    public void setText(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }

    public static void setIsonlyOneParaorBlankDoc(boolean b) {
        onlyOneParaOrBlankDoc = b;
    }

    public static boolean isOnlyOneParaorBlankDoc() {
        return onlyOneParaOrBlankDoc;
    }

    // ---- children

    public void appendChild(WPClipItemInfo child) {
        if (child != null) {
            children.add(child);
        }
    }

    public int getChildCount() {
        return children.size();
    }

    public WPClipItemInfo getChildInfo(int index) {
        return index < 0 || index >= children.size() ? null : children.get(index);
    }

    /** The child copied from area (102 header, 103 footer, 104 foot notes, 105 end notes). */
    public WPClipItemInfo getChildInfo(short area) {
        for (WPClipItemInfo child : children) {
            if (child.area == area) {
                return child;
            }
        }
        return null;
    }

    /** The length of the copied text, with the lengths of the children copied beside it. */
    public long getLengths() {
        long len = copyLength;
        for (WPClipItemInfo child : children) {
            if (child.area == 111 || child.area == 0) {
                len += child.getLengths();
            }
        }
        return len;
    }

    public long getCopyLength() {
        return copyLength;
    }

    public void setCopyLength(long copyLength) {
        this.copyLength = copyLength;
    }

    // ---- where it came from

    public short getArea() {
        return area;
    }

    public SheetContext getClipBinder() {
        return clipBinder;
    }

    public void setClipBinder(SheetContext clipBinder) {
        this.clipBinder = clipBinder;
    }

    /**
     * The name of the book the copied content came from (the clip item's book name), as the links
     * of the edit.column package keep their source binder by name.
     */
    public String getSourceBinderName() {
        return sourceBinderName;
    }

    public void setSourceBinderName(String name) {
        this.sourceBinderName = name;
    }

    /** 0 text, 1 sheet, 2 slides: the application the copy came from. */
    public int getApptype() {
        return apptype;
    }

    public void setApptype(int apptype) {
        this.apptype = apptype;
    }

    public int getContentType() {
        return contentType;
    }

    public int getAusSheetID() {
        return ausSheetID;
    }

    public int getSrcDochashCode() {
        return srcDocHashCode;
    }

    // ---- flags

    /** 3 floating shapes, 4 a canvas, 12 shapes laid out with the text (the flags the copiers set). */
    public void setFlag(int index, boolean b) {
        flags[index] = b;
    }

    public boolean getFlag(int index) {
        return flags[index];
    }

    public boolean hasCanvasObject() {
        return flags[4];
    }

    /** The copy functions that ran (4 fields, 6 cell objects). */
    public void setCopyFucFlag(boolean b, int index) {
        copyFuncFlags[index] = b;
    }

    public boolean isCopyFucFlag(int index) {
        return copyFuncFlags[index];
    }

    public boolean isHasFT() {
        return fieldRoots != null && fieldRoots.length > 0;
    }

    public boolean isHasSolid() {
        return autoshapeRoots != null && autoshapeRoots.length > 0;
    }

    public boolean isHasLinkRange() {
        return hyperlinkRoots != null && hyperlinkRoots.length > 0;
    }

    public boolean isHasChart() {
        return pgWorkTableRoots != null && pgWorkTableRoots.length > 0;
    }

    public boolean isHasSecs() {
        return sectionRoots != null && sectionRoots.length > 0;
    }

    /** Whether the copied text holds protected text (a child or this copy marked flag 13). */
    public boolean isHasTextProtected() {
        if (flags[13]) {
            return true;
        }
        for (WPClipItemInfo child : children) {
            if (child.isHasTextProtected()) {
                return true;
            }
        }
        return false;
    }

    /** A copy of one shape alone (no text beside it). */
    public boolean isSingleCopyAutoShape() {
        return autoshapeRoots != null && autoshapeRoots.length == 1 && copyLength <= 1 && children.isEmpty();
    }

    public boolean isHasAutoShapeAndText() {
        return autoshapeRoots != null && autoshapeRoots.length > 0 && (copyLength > 1 || !children.isEmpty());
    }

    /** Shapes pasted as a picture (flag 14). */
    public boolean isAutoShapeToImage() {
        return flags[14];
    }

    public void setPasteStateArguments(boolean onlyOnePara, boolean blankSection, boolean hasEdge,
            boolean lastSection) {
        this.onlyOnePara = onlyOnePara;
        this.blankSection = blankSection;
        this.hasEdge = hasEdge;
        this.lastSection = lastSection;
    }

    public boolean isOnlyOnePara() {
        return onlyOnePara;
    }

    public boolean isBlankSection() {
        return blankSection;
    }

    public boolean isHasEdge() {
        return hasEdge;
    }

    public boolean isLastSection() {
        return lastSection;
    }

    public void setlastCopyDataisPara(boolean b) {
        lastCopyDataIsPara = b;
    }

    public boolean isLastCopyDataisPara() {
        return lastCopyDataIsPara;
    }

    public void setSelectionArray(long[] range) {
        selectionArray = range;
    }

    public long[] getSelectionArray() {
        return selectionArray;
    }

    public void setCopyOffsetIDs(int[] ids) {
        copyOffsetIDs = ids;
    }

    public int[] getCopyOffsetIDs() {
        return copyOffsetIDs;
    }

    // ---- roots

    private static int[][] join(int[][] a, int[][] b) {
        if (b == null || b.length == 0) {
            return a;
        }
        if (a == null) {
            return b;
        }
        int[][] r = new int[a.length + b.length][];
        System.arraycopy(a, 0, r, 0, a.length);
        System.arraycopy(b, 0, r, a.length, b.length);
        return r;
    }

    /** The copied shapes' roots; empty when none (the paste reads grid[0].length unchecked). */
    public int[][] getNormalRoots() {
        return normalRoots == null ? new int[0][] : normalRoots;
    }

    public void addNormalRoots(int[][] roots) {
        normalRoots = join(normalRoots, roots);
    }

    public int[][] getTextRoots() {
        return textRoots;
    }

    public void addTextRoots(int[][] roots) {
        textRoots = join(textRoots, roots);
    }

    public int[][] getSectionRoots() {
        return sectionRoots;
    }

    public void addSectionRoots(int[][] roots) {
        sectionRoots = join(sectionRoots, roots);
    }

    public int[][] getAutoshapeRoots() {
        return autoshapeRoots;
    }

    public void addAutoshapeRoots(int[][] roots) {
        autoshapeRoots = join(autoshapeRoots, roots);
    }

    public int[][] getBookMarkRoots() {
        return bookMarkRoots;
    }

    public void addBookMarkRoots(int[][] roots) {
        bookMarkRoots = join(bookMarkRoots, roots);
    }

    public int[][] getCommentRoots() {
        return commentRoots;
    }

    public void addCommentRoots(int[][] roots) {
        commentRoots = join(commentRoots, roots);
    }

    public int[][] getFieldRoots() {
        return fieldRoots;
    }

    public void addFieldRoots(int[][] roots) {
        fieldRoots = join(fieldRoots, roots);
    }

    public int[][] getHyperlinkRoots() {
        return hyperlinkRoots;
    }

    public void addHyperlinkRoots(int[][] roots) {
        hyperlinkRoots = join(hyperlinkRoots, roots);
    }

    public int[][] getListRoots() {
        return listRoots;
    }

    public void addListRoots(int[][] roots) {
        listRoots = join(listRoots, roots);
    }

    public int[][] getPGWorkTableRoots() {
        return pgWorkTableRoots;
    }

    public void addPGWorkTableRoots(int[][] roots) {
        pgWorkTableRoots = join(pgWorkTableRoots, roots);
    }

    public Object getNormalNode() {
        return normalNode;
    }

    public void setNormalNode(Object node) {
        normalNode = node;
    }

    public WPClipItemInfo[] getTextObjectNodes() {
        return textObjectNodes;
    }

    public void addTextObjectNodes(WPClipItemInfo[] nodes) {
        textObjectNodes = join(textObjectNodes, nodes);
    }

    public WPClipItemInfo[] getCommentTextObjectNodes() {
        return commentTextObjectNodes;
    }

    public void addCommentTextObjectNodes(WPClipItemInfo[] nodes) {
        commentTextObjectNodes = join(commentTextObjectNodes, nodes);
    }

    private static WPClipItemInfo[] join(WPClipItemInfo[] a, WPClipItemInfo[] b) {
        if (b == null || b.length == 0) {
            return a;
        }
        if (a == null) {
            return b;
        }
        WPClipItemInfo[] r = new WPClipItemInfo[a.length + b.length];
        System.arraycopy(a, 0, r, 0, a.length);
        System.arraycopy(b, 0, r, a.length, b.length);
        return r;
    }

    public ArrayList<Object> getListObjs() {
        return listObjs;
    }

    public void addListObjs(ArrayList<Object> objs) {
        if (objs == null) {
            return;
        }
        if (listObjs == null) {
            listObjs = new ArrayList<Object>();
        }
        listObjs.addAll(objs);
    }

    // ---- styles and colours

    public ArrayList<Integer> getBasedStyleList() {
        return basedStyleList;
    }

    public ArrayList<Integer> getStylecolList() {
        return stylecolList;
    }

    public ArrayList<Integer> getStyleListIndex() {
        return styleListIndex;
    }

    public ArrayList<Integer> getStyleListNewIndex() {
        return styleListNewIndex;
    }

    public void setLastParabaseStyle(int style) {
        lastParaBaseStyle = style;
    }

    public int getLastParabaseStyle() {
        return lastParaBaseStyle;
    }

    /**
     * The column (in row 36) and sheet of the colour scheme the copied text used, in that order:
     * LayoutGroup.propagateMark passes the column the palette was stored at (AuxSheet.setCellObject)
     * and then the sheet's id, and the readers take getRootObject(getColorSchemeSheetID(), 1, 36,
     * getColorSchemecol()).
     */
    public void setColorSchemecol(int col, int sheetId) {
        colorSchemeCol = col;
        colorSchemeSheetID = sheetId;
    }

    public int getColorSchemeSheetID() {
        return colorSchemeSheetID;
    }

    public int getColorSchemecol() {
        return colorSchemeCol;
    }

    // ---- comments, bookmarks, fields, revisions

    public void setCommentAuthor(String[] authors) {
        commentAuthor = authors;
    }

    public String[] getCommentAuthor() {
        return commentAuthor;
    }

    public void setCommentAbbAuthor(String[] authors) {
        commentAbbAuthor = authors;
    }

    public String[] getCommentAbbAuthor() {
        return commentAbbAuthor;
    }

    public void setCommentPostionOffs(long[][] offs) {
        commentPositionOffs = offs;
    }

    public long[][] getCommentPostionOffs() {
        return commentPositionOffs;
    }

    public void setBookmarksedlist(ArrayList<long[]> list) {
        bookmarkedList = list;
    }

    public ArrayList<long[]> getBookmarksedlist() {
        return bookmarkedList;
    }

    public void setFieldsmedlist(ArrayList list) {
        fieldsmedList = list;
    }

    public ArrayList getFieldsmedlist() {
        return fieldsmedList;
    }

    public void setFieldVec(Vector vec) {
        fieldVec = vec;
    }

    public Vector getFieldVec() {
        return fieldVec;
    }

    public void setTrackTable(Hashtable table) {
        trackTable = table;
    }

    public Hashtable getTrackTable() {
        return trackTable;
    }

    @Override
    public Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            throw new InternalError(e.toString());
        }
    }
}
