/*
 * Lists a staff member's jobs, one card per Job, filling unit, duty, phone, address and email
 * fields. Any empty value is replaced with a placeholder string. setJobs replaces the list and
 * redraws. When a job has an email, a show-mail control appears. Tapping it requests the work
 * email using the tenant id given at construction plus the job's staff and org codes. The answer
 * is written into that card only if its holder still shows the same job. Row taps report the
 * position to an OnJobClickListener.
 */
package unnamed;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.dinggov.bundle.contact.model.Job;

import java.util.List;

public class JobAdapter extends RecyclerView.Adapter {

    private final Context context;

    private List<Job> jobs;

    /**
     * Passed unchanged to each work-email request; only the constructor sets it.
     */
    private long tenantId;

    private OnJobClickListener itemClickListener;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItemViewHolder((JobViewHolder) holder, position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    public JobAdapter(Context context, long tenantId) {
        this.context = context;
        this.tenantId = tenantId;
    }

    public void setJobs(List<Job> jobs) {
        this.jobs = jobs;
        notifyDataSetChanged();
    }

    @NonNull
    public JobViewHolder createItemViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new JobViewHolder(LayoutInflater.from(context).inflate(R.layout.view_mine_info, parent, false));
    }

    public void bindItemViewHolder(final JobViewHolder holder, final int position) {
        // Relies on setJobs having supplied a list covering the position; with a null list
        // getItemCount is 0, so no rows are bound.
        final Job job = jobs.get(position);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onJobClick(position);
                }
            }
        });
        holder.unitOrgLayout.setVisibility(View.VISIBLE);
        // A null unit org and one with an empty name both fall back to the placeholder.
        holder.unitOrgText.setText((job.getUnitOrg() == null || TextUtils.isEmpty(job.getUnitOrg().getName())) ? "暂无" : job.getUnitOrg().getName());
        holder.dutyText.setText(TextUtils.isEmpty(job.getName()) ? "暂无" : job.getName());
        holder.phoneText.setText(TextUtils.isEmpty(job.getPhone()) ? "暂无" : job.getPhone());
        holder.addressText.setText(TextUtils.isEmpty(job.getAddress()) ? "暂无" : job.getAddress());
        holder.mailText.setText(TextUtils.isEmpty(job.getEmail()) ? "暂无" : job.getEmail());
        // The control follows the raw email, not the shown text: an empty email hides it while the
        // mail field shows the placeholder.
        if (!TextUtils.isEmpty(job.getEmail())) {
            holder.showMailView.setVisibility(View.VISIBLE);
        } else {
            holder.showMailView.setVisibility(View.GONE);
        }
        // Tapping fetches the work email by staff code and org code. On result, the email replaces
        // the shown text and the button is hidden, on the holder captured at bind time, if it still shows this job.
        holder.showMailView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ContactUtils.fetchWorkEmail(tenantId, job.getStaffCode(), job.getOrgCode(), new ContactUtils.StringCallback() {
                    @Override
                    public void onResult(String s) {
                        int pos = holder.getAdapterPosition();
                        // The checks run in order so each later one is safe. NO_POSITION means the
                        // holder has no current adapter position. The size check guards a shorter
                        // list set since the request. The identity comparison rejects a holder now
                        // rebound to a different Job object.
                        if (pos == RecyclerView.NO_POSITION || jobs == null || pos >= jobs.size() || jobs.get(pos) != job) {
                            return;
                        }
                        holder.mailText.setText(s);
                        holder.showMailView.setVisibility(View.GONE);
                    }
                });
            }
        });
    }

    @Override
    public int getItemCount() {
        return (jobs == null) ? 0 : jobs.size();
    }


    class JobViewHolder extends RecyclerView.ViewHolder {

        private RelativeLayout unitOrgLayout;
        private TextView unitOrgText;
        private TextView dutyText;
        private TextView phoneText;
        private TextView addressText;
        private TextView mailText;
        private TextView showMailView;

        JobViewHolder(@NonNull View itemView) {
            super(itemView);
            unitOrgLayout = itemView.findViewById(R.id.item_unitOrg);
            unitOrgText = itemView.findViewById(R.id.unitOrg);
            dutyText = itemView.findViewById(R.id.duty);
            phoneText = itemView.findViewById(R.id.workPhone);
            showMailView = itemView.findViewById(R.id.showWorkMail);
            addressText = itemView.findViewById(R.id.workAddress);
            mailText = itemView.findViewById(R.id.workMail);
        }

    }

    /**
     * Receives the adapter position captured at bind time.
     */
    public interface OnJobClickListener {
        void onJobClick(int position);
    }

}
