package com.syrotro.ui.widget;

import android.content.Context;
import android.view.View;
import android.widget.ViewAnimator;

/**
 * The page stack of a tool panel: its first child is the panel's tab view; pageNext shows a page on
 * top (adding it if needed), pageBack returns to the page below and takes the top one off.
 */
public class ViewAnimatorEx extends ViewAnimator {

    public ViewAnimatorEx(Context context) {
        super(context);
    }

    public void pageNext(TabViewGetback page) {
        if (page.getParent() != this) {
            addView(page, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        }
        setDisplayedChild(indexOfChild(page));
    }

    public void pageBack() {
        int index = getDisplayedChild();
        if (index > 0) {
            View top = getChildAt(index);
            setDisplayedChild(index - 1);
            removeView(top);
        }
    }

    /** Shows or hides indicator index of the tab view tabViewId in this stack. */
    public void setTabViewIndicatorVisibility(int tabViewId, int index, boolean visible) {
        View v = findViewById(tabViewId);
        if (v instanceof TabView) {
            ((TabView) v).setIndicatorVisibility(index, visible);
        }
    }
}
