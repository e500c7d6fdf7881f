package emo.ss.view;

import android.content.Context;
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
import emo.ss.selection.SelectionListener;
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
import emo.text.handler.TextListener;
import emo.wp.model.ComposeElement;
import java.util.Vector;
import unnamed.DrawListener;


import emo.ss.selection.RangeSelector;
import emo.text.font.DecoratedGraphics;
import emo.ss.render.SheetPainter;
import android.view.MotionEvent;
import com.android.java.awt.Dimension;
import com.android.java.awt.Point;
import emo.chart.axis.ChartView;
import emo.filter.dropdown.AutoFilterDropDowns;
import emo.filter.dropdown.AutoFilterPopup;
import emo.filter.dropdown.CellValidator;
import emo.main.MainApp;
import emo.main.ThreadWorker;
import emo.ss.header.ColumnHeaderHandler;
import emo.ss.header.RowHeaderView;
import emo.ss.layout.SheetSelectionState;
import emo.ss.model.copy.EIODataTransfer;
import emo.ss.model.copy.CopyRange;
import emo.clipboard.ClipItem;
import emo.clipboard.ClipboardManager2;
import emo.ss.model.format.BasicSup;
import emo.ss.selection2.SheetTabBar;
import emo.text.handler.WpEditView;
import android.graphics.Paint;
import android.os.SystemClock;
import com.android.java.awt.geom.AffineTransform;
import emo.common.display.DisplayScaleConfig;
import emo.dialog.ErrorDialog;
import emo.ebeans.Theme;
import emo.hit.EditView;
import emo.hit.editor.ObjectEditor;
import emo.draw.shape.ShapeObject;
import emo.main.YozoApplication;
import emo.ss.linkrange.LinkRangeDrawer;
import emo.ss.g.sheetview.ObjectManager;
import emo.ss.filter.AutoFilterController;
import emo.ss.model.MultiCalculationSupport;
import emo.ss.model.data.LinkRangeValue;
import emo.ss.model.data.Name;
import emo.ss.model.pivot.model.PivotSupport;
import emo.text.style2.CompoundUndoManager;
import emo.wp.action.ShapeTextObject;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.view.Window;
import android.widget.EditText;
import emo.dialog.ViewOptions;
import emo.main.FileHelper;
import emo.shape2.PenManager;
import emo.sheet.undo.UndoFactory;
import emo.ss.formula2.FormatSymbols;
import emo.ss.formula2.RefToken;
import emo.ss.model.funcs.NamedRangeManager;
import emo.ss.model.pivot.model.PivotSelectChange;
import emo.ss.selection2.SheetEvent2;
import emo.text.handler.EditorState;
import emo.text.style2.ElementInfo;
import emo.text.style2.UndoableEditor;
import emo.textflow.TextFlowContext;
import app.text.warp.SelectionHandles;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import emo.resource.comment.ResourceIds;
import emo.ss.model.Cell;
import emo.ss.model.WorkBooks;
import emo.sheet.view.SheetObjectList;
import emo.panel.state.PanelState;
import emo.sheet.state.EditState;
import emo.ss.layout.CellRefFormatter;
import android.view.GestureDetector;
import emo.pg.data.PresentationModel;
import emo.sheet.undo.UndoManager;
import emo.ss.layout.SheetGeometry;
import emo.ss.split.FreezePaneHandler;
import emo.ss.trace.ValidateAddress;
import emo.wp.layout.ObjectFactory;
import emo.file.storage.DocumentHandler;
import emo.ss.model.CellAttrOp;
import emo.wp.model.AttrStyleManager;
import emo.wp.action.EditOps;
import android.view.KeyEvent;
import com.syrotro.office.base.R;
import emo.sheet.view.ChartController;
import emo.editor.overlay.CopyPasteMenu;
import emo.ss.c.navigation.CellKeyNavigator;
import emo.ss.c.navigation.KeyDispatcher;
import emo.wp.action.TextActions;
import unnamed.BaseImage;
import android.graphics.PointF;
import emo.ss.selection.SelectionEvent;
import emo.ss.trace.TraceCell;
import java.util.ArrayList;
import emo.common.frame.BarMetrics;
import emo.ss.model.event.ETableModelEvent;
import emo.ss.model.funcs.PageBreak;
import emo.ss.doors.DoorsEditor;public class SheetView extends AbsoluteLayout implements View.OnClickListener, View.OnFocusChangeListener, View.OnKeyListener, View.OnTouchListener, DrawListener, Disposable, ActiveCellHost, SelectionListener, emo.ss.selection2.SelectionListener, EditListener, ETableModelListener, TextListener {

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
    private SheetPainter overlayPainter;
    private DecoratedGraphics font;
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
                    SheetView.this.scrollToCell(((Integer) message.obj).intValue(), message.arg1, message.arg2);
                    break;
                case 2:
                    SheetView.this.selectRange(((Integer) message.obj).intValue(), message.arg1, message.arg2);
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
            Rectangle rect = this.getRegionBounds(0);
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
            Rectangle rect = this.getRegionBounds(1);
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
            Rectangle rect = this.getRegionBounds(2);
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
            Rectangle rect = this.getRegionBounds(3);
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
            BasicRange range = selection.getMergedRange(activeRow, targetCol, activeRow, targetCol);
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
                int visibleHeight = this.getRowY(2, true) - this.getRegionStartY(2);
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
                int visibleWidth = this.getColumnLeft(0, true) - this.getRegionStartX(0);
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
                int mm_y_limit = this.getRowY(2, true) - this.getRegionStartY(2);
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
                int mm_x_limit = this.getColumnLeft(1, true) - this.getRegionStartX(1);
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
                data = ComposeHelper.getElementText((ComposeElement) data);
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
                boolean flag = SettingsAccessor.isDocShowAllFlag(book.getParent());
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

    /**
     * The view of a book in view viewId; tableType is the kind of table (0 a spreadsheet's, as
     * BasicSup.getSheetAppType gives it; getTableType returns it). It shows the book's active
     * sheet.
     */
    public SheetView(Context context, WorkBook book, int viewId, int tableType) {
        super(context);
        this.workBook = book;
        this.sheetIndex = viewId;
        this.editMode = tableType;
        this.sheet = book == null ? null : book.getSheet();
        SheetSelectionState.registerView();
        // The view's parts, each made from this view (their constructors read the ones before).
        this.dataCache = new SheetLayout(this);
        this.cachedSizes = new int[36];
        this.columnWidths = new float[256];
        this.resetLayoutCache(true, 1, 1);
        this.selectBorder = new SelectionController(this);
        this.controller = new FocusBox(this);
        this.cellEditor2 = new SplitBar(this, 0);
        this.footerModelListener = new SplitBar(this, 1);
        this.mRowHeaderView = this.columnHeaderHandler = new RowHeaderView(this);
        this.mColumnHeaderView = this.backLayer = new ColumnHeaderHandler(this);
        this.chartDataModel = new RangeSelector(this);
        this.sheetsView = this.sheetsController = new SheetTabBar(context, this);
        this.addNamedView(this.sheetsController, "SheetTab");
        // the formula bar that stands in for the sheet tabs while a cell is edited (startEditing)
        this.editBar = new LinearLayout(context);
        this.editBar.setVisibility(View.GONE);
        this.addView(this.editBar, new AbsoluteLayout.LayoutParams(-1, 0, 0, 0));
        this.scrollController = new SheetGestureHandler(this);
        // touches on the cells (those no shape takes) go to onTouch, taps and scrolls on to the gesture handler
        this.gestureDetector = new GestureDetector(context, this.scrollController);
        this.setOnTouchListener(this);
        // focused, the view takes the keys (onKey: a typed character starts the cell editor and
        // goes to it, Enter and the arrows go to the sheet)
        this.setOnKeyListener(this);
        this.setFocusable(true);
        this.setFocusableInTouchMode(true);
        this.worker = new ThreadWorker(new RefreshCallback());
        this.createScroller();
        // the paper each pane is painted on before its cells (onSizeChanged sizes it to the view)
        this.background = new android.graphics.drawable.ColorDrawable(android.graphics.Color.WHITE);
        SheetCommentMediator shapes = new SheetCommentMediator(this.sheet.getShapeModel());
        this.addSheetObjectView(shapes);
        this.setMediator(shapes);
        book.addTableModelListener(this);
        this.loadViewModel(book.getBookViewModel(viewId));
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


	/** The view that edits the objects in cells (the active cell's editor is getCellEditor). */
	public SheetObjectView getCellEditorView() {
		return cellEditor;
	}




	
	private RangeSelector chartDataModel;
	private int[] cachedSizes;


	

    private void drawSheet(DecoratedGraphics g,Rect area,int scrollX,int scrollY,int contraryX,int contraryY) {
		Canvas canvas = g.getCanvas();
		canvas.save();
		// The clip is set before translating, so it is in the canvas's own coordinates. The
		// translations then map sheet position (scrollX + contraryX, scrollY + contraryY) onto
		// area's top-left.
		canvas.clipRect(area);
		canvas.translate(area.left,area.top);
		canvas.translate(-scrollX, -scrollY);
		canvas.translate(-contraryX, -contraryY);
		int x = scrollX;
		int y = scrollY;
		int width = area.width();
		int height = area.height();
		// The bounds are in sheet coordinates, using the scroll position rather than area's
		// position.
		selectBorder.setBounds(x, y, width, height);
		selectBorder.draw(g, 0, false);
        chartDataModel.paint(g);
		// This restore pairs with save() above, so the clip and translations do not leak into
		// later drawing.
		canvas.restore();
    }
    
	/**
	 * Moves the start row of the pane pair that holds the given region.
	 * Returns whether the start row was changed.
	 */
	private boolean syncFreezeRow(SheetViewModel svm, int region, int y, int row) {
		boolean b = true;
		int freezeColRow = svm.getSplitFreezeType();
		// Regions 0 and 1 share a start row, as do 2 and 3, so both panes of a pair always move
		// together.
		if ((region == 0 || region == 1)
				&& (freezeColRow == 8
						|| freezeColRow == 0
						|| (freezeColRow & 3) != 0)
				&& svm.getStartRow(region) != row) {
			// The cached entries for the pair being moved are set to -1 before its start rows
			// change.
			cachedSizes[3] = -1;
			cachedSizes[0] = -1;
			cachedSizes[6] = -1;
			svm.setStartY(0, y);
			svm.setStartRow(0, row);
			svm.setStartY(1, y);
			svm.setStartRow(1, row);
			// The view is updated only when a start row actually changed.
			workBook.getParent().updateView(true);
		} else if ((region == 2 || region == 3)
				&& svm.getStartRow(region) != row) {
			cachedSizes[12] = -1;
			cachedSizes[9] = -1;
			cachedSizes[15] = -1;
			svm.setStartY(2, y);
			svm.setStartRow(2, row);
			svm.setStartY(3, y);
			svm.setStartRow(3, row);
			workBook.getParent().updateView(true);
		} else {
			b = false;
		}
		return b;
	}
	
	/**
	 * Intersects two rectangles. Returns x, y, width and height in a shared
	 * buffer, or null when neither extent is positive.
	 */
    private int[] computeOverlap(int rect1X, int rect1Y, int rect1W, int rect1H,
			int rect2X, int rect2Y, int rect2W, int rect2H) {
		// Far edges are summed in long so that x + width cannot overflow int.
		long x1 = (long) rect1X + rect1W;
		long y1 = (long) rect1Y + rect1H;
		long x2 = (long) rect2X + rect2W;
		long y2 = (long) rect2Y + rect2H;
		int[] add = null;
		// rect1W and rect1H now hold the larger left and top edges, and are no longer widths.
		rect1W = rect1X >= rect2X ? rect1X : rect2X;
		rect1H = rect1Y >= rect2Y ? rect1Y : rect2Y;
		x1 = (x1 <= x2 ? x1 : x2) - rect1W;
		// The clamp keeps the later cast to int from wrapping when the far edge lies far left of
		// the near edge.
		if (x1 < Integer.MIN_VALUE) {
			x1 = Integer.MIN_VALUE;
		}
		y1 = (y1 <= y2 ? y1 : y2) - rect1H;
		if (y1 < Integer.MIN_VALUE) {
			y1 = Integer.MIN_VALUE;
		}
		// A result is returned when either extent is positive. The array is clipBuffer itself, so
		// the next call overwrites it. For (0,0,10,10) and (5,5,10,10) the result is {5,5,5,5}.
		if (x1 > 0 || y1 > 0) {
			add = clipBuffer;
			add[0] = rect1W;
			add[1] = rect1H;
			add[2] = (int) x1;
			add[3] = (int) y1;
		}
		return add;
	}
    
	/**
     * Sets up the various regions for a split-pane or frozen-pane viewing.
     * The focus owner is moved to a position based on the previous focus
     * owner and the new split.
     *
     * @param newModel  A new/updated SheetViewModel, will be changed.
     * @param ySplit    New Y split position.
     * @param xSplit    New X split position.
     * @param activeRow  Row at which the lower panes start.
     * @param activeColumn  Column at which the right panes start.
     * @param isFreezePane  Whether activeRow and activeColumn set the split;
     *                      otherwise the existing start row and column are kept.
     */
    private void updateRegions(SheetViewModel newModel, int ySplit, int xSplit,
            int activeRow, int activeColumn, boolean isFreezePane)
    {
        RegionViewModel[] viewModels;
        int commonX, commonY;
        int oldFocusOwner = newModel.getFocusOwner();

        viewModels = newModel.getRegionViewModel();

        if (viewModels[0] == null)
            newModel.addRegionViewModel(0);

        // The sum over indices 0 to start column - 1 gives the pixel offset of region 0's first
        // column.
        commonX = getRowsHeight( 0, viewModels[0].getStartColumn() - 1);
        commonY = getRowHeightSum(0, viewModels[0].getStartRow() - 1);

        newModel.setStartX(0, commonX);
        newModel.setStartY(0, commonY);

        // remove the viewModels we will not use
        if (xSplit <= 0 && ySplit <= 0) {
            newModel.setFocusOwner(0);
            newModel.removeReginViewModel(1);
            newModel.removeReginViewModel(2);
            newModel.removeReginViewModel(3);
        }
        else if (xSplit > 0 && ySplit <= 0) {
            if ((viewModels[1] == null))
                newModel.addRegionViewModel(1);

            newModel.setStartRow(1, viewModels[0].getStartRow());
            // Without a freeze, region 1 keeps its existing start column. With a freeze, it starts
            // at activeColumn.
            if (!isFreezePane)
                activeColumn = viewModels[1].getStartColumn();
            if (isFreezePane)
                newModel.setStartColumn(1, activeColumn);

            newModel.setStartX(1, getRowsHeight(0, activeColumn - 1));
            newModel.setStartY(1, viewModels[0].getStartY());
            viewModels[2] = null;
            viewModels[3] = null;

            // Regions 2 and 3 are dropped, so focus moves to the pane directly above.
            if (oldFocusOwner == 2)
                newModel.setFocusOwner(0);
            else if (oldFocusOwner == 3)
                newModel.setFocusOwner(1);
        }
        else if (ySplit > 0 && xSplit <= 0) {
            if (viewModels[2] == null)
                newModel.addRegionViewModel(2);

            newModel.setStartColumn(2, viewModels[0].getStartColumn());
            if (!isFreezePane)
                activeRow = viewModels[2].getStartRow();
            if (isFreezePane)
                newModel.setStartRow(2, activeRow);

            newModel.setStartY(2, getRowHeightSum(0, activeRow - 1));
            newModel.setStartX(2, viewModels[0].getStartX());
            viewModels[1] = null;
            viewModels[3] = null;

            // Regions 1 and 3 are dropped, so focus moves to the pane directly left.
            if (oldFocusOwner == 1)
                newModel.setFocusOwner(0);
            else if (oldFocusOwner == 3)
                newModel.setFocusOwner(2);
        }
        else if (xSplit > 0 && ySplit > 0) {
            if ((viewModels[1] == null))
                newModel.addRegionViewModel(1);

            newModel.setStartRow(1, viewModels[0].getStartRow());
            int splitColumn;
            if (isFreezePane)
                splitColumn = activeColumn;
            else
                splitColumn = viewModels[1].getStartColumn();

            if (isFreezePane)
                newModel.setStartColumn(1, splitColumn);

            newModel.setStartX(1, getRowsHeight(0, splitColumn - 1));
            newModel.setStartY(1, viewModels[0].getStartY());

            if ((viewModels[2] == null))
                newModel.addRegionViewModel(2);

            newModel.setStartColumn(2, viewModels[0].getStartColumn());
            int splitRow;
            if (isFreezePane)
                splitRow = activeRow;
            else
                splitRow = viewModels[2].getStartRow();

            if (isFreezePane)
                newModel.setStartRow(2, splitRow);

            newModel.setStartY(2, getRowHeightSum(0, splitRow - 1));
            newModel.setStartX(2, viewModels[0].getStartX());

            // Anchors and focus are reset only when region 3 is newly created. An existing
            // quadrant layout keeps its selections.
            if ((viewModels[3] == null)) {
                newModel.addRegionViewModel(3);
                // commonX and commonY are reused here for the freeze type and a cached size, not
                // for pixel offsets.
                commonX = newModel.getSplitFreezeType();
                int commonStartRow     = getRegionStartRow(0);
                int commonStartColumn  = getRegionStartColumn(0);
                commonY = getCachedSize(0);
                int commonW = getCachedOffset(0);

                int wantStartRow = newModel.getActiveRow(0);
                int wantStartCol = newModel.getActiveColumn(0);

                // With freeze type 3, focus falls back to region 0 when the wanted cell is region
                // 0's own start cell, lies before its start row or column, or lies past its cached
                // size or offset; otherwise region 3 takes focus.
                if (commonX == 3 && (wantStartRow == commonStartRow
                        && wantStartCol == commonStartColumn
                        || wantStartRow < commonStartRow
                        || wantStartCol < commonStartColumn
                        || wantStartRow > commonY
                        || wantStartCol > commonW))
                    newModel.setFocusOwner(0);
                else
                    newModel.setFocusOwner(3);

                // Freeze type 12 overrides the choice above by quadrant. With activeRow 10 and
                // activeColumn 4, cell (3,7) goes to region 1 and cell (12,2) goes to region 2.
                if (commonX == 12) {
                    if (wantStartRow < activeRow) {
                        if (wantStartCol < activeColumn)
                            newModel.setFocusOwner(0);
                        else
                            newModel.setFocusOwner(1);
                    } else if (wantStartRow >= activeRow) {
                        if (wantStartCol < activeColumn)
                            newModel.setFocusOwner(2);
                        else
                            newModel.setFocusOwner(3);
                    }
                }

                Vector<BasicRange> anchors;
                commonStartRow      = viewModels[0].getStartRow();
                commonStartColumn   = viewModels[0].getStartColumn();
                anchors = new Vector<BasicRange>();
                anchors.add(new BasicRange(commonStartRow, commonStartColumn,
                    commonStartRow, commonStartColumn));

                newModel.setSelectVector(0, anchors);
                newModel.setActiveCell(0,
                    commonStartRow, commonStartColumn);

                commonStartRow      = viewModels[1].getStartRow();
                commonStartColumn   = viewModels[1].getStartColumn();
                anchors = new Vector<BasicRange>();
                anchors.add(new BasicRange(commonStartRow, commonStartColumn,
                    commonStartRow, commonStartColumn));

                newModel.setSelectVector(1, anchors);
                newModel.setActiveCell(1,
                    commonStartRow, commonStartColumn);

                commonStartRow      = viewModels[2].getStartRow();
                commonStartColumn   = viewModels[2].getStartColumn();
                anchors = new Vector<BasicRange>();
                anchors.add(new BasicRange(commonStartRow, commonStartColumn,
                    commonStartRow, commonStartColumn));

                newModel.setSelectVector(2, anchors);
                newModel.setActiveCell(2,
                    commonStartRow, commonStartColumn);

                anchors = new Vector<BasicRange>();
                commonStartRow      = activeRow;
                commonStartColumn   = activeColumn;
                anchors.add(new BasicRange(commonStartRow, commonStartColumn,
                    commonStartRow, commonStartColumn));

                newModel.setSelectVector(3, anchors);
                newModel.setActiveCell(3,
                    commonStartRow, commonStartColumn);

                // The focus owner's selection is written last, so the wanted cell replaces the
                // start-cell anchor that was just given to that region.
                commonY = newModel.getFocusOwner();
                anchors = new Vector<BasicRange>();
                commonStartRow      = wantStartRow;
                commonStartColumn   = wantStartCol;
                anchors.add(new BasicRange(commonStartRow, commonStartColumn,
                    commonStartRow, commonStartColumn));

                newModel.setSelectVector(commonY, anchors);
                newModel.setActiveCell(commonY, commonStartRow, commonStartColumn);
            }

            // Region 3 takes its x and start column from region 1, and its y and start row from
            // region 2.
            newModel.setStartX(3, viewModels[1].getStartX());
            newModel.setStartY(3, viewModels[2].getStartY());
            newModel.setStartRow(3, viewModels[2].getStartRow());
            newModel.setStartColumn(3, viewModels[1].getStartColumn());
        }
    }

    /**
     * Paints region content and the region itself when a tile is repainted whole.
     */
    /**
     * Target of the whole-tile repaint. Its clip and translation are saved and restored around
     * that repaint.
     */
    /**
     * While set, a forced computeTiledRects call on an unmoved tile leaves the tile as it is.
     */
    private boolean dirty;

    /**
     * Dispatches on what: 1 calls scrollToCell and 2 calls selectRange, each with obj as an
     * Integer plus arg1 and arg2. An obj of another type throws ClassCastException, and a null obj
     * throws NullPointerException on unboxing. The no-argument Handler constructor binds to the
     * Looper of the creating thread, so this handler must be created on a thread that has one, and
     * every message runs on that thread.
     */

    // Moves the tile to follow the view and repaints only the strips that became visible.
    // Returns {tileX, tileY, offsetX, offsetY, newViewX, newViewY}, or null without a region.
    private int[] computeTiledRects(Rect borderRect, Rect tileRect, RegionViewModel regionviewmodel, int tileX, int tileY, int offsetX, int offsetY, int shiftX,
            int shiftY, int originX, int originY, boolean force)
    {
        int result[];
        if(regionviewmodel == null)
        {
            // Without a region nothing is painted and the caller gets no positions at all.
            result = null;
        }
        else
        {
            int view_normal_x = this.viewModel.getViewX();
            int view_normal_y = this.viewModel.getViewY();
            // The view position in tile coordinates is the region's start plus the view model's
            // scroll plus the caller's shift. Every non-null result carries it, even when the tile
            // stays put.
            int newViewX = regionviewmodel.getStartX() + view_normal_x + shiftX;
            int newViewY = regionviewmodel.getStartY() + view_normal_y + shiftY;
            int borderW = borderRect.width();
            int borderH = borderRect.height();
            int unitW = tileRect.width();
            int unitH = tileRect.height();
            // The old tile is rebuilt at its current position only to test overlap with the new
            // tile.
            Rect oldTile = new Rect(tileRect);
            oldTile.offsetTo(tileX, tileY);
            // The tile is centred on the border area and never starts before the origin. Example:
            // unitW=1200, borderW=800, newViewX=1000, originX=0 gives 1000 - 200 = 800. If borderW
            // exceeds unitW the half-difference is negative, and the tile then starts to the right
            // of newViewX.
            int newTileX = Math.max(originX, newViewX - (unitW - borderW) / 2);
            int newTileY = Math.max(originY, newViewY - (unitH - borderH) / 2);
            int dx = newTileX - tileX;
            int dy = newTileY - tileY;
            // && binds tighter than ||, so this reads (force && !dirty) || moved. While dirty is
            // set, a forced call does not repaint unless the tile has moved. With neither
            // condition true, the old tile and offsets are returned unchanged.
            if(force && !this.dirty || dx != 0 || dy != 0)
            {
                Rect newTile = new Rect(tileRect);
                newTile.offsetTo(newTileX, newTileY);
                // Rect.intersects needs an overlap of positive area, so tiles that only share an
                // edge take the whole repaint. When they do overlap, |dx| < unitW and |dy| <
                // unitH. That bound is what lets each offset below be brought back into range with
                // a single modulo or a single added unit.
                if(!force && Rect.intersects(oldTile, newTile))
                {
                    // The tile buffer wraps in both directions. Sheet position tileX + u is held
                    // in buffer column (offsetX + u) mod unitW, and rows work the same way with
                    // offsetY and unitH. Moving the tile by dx only moves this seam by dx; no
                    // pixels are shifted, and only the strip that entered the tile is drawn.
                    // Example: unitW=1000, offsetX=700, dx=400 gives 1100, which the branch below
                    // folds to 100.
                    int newOffsetX = offsetX + dx;
                    int newOffsetY = offsetY + dy;
                    // The origin is expressed relative to the view model's scroll and handed
                    // unchanged to every drawRegion call. Example: originX=50, viewX=1000 gives
                    // -950.
                    int relOriginX = originX - view_normal_x;
                    int relOriginY = originY - view_normal_y;
                    // src and dst are reused by every piece below. Each piece sets all four edges
                    // of both before drawing, so no value carries over from the previous piece.
                    // src is in buffer coordinates (0..unitW, 0..unitH), and dst is in the same
                    // space as tileX and newTileX.
                    Rect src = new Rect();
                    Rect dst = new Rect();
                    // The four branches split on the signs of dx and dy. In each one, the exposed
                    // area is a column strip |dx| wide plus a row strip |dy| tall, cut into pieces
                    // wherever it crosses the buffer seam. A piece whose src is empty is skipped.
                    // That is how dx == 0 drops the column strip and dy == 0 drops the row strip.
                    if(dx >= 0 && dy >= 0)
                    {
                        // The seam column has not passed the buffer's right edge, so no horizontal
                        // wrap is needed.
                        if(newOffsetX < unitW)
                        {
                            if(newOffsetY < unitH)
                            {
                                // Worked case: unitW=unitH=1000, offsetX=200, offsetY=300, dx=100,
                                // dy=50 give newOffsetX=300 and newOffsetY=350. This piece is the
                                // new bottom row left of the seam: 700x50 taken from buffer column
                                // 300, drawn from newTileX to newTileX+700 just under the old
                                // tile.
                                src.left = newOffsetX;
                                src.top = offsetY;
                                src.right = unitW;
                                src.bottom = newOffsetY;
                                if(!src.isEmpty())
                                {
                                    dst.left = newTileX;
                                    dst.top = tileY + unitH;
                                    dst.right = newTileX + unitW - newOffsetX;
                                    dst.bottom = newTileY + unitH;
                                    drawRegion(regionviewmodel, newTile, tileRect, src, dst, relOriginX, relOriginY, view_normal_x, view_normal_y);
                                }
                                // The right column above the row seam: buffer columns
                                // offsetX..newOffsetX and rows newOffsetY..unitH. In the example
                                // this is 100x650 at the top of the new right edge.
                                src.left = offsetX;
                                src.top = newOffsetY;
                                src.right = newOffsetX;
                                src.bottom = unitH;
                                if(!src.isEmpty())
                                {
                                    dst.left = tileX + unitW;
                                    dst.top = newTileY;
                                    dst.right = newTileX + unitW;
                                    dst.bottom = newTileY + unitH - newOffsetY;
                                    drawRegion(regionviewmodel, newTile, tileRect, src, dst, relOriginX, relOriginY, view_normal_x, view_normal_y);
                                }
                                // The right column rows that wrapped to the top of the buffer
                                // (rows 0..offsetY). In the example this is 100x300, which
                                // completes that column down to the old tile's bottom.
                                src.left = offsetX;
                                src.top = 0;
                                src.right = newOffsetX;
                                src.bottom = offsetY;
                                if(!src.isEmpty())
                                {
                                    dst.left = tileX + unitW;
                                    dst.top = tileY + unitH - offsetY;
                                    dst.right = newTileX + unitW;
                                    dst.bottom = tileY + unitH;
                                    drawRegion(regionviewmodel, newTile, tileRect, src, dst, relOriginX, relOriginY, view_normal_x, view_normal_y);
                                }
                                // The bottom row right of the seam, starting at buffer column 0.
                                // In the example this is 300x50 at newTileX+700. This piece also
                                // owns the new corner cell (columns offsetX..newOffsetX, rows
                                // offsetY..newOffsetY), which the two column pieces above leave
                                // out, so no pixel is drawn twice.
                                src.left = 0;
                                src.top = offsetY;
                                src.right = newOffsetX;
                                src.bottom = newOffsetY;
                                if(!src.isEmpty())
                                {
                                    dst.left = newTileX + unitW - newOffsetX;
                                    dst.top = tileY + unitH;
                                    dst.right = newTileX + unitW;
                                    dst.bottom = newTileY + unitH;
                                    drawRegion(regionviewmodel, newTile, tileRect, src, dst, relOriginX, relOriginY, view_normal_x, view_normal_y);
                                }
                            }
                            else
                            {
                                // newOffsetY reached unitH or more. Because dy < unitH, %= here
                                // equals subtracting unitH once. Example: offsetY=900, dy=300,
                                // unitH=1000 gives 1200, folded to 200.
                                newOffsetY %= unitH;
                                src.left = 0;
                                src.top = 0;
                                src.right = newOffsetX;
                                src.bottom = newOffsetY;
                                if(!src.isEmpty())
                                {
                                    // Once both offsets have wrapped, buffer cell (0,0) holds
                                    // logical position (unitW - newOffsetX, unitH - newOffsetY).
                                    // That is why dst starts there, and this piece is the far
                                    // corner of the new tile.
                                    dst.left = newTileX + unitW - newOffsetX;
                                    dst.top = newTileY + unitH - newOffsetY;
                                    dst.right = newTileX + unitW;
                                    dst.bottom = newTileY + unitH;
                                    drawRegion(regionviewmodel, newTile, tileRect, src, dst, relOriginX, relOriginY, view_normal_x, view_normal_y);
                                }
                                src.left = newOffsetX;
                                src.top = 0;
                                src.right = unitW;
                                src.bottom = newOffsetY;
                                if(!src.isEmpty())
                                {
                                    dst.left = newTileX;
                                    dst.top = newTileY + unitH - newOffsetY;
                                    dst.right = newTileX + unitW - newOffsetX;
                                    dst.bottom = newTileY + unitH;
                                    drawRegion(regionviewmodel, newTile, tileRect, src, dst, relOriginX, relOriginY, view_normal_x, view_normal_y);
                                }
                                src.left = offsetX;
                                src.top = newOffsetY;
                                src.right = newOffsetX;
                                src.bottom = offsetY;
                                if(!src.isEmpty())
                                {
                                    dst.left = tileX + unitW;
                                    dst.top = newTileY;
                                    dst.right = newTileX + unitW;
                                    dst.bottom = tileY + unitH;
                                    drawRegion(regionviewmodel, newTile, tileRect, src, dst, relOriginX, relOriginY, view_normal_x, view_normal_y);
                                }
                                src.left = 0;
                                src.top = offsetY;
                                src.right = newOffsetX;
                                src.bottom = unitH;
                                if(!src.isEmpty())
                                {
                                    dst.left = newTileX + unitW - newOffsetX;
                                    dst.top = tileY + unitH;
                                    dst.right = newTileX + unitW;
                                    dst.bottom = newTileY + unitH - newOffsetY;
                                    drawRegion(regionviewmodel, newTile, tileRect, src, dst, relOriginX, relOriginY, view_normal_x, view_normal_y);
                                }
                                src.left = newOffsetX;
                                src.top = offsetY;
                                src.right = unitW;
                                src.bottom = unitH;
                                if(!src.isEmpty())
                                {
                                    dst.left = newTileX;
                                    dst.top = tileY + unitH;
                                    dst.right = newTileX + unitW - newOffsetX;
                                    dst.bottom = newTileY + unitH - newOffsetY;
                                    drawRegion(regionviewmodel, newTile, tileRect, src, dst, relOriginX, relOriginY, view_normal_x, view_normal_y);
                                }
                            }
                        }
                        else
                        {
                            // Horizontal wrap: newOffsetX is at least unitW but below 2*unitW, so
                            // the modulo subtracts exactly one unitW. Example: 700 + 400 = 1100
                            // becomes 100.
                            newOffsetX %= unitW;
                            if(newOffsetY < unitH)
                            {
                                src.left = 0;
                                src.top = 0;
                                src.right = newOffsetX;
                                src.bottom = newOffsetY;
                                if(!src.isEmpty())
                                {
                                    dst.left = newTileX + unitW - newOffsetX;
                                    dst.top = newTileY + unitH - newOffsetY;
                                    dst.right = newTileX + unitW;
                                    dst.bottom = newTileY + unitH;
                                    drawRegion(regionviewmodel, newTile, tileRect, src, dst, relOriginX, relOriginY, view_normal_x, view_normal_y);
                                }
                                src.left = 0;
                                src.top = newOffsetY;
                                src.right = newOffsetX;
                                src.bottom = unitH;
                                if(!src.isEmpty())
                                {
                                    dst.left = newTileX + unitW - newOffsetX;
                                    dst.top = newTileY;
                                    dst.right = newTileX + unitW;
                                    dst.bottom = newTileY + unitH - newOffsetY;
                                    drawRegion(regionviewmodel, newTile, tileRect, src, dst, relOriginX, relOriginY, view_normal_x, view_normal_y);
                                }
                                // After a positive wrap, newOffsetX < offsetX, so the column range
                                // runs from the new seam up to the old one.
                                src.left = newOffsetX;
                                src.top = offsetY;
                                src.right = offsetX;
                                src.bottom = newOffsetY;
                                if(!src.isEmpty())
                                {
                                    dst.left = newTileX;
                                    dst.top = tileY + unitH;
                                    dst.right = tileX + unitW;
                                    dst.bottom = newTileY + unitH;
                                    drawRegion(regionviewmodel, newTile, tileRect, src, dst, relOriginX, relOriginY, view_normal_x, view_normal_y);
                                }
                                src.left = offsetX;
                                src.top = 0;
                                src.right = unitW;
                                src.bottom = newOffsetY;
                                if(!src.isEmpty())
                                {
                                    dst.left = tileX + unitW;
                                    dst.top = newTileY + unitH - newOffsetY;
                                    dst.right = newTileX + unitW - newOffsetX;
                                    dst.bottom = newTileY + unitH;
                                    drawRegion(regionviewmodel, newTile, tileRect, src, dst, relOriginX, relOriginY, view_normal_x, view_normal_y);
                                }
                                src.left = offsetX;
                                src.top = newOffsetY;
                                src.right = unitW;
                                src.bottom = unitH;
                                if(!src.isEmpty())
                                {
                                    dst.left = tileX + unitW;
                                    dst.top = newTileY;
                                    dst.right = newTileX + unitW - newOffsetX;
                                    dst.bottom = newTileY + unitH - newOffsetY;
                                    drawRegion(regionviewmodel, newTile, tileRect, src, dst, relOriginX, relOriginY, view_normal_x, view_normal_y);
                                }
                            }
                            else
                            {
                                newOffsetY %= unitH;
                                src.left = 0;
                                src.top = 0;
                                src.right = newOffsetX;
                                src.bottom = newOffsetY;
                                if(!src.isEmpty())
                                {
                                    dst.left = newTileX + unitW - newOffsetX;
                                    dst.top = newTileY + unitH - newOffsetY;
                                    dst.right = newTileX + unitW;
                                    dst.bottom = newTileY + unitH;
                                    drawRegion(regionviewmodel, newTile, tileRect, src, dst, relOriginX, relOriginY, view_normal_x, view_normal_y);
                                }
                                src.left = newOffsetX;
                                src.top = 0;
                                src.right = unitW;
                                src.bottom = newOffsetY;
                                if(!src.isEmpty())
                                {
                                    dst.left = newTileX;
                                    dst.top = newTileY + unitH - newOffsetY;
                                    dst.right = newTileX + unitW - newOffsetX;
                                    dst.bottom = newTileY + unitH;
                                    drawRegion(regionviewmodel, newTile, tileRect, src, dst, relOriginX, relOriginY, view_normal_x, view_normal_y);
                                }
                                src.left = 0;
                                src.top = newOffsetY;
                                src.right = newOffsetX;
                                src.bottom = unitH;
                                if(!src.isEmpty())
                                {
                                    dst.left = newTileX + unitW - newOffsetX;
                                    dst.top = newTileY;
                                    dst.right = newTileX + unitW;
                                    dst.bottom = newTileY + unitH - newOffsetY;
                                    drawRegion(regionviewmodel, newTile, tileRect, src, dst, relOriginX, relOriginY, view_normal_x, view_normal_y);
                                }
                                src.left = offsetX;
                                src.top = newOffsetY;
                                src.right = unitW;
                                src.bottom = offsetY;
                                if(!src.isEmpty())
                                {
                                    dst.left = tileX + unitW;
                                    dst.top = newTileY;
                                    dst.right = newTileX + unitW - newOffsetX;
                                    dst.bottom = tileY + unitH;
                                    drawRegion(regionviewmodel, newTile, tileRect, src, dst, relOriginX, relOriginY, view_normal_x, view_normal_y);
                                }
                                src.left = newOffsetX;
                                src.top = offsetY;
                                src.right = unitW;
                                src.bottom = unitH;
                                if(!src.isEmpty())
                                {
                                    dst.left = newTileX;
                                    dst.top = tileY + unitH;
                                    dst.right = newTileX + unitW - newOffsetX;
                                    dst.bottom = newTileY + unitH - newOffsetY;
                                    drawRegion(regionviewmodel, newTile, tileRect, src, dst, relOriginX, relOriginY, view_normal_x, view_normal_y);
                                }
                            }
                        }
                    }
                    else if(dx < 0 && dy >= 0)
                    {
                        // The seam did not cross buffer column 0.
                        if(newOffsetX >= 0)
                        {
                            if(newOffsetY < unitH)
                            {
                                // Worked case: unitW=unitH=1000, offsetX=300, offsetY=200,
                                // dx=-100, dy=50 give newOffsetX=200 and newOffsetY=250. This
                                // piece is the left column rows held in buffer rows 0..offsetY:
                                // 100x200 drawn at newTileY+750..newTileY+950.
                                src.left = newOffsetX;
                                src.top = 0;
                                src.right = offsetX;
                                src.bottom = offsetY;
                                if(!src.isEmpty())
                                {
                                    dst.left = newTileX;
                                    dst.top = newTileY + unitH - newOffsetY;
                                    dst.right = tileX;
                                    dst.bottom = tileY + unitH;
                                    drawRegion(regionviewmodel, newTile, tileRect, src, dst, relOriginX, relOriginY, view_normal_x, view_normal_y);
                                }
                                // The bottom row right of the seam: buffer columns 0..200 in the
                                // example, drawn at newTileX+800..newTileX+1000.
                                src.left = 0;
                                src.top = offsetY;
                                src.right = newOffsetX;
                                src.bottom = newOffsetY;
                                if(!src.isEmpty())
                                {
                                    dst.left = newTileX + unitW - newOffsetX;
                                    dst.top = tileY + unitH;
                                    dst.right = newTileX + unitW;
                                    dst.bottom = newTileY + unitH;
                                    drawRegion(regionviewmodel, newTile, tileRect, src, dst, relOriginX, relOriginY, view_normal_x, view_normal_y);
                                }
                                // The bottom row left of the seam: buffer columns 200..1000 in the
                                // example. This piece includes the new bottom-left corner.
                                src.left = newOffsetX;
                                src.top = offsetY;
                                src.right = unitW;
                                src.bottom = newOffsetY;
                                if(!src.isEmpty())
                                {
                                    dst.left = newTileX;
                                    dst.top = tileY + unitH;
                                    dst.right = newTileX + unitW - newOffsetX;
                                    dst.bottom = newTileY + unitH;
                                    drawRegion(regionviewmodel, newTile, tileRect, src, dst, relOriginX, relOriginY, view_normal_x, view_normal_y);
                                }
                                // The left column rows above the row seam: 100x750 in the example,
                                // drawn from newTileY down to newTileY+750.
                                src.left = newOffsetX;
                                src.top = newOffsetY;
                                src.right = offsetX;
                                src.bottom = unitH;
                                if(!src.isEmpty())
                                {
                                    dst.left = newTileX;
                                    dst.top = newTileY;
                                    dst.right = tileX;
                                    dst.bottom = newTileY + unitH - newOffsetY;
                                    drawRegion(regionviewmodel, newTile, tileRect, src, dst, relOriginX, relOriginY, view_normal_x, view_normal_y);
                                }
                            }
                            else
                            {
                                newOffsetY %= unitH;
                                src.left = 0;
                                src.top = 0;
                                src.right = newOffsetX;
                                src.bottom = newOffsetY;
                                if(!src.isEmpty())
                                {
                                    dst.left = newTileX + unitW - newOffsetX;
                                    dst.top = newTileY + unitH - newOffsetY;
                                    dst.right = newTileX + unitW;
                                    dst.bottom = newTileY + unitH;
                                    drawRegion(regionviewmodel, newTile, tileRect, src, dst, relOriginX, relOriginY, view_normal_x, view_normal_y);
                                }
                                src.left = newOffsetX;
                                src.top = 0;
                                src.right = unitW;
                                src.bottom = newOffsetY;
                                if(!src.isEmpty())
                                {
                                    dst.left = newTileX;
                                    dst.top = newTileY + unitH - newOffsetY;
                                    dst.right = newTileX + unitW - newOffsetX;
                                    dst.bottom = newTileY + unitH;
                                    drawRegion(regionviewmodel, newTile, tileRect, src, dst, relOriginX, relOriginY, view_normal_x, view_normal_y);
                                }
                                src.left = newOffsetX;
                                src.top = newOffsetY;
                                src.right = offsetX;
                                src.bottom = offsetY;
                                if(!src.isEmpty())
                                {
                                    dst.left = newTileX;
                                    dst.top = newTileY;
                                    dst.right = tileX;
                                    dst.bottom = tileY + unitH;
                                    drawRegion(regionviewmodel, newTile, tileRect, src, dst, relOriginX, relOriginY, view_normal_x, view_normal_y);
                                }
                                src.left = 0;
                                src.top = offsetY;
                                src.right = newOffsetX;
                                src.bottom = unitH;
                                if(!src.isEmpty())
                                {
                                    dst.left = newTileX + unitW - newOffsetX;
                                    dst.top = tileY + unitH;
                                    dst.right = newTileX + unitW;
                                    dst.bottom = newTileY + unitH - newOffsetY;
                                    drawRegion(regionviewmodel, newTile, tileRect, src, dst, relOriginX, relOriginY, view_normal_x, view_normal_y);
                                }
                                src.left = newOffsetX;
                                src.top = offsetY;
                                src.right = unitW;
                                src.bottom = unitH;
                                if(!src.isEmpty())
                                {
                                    dst.left = newTileX;
                                    dst.top = tileY + unitH;
                                    dst.right = newTileX + unitW - newOffsetX;
                                    dst.bottom = newTileY + unitH - newOffsetY;
                                    drawRegion(regionviewmodel, newTile, tileRect, src, dst, relOriginX, relOriginY, view_normal_x, view_normal_y);
                                }
                            }
                        }
                        else
                        {
                            // newOffsetX went negative. Because |dx| < unitW, one added unitW
                            // brings it back into 0..unitW. Example: offsetX=100, dx=-300 gives
                            // -200, which becomes 800.
                            newOffsetX += unitW;
                            if(newOffsetY < unitH)
                            {
                                src.left = 0;
                                src.top = 0;
                                src.right = offsetX;
                                src.bottom = newOffsetY;
                                if(!src.isEmpty())
                                {
                                    dst.left = newTileX + unitW - newOffsetX;
                                    dst.top = newTileY + unitH - newOffsetY;
                                    // The column strip ends at tileX, the old tile's left edge,
                                    // since everything right of it is already in the buffer.
                                    dst.right = tileX;
                                    dst.bottom = newTileY + unitH;
                                    drawRegion(regionviewmodel, newTile, tileRect, src, dst, relOriginX, relOriginY, view_normal_x, view_normal_y);
                                }
                                src.left = 0;
                                src.top = newOffsetY;
                                src.right = offsetX;
                                src.bottom = unitH;
                                if(!src.isEmpty())
                                {
                                    dst.left = newTileX + unitW - newOffsetX;
                                    dst.top = newTileY;
                                    dst.right = tileX;
                                    dst.bottom = newTileY + unitH - newOffsetY;
                                    drawRegion(regionviewmodel, newTile, tileRect, src, dst, relOriginX, relOriginY, view_normal_x, view_normal_y);
                                }
                                src.left = offsetX;
                                src.top = offsetY;
                                src.right = newOffsetX;
                                src.bottom = newOffsetY;
                                if(!src.isEmpty())
                                {
                                    dst.left = tileX;
                                    dst.top = tileY + unitH;
                                    dst.right = newTileX + unitW;
                                    dst.bottom = newTileY + unitH;
                                    drawRegion(regionviewmodel, newTile, tileRect, src, dst, relOriginX, relOriginY, view_normal_x, view_normal_y);
                                }
                                src.left = newOffsetX;
                                src.top = 0;
                                src.right = unitW;
                                src.bottom = newOffsetY;
                                if(!src.isEmpty())
                                {
                                    dst.left = newTileX;
                                    dst.top = newTileY + unitH - newOffsetY;
                                    dst.right = newTileX + unitW - newOffsetX;
                                    dst.bottom = newTileY + unitH;
                                    drawRegion(regionviewmodel, newTile, tileRect, src, dst, relOriginX, relOriginY, view_normal_x, view_normal_y);
                                }
                                src.left = newOffsetX;
                                src.top = newOffsetY;
                                src.right = unitW;
                                src.bottom = unitH;
                                if(!src.isEmpty())
                                {
                                    dst.left = newTileX;
                                    dst.top = newTileY;
                                    dst.right = newTileX + unitW - newOffsetX;
                                    dst.bottom = newTileY + unitH - newOffsetY;
                                    drawRegion(regionviewmodel, newTile, tileRect, src, dst, relOriginX, relOriginY, view_normal_x, view_normal_y);
                                }
                            }
                            else
                            {
                                newOffsetY %= unitH;
                                src.left = 0;
                                src.top = 0;
                                src.right = newOffsetX;
                                src.bottom = newOffsetY;
                                if(!src.isEmpty())
                                {
                                    dst.left = newTileX + unitW - newOffsetX;
                                    dst.top = newTileY + unitH - newOffsetY;
                                    dst.right = newTileX + unitW;
                                    dst.bottom = newTileY + unitH;
                                    drawRegion(regionviewmodel, newTile, tileRect, src, dst, relOriginX, relOriginY, view_normal_x, view_normal_y);
                                }
                                src.left = newOffsetX;
                                src.top = 0;
                                src.right = unitW;
                                src.bottom = newOffsetY;
                                if(!src.isEmpty())
                                {
                                    dst.left = newTileX;
                                    dst.top = newTileY + unitH - newOffsetY;
                                    dst.right = newTileX + unitW - newOffsetX;
                                    dst.bottom = newTileY + unitH;
                                    drawRegion(regionviewmodel, newTile, tileRect, src, dst, relOriginX, relOriginY, view_normal_x, view_normal_y);
                                }
                                src.left = 0;
                                src.top = newOffsetY;
                                src.right = offsetX;
                                src.bottom = offsetY;
                                if(!src.isEmpty())
                                {
                                    dst.left = newTileX + unitW - newOffsetX;
                                    dst.top = newTileY;
                                    dst.right = tileX;
                                    dst.bottom = tileY + unitH;
                                    drawRegion(regionviewmodel, newTile, tileRect, src, dst, relOriginX, relOriginY, view_normal_x, view_normal_y);
                                }
                                src.left = 0;
                                src.top = offsetY;
                                src.right = newOffsetX;
                                src.bottom = unitH;
                                if(!src.isEmpty())
                                {
                                    dst.left = newTileX + unitW - newOffsetX;
                                    dst.top = tileY + unitH;
                                    dst.right = newTileX + unitW;
                                    dst.bottom = newTileY + unitH - newOffsetY;
                                    drawRegion(regionviewmodel, newTile, tileRect, src, dst, relOriginX, relOriginY, view_normal_x, view_normal_y);
                                }
                                src.left = newOffsetX;
                                src.top = newOffsetY;
                                src.right = unitW;
                                src.bottom = unitH;
                                if(!src.isEmpty())
                                {
                                    dst.left = newTileX;
                                    dst.top = newTileY;
                                    dst.right = newTileX + unitW - newOffsetX;
                                    dst.bottom = newTileY + unitH - newOffsetY;
                                    drawRegion(regionviewmodel, newTile, tileRect, src, dst, relOriginX, relOriginY, view_normal_x, view_normal_y);
                                }
                            }
                        }
                    }
                    else if(dx >= 0 && dy < 0)
                    {
                        if(newOffsetX < unitW)
                        {
                            // The seam did not cross buffer row 0.
                            if(newOffsetY >= 0)
                            {
                                // The new right column rows held in buffer rows 0..newOffsetY.
                                // They land at the bottom of the new tile's right edge.
                                src.left = offsetX;
                                src.top = 0;
                                src.right = newOffsetX;
                                src.bottom = newOffsetY;
                                if(!src.isEmpty())
                                {
                                    dst.left = tileX + unitW;
                                    dst.top = newTileY + unitH - newOffsetY;
                                    dst.right = newTileX + unitW;
                                    dst.bottom = newTileY + unitH;
                                    drawRegion(regionviewmodel, newTile, tileRect, src, dst, relOriginX, relOriginY, view_normal_x, view_normal_y);
                                }
                                src.left = 0;
                                src.top = newOffsetY;
                                src.right = newOffsetX;
                                src.bottom = offsetY;
                                if(!src.isEmpty())
                                {
                                    dst.left = newTileX + unitW - newOffsetX;
                                    dst.top = newTileY;
                                    dst.right = newTileX + unitW;
                                    dst.bottom = tileY;
                                    drawRegion(regionviewmodel, newTile, tileRect, src, dst, relOriginX, relOriginY, view_normal_x, view_normal_y);
                                }
                                src.left = newOffsetX;
                                src.top = newOffsetY;
                                src.right = unitW;
                                src.bottom = offsetY;
                                if(!src.isEmpty())
                                {
                                    dst.left = newTileX;
                                    dst.top = newTileY;
                                    dst.right = newTileX + unitW - newOffsetX;
                                    dst.bottom = tileY;
                                    drawRegion(regionviewmodel, newTile, tileRect, src, dst, relOriginX, relOriginY, view_normal_x, view_normal_y);
                                }
                                src.left = offsetX;
                                src.top = offsetY;
                                src.right = newOffsetX;
                                src.bottom = unitH;
                                if(!src.isEmpty())
                                {
                                    dst.left = tileX + unitW;
                                    dst.top = tileY;
                                    dst.right = newTileX + unitW;
                                    dst.bottom = newTileY + unitH - newOffsetY;
                                    drawRegion(regionviewmodel, newTile, tileRect, src, dst, relOriginX, relOriginY, view_normal_x, view_normal_y);
                                }
                            }
                            else
                            {
                                // newOffsetY went negative. Because |dy| < unitH, one added unitH
                                // is enough. Example: offsetY=100, dy=-300 gives -200, which
                                // becomes 800.
                                newOffsetY += unitH;
                                src.left = 0;
                                src.top = 0;
                                src.right = newOffsetX;
                                src.bottom = offsetY;
                                if(!src.isEmpty())
                                {
                                    dst.left = newTileX + unitW - newOffsetX;
                                    dst.top = newTileY + unitH - newOffsetY;
                                    dst.right = newTileX + unitW;
                                    dst.bottom = tileY;
                                    drawRegion(regionviewmodel, newTile, tileRect, src, dst, relOriginX, relOriginY, view_normal_x, view_normal_y);
                                }
                                src.left = newOffsetX;
                                src.top = 0;
                                src.right = unitW;
                                src.bottom = offsetY;
                                if(!src.isEmpty())
                                {
                                    dst.left = newTileX;
                                    dst.top = newTileY + unitH - newOffsetY;
                                    dst.right = newTileX + unitW - newOffsetX;
                                    dst.bottom = tileY;
                                    drawRegion(regionviewmodel, newTile, tileRect, src, dst, relOriginX, relOriginY, view_normal_x, view_normal_y);
                                }
                                src.left = offsetX;
                                src.top = offsetY;
                                src.right = newOffsetX;
                                src.bottom = newOffsetY;
                                if(!src.isEmpty())
                                {
                                    dst.left = tileX + unitW;
                                    dst.top = tileY;
                                    dst.right = newTileX + unitW;
                                    dst.bottom = newTileY + unitH;
                                    drawRegion(regionviewmodel, newTile, tileRect, src, dst, relOriginX, relOriginY, view_normal_x, view_normal_y);
                                }
                                src.left = 0;
                                src.top = newOffsetY;
                                src.right = newOffsetX;
                                src.bottom = unitH;
                                if(!src.isEmpty())
                                {
                                    dst.left = newTileX + unitW - newOffsetX;
                                    dst.top = newTileY;
                                    dst.right = newTileX + unitW;
                                    dst.bottom = newTileY + unitH - newOffsetY;
                                    drawRegion(regionviewmodel, newTile, tileRect, src, dst, relOriginX, relOriginY, view_normal_x, view_normal_y);
                                }
                                src.left = newOffsetX;
                                src.top = newOffsetY;
                                src.right = unitW;
                                src.bottom = unitH;
                                if(!src.isEmpty())
                                {
                                    dst.left = newTileX;
                                    dst.top = newTileY;
                                    dst.right = newTileX + unitW - newOffsetX;
                                    dst.bottom = newTileY + unitH - newOffsetY;
                                    drawRegion(regionviewmodel, newTile, tileRect, src, dst, relOriginX, relOriginY, view_normal_x, view_normal_y);
                                }
                            }
                        }
                        else
                        {
                            // Horizontal wrap while moving up. One modulo suffices for the same
                            // reason as in the downward case.
                            newOffsetX %= unitW;
                            if(newOffsetY >= 0)
                            {
                                src.left = 0;
                                src.top = 0;
                                src.right = newOffsetX;
                                src.bottom = newOffsetY;
                                if(!src.isEmpty())
                                {
                                    dst.left = newTileX + unitW - newOffsetX;
                                    dst.top = newTileY + unitH - newOffsetY;
                                    dst.right = newTileX + unitW;
                                    dst.bottom = newTileY + unitH;
                                    drawRegion(regionviewmodel, newTile, tileRect, src, dst, relOriginX, relOriginY, view_normal_x, view_normal_y);
                                }
                                src.left = 0;
                                src.top = newOffsetY;
                                src.right = newOffsetX;
                                src.bottom = unitH;
                                if(!src.isEmpty())
                                {
                                    dst.left = newTileX + unitW - newOffsetX;
                                    dst.top = newTileY;
                                    dst.right = newTileX + unitW;
                                    dst.bottom = newTileY + unitH - newOffsetY;
                                    drawRegion(regionviewmodel, newTile, tileRect, src, dst, relOriginX, relOriginY, view_normal_x, view_normal_y);
                                }
                                src.left = newOffsetX;
                                src.top = newOffsetY;
                                src.right = offsetX;
                                src.bottom = offsetY;
                                if(!src.isEmpty())
                                {
                                    dst.left = newTileX;
                                    dst.top = newTileY;
                                    dst.right = tileX + unitW;
                                    dst.bottom = tileY;
                                    drawRegion(regionviewmodel, newTile, tileRect, src, dst, relOriginX, relOriginY, view_normal_x, view_normal_y);
                                }
                                src.left = offsetX;
                                src.top = 0;
                                src.right = unitW;
                                src.bottom = newOffsetY;
                                if(!src.isEmpty())
                                {
                                    dst.left = tileX + unitW;
                                    dst.top = newTileY + unitH - newOffsetY;
                                    dst.right = newTileX + unitW - newOffsetX;
                                    dst.bottom = newTileY + unitH;
                                    drawRegion(regionviewmodel, newTile, tileRect, src, dst, relOriginX, relOriginY, view_normal_x, view_normal_y);
                                }
                                src.left = offsetX;
                                src.top = newOffsetY;
                                src.right = unitW;
                                src.bottom = unitH;
                                if(!src.isEmpty())
                                {
                                    dst.left = tileX + unitW;
                                    dst.top = newTileY;
                                    dst.right = newTileX + unitW - newOffsetX;
                                    dst.bottom = newTileY + unitH - newOffsetY;
                                    drawRegion(regionviewmodel, newTile, tileRect, src, dst, relOriginX, relOriginY, view_normal_x, view_normal_y);
                                }
                            }
                            else
                            {
                                newOffsetY += unitH;
                                src.left = 0;
                                src.top = 0;
                                src.right = newOffsetX;
                                src.bottom = newOffsetY;
                                if(!src.isEmpty())
                                {
                                    dst.left = newTileX + unitW - newOffsetX;
                                    dst.top = newTileY + unitH - newOffsetY;
                                    dst.right = newTileX + unitW;
                                    dst.bottom = newTileY + unitH;
                                    drawRegion(regionviewmodel, newTile, tileRect, src, dst, relOriginX, relOriginY, view_normal_x, view_normal_y);
                                }
                                src.left = 0;
                                src.top = newOffsetY;
                                src.right = newOffsetX;
                                src.bottom = unitH;
                                if(!src.isEmpty())
                                {
                                    dst.left = newTileX + unitW - newOffsetX;
                                    dst.top = newTileY;
                                    dst.right = newTileX + unitW;
                                    dst.bottom = newTileY + unitH - newOffsetY;
                                    drawRegion(regionviewmodel, newTile, tileRect, src, dst, relOriginX, relOriginY, view_normal_x, view_normal_y);
                                }
                                src.left = newOffsetX;
                                src.top = 0;
                                src.right = unitW;
                                src.bottom = offsetY;
                                if(!src.isEmpty())
                                {
                                    dst.left = newTileX;
                                    dst.top = newTileY + unitH - newOffsetY;
                                    dst.right = newTileX + unitW - newOffsetX;
                                    dst.bottom = tileY;
                                    drawRegion(regionviewmodel, newTile, tileRect, src, dst, relOriginX, relOriginY, view_normal_x, view_normal_y);
                                }
                                src.left = offsetX;
                                src.top = offsetY;
                                src.right = unitW;
                                src.bottom = newOffsetY;
                                if(!src.isEmpty())
                                {
                                    dst.left = tileX + unitW;
                                    dst.top = tileY;
                                    dst.right = newTileX + unitW - newOffsetX;
                                    dst.bottom = newTileY + unitH;
                                    drawRegion(regionviewmodel, newTile, tileRect, src, dst, relOriginX, relOriginY, view_normal_x, view_normal_y);
                                }
                                src.left = newOffsetX;
                                src.top = newOffsetY;
                                src.right = unitW;
                                src.bottom = unitH;
                                if(!src.isEmpty())
                                {
                                    dst.left = newTileX;
                                    dst.top = newTileY;
                                    dst.right = newTileX + unitW - newOffsetX;
                                    dst.bottom = newTileY + unitH - newOffsetY;
                                    drawRegion(regionviewmodel, newTile, tileRect, src, dst, relOriginX, relOriginY, view_normal_x, view_normal_y);
                                }
                            }
                        }
                    }
                    else
                    {
                        // This branch is reached only with dx < 0 and dy < 0, because the three
                        // branches above take every other sign combination. The check states that
                        // assumption.
                        if(dx >= 0 || dy >= 0)
                        {
                            throw new IllegalStateException("dx=" + dx + "|dy=" + dy);
                        }
                        // The seam stayed inside the buffer horizontally, so the column strip left
                        // of tileX comes from buffer columns newOffsetX..offsetX.
                        if(newOffsetX >= 0)
                        {
                            if(newOffsetY >= 0)
                            {
                                // The left column rows below the row seam run down to newTileY +
                                // unitH. Rows above the seam follow in the pieces after this one.
                                src.left = newOffsetX;
                                src.top = 0;
                                src.right = offsetX;
                                src.bottom = newOffsetY;
                                if(!src.isEmpty())
                                {
                                    dst.left = newTileX;
                                    dst.top = newTileY + unitH - newOffsetY;
                                    dst.right = tileX;
                                    dst.bottom = newTileY + unitH;
                                    drawRegion(regionviewmodel, newTile, tileRect, src, dst, relOriginX, relOriginY, view_normal_x, view_normal_y);
                                }
                                src.left = 0;
                                src.top = newOffsetY;
                                src.right = newOffsetX;
                                src.bottom = offsetY;
                                if(!src.isEmpty())
                                {
                                    dst.left = newTileX + unitW - newOffsetX;
                                    dst.top = newTileY;
                                    dst.right = newTileX + unitW;
                                    dst.bottom = tileY;
                                    drawRegion(regionviewmodel, newTile, tileRect, src, dst, relOriginX, relOriginY, view_normal_x, view_normal_y);
                                }
                                src.left = newOffsetX;
                                src.top = newOffsetY;
                                src.right = unitW;
                                src.bottom = offsetY;
                                if(!src.isEmpty())
                                {
                                    dst.left = newTileX;
                                    dst.top = newTileY;
                                    dst.right = newTileX + unitW - newOffsetX;
                                    dst.bottom = tileY;
                                    drawRegion(regionviewmodel, newTile, tileRect, src, dst, relOriginX, relOriginY, view_normal_x, view_normal_y);
                                }
                                src.left = newOffsetX;
                                src.top = offsetY;
                                src.right = offsetX;
                                src.bottom = unitH;
                                if(!src.isEmpty())
                                {
                                    dst.left = newTileX;
                                    dst.top = tileY;
                                    dst.right = tileX;
                                    dst.bottom = newTileY + unitH - newOffsetY;
                                    drawRegion(regionviewmodel, newTile, tileRect, src, dst, relOriginX, relOriginY, view_normal_x, view_normal_y);
                                }
                            }
                            else
                            {
                                newOffsetY += unitH;
                                src.left = 0;
                                src.top = 0;
                                src.right = newOffsetX;
                                src.bottom = offsetY;
                                if(!src.isEmpty())
                                {
                                    dst.left = newTileX + unitW - newOffsetX;
                                    dst.top = newTileY + unitH - newOffsetY;
                                    dst.right = newTileX + unitW;
                                    dst.bottom = tileY;
                                    drawRegion(regionviewmodel, newTile, tileRect, src, dst, relOriginX, relOriginY, view_normal_x, view_normal_y);
                                }
                                src.left = newOffsetX;
                                src.top = 0;
                                src.right = unitW;
                                src.bottom = offsetY;
                                if(!src.isEmpty())
                                {
                                    dst.left = newTileX;
                                    dst.top = newTileY + unitH - newOffsetY;
                                    dst.right = newTileX + unitW - newOffsetX;
                                    dst.bottom = tileY;
                                    drawRegion(regionviewmodel, newTile, tileRect, src, dst, relOriginX, relOriginY, view_normal_x, view_normal_y);
                                }
                                src.left = newOffsetX;
                                src.top = offsetY;
                                src.right = offsetX;
                                src.bottom = newOffsetY;
                                if(!src.isEmpty())
                                {
                                    dst.left = newTileX;
                                    dst.top = tileY;
                                    dst.right = tileX;
                                    dst.bottom = newTileY + unitH;
                                    drawRegion(regionviewmodel, newTile, tileRect, src, dst, relOriginX, relOriginY, view_normal_x, view_normal_y);
                                }
                                src.left = 0;
                                src.top = newOffsetY;
                                src.right = newOffsetX;
                                src.bottom = unitH;
                                if(!src.isEmpty())
                                {
                                    dst.left = newTileX + unitW - newOffsetX;
                                    dst.top = newTileY;
                                    dst.right = newTileX + unitW;
                                    dst.bottom = newTileY + unitH - newOffsetY;
                                    drawRegion(regionviewmodel, newTile, tileRect, src, dst, relOriginX, relOriginY, view_normal_x, view_normal_y);
                                }
                                src.left = newOffsetX;
                                src.top = newOffsetY;
                                src.right = unitW;
                                src.bottom = unitH;
                                if(!src.isEmpty())
                                {
                                    dst.left = newTileX;
                                    dst.top = newTileY;
                                    dst.right = newTileX + unitW - newOffsetX;
                                    dst.bottom = newTileY + unitH - newOffsetY;
                                    drawRegion(regionviewmodel, newTile, tileRect, src, dst, relOriginX, relOriginY, view_normal_x, view_normal_y);
                                }
                            }
                        }
                        else
                        {
                            // Both strips moved past buffer column 0. Adding unitW once keeps
                            // newOffsetX in 0..unitW because |dx| < unitW.
                            newOffsetX += unitW;
                            if(newOffsetY >= 0)
                            {
                                src.left = 0;
                                src.top = 0;
                                src.right = offsetX;
                                src.bottom = newOffsetY;
                                if(!src.isEmpty())
                                {
                                    dst.left = newTileX + unitW - newOffsetX;
                                    dst.top = newTileY + unitH - newOffsetY;
                                    dst.right = tileX;
                                    dst.bottom = newTileY + unitH;
                                    drawRegion(regionviewmodel, newTile, tileRect, src, dst, relOriginX, relOriginY, view_normal_x, view_normal_y);
                                }
                                src.left = 0;
                                src.top = newOffsetY;
                                src.right = offsetX;
                                src.bottom = unitH;
                                if(!src.isEmpty())
                                {
                                    dst.left = newTileX + unitW - newOffsetX;
                                    dst.top = newTileY;
                                    dst.right = tileX;
                                    dst.bottom = newTileY + unitH - newOffsetY;
                                    drawRegion(regionviewmodel, newTile, tileRect, src, dst, relOriginX, relOriginY, view_normal_x, view_normal_y);
                                }
                                src.left = offsetX;
                                src.top = newOffsetY;
                                src.right = newOffsetX;
                                src.bottom = offsetY;
                                if(!src.isEmpty())
                                {
                                    dst.left = tileX;
                                    dst.top = newTileY;
                                    dst.right = newTileX + unitW;
                                    dst.bottom = tileY;
                                    drawRegion(regionviewmodel, newTile, tileRect, src, dst, relOriginX, relOriginY, view_normal_x, view_normal_y);
                                }
                                src.left = newOffsetX;
                                src.top = 0;
                                src.right = unitW;
                                src.bottom = newOffsetY;
                                if(!src.isEmpty())
                                {
                                    dst.left = newTileX;
                                    dst.top = newTileY + unitH - newOffsetY;
                                    dst.right = newTileX + unitW - newOffsetX;
                                    dst.bottom = tileY + unitH;
                                    drawRegion(regionviewmodel, newTile, tileRect, src, dst, relOriginX, relOriginY, view_normal_x, view_normal_y);
                                }
                                src.left = newOffsetX;
                                src.top = newOffsetY;
                                src.right = unitW;
                                src.bottom = unitH;
                                if(!src.isEmpty())
                                {
                                    dst.left = newTileX;
                                    dst.top = newTileY;
                                    dst.right = newTileX + unitW - newOffsetX;
                                    dst.bottom = newTileY + unitH - newOffsetY;
                                    drawRegion(regionviewmodel, newTile, tileRect, src, dst, relOriginX, relOriginY, view_normal_x, view_normal_y);
                                }
                            }
                            else
                            {
                                newOffsetY += unitH;
                                src.left = 0;
                                src.top = 0;
                                src.right = newOffsetX;
                                src.bottom = offsetY;
                                if(!src.isEmpty())
                                {
                                    dst.left = newTileX + unitW - newOffsetX;
                                    dst.top = newTileY + unitH - newOffsetY;
                                    dst.right = newTileX + unitW;
                                    dst.bottom = tileY;
                                    drawRegion(regionviewmodel, newTile, tileRect, src, dst, relOriginX, relOriginY, view_normal_x, view_normal_y);
                                }
                                src.left = 0;
                                src.top = offsetY;
                                src.right = offsetX;
                                src.bottom = newOffsetY;
                                if(!src.isEmpty())
                                {
                                    dst.left = newTileX + unitW - newOffsetX;
                                    dst.top = tileY;
                                    dst.right = tileX;
                                    dst.bottom = tileY + unitH;
                                    drawRegion(regionviewmodel, newTile, tileRect, src, dst, relOriginX, relOriginY, view_normal_x, view_normal_y);
                                }
                                src.left = newOffsetX;
                                src.top = 0;
                                src.right = unitW;
                                src.bottom = newOffsetY;
                                if(!src.isEmpty())
                                {
                                    dst.left = newTileX;
                                    dst.top = newTileY + unitH - newOffsetY;
                                    dst.right = newTileX + unitW - newOffsetX;
                                    dst.bottom = newTileY + unitH;
                                    drawRegion(regionviewmodel, newTile, tileRect, src, dst, relOriginX, relOriginY, view_normal_x, view_normal_y);
                                }
                                src.left = 0;
                                src.top = newOffsetY;
                                src.right = newOffsetX;
                                src.bottom = unitH;
                                if(!src.isEmpty())
                                {
                                    dst.left = newTileX + unitW - newOffsetX;
                                    dst.top = newTileY;
                                    dst.right = newTileX + unitW;
                                    dst.bottom = newTileY + unitH - newOffsetY;
                                    drawRegion(regionviewmodel, newTile, tileRect, src, dst, relOriginX, relOriginY, view_normal_x, view_normal_y);
                                }
                                src.left = newOffsetX;
                                src.top = newOffsetY;
                                src.right = unitW;
                                src.bottom = unitH;
                                if(!src.isEmpty())
                                {
                                    dst.left = newTileX;
                                    dst.top = newTileY;
                                    dst.right = newTileX + unitW - newOffsetX;
                                    dst.bottom = newTileY + unitH - newOffsetY;
                                    drawRegion(regionviewmodel, newTile, tileRect, src, dst, relOriginX, relOriginY, view_normal_x, view_normal_y);
                                }
                            }
                        }
                    }
                    // The moved seam is returned with the new tile position. Whatever the branch,
                    // both offsets end in 0..unitW and 0..unitH.
                    result = new int[] {
                        newTileX, newTileY, newOffsetX, newOffsetY, newViewX, newViewY
                    };
                }
                else
                {
                    // The new tile does not overlap the old one (or a repaint is forced): paint it whole.
                    this.canvas.save();
                    // The clip keeps the whole-tile paint inside tileRect whatever the
                    // translations below do. save() and restore() confine the clip and every
                    // translation to this repaint.
                    this.canvas.clipRect(tileRect);
                    // Translations accumulate. The total x shift before the content paint is
                    // tileRect.left - originX + (newViewX - newTileX) - shiftX. Example:
                    // tileRect.left=0, originX=0, newViewX=1000, newTileX=800, shiftX=0 gives 200.
                    this.canvas.translate(tileRect.left, tileRect.top);
                    this.canvas.translate(-originX, -originY);
                    this.canvas.translate(newViewX - newTileX, newViewY - newTileY);
                    this.canvas.translate(-shiftX, -shiftY);
                    // newTile was moved to (newTileX, newTileY) with tileRect's size, so startX
                    // and startY equal those values and newTileW and newTileH equal unitW and
                    // unitH.
                    int startX = newTile.left;
                    int startY = newTile.top;
                    int newTileW = newTile.width();
                    int newTileH = newTile.height();
                    // The content is painted first. paintRegion runs after the extra translate
                    // below, so on the canvas its output lies over the content.
                    this.overlayPainter.paintRegionContent(font, regionviewmodel, startX, startY, newTileW, newTileH);
                    // This adds view_normal_x - startX on top of the earlier shifts. It applies
                    // only to paintRegion.
                    this.canvas.translate(-startX + view_normal_x, -startY + view_normal_y);
                    this.overlayPainter.paintRegion(font, regionviewmodel, startX, startY);
                    // restore() must follow both paint calls. Moving it earlier would leave the
                    // clip or the shifts on the shared canvas for later drawing.
                    this.canvas.restore();
                    // A whole repaint lays the tile out from the buffer corner, so both offsets
                    // restart at 0.
                    result = new int[] {
                        newTileX, newTileY, 0, 0, newViewX, newViewY
                    };
                }
            }
            else
            {
                // The tile did not move, so its position and seam are kept. The view position is
                // still the new one, so the caller sees scrolling inside the tile.
                result = new int[] {
                    tileX, tileY, offsetX, offsetY, newViewX, newViewY
                };
            }
        }
        return result;
    }


    /**
     * Pixel gap added after the split line when a split mode bit is set. It offsets the origin of
     * regions 1 to 3 and the first cell found after the split.
     */
    private static final int SPLIT_DIST = 5;

    private int[] formulaSelectSheets;
    private ChartView chartHost;
    protected AutoFilterDropDowns autoFilterView;
    //屏幕显示的范围
    protected Rect visibleRect;
    private int scrollX;
    private int scrollY;
    private EditorView editorView;
    /**
     * Posts only while the app exists and is not being disposed, and only once a worker has been
     * set.
     */
    /**
     * While the sheet scrolls the open cell editor is hidden (scrollContentBy posts this at once)
     * and shown again at its cell 500 ms after the last scroll (showEditorTask: drawCellText
     * places it, and hides it again when its cell is hidden).
     */
    private final Runnable hideEditorTask = new Runnable() {
        @Override
        public void run() {
            if (isCellEditorActive()) {
                SheetSelectionState.getEditorView().setVisibility(View.INVISIBLE);
            }
        }
    };

    private final Runnable showEditorTask = new Runnable() {
        @Override
        public void run() {
            if (isCellEditorActive()) {
                SheetSelectionState.getEditorView().setVisibility(View.VISIBLE);
                drawCellText(false);
                // the editor the keys went to takes back the focus its hiding cleared
                if (SheetSelectionState.getInputMode() == 1) {
                    SheetSelectionState.getEditorView().requestFocus();
                }
            }
        }
    };

    private Runnable refreshTask2 = new Runnable() {
        @Override
        public void run() {
            MainApp mainApp2 = MainApp.getInstance();
            if (mainApp2 != null && !mainApp2.willDispose()) {
                ThreadWorker worker = SheetView.this.worker;
                if (worker != null) {
                    worker.getHandler().obtainMessage(12345, Boolean.TRUE).sendToTarget();
                }
            }
        }
    };
    private int activeY = -1;
    private int activeX = -1;
    private int mouseInt = -1;
    private Point scrollPoint = new Point();
    private Point lastPoint = new Point();
    private Dimension scrollSize = new Dimension();
    private Rectangle scrollRect = new Rectangle();
    private int sheetIndex;
    private int editMode;
    private RowHeaderView columnHeaderHandler;
    private ColumnHeaderHandler backLayer;
    private SheetTabBar sheetsController;

    /**
     * Message what 1 scrolls to a cell and 2 selects a range. Both read a boxed Integer from obj
     * plus arg1 and arg2. Any other what throws, so senders must use only these two codes.
     */

    /**
     * Acts only when both cached values are positive. Rows scroll region 0 vertically and columns
     * scroll region 1 horizontally. The result ORs the flags returned by scrollIntoView, so 0
     * means nothing moved.
     */
    private int computeScrollOffset(SheetViewModel vm, int row, int col) {
        int pixelsScrolled = 0;
        int cachedRow0 = getCachedSize(0);  // last visible row of region 0
        int cachedCol1 = getCachedOffset(1);
        if (cachedRow0 > 0 && cachedCol1 > 0) {
            RegionViewModel vm0 = vm.getRegionViewModel(0);
            RegionViewModel vm1 = vm.getRegionViewModel(1);
            // Freeze/scroll vertically
            int startRow0 = vm0.getStartRow();
            int splitRowCount = vm.getSplitX();
            // The split X value is used as the column threshold for region 1 further down.
            if (row < startRow0 && startRow0  > 0) {    // cursor before startRow0
                int startY0 = vm0.getStartY();
                int top = findRowIndex(0, row, false);
                // scroll grid up to startRow0
                int grid0Scrolled = syncFreezeRow(vm, 0, top, row) ? startY0 - top : 0;
                pixelsScrolled |= scrollIntoView(0, 0, grid0Scrolled);
            } else if (row >= cachedRow0) {  // row at or after the last visible row
                int startY0 = vm0.getStartY();
                int visibleHeight = getRowY(0, true) - getRegionStartY(0);
                Rectangle r = getCellRect(0, row, 1, false);
                int selectionHeight = r.height;
                int screenY = startY0;
                int pixelsHidden;
                // A cell taller than the visible height is aligned by its top. Otherwise its
                // bottom is aligned with the visible bottom.
                if (selectionHeight > visibleHeight) {
                    pixelsHidden = r.y - startY0;
                } else {
                    pixelsHidden = r.y + r.height - startY0 - visibleHeight;
                }
                // Moves the start row forward by whole rows until the hidden pixels are used up,
                // so the new top always falls on a row boundary. For example, visible height 100,
                // start 0, cell at y 180 with height 20 gives 100 hidden pixels; with 20 pixel
                // rows that is 5 rows and screenY 100. The 65535 bound stops the loop at the last
                // row.
                while (pixelsHidden > 0 && startRow0 < 65535) {
                    int rowHeight = getRowHeight(startRow0);
                    pixelsHidden -= rowHeight;
                    screenY += rowHeight;
                    startRow0++;
                }
                // Scrolls only if the start row really changed. The delta is negative when moving
                // forward, for example 0 - 100 = -100.
                int grid0Scrolled = syncFreezeRow(vm, 0, screenY, startRow0) ? startY0 - screenY : 0;
                pixelsScrolled |= scrollIntoView(0, 0, grid0Scrolled);
            }

            // Freeze/scroll horizontally
            int startColumn1 = vm1.getStartColumn();
            // if selection is after split column and before startColumn1
            if (col >= splitRowCount && col < startColumn1) {
                int startX1 = vm1.getStartX();
                int left = getColumnX(1, col, false);
                int grid1Scrolled = isInViewport(vm, 1, left, col) ? startX1 - left : 0;
                pixelsScrolled |= scrollIntoView(1, grid1Scrolled, 0);
            } else if (col >= cachedCol1) {  // column at or after the last visible column
                int startX1 = vm1.getStartX();
                int visibleWidth = getColumnLeft(1, true) - getRegionStartX(1);
                Rectangle r = getCellRect(1, 1, col, false);
                int selectionWidth = r.width;
                int screenX = startX1;
                int pixelsHidden;
                if (selectionWidth > visibleWidth) {
                    pixelsHidden = r.x - startX1;
                } else {
                    pixelsHidden = r.x + r.width - startX1 - visibleWidth;
                }
                // Same stepping as for rows, bounded by column 255.
                while (pixelsHidden > 0 && startColumn1 < 255) {
                    int colWidth = getColumnPixelWidth(startColumn1);
                    pixelsHidden -= colWidth;
                    screenX += colWidth;
                    startColumn1++;
                }
                int grid1Scrolled = isInViewport(vm, 1, screenX, startColumn1) ?
                        startX1 - screenX : 0;
                pixelsScrolled |= scrollIntoView(1, grid1Scrolled, 0);
            }
        }
        return pixelsScrolled;
    }

    // Appends an ASCII single quote after every single quote (ASCII or fullwidth) in the text.
    private static String cleanText(String t) {
        StringBuffer sb = new StringBuffer();
        int length = t.length();
        int inx;
        int next;
        for (inx = 0; inx < length; inx = next) {
            next = t.indexOf('\'', inx);
            int iqq = t.indexOf('\uff07', inx);
            // Takes whichever quote comes first. An ASCII quote at the same index can't happen, so
            // ties do not arise.
            if ((next >= iqq || next == -1) && iqq != -1) {
                next = iqq;
            }
            if (next == -1) {
                break;
            }
            // Steps past the quote so the substring keeps it, and the extra quote follows it. For
            // example "a'b" becomes "a''b".
            next++;
            sb.append(t.substring(inx, next));
            sb.append('\'');
        }
        // Copies the tail after the last quote. With no quote this is the whole text, and an empty
        // text gives "".
        if (inx != -1 && inx < length) {
            sb.append(t.substring(inx, length));
        }
        
        return sb.toString();

    }

    private void setSheetOrder(int[] sheets, int[] sheet2) {
        sheetsController.getSheetsModel().setOrder(sheets);

        formulaSelectSheets = sheet2;
        
        // Fired only after the order and the sheet array are both stored.
        chartDataModel.fireSelectionUpdate();

    }
    
    private boolean handleTouch(MotionEvent e)
    { 
        boolean rs = false;
        int x = (int) e.getX();
        int y = (int) e.getY();
        int action = e.getAction();
                            
        // Outside the edit view only filter popups react, and x is not mirrored there.
        if(!MainApp.getInstance().isEditView())
        { 
            if(autoFilterView != null) {
                AutoFilterPopup afp = autoFilterView.findItemAt(x, y);
                if (afp != null && action == MotionEvent.ACTION_DOWN) {
                    mouseInt = 10;
                    afp.handleCell(x, y, null, null);//处理事件
                }
            }
        }
        else
        {
            //处理从右向左排列时的触摸位置
            if(isRightToLeft())
            {
                // Mirrors x for right-to-left layouts before any hit test, so child components
                // always get left-to-right coordinates.
                x = getWidth()-x;
            }
            
            //如果正在操作某个组件
            if(mouseInt>=0)
            {        
                switch(mouseInt)
                {
                //操作controller
                case 1:
                    if(controller!=null)
                    {
                        return controller.dispatchTouch(e, x, y);
                    }
                    break;
                //操作columnHeaderHandler
                case 2:
                    if(columnHeaderHandler!=null)
                    {
                        return columnHeaderHandler.onTouch(e, x, y);
                    }
                    break;
                //操作backLayer
                case 3:
                    if(backLayer!=null)
                    {
                        return backLayer.onTouchEvent(e, x, y);
                    }
                    break;
                //操作selectBorder
                case 4:
                    if(selectBorder!=null)
                    {
                        return selectBorder.onTouch(e, x, y);
                    }
                    break;
                case 8:
                    return false;
                default:
                    return false;
                }
            }
            else
            {
                //如果当前点击位置在controller内
                if(controller!=null&&
                        controller.hitTest(x, y))
                {
                    //记录当前操作的组件
                    if(action==MotionEvent.ACTION_DOWN)
                    {
                        mouseInt = 1;
                    }
                    return controller.dispatchTouch(e, x, y);
                }
                //如果当前点击位置在columnHeaderHandler内
                if(columnHeaderHandler!=null&&
                        columnHeaderHandler.isInside(x, y))
                {
                    //记录当前操作的组件
                    if(action==MotionEvent.ACTION_DOWN)
                    {
                        mouseInt = 2;
                    }
                    return columnHeaderHandler.onTouch(e, x, y);
                }
                //如果当前点击位置在backLayer内
                if(backLayer!=null&&
                        backLayer.isPointInHeader(x, y))
                {
                    //记录当前操作的组件
                    if(action==MotionEvent.ACTION_DOWN)
                    {
                        mouseInt = 3;
                    }
                    return backLayer.onTouchEvent(e, x, y);
                }
                // Selection handles and filter popups react only while the paint flag is 0.
                if(EIODataTransfer.getPaintFlag() == 0)
                {
                    if(selectBorder!=null&&
                            selectBorder.updateHandleType(x, y))
                    {
                        if(action==MotionEvent.ACTION_DOWN)
                        {
                            mouseInt = 4;
                        }
                        //交给selectBorder处理该操作
                        return selectBorder.onTouch(e, x, y);
                    }
                    //如果筛选框不为空
                    if(autoFilterView!=null)
                    {
                        //查找触摸位置上的筛选框
                        AutoFilterPopup afp = autoFilterView.findItemAt(x, y);
                        //如果afp不为空并且是按下事件
                        if (afp != null && action == MotionEvent.ACTION_DOWN) {
                            mouseInt = 10;
                            afp.handleCell(x, y, null, null);//处理事件
                            return rs;
                        }
                    }
                }
            }
            rs = false;
        }
        
        return rs;
        
    }
    
    /**
     * Regions 0 and 2 share one start column, and so do regions 1 and 3. Both members of a pair
     * are always updated together. Returns true only when the start column actually changed.
     */
    private boolean isInViewport(SheetViewModel vm, int region, int x, int col) {
        int splitMode = vm.getSplitFreezeType();
        boolean result = false;
        if ((region == 0 || region == 2) && (splitMode == 4 ||
                splitMode == 0 ||
                (splitMode & 3) != 0) &&
                vm.getStartColumn(region) != col) {
            // Clears these cache slots so they are recomputed for the new start column.
            cachedSizes[21] = cachedSizes[18] = cachedSizes[24] = -1;
            vm.setStartX(2, x);
            vm.setStartColumn(2, col);
            vm.setStartX(0, x);
            vm.setStartColumn(0, col);
            result = true;
            workBook.getParent().updateView(true);
        } else if ((region == 1 || region == 3) && vm.getStartColumn(region) != col) {
            cachedSizes[30] = cachedSizes[27] = cachedSizes[33] = -1;
            vm.setStartX(3, x);
            vm.setStartColumn(3, col);
            vm.setStartX(1, x);
            vm.setStartColumn(1, col);
            result = true;
            workBook.getParent().updateView(true);
        }
        return result;
    }

    private int scrollIntoView(int region, int dx, int dy) {
        // The global visible rectangle is captured once, on first use, and then reused.
        if (visibleRect == null) {
            visibleRect = new Rect(getLeft(), getTop(), getRight(), getBottom());
            getGlobalVisibleRect(visibleRect);
        }
        int result;
        // Returns 0 when there is no movement, when the view is hidden, or when no part of it is
        // on screen.
        if (dx == 0 && dy == 0) {
            result = 0;
        } else if (!isShown()) {
            result = 0;
        } else {
            // flags for a horizontal (24) and a vertical (6) scroll
            result = (dx != 0 ? 24 : 0) | (dy != 0 ? 6 : 0);
            int viewX = getViewX();
            int viewY = getViewY();
            int viewWidth = getViewWidth();
            int viewHeight = getViewHeight();
            // visible part of the view, or null when nothing of it is visible
            int[] visible = intersect(0, 0, visibleRect.width(), visibleRect.height(),
                    viewX, viewY, viewWidth, viewHeight);
            if (visible == null) {
                result = 0;
            } else {
                if (isCellEditorActive()) {
                    final int visibleX = visible[0];
                    final int visibleY = visible[1];
                    final int visibleW = visible[2];
                    final int visibleH = visible[3];
                    // Editor layout is posted to the UI thread, since View.layout must run there.
                    MainApp.getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            SheetView.this.layoutEditorView(visibleX, visibleY, visibleW, visibleH);
                        }
                    });
                } else if (editMode != 0) {
                    cellEditor.isEditing();
                    refresh();
                    return result;
                }
                if (cellEditor.isEditing()) {
                    refresh();
                } else {
                    int visibleWidth = visible[2];
                    int visibleHeight = visible[3];
                    int regionX = getRegionStartX(region);
                    int regionY = getRegionStartY(region);
                    int regionWidth = getColumnLeft(region, false) - regionX;
                    int regionHeight = getRowY(region, false) - regionY;
                    if (region == 0) {
                        regionY = viewY;
                        regionX = viewX;
                    } else if (region == 1) {
                        // The origins of regions 1 to 3 start past the split line plus the gap
                        // when a split bit is set.
                        int gap = (getSplitFreezeType() & 3) != 0 ? SPLIT_DIST : 0;
                        regionX = getSplitX() + gap;
                        regionY = viewY;
                    } else if (region == 2) {
                        int gap = (getSplitFreezeType() & 3) != 0 ? SPLIT_DIST : 0;
                        regionY = getSplitY() + gap;
                        regionX = viewX;
                    } else if (region == 3) {
                        int gap = (getSplitFreezeType() & 3) != 0 ? SPLIT_DIST : 0;
                        regionX = getSplitX() + gap;
                        regionY = getSplitY() + gap;
                    }
                    int[] clip = intersect(regionX <= 0 ? viewX : regionX, regionY <= 0 ? viewY : regionY,
                            regionWidth, regionHeight, visible[0], visible[1], visible[2], visible[3]);
                    if (clip == null) {
                        refresh();
                    } else {
                        // On an axis that does not move, the clip is widened to the full visible
                        // extent.
                        if (dx == 0) {
                            clip[2] = viewX + visibleWidth;
                        }
                        if (dy == 0) {
                            clip[3] = viewY + visibleHeight;
                        }
                        if (!computeEditorBounds(region, dx, dy, scrollPoint, lastPoint, scrollSize, scrollRect,
                                clip[2], clip[3])) {
                            refresh();
                            // When the region cannot be scrolled in place, it is fully repainted.
                            // The flags are kept only for a move of at least half the clipped
                            // size. For example, with a clip height of 400, a dy of 250 keeps the
                            // flags and a dy of 100 gives 0.
                            result = dx == 0 && Math.abs(dy) >= clip[3] / 2
                                    || dy == 0 && Math.abs(dx) >= clip[2] / 2 ? result : 0;
                        }
                    }
                }
            }
        }
        return result;
    }

    // Moves the editor view to the active cell, or out of sight when the cell is not in its region.
    private void layoutEditorView(int x, int y, int width, int height) {
        // Acts only when the selection state refers to this sheet, by both index and ID, and its
        // editor is still open (the move is posted: Enter may have closed it since).
        if (SheetSelectionState.getViewId() == sheetIndex && SheetSelectionState.getSheetId() == sheet.getID()
                && SheetSelectionState.getEditorView() != null) {
            View view = SheetSelectionState.getEditorView();
            int activeRow = getActiveRow();
            int activeColumn = getActiveColumn();
            int regionId = getActiveRegionViewID();
            BasicRange merged = CellLayout.getMergeAt(sheet, activeRow, activeColumn);
            // For a merged cell, the region is chosen from the merge's top-left cell.
            if (merged != null) {
                regionId = CellLayout.getSplitRegion(this, true, merged.getStartColumn(), merged.getStartRow());
            }
            int startRow = viewModel.getStartRow(regionId);
            int startColumn = viewModel.getStartColumn(regionId);
            int lastRow = getCachedSize(regionId);
            int lastColumn = getCachedOffset(regionId);
            BasicRange activeRange = CellLayout.getMergeAt(sheet, activeRow, activeColumn);
            if (activeRange != null) {
                activeRow = activeRange.getStartRow();
                activeColumn = activeRange.getStartColumn();
            }
            if (activeRow >= startRow && activeRow <= lastRow
                    && activeColumn >= startColumn && activeColumn <= lastColumn) {
                int left = getColumnX(regionId, activeX, true);
                if (isRightToLeft()) {
                    left = getWidth() - left - view.getWidth();
                }
                int top = findRowIndex(regionId, activeY, true);
                view.layout(left, top, view.getWidth() + left, view.getHeight() + top);
            } else {
                // Parks the editor one width to the left of the view and below the visible area by
                // twice its height. In right-to-left layouts it goes past the right edge instead.
                int left = -view.getWidth();
                if (isRightToLeft()) {
                    left = getWidth() - left * 2;
                }
                int top = height * 2 + y;
                view.layout(left, top, view.getWidth() + left, view.getHeight() + top);
            }
            // The editor is refreshed only if it overlaps the visible area, minus the row and
            // column headers.
            if (view instanceof WpEditView && BasicSup.intersects(x, y, width - getRowHeaderWidth(),
                    height - getColumnHeaderHeight(), view.getLeft(), view.getTop(), view.getWidth(), view.getHeight())) {
                editSelectedShape();
            }
        }
    }

    /**
     * Scrolls through scrollContentBy rather than the region model, and always returns 0. Negative
     * cached sizes mean the layout is not ready, and nothing happens.
     */
    private int scrollToCell2(int region, int row, int col) {
        RegionViewModel regionViewModel = viewModel.getRegionViewModel(region);
        int lastColumn = getCachedOffset(region);
        int lastRow = getCachedSize(region);
        if (lastRow >= 0 && lastColumn >= 0) {
            int startColumn = regionViewModel.getStartColumn();
            int startRow = regionViewModel.getStartRow();
            int startX = regionViewModel.getStartX();
            int startY = regionViewModel.getStartY();
            int regionWidth = getColumnLeft(region, false) - startX;
            int regionHeight = getRowY(region, false) - startY;
            // A row at or above the start row scrolls up so that the row becomes the first one
            // shown.
            if (row <= startRow && startRow >= 0) {
                scrollContentBy(0, findRowIndex(region, row, false) - startY - getRowHeight(row));
            } else if (row >= lastRow) {
                Rectangle rect;
                if (!SheetSelectionState.isInSelection()) {
                    rect = getCellRect(region, row, 1, false);
                } else {
                    rect = getCellRect(region, row, 1, false);
                }
                int pixelsHidden;
                if (rect.height > regionHeight) {
                    pixelsHidden = rect.y - startY;
                } else {
                    pixelsHidden = rect.height + rect.y - startY - regionHeight;
                }
                int screenY = startY;
                for (; pixelsHidden > 0 && startRow < 65535; startRow++) {
                    int rowHeight = getRowHeight(startRow);
                    pixelsHidden -= rowHeight;
                    screenY += rowHeight;
                }
                scrollContentBy(0, screenY - startY);
            }
            if (col <= startColumn && startColumn >= 0) {
                scrollContentBy(getColumnX(region, col, false) - startX - getColumnPixelWidth(col), 0);
            } else if (col >= lastColumn) {
                Rectangle rect;
                if (!SheetSelectionState.isInSelection()) {
                    rect = getCellRect(region, 1, col, false);
                } else {
                    // While a selection is active, the next column, capped at 255, is measured so
                    // it comes into view too.
                    rect = getCellRect(region, 1, col < 255 ? col + 1 : col, false);
                }
                int pixelsHidden;
                if (rect.width > regionWidth) {
                    pixelsHidden = rect.x - startX;
                } else {
                    pixelsHidden = rect.width + rect.x - startX - regionWidth;
                }
                int screenX = startX;
                for (; pixelsHidden > 0 && startColumn < 255; startColumn++) {
                    int colWidth = getColumnPixelWidth(startColumn);
                    pixelsHidden -= colWidth;
                    screenX += colWidth;
                }
                scrollContentBy(screenX - startX, 0);
            }
        }
        return 0;
    }
    
    /**
     * Here y and x are a row and a column. In regions 2 and 3 a row above the split returns 0 when
     * the frozen pane already shows it; otherwise the row is pinned to the split. Columns work the
     * same way for regions 1 and 3.
     */
    private int findRegionAt(int view, int type, int y, int x) {
        int result = 0;
        int splitPane = viewModel.getSplitY();
        int splitColumn = viewModel.getSplitX();
        int maxRows = 65535;
        int maxColumns = 255;
        if ((view == 2 || view == 3) && y < splitPane) {
            int view0 = view - 2;
            RegionViewModel vm0 = viewModel.getRegionViewModel(view0);
            if (y >= vm0.getStartRow() && x >= vm0.getStartColumn() &&
                    x <= getFullyVisibleColumn(view0)) {
                return 0;
            } else {
                y = splitPane;
            }
        }
        if ((view == 1 || view == 3) && x < splitColumn) {
            int view0 = view - 1;
            RegionViewModel vm0 = viewModel.getRegionViewModel(view0);
            if (x >= vm0.getStartColumn() && y >= vm0.getStartRow() &&
                    y <= getFullyVisibleRow(view0)) {
                return 0;
            } else {
                x = splitColumn;
            }
        }
        // Clamps to the grid: rows 0..65535, columns 0..255.
        int row = y < 0 ? 0 : y;
        int col = x < 0 ? 0 : x;
        if (row > maxRows) {
            row = maxRows;
        }
        if (col > maxColumns) {
            col = maxColumns;
        }
        // Type 4 and type 8 select dedicated scroll computations. Any other type uses the split
        // range computation.
        if (type == 4) {
            result = computeSplitScroll(viewModel, row, col);
        } else if (type == 8) {
            result = computeScrollOffset(viewModel, row, col);
        } else {
            result = computeSplitScrollRange(viewModel, row, col, splitPane, splitColumn);
        }
        return result;
    }
    
    private int findCellRegion(int region, int row, int col) {
        return scrollToCell2(region, row, col);
    }

    // 结束单元格编辑
    private boolean stopEditing(boolean validate) {
        boolean result = false;
        // Validation runs only outside a selection. If it fails, false is returned and editing
        // stays open.
        if (! SheetSelectionState.isInSelection()) {
            if (validate) {
                if (! finishEditing(new Object[0]) ||
                        editMode == 0 && ! sheetsController.finishEditing()) {
                    return result;
                }
            }
            CellValidator.setValidationEnabled(false);
        }
        // Ends the edit before cancelling it, and the attached chart is told too. Every path that
        // gets past validation returns true.
        cellEditor.stopEdit();
        cellEditor.cancelEdit();
        if (chartHost != null && chartHost.getApplicatinChart() != null) {
            chartHost.getApplicatinChart().stopEdit(cellEditor);
        }
        
        refresh();
        return true;
    }

    private void refreshView(boolean row) {
        Vector<BasicRange> vec = sheet.getMergeVector();
        if(vec != null){
	        int size = vec.size();
	        if (size > 0) {
	            Object[] o = null;
	            // Iterates over an array copy of the vector, so the loop works on a fixed
	            // snapshot.
	            o = vec.toArray();
	            for (int i = 0; i < size; i++) {
	                BasicRange r = (BasicRange)o[i];
	                int rowBegin = r.getStartRow();
	                int rowEnd = r.getEndRow();
	                int cloumnBegin = r.getStartColumn();
	                int cloumnEnd = r.getEndColumn();
	                if (row) {
	                    // Trims hidden rows from both ends of each merged range. For example, rows
	                    // 3..6 with rows 3 and 6 hidden give the unhidden range 4..5.
	                    while (sheet.isRowHide(rowBegin) && rowBegin <= rowEnd) {
	                        rowBegin++;
	                    }
	                    if (rowBegin > rowEnd) {
	                        rowBegin = -1;
	                    }   
	                    while (sheet.isRowHide(rowEnd) && rowBegin <= rowEnd) {
	                        rowEnd--;
	                    }
	                    if (rowBegin > rowEnd) {
	                        rowEnd = -1;
	                    }
	                } else {
	                    // The same trimming, applied to columns.
	                    while (sheet.isColumnHide(cloumnBegin) && cloumnBegin <= cloumnEnd) {
	                        cloumnBegin++;
	                    }
	                    if (cloumnBegin > cloumnEnd) {
	                        cloumnBegin = -1;
	                    }
	                    while (sheet.isColumnHide(cloumnEnd) && cloumnBegin <= cloumnEnd) {
	                        cloumnEnd--;
	                    }
	                    if (cloumnBegin > cloumnEnd) {
	                        cloumnEnd = -1;
	                    }
	                }
	                r.setUnhideRange(rowBegin, cloumnBegin, rowEnd, cloumnEnd);
	            }
	        }
        }
    }
    
    /**
     * 刷新拆分区域
     */
    private void refreshSplit(boolean layout) {
        int rowTop = 0;
        resetLayoutCache(false, 0, 1);
        int compLeft = getSplitX();
        int compTop = getSplitY();
        int mode = viewModel.getSplitFreezeType();
        // Modes 3 and 2 add the gap horizontally, and modes 3 and 1 add it vertically.
        if(mode== 3|| mode==2)
        {
            compLeft+= SPLIT_DIST;
        }
        if(mode== 3 || mode==1)
        {
            compTop+= SPLIT_DIST;
        }
        // A zero split position gives column or row 0 without a lookup.
        int columnLeft = compLeft == 0 ? 0 : columnAt(0, compLeft, true);
        rowTop = compTop != 0 ? rowAt(0, compTop, true) : rowTop;
        //记录SplitFreezeType、RightX、TopY、TopRow、LeftColumn
        updateRegions(viewModel, compTop, compLeft, rowTop, columnLeft, layout);
    }


    /**
     * Posts message 12345 to the worker only while the app exists and is not disposing and a
     * worker is set; switching sheets removes both this task and any pending 12345 messages.
     */
    private Runnable refreshTask =
            new Runnable() {

                @Override
                public void run() {
                    MainApp context = MainApp.getInstance();
                    if (context != null && !context.willDispose()) {
                        ThreadWorker tw = SheetView.this.worker;
                        if(tw != null)
                            tw.getHandler().obtainMessage(12345, true).sendToTarget();
                    }
                }
            };

    private AffineTransform transform;

    private int region0EndX;

    private int region0EndY;

    private int region1EndX;

    private int region1EndY;

    private int region2EndX;

    private int region2EndY;

    private int region3EndX;

    private int region3EndY;





    private Rect frozenCornerBitmapRect = new Rect();

    private Rect frozenRowBitmapRect = new Rect();

    private Rect frozenColumnBitmapRect = new Rect();

    private Rect pane4BitmapRect = new Rect();

    private RowHeaderView mRowHeaderView;

    private ColumnHeaderHandler mColumnHeaderView;

    private SheetTabBar sheetsView;



    private SplitBar footerModelListener;

    private int region0X;

    private int region0Y;

    private int region1X;

    private int region1Y;

    private int region2X;

    private int region2Y;

    private int region3X;

    private int region3Y;

    private int region0Width;

    private int region0Height;

    private int region1Width;

    private int region1Height;

    private int region2Width;

    private int region2Height;

    private int region3Width;

    private int region3Height;

    private long lastTapTime;







    private ObjectEditor activeMediator;


    private int stateFlags;





    private ThreadWorker worker;

    private float dragScale = 0f;


    private SheetCommentMediator mediator;

    private CompoundUndoManager textEditor;





    /**
     * Recomputes each visible pane's tiles. Positions go in as absolute (region offset plus view
     * origin) and come back with the origin subtracted, so the stored fields stay relative to the
     * view; a null result keeps the previous values.
     */
    private void updateRegions(boolean isPrint) {
        int viewX = viewModel.getViewX();
        int viewY = viewModel.getViewY();
        int splitX = getSplitX();
        int splitY = getSplitY();
        int scrollOffsetX = viewModel.getOffsetX();
        int scrollOffsetY = viewModel.getOffsetY();
        RegionViewModel[] vms = viewModel.getRegionViewModel();
        int[] pos;
        if (cornerVisible) {
            // A pane stays at 0 on an axis when a second pane exists along that axis; otherwise it
            // follows the scroll offset.
            int startX = hasPane2 ? 0 : scrollOffsetX;
            int startY = columnVisible ? 0 : scrollOffsetY;
            pos =
                    computeTiledRects(
                            frozenCornerRect,
                            frozenCornerBitmapRect,
                            vms[0],
                            region0X + viewX,
                            region0Y + viewY,
                            region0Width,
                            region0Height,
                            startX,
                            startY,
                            viewX,
                            viewY,
                            isPrint);
            // The array holds x, y, width, height, end x and end y, in that order.
            if (pos != null) {
                region0X = pos[0] - viewX;
                region0Y = pos[1] - viewY;
                region0Width = pos[2];
                region0Height = pos[3];
                region0EndX = pos[4] - viewX;
                region0EndY = pos[5] - viewY;
            }
        }
        if (hasPane2) {
            int startY = columnVisible ? 0 : scrollOffsetY;
            pos =
                    computeTiledRects(
                            frozenRowRect,
                            frozenRowBitmapRect,
                            vms[1],
                            region1X + viewX,
                            region1Y + viewY,
                            region1Width,
                            region1Height,
                            scrollOffsetX,
                            startY,
                            splitX,
                            viewY,
                            isPrint);
            if (pos != null) {
                region1X = pos[0] - viewX;
                region1Y = pos[1] - viewY;
                region1Width = pos[2];
                region1Height = pos[3];
                region1EndX = pos[4] - viewX;
                region1EndY = pos[5] - viewY;
            }
        }
        if (columnVisible) {
            int startX = hasPane2 ? 0 : scrollOffsetX;
            pos =
                    computeTiledRects(
                            frozenColumnRect,
                            frozenColumnBitmapRect,
                            vms[2],
                            region2X + viewX,
                            region2Y + viewY,
                            region2Width,
                            region2Height,
                            startX,
                            scrollOffsetY,
                            viewX,
                            splitY,
                            isPrint);
            if (pos != null) {
                region2X = pos[0] - viewX;
                region2Y = pos[1] - viewY;
                region2Width = pos[2];
                region2Height = pos[3];
                region2EndX = pos[4] - viewX;
                region2EndY = pos[5] - viewY;
            }
        }
        if (hasPane4) {
            pos =
                    computeTiledRects(
                            pane4ClipRect,
                            pane4BitmapRect,
                            vms[3],
                            region3X + viewX,
                            region3Y + viewY,
                            region3Width,
                            region3Height,
                            scrollOffsetX,
                            scrollOffsetY,
                            splitX,
                            splitY,
                            isPrint);
            if (pos != null) {
                region3X = pos[0] - viewX;
                region3Y = pos[1] - viewY;
                region3Width = pos[2];
                region3Height = pos[3];
                region3EndX = pos[4] - viewX;
                region3EndY = pos[5] - viewY;
            }
        }
        lastTapTime = SystemClock.uptimeMillis();
        // The dirty flag ends up equal to isPrint, so it stays set only after a print pass.
        dirty = isPrint;
    }

    /**
     * Readies the back bitmap that updateRegions paints the panes into: the pane rects are taken
     * from the view model again, and each pane's tile (the rect computeTiledRects and
     * drawWrappedBitmap address inside the bitmap) is put at the pane's own place in the view, so
     * one view-sized bitmap holds the four tiles without overlap. The bitmap, its canvas and the
     * graphics drawRegion paints through are made anew only when the size changed. A tile is as
     * large as its pane (a margin around the pane for smoother scrolling is given nowhere).
     */
    private void prepareBuffers() {
        updateRegionRects();
        frozenCornerBitmapRect.set(frozenCornerRect);
        frozenRowBitmapRect.set(frozenRowRect);
        frozenColumnBitmapRect.set(frozenColumnRect);
        pane4BitmapRect.set(pane4ClipRect);
        // The bitmap covers the view and every pane rect, and is never empty (a view not laid out
        // yet has no size).
        int width = Math.max(1, Math.max(getWidth(), Math.max(Math.max(frozenCornerRect.right, frozenRowRect.right),
                Math.max(frozenColumnRect.right, pane4ClipRect.right))));
        int height = Math.max(1, Math.max(getHeight(), Math.max(Math.max(frozenCornerRect.bottom, frozenRowRect.bottom),
                Math.max(frozenColumnRect.bottom, pane4ClipRect.bottom))));
        if (backBitmap == null || backBitmap.isRecycled() || backBitmap.getWidth() != width
                || backBitmap.getHeight() != height) {
            if (backBitmap != null && !backBitmap.isRecycled()) {
                backBitmap.recycle();
            }
            if (decoratedGraphics != null) {
                decoratedGraphics.dispose();
            }
            backBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            backCanvas = new Canvas(backBitmap);
            decoratedGraphics = (DecoratedGraphics) DecoratedGraphics.create2(getContext(), backCanvas, new Paint());
        }
        canvas = backCanvas;
        font = decoratedGraphics;
        // the tiles are painted whole by the next forced pass (a new bitmap is blank, new panes
        // show other cells); the layout is valid from then on, until the next rebuild
        dirty = false;
        layoutValid = true;
    }

    /**
     * The panes changed (the model's pane events: 0x10 passes true, 0x20 - which also drops the
     * layout cache - false). The pane rectangles, the back bitmap and the tile offsets are laid
     * out anew at the next draw: dispatchDraw rebuilds them (prepareBuffers, updateRegions,
     * saveBufferState) while layoutValid is false. Both kinds of change take the same rebuild.
     */
    private void updateFrozenRegions(boolean frozenChange) {
        layoutValid = false;
    }

    /**
     * Takes the positions updateRegions just computed over to the fields the pane drawing reads:
     * per pane the view position in the sheet (the scroll), where its tile starts, and the tile's
     * wrap seam inside the back bitmap (region fields in updateRegions' order: tile x/y, seam x/y,
     * view x/y). The worker's refresh takes them too; only a rebuild (prepareBuffers) makes the
     * layout valid.
     */
    private void saveBufferState() {
        cornerScrollX = region0EndX;
        cornerScrollY = region0EndY;
        cornerViewOffsetX = region0X;
        cornerViewOffsetY = region0Y;
        cornerBitmapOffsetX = region0Width;
        cornerBitmapOffsetY = region0Height;
        pane2ScrollX = region1EndX;
        pane2ScrollY = region1EndY;
        pane2LeftOffset = region1X;
        pane2TopOffset = region1Y;
        pane2SourceX = region1Width;
        pane2SourceY = region1Height;
        columnScrollX = region2EndX;
        columnScrollY = region2EndY;
        columnViewOffsetX = region2X;
        columnViewOffsetY = region2Y;
        columnBitmapOffsetX = region2Width;
        columnBitmapOffsetY = region2Height;
        pane4ScrollX = region3EndX;
        pane4ScrollY = region3EndY;
        pane4LeftOffset = region3X;
        pane4TopOffset = region3Y;
        pane4SourceX = region3Width;
        pane4SourceY = region3Height;
    }

    /**
     * A true result refuses the edit and false lets it go ahead; every refusal except the picture
     * case also sets CellLayout.enabled to false.
     */
    private boolean checkCellEditable(final int row, final int col) {
        Object value = sheet.getCellValue(row, col);
        if (sheet.isProtected() && sheet.getViewAttribute(row, col).isLocked) {
            // On a locked cell of a protected sheet, a matching clear-password edit range lets the
            // edit through; without one the message is shown and the edit is refused.
            Vector allEditRanges = sheet.getProtectedEditRange(getActiveRow(), getActiveColumn(), false);
            if (allEditRanges != null) {
                int size = allEditRanges.size();
                if (size > 0) {
                    for (int i = 0; i < size; i++) {
                        if (sheet.isClearPasswordEditRange((Name) allEditRanges.get(i))) {
                            return false;
                        }
                    }
                }
            }
            ErrorDialog.showMessage("w11392");
            CellLayout.enabled = false;
            return true;
        } else if (value instanceof Picture) {
            // Here the dialog choice decides: choice 0 allows the edit and any other choice
            // refuses it.
            int selected = ErrorDialog.showMessage("w20121");
            return selected != 0;
        } else if (MultiCalculationSupport.getMultiCalculationType(workBook, row, col)
                == MultiCalculationSupport.TABLE_TYPE) {
            ErrorDialog.showMessage("w10013");
            CellLayout.enabled = false;
            return true;
        } else if (!PivotSupport.canTypeIn(workBook, row, col)) {
            CellLayout.enabled = false;
            return true;
        }
        return false;
    }

    /**
     * Over either split bar the result is always true; under a split or freeze a point must fall
     * inside one of the four regions.
     */
    private boolean isInFrozenArea(int x, int y) {
        boolean result = false;
        if (sheet != null) {
            boolean b1 = cellEditor2 != null && cellEditor2.contains(x, y);
            boolean b2 = footerModelListener != null && footerModelListener.contains(x, y);
            if (b1 || b2) {
                result = true;
            } else {
                if ((sheet.getSplitFreezeType() & 3) != 0) {
                    result = getRegionIndex(x, y) >= 0;
                } else {
                    result = true;
                    int sx = getSheetViewEndX();
                    int sy = getSheetViewEndY();
                    Rectangle rct = mRowHeaderView.getBounds();
                    // Points over the row header extend the bottom edge by its padding, and points
                    // over the column header extend the right edge by its resize tolerance, so
                    // hits just past the last row or column still count.
                    if (x > rct.x && x < rct.x + rct.width) {
                        sy += mRowHeaderView.getPadding();
                    }
                    rct = mColumnHeaderView.getHeaderBounds();
                    if (y > rct.y && y < rct.y + rct.height) {
                        sx += mColumnHeaderView.getResizeTolerance();
                    }

                    int width = getWidth();
                    int height = getHeight();
                    int ftY = height - getBottomBarHeight(sheetIndex);
                    int fmX = width - getExtraSpace(sheetIndex);
                    // Outside the sheet area a point still counts when it lies in the bottom strip
                    // left of fmX or in the right strip above ftY.
                    if (x < 0 || x >= sx || y < 0 || y >= sy) {
                        if ((x < 0 || x >= fmX || y < ftY || y >= height)
                                && (x < fmX || x >= width || y < 0 || y >= ftY)) {
                            result = false;
                        }
                    }
                }
            }
        }
        return result;
    }

    /**
     * Returns the first region from 0 to 3 that holds the point, or -1. Bounds are strict, so a
     * point exactly on an edge falls through to a later region or to -1.
     */
    private int getRegionIndex(int x, int y) {
        int gap1 = 0;
        int cx = sheet.getViewX(sheetIndex);
        int cy = sheet.getViewY(sheetIndex);
        RegionViewModel[] regions = sheet.getSheetViewModel(sheetIndex).getRegionViewModel();
        if (regions[0] != null) {
            int visibleEndX = getScrollOffset(0, 0);
            int visibleEndY = getScrollOffset(1, 0);
            if (x > 0 && x < visibleEndX + cx && y > 0 && y < cy + visibleEndY) {
                return 0;
            }
        }
        if ((sheet.getSplitFreezeType(sheetIndex) & 3) != 0) {
            // Under a split or freeze, regions 1 and 3 start 5 pixels past the split line.
            gap1 = 5;
        }
        int regionLeft2 = getSplitX() + gap1;
        if (regions[1] != null) {
            int visibleEndX2 = getScrollOffset(0, 1);
            int visibleEndY2 = getScrollOffset(1, 1);
            if (x > regionLeft2
                    && x < regionLeft2 + visibleEndX2
                    && y > 0
                    && y < cy + visibleEndY2) {
                return 1;
            }
        }
        int regionTop2 = getSplitY() + gap1;
        if (regions[2] != null) {
            int visibleEndX3 = getScrollOffset(0, 2);
            int visibleEndY3 = getScrollOffset(1, 2);
            if (x > 0
                    && x < cx + visibleEndX3
                    && y > regionTop2
                    && y < regionTop2 + visibleEndY3) {
                return 2;
            }
        }
        if (regions[3] != null) {
            int visibleEndX4 = getScrollOffset(0, 3);
            int visibleEndY4 = getScrollOffset(1, 3);
            if (x > regionLeft2
                    && x < regionLeft2 + visibleEndX4
                    && y > regionTop2
                    && y < regionTop2 + visibleEndY4) {
                return 3;
            }
        }
        return -1;
    }

    private void setMediator(SheetCommentMediator mediator) {
        this.mediator = mediator;
        // The editor is looked up only once; both scales then follow the current zoom.
        if (cellEditor == null) {
            findEditor(mediator);
        }
        cellEditor.setHScale(getZoom());
        cellEditor.setWScale(getZoom());
    }

    private void setZoomInner(float zoomPercent) {
        float currentZoom = getZoom();
        int[] sheetIds = getSelectSheetsID();
        ObjectManager manager = sheet.getShapeModel();
        // The target includes the display scale, because it is compared with getZoom, while sheets
        // store the raw percent.
        float targetZoom = zoomPercent * DisplayScaleConfig.scale;

        //存在选择多个sheet页的情况下首先改变所有选择页的zoom
        if (sheetIds.length > 1) {
            // The reset flag is cleared while the selected sheets change and then restored to its
            // old value.
            boolean old = workBook.getResetFlag();
            workBook.resetFlag(false);
            Sheet sh;
            for (int index = sheetIds.length - 1; index >= 0; index--) {
                sh = workBook.getSheet(sheetIds[index]);
                // Zooms are compared in truncated hundredths, so 1.005 and 1.009 both count as 100
                // and that sheet is skipped.
                if ((int) (sh.getZoomPercent() * 100) != (int) (zoomPercent * 100)) {
                    sh.setZoomPercent(zoomPercent, sheetIndex, 164);
                }
            }
            workBook.resetFlag(old);
        } else {
            if (currentZoom == targetZoom) {
                setScaleTempMatrix(null);
                postInvalidate();
                return;
            }
            // The ratio of new to current zoom; for example 1.5 over a current 1.0 gives 1.5.
            this.dragScale = zoomPercent / currentZoom;
            sheet.setZoomPercent(zoomPercent, sheetIndex, 164);
        }
        // Shapes and the object helper are updated only when the effective zoom really changes,
        // for one sheet or many.
        if (currentZoom != targetZoom) {
            setShapeZoom(zoomPercent);
            manager.getHelper().onZoomChanged(currentZoom, zoomPercent, cellEditor);
        }
    }

    public boolean isReady() {
        return disposed;
    }

    public boolean hasViewFlag(int flag) {
        return (stateFlags & flag) != 0;
    }

    public void switchToSheet(final int index) {
        scrollController.stopFling();
        removeCallbacks(refreshTask);
        removeCallbacks(refreshTask2);
        Handler handler = worker.getHandler();
        handler.removeMessages(12345);
        // Goes through the worker's queue and then back to the UI thread, so the switch runs after
        // work already queued on the worker.
        handler.post(new Runnable() {
            @Override
            public void run() {
                SheetView.this.post(new Runnable() {
                    @Override
                    public void run() {
                        sheetsView.setActiveSheet(index);
                        sheetsView.setVisibleSheet(index);
                        YozoApplication.getInstance().performActionFromApplication(
                                358,
                                new Object[]{3, -1, null});
                    }
                });
            }
        });
    }

    /**
     * An active cell editor also counts as true; otherwise exactly one shape must be selected and
     * it must be in editing.
     */
    public boolean isSingleShapeSelected() {
        if (isCellEditorActive()) {
            return true;
        } else {
            ShapeObject shapeObject[] = getMediator().getSelectedObjects();
            if (shapeObject == null || shapeObject.length != 1) {
                return false;
            } else if (!shapeObject[0].isEditing()) {
                return false;
            } else {
                return true;
            }
        }
    }

    /**
     * Refreshes the zoom of whichever text editor is in use: the cell editor's, or that of the
     * single shape being edited.
     */
    public void editSelectedShape() {
        if (isCellEditorActive()) {
            ChangeSource editor = SheetSelectionState.getEditor();
            if (editor != null && (editor instanceof CellEditor)) {
                ((CellEditor) editor).getTextEditor().refreshZoom();
            }
        } else {
            ShapeObject shapeObject[] = getMediator().getSelectedObjects();
            if (shapeObject != null && shapeObject.length == 1 &&
                    shapeObject[0].isEditing()) {
                ShapeTextObject shapeText = (ShapeTextObject) shapeObject[0].getContent();
                if (shapeText != null) {
                    shapeText.getEditorView().refreshZoom();
                }
            }
        }
    }

    public void selectSheet(final int index) {
        scrollController.stopFling();
        removeCallbacks(refreshTask);
        removeCallbacks(refreshTask2);
        Handler handler = worker.getHandler();
        handler.removeMessages(12345);
        handler.post(new Runnable() {
            @Override
            public void run() {
                SheetView.this.post(new Runnable() {
                    @Override
                    public void run() {
                        // Same as switchToSheet except that the tab bar activates the sheet rather
                        // than only setting it active.
                        sheetsView.activateSheet(index, true, true);
                        sheetsView.setVisibleSheet(index);
                        YozoApplication.getInstance().performActionFromApplication(
                                358,
                                new Object[]{3, -1, null});
                    }
                });
            }
        });
    }

    public void refreshSheet() {
        AutoFilterController.toggleAutoFilter(sheet, (Vector) null);
        sheet.fireEvents(8388608L);
        invalidate();
    }

    public int getColumnX(int part, int col, boolean split) {
        int columnX = 0;
        if (col < 0) {
            return columnX;
        } else {
            // Column indexes are clamped to 256, and a negative column returns 0 without adding
            // any start.
            if (col > 256) {
                col = 256;
            }
            int start;
            // Split parts 1 and 3 begin at the split line, or at the view origin when there is no
            // split, plus the 5 pixel gap under a split or freeze; other parts begin at the view
            // origin.
            if (split) {
                if (part == 1 || part == 3) {
                    start = getSplitX();
                    if (start == 0) {
                        start = getViewX();
                    }
                    if ((this.viewModel.getSplitFreezeType() & 3) != 0) {
                        start += 5;
                    }
                } else {
                    start = getViewX();
                }
            } else {
                start = getRegionStartX(part);
            }
            int startColumn = getRegionStartColumn(part);
            // Even parts keep their cached column and its offset in slots 24 and 25, odd parts in
            // slots 33 and 34; the offset is measured from the region start, so start is added
            // only on return.
            int cacheBaseIndex = (part & 1) == 0 ? 24 : 33;
            int offset = cachedSizes[cacheBaseIndex];
            int startCachedColumn = startColumn;
            // Continue from the cached column when it is nearer to the requested one than the region start.
            if (offset >= startColumn && (col << 1) >= (startColumn + offset)) {
                startCachedColumn = offset;
                columnX = cachedSizes[cacheBaseIndex + 1];
            }
            int endCachedColumn;
            if (col > startCachedColumn) {
                endCachedColumn = col;
                for (int cachedColumn = startCachedColumn; cachedColumn < endCachedColumn; cachedColumn++) {
                    columnX = getColumnPixelWidth(cachedColumn) + columnX;
                }
            } else if (col < startCachedColumn) {
                for (endCachedColumn = startCachedColumn - 1; endCachedColumn >= col; endCachedColumn--) {
                    columnX -= getColumnPixelWidth(endCachedColumn);
                }
            }
            // The cache only moves when the column lies past the region start and differs from
            // where the walk began, so the region start itself is never stored as a cached entry.
            if (col > startColumn && col != startCachedColumn) {
                cachedSizes[cacheBaseIndex] = col;
                cachedSizes[cacheBaseIndex + 1] = columnX;
            }
            return columnX + start;
        }
    }

    /**
     * Regions 0 and 1 share cache slots 3 to 5, regions 2 and 3 share slots 12 to 14; a negative
     * first slot means nothing is cached yet.
     */
    public int getRowY(int region, boolean includeInvisible) {
        int row;
        int cacheBaseIndex = region >= 2 ? 12 : 3;
        if (cachedSizes[cacheBaseIndex] >= 0) {
            row = cachedSizes[cacheBaseIndex + (includeInvisible ? 1 : 2)];
        } else {
            int visibleEndX = getSplitY();
            int offsetX = viewModel.getViewY();
            int visibleEndX2 = viewModel.getViewHeight();
            // The split line is clamped to the bottom of the view.
            if (visibleEndX >= offsetX + visibleEndX2) {
                visibleEndX = offsetX + visibleEndX2;
            }
            if (region >= 2) {
                int freezeGap = 0;
                if ((viewModel.getSplitFreezeType() & 3) != 0) {
                    freezeGap = 5;
                }
                visibleEndX += freezeGap;
                // With view Y 0, height 800, a split at 300 under a freeze and region start 0, the
                // lower regions get 800 - 305 = 495 and the upper ones get 300.
                row = (visibleEndX2 + (getRegionStartY(region) + offsetX)) - visibleEndX;
            } else {
                row = (visibleEndX == 0 ? visibleEndX2 : visibleEndX - offsetX) + getRegionStartY(region);
            }
            cachedSizes[cacheBaseIndex + 2] = row;
            // Cache the last row in the region; the position only counts when that row ends inside it.
            int rowPosition = rowAt(region | 0x0010 | 0x0020, row - 1, false);
            cachedSizes[cacheBaseIndex] = rowPosition & 65535;
            if ((rowPosition & 0x40000000) == 0) {
                cachedSizes[cacheBaseIndex + 1] = row;
            }
            // When the last row runs past the region edge, the second slot is not rewritten this
            // time, so it keeps the value it held before.
            if (includeInvisible) {
                return cachedSizes[cacheBaseIndex + 1];
            }
        }
        return row;
    }

    /**
     * Returns -1 when a corner maps to no cell, the rect is empty, the bitmap is missing or
     * recycled or does not match the rect size, or any exception is thrown; otherwise 0.
     */
    public int drawRectToBitmap(Bitmap bitmap, Rect rect) {
        int toRow1;
        int toColumn1;
        int fromRow1;
        int fromColumn1;
        int scrH = 0;
        int scrW = 0;
        try {
            fromRow1 = getRowAtY(rect.top);
            fromColumn1 = getColumnAtX(rect.left);
            toRow1 = getRowAtY(rect.bottom);
            toColumn1 = getColumnAtX(rect.right);
            if (fromRow1 < 0 || fromColumn1 < 0 || toRow1 < 0 || toColumn1 < 0 || rect.right <= rect
                    .left || rect.bottom <= rect.top) {
                return -1;
            }
            if (bitmap != null && !bitmap.isRecycled() && bitmap.getWidth() == rect.width() &&
                    bitmap.getHeight() == rect.height()) {
                LinkRangeValue lrv =
                        new LinkRangeValue(getActiveSheet().getID(), fromRow1, fromColumn1, toRow1, toColumn1);
                lrv.setHasHeader(false);
                lrv.setBookName(getModel().getBookName());
                lrv.setDisplay(true);
                lrv.setHasGrid(true);
                Canvas canvas = new Canvas(bitmap);
                DecoratedGraphics graphics =
                        (DecoratedGraphics) DecoratedGraphics.create2(getContext(), canvas, new Paint());
                if (graphics != null) {
                    int wi = 0;
                    int he = 0;
                    if (fromColumn1 > 0) {
                        wi = getRowsHeight(0, fromColumn1 - 1);
                    }
                    int x0 = rect.left - wi;
                    if (fromRow1 > 0) {
                        he = getRowHeightSum(0, fromRow1 - 1);
                    }
                    int y0 = rect.top - he;
                    int x2 = x0 + rect.width();
                    int y2 = y0 + rect.height();
                    // Two passes: the cell range is drawn first, then the active view on top. Each
                    // pass saves and restores state, so the second starts from the untranslated
                    // canvas.
                    graphics.saveState();
                    // Translating by the rect origin puts its top-left corner at the bitmap's
                    // origin.
                    graphics.translate(-x0, -y0);
                    graphics.clipRect(x0, y0, x2, y2);
                    graphics.setColor(Theme.inverseTextColor);
                    graphics.fillRect(scrW, scrH, x2, y2);
                    LinkRangeDrawer.drawLinkRange(getModel(), graphics, scrW, scrH, x2, y2, lrv, true,
                            getZoom(), getZoom(), 0);
                    graphics.restoreState();
                    graphics.saveState();
                    graphics.translate(-rect.left, -rect.top);
                    graphics.clipRect(rect.left, rect.top, rect.right, rect.bottom);
                    activeMediator = MainApp.getActiveMediator();
                    chartHost2 = activeMediator.getView();
                    ((EditView) chartHost2).onDraw(canvas);
                    graphics.restoreState();
                    graphics.dispose();
                }
                return 0;
            } else {
                return -1;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
    }

    public Rectangle getCellRect(int part, int row, int col, boolean split) {
        return getCellRectInto(new Rectangle(0, 0, 0, 0), part, row, col, split);
    }

    /**
     * Rows 0 to 65535 and columns 0 to 255 are filled in; outside that range cellRect comes back
     * unchanged, which leaves getCellRect with an all-zero rectangle.
     */
    public Rectangle getCellRectInto(Rectangle cellRect, int part, int row, int col, boolean split) {
        if (row >= 0 && col >= 0 && row <= 65535 && col <= 255) {
            cellRect.height = getRowHeight(row);
            cellRect.width = getColumnPixelWidth(col);
            cellRect.x = getColumnX(part, col, split);
            cellRect.y = findRowIndex(part, row, split);
        }
        return cellRect;
    }

    private int cornerScrollX, cornerScrollY, pane2ScrollX, pane2ScrollY, columnScrollX, columnScrollY, pane4ScrollX, pane4ScrollY;
    /**
     * 上一个sheetid
     */
    /**
     * 标志位
     */
    private int[] hiddenIndexCache;
    private int cachedRowStart;
    private int cachedColumnStart;
    private Bitmap backBitmap;
    private int cornerBitmapOffsetX, cornerBitmapOffsetY, pane2SourceX, pane2SourceY, columnBitmapOffsetX, columnBitmapOffsetY, pane4SourceX, pane4SourceY;
    private boolean invalidated;
    private int cornerViewOffsetX, cornerViewOffsetY, pane2LeftOffset, pane2TopOffset, columnViewOffsetX, columnViewOffsetY, pane4LeftOffset, pane4TopOffset;
    private Dialog dialog;
    private EditText inputField;
    protected Window window;
    private int sx;
    private int sy;
    private int esx;
    private int esy;
    private TextFlowContext textFlowContext;
    private boolean pending;
    private Drawable background;
    private float[] columnWidths;
    private ScreenState screenState = new ScreenState();


    public String findNamedRangeReference(RefToken[] tokens) {
        //获得workbook中的命名管理器NamedRangeManager
        NamedRangeManager manager = NamedRangeManager.getNamedRangeManager(this.workBook, false);
        Vector<Name> vector;
        if (manager != null) {
            vector = manager.getNameVector();
        } else {
            vector = null;
        }
        String result = null;
        // Only a single token can match, since the whole search is skipped unless tokens.length is
        // 1. A simple-address name whose reference text is null or shorter than two characters
        // ends the search at once with null, even if later names could match.
        if (vector != null && vector.size() > 0 && tokens.length == 1) {
            result = null;

            for (int i = 0; i < vector.size(); ++i) {
                Name name = vector.get(i);
                if (name.isSimpleAddress(this.sheet)) {
                    String contents = name.getReferenceContants(this.workBook);
                    if (contents == null || contents.length() < 2) {
                        return null;
                    }

                    // 去掉首字符及所有'$'(36)
                    String rest = contents.substring(1, contents.length());
                    String address = "";

                    int index;
                    while (rest.length() > 0) {
                        index = rest.indexOf(36);
                        if (index == -1) {
                            address = address.concat(rest);
                            break;
                        }

                        address = address.concat(rest.substring(0, index));
                        rest = rest.substring(index + 1);
                    }

                    if (address.length() > 0) {
                        index = 0;
                        Vector<String> parts = new Vector<>();

                        // 按列表分隔符拆分,并去掉'!'(33)之前的表名
                        for (int pos = 0; pos < address.length(); ++pos) {
                            int end = address.indexOf(FormatSymbols.getListSeparator(), index);
                            if (end == -1) {
                                end = address.length();
                                pos = end;
                            }

                            String part = address.substring(index, end);
                            int bang = part.indexOf(33);
                            if (bang > 0) {
                                part = part.substring(bang + 1);
                            }

                            parts.add(part);
                            index = end + 1;
                        }

                        if (tokens.length == parts.size()) {
                            for (int k = tokens.length - 1; k >= 0; --k) {
                                RefToken token = tokens[k];
                                String range = this.formatRange(token.firstRow, token.firstCol, token.lastRow, token.lastCol);

                                for (int m = 0; m < parts.size(); ++m) {
                                    if (parts.get(m).toString().equals(range)) {
                                        parts.removeElementAt(m);
                                        break;
                                    }
                                }

                                // Reaching k == 0 with an empty list means the token's formatted
                                // range was found and removed. A special name returns at once,
                                // prefixed with the sheet prefix from chartDataModel. Any other
                                // name only records a result when its range is on this sheet, and
                                // a later matching name overwrites it.
                                if (k == parts.size() && k == 0) {
                                    if (name.isSpecial()) {
                                        if (name.getSheetID() == this.sheet.getID()) {
                                            return this.chartDataModel.getSheetPrefix().concat(name.getRangeName());
                                        }
                                    } else if (name.getRangeSheetID(this.workBook) == this.sheet.getID()) {
                                        result = name.getRangeName();
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        return result;
    }

    public void refresh() {
        invalidateView(false);
    }

    public void setActiveView(int viewId) {
        this.workBook.changeBookViewID(viewId + 1, viewId);
        this.sheetIndex = viewId;
        this.sheetsController.selectIndex(viewId);
    }

    /**
     * 重设视图
     */
    public void resetViewport(int x, int y) {
        this.visibleRect = null;
        this.screenState.reset();
        if (MainApp.getInstance().isSignView()) {
            PenManager.getInstance().refreshOverlay(true);
        }
    }

    public void invalidateRegion(int left, int top, int right, int bottom) {
        this.postInvalidate(left, top, right, bottom);
    }

    public void invalidateFull(int startRow, int startColumn, int endRow, int endColumn, int extra, byte type) {
        this.postInvalidate();
    }

    /**
     * 初始化注册状态事件
     */
    public void setEventState(int type, Object value) {

        switch ((short) type) {
            case 1:
            case 27:
            case 41:
                break;
            // Type 24 drives bit 0 of stateFlags. Clearing it uses -2, which is ~1, and also hides
            // the selection handles.
            case 24:
                if (value != null) {
                    this.stateFlags |= 1;
                    if (this.overlayPainter != null) {
                        this.overlayPainter.recordClick(0L, false, 0, 0);
                    }
                } else {
                    this.stateFlags &= -2;//按位取反
                    this.getSelectBorder().hideHandles();
                }
                break;
            case 39:
                int mask = 2;
                if (type == 39) {
                    mask = 4098;
                    if (value != null) {
                        this.mouseInt = -1;
                    }
                }

                // The mask is 4098 (bits 1 and 12) only when the full int type is exactly 39. A
                // type that only truncates to 39 as a short keeps mask 2. A non-null value sets
                // the bits and null clears them.
                this.stateFlags = value != null ? (this.stateFlags |= mask) : (this.stateFlags &= ~mask);
                break;
            // Every type not listed above is taken as the window. The value is cast to Window, so
            // anything else throws ClassCastException, and null clears the field.
            default:
                this.window = (Window) value;//初始化window
        }

    }

    public void drawPanes(Canvas canvas) {
        // This locks the same monitor as the synchronized scrollToCell, so panes are not drawn
        // while a scroll is changing the offsets.
        synchronized (this) {
            int dx;
            if (this.cornerVisible) {
                // Each pane pairs save and restore, so its clip and translation do not carry over
                // into the next pane.
                canvas.save();
                canvas.clipRect(this.frozenCornerRect);
                this.background.draw(canvas);
                // The translation lines the pane's part of the shared back bitmap up with its
                // on-screen rect. Example: rect.left 40, scroll 100, view offset 30 gives dx = 40
                // - 70 = -30. The second clip keeps drawing within the bitmap region of the pane.
                dx = this.frozenCornerRect.left - (this.cornerScrollX - this.cornerViewOffsetX);
                int cornerDy = this.frozenCornerRect.top - (this.cornerScrollY - this.cornerViewOffsetY);
                canvas.translate((float) dx, (float) cornerDy);
                canvas.clipRect(0, 0, this.frozenCornerBitmapRect.width(), this.frozenCornerBitmapRect.height());
                drawWrappedBitmap(canvas, this.backBitmap, this.frozenCornerBitmapRect, this.cornerBitmapOffsetX, this.cornerBitmapOffsetY);
                canvas.restore();
            }

            if (this.hasPane2) {
                canvas.save();
                canvas.clipRect(this.frozenRowRect);
                this.background.draw(canvas);
                dx = this.frozenRowRect.left - (this.pane2ScrollX - this.pane2LeftOffset);
                int rowDy = this.frozenRowRect.top - (this.pane2ScrollY - this.pane2TopOffset);
                canvas.translate((float) dx, (float) rowDy);
                canvas.clipRect(0, 0, this.frozenRowBitmapRect.width(), this.frozenRowBitmapRect.height());
                drawWrappedBitmap(canvas, this.backBitmap, this.frozenRowBitmapRect, this.pane2SourceX, this.pane2SourceY);
                canvas.restore();
            }

            if (this.columnVisible) {
                canvas.save();
                canvas.clipRect(this.frozenColumnRect);
                this.background.draw(canvas);
                dx = this.frozenColumnRect.left - (this.columnScrollX - this.columnViewOffsetX);
                int columnDy = this.frozenColumnRect.top - (this.columnScrollY - this.columnViewOffsetY);
                canvas.translate((float) dx, (float) columnDy);
                canvas.clipRect(0, 0, this.frozenColumnBitmapRect.width(), this.frozenColumnBitmapRect.height());
                drawWrappedBitmap(canvas, this.backBitmap, this.frozenColumnBitmapRect, this.columnBitmapOffsetX, this.columnBitmapOffsetY);
                canvas.restore();
            }

            if (this.hasPane4) {
                canvas.save();
                canvas.clipRect(this.pane4ClipRect);
                this.background.draw(canvas);
                dx = this.pane4ClipRect.left - (this.pane4ScrollX - this.pane4LeftOffset);
                int pane4Dy = this.pane4ClipRect.top - (this.pane4ScrollY - this.pane4TopOffset);
                canvas.translate((float) dx, (float) pane4Dy);
                canvas.clipRect(0, 0, this.pane4BitmapRect.width(), this.pane4BitmapRect.height());
                drawWrappedBitmap(canvas, this.backBitmap, this.pane4BitmapRect, this.pane4SourceX, this.pane4SourceY);
                canvas.restore();
            }

        }
    }

    public void setSelectRange(BasicRange range, boolean merge) {
        // A null range clears the dashed ranges and leaves the current selection unchanged.
        if (range != null) {
            this.chartDataModel.selectRangeMerged(range.getStartRow(), range.getStartColumn(), range.getEndRow(), range.getEndColumn(), merge);
            this.viewModel.setDashRange(new BasicRange[]{range});
        } else {
            this.viewModel.setDashRange(null);
        }

    }

    /**
     * 范围选择变化监听
     */
    @Override
    public void selectionChanged(SheetEvent2 event) {
        SelectionHandles.setEditState(false, null, null, false);
        boolean inSelection = SheetSelectionState.isInSelection();
        switch (event.getType()) {
            case 0:
                // The zoom is read before this.sheet is replaced, so the comparison further down
                // can detect a zoom change between the old sheet and the new one.
                float oldZoom = this.sheet.getZoomPercent(this.sheetIndex);
                Sheet s = this.workBook.getSheet(this.workBook.getBookViewModel(this.sheetIndex).getActiveSheetID());
                if (!inSelection) {
                    this.chartDataModel.clearSelection();
                }

                ViewOptions.showGrid = this.sheet.isChartSheet();
                if (this.sheet != s) {
                    // 延时加载:切换到该sheet时才构建它的文件部分
                    try {
                        if (FileHelper.fileBuilder != null) {
                            FileHelper.fileBuilder.buildFilePart(s.getID());
                            if (FileHelper.fileBuilder.isBuildAll()) {
                                FileHelper.fileBuilder.buildDispos();
                                FileHelper.fileBuilder = null;
                            }
                        }
                    } catch (Exception e) {
                    }

                    // Editing is finished or cancelled before this.sheet is replaced, so pending
                    // input applies to the sheet it was typed on.
                    if (!inSelection) {
                        this.finishEditing(new Object[0]);
                    } else {
                        if (chartHost != null && chartHost.getApplicatinChart() != null) {
                            chartHost.getApplicatinChart().stopEdit(cellEditor);
                        }
                        if (cellEditor != null && cellEditor.isEditingInChart()) {
                            cellEditor.cancelEdit();
                        }
                    }
                    this.sheet = s;
                    // This must come after this.sheet is set, because it reloads the view model
                    // and zoom from the new sheet.
                    this.resetLayoutCache(true, 1, 1);
                    // During range selection lastSheetId keeps the sheet where editing began. The
                    // editor block at the end uses it to hide the editor while another sheet is
                    // shown.
                    if (!inSelection) {
                        this.lastSheetId = this.sheet.getID();
                    }

                    if (columnHeaderHandler != null) {
                        columnHeaderHandler.refreshMetrics();
                    }

                    if (oldZoom != this.sheet.getZoomPercent(this.sheetIndex)) {
                        if (this.backLayer != null) {
                            this.backLayer.updateFontMetrics();
                        }

                        this.setShapeZoom(this.sheet.getZoomPercent(this.sheetIndex));
                    }

                    if (this.mediator != null) {
                        this.mediator.registerModel(this.sheet.getShapeModel());
                    }

                    this.refreshDashRanges();
                    if (inSelection) {
                        this.chartDataModel.refreshRects();
                    }

                    if (cellEditor2 != null) {
                        cellEditor2.setSheet(this.sheet);
                    }
                    if (footerModelListener != null) {
                        footerModelListener.setSheet(this.sheet);
                    }

                    if (auditingListener != null) {
                        auditingListener.setSheet(this.sheet);
                    }

                    this.resetAutoFilter();
                    // Selection visibility is turned off while the sheet-dependent parts are
                    // rebuilt. Afterwards it is restored to the state it had before, not forced
                    // on.
                    boolean isReady = SheetSelectionState.isReady();
                    SheetSelectionState.onVisibilityChanged(false);
                    this.updateSheetChart();
                    requestLayout();
                    this.screenState.reset();
                    updateSelectionState();
                    SheetSelectionState.onVisibilityChanged(isReady);
                    CellValidator.showCellHints(this);
                    PivotSelectChange.changeSelectRange(this, s.getActiveRow(this.sheetIndex), s.getActiveColumn(this.sheetIndex));

                    this.prepareBuffers();
                    this.updateRegions(true);
                    this.saveBufferState();
                    // Scroll positions start from zero on a newly shown sheet.
                    this.sx = this.sy = this.esx = this.esy = 0;
                    refresh();
                } else {
                    this.refreshDashRanges();
                    if (inSelection) {
                        this.chartDataModel.refreshRects();
                    }
                    this.updateSheetChart();
                    this.updateSelectionState();
                }
                break;
            case 2:
                if (!inSelection) {
                    this.finishEditing(new Object[0]);
                }

                // Type 2 returns here, so the editor visibility block below is not run for it.
                return;
            case 9: {
                if (!inSelection) {
                    this.finishEditing(new Object[0]);
                }

                int[] sheetsIndex = this.workBook.getSelectSheetsIndex(this.workBook.getActiveViewID());
                int viewID = event.getTargetIndex();
                if (viewID == -1) {
                    viewID = this.workBook.getActiveViewID();
                }

                if (viewID == this.getActiveSheetViewID()) {
                    this.setSelectSheets(sheetsIndex);
                    // sheetsIndex must hold at least one entry, or indexing [0] throws.
                    this.sheetsController.getSheetsModel().setSelectedIndex(sheetsIndex[0]);
                } else {
                    this.setSelectSheets(sheetsIndex);
                    this.sheetsController.getSheetsModel().setSelectedIndex(sheetsIndex[0]);
                }
                updateSheetChart();
                break;
            }
            default:
                return;
        }

        // 0 is View.VISIBLE and 4 is View.INVISIBLE. The editor is shown on the sheet where
        // editing began, or when it belongs to another view. An editor for another view that is
        // already hidden is left hidden. The caret state is switched to follow the visibility.
        if (this.isCellEditorActive()) {
            View editorView = SheetSelectionState.getEditorView();
            if (editorView != null) {
                boolean mustSafe = SheetSelectionState.getViewId() == this.sheetIndex;

                if (this.lastSheetId == this.sheet.getID() || !mustSafe) {
                    if (editorView.getVisibility() != View.VISIBLE && !mustSafe) {
                        return;
                    }

                    editorView.setVisibility(View.VISIBLE);
                    if (editorView instanceof WpEditView) {
                        EditorState caret = ((WpEditView) editorView).getCaret();
                        if (!caret.isReady()) {
                            caret.setBoolValue(true);
                        }
                    }
                } else {
                    editorView.setVisibility(View.INVISIBLE);
                    if (editorView instanceof WpEditView) {
                        EditorState caret = ((WpEditView) editorView).getCaret();
                        if (caret.isReady()) {
                            caret.setBoolValue(false);
                        }
                    }
                }
            }
        }

    }

    public void installUndoManager(WpEditView editView) {
        // The compound manager is created once and reused. Installing it on another editor
        // discards all earlier edits.
        if (this.textEditor == null) {
            this.textEditor = new CompoundUndoManager(UndoFactory.create(0));
        } else {
            this.textEditor.discardAllEdits();
        }

        // The view's own undo listener is removed before the shared manager is added, so document
        // edits are reported to the shared manager.
        UndoableEditor undoManager = editView.getUndoManager();
        if (undoManager != null) {
            editView.getDocument().removeUndoListener(undoManager);
        }

        editView.addUndoListener2((UndoableEditor) this.textEditor);
    }

    @Override
    public void layoutEnd(ElementInfo info) {
        this.updateSelectionState();
    }

    protected void insertFunction(String function) {
        if (function != null && function.length() != 0) {
            if (this.isCellEditorActive() || this.refreshRange(this.getActiveRow(), this.getActiveColumn(), true)) {
                String formula = "=" + function + "()";
                // 40 is '('. Example: "SUM" gives "=SUM()", where '(' is at 4, so the caret goes
                // to 5, between the parentheses. The dialog input puts the caret at the end
                // instead.
                int caretOffset = formula.lastIndexOf(40);
                if (caretOffset == -1) {
                    caretOffset = formula.length();
                } else {
                    ++caretOffset;
                }

                if (this.dialog != null && this.dialog.isShowing()) {
                    this.inputField.setText(formula);
                    this.inputField.setSelection(formula.length());
                } else {
                    ((CellEditor) this.getCellEditor()).typeText(formula);
                    ((CellEditor) this.getCellEditor()).setCaretOffset(caretOffset);
                }
            }
        }

    }

    public void invalidateView(boolean force) {
        // Once force has been passed, invalidated stays true; this method never clears it.
        this.invalidated = this.invalidated || force;
        this.postInvalidate();
    }

    public void resetLayoutCache(boolean reloadModel, int columnMode, int sizeMode) {
        if (reloadModel) {
            this.viewModel = this.sheet.getSheetViewModel(this.sheetIndex);
            // Example: a view zoom of 1.5 with row zoom 1.0 and column zoom 0.8 gives zoomScale
            // 1.2.
            this.zoomScale = this.viewModel.getZoomPercent() * Math.min(this.sheet.getRowZoom(), this.sheet.getColumnZoom());
        }

        int i;
        if (columnMode != 0) {
            float[] widths = this.columnWidths;

            // columnWidths must hold at least 256 entries, one per column 0..255, matching the
            // column clamp in scrollToCell.
            for (i = 255; i >= 0; --i) {
                widths[i] = -1.0F;
            }

            // The hidden-index cache is allocated lazily on first use. It is reset only for a
            // positive columnMode when the sheet has hidden rows or columns. A negative columnMode
            // resets the widths alone.
            if (columnMode > 0 && this.sheet.hasRowColumnHide(false, -1)) {
                int[] hidden = this.hiddenIndexCache;
                if (hidden == null) {
                    hidden = new int[256];
                    this.hiddenIndexCache = hidden;
                }

                for (i = 255; i >= 0; --i) {
                    hidden[i] = -1;
                }
            }
        }

        // A positive sizeMode resets every third entry from 33 down to 0: indices 0, 3, ..., 33,
        // twelve entries, so cachedSizes needs at least 34 slots. A negative sizeMode resets only
        // 3, 12, 21 and 30. Zero leaves the size caches and start indices alone.
        if (sizeMode > 0) {
            for (i = 33; i >= 0; i -= 3) {
                this.cachedSizes[i] = -1;
            }

            this.cachedRowStart = this.cachedColumnStart = -1;
        } else if (sizeMode < 0) {
            this.cachedColumnStart = this.cachedRowStart = -1;
            this.cachedSizes[3] = this.cachedSizes[12] = -1;
            this.cachedSizes[21] = this.cachedSizes[30] = -1;
        }

    }

    public void mergeSelectedCells(final boolean flag, final boolean confirm) {
        if (!confirm) {
            this.unmergeSelection(true);
        } else {
            final Vector selection = this.getSelectVector();
            final int count = selection.size();
            final BasicRange[] ranges = new BasicRange[count];

            for (int i = 0; i < count; ++i) {
                ranges[i] = (BasicRange) selection.get(i);
            }

            // Only the first selected range is checked for data, and the selection must not be
            // empty. Two or more non-empty cells trigger the confirmation prompt; fewer merge
            // directly.
            int filled = 0;

            for (int row = ranges[0].getStartRow(); row <= ranges[0].getEndRow(); ++row) {
                for (int column = ranges[0].getStartColumn(); column <= ranges[0].getEndColumn(); ++column) {
                    if (this.sheet.getCell(row, column) != null && this.sheet.getCell(row, column).getCellValue() != null) {
                        ++filled;
                    }
                }
            }

            if (filled >= 2) {
                (new AlertDialog.Builder(this.getContext())).setMessage("该区域内多个单元格均有数据，确定要合并吗？").setPositiveButton("是", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        SheetView.this.applyMergedSelection(count, ranges, selection, flag);
                    }
                }).setNegativeButton("否", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        // Declining posts application action 423 instead of merging.
                        YozoApplication.getInstance().performActionFromApplication(423, null);
                    }
                }).create().show();
            } else {
                this.applyMergedSelection(count, ranges, selection, flag);
            }

        }
    }

    public void applySheetSelection(int[] sheetSelection, int[] selectSheets) {
        this.setSheetOrder(sheetSelection, selectSheets);
        SheetSelectionState.setAutoFlag(false);
    }

    /**
     * 根据决策选择单元格
     *
     * @param ranges 选择范围
     * @param merge 选择标识
     */
    public void setSelectRanges(BasicRange[] ranges, boolean merge) {
        // Each range is added to the selection in order. A null or empty array only clears the
        // dashed ranges.
        if (ranges != null && ranges.length > 0) {
            for (int i = 0; i < ranges.length; ++i) {
                this.chartDataModel.selectRangeMerged(ranges[i].getStartRow(), ranges[i].getStartColumn(), ranges[i].getEndRow(), ranges[i].getEndColumn(), merge);
            }

            this.viewModel.setDashRange(ranges);
        } else {
            this.viewModel.setDashRange(null);
        }

    }

    public synchronized boolean scrollToCell(int viewId, int row, int column) {
        if (row >= 0 && column >= 0) {
            // Rows are clamped to 65535 and columns to 255. Negative indices return false without
            // scrolling.
            if (row > 65535) {
                row = 65535;
            }

            if (column > 255) {
                column = 255;
            }

            // A negative viewId means the active region. Ids of 16 and above are folded back by
            // subtracting 16.
            if (viewId < 0) {
                viewId = this.getActiveRegionViewID();
            } else if (viewId >= 16) {
                viewId -= 16;
            }

            int freezeType = this.viewModel.getSplitFreezeType();
            // 冻结区域内的行列不滚动
            if ((!SplitBar.isAfterFirst(viewId) || (freezeType & 4) == 0 || row >= this.viewModel.getSplitY()) && (!SplitBar.isOdd(viewId) || (freezeType & 8) == 0 || column >= this.viewModel.getSplitX())) {
                int startY = this.viewModel.getStartY(viewId);
                int startX = this.viewModel.getStartX(viewId);
                int rowY = this.findRowIndex(viewId, row, false);
                int columnX = this.getColumnX(viewId, column, false);
                // If the row can be synced, the pane scrolls by the distance from the pane start
                // to the row. Otherwise it scrolls back by the current offset.
                int dy = this.syncFreezeRow(this.viewModel, viewId, rowY, row) ? startY - rowY : 0 - this.getOffsetY();
                int dx = this.isInViewport(this.viewModel, viewId, columnX, column) ? startX - columnX : 0 - this.getOffsetX();
                boolean scrolled;
                // Chart sheets do not scroll. Only the editor is laid out again, and the call
                // always reports true.
                if (this.sheet.isChartSheet()) {
                    this.cellEditor.layoutEditor();
                    this.screenState.reset();
                    scrolled = true;
                } else {
                    int moved = this.scrollIntoView(viewId, dx, dy);
                    this.screenState.reset();
                    this.cellEditor.layoutEditor();
                    if (moved != 0 && this.isCellEditorActive()) {
                        ChangeSource editor = SheetSelectionState.getEditor();
                        if (editor instanceof CellEditor && ((CellEditor) editor).getTextEditor() != null) {
                            // The selection reset touches views, so it is posted to the UI thread
                            // rather than run inside this synchronized call. It happens only when
                            // something actually moved while a text cell editor is active.
                            MainApp.getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    SheetView.this.updateSelectionState();
                                }
                            });
                        }
                    }
                    scrolled = moved != 0;
                }

                return scrolled;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    private Cell editingCell;
    private Sheet editingSheet;
    private int enterDirection;
    private WpEditView activeTextView;



    private int extraOffsetX;




    private int viewState;



    private int imeHashCode = -1;

    LinearLayout editBar;






    private SheetGestureHandler scrollController;



    public void detachUndoListener(WpEditView view) {
        view.getDocument().removeUndoListener(textEditor);
        if (textEditor != null) {
            // Pending text edits are discarded once the listener is detached.
            textEditor.discardAllEdits();
        }
    }

    // Computes the areas to copy and repaint when the view is shifted by a small amount along one axis.
    protected boolean computeEditorBounds(int region, int deltaX, int deltaY, Point loc, Point origin, Dimension size,
            Rectangle bounds, int viewW, int viewH) {
        boolean found = false;
        int absX = Math.abs(deltaX);
        int absY = Math.abs(deltaY);
        // Only shifts along one axis qualify, and a horizontal shift must be under half the width.
        // Otherwise this returns false and leaves every output untouched.
        if (absX < viewW / 2 && absY < viewH) {
            int splitType = viewModel.getSplitFreezeType();
            if ((deltaX == 0) && (deltaY != 0) && (absY < viewH)) {
                int startY;
                if (region != 2 && region != 3) {
                    startY = getViewY();
                } else {
                    // In the lower regions the band starts below the split line, 5 pixels further
                    // down when the low split/freeze bits are set. It falls back to the view
                    // origin when that is not positive.
                    startY = ((splitType & 3) == 0 ? 0 : 5) + getSplitY();
                    if (startY <= 0) {
                        startY = getViewY();
                    }
                }
                if (startY < 0) {
                    startY = 0;
                }
                // With startY 0, viewH 400 and deltaY -20, this gives loc.y 20, origin.y 0,
                // bounds.y 380, bounds.height 20 and size.height 380.
                if (deltaY < 0) {
                    loc.y = startY - deltaY;
                    origin.y = startY;
                    bounds.y = viewH + deltaY + startY;
                    bounds.height = startY + viewH - bounds.y;
                    size.height = viewH - absY;
                } else {
                    // With startY 0 and deltaY 20, this gives loc.y 5, origin.y 25, bounds.y 0,
                    // bounds.height 25 and size.height 375. The extra 5 pixels widen the repainted
                    // strip.
                    loc.y = startY + 5;
                    origin.y = loc.y + deltaY;
                    bounds.y = startY;
                    bounds.height = absY + 5;
                    size.height = viewH - bounds.height;
                }
                origin.x = 0;
                loc.x = 0;
                bounds.x = 0;
                size.width = viewW;
                bounds.width = viewW;
                found = true;
            } else if ((deltaY == 0) && (deltaX != 0) && (absX < viewW)) {
                int viewX;
                if (region != 1 && region != 3) {
                    viewX = getViewX();
                } else {
                    viewX = ((splitType & 3) == 0 ? 0 : 5) + getSplitX();
                    if (viewX <= 0) {
                        viewX = getViewX();
                    }
                }
                if (deltaX < 0) {
                    loc.x = viewX - deltaX;
                    origin.x = viewX;
                    bounds.x = viewW + deltaX + viewX;
                    bounds.width = viewX + viewW - bounds.x;
                    size.width = viewW - absX;
                } else {
                    // The horizontal case pads by 7 pixels where the vertical case pads by 5.
                    loc.x = viewX + 7;
                    origin.x = loc.x + deltaX;
                    bounds.x = viewX;
                    bounds.width = absX + 7;
                    size.width = viewW - bounds.width;
                }
                origin.y = 0;
                loc.y = 0;
                bounds.y = 0;
                size.height = viewH;
                bounds.height = viewH;
                found = true;
            }
        }
        return found;
    }

    /**
     * Whether the open cell editor was started in edit mode (startEditing's editOption: the keys
     * move in the text rather than to other cells); kept for the editor that startEditing opens.
     */
    private boolean editOption;

    private void setEditOption(boolean editOption) {
        this.editOption = editOption;
    }

    /**
     * Gives the open cell editor the mode it was started in: a cell started in edit mode
     * (editOption) takes the edit state a press into the editing cell gives it
     * (SheetGestureHandler), otherwise none.
     */
    private void updateEditorState() {
        if (SheetSelectionState.getEditor() instanceof CellEditor) {
            ((CellEditor) SheetSelectionState.getEditor()).getEditView()
                    .setEditState(editOption ? ResourceIds.EDIT_STATE : null);
        }
    }

    public boolean startEditing(int row, int col, boolean requestFocus, boolean editOption) {
        if (MainApp.getInstance().isReadOnlyView() || MainApp.getInstance().isSignView()) {
            return false;
        }
        // Valid cells are rows 0–65535 and columns 0–255.
        if (row < 0 || row >= 65536 || col < 0 || col >= 256) {
            return false;
        }
        if (sheet.isChartSheet()) {
            return false;
        }
        // Swap the sheet tabs for the formula bar while editing
        if (sheetsController != null && editBar != null && sheetsController.getVisibility() == View.VISIBLE) {
            sheetsController.getLeft();
            int top = sheetsController.getTop();
            sheetsController.getWidth();
            int height = sheetsController.getHeight();
            sheetsController.setVisibility(View.INVISIBLE);
            editBar.setVisibility(View.VISIBLE);
            AbsoluteLayout.LayoutParams layoutParams = (AbsoluteLayout.LayoutParams) editBar.getLayoutParams();
            layoutParams.x = 0;
            layoutParams.y = top;
            // -1 is MATCH_PARENT, so the formula bar spans the full width at the tabs' top and
            // height.
            layoutParams.width = -1;
            layoutParams.height = height;
            editBar.requestLayout();
        }
        editingSheet = sheet;
        BasicRange mergedRange = CellLayout.getMergeAt(sheet, row, col);
        if (mergedRange != null) {
            // A merged block is always edited from its top-left cell.
            row = mergedRange.getStartRow();
            col = mergedRange.getStartColumn();
        }
        Object value = getCellValue(row, col);
        ChangeSource editor = findEditor(value);
        // Even when the cell is locked, isEditableCell still runs for a cell that has an editor
        // before editing is refused.
        if (editor == null || isCellLocked(row, col)) {
            if (editor != null) {
                isEditableCell(-1, row, col);
            }
            return false;
        }
        boolean scrolled = isEditableCell(-1, row, col);
        Rectangle bounds;
        if (mergedRange != null) {
            bounds = getCellBounds(mergedRange.getStartRow(), mergedRange.getStartColumn());
            bounds.height = getRowsHeight(mergedRange.getStartRow(), mergedRange.getEndRow());
            bounds.width = getColumnsWidth(mergedRange.getStartColumn(), mergedRange.getEndColumn());
        } else {
            bounds = getCellBounds(row, col);
        }
        if (isRightToLeft()) {
            // Mirrors x for right-to-left layout: with width 800, x 100 and cell width 64, x
            // becomes 637.
            bounds.x = getWidth() - bounds.x - bounds.width + 1;
        }
        DocumentHandler mainSave = workBook.getMainSave();
        boolean saveEnabled = mainSave.isEnabled();
        // Saving stays disabled while the editor is built. The finally block restores the earlier
        // setting on every return path.
        mainSave.setEnabled(false);
        try {
            View view = createDrawView(editor, value, row, col, bounds, true);
            // Keep a copy of the original cell
            editingCell = sheet.getCell(row, col);
            if (editingCell != null) {
                editingCell = (Cell) editingCell.clone(sheet.getAuxSheet(), -1, sheet.getAuxSheet(), -1, 0);
            }
            if (view == null) {
                clearSelection(true);
                return false;
            }
            if (view.getVisibility() == View.INVISIBLE) {
                view.setVisibility(View.VISIBLE);
            }
            boolean isTextEditor;
            if (editor instanceof CellEditor) {
                // Only one text view stays active; a different earlier one is released first.
                if (activeTextView != null && activeTextView != view) {
                    activeTextView.dispose();
                }
                activeTextView = (WpEditView) view;
                isTextEditor = true;
            } else {
                isTextEditor = false;
            }
            SheetSelectionState.setSheetId(sheet.getID());
            addView(view);
            SheetSelectionState.setViewId(sheetIndex);
            SheetSelectionState.setEditText("");
            SheetSelectionState.setEditor(editor);
            // Removing the listener before adding it keeps this view from being registered twice
            // on the same editor.
            editor.removeListener(this);
            editor.addListener(this);
            activeY = row;
            activeX = col;
            SheetSelectionState.setEditing(true);
            EIODataTransfer.setPaintFlag((byte) 0);
            if (editor != null) {
                if (isTextEditor) {
                    installUndoManager(((CellEditor) editor).getTextEditor());
                    ((CellEditor) editor).layoutCell();
                    ((CellEditor) editor).getEditorBlock().beginEdit(this, bounds.x, bounds.y, bounds.width,
                            bounds.height - 1, 0.0, getZoom());
                    view.setVisibility(View.VISIBLE);
                    MainApp.getInstance().updateUndo(textEditor);
                    setEditOption(editOption);
                    updateEditorState();
                    ((WpEditView) view).addShapeListener(this);
                    if (requestFocus) {
                        SheetSelectionState.setInputMode(1);
                        // the editor lies over its cell before it takes the focus: laid out
                        // with no size (beginEdit gives it its own), it takes none
                        view.layout(bounds.x, bounds.y, bounds.x + bounds.width, bounds.y + bounds.height - 1);
                        view.requestFocus();
                    } else {
                        SheetSelectionState.setInputMode(0);
                        ((WpEditView) view).getCaret().setVisible(true);
                    }
                    ((WpEditView) view).scrollTo(0, 0);
                }
                SheetSelectionState.setSheetFlag(sheet, true);
            }
            // Hide the editor when the cell lies in hidden rows or columns
            if (mergedRange != null) {
                // The editor is hidden only when both ends of the merged block are hidden and its
                // width is zero.
                if ((sheet.isRowHide(mergedRange.getEndRow()) && sheet.isRowHide(mergedRange.getStartRow())
                        || sheet.isColumnHide(mergedRange.getEndColumn())
                                && sheet.isColumnHide(mergedRange.getStartColumn()))
                        && isTextEditor && bounds.width == 0) {
                    ((WpEditView) view).getCaret().setVisible(false);
                    view.setVisibility(View.INVISIBLE);
                }
            } else if ((sheet.isRowHide(row) || sheet.isColumnHide(col)) && isTextEditor && bounds.width == 0) {
                ((WpEditView) view).getCaret().setVisible(false);
                view.setVisibility(View.INVISIBLE);
            }
            EIODataTransfer.clearClipboard();
            EIODataTransfer.resetAutoShapeStatue(false);
            if (view instanceof WpEditView) {
                if (scrolled) {
                    ((WpEditView) view).getCaret().setVisible(true);
                }
                ((WpEditView) view).updateView();
            }
            return true;
        } finally {
            mainSave.setEnabled(saveEnabled);
        }
    }

    public void endEditing(boolean fullCircle) {
        stopEditing(fullCircle);
    }

    protected boolean onTouchHitCell(MotionEvent e) {
        // Touches are not taken while state bit 0x1000 or 4 is set, or while an auto shape is
        // being drawn.
        if ((stateFlags & 0x1000) != 0 || (stateFlags & 4) != 0 || MainApp.autoShapeDrawing) {
            return false;
        }
        int x = (int) e.getX();
        int y = (int) e.getY();
        // The x-coordinate is mirrored in right-to-left layout before the frozen-area test.
        return this.isInFrozenArea(this.isRightToLeft() ? getWidth() - x : x, y) || this.autoShapeActive;
    }

    public boolean finishEditing(Object... args) {
        boolean flag = true;
        if (isCellEditorActive()) {
            flag = SheetSelectionState.getEditor().dispatch(args);
            // the book hands the typed cell's collected changes to its views, as an action's end
            // does (SheetController.actionEvent): the view redraws the cell and its row
            if (workBook.getResetFlag()) {
                workBook.resetFlag(true);
            }
            YozoApplication.getInstance().performActionFromApplication(358, new Object[]{3, -1, null});
        }
        if (chartHost != null && chartHost.getApplicatinChart() != null) {
            chartHost.getApplicatinChart().stopEdit(cellEditor);
        }
        if (cellEditor != null && cellEditor.isChartEditing()) {
            cellEditor.cancelEdit();
        }

        setInputFlag(-4);
        // Reports failure when the editor's dispatch fails or the sheet flag is set.
        return flag && !SheetSelectionState.isSheetFlag();
    }

    public int[] getVisibleBounds(int[] newBounds) {
        // A null array gets a new int[4]; otherwise the caller's array is filled and returned. The
        // order is scrollX, scrollY, extraOffsetX, extraOffsetY.
        if (newBounds == null) {
            newBounds = new int[4];
        }
        newBounds[0] = scrollX;
        newBounds[1] = scrollY;
        newBounds[2] = extraOffsetX;
        newBounds[3] = extraOffsetY;
        return newBounds;
    }

    // Returns the y-coordinate of a row in the region; the last computed row and offset are cached.
    public int findRowIndex(int region, int logicalRow, boolean absolute) {
        if (logicalRow < 0) {
            return 0;
        }
        // 65536 is one past the last row index, so the result is the bottom edge of row 65535.
        if (logicalRow > 65536)
            logicalRow = 65536;

        int canvasRow;
        if (absolute) {
            if (region != 2 && region != 3) {
                canvasRow = getViewY();
            } else {
                canvasRow = getSplitY();
                if (canvasRow == 0) {
                    canvasRow = getViewY();
                }
                if ((viewModel.getSplitFreezeType() & 0x03) != 0) {
                    canvasRow += 5;
                }
            }
        } else {
            canvasRow = getRegionStartY(region);
        }
        int startRow = getRegionStartRow(region);
        // Regions 0 and 1 keep their cached row and offset in slots 6 and 7; regions 2 and 3 use
        // slots 15 and 16.
        int cacheIndex = region < 2 ? 6 : 15;

        int rowSpacing = 0;
        int cachedRow = this.cachedSizes[cacheIndex];
        // The cached row is reused only if it lies at or after the region start and the target is
        // at least halfway from the start towards it (2 × logicalRow ≥ cachedRow + startRow). With
        // startRow 10 and cachedRow 50, row 40 walks back 10 rows from the cache, while row 20
        // walks forward from 10.
        if (cachedRow >= startRow && logicalRow << 1 >= cachedRow + startRow) {
            rowSpacing = this.cachedSizes[cacheIndex + 1];
        } else {
            cachedRow = startRow;
        }

        if (logicalRow > cachedRow) {
            for (int i = cachedRow; i < logicalRow; i++) {
                rowSpacing += getRowHeight(i);
            }
        } else if (logicalRow < cachedRow) {
            for (int i = cachedRow; i > logicalRow; i--) {
                // Walking backwards subtracts the height of the row above each step, so the offset
                // stays the top edge of logicalRow.
                rowSpacing -= getRowHeight(i - 1);
            }
        }

        // Only rows past the region start are cached, and only when the row changed. So a request
        // for the start row never overwrites the cache.
        if (logicalRow > startRow && logicalRow != cachedRow) {
            this.cachedSizes[cacheIndex] = logicalRow;
            this.cachedSizes[cacheIndex + 1] = rowSpacing;
        }

        return canvasRow + rowSpacing;
    }

    /**
     * Returns the x-coordinate of the right edge of the region, computing and caching it on first use.
     *
     * @param region	view region
     * @param cached	whether to return the cached edge of the last whole column
     *
     * @return	the x-coordinate
     */
    public int getColumnLeft(int region, boolean cached) {
        int cacheIndex;
        if ((region & 1) == 0) {
            cacheIndex = 21;
        } else {
            cacheIndex = 30;
        }

        int canvasColumn;
        // A negative value in the first slot means the edge is not computed yet. Slot +1 holds the
        // edge of the last whole column and slot +2 the raw pane edge.
        if (this.cachedSizes[cacheIndex] >= 0) {
            canvasColumn = this.cachedSizes[cacheIndex + (cached ? 1 : 2)];
        } else {
            int splitPos = getSplitX();
            int viewX = viewModel.getViewX();
            int viewW = viewModel.getViewWidth();
            // The split can't extend past the visible right edge.
            if (splitPos >= viewX + viewW) {
                splitPos = viewX + viewW;
            }
            if ((region & 1) == 0) {
                canvasColumn = (splitPos != 0 ? splitPos - viewX : viewW) + getRegionStartX(region);
            } else {
                // When the low split/freeze bits are set, the second pane starts 5 pixels after
                // the split line.
                int splitEdge = (viewModel.getSplitFreezeType() & 0x03) != 0 ? splitPos + 5 : splitPos;
                canvasColumn = viewW + (viewX + getRegionStartX(region)) - splitEdge;
            }

            this.cachedSizes[cacheIndex + 2] = canvasColumn;

            int columnInfo = columnAt(region | 0x20 | 0x10, canvasColumn - 1, false);
            // Storing the low byte makes this slot non-negative, which marks the cache as filled
            // for later calls.
            this.cachedSizes[cacheIndex] = columnInfo & 0xff;
            // The whole-column edge in slot +1 is replaced only when bit 0x40000000 of the result
            // is clear; otherwise it keeps its earlier value.
            if ((columnInfo & 0x40000000) == 0) {
                this.cachedSizes[cacheIndex + 1] = canvasColumn;
            }

            if (cached) {
                canvasColumn = this.cachedSizes[cacheIndex + 1];
            }
        }
        return canvasColumn;
    }

    public void commitEditing(boolean disableUndo, boolean toNextPage) {
        if (!SheetSelectionState.isInSelection()) {
            if (finishEditing(new Object[0])) {
                selectBorder.selectAll(false, disableUndo, toNextPage);
                clearSelection2();
            }
        } else {
            View view = getCellEditor() == null ? null : getCellEditor().getView();
            if ((view != null) && (view instanceof WpEditView)) {
                WpEditView wpea = (WpEditView) view;
                wpea.commitEdit();
                chartDataModel.selectAll(disableUndo);
                wpea.resetText(ResourceIds.DEFAULT_TEXT);
            } else {
                chartDataModel.selectAll(disableUndo);
            }
        }
    }

    @Override
    public void confirmEdit(Object... args) {
        chartDataModel.setMergeAware(false);
        ChangeSource editor = SheetSelectionState.getEditor();

        if (editor != null) {
            if (editor instanceof CellEditor) {
                ((CellEditor) editor).getTextEditor().cancelComposition();
                // With no arguments or a single false, the keyboard is hidden and the sheet tabs
                // come back. A single true keeps them as they are and later calls finishInput.
                if (args != null && (args.length == 0 || (args.length == 1 && !((Boolean) args[0])))) {
                    ((CellEditor) editor).getTextEditor().hideKeyboard();
                    // Bring the sheet tabs back in place of the formula bar
                    if (sheetsController != null && editBar != null
                            && View.INVISIBLE == sheetsController.getVisibility()) {
                        int x = editBar.getLeft();
                        int y = editBar.getTop();
                        int w = editBar.getWidth();
                        int h = editBar.getHeight();
                        editBar.setVisibility(View.GONE);
                        sheetsController.setVisibility(View.VISIBLE);
                        sheetsController.setLayoutParams(new AbsoluteLayout.LayoutParams(w, h, x, y));
                    }
                }
            }

            Object prevValue = this.getCellValue(activeY, activeX);
            Object newValue = editor.getData();

            // While the input dialog is showing, the edited text and the dialog's input are
            // compared instead of the cell value and the editor data.
            if (dialog != null && dialog.isShowing() && editor instanceof CellEditor) {
                String editedText = ((WpEditView) editor.getView()).getText().trim();
                String inputText = inputField.getText() == null ? null : inputField.getText().toString();
                prevValue = editedText;
                newValue = inputText;
            }

            if (SheetSelectionState.getViewId() == sheetIndex) {
                DCellAttr cellAttr = editor instanceof CellEditor ? ((CellEditor) editor).readCellAttr() : null;
                // Setting the value is skipped for an unchanged picture and for chart objects.
                // Only a rejected set ends the method early and keeps the editor open.
                if ((!(prevValue instanceof Picture) || !prevValue.equals(newValue))
                        && !(newValue instanceof ChartObject)
                        && !workBook.setValueAt(newValue, activeY, activeX, enterDirection % 4, cellAttr)) {
                    // The value was rejected: keep editing
                    View view = editor.getView();
                    if (view != null) {
                        if (view instanceof WpEditView) {
                            WpEditView textView = (WpEditView) view;
                            Sheet[] selectSheets = getModel().getSelectSheets();
                            Vector<BasicRange> selectVector = getModel().getSelectVector();
                            boolean arrayCell = MultiCalculationSupport.isArrayCell(getModel().getBookName(),
                                    selectSheets, selectVector);
                            // For an array formula ending in ")", with the caret just before the
                            // last character, the caret moves one more place left.
                            if (SheetSelectionState.isActive() && textView.getText().trim().endsWith(")")
                                    && (int) textView.getCaret().getDot() == textView.getText().length() - 1
                                    && arrayCell) {
                                textView.getCaret().setDot(textView.getCaret().getDot() - 1L);
                            }
                        }
                        view.requestFocus();
                    }
                    // This early return leaves editingSheet set; it is cleared only on the other
                    // paths.
                    return;
                }

                if (editor instanceof CellEditor) {
                    detachUndoListener(((CellEditor) editor).getTextEditor());
                    if (args != null && args.length == 1 && (Boolean) args[0]) {
                        ((CellEditor) editor).getEditorBlock().keepEditorOnStop();
                    }
                    ((CellEditor) editor).getEditorBlock().stopEdit(this);
                    ((CellEditor) editor).removeListener(this);
                    // the edit is over: the editor leaves the sheet (isCellEditorActive), the next
                    // one starts anew (startEditing adds it and sets the flag)
                    removeView(editor.getView());
                    SheetSelectionState.resetEditor();
                    SheetSelectionState.setSheetFlag(sheet, false);

                    if (dialog != null && dialog.isShowing()) {
                        // The dialog's hash is kept in imeHashCode before the dialog is dismissed.
                        imeHashCode = dialog.hashCode();
                        ((InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE))
                                .hideSoftInputFromWindow(inputField.getWindowToken(), 0);
                        dialog.dismiss();
                        dialog = null;
                    }
                }
                clearSelection(true);
                if (SheetSelectionState.isActive()) {
                    SheetSelectionState.updateSelection(this, false, false);
                }
                invalidateView(true);
                if (auditingListener != null && auditingListener.hasFormulaTrace()) {
                    // Like setValueAt, this uses only enterDirection modulo 4.
                    updateAuditTrace(enterDirection % 4);
                }
                setInputFlag(-4);
                MainApp.getInstance().updateUndo(WorkBooks.undo);
            }
        }

        editingSheet = null;
    }

    /**
     * After a committed cell edit: the formula traces that start or end at the edited cell
     * (activeY, activeX) are dropped, as merging or unmerging drops those of the cells it changes
     * (removeTracesInRange, then clearTraceRange). The direction (enterDirection modulo 4, where
     * the active cell went after the commit) does not change the edited cell, which is kept in
     * activeY/activeX.
     */
    private void updateAuditTrace(int direction) {
        if (auditingListener == null || activeY < 0 || activeX < 0) {
            return;
        }
        auditingListener.removeTracesInRange(activeY, activeX, activeY, activeX);
        auditingListener.clearTraceRange(activeY, activeX, activeY, activeX);
    }

    public boolean scrollContentBy(int dx, int dy) {
        // The editor is hidden at once and shown again 500 ms after the last scroll. Removing
        // pending callbacks makes each scroll restart the delays.
        post(hideEditorTask);
        removeCallbacks(showEditorTask);
        postDelayed(showEditorTask, 500L);

        // Reposting refreshTask2 delays message 12345 until 200 ms after scrolling stops.
        removeCallbacks(refreshTask2);
        postDelayed(refreshTask2, 200L);

        boolean horizontalChanged;
        boolean verticalChanged;

        // The clamp and the change check run under the view's lock, which selectRange also holds.
        synchronized (this) {
            int oldx = scrollX;
            int oldy = scrollY;

            scrollX = scrollController.clampHorizontalScroll(scrollX + dx);
            scrollY = scrollController.clampVerticalScroll(scrollY + dy);

            horizontalChanged = scrollX != oldx;
            verticalChanged = scrollY != oldy;
        }

        if (isCellEditorActive()) {
            // the editor's hide of the scroll, at once (hideEditorTask)
            hideEditorTask.run();
        }

        final Handler handler = worker.getHandler();
        // Only one 12345 message is ever pending. It is sent now if 50 ms have passed since
        // lastTapTime, otherwise after 50 ms.
        handler.removeMessages(12345);

        if (SystemClock.uptimeMillis() - lastTapTime >= 50L) {
            handler.sendEmptyMessage(12345);
        } else {
            handler.sendEmptyMessageDelayed(12345, 50L);
        }

        return horizontalChanged || verticalChanged;
    }

    public synchronized boolean selectRange(int region, int rows, int columns) {
        // A zero move selects nothing and returns false.
        if (rows == 0 && columns == 0) {
            return false;
        }
        if (region < 0) {
            region = getActiveRegionViewID();
        }
        int row = getRegionStartRow(region);
        int column = getRegionStartColumn(region);
        int endRow = getRegionEndRow(region);
        int endColumn = getRegionEndColumn(region);
        // A negative count moves back from the region's start; a positive one moves past its end.
        // With endRow 40 and rows 3, the target is row 42.
        if (rows < 0) {
            row += rows;
        } else if (rows != 0) {
            row = endRow + rows - 1;
        }
        if (columns < 0) {
            column += columns;
        } else if (columns != 0) {
            column = endColumn + columns - 1;
        }
        // Targets are capped at the last row 65535 and column 255.
        return isEditableCell(region, row <= 65535 ? row : 65535, column <= 255 ? column : 255);
    }


    public void mergeSelectedCells() {
        Vector<BasicRange> allRangeSelected = getSelectVector();
        int count = allRangeSelected.size();
        BasicRange[] allRanges = new BasicRange[count];
        for (int index = 0; index < count; index++) {
            allRanges[index] = allRangeSelected.get(index);
        }

        for (int index = 0; index < count; index++) {
            BasicRange range = allRangeSelected.elementAt(index);
            int startRow = range.getStartRow();
            int startColumn = range.getStartColumn();
            int rowCount = range.getEndRow() - startRow + 1;
            int columnCount = range.getEndColumn() - startColumn + 1;

            // Formula traces are removed only for ranges whose merge succeeded.
            if (workBook.mergeAcross(startRow, startColumn, rowCount, columnCount) && auditingListener != null) {
                auditingListener.removeTracesInRange(startRow, startColumn, startRow + rowCount - 1,
                        startColumn + columnCount - 1);
                auditingListener.clearTraceRange(startRow, startColumn, rowCount + startRow - 1,
                        columnCount + startColumn - 1);
            }
        }
        setSelectVector(allRangeSelected);
    }

    /**
     * Marks the cell at traces {row, column} as an auditing target (the circle the trace
     * controller draws round an invalid entry, CellValidator).
     */
    public void showFormulaTrace(int[] traces) {
        // The trace controller is created and registered with the workbook only once, on first
        // use.
        if (auditingListener == null) {
            auditingListener = new FormulaTraceController(this);
            workBook.addAuditingListener(auditingListener);
        }
        auditingListener.addValidateAddress(traces);
        refreshSheet();
    }

    public void onCellsSelected(int left, int top, int right, int bottom) {
    }

    public void removeBookView(int id) {
        workBook.removeBookViewModel(id);
        // The active view id becomes the current sheet index after a view is removed.
        sheetIndex = workBook.getActiveViewID();
    }

    @Override
    public void layoutStart(ElementInfo elementInfo) {
    }

    private boolean layoutValid;
    private Paint paint = new Paint();
    private Bitmap arrowUpBitmap = null;
    private Bitmap arrowDownBitmap = null;
    private Bitmap arrowLeftBitmap = null;
    private Bitmap arrowRightBitmap = null;
    private int rowHandleX = -1;
    private int rowHandleY = -1;
    private int colHandleX = -1;
    private int colHandleY = -1;
    private int handleGap;
    // Per region: the last row or column found, its offset and its size; +4 holds the end offset.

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
                // that it painted (its background pass: false on a chart sheet, which gets only
                // the corner box).
                if (!isReady() && overlayPainter.paintBackground(g)) {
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
     * Marks the ranges with the dashed copy outline (a copy or cut: EIODataTransfer), the
     * counterpart of clearSheetDashRange, and repaints. The flag the copy passes (false) is not
     * read: what it selects is not in the code.
     */
    public void setDashRanges(BasicRange[] ranges, boolean flag) {
        this.viewModel.setDashRange(ranges);
        refresh();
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

    public int getColumnWidth(int column) {
        return sheet.getViewColumnWidth(column, zoomScale);
    }

    /**
     * The selection of the view (its ranges, active cell and handles).
     */
    public SelectionController getSelectBorder() {
        return selectBorder;
    }

    /**
     * The active cell of the pane.
     */
    public int getRegionActiveRow(int region) {
        return viewModel.getActiveRow(region);
    }

    public int getRegionActiveColumn(int region) {
        return viewModel.getActiveColumn(region);
    }

    public Object getCellValue(int row, int column) {
        return sheet.getCellValue(row, column);
    }

    /**
     * The overlap of two rectangles given as x, y, width, height: {x, y, width, height}, or null
     * when they do not overlap.
     */
    private static int[] intersect(int x1, int y1, int w1, int h1, int x2, int y2, int w2, int h2) {
        int left = Math.max(x1, x2);
        int top = Math.max(y1, y2);
        int right = Math.min(x1 + w1, x2 + w2);
        int bottom = Math.min(y1 + h1, y2 + h2);
        if (right <= left || bottom <= top) {
            return null;
        }
        return new int[] {left, top, right - left, bottom - top};
    }

    public int getColumnsWidth(int startColumn, int endColumn) {
        int w = 0;
        while (startColumn <= endColumn) w += getColumnWidth(startColumn++);
        return w;
    }

    /**
     * A cell of a protected sheet is locked unless its format unlocks it (the rule
     * EIOModelUtilities applies to protected ranges).
     */
    public boolean isCellLocked(int row, int column) {
        if (sheet == null || !sheet.isProtected()) {
            return false;
        }
        DCellAttr attr = sheet.getCellAttr(row, column);
        return attr == null || !attr.hasLocked || attr.isLocked;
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
        if (sheet.getShapeModel().getCurrentObject() == null) {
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
                if (chartMediator != null && chartMediator instanceof ChartController) {
                    // the chart's shapes read again from its stored list (SheetObjectList.reloadIds)
                    ((SheetObjectList) chartMediator.getModel()).reloadIds();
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
                    // the tool panels are told the sheet's selected shapes (as the chart
                    // host's mediator is told its own above)
                    mediator.synchronizeState(mediator.getSelectedObjects());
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
                cancelChartSelection();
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




	private SheetMessageCallback messageCallback;

	private CompoundUndoManager textUndoManager;
	private PresentationModel presentationModel;
	private WpEditView textEditView;
	private CompoundUndoManager equUndoManager;
	private Bitmap cacheBitmap;
	private Canvas cacheCanvas;
	private DecoratedGraphics decoratedGraphics;
	private Canvas backCanvas;
	FreezePaneHandler freezeDivider;
	private int savedOffsetX;
	private int savedOffsetY;
	private int cachedWidth;
	private Point tempPoint = new Point();
	private Point tempOrigin = new Point();
	private Dimension tempSize = new Dimension();
	private Rectangle tempRect = new Rectangle();
	private Drawable backgroundDrawable;
	private GestureDetector gestureDetector;

	/**
	 * message.obj must be an Integer; what 1 routes to a region update and 2 to a region repaint,
	 * and any other code throws.
	 */
	class RegionHandler extends Handler {
		@Override
		public void handleMessage(Message message) {
			switch (message.what) {
				case 1:
					SheetView.this.scrollToCell(((Integer) message.obj).intValue(), message.arg1, message.arg2);
					break;
				case 2:
					SheetView.this.selectRange(((Integer) message.obj).intValue(), message.arg1, message.arg2);
					break;
				default:
					throw new RuntimeException("Unknown message " + message);
			}
		}
	}

	/**
	 * Order matters here: the disposed flag is set and the worker thread is quit and joined before
	 * any member is nulled, so no queued work runs against half-released state. Call this at most
	 * once, because the members it dereferences are set to null along the way.
	 */
	@Override
	public void dispose() {
		disposed = true;
		scrollController.stopFling();
		worker.quitAndWait();
		worker = null;
		messageCallback = null;
		removeAllViewsInLayout();
		// A sheet app type of 0 drops every undo edit of the whole book; any other type drops only
		// the edits of this sheet.
		if (BasicSup.getSheetAppType(sheet.getID()) == 0) {
			WorkBooks.undo.discardAllEditsInCertainBook(workBook.getBookName());
		} else {
			WorkBooks.undo.discardAllEditsInCertainSheet(workBook.getBookName(), sheet.getID());
		}
		SheetSelectionState.resetEditor();
		if (textUndoManager != null) {
			textUndoManager.discardAllEdits();
			textUndoManager = null;
		}
		dataCache.release();
		workBook.removeTableModelListener(this);
		workBook.removeAuditingListener(auditingListener);
		scrollController.dispose();
		scrollController = null;
		cellEditor.dispose();
		cellEditor = null;
		mediator.dispose();
		mediator = null;
		selectBorder.dispose();
		selectBorder = null;
		chartDataModel.dispose();
		chartDataModel = null;
		columnHeaderHandler.dispose();
		columnHeaderHandler = null;
		backLayer.dispose();
		backLayer = null;
		controller.release();
		controller = null;
		if (sheetsController != null) {
			sheetsController.dispose();
			sheetsController = null;
		}
		cellEditor2.dispose();
		cellEditor2 = null;
		footerModelListener.dispose();
		footerModelListener = null;
		if (presentationModel != null) {
			presentationModel.dispose();
		}
		presentationModel = null;
		if (auditingListener != null) {
			auditingListener.dispose();
			auditingListener = null;
		}
		autoFilterView = null;
		formulaSelectSheets = null;
		SheetSelectionState.unregisterView();
		// Shared state is torn down only when no sheet view is counted any more: chart objects of
		// chart sheets, the chart host, the selection state, the editor cache and the text element
		// factory.
		if (SheetSelectionState.getViewCount() == 0) {
			Vector<Sheet> sheetVector = workBook.getSheetVector();
			if (sheetVector != null) {
				int size = sheetVector.size();
				for (int i = 0; i < size; i++) {
					Sheet chartSheet = sheetVector.elementAt(i);
					if (chartSheet.isChartSheet()) {
						ChartObject applicationChart = workBook.getApplicationChart(chartSheet.getID());
						if (applicationChart != null) {
							applicationChart.dispose();
						}
					}
				}
			}
			if (chartHost != null) {
				chartHost.release();
				chartHost = null;
			}
			SheetSelectionState.reset();
			CellLayout.disposeCaches();
			sheet = null;
			workBook = null;
			ObjectFactory.clearPools();
		}
		// The text edit view is released only when the shared CellEditor is missing or shows a
		// different view, so an editor still in use keeps its view.
		if (textEditView != null) {
			ChangeSource editor = CellLayout.getSheetDrawer(CellEditor.class);
			if (editor == null || editor != null && editor.getView() != textEditView) {
				textEditView.dispose();
			}
		}
		textEditView = null;
		transform = null;
		editingCell = null;
		editingSheet = null;
		window = null;
		equUndoManager = null;
		if (overlayPainter != null) {
			overlayPainter.release();
			overlayPainter = null;
		}
		visibleRect = null;
		if (decoratedGraphics != null) {
			decoratedGraphics.dispose();
			decoratedGraphics = null;
		}
		cacheCanvas = null;
		if (cacheBitmap != null) {
			cacheBitmap.recycle();
			cacheBitmap = null;
		}
		backCanvas = null;
		if (backBitmap != null) {
			backBitmap.recycle();
			backBitmap = null;
		}
		tempPoint = null;
		tempOrigin = null;
		tempSize = null;
		tempRect = null;
		gestureDetector = null;
		// the two shared renderer caches DocumentManager.closeAllSubsystems empties too (link range
		// painters, cell renderers); both are built again on the next paint
		LinkRangeDrawer.disposeAll();
		SheetGeometry.disposeAll();
		backgroundDrawable = null;
	}

	/**
	 * Linear scan over at most 65536 rows. A y that falls exactly on a row's bottom edge belongs
	 * to that row: with 20-pixel rows, y 20 gives row 0 and y 30 gives row 1. Any y at or below 0
	 * gives row 0, and a y past the last row gives -1.
	 */
	public int getRowAtY(int y) {
		int row;
		int curY = 0;
		for (row = 0; row < 65536; row++) {
			curY += getRowHeight(row);
			if (curY >= y) {
				return row;
			}
		}
		return -1;
	}

	/**
	 * Both ends are inclusive, and firstRow greater than lastRow yields 0.
	 */
	public int getRowHeightSum(int firstRow, final int lastRow) {
		int sum = 0;
		for (int i = firstRow; i <= lastRow; ++i) {
			sum += getRowHeight(i);
		}
		return sum;
	}

	/**
	 * The copy-paste handle is dismissed even when selectBorder is null. Repaints happen only when
	 * asked for, and cell validation stays on while bit 0x1000 of stateFlags is set.
	 */
	public void clearSelection(boolean repaint) {
		scrollController.dismissCopyPaste();
		if (selectBorder != null) {
			columnHeaderHandler.setMultiSelect(false);
			backLayer.setColumnSelectMode(false);
			if ((selectBorder.getEditFlags() & 1) != 0) {
				selectBorder.setFlag(-2);
				if (repaint)
					selectBorder.invalidateSelection();
			}
			if (controller.isEnabled()) {
				controller.setEnabled(false);
				if (repaint) {
					controller.repaintBounds();
				}
			}
		}
		PivotSelectChange.changeSelectRange(null, -1, -1);
		if ((stateFlags & 0x1000) == 0) {
			CellValidator.setValidationEnabled(false);
		}
	}

	public boolean isRightToLeft() {
		return sheet.getRightToLeftForTable();
	}

	public boolean refreshRange(int startCol, int startRow, boolean b) {
		return startEditing(startCol, startRow, b, false);
	}

	/**
	 * Same scan as getRowAtY over at most 256 columns, returning -1 past the last one.
	 */
	public int getColumnAtX(int x) {
		int col;
		int curX = 0;
		for (col = 0; col < 256; col++) {
			curX += getColumnPixelWidth(col);
			if (curX >= x) {
				return col;
			}
		}
		return -1;
	}

	/**
	 * @param type 0代表水平方向，1代表垂直方向
	 */
	public int getScrollOffset(int type, int regionId) {
		int offset;
		if (type == 1) {
			offset = getRowY(regionId, true) - getRegionStartY(regionId);
		} else if (type == 0) {
			offset = getColumnLeft(regionId, true) - getRegionStartX(regionId);
		} else {
			return -1;
		}
		return offset;
	}

	/**
	 * The cell editor is shared by all views, so it counts as active here only when its view's
	 * parent is this view.
	 */
	public boolean isCellEditorActive() {
		return (SheetSelectionState.getEditor() != null &&
				SheetSelectionState.getEditorView().getParent() == this);
	}

	/**
	 * The selection is cleared only when editing finished; if not, the selection stays as it is.
	 */
	public boolean commitEditing(boolean repaint) {
		if (finishEditing(new Object[0])) {
			clearSelection(repaint);
			return true;
		}
		return false;
	}

	/**
	 * f starts at -1, so the width is always fetched from the sheet at the current zoom and
	 * written to columnWidths[i]; i must be a valid index into columnWidths.
	 */
	public float getRowHeightScale(int i) {
		float f = -1.0F;
		if (!(f >= 0.0F)) {
			f = sheet.getViewColumnWidth(i, zoomScale);
			columnWidths[i] = f;
		}
		return f;
	}

	public Rectangle getCellBounds(int row, int col) {
		return getCellRect(getActiveRegionViewID(), row, col, true);
	}

	/**
	 * The selection border is flagged only after activate has set bit 8 and only if it is not
	 * flagged already, so repeated calls do not repaint again.
	 */
	public void setFocusState(boolean repaint) {
		columnHeaderHandler.setMultiSelect(true);
		backLayer.setColumnSelectMode(true);
		if ((stateFlags & 8) != 0 &&
				(selectBorder.getEditFlags() & 1) == 0) {
			selectBorder.setFlag(1);
			if ((stateFlags & 0x1000) == 0) {
				CellValidator.showCellHints(this);
			}
			if (repaint)
				selectBorder.invalidateSelection();
		}
		if (!controller.isEnabled()) {
			controller.setEnabled(true);
			if (repaint)
				controller.repaintBounds();
		}
	}

	public boolean isFocusLocked() {
		return sheetsController.isTabEditing();
	}

	public Point getActiveCell() {
		return new Point(selectBorder.getSelectionRow(), selectBorder.getSelectionColumn());
	}

	public int getActiveColumn() {
		return sheet.getActiveColumn(sheetIndex);
	}

	public int getActiveRegionViewID() {
		return viewModel.getFocusOwner();
	}

	public RegionViewModel getActiveRegionViewModel() {
		return viewModel.getActiveRegionViewModel();
	}

	public int getActiveRow() {
		return sheet.getActiveRow(sheetIndex);
	}

	public Sheet getActiveSheet() {
		return sheet;
	}

	public int getActiveSheetIndex() {
		return workBook.getSheetIndex(sheet.getID());
	}

	public int getActiveSheetViewID() {
		return sheetIndex;
	}

	/**
	 * Mirrors x for right-to-left sheets as x' = width - 1 - x, so width 100 maps 0 to 99. The
	 * same transform object is returned until the view width changes.
	 */
	public AffineTransform getArabicTran() {
		int width = getWidth();
		if (width != cachedWidth) {
			transform = AffineTransform.getTranslateInstance(width - 1, 0);
			transform.scale(-1, 1);
			cachedWidth = width;
		}
		return transform;
	}

	public ChangeSource getCellEditor() {
		return SheetSelectionState.getEditor();
	}

	/**
	 * While a chart is being edited, the chart's own editor is used, falling back to the comment
	 * mediator if there is none.
	 */
	public ObjectEditor getChartMediator() {
		if (cellEditor != null && cellEditor.isEditingInChart()) {
			ObjectEditor editor = cellEditor.getChartMediator();
			return (editor != null ? editor : mediator);
		} else {
			return mediator;
		}
	}

	public ColumnHeaderHandler getColumnHeader() {
		return backLayer;
	}

	/**
	 * Is 0 in full screen, when the view has no header, or after the header is released.
	 */
	public int getColumnHeaderHeight() {
		if (!MainApp.getInstance().isFullScreen() && viewModel.hasHeader() && backLayer != null) {
			return backLayer.getHeaderHeight(zoomScale);
		}
		return 0;
	}

	public FocusBox getCorner() {
		return controller;
	}

	/**
	 * Scroll offset and clip are counted on an axis only while the split region on that axis (1
	 * for x, 2 for y) is absent. Example with no split: offsetX 100, bounds[0] 10, startX 40 gives
	 * x = -150.
	 */
	public Point getCurrViewOffsetXY() {
		RegionViewModel[] models = viewModel.getRegionViewModel();
		RegionViewModel mainModel = models[0];
		int[] bounds = getVisibleBounds(null);
		boolean isRegion1Active = (models[1] == null);
		boolean isRegion2Active = (models[2] == null);
		int scrollX_1 = isRegion1Active ? getOffsetX() : 0;
		int scrollY_1 = isRegion2Active ? getOffsetY() : 0;
		int clipX_1 = isRegion1Active ? bounds[0] : 0;
		int clipY_1 = isRegion2Active ? bounds[1] : 0;
		int x = -scrollX_1 - clipX_1 - mainModel.getStartX();
		int y = -scrollY_1 - clipY_1 - mainModel.getStartY();
		return new Point(x, y);
	}

	public SheetLayout getETableLayout() {
		return dataCache;
	}

	public int getEditingColumn() {
		return activeX;
	}

	public int getEditingRow() {
		return activeY;
	}

	public Sheet getEditingSheet() {
		return editingSheet;
	}

	public UndoManager getEquUndoManger() {
		return this.equUndoManager;
	}

	public SheetGestureHandler getEventProcessor() {
		return scrollController;
	}

	/**
	 * After the sheet moved under the selection (scroll, split, filter, border events of the model
	 * change handler), puts the open copy-paste popup back over the selection.
	 */
	public void showSheetPopup() {
		if (scrollController != null) {
			scrollController.replaceCopyPaste();
		}
	}

	public AutoFilterDropDowns getFilterPanel() {
		return autoFilterView;
	}

	/**
	 * Defaults lazily to this sheet as both the first and the last sheet of the formula's sheet
	 * range.
	 */
	public int[] getFormulaSelectSheets() {
		if (formulaSelectSheets == null) {
			formulaSelectSheets = new int[]{sheet.getID(), sheet.getID()};
		}

		return formulaSelectSheets;
	}

	/**
	 * getFormulaSelectSheets is called first so that formulaSelectSheets is non-null before its
	 * elements are read. A span of sheets yields "first:last", and a sheet that no longer exists
	 * contributes no name.
	 */
	public String getFormulaSheetsName() {
		String name = "";
		Sheet sheet = workBook.getSheet(getFormulaSelectSheets()[0]);
		if (sheet != null)
			name = sheet.getName();
		if (formulaSelectSheets[0] != formulaSelectSheets[1]) {
			Sheet lastSheet = workBook.getSheet(formulaSelectSheets[1]);
			if (lastSheet != null)
				name = name + ":" + lastSheet.getName();
		}
		return cleanText(name);
	}

	public TraceCell[] getFormulaTraceCell() {
		return sheet.getFormulaTrace();
	}

	public FreezePaneHandler getFreezeDivider() {
		if (freezeDivider == null) {
			freezeDivider = new FreezePaneHandler(this);
		}
		return freezeDivider;
	}

	/**
	 * Computed once and cached; later layout changes are not seen until visibleRect is reset to
	 * null.
	 */
	public Rect getGlobleRect() {
		if (visibleRect == null) {
			visibleRect = new Rect(getLeft(), getTop(), getRight(), getBottom());
			getGlobalVisibleRect(visibleRect);
		}
		return visibleRect;
	}

	public SplitBar getHSplitDivider() {
		return cellEditor2;
	}

	public SheetCommentMediator getMediator() {
		return mediator;
	}

	public SheetObjectView getMediatorComponent() {
		return mediator.getCommentView();
	}

	public WorkBook getModel() {
		return workBook;
	}

	public int getMouseInt() {
		return this.mouseInt;
	}

	public int getOffsetX() {
		return viewModel.getOffsetX();
	}

	public int getOffsetY() {
		return viewModel.getOffsetY();
	}

	public int getPreSheetID() {
		return lastSheetId;
	}

	public int getRCRangeFlag() {
		return rcRangeFlag;
	}

	/**
	 * Returns true only when every selected range resolves to a name. Any range without one makes
	 * it false, and an empty selection returns true. It also returns false while a shape is
	 * selected or when the book has no name manager.
	 */
	public boolean getRangeName() {
		if (sheet.getShapeModel().getCurrentObject() == null) {
			NamedRangeManager manager = NamedRangeManager.getNamedRangeManager(workBook, false);
			if (manager != null) {
				Vector<BasicRange> selection = getSelectVector();
				Vector<BasicRange> mergeRegions = sheet.getMergeVector();
				int mergeSize = (mergeRegions != null ? mergeRegions.size() : 0);
				manager = NamedRangeManager.getNamedRangeManager(workBook, false);
				Vector<String> vector = new Vector<String>();
				int count = selection.size();
				for (int i = 0; i < count; ++i) {
					BasicRange selectRange = selection.get(i);
					String rangeName = null;
					if (manager != null) {
						rangeName = manager.getAddressName(sheet,
								selectRange.getStartRow(), selectRange.getStartColumn(),
								selectRange.getEndRow(), selectRange.getEndColumn());
					}
					if (rangeName == null) {
						// a merged cell is looked up by its top-left cell
						boolean isMerge = false;
						for (int j = 0; j < mergeSize; ++j) {
							BasicRange merge = mergeRegions.get(j);
							if (merge.getStartRow() == selectRange.getStartRow() &&
									merge.getStartColumn() == selectRange.getStartColumn() &&
									merge.getEndRow() == selectRange.getEndRow() &&
									merge.getEndColumn() == selectRange.getEndColumn()) {
								isMerge = true;
								break;
							}
						}

						if (isMerge) {
							if (manager != null) {
								rangeName = manager.getAddressName(sheet,
										selectRange.getStartRow(), selectRange.getStartColumn(),
										selectRange.getStartRow(), selectRange.getStartColumn());
							}
						}
					}
					if (rangeName == null) {
						return false;
					}
					vector.add(rangeName);
				}
				return true;
			}
		}
		return false;
	}

	public RowHeaderView getRowHeader() {
		return columnHeaderHandler;
	}

	/**
	 * Is 0 in full screen, when the view has no header, or after the row header is released.
	 */
	public int getRowHeaderWidth() {
		if (!MainApp.getInstance().isFullScreen() && viewModel.hasHeader() && columnHeaderHandler != null) {
			return columnHeaderHandler.getWidthForZoom(zoomScale);
		}
		return 0;
	}


	public RangeSelector getSelectRange() {
		if (chartDataModel == null) {
			chartDataModel = new RangeSelector(this);
		}
		return chartDataModel;
	}

	public int[] getSelectSheetsID() {
		return sheetsController.getSheetsModel().getSelectedSheets();
	}

	public Vector<BasicRange> getSelectVector() {
		return sheet.getSelectVector(sheetIndex);
	}

	public ChartView getSheetChart() {
		return chartHost;
	}

	/**
	 * The chart this view shows for its sheet: on a chart sheet, the view of the book's chart of
	 * that sheet (WorkBook.getApplicationChart, as the paste finds it); none on a worksheet. The
	 * chart views stay with their charts (released when the view is disposed).
	 */
	private void updateSheetChart() {
		ChartObject chart = sheet != null && workBook != null && sheet.isChartSheet()
				? workBook.getApplicationChart(sheet.getID()) : null;
		chartHost = chart == null ? null : chart.prepareChart();
	}

	public SheetTabBar getSheetTabBar() {
		return sheetsController;
	}

	/**
	 * With a horizontal split, 5 is added when either of the low two split-freeze bits is set, and
	 * a split position of 0 falls back to viewX.
	 */
	public int getSheetViewEndX() {
		int endX;
		RegionViewModel[] viewModels = viewModel.getRegionViewModel();
		boolean splitOn = viewModels[1] != null;
		if (splitOn) {
			int splitX = ((getSplitFreezeType() & 3) != 0 ? 5 : 0);
			int temp = getSplitX();
			if (temp == 0)
				temp = viewModel.getViewX();
			endX = splitX + temp + getScrollOffset(0, 1);
		} else {
			endX = viewModel.getViewX() + getScrollOffset(0, 0);
		}
		return endX;
	}

	/**
	 * Vertical counterpart of getSheetViewEndX, using split region 2 and the row offset.
	 */
	public int getSheetViewEndY() {
		int endY;
		RegionViewModel[] viewModels = viewModel.getRegionViewModel();
		boolean splitOn = viewModels[2] != null;
		if (splitOn) {
			int splitY = ((getSplitFreezeType() & 3) != 0 ? 5 : 0);
			int temp = getSplitY();
			if (temp == 0)
				temp = viewModel.getViewY();
			endY = splitY + temp + getScrollOffset(1, 2);
		} else {
			endY = viewModel.getViewY() + getScrollOffset(1, 0);
		}
		return endY;
	}

	public SheetViewModel getSheetViewModel() {
		return viewModel;
	}

	public boolean getShowCircleCell() {
		return sheet.getShowCircleCell();
	}

	/**
	 * Returns [shape, chartView] or null. The shape slot is null when the chart comes from the
	 * active editor.
	 */
	public Object[] getSolidAndVChart() {
		Object[] chartObj = null;
		if (isCellEditorActive()) {
			if (SheetSelectionState.getEditorView() instanceof ChartView) {
				chartObj = new Object[]{null, (ChartView) SheetSelectionState.getEditorView()};
			}
		} else {
			ShapeObject[] selection = mediator.getSelectedObjects();
			if (selection != null && selection.length == 1) {
				ShapeObject shape = selection[0];
				// object type 3 is a chart
				if (shape.getObjectType() == 3) {
					Object obj = shape.getData();
					if (obj instanceof ChartObject) {
						chartObj = new Object[]{shape, ((ChartObject) obj).getChartHandle()};
					}
				}
			}
		}
		return chartObj;
	}

	public int getSplitFreezeType() {
		return viewModel.getSplitFreezeType();
	}

	public int getSplitOffsetX() {
		return viewModel.getSplitOffsetX();
	}

	public int getSplitOffsetY() {
		return viewModel.getSplitOffsetY();
	}

	/**
	 * The result is cached until cachedRowStart is set negative again. With a freeze bit in 0xc
	 * set, the model's split is a column index turned into pixels: viewX 30, first visible column
	 * 0, split 2, both widths 64 gives 30 + 64 + 64 = 158. A split at or before the first visible
	 * column yields and caches 0.
	 */
	public int getSplitX() {
		if (cachedRowStart < 0) {
			int x = viewModel.getSplitX();
			if ((viewModel.getSplitFreezeType() & 0xc) != 0) {
				int start = viewModel.getRegionViewModel(0).getStartColumn();
				if (x > start) {
					int width = viewModel.getViewX();
					for (; start < x; ++start) {
						width += getColumnPixelWidth(start);
					}
					x = width;
				} else {
					cachedRowStart = 0;
					return 0;
				}
			}
			cachedRowStart = x;
		}
		return cachedRowStart;
	}

	/**
	 * Same as getSplitX for rows: cached in cachedColumnStart until it is set negative, and a
	 * frozen split row index becomes viewY plus the heights of the rows from the first visible row
	 * up to it.
	 */
	public int getSplitY() {
		if (cachedColumnStart < 0) {
			int y = viewModel.getSplitY();
			if ((viewModel.getSplitFreezeType() & 0xc) != 0) {
				int start = viewModel.getRegionViewModel(0).getStartRow();
				if (y > start) {
					int height = viewModel.getViewY();
					for (; start < y; ++start) {
						height += getRowHeight(start);
					}
					y = height;
				} else {
					cachedColumnStart = 0;
					return 0;
				}
			}
			cachedColumnStart = y;
		}
		return cachedColumnStart;
	}

	public int getStatusFlags() {
		return stateFlags;
	}

	public int getTabFirstSheet() {
		return workBook.getBookViewModel(sheetIndex).getTabFirstSheet();
	}

	public int getTableType() {
		return editMode;
	}

	public UndoManager getTextUndoManger() {
		return this.textUndoManager;
	}

	public int[] getTrueColumns() {
		return hiddenIndexCache;
	}

	public SheetPainter getUI() {
		return overlayPainter;
	}

	public SplitBar getVSplitDivider() {
		return footerModelListener;
	}

	public ValidateAddress getValidateAddress() {
		return sheet.getValidateAddress();
	}

	public int getViewHeight() {
		return viewModel.getViewHeight();
	}

	public int getViewWidth() {
		return viewModel.getViewWidth();
	}

	public int getViewX() {
		return viewModel.getViewX();
	}

	public int getViewY() {
		return viewModel.getViewY();
	}

	public float getZoom() {
		return zoomScale;
	}

	/**
	 * Columns outside 0..255 have width 0. Widths round half up, so 12.5 becomes 13.
	 */
	public int getColumnPixelWidth(int col) {
		float cached = -1.0F;
		return col >= 0 && col <= 255
				? cached >= 0.0F ? (int) (cached + 0.5F) : (int) (getRowHeightScale(col) + 0.5F)
				: 0;
	}

	public Object getCellValueAt(int col, int row) {
		return sheet.getCellValue(col, row);
	}

	/**
	 * Focus highlighting and validation hints are shown only when no shape is selected, the sheet
	 * is not a chart sheet and no selection mode is running.
	 */
	public void activate() {
		selectBorder.invalidateSelection();
		chartDataModel.setDrawEnabled(true);
		stateFlags |= 8;
		boolean shapeFlag = (sheet.getShapeModel().getCurrentObject() != null);
		if (!SheetSelectionState.isInSelection() && !shapeFlag && !sheet.isChartSheet()) {
			setFocusState(false);
			if ((stateFlags & 8) != 0) {
				CellValidator.showCellHints(this);
			}
		}

		if (cellEditor != null) {
			cellEditor.setChangedNoRepaint(true);
		}
		if (!shapeFlag) {
			requestFocus();
		} else if (!SheetSelectionState.isInSelection()) {
			if (cellEditor != null) {
				cellEditor.setWindowSelected(true);
			}
			cellEditor.requestFocus();
		}

		if (SheetSelectionState.isSheetFlag()) {
			ChangeSource editor = SheetSelectionState.getEditor();
			if (editor instanceof CellEditor) {
				// The editor's parent is cast to SheetView, so a CellEditor view must be hosted by
				// a sheet view. Merge awareness turns on only when formula editing is in the same
				// book but on another sheet.
				WorkBook book = ((SheetView) editor.getView().getParent()).getModel();
				if (workBook.getBookName().equals(book.getBookName()) &&
						sheet.getID() != SheetSelectionState.getOffset()) {
					chartDataModel.setMergeAware(true);
				}
			}
		}
		if (!SheetSelectionState.isInSelection()) {
			workBook.setActiveViewID(sheetIndex);
			updateSheetChart();
			updateSelectionState();
			if (workBook.getDoorsUnit(sheet.getID(), 216, 0) != null) {
				SheetSelectionState.setSheetMode(sheet, 0);
			}
			if (cellEditor != null) {
				cellEditor.setWindowSelected(true);
			}
		} else if (!SheetSelectionState.isInSelection()) {
			workBook.setActiveSheet(sheet.getID());
		}
	}

	/**
	 * Passing false disposes the whole view, and validation and the transfer painter are cleared
	 * in both cases.
	 */
	public void onDetach(boolean activate) {
		CellValidator.setValidationEnabled(false);
		EIODataTransfer.clearPainter();
		if (!activate) {
			dispose();
		}
	}

	/**
	 * Type 1 gives the total row height and 0 the total column width; any other type gives -1.
	 */
	public int getTotalSize(int type) {
		if (type == 1) {
			return sheet.getTotalRowHeight();
		} else if (type == 0) {
			return sheet.getTotalColumnWidth();
		}
		return -1;
	}

	public void deactivate() {
		clearSelection(true);
	}

	/**
	 * The trace controller is created and registered with the book only on first use, so it is
	 * never registered twice.
	 */
	public void showAuditPoint(int col, int row) {
		if (auditingListener == null) {
			auditingListener = new FormulaTraceController(this);
			workBook.addAuditingListener(auditingListener);
		}
		auditingListener.removeValidateAddress(col, row);
	}





    public boolean stopDrawing = false;


    // 根据单元格格式调整编辑框的位置和大小
    public void drawCellText(boolean changeSplitviewIndex) {
        //取得文本输入栏的Viewid
        int id = getActiveRegionViewID();
        int row = getEditingRow();
        int col = getEditingColumn();
        DocumentHandler dh = workBook.getMainSave();
        boolean isEncrypted = dh.isEncrypted();
        // The prompt is switched off only while the editor is resized. The finally block at the
        // end restores it on every path.
        dh.setPrompt(false);
        try {
            ChangeSource cses = SheetSelectionState.getEditor();
            // Only a CellEditor has an editor block. Any other change source, or none, leaves the
            // view untouched.
            if (cses == null || !(cses instanceof CellEditor)) {
                return;
            }
            ShapeTextObject editorBlock = ((CellEditor) cses).getEditorBlock();
            WpEditView view = editorBlock.getEditorView();
            int position[] = new int[2];
            view.getLocationInWindow(position);
            // A negative window coordinate means the editor is not placed, so no layout is done.
            if (position[0] < 0 || position[1] < 0) {
                return;
            }
            // 所在单元格的合并区域
            BasicRange el = CellLayout.getMergeAt(sheet, row, col);
            // 尝试改变视图
            if (el != null && (sheet.getSplitFreezeType(sheetIndex) & 0xc) != 0) {
                id = CellLayout.getSplitRegion(this, true, el.getStartColumn(), el.getStartRow());
            }
            DCellAttr cellView = CellAttrOp.getViewAttribute(workBook.getLibSet(), sheet, row, col);
            if (cellView == null) {
                // 没有找到应用于该单元格的属性，则使用工作簿的标准属性
                cellView = workBook.getStandardAttribute();
            }
            if (el != null) {
                // A merged cell counts as hidden only when both its first and last rows are
                // hidden, or both its first and last columns are. Hiding just one end leaves the
                // editor visible.
                if ((sheet.isRowHide(el.getEndRow())) && (sheet.isRowHide(el.getStartRow()))
                        || (sheet.isColumnHide(el.getEndColumn()) && sheet.isColumnHide(el.getStartColumn()))) {
                    view.setVisibility(View.INVISIBLE);
                    if (changeSplitviewIndex) {
                        // This passes the full long range, so the selection covers whatever
                        // offsets the content has.
                        view.select(Long.MIN_VALUE, Long.MAX_VALUE);
                    }
                    // The tag records changeSplitviewIndex on every exit taken after the editor
                    // view has been found and placed.
                    view.setTag(changeSplitviewIndex);
                    return;
                }
            } else if (sheet.isRowHide(row)) {
                view.setVisibility(View.INVISIBLE);
                if (changeSplitviewIndex) {
                    view.select(Long.MIN_VALUE, Long.MAX_VALUE);
                }
                view.setTag(changeSplitviewIndex);
                return;
            }
            Dimension size = view.getUI().getDimension(view); // 当前编辑框大小
            AttrStyleManager asm = view.getDocument().getAttributeStyleManager();
            emo.text.style2.AttributeArraySet contentSet = new emo.text.style2.AttributeArraySet();
            int cellWidth = (int) size.getWidth() - 5;
            // Wrapped text rotated by any angle other than 0, 90 or -90 takes its width from
            // CellLayout.getRowIndexAt instead.
            if (cellView.isWrap && cellView.degree != 0 && cellView.degree != 90 && cellView.degree != -90) {
                // 获取换行时,编辑区域大小
                cellWidth = CellLayout.getRowIndexAt(sheet, row, col, false);
            }

            // 计算编辑框当前高度大小
            int cellHeight = (int) size.getHeight() - 1;
            // 获取编辑区域 坐标,大小
            Rectangle cellBounds = getCellRect(id, row, col, true);
            boolean isMerge = false;

            int coum1 = getCachedOffset(id);// 可显示范围的末列
            int row1 = getCachedSize(id);// 可显示范围的末行

            int row2 = 0;
            int col2 = 0;
            int row3 = 0;
            int col3 = 0;
            if (el != null) {
                row2 = el.getEndRow();// 合并区域结束行
                col2 = el.getEndColumn();// 合并区域结束列
                row3 = el.getStartRow();// 合并区域起始行
                col3 = el.getStartColumn();// 合并区域起始列
                isMerge = true;

                // 若合并区域超出可显示的行列，则只计算可显示部分
                cellBounds.width = getRowsHeight(col3, Math.min(col2, coum1));
                cellBounds.height = getRowHeightSum(row3, Math.min(row2, row1));
            }

            // 获取编辑视图上显示起始坐标，大小
            Rectangle tmpRect = getRegionBounds(id);
            int viewWidth = tmpRect.width;
            int viewHeight = tmpRect.height;
            // The editor is never shorter than the cell itself.
            if (cellHeight <= cellBounds.height) {
                cellHeight = cellBounds.height;
            }
            // 当sheet具有表头时且输入的单元格为表头
            if (sheet.hasHeader(sheetIndex)) {
                // A header cell at or before the origin is pushed out by the editor's own size.
                if ((cellBounds.x <= 0) || (cellBounds.y <= 0)) {
                    cellBounds.x = -size.width;
                    cellBounds.y = -cellHeight;
                }
            }
            // 判断当前单元格中数据的类型
            int length = 1;
            // length holds 0 for Double or Long values, 1 for Boolean values and 2 for anything
            // else, including null. The initial 1 is always overwritten.
            Object cv = getCellValue(row, col);
            if ((cv instanceof Double) || (cv instanceof Long)) {
                length = 0;
            } else if ((cv instanceof Boolean)) {
                length = 1;
            } else {
                length = 2;
            }
            // The value class and horAlign pick one of three layouts. horAlign 1, 4 or 5, or 0
            // with a non-numeric, non-Boolean value, takes this branch. A horAlign outside all
            // three lists with such a value matches no branch and only reaches the shared tail.
            if ((cellView.horAlign == 1) || (cellView.horAlign == 4)
                    || ((cellView.horAlign == 0) && (length == 2))
                    || (cellView.horAlign == 5)) {
                // When the merge runs past the pane's right edge, the editor spans the pane width
                // and grows downward only.
                if (isMerge && cellBounds.x + getRowsHeight(col3, col2) > tmpRect.x + viewWidth) {
                    float rowHeightSum = getRowHeightSum(row3, Math.min(row2, row1));
                    rowHeightSum += 2 * getZoom();
                    int t = 0;
                    // The 2 * zoom slack is added before growing and removed after. With zoom 1,
                    // 20-pixel rows, a merge height of 40 and cellHeight 70, the sum goes 42, 62,
                    // 82 and t becomes 80. Growth never passes the last visible row.
                    while ((cellHeight > rowHeightSum) && (row2 + t < row1)) {
                        t++;
                        rowHeightSum += getRowHeight(row2 + t);
                    }
                    t = (int) (rowHeightSum - 2 * getZoom());
                    // The grown height is clipped to the pane's bottom edge.
                    if (cellBounds.y + t > tmpRect.y + viewHeight) {
                        t = tmpRect.y + viewHeight - cellBounds.y;
                    }
                    view.setEditBounds(
                            (cellBounds.x - getOffsetX()),
                            (cellBounds.y - getOffsetY()),
                            viewWidth - 1,
                            (t - 1));
                    // The paper width runs from the cell's x to the pane's right edge. Dividing by
                    // zoom gives unscaled units.
                    EditOps.setSectionPaperSize(asm, contentSet,
                            (float) (viewWidth + tmpRect.x - cellBounds.x - 1)
                                    / getZoom(),
                            (float) (t - 1) / getZoom());
                    editorBlock.setSectionAttributes(contentSet);
                    editorBlock.adjustVerticalPosition();
                    if (changeSplitviewIndex) {
                        view.select(Long.MIN_VALUE, Long.MAX_VALUE);
                    }
                    view.setTag(changeSplitviewIndex);
                    return;
                }
                int overflowRight = 0;
                // This counts how many further columns the text spills into to the right, trying
                // at most coum1 + 1 spans. If the spans ending at col, col + 1 and col + 2 measure
                // 64, 128 and 192 and cellWidth is 150, overflowRight ends at 2.
                for (int t = 0; t <= coum1; t++) {
                    if (isMerge ? (cellWidth >= getRowsHeight(col, col2 + overflowRight))
                            : (cellWidth >= getRowsHeight(col, col + overflowRight))) {
                        overflowRight++;
                        continue;
                    } else {
                        break;
                    }
                }
                // This keeps the spill from reaching past the last visible column.
                if (col + overflowRight > coum1) {
                    overflowRight--;
                }
                // Unrotated wrapped text, or horAlign 5, stays inside the cell or the merge's
                // clipped width and does not spill.
                if ((cellView.isWrap && (cellView.degree == 0)) || (cellView.horAlign == 5)) {
                    if (isMerge) {
                        cellWidth = cellBounds.width;
                    } else {
                        cellWidth = getRowsHeight(col, col);
                    }
                } else if (isMerge) {
                    if (overflowRight == 0) {
                        cellWidth = getRowsHeight(col, col2);
                    } else {
                        cellWidth = getRowsHeight(col, overflowRight + col2);
                    }
                } else if (col + overflowRight >= coum1) {
                    cellWidth = getRowsHeight(col, coum1);
                } else {
                    cellWidth = getRowsHeight(col, overflowRight + col);
                }
                // The width is clipped to the pane's right edge.
                if (cellBounds.x + cellWidth > tmpRect.x + viewWidth) {
                    cellWidth = tmpRect.x + viewWidth - cellBounds.x;
                }
                int rowval = 0;
                if (isMerge) {
                    float rowHeightSum = getRowHeightSum(row3, Math.min(row2, row1));//获得最终合并行高度总和
                    rowHeightSum += 2 * getZoom();
                    rowval = 0;
                    while ((cellHeight > rowHeightSum) && (row2 + rowval < row1)) {
                        rowval++;
                        rowHeightSum += getRowHeight(row2 + rowval);
                    }
                    cellHeight = (int) (rowHeightSum - 2 * getZoom());
                } else {
                    float rowHeightSum = getRowHeight(row);
                    rowHeightSum += 2 * getZoom();
                    rowval = 0;
                    while ((cellHeight > rowHeightSum) && (row + rowval < row1)) {
                        rowval++;
                        rowHeightSum += getRowHeight(row + rowval);
                    }
                    cellHeight = (int) (rowHeightSum - 2 * getZoom());
                }

                // The grown height is used only when it exceeds the cell by more than 2 pixels.
                // Otherwise the cell height is kept.
                if (cellHeight > cellBounds.height + 2) {
                    if (cellBounds.y + cellHeight > tmpRect.y + viewHeight) {
                        cellHeight = tmpRect.y + viewHeight - cellBounds.y;
                    }
                    view.setEditBounds(
                            (cellBounds.x - getOffsetX()),
                            (cellBounds.y - getOffsetY()),
                            cellWidth - 1,
                            (cellHeight - 1));
                    EditOps.setSectionPaperSize(asm, contentSet,
                            (float) cellWidth / getZoom(),
                            (float) cellHeight / getZoom());
                } else {
                    view.setEditBounds(
                            (cellBounds.x - getOffsetX()),
                            (cellBounds.y - getOffsetY()),
                            cellWidth - 1,
                            (cellBounds.height - 1));
                    EditOps.setSectionPaperSize(asm, contentSet,
                            (float) cellWidth / getZoom(),
                            (float) cellBounds.height / getZoom());
                }
                editorBlock.setSectionAttributes(contentSet);
                // For a hidden column the editor is still laid out, but the caret is hidden and
                // the view redrawn.
                if (sheet.isColumnHide(col)) {
                    WpEditView node = view;
                    node.getCaret().setVisible(false);
                    refresh();
                }
            } else if ((cellView.horAlign == 2) || (cellView.horAlign == 7) || (length == 1) || (cellView.horAlign == 6)) {
                // Wrapped text here takes its width from the block's left offset scaled by zoom,
                // and grows only downward.
                if (cellView.isWrap) {
                    int rowval = 0;
                    if (isMerge) {
                        rowval = 0;
                        int maxRow = Math.min(row2, row1);
                        float rowHeightSum = getRowHeightSum(row3, maxRow);
                        rowHeightSum += 2 * getZoom();
                        // When the merge ends below the last visible row, maxRow equals row1 and
                        // no extra rows are added.
                        while ((cellHeight > rowHeightSum) && (maxRow + rowval < row1)) {
                            rowval++;
                            rowHeightSum += getRowHeight(row2 + rowval);
                        }
                        cellHeight = (int) (rowHeightSum - 2 * getZoom());
                    } else {
                        rowval = 0;
                        float rowHeightSum = getRowHeight(row);
                        rowHeightSum += 2 * getZoom();
                        while ((cellHeight > rowHeightSum) && (row + rowval < row1)) {
                            rowval++;
                            rowHeightSum += getRowHeight(row + rowval);
                        }
                        cellHeight = (int) (rowHeightSum - 2 * getZoom());
                    }
                    if (cellBounds.y + cellHeight > tmpRect.y + viewHeight) {
                        cellHeight = tmpRect.y + viewHeight - cellBounds.y;
                    }
                    if (isMerge) {
                        int startX = getColumnX(id, col3, true);
                        cellWidth = (int) (editorBlock.getTextWidth() * getZoom());
                        if (startX + cellWidth > tmpRect.x + viewWidth) {
                            cellWidth = tmpRect.x + viewWidth - startX;
                        }
                        view.setEditBounds(
                                (startX - getOffsetX()),
                                (cellBounds.y - getOffsetY()),
                                cellWidth - 1,
                                (cellHeight - 1));
                        EditOps.setSectionPaperSize(asm, contentSet,
                                (float) (cellWidth) / getZoom(),
                                (float) (cellHeight - 1) / getZoom());
                    } else {
                        cellWidth = (int) (editorBlock.getTextWidth() * getZoom());
                        view.setEditBounds(
                                (getColumnX(id, col, true) - getOffsetX()),
                                (cellBounds.y - getOffsetY()),
                                cellWidth - 1,
                                (cellHeight - 1));
                        EditOps.setSectionPaperSize(asm, contentSet,
                                (float) (cellWidth - 1) / getZoom(),
                                (float) (cellHeight - 1) / getZoom());
                    }
                    editorBlock.setSectionAttributes(contentSet);
                    editorBlock.adjustVerticalPosition();
                    if (changeSplitviewIndex) {
                        view.select(Long.MIN_VALUE, Long.MAX_VALUE);
                    }
                    view.setTag(changeSplitviewIndex);
                    return;
                }
                int t = getRegionStartColumn(id);
                if (isMerge) {
                    int rowval = 0;
                    int maxRow = Math.min(row2, row1);
                    float rowHeightSum = getRowHeightSum(row3, maxRow);
                    rowHeightSum += 2 * getZoom();
                    while ((cellHeight > rowHeightSum) && (maxRow + rowval < row1)) {
                        rowval++;
                        rowHeightSum += getRowHeight(row2 + rowval);
                    }
                    int numLines = getRowHeightSum(row3, rowval + maxRow);
                    if (cellBounds.y + numLines > tmpRect.y + viewHeight) {
                        numLines = tmpRect.y + viewHeight - cellBounds.y;
                    }
                    int startColumn = col3;
                    int endColumn = col2;
                    // 跳过隐藏的起始列
                    while (sheet.isColumnHide(startColumn)) {
                        startColumn++;
                    }
                    int startX = getColumnX(id, Math.max(t, startColumn), true);
                    // When the merge overflows the pane's right edge, the width comes from the
                    // left offset clipped to the pane, and layout ends here.
                    if (getRowsHeight(startColumn, endColumn) + startX > tmpRect.x + viewWidth) {
                        cellWidth = (int) (editorBlock.getTextWidth() * getZoom());
                        if (startX + cellWidth > tmpRect.x + viewWidth) {
                            cellWidth = tmpRect.x + viewWidth - startX;
                        }
                        view.setEditBounds(
                                (startX - getOffsetX()),
                                (cellBounds.y - getOffsetY()),
                                cellWidth - 1,
                                (numLines - 1));
                        EditOps.setSectionPaperSize(asm, contentSet,
                                (float) cellWidth / getZoom(),
                                (float) (numLines - 1) / getZoom());
                        editorBlock.setSectionAttributes(contentSet);
                        editorBlock.adjustVerticalPosition();
                        if (changeSplitviewIndex) {
                            view.select(Long.MIN_VALUE, Long.MAX_VALUE);
                        }
                        view.setTag(changeSplitviewIndex);
                        return;
                    }
                    // The side with fewer columns between the merge and the pane edge decides the
                    // strategy. If there are fewer columns to the pane's first column, the editor
                    // grows by so columns on both sides until the span covers cellWidth, with at
                    // most startColumn steps.
                    if ((startColumn - t) < (coum1 - endColumn)) {
                        int startCol = startColumn < t ? t : startColumn;
                        int so = 0;
                        for (int q = 0; q < startColumn; q++) {
                            if (cellWidth <= getRowsHeight(startCol
                                    - so, endColumn + so)) {
                                break;
                            }
                            so++;
                        }
                        if (cellView.isWrap) {
                            cellWidth = getRowsHeight(startColumn, endColumn);
                            view.setEditBounds(
                                    getColumnX(id, startColumn, true) + 1
                                            - getOffsetX(),
                                    cellBounds.y - getOffsetY(),
                                    cellWidth - 2, numLines);
                        } else if (startCol - so <= t) {
                            ((CellEditor) cses).layoutCell();
                            if (sheet.isColumnHide(t)) {
                                cellWidth = ((int) editorBlock.getTextWidth()) * 2;
                            } else {
                                cellWidth = getRowsHeight(startColumn - so, endColumn + so);
                            }
                            if (cellBounds.y + numLines > tmpRect.y + viewHeight) {
                                numLines = tmpRect.y + viewHeight - cellBounds.y;
                            }
                            view.setEditBounds(
                                    (getColumnX(id, t, true) - getOffsetX()),
                                    (cellBounds.y - getOffsetY()),
                                    cellWidth - 1,
                                    numLines - 1);
                        } else {
                            // This steps further left past hidden columns so the anchor column is
                            // a visible one.
                            while (sheet.isColumnHide(startCol - so)) {
                                startCol--;
                            }
                            cellWidth = getRowsHeight(startCol - so, endColumn + so);
                            if (cellBounds.y + numLines > tmpRect.y + viewHeight) {
                                numLines = tmpRect.y + viewHeight - cellBounds.y;
                            }
                            view.setEditBounds(
                                    (getColumnX(id, startCol - so, true) - getOffsetX()),
                                    (cellBounds.y - getOffsetY()),
                                    cellWidth - 1,
                                    numLines - 1);
                        }
                        EditOps.setSectionPaperSize(asm, contentSet,
                                (float) (cellWidth - 1) / getZoom(),
                                (float) numLines / getZoom());
                        editorBlock.setSectionAttributes(contentSet);
                    } else {
                        // Here k grows the span leftward, and also rightward when the merge's end
                        // is visible. A merge ending past the last visible column is clipped to
                        // coum1 and grows only to the left.
                        int k = 0;
                        int endCol = col2;
                        if (endCol > coum1) {
                            for (; k <= coum1; k++) {
                                if (cellWidth < getRowsHeight(col3 - k,
                                        coum1)) {
                                    break;
                                }
                            }
                            endCol = coum1;
                        } else {
                            for (; k <= coum1; k++) {
                                if (cellWidth < getRowsHeight(col3 - k,
                                        endCol + k)) {
                                    break;
                                }
                            }
                        }
                        cellBounds.x = getColumnX(id, col3 - k, true);
                        if (cellView.isWrap) {
                            cellWidth = getRowsHeight(col3, col2);
                            if (cellBounds.y + numLines > tmpRect.y + viewHeight) {
                                numLines = tmpRect.y + viewHeight - cellBounds.y;
                            }
                            view.setEditBounds(
                                    getColumnX(id, col3, true) - getOffsetX(),
                                    cellBounds.y - getOffsetY(),
                                    cellWidth - 1, (numLines - 1));
                        } else {
                            // If the widened right end stays within the visible columns, that span
                            // is used, clipped to the pane. Otherwise the merge's own clipped
                            // width from col3 is used.
                            if (endCol + k <= coum1) {
                                cellWidth = getRowsHeight(col3 - k, k + endCol);
                                if (cellBounds.x + cellWidth > tmpRect.x + viewWidth) {
                                    cellWidth = tmpRect.x + viewWidth - cellBounds.x;
                                }
                                if (cellBounds.y + numLines > tmpRect.y + viewHeight) {
                                    numLines = tmpRect.y + viewHeight - cellBounds.y;
                                }
                                view.setEditBounds(
                                        cellBounds.x - getOffsetX(),
                                        cellBounds.y - getOffsetY(),
                                        cellWidth - 1, (numLines - 1));
                            } else {
                                int leftX = getColumnX(id, col3, true);
                                cellWidth = cellBounds.width;
                                if (leftX + cellWidth > tmpRect.x + viewWidth) {
                                    cellWidth = tmpRect.x + viewWidth - leftX;
                                }
                                if (cellBounds.y + numLines > tmpRect.y + viewHeight) {
                                    numLines = tmpRect.y + viewHeight - cellBounds.y;
                                }
                                view.setEditBounds((leftX - getOffsetX()), (cellBounds.y - getOffsetY()), cellWidth - 1, (numLines - 1));
                            }
                        }
                        EditOps.setSectionPaperSize(asm, contentSet,
                                (float) (cellWidth - 1) / getZoom(),
                                (float) numLines / getZoom());
                        editorBlock.setSectionAttributes(contentSet);
                    }
                } else {
                    // w is the smaller of the room left and right of the column inside the
                    // scrolled area, and it caps the growth on each side.
                    int g = getColumnX(id, col, false) - getRegionStartX(id);
                    int newWidth = getColumnPixelWidth(col);
                    int w = Math.min(g, getScrollOffset(0, id) - g - newWidth);
                    int mrc = col - 1, mlc = col + 1;
                    // Half of the extra width is rounded up. Halves only end in .0 or .5, so
                    // adding 0.9 acts as a ceiling: 86 / 2 gives 43, and 87 / 2 gives 43.5, which
                    // truncates to 44.
                    int adp = (int) ((cellWidth - newWidth) / 2.0F + 0.9F);
                    if (adp > 0) {
                        int temp = adp;
                        // mrc walks left until the left half is covered, but not past the pane's
                        // first column. mlc walks right, stopping at column 255 at the latest.
                        for (; mrc >= getRegionStartColumn(id); mrc--) {
                            temp -= getColumnPixelWidth(mrc);
                            if (temp <= 0) {
                                break;
                            }
                        }
                        for (; mlc <= 255; mlc++) {
                            adp -= getColumnPixelWidth(mlc);
                            if (adp <= 0) {
                                break;
                            }
                        }
                        newWidth += Math.min(w, Math.min(getRowsHeight(mrc, col - 1), getRowsHeight(col + 1, mlc))) * 2;
                    }
                    float rowHeightSum = getRowHeight(row);
                    rowHeightSum += 2 * getZoom();
                    int rowval = 0;
                    while ((cellHeight > rowHeightSum) && (row + rowval < 65535)) {
                        rowval++;
                        rowHeightSum += getRowHeight(row + rowval);
                    }
                    int lineHeight = (int) (rowHeightSum - 2 * getZoom());
                    if (cellBounds.y + lineHeight > tmpRect.y + viewHeight) {
                        lineHeight = tmpRect.y + viewHeight - cellBounds.y;
                    }
                    view.setEditBounds(
                            (getColumnX(id, col, true) - (newWidth - getColumnPixelWidth(col)) / 2 - getOffsetX()),
                            (cellBounds.y - getOffsetY()),
                            newWidth - 1, (lineHeight - 1));
                    EditOps.setSectionPaperSize(asm, contentSet,
                            (float) (newWidth - 1) / getZoom(),
                            (float) lineHeight / getZoom());
                    editorBlock.setSectionAttributes(contentSet);
                }
            } else if ((cellView.horAlign == 3) || (length == 0)) {
                int rowval = 0;
                int lineHeight = 0;
                if (isMerge) {
                    // Here the merge height is summed over all its rows, unclipped to the visible
                    // rows.
                    float rowHeightSum = getRowHeightSum(row3, row2);
                    rowHeightSum += 2 * getZoom();
                    while ((cellHeight > rowHeightSum) && (row2 + rowval < 65535)) {
                        rowval++;
                        rowHeightSum += getRowHeight(row2 + rowval);
                    }
                    lineHeight = (int) (rowHeightSum - 2 * getZoom());
                } else {
                    float rowHeightSum = getRowHeight(row);
                    rowHeightSum += 2 * getZoom();
                    rowval = 0;
                    while ((cellHeight > rowHeightSum) && (row + rowval < 65535)) {
                        rowval++;
                        rowHeightSum += getRowHeight(row + rowval);
                    }
                    lineHeight = (int) (rowHeightSum - 2 * getZoom());
                }
                if (isMerge) {
                    // A merge running past the pane's right edge gets a width taken from the left
                    // offset, and layout ends here.
                    if (cellBounds.x + getRowsHeight(col3, col2) > tmpRect.x + viewWidth) {
                        if (cellBounds.y + lineHeight > tmpRect.y + viewHeight) {
                            lineHeight = tmpRect.y + viewHeight - cellBounds.y;
                        }
                        cellWidth = (int) (editorBlock.getTextWidth() * getZoom());
                        view.setEditBounds(
                                (cellBounds.x - getOffsetX()),
                                (cellBounds.y - getOffsetY()),
                                cellWidth - 1, (lineHeight - 1));

                        EditOps.setSectionPaperSize(asm, contentSet,
                                (float) (cellWidth - 1) / getZoom(),
                                (float) (lineHeight - 1) / getZoom());
                        editorBlock.setSectionAttributes(contentSet);
                        editorBlock.adjustVerticalPosition();
                        if (changeSplitviewIndex) {
                            view.select(Long.MIN_VALUE, Long.MAX_VALUE);
                        }
                        view.setTag(changeSplitviewIndex);
                        return;
                    }
                    // 右对齐时以合并区域的末列为基准向左扩展
                    col = col2;
                }
                int overflowLeft = 0;
                // overflowLeft counts the columns to the left needed to cover cellWidth, never
                // going below column 0. Spans of 64 and 128 against a cellWidth of 100 give 1.
                while (overflowLeft < col) {
                    if (cellWidth <= getRowsHeight(col - overflowLeft, col)) {
                        break;
                    }
                    overflowLeft++;
                }
                int firstCol = getRegionStartColumn(id);
                if (cellBounds.y + lineHeight > tmpRect.y + viewHeight) {
                    lineHeight = tmpRect.y + viewHeight - cellBounds.y;
                }
                if (cellView.isWrap) {
                    if (isMerge) {
                        cellWidth = getRowsHeight(col3, col2) - 1;
                        view.setEditBounds(
                                cellBounds.x - getOffsetX(),
                                cellBounds.y - getOffsetY(),
                                cellWidth, lineHeight - 1);
                    } else {
                        cellWidth = getRowsHeight(col, col) - 1;
                        view.setEditBounds(
                                getColumnX(id, col, true) - getOffsetX(),
                                cellBounds.y - getOffsetY(),
                                cellWidth, lineHeight - 1);
                    }
                } else if (isMerge) {
                    // If the leftward spill reaches the pane's first column, the editor starts
                    // there instead of further left.
                    if (col - overflowLeft <= firstCol) {
                        cellWidth = getRowsHeight(firstCol, col2) - 1;
                        view.setEditBounds(getColumnX(id, firstCol, true) - getOffsetX(), cellBounds.y - getOffsetY(),
                                cellWidth, lineHeight - 1);
                    } else if (col2 - col3 > overflowLeft) {
                        cellWidth = getRowsHeight(col3, col) - 1;
                        view.setEditBounds(cellBounds.x - getOffsetX(),
                                cellBounds.y - getOffsetY(),
                                cellWidth, lineHeight - 1);
                    } else {
                        cellWidth = getRowsHeight(col - overflowLeft, col) - 1;
                        view.setEditBounds(getColumnX(id, col - overflowLeft, true) - getOffsetX(),
                                cellBounds.y - getOffsetY(),
                                cellWidth, lineHeight - 1);
                    }
                } else if (col - overflowLeft <= firstCol) {
                    cellWidth = getRowsHeight(firstCol, col) - 1;
                    view.setEditBounds(getColumnX(id, firstCol, true) - getOffsetX(), cellBounds.y - getOffsetY(),
                            cellWidth, lineHeight - 1);
                } else {
                    cellWidth = getRowsHeight(col - overflowLeft, col) - 1;
                    view.setEditBounds(getColumnX(id, col - overflowLeft, true) - getOffsetX(), cellBounds.y
                            - getOffsetY(), cellWidth, lineHeight - 1);
                }
                EditOps.setSectionPaperSize(asm, contentSet,
                        (float) cellWidth / getZoom(),
                        (float) lineHeight / getZoom());
                editorBlock.setSectionAttributes(contentSet);
            }

            // This is the shared tail for every branch that has not returned.
            editorBlock.adjustVerticalPosition();

            if (changeSplitviewIndex) {
                view.select(Long.MIN_VALUE, Long.MAX_VALUE);
            }
            view.setTag(changeSplitviewIndex);
        } finally {
            dh.setPrompt(isEncrypted);
        }
    }

    private static final int REFRESH_DATA = 12345;
    protected boolean inDrag;


    class DeferredHandler extends Handler {
        @Override
        public void handleMessage(Message message) {
            switch (message.what) {
                case 1:
                    SheetView.this.scrollToCell(((Integer) message.obj).intValue(), message.arg1, message.arg2);
                    break;
                case 2:
                    SheetView.this.selectRange(((Integer) message.obj).intValue(), message.arg1, message.arg2);
                    break;
                default:
                    throw new RuntimeException("Unknown message " + message);
            }
        }
    }

    @Override
    public boolean imageUpdate(BaseImage image, int infoflags, int x, int y, int width, int height) {
        this.refresh();
        return (infoflags & 0xa0) == 0;
    }

    @Override
    public void invalidate() {
        super.invalidate();
        if (this.isHardwareAccelerated()) {
            this.getMediatorComponent().invalidate();
        }
    }

    public int getViewTotal(int id) {
        return id == 1 ? this.sheet.getViewTotalRowHeight() : id == 0 ? this.sheet.getViewTotalColumnWidth() : -1;
    }

    public void showRowHandle(int anchor, int parm) {
        if (this.arrowUpBitmap != null && this.arrowDownBitmap != null) {
            int upw = this.arrowUpBitmap.getWidth();
            int uph = this.arrowUpBitmap.getHeight();
            int dnw = this.arrowDownBitmap.getWidth();
            int dnh = this.arrowDownBitmap.getHeight();
            int width = this.getRowHeaderWidth();
            if (width > 0) {
                this.rowHandleX = width / 2;
                this.rowHandleY = parm;
                this.postInvalidate(this.rowHandleX - upw / 2, parm - this.handleGap - uph, this.rowHandleX + dnw / 2, parm + this.handleGap + dnh);
            }
        }
    }

    public void setAutoShapeActive(boolean flag) {
        if (this.mediator != null && this.cellEditor != null) {
            if (this.sheet.getShapeModel().getCurrentObject() != null) {
                if (!flag) {
                    this.mediator.stopAllViewEdits();
                    if (!this.sheet.isChartSheet()) {
                        this.gainFocus();
                    } else if (this.chartHost != null) {
                        // the chart's selected item (ChartView.getLabelFont(index, noRefresh) sets
                        // it; setSelectedItem passes true)
                        this.chartHost.getLabelFont(0, false);
                    }
                }
            } else if (this.sheet.isChartSheet()) {
                if (this.chartHost != null && this.chartHost.getApplicatinChart() != null) {
                    // the chart is laid out anew at its next paint (SheetObjectView's step for a chart)
                    this.chartHost.getApplicatinChart().prepareChart().setNeedLayout(true);
                }
            }

            if (!flag) {
                this.mediator.deSelectAll();
            }

            this.cellEditor.postInvalidate();
            this.workBook.changeAutoShapeStatus(!flag);
            if (!this.sheet.isChartSheet()) {
                this.requestFocus();
            } else if (this.chartHost != null) {
                this.chartHost.requestFocus();
            }
        }
    }

    public boolean canGainFocus() {
        return this.stopEditing(true);
    }

    public int getColumnAt(int xHint) {
        return this.columnAt(this.getActiveRegionViewID(), xHint, true);
    }

    public int getScrollMode(boolean isPrint) {
        return !SettingsAccessor.isStatusBarVisible() && !isPrint ? 4 : SettingsAccessor.getColorMode();
    }

    public void gainFocus() {
        this.setGainFocus(true);
    }

    public void moveRowHandle(int anchor, int parm) {
        if (this.rowHandleX != -1 && this.rowHandleY != -1) {
            if (this.arrowUpBitmap != null && this.arrowDownBitmap != null) {
                int w = this.arrowUpBitmap.getWidth();
                int h = this.arrowUpBitmap.getHeight();
                int endW = this.arrowDownBitmap.getWidth();
                int endH = this.arrowDownBitmap.getHeight();
                int left = this.rowHandleX - w / 2;
                int right = this.rowHandleX + endW / 2;
                int top;
                int bottom;
                if (parm <= this.rowHandleY) {
                    top = parm - h - this.handleGap;
                    bottom = this.rowHandleY + endH + this.handleGap;
                } else {
                    top = this.rowHandleY - h - this.handleGap;
                    bottom = parm + endH + this.handleGap;
                }

                this.rowHandleY = parm;
                this.postInvalidate(left, top, right, bottom);
            }
        }
    }

    public int getColumnRight(int xHint) {
        return this.rowAt(this.getActiveRegionViewID(), xHint, true);
    }

    public void refreshScrollBars() {
        this.setFocusState(true);
    }

    public void hideRowHandle(int anchor, int parm) {
        int x = this.rowHandleX;
        int y = this.rowHandleY;
        this.rowHandleX = -1;
        this.rowHandleY = -1;
        if (x != -1 || y != -1 && this.arrowUpBitmap != null && this.arrowDownBitmap != null) {
            int upw = this.arrowUpBitmap.getWidth();
            int uph = this.arrowUpBitmap.getHeight();
            int dnw = this.arrowDownBitmap.getWidth();
            int dnh = this.arrowDownBitmap.getHeight();
            this.postInvalidate(x - upw / 2, y - this.handleGap - uph, x + dnw / 2, y + this.handleGap + dnh);
        }
    }

    public int getColumnLeft(int xHint) {
        return this.getColumnX(this.getActiveRegionViewID(), xHint, true);
    }

    public void setColumnSplit(int hint, int point) {
        if (this.arrowLeftBitmap != null && this.arrowRightBitmap != null) {
            int lftw = this.arrowLeftBitmap.getWidth();
            int lfth = this.arrowLeftBitmap.getHeight();
            int rhtw = this.arrowRightBitmap.getWidth();
            int rhth = this.arrowRightBitmap.getHeight();
            int nw = this.getColumnHeaderHeight();
            if (nw > 0) {
                nw = nw / 2;
                this.colHandleX = hint;
                this.colHandleY = nw;
                this.postInvalidate(hint - this.handleGap - lftw, nw - lfth / 2, hint + this.handleGap + rhtw, nw + rhth / 2);
            }
        }
    }

    public boolean isAutoShapeActive() {
        return this.commitEditing(true);
    }

    public int getRowBottom(int yHint) {
        return this.findRowIndex(this.getActiveRegionViewID(), yHint, true);
    }

    /** The x of a column in the active region, as getRowBottom gives the y of a row. */
    public int getColumnX(int column) {
        return this.getColumnX(this.getActiveRegionViewID(), column, true);
    }

    public void requestEditFocus() {
        this.stateFlags |= 8;
        if (this.isCellEditorActive() && SheetSelectionState.getViewId() == this.sheetIndex && SheetSelectionState.getInputMode() == 1) {
            SheetSelectionState.getEditorView().requestFocus();
        } else if (this.isCellEditorActive()) {
            if (SheetSelectionState.getInputMode() == 1) {
                SheetSelectionState.getEditorView().requestFocus();
            } else {
                this.requestFocus();
            }
        } else {
            this.requestFocus();
        }
    }

    public void moveColumnHandle(int hint, int point) {
        if (this.colHandleX != -1 && this.colHandleY != -1) {
            if (this.arrowLeftBitmap != null && this.arrowRightBitmap != null) {
                int lftw = this.arrowLeftBitmap.getWidth();
                int lfth = this.arrowLeftBitmap.getHeight();
                int rhtw = this.arrowRightBitmap.getWidth();
                int rhth = this.arrowRightBitmap.getHeight();
                int top = this.colHandleY - lfth / 2;
                int bottom = this.colHandleY + rhth / 2;
                int left;
                int right;
                if (hint <= this.colHandleX) {
                    left = hint - this.handleGap - lftw;
                    right = this.colHandleX + this.handleGap + rhtw;
                } else {
                    left = this.colHandleX - this.handleGap - lftw;
                    right = hint + this.handleGap + rhtw;
                }

                this.colHandleX = hint;
                this.postInvalidate(left, top, right, bottom);
            }
        }
    }

    public int getRegionStartRow(int regionid) {
        RegionViewModel model = this.viewModel.getRegionViewModel(regionid);
        return model == null ? 0 : model.getStartRow();
    }

    public void showAutoFilter() {
        if (this.autoFilterView == null && this.sheet != null && !this.sheet.isHide() && this.sheet.getAutoFilterData() != null) {
            this.autoFilterView = new AutoFilterDropDowns(this);
            this.autoFilterView.setListener(new AutoFilterController());
            Rectangle oneButtonRect = this.autoFilterView.getButtonBounds();
            this.invalidateFull(this.getActiveRegionViewID(), oneButtonRect.x, oneButtonRect.y, oneButtonRect.width, oneButtonRect.height, (byte) 1);
        }
    }

    public void hideColumnHandle(int hint, int point) {
        int x = this.colHandleX;
        int y = this.colHandleY;
        this.colHandleX = -1;
        this.colHandleY = -1;
        if (x != -1 || y != -1 && this.arrowLeftBitmap != null && this.arrowRightBitmap != null) {
            int lftw = this.arrowLeftBitmap.getWidth();
            int lfth = this.arrowLeftBitmap.getHeight();
            int rhtw = this.arrowRightBitmap.getWidth();
            int rhth = this.arrowRightBitmap.getHeight();
            this.postInvalidate(x - this.handleGap - lftw, y - lfth / 2, x + this.handleGap + rhtw, y + rhth / 2);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id != R.id.right && id != R.id.next) {
            if (id == R.id.func) {
                MainApp.getInstance().ShowFunDialog();
            } else if (id == R.id.share) {
                MainApp.getInstance().share(this.inputField.getText().toString());
            } else if (id == R.id.down) {
                int row = this.getActiveRow();
                int col = this.getActiveColumn();
                // -1 means there is no row below to move to
                int nextRow = -1;
                if (this.sheet.isMergeCell(row, col)) {
                    int endRow = this.sheet.getMergeCell(row, col).getEndRow();
                    if (endRow < 65535) {
                        nextRow = endRow + 1;
                    }
                } else if (row < 65535) {
                    nextRow = row + 1;
                }
                if (nextRow != -1 && nextRow < 65535) {
                    this.finishEditing(new Object[]{});
                    SelectionController border = this.getSelectBorder();
                    BasicRange range = border.getMergedRange(nextRow, col, nextRow, col);
                    this.setGainFocus(false);
                    border.selectRange(range, 0);
                    this.scrollToCell(this.getActiveRegionViewID(), nextRow, col);
                }
            } else if (id == R.id.newline) {
                ChangeSource source = SheetSelectionState.getEditor();
                if (source != null) {
                    TextActions.insertLineBreak((WpEditView) ((CellEditor) source).getEditorBlock().getEditor());
                }
            }
        } else {
            this.moveToNextCell();
        }
    }

    /**
     * The right and next buttons of the input bar step to the next cell as the Tab key does (the
     * key dispatcher hands Tab to the navigator the same way).
     */
    private void moveToNextCell() {
        CellKeyNavigator.handleArrowKey(this, KeyEvent.KEYCODE_TAB);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (!this.disposed && hasFocus) {
            ShapeObject[] shapes = null;
            if (this.mediator != null) {
                shapes = this.mediator.getSelectedObjects();
            }

            ObjectEditor cmediator = this.getChartMediator();
            boolean chart2_is_word = false;
            if (this.chartHost != null) {
                chart2_is_word = this.chartHost.isTitleEditing();
            }

            if (this.chartHost != null) {
                ShapeObject[] selected = this.chartHost.getChartMediator().getSelectedObjects();
                if (selected != null && selected.length == 1 && selected[0].getType() == 3) {
                    ChartObject chartObj = (ChartObject) selected[0].getContent();
                    if (chartObj != null && chartObj.prepareChart().isTitleEditing() && chartObj.prepareChart().getWord() != null) {
                        chartObj.prepareChart().getWord().requestFocus();
                    }
                }
            } else if ((shapes != null && shapes.length > 0) || this.cellEditor.isEditing()) {
                if (chart2_is_word) {
                    WpEditView doc = this.chartHost.getWord();
                    if (doc != null)
                        doc.requestFocus();
                }

                this.cellEditor.requestFocus();
            } else if (cmediator != null && cmediator instanceof ChartController) {
                shapes = cmediator.getSelectedObjects();
                if ((shapes != null && shapes.length > 0) || cmediator.getView().isEditing()) {
                    if (cmediator.getView().isEditing()) {
                        ShapeObject so = cmediator.getView().getEditObject();// 容错
                        if (so != null) {
                            emo.draw.shape.ObjectEditor content = so.getContent();
                            if (content instanceof ShapeTextObject) {
                                WpEditView doc = ((ShapeTextObject) content).getEditorView();
                                if (doc != null) {
                                    doc.requestFocus();
                                }
                            }
                        }
                    } else {
                        ((EditView) cmediator.getView()).requestFocus();
                    }
                }
            } else {
                this.setFocusState(true);
            }
        }
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        boolean flag = false;
        if (keyCode != KeyEvent.KEYCODE_MENU)
            if (keyCode != KeyEvent.KEYCODE_BACK) {

                if (this.isCellEditorActive() && KeyDispatcher.isCommandKey(keyCode)) {
                    ChangeSource editSource = SheetSelectionState.getEditor();
                    if (editSource instanceof CellEditor) {
                        WpEditView editView = ((CellEditor) editSource).getTextEditor();
                        if (event.getAction() == KeyEvent.ACTION_DOWN) {
                            return editView.onKeyDown(keyCode, event);
                        } else if (event.getAction() == KeyEvent.ACTION_UP) {
                            return editView.onKeyUp(keyCode, event);
                        }
                    }
                }

                boolean result_k = this.scrollController.handleKeyDown(event);
                boolean result_up = this.scrollController.handleKeyUp(event);
                flag = result_k && result_up;
            }
        return flag;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int top2;
        int bottom2;
        if (this.editBar.getVisibility() == VISIBLE) {
            top2 = bottom - top - this.sheetsController.getHeight();
            bottom2 = this.sheetsController.getHeight();
            this.editBar.layout(0, top2, right - left + 0, top2 + bottom2);
        }

        ChangeSource source = SheetSelectionState.getEditor();
        if (source != null && source instanceof CellEditor) {
            ((CellEditor) source).layoutCell();
            ShapeTextObject objs = ((CellEditor) source).getEditorBlock();
            Boolean notSetCursor = (Boolean) objs.getEditorView().getTag();
            objs.refreshAlignment();
            this.drawCellText(notSetCursor == null || !notSetCursor ? false : true);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (this.background != null) {
            this.background.setBounds(0, 0, w, h);
        }
        // The back bitmap and its pane tiles are sized by the view: the next draw makes them anew.
        this.layoutValid = false;
        // the panes, headers and tab bar take the new size (the view model's bounds)
        this.dataCache.layout();

        this.resetViewport(w, h);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        boolean retu = false;
        int action = event.getAction();
        if (this.mouseInt == 10) {
            if (action == MotionEvent.ACTION_UP) {
                this.mouseInt = 0;
            }
        } else if (!this.disposed && !this.sheet.isChartSheet() && (this.stateFlags & 0x1000) == 0 && !MainApp.autoShapeDrawing) {
            int x = (int) event.getX();
            int y = (int) event.getY();
            if (this.isRightToLeft()) {
                x = this.getWidth() - x;
            }

            boolean inFreezed = this.isInFrozenArea(x, y);
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_MOVE || inFreezed) {
                if (action == MotionEvent.ACTION_DOWN) {
                    this.inDrag = true;
                    if (this.scrollController.isFlinging()) {
                        this.scrollController.stopFling();
                    }

                    this.stateFlags &= ~4;
                    CopyPasteMenu.getInstance().dismiss();
                    this.scrollController.dismissCopyPaste();
                    if (inFreezed) {
                        this.autoShapeActive = true;
                    }
                } else if (action == MotionEvent.ACTION_MOVE) {
                    this.inDrag = !this.inDrag ? this.inDrag : event.getPointerCount() != 2;
                    if (!this.onTouchHitCell(event)) {
                        return retu;
                    }
                }

                boolean handled = this.handleTouch(event);

                if (this.mouseInt != 10) {
                    if (!handled) {
                        if (action == MotionEvent.ACTION_DOWN) {
                            this.mouseInt = 0;
                        }

                        this.scrollController.handleTouch(event, x, y);
                    }

                    retu = handled;
                    if (this.inDrag) {
                        if (!retu) {
                            retu = this.gestureDetector.onTouchEvent(event);
                        }
                    }

                    if (action == MotionEvent.ACTION_UP) {
                        this.mouseInt = -1;
                        this.autoShapeActive = false;
                        this.inDrag = false;
                    }

                    if (action == MotionEvent.ACTION_UP) {
                        if (!this.isCellEditorActive()) {
                            YozoApplication.getInstance().performActionFromApplication(358, new Object[]{3, -1, null});
                        }
                    }
                }
            }
        }
        return retu;
    }

    public int getCachedSize(int id) {
        int index = id < 2 ? 3 : 12;
        if (this.cachedSizes[index] < 0) {
            this.getRowY(id, true);
        }

        return this.cachedSizes[index];
    }

    /**
     * The last row the region shows whole: its last row (getCachedSize) unless that row runs past
     * the region's bottom edge (the pixel at the edge still falls in it), then the row before.
     */
    public int getFullyVisibleRow(int region) {
        int last = getCachedSize(region);
        int atEdge = rowAt(region | 0x10, getRowY(region, false), false);
        return (atEdge & 0x40000000) == 0 && (atEdge & 65535) == last ? last - 1 : last;
    }

    /**
     * The last column the region shows whole, as getFullyVisibleRow for columns.
     */
    public int getFullyVisibleColumn(int region) {
        int last = getCachedOffset(region);
        int atEdge = columnAt(region | 0x10, getColumnLeft(region, false), false);
        return (atEdge & 0x40000000) == 0 && (atEdge & 0xff) == last ? last - 1 : last;
    }

    /**
     * The region's end as selectRange counts it: the first row past the rows it shows whole, so a
     * move of one row past the end brings that row in (the start side moves from the start row).
     */
    public int getRegionEndRow(int region) {
        return getFullyVisibleRow(region) + 1;
    }

    public int getRegionEndColumn(int region) {
        return getFullyVisibleColumn(region) + 1;
    }

    /**
     * The dashed copy marquee of the sheet shown (its view model keeps it) stays only while the
     * clipboard still holds a copy of this sheet's cells; a later copy elsewhere, a cleared
     * clipboard or the paste of a cut leave it stale, and it is dropped (on showing a sheet).
     */
    private void refreshDashRanges() {
        if (viewModel == null || viewModel.getDashRange() == null) {
            return;
        }
        ClipItem item = ClipboardManager2.isEmpty() || !ClipboardManager2.isCurrentType(0) ? null
                : ClipboardManager2.current();
        Object data = item == null ? null : item.getData();
        boolean own = data instanceof CopyRange && sheet != null && workBook != null
                && sheet.getID() == ((CopyRange) data).getSheetID()
                && workBook.getBookName().equals(((CopyRange) data).getBookName());
        if (!own) {
            viewModel.setDashRange(null);
        }
    }

    public void resetAutoFilter() {
        if (this.autoFilterView != null) {
            this.autoFilterView.setEnabled(false);
        }

        this.autoFilterView = null;
        this.showAutoFilter();
    }

    /**
     * The sheet's filter changed its place or its columns (events 0x1000, 0x2000, 0x200000000):
     * the drop-down buttons (made when the sheet has a filter and none are shown) are laid out
     * again over the filter row and show which columns filter (AutoFilterDropDowns.bind).
     */
    public void bindFilterDialog() {
        if (this.autoFilterView == null) {
            this.showAutoFilter();
        }
        if (this.autoFilterView != null && this.sheet != null && this.sheet.getAutoFilterData() != null) {
            this.autoFilterView.bind(this, this.sheet.getAutoFilterData());
            postInvalidate();
        }
    }

    /**
     * The sheet's filter was removed (event 0x400000000): its drop-down buttons go, as
     * resetAutoFilter drops them before showing new ones.
     */
    public void unbindFilterDialog() {
        if (this.autoFilterView != null) {
            this.autoFilterView.setEnabled(false);
            this.autoFilterView = null;
            postInvalidate();
        }
    }

    /**
     * A filter was applied (event 0x100000000): the buttons show which columns filter now
     * (AutoFilterDropDowns.applyCriteria, from the filter's operators).
     */
    public void applyAutoFilter() {
        if (this.autoFilterView != null && this.sheet != null && this.sheet.getAutoFilterData() != null) {
            this.autoFilterView.applyCriteria(this.sheet.getAutoFilterData());
            postInvalidate();
        }
    }

    @Override
    public void postInvalidate() {
        super.postInvalidate();
        if (this.isHardwareAccelerated()) {
            this.getMediatorComponent().postInvalidate();
        }
    }

    public int getRegionStartColumn(int regionid) {
        RegionViewModel model = this.viewModel.getRegionViewModel(regionid);
        return model == null ? 0 : model.getStartColumn();
    }

    public void createScroller() {
        this.overlayPainter = new SheetPainter(this);
    }

    public int getCachedOffset(int id) {
        int index = (id & 1) == 0 ? 21 : 30;
        if (this.cachedSizes[index] < 0) {
            this.getColumnLeft(id, true);
        }

        return this.cachedSizes[index];
    }

    public void redrawCellText() {
        this.drawCellText(false);
    }

    public int getRegionStartX(int regionid) {
        RegionViewModel model = this.viewModel.getRegionViewModel(regionid);
        return model == null ? 0 : model.getStartX();
    }

    public void clearAllSelection() {
        if (this.editMode == 0) {
            this.sheetsController.finishEditing();
        }

        if (SheetSelectionState.getEditor() != null) {
            SheetSelectionState.getEditor().notifyChanged();
        } else {
            EIODataTransfer.clearClipboard();
            EIODataTransfer.resetAutoShapeStatue(true);
            this.getSelectRange().reset();
        }

        MainApp.getInstance().updateUndo(WorkBooks.undo);

        if (!this.isCellEditorActive()) {
            this.isEditableCell(this.getActiveRegionViewID(), this.getActiveRow(), this.getActiveColumn());
        }

    }


    // Asks the worker thread to refresh once the app is still alive.
    private Runnable postRefreshTask = new Runnable() {
		@Override
		public void run() {
			MainApp app = MainApp.getInstance();
			if (app == null || app.willDispose())
				return;

			ThreadWorker worker = SheetView.this.worker;
			if (worker != null)
				worker.getHandler().obtainMessage(0x3039, Boolean.TRUE).sendToTarget();
		}
	};

	private int dragRow = -1;
	private int dragColumn = -1;
	private PointF dragOffset = null;
	private float dragPixelX = 0.0F;
	private float dragPixelY = 0.0F;



	/**
	 * Message 1 scrolls and message 2 selects. Both expect an Integer in obj plus arg1 and arg2.
	 * Any other code throws.
	 */

    @Override
    public void selectChanged(SelectionEvent event)
    {
        // Chart sheets ignore grid selection. A protected sheet ignores it too, unless its protect
        // option has bit 0x2 set.
        if ((sheet.isChartSheet())
                || ((sheet.isProtected())
                && ((sheet.getProtectOption() & 0x2) == 0))) {
            return;
        }

        if ((sheet.getShapeModel().isEditing()))
            return;

        // These checks read bits 8, 16 and 4 before the two calls below clear bits 4 and 8, so
        // this order must stay.
        if ((!hasEnterDirection(8)) && (hasEnterDirection(16))) {
            // A negative argument is an AND mask. -17 is ~16, so it clears only bit 16.
            setInputFlag(-17);
        }

        if (!hasEnterDirection(4)) {
            selectBorder.resetAnchors();
        }
        setInputFlag(-5);
        setInputFlag(-9);
        int i2;
        int i3;
        int regionId;
        int i5;
        int i6;
        int i7;
        int i8;
        int i9;
        int i10;
        int i11;
        int stripTop;
        int stripHeight;

        int eventType = event.getType();
        int[] bounds = event.getBounds();
        int i = selectBorder.getSelectionRow();// 当前选择的行
        int j = selectBorder.getSelectionColumn();// 当前选择的列

        int k = sheet.getActiveRow();// 当前的激活的行
        int l = sheet.getActiveColumn();// 当前激活的列
        int[] selectedSheets = sheetsController.getSheetsModel().getSelectedSheets();
        Vector ranges = event.getCellRanges();
        // Event bit 0x2 updates the active cell and the selection, and copies both to the other
        // selected sheets.
        if ((eventType & 0x2) != 0) {
            if ((controller != null) && (!SheetSelectionState.isActive())){
                controller.updateActive(selectBorder.hasPendingChange());
            }
            sheet.setActiveCell(sheetIndex, i, j);

            // With no ranges this returns before the repaint section below, not just before the
            // copy.
            if (selectBorder.getRanges().length <= 0){
                return;
            }

            sheet.setSelectVector(ranges, sheetIndex, false);
            if ((selectedSheets.length != 1) && (!SheetSelectionState.isActive())) {
                for (i2 = selectedSheets.length - 1; i2 >= 0; i2--) {
                    Sheet localObject1 = workBook.getSheet(selectedSheets[i2]);
                    if (localObject1 == sheet){
                        continue;
                    }
                    localObject1.setActiveCell(sheetIndex, i, j);
                    // Each other sheet gets a cloned vector, so widening ranges to cover its
                    // merged cells never touches this sheet's selection.
                    Vector localVector2 = (Vector) EIOModelUtilities.cloneObject(ranges);
                    Vector localVector3 = localObject1.getMergeVector();
                    if (localVector3 != null){
                        for (BasicRange localBasicRange1 : (Vector<BasicRange>) localVector2){
                            for (BasicRange localBasicRange2 : (Vector<BasicRange>) localVector3){
                                if (localBasicRange2.intersects(localBasicRange1)) {
                                    BasicRange localSelectBR = localBasicRange2.union(localBasicRange1);
                                    localBasicRange1.set(localSelectBR.getStartRow(), localSelectBR.getStartColumn(), localSelectBR.getEndRow(), localSelectBR.getEndColumn());
                                }
                            }
                        }
                    }
                    localObject1.setSelectVector(localVector2, sheetIndex, false);
                }
            }
            if (SheetSelectionState.isReady()) {
                syncSelection();
                invalidateView(true);
            } else {
                CellValidator.showDropDown(this);
            }
        }
        // Event bit 0x1 moves only the active cell. Bit 0x4 below replaces only the selection
        // vector.
        if ((eventType & 0x1) != 0) {
            sheet.setActiveCell(sheetIndex, i, j);
            if ((selectedSheets.length != 1) && (!SheetSelectionState.isActive())) {
                for (i2 = selectedSheets.length - 1; i2 >= 0; i2--) {
                    Sheet localObject2 = workBook.getSheet(selectedSheets[i2]);
                    if (localObject2 == sheet){
                        continue;
                    }
                    localObject2.setActiveCell(sheetIndex, i, j);
                }
            }
            CellValidator.showCellHints(this);
        }
        if ((eventType & 0x4) != 0) {
            sheet.setSelectVector(ranges, sheetIndex, false);
        }

        // Repainting is skipped only when bit 0x8 is set without bit 0x2.
        if (((eventType & 0x8) == 0) || ((eventType & 0x2) != 0)) {
            if (hasPivot()) {
                refresh();
                return;
            }
            if (SheetSelectionState.isReady()){
                return;
            }

            if ((bounds == null) || (bounds.length <= 0))
                return;

            // Status bit 0x1 forces a full refresh instead of the partial invalidation below.
            if ((stateFlags & 0x1) != 0) {
                refresh();
            }
            else if ((sheet.getDisplayFormulas())
                    && (((sheet.getCellValue(i, j) instanceof Formula)) || (sheet.getCellValue(k, l) instanceof Formula))) {
                refresh();
            }
            else {
                // The bounds hold two rectangles as x, y, width, height: indices 0–3 and 4–7. Each
                // x and y is made view-relative by subtracting the split offset when it lies
                // before the split, otherwise the scroll offset. A result of -1 skips that
                // rectangle.
                i2 = bounds[4];
                i3 = i2 - (i2 < getSplitX() ? getSplitOffsetX() : getOffsetX());
                if (i3 != -1) {
                    regionId = getActiveRegionViewID();
                    i5 = bounds[5];
                    // From here on, i holds the y of the rectangle at 4–7, not the selection row.
                    i = i5 - (i5 < getSplitY() ? getSplitOffsetY() : getOffsetY());
                    i6 = bounds[6];
                    i7 = bounds[7];

                    i8 = bounds[0];
                    i2 = i8 - (i8 < getSplitX() ? getSplitOffsetX() : getOffsetX());
                    if (i2 != -1) {
                        i9 = bounds[1];
                        i5 = i9 - (i9 < getSplitY() ? getSplitOffsetY() : getOffsetY());

                        i10 = bounds[2];
                        i11 = bounds[3];

                        if (BasicSup.intersects(i5, i2, i11, i10, i, i3, i7, i6)) {
                            // Same x and width, so only the vertical extent changed. Only the
                            // differing strip is repainted where possible.
                            if ((i2 == i3) && (i10 == i6)) {// 用于处理那种只是上下的位置发生改变得情况
                                if (i5 == i) {
                                    // stripTop is the bottom of the shorter rectangle and stripHeight the
                                    // height difference. Tops at 40, heights 20 and 60: the strip
                                    // starts at 60 with height 40, padded to start 45 with height
                                    // 70.
                                    stripTop = i7 > i11 ? i5 + i11 : i + i7;
                                    stripHeight = Math.abs(i7 - i11);
                                    if (stripHeight == 0) {
                                        // Every invalidation pads by 15 px on each side. Example:
                                        // x 100, width 80 becomes x 85, width 110.
                                        invalidateFull(regionId, i3 - 15, i - 15, i6 + 30, i7 + 30, (byte) 3);
                                    } else {
                                        // A rectangle at the top edge also repaints a 30 px band
                                        // there, with mode 0 instead of 3.
                                        if (i5 == 0) {
                                            invalidateFull(regionId, i3 - 15, 0, i6 + 30, 30, (byte) 0);
                                        }
                                        invalidateFull(regionId, i3 - 15, stripTop - 15, i6 + 30, stripHeight + 30, (byte) 3);
                                    }
                                } else if (i5 + i11 == i + i7) {
                                    invalidateFull(regionId, i3 - 15, (i >= i5 ? i5 : i) - 15, i6 + 30, Math.abs(i7 - i11) + 30, (byte) 3);
                                } else {
                                    int[] arrayOfInt2 = BasicSup.union(i2, i5, i10, i11, i3, i, i6, i7);
                                    invalidateFull(regionId, arrayOfInt2[0] - 15, arrayOfInt2[1] - 15, arrayOfInt2[2] + 30, arrayOfInt2[3] + 30, (byte) 3);
                                }
                            }
                            else if ((i5 == i) && (i11 == i7)) {// 用于处理那种只是左右的位置发生改变得情况
                                if (i2 == i3) {
                                    if (i2 == 0) {
                                        invalidateFull(regionId, 0, i - 15, 31, i7 + 30, (byte) 0);
                                    }
                                    invalidateFull(regionId, (i6 > i10 ? i2 + i10 : i3 + i6) - 15, i - 15, Math.abs(i6 - i10) + 30, i7 + 30, (byte) 3);
                                } else if (i2 + i10 == i3 + i6) {
                                    invalidateFull(regionId, (i3 >= i2 ? i2 : i3) - 15, i - 15, Math.abs(i6 - i10) + 30, i7 + 30, (byte) 3);
                                } else {
                                    int[] arrayOfInt2 = BasicSup.union(i2, i5, i10, i11, i3, i, i6, i7);
                                    invalidateFull(regionId, arrayOfInt2[0] - 15, arrayOfInt2[1] - 15, arrayOfInt2[2] + 30, arrayOfInt2[3] + 30, (byte) 3);
                                }
                            } else if (BasicSup.includeIn(i2, i5, i10, i11, i3, i, i6, i7)) {
                                invalidateFull(regionId, i3 - 15, i - 15, i6 + 30, i7 + 30, (byte) 3);// 相交小range包含于大range
                            } else if (BasicSup.includeIn(i3, i, i6, i7, i2, i5, i10, i11)) {
                                invalidateFull(regionId, i2 - 15, i5 - 15, i10 + 30, i11 + 30, (byte) 3);
                            } else {
                                int[] arrayOfInt2 = BasicSup.union(i2, i5, i10, i11, i3, i, i6, i7);
                                invalidateFull(regionId, arrayOfInt2[0] - 15, arrayOfInt2[1] - 15, arrayOfInt2[2] + 30, arrayOfInt2[3] + 30, (byte) 3);
                            }

                        }
                        else if ((i2 == i3) && (i10 == i6)) {
                            invalidateFull(regionId, i2 - 15, i5 - 15, i10 + 30, i11 + 30, (byte) 3);
                            invalidateFull(regionId, i3 - 15, i - 15, i6 + 30, i7 + 30, (byte) 3);
                        }
                        else if ((i5 == i) && (i11 == i7)) {
                            invalidateFull(regionId, i2 - 15, i5 - 15, i10 + 30, i11 + 30, (byte) 3);
                            invalidateFull(regionId, i3 - 15, i - 15, i6 + 30, i7 + 30, (byte) 3);
                        }
                        else {
                            invalidateFull(regionId, i2 - 15, i5 - 15, i10 + 30, i11 + 30, (byte) 3);
                            invalidateFull(regionId, i3 - 15, i - 15, i6 + 30, i7 + 30, (byte) 3);
                        }
                    }
                    else {
                        invalidateFull(regionId, i3 - 15, i - 15, i6 + 30, i7 + 30, (byte) 3);
                    }
                } else {
                    i8 = bounds[0];
                    i2 = i8 - (i8 < getSplitX() ? getSplitOffsetX() : getOffsetX());
                    if (i2 != -1) {
                        regionId = getActiveRegionViewID();
                        i9 = bounds[1];
                        i5 = i9 - (i9 < getSplitY() ? getSplitOffsetY() : getOffsetY());
                        i10 = bounds[2];
                        i11 = bounds[3];
                        if (selectBorder.hasPendingChange())
                            getCorner().repaintBounds();
                        invalidateFull(regionId, i2 - 15, i5 - 15, i10 + 30, i11 + 30, (byte) 3);
                    }
                }
            }
        }
    }

	public void setActiveRegionViewID(int regionViewId) {
		viewModel.setFocusOwner(regionViewId);
	}

	public void setActiveSheet(int sheetId) {
    	if (editMode == 0) {
			sheetsController.setActiveSheet(workBook.getSheetIndex(sheetId));// 设置当前activeSheet
		}
	}

	/**
	 * A null or empty array clears the chart range. Each view model gets its own clones, so no two
	 * models share a range instance. Null entries stay null.
	 */
	public void setChartDataArea(BasicRange[] ranges) {
		for (SheetViewModel localSheetViewModel : sheet.getAllSheetViewModel()) {
			if (localSheetViewModel != null) {
				if ((ranges == null) || (ranges.length < 1))
					localSheetViewModel.setChartRange(null);
				else {
					BasicRange[] tempR = new BasicRange[ranges.length];
					for (int i = 0; i < ranges.length; ++i) {
						if (ranges[i] != null)
							tempR[i] = ((BasicRange) ranges[i].clone());
					}
					localSheetViewModel.setChartRange(tempR);
				}
			}
		}
		// Reads the ranges back from this view's model rather than using the caller's array.
		BasicRange[] rs = viewModel.getChartRange();
		if (!SheetSelectionState.isActive()) {
			chartDataModel.setSelectionRanges(rs);
		}
	}

	public void setFormulaTrace(TraceCell[] traceCells) {
		sheet.setFormulaTrace(traceCells);
	}

	/**
	 * Ignored while a shape is being edited, so the shape keeps input focus.
	 */
	public void setGainFocus(boolean gainFocus) {
		if (!sheet.getShapeModel().isEditing()) {
			setFocusState(gainFocus);
			if (isFocused() == false) {
				requestFocus();
			}
		}
	}

	/**
	 * A positive argument sets bits. A negative one must be the complement of the bits to clear,
	 * e.g. -5 (~4) clears bit 4. Any other negative value clears more bits.
	 */
	public void setInputFlag(int flag) {
		if (flag < 0)
			enterDirection &= flag;
		else
			enterDirection |= flag;
	}

	public void setMouseInt(int value) {
		mouseInt = value;
	}

	public void setOffsetX(int offsetX) {
		viewModel.setOffsetX(offsetX);
	}

	public void setOffsetY(int offsetY) {
		viewModel.setOffsetY(offsetY);
	}

	public void setRCRangeFlag(int value) {
		rcRangeFlag = value;
	}

	public void setScalePointCenter(PointF center) {
		dragOffset = center;
		dragColumn = getColumnAt((int) center.x);
		dragRow = getColumnRight((int) center.y);
		dragPixelX = (center.x - getColumnX(dragColumn) + getOffsetX());
		dragPixelY = (center.y - getRowBottom(dragRow) + getOffsetY());
	}

    /**
     * Copies the given matrix into a field that is reused once created, so later changes by the
     * caller do not leak in. Null clears it.
     */
    public void setScaleTempMatrix(Matrix tempMatrix){
        if (tempMatrix == null)
        {
            matrix = null;
            return;
        }
        if (matrix == null)
        {
            matrix = new Matrix(tempMatrix);
            return;
        }
        matrix.set(tempMatrix);
    }

	public void setSelectRange(BasicRange range) {
        if ((mediator != null) && (mediator.getCommentView().isSelected())) {
            mediator.deSelectCommentView();
            gainFocus();
        }
        selectBorder.selectRangeQuiet(range, true);
    }

	/**
	 * When several sheets are selected, each gets a copy of this sheet's selection and active
	 * cell. Chart sheets also have their chart selection cleared.
	 */
	/**
	 * Brings the selection state (SheetSelectionState) up to this view's selection: its active
	 * cell and select range, with the state's own active and selecting flags.
	 */
	private void syncSelection() {
		SheetSelectionState.updateSelection(this, SheetSelectionState.isActive(), SheetSelectionState.isInSelection());
	}

	public void setSelectSheets(int[] sheetIndexes){
        sheetsController.setSelectSheets(sheetIndexes);
        workBook.setSelectSheetsIndex(sheetIndexes,sheetIndex,0L);
        if ((sheetIndexes.length != 1) && (!SheetSelectionState.isInSelection())) {
            int[] arrayOfInt = sheetsController.getSheetsModel().getSelectedSheets();
            Vector<BasicRange> localVector1 = getSelectVector();
            int i = getActiveRow();
            int j = getActiveColumn();
            for (int k = arrayOfInt.length - 1; k >= 0; k--) {
                Sheet localSheet = workBook.getSheet(arrayOfInt[k]);
                assert (localSheet != null);
                if (localSheet.isChartSheet()) {
                    Object localObject = localSheet.getAuxSheet().getCellObject(202, 1);
                    if (localObject instanceof ChartObject) {
                        ChartObject localChartObject = (ChartObject) localObject;
                        ChartView localChartView = localChartObject.prepareChart();
                        if (localChartView != null) {
                            localChartView.setSelectedItem(-1);
                            localChartView.getChartMediator().deSelectAll();
                        }
                    }
                }
                Vector<BasicRange> localVector2 = (Vector) localVector1.clone();
                localSheet.setSelectVector(localVector2, sheetIndex, false);
                localSheet.setActiveCell(sheetIndex, i, j);
            }
        }
        if (sheetIndexes.length > 1) {
            if (mediator != null) {
                mediator.deSelectCommentView();
            }
            gainFocus();
            updateSelectionState();
        }
    }

	/**
	 * The last range in the vector becomes the focused one. An empty vector passes -1.
	 */
	public void setSelectVector(Vector<BasicRange> ranges) {
        if ((mediator != null) && (mediator.getCommentView().isSelected())) {
            mediator.deSelectCommentView();
            setGainFocus(false);
        }
		selectBorder.selectRangesFocus(ranges, ranges.size() - 1, true);
	}

	/**
	 * Shape scale is the zoom times the smaller of the row and column zoom. For example, 1.5 with
	 * zooms 0.8 and 1.0 gives 1.2. Any shape edit in progress is cancelled.
	 */
	public void setShapeZoom(float zoom) {
		int i = 0;
		ArrayList localArrayList = mediator.getViewCollection();
		zoom = zoom * Math.min(sheet.getRowZoom(), sheet.getColumnZoom());
		i = localArrayList.size();
		SheetObjectView localSheetObjectView = null;
		for (int j = 0; j < i; j++) {
			localSheetObjectView = (SheetObjectView) localArrayList.get(j);
			localSheetObjectView.setWScale(zoom);
			localSheetObjectView.setHScale(zoom);
			localSheetObjectView.cancelEdit();
		}
	}

	public void setShowCircleCell(boolean isShow) {
		sheet.setShowCircleCell(isShow);
	}

	/**
	 * Same mask rule as setInputFlag: positive sets bits, negative ANDs them away.
	 */
	public void setStatusFlags(int flags) {
		if (flags < 0)
			stateFlags &= flags;
		else
			stateFlags |= flags;
	}

	public void setTabFirstSheet(int firstSheet) {
		workBook.getBookViewModel(sheetIndex).setTabFirstSheet(firstSheet);
	}

	public void setTableSheetID(int sheetId) {
		sheetsController.setActiveSheet(workBook.getSheetIndex(sheetId));
	}

	public void setValidateAddress(ValidateAddress address) {
		sheet.setValidateAddress(address);
	}

	/**
	 * The trace controller is created and registered with the workbook once, on first use.
	 */
	public void setValidationCell(int[][] addresses) {
		if (auditingListener == null) {
			auditingListener = new FormulaTraceController(this);
			workBook.addAuditingListener(auditingListener);
		}

		// Repaints only when there is something to show or an existing address to clear.
		if ((sheet.getValidateAddress() != null) || (addresses != null)) {
			auditingListener.setValidateAddresses(addresses);
			invalidateView(true);
		}
	}

	public void setVisibleSheet(int sheetId) {
    	if (editMode == 0) {
			sheetsController.setVisibleSheet(workBook.getSheetIndex(sheetId));
		}
	}

	/**
	 * Zooming runs on the worker thread, not the caller's.
	 */
	public void setZoom(final float zoom) {
		worker.getHandler().post(
				new Runnable() {
					@Override
					public void run() {
						setZoomInner(zoom);
					}
				});
	}

	/**
	 * Shapes are rescaled only when this sheet's zoom actually changes.
	 */
	protected void setZoomNoUndo(float zoom){
		float f1 = sheet.getZoomPercent(sheetIndex);
		float f2 = 0.0F;
		Sheet localSheet = null;
		int[] arrayOfInt = getSelectSheetsID();
		if (f1 != zoom) {
			setShapeZoom(zoom);
		}
		if (arrayOfInt.length > 1) {
            // The workbook reset flag is turned off while other sheets are zoomed and then
            // restored to its previous value.
            boolean oldFlag = workBook.getResetFlag();
            workBook.resetFlag(false);
			for (int i = arrayOfInt.length - 1; i >= 0; i--) {
				localSheet = workBook.getSheet(arrayOfInt[i]);
				f2 = localSheet.getZoomPercent();
				// Compares zoom to two decimal places by truncation. For example, 1.254 and 1.25
				// both give 125, so that sheet is skipped.
				if ((int) (100.0F * f2) == (int) (100.0F * zoom)){
					continue;
				}
				localSheet.setZoomPercent(zoom, sheetIndex, 0);
			}
            workBook.resetFlag(oldFlag);
		}else{
			if (f1 != zoom) {
				sheet.setZoomPercent(zoom, sheetIndex, 0);
			}else{
				// The layout cache is reset even when the zoom is unchanged.
				resetLayoutCache(true, 1, 1);
				return;
			}
		}
		resetLayoutCache(true, 1, 1);
	}

	/**
	 * Returns 0 when the region has no view model.
	 */
	public int getRegionStartY(int regionId) {// 按照regionView中的值进行返回相应的值。
		RegionViewModel localRegionViewModel = viewModel.getRegionViewModel(regionId);
		if (localRegionViewModel == null) {
			return 0;
		}

		return localRegionViewModel.getStartY();
	}

	@Override
	public void finishEditing(){

        // the picked ranges go, without a range event (RangeSelector.clearSelection)
        chartDataModel.clearSelection();
        ChangeSource editor = SheetSelectionState.getEditor();
        if (editor instanceof CellEditor)
            ((CellEditor) (editor)).getEditorBlock().stopEdit(this);
        editingSheet = null;
        if (SheetSelectionState.isInSelection())
            SheetSelectionState.setInSelection(false);
        clearSelection(false);
        if (auditingListener != null && auditingListener.isFormulaAt(sheet, activeY, activeX, null))
            SheetSelectionState.setPending(false);
        if (SheetSelectionState.isActive())
            SheetSelectionState.updateSelection(this, false, false);
        refresh();
    }

	private boolean needsRedraw;
	private boolean viewFlag;
	private int viewMode;
	private boolean layoutFlag;
	/**
	 * enterDirection is a bit mask, and this is true if any bit of direction is set in it.
	 */
	public boolean hasEnterDirection(int direction) {
		return (enterDirection & direction) != 0;
	}
	public int columnPosition(int col) {
		return getColumnLeft(col, true);
	}
	public int rowPosition(int row) {
		return getRowY(row, true);
	}
	public Rectangle getRegionBounds(int item) {
		int offsetX;
		int offsetY;
		Rectangle rect = new Rectangle();
		int viewX = viewModel.getViewX();
		int viewY = viewModel.getViewY();
		offsetX = getScrollOffset(0,item);
		offsetY = getScrollOffset(1,item);
		int vSplit = getSplitX();
		int hSplit = getSplitY();
		int freezeState = viewModel.getSplitFreezeType();
		// Freeze types 3 and 2 move the vertical split 5 px right, and types 3 and 1 move the
		// horizontal split 5 px down. For example, split x 120 with type 2 gives 125.
		if (freezeState == 3 || freezeState == 2) {
			vSplit += 5;
		}
		if (freezeState == 3 || freezeState == 1) {
			hSplit += 5;
		}
		// Item 0 is the top-left region, 1 lies right of the vertical split, 2 lies below the
		// horizontal split, and 3 is the bottom-right region. A split of 0 falls back to the view
		// origin. Any other item returns an empty rectangle.
		switch (item) { //row 0 
		case 0:
			rect.x = viewX;
			rect.y = viewY;
			rect.width = offsetX;
			rect.height = offsetY;
			break;
		case 1: //column 1
			if (vSplit == 0) {
				rect.x = viewX;
			} else {
				rect.x = vSplit;
			}
			rect.y = viewY;
			rect.width = offsetX;
			rect.height = offsetY;
			break;
		case 2: //row 1 column 0
			rect.x = viewX;
			if (hSplit == 0) {
				rect.y = viewY;
			} else {
				rect.y = hSplit;
			}
			rect.width = offsetX;
			rect.height = offsetY;
			break;
		case 3:
			if (vSplit == 0) {
				rect.x = viewX;
			} else {
				rect.x = vSplit;
			}
			if(hSplit == 0){
				rect.y = viewY;
			}else{
				rect.y = hSplit;
			}
			rect.width = offsetX;
			rect.height = offsetY;	
			break;
		}
		return rect;
	}
	/**
	 * The height is 0 only when both the horizontal bar and the sheet tabs are hidden.
	 */
	public int getBottomBarHeight(int editingChart) {
		boolean barFlag = workBook.getHorizontalBarFlag(editingChart);
		boolean sheetFlag = workBook.getSheetTabFlag(editingChart);
		if (!barFlag && !sheetFlag) {
			return 0;
		} else {
			return BarMetrics.barHeight;
		}
	}
	/**
	 * The width kept free at the right of the sheet area for the vertical scroll bar: its
	 * thickness (the side of the corner box SheetPainter draws where the two bars meet), 0 when
	 * the bar is hidden. The right-hand counterpart of getBottomBarHeight.
	 */
	public int getExtraSpace(int viewID) {
		return workBook.getVerticalBarFlag(viewID) ? getScrollBarSize() : 0;
	}
	public int getOriginOffset(int orgiPos) {
		return 0;
	}
	public boolean isPageBreakPreview() {
		return sheet.isPageBreakPreview(sheetIndex);
	}
	public boolean hasPivot() {
		// A null or empty pivot array counts as no pivot.
		return sheet.getPivot() != null && sheet.getPivot().length > 0 ? true : false;
	}
	// Handles message 12345: applies the pending scroll and redraws the regions.
	class RefreshCallback implements Handler.Callback {
		@Override
		public boolean handleMessage(Message msg) {
			// The pending scroll is clamped into the extra offsets and the accumulators are
			// cleared under the view lock. The regions are updated outside the lock, and the
			// offsets are then cleared again under the lock.
			switch (msg.what) {
			case 12345:
				synchronized (SheetView.this) {
					busy = true;
					extraOffsetX = scrollController.clampHorizontalScroll(scrollX);
					extraOffsetY = scrollController.clampVerticalScroll(scrollY);
					scrollController.scrollSelectionTo(extraOffsetX, extraOffsetY);
					scrollX = 0;
					scrollY = 0;
				}
				// A null payload means false. refreshTask2 always sends TRUE.
				boolean flag = msg.obj == null ? false : ((Boolean) msg.obj).booleanValue();
				updateRegions(flag);
				synchronized (SheetView.this) {
					extraOffsetX = 0;
					extraOffsetY = 0;
					saveBufferState();
				}
				busy = true;
				postInvalidate();
				return true;
			}
			return false;
		}
	}
	/**
	 * An active shape gives focus to the cell editor. A chart sheet with no active shape does
	 * nothing.
	 */
	public void restoreFocus() {
		if (sheet.getShapeModel().getCurrentObject() == null) {
			if (!sheet.isChartSheet()) {
				refreshScrollBars();
				requestFocus();
			}
		} else {
			cellEditor.requestFocus();
		}
	}
	public boolean isEditModeActive() {
		return editMode != 0;
	}
	/**
	 * True while the program shows the document read-only (MainApp's view mode), where the sheet
	 * keys do not switch sheets and gridlines stay at any zoom.
	 */
	public boolean isViewModeActive() {
		return MainApp.getInstance().isReadOnlyView();
	}
	public void clearSelection2() {
		if (mediator != null && mediator.getCommentView().isSelected()) {
			mediator.deSelectAllInView(false);
		}
	}
	public void cancelChartSelection() {
		chartDataModel.cancelSelection();
	}
	@Override
	public void tableChanged(ETableModelEvent e) {
		int id = sheet.getID();
		int eid = e.getSheetID();
		int viewID = e.getSheetViewID();
		// -1 means the event names no view, so the active view is used.
		if(viewID == -1){
			viewID = workBook.getActiveViewID();
		}
		// events of a sheet in these id ranges only concern that sheet
		if(((id >= 465537 && id <= 475536) || (id >= 65537 && id <= 99999)) && id != eid){
			return;
		}
		// This mirrors the check above for the event's own sheet. An event from a sheet in these
		// ranges is ignored unless this view shows that same sheet.
		if(((eid >= 465537 && eid <= 475536) || (eid >= 65537 && eid <= 99999)) && id != eid){
			return;
		}
		
		long events = e.getEvents();
		boolean rowsHidden = false;
		needsRedraw = false;
		boolean autoShapeActive = (sheet.getShapeModel().getCurrentObject() != null);
				
		if ((events & 0x200000L) != 0) {
			e.removeEvent(eid, 2097152L);
			rowsHidden = true;
			needsRedraw = true;
		}
		boolean needResetLayoutCache = ((events & 0x40L) != 0) 
				|| ((events & 0x80L) != 0)
				|| ((events & 0x100L)!=0) 
				|| ((events & 0x200L)!=0) 
				|| ((events & 0x400L)!=0) 
				|| ((events & 0x800L)!=0);
		
		// At most one of the branches below runs. Events 0x40 to 0x100 take priority over 0x200 to
		// 0x800, which also refresh the selection border.
		if(needResetLayoutCache || ((events & 0x800000L) != 0)){
			if(((events & 0x40L) != 0) 
					|| ((events & 0x80L) != 0)
					|| ((events & 0x100L) != 0)){
				resetLayoutCache(false, 1, 1);
				e.removeEvent(eid, 64L);
				e.removeEvent(eid, 128L);
				e.removeEvent(eid, 256L);
				if (editMode == 1 && getParent() != null) {
					((ClipHandler) getParent()).refreshClip();
				}
			}else if(((events & 0x200L) != 0)
					|| ((events & 0x400L) != 0)
					|| ((events & 0x800L) != 0)){
				resetLayoutCache(false, 1, 1);
				selectBorder.refreshRects();
				e.removeEvent(eid, 512L);
				e.removeEvent(eid, 1024L);
				e.removeEvent(eid, 2048L);
				if (editMode == 1 && getParent() != null) {
					((ClipHandler) getParent()).refreshClip();
				}
			}else if((events & 0x800000L) != 0){
				if (cellEditor != null) {
					cellEditor.setChanged(true);
				}
			}else{
				e.removeEvent(eid, 8388608L);
			}
			boolean needSplitClip = false;
			// Mask 30 comes from 0x40 or 0x200, mask 10 from 0x80 or 0x400, and mask 20 from the
			// rest. Only 30 and 10 scan the focused selection. Mask 10 sets needSplitClip when a
			// range starts left of the split column; for example, split column 3 and a range
			// starting at column 1 needs the clip. Mask 30 does the same with rows against the
			// split row.
			if ((sheet.getSplitFreezeType(sheetIndex) & 0xc) != 0 && needResetLayoutCache) {
				int mask = 0;
				if(((events & 0x40L) != 0) || ((events & 0x200L) != 0)){
					mask = 30;
				}else if(((events & 0x80L) != 0) || ((events & 0x400L) != 0)){
					mask = 10;
				}else{
					mask = 20;
				}
				if (mask == 30 || mask == 10) {
					int viewX = viewModel.getSplitX();
					int viewY = viewModel.getSplitY();
					Vector<BasicRange> rranges = viewModel.getSelectVector(viewModel.getFocusOwner());
					int rsize = rranges.size();
					for(int i = 0; i < rsize; i++){
						BasicRange range = rranges.get(i);
						if((mask == 10 && range.getStartColumn() < viewX) || 
								(mask == 30 && range.getStartRow() < viewY)){
							needSplitClip = true;
							break;
						}
					}
				}
			}
			
			refreshSplit(needSplitClip);
			showSheetPopup();
			if(!isCellEditorActive()){
				// The ready flag is saved, visibility is forced off while the selection is
				// rebuilt, and then the flag is restored. This keeps the rebuild from changing the
				// visible selection state.
				boolean selectionActive = SheetSelectionState.isReady();
				SheetSelectionState.onVisibilityChanged(false);
				updateActiveSelection(true);
				SheetSelectionState.onVisibilityChanged(selectionActive);
			}
			
			BasicRange[] ranges = viewModel.getChartRange();
			if (!SheetSelectionState.isActive()) {
				chartDataModel.setSelectionRanges(ranges);
			}
			chartDataModel.refreshRects();
			if (!needsRedraw) {
				needsRedraw = true;
			}
		}
		// If both bits are set, 0x10 wins. Only 0x20 resets the layout cache.
		if((events & 0x10L)!=0||(events & 0x20L)!=0){
			
			if((events & 0x10L)!=0){
				updateFrozenRegions(true);
				e.removeEvent(eid, 16L);
			}else{
				updateFrozenRegions(false);
				resetLayoutCache(false, 1, 1);
				e.removeEvent(eid, 32L);
			}
			refreshSplit(false);
			selectBorder.refreshRects();
			chartDataModel.refreshRects();
			
			int type = getActiveRegionViewID();
			// The editability check is skipped while either drag or auto-filter bit is set.
			boolean beDragedRange = ((events & 0x100000000L)!=0) || ((events & 0x800000000L) != 0);
			if(!beDragedRange){
				isEditableCell(type, getActiveRow(), getActiveColumn());
			}
			if (editMode == 1 && getParent() != null) {
				((ClipHandler) getParent()).refreshClip();
			}
			if (!needsRedraw) {
				needsRedraw = true;
			}
		}
		if((events & 4L)!=0||(events & 8L)!=0){
			if((events & 4L)!=0){
				e.removeEvent(eid, 4L);
			}
			if((events & 8L)!=0){
				resetLayoutCache(false, 1, 1);
				e.removeEvent(eid, 8L);
			}
			refreshSplit(false);
			selectBorder.refreshRects();
			chartDataModel.refreshRects();
			
			
			if (editMode == 1 && getParent() != null) {
				((ClipHandler) getParent()).refreshClip();
			}
			if (!needsRedraw) {
				needsRedraw = true;
			}
		}
		
		if((events & 0x4000L) != 0 || (events & 0x8000L) != 0){
			if((events & 0x4000L) != 0){
				e.removeEvent(eid, 16384L);
			}else{
				e.removeEvent(eid, 32768L);
			}
			selectBorder.refreshRects();
			showSheetPopup();
			if(!needsRedraw){
				needsRedraw = true;
			}
		}
		// This is an else-if chain, so at most one of 0x2000, the 0x1000/0x8000000000 pair, or
		// 0x10000000 is handled per call.
		if ((events & 0x2000L) != 0) {
			e.removeEvent(eid, 8192L);
			bindFilterDialog();
			showSheetPopup();
		} else if((events & 0x1000L) != 0 || (events & 0x8000000000L) != 0){
			if ((events & 0x1000L) != 0) {
				e.removeEvent(eid, 4096L);
			}else{
				e.removeEvent(eid, 549755813888L);
			}
			// When rows were hidden, needsRedraw was already set above.
			if(!rowsHidden && !needsRedraw){
				needsRedraw = true;
			}
			bindFilterDialog();
			showSheetPopup();
		}else if((events & 0x10000000L) != 0){
			e.removeEvent(eid, 268435456L);
			// The redraw happens only when one of the low two freeze-type bits is set.
			if(!rowsHidden && !needsRedraw && (getSplitFreezeType() & 3) != 0){
				needsRedraw = true;
				refresh();
			}
		}
		// Only one of the layout refresh and the font-metrics refresh runs per call, and the
		// layout refresh has priority.
		if((events & 0x1000000L)!=0){
			e.removeEvent(eid, 16777216L);
			selectBorder.refreshRects();
			chartDataModel.refreshRects();
			dataCache.layout();
			if (editMode == 1 && getParent() != null) {
				((ClipHandler) getParent()).refreshClip();
			}
			if (!needsRedraw) {
				needsRedraw = true;
			}
		}else if((events & 0x400000L) != 0 || (events & 0x2000000L)!=0 || (events & 0x4000000L)!=0){
			if((events & 0x400000L) != 0){
				e.removeEvent(eid, 4194304L);
			}else if((events & 0x2000000L)!=0){
				e.removeEvent(eid, 33554432L);
			}else{
				e.removeEvent(eid, 67108864L);
			}
			if(columnHeaderHandler != null){
				columnHeaderHandler.refreshMetrics();
			}
			if(backLayer != null){
				backLayer.updateFontMetrics();
			}
			requestLayout();
			dataCache.layout();
			if (editMode == 1 && getParent() != null) {
				((ClipHandler) getParent()).refreshClip();
			}
			if (!needsRedraw) {
				needsRedraw = true;
			}
		}
		if((events & 0x8000000L) != 0){
			e.removeEvent(eid, 134217728L);
			// This local sheet is the event's sheet, not the field, and it shadows the field until
			// the block ends.
			Sheet sheet = workBook.getSheet(e.getSheetID());
			if(sheet.isPageBreak()){
				PageBreak pageBreak = PageBreak.getPageBreak(sheet);
				pageBreak.setAutoPageBreak(sheetIndex);
			}
			if(!needsRedraw){
				needsRedraw = true;
			}
		}
		if ((events & 1L) != 0) {
			resetLayoutCache(true, -1, 0);
			e.removeEvent(eid, 536870912L);
			// 更新rowHeader,ColumnHeader
			if(columnHeaderHandler != null){
				columnHeaderHandler.refreshMetrics();
			}
			if(backLayer != null){
				backLayer.updateFontMetrics();
			}
			//设置冻结实体
			refreshSplit(false);
			//刷新选择边框
			selectBorder.refreshRects();
			chartDataModel.refreshRects();
			DoorsEditor.setEnabled();

			dataCache.layout();
			if (!needsRedraw) {
				needsRedraw = true;
			}
		}
		// This applies only to the view the event targets. A viewID of -1 has already been
		// replaced by the active view id.
		if ((events & 0x20000000L) != 0 && viewID == sheetIndex) {
			resetLayoutCache(true, -1, 0);
			cellEditor.layoutEditor();
			e.removeEvent(eid, 536870912L);
			if(columnHeaderHandler != null){
				columnHeaderHandler.refreshMetrics();
			}
			if(backLayer != null){
				backLayer.updateFontMetrics();
			}
			refreshSplit(false);
			selectBorder.refreshRects();
			chartDataModel.refreshRects();
			DoorsEditor.setEnabled();

			dataCache.layout();
			if (!needsRedraw) {
				needsRedraw = true;
			}
		} 
		if ((events & 0x40000000L) !=0) {
			e.removeEvent(eid, 1073741824L);
			showAutoFilter();
		}
		if ((events & 0x80000000L) != 0) {
			e.removeEvent(eid, 2147483648L);
			finishEditing();
		}
		boolean isApplyAutoFilter =(events & 0x100000000L) != 0;
		if (isApplyAutoFilter) {
			e.removeEvent(eid, 4294967296L);
			applyAutoFilter();
		}
		if ((events & 0x200000000L) != 0) {
			e.removeEvent(eid, 8589934592L);
			bindFilterDialog();
		}
		if ((events & 0x400000000L) != 0) {
			e.removeEvent(eid, 17179869184L);
			this.unbindFilterDialog();
		}
		if ((events & 0x20000L) != 0) {
			clearSelection2();
			if (findFocus() != this) {
				gainFocus();
			}
			e.removeEvent(eid, 131072L);
			// Same save and restore as the layout branch, except visibility is forced on during
			// the rebuild.
			boolean selectionActive = SheetSelectionState.isReady();
			SheetSelectionState.onVisibilityChanged(true);
			updateActiveSelection(true);
			SheetSelectionState.onVisibilityChanged(selectionActive);
			if(!needsRedraw){
				needsRedraw = true;
			}
		}
		if ((events & 0x80000L) != 0 && viewID == sheetIndex) {
			e.removeEvent(eid, 524288L);
			int[] sheetsIndex = workBook.getSelectSheetsIndex(sheetIndex);
			int activeIndex = workBook.getSheetIndex(workBook.getViewSheet(sheetIndex));
			sheetsController.selectSheetsAndFocus(sheetsIndex, activeIndex);
			setVisibleSheet(workBook.getSheet().getID());
		}
		// Editing is cancelled and stopped before the sheet tabs and the visible sheet change.
		if ((events & 0x100000L) != 0 ) {
			e.removeEvent(eid, 1048576L);
			cellEditor.cancelEdit();
			cellEditor.stopEdit();
			int[] sheetsIndex = workBook.getSelectSheetsIndex(sheetIndex);
			int activeIndex = workBook.getSheetIndex(workBook.getViewSheet(sheetIndex));
			sheetsController.selectSheetsAndFocus(sheetsIndex, activeIndex);
			setVisibleSheet(workBook.getSheet().getID());
			dataCache.layout();
			if(!needsRedraw){
				needsRedraw = true;
			}
		}

		if ((events & 0x4000000000L) != 0) {
			resetLayoutCache(false, 0, 1);
			e.removeEvent(eid, 274877906944L);
			dataCache.layout();
			if (!needsRedraw) {
				needsRedraw = true;
			}
		}
		if ((events & 0x10000L) != 0) {
			e.removeEvent(eid, 65536L);
			cellEditor.setChanged(true);
			if(!needsRedraw){
				needsRedraw = true;
			}
		}

		if ((events & 0x2000000000L) != 0) {
			e.removeEvent(eid, 137438953472L);
		}
		if((events & 0x40000L) != 0){
			e.removeEvent(eid, 262144L);
			selectBorder.setActiveCell(e.getStartRow(), e.getStartColumn());
		}
		
		// The second clause implies the first, so this runs only when a shape is active or the
		// sheet is a chart sheet. Protected sheets store 1 in ViewOptions.count and others store
		// 0.
		if(((events & 0x1000000000L) != 0 || this.isCellEditorActive() || isApplyAutoFilter || autoShapeActive || sheet == null || sheet.isChartSheet())
				&& (autoShapeActive || (sheet != null && sheet.isChartSheet()))){
			int count = (sheet.isProtected())?1:0;
			ViewOptions.instance.count = count;
		}
		if((events & 0x10000000000L) != 0){
			e.removeEvent(eid, 1099511627776L);
			dataCache.layout();
			if(!needsRedraw){
				needsRedraw = true;
			}
		}
		if((events & 2L) != 0){
			e.removeEvent(eid, 2L);
			showSheetPopup();
			BasicRange[] ranges = viewModel.getChartRange();
			if (!SheetSelectionState.isActive()) {
				chartDataModel.setSelectionRanges(ranges);
			}
			chartDataModel.refreshRects();
			if(!needsRedraw){
				needsRedraw = true;
			}
		}
		if((events & 0x40000000000L)!= 0){
			e.removeEvent(eid, 4398046511104L);
			BasicRange[] ranges = viewModel.getChartRange();
			if (!SheetSelectionState.isActive()) {
				chartDataModel.setSelectionRanges(ranges);
			}
			chartDataModel.refreshRects();
			if(!needsRedraw){
				needsRedraw = true;
			}
		}
		// Both pending refresh tasks are dropped before one is posted, so a burst of events in one
		// call yields a single redraw.
		if(needsRedraw){
			needsRedraw = false;
			// the cells changed: the next pass paints the tiles whole again
			dirty = false;
			removeCallbacks(refreshTask2);
			removeCallbacks(refreshTask);
			post(refreshTask);
		}
		e.setEvent(eid, events);
		// scroll back to the position kept from before the view change
		if(((events & 0x20000000L) != 0) && viewID == sheetIndex && dragColumn >=0 && dragRow >= 0 && dragScale > 0){
			int x = getColumnX(dragColumn) - getOffsetX() + (int)(dragPixelX * dragScale);
			int y = getRowBottom(dragRow) - getOffsetY() + (int)(dragPixelY * dragScale);
			scrollController.scrollSelectionTo((int)(x-this.dragOffset.x), (int)(y- this.dragOffset.y));
			this.dragOffset = null;
			this.dragColumn = -1;
			this.dragRow = -1;
			dragPixelX = 0;
			dragPixelY = 0;
			dragScale = 0;
		}
	}
	// Asks the worker to redraw unless the application is being disposed.
	
	/**
	 * For what 1 and 2, obj carries an Integer and arg1 and arg2 give the other two arguments. Any
	 * other what throws.
	 */
}
