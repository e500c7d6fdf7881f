package com.elrifen.nexus.engine.client;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.VpnService;

import com.elrifen.nexus.engine.NexusEngine;
import com.elrifen.nexus.engine.ProvisionProcessor;
import com.elrifen.nexus.engine.base.DeviceEndpointStatus;
import com.elrifen.nexus.engine.base.ProvisionCallback;
import com.elrifen.nexus.engine.event.EventBase;
import com.elrifen.nexus.engine.model.ConfigItem;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The VPN client over the engine: it holds the server configuration, starts the provision
 * processor once VPN permission is granted, and hands every engine report to all the callbacks
 * added to it.
 */
public class NocVpnClientImpl {
    private static NocVpnClientImpl instance;

    private final CopyOnWriteArrayList<ProvisionCallback> callbacks = new CopyOnWriteArrayList<>();
    private ConfigItem configuration;
    private ProvisionProcessor processor;

    /** The one callback the processor knows; it passes each report on to the added callbacks. */
    private final ProvisionCallback dispatcher = new ProvisionCallback() {
        @Override
        public void onCredentialInvalid(int errorCode) {
            for (ProvisionCallback callback : callbacks) {
                callback.onCredentialInvalid(errorCode);
            }
        }

        @Override
        public void onCredentialNeeded() {
            for (ProvisionCallback callback : callbacks) {
                callback.onCredentialNeeded();
            }
        }

        @Override
        public void onProvisionRequestReceived() {
            for (ProvisionCallback callback : callbacks) {
                callback.onProvisionRequestReceived();
            }
        }

        @Override
        public void onResumeRequestReceived() {
            for (ProvisionCallback callback : callbacks) {
                callback.onResumeRequestReceived();
            }
        }

        @Override
        public void replay() {
            for (ProvisionCallback callback : callbacks) {
                callback.replay();
            }
        }

        @Override
        public void onEventReceived(EventBase event) {
            for (ProvisionCallback callback : callbacks) {
                callback.onEventReceived(event);
            }
        }

        @Override
        public void onStatusChanged(DeviceEndpointStatus status) {
            for (ProvisionCallback callback : callbacks) {
                callback.onStatusChanged(status);
            }
        }
    };

    public static synchronized NocVpnClientImpl getInstance() {
        if (instance == null) {
            instance = new NocVpnClientImpl();
        }
        return instance;
    }

    public void addProvisionCallback(ProvisionCallback callback) {
        callbacks.addIfAbsent(callback);
    }

    public void removeProvisionCallback(ProvisionCallback callback) {
        callbacks.remove(callback);
    }

    public void setConfiguration(ConfigItem configuration) {
        this.configuration = configuration;
    }

    public ConfigItem getConfiguration() {
        return configuration;
    }

    /** Whether the user has allowed this app to run a VPN. */
    public boolean isPrepared(Context context) {
        return VpnService.prepare(context) == null;
    }

    /**
     * Without VPN permission an activity is asked for it (the result comes back with requestCode);
     * with it, the engine is started for the configuration set. An engine that cannot start is
     * reported as a failed status.
     */
    public void prepare(Context context, int requestCode) {
        Intent permission = VpnService.prepare(context);
        if (permission != null) {
            if (context instanceof Activity) {
                ((Activity) context).startActivityForResult(permission, requestCode);
            }
            return;
        }
        processor = ProvisionProcessor.get(context);
        if (configuration != null) {
            processor.config(configuration.toApplicationConfig());
        }
        try {
            processor.interactor(dispatcher).start();
        } catch (LinkageError | RuntimeException e) {
            dispatcher.onStatusChanged(new DeviceEndpointStatus(DeviceEndpointStatus.PROVISION_NONE,
                    DeviceEndpointStatus.LAUNCH_FAILED, 0));
        }
    }

    public int requestProvision(String userName, String token) {
        return NexusEngine.getInstance().requestProvision(userName, token);
    }

    public int requestWipeData() {
        return NexusEngine.getInstance().requestWipeData();
    }

    public int getHostId() {
        return NexusEngine.getInstance().getHostId();
    }

    /** Stops the engine; nothing to do when it was not started. */
    public void disconnect() {
        if (processor != null) {
            processor.stop();
        }
    }
}
