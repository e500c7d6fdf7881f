package com.syrotro.ui.widget;

import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

/**
 * An ImageGridAdapter with one checked cell (the chart sub types): the checked cell is shown
 * selected, and the grid scrolls to it.
 */
public class CheckableImageGridAdapter extends ImageGridAdapter {
    private final GridView grid;
    private int checkedIndex;

    public CheckableImageGridAdapter(int[] iconIds, int checkedIndex, GridView grid) {
        super(iconIds);
        this.grid = grid;
        setCheckedIndex(checkedIndex);
    }

    public void setIconIds(int[] iconIds) {
        this.iconIds = iconIds;
    }

    public void setCheckedIndex(int index) {
        checkedIndex = index;
        grid.setSelection(index);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = super.getView(position, convertView, parent);
        v.setSelected(position == checkedIndex);
        return v;
    }
}
