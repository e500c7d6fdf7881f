/*
 * Shows the current selection as a list on the search-confirm route and lets the user remove
 * staff, conversations or departments from it. onCreate runs initData() before initViews(),
 * because the views read the params from the intent and the view model from
 * ContactSelectDataHelper. Removals update the shared selection data and the adapter together, and
 * they refresh a "selected N" title when one is shown. The right header button and an
 * EVENT_SELECT_FINISH event both close the page, with a slide-out exit animation.
 */
package com.alibaba.taurus.contactselect;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.dinggov.ui.BaseActionBarActivity;
import com.alibaba.dinggov.ui.components.events.EventProcessor;
import com.alibaba.dinggov.ui.components.events.IEventHandler;
import com.alibaba.dinggov.ui.widget.header.HeaderWidget;
import com.alibaba.taurus.contactselect.components.selectconfirm.ContactSelectConfirmComponent;
import com.alibaba.taurus.contactselect.models.ContactSelectData;
import com.alibaba.taurus.contactselect.models.ContactSelectExternalParams;
import com.alibaba.taurus.contactselect.models.ContactSelectModel;
import com.alibaba.taurus.contactselect.viewmodel.ContactSelectViewModel;
import com.alibaba.taurus.contactselect.widget.ContactSelectConfirmView;

import java.util.ArrayList;
import java.util.List;

import unnamed.ValueHolder2;
import unnamed.R;
import unnamed.ContactSelectDataHelper;
import unnamed.SelectedListAdapter;

@Route(path = "/contactselect/contact_search_confirm.html")
public class ContactSelectStaffCheckActivity extends BaseActionBarActivity implements IEventHandler, HeaderWidget.OnItemClickListener {

    /**
     * Taken from the helper, so the confirm bar dispatches into the same processor as the other
     * selection pages built on that helper.
     */
    private EventProcessor eventProcessor;

    private ContactSelectDataHelper contactSelectActivityDataHelper;

    private ContactSelectViewModel contactSelectViewModel;

    /**
     * Holds the title currently shown, so the remove listeners can compare it with a formatted
     * count.
     */
    private String titleStr;

    private ContactSelectExternalParams selectExternalParams;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
        initViews();
    }

    private void initViews() {
        setLeftText("");
        // The caller's page title applies unless the chat-contact bit is set; then the inner title
        // written by the search page is used instead.
        String title  = selectExternalParams.selectPageTitle; //设置需要此标题
        if ((selectExternalParams.selectType & ContactSelectParam.SelectType.TYPE_CHAT_CONTACT) == ContactSelectParam.SelectType.TYPE_CHAT_CONTACT) {
            title = selectExternalParams.selectInnerPageTitle;
        }
        // An empty or missing title falls back to the generic contact-select string.
        if (TextUtils.isEmpty(title)) {
            title = getString(R.string.title_contact_select);
        }
        titleStr = title;
        setTitle(title);
        setRightText(getString(R.string.sure));
        setHeaderMenuClickListener(this);

        ContactSelectConfirmView contactSelectConfirmView= (ContactSelectConfirmView) findViewById(R.id.contact_select_confirm_view);
        ContactSelectConfirmComponent contactSelectConfirmComponent = new ContactSelectConfirmComponent(this,
            contactSelectConfirmView);
        // The confirm bar here is bound to the same selection data and limits as on the search
        // page.
        contactSelectConfirmComponent.setCheckable(false);
        contactSelectConfirmComponent.setDispatchParent(eventProcessor);
        contactSelectConfirmComponent.setContactSelectData(contactSelectViewModel.getContactSelectData());
        contactSelectConfirmComponent.setMaxSelectCount(selectExternalParams.maxSelectCount);
        contactSelectConfirmComponent.setSelectCountLimitTips(selectExternalParams.selectCountLimitTips);

        RecyclerView contactStaffRecyclerView = (RecyclerView) findViewById(R.id.contact_staff_selected_recycler_view);
        // The adapter gets a copy of the selection, so removing rows edits only its own list; the
        // view model is changed separately in each listener.
        final SelectedListAdapter adapter = new SelectedListAdapter(getStaffList());
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        contactStaffRecyclerView.setLayoutManager(linearLayoutManager);
        contactStaffRecyclerView.setAdapter(adapter);

        adapter.setOnStaffRemoveListener(((removeId, removeStaff) -> {
            // The count is read before the removal, so it is the size the current title was built
            // from.
            int count = contactSelectActivityDataHelper.getContactSelectViewModel().getContactSelectData().getValue().size();
            ContactSelectModel contactSelectModel = new ContactSelectModel(removeStaff);
            contactSelectViewModel.getContactSelectData().removeContact(contactSelectModel);
            adapter.removeItem(contactSelectModel);
            // The title is refreshed only when it is exactly the formatted count. For example, a
            // title built from 5 becomes the one built from 4, while a custom caller title is left
            // unchanged.
            if (titleStr.equals(String.format(getResources().getString(R.string.selected_num), String.valueOf(count)))) {
                titleStr = String.format(getResources().getString(R.string.selected_num), String.valueOf(count - 1));
                setTitle(titleStr);
            }
        }));
        // Same as the staff listener, applied to conversation rows.
        adapter.setOnConversationRemoveListener(((removeId, removeStaff) -> {
            int count = contactSelectActivityDataHelper.getContactSelectViewModel().getContactSelectData().getValue().size();
            ContactSelectModel contactSelectModel = new ContactSelectModel(removeStaff);
            contactSelectViewModel.getContactSelectData().removeContact(contactSelectModel);
            adapter.removeItem(contactSelectModel);
            if (titleStr.equals(String.format(getResources().getString(R.string.selected_num), String.valueOf(count)))) {
                titleStr = String.format(getResources().getString(R.string.selected_num), String.valueOf(count - 1));
                setTitle(titleStr);
            }
        }));
        // Department removals change the selection but never the title, even when it shows a
        // count.
        adapter.setOnDepartmentRemoveListener(((removeId, organization) -> {
            ContactSelectModel contactSelectModel = new ContactSelectModel(organization);
            contactSelectViewModel.getContactSelectData().removeContact(contactSelectModel);
            adapter.removeItem(contactSelectModel);
        }));
    }

    private void initData() {
        contactSelectActivityDataHelper = new ContactSelectDataHelper(this, this);
        contactSelectActivityDataHelper.init();
        // The params come from the intent extra named "contactSelectExternalParams".
        selectExternalParams = (ContactSelectExternalParams) getIntent().getSerializableExtra("contactSelectExternalParams");
        eventProcessor = contactSelectActivityDataHelper.getEventProcessor();
        contactSelectViewModel = contactSelectActivityDataHelper.getContactSelectViewModel();
    }

    private List<ContactSelectModel> getStaffList() {
        ContactSelectData contactSelectData = contactSelectViewModel.getContactSelectData();
        // A null selection gives an empty list rather than null, so the adapter always gets a
        // list.
        return null != contactSelectData.getValue() ? new ArrayList<ContactSelectModel>(contactSelectData.getValue()) : new ArrayList<ContactSelectModel>(0);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_contact_select_staff_check;
    }

    @Override
    public void onItemClick(View view, String key) {
        // Only the right-side header item, the confirm text, closes the page; other keys are
        // ignored.
        if ("right".equals(key)) {
            finish();
        }
    }

    @Override
    public boolean handleEvent(ValueHolder2 event) {
        // A finish event closes this page too. The method always returns false.
        if (android.text.TextUtils.equals(event.name, "EVENT_SELECT_FINISH")) {
            finish();
        }
        return false;
    }

    @Override protected void onDestroy() {
        super.onDestroy();
        //uninstallComponents
        contactSelectActivityDataHelper.release();
    }

    @Override public void finish() {
        super.finish();
        // Exit uses no enter animation (0) and the bottom-out animation, matching the bottom-in
        // transition the search page uses to open this screen.
        overridePendingTransition(0, R.anim.bottom_out_animation);
    }
}
