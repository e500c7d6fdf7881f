/*
 * Wraps a list of RecordModel entries that can be filled by decode from field id 1, by Gson under
 * the JSON name recordList, or from a single record by toRecordListModel.
 */
package com.alibaba.android.dingtalkim.models.idl;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.selrovel.idl.FieldId;

import java.util.ArrayList;
import java.util.List;

import unnamed.Decodable;

public class RecordListModel implements Decodable {

    @Expose
    @SerializedName("recordList")
    @FieldId(1)
    public List<RecordModel> recordList;

    @Override
    public void decode(int key, Object value) {
        switch (key){
            case 1:
                recordList = (List) value;
                break;
        }
    }

    /**
     * Returns null for a null record; otherwise it wraps the record in a new list sized for
     * exactly that one entry.
     */
    public static RecordListModel toRecordListModel(RecordModel recordModel){
        if(recordModel == null){
            return null;
        }
        List<RecordModel> models = new ArrayList<>(1);
        models.add(recordModel);
        RecordListModel recordListModel = new RecordListModel();
        recordListModel.recordList = models;
        return recordListModel;
    }
}
