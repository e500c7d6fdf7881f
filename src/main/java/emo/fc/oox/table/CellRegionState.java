/*
 * Describes a rectangular cell range (start and end row and column, width, height) together with
 * the runs, sheet and table format it belongs to, an index, and four integer lists of border
 * values, one per edge. release drops the object references and disposes each border list. Its
 * null checks make a repeated call do nothing further, and afterwards every border field is null.
 */
package emo.fc.oox.table;

import emo.fc.attr.IntList;
import emo.ss.model.Sheet;
import emo.table.layout.SheetTable;
import emo.text.style2.DocElement;

public class CellRegionState {

    protected int startRow;
    protected int startCol;
    protected int endRow;
    protected int endCol;
    protected int width;
    protected int height;
    protected DocElement[] runs;
    protected Sheet sheet;
    protected SheetTable format;
    protected int index;
    /**
     * Row and cell of the enclosing table at which reading resumes once this nested table ends.
     */
    protected int savedRow;
    protected int savedCell;
    protected IntList topBorder = new IntList();
    protected IntList leftBorder = new IntList();
    protected IntList bottomBorder = new IntList();
    protected IntList rightBorder = new IntList();

    public CellRegionState() {
    }

    protected void release() {
        runs = null;
        sheet = null;
        format = null;
        if (topBorder != null) {
            topBorder.dispose();
            topBorder = null;
        }
        if (leftBorder != null) {
            leftBorder.dispose();
            leftBorder = null;
        }
        if (bottomBorder != null) {
            bottomBorder.dispose();
            bottomBorder = null;
        }
        if (rightBorder != null) {
            rightBorder.dispose();
            rightBorder = null;
        }
    }
}
