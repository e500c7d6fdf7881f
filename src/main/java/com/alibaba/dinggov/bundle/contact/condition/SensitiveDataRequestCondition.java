/*
 * Immutable query describing which sensitive properties to fetch for a staff member or
 * organisation, built through the nested Builder. The Builder gathers type, tenantId, staffCode,
 * orgCode and a set of property codes. build() hands the Builder to the private constructor, which
 * copies the values and turns the code set into a new list.
 */
package com.alibaba.dinggov.bundle.contact.condition;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class SensitiveDataRequestCondition {

    /**
     * Stays Type.PERSONAL when the builder's setType is never called.
     */
    @Type
    private String type;

    @SensitiveDataRequestCondition.Type
    public String getType() {
        return type;
    }

    private long tenantId;

    public long getTenantId() {
        return tenantId;
    }

    private String staffCode;

    public String getStaffCode() {
        return staffCode;
    }

    private List<String> codes;

    public List<String> getCodes() {
        return codes;
    }

    private String orgCode;

    public String getOrgCode() {
        return orgCode;
    }

    private SensitiveDataRequestCondition(Builder builder) {
        type = builder.type;
        tenantId = builder.tenantId;
        staffCode = builder.staffCode;
        // A fresh list, so codes added to the Builder after build() do not reach this object. Its
        // order follows the HashSet's iteration, not the order of insertion.
        codes = new ArrayList<>();
        codes.addAll(builder.codes);
        orgCode = builder.orgCode;
    }

    public static class Builder {

        private String type = Type.PERSONAL;

        private long tenantId;

        private String staffCode;

        /**
         * A set, so adding the same code twice, for example PERSONAL_MOBILE, keeps it once.
         */
        private Set<String> codes = new HashSet<>();

        private String orgCode;

        public Builder setType(String type) {
            this.type = type;
            return this;
        }

        public Builder setStaffCode(String staffCode) {
            this.staffCode = staffCode;
            return this;
        }

        public Builder setTenantId(long tenantId) {
            this.tenantId = tenantId;
            return this;
        }

        public Builder setOrgCode(String orgCode) {
            this.orgCode = orgCode;
            return this;
        }

        public Builder addCode(String code) {
            this.codes.add(code);
            return this;
        }

        public SensitiveDataRequestCondition build() {
            return new SensitiveDataRequestCondition(this);
        }

    }


    public @interface Type {
        String PERSONAL = "personal";
        String WORK = "work";
    }

    public @interface PropertyCode {
        String PERSONAL_ID_NUM = "govEmpIdentityCardNo";
        String PERSONAL_MOBILE = "govEmpCellPhoneNo";
        String ORG_EMAIL = "govEmpPosEmail";
    }
}
