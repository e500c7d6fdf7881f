package com.alibaba.android.dingtalkim.models.idl;

import com.selrovel.idl.FieldId;

import unnamed.Decodable;

/**
 * Decodes the summary of one emotion package. It holds the package id, name and state, the icon
 * and package media ids with their auth counterparts, a short description and a price.
 */
public final class EmotionPackageModel implements Decodable {
    @FieldId(9)
    public String iconAuthMediaId;
    @FieldId(5)
    public String iconMediaId;
    @FieldId(2)
    public String name;
    @FieldId(8)
    public String packageAuthMediaId;
    @FieldId(1)
    public Long packageId;
    @FieldId(3)
    public String packageMediaId;
    @FieldId(7)
    public Integer price;
    @FieldId(6)
    public String shortDesc;
    @FieldId(4)
    public Integer state;

    @Override
    public void decode(int tag, Object obj) {
        // The tags map differently than in EmotionPackageDetailModel. Here packageId is tag 1 and
        // name is tag 2, while the detail model uses 7 and 8. A value must be decoded with the
        // class it was written for.
        switch (tag) {
            case 1:
                this.packageId = (Long) obj;
                break;
            case 2:
                this.name = (String) obj;
                break;
            case 3:
                this.packageMediaId = (String) obj;
                break;
            case 4:
                // state and price arrive as Integer through tags 4 and 7, and each stays null if
                // its tag is missing.
                this.state = (Integer) obj;
                break;
            case 5:
                this.iconMediaId = (String) obj;
                break;
            case 6:
                this.shortDesc = (String) obj;
                break;
            case 7:
                this.price = (Integer) obj;
                break;
            case 8:
                this.packageAuthMediaId = (String) obj;
                break;
            case 9:
                this.iconAuthMediaId = (String) obj;
                break;
            default:
                break;
        }
    }
}
