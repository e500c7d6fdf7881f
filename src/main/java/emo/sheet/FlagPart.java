/*
 * A DataSheet that forwards most row and cell-object operations to a linked AuxSheet, returning -1
 * or null, or doing nothing, while no link is held. The link is set by bindAuxSheet or
 * setAuxSheet, or resolved by getAuxSheet from the sheet id stored in this sheet's cell (0, 9).
 * The forwarding methods read the field directly, so a link recorded only in (0, 9) takes effect
 * once getAuxSheet has run.
 */
package emo.sheet;

public final class FlagPart extends DataSheet {
	public transient boolean flagLSD;

	private AuxSheet auxSheet;

	protected FlagPart(SheetContext owner, int objectType, int objectId) {
		super(owner, objectType, objectId);
		// Kinds 1 and 2 store 4097 at (0, 234); only kind 1 also applies the default template.
		switch (objectType) {
		case 1:
			setDoorsUnitWithoutRS(0, 234, 4097L);
			_setDefaultTemplate();
			break;
		case 2:
			setDoorsUnitWithoutRS(0, 234, 4097L);
			break;
		default:
			break;
		}
		type = 0;
		// Every FlagPart records kind 0 at (0, 7), which getAuxSheet checks on a found sheet.
		setDoorsUnitWithoutRS(0, 7, 0);
	}

	@Override
	public int _delRowObjectValues(int id, int count, int type) {
		return auxSheet == null ? -1 : auxSheet._delRowObjectValues(id, count,
				type);
	}

	@Override
	public void _insertRowObjectValues(int id, int count, Object[] values) {
		if (auxSheet != null) {
			auxSheet._insertRowObjectValues(id, count, values);
		}
	}

	protected void bindAuxSheet(AuxDataSheet sheet) {
		auxSheet = sheet;
		// Stores the id at (0, 9) so getAuxSheet can look the sheet up when the field is null.
		setDoorsUnitWithoutRS(0, 9, sheet.getID());
	}

	@Override
	public void delCellObject(int i, int flag) {
		if (auxSheet != null)
			auxSheet.delCellObject(i, flag);
	}

	@Override
	public void delCellValueForWP(int id, int color, int att) {
		// Removes a one-cell range from this sheet itself via deleteSysRangeToLeft, not from the
		// linked one.
		deleteSysRangeToLeft(id, color, 1, att);
	}

	@Override
	public int delRowObjectOneValue(int id, int count) {
		return auxSheet == null ? -1 : auxSheet.delRowObjectOneValue(id, count);
	}

	@Override
	public void dispose() {
		super.dispose();
		// The linked sheet is disposed with this one.
		if (auxSheet != null) {
			auxSheet.dispose();
			auxSheet = null;
		}
	}

	@Override
	public void disposeRowObject(int color) {
		if (auxSheet != null)
			auxSheet.disposeRowObject(color);
	}

	@Override
	public AuxSheet getAuxSheet() {
		if (auxSheet != null)
			return auxSheet;
		// The linked sheet's id is stored at (0, 9), its kind at (0, 7).
		Object id_obj = _getCellObj(0, 9);
		if (id_obj == null)
			return null;
		int id = ((Integer) id_obj).intValue();
		// A kind-1 sheet is linked as is; a kind-0 sheet, such as another FlagPart, is wrapped in
		// a new AuxDataSheet, and the cast requires it to be a FlagPart. Any other kind, a missing
		// id or kind, or an unknown id gives null without caching anything.
		AuxSheet fp = parent.findSheet(id);
		if (fp != null) {
			Object obj = fp.getDoorsUnit(0, 7);
			if (obj == null)
				return null;
			int type = ((Integer) obj).intValue();
			switch (type) {
			case 1:
				auxSheet = fp;
				return auxSheet;
			case 0:
				auxSheet = new AuxDataSheet(this, (FlagPart) fp);
				return auxSheet;
			default:
				break;
			}
		}
		return null;
	}

	@Override
	public Object getCellForWP(int att, int att2) {
		// WP reads and writes use this sheet's own cells.
		return _getCellObj(att, att2);
	}

	@Override
	public Object getCellObject(int i, int flag) {
		return auxSheet == null ? null : auxSheet.getCellObject(i, flag);
	}

	@Override
	public DoorsData getParentDoorsData() {
		return auxSheet == null ? null : auxSheet.getParentDoorsData();
	}

	@Override
	public Object[] getRowObject(int id) {
		return auxSheet == null ? null : auxSheet.getRowObject(id);
	}

	@Override
	public Object getRowObjectOneValue(int rowid, int flag) {
		return auxSheet == null ? null : auxSheet.getRowObjectOneValue(rowid,
				flag);
	}

	@Override
	public void insertCellObject(int id, int flag, Object value) {
		if (auxSheet != null)
			auxSheet.insertCellObject(id, flag, value);
	}

	@Override
	public void insertCellValueForWP(int a, int b, int df) {
		// Same for inserts: a one-cell range on this sheet itself.
		insertSysRangeToRight(a, b, 1, df);
	}

	@Override
	public void insertRowObjectOneValue(int rowid, int row, Object value) {
		if (auxSheet != null)
			auxSheet.insertRowObjectOneValue(rowid, row, value);
	}

	@Override
	public int modifyCellObject(int id, int ids, Object from) {
		return auxSheet == null ? -1 : auxSheet.modifyCellObject(id, ids, from);
	}

	@Override
	public int modifyRowObject(int id, Object[] id2) {
		return auxSheet == null ? -1 : auxSheet.modifyRowObject(id, id2);
	}

	@Override
	public void modifyRowObjectOneValue(int rowid, int len, Object value) {
		if (auxSheet != null) {
			auxSheet.modifyRowObjectOneValue(rowid, len, value);
		}
	}

	@Override
	public void setCellForWP(int row1, int col1, Object row2) {
		setDoorsUnit(row1, col1, row2);
	}

	@Override
	public int setCellObject(int col, Object id2) {
		return auxSheet == null ? -1 : auxSheet.setCellObject(col, id2);
	}

	@Override
	public int setCellObjectWithoutRS(int k, Object value) {
		return auxSheet == null ? -1 : auxSheet
				.setCellObjectWithoutRS(k, value);
	}

	@Override
	public void setParent(SheetContext owner) {
		super.setParent(owner);
		if (auxSheet != null) {
			auxSheet.setParent(owner);
		}
	}

	@Override
	public int setSingleRowObject(Object[] id2) {
		return auxSheet == null ? -1 : auxSheet.setSingleRowObject(id2);
	}

	public void setAuxSheet(AuxSheet auxSheet) {
		this.auxSheet = auxSheet;
	}
}
