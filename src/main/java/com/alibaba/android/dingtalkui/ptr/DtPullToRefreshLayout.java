package com.alibaba.android.dingtalkui.ptr;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;

import in.srain.cube.views.ptr.PtrFrameLayout;

import unnamed.PtrHeader;
import unnamed.PullRefreshHandler;
import unnamed.RefreshView;

/**
 * A list that can be pulled down from its top: the header shows what letting go does; let go past
 * the header's height, the handler is told and the header stays until completeRefresh.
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
    private PullRefreshHandler handler;
    private boolean hasTopHeader;
    private boolean refreshing;
    private boolean dragging;
    private float downY;
    private float offset;
    private final int touchSlop;

    public DtPullToRefreshLayout(Context context) {
        this(context, null);
    }

    public DtPullToRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setHeader(PtrHeader header) {
        if (this.header != null) {
            removeView(this.header.getView());
        }
        this.header = header;
        if (header != null) {
            addView(header.getView(), 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }

    public void setHeaderTextContent(HeaderTextContent content) {
        if (header != null) {
            header.setHeaderTextContent(content);
        }
    }

    public void setPtrHandler(PullRefreshHandler handler) {
        this.handler = handler;
    }

    /** With a header row on top of the list (the task list), pulls start only above it too. */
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
                refreshing = false;
                moveContent(0);
            }
        }, delay);
    }

    private View content() {
        for (int i = getChildCount() - 1; i >= 0; i--) {
            View child = getChildAt(i);
            if (header == null || child != header.getView()) {
                return child;
            }
        }
        return null;
    }

    private boolean contentAtTop() {
        View content = content();
        if (content == null) {
            return true;
        }
        if (content instanceof AbsListView && hasTopHeader) {
            AbsListView list = (AbsListView) content;
            return list.getFirstVisiblePosition() == 0 && (list.getChildCount() == 0 || list.getChildAt(0).getTop() >= 0);
        }
        return !content.canScrollVertically(-1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!isEnabled() || refreshing || header == null || handler == null) {
            return false;
        }
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
            dragging = false;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && ev.getY() - downY > touchSlop && contentAtTop()) {
            dragging = true;
            header.show();
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!dragging) {
            return super.onTouchEvent(ev);
        }
        int threshold = Math.max(header.getView().getHeight(), touchSlop * 4);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                moveContent(Math.max(0, (ev.getY() - downY) / 2));
                header.onStateChanged(offset >= threshold ? RefreshView.STATE_RELEASE : RefreshView.STATE_PULL_DOWN);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                if (offset >= threshold && ev.getActionMasked() == MotionEvent.ACTION_UP) {
                    refreshing = true;
                    header.onStateChanged(RefreshView.STATE_REFRESHING);
                    handler.onPullRefresh(this);
                } else {
                    moveContent(0);
                }
                return true;
            default:
                return true;
        }
    }

    private void moveContent(float y) {
        offset = y;
        View content = content();
        if (content != null) {
            content.setTranslationY(y);
        }
        if (y == 0 && header != null) {
            header.hide();
        }
    }
}
