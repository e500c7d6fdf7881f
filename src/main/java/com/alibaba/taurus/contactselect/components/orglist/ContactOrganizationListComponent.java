/*
 * Builds a ContactOrganizationListView and a ContactOrganizationListPresenter in its constructor
 * and returns those same instances from getView and getPresenter, which are annotated non-null. No
 * dispatch parent is set on the presenter here. The mount and unmount hooks only defer to the base
 * class.
 */
package com.alibaba.taurus.contactselect.components.orglist;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;

import com.alibaba.dinggov.ui.components.BaseComponent;

public class ContactOrganizationListComponent extends BaseComponent<ContactOrganizationListView, ContactOrganizationListPresenter> {

    private ContactOrganizationListView mOrgListView;

    private ContactOrganizationListPresenter mOrgListPresenter;

    public ContactOrganizationListComponent(Context context) {
        mOrgListView = new ContactOrganizationListView(context);
        mOrgListPresenter = new ContactOrganizationListPresenter();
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
    @NonNull
    public ContactOrganizationListView getView() {
        return mOrgListView;
    }

    @Override
    @NonNull
    public ContactOrganizationListPresenter getPresenter() {
        return mOrgListPresenter;
    }

}
