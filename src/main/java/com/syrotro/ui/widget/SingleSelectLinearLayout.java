package com.syrotro.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Checkable;
import android.widget.LinearLayout;

/**
 * A row of choices of a tool panel of which one is selected: check(id) or a click on a child selects
 * it and clears the others; the listener hears of each selection with the child's id.
 */
public class SingleSelectLinearLayout extends LinearLayout implements View.OnClickListener {
    private OnSelectedChangeListener listener;

    public SingleSelectLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        child.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        check(v.getId());
    }

    public void check(int id) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            boolean on = child.getId() == id;
            if (child instanceof Checkable) {
                ((Checkable) child).setChecked(on);
            } else {
                child.setSelected(on);
            }
        }
        if (listener != null) {
            listener.onSelectedChanged(this, id);
        }
    }

    /** The index of the selected child, -1 when none is. */
    public int getCheckedIndex() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof Checkable ? ((Checkable) child).isChecked() : child.isSelected()) {
                return i;
            }
        }
        return -1;
    }

    public int getChildID(int index) {
        return getChildAt(index).getId();
    }

    public void setOnSelectedChangeListener(OnSelectedChangeListener listener) {
        this.listener = listener;
    }

    public interface OnSelectedChangeListener {
        void onSelectedChanged(SingleSelectLinearLayout view, int checkedId);
    }
}
