/*
 * Generic page of cursor-paged results: an item list, a cursor and a flag for more pages. The
 * accessor names differ from the fields: getCursor and setCursor use nextCursor, and the model
 * list accessors use data.
 */
package com.alibaba.taurus.todo.core;

import android.support.annotation.Keep;

import java.util.List;

@Keep
public class TodoCursorPageResult<T> {

    private int nextCursor;
    private boolean hasMore;
    private List<T> data;

    public List<T> getModelList() {
        return data;
    }

    public void setModelList(List<T> modelList) {
        this.data = modelList;
    }

    public int getCursor() {
        return nextCursor;
    }

    public boolean isHasMore() {
        return hasMore;
    }

    public void setCursor(int cursor) {
        this.nextCursor = cursor;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }
}
