package com.taobao.taopai.business.ui.common;

import android.os.Bundle;
import android.support.v4.app.Fragment;

/** Makes a fragment with its arguments; subclasses add theirs in fillArguments. */
public abstract class FragmentBuilder<T extends Fragment> {

    protected abstract T newFragment();

    protected void fillArguments(Bundle args) {
    }

    public T get() {
        T fragment = newFragment();
        Bundle args = new Bundle();
        fillArguments(args);
        fragment.setArguments(args);
        return fragment;
    }
}
