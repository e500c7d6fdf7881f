/*
 * Shows crash files in a filterable RecyclerView list and forwards item clicks to an optional
 * listener. setRecords keeps a full master copy in records and hands the rows to the superclass.
 * The Filter builds subsets from that master copy and pushes them through the superclass setter,
 * so filtering never shrinks the master list. Each row reuses the network-list item layout and
 * shows the crash file's path and formatted size.
 */
package com.alibaba.dinggov.debug.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.alibaba.dinggov.debug.crash.CrashRecord;
import com.alibaba.dinggov.debug.view.widget.recyclerview.AbsRecyclerAdapter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import unnamed.ByteUtils;
import unnamed.ResourceIds2;
import unnamed.BaseViewHolder;

/**
 * CrashRecord适配器
 */

public class ErrorListAdapter extends AbsRecyclerAdapter<BaseViewHolder<CrashRecord>, CrashRecord> implements Filterable {

    /**
     * Master list of every record from the last setRecords call. It is volatile because the Filter
     * reads it in performFiltering, which Android runs on a worker thread.
     */
    private volatile List<CrashRecord> records = new ArrayList<>();
    /**
     * Optional listener that is read at click time, so a listener set after binding still receives
     * clicks.
     */
    private OnRecordClickListener clickListener;

    public ErrorListAdapter(Context context) {
        super(context);
    }

    @Override
    protected View createItemView(LayoutInflater inflater, ViewGroup parent, int viewType) {
        return inflater.inflate(ResourceIds2.LayoutIds.debug_item_network_list, parent, false);
    }

    @Override
    protected BaseViewHolder<CrashRecord> createViewHolder(View view, int viewType) {
        return new CrashRecordViewHolder(view);
    }

    @Override
    public Filter getFilter() {
        return recordFilter;
    }

    class CrashRecordViewHolder extends BaseViewHolder<CrashRecord> {
        private TextView urlText;
        private TextView methodText;
        private TextView codeText;
        private TextView timeText;
        private TextView flowText;
        private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd-HH:mm:ss");

        public CrashRecordViewHolder(View itemView) {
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
        public void bindData(CrashRecord record) {
            // errorFile must be non-null here, unlike in CrashRecord.filter, which tolerates a
            // null file.
            urlText.setText("Crash文件路径:" + record.errorFile.getAbsolutePath());
            methodText.setText("Crash>file/log");
            flowText.setText("文件大小:" + ByteUtils.formatSize(record.errorFile.length()));
            // A new listener is attached on every bind so the captured record always matches the
            // row's current data after recycling.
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
    public void setRecords(Collection<CrashRecord> records) {
        // Replace the master list before passing the records to the superclass, so later filtering
        // sees the complete set.
        this.records = new ArrayList<>(records);
        super.setRecords(records);
    }

    private Filter recordFilter = new Filter() {
        @Override
        protected FilterResults performFiltering(CharSequence charSequence) {
            String charString = charSequence.toString();
            List<CrashRecord> filteredList = new ArrayList<>();
            // Reads the volatile field once so the whole pass works on one snapshot, even if
            // setRecords swaps the list meanwhile.
            List<CrashRecord> source = records;
            if (charString.isEmpty()) {
                // An empty query returns the master list object itself rather than a copy.
                filteredList = source;
            } else {
                // Example: the query "npe" keeps a record whose file is named crash_npe.log and
                // drops crash_oom.log.
                for (CrashRecord record : source) {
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
            List<CrashRecord> records = (List<CrashRecord>) filterResults.values;
            // An empty match set, including the case of no records at all, goes through clearData
            // instead of the setter.
            if (records == null || records.size() == 0) {
                clearData();
            } else {
                // Calls the superclass setter directly, skipping this class's override so the
                // master list is not replaced by the filtered subset.
                ErrorListAdapter.super.setRecords(records);
            }
            notifyDataSetChanged();
        }
    };

    public void setOnRecordClickListener(OnRecordClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public interface OnRecordClickListener {
        void onClick(CrashRecord record);
    }
}
