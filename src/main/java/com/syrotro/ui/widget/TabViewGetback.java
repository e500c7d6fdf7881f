package com.syrotro.ui.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syrotro.office.R;
import com.syrotro.ui.control.Interactive;

/**
 * A tab panel that a panel opens on top of itself (ViewAnimatorEx.pageNext): a header with the back
 * button (_phone_tabpage_getback_widget, which the opener listens to) and the title, over the tabs.
 * anchorId is the view's id (FreeTableAttributeCtl.getTabViewGetback passes the tab view id its
 * setAttributes reads back from the tab).
 */
public class TabViewGetback extends TabView {

    public TabViewGetback(Context context, Interactive ctl, String title, String[] titles, int[] pageIds) {
        this(context, ctl, View.NO_ID, title, titles, pageIds);
    }

    /**
     * As the form without the tab, opened at the tab firstTab (the number format dialog starts at
     * the page of the format the cell has).
     */
    public TabViewGetback(Context context, Interactive ctl, int anchorId, String title, String[] titles, int[] pageIds,
            int firstTab) {
        this(context, ctl, anchorId, title, titles, pageIds);
        if (firstTab > 0 && titles != null && firstTab < titles.length) {
            showTab(firstTab);
        }
    }

    public TabViewGetback(Context context, Interactive ctl, int anchorId, String title, String[] titles, int[] pageIds) {
        super(context, ctl, anchorId, titles, pageIds);
        LinearLayout header = new LinearLayout(context);
        header.setOrientation(HORIZONTAL);
        header.setGravity(Gravity.CENTER_VERTICAL);
        TextView back = new TextView(context);
        back.setId(R.id._phone_tabpage_getback_widget);
        back.setText("<");
        header.addView(back);
        TextView name = new TextView(context);
        name.setGravity(Gravity.CENTER);
        name.setText(title);
        header.addView(name, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(header, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }
}
