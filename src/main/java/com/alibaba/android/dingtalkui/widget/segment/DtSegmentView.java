/*
 * Shows a horizontal row of equally wide text segments, one of them selected. setItems stores the
 * labels and, for two to five of them, rebuildItems replaces the children with SegmentItem views
 * typed FIRST, MIDDLE or LAST. A click sends the child's index to selectItem, which notifies the
 * listener and moves the selected state, with checkedIndex tracking which child is selected.
 */
package com.alibaba.android.dingtalkui.widget.segment;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.alibaba.android.dingtalkui.widget.base.AbstractLinearLayout;

import java.util.List;

import unnamed.R2;

public class DtSegmentView extends AbstractLinearLayout {

    public DtSegmentView(Context context) {
        super(context);
        initAttributes(null);
    }

    public DtSegmentView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initAttributes(attrs);
    }

    public DtSegmentView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(attrs);
    }

    /**
     * Instance initializers run right after super() returns, so this is set before any constructor
     * calls initAttributes, even though it is declared below them.
     */
    private final int itemHeight = getResources().getDimensionPixelOffset(R2.DimenRes.dp28);

    private List<String> items;
    private int checkedIndex = 0;
    private OnSelectListener listener = null;

    private void initAttributes(AttributeSet attrs) {
        this.setMinimumHeight(itemHeight);
        readStyledAttributes(attrs);
    }

    private void readStyledAttributes(AttributeSet attrs) {
        TypedArray tArray = getContext().obtainStyledAttributes(attrs, R2.StyleRes.DtSegmentView);

        // Defaults to enabled when attrs is null or lacks the attribute; during construction there
        // are no children yet for setEnabled to update.
        boolean enabled = tArray.getBoolean(R2.StyleRes.DtSegmentView_android_enabled, true);
        tArray.recycle();

        this.setEnabled(enabled);
    }

    @Override
    protected int getOrientationInParent() {
        return LinearLayout.HORIZONTAL;
    }

    /**
     * Only setItems calls this, after its size check, so items has 2 to 5 entries here. With 2 the
     * loop never runs and the row is FIRST then LAST; with 5 it adds MIDDLE items at indices 1, 2
     * and 3.
     */
    private void rebuildItems() {
        List<String> items = this.items;
        removeAllViews();
        if (items != null) {
            boolean isEnabled = isEnabled();
            // the first item starts out selected
            checkedIndex = 0;
            SegmentItem segmentItem;
            segmentItem = createItemView(0, items.get(0), SegmentItem.ViewType.FIRST, true);
            segmentItem.setEnabled(isEnabled);
            addView(segmentItem);
            for (int i = 1; i < items.size() - 1; i++) {
                segmentItem = createItemView(i, items.get(i), SegmentItem.ViewType.MIDDLE, false);
                segmentItem.setEnabled(isEnabled);
                addView(segmentItem);
            }
            segmentItem = createItemView(items.size() - 1, items.get(items.size() - 1), SegmentItem.ViewType.LAST, false);
            segmentItem.setEnabled(isEnabled);
            addView(segmentItem);
        }
    }

    private SegmentItem createItemView(final int index, String content, @SegmentItem.ViewType int type, boolean selected) {
        // Width 0 with weight 1 splits the row's width equally among segments, whatever their text
        // length.
        LayoutParams layoutParams = new LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.weight = 1;
        SegmentItem segmentItem = new SegmentItem(getContext(), type);
        segmentItem.setLayoutParams(layoutParams);
        segmentItem.setMaxLines(1);
        segmentItem.setSelected(selected);
        segmentItem.setText(content);
        segmentItem.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                selectItem(index);
            }
        });
        return segmentItem;
    }

    /**
     * The listener runs before the views change, so getChecked still returns oldIndex during
     * onSelect. Clicking the already selected item reports equal indexes and the item stays
     * selected, since the deselect is followed by selecting the same child.
     */
    private void selectItem(int index) {
        if (listener != null) {
            listener.onSelect(checkedIndex, index);
        }
        ((SegmentItem) getChildAt(checkedIndex)).setSelected(false);
        ((SegmentItem) getChildAt(index)).setSelected(true);
        checkedIndex = index;
    }

    public void setItems(@NonNull List<String> items) {
        // Null is ignored. A non-null list is always stored, but only sizes 2 to 5 rebuild the
        // row; otherwise the error is logged and the old children and checkedIndex stay as they
        // were.
        if (items != null) {
            this.items = items;
            int size = items.size();
            if (size >= 2 && size <= 5) {
                rebuildItems();
            } else {
                Log.e("SegmentView", "setItems: ItemList's size must be less than [5] and more than [2]!");
            }
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // Disabled dims the whole row to 40% opacity; current children get the state here, and
        // children built later get it from rebuildItems.
        if (!enabled) {
            this.setAlpha(0.4f);
        } else {
            this.setAlpha(1.0f);
        }
        for (int i = 0; i < this.getChildCount(); i++) {
            View itemView = this.getChildAt(i);
            if (itemView != null) {
                itemView.setEnabled(enabled);
            }
        }
    }

    public int getChecked() {
        return checkedIndex;
    }

    public void setOnSelectListener(OnSelectListener listener) {
        this.listener = listener;
    }

    public interface OnSelectListener {
        /**
         * @param oldIndex 之前处于选中状态的index
         * @param newIndex 当前选中的index
         */
        void onSelect(int oldIndex, int newIndex);
    }
}
