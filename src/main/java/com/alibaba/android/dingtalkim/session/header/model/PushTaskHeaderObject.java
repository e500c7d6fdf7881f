/*
 * Describes a push-task header stripe converted from a CommonStripeModel, with optional colour
 * overrides packed in colorsJson. fromIdlModel copies the model fields, taking bgImage from bgImg
 * and taskUrl from url. When colorsJson is non-empty, it parses colorsJson as a JSON object to
 * overwrite bgColor and fill five more colour fields. The parcel carries only the fields from icon
 * through colorsJson. After unparceling, titleColor, summaryColor, borderColor, redBgColor and
 * redTextColor are therefore null, while bgColor keeps whatever value was written.
 */
package com.alibaba.android.dingtalkim.session.header.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.alibaba.android.dingtalkim.models.CommonStripeModel;
import com.google.gson.annotations.Expose;

import java.io.Serializable;

import org.json.JSONObject;

import unnamed.JsonUtils;
import unnamed.NumberParser;
import unnamed.TextHelper;
import unnamed.TraceLogger2;

/**
 * PushTask 任务对象
 *
 */
public class PushTaskHeaderObject implements Parcelable, Serializable {

    private static final long   serialVersionUID  = 436973144033375666L;
    private static final String TAG               = "PushTaskHeaderObject";

    @Expose
    public String               icon;            // task icon

    @Expose
    public String               title;           // task title

    @Expose
    public String               summary;         // 任务摘要

    @Expose
    public String               text;            // 任务描述数字

    @Expose
    public String               count;           // 待办事项数量文案

    @Expose
    public String               bgImage;         // 背景图地址

    @Expose
    public String               bgColor;         // 背景色

    @Expose
    public String               taskUrl;         // 跳转地址

    @Expose
    public long                 expiredTime;     // 过期时间

    @Expose
    public boolean              shouldShake;     // 是否需要抖动

    @Expose
    public boolean              isClicked;       // 是否已经点击过

    @Expose
    public String               colorsJson;      // 多个颜色

    @Expose
    public String               titleColor;      // title 颜色

    @Expose
    public String               summaryColor;    // summary 颜色

    @Expose
    public String               borderColor;

    @Expose
    public String               redBgColor;      // 点数背景色

    @Expose
    public String               redTextColor;    //点数文本色

    public String               json;            // object 文本

    public PushTaskHeaderObject() {

    }

    /**
     * 从idl模型对象中转化
     *
     * @param idlObject idl模型对象
     * @return 本地stripe任务对象
     */
    public static PushTaskHeaderObject fromIdlModel(CommonStripeModel idlObject) {
        // A null model gives a null result.
        PushTaskHeaderObject object = null;
        if (idlObject != null) {
            object = new PushTaskHeaderObject();
            object.icon = idlObject.icon;
            object.title = idlObject.title;
            object.summary = idlObject.summary;
            object.text = idlObject.text;
            object.count = idlObject.count;
            object.bgImage = idlObject.bgImg;
            object.bgColor = idlObject.bgColor;
            object.taskUrl = idlObject.url;
            // expiredTime goes through NumberParser.orZero, and shouldShake through
            // NumberParser.unwrap with false passed as the default.
            object.expiredTime = NumberParser.orZero(idlObject.expiredTime);
            object.shouldShake = NumberParser.unwrap(idlObject.shouldShake, false);
            // A freshly converted stripe always starts out unclicked.
            object.isClicked = false;
            object.colorsJson = idlObject.colorsJson;

            // TextUtils.isEmpty is true for both null and "". In that case parsing is skipped, the
            // extra colour fields stay null and bgColor keeps the model's value.
            if (!TextUtils.isEmpty(object.colorsJson)) {
                try {
                    JSONObject jsonObject = new JSONObject(object.colorsJson);
                    // optString returns "" for a missing key, so any colour absent from the JSON
                    // is set to "" here. For example, {"titleColor":"#FF0000"} leaves bgColor as
                    // "", not the model's bgColor.
                    object.bgColor = jsonObject.optString("bgColor");
                    object.titleColor = jsonObject.optString("titleColor");
                    object.summaryColor = jsonObject.optString("summaryColor");
                    object.borderColor = jsonObject.optString("borderColor");
                    object.redBgColor = jsonObject.optString("redBgColor");
                    object.redTextColor = jsonObject.optString("redTextColor");
                } catch (Exception e) {
                    // Only the JSONObject constructor can throw here. On malformed text, the raw
                    // string is logged, the colour fields stay null and bgColor keeps the model's
                    // value.
                    TraceLogger2.logError("im", TAG, TextHelper.concat("object.colorsJson:", object.colorsJson));
                }
            }

        }
        return object;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Twelve fields are written in the order the Parcel constructor reads them. The colour
        // fields parsed from colorsJson are not written.
        dest.writeString(this.icon);
        dest.writeString(this.title);
        dest.writeString(this.summary);
        dest.writeString(this.text);
        dest.writeString(this.count);
        dest.writeString(this.bgImage);
        dest.writeString(this.bgColor);
        dest.writeString(this.taskUrl);
        dest.writeLong(this.expiredTime);
        // Booleans go out as int 1 or 0, and the constructor treats only 1 as true.
        dest.writeInt(this.shouldShake ? 1 : 0);
        dest.writeInt(this.isClicked ? 1 : 0);
        dest.writeString(this.colorsJson);
    }

    /**
     * Reads mirror writeToParcel field for field, so the two methods must change together.
     */
    public PushTaskHeaderObject(Parcel in) {
        this.icon = in.readString();
        this.title = in.readString();
        this.summary = in.readString();
        this.text = in.readString();
        this.count = in.readString();
        this.bgImage = in.readString();
        this.bgColor = in.readString();
        this.taskUrl = in.readString();
        this.expiredTime = in.readLong();
        this.shouldShake = (in.readInt() == 1 ? true : false);
        this.isClicked = (in.readInt() == 1 ? true : false);
        this.colorsJson = in.readString();
    }

    public static final Parcelable.Creator<PushTaskHeaderObject> CREATOR = new Parcelable.Creator<PushTaskHeaderObject>() {
        @Override
        public PushTaskHeaderObject createFromParcel(Parcel source) {
            return new PushTaskHeaderObject(source);
        }

        @Override
        public PushTaskHeaderObject[] newArray(int size) {
            return new PushTaskHeaderObject[size];
        }
    };

    @Override
    public String toString() {
        try {
            // The caller gets JsonUtils' output, or "" when it returns null or throws anything.
            String result = JsonUtils.toJson(this);
            return result == null ? "" : result;
        } catch (Throwable t) {
            t.printStackTrace();
            return "";
        }
    }
}
