/*
 * Fetches the root organization of a tenant for the signed-in user and relays the result,
 * recording an error trace on failure.
 */
package unnamed;

import com.alibaba.dinggov.bundle.contact.model.Organization;

import java.util.HashMap;
import java.util.Map;

/**
 * 获取根组织
 */
public class RootOrganizationLoader {
    private OrganizationService organizationService;

    public RootOrganizationLoader() {
        organizationService = ServiceLocator.getService(OrganizationService.class);
    }

    public void loadRootOrganization(long tenantId, boolean needVisibility, final ApiCallback<Organization> callBack) {
        // No request is made for a null callback; a non-numeric session user id makes Long.valueOf
        // throw.
        if (callBack != null) {
            organizationService.queryOrganizationById(tenantId, Long.valueOf(SessionManager.getInstance().getUserId()), needVisibility, new ApiCallback<Organization>() {
                @Override
                public void onSuccess(Organization organizationList) {
                    callBack.onSuccess(organizationList);
                }

                @Override
                public void onFailure(ErrorResult error) {
                    // The caller hears of the failure before the trace tagged with module rootOrg
                    // is recorded.
                    callBack.onFailure(error);
                    Map<String, String> tags = new HashMap<>(1);
                    tags.put("module", "rootOrg");
                    TraceHelper.traceError("contact", "picker_index_load", error.errorCode, error.errorMsg, tags);
                }
            });
        }
    }
}
