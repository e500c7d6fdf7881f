package com.elrifen.nexus.engine;

/**
 * The requests a client of the engine sends: provisioning, resume, credential and wipe. Each
 * returns the engine's send result (0 sent, negative not sent).
 */
public interface NocClient {
    int requestProvision(String userName, String pinNumber);

    int requestResumeDevice(String decryptKey);

    int requestWipeData();

    int setUserCredential(String decryptKey);
}
