/*
 * Panel of five follow actions. Each tap reports its own key with true, whatever that action's
 * current state is. addToolDescriptor reads an integer state for each key into fields, then
 * updateButtons enables or disables the views and swaps the labels. The state fields start at 0
 * and persist between calls, so a key missing from new data keeps its previous state. Before the
 * first descriptor arrives, the views show their layout defaults, because updateButtons has not
 * yet run.
 */
package com.alibaba.android.dingtalk.doccore.toolbar.ui.toolpanel.impl;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.dingtalk.doccore.toolbar.model.AbstractToolDescriptor;
import com.alibaba.android.dingtalk.doccore.toolbar.ui.toolpanel.ToolPropertyScrollPanel;

import java.util.HashMap;

import unnamed.AppResources9.LayoutIds;
import unnamed.AppResources9.StringIds;
import unnamed.AppResources9.ViewIds;

public class FollowPropertyPanel extends ToolPropertyScrollPanel implements View.OnClickListener {
    private View followAreaView, followAllView, hideAllView, viewChangeView, cancelAllView;
    /**
     * Only three of the five actions have a label that changes with state.
     */
    private TextView addTextView, hideAllTextView, viewTextView;

    private int followAreaState, followAllState, hideAllState, cancelAllState, viewChangeState; // { -1: 不可用, 0: 点击退出, 1:点击开启}


    public FollowPropertyPanel(Context context) {
        super(context);
        LayoutInflater.from(getContext()).inflate(LayoutIds.sheet_follow_panel_layout, this);
        initViews();
    }

    private void initViews() {
        followAreaView = findViewById(ViewIds.follow_panel_follow_area);
        followAreaView.setOnClickListener(this);
        followAllView = findViewById(ViewIds.follow_panel_follow_all);
        followAllView.setOnClickListener(this);
        hideAllView = findViewById(ViewIds.follow_panel_hide_all);
        hideAllView.setOnClickListener(this);
        viewChangeView = findViewById(ViewIds.follow_panel_view);
        viewChangeView.setOnClickListener(this);
        cancelAllView = findViewById(ViewIds.follow_panel_cancel_all);
        cancelAllView.setOnClickListener(this);

        addTextView = (TextView) findViewById(ViewIds.follow_panel_add_text);
        hideAllTextView = (TextView) findViewById(ViewIds.follow_panel_hide_all_text);
        viewTextView = (TextView) findViewById(ViewIds.follow_panel_view_text);
    }

    @Override
    public void onClick(View v) {
        if (v == followAreaView) {
            // The stored state changes only the label and whether the view is enabled. A disabled
            // view gets no clicks, so state -1 blocks this report.
            notifyPropertyChanged("followArea", Boolean.valueOf(true));
        } else if (v == followAllView) {
            notifyPropertyChanged("followAll", Boolean.valueOf(true));
        } else if (v == hideAllView) {
            // hideAllView reports "showAllFollow", and hideAllState is read back from that same
            // key.
            notifyPropertyChanged("showAllFollow", Boolean.valueOf(true));
        } else if (v == viewChangeView) {
            notifyPropertyChanged("showFollowChange", Boolean.valueOf(true));
        } else if (v == cancelAllView) {
            notifyPropertyChanged("removeAllFollow", Boolean.valueOf(true));
        }
    }

    @Override
    public void addToolDescriptor(AbstractToolDescriptor toolDescriptor) {
        // A null descriptor or null data does nothing. Only Integer values are stored, so a
        // Boolean or Long value leaves the old state in place.
        if (toolDescriptor != null && toolDescriptor.getData() != null) {
            final HashMap<String, Object> data = toolDescriptor.getData();

            Object followAllData = data.get("followAll");
            if (followAllData instanceof Integer) {
                followAllState = (Integer) followAllData;
            }

            Object followAreaData = data.get("followArea");
            if (followAreaData instanceof Integer) {
                followAreaState = (Integer) followAreaData;
            }

            Object showAllFollow = data.get("showAllFollow");
            if (showAllFollow instanceof Integer) {
                hideAllState = (Integer) showAllFollow;
            }

            Object showFollowChange = data.get("showFollowChange");
            if (showFollowChange instanceof Integer) {
                viewChangeState = (Integer) showFollowChange;
            }

            Object removeAllFollow = data.get("removeAllFollow");
            if (removeAllFollow instanceof Integer) {
                cancelAllState = (Integer) removeAllFollow;
            }

            // This runs even when no key matched, and it reapplies the stored states.
            updateButtons();
        }
    }

    private void updateButtons() {
        // The switch checks -1 and 0 only. Any other value, such as 1 or 2, falls to default,
        // which enables the view with the follow-area label. Case -1 disables the view but keeps
        // whatever label was last set.
        switch (followAreaState) {
            case -1:
                followAreaView.setEnabled(false);
                break;
            case 0:
                addTextView.setText(StringIds.dt_doc_unfollow_area);
                followAreaView.setEnabled(true);
                break;
            default:
                followAreaView.setEnabled(true);
                addTextView.setText(StringIds.dt_doc_follow_area);
                break;
        }

        // For follow-all, 0 and any other value both just enable the view, and no label changes.
        switch (followAllState) {
            case -1:
                followAllView.setEnabled(false);
                break;
            case 0:
                followAllView.setEnabled(true);
                break;
            default:
                followAllView.setEnabled(true);
                break;
        }

        switch (viewChangeState) {
            case -1:
                viewChangeView.setEnabled(false);
                break;
            case 0: // 点击退出查看修订
                viewChangeView.setEnabled(true);
                viewTextView.setText(StringIds.dt_doc_close_change_info);
                break;
            default:
                viewChangeView.setEnabled(true);
                viewTextView.setText(StringIds.dt_doc_check_change_info);
                break;
        }

        // State 0 shows the hide-all label, and any value other than -1 shows the show-all label.
        switch (hideAllState) {
            case -1:
                hideAllView.setEnabled(false);
                break;
            case 0:
                hideAllView.setEnabled(true);
                hideAllTextView.setText(StringIds.dt_doc_hide_all_follow);
                break;
            default:
                hideAllView.setEnabled(true);
                hideAllTextView.setText(StringIds.dt_doc_show_all_follow);
                break;
        }

        // As with follow-all, only -1 differs here: it disables the view. No label changes.
        switch (cancelAllState) {
            case -1:
                cancelAllView.setEnabled(false);
                break;
            case 0: // 点击取消全部关注
                cancelAllView.setEnabled(true);
                break;
            default:
                cancelAllView.setEnabled(true);
                break;
        }
    }
}
