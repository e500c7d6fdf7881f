/*
 * Handles last-view-time items pushed on SYNC_A under id 28002. Each item is converted with
 * fromIdl, its entry in ShortcutMessageAdapter is cleared, and its new last view time is stored in
 * ShortcutViewTime.
 */
package unnamed;

import com.alibaba.android.dingtalkim.base.shortcut.models.MsgFilterContentLastViewTimeItem;
import com.alibaba.android.dingtalkim.base.shortcut.object.MsgFilterLastViewTimeItemObject;
import com.alibaba.wukong.sync.SyncAck;
import com.alibaba.wukong.sync.SyncDataHandler;
import com.alibaba.wukong.sync.SyncType;

import java.util.List;

class ViewTimeSyncHandler extends SyncDataHandler<MsgFilterContentLastViewTimeItem> {

    ViewTimeSyncHandler() {
        super(SyncType.SYNC_A, 28002, MsgFilterContentLastViewTimeItem.class);
    }

    @Override
    public void onReceived(List<MsgFilterContentLastViewTimeItem> list, SyncAck syncAck) {
        TraceLogger2.logError("im", null, "ShortcutViewTimeSync onReceived");
        syncAck.success();
        // Acknowledged first; a null or empty list ends here.
        if (CollectionUtils4.isNullOrEmpty(list)) {
            return;
        }
        for (MsgFilterContentLastViewTimeItem item : list) {
            MsgFilterLastViewTimeItemObject object = MsgFilterLastViewTimeItemObject.fromIdl(item);
            // Items that fromIdl maps to null are skipped and the loop goes on.
            if (object == null) {
                continue;
            }
            ImLogger.logStrings(null, new String[]{"ShortcutViewTimeSync onReceived itemId ", String.valueOf(object.mItemId)});
            ShortcutAdapterRegistry.getAdapter(ShortcutMessageAdapter.class).clearItem(object.mItemId);
            ShortcutViewTime.saveLastViewTime(object.mItemId, object.mLastViewTimeMs);
        }
    }

}
