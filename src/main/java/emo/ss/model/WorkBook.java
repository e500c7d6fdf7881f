package emo.ss.model;

import emo.cell.attr.ChartObject;
import emo.edit.undo.RangeUndoEdit;
import emo.file.storage.DocumentHandler;
import emo.resource.messages.EditTypes;
import emo.resource.comment.ResourceIds;
import emo.sheet.AuxSheet;
import emo.ss.selection2.ShapeStyle;
import emo.sheet.SheetContext;
import emo.sheet.BasicRange;
import emo.sheet.Limits;
import emo.sheet.SheetData2;
import emo.sheet.undo.BaseEdit;
import emo.sheet.undo.CompoundEdit;
import emo.sheet.undo.UndoableEdit;
import emo.ss.model.format.ConditionalFormatting;
import emo.ss.model.format.BasicSup;
import emo.ss.model.format.DCellAttr;
import emo.ss.model.format.ExternDataManager;
import emo.ss.model.data.Name;
import emo.ss.model.format.LibSet;
import emo.ss.model.funcs.NamedRangeManager;
import emo.ss.model.viewdata.BookViewModel;
import emo.ss.formula.RecalcEngine;
import emo.ss.formula2.FormulaContext;
import emo.ss.layout.ComposeHelper;
import emo.wp.model.ComposeElement;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.Vector;

/**
 * The sheets of one spreadsheet document, in tab order, with the active and the selected sheets.
 * Sheets get their ids from range 0 (SheetContext.getSheet(0) makes a new worksheet, or the book
 * itself, see addDefSheet; a sheet joins its workbook as it is made). The listeners and the change event come from
 * AbstractETableModel.
 */
public class WorkBook extends AbstractETableModel {
	/** Dates counted from 1904 (see is1904DateSystem). */
	private boolean date1904System;

	private SheetContext parent;
	private final Vector<Sheet> sheets = new Vector<Sheet>();
	/** The book's FT sheets and table (embedded) sheets, kept apart from its tabs; null while none. */
	private Vector<Sheet> ftSheets;
	private Vector<Sheet> tableSheets;
	private int activeSheetID = -1;
	private int[] selectedSheetIDs = new int[0];
	private int activeViewID;
	private LibSet libSet;
	private boolean needRecalc;
	/** The background picture tiled behind the cells (NotAttribute.sheetWaterMark), null for none. */
	private transient unnamed.BaseImage picture;
	private boolean mustSave;
	private String lastSavePath;
	/** The books and sheets that formulas refer to, by the index the formulas hold. */
	private ExternDataManager externDataManager;
	private final Map<Integer, ChartObject> applicationCharts = new HashMap<Integer, ChartObject>();
	private final Map<String, Object> functions = new HashMap<String, Object>();
	private boolean recovering;
	private boolean scrap;
	private boolean refresh;
	private int fcFlag;
	private boolean autoShapeHide;
	private boolean trackChanges;
	private final Map<Integer, BookViewModel> bookViewModels = new TreeMap<Integer, BookViewModel>();

	public WorkBook(SheetContext parent) {
		this.parent = parent;
		WorkBooks.addWorkBook(this);
	}

	/**
	 * A workbook with sheetCount new worksheets, the first one active. The book becomes the
	 * document's workbook before the sheets are made, so that they join this one.
	 */
	public WorkBook(SheetContext parent, int sheetCount, boolean option) {
		this(parent);
		if (sheetCount > 0) {
			parent.setWorkBook(this);
			for (int i = 0; i < sheetCount; i++)
				addDefSheet();
		}
	}

	public WorkBook(SheetContext parent, int sheetCount) {
		this(parent, sheetCount, false);
	}

	/**
	 * A workbook of the document's existing worksheets with these ids.
	 */
	public WorkBook(SheetContext parent, int[] sheetIDs) {
		this(parent);
		for (int id : sheetIDs) {
			AuxSheet s = parent.findSheet(id);
			if (s instanceof Sheet)
				addSheet((Sheet) s);
		}
	}

	/**
	 * The book's document is closing: the book leaves the open books (WorkBooks); its document
	 * disposes it when it is released.
	 */
	public void close() {
		WorkBooks.removeWorkBook(this);
	}

	public SheetContext getParent() {
		return parent;
	}

	/**
	 * Merges each range into one area on each of the sheets (Sheet.mergeCells), as one undo step;
	 * false when there is nothing to merge. The flag SheetView passes along is not read: what it
	 * selects is not in the code.
	 */
	public boolean mergeCells(Sheet[] sheets, Vector<BasicRange> ranges, boolean flag) {
		if (sheets == null || ranges == null || ranges.isEmpty())
			return false;
		CompoundEdit edit = new CompoundEdit();
		for (Sheet sheet : sheets)
			for (BasicRange r : ranges)
				edit.addEdit(sheet.mergeCells(r.getStartRow(), r.getStartColumn(), r.getEndRow(), r.getEndColumn(), 5));
		edit.end();
		WorkBooks.fireUndoableEditUpdate(edit, EditTypes.FORMAT_EDIT);
		return true;
	}

	/**
	 * Clears the cells of the selected ranges (the active sheet's selection), values and formats,
	 * on every selected sheet, as one undo step (the copy bar's clear button).
	 */
	public boolean clearRangeAll() {
		Sheet active = getSheet();
		Vector ranges = active == null ? null : active.getSelectVector();
		if (ranges == null || ranges.isEmpty())
			return false;
		CompoundEdit edit = new CompoundEdit();
		for (Sheet sheet : getSelectSheets())
			for (Object o : ranges) {
				BasicRange r = (BasicRange) o;
				edit.addEdit(sheet.clearRangeAll(r.getStartRow(), r.getStartColumn(), r.getEndRow(), r.getEndColumn(), 0));
			}
		edit.end();
		WorkBooks.fireUndoableEditUpdate(edit, EditTypes.CLEAR);
		return true;
	}

	/**
	 * Deletes the selected ranges of the active sheet on the selected sheets, as one undo step (the
	 * header menus' delete button): with isCell false their whole rows (isRow) or columns, else
	 * their cells, the cells below moving up (isRow) or those to the right moving left.
	 */
	public boolean deleteRange(boolean isCell, boolean isRow) {
		return shiftSelection(false, isCell, isRow);
	}

	/**
	 * Inserts rows before the selected rows of the active sheet on the selected sheets, as many
	 * as are selected, as one undo step (the row header menu's insert button); isCell as
	 * deleteRange's.
	 */
	public boolean insertRows(boolean isCell, boolean isRow) {
		return shiftSelection(true, isCell, isRow);
	}

	/**
	 * Inserts columns before the selected columns of the active sheet on the selected sheets, as
	 * one undo step (the column header menu's insert button); isCell and isRow as deleteRange's.
	 */
	public boolean insertColumns(boolean isCell, boolean isRow) {
		return shiftSelection(true, isCell, isRow);
	}

	private boolean shiftSelection(boolean insert, boolean isCell, boolean isRow) {
		Vector selected = getSelectVector();
		if (selected == null || selected.isEmpty())
			return false;
		Vector<BasicRange> ranges = new Vector<BasicRange>();
		for (Object o : selected)
			ranges.add((BasicRange) o);
		UndoableEdit edit = insert ? insertRange(getSelectSheets(), ranges, isCell, isRow, true, 4)
				: deleteRange(getSelectSheets(), ranges, isCell, isRow, true, 4);
		return edit != null;
	}

	/**
	 * Inserts empty space at the ranges on the sheets and returns the undo step. isCell false: the
	 * ranges' whole rows (isRow) or columns are inserted before them; isCell true: the ranges' cells
	 * move down (isRow) or right and leave the ranges empty. The formulas of the open books that
	 * refer behind the place, the names, protected ranges, conditional formats and validations
	 * follow (FormulaAdjusting, before the cells move: its undo restores the formulas where they
	 * stood). post: the step goes to the undo manager itself (false: the caller adds it to its own
	 * step, as ListObject does); eventFlags are the sheets' change events (4 at ListObject's calls).
	 */
	public UndoableEdit insertRange(Sheet[] sheets, Vector<BasicRange> ranges, boolean isCell, boolean isRow,
			boolean post, int eventFlags) {
		return shiftRanges(true, sheets, ranges, isCell, isRow, post, eventFlags);
	}

	/**
	 * Deletes the ranges on the sheets and returns the undo step; the arguments are insertRange's
	 * (isCell true: the cells below move up (isRow) or those to the right move left).
	 */
	public UndoableEdit deleteRange(Sheet[] sheets, Vector<BasicRange> ranges, boolean isCell, boolean isRow,
			boolean post, int eventFlags) {
		return shiftRanges(false, sheets, ranges, isCell, isRow, post, eventFlags);
	}

	private UndoableEdit shiftRanges(boolean insert, Sheet[] sheets, Vector<BasicRange> ranges, boolean isCell,
			boolean isRow, boolean post, int eventFlags) {
		if (sheets == null || sheets.length == 0 || ranges == null || ranges.isEmpty())
			return null;
		// whole lines: the ranges' rows (columns) over the whole width (height) of the sheet;
		// the last range first, so that the places of the earlier ones do not move
		Vector<BasicRange> places = new Vector<BasicRange>();
		for (BasicRange r : ranges)
			places.add(isCell ? new BasicRange(r)
					: isRow ? new BasicRange(r.getStartRow(), 0, r.getEndRow(), Limits.MAX_COLUMN)
							: new BasicRange(0, r.getStartColumn(), Limits.MAX_ROW, r.getEndColumn()));
		java.util.Collections.sort(places, new java.util.Comparator<BasicRange>() {
			@Override
			public int compare(BasicRange a, BasicRange b) {
				return isRow ? b.getStartRow() - a.getStartRow() : b.getStartColumn() - a.getStartColumn();
			}
		});
		CompoundEdit edit = new CompoundEdit();
		FormulaAdjusting adjusting = new FormulaAdjusting(this, sheets, places);
		edit.addEdit(adjusting.adjustAnotherRange(isCell, insert, isRow));
		edit.addEdit(isCell ? adjusting.adjustCellRangeFormula(insert, isRow)
				: adjusting.adjustLineRangeFormula(insert, isRow));
		for (Sheet sheet : sheets) {
			for (BasicRange r : places) {
				int rows = r.getEndRow() - r.getStartRow() + 1;
				int columns = r.getEndColumn() - r.getStartColumn() + 1;
				// RangeUndoEdit keeps the cells of a deleted range (taken before they go) and tells
				// a whole-line range by its width 256 / height 65536
				if (!insert)
					edit.addEdit(new RangeUndoEdit(sheet, r, null, isRow, 0));
				if (!isCell && isRow) {
					if (insert)
						sheet.insertRows(r.getStartRow(), rows);
					else
						sheet.deleteRows(r.getStartRow(), rows);
				} else if (!isCell) {
					if (insert)
						sheet.insertColumns(r.getStartColumn(), columns);
					else
						sheet.deleteColumns(r.getStartColumn(), columns);
				} else if (isRow) {
					if (insert)
						sheet.insertRangeShiftToDown(r.getStartRow(), r.getStartColumn(), rows, columns);
					else
						sheet.deleteRangeShiftToUp(r.getStartRow(), r.getStartColumn(), rows, columns);
				} else {
					if (insert)
						sheet.insertRangeShiftToRight(r.getStartRow(), r.getStartColumn(), rows, columns);
					else
						sheet.deleteRangeShiftToLeft(r.getStartRow(), r.getStartColumn(), rows, columns);
				}
				if (insert)
					edit.addEdit(new RangeUndoEdit(sheet, null, r, isRow, 0));
			}
			if (eventFlags != 0)
				sheet.fireEvents(eventFlags);
		}
		adjusting.recalculate(this);
		edit.addEdit(adjusting.recalculateRange(this));
		edit.end();
		if (post)
			WorkBooks.fireUndoableEditUpdate(edit, insert ? EditTypes.INSERT : EditTypes.DELETE);
		return edit;
	}

	/**
	 * Puts what was typed into the cell of the active sheet, as one undo step (the cell editor's
	 * commit, SheetView). Text is read as cell input (FormulaContext: numbers, dates, logical
	 * values, errors, formulas, with the number format the input shows, such as 10% or a date);
	 * a leading apostrophe keeps it text, without the apostrophe, and marks the cell so, as the
	 * replace does (a formula that cannot be read is kept so too, after its message). Rich text
	 * (ComposeElement) stays as it is unless its text reads as a number, logical value or formula.
	 * Other values (a picture) are stored as they are. attr, the font of the editor's text
	 * (CellEditor.readCellAttr), is laid over the cell's format. The cell and what refers to it are
	 * recalculated and the row height is fitted unless it was set by hand. direction, the move
	 * after the entry, is the view's and is not read. false (the editor stays open) without an
	 * active sheet or cell.
	 */
	public boolean setValueAt(Object value, int row, int column, int direction, DCellAttr attr) {
		Sheet sheet = getSheet();
		if (sheet == null || row < 0 || column < 0)
			return false;
		CompoundEdit edit = new CompoundEdit();
		// the cell as it was, value and format, comes back on undo
		edit.addEdit(new UndoEdit.RangeContentEdit(sheet, row, column, row, column, 4));
		Object cellValue = value;
		DCellAttr format = null;
		String text = value instanceof String ? (String) value
				: value instanceof ComposeElement ? ComposeHelper.getElementText((ComposeElement) value) : null;
		if (text != null && text.length() > 0) {
			Object parsed = text.charAt(0) == '\'' ? text
					: FormulaContext.instance.evaluateWithFlags(text, sheet, row, column, 1 | 2);
			if (parsed instanceof String && ((String) parsed).length() > 0 && ((String) parsed).charAt(0) == '\'') {
				String plain = text.charAt(0) == '\'' ? text.substring(1) : text;
				if (value instanceof ComposeElement)
					ComposeHelper.replaceText(sheet, (ComposeElement) value, 0, text.length(), plain);
				else
					cellValue = plain;
				format = new DCellAttr();
				format.setApostrophe = true;
				format.isApostrophe = true;
			} else {
				if (value instanceof String || !(parsed instanceof String))
					cellValue = parsed;
				format = FormulaContext.instance.getCellAttr();
			}
		}
		sheet.setCellValue(row, column, cellValue, 0);
		Sheet[] sheets = { sheet };
		if (format != null)
			edit.addEdit(changeRangeAttribute(sheets, row, column, row, column, format, 0));
		if (attr != null)
			edit.addEdit(changeRangeAttribute(sheets, row, column, row, column, attr, 0));
		RecalcEngine.recalcRect(this, sheet, row, column, row, column);
		if (!sheet.isRowManualModify(row))
			edit.addEdit(sheet.configRowHeight(row, row, true, 4));
		sheet.fireEvents(row, column, row, column, 4L);
		edit.end();
		WorkBooks.fireUndoableEditUpdate(edit, this, ResourceIds.TYPING);
		return true;
	}

	/**
	 * Merges each row of rows x columns at (row, column) across into one area on the selected
	 * sheets, as one undo step.
	 */
	public boolean mergeAcross(int row, int column, int rows, int columns) {
		if (rows <= 0 || columns <= 1)
			return false;
		Vector<BasicRange> ranges = new Vector<BasicRange>();
		for (int i = 0; i < rows; i++)
			ranges.add(new BasicRange(row + i, column, row + i, column + columns - 1));
		return mergeCells(getSelectSheets(), ranges, false);
	}

	/**
	 * Takes apart the merged areas that meet the ranges on the selected sheets, as one undo step;
	 * false when none did. keepSelection is the view's (its selection stays) and is not read here.
	 */
	public boolean unmergeCells(Vector<BasicRange> ranges, boolean keepSelection) {
		if (ranges == null)
			return false;
		boolean found = false;
		CompoundEdit edit = new CompoundEdit();
		for (Sheet sheet : getSelectSheets())
			for (BasicRange r : ranges) {
				for (BasicRange m : sheet.getMergeVector())
					if (m.intersects(r))
						found = true;
				edit.addEdit(sheet.unmergeCells(r.getStartRow(), r.getStartColumn(), r.getEndRow(), r.getEndColumn(), true, true));
			}
		edit.end();
		if (found)
			WorkBooks.fireUndoableEditUpdate(edit, EditTypes.FORMAT_EDIT);
		return found;
	}

	/**
	 * Adds a worksheet with the default settings at the end of the tabs (as the constructor makes
	 * its sheets: the document makes the next worksheet of range 0) and returns it.
	 */
	public Sheet addDefSheet() {
		AuxSheet sheet = parent.getSheet(0);
		// SheetManager makes range-0 sheets only for inner and clip documents (its saved-and-not-
		// locked guard): a document's own book makes its next one itself, at the first free id.
		if (sheet instanceof Sheet)
			return (Sheet) sheet;
		Sheet made = new Sheet(this, nextSheetID(), -1, -1, false);
		// named as the writers name a sheet without one (XLSXWriter): Sheet and a free number
		for (int n = sheets.size(); made.getName() == null; n++)
			if (getSheet("Sheet" + n) == null)
				made.setName("Sheet" + n);
		return made;
	}

	private int nextSheetID() {
		int id = emo.common.config.sheet.SheetConstants.sheetIdRanges[0][0];
		while (getSheet(id) != null)
			id++;
		return id;
	}

	/**
	 * Adds an FT sheet (the free table of a text document, kept apart from the tabs) and returns
	 * it. The book becomes its document's workbook first, as the constructor's sheets do, so that
	 * the new sheet joins this one; rowHint and columnHint are the sheet's capacity hints (the
	 * Sheet constructor's; -1 at every caller, as the document passes for its worksheets).
	 */
	public Sheet addFTSheet(int rowHint, int columnHint) {
		if (parent.getWorkBook() != this)
			parent.setWorkBook(this);
		Sheet sheet = addDefSheet();
		if (sheet == null)
			return null;
		sheet.setFTSheet(true);
		if (rowHint > 0 || columnHint > 0)
			sheet._ensureCapacity(rowHint, columnHint);
		return sheet;
	}

	/**
	 * Drops the data nothing in the book uses any more: cell formats, defined names and extern
	 * references (LibSet.clearUnused), as the document does when its edits are discarded.
	 */
	public void clearUnusedData() {
		LibSet lib = getLibSet();
		if (lib != null)
			lib.clearUnused(this);
	}

	/**
	 * The id of the book's document (DocumentManager.findBinderById), -1 without one.
	 */
	public int getBookID() {
		return parent == null ? -1 : parent.getBookId();
	}

	/**
	 * Called by a new Sheet of this book: it is appended at the end of the tabs, and the first
	 * sheet becomes the active one.
	 */
	void addSheet(Sheet sheet) {
		if (sheets.contains(sheet))
			return;
		sheets.add(sheet);
		if (activeSheetID < 0)
			setActiveSheet(sheet.getID());
	}

	/**
	 * Moves the sheet to the tab before the sheet beforeID (-1 or not in the book: the last tab):
	 * WorkBooks.importBook places the copied sheets so.
	 */
	void placeSheetBefore(Sheet sheet, int beforeID) {
		Sheet before = beforeID < 0 ? null : getSheet(beforeID);
		int at = before == null ? -1 : sheets.indexOf(before);
		if (at < 0 || sheet == before)
			return;
		sheets.remove(sheet);
		sheets.add(sheets.indexOf(before), sheet);
	}

	/**
	 * The sheet an import is placed at (DocumentManager.mergeBinder into a document not yet open):
	 * the active sheet, whose tab the imported sheets come before.
	 */
	public int getCtrlSheetID() {
		return activeSheetID;
	}

	/**
	 * The documents of the other applications the book's document holds (Document2.getSheetView
	 * registers each one it makes): {application type, document id, name} per document.
	 */
	private final Vector<Object[]> applications = new Vector<Object[]>();

	public void addApplication(int appType, int docID, String name) {
		for (Object[] app : applications)
			if (((Integer) app[1]).intValue() == docID) {
				app[0] = Integer.valueOf(appType);
				app[2] = name;
				return;
			}
		applications.add(new Object[] { Integer.valueOf(appType), Integer.valueOf(docID), name });
	}

	/**
	 * Takes over the other applications' documents of the source book (WorkBooks.importBook): their
	 * ids are still the source document's until changeOtherAppID maps them.
	 */
	void takeApplications(WorkBook source) {
		if (source == null || source == this)
			return;
		for (Object[] app : source.applications)
			addApplication(((Integer) app[0]).intValue(), ((Integer) app[1]).intValue(), (String) app[2]);
	}

	/**
	 * After a merge (DocumentManager.mergeBinder): the ids of the other applications' documents
	 * follow the documents' pairs {source id, target id, ...} (ascending by source id); sheetPairs
	 * (WorkBooks.importBook's pairs) map the copied sheets, which are no documents of this list.
	 */
	public void changeOtherAppID(int[] sheetPairs, int[] docPairs) {
		if (docPairs == null)
			return;
		for (Object[] app : applications) {
			int id = ((Integer) app[1]).intValue();
			for (int i = 0; i + 1 < docPairs.length; i += 2)
				if (docPairs[i] == id) {
					app[1] = Integer.valueOf(docPairs[i + 1]);
					break;
				}
		}
	}

	public void removeSheet(Sheet sheet) {
		sheets.remove(sheet);
		ftSheets = removeFrom(ftSheets, sheet);
		tableSheets = removeFrom(tableSheets, sheet);
		if (sheet.getID() == activeSheetID)
			activeSheetID = sheets.isEmpty() ? -1 : sheets.get(0).getID();
	}

	public Vector<Sheet> getSheetVector() {
		return sheets;
	}

	/**
	 * The book's FT sheets (Sheet.isFTSheet: the free tables of text documents), null while it has
	 * none. They are not among the tabs (getSheetVector).
	 */
	public Vector<Sheet> getFTSheetVector() {
		return ftSheets;
	}

	/**
	 * The book's table sheets (Sheet.isEmbedSheet: the embedded data tables), null while it has
	 * none. They are not among the tabs: recalculation and formula adjustment walk them apart
	 * (RecalcEngine, FormulaAdjusting).
	 */
	public Vector<Sheet> getTableSheetVector() {
		return tableSheets;
	}

	/**
	 * Called by a sheet of this book when it becomes (or stops being) an FT or table sheet: it
	 * moves between the tabs and the FT / table lists.
	 */
	void sheetKindChanged(Sheet sheet) {
		if (!sheets.contains(sheet) && !contains(ftSheets, sheet) && !contains(tableSheets, sheet))
			return;
		sheets.remove(sheet);
		ftSheets = removeFrom(ftSheets, sheet);
		tableSheets = removeFrom(tableSheets, sheet);
		if (sheet.isEmbedSheet()) {
			if (tableSheets == null)
				tableSheets = new Vector<Sheet>();
			tableSheets.add(sheet);
		} else if (sheet.isFTSheet()) {
			if (ftSheets == null)
				ftSheets = new Vector<Sheet>();
			ftSheets.add(sheet);
		} else {
			addSheet(sheet);
		}
		if (sheet.getID() == activeSheetID && !sheets.contains(sheet))
			activeSheetID = sheets.isEmpty() ? -1 : sheets.get(0).getID();
	}

	private static boolean contains(Vector<Sheet> list, Sheet sheet) {
		return list != null && list.contains(sheet);
	}

	private static Vector<Sheet> removeFrom(Vector<Sheet> list, Sheet sheet) {
		if (list == null || !list.remove(sheet) || !list.isEmpty())
			return list;
		return null;
	}

	public int getSheetCount() {
		return sheets.size();
	}

	/**
	 * The active sheet.
	 */
	public Sheet getSheet() {
		return getSheet(activeSheetID);
	}

	/**
	 * The sheet with this id, or null.
	 */
	public Sheet getSheet(int sheetID) {
		for (Sheet s : sheets)
			if (s.getID() == sheetID)
				return s;
		for (Vector<Sheet> list : new Vector[] { ftSheets, tableSheets })
			if (list != null)
				for (Sheet s : list)
					if (s.getID() == sheetID)
						return s;
		return null;
	}

	/**
	 * The sheet with this name (case ignored, as sheet names are), or null.
	 */
	public Sheet getSheet(String name) {
		for (Sheet s : sheets)
			if (name != null && name.equalsIgnoreCase(s.getName()))
				return s;
		return null;
	}

	/**
	 * The sheet at this tab position, or null.
	 */
	public Sheet getSheetFromIndex(int index) {
		return index >= 0 && index < sheets.size() ? sheets.get(index) : null;
	}

	/**
	 * The tab position of the sheet with this id, or -1.
	 */
	public int getSheetIndex(int sheetID) {
		return getSheetIndex(getSheet(sheetID));
	}

	public int getSheetIndex(Sheet sheet) {
		return sheet == null ? -1 : sheets.indexOf(sheet);
	}

	public int getSheetIndex(String name) {
		return getSheetIndex(getSheet(name));
	}

	public int getSheetID(int index) {
		Sheet s = getSheetFromIndex(index);
		return s == null ? -1 : s.getID();
	}

	public int getSheetID(String name) {
		Sheet s = getSheet(name);
		return s == null ? -1 : s.getID();
	}

	/**
	 * The id of the index-th sheet of one kind, in tab order: mode is the kind
	 * (BasicSup.getSheetAppType: 0 the worksheets, 10 the sheets of embedded charts), as a
	 * selection model of that kind counts its sheets; -1 when there is none at that position.
	 */
	public int getSheetID(byte mode, int index) {
		for (int i = 0, n = 0; i < sheets.size() && index >= 0; i++) {
			int id = sheets.get(i).getID();
			if (BasicSup.getSheetAppType(id) == mode && n++ == index)
				return id;
		}
		return -1;
	}

	/**
	 * Makes the sheet at this tab position the active sheet (the selection's anchor, as
	 * SSStateEdit keeps the active sheet) of the view; its selected sheets stay as they are.
	 */
	public void setAnchorSheet(int viewID, int index) {
		int id = getSheetID(index);
		if (id < 0)
			return;
		BookViewModel model = getBookViewModel(viewID);
		if (model != null)
			model.setActiveSheetID(id);
		if (viewID < 0 || viewID == activeViewID)
			activeSheetID = id;
	}

	public int[] getSheetIDArray() {
		int[] ids = new int[sheets.size()];
		for (int i = 0; i < ids.length; i++)
			ids[i] = sheets.get(i).getID();
		return ids;
	}

	/**
	 * The name of the sheet with this id (the first-commit callers pass ids), or null.
	 */
	public String getSheetName(int sheetID) {
		Sheet s = getSheet(sheetID);
		return s == null ? null : s.getName();
	}

	public int getActiveSheetID() {
		return activeSheetID;
	}

	/**
	 * Makes the sheet with this id the active one and the only selected one.
	 */
	public void setActiveSheet(int sheetID) {
		activeSheetID = sheetID;
		selectedSheetIDs = new int[] {sheetID};
		BookViewModel model = bookViewModels.get(activeViewID);
		if (model != null) {
			model.setActiveSheetID(sheetID);
			int index = getSheetIndex(sheetID);
			model.setSelectSheets(index < 0 ? new int[0] : new int[] {index});
		}
	}

	public int getActiveViewID() {
		return activeViewID;
	}

	public void setActiveViewID(int viewID) {
		activeViewID = viewID;
	}

	/**
	 * The selected sheets (grouped tabs), the active one among them.
	 */
	public Sheet[] getSelectSheets() {
		Vector<Sheet> selected = new Vector<Sheet>();
		for (int id : selectedSheetIDs) {
			Sheet s = getSheet(id);
			if (s != null)
				selected.add(s);
		}
		return selected.toArray(new Sheet[selected.size()]);
	}

	// view options of the selected sheets in the active view (gridlines, their colour, headers,
	// zero values, formulas instead of values), as the sheets read them from their view models

	public void setGridlineFlag(Boolean flag) {
		for (Sheet s : getSelectSheets())
			s.getSheetViewModel(-1).setGridline(flag.booleanValue());
	}

	public void setGridlineColor(com.android.java.awt.Color color) {
		for (Sheet s : getSelectSheets())
			s.getSheetViewModel(-1).setGridlineColor(color);
	}

	public void setRowColumnHeaderFlag(Boolean flag) {
		for (Sheet s : getSelectSheets())
			s.getSheetViewModel(-1).setHeader(flag.booleanValue());
	}

	public void setDisplayZero(Boolean flag) {
		for (Sheet s : getSelectSheets())
			s.getSheetViewModel(-1).setDisplayZero(flag.booleanValue());
	}

	public void setDisplayFormulas(Boolean flag) {
		for (Sheet s : getSelectSheets())
			s.getSheetViewModel(-1).setShowFormula(flag.booleanValue());
	}

	/**
	 * The ids of the selected sheets.
	 */
	public int[] getSelectID() {
		return selectedSheetIDs.clone();
	}

	public void setSelectSheets(int[] sheetIDs) {
		selectedSheetIDs = sheetIDs == null ? new int[0] : sheetIDs.clone();
	}

	// views: each view of the book has its active and selected sheets

	/**
	 * The book's model in the view (made on first use, showing the active sheet); a negative id
	 * stands for the active view.
	 */
	public BookViewModel getBookViewModel(int viewID) {
		if (viewID < 0)
			viewID = activeViewID;
		BookViewModel model = bookViewModels.get(viewID);
		if (model == null) {
			model = new BookViewModel(viewID);
			model.setActiveSheetID(activeSheetID);
			int index = getSheetIndex(activeSheetID);
			model.setSelectSheets(index < 0 ? new int[0] : new int[] {index});
			bookViewModels.put(viewID, model);
		}
		return model;
	}

	/** Whether the view (a negative id: the active view) shows its horizontal scroll bar. */
	public boolean getHorizontalBarFlag(int viewID) {
		return getBookViewModel(viewID).isHorizontalBarShown();
	}

	public boolean getVerticalBarFlag(int viewID) {
		return getBookViewModel(viewID).isVerticalBarShown();
	}

	public boolean getSheetTabFlag(int viewID) {
		return getBookViewModel(viewID).isSheetTabsShown();
	}

	public BookViewModel[] getBookViewModel() {
		if (bookViewModels.isEmpty())
			getBookViewModel(activeViewID);
		return bookViewModels.values().toArray(new BookViewModel[bookViewModels.size()]);
	}

	/**
	 * Drops the view; the active view becomes the first one left.
	 */
	public void removeBookViewModel(int viewID) {
		bookViewModels.remove(viewID);
		if (activeViewID == viewID)
			activeViewID = bookViewModels.isEmpty() ? 0 : bookViewModels.keySet().iterator().next();
	}

	/**
	 * The view with id oldID goes on under newID, which becomes the active view.
	 */
	public void changeBookViewID(int oldID, int newID) {
		BookViewModel model = bookViewModels.remove(oldID);
		if (model != null) {
			model.setViewID(newID);
			bookViewModels.put(newID, model);
		}
		activeViewID = newID;
	}

	/**
	 * The active sheet of the view.
	 */
	public Sheet getViewSheet(int viewID) {
		Sheet sheet = getSheet(getBookViewModel(viewID).getActiveSheetID());
		return sheet != null ? sheet : getSheet();
	}

	/**
	 * Hides or shows the sheet's tab. A view whose active sheet is hidden moves to a visible
	 * sheet: the first after it, else the last before it (as WorkBookReader picks the shown
	 * sheet when the stored one is hidden); with no visible sheet left the view stays.
	 */
	public void setSheetHide(Sheet sheet, int viewID, boolean hide) {
		if (sheet == null)
			return;
		sheet.setHide(hide);
		if (!hide || getViewSheet(viewID) != sheet)
			return;
		int index = getSheetIndex(sheet);
		Sheet shown = null;
		for (int i = index + 1; i < sheets.size() && shown == null; i++)
			if (!sheets.get(i).isHide())
				shown = sheets.get(i);
		for (int i = index - 1; i >= 0 && shown == null; i--)
			if (!sheets.get(i).isHide())
				shown = sheets.get(i);
		if (shown == null)
			return;
		if (viewID < 0 || viewID == activeViewID) {
			setActiveSheet(shown.getID());
		} else {
			BookViewModel model = getBookViewModel(viewID);
			model.setActiveSheetID(shown.getID());
			model.setSelectSheets(new int[] {getSheetIndex(shown)});
		}
	}

	/**
	 * The tab positions of the sheets selected in the view.
	 */
	public int[] getSelectSheetsIndex(int viewID) {
		return getBookViewModel(viewID).getSelectSheets().clone();
	}

	/**
	 * Selects the sheets at these tab positions in the view (in the active view they become the
	 * selected sheets of the book); events flags a change to report.
	 */
	public void setSelectSheetsIndex(int[] indexes, int viewID, long events) {
		getBookViewModel(viewID).setSelectSheets(indexes);
		if (viewID < 0 || viewID == activeViewID) {
			int[] ids = new int[indexes == null ? 0 : indexes.length];
			for (int i = 0; i < ids.length; i++)
				ids[i] = getSheetID(indexes[i]);
			selectedSheetIDs = ids;
		}
		if (events != 0)
			fireEvents(getSheet(), activeSheetID, events);
	}

	/**
	 * The ids of the selected sheets.
	 */
	public Vector<Integer> getSelectSheetID() {
		Vector<Integer> ids = new Vector<Integer>();
		for (int id : selectedSheetIDs)
			ids.add(id);
		return ids;
	}

	/**
	 * A sheet of the document by its id (worksheets and the auxiliary sheets beside them). For a
	 * worksheet of this book, its auxiliary sheet (Sheet.getAuxSheet): the callers that pass a
	 * worksheet's id read what that sheet keeps there (CellValueUtil and ShiftUndoAction its
	 * charts' rows from 251 on, BiffStyleWriter its settings at row 201, as it reads them from
	 * getAuxSheet).
	 */
	public AuxSheet getDoorsSheet(int sheetID) {
		Sheet sheet = sheetID > 0 ? getSheet(sheetID) : null;
		if (sheet != null)
			return sheet.getAuxSheet();
		return parent == null ? null : parent.findSheet(sheetID);
	}

	/**
	 * A value kept in one of the document's sheets (the book's own data is in sheet 0).
	 */
	public Object getDoorsUnit(int sheetID, int row, int column) {
		AuxSheet sheet = getDoorsSheet(sheetID);
		return sheet == null ? null : sheet.getDoorsUnit(row, column);
	}

	/**
	 * Whether the book's structure is protected (sheets cannot be added, moved or removed): bit 2
	 * of the book's protection flags (sheet 0, unit 1/11; bit 1 locks its windows), as the file
	 * writer writes them to the PROTECT and WINDOWPROTECT records.
	 */
	public boolean isProtectBookStructure() {
		Object flags = getDoorsUnit(0, 1, 11);
		return flags instanceof int[] && ((int[]) flags).length > 0 && (((int[]) flags)[0] & 2) != 0;
	}

	public void setDoorsUnit(int sheetID, int row, int column, Object value) {
		AuxSheet sheet = getDoorsSheet(sheetID);
		if (sheet != null)
			sheet.setDoorsUnit(row, column, value);
	}

	/** The same with the sheet's storage flag (AuxSheet.setDoorsUnit's fourth argument). */
	public void setDoorsUnit(int sheetID, int row, int column, Object value, int flag) {
		AuxSheet sheet = getDoorsSheet(sheetID);
		if (sheet != null)
			sheet.setDoorsUnit(row, column, value, flag);
	}

	/**
	 * A row of objects kept in one of the document's sheets (0: the book's own sheet).
	 */
	public Object[] getDoorsRowObject(int sheetID, int row) {
		AuxSheet sheet = getDoorsSheet(sheetID);
		return sheet == null ? null : sheet.getRowObject(row);
	}

	/**
	 * Keeps the row of objects in a new row of the sheet and returns that row, -1 when there is
	 * no such sheet.
	 */
	public int setDoorsRowObject(int sheetID, Object[] values) {
		AuxSheet sheet = getDoorsSheet(sheetID);
		return sheet == null ? -1 : sheet.setSingleRowObject(values);
	}

	/**
	 * Replaces the objects of a row of the sheet.
	 */
	public void setDoorsRowArray(int sheetID, int row, Object[] values) {
		AuxSheet sheet = getDoorsSheet(sheetID);
		if (sheet != null)
			sheet.modifyRowObject(row, values);
	}

	/**
	 * The worksheet bound to the auxiliary sheet of the main sheet id mainID (made on first use).
	 */
	public Sheet getAuxBinderSheet(int mainID, AuxSheet aux) {
		Sheet sheet = getSheet(mainID);
		if (sheet == null)
			sheet = new Sheet(this, mainID, -1, -1, false);
		sheet.setAuxSheet(aux);
		return sheet;
	}

	/**
	 * The format that applies to the cell (its number format is what a formula referring to it
	 * takes); null when the sheet is not in this book.
	 */
	public DCellAttr getCellNumberFormat(int sheetID, int row, int column) {
		Sheet sheet = getSheet(sheetID);
		return sheet == null ? null : sheet.getCellAttr(row, column);
	}

	public Object getCellValue(int sheetID, int row, int column) {
		Sheet sheet = getSheet(sheetID);
		return sheet == null ? null : sheet.getCellValue(row, column);
	}

	/**
	 * The format of a cell that has none of its own (the book's standard format).
	 */
	public DCellAttr getStandardAttribute() {
		return getDefAttr();
	}

	// sizes and hiding of the rows and columns of the selected ranges, on the selected sheets

	/**
	 * The height of a row that has none of its own.
	 */
	public int getDefaultRowHeight() {
		Sheet sheet = getSheet();
		return sheet == null ? Sheet.DEFAULT_ROW_HEIGHT : sheet.getGlobalRowHeight();
	}

	/**
	 * Sets the height of the rows of the ranges (manual: set by the user).
	 */
	public UndoableEdit setRowHeight(Vector<BasicRange> ranges, int height, boolean manual) {
		CompoundEdit edit = new CompoundEdit();
		for (Sheet sheet : getSelectSheets())
			for (BasicRange r : ranges)
				for (int row = r.r0(); row <= Math.min(r.r1(), 65535); row++)
					edit.addEdit(sheet.setRowHeight(row, height, manual, 0));
		edit.end();
		fireSizeEvents();
		return edit;
	}

	public UndoableEdit setColumnWidth1(Vector<BasicRange> ranges, int width, boolean manual) {
		CompoundEdit edit = new CompoundEdit();
		for (Sheet sheet : getSelectSheets())
			for (BasicRange r : ranges)
				for (int c = r.c0(); c <= Math.min(r.c1(), 255); c++)
					edit.addEdit(sheet.setColumnWidth(c, width, manual, 0));
		edit.end();
		fireSizeEvents();
		return edit;
	}

	/**
	 * Hides (or shows) the rows of the ranges; manual marks the change as made by the user.
	 */
	public UndoableEdit setRowHide1(Vector<BasicRange> ranges, boolean hide, boolean manual) {
		return setHidden(ranges, true, hide);
	}

	public UndoableEdit setColumnHide1(Vector<BasicRange> ranges, boolean hide) {
		return setHidden(ranges, false, hide);
	}

	private void fireSizeEvents() {
		Sheet active = getSheet();
		if (active != null)
			active.processEvents();
	}

	private UndoableEdit setHidden(Vector<BasicRange> ranges, final boolean rows, final boolean hide) {
		final Vector<Object[]> changed = new Vector<Object[]>();
		for (Sheet sheet : getSelectSheets()) {
			for (BasicRange r : ranges) {
				int from = rows ? r.r0() : r.c0();
				int to = rows ? Math.min(r.r1(), 65535) : Math.min(r.c1(), 255);
				for (int i = from; i <= to; i++) {
					boolean old = rows ? sheet.isRowHide(i) : sheet.isColumnHide(i);
					if (old == hide)
						continue;
					changed.add(new Object[] {sheet, i});
					if (rows)
						sheet.setRowHide(i, hide, 0);
					else
						sheet.setColumnHide(i, hide, 0);
				}
			}
		}
		return new BaseEdit() {
			private void apply(boolean value) {
				for (Object[] c : changed) {
					Sheet sheet = (Sheet) c[0];
					if (rows)
						sheet.setRowHide((Integer) c[1], value, 0);
					else
						sheet.setColumnHide((Integer) c[1], value, 0);
				}
			}

			public boolean undo() {
				if (!super.undo())
					return false;
				apply(!hide);
				return true;
			}

			public boolean redo() {
				if (!super.redo())
					return false;
				apply(hide);
				return true;
			}
		};
	}

	// formats of ranges

	/**
	 * Lays the groups set in attr over the format of every cell of the ranges on the sheets (whole
	 * rows, columns or the sheet get the format as their own, for the cells past the data); the
	 * edit restores the old formats. The event flags are recorded on each sheet.
	 */
	public UndoableEdit changeRangeAttribute(Sheet[] sheets, Vector ranges, DCellAttr attr, int eventFlags) {
		return applyFormat(sheets, ranges, attr, 0, eventFlags);
	}

	public UndoableEdit changeRangeAttribute(Sheet[] sheets, int row0, int column0, int row1, int column1, DCellAttr attr,
			int eventFlags) {
		Vector<BasicRange> ranges = new Vector<BasicRange>();
		ranges.add(new BasicRange(row0, column0, row1, column1));
		return applyFormat(sheets, ranges, attr, 0, eventFlags);
	}

	/**
	 * As changeRangeAttribute for the font groups; when attr sets the font style, only the style
	 * bits in styleMask (1 bold, 2 italic) are changed in each cell, the others stay.
	 */
	public UndoableEdit changeRangeFont(Sheet[] sheets, Vector ranges, DCellAttr attr, int styleMask, int eventFlags) {
		return applyFormat(sheets, ranges, attr, styleMask, eventFlags);
	}

	private int mergedIndex(int oldIndex, DCellAttr attr, int styleMask) {
		LibSet lib = getLibSet();
		DCellAttr old = lib.getDCellAttr(oldIndex);
		DCellAttr merged = old == null ? new DCellAttr() : (DCellAttr) old.clone();
		int oldStyle = merged.style;
		merged.add(attr);
		if (attr.hasStyle && styleMask != 0) {
			merged.style = (oldStyle & ~styleMask) | (attr.style & styleMask);
			merged.isBold = (merged.style & 1) != 0;
			merged.isItalic = (merged.style & 2) != 0;
		}
		int index = lib.getDCAttrIndex(merged);
		return index < 0 ? oldIndex : index;
	}

	private UndoableEdit applyFormat(Sheet[] sheets, Vector ranges, DCellAttr attr, int styleMask, int eventFlags) {
		final FormatEdit edit = new FormatEdit();
		if (sheets == null || ranges == null || attr == null)
			return edit;
		for (Sheet sheet : sheets) {
			if (sheet == null)
				continue;
			for (Object o : ranges) {
				BasicRange r = (BasicRange) o;
				boolean wholeColumns = r.r0() <= 0 && r.r1() >= 65535;
				boolean wholeRows = r.c0() <= 0 && r.c1() >= 255;
				if (wholeColumns && wholeRows) {
					edit.sheet(sheet, sheet.sheetAttrIndex);
					sheet.sheetAttrIndex = mergedIndex(sheet.sheetAttrIndex, attr, styleMask);
				} else if (wholeColumns) {
					for (int c = r.c0(); c <= r.c1(); c++) {
						edit.column(sheet, c, sheet.getColumnAttrIndex(c));
						int base = sheet.getColumnAttrIndex(c);
						sheet.setColumnAttrIndex(c, mergedIndex(base != 0 ? base : sheet.sheetAttrIndex, attr, styleMask));
					}
				} else if (wholeRows) {
					for (int row = r.r0(); row <= r.r1(); row++) {
						edit.row(sheet, row, sheet.getRowAttrIndex(row));
						int base = sheet.getRowAttrIndex(row);
						sheet.setRowAttrIndex(row, mergedIndex(base != 0 ? base : sheet.sheetAttrIndex, attr, styleMask));
					}
				}
				// the cells: all of a plain range; of whole rows or columns, those holding data
				int lastRow = wholeColumns ? Math.min(r.r1(), sheet.getMaxViewDataRow()) : r.r1();
				int lastColumn = wholeRows ? Math.min(r.c1(), sheet.getMaxViewDataColumn()) : r.c1();
				for (int row = Math.max(0, r.r0()); row <= lastRow; row++) {
					for (int c = Math.max(0, r.c0()); c <= lastColumn; c++) {
						if ((wholeColumns || wholeRows) && sheet.getCell(row, c) == null)
							continue;
						int old = sheet.getAttrIndex(row, c);
						edit.cell(sheet, row, c, old);
						sheet.setAttrIndex(row, c, mergedIndex(sheet.getEntireAttrIndex(row, c), attr, styleMask), 0);
					}
				}
			}
			if (eventFlags != 0)
				sheet.fireEvents(eventFlags);
		}
		edit.done();
		return edit;
	}

	/**
	 * The undoable change of formats: the old and new format index of each cell, row, column and
	 * sheet changed.
	 */
	private static final class FormatEdit extends BaseEdit {
		private final Vector<Object[]> changes = new Vector<Object[]>();

		// {sheet, kind (0 cell, 1 row, 2 column, 3 sheet), row, column, old index, new index}
		void cell(Sheet sheet, int row, int column, int old) {
			changes.add(new Object[] {sheet, 0, row, column, old, null});
		}

		void row(Sheet sheet, int row, int old) {
			changes.add(new Object[] {sheet, 1, row, -1, old, null});
		}

		void column(Sheet sheet, int column, int old) {
			changes.add(new Object[] {sheet, 2, -1, column, old, null});
		}

		void sheet(Sheet sheet, int old) {
			changes.add(new Object[] {sheet, 3, -1, -1, old, null});
		}

		private static int current(Object[] c) {
			Sheet sheet = (Sheet) c[0];
			switch ((Integer) c[1]) {
			case 0:
				return sheet.getAttrIndex((Integer) c[2], (Integer) c[3]);
			case 1:
				return sheet.getRowAttrIndex((Integer) c[2]);
			case 2:
				return sheet.getColumnAttrIndex((Integer) c[3]);
			default:
				return sheet.sheetAttrIndex;
			}
		}

		private static void set(Object[] c, int index) {
			Sheet sheet = (Sheet) c[0];
			switch ((Integer) c[1]) {
			case 0:
				sheet.setAttrIndex((Integer) c[2], (Integer) c[3], index, 0);
				break;
			case 1:
				sheet.setRowAttrIndex((Integer) c[2], index);
				break;
			case 2:
				sheet.setColumnAttrIndex((Integer) c[3], index);
				break;
			default:
				sheet.sheetAttrIndex = index;
			}
		}

		/** Records the new indexes once all changes are made. */
		void done() {
			for (Object[] c : changes)
				c[5] = current(c);
		}

		public boolean undo() {
			if (!super.undo())
				return false;
			for (int i = changes.size() - 1; i >= 0; i--)
				set(changes.get(i), (Integer) changes.get(i)[4]);
			return true;
		}

		public boolean redo() {
			if (!super.redo())
				return false;
			for (Object[] c : changes)
				set(c, (Integer) c[5]);
			return true;
		}
	}

	/** The background picture tiled behind the cells (SheetPainter.paintRegionContent), null for none. */
	public unnamed.BaseImage getPicture() {
		return picture;
	}

	public void setPicture(unnamed.BaseImage picture) {
		this.picture = picture;
	}

	// the chart of a chart sheet

	public ChartObject getApplicationChart(int sheetID) {
		return applicationCharts.get(sheetID);
	}

	public void setApplicationChart(int sheetID, ChartObject chart) {
		if (chart == null)
			applicationCharts.remove(sheetID);
		else
			applicationCharts.put(sheetID, chart);
	}

	// functions that keep data of the book (list objects, named ranges ...) by name

	public Object getFunction(String name) {
		return functions.get(name);
	}

	public void registerFunction(String name, Object function) {
		functions.put(name, function);
	}

	/**
	 * Asks the book's functions whether the operation may be done.
	 */
	public boolean canOperate(FunEvent event, int opcode) {
		for (Object f : functions.values())
			if (f instanceof FunEventListener && !((FunEventListener) f).canOperate(event, opcode))
				return false;
		return true;
	}

	public boolean canOperate(Sheet[] sheets, BasicRange[] ranges, int type, int opcode) {
		return canOperate(new FunEvent(type, sheets, ranges, null, null, null, false), opcode);
	}

	/**
	 * Tells the book's functions of an operation from the ranges of the sheets to the target
	 * ranges (before it with foreAft, after it without); their edits go into edit.
	 */
	public void fireFunChanged(Sheet[] sheets, BasicRange[] ranges, Sheet[] targetSheets, BasicRange[] targetRanges,
			Object object, int type, boolean foreAft, CompoundEdit edit) {
		FunEvent event = new FunEvent(type, sheets, ranges, targetSheets, targetRanges, object, foreAft);
		for (Object f : new java.util.ArrayList<Object>(functions.values()))
			if (f instanceof FunEventListener)
				((FunEventListener) f).funChanged(event, edit);
	}

	// references to books and sheets: a formula refers to another sheet or book through the
	// index of an entry that names the book (folder and file name, both empty for this book)
	// and the first and last sheet; the entries are kept by the extern data manager

	/**
	 * The book's document was renamed from oldName to newName (file names, with the folder when
	 * they hold a '/'): the other open books' formulas reach this book through their cached file
	 * entries (ExternDataManager), which follow the new name, as replaceSheet makes them follow a
	 * sheet rename.
	 */
	public void changeBookName(String oldName, String newName) {
		if (oldName == null || newName == null || oldName.equals(newName))
			return;
		for (WorkBook other : WorkBooks.getOpenBooks())
			if (other != this && other.externDataManager != null)
				other.externDataManager.renameFile(oldName, newName);
	}

	/**
	 * Renames the sheet; the other open books' cached names of it follow (ExternDataManager
	 * .replaceSheet), as changeBookName makes them follow a book rename.
	 */
	public void setSheetName(Sheet sheet, String name) {
		String old = sheet.getName();
		sheet.setName(name);
		if (old == null || old.equals(name))
			return;
		for (WorkBook other : WorkBooks.getOpenBooks())
			if (other != this && other.externDataManager != null)
				other.externDataManager.replaceSheet(this, new String[] { old }, new String[] { name });
	}

	/**
	 * The sheet tabs as items of the tab bar: each sheet's id and name, shown unless the sheet is
	 * hidden, selected when it is one of the selected sheets (CellLayout checks a new sheet name
	 * against them).
	 */
	public ShapeStyle[] getSheetsProperty() {
		ShapeStyle[] items = new ShapeStyle[sheets.size()];
		int[] selected = getSelectID();
		for (int i = 0; i < items.length; i++) {
			Sheet sheet = sheets.get(i);
			items[i] = new ShapeStyle(sheet.getID(), sheet.getName());
			items[i].setVisible(!sheet.isHide());
			for (int id : selected)
				if (id == sheet.getID())
					items[i].setSelected(true);
		}
		return items;
	}

	/**
	 * The cache of the books that formulas refer to (made on first use).
	 */
	public ExternDataManager getExternDataManager() {
		if (externDataManager == null)
			externDataManager = new ExternDataManager(this, parent);
		return externDataManager;
	}

	/**
	 * The same cache, for the file readers and writers.
	 */
	public ExternDataManager getExternDataManagerFC() {
		return getExternDataManager();
	}

	/**
	 * The index of the entry for the book and sheets, added when there is none.
	 */
	public int getNamesIndex(String bookPath, String bookName, String firstSheet, String lastSheet) {
		return getExternDataManager().getRefIndex(bookPath, bookName, firstSheet, lastSheet);
	}

	/**
	 * The names of the entry: {folder, file name, first sheet, last sheet}, or null.
	 */
	public String[] getRefText(int index) {
		return getExternDataManager().getRefText(index);
	}

	/**
	 * What the entry refers to: {the book, or null when it is not open; the tab positions of the
	 * first and last sheet, -1 where there is no such sheet}, or null for no entry.
	 */
	public Object[] getReference(int index) {
		return getExternDataManager().getReference(index);
	}

	/**
	 * Records an area of another book that formulas read through the entry, so that its values
	 * can be kept while that book is closed.
	 */
	public void registReferData(int index, int firstRow, int firstColumn, int lastRow, int lastColumn) {
		getExternDataManager().registArea(index, firstRow, firstColumn, lastRow, lastColumn);
	}

	/**
	 * Takes over the entry of another book (with its areas); the index it has here, or -1 when
	 * that book has no such entry.
	 */
	public int registReferData(WorkBook source, int index) {
		String[] text = source == null ? null : source.getRefText(index);
		if (text == null)
			return -1;
		if (text[0].length() == 0 && text[1].length() == 0) {
			// the source's own sheets
			text[0] = source.getNamePath();
			text[1] = source.getOnlyName();
		}
		int mine = getNamesIndex(text[0], text[1], text[2], text[3]);
		Vector<int[]> areas = source.getReferData(index);
		if (areas != null)
			for (int[] a : areas)
				registReferData(mine, a[0], a[1], a[2], a[3]);
		return mine;
	}

	/**
	 * The areas registered for the entry (each {first row, first column, last row, last column}).
	 */
	public Vector<int[]> getReferData(int index) {
		return getExternDataManager().getAreas(index);
	}

	public int getReferenceCount() {
		return getExternDataManager().getExternArrayLength();
	}

	/**
	 * Whether formulas of this book refer to the sheet of the target book.
	 */
	public boolean isRefTo(WorkBook target, Sheet sheet) {
		return target != null && sheet != null && getExternDataManager().refersTo(target, target.getSheetIndex(sheet));
	}

	// state of reading and showing the book

	/**
	 * Whether the book is being rebuilt from its file (shapes are laid out once it is done).
	 */
	public boolean isRecovering() {
		return recovering;
	}

	public void recoverData(boolean recovering) {
		this.recovering = recovering;
	}

	/**
	 * The book's attribute manager: builds attribute sets in the library it is given (WorkBookReader
	 * binds it to getSharedAttrLib before the records are parsed), as AttrStyleHelper's shared
	 * managers do. A detached manager (no document), made on first use.
	 */
	private transient emo.wp.model.AttrStyleManager attrStyleManager;

	public emo.wp.model.AttrStyleManager getAttrStyleManager() {
		if (attrStyleManager == null) {
			attrStyleManager = new emo.wp.model.AttrStyleManager(null, -1);
			attrStyleManager.setLib(getSharedAttrLib());
		}
		return attrStyleManager;
	}

	/**
	 * The ids of the sheets read so far, by name (upper case, as sheet names are compared without
	 * case): WorkBookReader registers each sheet once its records are read (sheets are read on
	 * demand). No reader of the table yet.
	 */
	private final Map<String, Integer> sheetNameIDs = new HashMap<String, Integer>();

	public void registerSheetNameID(Sheet sheet) {
		if (sheet != null && sheet.getName() != null)
			sheetNameIDs.put(sheet.getName().toUpperCase(), Integer.valueOf(sheet.getID()));
	}

	/**
	 * Marks the book's sheets as read from a password-protected file (DataSheet.setMSPassword,
	 * which DocumentManager.mergeBinder passes on to the copies): WorkBookReader, when the file
	 * had a password.
	 */
	public void setMSPassword(boolean pwd) {
		for (Sheet s : sheets)
			s.setMSPassword(pwd);
	}

	/**
	 * The book's named cell styles as LibSet reads them: each style's name (a String, the name a
	 * cell's attributes keep in slot 163) followed by the index of its attributes (a Long). Made on
	 * first use; no reader or dialog adds styles yet.
	 */
	private Vector<Object> styles;

	public Vector<Object> getStyleVector() {
		if (styles == null)
			styles = new Vector<Object>();
		return styles;
	}

	/**
	 * The attribute index of the named style (the Long after its name in getStyleVector; names
	 * compare ignoring case), -1 when the book has no such style.
	 */
	public long getStyleIndex(String name) {
		Vector<Object> list = getStyleVector();
		for (int i = 0; name != null && i + 1 < list.size(); i++)
			if (list.get(i) instanceof String && name.equalsIgnoreCase((String) list.get(i))
					&& list.get(i + 1) instanceof Long)
				return ((Long) list.get(i + 1)).longValue();
		return -1;
	}

	/**
	 * Whether the book belongs to a hidden document (options bit 0x40000000, which
	 * DocumentManager.createBinder gives its working documents kept out of the document list): it
	 * is read and changed without a view, so it shows no messages and asks no refresh.
	 */
	public boolean isBackground() {
		return parent != null && parent.isHidden();
	}

	public void setScrap(boolean scrap) {
		this.scrap = scrap;
	}

	public boolean isScrap() {
		return scrap;
	}

	/**
	 * Whether the views show the book again once it is read.
	 */
	public void setRefresh(boolean refresh) {
		this.refresh = refresh;
	}

	public boolean isRefresh() {
		return refresh;
	}

	/**
	 * The version of the file format the book was read from (0: not read from a file).
	 */
	public int getFCFlag() {
		return fcFlag;
	}

	public void setFCFlag(int fcFlag) {
		this.fcFlag = fcFlag;
	}

	/**
	 * Whether the book was read from a Microsoft file (the BIFF reader sets the flag 21; 22 is the
	 * other value the shape layout checks for): its shapes are laid out again from the sheet's
	 * row heights and column widths.
	 */
	public boolean isMS() {
		return fcFlag == 21 || fcFlag == 22;
	}

	/**
	 * Whether the shapes of the book are hidden.
	 */
	public boolean isAutoShapeHide() {
		return autoShapeHide;
	}

	public void changeAutoShapeStatus(boolean hide) {
		autoShapeHide = hide;
	}

	/**
	 * Whether the changes of the book are tracked (revisions: each edit keeps a track record).
	 */
	public boolean isTrackChanges() {
		return trackChanges;
	}

	public void setTrackChanges(boolean trackChanges) {
		this.trackChanges = trackChanges;
	}

	/**
	 * The attribute library of the cells of this book, made on first use; its range names live
	 * in the document's sheet 0.
	 */
	public LibSet getLibSet() {
		if (libSet == null)
			libSet = new LibSet(this, getDoorsSheet(0));
		return libSet;
	}

	/**
	 * The attributes a cell is painted with: attr (its own) with the format of the first
	 * conditional format of formats that holds for the cell laid over it, as
	 * ConditionalFormatting.getConditionalFormat does for the sheet's own formats.
	 */
	public DCellAttr getViewPaintAttribtue(DCellAttr attr, Vector<ConditionalFormatRange> formats, Sheet sheet,
			int row, int column) {
		LibSet lib = getLibSet();
		if (sheet != null && formats != null && formats.size() > 0) {
			int index = ConditionalFormatting.getCellConditionalFormat(formats, sheet.getCondtionalFormat(), sheet,
					row, column);
			if (index >= 1) {
				DCellAttr base = new DCellAttr();
				if (attr != null)
					base.add(attr);
				attr = lib.getDCellAttr(index, base);
			}
		}
		return attr;
	}

	/**
	 * The document's shared attribute storage.
	 */
	public SheetData2 getSharedAttrLib() {
		return parent == null ? null : parent.getEditor();
	}

	/**
	 * The book's own attribute set, which a sheet without one of its own takes: entry 0 of the
	 * attribute library, the format getDefAttr reads.
	 */
	public int bookAttrIndex = 0;

	public int getBookAttrIndex() {
		return bookAttrIndex;
	}

	/**
	 * The format of a cell that has none: the book's own attribute set. A book that has none yet
	 * (a new book; the readers set none) gets the theme's font (BasicSup's name and size) for its
	 * Latin, Asian, complex-script and replacement fonts (RowColOp.getEIOCmpstFont reads all
	 * four), as the callers read its fonts and size unchecked.
	 */
	public DCellAttr getDefAttr() {
		if (bookAttrIndex < 1) {
			DCellAttr attr = new DCellAttr();
			attr.hasEnName = attr.hasAsiaName = attr.hasComplexTextName = attr.hasReplaceFontName = true;
			attr.enname = attr.complexTextName = BasicSup.defaultLatinName;
			attr.asianame = attr.replaceFontName = BasicSup.defaultAsianName;
			attr.hasSize = true;
			attr.size = BasicSup.defaultFontSize;
			bookAttrIndex = Math.max(0, getLibSet().getDCAttrIndex(attr));
		}
		return getLibSet().getDCellAttr(bookAttrIndex);
	}

	/**
	 * The folder of the document's file, or null for a document not saved yet.
	 */
	public String getNamePath() {
		String path = parent == null ? null : parent.getFullPath();
		if (path == null)
			path = getBookName();
		if (path == null)
			return null;
		int slash = path.lastIndexOf('/');
		return slash < 0 ? "" : path.substring(0, slash + 1);
	}

	/**
	 * The document's file name without its folder.
	 */
	public String getOnlyName() {
		String path = parent == null ? null : parent.getFullPath();
		if (path == null)
			path = getBookName();
		return path == null ? null : path.substring(path.lastIndexOf('/') + 1);
	}

	/**
	 * The selected ranges of the active sheet.
	 */
	public Vector getSelectVector() {
		Sheet active = getSheet();
		return active == null ? new Vector() : active.getSelectVector();
	}

	/**
	 * Whether the workbook counts its date serial numbers from 1904 (day 0 = 1904-01-01) instead of
	 * 1900. No reader sets it yet, so workbooks use the 1900 system.
	 */
	public boolean is1904DateSystem() {
		return date1904System;
	}

	/**
	 * Whether references are shown in the R1C1 style (shared by all workbooks).
	 */
	public boolean isRCFlag() {
		return WorkBooks.isRCFlag();
	}

	/**
	 * The defined names of the book, or null when it has none.
	 */
	public Vector<Name> getNamedVector() {
		NamedRangeManager manager = NamedRangeManager.getNamedRangeManager(this, false);
		return manager == null ? null : manager.getNameVector();
	}

	/**
	 * The formula stack of the defined name as the sheet sees it (the sheet's own name first, else
	 * the book's), or null when the book defines no such name. The name's own stack is returned,
	 * not a copy: the formula walkers (FormulaRefAdjuster, EditHelper) mark a name being walked in
	 * its header byte and key their seen-tables by the array, so that a name that refers to itself
	 * ends the walk.
	 */
	public byte[] getNameStack(Sheet sheet, String name) {
		NamedRangeManager manager = NamedRangeManager.getNamedRangeManager(this, false);
		Name defined = manager == null || name == null ? null : manager.getName(sheet, name);
		return defined == null ? null : defined.getStack();
	}

	/**
	 * The same for a name token met at (row, column) with its byte of the walker's per-token
	 * arguments (FormulaRefAdjuster with positional names): the definition does not depend on them
	 * (its relative references are read against the cell by the walker), so this is the name's
	 * own stack as above.
	 */
	public byte[] getNameStack(Sheet sheet, int row, int column, String name, byte tokenArg) {
		return getNameStack(sheet, name);
	}

	/**
	 * The index of the name in the book's table of names, added when it is not there (formulas
	 * refer to names by this index).
	 */
	public int getRangeNameIndex(WorkBook book, Sheet sheet, String name) {
		return getLibSet().getRangeNameIndex(name);
	}

	/**
	 * The defined name with this index (the formulas refer to names by index), or null.
	 */
	public String getRangeName(int index) {
		return getLibSet().getRangeName(index);
	}

	public DocumentHandler getMainSave() {
		return parent == null ? null : parent.getCommandManager();
	}

	/**
	 * The document's name as DocumentManager.findBinderByName finds it (its display name; the
	 * context's getName is its password).
	 */
	public String getBookName() {
		return parent == null ? null : parent.getDisplayName();
	}

	public boolean getResetFlag() {
		return resetFlag;
	}

	/**
	 * While false, change events only collect (AbstractETableModel.fireSSChanged returns at once);
	 * set back to true (an action's end, SheetController.actionEvent), the collected ones go out.
	 */
	public void resetFlag(boolean flag) {
		resetFlag = flag;
		if (flag)
			fireSSChanged(this);
	}

	public boolean isNeedRecalc() {
		return needRecalc;
	}

	public void setNeedRecalc(boolean needRecalc) {
		this.needRecalc = needRecalc;
	}

	public boolean isMustSave() {
		return mustSave;
	}

	public void mustSave(boolean mustSave) {
		this.mustSave = mustSave;
	}

	public String getLastSavePath() {
		return lastSavePath;
	}

	public void setLastSavePath(String path) {
		lastSavePath = path;
	}
}
