/*
 * Wraps a brief status response. fromIdl copies the return code, message and current status key,
 * converts the model list through OwnnessBriefObject.fromIdls and converts the auto-reply text
 * through AutoReplyItem.fromModel.
 */
package com.alibaba.android.dingtalk.userbase.model.ownness;

import com.alibaba.android.dingtalk.userbase.idl.ownness.OwnnessBriefResModel;

import java.io.Serializable;
import java.util.List;

import unnamed.AutoReplyItem;

public class OwnnessBriefResObject implements Serializable {

    private static final long serialVersionUID = -7522432363040196574L;
    public String retCode; // 返回码字符串
    public String retMsg; // 返回码msg
    public List<OwnnessBriefObject> objects;
    public String curOwnnessKey;// 当前状态key
    public AutoReplyItem autoReplyText;

    /**
     * Returns null only when the model itself is null; otherwise objects is never null, because
     * fromIdls substitutes an empty list.
     */
    public static OwnnessBriefResObject fromIdl(OwnnessBriefResModel o) {
        OwnnessBriefResObject ownnessInfosRspObj = null;
        if (o != null) {
            ownnessInfosRspObj = new OwnnessBriefResObject();
            ownnessInfosRspObj.objects = OwnnessBriefObject.fromIdls(o.models);
            ownnessInfosRspObj.curOwnnessKey = o.curOwnnessKey;
            ownnessInfosRspObj.autoReplyText = AutoReplyItem.fromModel(o.autoReplyText);
            ownnessInfosRspObj.retCode = o.retCode;
            ownnessInfosRspObj.retMsg = o.retMsg;
        }
        return ownnessInfosRspObj;
    }
}
