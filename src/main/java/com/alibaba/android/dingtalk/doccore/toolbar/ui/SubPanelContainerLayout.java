/*
 * Sub panel with a back row, a title and a content frame, inflated from XML, with its child views
 * looked up once inflation finishes. DTControlContainerLayout fills the title and content and
 * hooks the back row to dismiss the popup that hosts it.
 */
package com.alibaba.android.dingtalk.doccore.toolbar.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import unnamed.AppResources9;

public class SubPanelContainerLayout extends LinearLayout {

    private TextView backButtonText;

    private FrameLayout contentPane;

    private LinearLayout backLayout;

    /**
     * Only the XML constructor exists, so the view is meant to be inflated from a layout.
     */
    public SubPanelContainerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // The child views are found only after inflation, so the setters below find null fields
        // until onFinishInflate has run.
        backButtonText = (TextView)findViewById(AppResources9.id.back_button_tv);
        contentPane = (FrameLayout)findViewById(AppResources9.id.content_pane);
        backLayout = (LinearLayout)findViewById(AppResources9.id.sub_panel_back_layout);
    }

    /**
     * The listener is set on the whole back row, not only on the title text.
     */
    public void setBackClickListener(OnClickListener listener) {
        if (backLayout != null) {
            backLayout.setOnClickListener(listener);
        }
    }

    /**
     * Replaces any earlier content; the new view fills the width and wraps its height.
     */
    public void setContentView(View contentView) {
        contentPane.removeAllViews();
        if (contentPane != null && contentView != null) {
            contentPane.addView(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    /**
     * The title appears in the back button's text.
     */
    public void setTitle(String title) {
        if (backButtonText != null) {
            backButtonText.setText(title);
        }
    }
}
