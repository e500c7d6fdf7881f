package com.alibaba.android.dingtalkui.ptr;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import unnamed.PtrHeader;

/**
 * The header above a pulled list: one line telling what letting go does, from the texts the list
 * gives it.
 */
abstract class DtPull2RefreshHeader extends TextView implements PtrHeader {

    private DtPullToRefreshLayout.HeaderTextContent texts = new DtPullToRefreshLayout.HeaderTextContent();
    private int state = STATE_PULL_DOWN;

    DtPull2RefreshHeader(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        setPadding(0, padding, 0, padding);
    }

    @Override
    public void show() {
        setVisibility(View.VISIBLE);
    }

    /** Invisible, not gone: the pull measures the header's height. */
    @Override
    public void hide() {
        setVisibility(View.INVISIBLE);
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void setHeaderTextContent(DtPullToRefreshLayout.HeaderTextContent headerTextContent) {
        if (headerTextContent != null) {
            texts = headerTextContent;
            onStateChanged(state);
        }
    }

    @Override
    public void onStateChanged(int state) {
        this.state = state;
        String text = state == STATE_RELEASE ? texts.releaseText
                : state == STATE_REFRESHING ? texts.refreshingText
                : state == STATE_COMPLETE ? texts.completeText : texts.pullDownText;
        setText(text == null ? "" : text);
    }
}
