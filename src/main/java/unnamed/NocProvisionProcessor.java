/*
 * Provision processor that ties the engine's lifecycle to connectivity and forwards engine output
 * to the provision callback. The constructor registers it as an event and status observer on the
 * engine. onStart registers it as a RadioManager observer, launches the provision services and
 * starts the engine. Connectivity changes arrive through the ConnectionMonitor listener interface.
 * onStop unregisters it and stops the engine, blocking until a stop event arrives or a minute
 * passes. Event and status callbacks read the callback field once into a local, so a null callback
 * just drops them.
 */
package unnamed;

import android.content.Context;
import android.widget.Toast;

import com.elrifen.nexus.engine.ApplicationConfigEx;
import com.elrifen.nexus.engine.NocClient;
import com.elrifen.nexus.engine.ProvisionProcessor;
import com.elrifen.nexus.engine.base.ApplicationConfig;
import com.elrifen.nexus.engine.base.DeviceEndpointStatus;
import com.elrifen.nexus.engine.base.EventObserver;
import com.elrifen.nexus.engine.base.ProvisionCallback;
import com.elrifen.nexus.engine.base.StatusObserver;
import com.elrifen.nexus.engine.event.EventBase;
import com.elrifen.nexus.engine.event.UserCredentialValidation;
import com.elrifen.nexus.engine.helpers.CommonUtils;
import com.elrifen.nexus.engine.net.RadioManager;
import com.elrifen.nexus.engine.service.ProvisionDelegateService;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Provision processor that starts the engine on connectivity changes and
 * forwards engine events and status to the provision callback.
 */
class NocProvisionProcessor extends ProvisionProcessor implements EventObserver, StatusObserver, ConnectionMonitor.NetworkListener2 {
    private static final List<String> BROWSER_PACKAGES = new ArrayList<>(3);

    static {
        BROWSER_PACKAGES.add("com.elrifen.nexus.app.browser");
        BROWSER_PACKAGES.add("org.chromium.chrome");
        BROWSER_PACKAGES.add("com.android.chrome");
    }

    NocProvisionProcessor(Context ctx) {
        super(ctx);

      engine.addEventObserver(this);
      engine.addStatusObserver(this);
    }

    @Override
    protected void onStart() {
        Logger9.logVerbose("PPProcessor", "startImpl");

        RadioManager.addObserver(this);

        boolean launched = CommonUtils.startProvisionService(context);
        Logger9.logVerbose("PPProcessor", "ProvisionUIService launched? %b", launched);

       ProvisionDelegateService.start(context);

       ConnectionMonitor.isConnected();

       startEngine();
    }

    @Override
    public void onConnectionChanged(final Context ctx, int connectionType) {
        if (ConnectionMonitor.isConnected() && !engine.isStarted()) {
            startEngine();
        }
        else if (!ConnectionMonitor.isConnected()) {
            EngineHolder.post(new Runnable() {
                @Override
                public void run() {
                   Toast.makeText(ctx, AppResources8.string.nxs_toast_msg_network_unreachable, Toast.LENGTH_SHORT).show();
                }
            });
            if (!engine.isStarted()) {
                Logger9.logWarning("PPProcessor", "no network, but force to start the engine");
                startEngine();
            }
        }
    }

    @Override
    protected void onStop() {
        Logger9.logVerbose("PPProcessor", "stop engine, start status: " + engine.isStarted());

      final CountDownLatch latch = new CountDownLatch(1);

      RadioManager.removeObserver(this);

        final EventObserver stopObserver = new EventObserver() {
            @Override
            public void onEventReceived(EventBase event) {
                // Only type 17 releases the latch; its log message treats it as the engine-stopped
                // event.
                if (event.getEventType() == 17) {
                    Logger9.logVerbose("PPProcessor", "engine is stopped, start status: %s", engine.isStarted());
                    latch.countDown();
                }
            }
        };

        engine.addEventObserver(stopObserver);

        engine.stop();

        try {
            // Returns on the event or after one minute, whichever comes first. Either way, the
            // following message is logged.
            latch.await(1L, TimeUnit.MINUTES);
            Logger9.logVerbose("PPProcessor", "stopped engine, start status: %s", engine.isStarted());
        } catch (InterruptedException e) {
            Logger9.logVerbose("PPProcessor", "stop engine interrupted, start status: %s", e, engine.isStarted());
        } finally {
            engine.removeEventObserver(stopObserver);
        }
    }

    @Override
    protected ApplicationConfigEx createConfig() {
        ApplicationConfig config = this.config;
        return config != null ? new ApplicationConfigEx(config) : ProvisionProcessor.buildApplicationConfig(context);
    }

    @Override
    public NocClient getClient() {
        return engine;
    }

    @Override
    public void onEventReceived(final EventBase event) {
        ProvisionCallback callback = this.callback;
        switch (event.getEventType()) {
            case 15: {
                if (event instanceof UserCredentialValidation) {
                    UserCredentialValidation validation = (UserCredentialValidation) EventBase.asEvent(event);
                    if (!validation.isSuccess) {
                        if (callback != null) {
                            callback.onCredentialInvalid(validation.errorCode);
                        }
                    }
                }
                break;
            }
            case 7: {
                if (callback != null) {
                    callback.onResumeRequestReceived();
                }
                break;
            }
            case 5: {
                if (callback != null) {
                    callback.onCredentialNeeded();
                }
                break;
            }
            case 3: {
                if (callback != null) {
                    callback.onProvisionRequestReceived();
                }
                break;
            }
            default: {
                if (callback != null) {
                    callback.onEventReceived(event);
                }
            }
        }
    }

    @Override
    public void onStatusChanged(DeviceEndpointStatus status) {
        ProvisionCallback callback = this.callback;
        if (callback != null) {
            callback.onStatusChanged(status);
        }
    }

    @Override
    public void start() {
        Logger9.logVerbose("PPProcessor", "start");

        if (callback == null) {
            callback = ProvisionCallbackLogger.getInstance();
        }

        if (started.get()) {
            boolean alreadyLaunched = CommonUtils.startProvisionService(context);
            Logger9.logVerbose("PPProcessor", "ProvisionUIService launched? %b", alreadyLaunched);
        }

        super.start();
    }
}
