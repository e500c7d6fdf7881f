/*
 * Holds the receiver lists for a ding split into read and unread, along with the count of each.
 */
package com.alibaba.taurus.im.ding.model;

import android.support.annotation.Keep;

import java.util.List;

@Keep
public class DingReadUnreadModel {
    public List<DingModel.Target> readList;
    public List<DingModel.Target> unreadList;
    public int readCount;
    public int unreadCount;
}
