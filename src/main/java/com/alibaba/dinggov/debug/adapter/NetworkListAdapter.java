package com.alibaba.dinggov.debug.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.alibaba.dinggov.debug.network.core.NetworkRecord;
import com.alibaba.dinggov.debug.view.widget.recyclerview.AbsRecyclerAdapter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;

import unnamed.BaseViewHolder;
import unnamed.ByteUtils;
import unnamed.ResourceIds2;

/**
 * NetworkRecord适配器: one row a recorded call (url, method, status, time and duration, sizes),
 * filtered by URL.
 */
public class NetworkListAdapter extends AbsRecyclerAdapter<BaseViewHolder<NetworkRecord>, NetworkRecord> implements Filterable {

    /** Full, unfiltered list; the superclass holds the rows shown. */
    private List<NetworkRecord> records = new ArrayList<>();
    private OnRecordClickListener clickListener;

    public NetworkListAdapter(Context context) {
        super(context);
    }

    @Override
    protected View createItemView(LayoutInflater inflater, ViewGroup parent, int viewType) {
        return inflater.inflate(ResourceIds2.LayoutIds.debug_item_network_list, parent, false);
    }

    @Override
    protected BaseViewHolder<NetworkRecord> createViewHolder(View view, int viewType) {
        return new NetworkRecordViewHolder(view);
    }

    @Override
    public Filter getFilter() {
        return recordFilter;
    }

    class NetworkRecordViewHolder extends BaseViewHolder<NetworkRecord> {
        private TextView urlText;
        private TextView methodText;
        private TextView codeText;
        private TextView timeText;
        private TextView flowText;
        private SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm:ss");

        public NetworkRecordViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        protected void init() {
            urlText = (TextView) findView(ResourceIds2.ViewIds.network_list_url);
            methodText = (TextView) findView(ResourceIds2.ViewIds.network_list_method);
            codeText = (TextView) findView(ResourceIds2.ViewIds.network_list_code);
            timeText = (TextView) findView(ResourceIds2.ViewIds.network_list_time_and_cost);
            flowText = (TextView) findView(ResourceIds2.ViewIds.network_list_flow);
        }

        @Override
        public void bindData(final NetworkRecord record) {
            urlText.setText(record.mRequest != null ? record.mRequest.url : "");
            methodText.setText(record.mRequest != null ? record.mRequest.method : "");
            codeText.setText(record.mResponse != null ? String.valueOf(record.mResponse.status) : "");
            String time = dateFormat.format(new Date(record.startTime));
            if (record.endTime > 0) {
                time += " " + (record.endTime - record.startTime) + "ms";
            }
            timeText.setText(time);
            flowText.setText(ByteUtils.formatSize(record.requestLength) + "/" + ByteUtils.formatSize(record.responseLength));
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickListener != null) {
                        clickListener.onClick(record);
                    }
                }
            });
        }
    }

    @Override
    public void setRecords(Collection<NetworkRecord> records) {
        synchronized (this.records) {
            this.records.clear();
            this.records.addAll(records);
        }
        super.setRecords(records);
    }

    @Override
    public void addRecord(NetworkRecord record, int position) {
        synchronized (records) {
            records.add(position, record);
        }
        super.addRecord(record, position);
    }

    @Override
    public void removeRecords(Collection<NetworkRecord> toRemove) {
        synchronized (records) {
            records.removeAll(toRemove);
        }
        super.removeRecords(toRemove);
    }

    private Filter recordFilter = new Filter() {
        @Override
        protected FilterResults performFiltering(CharSequence charSequence) {
            String charString = charSequence.toString();
            List<NetworkRecord> filteredList = new ArrayList<>();
            List<NetworkRecord> snapshot;
            synchronized (records) {
                snapshot = new ArrayList<>(records);
            }
            if (charString.isEmpty()) {
                filteredList = snapshot;
            } else {
                for (NetworkRecord record : snapshot) {
                    if (record.filter(charString)) {
                        filteredList.add(record);
                    }
                }
            }
            FilterResults filterResults = new FilterResults();
            filterResults.values = filteredList;
            return filterResults;
        }

        @Override
        protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
            List<NetworkRecord> shown = (List<NetworkRecord>) filterResults.values;
            if (shown == null || shown.size() == 0) {
                clearData();
            } else {
                NetworkListAdapter.super.setRecords(shown);
            }
            notifyDataSetChanged();
        }
    };

    public void setOnRecordClickListener(OnRecordClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public interface OnRecordClickListener {
        void onClick(NetworkRecord record);
    }
}
