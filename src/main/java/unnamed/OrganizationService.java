/*
 * Declares the organization lookups: by query in pages, by one id, by a list of ids, and by query
 * without paging. All report through ApiCallback; all but the last also return a RequestHandle.
 */
package unnamed;

import android.support.annotation.NonNull;

import com.alibaba.dinggov.bundle.contact.model.Organization;

import java.util.List;

public interface OrganizationService {
    RequestHandle queryOrganizationPage(OrganizationQuery query, int pageIndex, int pageSize, ApiCallback<PagedResult<Organization>> callBack);

    RequestHandle queryOrganizationById(Long tenantId, Long orgId, boolean needVisibility, ApiCallback<Organization> callBack);

    RequestHandle queryOrganizationsByIds(@NonNull Long tenantId, @NonNull List<String> orgIds, ApiCallback<List<Organization>> callBack);

    void queryOrganizations(OrganizationQuery query, ApiCallback<List<Organization>> callBack);
}
