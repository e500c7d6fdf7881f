/*
 * Lists the user's jobs in the contact picker, one row per enterprise, each with the enterprise
 * name, a fixed select-scope line and the user's deepest organization. The host passes the job
 * list through the constructor or setData and registers one OrganizationItemClickListener; each
 * bound row routes clicks on its three areas to that listener with the row's job. Rows are
 * recycled, so each bind first clears text and icons before filling them.
 */
package unnamed;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.dinggov.bundle.contact.model.Job;
import com.alibaba.dinggov.bundle.contact.model.Organization;

import java.util.List;

/**
 * 人员选择中组织列表adapter
 */
public class OrganizationAdapter2 extends RecyclerView.Adapter<OrganizationAdapter2.OrganizationViewHolder> {

    private List<Job> jobs;
    /**
     * Read when a click happens, not when a row is bound, so it may be set or replaced after rows
     * are shown; while null, clicks do nothing.
     */
    private OrganizationItemClickListener clickListener;

    public OrganizationAdapter2(List<Job> data) {
        this.jobs = data;
    }

    @NonNull
    @Override
    public OrganizationViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.contact_organization_item_view, null);
        return new OrganizationViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull OrganizationViewHolder holder, int position) {
        Job job = jobs.get(position);
        // 当前企业 code
        String orgCode = "";
        // Cleared first because a recycled holder may still show the previous job's name when this
        // job has no unit organization.
        holder.nameText.setText("");
        if (null != job.getUnitOrg()) {
            // 企业名称
            holder.nameText.setText(job.getUnitOrg().getName());
            // 记录企业 code
            orgCode = job.getUnitOrg().getCode();
        }
        // Likewise drops a main-job icon left over from an earlier bind.
        holder.nameText.setCompoundDrawables(null,null,null,null);
        if(null != job.employeePosition){
            // 展示为当前默认企业
            if(job.employeePosition.mainJob){
                // Assumes the list was inflated with an activity context; any other context makes
                // this cast throw ClassCastException.
                Activity activity = (Activity) holder.itemView.getContext();
                if(null != activity){
                    Drawable drawable = activity.getResources().getDrawable(R.drawable.icon_main_org);
                    // setCompoundDrawables draws nothing without bounds, so the icon is sized to
                    // its minimum width and height and placed to the right of the name.
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    holder.nameText.setCompoundDrawables(null, null, drawable, null);
                }
            }
        }

        holder.scopeText.setText(R.string.contact_select_from_organization);
        holder.myOrgNameText.setText("");
        // For sorted organizations [unit, dept, team] the row shows team; a null or empty list
        // leaves the text blank.
        if (null != job.getSortedOrganizations()) {
            // 取组织列表中最末级的组织名称，展示我的组织
            holder.myOrgNameText.setText(getLastOrganizationName(job.getSortedOrganizations(), orgCode));
        }
        // 组织 点击
        holder.rootLayout.setOnClickListener(v -> {
            if (null != clickListener)
                clickListener.onRootClick(v, job);
        });
        // 可选范围点击
        holder.scopeLayout.setOnClickListener(v -> {
            if (null != clickListener)
                clickListener.onScopeClick(v, job);
        });
        // 我的组织的点击事件
        holder.myOrgLayout.setOnClickListener(v -> {
            if (null != clickListener)
                clickListener.onMyOrgClick(v, job);
        });
    }

    @Override
    public int getItemCount() {
        // A null list, as before any setData, shows zero rows.
        return jobs == null ? 0 : jobs.size();
    }

    public void setData(List<Job> mData) {
        this.jobs = mData;
        // The whole list is redrawn since no per-item changes are computed.
        notifyDataSetChanged();
    }

    public void setItemClickListener(OrganizationItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public interface OrganizationItemClickListener {
        // 组织根结点点击
        void onRootClick(View v, Job job);

        // 组织可选范围点击
        void onScopeClick(View v, Job job);

        // 我的组织点击
        void onMyOrgClick(View v, Job job);
    }

    /**
     * 操作我的组织
     */
    private String getLastOrganizationName(List<Organization> organizations, String currentOrgCode) {
        String res = "";
        if (null == organizations || organizations.size() == 0) {
            return res;
        }
        // The last entry is taken as the user's own organization, so the list's order decides
        // which name appears.
        int count = organizations.size();
        // 取最末级作为我的组织
        Organization org = organizations.get(count-1);
        res = org.getName();
        return res;
    }

    static class OrganizationViewHolder extends RecyclerView.ViewHolder {
        // 企业根节点
        LinearLayout rootLayout;
        // 企业名
        TextView nameText;
        // 可选范围
        LinearLayout scopeLayout;
        TextView scopeText;
        LinearLayout myOrgLayout;
        TextView myOrgNameText;

        OrganizationViewHolder(@NonNull View itemView) {
            super(itemView);
            rootLayout = itemView.findViewById(R.id.ll_root_organization);
            nameText = itemView.findViewById(R.id.tv_root_organization_name);
            nameText.getPaint().setFakeBoldText(true);
            scopeLayout = itemView.findViewById(R.id.ll_organization_select_scope);
            scopeText = itemView.findViewById(R.id.tv_organization_select_scope);
            myOrgLayout = itemView.findViewById(R.id.ll_my_organization);
            myOrgNameText = itemView.findViewById(R.id.tv_my_organization_name);
        }
    }
}
