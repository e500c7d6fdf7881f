/*
 * Decodable data holder for a channel form (app id, form id, name, icon, home page), filled field
 * by field through decode using the numeric ids from the FieldId annotations.
 */
package com.alibaba.android.dingtalkim.channelsource.model;

import com.selrovel.idl.FieldId;

import unnamed.Decodable;

public class ChannelFormModel implements Decodable {

    @FieldId(1)
    public Long appId;
    @FieldId(2)
    public Long formId;
    @FieldId(3)
    public String name;
    @FieldId(4)
    public String icon;
    @FieldId(5)
    public String homePage;

    /**
     * Maps ids 1 to 5 onto the fields with a cast. Unknown ids are ignored, and a value of the
     * wrong type throws ClassCastException.
     */
    @Override
    public void decode(int fieldId, Object fieldValue) {
        switch (fieldId) {
            case 1: {
                this.appId = (Long) fieldValue;
                break;
            }
            case 2: {
                this.formId = (Long) fieldValue;
                break;
            }
            case 3: {
                this.name = (String) fieldValue;
                break;
            }
            case 4: {
                this.icon = (String) fieldValue;
                break;
            }
            case 5: {
                this.homePage = (String) fieldValue;
                break;
            }
        }
    }

}
