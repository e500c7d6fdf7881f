package emo.wp.model;

import emo.sheet.AuxDataSheet;
import emo.sheet.AuxSheet;
import emo.sheet.SheetData2;
import emo.text.style2.DocElement;
import emo.text.style2.DocumentModel;

/**
 * Reads and writes the objects of a document's storage sheet: each row holds the elements of one
 * part of the document (a paragraph, a section, a shape's text) in its columns.
 */
public class DocDoorsKit {

	private DocDoorsKit() {
	}

	/**
	 * The object stored at row and column, null when there is none: where the sheet hands the row
	 * (a text document's auxiliary sheet to its main sheet), else the sheet's own cell (a table
	 * sheet's paragraph rows past its own range, which the readers and CellMerge write into it
	 * with setSingleRowObjectForFC and getElement reads).
	 */
	public static Object getData(AuxSheet sheet, int row, int col) {
		if (sheet == null) {
			return null;
		}
		Object data = sheet.getDoorsUnit(row, col);
		return data != null ? data : sheet.getElement(row, col);
	}

	/**
	 * The element (paragraph, text, section ...) stored at row and column: the sheet's own cell,
	 * else where the sheet hands the row (setData wrote it there: a presentation's auxiliary sheet
	 * hands its rows to its main sheet, as LayoutUpdater reads a slide text's paragraph).
	 */
	public static DocElement getElement(AuxSheet sheet, int row, int col) {
		if (sheet == null) {
			return null;
		}
		Object data = sheet.getElement(row, col);
		return (DocElement) (data != null ? data : sheet.getDoorsUnit(row, col));
	}

	/**
	 * The number of columns the row holds, as getColUsed (ElementCursor walks columns 1 to
	 * count - 1 and takes a null one there for a fault: a row whose leaves were joined keeps its
	 * sheet's column count, so that count ran past its last leaf).
	 */
	public static int getColCount(AuxSheet sheet, int row) {
		return getColUsed(sheet, row);
	}

	/**
	 * One past the last column of the row that holds an object, in the sheet getData reads it
	 * from (as getColCount: a text document's auxiliary sheet keeps its shapes, row 49, in its
	 * main sheet; WPShapeModel gives a new shape this index).
	 */
	public static int getColUsed(AuxSheet sheet, int row) {
		int used = sheet.getRowDataLength(row);
		AuxSheet main = sheet.getMainSheet();
		return used == 0 && main != null && main != sheet ? main.getRowDataLength(row) : used;
	}

	/**
	 * Stores the value at row and column of the document's sheet: where the sheet keeps the row
	 * (setDoorsUnit). A sheet that stores its own data drops the rows past its own range (a
	 * spreadsheet's, whose shape texts allocateRange places after the rows it holds): those are
	 * its own cells, as the readers store paragraph rows past the range (setCellObjectForFC)
	 * and getElement reads them.
	 */
	public static void setData(DocumentModel doc, AuxSheet sheet, int row, int col, Object value) {
		if (sheet instanceof AuxDataSheet && ((AuxDataSheet) sheet).dropsRow(row)) {
			sheet.setCellObjectForFC(row, col, value);
		} else {
			sheet.setDoorsUnit(row, col, value);
		}
	}

	public static void setData(DocumentModel doc, long offset, AuxSheet sheet, int row, int col, Object value) {
		setData(doc, sheet, row, col, value);
	}

	/**
	 * Replaces count objects of the row from col on by the given ones: the rest of the row moves
	 * left or right by the difference. Count 0 inserts, an empty array removes.
	 */
	public static void replace(DocumentModel doc, AuxSheet sheet, int row, int col, int count, Object[] values) {
		int n = values == null ? 0 : values.length;
		if (count > n) {
			sheet.deleteSysRangeToLeft(row, col + n, 1, count - n);
		} else if (n > count) {
			sheet.insertSysRangeToRight(row, col + count, 1, n - count);
		}
		for (int i = 0; i < n; i++) {
			setData(doc, sheet, row, col + i, values[i]);
		}
	}

	/**
	 * As replace, for the objects of one compose element (the element owning the row).
	 */
	public static void replace(DocumentModel doc, ComposeElement owner, AuxSheet sheet, int row, int col, int count,
			Object[] values) {
		replace(doc, sheet, row, col, count, values);
	}

	public static void replace(DocumentModel doc, long offset, AuxSheet sheet, int row, int col, int count,
			Object[] values) {
		replace(doc, sheet, row, col, count, values);
	}

	/**
	 * The attribute library of the document (the shared attribute sets that attribute ids index).
	 */
	public static SheetData2 getAttrLib(DocumentModel doc) {
		return doc.getSharedAttrLib();
	}

	/**
	 * Gives the element count new paragraph rows of the sheet, after the rows it holds (as
	 * WPElemIterator.initDocument places a new document's first paragraph), and makes the sheet
	 * its own; the rows are left for the caller to fill. flag (2 at every caller) changes nothing
	 * here.
	 */
	public static void allocateRange(AuxSheet sheet, ComposeElement element, int count, int flag) {
		if (sheet == null || element == null) {
			return;
		}
		int row = Math.max(sheet.getMaxRow(), 0);
		// the rows setData fills: a sheet that hands its rows on (setDoorsUnit) to its main sheet
		// holds none itself, so its new rows come after the main sheet's
		AuxSheet main = sheet.getMainSheet();
		if (main != null && main != sheet) {
			row = Math.max(row, main.getMaxRow());
		}
		element.setSheet(sheet);
		element.setStartParaRow(row);
		element.setEndParaRow(row + Math.max(count, 0));
	}
}
