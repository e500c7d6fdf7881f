/*
 * Runs paged keyword searches for staff and for organizations through the OrganizationStaffApi
 * service and returns each search as an RxJava Observable. The public search methods restart from
 * the first page and the load-more methods move to the next page. Both delegate to a private query
 * method that builds the query, calls the API only when the Observable is subscribed, and merges
 * the returned page into a result object kept for the manager's lifetime. Staff and organization
 * searches share one page counter. Failures are traced with the keyword and select mode, then
 * surfaced as an Observable error.
 */
package unnamed;

import com.alibaba.dinggov.bundle.contact.model.Organization;
import com.alibaba.dinggov.bundle.contact.model.Staff;
import com.alibaba.taurus.contactselect.models.ContactSelectExternalParams;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 联系人查询相关类
 */

public class ContactSearchManager {

    /**
     * Resolved once in the constructor from ServiceLocator; every query goes through it.
     */
    private OrganizationStaffApi searchApi;
    /**
     * Page number sent with the next request. A fresh search resets it to startPage and load-more
     * increments it, and staff and organization queries both use it. The Observables read it when
     * subscribed, not when created.
     */
    private int pageIndex = 1;
    private int startPage = 1;
    /**
     * Inverse of the caller's needStaffPropertyVisibility flag; passed to the staff query as
     * disableVisibility.
     */
    private boolean staffPropertyHidden;
    /**
     * Inverse of needContactNodeVisibility; it turns off the organization visibility filter and is
     * passed to the staff query as disableOrgVisibility.
     */
    private boolean contactNodeHidden;
    private ContactComplexSearchVO resultHolder;
    /**
     * The same two result instances are cleared, refilled and re-emitted by every query, so all
     * subscribers see one shared list per kind.
     */
    private ContactComplexSearchVO.StaffSearchResult staffResult;
    private ContactComplexSearchVO.OrganizationSearchResult orgResult;
    private List<String> relatedOrgCodes;
    /**
     * Reported in error tracing as isPicker.
     */
    private boolean selectMode;

    public ContactSearchManager(ContactSelectExternalParams selectExternalParams, List<String> relatedOrgCode) {
        this.staffPropertyHidden = !selectExternalParams.needStaffPropertyVisibility;
        this.contactNodeHidden = !selectExternalParams.needContactNodeVisibility;
        this.relatedOrgCodes = relatedOrgCode;
        this.selectMode = selectExternalParams.isSelectMode;
        searchApi = ServiceLocator.getService(OrganizationStaffApi.class);

        resultHolder = new ContactComplexSearchVO();
        staffResult = new ContactComplexSearchVO.StaffSearchResult();
        orgResult = new ContactComplexSearchVO.OrganizationSearchResult();
        // Attach the two result objects so resultHolder reflects whatever the queries later write
        // into them.
        resultHolder.staff = staffResult;
        resultHolder.organization = orgResult;
    }

    /**
     * 搜索staff
     * @param keyword 搜索关键字
     * @return 发出员工搜索结果的Observable
     */
    public Observable<ContactComplexSearchVO.StaffSearchResult> searchStaff(String keyword, long tenantId) {
        return queryStaff(keyword, tenantId, false);
    }

    /**
     * 加载更多staff
     * @return 发出员工搜索结果的Observable
     */
    public Observable<ContactComplexSearchVO.StaffSearchResult> loadMoreStaff(String keyword, long tenantId) {
        return queryStaff(keyword, tenantId, true);
    }

    /**
     * 搜索组织
     * @param keyword 搜索关键字
     * @return 发出组织搜索结果的Observable
     */
    public Observable<ContactComplexSearchVO.OrganizationSearchResult> searchOrganizations(String keyword, long tenantId, List<String> orgTypes, List<String> relatedOrgs) {
        return queryOrganizations(keyword, tenantId, orgTypes, relatedOrgs, false);
    }

    /**
     * 加载更多组织
     * @return 发出组织搜索结果的Observable
     */
    public Observable<ContactComplexSearchVO.OrganizationSearchResult> loadMoreOrganizations(String keyword, long tenantId, List<String> orgTypes, List<String> relatedOrgs) {
        return queryOrganizations(keyword, tenantId, orgTypes, relatedOrgs, true);
    }

    private Observable<ContactComplexSearchVO.OrganizationSearchResult> queryOrganizations(final String keyword, long tenantId, List<String> orgTypes, List<String> relatedOrgs, final boolean isLoadMore) {

        // Load-more advances the shared counter before the request; e.g. after a fresh search on
        // page 1, two load-more calls request pages 2 and 3.
        if (isLoadMore) {
            pageIndex++;
        } else {
            pageIndex = startPage;
        }

        // Visibility is requested unless contact nodes are hidden, and a null relatedOrgs becomes
        // an empty list so the builder always receives a list.
        final OrgQuery orgQuery = new OrgQuery.Builder()
                .withNameKeywords(keyword)
                .withOrgTypes(orgTypes)
                .withLeaf(true)
                .withOrgLine(true)
                .withOrgNameLine(true)
                .withVisibility(contactNodeHidden ? false : true)
                .addRelateOrgCodes(relatedOrgs == null ? new ArrayList<String>() : relatedOrgs)
                .build();
        final int pageSize = 20;
        // Nothing is sent until subscription; each subscriber triggers its own API call using
        // pageIndex as it is at that moment.
        Observable<ContactComplexSearchVO.OrganizationSearchResult> observableOrg = Observable.create((ObservableOnSubscribe) (ObservableOnSubscribe<Object>) emitter -> {
                searchApi.queryOrganizations(orgQuery, pageIndex, pageSize, new ApiCallback<PagedResult<Organization>>() {
                    @Override
                    public void onFailure(ErrorResult errorResult) {
                        onError(errorResult);
                    }

                    // Logs the failure under the organization-specific event and the general
                    // search event, then signals an error whose message joins code and text with
                    // '#', e.g. code 40 and text busy give 40#busy. A disposed emitter receives no
                    // error.
                    public void onError(ErrorResult baseErrorMessage) {
                        TraceHelper.traceError("contact", "main_search_unit",
                                baseErrorMessage.errorCode, baseErrorMessage.errorMsg, buildTrackArgs(keyword));
                        TraceHelper.traceError("contact", "main_search",
                                baseErrorMessage.errorCode, baseErrorMessage.errorMsg, buildTrackArgs(keyword));
                        if (!emitter.isDisposed()) {
                            emitter.tryOnError(new Throwable(baseErrorMessage.getErrorCode() + "#" + baseErrorMessage.getErrorMsg()));
                        }
                    }

                    @Override
                    public void onSuccess(PagedResult<Organization> pagedResult) {
                        List<Organization> orgList = pagedResult.getList();
                        // A fresh search drops the previous list even when the new page is empty,
                        // so an empty result leaves an empty list.
                        if (!isLoadMore) {
                            orgResult.organizations.clear();
                        }

                        // An empty or missing page emits the list as it stands and leaves
                        // downsideLoadEnd unchanged.
                        if (orgList == null || orgList.size() <= 0) {
                            // no more
                            emitter.onNext(orgResult);
                            return;
                        }

                        // True when the page came back full: 20 items give true, 7 give false.
                        orgResult.downsideLoadEnd = (orgList.size() >= pageSize);
                        // Entries equal to incoming ones are removed before appending, so an item
                        // returned again appears once, at its new position at the end.
                        orgResult.organizations.removeAll(orgList);
                        orgResult.organizations.addAll(orgList);
                        // emitter org list result.
                        emitter.onNext(orgResult);
                    }
                });
        });
        return observableOrg;
    }

    /**
     * Same paging and merge steps as queryOrganizations, but the query filters by tenant and by
     * the relatedOrgCodes given to the constructor instead of a per-call list.
     */
    private Observable<ContactComplexSearchVO.StaffSearchResult> queryStaff(final String keyword, long tenantId, final boolean isLoadMore) {
        if (isLoadMore) {
            pageIndex++;
        } else {
            pageIndex = startPage;
        }

        // Requests staff details and visibility data; property and org visibility are disabled
        // according to the flags derived in the constructor.
        StaffQuery.StaffQueryBuilder queryBuilder = new StaffQuery.StaffQueryBuilder()
                .setNameKeywords(keyword)
                .setNeedDetail(true)
                .setTenantId(tenantId)
                .addRelateOrgCodes(relatedOrgCodes == null ? new ArrayList<String>() : relatedOrgCodes)
                .setDisableVisibility(staffPropertyHidden)
                .setDisableOrgVisibility(contactNodeHidden)
                .setNeedVisibility(true);

        final StaffQuery staffQuery = queryBuilder.build();
        final int pageSize = 20;

        Observable<ContactComplexSearchVO.StaffSearchResult> observableStaff = Observable.create((ObservableOnSubscribe) (ObservableOnSubscribe<Object>) emitter -> {
                searchApi.queryStaffPage(staffQuery.getSearchParams(), pageIndex, pageSize, new ApiCallback<PagedResult<Staff>>() {
                    @Override
                    public void onFailure(ErrorResult errorResult) {
                        onError(errorResult);
                    }

                    public void onError(ErrorResult baseErrorMessage) {
                        TraceHelper.traceError("contact", "main_search_person",
                                baseErrorMessage.errorCode, baseErrorMessage.errorMsg, buildTrackArgs(keyword));
                        TraceHelper.traceError("contact", "main_search",
                                baseErrorMessage.errorCode, baseErrorMessage.errorMsg, buildTrackArgs(keyword));
                        if (!emitter.isDisposed()) {
                            emitter.tryOnError(new Throwable(baseErrorMessage.getErrorCode() + "#" + baseErrorMessage.getErrorMsg()));
                        }
                    }

                    @Override
                    public void onSuccess(PagedResult<Staff> staffs) {

                        List<Staff> staffList = staffs.getList();
                        if (!isLoadMore) {
                            staffResult.staffList.clear();
                        }

                        // Whether or not the page has entries, the current list is emitted and the
                        // stream then completes, so a successful call gives one emission followed
                        // by completion.
                        if (staffList == null || staffList.size() <= 0) {
                            // no more
                            emitter.onNext(staffResult);
                        } else {
                            staffResult.downsideLoadEnd = (staffList.size() >= pageSize);
                            staffResult.staffList.removeAll(staffList);
                            staffResult.staffList.addAll(staffList);

                            // emitter staff result
                            emitter.onNext(staffResult);
                        }
                        // end query
                        emitter.onComplete();
                    }
                });
        });

        return observableStaff;
    }

    /**
     * Tracking arguments attached to each error trace: isPicker as true or false text and the raw
     * keyword.
     */
    private Map<String, String> buildTrackArgs(String keyword){
        Map<String, String> args = new HashMap<>(2);
        args.put("isPicker", Boolean.toString(selectMode));
        args.put("nameKeywords", keyword);
        return args;
    }
}
