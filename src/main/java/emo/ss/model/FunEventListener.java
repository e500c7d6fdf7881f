package emo.ss.model;

import emo.sheet.undo.CompoundEdit;

/**
 * A function of a workbook that follows operations on its ranges (see FunEvent).
 */
public interface FunEventListener {

	/**
	 * Whether the operation may be done.
	 */
	boolean canOperate(FunEvent event, int opcode);

	/**
	 * The operation is done (or about to be, see FunEvent.isOperateForeAft); the edits of the
	 * function's changes go into the compound edit.
	 */
	void funChanged(FunEvent event, CompoundEdit edit);
}
