/*
 * Decodable record of a conversation cid, a type, a source and an extra parameter string, each set
 * by decode from its field id.
 */
package com.alibaba.android.dingtalkim.models;

import com.selrovel.idl.FieldId;

import unnamed.Decodable;

public class AttractInConversationModel implements Decodable {
    //所在会话的cid
    @FieldId(1)
    public String cid;
    //attract类型
    @FieldId(2)
    public Integer type;
    //来源
    @FieldId(3)
    public String source;
    //扩展参数
    @FieldId(4)
    public String extParam;



    @Override
    public void decode(int fieldIndex, Object value) {
        // Field ids outside 1 to 4 fall through the switch and change nothing.
        switch (fieldIndex) {
            case 1:
                this.cid = ((String) value);
                return;
            case 2:
                // type is a boxed Integer, so it stays null instead of 0 when the field is never
                // decoded.
                this.type = ((Integer) value);
                return;
            case 3:
                this.source = ((String) value);
                return;
            case 4:
                this.extParam = ((String) value);
                return;
        }
    }
}
