/*
 * Holds the app settings passed to AppRuntime.init; appName defaults to "dinggov".
 */
package unnamed;

public class AppConfig {
    /**
     * @see com.alibaba.dinggov.RunningMode
     */
    public String runningMode;

    public String appKey;
    public String sdkId;

    public String appName = "dinggov";
}
