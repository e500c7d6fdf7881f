/*
 * Holds the body of a group announcement: an integer contentType, text, picUrl, linkUrl and a
 * string-to-string extension map, each set by decode from field numbers 1 to 5.
 */
package com.alibaba.android.dingtalkim.models.idl;

import com.selrovel.idl.FieldId;

import java.util.Map;

import unnamed.Decodable;

public final class GroupAnnounceContentModel implements Decodable {
    @FieldId(1)
    public Integer contentType;
    @FieldId(5)
    public Map<String, String> extension;
    @FieldId(4)
    public String linkUrl;
    @FieldId(3)
    public String picUrl;
    @FieldId(2)
    public String text;

    @Override
    public final void decode(int index, Object object) {
        switch (index) {
            case 1:
                this.contentType = (Integer) object;
                return;
            case 2:
                this.text = (String) object;
                return;
            case 3:
                this.picUrl = (String) object;
                return;
            case 4:
                this.linkUrl = (String) object;
                return;
            case 5:
                // The cast to a raw Map checks only that the value is a Map; entry types are not
                // checked here.
                this.extension = (Map) object;
                return;
            default:
                return;
        }
    }
}
