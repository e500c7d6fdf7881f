/*
 * Loads the current staff record and shows its jobs, letting the user open a job's organizations
 * in the contact-select page. onStart keeps the start bundle, builds a MyStaffLoader from the
 * external params, mounts the view, wires scope and my-org clicks to navTo, and then calls
 * getOrganizationList. A successful load stores the staff, dispatches it as an event and shows its
 * sorted jobs; a failure destroys the view. navTo serialises a job's sorted organizations to JSON,
 * writes them with tenant, staff and org codes into the same bundle, and routes to the
 * contact-select page.
 */
package com.alibaba.taurus.contactselect.components.orglist;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.dinggov.bundle.contact.model.Job;
import com.alibaba.dinggov.bundle.contact.model.Staff;
import com.alibaba.dinggov.ui.components.BaseComponentPresenter;
import com.alibaba.fastjson.JSON;
import com.alibaba.taurus.contactselect.models.ContactSelectExternalParams;

import unnamed.ApiCallback;
import unnamed.ErrorResult;
import unnamed.MyStaffLoader;
import unnamed.OrganizationAdapter2;
import unnamed.Router;
import unnamed.ValueHolder2;

public class ContactOrganizationListPresenter extends BaseComponentPresenter<ContactOrganizationListView> {

    private MyStaffLoader contactOrganizationListModel;

    /**
     * Set only in the load success callback. navTo reads it, and job clicks are only possible once
     * jobs from that success are shown.
     */
    private Staff staff;

    /**
     * The onStart bundle, modified in place by each navTo call, so keys written by one navigation
     * are still present in the next.
     */
    private Bundle mParams;

    private void getOrganizationList() {
        if (getView() != null) {
            getView().mount();
        }
        contactOrganizationListModel.loadMyself(new ApiCallback<Staff>() {
            @Override
            public void onSuccess(Staff result) {
                // The staff is stored before the event is dispatched and the jobs are shown.
                staff = result;
                ValueHolder2 event = new ValueHolder2<>("EVENT_GET_MYSELF_STAFF");
                event.value = result;
                dispatchEvent(event);
                ContactOrganizationListView contactOrganizationListView = getView();
                if (contactOrganizationListView != null) {
                    contactOrganizationListView.unmount();
                    contactOrganizationListView.showJobs(result.getSortedJobList());
                }
            }

            @Override
            public void onFailure(ErrorResult error) {
                ContactOrganizationListView contactOrganizationListView = getView();
                if (contactOrganizationListView != null) {
                    // In ContactOrganizationListView, destroy makes the empty view with its retry
                    // button visible.
                    contactOrganizationListView.destroy();
                    contactOrganizationListView.unmount();
                }
            }
        });
    }


    @Override
    public void onStart(Bundle params) {
        this.mParams = params;
        ContactSelectExternalParams contactSelectExternalParams = (ContactSelectExternalParams)params.getSerializable("contactSelectExternalParams");
        contactOrganizationListModel = new MyStaffLoader(contactSelectExternalParams);
        ContactOrganizationListView contactOrganizationListView = getView();
        if (contactOrganizationListView != null) {
            contactOrganizationListView.mount();

            contactOrganizationListView.setJobListener(new OrganizationAdapter2.OrganizationItemClickListener() {
                @Override
                public void onRootClick(View view, Job job) {

                }

                @Override
                public void onScopeClick(View view, Job job) {
                    // Scope clicks pass fromParentOrg as true and my-org clicks pass false; that
                    // flag is the only difference between them.
                    navTo(view.getContext(), job, true);
                }

               @Override
               public void onMyOrgClick(View view, Job job) {
                   navTo(view.getContext(), job, false);
               }
           });
        }
        getOrganizationList();
    }


    private void navTo(Context context, Job job, boolean fromParnetOrg) {
        String orgStr = null;
        try {
            orgStr = JSON.toJSONString(job.getSortedOrganizations());
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (!TextUtils.isEmpty(orgStr)) {
            ContactSelectExternalParams contactSelectExternalParams = (ContactSelectExternalParams)mParams.getSerializable("contactSelectExternalParams");
            String path = "/contactselect/contact_select.html";
            mParams.putString("organizations", orgStr);
            mParams.putLong("tenantId", staff.getTenantId());
            mParams.putString("staffCode", staff.getCode());
            // A job with no unit org sends an empty org code, and the page title below is empty
            // too.
            mParams.putString("orgCode", job.getUnitOrg()==null?"":job.getUnitOrg().getCode());
            mParams.putBoolean("fromParentOrg", fromParnetOrg);
            // The title is set on the deserialised params object, which is then written back under
            // the same key.
            contactSelectExternalParams.selectInnerPageTitle = job.getUnitOrg()==null?"":job.getUnitOrg().getName();
            mParams.putSerializable("contactSelectExternalParams", contactSelectExternalParams);
            Router.getInstance().build(path).with(mParams).navigation(context);
        }
    }

    @Override
    public void onDestroy() {
        // Unmounts the view so a mount left over from a load still in progress is closed out.
        if (getView() != null) {
            getView().unmount();
        }
    }
}
