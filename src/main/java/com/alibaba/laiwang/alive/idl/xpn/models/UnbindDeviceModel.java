/*
 * Holds the fields of an unbind-device request, filled one field at a time through decode, where
 * each numeric id matches the FieldId annotation on one field.
 */
package com.alibaba.laiwang.alive.idl.xpn.models;

import com.selrovel.idl.FieldId;

import unnamed.Decodable;

public final class UnbindDeviceModel implements Decodable {

    @FieldId(1)
    public String deviceToken;
    @FieldId(2)
    public Integer system;
    @FieldId(3)
    public String packageName;
    @FieldId(4)
    public String deviceId;
    @FieldId(5)
    public String umidToken;
    @FieldId(6)
    public String utdid;

    @Override
    public void decode(int id, Object object) {
        // Ids outside 1 to 6 are ignored; a value of the wrong type, such as a String for id 2,
        // makes the cast throw ClassCastException.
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
            case 5:
                this.umidToken = (String) object;
                break;
            case 6:
                this.utdid = (String) object;
                break;
        }
    }
}
