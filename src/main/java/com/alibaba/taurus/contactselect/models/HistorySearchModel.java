/*
 * Records one past search with its name, time and avatar. Identity rests on the name alone, so
 * repeated searches for the same name collapse in sets whatever their times. The natural order
 * sorts by time, newest first.
 */
package com.alibaba.taurus.contactselect.models;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import java.io.Serializable;

public class HistorySearchModel implements Serializable, Comparable<HistorySearchModel> {
  private String name;// 名字
  private long timestamp;// 时间戳
  private String avatar;//头像
  private boolean hasAvatar;//是否有头像

  public String getAvatar() {
    return avatar;
  }

  public void setAvatar(String avatar) {
    this.avatar = avatar;
  }

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public long getTimestamp() {
    return timestamp;
  }

  public void setTimestamp(long timestamp) {
    this.timestamp = timestamp;
  }

  public void setHasAvatar(boolean hasAvatar) {
    this.hasAvatar = hasAvatar;
  }

  public boolean isHasAvatar() {
    return hasAvatar;
  }

  @Override
  public int hashCode() {
    return name == null ? 0 : name.hashCode();
  }

  @Override
  public boolean equals(Object obj) {
    if (this == obj) {
      return true;
    }
    if (obj == null || getClass() != obj.getClass()) {
      return false;
    }
    HistorySearchModel searchModelName = (HistorySearchModel) obj;
    // TextUtils.equals treats two null names as equal, which matches hashCode returning 0 for a
    // null name.
    return TextUtils.equals(name, searchModelName.name);
  }

  /**
   * Arguments are swapped for descending order: with timestamps 200 and 100, the entry at 200
   * sorts first.
   */
  @Override
  public int compareTo(@NonNull HistorySearchModel o) {
    // 降序
    return Long.compare(o.timestamp, this.timestamp);
  }
}
