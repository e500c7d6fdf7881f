/*
 * Empty-state container that inflates view_empty into itself and lets callers attach a click
 * action to its message text through setOnResetClick.
 */
package com.alibaba.taurus.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import unnamed.ResourceIds9;

public class EmptyLayout extends RelativeLayout {

    private TextView messageView;

    public EmptyLayout(Context context) {
        this(context, null);
    }

    public EmptyLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Passing this as root attaches the inflated layout to this view and returns this view, so
        // tv_msg is looked up inside it.
        View mEmptyView = View.inflate(context, ResourceIds9.DocumentLayoutIds.view_empty, this);
        messageView = (TextView) mEmptyView.findViewById(ResourceIds9.ProgressIds.tv_msg);
    }

    public void setOnResetClick(OnClickListener listener) {
        messageView.setOnClickListener(listener);
    }
}
