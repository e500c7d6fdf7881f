/*
 * Carries the data shown in one ding notification: the ding id, the sender, the content, its type,
 * the source and the action URL. Two instances are equal when their dingId and senderUid match.
 */
package com.alibaba.taurus.im.ding.notification;

import android.support.annotation.Keep;

import com.alibaba.taurus.im.ding.model.DingModel;

/**
 * Message: 传呼通知ViewObject
 */
@Keep
public class DingNotificationVO {
    public String dingId;
    public String senderUid;
    public String senderName;
    public String content;
    public String bodyType;
    public DingModel.Source source;
    public String actionUrl;

    /**
     * Only dingId and senderUid are compared, and both must be non-null; content, source and
     * actionUrl do not affect equality.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        DingNotificationVO that = (DingNotificationVO) o;

        if (!dingId.equals(that.dingId)) {
            return false;
        }
        return senderUid.equals(that.senderUid);
    }

    @Override
    public int hashCode() {
        int result = dingId.hashCode();
        result = 31 * result + senderUid.hashCode();
        return result;
    }
}
