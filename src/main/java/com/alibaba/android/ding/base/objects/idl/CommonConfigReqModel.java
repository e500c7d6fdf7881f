/*
 * Represents a config request entry with a key at id 1 and a version at id 2; decode ignores other
 * ids. DingCommonConfigModel uses the same two ids and adds data at id 3.
 */
package com.alibaba.android.ding.base.objects.idl;

import com.selrovel.idl.FieldId;

import unnamed.Decodable;

public class CommonConfigReqModel implements Decodable {
    /**
     * 配置key值
     */
    @FieldId(1)
    public String  key;
    /**
     * 配置的最新版本
     */
    @FieldId(2)
    public Integer version;

    @Override
    public void decode(int i, Object o) {
        if (i == 1) {
            key = (String) o;
        } else if (i == 2) {
            version = (Integer) o;
        }
    }
}
