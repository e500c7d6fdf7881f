/*
 * Holds a decoded configuration notice with a payload and a business channel. decode fills the
 * field whose FieldId equals the index it is given.
 */
package com.alibaba.taurus.im.base.idl;

import android.support.annotation.Keep;

import com.selrovel.idl.FieldId;

import unnamed.Decodable;

/**
 * 业务侧配置通知模型
 *
 */
@Keep
public final class ConfigModel implements Decodable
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


    @Override
    public void decode(int index, Object value) {
        // Only indexes 1 and 2 are used; any other index leaves the object unchanged.
        switch (index) {
            case 1:
                this.payload = ((String)value);
                break;
            case 2:
                this.bizChannel = ((String)value);
                break;
        }
    }
}
