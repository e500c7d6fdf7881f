/*
 * Fetches the members of a department group within an organization by calling the
 * DeptGroupIService from ServiceLocator3 and converting its DeptGroupMemberModel into a
 * DeptGroupMemberObject for the listener.
 */
package unnamed;

import com.alibaba.android.dingtalkim.models.DeptGroupMemberObject;
import com.alibaba.android.dingtalkim.models.idl.DeptGroupMemberModel;
import com.alibaba.android.dingtalkim.models.idl.service.DeptGroupIService;

/**
 * {@link DeptGroupMemberProvider}
 *
 */
public class DeptGroupMemberFetcher implements DeptGroupMemberProvider {
    @Override
    public void fetchDeptGroupMember(long orgId, long deptId, final DataListener2<DeptGroupMemberObject> listener) {
        DeptGroupIService deptGroupIService = ServiceLocator3.getService(
                DeptGroupIService.class);
        // A missing service is reported as "404" with a descriptive message, and nothing is
        // reported when the listener is null.
        if (deptGroupIService == null) {
            if (listener != null) {
                listener.onException("404", "DeptGroupIService not found");
            }
            return;
        }

        MappedListenerCallback<DeptGroupMemberModel, DeptGroupMemberObject> mappedListenerCallback = new MappedListenerCallback<DeptGroupMemberModel, DeptGroupMemberObject>(listener) {
            @Override
            public DeptGroupMemberObject transform(DeptGroupMemberModel deptGroupMemberModel) {
                return DeptGroupMemberObject.fromModel(deptGroupMemberModel);
            }
        };

        deptGroupIService.getDeptGroupMembers(orgId, deptId, mappedListenerCallback);

    }
}
