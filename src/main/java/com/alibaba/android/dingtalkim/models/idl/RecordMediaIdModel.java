/*
 * Describes one recorded media item as a media id, an MD5 and start and end times, readable by
 * decode from ids 1 to 4 or by Gson under the same JSON names. toRecordMediaIdModel builds one
 * from plain values and rejects a missing MD5.
 */
package com.alibaba.android.dingtalkim.models.idl;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.selrovel.idl.FieldId;

import unnamed.Decodable;

public class RecordMediaIdModel implements Decodable {

    @Expose
    @SerializedName("mediaId")
    @FieldId(1)
    public String mediaId;
    @Expose
    @SerializedName("md5")
    @FieldId(2)
    public String md5;
    @Expose
    @SerializedName("recordStartTime")
    @FieldId(3)
    public Long recordStartTime;
    @Expose
    @SerializedName("recordEndTime")
    @FieldId(4)
    public Long recordEndTime;

    @Override
    public void decode(int key, Object value) {
        switch (key){
            case 1:
                mediaId = (String) value;
                break;
            case 2:
                md5 = (String) value;
                break;
            case 3:
                recordStartTime = (Long) value;
                break;
            case 4:
                recordEndTime = (Long) value;
                break;
        }
    }

    /**
     * Returns null when md5 is null or empty per TextUtils.isEmpty, even if mediaId is set;
     * mediaId itself is not checked and may be null. The primitive times are boxed unchanged, so
     * startTime 1000 and endTime 2000 become Long 1000 and Long 2000.
     */
    public static RecordMediaIdModel toRecordMediaIdModel(String mediaId, String md5, long startTime, long endTime){
        if(TextUtils.isEmpty(md5)){
            return null;
        }
        RecordMediaIdModel recordMediaIdModel = new RecordMediaIdModel();
        recordMediaIdModel.mediaId = mediaId;
        recordMediaIdModel.md5 = md5;
        recordMediaIdModel.recordStartTime = Long.valueOf(startTime);
        recordMediaIdModel.recordEndTime = Long.valueOf(endTime);
        return recordMediaIdModel;
    }
}
