/*
 * Panel for paragraph alignment, indentation and list type. Two SelectionGroups hold the alignment
 * and list choices, and the user's picks and list cancellations are forwarded as key/value changes
 * through the base panel's notifyPropertyChanged. The indent buttons send a one-time true under
 * their own keys. addToolDescriptor pushes the editor's current values back into the groups.
 */
package com.alibaba.android.dingtalk.doccore.toolbar.ui.toolpanel.impl;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.alibaba.android.dingtalk.doccore.toolbar.model.AbstractToolDescriptor;
import com.alibaba.android.dingtalk.doccore.toolbar.ui.toolpanel.ToolPropertyScrollPanel;

import java.util.HashMap;

import unnamed.AppResources9;
import unnamed.SelectionGroup;
import unnamed.ToolbarConstants;

public class AlignPropertyPanel extends ToolPropertyScrollPanel implements SelectionGroup.OnCancelListener, SelectionGroup.OnSelectListener {

    private SelectionGroup horizontalAlignHelper;
    private SelectionGroup listHelper;
    private View indentLeftView, indentRightView;

    public AlignPropertyPanel(Context context) {
        super(context);
        // The layout is inflated before initViews because initViews looks up its child views by
        // id.
        LayoutInflater.from(getContext()).inflate(AppResources9.layout.align_panel_layout, this);
        initViews();
    }

    private void initViews() {
        //init aligns
        horizontalAlignHelper = new SelectionGroup("hAlign", ToolbarConstants.ALIGNMENTS);
        horizontalAlignHelper.addView(findViewById(AppResources9.id.align_panel_align_left_tv));
        horizontalAlignHelper.addView(findViewById(AppResources9.id.align_panel_align_middle_tv));
        horizontalAlignHelper.addView(findViewById(AppResources9.id.align_panel_align_right_tv));
        horizontalAlignHelper.addView(findViewById(AppResources9.id.align_panel_align_both_end_tv));
        horizontalAlignHelper.setSelectListener(this);

        //init indent
        indentLeftView = findViewById(AppResources9.id.align_panel_indent_left_tv);
        // Indents are actions, not states: every click sends true and nothing stays selected.
        indentLeftView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                notifyPropertyChanged("indent-left", true);
            }
        });
        indentRightView = findViewById(AppResources9.id.align_panel_indent_right_tv);
        indentRightView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                notifyPropertyChanged("indent-right", true);
            }
        });

        //init list
        listHelper = new SelectionGroup("list", ToolbarConstants.LIST_TYPES);
        // Only the list group can be cancelled, so it alone gets the cancel listener.
        listHelper.setCanCancel(true);
        listHelper.addView(findViewById(AppResources9.id.align_panel_ulist_tv));
        listHelper.addView(findViewById(AppResources9.id.align_panel_olist_tv));
        listHelper.setSelectListener(this);
        listHelper.setCancelListener(this);
    }

    @Override
    public void addToolDescriptor(AbstractToolDescriptor descriptor) {
        // Without a descriptor or its data map, the current selections are left as they are.
        if (descriptor == null || descriptor.getData() == null) {
            return;
        }
        HashMap<String, Object> data = descriptor.getData();
        // The data uses the same hAlign and list keys that the groups use in their change events.
        horizontalAlignHelper.select(data.get("hAlign"));
        listHelper.select(data.get("list"));
    }

    @Override
    public void onSelect(String key, Object value) {
        notifyPropertyChanged(key, value);
    }
    @Override
    public void onCancel(String key, Object value) {
        notifyPropertyChanged(key, value);
    }
}
