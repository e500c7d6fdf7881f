package com.elrifen.nexus.engine.base;

/**
 * Receives the engine's status and events, split into the provisioning steps a client answers.
 */
public interface ProvisionCallback extends EventObserver, StatusObserver {
    void onCredentialInvalid(int errorCode);

    void onCredentialNeeded();

    void onProvisionRequestReceived();

    void onResumeRequestReceived();

    void replay();
}
