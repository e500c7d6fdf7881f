/*
 * Holds the result of the member check, converted from its model by fromModel.
 */
package unnamed;

import com.alibaba.android.dingtalkim.models.OrgIdNameObject;
import com.alibaba.android.dingtalkim.models.idl.CoopGroupCheckMembersResultModel;

import java.util.List;

/**
 * 通过添加协作群成员接口发起的服务端校验结构
 */
public class CoopGroupCheckMembersResult {
  public List<Long> noCertifiedOrgUids;
  public List<OrgIdNameObject> toAddOrgs;

  /**
   * Null in, null out. noCertifiedOrgUids shares the model's list instance, while toAddOrgs is
   * converted through OrgIdNameObject.getListFromModelIDL.
   */
  public static CoopGroupCheckMembersResult fromModel(CoopGroupCheckMembersResultModel resultModel){
    if(resultModel==null){
      return null;
    }
    CoopGroupCheckMembersResult coopGroupCheckMembersResult=new CoopGroupCheckMembersResult();
    coopGroupCheckMembersResult.noCertifiedOrgUids=resultModel.noCertifiedOrgUids;
    coopGroupCheckMembersResult.toAddOrgs= OrgIdNameObject.getListFromModelIDL(resultModel.toAddOrgs);
    return coopGroupCheckMembersResult;
  }
}
