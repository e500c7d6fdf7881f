/*
 * Holds an ad position's lifecycle as primitive and string fields, built from the decoded IDL
 * model by fromIDLModel. The Expose-marked fields are the ones Gson keeps when it is set to
 * exclude unexposed fields.
 */
package com.alibaba.android.dingtalk.ads.base.models;

import com.alibaba.android.dingtalk.ads.base.models.idl.AdsPositionLifecycleModel;
import com.google.gson.annotations.Expose;

import java.io.Serializable;

import unnamed.NumberParser;

public class AdsPositionLifecycleObject implements Serializable {

    private static final long serialVersionUID = 5554231490934452661L;

    @Expose
    public int lifecycle;

    @Expose
    public long startTime;

    @Expose
    public long endTime;

    @Expose
    public String ver;

    public static AdsPositionLifecycleObject fromIDLModel(AdsPositionLifecycleModel adsPositionLifecycleModel) {
        AdsPositionLifecycleObject adsPositionLifecycleObject = new AdsPositionLifecycleObject();

        // A null model still yields a new object with zero lifecycle and times and a null ver, so
        // callers never get null back.
        if (adsPositionLifecycleModel != null) {
            adsPositionLifecycleObject.lifecycle = NumberParser.parse(adsPositionLifecycleModel.lifecycle);
            adsPositionLifecycleObject.startTime = NumberParser.parse(adsPositionLifecycleModel.startTime);
            adsPositionLifecycleObject.endTime = NumberParser.parse(adsPositionLifecycleModel.endTime);
            adsPositionLifecycleObject.ver = adsPositionLifecycleModel.ver;
        }

        return adsPositionLifecycleObject;
    }
}
