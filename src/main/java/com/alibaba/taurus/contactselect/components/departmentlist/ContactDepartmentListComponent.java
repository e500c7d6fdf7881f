/*
 * Pairs a DepartmentListView with a ContactDepartmentListPresenter, creating both once in the
 * constructor and returning the same instances from getView and getPresenter. The component sets
 * itself as the presenter's dispatch parent, which gives the presenter's dispatched events a
 * parent. The mount and unmount hooks only defer to the base class.
 */
package com.alibaba.taurus.contactselect.components.departmentlist;

import android.app.Activity;
import android.arch.lifecycle.LifecycleOwner;
import android.content.Context;
import android.os.Bundle;

import com.alibaba.dinggov.ui.components.BaseComponent;
import com.alibaba.taurus.contactselect.viewmodel.ContactSelectModeMultiViewModel;

import unnamed.DepartmentListView;

public class ContactDepartmentListComponent extends BaseComponent<DepartmentListView, ContactDepartmentListPresenter> {

    private DepartmentListView contactDepartmentListView;

    private ContactDepartmentListPresenter contactDepartmentListPresenter;

    public ContactDepartmentListComponent(Activity context) {
        contactDepartmentListView = new DepartmentListView(context);
        contactDepartmentListPresenter = new ContactDepartmentListPresenter(context);
        // The presenter dispatches its click and select-all events through dispatchEvent, so its
        // parent is set here, straight after the presenter is built.
        contactDepartmentListPresenter.setDispatchParent(this);
    }

    @Override
    public void onComponentMounted(Context context, Bundle params) {
        super.onComponentMounted(context, params);
    }

    @Override
    public void onComponentUnMounted(Context context) {
        super.onComponentUnMounted(context);
    }

    @Override
    public DepartmentListView getView() {
        return contactDepartmentListView;
    }

    @Override
    public ContactDepartmentListPresenter getPresenter() {
        return contactDepartmentListPresenter;
    }

    public void setContactSelectModeMultiData(LifecycleOwner owner, ContactSelectModeMultiViewModel contactSelectViewModel) {


    }
}
