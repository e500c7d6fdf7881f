package unnamed;

import com.alibaba.dinggov.bundle.contact.model.BusinessLine;
import com.alibaba.dinggov.bundle.contact.model.Organization;
import com.alibaba.dinggov.bundle.contact.model.Staff;

import java.util.List;

/**
 * The contact bundle's service for its screens (registered by ContactActivator): the page search
 * of staff and of organisations, the business lines under a code and the staff of an IM user,
 * all answered by the registered OrganizationStaffApi.
 */
public class ContactService {

    private static OrganizationStaffApi staffApi() {
        return ServiceLocator.getService(OrganizationStaffApi.class);
    }

    /** Page pageNum (from 1) of pageSize staff that match the query. */
    public void queryStaffPage(StaffQuery query, int pageNum, int pageSize,
                               final EncryptCallback<PageResult<Staff>> callback) {
        staffApi().queryStaffPage(query.getSearchParams(), pageNum, pageSize, new ApiCallback<PagedResult<Staff>>() {
            @Override
            public void onSuccess(PagedResult<Staff> result) {
                callback.onSuccess(PageResult.from(result));
            }

            @Override
            public void onFailure(ErrorResult error) {
                callback.onFailure(error);
            }
        });
    }

    /** Page pageNum (from 1) of pageSize organisations that match the query. */
    public void queryOrganizations(OrgQuery query, int pageNum, int pageSize,
                                   final EncryptCallback<PageResult<Organization>> callback) {
        staffApi().queryOrganizations(query, pageNum, pageSize, new ApiCallback<PagedResult<Organization>>() {
            @Override
            public void onSuccess(PagedResult<Organization> result) {
                callback.onSuccess(PageResult.from(result));
            }

            @Override
            public void onFailure(ErrorResult error) {
                callback.onFailure(error);
            }
        });
    }

    /** All business lines of the tenant under the code (every page). */
    public void listBusinessLines(long tenantId, String parentCode, EncryptCallback<List<BusinessLine>> callback) {
        staffApi().listBusinessLines(tenantId, parentCode, callback);
    }

    /** The staff already known for an IM user id, or null. */
    public Staff getStaff(String uid) {
        return staffApi().getStaff(uid);
    }
}
