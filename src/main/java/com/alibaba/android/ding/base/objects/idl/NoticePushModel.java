/*
 * Carries a numeric type (index 1) and a raw byte payload (index 2); decode stores the byte array
 * reference without reading or copying it.
 */
package com.alibaba.android.ding.base.objects.idl;

import com.selrovel.idl.FieldId;

import unnamed.Decodable;

public class NoticePushModel implements Decodable {
    @FieldId(2)
    public byte[] data;
    @FieldId(1)
    public Integer type;

    @Override
    public void decode(int index, Object value) {
        switch (index) {
            case 1: {
                this.type = (Integer) value;
                break;
            }
            case 2: {
                this.data = (byte[]) value;
                break;
            }
        }
    }
}
