/*
 * Makes a change to a chart's data undoable by keeping copies of the affected chart rows in an
 * auxiliary sheet and swapping them with the live rows of the table on each undo or redo. The mode
 * sets what is copied. A negative mode copies the chart row and restores it later through
 * copyChartAttributes. Mode zero copies the chart row with a different flag value. A positive mode
 * copies the sub-rows that the chart row references under the attribute ids in cellIndexes[1..].
 * applyChart does the swap and then puts the chart back into its shape, cell or application slot.
 * It then refreshes the ChartView and sets the selection and data index for the direction taken.
 */
package emo.chart.undo;

import emo.cell.attr.CellAttrUtil;
import emo.cell.attr.ChartFlagAttr;
import emo.cell.attr.ChartObject;
import emo.chart.axis.ChartView;
import emo.draw.shape.ShapeObject;
import emo.sheet.undo.BaseEdit;
import emo.main.MainApp;
import emo.system.app.state.SheetTabHelper;
import emo.sheet.AuxSheet;
import emo.sheet.CellOps;
import emo.sheet.CellRefObject;
import emo.sheet.DocumentManager;
import emo.ss.model.Sheet;
import emo.ss.view.SheetView;

public class ChartDataCommand extends BaseEdit {

	/**
	 * These are attribute ids under which a chart row stores references to its eleven series
	 * sub-rows. extractSeriesIndexes reads them in this order, and copyChartAttributes writes
	 * results back by the same position, so the order here fixes which reference goes where.
	 */
	private static int[] seriesAttrIds = { 16199, 16200, 16201, 16202, 16203, 16204, 16205, 16206, 16207, 16210, 16208 };

	/**
	 * These are the two attribute ids holding label references in a chart row. They are read by
	 * extractLabelIndexes and rewritten by copyChartAttributes in this order.
	 */
	private static int[] labelAttrIds = { 32683, 32682 };

	/**
	 * This is the view's selection and data index, captured during undo and put back during redo.
	 */
	private int selectItem;
	private int dataIndex;
	/**
	 * This is the cell that holds an in-cell chart. A value of -1 in either field makes applyChart
	 * store the chart as the sheet's application chart instead.
	 */
	private int activeRow = -1;
	private int activeCol = -1;
	private int mode;
	/**
	 * Element 0 is the table row of the chart. In positive mode, each later element is an
	 * attribute id in that row whose value references a sub-row to be copied.
	 */
	private int[] cellIndexes;
	/**
	 * When true, each swap also marks the chart's data dirty, not only its layout.
	 */
	private boolean keepLink;
	private ShapeObject chartMediator;
	/**
	 * This is the selection applied on undo. It is forced to 0 when an object selection had to be
	 * cleared, or when it is -1 and the sheet-tab helper is inactive.
	 */
	private int prevSelectItem;
	private int newDataIndex;
	private AuxSheet table;
	private Sheet sheet;
	private AuxSheet auxSheet;
	/**
	 * Each oldIds slot holds the aux-sheet copy to restore on the next swap, with -1 meaning there
	 * is none. Each newIds slot receives the index that the swap displaced.
	 */
	private int[] oldIds;
	private int[] newIds;
	private ChartObject chartObj;

	/**
	 * This constructor is for a chart embedded in a shape. No active cell is recorded.
	 */
	public ChartDataCommand(Sheet sheet, AuxSheet table, int[] cellIndexes, int mode, int prevSelectItem, int newDataIndex, ShapeObject mediator, boolean keepLink) {
		this(sheet, table, cellIndexes, mode, prevSelectItem, newDataIndex, mediator, keepLink, false, -1, -1);
	}

	/**
	 * The constructor takes the first copies of the rows, picked by mode. It then finds the chart:
	 * from the mediator's content if there is one, from the sheet's active cell if flag is set,
	 * and otherwise from the workbook's application chart for this sheet.
	 */
	public ChartDataCommand(Sheet sheet, AuxSheet table, int[] cellIndexes, int mode, int prevSelectItem, int newDataIndex, ShapeObject mediator, boolean keepLink, boolean flag, int r, int c) {
		this.activeRow = r;
		this.activeCol = c;
		this.mode = mode;
		this.cellIndexes = cellIndexes;
		this.keepLink = keepLink;
		this.chartMediator = mediator;
		this.prevSelectItem = prevSelectItem;
		this.newDataIndex = newDataIndex;
		this.table = table;
		this.sheet = sheet;
		// Every copy made by this edit lives in aux sheet 14 of the table's document (its sheet of
		// id 14, made when absent: SheetContext.getSheet, as RangeFactory takes sheet 15).
		this.auxSheet = this.table.getParent().getSheet(14);
		// Negative mode and mode zero keep a single copy of the row at cellIndexes[0]. They differ
		// only in the flag value passed to copyRowToSheet.
		if (mode < 0) {
			this.oldIds = new int[1];
			this.newIds = new int[1];
			this.oldIds[0] = CellOps.copyRowToSheet(this.table, this.cellIndexes[0], this.auxSheet, -1, 33554432);
		} else if (mode == 0) {
			this.oldIds = new int[1];
			this.newIds = new int[1];
			this.oldIds[0] = CellOps.copyRowToSheet(this.table, this.cellIndexes[0], this.auxSheet, -1, 838860800);
		} else {
			// There is one slot per referenced sub-row. For example, cellIndexes {row, a, b} gives
			// two slots, filled from the references stored under a and b.
			int len = this.cellIndexes.length;
			this.oldIds = new int[len - 1];
			this.newIds = new int[len - 1];
			Object[] rows = this.table.getRowObject(this.cellIndexes[0]);
			ChartFlagAttr chartAttr = (ChartFlagAttr) rows[0];
			for (int i = 1; i < len; i++) {
				int id = CellOps.getEncodedCellRef(chartAttr.getOthers(), this.cellIndexes[i]);
				// Integer.MAX_VALUE marks an attribute with no sub-row. The slot then records -1,
				// so applyChart knows there is nothing to restore.
				if (id == Integer.MAX_VALUE) {
					this.oldIds[i - 1] = -1;
				} else {
					this.oldIds[i - 1] = CellOps.copyRowToSheet(this.table, id, this.auxSheet, -1, 33554432);
				}
			}
		}
		// If the cell or application slot does not hold a ChartObject, chartObj stays null.
		if (this.chartMediator != null) {
			this.chartObj = (ChartObject) this.chartMediator.getContent();
		} else if (flag) {
			int id = sheet.getID();
			Object obj = DocumentManager.getActiveBinder().getWorkBook().getCellValue(id, sheet.getActiveRow(), sheet.getActiveColumn());
			if (obj instanceof ChartObject) {
				this.chartObj = (ChartObject) obj;
			}
		} else {
			int id = sheet.getID();
			ChartObject obj = DocumentManager.getActiveBinder().getWorkBook().getApplicationChart(id);
			if (obj instanceof ChartObject) {
				this.chartObj = (ChartObject) obj;
			}
		}
	}

	/**
	 * This constructor is for the sheet's application chart. There is no mediator and no active
	 * cell.
	 */
	public ChartDataCommand(Sheet sheet, AuxSheet table, int[] cellIndexes, int mode, int prevSelectItem, int newDataIndex, boolean keepLink) {
		this(sheet, table, cellIndexes, mode, prevSelectItem, newDataIndex, null, keepLink, false, -1, -1);
	}

	/**
	 * This constructor is for a chart held in a cell. Passing flag as true makes the main
	 * constructor read the chart from the sheet's active cell, while r and c are where applyChart
	 * writes it back.
	 */
	public ChartDataCommand(Sheet sheet, AuxSheet table, int[] cellIndexes, int mode, int prevSelectItem, int newDataIndex, boolean keepLink, int r, int c) {
		this(sheet, table, cellIndexes, mode, prevSelectItem, newDataIndex, null, keepLink, true, r, c);
	}

	// Copies the chart row of fromTable into toTable, carrying over its series and label references.
	public static void copyChartAttributes(AuxSheet fromTable, int fromIndex, AuxSheet toTable, int toIndex) {
		// The method does nothing unless both indexes are non-negative and both rows carry a
		// ChartFlagAttr in slot 0.
		if (fromIndex < 0 || toIndex < 0) {
			return;
		}
		Object[] rows = toTable.getRowObject(toIndex);
		if (rows == null || rows.length < 1) {
			return;
		} else if (!(rows[0] instanceof ChartFlagAttr)) {
			return;
		}
		ChartFlagAttr dest = (ChartFlagAttr) rows[0];
		rows = fromTable.getRowObject(fromIndex);
		if (rows == null || rows.length < 1) {
			return;
		} else if (!(rows[0] instanceof ChartFlagAttr)) {
			return;
		}
		ChartFlagAttr src = (ChartFlagAttr) rows[0];
		short[] destOthers = dest.getOthers();
		short[] srcOthers = src.getOthers();
		// References are read from both rows before cloning. This lets each source sub-row be
		// copied over the destination's existing sub-row at the same position rather than always
		// into a new one.
		int[] srcRefs = extractSeriesIndexes(srcOthers);
		int[] destRefs = extractSeriesIndexes(destOthers);
		int[] oldLabels = extractLabelIndexes(srcOthers);
		int[] newLabels = extractLabelIndexes(destOthers);
		// The clone starts as a copy of the source attribute. Its series and label entries are
		// then overwritten with the indexes produced in the destination table.
		ChartFlagAttr result = (ChartFlagAttr) src.clone(fromTable, fromIndex, toTable, toIndex, 838860800);
		short[] resultOthers = result.getOthers();
		int length = srcRefs.length;
		for (int i = 0; i < length; i++) {
			// For example, if series i exists in the source but not the destination, copyAttrValue
			// passes -1, gets a new row index and stores it. If it exists in neither, the entry is
			// set to Integer.MAX_VALUE.
			int ref = copyAttrValue(fromTable, srcRefs[i], toTable, destRefs[i]);
			resultOthers = CellOps.setIntEntryNoFlags(resultOthers, seriesAttrIds[i], ref, false);
		}
		length = oldLabels.length;
		for (int i = 0; i < length; i++) {
			// Labels go through moveCellBetweenSheets into a fresh cell each time, whatever
			// newLabels[i] holds. An absent source label clears the destination's label cell.
			int labelResult = copyLabelAttr(fromTable, oldLabels[i], toTable, newLabels[i]);
			resultOthers = CellOps.setIntEntryNoFlags(resultOthers, labelAttrIds[i], labelResult, false);
		}
		result.setOthers(resultOthers);
		// The finished attribute replaces slot 0 of the destination row in a single write.
		toTable.modifyCellObject(toIndex, 0, result);
	}

	private void applyChart(boolean isUndo) {
		// The swap is skipped entirely when the chart has no row in the table. The id arrays then
		// stay as they were.
		if (this.chartObj.getCellIndex() < 0 || this.table.getRowObject(this.chartObj.getCellIndex()) == null) {
			return;
		}
		short[] chartRef = ((ChartFlagAttr) this.chartObj.getSheet().getRowObject(this.chartObj.getCellIndex())[0]).getOthers();
		// The chart's reference under 32703 is read before the swap so it can be compared with the
		// post-swap reference near the end.
		int srcRowref = CellOps.getEncodedCellRef(chartRef, 32703);
		int id = -1;
		// Each branch saves the current rows, restores the stored ones and swaps both id sets for the next call.
		if (this.mode < 0) {
			// The current chart row is saved first, then the stored copy is written onto it.
			// Afterwards oldIds[0] is the fresh copy and newIds[0] is the chart row's own index.
			this.newIds[0] = CellOps.copyRowToSheet(this.table, this.chartObj.getCellIndex(), this.auxSheet, -1, 33554432);
			copyChartAttributes(this.auxSheet, this.oldIds[0], this.table, this.chartObj.getCellIndex());
			this.oldIds[0] = this.chartObj.getCellIndex();
			id = this.oldIds[0];
			this.oldIds[0] = this.newIds[0];
			this.newIds[0] = id;
		} else if (this.mode == 0) {
			this.newIds[0] = CellOps.copyRowToSheet(this.table, this.chartObj.getCellIndex(), this.auxSheet, -1, 838860800);
			// copyRowToSheet writes the stored copy over the chart row and returns that row's
			// index. The index then rotates into newIds[0].
			this.oldIds[0] = CellOps.copyRowToSheet(this.auxSheet, this.oldIds[0], this.table, this.chartObj.getCellIndex(), 838860800);
			id = this.oldIds[0];
			this.oldIds[0] = this.newIds[0];
			this.newIds[0] = id;
		} else {
			// Each sub-row is saved and then replaced. If a stored copy exists but the live
			// reference is absent, the move passes -1 and the returned index becomes the new
			// reference. If the live sub-row exists but no copy does, its cells are cleared.
			int len = this.cellIndexes.length;
			Object[] rows = this.table.getRowObject(this.cellIndexes[0]);
			ChartFlagAttr chartAttr = (ChartFlagAttr) rows[0];
			for (int i = 1; i < len; i++) {
				int idx = i - 1;
				int id1 = CellOps.getEncodedCellRef(chartAttr.getOthers(), this.cellIndexes[i]);
				if (id1 == Integer.MAX_VALUE) {
					this.newIds[idx] = -1;
				} else {
					this.newIds[idx] = CellOps.copyRowToSheet(this.table, id1, this.auxSheet, -1, 33554432);
				}
				if (this.oldIds[idx] != -1) {
					this.oldIds[idx] = CellOps.moveRowBetweenSheets(this.auxSheet, this.oldIds[idx], this.table, (id1 == Integer.MAX_VALUE ? -1 : id1), this.auxSheet.getID(), this.table.getID());
				} else if (id1 != Integer.MAX_VALUE) {
					CellOps.clearRowCells(this.table, id1, this.table.getID());
				}
				id1 = this.oldIds[idx];
				this.oldIds[idx] = this.newIds[idx];
				this.newIds[idx] = id1;
				// The chart row's attribute is pointed at the restored sub-row, or set to
				// Integer.MAX_VALUE when nothing was restored.
				CellAttrUtil.setOtherInt(this.table, this.chartObj.getCellIndex(), 196608, this.cellIndexes[i], (this.newIds[idx] == -1 ? Integer.MAX_VALUE : this.newIds[idx]));
			}
		}
		// The chart is put back where the constructor found it: through the mediator's
		// handleInput, into the active cell with its chart effect reapplied, or as the application
		// chart.
		if (this.chartMediator != null) {
			this.chartMediator.handleInput(this.chartMediator.getSheet().getParent().getCommandManager(), this.chartMediator.getSheet(), 49, this.chartMediator.getId(), false, 0);
		} else if (this.activeRow != -1 && this.activeCol != -1) {
			this.sheet.setCellValue(this.activeRow, this.activeCol, this.chartObj, 1);
			ChartFlagAttr chartAttr = (ChartFlagAttr) this.table.getRowObject(this.chartObj.getCellIndex())[0];
			chartAttr.applyChartEffect(this.table.getParent().getCommandManager(), this.table, this.chartObj.getCellIndex(), 0, false, 0);
		} else {
			this.sheet.getBook().setApplicationChart(this.sheet.getID(), this.chartObj);
		}
		ChartView view = this.chartObj.prepareChart();
		// For a shape chart that is not being edited, the active sheet view's mediator is
		// synchronized with this shape and its edit is stopped. When the sheet is a chart sheet,
		// the sheet chart's mediator is used instead.
		if (!this.chartObj.isEditing() && this.chartMediator != null) {
			this.chartMediator.setSelectable(true);
			SheetView sheetview = MainApp.getActiveTable();
			if (sheetview != null) {
				if (this.sheet.getSheetChartFlag() && sheetview.getSheetChart() != null) {
					sheetview.getSheetChart().getChartMediator().synchronizeState(this.chartMediator);
					sheetview.getSheetChart().getChartMediator().getView().stopEdit();
				} else {
					sheetview.getMediator().synchronizeState(this.chartMediator);
					sheetview.getMediator().getView().stopEdit();
				}
			}
		}
		if (this.sheet.getSheetChartFlag()) {
			SheetView sheetview = MainApp.getActiveTable();
			if (sheetview != null && sheetview.getSheetChart() != null) {
				deselectOthers(sheetview.getSheetChart().getChartMediator().getSelectedObjects());
			}
		} else {
			deselectOthers(this.sheet.getShapeModel().getCurrentObjects());
		}
		// The layout is marked dirty both on the table row and on the view's own edit row. This
		// makes the refresh below recompute from the swapped data.
		CellAttrUtil.setLayoutDirty(this.table, this.chartObj.getCellIndex(), true);
		if (this.keepLink) {
			CellAttrUtil.setDataDirty(this.table, this.chartObj.getCellIndex(), true);
		}
		CellAttrUtil.setLayoutDirty(view.editHelper, view.chartIndex, true);
		// On undo, the selection and data index are captured here, before the undo branch below
		// replaces them, so that redo can restore them.
		if (isUndo) {
			this.selectItem = view.getSelectItem();
			this.dataIndex = view.getDataIndex();
			if ((this.selectItem == -1) && !(SheetTabHelper.instance.isActive())) {
				this.selectItem = 0;
			}
		}
		// These calls force the view to reload and re-lay out the swapped data immediately.
		view.setNeedLayout(true);
		view.setNeedRefreshData(true);
		view.prepareData();
		view.setRecalc(false);
		if (view.visibleLabelCount()) {
			this.sheet.fireEvents(8388608L);
		}
		SheetView sheetview = MainApp.getActiveTable();
		// While a cell editor is active, the chart's selection is left alone rather than cleared.
		boolean flag = sheetview != null && sheetview.isCellEditorActive();
		if (isUndo) {
			// Undo clears all selections only when prevSelectItem is non-negative or -2. Clearing
			// a sheet or sheet-chart object selection resets prevSelectItem to 0, and that value
			// persists into later undos.
			if ((this.prevSelectItem >= 0 || this.prevSelectItem == -2) && !flag) {
				view.getChartMediator().deSelectAll();
			}
			if (sheetview != null && sheetview.getMediator().isObjectSelect()) {
				sheetview.getMediator().setObjectSelected(false);
				this.prevSelectItem = 0;
			}
			if (sheetview != null && sheetview.getSheetChart() != null && sheetview.getSheetChart().getChartMediator().isObjectSelect()) {
				sheetview.getSheetChart().getChartMediator().setObjectSelected(false);
				this.prevSelectItem = 0;
			}
			if ((this.prevSelectItem == -1) && !(SheetTabHelper.instance.isActive())) {
				this.prevSelectItem = 0;
			}
			view.setDataIndex(this.newDataIndex);
			view.getLabelFont(this.prevSelectItem, true);
			view.getChartArea().setAreaDataIndex(this.newDataIndex);
		} else {
			// Redo follows the same steps using the selection captured by the last undo. Unlike
			// undo, it leaves the stored value unchanged when an object selection is cleared.
			if (this.selectItem >= 0 && !flag) {
				view.getChartMediator().deSelectAll();
			}
			if (sheetview != null && sheetview.getMediator().isObjectSelect()) {
				sheetview.getMediator().setObjectSelected(false);
			}
			if (sheetview != null && sheetview.getSheetChart() != null && sheetview.getSheetChart().getChartMediator().isObjectSelect()) {
				sheetview.getSheetChart().getChartMediator().setObjectSelected(false);
			}
			if ((this.selectItem == -1) && !(SheetTabHelper.instance.isActive())) {
				this.selectItem = 0;
			}
			view.setDataIndex(this.dataIndex);
			view.getLabelFont(this.selectItem, true);
			view.getChartArea().setAreaDataIndex(this.dataIndex);
		}
		// If the view's chart row no longer resolves to a CellRefObject in row 95, the entry at
		// the pre-swap reference is cleared. This happens only when that reference was valid,
		// meaning neither -1 nor Integer.MAX_VALUE.
		chartRef = ((ChartFlagAttr) view.editHelper.getRowObject(view.chartIndex)[0]).getOthers();
		int cellRef = CellOps.getEncodedCellRef(chartRef, 32703);
		CellRefObject object = (CellRefObject) view.editHelper.getCellObject(95, cellRef);
		if (object == null && srcRowref != Integer.MAX_VALUE && srcRowref != -1) {
			view.editHelper.modifyCellObject(95, srcRowref, null);
		}
		view.availableHeight();
	}

	/**
	 * With more than one shape, every non-null shape that is not mode 21 and not this command's
	 * mediator becomes unselectable. Chart shapes among them (mode 3 holding a ChartObject) also
	 * lose their selected item. A single mode-21 shape has its sub-shapes treated the same way.
	 * Any other single shape is left untouched.
	 */
	private void deselectOthers(ShapeObject[] arr) {
		if (arr == null) {
			return;
		}
		int len = arr.length;
		if (len > 1) {
			for (int i = 0; i < len; i++) {
				if (arr[i] == null || arr[i].getModeValue() == 21 || arr[i].equals(this.chartMediator)) {
					continue;
				} else {
					arr[i].setSelectable(false);
					if (arr[i].getModeValue() == 3 && arr[i].getContent() instanceof ChartObject) {
						ChartObject chart = (ChartObject) arr[i].getContent();
						chart.prepareChart().setSelectedItem(-1);
					}
				}
			}
		} else if (len == 1 && arr[0].getModeValue() == 21) {
			ShapeObject[] childShapes = arr[0].getSubShapes();
			if (childShapes != null) {
				int len1 = childShapes.length;
				if (len1 > 1) {
					for (int i = 0; i < len1; i++) {
						if (childShapes[i] == null || childShapes[i].getModeValue() == 21 || childShapes[i].equals(this.chartMediator)) {
							continue;
						} else {
							childShapes[i].setSelectable(false);
							if (childShapes[i].getModeValue() == 3 && childShapes[i].getContent() instanceof ChartObject) {
								ChartObject chart = (ChartObject) childShapes[i].getContent();
								chart.prepareChart().setSelectedItem(-1);
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Returns one reference per seriesAttrIds entry, in the same order. Callers treat
	 * Integer.MAX_VALUE as "no sub-row".
	 */
	private static int[] extractSeriesIndexes(short[] others) {
		int len = seriesAttrIds.length;
		int[] result = new int[len];
		for (int i = 0; i < len; i++) {
			result[i] = CellOps.getEncodedCellRef(others, seriesAttrIds[i]);
		}
		return result;
	}

	/**
	 * If the source exists, it is copied into the destination row, or into a new row when the
	 * destination is absent, and the resulting index is returned. If only the destination exists,
	 * it is cleared. Whenever the source is absent, Integer.MAX_VALUE is returned.
	 */
	private static int copyAttrValue(AuxSheet fromTable, int fromIndex, AuxSheet toTable, int toIndex) {
		int result = Integer.MAX_VALUE;
		if (fromIndex != Integer.MAX_VALUE) {
			result = CellOps.copyRowToSheet(fromTable, fromIndex, toTable, (toIndex == Integer.MAX_VALUE ? -1 : toIndex), 33554432);
		} else if (toIndex != Integer.MAX_VALUE) {
			CellOps.clearRowCells(toTable, toIndex, toTable.getID());
		}
		return result;
	}

	private static int[] extractLabelIndexes(short[] others) {
		int len = labelAttrIds.length;
		int[] result = new int[len];
		for (int i = 0; i < len; i++) {
			result[i] = CellOps.getEncodedCellRef(others, labelAttrIds[i]);
		}
		return result;
	}

	/**
	 * This mirrors copyAttrValue but works on row 109 cell objects. The target index is always -1,
	 * so the label lands in a new cell.
	 */
	private static int copyLabelAttr(AuxSheet fromTable, int fromIndex, AuxSheet toTable, int toIndex) {
		int result = Integer.MAX_VALUE;
		if (fromIndex != Integer.MAX_VALUE) {
			result = CellOps.moveCellBetweenSheets(fromTable, 109, fromIndex, toTable, 109, -1, fromTable.getID(), toTable.getID());
		} else if (toIndex != Integer.MAX_VALUE) {
			CellOps.clearCellObject(toTable, 109, toIndex, toTable.getID());
		}
		return result;
	}

	@Override
	public boolean redo() {
		boolean state = false;
		if (super.redo()) {
			applyChart(false);
			state = true;
		}
		return state;
	}

	@Override
	public boolean undo() {
		boolean state = true;
		if (!super.undo()) {
			state = false;
		} else {
			applyChart(true);
		}
		return state;
	}

}
