package unnamed;

/**
 * One page of a search as the contact screens receive it: a PagedResult under the name they use.
 */
public class PageResult<T> extends PagedResult<T> {

    /** Null in, null out; the list is shared, not copied. */
    public static <T> PageResult<T> from(PagedResult<T> paged) {
        if (paged == null) {
            return null;
        }
        PageResult<T> page = new PageResult<>();
        page.setList(paged.getList());
        page.setPageSize(paged.getPageSize());
        page.setTotalSize(paged.getTotalSize());
        return page;
    }
}
