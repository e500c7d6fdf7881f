/*
 * Receives a position style through decode, one value per call, with the index matching each
 * field's FieldId. Indexes 1 to 9 carry plain values: boxed Integer, Boolean or String. Indexes 10
 * to 14 carry nested style models that are already decoded and are simply cast and stored;
 * AdsPositionStyleObject.fromIDLModel converts them later.
 */
package com.alibaba.android.dingtalk.ads.base.models.idl;

import com.selrovel.idl.FieldId;

import unnamed.Decodable;

public final class AdsPositionStyleModel implements Decodable {
    @FieldId(1)
    public Integer type;

    @FieldId(2)
    public Boolean redPoint;

    @FieldId(3)
    public Boolean tips;

    @FieldId(4)
    public String text;

    @FieldId(5)
    public String cid;

    @FieldId(6)
    public String actText;

    @FieldId(7)
    public String actUrl;

    @FieldId(8)
    public String mediaId;

    /**
     * This field stays null when never decoded; the converter passes it to NumberParser.parse to
     * get a primitive boolean.
     */
    @FieldId(9)
    public Boolean isPersistent;

    @FieldId(10)
    public AdsAlertStyleModel adsAlertStyleModel;

    @FieldId(11)
    public AdsSplashStyleModel adsSplashStyleModel;

    @FieldId(12)
    public FrontPageStyleModel frontPageStyleModel;

    @FieldId(13)
    public DingAdsStyleModel mDingAdsStyleModel;

    @FieldId(14)
    public GuideChatStyleModel guideChatStyleModel;

    public AdsPositionStyleModel(){
    }

    @Override
    public void decode(int currentIndex, Object value) {
        // A value of the wrong type for its index throws ClassCastException. Indexes below 1 or
        // above 14 fall to default and are ignored.
        switch (currentIndex) {
            case 1:
                type = (Integer) value;
                break;
            case 2:
                redPoint = (Boolean) value;
                break;
            case 3:
                tips = (Boolean) value;
                break;
            case 4:
                text = (String) value;
                break;
            case 5:
                cid = (String) value;
                break;
            case 6:
                actText = (String) value;
                break;
            case 7:
                actUrl = (String) value;
                break;
            case 8:
                mediaId = (String) value;
                break;
            case 9:
                isPersistent = (Boolean) value;
                break;
            // From here on, the value must already be the matching model instance, not raw data.
            case 10:
                adsAlertStyleModel = (AdsAlertStyleModel) value;
                break;
            case 11:
                adsSplashStyleModel = (AdsSplashStyleModel) value;
                break;
            case 12:
                frontPageStyleModel = (FrontPageStyleModel) value;
                break;
            case 13:
                mDingAdsStyleModel = (DingAdsStyleModel) value;
                break;
            case 14:
                guideChatStyleModel = (GuideChatStyleModel) value;
                break;
            default:
                break;
        }
    }
}
