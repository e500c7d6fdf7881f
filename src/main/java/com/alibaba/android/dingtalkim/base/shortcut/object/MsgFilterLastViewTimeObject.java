package com.alibaba.android.dingtalkim.base.shortcut.object;

import com.alibaba.android.dingtalkim.base.shortcut.models.MsgFilterContentLastViewTimeModel;

import java.io.Serializable;

import unnamed.NumberParser;

public class MsgFilterLastViewTimeObject implements Serializable {

    public String mErrorMsg;
    public long mItemId;
    public long mLastViewTimeMs;
    public int mSyncVersion;
    public int mRetCode;

    /**
     * Null gives null. The result code and error text travel with the single item's view time and
     * sync version.
     */
    public static MsgFilterLastViewTimeObject fromIdl(MsgFilterContentLastViewTimeModel model) {
        if (model == null) {
            return null;
        }
        MsgFilterLastViewTimeObject object = new MsgFilterLastViewTimeObject();

        object.mErrorMsg = model.errorMsg;
        object.mItemId = NumberParser.parse(model.itemId);
        object.mLastViewTimeMs = NumberParser.parse(model.lastViewTimeMs);
        object.mSyncVersion = NumberParser.parse(model.syncVersion);
        object.mRetCode = NumberParser.parse(model.retCode);
        return object;
    }
}
