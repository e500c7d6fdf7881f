/*
 * Draws, hit-tests and edits the shapes, charts and mode-10 objects that float over a spreadsheet
 * grid, as a child view whose parent is normally a SheetView. Painting starts in
 * preparePaintCompoent, which splits the parent into up to four split or frozen regions and calls
 * paintRegion for each; paintRegion sets the draw scales and origin and passes them to the
 * inherited paintView, while paintAllObject and paintObject draw the object lists. Touches go
 * through hitTest, which maps the point to sheet coordinates with getLocationAt and
 * getRegionLocation and then asks the touch handler which object is under it. beginEdit adds undo
 * and shape listeners that stopEdit removes, and the static dragging flag, shared by every
 * instance, decides whether stopEdit also clears the selection. The draw scales set while painting
 * are shared state, read by getWHScale and kept in step by setViewScale.
 */
package emo.ss.g.sheetview;

import android.content.Context;
import android.view.ViewParent;

import com.android.java.awt.Point;
import com.android.java.awt.Rectangle;

import emo.shape.BaseShape;
import emo.cell.attr.ChartObject;
import emo.chart.axis.ChartView;
import emo.sheet.view.ChartController;
import emo.hit.EditView;
import emo.hit.HandleSelection;
import emo.hit.SelectionEvent;
import emo.hit.ShapeTouchHandler;
import app.text.warp.Alignment;
import app.text.warp.GeometryUtil;
import emo.hit.editor.ObjectEditor;
import emo.draw.shape.GroupShape;
import emo.draw.shape.ShapeFillPainter;
import emo.draw.shape.ShapeGroup;
import emo.draw.shape.ShapeObject;
import emo.main.MainApp;
import emo.pg.data.PresentationUtil;
import emo.sheet.Disposable;
import emo.sheet.DocumentManager;
import emo.config.SettingsAccessor;
import emo.ss.layout.CellLayout;
import emo.ss.layout.SheetGeometry;
import emo.ss.layout.SheetSelectionState;
import emo.ss.model.Sheet;
import emo.ss.model.WorkBook;
import emo.ss.model.WorkBooks;
import emo.ss.model.pivot.model.PivotSelectChange;
import emo.ss.model.viewdata.RegionViewModel;
import emo.ss.linkrange.LinkRangeDrawer;
import emo.ss.view.SheetView;
import emo.text.font.DecoratedGraphics;
import emo.text.handler.EditorState;
import emo.text.handler.TextListener;
import emo.text.handler.WpEditView;
import emo.text.style2.ElementInfo;
import emo.text.style2.UndoableEditor;
import emo.dialog.ViewOptions;
import emo.wp.action.ShapeTextObject;

import java.util.Vector;

import unnamed.Bounds;
import unnamed.Graphics2D;
import unnamed.Point2D;
import unnamed.Shape2;

/**
 * Most methods act only when getParent() is a SheetView, and otherwise return false, null or (0,
 * 0), or do nothing. The mediator's model is cast to ObjectManager throughout, so that cast must
 * hold for any editor passed in.
 */
public class SheetObjectView extends EditView implements Disposable, TextListener
{
    /**
     * Only when this is set does isEditingInChart look at the mediator's selection; otherwise it
     * looks only at chart sheets and the active cell.
     */
    private boolean chartEdit;
    private boolean printPreview;
    /**
     * Line-edit state saved when the window is deselected and put back by setWindowSelectedState
     * when it is selected again.
     */
    private boolean savedLineEdit;
    /**
     * Region shown in print preview; together with drawRange it switches location and painting to
     * preview coordinates.
     */
    private RegionViewModel previewregion;
    /**
     * Preview scales; any nonzero value makes paintRegion recompute the draw scales.
     */
    private float printPreviewScaleX;
    private float printPreviewScaleY;
    /**
     * When true, painting uses the region model it is given (the preview range) instead of the
     * parent's active region.
     */
    private boolean drawRange;
    /**
     * Passed to drawOrType for each object; updateNeedsRepaint sets it for each region before that
     * region is painted.
     */
    private boolean needsRepaint;

    /**
     * Given to chart content as its hidden flag in paintObject.
     */
    private boolean embedTable;

    /**
     * Scales from the last computation; paintRegion recomputes when these differ from
     * DrawWidthScale or DrawHeightScale.
     */
    private double lastDrawWidthScale = 1.0D;

    private double lastDrawHeightScale = 1.0D;

    /**
     * Zoomed over unzoomed pixel width of the columns up to a region's end column; set by
     * setViewScale, setWScale and paintRegion.
     */
    private double DrawWidthScale = 1.0D;

    private double DrawHeightScale = 1.0D;

    /**
     * Reused on every hitTest call; holds the touch point relative to this view.
     */
    private Point clickPoint = new Point();

    /**
     * Presentation level seen on the last chart paint; when it changes, the next chart paint
     * relayouts the chart.
     */
    private int lastZoomMode = 0;

    /**
     * Static, so it is shared by all instances; written through setdragging and read by stopEdit.
     */
    static boolean dragging = false;

    /**
     * Color mode used in print preview; paintObject compares it with LinkRangeDrawer.previewFlag.
     */
    private int ssColorMode = 0;

    /**
     * Cached copy of the mediator's selection; deselectCharts and setWindowSelectedState refresh
     * it and dispose clears it.
     */
    ShapeObject[] selectedObjects;



    /**
     * Registers the view with the editor as primary or secondary and subscribes to model state
     * changes so that stateChanged runs on selection events. The mediator is assigned before
     * installListeners so the listeners created there can reach it, and the selection cache is
     * filled last.
     */
    public SheetObjectView(Context context, ObjectEditor objectEditor, boolean primary)
    {
        super(context, objectEditor, primary);
        // Without this, the framework may skip drawing this view.
        setWillNotDraw(false);
        this.mediator = objectEditor;
        if (objectEditor != null)
        {
            objectEditor.registerView(this, primary);
            if (objectEditor.getModel() != null)
                objectEditor.getModel().addStateChangeListener(this);
        }
        installListeners();
        this.selectedObjects = this.mediator.getSelectedObjects();
    }


    @Override
    public void layoutStart(ElementInfo info)
    {
    }

    @Override
    public void layoutEnd(ElementInfo info)
    {
    }

    /**
     * Stops chart editing on the selection without making anything unselectable; selectObject
     * decides whether the mediator marks its object as selected.
     */
    public void clearSelection(boolean selectObject)
    {
        deselectCharts(selectObject, false, false);
    }



    /**
     * With needRepaint the inherited setChanged runs; without it only the changed field is set,
     * which is what setChangedNoRepaint relies on.
     */
    protected void setChangedInternal(boolean changed, boolean needRepaint)
    {
        if (needRepaint)
            super.setChanged(changed);
        else
            this.changed = changed;
    }

    /**
     * Walks the mediator's current selection. For each mode-3 object with ChartObject content, it
     * ends the chart's edit and marks its view for relayout. disableSelect makes the object and
     * its owning canvas unselectable, and selectObject marks the mediator's object as selected.
     * Any of the three flags resets the chart's selected item to -1, and deselectAll also clears
     * the chart mediator's selection.
     */
    public void deselectCharts(boolean selectObject, boolean disableSelect, boolean deselectAll)
    {
        // The selection is read again because the cached array may be out of date.
        this.selectedObjects = this.mediator.getSelectedObjects();
        if (this.selectedObjects != null)
        {
            int count = this.selectedObjects.length;
            for (int j = 0; j < count; j++)
                if (this.selectedObjects[j].getModeValue() == 3)
                {
                    ShapeObject shapeObject = this.selectedObjects[j];
                    if ((shapeObject != null) && (getParent() != null) && ((getParent() instanceof SheetView)))
                    {
                        ShapeGroup shapeGroup = Alignment.getOwningCanvas(shapeObject);
                        if ((shapeGroup != null) && (disableSelect))
                            shapeGroup.setSelectable(false);
                        if ((shapeObject.getContent() instanceof ChartObject))
                        {
                            ChartObject chartObject = (ChartObject)shapeObject.getContent();
                            ChartView chartView = chartObject.prepareChart();
                            chartObject.stopEdit(this);
                            chartView.setNeedLayout(true);
                            if (disableSelect)
                                shapeObject.setSelectable(false);
                            if (selectObject)
                                this.mediator.setObjectSelected(true);
                            if ((deselectAll) || (selectObject) || (disableSelect))
                            {
                                chartView.setSelectedItem(-1);
                                if (deselectAll)
                                    chartView.getChartMediator().deSelectAll(false);
                            }
                        }
                    }
                }
        }
    }

    /**
     * Returns true when every data row or every data column is hidden. The row scan runs only when
     * the sheet reports hidden rows. If no data row exists, the loop does not run and the rows
     * count as hidden. Example: rows 0 to 2 with row 1 visible give false for rows, and then the
     * columns are checked the same way.
     */
    protected boolean isAllRowsAndColumnsHidden()
    {
        boolean hidden = false;
        if ((getParent() instanceof SheetView))
        {
            Sheet sheet = ((SheetView)getParent()).getActiveSheet();
            if (sheet.isRowHide()) {
                hidden = true;
                int maxDataRow = sheet.getMaxDataRow();
                for (int row = 0; row <= maxDataRow; row++)
                    if (!sheet.isRowHide(row)) {
                        hidden = false;
                        break;
                    }
            }
            if (!hidden && sheet.isColumnHide()) {
                hidden = true;
                int maxDataColumn = sheet.getMaxDataColumn();
                for (int column = 0; column <= maxDataColumn; column++)
                    if (!sheet.isColumnHide(column)) {
                        hidden = false;
                        break;
                    }
            }
        }
        return hidden;
    }


    /**
     * Decides whether a touch at view point (x, y) belongs to this object layer rather than to the
     * cells. It returns false when the parent is not a SheetView, when all rows or columns are
     * hidden, when CellLayout.enabled is set, on chart sheets, for negative coordinates, and on a
     * split bar. It returns true at once while an edit is in progress. Otherwise it converts the
     * point to sheet coordinates, stores it in viewPoint and asks the touch handler for the object
     * under it.
     */
    public boolean hitTest(int x, int y)
    {
        boolean hit = false;
        if ((getParent() instanceof SheetView))
        {
            SheetView sheetView = (SheetView)getParent();
            if (isAllRowsAndColumnsHidden()) return hit;
            if (CellLayout.enabled) return hit;
            Sheet sheet = sheetView.getActiveSheet();
            if (sheet.isChartSheet())
                return hit;
            if ((x >= 0) && (y >= 0))
            {
                // An object already in edit takes every touch (this view, the mediator's, is in edit).
                if (isEditing()) {
                    return true;
                }

                // A comment mediator whose model is not ready cannot be hit-tested yet.
                if (((this.mediator instanceof SheetCommentMediator)) && (!((SheetCommentMediator)this.mediator).isModelReady()))
                    return hit;

                // The region is found from the point relative to the parent, because the split
                // lines are measured in the parent's coordinates.
                int region = CellLayout.getSplitRegion(sheetView, false, getLeft() + x, getTop() + y);

                int splitFreezeType = sheetView.getSplitFreezeType();

                // Bits 2 and 8 of the split/freeze type choose the gap width; bit 2 is checked
                // first, so it wins when both are set.
                int i = splitFreezeType & 2;

                int j = splitFreezeType & 8;

                // width of the split bar (5) or freeze line (1)
                int gap;
                if (i == 2) {
                    gap = 5;
                } else if (j == 8) {
                    gap = 1;
                } else
                    gap = 0;
                if (splitFreezeType != 0) {
                    int splitX;
                    // For right-to-left tables the split x is mirrored against the parent width:
                    // width 1000 and split 300 give 700.
                    if (sheet.getRightToLeftForTable())
                        splitX = sheetView.getWidth() - sheetView.getSplitX();
                    else {
                        splitX = sheetView.getSplitX();
                    }

                    // a touch on the split bar itself hits no object
                    if (((x > splitX - sheetView.getViewX()) && (x < splitX + gap - sheetView.getViewX()))
                            || ((y > sheetView.getSplitY() - sheetView.getViewY()) && (y < sheetView.getSplitY() + gap - sheetView.getViewY()))) {
                        return hit;
                    }
                }
                int left = 0;
                int top = 0;

                // Regions past a split line are shifted by the gap. Region 1 moves right and
                // region 2 moves down, and region 3 falls through into case 2 so it moves both
                // ways. With a 5-pixel split bar, region 3 gets left = 5 and top = 5.
                switch (region) {
                    default:
                        break;
                    case 1:
                        left = 0 + gap;
                        break;
                    case 3:
                        left = 0 + gap;
                    case 2:
                        top  = 0 + gap;

                }
                // The sheet location is kept in viewPoint, while clickPoint keeps the raw view
                // point that the touch handler takes.
                this.viewPoint = getLocationAt(sheetView, left + x, top + y);
                this.clickPoint.x = x;
                this.clickPoint.y = y;
                HandleSelection containState = this.touchListener.getContainState(this.clickPoint);
                ShapeObject shapeObject = containState.getPrimary();
                if (shapeObject != null)
                {
                    int typeCode = shapeObject.getModeValue();
                    // An object counts as hit only when the document is read-only, or when it is a
                    // mode-10 object that is in edit or outlined. Any other object leaves hit
                    // false.
                    if ((SettingsAccessor.isDocumentReadOnly()) || ((typeCode == 10) && ((this.editObject == shapeObject) || (shapeObject.hasOutline()))))
                    {
                        // For a chart, the handle index found by the touch handler becomes the
                        // chart view's state, and the object is attached to that view.
                        if ((shapeObject.getModeValue() == 3) && (shapeObject.getContent() instanceof ChartObject)) {
                            ChartView chartView = ((ChartObject)shapeObject.getContent()).prepareChart();
                            if (chartView != null) {
                                chartView.setState(containState.getIndex());
                                chartView.setObj(shapeObject);
                            }
                        }

                        hit = true;
                    }
                } else if ((!ViewOptions.instance.visible) &&
                        (!isEditing())) {
                    // With no object under the point, a pending mouse event whose contain state
                    // has an index other than -1 still counts as a hit, provided the view options
                    // are hidden and no edit is in progress.
                    if ((getMouseEvent() != null) && (getMouseEvent().getContainState() != null) &&
                            (getMouseEvent().getContainState().getIndex() != -1))
                        hit = true;
                }
            }
        }
        return hit;
    }

    /**
     * Tests whether the object's cell span overlaps the region of width columns and height rows
     * that starts at (column, row). The corners come from the cached layer index and z-order
     * (start) and the cached wrap and anchor type (end), in either order; each axis is normalized
     * to a start and an exclusive end. Example: columns 4 to 2 give x1 = 2 and x2 = 5; a region at
     * column 4 with width 3 ends at 7, and because 5 > 4 and 7 > 2 the columns overlap.
     */
    public boolean isObjectInRegion(int column, int row, int width, int height, ShapeObject shapeObject)
    {
        int startColumn = shapeObject.getCachedLayerIndex();
        int startRow = shapeObject.getCachedZOrder();
        int endColumn = shapeObject.getCachedWrapType();
        int endRow = shapeObject.getCachedAnchorType();
        int x1, x2;
        if (endColumn - startColumn < 0) {
            x1 = endColumn;
            x2 = Math.abs(endColumn - startColumn) + 1;
        } else {
            x1 = startColumn;
            x2 = endColumn - startColumn + 1;
        }

        int y1, y2;
        if (endRow - startRow < 0) {
            y1 = endRow;
            y2 = Math.abs(endRow - startRow) + 1;
        } else {
            y1 = startRow;
            y2 = endRow - startRow + 1;
        }
        // Turns each span into an exclusive end position.
        x2 = x1 + x2;
        y2 = y1 + y2;
        int right = width + column;
        int bottom = height + row;
        // Each axis overlaps when the object's end lies past the region's start and the region's
        // end lies past the object's start. The x2 < x1 style terms hold only if a sum wrapped
        // around the int range.
        return (x2 < x1 || x2 > column) &&
                (y2 < y1 || y2 > row) &&
                (right < column || right > x1) &&
                (bottom < row || bottom > y1);
    }

    /**
     * Cancelling only clears chart editing on the selection; stopEditAndClear calls this after the
     * inherited stop.
     */
    public void cancelEdit()
    {
        clearSelection(false);
    }

    /**
     * On deselection the current line-edit state is saved and line edit is switched off, since
     * selected is false there. On selection the selection is resynchronized and, when
     * restoreLineEdit is set, the saved state is put back. Both steps apply only when the model
     * holds objects. Border drawing follows the selection, and only selection triggers an
     * invalidate.
     */
    public void setWindowSelectedState(boolean selected, boolean restoreLineEdit)
    {
        if (selected)
        {
            if (isSelected())
            {
                this.selectedObjects = this.mediator.getSelectedObjects();
                this.mediator.synchronizeState(this.selectedObjects);
            }

            ObjectManager objectManager = (ObjectManager)this.mediator.getModel();
            if ((objectManager.hasObjects()) && (restoreLineEdit) && (this.savedLineEdit != isLineEdit()))
                setLineEdit(this.savedLineEdit);
        }
        else
        {
            ObjectManager objectManager = (ObjectManager)this.mediator.getModel();
            if (objectManager.hasObjects()) {
                this.savedLineEdit = isLineEdit();
                if (this.savedLineEdit) {
                    setLineEdit(selected);
                }

            }

        }

        setDrawBorder(selected);
        if (selected)
            invalidate();
    }

    /**
     * Starts an edit only when exactly one object is selected; GeometryUtil.toShapes turns the
     * selection into shapes first.
     */
    public void beginEdit()
    {
        ShapeObject[] shapeObjects = GeometryUtil.toShapes(getMediator().getSelectedObjects());
        if ((shapeObjects != null) && (shapeObjects.length == 1))
            beginEdit(shapeObjects[0]);
    }

    /**
     * Goes ahead only for a read-only document, a null shape or a mode-10 shape. Any pending cell
     * edit is committed and the pivot selection is cleared before the object edit starts. Once it
     * has started, the edited object's text editor gets the workbook undo listener and, for text
     * content, this view becomes a shape listener. stopEdit removes both, so the two methods must
     * stay in step.
     */
    public void beginEdit(ShapeObject shapeObject)
    {
        if ((!SettingsAccessor.isDocumentReadOnly()) &&
                (shapeObject != null) &&
                (shapeObject.getModeValue() != 10))
            return;
        if ((getParent() instanceof SheetView))
        {
            SheetView sheetView = (SheetView)getParent();
            if ((sheetView.getModel() != null) && (!ViewOptions.instance.visible))
            {
                sheetView.commitEditing(false);
                PivotSelectChange.changeSelectRange(null, -1, -1);
                beginObjectEdit(shapeObject);
                if (getEditObject() != null) {
                    ShapeTextObject.getEditor2(getEditObject().getCellStore(),
                            12).addUndoListener2((UndoableEditor)WorkBooks.undo);
                    emo.draw.shape.ObjectEditor content = getEditObject().getContent();
                    if ((content instanceof ShapeTextObject))
                        ((ShapeTextObject)content).getEditorView().addShapeListener(this);
                }
            }
        }
    }

    /**
     * Escapes the current object action, gives focus back to the parent sheet view and, on a chart
     * sheet, selects item 0 of the sheet's chart. The parent is cast without a check, so it must
     * be a SheetView.
     */
    public void exitChartSheet()
    {
        this.mediator.escAction();
        SheetView sheetView = (SheetView)getParent();
        sheetView.setGainFocus(true);
        WorkBook workBook = sheetView.getModel();
        Sheet sheet = workBook.getSheet();
        if (sheet.isChartSheet())
        {
            ChartObject applicationChart = workBook.getApplicationChart(sheet.getID());
            ChartView chartView = applicationChart.prepareChart();
            chartView.setSelectedItem(0);
            chartView.availableHeight();
        }
    }

    /**
     * setMouseScrollDelt casts touchListener to the type created here.
     */
    public ShapeTouchHandler createMouseListener()
    {
        return new SheetShapeEventHandler(this);
    }

    /**
     * Finds the chart an edit would apply to and reports whether its title is being edited. The
     * chart is taken, in order, from a selected mode-3 object; from a chart sheet's own chart, or
     * a single chart selected inside it while its mediator is not in object selection; or from a
     * ChartObject held in the active cell. Returns false when the parent is not a SheetView or no
     * chart is found.
     */
    public boolean isChartEditing()
    {
        if ((getParent() instanceof SheetView))
        {
            ChartView chartView = null;
            SheetView sheetView = (SheetView)getParent();
            WorkBook workBook = sheetView.getModel();
            Sheet sheet = sheetView.getActiveSheet();
            ShapeObject shapeObject = null;
            ShapeObject[] selected = this.mediator.getSelectedObjects();
            if ((this.mediator != null) && (selected != null) && (selected.length > 0) && (selected[0] != null))
                shapeObject = selected[0];
            if ((shapeObject != null) && (shapeObject.getModeValue() == 3))
            {
                chartView = ((ChartObject)shapeObject.getContent()).prepareChart();
            }
            else if ((sheet != null) && (sheet.isChartSheet()))
            {
                ChartObject applicationChart = workBook.getApplicationChart(sheet.getID());
                if (applicationChart != null)
                    chartView = applicationChart.prepareChart();
                if (chartView != null)
                {
                    ObjectEditor chartMediator = chartView.getChartMediator();
                    ShapeObject[] chartSelected = chartMediator.getSelectedObjects();
                    if ((chartSelected != null) && (chartSelected.length == 1) && (!chartMediator.isObjectSelect()) && (chartSelected[0] != null) && ((chartSelected[0].getObjectType() == 3)) && ((chartSelected[0].getContent() instanceof ChartObject)))
                    {
                        chartView = ((ChartObject)chartSelected[0].getContent()).prepareChart();
                    }
                }
            }
            else
            {
                Object cellValue = sheet.getCellValue(sheet.getActiveRow(), sheet.getActiveColumn());
                if ((cellValue instanceof ChartObject))
                    chartView = ((ChartObject)cellValue).prepareChart();
            }
            if ((chartView != null) && (chartView.isTitleEditing()))
                return true;
        }
        return false;
    }

    /**
     * Drops the references to the selection and the preview region after the inherited disposal.
     */
    public void dispose()
    {
        super.dispose();
        this.selectedObjects = null;
        this.previewregion = null;
        this.selectedObjects = null;
    }



    /**
     * For edit modes 1, 2 and 4 the editor bounds are reset. Otherwise, a single selected mode-3
     * object whose chart is in edit is laid out to the bounds of its outline. Returns whether any
     * layout happened.
     */
    public boolean layoutEditor()
    {
        boolean laidOut = false;
        if ((getParent() instanceof SheetView))
        {
            if (getEditMode() == 1 ||
                    getEditMode() == 2 ||
                    getEditMode() == 4)
            {
                resetEditorBounds();
                laidOut = true;
            }
            else
            {
                ShapeObject[] shapeObjects = this.mediator.getSelectedObjects();
                double viewScale = getViewScale();
                if ((shapeObjects != null) && (shapeObjects.length == 1) && (shapeObjects[0].getModeValue() == 3))
                {
                    ChartObject chartObject = (ChartObject)shapeObjects[0].getContent();
                    if (chartObject.isEditing())
                    {
                        // the chart's outline as drawn, in view coordinates (scale, then the view location)
                        Shape2 shapeFrame = GeometryUtil.getOutline(shapeObjects[0], viewScale, viewScale / getWHScale(), getViewLocation(), true);
                        ChartView chartView = chartObject.prepareChart();
                        Rectangle frameBounds = shapeFrame.getBounds();
                        // layout takes left, top, right and bottom, so the width and height are
                        // added to the origin: bounds (10, 20, 300, 200) give (10, 20, 310, 220).
                        chartView.layout(frameBounds.x, frameBounds.y, frameBounds.x + frameBounds.width, frameBounds.y + frameBounds.height);
                        laidOut = true;
                    }
                }
            }
        }

        return laidOut;
    }

    /**
     * Reports whether a chart is being edited or has a selection. The chart is found as in
     * isChartEditing (selection, chart sheet, active cell), but the selection is used only when
     * chartEdit is set, and getChart with the auxiliary sheet is used. If the chart canvas is
     * editing, the result is true at once. Otherwise it is true when the chart has a selected item
     * of 0 or more or -2, when forceSelected is set, or when its controller returns a selection
     * array.
     */
    public boolean isEditingInChart()
    {
        ChartView chart = null;
        boolean editing = true;
        boolean selected = false;
        if ((getParent() instanceof SheetView))
        {
            SheetView sheetView = (SheetView)getParent();
            WorkBook workBook = sheetView.getModel();
            Sheet sheet = sheetView.getActiveSheet();
            ShapeObject[] selectedShapes;
            if ((!this.chartEdit) || (this.mediator == null))
            {
                selectedShapes = null;
            }
            else
                selectedShapes = this.mediator.getSelectedObjects();
            ShapeObject shapeObject = null;
            if ((selectedShapes != null) && (selectedShapes.length == 1) && (selectedShapes[0] != null))
                shapeObject = selectedShapes[0];
            int forceSelected;
            if ((shapeObject != null) && (shapeObject.getModeValue() == 3))
            {
                chart = ((ChartObject)shapeObject.getContent()).prepareChart();
                forceSelected = 0;
            }
            else if ((sheet != null) && (sheet.isChartSheet()))
            {
                ChartObject applicationChart = workBook.getApplicationChart(sheet.getID());
                if (applicationChart != null) {
                    chart = applicationChart.getChart(sheet.getAuxSheet());
                }

                if (chart != null) {
                    ObjectEditor chartMediator = chart.getChartMediator();
                    ShapeObject[] chartSelected = chartMediator.getSelectedObjects();
                    if ((chartSelected != null) && (chartSelected.length == 1) && (!chartMediator.isObjectSelect()) && (chartSelected[0] != null) && (chartSelected[0].getModeValue() == 3))
                    {
                        chart = ((ChartObject)chartSelected[0].getContent()).prepareChart();
                        // Links the nested chart's mediator to the outer chart's mediator.
                        chart.getChartMediator().setView(chartMediator);
                    }
                    // On a chart sheet the chart counts as selected, unless the document is
                    // read-only and the chart mediator returned a selection array.
                    forceSelected = (chartSelected != null) && (SettingsAccessor.isDocumentReadOnly()) ? 0 : 1;
                } else {
                    forceSelected = 0;
                }
            } else {
                forceSelected = 0;
                Object cellValue = workBook.getCellValue(sheet.getID(), sheet.getActiveRow(), sheet.getActiveColumn());
                if ((cellValue instanceof ChartObject))
                    chart = ((ChartObject)cellValue).getChart(sheet.getAuxSheet());
            }
            if (chart != null)
            {
                if ((chart.getSelectItem() >= 0) || (chart.getSelectItem() == -2) || (forceSelected != 0))
                    selected = true;

                ChartController chartController = chart.getChartMediator();
                if ((chartController != null) && (chartController.getSelectedObjects() != null))
                    selected = true;
                if (chart.getChartCanvas().isEditing())
                    return editing;
            }
        }
        // Reached when no canvas is editing, and also when the parent is not a SheetView, which
        // gives false.
        editing = selected;
        return editing;
    }

    public int getAppType()
    {
        return 0;
    }

    /**
     * Maps the viewport centre to sheet coordinates through getLocationAt, adding this view's
     * offset within its parent. The centre is computed as (x + width) / 2, so a viewport at x 0
     * with width 800 gives 400. Returns (0, 0) when there is no viewport or no SheetView parent.
     */
    public Point2D getCenterViewLocation()
    {
        Point2D location = new Point2D.Float(0.0F, 0.0F);
        Rectangle viewPort = this.mediator.getViewPortSize();
        if ((viewPort != null) && ((getParent() instanceof SheetView)))
        {
            SheetView sheetView = (SheetView)getParent();
            int centerX = (viewPort.x + viewPort.width) / 2;
            int centerY = (viewPort.y + viewPort.height) / 2;
            location = getLocationAt(sheetView, centerX + getLeft(), centerY + getTop());
        }
        return location;
    }

    /**
     * Uses the same three-way chart search as isEditingInChart (selection, chart sheet, active
     * cell), without the chartEdit gate, and returns that chart's mediator. Returns null when no
     * chart is found or the parent is not a SheetView.
     */
    public ChartController getChartMediator()
    {
        if ((getParent() instanceof SheetView))
        {
            ChartView chartView = null;
            SheetView sheetView = (SheetView)getParent();
            WorkBook workBook = sheetView.getModel();
            Sheet sheet = sheetView.getActiveSheet();
            ShapeObject shapeObject = null;
            ShapeObject[] selected = this.mediator.getSelectedObjects();
            if ((this.mediator != null) && (selected != null) && (selected.length > 0) && (selected[0] != null))
                shapeObject = selected[0];
            if ((shapeObject != null) && (shapeObject.getModeValue() == 3))
            {
                chartView = ((ChartObject)shapeObject.getContent()).prepareChart();
            }
            else if ((sheet != null) && (sheet.isChartSheet()))
            {
                ChartObject applicationChart = workBook.getApplicationChart(sheet.getID());
                if (applicationChart != null)
                    chartView = applicationChart.getChart(sheet.getAuxSheet());
                if (chartView != null)
                {
                    ShapeObject[] chartSelected = chartView.getChartMediator().getSelectedObjects();
                    if ((chartSelected != null) && (chartSelected.length == 1) && (!chartView.getChartMediator().isObjectSelect()) && (chartSelected[0] != null) && (chartSelected[0].getModeValue() == 3))
                    {
                        chartView = ((ChartObject)chartSelected[0].getContent()).prepareChart();
                    }
                }
            }
            else
            {
                Object cellValue = workBook.getCellValue(sheet.getID(), sheet.getActiveRow(), sheet.getActiveColumn());
                if ((cellValue instanceof ChartObject))
                    chartView = ((ChartObject)cellValue).getChart(sheet.getAuxSheet());
            }
            if (chartView != null)
                return chartView.getChartMediator();
        }
        return null;
    }

    /**
     * Filters currentObjects down to those that overlap the active region, from its start cell to
     * the cached end column and row. Returns null, not an empty array, when nothing overlaps.
     */
    protected ShapeObject[] getObjectsInCurrentRegion()
    {
        ShapeObject[] objects = null;
        SheetView sheetView = (SheetView)getParent();
        if (sheetView != null)
        {
            RegionViewModel regionViewModel = sheetView.getActiveRegionViewModel();

            int regionId = regionViewModel.getRegionID();
            int left = regionViewModel.getStartColumn();
            int top = regionViewModel.getStartRow();
            // Counts are inclusive: start column 2 and cached end 9 give 8 columns.
            int columnCount = sheetView.getCachedOffset(regionId) - left + 1;
            int rowCount = sheetView.getCachedSize(regionId) - top + 1;


            // Clamps the start to columns 0 to 255 and rows 0 to 65535, and trims the counts so
            // the span stays inside those limits.
            if (left < 0)
                left = 0;
            else if (left > 255)
                left = 255;

            if (top < 0)
                top = 0;
            else if (top > 65535)
                top = 65535;

            if (left + columnCount > 255)
                columnCount = 255 - left + 1;

            if (top + rowCount > 65535)
                rowCount = 65535 - top + 1;

            if (this.currentObjects != null)
            {
                Vector<ShapeObject> vector = new Vector<>();
                for (int i = 0; i < this.currentObjects.length; i++)
                    if (isObjectInRegion(left, top, columnCount, rowCount, this.currentObjects[i]))
                        vector.add(this.currentObjects[i]);
                int size = vector.size();
                ShapeObject[] found = new ShapeObject[size];
                for (int k = 0; k < size; k++)
                    found[k] = vector.get(k);
                objects = size > 0 ? found : null;
            }
        }

        return objects;
    }

    public RegionViewModel getPrintPreviewRegion()
    {
        return this.previewregion;
    }

    /**
     * Returns -1 when the parent is not a SheetView.
     */
    public int getViewID()
    {
        int viewId = -1;
        ViewParent parent = getParent();
        if ((parent instanceof SheetView))
            viewId = ((SheetView)parent).getActiveSheetViewID();
        return viewId;
    }

    /**
     * Offset added to object coordinates to draw them in this view. In preview range drawing it
     * comes from the preview region. Without a parent it comes from the preview region if one is
     * set, else (0, 0). Otherwise it is the origin of the parent's active region, which is also
     * stored in viewPoint.
     */
    public Point2D getViewLocation()
    {
        if (!MainApp.getInstance().isEditView());
        Point2D location;
        if ((this.drawRange) && (this.previewregion != null))
        {
            location = getPreviewRegionLocation();
        }
        else {
            SheetView sheetView = (SheetView) getParent();

            if (sheetView == null)
                location = this.previewregion != null ?
                        getPreviewRegionLocation() : new Point2D.Float(0.0F, 0.0F);

            else {
                int regionId = sheetView.getActiveRegionViewID();
                this.viewPoint = getRegionLocation(sheetView, sheetView.getActiveSheet(), regionId);

                location = this.viewPoint;
            }
        }
        return location;
    }

    /**
     * Preview origin: the scaled width and height of the sheet up to the preview region's start
     * cell. Link ranges are measured with SheetGeometry's range functions, and other regions sum
     * column widths and row heights with CellLayout. previewregion must be set.
     */
    private Point2D getPreviewRegionLocation()
    {
        Point2D.Float location;
        Sheet sheet = this.previewregion.getBook().getSheet(this.previewregion.getSheetID());

        if (this.previewregion.isLinkRange()) {
            int startRow = this.previewregion.getStartRow();
            int startColumn = this.previewregion.getStartColumn();

            location = new Point2D.Float(SheetGeometry.getColumnRangeWidth(sheet, 0, 0, startRow, startColumn, this.printPreviewScaleX), SheetGeometry.getRowRangeHeight(sheet, 0, 0, startRow, startColumn, this.printPreviewScaleY));
        }
        else {
            location = new Point2D.Float(CellLayout.getColumnsWidthScaled(sheet, 0, this.previewregion.getStartColumn(), this.printPreviewScaleX), CellLayout.getRowsHeightScaled(sheet, 0, this.previewregion.getStartRow(), this.printPreviewScaleY));
        }

        return location;
    }

    /**
     * Outside the edit view the inherited ratio is used; inside it the ratio is width scale over
     * height scale, so 1.5 / 1.2 gives 1.25.
     */
    public double getWHScale()
    {
        if (!MainApp.getInstance().isEditView())
            return super.getWHScale();
        return this.DrawWidthScale / this.DrawHeightScale;
    }

    /**
     * The view counts as selected when the model has at least one selectable object.
     */
    public boolean isSelected()
    {
        ObjectManager objectManager = (ObjectManager)this.mediator.getModel();
        return objectManager.hasSelectable();
    }

    /**
     * Only right-to-left parents relayout the editor here, because its position depends on the
     * mirrored x.
     */
    protected void onLayout(boolean changed, int left, int top, int right, int bottom)
    {
        if ((getParent() instanceof SheetView))
        {
            SheetView sheetView = (SheetView)getParent();
            if (sheetView.isRightToLeft())
                layoutEditor();
        }
    }

    /**
     * Paints shapeObjects for one region and holds back the object in edit, or the single outlined
     * chart, so that it is painted last and ends up on top. The region span is the given model's
     * start and end when drawRange is set, and otherwise the parent's active region up to its
     * cached end cell, clamped like getObjectsInCurrentRegion. An object is skipped when print
     * mode is on and its vertical scale style is not 1, when its bounds miss newClip, when it lies
     * outside a link-range preview region, or when it is the model's mode-10 current object.
     */
    public void paintAllObject(Graphics2D graphics, ShapeObject[] shapeObjects, double myDouble1, double myDouble2, Point2D location, RegionViewModel regionViewModel)
    {
        int i = 0;
        int j = 0;
        int k;
        int m;

        int n = 0;
        SheetView sheetView = null;
        if (this.drawRange)
        {
            i = regionViewModel.getStartColumn();
            j = regionViewModel.getStartRow();
            k = regionViewModel.getEndColumn() - i + 1;
            m = regionViewModel.getEndRow() - j + 1;
        }
        else
        {
            if ((getParent() instanceof SheetView))
            {
                sheetView = (SheetView)getParent();
                if (sheetView == null)
                {
                    return;
                }
                // Resets the presentation level to 0 before the objects are drawn.
                PresentationUtil.setCurrentLevel(0);
            }
            n = sheetView.getActiveRegionViewID();
            if (regionViewModel == null) {
                regionViewModel = sheetView.getActiveSheet().getSheetViewModel(sheetView.getActiveSheetViewID()).getRegionViewModel(n);
            }
            else
                n = regionViewModel.getRegionID();

            i = regionViewModel.getStartColumn();
            j = regionViewModel.getStartRow();
            k = sheetView.getCachedOffset(n) - i + 1;
            m = sheetView.getCachedSize(n) - j + 1;
        }

        if (i < 0)
            i = 0;
        else if (i > 255)
            i = 255;

        if (j < 0)
            j = 0;
        else if (j > 65535)
            j = 65535;

        if (i + k > 255)
            k = 255 - i + 1;

        if (j + m > 65535)
            m = 65535 - j + 1;

        // object in edit (or the only outlined chart), painted last on top of the others
        ShapeObject editedObject = null;


        // Number of outlined objects; a chart is held back as the top object only when exactly one
        // object is outlined.
        int number = 0;
        for (int i1 = 0; i1 < shapeObjects.length; i1++)
            if (shapeObjects[i1].hasOutline())
                number++;

        boolean simpleCanvas = GeometryUtil.drawingThumbnail;
        for (int i1 = 0; i1 < shapeObjects.length; i1++)
            if ((getEditMode() != 0) && (shapeObjects[i1].hasOutline()) && (getEditObject() == shapeObjects[i1]))
            {
                editedObject = shapeObjects[i1];
            } else
            {
                if ((number == 1) && (editedObject == null) && (shapeObjects[i1].hasOutline()) && ((shapeObjects[i1].getContent() instanceof ChartObject)) && ((shapeObjects[i1].getModeValue() == 3)))
                    editedObject = shapeObjects[i1];
                else {
                    if ((this.isPrintMode) && (shapeObjects[i1].getVerticalScaleStyle() != 1))
                        continue;
                    int type = shapeObjects[i1].getType();
                    if ((shapeObjects[i1].getModeValue() != 10) && (shapeObjects[i1].getClampedMode() != 1) && (!ShapeFillPainter.isEdgeTypeOpt(type, true)) && (!ShapeFillPainter.isBorderedType(type)) && (!(shapeObjects[i1] instanceof GroupShape)));
                    Shape2 outline;
                    // A mode-10 object linked into the preview range uses its cell bounds at index
                    // 1 instead of its shape bounds.
                    if ((shapeObjects[i1].getModeValue() == 10) && (this.previewregion != null) && (this.previewregion.isLinkRange()) && (isInLinkRange(shapeObjects[i1])))
                    {
                        outline = shapeObjects[i1].getCellBoundsAt(1);
                    }
                    else
                        outline = shapeObjects[i1].getBoundsAt(1);

                    Rectangle bounds;
                    if (outline instanceof Rectangle)
                        bounds = (Rectangle) outline;
                    else
                        bounds = outline.getBounds();
                    boolean inClip;
                    // Overlap test between the bounds and the clip, with inclusive edges. A zero
                    // width or height counts as 1, so lines and points can still hit. Example:
                    // clip (0, 0, 100, 100) and an object at (100, 50) with width 0 give inClip
                    // true.
                    if (this.newClip != null) {
                        Rectangle clip = this.newClip;
                        int x = bounds.x;
                        int y = bounds.y;
                        int width = bounds.width;
                        width = width == 0 ? 1 : width;
                        int height = bounds.height;
                        height = height == 0 ? 1 : height;
                        int x1 = clip.x;
                        int y1 = clip.y;
                        int clipRight = clip.width + x1;
                        int clipBottom = clip.height + y1;
                        inClip = (clipRight > x1) && (clipBottom > y1) && (
                                x + width >= x1) && (y + height >= y1) && (clipRight >= x) && (clipBottom >= y);
                    } else {
                        // Zero sizes are widened to 1 in the bounds rectangle itself.
                        bounds.width = (bounds.width == 0 ? 1 : bounds.width);
                        bounds.height = (bounds.height == 0 ? 1 : bounds.height);
                        // without a clip every object is painted
                        inClip = true;
                    }

                    if ((this.previewregion != null) && (this.previewregion.isLinkRange()))
                    {
                        int startRow = this.previewregion.getStartRow();
                        int startColumn = this.previewregion.getStartColumn();

                        if (!isObjectInRegion(startColumn, startRow, this.previewregion.getEndColumn() - startColumn + 1, this.previewregion.getEndRow() - startRow + 1, shapeObjects[i1]))
                            inClip = false;
                    }

                    // paintDisplayComment draws the model's current object, so a mode-10 object
                    // with the same indexQ and indexR is skipped here to avoid painting it twice.
                    ShapeObject curObj = ((ObjectManager)this.mediator.getModel()).getCurrentObject();
                    if (((this.newClip == null) || (inClip)) &&
                            (curObj == null ||
                                    (shapeObjects[i1].getModeValue() != 10) ||
                                    (shapeObjects[i1].getIndexQ() != curObj.getIndexQ()) ||
                                    (shapeObjects[i1].getIndexR() != curObj.getIndexR()))) {
                        paintObject(graphics, shapeObjects[i1], myDouble1, myDouble2, location, simpleCanvas);
                    }

                }

            }

        // The held-back object is painted when an edit is in progress, or when it is a chart that
        // overlaps the region. With drawRange the region's own end cell is used; otherwise the
        // cached end from the parent is used.
        if (this.drawRange)
        {
            if (((getEditMode() != 0) && (editedObject != null)) || ((editedObject != null) && ((editedObject.getContent() instanceof ChartObject)) && (isObjectInRegion(regionViewModel.getStartColumn(), regionViewModel.getStartRow(), regionViewModel.getEndColumn() - regionViewModel.getStartColumn() + 1, regionViewModel.getEndRow() - regionViewModel.getStartRow() + 1, editedObject))))
                paintObject(graphics, editedObject, myDouble1, myDouble2, location, simpleCanvas);
        }
        else if (((getEditMode() != 0) && (editedObject != null)) || ((editedObject != null) && (editedObject.getModeValue() == 3) && ((editedObject.getContent() instanceof ChartObject)) && (isObjectInRegion(regionViewModel.getStartColumn(), regionViewModel.getStartRow(), sheetView.getCachedOffset(n) - regionViewModel.getStartColumn() + 1, sheetView.getCachedSize(n) - regionViewModel.getStartRow() + 1, editedObject))))
            paintObject(graphics, editedObject, myDouble1, myDouble2, location, simpleCanvas);
    }

    /**
     * No borders are drawn in line-edit mode. A mode-10 object gets a border only when it is in
     * edit, outlined, or has a nonzero cell index C; every other object always gets one.
     */
    public void paintBorder(Graphics2D graphics, ShapeObject shapeObject, double myDouble1, double myDouble2, Point2D location)
    {
        if ((!isLineEdit()) && ((shapeObject.getModeValue() != 10) || (getEditObject() == shapeObject) || (shapeObject.hasOutline()) || (shapeObject.getCellIndexC() != 0)))
        {
            if ((getParent() instanceof SheetView))
            {
                SheetView sheetView = (SheetView)getParent();

                PresentationUtil.setCurrentLevel(0);
            }
            // EditView's border paint (GeometryUtil.paintBorder with the line-edit flag, which is
            // off here)
            super.paintBorder(graphics, shapeObject, myDouble1, myDouble2, location);
        }
    }

    /**
     * Paints the model's current object on its own, plus its border when it is outlined, unless a
     * cell selection is in progress or the object misses newClip.
     */
    public void paintDisplayComment(Graphics2D graphics, double myDouble1, double myDouble2, Point2D location)
    {
        ObjectManager objectManager = (ObjectManager)this.mediator.getModel();
        ShapeObject shapeObject = objectManager.getCurrentObject();
        if ((shapeObject != null) && (!SheetSelectionState.isInSelection()) && (intersectsBounds(this.newClip, shapeObject.getBoundsAt(1)))) {
            paintObject(graphics, shapeObject, myDouble1, myDouble2, location, GeometryUtil.drawingThumbnail);
            if (shapeObject.hasOutline())
                paintBorder(graphics, shapeObject, myDouble1, myDouble2, location);
        }
    }

    /**
     * Draws one object through drawOrType, with a color or zoom mode chosen per case; objects
     * whose shared attribute is above 0 are not drawn. For DecoratedGraphics the canvas state is
     * saved before the draw and restored after it, so changes made while drawing one object do not
     * carry over to the next.
     */
    public void paintObject(Graphics2D graphics, ShapeObject shapeObject, double myDouble1, double myDouble2, Point2D location, boolean simpleCanvas)
    {
        if (shapeObject.getSharedAttr() > 0) {
            return;
        }
        if ((graphics instanceof DecoratedGraphics))
            ((DecoratedGraphics)graphics).getCanvas().save();

        // the shape's geometry, which carries its link to book, sheet and view (ShapeObject.getShape)
        BaseShape shapeData = shapeObject.getShape();

        int typeCode = shapeObject.getModeValue();
        int currentMode = 0;
        int zoomFlag = 0;
        // Application type 1 forces mode 0 instead of the presentation level.
        if (MainApp.getInstance().getApplicationType() == 1)
            zoomFlag = 1;
        // Mode-3 objects have their chart content's hidden, visible (taken from the border flag),
        // in-paint and owning-object settings made before drawing.
        if (typeCode == 3)
        {
            ((ChartObject)shapeObject.getContent()).setHidden(this.embedTable);
            ((ChartObject)shapeObject.getContent()).setVisible(isDrawBorder());
            ((ChartObject)shapeObject.getContent()).setInPaint(false);
            ((ChartObject)shapeObject.getContent()).setSolidObject(shapeObject);
            // A change in presentation level since the last chart paint marks the chart for
            // relayout.
            if (this.lastZoomMode != PresentationUtil.getCurrentLevel())
                ((ChartObject)shapeObject.getContent()).prepareChart().setNeedLayout(true);

            if (this.printPreview) {
                currentMode = this.ssColorMode;
            }
            else
                currentMode = zoomFlag != 0 ? 0 : PresentationUtil.getCurrentLevel();
            shapeObject.drawOrType(graphics, myDouble1, myDouble2, location, false, this.needsRepaint, currentMode, simpleCanvas, this.isDrawAbsorb);
            this.lastZoomMode = PresentationUtil.getCurrentLevel();
        }
        else if ((typeCode != 10) || ((!this.printPreview) && (!this.isPrintMode)) || ((shapeData.getLinkStart() < 100000) && (DocumentManager.findBinderByName(shapeData.getLinkAddress()).getWorkBook().getSheet(shapeData.getLinkStart()).getReportInfo().getCommentMode() == 2)))
        {
            // This branch runs for every object that is not mode 10. Mode-10 objects reach it only
            // outside printing and preview, or when the linked sheet (link start below 100000) has
            // report comment mode 2. In preview with the preview color flag, plain shapes use mode
            // 2, while text shapes, type 9 and grouped objects keep the preview mode.
            if ((this.printPreview) && (this.ssColorMode == LinkRangeDrawer.previewFlag))
                currentMode = (!shapeObject.isTextShape()) && (typeCode != 9) && (!shapeObject.isGrouped3()) ? 2 :
                        this.ssColorMode;
            else
                currentMode = zoomFlag != 0 ? 0 : PresentationUtil.getCurrentLevel();
            shapeObject.drawOrType(graphics, myDouble1, myDouble2, location, false, this.needsRepaint, currentMode, simpleCanvas, this.isDrawAbsorb);
        }

        if ((graphics instanceof DecoratedGraphics))
            ((DecoratedGraphics)graphics).getCanvas().restore();
    }

    public void paintView(DecoratedGraphics graphics, Point2D location, Rectangle clip, double myDouble1, double myDouble2, RegionViewModel regionViewModel)
    {
        super.paintView(graphics, location, clip, myDouble1, myDouble2, regionViewModel);
    }

    /**
     * Entry point for painting objects. Preview range drawing paints the whole preview region
     * once, at the view's full size. Otherwise work is done only when there is an editable or
     * unshared object, a current object in the shape model, or table type 1; each existing region
     * model is then painted into its own rectangle of the parent. Regions 0 and 1 share the top
     * band and regions 2 and 3 the bottom band, with 1 and 3 starting at x = i.
     */
    public void preparePaintCompoent(DecoratedGraphics graphics)
    {
        if (!MainApp.getInstance().isEditView());
        if ((this.drawRange) && (this.previewregion != null))
        {
            paintRegion(graphics, null, this.previewregion.getBook().getSheet(this.previewregion.getSheetID()), this.previewregion.getEndColumn(), this.previewregion.getEndRow(), 0, 0, getWidth(), getHeight(), this.previewregion);
        }
        else
        {
            SheetView sheetView = (SheetView)getParent();
            Sheet sheet = sheetView.getActiveSheet();
            if ((hasSelectedEditable()) || (sheet.getShapeModel().getCurrentObject() != null) || (sheetView.getTableType() == 1)) {
                int activeSheetViewId = sheetView.getActiveSheetViewID();
                int viewX = sheetView.getViewX();
                int viewY = sheetView.getViewY();
                int splitProperty = sheetView.getSplitFreezeType();
                RegionViewModel[] regionViewModels = sheetView.getSheetViewModel().getRegionViewModel();
                if (regionViewModels != null)
                {
                    // x of the right-hand regions
                    int i = 0;
                    // width of the left-hand regions
                    int k = 0;
                    // height of the upper regions
                    int m = 0;
                    // y of the lower regions
                    int n = 0;

                    int sheetViewWidth = sheetView.getWidth();
                    int sheetViewHeight = sheetView.getHeight();
                    // A parent that has not been laid out yet reports zero size, so the app's view
                    // size is used instead.
                    if ((sheetViewWidth == 0) || (sheetViewHeight == 0))
                    {
                        sheetViewWidth = MainApp.getViewWidth();
                        sheetViewHeight = MainApp.getViewHeight();
                    }

                    int activeRegionViewId = sheetView.getActiveRegionViewID();

                    boolean split = (splitProperty == 3) || (splitProperty == 2) || (splitProperty == 1);

                    boolean frozen = (splitProperty == 12) || (splitProperty == 8) || (splitProperty == 4);

                    // Horizontal layout: a split bar (bit 2) leaves a 5-pixel gap between the left
                    // width k and the right start i, and a freeze line (bit 8) leaves 1 pixel.
                    // Example: split x 300 and view x 20 give i = 285 and k = 280 for a split, and
                    // k = 279 and i = 280 for a freeze. With neither, the left region spans the
                    // parent width minus the scroll position and the extra space.
                    if (regionViewModels[0] != null) {
                        if ((splitProperty & 0x2) == 2) {
                            i = sheetView.getSplitX() - viewX + 5;
                            k = i - 0 - 5;
                        } else if ((splitProperty & 0x8) == 8) {
                            k = sheetView.getSplitX() - viewX - 0 - 1;
                            i = 0 + k + 1;
                        } else {
                            k = sheetViewWidth - viewX - sheetView.getExtraSpace(activeSheetViewId);
                        }

                        // Vertical layout follows the same rule with bits 1 and 4. For a split, m
                        // ends up as splitY - viewY unless that runs past the bottom bar, where it
                        // is capped 5 pixels above the bar; n starts 5 pixels below the split.
                        if ((splitProperty & 0x1) == 1) {
                            m = sheetView.getSplitY() - viewY - 0 + 5;
                            if (0 + m > sheetViewHeight - sheetView.getBottomBarHeight(activeSheetViewId) - 0)
                                m = sheetViewHeight - sheetView.getBottomBarHeight(activeSheetViewId) - 0 - 5;
                            else {
                                m -= 5;
                            }
                            n = sheetView.getSplitY() - viewY + 5;
                        } else if ((splitProperty & 0x4) == 4) {
                            m = sheetView.getSplitY() - viewY - 0 - 1;
                            n = m + 0 + 1;
                        } else {
                            m = sheetViewHeight - 0 - sheetView.getBottomBarHeight(activeSheetViewId);
                        }

                        // Right-to-left tables shift the left region so that its right edge lines
                        // up with this view's right edge: width 1000 and k 600 give x = -400.
                        int leftX = sheet.getRightToLeftForTable() ? 0 - (getWidth() - k) : 0;

                        // needsRepaint must be set for each region before that region is painted,
                        // because paintObject reads it.
                        updateNeedsRepaint(activeRegionViewId, 0, split || frozen);
                        paintRegion(graphics, sheetView, sheet, sheetView.getCachedOffset(regionViewModels[0].getRegionID()), sheetView.getCachedSize(regionViewModels[0].getRegionID()), leftX, 0, k, m, regionViewModels[0]);
                        if (regionViewModels[1] != null) {
                            // In right-to-left the right region is shifted left by the width of
                            // this view that it does not fill.
                            int rightX = sheet.getRightToLeftForTable()
                                    ? i - (getWidth() - (sheetViewWidth - i - sheetView.getExtraSpace(activeSheetViewId))) : i;

                            updateNeedsRepaint(activeRegionViewId, 1, split || frozen);
                            paintRegion(graphics, sheetView, sheet, sheetView.getCachedOffset(regionViewModels[1].getRegionID()), sheetView.getCachedSize(regionViewModels[1].getRegionID()), rightX, 0, sheetViewWidth - i - sheetView.getExtraSpace(activeSheetViewId), m, regionViewModels[1]);
                        }
                    }

                    if (regionViewModels[2] != null) {
                        int lowerHeight = sheetViewHeight - n - sheetView.getBottomBarHeight(activeSheetViewId);

                        int leftX = sheet.getRightToLeftForTable() ? 0 - (getWidth() - k) : 0;

                        updateNeedsRepaint(activeRegionViewId, 2, split || frozen);
                        paintRegion(graphics, sheetView, sheet, sheetView.getCachedOffset(regionViewModels[2].getRegionID()), sheetView.getCachedSize(regionViewModels[2].getRegionID()), leftX, n, k, lowerHeight, regionViewModels[2]);
                        if (regionViewModels[3] != null) {
                            int rightX = sheet.getRightToLeftForTable()
                                    ? i - (getWidth() - (sheetViewWidth - i - sheetView.getExtraSpace(activeSheetViewId))) : i;

                            updateNeedsRepaint(activeRegionViewId, 3, split || frozen);
                            paintRegion(graphics, sheetView, sheet, sheetView.getCachedOffset(regionViewModels[3].getRegionID()), sheetView.getCachedSize(regionViewModels[3].getRegionID()), rightX, n, sheetViewWidth - i - sheetView.getExtraSpace(activeSheetViewId), lowerHeight, regionViewModels[3]);
                        }
                    }
                }
            }
        }
    }

    /**
     * Bounds are reset only while an object is in edit, the parent is a SheetView and an editor
     * exists.
     */
    public void resetEditorBounds()
    {
        if ((this.editObject != null) && ((getParent() instanceof SheetView)) && (getEditor() != null))
            super.resetEditorBounds();
    }

    public void setChanged(boolean changed)
    {
        setChangedInternal(changed, true);
    }

    public void setChangedNoRepaint(boolean changed)
    {
        setChangedInternal(changed, false);
    }

    public void setChartEdit(boolean chartEdit)
    {
        this.chartEdit = chartEdit;
    }

    public void setDrawRange(boolean drawRange) {
        this.drawRange = drawRange;
    }

    public void setEmbedTable(boolean embedTable) {
        this.embedTable = embedTable;
    }

    public void setEmberTablePaintFlag(boolean flag)
    {
    }

    public void setHScale(double scale)
    {
        this.DrawHeightScale = scale;
    }

    /**
     * Relies on touchListener having come from createMouseListener, so that this cast succeeds.
     */
    public void setMouseScrollDelt(int[] delta) {
        ((SheetShapeEventHandler)this.touchListener).setScrollDelta(delta);
    }

    public void setPreviewHeightScale(float scale) {
        this.printPreviewScaleY = scale;
    }

    public void setPreviewWidthScale(float scale) {
        this.printPreviewScaleX = scale;
    }

    public void setPrintPreview(boolean printPreview) {
        this.printPreview = printPreview;
    }

    public void setPrintPreviewRegion(RegionViewModel region) {
        this.previewregion = region;
    }

    public void setSSColorMode(int colorMode) {
        this.ssColorMode = colorMode;
    }

    /**
     * Ignores values that are zero, negative or unchanged. With a SheetView parent the given value
     * only triggers the update: both scales are derived from the sheet's zoom as the zoomed over
     * plain pixel size of region 0 up to its cached end cell, and the width scale becomes the view
     * scale. Example: 1500 zoomed pixels over 1000 plain pixels give 1.5. Without such a parent
     * the value is stored as given.
     */
    public void setViewScale(double viewScale) {
        if ((viewScale > 0.0D) && (this.viewScale != viewScale)) {
            if ((getParent() instanceof SheetView)) {
                SheetView sheetView = (SheetView)getParent();
                Sheet sheet = sheetView.getActiveSheet();
                RegionViewModel[] regionViewModels = sheetView.getSheetViewModel().getRegionViewModel();
                int endColumn = sheetView.getCachedOffset(regionViewModels[0].getRegionID());
                int endRow = sheetView.getCachedSize(regionViewModels[0].getRegionID());

                // The effective zoom is the view's zoom percent times the smaller of the row and
                // column zoom, e.g. 1.2 * min(1.0, 0.9) = 1.08.
                float factor = (sheetView == null ? sheet.getZoomPercent() : sheet.getZoomPercent(sheetView.getActiveSheetViewID()))*Math.min(sheet.getRowZoom(), sheet.getColumnZoom());

                double columnsWidthScaled = CellLayout.getColumnsWidthScaled(sheet, 0, endColumn, factor);

                double rowsHeightScaled = CellLayout.getRowsHeightScaled(sheet, 0, endRow, factor);

                double columnsWidth = CellLayout.getColumnsWidthPx(sheet, 0, endColumn);

                double rowsHeight = CellLayout.getRowsHeightPx(sheet, 0, endRow);

                this.DrawWidthScale = (columnsWidthScaled / columnsWidth);
                this.DrawHeightScale = (rowsHeightScaled / rowsHeight);
                // The last scales are updated too, so this change alone does not make paintRegion
                // recompute.
                this.lastDrawWidthScale = this.DrawWidthScale;
                this.lastDrawHeightScale = this.DrawHeightScale;
                this.viewScale = this.DrawWidthScale;
            } else {
                this.viewScale = viewScale;
            }
        }
    }

    /**
     * The width scale is stored first, and setViewScale may then replace it with the value it
     * derives.
     */
    public void setWScale(double scale)
    {
        this.DrawWidthScale = scale;
        setViewScale(scale);
    }

    public void setWindowSelected(boolean selected)
    {
        setWindowSelectedState(selected, true);
    }

    /**
     * Marks the view changed before the inherited handling, and gives the parent sheet view focus
     * on MODE_TWO events.
     */
    public void stateChanged(SelectionEvent event)
    {
        this.changed = true;
        super.stateChanged(event);
        if ((event.getIndex() != SelectionEvent.KIND_MARK) && (event.getIndex() == SelectionEvent.MODE_TWO) && ((getParent() instanceof SheetView)))
            ((SheetView)getParent()).setFocusState(true);
    }

    /**
     * Ends the object edit started by beginEdit. Mode-10 text content is reset to offset 0 first.
     * When not dragging, chart editing on the selection is cleared as well; during a drag only the
     * inherited stop runs, so the selection stays. The undo and shape listeners added in beginEdit
     * are removed afterwards.
     */
    public void stopEdit()
    {
        if ((getParent() instanceof SheetView)) {
            // The edit object is captured before the stop so that the listeners can be removed
            // from it afterwards.
            ShapeObject editedObject = getEditObject();
            ShapeTextObject textObject = null;
            emo.draw.shape.ObjectEditor content;
            if ((editedObject != null) && ((content = editedObject.getContent()) instanceof ShapeTextObject)) {
                textObject = (ShapeTextObject)content;

                if (editedObject.getModeValue() == 10)
                    textObject.setOffset(0L);

            }

            if (!dragging) {
                stopEditAndClear();
            } else {
                super.stopEdit();
            }

            if (editedObject != null) {
                ShapeTextObject.getEditor2(editedObject.getCellStore(),
                        12).removeUndoListener(WorkBooks.undo);
                if (textObject != null)
                    textObject.getEditorView().removeShapeListener(this);
            }
        }
    }

    private void stopEditAndClear()
    {
        super.stopEdit();
        cancelEdit();
    }

    /**
     * Tests a shape against a bounds box. The edge check lets boxes that only touch count as
     * intersecting, which intersects alone may not do. Example: a shape spanning x 0 to 100 and
     * bounds that start at x 100 return true.
     */
    private boolean intersectsBounds(Shape2 shape, Bounds bounds)
    {
        Bounds shapeBounds = shape.getBounds2D();

        double shapeRight = shapeBounds.getX() + shapeBounds.getWidth();
        double shapeBottom = shapeBounds.getY() + shapeBounds.getHeight();

        double right = bounds.getX() + bounds.getWidth();
        double bottom = bounds.getY() + bounds.getHeight();

        // touching edges count as intersecting
        if ((shapeBounds.getX() == right) || (shapeBounds.getY() == bottom) || (shapeRight == bounds.getX()) || (shapeBottom == bounds.getY()))
            return true;
        return shape.intersects(bounds);
    }

    /**
     * Mode-10 objects are edited through the comment mediator: the model selection is cleared, the
     * book is flagged to be saved, the mediator checks the object against the view, and the
     * parent's mediator component places the caret. Other objects, and null, start editing in this
     * view through placeCaretAtEnd. For mode-10 objects the mediator must be a
     * SheetCommentMediator.
     */
    private void beginObjectEdit(ShapeObject shapeObject)
    {
        if ((getParent() instanceof SheetView))
        {
            SheetView sheetView = (SheetView)getParent();
            ObjectManager objectManager = (ObjectManager)this.mediator.getModel();
            if ((shapeObject != null) && (shapeObject.getModeValue() == 10))
            {
                objectManager.selectObject((ShapeObject)null);
                objectManager.getBook().mustSave(true);
                ((SheetCommentMediator)this.mediator).isObjectInView(this, shapeObject);
                sheetView.getMediatorComponent().placeCaretAtEnd(shapeObject);
            }
            else
            {
                placeCaretAtEnd(shapeObject);
            }
        }
    }

    /**
     * Paints the objects of one region whose rectangle in the parent is (originX, originY,
     * regionWidth, regionHeight) and whose last cell is (endColumn, endRow). It narrows the clip
     * to that rectangle, recomputes the draw scales when zoom, preview or split state needs it,
     * and works out the drawing origin from the region's start offsets, the scroll offsets and
     * right-to-left mirroring before calling paintView. A null sheetView means preview drawing and
     * skips the offsets that depend on the parent.
     */
    private void paintRegion(DecoratedGraphics graphics, SheetView sheetView, Sheet sheet, int endColumn, int endRow, int originX, int originY, int regionWidth, int regionHeight, RegionViewModel regionViewModel)
    {
        int width = getWidth();
        if (sheetView != null)
        {
            int sheetViewId = sheetView.getActiveSheetViewID();
            int regionId = regionViewModel.getRegionID();
            int[] regionBounds = SheetShapeEventHandler.computeRegionBounds(sheetView, this, sheet, sheetViewId, regionId);
            // A region that runs to column 255 or row 65535 takes its size from
            // computeRegionBounds instead of the size passed in.
            if (sheetView.getCachedOffset(regionViewModel.getRegionID()) == 255)
                regionWidth = regionBounds[0] - originX;
            if (sheetView.getCachedSize(regionViewModel.getRegionID()) == 65535)
                regionHeight = regionBounds[1] - originY;
        }

        boolean rightToLeft = sheet.getRightToLeftForTable();
        Rectangle clip = graphics.getClipBounds();
        // In right-to-left the clip x is mirrored, and it is shifted by the unused width when the
        // columns do not fill the view.
        int clipX = rightToLeft ? -originX : originX;
        if (rightToLeft && (sheetView != null))
            clipX += getHiddenOffset(sheet, width, regionViewModel.getStartColumn(), sheetView.getCachedOffset(regionViewModel.getRegionID()));

        // When saving to PDF the clip is used as it is and no region is skipped.
        if (!MainApp.getInstance().isSaveasPdf())
        {
            if (!clip.intersects(clipX, originY, regionWidth, regionHeight))
                return;
            clip = clipRectangle(clip, clipX, originY, regionWidth, regionHeight);
        }

        // Scales are recomputed when they have changed, when preview scales are set, when a row or
        // column zoom is not 1, when the table type is not 0, or when a split sheet is zoomed. A
        // suspended shape model with a row zoom other than 1 also triggers this, and the model is
        // resumed.
        if ((this.lastDrawWidthScale != this.DrawWidthScale) || (this.lastDrawHeightScale != this.DrawHeightScale) || ((sheet.getShapeModel().isSuspended()) && (sheet.getRowZoom() != 1.0F)) || (this.printPreviewScaleX != 0.0F) || (this.printPreviewScaleY != 0.0F) || (sheet.getColumnZoom() != 1.0F) || (sheet.getRowZoom() != 1.0F) || ((sheetView != null) && (sheetView.getTableType() != 0)) || ((sheetView != null) && (sheetView.getSplitFreezeType() != 0) && (sheet.getZoomPercent(sheetView.getActiveSheetViewID()) != 1.0F)))
        {
            sheet.getShapeModel().setSuspended(false);
            float f = sheetView == null ? sheet.getZoomPercent() : sheet.getZoomPercent(sheetView.getActiveSheetViewID());

            f *= Math.min(sheet.getRowZoom(), sheet.getColumnZoom());
            double columnsWidthScaled;
            double rowsHeightScaled;
            if (this.drawRange)
            {
                if ((this.previewregion != null) && (this.previewregion.isLinkRange()))
                {
                    // Link-range previews place the region at the scaled size of the cells before
                    // its start cell, rounded to the nearest pixel by adding 0.5.
                    int row = regionViewModel.getStartRow() - 1;
                    int column = regionViewModel.getStartColumn() - 1;
                    if (regionViewModel.getStartRow() >= 0)
                        regionViewModel.setStartX((int)(SheetGeometry.getColumnRangeWidth(sheet, 0, 0, row, column, this.printPreviewScaleX) + 0.5D));
                    if (regionViewModel.getStartColumn() >= 0)
                        regionViewModel.setStartY((int)(SheetGeometry.getRowRangeHeight(sheet, 0, 0, row, column, this.printPreviewScaleY) + 0.5D));
                    columnsWidthScaled = SheetGeometry.getColumnRangeWidth(sheet, regionViewModel.getStartRow(), 0, regionViewModel.getEndRow(), endColumn, this.printPreviewScaleX);

                    rowsHeightScaled = SheetGeometry.getRowRangeHeight(sheet, 0, regionViewModel.getStartColumn(), endRow, regionViewModel.getEndColumn(), this.printPreviewScaleY);
                }
                else
                {
                    if (regionViewModel.getStartRow() >= 0)
                        regionViewModel.setStartX(CellLayout.getColumnsWidthScaled(sheet, 0, regionViewModel.getStartColumn() - 1, this.printPreviewScaleX));
                    if (regionViewModel.getStartColumn() >= 0)
                        regionViewModel.setStartY(CellLayout.getRowsHeightScaled(sheet, 0, regionViewModel.getStartRow() - 1, this.printPreviewScaleY));

                    columnsWidthScaled = CellLayout.getColumnsWidthScaled(sheet, 0, endColumn, this.printPreviewScaleX);

                    rowsHeightScaled = CellLayout.getRowsHeightScaled(sheet, 0, endRow, this.printPreviewScaleY);
                }

            }
            else
            {
                columnsWidthScaled = CellLayout.getColumnsWidthScaled(sheet, 0, endColumn, f);
                rowsHeightScaled = CellLayout.getRowsHeightScaled(sheet, 0, endRow, f);
            }

            double columnsWidth = CellLayout.getColumnsWidthPx(sheet, 0, endColumn);

            double rowsHeight = CellLayout.getRowsHeightPx(sheet, 0, endRow);

            // Each scale is zoomed over plain pixels for the columns or rows up to the end cell:
            // 600 over 500 gives 1.2.
            this.DrawWidthScale = (columnsWidthScaled / columnsWidth);
            this.DrawHeightScale = (rowsHeightScaled / rowsHeight);
            this.lastDrawWidthScale = this.DrawWidthScale;
            this.lastDrawHeightScale = this.DrawHeightScale;
            setViewScale(this.DrawWidthScale);
        }


        int x = 0;
        int y = 0;
        // The origin moves back by the region's start offset so that its first cell lands at
        // originX. In a link-range preview with preview shapes it stays at 0 instead.
        if ((!this.drawRange) || (!this.isPreviewShape) ||
                (!this.previewregion.isLinkRange())) {
            x = -regionViewModel.getStartX() + originX;
        }

        if ((!this.drawRange) || (!this.isPreviewShape) ||
                (!this.previewregion.isLinkRange())) {
            y = -regionViewModel.getStartY() + originY;
        }

        if (rightToLeft) {
            if ((this.drawRange) && (this.isPreviewShape))
                x = (int)((CellLayout.getColumnsWidthScaled(sheet, 0, this.previewregion.getEndColumn(), 1.0F) + CellLayout.getColumnsWidthScaled(sheet, 0, this.previewregion.getStartColumn() - 1, 1.0F) - sheet.getTotalColumnWidth()) * this.DrawWidthScale + 0.5D);

            else if (sheetView != null) {
                // Right-to-left mirrors x, so drawing starts where the total scaled sheet width
                // ends inside the region, plus any unused width.
                x = -x + regionWidth - (int)(sheet.getTotalColumnWidth() * sheet.getZoomPercent() * Math.min(sheet.getColumnZoom(), sheet.getRowZoom()) + 0.5D) + getHiddenOffset(sheet, width, regionViewModel.getStartColumn(), sheetView.getCachedOffset(regionViewModel.getRegionID()));
            }
        }

        // Preview drawing has no parent offsets to apply.
        if (sheetView == null) {
            paintView(graphics, new Point2D.Float(x, y), clip, this.DrawWidthScale, this.DrawHeightScale, regionViewModel);
            return;
        }

        // scroll offset and visible origin count only where no other region takes them
        int[] visibleBounds = sheetView.getVisibleBounds(null);

        RegionViewModel[] regionViewModels = sheetView.getSheetViewModel().getRegionViewModel();
        int offsetX;
        int offsetY;
        int boundsX;
        int boundsY;
        // Region 0 takes the scroll offset and visible origin on an axis only when no neighbouring
        // region exists on that axis. Region 1 always takes them horizontally, region 2 always
        // vertically, and region 3 on both axes.
        switch (regionViewModel.getRegionID())
        {
            case 0:
                offsetX = regionViewModels[1] == null ? sheetView.getOffsetX() : 0;
                offsetY = regionViewModels[2] == null ? sheetView.getOffsetY() : 0;
                boundsX = regionViewModels[1] == null ? visibleBounds[0] : 0;
                boundsY = regionViewModels[2] == null ? visibleBounds[1] : 0;
                break;
            case 1:
                offsetX = sheetView.getOffsetX();
                offsetY = regionViewModels[2] == null ? sheetView.getOffsetY() : 0;
                boundsX = visibleBounds[0];
                boundsY = regionViewModels[2] == null ? visibleBounds[1] : 0;
                break;
            case 2:
                offsetX = regionViewModels[1] == null ? sheetView.getOffsetX() : 0;
                offsetY = sheetView.getOffsetY();
                boundsX = regionViewModels[1] == null ? visibleBounds[0] : 0;
                boundsY = visibleBounds[1];
                break;
            default:
                offsetX = sheetView.getOffsetX();
                offsetY = sheetView.getOffsetY();
                boundsX = visibleBounds[0];
                boundsY = visibleBounds[1];
                break;
        }

        paintView(graphics, new Point2D.Float(x - offsetX - boundsX, y - offsetY - boundsY), clip, this.DrawWidthScale, this.DrawHeightScale, regionViewModel);
    }

    /**
     * True when the object's indexQ/indexR cell lies inside the preview region while
     * isObjectInRegion finds no overlap between its span and that region.
     */
    private boolean isInLinkRange(ShapeObject shapeObject)
    {
        int startRow = this.previewregion.getStartRow();
        int startCol = this.previewregion.getStartColumn();
        int endRow = this.previewregion.getEndRow();
        int endCol = this.previewregion.getEndColumn();
        int indexQ = shapeObject.getIndexQ();
        int indexR = shapeObject.getIndexR();
        if ((indexQ < startRow) || (indexQ > endRow) || (indexR < startCol) || (indexR > endCol))
            return false;

        return !isObjectInRegion(startCol, startRow, endCol - startCol + 1, endRow - startRow + 1, shapeObject);
    }

    /**
     * Intersects the rectangle with (x, y, width, height) in place and returns it. Right and
     * bottom are held as long so that the edge sums cannot overflow an int, and a result with no
     * overlap has zero or negative size. Example: (0, 0, 100, 100) with (50, 20, 200, 30) gives
     * (50, 20, 50, 30).
     */
    private Rectangle clipRectangle(Rectangle rectangle, int x, int y, int width, int height) {
        int rectX = rectangle.x;
        int rectY = rectangle.y;
        long right = (long) rectangle.x + rectangle.width;
        long bottom = (long) rectangle.y + rectangle.height;
        long clipRight = (long) x + width;
        long clipBottom = (long) y + height;
        if (rectX >= x)
            x = rectX;

        if (rectY >= y)
            y = rectY;

        if (right > clipRight)
            right = clipRight;

        right -= x;

        if (bottom > clipBottom)
            bottom = clipBottom;

        bottom -= y;

        if (right < -2147483648L)
            right = -2147483648L;

        if (bottom < -2147483648L)
            bottom = -2147483648L;

        rectangle.setBounds(x, y, (int)right, (int)bottom);
        return rectangle;
    }

    /**
     * Only a region that reaches column 255 can leave part of the view unfilled. The offset is the
     * uncovered width, e.g. view 1000 and columns 800 give 200, and 0 in every other case.
     */
    private int getHiddenOffset(Sheet sheet, int viewWidth, int startColumn, int endColumn)
    {
        if (endColumn == 255)
        {
            int columnsWidth = CellLayout.getColumnsWidthScaled(sheet, startColumn, endColumn, sheet.getZoomPercent() * Math.min(sheet.getRowZoom(), sheet.getColumnZoom()));
            if (columnsWidth < viewWidth)
                return viewWidth - columnsWidth;
        }
        return 0;
    }

    /**
     * With split or frozen panes, every region other than the active one is fully repainted.
     * Otherwise repaint is on only when no object edit and no chart edit is in progress.
     */
    private void updateNeedsRepaint(int activeRegionId, int regionId, boolean splitOrFrozen)
    {
        if ((splitOrFrozen) && (activeRegionId != regionId))
            this.needsRepaint = true;
        else if ((getEditMode() == 0) && (!isEditingInChart()))
            this.needsRepaint = true;
        else
            this.needsRepaint = false;
    }

    /**
     * Starts the inherited edit and, for mode-10 text content, moves the caret to text length plus
     * the element's start offset minus 1. Five characters starting at 100 give 104.
     */
    private void placeCaretAtEnd(ShapeObject shapeObject)
    {
        if (shapeObject == null) {
            super.beginEdit();
        } else {
            super.beginEdit(shapeObject);
        }
        if ((shapeObject != null) && (shapeObject.getModeValue() == 10)) {
            ShapeTextObject textObject = (ShapeTextObject)shapeObject.getContent();
            WpEditView editView = textObject.getEditorView();
            EditorState caret = editView.getCaret();
            long startOffset = textObject.getOrCreateElement().getStartOffset(editView.getDocument());

            caret.setLongValue(textObject.getText().length() + startOffset - 1L);
        }
    }

    /**
     * True when any current object is not mode 10 and has no shared attribute, or is mode 10 and
     * is in edit, outlined, or has cell index C 1 with no shared attribute. Stops at the first
     * match and returns false for a null list.
     */
    private boolean hasSelectedEditable() {
        ShapeObject[] shapeObjects = getCurrentObjects();
        boolean found = false;
        if (shapeObjects != null)
            for (int j = 0; j < shapeObjects.length; j++) {
                if (shapeObjects[j].getModeValue() == 10) {
                    if (((shapeObjects[j].getCellIndexC() == 1) && (shapeObjects[j].getSharedAttr() == 0))
                            || (getEditObject() == shapeObjects[j])
                            || (shapeObjects[j].hasOutline())) {
                        found = true;
                        break;
                    }
                } else if ((shapeObjects[j].getModeValue() != 10) && (shapeObjects[j].getSharedAttr() == 0)) {
                    found = true;
                    break;
                }
            }

        return found;
    }

    /**
     * The flag is static, so it affects stopEdit in every view.
     */
    public static void setdragging(boolean dragging)
    {
        SheetObjectView.dragging = dragging;
    }

    /**
     * Converts a view point to the drawing origin of the region under it. Right-to-left tables
     * first mirror x against the view width, so x 100 in a 1000-wide view becomes 900; the region
     * is then found from the point relative to the parent.
     */
    public Point2D getLocationAt(SheetView sheetView, int x, int y)
    {
        Sheet activeSheet = sheetView.getActiveSheet();
        if (activeSheet.getRightToLeftForTable()) {
            x = getWidth() - x;
        }
        return getRegionLocation(sheetView, activeSheet, CellLayout.getSplitRegion(sheetView, false, getLeft() + x, getTop() + y));
    }

    /**
     * Returns the drawing origin for the given region of a split or frozen sheet, or (0, 0) when
     * there are no region models or the region does not exist. Split bars add 5 pixels to the
     * right-hand offset i and the lower offset m, while freeze lines add none. Region 0 subtracts
     * the parent's scroll offsets, and the others start at i or m. In right-to-left the origin is
     * measured from the right using the total scaled sheet width.
     */
    public Point2D getRegionLocation(SheetView sheetView, Sheet sheet, int regionId)
    {
        int activeSheetViewId = sheetView.getActiveSheetViewID();
        int x = sheetView.getViewX();
        int y = sheetView.getViewY();
        int splitFreezeType = sheet.getSplitFreezeType(activeSheetViewId);
        RegionViewModel[] regionViewModels = sheet.getSheetViewModel(activeSheetViewId).getRegionViewModel();
        Point2D.Float location;
        if (regionViewModels != null)
        {
            int i = 0;
            int m = 0;
            // Total sheet width at the current zoom, rounded to the nearest pixel.
            int offset = (int)(sheet.getTotalColumnWidth() * sheet.getZoomPercent() * Math.min(sheet.getColumnZoom(), sheet.getRowZoom()) + 0.5D);

            int width = getWidth();

            int sheetViewWidth = sheetView.getWidth();
            int sheetViewHeight = sheetView.getHeight();

            if ((sheetViewWidth == 0) || (sheetViewHeight == 0))
            {
                sheetViewWidth = MainApp.getViewWidth();
                sheetViewHeight = MainApp.getViewHeight();
            }

            if ((regionViewModels[0] != null))
            {
                if ((splitFreezeType & 0x2) == 2)
                    i = sheetView.getSplitX() - x + 5;
                else if ((splitFreezeType & 0x8) == 8)
                    i = sheetView.getSplitX() - x;
                else
                {
                    int j = sheetViewWidth - sheetView.getExtraSpace(activeSheetViewId);
                }

                if ((splitFreezeType & 0x1) == 1)
                {
                    if (sheetView.getSplitY() - y + 5 > sheetViewHeight - sheetView.getBottomBarHeight(activeSheetViewId))
                    {
                        int k = sheetViewHeight - sheetView.getBottomBarHeight(activeSheetViewId);
                    }

                    m = sheetView.getSplitY() - y + 5;
                }
                else if ((splitFreezeType & 0x4) == 4)
                {
                    m = sheetView.getSplitY() - y;
                }
                else
                {
                    int k = sheetViewHeight - sheetView.getBottomBarHeight(activeSheetViewId);
                }

                if (regionId == 0)
                {
                    int originX;
                    if (sheetView.isRightToLeft())
                        originX = -(-regionViewModels[0].getStartX() - i) + (width - i) - offset;

                    else
                        originX = -regionViewModels[0].getStartX();

                    Point2D.Float l = new Point2D.Float(originX - sheetView.getOffsetX(), -regionViewModels[0].getStartY() - sheetView.getOffsetY());

                    return l;
                }

                if ((regionViewModels[1] != null) && (regionId == 1))
                {
                    int originX;
                    if (sheetView.isRightToLeft())
                        originX = -(-regionViewModels[1].getStartX()) + (width - i) - offset;
                    else
                        originX = -regionViewModels[1].getStartX() + i;

                    Point2D.Float l = new Point2D.Float(originX, -regionViewModels[1].getStartY());

                    return l;
                }
            }

            if ((regionViewModels[2] != null))
            {
                int i2 = sheetViewHeight - m - sheetView.getBottomBarHeight(activeSheetViewId);

                int originX;
                if (regionId == 2)
                {
                    if (sheetView.isRightToLeft())
                        originX = -(-regionViewModels[2].getStartX() - i) + (width - i) - offset;
                    else {
                        originX = -regionViewModels[2].getStartX();
                    }

                    Point2D.Float l = new Point2D.Float(originX, m + -regionViewModels[2].getStartY());

                    return l;
                }

                if ((regionViewModels[3] != null) && (regionId == 3))
                {
                    if (sheetView.isRightToLeft())
                        originX = -(-regionViewModels[3].getStartX()) + (width - i) - offset;
                    else {
                        originX = -regionViewModels[3].getStartX() + i;
                    }
                    Point2D.Float l = new Point2D.Float(originX, m + -regionViewModels[3].getStartY());

                    return l;
                }
            }
        }

        location = new Point2D.Float(0.0F, 0.0F);

        return location;
    }
}
