/*
 * A vertical RecyclerView that asks a listener for more data as scrolling nears the bottom. The
 * constructor installs its own LinearLayoutManager and a scroll listener. On each scroll event,
 * that listener calls onLoadMore while paging is on and the end flag is unset. Nothing here clears
 * reachedEnd, so only setEnd(false) resumes the calls.
 */
package com.alibaba.taurus.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * A RecyclerView with loadmore capability
 *
 */
public class PageableRecyclerView extends RecyclerView {

  private OnLoadMoreListener loadMoreListener;
  private LinearLayoutManager layoutManager;
  private boolean pageable = true;
  private boolean reachedEnd = false;

  private OnScrollListener scrollListener = new OnScrollListener() {

    private int visibleItemCount;
    private int totalItemCount;
    private int firstVisibleItem;

    @Override
    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
      super.onScrolled(recyclerView, dx, dy);

      if (!pageable || reachedEnd) {
        return;
      }

      visibleItemCount = recyclerView.getChildCount();
      totalItemCount = layoutManager.getItemCount();
      firstVisibleItem = layoutManager.findFirstVisibleItemPosition();

      // This fires once the items off screen number no more than those scrolled past. For example,
      // with 20 items, 5 children and the first visible at 15, 20 - 5 = 15 <= 15. It fires on
      // every scroll event that meets this, in either direction.
      if ((totalItemCount - visibleItemCount) <= firstVisibleItem) {
        if (loadMoreListener != null) {
          loadMoreListener.onLoadMore(PageableRecyclerView.this);
        }
      }

    }

  };

  public PageableRecyclerView(@NonNull Context context) {
    this(context, (AttributeSet) null);
  }

  public PageableRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public PageableRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    layoutManager = new LinearLayoutManager(context);
    layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
    // The scroll listener reads this field, not getLayoutManager(), so it keeps using this
    // manager.
    setLayoutManager(layoutManager);

    addOnScrollListener(scrollListener);
  }

  public void setOnLoadMoreListener(OnLoadMoreListener loadMoreListener) {
    this.loadMoreListener = loadMoreListener;
  }

  /**
   * enable pageable by default,this method can be called to disable paging when demand.
   * @param pageable
   */
  public void setPageable(boolean pageable) {
    this.pageable = pageable;
  }

  /**
   * call this method to tell listview to stop load more when reached the end.
   * @param reachedEnd
   */
  public void setEnd(boolean reachedEnd) {
    this.reachedEnd = reachedEnd;
  }

  public interface OnLoadMoreListener {

    void onLoadMore(PageableRecyclerView listView);

  }
}
