// Stand-in for the network library's end-of-request event (anetwork.channel.aidl.DefaultFinishEvent,
// not published): the final status code (negative when the transport failed) and its description.
package anetwork.channel.aidl;

public class DefaultFinishEvent {
    private final int httpCode;
    private final String desc;

    public DefaultFinishEvent(int httpCode, String desc) {
        this.httpCode = httpCode;
        this.desc = desc;
    }

    public int getHttpCode() {
        return httpCode;
    }

    public String getDesc() {
        return desc;
    }
}
