package com.alibaba.android.dingtalk.userbase.idl;

import com.selrovel.idl.FieldId;

import java.util.List;

import unnamed.Decodable;

/**
 * IDL model of a node of an organisation's tree (a department or an employee), packed field by field (FieldId); OrgNodeItemObject converts from and to it.
 */
public final class OrgNodeItemModel implements Decodable {
    @FieldId(1)
    public Integer nodeType;

    @FieldId(2)
    public OrgDeptModel dept;

    @FieldId(3)
    public OrgEmployeeModel employee;

    @FieldId(4)
    public List<OrgNodeItemModel> masterNodeList;

    @FieldId(5)
    public OrgPermissionModel permission;

    @FieldId(6)
    public UserProfileModel userProfile;

    @FieldId(7)
    public Integer count;

    @FieldId(8)
    public String hitField;

    @FieldId(9)
    public LabelModel label;

    @SuppressWarnings("unchecked")
    @Override
    public void decode(int index, Object value) {
        switch (index) {
            case 1:
                this.nodeType = (Integer) value;
                break;
            case 2:
                this.dept = (OrgDeptModel) value;
                break;
            case 3:
                this.employee = (OrgEmployeeModel) value;
                break;
            case 4:
                this.masterNodeList = (List<OrgNodeItemModel>) value;
                break;
            case 5:
                this.permission = (OrgPermissionModel) value;
                break;
            case 6:
                this.userProfile = (UserProfileModel) value;
                break;
            case 7:
                this.count = (Integer) value;
                break;
            case 8:
                this.hitField = (String) value;
                break;
            case 9:
                this.label = (LabelModel) value;
                break;
            default:
                break;
        }
    }
}
