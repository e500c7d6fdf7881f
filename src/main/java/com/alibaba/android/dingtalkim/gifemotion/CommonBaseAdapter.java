/*
 * Keeps a private item list for an AdapterView and answers count, item and id from it through
 * final methods, so subclasses only supply getView and can read the list through getItems.
 * replaceData swaps the whole list and appendData adds to its end; each refreshes attached views
 * when the list changes.
 */
package com.alibaba.android.dingtalkim.gifemotion;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 *  通用基类适配器
 */
public abstract class CommonBaseAdapter<T> extends BaseAdapter {

    protected Context context;
    protected LayoutInflater inflater;
    /**
     * Never null. replaceData and appendData copy entries into this list with addAll rather than
     * keeping the caller's list object.
     */
    private List<T> items = new ArrayList<T>();

    public CommonBaseAdapter(Context context) {
        if (context == null) {
            throw new RuntimeException("context cannot be null");
        }
        this.context = context;
        this.inflater = LayoutInflater.from(this.context);
    }

    /**
     * update list data
     * @param dataList data list
     */
    public void replaceData(List<T> dataList) {
        items.clear();
        if (dataList != null && !dataList.isEmpty()) {
            items.addAll(dataList);
        }
        // Notifies even when the new list is null or empty, so attached views redraw as empty.
        notifyDataSetChanged();
    }

    /**
     * Append list data (at tail)
     * @param dataList data list
     */
    public void appendData(List<T> dataList) {
        // A null or empty list changes nothing and sends no notification.
        if (dataList != null && !dataList.isEmpty()) {
            items.addAll(dataList);
            notifyDataSetChanged();
        }
    }

    /**
     * get base item list
     * @return item list
     */
    protected List<T> getItems() {
        return this.items;
    }

    @Override
    public final int getCount() {
        return items.size();
    }

    @Override
    public final T getItem(int position) {
        // Out-of-range positions, including -1, give null instead of throwing, so callers must
        // handle a null item.
        return (position >= 0 && position < items.size()) ? items.get(position) : null;
    }

    @Override
    public final long getItemId(int position) {
        // The id is simply the position, so it does not follow an item when the list is replaced
        // or reordered.
        return position;
    }

}
