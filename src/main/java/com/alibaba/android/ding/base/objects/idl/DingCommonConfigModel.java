/*
 * Represents a config entry of key, version and data string, decoded by a switch over ids 1 to 3.
 * Ids outside that range match no case and change nothing. Key and version use the same ids as in
 * CommonConfigReqModel.
 */
package com.alibaba.android.ding.base.objects.idl;

import com.selrovel.idl.FieldId;

import unnamed.Decodable;

public class DingCommonConfigModel implements Decodable {
    /**
     * 配置key值
     */
    @FieldId(1)
    public String key;
    /**
     * 配置的最新版本
     */
    @FieldId(2)
    public Integer version;
    /**
     * 配置的数据内容
     */
    @FieldId(3)
    public String data;

    @Override
    public void decode(int i, Object o) {
        switch (i) {
            case 1:
                key = (String) o;
                break;
            case 2:
                version = (Integer) o;
                break;
            case 3:
                data = (String) o;
                break;
        }
    }
}
