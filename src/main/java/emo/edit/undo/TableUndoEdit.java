/*
 * Runs removeTable on undo when action is 1 and on redo when action is 2. Other steps only report
 * the base class's canUndo or canRedo result. The table id is read at construction and kept as a
 * number. die does nothing, so every reference stays held.
 */
package emo.edit.undo;

import emo.table.layout.CellMerge;
import emo.table.layout.SheetView;
import emo.text.style2.DocumentModel;
import emo.text.style2.ElementInfo;
import emo.wp.model.WPDocument;
import emo.wp.model.undo.WPAbstractUndoableEdit;

// 电子表格/文本嵌入表格的删除撤消/重做操作
public class TableUndoEdit extends WPAbstractUndoableEdit {
	private long tableId = -1;
	private DocumentModel model;

	private SheetView table;

	private int action;

	public TableUndoEdit(DocumentModel m, SheetView t, ElementInfo lp, int type) {
		model = m;
		table = t;
		cell = lp;
		action = type;
		tableId = t.getTableId();
	}

	/**
	 * The document must be a WPDocument. If the table is still in its table list, the saved id
	 * goes to bottomElement, then merges are rebuilt and the attribute cache is cleared; otherwise
	 * merges are only rebuilt.
	 */
	private void removeTable(boolean undo) {
		int index = ((WPDocument) model).getTableList().indexOf(table);
		if (index != -1) {
			CellMerge.bottomElement(table, tableId);
			CellMerge.rebuildMerges(this.model, table);
			CellMerge.clearAttrCache(table);
		} else {
			CellMerge.rebuildMerges(this.model, table);
		}
	}

	public void die() {
	}

	/**
	 * 重做
	 */
	public boolean redo() {
		boolean back = false;
		if (canRedo()) {
			if (action == 2)
				removeTable(false);
			back = true;
		}
		return back;

	}

	private ElementInfo cell;

	/**
	 * 撤消
	 */
	public boolean undo() {
		boolean back = true;
		if (canUndo()) {
			if (action == 1)
				removeTable(true);
		} else
			back = false;
		return back;
	}

}
