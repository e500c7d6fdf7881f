/*
 * Holds a nested list adapter for navigation item models that keeps a LayoutInflater made from the
 * same context passed to its superclass.
 */
package com.alibaba.android.dingtalk.doccore.ui.widget;

import android.content.Context;
import android.view.LayoutInflater;

import com.alibaba.lightapp.runtime.adapter.ArrayListAdapter;
import com.alibaba.lightapp.runtime.plugin.biz.Navigation;

/**
 * NavigationItemListManager
 */
public class NavigationItemListManager {

    static class ToolbarItemListAdapter extends ArrayListAdapter<Navigation.ItemModel> {

        private final LayoutInflater inflater;

        public ToolbarItemListAdapter(Context context) {
            super(context);
            inflater = LayoutInflater.from(context);
        }
    }
}
