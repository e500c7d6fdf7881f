/*
 * Holder for one numbered page of results: items, page number, page size and total size. All are
 * plain fields with no checks, and the list stays null until set.
 */
package unnamed;

import java.util.List;

public class PagedResult<T> {


    private int pageSize;

    private int totalSize;

    public int getPageSize() {
        return pageSize;
    }


    public int getTotalSize() {
        return totalSize;
    }


    public List<T> getList() {
        return list;
    }

    public void setList(List<T> list) {
        this.list = list;
    }



    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }

    private int pageNum;

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setTotalSize(int totalSize) {
        this.totalSize = totalSize;
    }

    private List<T> list;
}
