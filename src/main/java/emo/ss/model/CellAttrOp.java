package emo.ss.model;

import emo.ss.model.format.DCellAttr;
import emo.ss.model.format.LibSet;

/**
 * The formats of cells, looked up in the attribute library of their workbook.
 */
public final class CellAttrOp {
	private CellAttrOp() {
	}

	/**
	 * The format the cell is shown with.
	 */
	public static DCellAttr getViewAttribute(LibSet lib, Sheet sheet, int row, int column) {
		return lib.getViewAttribute(sheet.getAttrIndex(row, column));
	}

	/**
	 * The format stored for the cell.
	 */
	public static DCellAttr getAttributes(WorkBook book, Sheet sheet, int row, int column) {
		return book.getLibSet().getDCellAttr(sheet.getAttrIndex(row, column));
	}
}
