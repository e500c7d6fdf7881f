package com.alibaba.taurus.im.ding.components.crateding;

import android.app.Activity;
import android.support.annotation.Nullable;

import com.alibaba.dinggov.ui.components.BaseComponent;

/**
 * Who has read a ding and who has not.
 */
public class DingReadUnReadListComponent extends BaseComponent<DingReadUnReadListComponentView, DingReadUnReadListComponentPresenter> {
    private final DingReadUnReadListComponentView view;
    private final DingReadUnReadListComponentPresenter presenter;

    public DingReadUnReadListComponent(Activity context) {
        view = new DingReadUnReadListComponentView(context);
        presenter = new DingReadUnReadListComponentPresenter();
    }

    @Nullable
    @Override
    public DingReadUnReadListComponentView getView() {
        return view;
    }

    @Nullable
    @Override
    public DingReadUnReadListComponentPresenter getPresenter() {
        return presenter;
    }
}
