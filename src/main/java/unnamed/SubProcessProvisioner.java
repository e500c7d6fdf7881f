/*
 * Provision processor for processes other than the main one. On start it binds to ProvisionService
 * and observes the local engine. The local engine starts once the service reports that the
 * main-process engine is running, either when the connection is made or later through the runtime
 * callback. Engine events and status changes are answered by asking the remote service for
 * credentials or the enforcement flag; each such call checks for a null service and logs
 * RemoteException. Stopping unregisters the callback and unbinds.
 */
package unnamed;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;
import android.widget.Toast;

import com.elrifen.nexus.engine.ApplicationConfigEx;
import com.elrifen.nexus.engine.NexusEngine;
import com.elrifen.nexus.engine.NocClient;
import com.elrifen.nexus.engine.ProvisionProcessor;
import com.elrifen.nexus.engine.base.DeviceEndpointStatus;
import com.elrifen.nexus.engine.base.EventObserver;
import com.elrifen.nexus.engine.base.StatusObserver;
import com.elrifen.nexus.engine.device.DeviceRuntime;
import com.elrifen.nexus.engine.event.DeviceResumeResponse;
import com.elrifen.nexus.engine.event.EventBase;
import com.elrifen.nexus.engine.helpers.CommonUtils;
import com.elrifen.nexus.engine.service.IDeviceRuntimeCallback;
import com.elrifen.nexus.engine.service.IProvisionService;
import com.elrifen.nexus.engine.service.ProvisionService;

import java.lang.reflect.Method;

class SubProcessProvisioner extends ProvisionProcessor implements EventObserver, StatusObserver {
    /**
     * Set when the service connects and cleared on disconnect or stop, so it is null whenever no
     * connection is live.
     */
    private IProvisionService provisionService;

    SubProcessProvisioner(Context context) {
        super(context);
    }

    /**
     * Finds and calls a static actionExit method by reflection, so a missing class or method, or
     * an exception thrown inside it, is only logged at verbose level.
     */
    private static void exitMonitor(Context context, DeviceRuntime runtime) {
        try {
            Class exitProcessor = Class.forName("com.elrifen.nexus.engine.monitor.EMMStateProcessor");
            Method exit = exitProcessor.getMethod("actionExit", Context.class, DeviceRuntime.class);
            exit.invoke(null, context, runtime);
        } catch (Exception e) {
            Logger9.logVerbose("CCProcessor", "actionExit error: ", e);
        }
    }

    /**
     * BIND_AUTO_CREATE creates the service if it is not running. The engine is not started here
     * but from onServiceConnected or onEngineStarted.
     */
    @Override
    protected void onStart() {
        Logger9.logVerbose("CCProcessor", "start engine in process '%s'", CommonUtils.getProcessName(context));
        Intent intent = new Intent(context, ProvisionService.class);
        context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
        engine.addEventObserver(this);
        engine.addStatusObserver(this);
    }

    @Override
    protected void onStop() {
        // The observers added in onStart are not removed here, only the service binding and its callback.
        if (provisionService != null) {
            try {
                provisionService.unregisterCallback(runtimeCallback);
            } catch (RemoteException e) {
                Logger9.logError("CCProcessor", "unable to communicate with remote:", e);
            }
            provisionService = null;
        }
        context.unbindService(serviceConnection);
    }

    /**
     * Copies the set config when there is one, else builds one from the context. When the result
     * does not need provisioning, its hostId goes up by one, for example from 7 to 8.
     */
    @Override
    protected ApplicationConfigEx createConfig() {
        ApplicationConfigEx configEx;

        if (config != null) {
            configEx = new ApplicationConfigEx(config);
        } else {
            configEx = ProvisionProcessor.buildApplicationConfig(context);
        }

        if (!configEx.needProvision) {
            configEx.hostId++;
        }
        return configEx;
    }

    @Override
    public NocClient getClient() {
        return engine;
    }

    @Override
    public void onEventReceived(EventBase eventBase) {
        Logger9.logVerbose("CCProcessor", "onEventReceived: %s", eventBase.getEventName());

        // Read once so the null check and the remote calls below use the same reference, even if a
        // disconnect clears the field meanwhile.
        final IProvisionService service = provisionService;
        switch (eventBase.getEventType()) {
            // Types 3, 5 and 7 each fetch credentials from the remote service and hand them to the
            // engine; with no connected service they stop after the warning.
            case 3:
                Logger9.logWarning("CCProcessor", "provision, the new provision process shouldn't go this way!!!");
                if (service == null) {
                    break;
                }
                try {
                    String userId = service.getUserId();
                    String password = service.getPassword();
                    engine.requestProvision(userId, password);
                } catch (RemoteException e) {
                    Logger9.logError("CCProcessor", "unable to communicate with remote:", e);
                }
                break;
            case 5:
                Logger9.logWarning("CCProcessor", "provision, the new provision process shouldn't go this way!!!");
                if (service == null) {
                    break;
                }
                try {
                    engine.setUserCredential(service.getUserCredential());
                } catch (RemoteException e) {
                    Logger9.logError("CCProcessor", "unable to communicate with remote:", e);
                }
                break;
            // Type 16 is cast to DeviceResumeResponse only to log its result; an event of this
            // type with another class would throw ClassCastException.
            case 16:
                Logger9.logVerbose("CCProcessor", "'%s' resume result: %b", CommonUtils.getProcessName(context),
                        ((DeviceResumeResponse) eventBase).isSuccess);
                break;
            case 7:
                Logger9.logWarning("CCProcessor", "resume, bingo! the new provision process should always go this way");
                if (service == null) {
                    break;
                }
                try {
                    engine.requestResumeDevice(service.getUserCredential());
                } catch (RemoteException e) {
                    Logger9.logError("CCProcessor", "unable to communicate with remote:", e);
                }
                break;
        }
    }

    private final ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            Logger9.logVerbose("CCProcessor", "onServiceConnected");
            // The callback is registered before the started check. If a RemoteException interrupts
            // this, it is only logged, and the engine stays unstarted until onEngineStarted
            // reports success.
            provisionService = IProvisionService.Stub.asInterface(service);
            try {
                provisionService.registerCallback(runtimeCallback);
                // Starts at once when the remote engine already runs; otherwise startup waits for
                // onEngineStarted(true) from the callback registered above.
                if (provisionService.isEngineStarted()) {
                    startEngine();
                }
            } catch (RemoteException e) {
                Logger9.logError("CCProcessor", "unable to communicate with remote:", e);
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            Logger9.logVerbose("CCProcessor", "onServiceDisConnected");
            // Guarded because a disconnect can arrive without a successful connect. The field is
            // cleared, so later events and status changes skip the remote calls.
            if (provisionService != null) {
                try {
                    provisionService.unregisterCallback(runtimeCallback);
                } catch (RemoteException e) {
                    Logger9.logError("CCProcessor", "unable to communicate with remote:", e);
                }
                provisionService = null;
            }
        }
    };

    /**
     * Receives calls made by the service process.
     */
    private final IDeviceRuntimeCallback runtimeCallback = new IDeviceRuntimeCallback.Stub() {
        @Override
        public void onEngineStarted(boolean result) {
            if (result) {
                Logger9.logVerbose("CCProcessor", "NexusEngine is running on main process, now start provision sub process");
                startEngine();
            } else {
                Logger9.logWarning("CCProcessor", "NexusEngine is running failed on main process");
            }
        }

        @Override
        public void onDeviceRuntimeChecked(DeviceRuntime runtime) {
            Logger9.logVerbose("CCProcessor", "onDeviceRuntimeChecked: runtime -> %s", runtime);

            // The disable request goes out only while the engine singleton is started, but the
            // monitor exit runs either way.
            if (NexusEngine.getInstance().isStarted()) {
                NexusEngine.getInstance().requestDisableDeviceSubProcess(runtime.isReady());
            }

            exitMonitor(context, runtime);
        }


        // Only logs the result and takes no action on it.
        @Override
        public void onEngineEnabled(boolean result) {
            Logger9.logVerbose("CCProcessor", "NexusEngine isEnabled: %b is in main process, deprecated", result);
        }
    };

    /**
     * On a running status, the remote service is asked for its enforcement flag twice, once for
     * the log line and once for the disable request. A toast is then shown even when no service is
     * connected. A failed status only shows a toast, and other statuses do nothing.
     */
    @Override
    public void onStatusChanged(DeviceEndpointStatus deviceEndpointStatus) {
        Logger9.logVerbose("CCProcessor", "onStatusChanged: %s", deviceEndpointStatus);
        if (deviceEndpointStatus.isRunning()) {
            final IProvisionService service = provisionService;
            if (service != null) try {
                Logger9.logVerbose("CCProcessor", "provisionService.isDeviceEnforced() = %b", service.isDeviceEnforced());
                NexusEngine.getInstance().requestDisableDeviceSubProcess(service.isDeviceEnforced());
            } catch (RemoteException e) {
                Logger9.logVerbose("CCProcessor", "requestDisableDevice failed: ", e);
            }

            Toast.makeText(context, CommonUtils.getProcessName(context) + " is running!!!", Toast.LENGTH_SHORT).show();
        } else if (deviceEndpointStatus.isFailed()) {
            Toast.makeText(context, CommonUtils.getProcessName(context) + " is failed!!!", Toast.LENGTH_SHORT).show();
        }
    }
}
