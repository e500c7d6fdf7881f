/*
 * Bundles one sync protocol description with its optional event listener and required data
 * handler. DingAuthService puts the info into engine settings at init, then registers the listener
 * and handler on a manager's sync service under the info's biz type.
 */
package unnamed;

import com.alibaba.android.ark.AIMSyncPlusBizEventListener;
import com.alibaba.android.ark.AIMSyncPlusPackageDataHandler;
import com.alibaba.android.ark.AIMSyncProtocolInfo;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SyncProtocolEntry {

    @NotNull
    private AIMSyncProtocolInfo syncProtocolInfo;

    /**
     * May be null; when it is, DingAuthService skips registering an event listener for this entry.
     */
    @Nullable
    private AIMSyncPlusBizEventListener bizEventListener;

    @NotNull
    private AIMSyncPlusPackageDataHandler dataHandler;

    /**
     * The annotations only document nullability; the constructor itself checks nothing.
     */
    public SyncProtocolEntry(
            @NotNull AIMSyncProtocolInfo syncProtocolInfo,
            @Nullable AIMSyncPlusBizEventListener bizEventListener,
            @NotNull AIMSyncPlusPackageDataHandler dataHandler) {
        this.syncProtocolInfo = syncProtocolInfo;
        this.bizEventListener = bizEventListener;
        this.dataHandler = dataHandler;
    }

    @NotNull
    public AIMSyncProtocolInfo getSyncProtocolInfo() {
        return syncProtocolInfo;
    }

    @Nullable
    public AIMSyncPlusBizEventListener getBizEventListener() {
        return bizEventListener;
    }

    @NotNull
    public AIMSyncPlusPackageDataHandler getDataHandler() {
        return dataHandler;
    }
}
