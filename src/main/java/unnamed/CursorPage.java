/*
 * One page of results: the items, an int cursor and a flag for whether more items remain. It is a
 * plain holder with no checks, and list stays null until set.
 */
package unnamed;

import java.util.List;

public class CursorPage<T> {
    private List<T> list;
    private int cursor;
    private boolean hasMore;


    public List<T> getList() {
        return list;
    }

    public void setList(List<T> cursorPage) {
        this.list = cursorPage;
    }



    public boolean hasMore() {
        return hasMore;
    }

    public int getCursor() {
        return cursor;
    }


    public void setCursor(int cursor) {
        this.cursor = cursor;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }
}
