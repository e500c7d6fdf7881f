package com.alibaba.taurus.im.notification.banner.model;

/**
 * The unread reminder of a message box: reminderType 0 shows the unread count, 1 (a muted box)
 * does not.
 */
public class MessageBoxReminder {
  public int reminderType;
  public int unreadCount;
}
