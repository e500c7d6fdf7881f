/*
 * Makes removing a chart from a sheet undoable, where the chart is either embedded in a shape
 * (mode 0) or held in a sheet cell (mode 1). The constructor captures the chart and its table row
 * index. In mode 0 it also stops editing, disposes the chart and clears its cell at row 48. undo
 * puts the chart back and applies the selection passed in at construction, recording the chart's
 * current selection in newSelect. redo removes the chart again and applies newSelect, which is -1
 * until an undo has run.
 */
package emo.chart.undo;

import emo.cell.attr.CellAttrUtil;
import emo.cell.attr.ChartFlagAttr;
import emo.cell.attr.ChartObject;
import emo.chart.axis.ChartView;
import emo.draw.shape.ShapeObject;
import emo.sheet.undo.BaseEdit;
import emo.hit.EditView;
import emo.main.MainApp;
import emo.sheet.AuxSheet;
import emo.ss.border.AutoFill;
import emo.ss.model.Sheet;
import emo.ss.view.SheetView;
import emo.hit.editor.ObjectEditor;

public class ChartEditCommand extends BaseEdit {

	private ObjectEditor chartPanel;
	private int mode;
	private ChartObject chartObj;
	private ShapeObject chartMediator;
	/**
	 * In mode 0 this is row 48 and the mediator's editor index. In mode 1 it is the sheet's active
	 * cell at construction time.
	 */
	private int cellRow;
	private int cellCol;
	private int chartId;
	private Sheet sheet;
	/**
	 * savedSelect is applied on undo. newSelect is captured on undo and applied on redo.
	 */
	private int savedSelect = -1;
	private int newSelect = -1;

	public ChartEditCommand(Sheet s, ShapeObject m, int mode, ObjectEditor panel) {
		this(s, m, mode, panel, -1);
	}

	public ChartEditCommand(Sheet s, ShapeObject m, int mode, ObjectEditor panel, int savedSelect) {
		this.mode = mode;
		this.chartPanel = panel;
		this.sheet = s;
		this.savedSelect = savedSelect;
		// Only modes 0 and 1 load chartObj. The cell index read below depends on one of them
		// having run.
		if (this.mode == 1) {
			this.cellRow = s.getActiveRow();
			this.cellCol = s.getActiveColumn();
			this.chartObj = (ChartObject) this.sheet.getCellValue(this.cellRow, this.cellCol);
		} else if (this.mode == 0) {
			this.cellRow = 48;
			this.cellCol = m.getEditorIndex();
			this.chartMediator = m;
			this.chartObj = (ChartObject) this.chartMediator.getContent();
			this.chartObj.stopEdit((EditView) panel.getView());
			this.chartObj.dispose();
			this.sheet.getAuxSheet().modifyCellObject(this.cellRow, this.cellCol, null);
		}
		this.chartId = this.chartObj.getCellIndex();
		AutoFill.clearChartDataArea();
	}

	private void applyEdit(boolean isUndo) {
		if (isUndo) {
			// The index stored at construction or at the last redo is restored first. This makes
			// the reinserted chart refer to its table row again.
			this.chartObj.setCellIndex(this.chartId);
			if (this.mode == 0) {
				this.sheet.getAuxSheet().modifyCellObject(this.cellRow, this.cellCol, this.chartObj);
			} else if (this.mode == 1) {
				this.sheet.setCellValue(this.cellRow, this.cellCol, this.chartObj, 1);
				AuxSheet parentTable = this.sheet.getAuxSheet();
				// An in-cell chart also has its chart effect reapplied from the flag attribute in
				// slot 0 of its table row.
				ChartFlagAttr chartFlag = (ChartFlagAttr) parentTable.getRowObjectOneValue(this.chartId, 0);
				chartFlag.applyChartEffect(this.sheet.getParent().getCommandManager(), parentTable, this.chartId, 0, false, 0);
			}
		} else {
			// The index is recorded before removal so that the next undo can restore it.
			this.chartId = this.chartObj.getCellIndex();
			if (this.mode == 0) {
				// The chart is read and cleared at the mediator's current column.
				this.cellCol = this.chartMediator.getEditorIndex();
				this.chartObj = (ChartObject) this.sheet.getAuxSheet().getCellObject(this.cellRow, this.cellCol);
				this.chartObj.stopEdit((EditView) this.chartPanel.getView());
				this.sheet.getAuxSheet().modifyCellObject(this.cellRow, this.cellCol, null);
				this.chartObj.dispose();
			} else if (this.mode == 1) {
				// In mode 1 the chart is read back from the cell before the cell is emptied,
				// because an undo may have replaced the object.
				this.chartObj = (ChartObject) this.sheet.getCellValue(this.cellRow, this.cellCol);
				this.sheet.setCellValue(this.cellRow, this.cellCol, null, 1);
			}
			AutoFill.clearChartDataArea();
		}
		// If the chart's table row is empty, nothing else happens: no selection, synchronization
		// or dirty marking.
		if (this.sheet.getAuxSheet().getRowLength(this.chartObj.getCellIndex()) == 0) {
			return;
		}
		ChartView chart = this.chartObj.prepareChart();
		if (isUndo) {
			this.newSelect = chart.getSelectItem();
			chart.setSelectedItem(this.savedSelect);
		} else {
			chart.setSelectedItem(this.newSelect);
		}
		// AutoFill is re-initialized for the chart whenever the selection recorded at the last
		// undo is non-negative.
		if (this.newSelect >= 0) {
			AutoFill.initialize(chart);
		}
		if (!this.chartObj.isEditing() && this.chartMediator != null) {
			this.chartMediator.setSelectable(true);
			SheetView sheetview = MainApp.getActiveTable();
			if (sheetview != null) {
				sheetview.getMediator().synchronizeState(this.chartMediator);
				sheetview.getMediator().getView().stopEdit();
			}
		}
		// Both layout and data are marked dirty so the chart is fully rebuilt the next time it is
		// drawn.
		CellAttrUtil.setLayoutDirty(this.sheet.getAuxSheet(), this.chartObj.getCellIndex(), true);
		CellAttrUtil.setDataDirty(this.sheet.getAuxSheet(), this.chartObj.getCellIndex(), true);
		chart.availableHeight();
	}

	@Override
	public boolean redo() {
		boolean state = false;
		if (super.redo()) {
			applyEdit(false);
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
			applyEdit(true);
		}
		return state;
	}

}
