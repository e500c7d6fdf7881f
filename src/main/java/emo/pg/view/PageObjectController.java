/*
 * Controls the objects on the slide being edited: it places new media, chart, organization-chart
 * and word-art shapes, deletes and reorders them, and moves slide-level changes out to the slides
 * that use a master or layout. Alongside the shapes, each page keeps container cells in its
 * MergeManager, as a row object and as merge rows, keyed by object kind. Most methods therefore
 * edit those cells too: they take a row/column index snapshot in a ShapeStateEdit before and after
 * a change and group the edits in a CompoundEdit, which is fired through the model or returned to
 * the caller. After a change a PresentationEvent goes out, with code 200 after additions, 201
 * after deletion and 203 after reordering, and the selection state is synchronised through
 * synchronizeState. The controller registers itself with the model when built, and dispose clears
 * that link.
 */
package emo.pg.view;

import android.view.View;

import com.android.java.awt.Dimension;
import com.android.java.awt.Rectangle;
import com.android.java.awt.geom.AffineTransform;

import emo.chart.axis.ChartActions;
import emo.chart.axis.ChartRenderer;
import emo.chart.axis.ChartUtils;
import emo.chart.axis.ChartView;
import emo.chart.axis.ReflectUtil;
import emo.clipboard.ClipItem;
import emo.file.storage.DocumentHandler;
import emo.unit.UnitUtil;
import emo.sheet.AuxSheet;
import emo.sheet.CellOps;
import emo.sheet.SheetData2;
import emo.sheet.SheetContext;
import emo.sheet.undo.CompoundEdit;
import emo.sheet.undo.UndoableEdit;
import emo.image.ImageToFile;
import emo.hit.EditView;
import emo.hit.SelectionEvent;
import emo.i.effects.ShadowAttr;
import emo.i.effects.ShapeFillKit;
import emo.i.effects.SpacingAttr;
import app.text.warp.Alignment;
import emo.hit.editor.ObjectEditor;
import app.text.warp.ShapeAttributeUndo;
import app.text.warp.GeometryUtil;
import app.text.warp.ShapeEditor.GroupingEdit;
import emo.shape.CurvePath;
import emo.shape.BaseShape;
import emo.draw.shape.ShapeGroup;
import emo.draw.shape.ShapeObject;
import emo.pg.render.AnimatedShape;
import emo.pg.render.CellAttribute;
import emo.pg.render.MediaElement;
import emo.pg.render.SlideThumbnail;
import emo.pg.clipboard.ClipboardHelper;
import emo.pg.clipboard.LayoutGroup;
import emo.pg.clipboard.PasteHelper;
import emo.pg.event.PresentationEvent;
import emo.pg.data.PresentationModel;
import emo.pg.data.PresentationUtil;
import emo.pg.layout2.GroupShape;
import emo.pg.layout2.ImageShape;
import emo.pg.layout2.MergeManager;
import emo.pg.layout2.MergeRowObject;
import emo.pg.layout2.SlideLayout;
import emo.pg.layout2.Table;
import emo.pg.layout.ContentTypes;
import emo.pg.layout.LayoutUpdater;
import emo.pg.layout.SlideLayoutUtils;
import emo.pg.layout.TextLayoutUtils;
import emo.pg.undo.DocumentUndoManager;
import emo.pg.undo.MediaObjectEdit;
import emo.pg.undo.OrderEdit;
import emo.pg.undo.PictureEdit;
import emo.pg.undo.ShapeStateEdit;
import emo.dialog.ErrorDialog;
import emo.resource.comment.ResourceIds;
import emo.resource.text.presentation.ResourceStrings;
import emo.resource.text.presentation.StringResources;
import emo.ss.view.EmbedTable;
import emo.ss.model.WorkBook;
import emo.text.style2.DocElement;
import emo.text.style2.UndoEditEvent;
import emo.text.layout.TextRun;
import emo.text.handler.WpEditView;
import emo.wp.layout.FlowLayoutBlock;
import emo.wp.layout.TextLayout;
import emo.wp.action.ShapeTextObject;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Vector;

import unnamed.Bounds;

/**
 * Extends the shared ObjectEditor with slide-specific behaviour. As a PropertyChangeListener it
 * receives events from media elements in propertyChange, which creates or updates their holder
 * shapes and then routes them to insertObject or insertFormattedObject.
 */
public final class PageObjectController extends ObjectEditor implements
        PropertyChangeListener, emo.draw.shape.ChangeListener {
    /**
     * Chart workbook created on the first insertChartShape call that finds no stored holder, then
     * reused for every later chart built from data; insertChartFromTemplate always creates its own
     * instead.
     */
    private EmbedTable cachedChart;
    /**
     * Line indexes that detachObjects2 reads to choose between linking selected lines (non-null)
     * and splitting whole objects (null), and that getSelectedCellIndexes hands out once when
     * useCachedIndexes is set.
     */
    private int[] pendingIndexes;
    /**
     * anchorX and anchorY give the top-left corner that insertObject and insertFormattedObject use
     * while hasAnchor is true, in place of centring the new shape on the page.
     */
    private float anchorX;
    private float anchorY;
    /**
     * Chart holder shapes indexed by the chart shape's kind; gaps below a kind are filled with
     * null so that get(kind) lines up, and insertChartShape reuses a non-null slot instead of
     * building a new chart.
     */
    private ArrayList<ShapeObject> chartObjects = new ArrayList<ShapeObject>();
    /**
     * The same model passed to the constructor, kept with its presentation type; dispose sets it
     * to null, and getActiveCellSheet then falls back to the inherited model field.
     */
    private PresentationModel pageModel;
    /**
     * Returned as-is by isSuppressed.
     */
    private boolean suppressed;
    private boolean hasAnchor;
    /**
     * While true, insertObject takes the no-prompt path and insertFormattedObject treats the
     * prompt answer as 0; both set it back to false once they have added their container cells.
     */
    private boolean pendingInsert;
    /**
     * One-shot flag: insertObject consumes it on its next prompting call, skips the dialog that
     * time and takes the merge-cell path as if the answer were -1.
     */
    private boolean skipFirstPrompt;
    /**
     * One-shot flag: the next getSelectedCellIndexes call returns pendingIndexes instead of
     * reading the text selection, and clears this flag.
     */
    private boolean useCachedIndexes;

    /**
     * The parent constructor runs first, then the model is given this controller and registered,
     * so the model already knows its controller before any later call on either side.
     */
    public PageObjectController(PresentationModel presentationModel) {
        super(presentationModel);
        this.pageModel = presentationModel;
        presentationModel.setPageObjectController(this);
        registerModel(presentationModel);
    }

    /**
     * 计算指定文本对象中某一行所在的矩形区域
     *
     * @param holder 文本对象的持有者
     * @param row    行索引值
     */
    private Rectangle computeBounds(ShapeObject holder, int row) {
        // Works out the on-screen rectangle of one text line: it starts from the render frame
        // moved by the density-scaled left and top margins, walks the line list to the requested
        // row, and offsets that line's own bounds by the node position. For example, a frame at x
        // 100 with a scaled left margin of 8 and a node at x 4 gives x 112. The walk does not stop
        // at the end of the list, so row must be below the number of lines. The result is null
        // when the holder has no text content.
        Bounds ret = holder.getRenderFrame();

        // The content must be a ShapeTextObject or null; any other content type fails this cast.
        ShapeTextObject imgobj = (ShapeTextObject) holder.getContent();

        // Taken before the text is checked because its centre is the pivot for the rotation step
        // below.
        Rectangle imgBounds = getObjectBounds(holder);

        if (imgobj != null) {
            SheetData2 sheet = holder.getDocument2();
            int index = holder.getTypeCodeF();
            int autoShapeLevel = holder.getAutoShapeIndex();

            double startX = ret.getX()
                    + TextLayout.scaleByDensity(SpacingAttr.getMarginLeft(sheet, index, autoShapeLevel));
            double y = ret.getY();
            double startY = TextLayout.scaleByDensity(SpacingAttr.getMarginTop(sheet, index, autoShapeLevel)) + y;

            // The layout block goes to getBounds5 for the line's own rectangle, while the line
            // node chain is read from the first node of a second ensureEditState call.
            FlowLayoutBlock ret2 = imgobj.ensureEditState(); //获取文本块
            TextRun node = TextLayoutUtils.getNodeAt(imgobj.ensureEditState(), 0);
            int sled = imgobj.getTextDirection();
            // Steps along the linked line nodes one per row, so row 0 uses the first node and row
            // 2 the third.
            for (int k = 0; k < row; k++) {
                node = node.getNext();
            }
            int x = (int) (startX + node.getX());
            int top = (int) (startY + node.getY());

            // This rectangle is relative to the text start; the branch below decides whether its
            // own x and y are kept as an offset.
            Rectangle refRect = TextLayoutUtils.getBounds5(holder, ret2, row).getBounds();
            if (refRect != null) {
                // Direction 0 adds the rectangle's own position to the node position; any other
                // direction keeps only the node position and the rectangle's size.
                if (sled == 0) {
                    refRect.setFrame(x + refRect.x, refRect.y + top, refRect.width, refRect.height);
                } else {
                    refRect.setFrame(x, top, refRect.width, refRect.height);
                }

                // Only when the shape is turned and its text is set to rotate with it is the line
                // box turned, in degrees converted to radians, about the centre of the whole
                // object's bounds; e.g. 90 becomes pi/2. The result is the axis-aligned box around
                // the turned rectangle.
                double angle = holder.getTotalRotation();
                if (angle != 0.0 && SpacingAttr.isTextRotated(holder.getDocument2(), holder.getTypeCodeF(),
                        holder.getAutoShapeIndex())) {
                    refRect = AffineTransform.getRotateInstance(angle * Math.PI
                            / 180.0, imgBounds.getCenterX(), imgBounds.getCenterY()).createTransformedShape(refRect)
                            .getBounds();
                }

                return refRect;
            }
        }
        return null;
    }

    /**
     * 从页面中查找与指定对象在位置上对应的对象
     *
     * @param ele  要进行查找的对象
     * @param page 要在其中查找的页面
     * @param from 同步掩码
     */
    private ShapeObject findLinkedObject(ShapeObject ele, Table page, int from) {
        // Maps an object on a master or layout to the element on another page that follows it,
        // chosen by the source's small value: 1 gives the title cell and 2 the primary cell (the
        // page is then cast to SlideLayout), 3 and 10 give elements 15 and 16 only on pages whose
        // owner element index is 0, 4 gives element 11 and 5 element 12. Any other value returns
        // null.
        ShapeObject ret2 = null;
        int smallValue = ele.getSmallValue();
        // Title and primary cells are skipped on pages with owner index 0 when bit 1 of the mask
        // is set; e.g. from = 3 with owner index 0 returns null for value 1, while owner index 2
        // returns the title cell.
        if (smallValue == 1) {// 标题
            if (page.getOwnerElementIndex() == 0 && (from & 1) != 0) {
                return ret2;
            }
            ret2 = ((SlideLayout) page).findTitleCell();
        } else if (smallValue == 2) {// 正文
            if (page.getOwnerElementIndex() == 0 && (from & 1) != 0) {
                return ret2;
            }
            ret2 = ((SlideLayout) page).findPrimaryCell();
        }

        // A separate chain; values 1 and 2 match none of its tests, so the cell found above is
        // kept.
        if (smallValue == 3) {
            if (page.getOwnerElementIndex() == 0) {
                ret2 = page.getElementAt(15);
            }
        } else if (smallValue == 10) {
            if (page.getOwnerElementIndex() == 0) {
                ret2 = page.getElementAt(16);
            }
        } else if (smallValue == 4) {
            ret2 = page.getElementAt(11);
        } else if (smallValue == 5) {
            ret2 = page.getElementAt(12);
        }
        return ret2;
    }

    /**
     * Used by addObjectsWithUndo on table-type pages before an object is appended: when the page
     * already holds a cell of the object's type and span index, the object's other16021 value is
     * reset to -1.
     */
    void resetLinkedIndex(SlideLayout page, ShapeObject dstText) {
        int smallValue = dstText.getSmallValue();
        if (PresentationUtil.isValidShapeType(smallValue)
                && page.findCell(smallValue, dstText.getSpanIndex()) != null) {
            dstText.setOther16021(-1);
        }
    }

    /**
     * 插入新对象，设置起始位置，加入文档，设置相应属性
     *
     * @param holder 新插入的对象
     */
    private void insertObject(ShapeObject holder) {
        // No prompt is shown while pendingInsert is set; in that case the media content's loop
        // flag alone picks the container path further down.
        boolean prompt = !pendingInsert;

        // Fixed 32 by 32 size; the aspect ratio below is 32/32 = 1, so any shrink keeps the shape
        // square.
        double width = 32.0;
        double height = 32.0;
        // With an anchor, the shape is placed at the anchor corner and the page size is not read.
        if (this.hasAnchor) {
            holder.setBounds(anchorX, anchorY, (float) (32.0 + anchorX),
                    (float) (32.0 + anchorY));
        } else {
            // Centres on the fitted page; e.g. a 960 by 540 page gives startX (960 - 32) / 2 = 464
            // and startY 254, so bounds run from (464, 254) to (496, 286).
            Dimension srcDim = pageModel.getPageDimensionFitted();

            double startX = (srcDim.width - 32.0) / 2.0;
            double ratio = 32.0 / 32.0;

            // On a page 32 wide or narrower the shape instead takes the width minus 40 on each
            // side; e.g. width 20 gives startX 40 and width -60.
            if (startX <= 0.0) {
                startX = 40.0;
                width = srcDim.width - 80;
                height = width / ratio;
            }
            double startY = (srcDim.height - height) / 2.0;

            // Same rule for height: a 30 px margin top and bottom, and the width is then set from
            // the height by the ratio.
            if (startY <= 0.0) {
                startY = 30.0;
                height = srcDim.height - 60;
                width = height * ratio;
            }
            holder.setBounds((float) startX, (float) startY,
                    (float) (startX + width), (float) (startY + height));
        }

        // The model's add edit goes first into every group built below, so undoing the group also
        // takes out the shape.
        UndoableEdit e1 = pageModel.addObject(holder);
        this.select(holder, true, false);
        CompoundEdit group = null;

        // Container cell for the new shape, created with type 4 and id 0 and tied to the shape by
        // its kind; the branches below fill in the loop mode and where the cell lives.
        AnimatedShape row = new AnimatedShape(pageModel.getCurrentPage().getSheet());
        row.setTypeAndId(4, 0);
        row.setTimeShift(holder.getKind());

        // Container store of the current page; the new cell goes either into its row object or
        // into a merge row.
        MergeManager cell_store = pageModel.getCurrentPage().getLockHelper();

        // The prompt path: answer 0 puts the cell in the row object, any other answer, including
        // -1 from the skipped prompt, makes a merge entry for the shape.
        if (prompt) {
            int response;
            if (!this.pendingInsert) {
                // 防止新插入图片时出现两次弹出提示对话框的问题
                if (this.skipFirstPrompt) {
                    // The flag is consumed here, so only the next prompting call skips the dialog.
                    this.skipFirstPrompt = false;
                    response = -1;
                } else {
                    response = ErrorDialog.showMessage("");
                }
            } else {
                response = 0;
            }
            // Answer 0: a ShapeStateEdit with kind 1 records the row and column indexes before and
            // after the cell is added, so undo and redo can restore either list.
            if (response == 0) {
                MergeRowObject rowObject = cell_store.getOrCreateRowObject();

                ShapeStateEdit edit = new ShapeStateEdit(cell_store, pageModel, 1);
                edit.setUndoIndexes(rowObject.getRowIndexes(), rowObject.getColumnIndexes());
                row.setLoop(2);
                rowObject.addCell(holder.getKind(), row);
                edit.setRedoIndexes(rowObject.getRowIndexes(), rowObject.getColumnIndexes());
                if (group == null) {
                    group = new CompoundEdit();
                    group.addEdit(e1);
                }
                group.addEdit(edit);
            } else {
                // Other answers: loop 0, the direction set to the shape's own kind, and the edit
                // that getMergeForCell returns.
                row.setLoop(0);
                row.setDirection(holder.getKind());
                if (group == null) {
                    group = new CompoundEdit();
                    group.addEdit(e1);
                }
                group.addEdit(cell_store.getMergeForCell(holder.getKind(), row));
            }
            // Cleared after every prompt-path insert.
            pendingInsert = false;
        } else if (((MediaElement) holder.getContent()).isLoop()) {
            MergeRowObject rowObject = cell_store.getOrCreateRowObject();

            ShapeStateEdit edit = new ShapeStateEdit(cell_store, pageModel, 1);
            edit.setUndoIndexes(rowObject.getRowIndexes(), rowObject.getColumnIndexes());
            row.setLoop(2);
            rowObject.addCell(holder.getKind(), row);
            edit.setRedoIndexes(rowObject.getRowIndexes(), rowObject.getColumnIndexes());
            if (group == null) {
                group = new CompoundEdit();
                group.addEdit(e1);
            }
            group.addEdit(edit);
        } else {
            row.setLoop(0);
            row.setDirection(holder.getKind());
            if (group == null) {
                group = new CompoundEdit();
                group.addEdit(e1);
            }
            group.addEdit(cell_store.getMergeForCell(holder.getKind(), row));
        }
        // Each of the three branches above creates the group, so the grouped edit is what reaches
        // the model here.
        if (group != null) {
            // The group is ended before it is handed to the model, so later edits do not join it.
            group.end();
            pageModel.fireUndoableEditUpdate(group, StringResources.INSERT_OBJECT);
        } else {
            pageModel.fireUndoableEditUpdate(e1, StringResources.INSERT_OBJECT);
        }
        // Event code 200 is what every insert path in this class raises after adding shapes; the
        // selection state is then refreshed for the new holder.
        PresentationEvent evt = new PresentationEvent(pageModel.getCurrentPage(), 200, holder);
        pageModel.fireEvent(evt);
        this.synchronizeState(holder);
    }

    private void insertFormattedObject(ShapeObject holder) {
        // Places a media shape at its own basic size instead of the fixed 32 by 32, keeping its
        // aspect ratio when it does not fit. The loop flag decides whether container cells are
        // made at all.
        MediaElement content = (MediaElement) holder.getContent();
        boolean embed = content.isLoop();

        // Example: 1200 by 900 media on a 960 by 540 page gives startX -120, so x becomes 40,
        // width 880 and height 880 / (4/3) = 660; startY is then -60, so y becomes 30, height 480
        // and width 640, which gives bounds (40, 30) to (680, 510).
        double width = content.getBasicWidth();
        double height = content.getBasicHeight();

        // With an anchor the basic size is used unscaled, even when it runs past the page.
        if (hasAnchor) {
            holder.setBounds(anchorX, anchorY, (float) (width + anchorX),
                    (float) (height + anchorY));
        } else {
            Dimension srcDim = pageModel.getPageDimensionFitted();
            // Ratio is width over height, so a zero basic height would make it infinite.
            double startX = (srcDim.width - width) / 2.0;
            double ratio = width / height;

            if (startX <= 0.0) {
                startX = 40.0;
                width = srcDim.width - 80;
                height = width / ratio;
            }
            double startY = (srcDim.height - height) / 2.0;

            if (startY <= 0.0) {
                startY = 30.0;
                height = srcDim.height - 60;
                width = height * ratio;
            }

            holder.setBounds((float) startX, (float) startY, (float) (startX + width),
                    (float) (startY + height));
        }
        // Added and selected before the container decision, so the shape stays on the page
        // whatever path follows.
        UndoableEdit e1 = pageModel.addObject(holder);
        CompoundEdit group = null;
        this.select(holder, true, false);

        // When MediaElement reports it can play, only the add edit is fired and a message is
        // shown; no container cells are made and no event or state update follows.
        if (MediaElement.isPlayable()) {
            pageModel.fireUndoableEditUpdate(e1, StringResources.EDIT_MEDIA);
            ErrorDialog.showMessage("");
        } else {
            // Only looping content gets container cells; otherwise just the add edit is fired
            // under EDIT_MEDIA.
            if (embed) {
                // pendingInsert set means no dialog and an answer of 0, i.e. the row-object cell
                // is always added in that case.
                int response = !pendingInsert ? ErrorDialog.showMessage("") : 0;
                MergeManager cell_store = pageModel.getCurrentPage().getLockHelper();
                if (response == 0) {
                    MergeRowObject rowObject = cell_store.getOrCreateRowObject();
                    ShapeStateEdit edit = new ShapeStateEdit(cell_store, pageModel, 1);
                    edit.setUndoIndexes(rowObject.getRowIndexes(), rowObject.getColumnIndexes());
                    AnimatedShape row = new AnimatedShape(pageModel.getCurrentPage().getSheet());
                    row.setLoop(2);
                    row.setTypeAndId(4, 0);
                    row.setTimeShift(holder.getKind());
                    rowObject.addCell(holder.getKind(), row);
                    edit.setRedoIndexes(rowObject.getRowIndexes(), rowObject.getColumnIndexes());
                    if (group == null) {
                        group = new CompoundEdit();
                        group.addEdit(e1);
                    }
                    group.addEdit(edit);
                }
                // Creates the group when the answer was not 0, so the merge entry below still has
                // the add edit in front of it.
                if (group == null) {
                    group = new CompoundEdit();
                    group.addEdit(e1);
                }
                // Every looping insert also gets a merge entry, with type 4 and id 1, whose
                // direction and time shift both point at the shape's kind, whether or not a row
                // cell was added above.
                AnimatedShape temp = new AnimatedShape(pageModel.getCurrentPage().getSheet());
                temp.setLoop(0);
                temp.setTypeAndId(4, 1);
                temp.setTimeShift(holder.getKind());
                temp.setDirection(holder.getKind());
                group.addEdit(cell_store.getMergeForCell(holder.getKind(), temp));
                // Cleared only on the looping path; a non-looping insert leaves pendingInsert as
                // it was.
                pendingInsert = false;
            }
            // The group exists only on the looping path; non-looping content fires the bare add
            // edit.
            if (group != null) {
                group.end();
                pageModel.fireUndoableEditUpdate(group, StringResources.EDIT_MEDIA);
            } else {
                pageModel.fireUndoableEditUpdate(e1, StringResources.EDIT_MEDIA);
            }

            PresentationEvent evt = new PresentationEvent(pageModel.getCurrentPage(), 200, holder);
            pageModel.fireEvent(evt);
            this.synchronizeState(holder);
        }
    }

    /**
     * Called after a container cell of the object has been removed: when the page's origin row is
     * above 1 and the object is of one of the listed kinds (special, alt, or small value 1, 2, 3
     * or 10), the page origin is reset to (1, -1).
     */
    private void resetPageOrigin(ShapeObject obj) {
        // An origin row of 0 or 1 leaves the page unchanged, whatever the object type.
        if (pageModel.getCurrentPage().getOriginRow() > 1) {
            int smallValue = obj.getSmallValue();
            if (PresentationUtil.isSpecialType(smallValue)
                    || PresentationUtil.isAltType(smallValue) || smallValue == 1
                    || smallValue == 2 || smallValue == 3 || smallValue == 10) {
                pageModel.getCurrentPage().setOrigin(1, -1);
            }
        }
    }

    /**
     * Integer bounding box of the object's cell bounds; computeBounds turns line rectangles about
     * its centre.
     */
    private Rectangle getObjectBounds(ShapeObject obj) {
        obj.setGroupFlag2(true);
        Rectangle rt = obj.getCellBounds().getBounds();
        obj.setGroupFlag2(true);
        return rt;
    }

    /**
     * Unlinks the given objects from the current page's container cells and returns the undo edits
     * as one group. It returns null when there is no page or no object, and otherwise an ended
     * group, which may hold no edits. Row-object cells come first, then merge rows.
     */
    public UndoableEdit detachObjects(ShapeObject[] objs) {
        Table page = pageModel.getCurrentPage();
        if (page == null) {
            return null;
        }
        if (objs == null || objs.length == 0) {
            return null;
        }
        // Collects every ShapeStateEdit and merge edit below; the caller decides when to fire it.
        CompoundEdit component = new CompoundEdit();
        // A page without a container store yields an empty group.
        MergeManager cell_store = pageModel.getCurrentPage().getLockHelper();
        if (cell_store != null) {
            if (cell_store.getRowCount() > 0) {
                MergeRowObject rowObject = null;
                boolean refresh = false;
                // Only the first object's mode is tested, so a mixed selection follows it; mode 20
                // skips both phases.
                if (objs[0].getModeValue() != 20) {
                    int len = objs.length;
                    int[] ids = new int[len];
                    for (int i = 0; i < len; i++) {
                        ids[i] = objs[i].getKind();
                    }
                    // 非文本框对象解除关联时，直接删除行数据，并加入到撤消管理器
                    rowObject = cell_store.getOrCreateRowObject();
                    // One edit with kind 2 is made lazily at the first match, so its undo snapshot
                    // is the index list before any removal.
                    ShapeStateEdit edit = null;
                    // Runs from the last cell to the first so removeRow does not shift cells not
                    // yet visited; e.g. removing cell 3 of 5 leaves cells 0 to 2 where they were.
                    for (int cnt = rowObject.getCellCount() - 1; cnt >= 0; cnt--) {
                        AnimatedShape row = rowObject.getCell(cnt);
                        int kind = rowObject.getRowIndex(cnt);
                        for (int i = 0; i < len; i++) {
                            if (kind == ids[i]) {
                                if (edit == null) {
                                    edit = new ShapeStateEdit(cell_store, pageModel, 2);
                                    edit.setUndoIndexes(rowObject.getRowIndexes(), rowObject.getColumnIndexes());
                                }
                                // -1 unless the object is a placeholder holding text; then it is
                                // the object's line count, compared with the cell's line index in
                                // color index.
                                int linkCnt = -1;
                                if (objs[i].isPlaceholder()
                                        && objs[i].getContent() instanceof ShapeTextObject) {
                                    linkCnt = TextLayoutUtils.getLineCount(objs[i]);
                                }
                                int begin = row.getColorIndex();

                                // A line index within the placeholder's line count (e.g. index 2
                                // with 4 lines) takes this branch; other cells take the else
                                // branch, which also asks the view to redraw.
                                if (begin > -1 && linkCnt >= begin) {
                                    if (row.getType() == 3) {
                                        int sysIndex = row.getTextIndex();
                                        edit.addShape(objs[i].getChildShape(sysIndex));
                                        objs[i].removeChild(sysIndex);
                                    }
                                    cell_store.getOrCreateRowObject().removeRow(cnt);
                                    cell_store.getOrCreateRowObject();
                                    refresh = true;
                                    this.resetPageOrigin(objs[i]);
                                } else {
                                    if (row.getType() == 3) {
                                        int refIndex = row.getTextIndex();
                                        edit.addShape(objs[i].getChildShape(refIndex));
                                        objs[i].removeChild(refIndex);

                                        ((View) getView()).invalidate();
                                    }
                                    this.resetPageOrigin(objs[i]);
                                    rowObject.removeRow(cnt);
                                    refresh = true;
                                }
                            }
                        }
                    }
                    if (edit != null) {
                        edit.setRedoIndexes(rowObject.getRowIndexes(), rowObject.getColumnIndexes());
                        component.addEdit(edit);
                    }
                }
                // One redraw of the row object after all removals, rather than one per removed
                // cell.
                if (refresh) {
                    rowObject.renderCell(rowObject.getSheet().getParent().getCommandManager(),
                            rowObject.getSheet(), cell_store.getRowIndex(), 0, false, 0);
                }
            }

            // 合并单元格中解除关联
            if (cell_store.getMergeData() != null && objs[0].getModeValue() != 20) {
                // Merge rows: element 0 of each merge row is the owner object's kind and the
                // following elements are cell indexes, which is why getCellAt(i, j) pairs with
                // merge[i][j + 1].
                int length = objs.length;
                int[] kid = new int[length];
                for (int i = 0; i < length; i++) {
                    kid[i] = objs[i].getKind();
                }
                int[][] merge = cell_store.getMergeData();
                // Merge rows are walked last to first, as copyMergeRange can change the merge
                // data.
                for (int i = cell_store.getMergeCount() - 1; i >= 0; i--) {
                    int sellCnt = merge[i][0];

                    for (int m = 0; m < length; m++) {
                        // The owner of this merge row is being unlinked, so every cell of the row
                        // is handled.
                        if (sellCnt == kid[m]) {
                            Vector<ShapeObject> linkIds = null;
                            // Starts at length - 2 because element 0 holds the owner kind, so a
                            // row with 3 cells has length 4 and j runs 2, 1, 0.
                            for (int j = merge[i].length - 1 - 1; j >= 0; j--) {
                                AnimatedShape row = cell_store.getCellAt(i, j);
                                // A cell that points at another object is kept: a clone with no
                                // group level moves into the row object, with its own before and
                                // after snapshot.
                                if (sellCnt != row.getDirection()) {
                                    ShapeStateEdit edit = new ShapeStateEdit(cell_store, pageModel, 1);
                                    edit.setUndoIndexes(cell_store.getOrCreateRowObject().getRowIndexes(),
                                            cell_store.getOrCreateRowObject().getColumnIndexes());
                                    AnimatedShape shape = (AnimatedShape) row.clone();
                                    shape.setSheet(page.getSheet());
                                    shape.clearGroupLevel();
                                    cell_store.getOrCreateRowObject().addCell(row.getDirection(), shape);
                                    edit.setRedoIndexes(cell_store.getOrCreateRowObject().getRowIndexes(),
                                            cell_store.getOrCreateRowObject().getColumnIndexes());
                                    component.addEdit(edit);
                                } else if (row.getType() == 3) {
                                    if (linkIds == null) {
                                        linkIds = new Vector<ShapeObject>();
                                    }
                                    ShapeObject sobj = page.findByCellIndex(row.getDirection());
                                    linkIds.add(sobj.getChildShape(row.getTextIndex()));
                                    sobj.removeChild(row.getTextIndex());

                                    ((View) getView()).invalidate();
                                }
                            }
                            // Passes -1 for the whole merge row, where the branch below passes j +
                            // 1 for a single cell; the collected child shapes join that edit.
                            UndoableEdit edit = cell_store.copyMergeRange(sellCnt, i, -1);
                            if (linkIds != null) {
                                int cs = linkIds.size();
                                for (int j = 0; j < cs; j++) {
                                    ((ShapeStateEdit) edit).addShape(linkIds.get(j));
                                }
                            }
                            component.addEdit(edit);
                        } else {
                            // The owner is not being unlinked: only cells whose direction is one
                            // of the unlinked kinds are handled, each with its own copyMergeRange
                            // edit.
                            for (int j = merge[i].length - 1 - 1; j >= 0; j--) {
                                AnimatedShape row = cell_store.getCellAt(i, j);
                                if (row != null && row.getDirection() == kid[m]) {
                                    ShapeObject linkobj;
                                    if (row.getType() == 3) {
                                        ShapeObject sobj = page.findByCellIndex(row.getDirection());
                                        linkobj = sobj.getChildShape(row.getTextIndex());
                                        sobj.removeChild(row.getTextIndex());

                                        ((View) getView()).invalidate();
                                    } else {
                                        linkobj = null;
                                    }

                                    // Gets j + 1 because merge data keeps the owner kind at
                                    // element 0.
                                    UndoableEdit edit = cell_store.copyMergeRange(sellCnt, i, j + 1);
                                    if (linkobj != null) {
                                        ((ShapeStateEdit) edit).addShape(linkobj);
                                    }

                                    component.addEdit(edit);
                                }
                            }
                        }
                    }
                }
            }
        }
        // Ended even when no edit was added, so the caller always gets a closed group once page
        // and objects exist.
        component.end();
        return component;
    }

    public UndoableEdit addObjectsWithUndo(ShapeObject[] objs,
                                           boolean raiseEvent) {
        // Adds the objects directly to the current page as cells and returns an ended group
        // without firing it; the MediaObjectEdit captures the page's cell count before any append,
        // so undo knows where the batch starts.
        if (pageModel.getObjectList() != null) {
            for (int i = 0; i < objs.length; i++) {
                pageModel.getObjectList().add(objs[i]);
            }
        }
        Table page = pageModel.getCurrentPage();
        CompoundEdit edit = new CompoundEdit();
        // Clears the selection before the append so no old shape stays selected next to the new
        // ones.
        this.deSelectAll();
        edit.addEdit(new MediaObjectEdit(page, objs, page.getCellCount()));
        for (int i = 0; i < objs.length; i++) {
            // Only table-type pages get the linked-index reset, and it runs before the cell is
            // appended so findCell sees only shapes already on the page.
            if (page.isTableType()) {
                this.resetLinkedIndex((SlideLayout) page, objs[i]);
            }
            // The cell is added by object id, then the page's format is applied to the object.
            page.appendCell(objs[i].getId());
            page.applyFormat(objs[i]);
        }
        // Shapes are reset once after the whole batch has been appended.
        PresentationUtil.resetShapes(objs);

        // Callers that raise their own event pass false.
        if (raiseEvent) {
            PresentationEvent evt = new PresentationEvent(page, 200, objs);
            pageModel.fireEvent(evt);
        }
        edit.end();
        return edit;
    }

    /**
     * Gives the input focus back to the slide view this controller edits (PresentationView's
     * normal-view focus restore, before the text being edited in it takes the focus again).
     */
    public void restoreFocus() {
        if (getView() instanceof View) {
            ((View) getView()).requestFocus();
        }
    }

    public PresentationModel getPageModel() {
        return this.pageModel;
    }

    /**
     * The slide shape that holds an embedded chart workbook: a rectangle (shape type 1) with the
     * chart as its content, made on the presentation's sheet with this controller as mediator, as
     * the sheet inserts its chart shapes (ChartInserter); the constructor links the content back.
     * The callers size it, switch its fill and line off and mark the chart with it.
     */
    ShapeObject getSolidObject(EmbedTable chart) {
        return new ShapeObject(pageModel.getSheet(), chart, 1, null, this);
    }

    public void insertChartFromTemplate(int index) {
        // Builds a sample chart from a template index, wraps it in a holder shape at 60% of the
        // chart's scaled size at (50, 83), adds it with undo under INSERT_CHART and stores the
        // holder in chartObjects at the chart's kind.
        this.stopAll();
        PresentationView viewPane = pageModel.getViewPane();
        // Focus views 0, 1 and 3 clear the current indexes and move to view 2; view 6 moves to 5;
        // any other view is left as it is.
        if (viewPane.getCurrentFocusView() != 1 && viewPane.getCurrentFocusView() != 3
                && viewPane.getCurrentFocusView() != 0) {
            if (viewPane.getCurrentFocusView() == 6) {
                viewPane.setCurrentFocusView1(5);
            }
        } else {
            pageModel.setCurrentIndexes((int[]) null);
            viewPane.setCurrentFocusView1(2);
        }

        AuxSheet a = pageModel.getSheet();
        // A null result from the reflective factory ends the method with nothing added.
        EmbedTable chart = (EmbedTable) ReflectUtil.newInstance("", a.getParent(), 10, 6, 0.87F);
        if (chart != null) {
            SheetContext sc = a.getParent();
            // Creates a workbook for the sheet context when none exists, then adds a default sheet
            // for the chart data.
            if (sc.getWorkBook() == null) {
                new WorkBook(sc, 1);
            }
            sc.getWorkBook().addDefSheet();
            // A non-null sample chart takes edit focus in the workbook by its kind and starts
            // selected.
            ShapeObject go = ChartUtils.createSampleChart(chart.getSheet(), index);
            if (go != null) {
                chart.setEditingRow(go.getKind());
                go.setSelected(true);
            }
            // The holder has neither fill nor line, so only the chart draws; it is linked back
            // from the chart and marked on the chart shape.
            ShapeObject holder = getSolidObject(chart);
            holder.setBoundsRect(50.0F, 83.0F, chart.getScaledWidth(false) * 0.6F,
                    chart.getScaledHeight(false) * 0.6F);
            chart.setSolidObject(holder);
            holder.setFilled(false);
            holder.setLineVisible(false);
            go.setMarkObject(holder);
            this.select(go, true);

            // The chart shape itself, not the holder, is what goes onto the page and into the undo
            // history.
            UndoableEdit e1 = this.addObject(go);
            pageModel.fireUndoableEditUpdate(e1, ResourceIds.INSERT_CHART);

            this.synchronizeState(go);
            // Empty list: kind 3 gives [null, null, null, holder], so get(3) finds the holder.
            if (chartObjects.size() == 0) {
                int i = 0;
                while (i < go.getKind()) {
                    chartObjects.add(i, null);
                    i++;
                }
                chartObjects.add(i, holder);
            } else if (chartObjects.size() < go.getKind()) {
                int i = chartObjects.size();
                while (i < go.getKind()) {
                    chartObjects.add(i, null);
                    i++;
                }
                chartObjects.add(i, holder);
            } else {
                // Otherwise the holder is inserted at the kind, shifting any entries at or after
                // that index one place up; e.g. size 5 and kind 2 moves the old index 2 to 3.
                chartObjects.add(go.getKind(), holder);
            }
        }
    }

    public void insertChartShape(ShapeObject thisshape) {
        // True only when the list is long enough and holds a non-null holder at this shape's kind;
        // that holder is then opened for editing instead of building a new chart.
        boolean chart_exist = false;
        for (int i = 0; i < this.chartObjects.size(); i++) {
            if (i == thisshape.getKind()
                    && this.chartObjects.get(i) != null) {
                chart_exist = true;
                break;
            }
        }
        // Builds a fresh chart from the shape's data in cachedChart, then copies the active
        // chart's title, legend, axis title, gridline, tick and smooth settings onto it once it is
        // on the page.
        if (!chart_exist) {
            ChartView cv = ChartRenderer.getActiveChart();
            cv.getChartType();
            cv.getChartSubType();
            // Each flag is true when the active chart has the matching title or legend object.
            boolean titleflg = false;
            if (cv.getTitle() != null) {
                titleflg = true;
            }

            boolean xTitleflg = false;
            if (cv.getXTitle() != null) {
                xTitleflg = true;
            }

            boolean yTitleflg = false;
            if (cv.getYTitle() != null) {
                yTitleflg = true;
            }

            boolean legendflg = false;
            if (cv.getLegend() != null) {
                legendflg = true;
            }

            // Axis title visibility for axes 0 and 1, applied later through setElementAlpha with
            // false for x and true for y.
            boolean xLabelFlag = cv.isAxisTitleShown(0);
            boolean yLabelFlag = cv.isAxisTitleShown(1);
            cv.isAxisTitleShown(2);
            cv.isAxisTitleShown(3);

            // Gridlines: bit 1 of the axis' -190 flags (majorGridlines, read by Axis.isLabelsOnLeft).
            // Tick marks: the major mark index in bits 4..7 of -189 (Axis.getAlignmentIndex, 0 =
            // none), the value ChartActions.setElementSize writes and hasElementValue reads.
            boolean xGidFlag = cv.getChartArea().getCategoryAxis(0).isLabelsOnLeft();
            boolean yGidFlag = cv.getChartArea().getValueAxis(0).isLabelsOnLeft();
            boolean xTickFlag = cv.getChartArea().getCategoryAxis(0).getAlignmentIndex() != 0;
            boolean yTickFlag = cv.getChartArea().getValueAxis(0).getAlignmentIndex() != 0;

            // Any non-zero vertical alignment index on an axis counts as smooth, for the value
            // axis and the category axis alike.
            boolean ySmoothFlag = false;
            if (cv.getChartArea().getValueAxis(0).getVerticalAlignmentIndex() != 0) {
                ySmoothFlag = true;
            }
            boolean xSmoothFlag = false;
            if (cv.getChartArea().getCategoryAxis(0).getVerticalAlignmentIndex() != 0) {
                xSmoothFlag = true;
            }
            // The workbook is made lazily, on the active chart's aux sheet context, and kept for
            // later calls; a workbook and default sheet are added only then.
            AuxSheet a = cv.getApplicatinChart().getAuxSheet();
            if (this.cachedChart == null) {
                this.cachedChart = (EmbedTable) ReflectUtil.newInstance("", a.getParent(), 10, 6, 0.87F);
                SheetContext sc = a.getParent();
                if (sc.getWorkBook() == null) {
                    new WorkBook(sc, 1);
                }
                sc.getWorkBook().addDefSheet();
            }
            // The chart shape built from the given shape's data; its kind sets edit focus in the
            // workbook and the chart slot used below.
            ShapeObject go = ChartUtils.buildChartFromData(this.cachedChart.getSheet(), thisshape);
            this.cachedChart.setEditingRow(go.getKind());
            // Same holder setup as insertChartFromTemplate: 60% of the scaled size at (50, 83), no
            // fill and no line; unlike there, the holder is not marked on the chart shape.
            ShapeObject holder = getSolidObject(this.cachedChart);
            holder.setBoundsRect(50.0F, 83.0F, this.cachedChart.getScaledWidth(false) * 0.6F,
                    this.cachedChart.getScaledHeight(false) * 0.6F);
            this.cachedChart.setSolidObject(holder);
            holder.setFilled(false);
            holder.setLineVisible(false);
            // Whatever is selected is deleted before the new chart is selected and added, so the
            // chart takes its place in the selection.
            this.deleteSelectObjects();
            this.select(go, true);
            UndoableEdit edit3 = this.addObject(go);

            // The settings below are applied after the add edit is fired.
            pageModel.fireUndoableEditUpdate(edit3, ResourceIds.INSERT_CHART);
            this.synchronizeState(go);
            //属性设置
            if (titleflg) {
                // Title index 0 goes with the chart title flag, 1 with the x title and 2 with the
                // y title; each setter runs only when its flag is true, so settings the active
                // chart lacks are never switched off here.
                ChartActions.setAxisTitle(0, titleflg);
            }
            if (legendflg) {
                ChartActions.setFontStyle(legendflg);
            }
            // The first argument is false for the category (x) axis and true for the value (y)
            // axis in every setter below.
            if (xTickFlag) {
                ChartActions.setElementSize(false, xTickFlag);
            }
            if (xGidFlag) {
                ChartActions.setElementFlag(false, xGidFlag);
            }
            if (xSmoothFlag) {
                ChartActions.setSmooth(false, xSmoothFlag);
            }
            if (xTitleflg) {
                ChartActions.setAxisTitle(1, xTitleflg);
            }
            if (xLabelFlag) {
                ChartActions.setElementAlpha(false, xLabelFlag);
            }
            if (yTickFlag) {
                ChartActions.setElementSize(true, yTickFlag);
            }
            if (yGidFlag) {
                ChartActions.setElementFlag(true, yGidFlag);
            }
            if (ySmoothFlag) {
                ChartActions.setSmooth(true, ySmoothFlag);
            }
            if (yTitleflg) {
                ChartActions.setAxisTitle(2, yTitleflg);
            }
            if (yLabelFlag) {
                ChartActions.setElementAlpha(true, yLabelFlag);
            }

            // Same padding rule as insertChartFromTemplate, so the next call with this kind finds
            // the holder.
            if (chartObjects.size() == 0) {
                int i = 0;
                while (i < go.getKind()) {
                    chartObjects.add(i, null);
                    i++;
                }
                chartObjects.add(i, holder);
            } else if (chartObjects.size() < go.getKind()) {
                int i = chartObjects.size();
                while (i < go.getKind()) {
                    chartObjects.add(i, null);
                    i++;
                }
                chartObjects.add(i, holder);
            } else {
                chartObjects.add(go.getKind(), holder);
            }

            // The new holder is opened for editing in the view, as a stored holder is in the
            // branch below.
            if (holder != null) {
                ((EditView) getView()).beginEdit(holder, false);
            }
        } else {
            // Reuses the stored holder for this kind, with no new chart and no undo entry.
            int index = thisshape.getKind();
            ((EditView) getView()).beginEdit(this.chartObjects.get(index), false);
        }
    }

    /**
     * 根据参考对象的位置对齐指定的路径对象
     *
     * @param obj  参考对象
     * @param path 要对齐的路径对象
     * @param kind 文本行索引，-1 表示以整个对象为参考
     */
    public void alignObjectToAnchor(ShapeObject obj, ShapeObject path,
                                    int kind) {
        // Moves a path shape so that its first point lands on the centre of a reference box,
        // keeping its width and height. The box is one text line's rectangle from computeBounds,
        // or with kind -1 the object's cell bounds. Only CurvePath geometry is moved; other shapes
        // stay where they are.
        if (kind != -1) {
            // kind must be a valid line index here, as computeBounds walks the line list without
            // an end check.
            Rectangle ret = computeBounds(obj, kind);
            BaseShape state = path.getGeometry();
            if (state != null && state instanceof CurvePath) {
                CurvePath mpath = (CurvePath) state;

                float x1 = mpath.getCoord(0, 0);
                float y1 = mpath.getCoord(0, 1);

                Rectangle ret2 = mpath.getBoundsRect().getBounds();
                // Example: centre (200, 100), first point (30, 40) and path bounds at x 10, y 20
                // give a new origin of (180, 80), which puts the first point at 30 + 170 = 200 and
                // 40 + 60 = 100.
                float sx = (float) (ret.getCenterX() - x1 + ret2.x);
                double sy = ret.getCenterY() - y1;
                path.setBounds3(sx, (float) (ret2.y + sy),
                        path.getWidth(), path.getHeight());
            }
        } else {
            // Same shift, but against the whole object's cell bounds instead of a line.
            Bounds ret = obj.getCellBounds();
            BaseShape state = path.getGeometry();
            if (state != null && state instanceof CurvePath) {
                CurvePath mpath = (CurvePath) state;

                float x1 = mpath.getCoord(0, 0);
                float y1 = mpath.getCoord(0, 1);

                Rectangle ret2 = mpath.getBoundsRect().getBounds();
                float sx = (float) (ret.getCenterX() - x1 + ret2.x);
                double sy = ret.getCenterY() - y1;
                path.setBounds3(sx, (float) (ret2.y + sy),
                        path.getWidth(), path.getHeight());
            }
        }
    }

    public void synchronizeSelection(ShapeObject obj, boolean byHandle) {
        // Wraps one object in an array, or passes null for no selection, to the inherited state
        // sync before the focus view is adjusted.
        super.synchronizeState(obj != null ? new ShapeObject[]{obj} : (ShapeObject[]) null);
        PresentationView vp = pageModel.getViewPane();
        // With an object selected, focus view 0 moves to 2 and view 6 to 5.
        if (obj != null) {
            if (vp != null) {
                if (vp.getCurrentFocusView() == 0) {
                    vp.setCurrentFocusView1(2);
                } else if (vp.getCurrentFocusView() == 6) {
                    vp.setCurrentFocusView1(5);
                }
            }
            if (!view.isEditing()) {
            }
        } else {
            // With no selection the active content type is reset to -1.
            ContentTypes.setActiveType(-1);
            if (vp != null && vp.getCurrentFocusView() != 1) {
            }
        }
    }

    /**
     * 根据页面对象重新映射其容器单元的值
     */
    public void remapCellIndexes(LayoutGroup group, Table page,
                                 ShapeObject[] linkobjs, ShapeObject[] allobjs,
                                 AuxSheet sheet) {
        // Copies the container cells of the given objects into another sheet and gives a
        // LayoutGroup the new indexes plus an id map. linkobjs and allobjs are read as parallel
        // arrays, so allobjs must be at least as long, and their linked index arrays must match in
        // length. A null page, object array or store returns with nothing copied.
        if (page == null || linkobjs == null) {
            return;
        }
        // Id map from each allobjs entry to the linkobjs entry at the same position, plus from
        // each of its linked indexes to the matching source index.
        Hashtable<Integer, Integer> ht = null;
        MergeManager cell_store = page.getLockHelper();
        if (cell_store == null) {
            return;
        }
        int tCount = linkobjs.length;
        // Set of the linkobjs ids, used to tell which cells to copy; each key maps to itself.
        Hashtable<Integer, Integer> points = new Hashtable<Integer, Integer>();
        for (int i = 0; i < tCount; i++) {
            if (ht == null) {
                ht = new Hashtable<Integer, Integer>();
            }
            int id = linkobjs[i].getId();
            ht.put(allobjs[i].getId(), id);
            points.put(id, id);
            // Only the source array is checked for null; the destination array is read at the same
            // positions.
            int[] srcIds = linkobjs[i].getLinkedIndices();
            int[] dscIds = allobjs[i].getLinkedIndices();

            if (srcIds != null) {
                int scount = srcIds.length;
                for (int j = 0; j < scount; j++) {
                    ht.put(dscIds[j], srcIds[j]);
                }
            }
        }
        // Row-object cells follow the ids of linkobjs; rows and cols run in parallel with the cell
        // order.
        MergeRowObject rowObject = cell_store.getOrCreateRowObject();
        int cells = rowObject.getCellCount();
        int[] rows = rowObject.getRowIndexes();
        int[] cols = rowObject.getColumnIndexes();

        Vector<Integer> vc = null;
        AuxSheet cellSheet = page.getSheet();

        for (int i = 0; i < cells; i++) {
            Integer key = points.get(rows[i]);
            if (key != null) {
                if (vc == null) {
                    vc = new Vector<Integer>();
                }
                // Time shift set to the object's id, then the cell is copied from the page sheet
                // to the target sheet with the same slot and flag constants that
                // restoreCellObjects uses; the new index is kept in order in vc.
                rowObject.getCell(i).setTimeShift(key.intValue());
                vc.add(Integer.valueOf(CellOps.copyCellAcrossSheets(cellSheet, 76,
                        cols[i], sheet, 76, -1, 268435456)));
            }
        }
        // Merge cells are matched by direction rather than row index; their cell index comes from
        // merge[i][j + 1], as element 0 holds the owner kind.
        int[][] merge = cell_store.getMergeData();

        if (merge != null) {
            int rcount = merge.length;
            for (int i = 0; i < rcount; i++) {
                // Column span of merge row i, i.e. how many cells follow the owner kind.
                int c = cell_store.getColumnSpan(i);

                for (int j = 0; j < c; j++) {
                    AnimatedShape v = cell_store.getCellAt(i, j);
                    int direction = v.getDirection();
                    if (points.get(direction) != null) {
                        if (vc == null) {
                            vc = new Vector<Integer>();
                        }
                        v.setTimeShift(direction);
                        vc.add(Integer.valueOf(CellOps.copyCellAcrossSheets(cellSheet, 76,
                                merge[i][j + 1], sheet, 76, -1, 268435456)));
                    }
                }
            }
        }
        // vc stays null when no cell matched; a null group receives nothing.
        if (group != null) {
            group.setIndexes(vc, ht);
        }
    }

    /**
     * 设置元素关联容器的文本索引
     */
    public void findChartLinks(Table page, ShapeObject element) {
        // Gives every container cell of the element that has neither a line index (color index)
        // nor a text index a text index of 0, in the row object and in merge rows alike.
        if (page == null || element == null) {
            return;
        }

        // Flagged elements and mode 13 are left unchanged.
        int mode = element.getModeValue();
        if (element.isFlagged() || mode == 13) {
            return;
        }

        MergeManager cell_store = page.getLockHelper();

        // Cells are matched against the element's kind: row index in the row object and direction
        // in merge rows.
        int linkId = element.getKind();
        if (cell_store == null) {
            return;
        }

        MergeRowObject rowObject = cell_store.getOrCreateRowObject();
        int cells = rowObject.getCellCount();
        int[] rows = rowObject.getRowIndexes();

        for (int i = 0; i < cells; i++) {
            if (rows[i] == linkId) {
                AnimatedShape ele = rowObject.getCell(i);
                // Cells with a line index or text index already set keep their values.
                if (ele.getColorIndex() == -1 && ele.getTextIndex() == -1) {
                    ele.setTextIndex(0);
                }
            }
        }

        // 检查合并容器
        int[][] data = cell_store.getMergeData();

        // Reads the column span per row, so cells past a row's span are not visited.
        if (data != null) {
            int rcount = data.length;
            for (int i = 0; i < rcount; i++) {
                int c = cell_store.getColumnSpan(i);

                for (int j = 0; j < c; j++) {
                    AnimatedShape ele = cell_store.getCellAt(i, j);
                    if (ele.getDirection() == linkId
                            && ele.getColorIndex() == -1
                            && ele.getTextIndex() == -1) {
                        ele.setTextIndex(0);
                    }
                }
            }
        }
    }

    public void copySheetObjects(Table src, Table dst) {
        // Copies with no line check: no cell is dropped for lying past the target object's text.
        copySheetObjects(src, dst, false);
    }

    public void copySheetObjects(Table src, Table dst, boolean testMore) {
        // Copies a page's container cells onto another page, pairing source and destination
        // elements by position, so the destination must hold at least as many elements. Cells are
        // cloned into the destination sheet, their object kinds and linked child ids are remapped,
        // and the destination row and merge data are replaced. A missing mapping or null cell
        // returns early, before the final refresh.
        if (src == null || dst == null) {
            return;
        }

        // The source page must have a container store, as it is used without a null check.
        MergeManager src_cellStore = src.getLockHelper();
        MergeRowObject srcRowObj = src_cellStore.getOrCreateRowObject();

        int cellCount = srcRowObj.getCellCount();
        int mergeCount = src_cellStore.getMergeCount();

        // With no source elements nothing is copied.
        ShapeObject[] srcShapes = src.getCellElements();
        if (srcShapes == null) {
            return;
        }
        if (cellCount < 1 && mergeCount < 0) {
            return;
        }

        // Destination store and elements, read at the same positions as the source arrays.
        MergeManager layerCellStore = dst.getLockHelper();
        ShapeObject[] dstShapes = dst.getCellElements();

        // ht maps source kind to destination kind, oht maps a destination kind to its line count
        // (only when testMore) and rht maps source linked ids to destination linked ids.
        int tCount = srcShapes.length;
        Hashtable<Integer, Integer> ht = new Hashtable<Integer, Integer>();
        Hashtable<Integer, Integer> oht = null;
        Hashtable<Integer, Integer> rht = null;
        // 建立src与dst的对象映射
        for (int i = 0; i < tCount; i++) {
            // dstShapes is read at every source position, so it must be at least as long.
            int id = dstShapes[i].getKind();
            ht.put(srcShapes[i].getKind(), id);
            if (testMore) {
                if (oht == null) {
                    oht = new Hashtable<Integer, Integer>();
                }
                oht.put(id, TextLayoutUtils.getLineCount(dstShapes[i]));
            }
            // Linked ids are mapped only when both sides have them, pairing entry j with entry j.
            int[] srcIds = srcShapes[i].getLinkedIndices();
            int[] dscIds = dstShapes[i].getLinkedIndices();

            if (srcIds != null && dscIds != null) {
                if (rht == null) {
                    rht = new Hashtable<Integer, Integer>();// 存储关联对象Id的映射
                }
                int scount = srcIds.length;
                for (int j = 0; j < scount; j++) {
                    rht.put(srcIds[j], dscIds[j]);
                }
            }
        }

        AuxSheet sheetToCopy = src.getSheet();
        AuxSheet sheetToPaste = dst.getSheet();

        // Tells refreshAuxSheet whether to redraw the row object.
        boolean rows = cellCount > 0;

        // Every cloned cell, row and merge alike, is saved once by refreshAuxSheet at the end.
        Vector<AnimatedShape> vc = new Vector<AnimatedShape>();
        // 处理拷贝行容器
        if (cellCount > 0) {
            // The destination row object gets new index lists below, replacing whatever it held.
            MergeRowObject rowObject = layerCellStore.getOrCreateRowObject();
            DocumentHandler commandManager = sheetToPaste.getParent().getCommandManager();
            int[] oldrows = srcRowObj.getRowIndexes();
            int[] rowIds = new int[cellCount];
            int[] sysIds = new int[cellCount];
            int count = 0;
            // rowIds and sysIds run parallel to the source cells; -1 in rowIds marks a dropped
            // cell.
            for (int i = 0; i < cellCount; i++) {
                AnimatedShape srcCell = srcRowObj.getCell(i);
                // A null source cell returns at once, leaving cells already stored in the
                // destination sheet without a refresh.
                if (srcCell == null) {
                    return;
                }

                // With testMore, a cell whose line index is past the last line of the paired
                // destination object is dropped; e.g. line index 3 against a 3-line object (last
                // index 2) is dropped.
                if (testMore && srcCell.getColorIndex() > oht.get(ht.get(oldrows[i])).intValue() - 1) {
                    rowIds[i] = -1;
                    // A dropped type-3 cell also takes its linked child off the destination object
                    // when the child id maps.
                    if (srcCell.getType() == 3) {
                        Integer restId = null;
                        if (rht != null) {
                            restId = rht.get(srcCell.getTextIndex());
                        }
                        if (restId != null) {
                            dst.findByCellIndex(ht.get(oldrows[i]).intValue()).removeChild(restId.intValue());
                        }
                    }
                } else {
                    // Kept cell: cloned across sheets with the shared slot and flag constants,
                    // then pointed at the destination sheet.
                    count++;
                    AnimatedShape shape = (AnimatedShape) srcCell.clone(sheetToCopy,
                            76, sheetToPaste, 76, 805306368);

                    shape.setSheet(sheetToPaste);
                    // A type-3 cell must have a mapped child id; a missing mapping returns without
                    // the refresh.
                    if (shape.getType() == 3) {
                        Integer restId = null;
                        if (rht != null) {
                            restId = rht.get(shape.getTextIndex());
                        }
                        if (restId == null) {
                            return;
                        }
                        shape.setTextIndex(restId.intValue());

                        // The mapped child shape learns its owning object as cell target.
                        ShapeObject self = dst.findByCellIndex(ht.get(oldrows[i]).intValue());
                        ShapeObject linkobj = self.getChildShape(shape.getTextIndex());
                        if (linkobj != null) {
                            linkobj.setCellTarget((Object) self);
                        }
                    }
                    // Stores the clone in the destination sheet; the returned index becomes both
                    // the column entry and the clone's sequence.
                    sysIds[i] = sheetToPaste.setCellObject(76, shape);
                    rowIds[i] = ht.get(oldrows[i]);
                    shape.setTimeShift(rowIds[i]);
                    shape.setSequence(sysIds[i]);
                    vc.add(shape);
                }
            }
            // Index lists are written only when at least one cell was kept; otherwise the
            // destination row object keeps its old lists.
            if (count > 0) {
                int[] rCount;
                int[] sCount;
                // Compacts out dropped cells; e.g. rowIds [5, -1, 7, 8] with 4 cells gives [5, 7,
                // 8] and the matching sysIds.
                if (count < cellCount) {
                    rCount = new int[count];
                    sCount = new int[count];
                    int c = 0;
                    for (int i = 0; i < cellCount; i++) {
                        if (rowIds[i] != -1) {
                            rCount[c] = rowIds[i];
                            sCount[c] = sysIds[i];
                            c++;
                        }
                    }
                } else {
                    sCount = sysIds;
                    rCount = rowIds;
                }

                rowObject.setRowIndexes(rCount);
                rowObject.setColumnIndexes(sCount);

                // The row object is redrawn right after its lists change, before the merge rows
                // are copied.
                rowObject.renderCell(commandManager, rowObject.getSheet(),
                        layerCellStore.getRowIndex(), 0, false, 0);
            }
        }

        // Merge rows are rebuilt in the same layout: the owner kind mapped to the destination at
        // element 0, then one new cell index per cell.
        int[][] merge = src_cellStore.getMergeData();
        boolean merges = false;
        if (merge != null) {
            int rcount = merge.length;
            int[][] merges2 = new int[rcount][];
            merges = rcount > 0;
            // The merges flag is true once there is at least one source merge row, and then asks
            // refreshAuxSheet to repaint merges.
            for (int i = 0; i < rcount; i++) {
                int c = src_cellStore.getColumnSpan(i);
                // One slot more than the span, for the owner kind at element 0.
                merges2[i] = new int[c + 1];
                // An owner with no destination pair returns, and the destination merge data is
                // left unreplaced.
                Integer rint = ht.get(merge[i][0]);
                if (rint == null) {
                    return;
                }
                merges2[i][0] = rint;
                // Every merge cell is copied; testMore does not drop merge cells.
                for (int j = 0; j < c; j++) {
                    AnimatedShape rowSrc = src_cellStore.getCellAt(i, j);
                    AnimatedShape srcCell = (AnimatedShape) rowSrc.clone(
                            sheetToCopy, 76, sheetToPaste, 76, 805306368);

                    srcCell.setSheet(sheetToPaste);
                    // Type-3 merge cells need a mapped child id as well, and that child gets its
                    // owning object as cell target.
                    if (srcCell.getType() == 3) {
                        Integer restId = null;
                        if (rht != null) {
                            restId = rht.get(rowSrc.getTextIndex());
                        }
                        if (restId == null) {
                            return;
                        }
                        srcCell.setTextIndex(restId.intValue());
                        ShapeObject master = dst.findByCellIndex(ht.get(rowSrc.getDirection()).intValue());
                        master.getChildShape(srcCell.getTextIndex()).setCellTarget((Object) master);
                    }
                    // The new sheet index goes to element j + 1 and becomes the clone's sequence.
                    merges2[i][j + 1] = sheetToPaste.setCellObject(76, srcCell);
                    int d = rowSrc.getDirection();
                    srcCell.setSequence(merges2[i][j + 1]);
                    // Direction and time shift both move to the destination kind of the cell's old
                    // direction.
                    int restDe = ht.get(d);
                    srcCell.setDirection(restDe);
                    srcCell.setTimeShift(restDe);
                    vc.add(srcCell);
                }
            }
            // Replaces the destination's merge data in one step after all rows are built.
            layerCellStore.setMergeData(merges2);
        }
        // Saves every new cell once and redraws row and merge containers according to what was
        // copied.
        this.refreshAuxSheet(dst, vc, rows, merges);
    }

    public void applyCellObjects(Table page, Vector<ShapeObject> allobjs) {
        // Removes cells only when their line text is missing or a single character in a
        // placeholder, without forcing removal of every line-bound cell.
        applyCellObjects(page, allobjs, false);
    }

    /**
     * 撤消行容器对象时，恢复单元格容器内对象
     */
    public void restoreCellObjects(Table page, Vector<Integer> ids,
                                   Hashtable<Integer, Integer> idMap, AuxSheet cellSheet) {
        // Without a page or a source sheet nothing is restored, but selection state is still
        // refreshed at the end.
        if (page != null && cellSheet != null) {
            // Null ids or map return straight away, skipping the state refresh as well.
            if (ids == null || idMap == null) {
                return;
            }
            // Cells are copied back into the page's own sheet and attached to its row object;
            // merge rows are not touched here.
            MergeManager cell_store = page.getLockHelper();
            AuxSheet sheet = page.getSheet();
            MergeRowObject rowObject = cell_store.getOrCreateRowObject();
            int length = ids.size();
            Vector<AnimatedShape> vc = new Vector<AnimatedShape>();
            // ids are cell indexes in cellSheet, in the order the row object should receive them.
            for (int i = 0; i < length; i++) {
                // Copies with the slot and flag constants of remapCellIndexes, then reads the copy
                // back at its new ordinal.
                int ordinal = CellOps.copyCellAcrossSheets(cellSheet, 76,
                        ids.get(i).intValue(), sheet, 76, -1, 268435456);

                AnimatedShape shape = (AnimatedShape) sheet.getCellObject(76, ordinal);

                // The cell's stored time shift is looked up in idMap; a cell without a mapping
                // stays in the sheet but is not attached.
                Integer rint = idMap.get(shape.getTimeShift());

                if (rint != null) {
                    // Type-3 cells look up their child id under the key owner id * 10000 + old
                    // text index; e.g. owner id 12 and text index 3 give key 120003. The map must
                    // hold that key, as the lookup result is unboxed.
                    if (shape.getType() == 3) {
                        ShapeObject self = page.findByCellIndex(rint.intValue());
                        shape.setTextIndex(idMap.get(Integer.valueOf(self.getId()
                                * 10000 + shape.getTextIndex())).intValue());
                        ShapeObject linkobj = self.getChildShape(shape.getTextIndex());
                        if (linkobj != null) {
                            linkobj.setCellTarget((Object) self);
                        }
                    }
                    shape.setTimeShift(rint.intValue());
                    shape.setSequence(ordinal);
                    shape.setSheet(sheet);
                    // Attaches the copy to the mapped kind at its new ordinal.
                    rowObject.insertCellIndex(rint.intValue(), ordinal);
                    vc.add(shape);
                }
            }
            // Redraws the row object whenever ids were given, even when none of them mapped.
            this.refreshAuxSheet(page, vc, length > 0, false);
        }
        // Runs whenever ids and idMap are non-null, including when page or sheet is null.
        this.synchronizeState(this.getSelectedObjects());
    }

    public void applyCellObjects(Table page, Vector<ShapeObject> allobjs,
                                 boolean testMore) {
        // Removes line-bound container cells of the given objects when the line they point at is
        // gone or nearly empty. Each removal goes straight into the view pane's undo manager as
        // its own UndoEditEvent, so nothing is returned.
        if (allobjs == null || page == null) {
            return;
        }
        boolean merge = false;
        int length = allobjs.size();
        // ht maps each object's kind to its last line index (line count minus 1); oht maps the
        // kind to the object, so duplicate kinds keep the last object.
        Hashtable<Integer, Integer> ht = new Hashtable<Integer, Integer>();
        Hashtable<Integer, ShapeObject> oht = new Hashtable<Integer, ShapeObject>();

        // Cells of objects missing from this list are never removed.
        for (int i = 0; i < length; i++) {
            ht.put(allobjs.get(i).getKind(), TextLayoutUtils.getLineCount(allobjs.get(i)) - 1);
            oht.put(allobjs.get(i).getKind(), allobjs.get(i));
        }
        // A page without a container store is left unchanged.
        MergeManager mergeStore = page.getLockHelper();
        if (mergeStore == null) {
            return;
        }
        // 应用行对象容器
        MergeRowObject rowObject = mergeStore.getOrCreateRowObject();
        // The view pane must exist here, as the undo manager is read from it.
        DocumentUndoManager undoManager = pageModel.getViewPane().getUndoManager();
        // Runs from the last cell to the first so removeRow does not shift cells still to be
        // checked.
        for (int i = rowObject.getCellCount() - 1; i >= 0; i--) {
            Integer outlineLevel = ht.get(rowObject.getRowIndex(i));
            ShapeObject thisPage = oht.get(rowObject.getRowIndex(i));
            if (outlineLevel != null) {
                AnimatedShape row = rowObject.getCell(i);
                // Only cells bound to a line (color index other than -1) are checked.
                if (row.getColorIndex() != -1) {
                    String text = TextLayoutUtils.getTextAt(thisPage, row.getColorIndex());
                    // Since && binds tighter than ||, this removes the cell when testMore is set,
                    // the text is null, or the text is one character long in a placeholder; e.g. a
                    // two-character line in a placeholder is kept unless testMore is set.
                    if (testMore || text == null || text.length() == 1 && thisPage.isPlaceholder()) {
                        // Edit of kind 2 with before and after index snapshots; a type-3 cell's
                        // child shape is added to it before it leaves its parent.
                        ShapeStateEdit component = new ShapeStateEdit(mergeStore, pageModel, 2);
                        component.setUndoIndexes(rowObject.getRowIndexes(), rowObject.getColumnIndexes());
                        if (row.getType() == 3) {
                            int sysIndex = row.getTextIndex();
                            component.addShape(thisPage.getChildShape(sysIndex));
                            thisPage.removeChild(sysIndex);
                        }
                        rowObject.removeRow(i);
                        component.setRedoIndexes(rowObject.getRowIndexes(), rowObject.getColumnIndexes());
                        // Recorded against the text object, one undo entry per removed cell.
                        undoManager.addUndoableEdit(new UndoEditEvent(thisPage, component));
                        merge = true;
                    }
                }
            }
        }
        // 应用合并容器
        int[][] mergesShape = mergeStore.getMergeData();
        // Merge cells are matched by direction against the given kinds.
        if (mergesShape != null) {
            int rcount = mergesShape.length;
            for (int i = 0; i < rcount; i++) {
                // j runs from the last slot down to 1, reading cell j - 1, because element 0 of a
                // merge row holds the owner kind.
                for (int j = mergesShape[i].length - 1; j > 0; j--) {
                    // A null cell or one not bound to a line is skipped.
                    AnimatedShape rowSrc = mergeStore.getCellAt(i, j - 1);
                    if (rowSrc != null && rowSrc.getColorIndex() != -1) {
                        ShapeObject thisPage = oht.get(rowSrc.getDirection());
                        if (ht.get(rowSrc.getDirection()) != null) {
                            String text = TextLayoutUtils.getTextAt(thisPage, rowSrc.getColorIndex());
                            // Same removal test as for row cells.
                            if (testMore || text == null || text.length() == 1 && thisPage.isPlaceholder()) {
                                ShapeObject linkobj;
                                if (rowSrc.getType() == 3) {
                                    linkobj = thisPage.getChildShape(rowSrc.getTextIndex());
                                    thisPage.removeChild(rowSrc.getTextIndex());
                                } else {
                                    linkobj = null;
                                }
                                // The slot index j is passed here, matching the j + 1 that other
                                // methods pass for cell j.
                                UndoableEdit component = mergeStore.copyMergeRange(mergesShape[i][0], i, j);
                                if (linkobj != null) {
                                    ((ShapeStateEdit) component).addShape(linkobj);
                                }
                                // The linked child, when present, is carried by this edit so undo
                                // can put it back.
                                undoManager.addUndoableEdit(new UndoEditEvent(thisPage, component));
                                merge = true;
                            }
                        }
                    }
                }
            }
        }
    }

    public void refreshAuxSheet(Table page, Vector<AnimatedShape> containers,
                                boolean refreshLayer, boolean refreshMerge) {
        // 刷新容器
        AuxSheet cellSheet = null;
        // Saves the given container cells into the page's aux sheet and optionally redraws the row
        // object and the merge containers. Without a page, or when the page sheet has no aux
        // sheet, nothing happens.
        if (page != null) {
            cellSheet = page.getSheet().getAuxSheet();
        }
        if (cellSheet == null) {
            return;
        }
        // An empty or null list skips saving but still allows the redraws.
        if (containers != null && containers.size() > 0) {
            int size = containers.size();
            Hashtable<Integer, Integer> tables = new Hashtable<Integer, Integer>();
            for (int i = 0; i < size; i++) {
                AnimatedShape thispage = containers.get(i);
                // Cells are told apart by hashCode, so each is saved once even when it occurs
                // twice in the list; two cells with equal hash codes count as one.
                int code = thispage.hashCode();
                if (tables.get(code) == null && thispage != null && cellSheet != null) {
                    tables.put(code, 0);
                    // Each cell is saved under slot 76 at its own sequence, the index it got when
                    // stored in the sheet.
                    thispage.save(cellSheet.getParent().getCommandManager(), cellSheet, 76,
                            thispage.getSequence(), false, 0);
                }
            }
        }
        // Redraws the row object at the page's format index.
        if (refreshLayer) {
            MergeRowObject rowObject = page.getLockHelper().getOrCreateRowObject();
            if (rowObject != null) {
                rowObject.renderCell(cellSheet.getParent().getCommandManager(), cellSheet,
                        page.getFormatIndexOrNone(), 0, false, 0); // the row object's index (16070, setDefaultIndex)
            }
        }
        // Repaints the page's merge containers through the page itself.
        if (refreshMerge) {
            page.paintOver(cellSheet.getParent().getCommandManager(), page.getSheet(), page.getAttrType2(),
                    page.getSheetIndex(), false, 1);
        }
    }

    public void refreshObjectSheets(Vector<ShapeObject> vc) {
        // Has every distinct object in the list handle input through its cell store; null or empty
        // lists are ignored.
        if (vc == null) {
            return;
        }
        int size = vc.size();
        if (size <= 0) {
            return;
        }
        AuxSheet cellSheet = null;

        // Objects are told apart by hashCode, so each is handled once.
        Hashtable<Integer, Integer> tables = new Hashtable<Integer, Integer>();
        for (int i = 0; i < size; i++) {
            ShapeObject thispage = vc.get(i);
            if (thispage == null) {
                continue;
            }
            // The first object that has a cell store supplies it for every object after it.
            if (cellSheet == null) {
                cellSheet = thispage.getCellStore();
            }
            if (cellSheet == null) {
                continue;
            }
            int code = thispage.hashCode();
            if (tables.get(code) == null) {
                tables.put(code, 0);
                // Called with slot 49 and the object's id; detachObjects2 runs it over the objects
                // and holder copies it has just linked.
                thispage.handleInput(cellSheet.getParent().getCommandManager(), cellSheet,
                        49, thispage.getId(), false, 0);
            }
        }
    }

    // 将文本对象与指定形状关联，生成对应的容器单元
    public void detachObjects2(ShapeObject[] objs, ShapeObject holder) {
        // Any mode-20 object in the list stops the whole link step; nothing is changed or
        // recorded.
        boolean textSplit = false;
        if (objs != null) {
            for (int i = 0; i < objs.length; i++) {
                if (objs[i].getModeValue() == 20) {
                    textSplit = true;
                    break;
                }
            }
        }
        // Links each text object to a copy of holder: one container cell per line, object or
        // shape, each with type 3 and id 64, kind 2 and its time shift set to the owning object's
        // kind. With pendingIndexes set only the first object is used (linking chosen lines);
        // otherwise every object is split. One ShapeStateEdit with kind 1 records the change under
        // LINK_SHAPES.
        if (objs != null && !textSplit) {
            // New cells and holder copies live in the holder's cell store.
            AuxSheet sheet = holder.getCellStore();
            MergeManager cell_store = pageModel.getCurrentPage().getLockHelper();
            MergeRowObject rowObject = cell_store.getOrCreateRowObject();
            AnimatedShape anShape = null;
            // Read once; the field is not cleared here.
            int[] indexes = pendingIndexes;
            // Undo snapshot taken before any cell is added, so undo returns the row object to this
            // state.
            ShapeStateEdit edit = new ShapeStateEdit(cell_store, pageModel, 1);
            edit.setUndoIndexes(rowObject.getRowIndexes(), rowObject.getColumnIndexes());
            Vector<AnimatedShape> cellObjs = new Vector<AnimatedShape>();
            Vector<ShapeObject> vc = new Vector<ShapeObject>();
            // 合成
            if (indexes != null) {
                if (objs != null) {
                    vc.add(objs[0]);
                    // Special types get a single cell for the whole object, pointing at holder
                    // itself with no line index.
                    if (PresentationUtil.isSpecialType(objs[0].getSmallValue())) {
                        objs[0].setParentShape(holder);
                        edit.addShape(holder);
                        AnimatedShape cell = new AnimatedShape();
                        cell.setSheet(sheet);
                        cell.setTextIndex(0);
                        cell.setColorIndex(-1);
                        cell.setTextIndex(holder.getId());
                        cell.setTimeShift(objs[0].getKind());
                        cell.setKind(2);
                        cell.setTypeAndId(3, 64);
                        rowObject.addCell(objs[0].getKind(), cell);
                        cellObjs.add(cell);
                        vc.add(holder);
                    } else {
                        // One holder per chosen line: the first line uses holder and each later
                        // line a copy of the previous holder.
                        int ccount = indexes.length;
                        ShapeObject lastShape = holder;
                        for (int i = 0; i < ccount; i++) {
                            String text = TextLayoutUtils.getTextAt(objs[0], indexes[i]);
                            // 行对象
                            if (text != null && !text.equals("\r")) {
                                // Lines that are empty or only a paragraph break get no new cell
                                // or holder copy.
                                anShape = new AnimatedShape();
                                // Copies after the first get loop 1 and the copy's other16435
                                // value reset to -1.
                                if (i > 0) {
                                    anShape.setLoop(1);
                                    lastShape = (ShapeObject) lastShape.copyShape(sheet, sheet, sheet.getID(), false);
                                    lastShape.setOther16435(-1);
                                }
                                // The object's parent shape is set to each holder in turn, so it
                                // ends up on the last one.
                                objs[0].setParentShape(lastShape);
                                edit.addShape(lastShape);

                                anShape.setSheet(sheet);
                                anShape.setTextIndex(-1);
                                anShape.setColorIndex(indexes[i]);
                                // Each holder copy is moved onto its line's centre before its id
                                // goes into the cell.
                                alignObjectToAnchor(objs[0], lastShape, indexes[i]);
                                anShape.setTextIndex(lastShape.getId());
                                anShape.setTimeShift(objs[0].getKind());
                                anShape.setKind(2);
                                anShape.setTypeAndId(3, 64);
                                rowObject.addCell(objs[0].getKind(), anShape);
                            }
                            cellObjs.add(anShape);
                            vc.add(lastShape);
                        }
                    }
                }
            }
            // 拆分
            else {
                // Split mode: every object is handled, each in its own way by type, with holder
                // copies chained from the previous one.
                int ccount = objs.length;
                // tempShape starts as holder; each new copy is taken from the previous copy, not
                // from holder.
                ShapeObject tempShape = holder;
                for (int i = 0; i < ccount; i++) {
                    ShapeObject refshape = objs[i];
                    vc.add(refshape);
                    // Special types: one whole-object cell, with holder for the first object and a
                    // copy for later ones.
                    if (PresentationUtil.isSpecialType(refshape.getSmallValue())) {
                        AnimatedShape cell = new AnimatedShape();
                        cell.setSheet(sheet);
                        cell.setTextIndex(0);
                        cell.setColorIndex(-1);
                        // Copies are made only after the first object; the first object uses
                        // holder itself.
                        if (i > 0) {
                            tempShape = (ShapeObject) tempShape.copyShape(sheet, sheet, sheet.getID(), false);
                            tempShape.setOther16435(-1);
                        }
                        refshape.setParentShape(tempShape);
                        cell.setTextIndex(tempShape.getId());
                        cell.setTimeShift(refshape.getKind());
                        cell.setKind(2);
                        edit.addShape(tempShape);
                        cell.setTypeAndId(3, 64);
                        rowObject.addCell(refshape.getKind(), cell);
                        cellObjs.add(cell);
                        vc.add(tempShape);
                    } else if (PresentationUtil.isAltType(refshape.getSmallValue())) {
                        // ex records that holder has been used for this object, so the next line
                        // cell needs a copy even when i is 0.
                        boolean ex = false;
                        SheetData2 doc = refshape.getDocument2();
                        int typeIndex = refshape.getTypeCodeB();
                        // A solid fill or solid line first gets a whole-shape cell aligned to the
                        // object's cell bounds.
                        if (ShapeFillKit.isFillSolid(doc, typeIndex, refshape.getFillAttrIndex())
                                || ShapeFillKit.isFillSolid(doc, typeIndex, refshape.getLineFillAttrIndex())) {
                            // 应用自身
                            AnimatedShape cell = new AnimatedShape(sheet);
                            // The first object's whole-shape cell uses holder; later objects use a
                            // copy.
                            if (i > 0) {
                                tempShape = (ShapeObject) tempShape.copyShape(sheet, sheet, sheet.getID(), false);
                                tempShape.setOther16435(-1);
                            }
                            ex = true;
                            refshape.setParentShape(tempShape);
                            edit.addShape(tempShape);
                            cell.setTextIndex(-1);
                            cell.setColorIndex(-1);
                            cell.setTextIndex(tempShape.getId());
                            cell.setTimeShift(refshape.getKind());
                            cell.setTypeAndId(3, 64);
                            cell.setKind(2);
                            alignObjectToAnchor(refshape, tempShape, -1);
                            rowObject.addCell(refshape.getKind(), cell);
                            cellObjs.add(cell);
                        }
                        int ccunt = TextLayoutUtils.getLineCount(refshape);
                        for (int j = 0; j < ccunt; j++) {
                            AnimatedShape cell = new AnimatedShape();
                            if (ex || i > 0) {
                                tempShape = (ShapeObject) tempShape.copyShape(sheet, sheet, sheet.getID(), false);
                                tempShape.setOther16435(-1);
                            }
                            ex = true;
                            refshape.setParentShape(tempShape);
                            edit.addShape(tempShape);
                            cell.setSheet(sheet);
                            cell.setTextIndex(2);
                            cell.setColorIndex(j);
                            cell.setTextIndex(tempShape.getId());
                            // Aligns to the j-th line's rectangle, computed by computeBounds.
                            alignObjectToAnchor(refshape, tempShape, j);
                            cell.setTimeShift(refshape.getKind());
                            cell.setTypeAndId(3, 64);
                            cell.setKind(2);
                            rowObject.addCell(refshape.getKind(), cell);
                            cellObjs.add(cell);
                            vc.add(tempShape);
                        }
                    } else {
                        // Other types: one cell per object, with a text index of 0 when the store
                        // finds element text for it and -1 when it does not.
                        if (i > 0) {
                            tempShape = (ShapeObject) tempShape.copyShape(sheet, sheet, sheet.getID(), false);
                            tempShape.setOther16435(-1);
                        }
                        refshape.setParentShape(tempShape);
                        edit.addShape(tempShape);
                        AnimatedShape cell = new AnimatedShape();
                        cell.setSheet(sheet);
                        cell.setColorIndex(-1);
                        cell.setTextIndex(tempShape.getId());
                        cell.setTimeShift(refshape.getKind());
                        cell.setTypeAndId(3, 64);
                        cell.setKind(2);
                        // The text check runs after the holder id has been set.
                        if (cell_store.getElementText(refshape) != null) {
                            cell.setTextIndex(0);
                        } else {
                            cell.setTextIndex(-1);
                        }
                        rowObject.addCell(refshape.getKind(), cell);
                        cellObjs.add(cell);
                        vc.add(tempShape);
                    }
                }
            }
            // Saves the new cells and redraws the row object, then lets each linked object and
            // holder copy handle input through its cell store.
            refreshAuxSheet(pageModel.getCurrentPage(), cellObjs, true, false);
            refreshObjectSheets(vc);
            // Redo snapshot after every cell has been added, so redo restores the full link.
            edit.setRedoIndexes(rowObject.getRowIndexes(), rowObject.getColumnIndexes());
            // Fired through the inherited model field under LINK_SHAPES.
            model.fireUndoableEditUpdate(edit, StringResources.LINK_SHAPES);
            // Selection state is refreshed for the objects that were linked.
            this.synchronizeState(objs);
        }
    }

    @Override
    public UndoableEdit addObject(int index) {
        // Same as the two-argument form with test false, i.e. code 0 in the edit.
        return addObject(index, false);
    }

    @Override
    public UndoableEdit addObject(int index, boolean test) {
        // Appends an existing sheet shape, looked up by index in slot 49, to the current page and
        // returns the edit without firing it.
        Table page = pageModel.getCurrentPage();
        // The index must name a ShapeObject in that slot, as the cast is unchecked.
        ShapeObject shape = (ShapeObject) pageModel.getSheet().getCellObject(49, index);

        // Cell count before the append; the edit uses it as the position of the new shape.
        int kind = page.getCellCount();
        if (pageModel.getObjectList() != null) {
            pageModel.getObjectList().add(shape);
        }
        // The test flag reaches the edit as code 1 for true and 0 for false.
        int code = test ? 1 : 0;
        MediaObjectEdit edit = new MediaObjectEdit(page, shape, kind, code);
        // The page stores the sheet index, and the event goes out before the caller records the
        // edit.
        page.appendCell(index);
        PresentationEvent evt = new PresentationEvent(page, 200, shape);
        pageModel.fireEvent(evt);

        // Returned, not fired; the caller puts it on the undo history.
        return edit;
    }

    /**
     * 从外部添加对象，如复制粘贴、格式刷等等
     *
     * @param obj 被添加的对象
     */
    @Override
    public UndoableEdit addObject(ShapeObject obj) {
        // Returns null without a current page; otherwise the object is added and the grouped edit
        // returned, not fired.
        if (pageModel.getCurrentPage() == null) {
            return null;
        }

        // The object list, when the model has one, gets the object before the page does.
        if (pageModel.getObjectList() != null) {
            pageModel.getObjectList().add(obj);
        }

        // Records the selection before and the new object after, so undo can bring back the
        // earlier selection.
        CompoundEdit component = new GroupingEdit(this,
                getSelectedObjects(), new ShapeObject[]{obj});


        // Mode 7 objects with kind -1 come in with no fill and no line.
        if (obj.getKind() == -1 && obj.getModeValue() == 7) {
            obj.setFilled(false);
            obj.setLineVisible(false);
        }
        // While the inherited mode value is above -1 the object is also added to the matching
        // vector.
        if (this.getYutongMode() > -1) {
            this.getYutongVector().add(obj);
        }

        // Marks the presentation as changed before the model's add edit joins the group.
        pageModel.setModified(true);
        component.addEdit(pageModel.addObject(obj));
        PresentationEvent evt = new PresentationEvent(pageModel.getCurrentPage(), 200, obj);
        pageModel.fireEvent(evt);
        // Ended after the event, so the event does not run inside an open group.
        component.end();
        return component;
    }

    @Override
    public UndoableEdit addObjects(ShapeObject[] objs) {
        // Batch insert with the added event raised.
        return insertObjectBatch(objs, true);
    }

    /**
     * 绘制组织机构图
     */
    @Override
    public void addOrganization(ShapeGroup orgGroup) {
        // Organization chart size in centimetres converted to pixels by dpi / 2.54; at 96 dpi this
        // gives about 574.9 by 287.2.
        double width = (float) (15.21 * UnitUtil.dpi / 2.54);
        double height = (float) (7.6 * UnitUtil.dpi / 2.54);

        // Centred on the fitted page; e.g. 960 by 540 gives startX about 192.6 and startY about
        // 126.4, with the same shrink rule and 40 / 30 margins as media inserts.
        Dimension srcDim = pageModel.getPageDimensionFitted();
        double startX = (srcDim.width - width) / 2.0;
        double ratio = width / height;

        // A page too narrow for the chart takes x 40 and width minus 80, and the height follows
        // the ratio.
        if (startX <= 0.0) {
            startX = 40.0;
            width = srcDim.width - 80;
            height = width / ratio;
        }
        double startY = (srcDim.height - height) / 2.0;

        if (startY <= 0.0) {
            startY = 30.0;
            height = srcDim.height - 60;
            width = height * ratio;
        }
        // Position and size are set together, then the add edit is fired under ADD_ORGANIZATION.
        orgGroup.setBounds3((float) startX, (float) startY, (float) width,
                (float) height);
        // The edit reaches the undo history before the focus changes and before the group is
        // selected.
        fireUndoableEditUpdate(addObject(orgGroup), StringResources.ADD_ORGANIZATION);

        PresentationView viewPane = pageModel.getViewPane();

        // Focus views 1, 3 and 0 move to view 2 and view 6 to view 5, the same mapping as
        // insertBarCode.
        if (viewPane.getCurrentFocusView() == 1) {
            viewPane.setCurrentFocusView1(2);
        } else if (viewPane.getCurrentFocusView() == 3) {
            viewPane.setCurrentFocusView1(2);
        } else if (viewPane.getCurrentFocusView() == 0) {
            viewPane.setCurrentFocusView1(2);
        } else if (viewPane.getCurrentFocusView() == 6) {
            viewPane.setCurrentFocusView1(5);
        }

        // Selected last, after the add and the focus change.
        select(orgGroup, true, false, true);
    }

    @Override
    public void addWordArtObject(ShapeObject object) {
        // Adjusts the focus view, then places the word art: inside the current canvas when the
        // canvas is larger in both width and height, and otherwise centred on the page when it
        // still has no parent. Both places fire their edit under ADD_WORD_ART.
        PresentationView viewPane = pageModel.getViewPane();

        if (viewPane != null) {
            if (viewPane.getCurrentFocusView() == 1) {
                viewPane.setCurrentFocusView1(2);
            } else if (viewPane.getCurrentFocusView() == 3) {
                viewPane.setCurrentFocusView1(2);
            } else if (viewPane.getCurrentFocusView() == 0) {
                viewPane.setCurrentFocusView1(2);
            } else if (viewPane.getCurrentFocusView() == 6) {
                viewPane.setCurrentFocusView1(5);
            }
        }

        // Frame bounds taken before any move; both the canvas test and the centring use this width
        // and height.
        Bounds ret = object.computeFrameBounds();

        ShapeGroup g = getCurrentCanvas();
        // Only a canvas strictly larger in both directions takes the object.
        if (g != null && g.getWidth() > ret.getWidth()
                && g.getHeight() > ret.getHeight()) {
            model.fireUndoableEditUpdate(Alignment.placeObjectInCanvas(this, g, object),
                    StringResources.ADD_WORD_ART);
        }

        // Every other selection is cleared and the new object is selected directly.
        this.deSelectAll(object);

        object.setSelected(true);
        // Only an object with no parent, e.g. one not taken by a canvas, is centred and added to
        // the page.
        if (object != null && object.getParentObject() == null) {
            // Example: a 960 by 540 page and 300 by 100 art give location (330, 220).
            Dimension srcDim = this.getPageDimension();
            object.setLocation((float) (srcDim.width - ret.getWidth()) / 2.0F,
                    (float) (srcDim.height - ret.getHeight()) / 2.0F);
            // Added through addObject(ShapeObject), so the selection before the add is kept for
            // undo.
            model.fireUndoableEditUpdate(addObject(object), StringResources.ADD_WORD_ART);
        }

        // Selection state refreshed for the new object in either placement.
        synchronizeState(object);
    }

    public Dimension getPageDimension() {
        // Page size with orientation applied: page type codes 2, 3 and 5 swap width and height
        // unless the model is landscape, e.g. 960 by 540 becomes 540 by 960; other types use the
        // fitted size as it is.
        int kind = ((PresentationModel) this.getModel()).getCurrentPage().getTypeCode();

        Dimension srcDim;
        // Types other than 2, 3 and 5 never swap.
        if (kind != 3 && kind != 5 && kind != 2) {
            srcDim = pageModel.getPageDimensionFitted();
        } else {
            Dimension fitted = pageModel.getPageDimensionFitted();
            // A new Dimension is built only for the swap; landscape returns the fitted object
            // itself.
            srcDim = !getPageModel().isLandscape()
                    ? new Dimension((int) fitted.getHeight(), (int) fitted.getWidth())
                    : fitted;
        }
        return srcDim;
    }

    /**
     * 批量添加对象到页面，并加入撤消
     */
    public UndoableEdit insertObjectBatch(ShapeObject[] objs,
                                          boolean raiseEvent) {
        // Adds objects to the current page as one grouped edit and returns it without firing; null
        // comes back without a model or page.
        if (this.getModel() == null) {
            return null;
        }
        if (pageModel.getCurrentPage() == null) {
            return null;
        }
        // The model's object list, when present, gets the objects first.
        if (pageModel.getObjectList() != null) {
            for (int i = 0; i < objs.length; i++) {
                pageModel.getObjectList().add(objs[i]);
            }
        }
        // Stops all running activity before the objects are added.
        stopAll();
        // A null old selection, so undo does not restore any earlier selection.
        GroupingEdit component = new GroupingEdit(this, null, objs);

        for (int i = 0; i < objs.length; i++) {
            // Same no-fill, no-line rule for mode 7 objects with kind -1 as addObject.
            if (objs[i].getKind() == -1 && objs[i].getModeValue() == 7) {
                objs[i].setFilled(false);
                objs[i].setLineVisible(false);
            }
            component.addEdit(pageModel.addObject(objs[i]));
        }

        // Ended before the event goes out.
        component.end();

        // addObjects passes true; callers that send their own event pass false.
        if (raiseEvent) {
            PresentationEvent evt = new PresentationEvent(pageModel.getCurrentPage(), 200, objs);
            pageModel.fireEvent(evt);
        }
        // Returned for the caller to fire.
        return component;
    }

    public void refreshSelectionState(ShapeObject[] objs, boolean linkable) {
        // Array form of the state sync; a null array resets the active content type to -1.
        super.synchronizeState(objs);

        if (objs != null) {
            for (int i = 1; i < objs.length; i++) {
            }
            if (!view.isEditing()) {
            }
        } else {
            ContentTypes.setActiveType(-1);
            PresentationView vp = pageModel.getViewPane();
            if (vp != null && vp.getCurrentFocusView() != 1) {
            }
        }
    }

    public int[] getSelectedCellIndexes() {
        // A one-shot cached answer comes back first and clears the flag.
        if (this.useCachedIndexes) {
            this.useCachedIndexes = false;
            return this.pendingIndexes;
        }

        // Otherwise only the first selected object is looked at.
        ShapeObject[] objs = getSelectedObjects();
        if (objs == null) {
            return null;
        }
        // A non-text first object, or a flagged one, gives null.
        emo.draw.shape.ObjectEditor content = objs[0].getContent();
        if (content instanceof ShapeTextObject) {
            WpEditView editorView = ((ShapeTextObject) content).getEditorView();
            // The selection's first and last line indexes come from the text editor view.
            if (!objs[0].isFlagged()) {
                int[] ret = TextLayoutUtils.getSelectionIndices(objs[0], editorView);
                if (ret != null) {
                    // Equal first and last line indexes give an empty array, not a one-line array.
                    if (ret[0] == ret[1]) {
                        return new int[]{};
                    }
                    int count = ret[1] - ret[0] + 1;
                    int[] text = new int[count];
                    for (int i = 0; i < count; i++) {
                        text[i] = ret[0] + i;
                    }
                    return text;
                }
            }
        }

        return null;
    }

    @Override
    public void changePosition(int type, ShapeObject[] objs) {
        // Types 1 to 4 pick the matching order command name; any other type keeps an empty name.
        String cmdName = "";
        if (type == 3) {
            cmdName = StringResources.ORDER_3;
        } else if (type == 2) {
            cmdName = StringResources.ORDER_2;
        } else if (type == 1) {
            cmdName = StringResources.ORDER_1;
        } else if (type == 4) {
            cmdName = StringResources.ORDER_4;
        }
        // With no objects given, the current selection is moved.
        if (objs == null) {
            objs = getSelectedObjects();
        }
        // Objects on a canvas are reordered by Alignment, which returns true when it handled them;
        // only page-level objects go on below.
        if (objs != null && !Alignment.changeCanvasLayer(this, objs, type, cmdName)) {
            Table page = pageModel.getCurrentPage();
            int[] srcOrder = page.getCellIndexes();
            // When as many objects are moved as the page holds, the order is left as it is and
            // nothing is recorded.
            if (objs.length == srcOrder.length) {
                return;
            }

            // The cell order before and after the move are both recorded, so the OrderEdit can
            // switch between them.
            page.moveElements(objs, type);

            int[] dstOrder = page.getCellIndexes();
            fireUndoableEditUpdate(new OrderEdit(page, objs, srcOrder, dstOrder), cmdName);

            // Event code 203 goes out after a reorder.
            PresentationEvent evt = new PresentationEvent(page, 203, objs);
            pageModel.fireEvent(evt);
        }
    }

    @Override
    public void copy(ShapeObject obj) {
        // The object argument is not used; the clipboard helper copies from the view pane with
        // action 0.
        ClipboardHelper.getInstance().performClipboardAction(0, pageModel.getViewPane());
    }

    @Override
    protected void copyTextFormat(ShapeObject obj) {
        // Only text content is read: the level attributes across the text element's range, from
        // its start to its end offset in the editor document, are collected.
        emo.draw.shape.ObjectEditor content = obj.getContent();
        if (content instanceof ShapeTextObject) {
            ShapeTextObject textObj = (ShapeTextObject) content;
            WpEditView editView = textObj.getEditorView();

            DocElement doc = textObj.getOrCreateElement();

            // Offsets are taken against the editor view's document.
            SlideLayoutUtils.collectLevelAttributes(editView, doc.getStartOffset(editView.getDocument()),
                    doc.getEndOffset(editView.getDocument()));
        }
    }

    @Override
    public void cut(ShapeObject obj) {
        // Same helper as copy, with action 1.
        ClipboardHelper.getInstance().performClipboardAction(1, pageModel.getViewPane());
    }

    public boolean isSuppressed() {
        return suppressed;
    }

    @Override
    public void delete(ShapeObject obj) {
        // Deletion goes through the view pane's manager; the object argument is not used.
        pageModel.getViewPane().getManager().deleteSelection();
    }

    /*
     * 删除选择的对象，同时解除对象与容器单元的关联
     */
    @Override
    public UndoableEdit deleteSelectObjects(boolean flag) {
        // Returns null with no page, no selection, or when no edit was recorded at all.
        Table page = pageModel.getCurrentPage();
        if (page == null) {
            return null;
        }
        ShapeObject[] objs = getSelectedObjects();

        if (objs == null || objs.length == 0) {
            return null;
        }

        // Collects container edits first, then the shape deletion itself.
        CompoundEdit component = new CompoundEdit();

        // Container cells are unlinked only when the page has a store; the shapes are deleted
        // either way.
        MergeManager cell_store = pageModel.getCurrentPage().getLockHelper();
        if (cell_store != null) {
            if (cell_store.getRowCount() > 0) {
                MergeRowObject rowObject;
                boolean refresh = false;
                // Only the first object's mode is tested; mode 20 matches row cells by object id,
                // any other mode by kind.
                if (objs[0].getModeValue() == 20) {
                    // 文本框对象：移除引用该对象的容器单元
                    int len = objs.length;
                    // Mode-20 objects are matched against the text index of type-3 cells, which
                    // detachObjects2 sets to a holder's id.
                    int[] ids = new int[len];
                    for (int i = 0; i < len; i++) {
                        ids[i] = objs[i].getId();
                    }
                    rowObject = cell_store.getOrCreateRowObject();
                    int removed = 0;
                    // From the last cell to the first, as in detachObjects.
                    for (int cnt = rowObject.getCellCount() - 1; cnt >= 0; cnt--) {
                        AnimatedShape row = rowObject.getCell(cnt);
                        if (row != null) {
                            ShapeStateEdit component2 = null;
                            // Only type-3 cells can point at a mode-20 object.
                            if (row.getType() == 3) {
                                int maskIndex = row.getTextIndex();
                                for (int k = 0; k < len; k++) {
                                    if (maskIndex == ids[k]) {
                                        component2 = new ShapeStateEdit(cell_store, pageModel, 2);
                                        component2.setUndoIndexes(rowObject.getRowIndexes(),
                                                rowObject.getColumnIndexes());
                                        // Line editing in the view is switched off, and the object
                                        // goes into the edit before it leaves its parent shape.
                                        getView().setLineEdit(false);
                                        component2.addShape(objs[k]);
                                        // Each match gets its own ShapeStateEdit with kind 2,
                                        // holding that object.
                                        rowObject.removeRow(cnt);
                                        ((ShapeObject) objs[k].getParentObject()).removeChild(objs[k]);
                                        removed++;
                                        // The origin reset checks the parent shape, not the
                                        // deleted object.
                                        this.resetPageOrigin((ShapeObject) objs[k].getParentObject());
                                        refresh = true;
                                        break;
                                    }
                                }
                            }
                            // The redo snapshot is taken after the removal for each matched cell.
                            if (component2 != null) {
                                component2.setRedoIndexes(rowObject.getRowIndexes(), rowObject.getColumnIndexes());
                                component.addEdit(component2);
                            }
                            // Stops once as many cells have been removed as objects were selected.
                            if (removed >= len) {
                                break;
                            }
                        }
                    }
                    // Cursor reset once the mode-20 pass is done.
                    resetCursor();
                } else {
                    // Other modes: the same row-cell unlinking as detachObjects, matched by kind
                    // under one shared edit.
                    int len = objs.length;
                    int[] ids = new int[len];
                    for (int i = 0; i < len; i++) {
                        ids[i] = objs[i].getKind();
                    }
                    // 非文本框对象解除关联时，直接删除行数据，并加入到撤消管理器
                    rowObject = cell_store.getOrCreateRowObject();
                    ShapeStateEdit component2 = null;
                    // Null cells are skipped here, which detachObjects does not check.
                    for (int cnt = rowObject.getCellCount() - 1; cnt >= 0; cnt--) {
                        AnimatedShape row = rowObject.getCell(cnt);
                        if (row != null) {
                            int kind = rowObject.getRowIndex(cnt);
                            for (int i = 0; i < len; i++) {
                                if (kind == ids[i]) {
                                    if (component2 == null) {
                                        component2 = new ShapeStateEdit(cell_store, pageModel, 2);
                                        component2.setUndoIndexes(rowObject.getRowIndexes(),
                                                rowObject.getColumnIndexes());
                                    }
                                    // Line count only for text placeholders, compared with the
                                    // cell's line index as in detachObjects.
                                    int linkCnt = -1;
                                    if (objs[i].isPlaceholder()
                                            && objs[i].getContent() instanceof ShapeTextObject) {
                                        linkCnt = TextLayoutUtils.getLineCount(objs[i]);
                                    }
                                    int begin = row.getColorIndex();

                                    // Both branches take out a type-3 cell's child; only the else
                                    // branch asks the view to redraw.
                                    if (begin > -1 && linkCnt >= begin) {
                                        if (row.getType() == 3) {
                                            int sysIndex = row.getTextIndex();
                                            component2.addShape(objs[i].getChildShape(sysIndex));
                                            objs[i].removeChild(sysIndex);
                                        }
                                        cell_store.getOrCreateRowObject().removeRow(cnt);
                                        cell_store.getOrCreateRowObject();
                                        refresh = true;
                                        this.resetPageOrigin(objs[i]);
                                    } else {
                                        if (row.getType() == 3) {
                                            int refIndex = row.getTextIndex();
                                            component2.addShape(objs[i].getChildShape(refIndex));
                                            objs[i].removeChild(refIndex);

                                            ((View) getView()).invalidate();
                                        }
                                        this.resetPageOrigin(objs[i]);
                                        rowObject.removeRow(cnt);
                                        refresh = true;
                                    }
                                }
                            }
                        }
                    }
                    if (component2 != null) {
                        component2.setRedoIndexes(rowObject.getRowIndexes(), rowObject.getColumnIndexes());
                        component.addEdit(component2);
                    }
                }
                // One redraw of the row object after all row removals.
                if (refresh) {
                    rowObject.renderCell(rowObject.getSheet().getParent().getCommandManager(),
                            rowObject.getSheet(), cell_store.getRowIndex(), 0, false, 0);
                }
            }

            // 合并单元格中解除关联
            if (cell_store.getMergeData() != null) {
                // Mode 20 again: merge cells are matched by type-3 text index against the object
                // ids.
                if (objs[0].getModeValue() == 20) {
                    int length = objs.length;
                    int[] kid = new int[length];
                    for (int i = 0; i < length; i++) {
                        kid[i] = objs[i].getId();
                    }
                    // Merge rows walked last to first, since copyMergeRange can change the data.
                    int[][] merge = cell_store.getMergeData();
                    int mergeCount = cell_store.getMergeCount(); // 合并行数
                    int mcnt = 0;
                    // mcnt counts matches over all merge rows; the walk stops once every object
                    // has been found.
                    for (int i = mergeCount - 1; i >= 0; i--) {
                        for (int j = merge[i].length - 1 - 1; j >= 0; j--) {
                            AnimatedShape row = cell_store.getCellAt(i, j);
                            // Null cells and cells of other types are skipped.
                            if (row != null && row.getType() == 3) {
                                int kind = row.getTextIndex();
                                for (int k = 0; k < length; k++) {
                                    if (kind == kid[k]) {
                                        ((ShapeObject) objs[k].getParentObject()).removeChild(objs[k]);
                                        // Removes the object from its parent, then j + 1 points at
                                        // the cell's slot after the owner kind; the object rides
                                        // on the edit for undo.
                                        UndoableEdit edit = cell_store.copyMergeRange(merge[i][0], i, j + 1);
                                        ((ShapeStateEdit) edit).addShape(objs[k]);
                                        component.addEdit(edit);
                                        mcnt++;
                                        break;
                                    }
                                }
                            }
                        }
                        // Checked after each merge row, so remaining cells of the current row are
                        // still visited.
                        if (mcnt >= length) {
                            break;
                        }
                    }
                } else {
                    // Other modes: same merge handling as detachObjects, with two differences
                    // marked below.
                    int length = objs.length;
                    int[] kid = new int[length];
                    for (int i = 0; i < length; i++) {
                        kid[i] = objs[i].getKind();
                    }
                    int[][] merge = cell_store.getMergeData();

                    int mergeCount = cell_store.getMergeCount(); // 合并行数
                    // Cell count taken once, before any cell is moved in.
                    MergeRowObject rowObject = cell_store.getOrCreateRowObject();
                    // Cells moved out of merges are inserted at this fixed position, so later
                    // moves land in front of earlier ones.
                    int cellCount = rowObject == null ? 0 : rowObject.getCellCount();

                    // Last merge row first.
                    for (int i = mergeCount - 1; i >= 0; i--) {
                        int sellCnt = merge[i][0];

                        for (int m = 0; m < length; m++) {
                            // The owner of this merge row is being deleted.
                            if (sellCnt == kid[m]) {
                                Vector<ShapeObject> linkIds = null;
                                for (int j = merge[i].length - 1 - 1; j >= 0; j--) {
                                    AnimatedShape row = cell_store.getCellAt(i, j);
                                    // Null cells are skipped.
                                    if (row != null) {
                                        // Cells pointing at another object are handled here and
                                        // the loop moves on.
                                        if (sellCnt != row.getDirection()) {
                                            // 判断单元格中的引用对象是否被一同删除
                                            boolean unlink = true;
                                            // Cells whose object is also being deleted are not
                                            // moved into the row object.
                                            for (int k = 0; k < length; k++) {
                                                if (kid[k] == row.getDirection()) {
                                                    unlink = false;
                                                    break;
                                                }
                                            }
                                            // A surviving cell is cloned, given no group level,
                                            // and moved into the row object at the saved position,
                                            // with its own before and after snapshot.
                                            if (unlink) {
                                                ShapeStateEdit component2 = new ShapeStateEdit(
                                                        cell_store, pageModel, 1);
                                                component2.setUndoIndexes(
                                                        cell_store.getOrCreateRowObject().getRowIndexes(),
                                                        cell_store.getOrCreateRowObject().getColumnIndexes());
                                                // A clone goes into the row object; the original
                                                // stays in the merge row until copyMergeRange below.
                                                AnimatedShape shape = (AnimatedShape) row.clone();

                                                shape.setSheet(page.getSheet());
                                                shape.clearGroupLevel();
                                                cell_store.getOrCreateRowObject().addCellAt(
                                                        row.getDirection(), shape, cellCount);

                                                component2.setRedoIndexes(
                                                        cell_store.getOrCreateRowObject().getRowIndexes(),
                                                        cell_store.getOrCreateRowObject().getColumnIndexes());

                                                component.addEdit(component2);
                                                continue;
                                            }
                                            // A type-3 cell of another deleted object has its
                                            // child collected and taken off that object, when it
                                            // is found.
                                            if (row.getType() == 3) {
                                                if (linkIds == null) {
                                                    linkIds = new Vector<ShapeObject>();
                                                }
                                                ShapeObject linkObj = page.findByCellIndex(row.getDirection());
                                                if (linkObj != null) {
                                                    linkIds.add(linkObj.getChildShape(row.getTextIndex()));
                                                    linkObj.removeChild(row.getTextIndex());
                                                }
                                                ((View) getView()).invalidate();
                                            }
                                            // Moves on to the next cell; the owner test below is
                                            // only for cells of the owner itself.
                                            continue;
                                        }
                                        // Owner cells are unlinked only for placeholders of a
                                        // valid shape type with a type-3 cell; their child shapes
                                        // are collected.
                                        if (sellCnt == row.getDirection()
                                                && PresentationUtil.isValidShapeType(objs[m].getSmallValue())
                                                && objs[m].isPlaceholder()
                                                && row.getType() == 3) {
                                            if (linkIds == null) {
                                                linkIds = new Vector<ShapeObject>();
                                            }
                                            ShapeObject sobj = page.findByCellIndex(row.getDirection());

                                            linkIds.add(sobj.getChildShape(row.getTextIndex()));
                                            sobj.removeChild(row.getTextIndex());

                                            ((View) getView()).invalidate();
                                        }
                                    }
                                }

                                // -1 covers the whole merge row, and the collected children ride
                                // on that edit.
                                UndoableEdit edit = cell_store.copyMergeRange(sellCnt, i, -1);
                                if (linkIds != null) {
                                    int cs = linkIds.size();
                                    for (int j = 0; j < cs; j++) {
                                        ((ShapeStateEdit) edit).addShape(linkIds.get(j));
                                    }
                                }
                                component.addEdit(edit);
                            } else {
                                // Owner not deleted: each cell pointing at a deleted kind is
                                // unlinked on its own, with j + 1 as its slot.
                                for (int j = merge[i].length - 1 - 1; j >= 0; j--) {
                                    AnimatedShape row = cell_store.getCellAt(i, j);
                                    if (row != null && row.getDirection() == kid[m]) {
                                        ShapeObject linkobj;
                                        if (row.getType() == 3) {
                                            ShapeObject sobj = page.findByCellIndex(row.getDirection());
                                            linkobj = sobj.getChildShape(row.getTextIndex());
                                            sobj.removeChild(row.getTextIndex());

                                            ((View) getView()).invalidate();
                                        } else {
                                            linkobj = null;
                                        }

                                        // The cell's child, when type 3, rides on its edit.
                                        UndoableEdit edit = cell_store.copyMergeRange(sellCnt, i, j + 1);
                                        if (linkobj != null) {
                                            ((ShapeStateEdit) edit).addShape(linkobj);
                                        }
                                        component.addEdit(edit);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Media stops and the selection state is cleared before the shapes themselves are deleted.
        this.stopMedia();
        // Sync with null selection: the active content type goes back to -1.
        this.synchronizeSelection((ShapeObject) null, true);
        // The flag goes straight to the undo kit's delete of the selected shapes.
        component.addEdit(getUndoEditKit().deleteSelectedShapes(pageModel, true, flag));
        // Line editing left on by an earlier step is switched off.
        if (this.view.isLineEdit()) {
            this.view.setLineEdit(false);
        }

        // Children of the deleted objects are laid out again afterwards.
        GeometryUtil.relayoutChildren(objs);

        this.synchronizeState(getSelectedObjects());
        // Event code 201 goes out with the deleted objects.
        PresentationEvent evt = new PresentationEvent(pageModel.getCurrentPage(), 201, objs);
        pageModel.fireEvent(evt);

        component.end();
        // An empty group is returned as null, so callers record nothing.
        return component.getEdits() != null && component.getEdits().size() > 0 ? component : null;
    }

    @Override
    public void dispose() {
        super.dispose();
        // Cleared after the parent disposes; getActiveCellSheet then falls back to the inherited
        // model.
        pageModel = null;
    }

    @Override
    public void formatAutoShape() {
        formatAutoShape(false);
    }

    @Override
    public void formatAutoShape(boolean autoPaste) {
        // Always passes true as the second argument to the inherited formatting.
        super.formatAutoShape(autoPaste, true);
    }

    @Override
    public AuxSheet getActiveCellSheet() {
        // Prefers the presentation model kept here; after dispose the inherited model is cast to a
        // PresentationModel instead.
        if (pageModel != null) {
            return pageModel.getSheet();
        }
        if (model != null) {
            return ((PresentationModel) model).getSheet();
        }
        // ObjectEditor declares it abstract: without a presentation there is no sheet.
        return null;
    }

    @Override
    public int getDefaultColumn() {
        return 21;
    }

    @Override
    public Rectangle getViewPortSize() {
        // The view must be an AbstractSlideView, as the cast is unchecked.
        return ((AbstractSlideView) view).getBounds();
    }

    @Override
    public void insertBarCode(Object obj) {
        // Running activity is stopped before the inherited insert.
        stopAll();
        super.insertBarCode(obj);

        PresentationView viewPane = pageModel.getViewPane();
        if (viewPane != null) {
            // With a view pane, current indexes are cleared and the focus view moves as in
            // addOrganization.
            pageModel.setCurrentIndexes((int[]) null);
            if (viewPane.getCurrentFocusView() == 1) {
                viewPane.setCurrentFocusView1(2);
            } else if (viewPane.getCurrentFocusView() == 3) {
                viewPane.setCurrentFocusView1(2);
            } else if (viewPane.getCurrentFocusView() == 0) {
                viewPane.setCurrentFocusView1(2);
            } else if (viewPane.getCurrentFocusView() == 6) {
                viewPane.setCurrentFocusView1(5);
            }
        }
    }

    @Override
    public void paste(ShapeObject target) {
        // The target is not used; pasting works on the whole model.
        PasteHelper.getInstance().paste(pageModel);
    }

    @Override
    public void processContentBeforeClone(ClipItem item, ShapeObject[] objs,
                                          int newType) {
        // After the inherited preparation, objects of mode 11 with content get a temporary image
        // file stored on the clip item.
        super.processContentBeforeClone(item, objs, newType);

        for (int i = 0; i < objs.length; i++) {
            // Content of mode-11 objects must be a SlideThumbnail, as the cast is unchecked.
            if (objs[i].getModeValue() == 11) {
                emo.draw.shape.ObjectEditor content = objs[i].getContent();
                if (content != null) {
                    //将图片保存到临时文件 (the clip's "Image" format, as ClipboardHelper stores a cut
                    // slide's rendered image)
                    item.putFormat("Image", ImageToFile.saveTempImage(((SlideThumbnail) content).toImage()));
                }
            }
        }

        // The clip item's target is set after all images are stored.
        item.setTarget(2);
    }

    @Override
    public void propertyChange(PropertyChangeEvent e) {
        // Only events with the matching property name are handled; their source must be a
        // MediaElement.
        if (e.getPropertyName().equals("")) {
            // The source is cast without a check.
            MediaElement mediaElement = (MediaElement) e.getSource();
            // The element's state is reset before any holder shape is made or updated.
            mediaElement.resetState();
            MergeManager cell_store = pageModel.getCurrentPage().getLockHelper();
            ShapeObject holder;

            // No holder yet: one is created with no line, given a tile fill and shadow when the
            // media is prepared, and left unfilled otherwise or for mode 5.
            if (mediaElement.getSolidObject() == null) {
                // Built on the presentation sheet with this controller as mediator.
                holder = new ShapeObject(pageModel.getSheet(), mediaElement, false, this);

                SheetData2 sheet = holder.getDocument2();
                holder.setLineVisible(false);

                // Mode 5 holders are always unfilled, even when the media is prepared.
                if (holder.getModeValue() == 5) {
                    holder.setFilled(false);
                } else if (mediaElement.isPrepared()) {
                    holder.setFlagRange(ShapeFillKit.setTileFlag(sheet,
                            holder.getTypeCodeB(), holder.getFillAttrIndex(), true));
                    holder.setShadowIndex(ShadowAttr.createShadow(sheet, holder.getTypeCodeE(),
                            holder.getShadowIndex(), 13, -2, -2));
                } else {
                    holder.setFilled(false);
                }

                // Content type 6 goes to insertFormattedObject and 5 to insertObject; for other
                // types the holder gets its action settings below but is never added to the page.
                if (mediaElement.getContentType() == 6) {
                    insertFormattedObject(holder);
                } else if (mediaElement.getContentType() == 5) {
                    insertObject(holder);
                }
            } else {
                // Holder exists: it takes the element as its media, is selected and, if hovered,
                // gets the same fill and container treatment as a new looping insert.
                holder = mediaElement.getSolidObject();

                int kind = holder.getGroupIndex();
                // The media element is set on the holder before it is selected.
                holder.setMediaElement(mediaElement);
                this.select(holder, true, false);
                // Only a hovered element gets new container cells; otherwise only a message is
                // shown.
                if (mediaElement.hovered) {
                    CompoundEdit group = new CompoundEdit();
                    // The attribute undo is taken before fill and shadow change, so undo returns
                    // to the old look.
                    group.addEdit(new ShapeAttributeUndo(this,
                            new ShapeObject[]{holder}, 10, true));

                    SheetData2 sheet = holder.getDocument2();

                    holder.setLineVisible(false);

                    if (mediaElement.isPrepared()) {
                        holder.setFlagRange(ShapeFillKit.setTileFlag(sheet,
                            holder.getTypeCodeB(), holder.getFillAttrIndex(), true));
                        holder.setShadowIndex(ShadowAttr.createShadow(sheet, holder.getTypeCodeE(),
                                holder.getShadowIndex(), 13, -2, -2));
                    } else {
                        holder.setFilled(false);
                    }
                    // Answer 0 also adds a row-object cell with loop 2, type 4 and id 0, recorded
                    // with before and after snapshots.
                    if (ErrorDialog.showMessage("") == 0) {
                        MergeRowObject rowObject = cell_store.getOrCreateRowObject();
                        ShapeStateEdit component = new ShapeStateEdit(cell_store, pageModel, 1);
                        component.setUndoIndexes(rowObject.getRowIndexes(), rowObject.getColumnIndexes());
                        AnimatedShape row = new AnimatedShape(pageModel.getCurrentPage().getSheet());
                        row.setLoop(2);
                        row.setTypeAndId(4, 0);
                        row.setTimeShift(holder.getKind());
                        rowObject.addCell(holder.getKind(), row);
                        component.setRedoIndexes(rowObject.getRowIndexes(), rowObject.getColumnIndexes());
                        group.addEdit(component);
                    }
                    // The merge entry, type 4, id 1, pointing at the holder's kind, is added
                    // whatever the answer.
                    AnimatedShape row = new AnimatedShape(pageModel.getCurrentPage().getSheet());
                    row.setLoop(0);
                    row.setTypeAndId(4, 1);
                    row.setTimeShift(holder.getKind());
                    row.setDirection(holder.getKind());
                    group.addEdit(cell_store.getMergeForCell(holder.getKind(), row));

                    // The group is fired only for mode-6 holders, with a PictureEdit carrying the
                    // holder's earlier group index; for other modes the container changes are made
                    // but no undo entry is recorded.
                    if (holder != null && holder.getModeValue() == 6) {
                        PictureEdit edit = new PictureEdit(holder, 6, kind);

                        if (group != null) {
                            group.addEdit(edit);
                            group.end();
                            model.fireUndoableEditUpdate(group, StringResources.EDIT_MEDIA);
                        } else {
                            model.fireUndoableEditUpdate(edit, StringResources.EDIT_MEDIA);
                        }
                    }
                } else {
                    // The element is not hovered, so no cells are made.
                    ErrorDialog.showMessage("");
                }
                // Event code 200 and a state refresh for the existing holder.
                PresentationEvent evt = new PresentationEvent(pageModel.getCurrentPage(), 200, holder);
                pageModel.fireEvent(evt);
                this.synchronizeState(holder);
            }
            // Both paths end by giving the holder a primary action setting of kind 4 with the
            // default title and a secondary one, both built on its cell store.
            CellAttribute priorityAttr = new CellAttribute(holder.getCellStore(), 0);
            CellAttribute refAttr = new CellAttribute(holder.getCellStore(), 1);
            priorityAttr.setKind(4);
            priorityAttr.setTitle(ResourceStrings.DEFAULT_TITLE);
            holder.setActionSetting(priorityAttr);
            holder.setExtraActionSetting(refAttr);
        }
    }

    @Override
    public void setGroup() {
        // After grouping the selection, the added event goes out with handled set to false.
        super.setGroup();

        ShapeObject[] objs = getSelectedObjects();

        // The event carries the objects selected after grouping.
        PresentationEvent evt = new PresentationEvent(pageModel.getCurrentPage(), 200, objs);
        evt.setHandled(false);
        pageModel.fireEvent(evt);
    }

    @Override
    public void setGroupInText(Vector<ShapeObject> vector) {
        // Selects each object in the vector without notifications, then groups them when there are
        // at least two.
        int len = vector.size();
        if (len > 0) {
            deSelectAll(false);
            for (int i = 0; i < len; i++) {
                select(vector.get(i), false, false, false);
            }
            // A single object is only selected, not grouped.
            if (len > 1) {
                setGroup();
            }
        }
        ShapeObject[] selectedObjects = getSelectedObjects();
        // A selection change event and a state refresh run even for an empty vector.
        fireStateChangeEvent(SelectionEvent.createFor(view, selectedObjects));
        synchronizeState(selectedObjects);
    }

    @Override
    public void setNodeDefaultColor(ShapeObject shape) {
    }

    @Override
    public void setUnGroup() {
        // After ungrouping, the added event with handled false carries the new selection.
        super.setUnGroup();
        ShapeObject[] objs = getSelectedObjects();
        PresentationEvent evt = new PresentationEvent(pageModel.getCurrentPage(), 200, objs);
        evt.setHandled(false);
        pageModel.fireEvent(evt);
    }

    @Override
    public void stopMedia() {
        // Needs an AbstractSlideView when a view is present; without a view nothing happens.
        if (getView() != null) {
            ((AbstractSlideView) getView()).stopMediaPlayback();
        }
    }

    @Override
    public void synchronizeState(ShapeObject obj) {
        // Single-object sync goes through synchronizeSelection, which also adjusts the focus view.
        synchronizeSelection(obj, true);
    }

    @Override
    public void synchronizeState(ShapeObject[] object) {
        // Array sync goes through refreshSelectionState.
        refreshSelectionState(object, true);
    }

    /**
     * 根据基础对象更新各页面上对应的对象
     *
     * @param objs      当前选择的对象
     * @param dataMasks 同步掩码
     */
    @Override
    public void updateHolder(ShapeObject[] objs, int dataMasks) {
        // Copies a change on a master or layout object to the linked objects on the other pages,
        // as chosen by mask bits: 1 bounds, 2 vertical alignment, 4 rotation, 8 text direction,
        // 0x10 alignment refresh. E.g. a mask of 3 copies bounds and alignment.
        if (objs == null || objs.length == 0) {
            return;
        }
        // Objects are processed in order; an object without a holder returns at once, so later
        // objects are not handled.
        for (int i = 0; i < objs.length; i++) {
            ShapeObject obj = objs[i];
            // The object's holder type picks the branch below.
            if (obj.getPathHolderA() == null) {
                return;
            }
            // Shapes on a master (type code 0, TitleLayout) or a layout (1, BodyLayout): the slides
            // using that master (getSlideIndex = its master index) get the change too.
            int type = obj.getPathHolderA().getTypeCode();
            if (type == 0 || type == 1) {
                // Matches each page by slide index against the holder's layout number.
                int ownerindex = ((GroupShape) obj.getPathHolderA()).getLayoutNumber();
                for (int j = 0; j < pageModel.getPageCountValue(); j++) {
                    SlideLayout layout = pageModel.getPageAt(j);
                    // Only pages of this layout are checked.
                    if (layout.getSlideIndex() == ownerindex) {
                        // Bit 1 of the mask also makes findLinkedObject skip title and primary
                        // cells on pages with owner index 0.
                        ShapeObject ele = findLinkedObject(obj, layout, dataMasks);
                        if (ele == null) {
                            continue;
                        }
                        // 不覆盖在单页中进行格式化的效果
                        if ((dataMasks & 2) != 0 && !ele.isFlagBit5Set()) {
                            ele.setVerticalAlign(obj.getType(), true);
                        }
                        // Bounds are copied as origin plus size, unless the target is flagged as
                        // locally set.
                        if ((dataMasks & 1) != 0 && !ele.isFlagOne()) {
                            ele.setBounds3(obj.getOriginX(), obj.getOriginY(),
                                    obj.getWidth(), obj.getHeight());
                        }
                        // Text direction is compared with the target's first-line-indent value;
                        // the target is re-registered and laid out only when they differ.
                        if ((dataMasks & 8) != 0 && ele.getContent() instanceof ShapeTextObject) {
                            int oDir = SpacingAttr.getFirstLineIndent(ele.getDocument2(), ele.getTypeCodeF(),
                                    ele.getAutoShapeIndex());
                            ShapeTextObject st = (ShapeTextObject) ele.getContent();
                            if (oDir != st.getEditorView().getDocument()
                                    .getAttributeStyleManager().getTextDirection(st.getElement())) {
                                // The text takes the shape's (master's) direction: refreshAlignment
                                // writes it into the section (ContentTypes.registerShape), then the
                                // shape is laid out and registered again through its sheet.
                                ContentTypes.registerShape(st.getEditorView().getDocument(), ele);
                                LayoutUpdater.layoutObject(ele, getView());
                                ContentTypes.registerShape(ele.getCellStore(), ele);
                            }
                        }
                        // For mode-7 text targets the alignment is refreshed and the shape laid
                        // out again in mode 2.
                        if ((dataMasks & 0x10) != 0 && ele.getModeValue() == 7
                                && ele.getContent() != null) {
                            ((ShapeTextObject) ele.getContent()).refreshAlignment();
                            LayoutUpdater.layoutObjectMode(ele, view, 2);
                        }
                    }
                }
            } else if (type == 3) {
                // Type 3: every page master gets vertical alignment (bit 2) and rotation (bit 4);
                // bounds are not copied.
                for (int j = 0; j < pageModel.getPageCountValue(); j++) {
                    ImageShape master = pageModel.getPageMaster(j);
                    if (master != null) {
                        // Pages without a master are skipped.
                        ShapeObject ele = this.findLinkedObject(obj, master, dataMasks);
                        if (ele == null) {
                            continue;
                        }
                        if ((dataMasks & 2) != 0 && !ele.isFlagBit5Set()) {
                            ele.setVerticalAlign(obj.getType(), true);
                        }
                        // Rotation is copied without a local-format check.
                        if ((dataMasks & 4) != 0) {
                            ele.setRotation(obj.getRotation());
                        }
                    }
                }
            } else if (type == 4) {
                // Type 4 alt shapes and type 5 charts change only the object itself: bit 2 sets
                // its visible flag and bit 1 its boolean attribute D.
                if (PresentationUtil.isAltShape(obj)) {
                    if ((dataMasks & 2) != 0) {
                        obj.setVisibleFlag(true);
                    }
                    if ((dataMasks & 1) != 0) {
                        obj.setAttrBoolD(true);
                    }
                }
            } else if (type == 5 && PresentationUtil.isChartType(obj)) {
                // Same two bits as for alt shapes, applied to the chart object.
                if ((dataMasks & 2) != 0) {
                    obj.setVisibleFlag(true);
                }
                if ((dataMasks & 1) != 0) {
                    obj.setAttrBoolD(true);
                }
            }
        }
    }
}
