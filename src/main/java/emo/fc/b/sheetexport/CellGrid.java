/*
 * Builds a sparse, growable grid of Cell objects for one worksheet while binary records are read,
 * and keeps side data (row objects, bounds, names) in an AuxSheet. Row 0 of the grid holds
 * per-column header cells and column 0 of each row holds a per-row header cell, so sheet
 * coordinates are shifted by one in every cell accessor. The data writers, the header writers
 * (setBorderedCell, fillColumnRange) and applyMergeBorders all grow the arrays on demand through
 * ModelOp.ensureCapacity. The read methods and applyFormulaValue take a length-prefixed record
 * from a RecordReader and then seek to the end that prefix gives. getTrimmedCells hands out the
 * grid cut after its last non-empty row, and reset returns the instance to an empty one-cell grid.
 */
package emo.fc.b.sheetexport;

import emo.sheet.AttrSet;
import emo.sheet.AuxSheet;
import emo.sheet.BasicRange;
import emo.config.SettingsAccessor;
import app.fc.RecordReader;
import emo.fc.drawing.SheetObjectUtil;
import emo.ss.model.Cell;
import emo.ss.model.DataTable;
import emo.ss.model.ExtendedCell;
import emo.ss.model.ModelOp;
import emo.ss.model.ShareObject;
import emo.ss.model.WorkBook;
import emo.ss.model.data.Formula;
import emo.ss.model.data.Name;
import emo.ss.model.format.DCellAttr;
import emo.ss.model.format.LibSet;

import java.util.Hashtable;
import java.util.Vector;

public class CellGrid {

    /**
     * Resolves attribute indexes to DCellAttr objects and registers new ones to get their index.
     */
    private LibSet libSet;
    /**
     * Grid indexed [row + 1][col + 1]; inner arrays may be null or of differing lengths.
     */
    private Cell[][] cells;
    /**
     * Number of grid rows the writers treat as allocated; rows at or beyond it trigger growth.
     */
    private int rowCount;
    /**
     * When set, setBorderedCell writes a row header cell even when all its values are defaults.
     */
    private boolean keepEmpty;
    private boolean useAltColor;
    /**
     * One int[9] per data table: type, range start row, start column, end row, end column, then
     * the four table parameters.
     */
    public Vector<int[]> tableRanges;

    /**
     * Value the rightBorder argument of setBorderedCell is compared with to decide whether a row
     * differs from the default.
     */
    private int defaultRowHeight = 19;
    /**
     * The cached* fields and useAltColor hold the arguments of the last header cell built, so
     * consecutive rows with equal values reuse cachedHeaderCell.
     */
    private int cachedAttrIndex = -1;
    private int cachedLeftBorder = -1;
    private int cachedPattern = -1;
    private int cachedRightBorder = -1;
    private Cell cachedHeaderCell = null;
    /**
     * Doubles on each chunked growth in setBorderedCell, giving chunks of 10, 20, 40 and so on,
     * capped at 1000 rows.
     */
    private int growFactor = 1;

    public CellGrid(LibSet libSet) {
        this.libSet = libSet;
    }

    /**
     * Maps type 1, 2 and 3 to keys 14, 15 and 13 and any other type to 16, with kind values 1, 2,
     * 0 and 3. An existing row object stored under (row, key) is reused and has its slot 5 set to
     * the kind. Otherwise a new six-slot row object is created with the kind in slot 5, and its id
     * is stored under (row, key). The id is returned either way.
     */
    private int getOrCreateRowObject(int type, int row, AuxSheet auxSheet) {
        int rowArrayIndex;
        int objectKey;
        switch (type) {
            case 1:
                objectKey = 14;
                rowArrayIndex = 1;
                break;
            case 2:
                objectKey = 15;
                rowArrayIndex = 2;
                break;
            case 3:
                objectKey = 13;
                rowArrayIndex = 0;
                break;
            default:
                objectKey = 16;
                rowArrayIndex = 3;
        }
        // The value under (row, key) is the id of a separate row object, not the data itself.
        Integer rowId = (Integer) auxSheet.getCellObject(row, objectKey);
        if (rowId != null) {
            int rId = rowId;
            auxSheet.setCellObjectForFC(rId, 5, rowArrayIndex);
            return rId;
        } else {
            Object[] data = new Object[]{null, null, null, null, null, rowArrayIndex};
            int newRowId = auxSheet.setSingleRowObject(data);
            auxSheet.setCellObjectForFC(row, objectKey, Integer.valueOf(newRowId));
            return newRowId;
        }
    }

    /**
     * Writes start and end into slots 0 and 1 of the row object whose id is value. When value is
     * null it creates one with start and end repeated and a BasicRange(start, end, start, end).
     * Its slot 5 gets the same key-to-kind mapping used by getOrCreateRowObject, so objects from
     * either method look alike.
     */
    private void setBoundsObject(int row, Object value, int objectKey, int start, int end, AuxSheet auxSheet) {
        if (value != null) {
            int rowId = (Integer) value;
            auxSheet.setCellObjectForFC(rowId, 0, Integer.valueOf(start));
            auxSheet.setCellObjectForFC(rowId, 1, Integer.valueOf(end));
        } else {
            Object[] data = new Object[]{start, end, start, end, new BasicRange(start, end, start, end), null};
            switch (objectKey) {
                case 13:
                    data[5] = 0;
                    break;
                case 14:
                    data[5] = 1;
                    break;
                case 15:
                    data[5] = 2;
                    break;
                default:
                    data[5] = 3;
            }
            int rowId = auxSheet.setSingleRowObject(data);
            auxSheet.setCellObjectForFC(row, objectKey, Integer.valueOf(rowId));
        }
    }

    /**
     * Finds the last grid row at index defaultByte or above that holds a non-null cell. The scan
     * starts at row 65536 at most. Example: a 10-row grid whose last filled row is 3 becomes a new
     * 4-row array, rowCount becomes 4 and this.cells is cleared, so the instance no longer owns
     * the returned grid. If the last filled row is already the final row, the same array is
     * returned and kept. If nothing is found, null is returned and the grid is dropped.
     */
    private Cell[][] trimRows(int defaultByte) {
        int rows = this.cells.length;
        int astdata = defaultByte;

        // Caps the scan so rows past grid index 65536 are never inspected and are dropped by the
        // copy.
        if (rows > 65536) {
            rows = 65537;
        }

        boolean found = false;
        // found is reset for every row, so after the loop it is true only when the break was
        // taken.
        for (int r = rows - 1; r >= defaultByte; --r) {
            Cell[] rowCells = this.cells[r];
            found = false;
            if (rowCells != null) {
                for (int c = rowCells.length - 1; c >= 0; --c) {
                    if (rowCells[c] != null) {
                        astdata = r;
                        found = true;
                    }
                }

                if (found) {
                    break;
                }
            }
        }


        Cell[][] grid = this.cells;
        // A copy is also made when the array is longer than 65536 rows, even if the last filled
        // row is its final one.
        if (astdata > 0 && (astdata < rows - 1 || this.cells.length > 65536)) {
            grid = new Cell[astdata + 1][];
            System.arraycopy(this.cells, 0, grid, 0, astdata + 1);
            this.rowCount = astdata + 1;
            this.cells = null;
        } else if (astdata == 0 && !found) {
            grid = null;
            this.cells = null;
        }

        return grid;
    }

    public Cell getCell(int row, int col) {
        Cell cell = null;
        // row 0 and column 0 of the grid hold header cells, so data is shifted by one
        int actualRow = row + 1;
        if (actualRow < this.rowCount && this.cells != null) {
            Cell[] currentRow = this.cells[actualRow];
            int actualCol = col + 1;
            cell = currentRow != null && actualCol < currentRow.length ? currentRow[actualCol] : null;
        }
        return cell;
    }

    /**
     * Reads the 8-byte result field of a formula record at the current position, and in both
     * branches consumes exactly 8 bytes. When bytes 6 and 7 are not 0xFFFF, the 8 bytes are a
     * double: 3.0 yields a Long 3 from ShareObject and 2.5 yields a Double. Otherwise byte 0
     * selects a boolean (1) or an error (2) taken from byte 2. Any other type gives null.
     */
    public Object readCellValue(RecordReader reader) {
        int recordSize = reader.getPosition();
        reader.skip(6);
        Object value;
        // 0xFFFF at offset 6 marks a non-numeric result
        if (reader.readUShort() != 65535) {
            reader.seek(recordSize);
            double badvalue1 = reader.readDouble();
            value = (long) badvalue1 == badvalue1 ? (Object) ShareObject.getLong((long) badvalue1) : Double.valueOf(badvalue1);
        } else {
            reader.seek(recordSize);
            switch (reader.readByte()) {
                case 1:
                    reader.skip(1);
                    byte boolValue = reader.readByte();
                    reader.skip(5);
                    value = boolValue != 0;
                    break;
                case 2:
                    reader.skip(1);
                    byte errorCode = reader.readByte();
                    reader.skip(5);
                    value = FormulaParser.toCommonError(errorCode);
                    break;
                default:
                    // Other result types carry no value in this field, and 7 skipped bytes plus
                    // the type byte keep the 8-byte length.
                    reader.skip(7);
                    value = null;
            }
        }

        return value;
    }

    /**
     * The cached header fields are not cleared, so a header cell built before reset can still be
     * reused afterwards.
     */
    public void reset() {
        this.cells = new Cell[1][1];
        this.rowCount = 1;
        this.tableRanges = null;
        this.keepEmpty = false;
        this.growFactor = 1;
    }

    public void setDefaultRowHeight(int height) {
        this.defaultRowHeight = height;
    }

    /**
     * Plain cells are never modified here: an empty slot gets a new cell with a null value, and a
     * plain cell is replaced by one carrying its value and the new index. An ExtendedCell has its
     * index changed in place and a clone of it is stored.
     */
    public void setCellAttr(int row, int col, int attrIndex) {
        Cell existingCell = this.getCell(row, col);
        Cell newCell;
        if (existingCell == null) {
            newCell = ShareObject.getCell(null, attrIndex);
        } else if (existingCell instanceof ExtendedCell) {
            ((Cell) existingCell).setAttrIndex(attrIndex);
            newCell = (ExtendedCell) ((Cell) existingCell).clone();
        } else {
            newCell = ShareObject.getCell(existingCell.getCellValue(), attrIndex);
        }

        this.setCell(row, col, newCell);
    }

    /**
     * Keeps the existing value and attribute index when wrapping a plain cell in an ExtendedCell.
     * An existing ExtendedCell is updated in place and stored again.
     */
    public void setExtendedAttr(int row, int col, int attrKey, int attrValue) {
        Cell existingCell = this.getCell(row, col);
        ExtendedCell extCell;
        if (existingCell != null) {
            if (existingCell instanceof ExtendedCell) {
                extCell = (ExtendedCell) existingCell;
            } else {
                extCell = new ExtendedCell(existingCell.getCellValue(), existingCell.getAttrIndex());
            }
        } else {
            // An attribute index of -1 means no attribute; applyMergeBorders treats any negative
            // index this way.
            extCell = new ExtendedCell(null, -1);
        }

        extCell.setExtAttrValue(attrKey, attrValue);
        this.setCell(row, col, extCell);
    }

    /**
     * Stores a row header cell in column 0 of grid row row + 1. A call with every value at its
     * default and neither keepEmpty nor useAltColor set does nothing. defaultByte only reserves
     * row width: when it is the sole non-default value, the row is sized to at least defaultByte +
     * 1 cells but no header cell is written.
     */
    public void setBorderedCell(int row, int pattern, int leftBorder, int rightBorder, int rightBorder1, int defaultByte,
                                boolean useAltColor) {
        if (defaultByte > 0 || rightBorder != this.defaultRowHeight || pattern >= 0 || leftBorder > 0 || rightBorder1 > 0 || this.keepEmpty ||
                useAltColor) {
            if (this.cells == null) {
                this.cells = new Cell[1][1];
            }

            int actualRow = row + 1;
            if (actualRow >= this.rowCount) {
                // Rows past grid index 65536 are ignored.
                if (actualRow > 65536) {
                    return;
                }

                // Grows the grid in chunks rather than row by row. With growFactor 1 the grid is
                // sized for actualRow + 10 rows, with 2 for actualRow + 20 rows, and so on up to
                // 1000. If repeated doubling has overflowed growFactor to zero or below, it
                // restarts at 1 and uses 1000.
                int growSize = Math.min(this.growFactor * 10, 1000);
                if (growSize <= 0) {
                    this.growFactor = 1;
                    growSize = 1000;
                }

                this.growFactor *= 2;
                this.cells = ModelOp.ensureCapacity(this.cells, actualRow + growSize);
                this.rowCount = this.cells.length;
            }

            // Covers the case where rowCount already exceeded the row but the array did not, so
            // the chunk growth was skipped.
            if (actualRow >= this.cells.length) {
                this.cells = ModelOp.ensureCapacity(this.cells, actualRow + 1);
            }

            // The row must have a slot at defaultByte, so it is sized to defaultByte + 1 when
            // missing or shorter.
            Cell[] rowCells = this.cells[actualRow];
            if (rowCells == null) {
                this.cells[actualRow] = new Cell[defaultByte + 1];
            } else if (defaultByte >= rowCells.length || rowCells[defaultByte] == null) {
                this.cells[actualRow] = ModelOp.ensureCapacity(rowCells, defaultByte + 1);
            }

            // Builds a new header cell only when some argument differs from the previous call.
            // useAltColor picks one of the two fixed colour values passed to getHeaderItem.
            // cachedPattern holds rightBorder and cachedAttrIndex holds pattern.
            if (rightBorder != this.cachedPattern || pattern != this.cachedAttrIndex || leftBorder != this.cachedLeftBorder ||
                    rightBorder1 != this.cachedRightBorder || this.useAltColor != useAltColor) {
                this.cachedHeaderCell = ShareObject.getCell(
                        ShareObject.getHeaderItem(rightBorder, leftBorder, rightBorder1, useAltColor ? -16776961 : -16777216), pattern);
                this.cachedAttrIndex = pattern;
                this.cachedLeftBorder = leftBorder;
                this.cachedPattern = rightBorder;
                this.cachedRightBorder = rightBorder1;
                this.useAltColor = useAltColor;
            }

            if (rightBorder != this.defaultRowHeight || pattern >= 0 || leftBorder > 0 || rightBorder1 > 0 || this.keepEmpty || useAltColor) {
                this.cells[actualRow][0] = this.cachedHeaderCell;
            }
        }
    }

    /**
     * Sets the merge flags on the attributes of every cell in the inclusive range. Three cases are
     * handled: a range covering all rows 0..65535 marks the column header cells in grid row 0, and
     * a range covering columns 0..255 marks the row header cell in column 0 of each row. Otherwise
     * the flags go on each cell. attrSet caches the merged DCellAttr per source attribute index,
     * and borderCache caches the index registered for each merged DCellAttr, so each distinct
     * attribute is cloned and registered once across calls.
     */
    public void applyMergeBorders(int startRow, int startCol, int endRow, int endCol, int defaultAttrIndex, AttrSet attrSet,
                                  Hashtable<DCellAttr, Integer> borderCache, Cell defaultCell) {
        // Ensures grid rows up to endRow + 1 exist before any row is indexed.
        if (endRow + 1 >= this.rowCount) {
            this.rowCount = endRow + 2;
            this.cells = ModelOp.ensureCapacity(this.cells, endRow + 2);
        }

        if (startRow == 0 && endRow == 65535) {
            Cell[] headerRow = this.cells[0];
            if (headerRow.length < endCol + 2) {
                headerRow = ModelOp.ensureCapacity(headerRow, endCol + 2);
                this.cells[0] = headerRow;
            }

            // Header cells are changed in place, and a missing one is created with a default
            // attribute before the merge flags are added.
            for (int col = endCol; col >= startCol; --col) {
                Cell cell = headerRow[col + 1];
                if (cell == null) {
                    cell = new Cell();
                    headerRow[col + 1] = cell;
                }

                int attrIndex = cell.getAttrIndex();
                DCellAttr dCellAttr = this.libSet.getDCellAttr(attrIndex);
                DCellAttr newDCellAttr = dCellAttr != null ? (DCellAttr) dCellAttr.clone() : new DCellAttr();
                newDCellAttr.isMerge = true;
                newDCellAttr.setMerge = true;
                attrIndex = this.libSet.getDCAttrIndex(newDCellAttr);
                cell.setAttrIndex(attrIndex);
            }

        } else {
            // Each row array is grown to endCol + 2 in a local variable and written back, because
            // ensureCapacity may return a new array.
            for (int row = endRow; row >= startRow; --row) {
                Cell[] cellRow = this.cells[row + 1];
                if (cellRow == null) {
                    cellRow = new Cell[endCol + 2];
                } else if (endCol + 1 >= cellRow.length) {
                    cellRow = ModelOp.ensureCapacity(cellRow, endCol + 2);
                }

                if (startCol == 0 && endCol == 255) {
                    Cell cell = cellRow[0];
                    if (cell == null) {
                        cell = new Cell();
                        cellRow[0] = cell;
                    }

                    int attrIndex = cell.getAttrIndex();
                    DCellAttr dCellAttr = this.libSet.getDCellAttr(attrIndex);
                    DCellAttr newDCellAttr = dCellAttr != null ? (DCellAttr) dCellAttr.clone() : new DCellAttr();
                    newDCellAttr.isMerge = true;
                    newDCellAttr.setMerge = true;
                    attrIndex = this.libSet.getDCAttrIndex(newDCellAttr);
                    cell.setAttrIndex(attrIndex);
                    this.cells[row + 1] = cellRow;
                } else {
                    for (int col = endCol; col >= startCol; --col) {
                        Cell cell = cellRow[col + 1];
                        // Empty cells all receive the same defaultCell object instead of a merged
                        // copy of an inherited attribute.
                        if (cell == null) {
                            cellRow[col + 1] = defaultCell;
                        } else {
                            // The attribute is resolved in order from the cell, then its row
                            // header, then its column header. Example: a cell with index -1 in a
                            // row whose header has index 7 uses 7.
                            int attrIndex = cell.getAttrIndex();
                            if (attrIndex < 0 && cellRow[0] != null) {
                                attrIndex = cellRow[0].getAttrIndex();
                            }
                            if (attrIndex < 0 && col + 1 < this.cells[0].length && this.cells[0][col + 1] != null) {
                                attrIndex = this.cells[0][col + 1].getAttrIndex();
                            }

                            int newAttrIndex;
                            // With no attribute found anywhere, defaultAttrIndex is used as given,
                            // without the merge flags being added.
                            if (attrIndex < 0) {
                                newAttrIndex = defaultAttrIndex;
                            } else {
                                // The cached merged attribute is keyed by the source index, so
                                // later cells with that index reuse it without cloning.
                                DCellAttr dCellAttr = (DCellAttr) attrSet.get(attrIndex);
                                if (dCellAttr == null) {
                                    DCellAttr baseAttr = this.libSet.getDCellAttr(attrIndex);
                                    dCellAttr = baseAttr != null ? (DCellAttr) baseAttr.clone() : new DCellAttr();
                                    dCellAttr.isMerge = true;
                                    dCellAttr.setMerge = true;
                                    attrSet.put(attrIndex, dCellAttr);
                                }

                                Integer attrIndexObj = borderCache.get(dCellAttr);
                                if (attrIndexObj != null) {
                                    newAttrIndex = attrIndexObj;
                                } else {
                                    newAttrIndex = this.libSet.getDCAttrIndex(dCellAttr);
                                    borderCache.put(dCellAttr, newAttrIndex);
                                }
                            }

                            Cell newCell;
                            // Plain cells are replaced by a new cell from ShareObject carrying the
                            // same value, while an ExtendedCell keeps its extra attributes and is
                            // changed in place.
                            if (!(cell instanceof ExtendedCell)) {
                                newCell = ShareObject.getCell(cell.getCellValue(), newAttrIndex);
                            } else {
                                cell.setAttrIndex(newAttrIndex);
                                newCell = cell;
                            }

                            cellRow[col + 1] = newCell;
                        }
                    }

                    this.cells[row + 1] = cellRow;
                }
            }

        }
    }

    /**
     * Stores the same cell object in every column header slot from startCol to endCol, so those
     * columns share one instance.
     */
    public void fillColumnRange(int startCol, int endCol, Cell cell) {
        if (this.cells == null) {
            this.cells = new Cell[1][1];
        }

        Cell[] headerRow = this.cells[0];
        if (endCol + 1 >= headerRow.length) {
            headerRow = ModelOp.ensureCapacity(headerRow, endCol + 2);
            this.cells[0] = headerRow;
        }

        // The header row is grown for the uncapped endCol first. Example: endCol 300 grows the row
        // to 302 slots but fills only columns up to 255.
        if (endCol > 255) {
            endCol = 255;
        }

        for (int col = startCol; col <= endCol; ++col) {
            headerRow[col + 1] = cell;
        }
    }

    /**
     * Unlike setBorderedCell, the grid grows to exactly one row past the target, and rowCount is
     * set to actualRow + 1.
     */
    public void setFormattedValue(int row, int col, Object value, int format) {
        if (this.cells == null) {
            this.cells = new Cell[1][1];
        }

        int actualRow = row + 1;
        if (actualRow >= this.rowCount || actualRow >= this.cells.length) {
            this.rowCount = actualRow + 1;
            this.cells = ModelOp.ensureCapacity(this.cells, actualRow + 1);
        }

        Cell[] rowCells = this.cells[actualRow];
        int actualCol = col + 1;
        if (rowCells == null) {
            rowCells = new Cell[actualCol + 1];
        } else if (actualCol >= rowCells.length) {
            rowCells = ModelOp.ensureCapacity(rowCells, actualCol + 1);
        }

        // A format of -1 means no format, and the value-only Cell constructor is used.
        if (format == -1) {
            rowCells[actualCol] = new Cell(value);
        } else {
            rowCells[actualCol] = new Cell(value, format);
        }

        this.cells[actualRow] = rowCells;
    }

    /**
     * Looks at the Name objects stored in row 21 of the aux sheet. Only the first name of this
     * sheet called "DataBase" (case-insensitive) whose formula stack is longer than 11 bytes is
     * disposed and its slot cleared; later matches stay.
     */
    public void removeDataBaseName(int sheetId, AuxSheet auxSheet) {
        int nameCount = auxSheet.getRowLength(21);

        for (int i = 0; i < nameCount; ++i) {
            Name name = (Name) auxSheet.getCellObjectForFC(21, i);
            if (name != null && name.getSheetID() == sheetId && "DataBase".equalsIgnoreCase(name.getRangeName()) &&
                    name.getStack().length > 11) {
                name.dispose();
                auxSheet.setCellObjectForFC(21, i, null);
                break;
            }
        }
    }

    /**
     * Does nothing unless all four table parameters are zero or more. Otherwise it builds one
     * TABLE formula for the table, records the table in tableRanges and puts a separate clone of
     * that formula in each cell of the range except the first row and first column. Example: a
     * range of rows 2..5 and columns 1..3 fills rows 3..5 and columns 2..3, six cells.
     */
    public void addDataTable(BasicRange range, int formulaType, int startRow, int endRow, int row1, int row2, WorkBook workBook) {
        if (startRow >= 0 && endRow >= 0 && row1 >= 0 && row2 >= 0) {
            // The debug setting is passed to DataTable.setRC before getTableString builds the
            // text.
            DataTable.setRC(SettingsAccessor.isDebugEnabled());
            String dataTableStr = DataTable.getTableString(formulaType, startRow, endRow, row1, row2);
            // The TABLE(...) text goes in a string token (109) as its bytes, as FormulaRefAdjuster.encodeFormulaString stores one.
            byte[] stackBytes = workBook.getParent().stringToBytes(dataTableStr);
            int stackLength = stackBytes.length;
            // The stack is a 7-byte header followed by the text. Bytes 5 and 6 hold the text
            // length high byte first: a 20-byte text gives a 27-byte stack with bytes 5 and 6
            // equal to 0 and 20.
            byte[] fullStack = new byte[stackLength + 7];
            fullStack[3] = 0;
            fullStack[4] = 109;
            fullStack[5] = (byte) (stackLength >> 8);
            fullStack[6] = (byte) stackLength;
            System.arraycopy(stackBytes, 0, fullStack, 7, stackLength);
            Formula formula = new Formula(3);
            formula.setStack(fullStack);
            if (this.tableRanges == null) {
                this.tableRanges = new Vector<>(5);
            }

            this.tableRanges.addElement(new int[]{formulaType, range.getStartRow(), range.getStartColumn(), range.getEndRow(),
                    range.getEndColumn(), startRow, endRow, row1, row2});
            int absStartRow = range.getStartRow();
            int absEndRow = range.getEndRow();
            int absStartCol = range.getStartColumn();
            int absEndCol = range.getEndColumn();

            for (int row = absEndRow; row > absStartRow; --row) {
                for (int col = absEndCol; col > absStartCol; --col) {
                    this.setCell(row, col, ShareObject.getCell(formula.clone()));
                }
            }

        }
    }

    /**
     * Reads the table range and flags from the next length-prefixed record, builds the data table
     * cells through addDataTable and stores result on the formula at (row, col). mode chooses the
     * flag bits: 4 and 8 when positive, otherwise 1 and 2. The column bit gives type 2 with two
     * parameters, else the row bit gives type 0 or, when unset, type 1.
     */
    public void applyFormulaValue(RecordReader reader, int row, int col, Object result, int mode, WorkBook workBook) {
        int badvalue = reader.readUShort();
        int startOffset = reader.getPosition();

        try {
            int firstRow = reader.readUShort();
            int lastRow = reader.readUShort();
            int firstCol = reader.readUByte();
            int lastCol = reader.readUByte();
            int flags = reader.readUByte();
            boolean isDataTableRow = mode > 0 ? (flags & 4) == 4 : (flags & 1) == 1;
            boolean isDataTableCol = mode > 0 ? (flags & 8) == 8 : (flags & 2) == 2;
            reader.skip(1);
            int rowFlag = reader.readUShort();
            int colFlag = reader.readUShort();
            int rowParam = reader.readUShort();
            int colParam = reader.readUShort();
            // The first cell's attribute is saved now because addDataTable replaces that cell with
            // a new formula cell, and it is restored at the end.
            Cell existingCell = this.getCell(firstRow, firstCol);
            int attrIndex = existingCell == null ? -1 : existingCell.getAttrIndex();
            // Starting one row and one column before the record's range makes addDataTable fill
            // the whole range. Example: rows 4..6 and columns 2..3 give BasicRange(3, 1, 6, 3),
            // which fills rows 4..6 and columns 2..3.
            BasicRange range = new BasicRange(firstRow - 1, firstCol - 1, lastRow, lastCol);
            if (isDataTableCol) {
                this.addDataTable(range, 2, rowFlag, colFlag, rowParam, colParam, workBook);
            } else if (!isDataTableRow) {
                this.addDataTable(range, 1, rowFlag, colFlag, 0, 0, workBook);
            } else if (isDataTableRow) {
                this.addDataTable(range, 0, rowFlag, colFlag, 0, 0, workBook);
            }

            Cell cell = this.getCell(row, col);
            if (cell != null
                    &&
                    cell.getCellValue() instanceof Formula) {
                ((Formula) cell.getCellValue()).setValue(result);
            }

            this.setCellAttr(firstRow, firstCol, attrIndex);
        } catch (Exception e) {
            SheetObjectUtil.printError(e);
        } finally {
            // Seeking to the offset after the length field plus that length leaves the reader at
            // the next record even when parsing failed partway.
            reader.seek(startOffset + badvalue);
        }

    }

    /**
     * Reads one length-prefixed record: a type byte chooses or creates a row object through
     * getOrCreateRowObject, two 16-bit values go into slots 2 and 3, and a counted list of ranges
     * goes into slot 4 as a BasicRange array. Each range is two 16-bit rows followed by two 8-bit
     * columns.
     */
    public void readMergeRanges(RecordReader reader, int row, AuxSheet auxSheet) {
        int badvalue = reader.readUShort();
        int startOffset = reader.getPosition();

        try {
            int type = reader.readUByte();
            int rowId = this.getOrCreateRowObject(type, row, auxSheet);
            int width = reader.readUShort();
            auxSheet.setCellObjectForFC(rowId, 2, width);
            int marker = reader.readUShort();
            auxSheet.setCellObjectForFC(rowId, 3, marker);
            reader.skip(2);
            int rangeCount = reader.readUShort();
            BasicRange[] ranges = new BasicRange[rangeCount];

            for (int i = 0; i < rangeCount; ++i) {
                int rangeStartRow = reader.readUShort();
                int rangeEndRow = reader.readUShort();
                int rangeStartCol = reader.readUByte();
                int rangeEndCol = reader.readUByte();
                // An end row of 16383 is widened to 65535, the last-row value applyMergeBorders
                // checks for whole-column ranges.
                if (rangeEndRow == 16383) {
                    rangeEndRow = 65535;
                }

                ranges[i] = new BasicRange(rangeStartRow, rangeStartCol, rangeEndRow, rangeEndCol);
            }

            auxSheet.setCellObjectForFC(rowId, 4, ranges);
        } catch (Exception e) {
            SheetObjectUtil.printError(e);
        }

        // Runs after an exception has been caught, so the reader still ends at the record
        // boundary.
        reader.seek(startOffset + badvalue);
    }

    /**
     * Records for rows below 250 are skipped whole. For the rest, five 16-bit values are read.
     * Alignment 0 and 3 are swapped and a left column of 64 becomes 0. The row object under key 13
     * must already exist: its slots 0 and 1 supply minWidth and minHeight, and a missing one
     * raises an exception that is printed.
     */
    void readColumnInfo(RecordReader reader, int row, AuxSheet auxSheet, int fieldType) {
        int badvalue = reader.readUShort();
        int startOffset = reader.getPosition();
        if (row < 250) {
            reader.seek(startOffset + badvalue);
        } else {
            try {
                int recordHeight = reader.readUShort();
                int recordWidth = reader.readUShort();
                int topRow = reader.readUShort();
                int leftColumn = reader.readUShort();
                int alignment = reader.readUShort();
                if (alignment == 0) {
                    alignment = 3;
                } else if (alignment == 3) {
                    alignment = 0;
                }

                auxSheet.setCellObjectForFC(row, 2, alignment);
                if (leftColumn == 64) {
                    leftColumn = 0;
                }

                int rowObjId = (Integer) auxSheet.getCellObject(row, 13);
                int minWidth = (Integer) auxSheet.getCellObject(rowObjId, 0);
                int minHeight = (Integer) auxSheet.getCellObject(rowObjId, 1);
                auxSheet.setCellObjectForFC(row, 7, fieldType);
                // For field type 12, minWidth and minHeight are added to positive sizes. Any other
                // type divides by 20 and rounds half up: 300 gives 15, 310 gives 16 (15.5 + 0.5)
                // and 290 gives 15.
                if (fieldType == 12) {
                    if (recordWidth > 0) {
                        recordWidth += minWidth;
                    }

                    if (recordHeight > 0) {
                        recordHeight += minHeight;
                    }
                } else {
                    recordHeight = (int) ((double) recordHeight / 20.0D + 0.5D);
                    recordWidth = (int) ((double) recordWidth / 20.0D + 0.5D);
                }

                auxSheet.setCellObjectForFC(row, 0, (float) recordHeight);
                auxSheet.setCellObjectForFC(row, 1, (float) recordWidth);
                // Which sizes are positive decides the bounds objects written and the code stored
                // under key 7: both sizes give keys 14, 15 and 16 and code 12 or 3, only height
                // gives key 14 and 8 or 2, only width gives key 15 and 4 or 1. When neither is
                // positive, key 7 keeps fieldType.
                if (recordHeight > 0 && recordWidth > 0) {
                    this.setBoundsObject(row, auxSheet.getCellObject(row, 14), 14, minWidth, leftColumn, auxSheet);
                    this.setBoundsObject(row, auxSheet.getCellObject(row, 15), 15, topRow, minHeight, auxSheet);
                    this.setBoundsObject(row, auxSheet.getCellObject(row, 16), 16, topRow, leftColumn, auxSheet);
                    if (fieldType == 12) {
                        auxSheet.setCellObjectForFC(row, 7, 12);
                    } else {
                        auxSheet.setCellObjectForFC(row, 7, 3);
                    }
                } else if (recordHeight > 0) {
                    this.setBoundsObject(row, auxSheet.getCellObject(row, 14), 14, minWidth, leftColumn, auxSheet);
                    if (fieldType == 12) {
                        auxSheet.setCellObjectForFC(row, 7, 8);
                    } else {
                        auxSheet.setCellObjectForFC(row, 7, 2);
                    }
                } else if (recordWidth > 0) {
                    this.setBoundsObject(row, auxSheet.getCellObject(row, 15), 15, topRow, minHeight, auxSheet);
                    if (fieldType == 12) {
                        auxSheet.setCellObjectForFC(row, 7, 4);
                    } else {
                        auxSheet.setCellObjectForFC(row, 7, 1);
                    }
                }
            } catch (Exception e) {
                SheetObjectUtil.printError(e);
            }

            reader.seek(startOffset + badvalue);
        }
    }

    /**
     * Affects later setBorderedCell calls only; reset turns it off again.
     */
    public void setKeepEmpty(boolean b) {
        this.keepEmpty = b;
    }

    /**
     * Sheet coordinates are shifted by one, as in getCell. A null cell clears the slot, but the
     * arrays still grow to reach it.
     */
    public void setCell(int row, int col, Cell cell) {
        if (this.cells == null) {
            this.cells = new Cell[1][1];
        }

        int actualRow = row + 1;
        if (actualRow >= this.rowCount || actualRow >= this.cells.length) {
            this.rowCount = actualRow + 1;
            this.cells = ModelOp.ensureCapacity(this.cells, actualRow + 1);
        }

        Cell[] rowCells = this.cells[actualRow];
        int actualCol = col + 1;
        if (rowCells == null) {
            rowCells = new Cell[actualCol + 1];
        } else if (actualCol >= rowCells.length) {
            rowCells = ModelOp.ensureCapacity(rowCells, actualCol + 1);
        }

        rowCells[actualCol] = cell;
        this.cells[actualRow] = rowCells;
    }

    /**
     * Unlike the other accessors, row is a raw grid index, where 0 is the column header row. Only
     * the outer array is grown, so the returned row is null when nothing was stored in it.
     */
    public Cell[] getOrCreateRow(int row) {
        if (this.cells == null) {
            this.cells = new Cell[row + 1][];
        }

        if (row >= this.cells.length) {
            this.rowCount = row + 1;
            this.cells = ModelOp.ensureCapacity(this.cells, row + 1);
        }

        return this.cells[row];
    }

    /**
     * Returns the live grid without copying, so callers see the header row and column and the
     * one-based data indexes.
     */
    public Cell[][] getCells() {
        return this.cells;
    }

    /**
     * After a trim, the instance may no longer hold the grid: later writes start a new one, and
     * getCells returns null until then.
     */
    public Cell[][] getTrimmedCells() {
        return this.cells == null ? null : this.trimRows(0);
    }
}
