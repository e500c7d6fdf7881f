package com.alibaba.android.dingtalk.userbase.idl.ownness;

import com.selrovel.idl.FieldId;

import java.util.List;

import unnamed.Decodable;

/**
 * IDL model of the user service: the work statuses to pick from, the current one and its automatic reply.
 */
public final class OwnnessBriefResModel implements Decodable {
    @FieldId(1)
    public String retCode;

    @FieldId(2)
    public String retMsg;

    @FieldId(3)
    public List<OwnnessBriefModel> models;

    @FieldId(4)
    public String curOwnnessKey;

    @FieldId(5)
    public AutoReplyTextModel autoReplyText;

    @SuppressWarnings("unchecked")
    @Override
    public void decode(int index, Object value) {
        switch (index) {
            case 1:
                this.retCode = (String) value;
                break;
            case 2:
                this.retMsg = (String) value;
                break;
            case 3:
                this.models = (List<OwnnessBriefModel>) value;
                break;
            case 4:
                this.curOwnnessKey = (String) value;
                break;
            case 5:
                this.autoReplyText = (AutoReplyTextModel) value;
                break;
            default:
                break;
        }
    }
}
