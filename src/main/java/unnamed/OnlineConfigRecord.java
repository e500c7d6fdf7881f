/*
 * Extends ObservableRecord with a group name, content text and timestamp. Each field and the class
 * carry annotations with string names. Strings start null and the timestamp starts at zero until
 * set.
 */
package unnamed;

@com.alibaba.analytics.core.b.a.c(m = "onlineconfig")
public class OnlineConfigRecord extends ObservableRecord {

    @com.alibaba.analytics.core.b.a.a_2(m = "groupname")
    private String groupName = null;

    @com.alibaba.analytics.core.b.a.a_2(m = "content")
    private String content = null;

    @com.alibaba.analytics.core.b.a.a_2(m = "timestamp")
    private long timestamp = 0;

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

}
