/*
 * Handles toolbar models pushed on SYNC_A under id 28000. After acknowledging the batch, it
 * converts each non-null model to a ToolbarObject and logs its open item ids. It then hands the
 * object to ShortcutRemoteData.updateToolbar, so several models in one batch are applied in list
 * order.
 */
package unnamed;

import com.alibaba.android.dingtalkim.base.shortcut.models.ToolbarModel;
import com.alibaba.android.dingtalkim.base.shortcut.object.ToolbarObject;
import com.alibaba.wukong.sync.SyncAck;
import com.alibaba.wukong.sync.SyncDataHandler;
import com.alibaba.wukong.sync.SyncType;

import java.util.List;

class ToolbarSyncHandler extends SyncDataHandler<ToolbarModel> {

    ToolbarSyncHandler() {
        super(SyncType.SYNC_A, 28000, ToolbarModel.class);
    }

    @Override
    public void onReceived(List<ToolbarModel> toolbarModels, SyncAck syncAck) {
        TraceLogger2.logError("im", null, "ShortcutToolbarSync onReceived");
        // Acknowledged before the empty check, so empty batches are acknowledged too.
        syncAck.success();
        if (toolbarModels == null || toolbarModels.size() <= 0) {
            return;
        }
        for (ToolbarModel toolbarModel : toolbarModels) {
            if (toolbarModel == null) {
                continue;
            }
            ToolbarObject toolbarObject = ToolbarObject.fromIdl(toolbarModel);
            List<Long> openIds = ShortcutUtils.toItemIds(toolbarObject);
            // The null case only changes the log text; the toolbar update below still runs.
            if (openIds == null) {
                ImLogger.logWithTag(null, "ShortcutToolbarSync onReceived openIds []");
            } else {
                ImLogger.logWithTag(null, "ShortcutToolbarSync onReceived openIds " + openIds);
            }
            ShortcutRemoteData.getInstance().updateToolbar(toolbarObject);
        }
    }
}
