/*
 * Activity base that owns one presenter of type T and forwards the lifecycle to it. The presenter
 * is built in the constructor and attached in onCreate. onStart, onResume, onPause and onStop are
 * each forwarded after the framework's own callback, and onDestroy tears the presenter down. A
 * null presenter is tolerated: forwarding is skipped, and only onDestroy logs it.
 */
package com.alibaba.android.dingtalkbase.mvp.core;

import android.os.Bundle;
import android.support.annotation.CallSuper;
import android.support.annotation.Nullable;

import unnamed.MvpPresenter;
import unnamed.PresenterUtils;
import unnamed.TraceLogger2;

@SuppressWarnings("unchecked")
public abstract class BaseMvpActivity<T extends MvpPresenter> extends BaseActivity {
    protected T presenter;

    public BaseMvpActivity() {
        // Passes getClass(), so the presenter is resolved for the concrete subclass rather than
        // this base.
        presenter = (T) PresenterUtils.createPresenter(getClass());
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Attached before super.onCreate so the presenter has its view when refreshList runs.
        if (presenter != null) {
            presenter.attachView(this);
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (presenter != null) {
            presenter.onStart();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (presenter != null) {
            presenter.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (presenter != null) {
            presenter.onPause();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (presenter != null) {
            presenter.onStop();
        }
    }

    @Override
    @CallSuper
    protected void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            // Teardown runs onDestroy, then detachView, then release, all after super.onDestroy.
            presenter.onDestroy();
            presenter.detachView();
            presenter.release();
        } else {
            TraceLogger2.logError("mvp", "BaseMvpActivity", "onDestroy() presenter null");
        }
    }
}
