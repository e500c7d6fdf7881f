/*
 * Cell attribute that, after the base post-open adjustment, prunes encoded references that are out
 * of range. Otherwise it supplies only its own type codes and the save-bracketed serialization.
 */
package emo.cell.attr;

import emo.sheet.AbstractAttr;
import emo.sheet.AuxSheet;
import emo.sheet.CellOps;

public class DefaultsAttr extends AbstractAttr
{
  public void adjustAfterOpen(AuxSheet sheet, int oldSheetIndex, int newSheetIndex)
  {
    super.adjustAfterOpen(sheet, oldSheetIndex, newSheetIndex);

    // Keys 16214 and 16213 are dropped when their reference is zero or negative. Keys 16211 and
    // 16212 are dropped only when negative, so a value of 0 removes 16214 but keeps 16211.
    if (CellOps.getEncodedCellRef(this.others, 16214) <= 0) {
      this.others = CellOps.removeEntry(this.others, 16214);
    }

    if (CellOps.getEncodedCellRef(this.others, 16213) <= 0) {
      this.others = CellOps.removeEntry(this.others, 16213);
    }

    if (CellOps.getEncodedCellRef(this.others, 16211) < 0) {
      this.others = CellOps.removeEntry(this.others, 16211);
    }

    if (CellOps.getEncodedCellRef(this.others, 16212) < 0)
      this.others = CellOps.removeEntry(this.others, 16212);
  }

  public Object clone()
  {
    return (DefaultsAttr)super.clone();
  }

  public int getAttrType()
  {
    return 268435493;
  }

  public int getDoorsObjectType() {
    return 262144;
  }

  public byte[] getBytes(AuxSheet sheet, int flag)
  {
    adjustBeforeSave(sheet, -1, -1);
    byte[] bytes = super.getBytes(sheet, flag);
    adjustAfterSave(sheet, -1, -1);
    return bytes;
  }
}
