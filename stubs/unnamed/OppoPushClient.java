// Stand-in for the OPPO push SDK's client (its name reached the code in unnamed/): without the
// vendor's push service on the device, register answers the callback with an error and no token.
package unnamed;

import android.content.Context;

public class OppoPushClient {

    /** The SDK's answer when the vendor's push service is not on the device. */
    public static final int SERVICE_MISSING = -1;

    private static final OppoPushClient INSTANCE = new OppoPushClient();

    private OppoPushCallback callback;

    public static OppoPushClient getInstance() {
        return INSTANCE;
    }

    public void register(Context context, String appKey, String appSecret, OppoPushCallback callback) {
        this.callback = callback;
        if (callback != null) {
            callback.onRegister(SERVICE_MISSING, null);
        }
    }

    public void unRegister() {
        if (callback != null) {
            callback.onUnRegister(SERVICE_MISSING);
        }
    }
}
