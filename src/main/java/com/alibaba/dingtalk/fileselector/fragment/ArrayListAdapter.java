/*
 * Base list adapter over a replaceable item list, which treats a null list as empty and uses each
 * item's position as its id.
 */
package com.alibaba.dingtalk.fileselector.fragment;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.List;

public abstract class ArrayListAdapter<T> extends BaseAdapter {
  protected final Context context;
  protected List<T> items;

  public ArrayListAdapter(Context context) {
    this(context, null);
  }

  public ArrayListAdapter(Context context, List<T> items) {
    this.context = context;
    this.items = items;
  }

  /**
   * Replaces the list reference and tells the view to redraw; the list itself is used as passed.
   */
  public void setItems(List<T> items) {
    this.items = items;
    notifyDataSetChanged();
  }

  @Override
  public int getCount() {
    return items == null ? 0 : items.size();
  }

  @Override
  public T getItem(int position) {
    // Out-of-range positions return null instead of throwing.
    if (position < 0 || position >= getCount() || items == null || position >= items.size()) {
      return null;
    }
    return items.get(position);
  }

  @Override
  public long getItemId(int position) {
    return position;
  }
}
