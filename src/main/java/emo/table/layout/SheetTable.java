/*
 * Presents a rectangular range of a sheet as a table laid out in a document. It keeps the sheet id
 * and inclusive row and column bounds, builds a list of RowGroup layout rows, and maps document
 * positions to rows and cells through those rows. Position lookups (getStartPos, getEndPos,
 * getRowAt, getCellAtPos) need the rows built first by getRows, createRowsWithHandles or
 * updateRows. Column, row and spacing sizes go through the sheet that setDocument binds.
 * Table-level attributes live in the inherited others array under ids 16295 to 16311, and most of
 * their getters store a SettingsAccessor default on first read, so reading can change others.
 */
package emo.table.layout;

import emo.sheet.AbstractAttr;
import emo.sheet.AuxSheet;
import emo.sheet.BasicRange;
import emo.sheet.CellOps;
import emo.sheet.DoorsObject;
import emo.sheet.SheetContext;
import emo.sheet.SheetData2;
import emo.config.SettingsAccessor;
import emo.storage.ByteBuilder;
import emo.storage.Bytes;
import emo.ss.model.Sheet;
import emo.ss.model.WorkBook;
import emo.edit.undo.AttributeUndoEdit;
import emo.edit.undo.ObjectArrayUndoEdit;
import emo.text.style2.AttrStyleHelper;
import emo.text.style2.DocElement;
import emo.text.style2.DocumentModel;
import emo.editor.table.TablePosition;
import emo.text.style2.ElementInfo;
import emo.unit.UnitUtil;
import emo.wp.action.EditOps;
import emo.wp.border.TextStyle2;
import emo.wp.model.ComposeElement;
import emo.wp.model.DocDoorsKit;
import emo.wp.model.ParagraphElement;
import emo.wp.model.Text;

import java.util.ArrayList;
import java.util.Vector;

public class SheetTable extends AbstractAttr implements SheetView {
	/**
	 * Id of the backing sheet: setDocument and getSheet2 resolve the Sheet from it, and the copy
	 * made by computeSelection stores the new sheet's id here.
	 */
	private int sheetIndex;
	/**
	 * The four bounds are inclusive sheet coordinates: getFrozenColumns derives the row count from
	 * them (rows 3 to 7 give 5) and getMaxRow the column count.
	 */
	private int startRow;
	private int startColumn;
	private int endRow;
	private int endColumn;
	/**
	 * Written to the saved tail by getBytes and carried unchanged into the copy computeSelection
	 * builds; setObjectId and setId both assign it.
	 */
	private long objectId;
	/**
	 * The offset the table is anchored at while it is being moved (setUpdateTime, as
	 * WPDocument.mmoveShapeLeaf sets it on the moved objects); -1 otherwise, where readers take the
	 * stored anchor position (WPShapeModel reads it so through getFlagBits).
	 */
	private long movingAnchor = -1L;

	private transient int cachedStartRow = -1;
	private transient int cachedEndRow = -1;

	/**
	 * Set by setLayoutModel; getPadding, resizeRange and isEditable dereference it, so they need
	 * it set, and dispose releases it.
	 */
	private transient CellAttrEditor layout;
	/**
	 * getRange reuses this one instance and overwrites its bounds on each call, so a range a
	 * caller kept from an earlier call changes with the next call.
	 */
	private transient BasicRange cachedRange;
	/**
	 * Starts at 1; setHideState replaces it and getCachedByteValue returns it.
	 */
	private transient byte kind = 1;
	/** The layout state RangeInfo.getState gives (0 until the line layout marks the table laid out, 1). */
	private transient int layoutState;
	/**
	 * Written as the last eight bytes of the tail getBytes produces.
	 */
	private long reserved;
	/**
	 * Bound from the document by setDocument; column width, row height and row spacing calls go
	 * through it, so they need setDocument first.
	 */
	private transient Sheet sheet;
	/**
	 * Holds the value setAnchorX stores; getSpacingBefore returns it and getPosition passes it as
	 * the first TablePosition argument.
	 */
	private transient float widthScale;
	/**
	 * Holds the value setAnchorY stores; getSpacingAfter returns it and getPosition passes it as
	 * the second TablePosition argument.
	 */
	private transient float heightScale;
	private transient DocumentModel document;
	/**
	 * When set by setDocElement, getLayout returns it instead of looking up the paragraph at the
	 * table's end.
	 */
	private transient DocElement section;
	/**
	 * Layout rows indexed from 0; the position searches binary-search this list, so they rely on
	 * the rows being in ascending position order.
	 */
	private transient ArrayList<RowGroup> rows;
	/**
	 * Per-thread scratch list handed out by getParagraphBuffer; created lazily and transient, so
	 * it is not kept with the saved fields.
	 */
	private transient ThreadLocal<ArrayList<ParagraphElement>> paragraphBuffer;
	/**
	 * Per-thread TextStyle2 handed out by getCellState, created on first use on each thread.
	 */
	private transient ThreadLocal<TextStyle2> cellState;

	/**
	 * Leaves all bounds and ids at 0 and the document unbound; the setters and setDocument fill
	 * them in.
	 */
	public SheetTable() {
	}

	/**
	 * Stores the id, sheet id and inclusive bounds only; sheet and document stay null until
	 * setDocument.
	 */
	public SheetTable(long objectId, int sheetIndex, int startRow,
			int startColumn, int endRow, int endColumn) {
		this.objectId = objectId;
		this.sheetIndex = sheetIndex;
		this.startRow = startRow;
		this.startColumn = startColumn;
		this.endRow = endRow;
		this.endColumn = endColumn;
	}

	/**
	 * Marks six decoration fields as unset with -1, installs the style as the calling thread's
	 * value, and returns it so callers can use it at once.
	 */
	private TextStyle2 resetState(TextStyle2 style,
			ThreadLocal<TextStyle2> state) {
		style.emphasisStyle = -1;
		style.strikeStyle = -1;
		style.highlightType = -1;
		style.backgroundStyle = -1;
		style.dotStyle = -1;
		style.dotCount = -1;
		state.set(style);
		return style;
	}

	@Override
	public int getIndex() {
		return sheetIndex;
	}

	/**
	 * Adds the widths of columns startColumn to endColumn - 1, leaving out the last column, to the
	 * layout model's base width: for columns 2 to 4 it adds columns 2 and 3. Needs setLayoutModel
	 * first.
	 */
	@Override
	public float getPadding() {
		float width = 0.0F;
		for (int i = this.startColumn; i <= this.endColumn - 1; i++) {
			width += getColumnWidth(i);
		}
		return getSheetModel().getBaseWidth() + width;
	}

	/**
	 * Returns the bound sheet; only when none is bound but a document is set, it resolves one from
	 * the document for this call without storing it.
	 */
	public Sheet getSheet2() {
		return (this.sheet == null) && (this.document != null) ? CellMerge
				.setLayoutMode(this.document, this.sheetIndex) : this.sheet;
	}

	@Override
	public AuxSheet getSelectionRange() {
		return getSheet2();
	}

	@Override
	public void setOthers16301(boolean add) {
		// Options 1 to 4 write entries 16301 to 16304. These are read back by isFlagPrimary, isFlagSecondary,
		// isFlagTertiary and isFlagQuaternary.
		int value = add ? 1 : 0;
		// The entry holds 1 for true and 0 for false, and the readers count only 1 as true.
		this.others = CellOps.setIntEntryNoFlags(this.others, 16301, value,
				false);
	}

	@Override
	public void setOthers16302(boolean add) {
		int value = add ? 1 : 0;
		this.others = CellOps.setIntEntryNoFlags(this.others, 16302, value,
				false);
	}

	@Override
	public void setOthers16303(boolean add) {
		int value = add ? 1 : 0;
		this.others = CellOps.setIntEntryNoFlags(this.others, 16303, value,
				false);
	}

	@Override
	public void setOthers16304(boolean add) {
		int value = add ? 1 : 0;
		this.others = CellOps.setIntEntryNoFlags(this.others, 16304, value,
				false);
	}

	/**
	 * col is a count of columns, not an end index: startCol 2 and col 3 add columns 2, 3 and 4,
	 * and a col of 0 or less gives 0.
	 */
	@Override
	public float getWidthBetween(int startCol, int col) {
		int endCol = startCol + col - 1;
		float widthtemp = 0.0F;
		for (; startCol <= endCol; startCol++) {
			widthtemp += getColumnWidth(startCol);
		}
		return widthtemp;
	}

	/**
	 * Maps a document position to the index of the row holding it, or -1 when no row holds it.
	 */
	@Override
	public int indexAt(DocumentModel doc, long pos) {
		RowGroup row = getRowAt(pos, doc);
		return row == null ? -1 : row.getIndex();
	}

	/**
	 * Counts the characters in the cells of the range. The four getters return startRow, endRow,
	 * startColumn and endColumn, so the loops walk the range inclusive of both ends.
	 */
	public long countTextLength(AuxSheet layout2) {
		int startRow = getColumnCount();
		int endRow = getVisibleColumns();
		int startCol = getVisibleRows();
		int endCol = getMaxColumn();
		int idx = getSheetIndex();
		long length = 0L;

		AuxSheet sheet = layout2.getParent().getSheet(idx);

		// paragraph data of the table cells is kept under the sheet id offset by 100000
		AuxSheet containerToRead = layout2.getParent().getSheet(idx + 100000);

		// Only cells holding a ComposeElement count; for each, paragraph rows from its start row
		// up to but not including its end row are read from the companion sheet.
		for (int row = startRow; row <= endRow; row++)
			for (int col = startCol; col <= endCol; col++) {
				Object cellObj = CellMerge.getCellComposeObject((Sheet) sheet, row, col);
				if ((cellObj != null) && (cellObj instanceof ComposeElement)) {
					ComposeElement compose = (ComposeElement) cellObj;
					int paraRow = compose
							.getStartParaRow(null);
					int pageRow = compose
							.getEndParaRow(null);
					for (; paraRow < pageRow; paraRow++) {
						ParagraphElement para = (ParagraphElement) DocDoorsKit
								.getData(containerToRead, paraRow, 0);
						short[] otherAttr = para.getOtherAttr();
						int layoutId = AttrStyleHelper
								.findAttributeValue(otherAttr, 16048);
						// The paragraph's 16048 attribute is looked up with getCellObject(89,
						// ...); when it yields a view, that nested table's count is added
						// recursively in place of the paragraph's own runs.
						SheetView view = (SheetView) layout2
								.getCellObject(89, layoutId);
						if (view == null) {
							// The ParagraphElement is read at column 0, so the Text runs are read
							// from columns 1 to columnCount, each adding its character count.
							int columnCount = DocDoorsKit.getColCount(
									containerToRead, paraRow);
							for (int i = 0; i < columnCount; i++) {
								Object cell = DocDoorsKit.getData(
										containerToRead, paraRow, i + 1);
								if (cell instanceof Text) {
									Text text = (Text) cell;
									length += text.getChars().length;
								}
							}
						} else
							length += ((SheetTable) view)
									.countTextLength(layout2);
					}
				}
			}
		return length;
	}

	/**
	 * Returns the shared cachedRange refreshed with the current bounds rather than a new object on
	 * each call.
	 */
	@Override
	public BasicRange getRange() {
		if (this.cachedRange == null)
			this.cachedRange = new BasicRange(this.startRow, this.startColumn,
					this.endRow, this.endColumn);
		else {
			this.cachedRange.setStartRow(this.startRow);
			this.cachedRange.setStartColumn(this.startColumn);
			this.cachedRange.setEndRow(this.endRow);
			this.cachedRange.setEndColumn(this.endColumn);
		}
		return this.cachedRange;
	}

	/**
	 * Copies the table into a new sheet of the target controller's workbook and returns a
	 * SheetTable over the copy with the same id and bounds, or null when the source workbook has
	 * no sheet at sheetIndex. Merge ranges, the 203 row objects, the sheet attribute and the cells
	 * are copied in turn before the new table is built.
	 */
	@Override
	public DoorsObject computeSelection(AuxSheet formController1,
			int startflag, AuxSheet formController2, int endflag,
			int flag) {
		SheetTable sheetTable = null;
		Sheet sheet1 = formController1.getParent().getWorkBook()
				.getSheet(this.sheetIndex);
		if (sheet1 == null) {
			return null;
		}

		SheetContext context = formController2.getParent();

		WorkBook workBook = context.getWorkBook();
		// Without a workbook in the target context, a new WorkBook is constructed for it.
		if (workBook == null)
			workBook = new WorkBook(context, 0, false);

		// The copy's sheet is a fresh sheet; its id becomes sheetIndex of the returned table.
		Sheet sheet2 = workBook.addFTSheet(-1, -1);

		Vector mergeVector = sheet1.getMergeVector();
		if (mergeVector != null) {
			int count = mergeVector.size();
			if (count > 0) {
				Vector newVector = new Vector();
				for (int i = 0; i < count; i++) {
					// Each merge range is cloned into a new Vector so the two sheets hold distinct
					// range objects.
					newVector
							.add((BasicRange) ((BasicRange) mergeVector.get(i))
									.clone());
				}

				sheet2.setMergeVector(newVector);
			}
		}

		Object[] objs = sheet1.getAuxSheet().getSingleRowObjectForFC(203);

		if (objs != null) {
			// The array is cloned with Object[].clone, which copies only the references, so the
			// two sheets share the elements.
			sheet2.getAuxSheet().setSingleRowObjectForFC(203,
					(Object[]) objs.clone());
		}
		// The sheet attribute is transferred only when the source library has an entry for the
		// source attribute index.
		if (sheet1.getBook().getLibSet().getDCellAttr(sheet1.getAttrIndex()) != null) {
			sheet2.setAttrIndex(SheetData2.transferCellOpt(sheet1.getParent()
					.getEditor(), sheet2.getBook().getSharedAttrLib(),
					268435484, sheet1.getAttrIndex(), 0));
		}
		// Marks the copy's parent data with the target controller's id.
		sheet2.getAuxSheet().getParentDoorsData()
				.setMarker(formController2.getID());

		// Copying starts one row and one column before the range and includes endRow and
		// endColumn: for rows 3 to 5 it copies rows 2 to 5, each to the same coordinates.
		for (int i = this.startRow - 1; i <= this.endRow; ++i) {
			for (int j = this.startColumn - 1; j <= this.endColumn; ++j) {
				CellOps.copyDoorsUnitCell(sheet1, i, j, sheet2, i, j,
						0x14000000);
			}
		}
		sheetTable = new SheetTable(this.objectId, sheet2.getID(),
				this.startRow, this.startColumn, this.endRow, this.endColumn);

		// Cloning the short array gives the copy its own attribute entries, so later edits to
		// either table's others do not reach the other.
		if (this.others != null) {
			sheetTable.setOthers((short[]) this.others.clone());
		}
		return sheetTable;
	}

	/**
	 * Rejects positions outside getStartPos to getEndPos, then binary-searches the rows by their
	 * half-open start to end spans; a position lying in no row's span gives null. Needs at least
	 * one row, since getStartPos reads row 0.
	 */
	@Override
	public RowGroup getRowAt(long pos, DocumentModel doc) {
		if ((pos < getStartPos()) || (pos > getEndPos()))
			return null;
		int low = 0;
		int high = getPageCount() - 1;

		for (; low <= high;) {
			// + binds tighter than >>, so this is (high + low) >> 1: for low 0 and high 4, mid is
			// 2.
			int mid = high + low >> 1;
			RowGroup row = getRowAtIndex(mid);

			long startPos = row.getStartPos();
			long endPos = row.getEndPos();
			if ((pos >= startPos) && (pos < endPos))
				return row;
			if (pos < startPos)
				high = mid - 1;
			else
				low = mid + 1;
		}
		return null;
	}

	/**
	 * Stores the value under 16295, the entry getTotalWidth reads back and scales; ensureUnit
	 * first records the current pixel scale on the sheet when none is recorded.
	 */
	@Override
	public void setDefaultHeight(float value) {
		ensureUnit();
		this.others = CellOps.setFloatEntryNoFlags(this.others, 16295, value,
				false);
	}

	/**
	 * Moves the boundary at the left edge of the cell at (row, col) by delta: the cell's first
	 * column grows by delta unless the result is 0 or less or sheetFlag is set.
	 */
	@Override
	public void resizeRange(float delta, int row, int col, boolean sheetFlag) {
		CellSpan cellSpan = getCell(row, col);
		int index = cellSpan.getRange().getStartColumn();
		float width = getColumnWidth(index) + delta;
		if ((width > 0.0F) && (!sheetFlag)) {
			setColumnWidth(index, width);
		}
		// isEditable is read before the widths change and drives both of the column-0 steps below.
		boolean flag = isEditable();
		// When the first column is not 0, or the document's content type is a field component, the
		// column before it shrinks by delta if the result stays above 0.
		if ((index != 0) || (EditOps.isFieldComponent(this.document.getContentType()))) {
			width = getColumnWidth(index - 1) - delta;
			if (width > 0.0F) {
				setColumnWidth(index - 1, width);
			}
		} else {
			CellAttrEditor layoutModel = getSheetModel();
			// At column 0 the layout model's min height takes the change instead; with a visible
			// min height of 5 and delta 8 the result is -3, stored as 0 when the table has an
			// enclosing table and as -3 otherwise.
			float minWidth = layoutModel.getVisibleMinHeight() - delta;
			if ((minWidth < 0.0F) && (getParent2() != null))
				layoutModel.setMinHeight(0.0F);
			else {
				layoutModel.setMinHeight(minWidth);
			}
		}
		// A mode byte of 0 is switched to -1 here, which makes the next check true as well, so
		// both steps can run in one call.
		if ((index == 0) && (flag) && (getModeByte() == 0)) {
			setAlignByte((byte) -1);
		}
		if ((index == 0) && (flag) && (getModeByte() == -1)) {
			// The current total width is recorded for undo under 16295 before it changes; only
			// when the text direction of the section at the table start is 0 does the stored width
			// then shrink by delta.
			if (this.document.getUndoFlag()) {
				AttributeUndoEdit undoEdit = new AttributeUndoEdit(this, Float.valueOf(
						getTotalWidth()), 16295);
				this.document.fireUndoableEditUpdate(undoEdit);
			}
			int direction = this.document.getAttributeStyleManager().getTextDirection(this.document.getSection(getStartPos()));
			if (direction == 0)
				setDefaultHeight(getTotalWidth() - delta);
		}
	}

	/**
	 * Ignored; the table keeps no indent.
	 */
	@Override
	public void setIndent(int indent) {
	}

	@Override
	public void setColumnWidth(int col, float value) {
		CellMerge.setColumnWidth(this.sheet, col, value);
	}

	/**
	 * The table floats when its positioning mode (16300) is 2, the value the table dialog sets
	 * for it ("定位模式"); its position is then the anchor offsets setAnchorX/Y keep.
	 */
	public TablePosition getPosition() {
		return getModeByteD() == 2 ? new TablePosition(getSpacingBefore(), getSpacingAfter()) : null;
	}

	public long getTableId() {
		return this.objectId;
	}

	public void setObjectId(long id) {
		this.objectId = id;
	}

	/**
	 * Ignored; getParent2 finds the enclosing table from document positions instead.
	 */
	@Override
	public void setParent(LayoutItem parent) {
	}

	@Override
	public void setLayoutModel(CellAttrEditor layoutModel) {
		this.layout = layoutModel;
	}

	@Override
	public void setDocument(DocumentModel doc) {
		this.document = doc;
		// The sheet is resolved from sheetIndex at this point, so a later change of sheetIndex
		// needs another setDocument call to take effect.
		this.sheet = CellMerge.setLayoutMode(doc, this.sheetIndex);
	}

	/**
	 * Replaces removeCount rows starting at offset with newRows, recording undo edits only when
	 * the document records undo and info2 is given.
	 */
	@Override
	public void replaceChildren(DocumentModel document, int offset,
			int removeCount, LayoutItem[] newRows,
			ElementInfo info1, ElementInfo info2) {
		LayoutItem[] oldRows = null;
		if (removeCount > 0) {
			oldRows = new LayoutItem[removeCount];
			// The removed rows are captured before removal so the undo edit and the TableChange
			// both hold them.
			for (int i = 0; i < removeCount; i++) {
				oldRows[i] = getRowAtIndex(offset + i);
			}

			if ((document.getUndoFlag()) && (info2 != null)) {
				ObjectArrayUndoEdit undoEdit = new ObjectArrayUndoEdit(this,
						offset, oldRows, false, 1, info2);

				document.fireUndoableEditUpdate(undoEdit);
			}
			for (int i = 0; i < removeCount; i++) {
				// Removing at the same offset each time works because each removal shifts the
				// following rows down by one.
				this.rows.remove(offset);
			}
		}
		if ((newRows != null)
				&& (newRows.length > 0)) {
			if ((document.getUndoFlag()) && (info2 != null)) {
				ObjectArrayUndoEdit undoEdit = new ObjectArrayUndoEdit(this,
						offset, newRows, true, 1, info2);

				document.fireUndoableEditUpdate(undoEdit);
			}
			// Inserting back to front at one offset keeps the given order: inserting A and B at 2
			// adds B, then A before it, leaving A at 2 and B at 3.
			for (int i = newRows.length; i > 0; i--) {
				this.rows.add(offset, (RowGroup) newRows[(i - 1)]);
			}
		}
		// When info1 is given it receives a TableChange built from this table, the offset and both
		// row arrays.
		if (info1 != null)
			info1.addFTChanges(new TableChange(this, this, offset,
					newRows, oldRows, 256));
	}

	/**
	 * Unlike replaceChildren, undo edits are recorded only when add is true, they carry no
	 * ElementInfo, and no TableChange is reported; the rows list is created when missing.
	 */
	@Override
	public void updateRows(DocumentModel document1, int startIndex,
			int oldCount, RowGroup[] newRows, boolean add) {
		if ((document1.getUndoFlag()) && (add)) {
			RowGroup[] oldRows = null;
			if (oldCount > 0) {
				oldRows = new RowGroup[oldCount];
				for (int i = 0; i < oldCount; i++) {
					oldRows[i] = getRowAtIndex(startIndex + i);
				}
				ObjectArrayUndoEdit undoEdit = new ObjectArrayUndoEdit(this,
						startIndex, oldRows, false, 1, null);

				document1.fireUndoableEditUpdate(undoEdit);
			}
		}
		if (this.rows == null) {
			this.rows = new ArrayList();
		}

		for (int i = 0; i < oldCount; i++) {
			this.rows.remove(startIndex);
		}
		if (newRows != null) {
			if ((document1.getUndoFlag()) && (add)) {
				ObjectArrayUndoEdit undoEdit = new ObjectArrayUndoEdit(this,
						startIndex, newRows, true, 1, null);

				document1.fireUndoableEditUpdate(undoEdit);
			}
			// Back-to-front insertion at startIndex keeps newRows in their given order.
			for (int i = newRows.length; i > 0; i--)
				this.rows.add(startIndex, newRows[(i - 1)]);
		}
	}

	@Override
	public void setDocElement(DocElement section) {
		this.section = section;
	}

	@Override
	public void setUpdateTime(long t) {
		this.movingAnchor = t;
	}

	@Override
	public long getFlagBits() {
		return this.movingAnchor;
	}

	public void setId(long id) {
		this.objectId = id;
	}

	/**
	 * Stores the value that getCountP reads back.
	 */
	@Override
	public void setOther16311(int value) {
		this.others = CellOps.setIntEntryNoFlags(this.others, 16311, value,
				false);
	}

	@Override
	public float getColumnWidth(int col) {
		return CellMerge.getColumnWidth(this.sheet, col);
	}

	/**
	 * Binary-searches the children of the row at index row by start column and returns the first
	 * child whose range contains (row, col); the same row value picks the row and tests
	 * containment.
	 */
	@Override
	public CellSpan getCellAt(int row, int col) {
		CellSpan cellSpan = null;

		RowGroup rowGroup = getRowAtIndex(row);
		if (rowGroup != null) {
			int low = 0;
			int high = rowGroup.getPageCount() - 1;

			while (low <= high) {
				int middle = high + low >> 1;
				cellSpan = rowGroup.getChild(middle);
				BasicRange range = cellSpan.getRange();
				if (range.contains(row, col)) {
					return cellSpan;
				}
				if (col < range.getStartColumn())
					high = middle - 1;
				else {
					low = middle + 1;
				}
			}
		}
		return null;
	}

	/**
	 * Finds the row holding the position, then binary-searches its children by their half-open
	 * start to end spans, returning null when no child holds it.
	 */
	@Override
	public CellSpan getCellAtPos(long pos, DocumentModel document) {
		CellSpan cellSpan = null;
		RowGroup rowGroup = getRowAt(pos, document);
		if (rowGroup == null
				|| (pos < rowGroup.getStartPos() || pos > rowGroup.getEndPos())) {
			return cellSpan;
		}
		int low = 0;
		int high = rowGroup.getPageCount() - 1;

		while (low <= high) {
			int middle = high + low >> 1;
			cellSpan = rowGroup.getChild(middle);
			long span1 = cellSpan.getStartPos();
			long span2 = cellSpan.getEndPos();
			if ((pos >= span1) && (pos < span2)) {
				return cellSpan;
			}
			if (pos < span1)
				high = middle - 1;
			else {
				low = middle + 1;
			}
		}
		return null;
	}

	/**
	 * Rebuilds the list from scratch with one RowGroupImpl per range row, discarding earlier rows;
	 * it returns null as soon as a row has no cells, leaving rows holding the rows built so far.
	 */
	@Override
	public ArrayList<RowGroup> getRows() {
		this.rows = new ArrayList();
		int count = getFrozenColumns();

		for (int i = 0; i < count; i++) {
			RowGroup rowGroup = new RowGroupImpl(this);
			this.rows.add(i, rowGroup);
			if (rowGroup.getCells() == null) {
				return null;
			}
		}
		return this.rows;
	}

	/**
	 * Stores the value under 16296, the entry getTotalHeight reads back and scales.
	 */
	@Override
	public void setDefaultWidth(float value) {
		ensureUnit();
		this.others = CellOps.setFloatEntryNoFlags(this.others, 16296, value,
				false);
	}

	@Override
	public void setRowHeight(int row, float value) {
		CellMerge.setRowHeight(this.sheet, row, value);
	}

	/**
	 * Half-open, unlike the check in getRowAt, which also accepts getEndPos itself.
	 */
	@Override
	public boolean containsPosition(long pos) {
		return (pos >= getStartPos()) && (pos < getEndPos());
	}

	/**
	 * Reads the row's 16260 entry with column -1; an invalid or zero value gives 0, otherwise the
	 * UnitUtil.toIntPixels result is divided by 1000, so 12000 gives 12.0.
	 */
	@Override
	public float getRowSpacing(int row) {
		int index = this.sheet.getExtAttrIndex(row, -1, 16260);
		float spacing = 0.0F;
		if (CellOps.isValidInt(index) && (index != 0)) {
			spacing = UnitUtil.toIntPixels(index) / 1000.0F;
		}
		return spacing;
	}

	/**
	 * col is the child index within the row; row must be a valid row index, or getRowAtIndex
	 * returns null and the call throws a NullPointerException.
	 */
	@Override
	public CellSpan getCell(int row, int col) {
		return getRowAtIndex(row).getChild(col);
	}

	@Override
	public void setRowSpacing(int row, float spaceing) {
		CellMerge.setRowHeight2(this.document, this.sheet, row, spaceing);
	}

	/**
	 * Same rebuild as getRows, except each row builds its cells with buildCells(true) and a null
	 * result from that ends the build with null.
	 */
	public ArrayList<RowGroup> createRowsWithHandles() {
		this.rows = new ArrayList();
		int count = getFrozenColumns();
		for (int i = 0; i < count; i++) {
			RowGroupImpl rowGroupImpl = new RowGroupImpl(this);
			this.rows.add(i, rowGroupImpl);
			if (rowGroupImpl.buildCells(true) == null) {
				return null;
			}
		}
		return this.rows;
	}

	/**
	 * Gives each thread its own style: the first call on a thread makes a fresh reset style, and
	 * later calls return that same object without resetting it, so changes made to it persist for
	 * the thread.
	 */
	public TextStyle2 getCellState() {
		if (this.cellState == null) {
			this.cellState = new ThreadLocal();
			return resetState(new TextStyle2(), this.cellState);
		}
		TextStyle2 state2 = (TextStyle2) this.cellState.get();
		if (state2 == null) {
			state2 = resetState(new TextStyle2(), this.cellState);
		}
		return state2;
	}

	/**
	 * Returns the calling thread's list, emptied on every call after the first, so a caller must
	 * be done with an earlier result before asking again on the same thread.
	 */
	public ArrayList<ParagraphElement> getParagraphBuffer() {
		ArrayList<ParagraphElement> buffer;
		if (this.paragraphBuffer == null) {
			this.paragraphBuffer = new ThreadLocal<ArrayList<ParagraphElement>>();
			buffer = new ArrayList();
			this.paragraphBuffer.set(buffer);
			return buffer;
		}
		buffer = this.paragraphBuffer.get();
		if (buffer == null) {
			buffer = new ArrayList<ParagraphElement>();
			this.paragraphBuffer.set(buffer);
		} else {
			buffer.clear();
		}
		return buffer;
	}

	/**
	 * Stores the byte that getModeByte reads under 16297.
	 */
	@Override
	public void setAlignByte(byte value) {
		this.others = CellOps.setIntEntryNoFlags(this.others, 16297, value,
				false);
	}

	/**
	 * When 16297 is unset, the SettingsAccessor.getLineStyle value is stored and kept by later
	 * reads even if the setting changes. The cast keeps the low byte, so 255 reads as -1.
	 */
	@Override
	public byte getModeByte() {
		int align = CellOps.getEncodedCellRef(this.others, 16297);
		if (!CellOps.isValidInt(align)) {
			align = SettingsAccessor.getLineStyle();
			this.others = CellOps.setIntEntryNoFlags(this.others, 16297, align,
					false);
		}
		return (byte) align;
	}

	/**
	 * Same fill-on-first-read rule for 16298 with SettingsAccessor.getFillPattern; setAttrByteD
	 * writes this entry.
	 */
	@Override
	public byte getModeByteB() {
		int valign = CellOps.getEncodedCellRef(this.others, 16298);
		if (!CellOps.isValidInt(valign)) {
			valign = SettingsAccessor.getFillPattern();
			this.others = CellOps.setIntEntryNoFlags(this.others, 16298,
					valign, false);
		}
		return (byte) valign;
	}

	/**
	 * Same fill-on-first-read rule for 16299 with SettingsAccessor.getBorderStyle; setAttrByteE
	 * writes this entry.
	 */
	@Override
	public byte getModeByteC() {
		int borderWidth = CellOps.getEncodedCellRef(this.others, 16299);
		if (!CellOps.isValidInt(borderWidth)) {
			borderWidth = SettingsAccessor.getBorderStyle();
			this.others = CellOps.setIntEntryNoFlags(this.others, 16299,
					borderWidth, false);
		}
		return (byte) borderWidth;
	}

	/**
	 * Same fill-on-first-read rule for 16300 with SettingsAccessor.getAlignment; setAttrByteF
	 * writes this entry and getPosition tests it against 2.
	 */
	@Override
	public byte getModeByteD() {
		int paddingTop = CellOps.getEncodedCellRef(this.others, 16300);
		if (!CellOps.isValidInt(paddingTop)) {
			paddingTop = SettingsAccessor.getAlignment();
			this.others = CellOps.setIntEntryNoFlags(this.others, 16300,
					paddingTop, false);
		}
		return (byte) paddingTop;
	}

	/**
	 * When 16301 is unset, 1 or 0 from isBoldDefault is stored and the method calls itself to read
	 * the stored value; only an entry of 1 counts as true.
	 */
	@Override
	public boolean isFlagPrimary() {
		boolean flagA = false;
		int flagAValue = CellOps.getEncodedCellRef(this.others, 16301);
		if (!CellOps.isValidInt(flagAValue)) {
			flagAValue = SettingsAccessor.isBoldDefault() ? 1 : 0;
			this.others = CellOps.setIntEntryNoFlags(this.others, 16301,
					flagAValue, false);
			flagA = isFlagPrimary();
		} else {
			flagA = flagAValue == 1;
		}
		return flagA;
	}

	/**
	 * Same pattern for 16302 with isItalicDefault.
	 */
	@Override
	public boolean isFlagSecondary() {
		boolean flagB = false;
		int flagBValue = CellOps.getEncodedCellRef(this.others, 16302);
		if (!CellOps.isValidInt(flagBValue)) {
			flagBValue = SettingsAccessor.isItalicDefault() ? 1 : 0;
			this.others = CellOps.setIntEntryNoFlags(this.others, 16302,
					flagBValue, false);
			flagB = isFlagSecondary();
		} else {
			flagB = flagBValue == 1;
		}
		return flagB;
	}

	/**
	 * Only a table with no enclosing table, when getParent2 returns null, can report true; an
	 * unset 16303 reads as false and is not filled in.
	 */
	@Override
	public boolean isFlagTertiary() {
		boolean isLocked = false;
		if (getParent2() == null) {
			int locked = CellOps.getEncodedCellRef(this.others, 16303);
			if (!CellOps.isValidInt(locked))
				isLocked = false;
			else
				isLocked = locked == 1;
		}
		return isLocked;
	}

	/**
	 * Same pattern as isFlagPrimary for 16304 with isStrikeDefault.
	 */
	@Override
	public boolean isFlagQuaternary() {
		boolean isFlagD = false;
		int flagDValue = CellOps.getEncodedCellRef(this.others, 16304);
		if (!CellOps.isValidInt(flagDValue)) {
			flagDValue = SettingsAccessor.isStrikeDefault() ? 1 : 0;
			this.others = CellOps.setIntEntryNoFlags(this.others, 16304,
					flagDValue, false);
			isFlagD = isFlagQuaternary();
		} else {
			isFlagD = flagDValue == 1;
		}
		return isFlagD;
	}

	/**
	 * Reads 16305, which setAttrByteA writes; an unset entry gives 0 and, unlike most getters
	 * here, stores nothing.
	 */
	@Override
	public byte getModeByteE() {
		byte flagByte = 0;
		int flagByteValue = CellOps.getEncodedCellRef(this.others, 16305);
		if (CellOps.isValidInt(flagByteValue)) {
			flagByte = (byte) flagByteValue;
		}
		return flagByte;
	}

	/**
	 * When 16306 is unset, the superscript-mode setting is cast to a byte before it is stored, so
	 * the stored value equals the returned one; setAttrByteC writes this entry.
	 */
	@Override
	public byte getModeByteF() {
		int flagValue = CellOps.getEncodedCellRef(this.others, 16306);
		byte wrapMode = 0;
		if (!CellOps.isValidInt(flagValue)) {
			wrapMode = (byte) SettingsAccessor.getSuperscriptMode();
			this.others = CellOps.setIntEntryNoFlags(this.others, 16306,
					wrapMode, false);
		} else {
			wrapMode = (byte) flagValue;
		}
		return wrapMode;
	}

	@Override
	public void setAttrByteC(byte value) {
		this.others = CellOps.setIntEntryNoFlags(this.others, 16306, value,
				false);
	}

	/**
	 * Float entries 16307 to 16310 follow the same fill-on-first-read rule, with defaults from
	 * getMinRowHeight, getMaxRowHeight, getDefaultFontSize and getDefaultLineHeight in turn;
	 * setAttrFloatA to setAttrFloatD write them.
	 */
	@Override
	public float getLeftMargin2() {
		float marginTop = CellOps.getFloatEntry(this.others, 16307);
		if (!CellOps.isValidFloat(marginTop)) {
			marginTop = SettingsAccessor.getMinRowHeight();
			this.others = CellOps.setFloatEntryNoFlags(this.others, 16307,
					marginTop, false);
		}
		return marginTop;
	}

	@Override
	public float getRightMargin() {
		float marginBottom = CellOps.getFloatEntry(this.others, 16308);
		if (!CellOps.isValidFloat(marginBottom)) {
			marginBottom = SettingsAccessor.getMaxRowHeight();
			this.others = CellOps.setFloatEntryNoFlags(this.others, 16308,
					marginBottom, false);
		}
		return marginBottom;
	}

	@Override
	public float getTopMargin2() {
		float marginLeft = CellOps.getFloatEntry(this.others, 16309);
		if (!CellOps.isValidFloat(marginLeft)) {
			marginLeft = SettingsAccessor.getDefaultFontSize();
			this.others = CellOps.setFloatEntryNoFlags(this.others, 16309,
					marginLeft, false);
		}
		return marginLeft;
	}

	@Override
	public float getBottomMargin() {
		float marginRight = CellOps.getFloatEntry(this.others, 16310);
		if (!CellOps.isValidFloat(marginRight)) {
			marginRight = SettingsAccessor.getDefaultLineHeight();
			this.others = CellOps.setFloatEntryNoFlags(this.others, 16310,
					marginRight, false);
		}
		return marginRight;
	}

	/**
	 * Reads the 16311 entry set by setOther16311, reporting a result of Integer.MAX_VALUE as 0.
	 */
	@Override
	public int getCountP() {
		int value = CellOps.getEncodedCellRef(this.others, 16311);
		return value == Integer.MAX_VALUE ? 0 : value;
	}

	@Override
	public void setAttrByteA(byte value) {
		this.others = CellOps.setIntEntryNoFlags(this.others, 16305, value,
				false);
	}

	@Override
	public float getSpacingBefore() {
		return this.widthScale;
	}

	@Override
	public void setAnchorX(float value) {
		this.widthScale = value;
	}

	@Override
	public void setAttrByteE(byte value) {
		this.others = CellOps.setIntEntryNoFlags(this.others, 16299, value,
				false);
	}

	@Override
	public void setAttrByteF(byte value) {
		this.others = CellOps.setIntEntryNoFlags(this.others, 16300, value,
				false);
	}

	@Override
	public float getSpacingAfter() {
		return this.heightScale;
	}

	@Override
	public void setAnchorY(float value) {
		this.heightScale = value;
	}

	@Override
	public byte getCachedByteValue() {
		return this.kind;
	}

	@Override
	public int getState() {
		return this.layoutState;
	}

	@Override
	public void setState(int state) {
		this.layoutState = state;
	}

	public long getOffset() {
		return getStartPos();
	}

	@Override
	public DoorsObject clone(AuxSheet source, int sourceFlag, AuxSheet target, int targetFlag,
			int flag) {
		return null;
	}

	/**
	 * Out-of-range indexes, and any index while rows is null, give null rather than throwing.
	 */
	@Override
	public RowGroup getRowAtIndex(int index) {
		RowGroup rowGroup = null;
		// The index is a zero-based position in rows and is checked against the size of rows.
		if ((index >= 0) && (index < getPageCount())) {
			rowGroup = (RowGroup) this.rows.get(index);
		}
		return rowGroup;
	}

	/**
	 * Returns the table's own list, so changes made through it change the table's rows.
	 */
	@Override
	public ArrayList<RowGroup> getRowList() {
		return this.rows;
	}

	@Override
	public void setAttrByteD(byte value) {
		this.others = CellOps.setIntEntryNoFlags(this.others, 16298, value,
				false);
	}

	/**
	 * ThreadLocal.remove clears the per-thread buffer and style only for the calling thread before
	 * the references are dropped. After dispose rows is null, so getStartPos and getEndPos fail
	 * until a new document is set and rows are rebuilt.
	 */
	@Override
	public void dispose() {
		if (this.rows != null) {
			this.rows.clear();
			this.rows = null;
		}
		this.document = null;
		this.cachedRange = null;
		this.section = null;
		if (this.layout != null) {
			this.layout.release();
			this.layout = null;
		}
		if (this.paragraphBuffer != null) {
			this.paragraphBuffer.remove();
			this.paragraphBuffer = null;
		}
		if (this.cellState != null) {
			this.cellState.remove();
			this.cellState = null;
		}
		if (this.sheet != null) {
			this.sheet.dispose();
			this.sheet = null;
		}
	}

	/**
	 * Needs a document whenever section is null.
	 */
	@Override
	public DocElement getLayout() {
		// Else the paragraph at the table's last position (its callers read paragraph attributes
		// of it: the direction, the nested-table id 16048).
		return this.section != null ? this.section : this.document
				.getParagraph(getEndPos() - 1L);
	}

	/**
	 * The bound setters change only the fields; built rows are not rebuilt until getRows or
	 * createRowsWithHandles runs again.
	 */
	public void setStartRow(int startRow) {
		this.startRow = startRow;
	}

	public DocElement getSectionField() {
		return this.section;
	}

	public void setStartColumn(int startColumn) {
		this.startColumn = startColumn;
	}

	@Override
	public DocumentModel getDocument() {
		return this.document;
	}

	/**
	 * Stores the value as endRow, the inclusive last row: with startRow 1, setRowCount(5) makes
	 * getRowCount 5, but with startRow 3 it makes it 3.
	 */
	@Override
	public void setRowCount(int rowCount) {
		this.endRow = rowCount;
	}

	@Override
	public int getAttrType() {
		return 0;
	}

	/**
	 * Writes the inherited bytes, then the others entries, then a 36-byte tail of five ints
	 * (sheetIndex, startRow, startColumn, endRow, endColumn) and two longs (objectId, reserved),
	 * with adjustBeforeSave and adjustAfterSave around it all.
	 */
	@Override
	public byte[] getBytes(AuxSheet body, int type) {
		adjustBeforeSave(body, -1, -1);
		ByteBuilder buffer = new ByteBuilder();

		byte[] bytes = super.getBytes(body, type);
		if (bytes != null) {
			buffer.appendAll(bytes);
		}
		bytes = CellOps.toCellBytes(this.others, body, type);
		if (bytes != null) {
			buffer.appendAll(bytes);
		}
		// fixed tail: sheet index, range bounds, object id and reserved value
		buffer.advance(4);
		Bytes.putInt(buffer.data, buffer.size - 4, this.sheetIndex);
		buffer.advance(4);
		Bytes.putInt(buffer.data, buffer.size - 4, this.startRow);
		buffer.advance(4);
		Bytes.putInt(buffer.data, buffer.size - 4, this.startColumn);
		buffer.advance(4);
		Bytes.putInt(buffer.data, buffer.size - 4, this.endRow);
		buffer.advance(4);
		Bytes.putInt(buffer.data, buffer.size - 4, this.endColumn);
		buffer.advance(8);
		Bytes.putLong(buffer.data, buffer.size - 8, this.objectId);
		buffer.advance(8);
		Bytes.putLong(buffer.data, buffer.size - 8, this.reserved);
		adjustAfterSave(body, -1, -1);
		return buffer.toByteArray();
	}

	@Override
	public long getDoorsObjectSize(int type) {
		return -1L;
	}

	@Override
	public int getDoorsObjectType() {
		return 4521984;
	}

	/**
	 * Start position of row 0; needs at least one built row.
	 */
	@Override
	public long getStartPos() {
		return getRowAtIndex(0).getStartPos();
	}

	/**
	 * Stores the value as endColumn, the inclusive last column, in the same way setRowCount sets
	 * endRow.
	 */
	@Override
	public void setColumnCount(int columnCount) {
		this.endColumn = columnCount;
	}

	@Override
	public CellAttrEditor getSheetModel() {
		return this.layout;
	}

	@Override
	public void setHideState(byte kind) {
		this.kind = kind;
	}

	@Override
	public void setAttrFloatA(float value) {
		this.others = CellOps.setFloatEntryNoFlags(this.others, 16307, value,
				false);
	}

	public void setSheetIndex(int sheetIndex) {
		this.sheetIndex = sheetIndex;
	}

	/**
	 * End position of the last child of the last row, or -1 when that child is missing; with no
	 * rows the lookup gives null and the call throws a NullPointerException.
	 */
	@Override
	public long getEndPos() {
		int lastRow = getPageCount() - 1;
		RowGroup row = getRowAtIndex(lastRow);
		CellSpan cell = getCell(lastRow, row.getPageCount() - 1);
		return cell == null ? -1L : cell.getEndPos();
	}

	@Override
	public void setAttrFloatB(float value) {
		this.others = CellOps.setFloatEntryNoFlags(this.others, 16308, value,
				false);
	}

	@Override
	public void setAttrFloatC(float value) {
		this.others = CellOps.setFloatEntryNoFlags(this.others, 16309, value,
				false);
	}

	/**
	 * Returns the layout model's isHidden result; needs setLayoutModel first.
	 */
	@Override
	public boolean isEditable() {
		return this.layout.isHidden();
	}

	/**
	 * The column count minus one: columns 2 to 5 give 4 - 1 = 3.
	 */
	@Override
	public int getVisibleRowCount() {
		return getMaxRow() - 1;
	}

	@Override
	public void setAttrFloatD(float value) {
		this.others = CellOps.setFloatEntryNoFlags(this.others, 16310, value,
				false);
	}

	/**
	 * Stored 16295 value times getUnitScale; an unset entry gives 0 without scaling.
	 */
	@Override
	public float getTotalWidth() {
		float width = CellOps.getFloatEntry(this.others, 16295);
		return !CellOps.isValidFloat(width) ? 0.0F : width * getUnitScale();
	}

	/**
	 * Looks for a recorded unit size in the document's system sheet at (84, 0), then in the sheet
	 * at (203, 28); the stored object must be a Float. With none the scale is 1, otherwise
	 * pixelScale divided by the recorded size, so a recorded 2.0 read with a pixelScale of 1.0
	 * gives 0.5.
	 */
	protected float getUnitScale() {
		Object udo = DocDoorsKit.getData(this.document.getSysSheet(), 84, 0);
		if (udo == null) {
			udo = this.sheet.getAuxSheet().getDoorsUnit(203, 28);
		}
		float scale = 1.0F;
		if (udo != null) {
			float size = ((Float) udo).floatValue();
			scale = size == UnitUtil.pixelScale ? 1.0F : UnitUtil.pixelScale
					/ size;
		}
		return scale;
	}

	/**
	 * Records the current pixelScale as the sheet's unit only when none is recorded, so an
	 * existing unit is kept.
	 */
	protected void ensureUnit() {
		if (this.sheet != null) {
			AuxSheet formCtrl = this.sheet.getAuxSheet();
			if (formCtrl.getDoorsUnit(203, 28) == null)
				formCtrl.setDoorsUnit(203, 28, UnitUtil.pixelScale);
		}
	}

	/**
	 * Stored 16296 value times getUnitScale; an unset entry gives 0.
	 */
	@Override
	public float getTotalHeight() {
		float th = CellOps.getFloatEntry(this.others, 16296);
		return !CellOps.isValidFloat(th) ? 0.0F : th * getUnitScale();
	}

	/**
	 * Returns startRow, the first row of the range; countTextLength uses it as the first row it
	 * walks.
	 */
	@Override
	public int getColumnCount() {
		return this.startRow;
	}

	// Walks the chain of tables that each start where the previous one ends
	// and returns the one that encloses this table, if any.
	@Override
	public LayoutItem getParent2() {
		// The outer loop follows tables that start exactly where the current one ends. When the
		// table after next starts at the same position as next, the inner loop walks the run of
		// tables sharing that start and continues from the last one.
		SheetView next = CellMerge.findTableAt(getEndPos(), this.document);
		SheetView following;
		for (SheetView current = this; next != null
				&& next.getStartPos() == current.getEndPos(); current = next, next = following) {
			SheetView after = CellMerge.findTableAt(next.getEndPos(), this.document);
			if (after != null && next != null && next != after
					&& after.getStartPos() == next.getStartPos()) {
				long start = after.getStartPos();
				following = next;
				next = current;
				SheetView probe;
				for (; following != null && following.getStartPos() == start; following = probe) {
					probe = CellMerge.findTableAt(following.getEndPos(), this.document);
					next = following;
				}
			} else {
				following = CellMerge.findTableAt(next.getEndPos(), this.document);
			}
		}
		// A result that is this table, or starts after it, is rejected with null.
		return next == null || next == this || next.getStartPos() > getStartPos() ? null
				: next;
	}

	@Override
	public int getSheetIndex() {
		return this.sheetIndex;
	}

	@Override
	public int getSpan() {
		return 0;
	}

	/**
	 * Returns startColumn; getVisibleColumns returns endRow and getMaxColumn returns endColumn.
	 */
	@Override
	public int getVisibleRows() {
		return this.startColumn;
	}

	@Override
	public int getVisibleColumns() {
		return this.endRow;
	}

	@Override
	public int getMaxColumn() {
		return this.endColumn;
	}

	/**
	 * Row count of the range, endRow - startRow + 1; getRowCount returns the same value.
	 */
	@Override
	public int getFrozenColumns() {
		return this.endRow - this.startRow + 1;
	}

	@Override
	public int getRowCount() {
		return getFrozenColumns();
	}

	/**
	 * Column count of the range, endColumn - startColumn + 1.
	 */
	@Override
	public int getMaxRow() {
		return this.endColumn - this.startColumn + 1;
	}

	/**
	 * Number of built rows, 0 while rows is null; it can differ from getRowCount until rows are
	 * rebuilt.
	 */
	@Override
	public int getPageCount() {
		return this.rows == null ? 0 : this.rows.size();
	}

	/**
	 * Needs rows built, since a null rows field makes this throw a NullPointerException.
	 */
	@Override
	public String toString() {
		return this.rows.toString();
	}

	public void setEndColumn(int endColumn) {
		this.endColumn = endColumn;
	}

	public void setEndRow(int endRow) {
		this.endRow = endRow;
	}

	/** The font code of the frame style the .doc reader lays the table out from (SheetFormatUtils.applyParaFormat). */
	private int fontCodeAttr;

	public void setFontCodeAttr(int fontCode) {
		this.fontCodeAttr = fontCode;
	}
}
