/*
 * Computes and applies the pixel bounds of a SheetView's parts: the corner, the row and column
 * headers, the cell area held by the SheetViewModel, the split dividers, the sheet tab bar, a
 * drawing canvas, a chart on chart sheets and an active cell editor. layout() derives each size
 * from the view size minus the column header height, the row header width and the bottom bar
 * height, and hands the results to the private helpers. The tab bar and the drawing canvas must be
 * supplied beforehand through setTaggedView, and release() drops all references.
 */
package emo.ss.view;

import android.view.View;

import emo.chart.axis.ChartView;
import unnamed.Dimens;
import emo.file.storage.DocumentHandler;
import emo.main.MainApp;
import emo.ss.layout.SheetSelectionState;
import emo.ss.model.Sheet;
import emo.ss.model.viewdata.SheetViewModel;
import emo.ss.selection2.SheetTabBar;
import emo.ss.celledit.CellEditor;
import emo.ss.celledit.ChangeSource;
import emo.ss.g.sheetview.SheetObjectView;
import emo.wp.action.ShapeTextObject;

public class SheetLayout {

    /**
     * Set by the constructor and nulled by release, after which layout must not be called.
     */
    private SheetView sheetView;

    /**
     * 视图宽度
     */
    private int viewWidth;

    /**
     * 视图高度
     */
    private int viewHeight;

    /**
     * The drawing host instance.
     */
    private SheetObjectView drawCanvas;

    /**
     * Must be supplied through setTaggedView before layout runs, because layoutSplitDividers lays
     * it out without a null check.
     */
    private SheetTabBar sheetTab;

    /**
     * Cached by layout() and read by layoutSplitDividers for the split type and the bottom bar
     * height, so it is only valid once layout has run.
     */
    private int activeSheetViewId;

    public SheetLayout(SheetView sheetView) {
        this.sheetView = sheetView;
    }

    /**
     * Resize the chart widget
     */
    private void layoutChart(int width, int height) {
        // Laid out at the origin with the size of the data area; layout() calls this only for
        // chart sheets.
        ChartView chart = sheetView.getSheetChart();
        if (chart != null) {
            chart.layout(0, 0, width, height);
        }
    }

    /**
     * Resize the split dividers and the sheet tab bar
     *
     * @param sheetBounds   top of the sheet tab bar
     * @param tabWidth      width of the sheet tab bar
     * @param dividerWidth  width of the horizontal divider next to the tab bar
     * @param fW            width of view
     * @param isRTL         mirror the horizontal positions
     * @param noScrollBar   hide the dividers
     */
    private void layoutSplitDividers(int sheetBounds, int tabWidth, int dividerWidth, int fW, boolean isRTL, boolean noScrollBar) {
        Sheet sheet = sheetView.getActiveSheet();
        // Bit 1 enables the horizontal divider and bit 2 the vertical one; any bit of 0xc hides
        // both.
        int splitType = sheet.getSplitFreezeType(activeSheetViewId);
        int splitY = sheetView.getSplitY();
        if (((splitType & 1) == 1) && (splitType & 0xc) == 0) {
            // The 5-pixel divider spans the full width at splitY only when it ends above
            // sheetBounds; otherwise it sits on the bottom bar beside the tab bar, mirrored in
            // right-to-left. With layout()'s arguments (tabWidth equal to the view width,
            // dividerWidth 0) that strip has zero width at the right edge.
            if (splitY + 5 < sheetBounds) {
                if (noScrollBar) {
                    // Bounds of (-1, -1, -1, -1) are the hidden state used by every branch that
                    // does not show a divider.
                    sheetView.getHSplitDivider().setBounds(-1, -1, -1, -1);
                } else {
                    sheetView.getHSplitDivider().setBounds(0, (splitY), fW, 5);
                }
            } else {

                if (noScrollBar) {
                    sheetView.getHSplitDivider().setBounds(-1, -1, -1, -1);
                } else if (isRTL) {
                    sheetView.getHSplitDivider().setBounds(fW - tabWidth - dividerWidth, sheetBounds - 5, dividerWidth, 5);

                } else {
                    sheetView.getHSplitDivider().setBounds(tabWidth, sheetBounds - 5, dividerWidth, 5);
                }
            }
        } else if ((splitType & 0xc) != 0) {
            sheetView.getHSplitDivider().setBounds(-1, -1, -1, -1);
        } else if (noScrollBar) {
            sheetView.getHSplitDivider().setBounds(-1, -1, -1, -1);
        } else {
            sheetView.getHSplitDivider().setBounds(-1, -1, -1, -1);
        }

        int splitX = sheetView.getSplitX();
        // The vertical split must end left of this limit. That is the tab bar width normally, or
        // in right-to-left the view width minus the tab width and the bottom bar height.
        int tempX = isRTL ? fW - tabWidth - sheetView.getBottomBarHeight(activeSheetViewId) : tabWidth;
        // Example: left-to-right with tabWidth 1080 shows the full-height divider for splitX up to
        // 1074, since 1074 + 5 < 1080.
        if (((splitType & 2) == 2) && splitX + 5 < tempX) {
            if (noScrollBar) {
                sheetView.getVSplitDivider().setBounds(-1, -1, -1, -1);
            } else
                sheetView.getVSplitDivider().setBounds(splitX, 0, 5, sheetView.getHeight());
        } else if ((splitType & 0xc) != 0) {
            sheetView.getVSplitDivider().setBounds(-1, -1, -1, -1);
        } else if (noScrollBar) {
            sheetView.getVSplitDivider().setBounds(-1, -1, -1, -1);
        } else {
            sheetView.getVSplitDivider().setBounds(-1, -1, -1, -1);
        }
        // The tab bar starts at sheetBounds and is exactly the bottom bar height tall
        // (SheetView.getBottomBarHeight: 0 when neither tabs nor scroll bar show).
        sheetTab.layout(0, sheetBounds, tabWidth, sheetView.getBottomBarHeight(activeSheetViewId) + sheetBounds);
    }

    private void layoutHeaders(Sheet sheet, int marginX, int marginY, int sideWidth, int h, int headerContentHeight, int colTotalWidth) {
        // layout() passes rowHeaderWidth as sideWidth, the column header height as h and the data
        // height as headerContentHeight, so the corner is row-header wide and column-header tall,
        // the row header starts below it and the column header starts to its right.
        sheetView.getCorner().setBounds(0, 0, marginX + sideWidth, marginY + h);
        sheetView.getRowHeader().setBounds(marginX, marginY + h, sideWidth, headerContentHeight);
        sheetView.getColumnHeader().setBounds(marginX + sideWidth, marginY, colTotalWidth, h);
    }

    /**
     * Resize all our components, and set their coordinates
     * relative to SheetView.
     */
    public void layout() {
        // Refreshed on every call; a zero width or height, as before the view is measured, falls
        // back to the app-wide view size.
        viewWidth = sheetView.getWidth();
        viewHeight = sheetView.getHeight();

        if (viewWidth == 0 || viewHeight == 0) {
            viewWidth = MainApp.getViewWidth();
            viewHeight = MainApp.getViewHeight();
        }

        activeSheetViewId = sheetView.getActiveSheetViewID();
        Sheet activeSheet = sheetView.getActiveSheet();
        // Nothing is laid out for a sheet without a book, though the cached size and view id are
        // already updated.
        if (activeSheet.getBook() == null) return;

        SheetViewModel model = sheetView.getSheetViewModel();
        sheetView.resetLayoutCache(false, 0, -1);

        // sideWidth stays 0, so colTotalWidth starts as the full view width and the divider width
        // passed below is 0.
        int sideWidth = 0;

        int headerContentHeight = sheetView.getColumnHeaderHeight();
        int marginY = 0;
        marginY += headerContentHeight;

        // Example: a 1080 x 1920 view with a 100 px bottom bar, a 60 px column header and an 80 px
        // row header gives dataContentHeight 1920 - 100 - 60 = 1760 and colTotalWidth 1080 - 80 =
        // 1000, so the model gets bounds (80, 60, 1000, 1760).
        int dataContentHeight = viewHeight - sheetView.getBottomBarHeight(activeSheetViewId);
        int colTotalWidth = viewWidth - sideWidth;

        dataContentHeight -= marginY;
        // Provisional full-width bounds; the call below replaces them once the row header width is
        // known after refreshMetrics.
        model.setBounds(0, marginY, viewWidth, dataContentHeight);

        sheetView.getRowHeader().refreshMetrics();
        int rowHeaderWidth = sheetView.getRowHeaderWidth();

        int sheetCursorX = 0;
        sheetCursorX += rowHeaderWidth;
        colTotalWidth -= rowHeaderWidth;

        model.setBounds(sheetCursorX, marginY, colTotalWidth, dataContentHeight);
        model.setCornerXY(0, 0);
        layoutHeaders(activeSheet, 0, 0, rowHeaderWidth, headerContentHeight, dataContentHeight, colTotalWidth);

        // Chart sheets count as having no scroll bar: both dividers are hidden and the chart is
        // sized to the data area.
        final boolean noScrollBar = activeSheet.isChartSheet();
        if (drawCanvas != null) {
            final int webWindowLeft = sheetCursorX;
            final int webWindowTop = marginY;
            final int webWindowRight = sheetCursorX + colTotalWidth;
            final int webWindowBottom = marginY + dataContentHeight;
            // The canvas is laid out later through the view's message queue, with left, top, right
            // and bottom edges equal to the data area; the field is read again inside the runnable
            // because release may have nulled it by then.
            sheetView.post(new Runnable() {
                @Override
                public void run() {
                    View view = drawCanvas;
                    if (view != null) {
                        view.layout(webWindowLeft, webWindowTop, webWindowRight, webWindowBottom);
                    }
                }
            });
        }

        // The tab bar top is the top of the bottom bar, the tab bar spans the whole view width,
        // the divider width is sideWidth (0) and right-to-left mirroring is off.
        layoutSplitDividers(viewHeight - sheetView.getBottomBarHeight(activeSheetViewId), viewWidth, sideWidth, viewWidth, false, noScrollBar);

        if (noScrollBar) {
            layoutChart(colTotalWidth, dataContentHeight);
        }

        if (sheetView.isCellEditorActive()) {
            ChangeSource editor = SheetSelectionState.getEditor();
            if (editor instanceof CellEditor) {
                DocumentHandler handler = sheetView.getModel().getMainSave();
                boolean encrypted = handler.isEncrypted();
                // Prompting on the document handler is off while the editor is relaid out;
                // afterwards it is set to the isEncrypted value read just above.
                handler.setPrompt(false);

                CellEditor cellEditor = (CellEditor) editor;
                cellEditor.layoutCell();
                final ShapeTextObject editorBlock = cellEditor.getEditorBlock();
                final Boolean tag = (Boolean) editorBlock.getEditorView().getTag();
                editorBlock.refreshAlignment();
                // Only a Boolean.TRUE tag gives true; a null or false tag gives false. The value
                // is copied to a final local so the runnable can use it.
                boolean isTGC = tag == null || !tag ? false : true;
                final boolean isTGCParam = isTGC;
                // runOnUiThread draws at once when already on the UI thread and queues the drawing
                // otherwise, so hideCaret below may run before the text is drawn.
                MainApp.getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        sheetView.drawCellText(isTGCParam);
                    }
                });

                editorBlock.hideCaret();
                handler.setPrompt(encrypted);
            }
        }
    }

    public void setTaggedView(String tag, View view) {
        // Only the exact tags "SheetTab" and "drawCanvas" are stored, and the casts fail for a
        // view of another type; other tags are ignored and a null tag throws.
        if (tag.equals("SheetTab")) {
            sheetTab = (SheetTabBar)view;
        } else if (tag.equals("drawCanvas")) {
            this.drawCanvas = (SheetObjectView)view;
        }
    }

    public void release() {
        // A drawing canvas layout that is already posted reads the nulled field and does nothing.
        sheetTab = null;
        drawCanvas = null;
        sheetView = null;
    }
}
