package com.alibaba.android.dingtalkim.models.idl.service;

import com.alibaba.android.dingtalkim.models.idl.ActionModel;
import com.alibaba.android.dingtalkim.models.idl.ActionResultModel;
import com.alibaba.android.dingtalkim.models.idl.BusinessItemModel;
import com.alibaba.android.dingtalkim.models.idl.BusinessItemModelList;
import com.alibaba.android.dingtalkim.models.idl.OneboxModel;
import com.alibaba.android.dingtalkim.models.idl.WorkItemModel;
import com.selrovel.idl.AppName;
import java.util.List;
import unnamed.ResponseHandler;
import unnamed.RpcService;

/**
 * The onebox (OA work items) server calls that OneboxApi forwards to.
 */
@AppName("DD")
public interface IDLOneboxService extends RpcService {

    void listNewest(Long orgId, Integer bizId, ResponseHandler<OneboxModel> responseHandler);

    void readBusinessItem(Long orgId, Long bizId, Long itemId, ResponseHandler<Void> responseHandler);

    void getBusinessItems(Long orgId, Long bizId, Long lastSequenceId, Integer numToFetch, ResponseHandler<List<BusinessItemModel>> responseHandler);

    void getWorkItemsBatch(Long orgId, List<Long> bizId, Long lastSequenceId, Integer pageSize, ResponseHandler<List<WorkItemModel>> responseHandler);

    void getAllWorkItemsV2(Long orgId, Long lastSequenceId, Integer pageSize, ResponseHandler<List<WorkItemModel>> responseHandler);

    void getOAConvOneboxV2(Long convId, Long topSequenceId, Integer numToFetch, ResponseHandler<OneboxModel> responseHandler);

    void doAction(ActionModel model, ResponseHandler<List<ActionModel>> responseHandler);

    void doActionV2(ActionModel model, ResponseHandler<ActionResultModel> responseHandler);

    void getBusinessItemsByOpenIds(List<Long> openIds, Long bizId, Long lastSequenceId, Integer pageSize, ResponseHandler<BusinessItemModelList> responseHandler);

    void removeWorkItems(Long bizId, List<Long> openIds, ResponseHandler<Void> responseHandler);
}
