/*
 * Extends ObservableRecord with public key and value strings, each annotated.
 */
package unnamed;

@com.alibaba.analytics.core.b.a.c(m = "utap_system")
public class SystemKeyValueRecord extends ObservableRecord {
    @com.alibaba.analytics.core.b.a.a_2(m = "key")
    public String key;
    @com.alibaba.analytics.core.b.a.a_2(m = "value")
    public String value;
}
