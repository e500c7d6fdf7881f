package com.alibaba.taurus.im.ding.components.crateding;

import android.app.Activity;
import android.support.annotation.Nullable;

import com.alibaba.dinggov.ui.components.BaseComponent;

import unnamed.DingContentComponentView;
import unnamed.ValueHolder2;

/**
 * The ding being created: its content, receivers and notify type. The screen hands it the type
 * chosen above it, the receivers chosen in the chooser and the send command.
 */
public class DingContentComponent extends BaseComponent<DingContentComponentView, DingContentComponentPresenter> {

    private DingContentComponentView view;
    private DingContentComponentPresenter presenter;

    public DingContentComponent(Activity context) {
        view = new DingContentComponentView(context);
        presenter = new DingContentComponentPresenter();
    }

    @Override
    public void onReceiveEvent(ValueHolder2 data) {
        presenter.onEvent(data);
    }

    @Nullable
    @Override
    public DingContentComponentView getView() {
        return view;
    }

    @Nullable
    @Override
    public DingContentComponentPresenter getPresenter() {
        return presenter;
    }
}
