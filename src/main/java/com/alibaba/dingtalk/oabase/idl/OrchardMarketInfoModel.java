/*
 * Holds one market entry of an org, filled through decode, which maps ids 1 to 7 onto the
 * annotated fields in declaration order.
 */
package com.alibaba.dingtalk.oabase.idl;

import com.selrovel.idl.FieldId;

import unnamed.Decodable;

public final class OrchardMarketInfoModel implements Decodable {
     @FieldId(1)
     public Long mVersion;

     @FieldId(2)
     public String mIcon;

     @FieldId(3)
     public String mUrl;

     @FieldId(4)
     public Boolean mIsShow;

     @FieldId(5)
     public String mText;

     @FieldId(6)
     public Integer mSectionId;

     @FieldId(7)
     public String corpId;

    @Override
    public void decode(int i, Object o) {
        switch (i) {
            case 1:
                mVersion = (Long) o;
                break;

            case 2:
                mIcon = (String) o;
                break;

            case 3:
                mUrl = (String) o;
                break;

            // A null o leaves mIsShow null rather than false, so readers must handle three states
            // before unboxing.
            case 4:
                mIsShow = (Boolean)o;
                break;

            case 5:
                mText = (String) o;
                break;

            // Id 6 is cast to Integer, so a Long value sent for it throws ClassCastException.
            case 6:
                mSectionId = (Integer) o;
                break;

            case 7:
                corpId = (String) o;
                break;

            default:
                break;
        }
    }
}
