/*
 * Paged list of organization units built on BaseAdapter. The createContent hook inflates a unit
 * row, and bindContent passes the item at the position to the holder. Each row shows the unit
 * name. A tap hands the Organization object to the OnOrgClickListener.
 */
package unnamed;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.dinggov.bundle.contact.model.Organization;
import com.alibaba.dinggov.ui.widget.IconFontImageView;
import com.alibaba.taurus.user.kit.adapter.BaseAdapter;
import com.alibaba.taurus.user.kit.widget.recyclerview.PageableRecyclerView;

public class OrgUnitAdapter extends BaseAdapter<Organization> {

    /**
     * Looked up when a row is tapped, so it may be set before or after rows are bound; while null,
     * taps are ignored.
     */
    private OnOrgClickListener listener;

    @Override
    public void bindContent(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindItemViewHolder((BaseViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder createContent(@NonNull ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    public OrgUnitAdapter(PageableRecyclerView recyclerView) {
        super(recyclerView);
    }

    public BaseViewHolder createItemViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new OrgViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_contact_unit, parent, false));
    }

    public void bindItemViewHolder(@NonNull BaseViewHolder<Organization> holder, final int position) {
        // Reads from BaseAdapter's item list, and the position must be within it.
        holder.bind(getItems().get(position));
    }

    public void setOnOrgClickListener(OnOrgClickListener listener) {
        this.listener = listener;
    }


    class OrgViewHolder extends BaseViewHolder<Organization> {

        TextView unitText;
        IconFontImageView arrowIcon;

        OrgViewHolder(@NonNull View itemView) {
            super(itemView);
            unitText = itemView.findViewById(R.id.unit);
            arrowIcon = itemView.findViewById(R.id.icon_arrow);
        }

        @Override
        public void bind(final Organization org) {
            // Null entries are skipped entirely, leaving whatever a reused holder showed before.
            if (org != null) {
                // The listener captures the org object, so a tap reports the item this row was
                // bound to rather than whatever now sits at its position.
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onOrgClick(org);
                        }
                    }
                });
                unitText.setText(org.getName());
            }
        }

    }

    public interface OnOrgClickListener {
        void onOrgClick(Organization org);
    }


}
