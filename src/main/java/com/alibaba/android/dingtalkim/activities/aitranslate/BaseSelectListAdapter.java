/*
 * Generic adapter for the select lists. It holds the item list and draws each row from the
 * ai_language_item_locale layout with a title and a check icon. Subclasses supply the title text
 * and decide whether an item is selected. Callers replace the whole list through setItems, which
 * also triggers a redraw.
 */
package com.alibaba.android.dingtalkim.activities.aitranslate;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import unnamed.AppResources11.LayoutIds;
import unnamed.AppResources11.ViewIds;
import unnamed.NameValuePair;

public abstract class BaseSelectListAdapter<Item extends NameValuePair> extends BaseAdapter {

    private List<Item> items;

    private Context context;

    @Override
    public Object getItem(int position) {
        return getItemAt(position);
    }

    public void setItems(List<Item> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public BaseSelectListAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        // A null list counts as empty.
        return items == null ? 0 : items.size();
    }

    public Item getItemAt(int position) {
        // Returns null for any position outside 0 to getCount()-1 instead of throwing; for
        // example, position 2 in a two-item list gives null.
        return (position < 0 || position >= getCount() || items == null) ? null : items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ItemHolder holder;
        View view = convertView;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(LayoutIds.ai_language_item_locale, null);
            holder = new ItemHolder();
            holder.title = (TextView) view.findViewById(ViewIds.locale_title);
            holder.selectedIcon = (ImageView) view.findViewById(ViewIds.locale_selected);
            view.setTag(holder);
        } else {
            // A reused row carries its ItemHolder in the tag, so the view lookups run only once
            // per row view.
            holder = (ItemHolder) view.getTag();
        }
        // For a null item the row is returned unchanged, so a reused row keeps its previous
        // content.
        if (getItemAt(position) != null) {
            holder.title.setText(getItemTitle(getItemAt(position)));
            if (isItemSelected(getItemAt(position))) {
                holder.selectedIcon.setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE keeps the icon's space, so titles stay aligned whether or not a row is
                // selected.
                holder.selectedIcon.setVisibility(View.INVISIBLE);
            }
        }
        return view;
    }

    public List<Item> getItems() {
        return items;
    }

    class ItemHolder {
        TextView title;
        ImageView selectedIcon;
    }

    /**
     * 获取标题的抽象方法
     */
    protected abstract String getItemTitle(Item item);

    /**
     * 是否被选中
     */
    protected abstract boolean isItemSelected(Item item);

}
