/*
 * Groups the event models for one ding under a wrapper id. It also records the action taken, the
 * business type, the recorder id, a unique id string and a recurrence instance id. decode maps ids
 * 1 to 8 onto these fields in order and ignores other ids.
 */
package com.alibaba.android.ding.base.objects.idl;

import com.selrovel.idl.FieldId;

import java.util.List;

import unnamed.Decodable;

/**
 * 钉钉日程事件
 */
public class DingEventsWrapperModel implements Decodable {
    /**
     * eventsWrapper的id
     */
    @FieldId(1)
    public Long        eventsWrapperId;
    /**
     * Ding的id
     */
    @FieldId(2)
    public Long        dingId;
    /**
     * eventModel
     */
    @FieldId(3)
    public List<EventModel> eventModels;
    /**
     * 此次操作的类型
     */
    @FieldId(4)
    public Integer     action;
    /**
     * 业务类型
     */
    @FieldId(5)
    public Integer     bizType;
    /**
     * 记录者 id
     */
    @FieldId(6)
    public Long        recorderId;
    /**
     * 唯一标识
     */
    @FieldId(7)
    public String      wrapperUniqueId;
    /**
     * 重复日程实例 id
     */
    @FieldId(8)
    public String      recurrenceId;

    /**
     * recurrenceId is a String while the other ids are Long, so a numeric value sent with id 8
     * throws ClassCastException.
     */
    @Override
    public void decode(int fieldId, Object value) {
        if (fieldId == 1) {
            this.eventsWrapperId = (Long) value;
        } else if (fieldId == 2) {
            this.dingId = (Long) value;
        } else if (fieldId == 3) {
            // Unchecked cast; EventModel elements are type-checked only when they are read.
            this.eventModels = (List<EventModel>) value;
        } else if (fieldId == 4) {
            this.action = (Integer) value;
        } else if (fieldId == 5) {
            this.bizType = (Integer) value;
        } else if (fieldId == 6) {
            this.recorderId = (Long) value;
        } else if (fieldId == 7) {
            this.wrapperUniqueId = (String) value;
        } else if (fieldId == 8) {
            this.recurrenceId = (String) value;
        }
    }
}
