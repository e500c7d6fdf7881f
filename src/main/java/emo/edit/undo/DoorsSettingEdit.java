/*
 * Undo and redo of one doors setting on a sheet: redo writes the array given at construction, undo
 * writes null, each through setDoorsObject while holding the document's write lock.
 */
package emo.edit.undo;

import emo.ss.model.Sheet;
import emo.text.style2.DocumentModel;
import emo.wp.model.undo.WPAbstractUndoableEdit;

public class DoorsSettingEdit extends WPAbstractUndoableEdit {
	private Sheet sheet;
	private int[] oldData;
	private DocumentModel doc;

	public DoorsSettingEdit(Sheet sheet, int[] oldData,DocumentModel document) {
		this.sheet = sheet;
		this.oldData = oldData;
		this.doc = document;
	}
	/**
	 * 
	 * @param undo true 恢复修改前状态
	 */
	private void applyDoors(boolean undo) {
		int[] doors = undo ?null: oldData;
		try {
			doc.writeLock();
			sheet.setDoorsObject(210, 8, doors, 0);
		}finally {
			doc.writeUnlock();
		}
	}

	@Override
	public void die() {
		this.sheet = null;
		this.oldData = null;
		this.doc = null;
	}

	@Override
	public boolean redo() {
		boolean can = canRedo();
		if(can) {
			applyDoors(false);
		}
		return can;
	}

	@Override
	public boolean undo() {
		boolean can = canUndo();
		if(can) {
			applyDoors(true);
		}
		return can;
	}

}
