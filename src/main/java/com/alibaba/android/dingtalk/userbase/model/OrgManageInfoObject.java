/*
 * Serializable view of an organization's management details, covering member counts, group and
 * visibility switches, certification, mail, admin permissions and removal state, built one way
 * from OrgManageInfoModel. fromIDLModel unboxes scalar wrappers through NumberParser.unwrap, hands
 * nested models to their own fromIDLModel converters, and copies lists, strings and the mail
 * settings model by reference. The nested OrgCategory enum pairs names with the ints 1 to 4.
 */
package com.alibaba.android.dingtalk.userbase.model;

import com.alibaba.android.dingtalk.userbase.idl.AgentSettingsModel;
import com.alibaba.android.dingtalk.userbase.idl.OrgManageInfoModel;
import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.List;

import unnamed.NumberParser;

public class OrgManageInfoObject implements Serializable {

    /**
     * Each constant carries a fixed int from 1 to 4 that typeValue returns. Nothing in this class
     * converts between the category field and these constants.
     */
    public enum OrgCategory {
        GORVN(1),
        OTHER(2),
        INDIVIDUAL_MERCHANT(3),
        CORP(4);
        private int type;

        OrgCategory(int type) {
            this.type = type;
        }

        /**
         * Returns the code given to the constant, for example 4 for CORP.
         */
        public final int typeValue() {
            return type;
        }
    }

    @Expose
    public List<Long> briefUids;
    @Expose
    public long memberCount;
    @Expose //企业下活跃的员工数
    public long activeMemeberCount;
    @Expose
    public boolean deptGroupAutoAddUserSwitch;
    @Expose
    public boolean hasCreateDeptGroup;//是否创建过部门群组
    @Expose
    public boolean isExpired;
    @Expose
    public boolean hideMobileSwitch;
    @Expose
    public boolean isRegisterOnWeb; //组织是否是通过网页注册
    @Expose
    public boolean hasSetBoss;//是否设置了老板
    @Expose
    public boolean isLackOfOrgInfo;//默认false
    @Expose
    public String account;
    @Expose
    public OrgNodeItemWrapperObject nodelist;
    @Expose
    public int authStatus;//认证状态
    @Expose
    public String authStatusText;
    @Expose
    public String authTitleText;
    @Expose
    public long orgId;
    @Expose
    public boolean hasCreateAllEmpGroup;
    @Expose
    public Integer mailStatus;
    @Expose
    public AgentSettingsModel mailSettingsModel;
    @Expose
    public String mailDomain;
    @Expose
    public Integer mailDomainType;// 域名类型
    @Expose
    public String manageContactText;
    @Expose
    public String manageExtContactText;
    @Expose
    public OrgAdminPermissionObject mOrgAdminPermissionObject;

    @Expose
    public String hrManagement;    //HR管理员信息

    @Expose
    public boolean virtualCertify;

    @Expose
    public boolean inRemoveProcess;  //企业是否在解散的审批流程中
    @Expose
    public boolean canForceRemove;  //企业是否可以强制剔除审批流程
    @Expose
    public long removeActionDate;

    @Expose
    public OrgShortNameAuthObject shortNameAuthObject;

    @Expose
    public int category;

    /**
     * Always returns a new object. A null model leaves every field at its Java default, including
     * null for nodelist, mOrgAdminPermissionObject and shortNameAuthObject.
     */
    public static OrgManageInfoObject fromIDLModel(OrgManageInfoModel orgManageInfoModel) {
        OrgManageInfoObject orgInfoObject = new OrgManageInfoObject();
        if (orgManageInfoModel != null) {
            // Assigns the model's list itself, not a copy, so changes made through either object
            // show up in the other.
            orgInfoObject.briefUids = orgManageInfoModel.briefUids;
            orgInfoObject.memberCount = NumberParser.unwrap(orgManageInfoModel.memberCount);
            // activeMemeberCount takes the model's activeMemberCount. The two names are spelled
            // differently, so a search for one will not find the other.
            orgInfoObject.activeMemeberCount = NumberParser.unwrap(orgManageInfoModel.activeMemberCount);
            orgInfoObject.deptGroupAutoAddUserSwitch = NumberParser.unwrap(orgManageInfoModel.deptGroupAutoAddUserSwitch);
            orgInfoObject.hasCreateDeptGroup = NumberParser.unwrap(orgManageInfoModel.hasCreateDeptGroup);
            orgInfoObject.hideMobileSwitch = NumberParser.unwrap(orgManageInfoModel.hideMobileSwitch);
            orgInfoObject.isRegisterOnWeb = NumberParser.unwrap(orgManageInfoModel.isRegisterOnWeb);
            orgInfoObject.hasSetBoss = NumberParser.unwrap(orgManageInfoModel.hasSetBoss);
            // Unlike the other flags, this call passes false as an explicit second argument to
            // NumberParser.unwrap.
            orgInfoObject.isLackOfOrgInfo = NumberParser.unwrap(orgManageInfoModel.isLackOfOrgInfo, false);
            orgInfoObject.account = orgManageInfoModel.account;
            orgInfoObject.nodelist = OrgNodeItemWrapperObject.fromIDLModel(orgManageInfoModel.nodelist);
            orgInfoObject.authStatus = NumberParser.unwrap(orgManageInfoModel.authStatus);
            orgInfoObject.orgId = NumberParser.unwrap(orgManageInfoModel.orgId);
            orgInfoObject.hasCreateAllEmpGroup = NumberParser.unwrap(orgManageInfoModel.hasCreateAllEmpGroup);
            orgInfoObject.authStatusText = orgManageInfoModel.authStatusText;
            orgInfoObject.authTitleText = orgManageInfoModel.authTitleText;
            // mailStatus and mailDomainType are boxed Integer fields filled from
            // NumberParser.unwrap, unlike the primitive int fields such as authStatus.
            orgInfoObject.mailStatus = NumberParser.unwrap(orgManageInfoModel.mailStatus);
            // mailSettingsModel is the IDL object itself, shared with the source model rather than
            // converted.
            orgInfoObject.mailSettingsModel = orgManageInfoModel.mailSettingsModel;
            orgInfoObject.mailDomain = orgManageInfoModel.mailDomain;
            orgInfoObject.mailDomainType = NumberParser.unwrap(orgManageInfoModel.mailDomainType);
            orgInfoObject.manageContactText = orgManageInfoModel.manageContactText;
            orgInfoObject.manageExtContactText = orgManageInfoModel.manageExtContactText;
        	orgInfoObject.mOrgAdminPermissionObject = OrgAdminPermissionObject.fromIDLModel(orgManageInfoModel.orgAdminPermissionModel);
            orgInfoObject.hrManagement = orgManageInfoModel.hrManagement;
            orgInfoObject.inRemoveProcess = NumberParser.unwrap(orgManageInfoModel.inRemoveProcess);
            orgInfoObject.canForceRemove = NumberParser.unwrap(orgManageInfoModel.canForceRemove);
            orgInfoObject.removeActionDate = NumberParser.unwrap(orgManageInfoModel.removeActionDate);
            orgInfoObject.shortNameAuthObject = OrgShortNameAuthObject.fromIDLModel(orgManageInfoModel.shortNameAuthModel);
            orgInfoObject.virtualCertify = NumberParser.unwrap(orgManageInfoModel.virtualCertify);
            orgInfoObject.category = NumberParser.unwrap(orgManageInfoModel.category);
        }
        return orgInfoObject;
    }
}
