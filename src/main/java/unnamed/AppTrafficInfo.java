/*
 * Holds one package's recorded mobile and Wi-Fi byte totals, last update time and display label.
 */
package unnamed;

public class AppTrafficInfo {
    public String packageName;
    public long mobileBytes;//移动流量
    public long wifiBytes;//wifi流量
    public String endTime;//最后的时间
    public String appLabel;
}
