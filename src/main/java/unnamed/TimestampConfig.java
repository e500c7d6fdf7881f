/*
 * A record holding a namespace and a timestamp, both strings. The no-argument constructor leaves
 * both null, and the other constructor sets both.
 */
package unnamed;

@com.alibaba.analytics.core.b.a.c(m = "timestamp_config")
public class TimestampConfig extends ObservableRecord {
    @com.alibaba.analytics.core.b.a.a_2(m = "namespace")
    public String namespace;

    @com.alibaba.analytics.core.b.a.a_2(m = "timestamp")
    public String timestamp;

    public TimestampConfig(){}

    public TimestampConfig(String namespace, String timestamp){
        this.namespace = namespace;
        this.timestamp= timestamp;
    }
}
