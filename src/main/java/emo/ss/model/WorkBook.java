package emo.ss.model;

import emo.file.storage.DocumentHandler;
import emo.sheet.AuxSheet;
import emo.sheet.SheetContext;
import emo.sheet.SheetData2;
import emo.ss.model.format.DCellAttr;
import emo.ss.model.format.LibSet;

import java.util.Vector;

/**
 * The sheets of one spreadsheet document, in tab order, with the active and the selected sheets.
 * Sheets get their ids from the document (SheetContext.getSheet(0) makes a new worksheet, which
 * joins its workbook as it is made). The listeners and the change event come from
 * AbstractETableModel.
 */
public class WorkBook extends AbstractETableModel {
	/** Dates counted from 1904 (see is1904DateSystem). */
	private boolean date1904System;

	private SheetContext parent;
	private final Vector<Sheet> sheets = new Vector<Sheet>();
	private int activeSheetID = -1;
	private int[] selectedSheetIDs = new int[0];
	private int activeViewID;
	private LibSet libSet;
	private boolean needRecalc;
	private boolean mustSave;
	private String lastSavePath;

	public WorkBook(SheetContext parent) {
		this.parent = parent;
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
				parent.getSheet(0);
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

	public SheetContext getParent() {
		return parent;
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

	public void removeSheet(Sheet sheet) {
		sheets.remove(sheet);
		if (sheet.getID() == activeSheetID)
			activeSheetID = sheets.isEmpty() ? -1 : sheets.get(0).getID();
	}

	public Vector<Sheet> getSheetVector() {
		return sheets;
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

	public int[] getSheetIDArray() {
		int[] ids = new int[sheets.size()];
		for (int i = 0; i < ids.length; i++)
			ids[i] = sheets.get(i).getID();
		return ids;
	}

	public String getSheetName(int index) {
		Sheet s = getSheetFromIndex(index);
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

	/**
	 * The ids of the selected sheets.
	 */
	public int[] getSelectID() {
		return selectedSheetIDs.clone();
	}

	public void setSelectSheets(int[] sheetIDs) {
		selectedSheetIDs = sheetIDs == null ? new int[0] : sheetIDs.clone();
	}

	/**
	 * A sheet of the document by its id (worksheets and the auxiliary sheets beside them).
	 */
	public AuxSheet getDoorsSheet(int sheetID) {
		return parent == null ? null : parent.findSheet(sheetID);
	}

	/**
	 * A value kept in one of the document's sheets (the book's own data is in sheet 0).
	 */
	public Object getDoorsUnit(int sheetID, int row, int column) {
		AuxSheet sheet = getDoorsSheet(sheetID);
		return sheet == null ? null : sheet.getDoorsUnit(row, column);
	}

	public void setDoorsUnit(int sheetID, int row, int column, Object value) {
		AuxSheet sheet = getDoorsSheet(sheetID);
		if (sheet != null)
			sheet.setDoorsUnit(row, column, value);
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
	 * The document's shared attribute storage.
	 */
	public SheetData2 getSharedAttrLib() {
		return parent == null ? null : parent.getEditor();
	}

	/**
	 * The format of a cell that has none: entry 0 of the attribute library.
	 */
	public DCellAttr getDefAttr() {
		return getLibSet().getDCellAttr(0);
	}

	/**
	 * The folder of the document's file, or null for a document not saved yet.
	 */
	public String getNamePath() {
		String path = parent == null ? null : parent.getFullPath();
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
		return path == null ? getBookName() : path.substring(path.lastIndexOf('/') + 1);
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
	 * The defined name with this index (the formulas refer to names by index), or null.
	 */
	public String getRangeName(int index) {
		return getLibSet().getRangeName(index);
	}

	public DocumentHandler getMainSave() {
		return parent == null ? null : parent.getCommandManager();
	}

	public String getBookName() {
		return parent == null ? null : parent.getName();
	}

	public boolean getResetFlag() {
		return resetFlag;
	}

	/**
	 * While false, change events only collect (AbstractETableModel.fireSSChanged returns at once).
	 */
	public void resetFlag(boolean flag) {
		resetFlag = flag;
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
