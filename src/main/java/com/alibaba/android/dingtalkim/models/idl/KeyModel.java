/*
 * Carries a version, a key string and an algorithm name, set through decode by field ids 1 to 3;
 * other ids leave the object untouched.
 */
package com.alibaba.android.dingtalkim.models.idl;

import com.selrovel.idl.FieldId;

import unnamed.Decodable;

/**
 * IDL定义的key刷新对象
 */
public class KeyModel implements Decodable {

    @FieldId(1)
    public Long version;
    @FieldId(2)
    public String key;
    @FieldId(3)
    public String algorithm;

    /**
     * Field 2 is written through this.key because the parameter named key shadows the field.
     */
    @Override
    public void decode(int key, Object value) {
        switch (key) {
            case 1: {
                version = (Long) value;
                break;
            }
            case 2: {
                this.key = (String) value;
                break;
            }
            case 3: {
                algorithm = (String) value;
                break;
            }
        }
    }
}
