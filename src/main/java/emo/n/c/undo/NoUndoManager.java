/*
 * Undo manager that passes calls to CompoundUndoManager only while checkActiveEdit() holds.
 * Otherwise each fire method resets insertFlag to 0 and returns without recording anything, and
 * discarding edits for one book does nothing.
 */
package emo.n.c.undo;

import emo.sheet.undo.CompoundEdit;
import emo.text.style2.CompoundUndoManager;

public class NoUndoManager extends CompoundUndoManager {
	
	public NoUndoManager(int offset, int limit) {
		super(limit);
	}
	
	@Override
	public synchronized void discardAllEdits() {
		super.discardAllEdits();
	}

	@Override
	public void discardAllEditsInCertainBook(String bookName) {
		
	}

	@Override
	public void fireUndoActionName(String eName) {
		// The same guard is used in all three fire overloads: when it fails, the superclass is
		// skipped entirely, not just the flag reset.
		if (!checkActiveEdit()) {
			insertFlag = 0;
			return;
		}
		super.fireUndoActionName(eName);
	}

	@Override
	public void fireUndoActionName(String eName, String mName, long sheet, boolean drr) {
		if (!checkActiveEdit()) {
			insertFlag = 0;
			return;
		}
		super.fireUndoActionName(eName, mName, sheet, drr);
	}
	
	@Override
	public void fireUndoEdit(CompoundEdit edit, String eName) {
		if (!checkActiveEdit()) {
			insertFlag = 0;
			return;
		}
		super.fireUndoEdit(edit, eName);
	}
}
