/*
 * Fetches the abstract info of one approval process instance through the AFlowProcessIService
 * found by ServiceLocator3. Each service result is converted to an ApprovalInfoObject before it
 * reaches the caller's listener. When no service is registered, no request is made and a present
 * listener gets error code "404".
 */
package unnamed;

import com.alibaba.android.dingtalkim.models.idl.service.AFlowProcessIService;
import com.alibaba.android.dingtalkim.onebox.approval.model.AFlowAbstractModel;
import com.alibaba.android.dingtalkim.onebox.approval.model.ApprovalInfoObject;
import com.alibaba.android.dingtalkim.rpc.AFlowProcessApi;

public class ApprovalAbstractApiImpl implements AFlowProcessApi {

    @Override
    public void getApprovalAbstractInfo(Long orgId, String processInstanceId, DataListener2<ApprovalInfoObject> listener) {
        AFlowProcessIService service = ServiceLocator3.getService(AFlowProcessIService.class);
        if (service == null) {
            if (listener != null) {
                listener.onException("404", "AFlowProcessIService not found");
            }
            return;
        }

        // The anonymous subclass adds only the conversion step: ApprovalInfoObject.fromIdl runs on
        // each delivered AFlowAbstractModel.
        MappedListenerCallback<AFlowAbstractModel, ApprovalInfoObject> idlListener = new MappedListenerCallback<AFlowAbstractModel, ApprovalInfoObject>(listener) {
            @Override
            public ApprovalInfoObject transform(AFlowAbstractModel idlObject) {
                return ApprovalInfoObject.fromIdl(idlObject);
            }
        };

        service.getApprovalAbstractInfo(orgId, processInstanceId, idlListener);
    }
}
