/*
 * Inflates a layout that holds a vertical RecyclerView of jobs and an error/empty view, and
 * exposes the root as the component's content. showJobs hides the empty view and passes the jobs
 * to an OrganizationAdapter2, while destroy shows it again. The empty view's reset button restarts
 * the presenter given through setPresenter. setJobListener passes click handling down to the
 * adapter.
 */
package com.alibaba.taurus.contactselect.components.orglist;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import com.alibaba.dinggov.bundle.contact.model.Job;
import com.alibaba.dinggov.ui.components.BaseComponentView;
import com.alibaba.dinggov.ui.widget.TaurusEmptyView;

import java.util.List;

import unnamed.OrganizationAdapter2;
import unnamed.ResourceIds8;

public class ContactOrganizationListView extends BaseComponentView<List<Job>, ContactOrganizationListPresenter> {

    private OrganizationAdapter2 adapter;
    private View rootView;
    /**
     * Kept so the retry handler can reach the host Activity's intent.
     */
    private Context activityContext;
    private TaurusEmptyView emptyView;
    private ContactOrganizationListPresenter listPresenter;

    public ContactOrganizationListView(Context context) {
        super(context);
        activityContext = context;
        // Inflated without a parent, so the root's own layout_ attributes are not applied against
        // a container.
        rootView = LayoutInflater.from(context).inflate(ResourceIds8.layout.contact_organization_list_layout, null);
        RecyclerView orgListView = (RecyclerView)rootView.findViewById(ResourceIds8.id.contact_organizations_recycler_view);
        emptyView = (TaurusEmptyView)rootView.findViewById(ResourceIds8.id.contact_error_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(rootView.getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        orgListView.setLayoutManager(layoutManager);
        // The adapter starts with no data until showJobs supplies the list.
        adapter = new OrganizationAdapter2(null);
        orgListView.setAdapter(adapter);
    }

    @Override
    public void destroy() {
        super.destroy();
        // The empty view is shown after the base destroy runs, so a failed load leaves the retry
        // button reachable.
        emptyView.setVisibility(View.VISIBLE);
    }

    @Override
    public void setPresenter(ContactOrganizationListPresenter presenter) {
        // Stored for the reset handler below, which calls onStart on it.
        this.listPresenter = presenter;
        emptyView.setOnResetClickListener(v->{
            // Retry re-runs onStart with the host Activity's intent extras. activityContext must
            // therefore be an Activity, and the extras must hold contactSelectExternalParams. A
            // new loader is created each time.
            listPresenter.onStart(((Activity)activityContext).getIntent().getExtras());
        });
    }

    public void showJobs(List<Job> jobs) {
        // Hides any error view left from an earlier failure before the jobs are shown.
        emptyView.setVisibility(View.GONE);
        adapter.setData(jobs);
    }

    @Override
    @NonNull
    public View getContentView() {
        return rootView;
    }

    public void setJobListener(OrganizationAdapter2.OrganizationItemClickListener listener) {
        // Forwards the listener to the adapter; the presenter calls this in onStart, before any
        // jobs have arrived.
        adapter.setItemClickListener(listener);
    }
}
