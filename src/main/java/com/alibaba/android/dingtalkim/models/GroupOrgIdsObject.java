/*
 * Groups a user's organization ids by role (internal groups, external groups they own, external
 * groups they only belong to, and service accounts), plus two single service org entries. It
 * passes them between Android components as a Parcelable. fromModelIDL builds it from the wire
 * model, writeToParcel flattens the fields, and the Parcel constructor reads them back in exactly
 * the same order.
 */
package com.alibaba.android.dingtalkim.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.android.dingtalkim.models.idl.GroupOrgIdsModel;

import java.util.ArrayList;
import java.util.List;

public class GroupOrgIdsObject implements Parcelable{
    public List<OrgIdNameObject> innerOrgIds; // 内部群orgId
    public List<OrgIdNameObject> ownerOrgIds; // 我是owner的外部群orgId
    public List<OrgIdNameObject> memberOrgIds; // 我不是owner的外部群orgId
    public List<OrgIdNameObject> serviceOrgIds; // 其他服务号orgId
    public OrgIdNameObject innerServiceOrgId; // 内部key服务号orgId
    public OrgIdNameObject deptServiceOrgId; // 部门key服务号orgId

    public GroupOrgIdsObject() {

    }

    /**
     * Never returns null. A null model gives an object whose lists and entries are all null, while
     * a present model converts each list and each single entry through OrgIdNameObject.
     */
    public static GroupOrgIdsObject fromModelIDL(GroupOrgIdsModel orgIdsModel) {
        GroupOrgIdsObject object = new GroupOrgIdsObject();

        if(orgIdsModel != null) {
            object.innerOrgIds = OrgIdNameObject.getListFromModelIDL(orgIdsModel.innerOrgIds);
            object.ownerOrgIds = OrgIdNameObject.getListFromModelIDL(orgIdsModel.ownerOrgIds);
            object.memberOrgIds = OrgIdNameObject.getListFromModelIDL(orgIdsModel.memberOrgIds);
            object.serviceOrgIds = OrgIdNameObject.getListFromModelIDL(orgIdsModel.serviceOrgIds);
            object.innerServiceOrgId = OrgIdNameObject.fromModelIDL(orgIdsModel.innerServiceOrgId);
            object.deptServiceOrgId = OrgIdNameObject.fromModelIDL(orgIdsModel.deptServiceOrgId);
        }

        return object;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order here, four lists then the two single entries, must stay in step with the
     * Parcel constructor, because a Parcel is read back in the order it was written. Adding a
     * field means adding it at the same position in both places.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeList(innerOrgIds);
        dest.writeList(ownerOrgIds);
        dest.writeList(memberOrgIds);
        dest.writeList(serviceOrgIds);
        dest.writeParcelable(innerServiceOrgId, flags);
        dest.writeParcelable(deptServiceOrgId, flags);
    }

    public static final Parcelable.Creator<GroupOrgIdsObject> CREATOR = new Parcelable.Creator<GroupOrgIdsObject>() {
        @Override
        public GroupOrgIdsObject createFromParcel(Parcel source) {
            return new GroupOrgIdsObject(source);
        }

        @Override
        public GroupOrgIdsObject[] newArray(int size) {
            return new GroupOrgIdsObject[size];
        }
    };

    /**
     * A fresh ArrayList is allocated before each readList, so the list fields are never null after
     * unparceling. OrgIdNameObject's class loader is passed so the list elements and the two
     * single entries can be rebuilt as that type.
     */
    public GroupOrgIdsObject(Parcel source) {
        ClassLoader loader = OrgIdNameObject.class.getClassLoader();
        innerOrgIds = new ArrayList<OrgIdNameObject>();
        source.readList(innerOrgIds, loader);
        ownerOrgIds = new ArrayList<OrgIdNameObject>();
        source.readList(ownerOrgIds, loader);
        memberOrgIds = new ArrayList<OrgIdNameObject>();
        source.readList(memberOrgIds, loader);
        serviceOrgIds =  new ArrayList<OrgIdNameObject>();
        source.readList(serviceOrgIds, loader);
        innerServiceOrgId = source.readParcelable(loader);
        deptServiceOrgId = source.readParcelable(loader);
    }
}
