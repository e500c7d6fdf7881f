package emo.ss.model.copy;

import emo.sheet.undo.CompoundEdit;
import emo.sheet.undo.UndoableEdit;
import emo.ss.model.Sheet;
import emo.ss.model.UndoEdit;
import emo.ss.model.ValidationRange;

import java.util.Vector;

/**
 * The data validations of cut cells (ECut.cut, "特殊验证"): the rules go with the cells, as
 * ConditionalFormatOp.cutRange takes the conditional formats along (ECut.cutValidtion only moves
 * the references inside the rules).
 */
final class ESpecialValidation {

	private ESpecialValidation() {
	}

	/**
	 * Moves the part of each validation of srcSheet that lies in the rc x cc cells at (sr, sc) to
	 * the cells at (dr, dc) of desSheet (replacing the validations there); the rest of each stays
	 * (Sheet.clearRangeValidation). Null when no validation meets the cut cells.
	 */
	static UndoableEdit cutValid(Sheet srcSheet, Sheet desSheet, int sr, int sc, int dr, int dc, int rc, int cc) {
		Vector<ValidationRange> source = srcSheet == null ? null : srcSheet.getValidationVector();
		if (source == null || desSheet == null || rc <= 0 || cc <= 0)
			return null;
		int r1 = sr + rc - 1, c1 = sc + cc - 1;
		int rowOffset = dr - sr, columnOffset = dc - sc;
		boolean sameBook = srcSheet.getBook() == desSheet.getBook();
		Vector<ValidationRange> moved = new Vector<ValidationRange>();
		for (ValidationRange v : source) {
			if (v == null || v.getRowMax() < sr || v.getRowMin() > r1 || v.getColumnMax() < sc || v.getColumnMin() > c1)
				continue;
			// into another book the rule is a copy of its own (its references are that book's)
			moved.add(new ValidationRange(Math.max(v.getRowMin(), sr) + rowOffset,
					Math.max(v.getColumnMin(), sc) + columnOffset, Math.min(v.getRowMax(), r1) + rowOffset,
					Math.min(v.getColumnMax(), c1) + columnOffset,
					sameBook || v.getValidationData() == null ? v.getValidationData()
							: (emo.ss.model.ValidationData) v.getValidationData().clone()));
		}
		if (moved.isEmpty())
			return null;
		CompoundEdit edit = new CompoundEdit();
		edit.addEdit(new UndoEdit.ValidationEdit(srcSheet, source, 0));
		srcSheet.clearRangeValidation(sr, sc, rc, cc);
		if (desSheet != srcSheet)
			edit.addEdit(new UndoEdit.ValidationEdit(desSheet, desSheet.getValidationVector(), 0));
		desSheet.clearRangeValidation(dr, dc, rc, cc);
		Vector<ValidationRange> target = desSheet.getValidationVector();
		Vector<ValidationRange> result = target == null ? new Vector<ValidationRange>()
				: new Vector<ValidationRange>(target);
		result.addAll(moved);
		desSheet.setValidationVector(result);
		edit.end();
		return edit;
	}
}
