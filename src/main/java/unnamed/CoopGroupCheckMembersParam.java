/*
 * Carries the conversation id and user ids to check before adding members, and turns them into a
 * CoopGroupCheckMembersRequestModel.
 */
package unnamed;

import com.alibaba.android.dingtalkim.models.idl.CoopGroupCheckMembersRequestModel;

import java.util.List;

/**
 * 在添加用户到协作群之前需要先校验的参数
 */
public class CoopGroupCheckMembersParam {
  public String cid;
  public List<Long> uids;

  /**
   * Null input gives null. uids is shared by reference with the request model, not copied.
   */
  public static CoopGroupCheckMembersRequestModel toModel(CoopGroupCheckMembersParam coopGroupCheckMembersParam){
    if(coopGroupCheckMembersParam==null){
      return null;
    }
    CoopGroupCheckMembersRequestModel coopGroupCheckMembersRequestModel=new CoopGroupCheckMembersRequestModel();
    coopGroupCheckMembersRequestModel.cid= coopGroupCheckMembersParam.cid;
    coopGroupCheckMembersRequestModel.uids= coopGroupCheckMembersParam.uids;
    return coopGroupCheckMembersRequestModel;
  }
}
