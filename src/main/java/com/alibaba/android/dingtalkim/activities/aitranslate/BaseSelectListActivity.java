/*
 * Base screen that shows a single-choice list. onCreate sets the subclass layout, reads intent
 * extras, wires the ListView to the subclass adapter and click handler, then fills the items. The
 * order matters: setupListView looks up select_list_view in the layout just set, and loadItems
 * writes into the adapter that setupListView created.
 */
package com.alibaba.android.dingtalkim.activities.aitranslate;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alibaba.android.dingtalkim.IMBaseActivity;

import unnamed.AppResources11.ViewIds;
import unnamed.NameValuePair;

/**
 * 列表选择的Activity的抽象基类
 *
 * @param <ItemModel> 条目的类型
 */
public abstract class BaseSelectListActivity<ItemModel extends NameValuePair> extends IMBaseActivity {

    protected BaseSelectListAdapter<ItemModel> adapter;

    protected ListView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(getLayoutId());

        // 读取传入参数
        readIntentExtras();

        // 设置listview
        setupListView();

        // 加载条目
        loadItems();
    }

    protected abstract String getTitleText();

    protected abstract void readIntentExtras();

    /**
     * 设置ListView
     */
    protected void setupListView() {
        // set title
        if (actionBar != null) {
            actionBar.setTitle(getTitleText());
        }

        // listview
        listView = (ListView) findViewById(ViewIds.select_list_view);

        // adapter
        adapter = createAdapter();

        // set adapter
        listView.setAdapter(adapter);

        // 设置监听器
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Forwards the raw list position unchanged; subclasses check it against the
                // adapter's items themselves.
                onListItemClick(adapterView, view, i, l);
            }
        });
    }

    /**
     * Empty by default. Subclasses with fixed entries override it to call adapter.setItems.
     */
    protected void loadItems() {
    }

    protected abstract void onListItemClick(AdapterView parent, View view, int position, long id);

    /**
     * 创建adapter
     */
    protected abstract BaseSelectListAdapter createAdapter();

    /**
     * 创建布局id
     */
    protected abstract int getLayoutId();

}
