/*
 * Insert panel for documents that reuses the sheet insert panel. It makes two more rows visible,
 * table and horizontal line, and each row reports its own fixed key with an empty-string value
 * when tapped.
 */
package com.alibaba.android.dingtalk.doccore.toolbar.ui.toolpanel.impl;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import unnamed.AppResources9.ViewIds;

public class DocInsertPropertyPanel extends SheetInsertPropertyPanel {
    private RelativeLayout sheetLayout;
    private RelativeLayout horizontalLineLayout;

    public DocInsertPropertyPanel(Context context) {
        super(context);
    }

    @Override
    protected void initViews(Context context) {
        // The parent's setup runs first, and both rows below are looked up with findViewById, so
        // they must already be in the view tree at this point.
        super.initViews(context);

        sheetLayout = (RelativeLayout) findViewById(ViewIds.insert_sheet_rl);
        // The row is made visible in code here, not left to its visibility in the layout.
        sheetLayout.setVisibility(View.VISIBLE);
        sheetLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                notifyPropertyChanged("insertTable", "");
            }
        });

        horizontalLineLayout = (RelativeLayout) findViewById(ViewIds.insert_horizontal_line_rl);
        horizontalLineLayout.setVisibility(View.VISIBLE);
        horizontalLineLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                notifyPropertyChanged("hr", "");
            }
        });

    }
}
