/*
 * Client-side form field that converts to and from OrgFormItemModel and can travel in an Android
 * Parcel or through Java serialization. The static converters unbox the model's wrapper types into
 * primitives and box them back, and the list converters apply the single-item ones in order.
 * Parcel reading and writing must keep the same field order.
 */
package com.alibaba.android.dingtalk.userbase.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import unnamed.NumberParser;

public class OrgFormItemObject implements Parcelable, Serializable {

    private static final long serialVersionUID = -5814983428786133915L;

    /**
     * 字段类型：0-普通的文本
     */
    public static final int TYPE_PLAIN_TEXT = 0;
    /**
     * 字段类型：1-图片组
     */
    public static final int TYPE_IMAGE_GROUP = 1;

    /**
     * 字段类型：0-普通的文本；1-图片组
     */
    @Expose
    public int type;

    /**
     * 该项内容是否必填
     */
    @Expose
    public boolean required;

    /**
     * 字段名称是否支持多语言
     */
    @Expose
    public boolean i18n;

    /**
     * 字段Key
     */
    @Expose
    public String fieldKey;

    /**
     * 字段名称
     */
    @Expose
    public String fieldName;



    public static final Parcelable.Creator<OrgFormItemObject> CREATOR = new Parcelable.Creator<OrgFormItemObject>() {
        @Override
        public OrgFormItemObject createFromParcel(Parcel source) {
            return new OrgFormItemObject(source);
        }

        @Override
        public OrgFormItemObject[] newArray(int size) {
            return new OrgFormItemObject[size];
        }
    };

    /**
     * Reads in exactly the order writeToParcel writes: int type, the two booleans as bytes, then
     * fieldKey and fieldName. Changing one side without the other shifts every later field.
     */
    protected OrgFormItemObject(Parcel in) {
        this.type = in.readInt();
        this.required = in.readByte() != 0;
        this.i18n = in.readByte() != 0;
        this.fieldKey = in.readString();
        this.fieldName = in.readString();
    }

    /**
     * Leaves type at 0, which equals TYPE_PLAIN_TEXT, both flags false and both strings null until
     * they are assigned.
     */
    public OrgFormItemObject() {
    }

    /**
     * Returns null for a null model. Otherwise it copies the strings as references and passes the
     * three boxed fields through NumberParser.unwrap into primitives.
     */
    public static OrgFormItemObject fromIDLModel(OrgFormItemModel model) {
        if (null == model) {
            return null;
        }
        OrgFormItemObject object = new OrgFormItemObject();
        object.type = NumberParser.unwrap(model.type);
        object.required = NumberParser.unwrap(model.required);
        object.i18n = NumberParser.unwrap(model.i18n);
        object.fieldKey = model.fieldKey;
        object.fieldName = model.fieldName;
        return object;
    }

    /**
     * Returns null for a null object. The primitives are autoboxed, so a model built here always
     * has non-null type, required and i18n.
     */
    public static OrgFormItemModel toIDLModel(OrgFormItemObject object) {
        if (null == object) {
            return null;
        }
        OrgFormItemModel model = new OrgFormItemModel();
        model.type = object.type;
        model.required = object.required;
        model.i18n = object.i18n;
        model.fieldKey = object.fieldKey;
        model.fieldName = object.fieldName;
        return model;
    }

    /**
     * Keeps size and order. A null entry in modelList becomes a null entry in the result, since
     * fromIDLModel returns null for it; a null list returns null and an empty one returns an empty
     * list.
     */
    public static List<OrgFormItemObject> fromIDLModelList(List<OrgFormItemModel> modelList) {
        if (null == modelList) {
            return null;
        }
        List<OrgFormItemObject> resultList = new ArrayList<OrgFormItemObject>();
        for (OrgFormItemModel item : modelList) {
            resultList.add(fromIDLModel(item));
        }
        return resultList;
    }

    /**
     * Mirrors fromIDLModelList in the other direction, with the same rules for null and order.
     */
    public static List<OrgFormItemModel> toIDLModelList(List<OrgFormItemObject> objectList) {
        if (null == objectList) {
            return null;
        }
        List<OrgFormItemModel> resultList = new ArrayList<OrgFormItemModel>();
        for (OrgFormItemObject item : objectList) {
            resultList.add(toIDLModel(item));
        }
        return resultList;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Each boolean goes out as one byte, 1 for true and 0 for false, which the Parcel constructor
     * reads back with != 0.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.type);
        dest.writeByte(this.required ? (byte) 1 : (byte) 0);
        dest.writeByte(this.i18n ? (byte) 1 : (byte) 0);
        dest.writeString(this.fieldKey);
        dest.writeString(this.fieldName);
    }
}
