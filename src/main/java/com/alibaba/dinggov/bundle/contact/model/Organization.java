/*
 * Serializable organisation record whose public fields are bound to JSON keys through fastjson
 * @JSONField names; for example, organizationCode fills code and displayOrder fills order. Getters
 * return the fields unchanged, and getOrganizationLine unwraps the nested OrganizationLine into
 * its list or null. Equality and hashing use code alone, so sets such as the one
 * Job.getOrganizations builds keep one entry per code.
 */
package com.alibaba.dinggov.bundle.contact.model;

import android.support.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

@Keep
public class Organization implements Serializable {

    @Keep
    public static class OrganizationLine implements Serializable {
        /**
         * Package-private, so from outside this package it is set through setOrganizations and
         * read through Organization.getOrganizationLine.
         */
        List<Organization> organizations;

        public void setOrganizations(List<Organization> organizations) {
            this.organizations = organizations;
        }
    }

    /**
     * Source-only values expected in type, which is bound to defaultTypeCode.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Type {
        String UNIT = "GOV_UNIT";
        String VIRTUAL = "GOV_VIRTUAL";
        String INTERNAL_INSTITUTION = "GOV_INTERNAL_INSTITUTION";
        String INTERNAL_DEPARTMENT = "GOV_INTERNAL_DEPARTMENT";
        String TEMPORARY = "GOV_TEMPORARY";
        String HOLLOW_NODE = "GOV_HOLLOW_NODE";
        String TENANT = "TENANT";
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface Status {
        String VALID = "A";
        String INVALID = "F";
    }

    /**
     * No-argument constructor, used by Job.getInnerOrg and Job.getUnitOrg, which then fill only
     * code and name.
     */
    public Organization() {
    }

    @JSONField(name = "organizationName")
    public String name;

    @JSONField(name = "organizationCode")
    public String code;

    @JSONField(name = "status")
    public String status;

    @JSONField(name = "organizationLine")
    public OrganizationLine organizationLine;

    @JSONField(name = "organizationNameLine")
    public String orgLineName;

    @JSONField(name = "defaultTypeCode")
    public String type;

    @JSONField(name = "defaultTypeName")
    public String typeName;

    @JSONField(name = "parentName")
    public String parentName;

    @JSONField(name = "parentCode")
    public String parentCode;

    @JSONField(name = "displayOrder")
    public long order;

    @JSONField(name = "cascadeOrganizationEmployeeCount")
    public int allStaffCount;

    @JSONField(name = "leaf")
    public boolean leaf;

    @JSONField(name = "belongUnitCode")
    public String unitCode;

    public boolean isLeaf() {
        return leaf;
    }

    public String getName() {
        return name;
    }

    public String getCode() {
        return code;
    }

    public String getStatus() {
        return status;
    }

    public String getTypeName() {
        return typeName;
    }

    public String getParentName() {
        return parentName;
    }

    public String getType() {
        return type;
    }

    public String getParentCode() {
        return parentCode;
    }

    public long getOrder() {
        return order;
    }

    public int getAllStaffCount() {
        return allStaffCount;
    }

    public String getOrgLineName() {
        return orgLineName;
    }

    public String getUnitCode() {
        return unitCode;
    }

    /**
     * Null when organizationLine is absent. Otherwise it returns the stored list itself rather
     * than a copy, so changes to it show in this object.
     */
    public List<Organization> getOrganizationLine() {
        return organizationLine == null ? null : organizationLine.organizations;
    }

    /**
     * Two organisations are equal when their classes match and their codes are equal. Name, parent
     * and all other fields are ignored, so two records with code X but different names are equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Organization that = (Organization) o;
        return this.code.equals(that.code);
    }

    /**
     * Kept consistent with equals by hashing code alone.
     */
    @Override
    public int hashCode() {
        return code.hashCode();
    }
}
