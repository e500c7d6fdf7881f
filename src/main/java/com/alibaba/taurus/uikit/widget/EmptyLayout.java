/*
 * Inflates the empty-page layout into this RelativeLayout and makes its message text the tap
 * target for reloading.
 */
package com.alibaba.taurus.uikit.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import unnamed.R;

/**
 * 空页面默认视图
 *
 */

public class EmptyLayout extends RelativeLayout {

    private TextView messageView;

    public EmptyLayout(Context context) {
        this(context, null);
    }

    public EmptyLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // With this view as the root, the layout is attached and this view is returned, so the
        // lookup below searches the inflated children.
        View mEmptyView = View.inflate(context, R.layout.view_empty, this);
        messageView = mEmptyView.findViewById(R.id.tv_msg);
    }

    /**
     * 设置“重新加载”的点击监听器，作用于消息文本
     */
    public void setOnResetClick(android.view.View.OnClickListener listener) {
        messageView.setOnClickListener(listener);
    }

}
