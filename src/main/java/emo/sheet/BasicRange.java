/*
 * BasicRange holds an inclusive rectangle of sheet cells as start and end row and column, plus
 * transient "unhide" bounds and a painted flag. Every bounds setter calls resetUnhide, while
 * setUnhideRange switches on checkHide so the getUnhide* getters return those alternate bounds
 * until the next bounds edit. The contains, overlap, intersects and union methods all compare the
 * four inclusive bounds. getBytes asks the sheet for the cell objects under the range and writes
 * each one through CellOps. Copies are plain field copies made by Object.clone.
 */
package emo.sheet;

import emo.storage.ByteBuilder;
import java.io.Serializable;

public class BasicRange implements Copyable, DoorsObject, Serializable
{
  /**
   * Bounds include both ends, and -1 marks a range that was never set.
   */
  private int startRow = -1;
  private int startColumn = -1;
  private int endRow = -1;
  private int endColumn = -1;
  /**
   * Transient fields are skipped by Java serialization, so after deserialization checkHide is
   * false and the getUnhide* getters fall back to the main bounds.
   */
  protected transient boolean checkHide;
  protected transient boolean painted;
  protected transient int unhideEndColumn;
  protected transient int unhideEndRow;
  protected transient int unhideStartColumn;
  protected transient int unhideStartRow;

  public BasicRange()
  {
  }

  public BasicRange(int startRow, int startColumn, int endRow, int endColumn)
  {
    this.startRow = startRow;
    this.startColumn = startColumn;
    this.endRow = endRow;
    this.endColumn = endColumn;
  }

  public BasicRange(BasicRange other)
  {
    if (other != null)
    {
    	this.startRow=other.startRow;
    	this.startColumn=other.startColumn;
    	this.endRow=other.endRow;
    	this.endColumn=other.endColumn;
    }
  }

  // Drops any hidden-range bounds and mirrors the current bounds.
  private void resetUnhide()
  {
    // Every bounds setter calls this, so any edit throws away an earlier setUnhideRange.
    this.checkHide = false;
    this.unhideStartRow = this.startRow;
    this.unhideStartColumn = this.startColumn;
    this.unhideEndRow = this.endRow;
    this.unhideEndColumn = this.endColumn;
  }

  /**
   * This hook, the two save hooks and clear do nothing in this class.
   */
  public void adjustAfterOpen(AuxSheet sheet, int sheetIndex, int mode)
  {
  }

  public void adjustAfterSave(AuxSheet sheet, int sheetIndex, int mode)
  {
  }

  public void adjustBeforeSave(AuxSheet sheet, int sheetIndex, int mode)
  {
  }

  public int c0()
  {
    return this.startColumn;
  }

  public int c1()
  {
    return this.endColumn;
  }

  @Override
  public void clear(AuxSheet sheet, int sheetIndex, int mode)
  {
  }

  @Override
  public DoorsObject clone(AuxSheet sourceSheet, int sourceIndex, AuxSheet targetSheet, int targetIndex, int mode)
  {
    // The sheets, indices and mode are ignored, and the result is a field copy of this range.
    return (DoorsObject)clone();
  }
  @Override
  public Object clone() {
	    Object copy;
	    try {
	      // super.clone copies every field, including the transient unhide bounds and the painted
	      // flag.
	      copy = super.clone();
	    }
	    catch (CloneNotSupportedException e)
	    {
	      // In this case the result is a new range with all bounds at -1, not a copy.
	      copy = new BasicRange();
	    }
	    return copy;
	  }

  public boolean contains(int row, int column)
  {
    // Both edges count: a range over rows 2..5 contains row 5 but not row 6.
    return (row >= this.startRow) && (row <= this.endRow) && (column >= this.startColumn) && (column <= this.endColumn);
  }

  public boolean contains(BasicRange range)
  {
    int otherStartRow = range.getStartRow();
    int otherStartColumn = range.getStartColumn();
    int otherEndRow = range.getEndRow();
    int otherEndColumn = range.getEndColumn();
    // True when the argument lies wholly inside, so equal ranges contain each other; a null
    // argument throws NullPointerException.
    return (otherStartRow >= getStartRow()) && (otherEndRow <= getEndRow()) && (otherStartColumn >= getStartColumn()) && (otherEndColumn <= getEndColumn());
  }

  public boolean equals(int startRow, int startColumn, int endRow, int endColumn)
  {
    return (this.startRow == startRow) && (this.startColumn == startColumn) && (this.endRow == endRow) && (this.endColumn == endColumn);
  }

  public boolean equals(BasicRange other)
  {
    // Only the four bounds are compared, and the unhide bounds and painted flag are ignored.
    return equals(other.startRow, other.startColumn, other.endRow, other.endColumn);
  }

  @Override
  public boolean equals(Object other)
  {
    // A null or a non-BasicRange argument gives false.
    return (other instanceof BasicRange) ? equals((BasicRange)other) : false;
  }

  public int getAttrType()
  {
    return 0;
  }

  @Override
  public byte[] getBytes(AuxSheet sheet, int mode)
  {
    // A null result from the sheet makes this method return null, not an empty array.
    Object[][] rangeObjects = sheet._getRangeObjectS(this, 0, getRowCount());
    if (rangeObjects == null) {
      return null;
    }
    ByteBuilder bb = new ByteBuilder();
    int length=rangeObjects.length;
    // Null rows and null cells are skipped, so the output holds only present values back to back,
    // with nothing marking the gaps.
    for (int i = 0; i < length; i++) {
      Object[] objectRow=rangeObjects[i];
      if(objectRow!=null){
    	Object cellValue;
        int j = objectRow.length;
        for (int k = 0; k < j; k++) {
          if (objectRow[k] != null) {
            cellValue = objectRow[k];
            CellOps.writeCellValue(cellValue, sheet, bb, mode);
          }
        }
      }
    }
    return bb.toByteArray();
  }

  public int getColumnCount()
  {
    // The count includes both ends: columns 3..7 give 7 - 3 + 1 = 5.
    return this.endColumn - this.startColumn + 1;
  }

  public long getDoorsObjectSize(int mode)
  {
    // The size is fixed whatever the mode.
    return 16L;
  }

  @Override
  public int getDoorsObjectType()
  {
    return 983040;
  }

  public int getEndColumn()
  {
    return this.endColumn;
  }

  public int getEndRow()
  {
    return this.endRow;
  }

  public boolean getPainted()
  {
    return this.painted;
  }

  public int getRowCount()
  {
    return this.endRow - this.startRow + 1;
  }

  public int getSharedAttrIndex()
  {
    return 0;
  }

  public int getStartColumn()
  {
    return this.startColumn;
  }

  public int getStartRow()
  {
    return this.startRow;
  }

  public int getUnhideEndColumn()
  {
    // This and the next three getters give the alternate bound only while checkHide is set by
    // setUnhideRange.
    return this.checkHide ? this.unhideEndColumn : this.endColumn;
  }

  public int getUnhideEndRow()
  {
    return this.checkHide ? this.unhideEndRow : this.endRow;
  }

  public int getUnhideStartColumn()
  {
    return this.checkHide ? this.unhideStartColumn : this.startColumn;
  }

  public int getUnhideStartRow()
  {
    return this.checkHide ? this.unhideStartRow : this.startRow;
  }

  public boolean intersects(BasicRange range)
  {
    // Shared edges count as intersecting: rows 0..4 and rows 4..9 intersect.
    return overlap(range.startRow, range.startColumn, range.endRow, range.endColumn);
  }

  public boolean isCheckHide()
  {
    return this.checkHide;
  }

  // Spans every row of the sheet (rows 0..65535).
  public boolean isWholeColumn()
  {
    return (this.startRow == 0) && (this.endRow == 65535);
  }

  // Spans every column of the sheet (columns 0..255).
  public boolean isWholeRow()
  {
    return (this.startColumn == 0) && (this.endColumn == 255);
  }

  public boolean overlap(int startRow, int startColumn, int endRow, int endColumn)
  {
    // Two inclusive rectangles overlap when, on both axes, each one starts no later than the other
    // ends; rows 6..8 against rows 2..5 fail because 6 > 5.
    return (startRow <= this.endRow) && (startColumn <= this.endColumn) && (endRow >= this.startRow) && (endColumn >= this.startColumn);
  }

  @Override
  public void prepareMove(AuxSheet sourceSheet, int sourceIndex, AuxSheet targetSheet, int targetIndex, int row, int column)
  {
    // The move of this range's cells is handed to CellOps with the target sheet and the row and
    // column, and the two indices are not used here.
    CellOps.moveRangeToSheet(sourceSheet, this, targetSheet, row, column);
  }

  public int r0()
  {
    return this.startRow;
  }

  public int r1()
  {
    return this.endRow;
  }

  public void set(int startRow, int startColumn, int endRow, int endColumn)
  {
    this.startRow = startRow;
    this.startColumn = startColumn;
    this.endRow = endRow;
    this.endColumn = endColumn;
    // Resetting only after all four fields are set keeps the mirrored unhide bounds consistent.
    resetUnhide();
  }
  
  public void setEndColumn(int endColumn)
  {
    this.endColumn = endColumn;
    resetUnhide();
  }

  public void setEndRow(int endRow)
  {
    this.endRow = endRow;
    resetUnhide();
  }

  public void setPainted(boolean painted)
  {
    this.painted = painted;
  }

  public void setStartColumn(int startColumn)
  {
    this.startColumn = startColumn;
    resetUnhide();
  }

  public void setStartRow(int startRow)
  {
    this.startRow = startRow;
    resetUnhide();
  }

  public void setUnhideRange(int unhideStartRow, int unhideStartColumn, int unhideEndRow, int unhideEndColumn)
  {
    this.unhideStartRow = unhideStartRow;
    this.unhideStartColumn = unhideStartColumn;
    this.unhideEndRow = unhideEndRow;
    this.unhideEndColumn = unhideEndColumn;
    // The flag stays set until any bounds setter calls resetUnhide.
    this.checkHide = true;
  }

  @Override
  public String toString()
  {
    StringBuffer buffer = new StringBuffer();
    // The labels print the start and end columns as minColumn and maxColumn.
    buffer.append("emo.doors.BasicRange: startRow: ").append(this.startRow).append(" minColumn: ").append(this.startColumn).append(" endRow: ").append(this.endRow).append(" maxColumn: ").append(this.endColumn);
    return buffer.toString();
  }

  public BasicRange union(int startRow, int startColumn, int endRow, int endColumn)
  {
    // Taking the smallest start and the largest end on each axis gives the bounding box: rows 2..4
    // joined with rows 6..9 give rows 2..9, which includes row 5 although neither input covers it.
    // The result is a new range and this one is left unchanged.
    int newStartRow = startRow > this.startRow ? this.startRow : startRow;
    int newStartColumn = startColumn > this.startColumn ? this.startColumn : startColumn;
    int newEndRow = endRow < this.endRow ? this.endRow : endRow;
    int newEndColumn = endColumn < this.endColumn ? this.endColumn : endColumn;
    return new BasicRange(newStartRow, newStartColumn, newEndRow, newEndColumn);
  }

  public BasicRange union(BasicRange range)
  {
    // Takes the bounding box with another range the same way; a null argument throws
    // NullPointerException.
    return union(range.startRow, range.startColumn, range.endRow, range.endColumn);
  }

}
