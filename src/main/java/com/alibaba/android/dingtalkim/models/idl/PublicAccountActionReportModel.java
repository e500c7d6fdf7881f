/*
 * Records an action on a public account as an id, an event type, a trigger label and action data,
 * set by decode from ids 1 to 4. It also implements Serializable, which holds because each field
 * is a String or an Integer.
 */
package com.alibaba.android.dingtalkim.models.idl;

import com.selrovel.idl.FieldId;

import java.io.Serializable;

import unnamed.Decodable;

/**
 * 公众号上报
 */
public final class PublicAccountActionReportModel implements Decodable, Serializable {

    /**
     * 公众号id
     */
    @FieldId(1)
    public String cid;
    /**
     * 公众号动作类型
     */
    @FieldId(2)
    public Integer eventType;
    /**
     * 公众号动作触发点
     */
    @FieldId(3)
    public String label;
    /**
     * 公众号动作数据
     */
    @FieldId(4)
    public String actionData;

    /**
     * Unknown ids reach the default branch and change nothing.
     */
    @Override
    public void decode(int key, Object value) {
        switch (key) {
            case 1:
                cid = (String) value;
                break;

            case 2:
                eventType = (Integer) value;
                break;

            case 3:
                label = (String) value;
                break;

            case 4:
                actionData = (String) value;
                break;

            default:
                break;
        }
    }
}
