package emo.ss.model.copy;

import emo.clipboard.ClipItem;
import emo.sheet.AuxSheet;
import emo.sheet.BasicRange;
import emo.sheet.undo.CompoundEdit;
import emo.sheet.undo.UndoableEdit;
import emo.ss.formula.FormulaRefAdjuster;
import emo.ss.model.Cell;
import emo.ss.model.CommentsUtility;
import emo.ss.model.SharedData;
import emo.ss.model.Sheet;
import emo.ss.model.UndoEdit;
import emo.ss.model.WorkBook;
import emo.ss.model.data.Formula;
import emo.ss.model.format.DCellAttr;

import java.util.Vector;

/**
 * The cell part of a paste of copied cells (EIODataTransfer.pasteSSRange; ECut moves cells the
 * same way for a cut).
 */
public final class ECopy {

	private ECopy() {
	}

	/**
	 * Pastes the copied cells into the target range: the copy is repeated as often as it fits
	 * into the target (once when the target is smaller), each cell is written as a copy of its own
	 * (sheet objects cloned into the target sheet, in the copy mode ECut clones with), an empty
	 * copied cell empties the target cell, and a formula has its relative references moved by the
	 * distance from its cell to the target cell (FormulaRefAdjuster.copyFormulaAt; a shared
	 * formula is first made standalone where it stood; into another book the names it uses are
	 * taken along, FormulaRefAdjuster.remapFormulaNames). The merged areas of the copy replace
	 * those of the target. One undo step puts the target's cells and merges back.
	 * The first int and the first flag (0 and true at the only call), the paste flags and the last
	 * flag are not read: what they select is not in the code.
	 */
	public static UndoableEdit copy(ClipItem item, CopyRange des, int option, int flags, boolean flag,
			boolean copyFlag) {
		CopyRange src = item == null ? null : (CopyRange) item.getData();
		Sheet desSheet = des == null ? null : des.getSheet();
		if (src == null || desSheet == null || src.rowCount <= 0 || src.columnCount <= 0) {
			return null;
		}
		Sheet srcSheet = src.getSheet();
		AuxSheet srcAux = srcSheet != null ? srcSheet.getAuxSheet() : sourceAux(item);
		AuxSheet desAux = desSheet.getAuxSheet();
		int rows = src.rowCount, columns = src.columnCount;
		int r0 = des.row, c0 = des.column;
		int r1 = Math.min(CopyRange.MAX_ROW, r0 + Math.max(des.rowCount, rows) - 1);
		int c1 = Math.min(CopyRange.MAX_COLUMN, c0 + Math.max(des.columnCount, columns) - 1);
		int rowTimes = Math.max(1, des.rowCount / rows);
		int columnTimes = Math.max(1, des.columnCount / columns);

		// The copied cells are read before any target cell is written, as the two may overlap.
		Cell[][] cells = new Cell[rows][columns];
		for (int r = 0; r < rows; r++) {
			for (int c = 0; c < columns; c++) {
				cells[r][c] = src.getCell(r, c);
			}
		}
		Vector<BasicRange> merges = new Vector<BasicRange>();
		for (BasicRange m : src.getMergeVector()) {
			merges.add(new BasicRange(m));
		}

		CompoundEdit edit = new CompoundEdit();
		edit.addEdit(new UndoEdit.RangeContentEdit(desSheet, r0, c0, r1, c1));
		edit.addEdit(desSheet.unmergeCells(r0, c0, r1, c1, false, false));
		if (!merges.isEmpty()) {
			edit.addEdit(new UndoEdit.MergeEdit(desSheet));
		}
		WorkBook srcBook = src.getBook();
		WorkBook desBook = desSheet.getBook();
		for (int i = 0; i < rowTimes; i++) {
			for (int j = 0; j < columnTimes; j++) {
				int rowOffset = r0 + i * rows - src.row;
				int columnOffset = c0 + j * columns - src.column;
				for (int r = 0; r < rows; r++) {
					int dr = src.row + r + rowOffset;
					if (dr > r1) {
						break;
					}
					for (int c = 0; c < columns; c++) {
						int dc = src.column + c + columnOffset;
						if (dc > c1) {
							break;
						}
						desSheet.setCell(dr, dc, copyCell(cells[r][c], srcSheet, srcAux, desSheet, desAux, srcBook,
								desBook, src, src.row + r, src.column + c, dr, dc));
					}
				}
				for (BasicRange m : merges) {
					int mr = m.getStartRow() + rowOffset, mc = m.getStartColumn() + columnOffset;
					if (mr + m.getRowCount() - 1 > r1 || mc + m.getColumnCount() - 1 > c1) {
						continue;
					}
					DCellAttr attr = new DCellAttr();
					attr.isMerge = true;
					attr.setMerge = true;
					desSheet.changeRangeFormat(mr, mc, mr + m.getRowCount() - 1, mc + m.getColumnCount() - 1, attr, 512);
					desSheet.mergeCellsForCopy(mr, mc, m.getRowCount(), m.getColumnCount());
				}
			}
		}
		if (!merges.isEmpty()) {
			desSheet.setMergeVector(desSheet.getMergeVector());
		}
		edit.end();
		return edit;
	}

	/** The copy of a copied cell for the target cell (row, column); null for an empty one. */
	public static Cell copyCell(Cell cell, Sheet srcSheet, AuxSheet srcAux, Sheet desSheet, AuxSheet desAux,
			WorkBook srcBook, WorkBook desBook, CopyRange src, int row, int column, int toRow, int toColumn) {
		if (cell == null) {
			return null;
		}
		Cell copy = srcAux != null ? cell.clone(srcAux, -1, desAux, -1, 1342177280) : (Cell) cell.clone();
		Object value = copy.getCellValue();
		if (!(value instanceof Formula)) {
			return copy;
		}
		Formula formula = (Formula) value;
		Object result = formula.getValue();
		if (formula.getFormulaType() == 1 && srcSheet != null) {
			// a shared formula is made standalone where it stood
			SharedData[] shared = srcSheet.getSharedDataArray();
			int index = FormulaRefAdjuster.getSharedIndex(formula);
			if (shared != null && index >= 0 && index < shared.length && shared[index] != null) {
				formula = FormulaRefAdjuster.rebuildFormula(shared[index].getFormula().getStack(),
						column - shared[index].getFormulaCol(), row - shared[index].getFormulaRow(), srcSheet, row, column,
						true);
			}
		}
		Formula moved = formula == null || formula.getFormulaType() == 1 ? null
				: FormulaRefAdjuster.copyFormulaAt(formula, toRow - row, toColumn - column, desSheet, toRow, toColumn);
		if (moved == null) {
			return copy;
		}
		Object placed = moved;
		if (srcBook != null && desBook != null && srcBook != desBook) {
			placed = FormulaRefAdjuster.remapFormulaNames(srcBook, desBook, moved, srcBook.getOnlyName(),
					srcBook.getNamePath(), src.sheetID, desSheet.getID(), false);
		}
		if (placed instanceof Formula) {
			((Formula) placed).setValue(result);
		}
		// copy is a clone of its own, so its value is set in place (its extended attributes stay)
		copy.value = placed;
		return copy;
	}

	/**
	 * The formats of the rows and columns of a cut range (ECut.cutRange, when the cut spans neither
	 * whole rows nor whole columns): a cut cell without a format of its own showed its row's or
	 * column's (Sheet.getEntireAttrIndex); at the target it keeps that look as its own format.
	 * Within one book only (the format indexes are the book's). Called before the source cells are
	 * cleared; the caller's range edit of the target keeps the former cells for undo. The two flags
	 * (false, false at the only call) are not read: what they select is not in the code.
	 */
	public static void dealRowColAttr(CopyRange src, CopyRange des, boolean flag1, boolean flag2) {
		Sheet srcSheet = src == null ? null : src.getSheet();
		Sheet desSheet = des == null ? null : des.getSheet();
		if (srcSheet == null || desSheet == null || srcSheet.getBook() != desSheet.getBook())
			return;
		for (int r = 0; r < src.rowCount; r++) {
			for (int c = 0; c < src.columnCount; c++) {
				int sr = src.row + r, sc = src.column + c, dr = des.row + r, dc = des.column + c;
				if (srcSheet.getAttrIndex(sr, sc) != 0 || dr > CopyRange.MAX_ROW || dc > CopyRange.MAX_COLUMN)
					continue;
				int shown = srcSheet.getEntireAttrIndex(sr, sc);
				if (shown != desSheet.getEntireAttrIndex(dr, dc))
					desSheet.setAttrIndex(dr, dc, shown, 0);
			}
		}
	}

	/** The sheet of the clip's own document the copied cells were saved in. */
	private static AuxSheet sourceAux(ClipItem item) {
		int[][][] grid = item.getGrid();
		if (item.getBinder() == null || grid == null || grid.length == 0 || grid[0] == null || grid[0].length == 0
				|| grid[0][0] == null || grid[0][0].length < 3) {
			return null;
		}
		Sheet sheet = item.getBinder().getSheetModel(grid[0][0][2]);
		return sheet == null ? null : sheet.getAuxSheet();
	}

	/**
	 * Takes the comments off the cells of the range (CommentsUtility.clearComments, kind 5: the
	 * comments), as a whole-sheet cut clears its target before the source's comments arrive.
	 */
	public static UndoableEdit deleteComments(CopyRange des) {
		Sheet sheet = des == null ? null : des.getSheet();
		if (sheet == null) {
			return null;
		}
		return CommentsUtility.clearComments(sheet, des.row, des.column, des.row + des.rowCount - 1,
				des.column + des.columnCount - 1, 5);
	}
}
