package emo.ss.view;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AbsoluteLayout;
import com.android.java.awt.Rectangle;

import emo.cell.attr.ChartObject;
import emo.hit.EditorView;
import emo.image.Picture;
import emo.pg.render.ImageElement;
import emo.sheet.BasicRange;
import emo.sheet.Disposable;
import emo.config.SettingsAccessor;
import emo.ss.control.event.SelectionListener;
import emo.ss.header.FocusBox;
import emo.ss.celledit.ActiveCellHost;
import emo.ss.selection.SelectionController;
import emo.ss.split.SplitBar;
import emo.ss.trace.FormulaTraceController;
import emo.ss.g.sheetview.SheetCommentMediator;
import emo.ss.g.sheetview.SheetObjectView;
import emo.ss.celledit.CellEditor;
import emo.ss.celledit.ChangeSource;
import emo.ss.draw.edit.EditListener;
import emo.ss.formula.FormulaText;
import emo.ss.layout.CellLayout;
import emo.ss.layout.ComposeHelper;
import emo.ss.model.EIOModelUtilities;
import emo.ss.model.Sheet;
import emo.ss.model.WorkBook;
import emo.ss.model.data.Formula;
import emo.ss.model.data.OtherApplication;
import emo.ss.model.event.ETableModelListener;
import emo.ss.model.format.DCellAttr;
import emo.ss.model.format.ENumberFormat;
import emo.ss.model.viewdata.BookViewModel;
import emo.ss.model.viewdata.RegionViewModel;
import emo.ss.model.viewdata.SheetViewModel;
import emo.ss.paint.region.RegionPainter;
import emo.text.font.FontContext;
import emo.text.handler.TextListener;
import emo.wp.model.ComposeElement;
import java.util.Vector;
import unnamed.DrawListener;

public class SheetView extends AbsoluteLayout implements View.OnClickListener, View.OnFocusChangeListener, View.OnKeyListener, View.OnTouchListener, DrawListener, Disposable, ActiveCellHost, SelectionListener, EditListener, ETableModelListener, TextListener {

    private WorkBook workBook;
    private Sheet sheet;
    private SheetViewModel viewModel;
    private SelectionController selectBorder;

    private SheetLayout dataCache;
    private SplitBar cellEditor2;
    private FocusBox controller;

    private FormulaTraceController auditingListener;

    private SheetObjectView cellEditor;

    public boolean busy = false;

    private int[] clipBuffer = new int[4];

    private MessageHandler messageHandler;
    private boolean columnVisible;
    private Rect frozenColumnRect = new Rect();
    private boolean hasPane2;
    private Rect frozenRowRect = new Rect();
    private boolean hasPane4;
    private Rect pane4ClipRect = new Rect();
    private boolean cornerVisible;
    private Rect frozenCornerRect = new Rect();
    private int cachedViewWidth;
    private int cachedViewHeight;

    /**
     * 记录当前Sheet的ID
     */
    private int lastSheetId;

    private boolean autoShapeActive;
    private float zoomScale;
    private RegionPainter overlayPainter;
    private FontContext font;
    private Canvas canvas;
    private Matrix matrix;
    private int extraOffsetY;
    private EditorView chartHost2;
    private int rcRangeFlag;
    private boolean disposed;

    class MessageHandler extends Handler {
        @Override
        public void handleMessage(Message message) {
            // obj must be an Integer; arg1 and arg2 are passed through. Any other what value
            // throws on the handler's thread.
            switch (message.what) {
                case 1:
                    SheetView.this.handleDelayedAction(((Integer) message.obj).intValue(), message.arg1, message.arg2);
                    break;
                case 2:
                    SheetView.this.handleDelayedUpdate(((Integer) message.obj).intValue(), message.arg1, message.arg2);
                    break;
                default:
                    throw new RuntimeException("Unknown message " + message);
            }
        }
    }

    /**
     * The view model must supply at least four region entries. A null region clears its rect and
     * flag. Rectangle width and height become right and bottom edges, so x 10 and width 40 give
     * right 50.
     */
    private void updateRegionRects() {
        this.cachedViewWidth = this.viewModel.getViewWidth();
        this.cachedViewHeight = this.viewModel.getViewHeight();
        RegionViewModel[] regionModels = this.viewModel.getRegionViewModel();
        RegionViewModel region0 = regionModels[0];
        this.cornerVisible = region0 != null;
        if (this.cornerVisible) {
            Rectangle rect = this.getPaneRect(0);
            this.frozenCornerRect.left = rect.x;
            this.frozenCornerRect.top = rect.y;
            this.frozenCornerRect.right = this.frozenCornerRect.left + rect.width;
            this.frozenCornerRect.bottom = this.frozenCornerRect.top + rect.height;
        } else {
            this.frozenCornerRect.setEmpty();
        }
        RegionViewModel region1 = regionModels[1];
        this.hasPane2 = region1 != null;
        if (this.hasPane2) {
            Rectangle rect = this.getPaneRect(1);
            this.frozenRowRect.left = rect.x;
            this.frozenRowRect.top = rect.y;
            this.frozenRowRect.right = this.frozenRowRect.left + rect.width;
            this.frozenRowRect.bottom = this.frozenRowRect.top + rect.height;
        } else {
            this.frozenRowRect.setEmpty();
        }
        RegionViewModel region2 = regionModels[2];
        this.columnVisible = region2 != null;
        if (this.columnVisible) {
            Rectangle rect = this.getPaneRect(2);
            this.frozenColumnRect.left = rect.x;
            this.frozenColumnRect.top = rect.y;
            this.frozenColumnRect.right = this.frozenColumnRect.left + rect.width;
            this.frozenColumnRect.bottom = this.frozenColumnRect.top + rect.height;
        } else {
            this.frozenColumnRect.setEmpty();
        }
        RegionViewModel region3 = regionModels[3];
        this.hasPane4 = region3 != null;
        if (this.hasPane4) {
            Rectangle rect = this.getPaneRect(3);
            this.pane4ClipRect.left = rect.x;
            this.pane4ClipRect.top = rect.y;
            this.pane4ClipRect.right = this.pane4ClipRect.left + rect.width;
            this.pane4ClipRect.bottom = this.pane4ClipRect.top + rect.height;
        } else {
            this.pane4ClipRect.setEmpty();
        }
    }

    /**
     * Moves one column right of the active cell, or right of a merged cell's last column. Nothing
     * happens when that column is already 255.
     */
    private void selectNextCell() {
        int activeRow = this.getActiveRow();
        int activeCol = this.getActiveColumn();
        int targetCol = -1;
        if (!this.sheet.isMergeCell(activeRow, activeCol)) {
            if (activeCol < 255) {
                targetCol = activeCol + 1;
            }
        } else {
            int endCol = this.sheet.getMergeCell(activeRow, activeCol).getEndColumn();
            if (endCol < 255) {
                targetCol = endCol + 1;
            }
        }
        // targetCol stays -1 when there is no next column. Any set value is at least 1.
        if (targetCol > 0) {
            // The pending edit is finished before the selection moves.
            this.finishEditing(new Object[0]);
            SelectionController selection = this.getSelectBorder();
            BasicRange range = selection.mergedRange(activeRow, targetCol, activeRow, targetCol);
            this.setGainFocus(false);
            selection.selectRange(range, 0);
            this.refreshRange(activeRow, targetCol, true);
        }
    }


    /**
     * Runs only when both cached size 2 and cached offset 0 are positive, and otherwise returns 0.
     * The result ORs the row and column scrollIntoView results.
     */
    private int computeSplitScroll(SheetViewModel model, int row, int col) {
        int splitScrollY = 0;
        int freezeRows = this.getCachedSize(2);
        int splitY = this.getActiveSheet().getSplitY();
        int freezeCols = this.getCachedOffset(0);
        if (freezeRows > 0 && freezeCols > 0) {
            RegionViewModel currentCornerViewModel = model.getRegionViewModel(0);
            RegionViewModel currentRowViewModel = model.getRegionViewModel(2);
            int currentStartRow = currentRowViewModel.getStartRow();

            int rowScroll;
            if (row < currentStartRow && currentStartRow > 0 && currentStartRow < model.getSplitY()) {
                int frozenScrollY = currentRowViewModel.getStartY();
                int rowY = this.findRowIndex(2, row, false);

                // 设置滚动值
                boolean visible = this.syncFreezeRow(model, 2, rowY, row);
                int scrollY = visible ? frozenScrollY - rowY : 0;
                rowScroll = this.scrollIntoView(2, 0, scrollY);
            } else if (row >= freezeRows) {
                int frozenScrollY = currentRowViewModel.getStartY();
                int visibleHeight = this.getRowSize(2) - this.getRegionStartY(2);
                Rectangle cellRectangle = this.getCellRect(2, row, 1, false);
                int scrollOffset;
                // A cell taller than the visible height is aligned by its top edge. Otherwise its
                // bottom edge is aligned with the visible bottom.
                if (cellRectangle.height > visibleHeight) {
                    scrollOffset = cellRectangle.y - frozenScrollY;
                } else {
                    scrollOffset = cellRectangle.y + cellRectangle.height - frozenScrollY - visibleHeight;
                }

                // 从区域起始行开始累加行高，直到目标行可见
                int mm_scroll_y = frozenScrollY;
                // This advances whole rows from the region start until the offset is covered, so
                // scrolling lands on a row boundary. Example: offset 70 with 20 px rows adds 4
                // rows, moving 80 px. It stops at row 65535. The loop reuses row, so later checks
                // see the row where it stopped, not the requested row.
                for (row = currentStartRow; scrollOffset > 0 && row < 65535; ++row) {
                    int rowHeight = this.getRowHeight(row);
                    scrollOffset -= rowHeight;
                    mm_scroll_y += rowHeight;
                }

                boolean showFreezeRow = this.syncFreezeRow(model, 2, mm_scroll_y, row);
                scrollOffset = showFreezeRow ? frozenScrollY - mm_scroll_y : 0;
                rowScroll = this.scrollIntoView(2, 0, scrollOffset);
            } else {
                rowScroll = 0;
            }

            // When this test holds, it replaces the row scroll computed above.
            if (row >= splitY && row < currentStartRow) {
                int frozenScrollY = currentRowViewModel.getStartY();
                int rowY = this.findRowIndex(2, row, false);

                //设置滚动值
                boolean visible = this.syncFreezeRow(model, 2, rowY, row);
                int scrollY = visible ? frozenScrollY - rowY : 0;
                rowScroll = this.scrollIntoView(2, 0, scrollY);
            }

            int currentStartCol = currentCornerViewModel.getStartColumn();
            if (col < currentStartCol && currentStartCol > 0) {
                int frozenScrollX = currentCornerViewModel.getStartX();
                int colX = this.getColumnX(0, col, false);

                // 设置滚动值
                boolean visible = this.isInViewport(model, 0, colX, col);
                int scrollX = visible ? frozenScrollX - colX : 0;
                splitScrollY = this.scrollIntoView(0, scrollX, 0);
            } else if (col >= freezeCols) {
                int frozenScrollX = currentCornerViewModel.getStartX();
                int visibleWidth = this.getColumnSize(0) - this.getRegionStartX(0);
                Rectangle cellRectangle = this.getCellRect(0, 1, col, false);
                int scrollOffset;
                if (cellRectangle.width > visibleWidth) {
                    scrollOffset = cellRectangle.x - frozenScrollX;
                } else {
                    scrollOffset = cellRectangle.x + cellRectangle.width - frozenScrollX - visibleWidth;
                }

                int tempCol = currentStartCol;
                int mm_scroll_x = frozenScrollX;
                // Whole columns are accumulated the same way, capped at column 255.
                for (; scrollOffset > 0 && tempCol < 255; ++tempCol) {
                    int colWidth = this.getColumnPixelWidth(tempCol);
                    scrollOffset -= colWidth;
                    mm_scroll_x += colWidth;
                }

                boolean showFreezeCol = this.isInViewport(model, 0, mm_scroll_x, tempCol);
                scrollOffset = showFreezeCol ? frozenScrollX - mm_scroll_x : 0;

                splitScrollY = this.scrollIntoView(0, scrollOffset, 0);
            }
            splitScrollY |= rowScroll;
        }
        return splitScrollY;
    }


    /**
     * Pane 3's cached size and offset gate this; rows scroll in region 2 and columns in region 1.
     * Rows or columns from minRow/minCol up to pane 3's start scroll back. Ones past the cached
     * size or offset scroll forward.
     */
    private int computeSplitScrollRange(SheetViewModel model, int row, int col, int minRow, int minCol) {
        int splitScrollY;
        int pane2CachedSize = this.getCachedSize(3);
        int pane2CachedOffset = this.getCachedOffset(3);

        if (pane2CachedSize > 0 && pane2CachedOffset > 0) {
            RegionViewModel colViewModel = model.getRegionViewModel(1);
            RegionViewModel rowViewModel = model.getRegionViewModel(2);
            RegionViewModel pane4ViewModel = model.getRegionViewModel(3);
            int prevStartRow = pane4ViewModel.getStartRow();
            int prevStartColumn = pane4ViewModel.getStartColumn();

            int rowScroll;
            if (row >= minRow && row < prevStartRow) {
                int startY = rowViewModel.getStartY();
                int rowY = this.findRowIndex(2, row, false);
                boolean visible = this.syncFreezeRow(model, 2, rowY, row);
                int scrollY = visible ? startY - rowY : 0;
                rowScroll = this.scrollIntoView(2, 0, scrollY);
            } else if (row >= pane2CachedSize) {
                int startY = rowViewModel.getStartY();
                int mm_y_limit = this.getRowSize(2) - this.getRegionStartY(2);
                Rectangle cellRectangle2 = this.getCellRect(2, row, 1, false);

                int scrollOffset;
                if (cellRectangle2.height > mm_y_limit) {
                    scrollOffset = cellRectangle2.y - startY;
                } else {
                    scrollOffset = cellRectangle2.y + cellRectangle2.height - startY - mm_y_limit;
                }

                int mm_scroll_y = startY;
                // prevStartRow is a local copy, so advancing it leaves pane 3's model unchanged.
                for (; scrollOffset > 0 && prevStartRow < 65535; ++prevStartRow) {
                    int rowHeight = this.getRowHeight(prevStartRow);
                    scrollOffset -= rowHeight;
                    mm_scroll_y += rowHeight;
                }

                boolean visible = this.syncFreezeRow(model, 2, mm_scroll_y, prevStartRow);
                int scrollY = visible ? startY - mm_scroll_y : 0;
                rowScroll = this.scrollIntoView(2, 0, scrollY);
            } else {
                rowScroll = 0;
            }

            int colScroll;
            if (col >= minCol && col < prevStartColumn) {
                int startX = colViewModel.getStartX();
                int colX = this.getColumnX(1, col, false);
                boolean visible = this.isInViewport(model, 1, colX, col);
                int scrollX = visible ? startX - colX : 0;
                colScroll = this.scrollIntoView(1, scrollX, 0);
            } else if (col >= pane2CachedOffset) {
                int startX = colViewModel.getStartX();
                int mm_x_limit = this.getColumnSize(1) - this.getRegionStartX(1);
                Rectangle cellRectangle2 = this.getCellRect(1, 1, col, false);

                int scrollOffset;
                if (cellRectangle2.width > mm_x_limit) {
                    scrollOffset = cellRectangle2.x - startX;
                } else {
                    scrollOffset = cellRectangle2.x + cellRectangle2.width - startX - mm_x_limit;
                }

                int mm_scroll_x = startX;
                for (; scrollOffset > 0 && prevStartColumn < 255; ++prevStartColumn) {
                    int colWidth = this.getColumnPixelWidth(prevStartColumn);
                    scrollOffset -= colWidth;
                    mm_scroll_x += colWidth;
                }

                boolean visible = this.isInViewport(model, 1, mm_scroll_x, prevStartColumn);
                int scrollX = visible ? startX - mm_scroll_x : 0;
                colScroll = this.scrollIntoView(1, scrollX, 0);
            } else {
                colScroll = 0;
            }
            splitScrollY = colScroll | rowScroll;
        } else {
            splitScrollY = 0;
        }
        return splitScrollY;
    }

    /**
     * Mutates the caller's v by offsetting it by p's top-left corner. Example: v.left 50 after the
     * offset, displayRect.left 0, startX 100 and model start X 400 give tx 350.
     */
    private void drawRegion(RegionViewModel model, Rect physicalBounds, Rect p, Rect v, Rect displayRect, int startX, int startY, int translateX, int translateY) {
        v.offset(p.left, p.top);
        int tx = v.left - displayRect.left - startX + model.getStartX();
        int ty = v.top - displayRect.top - startY + model.getStartY();
        this.canvas.save();
        this.canvas.clipRect(v);
        this.canvas.translate((float) tx, (float) ty);
        int key = displayRect.left;
        int bux = displayRect.top;
        int width = displayRect.width();
        int height = displayRect.height();
        this.overlayPainter.paintRegionContent(this.font, model, key, bux, width, height);
        // The second translate stacks on the first. save/restore undoes both, plus the clip.
        this.canvas.translate((float) (-physicalBounds.left + translateX), (float) (-physicalBounds.top + translateY));
        this.overlayPainter.paintRegion(this.font, model, key, bux);
        this.canvas.restore();
    }

    /**
     * An ImageElement gets no view and returns null. Every other object, including null, is passed
     * to the editor.
     */
    private View createDrawView(ChangeSource editor, Object object, int row, int col, Rectangle rect, boolean editing) {
        View view = null;
        Object newObject = null;
        if (object != null) {
            if (object instanceof ImageElement) {
                return view;
            }

            newObject = object;
        }
        Object dst = !(object instanceof Picture) && !(object instanceof ChartObject) ? newObject : object;
        view = editor.createView(this, dst, editing, this.getActiveRegionViewID(), row, col, rect);
        newObject = view;
        return view;
    }

    private ChangeSource findEditor(Object insertion) {
        // Pictures get the drawer keyed by Picture.class; everything else, including null, gets
        // the cell editor drawer.
        return insertion != null && insertion instanceof Picture ? CellLayout.getOrCreateSheetDrawer(Picture.class, this.sheet) : CellLayout.getOrCreateSheetDrawer(CellEditor.class, this.sheet);
    }

    /**
     * Returns the display text of a cell. Null data gives an empty string, and so does a chart
     * object.
     */
    public static String getCellText(WorkBook book, Sheet sheet, int row, int col, Object data, DCellAttr attr, boolean quotation) {
        String mask = "";
        if (data == null) {
            return mask;
        } else if (data instanceof Formula && EIOModelUtilities.isCellLockOrHidden(sheet, row, col, 1, 1) != 2) {
            mask = FormulaText.formulaToString((Formula) data, sheet, row, col, null);
            // With quotation set, a type 2 formula of more than two characters loses its first and
            // last character.
            if (((Formula) data).getFormulaType() == 2 && quotation && mask != null && mask.length() > 2) {
                mask = mask.substring(1, mask.length() - 1);
            }

            return mask;
        } else if (data instanceof ImageElement) {
            return ((ImageElement) data).getPath();
        } else if (data instanceof Picture) {
            return ((Picture) data).getImagePath();
        } else if (data instanceof OtherApplication) {
            return ((OtherApplication) data).getAppName(book.getParent());
        } else if (data instanceof Boolean) {
            return (Boolean) data ? "TRUE" : "FALSE";
        } else if (data instanceof ChartObject) {
            return "";
        } else {
            // Compose elements are unwrapped before the type checks, so their value is classified
            // like plain data.
            if (data instanceof ComposeElement) {
                data = ComposeHelper.getElementValue((ComposeElement) data);
            }

            int numberIndex = 0;
            String numberFmtStr = "";
            if (attr != null) {
                numberIndex = attr.numberIndex;
                numberFmtStr = attr.hasNumber ? attr.numberFormat : "";
            }

            int type = -1;
            if (data instanceof Formula) {
                Formula formula = (Formula) data;
                int formulaType = formula.getFormulaType();
                // For formula types 0 and 1 whose text is withheld, the computed value is used. A
                // non-numeric value falls back to formula.toString().
                if (formulaType == 1 || formulaType == 0) {
                    if (EIOModelUtilities.isCellLockOrHidden(sheet, row, col, 1, 1) != 2) {
                        return FormulaText.formulaToString(formula, sheet, row, col, null);
                    }

                    data = formula.getValue();
                    if (!(data instanceof Number)) {
                        return formula.toString();
                    }
                }
                type = 3;
            }

            // Type codes: Double 0, Long 1, String 2, Formula 3. A formula whose value became a
            // Double or Long is reclassified here as 0 or 1.
            if (data instanceof Double) {
                type = 0;
            }

            if (data instanceof Long) {
                type = 1;
            } else if (data instanceof String) {
                type = 2;
            } else if (data instanceof Formula) {
                type = 3;
            }

            // With number index 9, only Doubles below 1.0 are formatted. The Double cast is
            // reached only when type is 0, and type 0 is set only for Double.
            if ((numberIndex != 9 || numberIndex == 9 && type == 0 && (Double) data < 1.0)
                    && !(data instanceof ComposeElement) && data != null) {
                boolean flag = SettingsAccessor.isShowAll(book.getParent());
                if (type == 0) {
                    double v = ((Number) data).doubleValue();
                    // With number index 5, a value in [0, 1) and a format holding either character
                    // keeps only the text after the first character with code 32. It does so only
                    // if something follows that character.
                    if (numberIndex == 5 && v >= 0.0 && v < 1.0 && (numberFmtStr.indexOf(121) != -1 || numberFmtStr.indexOf(100) != -1)) {
                        mask = ENumberFormat.getFormulaString(v, numberIndex, numberFmtStr, flag);
                        data = mask;
                        int index = mask.indexOf(32);
                        if (index >= 0 && index < mask.length() - 1) {
                            data = mask.substring(index + 1);
                        }
                    } else {
                        data = ENumberFormat.getFormulaString(v, numberIndex, numberFmtStr, flag);
                    }
                } else if (type == 1) {
                    long v = (Long) data;
                    // A Long zero with number index 5 gets the same trimming as the fractional
                    // case above.
                    if (v == 0L && numberIndex == 5) {
                        mask = ENumberFormat.getFormulaString(v, numberIndex, numberFmtStr, flag);
                        data = mask;
                        int index = mask.indexOf(32);
                        if (index >= 0 && index < mask.length() - 1) {
                            data = mask.substring(index + 1);
                        }
                    } else {
                        data = ENumberFormat.getFormulaString(v, numberIndex, numberFmtStr, flag);
                    }
                }
            }

            if (data != null) {
                mask = data instanceof String ? (String) data : data.toString();
            } else {
                mask = "";
            }
            // The apostrophe prefix is added for every type except Long.
            if (attr != null && attr.isApostrophe && type != 1) {
                mask = "'".concat(mask);
            }

            return mask;
        }
    }

    /**
     * If any two of the first rangeCount ranges intersect, nothing is merged and the selection
     * vector is not set.
     */
    private void applyMergedSelection(int rangeCount, BasicRange[] ranges, Vector<BasicRange> vector, boolean apply) {
        for (int i = 0; i < rangeCount - 1; ++i) {
            for (int j = i + 1; j < rangeCount; ++j) {
                if (ranges[i].intersects(ranges[j])) {
                    return;
                }
            }
        }

        // Traces are cleared only when the merge succeeds and a trace listener exists. The clear
        // covers every entry of ranges, not only the first rangeCount.
        if (this.workBook.mergeCells(this.workBook.getSelectSheets(), vector, apply) && this.auditingListener != null) {
            for (int i = 0; i < ranges.length; ++i) {
                int startRow = ranges[i].getStartRow();
                int startColumn = ranges[i].getStartColumn();
                int rowCount = ranges[i].getRowCount();
                int columnCount = ranges[i].getColumnCount();
                // End coordinates are inclusive. Start row 4 with 3 rows clears rows 4 to 6.
                this.auditingListener.removeTracesInRange(startRow, startColumn, startRow + rowCount - 1, startColumn + columnCount - 1);
                this.auditingListener.clearTraceRange(startRow, startColumn, startRow + rowCount - 1, startColumn + columnCount - 1);
            }
        }

        this.setSelectVector(vector);
    }

    /**
     * Draws the area of targetRect shifted by (moveX, moveY) with wrap-around, in four blocks.
     * Destinations are measured from the canvas origin, not from targetRect. Example: targetRect
     * (0,0,100,80), moveX 30, moveY 20. Block 1 copies (30,20)-(100,80) to (0,0)-(70,60). Block 2
     * copies (0,20)-(30,80) to (70,0)-(100,60). Block 3 copies (30,0)-(100,20) to (0,60)-(70,80).
     * Block 4 copies (0,0)-(30,20) to (70,60)-(100,80).
     */
    public static void drawWrappedBitmap(Canvas canvas, Bitmap bitmap, Rect targetRect, int moveX, int moveY) {
        Rect srcRect = new Rect();
        Rect dstRect = new Rect();

        // 分4块将位图错位绘制到画布
        int width = targetRect.width();
        int height = targetRect.height();

        srcRect.left = targetRect.left + moveX; // 为需要绘制填充背景的矩形设置左上坐标
        srcRect.top = targetRect.top + moveY;
        srcRect.right = targetRect.right;           // 为需要绘制填充背景的矩形设置右下坐标
        srcRect.bottom = targetRect.bottom;

        // An empty block is skipped. With moveX 0, blocks 2 and 4 have zero width and are never
        // drawn.
        if (!srcRect.isEmpty()) {
            dstRect.left = 0;   // 为结果填充到的画布指定矩形位置
            dstRect.top = 0;
            dstRect.right = dstRect.left + srcRect.width();     // 为结果填充到的画布设置右下坐标
            dstRect.bottom = dstRect.top + srcRect.height();

            canvas.drawBitmap(bitmap, srcRect, dstRect, null);  // 第1块bitmap
        }

        //右上
        srcRect.left = targetRect.left;
        srcRect.top = targetRect.top + moveY;
        srcRect.right = targetRect.left + moveX;
        srcRect.bottom = targetRect.bottom;

        if (!srcRect.isEmpty()) {
            dstRect.right = width;      // 为结果填充到的画布指定矩形位置
            dstRect.top = 0;
            dstRect.left = dstRect.right - srcRect.width();
            dstRect.bottom = dstRect.top + srcRect.height();

            canvas.drawBitmap(bitmap, srcRect, dstRect, null);  // 第2块bitmap
        }

        //左下
        srcRect.left = targetRect.left + moveX;
        srcRect.top = targetRect.top;
        srcRect.right = targetRect.right;
        srcRect.bottom = targetRect.top + moveY;

        if (!srcRect.isEmpty()) {
            dstRect.left = 0;   // 为结果填充到的画布指定矩形位置
            dstRect.bottom = height;
            dstRect.right = dstRect.left + srcRect.width();
            dstRect.top = dstRect.bottom - srcRect.height();

            canvas.drawBitmap(bitmap, srcRect, dstRect, null);  // 第3块bitmap
        }

        //右下
        srcRect.left = targetRect.left;
        srcRect.top = targetRect.top;
        srcRect.right = targetRect.left + moveX;
        srcRect.bottom = targetRect.top + moveY;

        if (!srcRect.isEmpty()) {
            dstRect.right = width;      // 为结果填充到的画布指定矩形位置
            dstRect.bottom = height;
            dstRect.left = dstRect.right - srcRect.width();
            dstRect.top = dstRect.bottom - srcRect.height();

            canvas.drawBitmap(bitmap, srcRect, dstRect, null);  // 第4块bitmap
        }
    }

    /**
     * The view becomes a child first and is then stored under tagName in the layout cache.
     */
    private void addNamedView(View view, String tagName) {
        super.addView(view);
        this.dataCache.setTaggedView(tagName, view);
    }

    private void addSheetObjectView(SheetCommentMediator handler) {
        // The view is registered with the handler before it is added as the "drawCanvas" child.
        this.cellEditor = new SheetObjectView(this.getContext(), handler, false);
        handler.registerView(this.cellEditor);
        this.addNamedView(this.cellEditor, "drawCanvas");
    }

    /**
     * Without a model, only sheet 1 is selected and activated. lastSheetId is recorded after the
     * refresh calls.
     */
    private void loadViewModel(BookViewModel model) {
        if (model != null) {
            this.setSelectSheets(model.getSelectSheets());
            this.setActiveSheet(this.sheet.getID());
        } else {
            this.setSelectSheets(new int[]{1});
            this.setActiveSheet(1);
        }
        this.updateActiveSelection(false);
        this.refreshDashRanges();
        this.controller.setActive(this.selectBorder.hasPendingChange());
        this.lastSheetId = this.sheet.getID();
    }

	public int getActiveRow() {
		return activeRow;
	}

	public SheetObjectView getCellEditor() {
		return cellEditor;
	}

	public SelectionController getSelectBorder() {
		return selectBorder;
	}

	public int getSplitY() {
		return splitY;
	}

	public boolean isAutoShapeActive() {
		return autoShapeActive;
	}
}
