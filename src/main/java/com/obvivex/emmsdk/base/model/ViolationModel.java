package com.obvivex.emmsdk.base.model;

/**
 * A violation rule: the condition (type, id, value) that breaks it and the strategy run when it does.
 */
public class ViolationModel {
    private String blackAndWhiteList;
    private int condition_id;
    private int condition_type;
    private String condition_value;
    private int id;
    private int processstrategy_id;
    private int violation_id;
    private int violation_status;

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

