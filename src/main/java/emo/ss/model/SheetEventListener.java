package emo.ss.model;

import emo.sheet.undo.CompoundEdit;

/**
 * Told when rows or columns of its sheet change (ListObject): it adjusts itself and adds its undo
 * steps to the given edit.
 */
public interface SheetEventListener {

	void sheetChanged(SheetEvent ev, CompoundEdit edit);
}
