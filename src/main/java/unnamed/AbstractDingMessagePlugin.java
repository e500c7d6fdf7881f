/*
 * Decides whether a message is a ding message this plugin renders: subclasses match only the
 * content type, and accepts adds the null checks and requires the private extension's msgType to
 * equal "ding".
 */
package unnamed;

import com.alibaba.wukong.im.Message;

import java.util.Map;

public abstract class AbstractDingMessagePlugin implements MessagePlugin {

    @Override
    public boolean accepts(Message message) {
        boolean accepted = false;

        if (message != null && message.messageContent() != null && this.matchesContentType(message.messageContent().type())) {
            Map<String, String> extension = message.privateExtension();
            accepted = extension != null && "ding".equals(extension.get("msgType"));
        }

        return accepted;
    }

    protected abstract boolean matchesContentType(int type);
}
