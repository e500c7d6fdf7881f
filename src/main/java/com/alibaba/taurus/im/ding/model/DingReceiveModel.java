/*
 * Builds the receiving side's view of a ding from a parsed DingModel. The view takes the logged-in
 * user's own read status and marks the ding as not sent. Equality uses the creator Target, matched
 * by org and user, plus the dingId.
 */
package com.alibaba.taurus.im.ding.model;

import android.support.annotation.Keep;
import android.support.annotation.StringDef;
import android.text.TextUtils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import unnamed.SessionManager;

/**
 * Message: 传呼接收者model
 */

@Keep
public class DingReceiveModel extends DingModel {

    public DingReceiveModel() {
    }

    /**
     * Scans every receiver and keeps the last one whose userId equals the session user's id as a
     * string. If none matches, readStatus becomes unread. receivers must be non-null, and the list
     * itself is not copied, so this.receivers stays null.
     */
    public DingReceiveModel(DingModel dingModel) {
        // 在接收者中查找当前登录用户，取其读状态
        DingModel.Target localTarget = null;
        for (DingModel.Target target : dingModel.receivers) {
            if (TextUtils.equals(target.userId, String.valueOf(SessionManager.getInstance().getUserId()))) {
                localTarget = target;
            }
        }
        readStatus = localTarget == null ? ReadStatus.UNREAD : localTarget.readStatus;
        bodyType = dingModel.bodyType;
        creator = dingModel.creator;
        dingBody = dingModel.dingBody;
        source = dingModel.source;
        notifyType = dingModel.notifyType;
        bodyType = dingModel.bodyType;
        createTime = dingModel.createTime;
        dingId = dingModel.dingId;
        // false marks the ding as received rather than sent by this user.
        isSent = false;
    }

    /**
     * 传呼的读状态，未读还是已读
     */
    @Retention(RetentionPolicy.SOURCE)
    @StringDef({ReadStatus.READ,
                ReadStatus.UNREAD})
    public @interface ReadStatus {
        String READ = "read";
        String UNREAD = "unread";
    }

    /**
     * Unlike DingModel, this compares the whole creator through Target.equals, so both orgId and
     * userId must match. creator and dingId must be non-null.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        DingReceiveModel that = (DingReceiveModel) o;

        if (!creator.equals(that.creator)) {
            return false;
        }
        return dingId.equals(that.dingId);
    }

    @Override
    public int hashCode() {
        // Uses creator.hashCode, which matches the creator test in equals above.
        int result = creator.hashCode();
        result = 31 * result + dingId.hashCode();
        return result;
    }
}
