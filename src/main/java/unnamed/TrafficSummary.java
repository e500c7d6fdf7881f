package unnamed;

/**
 * Device mobile and wifi byte totals over one time range.
 */
public class TrafficSummary {
    public long mobileBytes;//移动流量
    public long wifiBytes;//wifi流量
    public String startTime;//开始时间
    public String endTime;//结束时间

}
