/*
 * Holds a set of send options as an Android Parcelable: target space and org ids, an org id, a
 * count limit, a byte size limit, permitted file extensions, an intent action, a send type, a
 * statistic source and two flags. Values go in through the setters, are written by writeToParcel
 * and are rebuilt by CREATOR through the Parcel constructor, which must read the fields in exactly
 * the order they were written. The extension setter normalizes its list; every other setter stores
 * its value as given.
 */
package com.alibaba.dingtalk.cspacebase.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.ArrayList;

public class SpaceFileSendParam implements Parcelable {

    private boolean isCopy;
    private String targetSpaceId;
    private boolean needThumbnail;
    private long orgId;
    private int max;
    private String intentAction;
    private int sendType;
    private String statisticSrc;
    private long maxFileSize;
    private ArrayList<String> permitFileExtensions;
    private long targetOrgId;

    public boolean isCopy() {
        return isCopy;
    }

    public void setCopy(boolean copy) {
        isCopy = copy;
    }

    public String getTargetSpaceId() {
        return targetSpaceId;
    }

    public void setTargetSpaceId(String targetSpaceId) {
        this.targetSpaceId = targetSpaceId;
    }

    public boolean isNeedThumbnail() {
        return needThumbnail;
    }

    public void setNeedThumbnail(boolean needThumbnail) {
        this.needThumbnail = needThumbnail;
    }

    public long getOrgId() {
        return orgId;
    }

    public void setOrgId(long orgId) {
        this.orgId = orgId;
    }

    public int getMax() {
        return max;
    }

    public void setMax(int max) {
        this.max = max;
    }

    public String getIntentAction() {
        return intentAction;
    }

    public void setIntentAction(String intentAction) {
        this.intentAction = intentAction;
    }

    public int getSendType() {
        return sendType;
    }

    public void setSendType(int sendType) {
        this.sendType = sendType;
    }

    public String getStatisticSrc() {
        return statisticSrc;
    }

    public void setStatisticSrc(String statisticSrc) {
        this.statisticSrc = statisticSrc;
    }

    public long getMaxFileSize() {
        return maxFileSize;
    }

    public void setMaxFileSize(long maxFileSize) {
        this.maxFileSize = maxFileSize;
    }

    public ArrayList<String> getPermitFileExtensions() {
        return permitFileExtensions;
    }

    /**
     * A non-empty list is replaced by a new list holding each non-empty entry lower-cased with the
     * default locale, so ["PDF", "", null, "Docx"] becomes ["pdf", "docx"], and later changes to
     * the caller's list are not seen here. A null or empty list is stored as the same object.
     */
    public void setPermitFileExtensions(ArrayList<String> permitFileExtensions) {
        this.permitFileExtensions = permitFileExtensions;
        if (permitFileExtensions != null && !permitFileExtensions.isEmpty()) {
            ArrayList<String> realPermitFileExtensions = new ArrayList<String>(permitFileExtensions.size());
            for (String fileExtension : permitFileExtensions) {
                if (!TextUtils.isEmpty(fileExtension))
                    realPermitFileExtensions.add(fileExtension.toLowerCase());
            }
            this.permitFileExtensions = realPermitFileExtensions;
        }
    }

    public long getTargetOrgId() {
        return targetOrgId;
    }

    public void setTargetOrgId(long targetOrgId) {
        this.targetOrgId = targetOrgId;
    }

    public SpaceFileSendParam() {
    }

    /**
     * Reads in writeToParcel's order; adding, removing or reordering a field on one side alone
     * misreads every field after it. The extension list is read straight into the field, so the
     * setter's normalization is not applied here; the list comes back as it was when it was
     * written.
     */
    public SpaceFileSendParam(Parcel source) {
        this.isCopy = source.readInt() == 1;
        this.targetSpaceId = source.readString();
        this.needThumbnail = source.readInt() == 1;
        this.orgId = source.readLong();
        this.max = source.readInt();
        this.intentAction = source.readString();
        this.sendType = source.readInt();
        this.statisticSrc = source.readString();
        this.maxFileSize = source.readLong();
        this.permitFileExtensions = source.readArrayList(String.class.getClassLoader());
        this.targetOrgId = source.readLong();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Booleans go out as the ints 1 or 0, and the Parcel constructor treats only 1 as true.
        dest.writeInt(this.isCopy ? 1 : 0);
        dest.writeString(this.targetSpaceId);
        dest.writeInt(this.needThumbnail ? 1 : 0);
        dest.writeLong(this.orgId);
        dest.writeInt(this.max);
        dest.writeString(this.intentAction);
        dest.writeInt(this.sendType);
        dest.writeString(this.statisticSrc);
        dest.writeLong(this.maxFileSize);
        dest.writeList(this.permitFileExtensions);
        dest.writeLong(this.targetOrgId);
    }

    /**
     * Android finds this static field by name when it unparcels the class, so it must stay public,
     * static and named CREATOR.
     */
    public static final Creator<SpaceFileSendParam> CREATOR = new Creator<SpaceFileSendParam>() {

        @Override
        public SpaceFileSendParam createFromParcel(Parcel source) {
            return new SpaceFileSendParam(source);
        }

        @Override
        public SpaceFileSendParam[] newArray(int size) {
            return new SpaceFileSendParam[size];
        }
    };
}
