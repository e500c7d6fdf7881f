package unnamed;

/**
 * 页面埋点工具类
 *
 */

public class PageTracker {
    /******************************************** Init Start. ****************************************/
    private PageTracker() {

    }

    /**
     * Holder idiom: the instance is created on the first getInstance call, and JVM class
     * initialisation makes that thread-safe.
     */
    private static class SingletonHolder {
        static PageTracker instance = new PageTracker();
    }

    public static PageTracker getInstance() {
        return SingletonHolder.instance;
    }
    /**********************************************Init End.*********************************************/

    /**
     * 当出现页面时调用此接口
     *
     * @param page page object
     */
    public void trackPageAppear(Object page) {
        // The page object is passed through unchanged. Appear, disappear and rename all take it
        // the same way.
        com.ut.mini.UTAnalytics.getInstance().getDefaultTracker().pageAppear(page);
    }

    /**
     * 离开页面时调用此接口
     *
     * @param page page object
     */
    public void trackPageDisappear(Object page) {
        com.ut.mini.UTAnalytics.getInstance().getDefaultTracker().pageDisAppear(page);
    }

    /**
     * 更新页面名称
     *
     * @param page     page object
     * @param pageName new page name
     */
    public void updatePageName(Object page, String pageName) {
        com.ut.mini.UTAnalytics.getInstance().getDefaultTracker().updatePageName(page, pageName);
    }
}
