package emo.ss.model.copy;

import emo.sheet.undo.CompoundEdit;
import emo.sheet.undo.UndoableEdit;
import emo.ss.model.Sheet;
import emo.ss.model.UndoEdit;

/**
 * The row and column headers of a cut of whole rows or whole columns (ECut.cutRange): what the
 * sheet keeps of each moved row or column (size, hiding, manual size, format, header item and
 * colour: Sheet.getHeaderState) goes with its cells.
 */
final class DealHeader {

	private DealHeader() {
	}

	/**
	 * Moves the header state of the cut rows (the cut spans all columns) or columns (it spans all
	 * rows) to the rows or columns the cells go to; the source rows or columns are left with none
	 * (the defaults). The edit puts both back.
	 */
	static UndoableEdit dealHeaderForCut(CopyRange srcRange, CopyRange desRange) {
		Sheet src = srcRange == null ? null : srcRange.getSheet();
		Sheet des = desRange == null ? null : desRange.getSheet();
		if (src == null || des == null)
			return null;
		boolean rows = srcRange.columnCount > CopyRange.MAX_COLUMN;
		int from = rows ? srcRange.row : srcRange.column;
		int to = rows ? desRange.row : desRange.column;
		int count = rows ? srcRange.rowCount : srcRange.columnCount;
		if (count <= 0 || from == to && src == des)
			return null;
		byte kind = (byte) (rows ? 4 : 8);
		CompoundEdit edit = new CompoundEdit();
		// the state is read before either side changes (the two may overlap on one sheet)
		Object[] moved = src.getHeaderState(from, from + count - 1, rows);
		edit.addEdit(new UndoEdit.HeadersChangeEdit(src, from, from + count - 1, kind));
		edit.addEdit(new UndoEdit.HeadersChangeEdit(des, to, to + count - 1, kind));
		Object[] none = new Object[count];
		for (int i = 0; i < count; i++)
			none[i] = new Object[] { null, Boolean.FALSE, Boolean.FALSE, null, null, null };
		src.setHeaderState(from, from + count - 1, rows, none);
		des.setHeaderState(to, to + count - 1, rows, moved);
		edit.end();
		return edit;
	}
}
