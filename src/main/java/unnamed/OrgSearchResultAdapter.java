/*
 * Search-result list of Organization items built on the paged BaseAdapter. The overridden
 * createContent and bindContent hooks inflate a result row and hand the item at the position to
 * the holder's bind. Each row shows the organization's name and its full org-line name. A tap
 * passes the Organization object itself, not its position, to the registered listener.
 */
package unnamed;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.dinggov.bundle.contact.model.Organization;
import com.alibaba.taurus.user.kit.adapter.BaseAdapter;
import com.alibaba.taurus.user.kit.widget.recyclerview.PageableRecyclerView;

public class OrgSearchResultAdapter extends BaseAdapter<Organization> {

    private OnOrgResultClickListener listener;

    @Override
    public void bindContent(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The raw cast relies on holders coming from createContent, each of which is an
        // OrgResultViewHolder.
        bindItemViewHolder((BaseViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder createContent(@NonNull ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    public OrgSearchResultAdapter(PageableRecyclerView recyclerView) {
        super(recyclerView);
    }

    public BaseViewHolder createItemViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new OrgResultViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_contact_org_result, parent, false));
    }

    public void bindItemViewHolder(@NonNull BaseViewHolder<Organization> holder, final int position) {
        // Items come from BaseAdapter's getItems list, and the position must fall within it.
        holder.bind(getItems().get(position));
    }

    public void setListener(OnOrgResultClickListener listener) {
        this.listener = listener;
    }

    class OrgResultViewHolder extends BaseViewHolder<Organization> {

        TextView orgNameText;
        TextView allOrgNameText;

        OrgResultViewHolder(@NonNull View itemView) {
            super(itemView);
            orgNameText = itemView.findViewById(R.id.orgName);
            allOrgNameText = itemView.findViewById(R.id.allOrgName);
        }

        @Override
        public void bind(final Organization org) {
            // A null item binds nothing, so a reused holder keeps its previous text and click
            // target.
            if (org != null) {
                orgNameText.setText(org.getName());
                allOrgNameText.setText(org.getOrgLineName());
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The listener field is read at tap time, so a later setListener call
                        // changes where already bound rows report.
                        if (listener != null) {
                            listener.onOrgResultClick(org);
                        }
                    }
                });
            }
        }

    }

    public interface OnOrgResultClickListener {
        void onOrgResultClick(Organization org);
    }


}
