/*
 * An action panel for sheet rows, columns and cell merging. Each row reports a fixed key and value
 * through notifyPropertyChanged. Insert row above/below sends "insertRow" with "before"/"after",
 * insert column right/left sends "insertColumn" with "after"/"before", and delete row or delete
 * column sends its key with an empty string. The merge row toggles the merged flag and its label
 * on each tap, sending "merge" or "unmerge". addToolDescriptor resets that flag, the label, the
 * enabled state and the colors from the descriptor's "merge" and "unmerge" booleans.
 */
package com.alibaba.android.dingtalk.doccore.toolbar.ui.toolpanel.impl;

import android.content.Context;
import android.content.res.Resources;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.dingtalk.doccore.toolbar.model.AbstractToolDescriptor;
import com.alibaba.android.dingtalk.doccore.toolbar.ui.toolpanel.ToolPropertyScrollPanel;
import com.alibaba.android.dingtalkbase.iconfont.IconFontTextView;

import java.util.HashMap;

import unnamed.AppResources;
import unnamed.AppResources.Colors;
import unnamed.AppResources.Ids;
import unnamed.AppResources.StringIds;

/**
 * desc:the operate panel hold insert or delete or merge operations
 */

public class SheetOperatePanel extends ToolPropertyScrollPanel{
    /**
     * operate layout
     */
    private RelativeLayout insertRowAboveLayout,///the insert row above layout
                           insertRowBelowLayout,///the insert row below layout
                           deleteRowLayout,///the delete row layout
                           insertColumnRightLayout,///the insert column right layout
                           insertColumnLeftLayout,///the insert column left layout
                           deleteColumnLayout,///the delete column layout
                           mergeCellLayout;///the merge cell layout
    /**
     * True when the merge row currently offers "unmerge". It decides which key the next tap sends,
     * and it is set both by taps and by addToolDescriptor.
     */
    private boolean merged;
    private TextView mergeCellText;
    private IconFontTextView mergeCellIcon;

    public SheetOperatePanel(Context context) {
        super(context);
        // Inflation must come before initViews, since every view there is found by id in this
        // layout.
        LayoutInflater.from(getContext()).inflate(AppResources.Layouts.sheet_operate_panel_layout,this);
        initViews();
    }

    private void initViews(){
        /**
         * insert row above
         */
        insertRowAboveLayout = (RelativeLayout) findViewById(Ids.insert_line_above_rl);
        insertRowAboveLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // "Above" is reported as "before"; the row below is reported as "after".
                notifyPropertyChanged("insertRow","before");
            }
        });

        /**
         * insert row below
         */
        insertRowBelowLayout = (RelativeLayout) findViewById(Ids.insert_line_below_rl);
        insertRowBelowLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                notifyPropertyChanged("insertRow","after");
            }
        });

        /**
         * delete row
         */
        deleteRowLayout = (RelativeLayout) findViewById(Ids.insert_line_delete_rl);
        deleteRowLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Delete actions send an empty string because the key alone names the operation.
                notifyPropertyChanged("deleteRow","");
            }
        });

        /**
         * insert column right
         */
        insertColumnRightLayout = (RelativeLayout) findViewById(Ids.insert_row_right_rl);
        insertColumnRightLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The column to the right maps to "after" and the column to the left to "before",
                // mirroring the row mapping.
                notifyPropertyChanged("insertColumn","after");
            }
        });

        /**
         * insert column left
         */
        insertColumnLeftLayout = (RelativeLayout) findViewById(Ids.insert_row_left_rl);
        insertColumnLeftLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                notifyPropertyChanged("insertColumn","before");
            }
        });

        /**
         * delete column
         */
        deleteColumnLayout = (RelativeLayout) findViewById(Ids.insert_row_delete_rl);
        deleteColumnLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                notifyPropertyChanged("deleteColumn","");
            }
        });

        /**
         * merge cell
         */
        mergeCellLayout = (RelativeLayout) findViewById(Ids.insert_cell_merge_rl);
        mergeCellLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The tap flips the state. From unmerged it sets merged, shows the unmerge label
                // and sends ("merge", "true"). From merged it does the reverse and sends
                // ("unmerge", "true"). Both values are the string "true".
                if (!merged) {
                    merged = true;
                    if (mergeCellText != null) {
                        mergeCellText.setText(StringIds.dt_doc_unmerge_cell);
                    }
                    notifyPropertyChanged("merge","true");
                } else {
                    merged = false;
                    if (mergeCellText != null) {
                        mergeCellText.setText(StringIds.dt_doc_merge_cell);
                    }
                    notifyPropertyChanged("unmerge","true");
                }
            }
        });
        // These lookups come after the listener is set up, but the listener reads mergeCellText
        // only when tapped. By then the lookups below have run and set the starting state: merge
        // label and merged false.
        mergeCellText = (TextView) findViewById(Ids.insert_cell_merge_tv);
        mergeCellIcon = (IconFontTextView) findViewById(Ids.insert_cell_merge_icon_iftv);
        mergeCellText.setText(StringIds.dt_doc_merge_cell);
        // This starting icon color is replaced by the default or gray color once addToolDescriptor
        // runs.
        mergeCellIcon.setTextColor(ContextCompat.getColor(getContext(), Colors.text_color_dark));
        merged = false;
    }

    @Override
    public void addToolDescriptor(AbstractToolDescriptor toolDescriptor) throws Resources.NotFoundException {
        // With no descriptor or no data, the merge row and the merged flag keep their current
        // state.
        if (toolDescriptor != null && toolDescriptor.getData() != null) {
            HashMap<String, Object> data = toolDescriptor.getData();

            Object mergeObj = data.get("merge");
            Object unmergeObj = data.get("unmerge");
            // Both entries must be Booleans to reach the four-way choice. Otherwise the else
            // branch applies the enabled merge state.
            if (mergeObj instanceof Boolean && unmergeObj instanceof Boolean) {
                // Both true: the row offers merge and is enabled. Only "merge" true: merged is set
                // and the label shows unmerge, so the next tap sends ("unmerge", "true"). Only
                // "unmerge" true: the row offers merge. Both false: the row is disabled.
                if ((Boolean) mergeObj && (Boolean) unmergeObj) {
                    merged = false;
                    mergeCellLayout.setEnabled(true);
                    mergeCellText.setText(StringIds.dt_doc_merge_cell);
                    mergeCellText.setTextColor(ContextCompat.getColor(getContext(), Colors.doc_tool_item_icon_default_color));
                    mergeCellIcon.setTextColor(ContextCompat.getColor(getContext(), Colors.doc_tool_item_icon_default_color));
                } else if ((Boolean)mergeObj) {
                    merged = true;
                    mergeCellLayout.setEnabled(true);
                    mergeCellText.setText(StringIds.dt_doc_unmerge_cell);
                    mergeCellText.setTextColor(ContextCompat.getColor(getContext(), Colors.doc_tool_item_icon_default_color));
                    mergeCellIcon.setTextColor(ContextCompat.getColor(getContext(), Colors.doc_tool_item_icon_default_color));
                } else if ((Boolean)unmergeObj) {
                    merged = false;
                    mergeCellLayout.setEnabled(true);
                    mergeCellText.setText(StringIds.dt_doc_merge_cell);
                    mergeCellText.setTextColor(ContextCompat.getColor(getContext(), Colors.doc_tool_item_icon_default_color));
                    mergeCellIcon.setTextColor(ContextCompat.getColor(getContext(), Colors.doc_tool_item_icon_default_color));
                } else {
                    merged = false;
                    // This is the only branch that disables the row and grays both the text and
                    // the icon.
                    mergeCellLayout.setEnabled(false);
                    mergeCellText.setText(StringIds.dt_doc_merge_cell);
                    mergeCellText.setTextColor(ContextCompat.getColor(getContext(), Colors.doc_tool_item_gray_color));
                    mergeCellIcon.setTextColor(ContextCompat.getColor(getContext(), Colors.doc_tool_item_gray_color));
                }
            } else {
                // A missing or non-Boolean entry gives the same result as both flags true: an
                // enabled row offering merge.
                merged = false;
                mergeCellLayout.setEnabled(true);
                mergeCellText.setText(StringIds.dt_doc_merge_cell);
                mergeCellText.setTextColor(ContextCompat.getColor(getContext(), Colors.doc_tool_item_icon_default_color));
                mergeCellIcon.setTextColor(ContextCompat.getColor(getContext(), Colors.doc_tool_item_icon_default_color));
            }

        }
    }

}
