/*
 * Fragment base that lets a host push new arguments through refreshArguments, which does nothing
 * by default, and hand over a ListResultCallback that is kept for subclasses to report fetch
 * progress.
 */
package com.alibaba.android.dingtalkim.base.fragments;

import android.os.Bundle;

import com.alibaba.android.dingtalkbase.DingtalkBaseFragment;

import unnamed.ListResultCallback;

public abstract class ArgumentsRefreshableFragment extends DingtalkBaseFragment {
    protected ListResultCallback dataFetchProgressCallback;

    public void refreshArguments(Bundle arguments) {
    }

    public void setDataFetchProgressCallback(ListResultCallback callback) {
        this.dataFetchProgressCallback = callback;
    }
}
