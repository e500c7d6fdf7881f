/*
 * Builds the contacts home page: two search entries, the user's main organization, other
 * organizations, the root organization and group chats. initViews binds the views and then either
 * loads at once or sets lazyLoadPending, so that setUserVisibleHint loads on first visibility.
 * loadData relies on requestContactData, which chains two service calls: it fetches the current
 * staff, then queries an organization using that staff's tenant and account ids. On success, staff
 * and organization are stored in fields that the click handlers read later, so most entries need a
 * finished load to work. The empty view's reset button repeats the load with the dialog.
 */
package com.alibaba.taurus.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.alibaba.dinggov.bundle.contact.model.Job;
import com.alibaba.dinggov.bundle.contact.model.Organization;
import com.alibaba.dinggov.bundle.contact.model.Staff;
import com.alibaba.dinggov.foundation.lifecycle.AppStateTracker;
import com.alibaba.dinggov.ui.BaseActionBarFragment;
import com.alibaba.dinggov.ui.widget.TaurusEmptyView;
import com.alibaba.taurus.uikit.widget.settingitem.CommonSettingItem;
import com.alibaba.taurus.user.kit.activity.JobListActivity;
import com.alibaba.taurus.user.kit.widget.setting.JobItem;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.Nullable;

import unnamed.AnalyticsTracker;
import unnamed.ApiCallback;
import unnamed.ContactNavigator;
import unnamed.CustomToast;
import unnamed.ErrorResult;
import unnamed.GovOrgCollector;
import unnamed.IMService;
import unnamed.OrganizationService;
import unnamed.OrganizationStaffApi;
import unnamed.ProgressDialogHelper3;
import unnamed.R;
import unnamed.Router;
import unnamed.ServiceLocator;
import unnamed.TraceUtils;

public class ContactHomeFragment extends BaseActionBarFragment implements View.OnClickListener, JobItem.OnOrgClickListener {
    private Staff staff;
    private Organization organization;

    private View searchInOrgView;
    private View searchCrossOrgView;
    private View contentView;
    private JobItem mainOrgItem;
    private CommonSettingItem rootOrgItem;
    private CommonSettingItem otherOrgItem;
    private CommonSettingItem myContactItem;
    private CommonSettingItem myChatGroupItem;
    private TaurusEmptyView emptyView;

    private ProgressDialogHelper3 loader = new ProgressDialogHelper3();
    /**
     * Set when the view is created while the page is not yet visible; the first visible hint
     * clears it and loads.
     */
    private boolean lazyLoadPending = false;
    private boolean reloadPending = false;
    private boolean dataLoaded = false;
    private AppStateTracker.AppStateChangeListener stateListener;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_contact_home;
    }

    @Override
    public void initViews(View rootView, Bundle savedInstanceState) {
        // When the header is shown, its left side carries the contact tab title at size 20.
        if (needActionBar()) {
            setLeftText(getString(R.string.tab_contact), 20);
        }
        searchInOrgView = rootView.findViewById(R.id.search_in_org);
        searchInOrgView.setOnClickListener(this);
        searchCrossOrgView = rootView.findViewById(R.id.search_cross_org);
        searchCrossOrgView.setOnClickListener(this);
        contentView = rootView.findViewById(R.id.content);

        rootOrgItem = (CommonSettingItem) rootView.findViewById(R.id.root_org);
        rootOrgItem.setOnClickListener(this);

        mainOrgItem = (JobItem) rootView.findViewById(R.id.main_org);
        mainOrgItem.setOnOrgClickListener(this);

        otherOrgItem = (CommonSettingItem) rootView.findViewById(R.id.other_org);
        otherOrgItem.setOnClickListener(this);

        myContactItem = (CommonSettingItem) rootView.findViewById(R.id.my_contact);
        myContactItem.setOnClickListener(this);

        myChatGroupItem = (CommonSettingItem) rootView.findViewById(R.id.my_chat_group);
        myChatGroupItem.setOnClickListener(this);

        emptyView = (TaurusEmptyView) rootView.findViewById(R.id.viewEmpty);
        emptyView.setOnResetClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadData(true);
            }
        });

        // "lazy_load" defaults to true. An explicit false, or a page already visible, loads here;
        // otherwise loading waits for setUserVisibleHint(true).
        if (getArguments() != null && !getArguments().getBoolean("lazy_load", true) || getUserVisibleHint()) {
            loadData(true);
        } else {
            lazyLoadPending = true;
        }
    }

    /**
     * 迭代进入前一个stackFragment
     */
    @Override
    public boolean handleBackPressed() {
        // Pops the child back stack only while visible and while more than one entry remains;
        // otherwise the base class handles the press.
        if (getUserVisibleHint() && getChildFragmentManager().getBackStackEntryCount() > 1) {
            getChildFragmentManager().popBackStack();
            return true;
        }
        return super.handleBackPressed();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Loads with the dialog the first time the fragment becomes visible after its view is made.
        if (isVisibleToUser && lazyLoadPending) {
            lazyLoadPending = false;
            loadData(true);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        AppStateTracker.getInstance().removeAppStateChangeListener(stateListener);
    }

    @Override
    public String getPageName() {
        return "Address";
    }

    @Override
    public boolean needActionBar() {
        Bundle bundle = getArguments();
        // The header is shown when there are no arguments or NEED_HEADER is absent or true; only
        // an explicit false hides it.
        if (bundle == null
                || bundle.getBoolean("NEED_HEADER", true)) {
            return true;
        }
        return false;
    }

    /**
     * With showLoading true, the progress dialog shows and the content stays hidden until a result
     * arrives. With false, the current content stays visible while the request runs. On failure,
     * only the showLoading path switches to the empty view; otherwise the page keeps what it had.
     */
    private void loadData(final boolean showLoading) {
        emptyView.setVisibility(View.GONE);

        if (showLoading) {
            loader.show(getActivity(), null);
            contentView.setVisibility(View.GONE);
        } else {
            contentView.setVisibility(View.VISIBLE);
        }

        requestContactData(new ApiCallback<ContactData>() {
            @Override
            public void onFailure(ErrorResult o) {
                handleError(o);
            }

            public void handleError(ErrorResult error) {
                if (showLoading) {
                    loader.dismiss();
                    emptyView.setVisibility(View.VISIBLE);
                    contentView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onSuccess(ContactData result) {
                if (showLoading) {
                    loader.dismiss();
                }

                dataLoaded = true;

                emptyView.setVisibility(View.GONE);
                contentView.setVisibility(View.VISIBLE);

                staff = result.staff;
                organization = result.organization;

                if (staff != null) {
                    Job mainJob = staff.getMainJob();
                    if (mainJob != null) {
                        mainOrgItem.setVisibility(View.VISIBLE);
                        mainOrgItem.setJob(mainJob);
                    } else {
                        mainOrgItem.setVisibility(View.GONE);
                    }

                    List<Job> otherJobs = staff.getOtherJobList();
                    // The other-organizations entry shows a count; with two other jobs, for
                    // example, its title is other_org_count formatted with 2. A null or empty list
                    // hides the entry.
                    if (otherJobs != null && otherJobs.size() > 0) {
                        otherOrgItem.setVisibility(View.VISIBLE);
                        otherOrgItem.setTitle(String.format(getContext().getString(R.string.other_org_count), otherJobs.size()));
                    } else {
                        otherOrgItem.setVisibility(View.GONE);
                    }

                }

                // organization is null when the organization query failed, and the root entry is
                // then hidden.
                if (organization != null) {
                    rootOrgItem.setVisibility(View.VISIBLE);
                    rootOrgItem.setTitle(String.format(getContext().getString(R.string.root_org_contact_name), organization.name));
                } else {
                    rootOrgItem.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {

        if (v.getId() == R.id.search_cross_org) {// 跨组织搜索
            // Both searches need staff, so before a successful load they show a reload hint
            // instead of navigating.
            if (staff == null) {
                CustomToast.showToast(getContext(), getString(R.string.reload_tips));
                return;
            }

            Router.getInstance().build("/contact/contact_org_search.html").
                    withLong("tenantId", staff.getTenantId()).
                    withString("staffCode", staff.getCode()).
                    navigation();
        } else if (v.getId() == R.id.search_in_org) { // 本组织搜索
            if (staff == null) {
                CustomToast.showToast(getContext(), getString(R.string.reload_tips));
                return;
            }

            // Passed to the search page empty.
            ArrayList<String> orgTypes = new ArrayList<String>();

            // Collects the unit organization code of each job that has one, then the root
            // organization code. Two jobs with units plus a root organization give three codes,
            // and duplicates are kept.
            ArrayList<String> relateOrgCodes = new ArrayList<String>();
            List<Job> jobs = staff.getJobs();
            if (jobs != null) {
                for (int i = 0; i < jobs.size(); ++i) {
                    if (jobs.get(i).getUnitOrg() != null) {
                        relateOrgCodes.add(jobs.get(i).getUnitOrg().getCode());
                    }
                }
            }

            if (organization != null) {
                relateOrgCodes.add(organization.getCode());
            }

            Router.getInstance().build("/contactselect/contact_complex_search.html").
                    withLong("tenantId", staff.getTenantId()).
                    withString("staffCode", staff.getCode()).
                    withStringArrayList("orgTypes", orgTypes).
                    withStringArrayList("relateOrgCodes", relateOrgCodes).
                    withString("staffPropertyVisibilityType", "CONTACT_LIST").
                    withString("contactNodeVisibilityType", "CONTACT_LIST").
                    withBoolean("isShowCheck",false).
                    navigation(getContext());
        } else if (v.getId() == R.id.root_org) {// 点击进入根组织的通讯录
            AnalyticsTracker.getInstance().trackClick(getPageName(), "Button-Address_root_org");
            ArrayList<Organization> organizations = new ArrayList<Organization>();
            // Opens the contact page with a one-element list and fromRootOrg true, so
            // ContactFragment shows a single page with the root search hint and the root title
            // format.
            organizations.add(organization);
            ContactNavigator.openContactPage(getContext(), staff.getTenantId(),staff.getCode(),organizations,true);
        } else if (v.getId() == R.id.my_contact) {
        } else if (v.getId() == R.id.my_chat_group) {
            AnalyticsTracker.getInstance().trackClick(pageName,"Button-mygroup");
            // Group chats are opened through the IM service looked up from ServiceLocator.
            ServiceLocator.getService(IMService.class).openMineGroupConversations(getActivity());
        } else if (v.getId() == R.id.other_org) {
            // 其他组织
            AnalyticsTracker.getInstance().trackClick(pageName, "Button-Address_other_org");
            // Hands the other-jobs list and the staff identifiers to the job list screen under the
            // extra keys it reads.
            Intent intent = new Intent(getContext(), JobListActivity.class);
            intent.putExtra("tenlentId",staff.getTenantId());
            intent.putExtra("staffId",staff.getAccountId());
            intent.putExtra("staffCode",staff.getCode());
            intent.putExtra("jobList", (ArrayList)staff.getOtherJobList());
            intent.putExtra("title",getString(R.string.my_other_org));
            startActivity(intent);
        }
    }

    @Override
    public void onOrganizationSelected(@Nullable Organization org,@Nullable Job job) {
        // 主属组织
        AnalyticsTracker.getInstance().trackClick(pageName, "Button-Address_main_org");
        // The list returned for this job and organization type becomes ContactFragment's page
        // stack, opened with fromRootOrg false, so each organization gets its own page.
        ArrayList<Organization> organizations = GovOrgCollector.collectGovOrgs(job,org.type) ;

            ContactNavigator.openContactPage(getContext(), staff.getTenantId(),staff.getCode(),organizations,false);

    }

    private void requestContactData(final ApiCallback<ContactData> callBack) {
        // Shared by both nested callbacks and filled in step by step: staff first, then the
        // organization.
        final ContactData dataVo = new ContactData();
        final OrganizationService organizationService = ServiceLocator.getService(OrganizationService.class);
        final OrganizationStaffApi contactService = ServiceLocator.getService(OrganizationStaffApi.class);
        contactService.getStaffByFlags(true, true, new ApiCallback<Staff>() {
            @Override
            public void onFailure(ErrorResult o) {
                handleError(o);
            }

            public void handleError(ErrorResult error) {
                // A staff failure is reported to the caller first, then traced with its error code
                // and message.
                callBack.onFailure(error);
                TraceUtils.traceEvent("contact", "index_load", error.errorCode, error.errorMsg);
            }

            @Override
            public void onSuccess(Staff result) {
                // A null staff counts as a failure and is reported with an empty ErrorResult.
                if (result == null) {
                    callBack.onFailure(new ErrorResult());
                } else {
                    dataVo.staff = result;
                    // The organization request starts only after the staff arrives, and it uses
                    // that staff's tenant and account ids.
                    organizationService.queryOrganizationById(Long.valueOf(result.getTenantId()), Long.valueOf(result.getAccountId()), true, new ApiCallback<Organization>() {
                        @Override
                        public void onFailure(ErrorResult o) {
                            handleError(o);
                        }

                        // An organization failure is traced but still ends in success with the
                        // staff alone, which leaves organization null.
                        public void handleError(ErrorResult error) {
                            callBack.onSuccess(dataVo);
                            TraceUtils.traceEvent("contact", "index_load", error.errorCode, error.errorMsg);
                        }

                        @Override
                        public void onSuccess(Organization result) {
                            dataVo.organization = result;
                            callBack.onSuccess(dataVo);
                        }
                    });
                }
            }
        });
    }

    /**
     * Holds the two results of requestContactData; the enclosing fragment reads its private fields
     * directly.
     */
    class ContactData {
        private Staff staff;
        private Organization organization;

        private ContactData() {}
    }
}
