package emo.sheet;

import emo.edit.column.ColumnEditCommand;
import emo.edit.column.LinkResolver;
import emo.file.storage.DocumentHandler;
import emo.image.ImageLib;
import emo.event.ValueListener;
import emo.ss.model.Sheet;
import emo.ss.model.WorkBook;

import java.util.Hashtable;
import java.util.Vector;

/**
 * Document-level context: sheets, image cache, properties, path, names and dirty or modified
 * state.
 */
public interface SheetContext extends FormulaContext {

	SheetContext getParentContext();

	int[] getIndexArray();

	SheetContext getRootContext();

	boolean isModified();

	/** Sets or clears the modified bit that isModified reads (the document then reports unsaved). */
	void setModified(boolean modified);

	boolean isLocked();

	boolean isHidden();

	boolean isSaved();

	Object[] getDataRow();

	Object getUserData();

	String[] getNames();

	long getSerialId();

	String getName();

	String getFullPath();

	Hashtable getProperties();

	int getVersion();

	/**
	 * Image cache shared by the document's pictures; PictureObject looks bitmaps up and stores
	 * them here.
	 */
	ImageLib getImageLib();

	boolean isEncrypted();

	boolean isDirty();

	LinkResolver getDocumentSettings();

	ColumnEditCommand getDocumentView();

	DocumentHandler getCommandManager();

	String bytesToString(byte[] buf);

	String bytesToStringRange(byte[] buf, int offs, int count);

	void setCellData(int tab, int col, int row, Object data);

	void setSerialId(long serialId);

	void setChangeHandler(ValueListener rootChangeListener);

	void setWorkBook(WorkBook book);

	void setUserData(Object userData);

	void setName(String newName);

	void setProperty(String string, Object value);

	void setReadOnly(boolean b);

	void setIndexArray(int[] sheetTabOrder);

	void setDataRow(Object[] data);

	void setNames(String[] names);

	boolean setCellIfAbsent(int col, Object ar);

	Object getCellData(int tab, int col, int row);

	String getPath();

	void setCellStyle(int sheetId, int row, int col, Object ar);

	void addChangeHandler(ValueListener rootChangeListener);

	void setHidden(boolean hidden);

	byte[] stringToBytes(String event);

	SheetData2 getEditor();

	/** Whether the document has changes not saved yet. */
	boolean needsSave();

	/** The auxiliary sheet of this id made for a cell (created when absent). */
	AuxSheet getCellSheet(int sheetId, int row, int column);

	/** Drops the auxiliary sheet from the document's sheets (the implementer's name). */
	void addSheet(AuxSheet sheet);

	/** The auxiliary sheet of this id when it exists, else null. */
	AuxSheet getSheetByIndex(int sheetId);

	void setFileName(String name);

	/**
	 * The id of the document, by which DocumentManager.findBinderById finds it (the same word
	 * getSheetCount returns).
	 */
	int getBookId();

	Object getProperty(String string);

	void setDirty(boolean dirty);

	int getSheetCount();

	/**
	 * Takes a sheet id, while getSheetAt takes a position; the two are not interchangeable.
	 */
	AuxSheet getSheet(int sheetId);

	void setPath(String path);

	int getRowHeight(int index);

	WorkBook getWorkBook();

	void setDisplayName(String newName);

	AuxSheet getSheetAt(int index);

	void save();

	Sheet getSheetModel(int sheetIndex);

	String getDisplayName();

	void setActiveSheetIndex(int index);

	int getActiveSheetIndex();

	String getTitle();

	String getSubtitle();

	String getDescription();

	Vector<AuxSheet> getSheets();

	int getCount();

	boolean isLoaded();

	void refresh();

	/** Redraws the sheet view showing this document's book (force: its layout changed too). */
	void updateView(boolean force);

	/** updateView without a layout change. */
	void updateView();

	/** Ends the cell edit in progress in the sheet view showing this document's book, if any. */
	void finishEditing();

	void close();

	boolean isOpen();

	String getDocName();

	boolean isValid();

	boolean isBusy();

	Object[][] getCellGrid();

	int[] getColumnOffsets();

	String getLanguage();

	SheetContext getOwner();

    void setActiveSheet(int mode);

    AuxSheet getSheetView(int type);

    String getTag();

    /** The options the document is opened and saved with. */
    DocumentOptions getOptions();

    /** The password asked before the document is edited (setFileName keeps it), null without one. */
    String getDocumentInfo();

	/** Whether the merged-destination check of a paste is off for this binder (EIODataTransfer). */
	boolean isMergeCheckOff();

    /** The binder's clipboard state (a clip binder's, DocumentManager.newClipBinder). */
    ClipboardState getClipboardState();

	/**
	 * Whether the documents of this binder set their paragraph offsets afresh when they are made
	 * (WPDocument: GUtilities.restoreParaOffset, for offsets not to be trusted).
	 */
	boolean needRestoreOffset();
}
