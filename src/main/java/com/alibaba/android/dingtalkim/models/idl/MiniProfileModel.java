/*
 * Holds a short profile made of ids, a name, an identity, a tag list, colleague organization ids
 * and a click URL, filled by decode one field at a time from ids 1 to 7. The tags list is expected
 * to hold TagModel objects built by the decoder, since the raw List cast here neither converts nor
 * checks them.
 */
package com.alibaba.android.dingtalkim.models.idl;

import com.selrovel.idl.FieldId;

import java.util.List;

import unnamed.Decodable;

/**
 * Mini Profile Data Object
 */
public final class MiniProfileModel implements Decodable {

    /**
     * model id
     */
    @FieldId(1)
    public Long openid;

    /**
     * the current organization id
     */
    @FieldId(2)
    public Long orgId;

    /**
     * model name
     */
    @FieldId(3)
    public String name;

    /**
     * model identity
     */
    @FieldId(4)
    public String identity;

    /**
     * model identity tags
     */
    @FieldId(5)
    public List<TagModel> tags;

    /**
     * the colleague organization ids
     */
    @FieldId(6)
    public List<Long> colleagueOrgIds;

    /**
     * the click url
     */
    @FieldId(7)
    public String clickUrl;

    /**
     * Unknown ids fall through the switch without effect; a value of the wrong type throws
     * ClassCastException.
     */
    @Override
    public void decode(int key, Object value) {
        switch (key) {
            case 1:
                openid = (Long) value;
                break;

            case 2:
                orgId = (Long) value;
                break;

            case 3:
                name = (String) value;
                break;

            case 4:
                identity = (String) value;
                break;

            case 5:
                tags = (List) value;
                break;

            case 6:
                colleagueOrgIds = (List) value;
                break;

            case 7:
                clickUrl = (String) value;
                break;
        }
    }
}
