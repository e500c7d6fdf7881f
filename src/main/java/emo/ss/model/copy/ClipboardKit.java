package emo.ss.model.copy;

import emo.clipboard.ClipItem;
import emo.clipboard.ClipboardManager2;
import emo.clipboard2.ClipData2;
import emo.sheet.AuxSheet;
import emo.sheet.BasicRange;
import emo.sheet.DocumentManager;
import emo.sheet.SheetContext;
import emo.sheet.undo.UndoableEdit;
import emo.sheet.undo.CompoundEdit;
import emo.draw.shape.ShapeObject;
import emo.ss.view.SheetView;
import emo.ss.g.sheetview.SheetCommentMediator;
import emo.wp.action.ShapeTextObject;
import emo.wp.model.ComposeElement;
import emo.wp.model.ParagraphElement;
import emo.text.style2.AttrStyleHelper;
import emo.table.layout.SheetTable;
import emo.wp.border.TextStyle2;
import emo.url.HyperLink;
import emo.sheet.SheetData2;
import com.android.java.awt.Color;
import emo.wp.model.Text;
import emo.wp.model.WPClipItemInfo;
import emo.wp.model.WPDocument;
import emo.ss.model.ArrayFormula;
import emo.ss.model.MultiCalculationSupport;
import emo.ss.model.Sheet;
import emo.ss.model.WorkBook;
import emo.ss.model.Cell;
import emo.ss.model.format.DCellAttr;
import emo.ss.model.format.ENumberFormat;
import emo.ss.layout.CellLayout;
import emo.wp.model.AttrStyleManager;

import com.android.java.awt.Point;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Vector;

/**
 * Helpers of copy, cut and paste of cells: which selections can be copied together and how they
 * form a grid, how often a copy fits the area it is pasted into, merged areas met on the way,
 * and the state the clipboard keeps for the spreadsheet (the format brush's item, a copy made on
 * an OLE sheet).
 */
public final class ClipboardKit {
	/** Rows and columns of a sheet. */
	private static final int ROWS = 65536;
	private static final int COLUMNS = 256;

	/** The item the format brush took (it does not go to the shared clipboard). */
	public static ClipItem SSBrushItem;

	/**
	 * The record type a sheet keeps cell fonts under, which pasted document runs are copied with
	 * (Text.cloneForSS): the paste makes a run's 268435470 record the cell's font
	 * (LibSet.setFontIndex), the runs' own type Text.ATTR_TYPE.
	 */
	public static final int SS_FONT_ATTR_INDEX = Text.ATTR_TYPE;

	private static boolean oleSheetCopy;

	private static boolean htmlPaste;

	private ClipboardKit() {
	}

	/**
	 * Records whether the last copy was made on an OLE sheet (an embedded table).
	 */
	public static void setOleSheetCopy(boolean ole) {
		oleSheetCopy = ole;
	}

	public static boolean isOleSheetCopy() {
		return oleSheetCopy;
	}

	/**
	 * Switched on while a paste takes its item from the clipboard, so that the item may be read
	 * with its HTML form, and off again afterwards (the sheet and slide pastes do both).
	 */
	public static void pasteWithHtml(boolean html) {
		htmlPaste = html;
	}

	public static boolean isPasteWithHtml() {
		return htmlPaste;
	}

	/**
	 * Marks what a copy holds. A ClipItem keeps it as its index, which the slide paste reads back
	 * as the data type (2 pages, 3 pictures, 4 shapes, 8 sections; the sheet's own copies use 0).
	 * The shapes travel on the item's grid; nothing in the code reads them from here.
	 */
	public static void setCopyObjectType(ClipItem item, ShapeObject[] shapes, int type) {
		if (item != null)
			item.setIndex(type);
	}

	/**
	 * Marks a copy of shapes (type 4), as the sheet and the text document copy their selected
	 * shapes.
	 */
	public static void setCopyObjectType(ClipItem item, ShapeObject[] shapes) {
		setCopyObjectType(item, shapes, 4);
	}

	/** Whether the item is a copy of shapes (type 4). */
	public static boolean isCopyAutoShape(ClipItem item) {
		return item != null && item.getIndex() == 4;
	}

	/** Whether the clipboard's item is a copy of shapes. */
	public static boolean isCopyAutoShape() {
		return isCopyAutoShape(ClipboardManager2.current());
	}

	/**
	 * Whether the clipboard holds an item.
	 */
	public static boolean hasClipItem() {
		return ClipboardManager2.current() != null;
	}

	/**
	 * Whether the selection is one range of whole rows or whole columns (its copy is inserted as
	 * rows or columns).
	 */
	public static boolean isRCS(Vector<BasicRange> ranges) {
		if (ranges == null || ranges.size() != 1)
			return false;
		BasicRange r = ranges.get(0);
		return (r.c0() == 0 && r.c1() >= COLUMNS - 1) || (r.r0() == 0 && r.r1() >= ROWS - 1);
	}

	/**
	 * The selected ranges clipped to the sheet and each grown to the merged areas it cuts into;
	 * empty ranges are dropped.
	 */
	public static Vector<BasicRange> checkSelectVector(Sheet sheet, Vector<BasicRange> ranges) {
		Vector<BasicRange> out = new Vector<BasicRange>();
		if (ranges == null)
			return out;
		for (BasicRange r : ranges) {
			if (r == null)
				continue;
			int r0 = Math.max(0, r.r0()), c0 = Math.max(0, r.c0());
			int r1 = Math.min(ROWS - 1, r.r1()), c1 = Math.min(COLUMNS - 1, r.c1());
			if (r0 > r1 || c0 > c1)
				continue;
			out.add(sheet == null ? new BasicRange(r0, c0, r1, c1) : enlarge(sheet, r0, c0, r1, c1));
		}
		return out;
	}

	/**
	 * Whether several selected ranges can be copied together: they all cover the same rows (side
	 * by side) or the same columns (one below the other), without overlapping.
	 */
	public static boolean canMergeSelectRangeVector(Vector<BasicRange> ranges) {
		if (ranges == null || ranges.isEmpty())
			return false;
		if (ranges.size() == 1)
			return true;
		return sameRows(ranges) || sameColumns(ranges);
	}

	private static boolean sameRows(List<BasicRange> ranges) {
		BasicRange f = ranges.get(0);
		for (BasicRange r : ranges)
			if (r.r0() != f.r0() || r.r1() != f.r1())
				return false;
		return !overlaps(ranges);
	}

	private static boolean sameColumns(List<BasicRange> ranges) {
		BasicRange f = ranges.get(0);
		for (BasicRange r : ranges)
			if (r.c0() != f.c0() || r.c1() != f.c1())
				return false;
		return !overlaps(ranges);
	}

	private static boolean overlaps(List<BasicRange> ranges) {
		for (int i = 0; i < ranges.size(); i++)
			for (int j = i + 1; j < ranges.size(); j++)
				if (ranges.get(i).intersects(ranges.get(j)))
					return true;
		return false;
	}

	/**
	 * The ranges as a grid, band by band: ranges covering the same rows form one band, ordered by
	 * column; ranges covering the same columns form one band each, ordered by row.
	 */
	public static BasicRange[][] getMultiRange(Vector<BasicRange> ranges) {
		List<BasicRange> list = new ArrayList<BasicRange>(ranges);
		if (sameRows(list)) {
			Collections.sort(list, new Comparator<BasicRange>() {
				public int compare(BasicRange a, BasicRange b) {
					return a.c0() - b.c0();
				}
			});
			return new BasicRange[][] {list.toArray(new BasicRange[list.size()])};
		}
		Collections.sort(list, new Comparator<BasicRange>() {
			public int compare(BasicRange a, BasicRange b) {
				return a.r0() - b.r0();
			}
		});
		BasicRange[][] bands = new BasicRange[list.size()][];
		for (int i = 0; i < bands.length; i++)
			bands[i] = new BasicRange[] {list.get(i)};
		return bands;
	}

	/**
	 * Whether the area of rows x columns at (row, column) overlaps one of the ranges.
	 */
	public static boolean interSec(int row, int column, int rows, int columns, BasicRange[] ranges) {
		if (ranges == null)
			return false;
		BasicRange area = new BasicRange(row, column, row + rows - 1, column + columns - 1);
		for (BasicRange r : ranges)
			if (r != null && r.intersects(area))
				return true;
		return false;
	}

	/**
	 * How often a copy of rows x columns is pasted into the target, {down, across}: as often as
	 * it fits when the target is a multiple of it, else once (always once with single). 0 when it
	 * does not fit into the sheet from the target's start (whole rows or columns must be pasted at
	 * the first row or column).
	 */
	public static int[] getSizeForCopyPaste(int rows, int columns, BasicRange target, boolean single) {
		int tr = target.getRowCount();
		int tc = target.getColumnCount();
		int down = !single && rows > 0 && tr > rows && tr % rows == 0 ? tr / rows : 1;
		int across = !single && columns > 0 && tc > columns && tc % columns == 0 ? tc / columns : 1;
		if (target.r0() + (long) rows * down > ROWS)
			down = 0;
		if (target.c0() + (long) columns * across > COLUMNS)
			across = 0;
		return new int[] {down, across};
	}

	/**
	 * Whether a cut block of rows x columns cannot go to the target (rows0 x columns0 at row0,
	 * column0): the target is neither one cell nor of the block's size, or the block would pass
	 * the end of the sheet.
	 */
	public static boolean cannotCutPaste(int rows, int columns, int rows0, int columns0, int row0, int column0) {
		boolean oneCell = rows0 == 1 && columns0 == 1;
		return (!oneCell && (rows0 != rows || columns0 != columns)) || row0 + rows > ROWS || column0 + columns > COLUMNS;
	}

	// merged areas

	private static Sheet sheetOf(String bookName, int sheetID) {
		SheetContext binder = bookName == null ? null : DocumentManager.findBinderByName(bookName);
		WorkBook book = binder == null ? null : binder.getWorkBook();
		return book == null ? null : book.getSheet(sheetID);
	}

	private static BasicRange enlarge(Sheet sheet, int r0, int c0, int r1, int c1) {
		Vector<BasicRange> merges = sheet.getMergeVector();
		boolean grown = true;
		while (grown) {
			grown = false;
			BasicRange area = new BasicRange(r0, c0, r1, c1);
			for (BasicRange m : merges) {
				if (m.intersects(area) && !area.contains(m)) {
					r0 = Math.min(r0, m.r0());
					c0 = Math.min(c0, m.c0());
					r1 = Math.max(r1, m.r1());
					c1 = Math.max(c1, m.c1());
					grown = true;
				}
			}
		}
		return new BasicRange(r0, c0, r1, c1);
	}

	/**
	 * The area grown until no merged area of the sheet lies partly inside it.
	 */
	public static BasicRange enlargeMergeArea(String bookName, int sheetID, int r0, int c0, int r1, int c1) {
		Sheet sheet = sheetOf(bookName, sheetID);
		return sheet == null ? new BasicRange(r0, c0, r1, c1) : enlarge(sheet, r0, c0, r1, c1);
	}

	/**
	 * Whether the range is exactly one merged area of the sheet.
	 */
	public static boolean isAMergeArea(String bookName, int sheetID, BasicRange range) {
		Sheet sheet = sheetOf(bookName, sheetID);
		if (sheet == null || range == null)
			return false;
		BasicRange m = sheet.getMergeCell(range.r0(), range.c0());
		return m != null && m.r0() == range.r0() && m.c0() == range.c0() && m.r1() == range.r1() && m.c1() == range.c1();
	}

	public static boolean isAMergeArea(String bookName, int sheetID, int row, int column, int rows, int columns) {
		return isAMergeArea(bookName, sheetID, new BasicRange(row, column, row + rows - 1, column + columns - 1));
	}

	/**
	 * The size {rows, columns} of the merged area that starts at the cell, {1, 1} for none.
	 */
	/**
	 * Gives a pasted or moved text box its text: the copied text (info) goes into the root
	 * element of the box's editor, as a slide paste inserts it. The box is new, so its text
	 * leaves with it when the paste is undone and no edit of its own is returned. The flag is
	 * false at every call; nothing in the code says what true would change.
	 */
	public static UndoableEdit configTextBox(ShapeTextObject editor, WPClipItemInfo info, ShapeObject shape,
			boolean flag, SheetView view) {
		if (editor == null || info == null || editor.getEditorView() == null)
			return null;
		ComposeElement root = editor.getOrCreateElement();
		((WPDocument) editor.getEditorView().getDocument()).paste(info, root);
		return null;
	}

	/** The text of a copied cell value in its format, as the cell shows it. */
	public static String transSSCellToString(Object value, DCellAttr attr) {
		return ENumberFormat.getCellDisplay(null, value, attr);
	}

	/**
	 * The tip text of a sheet copy (the clipboard list shows it): the copied cells' shown text, at
	 * most 60 characters, as the word processor's copy gives its item (WPClipItemInfo.toString1(clip,
	 * 60)); "" for another kind of copy.
	 */
	public static String getTipString(ClipItem item) {
		String text = getTextForSystem(item);
		if (text == null) {
			return "";
		}
		return text.length() > 60 ? text.substring(0, 60) : text;
	}

	/**
	 * A sheet copy as plain text for the system clipboard: the shown text of the copied cells, the
	 * cells of a row separated by tabs and the rows by line ends; null for another kind of copy.
	 */
	public static String getTextForSystem(ClipItem item) {
		Object data = item == null ? null : item.getData();
		if (!(data instanceof CopyRange))
			return null;
		CopyRange range = (CopyRange) data;
		Sheet sheet = range.getSheet();
		Cell[][] cells = range.getCellsData();
		WorkBook book = sheet == null ? null : sheet.getBook();
		StringBuilder sb = new StringBuilder();
		for (int r = 0; r < range.rowCount; r++) {
			if (r > 0)
				sb.append('\n');
			for (int c = 0; c < range.columnCount; c++) {
				if (c > 0)
					sb.append('\t');
				Object value;
				if (cells != null)
					value = r < cells.length && cells[r] != null && c < cells[r].length ? cells[r][c] : null;
				else
					value = sheet == null ? null : sheet.getCellValue(range.row + r, range.column + c);
				DCellAttr attr = sheet == null ? null : sheet.getViewAttribute(range.row + r, range.column + c);
				sb.append(ENumberFormat.getCellDisplay(book, value, attr));
			}
		}
		return sb.toString();
	}

	/**
	 * The first text leaf of the element's paragraphs (the rows of its sheet, leaves from column 1,
	 * as ComposeElement.getText walks them), null when it holds none.
	 */
	public static Text getFirstText(ComposeElement element) {
		AuxSheet sheet = element == null ? null : element.getSheet();
		if (sheet == null)
			return null;
		int end = element.getEndRow();
		for (int row = element.getStartRow(); row <= end && row >= 0; row++) {
			int cols = sheet.getColumnCount(row);
			for (int col = 1; col < cols; col++) {
				Object leaf = sheet.getElement(row, col);
				if (leaf instanceof Text)
					return (Text) leaf;
			}
		}
		return null;
	}

	public static int[] getMergeRowCol(Vector<BasicRange> merges, int row, int column) {
		if (merges != null)
			for (BasicRange m : merges)
				if (m.r0() == row && m.c0() == column)
					return new int[] {m.getRowCount(), m.getColumnCount()};
		return new int[] {1, 1};
	}

	/**
	 * Whether a merged area of the sheet lies partly inside the area of rows x columns at (row,
	 * column) (an operation on the area would split it).
	 */
	public static boolean willSplitMerge1(Sheet sheet, int row, int column, int rows, int columns) {
		BasicRange area = new BasicRange(row, column, row + rows - 1, column + columns - 1);
		for (BasicRange m : sheet.getMergeVector())
			if (m.intersects(area) && !area.contains(m))
				return true;
		return false;
	}

	/**
	 * Fits the heights of the rows of the copied or pasted range to their new contents.
	 */
	public static UndoableEdit configHeightWidth(Sheet sheet, CopyRange range) {
		return sheet.configRowHeight(range.row, range.row + range.rowCount - 1, false, 4);
	}

	/**
	 * Whether the copied text run is (part of) a field: its attributes carry the field flag, as
	 * MUtilities.isField reads a leaf's. A text paste into cells leaves such runs out.
	 */
	public static boolean isFieldText(Text text) {
		return text != null && AttrStyleManager.isField(text.getAttributes());
	}

	/**
	 * How far the top-left corner of cell (toRow, toColumn) of the target sheet lies from that of
	 * cell (fromRow, fromColumn) of the source sheet, by the widths and heights of the columns and
	 * rows before them (hidden ones count nothing). The shapes of a sheet lie in its unzoomed
	 * coordinates (ObjectManager places them by the same sums), so the view's zoom is not applied.
	 */
	public static Point getDelta(SheetView view, Sheet from, Sheet to, int fromRow, int fromColumn,
			int toRow, int toColumn) {
		int dx = CellLayout.getColumnsWidthScaled(to, 0, toColumn - 1, 1)
				- CellLayout.getColumnsWidthScaled(from, 0, fromColumn - 1, 1);
		int dy = CellLayout.getRowsHeightScaled(to, 0, toRow - 1, 1)
				- CellLayout.getRowsHeightScaled(from, 0, fromRow - 1, 1);
		return new Point(dx, dy);
	}

	// the array formulas of a copy

	/** The doors-sheet row of a sheet that holds its array formula ranges (see ArrayFormula). */
	private static final int ARRAY_ROW = 213;

	/** The length of one record of a copy's table text. */
	private static final int TABLE_RECORD = 5;

	/**
	 * The array formulas that lie wholly inside the copied range, as the text the paste carries
	 * along with the cells (reviewCopyRange / reviewCutRange keep one per copied block): a record
	 * of 5 characters per array, its kind (MultiCalculationSupport.ARRAY_TYPE) and then its first
	 * row, first column, last row and last column on the source sheet. null when there is none.
	 * The cells of an array are copied as the other cells are; the record makes them one array
	 * again where they are pasted (copyTable, cutTable). Data tables are not carried: their rows
	 * of the doors sheet are not copied.
	 */
	public static String getCopyTableInfo(String bookName, int sheetID, int row, int column, int rowCount,
			int columnCount) {
		SheetContext binder = bookName == null ? null : DocumentManager.findBinderByName(bookName);
		WorkBook book = binder == null ? null : binder.getWorkBook();
		Object[] arrays = book == null ? null : book.getDoorsRowObject(sheetID, ARRAY_ROW);
		if (arrays == null || rowCount <= 0 || columnCount <= 0)
			return null;
		BasicRange range = new BasicRange(row, column, row + rowCount - 1, column + columnCount - 1);
		StringBuilder sb = new StringBuilder();
		for (Object o : arrays) {
			if (o instanceof BasicRange && range.contains((BasicRange) o)) {
				BasicRange a = (BasicRange) o;
				sb.append((char) MultiCalculationSupport.ARRAY_TYPE).append((char) a.getStartRow())
						.append((char) a.getStartColumn()).append((char) a.getEndRow()).append((char) a.getEndColumn());
			}
		}
		return sb.length() == 0 ? null : sb.toString();
	}

	/** The array ranges of a table text, moved by the offsets. */
	private static Vector<BasicRange> tableArrays(String table, int rowOffset, int columnOffset) {
		Vector<BasicRange> ranges = new Vector<BasicRange>();
		for (int k = 0; table != null && (k + 1) * TABLE_RECORD <= table.length(); k++) {
			int p = k * TABLE_RECORD;
			if (table.charAt(p) != MultiCalculationSupport.ARRAY_TYPE)
				continue;
			ranges.add(new BasicRange(table.charAt(p + 1) + rowOffset, table.charAt(p + 2) + columnOffset,
					table.charAt(p + 3) + rowOffset, table.charAt(p + 4) + columnOffset));
		}
		return ranges;
	}

	/** Registers the array on the sheet unless it has that very range already. */
	private static void addArray(WorkBook book, String bookName, int sheetID, BasicRange a) {
		if (a.getStartRow() < 0 || a.getStartColumn() < 0 || a.getEndRow() > CopyRange.MAX_ROW
				|| a.getEndColumn() > CopyRange.MAX_COLUMN)
			return;
		Object[] arrays = book.getDoorsRowObject(sheetID, ARRAY_ROW);
		if (arrays != null)
			for (Object o : arrays)
				if (o instanceof BasicRange && ((BasicRange) o).equals(a))
					return;
		ArrayFormula.addKey(bookName, sheetID, a.getStartRow(), a.getStartColumn(), a.getEndRow(), a.getEndColumn());
	}

	/**
	 * Makes the pasted cells arrays again: each array of the copy's table text is registered on
	 * the target sheet, moved by the offset of the paste, once for every time the copied block
	 * (sourceRows x sourceColumns) fits into the target (targetRows x targetColumns), as the cells
	 * are repeated. The paste keeps the book's array lists beforehand
	 * (MultiCalculationSupport.deleteKeyListEdit), whose undo takes these back, so no edit of its
	 * own is returned. The last flag is false at the only call; what true selects is not in the
	 * code.
	 */
	public static UndoableEdit copyTable(int rowOffset, int columnOffset, int targetRows, int targetColumns,
			int sourceRows, int sourceColumns, String table, String bookName, Sheet sheet, boolean flag) {
		WorkBook book = sheet == null ? null : sheet.getBook();
		if (book == null || table == null || sourceRows <= 0 || sourceColumns <= 0)
			return null;
		int rowTimes = Math.max(1, targetRows / sourceRows);
		int columnTimes = Math.max(1, targetColumns / sourceColumns);
		for (int i = 0; i < rowTimes; i++)
			for (int j = 0; j < columnTimes; j++)
				for (BasicRange a : tableArrays(table, rowOffset + i * sourceRows, columnOffset + j * sourceColumns))
					addArray(book, bookName, sheet.getID(), a);
		return null;
	}

	/**
	 * Moves the arrays of a cut's table text with their cells: they leave the source sheet and
	 * are registered on the target sheet, moved by the offset. As with copyTable, the paste's
	 * deleteKeyListEdit undoes it, and no edit of its own is returned.
	 */
	public static UndoableEdit cutTable(String sourceBook, int sourceSheetID, int rowOffset, int columnOffset,
			String table, String targetBook, int targetSheetID) {
		SheetContext source = sourceBook == null ? null : DocumentManager.findBinderByName(sourceBook);
		WorkBook srcBook = source == null ? null : source.getWorkBook();
		SheetContext target = targetBook == null ? null : DocumentManager.findBinderByName(targetBook);
		WorkBook dstBook = target == null ? null : target.getWorkBook();
		if (srcBook == null || dstBook == null || table == null)
			return null;
		Vector<BasicRange> moved = tableArrays(table, 0, 0);
		Object[] arrays = srcBook.getDoorsRowObject(sourceSheetID, ARRAY_ROW);
		if (arrays != null) {
			Vector<Object> kept = new Vector<Object>();
			for (Object o : arrays)
				if (o != null && !(o instanceof BasicRange && moved.contains(o)))
					kept.add(o);
			if (kept.size() != arrays.length)
				srcBook.setDoorsRowArray(sourceSheetID, ARRAY_ROW, kept.toArray());
		}
		for (BasicRange a : tableArrays(table, rowOffset, columnOffset))
			addArray(dstBook, targetBook, targetSheetID, a);
		return null;
	}

	/**
	 * The selection after a paste made of the pasted blocks: blocks held by another one are
	 * dropped, and two blocks that lie side by side over the same rows, or one above the other
	 * over the same columns, become one, until no two can be joined (a block copied into a larger
	 * area is pasted piece by piece and is selected as the whole area).
	 */
	public static Vector<BasicRange> enlargeSelect(Vector<BasicRange> select) {
		Vector<BasicRange> result = new Vector<BasicRange>();
		if (select == null)
			return result;
		for (BasicRange r : select)
			if (r != null)
				result.add(new BasicRange(r));
		boolean joined = true;
		while (joined) {
			joined = false;
			for (int i = 0; i < result.size() && !joined; i++) {
				for (int j = 0; j < result.size() && !joined; j++) {
					if (i == j)
						continue;
					BasicRange a = result.get(i), b = result.get(j);
					BasicRange union = null;
					if (a.contains(b))
						union = a;
					else if (a.r0() == b.r0() && a.r1() == b.r1() && a.c1() + 1 == b.c0())
						union = new BasicRange(a.r0(), a.c0(), a.r1(), b.c1());
					else if (a.c0() == b.c0() && a.c1() == b.c1() && a.r1() + 1 == b.r0())
						union = new BasicRange(a.r0(), a.c0(), b.r1(), a.c1());
					if (union != null) {
						result.set(i, union);
						result.remove(j);
						joined = true;
					}
				}
			}
		}
		return result;
	}

	/**
	 * The top-left corner {x, y} of the shapes of a text copy: the smallest left and top of the
	 * bounds (with their outlines, as ObjectManager.keepObjectInView places a shape by them) of
	 * the shape nodes of the item's grid (kind 0x1b0000: the cell objects dealWP and the sheet's
	 * shape paste copy as shapes). A paste moves the shapes so that this corner comes to the
	 * active cell. {0, 0} without shapes.
	 */
	public static float[] getWPSolidMin(ClipItem clip) {
		float[] min = { Float.MAX_VALUE, Float.MAX_VALUE };
		int[][][] grid = clip == null ? null : clip.getGrid();
		for (int p = 0; grid != null && p < grid.length; p++) {
			addSolidMin(clip, grid[p], min);
		}
		return min[0] == Float.MAX_VALUE ? new float[] { 0, 0 } : min;
	}

	/**
	 * The same corner for a copy of table cells (an FT copy: ClipData2 items): the shape nodes
	 * are the autoshape roots of its cells' clip infos (the shapes processFTAutoshape pastes).
	 * {0, 0} without shapes.
	 */
	public static float[] getFTSolidMin(ClipItem clip) {
		float[] min = { Float.MAX_VALUE, Float.MAX_VALUE };
		Object data = clip == null ? null : clip.getData();
		WPClipItemInfo[][] items = data instanceof ClipData2 ? ((ClipData2) data).getItems() : null;
		for (int i = 0; items != null && i < items.length; i++) {
			for (int j = 0; items[i] != null && j < items[i].length; j++) {
				if (items[i][j] != null) {
					addSolidMin(clip, items[i][j].getAutoshapeRoots(), min);
				}
			}
		}
		return min[0] == Float.MAX_VALUE ? new float[] { 0, 0 } : min;
	}

	/** Lowers min {x, y} to the bounds of the shape nodes among nodes. */
	private static void addSolidMin(ClipItem clip, int[][] nodes, float[] min) {
		for (int i = 0; nodes != null && i < nodes.length; i++) {
			int[] node = nodes[i];
			if (node == null || node.length < 5 || node[1] != 0x1b0000 || node[3] == 65)
				continue;
			AuxSheet source = clip.getBinder() == null ? null : clip.getBinder().getSheet(node[2]);
			Object o = source == null ? null : source.getCellObject(node[3], node[4]);
			if (!(o instanceof ShapeObject))
				continue;
			unnamed.Bounds b = ((ShapeObject) o).getBoundsAt(3);
			if (b == null)
				continue;
			min[0] = Math.min(min[0], (float) b.getX());
			min[1] = Math.min(min[1], (float) b.getY());
		}
	}

	/**
	 * Rows and columns a grid of pasted table cells fills: up to its last filled unit, widened by
	 * the merges the units start ({rows, columns}; {0, 0} for an empty grid). Units left null (the
	 * grid may be sized larger than the copied cells) fill nothing.
	 */
	public static int[] getFTRowColLength(FTPasteUnit[][] units) {
		int rows = 0;
		int columns = 0;
		for (int r = 0; units != null && r < units.length; r++) {
			for (int c = 0; units[r] != null && c < units[r].length; c++) {
				FTPasteUnit unit = units[r][c];
				if (unit != null) {
					rows = Math.max(rows, r + Math.max(1, unit.getMergeRowCount()));
					columns = Math.max(columns, c + Math.max(1, unit.getMergeColCount()));
				}
			}
		}
		return new int[] { rows, columns };
	}

	/**
	 * Writes a grid of pasted table cells at (row, column): each unit's cell attribute (entered in
	 * the book's attribute library) and value, then the merges the units start, whose edits go to
	 * edit (the callers record the cells' content before, so undo of the values and attributes is
	 * theirs). Returns the row and column just past the filled area, {row + rows, column + columns}
	 * of getFTRowColLength.
	 */
	public static int[] fillFTCell(Sheet sheet, int row, int column, FTPasteUnit[][] units, CompoundEdit edit) {
		int[] size = getFTRowColLength(units);
		for (int r = 0; r < size[0] && r < units.length; r++) {
			for (int c = 0; units[r] != null && c < units[r].length; c++) {
				FTPasteUnit unit = units[r][c];
				if (unit == null) {
					continue;
				}
				DCellAttr attr = unit.getCellAttr();
				if (attr != null) {
					sheet.setAttrIndex(row + r, column + c, sheet.getBook().getLibSet().getDCAttrIndex(attr), 0);
				}
				if (unit.getValue() != null) {
					sheet.setCellValue(row + r, column + c, unit.getValue(), 0);
				}
			}
		}
		for (int r = 0; r < size[0] && r < units.length; r++) {
			for (int c = 0; units[r] != null && c < units[r].length; c++) {
				FTPasteUnit unit = units[r][c];
				if (unit != null && (unit.getMergeRowCount() > 1 || unit.getMergeColCount() > 1)) {
					UndoableEdit merge = sheet.mergeCells(row + r, column + c,
							row + r + Math.max(1, unit.getMergeRowCount()) - 1,
							column + c + Math.max(1, unit.getMergeColCount()) - 1, 0);
					if (edit != null && merge != null) {
						edit.addEdit(merge);
					}
				}
			}
		}
		return new int[] { row + size[0], column + size[1] };
	}

	/**
	 * Gives a pasted table cell its content: the cell's rich text (a compose element of the clip's
	 * source sheet) copied deep into the target sheet's auxiliary sheet, paragraph rows included,
	 * as the unit's value. The clip item (whose binder holds the source sheet) is not read.
	 */
	public static void configFTUnitFromElement(Sheet target, ClipItem clip, Sheet source, ComposeElement element,
			FTPasteUnit unit) {
		if (element == null || unit == null || target == null) {
			return;
		}
		AuxSheet from = source == null ? null : source.getAuxSheet();
		unit.setValue(element.clone(from, -1, target.getAuxSheet(), -1, 0, true));
	}

	/**
	 * Whether the cells (startRow, startColumn)..(endRow, endColumn) can take a paste of text or
	 * table cells: "CORRECT", or "w20060" when the area runs past the sheet's last row (65535) or
	 * column (255) - the callers then offer to paste the part that fits and clamp the end to those
	 * limits. Locked cells are the caller's next check (EIOModelUtilities.canClrLinkAddr); the keys
	 * of other refusals are given nowhere, so no other check is made here.
	 */
	public static String canPasteWPInSS(Sheet sheet, int startRow, int startColumn, int endRow, int endColumn) {
		if (endRow > 65535 || endColumn > 255) {
			return "w20060";
		}
		return "CORRECT";
	}

	/**
	 * The table a paragraph of a copied document stands for (a WP clip pasted into cells): the
	 * table object in slot 89 of the clip sheet whose id the paragraph's other attribute 16048
	 * holds, as TableCellUtils.collectElementData and CellMerge.getNestedTable read it; null for a
	 * plain paragraph. The binder is the clip's.
	 */
	public static SheetTable getFreeTable(SheetContext binder, Sheet sheet, ParagraphElement paragraph) {
		if (sheet == null || paragraph == null || sheet.getAuxSheet() == null) {
			return null;
		}
		int id = AttrStyleHelper.findAttributeValue(paragraph.getOtherAttr(), 16048);
		if (id < 0) {
			return null;
		}
		Object table = sheet.getAuxSheet().getCellObject(89, id);
		return table instanceof SheetTable ? (SheetTable) table : null;
	}

	/**
	 * A pasted table cell's format with the table's lines on its sides, as
	 * CellBorderManager.getEffectiveBorders resolves the sides of a cell in its table: a side on
	 * the edge of the pasted block (left, right, top, bottom) takes the table's outer line of that
	 * side, an inner side the table's inner grid line (extraType2 for the vertical sides, extraType
	 * for the horizontal ones; -1 there = no line); the diagonals the table's when the cell sets
	 * none. The callers lay the cell's own format over the table's format, whose six sides are all
	 * set (CellAttrEditor.setBorders writes them so): an inner side that still holds the table's
	 * outer line of that side is the table's and takes the inner line, any other side the cell
	 * sets is kept. A null format gives a new one; null borders leave the format as it is.
	 */
	public static DCellAttr configFTAttr(DCellAttr attr, TextStyle2 table, boolean left, boolean right, boolean top,
			boolean bottom) {
		if (table == null) {
			return attr;
		}
		DCellAttr a = attr != null ? attr : new DCellAttr();
		// left
		if (left ? !a.hasLeftB : !a.hasLeftB || sameLine(a.lbType, a.lbColor, a.lbWidth, table.leftType, table.leftColor, table.leftWidth)) {
			int type = left ? table.leftType : table.extraType2;
			a.hasLeftB = type != -1;
			a.lbType = type;
			a.lbColor = left ? table.leftColor : table.extraColor2;
			a.lbWidth = left ? table.leftWidth : table.extraWidth2;
		}
		// right
		if (right ? !a.hasRightB : !a.hasRightB || sameLine(a.rbType, a.rbColor, a.rbWidth, table.rightType, table.rightColor, table.rightWidth)) {
			int type = right ? table.rightType : table.extraType2;
			a.hasRightB = type != -1;
			a.rbType = type;
			a.rbColor = right ? table.rightColor : table.extraColor2;
			a.rbWidth = right ? table.rightWidth : table.extraWidth2;
		}
		// top
		if (top ? !a.hasTopB : !a.hasTopB || sameLine(a.tbType, a.tbColor, a.tbWidth, table.topType, table.topColor, table.topWidth)) {
			int type = top ? table.topType : table.extraType;
			a.hasTopB = type != -1;
			a.tbType = type;
			a.tbColor = top ? table.topColor : table.extraColor;
			a.tbWidth = top ? table.topWidth : table.extraWidth;
		}
		// bottom
		if (bottom ? !a.hasBottomB : !a.hasBottomB || sameLine(a.bbType, a.bbColor, a.bbWidth, table.bottomType, table.bottomColor, table.bottomWidth)) {
			int type = bottom ? table.bottomType : table.extraType;
			a.hasBottomB = type != -1;
			a.bbType = type;
			a.bbColor = bottom ? table.bottomColor : table.extraColor;
			a.bbWidth = bottom ? table.bottomWidth : table.extraWidth;
		}
		if (!a.hasLTopB && table.leftTopType != -1) {
			a.hasLTopB = true;
			a.ltbType = table.leftTopType;
			a.ltbColor = table.leftTopColor;
			a.ltbWidth = table.leftTopWidth;
		}
		if (!a.hasRTopB && table.rightTopType != -1) {
			a.hasRTopB = true;
			a.rtbType = table.rightTopType;
			a.rtbColor = table.rightTopColor;
			a.rtbWidth = table.rightTopWidth;
		}
		return a;
	}

	private static boolean sameLine(int type, Color color, float width, int type2, Color color2, float width2) {
		return type == type2 && width == width2 && (color == null ? color2 == null : color.equals(color2));
	}

	/**
	 * The hyperlink of a text run of a copied document pasted into cells (its HYPERLINK attribute,
	 * AttrStyleManager.getHyperLink), copied for the target sheet's store as the callers copy the
	 * links of pasted shapes (HyperLink.clone(from, 30, to, 30, 0)); null when the run has none.
	 */
	public static HyperLink getTextHyperLink(Text text, AuxSheet from, Sheet to) {
		HyperLink link = text == null ? null : AttrStyleManager.getHyperLink(text.getAttributes());
		if (link == null) {
			return null;
		}
		return (HyperLink) link.clone(from, 30, to == null ? null : to.getAuxSheet(), 30, 0);
	}

	/**
	 * Whether a text run of a copied document is text deleted under revision tracking (a revision
	 * mark of type 2, as AttrStyleManager.isReversionHidden reads them): such text is not pasted
	 * into cells. The clip's attribute store and item info are not read (the marks are on the
	 * run).
	 */
	public static boolean isTrackerRemove(Text text, SheetData2 attrs, WPClipItemInfo info) {
		int[] marks = text == null ? null : AttrStyleManager.getRevision(text.getAttributes());
		for (int i = 0; i < AttrStyleManager.getRevisionCount(marks); i++) {
			if (AttrStyleManager.getRevisionType(marks, i) == 2) {
				return true;
			}
		}
		return false;
	}

	/**
	 * The last row and column ({row, column}, both inclusive) a paste of a copied document's items
	 * into cells fills from (row, column), counted as EIODataTransfer.pasteFromWP writes them: one
	 * item a row down the column, a text or compose element that is only a break (char 8, '\n',
	 * 6) or an empty paragraph mark (' ', 0 or 1 before '\n') taking none; a document table its
	 * rows and its columns less the row-end column (as the paste's grid leaves it out); images
	 * and pictures a row. The hyperlinks beside the items are not passed here: a compose element
	 * with one is written even when empty, so it may take a row more than counted. At least the
	 * start cell.
	 */
	public static int[] getWPRowColLength(Sheet sheet, ClipItem clip, int row, int column, Vector<Object> items) {
		int rows = 0;
		int columns = 1;
		for (int i = 0; items != null && i < items.size(); i++) {
			Object item = items.get(i);
			if (item instanceof SheetTable) {
				SheetTable table = (SheetTable) item;
				rows += table.getFrozenColumns();
				columns = Math.max(columns, table.getMaxRow() - 1);
			} else if (item instanceof Text) {
				if (!isBreakOnly(((Text) item).getText(), true)) {
					rows++;
				}
			} else if (item instanceof ComposeElement) {
				ComposeElement element = (ComposeElement) item;
				if (element.isOnlyOneText()) {
					Text first = getFirstText(element);
					if (first == null || !isBreakOnly(first.getText(), true)) {
						rows++;
					}
				} else {
					String text = element.getText();
					boolean empty = isBreakOnly(text, false) || text != null && text.length() == 2
							&& (text.charAt(0) == ' ' || text.charAt(0) == 0 || text.charAt(0) == 1)
							&& text.charAt(1) == '\n';
					if (!empty) {
						rows++;
					}
				}
			} else if (item != null) {
				rows++;
			}
		}
		return new int[] { row + Math.max(rows, 1) - 1, column + columns - 1 };
	}

	// A one-character text the WP paste leaves out: a break (8 or '\n'), and char 6 where it
	// tests that too.
	private static boolean isBreakOnly(String text, boolean withSix) {
		if (text == null || text.length() != 1) {
			return false;
		}
		char c = text.charAt(0);
		return c == 8 || c == '\n' || withSix && c == 6;
	}

	/**
	 * Copied text pasted onto a sheet whose shapes are selected (or a chart sheet) as a new text
	 * box: a text shape (content 7 over a plain frame, shape type 1, as the slide paste makes its
	 * text box) added through the sheet's mediator, which gives it its defaults and selects it;
	 * the clip's text (its first item info) goes into the box as configTextBox gives a pasted box
	 * its text. Returns the edit of the addition (null when the mediator refuses the shape).
	 */
	public static UndoableEdit createTextAutoShape(Sheet sheet, SheetCommentMediator mediator, ClipItem clip) {
		ShapeObject shape = new ShapeObject(sheet.getAuxSheet(), 7, 1, null, mediator);
		UndoableEdit edit = mediator.addObject(shape);
		WPClipItemInfo[] infos = clip.getItemInfos();
		if (edit != null && infos != null && infos.length > 0 && shape.getContent() instanceof ShapeTextObject) {
			configTextBox((ShapeTextObject) shape.getContent(), infos[0], shape, false, null);
		}
		return edit;
	}

	/**
	 * The fills of a grid of pasted table cells in the data of the sheet they go to: each unit's
	 * format that has a fill effect has its fill (store 268435479) flagged there, as
	 * TableCellUtils.applyCellStyleIndexes leaves each cell's fill flagged in the data of the table
	 * the cells go to. The formats were taken into that data already (transferCellOpt).
	 */
	public static void configFillEffect(FTPasteUnit[][] units, SheetData2 data) {
		for (int r = 0; units != null && r < units.length; r++) {
			for (int c = 0; units[r] != null && c < units[r].length; c++) {
				DCellAttr attr = units[r][c] == null ? null : units[r][c].getCellAttr();
				if (attr != null && attr.hasFillEffect) {
					data.setFlagAt(268435479, attr.fillIndex, true);
				}
			}
		}
	}
}
