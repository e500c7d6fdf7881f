/*
 * Front end of the router SDK that drives the engine's NocVpnClientImpl singleton through
 * activation, connect, disconnect and logout, and reports results through the DDRouterManager
 * listener types. Activation state lives in SdkConfigStore: a nonzero stored host id means
 * activated, and connect rebuilds the engine configuration from values that activate and
 * SaveConfigRunnable stored. Each operation registers a one-shot ProvisionCallback that removes
 * itself once the engine reports a final status. The long-lived statusCallback turns running and
 * not-running transitions into connection listener events. setVendor and setVpnType must be called
 * before initialize, which throws if either is missing.
 */
package sdk.router;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.obvivex.ddroutersdk.DDRouterManager;
import com.elrifen.nexus.engine.NexusSdk;
import com.elrifen.nexus.engine.base.DeviceEndpointStatus;
import com.elrifen.nexus.engine.base.ProvisionCallback;
import com.elrifen.nexus.engine.client.NocVpnClientImpl;
import com.elrifen.nexus.engine.event.EventBase;
import com.elrifen.nexus.engine.model.ConfigItem;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicReference;

public class RouterClient {

    /**
     * Must be set through setVendor before initialize; if it is null, initialize throws.
     */
    public DDRouterManager.Vendor vendor;

    public DDRouterManager.VpnType vpnType;

    /**
     * Guarded by synchronizing on the list itself. statusCallback copies the list under that lock,
     * so listeners can register or unregister while a notification is in progress.
     */
    public ArrayList<DDRouterManager.ConnectionStatusListener> connectionStatusListeners = new ArrayList<>();

    /**
     * Latest engine status, shared by statusCallback and ActivateCallback. It stays null until the
     * first status arrives, and null counts as not connected.
     */
    public final AtomicReference<DeviceEndpointStatus> lastStatus = new AtomicReference<>();

    // Notifies the registered listeners when the connection goes up or down
    public final ProvisionCallback statusCallback = new ProvisionCallback() {
        @Override
        public void onStatusChanged(DeviceEndpointStatus status) {
            Log.i(RouterClient.getTag(), "onStatusChanged: " + status.toString());
            // getAndSet swaps in the new status and returns the old one in one atomic step, so
            // each transition is compared against the status just before it.
            DeviceEndpointStatus previous = RouterClient.this.lastStatus.getAndSet(status);
            ArrayList<DDRouterManager.ConnectionStatusListener> listeners;
            synchronized (RouterClient.this.connectionStatusListeners) {
                listeners = new ArrayList<>(RouterClient.this.connectionStatusListeners);
            }
            // With no previous status nothing is reported, so the first status seen never fires
            // listeners. For example, running then stopped fires false once, while stopped then
            // stopped fires nothing.
            if (previous != null) {
                if (!previous.isRunning() && status.isRunning()) {
                    for (DDRouterManager.ConnectionStatusListener listener : listeners) {
                        listener.onStatusChanged(true);
                    }
                }
                if (previous.isRunning() && !status.isRunning()) {
                    for (DDRouterManager.ConnectionStatusListener listener : listeners) {
                        listener.onStatusChanged(false);
                    }
                }
            }
        }

        // Only status changes matter to this callback; every other engine event is ignored.
        @Override
        public void onCredentialInvalid(int i) {
        }

        @Override
        public void onCredentialNeeded() {
        }

        @Override
        public void onEventReceived(EventBase eventBase) {
        }

        @Override
        public void onProvisionRequestReceived() {
        }

        @Override
        public void onResumeRequestReceived() {
        }

        @Override
        public void replay() {
        }
    };

    public static String getTag() {
        return "c";
    }

    /**
     * Throws when vendor or vpnType is unset. Only the OBVIVEX vendor with the SYSTEM VPN type
     * re-attaches statusCallback, and only if a host id is already stored, so listeners hear about
     * transitions again without a new activation.
     */
    public void initialize(Context context) {
        Log.i(getTag(), "initialize, DDSdkVer=1.0.0.30.202003171651, NexusSdkVer=" + NexusSdk.getVersionName());
        if (this.vendor == null) {
            throw new IllegalStateException("\u8bf7\u8bbe\u7f6e\u9489\u8def\u7531\u4f9b\u5e94\u5546");
        } else if (this.vpnType != null) {
            if (this.vendor == DDRouterManager.Vendor.OBVIVEX && this.vpnType == DDRouterManager.VpnType.SYSTEM) {
                if (isActivated(context)) {
                    NocVpnClientImpl.getInstance().addProvisionCallback(this.statusCallback);
                }
            }
        } else {
            throw new IllegalStateException("\u8bf7\u8bbe\u7f6e\u9489\u8def\u7531VPN\u7c7b\u578b");
        }
    }

    /**
     * Picks one of four outcomes. An activated device just connects and reports the connect result
     * as the activation result. A stored prohibit flag fails with ERROR_DISABLED, and missing VPN
     * permission fails with ERROR_NO_PROMISSION. Otherwise it stores the server settings,
     * configures and starts the engine, and the outcome arrives later through ActivateCallback.
     */
    public void activate(final Context context, String umid, String token, String serverUrl, final DDRouterManager.ActiveResultListener activeResultListener) {
        Log.i("a.a.a.c", "activate enter, umid: " + umid + ", serverUrl: " + serverUrl);
        if (isActivated(context)) {
            Log.i("a.a.a.c", "Already activated, connect");
            connect(context, new DDRouterManager.ConnectResultListener() {
                @Override
                public void onConnectSuccess() {
                    DDRouterManager.ActiveResultListener listener = activeResultListener;
                    if (listener != null) {
                        listener.onActiveSuccess();
                    }
                }

                @Override
                public void onError(DDRouterManager.ErrorCode errorCode) {
                    DDRouterManager.ActiveResultListener listener = activeResultListener;
                    if (listener != null) {
                        listener.onError(errorCode);
                    }
                }
            });
        } else if (PolicyConfigStore.getInstance(context).prefs.getBoolean("prohibit", false)) {
            if (activeResultListener != null) {
                String tag = "a.a.a.c";
                Log.w(tag, "Disabled by policy");
                activeResultListener.onError(DDRouterManager.ErrorCode.ERROR_DISABLED);
            }
        } else {
            NocVpnClientImpl instance = NocVpnClientImpl.getInstance();
            if (!instance.isPrepared(context)) {
                if (activeResultListener != null) {
                    String tag = "a.a.a.c";
                    Log.w(tag, "No VPN permission");
                    activeResultListener.onError(DDRouterManager.ErrorCode.ERROR_NO_PROMISSION);
                }
                return;
            }
            SdkConfigStore store = SdkConfigStore.getInstance(context);
            // connect reads these keys back later to rebuild the configuration. ue_id and
            // ue_host_id are added only after a successful activation, by SaveConfigRunnable.
            store.prefs.edit().putString("ue_host_name", "\u9489\u8def\u7531").apply();
            store.prefs.edit().putString("ue_otap_url", serverUrl).apply();
            store.prefs.edit().putString("ue_server_requirements", "com.elrifen.nexus.server.proxy").apply();
            store.prefs.edit().putString("ue_package_name", "com.elrifen.nexus.app.noc").apply();
            ConfigItem configItem = new ConfigItem(0, "\u9489\u8def\u7531", serverUrl, "com.elrifen.nexus.app.noc", "com.elrifen.nexus.server.proxy");
            configItem.l1Bypass = false;
            instance.setConfiguration(configItem);
            // The callback is added before prepare starts the engine, so it is in place when this
            // run begins reporting statuses.
            instance.addProvisionCallback(new ActivateCallback(this, instance, umid, token, store, activeResultListener));
            instance.prepare(context, 0);
            Log.i("a.a.a.c", "activate exit");
        }
    }

    // Drops the stored activation and asks the engine to wipe its data
    public final void wipeData(Context context) {
        // Clearing the store sets the host id back to its default of 0, so isActivated returns
        // false right after this call.
        SdkConfigStore.getInstance(context).prefs.edit().clear().apply();
        NocVpnClientImpl.getInstance().requestWipeData();
    }

    /**
     * Disconnects first. The stored activation is wiped and statusCallback detached only when the
     * disconnect succeeds; on failure both are left as they were.
     */
    public void logout(final Context context, final DDRouterManager.LogoutResultListener logoutResultListener) {
        Log.i("c", "logout");
        disconnect(new DDRouterManager.DisconnectResultListener() {
            @Override
            public void onDisconnectSuccess() {
                if (RouterClient.this.isActivated(context)) {
                    RouterClient.this.wipeData(context);
                }
                NocVpnClientImpl.getInstance().removeProvisionCallback(RouterClient.this.statusCallback);
                Log.i("a.a.a.c", "logout success");
                logoutResultListener.onLogoutSuccess();
            }

            @Override
            public void onError() {
                Log.w(RouterClient.getTag(), "logout failed");
                logoutResultListener.onError();
            }
        });
    }

    public void registerConnectionStatusListener(DDRouterManager.ConnectionStatusListener connectionStatusListener) {
        Log.i(getTag(), "registerConnectionStatusListener");
        synchronized (this.connectionStatusListeners) {
            // Duplicates are not checked, so a listener added twice is notified twice, and one
            // unregister removes only one copy.
            this.connectionStatusListeners.add(connectionStatusListener);
        }
    }

    public void unregisterConnectionStatusListener(DDRouterManager.ConnectionStatusListener connectionStatusListener) {
        Log.i("c", "unregisterConnectionStatusListener");
        synchronized (this.connectionStatusListeners) {
            this.connectionStatusListeners.remove(connectionStatusListener);
        }
    }

    public void setLogFilter(final DDRouterManager.LogFilter logFilter) {
        Log.i(getTag(), "setLogFilter");
        // A null filter is only logged, and no handler is installed for it.
        if (logFilter == null) {
            Log.i(getTag(), "LogFilter is null");
        } else {
            NexusSdk.setLogMessageHandler(new NexusSdk.LogMessageHandler() {
                @Override
                public boolean handle(int level, String tag, String message) {
                    // Map engine log levels to android.util.Log priorities
                    int priority = 2;
                    // Engine levels 0 to 3 become android.util.Log INFO, WARN, ERROR and ASSERT (4
                    // to 7). Any other level stays at VERBOSE (2).
                    switch (level) {
                        case 0:
                            priority = 4;
                            break;
                        case 1:
                            priority = 5;
                            break;
                        case 2:
                            priority = 6;
                            break;
                        case 3:
                            priority = 7;
                            break;
                        default:
                            break;
                    }
                    // The filter's answer is inverted. For example, if isLoggable(6, tag, message)
                    // is false for an engine level 2 message, the handler returns true.
                    return !logFilter.isLoggable(priority, tag, message);
                }
            });
        }
    }

    public void setVendor(DDRouterManager.Vendor vendor) {
        String tag = getTag();
        StringBuilder sb = new StringBuilder();
        sb.append("Set verder to ");
        // Calling name() on a null vendor throws before the field is assigned.
        sb.append(vendor.name());
        Log.i(tag, sb.toString());
        this.vendor = vendor;
    }

    public void setVpnType(DDRouterManager.VpnType vpnType) {
        String tag = getTag();
        StringBuilder sb = new StringBuilder();
        sb.append("Set vpn type to ");
        sb.append(vpnType.name());
        Log.i(tag, sb.toString());
        this.vpnType = vpnType;
    }

    public boolean isConnected() {
        boolean connected;
        // Reads only the cached lastStatus and does not query the engine. It is true only when a
        // status has been seen and that status is running.
        if (this.lastStatus.get() == null || !this.lastStatus.get().isRunning()) {
            connected = false;
        } else {
            connected = true;
        }
        String tag = getTag();
        StringBuilder sb = new StringBuilder();
        sb.append("isConnected: ");
        sb.append(connected);
        Log.i(tag, sb.toString());
        return connected;
    }

    public boolean requestVpnPermission(Activity activity, int requestCode) {
        boolean prepared;
        Log.i(getTag(), "requestVpnPermission");
        // Returns true when permission is already granted. Otherwise it calls the engine's prepare
        // with the caller's request code and returns false without waiting for the outcome.
        if (NocVpnClientImpl.getInstance().isPrepared(activity)) {
            prepared = true;
        } else {
            NocVpnClientImpl.getInstance().prepare(activity, requestCode);
            prepared = false;
        }
        return prepared;
    }

    public boolean isActivated(Context context) {
        boolean activated;
        // Activation is judged only by a nonzero stored host id. getHostId returns 0 when no id is
        // stored, which reads as not activated.
        if (SdkConfigStore.getInstance(context).getHostId() != 0) {
            activated = true;
        } else {
            activated = false;
        }
        Log.i("c", "isActivated: " + activated);
        return activated;
    }

    /**
     * Reports success at once if already connected, ERROR_ILLEGAL_STATE when not activated, and
     * ERROR_NO_PROMISSION without VPN permission. Otherwise it rebuilds the configuration from the
     * store and starts the engine, with the result arriving through a one-shot callback.
     */
    public void connect(final Context context, final DDRouterManager.ConnectResultListener connectResultListener) {
        Log.i("c", "connect enter");
        if (isConnected()) {
            Log.i("c", "connected already");
            if (connectResultListener != null) {
                connectResultListener.onConnectSuccess();
            }
        } else if (!isActivated(context)) {
            if (connectResultListener != null) {
                connectResultListener.onError(DDRouterManager.ErrorCode.ERROR_ILLEGAL_STATE);
            }
            return;
        } else {
            final NocVpnClientImpl instance = NocVpnClientImpl.getInstance();
            if (!instance.isPrepared(context)) {
                if (connectResultListener != null) {
                    connectResultListener.onError(DDRouterManager.ErrorCode.ERROR_NO_PROMISSION);
                }
                return;
            }
            final SdkConfigStore store = SdkConfigStore.getInstance(context);
            // The fallback defaults apply only to keys that activate or SaveConfigRunnable never
            // wrote. ue_id is empty until an activation has succeeded.
            String id = store.prefs.getString("ue_id", "");
            int hostId = store.getHostId();
            String hostName = store.prefs.getString("ue_host_name", "testHost");
            String otapUrl = store.prefs.getString("ue_otap_url", "https://otap.elrifen.com/api/otap/host");
            String packageName = store.prefs.getString("ue_package_name", "");
            String serverRequirements = store.prefs.getString("ue_server_requirements", "com.elrifen.nexus.server.proxy");
            // This is true unless the stored host id changed after the isActivated check, which
            // already required a nonzero value.
            boolean hasHostId = hostId != 0;
            ConfigItem configItem = new ConfigItem(id, hostId, hostName, otapUrl, packageName, serverRequirements, hasHostId, false);
            instance.setConfiguration(configItem);
            ProvisionCallback callback = new ProvisionCallback() {
                @Override
                public void onCredentialInvalid(int i) {
                }

                @Override
                public void onCredentialNeeded() {
                }

                @Override
                public void onEventReceived(EventBase eventBase) {
                }

                @Override
                public void onProvisionRequestReceived() {
                }

                @Override
                public void onResumeRequestReceived() {
                }

                @Override
                public void onStatusChanged(DeviceEndpointStatus deviceEndpointStatus) {
                    if (deviceEndpointStatus.isRunning()) {
                        Log.i(RouterClient.getTag(), "connect success");
                        DDRouterManager.ConnectResultListener listener = connectResultListener;
                        if (listener != null) {
                            listener.onConnectSuccess();
                        }
                    } else if (deviceEndpointStatus.isFailed()) {
                        Log.i(RouterClient.getTag(), "connect failed");
                        DDRouterManager.ConnectResultListener listener = connectResultListener;
                        if (listener != null) {
                            listener.onError(DDRouterManager.ErrorCode.ERROR_OTHER);
                        }
                    } else {
                        // Intermediate statuses return early so the callback stays registered.
                        // Only a running or failed status reports a result and unregisters it.
                        return;
                    }
                    instance.removeProvisionCallback(this);
                }

                @Override
                public void replay() {
                }
            };
            instance.addProvisionCallback(callback);
            instance.prepare(context, 0);
        }
        Log.i("c", "connect exit");
    }

    /**
     * When connected, success is reported on the first stopped or failed status. When not
     * connected, success is reported immediately after the engine's disconnect call. onError is
     * not called on either path.
     */
    public void disconnect(final DDRouterManager.DisconnectResultListener disconnectResultListener) {
        Log.i("c", "disconnect enter");
        boolean connected = isConnected();
        final NocVpnClientImpl instance = NocVpnClientImpl.getInstance();
        if (connected) {
            // Added before instance.disconnect(), so the resulting stop status reaches this
            // callback.
            instance.addProvisionCallback(new ProvisionCallback() {
                @Override
                public void onCredentialInvalid(int i) {
                }

                @Override
                public void onCredentialNeeded() {
                }

                @Override
                public void onEventReceived(EventBase eventBase) {
                }

                @Override
                public void onProvisionRequestReceived() {
                }

                @Override
                public void onResumeRequestReceived() {
                }

                @Override
                public void onStatusChanged(DeviceEndpointStatus deviceEndpointStatus) {
                    if (deviceEndpointStatus.isStopped() || deviceEndpointStatus.isFailed()) {
                        Log.i(RouterClient.getTag(), "disconnect success");
                        DDRouterManager.DisconnectResultListener listener = disconnectResultListener;
                        if (listener != null) {
                            listener.onDisconnectSuccess();
                        }
                        instance.removeProvisionCallback(this);
                    }
                }

                @Override
                public void replay() {
                }
            });
        }
        instance.disconnect();
        if (!connected) {
            Log.i("c", "not connected");
            if (disconnectResultListener != null) {
                disconnectResultListener.onDisconnectSuccess();
            }
        }
        Log.i("c", "disconnect exit");
    }
}
