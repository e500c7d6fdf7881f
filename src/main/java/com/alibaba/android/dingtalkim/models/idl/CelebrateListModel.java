/*
 * Decodable wrapper holding a list of CelebrateModel entries and a Long version.
 */
package com.alibaba.android.dingtalkim.models.idl;

import com.selrovel.idl.FieldId;

import java.util.List;

import unnamed.Decodable;

public class CelebrateListModel implements Decodable {
    @FieldId(1)
    public List<CelebrateModel> celebrateModelList;
    @FieldId(2)
    public Long version;
    @Override
    public void decode(int i, Object o) {
        switch (i) {
            case 1:
                this.celebrateModelList = (List<CelebrateModel>)o;
                break;
            case 2:
                this.version = (Long)o;
            default:
                break;
        }
    }
}
