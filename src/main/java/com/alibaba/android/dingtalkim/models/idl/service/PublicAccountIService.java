package com.alibaba.android.dingtalkim.models.idl.service;

import com.alibaba.android.dingtalkim.models.idl.CustomMenuModel;
import com.alibaba.android.dingtalkim.models.idl.PublicAccountActionReportModel;
import com.selrovel.idl.AppName;

import unnamed.ResponseHandler;
import unnamed.RpcService;

/**
 * The service of public (official) accounts: the custom menu of an account's conversation, the
 * message a menu action sends, and action reports (PublicAccountApiImpl calls it).
 */
@AppName("DD")
public interface PublicAccountIService extends RpcService {

    void getMenuByCid(String cid, Long menuVersion, ResponseHandler<CustomMenuModel> responseHandler);

    void sendMessageByActionId(String cid, String actionId, ResponseHandler<Long> responseHandler);

    void actionReport(PublicAccountActionReportModel request, ResponseHandler<Void> responseHandler);
}
