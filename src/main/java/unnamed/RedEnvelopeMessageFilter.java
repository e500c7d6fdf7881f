/*
 * Filter for shortcut key 102: while isEnabled passes, a message matches when
 * MessageUtils.isRedPacketMessage accepts it; otherwise nothing matches.
 */
package unnamed;

import com.alibaba.wukong.im.Message;

public class RedEnvelopeMessageFilter extends AbstractMessageFilter {
    public RedEnvelopeMessageFilter() {
    }

    @Override
    public long getKey() {
        return 102L;
    }

    @Override
    public boolean matches(Message message) {
        if (!this.isEnabled()) {
            return false;
        } else {
            return MessageUtils.isRedPacketMessage(message);
        }
    }
}
