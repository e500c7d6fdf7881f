package com.alibaba.android.dingtalkim.base.shortcut.object;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

import unnamed.ShortcutMessageModel;

public class SimpleMsgFilterContentResObject implements Serializable {
    private static final long serialVersionUID = -8494186147246792601L;

    @JSONField(name = "hasMore")
    public int mHasMore;
    @JSONField(name = "msgs")
    public List<ShortcutMessageModel> mMsgList;
    @JSONField(name = "cursor")
    public String mCursor;
    @JSONField(name = "returnCode")
    public int mReturnCode;
    /**
     * With no JSONField name, this field serializes under its own name, unlike returnMsg in the
     * full response.
     */
    public String mReturnMsg;

    @JSONField(name = "lastViewTime")
    public long mLastViewTime;

}
