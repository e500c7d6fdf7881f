/*
 * Holds a sheet as a jagged grid of Object cells in dataCell, with a recorded used width per row
 * in realColumnCount and a used row count in realRowCount that starts at one, for the header row.
 * Row 0 is a metadata header: name at column 0, id at 1, app type at 2, row and column limits at 3
 * and 4, template id at 248 and template path at 249, several of them mirrored in fields. Writes
 * funnel through _setCellObj, which grows rows and columns and raises both counts, while reads go
 * through the bounds-checked _getCellObj. Structural edits shift cells with ArrayKit and keep
 * realColumnCount index-aligned with the grid rows, and their public wrappers leave row 0 in
 * place. Copies and clones deep-clone cell values into a sheet obtained from a SheetContext.
 */
package emo.sheet;

import emo.common.config.sheet.SheetConstants;

import java.io.File;
import java.util.Arrays;

public class DataSheet implements AuxSheet {
    /**
     * Mirror of header cell (0,4); init sets both to Integer.MAX_VALUE.
     */
    private int columnLimit;
    private boolean scrap;
    private boolean hasMSPassword;
    private boolean isMSMustSave;
    /**
     * Bit flags: isMustSave reads bit 0x1, and mustSave sets or clears bits 0x1 and 0x2 together.
     */
    private int mustSave;
    /**
     * Rows may be null until written; row 0 is the metadata header and must be at least seven
     * cells wide for init.
     */
    protected Object[][] dataCell;
    /**
     * Recorded used width per row, indexed like dataCell; it can exceed a row's real array length,
     * so readers clamp against the array.
     */
    protected int[] realColumnCount;
    /**
     * Number of rows in use, counted from row 0; it only grows on writes and shrinks only through
     * _deleteSysRowsNoM.
     */
    protected int realRowCount;
    /**
     * Extra rows of headroom added when a write lands past the end of the grid, and passed to
     * ArrayKit.insertRows.
     */
    protected int ensureRowCount = 200;
    /**
     * Extra width added when a row must hold a column index of 256 or more.
     */
    protected int ensureColumnCount = 300;
    protected int id;
    protected SheetContext parent;
    protected int type;
    private int rowLimit;
    /**
     * -2 marks the app type as not yet resolved, which makes getAppType look it up.
     */
    protected int appType = -2;
    private String lastSavePath;
    private String password;
    protected boolean saveFlag = false;

    /**
     * Builds a 10x10 grid whose only used row is the header; n becomes the app type and n2 the id
     * through init.
     */
    protected DataSheet(SheetContext sheetContext, int n, int n2) {
        this.dataCell = new Object[10][10];
        this.realRowCount = 1;
        this.realColumnCount = new int[this.dataCell.length];
        this.init(sheetContext, n, n2);
    }

    protected DataSheet(SheetContext sheetContext, int n, int n2, int value) {
        this(sheetContext, n, n2);
        // Type 2 is recorded both in the field and as the value 2 in header cell (0,7).
        if (2 == value) {
            this.type = 2;
            this.setDoorsUnitWithoutRS(0, 7, 2);
        }
    }

    /**
     * n3 and n4 size the grid as rows and columns, and a negative size falls back to 10. With rows
     * given but columns negative, only rows 0 and 1 get width-10 arrays and the others stay null
     * until first written.
     */
    protected DataSheet(SheetContext sheetContext, int n, int n2, int n3, int n4) {
        if (n3 < 0 && n4 < 0) {
            this.dataCell = new Object[10][10];
        } else if (n3 > 0 && n4 > 0) {
            this.dataCell = new Object[n3][n4];
        } else if (n3 > 0 && n4 < 0) {
            this.dataCell = new Object[n3][];
            this.dataCell[0] = new Object[10];
            this.dataCell[1] = new Object[10];
        } else if (n3 < 0 && n4 > 0) {
            this.dataCell = new Object[10][n4];
        }
        this.realRowCount = 1;
        this.realColumnCount = new int[this.dataCell.length];
        this.init(sheetContext, n, n2);
    }

    /**
     * The deep-cloned values still refer to this sheet's id, so _changeParentID rewrites them from
     * this.id to the new sheet's id within the same context.
     */
    private AuxSheet copy(SheetContext sheetContext) {
        AuxSheet auxSheet = this.onlyCopy(sheetContext);
        auxSheet._changeParentID(sheetContext, this.id, auxSheet.getID());
        return auxSheet;
    }

    /**
     * Lays out the header row: id at (0,1), app type at (0,2), row and column limits at (0,3) and
     * (0,4), and 1 at (0,6). Writing straight into the array leaves realColumnCount[0] at 0.
     */
    private void init(SheetContext sheetContext, int n, int n2) {
        this.dataCell[0][1] = (n2);
        this.id = n2;
        this.dataCell[0][2] = (n);
        this.appType = n;
        this.dataCell[0][3] = (Integer.MAX_VALUE);
        this.rowLimit = Integer.MAX_VALUE;
        this.dataCell[0][4] = (Integer.MAX_VALUE);
        this.columnLimit = Integer.MAX_VALUE;
        this.parent = sheetContext;
        this.dataCell[0][6] = 1;
    }

    /**
     * Takes a sheet view for this app type from the context and fills it row by row. Columns are
     * walked from getRowDataLength down to 0; the first index is one past the last value and reads
     * as null, so it is skipped like any other null. Each non-null value passes through
     * CellOps.deepCloneValue before it is stored.
     */
    private AuxSheet onlyCopy(SheetContext sheetContext) {
        AuxSheet auxSheet = sheetContext.getSheetView(this.appType);
        int rowCount = this.getRowCount();
        for (int i = 0; i < rowCount; ++i) {
            int rowDataLength = this.getRowDataLength(i);
            while (rowDataLength >= 0) {
                Object _getCellObj = this._getCellObj(i, rowDataLength);
                if (null != _getCellObj) {
                    auxSheet.setDoorsUnit(i, rowDataLength, CellOps.deepCloneValue(_getCellObj));
                }
                --rowDataLength;
            }
        }
        return auxSheet;
    }

    /**
     * Walks every allocated row, including the header and rows past realRowCount, and hands each
     * non-null cell to CellOps with the old parent, the new context and the old and new ids. The
     * parent is replaced only after that walk, because the walk passes the old one. An n2 of
     * Integer.MAX_VALUE keeps the current id.
     */
    @Override
    public void _changeParentID(SheetContext sheetContext, int n, int n2) {
        if (null != this.dataCell) {
            for (int length = this.dataCell.length, i = 0; i < length; ++i) {
                final Object[] array = this.dataCell[i];
                if (null != array) {
                    for (int length2 = array.length, j = 0; j < length2; ++j) {
                        if (null != array[j]) {
                            CellOps.changeBookAndIdInValue(array[j], this.parent, sheetContext, n, n2);
                        }
                    }
                }
            }
        }
        this.parent = sheetContext;
        if (n2 != Integer.MAX_VALUE) {
            this.id = n2;
        }
    }

    @Override
    public int _delRowObjectValues(int n, int n2, int n3) {
        return -1;
    }

    /**
     * Rows start at 1, so the header keeps its metadata columns. Each non-null row below
     * ArrayKit.usedRowCount loses n2 columns from n, and its recorded width drops by n2.
     */
    public void _deleteSysColumnsNoM(int n, int n2) {
        for (int i = ArrayKit.usedRowCount(this.dataCell), j = 1; j < i; ++j) {
            final Object[] array = this.dataCell[j];
            if (null != array) {
                ArrayKit.removeRange(array, n, n2);
                this.realColumnCount[j] -= n2;
            }
        }
    }

    /**
     * Arguments are start row i, start column k, row count n and column count n2. It works only if
     * data lies at or below row i in the removed columns, or if rows i to i+n-1 are wider than k;
     * otherwise it returns false and nothing changes.
     */
    public boolean _deleteSysRangeToLeftNoM(int i, int k, final int n, final int n2) {
        final int max = this.getMaxRow(k, k + n2 - 1);
        boolean b = true;
        if (i < max || k < this.getMaxColumn(i, i + n - 1)) {
            // Rows past the last data row found in columns k onward are skipped, so the loop ends
            // at the smaller of that row and i+n.
            for (final int n4 = this.getMaxRow(k, this.getMaxColumn()), end = Math.min(n4, i + n); i < end; ++i) {
                if (this.dataCell[i] != null) {
                    this.dataCell[i] = ArrayKit.removeRange(this.dataCell[i], k, n2);
                    // If the row's width ends inside the removed block, it becomes k. Example:
                    // width 5, k 3, n2 4 gives 5 < 7, so the width becomes 3; width 10 with the
                    // same block becomes 6.
                    if (this.realColumnCount[i] < k + n2) {
                        this.realColumnCount[i] -= this.realColumnCount[i] - k;
                    } else {
                        this.realColumnCount[i] -= n2;
                    }
                }
            }
        } else {
            b = false;
        }
        return b;
    }

    /**
     * Arguments are start row i, start column n, row count n2 and column count n3. Cells below the
     * deleted block move up by n2 rows within columns n to n+min-1, and the rows they leave are
     * blanked with copy2, an array of min nulls.
     */
    public boolean _deleteSysRangeToUpNoM(int i, final int n, final int n2, final int n3) {
        boolean b = true;
        final int maxRow = this.getMaxRow(n, n + n3 - 1);
        final int maxColumn = this.getMaxColumn(i, this.getRowCount());
        if (i < maxRow || n < maxColumn) {
            // The moved block is no wider than the used columns to the right of n. Example:
            // maxColumn 8, n 5, n3 10 gives 3 columns.
            final int min = Math.min(maxColumn - n, n3);
            final Object[] copy = new Object[min];
            final Object[] copy2 = new Object[min];
            // Example: i 2, n2 3, maxRow 6. The first loop moves row 5 into row 2 and blanks row
            // 5, and the second loop blanks rows 3 and 4, which nothing overwrote.
            if (i + n2 < maxRow) {
                int n4 = i + n2;
                while (n4 < maxRow) {
                    final Object[] copyRange = (this.dataCell[n4] == null) ? null : ArrayKit.copyRange(this.dataCell[n4], n, min);
                    this.dataCell[n4] = ArrayKit.insertArray(this.dataCell[n4], n, copy2);
                    this.dataCell[n4 - n2] = ArrayKit.insertArray(this.dataCell[n4 - n2], n, (copyRange == null) ? copy2 : copyRange);
                    ++n4;
                }
                for (n4 = maxRow - n2; n4 < i + n2; ++n4) {
                    this.dataCell[n4] = ArrayKit.insertArray(this.dataCell[n4], n, copy2);
                }
            } else if (i + n2 >= maxRow) {
                while (i < maxRow) {
                    this.dataCell[i] = ArrayKit.insertArray(this.dataCell[i], n, copy2);
                    ++i;
                }
            }
        } else {
            b = false;
        }
        return b;
    }

    /**
     * ArrayKit moves the grid rows, and this method shifts the widths to match and zeroes the
     * freed tail. realRowCount drops only by the rows actually removed from the used area.
     * Example: 10 used rows, i 8, n 5 gives min(2, 5) = 2, leaving 8 rows, with widths 8 and 9
     * zeroed.
     */
    public boolean _deleteSysRowsNoM(int i, final int n) {
        ArrayKit.removeRows(this.dataCell, i, n);
        for (int j = i; j < this.realRowCount - n; ++j) {
            this.realColumnCount[j] = this.realColumnCount[j + n];
        }
        final int max = Math.max(i, this.realRowCount - n);
        int j = max;
        while (j < this.realRowCount) {
            this.realColumnCount[j] = 0;
            ++j;
        }
        this.realRowCount -= Math.min(this.realRowCount - i, n);
        return true;
    }

    /**
     * Grows an existing row to width n2. A row index past the grid end is ignored, and
     * realColumnCount is not changed.
     */
    @Override
    public void _ensureCapacity(int n, int n2) {
        if (this.dataCell.length > n) {
            this.dataCell[n] = ArrayKit.ensureLength(this.dataCell[n], n2);
        }
    }

    /**
     * Returns null rather than throwing for negative or out-of-range indices, for a missing row
     * and after dispose has cleared the grid.
     */
    protected Object _getCellObj(int i, int j) {
        Object o = null;
        if (this.dataCell != null && i >= 0 && j >= 0 && i < this.dataCell.length && null != this.dataCell[i] && j < this.dataCell[i].length) {
            o = this.dataCell[i][j];
        }
        return o;
    }

    @Override
    public Object[][] _getRangeObjectS(final BasicRange basicRange, final int n, final int n2) {
        return null;
    }

    /**
     * Casts the header value at (0,249); getTemplatepath reads the same cell but type-checks it.
     */
    public String _getTemplateName() {
        return (String) this._getCellObj(0, 249);
    }

    @Override
    public void _insertRowObjectValues(int n, int n2, Object[] array) {
    }

    public void _insertRows(int n, int n2) {
    }

    /**
     * Mirrors _deleteSysColumnsNoM: rows from 1 get n2 empty columns opened at n, and each
     * recorded width grows by n2.
     */
    public void _insertSysColumnsNoM(final int n, final int n2) {
        final int usedRowCount = ArrayKit.usedRowCount(this.dataCell);
        for (int i = 1; i < usedRowCount; ++i) {
            final Object[] array = this.dataCell[i];
            if (null != array) {
                this.dataCell[i] = ArrayKit.insertGap(array, n, n2);
                this.realColumnCount[i] = this.realColumnCount[i] + n2;
            }
        }
    }

    /**
     * Arguments are start row i, start column k, row count n and column count n2. The grid is
     * grown to maxRow+n rows before any move. The check works as in _deleteSysRangeToUpNoM, but
     * the method returns true even when nothing moves.
     */
    public boolean _insertSysRangeToDownNoM(int i, int k, final int n, final int n2) {
        final int n3 = k + n2 - 1;
        final boolean b = true;
        final int maxRow = this.getMaxRow(k, n3);
        final int maxColumn = this.getMaxColumn(i, this.getRowCount());
        if (i < maxRow || k < maxColumn) {
            int j = maxRow;
            final int min = Math.min(maxColumn - k, n2);
            final Object[] copy = new Object[min];
            final Object[] copy2 = new Object[min];
            this.dataCell = ArrayKit.ensureRows(this.dataCell, j + n);
            this.realRowCount = Math.max(this.getMaxDataRow(), j + n);
            this.realColumnCount = ArrayKit.ensureLength(this.realColumnCount, Math.max(j + n, this.realRowCount));
            // Rows are processed bottom-up, so a row moved down to j+n has already been read as a
            // source before it is overwritten. Each touched row's width is then set to its array
            // length.
            for (j += -1; j >= i; --j) {
                final Object[] copyRange = ArrayKit.copyRange(this.dataCell[j], k, min);
                this.dataCell[j] = ArrayKit.insertArray(this.dataCell[j], k, copy2);
                this.realColumnCount[j] = this.dataCell[j].length;
                this.dataCell[j + n] = ArrayKit.insertArray(this.dataCell[j + n], k, (copyRange == null) ? copy2 : copyRange);
                this.realColumnCount[j + n] = this.dataCell[j + n].length;
            }
        }
        return b;
    }

    /**
     * Arguments are start row i, start column k, row count n and column count n2. Each affected
     * row gets n2 empty columns at k, and the method returns true whether or not anything shifted.
     */
    public boolean _insertSysRangeToRightNoM(int i, int k, final int n, final int n2) {
        final int n3 = k + n2 - 1;
        final int maxColumn = this.getMaxColumn(i, i + n - 1);
        final boolean b = true;
        if (i < this.getMaxRow(k, n3) || k < maxColumn) {
            int n4;
            // The end row is capped at the grid length, so rows past the grid are never created
            // here.
            if (this.dataCell.length > i + n) {
                n4 = i + n;
            } else {
                n4 = this.dataCell.length;
            }
            if (n4 > this.dataCell.length) {
                this.realRowCount = n4;
                this.realColumnCount = ArrayKit.ensureLength(this.realColumnCount, n4);
            }
            while (i < n4) {
                this.dataCell[i] = ArrayKit.insertGap(this.dataCell[i], k, n2);
                final int[] realColumnCount = this.realColumnCount;
                final int n5 = i;
                int n6;
                // A positive width grows by n2, for example 4 + 3 = 7; a zero width takes the row
                // array's new length.
                if (this.realColumnCount[i] > 0) {
                    n6 = this.realColumnCount[i] + n2;
                } else {
                    n6 = this.dataCell[i].length;
                }
                realColumnCount[n5] = n6;
                ++i;
            }
            if (n4 > this.realRowCount) {
                this.realRowCount = n4;
            }
        }
        return b;
    }

    /**
     * ArrayKit opens n empty rows at startIndex with ensureRowCount headroom. The count becomes
     * startIndex+n when inserting past the used rows and otherwise grows by n, capped at the grid
     * length.
     */
    public boolean _insertSysRowsNoM(final int startIndex, final int n) {
        this.dataCell = ArrayKit.insertRows(this.dataCell, startIndex, n, this.ensureRowCount);
        if (startIndex >= this.realRowCount) {
            this.realRowCount = startIndex + n;
        } else {
            this.realRowCount += n;
        }
        if (this.realRowCount > this.dataCell.length) {
            this.realRowCount = this.dataCell.length;
        }
        this.realColumnCount = ArrayKit.ensureLength(this.realColumnCount, this.dataCell.length);
        // Widths move down by n and the inserted rows get width 0. Example: 5 used rows, start 2,
        // n 3 gives 8 rows, old widths 2 to 4 copied to 5 to 7, and 2 to 4 zeroed. Inserting past
        // the end copies nothing.
        System.arraycopy(this.realColumnCount, startIndex, this.realColumnCount, startIndex + n, this.realRowCount - (startIndex + n));
        Arrays.fill(this.realColumnCount, startIndex, startIndex + n, 0);
        return true;
    }

    /**
     * Central write for row n and column n2. The grid grows to n+ensureRowCount rows when n is
     * past its end. A row created or widened here gets (n2+1)*2 cells below column 256, so column
     * 3 gives width 8, and ensureColumnCount+n2 from 256 up, so column 300 gives 600. The recorded
     * width and realRowCount are only raised by writes into an existing row.
     */
    protected void _setCellObj(int n, int n2, Object o, int i) {
        if (n >= this.dataCell.length) {
            this.dataCell = ArrayKit.ensureRows(this.dataCell, this.ensureRowCount + n);
            this.realColumnCount = ArrayKit.ensureLength(this.realColumnCount, this.ensureRowCount + n);
            this.realRowCount = n + 1;
        }
        if (null == this.dataCell[n]) {
            int n3;
            if (n2 >= 256) {
                n3 = this.ensureColumnCount + n2;
            } else {
                n3 = (n2 + 1) * 2;
            }
            final Object[] array = new Object[n3];
            array[n2] = o;
            if (n >= this.realRowCount) {
                this.realRowCount = n + 1;
            }
            this.realColumnCount[n] = n2 + 1;
            this.dataCell[n] = array;
        } else {
            Object[] dataCell = this.dataCell[n];
            if (n2 >= dataCell.length) {
                int n4;
                if (n2 >= 256) {
                    n4 = this.ensureColumnCount + n2;
                } else {
                    n4 = (n2 + 1) * 2;
                }
                final Object[] dataCell2 = dataCell = ArrayKit.ensureLength(dataCell, n4);
                dataCell2[n2] = o;
                this.realColumnCount[n] = n2 + 1;
                this.dataCell[n] = dataCell2;
                if (n >= this.realRowCount) {
                    this.realRowCount = n + 1;
                }
            } else {
                dataCell[n2] = o;
                if (n2 >= this.realColumnCount[n]) {
                    this.realColumnCount[n] = n2 + 1;
                }
                if (n >= this.realRowCount) {
                    this.realRowCount = n + 1;
                }
            }
        }
    }

    /**
     * Header column 249 receives the path and column 248 receives 1 +
     * SheetConstants.sheetIdRanges[1][0].
     */
    public void _setDefaultTemplate() {
        final StringBuilder sb = new StringBuilder();
        this.setTemplateName(sb.append(DocumentManager.getDefaultTemplatePath()).append(File.separator).append("EIONormal.eit").toString());
        this._setTemplateID(1 + SheetConstants.sheetIdRanges[1][0]);
    }

    public void _setTemplateID(final int n) {
        this.setDoorsUnitWithoutRS(0, 248, n);
    }

    @Override
    public void allotRange(final BasicRange basicRange, final int n, final int n2) {
    }

    @Override
    public void clearRangeObject(final BasicRange basicRange, final int n, final int n2) {
    }

    /**
     * Drops the row array and its width without disposing its values, unlike disposeDoorsRow;
     * realRowCount stays the same.
     */
    @Override
    public void clearRow(final int n) {
        if (null != this.dataCell && n >= 0 && n < this.dataCell.length) {
            this.dataCell[n] = null;
            this.realColumnCount[n] = 0;
        }
    }

    @Override
    public AuxSheet clone(final int forcesheetID, final SheetContext p_sheetcontext) {
        // The return value is discarded. When (0,0) holds no String, this call copies the name
        // from the parent's cell grid into (0,0), so the row loop below carries it along.
        this.getName();
        AuxSheet autoSheet = p_sheetcontext.getSheet(forcesheetID);

        for(int i =0,count = getRowCount();i<count;i++){
            // Walks up to the recorded width, not the trimmed data length, so null cells inside a
            // row are copied too.
            for(int j=0, countj=getColumnCount(i);j<countj;j++){
                Object obj = getCellObjectForFC(i,j);
                if(obj instanceof DoorsObject){
                    obj = ((DoorsObject) obj).clone(this, i, autoSheet, i, 805306368);
                }else{
                    // In this class getCellForWP returns null, so the remap below runs only when a
                    // subclass overrides it.
                    Object cellForWP = getCellForWP(i,j);
                    // a short[] in row 50 of a type-1 sheet is remapped into the target context's editor
                    if(this.type==1 && i ==50 && cellForWP instanceof short[]) {
                        short[] e = (short[]) cellForWP;
                        SheetData2 ed = this.getParent().getEditor();
                        // The array is interned in the source context's editor, its index is
                        // transferred to the target editor with both sheet ids, and the target's
                        // array at that index becomes the new value.
                        int r1 = ed.internCell(e, 268435470);
                        SheetData2 ed2 = p_sheetcontext.getEditor();
                        int r2 = SheetData2.transferCellIdx(ed,ed2,268435470,r1,getID(),forcesheetID);
                        obj = p_sheetcontext.getEditor().cellArray(268435470,r2);
                    }else{
                        obj = CellOps.deepCloneValue(obj);
                    }
                }
                autoSheet.setCellObjectForFC(i,j,obj);
            }
        }
        return autoSheet;
    }

    @Override
    public Object clone() {
        AuxSheet auxSheet = null;
        try {
            // The object from super.clone is replaced in both branches; if super.clone throws, the
            // catch falls back to copy.
            auxSheet = (AuxSheet)super.clone();
            if (this.appType != 1) {
                auxSheet = this.copy(this.parent);
            } else {
                auxSheet = this.parent.getSheetView(this.appType);
                // App type 1 copies only the header row, from its last data column down, and
                // column 0 of each row from getMaxDataRow()-1 down to 1. For example, 5 gives rows
                // 4, 3, 2 and 1. This path does not rewrite ids through _changeParentID.
                int j = this.getRowDataLength(0);
                while (j-- > 0) {
                    auxSheet.setDoorsUnit(0, j, CellOps.deepCloneValue(this._getCellObj(0, j)));
                }
                int k = this.getMaxDataRow();
                while (k-- > 1) {
                    auxSheet.setDoorsUnit(k, 0, CellOps.deepCloneValue(this._getCellObj(k, 0)));
                }
            }
        }
        catch (Exception ex) {
            auxSheet = this.copy(this.parent);
        }
        return auxSheet;
    }

    @Override
    public void delCellObject(final int n, final int n2) {
    }

    @Override
    public void delCellValueForWP(final int n, final int n2, final int n3) {
    }

    @Override
    public int delRowObjectOneValue(final int n, final int n2) {
        return -1;
    }

    public void deleteSysColumns(final int n, final int n2) {
        this._deleteSysColumnsNoM(n, n2);
    }

    @Override
    public void deleteSysRangeToLeft(final int i, final int n, final int n2, final int n3) {
        // A start row of 0 is refused, so the header row never shifts, and the boolean result has
        // no effect; deleteSysRangeToUp, deleteSysRows and the insert wrappers below follow the
        // same pattern.
        if (i != 0 && !this._deleteSysRangeToLeftNoM(i, n, n2, n3)) {
        }
    }

    public void deleteSysRangeToUp(final int i, final int n, final int n2, final int n3) {
        if (i != 0 && !this._deleteSysRangeToUpNoM(i, n, n2, n3)) {
        }
    }

    @Override
    public void deleteSysRows(final int n, final int n2) {
        if (n != 0 && !this._deleteSysRowsNoM(n, n2)) {
        }
    }

    @Override
    public void dispose() {
        if (null != this.dataCell) {
            // Registers this sheet as the parent's user data before its cells are disposed.
            this.parent.setUserData(this);
            // The grid is let go before its values are disposed: the property sheet (kind 5) holds
            // itself at (8,0) after setUserData, so its dispose comes back here.
            Object[][] cells = this.dataCell;
            this.dataCell = null;
            CellOps.disposeObject(cells);
        }
        // A second call skips the disposal block because dataCell is already null.
        this.parent = null;
        this.realColumnCount = null;
    }

    @Override
    public void disposeDoorsRow(final int n) {
        // Checks the row against realRowCount rather than the grid length. The row's values are
        // disposed before the row is cleared, and realRowCount is left unchanged.
        if (n < this.getRowCount() && null != this.dataCell[n]) {
            CellOps.disposeObject(this.dataCell[n]);
            this.dataCell[n] = null;
            this.realColumnCount[n] = 0;
        }
    }

    @Override
    public void disposeRowObject(final int n) {
    }

    @Override
    public void ensureCapacity(final int n) {
        // Grows the grid and the widths to at least n rows without changing realRowCount.
        this.dataCell = ArrayKit.ensureRows(this.dataCell, n);
        this.realColumnCount = ArrayKit.ensureLength(this.realColumnCount, n);
    }

    /**
     * Resolves the app type in three steps: the cached field if it is above -2, then a positive
     * header value at (0,2), then a search of the parent's cell grid for an entry whose int[] at
     * slot 0 has this id at [2] and the type at [1]. The value 26 is always returned as 3.
     */
    @Override
    public int getAppType() {
        if (this.appType > -2) {
            if (this.appType == 26) {
                this.appType = 3;
            }
            return this.appType;
        }
        Object o = this.dataCell[0][2];
        if (null != o && (int) o > 0) {
            this.appType = (int) o;
            if (this.appType == 26) {
                this.appType = 3;
            }
            return this.appType;
        }
        Object[][] cellGrid = this.parent.getCellGrid();
        if (null != cellGrid && cellGrid.length > 0) {
            // The search has no break, so with duplicates the entry at the lowest index wins.
            // getName returns the first hit from the top instead.
            for (int i = cellGrid.length; i-- > 0; ) {
                if (null != cellGrid[i]) {
                    int[] array = (int[])cellGrid[i][0];
                    if (array[2] == this.id) {
                        this.appType = array[1];
                        // The header keeps the raw value, 26 included, before the mapping to 3.
                        this.dataCell[0][2] = this.appType;
                        if (this.appType == 26) {
                            this.appType = 3;
                        }
                    }
                }
            }
        }
        return this.appType;
    }

    @Override
    public AuxSheet getAuxSheet() {
        return null;
    }

    @Override
    public Object getCellForWP(final int n, final int n2) {
        return null;
    }

    @Override
    public Object getCellObject(final int n, final int n2) {
        return null;
    }

    @Override
    public Object getCellObjectForFC(int n, int n2) {
        return this._getCellObj(n, n2);
    }

    /**
     * This is the recorded width, trailing nulls included; it is 0 for rows outside
     * realColumnCount.
     */
    @Override
    public int getColumnCount(final int i) {
        return (i < this.realColumnCount.length && i >= 0) ? this.realColumnCount[i] : 0;
    }

    @Override
    public Object getDoorsUnit(int n, int n2) {
        return this._getCellObj(n, n2);
    }

    @Override
    public Object getElement(final int n, final int n2) {
        return this._getCellObj(n, n2);
    }

    @Override
    public int getID() {
        return this.id;
    }

    public String getLastSavePath() {
        return this.lastSavePath;
    }

    @Override
    public AuxSheet getMainSheet() {
        return this;
    }

    /**
     * Row 0 is included, so header writes through _setCellObj, such as the template path at column
     * 249, raise the result to at least 250.
     */
    public int getMaxColumn() {
        final int n = this.getRowCount() - 1;
        int n2 = 0;
        int i = n;
        while (i >= 0) {
            if (n2 < this.realColumnCount[i]) {
                n2 = this.realColumnCount[i];
            }
            --i;
        }
        return n2;
    }

    /**
     * Scans rows i to j inclusive, ignoring rows at or past realRowCount; the result is 0 when i >
     * j.
     */
    @Override
    public int getMaxColumn(final int i, int j) {
        int n = 0;
        while (j >= i) {
            if (j < this.realRowCount && n < this.realColumnCount[j]) {
                n = this.realColumnCount[j];
            }
            --j;
        }
        return n;
    }

    /**
     * Returns one past the last row within the used rows that holds any non-null cell. It gives 0
     * when no row does and -1 after dispose.
     */
    @Override
    public int getMaxDataRow() {
        if (null == this.dataCell) {
            return -1;
        }
        int n;
        if (this.realRowCount < this.dataCell.length) {
            n = this.realRowCount;
        }
        else {
            n = this.dataCell.length;
        }
        for (int i = n - 1; i >= 0; --i) {
            if (null != this.dataCell[i]) {
                final Object[] array = this.dataCell[i];
                int j = array.length - 1;
                while (j >= 0) {
                    if (null != array[j]) {
                        return i + 1;
                    }
                    --j;
                }
            }
        }
        return 0;
    }

    @Override
    public int getMaxRow() {
        return this.getRowCount();
    }

    /**
     * Returns one past the last row with a non-null cell in columns n to n2 inclusive. A row
     * narrower than n is skipped, and the end is clamped to the row width, so width 5 with columns
     * 3 to 9 checks only 3 and 4. The header counts too, so a range covering column 2 yields at
     * least 1 while (0,2) is set.
     */
    public int getMaxRow(final int n, final int n2) {
        for (int i = this.getMaxDataRow() - 1; i >= 0; --i) {
            if (null != this.dataCell[i]) {
                final Object[] array = this.dataCell[i];
                final int length = array.length;
                if (n < length) {
                    int n4;
                    if (n2 < length) {
                        n4 = n2;
                    }
                    else {
                        n4 = length - 1;
                    }
                    for (int j = n; j <= n4; ++j) {
                        if (null != array[j]) {
                            return i + 1;
                        }
                    }
                }
            }
        }
        return 0;
    }

    @Override
    public String getName() {
        String s;
        // When (0,0) holds no String, the parent's cell grid is searched by id, and a match is
        // cached into (0,0) through _setCellObj.
        if (this.dataCell[0][0] instanceof String) {
            s = (String)this.dataCell[0][0];
        }
        else {
            final Object[][] cellGrid = this.parent.getCellGrid();
            if (null != cellGrid && cellGrid.length > 0) {
                for (int i = cellGrid.length; i-- > 0; ) {
                    if (null != cellGrid[i]) {
                        final int[] array = (int[])cellGrid[i][0];
                        if (array[2] == this.id) {
                            this._setCellObj(0, 0, cellGrid[i][2], 1);
                            return (String)cellGrid[i][2];
                        }
                    }
                }
            }
            s = null;
        }
        return s;
    }

    @Override
    public SheetContext getParent() {
        return this.parent;
    }

    @Override
    public DoorsData getParentDoorsData() {
        return null;
    }

    @Override
    public int getRowCount() {
        return this.realRowCount;
    }

    /**
     * Trims trailing nulls within the recorded width, clamped to the array. Example: width 6 with
     * values at columns 0 and 2 gives 3.
     */
    @Override
    public int getRowDataLength(final int n) {
        if (null == this.dataCell || n < 0 || n >= this.dataCell.length || null == this.dataCell[n]) {
            return 0;
        }
        final int columnCount = this.getColumnCount(n);
        if (columnCount == 0) {
            return 0;
        }
        final Object[] array = this.dataCell[n];
        int end;
        if (columnCount > this.dataCell[n].length) {
            end = this.dataCell[n].length - 1;
        }
        else {
            end = columnCount - 1;
        }
        for (int i = end; i >= 0; --i) {
            if (null != array[i]) {
                return i + 1;
            }
        }
        return 0;
    }

    @Override
    public int getRowLength(final int n) {
        return this.getColumnCount(n);
    }

    @Override
    public Object[] getRowObject(final int n) {
        return null;
    }

    @Override
    public Object getRowObjectOneValue(final int n, final int n2) {
        return null;
    }

    @Override
    public boolean getSaveFlag() {
        return false;
    }

    @Override
    public Object[] getSingleRowObjectForFC(final int n) {
        // Returns the grid's own row array, so writes to it change the sheet; rows past
        // realRowCount give null.
        return (n >= this.realRowCount) ? null : this.dataCell[n];
    }

    @Override
    public String getTemplatepath() {
        final Object doorsUnit = this.getDoorsUnit(0, 249);
        if (doorsUnit instanceof String) {
            return (String)doorsUnit;
        }
        return null;
    }

    @Override
    public int getType() {
        return this.type;
    }

    @Override
    public boolean hasMSPassword() {
        return this.hasMSPassword;
    }

    @Override
    public void insertCellObject(final int n, final int n2, final Object o) {
    }

    @Override
    public void insertCellValueForWP(final int n, final int n2, final int n3) {
    }

    @Override
    public void insertRangeObject(final BasicRange basicRange, final int n, final Object[][] array) {
    }

    @Override
    public void insertRowObjectOneValue(final int n, final int n2, final Object o) {
    }

    public void insertSysColumns(final int n, final int n2) {
        this._insertSysColumnsNoM(n, n2);
    }

    public void insertSysRangeToDown(final int i, final int n, final int n2, final int n3) {
        if (i != 0 && !this._insertSysRangeToDownNoM(i, n, n2, n3)) {
        }
    }

    @Override
    public void insertSysRangeToRight(final int i, final int n, final int n2, final int n3) {
        if (i != 0 && !this._insertSysRangeToRightNoM(i, n, n2, n3)) {
        }
    }

    @Override
    public void insertSysRows(final int i, final int n) {
        // Also requires the start row to be inside the used rows, so inserting at or past the end
        // is ignored here even though _insertSysRowsNoM handles it.
        if (i != 0 && i < this.realRowCount && !this._insertSysRowsNoM(i, n)) {
        }
    }

    @Override
    public boolean isMSMustSave() {
        return this.isMSMustSave;
    }

    @Override
    public boolean isMustSave() {
        return (this.mustSave & 0x1) != 0x0;
    }

    /**
     * Takes effect only when there is a parent and it is encrypted; otherwise the call is ignored.
     */
    @Override
    public void mSMustSave(final boolean ismsMustSave) {
        if (null != this.parent && this.parent.isEncrypted()) {
            this.isMSMustSave = ismsMustSave;
        }
    }

    @Override
    public int modifyCellObject(final int n, final int n2, final Object o) {
        return -1;
    }

    @Override
    public int modifyRowObject(final int n, final Object[] array) {
        return -1;
    }

    @Override
    public void modifyRowObjectOneValue(final int n, final int n2, final Object o) {
    }

    @Override
    public void mustSave(final boolean ismsMustSave) {
        if (null != this.parent && this.parent.isEncrypted()) {
            // Setting also sets isMSMustSave through mSMustSave; clearing removes bits 0x1 and 0x2
            // but leaves isMSMustSave as it was.
            if (ismsMustSave) {
                this.mustSave |= 0x1;
                this.mustSave |= 0x2;
                this.mSMustSave(ismsMustSave);
            }
            else {
                this.mustSave &= 0xFFFFFFFE;
                this.mustSave &= 0xFFFFFFFD;
            }
        }
    }

    @Override
    public void setAppType(int n) {
        // The header gets the raw value; getAppType maps 26 to 3 when it is read.
        this.dataCell[0][2] = n;
        this.appType = n;
    }

    @Override
    public void setCellForWP(final int n, final int n2, final Object o) {
    }

    @Override
    public int setCellObject(final int n, final Object o) {
        return -1;
    }

    /**
     * This and the setDoorsUnit overloads box their value and go through _setCellObj with mode 1;
     * the WithoutRS variant passes 2.
     */
    @Override
    public void setCellObjectForFC(int n, int n2, Object o) {
        this._setCellObj(n, n2, o, 1);
    }

    @Override
    public void setCellObjectForFC(int n, int n2, Object o, int n3) {
        this._setCellObj(n, n2, o, n3);
    }

    @Override
    public int setCellObjectWithoutRS(final int n, final Object o) {
        return -1;
    }

    @Override
    public void setDoorsUnit(int n, int n2, double d) {
        this._setCellObj(n, n2, d, 1);
    }

    @Override
    public void setDoorsUnit(int n, int n2, float f) {
        this._setCellObj(n, n2, f, 1);
    }

    @Override
    public void setDoorsUnit(int n, int n2, int n3) {
        this._setCellObj(n, n2, n3, 1);
    }

    @Override
    public void setDoorsUnit(int n, int n2, long i) {
        this._setCellObj(n, n2, i, 1);
    }

    @Override
    public void setDoorsUnit(int n, int n2, Object o) {
        this._setCellObj(n, n2, o, 1);
    }

    @Override
    public void setDoorsUnit(int n, int n2, Object o, int n3) {
        this._setCellObj(n, n2, o, n3);
    }

    @Override
    public void setDoorsUnit(int n, int n2, boolean b) {
        this._setCellObj(n, n2, b, 1);
    }

    @Override
    public void setDoorsUnitSave(int n, int n2, Object o) {
        this.setDoorsUnit(n, n2, o);
    }

    @Override
    public void setDoorsUnitWithoutRS(int n, int n2, Object o) {
        this._setCellObj(n, n2, o, 2);
    }

    public void setID(final int n) {
        // Only the header and the field change; ids inside cell values are rewritten only by
        // _changeParentID.
        this.dataCell[0][1] = n;
        this.id = n;
    }

    @Override
    public void setLastSavePath(final String lastSavePath) {
        this.lastSavePath = lastSavePath;
    }

    @Override
    public void setMSPassword(final boolean hasMSPassword) {
        this.hasMSPassword = hasMSPassword;
    }

    @Override
    public void setName(final String s) {
        // Stores the base name at (0,0), so later getName calls return it without searching the
        // cell grid.
        this._setCellObj(0, 0, DocumentManager.getBaseName(s), 1);
    }

    @Override
    public void setParent(final SheetContext parent) {
        this.parent = parent;
    }

    @Override
    public void setSaveFlag(final boolean b) {
    }

    @Override
    public void setScrap(final boolean scrap) {
        this.scrap = scrap;
    }

    @Override
    public int setSingleRowObject(final Object[] array) {
        return -1;
    }

    @Override
    public void setSingleRowObjectForFC(final int n, final Object[] dataCell) {
        // Growth adds min(61.8% of the current length, 2007) rows beyond n. Example: 100 rows and
        // n = 150 give 61 extra, so the grid grows to 211.
        final int length = this.dataCell.length;
        if (n >= length) {
            final int min = Math.min((int)(length * 0.618), 2007);
            this.dataCell = ArrayKit.ensureRows(this.dataCell, n + min);
            this.realColumnCount = ArrayKit.ensureLength(this.realColumnCount, min + n);
        }
        final int n2 = this.realColumnCount[n];
        // The given array is installed by reference; its full length becomes the recorded width,
        // and null sets the width to 0.
        this.dataCell[n] = dataCell;
        if (n >= this.realRowCount) {
            this.realRowCount = n + 1;
        }
        this.realColumnCount[n] = ((dataCell == null) ? 0 : dataCell.length);
    }

    public void setTemplateName(final String s) {
        this.setDoorsUnitWithoutRS(0, 249, s);
    }
}
