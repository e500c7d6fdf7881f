package emo.ss.model.copy;

import emo.sheet.AuxSheet;
import emo.sheet.BasicRange;
import emo.sheet.undo.CompoundEdit;
import emo.sheet.undo.UndoableEdit;
import emo.ss.model.ConditionalFormatOp;
import emo.ss.model.Sheet;
import emo.ss.model.UndoEdit;
import emo.ss.model.WorkBook;

import java.util.Vector;

/**
 * The cell part of a cut of a whole sheet (ECut.cut when the copy isSheet): everything the cells
 * of the sheet hold goes to the target sheet. The caller moves shapes and pivot tables, then
 * clears the source sheet.
 */
final class ECutSheet {

	private ECutSheet() {
	}

	/**
	 * Puts the cells of srcSheet into desSheet at the same places (each cell copied as ECopy
	 * copies a pasted one: sheet objects cloned, formulas moved to the target sheet, names taken
	 * along into another book), with the merged areas, the rows' and columns' header state (sizes,
	 * hiding, formats), the data validations and the conditional formats. The target's cells
	 * beyond the source's are emptied. commentNodes (the comments' texts) are not read here: the
	 * comment shapes are moved with the other shapes (the caller's cutAutoShape), after the
	 * target's own comments were removed (ECopy.deleteComments). The edit puts the target back.
	 */
	static UndoableEdit cut(Sheet srcSheet, Sheet desSheet, Object[] commentNodes) {
		if (srcSheet == null || desSheet == null || srcSheet == desSheet)
			return null;
		int rows = Math.max(srcSheet.getMaxViewDataRow(), desSheet.getMaxViewDataRow());
		int columns = Math.max(srcSheet.getMaxViewDataColumn(), desSheet.getMaxViewDataColumn());
		WorkBook srcBook = srcSheet.getBook(), desBook = desSheet.getBook();
		AuxSheet srcAux = srcSheet.getAuxSheet(), desAux = desSheet.getAuxSheet();
		CopyRange src = new CopyRange(srcBook, srcSheet, 0, 0, rows, columns, false);

		CompoundEdit edit = new CompoundEdit();
		edit.addEdit(new UndoEdit.RangeContentEdit(desSheet, 0, 0, rows, columns));
		edit.addEdit(new UndoEdit.MergeEdit(desSheet));
		edit.addEdit(new UndoEdit.HeadersChangeEdit(desSheet, 0, CopyRange.MAX_ROW, (byte) 4));
		edit.addEdit(new UndoEdit.HeadersChangeEdit(desSheet, 0, CopyRange.MAX_COLUMN, (byte) 8));
		edit.addEdit(new UndoEdit.ValidationEdit(desSheet, desSheet.getValidationVector(), 0));
		edit.addEdit(new UndoEdit.ValidationEdit(desSheet, desSheet.getConditionalFormatVector(), 1));
		// (the source's validations are kept by cutValid's own edit)
		edit.addEdit(new UndoEdit.ValidationEdit(srcSheet, srcSheet.getConditionalFormatVector(), 1));

		for (int r = 0; r <= rows; r++) {
			for (int c = 0; c <= columns; c++) {
				desSheet.setCell(r, c, ECopy.copyCell(srcSheet.getCell(r, c), srcSheet, srcAux, desSheet, desAux, srcBook,
						desBook, src, r, c, r, c), 0);
			}
		}
		Vector<BasicRange> merges = new Vector<BasicRange>();
		for (BasicRange m : srcSheet.getMergeVector())
			merges.add(new BasicRange(m));
		desSheet.setMergeVector(merges);
		desSheet.setHeaderState(0, CopyRange.MAX_ROW, true, srcSheet.getHeaderState(0, CopyRange.MAX_ROW, true));
		desSheet.setHeaderState(0, CopyRange.MAX_COLUMN, false,
				srcSheet.getHeaderState(0, CopyRange.MAX_COLUMN, false));
		// the rules go with the cells (the whole sheet: the source keeps none)
		desSheet.setValidationVector(null);
		UndoableEdit valid = ESpecialValidation.cutValid(srcSheet, desSheet, 0, 0, 0, 0, CopyRange.MAX_ROW + 1,
				CopyRange.MAX_COLUMN + 1);
		if (valid != null)
			edit.addEdit(valid);
		desSheet.setConditionalFormatVector(null);
		ConditionalFormatOp.cutRange(new CopyRange(srcBook, srcSheet, 0, 0, CopyRange.MAX_ROW, CopyRange.MAX_COLUMN, false),
				new CopyRange(desBook, desSheet, 0, 0, CopyRange.MAX_ROW, CopyRange.MAX_COLUMN, false));
		edit.end();
		return edit;
	}
}
