package com.alibaba.android.ding.base.objects;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.alibaba.android.ding.base.objects.idl.DingLinkModel;
import com.google.gson.reflect.TypeToken;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import unnamed.JsonUtils;
import unnamed.NumberParser;

/**
 * The link card of a Ding attachment (DingLinkModel on the wire): kept in a Parcel, in JSON and
 * turned back into its IDL model the same way DingAttachmentObject is.
 */
public class DingLinkObject implements Parcelable, Serializable {

    private static final long serialVersionUID = 1L;

    public int type;
    public String title;
    public String text;
    public String picMediaId;
    public String linkUrl;
    public Map<String, String> extension;
    public String authMediaId;
    public String authCode;

    public DingLinkObject() {
    }

    /** A null model leaves every field at its default; the extension is a copy. */
    public DingLinkObject(DingLinkModel model) {
        if (model != null) {
            this.type = NumberParser.unbox(model.type);
            this.title = model.title;
            this.text = model.text;
            this.picMediaId = model.picMediaId;
            this.linkUrl = model.linkUrl;
            if (model.extension != null) {
                this.extension = new HashMap<String, String>(model.extension);
            }
            this.authMediaId = model.authMediaId;
            this.authCode = model.authCode;
        }
    }

    protected DingLinkObject(Parcel source) {
        this.type = source.readInt();
        this.title = source.readString();
        this.text = source.readString();
        this.picMediaId = source.readString();
        this.linkUrl = source.readString();
        this.extension = source.readHashMap(HashMap.class.getClassLoader());
        this.authMediaId = source.readString();
        this.authCode = source.readString();
    }

    public static DingLinkModel toIDLModel(DingLinkObject object) {
        if (object == null) {
            return null;
        }
        DingLinkModel model = new DingLinkModel();
        model.type = object.type;
        model.title = object.title;
        model.text = object.text;
        model.picMediaId = object.picMediaId;
        model.linkUrl = object.linkUrl;
        if (object.extension != null) {
            model.extension = new HashMap<String, String>(object.extension);
        }
        model.authMediaId = object.authMediaId;
        model.authCode = object.authCode;
        return model;
    }

    /** A null object gives "", which fromJson turns back into null; the extension is a nested JSON string. */
    public static String toJson(DingLinkObject object) {
        if (object == null) {
            return "";
        }
        JSONObject json = new JSONObject();
        try {
            json.put("type", object.type);
            json.put("title", object.title);
            json.put("text", object.text);
            json.put("picMediaId", object.picMediaId);
            json.put("linkUrl", object.linkUrl);
            json.put("extension", JsonUtils.toJson(object.extension));
            json.put("authMediaId", object.authMediaId);
            json.put("authCode", object.authCode);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    public static DingLinkObject fromJson(String text) {
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        DingLinkObject object = new DingLinkObject();
        try {
            JSONObject json = new JSONObject(text);
            object.type = json.optInt("type");
            object.title = json.optString("title");
            object.text = json.optString("text");
            object.picMediaId = json.optString("picMediaId");
            object.linkUrl = json.optString("linkUrl");
            object.extension = JsonUtils.fromJson(json.optString("extension"),
                    TypeToken.getParameterized(HashMap.class, String.class, String.class).getType());
            object.authMediaId = json.optString("authMediaId");
            object.authCode = json.optString("authCode");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.type);
        dest.writeString(this.title);
        dest.writeString(this.text);
        dest.writeString(this.picMediaId);
        dest.writeString(this.linkUrl);
        dest.writeMap(this.extension);
        dest.writeString(this.authMediaId);
        dest.writeString(this.authCode);
    }

    public static final Creator<DingLinkObject> CREATOR = new Creator<DingLinkObject>() {
        @Override
        public DingLinkObject createFromParcel(Parcel source) {
            return new DingLinkObject(source);
        }

        @Override
        public DingLinkObject[] newArray(int size) {
            return new DingLinkObject[size];
        }
    };
}
