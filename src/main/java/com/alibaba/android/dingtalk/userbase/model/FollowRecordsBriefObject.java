/*
 * Carries a follow-up record summary, a count plus the last record time, and converts it to and
 * from the IDL model. fromIDLModel returns null for null input, while toIDLModel always builds a
 * new model.
 */
package com.alibaba.android.dingtalk.userbase.model;

import com.alibaba.android.dingtalk.userbase.idl.FollowRecordsBriefModel;
import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.Date;

import unnamed.NumberParser;

public class FollowRecordsBriefObject implements Serializable {
    private static final long serialVersionUID = -2454074174193667932L;

    /**
     * 沟通记录条数
     */
    @Expose
    public int totalCount;

    /**
     * 最后沟通时间
     */
    @Expose
    public Date lastRecordDate;

    public static FollowRecordsBriefObject fromIDLModel(FollowRecordsBriefModel model) {
        if (model == null) {
            return null;
        }
        FollowRecordsBriefObject object = new FollowRecordsBriefObject();
        object.totalCount = NumberParser.unbox(model.totalCount);
        // The same Date instance is shared rather than cloned, so mutating it affects both
        // objects.
        object.lastRecordDate = model.lastRecordDate;

        return object;
    }

    public FollowRecordsBriefModel toIDLModel() {
        FollowRecordsBriefModel model = new FollowRecordsBriefModel();
        model.totalCount = totalCount;
        model.lastRecordDate = lastRecordDate;

        return model;
    }

    public FollowRecordsBriefObject() {

    }
}
