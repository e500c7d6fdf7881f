package com.alibaba.android.dingtalkim.base.model;

import com.selrovel.idl.FieldId;

import java.util.Map;

import unnamed.Decodable;

/**
 * Robot information that be update.
 */
public class UpdateBotModel implements Decodable {

    @FieldId(1)
    public Long robotId;           // The robot's id.
    @FieldId(2)
    public String name;            // The robot's new name.
    @FieldId(3)
    public String icon;            // The robot's new avatar.
    @FieldId(4)
    public Map<String, String> extension;      // The robot's extension info.

    /**
     * Field ids follow the FieldId annotations, and unknown ids are ignored. A value of the wrong
     * type throws ClassCastException.
     */
    @Override
    public void decode(int sequence, Object value) {
        switch (sequence) {
            case 1:
                this.robotId = (Long) value;
                break;

            case 2:
                this.name = (String) value;
                break;

            case 3:
                this.icon = (String) value;
                break;

            case 4:
                // Unchecked cast: map entries are not checked here, so a non-String key or value
                // fails only when it is read.
                this.extension = (Map<String, String>) value;
                break;

            default:
                break;
        }
    }

}
