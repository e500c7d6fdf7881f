/*
 * Shows a live list of captured network records taken from the shared NetworkRecordStore
 * singleton. On construction it inflates its layout, connects the RecyclerView to a filterable
 * NetworkListAdapter with dividers, and loads a reversed copy of the store's records. Between
 * register and unregister the view is the store's listener and receives onRecordUpdated callbacks:
 * new records go to the top and every update refreshes the whole list. unregister sets the store's
 * listener to null whichever listener is current.
 */
package com.alibaba.dinggov.debug.view.widget.net;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.alibaba.dinggov.debug.adapter.NetworkListAdapter;
import com.alibaba.dinggov.debug.network.core.NetworkRecord;
import com.alibaba.dinggov.debug.view.activity.NetworkDetailActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import unnamed.DividerDecoration;
import unnamed.NetworkInfoUpdateListener;
import unnamed.NetworkRecordStore;
import unnamed.ResourceIds2;

public class NetworkListView extends LinearLayout implements NetworkInfoUpdateListener {

    private NetworkListAdapter adapter;

    private RecyclerView recyclerView;

    public NetworkListView(Context context) {
        this(context, null);
    }

    public NetworkListView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        inflate(context, ResourceIds2.LayoutIds.debug_fragment_network_monitor_list, this);
        initView();
        // This must follow initView, because the adapter that loadRecords fills is created there.
        loadRecords();
    }

    private void initView() {

        recyclerView = (RecyclerView) findViewById(ResourceIds2.ViewIds.network_list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        adapter = new NetworkListAdapter(getContext());
        recyclerView.setAdapter(adapter);

        DividerDecoration decoration = new DividerDecoration(LinearLayoutManager.VERTICAL);
        decoration.setDrawable(getResources().getDrawable(ResourceIds2.Drawable2.debug_divider));
        decoration.setDrawLast(true);
        recyclerView.addItemDecoration(decoration);

        adapter.setOnRecordClickListener(new NetworkListAdapter.OnRecordClickListener() {
            @Override
            public void onClick(NetworkRecord record) {
                Bundle bundle = new Bundle();
                // The record is sent as a Serializable inside a Bundle, and the Bundle itself goes
                // under the "record" extra, so the receiver must unwrap both levels with that key.
                bundle.putSerializable("record", record);
                Intent intent = new Intent(getContext(), NetworkDetailActivity.class);
                intent.putExtra("record", bundle);
                getContext().startActivity(intent);
            }
        });

        EditText filter = (EditText) findViewById(ResourceIds2.ViewIds.network_list_filter);
        filter.addTextChangedListener(filterWatcher);

        findViewById(ResourceIds2.ViewIds.btn_clear).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removes from the adapter exactly the records the store holds and only then
                // clears the store; clearing first would leave nothing to remove.
                adapter.removeRecords(NetworkRecordStore.getInstance().getRecords());
                NetworkRecordStore.getInstance().clear();
            }
        });
    }

    private void loadRecords() {
        synchronized (this) {
            // The store's records are copied into a new list before reversing, so the store keeps
            // its own order. For example, a store holding [r1, r2, r3] is shown as r3, r2, r1.
            List<NetworkRecord> records = new ArrayList<>(NetworkRecordStore.getInstance().getRecords());
            Collections.reverse(records);
            adapter.setRecords(records);
        }
    }

    public void register() {
        NetworkRecordStore.getInstance().setListener(this);
    }

    public void unregister() {
        NetworkRecordStore.getInstance().setListener(null);
    }

    private TextWatcher filterWatcher = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Every change to the filter box passes the current text to the adapter's filter.
            adapter.getFilter().filter(s);
        }
    };

    @Override
    public void onRecordUpdated(NetworkRecord record, boolean add) {
        // Locks on the view, the same monitor that loadRecords uses, so a callback cannot run in
        // the middle of the initial load.
        synchronized (this) {
            if (add) {
                // Inserting at position 0 puts the latest arrival on top, which matches the
                // reversed order from loadRecords.
                adapter.addRecord(record, 0);
            }
            // Runs for both additions and updates, and redraws every row rather than a single
            // item.
            adapter.notifyDataSetChanged();
        }
    }
}
