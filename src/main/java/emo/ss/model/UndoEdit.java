package emo.ss.model;

import emo.sheet.BasicRange;
import emo.sheet.undo.BaseEdit;
import emo.ss.model.data.HeaderItem;
import emo.ss.model.data.Name;

import java.util.Vector;

/**
 * Undo edits of the sheet model that keep a state taken before a change: made before the change,
 * undone they put the kept state back (keeping the changed one for redo), redone they put the
 * changed state back.
 */
public final class UndoEdit {

	private UndoEdit() {
	}

	/**
	 * Whether the cell is one of the cells ShareObject shares between positions (a plain cell of
	 * an empty, text, number, boolean or header value): such a cell is never changed in place.
	 */
	public static boolean isShareCell(Object cell) {
		if (cell == null || cell.getClass() != Cell.class)
			return false;
		Object value = ((Cell) cell).getCellValue();
		return value == null || value instanceof String || value instanceof Number || value instanceof Boolean
				|| value instanceof HeaderItem;
	}

	/** A state taken now and swapped with the current one on undo and on redo. */
	private abstract static class SwapEdit extends BaseEdit {
		protected Object kept;

		protected void keep() {
			kept = take();
		}

		protected abstract Object take();

		protected abstract void put(Object state);

		private void swap() {
			Object now = take();
			put(kept);
			kept = now;
		}

		@Override
		public boolean undo() {
			if (!super.undo())
				return false;
			swap();
			return true;
		}

		@Override
		public boolean redo() {
			if (!super.redo())
				return false;
			swap();
			return true;
		}
	}

	/**
	 * The cells of a range (column -1: the rows' header cells); undone or redone they are stored
	 * again with the event flags given.
	 */
	public static class RangeContentEdit extends SwapEdit {
		protected final Sheet sheet;
		protected final int row0, column0, row1, column1, eventFlags;

		public RangeContentEdit(Sheet sheet, int row0, int column0, int row1, int column1, int eventFlags) {
			this.sheet = sheet;
			this.row0 = Math.min(row0, row1);
			this.row1 = Math.max(row0, row1);
			this.column0 = Math.min(column0, column1);
			this.column1 = Math.max(column0, column1);
			this.eventFlags = eventFlags;
			keep();
		}

		public RangeContentEdit(Sheet sheet, int row0, int column0, int row1, int column1) {
			this(sheet, row0, column0, row1, column1, 0);
		}

		@Override
		protected Object take() {
			Cell[][] cells = new Cell[row1 - row0 + 1][column1 - column0 + 1];
			for (int r = row0; r <= row1; r++)
				for (int c = column0; c <= column1; c++) {
					Cell cell = sheet.getCell(r, c);
					cells[r - row0][c - column0] = cell == null || isShareCell(cell) ? cell : (Cell) cell.clone();
				}
			return cells;
		}

		@Override
		protected void put(Object state) {
			Cell[][] cells = (Cell[][]) state;
			for (int r = row0; r <= row1; r++)
				for (int c = column0; c <= column1; c++)
					sheet.setCell(r, c, cells[r - row0][c - column0], 0);
			if (eventFlags != 0)
				sheet.fireEvents(eventFlags);
		}
	}

	/** The formats (attribute indexes) of the cells of a range; their values stay. */
	public static class RangeAttrEdit extends RangeContentEdit {

		public RangeAttrEdit(Sheet sheet, int row0, int column0, int row1, int column1, int eventFlags) {
			super(sheet, row0, column0, row1, column1, eventFlags);
		}

		@Override
		protected Object take() {
			int[][] attrs = new int[row1 - row0 + 1][column1 - column0 + 1];
			for (int r = row0; r <= row1; r++)
				for (int c = column0; c <= column1; c++)
					attrs[r - row0][c - column0] = sheet.getAttrIndex(r, c);
			return attrs;
		}

		@Override
		protected void put(Object state) {
			int[][] attrs = (int[][]) state;
			for (int r = row0; r <= row1; r++)
				for (int c = column0; c <= column1; c++)
					if (sheet.getAttrIndex(r, c) != attrs[r - row0][c - column0])
						sheet.setAttrIndex(r, c, attrs[r - row0][c - column0], 0);
			if (eventFlags != 0)
				sheet.fireEvents(eventFlags);
		}
	}

	/** Sizes, hiding, formats and header items of rows (kind bit 4) or columns (bit 8). */
	public static class HeadersChangeEdit extends SwapEdit {
		private final Sheet sheet;
		private final int start, end;
		private final boolean rows;

		public HeadersChangeEdit(Sheet sheet, int start, int end, byte kind) {
			this.sheet = sheet;
			this.start = start;
			this.end = end;
			this.rows = (kind & 8) == 0;
			keep();
		}

		@Override
		protected Object take() {
			return sheet.getHeaderState(start, end, rows);
		}

		@Override
		protected void put(Object state) {
			sheet.setHeaderState(start, end, rows, (Object[]) state);
		}
	}

	/** The merged ranges of a sheet. */
	public static class MergeEdit extends SwapEdit {
		private final Sheet sheet;

		public MergeEdit(Sheet sheet) {
			this.sheet = sheet;
			keep();
		}

		@Override
		protected Object take() {
			Vector<BasicRange> copy = new Vector<BasicRange>();
			for (BasicRange r : sheet.getMergeVector())
				copy.add((BasicRange) r.clone());
			return copy;
		}

		@SuppressWarnings("unchecked")
		@Override
		protected void put(Object state) {
			sheet.setMergeVector((Vector<BasicRange>) state);
		}
	}

	/** The named ranges of a book. */
	public static class NamedRangeEdit extends SwapEdit {
		private final WorkBook book;

		public NamedRangeEdit(WorkBook book) {
			this.book = book;
			keep();
		}

		@Override
		protected Object take() {
			Vector<Name> copy = new Vector<Name>();
			Vector<Name> names = book.getNamedVector();
			if (names != null)
				for (Name n : names)
					copy.add(n == null ? null : (Name) n.clone());
			return copy;
		}

		@SuppressWarnings("unchecked")
		@Override
		protected void put(Object state) {
			Vector<Name> names = book.getNamedVector();
			if (names != null) {
				names.clear();
				names.addAll((Vector<Name>) state);
			}
		}
	}

	/**
	 * The data validations (kind 0) or the conditional formats (kind 1) of a sheet: the edit is
	 * given the sheet's formats as they were before the change.
	 */
	public static class ValidationEdit extends SwapEdit {
		private final Sheet sheet;
		private final int kind;

		@SuppressWarnings("rawtypes")
		public ValidationEdit(Sheet sheet, Vector before, int kind) {
			this.sheet = sheet;
			this.kind = kind;
			this.kept = before;
		}

		@Override
		protected Object take() {
			return kind == 0 ? sheet.getValidationVector() : sheet.getConditionalFormatVector();
		}

		@SuppressWarnings("unchecked")
		@Override
		protected void put(Object state) {
			if (kind == 0)
				sheet.setValidationVector((Vector<ValidationRange>) state);
			else
				sheet.setConditionalFormatVector((Vector<ConditionalFormatRange>) state);
		}
	}
}
