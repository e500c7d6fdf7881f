/*
 * A photo grid for the image form: every constructor installs a vertical five-column
 * GridLayoutManager, so callers only need bindAdapter to hand it a recycler adapter before items
 * show.
 */
package com.alibaba.android.dingtalkui.form.image;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.util.AttributeSet;

import com.alibaba.android.dingtalkui.widget.base.AbstractRecyclerView;

import unnamed.GenericRecyclerAdapter;

class FormPhotoGroup extends AbstractRecyclerView {

    /**
     * Columns per row; e.g. 7 selected photos lay out as one full row of 5 and a second row of 2.
     */
    private final int spanCount = 5;

    public FormPhotoGroup(Context context) {
        super(context);
        setupLayoutManager();
    }

    public FormPhotoGroup(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setupLayoutManager();
    }

    public FormPhotoGroup(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setupLayoutManager();
    }

    private void setupLayoutManager() {
        // With reverseLayout false, cells fill left to right and top to bottom.
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), spanCount, GridLayoutManager.VERTICAL, false);
        setLayoutManager(layoutManager);
    }

    public void bindAdapter(GenericRecyclerAdapter adapter) {
        setAdapter(adapter);
    }
}
