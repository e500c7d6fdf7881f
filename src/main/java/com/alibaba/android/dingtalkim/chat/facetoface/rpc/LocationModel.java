/*
 * Carries a longitude and a latitude as strings for the nearby-group calls; decode sets the field
 * whose @FieldId matches the index.
 */
package com.alibaba.android.dingtalkim.chat.facetoface.rpc;

import com.selrovel.idl.FieldId;

import unnamed.Decodable;

/**
 * 经纬度参数 Model
 */
public class LocationModel implements Decodable {

    /**
     * 经度
     */
    @FieldId(1) public String longitude;

    /**
     * 纬度
     */
    @FieldId(2) public String latitude;

    /**
     * Indices other than 1 and 2 are skipped.
     */
    @Override
    public void decode(int index, Object field) {
        switch (index) {
            case 1:
                this.longitude = (String) field;
                break;

            case 2:
                this.latitude = (String) field;
                break;

            default:
                break;
        }
    }
}
