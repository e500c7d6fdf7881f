/*
 * Reads the group ring configuration and sets the ring for a conversation through the
 * GroupRingIService from ServiceLocator3, using one lazily created shared instance. setGroupRing
 * checks the cid, sends the ring id and logs both a successful call and a failed one, with the cid
 * and ring id attached.
 */
package unnamed;

import android.text.TextUtils;

import com.alibaba.android.dingtalkim.models.idl.service.GroupRingIService;

public class GroupRingManager {
    private volatile static GroupRingManager instance;

    public static GroupRingManager getInstance() {
        if (instance == null) {
            synchronized (GroupRingManager.class) {
                if (instance == null) {
                    instance = new GroupRingManager();
                }
            }
        }
        return instance;
    }

    private GroupRingManager() {
    }

    /**
     * The config string is forwarded unchanged; a missing service is reported as "404" with
     * "service is null".
     */
    public void getGroupRingConfig(final DataListener2<String> listener) {
        GroupRingIService rpcService = ServiceLocator3.getService(GroupRingIService.class);
        if (rpcService != null) {
            MappedListenerCallback<String, String> mappedListenerCallback = new MappedListenerCallback<String, String>(listener) {
                @Override
                public String transform(String s) {
                    return s;
                }
            };
            rpcService.getGroupRingConfig(0, mappedListenerCallback);
        } else {
            listener.onException("404", "service is null");
        }
    }

    public void setGroupRing(final String cid, String ringId, final DataListener2<Void> listener) {

        if (listener == null) {
            return;
        }
        if (TextUtils.isEmpty(cid)) {
            listener.onException("404", "param is invalid");
            return;
        }
        // Keeps the caller's ring id, null included, for the log lines inside the callback.
        final String originRingId = ringId;
        GroupRingIService rpcService = ServiceLocator3.getService(GroupRingIService.class);
        if (rpcService != null) {
            MappedListenerCallback<Void, Void> mappedListenerCallback = new MappedListenerCallback<Void, Void>(listener) {
                @Override
                public Void transform(Void s) {
                    TraceLogger2.logError("im", null, TextHelper.concat("setGroupRing rpc suc cid:", cid, " ringId:", originRingId));
                    return s;
                }

                @Override
                public void dispatchError(String code, String reason, Throwable cause) {
                    super.dispatchError(code, reason, cause);
                    TraceLogger2.logError("im", null, TextHelper.concat("setGroupRing rpc fail s:", code, " s1:", reason, " cid:", cid, " ringId:", originRingId));
                }
            };
            // A null ring id is sent as an empty string, while the logs show the value as the
            // caller gave it.
            rpcService.setGroupRing(cid, ringId == null ? "" : ringId, mappedListenerCallback);
        } else {
            listener.onException("404", "service is null");
        }
    }
}
