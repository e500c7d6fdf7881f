/*
 * Handles remind records pushed on the SYNC_A channel under id 28003. Each batch is acknowledged
 * first and converted to MsgFilterRemindObject. Each converted object whose item has a remind
 * filter that accepts it goes to ShortcutDetailChannel and is then applied to
 * ShortcutRemindAdapter according to its action.
 */
package unnamed;

import com.alibaba.android.dingtalkim.base.shortcut.models.MsgFilterRemindModel;
import com.alibaba.android.dingtalkim.base.shortcut.object.MsgFilterRemindObject;
import com.alibaba.wukong.sync.SyncAck;
import com.alibaba.wukong.sync.SyncDataHandler;
import com.alibaba.wukong.sync.SyncType;

import java.util.Collections;
import java.util.List;

class RemindSyncHandler2 extends SyncDataHandler<MsgFilterRemindModel> {

    RemindSyncHandler2() {
        super(SyncType.SYNC_A, 28003, MsgFilterRemindModel.class);
    }

    @Override
    public void onReceived(List<MsgFilterRemindModel> list, SyncAck syncAck) {
        TraceLogger2.logError("im", null, "ShortcutRemindSync onReceived");
        // Acknowledged before any check, so empty or fully filtered batches still count as
        // handled.
        syncAck.success();
        if (CollectionUtils4.isNullOrEmpty(list)) {
            TraceLogger2.logError("im", null, "MsgFilterRemindModel list is empty");
            return;
        }
        List<MsgFilterRemindObject> remindObjects = MsgFilterRemindObject.fromIdl(list);
        if (CollectionUtils4.isNullOrEmpty(remindObjects)) {
            return;
        }
        for (MsgFilterRemindObject remindObject : remindObjects) {
            if (remindObject == null) {
                continue;
            }
            // Objects whose item id has no registered filter, or that the filter rejects, are
            // dropped.
            KeyedFilter<MsgFilterRemindObject> filter = ShortcutFilterRegistry.getRemindFilter(remindObject.mItemId);
            if (filter == null || !filter.matches(remindObject)) {
                continue;
            }
            ShortcutDetailChannel.getInstance().onRemindChanged(Collections.singletonList(remindObject));
            dispatchRemind(remindObject);
        }
    }

    private void dispatchRemind(MsgFilterRemindObject remindObject) {
        if (remindObject == null) {
            return;
        }
        ShortcutRemindAdapter adapter = ShortcutAdapterRegistry.getAdapter(ShortcutRemindAdapter.class);
        // Add and lighten-up insert this one reminder, remove deletes it, and lighten-out clears
        // every reminder of that item type; any other state changes nothing.
        if (remindObject.isAdd() || remindObject.isLightenUp()) {
            adapter.insert(remindObject.mItemId, Collections.singletonList(remindObject));
        } else if (remindObject.isRemove()) {
            adapter.delete(remindObject.mItemId, Collections.singletonList(remindObject));
        } else if (remindObject.isLightenOut()) {
            adapter.removeByType(remindObject.mItemId);
        }
    }

}
