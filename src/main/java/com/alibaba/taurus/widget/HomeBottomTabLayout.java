/*
 * Turns every child passed to addView into a tab whose custom view is that child. All four addView
 * overloads go through addItemView, which throws on anything that is not a HomeBottomTabItem and
 * passes the rest to addTabItem. Index and layout params are ignored, so tabs are appended in the
 * order they are added.
 */
package com.alibaba.taurus.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.design.widget.TabLayout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class HomeBottomTabLayout extends TabLayout {

  public HomeBottomTabLayout(Context context) {
    super(context);
  }

  public HomeBottomTabLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public HomeBottomTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  @Override
  public void addView(View child) {
    addItemView(child);
  }

  @Override
  public void addView(View child, int index) {
    addItemView(child);
  }

  @Override
  public void addView(View child, ViewGroup.LayoutParams params) {
    addItemView(child);
  }

  @Override
  public void addView(View child, int index, ViewGroup.LayoutParams params) {
    addItemView(child);
  }

  private void addItemView(View child) {
    if (!(child instanceof HomeBottomTabItem)) {
      throw new IllegalArgumentException("Only HomeBottomTabItem instances can be added to HomeBottomTabLayout");
    }
    addTabItem((HomeBottomTabItem) child);
  }

  public void addTabItem(@NonNull HomeBottomTabItem tabItem) {
    Tab tab = newTab();
    tab.setCustomView(tabItem);
    View view = tab.view;
    // Clears only the left and right padding of the tab's own view and keeps its top and bottom
    // values, so the custom item gets the tab's full width.
    view.setPadding(0, view.getPaddingTop(), 0, view.getPaddingBottom());

    // The item's description is copied to the tab only when it is non-empty; otherwise the tab
    // keeps its own.
    if (!TextUtils.isEmpty(tabItem.getContentDescription())) {
      tab.setContentDescription(tabItem.getContentDescription());
    }
    addTab(tab);
  }
}
