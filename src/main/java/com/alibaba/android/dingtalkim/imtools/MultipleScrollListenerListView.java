/*
 * A ListView that lets several scroll listeners receive events. setOnScrollListener adds the
 * listener to a list instead of replacing the previous one. A single internal dispatcher,
 * registered with the superclass, forwards each callback to every listener in the order they were
 * added.
 */
package com.alibaba.android.dingtalkim.imtools;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

public class MultipleScrollListenerListView extends ListView {

  private List<OnScrollListener> listeners = new ArrayList<OnScrollListener>();

  private boolean proxyAttached;


  public MultipleScrollListenerListView(Context context) {
    super(context);
  }

  public MultipleScrollListenerListView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public MultipleScrollListenerListView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
  }

  @Override
  public void setOnScrollListener(OnScrollListener l) {
    // Null is ignored. The dispatcher is attached to the superclass only on the first non-null
    // listener, and a listener that is already present is not added twice.
    if (l != null) {
      if (!proxyAttached) {
        super.setOnScrollListener(scrollDispatcher);
        proxyAttached = true;
      }
      if (!listeners.contains(l)) {
        listeners.add(l);
      }
    }
  }

  /**
   * Both callbacks loop over the shared list, so every registered listener sees every scroll-state
   * change and scroll position.
   */
  private OnScrollListener scrollDispatcher = new OnScrollListener() {
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
      if (listeners.size() > 0) {
        for (OnScrollListener listener : listeners) {
          listener.onScrollStateChanged(view, scrollState);
        }
      }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
      if (listeners.size() > 0) {
        for (OnScrollListener listener : listeners) {
          listener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
      }
    }
  };
}
