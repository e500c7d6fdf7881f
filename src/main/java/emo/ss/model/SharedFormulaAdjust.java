package emo.ss.model;

import emo.sheet.BasicRange;
import emo.ss.formula2.RefToken;

/**
 * The adjustment that moves or resizes cells as FormulaRefAdjuster.recalcSharedSourcesHelper
 * asks it about a shared formula (SharedData): which sheets it changes, whether a reference of the
 * formula can no longer stay shared, and where the changed or unshared formulas are recorded.
 */
public interface SharedFormulaAdjust {

	/** Whether the sheet is one of those the adjustment changes. */
	boolean isSelectedSheet(int sheetID);

	/**
	 * Adjusts the reference token (rewritten in place) whose source area is source for the
	 * changed area; true when the formula can no longer be shared and must become normal ones.
	 */
	boolean needTrunFormula(RefToken source, byte[] token, BasicRange area);

	/** Turns the shared formula into normal formulas of its cells. */
	void trunToNormal(SharedData shared);

	/** Records the shared formula as it was before the change (for undo). */
	void addToChangeVector(SharedData saved);
}
