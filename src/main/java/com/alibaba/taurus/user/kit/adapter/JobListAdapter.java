/*
 * Shows a growing list of jobs, one JobItem view per row, and reports organization picks upward.
 * Jobs are only appended, through addJobs, which redraws the whole list. Each row's item view
 * forwards its organization selection, together with the row position, to the single listener set
 * on the adapter.
 */
package com.alibaba.taurus.user.kit.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.alibaba.dinggov.bundle.contact.model.Job;
import com.alibaba.dinggov.bundle.contact.model.Organization;
import com.alibaba.taurus.user.kit.widget.setting.JobItem;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.Nullable;

public class JobListAdapter extends RecyclerView.Adapter {

    private final Context context;

    private final List<Job> jobs;

    private OnOrgClickListener listener;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItemViewHolder((JobViewHolder) holder, position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent,
                                                      int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    public JobListAdapter(Context context) {
        this.context = context;
        // Starts empty; the adapter owns this list and callers change it only through addJobs.
        this.jobs = new ArrayList<>();
    }

    public void addJobs(List<Job> jobs) {
        // Appends without removing duplicates, then notifyDataSetChanged redraws every row rather
        // than only the new ones.
        this.jobs.addAll(jobs);
        notifyDataSetChanged();
    }

    public void setOnOrgClickListener(OnOrgClickListener listener) {
        this.listener = listener;
    }

    @NonNull
    public JobViewHolder createItemViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The view type is ignored: every row gets the same kind of JobItem, built from the
        // adapter's context.
        return new JobViewHolder(new JobItem(context));
    }

    public void bindItemViewHolder(JobViewHolder holder, int position) {
        holder.bindJob(position);
    }

    @Override
    public int getItemCount() {
        return this.jobs.size();
    }

    public interface OnOrgClickListener {
        void onOrgClick(Organization organization, Job job, int position);
    }

    class JobViewHolder extends RecyclerView.ViewHolder {
        final JobItem jobItem;

        JobViewHolder(@NonNull JobItem itemView) {
            super(itemView);
            jobItem = itemView;
            ViewGroup.LayoutParams params = jobItem.getLayoutParams();
            // When the view has no layout params yet, it gets full width and content height.
            if (params == null) {
                params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                jobItem.setLayoutParams(params);
            }
        }

        public void bindJob(final int position) {
            Job job = jobs.get(position);
            jobItem.setJob(job);
            jobItem.setOnOrgClickListener(new JobItem.OnOrgClickListener() {
                @Override
                public void onOrganizationSelected(@Nullable Organization organization, @Nullable Job job) {
                    if (listener != null) {
                        // Passes the position captured at bind time; the listener field is read at
                        // click time, so a listener set after binding still receives the event.
                        listener.onOrgClick(organization, job, position);
                    }
                }
            });
        }
    }
}
