/*
 * Holds per-chart display flags (printable, selectable, auto-fit) and carries the attribute's
 * encoded entries through cloning and clearing. The entries sit in the inherited others array as
 * triples: a key followed by two shorts that pack into one cell reference. A cross-sheet clone
 * translates the shared attribute index between the two sheets' editors and remaps qualifying
 * references into the copy. Clearing removes the cell objects those references point to and drops
 * the visited keys.
 */
package emo.cell.attr;

import emo.sheet.AbstractAttr;
import emo.sheet.AuxSheet;
import emo.sheet.CellOps;
import emo.sheet.DoorsObject;
import emo.sheet.SheetData2;
import emo.file.storage.DocumentHandler;

public class ChartFlagAttr extends AbstractAttr
{
  /**
   * Marked transient; printable and selectable start true and autoFit starts false.
   */
  transient boolean printable = true;
  transient boolean selectable = true;
  transient boolean autoFit;

  public void applyChartEffect(DocumentHandler ih, AuxSheet sheet, int row, int col, boolean delete, int errorCode)
  {
  }

  public void setAutoFit(boolean auto)
  {
    this.autoFit = auto;
  }

  public boolean isAutoFit()
  {
    return this.autoFit;
  }

  public void setPrintable(boolean print)
  {
    this.printable = print;
  }

  public boolean isPrintable()
  {
  	return this.printable;
  }

  public void setSelectable(boolean select)
  {
    this.selectable = select;
  }

  public boolean isSelectable()
  {
  	return this.selectable;
  }

  public Object clone()
  {
    return (ChartFlagAttr)super.clone();
  }

  public int getAttrType()
  {
    return 268435492;
  }

  public byte[] getBytes(AuxSheet sheet, int flag)
  {
    adjustBeforeSave(sheet, -1, -1);
    byte[] bytes = super.getBytes(sheet, flag);
    adjustAfterSave(sheet, -1, -1);
    return bytes;
  }
  public int getDoorsObjectType() {
    return 196608;
  }

  /**
   * Builds a copy for newSheet whose others array is its own. Unless the flag's category is 3,
   * cell references in that array are remapped from oldSheet to newSheet.
   */
  public DoorsObject clone(AuxSheet oldSheet, int oldIndex, AuxSheet newSheet, int newIndex, int flag) {
    ChartFlagAttr cfa = (ChartFlagAttr)clone();
    if (cfa == null) {
      return null;
    }
    int type = getAttrType();
    // A positive attribute type has a shared index, which transferCellOpt translates from the
    // source sheet's editor to the target's before it is set on the copy.
    if (type > 0)
    {
      SheetData2 sd2 = oldSheet.getParent().getEditor();

      SheetData2 sd1 = newSheet.getParent().getEditor();

      int value = getSharedAttrIndex();
      value = SheetData2.transferCellOpt(sd2, sd1, type, value, flag);
      cfa.setSharedAttrIndex(sd2, sd1, value, flag, flag);
    }

    if (this.others != null) {
      // Cloning the array lets the remapping below write into the copy while this instance's
      // entries stay unchanged.
      cfa.others = ((short[])this.others.clone());
    }

    if (getFlag(flag) != 3) {
      if (this.others != null) {
        int length = this.others.length;

        short key = 0;
        // Entries are triples of key, then two shorts packed into one int reference, so i advances
        // by 3.
        for (int i = 0; i < length; i += 3)
        {
          key = this.others[i];
          int loc = CellOps.packCellRef(this.others[(i + 1)], this.others[(i + 2)]);
          int clen = CellOps.getCategory(key);
          int category = clen > 0 ? 1 : 0;

          // Only special codes and keys with a positive category length hold references to remap.
          // Key 32703 is remapped only when the flag does not mark a chart-shape clone. The new
          // reference is written into the copy starting at i+1.
          if (CellOps.isSpecialCode(key) || category != 0) {
            if (key == 32703)
            {
              if (!isChartShapeClone(flag)) {
                loc = CellOps.resolveCellCopy(key, loc, oldSheet, newSheet, flag);
                CellOps.setIntEntry(cfa.others, i + 1, loc);
              }
            } else {
              loc = CellOps.resolveCellCopy(key, loc, oldSheet, newSheet, flag);
              CellOps.setIntEntry(cfa.others, i + 1, loc);
            }
          }
        }
      }
    }
    return cfa;
  }

  /**
   * Resets the shared index when the sheet has a parent, then walks a snapshot of others to clear
   * the cells its references point to.
   */
  public void clear(AuxSheet sheet, int row, int col)
  {
    if (getAttrType() > 0) {
      if ((sheet != null) && (sheet.getParent() != null)) {
        SheetData2 sd = sheet.getParent().getEditor();

        setSharedAttrIndex(sd, 0, col, col);
      }
    }
    if (this.others != null) {
      int length = this.others.length;
      int row2 = 0;
      // The loop reads a snapshot because removeEntry replaces this.others while it runs, and
      // length stays that of the original array.
      short[] tmps = (short[])this.others.clone();

      short key = 0;
      for (int i = 0; i < length; i += 3)
      {
        key = tmps[i];

        // Key 32703 is skipped and stays in others unless col marks a chart-shape clone.
        if (key == 32703)
        {
          if (!isChartShapeClone(col)) continue;
        }

        if(CellOps.isSpecialCode(key)){
          row2 = CellOps.packCellRef(tmps[(i+1)], tmps[(i+2)]);
          // packCellRef returning Integer.MAX_VALUE counts as no reference, so nothing is cleared
          // for it. A key that is both special and categorized goes through both clearing paths.
          if(row2 != Integer.MAX_VALUE){
            CellOps.clearRowCells(sheet, row2, col);
          }
        }
        int category = CellOps.getCategory(key);
        if (category > 0) {
          row2 = CellOps.packCellRef(tmps[(i+1)], tmps[(i+2)]);
          if(row2 != Integer.MAX_VALUE)
            CellOps.clearCellObject(sheet, category, row2, col);
        }
        this.others = CellOps.removeEntry(this.others, key);
      }
    }
  }
}
