/*
 * Fragment base that creates and attaches a presenter of type T each time its view is created, and
 * on destroy detaches it and calls init on it. If no presenter can be built, the host activity is
 * finished when present and an error is logged, but the parent's onViewCreated still runs.
 */
package com.alibaba.android.dingtalkbase.mvp.core;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import unnamed.BasePresenter4;
import unnamed.MvpView2;
import unnamed.PresenterUtils;
import unnamed.TraceLogger2;

@SuppressWarnings("unchecked")
public abstract class BaseMvpFragment<T extends BasePresenter4> extends BaseFragment implements MvpView2 {
    protected T presenter;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // The presenter is created before super.onViewCreated, so the hasPageSpm hook already sees
        // an attached presenter.
        presenter = (T) PresenterUtils.createPresenter(getClass());
        if (presenter != null) {
            presenter.attachView(this);
        } else {
            if (getActivity() != null) {
                getActivity().finish();
            }
            TraceLogger2.logError("mvp", "BaseMvpFragment", "onViewCreated() presenter null");
        }
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            // 分离视图
            presenter.detachView();
            // 初始化字段
            presenter.init();
        } else {
            TraceLogger2.logError("mvp", "BaseMvpFragment", "onDestroy() presenter null");
        }
    }

}
