/*
 * Records a change to an embedded table's visible area so it can be undone and redone: the sheet's
 * view start cell, the table's visible row and column counts, and the render bounds of the table's
 * shape object. undo and redo both swap the live counts and shape bounds with the stored ones and
 * invalidate the view, so alternating calls toggle between two states.
 */
package emo.ss.model.undo;

import android.view.View;

import emo.sheet.undo.BaseEdit;
import emo.draw.shape.ShapeObject;
import emo.ss.view.EmbedTable;
import emo.ss.model.Sheet;

import unnamed.Bounds.Insets2;

public class EmbedTableEdit extends BaseEdit {
	private Sheet sheet;
	private int sheetID;
	private int oldStartRow;
	private int oldStartColumn;
	private int oldRowCount;
	private int oldColumnCount;
	private ShapeObject solid;
	private Insets2 solidRect;

	private EmbedTable table;
	private View view;

	/**
	 * The arguments describe the state before the change, while the shape bounds are read as they
	 * are now. With no sheet nothing else is captured, and undo and redo stop after the base
	 * class.
	 */
	public EmbedTableEdit(EmbedTable table, View view, int oldStartRow, int oldStartColumn, int oldRowCount, int oldColumnCount) {
		this.table = table;
		this.view = view;
		sheet = table.getSheet();
		if (sheet != null) {
			solid = (ShapeObject) table.getSolidObject();
			if (solid != null) {
				solidRect = (Insets2) solid.getRenderBounds().clone();
			}
			sheetID = sheet.getID();
			this.oldStartRow = oldStartRow;
			this.oldStartColumn = oldStartColumn;
			this.oldRowCount = oldRowCount;
			this.oldColumnCount = oldColumnCount;
		}
	}

	@Override
	public void clear() {
		table = null;
		view = null;
		sheet = null;
		solid = null;
		solidRect = null;
	}

	@Override
	public boolean redo() {
		if (!super.redo()) return false;
		if (sheet == null) return true;
		int startRow = table.getVisibleRows();
		int startColumn = table.getVisibleColumns();
		// oldStartRow and oldStartColumn are never swapped, so every redo restores this same start
		// cell.
		sheet.setViewStartRow(sheetID, 0, oldStartRow);
		sheet.setViewStartColumn(sheetID, 0, oldStartColumn);
		table.setVisibleRows(oldRowCount);
		table.setVisibleColumns(oldColumnCount);
		// The counts read before the update become the stored ones, so the next undo or redo flips
		// back.
		oldRowCount = startRow;
		oldColumnCount = startColumn;

		if (solid != null) {
			Insets2 bounds = (Insets2) solid.getRenderBounds().clone();
			// The shape is unlocked only around setBounds3 (x, y, width, height) and is always left locked.
			solid.setLocked2(false);
			solid.setBounds3(solidRect.x, solidRect.y, solidRect.width, solidRect.height);
			solid.setLocked2(true);
			// The bounds read before setBounds3 replace solidRect, keeping the swap symmetric for
			// the next call.
			solidRect = bounds;
			view.invalidate();
		}

		return true;
	}

	@Override
	public boolean undo() {
		if (!super.undo()) return false;
		if (sheet == null) return true;
		int startRow = table.getVisibleRows();
		int startColumn = table.getVisibleColumns();
		// Unlike redo, undo always moves the view start to row 0 and column 0.
		sheet.setViewStartRow(sheetID, 0, 0);
		sheet.setViewStartColumn(sheetID, 0, 0);
		table.setVisibleRows(oldRowCount);
		table.setVisibleColumns(oldColumnCount);
		oldRowCount = startRow;
		oldColumnCount = startColumn;

		if (solid != null) {
			Insets2 bounds = (Insets2) solid.getRenderBounds().clone();
			solid.setLocked2(false);
			solid.setBounds3(solidRect.x, solidRect.y, solidRect.width, solidRect.height);
			solid.setLocked2(true);
			solidRect = bounds;
			view.invalidate();
		}
		
		return true;
	}

}
