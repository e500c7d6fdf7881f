/*
 * Declares the operations of a sheet whose cells hold objects addressed by row and column, along
 * with its id, name, parent context, save flags and a link to another AuxSheet. FlagPart
 * implements many of these by forwarding to its linked sheet, which it resolves through
 * getAuxSheet, findSheet and getDoorsUnit. Implementations are disposable and offer a clone that
 * takes a destination sheet id and context.
 */
package emo.sheet;

public interface AuxSheet extends Disposable, Cloneable {
	void _changeParentID(SheetContext sc, int oldID, int newID);

	int _delRowObjectValues(int row, int startCol, int count);

	void _ensureCapacity(int rowHint, int colHint);

	Object[][] _getRangeObjectS(BasicRange range, int srcRow, int dstRow);

	void _insertRowObjectValues(int row, int startCol, Object[] values);

	void allotRange(BasicRange range, int row, int col);

	void clearRangeObject(BasicRange range, int destRow, int destCol);

	void clearRow(int row);

	AuxSheet clone(int destSheetID, SheetContext ctx);

	void delCellObject(int row, int col);

	/**
	 * FlagPart implements this as deleteSysRangeToLeft over one cell, passing the flag on.
	 */
	void delCellValueForWP(int row, int col, int flag);

	int delRowObjectOneValue(int row, int col);

	void deleteSysRangeToLeft(int row, int col, int count, int flag);

	void deleteSysRows(int row, int count);

	/**
	 * FlagPart disposes its linked sheet as well and drops the reference.
	 */
	@Override
	void dispose();

	void disposeDoorsRow(int row);

	void disposeRowObject(int row);

	void ensureCapacity(int hint);

	int getAppType();

	/**
	 * FlagPart returns its linked sheet, resolving it on first use from the sheet id stored at (0,
	 * 9).
	 */
	AuxSheet getAuxSheet();

	Object getCellForWP(int row, int col);

	Object getCellObject(int row, int col);

	Object getCellObjectForFC(int row, int col);

	int getColumnCount(int row);

	/**
	 * FlagPart reads a found sheet's kind from (0, 7) through this: kind 1 is linked directly,
	 * kind 0 is wrapped.
	 */
	Object getDoorsUnit(int row, int col);

	Object getElement(int row, int col);

	int getID();

	AuxSheet getMainSheet();

	int getMaxColumn(int row, int minCol);

	int getMaxDataRow();

	int getMaxRow();

	String getName();

	SheetContext getParent();

	DoorsData getParentDoorsData();

	int getRowCount();

	int getRowDataLength(int row);

	int getRowLength(int offset);

	Object[] getRowObject(int row);

	Object getRowObjectOneValue(int row, int col);

	boolean getSaveFlag();

	Object[] getSingleRowObjectForFC(int row);

	String getTemplatepath();

	int getType();

	boolean hasMSPassword();

	void insertCellObject(int row, int col, Object value);

	/**
	 * FlagPart implements this as insertSysRangeToRight over one cell.
	 */
	void insertCellValueForWP(int row, int col, int flag);

	void insertRangeObject(BasicRange r, int srcRow, Object[][] values);

	void insertRowObjectOneValue(int row, int col, Object value);

	void insertSysRangeToRight(int row, int col, int count, int flag);

	void insertSysRows(int afterRow, int count);

	boolean isMSMustSave();

	boolean isMustSave();

	void mSMustSave(boolean flag);

	int modifyCellObject(int row, int col, Object value);

	int modifyRowObject(int row, Object[] values);

	void modifyRowObjectOneValue(int row, int col, Object value);

	void mustSave(boolean flag);

	void setAppType(int type);

	/**
	 * FlagPart writes this into its own cells through setDoorsUnit, not into the linked sheet.
	 */
	void setCellForWP(int row, int col, Object value);

	int setCellObject(int row, Object value);

	void setCellObjectForFC(int row, int col, Object value);

	void setCellObjectForFC(int row, int col, Object value, int flag);

	int setCellObjectWithoutRS(int row, Object value);

	void setDoorsUnit(int row, int col, double value);

	void setDoorsUnit(int row, int col, float value);

	void setDoorsUnit(int col, int value, int rowHint);

	void setDoorsUnit(int col, int row, long value);

	void setDoorsUnit(int row, int col, Object value);

	void setDoorsUnit(int row, int col, Object value, int flag);

	void setDoorsUnit(int row, int col, boolean value);

	void setDoorsUnitSave(int row, int col, Object value);

	/**
	 * FlagPart's constructor and bindAuxSheet store their setup values through this.
	 */
	void setDoorsUnitWithoutRS(int row, int col, Object value);

	void setLastSavePath(String path);

	void setMSPassword(boolean pwd);

	void setName(String name);

	/**
	 * FlagPart also passes the new parent on to its linked sheet.
	 */
	void setParent(SheetContext sc);

	void setSaveFlag(boolean flag);

	void setScrap(boolean flag);

	int setSingleRowObject(Object[] row);

	void setSingleRowObjectForFC(int rowIndex, Object[] row);
}
