/*
 * Serializable view of one staff member's job, wrapping the raw EmployeePosition and
 * OrganizationLine data. Most getters lazily read a value from employeePosition or its
 * govaffairsBaseProperties, store it in a transient field, and return the stored value on later
 * calls. Each matching setter overwrites that stored value, so a set value wins over the raw data.
 * getSortedOrganizations builds a root-to-leaf chain from getOrganizations. The nested JobLevel,
 * JobPost and JobType types carry code and name pairs.
 */
package com.alibaba.dinggov.bundle.contact.model;

import android.support.annotation.Keep;

import java.io.Serializable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

@Keep
public class Job implements Serializable {

    @Retention(RetentionPolicy.SOURCE)
    public @interface Status {
        String VALID = "A";
        String INVALID = "F";
    }

    /**
     * Raw list of the organisations on the job's chain. getOrganizations copies it into a set.
     */
    @Keep
    public static class OrganizationLine implements Serializable {
        public List<Organization> organizations;
    }

    @Keep
    public static class EmployeePosition implements Serializable {

        @Keep
        public static class BaseProperty implements Serializable {

            @Keep
            public static class Org implements Serializable {
                public String code;
                public String name;
            }

            public JobLevel govEmpPosEmployeeRole;
            public Org govEmpPosVirtualOrganization;
            public Org govEmpPosUnit;
            public Org govEmpPosDepartment;
            public Org govEmpPosInnerInstitution;
            public String govEmpPosPhoneNo; // type cell_phone_no
            public String govEmpPosFaxNo;
            public String govEmpPosEmail;
            public String govEmpPosJob;
            public String govEmpPosAddress; // type string
        }

        public BaseProperty govaffairsBaseProperties;
        public String status;// 职位状态 “A”为有效，其它为无效

        public String employeeCode;
        public String organizationCode;

        /**
         * Decides getType: true gives FULL_TIME, false gives PART_TIME.
         */
        public boolean mainJob;
        /**
         * Read by getOrder only while no order has been resolved or set.
         */
        public int orderInOrganization;
    }


    /**
     * Transient fields are left out of Java serialization. They act as caches or overrides in
     * front of employeePosition.
     */
    public transient String staffCode;

    public EmployeePosition employeePosition;

    public transient String orgCode; // 冗余接口，修改后为职务的属性
    public transient String name; // 冗余接口，修改后为职务的属性

    public OrganizationLine organizationLine;
    public transient Set<Organization> organizations; // 冗余接口，修改后为职务的属性
    private transient List<Organization> sortedOrganizations;

    /**
     * Null until getType derives a value or setType stores one.
     */
    public transient JobType type = null;
    /**
     * Integer.MIN_VALUE marks the order as not yet resolved. getOrder treats any other value as
     * final.
     */
    private transient int order = Integer.MIN_VALUE;

    /**
     * Not cached: it is read straight from employeePosition on each call, and is null when
     * employeePosition is missing.
     */
    public String getStatus() {
        return employeePosition != null ? employeePosition.status : null;
    }

    private transient JobLevel level;

    /**
     * Like the other lazy getters, a null result is not cached. The lookup repeats until the raw
     * data supplies a value or setLevel stores one.
     */
    public JobLevel getLevel() {
        if (level != null) return level;
        if (employeePosition != null && employeePosition.govaffairsBaseProperties != null) {
            level = employeePosition.govaffairsBaseProperties.govEmpPosEmployeeRole;
        }
        return level;
    }

    public void setLevel(JobLevel level) {
        this.level = level;
    }

    private transient String phone;

    public String getPhone() {
        if (phone != null) return phone;
        if (employeePosition != null && employeePosition.govaffairsBaseProperties != null) {
            phone = employeePosition.govaffairsBaseProperties.govEmpPosPhoneNo;
        }
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    private transient String fax;

    public String getFax() {
        if (fax != null) return fax;
        if (employeePosition != null && employeePosition.govaffairsBaseProperties != null) {
            fax = employeePosition.govaffairsBaseProperties.govEmpPosFaxNo;
        }
        return fax;
    }

    public void setFax(String fax) {
        this.fax = fax;
    }

    /**
     * A non-null name, whether set directly or through setName, hides govEmpPosJob.
     */
    public String getName() {
        if (name != null) return name;
        if (employeePosition != null && employeePosition.govaffairsBaseProperties != null) {
            name = employeePosition.govaffairsBaseProperties.govEmpPosJob;
        }
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Falls back to employeePosition.organizationCode, not to govEmpPosDepartment or the other Org
     * entries.
     */
    public String getOrgCode() {
        if (orgCode != null) return orgCode;
        if (employeePosition != null) {
            orgCode = employeePosition.organizationCode;
        }
        return orgCode;
    }

    public void setOrgCode(String orgCode) {
        this.orgCode = orgCode;
    }

    private transient String address;

    public String getAddress() {
        if (address != null) return address;
        if (employeePosition != null && employeePosition.govaffairsBaseProperties != null) {
            address = employeePosition.govaffairsBaseProperties.govEmpPosAddress;
        }
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    private transient String email;

    public String getEmail() {
        if (email != null) return email;
        if (employeePosition != null && employeePosition.govaffairsBaseProperties != null) {
            email = employeePosition.govaffairsBaseProperties.govEmpPosEmail;
        }
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    /**
     * Returns the organisations ordered from the root down when getOrganizations forms one
     * unbroken path, and otherwise returns them in set order. Either result is cached in
     * sortedOrganizations, including an empty list for an empty set.
     */
    public List<Organization> getSortedOrganizations() {
        if (sortedOrganizations != null) {
            return sortedOrganizations;
        }
        // Null when neither setOrganizations nor organizationLine supplied any organisations.
        if (getOrganizations() == null) return null;

        // Works on a copy so that removals do not touch the cached organizations set.
        Set<Organization> copy = new HashSet<>(getOrganizations());
        boolean hasNext = false;
        sortedOrganizations = new ArrayList<>();

        // Chain the organizations from the root down; fall back to the unsorted set when a pass makes no progress
        do {
            // Every node has been placed, so the chain is complete. An empty input returns an
            // empty list on the first pass.
            if (copy.size() <= 0) return sortedOrganizations;
            hasNext = false;
            for (Iterator<Organization> iterator = copy.iterator(); iterator.hasNext(); ) {
                Organization node = iterator.next();

                // Any node without a parentCode counts as a root, so if there are two roots, both
                // are appended.
                if (node.parentCode == null) {
                    sortedOrganizations.add(node);
                    hasNext = true;
                    iterator.remove();
                } else if (!sortedOrganizations.isEmpty() && node.parentCode.equals(sortedOrganizations.get(sortedOrganizations.size() - 1).code)) {
                    sortedOrganizations.add(node);
                    hasNext = true;
                    iterator.remove();
                }
            }
        } while (hasNext);

        // Reached when a pass adds nothing while nodes remain, for example a lone node whose
        // parent is absent, or A with two children B and C, where C stalls after B. The chain is
        // then dropped and the whole set is returned in iteration order.
        sortedOrganizations.clear();
        sortedOrganizations.addAll(getOrganizations());
        return sortedOrganizations;
    }

    /**
     * Built once from organizationLine as a HashSet. Organisations with equal codes collapse to
     * one, because Organization equality uses code.
     */
    public Set<Organization> getOrganizations() {
        if (organizations != null) {
            return organizations;
        }
        if (organizationLine != null) {
            organizations = new HashSet<>(organizationLine.organizations);
        }
        return organizations;
    }

    public void setOrganizations(Set<Organization> organizations) {
        this.organizations = organizations;
    }

    /**
     * @return code FULL_TIME 全职
     * code PART_TIME 兼职
     */
    public JobType getType() {
        // Null when there is neither an employeePosition nor a value from setType.
        if (type != null) return type;
        if (employeePosition != null) {
            if (employeePosition.mainJob) {
                type = new JobType(JobType.Type.FULL_TIME, "全职");
            } else {
                type = new JobType(JobType.Type.PART_TIME, "兼职");
            }
        }
        return type;
    }

    public void setType(JobType type) {
        this.type = type;
    }

    public int getOrder() {
        // Without an employeePosition, order stays at Integer.MIN_VALUE, and that sentinel is
        // returned to the caller.
        if (order != Integer.MIN_VALUE) return order;
        if (employeePosition != null) {
            order = employeePosition.orderInOrganization;
        }
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    private transient Organization innerOrg = null;

    /**
     * Builds a new Organization holding only code and name from govEmpPosInnerInstitution. Other
     * fields keep their defaults, for example parentCode stays null.
     */
    public Organization getInnerOrg() {
        if (innerOrg != null) return innerOrg;
        if (employeePosition != null && employeePosition.govaffairsBaseProperties != null && employeePosition.govaffairsBaseProperties.govEmpPosInnerInstitution != null) {
            EmployeePosition.BaseProperty.Org innerOrgDataModel = employeePosition.govaffairsBaseProperties.govEmpPosInnerInstitution;
            innerOrg = new Organization();
            innerOrg.code = innerOrgDataModel.code;
            innerOrg.name = innerOrgDataModel.name;
        }
        return innerOrg;
    }

    public void setInnerOrg(Organization innerOrg) {
        this.innerOrg = innerOrg;
    }

    private transient Organization unitOrg = null;

    /**
     * Works like getInnerOrg, but reads from govEmpPosUnit.
     */
    public Organization getUnitOrg() {
        if (unitOrg != null) return unitOrg;

        if (employeePosition != null && employeePosition.govaffairsBaseProperties != null && employeePosition.govaffairsBaseProperties.govEmpPosUnit != null) {
            EmployeePosition.BaseProperty.Org unitOrgDataModel = employeePosition.govaffairsBaseProperties.govEmpPosUnit;
            unitOrg = new Organization();
            unitOrg.code = unitOrgDataModel.code;
            unitOrg.name = unitOrgDataModel.name;
        }
        return unitOrg;
    }

    public void setUnitOrg(Organization unitOrg) {
        this.unitOrg = unitOrg;
    }

    public String getStaffCode() {
        if (staffCode != null) return staffCode;
        if (employeePosition != null) {
            staffCode = employeePosition.employeeCode;
        }
        return staffCode;
    }

    public void setStaffCode(String staffCode) {
        this.staffCode = staffCode;
    }

    /**
     * Code and name pair, and also the type of govEmpPosEmployeeRole, so getLevel returns it as
     * parsed.
     */
    public static class JobLevel implements Serializable {
        public String code;
        public String name;

        public JobLevel() {
        }

        public JobLevel(String code, String name) {
            this.code = code;
            this.name = name;
        }

        public String getName() {
            return name;
        }

        public String getCode() {
            return code;
        }
    }


    /**
     * Code and name pair for a post, with Type listing post codes.
     */
    public static class JobPost implements Serializable {
        @Retention(RetentionPolicy.SOURCE)
        public @interface Type {
            String OFFCIAL = "";
            String PUBLIC_SERVICE = "BIAN_ZHI_GONG_WU_YUAN_BIAN_ZHI";
            String OUTSOURCE = "";
            String UNKNOWN = "";
        }

        public String code;
        public String name;

        public String getName() {
            return name;
        }

        public String getCode() {
            return code;
        }

        public JobPost() {
        }

        public JobPost(String code, String name) {
            this.code = code;
            this.name = name;
        }

    }

    /**
     * Code and description pair. getType fills it with a Type constant and a Chinese label.
     */
    public static class JobType implements Serializable {
        @Retention(RetentionPolicy.SOURCE)
        public @interface Type {
            String FULL_TIME = "FULL_TIME";
            String PART_TIME = "PART_TIME";
            String TEMPORARY = "TEMPORARY";
        }

        public String code;
        public String desc;

        public String getCode() {
            return code;
        }

        public String getDesc() {
            return desc;
        }

        public JobType() {
        }

        public JobType(String code, String desc) {
            this.code = code;
            this.desc = desc;
        }

    }
}
