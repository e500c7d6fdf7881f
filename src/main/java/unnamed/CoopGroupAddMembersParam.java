/*
 * Carries a conversation id, user ids and org ids for adding members to a cooperation group, and
 * copies them into a CoopGroupAddMembersRequestModel.
 */
package unnamed;

import com.alibaba.android.dingtalkim.models.idl.CoopGroupAddMembersRequestModel;

import java.util.List;

/**
 * 发送添加到协作群请求的时候所需要的参数
 */
public class CoopGroupAddMembersParam {
  public String cid;
  public List<Long> uids;
  public List<Long> toAddOrgIds;

  /**
   * Returns null for null input. Both lists are assigned by reference, so the param and the
   * request share the same list instances.
   */
  public static CoopGroupAddMembersRequestModel toModel(CoopGroupAddMembersParam coopGroupAddMembersParam){
    if(coopGroupAddMembersParam==null){
      return null;
    }
    CoopGroupAddMembersRequestModel coopGroupAddMembersRequestModel=new CoopGroupAddMembersRequestModel();
    coopGroupAddMembersRequestModel.cid= coopGroupAddMembersParam.cid;
    coopGroupAddMembersRequestModel.uids= coopGroupAddMembersParam.uids;
    coopGroupAddMembersRequestModel.toAddOrgIds= coopGroupAddMembersParam.toAddOrgIds;
    return coopGroupAddMembersRequestModel;
  }
}
