package com.alibaba.android.dingtalkim.base.shortcut.object;

import com.alibaba.android.dingtalkim.base.shortcut.models.MsgFilterContentReqModel;

import java.io.Serializable;

import unnamed.NumberParser;

public class MsgFilterContentReqObject implements Serializable {

    private static final long serialVersionUID = 8785497380122141216L;

    public int mType;

    /**
     * 分页游标
     */
    public String mCursor;
    /**
     * 分页大小
     */
    public int mCount;

    /**
     * Inverse of toIdl. Type and count go through NumberParser here, but toIdl assigns them
     * directly.
     */
    public static MsgFilterContentReqObject fromIdl(MsgFilterContentReqModel model) {
        if (model == null) {
            return null;
        }

        MsgFilterContentReqObject object = new MsgFilterContentReqObject();
        object.mType = NumberParser.parse(model.type);
        object.mCursor = model.cursor;
        object.mCount = NumberParser.parse(model.count);

        return object;
    }

    /**
     * Null gives null. Fields are copied as they stand, with no range check on count or cursor.
     */
    public static MsgFilterContentReqModel toIdl(MsgFilterContentReqObject object) {
        if (object == null) {
            return null;
        }

        MsgFilterContentReqModel model = new MsgFilterContentReqModel();

        model.type = object.mType;
        model.cursor = object.mCursor;
        model.count = object.mCount;

        return model;
    }
}
