/*
 * A vertical list that asks a listener for the next page when the user scrolls to the end. A
 * scroll listener added in the constructor checks on each scroll whether the last items are on
 * screen. The listener's return value becomes the loading flag, which blocks further requests. The
 * caller clears the flag with setLoading(false) when a page arrives, and turns paging off with
 * setPageable(false) when there is no more data.
 */
package com.alibaba.taurus.user.kit.widget.recyclerview;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

public class PageableRecyclerView extends RecyclerView {

    private OnLoadMoreListener loadMoreListener;
    /**
     * The scroll check reads its counts from this field, not from getLayoutManager().
     */
    private LinearLayoutManager layoutManager;

    /**
     * 默认可以上拉加载更多，可调用setPageable(boolean)设置。
     */
    private boolean pageable = true;
    /**
     * 是否正在加载更多。
     */
    private boolean loading = false;

    public PageableRecyclerView(@NonNull Context context) {
        this(context, null);
    }

    public PageableRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PageableRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        setLayoutManager(layoutManager);
        // scrollListener is already non-null here, because field initializers run right after
        // super() and before the rest of the constructor body.
        addOnScrollListener(scrollListener);
    }

    /**
     * 设置上拉加载更多监听。
     *
     * @param listener 上拉加载更多监听。
     */
    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        this.loadMoreListener = listener;
    }

    /**
     * 获取上拉加载更多监听。
     *
     * @return 上拉加载更多监听。
     */
    public OnLoadMoreListener getOnLoadMoreListener() {
        return loadMoreListener;
    }

    /**
     * 设置是否有更多。
     * 如果有更多，上拉加载更多有效。没有更多，上拉加载无效。
     *
     * @param moreData 当前是否有更多可以加载。
     */
    public void setPageable(boolean moreData) {
        this.pageable = moreData;
    }

    /**
     * 设置是否正在加载更多。
     *
     * @param loading 是否正在加载。
     */
    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    /**
     * 监听滚动来实现上拉加载更多的监听。
     */
    private OnScrollListener scrollListener = new OnScrollListener() {

        // Kept as fields of the listener but rewritten on every onScrolled call.
        int firstVisibleItem;
        int totalItemCount;
        int childCount;

        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // Skipped while paging is off or a load is running, so further scroll events don't
            // send new requests while loading is true.
            if (!pageable || loading) {
                return;
            }
            childCount = recyclerView.getChildCount();
            totalItemCount = layoutManager.getItemCount();
            firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
            // Example: 20 items, 8 attached children and a first visible position of 12 give 20 -
            // 8 = 12 <= 12, so the load fires. childCount > 0 keeps a list with no attached
            // children from firing.
            if ((totalItemCount - childCount) <= firstVisibleItem && childCount > 0) {
                if (loadMoreListener != null) {
                    // A true result keeps further loads blocked until setLoading(false) is called;
                    // a false result lets the next scroll event ask again.
                    loading = loadMoreListener.onLoadMore();
                }
            }
        }
    };

    /**
     * 加载更多监听。
     */
    public interface OnLoadMoreListener {
        /**
         * The returned value is stored as the list's loading flag.
         */
        boolean onLoadMore();
    }
}
