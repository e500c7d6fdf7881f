/*
 * Parcelable copy of an industry group summary, made from the IDL model, that holds the labels, a
 * nested stat object and the info URL. Fields are written and read in the same order, and the
 * nested stat goes through writeParcelable so a null stat survives the round trip.
 */
package com.alibaba.android.dingtalkim.industry;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.android.dingtalkim.industry.idl.IndustryGroupSimpleInfoModel;

import java.util.List;

public class IndustryGroupSimpleInfoObject implements Parcelable{

    public List<String> labels;
    public IndustryGroupStatObject stat;
    public String groupInfoUrl;

    public IndustryGroupSimpleInfoObject() {}

    public IndustryGroupSimpleInfoObject(IndustryGroupSimpleInfoModel model) {
        if (model != null) {
            // The labels list is shared with the model by reference, not copied.
            labels = model.labels;
            stat = IndustryGroupStatObject.fromIDL(model.stat);
            groupInfoUrl = model.groupInfoUrl;
        }
    }

    /**
     * Unlike the constructor, which leaves an empty object for a null model, this returns null.
     */
    public static IndustryGroupSimpleInfoObject fromIDL(IndustryGroupSimpleInfoModel model) {
        if(model == null) {
            return null;
        }
        return new IndustryGroupSimpleInfoObject(model);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeStringList(labels);
        dest.writeParcelable(stat,flags);
        dest.writeString(groupInfoUrl);
    }

    private IndustryGroupSimpleInfoObject(Parcel parcel){
        labels = parcel.createStringArrayList();
        // IndustryGroupStatObject's class loader is needed to find that class when the nested
        // object is unparcelled.
        stat = parcel.readParcelable(IndustryGroupStatObject.class.getClassLoader());
        groupInfoUrl = parcel.readString();
    }
    public static final Parcelable.Creator<IndustryGroupSimpleInfoObject> CREATOR = new Parcelable.Creator<IndustryGroupSimpleInfoObject>() {
        @Override
        public IndustryGroupSimpleInfoObject createFromParcel(Parcel in) {
            return new IndustryGroupSimpleInfoObject(in);
        }

        @Override
        public IndustryGroupSimpleInfoObject[] newArray(int size) {
            return new IndustryGroupSimpleInfoObject[size];
        }
    };
}
