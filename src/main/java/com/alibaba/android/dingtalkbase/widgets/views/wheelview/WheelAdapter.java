package com.alibaba.android.dingtalkbase.widgets.views.wheelview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of a WheelView: the wheel hands it its data and row height, subclasses bind one row.
 */
public abstract class WheelAdapter<T> extends BaseAdapter {

    protected final Context mContext;
    private final List<T> mData = new ArrayList<>();
    private int mWheelItemHeight;

    public WheelAdapter(Context context) {
        mContext = context;
    }

    public WheelAdapter setData(List<T> data) {
        mData.clear();
        if (data != null) {
            mData.addAll(data);
        }
        notifyDataSetChanged();
        return this;
    }

    public WheelAdapter setWheelItemHeight(int wheelItemHeight) {
        mWheelItemHeight = wheelItemHeight;
        return this;
    }

    public int getWheelItemHeight() {
        return mWheelItemHeight;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public T getItem(int position) {
        return position >= 0 && position < mData.size() ? mData.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return bindView(position, convertView);
    }

    protected abstract View bindView(int position, View convertView);
}
