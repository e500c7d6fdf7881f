/*
 * Models a page-like container of shapes. Its child shapes sit in the sheet's object table of kind
 * 49 and are reached through the inherited ySubs frame array, whose aux indexes point into that
 * table and whose order is the cell order. Scalar properties live in two places: entries in the
 * inherited `others` encoding, read with CellOps.getEncodedCellRef and treated as absent when
 * CellOps.isValidInt rejects them, and paragraph-like values in the SheetData2 `attributes` under
 * attrType and the shared attribute index. Behaviour that depends on the kind of page is chosen by
 * getTypeCode, and several lookups fall back to a source slide, a source shape, a parent or the
 * document's first page. Inserting, removing or reordering frames sets cellsDirty, so
 * getCellElements rebuilds its cached array; sheet and attributes must be bound through setSheet,
 * adjustAfterOpen or prepareMove before any accessor reads them.
 */
package emo.pg.layout2;

import android.util.Log;

import emo.core.settings.Settings2;
import emo.dialog.CrashLogger;
import emo.hit.EditorView;
import emo.i.effects.RenderCache;
import emo.i.effects.ShapeFillKit;
import emo.draw.shape.ObjectEditor;
import emo.draw.shape.ShapeObject;
import emo.file.storage.DocumentHandler;
import emo.image.Picture;
import emo.pg.data.IntArrays;
import emo.pg.data.PresentationModel;
import emo.pg.data.PresentationUtil;
import emo.pg.layout.ContentTypes;
import emo.pg.layout.SlideLayoutUtils;
import emo.pg.render.AnimatedShape;
import emo.fc.drawing.SoundWriter;
import emo.pg.undo.ShapeStateEdit;
import emo.resource.locale.text.StringResources;
import emo.sheet.AuxSheet;
import emo.sheet.CellOps;
import emo.sheet.Disposable;
import emo.sheet.DoorsObject;
import emo.sheet.SheetData2;
import emo.sheet.undo.UndoableEdit;
import emo.shape2.ShapeBinder;
import emo.shape2.ShapeGroup;
import emo.text.handler.WpEditView;
import emo.text.layout.FloatFrame;
import emo.text.layout.ObjectElement;
import emo.wp.action.ShapeTextObject;
import emo.wp.model.ComposeElement;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import unnamed.Paint2;
import unnamed.Shape2;

public class Table extends ObjectElement implements Disposable {

    /**
     * Attribute store taken from the sheet's parent editor in setSheet, adjustAfterOpen and
     * prepareMove; every indent, spacing, keep and fill lookup here goes through it with attrType
     * and the shared attribute index.
     */
    protected transient SheetData2 attributes;
    /**
     * Snapshot of the cell shapes in frame order, built by getCellElements and valid only while
     * cellsDirty is false; collectImagePaths reads this field directly, so it sees whatever the
     * last rebuild produced.
     */
    protected transient ShapeObject[] cachedElements;
    /**
     * Created on the first createRender call and reused after that; dispose drops it.
     */
    protected transient RenderCache renderer;
    /**
     * Merge manager created lazily by getLockHelper; clear and dispose clear it, and the plain
     * clone resets it so a copy builds its own.
     */
    private transient MergeManager cellElements;
    private transient boolean locked;
    private transient boolean hidden;
    /**
     * Set together by setInsets; createRender passes the left and top insets to the render cache.
     */
    private transient int insetLeft;
    private transient int insetTop;
    private transient int insetRight;
    private transient int insetBottom;
    private transient double scale;
    /**
     * Stays -1 until adjustAfterOpen or setSheetIndex assigns it; clear passes it to setDoorsUnit
     * to detach this page.
     */
    protected transient int sheetIndex = -1;
    protected transient PresentationModel document;
    /**
     * Built once by getElementList. Frame changes do not reset it; only clearElementList, the
     * clone methods and dispose drop it.
     */
    private transient List<ShapeGroup> elementList;
    /**
     * The lock fields are guarded by this object's monitor: lockOwner is the thread holding the
     * lock, lockDepth counts its reentries, and lockCount is part of acquireLock's wait condition.
     */
    private int lockCount;
    private Thread lockOwner;
    private int lockDepth;
    /**
     * The next slot appendCell fills; resetEntries sets it back to 0 so preallocated slots are
     * filled in order.
     */
    private transient int appendIndex;
    /**
     * Set together with originCol by setOrigin, from its x and y arguments.
     */
    private transient int originRow;
    private transient int originCol;
    /**
     * Attribute kind chosen in the constructor and used as the first key of every attributes
     * lookup.
     */
    protected transient int attrType;
    /**
     * Starts true so that the first getCellElements call builds the cache.
     */
    protected transient boolean cellsDirty;
    /**
     * The aux sheet whose object tables hold this page's cells, texts, palettes, cell tables and
     * owner layout.
     */
    protected transient AuxSheet sheet;

    protected Table() {
        // getTypeCode dispatches virtually even inside a constructor, so a subclass's code decides
        // here: codes 0, 1 and 3 take the first attribute kind and every other code takes the
        // second.
        int t = getTypeCode();
        if (t == 0 || t == 1 || t == 3) {
            attrType = 201326602;
        } else {
            attrType = 268435473;
        }
        cellsDirty = true;
    }

    public int getInsetBottom() {
        return insetBottom;
    }

    public double getScale() {
        return scale;
    }

    public int getSheetIndex() {
        return sheetIndex;
    }

    public AuxSheet getSheet() {
        return sheet;
    }

    /**
     * Reads bit 0 of entry 16069, the word that setFlagValue sets or clears; the other bits are
     * ignored, and a missing entry means false.
     */
    public boolean isOutlined() {
        int value = CellOps.getEncodedCellRef(others, 16069);
        return CellOps.isValidInt(value) ? (value & 1) != 0 : false;
    }

    /**
     * Looks up the palette in object kind 36 by the index under 32748. With no entry the result is
     * null. When the entry points at a missing object, a code 0 or 1 page that belongs to a
     * document gets a fresh createPalette(0), and any other page gets null. There is no
     * source-slide fallback here.
     */
    public ColorPalette getFormat() {
        int formatIndex = CellOps.getEncodedCellRef(others, 32748);
        ColorPalette f = null;
        if (CellOps.isValidInt(formatIndex)) {
            f = (ColorPalette) sheet.getCellObject(36, formatIndex);
            if (f == null && (isSimpleType() && getDocument4() != null)) {
                f = ColorPalette.createPalette(0);
            }
        }
        return f;
    }

    /**
     * Returns the raw index under 32748, or -1 when the entry is absent.
     */
    public int getFormatIndex() {
        int formatIndex = CellOps.getEncodedCellRef(others, 32748);
        if (CellOps.isValidInt(formatIndex)) {
            return formatIndex;
        }
        return -1;
    }

    /**
     * Uses this page's own index first. When it is absent, a code 4 page borrows its source
     * slide's index and a code 5 page its source shape's. The fallback goes one level only,
     * through the source's getFormatIndex, and any other type stays at -1.
     */
    public int resolveFormatIndex() {
        int formatIndex = getFormatIndex();
        if (formatIndex == -1) {
            if (isTableType()) {
                formatIndex = ((SlideLayout) this).getSourceSlide().getFormatIndex();
            } else if (isNestedTable()) {
                formatIndex = ((ImageShape) this).getSourceShape().getFormatIndex();
            }
        }
        return formatIndex;
    }

    /**
     * Each attribute getter from here to isKeepLines reads one negative key for attrType and the
     * shared index and returns a fixed default when the stored value is invalid: 0 for indents,
     * false for fit-to-page and keep-together, 2 for the spacing mode, and true for keep-lines.
     */
    public int getIndentLeft() {
        int indentLeft = attributes.findOrderedRef(attrType, getSharedAttrIndex(), -243);
        if (CellOps.isValidInt(indentLeft)) {
            return indentLeft;
        }
        return 0;
    }

    public int getIndentRight() {
        int indentRight = attributes.findOrderedRef(attrType, getSharedAttrIndex(), -242);
        if (CellOps.isValidInt(indentRight)) {
            return indentRight;
        }
        return 0;
    }

    public boolean isFitToPage() {
        int fitToPage = attributes.findOrderedRef(attrType, getSharedAttrIndex(), -241);
        if (CellOps.isValidInt(fitToPage)) {
            return fitToPage != 0;
        }
        return false;
    }

    public int getIndentFirst() {
        int indentFirst = attributes.findOrderedRef(attrType, getSharedAttrIndex(), -240);
        if (CellOps.isValidInt(indentFirst)) {
            return indentFirst;
        }
        return 0;
    }

    public int getLineSpacingMode() {
        int lineSpacingMode = attributes.findOrderedRef(attrType, getSharedAttrIndex(), -239);
        if (CellOps.isValidInt(lineSpacingMode)) {
            return lineSpacingMode;
        }
        return 2;
    }

    public boolean isKeepTogether() {
        int keepTogether = attributes.findOrderedRef(attrType, getSharedAttrIndex(), -235);
        if (CellOps.isValidInt(keepTogether)) {
            return keepTogether != 0;
        }
        return false;
    }

    public boolean isKeepLines() {
        int keepLines = attributes.findOrderedRef(attrType, getSharedAttrIndex(), -234);
        if (CellOps.isValidInt(keepLines)) {
            return keepLines != 0;
        }
        return true;
    }

    public SheetData2 getAttributes() {
        return attributes;
    }

    /**
     * Entry 16061 is written by setFlagAux4.
     */
    public boolean isWrapped() {
        int flag = CellOps.getEncodedCellRef(others, 16061);
        if (CellOps.isValidInt(flag)) {
            return flag != 0;
        }
        // default value
        return true;
    }

    /**
     * Entry 16062 is written by setFlagAux5 and is absent by default; when it is on, getText fills
     * in an empty text.
     */
    public boolean isFlagAux5() {
        int value = CellOps.getEncodedCellRef(others, 16062);
        return CellOps.isValidInt(value) ? value != 0 : false;
    }

    /**
     * Reads entry 16063, which setMergeCount writes; an absent entry gives 0.
     */
    public int getAutoTextType() {
        int autoType = CellOps.getEncodedCellRef(others, 16063);
        if (CellOps.isValidInt(autoType)) {
            return autoType;
        }
        return 0;
    }

    /**
     * The text is a kind-24 object indexed by entry 32742. An absent entry gives "", but an index
     * with no object gives null. When the text is empty or null and the 16062 flag is on, a text
     * from PresentationUtil.getFontName(cell index, auto text type) is written back through
     * setText. That call stores a new kind-24 object and repoints 32742, so this getter can change
     * the page.
     */
    public String getText() {
        int textIndex = CellOps.getEncodedCellRef(others, 32742);
        String text = null;
        if (CellOps.isValidInt(textIndex)) {
            text = (String) sheet.getCellObject(24, textIndex);
        } else {
            text = "";
        }
        if ((text == null || text.length() == 0) && isFlagAux5()) {
            text = PresentationUtil.getFontName(getCellIndex(), getAutoTextType());
            setText(text);
        }
        return text;
    }

    /**
     * Entry 16065 is written by setFlagAux6; an absent entry means true.
     */
    public boolean isLinked() {
        int flag = CellOps.getEncodedCellRef(others, 16065);
        if (CellOps.isValidInt(flag)) {
            return flag != 0;
        }
        return true;
    }

    /**
     * Reads entry 32743, the entry that setLabel writes. An absent entry gives "", and an index
     * with no stored object gives null.
     */
    public String getAltText() {
        int altIndex = CellOps.getEncodedCellRef(others, 32743);
        String text = null;
        if (CellOps.isValidInt(altIndex)) {
            text = (String) sheet.getCellObject(24, altIndex);
        } else {
            text = "";
        }
        return text;
    }

    /**
     * Entry 16066 is written by setFlagAux7. When it is absent, only a merge-type page (code 3) or
     * a nested table (code 5) counts as mergeable.
     */
    public boolean isMergeable() {
        boolean mergeable = true;
        int value = CellOps.getEncodedCellRef(others, 16066);
        if (CellOps.isValidInt(value)) {
            mergeable = value != 0;
        } else {
            mergeable = isMergeType() || isNestedTable();
        }
        return mergeable;
    }

    /**
     * Entry 16067 is written by setSplitCount. A stored value is returned only when it lies
     * between 0 and PresentationUtil.getDefaultPageStep() inclusive; a negative or larger value,
     * or an absent entry, gives 0.
     */
    public int getCellIndex() {
        int index = CellOps.getEncodedCellRef(others, 16067);
        if (CellOps.isValidInt(index) && index >= 0 && index <= PresentationUtil.getDefaultPageStep()) {
            return index;
        }
        return 0;
    }

    /**
     * Entry 16099 is written by setFlagAux8.
     */
    public boolean isSplit() {
        int value = CellOps.getEncodedCellRef(others, 16099);
        if (CellOps.isValidInt(value)) {
            return value != 0;
        }
        // 默认
        return true;
    }

    /**
     * Reads entry 32744, which setLabelText writes; an absent entry gives "", and a missing object
     * gives null.
     */
    public String getLabel() {
        int labelIndex = CellOps.getEncodedCellRef(others, 32744);
        return CellOps.isValidInt(labelIndex) ? (String) sheet.getCellObject(24, labelIndex) : "";
    }

    public Paint2 createRender(Shape2 path) {
        return createRender(path, 0);
    }

    /**
     * The fill is resolved from the fixed attribute kind and the key-19 value that getAttrValue
     * reads, together with getFormat's palette, the callTag, and the left and top insets.
     */
    public Paint2 createRender(Shape2 path, int callTag) {
        if (renderer == null) {
            renderer = new RenderCache();
        }
        return renderer.getCachedPaintFull(attributes, 268435479, getAttrValue(), path, getFormat(), callTag, false, 1, getInsetLeft(), getInsetTop());
    }

    /**
     * Stores obj as a kind-76 object and records its index in the cell table. Each row of that
     * table is a fill id followed by object indexes. The edit captures a shallow copy of the table
     * before and after the change. Example: with {{7, 3}} and fillId 7, index 9 gives {{7, 3, 9}};
     * fillId 8 gives {{7, 3}, {8, 9}}; with no table, fillId 8 gives {{8, 9}}. The object is
     * stored even when obj is null, in which case no sequence is set.
     */
    public UndoableEdit addCellObject(int fillId, AnimatedShape obj) {
        ShapeStateEdit edit = new ShapeStateEdit(this, getLockHelper(), 4);
        int idx = sheet.setCellObject(76, obj);
        int[][] tables = getCellTable();
        if (obj != null) {
            obj.setSequence(idx);
        }
        if (tables != null) {
            edit.setUndoGroups(tables.clone());
            int length = tables.length;
            int posIdx = -1;
            for (int i = 0; i < length; i++) {
                if (tables[i][0] == fillId) {
                    posIdx = i;
                    break;
                }
            }
            int[][] newTables = tables;
            if (posIdx == -1) {
                newTables = new int[length + 1][2];
                System.arraycopy(tables, 0, newTables, 0, length);
                newTables[length][0] = fillId;
                newTables[length][1] = idx;
                posIdx = length;
                length++;
            } else {
                // IntArrays.insertAt returns the row that replaces the old one, so the undo copy
                // taken above still holds the old row reference.
                newTables[posIdx] = IntArrays.insertAt(tables[posIdx], idx, tables[posIdx].length);
                length = tables[posIdx].length;
            }
            setCellTableValue(newTables);
            edit.setRedoGroups(newTables.clone());
        } else {
            edit.setUndoGroups(null);
            int[][] ntables = new int[1][2];
            ntables[0][0] = fillId;
            ntables[0][1] = idx;
            setCellTableValue(ntables);
            edit.setRedoGroups(ntables.clone());
        }
        return edit;
    }

    /**
     * Scans the cells in order. For a shape of type twenty-two, the candidate becomes its last
     * child whose small value is neither 0 nor -1, or the group itself when no child qualifies.
     * The first candidate whose small value equals value is returned. A cellIndex of 1 or 2 also
     * requires a matching span index, while any other cellIndex (getElementAt passes -1) skips
     * that test. The result is null when nothing matches.
     */
    public ShapeObject findCell(int value, int cellIndex) {
        ShapeObject cell;
        for (int i = 0; i < getCellCount(); i++) {
            cell = getElement(i);
            if (cell.isTypeTwentyTwo()) {
                ShapeObject[] cs = cell.getChildShapes();
                for (int j = 0; j < cs.length; j++) {
                    if (cs[j].getSmallValue() != 0 && cs[j].getSmallValue() != -1) {
                        cell = cs[j];
                    }
                }
            }
            if (cell.getSmallValue() == value) {
                if (cellIndex == 1 || cellIndex == 2) {
                    if (cell.getSpanIndex() != cellIndex) {
                        continue;
                    }
                }
                return cell;
            }
        }
        cell = null;
        return cell;
    }

    /**
     * Does nothing and returns the argument, possibly null, when cachedElements is null, so it
     * depends on an earlier getCellElements call. Otherwise it puts each image path with value 1:
     * a picture (shape type 0) gives its image path, any other shape gives a path when its fill
     * mode is 1 or 3, and the page's own fill is tested the same way. Repeated paths collapse
     * because they are keys.
     */
    public Hashtable<String, Integer> collectImagePaths(Hashtable<String, Integer> table) {
        if (cachedElements != null) {
            int length = cachedElements.length;
            if (table == null) {
                table = new Hashtable<String, Integer>();
            }
            for (int j = 0; j < length; j++) {
                String path = null;
                int shapeType = cachedElements[j].getShapeType();
                if (shapeType == 0) {
                    Picture imgs = (Picture) cachedElements[j].getContent();
                    if (imgs != null) {
                        path = imgs.getImagePath();
                    }
                } else {
                    SheetData2 doc = cachedElements[j].getDocument2();
                    int idx = cachedElements[j].getTypeCodeB();
                    int idx2 = cachedElements[j].getKindA();
                    int fillMode = ShapeFillKit.getFillMode(doc, idx, idx2);
                    if (fillMode == 1) {
                        path = ShapeFillKit.getPicturePath(doc, idx, idx2);
                    } else if (fillMode == 3) {
                        path = ShapeFillKit.getImagePath(doc, idx, idx2);
                    }
                }
                if (path != null) {
                    table.put(path, 1);
                }
            }
            int fillMode = ShapeFillKit.getFillMode(attributes, 268435479, getAttrValue());
            String imagePath = null;
            if (fillMode == 1) {
                imagePath = ShapeFillKit.getPicturePath(attributes, 268435479, getAttrValue());
            } else if (fillMode == 3) {
                imagePath = ShapeFillKit.getImagePath(attributes, 268435479, getAttrValue());
            }
            if (imagePath != null) {
                if (imagePath != null) {
                    if (table == null) {
                        table = new Hashtable<String, Integer>();
                    }
                    table.put(imagePath, 1);
                }
            }
        }
        return table;
    }

    /**
     * Filters the cells from getCellElements through ShapeBinder.isValidInkObject once. Later cell
     * changes show only after clearElementList.
     */
    public List<ShapeGroup> getElementList() {
        if (elementList == null) {
            elementList = new ArrayList<ShapeGroup>();
            ShapeObject[] objects = getCellElements();
            int itemCount = objects == null ? 0 : objects.length;
            for (int i = 0; i < itemCount; i++) {
                if (ShapeBinder.isValidInkObject(objects[i])) {
                    ShapeBinder.addObjectItem(elementList, objects[i]);
                }
            }
        }
        return elementList;
    }

    public void setScale(double d) {
        scale = d;
    }

    /**
     * Does no work when both factors are within 0.0001 of 1. For example, x 1.00005 with y 1
     * changes nothing, while x 1.5 scales every cell with the editor's mediator (null without an
     * editor) and then runs updateAfterResize once.
     */
    public void resize(float x, float y, EditorView ctrl) {
        if (!(Math.abs(x - 1) < 0.0001) || !(Math.abs(y - 1) < 0.0001)) {
            for (int i = 0; i < getCellCount(); i++) {
                ShapeObject shape = getElement(i);
                PresentationUtil.scaleShapeRotated(shape, x, y, ctrl != null ? ctrl.getMediator() : null);
            }
            ContentTypes.updateAfterResize(this, ctrl);
        }
    }

    /** Stores the layout index under key 32749, the entry getOwnerIndex reads (SelectionEdit's undo and redo). */
    public void setFormatIndex(int idx) {
        others = CellOps.setIntEntryNoFlags(others, 32749, idx, false);
    }

    public void setInsets(int left, int top, int right, int bottom) {
        insetLeft = left;
        insetTop = top;
        insetRight = right;
        insetBottom = bottom;
    }

    public void insertElement(int index, ShapeObject element) {
        insertElement(index, element, 0);
    }

    /**
     * A null element is ignored. An index past the end is clamped to the end, but a negative index
     * is not. indexType 0 stores the element as a new kind-49 object through insertCell. indexType
     * 1 adds only a frame that uses the element's own kind as its object index, so getElement
     * finds it only if kind 49 holds it there. A negative kind forces indexType 0, and any other
     * indexType inserts nothing.
     */
    public void insertElement(int index, ShapeObject element, int indexType) {
        if (element != null) {
            element.clearFlags();
            if (index > getCellCount()) {
                index = getCellCount();
            }
            int eindex = element.getKind();
            if (eindex < 0) {
                indexType = 0;
            }
            if (indexType == 0) {
                insertCell(index, element);
                element.setCellTarget(null);
            } else if (indexType == 1) {
                element.setContainer(this);
                element.setCellTarget(null);
                element.setWrapMode((byte) 2);
                element.setLevel(eindex);
                insertEntry(index, eindex);
            }
        }
    }

    /**
     * Each id is inserted at index + i so the array order is kept. An id with no stored object
     * adds nothing, and the later ids still aim at index + i.
     */
    public void insertAll(int index, int[] nodes) {
        for (int i = 0; i < nodes.length; i++) {
            insertCellAt(index + i, nodes[i]);
        }
    }

    public void insertElements(int index, ShapeObject[] objs) {
        insertElements(index, objs, 0);
    }

    /**
     * Fills consecutive positions from index, so the array order is kept in the page.
     */
    public void insertElements(int index, ShapeObject[] objs, int tag) {
        for (int i = 0; i < objs.length; i++) {
            insertElement(index + i, objs[i], tag);
        }
    }

    /**
     * Acts only when the sheet changes. Binding null clears the sheet but keeps the old attributes
     * store.
     */
    public void setSheet(AuxSheet sheet) {
        if (this.sheet != sheet) {
            this.sheet = sheet;
            if (this.sheet != null) {
                attributes = this.sheet.getParent().getEditor();
            }
        }
    }

    public void paintOver(DocumentHandler reader, AuxSheet sheet, int row, int col, boolean isFrozen, int level) {
    }

    /**
     * Uses the same lookup as refreshFormat but for one shape: the own 32748 entry first, then the
     * raw entry of the source slide (code 4) or the source shape (code 5). The value may stay
     * invalid when none is present, and it is passed on unchanged.
     */
    public void applyFormat(ShapeObject shape) {
        int formatIdx = CellOps.getEncodedCellRef(others, 32748);
        if (!CellOps.isValidInt(formatIdx)) {
            if (isTableType()) {
                formatIdx = CellOps.getEncodedCellRef(((SlideLayout) this).getSourceSlide().getOthers(), 32748);
            } else if (isNestedTable()) {
                formatIdx = CellOps.getEncodedCellRef(((ImageShape) this).getSourceShape().getOthers(), 32748);
            }
        }
        ContentTypes.setShapeFormat(shape, formatIdx);
    }

    /**
     * Drops the 32749 entry only when an owner currently resolves, then stores the layout as a
     * kind-37 object and points 32749 at it. setFormatIndex writes the same key with a raw index.
     */
    public void setOwnerInfo(SlideLayout2 layout) {
        if (getOwnerInfo() != null) {
            others = CellOps.removeEntry(others, 32749);
        }
        int idx = sheet.setCellObject(37, layout);
        others = CellOps.setIntEntryNoFlags(others, 32749, idx, false);
    }

    /**
     * setDocument2 and setSheet must run first, because getPage, getElement and the rebinding all
     * read document and sheet. A code 4 page takes the page at its slide index as its source
     * slide, or page 0 when that page is null. Every cell is then reparented to this page and made
     * unselectable. On code 4 pages, the text contents of special or alternate-type shapes,
     * whether direct cells or children of grouped cells, are rebound to the model's sheet and gap.
     */
    public void setDocument(PresentationModel model) {
        setDocument2(model);
        setSheet(model.getSheet());
        if (isTableType()) {
            GroupShape group = model.getPage(((SlideLayout) this).getSlideIndex());
            if (group == null) {
                group = model.getPage(0);
            }
            ((SlideLayout) this).setSourceSlide(group);
        }
        for (int i = 0; i < getCellCount(); i++) {
            ShapeObject s = getElement(i);
            s.setContainer(this);
            s.setSelectable(false);
            if (isTableType()) {
                if (s.isGrouped3()) {
                    ShapeObject[] cells = s.getChildShapes();
                    for (int j = 0; j < cells.length; j++) {
                        if (PresentationUtil.isSpecialType(cells[j].getSmallValue())
                                || PresentationUtil.isAltType(cells[j].getSmallValue())) {
                            if (cells[j].getContent() instanceof ShapeTextObject) {
                                SlideLayoutUtils.rebindElement((ShapeTextObject) cells[j].getContent(), model.getSheet(),
                                        model.getGap());
                            }
                        }
                    }
                } else {
                    if (PresentationUtil.isSpecialType(s.getSmallValue())
                            || PresentationUtil.isAltType(s.getSmallValue())) {
                        if (s.getContent() instanceof ShapeTextObject) {
                            SlideLayoutUtils.rebindElement((ShapeTextObject) s.getContent(), model.getSheet(),
                                    model.getGap());
                        }
                    }
                }
            }
        }
    }

    /**
     * getComposeElement and getOrCreateComposeElement later use the stored value as the kind-23
     * object index.
     */
    public void setOffsetCol(ComposeElement element) {
        int offset = element.getOffsetCol();
        others = CellOps.setIntEntryNoFlags(others, 32746, offset, false);
    }

    /**
     * Each call stores a new kind-24 object and repoints entry 32742.
     */
    public void setText(String txt) {
        int textIndex = sheet.setCellObject(24, txt);
        others = CellOps.setIntEntryNoFlags(others, 32742, textIndex, false);
    }

    public void setFlagBit(boolean value) {
        others = CellOps.setIntEntryNoFlags(others, 16100, value ? 1 : 0, false);
    }

    /**
     * A null or empty array leaves no cells. The same length reuses the existing frames and
     * changes only their aux indexes; any other length starts a fresh array. appendIndex is left
     * as is, so a later appendCell grows the array past the filled slots.
     */
    public void setEntries(int[] values) {
        if (values == null || values.length == 0) {
            ySubs = null;
        } else {
            if (ySubs == null || ySubs.length != values.length) {
                ySubs = new FloatFrame[values.length];
            }
            for (int i = 0; i < values.length; i++) {
                if (ySubs[i] == null) {
                    ySubs[i] = new FloatFrame();
                }
                ySubs[i].setAuxIndex(values[i]);
            }
        }
        cellsDirty = true;
    }

    public void appendElements(ShapeObject[] objs) {
        insertElements(getCellCount(), objs);
    }

    /**
     * The walking direction keeps the moved shapes in their relative order. For example, with A B
     * C D and operation 2 on B and C, C moves first (A B D C), then B (A D B C). Operations 1 and
     * 4 walk forwards, 2 and 3 backwards, and any other value does nothing.
     */
    public void moveElements(ShapeObject[] objs, int operation) {
        int i;
        if (objs != null) {
            if (operation == 1) {
                for (i = 0; i < objs.length; i++) {
                    moveCell(objs[i], operation);
                }
            } else if (operation == 2) {
                for (i = objs.length - 1; i >= 0; i--) {
                    moveCell(objs[i], operation);
                }
            } else if (operation == 3) {
                for (i = objs.length - 1; i >= 0; i--) {
                    moveCell(objs[i], operation);
                }
            } else if (operation == 4) {
                for (i = 0; i < objs.length; i++) {
                    moveCell(objs[i], operation);
                }
            }
        }
    }

    /**
     * Only a root page (code 0) stores the palettes itself, as a kind-75 object under 32747. Code
     * 1 passes them to its parent, code 4 to its source slide, and codes 2, 3 and 5 to the
     * document's first page. Any other code stores nothing.
     */
    public void setCellObjects(ColorPalette[] palettes) {
        if (isRootType()) {
            int idx = sheet.setCellObject(75, palettes);
            others = CellOps.setIntEntryNoFlags(others, 32747, idx, false);
        } else if (isTextType()) {
            ((GroupShape) this).getParent().setCellObjects(palettes);
        } else if (isTableType()) {
            ((SlideLayout) this).getSourceSlide().setCellObjects(palettes);
        } else if (isNestedTable() || isCellType() || isMergeType()) {
            document.getPage(0).setCellObjects(palettes);
        }
    }

    /**
     * Unlike setCellTableValue, the object that an earlier 16107 entry points to is left in the
     * sheet.
     */
    public void setCellTable(int[][] tables) {
        int idx = sheet.setCellObject(84, tables);
        others = CellOps.setIntEntryNoFlags(others, 16107, idx, false);
    }

    /**
     * Replaces the palette only when a stored one exists and differs by equals. An entry whose
     * palette object is missing is left as is and reports false. With no entry, format is stored
     * (or, when null, the entry stays absent) and the method reports true. refreshFormat runs in
     * every case, so the cells apply the effective index again.
     */
    public boolean setFormatObject(ColorPalette format) {
        int oldIndex = CellOps.getEncodedCellRef(others, 32748);
        boolean changed = false;
        if (CellOps.isValidInt(oldIndex)) {
            ColorPalette oldFormat = (ColorPalette) sheet.getCellObject(36, oldIndex);
            if (oldFormat != null && !oldFormat.equals(format)) {
                others = CellOps.removeEntry(others, 32748);
                setFormatObjectIndex(format);
                changed = true;
            }
        } else {
            setFormatObjectIndex(format);
            changed = true;
        }
        refreshFormat();
        return changed;
    }

    /**
     * Only code 4 pages have one. The 32746 value is used as the kind-23 index without a validity
     * test.
     */
    public ComposeElement getComposeElement() {
        if (isTableType()) {
            int simpleComposeIdx = CellOps.getEncodedCellRef(others, 32746);
            return (ComposeElement) sheet.getCellObject(23, simpleComposeIdx);
        }
        return null;
    }

    /**
     * When nothing is stored yet and a notes editor exists, builds a note element holding the
     * default note text followed by a carriage return. It then records that element's offset
     * column under 32746.
     */
    public ComposeElement getOrCreateComposeElement() {
        ComposeElement comp = null;
        if (isTableType()) {
            WpEditView edit = ContentTypes.getNotesEditor(document);
            int simpleComposeIdx = CellOps.getEncodedCellRef(others, 32746);
            comp = (ComposeElement) sheet.getCellObject(23, simpleComposeIdx);
            if (comp == null && edit != null) {
                comp = SlideLayoutUtils.createNoteElement(11,
                        ContentTypes.getNotesEditor(document).getDocument(),
                        (StringResources.DEFAULT_NOTE_TEXT + "\r").toCharArray());
                setOffsetCol(comp);
            }
        }
        return comp;
    }

    /**
     * Code 0 copies the stored kind-75 array into a new ColorPalette array; when none is stored,
     * default palettes are created and stored through setCellObjects. Codes 1 and 4 delegate as
     * setCellObjects does, and every other code uses the document's first page. With no document
     * and assertions disabled, the result is null.
     */
    public ColorPalette[] getCellObjects() {
        ColorPalette[] palettes = null;
        if (getTypeCode() == 0) {
            int idx = CellOps.getEncodedCellRef(others, 32747);
            if (CellOps.isValidInt(idx)) {
                Object[] temp = (Object[]) sheet.getCellObject(75, idx);
                palettes = new ColorPalette[temp.length];
                System.arraycopy(temp, 0, palettes, 0, temp.length);
            } else {
                palettes = ColorPalette.createDefaultPalettes();
                setCellObjects(palettes);
            }
        } else if (isTextType()) {
            palettes = ((GroupShape) this).getParent().getCellObjects();
        } else if (isTableType()) {
            palettes = ((SlideLayout) this).getSourceSlide().getCellObjects();
        } else if (document != null) {
            palettes = document.getPage(0).getCellObjects();
        } else {
            assert false;
        }
        return palettes;
    }

    public int getSheetIndexCopy() {
        return getSheetIndex();
    }

    /**
     * Binds sheet and attributes directly rather than through setSheet, so attributes is refreshed
     * even when the sheet is unchanged.
     */
    @Override
    public void adjustAfterOpen(AuxSheet sheet, int refl, int sheetIndex) {
        super.adjustAfterOpen(sheet, refl, sheetIndex);
        this.sheet = sheet;
        attributes = this.sheet.getParent().getEditor();
        this.sheetIndex = sheetIndex;
    }

    /**
     * The predicates below compare getTypeCode with fixed codes; isSimpleType accepts both 0 and
     * 1.
     */
    public boolean isTableType() {
        return getTypeCode() == 4;
    }

    public boolean isNestedTable() {
        return getTypeCode() == 5;
    }

    public boolean isSimpleType() {
        return getTypeCode() == 0 || getTypeCode() == 1;
    }

    public boolean isRootType() {
        return getTypeCode() == 0;
    }

    public boolean isTextType() {
        return getTypeCode() == 1;
    }

    public boolean isMergeType() {
        return getTypeCode() == 3;
    }

    public boolean isCellType() {
        return getTypeCode() == 2;
    }

    /**
     * Reads the kind-84 object under 16107. A stored null or empty table removes the entry, so
     * later calls skip the lookup and return null.
     */
    public int[][] getCellTable() {
        int[][] tables = null;
        int idx = CellOps.getEncodedCellRef(others, 16107);
        if (!CellOps.isValidInt(idx)) {
            tables = null;
        } else {
            tables = (int[][]) sheet.getCellObject(84, idx);
            if (tables == null || tables.length == 0) {
                others = CellOps.removeEntry(others, 16107);
                tables = null;
            }
        }
        return tables;
    }

    /**
     * Appends a new kind-9 column, removes the listed keys from it (the indent, fit, spacing and
     * keep keys read above among them), merges it against the current shared index for attrType,
     * and stores the merged index through setAttrValue.
     */
    public void resetAttributes() {
        int colIndex = attributes.appendColumn(9);
        attributes.removeFromIndex(colIndex, -243);
        attributes.removeFromIndex(colIndex, -242);
        attributes.removeFromIndex(colIndex, -241);
        attributes.removeFromIndex(colIndex, -236);
        attributes.removeFromIndex(colIndex, -239);
        attributes.removeFromIndex(colIndex, -235);
        attributes.removeFromIndex(colIndex, -234);
        attributes.removeFromIndex(colIndex, -237);
        attributes.removeFromIndex(colIndex, 123);
        setAttrValue(attributes.mergeRefColumn(colIndex, attrType, getSharedAttrIndex()));
    }

    /**
     * Both dimensions come from the document's fitted page size, so a document must be set.
     */
    public int getWidth() {
        return document.getPageDimensionFitted().width;
    }

    public int getHeight() {
        return document.getPageDimensionFitted().height;
    }

    /**
     * Returns null when there are no cells. Otherwise it lists each frame's aux index in cell
     * order, the same kind-49 indexes that getElement and getCellElements follow.
     */
    public int[] getCellIndexes() {
        int[] cellIndexes = null;
        int count = getCellCount();
        if (count > 0) {
            cellIndexes = new int[count];
            for (int i = 0; i < count; i++) {
                cellIndexes[i] = ySubs[i].getAuxIndex();
            }
        }
        return cellIndexes;
    }

    public int getOriginRow() {
        return originRow;
    }

    /**
     * Maps each type code to its attribute kind, the sheet row its pages are stored in (slides 104,
     * notes master 103, masters Settings2.defaultLimit). An unknown code returns -1.
     */
    public int getAttrType2() {
        if (this.isTableType()) {
            return 104;
        }
        if (this.isSimpleType()) {
            return Settings2.defaultLimit;
        }
        if (this.isMergeType()) {
            return 103;
        }
        if (this.isNestedTable()) {
            return 105;
        }
        if (this.isCellType()) {
            return 100;
        }
        return -1;
    }

    public void clearElementList() {
        if (elementList != null) {
            elementList.clear();
            elementList = null;
        }
    }

    /**
     * Compares by identity and returns the first matching position, or -1.
     */
    public int indexOf(ShapeObject object) {
        for (int i = 0; i < getCellCount(); i++) {
            if (getElement(i) == object) {
                return i;
            }
        }
        return -1;
    }

    /**
     * A null format removes the entry and returns -1. Otherwise every call stores a new kind-36
     * object and points 32748 at it.
     */
    public int setFormatObjectIndex(ColorPalette format) {
        int formatIndex = -1;
        if (format == null) {
            others = CellOps.removeEntry(others, 32748);
        } else {
            formatIndex = sheet.setCellObject(36, format);
            others = CellOps.setIntEntryNoFlags(others, 32748, formatIndex, false);
        }
        return formatIndex;
    }

    /**
     * A colIndex of -1 adds key 19 through addToCell; any other value sets key 19 to colIndex.
     * getAttrValue reads that key back.
     */
    public void setAttrIndex(int colIndex) {
        if (colIndex == -1) {
            setAttrValue(attributes.addToCell(attrType, getSharedAttrIndex(), 19));
        } else {
            setAttrValue(attributes.nopKey(attrType, getSharedAttrIndex(), 19, colIndex));
        }
    }

    public void setDocument2(PresentationModel model) {
        document = model;
    }

    public void setLabel(String label) {
        int labelIndex = sheet.setCellObject(24, label);
        others = CellOps.setIntEntryNoFlags(others, 32743, labelIndex, false);
    }

    public void setHiddenFlag(boolean value) {
        hidden = value;
    }

    /**
     * Each shape removes its first identical frame, and a shape not on the page is ignored.
     */
    public void removeElements(ShapeObject[] objs) {
        for (int i = 0; i < objs.length; i++) {
            removeElement(objs[i]);
        }
    }

    /**
     * Clears the object that the current 16107 entry points to in the aux sheet before the new
     * table is stored. A null table only removes the entry.
     */
    public void setCellTableValue(int[][] tables) {
        int idx = CellOps.getEncodedCellRef(others, 16107);
        if (CellOps.isValidInt(idx)) {
            CellOps.clearCellObject(sheet.getAuxSheet(), 84, idx, sheet.getAuxSheet().getID());
        }
        if (tables == null) {
            others = CellOps.removeEntry(others, 16107);
        } else {
            int idx2 = sheet.setCellObject(84, tables);
            others = CellOps.setIntEntryNoFlags(others, 16107, idx2, false);
        }
    }

    /**
     * The page hides its master's shapes ("hide background graphics": showMasterSp="0", which
     * PptImporter sets through setFlagBit and PresentationWriter writes back).
     */
    public boolean isFlagOn() {
        int flag = CellOps.getEncodedCellRef(others, 16100);
        return CellOps.isValidInt(flag) ? flag != 0 : false;
    }

    /**
     * Moves the frame at first to second and shifts the frames in between one step towards first.
     * For example, A B C D with (0, 2) gives B C A D, and with (3, 1) gives A D B C. Equal or
     * out-of-range indexes return false and change nothing.
     */
    protected boolean swapEntries(int first, int second) {
        if (first == second || !isValidIndex(first) || !isValidIndex(second)) {
            return false;
        }
        if (first < second) {
            FloatFrame tmp = ySubs[first];
            for (int i = first; i < second; i++) {
                ySubs[i] = ySubs[i + 1];
            }
            ySubs[second] = tmp;
        } else {
            FloatFrame tmp = ySubs[first];
            for (int i = first; i > second; i--) {
                ySubs[i] = ySubs[i - 1];
            }
            ySubs[second] = tmp;
        }
        cellsDirty = true;
        return true;
    }

    /**
     * The owner layout is the kind-37 object under 32749, or null when the entry is absent.
     */
    public SlideLayout2 getOwnerInfo() {
        SlideLayout2 info = null;
        int idx = CellOps.getEncodedCellRef(others, 32749);
        if (CellOps.isValidInt(idx)) {
            info = (SlideLayout2) sheet.getCellObject(37, idx);
        }
        return info;
    }

    /**
     * Allocates size empty slots for appendCell to fill in order. getCellCount reports size at
     * once, so every slot must be filled, or the list cut with trimEntries, before cells are read.
     */
    public void resetEntries(int size) {
        ySubs = new FloatFrame[size];
        appendIndex = 0;
    }

    /**
     * Clamps the index at both ends, unlike insertElement. The shape must already be the kind-49
     * object at id. That id becomes its level, its group index and its frame reference, and a
     * missing object adds nothing.
     */
    public void insertCellAt(int indx, int id) {
        if (indx > getCellCount()) {
            indx = getCellCount();
        }
        if (indx < 0) {
            indx = 0;
        }
        ShapeObject obj = (ShapeObject) sheet.getCellObject(49, id);
        if (obj != null) {
            obj.setContainer(this);
            obj.setCellTarget(null);
            obj.setWrapMode((byte) 2);
            obj.clearFlags();
            obj.setLevel(id);
            obj.setGroupIndex(id);
            insertEntry(indx, id);
        }
    }

    /**
     * Appends one entry at appendIndex and grows ySubs by exactly one slot whenever it is full.
     * When used after resetEntries(size), the preallocated slots are filled first; once the entries
     * changed otherwise (insertEntry, removeEntry, setEntries), the entry goes after the last one.
     * This path does not go through insertEntry.
     */
    public void appendCell(ShapeObject object) {
        object.setContainer(this);
        object.setWrapMode((byte) 2);
        // The new kind-49 index serves as the group index, the level and the frame reference.
        int cellIndex = sheet.setCellObject(49, object);
        object.setGroupIndex(cellIndex);
        object.clearFlags();
        object.setLevel(cellIndex);
        if (ySubs == null) {
            appendIndex = 0;
            ySubs = new FloatFrame[1];
        } else if (appendIndex >= ySubs.length || ySubs[appendIndex] != null) {
            appendIndex = ySubs.length;
            FloatFrame[] temp = new FloatFrame[appendIndex + 1];
            System.arraycopy(ySubs, 0, temp, 0, appendIndex);
            ySubs = temp;
        }
        ySubs[appendIndex] = new FloatFrame();
        ySubs[appendIndex].setAuxIndex(cellIndex);
        appendIndex++;
        cellsDirty = true;
    }

    public void setLabelText(String txt) {
        int idx = sheet.setCellObject(24, txt);
        others = CellOps.setIntEntryNoFlags(others, 32744, idx, false);
    }

    public void setLocked(boolean b) {
        locked = b;
    }

    /**
     * getLockHelper creates a manager when there is none, so the merge state is always cleared
     * before the superclass clear. The page is then detached from the sheet's doors unit, and
     * every cell's data is cleared in the aux sheet and its kind-49 slot emptied. The frames stay,
     * so getCellCount is unchanged.
     */
    @Override
    public void clear(AuxSheet sheet, int row, int col) {
        cellElements = getLockHelper();
        if (cellElements != null) {
            cellElements.clearMerges();
        }
        super.clear(sheet, row, col);
        sheet.setDoorsUnit(row, this.getSheetIndex(), null);
        int cellCount = getCellCount();
        for (int i = 0; i < cellCount; i++) {
            getElement(i).clear(sheet.getAuxSheet(), 49, sheet.getAuxSheet().getID());
            // getElement is read again before this call empties the slot, so it still finds the
            // shape to get its kind.
            sheet.modifyCellObject(49, getElement(i).getKind(), null);
        }
    }

    /**
     * The superclass copy is bound to isdest, and each of its cells is reparented to the copy with
     * its level reset to its kind.
     */
    @Override
    public DoorsObject clone(AuxSheet issour, int row, final AuxSheet isdest, int toRow, int mode) {
        Table newObj = (Table) super.clone(issour, row, isdest, toRow, mode);
        newObj.setSheet(isdest);
        int cellCount = newObj.getCellCount();
        for (int i = 0; i < cellCount; i++) {
            final ShapeObject cell = newObj.getElement(i);
            cell.setContainer(newObj);
            cell.setLevel(cell.getKind());
        }
        // Except in mode 805306368, the copy drops the 16070 entry and the 16107 cell table entry.
        // When the 16070 value is positive, it is first used as an object kind with slot 0
        // (matching setDefaultIndex) and that object is cleared in isdest.
        if (mode != 805306368) {
            int ft = newObj.getFormatIndexOrNone();
            if (ft > 0) {
                CellOps.clearCellObject(isdest, ft, 0, isdest.getID());
            }
            newObj.others = CellOps.removeEntry(newObj.getOthers(), 16070);
            newObj.others = CellOps.removeEntry(newObj.others, 16107);
        }
        // Both the copy's element list and this page's are dropped, so each is rebuilt from its
        // own cells.
        newObj.elementList = null;
        clearElementList();
        if (getFlag(mode) == 3) {
        }
        return newObj;
    }

    /**
     * The copy loses its merge manager, document, cached elements and element list, and has
     * cellsDirty set, so it rebuilds these from its own frames. This page's element list is
     * dropped as well.
     */
    @Override
    public Object clone() {
        Table dest = (Table) super.clone();
        dest.cellElements = null;
        dest.document = null;
        dest.cachedElements = null;
        dest.cellsDirty = true;
        dest.elementList = null;
        clearElementList();
        return dest;
    }

    /**
     * Returns the raw 32749 value, or -1 when it is absent.
     */
    public int getOwnerIndex() {
        int idx = CellOps.getEncodedCellRef(others, 32749);
        if (CellOps.isValidInt(idx) == false) {
            idx = -1;
        }
        return idx;
    }

    /**
     * Removes only the frame; the shape stays in kind 49.
     */
    public void removeCellAt(int index) {
        clearEntry(index, 0);
    }

    /**
     * Finds the row whose first element is id. An indx of -1 strips every object index and leaves
     * [id]; otherwise the element at indx is removed, where 0 would be the id itself. A row left
     * holding only its id is dropped, and the table becomes null when that row was the last.
     * Example: {{7, 3, 9}, {8, 4}} with (8, 1) gives {{7, 3, 9}}, and with (7, -1) gives {{8, 4}}.
     * An unknown id stores nothing.
     */
    public void removeCellTableEntry(int id, int indx) {
        int[][] tables = getCellTable();
        int length = 0;
        if (tables != null) {
            length = tables.length;
        } else {
            return;
        }
        int posIdx = -1;
        for (int i = 0; i < length; i++) {
            if (tables[i][0] == id) {
                posIdx = i;
                break;
            }
        }
        if (posIdx != -1) {
            if (indx == -1) {
                for (int i = tables[posIdx].length - 1; i > 0; i--) {
                    tables[posIdx] = IntArrays.removeAt(tables[posIdx], i);
                }
            } else {
                tables[posIdx] = IntArrays.removeAt(tables[posIdx], indx);
            }
            if (tables[posIdx].length == 1) {
                if (tables.length == 1) {
                    tables = null;
                } else {
                    int[][] temp = new int[tables.length - 1][];
                    System.arraycopy(tables, 0, temp, 0, posIdx);
                    System.arraycopy(tables, posIdx + 1, temp, posIdx, tables.length - posIdx - 1);
                    tables = temp;
                }
            }
            // After a single removal, the whole table is also dropped when the first row holds
            // only its id.
            if (indx != -1 && tables != null && tables[0].length == 1) {
                tables = null;
            }
            setCellTableValue(tables);
        }
    }

    /**
     * Appends with indexType 0, so the shape is stored as a new kind-49 object.
     */
    public void addCell(ShapeObject cell) {
        insertElement(getCellCount(), cell);
    }

    /**
     * Sets or clears only bit 0. When clearing, the word is also masked to its low 16 bits.
     * Example: stored 6 with true gives 7, and stored 0x10007 with false gives 6. An absent entry
     * starts from 1 or 0.
     */
    public void setFlagValue(boolean value) {
        int flags = CellOps.getEncodedCellRef(others, 16069);
        if (!CellOps.isValidInt(flags)) {
            flags = (value ? 1 : 0);
        } else {
            if (value) {
                // 打开标志位
                flags |= 1;
            } else {
                // 关闭标志位
                flags = flags & 0xFFFE;
            }
        }
        others = CellOps.setIntEntryNoFlags(others, 16069, flags, false);
    }

    /**
     * Does nothing when no sheet is bound. attributes is dropped before super.dispose runs, and
     * sheet itself stays set.
     */
    @Override
    public void dispose() {
        if (sheet == null) {
            return;
        }
        attributes = null;
        super.dispose();
        if (cellElements != null) {
            cellElements.clear();
            cellElements = null;
        }
        document = null;
        cachedElements = null;
        renderer = null;
        if (elementList != null) {
            elementList.clear();
            elementList = null;
        }
    }

    /** The slide's layout type (its layout's type, 1 the title slide), -1 without a layout. */
    public int getOwnerElementIndex() {
        return getOwnerInfo() != null ? getOwnerInfo().getLayoutType() : -1;
    }

    /**
     * There is no bounds check: index must be below getCellCount and its slot filled.
     */
    public ShapeObject getElement(int index) {
        int aidx = ySubs[index].getAuxIndex();
        return (ShapeObject) sheet.getCellObject(49, aidx);
    }

    public void setOrigin(int x, int y) {
        originRow = x;
        originCol = y;
    }

    /**
     * Removes the frame of the first identical shape only; the kind-49 object stays.
     */
    public void removeElement(ShapeObject object) {
        for (int i = 0; i < getCellCount(); i++) {
            if (getElement(i) == object) {
                removeCellAt(i);
                return;
            }
        }
    }

    /**
     * Key -241 is read back by isFitToPage.
     */
    public void setFlagAux(boolean value) {
        setAttrValue(attributes.nopKey(attrType, getSharedAttrIndex(), -241, value ? 1 : 0));
    }

    /**
     * Matches on getKind, which clear and prepareMove also use as the shape's kind-49 index.
     */
    public ShapeObject findByCellIndex(int id) {
        for (int i = 0; i < getCellCount(); i++) {
            final ShapeObject obj = getElement(i);
            if (obj.getKind() == id) {
                return obj;
            }
        }
        return null;
    }

    /**
     * Key -235 is read back by isKeepTogether.
     */
    public void setFlagAux2(boolean value) {
        setAttrValue(attributes.nopKey(attrType, getSharedAttrIndex(), -235, value ? 1 : 0));
    }

    /**
     * False when there is no owner, since getOwnerElementIndex then gives -1.
     */
    public boolean isFirst() {
        return getOwnerElementIndex() == 0;
    }

    /**
     * Passing -1 turns off findCell's span index test.
     */
    public ShapeObject getElementAt(int level) {
        return findCell(level, -1);
    }

    /**
     * Key -234 is read back by isKeepLines.
     */
    public void setFlagAux3(boolean value) {
        setAttrValue(attributes.nopKey(attrType, getSharedAttrIndex(), -234, value ? 1 : 0));
    }

    public boolean isHidden() {
        return hidden;
    }

    @Override
    public int getAttrType() {
        return attrType;
    }

    @Override
    public byte[] getBytes(AuxSheet sheet, int styles) {
        return null;
    }

    // Reentrant write lock: the owning thread may enter again, others wait.
    public final synchronized void acquireLock() {
        // Reentrant lock. The thread that already owns it only increments lockDepth and returns.
        // Any other thread waits on this monitor while lockCount is positive or an owner is set.
        // If the wait is interrupted, the exception is logged, the thread keeps waiting, and its
        // interrupt status is restored once the lock is taken.
        boolean interrupted = false;
        while (lockCount > 0 || lockOwner != null) {
            if (Thread.currentThread() == lockOwner) {
                lockDepth++;
                return;
            }
            Log.i("getBackground", "d" + lockCount);
            try {
                // wait releases the monitor, so releaseLock can run on the owning thread, and its
                // notifyAll wakes this one to test the condition again; the loop also absorbs
                // spurious wakeups.
                wait();
            } catch (InterruptedException e) {
                CrashLogger.logException("WP235018", new Exception("\u83b7\u53bbDocument\u5199\u8bf7\u6c42\u5931\u8d25"));
                interrupted = true;
            }
        }
        // Reached only when no owner is set and lockCount is not positive; the depth starts at 1
        // to match the releaseLock that pairs with this call.
        lockOwner = Thread.currentThread();
        lockDepth = 1;
        if (interrupted) {
            Thread.currentThread().interrupt();
        }
    }

    /**
     * A non-negative index is kept only when that object kind holds an object at slot 0; otherwise
     * -1 is stored. A negative index is stored as given. The clone with sheets reads this entry
     * back through getFormatIndexOrNone.
     */
    public void setDefaultIndex(int index) {
        if (index >= 0) {
            if (sheet.getCellObject(index, 0) == null) {
                index = -1;
            }
        }
        others = CellOps.setIntEntryNoFlags(others, 16070, index, false);
    }

    public void setFlagAux4(boolean value) {
        others = CellOps.setIntEntryNoFlags(others, 16061, value ? 1 : 0, false);
    }

    /**
     * Each call undoes one acquireLock. When the depth reaches zero, ownership ends and every
     * waiting thread is woken; an extra call keeps the depth at 0.
     */
    public final synchronized void releaseLock() {
        lockDepth--;
        if (lockDepth <= 0) {
            lockDepth = 0;
            lockOwner = null;
            notifyAll();
        }
    }

    public void setSheetIndex(int index) {
        sheetIndex = index;
    }

    public void setFlagAux5(boolean flag) {
        others = CellOps.setIntEntryNoFlags(others, 16062, flag ? 1 : 0, false);
    }

    /**
     * Uses the same fill mode lookup as collectImagePaths, which picks a picture path for mode 1
     * and an image path for mode 3.
     */
    public int getOwnerAttr() {
        return ShapeFillKit.getFillMode(attributes, 268435479, getAttrValue());
    }

    /**
     * Stores a raw index, unlike setFormatObjectIndex, which stores a palette object; a negative
     * idx removes the entry.
     */
    public void setFormatIndexValue(int idx) {
        if (idx < 0) {
            others = CellOps.removeEntry(others, 32748);
        } else {
            others = CellOps.setIntEntryNoFlags(others, 32748, idx, false);
        }
    }

    public void setFlagAux6(boolean flag) {
        others = CellOps.setIntEntryNoFlags(others, 16065, flag ? 1 : 0, false);
    }

    /**
     * The key-19 value here is what createRender, collectImagePaths and getOwnerAttr pass to the
     * fill lookups.
     */
    public int getAttrValue() {
        return attributes.findOrderedRef(attrType, getSharedAttrIndex(), 19);
    }

    /**
     * Key -243 is read back by getIndentLeft.
     */
    public void setIndent(int index) {
        setAttrValue(attributes.nopKey(attrType, getSharedAttrIndex(), -243, index));
    }

    public void setFlagAux7(boolean flag) {
        others = CellOps.setIntEntryNoFlags(others, 16066, flag ? 1 : 0, false);
    }

    /**
     * Key -242 is read back by getIndentRight.
     */
    public void setIndentRight(int indentRight) {
        setAttrValue(attributes.nopKey(attrType, getSharedAttrIndex(), -242, indentRight));
    }

    public void setFlagAux8(boolean flag) {
        others = CellOps.setIntEntryNoFlags(others, 16099, flag ? 1 : 0, false);
    }

    public boolean isDisabled() {
        return false;
    }

    /**
     * Key -240 is read back by getIndentFirst.
     */
    public void setFirstIndent(int firstIndent) {
        setAttrValue(attributes.nopKey(attrType, getSharedAttrIndex(), -240, firstIndent));
    }

    /**
     * The page leaves (false: deleted, SlideLayoutUtils.buildEditForElements and ShapeArrayEdit's
     * redo) or re-enters (true: ShapeArrayEdit's undo) the presentation. The body walks the page's
     * shapes of type 8 and does nothing with them yet.
     */
    public void setInUse(boolean flag) {
        int cellCount = getCellCount();
        for (int i = 0; i < cellCount; i++) {
            final ShapeObject cell = getElement(i);
            if (cell.getShapeType() == 8 && flag) {
            }
        }
    }

    public boolean isInactive() {
        return false;
    }

    /**
     * The page takes its master's background (has no background fill of its own): only a slide can
     * (SlideLayout overrides it, as it does isInactive for the colour scheme); any other page keeps
     * its own.
     */
    public boolean isLockedState() {
        return false;
    }

    public PresentationModel getDocument4() {
        return document;
    }

    /**
     * Writes to the same attribute key as setFirstIndent, offset by the length of
     * SoundWriter.SOUND_NAMES (the built-in sounds; a custom sound is counted after them).
     * getIndentFirst returns the value with the offset included.
     */
    public void setSpacing(int spacing) {
        setAttrValue(attributes.nopKey(attrType, getSharedAttrIndex(), -240, SoundWriter.SOUND_NAMES.length + spacing));
    }

    /**
     * Uses the same fallback as applyFormat, then applies the index to every cell. A page of code
     * other than 4 or 5 with no entry passes the invalid value on.
     */
    public void refreshFormat() {
        int pindex = CellOps.getEncodedCellRef(others, 32748);
        if (!CellOps.isValidInt(pindex) && isTableType()) {
            pindex = CellOps.getEncodedCellRef(((SlideLayout) this).getSourceSlide().getOthers(), 32748);
        } else if (!CellOps.isValidInt(pindex) && isNestedTable()) {
            pindex = CellOps.getEncodedCellRef(((ImageShape) this).getSourceShape().getOthers(), 32748);
        }
        int cellCount = getCellCount();
        for (int i = 0; i < cellCount; i++) {
            ContentTypes.setShapeFormat(getElement(i), pindex);
        }
    }

    /**
     * Key -239 is read back by getLineSpacingMode, which defaults to 2.
     */
    public void setLineSpacing(int sp) {
        setAttrValue(attributes.nopKey(attrType, getSharedAttrIndex(), -239, sp));
    }

    /**
     * Cuts the array at the first empty slot and drops everything after it; an empty result
     * becomes null. For example, [A, B, null] left by resetEntries(3) and two appends becomes [A,
     * B], and [null, A] becomes null.
     */
    public void trimEntries() {
        if (ySubs != null) {
            int length = ySubs.length;
            for (int i = 0; i < length; i++) {
                if (ySubs[i] == null) {
                    final FloatFrame[] temp = new FloatFrame[i];
                    System.arraycopy(ySubs, 0, temp, 0, i);
                    ySubs = temp;
                    if (ySubs.length == 0) {
                        ySubs = null;
                    }
                    return;
                }
            }
            if (ySubs.length == 0) {
                ySubs = null;
            }
        }
    }

    /**
     * Writes only when the index changes, passing the sheet ID as both IDs.
     */
    protected void setAttrValue(int value) {
        if (value != getSharedAttrIndex()) {
            setSharedAttrIndex(attributes, value, sheet.getID(), sheet.getID());
        }
    }

    /**
     * Each cell object moves from the source aux sheet's kind 49 to the destination's, and its
     * frame is repointed at the returned index. sheet switches to isdest only after the loop,
     * because getElement must still read from the source. attributes follows the destination only
     * when isdest has a parent.
     */
    @Override
    public void prepareMove(AuxSheet fromSheet, int fromRow, AuxSheet isdest, int toRow, int fromCol, int toCol) {
        super.prepareMove(fromSheet, fromRow, isdest, toRow, fromCol, toCol);
        for (int i = 0; i < getCellCount(); i++) {
            final ShapeObject cell = getElement(i);
            int idx = CellOps.moveCellBetweenSheets(fromSheet.getAuxSheet(), 49, cell.getKind(), isdest.getAuxSheet(), 49, -1, fromSheet.getID(), isdest.getID());
            ySubs[i].setAuxIndex(idx);
        }
        sheet = isdest;
        if (isdest.getParent() != null) {
            attributes = isdest.getParent().getEditor();
        }
    }

    /**
     * Writes entry 16063, the value getAutoTextType returns.
     */
    public void setMergeCount(int count) {
        others = CellOps.setIntEntryNoFlags(others, 16063, count, false);
    }

    /**
     * Rebuilds only when cellsDirty is set and otherwise returns the same array. Each slot is
     * looked up in kind 49 by its frame's aux index, so a missing object leaves null in that slot.
     * Zero cells caches null. Only the frame changes made through insertEntry, removeEntry,
     * appendCell, setEntries and swapEntries set the flag.
     */
    public ShapeObject[] getCellElements() {
        if (cellsDirty) {
            cellsDirty = false;
            int count = getCellCount();
            if (count > 0) {
                final ShapeObject[] blocks = new ShapeObject[count];
                for (int i = 0; i < count; i++) {
                    int ref = ySubs[i].getAuxIndex();
                    blocks[i] = (ShapeObject) sheet.getCellObject(49, ref);
                }
                cachedElements = blocks;
            } else {
                cachedElements = null;
            }
            return cachedElements;
        } else {
            return cachedElements;
        }
    }

    /** The frames of the cells, in cell order (each frame's aux index is its shape's cell), or null. */
    public FloatFrame[] getFrames() {
        return ySubs;
    }

    /**
     * Counts the slots, including empty ones left by resetEntries.
     */
    public int getCellCount() {
        return ySubs == null ? 0 : ySubs.length;
    }

    /**
     * Writes entry 16067, which getCellIndex reads with its range test.
     */
    public void setSplitCount(int count) {
        others = CellOps.setIntEntryNoFlags(others, 16067, count, false);
    }

    /**
     * Created on first use with this page as its owner, then kept until clear or dispose.
     */
    public MergeManager getLockHelper() {
        if (cellElements == null) {
            cellElements = new MergeManager(this);
        }
        return cellElements;
    }

    /**
     * Appends a frame for a shape already stored at that kind-49 index, through insertCellAt.
     */
    public void appendCell(int index) {
        insertCellAt(getCellCount(), index);
    }

    /**
     * Returns the raw 16070 value that setDefaultIndex stores, or -1 when it is absent.
     */
    public int getFormatIndexOrNone() {
        int index = CellOps.getEncodedCellRef(others, 16070);
        if (!CellOps.isValidInt(index)) {
            index = -1;
        }
        return index;
    }

    public ShapeObject getNullElement(int index) {
        return null;
    }

    public boolean isFlagFalse() {
        return false;
    }

    /**
     * For each cell whose fill style is invalid, and for every cell outside WP mode, calls slim on
     * the pictures held by shapes of type 0, 17 or 14. For a type twenty-two group, it does the
     * same for direct children of those types, skipping null children.
     */
    public void refreshImages() {
        int cellCount = getCellCount();
        for (int i = 0; i < cellCount; i++) {
            final ShapeObject cell = getElement(i);
            if (cell != null && (!CellOps.isValidInt(cell.getFillStyle()) || !PresentationUtil.isWpMode())) {
                int shapeType = cell.getShapeType();
                if (shapeType == 0 || shapeType == 17 || shapeType == 14) {
                    ObjectEditor editor = cell.getContent();
                    if (editor instanceof Picture) {
                        ((Picture) editor).slim();
                    }
                } else if (cell.isTypeTwentyTwo()) {
                    ShapeObject[] cs = cell.getChildShapes();
                    if (cs != null) {
                        int length2 = cs.length;
                        for (int j = 0; j < length2; j++) {
                            if (cs[j] != null) {
                                int shapeType1 = cs[j].getShapeType();
                                if (shapeType1 == 0 || shapeType1 == 17 || shapeType1 == 14) {
                                    ObjectEditor editor = cs[j].getContent();
                                    if (editor instanceof Picture) {
                                        ((Picture) editor).slim();
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Target per operation: 1 one place earlier, 2 one place later, 3 the front, 4 the end.
     * swapEntries rejects a target outside the page, such as the first cell moving earlier, and
     * also a shape not on the page, for which indexOf gives -1.
     */
    private void moveCell(final ShapeObject index, int operation) {
        int cellIndex = indexOf(index);
        int newCellIndex = 0;
        if (operation == 3) {
            newCellIndex = 0;
        } else if (operation == 2) {
            newCellIndex = cellIndex + 1;
        } else if (operation == 1) {
            newCellIndex = cellIndex - 1;
        } else if (operation == 4) {
            newCellIndex = getCellCount() - 1;
        }
        swapEntries(cellIndex, newCellIndex);
    }

    /**
     * The new kind-49 index serves as the group index, the level and the frame reference.
     */
    protected void insertCell(int index, final ShapeObject cell) {
        cell.setContainer(this);
        cell.setWrapMode((byte) 2);
        int cellObjectID = sheet.setCellObject(49, cell);
        cell.setGroupIndex(cellObjectID);
        cell.setLevel(cellObjectID);
        insertEntry(index, cellObjectID);
    }

    /**
     * Only the frame goes; removeEntry copies the remaining frames into a shorter array.
     */
    private void clearEntry(int i, int width) {
        ySubs[i] = null;
        removeEntry(i);
    }

    /**
     * index must lie between 0 and the count, and index == count appends. Example: with count 3
     * and index 1, the new array holds old [0], the new frame, then old [1] and [2]. With no cells
     * the index is not used.
     */
    private void insertEntry(int index, int ref) {
        cellsDirty = true;
        FloatFrame yData = new FloatFrame();
        yData.setAuxIndex(ref);
        int count = getCellCount();
        if (count == 0) {
            ySubs = new FloatFrame[1];
            ySubs[0] = yData;
        } else {
            final FloatFrame[] temp = new FloatFrame[count + 1];
            System.arraycopy(ySubs, 0, temp, 0, index);
            temp[index] = yData;
            if (index < count) {
                System.arraycopy(ySubs, index, temp, index + 1, count - index);
            }
            ySubs = temp;
        }
    }

    /**
     * The three branches are one copy split by position; for example, count 4 with index 2 copies
     * [0, 1] and then [3]. Removing the only frame leaves null.
     */
    private void removeEntry(int index) {
        cellsDirty = true;
        int count = getCellCount();
        if (count == 1) {
            ySubs = null;
        } else {
            FloatFrame[] temp = new FloatFrame[count - 1];
            if (index == 0) {
                System.arraycopy(ySubs, index + 1, temp, 0, count - 1);
            } else if (index == count - 1) {
                System.arraycopy(ySubs, 0, temp, 0, count - 1);
            } else {
                System.arraycopy(ySubs, 0, temp, 0, index);
                System.arraycopy(ySubs, index + 1, temp, index, count - index - 1);
            }
            ySubs = temp;
        }
    }

    private boolean isValidIndex(int index) {
        return index >= 0 && index < getCellCount();
    }

    /**
     * Returns 4 here, so the code 4 paths, which cast this to SlideLayout, are taken unless a
     * subclass returns another code.
     */
    public int getTypeCode() {
        return 4;
    }

    public int getInsetLeft() {
        return insetLeft;
    }

    public int getInsetTop() {
        return insetTop;
    }

    public int getInsetRight() {
        return insetRight;
    }

	/**
	 * Returns the same field as getDocument4; both are null until setDocument or setDocument2, and
	 * after dispose.
	 */
	public PresentationModel getDocument() {
		return document;
	}

	/**
	 * The page's place in its presentation: among the masters for a master, among the slides
	 * otherwise; -1 before the page belongs to one (ShapeImporter keys a master's placeholders
	 * with it).
	 */
	public int getIndex() {
		if (document == null) {
			return -1;
		}
		return this instanceof GroupShape ? document.indexOfMaster((GroupShape) this) : document.indexOfPage(this);
	}

    /**
     * Marks the page as drawn anew (ShapeEditor, after a shape on it moved in a presentation: the
     * top of the shape's chain marks its page). Reading to review: nothing reads the mark yet.
     */
    private transient boolean rendered;

    public void setRendered(boolean rendered) {
        this.rendered = rendered;
    }

    /**
     * The motion path of the element at index (its ShapeObject.getMotionPathShape), null when the
     * index holds no element or the element moves along none.
     */
    public ShapeObject getMotionPath(int index) {
        ShapeObject element = index >= 0 && index < getCellCount() ? getElement(index) : null;
        return element == null ? null : element.getMotionPathShape();
    }
}
