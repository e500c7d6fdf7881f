/*
 * Parcelable counts for an industry group, converted from the IDL model through NumberParser.toInt
 * and carried with the encrypted cid. The parcel holds the cid string followed by five ints.
 * writeToParcel and the parcel constructor must keep the same order (orgCount, bossCount,
 * industryCount, activeUserCount, industryUserCount) or the values shift into the wrong fields.
 */
package com.alibaba.android.dingtalkim.industry;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.android.dingtalkim.industry.idl.IndustryGroupStatModel;

import unnamed.NumberParser;

public class IndustryGroupStatObject  implements Parcelable{

    public String encryptCid;
    public int activeUserCount;
    public int orgCount;
    public int industryUserCount;
    public int bossCount;
    public int industryCount;

    public IndustryGroupStatObject() {}

    /**
     * A null model leaves the cid null and every count at 0.
     */
    public IndustryGroupStatObject(IndustryGroupStatModel model) {
        if (model != null) {
            encryptCid = model.encryptCid;
            orgCount = NumberParser.toInt(model.orgCount);
            bossCount = NumberParser.toInt(model.bossCount);
            industryCount = NumberParser.toInt(model.industryCount);
            activeUserCount = NumberParser.toInt(model.activeUserCount);
            industryUserCount = NumberParser.toInt(model.industryUserCount);
        }
    }

    /**
     * Returns null for a null model, so IndustryGroupSimpleInfoObject keeps a null stat instead of
     * an all-zero one.
     */
    public static IndustryGroupStatObject fromIDL(IndustryGroupStatModel model) {
        if(model == null) {
            return null;
        }
        return new IndustryGroupStatObject(model);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(encryptCid);
        dest.writeInt(orgCount);
        dest.writeInt(bossCount);
        dest.writeInt(industryCount);
        dest.writeInt(activeUserCount);
        dest.writeInt(industryUserCount);
    }

    /**
     * Reads must mirror writeToParcel exactly; a new field has to go at the same position in both.
     */
    private IndustryGroupStatObject(Parcel parcel){
        encryptCid = parcel.readString();
        orgCount = parcel.readInt();
        bossCount = parcel.readInt();
        industryCount = parcel.readInt();
        activeUserCount = parcel.readInt();
        industryUserCount = parcel.readInt();
    }
    public static final Parcelable.Creator<IndustryGroupStatObject> CREATOR = new Parcelable.Creator<IndustryGroupStatObject>() {
        @Override
        public IndustryGroupStatObject createFromParcel(Parcel in) {
            return new IndustryGroupStatObject(in);
        }

        @Override
        public IndustryGroupStatObject[] newArray(int size) {
            return new IndustryGroupStatObject[size];
        }
    };
}
