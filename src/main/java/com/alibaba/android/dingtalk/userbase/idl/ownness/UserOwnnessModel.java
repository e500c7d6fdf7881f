package com.alibaba.android.dingtalk.userbase.idl.ownness;

import com.selrovel.idl.FieldId;

import java.util.List;

import unnamed.Decodable;

/**
 * IDL model of the user service: a user's work status (kind, icon, text, period, automatic replies, extension as JSON).
 */
public final class UserOwnnessModel implements Decodable {
    @FieldId(1)
    public String uniqueKey;

    @FieldId(2)
    public Integer type;

    @FieldId(3)
    public String icon;

    @FieldId(4)
    public String status;

    @FieldId(5)
    public Long startTime;

    @FieldId(6)
    public Long endTime;

    @FieldId(7)
    public Integer autoReply;

    @FieldId(8)
    public Integer bizUpdate;

    @FieldId(9)
    public List<AutoReplyTextModel> replyTextList;

    @FieldId(10)
    public String extension;

    @FieldId(11)
    public String emojiKey;

    @SuppressWarnings("unchecked")
    @Override
    public void decode(int index, Object value) {
        switch (index) {
            case 1:
                this.uniqueKey = (String) value;
                break;
            case 2:
                this.type = (Integer) value;
                break;
            case 3:
                this.icon = (String) value;
                break;
            case 4:
                this.status = (String) value;
                break;
            case 5:
                this.startTime = (Long) value;
                break;
            case 6:
                this.endTime = (Long) value;
                break;
            case 7:
                this.autoReply = (Integer) value;
                break;
            case 8:
                this.bizUpdate = (Integer) value;
                break;
            case 9:
                this.replyTextList = (List<AutoReplyTextModel>) value;
                break;
            case 10:
                this.extension = (String) value;
                break;
            case 11:
                this.emojiKey = (String) value;
                break;
            default:
                break;
        }
    }
}
