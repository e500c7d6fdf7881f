/*
 * IDL form of a floating window. decode stores each incoming value in the field whose @FieldId
 * equals the index.
 */
package com.alibaba.android.dingtalkim.base.model;

import com.selrovel.idl.FieldId;

import unnamed.Decodable;

public final class FloatingWindowModel implements Decodable{

    @FieldId(1)
    public String cid;
    @FieldId(2)
    public Integer type;
    @FieldId(3)
    public Long bizId;
    @FieldId(4)
    public String bizType;

    @Override
    public void decode(int index, Object value) {
        // Unknown indexes are ignored, and fields never sent stay null; a value of the wrong class
        // throws ClassCastException.
        switch (index) {
            case 1:
                this.cid = (String)value;
                break;
            case 2:
                this.type = (Integer) value;
                break;
            case 3:
                this.bizId = (Long)value;
                break;
            case 4:
                this.bizType = (String)value;
                break;
        }
    }
}
