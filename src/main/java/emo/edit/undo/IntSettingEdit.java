package emo.edit.undo;

import emo.table.layout.SheetView;
import emo.text.style2.DocumentModel;
import emo.wp.model.undo.WPAbstractUndoableEdit;

/**
 * Writes one int into the view under the document's write lock. Kind 1 targets the primary
 * setting (the table's row count), kind 2 the secondary (its column count), and any other kind
 * changes nothing.
 */
public class IntSettingEdit extends WPAbstractUndoableEdit {
	private SheetView model;
	private int newValue, oldValue, kind;

	public IntSettingEdit(SheetView model, int newValue, int oldValue, int kind) {
		this.model = model;
		this.newValue = newValue;
		this.oldValue = oldValue;
		this.kind = kind;
	}
	
	private void applyValue(boolean undo) {
		// Undo writes oldValue and redo writes newValue.
		int value = undo ? oldValue : newValue;
		DocumentModel doc = model.getDocument();
		switch(kind) {
		case 1:
			try {
				doc.writeLock();
				model.setRowCount(value);
			} finally {
				doc.writeUnlock();
			}
			break;
		case 2:
			try {
				doc.writeLock();
				model.setColumnCount(value);
			}finally {
				doc.writeUnlock();
			}
			break;
		}
	}

	@Override
	public void die() {
		model = null;
	}

	@Override
	public boolean redo() {
		boolean s = canRedo();
		if (s) {
			applyValue(false);
		}
		return s;
	}

	@Override
	public boolean undo() {
		boolean s = canUndo();
		if (s) {
			applyValue(true);
		}
		return s;
	}
}
