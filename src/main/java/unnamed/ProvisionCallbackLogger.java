/*
 * ProvisionCallback that only logs each callback at warning level under the tag "h", with any
 * argument formatted into the message; it changes no state and starts no work.
 */
package unnamed;

import com.elrifen.nexus.engine.base.DeviceEndpointStatus;
import com.elrifen.nexus.engine.base.ProvisionCallback;
import com.elrifen.nexus.engine.event.EventBase;

class ProvisionCallbackLogger implements ProvisionCallback {
    private static final String TAG = "h";

    private ProvisionCallbackLogger(){

    }

    /**
     * Returns a new instance on every call, not a shared one.
     */
    static ProvisionCallbackLogger getInstance(){
        return new ProvisionCallbackLogger();
    }

    @Override
    public void onCredentialInvalid(int state) {
        Logger9.logWarning(TAG, "onCredentialInvalid: %d", state);
    }

    @Override
    public void onCredentialNeeded() {
        Logger9.logWarning(TAG, "onCredentialNeeded");
    }

    /**
     * The event is formatted with %s, so its toString is logged, and a null event prints as null.
     */
    @Override
    public void onEventReceived(EventBase eventBase) {
        Logger9.logWarning(TAG, "onEventReceived: %s", eventBase);
    }

    @Override
    public void onProvisionRequestReceived() {
        Logger9.logWarning(TAG, "onProvisionRequestReceived");
    }

    @Override
    public void onResumeRequestReceived() {
        Logger9.logWarning(TAG, "onResumeRequestReceived");
    }

    @Override
    public void onStatusChanged(DeviceEndpointStatus deviceEndpointStatus) {
        Logger9.logWarning(TAG, "onStatusChanged: %s", deviceEndpointStatus);
    }

    @Override
    public void replay() {
        Logger9.logWarning(TAG, "replay");
    }
}
