/*
 * Activity base holding an optional presenter; on destruction it calls finish on the presenter and
 * drops the reference.
 */
package com.alibaba.dinggov.ui.mvp;

import android.support.annotation.Nullable;

import com.alibaba.dinggov.ui.BaseActivity;

import unnamed.Finishable;

public abstract class BaseMVPActivity<P extends Finishable> extends BaseActivity {

    @Nullable
    protected P mPresenter;

    public void setPresenter(@Nullable P presenter) {
        this.mPresenter = presenter;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mPresenter != null) {
            mPresenter.finish();
        }
        this.mPresenter = null;
    }
}
