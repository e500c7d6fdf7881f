package com.obvivex.emmsdk.base.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One step of a violation's handling: the action, its value and delay, when it is planned and its status.
 */
public class ProcessStrategyModel implements Parcelable {
    private int id;
    private String lockScreenPwd;
    private int process_action_id;
    private int process_delay_time;
    private long process_plan_exe_time;
    private int process_status;
    private int process_strategy_id;
    private String process_value;
    private int violation_id;

    public ProcessStrategyModel() {
    }

    /** One action of a pushed violation policy, as stored for the violation and strategy it belongs to. */
    public ProcessStrategyModel(int violationId, int strategyId, PushViolationModel.ProcessStrategy strategy) {
        violation_id = violationId;
        process_strategy_id = strategyId;
        process_action_id = toInt(strategy.processActionId);
        process_delay_time = toInt(strategy.processDelayTime);
        process_value = strategy.processValue;
        lockScreenPwd = strategy.lockScreenPwd;
    }

    protected ProcessStrategyModel(Parcel in) {
        id = in.readInt();
        lockScreenPwd = in.readString();
        process_action_id = in.readInt();
        process_delay_time = in.readInt();
        process_plan_exe_time = in.readLong();
        process_status = in.readInt();
        process_strategy_id = in.readInt();
        process_value = in.readString();
        violation_id = in.readInt();
    }

    static int toInt(String value) {
        try {
            return value == null ? 0 : Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static final Creator<ProcessStrategyModel> CREATOR = new Creator<ProcessStrategyModel>() {
        @Override
        public ProcessStrategyModel createFromParcel(Parcel in) {
            return new ProcessStrategyModel(in);
        }

        @Override
        public ProcessStrategyModel[] newArray(int size) {
            return new ProcessStrategyModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(lockScreenPwd);
        dest.writeInt(process_action_id);
        dest.writeInt(process_delay_time);
        dest.writeLong(process_plan_exe_time);
        dest.writeInt(process_status);
        dest.writeInt(process_strategy_id);
        dest.writeString(process_value);
        dest.writeInt(violation_id);
    }


    public int getId() {
        return id;
    }

    public String getLockScreenPwd() {
        return lockScreenPwd;
    }

    public int getProcess_action_id() {
        return process_action_id;
    }

    public int getProcess_delay_time() {
        return process_delay_time;
    }

    public long getProcess_plan_exe_time() {
        return process_plan_exe_time;
    }

    public int getProcess_status() {
        return process_status;
    }

    public int getProcess_strategy_id() {
        return process_strategy_id;
    }

    public String getProcess_value() {
        return process_value;
    }

    public int getViolation_id() {
        return violation_id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setLockScreenPwd(String lockScreenPwd) {
        this.lockScreenPwd = lockScreenPwd;
    }

    public void setProcess_action_id(int process_action_id) {
        this.process_action_id = process_action_id;
    }

    public void setProcess_delay_time(int process_delay_time) {
        this.process_delay_time = process_delay_time;
    }

    public void setProcess_plan_exe_time(long process_plan_exe_time) {
        this.process_plan_exe_time = process_plan_exe_time;
    }

    public void setProcess_status(int process_status) {
        this.process_status = process_status;
    }

    public void setProcess_strategy_id(int process_strategy_id) {
        this.process_strategy_id = process_strategy_id;
    }

    public void setProcess_value(String process_value) {
        this.process_value = process_value;
    }

    public void setViolation_id(int violation_id) {
        this.violation_id = violation_id;
    }
}

