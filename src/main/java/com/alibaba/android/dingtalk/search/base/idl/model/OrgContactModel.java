/*
 * Holds one contact from an organisation search, filled one field at a time through decode. Each
 * public field carries a @FieldId number, and decode maps that same number to the field with a
 * cast to its declared type, so the annotation and the switch case must agree. The depts field
 * holds SearchDeptModel entries, which implement the same decode contract. Every field is a boxed
 * or reference type, so a field the decoder never sets stays null rather than 0 or false.
 */
package com.alibaba.android.dingtalk.search.base.idl.model;

import com.selrovel.idl.FieldId;

import java.util.List;

import unnamed.Decodable;

public final class OrgContactModel implements Decodable {
    @FieldId(value=22)
    public Double believable;
    @FieldId(value=21)
    public String orgEmail;
    @FieldId(value=20)
    public String callBackMode;
    @FieldId(value=19)
    public String extension;
    @FieldId(value=26)
    public Integer empStatus;
    @FieldId(value=17)
    public Double score;
    @FieldId(value=18)
    public Long timeStamp;
    @FieldId(value=16)
    public String avatarMediaId;
    @FieldId(value=13)
    public String name;
    @FieldId(value=10)
    public Boolean isActive;
    @FieldId(value=11)
    public Integer ver;
    /**
     * The list is stored as given, with no copy and no check of its elements.
     */
    @FieldId(value=6)
    public List<SearchDeptModel> depts;
    @FieldId(value=9)
    public String orgNickName;
    @FieldId(value=8)
    public String nick;
    @FieldId(value=2)
    public Boolean hasSubordinate;
    @FieldId(value=24)
    public String title;
    @FieldId(value=12)
    public Boolean isDataComplete;
    @FieldId(value=3)
    public Long orgId;
    @FieldId(value=7)
    public String orgStaffId;
    @FieldId(value=1)
    public Long uid;
    @FieldId(value=5)
    public String orgUserName;
    @FieldId(value=4)
    public String orgName;
    @FieldId(value=15)
    public String hitField;
    @FieldId(value=14)
    public Integer type;
    @FieldId(value=23)
    public String explain;
    @FieldId(value=25)
    public String mobile;

    @Override
    public void decode(int field, Object value) {
        switch (field) {
            case 1:
                this.uid = (Long) value;
                break;
            case 2:
                this.hasSubordinate = (Boolean) value;
                break;
            case 3:
                this.orgId = (Long) value;
                break;
            case 4:
                this.orgName = (String) value;
                break;
            case 5:
                this.orgUserName = (String) value;
                break;
            case 6:
                // This cast is unchecked because of erasure: the element types are not verified
                // here. An element that is not a SearchDeptModel fails only later, when it is read
                // as one.
                this.depts = (List<SearchDeptModel>) value;
                break;
            case 7:
                this.orgStaffId = (String) value;
                break;
            case 8:
                this.nick = (String) value;
                break;
            case 9:
                this.orgNickName = (String) value;
                break;
            case 10:
                this.isActive = (Boolean) value;
                break;
            case 11:
                this.ver = (Integer) value;
                break;
            case 12:
                this.isDataComplete = (Boolean) value;
                break;
            case 13:
                this.name = (String) value;
                break;
            case 14:
                this.type = (Integer) value;
                break;
            case 15:
                this.hitField = (String) value;
                break;
            case 16:
                this.avatarMediaId = (String) value;
                break;
            case 17:
                this.score = (Double) value;
                break;
            case 18:
                this.timeStamp = (Long) value;
                break;
            case 19:
                this.extension = (String) value;
                break;
            case 20:
                this.callBackMode = (String) value;
                break;
            case 21:
                this.orgEmail = (String) value;
                break;
            case 22:
                this.believable = (Double) value;
                break;
            case 23:
                this.explain = (String) value;
                break;
            case 24:
                this.title = (String) value;
                break;
            case 25:
                this.mobile = (String) value;
                break;
            // Case 26 has no break and runs on into default, which only breaks, so only empStatus
            // is assigned.
            case 26:
                this.empStatus = (Integer) value;
            default:
                break;
        }
    }
}
