/*
 * Callback contract through which a document view reports single taps, layout width, the top page
 * while scrolling, the current page, page-number dismissal and reaching the top or bottom.
 */
package unnamed;

/**
 * 功能：文档视图事件的监听
 */
public interface DocumentViewListener {

    /**
     * 单击屏幕确认
     */
    public void onDocumentViewSingleTapConfirmed();

    /**
     * 文档页面布局监听
     */
    public void onDocumentViewPageLayout(int width);

    /**
     * 滚动时页码改变
     */
    public void onScrolling(int topPage);

    /**
     * 当前页事件处理
     */
    public void onCurrentPageIndex(int page);

    public void onPageNumberDismiss();

    /**
     * 滚动到顶部或底部的事件处理
     */
    public void onScrollingTopOrBottom(boolean isTopOrBottom);
}
