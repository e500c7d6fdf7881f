/*
 * Holds a decoded status-window message with a payload, a business channel, a message id and a
 * time. decode stores the value for FieldId index 1 to 4 in the matching field.
 */
package com.alibaba.taurus.im.base.idl;

import com.selrovel.idl.FieldId;

import unnamed.Decodable;

/**
 * 业务侧状态窗口模型
 *
 */
public final class WindowModel implements Decodable
{
    /**
     * 消息实体
     *
     */
    @FieldId(1)
    public String payload;

    @FieldId(2)
    public String bizChannel;

    @FieldId(3)
    public String msgId;

    @FieldId(4)
    public Long msgTime;

    @Override
    public void decode(int index, Object value) {
        // An unknown index is ignored. Indexes 1 to 3 cast to String and index 4 casts to Long, so
        // a value of the wrong type throws ClassCastException.
        switch (index) {
            case 1:
                this.payload = ((String)value);
                break;
            case 2:
                this.bizChannel = ((String)value);
                break;
            case 3:
                this.msgId = ((String)value);
                break;
            case 4:
                this.msgTime = ((Long)value);
                break;
        }
    }
}
