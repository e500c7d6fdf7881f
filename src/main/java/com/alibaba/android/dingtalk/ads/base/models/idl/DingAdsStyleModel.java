/*
 * Receives the ding ads style through decode, one field per FieldId index. Indexes 1 to 7 are
 * strings, and 8 and 9 are the two red dot flags as Boolean. The model has no version field, so
 * AdsPositionStyleObject supplies one from the owning position.
 */
package com.alibaba.android.dingtalk.ads.base.models.idl;

import com.selrovel.idl.FieldId;

import unnamed.Decodable;

public final class DingAdsStyleModel implements Decodable {
    @FieldId(1)
    public String iconMediaId;

    @FieldId(2)
    public String picMediaId;

    @FieldId(3)
    public String title;

    @FieldId(4)
    public String content;

    @FieldId(5)
    public String subTitle;

    @FieldId(6)
    public String closeDesc;

    @FieldId(7)
    public String linkUrl;

    @FieldId(8)
    public Boolean isShowRedDot;

    @FieldId(9)
    public Boolean isShowRedDotOnTab;

    public DingAdsStyleModel(){
    }

    @Override
    public void decode(int currentIndex, Object value) {
        // Each cast throws ClassCastException on a value of the wrong type; an index outside 1 to
        // 9 changes nothing.
        switch (currentIndex) {
            case 1:
                iconMediaId = (String) value;
                break;
            case 2:
                picMediaId = (String) value;
                break;
            case 3:
                title = (String) value;
                break;
            case 4:
                content = (String) value;
                break;
            case 5:
                subTitle = (String) value;
                break;
            case 6:
                closeDesc = (String) value;
                break;
            case 7:
                linkUrl = (String) value;
                break;
            case 8:
                isShowRedDot = (Boolean) value;
                break;
            case 9:
                isShowRedDotOnTab = (Boolean) value;
                break;
            default:
                break;
        }
    }
}
