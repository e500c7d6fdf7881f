/*
 * Carries shared content (media id, URL, title, body text), decoded one field at a time; decode
 * index n writes the field tagged FieldId(n).
 */
package com.alibaba.dingtalk.sharebase.idl;

import com.selrovel.idl.FieldId;

import unnamed.Decodable;

public final class ShareModel
  implements Decodable
{
  @FieldId(1)
  public String mediaId;

  @FieldId(2)
  public String url;

  @FieldId(3)
  public String title;

  @FieldId(4)
  public String content;

  /**
   * Every case casts to String; for example decode(2, "x") sets url to "x", and an index outside 1
   * to 4 changes nothing.
   */
  @Override
  public void decode(int idx, Object value)
  {
    switch (idx)
    {
    case 1:
      this.mediaId = ((String)value);
      return;

    case 2:
      this.url = ((String)value);
      return;

    case 3:
      this.title = ((String)value);
      return;

    case 4:
      this.content = ((String)value);
      return;

    default:
      return;
    }
  }
}
