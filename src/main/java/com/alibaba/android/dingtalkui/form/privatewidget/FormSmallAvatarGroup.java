package com.alibaba.android.dingtalkui.form.privatewidget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.util.AttributeSet;

import com.alibaba.android.dingtalkui.widget.base.AbstractRecyclerView;

import unnamed.LimitedListAdapter;

/**
 * The row of small avatars of a contact select row (DtSelectContactFormView): one line, left to
 * right, as many as the adapter gives (at most five).
 */
public class FormSmallAvatarGroup extends AbstractRecyclerView {

    public FormSmallAvatarGroup(Context context) {
        super(context);
        setupLayoutManager();
    }

    public FormSmallAvatarGroup(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setupLayoutManager();
    }

    public FormSmallAvatarGroup(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setupLayoutManager();
    }

    private void setupLayoutManager() {
        setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
    }

    public void setAvatarAdapter(LimitedListAdapter adapter) {
        setAdapter(adapter);
    }
}
