package com.syrotro.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * A row of CompoundToolButtons of which at most one is checked (the title bar's read/edit/sign
 * switch, the panels' choices). check(id) or a click on a button checks it and unchecks the others;
 * the listener hears of each new checked id (-1 after clearCheck).
 */
public class ToolRadioGroup extends LinearLayout implements CompoundToolButton.OnCheckedChangeListener {
    private int checkedId = View.NO_ID;
    private boolean updating;
    private OnCheckedChangeListener listener;

    public ToolRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
        if (child instanceof CompoundToolButton) {
            ((CompoundToolButton) child).setOnCheckedChangeListener(this);
            if (((CompoundToolButton) child).isChecked()) {
                check(child.getId());
            }
        }
    }

    public void check(int id) {
        if (id != View.NO_ID && id == checkedId) {
            return;
        }
        updating = true;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof CompoundToolButton) {
                ((CompoundToolButton) child).setChecked(child.getId() == id);
            }
        }
        updating = false;
        checkedId = id;
        if (listener != null) {
            listener.onCheckedChanged(this, id);
        }
    }

    public void clearCheck() {
        check(View.NO_ID);
    }

    @Override
    public void onCheckedChanged(CompoundToolButton buttonView, boolean isChecked) {
        if (!updating && isChecked) {
            check(buttonView.getId());
        }
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        this.listener = listener;
    }

    public interface OnCheckedChangeListener {
        void onCheckedChanged(ToolRadioGroup group, int checkedId);
    }
}
