/*
 * Base fragment that calls the subclass's abstract hasPageSpm each time its view is created, after
 * the parent's onViewCreated has run.
 */
package com.alibaba.android.dingtalkbase.mvp.core;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.alibaba.android.dingtalkbase.DingtalkBaseFragment;

import unnamed.MvpView2;

/**
 * 重构框架基础Fragment 子类通用方法定义
 */
public abstract class BaseFragment extends DingtalkBaseFragment implements MvpView2 {
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        hasPageSpm();
    }

    protected abstract void hasPageSpm();

}
