/*
 * Vertical list that reports paging requests when a scroll comes to rest. A touch lambda and the
 * scroll listener both write the shared scrollingDown flag. When the scroll state turns idle, the
 * listener reads that flag to decide which edge to check: the bottom edge for load more and a DOWN
 * fetch, or the top edge for an UP fetch. Callers register either listener, then use setPageable,
 * setEnd, setDownsideLoadEnd and setUpsideLoadEnd to stop requests, and each flag gates only its
 * own callback.
 */
package com.alibaba.dinggov.ui.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;

import unnamed.TouchListenerGenerator;
import unnamed.ViewTouchTarget;

public class TaurusPageableRecyclerView extends RecyclerView {

    private LinearLayoutManager layoutManager;

    private float touchStartY;

    /**
     * True when the last observed movement runs toward later items; both the touch lambda and
     * onScrolled write it, so whichever ran last decides the idle check.
     */
    private boolean scrollingDown;

    private boolean pageable = true;

    /**
     * Suppresses only onLoadMore; DOWN and UP fetches have their own flags below.
     */
    private boolean end = false;

    private boolean downsideLoadEnd;
    private boolean upsideLoadEnd;

    private OnLoadMoreListener loadMoreListener;

    private OnFetchListener fetchListener;

    public TaurusPageableRecyclerView(@NonNull Context context) {
        this(context, null);
    }

    public TaurusPageableRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TaurusPageableRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs,
                                      int defStyle) {
        super(context, attrs, defStyle);
        //在这里进行一些初始化的工作
        //设置为VERTICAL类型的LinearLayoutManager
        layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        // The scroll listener reads positions through this same layoutManager field, so it is
        // created and installed here before the listener is added.
        this.setLayoutManager(layoutManager);

        //监听recyclerView的滚动事件
        this.addOnScrollListener(scrollListener);

        new TouchListenerGenerator(new ViewTouchTarget(this),
                (v, event) -> {
                    switch (event.getAction() & MotionEvent.ACTION_MASK) {
                        case MotionEvent.ACTION_DOWN:
                            touchStartY = event.getY();
                            break;
                        case MotionEvent.ACTION_MOVE:
                            // A finger moving up the screen gives a negative delta, e.g. start 500
                            // and now 420 gives -80, which counts as scrolling down toward later
                            // items.
                            scrollingDown = event.getY() - touchStartY < 0;
                            break;
                    }
                    // Returns false so the event is not reported as handled by this lambda.
                    return false;
                }
        );
    }

    /**
     * Scratch values rewritten on every idle check; only the scroll listener reads them.
     */
    private int firstVisibleItem;
    private int childCount;
    private int totalItemCount;

    private OnScrollListener scrollListener = new OnScrollListener() {
        //在新的状态中处理上拉加载更多
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                if (scrollingDown) {
                    if (pageable) {
                        childCount = recyclerView.getChildCount();
                        totalItemCount = layoutManager.getItemCount();
                        firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
                        // The list is at its end when the items not on screen number no more than
                        // the first visible position, e.g. 20 items, 8 children and first visible
                        // 12 give 12 <= 12. On an empty list the first position is
                        // RecyclerView.NO_POSITION (-1), so 0 <= -1 fails and nothing fires.
                        if ((totalItemCount - childCount) <= firstVisibleItem) {
                            if (loadMoreListener != null && !end) {
                                loadMoreListener.onLoadMore(TaurusPageableRecyclerView.this);
                            }

                            // Both callbacks may fire on the same idle event if both listeners are
                            // set.
                            if (fetchListener != null && !downsideLoadEnd) {
                                fetchListener.onFetch(FetchType.DOWN, TaurusPageableRecyclerView.this);
                            }

                        }
                    }
                } else {
                    if (pageable) {
                        firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
                        // Fires only when item 0 is the first visible position and upward fetching
                        // has not been marked finished.
                        if (firstVisibleItem == 0 && fetchListener != null && !upsideLoadEnd) {
                            fetchListener.onFetch(FetchType.UP, TaurusPageableRecyclerView.this);
                        }
                    }
                }
            }
        }

        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // A positive dy means the content moved toward later items.
            scrollingDown = dy > 0;
        }
    };

    /**
     * 加载更多回调接口
     */
    public interface OnLoadMoreListener {
        void onLoadMore(TaurusPageableRecyclerView recycerView);
    }

    /**
     * 分页拉取回调接口
     */
    public interface OnFetchListener {
        void onFetch(@FetchType String type, TaurusPageableRecyclerView recycerView);
    }

    /**
     * Values passed as the type argument of onFetch.
     */
    public @interface FetchType {
        String UP = "up";
        String DOWN = "down";
    }

    /**
     * 设置加载接口
     */
    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreCallBale) {
        this.loadMoreListener = onLoadMoreCallBale;
    }

    public void setOnFetchListener(OnFetchListener onLoadMoreCallBale) {
        this.fetchListener = onLoadMoreCallBale;
    }

    public void setPageable(boolean pagebale) {
        this.pageable = pagebale;
    }

    public void setEnd(boolean end) {
        this.end = end;
    }

    public void setDownsideLoadEnd(boolean end) {
        this.downsideLoadEnd = end;
    }

    public void setUpsideLoadEnd(boolean end) {
        this.upsideLoadEnd = end;
    }
}
