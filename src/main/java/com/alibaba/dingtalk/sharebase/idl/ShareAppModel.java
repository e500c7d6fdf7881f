/*
 * Holds an app's share metadata, filled one field at a time through decode, which maps each
 * numeric index to the member tagged with the same FieldId.
 */
package com.alibaba.dingtalk.sharebase.idl;

import com.selrovel.idl.FieldId;

import unnamed.Decodable;

public final class ShareAppModel
  implements Decodable
{

  @FieldId(1)
  public String name;

  @FieldId(2)
  public String desc;

  @FieldId(3)
  public String mediaId_small;

  @FieldId(4)
  public String mediaId_big;

  @FieldId(5)
  public String appstore_url;

  @FieldId(6)
  public Boolean isClientSend;

  /**
   * Casts value to the field's declared type, so a value of another type throws
   * ClassCastException, while null just clears the field. An index outside 1 to 6, such as 0 or 7,
   * changes nothing.
   */
  @Override
  public void decode(int idx, Object value)
  {
    switch (idx)
    {
    case 1:
      this.name = ((String)value);
      return;

    case 2:
      this.desc = ((String)value);
      return;

    case 3:
      this.mediaId_small = ((String)value);
      return;

    case 4:
      this.mediaId_big = ((String)value);
      return;

    case 5:
      this.appstore_url = ((String)value);
      return;

    case 6:
      this.isClientSend = ((Boolean)value);
      return;

    default:
      return;
    }
  }
}
