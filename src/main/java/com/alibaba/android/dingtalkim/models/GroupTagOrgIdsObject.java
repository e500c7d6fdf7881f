/*
 * Holds one group tag and the org ids that can go with it, split into internal groups, external
 * groups the user owns and external groups the user only joined. It passes them across components
 * as a Parcelable. The has methods and canShowSelect reduce these lists to a single yes or no on
 * whether a selection can be shown.
 */
package com.alibaba.android.dingtalkim.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.android.dingtalkim.models.idl.GroupTagOrgIdsModel;

import java.util.ArrayList;
import java.util.List;

import unnamed.ConversationUtils;
import unnamed.NumberParser;

public class GroupTagOrgIdsObject implements Parcelable{
    public long tag; // 群标签
    public List<OrgIdNameObject> innerOrgIds; // 内部群orgId
    public List<OrgIdNameObject> ownerOrgIds; // 我是owner的外部群orgId
    public List<OrgIdNameObject> memberOrgIds; // 我不是owner的外部群orgId

    public GroupTagOrgIdsObject() {

    }

    /**
     * Unlike GroupOrgIdsObject, a null model gives null here rather than an empty object.
     * Otherwise the tag is parsed to a long and each list is converted through OrgIdNameObject.
     */
    public static GroupTagOrgIdsObject fromModelIDL(GroupTagOrgIdsModel groupTagOrgIdsModel) {
        if(groupTagOrgIdsModel == null) {
            return null;
        }
        GroupTagOrgIdsObject object = new GroupTagOrgIdsObject();
        object.tag = NumberParser.parseLong(groupTagOrgIdsModel.tag);
        object.innerOrgIds = OrgIdNameObject.getListFromModelIDL(groupTagOrgIdsModel.innerOrgIds);
        object.ownerOrgIds = OrgIdNameObject.getListFromModelIDL(groupTagOrgIdsModel.ownerOrgIds);
        object.memberOrgIds = OrgIdNameObject.getListFromModelIDL(groupTagOrgIdsModel.memberOrgIds);
        return object;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The tag is written first, then the three lists; the Parcel constructor reads them in this
     * same order, so both must change together.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(tag);
        dest.writeList(innerOrgIds);
        dest.writeList(ownerOrgIds);
        dest.writeList(memberOrgIds);
    }

    public static final Parcelable.Creator<GroupTagOrgIdsObject> CREATOR = new Parcelable.Creator<GroupTagOrgIdsObject>() {
        @Override
        public GroupTagOrgIdsObject createFromParcel(Parcel source) {
            return new GroupTagOrgIdsObject(source);
        }

        @Override
        public GroupTagOrgIdsObject[] newArray(int size) {
            return new GroupTagOrgIdsObject[size];
        }
    };

    /**
     * Each list is read into a newly allocated ArrayList, so none of the list fields is null after
     * unparceling.
     */
    public GroupTagOrgIdsObject(Parcel source) {
        tag = source.readLong();
        ClassLoader loader = OrgIdNameObject.class.getClassLoader();
        innerOrgIds = new ArrayList<OrgIdNameObject>();
        source.readList(innerOrgIds, loader);
        ownerOrgIds = new ArrayList<OrgIdNameObject>();
        source.readList(ownerOrgIds, loader);
        memberOrgIds = new ArrayList<OrgIdNameObject>();
        source.readList(memberOrgIds, loader);
    }

    public boolean hasInnerOrg() {
        return innerOrgIds != null && !innerOrgIds.isEmpty();
    }

    /**
     * Needs both the owned and the member lists to be non-empty; one owned external org with no
     * member orgs gives false.
     */
    public boolean hasCooperativeOrg() {
        return ownerOrgIds != null && !ownerOrgIds.isEmpty() && memberOrgIds != null && !memberOrgIds.isEmpty();
    }

    /**
     * An internal org alone is enough. Without one, both external lists must be non-empty and
     * ConversationUtils.isCooperativeGroupEnabled must return true. With one owned and one member
     * org and no internal org, the result follows that flag.
     */
    public boolean canShowSelect() {
        return hasInnerOrg() || (hasCooperativeOrg() && ConversationUtils.isCooperativeGroupEnabled());
    }

}
