package com.obvivex.emmsdk.base.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A violation rule: the condition (type, id, value) that breaks it and the strategy run when it does.
 */
public class ViolationModel implements Parcelable {
    private String blackAndWhiteList;
    private int condition_id;
    private int condition_type;
    private String condition_value;
    private int id;
    private int processstrategy_id;
    private int violation_id;
    private int violation_status;

    public ViolationModel() {
    }

    /** A violation policy as stored, from its push (ids given as text; bad numbers count as 0). */
    public ViolationModel(PushViolationModel push) {
        violation_id = toInt(push.violationId);
        condition_id = toInt(push.conditionId);
        condition_type = toInt(push.conditionType);
        condition_value = push.conditionValue;
        processstrategy_id = toInt(push.processStrategyId);
        blackAndWhiteList = push.blackandwhiteList;
    }

    protected ViolationModel(Parcel in) {
        blackAndWhiteList = in.readString();
        condition_id = in.readInt();
        condition_type = in.readInt();
        condition_value = in.readString();
        id = in.readInt();
        processstrategy_id = in.readInt();
        violation_id = in.readInt();
        violation_status = in.readInt();
    }

    static int toInt(String value) {
        try {
            return value == null ? 0 : Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static final Creator<ViolationModel> CREATOR = new Creator<ViolationModel>() {
        @Override
        public ViolationModel createFromParcel(Parcel in) {
            return new ViolationModel(in);
        }

        @Override
        public ViolationModel[] newArray(int size) {
            return new ViolationModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(blackAndWhiteList);
        dest.writeInt(condition_id);
        dest.writeInt(condition_type);
        dest.writeString(condition_value);
        dest.writeInt(id);
        dest.writeInt(processstrategy_id);
        dest.writeInt(violation_id);
        dest.writeInt(violation_status);
    }


    public String getBlackAndWhiteList() {
        return blackAndWhiteList;
    }

    public int getCondition_id() {
        return condition_id;
    }

    public int getCondition_type() {
        return condition_type;
    }

    public String getCondition_value() {
        return condition_value;
    }

    public int getId() {
        return id;
    }

    public int getProcessstrategy_id() {
        return processstrategy_id;
    }

    public int getViolation_id() {
        return violation_id;
    }

    public int getViolation_status() {
        return violation_status;
    }

    public void setBlackAndWhiteList(String blackAndWhiteList) {
        this.blackAndWhiteList = blackAndWhiteList;
    }

    public void setCondition_id(int condition_id) {
        this.condition_id = condition_id;
    }

    public void setCondition_type(int condition_type) {
        this.condition_type = condition_type;
    }

    public void setCondition_value(String condition_value) {
        this.condition_value = condition_value;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setProcessstrategy_id(int processstrategy_id) {
        this.processstrategy_id = processstrategy_id;
    }

    public void setViolation_id(int violation_id) {
        this.violation_id = violation_id;
    }

    public void setViolation_status(int violation_status) {
        this.violation_status = violation_status;
    }
}

