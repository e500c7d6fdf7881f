package com.alibaba.laiwang.photokit.picker.drag;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * The preview's thumbnail strip layout (PreviewFragment2): a LinearLayoutManager that lays out
 * again instead of failing when the strip's list changed under a pending layout (items removed
 * while a drag or an unselect is animating).
 */
public class WrapContentLinearLayoutManager extends LinearLayoutManager {

    public WrapContentLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            removeAndRecycleAllViews(recycler);
        }
    }
}
