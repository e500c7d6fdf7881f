/*
 * Plain data holder with public fields for one message box entry: app identity, logo, unread
 * count, mute and fixed flags, creation time and summary.
 */
package com.alibaba.taurus.todo.kit.bean;

import android.support.annotation.Keep;

@Keep
public class TodoMessageBox {
  public String appId;
  public String appName;
  public String logo;
  public int unReadNum;
  public boolean mute;
  public boolean fixed;
  public long createTime;
  public String summary;
}
