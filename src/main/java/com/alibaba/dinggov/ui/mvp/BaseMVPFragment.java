/*
 * Fragment base that keeps the attached context between onAttach and onDetach, and finishes its
 * optional presenter in onDestroy.
 */
package com.alibaba.dinggov.ui.mvp;

import android.content.Context;
import android.support.annotation.Nullable;

import com.alibaba.dinggov.ui.BaseFragment;

import unnamed.Finishable;

public abstract class BaseMVPFragment<P extends Finishable> extends BaseFragment {

    protected Context context;

    @Nullable
    protected P presenter;

    public void setPresenter(@Nullable P presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onDestroy() {
        // Fragments receive onDestroy before onDetach, so the presenter is finished while context
        // is still set.
        super.onDestroy();
        if (presenter != null) {
            presenter.finish();
        }
        this.presenter = null;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        this.context = null;
    }
}
