/*
 * Loads the root organization for a tenant when the component starts and reports the result to its
 * view. The tenant id and the external select options come from the start bundle. The loader
 * answers through a callback that either hides the view or shows the organization and broadcasts
 * it as EVENT_ROOT_ORGANIZATION_GOT for other components.
 */
package com.alibaba.taurus.contactselect.components.rootorganization;

import android.app.Activity;
import android.os.Bundle;

import com.alibaba.dinggov.bundle.contact.model.Organization;
import com.alibaba.dinggov.ui.components.BaseComponentPresenter;
import com.alibaba.taurus.contactselect.models.ContactSelectExternalParams;

import unnamed.ApiCallback;
import unnamed.ValueHolder2;
import unnamed.ErrorResult;
import unnamed.OrganizationBox;
import unnamed.RootOrganizationLoader;
import unnamed.SessionManager;

public class ContactRootOrganizationPresenter extends BaseComponentPresenter<ContactRootOrganizationView> {

    private Activity context;
    private RootOrganizationLoader contactRootOrganizationModel;
    private Bundle mParams;
    private long mTenantId;
    private Organization rootOrg;

    public ContactRootOrganizationPresenter(Activity context) {
        this.context = context;
        contactRootOrganizationModel = new RootOrganizationLoader();
    }

    @Override
    public void onStart(Bundle params) {

        mParams = params;
        // The session realm id is parsed as the fallback even when tenantId is present, because
        // the default argument is evaluated first; a non-numeric realm id throws
        // NumberFormatException here.
        mTenantId = params.getLong("tenantId", Long.parseLong(SessionManager.getInstance().getRealmId()));
        // The bundle must carry contactSelectExternalParams, since its field is read on the next
        // line without a null check.
        ContactSelectExternalParams selectExternalParams = (ContactSelectExternalParams)params.getSerializable("contactSelectExternalParams");
        contactRootOrganizationModel.loadRootOrganization(mTenantId, selectExternalParams.needContactNodeVisibility, new ApiCallback<Organization>() {
            @Override
            public void onFailure(ErrorResult error) {
                handleError((ErrorResult) error);
            }

            public void handleError(ErrorResult error) {
                if (getView() != null) {
                    getView().destroy();
                }
            }

            @Override
            public void onSuccess(Organization org) {
                // When the view is already gone the result is dropped entirely and rootOrg stays
                // unset.
                if (getView() != null) {
                    // A null organization is handled the same way as onFailure.
                    if (org == null) {
                        getView().destroy();
                    } else {
                        OrganizationBox contactRootOrganizationVO = new OrganizationBox();
                        contactRootOrganizationVO.organization = org;
                        rootOrg = org;

                        getView().showOrganization(contactRootOrganizationVO);
                        ValueHolder2<Organization> rootOrganizationEvent = new ValueHolder2<>("EVENT_ROOT_ORGANIZATION_GOT");
                        rootOrganizationEvent.value = rootOrg;
                        dispatchEvent(rootOrganizationEvent);
                    }
                }
            }
        });
    }


    /**
     * Returns false for every event, so this presenter handles none.
     */
    @Override
    public boolean handleEvent(ValueHolder2 event) {
        return false;
    }

}
