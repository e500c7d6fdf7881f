package com.alibaba.android.dingtalkim.base.shortcut.object;

import com.alibaba.android.dingtalkim.base.shortcut.models.MsgFilterToolbarUnreadStatus;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import unnamed.CollectionUtils2;
import unnamed.NumberParser;

public class MsgFilterToolbarUnreadObject implements Serializable {
    public long mItemId;
    public long mQueryTimestampMs;
    /**
     * This is an int flag rather than a boolean, and no value mapping is applied here.
     */
    public int mHasUnread;

    public static MsgFilterToolbarUnreadObject fromIdl(MsgFilterToolbarUnreadStatus model) {
        if (model == null) {
            return null;
        }
        MsgFilterToolbarUnreadObject object = new MsgFilterToolbarUnreadObject();
        object.mItemId = NumberParser.parse(model.itemId);
        object.mQueryTimestampMs = NumberParser.parse(model.queryTimestampMs);
        object.mHasUnread = NumberParser.parse(model.hasUnread);
        return object;
    }

    /**
     * Empty or null input gives null rather than an empty list, so callers must null-check before
     * iterating. Null entries are skipped.
     */
    public static List<MsgFilterToolbarUnreadObject> fromIdl(List<MsgFilterToolbarUnreadStatus> models) {
        if (CollectionUtils2.isEmpty(models)) {
            return null;
        }
        List<MsgFilterToolbarUnreadObject> objects = new ArrayList<>(models.size());
        for (MsgFilterToolbarUnreadStatus unreadStatus : models) {
            MsgFilterToolbarUnreadObject object = fromIdl(unreadStatus);
            if (object != null) {
                objects.add(object);
            }
        }
        return objects;
    }
}
