/*
 * Constructing it creates the toolbar, view-time and remind sync handlers without keeping them,
 * then adds a ShortcutSyncListener for SYNC_A to the IM module's SyncService.
 */
package unnamed;

import com.alibaba.wukong.im.context.IMModule;
import com.alibaba.wukong.sync.SyncService;
import com.alibaba.wukong.sync.SyncType;

public class ShortcutSyncInitializer {

    public ShortcutSyncInitializer() {
        new ToolbarSyncHandler();
        new ViewTimeSyncHandler();
        new RemindSyncHandler2();
        SyncService syncService = IMModule.Companion.getInstance().getService(SyncService.class);
        syncService.addEventListener(SyncType.SYNC_A, new ShortcutSyncListener());
    }

}
