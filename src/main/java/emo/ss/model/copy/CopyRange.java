package emo.ss.model.copy;

import emo.clipboard.ClipItem;
import emo.sheet.BasicRange;
import emo.sheet.DocumentManager;
import emo.sheet.SheetContext;
import emo.ss.model.Cell;
import emo.ss.model.CommentsUtility;
import emo.ss.model.Sheet;
import emo.ss.model.WorkBook;
import emo.ss.model.format.DCellAttr;

import java.util.ArrayList;
import java.util.Vector;

/**
 * What a copy or cut of cells holds on the clipboard: the book (by name) and sheet it came from,
 * the range (start cell and size), the part of it that holds data (used rows and columns), the
 * merged areas inside it, and, for a copy that must outlive changes of its source, the cells
 * themselves. A copy of several ranges keeps them in bands (getRanges) and flat (multiRange,
 * with a clip item each in multiClip). A copy of shapes only has no range; it keeps where the
 * shapes were anchored (shapeRow, shapeCol).
 */
public class CopyRange {
	/** The last row and column of a sheet. */
	public static final int MAX_ROW = 65535;
	public static final int MAX_COLUMN = 255;

	public String bookName;
	public int sheetID;
	public int row;
	public int column;
	public int rowCount;
	public int columnCount;
	public int usedRowsCount;
	public int usedColumnsCount;
	public int shapeRow;
	public int shapeCol;
	/** The ranges of a copy of several ranges, band by band; null for one range. */
	public BasicRange[] multiRange;
	/** The clip item of each range of multiRange. */
	public ClipItem[] multiClip;

	private WorkBook book;
	private BasicRange[][] ranges;
	private boolean multi;
	private boolean multiSheet;
	private boolean export;
	private boolean allObject;
	private boolean shapeInContainer;
	private boolean chartObject;
	private boolean realSave;
	/** Set by parseToMacro. */
	private boolean macro;
	private int sheetViewID;
	private Cell[][] cellsData;
	private Vector<BasicRange> mergeVector = new Vector<BasicRange>();
	private Object[] commentNodes;
	private SheetContext commentBinder;

	/**
	 * A copy of shapes of the sheet (no cells).
	 */
	public CopyRange(String bookName, int sheetID) {
		this.bookName = bookName;
		this.sheetID = sheetID;
		allObject = true;
	}

	/**
	 * A copy of the cells from (r0, c0) to (r1, c1) of the sheet of the named book; isExport marks
	 * a copy made to leave the program.
	 */
	public CopyRange(String bookName, int sheetID, int r0, int c0, int r1, int c1, boolean isExport) {
		this.bookName = bookName;
		this.sheetID = sheetID;
		this.export = isExport;
		setRange(r0, c0, r1, c1);
	}

	public CopyRange(WorkBook book, Sheet sheet, int r0, int c0, int r1, int c1, boolean isExport) {
		this.book = book;
		this.bookName = book == null ? null : book.getBookName();
		this.sheetID = sheet == null ? -1 : sheet.getID();
		this.export = isExport;
		setRange(r0, c0, r1, c1);
	}

	/**
	 * A copy of several ranges, given band by band (the ranges of a band side by side, the bands
	 * one below the other); the copy spans from the first range's start to the last one's end.
	 */
	public CopyRange(String bookName, int sheetID, BasicRange[][] ranges, boolean isExport) {
		this.bookName = bookName;
		this.sheetID = sheetID;
		this.export = isExport;
		this.ranges = ranges;
		int n = 0;
		for (BasicRange[] band : ranges)
			n += band.length;
		multiRange = new BasicRange[n];
		n = 0;
		for (BasicRange[] band : ranges)
			for (BasicRange r : band)
				multiRange[n++] = r;
		multiClip = new ClipItem[n];
		multi = n > 1;
		BasicRange first = multiRange[0];
		BasicRange last = multiRange[n - 1];
		setRange(first.r0(), first.c0(), Math.max(first.r1(), last.r1()), Math.max(first.c1(), last.c1()));
	}

	private void setRange(int r0, int c0, int r1, int c1) {
		row = r0;
		column = c0;
		rowCount = r1 - r0 + 1;
		columnCount = c1 - c0 + 1;
		computeUsed();
		WorkBook b = getBook();
		multiSheet = b != null && b.getSelectSheets().length > 1;
	}

	/**
	 * The rows and columns of the range up to its last cell that holds something (at least one).
	 */
	private void computeUsed() {
		Sheet sheet = getSheet();
		int lastRow = 0;
		int lastColumn = 0;
		if (sheet != null) {
			int endRow = Math.min(row + rowCount - 1, sheet.getRowCount() - 2);
			int endColumn = column + columnCount - 1;
			for (int r = row; r <= endRow; r++) {
				int end = Math.min(sheet.getRowEnd(r), endColumn + 1);
				for (int c = end - 1; c >= column; c--) {
					if (sheet.getCell(r, c) != null) {
						lastRow = r - row + 1;
						lastColumn = Math.max(lastColumn, c - column + 1);
						break;
					}
				}
			}
		}
		usedRowsCount = Math.max(1, lastRow);
		usedColumnsCount = Math.max(1, lastColumn);
	}

	// where the copy came from

	public String getBookName() {
		return bookName;
	}

	public int getSheetID() {
		return sheetID;
	}

	/**
	 * The book of the copy: the one it was made from, else the open document of that name.
	 */
	public WorkBook getBook() {
		if (book != null)
			return book;
		SheetContext binder = bookName == null ? null : DocumentManager.findBinderByName(bookName);
		return binder == null ? null : binder.getWorkBook();
	}

	public Sheet getSheet() {
		WorkBook b = getBook();
		return b == null ? null : b.getSheet(sheetID);
	}

	public int getSheetViewID() {
		return sheetViewID;
	}

	public void setSheetViewID(int sheetViewID) {
		this.sheetViewID = sheetViewID;
	}

	public boolean isExport() {
		return export;
	}

	// the range

	public int getRow() {
		return row;
	}

	public int getColumn() {
		return column;
	}

	public int getStartRow() {
		return row;
	}

	public int getStartColumn() {
		return column;
	}

	public int getEndRow() {
		return row + rowCount - 1;
	}

	public int getEndColumn() {
		return column + columnCount - 1;
	}

	public int getRowsCount() {
		return rowCount;
	}

	public int getColumnsCount() {
		return columnCount;
	}

	public int getUsedRowsCount() {
		return usedRowsCount;
	}

	public int getUsedColumnsCount() {
		return usedColumnsCount;
	}

	/**
	 * The range as a selection.
	 */
	public BasicRange getSelect() {
		return new BasicRange(row, column, getEndRow(), getEndColumn());
	}

	/**
	 * Whether the copy is of the whole sheet.
	 */
	public boolean isSheet() {
		return !allObject && row == 0 && column == 0 && getEndRow() >= MAX_ROW && getEndColumn() >= MAX_COLUMN;
	}

	/**
	 * Whether the copy was made on several selected (grouped) sheets at once.
	 */
	public boolean isMultiSheet() {
		return multiSheet;
	}

	public boolean isAsOneCell() {
		return !allObject && rowCount == 1 && columnCount == 1;
	}

	/**
	 * Whether the copy is of one cell together with shapes.
	 */
	public boolean isOneCellAndObj() {
		return isAsOneCell() && chartObject;
	}

	/**
	 * Whether the copy is of shapes only.
	 */
	public boolean isAllObject() {
		return allObject;
	}

	/**
	 * Whether the two copies lie on the same sheet and overlap.
	 */
	public boolean isInter(CopyRange other) {
		if (other == null || other.sheetID != sheetID || allObject || other.allObject)
			return false;
		if (bookName == null ? other.bookName != null : !bookName.equals(other.bookName))
			return false;
		return getSelect().intersects(other.getSelect());
	}

	/**
	 * Whether the range is the selected range (with whole, whether the whole rows or columns of
	 * the selection count as the same).
	 */
	public boolean equalsSelect(BasicRange select, boolean whole) {
		if (select == null)
			return false;
		if (select.r0() == row && select.c0() == column && select.r1() == getEndRow() && select.c1() == getEndColumn())
			return true;
		return whole && ((select.r0() == 0 && select.r1() >= MAX_ROW && row == 0 && getEndRow() >= MAX_ROW
				&& select.c0() == column && select.c1() == getEndColumn())
				|| (select.c0() == 0 && select.c1() >= MAX_COLUMN && column == 0 && getEndColumn() >= MAX_COLUMN
						&& select.r0() == row && select.r1() == getEndRow()));
	}

	// several ranges

	public boolean isMulti() {
		return multi;
	}

	public void setMulti(boolean multi) {
		this.multi = multi;
	}

	public BasicRange[] getMultiRange() {
		return multiRange != null ? multiRange : new BasicRange[] {getSelect()};
	}

	/**
	 * The number of ranges of the copy.
	 */
	public int getMutiN() {
		return multiRange == null ? 1 : multiRange.length;
	}

	/**
	 * The ranges band by band (one band of one range for a copy of one range).
	 */
	public BasicRange[][] getRanges() {
		return ranges != null ? ranges : new BasicRange[][] {{getSelect()}};
	}

	// the cells

	/**
	 * The copied cells (used rows by used columns) when the copy keeps them, else null (the cells
	 * are read from the source sheet).
	 */
	public Cell[][] getCellsData() {
		return cellsData;
	}

	public void setCellsData(Cell[][] cellsData) {
		this.cellsData = cellsData;
	}

	/**
	 * Marks the copy as holding its cells for good (the source may change or close).
	 */
	public void setRealSave() {
		realSave = true;
	}

	public boolean isRealSave() {
		return realSave;
	}

	/**
	 * Keeps the cells of the range in the copy, so that it no longer depends on the source.
	 */
	public void saveData(SheetContext context) {
		Sheet sheet = getSheet();
		if (sheet == null || allObject)
			return;
		Cell[][] cells = new Cell[usedRowsCount][usedColumnsCount];
		for (int r = 0; r < usedRowsCount; r++)
			for (int c = 0; c < usedColumnsCount; c++) {
				Cell cell = sheet.getCell(row + r, column + c);
				cells[r][c] = cell == null ? null : (Cell) cell.clone();
			}
		cellsData = cells;
		setRealSave();
	}

	/**
	 * The cell at (r, c) of the copy (counted from its start), or null.
	 */
	public Cell getCell(int r, int c) {
		if (cellsData != null)
			return r >= 0 && r < cellsData.length && c >= 0 && c < cellsData[r].length ? cellsData[r][c] : null;
		Sheet sheet = getSheet();
		return sheet == null ? null : sheet.getCell(row + r, column + c);
	}

	/**
	 * The format index of the cell at (r, c) of the copy as it applies there.
	 */
	public int getCellAttrIndex(int r, int c) {
		Cell cell = getCell(r, c);
		if (cell != null && cell.getAttrIndex() != 0)
			return cell.getAttrIndex();
		Sheet sheet = getSheet();
		return sheet == null ? 0 : sheet.getEntireAttrIndex(row + r, column + c);
	}

	public DCellAttr getCellAttr(int r, int c) {
		WorkBook b = getBook();
		return b == null ? null : b.getLibSet().getDCellAttr(getCellAttrIndex(r, c));
	}

	/**
	 * The format of the source sheet as a whole.
	 */
	public int getSheetAttrIndex() {
		Sheet sheet = getSheet();
		return sheet == null ? 0 : sheet.sheetAttrIndex;
	}

	/**
	 * The height of row i of the copy on the source sheet.
	 */
	public int getRowHight(int i) {
		Sheet sheet = getSheet();
		return sheet == null ? Sheet.DEFAULT_ROW_HEIGHT : sheet.getRowHeight(row + i, false);
	}

	/**
	 * Whether row i of the copy is hidden on the source sheet.
	 */
	public boolean isRowHide(int i) {
		Sheet sheet = getSheet();
		return sheet != null && sheet.isRowHide(row + i);
	}

	/**
	 * The width of column i of the copy on the source sheet.
	 */
	public int getColWidth(int i) {
		Sheet sheet = getSheet();
		return sheet == null ? Sheet.DEFAULT_COLUMN_WIDTH : sheet.getColumnWidth(column + i, false);
	}

	/**
	 * Whether the copy comes from a form sheet.
	 */
	public boolean isFormCopy() {
		Sheet sheet = getSheet();
		return sheet != null && sheet.isFormSheet();
	}

	// merged areas inside the copy

	public Vector<BasicRange> getMergeVector() {
		return mergeVector;
	}

	public Vector<BasicRange> getMerge() {
		return mergeVector;
	}

	/**
	 * The cells of the copy by row, as a text table takes them when the copy is pasted into a
	 * document: for each row (counted from the copy's start) the columns where its cells start. A
	 * merged area is one cell, listed under its first column in each of its rows (as
	 * TableCellUtils.getSelectedColumnGroups lists a free table).
	 */
	public ArrayList<ArrayList> getClipStruct(ClipItem item) {
		ArrayList<ArrayList> rows = new ArrayList<ArrayList>();
		for (int r = 0; r < rowCount; r++) {
			ArrayList<Integer> cols = new ArrayList<Integer>();
			rows.add(cols);
			for (int c = 0; c < columnCount; c++) {
				cols.add(Integer.valueOf(c));
				for (int i = 0; i < mergeVector.size(); i++) {
					BasicRange range = mergeVector.get(i);
					if (range.contains(r, c)) {
						c = range.getEndColumn();
						break;
					}
				}
			}
		}
		return rows;
	}

	public void setMergeVector(Vector<BasicRange> mergeVector) {
		this.mergeVector = mergeVector == null ? new Vector<BasicRange>() : mergeVector;
	}

	// comments and shapes

	/**
	 * The texts of the comments of the copied cells (kept as clip item infos of the comment
	 * documents).
	 */
	public Object[] getCommentNodes() {
		return commentNodes;
	}

	public void setCommentNodes(Object[] commentNodes) {
		this.commentNodes = commentNodes;
	}

	/**
	 * Whether the copy may hold comments: its sheet has some (CommentsUtility.hasCommentInSheet).
	 * The copy then looks for the comments of its cells one by one (EIODataTransfer.dealComment).
	 */
	public boolean hasComment() {
		return CommentsUtility.hasCommentInSheet(getSheet());
	}

	/**
	 * The document the text of the copy's comments is copied into: a clip document of the copy's
	 * own (DocumentManager.newClipBinder, as the clipboard's items are kept), made on first use, so
	 * that the copied texts outlive changes of the source.
	 */
	public SheetContext getCommentBinder() {
		if (commentBinder == null)
			commentBinder = DocumentManager.newClipBinder();
		return commentBinder;
	}

	public boolean isShapeInContainer() {
		return shapeInContainer;
	}

	public void setShapeInContainer(boolean shapeInContainer) {
		this.shapeInContainer = shapeInContainer;
	}

	public void setShapeRow(int shapeRow) {
		this.shapeRow = shapeRow;
	}

	public void setShapeCol(int shapeCol) {
		this.shapeCol = shapeCol;
	}

	/**
	 * Whether the copied shapes include a chart.
	 */
	public boolean hasChartObject() {
		return chartObject;
	}

	public boolean hasChart() {
		return chartObject;
	}

	public void setChartObject(boolean chartObject) {
		this.chartObject = chartObject;
	}

	// the checks before a paste or a move (EIODataTransfer)

	/** What the checks give when the range passes them (the callers compare with this literal). */
	public static final String CORRECT = "CORRECT";

	/*
	 * A refused check gives its own code: the bit of the check in the callers' mask (-1 all, -2 =
	 * all but bit 0 for a merged destination, -17 = all but bit 4 for a move inside one book). The
	 * callers show it through their message path (ErrorDialog.showMessage); the message keys per
	 * check are given nowhere, so the codes are keys of this class's own.
	 */
	/** Bit 0: a merged area lies partly inside the range (the paste or move would split it). */
	public static final String CHECK_MERGE = "1";
	/** Bit 1: an array formula or data table lies partly inside the range. */
	public static final String CHECK_ARRAY = "2";
	/** Bit 2: the range meets a pivot table. */
	public static final String CHECK_PIVOT = "4";
	/** Bit 3: the range runs past the sheet's last row or column. */
	public static final String CHECK_SIZE = "8";
	/** Bit 4: the moved cells hold a pivot table (its cache stays with its book). */
	public static final String CHECK_BOOK = "16";
	/** The source of a move is no longer open (its book was closed or its sheet removed). */
	public static final String CHECK_SOURCE = "32";

	/** The checks of bits 0..3 on this range (mask: the checks to make). */
	private String checkArea(byte mask) {
		Sheet sheet = getSheet();
		if (sheet == null || allObject)
			return CORRECT;
		int r0 = row, c0 = column, r1 = getEndRow(), c1 = getEndColumn();
		if ((mask & 8) != 0 && (r1 > MAX_ROW || c1 > MAX_COLUMN))
			return CHECK_SIZE;
		if ((mask & 1) != 0 && ClipboardKit.willSplitMerge1(sheet, r0, c0, r1 - r0 + 1, c1 - c0 + 1))
			return CHECK_MERGE;
		if ((mask & 2) != 0 && !emo.ss.model.MultiCalculationSupport.clearable(sheet.getBook().getBookName(),
				sheet.getID(), r0, c0, r1, c1))
			return CHECK_ARRAY;
		if ((mask & 4) != 0 && emo.ss.model.pivot.model.PivotSupport.inPivotArea(sheet, r0, c0, r1, c1))
			return CHECK_PIVOT;
		return CORRECT;
	}

	/**
	 * Whether this range (the destination) can take a paste: CORRECT, or the code of the first
	 * check refused (mask: the checks to make; -2 leaves out the merged-area check when the
	 * destination is one merged area).
	 */
	public String pastable(byte mask) {
		return checkArea(mask);
	}

	/**
	 * Whether this range (the source of a cut) can be moved: CORRECT, or the code of the first check
	 * refused. mask as for pastable (-17: a move inside the book, where bit 4 is not checked);
	 * atPaste: the check is made when the cut is pasted, when the source must still be open.
	 */
	public String moveable(byte mask, boolean atPaste) {
		Sheet sheet = getSheet();
		if (sheet == null)
			return atPaste && !allObject ? CHECK_SOURCE : CORRECT;
		String result = checkArea(mask);
		if (result != CORRECT)
			return result;
		if ((mask & 16) != 0 && !allObject
				&& emo.ss.model.pivot.model.PivotSupport.inPivotArea(sheet, row, column, getEndRow(), getEndColumn()))
			return CHECK_BOOK;
		return CORRECT;
	}

	/**
	 * Whether this range (the destination) can take the cut cells of source: the destination checks
	 * of pastable, then (bit 4, moves into another book) the cut cells must hold no pivot table.
	 */
	public String cutpastable(CopyRange source, byte mask) {
		String result = checkArea(mask);
		if (result != CORRECT || source == null)
			return result;
		return source.moveable((byte) (mask & 16), true);
	}

	/**
	 * Marks the copy as pasted as a macro (the paste's flag 0x20, EIODataTransfer.pasteSSRange).
	 */
	public void parseToMacro() {
		macro = true;
	}
}
