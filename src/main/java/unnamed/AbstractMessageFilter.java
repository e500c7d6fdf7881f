/*
 * Shared enabled check for message filters: a filter applies only while its key passes both
 * ShortcutItemSwitch and ShortcutItemSettings.
 */
package unnamed;

import com.alibaba.wukong.im.Message;

abstract class AbstractMessageFilter implements KeyedFilter<Message> {
    AbstractMessageFilter() {
    }

    boolean isEnabled() {
        long id = this.getKey();
        return ShortcutItemSwitch.isItemEnabled(id) && ShortcutItemSettings.containsItem(id);
    }
}
