package emo.ss.view;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.view.GestureDetector;
import android.view.View;
import android.view.Window;
import android.widget.AbsoluteLayout;

import com.android.java.awt.Dimension;
import com.android.java.awt.Point;
import com.android.java.awt.Rectangle;
import com.android.java.awt.geom.AffineTransform;

import emo.chart.axis.ChartView;
import emo.cell.attr.ChartObject;
import emo.filter.dropdown.AutoFilterDropDowns;
import emo.filter.dropdown.CellValidator;
import emo.main.MainApp;
import emo.main.ThreadWorker;
import emo.object.edit.ObjectEditor;
import emo.draw.shape.ShapeObject;
import emo.pg.data.PresentationModel;
import emo.sheet.BasicRange;
import emo.sheet.Disposable;
import emo.sheet.undo.UndoManager;
import emo.ss.celledit.ActiveCellHost;
import emo.ss.celledit.CellEditor;
import emo.ss.gui.celledit.SheetCellDrawer;
import emo.ss.g.sheetview.SheetCommentMediator;
import emo.ss.g.sheetview.SheetObjectView;
import emo.ss.layout.EditorCache;
import emo.ss.layout.LayoutCache;
import emo.ss.layout.SheetSelectionState;
import emo.ss.model.Cell;
import emo.ss.model.Sheet;
import emo.ss.model.WorkBook;
import emo.ss.model.WorkBooks;
import emo.ss.model.copy.EIODataTransfer;
import emo.ss.model.event.ETableModelListener;
import emo.ss.model.format.BasicSup;
import emo.ss.model.funcs.NamedRangeManager;
import emo.ss.model.pivot.model.PivotSelectChange;
import emo.ss.model.viewdata.RegionViewModel;
import emo.ss.model.viewdata.SheetViewModel;
import emo.ss.render.cache.PaintCache;
import emo.ss.render.overlay.OverlayPainter;
import emo.ss.header.ColumnHeaderHandler;
import emo.ss.header.FocusBox;
import emo.ss.header.RowHeaderView;
import emo.ss.selection.RangeSelector;
import emo.ss.selection.SelectionController;
import emo.ss.selection2.SheetTabBar;
import emo.ss.split.FreezePaneHandler;
import emo.ss.split.SplitBar;
import emo.ss.widget.trace.FormulaTraceCell;
import emo.ss.trace.FormulaTraceController;
import emo.ss.trace.ValidateAddress;
import emo.text.font.DecoratedGraphics;
import emo.text.handler.TextListener;
import emo.text.handler.WpEditView;
import emo.text.style2.CompoundUndoManager;
import emo.wp.layout.TextElementFactory;
import java.util.Vector;
import unnamed.DrawListener;

public class SheetView extends AbsoluteLayout implements View.OnTouchListener, View.OnClickListener,
		DrawListener, emo.ss.widget.selection.SelectionListener,
		emo.ss.widget.selection2.SelectionListener,
		View.OnKeyListener, View.OnFocusChangeListener,
		Disposable, ETableModelListener,
		TextListener, ActiveCellHost{

	public boolean busy = false;

	private SheetMessageCallback messageCallback;
	private ThreadWorker worker;

	private AffineTransform transform;
	private CompoundUndoManager textUndoManager;
	private SheetCommentMediator mediator;
	private SheetObjectView cellEditor;
	private Cell editingCell;
	private Sheet editingSheet;
	private PresentationModel presentationModel;
	private int[] formulaSelectSheets;
	private int lastSheetId;
	private ChartView chartHost;
	private int stateFlags;
	private int[] hiddenIndexCache;
	private int cachedRowStart;
	private int cachedColumnStart;
	private WpEditView textEditView;
	private CompoundUndoManager equUndoManager;
	private OverlayPainter overlayPainter;
	private Bitmap cacheBitmap;
	private Canvas cacheCanvas;
	private DecoratedGraphics decoratedGraphics;
	private Bitmap backBitmap;
	private Canvas backCanvas;
	FreezePaneHandler freezeDivider;
	protected AutoFilterDropDowns autoFilterView;
	protected Window window;
	protected Rect visibleRect;
	private Matrix matrix;
	private int savedOffsetX;
	private int savedOffsetY;
	private float zoomScale;
	private int rcRangeFlag;
	private boolean disposed;
	private int cachedWidth;
	private Runnable refreshTask = new Runnable() {
		@Override
		public void run() {
			MainApp instance = MainApp.getInstance();
			if (instance != null && !instance.willDispose()) {
				// The worker is read once into a local so that a dispose running between the null
				// check and the send cannot null it mid-call.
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
	private Point tempPoint = new Point();
	private Point tempOrigin = new Point();
	private Dimension tempSize = new Dimension();
	private Rectangle tempRect = new Rectangle();
	private Drawable backgroundDrawable;
	private WorkBook workBook;
	private int sheetIndex;
	private Sheet sheet;
	private int editMode;
	private float[] columnWidths;
	private FocusBox controller;
	private RowHeaderView columnHeaderHandler;
	private ColumnHeaderHandler backLayer;
	private SelectionController selectBorder;
	private RangeSelector chartDataModel;
	private SheetGestureHandler scrollController;
	private FormulaTraceController auditingListener;
	private SheetLayout dataCache;
	private SheetTabBar sheetsController;
	private SplitBar cellEditor2;
	private SplitBar footerModelListener;
	private GestureDetector gestureDetector;
	private SheetViewModel viewModel;

	/**
	 * message.obj must be an Integer; what 1 routes to a region update and 2 to a region repaint,
	 * and any other code throws.
	 */
	class RegionHandler extends Handler {
		@Override
		public void handleMessage(Message message) {
			switch (message.what) {
				case 1:
					SheetView.this.handleRegionUpdate(((Integer) message.obj).intValue(), message.arg1, message.arg2);
					break;
				case 2:
					SheetView.this.handleRegionRepaint(((Integer) message.obj).intValue(), message.arg1, message.arg2);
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
		scrollController.stop();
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
		dataCache.clear();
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
				chartHost.destroy();
				chartHost = null;
			}
			SheetSelectionState.clear();
			EditorCache.clear();
			sheet = null;
			workBook = null;
			TextElementFactory.reset();
		}
		// The text edit view is released only when the shared CellEditor is missing or shows a
		// different view, so an editor still in use keeps its view.
		if (textEditView != null) {
			SheetCellDrawer editor = EditorCache.getEditor(CellEditor.class);
			if (editor == null || editor != null && editor.getView() != textEditView) {
				textEditView.release();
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
		PaintCache.clear();
		LayoutCache.clear();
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
		return sheetsController.isEditing();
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

	public SheetCellDrawer getCellEditor() {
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

	public FormulaTraceCell[] getFormulaTraceCell() {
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
		if (!sheet.getShapeModel().hasSelection()) {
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

	public SelectionController getSelectBorder() {
		return selectBorder;
	}

	public RangeSelector getSelectRange() {
		if (chartDataModel == null) {
			chartDataModel = new RangeSelector(this);
		}
		return chartDataModel;
	}

	public int[] getSelectSheetsID() {
		return sheetsController.getSheetsModel().getSelectedIds();
	}

	public Vector<BasicRange> getSelectVector() {
		return sheet.getSelectVector(sheetIndex);
	}

	public ChartView getSheetChart() {
		return chartHost;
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
						chartObj = new Object[]{shape, ((ChartObject) obj).getChartView()};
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

	public OverlayPainter getUI() {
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
		boolean shapeFlag = sheet.getShapeModel().hasSelection();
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
			SheetCellDrawer editor = SheetSelectionState.getEditor();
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

}
