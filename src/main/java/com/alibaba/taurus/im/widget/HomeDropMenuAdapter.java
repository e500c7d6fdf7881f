/*
 * Feeds a list of TabItem entries to a list-type view and renders each one as a HomeDropMenuButton
 * with an icon, a label and a red badge; a null list acts as empty.
 */
package com.alibaba.taurus.im.widget;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

import unnamed.TabItem;

public class HomeDropMenuAdapter extends BaseAdapter {
    private Context context;
    private List<TabItem> menuItems;
    /**
     * Created lazily in getView and keyed by position; a later view for the same position replaces
     * the earlier entry.
     */
    private SparseArray<HomeDropMenuButton> buttonCache;

    /**
     * Integer ids for menu entries, declared as constants inside an annotation type.
     */
    public @interface MenuId {
        int CREATE_CHAT = 0;
        int CREATE_MEETING = 1;
    }

    public HomeDropMenuAdapter(Context context, List<TabItem> datas) {
        this.context = context;
        this.menuItems = datas;
    }

    @Override
    public int getCount() {
        return menuItems != null ? menuItems.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return ((menuItems != null) && (position >= 0) && (position < menuItems.size())) ? menuItems.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HomeDropMenuButton button;
        if (convertView == null) {
            button = new HomeDropMenuButton(context);
        } else {
            // Recycled views are reused as they are, which assumes the list only ever hands back
            // views made by this adapter.
            button = (HomeDropMenuButton) convertView;
        }
        if (buttonCache == null) {
            buttonCache = new SparseArray<>();
        }
        buttonCache.append(position, button);
        if (menuItems != null && (position >= 0) && (position < menuItems.size())) {
            TabItem data = menuItems.get(position);
            // A positive drawable resource takes priority; otherwise the item's icon-font string
            // is drawn.
            if (data.icon > 0) {
                button.setIcon(data.icon);
            } else {
                button.setIconFont(data.iconFont);
            }
            button.setId(data.id);
            button.setText(data.text);
            button.setRedCount(data.redDotNumber);
            button.setRedCountNumberShow(data.showRedDot);
        } else {
            button.setIcon(0);
            button.setText("");
            button.setRedCount(0);
        }

        return button;
    }

}
