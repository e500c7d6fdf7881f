/*
 * Shows a list of recorded crashes. It inflates its own layout, connects a RecyclerView to an
 * ErrorListAdapter with divider lines, and filters the rows as the user types. Records arrive only
 * through updateRecords and are shown in the reverse of the order given. Tapping a record opens
 * its error file with a viewer intent and then opens ErrorDetailActivity with the file's path. The
 * clear button empties the adapter and deletes the crash directory on external storage.
 */
package com.alibaba.dinggov.debug.view.widget.net;

import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.alibaba.dinggov.debug.adapter.ErrorListAdapter;
import com.alibaba.dinggov.debug.crash.CrashRecord;
import com.alibaba.dinggov.debug.view.activity.ErrorDetailActivity;

import java.io.File;
import java.util.Collections;
import java.util.List;

import unnamed.DividerDecoration;
import unnamed.FileUtils2;
import unnamed.ResourceIds2;

public class ErrorListView extends LinearLayout {

    private ErrorListAdapter adapter;

    private RecyclerView recyclerView;

    public ErrorListView(Context context) {
        this(context, null);
    }

    public ErrorListView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Passing this as the root attaches the layout's children directly to this view, so
        // initView can find them with findViewById.
        inflate(context, ResourceIds2.LayoutIds.debug_fragment_error_monitor_list, this);
        initView();
    }

    private void initView() {

        recyclerView = (RecyclerView) findViewById(ResourceIds2.ViewIds.error_list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        adapter = new ErrorListAdapter(getContext());
        recyclerView.setAdapter(adapter);

        DividerDecoration decoration = new DividerDecoration(LinearLayoutManager.VERTICAL);
        decoration.setDrawable(getResources().getDrawable(ResourceIds2.Drawable2.debug_divider));
        // A divider is also drawn after the last row.
        decoration.setDrawLast(true);
        recyclerView.addItemDecoration(decoration);

        adapter.setOnRecordClickListener(new ErrorListAdapter.OnRecordClickListener() {
            @Override
            public void onClick(CrashRecord record) {
                // Two activities start one after the other: first a viewer for the raw file, then
                // the detail screen, which receives the absolute path under the "debugFile" extra.
                ErrorListView.this.getContext().startActivity(FileUtils2.createViewIntent(getContext(), record.errorFile));
                Intent intent = new Intent(ErrorListView.this.getContext(), ErrorDetailActivity.class);
                intent.putExtra("debugFile", record.errorFile.getAbsolutePath());
                ErrorListView.this.getContext().startActivity(intent);
            }
        });

        EditText filter = (EditText) findViewById(ResourceIds2.ViewIds.network_list_filter);
        filter.addTextChangedListener(filterWatcher);

        findViewById(ResourceIds2.ViewIds.btn_clear).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The adapter is emptied and refreshed before the files are deleted, so the list
                // is cleared whatever the deletion does.
                adapter.clearData();
                adapter.notifyDataSetChanged();
                String path = Environment.getExternalStorageDirectory() + "/DingDebug/crash/";
                FileUtils2.deleteRecursively(new File(path));
            }
        });
    }

    public void updateRecords(List<CrashRecord> records) {
        // A null list is ignored and the current rows stay as they are.
        if (records == null) {
            return;
        }
        synchronized (this) {
            // The caller's list is reversed in place, so the caller also sees the new order. For
            // example, [a, b, c] becomes [c, b, a] both here and in the caller.
            Collections.reverse(records);
            adapter.setRecords(records);
        }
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
            // Each edit runs the adapter's filter again over the whole text typed so far.
            adapter.getFilter().filter(s);
        }
    };
}
