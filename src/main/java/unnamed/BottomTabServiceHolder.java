/*
 * Holds a single BottomTabJsApiService behind a double-checked, volatile singleton. The provider
 * that registers it and ScreenRotateHandler, which reads its tab state, therefore see the same
 * object.
 */
package unnamed;

public class BottomTabServiceHolder {
    private static volatile BottomTabServiceHolder instance;
    private BottomTabJsApiService bottomTabJsApiService;

    public static BottomTabServiceHolder getInstance() {
        if(null == instance) {
            synchronized (BottomTabServiceHolder.class) {
                if(null == instance) {
                    instance = new BottomTabServiceHolder();
                }
            }
        }
        return instance;
    }

    private BottomTabServiceHolder() {
        this.bottomTabJsApiService = new BottomTabJsApiService();
    }

    public BottomTabJsApiService getBottomTabService() {
        return this.bottomTabJsApiService;
    }
}
