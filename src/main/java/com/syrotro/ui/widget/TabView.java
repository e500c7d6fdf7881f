package com.syrotro.ui.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syrotro.ui.control.Interactive;

/**
 * A tool panel with tabs: a row of indicators (the titles) over the pages made from the layouts.
 * Tab i shows the page of layout i; when there are more layouts than titles, the last tab shows the
 * remaining layouts one under another. Each time a page is shown the panel's controller fills it
 * (Interactive.setAttributes with the layout id, the page and this view).
 */
public class TabView extends LinearLayout implements ITabView, View.OnClickListener {
    private final Interactive ctl;
    private final int[] pageIds;
    private final TextView[] indicators;
    private final LinearLayout indicatorRow;
    private final FrameLayout pageArea;
    private final View[] pageViews;
    private int current = -1;

    public TabView(Context context, Interactive ctl, String[] titles, int[] pageIds) {
        this(context, ctl, View.NO_ID, titles, pageIds);
    }

    /**
     * As the form without the id, the view taking the id before its first page is filled: the
     * controllers tell the pages of one layout apart by the tab view's id (TabViewGetback's id,
     * FreeTableAttributeCtl.setAttributes reads tab.getId()).
     */
    protected TabView(Context context, Interactive ctl, int id, String[] titles, int[] pageIds) {
        super(context);
        setId(id);
        setOrientation(VERTICAL);
        this.ctl = ctl;
        this.pageIds = pageIds;
        int tabs = Math.max(1, Math.min(titles.length, pageIds.length));
        indicatorRow = new LinearLayout(context);
        indicatorRow.setOrientation(HORIZONTAL);
        indicators = new TextView[tabs];
        for (int i = 0; i < tabs; i++) {
            TextView t = new TextView(context);
            t.setGravity(Gravity.CENTER);
            t.setText(i < titles.length ? titles[i] : "");
            t.setTag(Integer.valueOf(i));
            t.setOnClickListener(this);
            indicatorRow.addView(t, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
            indicators[i] = t;
        }
        addView(indicatorRow, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        pageArea = new FrameLayout(context);
        addView(pageArea, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        pageViews = new View[pageIds.length];
        if (pageIds.length > 0) {
            showTab(0);
        }
    }

    @Override
    public void onClick(View v) {
        showTab(((Integer) v.getTag()).intValue());
    }

    /** Shows tab index and lets the controller fill its pages. */
    public void showTab(int index) {
        current = index;
        if (pageArea.getChildCount() > 0) {
            // the pages shown last leave their column, to be added again to the new one
            ((LinearLayout) pageArea.getChildAt(0)).removeAllViews();
        }
        pageArea.removeAllViews();
        LinearLayout column = new LinearLayout(getContext());
        column.setOrientation(VERTICAL);
        int last = index == indicators.length - 1 ? pageIds.length - 1 : index;
        for (int i = index; i <= last; i++) {
            if (pageViews[i] == null) {
                pageViews[i] = LayoutInflater.from(getContext()).inflate(pageIds[i], column, false);
            }
            column.addView(pageViews[i]);
        }
        pageArea.addView(column);
        for (int i = 0; i < indicators.length; i++) {
            indicators[i].setSelected(i == index);
        }
        setPageAttirbutes();
    }

    public int getCurrentTab() {
        return current;
    }

    @Override
    public void setPageAttirbutes() {
        if (current < 0) {
            return;
        }
        int last = current == indicators.length - 1 ? pageIds.length - 1 : current;
        for (int i = current; i <= last; i++) {
            ctl.setAttributes(pageIds[i], pageViews[i], this);
        }
    }

    public void setIndicatorsText(String[] texts) {
        for (int i = 0; i < indicators.length && i < texts.length; i++) {
            indicators[i].setText(texts[i]);
        }
    }

    public void setIndicatorVisibility(int index, boolean visible) {
        if (index >= 0 && index < indicators.length) {
            indicators[index].setVisibility(visible ? VISIBLE : GONE);
        }
    }
}
