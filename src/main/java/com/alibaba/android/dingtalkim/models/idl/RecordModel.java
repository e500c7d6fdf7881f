/*
 * Groups the media items of one reservation with a total count, filled by decode from ids 1 to 3,
 * by Gson through the annotated JSON names, or by toRecordModel.
 */
package com.alibaba.android.dingtalkim.models.idl;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.selrovel.idl.FieldId;

import java.util.List;

import unnamed.CollectionUtils2;
import unnamed.Decodable;

public class  RecordModel implements Decodable {

    @Expose
    @SerializedName("reservationId")
    @FieldId(1)
    public Long reservationId;
    @Expose
    @SerializedName("recordMediaIdModelList")
    @FieldId(2)
    public List<RecordMediaIdModel> recordMediaIdModelList;
    @Expose
    @SerializedName("totalCount")
    @FieldId(3)
    public Integer totalCount;

    @Override
    public void decode(int key, Object value) {
        switch (key) {
            case 1:
                reservationId = (Long) value;
                break;
            case 2:
                recordMediaIdModelList = (List) value;
                break;
            case 3:
                totalCount = (Integer) value;
                break;
        }
    }

    /**
     * Returns null when CollectionUtils2.isEmpty reports the list empty or when count is below 1,
     * so a count of 0 with two items still yields null. Otherwise it stores the caller's list
     * itself, not a copy, so later changes to that list show in the model; id is not checked and
     * may be null.
     */
    public static  RecordModel toRecordModel(Long id, List<RecordMediaIdModel> models, int count) {
        if (CollectionUtils2.isEmpty(models) || count < 1) {
            return null;
        }
        RecordModel recordModel = new RecordModel();
        recordModel.reservationId = id;
        recordModel.recordMediaIdModelList = models;
        recordModel.totalCount = count;
        return recordModel;
    }
}
