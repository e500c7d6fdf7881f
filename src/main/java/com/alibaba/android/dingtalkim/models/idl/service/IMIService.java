package com.alibaba.android.dingtalkim.models.idl.service;

import com.alibaba.android.dingtalk.userbase.idl.GroupMembersViewModel;
import com.alibaba.android.dingtalkim.models.idl.AddGroupBizModel;
import com.alibaba.android.dingtalkim.models.idl.CoopGroupAddMembersRequestModel;
import com.alibaba.android.dingtalkim.models.idl.CoopGroupCheckMembersRequestModel;
import com.alibaba.android.dingtalkim.models.idl.CoopGroupCheckMembersResultModel;
import com.alibaba.android.dingtalkim.models.idl.DefaultGroupIconsModel;
import com.alibaba.android.dingtalkim.models.idl.GroupOrgIdsModel;
import com.alibaba.android.dingtalkim.models.idl.GroupTagOrgIdsModel;
import com.alibaba.android.dingtalkim.models.idl.OrgIdNameModel;
import com.selrovel.idl.AppName;

import java.util.List;

import unnamed.ResponseHandler;
import unnamed.RpcService;

/**
 * The IM server's group calls that GroupApiImpl forwards to (group members, department and
 * all-staff groups, cooperative and service group upgrades, group icons, cloud-disk messages).
 */
@AppName("DD")
public interface IMIService extends RpcService {

    void sendMessageBySms(Long receiverUid, Long messageId, ResponseHandler<Void> responseHandler);

    void convertToOrgGroup(String cid, Long orgId, ResponseHandler<Void> responseHandler);

    void createDeptGroup(Long orgId, Long deptId, Boolean useDeptName, ResponseHandler<String> responseHandler);

    void recallYunpanMsg(Long msgId, ResponseHandler<Void> responseHandler);

    void shieldYunpanMsg(Long msgId, ResponseHandler<Void> responseHandler);

    void groupMembersView(Long orgId, List<Long> userIds, Long fieldBit, ResponseHandler<List<GroupMembersViewModel>> responseHandler);

    void getCidByCustomId(Long customerId, ResponseHandler<String> responseHandler);

    void getDefaultGroupIcons(Long lastVersion, ResponseHandler<DefaultGroupIconsModel> responseHandler);

    void addGroupMember(String cid, Long uid, ResponseHandler<Void> responseHandler);

    void addGroupMemberByBizType(String cid, AddGroupBizModel addGroupBizModel, ResponseHandler<Void> responseHandler);

    /** The current user joins a group found by search that anyone may join; ownerUid is the group's owner. */
    void addGroupMemberBySearch(String cid, Long ownerUid, ResponseHandler<Void> responseHandler);

    void createConvByCallRecord(List<Long> uids, ResponseHandler<String> responseHandler);

    void createAllEmpGroup(Long orgId, ResponseHandler<String> responseHandler);

    void disbandAllEmpGroup(Long orgId, ResponseHandler<Void> responseHandler);

    void includeSubDept(Long orgId, Long deptId, Boolean includeHide, ResponseHandler<Void> responseHandler);

    void excludeSubDept(Long orgId, Long deptId, ResponseHandler<Void> responseHandler);

    void getGroupByDeptId(Long orgId, Long deptId, ResponseHandler<String> responseHandler);

    void recommendGroupType(List<Long> uids, ResponseHandler<GroupTagOrgIdsModel> responseHandler);

    void getUpgradeGroupOrgId(String cid, ResponseHandler<GroupOrgIdsModel> responseHandler);

    void getRemovedMembersCooperativeGroup(String cid, List<Long> orgIds, ResponseHandler<List<Long>> responseHandler);

    void getRemovedMembersInnerGroup(String cid, Long orgId, ResponseHandler<List<Long>> responseHandler);

    void upgradeToCooperativeGroup(String cid, List<Long> orgIds, List<Long> removeUids, ResponseHandler<Void> responseHandler);

    void upgradeToServiceGroup(String cid, Long orgId, ResponseHandler<Void> responseHandler);

    void upgradeToInnerGroup(String cid, Long orgId, List<Long> memberIds, ResponseHandler<Void> responseHandler);

    void getCooperativeOrgs(String cid, ResponseHandler<List<OrgIdNameModel>> responseHandler);

    void coopGroupCheckMembers(CoopGroupCheckMembersRequestModel request, ResponseHandler<CoopGroupCheckMembersResultModel> responseHandler);

    void coopGroupAddMembers(CoopGroupAddMembersRequestModel request, ResponseHandler<Void> responseHandler);

    void getOrgInviteInfoByQrcode(String qrCode, ResponseHandler<String> responseHandler);

    void checkCanBeUpgradeServiceGroup(String cid, ResponseHandler<Boolean> responseHandler);

    void setAddFriendForbidden(String cid, String addFriendForbidden, ResponseHandler<Void> responseHandler);

    void updateGroupSecurityMessageStatus(Integer status, ResponseHandler<Void> responseHandler);
}
