/*
 * Holds a decoded notification with a payload, a business channel and a sequence number. decode
 * maps each FieldId index onto its field.
 */
package com.alibaba.taurus.im.base.idl;

import com.selrovel.idl.FieldId;

import unnamed.Decodable;

/**
 * 业务侧消息通知模型
 *
 */
public final class NotificationModel implements Decodable
{
    /**
     * 消息实体
     *
     */
    @FieldId(1)
    public String payload;

    /**
     * 消息的业务类型
     *
     */
    @FieldId(2)
    public String bizChannel;

    /**
     * 消息的序列号
     *
     */
    @FieldId(3)
    public Long order;


    @Override
    public void decode(int index, Object value) {
        // Indexes outside 1 to 3 are skipped. Case 3 casts to Long, so a value of any other type
        // throws ClassCastException.
        switch (index) {
            case 1:
                this.payload = ((String)value);
                break;
            case 2:
                this.bizChannel = ((String)value);
                break;
            case 3:
                this.order = ((Long)value);
                break;
        }
    }
}
