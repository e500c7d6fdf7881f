/*
 * Implements an auxiliary sheet that either keeps cells in its own row array, inside a window of
 * rows from startRow up to but excluding endRow, or forwards reads and writes to mainSheet. The
 * appType decides which: 0, 4 and 23 keep their own data. Row 1 holds the kind, start row, end row
 * and parent data in columns 1 to 4, read lazily and defaulted when missing. The row, cell and
 * range methods edit the inherited dataCell, realColumnCount and realRowCount directly and must
 * keep them consistent, since a row array can be longer than its used columns. Save flags and the
 * template path come from mainSheet.
 */
package emo.sheet;

import emo.common.config.defaults.DefaultConsts;

/**
 * 功能：辅助表。数据在自身的行范围内存储，或者交由所属的主表存储。
 */

public class AuxDataSheet extends DataSheet {
    /**
     * 辅助表所属的主表
     */
    private AuxSheet mainSheet;
    /**
     * 辅助表存储模式：true-自己存储 false-交由主表存储
     */
    private boolean ownsData;
    /**
     * 辅助表自身存储数据的起始行。
     * startRow默认为-1，如果有必要，就取存储在第1行第2列中的值，如果该值不是Integer值，
     * 就将startRow设为201
     */
    private int startRow = -1;
    /**
     * 辅助表的种类,默认为-1
     */
    private int sheetKind = -1;
    /**
     * 辅助表自身可以使用的终止行。endRow默认为-1，如果有必要，就取存储在第1行第3列中的值，
     * 如果该值不是Integer值，就将endRow设为251
     */
    private int endRow = -1;

    /**
     * 构造方法
     * @param parent 输入-主文档
     * @param mainSheet 输入-主表
     * @param appType 输入-辅助表类型
     * @param ID 输入-辅助表ID
     */
    protected AuxDataSheet(SheetContext parent, AuxSheet mainSheet, int appType, int ID) {
        super(parent, appType, ID);
        // initialize reads the appType field rather than an argument, so it has to run after
        // super(...) has set it.
        initialize(mainSheet);
    }

    /**
     * 构造方法
     * @param parent 输入-主文档
     * @param mainSheet 输入-主表
     * @param appType 输入-辅助表类型
     * @param ID 输入-辅助表ID
     * @param type 输入-辅助表type
     * @param displayType 输入-辅助表显示类型
     */
    protected AuxDataSheet(SheetContext parent, AuxSheet mainSheet, int appType, int ID, int type, int displayType) {
        super(parent, appType, ID, type, displayType);
        initialize(mainSheet);
    }


    /**
     * 功能：AuxSheet的构造方法，该辅助表是作为挂接表存在，数据取自flag
     * @param mainSheet 输入-主表
     * @param flag 输入-flag
     */
    protected AuxDataSheet(AuxSheet mainSheet, FlagPart flag) {
        super(flag.getParent(), flag.getAppType(), flag.getID());
        this.mainSheet = mainSheet;
        // The row arrays are shared with flag, not copied, so edits made through either object
        // show in the other.
        dataCell = flag.dataCell;
        type = 1;
        // Calls super because ownsData is still false at this point, so the overriding setter
        // would forward the write to mainSheet.
        super.setDoorsUnit(0, 7, 1);
        // 第1行：第1列为种类，第2列为起始行，第3列为终止行
        this.startRow = getStartRow();
        sheetKind = getSheetKind();
        endRow = getEndRow();
        // ownsData is set last. None of the row 1 reads or writes above depend on it.
        ownsData = appType == 0 || appType == 4 ||
                appType == 23;
    }


    private int appendCellObject(int rowID, Object obj, int options) {
        // Appends obj after the row's last used column, so a row with 3 used columns gets obj at
        // column 3. options is passed on unchanged: 1 from setCellObject, 2 from
        // setCellObjectWithoutRS.
        final int col = super.getColumnCount(rowID);
        super._setCellObj(rowID, col, obj, options);
        return col;
    }


    private int setRowObjectValues(int rowID, Object[] objs) {
        int colcount = realColumnCount[rowID];
        // A null row clears only a row below getRowCount(). realRowCount is never changed here,
        // and a non-null array is stored as given.
        if (objs == null) {
            if (rowID < getRowCount()) {
                dataCell[rowID] = null;
                realColumnCount[rowID] = 0;
            }
        } else {
            // The column count is taken from the array length, which can exceed the used columns
            // of a row grown by insertCellObject. The callers that move rows overwrite it
            // afterwards for that reason.
            dataCell[rowID] = objs;
            int col = objs.length;
            realColumnCount[rowID] = col;
        }
        return rowID;
    }


    private boolean isInRange(int row) {
        // The window is half-open: with the defaults 201 and 251, rows 201 through 250 are in
        // range.
        if (row < getStartRow() || row >= getEndRow()) {
            return false;
        }
        return true;
    }


    /**
     * 初始化辅助表的公共部分
     */
    private void initialize(AuxSheet mainSheet) {
        this.mainSheet = mainSheet;

        type = 1;
        // super bypasses the overriding setDoorsUnitWithoutRS, whose routing depends on ownsData.
        super.setDoorsUnitWithoutRS(0, 7, 1);
        // appType 0, 4 and 23 keep their own data. Every other type forwards cells to mainSheet.
        ownsData = appType == 0 ||
                appType == 4
                || appType == 23;

        if (appType == 0 || appType == 1 ||
                appType == 2 || appType == 3) {
            super.setDoorsUnitWithoutRS(1, 7, 0);
        }
        if (appType == 0 || appType == 1 ||
                appType == 22) {
            // modifyCellObject writes through super.setDoorsUnit, so rows 77 and 78 are cleared in
            // this sheet's own array even though they lie outside the default window.
            modifyCellObject(77, 1,
                    null);
            modifyCellObject(78, 1,
                    null);
        }
    }


    /**
     * 删除rowID行从colID列开始的num个单元，右边的单元左移。
     * @return rowID，整行被清空或没有删除时返回-1
     */
    public int _delRowObjectValues(int rowID, int colID, final int num) {
        final int col = super.getColumnCount(rowID);
        if (col > colID && colID >= 0) {
            // Deleting at least the row's whole length from column 0 empties the row. If that was
            // the last row, realRowCount drops by one only, and -1 is returned.
            if (colID == 0 && num >= col) {
                dataCell[rowID] = null;
                realColumnCount[rowID] = 0;
                if (rowID + 1 == realRowCount) {
                    realRowCount = rowID;
                }
                rowID = -1;
            } else {
                // Shifts the cells after the deleted block to the left, then makes colID the new
                // row length. Example: 5 cells, colID 1, num 2 copies cells 3 and 4 to 1 and 2,
                // and colID becomes 3.
                if (col > colID + num) {
                    System.arraycopy(dataCell[rowID], colID + num, dataCell[rowID], colID,
                            col - (colID + num));
                    colID += col - (colID + num);
                }
                // Nulls the unused tail. When the block reaches the end, e.g. 5 cells with colID 3
                // and num 4, nothing shifts and cells 3 and 4 are nulled.
                for (int i = colID; i < col; i++) {
                    dataCell[rowID][i] = null;
                }
                realColumnCount[rowID] = colID;
            }
        } else {
            // A colID outside the used columns deletes nothing.
            rowID = -1;
        }
        return rowID;
    }


    public Object[][] _getRangeObjectS(BasicRange range, int datfirstrow, int rowcount) {
        Object[][] rowObjects = new Object[rowcount][];
        for (int i = 0; i < rowcount; i++) {
            // Rows are read from the range start plus datfirstrow. Empty rows come back as null
            // and filled rows as the stored arrays themselves.
            rowObjects[i] = getRowObject(range.getStartRow() + datfirstrow + i);
        }
        return rowObjects;
    }


    /**
     * 功能：将 values插到rowID行，colID列并存在。如果 values的列数超出rowID行原有的列数，则会扩展rowID行的列数。
     *
     * @param rowID   输入参数，rowID行
     * @param colID   输入参数，colID列并后插
     * @param values  输入参数，数据
     */
    public void _insertRowObjectValues(int rowID, final int colID, final Object[] values) {
        final int col = super.getColumnCount(rowID);
        int nLen = (values == null ? 0 : values.length);
        // Inserting before an existing column builds an array of exactly the right size: the
        // prefix, then values, then the old cells from colID on.
        if ((colID < col) && (col >= 0)) {
            final Object[] rowValues = new Object[col + nLen];
            System.arraycopy(dataCell[rowID], 0, rowValues, 0, colID);
            for (int i = 0; i < nLen; i++) {
                rowValues[colID + i] = values[i];
            }
            System.arraycopy(dataCell[rowID], colID, rowValues, colID + nLen, col - colID);

            dataCell[rowID] = rowValues;
            realColumnCount[rowID] = col + nLen;
        } else {
            // At or past the end, values are appended one by one after the last used column, so
            // colID is ignored. A null values array adds nothing.
            for (int i = 0; i < nLen; i++) {
                super.setDoorsUnit(rowID, col + i, values[i]);
            }
        }
    }


    /**
     * 功能：取得该辅助表的种类，存放在第1行第1列。
     * @return 辅助表的种类，默认为23。
     */
    public int getSheetKind() {
        // -1 marks a value not yet read, so a stored -1 is read again on every call.
        if (sheetKind != -1)
            return sheetKind;
        Object obj = super._getCellObj(1, 1);
        if (obj instanceof Integer) {
            sheetKind = ((Integer) obj).intValue();
        } else {
            // Any non-Integer, including an empty cell, resets the kind to 23 and stores it.
            sheetKind = 23;
            super.setDoorsUnit(1, 1, sheetKind);
        }
        return sheetKind;
    }


    /**
     * 在辅助表末尾追加rowObjs中的行，返回追加的起始行
     */
    public int appendRows(Object[][] rowObjs) {
        int oldRows = super.getRowCount();
        // New rows start at the larger of the row count and endRow, so they never land before the
        // end of the own window. With endRow 251 and 100 rows they start at 251; with 300 rows
        // they start at 300.
        final int startRow = (oldRows > getEndRow()) ? oldRows : getEndRow();
        int num = (rowObjs == null ? 0 : rowObjs.length);

        // Capacity grows when the block reaches the array end. realRowCount is set here even when
        // num is 0.
        if (dataCell.length <= startRow + num) {
            dataCell = ArrayKit.ensureRows(dataCell, startRow + num);
            realRowCount = startRow + num;
            realColumnCount = CellOps.ensureIntCapacity(realColumnCount, startRow + num);
        }
        for (int i = 0; i < num; i++) {
            // Each row array is stored as given, and a null row gets column count 0.
            dataCell[startRow + i] = rowObjs[i];
            final int nColumnPerRow = (null == rowObjs[i] ? 0 : rowObjs[i].length);
            realColumnCount[startRow + i] = nColumnPerRow;
        }
        if ((startRow + num) > realRowCount) {
            realRowCount = startRow + num;
        }
        return startRow;
    }


    public void setMainSheet(AuxSheet mainSheet) {
        this.mainSheet = mainSheet;
    }


    /**
     * 在辅助表末尾分配rowCount行、colCount列的区域，结果写入range
     */
    public void allotRange(BasicRange range, int rowCount, int colCount) {
        final int nOldRows = super.getRowCount();
        // Uses the same start rule as appendRows.
        final int nStartRow = (nOldRows > getEndRow()) ? nOldRows : getEndRow();

        for (int i = 0; i < rowCount; i++) {
            // Each null at column 0 is written through super, so neither ownsData nor this class's
            // range check applies.
            super.setDoorsUnit(nStartRow + i, 0, null);
        }

        range.setStartRow(nStartRow);
        // A rowCount of 0 gives an end row one before the start. The end column is colCount
        // itself, not colCount - 1.
        range.setEndRow(nStartRow + rowCount - 1);
        range.setStartColumn(0);
        range.setEndColumn(colCount);

    }


    /**
     * 功能：取辅助表自身存储数据的起始行，存放在第1行第2列。
     * @return 辅助表的起始行，如果存储的值不是Integer值，就设为并返回201。
     */
    public int getStartRow() {
        if (startRow != -1) {
            return startRow;
        }
        Object obj = super._getCellObj(1, 2);
        if (obj instanceof Integer) {
            startRow = ((Integer) obj).intValue();
        } else {
            // A non-Integer value is replaced by 201 and written back to row 1 column 2, so later
            // reads find it.
            startRow = 201;
            super.setDoorsUnit(1, 2,
                    startRow);
        }
        return startRow;
    }


    /**
     * 功能：取辅助表自身可以使用的终止行，存放在第1行第3列。
     * @return 辅助表的终止行，如果存储的值不是Integer值，就设为并返回251。
     */
    public int getEndRow() {
        if (endRow != -1) {
            return endRow;
        }
        Object obj = super._getCellObj(1, 3);
        if (obj instanceof Integer) {
            endRow = ((Integer) obj).intValue();
        } else {
            // endRow is exclusive in isInRange, so the default 251 makes row 250 the last own row.
            endRow = 251;
            super.setDoorsUnit(1, 3,
                    endRow);
        }
        return endRow;
    }


    /**
     * 删除range中从rowOffset起的num行，下面的行往上移
     */
    public void clearRangeObject(BasicRange range, final int rowOffset, final int num) {
        int i;
        // Example: range rows 10-19, rowOffset 2, num 3 deletes rows 12-14. nDeltaLast is 10 - 5 =
        // 5 rows (15-19) to move, and nStartRowLast is 19 - 5 + 1 = 15.
        final int nDeltaLast = range.getRowCount() - (rowOffset + num); // 这些行是需要移动的区域
        final int nStartRowLast = (range.getEndRow() - nDeltaLast) + 1;

        // 先删除要删除的区域,再把下面的内容往上移
        for (i = 0; i < num; i++)
            setRowObjectValues(range.getStartRow() + rowOffset + i, null);

        //往上拉
        for (i = 0; i < nDeltaLast; i++) {
            // Rows move up in ascending order, so each target was already emptied by the delete
            // loop or by an earlier move. In the example, rows 15-19 land on 12-16.
            setRowObjectValues(nStartRowLast + i - num, getRowObject(nStartRowLast + i)); // 往上拉要移动的区域
            // The moved array may be longer than its used columns, so the source count replaces
            // the length that setRowObjectValues took.
            realColumnCount[nStartRowLast+i-num]=realColumnCount[nStartRowLast+i];
            setRowObjectValues(nStartRowLast + i, null); // 移动后置空
        }

        range.setEndRow(range.getEndRow() - num);

        // If the range reached the last used row (realRowCount at most the old end + 1), the sheet
        // now ends at the new end row, 16 in the example.
        if (realRowCount <= range.getEndRow() + num + 1) {
            realRowCount = range.getEndRow() + 1;
        }
    }


    /**
     * 功能：删除rowID行的，colID列单元，colID列单元右边的单元迁移到colID列上。
     * @param rowID 输入参数，指定要删除的行
     * @param colID 输入参数，指定要删除的列
     */
    public void delCellObject(int rowID, final int colID) {
        final int oldCol = super.getColumnCount(rowID);
        if (oldCol <= colID || colID < 0) { // 对于colID==-1,oldCol==0的情况既满足前一个条件，又满足后一个条件，所以可以先用后一个条件判断，以后不用再判断colID==-1的情况了
            return;
        }
        // When a single cell remains, the row is emptied, and realRowCount shrinks by one if it
        // was the last row.
        if (oldCol == 1) {
            dataCell[rowID] = null;
            realColumnCount[rowID] = 0;
            if (rowID + 1 == realRowCount) {
                realRowCount = rowID;
            }
        } else {
            // Shifts left by one and nulls the freed last slot, so cells a b c with colID 1 become
            // a c.
            System.arraycopy(dataCell[rowID], colID + 1, dataCell[rowID], colID,
                    oldCol - colID - 1);
            dataCell[rowID][oldCol - 1] = null;
            realColumnCount[rowID] = oldCol - 1;
        }
    }


    public void delCellValueForWP(int r, int c, int colnum) {
        // The result of _delRowObjectValues (rowID or -1) is dropped.
        _delRowObjectValues(r, c, colnum);
    }


    public int delRowObjectOneValue(int rowID, final int colID) {
        // Same steps as delCellObject, but returns -1 when colID is outside the used columns and
        // rowID otherwise.
        final int oldCol = super.getColumnCount(rowID);
        if (oldCol <= colID || colID < 0) {
            return -1;
        }
        if (oldCol == 1) {
            dataCell[rowID] = null;
            realColumnCount[rowID] = 0;
            if (rowID + 1 == realRowCount) {
                realRowCount = rowID;
            }
        } else {
            System.arraycopy(dataCell[rowID], colID + 1, dataCell[rowID], colID,
                    oldCol - colID - 1);
            dataCell[rowID][oldCol - 1] = null;
            realColumnCount[rowID] = oldCol - 1;
        }
        return rowID;
    }


    /**
     * 功能：释放资源
     */
    public void dispose() {
        super.dispose();
        // The main sheet is only unlinked here; it is not disposed.
        mainSheet = null;
    }


    public void disposeDoorsRow(int rowID) {
        // Only rows in this sheet's own window are released, whereas disposeRowObject releases any
        // row.
        if (isInRange(rowID)) {
            super.disposeDoorsRow(rowID);
        }
    }


    public void disposeRowObject(int rowID) {
        super.disposeDoorsRow(rowID);
    }


    /**
     * 功能：返回 <tt>this</tt>。
     */
    public AuxSheet getAuxSheet() {
        return this;
    }


    public Object getCellForWP(int rowID, int colID) {
        // Reads this sheet's own array only, with no fallback to mainSheet, unlike getCellObject
        // and getDoorsUnit.
        return getRowObjectOneValue(rowID, colID);
    }


    /**
     * This sheet's own cell; on a sheet that routes its data to mainSheet (a text document's: its
     * shapes and layers, rows 49 and 77/78, are kept there through DocDoorsKit) an empty cell is
     * read from mainSheet, as getDoorsUnit reads it.
     */
    public Object getCellObject(int rowID, int colID) {
        // A non-null own value wins even for rows outside the startRow to endRow window.
        Object value = super._getCellObj(rowID, colID);
        return value != null || ownsData || mainSheet == null ? value : mainSheet.getDoorsUnit(rowID, colID);
    }


    public Object getDoorsUnit(int row, int col) {
        // For an owning sheet, rows outside its window are read from mainSheet, as are all rows of
        // a non-owning sheet. mainSheet must be set in those cases.
        if (ownsData && isInRange(row)) {
            return super._getCellObj(row, col);
        }
        return mainSheet.getDoorsUnit(row, col);
    }


    /**
     * Whether setDoorsUnit keeps a write to the row nowhere: the sheet stores its own data and the
     * row is outside its own range (setDoorsUnit's own test).
     */
    public boolean dropsRow(int row) {
        return ownsData && !isInRange(row);
    }


    /**
     * 辅助表所属的主表
     * 功能：取得该辅助表的主表。
     */
    public AuxSheet getMainSheet() {
        return mainSheet;
    }


    /**
     * 功能：取辅助表的父表。
     * @return 第1行第4列存放的父表，如果没有，就建一个新的父表存入并返回。
     */
    public DoorsData getParentDoorsData() {
        // The parent data lives in row 1, column 4. It is created with the empty starting entries (DefaultConsts) and
        // stored on first use.
        Object tmp = super._getCellObj(1, 4);
        // New data is stored through super.setDoorsUnit, bypassing routing and the range check, so
        // it lands in this sheet's row 1 whatever the appType.
        if (tmp instanceof DoorsData) {
            return (DoorsData) tmp;
        } else {
            DoorsData tmpDoorsData = new DoorsData();
            tmpDoorsData.applyDefaults(DefaultConsts.DEFAULTS);
            super.setDoorsUnit(1, 4,
                    tmpDoorsData);
            return tmpDoorsData;
        }
    }


    /**
     * 功能：取rowID行的整个 Object[]。
     * @param rowID 输入参数，rowID行
     * @return rowID行的整个 Object[]
     * @note 返回null表示该行已清空
     */
    public Object[] getRowObject(int rowID) {
        // Returns the stored array itself, so edits to it change the sheet. It may also be longer
        // than the used columns.
        if (super.getColumnCount(rowID) == 0) {
            return null;
        }
        return dataCell[rowID];
    }


    public Object getRowObjectOneValue(int rowID, final int colID) {
        return super._getCellObj(rowID, colID);
    }


    /**
     * 功能：取该辅助表的模板路径
     * @return 辅助表的模板路径，见mainSheet.getTemplatepath
     */
    public String getTemplatepath() {
        if (mainSheet != null) {
            return mainSheet.getTemplatepath();
        } else {
            return null;
        }
    }


    /**
     * 功能：向rowID行第colID列插入 obj，第colID列之后的数据向后移一列。
     * @param rowID 输入参数，rowID行
     * @param colID 输入参数，colID列并后插
     * @param obj   输入参数，数据
     */
    public void insertCellObject(int rowID, final int colID, Object obj) {
        final int oldCol = super.getColumnCount(rowID);
        if ((colID < oldCol) && (oldCol >= 0)) {
            // The new array gets spare room. Below 256 columns the length is (count + 1) * 2, so 3
            // columns give 8. From 256 on, ensureColumnCount slots are added.
            final int newLen = oldCol >= 256 ? oldCol + ensureColumnCount : (oldCol + 1) * 2;

            final Object[] rowValues = new Object[newLen];
            System.arraycopy(dataCell[rowID], 0, rowValues, 0, colID);
            rowValues[colID] = obj;
            System.arraycopy(dataCell[rowID], colID, rowValues, colID + 1, oldCol - colID);
            dataCell[rowID] = rowValues;
            realColumnCount[rowID] = oldCol + 1;
        } else {
            // At or past the end, obj is appended after the last used column, and colID is
            // ignored.
            super.setDoorsUnit(rowID, oldCol, obj);
            return;
        }
    }


    /**
     * 功能：同_insertRowObjectValues，插入cnt个空单元
     * @param rowID 见_insertRowObjectValues
     * @param colID 见_insertRowObjectValues
     * @param cnt   插入的单元数
     */
    public void insertCellValueForWP(int rowID, final int colID, final int cnt) {
        // Inserts cnt nulls. A negative cnt throws NegativeArraySizeException when the array is
        // created.
        _insertRowObjectValues(rowID, colID, new Object[cnt]);
    }


    /**
     * 在range的第newStartRow行处插入tvs中的行
     */
    public void insertRangeObject(BasicRange range, int newStartRow, final Object[][] tvs) {
        final int num = tvs == null ? 0 : tvs.length;
        // There are two paths. If the num rows just below the range are empty, the range grows in
        // place; otherwise it is rebuilt at the end of the sheet.
        boolean allRowEmpty = true;
        for (int i = 0; i < num; i++) {
            if (super.getColumnCount(range.getEndRow() + 1 + i) != 0) {
                allRowEmpty = false;
                break;
            }
        }
        if (allRowEmpty) {
            for (int i = 0; i < num; i++) {
                super.setDoorsUnit(range.getEndRow() + i + 1, 0, null);
            }
            // Rows from newStartRow to the range end move down by num, last row first, so no row
            // is overwritten before it is read. Example: range 10-14, newStartRow 2, num 2 moves
            // 14 to 16, 13 to 15 and 12 to 14.
            for (int i = 0; i < range.getRowCount() - newStartRow; i++) {
                setRowObjectValues(range.getEndRow() + num - i, getRowObject(range.getEndRow() - i)); // 移动
                // Copies the used column count, which can differ from the moved array's length.
                realColumnCount[range.getEndRow()+num-i]=realColumnCount[range.getEndRow()-i];
                setRowObjectValues(range.getEndRow() - i, null); // 移动后置空
                super.setDoorsUnit(range.getEndRow() - i, 0, null);
            }
            // tvs then fill the gap, rows 12 and 13 in the example, and the range ends at 16.
            for (int i = 0; i < num; i++) {
                setRowObjectValues(range.getStartRow() + newStartRow + i, tvs[i]);
            }
            range.setEndRow(num + range.getEndRow());
        } else {
            // On this path, the rows before newStartRow are copied to the sheet's last rows, the
            // new rows are appended by appendRows, and the remaining rows are copied after them.
            if (newStartRow > 0) {
                super.setDoorsUnit(super.getRowCount() + newStartRow - 1, 0, null);
            }
            for (int i = 0; i < newStartRow; i++) {
                // Copies last first into the rows counted by getRowCount() after the write at row
                // getRowCount() + newStartRow - 1, then empties each source row.
                setRowObjectValues(super.getRowCount() - 1 - i, getRowObject(range.getStartRow() + newStartRow - 1 - i));
                realColumnCount[super.getRowCount()-1-i]=realColumnCount[range.getStartRow()+newStartRow-1-i];
                setRowObjectValues(range.getStartRow() + newStartRow - 1 - i, null); // 移动
            }
            appendRows(tvs);
            // The tail rows from newStartRow to the range end are handled the same way after
            // appendRows, again last first.
            super.setDoorsUnit(super.getRowCount() + range.getRowCount() - newStartRow - 1, 0, null);
            for (int i = 0; i < range.getRowCount() - newStartRow; i++) {
                setRowObjectValues(super.getRowCount() - i - 1, getRowObject(range.getEndRow() - i)); // 移动
                realColumnCount[super.getRowCount()-i-1]=realColumnCount[range.getEndRow()-i];
                setRowObjectValues(range.getEndRow() - i, null); // 移动后置空
            }
            // range.getRowCount() still gives the old count here because the range has not been
            // changed yet. The new range spans that count plus num rows and ends at the last row.
            range.setStartRow(super.getRowCount() - range.getRowCount() - num);
            range.setEndRow(super.getRowCount() - 1);
        }
    }


    public void insertRowObjectOneValue(int rowID, final int colID, Object obj) {
        // Unlike insertCellObject, an empty row is left untouched.
        if (super.getColumnCount(rowID) == 0) {
            return;
        }
        final int oldCol = super.getColumnCount(rowID);
        if ((colID < oldCol) && (oldCol >= 0)) {
            // Uses the same growth rule as insertCellObject.
            final int newLen = oldCol >= 256 ? oldCol + ensureColumnCount : (oldCol + 1) * 2;
            final Object[] rowValues = new Object[newLen];
            System.arraycopy(dataCell[rowID], 0, rowValues, 0, colID);
            rowValues[colID] = obj;
            System.arraycopy(dataCell[rowID], colID, rowValues, colID + 1, oldCol - colID);
            dataCell[rowID] = rowValues;
            realColumnCount[rowID] = oldCol + 1;
        } else {
            super.setDoorsUnit(rowID, oldCol, obj);
            return;
        }
    }


    public boolean isMSMustSave() {
        // Without a main sheet these flags read false, and the two setters below do nothing.
        return (mainSheet == null ? false : mainSheet.isMSMustSave());
    }


    /**
     * 功能：见主表的isMustSave
     */
    public boolean isMustSave() {
        return (mainSheet == null ? false : mainSheet.isMustSave());
    }


    public void mSMustSave(boolean b) {
        if (mainSheet != null) {
            mainSheet.mSMustSave(b);
        }
    }


    public int modifyCellObject(int rowID, int colID, Object obj) {
        // Writes through super.setDoorsUnit, so neither ownsData nor this class's range check
        // applies. colID is returned unchanged.
        super.setDoorsUnit(rowID, colID, obj);
        return colID;
    }


    public int modifyRowObject(int rowID, Object[] objs) {
        // Only a row that already holds cells can be replaced, and a null objs clears it. Returns
        // rowID, or -1 for an empty row.
        if (super.getColumnCount(rowID) == 0) {
            return -1;
        }
        return setRowObjectValues(rowID, objs);
    }


    public void modifyRowObjectOneValue(int rowID, int colID, Object obj) {
        if (super.getColumnCount(rowID) == 0) {
            return;
        }
        // A colID of -1 appends after the last used column. Both writes bypass this class's
        // routing.
        if (colID == -1) {
            super.setDoorsUnit(rowID, super.getColumnCount(rowID), obj);
        } else {
            super.setDoorsUnit(rowID, colID, obj);
        }
    }


    /**
     * 功能：设置该sheet的主sheet的存取是否有改变
     * @param b 输入参数，存取是否有改变
     */
    public void mustSave(boolean b) {
        if (mainSheet != null) {
            mainSheet.mustSave(b);
        }
    }


    /**
     * 功能：重设该辅助表的类型，并把新类型存入第0行第2列。
     */
    public void setAppType(int appType) {
        // Row 0 must already hold an array with at least 3 slots. The slot is written directly,
        // and realColumnCount is not updated.
        Object[] typeRow = dataCell[0];
        this.appType = appType;
        typeRow[2] = appType;
        // ownsData is recomputed, so later reads and writes route by the new type.
        ownsData = appType == 0 ||
                appType == 4 || appType == 23;
    }


    /**
     * 功能：同modifyRowObjectOneValue
     * @param rowID 输入参数，rowID行
     * @param colID 输入参数，设置的列
     * @param obj   输入参数，数据
     */
    public void setCellForWP(int rowID, int colID, Object obj) {
        modifyRowObjectOneValue(rowID, colID, obj);
    }


    public int setCellObject(int rowID, Object obj) {
        // Passes option 1, while setCellObjectWithoutRS passes 2. Both append at the row's end and
        // return the column.
        return appendCellObject(rowID, obj, 1);
    }


    public int setCellObjectWithoutRS(int rowID, Object obj) {
        return appendCellObject(rowID, obj, 2);
    }


    public void setDoorsUnit(int row, int col, double d) {
        // An owning sheet silently drops writes outside its window, while a non-owning sheet
        // forwards every write to mainSheet without a range check. The other overloads below and
        // setDoorsUnitWithoutRS follow the same rule.
        if (ownsData) {
            if (isInRange(row)) {
                super.setDoorsUnit(row, col, d);
            }
        } else {
            mainSheet.setDoorsUnit(row, col, d);
        }
    }


    public void setDoorsUnit(int row, int col, float f) {
        if (ownsData) {
            if (isInRange(row)) {
                super.setDoorsUnit(row, col, f);
            }
        } else {
            mainSheet.setDoorsUnit(row, col, f);
        }
    }


    public void setDoorsUnit(int row, int col, int i) {
        if (ownsData) {
            if (isInRange(row)) {
                super.setDoorsUnit(row, col, i);
            }
        } else {
            mainSheet.setDoorsUnit(row, col, i);
        }
    }


    public void setDoorsUnit(int row, int col, long l) {
        if (ownsData) {
            if (isInRange(row)) {
                super.setDoorsUnit(row, col, l);
            }
        } else {
            mainSheet.setDoorsUnit(row, col, l);
        }
    }


    public void setDoorsUnit(int row, int col, Object obj) {
        if (ownsData) {
            if (isInRange(row)) {
                super.setDoorsUnit(row, col, obj);
            }
        } else {
            mainSheet.setDoorsUnit(row, col, obj);
        }
    }


    public void setDoorsUnit(int row, int col, Object obj, int setflag) {

        if (ownsData) {
            if (isInRange(row)) {
                // setflag is passed on unchanged on both paths.
                super.setDoorsUnit(row, col, obj, setflag);
            }
        } else {
            mainSheet.setDoorsUnit(row, col, obj, setflag);
        }
    }


    public void setDoorsUnit(int row, int col, boolean b) {
        if (ownsData) {
            if (isInRange(row)) {
                super.setDoorsUnit(row, col, b);
            }
        } else {
            mainSheet.setDoorsUnit(row, col, b);
        }
    }


    public void setDoorsUnitWithoutRS(int row, int col, Object obj) {
        if (ownsData) {
            if (isInRange(row)) {
                super.setDoorsUnitWithoutRS(row, col, obj);
            }
        } else {
            mainSheet.setDoorsUnitWithoutRS(row, col, obj);
        }
    }


    /**
     * 在辅助表末尾追加一行，返回该行的行号
     */
    public int setSingleRowObject(Object[] ov) {
        int oldRows = super.getRowCount();
        // The row goes to the larger of the row count and endRow, so with endRow 251 and 40 rows
        // it lands at row 251.
        if (oldRows <= getEndRow()) {
            oldRows = getEndRow();
        }

        // When the target row is at or past the array end, capacity grows to ensureRowCount rows
        // beyond it.
        if (oldRows >= dataCell.length) {
            dataCell = ArrayKit.ensureRows(dataCell, oldRows + ensureRowCount);
            realColumnCount = CellOps.ensureIntCapacity(realColumnCount, oldRows + ensureRowCount);
        }

        // ov is stored as given, and a null ov gets column count 0.
        dataCell[oldRows] = ov;

        int nColNum = ov == null ? 0 : ov.length;
        if (oldRows >= realRowCount) {
            realRowCount = oldRows + 1;
        }
        realColumnCount[oldRows] = nColNum;

        return oldRows;
    }


}
