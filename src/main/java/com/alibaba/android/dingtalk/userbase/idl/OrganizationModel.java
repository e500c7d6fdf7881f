package com.alibaba.android.dingtalk.userbase.idl;

import com.selrovel.idl.FieldId;

import unnamed.Decodable;

/**
 * IDL model of the user service: an organisation as a user sees it (name, logo, brief, rights, settings, industry, region).
 */
public final class OrganizationModel implements Decodable {
    @FieldId(1)
    public Long orgId;

    @FieldId(2)
    public String orgName;

    @FieldId(3)
    public String logoMediaId;

    @FieldId(4)
    public String brief;

    @FieldId(5)
    public OrgOAModel orgOA;

    @FieldId(6)
    public Integer authLevel;

    @FieldId(7)
    public Long uid;

    @FieldId(8)
    public Boolean managePermission;

    @FieldId(9)
    public Boolean leavePermission;

    @FieldId(10)
    public Long spaceId;

    @FieldId(11)
    public OrganizationSettingsModel organizationSettingsModel;

    @FieldId(12)
    public Boolean showCrm;

    @FieldId(13)
    public String inviteCode;

    @FieldId(14)
    public Integer industryCode;

    @FieldId(15)
    public String industryDesc;

    @FieldId(16)
    public String corpId;

    @FieldId(17)
    public String region;

    @FieldId(18)
    public String ext;

    @FieldId(19)
    public Integer from;

    @FieldId(20)
    public Integer rightsLevel;

    @FieldId(21)
    public String alertMsg;

    @Override
    public void decode(int index, Object value) {
        switch (index) {
            case 1:
                this.orgId = (Long) value;
                break;
            case 2:
                this.orgName = (String) value;
                break;
            case 3:
                this.logoMediaId = (String) value;
                break;
            case 4:
                this.brief = (String) value;
                break;
            case 5:
                this.orgOA = (OrgOAModel) value;
                break;
            case 6:
                this.authLevel = (Integer) value;
                break;
            case 7:
                this.uid = (Long) value;
                break;
            case 8:
                this.managePermission = (Boolean) value;
                break;
            case 9:
                this.leavePermission = (Boolean) value;
                break;
            case 10:
                this.spaceId = (Long) value;
                break;
            case 11:
                this.organizationSettingsModel = (OrganizationSettingsModel) value;
                break;
            case 12:
                this.showCrm = (Boolean) value;
                break;
            case 13:
                this.inviteCode = (String) value;
                break;
            case 14:
                this.industryCode = (Integer) value;
                break;
            case 15:
                this.industryDesc = (String) value;
                break;
            case 16:
                this.corpId = (String) value;
                break;
            case 17:
                this.region = (String) value;
                break;
            case 18:
                this.ext = (String) value;
                break;
            case 19:
                this.from = (Integer) value;
                break;
            case 20:
                this.rightsLevel = (Integer) value;
                break;
            case 21:
                this.alertMsg = (String) value;
                break;
            default:
                break;
        }
    }
}
