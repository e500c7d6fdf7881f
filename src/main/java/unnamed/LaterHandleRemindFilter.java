/*
 * Remind filter for key 105: matches ignores its argument, so every object, null included, matches
 * exactly while the switch and settings checks for the key both pass.
 */
package unnamed;

import com.alibaba.android.dingtalkim.base.shortcut.object.MsgFilterRemindObject;

public class LaterHandleRemindFilter implements KeyedFilter<MsgFilterRemindObject> {
    public LaterHandleRemindFilter() {
    }

    @Override
    public long getKey() {
        return 105L;
    }

    @Override
    public boolean matches(MsgFilterRemindObject message) {
        return ShortcutItemSwitch.isItemEnabled(this.getKey()) && ShortcutItemSettings.containsItem(this.getKey());
    }
}
