/*
 * Holds a snapshot of staff base-info values for an update. Sex, job level, post and party are
 * carried as code strings rather than model objects. Values are copied from a Builder by the
 * private constructor and exposed only through getters, so an instance has no setters after
 * construction.
 */
package com.alibaba.dinggov.bundle.contact.model;

import android.support.annotation.Keep;

import java.io.Serializable;
import java.util.Date;

/**
 * 更新员工基础信息结构体.
 */
@Keep
public class StaffUpdate implements Serializable {

    /**
     * The ids are primitive longs, so an unset value appears as the builder's -1 rather than null.
     */
    private long tenantId;

    private long accountId;

    private String staffCode;

    private String staffName;

    private String jobLevelCode;

    private String idNum;

    private String sexCode;

    private String postCode;

    private String marks;

    private String mobile;

    private Date birthday;

    private String address;

    private String partyCode;

    private String avatar;

    public String getSexCode() {
        return sexCode;
    }

    public String getStaffCode() {
        return staffCode;
    }

    public String getAddress() {
        return address;
    }

    public Date getBirthday() {
        return birthday;
    }

    public long getTenantId() {
        return tenantId;
    }

    public String getIdNum() {
        return idNum;
    }

    public String getMarks() {
        return marks;
    }

    public String getMobile() {
        return mobile;
    }

    public long getAccountId() {
        return accountId;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getJobLevelCode() {
        return jobLevelCode;
    }

    public String getPartyCode() {
        return partyCode;
    }

    public String getPostCode() {
        return postCode;
    }

    public String getStaffName() {
        return staffName;
    }

    public static class Builder {

        /**
         * -1 marks tenant and account ids that were never set. Every other builder field starts as
         * null.
         */
        private long tenantId = -1;
        private long accountId = -1;
        private String staffCode;
        private String staffName;
        private String jobLevelCode;
        private String idNum;
        private String sexCode;
        private String postCode;
        private String marks;
        private String mobile;
        private Date birthday;
        private String address;
        private String partyCode;
        private String avatar;
    }

    /**
     * Copies each builder field one to one. The Date is assigned by reference, so changing that
     * Date object later is visible through getBirthday.
     */
    private StaffUpdate(Builder builder) {
        this.tenantId = builder.tenantId;
        this.accountId = builder.accountId;
        this.staffCode = builder.staffCode;
        this.staffName = builder.staffName;
        this.jobLevelCode = builder.jobLevelCode;
        this.idNum = builder.idNum;
        this.sexCode = builder.sexCode;
        this.postCode = builder.postCode;
        this.marks = builder.marks;
        this.mobile = builder.mobile;
        this.birthday = builder.birthday;
        this.address = builder.address;
        this.partyCode = builder.partyCode;
        this.avatar = builder.avatar;

    }
}
