package com.alibaba.android.dingtalkim.base.shortcut.object;

import com.alibaba.android.dingtalkim.base.shortcut.models.MsgFilterContentLastViewTimeItem;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import unnamed.NumberParser;

public class MsgFilterLastViewTimeItemObject implements Serializable {

    public long mItemId;
    public int mSyncVersion;
    public long mLastViewTimeMs;

    public static MsgFilterLastViewTimeItemObject fromIdl(MsgFilterContentLastViewTimeItem model) {
        if (model == null) {
            return null;
        }
        MsgFilterLastViewTimeItemObject object = new MsgFilterLastViewTimeItemObject();
        object.mItemId = NumberParser.parse(model.itemId);
        object.mLastViewTimeMs = NumberParser.parse(model.lastViewTimeMs);
        object.mSyncVersion = NumberParser.parse(model.syncVersion);
        return object;
    }

    /**
     * Unlike the other list converters here, only null input gives null. An empty list gives an
     * empty list, and null entries are skipped.
     */
    public static List<MsgFilterLastViewTimeItemObject> fromIdl(List<MsgFilterContentLastViewTimeItem> model) {
        if (model == null) {
            return null;
        }
        // Sized to the input, which is an upper bound because null entries are dropped.
        List<MsgFilterLastViewTimeItemObject> list = new ArrayList<>(model.size());
        for (MsgFilterContentLastViewTimeItem item : model) {
            MsgFilterLastViewTimeItemObject object = fromIdl(item);
            if (object != null) {
                list.add(object);
            }
        }
        return list;
    }
}
