/*
 * Carries the read and unread counts for one ding, tied to its ding id and source id.
 */
package com.alibaba.taurus.im.ding.model;

import android.support.annotation.Keep;

/**
 * 传呼的已读、未读数量
 */
@Keep
public class DingReadCountInfo {
    public String dingId;
    public String sourceId;
    public int readCount;
    public int unreadCount;
}
