package emo.ss.model.edit;

import emo.sheet.AuxSheet;
import emo.sheet.BasicRange;
import emo.sheet.undo.UndoableEdit;
import emo.ss.formula.RecalcEngine;
import emo.ss.model.Cell;
import emo.ss.model.Sheet;
import emo.ss.model.UndoEdit;
import emo.ss.model.WorkBook;
import emo.ss.model.WorkBooks;
import emo.ss.model.copy.CopyRange;
import emo.ss.model.copy.ECopy;

import java.util.Vector;

/**
 * The fill of a dragged selection (SelectionController: the fill handle dragged from the selected
 * range to a larger or smaller one). Along the drag each row or column of the selection is
 * continued: numbers as a linear series (the best-fitting line through them, so 1, 2 gives 3, 4,
 * ...; a single number is repeated), texts ending in a whole number with the same text before it
 * as a series of that number (step 1 for one cell, -1 dragged up or left, else the step between the first and the last),
 * anything else (formulas with their references moved, other values, formats) repeated. Dragged
 * back inside the selection, the cells left out are emptied. One undo step.
 */
public final class FillAuto {

	/** The name of the undo step (the texts of the step names are given nowhere: EditTypes). */
	static final String FILL_EDIT = "";

	private FillAuto() {
	}

	/**
	 * Fills from the active sheet's selected range (its first range) to target. type 0 is the drag
	 * fill (the only one passed; what other types select is given nowhere, they fill as 0).
	 *
	 * @return 1 when cells were filled or emptied, 0 when nothing was done
	 */
	public static int autoFill(WorkBook book, BasicRange target, int type) {
		Sheet sheet = book == null ? null : book.getSheet();
		Vector selected = sheet == null ? null : sheet.getSelectVector();
		if (target == null || selected == null || selected.isEmpty())
			return 0;
		BasicRange src = (BasicRange) selected.get(0);
		int sr0 = src.getStartRow(), sc0 = src.getStartColumn(), sr1 = src.getEndRow(), sc1 = src.getEndColumn();
		int tr0 = target.getStartRow(), tc0 = target.getStartColumn(), tr1 = target.getEndRow(), tc1 = target.getEndColumn();
		if (sr0 == tr0 && sc0 == tc0 && sr1 == tr1 && sc1 == tc1)
			return 0;
		if (tr0 < 0 || tc0 < 0 || tr1 > CopyRange.MAX_ROW || tc1 > CopyRange.MAX_COLUMN)
			return 0;

		UndoableEdit edit;
		if (tr0 >= sr0 && tc0 >= sc0 && tr1 <= sr1 && tc1 <= sc1) {
			// dragged back: the selected cells outside the target are emptied (values, formats stay)
			edit = new UndoEdit.RangeContentEdit(sheet, sr0, sc0, sr1, sc1);
			for (int r = sr0; r <= sr1; r++)
				for (int c = sc0; c <= sc1; c++)
					if (r > tr1 || c > tc1) {
						Cell cell = sheet.getCell(r, c);
						if (cell != null && cell.getCellValue() != null)
							sheet.setCell(r, c, cell.setCellValue(null), 0);
					}
		} else {
			boolean vertical = tr0 < sr0 || tr1 > sr1;
			boolean backward = vertical ? tr0 < sr0 : tc0 < sc0;
			edit = new UndoEdit.RangeContentEdit(sheet, tr0, tc0, tr1, tc1);
			CopyRange source = new CopyRange(book, sheet, sr0, sc0, sr1, sc1, false);
			int lines = vertical ? sc1 - sc0 + 1 : sr1 - sr0 + 1;
			int n = vertical ? sr1 - sr0 + 1 : sc1 - sc0 + 1;
			int count = vertical ? (backward ? sr0 - tr0 : tr1 - sr1) : (backward ? sc0 - tc0 : tc1 - sc1);
			for (int line = 0; line < lines; line++) {
				// the source cells in the order of the drag (for a backward drag, from the far end)
				int[][] at = new int[n][];
				for (int i = 0; i < n; i++) {
					int k = backward ? n - 1 - i : i;
					at[i] = vertical ? new int[] { sr0 + k, sc0 + line } : new int[] { sr0 + line, sc0 + k };
				}
				fillLine(sheet, book, source, at, count, vertical, backward);
			}
		}
		WorkBooks.fireUndoableEditUpdate(edit, FILL_EDIT);
		RecalcEngine.recalcSheet(book, sheet);
		return 1;
	}

	/** Continues one row or column of the source by count cells. */
	private static void fillLine(Sheet sheet, WorkBook book, CopyRange source, int[][] at, int count, boolean vertical,
			boolean backward) {
		int n = at.length;
		Cell[] cells = new Cell[n];
		double[] numbers = new double[n];
		boolean allNumbers = true;
		String prefix = null;
		long[] ints = new long[n];
		boolean allNumberedTexts = true;
		for (int i = 0; i < n; i++) {
			cells[i] = sheet.getCell(at[i][0], at[i][1]);
			Object v = cells[i] == null ? null : cells[i].getCellValue();
			if (v instanceof Number)
				numbers[i] = ((Number) v).doubleValue();
			else
				allNumbers = false;
			String p = v instanceof String ? numberedPrefix((String) v) : null;
			if (p == null || prefix != null && !prefix.equals(p)) {
				allNumberedTexts = false;
			} else {
				prefix = p;
				ints[i] = Long.parseLong(((String) v).substring(p.length()));
			}
		}
		double slope = 0, intercept = 0;
		if (allNumbers && n > 1) {
			double mi = (n - 1) / 2.0, mv = 0;
			for (double d : numbers)
				mv += d;
			mv /= n;
			double sxy = 0, sxx = 0;
			for (int i = 0; i < n; i++) {
				sxy += (i - mi) * (numbers[i] - mv);
				sxx += (i - mi) * (i - mi);
			}
			slope = sxy / sxx;
			intercept = mv - slope * mi;
		}
		long step = n == 1 ? (backward ? -1 : 1) : (ints[n - 1] - ints[0]) / (n - 1);
		AuxSheet aux = sheet.getAuxSheet();
		int sign = backward ? -1 : 1;
		for (int j = 1; j <= count; j++) {
			int[] last = at[n - 1];
			int row = vertical ? last[0] + sign * j : last[0];
			int column = vertical ? last[1] : last[1] + sign * j;
			int k = (j - 1) % n;
			Cell from = cells[k];
			Cell cell;
			if (allNumbers && n > 1 && from != null) {
				double value = intercept + slope * (n - 1 + j);
				cell = from.setCellValue(Double.valueOf(value));
			} else if (allNumberedTexts && prefix != null && from != null) {
				long value = ints[n - 1] + step * j;
				cell = from.setCellValue(prefix + (value < 0 ? -value : value));
			} else {
				cell = ECopy.copyCell(from, sheet, aux, sheet, aux, book, book, source, at[k][0], at[k][1], row, column);
			}
			sheet.setCell(row, column, cell, 0);
		}
	}

	/** The text before a text's trailing whole number, null when it does not end in digits. */
	private static String numberedPrefix(String text) {
		int i = text.length();
		while (i > 0 && Character.isDigit(text.charAt(i - 1)))
			i--;
		if (i == text.length() || text.length() - i > 15)
			return null;
		return text.substring(0, i);
	}
}
