/*
 * Represents a recurring reminder rule: frequency, interval, count, end date and first alarm type.
 * It can be read through decode with ids 1 to 5, or through fastjson via @JSONField names that
 * match the field names. Boxed fields stay null when a value is absent.
 */
package com.alibaba.android.ding.base.objects.idl;

import com.alibaba.fastjson.annotation.JSONField;
import com.selrovel.idl.FieldId;

import unnamed.Decodable;

public class CycleRemindRuleModel implements Decodable {
    /**
     * 频率
     */
    @JSONField(name = "freq")
    @FieldId(1)
    public String  freq;
    /**
     * 间隔
     */
    @JSONField(name = "interval")
    @FieldId(2)
    public Integer interval;
    /**
     * 次数
     */
    @JSONField(name = "count")
    @FieldId(3)
    public Integer count;
    /**
     * 结束日期
     */
    @JSONField(name = "until")
    @FieldId(4)
    public Long    until;
    /**
     * 首次提醒类型
     */
    @JSONField(name = "alarmType")
    @FieldId(5)
    public Integer alarmType;

    @Override
    public void decode(int i, Object o) {
        if (i == 1) {
            freq = (String) o;
        } else if (i == 2) {
            interval = (Integer) o;
        } else if (i == 3) {
            count = (Integer) o;
        } else if (i == 4) {
            until = (Long) o;
        } else if (i == 5) {
            alarmType = (Integer) o;
        }
    }
}
