package com.alibaba.taurus.im.notification.banner.model;

/**
 * What a click on a message box does: actionType "link" opens the URI in actionValue.
 */
public class MessageBoxAction {
  public String actionType;
  public String actionValue;
}
