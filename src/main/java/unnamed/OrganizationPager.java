/*
 * Loads the child organizations under a given organization code and keeps them in one growing page
 * object. loadFirstPage asks for a paged batch of twenty and advances the page number when the
 * batch is full; loadNextPage, while more may follow, fetches with an unpaged query and then marks
 * the page complete. Each success callback receives the same OrganizationPage instance, whose list
 * accumulates across calls, and deliver re-sends it without a request.
 */
package unnamed;

import com.alibaba.dinggov.bundle.contact.model.Organization;

import java.util.ArrayList;
import java.util.List;

public class OrganizationPager {
    private static final int PAGE_SIZE = 20;

    /**
     * One-based page to request next; moves on only after a full batch and goes back to 1 in
     * refresh.
     */
    private int pageNumber = 1;
    private boolean contactNodeVisibilityDisabled;
    private OrganizationService organizationService;
    private OrganizationPage page;

    public OrganizationPager(boolean contactNodeVisibilityDisabled) {
        this.contactNodeVisibilityDisabled = contactNodeVisibilityDisabled;
        organizationService = ServiceLocator.getService(OrganizationService.class);
        page = new OrganizationPage();
        page.organizations = new ArrayList<>(PAGE_SIZE);
    }

    public void loadFirstPage(long tenantId, String curOrgCode, final ApiCallback<OrganizationPage> callBack) {
        if (callBack != null) {
            // The session's user id must be numeric; Long.valueOf throws on an empty or
            // non-numeric value before any request is sent.
            OrganizationQuery subOrgQueryCondition = new OrganizationQuery.Builder()
                    .setOrgCode(curOrgCode)
                    .setAccountId(Long.valueOf(SessionManager.getInstance().getUserId()))
                    .setNeedTotalSize(false)
                    .setNeedVisibility(!contactNodeVisibilityDisabled)
                    .setTenantId(tenantId)
                    .build();

            organizationService.queryOrganizationPage(subOrgQueryCondition, PAGE_SIZE, pageNumber, new ApiCallback<PagedResult<Organization>>() {
                @Override
                public void onSuccess(PagedResult<Organization> orgPagedResult) {
                    handlePage(orgPagedResult, callBack);
                }

                @Override
                public void onFailure(ErrorResult error) {
                    callBack.onFailure(error);
                }
            });
        }
    }

    private void handlePage(PagedResult<Organization> orgPagedResult, ApiCallback<OrganizationPage> callBack) {
        // A null list is treated as an empty batch, which sets hasMore to false below.
        if(orgPagedResult.getList() == null){
            orgPagedResult.setList(new ArrayList<Organization>(0));
        }
        //a full page means more may follow
        page.hasMore = orgPagedResult.getList().size()>= PAGE_SIZE;

        // Example: 20 entries on page 1 give hasMore true and pageNumber 2; 7 entries leave
        // pageNumber at 1 and stop paging.
        if(page.hasMore) {
            ++pageNumber;
        }

        // Removing before adding keeps one copy of any entry equal to one already held, moved to
        // the end in the new batch's order.
        page.organizations.removeAll(orgPagedResult.getList());
        page.organizations.addAll(orgPagedResult.getList());

        callBack.onSuccess(page);
    }

    public void loadNextPage(long tenantId, String curOrgCode, final ApiCallback<OrganizationPage> callBack) {
        if (callBack != null) {
            // With nothing more to fetch, the current page is handed back unchanged and no request
            // is made.
            if(!page.hasMore){
                callBack.onSuccess(page);
                return;
            }

            OrganizationQuery subOrgQueryCondition = new OrganizationQuery.Builder()
                    .setOrgCode(curOrgCode)
                    .setAccountId(Long.valueOf(SessionManager.getInstance().getUserId()))
                    .setNeedTotalSize(false)
                    .setNeedVisibility(!contactNodeVisibilityDisabled)
                    .setTenantId(tenantId)
                    .build();

            organizationService.queryOrganizations(subOrgQueryCondition, new ApiCallback<List<Organization>>() {
                @Override
                public void onSuccess(List<Organization> organizationList) {
                    appendPage(callBack, organizationList);
                }

                @Override
                public void onFailure(ErrorResult error) {
                    callBack.onFailure(error);
                }
            });
        }
    }

    private void appendPage(ApiCallback<OrganizationPage> callBack, List<Organization> organizationList) {
        // After this unpaged load hasMore stays false, so later loadNextPage calls only re-deliver
        // the page.
        page.hasMore = false;

        page.organizations.removeAll(organizationList);
        page.organizations.addAll(organizationList);

        callBack.onSuccess(page);
    }

    public void deliver(ApiCallback<OrganizationPage> callBack){
        if(null != callBack)
            callBack.onSuccess(page);
    }

    public void refresh(long tenantId, String curOrgCode, final ApiCallback<OrganizationPage> callBack) {
        // Only the page number resets; the accumulated list is kept, and returned entries replace
        // equal ones through handlePage.
        pageNumber = 1;
        loadFirstPage(tenantId, curOrgCode, callBack);
    }
}
