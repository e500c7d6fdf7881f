/*
 * Shows one level of the organisation tree as a paged list: a unit that is not a leaf lists its
 * child units, and a leaf unit lists its staff. The tenant, unit code and leaf flag travel in the
 * fragment's arguments. Tapping a child unit replaces this fragment in the container with a new
 * one for that unit and pushes the step onto the back stack. loadData fetches one page of 20
 * through queryContacts, which picks the staff or the unit service by the leaf flag. The shared
 * pageNum and hasMore fields decide what the next load-more asks for.
 */
package com.alibaba.taurus.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.dinggov.bundle.contact.model.Organization;
import com.alibaba.dinggov.bundle.contact.model.Staff;
import com.alibaba.dinggov.ui.BaseFragment;
import com.alibaba.dinggov.ui.widget.TaurusEmptyView;
import com.alibaba.taurus.user.kit.widget.recyclerview.PageableRecyclerView;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppResources7;
import unnamed.ApiCallback;
import unnamed.ErrorResult;
import unnamed.OrgSearchParams;
import unnamed.OrgUnitAdapter;
import unnamed.OrganizationQuery;
import unnamed.OrganizationService;
import unnamed.OrganizationStaffApi;
import unnamed.PagedResult;
import unnamed.ProgressDialogHelper3;
import unnamed.ServiceLocator;
import unnamed.StaffAdapter;
import unnamed.TraceUtils;

public class ContactChildFragment extends BaseFragment implements PageableRecyclerView.OnLoadMoreListener {

    private String orgCode;
    private long tenantId;

    private StaffAdapter staffAdapter;
    private OrgUnitAdapter organizationAdapter;

    /**
     * Set once in onCreateView. It decides whether this instance shows staff (true) or child units
     * (false). Only the matching adapter is created, and the other stays null.
     */
    private boolean leafNode;

    /**
     * The next page to ask for, starting at 1. It advances only after a full page arrives, so a
     * retry after a failure asks for the same page again.
     */
    private int pageNum = 1;
    /**
     * Whether load-more should fetch at all; it is cleared once a page returns fewer than 20
     * items.
     */
    private boolean hasMore = true;

    private PageableRecyclerView recyclerView;
    /**
     * These are the backing lists the adapters show directly. loadData adds to them in place and
     * clears them when page 1 comes back.
     */
    private List<Organization> organizations = new ArrayList<>();
    private List<Staff> staffs = new ArrayList<>();

    /**
     * Set by newInstance and passed on to each child level, so the whole drill-down stays in one
     * manager. It is not stored in the arguments, so a recreated fragment falls back to
     * getFragmentManager().
     */
    private FragmentManager fragmentManager;
    private ProgressDialogHelper3 loadingHelper = new ProgressDialogHelper3();
    private TaurusEmptyView emptyView;

    /**
     * The tenant, unit code and leaf flag go into the arguments so they survive recreation; the
     * manager is only a plain field.
     */
    public static ContactChildFragment newInstance(final long tenantId, final String orgCode, final boolean leafNode, FragmentManager fm) {
        ContactChildFragment contactChildFragment = new ContactChildFragment();
        contactChildFragment.fragmentManager = fm;
        Bundle bundle = new Bundle();
        bundle.putLong("tenantId", tenantId);
        bundle.putString("orgCode", orgCode);
        bundle.putBoolean("leafNode", leafNode);
        contactChildFragment.setArguments(bundle);
        return contactChildFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(AppResources7.LayoutRes2.fragment_contact_child,container,false);
        if(getArguments() != null){
            leafNode = getArguments().getBoolean("leafNode",false);
            // When no arguments are set, the fragment treats the unit as not a leaf and uses
            // tenant 1.
            tenantId = getArguments().getLong("tenantId",1);
            orgCode = getArguments().getString("orgCode");
        }
        if (fragmentManager == null) {
            fragmentManager = getFragmentManager();
        }
        recyclerView = (PageableRecyclerView)view.findViewById(AppResources7.IdRes2.contact_recyclerView);
        recyclerView.setOnLoadMoreListener(this);

        emptyView = (TaurusEmptyView) view.findViewById(AppResources7.IdRes2.viewEmpty);

        if(leafNode){
            staffAdapter = new StaffAdapter(recyclerView);
            staffAdapter.setItems(staffs);
        }else{
            organizationAdapter = new OrgUnitAdapter(recyclerView);
            organizationAdapter.setItems(organizations);
            organizationAdapter.setOnOrgClickListener(new OrgUnitAdapter.OnOrgClickListener() {
                @Override
                public void onOrgClick(Organization organization) {
                    final Activity activity = getActivity();
                    if (activity == null) return;

                    if (fragmentManager != null) {
                        FragmentTransaction transaction = fragmentManager.beginTransaction();
                        // The unit's name becomes the breadcrumb title of this back-stack entry.
                        transaction.setBreadCrumbTitle(organization.getName());
                        // The child keeps the same tenant and manager and takes its own code and
                        // leaf flag, so a leaf unit opens as a staff list.
                        ContactChildFragment childFragment = ContactChildFragment.newInstance(tenantId, organization.code,organization.leaf, fragmentManager);
                        transaction.replace(AppResources7.IdRes2.frag_container, childFragment);
                        transaction.addToBackStack(null);
                        // commitAllowingStateLoss lets the switch go through even after the state
                        // has been saved, at the cost of losing it if the activity is then
                        // restored.
                        transaction.commitAllowingStateLoss();

                    }
                }
            });
        }
        // Every new view starts again from the first page.
        pageNum = 1;
        loadData(true);
        return view;
    }

    /**
     * showLoading is true for the first load and false for load-more. Only the first load shows
     * the progress dialog.
     */
    private void loadData(boolean showLoading) {

        emptyView.setVisibility(View.GONE);
        if (showLoading) {
            loadingHelper.show(getActivity(),null);
            // The list stays hidden behind the dialog only while it has nothing to show yet.
            if ((leafNode && staffs.isEmpty())
                    || (!leafNode && organizations.isEmpty())) {
                recyclerView.setVisibility(View.GONE);
            } else {
                recyclerView.setVisibility(View.VISIBLE);
            }
        }

        // footer status: 0 normal, 1 no more data, 2 load failed; clear a failed state before retrying
        if (leafNode && 2 == staffAdapter.getStatus()) {
            staffAdapter.setStatus(0);
            staffAdapter.notifyDataSetChanged();
        } else if (!leafNode && 2 == organizationAdapter.getStatus()) {
            organizationAdapter.setStatus(0);
            organizationAdapter.notifyDataSetChanged();
        }


        //此处是加载联系人
        queryContacts(tenantId, orgCode, leafNode, pageNum, 20, new ApiCallback<ContactResult>() {
            @Override
            public void onFailure(ErrorResult error) {
                onError((ErrorResult) error);
            }

            public void onError(ErrorResult error) {
                // Only the first load opened the dialog, so only that load closes it.
                if (showLoading) {
                    loadingHelper.dismiss();
                }
                recyclerView.setLoading(false);

                if (leafNode) {
                    // Status 2 marks the footer as failed, and the next loadData resets it to 0.
                    // The empty view replaces the list only when nothing was loaded before.
                    staffAdapter.setStatus(2);
                    staffAdapter.notifyDataSetChanged();
                    if(staffs.isEmpty()){
                        emptyView.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                    }else{
                        emptyView.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);
                    }

                } else {
                    organizationAdapter.setStatus(2);
                    organizationAdapter.notifyDataSetChanged();
                    if(organizations.isEmpty()){
                        emptyView.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                    }else{
                        emptyView.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onSuccess(ContactResult result) {

                recyclerView.setLoading(false);
                if (showLoading) {
                    loadingHelper.dismiss();
                }
                // Any success shows the list and hides the empty view, even when the page is
                // empty.
                recyclerView.setVisibility(View.VISIBLE);
                emptyView.setVisibility(View.GONE);

                if (leafNode) {
                    // Page 1 replaces the list contents; later pages append to them.
                    if (pageNum == 1) {
                        staffs.clear();
                    }
                    // A null page list leaves hasMore and pageNum as they were.
                    if (result.staffResult.getList() != null) {
                        staffs.addAll(result.staffResult.getList());
                        // A page shorter than 20 is the last one. For example, 45 staff arrive as
                        // pages of 20, 20 and 5: pageNum goes from 1 to 2 to 3, and the third page
                        // stops load-more and marks the footer as done.
                        if (result.staffResult.getList().size() < 20) {
                            hasMore = false;
                            staffAdapter.setStatus(1);
                        } else {
                            hasMore = true;
                            pageNum++;
                            staffAdapter.setStatus(0);
                        }
                    }
                    staffAdapter.notifyDataSetChanged();

                } else {
                    if (pageNum == 1) {
                        organizations.clear();
                    }
                    if (result.orgResult.getList() != null) {
                        organizations.addAll(result.orgResult.getList());
                        if (result.orgResult.getList().size() < 20) {
                            hasMore = false;
                            organizationAdapter.setStatus(1);
                        } else {
                            hasMore = true;
                            pageNum++;
                            organizationAdapter.setStatus(0);
                        }
                    }
                    organizationAdapter.notifyDataSetChanged();

                }
            }
        });
    }


    @Override
    public boolean onLoadMore() {
        // Returning true tells the list a fetch was started. After the last page it returns false,
        // and nothing is fetched.
        if (hasMore) {
            loadData(false);
            return true;
        }
        return false;
    }
    @Override
    public String getPageName() {
        // pageName is inherited and set to "Address" on the first call.
        if(pageName == null){
            pageName = "Address";
        }
        return  pageName;
    }

    /**
     * Wraps the paged answer from either service in a ContactResult with only the matching field
     * set. The caller must therefore read staffResult for a leaf and orgResult otherwise.
     */
    private void queryContacts(long tenantId, String orgCode, boolean leafNode, int pageNum, int pageSize, final ApiCallback<ContactResult> callback) {
        final ContactResult contactResult = new ContactResult();
        if (leafNode) {
            //叶子节点，直接显示staff
            OrganizationStaffApi contactService = ServiceLocator.getService(OrganizationStaffApi.class);
            // Staff are queried for the one unit code within the tenant.
            OrgSearchParams params = new OrgSearchParams.Builder()
                    .setTenantId(tenantId)
                    .setNeedDetail(false)
                    .setNeedOrgInfo(true)
                    .setNeedVisibility(true)
                    .setNeedOrgVisibility(true)
                    .addOrgCode(orgCode).build();
            // The staff call takes the page number before the size; the unit call below takes the
            // size before the page number.
            contactService.queryStaffPage(params, pageNum, pageSize, new ApiCallback<PagedResult<Staff>>() {
                @Override
                public void onFailure(ErrorResult error) {
                    onError((ErrorResult) error);
                }

                public void onError(ErrorResult errorMessage) {
                    // An error goes to the caller first, and is then traced with the service's
                    // code and message.
                    callback.onFailure(errorMessage);
                    //调用引擎失败 打点
                    TraceUtils.traceEvent("contact", "contact_load", errorMessage.errorCode, errorMessage.errorMsg);
                }

                @Override
                public void onSuccess(PagedResult<Staff> staffPagedResult) {
                    contactResult.staffResult = staffPagedResult;
                    callback.onSuccess(contactResult);
                }
            });
        } else {
            OrganizationService organizationService = ServiceLocator.getService(OrganizationService.class);
            organizationService.queryOrganizationPage(new OrganizationQuery.Builder().setTenantId(tenantId).setOrgCode(orgCode).setNeedTotalSize(true).setNeedVisibility(true).build(), pageSize, pageNum, new ApiCallback<PagedResult<Organization>>() {
                @Override
                public void onFailure(ErrorResult error) {
                    onError((ErrorResult) error);
                }

                public void onError(ErrorResult errorMessage) {
                    callback.onFailure(errorMessage);
                    //调用引擎失败 打点
                    TraceUtils.traceEvent("contact", "contact_load", errorMessage.errorCode, errorMessage.errorMsg);
                }

                @Override
                public void onSuccess(PagedResult<Organization> organizationPagedResult) {
                    contactResult.orgResult = organizationPagedResult;
                    callback.onSuccess(contactResult);
                }
            });
        }
    }

    /**
     * Holds one page of either staff or units. Its private constructor can still be called from
     * the enclosing fragment.
     */
    class ContactResult {
        private PagedResult<Staff> staffResult;
        private PagedResult<Organization> orgResult;

        private ContactResult() {}
    }

}
