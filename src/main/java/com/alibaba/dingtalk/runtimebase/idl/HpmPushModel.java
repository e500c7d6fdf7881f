/*
 * Holds the fields of an HPM push message, filled one at a time by decode, which maps each field
 * index to the field tagged with the same FieldId.
 */
package com.alibaba.dingtalk.runtimebase.idl;

import com.selrovel.idl.FieldId;

import unnamed.Decodable;

/**
 * HPM离线包推送下发的信息
 * 
 */
public final class HpmPushModel implements Decodable {

    /**
     * 推送消息最新的版本号
     */
    @FieldId(1)
    public Long hpmVersion;

    @FieldId(2)
    public Boolean allConf;

    /**
     * 测试用的appId
     */
    @FieldId(3)
    public String testAppId;

    /**
     * HPM的开关
     */
    @FieldId(4)
    public Boolean hpmSwitch;

    /**
     * Each value is cast to its field's type, so a value of another type throws
     * ClassCastException; an index outside 1 to 4 is ignored and leaves all fields unchanged.
     */
    @Override
    public void decode(int fieldIndex, Object fieldValue) {
        switch (fieldIndex) {
            case 1:
                hpmVersion = (Long)fieldValue;
                break;
            case 2:
                allConf = (Boolean)fieldValue;
                break;
            case 3:
                testAppId = (String)fieldValue;
                break;
            case 4:
                hpmSwitch = (Boolean)fieldValue;
                break;
        }
    }
}
