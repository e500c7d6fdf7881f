/*
 * Cell attribute that adds only its own type codes to the base attribute and keeps the base clone
 * and serialized form.
 */
package emo.cell.attr;

import emo.sheet.AbstractAttr;
import emo.sheet.AuxSheet;

public class ChartDataAttr extends AbstractAttr
{
  public Object clone()
  {
    return (ChartDataAttr)super.clone();
  }

  public int getAttrType()
  {
    return 268435497;
  }

  public byte[] getBytes(AuxSheet sheet, int flag)
  {
    // The base bytes are produced between the before-save and after-save hooks, passing -1 for row
    // and column.
    adjustBeforeSave(sheet, -1, -1);
    byte[] bytes = super.getBytes(sheet, flag);
    adjustAfterSave(sheet, -1, -1);
    return bytes;
  }
  public int getDoorsObjectType() {
    return 458752;
  }
}
