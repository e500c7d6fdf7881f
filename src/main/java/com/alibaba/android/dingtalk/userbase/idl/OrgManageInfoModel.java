package com.alibaba.android.dingtalk.userbase.idl;

import com.alibaba.android.dingtalk.userbase.model.OrgShortNameAuthModel;
import com.selrovel.idl.FieldId;

import java.util.List;

import unnamed.Decodable;

/**
 * IDL model of the user service: what the manager of an organisation sees of it (members, groups, authentication, mail, removal).
 */
public final class OrgManageInfoModel implements Decodable {
    @FieldId(1)
    public List<Long> briefUids;

    @FieldId(2)
    public Long memberCount;

    @FieldId(3)
    public Long activeMemberCount;

    @FieldId(4)
    public Boolean deptGroupAutoAddUserSwitch;

    @FieldId(5)
    public Boolean hasCreateDeptGroup;

    @FieldId(6)
    public Boolean hideMobileSwitch;

    @FieldId(7)
    public Boolean isRegisterOnWeb;

    @FieldId(8)
    public Boolean hasSetBoss;

    @FieldId(9)
    public Boolean isLackOfOrgInfo;

    @FieldId(10)
    public String account;

    @FieldId(11)
    public OrgNodeItemModelList nodelist;

    @FieldId(12)
    public Integer authStatus;

    @FieldId(13)
    public Long orgId;

    @FieldId(14)
    public Boolean hasCreateAllEmpGroup;

    @FieldId(15)
    public String authStatusText;

    @FieldId(16)
    public String authTitleText;

    @FieldId(17)
    public Integer mailStatus;

    @FieldId(18)
    public AgentSettingsModel mailSettingsModel;

    @FieldId(19)
    public String mailDomain;

    @FieldId(20)
    public Integer mailDomainType;

    @FieldId(21)
    public String manageContactText;

    @FieldId(22)
    public String manageExtContactText;

    @FieldId(23)
    public OrgAdminPermissionModel orgAdminPermissionModel;

    @FieldId(24)
    public String hrManagement;

    @FieldId(25)
    public Boolean inRemoveProcess;

    @FieldId(26)
    public Boolean canForceRemove;

    @FieldId(27)
    public Long removeActionDate;

    @FieldId(28)
    public OrgShortNameAuthModel shortNameAuthModel;

    @FieldId(29)
    public Boolean virtualCertify;

    @FieldId(30)
    public Integer category;

    @SuppressWarnings("unchecked")
    @Override
    public void decode(int index, Object value) {
        switch (index) {
            case 1:
                this.briefUids = (List<Long>) value;
                break;
            case 2:
                this.memberCount = (Long) value;
                break;
            case 3:
                this.activeMemberCount = (Long) value;
                break;
            case 4:
                this.deptGroupAutoAddUserSwitch = (Boolean) value;
                break;
            case 5:
                this.hasCreateDeptGroup = (Boolean) value;
                break;
            case 6:
                this.hideMobileSwitch = (Boolean) value;
                break;
            case 7:
                this.isRegisterOnWeb = (Boolean) value;
                break;
            case 8:
                this.hasSetBoss = (Boolean) value;
                break;
            case 9:
                this.isLackOfOrgInfo = (Boolean) value;
                break;
            case 10:
                this.account = (String) value;
                break;
            case 11:
                this.nodelist = (OrgNodeItemModelList) value;
                break;
            case 12:
                this.authStatus = (Integer) value;
                break;
            case 13:
                this.orgId = (Long) value;
                break;
            case 14:
                this.hasCreateAllEmpGroup = (Boolean) value;
                break;
            case 15:
                this.authStatusText = (String) value;
                break;
            case 16:
                this.authTitleText = (String) value;
                break;
            case 17:
                this.mailStatus = (Integer) value;
                break;
            case 18:
                this.mailSettingsModel = (AgentSettingsModel) value;
                break;
            case 19:
                this.mailDomain = (String) value;
                break;
            case 20:
                this.mailDomainType = (Integer) value;
                break;
            case 21:
                this.manageContactText = (String) value;
                break;
            case 22:
                this.manageExtContactText = (String) value;
                break;
            case 23:
                this.orgAdminPermissionModel = (OrgAdminPermissionModel) value;
                break;
            case 24:
                this.hrManagement = (String) value;
                break;
            case 25:
                this.inRemoveProcess = (Boolean) value;
                break;
            case 26:
                this.canForceRemove = (Boolean) value;
                break;
            case 27:
                this.removeActionDate = (Long) value;
                break;
            case 28:
                this.shortNameAuthModel = (OrgShortNameAuthModel) value;
                break;
            case 29:
                this.virtualCertify = (Boolean) value;
                break;
            case 30:
                this.category = (Integer) value;
                break;
            default:
                break;
        }
    }
}
