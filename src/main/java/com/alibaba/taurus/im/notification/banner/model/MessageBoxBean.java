/*
 * Plain holder for one message box's fields; @Keep stops shrinking tools from removing or renaming
 * them.
 */
package com.alibaba.taurus.im.notification.banner.model;

import android.support.annotation.Keep;

@Keep
public class MessageBoxBean {
  public String messageBoxKey;
  public String showName;
  public int unreadNum;
  public boolean mute;
  public String schema;
  public String logo;
}
