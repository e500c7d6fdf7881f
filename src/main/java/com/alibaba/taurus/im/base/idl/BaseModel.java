/*
 * Holds a decoded message with payload, business channel, message id and time. decode assigns each
 * value to the field whose FieldId matches the given index.
 */
package com.alibaba.taurus.im.base.idl;

import com.selrovel.idl.FieldId;

import unnamed.Decodable;

public final class BaseModel implements Decodable
{
  @FieldId(1)
  public String payload;

  @FieldId(2)
  public String bizChannel;

  @FieldId(3)
  public String msgId;

  @FieldId(4)
  public Long msgTime;

  @Override
  public void decode(int index, Object value) {
    // An index other than 1 to 4 is ignored. A value whose type does not match the field throws
    // ClassCastException.
    switch (index) {
      case 1:
        this.payload = ((String)value);
        break;
      case 2:
        this.bizChannel = ((String)value);
        break;
      case 3:
        this.msgId = ((String)value);
        break;
      case 4:
        this.msgTime = ((Long)value);
        break;
    }
  }
}
