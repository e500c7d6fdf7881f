package emo.ss.view;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.AbsoluteLayout;
import android.widget.EditText;

import emo.chart.axis.ChartView;
import emo.dialog.ViewOptions;
import emo.filter.dropdown.CellValidator;
import emo.main.FileHelper;
import emo.main.MainApp;
import emo.main.ThreadWorker;
import emo.main.YozoApplication;
import emo.shape2.PenManager;
import emo.sheet.BasicRange;
import emo.sheet.Disposable;
import emo.sheet.undo.UndoFactory;
import emo.ss.celledit.ActiveCellHost;
import emo.ss.celledit.CellEditor;
import emo.ss.editor.celledit.CellEditorComponent;
import emo.ss.g.sheetview.SheetCommentMediator;
import emo.ss.g.sheetview.SheetObjectView;
import emo.ss.formula2.FormatSymbols;
import emo.ss.formula2.RefToken;
import emo.ss.layout.SheetSelectionState;
import emo.ss.model.Sheet;
import emo.ss.model.WorkBook;
import emo.ss.model.data.Name;
import emo.ss.model.event.ETableModelListener;
import emo.ss.model.funcs.NamedRangeManager;
import emo.ss.model.pivot.model.PivotSelectChange;
import emo.ss.model.viewdata.SheetViewModel;
import emo.ss.render.SheetPainter;
import emo.ss.header.ColumnHeaderHandler;
import emo.ss.header.RowHeaderView;
import emo.ss.selection.RangeSelector;
import emo.ss.selection.SelectionController;
import emo.ss.selection2.SheetEvent2;
import emo.ss.selection2.SheetTabBar;
import emo.ss.split.SplitBar;
import emo.ss.trace.FormulaTraceController;
import emo.text.handler.EditorState;
import emo.text.handler.TextListener;
import emo.text.handler.WpEditView;
import emo.text.style2.CompoundUndoManager;
import emo.text.style2.ElementInfo;
import emo.text.style2.UndoableEditor;
import emo.textflow.TextFlowContext;
import app.text.warp.SelectionHandles;
import java.util.Vector;
import unnamed.DrawListener;

public class SheetView extends AbsoluteLayout implements View.OnClickListener, View.OnFocusChangeListener, View.OnKeyListener, View.OnTouchListener, DrawListener, Disposable, emo.ss.ui.selection.SelectionListener, emo.ss.ui.selection2.SelectionListener, ActiveCellHost, ETableModelListener, TextListener {
    private CompoundUndoManager textEditor;
    private SheetCommentMediator mediator;
    private SheetObjectView cellEditor;
    private boolean cornerVisible, hasPane2, columnVisible, hasPane4;
    private int cornerScrollX, cornerScrollY, pane2ScrollX, pane2ScrollY, columnScrollX, columnScrollY, pane4ScrollX, pane4ScrollY;
    /**
     * 上一个sheetid
     */
    private int lastSheetId;
    private ChartView chartHost;
    /**
     * 标志位
     */
    private int stateFlags;
    private int[] hiddenIndexCache;
    private int cachedRowStart;
    private int cachedColumnStart;
    private SheetPainter overlayPainter;
    private Bitmap backBitmap;
    private int cornerBitmapOffsetX, cornerBitmapOffsetY, pane2SourceX, pane2SourceY, columnBitmapOffsetX, columnBitmapOffsetY, pane4SourceX, pane4SourceY;
    private boolean invalidated;
    private int cornerViewOffsetX, cornerViewOffsetY, pane2LeftOffset, pane2TopOffset, columnViewOffsetX, columnViewOffsetY, pane4LeftOffset, pane4TopOffset;
    private Dialog dialog;
    private EditText inputField;
    protected Window window;
    protected Rect visibleRect;
    private Matrix matrix;
    private int sx;
    private int sy;
    private int esx;
    private int esy;
    private TextFlowContext textFlowContext;
    private float zoomScale;
    private boolean pending;
    private Runnable refreshTask2 = new Runnable() {
        @Override
        public void run() {
            MainApp app = MainApp.getInstance();
            // Nothing is posted while the app is missing or disposing, or when no worker is set.
            // Otherwise message 12345 is sent with TRUE.
            if (app != null && !app.willDispose()) {
                ThreadWorker worker = SheetView.this.threadWorker;
                if (worker != null) {
                    worker.getHandler().obtainMessage(12345, Boolean.TRUE).sendToTarget();
                }
            }
        }
    };
    public boolean busy = false;
    private int[] clipBuffer = new int[4];
    private int activeY = -1, activeX = -1;
    private int mouseInt = -1;
    private Rect frozenCornerRect = new Rect(), frozenRowRect = new Rect(), frozenColumnRect = new Rect(), pane4ClipRect = new Rect();
    private Rect frozenCornerBitmapRect = new Rect(), frozenRowBitmapRect = new Rect(), frozenColumnBitmapRect = new Rect(), pane4BitmapRect = new Rect();
    private Drawable background;
    private int[] cachedSizes;
    private WorkBook workBook;
    private int sheetIndex;
    private Sheet sheet;
    private float[] columnWidths;
    private RowHeaderView columnHeaderHandler;
    private ColumnHeaderHandler backLayer;
    private SelectionController selectBorder;
    private RangeSelector chartDataModel;
    private FormulaTraceController auditingListener;
    private ScreenState screenState;
    private SheetTabBar sheetsController;
    private SplitBar cellEditor2;
    private SplitBar footerModelListener;
    private SheetViewModel viewModel;

    class MessageHandler extends Handler {
        @Override
        public void handleMessage(Message message) {
            // obj carries the view id as an Integer, arg1 the row and arg2 the column. Any other
            // message code throws.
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
                    CellValidator.setSheetView(this);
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
                    if (editorView.getVisibility() != 0 && !mustSafe) {
                        return;
                    }

                    editorView.setVisibility(0);
                    if (editorView instanceof WpEditView) {
                        EditorState caret = ((WpEditView) editorView).getCaret();
                        if (!caret.isReady()) {
                            caret.setBoolValue(true);
                        }
                    }
                } else {
                    editorView.setVisibility(4);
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
    public void onEditorChanged(ElementInfo info) {
        this.resetSelectionState();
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
                    this.afterScroll();
                    if (moved != 0 && this.isCellEditorActive()) {
                        CellEditorComponent editor = SheetSelectionState.getEditor();
                        if (editor instanceof CellEditor && ((CellEditor) editor).getTextEditor() != null) {
                            // The selection reset touches views, so it is posted to the UI thread
                            // rather than run inside this synchronized call. It happens only when
                            // something actually moved while a text cell editor is active.
                            MainApp.getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    SheetView.this.resetSelectionState();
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

}
