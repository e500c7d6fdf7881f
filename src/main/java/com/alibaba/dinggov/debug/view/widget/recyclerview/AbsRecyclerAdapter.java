package com.alibaba.dinggov.debug.view.widget.recyclerview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import unnamed.BaseViewHolder;

/**
 * A list adapter over records: subclasses make the item view and its holder, the holder binds
 * each record.
 */
public abstract class AbsRecyclerAdapter<VH extends BaseViewHolder<T>, T> extends RecyclerView.Adapter<VH> {
    private final LayoutInflater inflater;
    private final List<T> data = new ArrayList<>();

    public AbsRecyclerAdapter(Context context) {
        this.inflater = LayoutInflater.from(context);
    }

    protected abstract View createItemView(LayoutInflater inflater, ViewGroup parent, int viewType);

    protected abstract VH createViewHolder(View view, int viewType);

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        return createViewHolder(createItemView(inflater, parent, viewType), viewType);
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        T item = data.get(position);
        holder.setData(item);
        holder.bindItem(item, position);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /** Shows these records in place of the ones shown before. */
    public void setRecords(Collection<T> records) {
        data.clear();
        data.addAll(records);
        notifyDataSetChanged();
    }

    /** Puts a record in at that place. */
    public void addRecord(T record, int position) {
        data.add(position, record);
    }

    public void removeRecords(Collection<T> records) {
        data.removeAll(records);
        notifyDataSetChanged();
    }

    public void clearData() {
        data.clear();
    }

    public T getItem(int position) {
        return data.get(position);
    }
}
