/*
 * Holds a set of Integer status values and a settings URL, filled one field at a time by decode as
 * the caller passes each field id with its value. Calls may come in any order, a repeated id
 * overwrites the earlier value, and unknown ids are ignored.
 */
package com.alibaba.android.dingtalkim.models.idl;

import com.selrovel.idl.FieldId;

import unnamed.Decodable;

public class IntelligentConfigModel implements Decodable {

    @FieldId(1)
    public Integer globalStatus;
    @FieldId(2)
    public Integer birthdayStatus;
    @FieldId(3)
    public Integer anniversaryStatus;
    @FieldId(4)
    public Integer sportStatus;
    @FieldId(5)
    public Integer welcomeStatus;
    @FieldId(6)
    public String intelligentSettingUrl;

    /**
     * Casts the value to the field's declared type, so a value of another type throws
     * ClassCastException, while a null value simply clears the field.
     */
    @Override
    public void decode(int key, Object value) {
        switch (key) {
            case 1: {
                globalStatus = (Integer) value;
                break;
            }

            case 2: {
                birthdayStatus = (Integer) value;
                break;
            }

            case 3: {
                anniversaryStatus = (Integer) value;
                break;
            }

            case 4: {
                sportStatus = (Integer) value;
                break;
            }

            case 5: {
                welcomeStatus = (Integer) value;
                break;
            }

            case 6: {
                intelligentSettingUrl = (String) value;
                break;
            }
        }
    }
}
