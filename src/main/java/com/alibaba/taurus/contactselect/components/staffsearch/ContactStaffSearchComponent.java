/*
 * Builds the staff search UI component from the launching Activity's intent, reading the external
 * params and looking up the shared select and multi-select view models in ContactSelectRegistry by
 * the keys passed as extras. It then creates the view and presenter and routes each staff click
 * from the view either into the shared selection or out as a click event. initData must run before
 * the view is built because the view's constructor takes isSelectMode. The component and whoever
 * registered the view models work on the same selection state.
 */
package com.alibaba.taurus.contactselect.components.staffsearch;

import android.app.Activity;
import android.arch.lifecycle.LifecycleOwner;
import android.content.Context;
import android.support.annotation.Nullable;

import com.alibaba.dinggov.bundle.contact.model.Staff;
import com.alibaba.dinggov.ui.components.BaseComponent;
import com.alibaba.taurus.contactselect.models.ContactSelectExternalParams;
import com.alibaba.taurus.contactselect.models.ContactSelectModel;
import com.alibaba.taurus.contactselect.viewmodel.ContactSelectModeMultiViewModel;
import com.alibaba.taurus.contactselect.viewmodel.ContactSelectViewModel;

import unnamed.ContactSelectRegistry;
import unnamed.ContactStaffSearchView;
import unnamed.ValueHolder2;

/**
 * 类描述:通讯录选人组件:人员搜索UIComponent
 */
public class ContactStaffSearchComponent extends BaseComponent<ContactStaffSearchView, ContactStaffSearchPresenter> {

    private ContactStaffSearchView contactStaffSearchView;
    private ContactStaffSearchPresenter contactStaffSearchPresenter;

    private ContactSelectExternalParams selectExternalParams;
    private ContactSelectViewModel contactSelectViewModel;
    private ContactSelectModeMultiViewModel selectModeMultiViewModel;

    // 选人模式
    private boolean isSelectMode;

    /**
     * Order matters here: initData fills isSelectMode, which the view constructor reads, and
     * initView needs the view to exist before it can attach the click listener.
     */
    public ContactStaffSearchComponent(Context context) {
        initData(context);
        contactStaffSearchView = new ContactStaffSearchView(context, isSelectMode);
        contactStaffSearchPresenter = new ContactStaffSearchPresenter();
        initView();
    }

    private void initData(Context context) {
        // The context is cast to Activity, so the component can only be built from an Activity
        // context; the params extra must be present because initData dereferences it to read
        // isSelectMode.
        selectExternalParams = (ContactSelectExternalParams) ((Activity) context).getIntent().getSerializableExtra(
                "contactSelectExternalParams");
        String contactSelectViewModelKey = ((Activity) context).getIntent().getStringExtra("contactSelectViewModel");
        // The intent carries only string keys; the registry returns the view model instances
        // shared with the screen that registered them.
        contactSelectViewModel = ContactSelectRegistry.getInstance().getContactSelectViewModel(contactSelectViewModelKey);
        String contactSelectModeViewModelKey = ((Activity) context).getIntent().getStringExtra("selectSupportMultiViewModel");
        selectModeMultiViewModel = ContactSelectRegistry.getInstance().getMultiSelectViewModel(contactSelectModeViewModelKey);
        isSelectMode = selectExternalParams.isSelectMode;
    }

    private void initView() {
        // A click changes the selection only in select mode with staff selection enabled; in every
        // other case it is forwarded as an EVENT_STAFF_CLICK event carrying the staff.
        contactStaffSearchView.setOnStaffClickListener((view, staff, isSelected) -> {
            if (isSelectMode && selectExternalParams.enableSelectStaff) {
                if (isSelected) {
                    contactSelectViewModel.getContactSelectData().addContact(new ContactSelectModel(staff));
                    // When multi-choose is off, one selection ends the flow at once:
                    // EVENT_SELECT_FINISH is dispatched with the whole current selection data as
                    // its value.
                    if (!selectModeMultiViewModel.getSelectState().getMultiChoose()) {
                        ValueHolder2 selResult = new ValueHolder2<>("EVENT_SELECT_FINISH");
                        selResult.value = contactSelectViewModel.getContactSelectData().getValue();
                        dispatchEvent(selResult);
                    }
                } else {
                    // An unchecked staff is taken back out of the shared selection data; no event
                    // is dispatched for this.
                    contactSelectViewModel.getContactSelectData().removeContact(new ContactSelectModel(staff));
                }
            } else {
                ValueHolder2<Staff> clickResult = new ValueHolder2<>("EVENT_STAFF_CLICK");
                clickResult.value = staff;
                dispatchEvent(clickResult);
            }
        });
    }

    @Nullable
    @Override
    public ContactStaffSearchView getView() {
        return contactStaffSearchView;
    }

    @Nullable
    @Override
    public ContactStaffSearchPresenter getPresenter() {
        return contactStaffSearchPresenter;
    }

    // 多选模式监听
    public void setContactSelectModeMultiData(LifecycleOwner owner, ContactSelectModeMultiViewModel selectModeMultiViewModel) {
        // Observes the view model passed in, not the field filled from the registry, and only
        // while the owner's lifecycle is active.
        selectModeMultiViewModel.getSelectState().observe(owner, isMultiSelect -> {
            // A null state counts as single-select.
            contactStaffSearchView.setMultiSelectMode(isMultiSelect != null && isMultiSelect);
        });
    }
}
