package emo.ss.model;

import java.util.ArrayList;

import emo.sheet.BasicRange;
import emo.sheet.undo.BaseEdit;
import emo.sheet.undo.UndoableEdit;
import emo.resource.header.ResourceStrings;
import emo.ss.formula.DateFunctions;
import emo.ss.formula2.FormatSymbols;
import emo.ss.model.copy.CopyRange;
import emo.ss.model.data.TrackObject;
import emo.ss.model.format.ENumberFormat;
import emo.ss.selection.RangeSelector;

import com.android.java.awt.Color;

/**
 * The tracked changes of a book. The records (TrackObject) stand in the book's doors row 20 of
 * sheet 0 from column 1 on, in the order they were made (CellBorderPainter reads them so); a
 * changed cell keeps its record's column as its extended attribute 0x3f79.
 */
public final class TrackOperate {

	/** The extended cell attribute holding the column of the cell's change record. */
	private static final int TRACK_ATTR = 0x3f79;

	/** Set while tracked changes are being restored: no new records are made then. */
	public static boolean restoreFlag;

	/** Cleared after each tracked edit (EIODataTransfer); nothing in the code sets it. */
	public static boolean overBoundFlag;

	/** The records added since the last MultiTrackEdit took them. */
	public static int undoCount;

	private TrackOperate() {
	}

	/** Today in the sheet's date format (FormatSymbols), the date a change record carries. */
	public static String getDate() {
		return nowText(FormatSymbols.getDefaultDatePattern());
	}

	/** Now in the sheet's time format (the time part of its date-time format). */
	public static String getTime() {
		String dateTime = FormatSymbols.getDateTimeFormat();
		return nowText(dateTime.substring(dateTime.indexOf(' ') + 1));
	}

	private static String nowText(String pattern) {
		return ENumberFormat.getNumberResult(1, Double.valueOf(DateFunctions.nowSerialNumber(false)), 4, pattern,
				null, 0, false).getCellString();
	}

	/** Appends the record after the book's last one and returns its column there. */
	public static int addFillTrackObject(WorkBook book, TrackObject track) {
		int index = 1;
		while (book.getDoorsUnit(0, 20, index) != null)
			index++;
		book.setDoorsUnit(0, 20, index, track);
		undoCount++;
		return index;
	}

	/**
	 * Whether the record's cells (its first range, or its second one) meet the rows top..bottom and
	 * columns left..right on the screen.
	 */
	public static boolean isDrawOnScreen(TrackObject track, WorkBook book, int top, int left, int bottom,
			int right) {
		return meets(track.getFirstRange(), top, left, bottom, right)
				|| meets(track.getSecondRange(), top, left, bottom, right);
	}

	private static boolean meets(BasicRange r, int top, int left, int bottom, int right) {
		return r != null && r.getStartRow() <= bottom && r.getEndRow() >= top && r.getStartColumn() <= right
				&& r.getEndColumn() >= left;
	}

	/**
	 * The record of a cut and paste under change tracking (a range moved, MOVE_RANGE: it shows no
	 * values; its first range is where the cells came from, its second where they went, on the two
	 * sheets), added as the text entry's records are (EIODataTransfer: the record, then a
	 * MultiTrackEdit of the count, which is reset). Null when the book does not track changes or
	 * the changes are being restored.
	 */
	public static UndoableEdit cutRangeTrackChange(CopyRange src, CopyRange des) {
		WorkBook book = des == null ? null : des.getBook();
		if (src == null || book == null || !EIOModelUtilities.isTrackChangeFlag(book) || restoreFlag)
			return null;
		BasicRange from = new BasicRange(src.row, src.column, src.row + src.rowCount - 1, src.column + src.columnCount - 1);
		BasicRange to = new BasicRange(des.row, des.column, des.row + src.rowCount - 1, des.column + src.columnCount - 1);
		addFillTrackObject(book, new TrackObject(ResourceStrings.MOVE_RANGE, src.sheetID, des.sheetID, null, null, from, to, book));
		UndoableEdit edit = new MultiTrackEdit(book, undoCount);
		undoCount = 0;
		overBoundFlag = false;
		return edit;
	}

	/** The change-record columns of the cells of rows x columns at the range's corner. */
	public static int[][] getOtherIndex(CopyRange range, int rows, int columns) {
		Sheet sheet = range.getSheet();
		int[][] indexes = new int[rows][columns];
		for (int i = 0; i < rows; i++)
			for (int j = 0; j < columns; j++)
				indexes[i][j] = sheet.getExtAttrIndex(range.row + i, range.column + j, TRACK_ATTR);
		return indexes;
	}

	/** Gives the cells of rows x columns at the range's corner these change-record columns. */
	public static void setOtherIndex(CopyRange range, int[][] indexes, int rows, int columns) {
		Sheet sheet = range.getSheet();
		for (int i = 0; i < rows && i < indexes.length; i++)
			for (int j = 0; j < columns && j < indexes[i].length; j++)
				sheet.setExtAttrIndex(range.row + i, range.column + j, TRACK_ATTR, indexes[i][j]);
	}

	/**
	 * The records one edit added (the last count of the book): undo takes them out of the book,
	 * redo puts them back.
	 */
	/**
	 * The colour the record's marks are drawn in (CellBorderPainter): its author's, one colour per
	 * author in the order the authors first made a record of the book (row 20 from column 1), the
	 * colours being the sheet's range colours (RangeSelector.SELECTION_COLORS), again from the
	 * first after the last.
	 */
	public static Color getColor(WorkBook book, TrackObject track) {
		String author = track.getAuthor();
		ArrayList<String> authors = new ArrayList<String>();
		Object unit;
		for (int index = 1; (unit = book.getDoorsUnit(0, 20, index)) != null; index++) {
			if (unit instanceof TrackObject) {
				String a = ((TrackObject) unit).getAuthor();
				if (!authors.contains(a))
					authors.add(a);
			}
		}
		int n = Math.max(authors.indexOf(author), 0);
		return RangeSelector.SELECTION_COLORS[n % RangeSelector.SELECTION_COLORS.length];
	}

	/**
	 * After a cut has moved the tracked changes (cutRangeTrackChange), the column headers of the
	 * book's sheets show the changes again where they now stand: a column holding a change's first
	 * range takes its author's colour (getColor), the others none. The column headers show these
	 * colours while the book tracks its changes (ColumnHeaderHandler).
	 */
	public static void adjustCutHeaderColor(WorkBook book) {
		if (book == null)
			return;
		for (Sheet sheet : book.getSheetVector())
			for (int c = 0; c < 256; c++)
				sheet.setColumnHeaderForeGround(c, null, 0);
		Object unit;
		for (int index = 1; (unit = book.getDoorsUnit(0, 20, index)) != null; index++) {
			if (!(unit instanceof TrackObject))
				continue;
			TrackObject track = (TrackObject) unit;
			Sheet sheet = book.getSheet(track.getSheetId());
			BasicRange range = track.getFirstRange();
			if (sheet == null || range == null)
				continue;
			Color color = getColor(book, track);
			for (int c = range.getStartColumn(); c <= range.getEndColumn(); c++)
				sheet.setColumnHeaderForeGround(c, color, 0);
		}
	}

	public static class MultiTrackEdit extends BaseEdit {

		private final WorkBook book;
		private final int count;
		private final ArrayList<Object> removed = new ArrayList<Object>();

		public MultiTrackEdit(WorkBook book, int count) {
			this.book = book;
			this.count = count;
		}

		@Override
		public boolean undo() {
			super.undo();
			int last = 0;
			while (book.getDoorsUnit(0, 20, last + 1) != null)
				last++;
			removed.clear();
			for (int i = 0; i < count && last - i >= 1; i++) {
				removed.add(0, book.getDoorsUnit(0, 20, last - i));
				book.setDoorsUnit(0, 20, last - i, null);
			}
			return true;
		}

		@Override
		public boolean redo() {
			super.redo();
			int index = 1;
			while (book.getDoorsUnit(0, 20, index) != null)
				index++;
			for (Object track : removed)
				book.setDoorsUnit(0, 20, index++, track);
			removed.clear();
			return true;
		}
	}
}
