/*
 * Keeps the ordered list of drawing objects on one sheet: each object is stored in the sheet's
 * AuxSheet under (49, id), and the ids, in order, sit in objectIds/objectCount and are written
 * back as one array under (201, 43). Level numbers come from a counter at (78, 2), raised by
 * nextObjectId. Insert, append and remove methods update the list, tie shapes and group members to
 * the book, sheet and active view, and return SSAutoShapeDoorsEdit records that carry the list
 * position. The list loads lazily through getObjectIds while autoLoad is on, or through
 * loadObjects during recovery; layout methods keep shapes inside the sheet's total width and
 * height.
 */
package emo.ss.g.sheetview;

import com.android.java.awt.Point;
import com.javax.swing.event.EventListenerList;

import emo.clipboard.ClipItem;
import emo.hit.EditView;
import emo.hit.ObjectContainer;
import emo.hit.SelectionEvent;
import emo.hit.SelectionListener;
import emo.draw.shape.EditorHook;
import emo.draw.shape.GroupShape;
import emo.draw.shape.ObjectEditor;
import emo.draw.shape.RotatableGroup;
import emo.draw.shape.ShapeFillPainter;
import emo.draw.shape.ShapeGroup;
import emo.draw.shape.ShapeObject;
import app.text.warp.Alignment;
import emo.draw.shape.ChangeListener;
import app.text.warp.GeometryUtil;
import emo.shape.BaseShape;
import emo.fc.drawing.SheetObjectUtil;
import emo.file.storage.DocumentHandler;
import emo.main.MainApp;
import emo.sheet.AuxSheet;
import emo.sheet.BasicRange;
import emo.sheet.CellOps;
import emo.sheet.Copyable;
import emo.sheet.Disposable;
import emo.sheet.undo.CompoundEdit;
import emo.sheet.undo.UndoableEdit;
import emo.ss.layout.CellLayout;
import emo.ss.layout.SheetSelectionState;
import emo.ss.model.Cell;
import emo.ss.model.CommentsUtility;
import emo.ss.model.EIOModelUtilities;
import emo.ss.model.ExtendedCell;
import emo.ss.model.Sheet;
import emo.ss.model.WorkBook;
import emo.ss.model.WorkBooks;
import emo.ss.model.copy.ClipboardKit;
import emo.ss.model.undo.SSAutoShapeDoorsEdit;
import emo.text.style2.DocumentModel;
import emo.wp.action.ShapeTextObject;
import emo.wp.funcs.WPEditUtil;
import emo.wp.funcs.bullet.BulletUtils;
import emo.wp.funcs.field2.FieldHandler;
import emo.wp.model.ComposeElement;
import emo.wp.model.GUtilities;
import emo.wp.model.WPClipItemInfo;

import java.util.Vector;

import unnamed.Bounds;
import unnamed.Point2D;

/**
 * 工作表对象管理
 */
public class ObjectManager implements Disposable, Copyable, ObjectContainer {

    /**
     * Built for the sheet in the constructor, given a new book and sheet by updateSheet, copied
     * through EIOModelUtilities.cloneObject in clone, and handed out by both getHelper and
     * getLayoutAdjuster.
     */
    private ShapeLayoutAdjuster helper;
    private Sheet sheet;
    /**
     * Ids in list order. The array can be longer than objectCount after growIntArray doubles it,
     * so only positions below objectCount count; saveIds trims it to exactly objectCount before
     * storing it. A position in this array is what getLayer returns and what the undo edits carry
     * as their index.
     */
    private int[] objectIds;
    /**
     * Number of valid leading entries in objectIds. loadObjects and getObjectIds set it from the
     * stored array's length, which is why saveIds must store a trimmed array.
     */
    private int objectCount;
    private EventListenerList listeners;
    private ShapeObject currentObject;
    /**
     * While true, every getObjectIds call replaces objectIds with the array stored under (201,
     * 43), dropping any in-memory change not yet written by saveIds. setObjectInSheet without
     * renumbering turns it off.
     */
    private boolean autoLoad;
    /**
     * Only stored by setSuspended and read back by isSuspended in this class.
     */
    private boolean suspended;

    /**
     * objectIds starts null, so the list is read from the AuxSheet only when first needed, not at
     * construction.
     */
    public ObjectManager(Sheet sheet) {
        this.sheet = sheet;
        objectIds = null;
        autoLoad = true;
        listeners = new EventListenerList();
        helper = new ShapeLayoutAdjuster(sheet);
    }

    /**
     * Binds every child of the group, then walks up from each child through its parent chain until
     * the group itself, binding each ancestor once. visited starts with the group and grows by
     * exactly one slot per new ancestor, so a parent shared by several children is bound only the
     * first time. Example: children a and b both under P, whose parent is the group; a is bound,
     * then P is bound and recorded, then b is bound and the walk stops at P.
     */
    private void applyToGroup(RotatableGroup rotatableGroup, boolean linkSheet, WorkBook workBook, Sheet sheet, int sheetIndex) {
        ShapeObject[] childShapes = rotatableGroup.getChildShapes();
        ShapeObject[] visited = new ShapeObject[]{rotatableGroup};
        int index = 0;
        while (index < childShapes.length) {
            bindObjectToSheet(childShapes[index], linkSheet, workBook, sheet, sheetIndex);
            ShapeObject parentObject = childShapes[index].getParentObject();
            while (parentObject != null && parentObject != rotatableGroup && !containsObject(visited, parentObject)) {
                int length = visited.length;
                visited = growObjectArray(visited, length + 1);
                visited[length] = parentObject;
                bindObjectToSheet(parentObject, linkSheet, workBook, sheet, sheetIndex);
                parentObject = parentObject.getParentObject();
            }
            index++;
        }
    }

    /**
     * Readies a stored shape for re-entry into the list: new level numbers for the shape and, for
     * mode 21 groups and twenty-two groups, for each non-null direct child; mode 18 shapes get
     * column index 7 and three attributes zeroed; the group index becomes id; and the base shape
     * is linked to the book, sheet and active view. Used by restoreObject and keepObjectInView.
     */
    private void prepareObject(ShapeObject shape, int id) {
        if (shape.getModeValue() == 18) {
            shape.setColIndex(7);
            shape.setAttrIntF(0);
            shape.setAttrIntG(0);
            shape.setAttrIntH(0);
        }
        // Taken before the children's numbers, so a parent always gets a lower level than its
        // direct children, since nextObjectId counts upward.
        shape.setLevel(this.nextObjectId());
        if (shape.getModeValue() == 8) {

        }
        ShapeObject[] children = null;
        if (shape.getModeValue() == 21) {
            ShapeGroup group = (ShapeGroup) shape;
            children = group.getSubShapes();
        } else if (shape.isTypeTwentyTwo()) {
            RotatableGroup group = (RotatableGroup) shape;
            children = group.getChildShapes();
        }
        if (children != null) {
            // Only direct children are renumbered here; null entries are skipped, and each
            // remaining child is also flagged with setAttrBoolA(true).
            for (int i = 0; i < children.length; i++) {
                if (children[i] != null) {
                    children[i].setAttrBoolA(true);
                    if (children[i].getModeValue() == 18) {
                        children[i].setColIndex(7);
                        children[i].setAttrIntF(0);
                        children[i].setAttrIntG(0);
                        children[i].setAttrIntH(0);
                    }
                    children[i].setLevel(this.nextObjectId());
                    if (children[i].getModeValue() == 8) {

                    }
                }
            }
        }
        // The group index becomes the key the caller found the shape under in the AuxSheet (the
        // kind or index passed to restoreObject or keepObjectInView).
        shape.setGroupIndex(id);
        shape.setWrapMode((byte) 0);
        BaseShape baseShape = shape.getShape();
        // 关联到工作簿
        baseShape.setLinkAddress(sheet.getBook().getBookName());
        // 关联到工作表
        baseShape.setLinkStart(sheet.getID());
        // 关联到视图
        baseShape.setLinkEnd(sheet.getBook().getActiveViewID());
    }

    /**
     * The book link is always updated. The sheet and view links change only when linkSheet is true, so
     * sheet may be null when linkSheet is false.
     */
    private void bindObjectToSheet(ShapeObject shapeObject, boolean linkSheet, WorkBook workBook, Sheet sheet, int sheetIndex) {
        if (shapeObject != null) {
            // Set on every non-null object passed in, even one whose base shape is null and so
            // gets no links.
            shapeObject.setGroupFlag2(true);
            BaseShape baseShape = shapeObject.getShape();
            if (baseShape != null) {
                // 关联到工作簿
                baseShape.setLinkAddress(workBook.getBookName());
                if (linkSheet) {
                    // 关联到工作表
                    baseShape.setLinkStart(sheet.getID());
                    // 关联到视图
                    baseShape.setLinkEnd(sheetIndex);
                }
            }
        }
    }

    /**
     * Tests the shape's four cached anchor values against the given bounds: getCachedLayerIndex
     * and getCachedWrapType against colIndex1..colIndex2, getCachedZOrder and getCachedAnchorType
     * against rowIndex1..rowIndex2. Flip state 0 swaps which value of the first pair meets the
     * lower bound, 1 swaps the second pair, 2 swaps both, and -1 swaps none; any other flip state
     * gives false. Example with flip -1: layer 2, wrap 5, z-order 3, anchor 7 against columns 1..6
     * and rows 0..8 passes.
     */
    private boolean isInRange(int rowIndex1, int rowIndex2, int colIndex1, int colIndex2, ShapeObject shapeObject) {
        int colIndex = shapeObject.getCachedLayerIndex();
        int rowIndex = shapeObject.getCachedZOrder();
        int endRowIndex = shapeObject.getCachedWrapType();
        int endColIndex = shapeObject.getCachedAnchorType();
        int flipState = shapeObject.getFlipState();
        return (flipState == -1 && colIndex >= colIndex1 && rowIndex >= rowIndex1 && endRowIndex <= colIndex2 && endColIndex <= rowIndex2)
                || (flipState == 0 && endRowIndex >= colIndex1 && rowIndex >= rowIndex1 && colIndex <= colIndex2 && endColIndex <= rowIndex2)
                || (flipState == 1 && colIndex >= colIndex1 && endColIndex >= rowIndex1 && endRowIndex <= colIndex2 && rowIndex <= rowIndex2)
                || (flipState == 2 && endRowIndex >= colIndex1 && endColIndex >= rowIndex1 && colIndex <= colIndex2 && rowIndex <= rowIndex2);
    }

    /**
     * Compares by identity (==), not equals, so an equal but distinct shape is not found.
     */
    protected static boolean containsObject(ShapeObject[] objects, ShapeObject object) {
        boolean contains = false;
        for (int i = 0; i < objects.length; i++) {
            if (object == objects[i]) {
                contains = true;
                break;
            }
        }
        return contains;
    }

    /**
     * Returns d unchanged when i is negative or d already holds i entries; otherwise copies into a
     * new array of twice i. Example: length 4 and i 5 give a length-10 array whose last six
     * entries are 0. The spare room is what makes objectIds longer than objectCount.
     */
    private int[] growIntArray(int[] d, int i) {
        if (i >= 0 && d.length < i) {
            int[] newData = new int[(i * 2)];
            System.arraycopy(d, 0, newData, 0, d.length);
            d = newData;
        }
        return d;
    }

    /**
     * Unlike growIntArray, grows to exactly i entries, so applyToGroup reallocates on every new
     * ancestor.
     */
    protected static ShapeObject[] growObjectArray(ShapeObject[] objects, int i) {
        if (i >= 0 && objects.length < i) {
            ShapeObject[] grown = new ShapeObject[i];
            System.arraycopy(objects, 0, grown, 0, objects.length);
            objects = grown;
        }
        return objects;
    }

    /**
     * Stores the shape under store 49, makes the returned index its group index and returns it;
     * callers put this value into the id list.
     */
    private int addToAuxSheet(ShapeObject shape) {
        int i = sheet.getAuxSheet().setCellObject(49, shape);
        shape.setGroupIndex(i);
        return i;
    }

    /**
     * Clears only the store entry under the shape's id; the id list is changed separately through
     * removeFromIds.
     */
    private void removeFromAuxSheet(ShapeObject shape) {
        sheet.getAuxSheet().modifyCellObject(49, shape.getId(), null);
    }

    /**
     * Builds an array of the listed objects in list order. With the list not loaded it returns
     * null unless the book is recovering, in which case loadObjects runs first. Flag bit 8 skips
     * mode 10 objects; a skipped slot, like an id with nothing stored, stays null, and the array
     * then goes through EIOModelUtilities.removeNull. Example: ids [4, 7, 9] with flags 8 and
     * object 7 in mode 10 give [o4, null, o9] before that call.
     */
    private ShapeObject[] collectObjects(int flags) {
        ShapeObject[] objects = null;
        int i = 0;
        if (this.objectIds == null) {
            if (this.sheet == null || this.sheet.getBook() == null || !this.sheet.getBook().isRecovering()) {
                return objects;
            }
            this.loadObjects();
        }
        if (this.objectCount > 0) {
            objects = new ShapeObject[this.objectCount];
            int slot = 0;
            // slot and i advance together on every pass, so each list position maps to the same
            // array slot whether or not its object is kept.
            while (slot < this.objectCount) {
                int next = i + 1;
                ShapeObject objectById = this.getObject(this.objectIds[i]);
                if ((flags & 8) == 0 || objectById.getModeValue() != 10) {
                    if (objects.length <= slot) {
                        break;
                    }
                    objects[slot] = objectById;
                }
                slot++;
                i = next;
            }
        }
        return (ShapeObject[]) EIOModelUtilities.removeNull(objects);
    }

    /**
     * Relinks every listed object to the book, this sheet and the active view and resets its wrap
     * mode; during recovery it also sets the group index back to the listed id. Text content is
     * then brought up to date: bullet state for documents with an aux-52 sheet, and, in books not
     * flagged isMS, the field handler query and refreshAlignment for contents with items.
     */
    public void refreshObjects() {
        int sheetId = sheet.getID();
        WorkBook book = sheet.getBook();
        if (this.objectIds != null) {
            boolean noMS = !sheet.getBook().isMS();
            // -1 means the bullets have not been counted yet; the count is taken from the first
            // qualifying document and reused for every later text object in this pass, so only a
            // count of 2 makes each of them enable bullets and jump to its element.
            int autoNumberTag = -1;
            for (int i2 = 0; i2 < this.objectCount; i2++) {
                ShapeObject shapeObject = this.getObject(this.objectIds[i2]);
                if (sheet.getBook().isRecovering()) {
                    shapeObject.setGroupIndex(this.objectIds[i2]);
                }
                shapeObject.setWrapMode((byte) 0);
                BaseShape baseShape = shapeObject.getShape();
                // 关联到工作簿
                baseShape.setLinkAddress(book.getBookName());
                // 关联到工作表
                baseShape.setLinkStart(sheetId);
                // 关联到视图
                baseShape.setLinkEnd(book.getActiveViewID());

                if (shapeObject.getContent() instanceof ShapeTextObject) {
                    ShapeTextObject ftextObject = (ShapeTextObject) shapeObject.getContent();
                    AuxSheet contentSheet = ftextObject.getAuxSheet();
                    if (WPEditUtil.hasAux52(contentSheet)) {
                        DocumentModel document = ftextObject.getEditorWithCaret(true).getDocument();
                        if (autoNumberTag == -1) {
                            autoNumberTag = BulletUtils.countActiveBullets(document, false);
                            if (autoNumberTag > 0) {
                                document.getHandler(5);
                            }
                        }
                        if (autoNumberTag == 2) {
                            BulletUtils.setEnabled(true);
                            BulletUtils.jumpToElement(ftextObject.getOrCreateElement(), document);
                        }
                    }
                    if (noMS && WPEditUtil.hasItems(contentSheet)) {
                        ((FieldHandler) ftextObject.getEditorWithCaret(true).getDocument().getHandler(4)).hasFieldsOfTypes(new int[]{76, 80});
                        ftextObject.refreshAlignment();
                    }
                }
            }
        }
    }

    /**
     * Reads the level counter shared with nextObjectId and updateObjectCounter; 0 when the cell is
     * empty.
     */
    public int getObjectCounter() {
        Object cellObject = sheet.getAuxSheet().getCellObject(78, 2);
        if (cellObject != null) {
            return ((Integer) cellObject).intValue();
        }
        return 0;
    }

    /**
     * Duplicates the comment stored under kind onto the cell at rowIndex/colIndex: its text is
     * copied into a clip binder, the cell's doors unit is copied onto itself, the new comment id
     * is read back from the cell, and that comment's text box is filled from the copy, moved,
     * relinked and placed beside the cell. Returns the new comment's id, or kind unchanged when
     * there is no comment or its content is not a ShapeTextObject.
     */
    protected int pasteComment(int kind, int rowIndex, int colIndex) {
        ShapeObject shape = sheet.getComment(kind);
        if (shape != null) {
            ObjectEditor content = shape.getContent();
            if (content != null && (content instanceof ShapeTextObject)) {
                ClipItem clip = new ClipItem();
                ShapeTextObject shapeTextObject = (ShapeTextObject) content;
                ComposeElement element = shapeTextObject.getOrCreateElement();

                WPClipItemInfo copy = shapeTextObject.getEditorView().getDocument().copy(clip.getBinder(), element);

                // Source and target are the same cell; getCommentDoorsColumn is read after this
                // call, and its result is taken as the new comment's id.
                CellOps.copyDoorsUnitCell(sheet, rowIndex, colIndex, sheet, rowIndex, colIndex, 1342177280);
                int objectKind = CommentsUtility.getCommentDoorsColumn(sheet, rowIndex, colIndex);
                ShapeObject newShape = getObject(objectKind);
                ClipboardKit.configTextBox((ShapeTextObject) newShape.getContent(), copy, newShape, false, MainApp.getActiveTable());
                // the source comment's own cell (getIndexQ / getIndexR, as set below for the copy)
                int rowOffset = shape.getIndexQ();
                int colOffset = shape.getIndexR();
                // moves the new comment's anchor cells by the distance between the source
                // comment's cell and this one and rebuilds its corners from them (position and
                // offset in one step)
                sheet.getShapeModel().adjustObjectBounds(objectKind, rowIndex - rowOffset, colIndex - colOffset, false);
                // 修正连接属性
                // the comment's own cell (commentRow / commentColumn, read back by getIndexQ/R)
                newShape.setIndexQ(rowIndex);
                newShape.setIndexR(colIndex);
                BaseShape kindByNumber = newShape.getShape();
                kindByNumber.setLinkAddress(getBook().getBookName());
                kindByNumber.setLinkStart(sheet.getID());
                kindByNumber.setLinkEnd(getBook().getActiveViewID());

                // Runs after the anchor shift, so the comment's final position is the one computed
                // from the cell, 15 units to the side and 10 up.
                placeObjectInCell(sheet, rowIndex, colIndex, newShape);
                return objectKind;
            }
        }
        return kind;
    }

    /**
     * Brings back the shape stored under kind: prepareObject gives it new level numbers and links,
     * appendId puts kind at the end of the list, its input is replayed into the book's main save
     * under (49, kind), and a kind-0 edit carrying the appended position is returned. Null when
     * nothing is stored under kind.
     */
    public UndoableEdit restoreObject(int kind, int rowIndex, int colIndex, boolean z) {
        ShapeObject shape = this.getObject(kind);
        if (shape != null) {
            this.prepareObject(shape, kind);
            int appendId = this.appendId(kind);
            shape.handleInput(sheet.getBook().getMainSave(), sheet.getAuxSheet(), 49, kind, false, 0);
            return new SSAutoShapeDoorsEdit(0, -1, this.sheet, appendId, kind);
        }
        return null;
    }

    /**
     * Places shape at list position index and returns the edit describing it; null for a negative
     * index or a null shape. The shape gets links for itself, its group members and their
     * ancestors, fresh anchors, and a store entry when it lacks one, before insertId shifts later
     * ids up and saves the list.
     */
    public UndoableEdit insertObjectAt(int index, ShapeObject shape, int type, boolean clip) {
        if (index < 0 || shape == null) {
            return null;
        }
        // Only a shape whose kind is still -1 is renumbered, and its group children are checked
        // for kind -1 only in that case.
        if (shape.getKind() == -1) {
            shape.setLevel(this.nextObjectId());

            if (shape instanceof RotatableGroup) {
                ShapeObject[] childObjects = ((RotatableGroup) shape).getChildShapes();
                for (int i2 = 0; i2 < childObjects.length; i2++) {
                    if (childObjects[i2].getKind() == -1) {
                        childObjects[i2].setLevel(this.nextObjectId());
                    }
                }
            }
        }
        WorkBook book = sheet.getBook();
        String bookName = book.getBookName();
        int sheetID = sheet.getID();
        int activeViewID = book.getActiveViewID();
        BaseShape baseShape = shape.getShape();
        if (shape.isTypeTwentyTwo()) {
            ShapeObject[] childObjects = ((RotatableGroup) shape).getChildShapes();
            for (int i2 = 0; i2 < childObjects.length; i2++) {
                BaseShape childBaseShape = childObjects[i2].getShape();
                // 关联到工作簿
                childBaseShape.setLinkAddress(bookName);
                // 关联到工作表
                childBaseShape.setLinkStart(sheetID);
                // 关联到视图
                childBaseShape.setLinkEnd(activeViewID);
                RotatableGroup parentObject = childObjects[i2].getParentObject();
                if (parentObject != null) {
                    // Walks from each child's parent up to, but not including, the shape; an
                    // ancestor shared by several children is relinked once per child, since no
                    // visited set is kept here.
                    while (parentObject != null && parentObject != shape) {
                        BaseShape parentBaseShape = parentObject.getShape();
                        // 关联到工作簿
                        parentBaseShape.setLinkAddress(bookName);
                        // 关联到工作表
                        parentBaseShape.setLinkStart(sheetID);
                        // 关联到视图
                        parentBaseShape.setLinkEnd(activeViewID);
                        parentObject = parentObject.getParentObject();
                    }
                }
            }
        }
        shape.setWrapMode((byte) 0);
        // 关联到工作簿
        baseShape.setLinkAddress(bookName);
        // 关联到工作表
        baseShape.setLinkStart(sheetID);
        // 关联到视图
        baseShape.setLinkEnd(activeViewID);
        ShapeLayoutAdjuster.updateAnchors(shape, this.sheet);

        int objectId = shape.getId();
        SSAutoShapeDoorsEdit edit;
        // Picks the edit kind. A twenty-two group inserted with type 1 and not from the clipboard
        // is stored if its store slot holds another object, and gets kind 2. Otherwise, outside a
        // clipboard insert, a shape with id -1 or not found under its own id is stored and gets
        // kind 0. Every other case keeps the id and gets kind 2. Example: a new shape with id -1,
        // type 0, clip false, stored at index 5, gives an edit (0, -1, sheet, index, 5).
        if ((type == 1) && shape.isTypeTwentyTwo() && !clip) {
            if (sheet.getAuxSheet().getCellObject(49, shape.getId()) != shape) {
                objectId = addToAuxSheet(shape);
            }
            edit = new SSAutoShapeDoorsEdit(2, -1, this.sheet, index, objectId);
        } else if (!clip && (objectId == -1 || shape != sheet.getAuxSheet().getCellObject(49, objectId))) {
            objectId = addToAuxSheet(shape);
            edit = new SSAutoShapeDoorsEdit(0, -1, this.sheet, index, objectId);
        } else {
            edit = new SSAutoShapeDoorsEdit(2, -1, this.sheet, index, objectId);
        }
        // insertId also writes the list back through saveIds.
        insertId(index, objectId);
        return edit;
    }

    /**
     * Appends shape at the end of the list. With renumber true, the shape and a group's children get new
     * numbers, geometry is refreshed, and a kind-0 edit for the last position is returned. With renumber
     * false, existing numbers are kept, autoLoad is turned off so getObjectIds stops replacing the
     * list, and null is returned.
     */
    public UndoableEdit setObjectInSheet(ShapeObject shape, boolean renumber) {
        if (shape == null) {
            return null;
        }
        if (renumber) {
            // A RotatableGroup takes its level first, then each direct child in array order, so
            // the children's numbers follow the parent's.
            if (shape instanceof RotatableGroup) {
                shape.setLevel(this.nextObjectId());
                ShapeObject[] childObjects = ((RotatableGroup) shape).getChildShapes();
                for (int i2 = 0; i2 < childObjects.length; i2++) {
                    childObjects[i2].setLevel(this.nextObjectId());
                }
            } else {
                shape.setLevel(this.nextObjectId());
            }
        } else {
            this.autoLoad = false;
        }
        shape.setWrapMode((byte) 0);
        WorkBook book = this.sheet.getBook();
        String bookName = book.getBookName();
        int sheetID = this.sheet.getID();
        int activeViewID = book.getActiveViewID();
        if (shape.isTypeTwentyTwo()) {
            ((RotatableGroup) shape).initDefaults();
            ShapeObject[] childObjects = ((RotatableGroup) shape).getChildShapes();
            for (int i2 = 0; i2 < childObjects.length; i2++) {
                BaseShape childBaseShape = childObjects[i2].getShape();
                // 关联到工作簿
                childBaseShape.setLinkAddress(bookName);
                // 关联到工作表
                childBaseShape.setLinkStart(sheetID);
                // 关联到视图
                childBaseShape.setLinkEnd(activeViewID);
                // Anchors of the children and of their ancestors are recomputed only when
                // renumbering; without it their stored positions are kept.
                if (renumber) {
                    ShapeLayoutAdjuster.updateAnchors(childObjects[i2], this.sheet);
                }
                RotatableGroup parentObject = childObjects[i2].getParentObject();
                while (parentObject != null && parentObject != shape) {
                    BaseShape parentBaseShape = parentObject.getShape();
                    // 关联到工作簿
                    parentBaseShape.setLinkAddress(bookName);
                    // 关联到工作表
                    parentBaseShape.setLinkStart(sheetID);
                    // 关联到视图
                    parentBaseShape.setLinkEnd(activeViewID);
                    if (renumber) {
                        ShapeLayoutAdjuster.updateAnchors(parentObject, this.sheet);
                    }
                    parentObject = parentObject.getParentObject();
                }
            }
        } else if (shape.getModeValue() == 8) {

        }
        BaseShape baseShape = shape.getShape();
        // 关联到工作簿
        baseShape.setLinkAddress(bookName);
        // 关联到工作表
        baseShape.setLinkStart(sheetID);
        // 关联到视图
        baseShape.setLinkEnd(activeViewID);
        if (renumber) {
            ShapeLayoutAdjuster.updateAnchors(shape, this.sheet);
        } else {
            // Keeps the counter at least at the shape's kind so later numbers cannot reuse it.
            // Example: counter 10 and kind 14 raise the counter to 14, so nextObjectId next
            // returns 15.
            this.updateObjectCounter(shape.getKind());
        }
        // The shape always gets a new store entry here, even when it was stored before, and its id
        // goes to the end of the list; appendId writes the list back only for some FC flags.
        int objectId = this.addToAuxSheet(shape);
        this.appendId(objectId);
        UndoableEdit edit = null;
        if (renumber) {
            // objectCount - 1 is the position appendId has just filled.
            edit = new SSAutoShapeDoorsEdit(0, -1, this.sheet, this.objectCount - 1, shape.getId());
        }
        if (renumber && shape.getModeValue() == 7) {

        }
        return edit;
    }

    /**
     * Collects listed objects whose anchors fall inside the bounds by isInRange, skipping mode 10
     * objects. With filter false only objects whose clamped mode is below 2 qualify; with filter
     * true any clamped mode does. Returns an empty vector when nothing is listed.
     */
    public Vector<ShapeObject> findObjectsInRect(int rowIndex1, int rowIndex2, int colIndex1, int colIndex2, boolean filter) {
        Vector<ShapeObject> result = new Vector<ShapeObject>();
        if (objectIds != null && objectCount > 0) {
            for (int i = 0; i < objectCount; i++) {
                ShapeObject shapeObject = getObject(objectIds[i]);
                if (shapeObject != null && shapeObject.getModeValue() != 10) {
                    if (isInRange(rowIndex1, rowIndex2, colIndex1, colIndex2, shapeObject)
                            && (filter || shapeObject.getClampedMode() < 2)) {
                        result.addElement(shapeObject);
                    }
                }
            }
        }
        return result;
    }

    public void allocateIds(int size) {
        // Replaces the list with a zeroed array; objectCount is left as it was, so only positions
        // below it count as listed.
        objectIds = new int[size];
    }

    /**
     * Re-prepares the shape stored under index and moves it by rightX/bottomY, first shrinking the
     * move so the shape's bounds stay within the sheet's total width and height. Edge types are
     * measured by their frame rather than bounds 3. Example, left to right: x 700, width 200,
     * rightX 150 in a 1000-wide sheet would reach 1050, so rightX becomes 1000 - 900 = 100.
     * Anchors are recomputed at the end.
     */
    public void keepObjectInView(int index, float rightX, float bottomY) {
        ShapeObject shape = getObject(index);
        if (shape == null) {
            return;
        }
        prepareObject(shape, index);
        Bounds bounds = shape.getBoundsAt(3);
        if (ShapeFillPainter.isEdgeTypeOpt(shape.getType(), false)) {
            bounds = shape.getShape().getFrame();
        }
        int sheetTotalWidth = sheet.getTotalColumnWidth();
        int sheetTotalHeight = sheet.getTotalRowHeight();
        if (sheet.getRightToLeftForTable()) {
            // On a right-to-left sheet the shape is first moved by sheetTotalWidth minus twice its
            // x, which puts its left edge at sheetTotalWidth - x (x 100 in a 1000-wide sheet goes
            // to 900); the frame is re-read afterwards so the clamping below sees the moved shape.
            shape.adjustBounds(sheetTotalWidth - ((float) (bounds.getX() * 2)), 0.0F, (float) sheetTotalWidth
                            - ((float) (bounds.getX() * 2)), 0.0F, 0);
            ShapeLayoutAdjuster.updateAnchors(shape, this.sheet);
            bounds = shape.getShape().getFrame();
        }
        if (this.sheet.isChartSheet() && this.sheet.getBook().getApplicationChart(this.sheet.getID()) != null) {

        }
        // In this branch the move is applied as -rightX, so the check is mirrored: a right edge
        // that would pass the sheet width after subtracting rightX makes rightX exactly the
        // overflow, pulling the edge back to the width.
        if (this.sheet.getRightToLeftForTable()) {
            if (((double) rightX) + bounds.getX() < 0.0d) {
                rightX = (float) (-bounds.getX());
            } else if (bounds.getX() + bounds.getWidth() - (double) rightX > (double) sheetTotalWidth) {
                rightX = ((float) (bounds.getX() + bounds.getWidth())) - (float) sheetTotalWidth;
            }
            if (((double) bottomY) + bounds.getY() < 0.0d) {
                bottomY = (float) (-bounds.getY());
            } else if (((double) bottomY) + bounds.getY() + bounds.getHeight() > (double) sheetTotalHeight) {
                bottomY = ((float) sheetTotalHeight)
                        - ((float) (bounds.getY() + bounds.getHeight()));
            }
            shape.adjustBounds(-rightX, bottomY, -rightX, bottomY, 0);
        } else {
            if (((double) rightX) + bounds.getX() < 0.0d) {
                rightX = (float) (-bounds.getX());
            } else if (((double) rightX) + bounds.getX() + bounds.getWidth() > (double) sheetTotalWidth) {
                rightX = (float) sheetTotalWidth - (float) (bounds.getX() + bounds.getWidth());
            }
            if (((double) bottomY) + bounds.getY() < 0.0d) {
                bottomY = (float) (-bounds.getY());
            } else if (((double) bottomY) + bounds.getY() + bounds.getHeight() > (double) sheetTotalHeight) {
                bottomY = (float) sheetTotalHeight
                        - (float) (bounds.getY() + bounds.getHeight());
            }
            shape.adjustBounds(rightX, bottomY, rightX, bottomY, 0);
        }
        ShapeLayoutAdjuster.updateAnchors(shape, this.sheet);
    }

    /**
     * Shifts the ids from index onward up one place and puts id at index; index must lie between 0
     * and objectCount. With no list, or a zero-length one, the list becomes just [id] whatever
     * index is. Example: [3, 8, 9] with id 5 at index 1 gives [3, 5, 8, 9]; the array is grown to
     * 8 and saveIds trims it back to 4.
     */
    public void insertId(int index, int id) {
        if (objectIds == null || objectIds.length == 0) {
            objectIds = new int[1];
            objectIds[0] = id;
        } else {
            objectIds = growIntArray(objectIds, objectCount + 1);
            for (int i = objectCount; i > index; i--) {
                objectIds[i] = objectIds[i - 1];
            }
            objectIds[index] = id;
        }
        objectCount++;
        saveIds();
    }

    /**
     * For each listed object whose content is an EditorHook, registers changeListener when add is
     * true; when add is false it calls fireChanged and changeListener is not used.
     */
    public void notifyObjects(ChangeListener changeListener, boolean add) {
        if (objectCount > 0) {
            int next = 0;
            for (int i2 = 0; i2 < objectCount; i2++) {
                ShapeObject shapeObject = getObject(objectIds[next++]);
                if (shapeObject != null) {
                    ObjectEditor shapeContent = shapeObject.getContent();
                    if (shapeContent != null && (shapeContent instanceof EditorHook)) {
                        if (add) {
                            ((EditorHook) shapeContent).addChangeListener(changeListener);
                        } else {
                            ((EditorHook) shapeContent).fireChanged();
                        }
                    }
                }
            }
        }
    }

    public void selectObject(ShapeObject shape) {
        setCurrentObject(shape, true);
    }

    /**
     * Walks the listener list from the end in (class, listener) pairs and calls stateChanged on
     * each SelectionListener, then raises sheet event 268435456L.
     */
    public void fireObjectEvent(SelectionEvent e) {
        Object[] listeners = this.listeners.getListenerList();
        for (int i = listeners.length - 2; i >= 0; i -= 2) {
            if (listeners[i] == SelectionListener.class) {
                ((SelectionListener) listeners[i + 1]).stateChanged(e);
            }
        }
        this.sheet.fireEvents(268435456L);
    }

    /**
     * Puts the shape next to the cell: x comes from getColumnsWidthSum up to colIndex, or to a
     * merged area's end column, and y from getRowsHeightRange up to the row before, or before the
     * merged area's start row. Left to right x moves 15 to the right; right to left the shape's
     * right edge is placed 15 before that point, measured from the sheet's right side. y is raised
     * by 10 and negatives become 0. Example: sums 192 and 60 give x 207, y 50, before layoutObject
     * adjusts them.
     */
    public void placeObjectInCell(Sheet sheet, int rowIndex, int colIndex, ShapeObject shape) {
        BasicRange rect = sheet.getMergeCell(rowIndex, colIndex);
        int posX, posY;
        if (rect != null) {
            posX = CellLayout.getColumnsWidthSum(sheet, 0, rect.getEndColumn());
            posY = CellLayout.getRowsHeightRange(sheet, 0, rect.getStartRow() - 1);
        } else {
            posX = CellLayout.getColumnsWidthSum(sheet, 0, colIndex);
            posY = CellLayout.getRowsHeightRange(sheet, 0, rowIndex - 1);
        }
        if (sheet.getRightToLeftForTable()) {
            posX = (int) (sheet.getTotalColumnWidth() - posX - 15 - shape.getWidth());
        } else {
            posX += 15;
        }
        posY -= 10;
        shape.setBounds3(posX < 0 ? 0.0F : posX, posY < 0 ? 0.0F : posY, shape.getWidth(),
                shape.getHeight());
        this.layoutObject(shape);
    }

    /**
     * Only the sheet and the helper are switched; listed ids and the current object are left as
     * they are.
     */
    public void updateSheet(WorkBook book, Sheet sheet) {
        this.sheet = sheet;
        this.helper.setSheet(book, sheet);
    }

    /**
     * Relinks all listed objects, their group members and the current object to workBook. Sheet
     * and view links change only when linkSheet is true, which is why sheet may be null in that case.
     */
    public void updateBookInfo(WorkBook workBook, boolean linkSheet, Sheet sheet, int sheetIndex) {
        // Nothing is changed when no list is loaded, workBook is null, or linkSheet is true
        // without a sheet.
        if (this.objectIds != null && workBook != null && ((!linkSheet || sheet != null))) {
            for (int i = 0; i < this.objectCount; i++) {
                ShapeObject objectById = this.getObject(this.objectIds[i]);
                if (objectById != null) {
                    this.bindObjectToSheet(objectById, linkSheet, workBook, sheet, sheetIndex);
                    if (objectById.isTypeTwentyTwo()) {
                        this.applyToGroup((RotatableGroup) objectById, linkSheet, workBook, sheet, sheetIndex);
                    } else if (objectById.getModeValue() == 8) {

                    }
                }
            }
            if (this.currentObject != null) {
                BaseShape baseShape = this.currentObject.getShape();
                if (baseShape != null) {
                    // 关联到工作簿
                    baseShape.setLinkAddress(workBook.getBookName());
                    if (linkSheet) {
                        // 关联到工作表
                        baseShape.setLinkStart(sheet.getID());
                        // 关联到视图
                        baseShape.setLinkEnd(sheetIndex);
                    }
                }
            }
        }
    }

    /**
     * Through updateAutoLoad without force this only takes effect while the list is not loaded
     * yet, and only to turn loading on; passing false does nothing.
     */
    public void setAutoLoad(boolean autoLoad) {
        this.updateAutoLoad(autoLoad, false);
    }

    /**
     * With force the flag is set to the given value in any state.
     */
    public void updateAutoLoad(boolean autoLoad, boolean force) {
        if ((autoLoad && this.objectIds == null) || force) {
            this.autoLoad = autoLoad;
        }
    }

    @Override
    public UndoableEdit addObject(ShapeObject shape) {
        return this.setObjectInSheet(shape, true);
    }

    @Override
    public void addStateChangeListener(SelectionListener listener) {
        int length = this.listeners.getListenerCount();
        for (int i = 0; i < length; i++) {
            if (listener.equals(this.listeners.getListeners(SelectionListener.class)[i])) {
                return;
            }
        }
        this.listeners.add(SelectionListener.class, listener);
    }

    /**
     * 获取一个新的对象ID
     */
    public synchronized int nextObjectId() {
        int id;
        AuxSheet auxSheet = this.sheet.getAuxSheet();
        Object cellObject = auxSheet.getCellObject(78, 2);
        if (cellObject != null) {
            id = ((Integer) cellObject).intValue() + 1;
        } else {
            id = 1;
        }
        auxSheet.modifyCellObject(78, 2, id);
        return id;
    }

    /**
     * Puts id after the last valid entry and returns its position. Example: with objectCount 3 the
     * id goes to position 3 and 3 is returned. The list is written back through saveIds only when
     * the book's FC flag is -1 or 22; otherwise the change stays in memory, and a later
     * getObjectIds with autoLoad on replaces it with the stored array.
     */
    public int appendId(int id) {
        if (this.objectIds == null || this.objectIds.length == 0) {
            this.objectIds = new int[1];
            this.objectIds[0] = id;
            this.objectCount = 1;
        } else {
            this.objectIds = this.growIntArray(this.objectIds, this.objectCount + 1);
            this.objectIds[this.objectCount] = id;
            this.objectCount++;
        }
        int fcVersion = this.sheet.getBook().getFCFlag();
        if (fcVersion == -1 || fcVersion == 22) {
            this.saveIds();
        }
        return this.objectCount - 1;
    }

    /**
     * keepObjectInView clamps and moves the shape, and re-prepares it with new level numbers,
     * before its input is replayed and its id appended. Null when nothing is stored under id.
     */
    public UndoableEdit placeObjectEdit(int id, float x, float y) {
        ShapeObject shape = getObject(id);
        if (shape == null) {
            return null;
        }
        keepObjectInView(id, x, y);
        shape.handleInput(sheet.getBook().getMainSave(), sheet.getAuxSheet(), 49, id, false, 0);
        int appendId = appendId(id);
        return new SSAutoShapeDoorsEdit(0, -1, sheet, appendId, id);
    }

    /**
     * The counterpart of placeObjectEdit for a shape pasted onto cells: its anchor moves by whole
     * rows and columns (adjustObjectBounds, as the text-box paste moves its shapes) before its
     * input is replayed and it is appended. Returns null when nothing is stored under id.
     */
    public UndoableEdit moveByCells(int id, int deltaRow, int deltaColumn, boolean useDeepMode) {
        ShapeObject shape = getObject(id);
        if (shape == null) {
            return null;
        }
        // The arguments are forwarded in this order to adjustObjectBounds(index, deltaCol,
        // deltaRow, useDeepMode).
        adjustObjectBounds(id, deltaRow, deltaColumn, useDeepMode);
        shape.handleInput(sheet.getBook().getMainSave(), sheet.getAuxSheet(), 49, id, false, 0);
        int appendId = appendId(id);
        return new SSAutoShapeDoorsEdit(0, -1, sheet, appendId, id);
    }

    /**
     * 加载对象列表
     */
    public void loadObjects() {
        // Adopts the stored array itself as the list and sets objectCount from its length; when
        // nothing is stored the list keeps its earlier value. Books flagged isMS with objects get
        // SheetObjectUtil.applyLayoutForSheet, and refreshObjects then relinks every listed
        // object.
        Object cellObject = sheet.getAuxSheet().getDoorsUnit(201, 43);
        if (cellObject != null) {
            objectIds = (int[]) cellObject;
            objectCount = objectIds.length;
        }
        if (sheet.getBook().isMS() && objectIds != null && objectCount != 0) {
            SheetObjectUtil.applyLayoutForSheet(objectIds, sheet);
        }
        refreshObjects();
    }

    /**
     * Moves the shape stored under index by cell steps: getCachedZOrder and getCachedAnchorType
     * shift by deltaCol, getCachedLayerIndex and getCachedWrapType by deltaRow. The corners are
     * rebuilt from CellLayout.getCellRect with the shape's paddings, corrected for sideways
     * rotation and edge types, set, pulled back inside the sheet when a shifted value ran past its
     * limit, and the anchors recomputed.
     */
    public void adjustObjectBounds(int index, int deltaCol, int deltaRow, boolean useDeepMode) {
        boolean adjustFrame;
        ShapeObject shape = getObject(index);
        if (shape == null) {
            return;
        }
        adjustFrame = false;
        int newZOrder = shape.getCachedZOrder() + deltaCol;
        int newLayer = shape.getCachedLayerIndex() + deltaRow;
        int newAnchorType = shape.getCachedAnchorType() + deltaCol;
        int newWrapType = shape.getCachedWrapType() + deltaRow;
        // Which value is checked against 255 depends on direction: the layer index on a
        // right-to-left sheet, the wrap type otherwise; the anchor type is checked against 65535
        // in both.
        if (sheet.getRightToLeftForTable()) {
            if (newLayer > 255) {
                adjustFrame = true;
            }
            if (newAnchorType > 65535) {
                adjustFrame = true;
            }
        } else {
            if (newWrapType > 255) {
                adjustFrame = true;
            }
            if (newAnchorType > 65535) {
                adjustFrame = true;
            }
        }
        shape.setCachedZOrder(newZOrder);
        shape.setCachedAnchorType(newAnchorType);
        shape.setCachedLayerIndex(newLayer);
        shape.setCachedWrapType(newWrapType);

        // 重新设置对象位置
        Point2D p1 = CellLayout.getCellRect(sheet, shape.getCachedZOrder(), shape.getCachedLayerIndex(), shape
                .getPaddingLeft(), shape.getPaddingRight());
        Point2D p2 = CellLayout.getCellRect(sheet, shape.getCachedAnchorType(), shape.getCachedWrapType(), shape
                .getPaddingTop(), shape.getPaddingBottom());
        // For a sideways rotation the corners are moved by half the difference of width and
        // height. Example: width 100 and height 40 move p1 by -30 in x and +30 in y, and p2 by +30
        // in x and -30 in y.
        if (Alignment.isSidewaysAngle(shape.getRotationAngle())) {
            float shapeWidth = shape.getWidth();
            float shapeHeight = shape.getHeight();
            p1.setLocation(p1.getX() - (shapeWidth / 2.0f) + (shapeHeight / 2.0f), p1.getY()
                    - (shapeHeight / 2.0f) + (shapeWidth / 2.0f));
            p2.setLocation(p2.getX() + (shapeWidth / 2.0f) - (shapeHeight / 2.0f), p2.getY()
                    + (shapeHeight / 2.0f) - (shapeWidth / 2.0f));
        }
        // 线段类型，将左上角和右下角翻转
        if (ShapeFillPainter.isEdgeType(shape.getType())) {
            // Net effect for edge types: with neither flip the corners stay as computed; isFlipH
            // makes them trade x values and isFlipY makes them trade y values.
            double leftTopX = p1.getX();
            double leftTopY = p1.getY();
            double rightBottomX = p2.getX();
            double rightBottomY = p2.getY();
            if (!shape.isFlipH()) {
                double temp = rightBottomX;
                rightBottomX = leftTopX;
                leftTopX = temp;
            }
            if (!shape.isFlipY()) {
                double temp = rightBottomY;
                rightBottomY = leftTopY;
                leftTopY = temp;
            }
            p1.setLocation(rightBottomX, rightBottomY);
            p2.setLocation(leftTopX, leftTopY);
        }
        // Unless deep mode is on and the clamped mode is not 1, the far corner is replaced by p1
        // plus the shape's size, so the move keeps the size.
        if (!useDeepMode || shape.getClampedMode() == 1) {
            p2.setLocation(p1.getX() + (double) shape.getWidth(), p1.getY()
                    + (double) shape.getHeight());
        }
        // The high flag bit is cleared for the bounds call and then set to true, whatever it was
        // before.
        shape.setFlagBitHigh(false);
        shape.setBoundsAnimated((float) p1.getX(), (float) p1.getY(), (float) p2.getX(), (float) p2.getY(), true);
        shape.setFlagBitHigh(true);

        // 超出工作表范围时，将对象移回
        if (adjustFrame) {
            // Only the bottom and right edges, or the left edge on a right-to-left sheet, are
            // checked. Example: bounds y 900 with height 200 on a 1000-high sheet give yOffset
            // -100.
            float xOffset = 0;
            float yOffset = 0;
            boolean boundsChanged = false;
            Bounds bounds = shape.getBoundsAt(3);
            if (ShapeFillPainter.isEdgeTypeOpt(shape.getType(), false)) {
                bounds = shape.getShape().getFrame();
            }
            int totalWidth = sheet.getTotalColumnWidth();
            int totalHeight = sheet.getTotalRowHeight();

            if (bounds.getY() + bounds.getHeight() > totalHeight) {
                yOffset = (float) totalHeight - (float) (bounds.getY() + bounds.getHeight());
                boundsChanged = true;
            }
            if (sheet.getRightToLeftForTable() && bounds.getX() < 0.0D) {
                xOffset = -((float) bounds.getX());
                boundsChanged = true;
            } else if (bounds.getX() + bounds.getWidth() > (double) totalWidth) {
                xOffset = (float) totalWidth - (float) (bounds.getX() + bounds.getWidth());
                boundsChanged = true;
            }
            if (boundsChanged) {
                shape.adjustBounds(xOffset, yOffset, xOffset, yOffset, 0);
            }
        }
        // Anchors are recomputed from the final bounds, whether or not the shape was pulled back.
        ShapeLayoutAdjuster.updateAnchors(shape, sheet);
    }

    /**
     * 计算对象在指定单元格里面的位置
     */
    protected void layoutObject(ShapeObject shape) {
        int sheetTotalWidth = sheet.getTotalColumnWidth();
        int sheetTotalHeight = sheet.getTotalRowHeight();
        int sheetColumnWidthSum;
        float columnWidth;
        if (sheet.getRightToLeftForTable()) {
            // On a right-to-left sheet the column sum up to the comment's column is measured from
            // the sheet's right side.
            sheetColumnWidthSum = sheetTotalWidth - CellLayout.getColumnsWidthSum(sheet, 0, shape.getIndexR());
        } else {
            sheetColumnWidthSum = CellLayout.getColumnsWidthSum(sheet, 0, shape.getIndexR());
        }
        columnWidth = sheet.getColumnWidth(shape.getIndexR(), true);
        float x = shape.getOriginX();
        float y = shape.getOriginY();
        // Right and bottom carry a 6-unit margin, so a shape within 6 units of the sheet edge
        // counts as overflowing.
        float rightX = shape.getRight() + 6;
        float bottomY = shape.getBottom() + 6;
        if (y <= 0.0F) {
            y = 0;
        }
        // A shape overflowing the bottom moves up by the overflow; the zero clamp after this still
        // applies.
        if (bottomY > sheetTotalHeight) {
            y -= bottomY - sheetTotalHeight;
        }
        if (sheet.getRightToLeftForTable()) {
            if (x < 0) {
                // Right to left, only a negative x is corrected, by placing the shape 15 units
                // past the column's far side.
                x = sheetColumnWidthSum + columnWidth + 15;
            }
        } else {
            if (x <= 0) {
                x = 0;
            }
            if (rightX > sheetTotalWidth) {
                // Left to right, a shape overflowing the width is placed to the left of the column
                // instead. Example: column sum 400, column width 64, x 980 and right 1030 (rightX
                // 1036) give x = 400 - 64 - 56 - 15 = 265.
                x = sheetColumnWidthSum - columnWidth - (rightX - x) - 15;
            }
        }
        // The final clamp keeps both coordinates at 0 or more after every adjustment above.
        if (x <= 0) {
            x = 0;
        }
        if (y <= 0) {
            y = 0;
        }
        shape.translate(x, y);
        ShapeLayoutAdjuster.updateAnchors(shape, sheet);
    }

    /**
     * The position of the object id in the list of objects, -1 when it is not listed
     * (removeFromIds answers the same position as it takes the id out).
     */
    public int getObjectIndex(int id) {
        // getObjectIds can reload the list from the store first while autoLoad is on.
        int[] ids = getObjectIds();
        for (int index = 0; ids != null && index < this.objectCount; index++) {
            if (ids[index] == id) {
                return index;
            }
        }
        return -1;
    }

    /**
     * Removes the first occurrence of the id i and returns its former position, or -1 when it is
     * not listed. The list is rebuilt at exact size and saved; after the last id goes, a
     * zero-length array is stored and the field becomes null. Example: [3, 5, 8] without 5 becomes
     * [3, 8] and 1 is returned.
     */
    public int removeFromIds(int i) {
        int index = 0;
        while (index < this.objectCount) {
            if (this.objectIds[index] != i) {
                index++;
            } else {
                int[] remaining = new int[(this.objectCount - 1)];
                System.arraycopy(this.objectIds, 0, remaining, 0, index);
                System.arraycopy(this.objectIds, index + 1, remaining, index, (this.objectCount - index) - 1);
                this.objectIds = remaining;
                this.objectCount--;
                this.saveIds();
                if (this.objectCount == 0) {
                    this.objectIds = null;
                }
                return index;
            }
        }
        return -1;
    }

    /**
     * With fireEvent true, listeners get the change and the selection range follows the new object.
     * Passing null when nothing is selected returns early without an event.
     */
    public void setCurrentObject(ShapeObject shape, boolean fireEvent) {
        if (shape == null) {
            // A current object with id -1 is cleared from its cell store when it is deselected or
            // replaced by another shape; prompting is switched off for the clear and then set to
            // the main save's encryption flag.
            if (this.currentObject != null && this.currentObject.getId() == -1) {
                boolean isEncrypted = this.sheet.getBook().getMainSave().isEncrypted();
                this.sheet.getBook().getMainSave().setPrompt(false);
                this.currentObject.clear(this.currentObject.getCellStore(), 49, -1);
                this.sheet.getBook().getMainSave().setPrompt(isEncrypted);
            } else if (this.currentObject == null) {
                return;
            }
        } else if (shape != this.currentObject && this.currentObject != null && this.currentObject.getId() == -1) {
            boolean isEncrypted = this.sheet.getBook().getMainSave().isEncrypted();
            this.sheet.getBook().getMainSave().setPrompt(false);
            this.currentObject.clear(this.currentObject.getCellStore(), 49, -1);
            this.sheet.getBook().getMainSave().setPrompt(isEncrypted);
        }
        this.currentObject = shape;
        if (fireEvent) {
            this.sheet.fireEvents(2097152L);
            if (this.currentObject != null) {
                // The selection range moves to the object's own cell, getIndexQ and getIndexR.
                SheetSelectionState.updateRange(this.currentObject.getIndexQ(), this.currentObject.getIndexR());
            }
        }
    }

    /**
     * Replays the input of each non-null object in the event into the main save under (49, its
     * id), passing true when the event index is MODE_TWO. For MODE_ONE the owning canvas of an
     * object, when there is one, is replayed under the same id. Does nothing while no list is
     * loaded.
     */
    public void applyStateChange(SelectionEvent e) {
        if (this.objectIds != null) {
            ShapeObject[] objects = e.getObjects();
            if (objects != null) {
                DocumentHandler mainSave = this.sheet.getBook().getMainSave();
                AuxSheet auxSheet = this.sheet.getAuxSheet();
                for (int i = 0; i < objects.length; i++) {
                    if (objects[i] != null) {
                        objects[i].handleInput(mainSave, auxSheet, 49, objects[i].getId(),
                                e.getIndex() == SelectionEvent.MODE_TWO, 0);
                        if (e.getIndex() == SelectionEvent.MODE_ONE && Alignment.getOwningCanvas(objects[i]) != null) {
                            Alignment.getOwningCanvas(objects[i]).handleInput(mainSave, auxSheet,
                                    49, objects[i].getId(), false, 0);
                        }
                    }
                }
            }
        }
    }

    public void setSuspended(boolean suspended) {
        this.suspended = suspended;
    }

    @Override
    public UndoableEdit removeObject(ShapeObject shape, int flag) {
        if (shape == null) {
            return null;
        }
        int failed = removeFromIds(shape.getId());
        CompoundEdit compoundEdit = null;
        if (flag != 0 && shape.getModeValue() == 10) {
            shape.clearLayout();
        }
        CompoundEdit edit = new CompoundEdit();
        if (failed != -1) {
            edit.addEdit(new SSAutoShapeDoorsEdit(1, flag, sheet, failed, shape.getId()));
            edit.end();
            compoundEdit = edit;
        }
        if (flag != 2) {
            removeFromAuxSheet(shape);
        }
        return compoundEdit;
    }

    @Override
    public UndoableEdit removeObjects(ShapeObject[] shapes, int i) {
        int length = shapes.length;
        CompoundEdit edit = new CompoundEdit();
        for (int i2 = 0; i2 < length; i2++) {
            edit.addEdit(this.removeObject(shapes[i2], i));
        }
        edit.end();
        return edit;
    }

    @Override
    public void removeStateChangeListener(SelectionListener listener) {
        this.listeners.remove(SelectionListener.class, listener);
    }

    public int getObjectId(ShapeObject shape) {
        return shape.getId();
    }

    /**
     * The copy holds exactly objectCount entries, without the spare room objectIds may have.
     */
    public int[] getObjectIdsCopy() {
        int[] copy = new int[this.objectCount];
        System.arraycopy(this.objectIds, 0, copy, 0, this.objectCount);
        return copy;
    }

    @Override
    public void setObjectID(ShapeObject shape) {
        // Uses the same counter as nextObjectId, so the shape gets the next unused level.
        shape.setLevel(this.nextObjectId());
    }

    /**
     * True as soon as a listed object has mode value 10.
     */
    public boolean hasTextBox() {
        boolean hasTextBox = false;
        for (int i = 0; i < this.objectCount; i++) {
            ShapeObject objectById = this.getObject(this.objectIds[i]);
            if (objectById != null && objectById.getModeValue() == 10) {
                hasTextBox = true;
                break;
            }
        }
        return hasTextBox;
    }

    /**
     * For each listed GroupShape the text documents of its direct children are restored; for any
     * other object only its own text document is.
     */
    public void restoreParaOffsets() {
        if (this.objectIds != null) {
            for (int i = 0; i < this.objectCount; i++) {
                ShapeObject objectById = this.getObject(this.objectIds[i]);
                if (objectById != null) {
                    ObjectEditor shapeContent;
                    if (objectById instanceof GroupShape) {
                        ShapeObject[] childObjects = ((GroupShape) objectById).getChildShapes();
                        if (childObjects != null) {
                            for (int i2 = 0; i2 < childObjects.length; i2++) {
                                shapeContent = childObjects[i2].getContent();
                                if (shapeContent != null && (shapeContent instanceof ShapeTextObject)) {
                                    GUtilities.restoreParaOffset(this.sheet,
                                            ((ShapeTextObject) shapeContent).getEditorWithCaret(true).getDocument());
                                }
                            }
                        }
                    } else {
                        shapeContent = objectById.getContent();
                        if (shapeContent != null && (shapeContent instanceof ShapeTextObject)) {
                            GUtilities.restoreParaOffset(this.sheet,
                                    ((ShapeTextObject) shapeContent).getEditorWithCaret(true).getDocument());
                        }
                    }
                }
            }
        }
    }

    /**
     * Whether a shape of the sheet is being edited (its shape view, findChangeListener, is in
     * edit mode).
     */
    public boolean isEditing() {
        EditView view = findChangeListener();
        return view != null && view.isEditing();
    }

    /**
     * Scans the (class, listener) pairs from the end and returns the first SelectionListener that
     * is an EditView, so the pair nearest the end wins; null when there is none.
     */
    public EditView findChangeListener() {
        Object[] toArray = this.listeners.getListenerList();
        int i = toArray.length - 2;
        EditView editView;
        while (true) {
            if (i < 0) {
                editView = null;
                break;
            } else if (toArray[i] == SelectionListener.class && (((SelectionListener) toArray[i + 1]) instanceof EditView)) {
                editView = (EditView) ((SelectionListener) toArray[i + 1]);
                break;
            } else {
                i -= 2;
            }
        }
        return editView;
    }

    /**
     * Lays the objects out for the sheet's direction: on a right-to-left sheet (auxiliary flag
     * (201, 19) TRUE, which the file reader sets from WINDOW2) every object is mirrored
     * horizontally; for example, x 100 and width 50 in a 1000-wide sheet moves to x 850. A
     * left-to-right sheet is left as it is. getCurrentObjects serves only as the emptiness check
     * and may load the list during recovery.
     */
    public void refreshLayout() {
        AuxSheet aux = this.sheet.getAuxSheet();
        if (aux == null || !Boolean.TRUE.equals(aux.getCellObjectForFC(201, 19))) {
            return;
        }
        // getCurrentObjects can return null here only when the list is empty or not loaded outside
        // recovery.
        if (this.getCurrentObjects() != null) {
            int num = this.sheet.getTotalColumnWidth();
            for (int i = 0; i < this.objectCount; i++) {
                ShapeObject objectById = this.getObject(this.objectIds[i]);
                objectById.translate(num - (objectById.getOriginX() + objectById.getWidth()),
                        objectById.getOriginY());
                ShapeLayoutAdjuster.updateAnchors(objectById, this.sheet);
            }
        }
    }

    /**
     * Starts from a field-by-field copy, then gives the copy an empty listener list, an id array
     * trimmed to objectCount, and copies of the helper and current object made by
     * EIOModelUtilities.cloneObject; the sheet reference is shared. If anything throws, this same
     * instance is returned rather than a copy.
     */
    @Override
    public Object clone() {
        try {
            ObjectManager objectManager = (ObjectManager) super.clone();
            if (this.listeners != null) {
                objectManager.listeners = new EventListenerList();
            }
            if (this.objectIds != null) {
                int[] ids = new int[this.objectCount];
                for (int i = 0; i < this.objectCount; i++) {
                    ids[i] = this.objectIds[i];
                }
                objectManager.objectIds = ids;
            }
            if (this.helper != null) {
                objectManager.helper = (ShapeLayoutAdjuster) EIOModelUtilities.cloneObject(this.helper);
            }
            if (this.currentObject != null) {
                objectManager.currentObject = (ShapeObject) EIOModelUtilities.cloneObject(this.currentObject);
            }
            return objectManager;
        } catch (Exception e) {
            return this;
        }
    }

    @Override
    public Point2D getOrigin() {
        return new Point(0, 0);
    }

    @Override
    public double getGridHeight() {
        return 1.0;
    }

    @Override
    public double getGridWidth() {
        return 1.0;
    }

    @Override
    public boolean isConstrainGrid() {
        return false;
    }

    @Override
    public int getLayer(ShapeObject object) {
        if (this.objectIds != null) {
            for (int i = 0; i < this.objectCount; i++) {
                if (this.getObject(this.objectIds[i]).equals(object)) {
                    return i;
                }
            }
        }
        return 1;
    }

    /**
     * 根据ID返回对象
     */
    public ShapeObject getObjectById(int type) {
        if (type < 0) {
            return null;
        }
        if (this.objectIds == null) {
            this.objectIds = this.getObjectIds();
        }
        if (this.objectIds != null) {
            for (int i1 = 0; i1 < this.objectCount; i1++) {
                ShapeObject object = getObject(this.objectIds[i1]);
                if (object != null && object.getKind() == type) {
                    return object;
                }
            }
        }
        return null;
    }

    /**
     * Trims the array to objectCount before storing it, so the stored length always equals the
     * count that loadObjects and getObjectIds later read back. Example: capacity 8 with count 4
     * stores an array of length 4.
     */
    public void saveIds() {
        if (this.objectIds != null) {
            if (this.objectCount < this.objectIds.length) {
                int[] ids = new int[this.objectCount];
                System.arraycopy(this.objectIds, 0, ids, 0, this.objectCount);
                this.objectIds = ids;
            }
            this.sheet.getAuxSheet().setDoorsUnit(201, 43, this.objectIds);
        }
    }

    /**
     * Scans from the last position to the first and answers true for the first object with an
     * outline.
     */
    public boolean hasSelectable() {
        if (hasObjects()) {
            for (int i = objectCount - 1; i >= 0; i--) {
                ShapeObject shape = getObject(this.objectIds[i]);
                if (shape != null && shape.hasOutline()) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public UndoableEdit insertObject(int index, ShapeObject shape, int mode) {
        return insertObjectAt(index, shape, mode, false);
    }

    /**
     * With index -1 each shape is appended; otherwise the shapes take consecutive positions
     * starting at index. With keepEdit false the edit is discarded and null is returned.
     */
    @Override
    public UndoableEdit insertObjects(ShapeObject[] shape_list, int index, int mode, boolean keepEdit) {
        CompoundEdit edit = new CompoundEdit();
        for (int i = 0; i < shape_list.length; i++) {
            // Appending goes through addObject, which renumbers every shape; inserting at a
            // position renumbers only shapes whose kind is still -1.
            if (index == -1) {
                edit.addEdit(this.addObject(shape_list[i]));
            } else {
                edit.addEdit(this.insertObjectAt(index, shape_list[i], mode, false));
                index++;
            }
        }
        edit.end();
        if (!keepEdit) {
            edit.die();
            edit = null;
        }
        return edit;
    }

    public boolean hasObjects() {
        return this.sheet != null && this.sheet.getBook() != null && (objectIds != null && this.objectCount != 0);
    }

    /**
     * None count while the book hides auto shapes. An object qualifies with print mode 1 when it
     * is not in mode 10, or when the comment print mode is 2 and its cell index C is 1. A
     * qualifying non-group object ends the scan with true; a qualifying twenty-two group returns
     * true only if a child has print mode 1, otherwise the scan goes on.
     */
    public boolean hasPrintableObjects() {
        boolean isDeep = false;
        if (!this.sheet.getBook().isAutoShapeHide() && this.objectIds != null) {
            byte printMode = this.sheet.getReportInfo().getCommentMode();
            for (int i = 0; i < this.objectCount; i++) {
                ShapeObject shape = getObject(this.objectIds[i]);

                if ((shape.getModeValue() != 10 || (printMode == 2 && shape.getCellIndexC() == 1)) && shape.getPrintMode() == 1) {
                    if (!shape.isTypeTwentyTwo()) {
                        isDeep = true;
                        break;
                    }

                    ShapeObject[] childShapes = ((RotatableGroup) shape).getChildShapes();
                    if (childShapes != null) {
                        for (int i2 = 0; i2 < childShapes.length; i2++) {
                            if (childShapes[i2].getPrintMode() == 1) {
                                return true;
                            }
                        }
                    }
                }
            }
        }
        return isDeep;
    }

    public ShapeObject[] getAllObjects() {
        // Flags 0 keep mode 10 objects; getObjectsFiltered(8) leaves them out.
        return getObjectsFiltered(0);
    }

    public ShapeObject[] getObjectsFiltered(int flags) {
        return collectObjects(flags);
    }

    public void updateObjectCounter(int i) {
        // Only ever raises the counter, so a smaller i leaves it as it is.
        if (getObjectCounter() < i) {
            sheet.getAuxSheet().modifyCellObject(78, 2, Integer.valueOf(i));
        }
    }

    public ShapeObject[] getSelectableObjects() {
        // Listed objects with an outline, in list order; null rather than an empty array when
        // there are none or no list is loaded.
        Vector<ShapeObject> v = new Vector();
        if (this.objectIds != null) {
            for (int i = 0; i < this.objectCount; i++) {
                ShapeObject shape = this.getObject(this.objectIds[i]);
                if (shape != null && shape.hasOutline()) {
                    v.add(shape);
                }
            }
            if (v.size() > 0) {
                return (ShapeObject[]) v.toArray(new ShapeObject[]{null});
            }
        }
        return null;
    }

    /**
     * Reads the store entry under (49, kind) directly, whether or not kind is in the list; null
     * when the sheet is gone or nothing is stored.
     */
    public ShapeObject getObject(int kind) {
        if (this.sheet != null) {
            Object cellObject = this.sheet.getAuxSheet().getCellObject(49, kind);
            if (cellObject != null) {
                return (ShapeObject) cellObject;
            }
        }
        return null;
    }

    public int[] getObjectIds() {
        if (this.autoLoad) {
            // The stored array is adopted as it is and objectCount set from its length; when
            // nothing is stored, the in-memory list is returned unchanged.
            Object cellObject = this.sheet.getAuxSheet().getDoorsUnit(201, 43);
            if (cellObject != null) {
                this.objectIds = (int[]) cellObject;
                this.objectCount = this.objectIds.length;
            }
        }
        return this.objectIds;
    }

    public ShapeLayoutAdjuster getHelper() {
        return this.helper;
    }

    public ShapeLayoutAdjuster getLayoutAdjuster() {
        return this.helper;
    }

    public WorkBook getBook() {
        return this.sheet.getBook();
    }

    public Sheet getSheet() {
        return this.sheet;
    }

    public boolean isSuspended() {
        return this.suspended;
    }

    public ShapeObject getCurrentObject() {
        return this.currentObject;
    }

    @Override
    public ShapeObject[] getCurrentObjects() {
        return collectObjects(0);
    }

    /**
     * Scans each row below getMaxDataRow and each cell of its row; every ExtendedCell whose
     * attribute 32709 holds a valid value gets that comment pasted onto its own cell. The old ids
     * are collected and taken out of the list only after all pastes; the old shapes stay in the
     * store. Example: comments 7 at (2, 1) and 9 at (5, 0) give two pastes, then 7 and 9 leave the
     * list.
     */
    public void pasteCommentObjects() {
        int maxDataRow = sheet.getMaxDataRow();
        int[] commentIds = null;
        for (int row = 0; row < maxDataRow; row++) {
            int rowDataSize = sheet.getRowDataSize(row);
            for (int col = 0; col < rowDataSize; col++) {
                int attrValue;
                Cell cell = sheet.getCell(row, col);
                if (cell instanceof ExtendedCell && CellOps.isValidInt(
                        (attrValue = cell.getExtAttrValue(32709)))) {
                    int[] grown;
                    if (commentIds == null) {
                        grown = new int[]{attrValue};
                    } else {
                        grown = new int[(commentIds.length + 1)];
                        System.arraycopy(commentIds, 0, grown, 0, commentIds.length);
                        grown[grown.length - 1] = attrValue;
                    }
                    commentIds = grown;
                    pasteComment(attrValue, row, col);
                }
            }
        }
        if (commentIds != null) {
            for (int id : commentIds) {
                removeFromIds(id);
            }
        }
    }

    @Override
    public void dispose() {
        this.listeners = null;
        this.objectIds = null;
        this.sheet = null;
        this.helper = null;
        if (this.currentObject != null) {
            this.currentObject.dispose();
            this.currentObject = null;
        }
    }

    @Override
    public void fireStateChangeEvent(SelectionEvent selectionEvent) {
        fireObjectEvent(selectionEvent);
        int index = selectionEvent.getIndex();
        if (index != SelectionEvent.KIND_BASE && index != SelectionEvent.KIND_SHAPE_ALT && index != SelectionEvent.KIND_TEXT) {
            applyStateChange(selectionEvent);
            sheet.getBook().mustSave(true);
        }
        SelectionEvent.recycle(selectionEvent);
    }

    @Override
    public void fireUndoableEditUpdate(UndoableEdit undoableEdit, String name) {
        WorkBook workBook = this.sheet.getBook();
        WorkBooks.fireUndoableEditUpdate(undoableEdit, name, null, workBook.getBookName(), null, workBook.getSelectID(), true, true, false);
        workBook.mustSave(true);
    }

    /**
     * 预留 objectCount 个对象ID的空间
     */
    public void reserveIds(int objectCount) {
        if (this.objectIds == null) {
            this.objectIds = new int[objectCount];
        } else {
            this.objectIds = growIntArray(this.objectIds, this.objectCount + objectCount);
        }
    }

}
