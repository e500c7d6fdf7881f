/*
 * Edits a two-level cell grid (dataCell, from DataSheet) by shifting whole outer entries or blocks
 * inside the inner arrays, using ArrayKit for each move. In the range methods the col arguments
 * index the outer array and the row arguments index the inner arrays. Most public wrappers skip
 * the work when their first argument is 0 and otherwise delegate to the NoM methods, which do the
 * shifting.
 */
package emo.sheet;

public class CellDataSheet extends DataSheet {
	
    protected CellDataSheet(){
	    super(null, 0, 0);
    }
    
    /**
     * Outer index 0 is skipped. The result of removeRange is not stored, so each inner array keeps
     * its length, with the removed cells shifted out and nulls at its tail.
     */
    public void _deleteSysColumnsNoM(int col, int span){
        int used = ArrayKit.usedRowCount(dataCell);
        for(int i = 1; i < used; ++i){
            Object[] array = dataCell[i];
            if(array != null) {
	            ArrayKit.removeRange(array, col, span);
            }
        }
    }
    
    public boolean _deleteSysRangeToLeftNoM(int col, int row, int toCol, int toRow){
		int lastRow = getMaxRow(row, row + toRow - 1);
		int lastCol = getMaxColumn(col, col + toCol - 1);

		// Returns false, changing nothing, when both start indices are at or past the extents
		// found above.
		if(col >= lastRow && row >= lastCol) return false;

        int max = getMaxRow(row, getMaxColumn());
        // Stops at the smaller of max and col+toCol; each inner array is shifted in place, as in
        // _deleteSysColumnsNoM.
        for(int i = col; i < Math.min(max, col + toCol); ++i){
            if(dataCell[i] == null) continue;
            ArrayKit.removeRange(dataCell[i], row, toRow);
        }
        return true;
    }
    
	/**
	 * 删除单元格
	 */
    public boolean _deleteSysRangeToUpNoM(int col, int row, int toCol, int toRow){
		int lastRow = getMaxRow(row, row + toRow - 1);
		int lastCol = getMaxColumn(col, getMaxRow());

		if(col >= lastRow && row >= lastCol) return false;

		int num = Math.min(lastCol - row, toRow);

		Object[] temp = new Object[num];
		Object[] del = new Object[num];
		Object[] gap;

		// Each outer entry from col+toCol up to lastRow hands its num cells at row to the entry
		// toCol lower, then is nulled there; the second loop nulls the deleted entries that no
		// moved block lands on. With col 2, toCol 3 and lastRow 7, entries 5-6 move to 2-3 and
		// entry 4 is cleared.
		if (col + toCol < lastRow) {
			int i;
			for (i = col + toCol; i < lastRow; i++) {
                if(dataCell[i] == null) {
                    gap = null;
                } else {
                    gap = ArrayKit.copyRange(dataCell[i], row, num);
                }
                dataCell[i] = ArrayKit.insertArray(dataCell[i], row, del);
				dataCell[i - toCol] = ArrayKit.insertArray(dataCell[i - toCol], row, gap == null ? del : gap);
			}
			for (i = lastRow - toCol; i < col + toCol; i++) {
				dataCell[i] = ArrayKit.insertArray(dataCell[i], row, del);
			}
		} else if (col + toCol >= lastRow) {
				for (int i = col; i < lastRow; i++) {
                    dataCell[i] = ArrayKit.insertArray(dataCell[i], row, del);
				}
		}

        return true;
	}
    
    public boolean _deleteSysRowsNoM(int row, int span){
        // The shorter copy is discarded, so dataCell keeps its length, with the later rows shifted
        // up in place.
        ArrayKit.removeRows(dataCell, row, span);
        return true;
    }
    
    public void _insertRows(int i, int j){
        if(i == 0) return;
        insertSysRows(i, j);
    }
    
	/**
	 * 在某列之前插入span列
	 */
    public void _insertSysColumnsNoM(int col, int span){
        int used = ArrayKit.usedRowCount(dataCell);
        for(int i = 1; i < used; ++i){
            Object[] array = dataCell[i];
            if(array != null) {
	            dataCell[i] = ArrayKit.insertGap(array, col, span);
            }
        }
    }
    
    public boolean _insertSysRangeToDownNoM(int col, int row, int toCol, int toRow){
	    int lastRow = getMaxRow(row, row + toRow - 1);
	    int lastCol = getMaxColumn(col, getMaxRow());

        // Unlike the delete methods, this empty case still reports true.
        if(col >= lastRow && row >= lastCol) return true;
	    int num = Math.min(lastCol - row, toRow);

	    Object[] temp = new Object[num];
	    Object[] gap = temp;

	    // Makes room for entries that move toCol beyond lastRow.
	    dataCell = ArrayKit.ensureRows(dataCell, lastRow + toCol);
	    // Runs downward so each block is read before a lower entry's block lands on it. With col
	    // 2, toCol 2 and lastRow 5, it moves 4 to 6, 3 to 5, then 2 to 4, leaving entries 2-3
	    // cleared at row.
	    for(int i = lastRow - 1; i >= col; i--) {
            Object[] tempTo = dataCell[i] == null ? null : ArrayKit.copyRange(dataCell[i], row, num);
            dataCell[i] = ArrayKit.insertArray(dataCell[i], row, gap);
            dataCell[i + toCol] = ArrayKit.insertArray(dataCell[i + toCol], row, tempTo == null ? gap : tempTo);
	    }

        return true;
    }
    
    public boolean _insertSysRangeToRightNoM(int col, int row, int toCol, int toRow){
        int lastRow = getMaxRow(row, row + toRow - 1);
	    int lastCol = getMaxColumn(col, col + toCol - 1);
        
	    if(col < lastRow || row < lastCol){
            // Clamped to the outer length so the loop never indexes past it.
            int end = dataCell.length > col + toCol ? col + toCol : dataCell.length;
            for(int i = col; i < end; ++i){
                dataCell[i] = ArrayKit.insertGap(dataCell[i], row, toRow);
            }
        }
        return true;
    }
    
    public boolean _insertSysRowsNoM(int row, int num){
        dataCell = ArrayKit.insertRows(dataCell, row, num, 1);
        return true;
    }
    
    public void deleteSysColumns(int i, int j){
        _deleteSysColumnsNoM(i, j);
    }

    public void deleteSysRangeToLeft(int i, int j, int k, int l){
        if(i == 0) return;
        _deleteSysRangeToLeftNoM(i, j, k, l);
    }

    public void deleteSysRangeToUp(int i, int j, int k, int l){
        if(i == 0) return;
        _deleteSysRangeToUpNoM(i, j, k, l);
    }

    public void deleteSysRows(int i, int j){
        if(i == 0) return;
        _deleteSysRowsNoM(i, j);
    }
    
    public void dispose(){
        // Drops the parent link and releases the cells through CellOps before forgetting the grid.
        parent = null;
        CellOps.disposeObject(dataCell);
        dataCell = null;
	}

    public void insertSysColumns(int i, int j){
        _insertSysColumnsNoM(i, j);
    }

    public void insertSysRangeToDown(int i, int j, int k, int l){
        if(i != 0) {
	        if(!_insertSysRangeToDownNoM(i, j, k, l)) return;
        }
    }

    public void insertSysRangeToRight(int i, int j, int k, int l){
        if(i != 0) {
	        if(!_insertSysRangeToRightNoM(i, j, k, l)) return;
        }
    }

    public void insertSysRows(int i, int j){
        if(i != 0) {
	        if(!_insertSysRowsNoM(i, j)) return;
        }
    }
}
