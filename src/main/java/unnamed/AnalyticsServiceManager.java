/*
 * Process-wide singleton that forwards alarm commits, successful or failed, to one registered
 * listener. setListener must be called before either commit method, or checkListener throws a
 * NullPointerException. A later setListener call replaces the earlier listener.
 */
package unnamed;

public class AnalyticsServiceManager {
    /**
     * Created eagerly when the class loads, so getInstance never returns null.
     */
    private static AnalyticsServiceManager instance = new AnalyticsServiceManager();
    private AnalyticsServiceListener listener;

    private AnalyticsServiceManager() {}

    public static synchronized AnalyticsServiceManager getInstance() {
        return instance;
    }

    public void setListener(AnalyticsServiceListener l) {
        listener = l;
    }

    /**
     * 转交监听器处理
     * @param alarmRequestInfo 请求信息
     */
    public void commitAlarm(RequestInfo alarmRequestInfo) {
        checkListener();
        listener.commitAlarm(alarmRequestInfo);
    }

    /**
     * 转交监听器处理
     * @param bean 请求信息
     */
    public void commitFailedAlarm(RequestInfo bean) {
        checkListener();
        listener.commitFailedAlarm(bean);
    }

    private void checkListener() {
        //监听不能为空，为空则抛出异常
        if (listener == null) {
            throw new NullPointerException("mAnalyticsServiceListener is null.");
        }
    }
}
