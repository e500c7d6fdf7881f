/*
 * Converts the decoded AdsPositionStyleModel into a plain serializable style, with one
 * fromIDLModel overload per nested style model; Java picks the overload from the argument's
 * declared type. The top-level conversion always returns an object, while each nested overload
 * returns null for a null model, so nested style fields may be null. clone makes a new top-level
 * object but shares the nested style objects with the source.
 */
package com.alibaba.android.dingtalk.ads.base.models;

import com.alibaba.android.dingtalk.ads.base.models.idl.AdsAlertStyleModel;
import com.alibaba.android.dingtalk.ads.base.models.idl.AdsPositionStyleModel;
import com.alibaba.android.dingtalk.ads.base.models.idl.AdsSplashStyleModel;
import com.alibaba.android.dingtalk.ads.base.models.idl.DingAdsStyleModel;
import com.alibaba.android.dingtalk.ads.base.models.idl.FrontPageStyleModel;
import com.google.gson.annotations.Expose;

import java.io.Serializable;

import unnamed.DingAdsStyle;
import unnamed.NumberParser;

public class AdsPositionStyleObject implements Serializable {


    private static final long serialVersionUID = 5554231490934452662L;

    /**
     * AdsPositionObject.isNumStyle compares this against AdsStyleType.STYLE_NUM.getValue() to
     * decide number-style behavior.
     */
    @Expose
    public int type;

    @Expose
    public boolean redPoint;

    @Expose
    public boolean tips;

    @Expose
    public String text;

    @Expose
    public String cid;

    @Expose
    public String actText;

    @Expose
    public String actUrl;

    @Expose
    public String mediaId;

    @Expose
    public boolean isPersistent;

    @Expose
    public AdsAlertStyleObject alertStyleObject;

    @Expose
    public AdsSplashStyleObject splashStyleObject;

    @Expose
    public FrontPageStyleObject frontPageStyleObject;

    /**
     * Its ver comes from the owning position, not from the style model, since DingAdsStyleModel
     * has no version field.
     */
    @Expose
    public DingAdsStyle dingAdsStyleObject;

    @Expose
    public GuideChatStyleObject guideChatStyleObject;

    /**
     * fromIDLModel never fills this, so it starts at 0; it changes through direct assignment,
     * clone, or AdsPositionObject.add.
     */
    @Expose
    public int number;

    /**
     * ver is passed in so it can be copied into the DingAdsStyle. A null model returns an object
     * with zero and false defaults and null references.
     */
    public static AdsPositionStyleObject fromIDLModel(AdsPositionStyleModel adsPositionStyleModel, long ver) {
        AdsPositionStyleObject adsPositionStyleObject = new AdsPositionStyleObject();

        if (adsPositionStyleModel != null) {
            adsPositionStyleObject.type = NumberParser.parse(adsPositionStyleModel.type);
            // Boxed Boolean values from the model go through NumberParser.parse to become
            // primitive booleans, as the boxed Integer does for type.
            adsPositionStyleObject.redPoint = NumberParser.parse(adsPositionStyleModel.redPoint);
            adsPositionStyleObject.tips = NumberParser.parse(adsPositionStyleModel.tips);
            adsPositionStyleObject.text = adsPositionStyleModel.text;
            adsPositionStyleObject.cid = adsPositionStyleModel.cid;
            adsPositionStyleObject.actText = adsPositionStyleModel.actText;
            adsPositionStyleObject.actUrl = adsPositionStyleModel.actUrl;
            adsPositionStyleObject.mediaId = adsPositionStyleModel.mediaId;
            adsPositionStyleObject.isPersistent = NumberParser.parse(adsPositionStyleModel.isPersistent);
            // Each nested style model is converted by the overload matching its type; an absent
            // nested model leaves the matching field null.
            adsPositionStyleObject.alertStyleObject = fromIDLModel(adsPositionStyleModel.adsAlertStyleModel);
            adsPositionStyleObject.splashStyleObject = fromIDLModel(adsPositionStyleModel.adsSplashStyleModel);
            adsPositionStyleObject.frontPageStyleObject = fromIDLModel(adsPositionStyleModel.frontPageStyleModel);
            adsPositionStyleObject.dingAdsStyleObject = fromIDLModel(adsPositionStyleModel.mDingAdsStyleModel, ver);
            adsPositionStyleObject.guideChatStyleObject = GuideChatStyleObject.fromIDLModel(adsPositionStyleModel.guideChatStyleModel);
        }

        return adsPositionStyleObject;
    }

    /**
     * Copies the seven alert strings field by field; a null model gives null rather than an empty
     * alert.
     */
    public static AdsAlertStyleObject fromIDLModel(AdsAlertStyleModel adsAlertStyleModel) {
        if (adsAlertStyleModel == null) {
            return null;
        }
        AdsAlertStyleObject adsAlertStyleObject = new AdsAlertStyleObject();
        adsAlertStyleObject.mediaId = adsAlertStyleModel.mediaId;
        adsAlertStyleObject.title = adsAlertStyleModel.title;
        adsAlertStyleObject.text = adsAlertStyleModel.text;
        adsAlertStyleObject.actText1 = adsAlertStyleModel.actText1;
        adsAlertStyleObject.actText2 = adsAlertStyleModel.actText2;
        adsAlertStyleObject.actUrl1 = adsAlertStyleModel.actUrl1;
        adsAlertStyleObject.actUrl2 = adsAlertStyleModel.actUrl2;
        return adsAlertStyleObject;
    }

    /**
     * Strings are copied as is, while start, end, duration, type and priority are unboxed through
     * NumberParser.parse.
     */
    public static AdsSplashStyleObject fromIDLModel(AdsSplashStyleModel adsSplashModel) {
        if (adsSplashModel == null) {
            return null;
        }
        AdsSplashStyleObject splashStyleObject = new AdsSplashStyleObject();
        splashStyleObject.mediaId = adsSplashModel.mediaId;
        splashStyleObject.actUrl = adsSplashModel.actUrl;
        splashStyleObject.start = NumberParser.parse(adsSplashModel.start);
        splashStyleObject.end = NumberParser.parse(adsSplashModel.end);
        splashStyleObject.duration = NumberParser.parse(adsSplashModel.duration);
        splashStyleObject.type = NumberParser.parse(adsSplashModel.type);
        splashStyleObject.priority = NumberParser.parse(adsSplashModel.priority);
        splashStyleObject.splashId = adsSplashModel.splashId;
        return splashStyleObject;
    }

    /**
     * Keeps only the page type, parsed to a primitive, and the action link.
     */
    public static FrontPageStyleObject fromIDLModel(FrontPageStyleModel adsFrontPageModel) {
        if (adsFrontPageModel == null) {
            return null;
        }
        FrontPageStyleObject frontPageStyleObject = new FrontPageStyleObject();
        frontPageStyleObject.type = NumberParser.parse(adsFrontPageModel.type);
        frontPageStyleObject.actUrl = adsFrontPageModel.actUrl;
        return frontPageStyleObject;
    }

    /**
     * Unlike the other overloads, this one takes the position version, because the style model
     * carries none and the result's ver is set from it.
     */
    public static DingAdsStyle fromIDLModel(DingAdsStyleModel dingAdsStyleModel, long ver) {
        if (dingAdsStyleModel == null) {
            return null;
        }

        DingAdsStyle eumDingAdsStyle = new DingAdsStyle();

        eumDingAdsStyle.iconMediaId = dingAdsStyleModel.iconMediaId;
        eumDingAdsStyle.picMediaId = dingAdsStyleModel.picMediaId;
        eumDingAdsStyle.title = dingAdsStyleModel.title;
        eumDingAdsStyle.content = dingAdsStyleModel.content;
        eumDingAdsStyle.subTitle = dingAdsStyleModel.subTitle;
        eumDingAdsStyle.closeDesc = dingAdsStyleModel.closeDesc;
        eumDingAdsStyle.linkUrl = dingAdsStyleModel.linkUrl;
        eumDingAdsStyle.ver = ver;
        eumDingAdsStyle.isShowRedDot = NumberParser.parse(dingAdsStyleModel.isShowRedDot);
        eumDingAdsStyle.isShowRedDotOnTab = NumberParser.parse(dingAdsStyleModel.isShowRedDotOnTab);

        return eumDingAdsStyle;
    }

    /**
     * Scalar fields are copied, so changing number on the clone leaves the source alone. The five
     * nested style references still point at the same objects as in the source.
     */
    public static AdsPositionStyleObject clone(AdsPositionStyleObject adsPositionStyleObject) {
        AdsPositionStyleObject clone = null;
        if (adsPositionStyleObject != null) {
            clone = new AdsPositionStyleObject();

            clone.type = adsPositionStyleObject.type;
            clone.redPoint = adsPositionStyleObject.redPoint;
            clone.tips = adsPositionStyleObject.tips;
            clone.text = adsPositionStyleObject.text;
            clone.cid = adsPositionStyleObject.cid;
            clone.actText = adsPositionStyleObject.actText;
            clone.actUrl = adsPositionStyleObject.actUrl;
            clone.mediaId = adsPositionStyleObject.mediaId;
            clone.isPersistent = adsPositionStyleObject.isPersistent;
            clone.alertStyleObject = adsPositionStyleObject.alertStyleObject;
            clone.splashStyleObject = adsPositionStyleObject.splashStyleObject;
            clone.frontPageStyleObject = adsPositionStyleObject.frontPageStyleObject;
            clone.dingAdsStyleObject = adsPositionStyleObject.dingAdsStyleObject;
            clone.guideChatStyleObject = adsPositionStyleObject.guideChatStyleObject;
            clone.number = adsPositionStyleObject.number;
        }

        return clone;
    }

}
