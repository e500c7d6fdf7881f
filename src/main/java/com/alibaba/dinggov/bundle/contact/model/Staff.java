/*
 * Models one staff member built from nested server-shaped records: an Employee with its
 * PersonalBaseProperty block, an Account, a position list and visibility data. Most profile
 * getters first read a transient cache field. When that field is null, they copy the value from
 * employee.govaffairsBaseProperties (or from employee itself) into the field, so the first
 * non-null read fixes the value until a setter replaces it. Job helpers derive the full-time job,
 * an order-sorted copy and the non-full-time jobs from employeePositionLines. Identity for equals
 * and hashCode comes from tenant id, account id and code.
 */
package com.alibaba.dinggov.bundle.contact.model;

import android.support.annotation.Keep;
import android.text.TextUtils;

import java.io.Serializable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

/**
 * 员工 Model.
 */
@Keep
public class Staff implements Serializable{

    /**
     * 员工编码
     */
    private transient String code;

    /**
     * 员工姓名
     */
    private transient String name;

    /**
     * 员工头像
     */
    private transient String avatar;

    /**
     * 员工手机
     */
    private transient String mobile;

    /**
     * 员工备注
     */
    private transient String marks;

    /**
     * 员工身份证号
     */
    private transient String idNum;

    /**
     * 租户ID
     */
    private long tenantId;

    /**
     * 性别
     */
    private transient Sex sex;

    /**
     * 组织架构主键
     */
    public String key;

    /**
     * 政治面貌
     */
    private transient Party party;

    /**
     * 职级
     */
    private transient Job.JobLevel level;

    /**
     * 生日
     */
    private transient Date birthday;

    /**
     * 编制
     */
    private transient Job.JobPost post;

    /**
     * 岗位
     */
    private transient List<Job> jobs;

    /**
     * 账号ID
     */
    private transient long accountId = Long.MIN_VALUE;

    /**
     * 在职状态: A有效;F无效
     */
    private transient String status;

    /**
     * 地址
     */
    private transient String address;

    private Job mainJob;
    private transient List<Job> sortedJobList;
    /**
     * Cache behind getOtherJobList. setJobs clears it so the next call rebuilds it from the new
     * list.
     */
    private transient List<Job> otherJobList;


    /**
     * Visibility result for this staff member. Unlike the cached profile fields it is not
     * transient, so it survives Java serialization.
     */
    public VisibilityModel visibilityServiceTypeModel;

    public VisibilityModel getVisibilityModel() {
        return visibilityServiceTypeModel;
    }


    /**
     * 在职状态
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Status {
        // 在职
        String VALID = "A";
        // 非在职
        String INVALID = "F";
    }

    /**
     * String codes naming restricted interactions. SOURCE retention means the annotation is
     * dropped at compile time and only documents the allowed values.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface VisibilityType {

        String PHONE_HIDE = "PHONE_HIDE";
        String CHAT_INVALID = "CHAT_INVALID";
        String GROUP_CHAT_PULL_INVALID = "GROUP_CHAT_PULL_INVALID";
        String APP_DING_INVALID = "APP_DING_INVALID";
        String SMS_DING_INVALID = "SMS_DING_INVALID";
        String PHONE_DING_INVALID = "PHONE_DING_INVALID";
    }

    /**
     * One service-type entry inside a VisibilityModel, holding a code, a description and an info
     * message. The fields are public, so the accessors are only one way to reach them.
     */
    @Keep
    public static class OperatorModel implements Serializable {

        public String serviceTypeCode;

        public String serviceTypeDesc;

        public String serviceTypeInfoMsg;

        public void setServiceTypeCode(String serviceTypeCode) {
            this.serviceTypeCode = serviceTypeCode;
        }

        public void setServiceTypeDesc(String serviceTypeDesc) {
            this.serviceTypeDesc = serviceTypeDesc;
        }

        public void setServiceTypeInfoMsg(String serviceTypeInfoMsg) {
            this.serviceTypeInfoMsg = serviceTypeInfoMsg;
        }

        public String getServiceTypeCode() {
            return serviceTypeCode;

        }

        public String getServiceTypeDesc() {
            return serviceTypeDesc;
        }

        public String getServiceTypeInfoMsg() {
            return serviceTypeInfoMsg;
        }
    }

    /**
     * Result of a visibility check between a viewing user and a viewed user in a tenant, as the
     * getter comments describe. The ids are boxed Longs, so they can be null where the plain flags
     * cannot.
     */
    @Keep
    public static class VisibilityModel implements Serializable {

        public boolean visibility;

        public List<OperatorModel> serviceTypeModels;

        public String dataErrorMsg;

        public Long viewUserId;

        public Long vieweeUserId;

        public Long tenantId;

        public boolean dataError;

        public void setServiceTypeModels(List<OperatorModel> operatorModels) {
            this.serviceTypeModels = operatorModels;
        }

        /**
         * 是否数据错误
         * @return
         */
        public boolean getDataError(){
            return  dataError;
        }

        /**
         * 错误信息
         * @return
         */

        public String getDataErrorMsg() {
            return dataErrorMsg;
        }

        /**
         * 租户id
         * @return
         */

        public Long getTenantId() {
            return tenantId;
        }

        public List<OperatorModel> getServiceTypeModels() {
            return serviceTypeModels;
        }

        /**
         * 被查看人id
         * @return
         */

        public Long getVieweeUserId() {
            return vieweeUserId;
        }

        /**
         * 查看人id
         * @return
         */

        public Long getViewUserId() {
            return viewUserId;
        }

        /**
         * 是否可见
         * @return
         */

        public boolean isVisibility() {
            return visibility;
        }
    }

    /**
     * Returns the cached avatar if set. Otherwise it copies govEmpAvatar, but only when both
     * employee and its property block exist. If the source is null as well, null is returned and
     * the lookup runs again on the next call.
     */
    public String getAvatar() {
        if (this.avatar != null) {
            return this.avatar;
        }
        if (employee != null && employee.govaffairsBaseProperties != null) {
            this.avatar = employee.govaffairsBaseProperties.govEmpAvatar;
        }
        return this.avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    /**
     * Unlike the other getters this tests for empty rather than null, so a cached "" is derived
     * again. Fallback order is employee.employeeName, then account.nickName, then "". Example:
     * employeeName "" with account null stores "", and the next call recomputes it because it is
     * still empty.
     */
    public String getName() {
        String name;
        if (!TextUtils.isEmpty(this.name)) {
            name = this.name;
        } else {
            if (employee != null) {
                this.name = employee.employeeName;
            }
            if (TextUtils.isEmpty(this.name)) {
                this.name = account != null ? account.nickName : "";
            }
            name = this.name;
        }
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Needs only employee, not the property block. The value feeds equals and hashCode, so the
     * first comparison can be what fills this cache.
     */
    public String getCode() {
        if (this.code != null) {
            return this.code;
        }
        if (employee != null) {
            this.code = employee.employeeCode;
        }
        return this.code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    /**
     * Same cache-then-derive pattern as getAvatar, reading govEmpCellPhoneNo.
     */
    public String getMobile() {
        if (this.mobile != null) {
            return this.mobile;
        }
        if (employee != null && employee.govaffairsBaseProperties != null) {
            this.mobile = employee.govaffairsBaseProperties.govEmpCellPhoneNo;
        }
        return this.mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    /**
     * Same cache-then-derive pattern, reading govEmpRemarks.
     */
    public String getMarks() {
        if (this.marks != null) {
            return this.marks;
        }
        if (employee != null && employee.govaffairsBaseProperties != null) {
            this.marks = employee.govaffairsBaseProperties.govEmpRemarks;
        }
        return this.marks;
    }

    public void setMarks(String marks) {
        this.marks = marks;
    }

    /**
     * Same cache-then-derive pattern, reading govEmpIdentityCardNo.
     */
    public String getIdNum() {
        if (this.idNum != null) {
            return this.idNum;
        }
        if (employee != null && employee.govaffairsBaseProperties != null) {
            this.idNum = employee.govaffairsBaseProperties.govEmpIdentityCardNo;
        }
        return this.idNum;
    }

    public void setIdNum(String idNum) {
        this.idNum = idNum;
    }

    /**
     * Returns the Sex object stored in the property block, cached after the first non-null read.
     */
    public Sex getSex() {
        if (this.sex != null) {
            return this.sex;
        }
        if (employee != null && employee.govaffairsBaseProperties != null) {
            this.sex = employee.govaffairsBaseProperties.govEmpGender;
        }
        return this.sex;

    }

    public void setSex(Sex sex) {
        this.sex = sex;
    }

    /**
     * Plain non-transient field with no fallback to employee, so it is kept through serialization
     * and defaults to 0.
     */
    public long getTenantId() {
        return tenantId;
    }

    public void setTenantId(long tenantId) {
        this.tenantId = tenantId;
    }

    /**
     * Same cache-then-derive pattern, reading govEmpPoliticalStatus.
     */
    public Party getParty() {
        if (this.party != null) {
            return this.party;
        }
        if (employee != null && employee.govaffairsBaseProperties != null) {
            this.party = employee.govaffairsBaseProperties.govEmpPoliticalStatus;
        }
        return this.party;
    }

    public void setParty(Party party) {
        this.party = party;
    }

    /**
     * Same cache-then-derive pattern, reading govEmpJobLevel.
     */
    public Job.JobLevel getLevel() {
        if (this.level != null) {
            return this.level;
        }
        if (employee != null && employee.govaffairsBaseProperties != null) {
            this.level = employee.govaffairsBaseProperties.govEmpJobLevel;
        }
        return this.level;
    }

    public void setLevel(Job.JobLevel level) {
        this.level = level;
    }

    /**
     * Same cache-then-derive pattern, reading govEmpBirthdate. The returned Date is the shared
     * object, not a copy.
     */
    public Date getBirthday() {
        if (this.birthday != null) {
            return this.birthday;
        }
        if (employee != null && employee.govaffairsBaseProperties != null) {
            this.birthday = employee.govaffairsBaseProperties.govEmpBirthdate;
        }
        return this.birthday;
    }

    public void setBirthday(Date birthday) {
        this.birthday = birthday;
    }

    /**
     * Same cache-then-derive pattern, reading govEmpBudgetedPost.
     */
    public Job.JobPost getPost() {
        if (this.post != null) {
            return this.post;
        }
        if (employee != null && employee.govaffairsBaseProperties != null) {
            this.post = employee.govaffairsBaseProperties.govEmpBudgetedPost;
        }
        return this.post;
    }

    public void setPost(Job.JobPost post) {
        this.post = post;
    }

    /**
     * Scans employeePositionLines in list order and returns the first job whose type code is
     * "FULL_TIME", skipping jobs whose type is null. Nothing is cached, so every call scans again.
     * Returns null for a null or empty list, or when no job matches.
     */
    public Job getMainJob() {
        if (employeePositionLines == null || employeePositionLines.isEmpty()) {
            return null;
        }

        for (Job job : employeePositionLines) {
            if (job.getType() != null && "FULL_TIME".equals(job.getType().getCode())) {
                return job;
            }
        }
        return null;
    }

    public void setMainJob() {

    }

    /**
     * Builds a new ArrayList on each call, so sorting never reorders employeePositionLines, though
     * the Job objects themselves are shared. Returns null, not an empty list, when there are no
     * jobs.
     */
    public List<Job> getSortedJobList() {
        List<Job> copyList;
        if (employeePositionLines == null || employeePositionLines.isEmpty()) {
            return null;
        }

        copyList = new ArrayList<>(employeePositionLines);

        // Collections.sort is stable, so jobs with equal order values keep their original relative
        // order.
        Collections.sort(copyList, new Comparator<Job>() {

            @Override
            public int compare(Job lhs, Job rhs) {
                return compareJobs(lhs, rhs);
            }

            public int compareJobs(Job lhs, Job rhs) {
                // Ascending by order: orders 1 and 3 give -2, which places the order-1 job first.
                return lhs.getOrder() - rhs.getOrder();
            }

        });
        return copyList;
    }

    public void setSortedJobList(List<Job> jobData) {

    }

    /**
     * Collects jobs whose type is present and not FULL_TIME, so jobs with a null type land neither
     * here nor in getMainJob. The list is built on the first call that finds jobs, and that same
     * object is returned afterwards until setJobs is called. Returns null while there are no jobs.
     */
    public List<Job> getOtherJobList() {
        if (employeePositionLines == null || employeePositionLines.isEmpty()) {
            return null;
        }

        if (this.otherJobList != null) {
            return this.otherJobList;
        }

        this.otherJobList = new ArrayList<Job>();

        for (Job job : employeePositionLines) {
            // The null-type check comes first so getCode is never called on a missing type.
            if (job.getType() != null && !"FULL_TIME".equals(job.getType().getCode())) {
                this.otherJobList.add(job);
            }
        }
        return this.otherJobList;
    }

    public void setOtherJobList() {

    }

    /**
     * Falls back to employee.status without needing the property block. Per Status, "A" means in
     * service and "F" means not in service.
     */
    public String getStatus() {
        if (this.status != null) {
            return this.status;
        }
        if (employee != null) {
            this.status = employee.status;
        }
        return this.status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * Same cache-then-derive pattern, reading govEmpHomeAddress.
     */
    public String getAddress() {
        if (this.address != null) {
            return this.address;
        }
        if (employee != null && employee.govaffairsBaseProperties != null) {
            this.address = employee.govaffairsBaseProperties.govEmpHomeAddress;
        }
        return this.address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    /**
     * Returns the live list, not a copy. Changes made through it do not reset the otherJobList
     * cache.
     */
    public List<Job> getJobs() {
        return employeePositionLines;
    }

    /**
     * Clearing otherJobList makes getOtherJobList rebuild from the new list on its next call.
     */
    public void setJobs(List<Job> jobs) {
        this.employeePositionLines = jobs;
        this.otherJobList = null;
    }

    /**
     * Long.MIN_VALUE stands for "no account". equals and hashCode compare this value directly.
     */
    public long getAccountId() {
        return account == null ? Long.MIN_VALUE : account.id;
    }

    /**
     * Writes through to account.id. With no account the call does nothing, and getAccountId keeps
     * returning Long.MIN_VALUE.
     */
    public void setAccountId(long accountId) {
        if (account != null) {
            account.id = accountId;
        }
    }

    /**
     * Nested account record. Its id backs getAccountId and its nickName is the second fallback in
     * getName.
     */
    public Account account;

    @Keep
    public static class Account implements Serializable {

        @Retention(RetentionPolicy.SOURCE)
        public @interface Status {
            // 在职
            int NORMAL = 0;
            // 离职
            int LEAVE = 5;
            // 冻结
            int FROZEN = 104;
        }

        /**
         * 账号
         */
        public String account;

        /**
         * Account type
         */
        public String accountType;

        /**
         * Active level
         */
        public int activeLevel;

        /**
         * Availability
         */
        public String available;

        /**
         * External properties
         */
        public String extProps;

        /**
         * Should update
         */
        public boolean goingToUpdateFlag;

        /**
         * HR status
         */
        public String hrStatus;

        /**
         * Account id
         */
        public long id;

        /**
         * Activeness
         */
        public String isActive;

        /**
         * Last login time
         */
        public String lastLoginTime;

        /**
         * Last name
         */
        public String lastName;

        /**
         * Mainland
         */
        public String mainland;

        /**
         * Chinese name
         */
        public String nameCn;

        /**
         * Name-space
         */
        public String namespace;

        /**
         * Nickname
         */
        public String nickName;

        /**
         * Chinese nickname
         */
        public String nickNameCn;

        /**
         * Realm id
         */
        public int realmId;

        /**
         * Type of realm
         */
        public String realmType;

        /**
         * Refer account
         */
        public String referAccount;

        /**
         * Refer id
         */
        public String referId;

        /**
         * Language of the site
         */
        public String siteLanguage;

        /**
         * Status.
         */
        public int status;

        /**
         * Whether to record changes
         */
        public boolean turnOnChangeRecorder;
    }

    public EmployeeExtraInfo employeeExtraInfo;

    @Keep
    public static class EmployeeExtraInfo implements Serializable {

        public String employeeNameFullPinyin;
    }


    /**
     * Raw position list behind getJobs and every job helper. Because the field is public,
     * assigning it directly skips the otherJobList reset that setJobs performs.
     */
    public List<Job> employeePositionLines;

    /**
     * Source record for the lazy getters. Each value is copied on its first non-null read, so
     * replacing employee later does not change values already cached.
     */
    public Employee employee;

    @Keep
    public static class Employee implements Serializable {

        public String employeeCode;

        public String employeeName;

        public String status;

        public PersonalBaseProperty govaffairsBaseProperties;

        /**
         * Non-static inner class, so each instance holds a reference to its enclosing Employee and
         * can only be created through one. Java serialization writes that Employee along with it.
         */
        @Keep
        public class PersonalBaseProperty implements Serializable {
            /**
             * 用户头像
             */
            public String govEmpAvatar;

            public String govEmpCellPhoneNo;

            public String govEmpIdentityCardNo;

            public String govEmpHomeAddress;

            public Sex govEmpGender;

            public Job.JobLevel govEmpJobLevel;

            public Job.JobPost govEmpBudgetedPost;

            public Date govEmpBirthdate;

            public String govEmpRemarks;

            public Party govEmpPoliticalStatus;
        }
    }



    /**
     * Requires the exact same class, then compares tenant id, account id and code through the
     * getters, so it may fill the code cache. Two records without an account both report
     * Long.MIN_VALUE, so only tenant and code can tell them apart.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        Staff staff = (Staff) o;
        return getTenantId() == staff.getTenantId() && getAccountId() == staff.getAccountId() && Objects.equals(getCode(), staff.getCode());
    }

    /**
     * Hashes the same three getter values that equals compares, so equal staff always get equal
     * hashes. Objects.hash boxes the long values.
     */
    @Override
    public int hashCode() {
        return Objects.hash(getCode(), getTenantId(), getAccountId());
    }
}
