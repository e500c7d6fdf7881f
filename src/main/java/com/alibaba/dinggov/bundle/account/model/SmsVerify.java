/*
 * Request model for an SMS verification step, built only through the nested Builder. The Builder
 * has setters for just flowTicket, type, mobile, areaCode and account. build() does no validation
 * and copies all ten fields, so the rest keep their builder defaults: source "local", active 0,
 * and extraParam, extraFlag and extraValue null.
 */
package com.alibaba.dinggov.bundle.account.model;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class SmsVerify {

    private String account;
    private int active;
    private String areaCode;
    private String extraValue;
    private String mobile;
    private String extraParam;
    private String source;
    private String extraFlag;
    private String type;
    private String flowTicket;

    public String getAccount() {
        return account;
    }

    public String getExtraParam() {
        return extraParam;
    }

    public String getMobile() {
        return mobile;
    }

    public String getFlowTicket() {
        return flowTicket;
    }

    public String getType() {
        return type;
    }

    public String getAreaCode() {
        return areaCode;
    }

    public String getSource() {
        return source;
    }

    private SmsVerify(Builder builder) {
        account = builder.account;
        active = builder.active;
        areaCode = builder.areaCode;
        extraValue = builder.extraValue;
        mobile = builder.mobile;
        extraParam = builder.extraParam;
        source = builder.source;
        extraFlag = builder.extraFlag;
        type = builder.type;
        flowTicket = builder.flowTicket;
    }

    public static class Builder {
        private String flowTicket;

        public Builder setFlowTicket(String flowTicket) {
            this.flowTicket = flowTicket;
            return this;
        }

        private String type;

        public Builder setType(String type) {
            this.type = type;
            return this;
        }

        private String account;
        private String areaCode;
        private String mobile;
        private String extraParam;
        /**
         * There is no setter for source, so every built request carries "local".
         */
        private String source = "local";
        private String extraFlag;
        private String extraValue;
        /**
         * Stays 0, which equals ActiveType.INACTIVE, because no setter changes it.
         */
        private int active;

        public Builder setMobile(String mobile) {
            this.mobile = mobile;
            return this;
        }

        public Builder setAreaCode(String areaCode) {
            this.areaCode = areaCode;
            return this;
        }

        public Builder setAccount(String account) {
            this.account = account;
            return this;
        }

        /**
         * There are no checks, so a request built with nothing set has null mobile, account and
         * type.
         */
        public SmsVerify build() {
            return new SmsVerify(this);
        }
    }

    /**
     * FORGET_PASSWORD's value is "FIND_PASSWORD", so send the constant rather than its name.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Type {
        String SMS_LOGIN = "SMS_LOGIN";
        String CHANGE_MOBILE = "CHANGE_MOBILE";
        String FORGET_PASSWORD = "FIND_PASSWORD";
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface ActiveType {
        int ACTIVE = 1;
        int INACTIVE = 0;
    }
}
