/*
 * Reacts to push messages given as JSON text. The string values of message_type and payload are
 * copied into a map, and message_type selects an action on the Pillar singleton. Null or malformed
 * input, or input without a type, leaves no type in the map, so nothing happens; a JSONException
 * is only printed. remote_destroy enqueues a remote-destroy DestroyRequest that carries the
 * payload, and into_emergency and outof_emergency switch emergency mode on and off.
 */
package unnamed;

import android.text.TextUtils;
import android.util.Log;

import com.melnorix.pillar.Pillar;
import com.melnorix.pillar.interfaces.Platform;
import com.melnorix.pillar.interfaces.PushHandler;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public final class PushMessageHandler implements PushHandler {
    private final String messageTypeKey;
    private final String payloadKey;
    private final String remoteDestroyAction;
    private final String intoEmergencyAction;
    private final String outOfEmergencyAction;
    private final String keyUpdateAction;
    Platform platform;

    public PushMessageHandler(Platform platform) {
        this.messageTypeKey = "message_type";
        this.payloadKey = "payload";
        this.remoteDestroyAction = "remote_destroy";
        this.intoEmergencyAction = "into_emergency";
        this.outOfEmergencyAction = "outof_emergency";
        this.keyUpdateAction = "key_update";
        this.platform = platform;
    }

    @Override
    public final void processPushData(String data) {
        Log.d("pillar", "receive push message :" + String.valueOf(data));
        Map<String, String> map = new HashMap(4);
        if (data != null) {
            try {
                // has() guards each getString, which throws for a missing key.
                JSONObject jsonObject = new JSONObject(data);
                if (jsonObject.has(this.messageTypeKey)) {
                    map.put(this.messageTypeKey, jsonObject.getString(this.messageTypeKey));
                }
                if (jsonObject.has(this.payloadKey)) {
                    map.put(this.payloadKey, jsonObject.getString(this.payloadKey));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        String messageType = map.get(this.messageTypeKey);
        if (!TextUtils.isEmpty(messageType)) {
            if (messageType.equals(this.remoteDestroyAction)) {
                // payload is null here when the message has none. The request runs on the request
                // pool, and HoldingsCallback receives its result.
                new DestroyRequest(Pillar.getImpl()).requestRemoteDestroy(map.get(this.payloadKey)).enqueue(new HoldingsCallback(this));
            } else if (messageType.equals(this.intoEmergencyAction)) {
                Pillar.getImpl().toggleEmergencyMode(true);
            } else if (messageType.equals(this.outOfEmergencyAction)) {
                Pillar.getImpl().toggleEmergencyMode(false);
            } else if (messageType.equals(this.keyUpdateAction)) {
                new DestroyRequest(Pillar.getImpl());
            }
        }
    }

    @Override
    public final boolean ackOnTooLong2DingSecret() {
        return true;
    }
}
