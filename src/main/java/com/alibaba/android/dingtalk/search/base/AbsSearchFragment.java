package com.alibaba.android.dingtalk.search.base;

import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Base of the search result pages (chat record search, conversation members): the page inflates
 * its layout into rootView, is told the keyword to search and is reset when the keyword is cleared.
 * Pages name their layout either getLayoutId (members) or getLayoutResId (chat record search).
 */
public abstract class AbsSearchFragment extends Fragment {
    protected View rootView;

    @LayoutRes
    public int getLayoutId() {
        return getLayoutResId();
    }

    @LayoutRes
    protected int getLayoutResId() {
        return 0;
    }

    public void reset() {
    }

    public void search(String text) {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(getLayoutId(), container, false);
        return rootView;
    }
}
