package com.alibaba.android.dingtalkui.ptr;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrUIHandler;
import in.srain.cube.views.ptr.indicator.PtrIndicator;

import unnamed.PtrHeader;
import unnamed.PullRefreshHandler;
import unnamed.RefreshView;

/**
 * A list that can be pulled down from its top (the pull-to-refresh library's layout): the header
 * shows what letting go does; let go past the header's height, the handler is told and the header
 * stays until completeRefresh.
 */
public class DtPullToRefreshLayout extends PtrFrameLayout {

    /** The texts of the header for each stage of the pull. */
    public static class HeaderTextContent {
        public String pullDownText;
        public String releaseText;
        public String refreshingText;
        public String completeText;
    }

    private PtrHeader header;
    private boolean hasTopHeader;

    public DtPullToRefreshLayout(Context context) {
        super(context);
    }

    public DtPullToRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setHeader(final PtrHeader header) {
        this.header = header;
        setHeaderView(header.getView());
        addPtrUIHandler(new PtrUIHandler() {
            @Override
            public void onUIReset(PtrFrameLayout frame) {
                header.hide();
            }

            @Override
            public void onUIRefreshPrepare(PtrFrameLayout frame) {
                header.show();
                header.onStateChanged(RefreshView.STATE_PULL_DOWN);
            }

            @Override
            public void onUIRefreshBegin(PtrFrameLayout frame) {
                header.onStateChanged(RefreshView.STATE_REFRESHING);
            }

            @Override
            public void onUIRefreshComplete(PtrFrameLayout frame) {
                header.onStateChanged(RefreshView.STATE_COMPLETE);
            }

            @Override
            public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicator indicator) {
                if (isUnderTouch) {
                    header.onStateChanged(indicator.isOverOffsetToRefresh() ? RefreshView.STATE_RELEASE : RefreshView.STATE_PULL_DOWN);
                }
            }
        });
    }

    public void setHeaderTextContent(HeaderTextContent content) {
        if (header != null) {
            header.setHeaderTextContent(content);
        }
    }

    public void setPtrHandler(final PullRefreshHandler handler) {
        setPtrHandler(new PtrDefaultHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View headerView) {
                return isEnabled() && PtrDefaultHandler.checkContentCanBePulledDown(frame, content, headerView);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                handler.onPullRefresh(frame);
            }
        });
    }

    /** With a header row on top of the list (the task list); the pull still starts at the list's top. */
    public void setHasTopHeader(boolean hasTopHeader) {
        this.hasTopHeader = hasTopHeader;
    }

    /** The refresh is over: the header shows its complete text, then goes after delay ms. */
    public void completeRefresh(long delay) {
        if (header != null) {
            header.onStateChanged(RefreshView.STATE_COMPLETE);
        }
        postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshComplete();
            }
        }, delay);
    }
}
