/*
 * Base screen for the refactored framework; onCreate fixes the order subclasses build in: a layout
 * id from registerForwardReceiver goes to setContentView, then the onSwipeEnd hook runs, then
 * refreshList.
 */
package com.alibaba.android.dingtalkbase.mvp.core;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.alibaba.android.dingtalkbase.DingtalkBaseActivity;

import unnamed.MvpView2;

/**
 * 重构框架基础Activity 子类通用方法定义
 */
public abstract class BaseActivity extends DingtalkBaseActivity implements MvpView2 {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The returned int must be a valid layout resource, since it goes straight to
        // setContentView.
        int layoutId = registerForwardReceiver();
        setContentView(layoutId);
        onSwipeEnd();
        refreshList();
    }

    @Override
    public void showDefaultLoading() {
        super.showDefaultLoading();
    }

    /**
     * 返回页面布局id
     */
    protected abstract int registerForwardReceiver();

    protected void onSwipeEnd() {
    }

    protected abstract void refreshList();
}
