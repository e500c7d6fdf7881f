/*
 * A vertical list that asks a registered listener for the next page whenever scrolling brings the
 * last items into view. The scroll listener is created by a field initialiser and attached in the
 * constructor. It reads the pageable and end flags on every scroll event, so callers switch those
 * flags to stop further requests.
 */
package com.alibaba.taurus.uikit.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

public class PageableRecyclerView extends RecyclerView {

    private boolean pageable = true;
    private boolean end = false;
    private LinearLayoutManager layoutManager;
    private OnLoadMoreListener loadMoreListener;

    public PageableRecyclerView(@NonNull Context context) {
        this(context, null);
    }

    public PageableRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PageableRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        setLayoutManager(layoutManager);
        // Field initialisers run before this constructor body, so scrollListener is already set
        // here.
        addOnScrollListener(scrollListener);
    }


    private OnScrollListener scrollListener = new OnScrollListener() {

        private int childCount;
        private int itemCount;
        private int firstVisiblePosition;

        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            if (pageable && !end) {
                childCount = recyclerView.getChildCount();
                itemCount = layoutManager.getItemCount();
                firstVisiblePosition = layoutManager.findFirstVisibleItemPosition();


                // Fires when the count of rows not attached (items minus children) is no more than
                // the first visible position. For example, 50 items, 10 children and first visible
                // 40 give 40 <= 40. Nothing here debounces it, so each scroll event past the
                // threshold calls the listener again.
                if (itemCount - childCount <= firstVisiblePosition) {
                    // 加载更多
                    if (loadMoreListener != null) {
                        loadMoreListener.onLoadMore(PageableRecyclerView.this);
                    }
                }


            }
        }
    };


    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        this.loadMoreListener = onLoadMoreListener;
    }


    public void setPageable(boolean pageable) {
        this.pageable = pageable;
    }

    /**
     * While end is true, scroll events skip the position checks and the listener.
     */
    public void setEnd(boolean end) {
        this.end = end;
    }


    public interface OnLoadMoreListener {
        void onLoadMore(PageableRecyclerView pageableRecyclerView);
    }
}
