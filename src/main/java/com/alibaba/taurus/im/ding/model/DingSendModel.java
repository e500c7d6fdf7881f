/*
 * Builds the sender's view of a ding: it copies the shared fields, marks the ding as sent and
 * moves the receivers into receiverList. Two send models count as equal when they have the same
 * receivers and the same source, whatever their ding ids.
 */
package com.alibaba.taurus.im.ding.model;

import android.support.annotation.Keep;

import java.util.List;

/**
 * Message: 传呼发送方model
 */
@Keep
public class DingSendModel extends DingModel {

    public List<Target> receiverList;

    public DingSendModel() {
    }

    /**
     * receiverList points at the same list object as dingModel.receivers, so changes to one show
     * in the other; this.receivers stays null.
     */
    public DingSendModel(DingModel dingModel) {
        bodyType = dingModel.bodyType;
        creator = dingModel.creator;
        dingBody = dingModel.dingBody;
        source = dingModel.source;
        notifyType = dingModel.notifyType;
        bodyType = dingModel.bodyType;
        createTime = dingModel.createTime;
        dingId = dingModel.dingId;
        isSent = true;
        receiverList = dingModel.receivers;
    }

    /**
     * List.equals compares the receivers in order, each by Target.equals on orgId and userId, so
     * the same people in a different order are not equal. receiverList and source must be
     * non-null.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        DingSendModel that = (DingSendModel) o;

        if (!receiverList.equals(that.receiverList)) {
            return false;
        }
        return source.equals(that.source);
    }

    @Override
    public int hashCode() {
        int result = receiverList.hashCode();
        result = 31 * result + source.hashCode();
        return result;
    }
}
