/*
 * Reads a title, a list of option string resource ids, a starting index and a broadcast action
 * from Intent extras, and shows the options in a BaseSelectModeAdapter list. Whether the user
 * leaves by back press or by the home button, the adapter's selected index is sent as a local
 * broadcast under the caller's action before the page closes. The caller must therefore register a
 * LocalBroadcastManager receiver for that action to learn the choice.
 */
package com.alibaba.android.dingtalkbase;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.MenuItem;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import unnamed.BaseSelectModeAdapter;
import unnamed.ResourceIds14;

/**
 * 单选列表页面，通过 Intent 传入标题、选项和初始位置，返回时通过本地广播发送选择结果
 */
public class BaseSelectActivity extends DingtalkBaseActivity {
    private ListView listView;
    private String title;
    private List<Integer> descResIds;
    private int initialIndex;
    private BaseSelectModeAdapter adapter;
    private String broadcastAction;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without an intent there are no options to show, so the page closes immediately.
        if (getIntent() == null) {
            finish();
        } else {
            setContentView(ResourceIds14.layout.layout_select_base_mode);
            readIntentExtras();
            initViews();
            refreshList();
        }
    }

    @Override
    public void onBackPressed() {
        // The result goes out before the superclass closes the page.
        sendSelectResult();
        super.onBackPressed();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The superclass also finishes on home; the result is sent first either way.
            sendSelectResult();
            finish();
        }

        return super.onOptionsItemSelected(item);
    }

    private void readIntentExtras() {
        title = getIntent().getStringExtra("intent_key_base_select_title");
        // The options must arrive as a serialized ArrayList of Integer; a null or empty list
        // finishes the page.
        descResIds = (ArrayList<Integer>) getIntent().getSerializableExtra("intent_key_base_select_desc_res_ids");
        if (descResIds == null || descResIds.isEmpty()) {
            finish();
            return;
        }
        // Defaults to the first option when the extra is absent.
        initialIndex = getIntent().getIntExtra("intent_key_base_select_initial_index", 0);
        broadcastAction = getIntent().getStringExtra("intent_key_base_select_broadcast_action");
    }

    private void initViews() {
        listView = (ListView) findViewById(ResourceIds14.id.list_view);
    }

    private void refreshList() {
        if (!TextUtils.isEmpty(title)) {
            setTitle(title);
        }
        adapter = new BaseSelectModeAdapter(this, descResIds, null, initialIndex);
        listView.setAdapter(adapter);
    }

    private void sendSelectResult() {
        // With no action extra, no result is sent; the value is the adapter's index at the moment
        // of leaving, so each exit reports the latest choice.
        if (!TextUtils.isEmpty(broadcastAction)) {
            Intent intent = new Intent(broadcastAction);
            intent.putExtra("intent_key_select_result_index", adapter.getSelectedIndex());
            LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        }
    }
}
