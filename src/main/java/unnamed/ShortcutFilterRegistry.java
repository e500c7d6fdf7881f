/*
 * Static lookup of the built-in filters by shortcut item key: message filters under 102, 103 and
 * 104 and a remind filter under 105, each created once when the class initializes. A lookup for
 * any other key returns null.
 */
package unnamed;

import android.support.v4.util.LongSparseArray;

import com.alibaba.android.dingtalkim.base.shortcut.object.MsgFilterRemindObject;
import com.alibaba.wukong.im.Message;

public class ShortcutFilterRegistry {
    /**
     * LongSparseArray is not synchronized; the maps are only written in the static initializer.
     */
    private static LongSparseArray<KeyedFilter<Message>> filters = new LongSparseArray<>();
    private static LongSparseArray<KeyedFilter<MsgFilterRemindObject>> remindFilters = new LongSparseArray<>();

    public ShortcutFilterRegistry() {
    }

    public static KeyedFilter<Message> getFilter(long key) {
        return filters.get(key);
    }

    public static KeyedFilter<MsgFilterRemindObject> getRemindFilter(long key) {
        return remindFilters.get(key);
    }

    static {
        filters.put(103L, new AtListMessageFilter());
        filters.put(102L, new RedEnvelopeMessageFilter());
        filters.put(104L, new AttentionMessageFilter());
        remindFilters.put(105L, new LaterHandleRemindFilter());
    }
}
