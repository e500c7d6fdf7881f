package unnamed;

import com.alibaba.android.dingtalkim.base.shortcut.object.MsgFilterToolbarUnreadObject;

/** The toolbar's unread states, kept under item id 0 (ShortcutSyncListener). */
public class ShortcutToolbarAdapter extends ShortcutItemCache<MsgFilterToolbarUnreadObject> {
}
