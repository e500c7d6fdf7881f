/*
 * A LinearLayout that wraps the same single-choice list layout BaseSelectActivity uses, so it can
 * be placed in code or XML, since every constructor calls initViews. It owns the item and enable
 * lists its BaseSelectModeAdapter was built with. setEnables changes the enable list in place and
 * redraws the rows, while getSelectIndex reads the adapter's current choice.
 */
package com.alibaba.android.dingtalkbase;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import unnamed.BaseSelectModeAdapter;
import unnamed.ResourceIds14;

public class BaseSelectView extends LinearLayout {
    private ListView listView;
    private List<Integer> items;
    private List<Boolean> enables;
    private int initialIndex;
    private BaseSelectModeAdapter adapter;

    public BaseSelectView(Context context) {
        super(context);
        initViews();
    }

    public BaseSelectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public BaseSelectView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    public void setEnables(List<Boolean> enables) {
        // The list is cleared and refilled rather than replaced, keeping the same object that was
        // handed to the adapter; a null argument leaves it empty.
        this.enables.clear();
        if (enables != null) {
            this.enables.addAll(enables);
        }
        // invalidateViews redraws the existing rows so their enabled state refreshes without a new
        // adapter.
        listView.invalidateViews();
    }

    public int getSelectIndex() {
        return adapter.getSelectedIndex();
    }

    private void initViews() {
        // Inflated without a parent, then added as this view's only child.
        View rootView = LayoutInflater.from(getContext()).inflate(ResourceIds14.layout.layout_select_base_mode, null);
        items = new ArrayList<>();
        enables = new ArrayList<>();
        listView = (ListView) rootView.findViewById(ResourceIds14.id.list_view);
        adapter = new BaseSelectModeAdapter(getContext(), items, enables, initialIndex);
        listView.setAdapter(adapter);
        addView(rootView);
    }
}
