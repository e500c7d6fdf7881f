/*
 * Builds a serializable record of version, icon, URL, show flag, text and section id, tagged with
 * a corp id, either from a JSON object or from an OrchardMarketInfoModel. Both factories return
 * null for null input.
 */
package com.alibaba.dingtalk.oabase.models;

import com.alibaba.dingtalk.oabase.idl.OrchardMarketInfoModel;
import com.google.gson.annotations.Expose;

import java.io.Serializable;

import org.json.JSONObject;

import unnamed.NumberParser;

public class MarketInfoObject implements Serializable {

    @Expose
    public long mVersion;
    @Expose
    public String mIcon;
    @Expose
    public String mUrl;
    @Expose
    public boolean mIsShow;
    @Expose
    public String mText;
    @Expose
    public int mSectionId;
    public String corpId;

    public static MarketInfoObject fromJSON(MarketInfoObject old, JSONObject jo, String corpId){
        if (jo == null) {
            return null;
        }

        // When old is given it is updated in place and returned, so any key missing from jo keeps
        // the old field value; corpId is always overwritten by the argument.
        MarketInfoObject rt = old != null? old : new MarketInfoObject();
        rt.corpId = corpId;

        rt.mVersion = jo.optLong("version", rt.mVersion);
        rt.mIcon = jo.optString("icon", rt.mIcon);
        rt.mUrl = jo.optString("url", rt.mUrl);
        rt.mIsShow = jo.optBoolean("show", rt.mIsShow);
        rt.mText = jo.optString("text", rt.mText);
        rt.mSectionId = jo.optInt("sectionId", rt.mSectionId);

        return rt;
    }

    public static MarketInfoObject fromOrchardMarketInfoModel(OrchardMarketInfoModel model){
        if (model == null) {
            return null;
        }

        // Always a new instance; corpId comes from the model here, not from a caller argument.
        MarketInfoObject rt = new MarketInfoObject();
        rt.corpId = model.corpId;
        rt.mVersion = NumberParser.unboxLong(model.mVersion);
        rt.mIcon = model.mIcon;
        rt.mUrl = model.mUrl;
        rt.mIsShow = NumberParser.unboxBoolean(model.mIsShow);
        rt.mText = model.mText;
        rt.mSectionId = NumberParser.unboxInt(model.mSectionId);

        return rt;
    }
}
