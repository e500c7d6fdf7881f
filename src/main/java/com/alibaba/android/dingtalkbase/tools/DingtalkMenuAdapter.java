/*
 * Supplies an AdapterView with a list of MenuItem2 entries, one text row each. The add, insert and
 * set methods change the list and then call notifyDataSetChanged, either on request or every time,
 * so the widget redraws. getView inflates or reuses a row, shows either the item's string resource
 * or its plain name, and puts a red dot drawable on the right for flagged items.
 */
package com.alibaba.android.dingtalkbase.tools;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import unnamed.MenuItem2;
import unnamed.ResourceIds14;

public final class DingtalkMenuAdapter extends BaseAdapter {
    private Context context;
    protected List<MenuItem2> menus;
    private Drawable redDotDrawable;

    public DingtalkMenuAdapter(Context context) {
        this.context = context;
        this.menus = new ArrayList();
    }

    /**
     * Passing false lets a caller add several items and notify once at the end.
     */
    public void addMenu(MenuItem2 menuItem2, boolean isNotifyDataSetChanged) {
        if (this.menus == null) {
            this.menus = new ArrayList();
        }

        this.menus.add(menuItem2);
        if (isNotifyDataSetChanged) {
            this.notifyDataSetChanged();
        }

    }

    /**
     * index must lie between 0 and the current size, or ArrayList.add throws
     * IndexOutOfBoundsException.
     */
    public void insertMenu(MenuItem2 menuItem2, boolean isNotifyDataSetChanged, int index) {
        if (this.menus == null) {
            this.menus = new ArrayList();
        }

        this.menus.add(index, menuItem2);
        if (isNotifyDataSetChanged) {
            this.notifyDataSetChanged();
        }

    }

    /**
     * Copies the items into the adapter's own list, so later changes to menusList do not show up
     * here. A null list is ignored and sends no notification.
     */
    public void setMenus(List<MenuItem2> menusList) {
        if (menusList != null) {
            this.menus.clear();
            Iterator<MenuItem2> menuIterator = menusList.iterator();

            while(menuIterator.hasNext()) {
                MenuItem2 item = menuIterator.next();
                this.menus.add(item);
            }

            this.notifyDataSetChanged();
        }

    }

    @Override
    public int getCount() {
        return this.menus != null ? this.menus.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // A position outside the list gives null, which getView shows as the unknown error text.
        return this.menus != null && position >= 0 && position < this.menus.size() ? this.menus.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MenuItem2 menuItem2 = (MenuItem2)this.getItem(position);
        // A row is inflated only when no recycled view is offered. The ViewHolder kept in the tag
        // saves a findViewById on every bind.
        if (convertView == null) {
            convertView = LayoutInflater.from(this.context).inflate(ResourceIds14.layout.item_menu, parent, false);
            DingtalkMenuAdapter.ViewHolder viewHolder = new DingtalkMenuAdapter.ViewHolder();
            viewHolder.textView = (TextView)convertView.findViewById(ResourceIds14.id.text1);
            convertView.setTag(viewHolder);
        }

        DingtalkMenuAdapter.ViewHolder holder = (DingtalkMenuAdapter.ViewHolder)convertView.getTag();
        if (menuItem2 == null) {
            holder.textView.setText(this.context.getString(ResourceIds14.string.unknown_error));
        } else {
            if (menuItem2.hasResourceId()) {
                holder.textView.setText(menuItem2.menuResourceId);
            } else {
                holder.textView.setText(menuItem2.menuName);
            }

            if (menuItem2.showRedDot) {
                // The drawable is loaded once and shared by every dotted row. setCompoundDrawables
                // needs explicit bounds, so they are set to the drawable's intrinsic size.
                if (this.redDotDrawable == null) {
                    this.redDotDrawable = ContextCompat.getDrawable(this.context, ResourceIds14.drawable.ui_common_red_dot_icon);
                    if (this.redDotDrawable != null) {
                        this.redDotDrawable.setBounds(0, 0, this.redDotDrawable.getIntrinsicWidth(), this.redDotDrawable.getIntrinsicHeight());
                    }
                }

                holder.textView.setCompoundDrawables(null, null, this.redDotDrawable, null);
                // The gap is 4 pixels and is not scaled for density.
                holder.textView.setCompoundDrawablePadding(4);
            } else {
                // A recycled row may still carry a dot from an earlier item, so it is cleared
                // here.
                holder.textView.setCompoundDrawables(null, null, null, null);
            }
        }

        return convertView;
    }

    static final class ViewHolder {
        TextView textView;
    }
}
