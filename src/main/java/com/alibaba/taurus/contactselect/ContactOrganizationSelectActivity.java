/*
 * Hosts the organization entry page of contact selection: a root organization node, an
 * organization list and, in multi-choose mode, a bottom confirm bar, each mounted as a component
 * into its own FrameLayout. initData must run before initViews, because it creates the data helper
 * and writes the view model, multi-select view model and event processor keys into the intent
 * extras that the components receive when they mount. The components are linked to the shared
 * EventProcessor. handleEvent caches the current staff and root organization from incoming events,
 * then uses them to open the complex search page or the root organization's selection list.
 * onDestroy unmounts the components and then releases the helper.
 */
package com.alibaba.taurus.contactselect;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.dinggov.bundle.contact.model.Job;
import com.alibaba.dinggov.bundle.contact.model.Organization;
import com.alibaba.dinggov.bundle.contact.model.Staff;
import com.alibaba.dinggov.ui.BaseActionBarActivity;
import com.alibaba.dinggov.ui.components.events.EventProcessor;
import com.alibaba.dinggov.ui.components.events.IEventHandler;
import com.alibaba.fastjson.JSON;
import com.alibaba.taurus.contactselect.components.orglist.ContactOrganizationListComponent;
import com.alibaba.taurus.contactselect.components.rootorganization.ContactRootOrganizationComponent;
import com.alibaba.taurus.contactselect.components.selectconfirm.ContactSelectConfirmComponent;
import com.alibaba.taurus.contactselect.models.ContactSelectExternalParams;
import com.alibaba.taurus.contactselect.viewmodel.ContactSelectModeMultiViewModel;
import com.alibaba.taurus.contactselect.viewmodel.ContactSelectViewModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import unnamed.ValueHolder2;
import unnamed.CustomToast;
import unnamed.ResourceIds8;
import unnamed.ContactSelectDataHelper;
import unnamed.Router;

/**
 * ContactOrganizationSelectActivity(选人或组织架构入口页面)
 *
 * 说明：组织架构入口页面，展示根组织节点以及组织列表，多选模式下展示底部选择组件。
 */
@Route(path = "/contactselect/contact_select_org.html")
public class ContactOrganizationSelectActivity extends BaseActionBarActivity implements View.OnClickListener,
        IEventHandler {

    /**
     * Created and initialized in initData, which reads the view models and event processor from
     * it; released in onDestroy.
     */
    private ContactSelectDataHelper mActivityDataHelper; // unnamed.ContactSelectDataHelper
    /**
     * Null until an EVENT_ROOT_ORGANIZATION_GOT event is handled; a search tap then sends no root
     * code, and a root node click does nothing.
     */
    private Organization            mRootOrg;  // com.alibaba.dinggov.bundle.contact.model.Organization
    /**
     * Null until EVENT_GET_MYSELF_STAFF is handled; a search tap before then shows the server
     * error toast instead of opening the search page.
     */
    private Staff                   mStaff; // com.alibaba.dinggov.bundle.contact.model.Staff
    private ContactSelectViewModel            mContactSelectViewModel; // com.alibaba.taurus.contactselect.viewmodel.ContactSelectViewModel
    private EventProcessor          mEventProcessor; // com.alibaba.dinggov.ui.components.events.EventProcessor
    private ContactSelectModeMultiViewModel   mContactSelectModeMultiViewModel; // com.alibaba.taurus.contactselect.viewmodel.ContactSelectModeMultiViewModel
    /**
     * Read from the "contactSelectExternalParams" intent extra and dereferenced without a null
     * check in onCreate and initViews, so callers must always supply it.
     */
    private ContactSelectExternalParams       selectExternalParams; // com.alibaba.taurus.contactselect.models.ContactSelectExternalParams

    private ContactOrganizationListComponent contactOrganizationListComponent; // com.alibaba.taurus.contactselect.components.orglist.ContactOrganizationListComponent
    /**
     * Created only when the multi-select state reports multi-choose and null otherwise, which is
     * why onDestroy checks it.
     */
    private ContactSelectConfirmComponent          contactSelectConfirmComponent; // com.alibaba.taurus.contactselect.components.selectconfirm.ContactSelectConfirmComponent


    /**
     * 页面创建：初始化数据、标题和View
     *
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initData has to run first: the title lookup needs selectExternalParams, and initViews
        // mounts components with the extras that initData fills.
        initData();

        // 标题优先取内部页面标题，其次取选人页面标题，都为空时使用默认标题
        String pageTitle = selectExternalParams.selectInnerPageTitle;
        if (TextUtils.isEmpty(pageTitle)) {
            pageTitle = selectExternalParams.selectPageTitle;
        }
        if (TextUtils.isEmpty(pageTitle)) {
            // Example: an empty inner title with page title "Pick people" gives "Pick people"; if
            // both are empty, the default string resource is used.
            pageTitle = getString(ResourceIds8.string.title_contact_select);
        }
        setTitle(pageTitle);
        initViews();
    }

    /**
     * 获取布局ID
     *
     * 说明：获取到的布局绑定在基础Activity中
     *
     */
    @Override
    public int getLayoutId() {
        return ResourceIds8.layout.activity_contact_organization_select;
    }

    /**
     * 获取数据
     *
     */
    protected void initData() {
        mActivityDataHelper = new ContactSelectDataHelper(this, this);
        // init runs before any getter below so the view models and event processor exist when they
        // are read.
        mActivityDataHelper.init();

        selectExternalParams = (ContactSelectExternalParams)getIntent().getSerializableExtra("contactSelectExternalParams"); // com.alibaba.taurus.contactselect.models.ContactSelectExternalParams
        mEventProcessor = mActivityDataHelper.getEventProcessor(); // com.alibaba.dinggov.ui.components.events.EventProcessor

        mContactSelectViewModel = mActivityDataHelper.getContactSelectViewModel(); // com.alibaba.taurus.contactselect.viewmodel.ContactSelectViewModel
        mContactSelectModeMultiViewModel = mActivityDataHelper.getMultiViewModel(); // com.alibaba.taurus.contactselect.viewmodel.ContactSelectModeMultiViewModel

        // A missing extras bundle is replaced by an empty one so the three keys can still be
        // written.
        Bundle orgSelectActivityParam = getIntent().getExtras(); // android.os.Bundle
        if (orgSelectActivityParam == null) {
            orgSelectActivityParam = new Bundle();
        }

        orgSelectActivityParam.
                putString("contactSelectViewModel",
                mActivityDataHelper.getViewModelKey()); // java.lang.String
        orgSelectActivityParam.
                putString("selectSupportMultiViewModel",
                mActivityDataHelper.getMultiViewModelKey()); // java.lang.String
        orgSelectActivityParam.putString("eventProcessor", mActivityDataHelper.getEventProcessorKey());
        // The keys reach later getIntent().getExtras() calls, and through them the components
        // mounted in initViews, only because putExtras merges this bundle back into the intent.
        getIntent().putExtras(orgSelectActivityParam);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * 初始化自定义View
     *
     */
    protected void initViews() {
        findViewById(ResourceIds8.id.contact_search_view).setOnClickListener(this);

        // 根组织节点的初始化
        FrameLayout contactRootOrgContainer = (FrameLayout) findViewById(ResourceIds8.id.contact_root_org_container); // android.widget.FrameLayout
        ContactRootOrganizationComponent contactRootOrganizationComponent = new ContactRootOrganizationComponent(this); // com.alibaba.taurus.contactselect.components.rootorganization.ContactRootOrganizationComponent
        contactRootOrgContainer.addView(contactRootOrganizationComponent.getView().getContentView());
        // Linking the component to the shared event processor lets its events reach the handlers
        // registered there.
        contactRootOrganizationComponent.setDispatchParent(mEventProcessor);
        contactRootOrganizationComponent.onComponentMounted(this, getIntent().getExtras());

        // 底部选择组件的初始化 、非多选模式暂时不展示
        FrameLayout contactSelectConfirmContainer = (FrameLayout) findViewById(ResourceIds8.id.contact_select_confirm_container); // android.widget.FrameLayout
        // The multi-choose flag comes from the multi-select view model; in single-choose mode the
        // container is hidden and the confirm component is never created.
        if (mContactSelectModeMultiViewModel.getSelectState().getMultiChoose()) {
            contactSelectConfirmComponent = new ContactSelectConfirmComponent(this);
            contactSelectConfirmContainer.addView(contactSelectConfirmComponent.getView().getContentView());
            // The confirm bar gets the caller's count limit and limit tip text, plus the selection
            // data held by the view model.
            contactSelectConfirmComponent.setMaxSelectCount(selectExternalParams.maxSelectCount);
            contactSelectConfirmComponent.setSelectCountLimitTips(selectExternalParams.selectCountLimitTips);

            contactSelectConfirmComponent.setDispatchParent(mEventProcessor);
            contactSelectConfirmComponent.setContactSelectData(mContactSelectViewModel.getContactSelectData());
        } else {
            contactSelectConfirmContainer.setVisibility(View.GONE);
        }

        // 组织架构列表的初始化
        FrameLayout orgListContainer = (FrameLayout) findViewById(ResourceIds8.id.contact_org_list_container); // android.widget.FrameLayout
        contactOrganizationListComponent = new ContactOrganizationListComponent(this);
        orgListContainer.addView(contactOrganizationListComponent.getView().getContentView());
        contactOrganizationListComponent.setDispatchParent(mEventProcessor);
        // The list component, unlike the confirm bar, is built in every mode, so onDestroy
        // unmounts it without a null check.
        contactOrganizationListComponent.onComponentMounted(this, getIntent().getExtras());
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == ResourceIds8.id.contact_search_view) {
            // 点击启动更强大的搜索
            Bundle startComplexSearchBundle = getIntent().getExtras(); // android.os.Bundle
            if (startComplexSearchBundle == null) {
                startComplexSearchBundle = new Bundle();
            }

            // The staff's tenant ID and code are required below; without them the search page is
            // not opened and a server error toast is shown.
            if(mStaff == null){
                CustomToast.showToast(this, getString(ResourceIds8.string.server_goes_down_error));
                return;
            }
            // 设置接口所需要的常量
            ArrayList<String> relateOrgCodes = startComplexSearchBundle.getStringArrayList("relateOrgCodes");
            // Copies into a new list so nothing is appended to the list read from the bundle; a
            // missing list starts empty.
            relateOrgCodes = relateOrgCodes == null ? new ArrayList<String>() : new ArrayList<>(relateOrgCodes);
            List<Job> jobs = mStaff.getJobs();
            if(jobs != null) {
                for (int i = 0; i < jobs.size(); i++) {
                    if(jobs.get(i).getUnitOrg() != null) {
                        // Only jobs whose unit organization is set add a code. Example: caller
                        // codes [A], one job with unit org B and one without, root org R gives [A,
                        // B, R]; duplicates are kept.
                        relateOrgCodes.add(jobs.get(i).getUnitOrg().getCode());
                    }
                }
            }
            if(mRootOrg != null) {
                relateOrgCodes.add(mRootOrg.getCode());
            }
            // The codes are written to startComplexSearchBundle, a separate copy, not to this
            // activity's intent.
            startComplexSearchBundle.putStringArrayList("relateOrgCodes", relateOrgCodes);

            startComplexSearchBundle.putLong("tenantId", mStaff.getTenantId());
            startComplexSearchBundle.putString("staffCode", mStaff.getCode());
            // The data helper's three keys are passed on alongside the tenant and staff values.
            startComplexSearchBundle.putString("contactSelectViewModel",
                    mActivityDataHelper.getViewModelKey());
            startComplexSearchBundle.putString("selectSupportMultiViewModel",
                    mActivityDataHelper.getMultiViewModelKey());

            startComplexSearchBundle.
                    putString("eventProcessor", mActivityDataHelper.getEventProcessorKey());
            Router.getInstance().build("/contactselect/contact_complex_search.html").
                    with(startComplexSearchBundle).
                    navigation(this);
        }
    }

    /**
     * 事件处理
     *
     */
    @Override
    public boolean handleEvent(ValueHolder2 event) {
        // 选择完成，关闭页面
        if (TextUtils.equals(event.name, "EVENT_SELECT_FINISH")) {
            finish();
            return false;
        }

        // 跳转选定页面
        if (TextUtils.equals(event.name, "EVENT_SELECT_CHECK")) {
            // Opens the confirm page only while this window has focus, so the event does nothing
            // while another window is in front.
            if (hasWindowFocus()) {
                Bundle            contactSelectConfirmBundle = getIntent().getExtras(); // android.os.Bundle
                Router.getInstance().build("/contactselect/contact_search_confirm.html").
                        with(contactSelectConfirmBundle).
                        withTransition(ResourceIds8.anim.bottom_in_animation, ResourceIds8.anim.no_animation).
                        navigation(this);
            }
            return false;
        }


        if (TextUtils.equals(event.name, "EVENT_GET_MYSELF_STAFF")) {
            // Cached for later search taps and root clicks; the value is cast without a type
            // check, so the event must carry a Staff.
            mStaff = (Staff)event.value;
            return false;

        }

        if (TextUtils.equals(event.name, "EVENT_ROOT_ORGANIZATION_GOT")) {
            // Cast without a type check, so the event must carry an Organization.
            mRootOrg = (Organization)event.value;
            return false;
        }

        // 根组织节点的点击跳转
        if (TextUtils.equals(event.name, "EVENT_ROOT_ORGANIZATION_CLICK")) {
            // Both cached values are needed; a click before either has arrived does nothing and
            // falls through to return false.
            if(mRootOrg != null && mStaff != null){
                Bundle            orgSelectActivityParam = getIntent().getExtras(); // android.os.Bundle
                String            path                   = "/contactselect/contact_select.html";
                // The target page receives the root as a one-element JSON array under
                // "organizations", with its code also under "orgCode".
                String            orgs                   = JSON.toJSONString(Arrays.asList(mRootOrg)); // java.lang.String
                orgSelectActivityParam.putString("organizations", orgs);
                orgSelectActivityParam.putLong("tenantId", mStaff.getTenantId());
                orgSelectActivityParam.putString("staffCode", mStaff.getCode());
                orgSelectActivityParam.putString("orgCode", mRootOrg.getCode());
                orgSelectActivityParam.putBoolean("fromRootOrg", true);
                orgSelectActivityParam.putBoolean("fromParentOrg", true);

                ContactSelectExternalParams selectExternalParams = (ContactSelectExternalParams)orgSelectActivityParam.getSerializable("contactSelectExternalParams"); // com.alibaba.taurus.contactselect.models.ContactSelectExternalParams
                // The inner page title carried to the next page is set to the format resource
                // filled with the root organization's name.
                String            selectInnerPageTitle   = String.format(getResources().getString(ResourceIds8.string.root_organization_list_name_format), mRootOrg.getName()); // java.lang.String
                selectExternalParams.selectInnerPageTitle = selectInnerPageTitle;
                orgSelectActivityParam.putSerializable("contactSelectExternalParams",
                    selectExternalParams);

                Router.getInstance().
                        build(path).
                        with(orgSelectActivityParam).
                        navigation(this);
                // This is the only branch that returns true; every other event, and a root click
                // that cannot navigate yet, returns false.
                return true;
            }

        }
        return false;
    }

    @Override
    protected void onDestroy(){
        super.onDestroy();
        contactOrganizationListComponent.onComponentUnMounted(this);
        if (contactSelectConfirmComponent != null) {
            contactSelectConfirmComponent.onComponentUnMounted(this);
        }
        // The helper is released last, after the components have unmounted.
        mActivityDataHelper.release();
    }
}
