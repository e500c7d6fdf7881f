/*
 * Pairs a ding list view with its presenter for the component framework. Both are built once in
 * the constructor from the given activity. The getters return those same instances on every call,
 * so neither returns null here despite the annotation.
 */
package com.alibaba.taurus.im.ding.components.dinglist;

import android.app.Activity;
import android.support.annotation.Nullable;

import com.alibaba.dinggov.ui.components.BaseComponent;

import unnamed.DingListComponentView;

public class DingListComponent extends BaseComponent<DingListComponentView, DingListComponentPresenter> {

    private DingListComponentView dingListComponentView;
    private DingListComponentPresenter dingListComponentPresenter;

    public DingListComponent(Activity context) {
        dingListComponentView = new DingListComponentView(context);
        dingListComponentPresenter = new DingListComponentPresenter();
    }


    @Override
    public
    @Nullable
    DingListComponentView getView() {
        return dingListComponentView;
    }

    @Override
    public
    @Nullable
    DingListComponentPresenter getPresenter() {
        return dingListComponentPresenter;
    }
}
