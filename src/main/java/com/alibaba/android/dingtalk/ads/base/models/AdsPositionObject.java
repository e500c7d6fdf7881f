/*
 * Represents one ad position converted from AdsPositionModel, with its lifecycle and style
 * converted by their own fromIDLModel methods. A number-style position, detected by isNumStyle,
 * ranks at Integer.MAX_VALUE in getPriority, and add can sum its count with another. clone gives a
 * copy with a fresh style object, so add on the copy leaves the source's number untouched.
 */
package com.alibaba.android.dingtalk.ads.base.models;

import com.alibaba.android.dingtalk.ads.base.models.idl.AdsPositionModel;
import com.alibaba.android.dingtalkbase.widgets.views.ads.AdsStyleType;
import com.google.gson.annotations.Expose;

import java.io.Serializable;

import unnamed.NumberParser;

public class AdsPositionObject implements Serializable{

    private static final long serialVersionUID = 5554231490934452663L;

    @Expose
    public String id;

    @Expose
    public long ver;

    @Expose
    public int priority;

    @Expose
    public AdsPositionLifecycleObject lifecycle;

    @Expose
    public AdsPositionStyleObject style;

    @Expose
    public String adsId;

    public static AdsPositionObject fromIDLModel(AdsPositionModel adsPositionModel) {
        AdsPositionObject adsPositionObject = new AdsPositionObject();

        if (adsPositionModel != null) {
            adsPositionObject.id = adsPositionModel.id;
            adsPositionObject.ver = NumberParser.parse(adsPositionModel.ver);
            adsPositionObject.lifecycle = AdsPositionLifecycleObject.fromIDLModel(adsPositionModel.lifecycle);
            // ver is parsed first because the style conversion copies it into the DingAdsStyle it
            // builds.
            adsPositionObject.style = AdsPositionStyleObject.fromIDLModel(adsPositionModel.style, adsPositionObject.ver);
            adsPositionObject.priority = NumberParser.parse(adsPositionModel.priority);
            adsPositionObject.adsId = adsPositionModel.adsId;
        }

        return adsPositionObject;
    }

    public int getPriority() {
        // Example: a number-style position with priority 5 reports 2147483647, while any other
        // style reports 5 unchanged.
        return isNumStyle() ? Integer.MAX_VALUE : priority;
    }

    public boolean isNumStyle() {
        if (style != null && style.type == AdsStyleType.STYLE_NUM.getValue()) {
            return true;
        } else {
            return false;
        }
    }

    public static AdsPositionObject clone(AdsPositionObject adsPositionObj) {
        AdsPositionObject clone = null;
        if (adsPositionObj != null) {
            clone = new AdsPositionObject();
            clone.style = AdsPositionStyleObject.clone(adsPositionObj.style);
            clone.adsId = adsPositionObj.adsId;
            clone.id = adsPositionObj.id;
            // Unlike style, the lifecycle object is shared with the source, so changes to its
            // fields show through both.
            clone.lifecycle = adsPositionObj.lifecycle;
            clone.priority = adsPositionObj.priority;
            clone.ver = adsPositionObj.ver;
        }

        return clone;
    }

    public AdsPositionObject add(AdsPositionObject rhs) {
        // Counts are merged only when both positions are number style; e.g. numbers 3 and 2 leave
        // this one at 5, and this is returned either way.
        if (rhs != null && rhs.isNumStyle() && isNumStyle() && style != null) {
            if (rhs.style != null) {
                style.number += rhs.style.number;
            }
        }

        return this;
    }


}
