package emo.ss.view;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AbsoluteLayout;

import emo.cell.attr.ChartObject;
import emo.chart.axis.ChartView;
import emo.filter.dropdown.CellValidator;
import emo.main.MainApp;
import emo.main.ThreadWorker;
import emo.sheet.BasicRange;
import emo.sheet.Disposable;
import emo.ss.celledit.ActiveCellHost;
import emo.ss.celledit.CellEditor;
import emo.ss.celledit.ChangeSource;
import emo.ss.header.FocusBox;
import emo.ss.layout.SheetSelectionState;
import emo.ss.model.EIOModelUtilities;
import emo.ss.model.Sheet;
import emo.ss.model.WorkBook;
import emo.ss.model.data.Formula;
import emo.ss.model.event.ETableModelListener;
import emo.ss.model.format.BasicSup;
import emo.ss.model.viewdata.RegionViewModel;
import emo.ss.model.viewdata.SheetViewModel;
import emo.ss.selection.RangeSelector;
import emo.ss.selection.SelectionController;
import emo.ss.selection.SelectionEvent;
import emo.ss.selection.SelectionListener;
import emo.ss.selection2.SheetTabBar;
import emo.ss.selection2.SheetTabListener;
import emo.ss.g.sheetview.SheetCommentMediator;
import emo.ss.g.sheetview.SheetObjectView;
import emo.ss.trace.FormulaTraceController;
import emo.ss.trace.TraceCell;
import emo.ss.trace.ValidateAddress;
import emo.text.handler.TextListener;

import java.util.ArrayList;
import java.util.Vector;
import unnamed.DrawListener;

/**
 * Sheet grid view. It turns selection events into active-cell and selection updates on every
 * selected sheet, and repaints only the screen areas that changed.
 */
public class SheetView extends AbsoluteLayout implements View.OnClickListener,View.OnFocusChangeListener,
		View.OnKeyListener, View.OnTouchListener, DrawListener, Disposable,
        SelectionListener, SheetTabListener, ActiveCellHost, ETableModelListener, TextListener {
	private SheetCommentMediator mediator;
	private Sheet editingSheet;
	private int enterDirection;
	private int stateFlags;
	private int viewState;
	protected boolean inDrag;
	private Matrix matrix;
	private int region0Width;
	private int region0Height;
	private int rcRangeFlag;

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

    public boolean busy = false;
	private int activeY = -1;
	private int activeX = -1;
	private int mouseInt = -1;
	private int dragRow = -1;
	private int dragColumn = -1;
	private PointF dragOffset = null;
	private float dragPixelX = 0.0F;
	private float dragPixelY = 0.0F;
	private ThreadWorker worker;
	private MessageHandler messageHandler;

	private WorkBook workBook;
	private int sheetIndex;
	private Sheet sheet;
	private int editMode;// 编辑的模式

	private FocusBox controller;
	private SelectionController selectBorder; // 选择管理器
	private RangeSelector chartDataModel;// 用于编辑图表使用
    private FormulaTraceController auditingListener; // 公式跟踪控制器。
    private SheetTabBar sheetsController;
	private SheetViewModel viewModel;

	/**
	 * Message 1 scrolls and message 2 selects. Both expect an Integer in obj plus arg1 and arg2.
	 * Any other code throws.
	 */
	class MessageHandler extends Handler {
		@Override
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:
				scrollToCell(((Integer) msg.obj).intValue(), msg.arg1, msg.arg2);
				break;
			case 2:
				selectRange(((Integer) msg.obj).intValue(), msg.arg1, msg.arg2);
				break;
			default:
				throw new RuntimeException("Unknown message " + msg);
			}
		}
	}

    @Override
    public void selectChanged(SelectionEvent paramSelectionEvent)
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
        if ((!hasInputFlag(8)) && (hasInputFlag(16))) {
            // A negative argument is an AND mask. -17 is ~16, so it clears only bit 16.
            setInputFlag(-17);
        }

        if (!hasInputFlag(4)) {
            selectBorder.resetAnchors();
        }
        setInputFlag(-5);
        setInputFlag(-9);
        int i2;
        int i3;
        int i4;
        int i5;
        int i6;
        int i7;
        int i8;
        int i9;
        int i10;
        int i11;
        int i12;
        int i13;

        int i1 = paramSelectionEvent.getType();
        int[] arrayOfInt = paramSelectionEvent.getBounds();
        int i = selectBorder.getSelectionRow();// 当前选择的行
        int j = selectBorder.getSelectionColumn();// 当前选择的列

        int k = sheet.getActiveRow();// 当前的激活的行
        int l = sheet.getActiveColumn();// 当前激活的列
        int[] arrayOfInt1 = sheetsController.getSheetsModel().getSelectedSheets();
        Vector localVector = paramSelectionEvent.getCellRanges();
        // Event bit 0x2 updates the active cell and the selection, and copies both to the other
        // selected sheets.
        if ((i1 & 0x2) != 0) {
            if ((controller != null) && (!SheetSelectionState.isActive())){
                controller.updateActive(selectBorder.hasPendingChange());
            }
            sheet.setActiveCell(sheetIndex, i, j);

            // With no ranges this returns before the repaint section below, not just before the
            // copy.
            if (selectBorder.getRanges().length <= 0){
                return;
            }

            sheet.setSelectVector(localVector, sheetIndex, false);
            if ((arrayOfInt1.length != 1) && (!SheetSelectionState.isActive())) {
                for (i2 = arrayOfInt1.length - 1; i2 >= 0; i2--) {
                    Sheet localObject1 = workBook.getSheet(arrayOfInt1[i2]);
                    if (localObject1 == sheet){
                        continue;
                    }
                    localObject1.setActiveCell(sheetIndex, i, j);
                    // Each other sheet gets a cloned vector, so widening ranges to cover its
                    // merged cells never touches this sheet's selection.
                    Vector localVector2 = (Vector) EIOModelUtilities.cloneObject(localVector);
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
                repaintAll();
            } else {
                CellValidator.showDropDown(this);
            }
        }
        // Event bit 0x1 moves only the active cell. Bit 0x4 below replaces only the selection
        // vector.
        if ((i1 & 0x1) != 0) {
            sheet.setActiveCell(sheetIndex, i, j);
            if ((arrayOfInt1.length != 1) && (!SheetSelectionState.isActive())) {
                for (i2 = arrayOfInt1.length - 1; i2 >= 0; i2--) {
                    Sheet localObject2 = workBook.getSheet(arrayOfInt1[i2]);
                    if (localObject2 == sheet){
                        continue;
                    }
                    localObject2.setActiveCell(sheetIndex, i, j);
                }
            }
            CellValidator.showCellHints(this);
        }
        if ((i1 & 0x4) != 0) {
            sheet.setSelectVector(localVector, sheetIndex, false);
        }

        // Repainting is skipped only when bit 0x8 is set without bit 0x2.
        if (((i1 & 0x8) == 0) || ((i1 & 0x2) != 0)) {
            if (hasPivotTable()) {
                refresh();
                return;
            }
            if (SheetSelectionState.isReady()){
                return;
            }

            if ((arrayOfInt == null) || (arrayOfInt.length <= 0))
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
                i2 = arrayOfInt[4];
                i3 = i2 - (i2 < getSplitX() ? getSplitOffsetX() : getOffsetX());
                if (i3 != -1) {
                    i4 = getActiveRegionViewID();
                    i5 = arrayOfInt[5];
                    // From here on, i holds the y of the rectangle at 4–7, not the selection row.
                    i = i5 - (i5 < getSplitY() ? getSplitOffsetY() : getOffsetY());
                    i6 = arrayOfInt[6];
                    i7 = arrayOfInt[7];

                    i8 = arrayOfInt[0];
                    i2 = i8 - (i8 < getSplitX() ? getSplitOffsetX() : getOffsetX());
                    if (i2 != -1) {
                        i9 = arrayOfInt[1];
                        i5 = i9 - (i9 < getSplitY() ? getSplitOffsetY() : getOffsetY());

                        i10 = arrayOfInt[2];
                        i11 = arrayOfInt[3];

                        if (BasicSup.intersects(i5, i2, i11, i10, i, i3, i7, i6)) {
                            // Same x and width, so only the vertical extent changed. Only the
                            // differing strip is repainted where possible.
                            if ((i2 == i3) && (i10 == i6)) {// 用于处理那种只是上下的位置发生改变得情况
                                if (i5 == i) {
                                    // i12 is the bottom of the shorter rectangle and i13 the
                                    // height difference. Tops at 40, heights 20 and 60: the strip
                                    // starts at 60 with height 40, padded to start 45 with height
                                    // 70.
                                    i12 = i7 > i11 ? i5 + i11 : i + i7;
                                    i13 = Math.abs(i7 - i11);
                                    if (i13 == 0) {
                                        // Every invalidation pads by 15 px on each side. Example:
                                        // x 100, width 80 becomes x 85, width 110.
                                        invalidateFull(i4, i3 - 15, i - 15, i6 + 30, i7 + 30, (byte) 3);
                                    } else {
                                        // A rectangle at the top edge also repaints a 30 px band
                                        // there, with mode 0 instead of 3.
                                        if (i5 == 0) {
                                            invalidateFull(i4, i3 - 15, 0, i6 + 30, 30, (byte) 0);
                                        }
                                        invalidateFull(i4, i3 - 15, i12 - 15, i6 + 30, i13 + 30, (byte) 3);
                                    }
                                } else if (i5 + i11 == i + i7) {
                                    invalidateFull(i4, i3 - 15, (i >= i5 ? i5 : i) - 15, i6 + 30, Math.abs(i7 - i11) + 30, (byte) 3);
                                } else {
                                    int[] arrayOfInt2 = BasicSup.union(i2, i5, i10, i11, i3, i, i6, i7);
                                    invalidateFull(i4, arrayOfInt2[0] - 15, arrayOfInt2[1] - 15, arrayOfInt2[2] + 30, arrayOfInt2[3] + 30, (byte) 3);
                                }
                            }
                            else if ((i5 == i) && (i11 == i7)) {// 用于处理那种只是左右的位置发生改变得情况
                                if (i2 == i3) {
                                    if (i2 == 0) {
                                        invalidateFull(i4, 0, i - 15, 31, i7 + 30, (byte) 0);
                                    }
                                    invalidateFull(i4, (i6 > i10 ? i2 + i10 : i3 + i6) - 15, i - 15, Math.abs(i6 - i10) + 30, i7 + 30, (byte) 3);
                                } else if (i2 + i10 == i3 + i6) {
                                    invalidateFull(i4, (i3 >= i2 ? i2 : i3) - 15, i - 15, Math.abs(i6 - i10) + 30, i7 + 30, (byte) 3);
                                } else {
                                    int[] arrayOfInt2 = BasicSup.union(i2, i5, i10, i11, i3, i, i6, i7);
                                    invalidateFull(i4, arrayOfInt2[0] - 15, arrayOfInt2[1] - 15, arrayOfInt2[2] + 30, arrayOfInt2[3] + 30, (byte) 3);
                                }
                            } else if (BasicSup.includeIn(i2, i5, i10, i11, i3, i, i6, i7)) {
                                invalidateFull(i4, i3 - 15, i - 15, i6 + 30, i7 + 30, (byte) 3);// 相交小range包含于大range
                            } else if (BasicSup.includeIn(i3, i, i6, i7, i2, i5, i10, i11)) {
                                invalidateFull(i4, i2 - 15, i5 - 15, i10 + 30, i11 + 30, (byte) 3);
                            } else {
                                int[] arrayOfInt2 = BasicSup.union(i2, i5, i10, i11, i3, i, i6, i7);
                                invalidateFull(i4, arrayOfInt2[0] - 15, arrayOfInt2[1] - 15, arrayOfInt2[2] + 30, arrayOfInt2[3] + 30, (byte) 3);
                            }

                        }
                        else if ((i2 == i3) && (i10 == i6)) {
                            invalidateFull(i4, i2 - 15, i5 - 15, i10 + 30, i11 + 30, (byte) 3);
                            invalidateFull(i4, i3 - 15, i - 15, i6 + 30, i7 + 30, (byte) 3);
                        }
                        else if ((i5 == i) && (i11 == i7)) {
                            invalidateFull(i4, i2 - 15, i5 - 15, i10 + 30, i11 + 30, (byte) 3);
                            invalidateFull(i4, i3 - 15, i - 15, i6 + 30, i7 + 30, (byte) 3);
                        }
                        else {
                            invalidateFull(i4, i2 - 15, i5 - 15, i10 + 30, i11 + 30, (byte) 3);
                            invalidateFull(i4, i3 - 15, i - 15, i6 + 30, i7 + 30, (byte) 3);
                        }
                    }
                    else {
                        invalidateFull(i4, i3 - 15, i - 15, i6 + 30, i7 + 30, (byte) 3);
                    }
                } else {
                    i8 = arrayOfInt[0];
                    i2 = i8 - (i8 < getSplitX() ? getSplitOffsetX() : getOffsetX());
                    if (i2 != -1) {
                        i4 = getActiveRegionViewID();
                        i9 = arrayOfInt[1];
                        i5 = i9 - (i9 < getSplitY() ? getSplitOffsetY() : getOffsetY());
                        i10 = arrayOfInt[2];
                        i11 = arrayOfInt[3];
                        if (selectBorder.hasPendingChange())
                            getCorner().repaintBounds();
                        invalidateFull(i4, i2 - 15, i5 - 15, i10 + 30, i11 + 30, (byte) 3);
                    }
                }
            }
        }
    }

	public void setActiveRegionViewID(int paramInt) {
		viewModel.setFocusOwner(paramInt);
	}

	public void setActiveSheet(int paramInt) {
    	if (editMode == 0) {
			sheetsController.setActiveSheet(workBook.getSheetIndex(paramInt));// 设置当前activeSheet
		}
	}

	/**
	 * A null or empty array clears the chart range. Each view model gets its own clones, so no two
	 * models share a range instance. Null entries stay null.
	 */
	public void setChartDataArea(BasicRange[] paramArrayOfBasicRange) {
		for (SheetViewModel localSheetViewModel : sheet.getAllSheetViewModel()) {
			if (localSheetViewModel != null) {
				if ((paramArrayOfBasicRange == null) || (paramArrayOfBasicRange.length < 1))
					localSheetViewModel.setChartRange(null);
				else {
					BasicRange[] tempR = new BasicRange[paramArrayOfBasicRange.length];
					for (int i = 0; i < paramArrayOfBasicRange.length; ++i) {
						if (paramArrayOfBasicRange[i] != null)
							tempR[i] = ((BasicRange) paramArrayOfBasicRange[i].clone());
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

	public void setFormulaTrace(TraceCell[] paramArrayOfTraceCell) {
		sheet.setFormulaTrace(paramArrayOfTraceCell);
	}

	/**
	 * Ignored while a shape is being edited, so the shape keeps input focus.
	 */
	public void setGainFocus(boolean paramBoolean) {
		if (!sheet.getShapeModel().isEditing()) {
			setFocusState(paramBoolean);
			if (isFocused() == false) {
				requestFocus();
			}
		}
	}

	/**
	 * A positive argument sets bits. A negative one must be the complement of the bits to clear,
	 * e.g. -5 (~4) clears bit 4. Any other negative value clears more bits.
	 */
	public void setInputFlag(int paramInt) {
		if (paramInt < 0)
			enterDirection &= paramInt;
		else
			enterDirection |= paramInt;
	}

	public void setMouseInt(int paramInt) {
		mouseInt = paramInt;
	}

	public void setOffsetX(int paramInt) {
		viewModel.setOffsetX(paramInt);
	}

	public void setOffsetY(int paramInt) {
		viewModel.setOffsetY(paramInt);
	}

	public void setRCRangeFlag(int paramInt) {
		rcRangeFlag = paramInt;
	}

	public void setScalePointCenter(PointF paramPointF) {
		dragOffset = paramPointF;
		dragColumn = getColumnAt((int) paramPointF.x);
		dragRow = getColumnRight((int) paramPointF.y);
		dragPixelX = (paramPointF.x - getColumnX(dragColumn) + getOffsetX());
		dragPixelY = (paramPointF.y - getRowBottom(dragRow) + getOffsetY());
	}

    /**
     * Copies the given matrix into a field that is reused once created, so later changes by the
     * caller do not leak in. Null clears it.
     */
    public void setScaleTempMatrix(Matrix paramMatrix){
        if (paramMatrix == null)
        {
            matrix = null;
            return;
        }
        if (matrix == null)
        {
            matrix = new Matrix(paramMatrix);
            return;
        }
        matrix.set(paramMatrix);
    }

	public void setSelectRange(BasicRange paramRange) {
        if ((mediator != null) && (mediator.getCommentView().isSelected())) {
            mediator.deSelectCommentView();
            gainFocus();
        }
        selectBorder.selectRangeQuiet(paramRange, true);
    }

	/**
	 * When several sheets are selected, each gets a copy of this sheet's selection and active
	 * cell. Chart sheets also have their chart selection cleared.
	 */
	public void setSelectSheets(int[] paramArrayOfInt){
        sheetsController.setSelectSheets(paramArrayOfInt);
        workBook.setSelectSheetsIndex(paramArrayOfInt,sheetIndex,0L);
        if ((paramArrayOfInt.length != 1) && (!SheetSelectionState.isInSelection())) {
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
        if (paramArrayOfInt.length > 1) {
            if (mediator != null) {
                mediator.deSelectCommentView();
            }
            gainFocus();
            resetSelectionView();
        }
    }

	/**
	 * The last range in the vector becomes the focused one. An empty vector passes -1.
	 */
	public void setSelectVector(Vector<BasicRange> paramVector) {
        if ((mediator != null) && (mediator.getCommentView().isSelected())) {
            mediator.deSelectCommentView();
            setGainFocus(false);
        }
		selectBorder.selectRangesFocus(paramVector, paramVector.size() - 1, true);
	}

	/**
	 * Shape scale is the zoom times the smaller of the row and column zoom. For example, 1.5 with
	 * zooms 0.8 and 1.0 gives 1.2. Any shape edit in progress is cancelled.
	 */
	public void setShapeZoom(float paramFloat) {
		int i = 0;
		ArrayList localArrayList = mediator.getViewCollection();
		paramFloat = paramFloat * Math.min(sheet.getRowZoom(), sheet.getColumnZoom());
		i = localArrayList.size();
		SheetObjectView localSheetObjectView = null;
		for (int j = 0; j < i; j++) {
			localSheetObjectView = (SheetObjectView) localArrayList.get(j);
			localSheetObjectView.setWScale(paramFloat);
			localSheetObjectView.setHScale(paramFloat);
			localSheetObjectView.cancelEdit();
		}
	}

	public void setShowCircleCell(boolean isShow) {
		sheet.setShowCircleCell(isShow);
	}

	/**
	 * Same mask rule as setInputFlag: positive sets bits, negative ANDs them away.
	 */
	public void setStatusFlags(int paramInt) {
		if (paramInt < 0)
			stateFlags &= paramInt;
		else
			stateFlags |= paramInt;
	}

	public void setTabFirstSheet(int paramInt) {
		workBook.getBookViewModel(sheetIndex).setTabFirstSheet(paramInt);
	}

	public void setTableSheetID(int paramInt) {
		sheetsController.setActiveSheet(workBook.getSheetIndex(paramInt));
	}

	public void setValidateAddress(ValidateAddress paramValidateAddress) {
		sheet.setValidateAddress(paramValidateAddress);
	}

	/**
	 * The trace controller is created and registered with the workbook once, on first use.
	 */
	public void setValidationCell(int[][] paramArrayOfInt) {
		if (auditingListener == null) {
			auditingListener = new FormulaTraceController(this);
			workBook.addAuditingListener(auditingListener);
		}

		// Repaints only when there is something to show or an existing address to clear.
		if ((sheet.getValidateAddress() != null) || (paramArrayOfInt != null)) {
			auditingListener.setValidateAddresses(paramArrayOfInt);
			repaintAll();
		}
	}

	public void setVisibleSheet(int paramInt) {
    	if (editMode == 0) {
			sheetsController.setVisibleSheet(workBook.getSheetIndex(paramInt));
		}
	}

	/**
	 * Zooming runs on the worker thread, not the caller's.
	 */
	public void setZoom(final float paramFloat) {
		worker.getHandler().post(
				new Runnable() {
					@Override
					public void run() {
						setZoomInner(paramFloat);
					}
				});
	}

	/**
	 * Shapes are rescaled only when this sheet's zoom actually changes.
	 */
	protected void setZoomNoUndo(float paramFloat){
		float f1 = sheet.getZoomPercent(sheetIndex);
		float f2 = 0.0F;
		Sheet localSheet = null;
		int[] arrayOfInt = getSelectSheetsID();
		if (f1 != paramFloat) {
			setShapeZoom(paramFloat);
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
				if ((int) (100.0F * f2) == (int) (100.0F * paramFloat)){
					continue;
				}
				localSheet.setZoomPercent(paramFloat, sheetIndex, 0);
			}
            workBook.resetFlag(oldFlag);
		}else{
			if (f1 != paramFloat) {
				sheet.setZoomPercent(paramFloat, sheetIndex, 0);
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
	public int getRegionStartY(int paramInt) {// 按照regionView中的值进行返回相应的值。
		RegionViewModel localRegionViewModel = viewModel.getRegionViewModel(paramInt);
		if (localRegionViewModel == null) {
			return 0;
		}

		return localRegionViewModel.getStartY();
	}

	@Override
	public void finishEditing(){

        chartDataModel.clearRanges(false);
        ChangeSource editor = SheetSelectionState.getEditor();
        if (editor instanceof CellEditor)
            ((CellEditor) (editor)).getEditorBlock().stopEdit(this);
        editingSheet = null;
        if (SheetSelectionState.isInSelection())
            SheetSelectionState.setInSelection(false);
        clearSelection();
        if (auditingListener != null && auditingListener.isFormulaAt(sheet, activeY, activeX, null))
            SheetSelectionState.setPending(false);
        if (SheetSelectionState.isActive())
            SheetSelectionState.updateSelection(this, false, false);
        refresh();
    }
}
