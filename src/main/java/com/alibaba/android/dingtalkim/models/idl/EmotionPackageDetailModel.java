package com.alibaba.android.dingtalkim.models.idl;

import com.selrovel.idl.FieldId;

import java.util.List;

import unnamed.Decodable;

public final class EmotionPackageDetailModel implements Decodable {
    @FieldId(14)
    public String bannerAuthMediaId;
    @FieldId(1)
    public String bannerMediaId;
    @FieldId(3)
    public String copyright;
    @FieldId(4)
    public String declare;
    @FieldId(5)
    public String declareUrl;
    @FieldId(2)
    public List<EmotionModel> emotions;
    @FieldId(6)
    public String fullDesc;
    @FieldId(16)
    public String iconAuthMediaId;
    @FieldId(11)
    public String iconMediaId;
    @FieldId(8)
    public String name;
    @FieldId(15)
    public String packageAuthMediaId;
    @FieldId(7)
    public Long packageId;
    @FieldId(9)
    public String packageMediaId;
    @FieldId(13)
    public Integer price;
    @FieldId(12)
    public String shortDesc;
    @FieldId(10)
    public Integer state;

    @Override
    public void decode(int tag, Object obj) {
        // There are sixteen tags, numbered in a different order from the fields. For example, tag
        // 1 is bannerMediaId while its auth id bannerAuthMediaId is tag 14, and iconMediaId is tag
        // 11 while iconAuthMediaId is tag 16.
        switch (tag) {
            case 1:
                this.bannerMediaId = (String) obj;
                break;
            case 2:
                // Holds EmotionModel items through an unchecked raw cast.
                this.emotions = (List) obj;
                break;
            case 3:
                this.copyright = (String) obj;
                break;
            case 4:
                this.declare = (String) obj;
                break;
            case 5:
                this.declareUrl = (String) obj;
                break;
            case 6:
                this.fullDesc = (String) obj;
                break;
            case 7:
                // Here packageId comes from tag 7, while EmotionPackageModel takes the same field
                // name from tag 1. The tag numbers cannot be copied between the two classes.
                this.packageId = (Long) obj;
                break;
            case 8:
                this.name = (String) obj;
                break;
            case 9:
                this.packageMediaId = (String) obj;
                break;
            case 10:
                this.state = (Integer) obj;
                break;
            case 11:
                this.iconMediaId = (String) obj;
                break;
            case 12:
                this.shortDesc = (String) obj;
                break;
            case 13:
                // Both price and state arrive as Integer and stay null when absent.
                this.price = (Integer) obj;
                break;
            case 14:
                this.bannerAuthMediaId = (String) obj;
                break;
            case 15:
                this.packageAuthMediaId = (String) obj;
                break;
            case 16:
                this.iconAuthMediaId = (String) obj;
                break;
            default:
                break;
        }
    }
}
