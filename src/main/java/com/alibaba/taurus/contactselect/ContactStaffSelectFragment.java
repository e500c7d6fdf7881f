/*
 * Shows one organization level of the picker. newInstance packs the org code, leaf flag and
 * registry keys into arguments, and onCreateView uses those keys to look up the shared event
 * processor and multi-select view model. It then mounts a staff list for leaf levels or a
 * department list otherwise. Each path dispatches an enter event carrying the org code, which the
 * hosting activity uses to track the current org. The code and dispatcher sit in static fields
 * shared by every instance.
 */
package com.alibaba.taurus.contactselect;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.alibaba.dinggov.ui.BaseFragment;
import com.alibaba.dinggov.ui.components.events.IEventDispatcher;
import com.alibaba.taurus.contactselect.components.departmentlist.ContactDepartmentListComponent;
import com.alibaba.taurus.contactselect.components.stafflist.ContactStaffListComponent;
import com.alibaba.taurus.contactselect.viewmodel.ContactSelectModeMultiViewModel;

import unnamed.ContactSelectRegistry;
import unnamed.ResourceIds8;
import unnamed.ValueHolder2;

public class ContactStaffSelectFragment extends BaseFragment {
    private ContactStaffListComponent staffListComponent;
    private boolean isLeafNode;
    private ContactDepartmentListComponent departmentListComponent;

    /**
     * Static, so each onCreateView overwrites the value seen by every instance of this fragment.
     */
    private static String organizationCode;
    private static IEventDispatcher eventDispatcher;

    /**
     * navToStaffList is stored as the leafNode argument, which onCreateView uses to choose a staff
     * list or a department list.
     */
    public static ContactStaffSelectFragment newInstance(boolean navToStaffList, String organizationCode, String eventDispatcherKey, String selectModeKey) {
        Bundle bundle = new Bundle();
        bundle.putString("orgCode", organizationCode);
        bundle.putString("eventProcessor", eventDispatcherKey);
        bundle.putBoolean("leafNode", navToStaffList);
        bundle.putString("selectSupportMultiViewModel", selectModeKey);
        ContactStaffSelectFragment contactStaffSelectFragment = new ContactStaffSelectFragment();
        contactStaffSelectFragment.setArguments(bundle);
        return contactStaffSelectFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout frameLayout = (FrameLayout) inflater.inflate(ResourceIds8.layout.fragment_contact_staff_select, container, false);
        ContactSelectModeMultiViewModel viewModel = null;
        // Without arguments, viewModel stays null and the static code and dispatcher left by a
        // previous instance are reused.
        if (this.getArguments() != null) {
            organizationCode = this.getArguments().getString("orgCode");
            isLeafNode = this.getArguments().getBoolean("leafNode");
            String key = this.getArguments().getString("eventProcessor");
            eventDispatcher = ContactSelectRegistry.getInstance().getEventProcessor(key);
            String viewModelKey = this.getArguments().getString("selectSupportMultiViewModel");
            viewModel = ContactSelectRegistry.getInstance().getMultiSelectViewModel(viewModelKey);
        }
        if (isLeafNode) {
            staffListComponent = new ContactStaffListComponent(getActivity());
            staffListComponent.setDispatchParent(eventDispatcher);
            // The activity's extras, which carry the registry keys it added, are passed on with
            // orgCode replaced by this level's code.
            Bundle bundle = getActivity().getIntent().getExtras();
            if (bundle == null) {
                bundle = new Bundle();
            }
            bundle.putString("orgCode", organizationCode);
            this.staffListComponent.onComponentMounted(getActivity(), bundle);
            frameLayout.addView(staffListComponent.getView().getContentView(),
                    new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

            this.staffListComponent.setContactSelectModeMultiData(getActivity(), viewModel);
            // The staff path mounts the component before dispatching EVENT_ENTER_STAFF_LIST; the
            // department path dispatches EVENT_ENTER_ORG_LIST before mounting.
            ValueHolder2 event = new ValueHolder2("EVENT_ENTER_STAFF_LIST");
            event.description = organizationCode;
            this.staffListComponent.dispatchEvent(event);
        } else {
            departmentListComponent = new ContactDepartmentListComponent(getActivity());
            departmentListComponent.setDispatchParent(eventDispatcher);
            Bundle bundle = getActivity().getIntent().getExtras();
            if (bundle == null) {
                bundle = new Bundle();
            }
            ValueHolder2 event = new ValueHolder2("EVENT_ENTER_ORG_LIST");
            event.description = organizationCode;
            departmentListComponent.dispatchEvent(event);
            bundle.putString("orgCode", organizationCode);
            departmentListComponent.onComponentMounted(getActivity(), bundle);
            frameLayout.addView(this.departmentListComponent.getView().getContentView(),
                    new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

            this.departmentListComponent.setContactSelectModeMultiData(getActivity(), viewModel);
        }
        return frameLayout;
    }

    @Override
    public void onDestroy() {
        // The department and staff list components are unmounted here.
        super.onDestroy();
        if (departmentListComponent != null) {
            departmentListComponent.onComponentUnMounted(getActivity());
        }
        if (staffListComponent != null) {
            staffListComponent.onComponentUnMounted(getActivity());
        }
        // Clears the static dispatcher field, which every instance shares.
        eventDispatcher = null;
    }
}
