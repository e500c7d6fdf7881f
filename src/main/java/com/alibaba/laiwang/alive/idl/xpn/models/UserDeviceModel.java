/*
 * Holds a device registration record, filled one field at a time through decode by FieldId number,
 * and compares records by value in equals.
 */
package com.alibaba.laiwang.alive.idl.xpn.models;

import android.text.TextUtils;

import com.selrovel.idl.FieldId;

import unnamed.Decodable;

public final class UserDeviceModel implements Decodable {

    @FieldId(1)
    public String deviceToken;
    @FieldId(2)
    public Integer system;
    @FieldId(3)
    public String packageName;
    @FieldId(4)
    public String deviceId;
    @FieldId(6)
    public String umidToken;

    @Override
    public void decode(int id, Object object) {
        // There is no id 5 here because umidToken uses 6, so an id of 5 is ignored like any other
        // unknown id.
        switch (id) {
            case 1:
                this.deviceToken = (String) object;
                break;
            case 2:
                this.system = (Integer) object;
                break;
            case 3:
                this.packageName = (String) object;
                break;
            case 4:
                this.deviceId = (String) object;
                break;
            case 6:
                this.umidToken = (String) object;
                break;
        }
    }

    @Override
    public boolean equals(Object obj) {
        // Starts as true so that the same-instance branch, which does nothing, returns true.
        boolean isEqual = true;
        if (!(obj instanceof UserDeviceModel)) {
            isEqual = false;
        } else if (obj == this) {
        } else {
            UserDeviceModel deviceModel = (UserDeviceModel) obj;
            // Any differing field makes the records unequal; a null system on this side also
            // yields unequal, even when the other system is null too.
            if (!TextUtils.equals(deviceToken, deviceModel.deviceToken)
                    || (system == null || !system.equals(deviceModel.system))
                    || !TextUtils.equals(packageName, deviceModel.packageName)
                    || !((deviceId==null&&deviceModel.deviceId==null)||TextUtils.equals(deviceId, deviceModel.deviceId))
                    || !((umidToken==null&&deviceModel.umidToken==null)||TextUtils.equals(umidToken, deviceModel.umidToken))) {
                isEqual = false;
            }
        }
        return isEqual;
    }
}
