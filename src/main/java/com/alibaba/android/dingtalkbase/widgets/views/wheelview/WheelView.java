package com.alibaba.android.dingtalkbase.widgets.views.wheelview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import unnamed.OnWheelItemSelectedListener;
import unnamed.WheelViewStyle;

/**
 * A vertical picker: a list showing itemNum rows of itemHeight whose middle row is the selection.
 * Scrolling stops with a row snapped into the middle; the listener then hears which row it is.
 */
public class WheelView<T> extends ListView {

    private WheelViewStyle mStyle = new WheelViewStyle();
    private final List<T> mData = new ArrayList<>();
    private WheelAdapter<T> mWheelAdapter;
    private OnWheelItemSelectedListener<T> mListener;
    private int mCurrentPosition = -1;

    public WheelView(Context context) {
        super(context);
        init();
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public WheelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setVerticalScrollBarEnabled(false);
        setDivider(null);
        setDividerHeight(0);
        setClipToPadding(false);
        setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == SCROLL_STATE_IDLE) {
                    snapToMiddle();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                refreshVisibleItems(middlePosition());
            }
        });
        applyStyle();
    }

    public void setStyle(WheelViewStyle style) {
        mStyle = style != null ? style : new WheelViewStyle();
        applyStyle();
    }

    public WheelViewStyle getStyle() {
        return mStyle;
    }

    /** Rows above and below the middle one are padding, so the first and last rows can reach the middle. */
    private void applyStyle() {
        int half = mStyle.getItemNum() / 2;
        int pad = half * mStyle.getItemHeight();
        setPadding(getPaddingLeft(), pad, getPaddingRight(), pad);
        if (mWheelAdapter != null) {
            mWheelAdapter.setWheelItemHeight(mStyle.getItemHeight());
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = mStyle.getItemNum() * mStyle.getItemHeight();
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }

    public void setData(List<T> data) {
        mData.clear();
        if (data != null) {
            mData.addAll(data);
        }
        if (mWheelAdapter != null) {
            mWheelAdapter.setData(mData);
            showFirst();
        }
    }

    public List<T> getData() {
        return mData;
    }

    /** The wheel's own data goes to a WheelAdapter, which then shows it from the first row. */
    @Override
    @SuppressWarnings("unchecked")
    public void setAdapter(ListAdapter adapter) {
        if (adapter instanceof WheelAdapter) {
            mWheelAdapter = (WheelAdapter<T>) adapter;
            mWheelAdapter.setWheelItemHeight(mStyle.getItemHeight());
            mWheelAdapter.setData(mData);
        } else {
            mWheelAdapter = null;
        }
        super.setAdapter(adapter);
        if (mWheelAdapter != null) {
            showFirst();
        }
    }

    /** New rows start at the first one; the listener hears only of selections (setSelectionPosition, a scroll). */
    private void showFirst() {
        if (!mData.isEmpty()) {
            setSelectionFromTop(0, getPaddingTop());
            mCurrentPosition = 0;
            refreshVisibleItems(0);
        } else {
            mCurrentPosition = -1;
        }
    }

    public void setOnWheelItemSelectedListener(OnWheelItemSelectedListener<T> listener) {
        mListener = listener;
    }

    public int getCurrentPosition() {
        return mCurrentPosition;
    }

    public T getSelectionItem() {
        return mCurrentPosition >= 0 && mCurrentPosition < mData.size() ? mData.get(mCurrentPosition) : null;
    }

    public void setSelectionPosition(int position) {
        if (position < 0 || position >= mData.size()) {
            return;
        }
        setSelectionFromTop(position, getPaddingTop());
        select(position);
    }

    /** The row whose top lies nearest to the top of the middle band. */
    private int middlePosition() {
        int count = getChildCount();
        if (count == 0) {
            return mCurrentPosition;
        }
        int best = -1;
        int bestDistance = Integer.MAX_VALUE;
        for (int i = 0; i < count; i++) {
            int distance = Math.abs(getChildAt(i).getTop() - getPaddingTop());
            if (distance < bestDistance) {
                bestDistance = distance;
                best = getFirstVisiblePosition() + i;
            }
        }
        return best;
    }

    private void snapToMiddle() {
        int position = middlePosition();
        if (position < 0) {
            return;
        }
        View child = getChildAt(position - getFirstVisiblePosition());
        int offset = child != null ? child.getTop() - getPaddingTop() : 0;
        if (offset != 0) {
            smoothScrollBy(offset, 100);
        } else {
            select(position);
        }
    }

    private void select(int position) {
        mCurrentPosition = position;
        refreshVisibleItems(position);
        if (mListener != null && position >= 0 && position < mData.size()) {
            mListener.onItemSelected(position, mData.get(position));
        }
    }

    private void refreshVisibleItems(int curPosition) {
        int first = getFirstVisiblePosition();
        for (int i = 0; i < getChildCount(); i++) {
            refreshItemView(first + i, curPosition, getChildAt(i));
        }
    }

    /** Styles one visible row as selected (curPosition == position) or not. */
    protected void refreshItemView(int position, int curPosition, View itemView) {
        itemView.setAlpha(position == curPosition ? 1f
                : (float) Math.pow(mStyle.getTextAlpha(), Math.abs(position - curPosition)));
    }
}
