package emo.ss.model.copy;

import emo.sheet.DocumentManager;
import emo.sheet.SheetContext;
import emo.sheet.undo.BaseEdit;
import emo.ss.formula.RecalcEngine;
import emo.ss.formula2.RefToken;
import emo.ss.model.Sheet;
import emo.ss.model.WorkBook;
import emo.ss.model.data.Formula;

import java.util.Vector;

/**
 * The undo step of the formulas a cut changed (ECut.cutRange): the formulas that refer to the
 * moved cells were given new stacks (ECut.adjustDesFormula for those referring to the target,
 * adjustSrcFormula for those referring to the source). The four vectors are the target's undo and
 * redo entries, then the source's; each entry is a triple: the formula's cell (a RefToken: book
 * name, sheet, first row and column), the stack to put there, and whether the formula is marked
 * for recalculation (flag 8192, as the adjusters mark a formula left with a #REF!; undo entries
 * always mark it).
 */
public class FormulaEdit extends BaseEdit {

	private final Vector[] entries;

	public FormulaEdit(Vector[] entries) {
		this.entries = entries;
	}

	@Override
	public boolean undo() {
		if (!super.undo())
			return false;
		// the source's formulas were changed last: they are put back first
		apply(2);
		apply(0);
		return true;
	}

	@Override
	public boolean redo() {
		if (!super.redo())
			return false;
		apply(1);
		apply(3);
		return true;
	}

	private void apply(int index) {
		Vector v = entries == null || index >= entries.length ? null : entries[index];
		if (v == null)
			return;
		WorkBook last = null;
		for (int i = 0; i + 2 < v.size(); i += 3) {
			RefToken ref = (RefToken) v.get(i);
			byte[] stack = (byte[]) v.get(i + 1);
			boolean mark = Boolean.TRUE.equals(v.get(i + 2));
			SheetContext binder = ref == null ? null : DocumentManager.findBinderByName(ref.bookName);
			WorkBook book = binder == null ? null : binder.getWorkBook();
			if (book == null || stack == null)
				continue;
			Sheet sheet = book.getSheet(ref.sheetName);
			if (sheet == null)
				sheet = book.getSheet(ref.getSheetId(true));
			if (sheet == null)
				continue;
			Object old = sheet.getCellValue(ref.firstRow, ref.firstCol);
			// the stacks are those of standalone formulas (a shared one was rebuilt before it changed)
			Formula formula = new Formula();
			formula.setStack((byte[]) stack.clone());
			if (old instanceof Formula)
				formula.setValue(((Formula) old).getValue());
			if (mark) {
				formula.setFlag(true, 8192);
				sheet.setCircularFlag(true);
			}
			sheet.setCellValue(ref.firstRow, ref.firstCol, formula);
			if (book != last) {
				if (last != null)
					RecalcEngine.recalcFullBook(last);
				last = book;
			}
		}
		if (last != null)
			RecalcEngine.recalcFullBook(last);
	}
}
