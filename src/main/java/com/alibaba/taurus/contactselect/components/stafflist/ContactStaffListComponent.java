/*
 * Displays a pageable staff list for contact selection and turns taps on staff into selection
 * changes or component events. The constructor builds the view and the presenter, then reads
 * registry keys and external params from the activity's intent to wire the view's staff-click
 * listener. When staff selection is enabled, a tap adds or removes a ContactSelectModel in the
 * shared selection data. In single-choice mode an add also dispatches EVENT_SELECT_FINISH with the
 * current selection. When selection is disabled, a tap dispatches EVENT_STAFF_CLICK carrying the
 * staff instead.
 */
package com.alibaba.taurus.contactselect.components.stafflist;

import android.app.Activity;
import android.arch.lifecycle.LifecycleOwner;
import android.content.Context;
import android.os.Bundle;

import com.alibaba.dinggov.bundle.contact.model.Staff;
import com.alibaba.dinggov.ui.components.BaseComponent;
import com.alibaba.taurus.contactselect.models.ContactSelectExternalParams;
import com.alibaba.taurus.contactselect.models.ContactSelectModel;
import com.alibaba.taurus.contactselect.viewmodel.ContactSelectModeMultiViewModel;
import com.alibaba.taurus.contactselect.viewmodel.ContactSelectViewModel;

import java.util.List;

import unnamed.ContactSelectRegistry;
import unnamed.ValueHolder2;

public class ContactStaffListComponent extends BaseComponent<ContactStaffListView, ContactStaffListPresenter> {
    private ContactStaffListView contactStaffListView;
    private ContactStaffListPresenter contactStaffListPresenter;
    private ContactSelectModeMultiViewModel selectModeMultiViewModel;

    public ContactStaffListComponent(Activity activity) {
        contactStaffListView = new ContactStaffListView(activity);
        contactStaffListPresenter = new ContactStaffListPresenter(activity);
        // Must run after the view is created, because it registers the click listener on
        // contactStaffListView.
        initData(activity);
    }

    private void initData(Context context) {
        // The intent carries only string keys; the view models themselves come from
        // ContactSelectRegistry under those keys.
        String key = ((Activity)context).getIntent().getStringExtra("contactSelectViewModel");
        ContactSelectViewModel contactSelectViewModel = ContactSelectRegistry.getInstance().getContactSelectViewModel(key);
        String multiKey = ((Activity)context).getIntent().getStringExtra("selectSupportMultiViewModel");
        selectModeMultiViewModel = ContactSelectRegistry.getInstance().getMultiSelectViewModel(multiKey);
        // The intent must carry this extra, since its fields are read on the next line without a
        // null check.
        ContactSelectExternalParams externalParams = (ContactSelectExternalParams)((Activity)context).getIntent().getSerializableExtra("contactSelectExternalParams");
        // Read once at construction, so the listener keeps this value for the component's
        // lifetime.
        final boolean enableSelectStaff = externalParams.enableSelectStaff;
        contactStaffListView.setOnStaffClickListener((view, staff, isSelected) -> {
            if(enableSelectStaff) {
                if (isSelected) {
                    contactSelectViewModel.getContactSelectData().addContact(new ContactSelectModel(staff));
                    // in single-select mode picking one staff finishes the selection
                    if(!selectModeMultiViewModel.getSelectState().getMultiChoose()) {
                        ValueHolder2<List<ContactSelectModel>> data = new ValueHolder2("EVENT_SELECT_FINISH");
                        // The payload is the whole selection list after the add, not just the
                        // tapped staff.
                        data.value = contactSelectViewModel.getContactSelectData().getValue();
                        dispatchEvent(data);
                    }
                } else {
                    // Removal builds a fresh model from the staff, so a match depends on how
                    // removeContact compares models.
                    contactSelectViewModel.getContactSelectData().removeContact(new ContactSelectModel(staff));
                }
            } else {
                ValueHolder2<Staff> data = new ValueHolder2("EVENT_STAFF_CLICK");
                data.value = staff;
                dispatchEvent(data);
            }
        });
    }

    @Override
    public void onComponentMounted(Context context, Bundle params) {
        super.onComponentMounted(context, params);
    }

    @Override
    public void onComponentUnMounted(Context activity) {
        super.onComponentUnMounted(activity);
    }

    @Override
    public ContactStaffListView getView() {
        return contactStaffListView;
    }

    @Override
    public ContactStaffListPresenter getPresenter() {
        return contactStaffListPresenter;
    }

    public void setContactSelectModeMultiData(LifecycleOwner lifecycleOwner, ContactSelectModeMultiViewModel selectModeMultiViewModel) {
        if (selectModeMultiViewModel != null) {
            // Observes the view model passed in, not the field set in initData. A null state
            // counts as single-choice, and updates stop with the given lifecycle owner.
            selectModeMultiViewModel.getSelectState().observe(lifecycleOwner, aBoolean -> contactStaffListView.setMultiSelectMode(aBoolean != null && aBoolean));
        }
    }

}
