/*
 * Wraps a whole DingModel (index 1) with six more numbers decoded under indexes 2 to 7; decode
 * casts each value into the field whose @FieldId matches and ignores other indexes.
 */
package com.alibaba.android.ding.base.objects.idl;

import com.selrovel.idl.FieldId;

import unnamed.Decodable;

public class DingSenderModel implements Decodable {
    @FieldId(1)
    public DingModel dingModel;
    /**
     * dingRemainTime, totalCount, unConfirmCount, status, modelTypeInTopic and unFinishCount also
     * exist inside DingModel, but these are decoded separately, so the outer values and the ones
     * inside dingModel can differ or one can be null.
     */
    @FieldId(2)
    public Long dingRemainTime;
    @FieldId(6)
    public Integer modelTypeInTopic;
    @FieldId(5)
    public Integer status;
    @FieldId(3)
    public Integer totalCount;
    @FieldId(4)
    public Integer unConfirmCount;
    @FieldId(7)
    public Integer unFinishCount;

    @Override
    public void decode(int index, Object value) {
        switch (index) {
            case 1: {
                this.dingModel = (DingModel) value;
                break;
            }
            case 2: {
                this.dingRemainTime = (Long) value;
                break;
            }
            case 3: {
                this.totalCount = (Integer) value;
                break;
            }
            case 4: {
                this.unConfirmCount = (Integer) value;
                break;
            }
            case 5: {
                this.status = (Integer) value;
                break;
            }
            case 6: {
                this.modelTypeInTopic = (Integer) value;
                break;
            }
            case 7: {
                this.unFinishCount = (Integer) value;
                break;
            }
        }
    }
}
