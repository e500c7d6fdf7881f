package com.alibaba.android.dingtalk.userbase.idl;

import com.selrovel.idl.FieldId;

import java.util.List;

import unnamed.Decodable;

/**
 * IDL model of a page of an organisation's tree nodes, packed field by field (FieldId); OrgNodeItemWrapperObject converts from it.
 */
public final class OrgNodeItemModelList implements Decodable {
    @FieldId(1)
    public List<OrgNodeItemModel> values;

    @FieldId(2)
    public Integer totalCount;

    @FieldId(3)
    public Integer size;

    @FieldId(4)
    public Integer offset;

    @FieldId(5)
    public Long orgId;

    @FieldId(6)
    public Boolean hasMore;

    @FieldId(7)
    public OrgPermissionModel permission;

    @FieldId(8)
    public Long nextCursor;

    @FieldId(9)
    public String logMap;

    @FieldId(10)
    public OrgUnionModel orgUnionModel;

    @SuppressWarnings("unchecked")
    @Override
    public void decode(int index, Object value) {
        switch (index) {
            case 1:
                this.values = (List<OrgNodeItemModel>) value;
                break;
            case 2:
                this.totalCount = (Integer) value;
                break;
            case 3:
                this.size = (Integer) value;
                break;
            case 4:
                this.offset = (Integer) value;
                break;
            case 5:
                this.orgId = (Long) value;
                break;
            case 6:
                this.hasMore = (Boolean) value;
                break;
            case 7:
                this.permission = (OrgPermissionModel) value;
                break;
            case 8:
                this.nextCursor = (Long) value;
                break;
            case 9:
                this.logMap = (String) value;
                break;
            case 10:
                this.orgUnionModel = (OrgUnionModel) value;
                break;
            default:
                break;
        }
    }
}
