/*
 * Lists locations with a fixed header row at position 0, one row per location, and an optional
 * footer row when end is set. A position p greater than 0 maps to data index p - 1. Tapping the
 * header reports null to the listener, and tapping a location reports that location. The row whose
 * id matches the selected location shows a check mark. Each data mutation triggers a full
 * notifyDataSetChanged, but setSelectItem does not, so callers must refresh for the check mark to
 * move.
 */
package com.taobao.taopai.business.unipublish;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.taobao.taopai.business.R;
import com.taobao.taopai.business.request.location.LocationInfo;

import java.util.ArrayList;
import java.util.List;

public class LocationListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * When true, one footer row follows the last location.
     */
    private boolean end;
    private static final int ITEM_HEADER = 0;
    private static final int ITEM_CONTENT = 1;
    private static final int ITEM_FOOTER = 2;
    /**
     * Owned list; updateData and addData copy elements into it rather than keeping the caller's
     * list.
     */
    private List<LocationInfo> data = new ArrayList();
    private ItemSelectedListener listener;
    private LocationInfo mSelectLocationInfo;

    public LocationListAdapter(ItemSelectedListener listener) {
        this.listener = listener;
    }

    public void setEnd(boolean end) {
        this.end = end;
        notifyDataSetChanged();
    }

    public void updateData(List<LocationInfo> data) {
        this.data.clear();
        this.data.addAll(data);
        this.notifyDataSetChanged();
    }

    public void clearData() {
        this.data.clear();
        this.notifyDataSetChanged();
    }

    public void addData(List<LocationInfo> data) {
        this.data.addAll(data);
        this.notifyDataSetChanged();
    }

    /**
     * Only stores the selection; the check mark updates on the next rebind.
     */
    public void setSelectItem(LocationInfo locationInfo){
        mSelectLocationInfo = locationInfo;
    }
    /**
     * Returns the live list, so edits made through it bypass notification.
     */
    public List<LocationInfo> getData() {
        return data;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The header uses the no-option layout, the footer its own layout, and every other row the
        // location item layout.
        return viewType == ITEM_HEADER ? new HeaderViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.tp_location_item_no_option, parent, false)) : (viewType == ITEM_FOOTER ? new FooterViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.tp_location_item_footer, parent, false)) : new TopicViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.tp_location_item, parent, false)));
    }

    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int type = this.getItemViewType(position);
        if (type == ITEM_CONTENT) {
            TopicViewHolder topicViewHolder = (TopicViewHolder) holder;
            // Offset by one to skip the header row.
            LocationInfo info = data.get(position - 1);
            topicViewHolder.tvTitle.setText(info.name);
            if (TextUtils.isEmpty(info.address)) {
                topicViewHolder.tvDesc.setVisibility(View.GONE);
            } else {
                topicViewHolder.tvDesc.setVisibility(View.VISIBLE);
                topicViewHolder.tvDesc.setText(info.address);
            }
            // Matches by id, so the selected location's id must be non-null because equals is
            // called on it.
            if (mSelectLocationInfo != null && mSelectLocationInfo.id.equals(info.id)){
                topicViewHolder.tvChecked.setVisibility(View.VISIBLE);
            }else {
                topicViewHolder.tvChecked.setVisibility(View.INVISIBLE);
            }
        }
        if (type == ITEM_CONTENT || type == ITEM_HEADER) {
            // A new listener is attached on each bind and captures the position it was bound at.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    if (listener != null) {
                        // Position 0 is the header, reported as "no location".
                        if (position == 0) {
                            listener.itemSelected(null);
                        } else {
                            listener.itemSelected( data.get(position - 1));
                        }
                    }
                }
            });
        }

    }

    public int getItemViewType(int position) {
        // With 3 locations and end true, there are 5 rows: 0 is the header, 1 to 3 are content and
        // 4 is the footer. With end false, row 3 is the last row and is content.
        return position == 0 ? ITEM_HEADER : (position == this.getItemCount() - 1 && this.end ? ITEM_FOOTER : ITEM_CONTENT);
    }

    public int getItemCount() {

        // Empty data yields no rows at all, including no header or footer.
        return data == null || data.size() == 0 ? 0 : data.size() + 1 + (end ? 1 : 0);
    }

    public static class HeaderViewHolder extends RecyclerView.ViewHolder {
        public View root;

        public HeaderViewHolder(View root) {
            super(root);
        }
    }

    public static class FooterViewHolder extends RecyclerView.ViewHolder {
        public View root;

        public FooterViewHolder(View root) {
            super(root);
        }
    }

    public static class TopicViewHolder extends RecyclerView.ViewHolder {
        public View root;
        public TextView tvTitle;
        public TextView tvDesc;
        public View tvChecked;

        public TopicViewHolder(View root) {
            super(root);
            tvTitle = (TextView) root.findViewById(R.id.tv_topic_title);
            tvDesc = (TextView) root.findViewById(R.id.tv_topic_desc);
            tvChecked = root.findViewById(R.id.tv_checked);
        }
    }

    /**
     * Receives null when the header row is chosen.
     */
    public interface ItemSelectedListener {
        void itemSelected(LocationInfo topicItemDO);
    }
}
