/*
 * Reports page views to AnalyticsTracker. A named page start is sent in onCreate and again in
 * onResume, with a page start on resume and a page end on pause. On Lollipop and later the status
 * bar height is recorded from window insets. Status bar icon colour follows isLightTheme(). Back
 * presses are offered first to attached BaseFragment instances.
 */
package com.alibaba.dinggov.ui;

import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;

import java.util.List;

import unnamed.AnalyticsTracker;
import unnamed.DisplayUtils2;
import unnamed.StatusBarUtil2;

/**
 * 提供最简单pv统计的基类
 */
public class BaseActivity extends AppCompatActivity {
    protected String mPageName;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AnalyticsTracker.getInstance().onNamedPageStart(this, getPageName());

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().getDecorView().setOnApplyWindowInsetsListener((view, windowInsets) -> {
                // Updated on every insets dispatch; the insets are returned unchanged so normal
                // layout still receives them.
                statusBarHeight = windowInsets.getSystemWindowInsetTop();
                return windowInsets;
            });
        }

        if (isLightTheme()) {
            //亮色主题需要设置深色状态栏图标
            StatusBarUtil2.setDarkStatusBarIcon(this);
        } else {
            //非亮色主题需要设置浅色状态栏图标
            StatusBarUtil2.setLightStatusBarIcon(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsTracker.getInstance().onNamedPageStart(this, getPageName());
        AnalyticsTracker.getInstance().onPageStart(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        AnalyticsTracker.getInstance().onPageEnd(this);
    }

    private int statusBarHeight = 0;

    public int getStatusBarHeight() {
        // A stored 0 means the height is not known yet, so the helper is asked and its result
        // cached; later insets still overwrite the value.
        if (statusBarHeight == 0) {
            statusBarHeight = DisplayUtils2.getStatusBarHeight(this);
        }
        return statusBarHeight;
    }

    @Override
    public void onBackPressed() {
        //获取已加载添加了的Fragments
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        //遍历其中的BaseFragment，handleBackPressed返回true时拦截返回事件
        for (Fragment fragment : fragments) {
            // Fragments are asked in list order and the first one returning true consumes the
            // event. By default, BaseFragment.handleBackPressed finishes the activity and returns
            // true.
            if (fragment instanceof BaseFragment) {
                if (((BaseFragment) fragment).handleBackPressed()) {
                    return;
                }
            }
        }
        super.onBackPressed();
    }

    /**
     * 当前界面是否为亮色主题
     *
     * @return 当前界面是否为亮色主题
     */
    public boolean isLightTheme() {
        return true;
    }

    public void setPageName(String name) {
        this.mPageName = name;
    }

    public String getPageName() {
        // Null becomes "", so callers never receive null.
        if (mPageName == null) {
            mPageName = "";
        }
        return mPageName;
    }
}
