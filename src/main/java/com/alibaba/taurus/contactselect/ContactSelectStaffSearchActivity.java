/*
 * Runs staff search on the search route, hosting ContactStaffSearchComponent and, in select mode,
 * a confirm bar under it. initData() sets up ContactSelectDataHelper and writes its view-model and
 * event-processor keys into the intent extras. initView() then mounts the components with those
 * same extras, so the order in onCreate matters. Outside select mode, the search rows offer chat
 * and phone actions gated by each staff member's visibility rules. Events from the shared
 * processor open the selection check page, close the page, or open a profile.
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
import com.alibaba.dinggov.bundle.contact.model.Staff;
import com.alibaba.dinggov.ui.BaseActionBarActivity;
import com.alibaba.dinggov.ui.components.events.EventProcessor;
import com.alibaba.dinggov.ui.components.events.IEventHandler;
import com.alibaba.taurus.contactselect.components.selectconfirm.ContactSelectConfirmComponent;
import com.alibaba.taurus.contactselect.components.staffsearch.ContactStaffSearchComponent;
import com.alibaba.taurus.contactselect.components.staffsearch.ContactStaffSearchListAdapter;
import com.alibaba.taurus.contactselect.models.ContactSelectExternalParams;
import com.alibaba.taurus.contactselect.viewmodel.ContactSelectModeMultiViewModel;
import com.alibaba.taurus.contactselect.viewmodel.ContactSelectViewModel;
import com.alibaba.taurus.contactselect.widget.ContactSelectConfirmView;

import java.util.List;

import unnamed.ValueHolder2;
import unnamed.StringUtils2;
import unnamed.R;
import unnamed.AnalyticsTracker;
import unnamed.ContactSelectDataHelper;
import unnamed.StaffContactHelper;
import unnamed.Router;

@Route(path = "/contactselect/contact_search.html")
public class ContactSelectStaffSearchActivity extends BaseActionBarActivity implements IEventHandler {

    private EventProcessor eventProcessor;

    private ContactSelectViewModel contactSelectViewModel;

    /**
     * Its select state decides, once at view creation, whether the confirm bar is visible.
     */
    private ContactSelectModeMultiViewModel contactSelectModeMultiViewModel;

    private ContactSelectDataHelper contactSelectActivityDataHelper;

    private ContactSelectExternalParams selectExternalParams;

    private ContactStaffSearchComponent contactStaffSearchComponent;

    /**
     * Created only in select mode, so it stays null otherwise, which is why onDestroy checks for
     * null.
     */
    private ContactSelectConfirmComponent contactSelectConfirmComponent;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
        initView();
    }

    private void initView() {
        /* Init Component */
        contactStaffSearchComponent = new ContactStaffSearchComponent(this);
        FrameLayout frameLayout = (FrameLayout) findViewById(R.id.search_content_container);
        frameLayout.addView(contactStaffSearchComponent.getView().getContentView(),
            new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        // The search component is mounted with the extras that initData() already extended with
        // the helper keys.
        contactStaffSearchComponent.onComponentMounted(this, getIntent().getExtras());
        contactStaffSearchComponent.setDispatchParent(eventProcessor);
        // isSelectMode is always true for launches from ContactSelectLauncher, so this branch is
        // the picker path and the branch below is the plain search path.
        if (selectExternalParams.isSelectMode) {
            FrameLayout confirmContainer = (FrameLayout) findViewById(R.id.select_confirm_container);
            /* Add ContactSelectConfirmView*/
            ContactSelectConfirmView contactSelectConfirmView = new ContactSelectConfirmView(this);
            confirmContainer.addView(contactSelectConfirmView,
                new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                    getResources().getDimensionPixelSize(R.dimen.contact_select_confirm_view_height)));
            /* Init ComfirmViewComponent*/
            contactSelectConfirmComponent = new ContactSelectConfirmComponent(this, contactSelectConfirmView);
            // The limit and tips come from the params, so they are the reduced values
            // buildBundle() computed.
            contactSelectConfirmComponent.setMaxSelectCount(selectExternalParams.maxSelectCount);
            contactSelectConfirmComponent.setSelectCountLimitTips(selectExternalParams.selectCountLimitTips);
            contactSelectConfirmComponent.setDispatchParent(eventProcessor);
            contactSelectConfirmComponent.setContactSelectData(contactSelectViewModel.getContactSelectData());
            contactSelectConfirmComponent.onComponentMounted(this, getIntent().getExtras());
            // The multi-select state is read once here; this method does not update the visibility
            // again.
            confirmContainer.setVisibility(
                contactSelectModeMultiViewModel.getSelectState().getValue() ? View.VISIBLE : View.GONE);
        }

        if (!selectExternalParams.isSelectMode) {
            //init event and route
            contactStaffSearchComponent.getView()
                .setOnStaffOperateListener(new ContactStaffSearchListAdapter.OnStaffOperateListener() {
                    @Override
                    public void onStaffOperate(View view, final Staff staff, int opType) {
                        // Both actions start as allowed and are turned off only by matching rules
                        // below.
                        boolean canCall = true;
                        String alertText = "";
                        boolean canSendMessage = true;
                        String alertTextMessage = "";
                        // Rules are checked only when a visibility model exists and reports the
                        // staff as not visible.
                        if (staff.getVisibilityModel() != null && !staff.getVisibilityModel().isVisibility()) {
                            List<Staff.OperatorModel> serviceTypeModels = staff.getVisibilityModel().getServiceTypeModels();
                            if (serviceTypeModels != null) {
                                // Each entry is checked in turn. If a code appears twice, the
                                // later entry's message wins. Codes other than these two are
                                // ignored.
                                for (int i = 0; i < serviceTypeModels.size(); ++i) {
                                    String serviceTypeCode = serviceTypeModels.get(i).getServiceTypeCode();
                                    if ("PHONE_HIDE".equals(serviceTypeCode)) {
                                        canCall = false;
                                        alertText = serviceTypeModels.get(i).getServiceTypeInfoMsg();
                                    } else if ("CHAT_INVALID".equals(serviceTypeCode)) {
                                        canSendMessage = false;
                                        alertTextMessage = serviceTypeModels.get(i).getServiceTypeInfoMsg();
                                    }
                                }
                            }
                        }

                        // Other values do nothing. The click is tracked whether or not the action
                        // was allowed.
                        if (opType == OperateType.SEND_MSG) {
                            if (canSendMessage) {
                                StaffContactHelper.openChat(ContactSelectStaffSearchActivity.this, staff);
                            } else {
                                showAlterDialog(alertTextMessage);
                            }
                            AnalyticsTracker.getInstance().trackClick(getPageName(), "Button-sendmessage");
                        } else if (opType == OperateType.PHONE_CALL) {
                            if (canCall) {
                                // The number is fetched through a callback, and the dial intent
                                // starts only when the callback fires.
                                StaffContactHelper.queryPhoneNumber(ContactSelectStaffSearchActivity.this, staff.getTenantId(), staff.getCode(),
                                    new StaffContactHelper.PhoneNumberCallback() {
                                        @Override
                                        public void onPhoneNumber(String phoneNumber) {
                                            // ACTION_DIAL opens the dialer with the number filled
                                            // in and does not place the call.
                                            Intent intent = new Intent(Intent.ACTION_DIAL);
                                            Uri data = Uri.parse("tel:" + phoneNumber);
                                            intent.setData(data);
                                            startActivity(intent);
                                        }
                                    });
                            } else {
                                showAlterDialog(alertText);
                            }
                            AnalyticsTracker.getInstance().trackClick(getPageName(), "Button-call");
                        }
                    }
                });
        }
    }

    private void showAlterDialog(String text) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);

        // An empty message falls back to the generic no-permission string, so the dialog never
        // shows blank text.
        dialog.setMessage(StringUtils2.isEmpty(text) ? getString(R.string.contact_select_no_permission) : text);
        // The only button just dismisses the dialog; nothing else happens.
        dialog.setNegativeButton(getString(R.string.contact_select_confirm), new DialogInterface.OnClickListener() {
            @Override public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }

        });

        AlertDialog alertDialog = dialog.create();
        alertDialog.show();
    }

    private void initData() {
        // The helper must be set up first, because the processor, both view models and the keys
        // below all come from it.
        contactSelectActivityDataHelper = new ContactSelectDataHelper(this, this);
        contactSelectActivityDataHelper.init();

        selectExternalParams = (ContactSelectExternalParams) getIntent().getSerializableExtra("contactSelectExternalParams");
        eventProcessor = contactSelectActivityDataHelper.getEventProcessor();
        contactSelectViewModel = contactSelectActivityDataHelper.getContactSelectViewModel();
        contactSelectModeMultiViewModel = contactSelectActivityDataHelper.getMultiViewModel();

        //init Componnet data
        Bundle bundle = getIntent().getExtras();
        // Extras can be absent, so a new Bundle is used. After putExtras, later getExtras() calls
        // return a non-null bundle.
        if (null == bundle) {
            bundle = new Bundle();
        }
        // These keys are what the components read when mounted with getIntent().getExtras() in
        // initView().
        bundle.putString("contactSelectViewModel", contactSelectActivityDataHelper.getViewModelKey());
        bundle.putString("selectSupportMultiViewModel", contactSelectActivityDataHelper.getMultiViewModelKey());
        bundle.putString("eventProcessor", contactSelectActivityDataHelper.getEventProcessorKey());
        getIntent().putExtras(bundle);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_contact_select_staff_search;
    }

    @Override
    public boolean needActionBar() {
        return false;
    }

    @Override
    public boolean handleEvent(ValueHolder2 event) {
        if (android.text.TextUtils.equals(event.name, "EVENT_SELECT_CHECK")) {
            // The event is acted on only while this activity's window has focus; otherwise it is
            // ignored.
            if(hasWindowFocus()) {
                Bundle bundle = getIntent().getExtras();
                // This local params object, read from the current extras, is the one routed to the
                // check page, not the field.
                ContactSelectExternalParams selectExternalParams = (ContactSelectExternalParams) bundle.getSerializable("contactSelectExternalParams");
                // The inner title is formatted with the current selection size and is shown by the
                // check page when the chat-contact bit is set.
                selectExternalParams.selectInnerPageTitle = String.format(getResources().getString(R.string.selected_num),
                        contactSelectActivityDataHelper.getContactSelectViewModel().getContactSelectData().getValue().size() + "");
                // The activity is unregistered for the duration of the navigation call and
                // registered again right after, so it receives no events dispatched during that
                // call.
                eventProcessor.unregisterEventHandler(this);
                Router.getInstance().build("/contactselect/contact_search_confirm.html").with(bundle)
                        .withTransition(R.anim.bottom_in_animation, R.anim.no_animation)
                        .navigation(this);
                eventProcessor.registerEventHandler(this);
            }
        } else if(TextUtils.equals(event.name, "EVENT_SELECT_FINISH")){
            // A finish event from any component on the processor closes this page.
            finish();
        }else if(TextUtils.equals(event.name, "EVENT_STAFF_CLICK")){
            // event.value must be a Staff for this event; its account id, not its code, becomes
            // the profile's staffId.
            Staff contactItem = (Staff) event.value;
            Router.getInstance().build("/setting/profile.html")
                    .withString("staffId",Long.toString(contactItem.getAccountId()))
                    .navigation();
        }
        return false;
    }

    @Override public String getPageName() {
        // The name is set lazily, once, and is also the page name the click tracking uses.
        if (mPageName == null) {
            mPageName = "Address_Search";
        }
        return mPageName;
    }

    @Override protected void onDestroy() {
        super.onDestroy();
        //uninstallComponents
        contactStaffSearchComponent.onComponentUnMounted(this);
        if(contactSelectConfirmComponent != null) {
            contactSelectConfirmComponent.onComponentUnMounted(this);
        }
        contactSelectActivityDataHelper.release();
    }

}
