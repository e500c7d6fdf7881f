// Stand-in for the Xiaomi push SDK's client (MiPushClient; its name reached the code in unnamed/):
// the SDK answers through the app's PushMessageReceiver; without the vendor's push service on the
// device nothing comes back.
package unnamed;

import android.content.Context;

public class MiPushRegistrar {

    public static void registerPush(Context context, String appId, String appKey) {
    }

    public static void unregisterPush(Context context) {
    }
}
