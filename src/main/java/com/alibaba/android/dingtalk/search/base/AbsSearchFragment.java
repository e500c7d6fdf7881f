package com.alibaba.android.dingtalk.search.base;

import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.dingtalk.userbase.IChooseControl;

import unnamed.SelectOperation;

/**
 * Base of the search result pages (chat record search, conversation members, the forward
 * picker's global search): the page inflates its layout into rootView, reads its arguments from
 * args, is told the keyword to search and is reset when the keyword is cleared. Pages name their
 * layout either getLayoutId (members) or getLayoutResId (chat record search). The host hands in
 * the selection it shares with the page: selectBinder (bindOperation) and the contact and group
 * choices of a picker.
 */
public abstract class AbsSearchFragment extends Fragment {
    protected View rootView;
    /** the fragment's arguments, set in onCreate */
    protected Bundle args;
    protected SelectOperation selectBinder;
    protected SelectOperation contactChooseOperation;
    protected SelectOperation groupChooseOperation;
    protected IChooseControl chooseControl;

    @LayoutRes
    public int getLayoutId() {
        return getLayoutResId();
    }

    @LayoutRes
    protected int getLayoutResId() {
        return 0;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        args = getArguments() != null ? getArguments() : new Bundle();
    }

    public void reset() {
    }

    /** Pages that do not search themselves hear the keyword through onSearchKeyword. */
    public void search(String text) {
        onSearchKeyword(text);
    }

    public void onSearchKeyword(String keyword) {
    }

    public void bindOperation(SelectOperation binder) {
        selectBinder = binder;
    }

    /** What the host does with the page's choices; none unless the page says. */
    public SelectOperation.OperationListener getOperationCallback() {
        return null;
    }

    /** The host's selection the page checks its results against and hands its choices to. */
    public void setChooseControlAdapter(IChooseControl control) {
        chooseControl = control;
    }

    public void setContactChooseOperation(SelectOperation operation) {
        contactChooseOperation = operation;
    }

    public void setGroupChooseOperation(SelectOperation operation) {
        groupChooseOperation = operation;
    }

    /** The host's choices changed: pages showing check boxes update them. */
    public void refreshChooseState() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(getLayoutId(), container, false);
        return rootView;
    }
}
