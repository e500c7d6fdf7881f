/*
 * Holds chat messages that are waiting for a red packet pick-status change, keyed by red packet
 * id, and updates them when a local broadcast reports status 1. cachePendingMessage registers a
 * message. The receiver, registered when the singleton is first created, then removes the matching
 * message, writes the new status into its local extras under the same key that getPickStatus
 * reads, and broadcasts a message update.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.alibaba.wukong.im.Message;

import java.util.HashMap;
import java.util.Map;

public class PickStatusManager {

    private static volatile PickStatusManager instance;
    @SuppressWarnings("FieldCanBeLocal")
    private LocalBroadcastManager broadcastManager;
    /**
     * An entry stays until a broadcast with status 1 arrives for its id; caching a second message
     * under the same id replaces the earlier one.
     */
    private HashMap<String, Message> pendingMessages = new HashMap<>();

    private PickStatusReceiver receiver = new PickStatusReceiver();
    private PickStatusManager(Context context) {
        broadcastManager = LocalBroadcastManager.getInstance(context);
        IntentFilter filter = new IntentFilter("intent_action_pick_status_change");
        broadcastManager.registerReceiver(receiver, filter);
    }

    /**
     * Double-checked locking on the volatile field; only the context from the first caller is
     * used, and contexts passed later are ignored.
     */
    public static PickStatusManager getInstance(Context context) {
        if (instance == null) {
            synchronized(PickStatusManager.class) {
                if (instance == null) {
                    instance = new PickStatusManager(context);
                }
            }
        }
        return instance;
    }

    public void cachePendingMessage(String redPacketId, Message message) {
        pendingMessages.put(redPacketId, message);
    }

    /**
     * Returns -1 for a null message, missing extras, an empty value or a value that fails to
     * parse; for example "1" yields 1, while "abc" is logged and yields -1.
     */
    public int getPickStatus(Message message) {
        int pickStatus = -1;
        if (message == null || message.localExtras() == null) {
            return pickStatus;
        }
        String pickStatusStr = message.localExtras().get("red_packets_pick_status");
        if (!TextUtils.isEmpty(pickStatusStr)) {
            try {
                pickStatus = Integer.valueOf(pickStatusStr);
            } catch (Exception ex) {
                TraceLogger2.logError("im", null, TextHelper.concat("Failed parse redpackets status=",pickStatusStr, ", error=", ex.getMessage()));
            }
        }
        return pickStatus;
    }

    class PickStatusReceiver extends BroadcastReceiver {
        private PickStatusReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("intent_action_pick_status_change".equals(action)) {
                String redPacketId = intent.getStringExtra("intent_key_cluster_id");
                int pickStatus = intent.getIntExtra("intent_key_pick_status", -1);
                if (TextUtils.isEmpty(redPacketId)) {
                    return;
                }
                // Only status 1 is acted on; any other value, including the -1 default for a
                // missing extra, leaves the cached message in place.
                if (pickStatus == 1) {
                    Message message = pendingMessages.remove(redPacketId);
                    if (message != null) {
                        int currentPickStatus = getPickStatus(message);
                        // The entry has already been removed, so a message that already carries
                        // status 1 is dropped with no write and no update broadcast.
                        if (pickStatus != currentPickStatus) {
                            Map<String, String> localExtras = message.localExtras();
                            if (localExtras == null) {
                                localExtras = new HashMap<>();
                            }
                            localExtras.put("red_packets_pick_status", String.valueOf(pickStatus));
                            message.updateLocalExtras(localExtras);
                            broadcastManager.sendBroadcast(new Intent("com.workapp.msg.update"));
                        }
                    }
                }
            }
        }
    }
}
