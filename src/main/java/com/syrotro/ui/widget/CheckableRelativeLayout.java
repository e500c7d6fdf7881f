package com.syrotro.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Checkable;
import android.widget.RelativeLayout;

/**
 * A row of the office lists (CustomListView): checkable, and knowing its place in the list (single,
 * first, middle, last). Both are drawable states (state_checked and state_single/first/middle/last),
 * so the row's background selector gives each place and state its look.
 */
public class CheckableRelativeLayout extends RelativeLayout implements Checkable {
    private static final int[] CHECKED = {android.R.attr.state_checked};
    private boolean checked;
    private int placeState = android.R.attr.state_single;

    public CheckableRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSingle() {
        setPlace(android.R.attr.state_single);
    }

    public void setFirst() {
        setPlace(android.R.attr.state_first);
    }

    public void setMiddle() {
        setPlace(android.R.attr.state_middle);
    }

    public void setLast() {
        setPlace(android.R.attr.state_last);
    }

    private void setPlace(int state) {
        placeState = state;
        refreshDrawableState();
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public void setChecked(boolean checked) {
        if (this.checked != checked) {
            this.checked = checked;
            refreshDrawableState();
        }
    }

    @Override
    public void toggle() {
        setChecked(!checked);
    }

    @Override
    protected int[] onCreateDrawableState(int extraSpace) {
        int[] state = super.onCreateDrawableState(extraSpace + 2);
        mergeDrawableStates(state, new int[]{placeState});
        if (checked) {
            mergeDrawableStates(state, CHECKED);
        }
        return state;
    }
}
