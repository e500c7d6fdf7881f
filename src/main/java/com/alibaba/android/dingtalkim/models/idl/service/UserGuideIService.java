package com.alibaba.android.dingtalkim.models.idl.service;

import com.alibaba.android.dingtalkim.models.CommonTaskListModel;
import com.selrovel.idl.AppName;

import unnamed.ResponseHandler;
import unnamed.RpcService;

/**
 * The new-user guide service (UserGuideApiImpl calls it): the latest task stripe shown above the
 * conversation list, closing the guide panel and a click on a mini stripe.
 */
@AppName("DD")
public interface UserGuideIService extends RpcService {

    void getLastStripeV2(ResponseHandler<CommonTaskListModel> responseHandler);

    void closeGuidePanel(ResponseHandler<Boolean> responseHandler);

    void clickMiniStripe(Long cid, ResponseHandler<Void> responseHandler);
}
