package emo.ss.view;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.EditText;
import android.widget.LinearLayout;
import com.android.java.awt.Rectangle;
import com.syrotro.office.base.R;

import emo.sheet.view.ChartController;
import emo.cell.attr.ChartObject;
import emo.chart.axis.ChartView;
import emo.sheet.BasicRange;
import emo.sheet.Disposable;
import emo.config.SettingsAccessor;
import emo.filter.dropdown.AutoFilterDropDowns;
import emo.hit.EditView;
import emo.hit.EditorView;
import emo.draw.control.ObjectEditor;
import emo.editor.overlay.CopyPasteMenu;
import emo.draw.shape.ShapeObject;
import emo.main.MainApp;
import emo.main.ThreadWorker;
import emo.main.YozoApplication;
import emo.ss.celledit.ActiveCellHost;
import emo.ss.celledit.CellEditor;
import emo.ss.celledit.ChangeSource;
import emo.ss.g.sheetview.SheetCommentMediator;
import emo.ss.g.sheetview.SheetObjectView;
import emo.ss.filter.AutoFilterController;
import emo.ss.layout.SheetSelectionState;
import emo.ss.model.Sheet;
import emo.ss.model.WorkBook;
import emo.ss.model.WorkBooks;
import emo.ss.model.copy.EIODataTransfer;
import emo.ss.model.event.ETableModelListener;
import emo.ss.model.viewdata.RegionViewModel;
import emo.ss.model.viewdata.SheetViewModel;
import emo.ss.render.SheetPainter;
import emo.ss.selection.SelectionController;
import emo.ss.selection.range.SelectionListener;
import emo.ss.selection2.SheetTabBar;
import emo.ss.selection.tab.TabSelectionListener;
import emo.ss.c.navigation.KeyDispatcher;
import emo.text.handler.TextListener;
import emo.text.handler.WpEditView;
import emo.wp.action.ShapeTextObject;
import emo.wp.action.TextActions;

import unnamed.BaseImage;
import unnamed.DrawListener;

public class SheetView extends AbsoluteLayout implements View.OnClickListener, View.OnFocusChangeListener, View.OnKeyListener, View.OnTouchListener, DrawListener, Disposable, SelectionListener, TabSelectionListener, ActiveCellHost, ETableModelListener, TextListener {
    private static final int REFRESH_DATA = 12345;
    protected boolean inDrag;
    private int stateFlags;
    private SheetPainter overlayPainter;
    private Matrix matrix;
    private Sheet sheet;
    private int sheetIndex;
    private int scrollY;
    private int scrollX;
    private WorkBook workBook;
    private EditText inputField;
    private GestureDetector gestureDetector;
    private SheetCommentMediator mediator;
    private boolean disposed;
    private int lastSheetId;
    private int extraOffsetY;
    private Runnable refreshTask2 = new Runnable() {
        @Override
        public void run() {
            MainApp app = MainApp.getInstance();
            if (app != null && !app.willDispose()) {
                ThreadWorker worker = SheetView.this.worker;
                if (worker != null) {
                    Handler handler = worker.getHandler();
                    Message msg = handler.obtainMessage(REFRESH_DATA, Boolean.TRUE);
                    msg.sendToTarget();
                }
            }
        }
    };
    private int activeY = -1;
    private boolean autoShapeActive;
    protected AutoFilterDropDowns autoFilterView;
    private Bitmap arrowUpBitmap = null;
    private Bitmap arrowDownBitmap = null;
    private Bitmap arrowLeftBitmap = null;
    private Bitmap arrowRightBitmap = null;
    private int rowHandleX = -1;
    private int rowHandleY = -1;
    private int colHandleX = -1;
    private int colHandleY = -1;
    private int handleGap;
    private SelectionController selectBorder;
    private SheetGestureHandler scrollController;
    private LinearLayout editBar;
    private Drawable background;
    private int[] cachedSizes;
    private ChartView chartHost;
    private EditorView chartHost2;
    private int editMode;
    private SheetTabBar sheetsController;
    private SheetObjectView cellEditor;
    private SheetViewModel viewModel;
    private int mouseInt = -1;
    public boolean busy = false;

    private float zoomScale;

    class DeferredHandler extends Handler {
        @Override
        public void handleMessage(Message message) {
            switch (message.what) {
                case 1:
                    SheetView.this.runDeferredAction(((Integer) message.obj).intValue(), message.arg1, message.arg2);
                    break;
                case 2:
                    SheetView.this.runDeferredUpdate(((Integer) message.obj).intValue(), message.arg1, message.arg2);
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
            if (this.sheet.getShapeModel().hasActiveShape()) {
                if (!flag) {
                    this.mediator.endShapeEdit();
                    if (!this.sheet.isChartSheet()) {
                        this.gainFocus();
                    } else if (this.chartHost != null) {
                        this.chartHost.setSelection(0, false);
                    }
                }
            } else if (this.sheet.isChartSheet()) {
                if (this.chartHost != null && this.chartHost.getApplicatinChart() != null) {
                    this.chartHost.getApplicatinChart().refreshChart(true);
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
        return this.columnLeftAt(this.getActiveRegionViewID(), xHint, true);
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

    public void requestEditFocus() {
        this.stateFlags |= 8;
        if (this.isCellEditorActive() && SheetSelectionState.getEditingSheetIndex() == this.sheetIndex && SheetSelectionState.getEditState() == 1) {
            SheetSelectionState.getEditorComponent().requestFocus();
        } else if (this.isCellEditorActive()) {
            if (SheetSelectionState.getEditState() == 1) {
                SheetSelectionState.getEditorComponent().requestFocus();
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
                    BasicRange range = border.createRange(nextRow, col, nextRow, col);
                    this.setGainFocus(false);
                    border.applyRange(range, 0);
                    this.ensureCellVisible(nextRow, col, true);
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
                chart2_is_word = this.chartHost.getModelBounds();
            }

            if (this.chartHost != null) {
                ShapeObject[] selected = this.chartHost.getChartMediator().getSelectedObjects();
                if (selected != null && selected.length == 1 && selected[0].getType() == 3) {
                    ChartObject chartObj = (ChartObject) selected[0].getContent();
                    if (chartObj != null && chartObj.prepareChart().getModelBounds() && chartObj.prepareChart().getWord() != null) {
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
            objs.refreshEditor();
            this.drawCellText(notSetCursor == null || !notSetCursor ? false : true);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (this.background != null) {
            this.background.setBounds(0, 0, w, h);
        }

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

    public void resetAutoFilter() {
        if (this.autoFilterView != null) {
            this.autoFilterView.setEnabled(false);
        }

        this.autoFilterView = null;
        this.showAutoFilter();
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
            this.computeColumnLeft(id, true);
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

        WorkBooks.undo.resetStandardBar();

        if (!this.isCellEditorActive()) {
            this.isEditableCell(this.getActiveRegionViewID(), this.getActiveRow(), this.getActiveColumn());
        }

    }

}
