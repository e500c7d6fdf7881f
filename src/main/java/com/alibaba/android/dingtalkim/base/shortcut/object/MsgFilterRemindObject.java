package com.alibaba.android.dingtalkim.base.shortcut.object;

import android.text.TextUtils;

import com.alibaba.android.dingtalkim.base.shortcut.models.MsgFilterRemindModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import unnamed.NumberParser;

public class MsgFilterRemindObject implements Serializable {
    /**
     * Operation codes for mOpType. Any other value makes all four is* checks false.
     */
    public static final int OPT_ADD = 0;
    public static final int OPT_REMOVE = 1;
    public static final int OPT_LIGHTEN_UP = 2;
    public static final int OPT_LIGHTEN_OUT = 3;

    public long mItemId;
    public int mOpType;
    public String mConversationId;
    public long mSenderId;
    public String mMsgId;
    public long mLastModifyTime;


    public static MsgFilterRemindObject fromIdl(MsgFilterRemindModel model) {
        if (model == null) {
            return null;
        }

        MsgFilterRemindObject object = new MsgFilterRemindObject();

        object.mItemId = NumberParser.parse(model.itemId);
        object.mOpType = NumberParser.parse(model.opType);
        object.mConversationId = model.conversationId;
        object.mSenderId = NumberParser.parse(model.senderId);
        object.mMsgId = model.msgId;
        object.mLastModifyTime = NumberParser.parse(model.lastModifyTime);
        return object;
    }

    public static List<MsgFilterRemindObject> fromIdl(List<MsgFilterRemindModel> models) {
        if (models == null) {
            return null;
        }

        List<MsgFilterRemindObject> objects = new ArrayList<>();
        for (MsgFilterRemindModel msgFilterRemindModel : models) {
            MsgFilterRemindObject object = MsgFilterRemindObject.fromIdl(msgFilterRemindModel);
            if (object != null) {
                objects.add(object);
            }
        }

        return objects;
    }

    public boolean isAdd() {
        return mOpType == OPT_ADD;
    }

    public boolean isRemove() {
        return mOpType == OPT_REMOVE;
    }

    public boolean isLightenUp() {
        return mOpType == OPT_LIGHTEN_UP;
    }

    public boolean isLightenOut() {
        return mOpType == OPT_LIGHTEN_OUT;
    }

    @Override
    public int hashCode() {
        // The cast keeps only the low 32 bits, so an mItemId of 4294967297 hashes like 1. mMsgId
        // is added only when non-empty, and the sum may wrap.
        int hashCode = (int) mItemId;
        if (!TextUtils.isEmpty(mMsgId)) {
            hashCode += mMsgId.hashCode();
        }
        return hashCode;
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof MsgFilterRemindObject) {
            MsgFilterRemindObject other = (MsgFilterRemindObject) o;
            if (other.mItemId == this.mItemId) {
                if (TextUtils.equals(other.mMsgId, this.mMsgId)) {
                    return true;
                }
            }
        }
        return false;
    }
}
