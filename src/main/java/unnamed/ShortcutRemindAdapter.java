package unnamed;

import com.alibaba.android.dingtalkim.base.shortcut.object.MsgFilterRemindObject;

/** The remind entries each shortcut item holds locally (RemindSyncHandler2). */
public class ShortcutRemindAdapter extends ShortcutItemCache<MsgFilterRemindObject> {
}
