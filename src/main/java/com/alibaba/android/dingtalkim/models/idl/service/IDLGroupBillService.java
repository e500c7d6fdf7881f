package com.alibaba.android.dingtalkim.models.idl.service;

import com.alibaba.android.dingtalkim.models.idl.GroupBillPayInfoModel;
import com.alibaba.android.dingtalkim.models.idl.GroupBillPayRequestModel;
import com.selrovel.idl.AppName;
import unnamed.ResponseHandler;
import unnamed.RpcService;

/**
 * The group bill server calls that GroupBillManager forwards to.
 */
@AppName("DD")
public interface IDLGroupBillService extends RpcService {

    void payGroupBillV3(GroupBillPayRequestModel requestModel, ResponseHandler<GroupBillPayInfoModel> responseHandler);

    void setGroupBillSwitch(String cid, String groupBillAuthority, ResponseHandler<Void> responseHandler);
}
