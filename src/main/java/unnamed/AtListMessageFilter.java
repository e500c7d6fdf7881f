/*
 * Filter for shortcut key 103: a message matches only while isEnabled passes and MessageUtils.isAt
 * accepts it, so a disabled item matches nothing.
 */
package unnamed;

import com.alibaba.wukong.im.Message;

public class AtListMessageFilter extends AbstractMessageFilter {
    @Override
    public long getKey() {
        return 103L;
    }

    @Override
    public boolean matches(Message message) {
        if (!this.isEnabled()) {
            return false;
        } else {
            return MessageUtils.isAt(message);
        }
    }
}
