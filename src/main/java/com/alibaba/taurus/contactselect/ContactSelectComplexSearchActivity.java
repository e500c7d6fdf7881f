/*
 * Runs the in-organization search page: it mounts a complex search component and, in select mode,
 * a confirm bar. initData creates the data helper and writes its three keys into the intent extras
 * before initView mounts the components with them. Events raised by the components reach
 * handleEvent, which opens the confirm page or a staff profile, follows an organization click, or
 * closes the page. In select mode, an organization click opens the selection department list.
 * Otherwise it opens the plain contact organization list, and staff rows also offer chat and phone
 * call, each gated by the staff member's visibility settings.
 */
package com.alibaba.taurus.contactselect;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.dinggov.bundle.contact.model.Organization;
import com.alibaba.dinggov.bundle.contact.model.Staff;
import com.alibaba.dinggov.ui.BaseActionBarActivity;
import com.alibaba.dinggov.ui.components.events.EventProcessor;
import com.alibaba.dinggov.ui.components.events.IEventDispatcher;
import com.alibaba.dinggov.ui.components.events.IEventHandler;
import com.alibaba.fastjson.JSON;
import com.alibaba.taurus.contactselect.components.complexsearch.ContactComplexSearchComponent;
import com.alibaba.taurus.contactselect.components.selectconfirm.ContactSelectConfirmComponent;
import com.alibaba.taurus.contactselect.components.staffsearch.ContactStaffSearchListAdapter;
import com.alibaba.taurus.contactselect.models.ContactSelectExternalParams;
import com.alibaba.taurus.contactselect.viewmodel.ContactSelectModeMultiViewModel;
import com.alibaba.taurus.contactselect.viewmodel.ContactSelectViewModel;

import java.util.ArrayList;
import java.util.List;

import unnamed.ServiceLocator;
import unnamed.OrganizationStaffApi;
import unnamed.SessionManager;
import unnamed.ValueHolder2;
import unnamed.StringUtils2;
import unnamed.ResourceIds8;
import unnamed.AnalyticsTracker;
import unnamed.ContactSelectDataHelper;
import unnamed.StaffContactHelper;
import unnamed.Router;

/**
 *
 * ContactSelectComplexSearchActivity（选人或组织架构内搜索页面）
 *
 * 说明: 提供组织架构的搜索能力，支持选人模式和非选人模式。
 */

@Route(path = "/contactselect/contact_complex_search.html")
public class ContactSelectComplexSearchActivity extends BaseActionBarActivity implements IEventDispatcher, IEventHandler {
    private static final String TAG = "ContactSelectComplexSearchActivity";
    private ContactSelectExternalParams selectExternalParams; // com.alibaba.taurus.contactselect.models.ContactSelectExternalParams
    private EventProcessor      eventProcessor; // com.alibaba.dinggov.ui.components.events.EventProcessor
    /**
     * Built in initData and released in onDestroy; it supplies the event processor and both view
     * models.
     */
    private ContactSelectDataHelper contactSelectActivityDataHelper; // unnamed.ContactSelectDataHelper
    private ContactSelectViewModel contactSelectViewModel; // com.alibaba.taurus.contactselect.viewmodel.ContactSelectViewModel
    private ContactSelectModeMultiViewModel   contactSelectModeMultiViewModel; // com.alibaba.taurus.contactselect.viewmodel.ContactSelectModeMultiViewModel

    /**
     * Built in initView in both modes.
     */
    private ContactComplexSearchComponent          contactComplexSearchComponent; // com.alibaba.taurus.contactselect.components.complexsearch.ContactComplexSearchComponent
    /**
     * Created only in select mode, so it stays null otherwise and onDestroy checks it.
     */
    private ContactSelectConfirmComponent contactSelectConfirmComponent; // com.alibaba.taurus.contactselect.components.selectconfirm.ContactSelectConfirmComponent


    /**
     * 初始化数据和自定义View
     *
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initData comes first because initView reads selectExternalParams and the extras that
        // hold the helper keys.
        initData();
        initView();
    }

    /**
     * 初始化自定义View
     *
     */
    private void initView() {
        contactComplexSearchComponent = new ContactComplexSearchComponent(this); // com.alibaba.taurus.contactselect.components.complexsearch.ContactComplexSearchComponent
        FrameLayout searchViewContainer = (FrameLayout) findViewById(ResourceIds8.id.contact_complex_search_view_container); // android.widget.FrameLayout
        // Added with MATCH_PARENT in both directions so the search view fills its container.
        searchViewContainer.addView(contactComplexSearchComponent.getView().getContentView(),
                new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        Bundle contactSelectActivityParam = getIntent().getExtras(); // android.os.Bundle
        if (contactSelectActivityParam == null) {
            contactSelectActivityParam = new Bundle();
        }
        // 设置搜索化的选定类型
        if(selectExternalParams.isSelectMode) {
            ArrayList<String> domains = new ArrayList<String>();
            contactSelectActivityParam.putStringArrayList("orgTypes", domains);
        }
        // orgTypes is written only to this bundle, not back to the intent, so the confirm bar
        // mounted below does not receive it.
        contactComplexSearchComponent.onComponentMounted(this, contactSelectActivityParam);
        contactComplexSearchComponent.setDispatchParent(eventProcessor);

        if (selectExternalParams.isSelectMode) {
            FrameLayout addSelectViewContainer = (FrameLayout) findViewById(ResourceIds8.id.contact_search_confirm_view_container); // android.widget.FrameLayout

            contactSelectConfirmComponent = new ContactSelectConfirmComponent(this);
            addSelectViewContainer.addView(contactSelectConfirmComponent.getView().getContentView());
            contactSelectConfirmComponent.setMaxSelectCount(selectExternalParams.maxSelectCount);
            contactSelectConfirmComponent.setSelectCountLimitTips(selectExternalParams.selectCountLimitTips);

            contactSelectConfirmComponent.setDispatchParent(eventProcessor);
            contactSelectConfirmComponent.setContactSelectData(contactSelectViewModel.getContactSelectData());
            contactSelectConfirmComponent.onComponentMounted(this, getIntent().getExtras());
        }

        // 非选人模式（支持直接发消息、打电话）
        if (! selectExternalParams.isSelectMode) {
            contactComplexSearchComponent.getView().
                setStaffOperateListener(new ContactStaffSearchListAdapter.OnStaffOperateListener() { // com.alibaba.taurus.contactselect.components.staffsearch.ContactStaffSearchListAdapter.OnStaffOperateListener

                    /**
                     * 职员操作点击（1：发消息，0：打电话）
                     *
                     */
                    @Override
                    public void onStaffOperate(View v , final Staff staff, final int opType) {
                        boolean visible = true;
                        boolean chatVisible = true;
                        String infoMsg = "";
                        String chatMsg = "";
                        // 根据可见性限制判断能否打电话、发消息
                        if (staff.getVisibilityModel() != null && staff.getVisibilityModel().isVisibility() == false) {
                            List<Staff.OperatorModel> typeModels = staff.getVisibilityModel().getServiceTypeModels(); // java.util.List
                            if (typeModels != null ) {
                                for (int i = 0; i < typeModels.size(); i++) {
                                    String serviceTypeCode = typeModels.get(i).getServiceTypeCode(); // java.lang.String
                                    // Example: models [PHONE_HIDE with "no calls", CHAT_INVALID
                                    // with an empty message] block both actions; a call tap shows
                                    // "no calls", and a chat tap shows the default no-permission
                                    // text because its message is empty.
                                    if ("PHONE_HIDE".equals(serviceTypeCode)) {
                                        visible = false;
                                        infoMsg = typeModels.get(i).getServiceTypeInfoMsg();
                                    } else if ("CHAT_INVALID".equals(serviceTypeCode)) {
                                        chatVisible = false;
                                        chatMsg = typeModels.get(i).getServiceTypeInfoMsg();
                                    }
                                }
                            }
                        }
                        // 发消息点击
                        if (opType == OperateType.SEND_MSG) {
                            if (chatVisible) {
                                StaffContactHelper.openChat(ContactSelectComplexSearchActivity.this, staff);
                            } else {
                                showAlterDialog(chatMsg);
                            }
                            // The click is tracked whether the chat opened or the dialog was
                            // shown.
                            AnalyticsTracker.getInstance().
                                    trackClick(getPageName(), "Button-sendmessage");
                        }

                        // 打电话点击
                        if (opType == OperateType.PHONE_CALL) {
                            if (visible) {
                                // The dialer opens only when the helper's callback delivers a
                                // number, which is put into a tel: URI for ACTION_DIAL; that shows
                                // the number without placing the call.
                                StaffContactHelper.queryPhoneNumber(ContactSelectComplexSearchActivity.this, staff.getTenantId(), staff.getCode(), new StaffContactHelper.PhoneNumberCallback() {
                                    @Override
                                    public void onPhoneNumber(String phoneNumber) {
                                        Intent intent = new Intent(Intent.ACTION_DIAL);
                                        Uri data = Uri.parse("tel:" + phoneNumber);
                                        intent.setData(data);
                                        startActivity(intent);
                                    }
                                });
                            } else {
                                showAlterDialog(infoMsg);
                            }
                            // Tracked for both outcomes, as with the chat button.
                            AnalyticsTracker.getInstance().
                                    trackClick(getPageName(), "Button-call");
                        }
                    }
                });
        }
    }

    /**
     * 无权限时的提示对话框
     *
     */
    private void showAlterDialog(String info) {
        AlertDialog.Builder alterDialog = new AlertDialog.Builder(this); // android.app.AlertDialog.Builder
        // An empty or null message falls back to the no-permission string resource.
        alterDialog.setMessage(StringUtils2.isEmpty(info) ? getString(ResourceIds8.string.has_no_permissiion_now) : info);
        alterDialog.setNegativeButton(getString(ResourceIds8.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The single OK button only dismisses the dialog.
                dialog.dismiss();
            }
        });
        AlertDialog dialog = alterDialog.create(); // android.app.AlertDialog
        dialog.show();
    }

    /**
     * 数据初始化
     *
     */
    private void initData() {
        contactSelectActivityDataHelper = new ContactSelectDataHelper(this, this);
        contactSelectActivityDataHelper.init();

        // Not null-checked; initView, navToDepartmentList and handleEvent dereference it, so
        // callers must pass it.
        selectExternalParams = (ContactSelectExternalParams) getIntent().getSerializableExtra("contactSelectExternalParams"); // com.alibaba.taurus.contactselect.models.ContactSelectExternalParams
        eventProcessor = contactSelectActivityDataHelper.getEventProcessor(); // com.alibaba.dinggov.ui.components.events.EventProcessor

        contactSelectViewModel = contactSelectActivityDataHelper.getContactSelectViewModel(); // com.alibaba.taurus.contactselect.viewmodel.ContactSelectViewModel
        contactSelectModeMultiViewModel = contactSelectActivityDataHelper.getMultiViewModel(); // com.alibaba.taurus.contactselect.viewmodel.ContactSelectModeMultiViewModel
        Bundle orgSelectActivityParam = getIntent().getExtras(); // android.os.Bundle
        if (orgSelectActivityParam == null) {
            orgSelectActivityParam = new Bundle();
        }

        orgSelectActivityParam.
                putString("contactSelectViewModel",
                        contactSelectActivityDataHelper.getViewModelKey()); // java.lang.String
        orgSelectActivityParam.
                putString("selectSupportMultiViewModel",
                        contactSelectActivityDataHelper.getMultiViewModelKey()); // java.lang.String
        orgSelectActivityParam.
                putString("eventProcessor", contactSelectActivityDataHelper.getEventProcessorKey());
        // putExtras merges the three keys back into the intent so later getExtras calls in
        // initView, handleEvent and the navigation helpers see them.
        getIntent().putExtras(orgSelectActivityParam);
    }

    /**
     * 获取布局ID
     *
     */
    @Override
    public int getLayoutId() {
        return ResourceIds8.layout.activity_contact_select_complex_search;
    }

    /**
     * 设置事件传递交父节点
     *
     */
    @Override
    public void setDispatchParent(IEventDispatcher parent) {

    }

    /**
     * 事件传递
     *
     */
    @Override
    public boolean dispatchEvent(ValueHolder2 valueHolder) {
        // Events dispatched to this activity are handled here directly instead of being passed on
        // to a parent.
        return handleEvent(valueHolder);
    }

    /**
     *
     * 设置不使用ActionBar
     *
     */
    @Override
    public boolean needActionBar(){
        return false;
    }

    /**
     * 事件接受
     *
     */
    @Override
    public boolean handleEvent(ValueHolder2 valueHolder) {
        // 选定页面跳转
        if (TextUtils.equals(valueHolder.name, "EVENT_SELECT_CHECK")) {
            if (hasWindowFocus()) {
                Bundle contactSelectConfirmBundle = getIntent().getExtras(); // android.os.Bundle
                // The activity is taken off the shared processor while the navigation call runs
                // and registered again right after it returns.
                eventProcessor.unregisterEventHandler(this);
                Router.getInstance().
                        build("/contactselect/contact_search_confirm.html").
                        with(contactSelectConfirmBundle).
                        withTransition(ResourceIds8.anim.bottom_in_animation, ResourceIds8.anim.no_animation).
                        navigation(this);
                eventProcessor.registerEventHandler(this);
            }
            return false;
        }

        // 选择完成，关闭页面
        if (TextUtils.equals(valueHolder.name, "EVENT_SELECT_FINISH")) {
            finish();
            return false;
        }

        // 点击职员，打开个人资料页
        if (TextUtils.equals(valueHolder.name, "EVENT_STAFF_CLICK")) {
            // The profile page is keyed by the staff's account ID written as a decimal string, not
            // by the staff code.
            Staff staff = (Staff)valueHolder.value; // com.alibaba.dinggov.bundle.contact.model.Staff
            Router.getInstance().
                    build("/setting/profile.html").
                    withString("staffId", Long.toString(staff.getAccountId())).
                    navigation();
            return false;
        }

        // 机构点击：选人模式进入选人部门列表，否则进入通讯录组织列表
        if (TextUtils.equals(valueHolder.name, "EVENT_ORGANIZATION_CLICK")) {
            // Cast without a type check, so the event must carry an Organization.
            Organization org = (Organization) valueHolder.value; // com.alibaba.dinggov.bundle.contact.model.Organization
            if (selectExternalParams.isSelectMode){
                 navToDepartmentList(org);
            } else {
                natToOrganizationList(org);
            }
            return false;
        }

        // 取消搜索
        if (TextUtils.equals(valueHolder.name, "EVENT_CANCEL_SEARCH")) {
            // Cancelling closes the page the same way a finished selection does.
            finish();
            return false;
        }
        // Every event, handled or not, returns false here.
        return false;
    }

     /**
     * 跳转通讯录组织列表
     *
     * @param organization 机构
     *
     */
    private void natToOrganizationList(Organization organization) {
        // A null organization is ignored; otherwise the current staff must be known, or nothing
        // happens.
        if (organization == null) {
            return;
        }
        Staff me = ServiceLocator.getService(OrganizationStaffApi.class).getCurrentStaff(); // com.alibaba.dinggov.bundle.contact.model.Staff
        if (me != null) {
            ArrayList<Organization> orgs = new ArrayList<>(1);
            // A new Organization carrying only the code, name and leaf flag is sent, so no other
            // fields of the clicked organization go with it.
            Organization org = new Organization();
            org.code = organization.code;
            org.name = organization.name;
            org.leaf = organization.leaf;
            orgs.add(org);

            Router.getInstance().build("/contact/contact.html").
                    withLong("tenantId",
                    Long.parseLong(SessionManager.getInstance().getRealmId())).
                    withString("staffCode", me.getCode()).
                    withSerializable("organizations", orgs).navigation(this);
        }
    }

    /**
     * 跳转选人部门列表
     *
     * @param organization 机构
     *
     */
    private void navToDepartmentList(Organization organization) {
        String orgJson = null; // java.lang.String
        try {
            /* 获取一组组织结构，本组织结构中另有本组织或者其他组织 */
            List<Organization> orgLists = organization.getOrganizationLine(); // java.util.List
                    if (orgLists != null) {
                        // Each entry in the organization line whose code matches the clicked
                        // organization takes its leaf value; a missing line becomes a one-element
                        // list of the clicked organization.
                        orgLists = new ArrayList<>(orgLists);
                        for (Organization org : orgLists) {
                            if (TextUtils.equals(organization.code, org.code)) {
                                org.leaf = organization.leaf;
                            }
                        }
                    } else {
                        orgLists = new ArrayList<>(1);
                        orgLists.add(organization);
                    }
                    // Example: clicking organization C with line [A, B, C] gives a three-entry
                    // JSON array whose C entry carries the clicked object's leaf flag.
                    orgJson = JSON.toJSONString(orgLists);
        } catch (Exception e) {
                    // Any exception in the block, including one from a null organization, leaves
                    // orgJson null, so no navigation happens.
                    e.printStackTrace();
        }
        // 携带组织数据跳转选人组织列表
        if (!TextUtils.isEmpty(orgJson)) {
            String path = "/contactselect/contact_select.html";
            Bundle orgSelectActivityParam = getIntent().getExtras(); // android.os.Bundle
            Staff me = ServiceLocator.getService(OrganizationStaffApi.class).getCurrentStaff(); // com.alibaba.dinggov.bundle.contact.model.Staff
            ContactSelectExternalParams selectExternalParams = (ContactSelectExternalParams)orgSelectActivityParam.
                    getSerializable("contactSelectExternalParams"); // com.alibaba.taurus.contactselect.models.ContactSelectExternalParams
            orgSelectActivityParam.putString("organizations", orgJson);
            orgSelectActivityParam.putLong("tenantId", me.getTenantId());
            orgSelectActivityParam.putString("staffCode", me.getCode());
            orgSelectActivityParam.putString("orgCode", organization.getCode());
            // The target page gets "fromSearch" set to true, not the fromRootOrg and fromParentOrg
            // flags that the root node path sets.
            orgSelectActivityParam.putBoolean("fromSearch", true);
            // The inner page title on the next page becomes the clicked organization's name.
            selectExternalParams.selectInnerPageTitle = organization.name;

            orgSelectActivityParam.putSerializable("contactSelectExternalParams", selectExternalParams);

            Router.getInstance().
                    build(path).
                    with(orgSelectActivityParam).
                    navigation(this);
        }

    }


    /**
     * 获取页面名称
     *
     */
    @Override
    public String getPageName() {
        // mPageName is inherited; the first call fills it with the page name used by the click
        // tracking above.
        if(mPageName == null) {
            mPageName = "Address_Search";
        }
        return mPageName;
    }

    /**
     * Activity的销毁数据
     *
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (contactSelectConfirmComponent != null) {
            contactSelectConfirmComponent.onComponentUnMounted(this);
        }

        if (contactComplexSearchComponent != null) {
            contactComplexSearchComponent.onComponentUnMounted(this);
        }
        // The helper is released last, after both components have unmounted.
        contactSelectActivityDataHelper.release();
    }
}
