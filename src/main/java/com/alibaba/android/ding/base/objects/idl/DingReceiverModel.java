/*
 * Wraps a whole DingModel (index 1) with a confirmStatus (index 2) and a modelTypeInTopic (index
 * 3); decode casts each value into the field with the matching @FieldId and ignores any other
 * index.
 */
package com.alibaba.android.ding.base.objects.idl;

import com.selrovel.idl.FieldId;

import unnamed.Decodable;

public class DingReceiverModel implements Decodable {
    @FieldId(2)
    public Integer confirmStatus;
    @FieldId(1)
    public DingModel dingModel;
    @FieldId(3)
    public Integer modelTypeInTopic;

    @Override
    public void decode(int index, Object value) {
        switch (index) {
            case 1: {
                this.dingModel = (DingModel) value;
                break;
            }
            case 2: {
                this.confirmStatus = (Integer) value;
                break;
            }
            case 3: {
                this.modelTypeInTopic = (Integer) value;
                break;
            }
        }
    }
}
