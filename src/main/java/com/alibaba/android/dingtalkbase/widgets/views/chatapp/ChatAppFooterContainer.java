/*
 * Hosts the paged grid of chat app entry views together with the row of page indicator dots
 * beneath it. Construction inflates the footer layout into this container and keeps the pager and
 * dot row found there. Later calls are forwarded to the pager.
 */
package com.alibaba.android.dingtalkbase.widgets.views.chatapp;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import java.util.List;

import unnamed.ResourceIds14;

public class ChatAppFooterContainer extends LinearLayout {

    private ChatAppViewPager pager;

    private LinearLayout indicatorLayout;

    public ChatAppFooterContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        setBackgroundResource(ResourceIds14.ColorRes.chat_app_footer_container_bg);

        // Passing this as the parent attaches the inflated children here, so the findViewById
        // calls below can find the pager and dot row.
        LayoutInflater.from(context).inflate(ResourceIds14.LayoutRes.layout_chat_app_footer_container, this);

        pager = (ChatAppViewPager) findViewById(ResourceIds14.IdRes.chat_app_pager);

        indicatorLayout = (LinearLayout) findViewById(ResourceIds14.IdRes.chat_app_indicator_layout);
    }

    public int getCurrentItem() {
        return pager.getCurrentItem();
    }

    /**
     * 设置入口view
     */
    public void setAppViews(List<View> chatAppViews) {
        // The dot row is handed over on every call, because the pager rebuilds its dots into it on
        // each population.
        pager.setApps(chatAppViews, indicatorLayout);
    }

    public void setKeyboardHeight(int keyboardHeight) {
        if (pager != null) {
            pager.updateSpacing(keyboardHeight);
        }
    }
}
