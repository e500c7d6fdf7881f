package com.alibaba.taurus.im.ding.components.dinglist.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.dinggov.ui.widget.slidingtab.SlidingTabLayout;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppResources5;

public class DingListTabLayout extends SlidingTabLayout {
    private List<TextView> unreadViews = new ArrayList<>(3);

    public DingListTabLayout(Context context) {
        this(context, null);
    }

    public DingListTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DingListTabLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setTabResources(AppResources5.layout.ding_list_tab_item, AppResources5.id.ding_list_tab_title);
    }

    @Override
    public void setViewPager(ViewPager viewPager) {
        super.setViewPager(viewPager);
        if (viewPager.getAdapter() != null) {
            for (int i = 0; i < viewPager.getAdapter().getCount(); i++) {
                View tabItemView = ((LinearLayout) getChildAt(0)).getChildAt(i);
                unreadViews.add(tabItemView.findViewById(AppResources5.id.ding_list_tab_unread));
            }
        }
    }

    public void scrollToTab(int index, int unreadCount) {
        if (index >= 0 && index < unreadViews.size()) {
            unreadViews.get(index).setVisibility(unreadCount > 0 ? VISIBLE : GONE);
            unreadViews.get(index).setText(String.valueOf(unreadCount));
        }
    }
}
