/*
 * Runs a drill-down contact picker. initData gets a shared event processor and view models from a
 * data helper. Then the title is set, the search box is wired, a confirm bar is added
 * (multi-choose mode only), and one fragment is stacked per organization level from the intent's
 * JSON list. Fragments and components report user actions as named events; handleEvent turns these
 * into changes to the shared selection, deeper fragment pushes, or routes to search, confirm and
 * profile screens. Registry keys for the shared objects are written into the intent extras so
 * fragments and routed screens find the same instances.
 */
package com.alibaba.taurus.contactselect;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.dinggov.bundle.contact.model.Organization;
import com.alibaba.dinggov.bundle.contact.model.Staff;
import com.alibaba.dinggov.ui.BaseActionBarActivity;
import com.alibaba.dinggov.ui.components.events.EventProcessor;
import com.alibaba.dinggov.ui.components.events.IEventHandler;
import com.alibaba.dinggov.ui.widget.TaurusBreadCrumbView;
import com.alibaba.fastjson.JSON;
import com.alibaba.taurus.contactselect.components.selectconfirm.ContactSelectConfirmComponent;
import com.alibaba.taurus.contactselect.models.ContactSelectExternalParams;
import com.alibaba.taurus.contactselect.models.ContactSelectModel;
import com.alibaba.taurus.contactselect.viewmodel.ContactSelectModeMultiViewModel;
import com.alibaba.taurus.contactselect.viewmodel.ContactSelectViewModel;
import com.alibaba.taurus.contactselect.widget.ContactSearchWidget;
import com.alibaba.taurus.contactselect.widget.ContactSelectConfirmView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import unnamed.CollectionUtils4;
import unnamed.ContactSelectDataHelper;
import unnamed.ResourceIds8;
import unnamed.Router;
import unnamed.ValueHolder2;

/**
 * Registers this activity as the router destination for this path.
 */
@Route(path = "/contactselect/contact_select.html")
public class ContactStaffSelectActivity extends BaseActionBarActivity implements View.OnClickListener, IEventHandler {
    private TaurusBreadCrumbView mCrumbView;
    private ContactSearchWidget mContactSearchWidget;
    private EventProcessor mEventProcessor;
    private ContactSelectConfirmComponent contactSelectConfirmComponent;
    /**
     * Org code of the last list entered, taken from the description of an enter-staff or enter-org
     * event; sent to search as a related code.
     */
    private String mCurrentOrgCode;
    /**
     * Read from the intent's orgCode extra; it picks the first level pushed in initFragments and
     * is passed to search as orgCode.
     */
    private String mCurrentUnitCode;
    /**
     * Title from the external params, kept so the bottom back-stack entry shows it instead of that
     * entry's breadcrumb name.
     */
    private String mSourceTitle;
    private ContactSelectViewModel mContactSelectViewModel;
    private ContactSelectExternalParams selectExternalParams;
    /**
     * From the fromRootOrg extra; it decides the search hint and, through isInnerOrg, which search
     * route opens.
     */
    private boolean isFromRootOrg;
    private ContactSelectDataHelper contactSelectActivityDataHelper;
    /**
     * Set on every enter event to the opposite of isFromRootOrg; true sends search clicks to the
     * plain search route.
     */
    private boolean isInnerOrg;
    private ContactSelectModeMultiViewModel mContactSelectModeMultiViewModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initData must run first, because initTitle reads selectExternalParams and initViews
        // reads the view models, and initData loads both.
        initData();
        initTitle();
        initViews();
        initFragments();
    }

    private void initTitle() {
        // The inner page title wins, then the page title, then the default string resource when
        // both are empty.
        mSourceTitle = selectExternalParams.selectInnerPageTitle;
        if (TextUtils.isEmpty(mSourceTitle)) {
            mSourceTitle = selectExternalParams.selectPageTitle;
        }
        setTitle(TextUtils.isEmpty(mSourceTitle) ? getString(ResourceIds8.string.title_contact_select) : mSourceTitle);
        // Only the "left" header item is handled, and it closes the activity; other item keys are
        // ignored.
        getHeaderActionBar().setOnItemClickListener((view, itemKey) -> {
            if (TextUtils.equals("left", itemKey)) {
                finish();
            }
        });
    }

    @Override
    public int getLayoutId() {
        return ResourceIds8.layout.activity_contact_staff_select;
    }

    protected void initViews() {
        mContactSearchWidget = findViewById(ResourceIds8.id.contact_search_view);
        mContactSearchWidget.setOnClickListener(this);

        mCrumbView = findViewById(ResourceIds8.id.crumb_view);
        mCrumbView.setActivity(this);
        ContactSelectConfirmView contactSelectConfirmView = findViewById(ResourceIds8.id.contact_select_confirm_view);

        // The confirm bar is built only when the shared select state is multi-choose. In single
        // mode it is hidden and contactSelectConfirmComponent stays null, which onDestroy checks
        // before unmounting.
        if (mContactSelectModeMultiViewModel.getSelectState().getMultiChoose()) {
            contactSelectConfirmComponent = new ContactSelectConfirmComponent(this, contactSelectConfirmView);
            contactSelectConfirmComponent.setMaxSelectCount(selectExternalParams.maxSelectCount);
            contactSelectConfirmComponent.setSelectCountLimitTips(selectExternalParams.selectCountLimitTips);
            contactSelectConfirmComponent.setDispatchParent(mEventProcessor);
            contactSelectConfirmComponent.setContactSelectData(mContactSelectViewModel.getContactSelectData());
        } else {
            contactSelectConfirmView.setVisibility(View.GONE);
        }

        // Keys for the view model, multi view model and event processor are merged into the intent
        // extras. Fragments that read getActivity().getIntent() and screens opened with these
        // extras can then resolve the same shared instances.
        Bundle bundle = getIntent().getExtras();
        if (bundle == null) {
            bundle = new Bundle();
        }
        bundle.putString("contactSelectViewModel", contactSelectActivityDataHelper.getViewModelKey());
        bundle.putString("selectSupportMultiViewModel", contactSelectActivityDataHelper.getMultiViewModelKey());
        bundle.putString("eventProcessor", contactSelectActivityDataHelper.getEventProcessorKey());
        getIntent().putExtras(bundle);

        observeTitleChanged();
    }

    private void observeTitleChanged() {
        // On each back-stack change, the title follows the top entry's breadcrumb title. With
        // exactly one entry, a non-empty mSourceTitle overrides it. With zero entries the title is
        // left unchanged.
        getSupportFragmentManager().addOnBackStackChangedListener(() -> {
            int backStackCount = getSupportFragmentManager().getBackStackEntryCount();
            if (backStackCount > 0) {
                FragmentManager.BackStackEntry backStackEntry = getSupportFragmentManager().getBackStackEntryAt(backStackCount - 1);
                if (backStackEntry.getBreadCrumbTitle() != null) {
                    setTitle(backStackEntry.getBreadCrumbTitle().toString());
                }
                if (backStackCount == 1 && !TextUtils.isEmpty(mSourceTitle)) {
                    setTitle(mSourceTitle);
                }
            }
        });
    }

    protected void initData() {
        // The helper supplies the event processor, both view models and their registry keys used
        // across this activity; its getters are read only after init.
        contactSelectActivityDataHelper = new ContactSelectDataHelper(this, this);
        contactSelectActivityDataHelper.init();

        mEventProcessor = contactSelectActivityDataHelper.getEventProcessor();
        mContactSelectViewModel = contactSelectActivityDataHelper.getContactSelectViewModel();
        mContactSelectModeMultiViewModel = contactSelectActivityDataHelper.getMultiViewModel();
        // Params and the root-org flag come from the launching intent; fromRootOrg defaults to
        // false when absent.
        selectExternalParams = (ContactSelectExternalParams) getIntent().getSerializableExtra("contactSelectExternalParams");
        isFromRootOrg = getIntent().getBooleanExtra("fromRootOrg", false);
    }

    private void initFragments() {
        Intent intent = getIntent();
        String organizations = intent.getStringExtra("organizations");
        mCurrentUnitCode = intent.getStringExtra("orgCode");
        boolean isFromParentOrganization = intent.getBooleanExtra("fromParentOrg", false);
        boolean isFromSearch = intent.getBooleanExtra("fromSearch", false);

        // The organizations extra is parsed as a JSON array of Organization. A parse exception or
        // a null result pushes no fragment at all.
        List<Organization> orgList = null;
        try {
            orgList = JSON.parseArray(organizations, Organization.class);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        if (orgList == null) {
            return;
        }
        // showIndex is the position of the org whose code equals mCurrentUnitCode, or 0 when none
        // matches or the code is null; e.g. codes [A, B, C] with orgCode B give showIndex 1.
        int showIndex = 0;
        int orgSize = orgList.size();
        for (int i = 0; i < orgSize; i++) {
            if (mCurrentUnitCode != null && mCurrentUnitCode.equals(orgList.get(i).getCode())) {
                showIndex = i;
                break;
            }
        }
        // From a parent org, only the single level at showIndex is pushed. Otherwise every level
        // from showIndex to the end is pushed, e.g. showIndex 1 of 3 pushes B then C.
        if (isFromParentOrganization) {
            orgSize = showIndex + 1;
        }
        boolean navToStaffList = false;
        // Each level is committed as its own back-stack entry with the org name as breadcrumb
        // title, so back steps up one level at a time.
        for (int i = showIndex; i < orgSize; i++) {
            String orgCode = orgList.get(i).getCode();
            String name = orgList.get(i).getName();
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            ft.setBreadCrumbTitle(name);
            // Outside the parent case, only the last pushed level shows staff and earlier ones
            // show departments. In the parent case the flag stays false unless the search branch
            // sets it.
            if (!isFromParentOrganization) {
                if (i == orgSize - 1) {
                    navToStaffList = true;
                } else {
                    navToStaffList = false;
                }
            }
            // Arriving from search overrides that choice with each org's own leaf flag.
            if (isFromSearch) {
                navToStaffList = orgList.get(i).isLeaf();
            }
            Fragment fragment = ContactStaffSelectFragment.newInstance(navToStaffList, orgCode,
                    contactSelectActivityDataHelper.getEventProcessorKey(),
                    contactSelectActivityDataHelper.getMultiViewModelKey());
            ft.replace(ResourceIds8.id.fragment_container, fragment);
            ft.addToBackStack(null);
            ft.commit();
        }
    }

    @Override
    public void onClick(View v) {
        // A search click passes the shared registry keys, the current unit code and the related
        // codes [mCurrentOrgCode, mCurrentUnitCode] to one of two search routes.
        if (v.getId() == ResourceIds8.id.contact_search_view) {
            Bundle bundle = getIntent().getExtras();
            if (bundle == null) {
                bundle = new Bundle();
            }
            bundle.putBoolean("isShowCheck", true);
            bundle.putString("contactSelectViewModel", contactSelectActivityDataHelper.getViewModelKey());
            bundle.putString("selectSupportMultiViewModel", contactSelectActivityDataHelper.getMultiViewModelKey());
            bundle.putString("eventProcessor", contactSelectActivityDataHelper.getEventProcessorKey());
            bundle.putString("orgCode", mCurrentUnitCode);
            // The initial capacity of 1 is only a size hint; the list grows to hold both codes,
            // and either code may be null.
            ArrayList<String> relatedOrgCode = new ArrayList<>(1);
            relatedOrgCode.add(mCurrentOrgCode);
            relatedOrgCode.add(mCurrentUnitCode);
            bundle.putSerializable("relateOrgCodes", relatedOrgCode);
            // isInnerOrg, set by the latest enter event, selects the plain search route; otherwise
            // the complex search route opens.
            if (isInnerOrg) {
                Router.getInstance().build("/contactselect/contact_search.html").with(bundle).navigation(this);
            } else {
                Router.getInstance().build("/contactselect/contact_complex_search.html").with(bundle).navigation(this);
            }
        }
    }

    @Override
    public boolean handleEvent(ValueHolder2 event) {
        // Handles named events from components via the shared processor; every case returns false,
        // and unknown names fall through with no action.
        switch (event.name) {
            case "EVENT_DEPARTMENT_CLICK":
                onDepartmentSelect(event);
                break;
            case "EVENT_DEPARTMENT_LOWER_LEVEL_CLICK":
                onNavToLowerLevelDepartment(event);
                break;
            case "EVENT_DEPARTMENT_REMOVE":
                onDepartmentRemoved(event);
                break;
            case "EVENT_DEPARTMENT_SELECT_ALL":
                onSelectAllDepartment(event);
                break;
            case "EVENT_DEPARTMENT_CANCEL_SELECT_ALL":
                onCancelAllDepartment(event);
                break;
            case "EVENT_STAFF_SELECT_ALL":
                onSelectAllStaff(event);
                break;
            case "EVENT_STAFF_CANCEL_SELECT_ALL":
                onCancelAllStaff(event);
                break;
            case "EVENT_SELECT_CHECK":
                // The confirm screen opens only while this window has focus, sliding in from the
                // bottom with the current extras.
                if (hasWindowFocus()) {
                    Bundle bundle = getIntent().getExtras();
                    Router.getInstance().build("/contactselect/contact_search_confirm.html")
                            .with(bundle)
                            .withTransition(ResourceIds8.anim.bottom_in_animation, ResourceIds8.anim.no_animation).navigation(this);
                }
                break;
            case "EVENT_SELECT_FINISH":
                finish();
                break;
            case "EVENT_STAFF_CLICK":
                Staff staff = (Staff) event.value;
                // The staff's account id is passed to the profile route as a decimal string.
                Router.getInstance().build("/setting/profile.html").withString("staffId", Long.toString(staff.getAccountId())).navigation();
                break;
            case "EVENT_ENTER_STAFF_LIST":
            case "EVENT_ENTER_ORG_LIST":
                // Both enter events record the event's org code and reset the search hint. The
                // hint and route choice depend only on isFromRootOrg, not on which list was
                // entered.
                mCurrentOrgCode = event.description;
                if (isFromRootOrg) {
                    isInnerOrg = false;
                    mContactSearchWidget.setSearchHint(getString(ResourceIds8.string.contact_main_search_hint));
                } else {
                    isInnerOrg = true;
                    mContactSearchWidget.setSearchHint(getString(ResourceIds8.string.contact_search_hint));
                }
                break;
        }
        return false;
    }

    /**
     * Checking adds the org only when org selection is enabled; in single-choose mode it then
     * dispatches a finish event carrying the current selection list. Unchecking removes the org
     * whatever the params say.
     */
    private void onDepartmentSelect(ValueHolder2 event) {
        if (event.checked) {
            if (selectExternalParams.enableSelectOrg) {
                mContactSelectViewModel.getContactSelectData().addContact(new ContactSelectModel((Organization) event.value));
                if (!selectExternalParams.supportMultiChoose) {
                    ValueHolder2 finishEven = new ValueHolder2("EVENT_SELECT_FINISH");
                    finishEven.value = mContactSelectViewModel.getContactSelectData().getValue();
                    mEventProcessor.dispatchEvent(finishEven);
                }
            }
        } else {
            mContactSelectViewModel.getContactSelectData().removeContact(new ContactSelectModel((Organization) event.value));
        }
    }

    /**
     * Pushes one deeper level as a new back-stack entry: leaf orgs show staff, others show
     * departments. commitAllowingStateLoss lets the push happen even after state is saved, where
     * commit would throw.
     */
    private void onNavToLowerLevelDepartment(ValueHolder2 event) {
        if (getSupportFragmentManager() != null) {
            Organization organization = (Organization) event.value;
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.setBreadCrumbTitle(organization.getName());
            ft.replace(ResourceIds8.id.fragment_container, ContactStaffSelectFragment.newInstance(organization.isLeaf(), organization.getCode(),
                    contactSelectActivityDataHelper.getEventProcessorKey(),
                    contactSelectActivityDataHelper.getMultiViewModelKey()));
            ft.addToBackStack(null);
            ft.commitAllowingStateLoss();
        }
    }

    private void onDepartmentRemoved(ValueHolder2 event) {
        Organization organization = (Organization) event.value;
        mContactSelectViewModel.getContactSelectData().removeContact(new ContactSelectModel(organization));
    }

    /**
     * Orgs in requiredOrgList are skipped, so select-all never adds them and cancel-all never
     * removes them.
     */
    private void onSelectAllDepartment(ValueHolder2 event) {
        List<Organization> organizationList = (List<Organization>) event.value;

        List<Organization> filterRequiredOrganization = filterRequiredOrganization(organizationList);
        for (Organization organization : filterRequiredOrganization) {
            mContactSelectViewModel.getContactSelectData().addContact(new ContactSelectModel(organization));
        }
    }

    private void onCancelAllDepartment(ValueHolder2 event) {
        List<Organization> organizationList = (List<Organization>) event.value;
        List<Organization> filterRequiredOrganization = filterRequiredOrganization(organizationList);
        for (Organization organization : filterRequiredOrganization) {
            mContactSelectViewModel.getContactSelectData().removeContact(new ContactSelectModel(organization));
        }
    }

    /**
     * Required and hidden staff are dropped first. Staff are then added until the selection size
     * reaches maxSelectCount; e.g. with max 10 and 8 already selected, only the first 2 remaining
     * staff are added.
     */
    private void onSelectAllStaff(ValueHolder2 event) {
        List<Staff> staffList = (List<Staff>) event.value;
        staffList = filterRequiredStaff(staffList);
        staffList = filterDisableStaff(staffList);

        int count = getSelectedStaffSize();
        for (Staff staff : staffList) {
            if (count < selectExternalParams.maxSelectCount) {
                mContactSelectViewModel.getContactSelectData().addContact(new ContactSelectModel(staff));
                count++;
            } else {
                break;
            }
        }
    }

    /**
     * Cancel-all keeps required staff selected; the visibility filter is not applied here, so
     * hidden staff are still removed.
     */
    private void onCancelAllStaff(ValueHolder2 event) {
        List<Staff> staffList = (List<Staff>) event.value;
        staffList = filterRequiredStaff(staffList);
        for (Staff staff : staffList) {
            mContactSelectViewModel.getContactSelectData().removeContact(new ContactSelectModel(staff));
        }
    }

    /**
     * Counts every entry in the shared selection list, organizations as well as staff, so selected
     * orgs also use up maxSelectCount.
     */
    private int getSelectedStaffSize() {
        List<ContactSelectModel> contactSelectModelList = mContactSelectViewModel.getContactSelectData().getValue();
        return contactSelectModelList.size();
    }

    /**
     * Returns the input list itself when either list is empty. Otherwise it returns a copy without
     * staff whose account id, as a decimal string, appears in requiredStaffList.
     */
    private List<Staff> filterRequiredStaff(List<Staff> staffList) {
        if (CollectionUtils4.isEmpty(selectExternalParams.requiredStaffList)
                || CollectionUtils4.isEmpty(staffList)) {
            return staffList;
        }
        List<Staff> filterStaffList = new ArrayList<>(staffList);
        Iterator<Staff> iterator = filterStaffList.iterator();
        while (iterator.hasNext()) {
            Staff staff = iterator.next();
            if (selectExternalParams.requiredStaffList.contains(String.valueOf(staff.getAccountId()))) {
                iterator.remove();
            }
        }
        return filterStaffList;
    }

    /**
     * Filters only when visibilityType is GROUP_CHAT_PULL_INVALID. Staff with no visibility model
     * or a visible one are kept; an invisible staff is removed when any of its service type codes
     * equals that type.
     */
    private List<Staff> filterDisableStaff(List<Staff> staffList) {
        if (!TextUtils.equals(selectExternalParams.visibilityType, "GROUP_CHAT_PULL_INVALID")) {
            return staffList;
        }
        List<Staff> filterStaffList = new ArrayList<>(staffList);
        Iterator<Staff> iterator = filterStaffList.iterator();
        while (iterator.hasNext()) {
            Staff staff = iterator.next();
            if (staff.getVisibilityModel() == null || staff.getVisibilityModel().isVisibility()) {
                continue;
            }
            List<Staff.OperatorModel> typeModels = staff.getVisibilityModel().getServiceTypeModels();
            if (typeModels != null) {
                for (int i = 0; i < typeModels.size(); i++) {
                    String code = typeModels.get(i).getServiceTypeCode();
                    if (TextUtils.equals(selectExternalParams.visibilityType, code)) {
                        iterator.remove();
                        break;
                    }
                }
            }
        }
        return filterStaffList;
    }

    /**
     * Same pattern as filterRequiredStaff, matching org codes against requiredOrgList; the copy is
     * filtered so the caller's list is left untouched.
     */
    private List<Organization> filterRequiredOrganization(List<Organization> organizationList) {
        if (CollectionUtils4.isEmpty(selectExternalParams.requiredOrgList)
                || CollectionUtils4.isEmpty(organizationList)) {
            return organizationList;
        }
        List<Organization> organizationListList = new ArrayList<>(organizationList);
        Iterator<Organization> iterator = organizationListList.iterator();
        while (iterator.hasNext()) {
            Organization organization = iterator.next();
            if (selectExternalParams.requiredOrgList.contains(organization.code)) {
                iterator.remove();
            }
        }
        return organizationListList;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        contactSelectActivityDataHelper.release();

        if (contactSelectConfirmComponent != null) {
            contactSelectConfirmComponent.onComponentUnMounted(this);
        }
    }

    @Override
    public void onBackPressed() {
        // Back pops one level while more than one entry remains. From the bottom level it closes
        // the activity rather than popping to an empty container.
        if (!isFinishing()) {
            if (getSupportFragmentManager().getBackStackEntryCount() > 1) {
                getSupportFragmentManager().popBackStack();
            } else {
                finish();
            }
        }
    }
}
