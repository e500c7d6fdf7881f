package emo.ss.view;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AbsoluteLayout;
import com.android.java.awt.geom.AffineTransform;

import emo.chart.edit.ChartMediator;
import emo.chart.edit.ChartModel;
import emo.cell.attr.ChartObject;
import emo.chart.axis.ChartView;
import emo.hit.EditorView;
import emo.draw.edit.ObjectEditor;
import emo.draw.edit.ObjectStateUpdater;
import emo.draw.shape.ShapeObject;
import emo.main.MainApp;
import emo.main.ThreadWorker;
import emo.panel.state.PanelState;
import emo.shape2.PenManager;
import emo.sheet.BasicRange;
import emo.sheet.Disposable;
import emo.sheet.state.EditState;
import emo.ss.layout.CellRefFormatter;
import emo.ss.layout.SheetSelectionState;
import emo.ss.model.Sheet;
import emo.ss.model.WorkBook;
import emo.ss.model.WorkBooks;
import emo.ss.model.event.ETableModelListener;
import emo.ss.model.viewdata.RegionViewModel;
import emo.ss.model.viewdata.SheetViewModel;
import emo.ss.celledit.ActiveCellHost;
import emo.ss.g.sheetview.SheetCommentMediator;
import emo.ss.g.sheetview.SheetObjectView;
import emo.ss.render.SheetPainter;
import emo.ss.header.ColumnHeaderHandler;
import emo.ss.header.FocusBox;
import emo.ss.header.RowHeaderView;
import emo.ss.ui.range.RangeListener;
import emo.ss.selection.RangeSelector;
import emo.ss.selection.SelectionController;
import emo.ss.ui.selection.SelectionListener;
import emo.ss.split.SplitBar;
import emo.ss.trace.FormulaTraceController;
import emo.text.font.DecoratedGraphics;
import emo.text.handler.TextListener;
import java.util.Vector;
import unnamed.DrawListener;

/**
 * Sheet view: draws the sheet panes and the frozen regions, maps view positions to rows and columns
 * and keeps the selection state up to date.
 */
public class SheetView extends AbsoluteLayout
        implements View.OnClickListener, View.OnFocusChangeListener, View.OnKeyListener, View.OnTouchListener,
        DrawListener, Disposable, SelectionListener, RangeListener, ActiveCellHost, ETableModelListener, TextListener {
    private AffineTransform transform;
    private SheetCommentMediator mediator;
    private SheetObjectView cellEditor;
    private boolean cornerVisible;
    private boolean hasPane2;
    private boolean columnVisible;
    private boolean hasPane4;
    private int cornerScrollX;
    private int cornerScrollY;
    private int pane2ScrollX;
    private int pane2ScrollY;
    private int columnScrollX;
    private int columnScrollY;
    private ChartView chartHost;
    private SheetPainter overlayPainter;
    private Bitmap backBitmap;
    private int cachedViewWidth;
    private int cachedViewHeight;
    private int cornerBitmapOffsetX;
    private int cornerBitmapOffsetY;
    private int pane2SourceX;
    private int pane2SourceY;
    private int columnBitmapOffsetX;
    private int columnBitmapOffsetY;
    private int pane4SourceX;
    private int pane4SourceY;
    private boolean layoutValid;
    private boolean invalidated;
    private int pane4ScrollX;
    private int pane4ScrollY;
    private int cornerViewOffsetX;
    private int cornerViewOffsetY;
    private int pane2LeftOffset;
    private int pane2TopOffset;
    private int columnViewOffsetX;
    private int columnViewOffsetY;
    private int pane4LeftOffset;
    private int pane4TopOffset;
    private Matrix matrix;
    private int scrollX;
    private int scrollY;
    private int extraOffsetX;
    private int extraOffsetY;
    private EditorView chartHost2;
    private float zoomScale;
    private int activeX = -1;
    private int activeY = -1;
    private Paint paint = new Paint();
    private Rect frozenCornerRect = new Rect();
    private Rect frozenRowRect = new Rect();
    private Rect frozenColumnRect = new Rect();
    private Rect pane4ClipRect = new Rect();
    private Rect frozenCornerBitmapRect = new Rect();
    private Rect frozenRowBitmapRect = new Rect();
    private Rect frozenColumnBitmapRect = new Rect();
    private Rect pane4BitmapRect = new Rect();
    private Bitmap arrowUpBitmap = null;
    private Bitmap arrowDownBitmap = null;
    private Bitmap arrowLeftBitmap = null;
    private Bitmap arrowRightBitmap = null;
    private int rowHandleX = -1;
    private int rowHandleY = -1;
    private int colHandleX = -1;
    private int colHandleY = -1;
    private int handleGap;
    private Drawable background;
    private MessageHandler messageHandler;
    // Per region: the last row or column found, its offset and its size; +4 holds the end offset.
    private int[] cachedSizes;
    private WorkBook workBook;
    private int sheetIndex;
    private Sheet sheet;
    private FocusBox controller;
    private RowHeaderView columnHeaderHandler;
    private ColumnHeaderHandler backLayer;
    private SelectionController selectBorder;
    private RangeSelector chartDataModel;
    private FormulaTraceController auditingListener;
    private SplitBar cellEditor2;
    private SheetViewModel viewModel;

    /**
     * Draws in two passes: the back bitmap for each visible pane, then the children, then live
     * sheet content for the same panes over them. With a matrix set, everything goes through
     * drawPanes instead, and neither the children nor the handle arrows are drawn here.
     */
    @Override
    protected void dispatchDraw(Canvas c) {
        Matrix matrix = this.matrix;
        if (matrix != null) {
            c.save();
            c.concat(matrix);
            drawPanes(c);
            c.restore();
        } else {
            DecoratedGraphics g = (DecoratedGraphics) DecoratedGraphics.create2(getContext(), c, paint);
            // The offsets below are read and possibly reset under this lock, and both passes must
            // use the same values.
            synchronized (this) {
                int rowViewOffsetX = scrollX + extraOffsetX;
                int rowViewOffsetY = scrollY + extraOffsetY;
                int scrollXArg = rowViewOffsetX;
                int scrollYArg = rowViewOffsetY;
                int bitmapTopOffset = rowViewOffsetY;
                int bitmapLeftOffset = rowViewOffsetX;
                boolean drawPendingOverlay = false;
                // Panes are drawn only when the view is not ready and the overlay painter reports
                // that it painted.
                if (!isReady() && overlayPainter.paint(g)) {
                    drawPendingOverlay = true;
                    if (layoutValid) {
                        // A valid layout only needs its region rectangles redone when the view
                        // size changed since they were cached.
                        if (viewModel.getViewWidth() != cachedViewWidth || viewModel.getViewHeight() != cachedViewHeight) {
                            updateRegionRects();
                        }
                    } else {
                        // After a rebuild, the scroll and extra offsets restart at zero, and every
                        // derived offset has to be recomputed before any pane uses it.
                        prepareBuffers();
                        updateRegions(true);
                        saveBufferState();
                        scrollX = 0;
                        scrollY = 0;
                        extraOffsetX = 0;
                        extraOffsetY = 0;
                        rowViewOffsetX = scrollX + extraOffsetX;
                        rowViewOffsetY = scrollY + extraOffsetY;
                        bitmapTopOffset = rowViewOffsetY;
                        bitmapLeftOffset = rowViewOffsetX;
                        scrollXArg = rowViewOffsetX;
                        scrollYArg = rowViewOffsetY;
                    }
                    invalidated = false;
                    // A pane given 0 on an axis does not follow scrolling on that axis. The corner
                    // pane takes 0 on x when hasPane2 and on y when columnVisible.
                    if (cornerVisible) {
                        if (hasPane2) scrollXArg = 0;
                        else scrollXArg = rowViewOffsetX;
                        if (columnVisible) scrollYArg = 0;
                        else scrollYArg = rowViewOffsetY;
                        c.save();
                        c.clipRect(frozenCornerRect);
                        background.draw(c);
                        // Moves to the pane's screen corner, shifted by how far the pane's scroll
                        // has moved from the offset the bitmap was rendered at. The clip then
                        // keeps drawing inside the bitmap's part.
                        c.translate(frozenCornerRect.left - (cornerScrollX - cornerViewOffsetX),
                                frozenCornerRect.top - (cornerScrollY - cornerViewOffsetY));
                        c.clipRect(0, 0, frozenCornerBitmapRect.width(), frozenCornerBitmapRect.height());
                        c.translate(-scrollXArg, -scrollYArg);
                        drawWrappedBitmap(c, backBitmap, frozenCornerBitmapRect, cornerBitmapOffsetX, cornerBitmapOffsetY);
                        c.restore();
                    }
                    if (hasPane2) {
                        if (columnVisible) bitmapTopOffset = 0;
                        else bitmapTopOffset = rowViewOffsetY;
                        c.save();
                        c.clipRect(frozenRowRect);
                        background.draw(c);
                        c.translate(frozenRowRect.left - (pane2ScrollX - pane2LeftOffset),
                                frozenRowRect.top - (pane2ScrollY - pane2TopOffset));
                        c.clipRect(0, 0, frozenRowBitmapRect.width(), frozenRowBitmapRect.height());
                        c.translate(-rowViewOffsetX, -bitmapTopOffset);
                        drawWrappedBitmap(c, backBitmap, frozenRowBitmapRect, pane2SourceX, pane2SourceY);
                        c.restore();
                    }
                    if (columnVisible) {
                        if (hasPane2) bitmapLeftOffset = 0;
                        else bitmapLeftOffset = rowViewOffsetX;
                        c.save();
                        c.clipRect(frozenColumnRect);
                        background.draw(c);
                        c.translate(frozenColumnRect.left - (columnScrollX - columnViewOffsetX),
                                frozenColumnRect.top - (columnScrollY - columnViewOffsetY));
                        c.clipRect(0, 0, frozenColumnBitmapRect.width(), frozenColumnBitmapRect.height());
                        c.translate(-bitmapLeftOffset, -rowViewOffsetY);
                        drawWrappedBitmap(c, backBitmap, frozenColumnBitmapRect, columnBitmapOffsetX, columnBitmapOffsetY);
                        c.restore();
                    }
                    if (hasPane4) {
                        c.save();
                        c.clipRect(pane4ClipRect);
                        background.draw(c);
                        c.translate(pane4ClipRect.left - (pane4ScrollX - pane4LeftOffset),
                                pane4ClipRect.top - (pane4ScrollY - pane4TopOffset));
                        c.clipRect(0, 0, pane4BitmapRect.width(), pane4BitmapRect.height());
                        c.translate(-rowViewOffsetX, -rowViewOffsetY);
                        drawWrappedBitmap(c, backBitmap, pane4BitmapRect, pane4SourceX, pane4SourceY);
                        c.restore();
                    }
                }
                // The children are drawn after the back bitmaps but before the drawSheet calls, so
                // the sheet content ends up on top of them.
                super.dispatchDraw(c);
                // The pen manager is refreshed once per set of busy, after the children are drawn.
                if (busy) {
                    busy = false;
                    PenManager.getInstance().refresh();
                }
                // Uses the per-pane offsets chosen in the first pass, so each pane's content lines
                // up with its bitmap.
                if (drawPendingOverlay) {
                    if (cornerVisible) {
                        drawSheet(g, frozenCornerRect, cornerScrollX, cornerScrollY, scrollXArg, scrollYArg);
                    }
                    if (hasPane2) {
                        drawSheet(g, frozenRowRect, pane2ScrollX, pane2ScrollY, rowViewOffsetX, bitmapTopOffset);
                    }
                    if (columnVisible) {
                        drawSheet(g, frozenColumnRect, columnScrollX, columnScrollY, bitmapLeftOffset, rowViewOffsetY);
                    }
                    if (hasPane4) {
                        drawSheet(g, pane4ClipRect, pane4ScrollX, pane4ScrollY, rowViewOffsetX, rowViewOffsetY);
                    }
                    // Receives the raw scroll values, without the extra offsets.
                    overlayPainter.paint(g, this.scrollX, this.scrollY);
                }
            }
            // Disposed outside the lock. The handle arrows below go straight to the canvas.
            g.dispose();

            // A coordinate of -1 hides a handle. Up and down arrows are centred on x and sit
            // handleGap above and below the point.
            if (rowHandleX >= 0 && rowHandleY >= 0 && arrowUpBitmap != null && arrowDownBitmap != null) {
                Paint p = new android.graphics.Paint();
                c.drawBitmap(arrowUpBitmap, rowHandleX - arrowUpBitmap.getWidth() / 2,
                        rowHandleY - arrowUpBitmap.getHeight() - handleGap, p);
                c.drawBitmap(arrowDownBitmap, rowHandleX - arrowDownBitmap.getWidth() / 2,
                        rowHandleY + handleGap, p);
            }

            // Left and right arrows are centred on y and sit handleGap to each side of the point.
            if (colHandleX >= 0 && colHandleY >= 0 && arrowLeftBitmap != null && arrowRightBitmap != null) {
                Paint p = new android.graphics.Paint();
                c.drawBitmap(arrowLeftBitmap, colHandleX - arrowLeftBitmap.getWidth() - handleGap,
                        colHandleY - arrowLeftBitmap.getHeight() / 2, p);
                c.drawBitmap(arrowRightBitmap, colHandleX + handleGap,
                        colHandleY - arrowRightBitmap.getHeight() / 2, p);
            }
        }


    }

    private Runnable refreshTask2 = new Runnable() {
        public void run() {
            MainApp mainApp = MainApp.getInstance();
            // Nothing is posted once the app is gone or disposing.
            if (mainApp == null || mainApp.willDispose()) {
                return;
            }
            ThreadWorker worker = SheetView.this.worker;
            if (worker != null) {
                worker.getHandler().obtainMessage(12345, Boolean.TRUE).sendToTarget();
            }
        }
    };


    public boolean busy = false;

    /**
     * Maps an x position to a column index. The low two bits of viewRangeX pick the region, 0x10
     * asks for 0x40000000 to be set on the result when the position lies past the last column, and
     * 0x20 asks for the column's end offset to be stored in cachedSizes[column + 4]. Only flag bit
     * 0x40000000 of viewRangeX survives into the result, next to the index.
     */
    @Override
    public int columnAt(int viewRangeX, int cellRangeX, boolean relative) {
        int scrollX = 0;
        // Positions left of the split use the split pane's scroll offset; the rest use the main
        // offset.
        if (cellRangeX < getSplitX()) {
            scrollX = getSplitOffsetX();
        } else {
            scrollX = getOffsetX();
        }
        cellRangeX += scrollX;
        int regionID = viewRangeX & 0x03;
        RegionViewModel region = viewModel.getRegionViewModel(regionID);
        if (relative) {
            // Relative positions are measured from the view: regions 1 and 3 start at the split x,
            // or at the view x when there is no split.
            if (regionID != 1 && regionID != 3) {
                cellRangeX -= viewModel.getViewX();
            } else {
                int regionViewX = getSplitX();
                cellRangeX -= (regionViewX == 0 ? getViewX() : regionViewX);
                // split panes are offset by 5 pixels
                if ((viewModel.getSplitFreezeType() & 3) != 0) {
                    cellRangeX -= 5;
                }
            }
        } else if (region != null) {
            cellRangeX -= region.getStartX();
        }
        int startColumn = region != null ? region.getStartColumn() : 0;
        int column;
        // Even regions share the column cache at 18, odd regions the one at 27, so both left panes
        // reuse the same last hit.
        if ((regionID & 1) == 0) {
            column = 18;
        } else {
            column = 27;
        }
        int cursor = cachedSizes[column];
        int rangeWidth;
        int columnIndex;
        // A cached column only helps when it lies past the region's first column; otherwise the
        // scan starts at startColumn.
        if (cursor > startColumn) {
            rangeWidth = cachedSizes[column + 1];
            if (cellRangeX >= rangeWidth) {
                rangeWidth += cachedSizes[column + 2];
                cellRangeX -= rangeWidth;
                // Negative here means the position falls inside the cached column itself, so no
                // scan is needed. Column 255 is the last, so any position beyond it also resolves
                // to 255.
                if (cellRangeX < 0 || cursor == 255) {
                    if ((viewRangeX & 0x20) != 0) {
                        cachedSizes[column + 4] = (region != null ? region.getStartX() : 0) + rangeWidth;
                    }
                    return cellRangeX >= 0 && (viewRangeX & 0x10) != 0 ? cursor + 0x40000000 : cursor;
                }
                // The scan resumes at the next column, and cellRangeX and rangeWidth already count
                // from the cached column's end.
                columnIndex = cursor + 1;
            } else if (cellRangeX > rangeWidth / 2) {
                cellRangeX -= rangeWidth;
                columnIndex = cursor;
            } else {
                cursor = startColumn;
                rangeWidth = 0;
                columnIndex = startColumn;
            }
        } else {
            cursor = startColumn;
            rangeWidth = 0;
            columnIndex = startColumn;
        }

        int columnWidth = -1;
        // Example with 64-pixel columns from column 0: x = 150 gives 86 after column 0 and 22
        // after column 1, then goes negative in column 2, so the result is 2 with offset 128 and
        // width 64. A following x = 200 starts from that cache: 200 - 192 = 8, which lands in
        // column 3.
        if (cellRangeX > 0) {
            while (true) {
                columnWidth = getColumnPixelWidth(columnIndex);
                cellRangeX -= columnWidth;
                if (cellRangeX < 0) {
                    break;
                }
                if (++columnIndex > 255) {
                    // past the last column: flag it when asked to
                    if ((viewRangeX & 0x10) > 0) viewRangeX |= 0x40000000;
                    columnIndex = 255;
                    break;
                }
                rangeWidth += columnWidth;
            }
        } else if (cellRangeX < 0) {
            columnWidth = -1;
            // Stops at column 0 even if the position is still left of the region, so the result
            // never goes below 0.
            while (cellRangeX < 0 && columnIndex > 0) {
                columnIndex--;
                columnWidth = getColumnPixelWidth(columnIndex);
                rangeWidth -= columnWidth;
                cellRangeX += columnWidth;
            }
        }

        // The cache is rewritten only for a new column past the region start. It holds the
        // column's start offset and width, reading the width when no loop read it.
        if (cursor != columnIndex && columnIndex > startColumn) {
            cachedSizes[column] = columnIndex;
            cachedSizes[column + 1] = rangeWidth;
            cachedSizes[column + 2] = columnWidth >= 0 ? columnWidth : getColumnPixelWidth(columnIndex);
        }

        if ((viewRangeX & 0x20) != 0) {
            // The end offset is absolute: the region's start x plus the column's start and width.
            cachedSizes[column + 4] = (region != null ? region.getStartX() : 0) + (rangeWidth + columnWidth);
        }

        // & binds tighter than |, so this keeps only the past-the-end flag and ORs in the index.
        return viewRangeX & 0x40000000 | columnIndex;
    }

    public BasicRange getMergeCellAt(int col, int row) {
        return sheet.getMergeCell(col, row);
    }

    public String formatRange(int startColumn, int startRow, int endColumn, int endRow) {
        if (!WorkBooks.isRCFlag()) {
            return CellRefFormatter.toAddress(startColumn, startRow, endColumn, endRow);
        } else {
            return CellRefFormatter.toR1C1Address(startColumn, startRow, endColumn, endRow);
        }
    }

    public void unmergeSelectedCells() {
        unmergeSelection(false);
    }

    /**
     * The argument picks the sheet, but the view model inside it is chosen by this view's own
     * sheetIndex. A missing sheet returns before the selection is cleared.
     */
    public void clearSheetDashRange(int sheetIndex) {
        Sheet sheetObj = workBook.getSheet(sheetIndex);
        if (sheetObj == null) return;
        chartDataModel.clearSelection();
        sheetObj.getSheetViewModel(this.sheetIndex).setDashRange(null);
    }

    /**
     * A selected comment view is deselected and focus taken back before unmerging. Traces are
     * cleared only when the unmerge reports a change and an auditing listener exists. The
     * selection is set again in every case.
     */
    public void unmergeSelection(boolean keepSelection) {
        Vector<BasicRange> vector = this.getSelectVector();
        if (mediator != null && mediator.getCommentView().isSelected()) {
            mediator.deSelectCommentView();
            this.gainFocus();
        }
        if (workBook.unmergeCells(vector, keepSelection) && auditingListener != null) {
            int size = vector.size();
            for (int i = 0; i < size; i++) {
                BasicRange b = vector.get(i);
                int column1 = b.getStartRow();
                int row1 = b.getStartColumn();
                int column2 = b.getEndRow();
                int row2 = b.getEndColumn();
                auditingListener.removeTracesInRange(column1, row1, column2, row2);
                auditingListener.clearTraceRange(column1, row1, column2, row2);
            }
        }
        this.setSelectVector(vector);
    }

    /**
     * Accepts rows 0..65535 and columns 0..255 only; a negative viewID means the active region. A
     * cell strictly inside the region's bounds returns false without any lookup. Otherwise the
     * lookup depends on the split/freeze type, and only a nonzero result counts as editable.
     */
    public boolean isEditableCell(int viewID, int row, int col) {
        boolean editable = false;
        if (row >= 0 && col >= 0 && row <= 65535 && col <= 255) {
            if (viewID < 0) {
                viewID = getActiveRegionViewID();
            }

            int startRow = getRegionStartRow(viewID);
            int startColumn = getRegionStartColumn(viewID);
            int elapsedRow = getCachedSize(viewID);
            int elapsedColumn = getCachedOffset(viewID);
            if (row <= startRow || row >= elapsedRow || col <= startColumn || col >= elapsedColumn) {
                int splitFreezeType = viewModel.getSplitFreezeType();
                int result = 0;
                if (splitFreezeType == 0) {
                    result = scrollToCell2(0, row, col);
                } else if ((splitFreezeType & 12) != 0) {
                    result = findRegionAt(viewID, splitFreezeType, row, col);
                } else if ((splitFreezeType & 3) != 0) {
                    result = findCellRegion(viewID, row, col);
                }

                if (result != 0) {
                    editable = true;
                }
            }
        }

        return editable;
    }

    public int getRowHeight(int row) {
        return sheet.getViewRowHeight(row, zoomScale);
    }

    public int getRowsHeight(int startRow, int endRow) {
        int h = 0;
        while (startRow <= endRow) h += getColumnPixelWidth(startRow++);
        return h;
    }

    /**
     * Same scheme as columnAt, for rows: the low two bits of point pick the region, 0x10 and 0x20
     * have the same meaning, and rows end at 65535.
     */
    @Override
    public int rowAt(int point, int viewRangeY, boolean relative) {
        int scrollY = 0;
        if (viewRangeY < getSplitY()) {
            scrollY = getSplitOffsetY();
        } else {
            scrollY = getOffsetY();
        }
        viewRangeY += scrollY;
        int regionID = point & 3;
        RegionViewModel region = viewModel.getRegionViewModel(regionID);
        if (relative) {
            if (regionID != 2 && regionID != 3) {
                viewRangeY -= viewModel.getViewY();
            } else {
                int splitY = getSplitY();
                viewRangeY -= (splitY == 0 ? getViewY() : splitY);
                // split panes are offset by 5 pixels
                if ((viewModel.getSplitFreezeType() & 3) != 0) {
                    viewRangeY -= 5;
                }
            }
        } else if (region != null) {
            viewRangeY -= region.getStartY();
        }
        int startRow = region != null ? region.getStartRow() : 0;

        // Regions 0 and 1 share the row cache at 0, regions 2 and 3 the one at 9.
        int base = regionID < 2 ? 0 : 9;
        int cursor = cachedSizes[base];
        int regionViewY;
        int rowIndex;
        if (cursor > startRow) {
            regionViewY = cachedSizes[base + 1];
            if (viewRangeY >= regionViewY) {
                regionViewY += cachedSizes[base + 2];
                viewRangeY -= regionViewY;
                // Inside the cached row, or at row 65535, the cached row is the answer.
                if (viewRangeY < 0 || cursor == 65535) {
                    if ((point & 0x20) != 0) {
                        cachedSizes[base + 4] = (region != null ? region.getStartY() : 0) + regionViewY;
                    }
                    return viewRangeY >= 0 && (point & 0x10) != 0 ? cursor + 0x40000000 : cursor;
                }
                rowIndex = cursor + 1;
            } else if (viewRangeY > regionViewY / 2) {
                viewRangeY -= regionViewY;
                rowIndex = cursor;
            } else {
                cursor = startRow;
                regionViewY = 0;
                rowIndex = startRow;
            }
        } else {
            cursor = startRow;
            regionViewY = 0;
            rowIndex = startRow;
        }
        int rowHeight = -1;
        // Unlike columnAt, a position of exactly 0 still reads one row height, so rowHeight is set
        // before the end offset is stored.
        if (viewRangeY >= 0) {
            while (true) {
                rowHeight = getRowHeight(rowIndex);
                viewRangeY -= rowHeight;
                if (viewRangeY < 0) {
                    break;
                }
                if (++rowIndex > 65535) {
                    // past the last row: flag it when asked to
                    if ((point & 0x10) > 0) point |= 0x40000000;
                    rowIndex = 65535;
                    break;
                }
                regionViewY += rowHeight;
            }
        } else if (viewRangeY < 0) {
            rowHeight = -1;
            while (viewRangeY < 0 && rowIndex > 0) {
                rowIndex--;
                rowHeight = getRowHeight(rowIndex);
                regionViewY -= rowHeight;
                viewRangeY += rowHeight;
            }
        }
        // Only a new row past the region start replaces the cache.
        if (cursor != rowIndex && rowIndex > startRow) {
            cachedSizes[base] = rowIndex;
            cachedSizes[base + 1] = regionViewY;
            cachedSizes[base + 2] = rowHeight >= 0 ? rowHeight : getRowHeight(rowIndex);
        }
        if ((point & 0x20) != 0) {
            cachedSizes[base + 4] = (region != null ? region.getStartY() : 0) + (regionViewY + rowHeight);
        }
        return point & 0x40000000 | rowIndex;
    }

    /**
     * Three cases when no shape is selected: a chart sheet; a selection state active for another
     * sheet or view (flag -6, cell selection UI disabled); and the normal case. Selected shapes
     * disable the cell selection UI as well.
     */
    public void updateSelectionState() {
        if (!sheet.getShapeModel().hasSelectedShapes()) {
            if (sheet.isChartSheet()) {
                if (SheetSelectionState.isActive()) {
                    cellEditor.setDrawBorder(false);
                } else {
                    cellEditor.setDrawBorder(true);
                }
                selectBorder.setFlag(4);
                columnHeaderHandler.setMultiSelect(false);
                backLayer.setColumnSelectMode(false);
                controller.setEnabled(false);
                updateActiveSelection(false);
                ObjectEditor chartMediator = getChartMediator();
                boolean updateObjectState;
                if (chartMediator != null && chartMediator instanceof ChartMediator) {
                    ((ChartModel) chartMediator.getModel()).update();
                    ShapeObject[] selectedObjs = chartMediator.getSelectedObjects();
                    if (!chartMediator.getView().isEditing() && selectedObjs == null) {
                        updateObjectState = true;
                    } else {
                        chartMediator.synchronizeState(selectedObjs);
                        updateObjectState = false;
                    }
                    // a single selected chart object
                    if (selectedObjs != null && selectedObjs.length == 1
                            && selectedObjs[0].getObjectType() == 3
                            && selectedObjs[0].getContent() instanceof ChartObject) {
                        ChartObject chartObject = (ChartObject) selectedObjs[0].getContent();
                        int type = chartObject.prepareChart().getSelectItem();
                        if (type < 0 && type != -2 && !chartObject.isCached()) {
                            chartMediator.setObjectSelected(true);
                        } else {
                            chartMediator.setObjectSelected(false);
                        }
                    }
                    // With nothing selected in the sheet's chart, a selection in the chart host
                    // still takes over the object state.
                    if (selectedObjs == null && chartHost != null) {
                        ShapeObject[] hostObjs = chartHost.getChartMediator().getSelectedObjects();
                        if (hostObjs != null) {
                            chartHost.getChartMediator().synchronizeState(hostObjs);
                            updateObjectState = false;
                        }
                    }
                    if (!EditState.keepsSelection()) {
                        chartMediator.deSelectAll();
                    }
                } else {
                    updateObjectState = sheet.isChartSheet() && chartHost != null ? chartHost.getSelectItem() >= 0 : true;
                }
                // The object state updater runs only when no chart mediator has already
                // synchronized the state.
                if (updateObjectState) {
                    new ObjectStateUpdater(mediator).update(true);
                }
                PanelState.protectedFlag = !sheet.isProtected() ? 0 : 1;
            } else if (SheetSelectionState.isActive() && (SheetSelectionState.getOffset() != sheet.getID()
                    || SheetSelectionState.getViewId() != getActiveSheetViewID())) {
                selectBorder.setFlag(-6);
                columnHeaderHandler.setMultiSelect(false);
                backLayer.setColumnSelectMode(false);
                controller.setEnabled(false);
                updateActiveSelection(false);
            } else {
                if (SheetSelectionState.isActive()) {
                    cellEditor.setDrawBorder(false);
                } else {
                    cellEditor.setDrawBorder(true);
                }
                selectBorder.setFlag(-5);
                selectBorder.setFlag(1);
                selectBorder.setFloating(false);
                columnHeaderHandler.setMultiSelect(true);
                backLayer.setColumnSelectMode(true);
                controller.setEnabled(true);
                updateActiveSelection(false);
                BasicRange[] ranges = viewModel.getChartRange();
                // While the selection state is active, the chart ranges are not pushed, so the
                // current selection ranges stay.
                if (!SheetSelectionState.isActive())
                    chartDataModel.setSelectionRanges(ranges);
                if (SheetSelectionState.getQuickFunctionType() != 0) {
                    SheetSelectionState.updateQuickFunctions(getSelectVector(), sheet);
                }
                requestFocus();
            }

            mediator.setObjectSelected(false);
        } else {
            ShapeObject[] selectedObjs = mediator.getSelectedObjects();
            if (SheetSelectionState.isActive()) {
                cellEditor.setDrawBorder(false);
                resetChartOverlay();
                requestFocus();
            } else {
                cellEditor.setDrawBorder(true);

                if (selectedObjs != null && selectedObjs.length == 1
                        && selectedObjs[0].getObjectType() == 3
                        && !mediator.isObjectSelect()) {
                    cellEditor.setChartEdit(true);
                }
                mediator.synchronizeState(selectedObjs);
                cellEditor.requestFocus();
            }
            selectBorder.setFlag(-6);
            columnHeaderHandler.setMultiSelect(false);
            backLayer.setColumnSelectMode(false);
            controller.setEnabled(false);
            updateActiveSelection(false);
            BasicRange[] ranges = viewModel.getChartRange();
            if (!SheetSelectionState.isActive())
                chartDataModel.setSelectionRanges(ranges);
            chartDataModel.refreshRects();
            if (selectedObjs != null && selectedObjs.length == 1
                    && selectedObjs[0].getObjectType() == 3
                    && (selectedObjs[0].getContent() instanceof ChartObject)) {
                ChartObject chartObject = (ChartObject) selectedObjs[0].getContent();
                int type = chartObject.prepareChart().getSelectItem();
                if (type < 0 && type != -2 && !chartObject.isCached()) {
                    mediator.setObjectSelected(true);
                } else {
                    mediator.setObjectSelected(false);
                }
            }
        }

        if (controller != null) {
            controller.updateActive(selectBorder.hasPendingChange());
        }
    }

    /**
     * Always reads the active cell and ranges stored for this view's sheetIndex.
     */
    public void updateActiveSelection(boolean resetChange) {
        int rowIndex = sheet.getActiveRow(sheetIndex);
        int columnIndex = sheet.getActiveColumn(sheetIndex);
        Vector<BasicRange> vector = sheet.getSelectVector(sheetIndex);
        selectBorder.selectRangesAt(vector, rowIndex, columnIndex, resetChange);
    }

    class MessageHandler extends Handler {
        @Override
        public void handleMessage(Message message) {
            // message.obj must be an Integer: the cast unboxes it, so null throws. Any other what
            // value throws as well.
            switch (message.what) {
                case 1:
                    int targetRegionId = (int) message.obj;
                    SheetView.this.scrollToCell(targetRegionId, message.arg1, message.arg2);
                    break;
                case 2:
                    int type = (int) message.obj;
                    int row = message.arg1;
                    int col = message.arg2;
                    SheetView.this.selectRange(type, row, col);
                    break;
                default:
                    throw new RuntimeException("Unknown message " + message);
            }
        }
    }

}
