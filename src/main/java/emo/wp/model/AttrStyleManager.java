package emo.wp.model;

import emo.pg.render.CellAttribute;

import com.android.java.awt.Color;
import emo.sheet.AuxSheet;
import emo.sheet.SheetData2;
import emo.text.layout.CharFormat;
import emo.text.layout.LayoutContext;
import emo.text.layout.LayoutParams;
import emo.text.layout.RunAttributes;
import emo.text.style2.AttrCache;
import emo.text.style2.AttributeArraySet;
import emo.text.style2.ClipSupport;
import emo.wp.funcs.zoom.ZoomValue;
import emo.text.style2.DocElement;
import emo.text.style2.DocumentModel;
import emo.text.style2.TextAttributes;
import emo.url.HyperLink;
import emo.wp.funcs.cellobj.TextFontAttr;
import emo.wp.funcs.pagenum.PageNumberSetting;
import java.util.ArrayList;

/**
 * The attribute and style manager of a text document (the document's attribute pool).
 * <p>
 * Attributes stand as triples of shorts (see AttributeArraySet): an attribute id and an int
 * value spread over two shorts. This class names the ids, reads a value (from the set itself,
 * then from the style the set is based on, then from that style's base) and writes it. Sizes,
 * indents and spacings are kept in hundredths (as ClipSupport.createAttributeArray does); colours
 * as their RGB value; font names as an index into the name table; arrays (borders, shading,
 * section margins and paper, tab stops) as the row of the array in the document's attribute
 * library (SheetData2, code 268435478, shading 268435479, as AttrStyleHelper reads them back), or
 * of this class's own table where no document is bound.
 * <p>
 * The document's styles are kept here too: each style is an attribute set with an id (the
 * built-in ids the callers name: 1-9 headings, 10 normal, 38 and 42 notes, 85 and 86 underline
 * styles), a name and a type; attributes name their style by its index (BASED_STYLE).
 * <p>
 * The getters and setters are static: they read through the manager of the document being
 * worked on (the last one made for a document), as the callers that hold no manager expect.
 */
public class AttrStyleManager {

    /** Code of arrays (borders, margins, tabs) in the attribute library. */
    public static final int ARRAY_CODE = 268435478;
    /** Code of shading arrays in the attribute library (AttrStyleHelper reads them there). */
    public static final int SHADING_CODE = 268435479;
    /** Code of font names in the attribute library (the readers' and TextFontCache's). */
    private static final int NAME_CODE = 536870972;

    /** Not found (ClipSupport.findAttributeValue). */
    private static final int NONE = Integer.MIN_VALUE;

    // Attribute ids. Where the code writes an attribute under its own code (emo.fc.attr.AttributeSet2
    // and the .doc writer CellBorderEncoder, TextFontCache reading -306 for bold), the id is that
    // code: -307 style, -306/-305 bold/italic, -284/-283 their complex-text forms, -301 underline
    // type, -298 strike, -297 script, -296 decorate, -295 caps, -294 hidden, -289 char snap,
    // -58 far-east, -329 paragraph alignment, -328 outline level. The others are this class's own
    // keys (ascending in the order the attributes are named), kept clear of the codes (-487..-7,
    // 16048, 16335..16561, 32728); font sizes, indents, spacing and colours still wait for their
    // codes' value scales (the writer stores sizes x1000, this class x100).
    static final int BASED_STYLE = -307;
    static final int FOLLOW_STYLE = 2;
    static final int FONT_SIZE = -304;
    static final int FONT_SIZE_CT = -302;
    static final int BOLD = -306;
    static final int ITALIC = -305;
    static final int BOLD_CT = -284;
    static final int ITALIC_CT = -283;
    // the font names under the ids the bullet code (NumberingStyles.resolveStyleNames,
    // BulletUtils.buildCharAttrs) and AttributeHandler read them by
    static final int LATIN_NAME = 106;
    static final int ASIA_NAME = 107;
    static final int COMPLEX_NAME = 108;
    static final int REPLACE_NAME = 12;
    static final int FONT_COLOR = 13;
    static final int FONT_COLOR_SCHEME = 14;
    static final int UNDERLINE_TYPE = -301;
    static final int UNDERLINE_COLOR = 16;
    static final int STRIKE_TYPE = -298;
    static final int CAPS_TYPE = -295;
    static final int SCRIPT_TYPE = -297;
    static final int DECORATE_TYPE = -296;
    static final int DOUBLELINE = 21;
    static final int BOLD_ITALIC_TYPE = 22;
    static final int HIDDEN = -294;
    static final int FIELD_HIDDEN = 24;
    static final int COMMENT_HIDDEN = 25;
    static final int IS_FIELD = 26;
    static final int FAR_EAST = -58;
    static final int AUTOSHAPE = 28;
    static final int TEXT_ADJUST_WIDTH = 29;
    /**
     * The run's hyperlink: the column of the link in the document's link row 30, as the readers
     * store it (FieldRunBuilder, BodyImporter, DocumentXmlReader: 32728, the link's column) and
     * HyperlinkFunction.getLink reads the row.
     */
    static final int HYPERLINK = 32728;
    static final int REVISION = 31;
    static final int PINYIN = 32;
    static final int CIRCLED_CHAR = 33;
    static final int UNITED_CHAR = 34;
    static final int HIGHLIGHT = 35;
    static final int CHAR_BORDER = 36;
    static final int CHAR_SHADING = 37;
    static final int SHADOW = 38;
    static final int EMBOSS = 39;
    static final int CHAR_ZOOM = 40;
    static final int CHAR_SPACE = 41;
    static final int AUTO_SPACE_SIZE = 42;
    static final int LANGUAGE = 43;
    static final int PG_FIELD_TYPE = 44;
    static final int NOTE_TYPE = 45;
    static final int NOTE_TEXT_TYPE = 46;
    static final int IS_MASTER = 47;
    static final int CONTROL_START_END = 48;
    static final int CHAR_SNAP = -289;
    static final int TARGET = 50;
    static final int DIRECTION = 51;
    static final int TEXT_DIRECTION = 52;
    static final int PARA_ALIGN = -329;
    static final int PARA_LEVEL = -328;
    static final int PARA_LEFT = 55;
    static final int PARA_LEFT_BY_CHAR = 56;
    static final int PARA_RIGHT = 57;
    static final int PARA_SPECIAL_TYPE = 58;
    static final int PARA_SPECIAL_VALUE = 59;
    static final int PARA_SPECIAL_BY_CHAR = 60;
    static final int PARA_BEFORE = 61;
    static final int PARA_BEFORE_BY_CHAR = 62;
    static final int PARA_AFTER = 63;
    static final int PARA_AFTER_BY_CHAR = 64;
    static final int PARA_AFTER_AUTO = 65;
    static final int LINE_SPACE_TYPE = 66;
    static final int LINE_SPACE_VALUE = 67;
    static final int BN_INDEX = 68;
    static final int BN_LEVEL = 69;
    static final int HIDE_BN = 70;
    static final int PARA_ABOVE_BORDER = 71;
    static final int PARA_BELOW_BORDER = 72;
    static final int PARA_LEFT_BORDER = 73;
    static final int PARA_RIGHT_BORDER = 74;
    static final int PARA_CENTRE_BORDER = 75;
    static final int PARA_SHADING = 76;
    static final int TABSET = 77;
    static final int SAME_PAGE_NEXT = 78;
    static final int NO_NEW_PAGE = 79;
    static final int SNAP_TO_GRID = 80;
    static final int COLLAPSE = 81;
    static final int NEED_RAOPAI = 82;
    static final int PUNCT_OVERFLOW = 83;
    static final int ENGLISH_NEWLINE = 84;
    static final int CHINESE_ALIGN = 85;
    static final int PG_HIDDEN = 86;
    static final int SECTION_ALIGN = 87;
    static final int SECTION_TYPE = 88;
    static final int SECTION_MARGIN = 89;
    static final int SECTION_PAPER = 90;
    static final int SECTION_PROTECTED = 91;
    static final int COLUMN_COUNT = 92;
    static final int COLUMN_SPACE = 93;
    static final int COLUMN_SAME_WIDTH = 94;
    static final int COLUMN_LINES = 95;
    static final int START_LINE_NUMBER = 96;
    static final int PAGE_NUMBER = 97;
    static final int DELETED_TABSET = 98;
    static final int WILL_DELETED_TABSET = 99;
    static final int HYPERLINK_SCHEME = 100;
    static final int MULTI_PAGE = 101;
    static final int REVISION_VIEW = 102;
    static final int PROTECT_MODE = 103;
    static final int PAGE_ZOOM = 104;
    static final int COLUMN_WIDTH = 105;
    static final int CLICK_ACTION = 306;
    static final int BORDER_SETTING = 307;
    static final int DOC_SHOW_HIDDEN = 308;
    static final int DOC_SHOW_ALL = 109;
    // ids of the further attributes the readers and layout name (200 and up; values nowhere in the code either)
    static final int ADD_NO_SPACE_FOR_SHIFT = 200;
    static final int ADJUST_ENGLISH_PUNCTUATION_SPACE = 201;
    static final int ALLOW_LINE_START_PUNCUATION_COMPRESS = 202;
    static final int AUTO_FIT_CHINESE_ENGLISH_SPACE = 203;
    static final int AUTO_FIT_CHINESE_NUMBER_SPACE = 204;
    static final int AUTO_FIT_RIGHT_INDENT_TO_GRID = 205;
    static final int BINDING_LINE_POSITION = 206;
    static final int BOLD_ITALIC_TYPE_COMPLEX_TEXT = 207;
    static final int CHAR_BORDER_TWO = 208;
    static final int CHAR_POSITION = 209;
    static final int CHAR_POSITION_TYPE = 210;
    static final int CHAR_SPACE_TYPE = 211;
    static final int CIRCLE = 212;
    static final int CIRCLE_SIZE = 213;
    static final int DOC_ADD_UNDERLINE_FOR_END_SPACE = 214;
    static final int DOC_F_C = 215;
    static final int DOC_F_C_PASSWORD = 216;
    static final int DOC_FILL = 217;
    static final int DOC_FULL_ANGLE_HALF_ANGLE = 218;
    static final int DOC_LANGUAGE_TYPE = 219;
    static final int DOC_NOT_ADD_TABSET_FOR_HANGING = 220;
    static final int DOC_NOT_ALLOW_TABLE_CROSS_PAGE = 221;
    static final int DOC_NOT_CHANGE_TABLE_ROW_HEIGHT_TO_GRID = 222;
    static final int DOC_NOT_USE_HTML_PARA_AUTO_SPACE = 223;
    static final int DOC_PROTECT_CODE = 224;
    static final int DOC_SNAP_TO_TABLE_ROW = 225;
    static final int DOC_TAB = 226;
    static final int DOC_VIEW_TYPE = 227;
    static final int DOUBLELINE_I_D = 228;
    static final int DRAFT_COLOR = 229;
    static final int DRAFT_LINE_TYPE = 230;
    static final int DRAFT_ROW_COLUMN_TYPE = 231;
    static final int DRAFT_TYPE = 232;
    static final int END_NOTE_BEGIN_NUMBER = 233;
    static final int END_NOTE_NUMBER_FORMAT = 234;
    static final int END_NOTE_NUMBER_TYPE = 235;
    static final int END_NOTE_POSITION_TYPE = 236;
    static final int END_PUNCTUATION = 237;
    static final int ENGRAVE = 238;
    static final int FIELD_SPECIAL_HIDDEN = 239;
    static final int FIRST_CHAR_CUSTOM = 240;
    static final int FOOT_NOTE_BEGIN_NUMBER = 241;
    static final int FOOT_NOTE_NUMBER_FORMAT = 242;
    static final int FOOT_NOTE_NUMBER_TYPE = 243;
    static final int FOOT_NOTE_POSITION_TYPE = 244;
    static final int GRID_HORIZONTAL_SPACE = 245;
    static final int GRID_HORIZONTAL_SPAN = 246;
    static final int GRID_HORIZONTAL_START = 247;
    static final int GRID_USE_MARGIN = 248;
    static final int GRID_VERTICAL_SPACE = 249;
    static final int GRID_VERTICAL_SPAN = 250;
    static final int GRID_VERTICAL_START = 251;
    static final int HAS_LINE_NUMBER = 252;
    static final int HOLLOW = 253;
    static final int HYPERLINK_UNDERLINE_COLOR_SCHEME = 254;
    static final int IS_TRACK_REVISIONS = 255;
    static final int ISOLATED_PARA_CONTROL = 257;
    static final int KUO_HAO_TYPE = 258;
    static final int LINE_NUMBER_BETWEEN_TEXT = 259;
    static final int LINE_NUMBER_SPACE = 260;
    static final int LINE_NUMBER_TYPE = 261;
    static final int MOVE_ACTION_INFO = 262;
    static final int NEW_PAGE_BEFORE_PARA = 263;
    static final int NO_DISPART_WORD = 264;
    static final int NO_FAREAST_LANGUAGE_MARK = 265;
    static final int NO_LINENUMBER = 266;
    static final int OBJECT_ALIGN_TYPE = 267;
    static final int ONLY_COMPRESS_PUNCTUATION_SPACE = 268;
    static final int P_G_AUTOSHAPE_VIEW_ZOOM = 269;
    static final int P_G_BODY_VIEW_ZOOM = 270;
    static final int P_G_NOTE_VIEW_ZOOM = 271;
    static final int P_G_OUTLINE_VIEW_ZOOM = 272;
    static final int PARA_BODY_INDEX = 273;
    static final int PARA_IS_BEFORE_SPACE_AUTO = 274;
    static final int PARA_WORK_TABLE = 277;
    static final int REVISION_BALLOON = 278;
    static final int SECTION_FIRST_PAGE = 279;
    static final int SECTION_GRID = 280;
    static final int SECTION_ODD_EVEN_PAGE = 281;
    static final int SHOW_GRID_TYPE = 282;
    static final int START_PUNCTUATION = 283;
    static final int TEXT_BIDI_JOINT = 284;
    static final int TEXT_22FONT_FLAG = 285;
    static final int TOUCHED_HYPERLINK_FONT_COLOR_SCHEME = 286;
    static final int TOUCHED_HYPERLINK_UNDERLINE_COLOR_SCHEME = 287;
    static final int UNDERLINE_COLOR_SCHEME = 288;
    static final int UNITED_ASIA_FONT_NAME = 289;
    static final int UNITED_CHAR_ABOVE_LENGTH = 290;
    static final int UNITED_CHAR_FONT_SIZE = 291;
    static final int UNITED_CHAR_ZOOM = 292;
    static final int UNITED_LATIN_FONT_NAME = 293;
    static final int HAS_EMPHASIS_MARK = 294;
    static final int SECT_ABOVE_BORDER = 295;
    static final int SECT_BELOW_BORDER = 296;
    static final int SECT_LEFT_BORDER = 297;
    static final int SECT_RIGHT_BORDER = 298;


    static final int PARA_RIGHT_BY_CHAR = 299;
    static final int BOOK_FOLD_SHEETS = 300;
    static final int DOC_CHAR_COUNT_NOTES = 301;
    /** Own key (no code for it anywhere): a section that collects no endnotes at its end. */
    static final int NO_END_NOTE = 302;
    /**
     * Own key (no code for it anywhere): no space between paragraphs of the same style (contextual
     * spacing; the .doc writer CellBorderEncoder writes it as sprm 9325).
     */
    static final int NO_SPACE_BETWEEN_SAME_PARA = 303;
    /**
     * Own key (no code for it anywhere): the document hides the white space between pages (a view
     * setting of the document, as DOC_SHOW_ALL; WPShapeView then finds floating shapes at the
     * point itself).
     */
    static final int DOC_HIDE_SPACE = 304;
    /**
     * Own key: the paragraph's kind (getParaSpecialType: 0 a table's paragraph, which
     * ObjectFactory lays out with its table, 1 and -48 the other special paragraphs,
     * Integer.MIN_VALUE an ordinary one, the default, as WPDocument sets a table paragraph back).
     * It shared PARA_SPECIAL_TYPE, the special indent's type, and so answered 0 for every paragraph.
     */
    static final int PARA_KIND = 305;

    /** The manager of the document being worked on; the static readers resolve through it. */
    private static AttrStyleManager current;
    /** Font names by index (attribute values of the name attributes). */
    private static final ArrayList<String> names = new ArrayList<String>();
    /** Arrays and objects where no attribute library is bound (value = index + 1). */
    private static final ArrayList<Object> objects = new ArrayList<Object>();
    private static boolean shareCountSave;
    private static int editorType;
    /** The zoom the views draw fonts at (1 = 100%). */
    private static double zoomFont = 1.0;

    private final DocumentModel doc;
    private final int type;
    private final ArrayList<Style> styles = new ArrayList<Style>();
    /** The last attribute set resolved and its merged array (cleared by resetAttrMemory). */
    private TextAttributes lastAttrs;
    private short[] lastArray;
    /** A library set for building attribute sets outside a document (setLib); null: the document's. */
    private SheetData2 library;
    /** Set while a file reader builds the document through this manager (SheetFormatHelper, PptImporter). */
    public boolean isFc;

    /** One style: its attributes, name, type (0 paragraph, 1 character, ...) and built-in id. */
    private static final class Style {
        short[] attrs;
        String name;
        int type;
        int id;
        boolean inUse;
        boolean valid;
    }

    /**
     * @param doc  the document whose attributes this manager keeps (null: a detached manager for
     *             reading and writing attribute sets)
     * @param type the document's content type (-1 none)
     */
    public AttrStyleManager(DocumentModel doc, int type) {
        this.doc = doc;
        this.type = type;
        if (doc != null) {
            current = this;
        }
    }

    public DocumentModel getDocument() {
        return doc;
    }

    public int getType() {
        return type;
    }

    /**
     * Whether the document is a spreadsheet's text: a cell's text (content types 7 and 24, the
     * cell editors EditOps.isShapeType names) or a sheet's shape text (12); revisions are not kept
     * there.
     */
    public boolean isSS() {
        return type == 7 || type == 24 || type == 12;
    }

    public static double getZoomFont() {
        return zoomFont;
    }

    public static void setZoomFont(double zoom) {
        zoomFont = zoom;
    }

    // ---- the attribute library

    /** The document's attribute library (null for a detached manager). */
    public SheetData2 getLib() {
        if (library != null) {
            return library;
        }
        return doc == null ? null : doc.getSharedAttrLib();
    }

    /**
     * Builds the following attribute sets in the given library (AttrStyleHelper's shared manager
     * makes a document's sets before the document binds them).
     */
    public void setLib(SheetData2 lib) {
        library = lib;
        lastAttrs = null;
    }

    private static SheetData2 lib() {
        return current == null ? null : current.getLib();
    }

    /** Puts a set into the library under the given code; returns its row. */
    public int addAttrToPool(short[] attrs, int code) {
        SheetData2 l = getLib();
        if (l == null) {
            return storeObject(attrs);
        }
        return l.internCell(attrs == null ? new short[0] : attrs, code);
    }

    /** A new entry for an element's attributes: a copy of entry id (or an empty set when id < 0). */
    public int createElementAttrs(int id, int code) {
        SheetData2 l = getLib();
        short[] from = l != null && id >= 1 ? l.cellArray(code, id) : null;
        return addAttrToPool(from == null ? new short[0] : from.clone(), code);
    }

    /**
     * The entry of element's attributes with attrs applied over them (base, the paragraph that
     * WPDocument.msetLeafAttributes passes with a leaf, is not merged in: a leaf's own attributes,
     * bold set before a font, stay); the caller points the element at the returned entry.
     */
    public int addAttrToElement(DocElement element, Object base, TextAttributes attrs) {
        short[] old = arrayOf(element, doc);
        short[] merged = ClipSupport.applyAttributes(old == null ? new short[0] : old, arrayOf(attrs, doc));
        lastAttrs = null;
        return addAttrToPool(merged, elementCode(element));
    }

    /** The library code of an element's attributes. */
    private static int elementCode(DocElement element) {
        // a paragraph's own code (ParagraphElement.getAttributes reads its attributes under it)
        return element instanceof ComposeElement ? ((ComposeElement) element).getAttrType()
                : element instanceof ParagraphElement ? ((ParagraphElement) element).getAttrType()
                : element instanceof Text ? ((Text) element).getAttrType() : 268435470;
    }

    public static int getElementAttrType(DocElement element) {
        return elementCode(element);
    }

    /** arr with the attributes of attrs applied over it (a new array). */
    public static short[] addAttrToShortArray(short[] arr, TextAttributes attrs) {
        return ClipSupport.applyAttributes(arr == null ? new short[0] : arr, arrayOf(attrs, null));
    }

    /** Stores a value in the document's system sheet (the document attributes row). */
    public static void setWPSheetData(WPDocument doc, AuxSheet sheet, int row, int col, Object value) {
        DocDoorsKit.setData(doc, sheet, row, col, value);
    }

    /** Forgets the last resolved set (its attributes have changed). */
    public void resetAttrMemory() {
        lastAttrs = null;
        lastArray = null;
    }

    /** Releases the manager with its document: styles, memory and library go. */
    public void dispose() {
        styles.clear();
        resetAttrMemory();
        library = null;
        if (current == this) {
            current = null;
        }
    }

    /** The in-memory document made for printing is closed: its manager is released the same way. */
    public void closeForPrint() {
        dispose();
    }

    /** The value of an attribute in an attribute array (Integer.MIN_VALUE where it is absent). */
    public static int getAttr(short[] attrs, int id) {
        return ClipSupport.findAttributeValue(attrs, id);
    }

    public static void setShareCountSave(boolean save) {
        shareCountSave = save;
    }

    public static boolean isShareCountSave() {
        return shareCountSave;
    }

    public static void setEditorType(int t) {
        editorType = t;
    }

    public static int getEditorType() {
        return editorType;
    }

    // ---- styles

    /** The index the next added style gets. */
    public int preAddStyle() {
        return styles.size();
    }

    public int addStyle(short[] attrs, String name, int type) {
        return addStyle(attrs, name, type, -1);
    }

    public int addStyle(short[] attrs, String name, int type, int id) {
        Style s = new Style();
        s.attrs = attrs == null ? new short[0] : attrs;
        s.name = name;
        s.type = type;
        s.id = id;
        styles.add(s);
        lastAttrs = null;
        return styles.size() - 1;
    }

    public int getStyleCount() {
        return styles.size();
    }

    /** Takes the style at the index off the list (the undo of addStyle, which appends); no index: no change. */
    public void removeStyle(int index) {
        if (index >= 0 && index < styles.size()) {
            styles.remove(index);
            lastAttrs = null;
        }
    }

    /** The attributes of the style with the built-in id, or null. */
    public short[] getStyleByID(int id) {
        int index = getStyleIndexByID(id);
        return index < 0 ? null : styles.get(index).attrs;
    }

    public int getStyleIndexByID(int id) {
        for (int i = 0; i < styles.size(); i++) {
            if (styles.get(i).id == id) {
                return i;
            }
        }
        return -1;
    }

    /** Replaces the attributes of the style with the built-in id (getStyleByID's); none: no change. */
    public void setStyleById(int id, short[] attrs) {
        setStyle(getStyleIndexByID(id), attrs);
    }

    public int getStyleIndex(String name) {
        for (int i = 0; i < styles.size(); i++) {
            if (name != null && name.equals(styles.get(i).name)) {
                return i;
            }
        }
        return -1;
    }

    public short[] getStyle(int index) {
        return index < 0 || index >= styles.size() ? null : styles.get(index).attrs;
    }

    public void setStyle(int index, short[] attrs) {
        if (index >= 0 && index < styles.size()) {
            styles.get(index).attrs = attrs;
            lastAttrs = null;
        }
    }

    public String getStyleName(int index) {
        return index < 0 || index >= styles.size() ? null : styles.get(index).name;
    }

    public void setStyleName2(int index, String name) {
        if (index >= 0 && index < styles.size()) {
            styles.get(index).name = name;
        }
    }

    public int getStyleType(int index) {
        return index < 0 || index >= styles.size() ? -1 : styles.get(index).type;
    }

    public int getStyleID(int index) {
        return index < 0 || index >= styles.size() ? -1 : styles.get(index).id;
    }

    public void addStyleInUse(int index) {
        if (index >= 0 && index < styles.size()) {
            styles.get(index).inUse = true;
        }
    }

    public boolean isStyleInUse(int index) {
        return index >= 0 && index < styles.size() && styles.get(index).inUse;
    }

    public void addStyleValid(int index) {
        if (index >= 0 && index < styles.size()) {
            styles.get(index).valid = true;
        }
    }

    public boolean isStyleValid(int index) {
        return index >= 0 && index < styles.size() && styles.get(index).valid;
    }

    /** The names of the styles marked valid (addStyleValid), in style order. */
    public String[] getValidStyleNames() {
        ArrayList<String> list = new ArrayList<String>();
        for (Style st : styles) {
            if (st.valid && st.name != null) {
                list.add(st.name);
            }
        }
        return list.toArray(new String[list.size()]);
    }

    /** Points an element at a set made of attrs based on the style at index. */
    public int addStyleToElement(DocElement element, int index, TextAttributes attrs) {
        AttributeArraySet set = new AttributeArraySet(attrs == null ? new short[0] : arrayOf(attrs, doc).clone());
        setBasedStyle(set, index);
        return addAttrToElement(element, null, set);
    }

    // ---- reading and writing values

    /** The attributes of a set, with its own extra attributes applied (resolved in doc). */
    private static short[] arrayOf(TextAttributes a, DocumentModel d) {
        if (a == null) {
            return null;
        }
        if (a instanceof AttributeArraySet) {
            return a.getAttributes(null);
        }
        if (d == null && current != null) {
            d = current.doc;
        }
        AttrStyleManager m = current;
        if (m != null && m.lastAttrs == a) {
            return m.lastArray;
        }
        short[] s = a.getAttributes(d);
        short[] o = a.getOtherAttr();
        if (s == null) {
            s = o;
        } else if (o != null && o.length >= 3 && o != s) {
            s = ClipSupport.applyAttributes(s, o);
        }
        if (m != null) {
            m.lastAttrs = a;
            m.lastArray = s;
        }
        return s;
    }

    /** The value of attribute id: the set's own, else its style's (and that style's base). */
    private static int find(TextAttributes a, int id) {
        short[] s = arrayOf(a, null);
        int v = ClipSupport.findAttributeValue(s, id);
        if (v != NONE || id == BASED_STYLE || current == null) {
            return v;
        }
        int based = ClipSupport.findAttributeValue(s, BASED_STYLE);
        for (int guard = 0; based != NONE && guard < 32; guard++) {
            short[] st = current.getStyle(based);
            if (st == null && current.doc != null && emo.pg.layout.ContentTypes.isPresentation(current.type)) {
                // a presentation's styles are the rows of store 50 (SlideStyleCache, a master's from its style index)
                st = (short[]) DocDoorsKit.getData(current.doc.getAuxSheet(), 50, based);
            }
            if (st == null) {
                break;
            }
            v = ClipSupport.findAttributeValue(st, id);
            if (v != NONE) {
                return v;
            }
            int next = ClipSupport.findAttributeValue(st, BASED_STYLE);
            based = next == based ? NONE : next;
        }
        return NONE;
    }

    private static int getInt(TextAttributes a, int id, int def) {
        int v = a == null ? NONE : find(a, id);
        return v == NONE ? def : v;
    }

    /** The text's value, else the paragraph's. */
    private static int getInt(TextAttributes text, TextAttributes para, int id, int def) {
        int v = text == null ? NONE : find(text, id);
        if (v == NONE && para != null) {
            v = find(para, id);
        }
        return v == NONE ? def : v;
    }

    private static float getFloat(TextAttributes a, int id, float def) {
        int v = a == null ? NONE : find(a, id);
        return v == NONE ? def : v / scale(id);
    }

    private static float getFloat(TextAttributes text, TextAttributes para, int id, float def) {
        int v = getInt(text, para, id, NONE);
        return v == NONE ? def : v / scale(id);
    }

    /** Font sizes are kept in thousandths, as the readers and TextFontCache keep them; the rest x100. */
    private static float scale(int id) {
        return id == FONT_SIZE || id == FONT_SIZE_CT ? 1000f : 100f;
    }

    private static boolean getBool(TextAttributes a, int id) {
        return getInt(a, id, 0) != 0;
    }

    private static void put(AttributeArraySet a, int id, int value) {
        if (a != null) {
            a.setAttributes(ClipSupport.putAttribute(a.getAttributes(null), id, value));
            if (current != null) {
                current.lastAttrs = null;
            }
        }
    }

    private static void putFloat(AttributeArraySet a, int id, float value) {
        put(a, id, Math.round(value * scale(id)));
    }

    private static void putBool(AttributeArraySet a, int id, boolean value) {
        put(a, id, value ? 1 : 0);
    }

    private static void remove(AttributeArraySet a, int id) {
        if (a != null) {
            a.removeAttribute(id);
        }
    }

    private static int nameIndex(String name) {
        SheetData2 l = lib();
        if (l != null) {
            return l.findFreeSlot(name, NAME_CODE);
        }
        synchronized (names) {
            int i = names.indexOf(name);
            if (i < 0) {
                names.add(name);
                i = names.size() - 1;
            }
            return i;
        }
    }

    private static void putName(AttributeArraySet a, int id, String name) {
        if (name == null) {
            remove(a, id);
        } else {
            put(a, id, nameIndex(name));
        }
    }

    private static String name(int index) {
        SheetData2 l = lib();
        if (l != null) {
            return (String) l.cellValue(NAME_CODE, index);
        }
        synchronized (names) {
            return index < 0 || index >= names.size() ? null : names.get(index);
        }
    }

    private static void putColor(AttributeArraySet a, int id, Color c) {
        if (c == null) {
            remove(a, id);
        } else {
            put(a, id, c.getRGB());
        }
    }

    private static Color color(int rgb) {
        return rgb == NONE ? null : new Color(rgb, true);
    }

    private static int storeObject(Object o) {
        synchronized (objects) {
            objects.add(o);
            return objects.size();
        }
    }

    private static Object object(int index) {
        synchronized (objects) {
            return index < 1 || index > objects.size() ? null : objects.get(index - 1);
        }
    }

    /** Stores an array value in the library (or the own table); returns the attribute value. */
    private static int storeArray(short[] arr, int code) {
        SheetData2 l = lib();
        return l != null ? l.internCell(arr, code) : storeObject(arr);
    }

    private static short[] array(int value) {
        return array(value, ARRAY_CODE);
    }

    private static short[] array(int value, int code) {
        if (value == NONE) {
            return null;
        }
        SheetData2 l = lib();
        return l != null ? l.cellArray(code, value) : (short[]) object(value);
    }

    private static void putArray(AttributeArraySet a, int id, short[] arr) {
        putArray(a, id, arr, ARRAY_CODE);
    }

    private static void putArray(AttributeArraySet a, int id, short[] arr, int code) {
        if (arr == null) {
            remove(a, id);
        } else {
            put(a, id, storeArray(arr, code));
        }
    }

    private static void putObject(AttributeArraySet a, int id, Object o) {
        if (o == null) {
            remove(a, id);
        } else {
            put(a, id, storeObject(o));
        }
    }

    /** The value of attribute id in a bare array (Integer.MIN_VALUE when absent). */
    public static int getAttribute(short[] attrs, int id) {
        return ClipSupport.findAttributeValue(attrs, id);
    }

    /**
     * The low bits of the flag word of a flag-masked attribute (ClipSupport.applyFlagMask packs
     * the value bits and their mask bits above them: 16043 keeps 2 + 2, read with bits 4);
     * Integer.MIN_VALUE when absent.
     */
    public static int getAttribute(short[] attrs, int id, int bits) {
        int v = ClipSupport.findAttributeValue(attrs, id);
        return v == NONE ? v : v & ((1 << bits) - 1);
    }

    /** The value of id in attrs, else in defaults. */
    public static int getAttribute(short[] attrs, short[] defaults, int id) {
        int v = ClipSupport.findAttributeValue(attrs, id);
        return v != NONE ? v : ClipSupport.findAttributeValue(defaults, id);
    }

    public static int getAttribute(TextAttributes attrs, int id) {
        return find(attrs, id);
    }

    public static Object getObject(int id, int value) {
        return object(value);
    }

    // ---- styles of sets

    public static void setBasedStyle(AttributeArraySet a, int index) {
        put(a, BASED_STYLE, index);
    }

    public static int getBasedStyle(TextAttributes a) {
        return getInt(a, BASED_STYLE, 0);
    }

    public static void setFollowStyle(AttributeArraySet a, int index) {
        put(a, FOLLOW_STYLE, index);
    }

    public static int getFollowStyle(TextAttributes a) {
        return getInt(a, FOLLOW_STYLE, getBasedStyle(a));
    }

    // ---- characters

    public static void setFontSize(AttributeArraySet a, float size) {
        putFloat(a, FONT_SIZE, size);
    }

    public static float getFontSize(TextAttributes a) {
        return getFloat(a, FONT_SIZE, 10.5f);
    }

    public static float getFontSize(TextAttributes text, TextAttributes para) {
        return getFloat(text, para, FONT_SIZE, 10.5f);
    }

    public static void setFontSizeComplexText(AttributeArraySet a, float size) {
        putFloat(a, FONT_SIZE_CT, size);
    }

    public static float getFontSizeComplexText(TextAttributes a) {
        return getFloat(a, FONT_SIZE_CT, getFontSize(a));
    }

    public static float getFontSizeComplexText(TextAttributes text, TextAttributes para) {
        return getFloat(text, para, FONT_SIZE_CT, getFontSize(text, para));
    }

    public static void setAutoSpaceFontSize(AttributeArraySet a, float size) {
        putFloat(a, AUTO_SPACE_SIZE, size);
    }

    public static float getAutoSpaceFontSize(TextAttributes a) {
        return getFloat(a, AUTO_SPACE_SIZE, 0f);
    }

    public static float getAutoSpaceFontSize(TextAttributes text, TextAttributes para) {
        return getFloat(text, para, AUTO_SPACE_SIZE, 0f);
    }

    public static void setBold(AttributeArraySet a, boolean b) {
        putBool(a, BOLD, b);
    }

    public static boolean isBold(TextAttributes a) {
        return getBool(a, BOLD);
    }

    public static boolean isBold(TextAttributes text, TextAttributes para) {
        return getInt(text, para, BOLD, 0) != 0;
    }

    public static void setItalic(AttributeArraySet a, boolean b) {
        putBool(a, ITALIC, b);
    }

    public static boolean isItalic(TextAttributes a) {
        return getBool(a, ITALIC);
    }

    public static boolean isItalic(TextAttributes text, TextAttributes para) {
        return getInt(text, para, ITALIC, 0) != 0;
    }

    public static void setBoldComplexText(AttributeArraySet a, boolean b) {
        putBool(a, BOLD_CT, b);
    }

    public static boolean isBoldComplexText(TextAttributes a) {
        return getInt(a, BOLD_CT, isBold(a) ? 1 : 0) != 0;
    }

    public static boolean isBoldComplexText(TextAttributes text, TextAttributes para) {
        return getInt(text, para, BOLD_CT, isBold(text, para) ? 1 : 0) != 0;
    }

    public static void setItalicComplexText(AttributeArraySet a, boolean b) {
        putBool(a, ITALIC_CT, b);
    }

    public static boolean isItalicComplexText(TextAttributes a) {
        return getInt(a, ITALIC_CT, isItalic(a) ? 1 : 0) != 0;
    }

    public static boolean isItalicComplexText(TextAttributes text, TextAttributes para) {
        return getInt(text, para, ITALIC_CT, isItalic(text, para) ? 1 : 0) != 0;
    }

    /*
     * The styles a view draws a run's font with: the run's own over its paragraph's, as
     * getCharFontAttrsForView reads bold and italic when no view cache filters them.
     */
    public static boolean isBoldForView(TextAttributes text, TextAttributes para) {
        return isBold(text, para);
    }

    public static boolean isItalicForView(TextAttributes text, TextAttributes para) {
        return isItalic(text, para);
    }

    public static boolean isBoldComplexTextForView(TextAttributes text, TextAttributes para) {
        return isBoldComplexText(text, para);
    }

    public static boolean isItalicComplexTextForView(TextAttributes text, TextAttributes para) {
        return isItalicComplexText(text, para);
    }

    /** 0 plain, 1 bold, 2 italic, 3 bold italic: sets bold and italic together. */
    public static void setBoldItalicType(AttributeArraySet a, int t) {
        put(a, BOLD_ITALIC_TYPE, t);
        setBold(a, (t & 1) != 0);
        setItalic(a, (t & 2) != 0);
    }

    public static int getBoldItalicType(TextAttributes a) {
        return (isBold(a) ? 1 : 0) | (isItalic(a) ? 2 : 0);
    }

    public static void setLatinName(AttributeArraySet a, String name) {
        putName(a, LATIN_NAME, name);
    }

    public static String getLatinName(TextAttributes a) {
        return name(getInt(a, LATIN_NAME, -1));
    }

    public static String getLatinName(TextAttributes text, TextAttributes para) {
        return name(getInt(text, para, LATIN_NAME, -1));
    }

    /** The Latin font name as written to files (the set's own, not resolved through styles). */
    public static String getLatinNameForFC(TextAttributes a) {
        return name(ClipSupport.findAttributeValue(arrayOf(a, null), LATIN_NAME));
    }

    /** The set's own Latin name as written to files, else the paragraph's. */
    public static String getLatinNameForFC(TextAttributes text, TextAttributes para) {
        String name = getLatinNameForFC(text);
        return name != null || para == null ? name : getLatinNameForFC(para);
    }

    public static void setAsiaName(AttributeArraySet a, String name) {
        putName(a, ASIA_NAME, name);
    }

    public static String getAsiaName(TextAttributes a) {
        return name(getInt(a, ASIA_NAME, -1));
    }

    public static String getAsiaName(TextAttributes text, TextAttributes para) {
        return name(getInt(text, para, ASIA_NAME, -1));
    }

    public static String getAsiaNameForFC(TextAttributes a) {
        return name(ClipSupport.findAttributeValue(arrayOf(a, null), ASIA_NAME));
    }

    public static String getAsiaNameForFC(TextAttributes text, TextAttributes para) {
        String name = getAsiaNameForFC(text);
        return name != null || para == null ? name : getAsiaNameForFC(para);
    }

    public static void setComplexTextName(AttributeArraySet a, String name) {
        putName(a, COMPLEX_NAME, name);
    }

    public static String getComplexTextName(TextAttributes a) {
        return name(getInt(a, COMPLEX_NAME, -1));
    }

    public static String getComplexTextName(TextAttributes text, TextAttributes para) {
        return name(getInt(text, para, COMPLEX_NAME, -1));
    }

    public static void setReplaceFontName(AttributeArraySet a, String name) {
        putName(a, REPLACE_NAME, name);
    }

    public static String getReplaceFontName(TextAttributes a) {
        return name(getInt(a, REPLACE_NAME, -1));
    }

    public static String getReplaceFontName(TextAttributes text, TextAttributes para) {
        return name(getInt(text, para, REPLACE_NAME, -1));
    }

    public static void setFontColor(AttributeArraySet a, Color c) {
        putColor(a, FONT_COLOR, c);
    }

    public static Color getFontColor(TextAttributes a) {
        return color(getInt(a, FONT_COLOR, NONE));
    }

    public static Color getFontColor(TextAttributes text, TextAttributes para) {
        return color(getInt(text, para, FONT_COLOR, NONE));
    }

    /**
     * The colour a run's text is drawn in: its font colour (run over paragraph), or where none is set
     * (automatic colour) black, white on a dark background. background is the ARGB colour the text
     * stands on (LayoutParams.backgroundColor); a fully transparent one (0, the default) is no
     * background. The two flags are passed by the text runs (the third always false, the fourth the
     * run's RunAttributes.kerning); nothing in the code says how they would change the colour, so
     * they do not.
     */
    public static Color getFontColorForView(TextAttributes text, TextAttributes para, boolean flag,
            boolean runFlag, int background) {
        Color c = getFontColor(text, para);
        if (c != null) {
            return c;
        }
        if ((background >>> 24) != 0) {
            int r = (background >> 16) & 0xff;
            int g = (background >> 8) & 0xff;
            int b = background & 0xff;
            // the perceived brightness (ITU-R BT.601 weights) below the middle: a dark background
            if (r * 299 + g * 587 + b * 114 < 128000) {
                return Color.WHITE;
            }
        }
        return Color.BLACK;
    }

    /** The font colour as the stored ARGB value (Integer.MIN_VALUE when none is set). */
    /** The underline colour's RGB (Integer.MIN_VALUE where none is set). */
    public static int getUnderlineColorRGB(TextAttributes a) {
        Color c = getUnderlineColor(a);
        return c == null ? NONE : c.getRGB();
    }

    public static int getFontColorRGB(TextAttributes a) {
        return getInt(a, FONT_COLOR, NONE);
    }

    public static void setFontColorScheme(AttributeArraySet a, int scheme) {
        put(a, FONT_COLOR_SCHEME, scheme);
    }

    public static int getFontColorScheme(TextAttributes a) {
        return getInt(a, FONT_COLOR_SCHEME, -1);
    }

    public static int getFontColorScheme(TextAttributes text, TextAttributes para) {
        return getInt(text, para, FONT_COLOR_SCHEME, -1);
    }

    /** The underline colour's scheme slot (setUnderlineColorScheme); -1 when the colour is not a scheme colour. */
    public static int getUnderlineColorScheme(TextAttributes a) {
        return getInt(a, UNDERLINE_COLOR_SCHEME, -1);
    }

    public static int getUnderlineColorScheme(TextAttributes text, TextAttributes para) {
        return getInt(text, para, UNDERLINE_COLOR_SCHEME, -1);
    }

    public static void setHyperlinkFontColorScheme(AttributeArraySet a, int scheme) {
        put(a, HYPERLINK_SCHEME, scheme);
    }

    public static int getHyperlinkFontColorScheme(TextAttributes a) {
        return getInt(a, HYPERLINK_SCHEME, -1);
    }

    /** The colour text is drawn in where it names none. */
    public static Color getNormalColor() {
        return Color.black;
    }

    public static void setUnderlineType(AttributeArraySet a, int t) {
        put(a, UNDERLINE_TYPE, t);
    }

    public static int getUnderlineType(TextAttributes a) {
        return getInt(a, UNDERLINE_TYPE, 0);
    }

    public static int getUnderlineType(TextAttributes text, TextAttributes para) {
        return getInt(text, para, UNDERLINE_TYPE, 0);
    }

    public static void setUnderlineColor(AttributeArraySet a, Color c) {
        putColor(a, UNDERLINE_COLOR, c);
    }

    public static Color getUnderlineColor(TextAttributes a) {
        return color(getInt(a, UNDERLINE_COLOR, NONE));
    }

    public static Color getUnderlineColor(TextAttributes text, TextAttributes para) {
        return color(getInt(text, para, UNDERLINE_COLOR, NONE));
    }

    public static void setStrikeType(AttributeArraySet a, int t) {
        put(a, STRIKE_TYPE, t);
    }

    public static int getStrikeType(TextAttributes a) {
        return getInt(a, STRIKE_TYPE, 0);
    }

    public static int getStrikeType(TextAttributes text, TextAttributes para) {
        return getInt(text, para, STRIKE_TYPE, 0);
    }

    public static void setCapsType(AttributeArraySet a, int t) {
        put(a, CAPS_TYPE, t);
    }

    public static int getCapsType(TextAttributes a) {
        return getInt(a, CAPS_TYPE, 0);
    }

    public static int getCapsType(TextAttributes text, TextAttributes para) {
        return getInt(text, para, CAPS_TYPE, 0);
    }

    /** 0 normal, 1 superscript, 2 subscript. */
    public static void setScriptType(AttributeArraySet a, int t) {
        put(a, SCRIPT_TYPE, t);
    }

    public static int getScriptType(TextAttributes a) {
        return getInt(a, SCRIPT_TYPE, 0);
    }

    public static int getScriptType(TextAttributes text, TextAttributes para) {
        return getInt(text, para, SCRIPT_TYPE, 0);
    }

    public static void setDecorateType(AttributeArraySet a, int t) {
        put(a, DECORATE_TYPE, t);
    }

    public static int getDecorateType(TextAttributes a) {
        return getInt(a, DECORATE_TYPE, 0);
    }

    public static void setDoubleline(AttributeArraySet a, int t) {
        put(a, DOUBLELINE, t);
    }

    public static int getDoubleline(TextAttributes a) {
        return getInt(a, DOUBLELINE, 0);
    }

    public static void setHidden(AttributeArraySet a, boolean b) {
        putBool(a, HIDDEN, b);
    }

    public static boolean isHidden(TextAttributes a) {
        return getBool(a, HIDDEN);
    }

    public static boolean isHidden(TextAttributes text, TextAttributes para) {
        return getInt(text, para, HIDDEN, 0) != 0;
    }

    public static void setFieldHidden(AttributeArraySet a, boolean b) {
        putBool(a, FIELD_HIDDEN, b);
    }

    public static boolean isFieldHidden(TextAttributes a) {
        return getBool(a, FIELD_HIDDEN);
    }

    public static void setCommentHidden(AttributeArraySet a, boolean b) {
        putBool(a, COMMENT_HIDDEN, b);
    }

    public static boolean isCommentHidden(TextAttributes a) {
        return getBool(a, COMMENT_HIDDEN);
    }

    public static void setIsField(AttributeArraySet a, boolean b) {
        putBool(a, IS_FIELD, b);
    }

    public static boolean isField(TextAttributes a) {
        return getBool(a, IS_FIELD);
    }

    public static void setFarEastScript(AttributeArraySet a, boolean b) {
        putBool(a, FAR_EAST, b);
    }

    public static boolean isFarEastScript(TextAttributes a) {
        return getBool(a, FAR_EAST);
    }

    public static boolean isFarEastScript(TextAttributes text, TextAttributes para) {
        return getInt(text, para, FAR_EAST, 0) != 0;
    }

    public static void setAutoshape(AttributeArraySet a, int index) {
        if (index == Integer.MIN_VALUE) {
            remove(a, AUTOSHAPE);
        } else {
            put(a, AUTOSHAPE, index);
        }
    }

    /**
     * The index of the shape a run stands for; -2 when it is text, the value the readers test for
     * a text run (BodyImporter.markAutoshape, FieldRunBuilder, DocumentXmlReader, CaretNavigator).
     */
    public static int getAutoshape(TextAttributes a) {
        int v = a == null ? NONE : ClipSupport.findAttributeValue(arrayOf(a, null), AUTOSHAPE);
        return v == NONE ? -2 : v;
    }

    /** Whether the run stands for a shape (getAutoshape gives its index). */
    public static boolean isAutoshape(TextAttributes a) {
        return getAutoshape(a) >= 0;
    }

    public static void setTextAdjustWidth(AttributeArraySet a, float width) {
        putFloat(a, TEXT_ADJUST_WIDTH, width);
    }

    public static float getTextAdjustWidth(TextAttributes a) {
        return getFloat(a, TEXT_ADJUST_WIDTH, 0f);
    }

    public static void setHyperLink(AttributeArraySet a, HyperLink link) {
        AuxSheet sheet = linkSheet();
        if (link == null || sheet == null) {
            remove(a, HYPERLINK);
            return;
        }
        // the link's column in the link row, the link appended where the row lacks it
        int count = DocDoorsKit.getColCount(sheet, 30);
        int column = 0;
        while (column < count && DocDoorsKit.getData(sheet, 30, column) != link) {
            column++;
        }
        if (column == count) {
            DocDoorsKit.setData(current.doc, sheet, 30, column, link);
        }
        put(a, HYPERLINK, column);
    }

    public static HyperLink getHyperLink(TextAttributes a) {
        int column = getInt(a, HYPERLINK, NONE);
        AuxSheet sheet = linkSheet();
        Object link = column == NONE || sheet == null ? null : DocDoorsKit.getData(sheet, 30, column);
        return link instanceof HyperLink ? (HyperLink) link : null;
    }

    /** The current document's auxiliary sheet, whose row 30 holds its links (null without one). */
    private static AuxSheet linkSheet() {
        return current == null || current.doc == null ? null : current.doc.getAuxSheet();
    }

    public static void setClickActionInfo(AttributeArraySet a, Object info) {
        putObject(a, CLICK_ACTION, info);
    }

    public static CellAttribute getClickActionInfo(TextAttributes a) {
        return (CellAttribute) object(getInt(a, CLICK_ACTION, NONE));
    }

    public static void setPinYin(AttributeArraySet a, TextFontAttr pinYin) {
        putObject(a, PINYIN, pinYin);
    }

    /** The phonetic guide (pin yin) of a run, or null. */
    public static TextFontAttr getPinYin(TextAttributes a) {
        return (TextFontAttr) object(getInt(a, PINYIN, NONE));
    }

    /**
     * The kind of run a leaf is laid out with (ObjectFactory.createElement picks the pooled run
     * class by it): 21 an autoshape standing in the text (AutoShapeRun), 13 text with a phonetic
     * guide (RubyRun), 18 a circled character (CharRun, which draws the circle font), 0 plain text.
     * Kind 15 (TextRun3) is taken by no leaf here: which leaves it serves is not shown.
     */
    public static int getLeafType(DocElement leaf) {
        TextAttributes a = leaf == null ? null : leaf.getAttributes();
        if (a == null) {
            return 0;
        }
        if (getAutoshape(a) >= 0) {
            return 21;
        }
        if (getPinYin(a) != null) {
            return 13;
        }
        if (getCircledCharStyle(a) > 0) {
            return 18;
        }
        return 0;
    }

    public static void setCircledCharStyle(AttributeArraySet a, int style) {
        put(a, CIRCLED_CHAR, style);
    }

    public static int getCircledCharStyle(TextAttributes a) {
        return getInt(a, CIRCLED_CHAR, 0);
    }

    public static void setUnitedChar(AttributeArraySet a, boolean b) {
        putBool(a, UNITED_CHAR, b);
    }

    public static boolean isUnitedChar(TextAttributes a) {
        return getBool(a, UNITED_CHAR);
    }

    /**
     * Whether the run's characters are laid out as one special unit: united characters, a field,
     * or circled characters (TextJustifier.isSpecialRun's test on attributes; LayoutStateUpdater's
     * width code measures united and circled characters on their own, and leaves a neighbour across
     * such a run's edge out of its punctuation and auto-spacing adjustments).
     */
    public static boolean isSpecialAttr(TextAttributes a) {
        return a != null && (isUnitedChar(a) || isField(a) || getCircledCharStyle(a) > 0);
    }

    public static void setHighlightColor(AttributeArraySet a, Color c) {
        putColor(a, HIGHLIGHT, c);
    }

    public static Color getHighlightColor(TextAttributes a) {
        return color(getInt(a, HIGHLIGHT, NONE));
    }

    public static void setCharBorder(AttributeArraySet a, short[] border) {
        putArray(a, CHAR_BORDER, border);
    }

    public static short[] getCharBorder(TextAttributes a) {
        return array(getInt(a, CHAR_BORDER, NONE));
    }

    public static void setCharShading(AttributeArraySet a, short[] shading) {
        putArray(a, CHAR_SHADING, shading, SHADING_CODE);
    }

    public static short[] getCharShading(TextAttributes a) {
        return array(getInt(a, CHAR_SHADING, NONE), SHADING_CODE);
    }

    public static void setShadow(AttributeArraySet a, boolean b) {
        putBool(a, SHADOW, b);
    }

    public static boolean isShadow(TextAttributes a) {
        return getBool(a, SHADOW);
    }

    public static boolean isShadow(TextAttributes text, TextAttributes para) {
        return getInt(text, para, SHADOW, 0) != 0;
    }

    public static void setEmboss(AttributeArraySet a, boolean b) {
        putBool(a, EMBOSS, b);
    }

    public static boolean isEmboss(TextAttributes a) {
        return getBool(a, EMBOSS);
    }

    public static boolean isEmboss(TextAttributes text, TextAttributes para) {
        return getInt(text, para, EMBOSS, 0) != 0;
    }

    /** Character width scale in percent (100 normal). */
    public static void setCharZoom(AttributeArraySet a, int zoom) {
        put(a, CHAR_ZOOM, zoom);
    }

    /** The character scale given as a factor (1 = 100%); kept as a percent like the int form. */
    public static void setCharZoom(AttributeArraySet a, float scale) {
        setCharZoom(a, Math.round(scale * 100));
    }

    public static int getCharZoom(TextAttributes a) {
        return getInt(a, CHAR_ZOOM, 100);
    }

    public static int getCharZoom(TextAttributes text, TextAttributes para) {
        return getInt(text, para, CHAR_ZOOM, 100);
    }

    public static void setCharSpace(AttributeArraySet a, float space) {
        putFloat(a, CHAR_SPACE, space);
    }

    public static float getCharSpace(TextAttributes a) {
        return getFloat(a, CHAR_SPACE, 0f);
    }

    public static float getCharSpace(TextAttributes text, TextAttributes para) {
        return getFloat(text, para, CHAR_SPACE, 0f);
    }

    public static void setLanguageMark(AttributeArraySet a, int mark) {
        put(a, LANGUAGE, mark);
    }

    public static int getLanguageMark(TextAttributes a) {
        return getInt(a, LANGUAGE, 0);
    }

    public static int getLanguageMark(TextAttributes text, TextAttributes para) {
        return getInt(text, para, LANGUAGE, 0);
    }

    /**
     * The slide field type of a text (1 date, 2 slide number...); Integer.MIN_VALUE, no field (a
     * field collapsed to its holder before a .ppt is written), is kept as 0, the type getPGFieldType
     * gives a text without one: a set's MIN_VALUE is the absent mark that merging a set onto a text
     * skips (ClipSupport.applyAttributes), so the holder stayed a field.
     */
    public static void setPGFieldType(AttributeArraySet a, int t) {
        put(a, PG_FIELD_TYPE, t == Integer.MIN_VALUE ? 0 : t);
    }

    public static int getPGFieldType(TextAttributes a) {
        return getInt(a, PG_FIELD_TYPE, 0);
    }

    /** 1 foot note, 2 end note (0 none). */
    public static void setNoteType(AttributeArraySet a, int t) {
        put(a, NOTE_TYPE, t);
    }

    public static int getNoteType(TextAttributes a) {
        return getInt(a, NOTE_TYPE, 0);
    }

    public static void setNoteTextType(AttributeArraySet a, int t) {
        put(a, NOTE_TEXT_TYPE, t);
    }

    public static int getNoteTextType(TextAttributes a) {
        return getInt(a, NOTE_TEXT_TYPE, 0);
    }

    public static void setisMaster(AttributeArraySet a, boolean b) {
        putBool(a, IS_MASTER, b);
    }

    public static boolean isMaster(TextAttributes a) {
        return getBool(a, IS_MASTER);
    }

    public static void setControlStartEndChar(AttributeArraySet a, boolean b) {
        putBool(a, CONTROL_START_END, b);
    }

    public static boolean isControlStartEndChar(TextAttributes a) {
        return getBool(a, CONTROL_START_END);
    }

    public static void setCharSnapToGrid(AttributeArraySet a, boolean b) {
        putBool(a, CHAR_SNAP, b);
    }

    public static boolean isCharSnapToGrid(TextAttributes a) {
        return getInt(a, CHAR_SNAP, 1) != 0;
    }

    public static boolean isCharSnapToGrid(TextAttributes text, TextAttributes para) {
        return getInt(text, para, CHAR_SNAP, 1) != 0;
    }

    /** The target of a leaf (0 none, greater than 0 set): every caller reads and writes a number. */
    public static void setTarget(AttributeArraySet a, int target) {
        put(a, TARGET, target);
    }

    public static int getTarget(TextAttributes a) {
        return getInt(a, TARGET, 0);
    }

    /**
     * The leaf's source index, attribute 16369 (AttrResolver drops that attribute from the input
     * attributes when this is set, beside the target 16370), -1 when the leaf has none.
     */
    public static int getSource(TextAttributes a) {
        return getInt(a, 16369, -1);
    }

    /**
     * Revision marks: four ints a mark, [author index, type, time high, time low] (the .doc writer
     * reads them so: revision[i * 4] + 1 is the author id it writes, revision[1] the type;
     * BulletUtils steps through the types from length - 3 by 4). The time is milliseconds.
     */
    public static void setRevision(AttributeArraySet a, int[] revision) {
        putObject(a, REVISION, revision == null ? null : revision.clone());
    }

    /** The marks; null for none (an empty array set over older marks clears them). */
    public static int[] getRevision(TextAttributes a) {
        int[] r = (int[]) object(getInt(a, REVISION, NONE));
        return r == null || r.length == 0 ? null : r;
    }

    public static int getRevisionCount(int[] revision) {
        return revision == null ? 0 : revision.length / 4;
    }

    public static int getRevisionType(int[] revision, int i) {
        return revision[i * 4 + 1];
    }

    public static int getRevisionAuthor(int[] revision, int i) {
        return revision[i * 4];
    }

    public static long getRevisionTime(int[] revision, int i) {
        return ((long) revision[i * 4 + 2] << 32) | (revision[i * 4 + 3] & 0xffffffffL);
    }

    /** The revision array with one more mark. */
    public static int[] addRevisionMark(int[] revision, int author, int type, long time) {
        int n = revision == null ? 0 : revision.length;
        int[] r = new int[n + 4];
        if (n > 0) {
            System.arraycopy(revision, 0, r, 0, n);
        }
        r[n] = author;
        r[n + 1] = type;
        r[n + 2] = (int) (time >>> 32);
        r[n + 3] = (int) time;
        return r;
    }

    // ---- paragraphs

    public static void setDirection(AttributeArraySet a, int d) {
        put(a, DIRECTION, d);
    }

    /** 0 left to right, 1 right to left. */
    public static int getDirection(TextAttributes a) {
        return getInt(a, DIRECTION, 0);
    }

    public static void setTextDirection(AttributeArraySet a, int d) {
        put(a, TEXT_DIRECTION, d);
    }

    public static int getTextDirection(TextAttributes a) {
        return getInt(a, TEXT_DIRECTION, 0);
    }

    public static void setParaAlignType(AttributeArraySet a, int t) {
        put(a, PARA_ALIGN, t);
    }

    public static int getParaAlignType(TextAttributes a) {
        return getInt(a, PARA_ALIGN, 0);
    }

    /** The outline level of a paragraph (0 body text). */
    public static void setParaLevel(AttributeArraySet a, int level) {
        put(a, PARA_LEVEL, level);
    }

    public static int getParaLevel(TextAttributes a) {
        return getInt(a, PARA_LEVEL, 0);
    }

    public static void setParaLeftIndent(AttributeArraySet a, float v) {
        putFloat(a, PARA_LEFT, v);
    }

    public static float getParaLeftIndent(TextAttributes a) {
        return getFloat(a, PARA_LEFT, 0f);
    }

    public static void setParaLeftIndentByChar(AttributeArraySet a, float v) {
        putFloat(a, PARA_LEFT, v);
        putBool(a, PARA_LEFT_BY_CHAR, true);
    }

    public static boolean isParaLeftIndentByChar(TextAttributes a) {
        return getBool(a, PARA_LEFT_BY_CHAR);
    }

    public static void setParaRightIndent(AttributeArraySet a, float v) {
        putFloat(a, PARA_RIGHT, v);
    }

    public static float getParaRightIndent(TextAttributes a) {
        return getFloat(a, PARA_RIGHT, 0f);
    }

    /** 0 none, 1 first line, 2 hanging. */
    public static void setParaSpecialIndentType(AttributeArraySet a, int t) {
        put(a, PARA_SPECIAL_TYPE, t);
    }

    public static int getParaSpecialIndentType(TextAttributes a) {
        return getInt(a, PARA_SPECIAL_TYPE, 0);
    }

    public static int getParaSpecialType(TextAttributes a) {
        return getInt(a, PARA_KIND, Integer.MIN_VALUE);
    }

    public static void setParaSpecialIndentValue(AttributeArraySet a, float v) {
        putFloat(a, PARA_SPECIAL_VALUE, v);
    }

    public static float getParaSpecialIndentValue(TextAttributes a) {
        return getFloat(a, PARA_SPECIAL_VALUE, 0f);
    }

    public static void setParaSpecialIndentByChar(AttributeArraySet a, boolean b) {
        putBool(a, PARA_SPECIAL_BY_CHAR, b);
    }

    /** The special indent given in characters (as setParaLeftIndentByChar for the left one). */
    public static void setParaSpecialIndentByChar(AttributeArraySet a, float v) {
        putFloat(a, PARA_SPECIAL_VALUE, v);
        putBool(a, PARA_SPECIAL_BY_CHAR, true);
    }

    /**
     * The special indent as a signed value: the first-line indent (type 1) positive, the hanging
     * indent (type 2, stored positive) negative, 0 without one (TextBodyReader's reading).
     */
    public static float getParaSpecialTrueValue(TextAttributes a) {
        switch (getParaSpecialIndentType(a)) {
        case 1:
            return getParaSpecialIndentValue(a);
        case 2:
            return -getParaSpecialIndentValue(a);
        default:
            return 0f;
        }
    }

    public static boolean isParaSpecialIndentByChar(TextAttributes a) {
        return getBool(a, PARA_SPECIAL_BY_CHAR);
    }

    public static void setParaBeforeSpace(AttributeArraySet a, float v) {
        putFloat(a, PARA_BEFORE, v);
        remove(a, PARA_BEFORE_BY_CHAR);
    }

    public static float getParaBeforeSpace(TextAttributes a) {
        return getFloat(a, PARA_BEFORE, 0f);
    }

    public static void setParaBeforeSpaceByChar(AttributeArraySet a, float v) {
        putFloat(a, PARA_BEFORE, v);
        putBool(a, PARA_BEFORE_BY_CHAR, true);
    }

    public static boolean isParaBeforeSpaceByChar(TextAttributes a) {
        return getBool(a, PARA_BEFORE_BY_CHAR);
    }

    public static void setParaAfterSpace(AttributeArraySet a, float v) {
        putFloat(a, PARA_AFTER, v);
        remove(a, PARA_AFTER_BY_CHAR);
    }

    public static float getParaAfterSpace(TextAttributes a) {
        return getFloat(a, PARA_AFTER, 0f);
    }

    public static void setParaAfterSpaceByChar(AttributeArraySet a, float v) {
        putFloat(a, PARA_AFTER, v);
        putBool(a, PARA_AFTER_BY_CHAR, true);
    }

    public static boolean isParaAfterSpaceByChar(TextAttributes a) {
        return getBool(a, PARA_AFTER_BY_CHAR);
    }

    public static void setParaIsAfterSpaceAuto(AttributeArraySet a, boolean b) {
        putBool(a, PARA_AFTER_AUTO, b);
    }

    public static boolean getParaIsAfterSpaceAuto(TextAttributes a) {
        return getBool(a, PARA_AFTER_AUTO);
    }

    /** 0 single, 1 one and a half, 2 double, then multiple, at least, exactly. */
    public static void setParaLineSpaceType(AttributeArraySet a, int t) {
        put(a, LINE_SPACE_TYPE, t);
    }

    public static int getParaLineSpaceType(TextAttributes a) {
        return getInt(a, LINE_SPACE_TYPE, 0);
    }

    public static void setParaLineSpaceValue(AttributeArraySet a, float v) {
        putFloat(a, LINE_SPACE_VALUE, v);
    }

    public static float getParaLineSpaceValue(TextAttributes a) {
        return getFloat(a, LINE_SPACE_VALUE, 1f);
    }

    /** The bullet/numbering list of a paragraph (-1 none). */
    public static void setBNIndex(AttributeArraySet a, int index) {
        put(a, BN_INDEX, index);
    }

    public static int getBNIndex(TextAttributes a) {
        return getInt(a, BN_INDEX, -1);
    }

    /** The paragraph's own list (not taken from its style). */
    public static int getParaBNIndex(TextAttributes a) {
        int v = ClipSupport.findAttributeValue(arrayOf(a, null), BN_INDEX);
        return v == NONE ? -1 : v;
    }

    /** The list shown at a paragraph: its list unless the bullet is hidden. */
    public static int getShowBNIndex(TextAttributes a) {
        return isHideBulletNumber(a) ? -1 : getBNIndex(a);
    }

    public static void setBNLevel(AttributeArraySet a, byte level) {
        put(a, BN_LEVEL, level);
    }

    public static byte getBNLevel(TextAttributes a) {
        return (byte) getInt(a, BN_LEVEL, -1);
    }

    /** The paragraph's own list level (not taken from its style); -1 none. */
    public static byte getParaBNLevel(TextAttributes a) {
        int v = ClipSupport.findAttributeValue(arrayOf(a, null), BN_LEVEL);
        return (byte) (v == NONE ? -1 : v);
    }

    public static byte getBNLevel(short[] attrs) {
        int v = ClipSupport.findAttributeValue(attrs, BN_LEVEL);
        return (byte) (v == NONE ? -1 : v);
    }

    public static void setHideBulletNumber(AttributeArraySet a, boolean b) {
        putBool(a, HIDE_BN, b);
    }

    public static boolean isHideBulletNumber(TextAttributes a) {
        return getBool(a, HIDE_BN);
    }

    public static boolean isHideBulletNumber(short[] attrs) {
        int v = ClipSupport.findAttributeValue(attrs, HIDE_BN);
        return v != NONE && v != 0;
    }

    /**
     * The numbers of the list levels up to level at a paragraph: the bullet index for every level
     * (the list's own sequence is counted by the bullet handlers).
     */
    public static int[] getParaListSequences(DocElement paragraph, byte level) {
        int[] seq = new int[Math.max(0, level) + 1];
        int index = getBNIndex(paragraph);
        java.util.Arrays.fill(seq, index);
        return seq;
    }

    public static void setParaAboveBorder(AttributeArraySet a, short[] border) {
        putArray(a, PARA_ABOVE_BORDER, border);
    }

    public static short[] getParaAboveBorder(TextAttributes a) {
        return array(getInt(a, PARA_ABOVE_BORDER, NONE));
    }

    public static void setParaBelowBorder(AttributeArraySet a, short[] border) {
        putArray(a, PARA_BELOW_BORDER, border);
    }

    public static short[] getParaBelowBorder(TextAttributes a) {
        return array(getInt(a, PARA_BELOW_BORDER, NONE));
    }

    public static void setParaLeftBorder(AttributeArraySet a, short[] border) {
        putArray(a, PARA_LEFT_BORDER, border);
    }

    public static short[] getParaLeftBorder(TextAttributes a) {
        return array(getInt(a, PARA_LEFT_BORDER, NONE));
    }

    public static void setParaRightBorder(AttributeArraySet a, short[] border) {
        putArray(a, PARA_RIGHT_BORDER, border);
    }

    public static short[] getParaRightBorder(TextAttributes a) {
        return array(getInt(a, PARA_RIGHT_BORDER, NONE));
    }

    public static void setParaCentreBorder(AttributeArraySet a, short[] border) {
        putArray(a, PARA_CENTRE_BORDER, border);
    }

    public static short[] getParaCentreBorder(TextAttributes a) {
        return array(getInt(a, PARA_CENTRE_BORDER, NONE));
    }

    public static void setParaShading(AttributeArraySet a, short[] shading) {
        putArray(a, PARA_SHADING, shading, SHADING_CODE);
    }

    public static short[] getParaShading(TextAttributes a) {
        return array(getInt(a, PARA_SHADING, NONE), SHADING_CODE);
    }

    /** The paragraph's border setting (which sides and the between line, as an array). */
    /** The page borders of a section, one border line array a side. */
    public static void setSectAboveBorder(AttributeArraySet a, short[] border) {
        putArray(a, SECT_ABOVE_BORDER, border);
    }

    public static short[] getSectAboveBorder(TextAttributes a) {
        return array(getInt(a, SECT_ABOVE_BORDER, NONE));
    }

    public static void setSectBelowBorder(AttributeArraySet a, short[] border) {
        putArray(a, SECT_BELOW_BORDER, border);
    }

    public static short[] getSectBelowBorder(TextAttributes a) {
        return array(getInt(a, SECT_BELOW_BORDER, NONE));
    }

    public static void setSectLeftBorder(AttributeArraySet a, short[] border) {
        putArray(a, SECT_LEFT_BORDER, border);
    }

    public static short[] getSectLeftBorder(TextAttributes a) {
        return array(getInt(a, SECT_LEFT_BORDER, NONE));
    }

    public static void setSectRightBorder(AttributeArraySet a, short[] border) {
        putArray(a, SECT_RIGHT_BORDER, border);
    }

    public static short[] getSectRightBorder(TextAttributes a) {
        return array(getInt(a, SECT_RIGHT_BORDER, NONE));
    }

    public static void setBorderSetting(AttributeArraySet a, short[] setting) {
        putArray(a, BORDER_SETTING, setting);
    }

    public static short[] getBorderSetting(TextAttributes a) {
        return array(getInt(a, BORDER_SETTING, NONE));
    }

    /** Tab stops: pairs (position in hundredths of a point, kind). */
    public static void setTabset(AttributeArraySet a, short[] tabs) {
        putArray(a, TABSET, tabs);
    }

    public static short[] getTabset(TextAttributes a) {
        return array(getInt(a, TABSET, NONE));
    }

    public static void setDeletedTabset(AttributeArraySet a, float[] positions) {
        putObject(a, DELETED_TABSET, positions == null ? null : positions.clone());
    }

    public static float[] getDeletedTabset(TextAttributes a) {
        return (float[]) object(getInt(a, DELETED_TABSET, NONE));
    }

    public static void setWillDeletedTabset(AttributeArraySet a, float[] positions) {
        putObject(a, WILL_DELETED_TABSET, positions == null ? null : positions.clone());
    }

    public static float[] getWillDeletedTabset(TextAttributes a) {
        return (float[]) object(getInt(a, WILL_DELETED_TABSET, NONE));
    }

    public static void setInSamePageWithNextPara(AttributeArraySet a, boolean b) {
        putBool(a, SAME_PAGE_NEXT, b);
    }

    public static boolean isInSamePageWithNextPara(TextAttributes a) {
        return getBool(a, SAME_PAGE_NEXT);
    }

    public static void setNoNewPageInPara(AttributeArraySet a, boolean b) {
        putBool(a, NO_NEW_PAGE, b);
    }

    public static boolean isNoNewPageInPara(TextAttributes a) {
        return getBool(a, NO_NEW_PAGE);
    }

    public static void setParaSnapToGrid(AttributeArraySet a, boolean b) {
        putBool(a, SNAP_TO_GRID, b);
    }

    public static boolean isParaSnapToGrid(TextAttributes a) {
        return getInt(a, SNAP_TO_GRID, 1) != 0;
    }

    public static void setParaCollapse(AttributeArraySet a, boolean b) {
        putBool(a, COLLAPSE, b);
    }

    public static boolean isParaCollapse(TextAttributes a) {
        return getBool(a, COLLAPSE);
    }

    /** Whether the paragraph wraps around objects (rao pai). */
    public static void setNeedRaoPai(AttributeArraySet a, boolean b) {
        putBool(a, NEED_RAOPAI, b);
    }

    public static boolean isNeedRaoPai(TextAttributes a) {
        return getBool(a, NEED_RAOPAI);
    }

    public static void setAllowPunctuationOverflow(AttributeArraySet a, boolean b) {
        putBool(a, PUNCT_OVERFLOW, b);
    }

    public static boolean isAllowPunctuationOverflow(TextAttributes a) {
        return getInt(a, PUNCT_OVERFLOW, 1) != 0;
    }

    public static void setAllowEnglishNewLineInWord(AttributeArraySet a, boolean b) {
        putBool(a, ENGLISH_NEWLINE, b);
    }

    public static boolean isAllowEnglishNewLineInWord(TextAttributes a) {
        return getBool(a, ENGLISH_NEWLINE);
    }

    public static void setChineseAlignType(AttributeArraySet a, int t) {
        put(a, CHINESE_ALIGN, t);
    }

    public static int getChineseAlignType(TextAttributes a) {
        return getInt(a, CHINESE_ALIGN, 0);
    }

    public static void setParaPGHidden(AttributeArraySet a, boolean b) {
        putBool(a, PG_HIDDEN, b);
    }

    public static boolean isParaPGHidden(TextAttributes a) {
        return getBool(a, PG_HIDDEN);
    }

    // ---- sections and the document

    public static void setSectionAlignType(AttributeArraySet a, int t) {
        put(a, SECTION_ALIGN, t);
    }

    public static int getSectionAlignType(TextAttributes a) {
        return getInt(a, SECTION_ALIGN, 0);
    }

    public static void setSectionType(AttributeArraySet a, int t) {
        put(a, SECTION_TYPE, t);
    }

    public static int getSectionType(TextAttributes a) {
        return getInt(a, SECTION_TYPE, 0);
    }

    /** Margins: an attribute array of their own (codes below, at getAboveMargin). */
    public static void setSectionMargin(AttributeArraySet a, short[] margins) {
        putArray(a, SECTION_MARGIN, margins);
    }

    public static short[] getSectionMargin(TextAttributes a) {
        return array(getInt(a, SECTION_MARGIN, NONE));
    }

    /** Paper: an attribute array of its own (width -30, height -29, size index -31). */
    public static void setSectionPaper(AttributeArraySet a, short[] paper) {
        putArray(a, SECTION_PAPER, paper);
    }

    public static short[] getSectionPaper(TextAttributes a) {
        return array(getInt(a, SECTION_PAPER, NONE));
    }

    /*
     * A section's margins, paper and grid are attribute arrays of their own (built by the readers
     * in an AttributeSet2 and handed over with toArray), read by code: margins top/bottom -47/-46,
     * left/right -45/-44, gutter -43, orientation -42, header -41, footer -40; paper width -30,
     * height -29, size index -31; grid type -36, line pitch -32, character pitch -34. Lengths are
     * kept in hundredths of a point, the pitches in ten-thousandths; a code the array lacks reads
     * as the document default AttrStyleHelper.getDefaultAttrValue gives it.
     */
    private static int sectionCode(short[] arr, int code) {
        int v = ClipSupport.findAttributeValue(arr, code);
        if (v == NONE) {
            v = emo.text.style2.AttrStyleHelper.getDefaultAttrValue(code, 0);
        }
        return v == NONE ? 0 : v;
    }

    private static float hundredths(short[] arr, int code) {
        return sectionCode(arr, code) / 100f;
    }

    /** A copy of the section array with the length (points) under the code. */
    private static short[] putHundredths(short[] arr, int code, float value) {
        short[] r = arr == null ? new short[0] : arr.clone();
        return ClipSupport.putAttribute(r, code, Math.round(value * 100));
    }

    public static float getAboveMargin(short[] margins) {
        return hundredths(margins, -47);
    }

    public static float getBelowMargin(short[] margins) {
        return hundredths(margins, -46);
    }

    public static float getLeftMargin(short[] margins) {
        return hundredths(margins, -45);
    }

    public static float getRightMargin(short[] margins) {
        return hundredths(margins, -44);
    }

    public static short[] setAboveMargin(short[] margins, float value) {
        return putHundredths(margins, -47, value);
    }

    public static short[] setBelowMargin(short[] margins, float value) {
        return putHundredths(margins, -46, value);
    }

    public static short[] setLeftMargin(short[] margins, float value) {
        return putHundredths(margins, -45, value);
    }

    public static short[] setRightMargin(short[] margins, float value) {
        return putHundredths(margins, -44, value);
    }

    /** The gutter (binding line) width. */
    public static float getBindingLine(short[] margins) {
        return hundredths(margins, -43);
    }

    /** The page orientation the margins are laid out for (-42: 1 portrait). */
    public static int getMarginDirection(short[] margins) {
        return sectionCode(margins, -42);
    }

    /** Distance of the header from the page's top edge. */
    public static float getHeaderSpace(short[] margins) {
        return hundredths(margins, -41);
    }

    /** Distance of the footer from the page's bottom edge. */
    public static float getFooterSpace(short[] margins) {
        return hundredths(margins, -40);
    }

    public static float getPaperWidth(short[] paper) {
        return hundredths(paper, -30);
    }

    public static float getPaperHeight(short[] paper) {
        return hundredths(paper, -29);
    }

    public static short[] setPaperWidth(short[] paper, float value) {
        return putHundredths(paper, -30, value);
    }

    public static short[] setPaperHeight(short[] paper, float value) {
        return putHundredths(paper, -29, value);
    }

    /** The document grid's type (-36). */
    public static int getGridType(short[] grid) {
        return sectionCode(grid, -36);
    }

    /** The grid's character pitch (-34). */
    public static float getLineCharSpan(short[] grid) {
        return sectionCode(grid, -34) / 10000f;
    }

    /** The grid's line pitch (-32). */
    public static float getPageLineSpan(short[] grid) {
        return sectionCode(grid, -32) / 10000f;
    }

    public static void setSectionProtected(AttributeArraySet a, boolean b) {
        putBool(a, SECTION_PROTECTED, b);
    }

    public static boolean isSectionProtected(TextAttributes a) {
        return getBool(a, SECTION_PROTECTED);
    }

    public static void setColumnCount(AttributeArraySet a, int count) {
        put(a, COLUMN_COUNT, count);
    }

    public static int getColumnCount(TextAttributes a) {
        return getInt(a, COLUMN_COUNT, 1);
    }

    /** The gap after each column (parallel to setColumnWidth's widths, the last one 0). */
    public static void setColumnSpace(AttributeArraySet a, float[] spaces) {
        putObject(a, COLUMN_SPACE, spaces == null ? null : spaces.clone());
    }

    public static float[] getColumnSpace(TextAttributes a) {
        return (float[]) object(getInt(a, COLUMN_SPACE, NONE));
    }

    public static void setColumnIsSameWidth(AttributeArraySet a, boolean b) {
        putBool(a, COLUMN_SAME_WIDTH, b);
    }

    public static boolean getColumnIsSameWidth(TextAttributes a) {
        return getInt(a, COLUMN_SAME_WIDTH, 1) != 0;
    }

    public static void setColumnHasLines(AttributeArraySet a, boolean b) {
        putBool(a, COLUMN_LINES, b);
    }

    public static boolean getColumnHasLines(TextAttributes a) {
        return getBool(a, COLUMN_LINES);
    }

    public static void setColumnWidth(AttributeArraySet a, float[] widths) {
        putObject(a, COLUMN_WIDTH, widths == null ? null : widths.clone());
    }

    public static float[] getColumnWidth(TextAttributes a) {
        return (float[]) object(getInt(a, COLUMN_WIDTH, NONE));
    }

    public static void setStartLineNumber(AttributeArraySet a, int n) {
        put(a, START_LINE_NUMBER, n);
    }

    public static int getStartLineNumber(TextAttributes a) {
        return getInt(a, START_LINE_NUMBER, 1);
    }

    public static void setPageNumberSetting(AttributeArraySet a, PageNumberSetting setting) {
        putObject(a, PAGE_NUMBER, setting);
    }

    public static PageNumberSetting getPageNumberSetting(TextAttributes a) {
        return (PageNumberSetting) object(getInt(a, PAGE_NUMBER, NONE));
    }

    public static void setMultiPageType(AttributeArraySet a, int t) {
        put(a, MULTI_PAGE, t);
    }

    public static int getMultiPageType(TextAttributes a) {
        return getInt(a, MULTI_PAGE, 0);
    }

    /** Sheets in one book fold (multi-page type book fold): 0 = all, else the sheet count. */
    public static void setBookFoldSheets(AttributeArraySet a, int sheets) {
        put(a, BOOK_FOLD_SHEETS, sheets);
    }

    public static int getBookFoldSheets(TextAttributes a) {
        return getInt(a, BOOK_FOLD_SHEETS, 0);
    }

    /** Document setting: the word count includes the footnotes and endnotes (WordCounter). */
    public static void setDocCharCountHeaderFooter(AttributeArraySet a, boolean b) {
        putBool(a, DOC_CHAR_COUNT_NOTES, b);
    }

    public static boolean isDocCharCountHeaderFooter(TextAttributes a) {
        return getBool(a, DOC_CHAR_COUNT_NOTES);
    }

    public static void setRevisionViewMode(AttributeArraySet a, int mode) {
        put(a, REVISION_VIEW, mode);
    }

    public static int getRevisionViewMode(TextAttributes a) {
        return getInt(a, REVISION_VIEW, 0);
    }

    public static void setDocProtectMode(AttributeArraySet a, int mode) {
        put(a, PROTECT_MODE, mode);
    }

    public static int getDocProtectMode(TextAttributes a) {
        return getInt(a, PROTECT_MODE, 0);
    }

    /**
     * The document's page-view zoom (percent, type, alignment, view type), kept as an object
     * attribute like the hyperlink.
     */
    public static void setPageViewZoom(AttributeArraySet a, ZoomValue zoom) {
        putObject(a, PAGE_ZOOM, zoom);
    }

    /**
     * The page-view zoom, null when the document sets none.
     */
    public static ZoomValue getPageViewZoom(TextAttributes a) {
        Object zoom = object(getInt(a, PAGE_ZOOM, NONE));
        return zoom instanceof ZoomValue ? (ZoomValue) zoom : null;
    }


    // ---- what a view shows and how it draws

    /** Whether the document shows hidden text (its own setting). */
    public static void setDocShowHidden(AttributeArraySet a, boolean b) {
        putBool(a, DOC_SHOW_HIDDEN, b);
    }

    public static boolean isDocShowHidden(TextAttributes doc) {
        return getBool(doc, DOC_SHOW_HIDDEN);
    }

    /** Whether the document shows all marks (paragraph, tab and space marks). */
    public static void setDocShowAll(AttributeArraySet a, boolean b) {
        putBool(a, DOC_SHOW_ALL, b);
    }

    public static boolean isDocShowAll(TextAttributes doc) {
        return getBool(doc, DOC_SHOW_ALL);
    }

    /** Whether the document hides the white space between its pages (its own setting). */
    public static void setDocHideSpace(AttributeArraySet a, boolean b) {
        putBool(a, DOC_HIDE_SPACE, b);
    }

    public static boolean isDocHideSpace(TextAttributes doc) {
        return getBool(doc, DOC_HIDE_SPACE);
    }

    /** Puts the document's view settings (hidden text, marks) into a pass. */
    public static void fillDocAttrForView(TextAttributes doc, LayoutContext ctx) {
        if (ctx == null) {
            return;
        }
        ctx.showHidden = isDocShowHidden(doc);
        ctx.showAll = isDocShowAll(doc);
        ctx.showMarks = ctx.showAll;
        ctx.showHiddenText = ctx.showHidden || ctx.showAll;
        if (doc instanceof DocumentModel) {
            ctx.settings.contentType = ((DocumentModel) doc).getContentType();
        }
    }

    public static void fillDocAttrForView(AttrCache cache, TextAttributes doc, LayoutContext ctx) {
        fillDocAttrForView(doc, ctx);
        if (cache != null && ctx != null) {
            cache.showRevisions = getRevisionViewMode(doc) != 0;
        }
    }

    /**
     * Whether text is hidden in the view of ctx: hidden text (its own or its paragraph's) unless
     * the view shows hidden text; hidden fields and comments always; withFields also counts the
     * text of fields that are hidden.
     */
    public static boolean isHiddenForView(TextAttributes text, TextAttributes para, LayoutContext ctx,
            boolean withFields) {
        boolean shows = ctx != null && (ctx.showHidden || ctx.showHiddenText || ctx.printHidden);
        if (!shows && (isHidden(text) || para != null && isHidden(para))) {
            return true;
        }
        return withFields && (isFieldHidden(text) || isCommentHidden(text));
    }

    public static boolean isHiddenForView2(TextAttributes text, TextAttributes para, LayoutContext ctx,
            boolean withFields) {
        return isHiddenForView(text, para, ctx, withFields);
    }

    public static boolean isHiddenForView3(TextAttributes text, TextAttributes para, LayoutContext ctx,
            boolean withFields) {
        return isHiddenForView(text, para, ctx, withFields);
    }

    /** A run standing for a shape that the view hides (hidden and not shown). */
    public static boolean isShapeHiddenForView(TextAttributes run, LayoutContext ctx, boolean withFields) {
        return getAutoshape(run) >= 0 && isHiddenForView(run, null, ctx, withFields);
    }

    /**
     * Whether a run is left out of a revision balloon's text (the balloon pass, layout flag 29):
     * text deleted by a tracked change (revision type 2).
     */
    public static boolean isRevisionHiddenInBalloon(TextAttributes text) {
        int[] rev = getRevision(text);
        for (int i = 0; i < getRevisionCount(rev); i++) {
            if (getRevisionType(rev, i) == 2) {
                return true;
            }
        }
        return false;
    }

    /**
     * Whether a run is hidden by its revision marks in the view of ctx: deleted text (revision
     * type 2, as RevisionTrackHandler reads them) when the view does not show revisions.
     */
    public static boolean isReversionHidden(TextAttributes text, TextAttributes para, LayoutContext ctx) {
        int[] rev = getRevision(text);
        if (rev == null || ctx != null && ctx.attrCache != null && ctx.attrCache.showRevisions) {
            return false;
        }
        for (int i = 0; i < getRevisionCount(rev); i++) {
            if (getRevisionType(rev, i) == 2) {
                return true;
            }
        }
        return false;
    }

    /** The character format a view draws a run with (its own attributes over its paragraph's). */
    public static CharFormat getCharFontAttrsForView(TextAttributes text, TextAttributes para, short[] other) {
        return getCharFontAttrsForView(null, text, para, other);
    }

    /**
     * The character format a view draws a run with. view is the view's attribute cache (or its
     * settings): an attribute the cache does not apply keeps the default; other is applied over
     * the run's own attributes.
     */
    public static CharFormat getCharFontAttrsForView(Object view, TextAttributes text, TextAttributes para,
            short[] other) {
        TextAttributes run = text;
        if (other != null && other.length >= 3) {
            short[] own = arrayOf(text, null);
            run = new AttributeArraySet(ClipSupport.applyAttributes(own == null ? new short[0] : own, other));
        }
        AttrCache cache = view instanceof AttrCache ? (AttrCache) view : null;
        CharFormat f = new CharFormat();
        f.bold = (cache == null || cache.applyBold) && (getInt(run, para, BOLD, 0) != 0);
        f.italic = (byte) ((cache == null || cache.applyItalic) && getInt(run, para, ITALIC, 0) != 0 ? 1 : 0);
        f.underlined = (cache == null || cache.applyUnderline) && getInt(run, para, UNDERLINE_TYPE, 0) != 0;
        f.strike = (cache == null || cache.applyStrike) && getInt(run, para, STRIKE_TYPE, 0) != 0;
        f.hidden = (cache == null || cache.applyHidden) && getInt(run, para, HIDDEN, 0) != 0;
        f.outlined = (cache == null || cache.applyOutline) && getInt(run, para, DECORATE_TYPE, 0) != 0;
        f.script = (byte) ((cache == null || cache.applySuperscript || cache.applySubscript)
                ? getInt(run, para, SCRIPT_TYPE, 0) : 0);
        f.color = cache == null || cache.applyColor ? getFontColor(run, para) : null;
        f.scale = (cache == null || cache.applyCharScale ? getCharZoom(run, para) : 100) / 100f;
        f.direction = (byte) getInt(run, para, DIRECTION, 0);
        f.visible = !f.hidden;
        return f;
    }

    /** Puts a paragraph's layout attributes into the attributes of its runs. */
    public static void fillParaAttrForView(TextAttributes para, RunAttributes attrs) {
        fillParaAttrForView(null, para, attrs);
    }

    /**
     * Puts a paragraph's layout attributes (alignment, indents, spacing, line spacing, direction,
     * tab stops, pagination) into attrs; cache is the view's attribute cache (or its state):
     * alignment, indents and spacing it does not apply are left at zero.
     */
    public static void fillParaAttrForView(Object cache, TextAttributes para, RunAttributes attrs) {
        if (attrs == null) {
            return;
        }
        AttrCache ac = cache instanceof AttrCache ? (AttrCache) cache : null;
        attrs.align = (byte) (ac == null || ac.applyAlignment ? getParaAlignType(para) : 0);
        attrs.horizAlign = attrs.align;
        attrs.leftIndent = ac == null || ac.applyLeftIndent ? getParaLeftIndent(para) : 0f;
        attrs.rightIndent = ac == null || ac.applyRightIndent ? getParaRightIndent(para) : 0f;
        attrs.spaceBefore = ac == null || ac.applySpaceBefore ? getParaBeforeSpace(para) : 0f;
        attrs.spaceAfter = ac == null || ac.applySpaceAfter ? getParaAfterSpace(para) : 0f;
        attrs.lineSpacingType = getParaLineSpaceType(para);
        attrs.lineSpacing = ac == null || ac.applyLineSpacing ? getParaLineSpaceValue(para) : 1f;
        attrs.direction = (byte) getDirection(para);
        attrs.rightToLeft = attrs.direction == 1;
        attrs.ltr = !attrs.rightToLeft;
        attrs.tabStops = ac == null || ac.applyTabs ? getTabset(para) : null;
        attrs.outlineLevel = (byte) (ac == null || ac.applyOutlineLevel ? getParaLevel(para) : 0);
        attrs.keepTogether = ac == null || ac.applyKeepNext ? isInSamePageWithNextPara(para) : false;
        attrs.keepLines = ac == null || ac.applyKeepLines ? isNoNewPageInPara(para) : false;
        attrs.punctuationHung = isAllowPunctuationOverflow(para);
        attrs.breakWithinWord = isAllowEnglishNewLineInWord(para);
    }

    /** Puts a section's page (paper, margins, columns) into the parameters of a layout pass. */
    public static void fillPageAttrForView(TextAttributes section, LayoutParams params) {
        if (params == null) {
            return;
        }
        short[] paper = getSectionPaper(section);
        short[] margins = getSectionMargin(section);
        // a section without paper or margins of its own (a new document's) takes the defaults
        // the getters read for codes an array lacks (AttrStyleHelper.getDefaultAttrValue)
        // in layout pixels (points x pixelScale), as the text is measured and FieldInserter reads them
        float scale = emo.unit.UnitUtil.pixelScale;
        params.pageWidth = getPaperWidth(paper) * scale;
        params.pageHeight = getPaperHeight(paper) * scale;
        params.topMargin = getAboveMargin(margins) * scale;
        params.bottomMargin = getBelowMargin(margins) * scale;
        params.leftMargin = getLeftMargin(margins) * scale;
        params.rightMargin = getRightMargin(margins) * scale;
        params.gutter = getBindingLine(margins) * scale;
        params.gutterPosition = getBindingLinePosition(section);
        params.orientation = getMarginDirection(margins);
        params.columnCount = getColumnCount(section);
        params.columnWidths = scaled(getColumnWidth(section), scale);
        params.columnSpaces = scaled(getColumnSpace(section), scale);
        // The section's document grid: its type (-36: 0 none, 1 lines, 2 lines and characters,
        // 3 characters snapped, as the readers write it) and its character pitch (-34), which
        // the line passes snap indents and combined groups to (gridType >= 2 / == 3) and
        // LayoutStateUpdater pads snapped characters to (gridType == 2).
        short[] grid = getSectionGrid(section);
        params.gridType = grid != null ? getGridType(grid) : 0;
        // the passes step and snap in layout pixels (their "/ pixelScale * 100" hundredths of a point)
        params.gridPitch = grid != null ? getLineCharSpan(grid) * emo.unit.UnitUtil.pixelScale : 0f;
        if (params.gridType >= 2 && !(params.gridPitch > 0f)) {
            // a character grid without a pitch: the passes step and divide by it, keep the lines
            params.gridType = 1;
        }
    }

    /** A copy of the values times scale (null for none). */
    private static float[] scaled(float[] values, float scale) {
        float[] r = values == null ? null : values.clone();
        for (int i = 0; r != null && i < r.length; i++) {
            r[i] *= scale;
        }
        return r;
    }

    // ---- further attributes: each a setter the readers use and the getter the layout reads

    public static void setAddNoSpaceForShift(AttributeArraySet a, boolean v) {
        putBool(a, ADD_NO_SPACE_FOR_SHIFT, v);
    }

    public static boolean isAddNoSpaceForShift(TextAttributes a) {
        return getBool(a, ADD_NO_SPACE_FOR_SHIFT);
    }

    public static void setAdjustEnglishPunctuationSpace(AttributeArraySet a, boolean v) {
        putBool(a, ADJUST_ENGLISH_PUNCTUATION_SPACE, v);
    }

    public static boolean isAdjustEnglishPunctuationSpace(TextAttributes a) {
        return getBool(a, ADJUST_ENGLISH_PUNCTUATION_SPACE);
    }

    public static void setAllowLineStartPuncuationCompress(AttributeArraySet a, boolean v) {
        putBool(a, ALLOW_LINE_START_PUNCUATION_COMPRESS, v);
    }

    public static boolean isAllowLineStartPuncuationCompress(TextAttributes a) {
        return getBool(a, ALLOW_LINE_START_PUNCUATION_COMPRESS);
    }

    public static void setAutoFitChineseEnglishSpace(AttributeArraySet a, boolean v) {
        putBool(a, AUTO_FIT_CHINESE_ENGLISH_SPACE, v);
    }

    public static boolean isAutoFitChineseEnglishSpace(TextAttributes a) {
        return getBool(a, AUTO_FIT_CHINESE_ENGLISH_SPACE);
    }

    public static void setAutoFitChineseNumberSpace(AttributeArraySet a, boolean v) {
        putBool(a, AUTO_FIT_CHINESE_NUMBER_SPACE, v);
    }

    public static boolean isAutoFitChineseNumberSpace(TextAttributes a) {
        return getBool(a, AUTO_FIT_CHINESE_NUMBER_SPACE);
    }

    public static void setAutoFitRightIndentToGrid(AttributeArraySet a, boolean v) {
        putBool(a, AUTO_FIT_RIGHT_INDENT_TO_GRID, v);
    }

    public static boolean isAutoFitRightIndentToGrid(TextAttributes a) {
        return getBool(a, AUTO_FIT_RIGHT_INDENT_TO_GRID);
    }

    /** Whether the paragraph leaves out its spacing next to paragraphs of the same style. */
    public static void setNoSpaceBetweenSamePara(AttributeArraySet a, boolean v) {
        putBool(a, NO_SPACE_BETWEEN_SAME_PARA, v);
    }

    public static boolean isNoSpaceBetweenSamePara(TextAttributes a) {
        return getBool(a, NO_SPACE_BETWEEN_SAME_PARA);
    }

    public static void setBindingLinePosition(AttributeArraySet a, int v) {
        put(a, BINDING_LINE_POSITION, v);
    }

    public static int getBindingLinePosition(TextAttributes a) {
        return getInt(a, BINDING_LINE_POSITION, 0);
    }

    public static void setBoldItalicTypeComplexText(AttributeArraySet a, byte v) {
        put(a, BOLD_ITALIC_TYPE_COMPLEX_TEXT, v);
    }

    public static int getBoldItalicTypeComplexText(TextAttributes a) {
        return getInt(a, BOLD_ITALIC_TYPE_COMPLEX_TEXT, 0);
    }

    public static void setCharBorderTwo(AttributeArraySet a, short[] v) {
        putArray(a, CHAR_BORDER_TWO, v);
    }

    public static short[] getCharBorderTwo(TextAttributes a) {
        return array(getInt(a, CHAR_BORDER_TWO, NONE));
    }

    public static void setCharPosition(AttributeArraySet a, float v) {
        putFloat(a, CHAR_POSITION, v);
    }

    public static float getCharPosition(TextAttributes a) {
        return getFloat(a, CHAR_POSITION, 0f);
    }

    public static void setCharPositionType(AttributeArraySet a, int v) {
        put(a, CHAR_POSITION_TYPE, v);
    }

    public static int getCharPositionType(TextAttributes a) {
        return getInt(a, CHAR_POSITION_TYPE, 0);
    }

    public static void setCharSpaceType(AttributeArraySet a, int v) {
        put(a, CHAR_SPACE_TYPE, v);
    }

    public static int getCharSpaceType(TextAttributes a) {
        return getInt(a, CHAR_SPACE_TYPE, 0);
    }

    public static void setCircle(AttributeArraySet a, String v) {
        putName(a, CIRCLE, v);
    }

    public static String getCircle(TextAttributes a) {
        return name(getInt(a, CIRCLE, -1));
    }

    public static void setCircleSize(AttributeArraySet a, float v) {
        putFloat(a, CIRCLE_SIZE, v);
    }

    public static float getCircleSize(TextAttributes a) {
        return getFloat(a, CIRCLE_SIZE, 0f);
    }

    public static void setDocAddUnderlineForEndSpace(AttributeArraySet a, boolean v) {
        putBool(a, DOC_ADD_UNDERLINE_FOR_END_SPACE, v);
    }

    public static boolean isDocAddUnderlineForEndSpace(TextAttributes a) {
        return getBool(a, DOC_ADD_UNDERLINE_FOR_END_SPACE);
    }

    public static void setDocFC(AttributeArraySet a, boolean v) {
        putBool(a, DOC_F_C, v);
    }

    public static void setDocFCPassword(AttributeArraySet a, int v) {
        put(a, DOC_F_C_PASSWORD, v);
    }

    public static int getDocFCPassword(TextAttributes a) {
        return getInt(a, DOC_F_C_PASSWORD, 0);
    }

    public static void setDocFill(AttributeArraySet a, int v) {
        put(a, DOC_FILL, v);
    }

    public static int getDocFill(TextAttributes a) {
        return getInt(a, DOC_FILL, 0);
    }

    public static void setDocFullAngleHalfAngle(AttributeArraySet a, boolean v) {
        putBool(a, DOC_FULL_ANGLE_HALF_ANGLE, v);
    }

    public static boolean isDocFullAngleHalfAngle(TextAttributes a) {
        return getBool(a, DOC_FULL_ANGLE_HALF_ANGLE);
    }

    public static void setDocLanguageType(AttributeArraySet a, int v) {
        put(a, DOC_LANGUAGE_TYPE, v);
    }

    public static int getDocLanguageType(TextAttributes a) {
        return getInt(a, DOC_LANGUAGE_TYPE, 0);
    }

    public static void setDocNotAddTabsetForHanging(AttributeArraySet a, boolean v) {
        putBool(a, DOC_NOT_ADD_TABSET_FOR_HANGING, v);
    }

    public static boolean isDocNotAddTabsetForHanging(TextAttributes a) {
        return getBool(a, DOC_NOT_ADD_TABSET_FOR_HANGING);
    }

    public static void setDocNotAllowTableCrossPage(AttributeArraySet a, boolean v) {
        putBool(a, DOC_NOT_ALLOW_TABLE_CROSS_PAGE, v);
    }

    public static boolean isDocNotAllowTableCrossPage(TextAttributes a) {
        return getBool(a, DOC_NOT_ALLOW_TABLE_CROSS_PAGE);
    }

    public static void setDocNotChangeTableRowHeightToGrid(AttributeArraySet a, boolean v) {
        putBool(a, DOC_NOT_CHANGE_TABLE_ROW_HEIGHT_TO_GRID, v);
    }

    public static boolean isDocNotChangeTableRowHeightToGrid(TextAttributes a) {
        return getBool(a, DOC_NOT_CHANGE_TABLE_ROW_HEIGHT_TO_GRID);
    }

    public static void setDocNotUseHtmlParaAutoSpace(AttributeArraySet a, boolean v) {
        putBool(a, DOC_NOT_USE_HTML_PARA_AUTO_SPACE, v);
    }

    public static boolean isDocNotUseHtmlParaAutoSpace(TextAttributes a) {
        return getBool(a, DOC_NOT_USE_HTML_PARA_AUTO_SPACE);
    }

    public static void setDocProtectCode(AttributeArraySet a, String v) {
        putName(a, DOC_PROTECT_CODE, v);
    }

    public static String getDocProtectCode(TextAttributes a) {
        return name(getInt(a, DOC_PROTECT_CODE, -1));
    }

    public static void setDocSnapToTableRow(AttributeArraySet a, boolean v) {
        putBool(a, DOC_SNAP_TO_TABLE_ROW, v);
    }

    public static boolean isDocSnapToTableRow(TextAttributes a) {
        return getBool(a, DOC_SNAP_TO_TABLE_ROW);
    }

    public static void setDocTab(AttributeArraySet a, float v) {
        putFloat(a, DOC_TAB, v);
    }

    public static float getDocTab(TextAttributes a) {
        return getFloat(a, DOC_TAB, 0f);
    }

    public static void setDocViewType(AttributeArraySet a, int v) {
        put(a, DOC_VIEW_TYPE, v);
    }

    public static void setDoublelineID(AttributeArraySet a, int v) {
        put(a, DOUBLELINE_I_D, v);
    }

    public static int getDoublelineID(TextAttributes a) {
        return getInt(a, DOUBLELINE_I_D, 0);
    }

    public static void setDraftColor(AttributeArraySet a, Color v) {
        putColor(a, DRAFT_COLOR, v);
    }

    public static void setDraftLineType(AttributeArraySet a, int v) {
        put(a, DRAFT_LINE_TYPE, v);
    }

    public static void setDraftRowColumnType(AttributeArraySet a, int v) {
        put(a, DRAFT_ROW_COLUMN_TYPE, v);
    }

    public static int getDraftRowColumnType(TextAttributes a) {
        return getInt(a, DRAFT_ROW_COLUMN_TYPE, 0);
    }

    public static void setDraftType(AttributeArraySet a, int v) {
        put(a, DRAFT_TYPE, v);
    }

    public static int getDraftType(TextAttributes a) {
        return getInt(a, DRAFT_TYPE, 0);
    }

    public static void setEndNoteBeginNumber(AttributeArraySet a, int v) {
        put(a, END_NOTE_BEGIN_NUMBER, v);
    }

    public static int getEndNoteBeginNumber(TextAttributes a) {
        return getInt(a, END_NOTE_BEGIN_NUMBER, 0);
    }

    public static void setEndNoteNumberFormat(AttributeArraySet a, byte v) {
        put(a, END_NOTE_NUMBER_FORMAT, v);
    }

    public static int getEndNoteNumberFormat(TextAttributes a) {
        return getInt(a, END_NOTE_NUMBER_FORMAT, 0);
    }

    public static void setEndNoteNumberType(AttributeArraySet a, int v) {
        put(a, END_NOTE_NUMBER_TYPE, v);
    }

    public static int getEndNoteNumberType(TextAttributes a) {
        return getInt(a, END_NOTE_NUMBER_TYPE, 0);
    }

    public static void setEndNotePositionType(AttributeArraySet a, int v) {
        put(a, END_NOTE_POSITION_TYPE, v);
    }

    public static int getEndNotePositionType(TextAttributes a) {
        return getInt(a, END_NOTE_POSITION_TYPE, 0);
    }

    /** Marks a section whose endnotes are not collected at its end (the .doc sprmSFEndnote 0). */
    public static void setNoEndNote(AttributeArraySet a, boolean v) {
        putBool(a, NO_END_NOTE, v);
    }

    public static boolean isNoEndNote(TextAttributes a) {
        return getBool(a, NO_END_NOTE);
    }

    public static void setEndPunctuation(AttributeArraySet a, String v) {
        putName(a, END_PUNCTUATION, v);
    }

    public static String getEndPunctuation(TextAttributes a) {
        return name(getInt(a, END_PUNCTUATION, -1));
    }

    public static void setEngrave(AttributeArraySet a, boolean v) {
        putBool(a, ENGRAVE, v);
    }

    public static boolean isEngrave(TextAttributes a) {
        return getBool(a, ENGRAVE);
    }

    public static boolean isEngrave(TextAttributes text, TextAttributes para) {
        return getInt(text, para, ENGRAVE, 0) != 0;
    }

    public static void setFieldSpecialHidden(AttributeArraySet a, boolean v) {
        putBool(a, FIELD_SPECIAL_HIDDEN, v);
    }

    public static void setFirstCharCustom(AttributeArraySet a, boolean v) {
        putBool(a, FIRST_CHAR_CUSTOM, v);
    }

    public static boolean isFirstCharCustom(TextAttributes a) {
        return getBool(a, FIRST_CHAR_CUSTOM);
    }

    public static void setFootNoteBeginNumber(AttributeArraySet a, int v) {
        put(a, FOOT_NOTE_BEGIN_NUMBER, v);
    }

    public static int getFootNoteBeginNumber(TextAttributes a) {
        return getInt(a, FOOT_NOTE_BEGIN_NUMBER, 0);
    }

    public static void setFootNoteNumberFormat(AttributeArraySet a, byte v) {
        put(a, FOOT_NOTE_NUMBER_FORMAT, v);
    }

    public static int getFootNoteNumberFormat(TextAttributes a) {
        return getInt(a, FOOT_NOTE_NUMBER_FORMAT, 0);
    }

    public static void setFootNoteNumberType(AttributeArraySet a, int v) {
        put(a, FOOT_NOTE_NUMBER_TYPE, v);
    }

    public static int getFootNoteNumberType(TextAttributes a) {
        return getInt(a, FOOT_NOTE_NUMBER_TYPE, 0);
    }

    public static void setFootNotePositionType(AttributeArraySet a, int v) {
        put(a, FOOT_NOTE_POSITION_TYPE, v);
    }

    public static int getFootNotePositionType(TextAttributes a) {
        return getInt(a, FOOT_NOTE_POSITION_TYPE, 0);
    }

    public static void setGridHorizontalSpace(AttributeArraySet a, float v) {
        putFloat(a, GRID_HORIZONTAL_SPACE, v);
    }

    public static float getGridHorizontalSpace(TextAttributes text, TextAttributes para) {
        return getFloat(text, para, GRID_HORIZONTAL_SPACE, 0f);
    }

    public static void setGridHorizontalSpan(AttributeArraySet a, int v) {
        put(a, GRID_HORIZONTAL_SPAN, v);
    }

    public static int getGridHorizontalSpan(TextAttributes a) {
        return getInt(a, GRID_HORIZONTAL_SPAN, 0);
    }

    public static void setGridHorizontalStart(AttributeArraySet a, float v) {
        putFloat(a, GRID_HORIZONTAL_START, v);
    }

    public static float getGridHorizontalStart(TextAttributes a) {
        return getFloat(a, GRID_HORIZONTAL_START, 0f);
    }

    public static void setGridUseMargin(AttributeArraySet a, boolean v) {
        putBool(a, GRID_USE_MARGIN, v);
    }

    public static boolean isGridUseMargin(TextAttributes a) {
        return getBool(a, GRID_USE_MARGIN);
    }

    public static void setGridVerticalSpace(AttributeArraySet a, float v) {
        putFloat(a, GRID_VERTICAL_SPACE, v);
    }

    public static float getGridVerticalSpace(TextAttributes a) {
        return getFloat(a, GRID_VERTICAL_SPACE, 0f);
    }

    public static void setGridVerticalSpan(AttributeArraySet a, int v) {
        put(a, GRID_VERTICAL_SPAN, v);
    }

    public static int getGridVerticalSpan(TextAttributes a) {
        return getInt(a, GRID_VERTICAL_SPAN, 0);
    }

    public static void setGridVerticalStart(AttributeArraySet a, float v) {
        putFloat(a, GRID_VERTICAL_START, v);
    }

    public static float getGridVerticalStart(TextAttributes a) {
        return getFloat(a, GRID_VERTICAL_START, 0f);
    }

    public static void setHasLineNumber(AttributeArraySet a, boolean v) {
        putBool(a, HAS_LINE_NUMBER, v);
    }

    public static boolean hasLineNumber(TextAttributes a) {
        return getBool(a, HAS_LINE_NUMBER);
    }

    public static void setHollow(AttributeArraySet a, boolean v) {
        putBool(a, HOLLOW, v);
    }

    public static boolean isHollow(TextAttributes a) {
        return getBool(a, HOLLOW);
    }

    public static boolean isHollow(TextAttributes text, TextAttributes para) {
        return getInt(text, para, HOLLOW, 0) != 0;
    }

    public static void setHyperlinkUnderlineColorScheme(AttributeArraySet a, int v) {
        put(a, HYPERLINK_UNDERLINE_COLOR_SCHEME, v);
    }

    public static void setIsTrackRevisions(AttributeArraySet a, boolean v) {
        putBool(a, IS_TRACK_REVISIONS, v);
    }

    /** Whether the document tracks changes (its IS_TRACK_REVISIONS attribute). */
    public static boolean isTrackRevisions(WPDocument doc) {
        return getBool(doc, IS_TRACK_REVISIONS);
    }

    public static void setIsolatedParaControl(AttributeArraySet a, boolean v) {
        putBool(a, ISOLATED_PARA_CONTROL, v);
    }

    public static boolean isIsolatedParaControl(TextAttributes a) {
        return getBool(a, ISOLATED_PARA_CONTROL);
    }

    public static void setKuoHaoType(AttributeArraySet a, int v) {
        put(a, KUO_HAO_TYPE, v);
    }

    public static int getKuoHaoType(TextAttributes a) {
        return getInt(a, KUO_HAO_TYPE, 0);
    }

    public static void setLineNumberBetweenText(AttributeArraySet a, float v) {
        putFloat(a, LINE_NUMBER_BETWEEN_TEXT, v);
    }

    public static float getLineNumberBetweenText(TextAttributes a) {
        return getFloat(a, LINE_NUMBER_BETWEEN_TEXT, 0f);
    }

    public static void setLineNumberSpace(AttributeArraySet a, int v) {
        put(a, LINE_NUMBER_SPACE, v);
    }

    public static int getLineNumberSpace(TextAttributes a) {
        return getInt(a, LINE_NUMBER_SPACE, 0);
    }

    public static void setLineNumberType(AttributeArraySet a, int v) {
        put(a, LINE_NUMBER_TYPE, v);
    }

    public static int getLineNumberType(TextAttributes a) {
        return getInt(a, LINE_NUMBER_TYPE, 0);
    }

    public static void setMoveActionInfo(AttributeArraySet a, emo.pg.render.CellAttribute v) {
        putObject(a, MOVE_ACTION_INFO, v);
    }

    public static emo.pg.render.CellAttribute getMoveActionInfo(TextAttributes a) {
        return (emo.pg.render.CellAttribute) object(getInt(a, MOVE_ACTION_INFO, NONE));
    }

    public static void setNewPageBeforePara(AttributeArraySet a, boolean v) {
        putBool(a, NEW_PAGE_BEFORE_PARA, v);
    }

    public static boolean isNewPageBeforePara(TextAttributes a) {
        return getBool(a, NEW_PAGE_BEFORE_PARA);
    }

    public static void setNoDispartWord(AttributeArraySet a, boolean v) {
        putBool(a, NO_DISPART_WORD, v);
    }

    public static boolean isNoDispartWord(TextAttributes a) {
        return getBool(a, NO_DISPART_WORD);
    }

    public static void setNoFareastLanguageMark(AttributeArraySet a, int v) {
        put(a, NO_FAREAST_LANGUAGE_MARK, v);
    }

    public static int getNoFareastLanguageMark(TextAttributes a) {
        return getInt(a, NO_FAREAST_LANGUAGE_MARK, 0);
    }

    public static void setNoLinenumber(AttributeArraySet a, boolean v) {
        putBool(a, NO_LINENUMBER, v);
    }

    public static boolean isNoLinenumber(TextAttributes a) {
        return getBool(a, NO_LINENUMBER);
    }

    public static void setObjectAlignType(AttributeArraySet a, int v) {
        put(a, OBJECT_ALIGN_TYPE, v);
    }

    public static void setOnlyCompressPunctuationSpace(AttributeArraySet a, boolean v) {
        putBool(a, ONLY_COMPRESS_PUNCTUATION_SPACE, v);
    }

    public static boolean isOnlyCompressPunctuationSpace(TextAttributes a) {
        return getBool(a, ONLY_COMPRESS_PUNCTUATION_SPACE);
    }

    public static void setPGAutoshapeViewZoom(AttributeArraySet a, emo.wp.funcs.zoom.ZoomValue v) {
        putObject(a, P_G_AUTOSHAPE_VIEW_ZOOM, v);
    }

    public static emo.wp.funcs.zoom.ZoomValue getPGAutoshapeViewZoom(TextAttributes a) {
        return (emo.wp.funcs.zoom.ZoomValue) object(getInt(a, P_G_AUTOSHAPE_VIEW_ZOOM, NONE));
    }

    public static void setPGBodyViewZoom(AttributeArraySet a, emo.wp.funcs.zoom.ZoomValue v) {
        putObject(a, P_G_BODY_VIEW_ZOOM, v);
    }

    public static emo.wp.funcs.zoom.ZoomValue getPGBodyViewZoom(TextAttributes a) {
        return (emo.wp.funcs.zoom.ZoomValue) object(getInt(a, P_G_BODY_VIEW_ZOOM, NONE));
    }

    public static void setPGNoteViewZoom(AttributeArraySet a, emo.wp.funcs.zoom.ZoomValue v) {
        putObject(a, P_G_NOTE_VIEW_ZOOM, v);
    }

    public static emo.wp.funcs.zoom.ZoomValue getPGNoteViewZoom(TextAttributes a) {
        return (emo.wp.funcs.zoom.ZoomValue) object(getInt(a, P_G_NOTE_VIEW_ZOOM, NONE));
    }

    public static void setPGOutlineViewZoom(AttributeArraySet a, emo.wp.funcs.zoom.ZoomValue v) {
        putObject(a, P_G_OUTLINE_VIEW_ZOOM, v);
    }

    public static emo.wp.funcs.zoom.ZoomValue getPGOutlineViewZoom(TextAttributes a) {
        return (emo.wp.funcs.zoom.ZoomValue) object(getInt(a, P_G_OUTLINE_VIEW_ZOOM, NONE));
    }

    public static void setParaBodyIndex(AttributeArraySet a, int v) {
        put(a, PARA_BODY_INDEX, v);
    }

    public static int getParaBodyIndex(TextAttributes a) {
        return getInt(a, PARA_BODY_INDEX, 0);
    }

    public static void setParaIsBeforeSpaceAuto(AttributeArraySet a, boolean v) {
        putBool(a, PARA_IS_BEFORE_SPACE_AUTO, v);
    }

    public static boolean getParaIsBeforeSpaceAuto(TextAttributes a) {
        return getBool(a, PARA_IS_BEFORE_SPACE_AUTO);
    }

    public static void setParaSpecialType(AttributeArraySet a, int v) {
        put(a, PARA_KIND, v);
    }

    public static void setParaWorkTable(AttributeArraySet a, int v) {
        put(a, PARA_WORK_TABLE, v);
    }

    public static void setRevisionBalloon(AttributeArraySet a, int v) {
        put(a, REVISION_BALLOON, v);
    }

    public static int getRevisionBalloon(TextAttributes a) {
        return getInt(a, REVISION_BALLOON, 0);
    }

    public static void setSectionFirstPage(AttributeArraySet a, boolean v) {
        putBool(a, SECTION_FIRST_PAGE, v);
    }

    public static boolean getSectionFirstPage(TextAttributes a) {
        return getBool(a, SECTION_FIRST_PAGE);
    }

    public static void setSectionGrid(AttributeArraySet a, short[] v) {
        putArray(a, SECTION_GRID, v);
    }

    public static short[] getSectionGrid(TextAttributes a) {
        return array(getInt(a, SECTION_GRID, NONE));
    }

    public static void setSectionOddEvenPage(AttributeArraySet a, boolean v) {
        putBool(a, SECTION_ODD_EVEN_PAGE, v);
    }

    public static boolean isSectionOddEvenPage(TextAttributes a) {
        return getBool(a, SECTION_ODD_EVEN_PAGE);
    }

    public static void setShowGridType(AttributeArraySet a, int v) {
        put(a, SHOW_GRID_TYPE, v);
    }

    public static void setStartPunctuation(AttributeArraySet a, String v) {
        putName(a, START_PUNCTUATION, v);
    }

    public static String getStartPunctuation(TextAttributes a) {
        return name(getInt(a, START_PUNCTUATION, -1));
    }

    public static void setTextBidiJoint(AttributeArraySet a, int v) {
        put(a, TEXT_BIDI_JOINT, v);
    }

    public static int getTextBidiJoint(TextAttributes a) {
        return getInt(a, TEXT_BIDI_JOINT, 0);
    }

    public static void setText_22font_flag(AttributeArraySet a, int v) {
        put(a, TEXT_22FONT_FLAG, v);
    }

    public static int getText_22font_flag(TextAttributes text, TextAttributes para) {
        return getInt(text, para, TEXT_22FONT_FLAG, 0);
    }

    public static int getText_22font_flag(TextAttributes a) {
        return getInt(a, TEXT_22FONT_FLAG, 0);
    }

    public static void setTouchedHyperlinkFontColorScheme(AttributeArraySet a, int v) {
        put(a, TOUCHED_HYPERLINK_FONT_COLOR_SCHEME, v);
    }

    public static void setTouchedHyperlinkUnderlineColorScheme(AttributeArraySet a, int v) {
        put(a, TOUCHED_HYPERLINK_UNDERLINE_COLOR_SCHEME, v);
    }

    public static void setUnderlineColorScheme(AttributeArraySet a, int v) {
        put(a, UNDERLINE_COLOR_SCHEME, v);
    }

    public static void setUnitedAsiaFontName(AttributeArraySet a, String v) {
        putName(a, UNITED_ASIA_FONT_NAME, v);
    }

    public static void setUnitedCharAboveLength(AttributeArraySet a, int v) {
        put(a, UNITED_CHAR_ABOVE_LENGTH, v);
    }

    public static int getUnitedCharAboveLength(TextAttributes a) {
        return getInt(a, UNITED_CHAR_ABOVE_LENGTH, 0);
    }

    public static void setUnitedCharFontSize(AttributeArraySet a, float v) {
        putFloat(a, UNITED_CHAR_FONT_SIZE, v);
    }

    public static float getUnitedCharFontSize(TextAttributes a) {
        return getFloat(a, UNITED_CHAR_FONT_SIZE, 0f);
    }

    public static void setUnitedCharZoom(AttributeArraySet a, float v) {
        putFloat(a, UNITED_CHAR_ZOOM, v);
    }

    public static float getUnitedCharZoom(TextAttributes a) {
        return getFloat(a, UNITED_CHAR_ZOOM, 0f);
    }

    public static void setUnitedLatinFontName(AttributeArraySet a, String v) {
        putName(a, UNITED_LATIN_FONT_NAME, v);
    }

    public static void sethasEmphasisMark(AttributeArraySet a, int v) {
        put(a, HAS_EMPHASIS_MARK, v);
    }

    /** The emphasis mark type of a run (0 none), as sethasEmphasisMark stores it. */
    public static int hasEmphasisMark(TextAttributes a) {
        return getInt(a, HAS_EMPHASIS_MARK, 0);
    }

    public static void setParaRightIndentByChar(AttributeArraySet a, float v) {
        putFloat(a, PARA_RIGHT, v);
        putBool(a, PARA_RIGHT_BY_CHAR, true);
    }

    public static boolean isParaRightIndentByChar(TextAttributes a) {
        return getBool(a, PARA_RIGHT_BY_CHAR);
    }

    public static void setIsUnitedChar(AttributeArraySet a, boolean b) {
        setUnitedChar(a, b);
    }

    // ---- border and shading arrays: attribute arrays of their own, as the readers build them
    // (AttributeSet2 ... toArray): a border line has its type under -205, colour -204 (RGB,
    // -0x7fffffff automatic), width -203 (hundredths of a point), shadow -15 (1 shadow); a
    // shading has its pattern under -230, foreground -229, background -287 (RGB).

    public static short[] createBorderAttribute(Color color, int lineType, float width) {
        short[] b = ClipSupport.putAttribute(new short[0], -205, lineType);
        b = ClipSupport.putAttribute(b, -204, (color == null ? Color.black : color).getRGB());
        return ClipSupport.putAttribute(b, -203, Math.round(width * 100));
    }

    public static int getBorderLineType(short[] b) {
        int v = ClipSupport.findAttributeValue(b, -205);
        return v == NONE ? -1 : v;
    }

    public static float getBorderWidth(short[] b) {
        int v = ClipSupport.findAttributeValue(b, -203);
        return v == NONE ? 0f : v / 100f;
    }

    /** A copy of border with the width. */
    public static short[] setBorderWidth(float width, short[] b) {
        return b == null ? createBorderAttribute(null, 1, width)
                : ClipSupport.putAttribute(b.clone(), -203, Math.round(width * 100));
    }

    /** The border's colour; null where it is automatic or not given. */
    public static Color getBorderColor(short[] b) {
        int v = ClipSupport.findAttributeValue(b, -204);
        return v == NONE || v == -0x7fffffff ? null : new Color(v, true);
    }

    public static boolean getBorderHasShadow(short[] b) {
        int v = ClipSupport.findAttributeValue(b, -15);
        return v != NONE && v != 0;
    }

    /** A copy of border with the shadow flag. */
    public static short[] setBorderHasShadow(short[] b, boolean shadow) {
        return ClipSupport.putAttribute(b == null ? new short[0] : b.clone(), -15, shadow ? 1 : 0);
    }

    // A border setting's distances from the text are coded in hundredths of a point (the readers
    // store them so: left -288, top -291, right -281, bottom -285).
    static final int BORDER_SPACE_LEFT = -288;
    static final int BORDER_SPACE_TOP = -291;
    static final int BORDER_SPACE_RIGHT = -281;
    static final int BORDER_SPACE_BOTTOM = -285;
    /**
     * A page border setting's options, laid out as the .doc sprmSPgbProp: bits 0-2 the pages (1 the
     * first page only, 2 all but the first), bit 3 set = behind the text, bits 5-7 what the
     * distances are measured from (0 the text, 1 the page edge).
     */
    static final int PAGE_BORDER_OPTIONS = -280;

    private static float distance(short[] b, int code, boolean points) {
        int v = b == null ? NONE : ClipSupport.findAttributeValue(b, code);
        float d = v == NONE ? 0f : v / 100f;
        return points ? d : d * 20;
    }

    /** Distance of the border from the text, in points (or twips where points is false). */
    public static float getBorderDistanceLeft(short[] b, boolean points) {
        return distance(b, BORDER_SPACE_LEFT, points);
    }

    public static float getBorderDistanceRight(short[] b, boolean points) {
        return distance(b, BORDER_SPACE_RIGHT, points);
    }

    public static float getBorderDistanceTop(short[] b, boolean points) {
        return distance(b, BORDER_SPACE_TOP, points);
    }

    public static float getBorderDistanceBottom(short[] b, boolean points) {
        return distance(b, BORDER_SPACE_BOTTOM, points);
    }

    private static int pageBorderOptions(short[] b) {
        int v = b == null ? NONE : ClipSupport.findAttributeValue(b, PAGE_BORDER_OPTIONS);
        return v == NONE ? 0 : v;
    }

    /** Whether the page border is drawn in front of the text (bit 3 clear). */
    public static boolean getBorderIsInFront(short[] b) {
        return (pageBorderOptions(b) & 8) == 0;
    }

    /** What the page border's distances are measured from: 0 the text, 1 the page edge. */
    public static int getBorderDistanceFrom(short[] b) {
        return (pageBorderOptions(b) >> 5) & 7;
    }

    /** Whether the page border is on the first page only. */
    public static boolean getBorderApplyToFirstPage(short[] b) {
        return (pageBorderOptions(b) & 7) == 1;
    }

    /** Whether the page border is on all pages but the first. */
    public static boolean getBorderApplyToOtherPage(short[] b) {
        return (pageBorderOptions(b) & 7) == 2;
    }

    /** Shading: pattern -230, foreground -229, background -287 (RGB). */
    public static short[] createShadingAttribute(int pattern, Color foreground, Color background) {
        short[] s = ClipSupport.putAttribute(new short[0], -230, pattern);
        s = ClipSupport.putAttribute(s, -229, foreground == null ? -0x7fffffff : foreground.getRGB());
        return ClipSupport.putAttribute(s, -287, (background == null ? Color.white : background).getRGB());
    }

    public static int getShadingIndex(short[] s) {
        int v = ClipSupport.findAttributeValue(s, -230);
        return v == NONE ? -1 : v;
    }

    public static Color getShadingForeground(short[] s) {
        int v = ClipSupport.findAttributeValue(s, -229);
        return v == NONE || v == -0x7fffffff ? null : new Color(v, true);
    }

    public static Color getShadingBackground(short[] s) {
        int v = ClipSupport.findAttributeValue(s, -287);
        return v == NONE || v == -0x7fffffff ? null : new Color(v, true);
    }

    /**
     * The underline is taken out of the editor's input attributes before the input method's text
     * is committed (TextInputConnection), so the committed text is inserted without it.
     */
    public static void removeInputUnderline(AttributeArraySet a) {
        remove(a, UNDERLINE_TYPE);
    }

    /** The paragraphs marked as a SmartArt diagram's text, with their flag (DiagramImporter marks its points' paragraphs). */
    private java.util.HashMap<DocElement, Integer> smartArtFlags;

    public void setSmartArtFlag(DocElement paragraph, int flag) {
        if (smartArtFlags == null) {
            smartArtFlags = new java.util.HashMap<DocElement, Integer>();
        }
        smartArtFlags.put(paragraph, Integer.valueOf(flag));
    }
}
