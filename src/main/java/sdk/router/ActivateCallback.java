/*
 * Handles engine provisioning events for a first-time activation started by RouterClient.activate.
 * When the engine asks for provisioning, it submits the umid and token it was built with. When the
 * endpoint reports running, it saves the assigned id and host id through SaveConfigRunnable on the
 * RouterWorker handler thread, reports success, and hands over to RouterClient's long-lived status
 * callback. A failed status is turned into an error code from its launch sub-status, and this
 * callback is then removed. Every status is also written into the shared RouterClient.lastStatus,
 * which isConnected reads.
 */
package sdk.router;

import android.os.Looper;
import android.util.Log;

import com.obvivex.ddroutersdk.DDRouterManager;
import com.elrifen.nexus.engine.NexusEngine;
import com.elrifen.nexus.engine.base.DeviceEndpointStatus;
import com.elrifen.nexus.engine.base.ProvisionCallback;
import com.elrifen.nexus.engine.client.NocVpnClientImpl;
import com.elrifen.nexus.engine.event.EventBase;

public class ActivateCallback implements ProvisionCallback {

    public final NocVpnClientImpl client;

    public final String umid;

    public final String token;

    public final SdkConfigStore store;

    public final DDRouterManager.ActiveResultListener listener;

    public final RouterClient routerClient;

    public ActivateCallback(RouterClient routerClient, NocVpnClientImpl client, String umid, String token, SdkConfigStore store, DDRouterManager.ActiveResultListener listener) {
        this.routerClient = routerClient;
        this.client = client;
        this.umid = umid;
        this.token = token;
        this.store = store;
        this.listener = listener;
    }

    @Override
    public void onCredentialInvalid(int i) {
        Log.i(RouterClient.getTag(), "onCredentialInvalid");
        NexusEngine.getInstance().setUserCredential("12345678901");
    }

    @Override
    public void onCredentialNeeded() {
        Log.i(RouterClient.getTag(), "onCredentialNeeded");
        NexusEngine.getInstance().setUserCredential("1234567890");
    }

    @Override
    public void onEventReceived(EventBase eventBase) {
        Log.e(RouterClient.getTag(), "onEventReceived" + eventBase.getEventName());
    }

    @Override
    public void onProvisionRequestReceived() {
        Log.d(RouterClient.getTag(), "onProvisionRequestReceived");
        // Answers the engine's provision request with the identity and token that were passed to
        // RouterClient.activate.
        this.client.requestProvision(this.umid, this.token);
    }

    @Override
    public void onResumeRequestReceived() {
        Log.i(RouterClient.getTag(), "onResumeRequestReceived");
        NexusEngine.getInstance().requestResumeDevice("1234567890");
    }

    @Override
    public void onStatusChanged(final DeviceEndpointStatus deviceEndpointStatus) {
        // Written before any check, so isConnected sees every status from this activation,
        // including intermediate ones.
        this.routerClient.lastStatus.getAndSet(deviceEndpointStatus);
        // A status that is neither running nor failed only updates lastStatus and leaves this
        // callback registered for the next status.
        if (deviceEndpointStatus.isRunning()) {
            Runnable saveConfig = new SaveConfigRunnable(this);
            // Persist on the handler's thread
            if (RouterWorker.getHandler().getLooper() == Looper.myLooper()) {
                // Run inline on that thread, the id and host id are in the store before
                // onActiveSuccess fires. When posted, they may be written after it.
                saveConfig.run();
            } else {
                RouterWorker.getHandler().post(saveConfig);
            }
            if (this.listener != null) {
                Log.i("a.a.a.c", "Activate success");
                this.listener.onActiveSuccess();
            }
            // lastStatus already holds this running status, so the status callback's next update
            // is compared against it and can report a drop as false.
            this.client.removeProvisionCallback(this);
            this.client.addProvisionCallback(this.routerClient.statusCallback);
        } else if (deviceEndpointStatus.isFailed()) {
            if (this.listener != null) {
                int subStatus = deviceEndpointStatus.launchSubStatus;
                // Sub-statuses 1, 2, 8, 9, 14 and 15 map to ERROR_AUTH_FAILED, and 16 and 18 map
                // to ERROR_TIMEOUT. Any other value gives ERROR_OTHER; for example, a sub-status
                // of 18 yields ERROR_TIMEOUT.
                if (subStatus == 1 || subStatus == 2 || subStatus == 8 || subStatus == 9 || subStatus == 14 || subStatus == 15) {
                    Log.w("a.a.a.c", "Activate failed, auth failed");
                    this.listener.onError(DDRouterManager.ErrorCode.ERROR_AUTH_FAILED);
                } else if (subStatus == 16 || subStatus == 18) {
                    Log.w("a.a.a.c", "Activate failed, timeout");
                    this.listener.onError(DDRouterManager.ErrorCode.ERROR_TIMEOUT);
                } else {
                    Log.w("a.a.a.c", "Activate failed, other failure");
                    this.listener.onError(DDRouterManager.ErrorCode.ERROR_OTHER);
                }
            }
            // Unlike the success branch, this registers no status callback, so connection
            // listeners are not attached by a failed activation.
            this.client.removeProvisionCallback(this);
        }
    }

    @Override
    public void replay() {
        Log.e(RouterClient.getTag(), "replay");
    }
}
