/*
 * Bundles the root-organization header into one component: the constructor builds a view and a
 * presenter from the same Activity, and the two getters hand back those same instances for the
 * component's whole life.
 */
package com.alibaba.taurus.contactselect.components.rootorganization;

import android.app.Activity;
import android.support.annotation.NonNull;

import com.alibaba.dinggov.ui.components.BaseComponent;

public class ContactRootOrganizationComponent extends
        BaseComponent<ContactRootOrganizationView, ContactRootOrganizationPresenter> {

    private ContactRootOrganizationView contactRootOrganizationView;
    private ContactRootOrganizationPresenter contactRootOrganizationPresenter;

    /**
     * Both parts are created eagerly here, so neither getter ever builds or returns a fresh
     * object.
     */
    public ContactRootOrganizationComponent(Activity context) {

        contactRootOrganizationView = new ContactRootOrganizationView(context);
        contactRootOrganizationPresenter = new ContactRootOrganizationPresenter(context);
    }

    @Override
    @NonNull
    public ContactRootOrganizationView getView() {
        return contactRootOrganizationView;
    }

    @Override
    @NonNull
    public ContactRootOrganizationPresenter getPresenter() {
        return contactRootOrganizationPresenter;
    }

}
