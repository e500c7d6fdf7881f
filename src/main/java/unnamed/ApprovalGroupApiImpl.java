/*
 * Creates an approval group by passing the given model to the located ApprovalGroupIService, with
 * the listener wrapped in a ListenerCallback.
 */
package unnamed;

import com.alibaba.android.dingtalkim.models.idl.ApprovalGroupCreateModel;
import com.alibaba.android.dingtalkim.models.idl.service.ApprovalGroupIService;

public class ApprovalGroupApiImpl implements ApprovalGroupApi {

    @Override
    public void createApprovalGroup(ApprovalGroupCreateModel params, DataListener2<String> listener) {
        // A null model returns at once, without sending a request or calling the listener.
        if (params == null) {
            return;
        }
        ListenerCallback<String> adapter = new ListenerCallback<String>(listener) {};
        ApprovalGroupIService idlService = ServiceLocator3.getService(ApprovalGroupIService.class);
        idlService.create(params, adapter);
    }
}
