/*
 * Records the state of a group of shapes so that one edit can be undone and redone by swapping two
 * snapshots. The six-argument constructor copies the parts of each shape that mode selects into
 * the current arrays. The cells and attribute entries those parts refer to are parked in a side
 * sheet and attribute table, reached through DocumentManager. undo and redo both run applyState
 * once BaseEdit accepts the step. applyState first copies the live state into the saved arrays,
 * then writes the current arrays back into the shapes, then moves the saved arrays into the
 * current ones, so each call reverses the one before. shapes, mode and the three flags are fixed
 * at construction and shared by every later call.
 */
package app.text.warp;

import emo.draw.edit.ShapeFlipper;
import emo.hit.editor.ObjectEditor;
import com.android.java.awt.Color;

import emo.hit.EditorView;
import emo.hit.SelectionEvent;
import emo.i.effects.ShapeFillKit;
import emo.shape.ElbowConnector;
import emo.draw.shape.NodeChain;
import emo.draw.shape.RotatableGroup;
import emo.draw.shape.ShapeFillPainter;
import emo.draw.shape.ShapeGroup;
import emo.draw.shape.ShapeObject;
import emo.pg.layout.LayoutUpdater;
import emo.sheet.AuxSheet;
import emo.sheet.CellOps;
import emo.sheet.DocumentManager;
import emo.sheet.SheetContext;
import emo.sheet.SheetData2;
import emo.sheet.undo.BaseEdit;
import emo.wp.action.ShapeAttachHelper;
import emo.wp.action.ShapeTextObject;

import java.util.Vector;

import unnamed.Point2D;

@SuppressWarnings("all")
public class ShapeAttributeUndo extends BaseEdit {
    /**
     * Filled by applyState with the live state just before it writes the current arrays back. They
     * are allocated on the first call and overwritten in place after that, and at the end of each
     * call they become the current arrays for the next undo or redo.
     */
    private int[] savedFillAttrs;
    private int[] savedLineAttrs;
    private int[] savedShadowAttrs;
    private int[] savedTextAttrs;
    private int[] savedBorderAttrs;
    private int[] savedArrowAttrs;
    private int[] savedStyleAttrs;
    private int[] savedLeftConns;
    private int[] savedRightConns;
    private short[][] savedExtras;
    private int[] savedFlags;
    /**
     * The geometry half of the saved snapshot. As in every array here, index i refers to
     * shapes[i].
     */
    int[] savedIds;
    String[] savedNames;
    float[] savedWidths;
    float[] savedHeights;
    float[] savedXs;
    float[] savedYs;
    int[] savedTypes;
    int[] savedSubtypes;
    int[] savedLevels;
    private Point2D[] savedBounds;
    /**
     * Passed to refreshView for each shape. The closing editor refresh and event in applyState are
     * skipped when it or its view is null.
     */
    private ObjectEditor owner;
    /**
     * Chooses the parts that are captured and restored. Geometry is handled for -1, 1 and 3
     * through 10, attribute indices for -1, 0, 3, 7, 8, 9 and 10, and extra entries for -1, 2 and
     * 10. Within geometry, the column-reference cell is left out for 4, 5, 7 and 8, and the
     * row-reference cell for 4, 6, 7, 9 and 10. Any other value captures nothing, but applyState
     * still refreshes every shape.
     */
    private int mode;
    private ShapeObject[] shapes;
    /**
     * syncEditors relayouts text editors and updates holders after a restore. skipEvents also
     * suppresses updates on ShapeGroup shapes while their bounds are set. fireEvent sends a
     * state-change event at the end of applyState.
     */
    private boolean syncEditors;
    private boolean skipEvents;
    private boolean fireEvent;
    /**
     * page and attrTable are the live sheet and attribute table of shapes[0]. savedPage and
     * savedAttrTable are their counterparts in the side model under the same sheet id. applyState
     * swaps the two pairs partway through and resets them at the start of its next run.
     */
    private AuxSheet page;
    private SheetContext model;
    /**
     * The sheet id passed as owner to every cell copy, transfer and move, in both stores.
     */
    int pageId;
    private AuxSheet savedPage;
    private SheetData2 attrTable;
    private SheetData2 savedAttrTable;
    /**
     * The current snapshot, which the next applyState writes into the shapes. Arrays that mode
     * does not need stay null, so leftConns and rightConns may be null while the other geometry
     * arrays exist.
     */
    private int[] ids;
    private String[] names;
    private float[] widths;
    private float[] heights;
    private float[] xs;
    private float[] ys;
    private Point2D[] bounds;
    private int[] types;
    private int[] subtypes;
    private int[] levels;
    private int[] leftConns;
    private int[] rightConns;
    /**
     * Each entry holds the index returned when the shape's attribute entry was transferred into
     * the side table.
     */
    private int[] fillAttrs;
    private int[] shadowAttrs;
    private int[] lineAttrs;
    private int[] borderAttrs;
    private int[] arrowAttrs;
    private int[] textAttrs;
    private int[] styleAttrs;
    /**
     * One copy of each shape's extras array whose owned cells are cloned into the side model. The
     * entry is null where the shape had no extras.
     */
    private short[][] extras;

    /**
     * 构造函数，使用默认参数创建 ShapeAttributeUndo 实例
     * 参数：
     *   - owner: ObjectEditor 类型，表示图形模型的上下文
     *   - shapes: ShapeObject 数组，表示要操作的图形对象
     *   - mode: int 类型，表示操作模式
     */
    public ShapeAttributeUndo(ObjectEditor owner,ShapeObject[] shapes,int mode){
        // Uses syncEditors false. The chain ends in the six-argument constructor, so each shorter
        // form leaves the remaining flags false.
        this(owner,shapes,mode,false);
        
    }


    /**
     * 构造函数，用于初始化 ShapeAttributeUndo 实例
     * 参数：
     *   - owner: ObjectEditor 对象，表示操作的上下文环境
     *   - shapes: ShapeObject 类型的数组，表示需要操作的形状对象
     *   - mode: 整数，表示操作模式
     *   - syncEditors: 布尔值，表示是否需要与其他编辑器同步
     */
    public ShapeAttributeUndo(ObjectEditor owner,ShapeObject[] shapes,int mode,boolean syncEditors){
        // Uses skipEvents false and keeps the given syncEditors.
        this(owner,shapes,mode,syncEditors,false);
    }

    /**
     * 构造函数，用于初始化 ShapeAttributeUndo 实例
     * 参数：
     *   - owner: ObjectEditor 类型，表示属性操作的上下文
     *   - shapes: ShapeObject 类型的数组，表示需要操作的形状对象
     *   - mode: 整数类型，表示操作模式
     *   - syncEditors: 布尔类型，表示是否需要同步编辑器界面
     *   - skipEvents: 布尔类型，为真时在设置位置期间暂停组合图形的布局
     */
    public ShapeAttributeUndo(ObjectEditor owner,ShapeObject[] shapes,int mode,boolean syncEditors,boolean skipEvents){
        // Uses fireEvent false.
        this(owner,shapes,mode,syncEditors,skipEvents,false);
    }


    /**
     * 构造函数，用于初始化 ShapeAttributeUndo 实例
     * 参数：
     *   - owner: ObjectEditor 类型，表示属性操作的上下文
     *   - shapes: ShapeObject[] 类型，存储需要操作的图形对象
     *   - mode: int 类型，表示操作模式
     *   - syncEditors: boolean 类型，表示是否需要同步编辑器
     *   - skipEvents: boolean 类型，为真时在设置位置期间暂停组合图形的布局
     *   - fireEvent: boolean 类型，表示是否需要触发状态变化事件
     */
    public ShapeAttributeUndo(ObjectEditor owner, ShapeObject[] shapes, int mode, boolean syncEditors, boolean skipEvents, boolean fireEvent){
        int n;

        this.owner = owner;
        this.mode = mode;
        this.shapes = shapes;
        this.syncEditors = syncEditors;
        this.skipEvents = skipEvents;
        this.fireEvent = fireEvent;
        n = shapes.length;
        // Only the first shape's sheet is read, and every cell copy below uses it for all the
        // shapes. An empty array therefore fails here with ArrayIndexOutOfBoundsException.
        this.page = shapes[0].getSheet();
        // The side model bound to the live document. Captured cells and attribute entries are
        // copied into it rather than kept as indices into the live sheet.
        this.model = DocumentManager.getInnerBinder(this.page.getParent());
        this.pageId = this.page.getID();
        // As the capture's twin line reads it (getSheetAt with the page id).
        this.savedPage = model.getSheetAt(this.pageId);
        this.attrTable = this.page.getParent().getEditor();
        this.savedAttrTable = this.model.getEditor();
        // Allocates only the arrays that mode needs, using the same sets as the capture loop
        // below; the mode field lists them.
        if(mode == 1 || mode == -1 || mode == 3 || mode == 7 || mode == 9 || mode == 8 || mode == 4 || mode == 6 || mode == 5 || mode == 10) {
            this.ids = new int[n];
            this.names = new String[n];
            this.widths = new float[n];
            this.heights = new float[n];
            this.xs = new float[n];
            this.ys = new float[n];
            this.bounds = new Point2D[n];
            this.types = new int[n];
            this.subtypes = new int[n];
            this.levels = new int[n];
            if(mode != 4 && mode != 5 && mode != 7 && mode != 8) {
                this.leftConns = new int[n];
            }
            if(mode != 4 && mode != 6 && mode != 7 && mode != 9 && mode != 10) {
                this.rightConns = new int[n];
            }
        }
        if(mode == 0 || mode == -1 || mode == 3 || mode == 7 || mode == 9 || mode == 8 || mode == 10) {
            this.fillAttrs = new int[n];
            this.shadowAttrs = new int[n];
            this.lineAttrs = new int[n];
            this.textAttrs = new int[n];
            this.borderAttrs = new int[n];
            this.arrowAttrs = new int[n];
            this.styleAttrs = new int[n];
        }
        if(mode == 2 || mode == -1 || mode == 10) {
            this.extras = new short[n][];
        }
        // Set by a shape with mode value 20 that is standalone. Once set, it wraps the
        // column-reference copy below in a shift by the target shape's corner.
        boolean flag = false;
        for(int i = 0; i < shapes.length; ++i) {
            if(mode == 1 || mode == -1 || mode == 3 || mode == 7 || mode == 9 || mode == 8 || mode == 4 || mode == 6 || mode == 5 || mode == 10) {
                this.ids[i] = shapes[i].getKind();
                this.names[i] = shapes[i].getTypeName();
                this.widths[i] = shapes[i].getWidth();
                this.heights[i] = shapes[i].getHeight();
                float x0 = 0.0f;
                float y0 = 0.0f;
                // A shape with mode value 20 that is not standalone keeps its origin relative to
                // its target shape's centre, so the centre is added to give an absolute position.
                // Example: centre (100, 50) and origin (-10, 5) give x 90 and y 55.
                if(shapes[i].getModeValue() == 20) {
                    if(!shapes[i].isStandalone()) {
                        Point2D center = ((ShapeObject)shapes[i].getCellTargetShape()).getGeometry().getCenter();
                        x0 = (float)center.getX();
                        y0 = (float)center.getY();
                    } else {
                        flag = true;
                    }
                }
                this.xs[i] = x0 + shapes[i].getOriginX();
                this.ys[i] = y0 + shapes[i].getOriginY();
                // Standalone shapes can have negative extents, and the stored rectangle is
                // normalised to a positive size over the same span. Example: x 10 with width -4
                // becomes x 6 with width 4.
                if(shapes[i].isStandalone()) {
                    if(this.widths[i] < 0.0f) {
                        this.xs[i] += this.widths[i];
                        this.widths[i] = -this.widths[i];
                    }
                    if(this.heights[i] < 0.0f) {
                        this.ys[i] += this.heights[i];
                        this.heights[i] = -this.heights[i];
                    }
                }
                this.bounds[i] = shapes[i].copyAnchor();
                this.types[i] = shapes[i].getModeValue();
                this.subtypes[i] = shapes[i].getType();
                this.levels[i] = shapes[i].getWrapMode();
                if(mode != 4 && mode != 5 && mode != 7 && mode != 8) {
                    // With flag set, the shape is first moved by minus the target's corner, so the
                    // column-reference cell is copied in coordinates relative to that corner. It
                    // is then moved back by the same amount. The two moveBounds calls must stay
                    // paired, or the shape is left displaced.
                    if(flag) {
                        ShapeObject so = (ShapeObject)shapes[i].getCellTargetShape();
                        if(so != null) {
                            Point2D corners = so.computeCorner(1.0, 1.0, null);
                            shapes[i].getGeometry().moveBounds(-((float)corners.getX()),-((float)corners.getY()),-((float)corners.getX()),-((float)corners.getY()),0);
                        }
                    }
                    // Copies the cell named by the shape's column reference, under code 26, into
                    // the side model and keeps the new index. applyState later returns that cell
                    // with moveCellBetweenSheets under the same code.
                    this.leftConns[i] = CellOps.copyCellByOwner(this.page, 26, shapes[i].getColumnRef(), this.model, 26, -1, this.pageId);
                    if(flag) {
                        ShapeObject so = (ShapeObject)shapes[i].getCellTargetShape();
                        if(so != null) {
                            Point2D corners = so.computeCorner(1.0, 1.0, null);
                            shapes[i].getGeometry().moveBounds(((float)corners.getX()),((float)corners.getY()),((float)corners.getX()),((float)corners.getY()),0);
                        }
                    }
                }
                if(mode != 4 && mode != 6 && mode != 7 && mode != 9 && mode != 10) {
                    // The same copy for the row reference under code 48; applyState later restores
                    // it through setTypeCode.
                    this.rightConns[i] = CellOps.copyCellByOwner(this.page, 48, shapes[i].getRowRef(), this.model, 48, -1, this.pageId);
                }
            }
            if(mode == 0 || mode == -1 || mode == 3 || mode == 7 || mode == 9 || mode == 8 || mode == 10) {
                // Each index is copied into the side table, and then one reference there is
                // released under the same type code; keep each remap and release together. The
                // arrays match getters by position, not by name: fillAttrs holds
                // getSharedAttrIndex, lineAttrs getSolidIndex and shadowAttrs getFillIndex.
                // textAttrs holds getThreeDIndex under type code B, borderAttrs getShadowIndex,
                // arrowAttrs getThreeDAttrIndex and styleAttrs getAutoShapeIndex.
                this.fillAttrs[i] = SheetData2.transferCellOpt(this.attrTable, this.savedAttrTable, shapes[i].getTypeCodeA(), shapes[i].getSharedAttrIndex(), this.pageId);
                this.savedAttrTable.releaseRefCell(shapes[i].getTypeCodeA(), this.fillAttrs[i], 1);
                this.lineAttrs[i] = SheetData2.transferCellOpt(this.attrTable, this.savedAttrTable, shapes[i].getTypeCodeB(), shapes[i].getSolidIndex(), this.pageId);
                this.savedAttrTable.releaseRefCell(shapes[i].getTypeCodeB(), this.lineAttrs[i], 1);
                this.shadowAttrs[i] = SheetData2.transferCellOpt(this.attrTable, this.savedAttrTable, shapes[i].getTypeCodeC(), shapes[i].getFillIndex(), this.pageId);
                this.savedAttrTable.releaseRefCell(shapes[i].getTypeCodeC(), this.shadowAttrs[i], 1);
                this.textAttrs[i] = SheetData2.transferCellOpt(this.attrTable, this.savedAttrTable, shapes[i].getTypeCodeB(), shapes[i].getThreeDIndex(), this.pageId);
                this.savedAttrTable.releaseRefCell(shapes[i].getTypeCodeB(), this.textAttrs[i], 1);
                this.borderAttrs[i] = SheetData2.transferCellOpt(this.attrTable, this.savedAttrTable, shapes[i].getTypeCodeE(), shapes[i].getShadowIndex(), this.pageId);
                this.savedAttrTable.releaseRefCell(shapes[i].getTypeCodeE(), this.borderAttrs[i], 1);
                this.arrowAttrs[i] = SheetData2.transferCellOpt(this.attrTable, this.savedAttrTable, shapes[i].getTypeCodeD(), shapes[i].getThreeDAttrIndex(), this.pageId);
                this.savedAttrTable.releaseRefCell(shapes[i].getTypeCodeD(), this.arrowAttrs[i], 1);
                this.styleAttrs[i] = SheetData2.transferCellOpt(this.attrTable, this.savedAttrTable, shapes[i].getTypeCodeF(), shapes[i].getAutoShapeIndex(), this.pageId);
                this.savedAttrTable.releaseRefCell(shapes[i].getTypeCodeF(), this.styleAttrs[i], 1);
            }
            if(mode == 2 || mode == -1 || mode == 10) {
                if(shapes[i].getOthers() != null) {
                    short[] othersArray = shapes[i].getOthers();
                    // cloneEntriesByOwner copies the owned cells into the side model. The returned
                    // array is cloned again, so later writes to it do not reach extras.
                    this.extras[i] = CellOps.cloneEntriesByOwner(shapes[i].getOthers(), this.page, this.model, this.pageId).clone();
                    // Entries come in triples: a key followed by two shorts. In the first triple
                    // keyed 16429, the two shorts, read from the original array, are replaced by
                    // one packed int reference written from slot j+1, and the scan stops there.
                    for(int j = 0; j < othersArray.length; j += 3) {
                        if(othersArray[j] == 16429) {
                            int ref = CellOps.packCellRef(othersArray[j + 1], othersArray[j + 2]);
                            CellOps.setIntEntry(this.extras[i], j + 1, ref);
                            break;
                        }
                    }
                } else {
                    this.extras[i] = null;
                }
            }
        }
    }

    /**
     * Writes the current snapshot into the shapes and keeps the live state in its place, so
     * calling it twice returns the shapes to where they started. The order is fixed: capture into
     * the saved arrays, swap the stores, apply, tidy connectors and editors, then move the saved
     * arrays into the current ones. EditHelper.updating stays true for the whole run.
     */
    private void applyState() {
        EditHelper.updating = true;
        int l = this.shapes.length;
        // The null check means each group of saved arrays is allocated only on the first call;
        // later calls reuse the same arrays.
        if((this.mode == 1 || this.mode == -1 || this.mode == 3 || this.mode == 7 || this.mode == 9 || this.mode == 8 || this.mode == 4 || this.mode == 6 || this.mode == 5 || this.mode == 10) && this.savedIds == null) {
            this.savedIds = new int[l];
            this.savedNames = new String[l];
            this.savedWidths = new float[l];
            this.savedHeights = new float[l];
            this.savedXs = new float[l];
            this.savedYs = new float[l];
            this.savedBounds = new Point2D[l];
            this.savedTypes = new int[l];
            this.savedSubtypes = new int[l];
            this.savedLevels = new int[l];
            if(this.mode != 4 && this.mode != 5 && this.mode != 7 && this.mode != 8)
                this.savedLeftConns = new int[l];
            if(this.mode != 4 && this.mode != 6 && this.mode != 7 && this.mode != 9 && this.mode != 10)
                this.savedRightConns = new int[l];
        }        
        if((this.mode == 0 || this.mode == -1 || this.mode == 3 || this.mode == 7 || this.mode == 9 || this.mode == 8 || this.mode == 10) && this.savedFillAttrs == null) {
            this.savedFillAttrs = new int[l];
            this.savedLineAttrs = new int[l];
            this.savedShadowAttrs = new int[l];
            this.savedTextAttrs = new int[l];
            this.savedBorderAttrs = new int[l];
            this.savedArrowAttrs = new int[l];
            this.savedStyleAttrs = new int[l];
        }
        // savedFlags exists only in the modes that handle extras. It holds getCellIndexC, which
        // the apply step passes to setOthers16031.
        if((this.mode == 2 || this.mode == -1 || this.mode == 10) && this.savedExtras == null) {
            this.savedExtras = new short[l][];
            this.savedFlags = new int[l];
        }
        // Resets the stores from the live first shape, which undoes the swap made in the previous
        // call. The capture below therefore always copies from the live sheet and table into the
        // side ones.
        this.page = shapes[0].getSheet();
        this.savedPage = this.model.getSheetAt(this.pageId);
        this.attrTable = this.page.getParent().getEditor();
        this.savedAttrTable = this.model.getEditor();
        // Mirrors the constructor's capture, with three differences: extents are not normalised,
        // no corner shift wraps the column-reference copy, and savedFlags is recorded.
        for(int i = 0; i < this.shapes.length; ++i) {
            if(this.mode == 1 || this.mode == -1 || this.mode == 3 || this.mode == 7 || this.mode == 9 || this.mode == 8 || this.mode == 4 || this.mode == 6 || this.mode == 5 || this.mode == 10) {
                this.savedIds[i] = this.shapes[i].getKind();
                this.savedNames[i] = this.shapes[i].getTypeName();
                this.savedWidths[i] = this.shapes[i].getWidth();
                this.savedHeights[i] = this.shapes[i].getHeight();
                float x0 = 0.0f;
                float y0 = 0.0f;
                if(this.shapes[i].getModeValue() == 20 && !this.shapes[i].isStandalone()) {
                    Point2D center = ((ShapeObject)this.shapes[i].getCellTargetShape()).getGeometry().getCenter();
                    x0 = (float)center.getX();
                    y0 = (float)center.getY();
                }
                this.savedXs[i] = x0 + this.shapes[i].getOriginX();
                this.savedYs[i] = y0 + this.shapes[i].getOriginY();
                this.savedBounds[i] = this.shapes[i].copyAnchor();
                this.savedTypes[i] = this.shapes[i].getModeValue();
                this.savedSubtypes[i] = this.shapes[i].getType();
                this.savedLevels[i] = this.shapes[i].getWrapMode();
                if(this.mode != 4 && this.mode != 5 && this.mode != 7 && this.mode != 8)
                    this.savedLeftConns[i] = CellOps.copyCellByOwner(this.page, 26, this.shapes[i].getColumnRef(), this.model, 26, -1, this.pageId);
                if(this.mode != 4 && this.mode != 6 && this.mode != 7 && this.mode != 9 && this.mode != 10)
                    this.savedRightConns[i] = CellOps.copyCellByOwner(this.page, 48, this.shapes[i].getRowRef(), this.model, 48, -1, this.pageId);
            }
            if(this.mode == 0 || this.mode == -1 || this.mode == 3 || this.mode == 7 || this.mode == 9 || this.mode == 8 || this.mode == 10) {
                this.savedFillAttrs[i] = SheetData2.transferCellOpt(this.attrTable, this.savedAttrTable, this.shapes[i].getTypeCodeA(), this.shapes[i].getSharedAttrIndex(), this.pageId);
                this.savedAttrTable.releaseRefCell(this.shapes[i].getTypeCodeA(), this.savedFillAttrs[i], 1);
                this.savedLineAttrs[i] = SheetData2.transferCellOpt(this.attrTable, this.savedAttrTable, this.shapes[i].getTypeCodeB(), this.shapes[i].getSolidIndex(), this.pageId);
                this.savedAttrTable.releaseRefCell(this.shapes[i].getTypeCodeB(), this.savedLineAttrs[i], 1);
                this.savedShadowAttrs[i] = SheetData2.transferCellOpt(this.attrTable, this.savedAttrTable, this.shapes[i].getTypeCodeC(), this.shapes[i].getFillIndex(), this.pageId); 
                this.savedAttrTable.releaseRefCell(this.shapes[i].getTypeCodeC(), this.savedShadowAttrs[i], 1);
                this.savedTextAttrs[i] = SheetData2.transferCellOpt(this.attrTable, this.savedAttrTable, this.shapes[i].getTypeCodeB(), this.shapes[i].getThreeDIndex(), this.pageId);
                this.savedAttrTable.releaseRefCell(this.shapes[i].getTypeCodeB(), this.savedTextAttrs[i], 1);
                this.savedBorderAttrs[i] = SheetData2.transferCellOpt(this.attrTable, this.savedAttrTable, this.shapes[i].getTypeCodeE(), this.shapes[i].getShadowIndex(), this.pageId);
                this.savedAttrTable.releaseRefCell(this.shapes[i].getTypeCodeE(), this.savedBorderAttrs[i], 1);
                this.savedArrowAttrs[i] = SheetData2.transferCellOpt(this.attrTable, this.savedAttrTable, this.shapes[i].getTypeCodeD(), this.shapes[i].getThreeDAttrIndex(), this.pageId);
                this.savedAttrTable.releaseRefCell(this.shapes[i].getTypeCodeD(), this.savedArrowAttrs[i], 1);
                this.savedStyleAttrs[i] = SheetData2.transferCellOpt(this.attrTable, this.savedAttrTable, this.shapes[i].getTypeCodeF(), this.shapes[i].getAutoShapeIndex(), this.pageId);
                this.savedAttrTable.releaseRefCell(this.shapes[i].getTypeCodeF(), this.savedStyleAttrs[i], 1);
            }
            if(this.mode == 2 || this.mode == -1 || this.mode == 10) {
                if(this.shapes[i].getOthers() != null) {
                    short[] othersArray = this.shapes[i].getOthers();
                    this.savedExtras[i] = CellOps.cloneEntriesByOwner(shapes[i].getOthers(), this.page, this.model, this.pageId).clone();
                    for(int k = 0; k < othersArray.length; k += 3) {
                        if(othersArray[k] == 16429) {
                            int ref = CellOps.packCellRef(othersArray[k + 1], othersArray[k + 2]);
                            CellOps.setIntEntry(this.savedExtras[i], k + 1, ref);
                            break;
                        }
                    }
                } else {
                    this.savedExtras[i] = null;
                }
                this.savedFlags[i] = this.shapes[i].getCellIndexC();
            }
        }            
        // After the swap, page and attrTable name the side stores, while savedPage and
        // savedAttrTable name the live ones. Every move below therefore reads from the side model
        // and writes into the live document.
        SheetData2 sh = this.attrTable;
        this.attrTable = this.savedAttrTable;
        this.savedAttrTable = sh;
        AuxSheet pd = this.page;
        this.page = this.savedPage;
        this.savedPage = pd;
        // Collects the roots of linked text chains, each once, for a single alignment refresh
        // after the loop.
        Vector<ShapeObject>    group = null;
        
        for(int i = 0; i < this.shapes.length; ++i) {
            // The flip states from before anything is restored. They are compared after setBounds
            // to decide which axes to flip.
            boolean flag1 = this.shapes[i].hasSharedAttrFlag();
            boolean mirror = this.shapes[i].isFlipVertical();
            if(mode == 2 || mode == -1 || mode == 10) {                
                // Moves the owned cells of the stored extras from the side sheet back into the
                // live one and sets the result as the shape's extras.
                this.shapes[i].setOthers(CellOps.moveEntryRange(this.extras[i], this.page, this.savedPage, this.pageId, this.pageId));
                this.shapes[i].setOthers16031(this.savedFlags[i]);
                this.shapes[i].setGroupFlag2(true);
            }
            if(this.mode == 0 || this.mode == -1 || this.mode == 3 || this.mode == 7 || this.mode == 9 || this.mode == 8 || this.mode == 10) {
                // When type code B equals 201326602, the entry is rewritten in place at the
                // shape's current index in the live table, using the side table's cell array.
                // Otherwise it is transferred and gets an index from the transfer. All seven
                // attributes below test type code B for this choice.
                int n1 = shapes[i].getTypeCodeB() == 201326602 ? this.savedAttrTable.storeCell(201326602, shapes[i].getSharedAttrIndex(), this.attrTable.cellArray(201326602, this.fillAttrs[i])) : SheetData2.transferCellIdx(this.attrTable, this.savedAttrTable, this.shapes[i].getTypeCodeA(), this.fillAttrs[i], this.pageId, this.pageId);
                this.shapes[i].setSharedAttr(n1);
                n1 = this.shapes[i].getTypeCodeB() == 201326602 ? this.savedAttrTable.storeCell(201326602, this.shapes[i].getSolidIndex(), this.attrTable.cellArray(201326602, this.lineAttrs[i])) : SheetData2.transferCellIdx(this.attrTable, this.savedAttrTable, this.shapes[i].getTypeCodeB(), this.lineAttrs[i], this.pageId, this.pageId);
                this.shapes[i].setFlagRange(n1);
                // A shape that is being edited gets its editor background recoloured from the
                // attributes just restored.
                if(this.shapes[i].isEditing()){
                    Color color = EditHelper.resolveColor(this.shapes[i]);
                    if(this.shapes[i].getContent().getEditor() != null) {
                        this.shapes[i].getContent().getEditor().setBackgroundColor(color.getRGB());
                    }
                }
                n1 = this.shapes[i].getTypeCodeB() == 201326602 ? this.savedAttrTable.storeCell(201326602, this.shapes[i].getFillIndex(), this.attrTable.cellArray(201326602, this.shadowAttrs[i])) : SheetData2.transferCellIdx(this.attrTable, this.savedAttrTable, this.shapes[i].getTypeCodeC(), this.shadowAttrs[i], this.pageId, this.pageId);
                this.shapes[i].setAlignment(n1);
                this.shapes[i].getGeometry().setGeometryDirty(true);
                n1 = this.shapes[i].getTypeCodeB() == 201326602 ? this.savedAttrTable.storeCell(201326602, this.shapes[i].getThreeDIndex(), this.attrTable.cellArray(201326602, this.textAttrs[i])) : SheetData2.transferCellIdx(this.attrTable, this.savedAttrTable, this.shapes[i].getTypeCodeB(), this.textAttrs[i], this.pageId, this.pageId);
                this.shapes[i].setVerticalOffset(n1);
                this.shapes[i].getFillBrushCache().invalidate();
                n1 = this.shapes[i].getTypeCodeB() == 201326602 ? this.savedAttrTable.storeCell(201326602, this.shapes[i].getShadowIndex(), this.attrTable.cellArray(201326602, this.borderAttrs[i])) : SheetData2.transferCellIdx(this.attrTable, this.savedAttrTable, this.shapes[i].getTypeCodeE(), this.borderAttrs[i], this.pageId, this.pageId);
                this.shapes[i].setAngleAttr(n1, false);
                n1 = this.shapes[i].getTypeCodeB() == 201326602 ? this.savedAttrTable.storeCell(201326602, this.shapes[i].getThreeDAttrIndex(), this.attrTable.cellArray(201326602, this.arrowAttrs[i])) : SheetData2.transferCellIdx(this.attrTable, this.savedAttrTable, this.shapes[i].getTypeCodeD(), this.arrowAttrs[i], this.pageId, this.pageId);
                this.shapes[i].setFlagValue(n1);
                n1 = this.shapes[i].getTypeCodeB() == 201326602 ? this.savedAttrTable.storeCell(201326602, this.shapes[i].getAutoShapeIndex(), this.attrTable.cellArray(201326602, this.styleAttrs[i])) : SheetData2.transferCellIdx(this.attrTable, this.savedAttrTable, this.shapes[i].getTypeCodeF(), this.styleAttrs[i], this.pageId, this.pageId);
                this.shapes[i].setShadowAttr(n1, false);
                // Layout mode 2 is set here. For modes that also restore the column reference, the
                // geometry step below overwrites it with 0.
                this.shapes[i].setBit31(true);
                this.shapes[i].setLayoutMode(2);
            }
            if(mode == 1 || mode == -1 || mode == 3 || mode == 7 || mode == 9 || mode == 8 || mode == 4 || mode == 6 || mode == 5 || mode == 10) {
                if(this.mode != 4 && this.mode != 5 && this.mode != 7 && this.mode != 8) {                    
                    // Returns the parked column-reference cell from the side sheet to the live one
                    // and stores the resulting index through setXOrder.
                    int n1 = CellOps.moveCellBetweenSheets(this.page, 26, this.leftConns[i], this.savedPage, 26, this.shapes[i].getColumnRef(), this.pageId, this.pageId);
                    this.shapes[i].setXOrder(n1);
                    this.shapes[i].setLayoutMode(0);
                    this.shapes[i].clearFlags();
                    SheetData2 document = this.shapes[i].getDocument2();
                    int n2 = this.shapes[i].getTypeCodeB();
                    int n3 = this.shapes[i].getSolidIndex();
                    // A solid fill with fill mode 0 and tile mode 5 also has its shadow style
                    // invalidated.
                    if(ShapeFillKit.isFillSolid(document, n2, n3) && ShapeFillKit.getFillMode(document, n2, n3) == 0 && ShapeFillKit.getFillTileMode(document, n2, n3) == 5) {
                        this.shapes[i].getShadowStyle().invalidate();
                    }
                    this.shapes[i].getGeometry().setGeometryDirty(true);
                }
                this.shapes[i].setLevel(this.ids[i]);
                this.shapes[i].setName(this.names[i]);
                this.shapes[i].setAnchor(this.bounds[i]);
                // Group relayout is suppressed (Alignment's switch) while bounds and flips are
                // applied, then put back to its previous state.
                boolean flag = Alignment.isSuppressUpdates();
                Alignment.setSuppressUpdates(true);
                if(skipEvents && this.shapes[i] instanceof ShapeGroup) {
                    ((ShapeGroup)this.shapes[i]).setSuppressUpdates(true);
                }
                // Bounds are rewritten only for modes 4, 5, 7, 8, 9 and 10, for isGrouped3 shapes,
                // or when the layout mode is not 0. Modes -1, 1, 3 and 6 have just set layout mode
                // 0 in the column-reference step, so in those modes only isGrouped3 shapes get
                // their bounds back. setLocked2 and setBit27 bracket the call.
                if(this.mode == 4 || this.mode == 5 || this.mode == 7 || this.mode == 8 || this.mode == 9 || this.mode == 10 || this.shapes[i].isGrouped3() || this.shapes[i].getLayoutMode() != 0) {
                    this.shapes[i].setLocked2(false);
                    this.shapes[i].setBit27(true);
                    this.shapes[i].setBounds(this.xs[i], this.ys[i], this.widths[i], this.heights[i]);
                    this.shapes[i].setBit27(false);
                }
                // Flips only the axes whose state changed across the restore. Example: if only
                // isFlipVertical went from false to true, flip is called with false and true.
                if(this.shapes[i].isTypeTwentyTwo()) {
                    boolean svgX = flag1 != this.shapes[i].hasSharedAttrFlag();
                    boolean svgY = mirror != this.shapes[i].isFlipVertical();
                    ShapeFlipper.flip(this.shapes[i], svgX, svgY);
                }                
                this.shapes[i].setLocked2(true);
                if(skipEvents && this.shapes[i] instanceof ShapeGroup) {
                    ((ShapeGroup)this.shapes[i]).setSuppressUpdates(false);
                }
                // Puts the suppress switch back to the value read before this shape, not simply to
                // false.
                Alignment.setSuppressUpdates(flag);
                this.shapes[i].setHideState((byte)1);
                this.shapes[i].setColIndex(this.types[i]);
                this.shapes[i].applyAttrIndex(this.subtypes[i]);
                this.shapes[i].setWrapMode((byte)this.levels[i]);
                if(this.mode != 4 && this.mode != 6 && this.mode != 7 && this.mode != 9 && this.mode != 10) {
                    // Returns the parked row-reference cell to the live sheet, and the shape's
                    // content is pointed back at the shape.
                    int n1 = CellOps.moveCellBetweenSheets(this.page, 48, this.rightConns[i], this.savedPage, 48, this.shapes[i].getRowRef(), this.pageId, this.pageId);
                    this.shapes[i].setTypeCode(n1);
                    emo.draw.shape.ObjectEditor obj = this.shapes[i].getContent();
                    if(obj != null) {
                        ((emo.draw.shape.ObjectEditor)obj).setSolidObject(this.shapes[i]);
                    }
                }
            }
            // The shape is enabled only around refreshView.
            this.shapes[i].setEnabled(true);
            this.shapes[i].refreshView(this.owner);
            this.shapes[i].setEnabled(false);
            ShapeAttachHelper.attachShape(this.shapes[i]);
            emo.draw.shape.ObjectEditor editor = this.shapes[i].getContent();
            // With syncEditors set, a text shape in wrap mode 1 that is part of a linked chain
            // only updates its paragraph alignment here, and its chain root is queued once. Any
            // other text shape has its alignment refreshed and is laid out immediately in object
            // mode 2.
            if(this.syncEditors && editor != null && editor instanceof ShapeTextObject) {
                if(this.shapes[i].getWrapMode() == 1 && NodeChain.isLinked(this.shapes[i])) {
                    if(group == null)
                        group = new Vector<ShapeObject>();
                    ((ShapeTextObject)editor).updateParagraphAlignment(false);
                    ShapeObject so = NodeChain.getRoot(this.shapes[i]);
                    if(!group.contains(so))
                        group.add(so);
                } else {
                    ((ShapeTextObject)editor).refreshAlignment();
                    LayoutUpdater.layoutObjectMode(this.shapes[i], this.owner.getView(), 2);
                }
            }
            // Starts from the enclosing connector group when findConnector returns one, otherwise
            // from the shape itself.
            ShapeObject so = Alignment.findConnector(this.shapes[i]);
            if(so == null)
                so = this.shapes[i];
            // Marked changed with its members (as ShapeEditor marks a moved shape), and a point
            // edit under way ends: the restored geometry has other vertices.
            SelectionHandles.applyFlagRecursive(so, true);
            SelectionHandles.setEditState(false, null, null, false);
        }
        // Each chain root is refreshed once, even when several of its linked shapes were restored.
        if(group != null) {
            for(int i = 0; i < group.size(); ++i) {
                if(((ShapeObject)group.get(i)).getContent() instanceof ShapeTextObject) {
                    ((ShapeTextObject)((ShapeObject)group.get(i)).getContent()).refreshAlignment();
                }
            }
        }
        // Runs as a second pass after every shape is restored. Enclosing connector groups get
        // setNoOp(true), and shapes without a cell target are detached through EditHelper.
        for(int i = 0; i < this.shapes.length; ++i) {
            if(this.shapes[i] != null) {
                RotatableGroup group1 = Alignment.findConnector(this.shapes[i]);
                if(group1 != null) {
                    group1.setNoOp(true);
                }
                if(this.shapes[i].getCellTargetShape() == null) {
                    EditHelper.detachShape(this.shapes[i]);
                }
            }
        }
        // The saved live state becomes the current snapshot, so the next undo or redo restores
        // what the shapes held before this call. Example: after undo, these arrays hold the
        // pre-undo values that redo will put back.
        for(int i = 0; i < this.shapes.length; ++i) {
            if(this.mode == 0 || this.mode == -1 || this.mode == 3 || this.mode == 7 || this.mode == 9 || this.mode == 8 || this.mode == 10) {
                this.fillAttrs[i] = this.savedFillAttrs[i];
                this.lineAttrs[i] = this.savedLineAttrs[i];
                this.shadowAttrs[i] = this.savedShadowAttrs[i];
                this.textAttrs[i] = this.savedTextAttrs[i];
                this.borderAttrs[i] = this.savedBorderAttrs[i];
                this.arrowAttrs[i] = this.savedArrowAttrs[i];
                this.styleAttrs[i] = this.savedStyleAttrs[i];
            }
            if(this.mode == 2 || this.mode == -1 || this.mode == 10) {
                // Only the outer array is cloned, and the same value is assigned on every pass of
                // the loop.
                this.extras = this.savedExtras.clone();
            }
            if(this.mode == 1 || this.mode == -1 || this.mode == 3 || this.mode == 7 || this.mode == 9 || this.mode == 8 || this.mode == 4 || this.mode == 6 || this.mode == 5 || this.mode == 10) {
                this.ids[i] = this.savedIds[i];
                this.names[i] = this.savedNames[i];
                this.widths[i] = this.savedWidths[i];
                this.heights[i] = this.savedHeights[i];
                this.xs[i] = this.savedXs[i];
                this.ys[i] = this.savedYs[i];
                this.bounds[i] = this.savedBounds[i];
                this.types[i] = this.savedTypes[i];
                this.subtypes[i] = this.savedSubtypes[i];
                this.levels[i] = this.savedLevels[i];
                if(this.mode != 4 && this.mode != 5 && this.mode != 7 && this.mode != 8)
                    this.leftConns[i] = this.savedLeftConns[i];
                if(this.mode != 4 && this.mode != 6 && this.mode != 7 && this.mode != 9 && this.mode != 10)
                    this.rightConns[i] = this.savedRightConns[i];
            }
            // Edge-type shapes call reconnect on their ElbowConnector geometry once the rest of
            // the restore is done.
            if(ShapeFillPainter.isEdgeType(this.shapes[i].getType())) {
                ((ElbowConnector)this.shapes[i].getGeometry()).reconnect(this.shapes[i]);
            }
        }
        if(this.owner != null && this.owner.getView() != null) {
            EditorView view = this.owner.getView();
            view.resetEditorBounds();
            view.changeEditorBackground();
            // Only the first shape's wrap mode decides whether the holders of the whole array are
            // updated.
            if(this.syncEditors && this.shapes[0].getWrapMode() == 2) {
                this.owner.updateHolder(this.shapes, 8);
            }
            if(this.fireEvent) {
                // The event is flagged with the whole shape array and false.
                this.owner.fireStateChangeEvent(SelectionEvent.createFlagged(view, this.shapes, false));
            }
        }
        // Cleared only here, after the view refresh and any event.
        EditHelper.updating = false;
    }

    /**
     * Redo takes the same path as undo, because applyState exchanges the current and saved
     * snapshots. Nothing changes when BaseEdit refuses the step.
     */
    @Override
    public boolean redo() {
        if(!super.redo())
            return false;
        applyState();
        return true;
    }

    /**
     * When BaseEdit accepts the step, the snapshot taken at construction, or left by the last
     * redo, is applied.
     */
    @Override
    public boolean undo() {
        if(!super.undo()) {
            return false;
        }
        this.applyState();
        return true;
    }
}
