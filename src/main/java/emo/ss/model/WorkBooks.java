package emo.ss.model;

import emo.sheet.undo.CompoundEdit;
import emo.sheet.undo.UndoableEdit;
import emo.text.style2.CompoundUndoManager;

/**
 * What the open workbooks share: the undo list of the spreadsheet edits, the recalculation
 * mode and the R1C1 reference style (SettingsAccessor reads and sets both).
 */
public final class WorkBooks {
	/** The undo list of the spreadsheet edits of all open workbooks. */
	public static final CompoundUndoManager undo = new CompoundUndoManager();

	private static int recalcType;
	private static boolean rcFlag;

	private WorkBooks() {
	}

	public static int getRecalcType() {
		return recalcType;
	}

	/**
	 * Sets the recalculation mode of all workbooks (SettingsAccessor passes the active one).
	 */
	public static void setRecalcType(WorkBook book, int type, boolean fromFile) {
		recalcType = type;
	}

	/** Whether references are shown in the R1C1 style. */
	public static boolean isRCFlag() {
		return rcFlag;
	}

	public static void setRCFlag(WorkBook book, boolean flag) {
		rcFlag = flag;
	}

	/**
	 * Records the edit as one undo step under the given name.
	 */
	public static void fireUndoableEditUpdate(UndoableEdit edit, String name) {
		if (edit == null)
			return;
		CompoundEdit step;
		if (edit instanceof CompoundEdit) {
			step = (CompoundEdit) edit;
		} else {
			step = new CompoundEdit();
			step.addEdit(edit);
		}
		undo.fireUndoEdit(step, name);
	}

	public static void fireUndoableEditUpdate(UndoableEdit edit, WorkBook book, String name) {
		fireUndoableEditUpdate(edit, name);
	}

	/**
	 * The book name and the ids of the selected sheets say where the edit was made; the undo list
	 * is shared, so they do not change where it goes.
	 */
	public static void fireUndoableEditUpdate(UndoableEdit edit, String name, String bookName, int[] sheetIDs,
			boolean a, boolean b, boolean c) {
		fireUndoableEditUpdate(edit, name);
	}

	public static void fireUndoableEditUpdate(UndoableEdit edit, String name, String sourceBookName,
			String bookName, int[] sourceSheetIDs, int[] sheetIDs, boolean a, boolean b, boolean c) {
		fireUndoableEditUpdate(edit, name);
	}
}
