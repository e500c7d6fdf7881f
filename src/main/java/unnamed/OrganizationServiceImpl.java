package unnamed;

import android.support.annotation.NonNull;

import com.alibaba.dinggov.bundle.contact.model.Job;
import com.alibaba.dinggov.bundle.contact.model.Organization;
import com.alibaba.dinggov.bundle.contact.model.Staff;

import java.util.ArrayList;
import java.util.List;

/**
 * The organisation queries of the contact screens (registered by ContactActivator), answered by the
 * registered OrganizationStaffApi: the sub-organisations of a code, page by page; an account's root
 * organisation, the top of its main post's organisation line; organisations by their codes.
 */
public class OrganizationServiceImpl implements OrganizationService {

    private static OrganizationStaffApi staffApi() {
        return ServiceLocator.getService(OrganizationStaffApi.class);
    }

    /** Page pageNum (from 1) of pageSize sub-organisations of the query's code, as the pagers call it. */
    @Override
    public RequestHandle queryOrganizationPage(OrganizationQuery query, int pageSize, int pageNum, ApiCallback<PagedResult<Organization>> callBack) {
        return staffApi().searchOrganizations(query.getTenantId(), query.getOrgCode(), pageNum, pageSize, callBack);
    }

    @Override
    public RequestHandle queryOrganizationById(Long tenantId, Long accountId, boolean needVisibility, final ApiCallback<Organization> callBack) {
        StaffDetailQuery query = new StaffDetailQuery.Builder().withTenantId(tenantId).withAccountId(accountId)
                .withOrgInfo(true).withOrganizationVisibility(needVisibility).build();
        return staffApi().requestStaff(query, new ApiCallback<Staff>() {
            @Override
            public void onSuccess(Staff staff) {
                Job job = staff == null ? null : staff.getMainJob();
                List<Organization> line = job == null ? null : job.getSortedOrganizations();
                callBack.onSuccess(line == null || line.isEmpty() ? null : line.get(0));
            }

            @Override
            public void onFailure(ErrorResult error) {
                callBack.onFailure(error);
            }
        });
    }

    /** The organisations of the codes, from the search under them. */
    @Override
    public RequestHandle queryOrganizationsByIds(@NonNull Long tenantId, @NonNull final List<String> orgIds, final ApiCallback<List<Organization>> callBack) {
        OrgQuery query = new OrgQuery.Builder().withTenantId(tenantId).addRelateOrgCodes(orgIds).build();
        staffApi().queryOrganizations(query, 1, 1000, new ApiCallback<PagedResult<Organization>>() {
            @Override
            public void onSuccess(PagedResult<Organization> page) {
                List<Organization> found = new ArrayList<>();
                for (Organization organization : page.getList()) {
                    if (orgIds.contains(organization.getCode())) {
                        found.add(organization);
                    }
                }
                callBack.onSuccess(found);
            }

            @Override
            public void onFailure(ErrorResult error) {
                callBack.onFailure(error);
            }
        });
        return null;
    }

    /** All sub-organisations of the query's code (every page). */
    @Override
    public void queryOrganizations(OrganizationQuery query, ApiCallback<List<Organization>> callBack) {
        staffApi().listSubOrganizations(query.getTenantId(), query.getOrgCode(), callBack);
    }
}
