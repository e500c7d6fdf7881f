/*
 * Listens to SYNC_A events. On onTooLong2 it acknowledges and reloads the whole toolbar union
 * through the service from ServiceHub. The response seeds toolbar items in ShortcutRemoteData,
 * unread statuses in ShortcutToolbarAdapter and last view times in ShortcutViewTime.
 */
package unnamed;

import com.alibaba.android.dingtalkim.base.shortcut.object.MsgFilterLastViewTimeItemObject;
import com.alibaba.android.dingtalkim.base.shortcut.object.MsgFilterToolbarUnionObject;
import com.alibaba.android.dingtalkim.base.shortcut.object.MsgFilterToolbarUnreadObject;
import com.alibaba.android.dingtalkim.base.shortcut.object.ToolbarItemObject;
import com.alibaba.wukong.sync.SyncAck;
import com.alibaba.wukong.sync.SyncEventListener;

import java.util.List;

class ShortcutSyncListener implements SyncEventListener {

    @Override
    public void onTooLong2(SyncAck syncAck) {
        // Acknowledged before the request, so the ack does not depend on the fetch succeeding.
        syncAck.success();
        ImLogger.logStrings("im", new String[]{"ShortcutSyncListener", "ShortcutSyncListener onTooLong2"});
        ServiceHub.getInstance().getSpeechService().getToolbarUnion(null, new DataListener2<MsgFilterToolbarUnionObject>() {
            @Override
            public void onProgress(Object o, int progress) {

            }

            @Override
            public void onDataReceived(MsgFilterToolbarUnionObject o) {
                handleToolbarUnion(o);
            }

            public void handleToolbarUnion(MsgFilterToolbarUnionObject o) {
                if (o != null) {
                    List<ToolbarItemObject> toolbarItems = o.mToolbarItemObject;
                    // Passed even when null, unlike the unread and view-time lists, which are
                    // checked first.
                    ShortcutRemoteData.getInstance().initToolbarItems(toolbarItems);
                    List<MsgFilterToolbarUnreadObject> unreadList = o.mMsgFilterToolbarUnreadStatus;
                    if (unreadList != null) {
                        // Unread statuses are inserted as one batch under key 0L.
                        ShortcutAdapterRegistry.getAdapter(ShortcutToolbarAdapter.class).insert(0L, unreadList);
                    }
                    List<MsgFilterLastViewTimeItemObject> timList = o.mMsgFilterContentLastViewTimeItems;
                    if (timList != null) {
                        for (MsgFilterLastViewTimeItemObject itemObject : timList) {
                            if (itemObject != null) {
                                ShortcutViewTime.saveLastViewTime(itemObject.mItemId, itemObject.mLastViewTimeMs);
                            }
                        }
                    }
                }
            }

            @Override
            public void onException(String s, String s1) {
                // Failures are only logged; nothing is retried here.
                ImLogger.logWithTag("ShortcutSyncListener", TextHelper.concat(new String[]{"getMsgFilterToolbarUnionModel exception : ", s, s1}));
            }
        });
    }

}
