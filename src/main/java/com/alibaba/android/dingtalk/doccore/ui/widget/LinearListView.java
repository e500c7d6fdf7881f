/*
 * Lays out every item of a BaseAdapter as a direct child of a LinearLayout, with no scrolling or
 * view recycling. setAdapter moves the data observer to the new adapter. Each change or
 * invalidation then rebuilds all children from scratch. Item taps go through PositionClickListener
 * to the registered OnItemClickListener.
 */
package com.alibaba.android.dingtalk.doccore.ui.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

/**
 * LinearListView
 */
public class LinearListView extends LinearLayout {
    private BaseAdapter adapter;
    private OnItemClickListener itemClickListener;
    /**
     * Cached in setAdapter; when it is true, the adapter's per-item isEnabled is not consulted.
     */
    private boolean allItemsEnabled;

    private DataSetObserver dataObserver = new DataSetObserver() {

        @Override
        public void onChanged() {
            refreshViews();
        }

        @Override
        public void onInvalidated() {
            refreshViews();
        }
    };

    public LinearListView(Context context) {
        super(context);
    }

    public LinearListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseAdapter getAdapter() {
        return adapter;
    }

    public void setAdapter(BaseAdapter newAdapter) {
        // Unregisters from the old adapter so that its later changes no longer rebuild this view.
        if (adapter != null && dataObserver != null) {
            adapter.unregisterDataSetObserver(dataObserver);
        }
        adapter = newAdapter;
        if (adapter != null) {
            if (dataObserver != null)
                adapter.registerDataSetObserver(dataObserver);
            allItemsEnabled = adapter.areAllItemsEnabled();
        }
        refreshViews();
    }

    private void refreshViews() {
        removeAllViews();
        if (adapter != null) {
            for (int i = 0; i < adapter.getCount(); i++) {
                // No convertView is passed, so the adapter makes a fresh view for each item on
                // every rebuild.
                View child = adapter.getView(i, null, this);
                if (allItemsEnabled || adapter.isEnabled(i))
                    child.setOnClickListener(new PositionClickListener(i));
                // Index -1 appends the child, and true skips a layout request for each child.
                addViewInLayout(child, -1, child.getLayoutParams(), true);
            }
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
    }

    public interface OnItemClickListener {
        public void onItemClick(LinearListView parent, View view, int position, long id);
    }

    class PositionClickListener implements View.OnClickListener {
        /**
         * The position is fixed when the views are built, while the item id is looked up from the
         * adapter at click time.
         */
        int position;

        public PositionClickListener(int pos) {
            position = pos;
        }

        @Override
        public void onClick(View v) {
            if (itemClickListener != null && adapter != null)
                itemClickListener.onItemClick(LinearListView.this, v, position,
                        adapter.getItemId(position));
        }
    }
}
